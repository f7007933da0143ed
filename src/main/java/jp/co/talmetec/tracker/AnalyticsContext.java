package jp.co.talmetec.tracker;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsContext {

  private static final int STATE_IDLE = 0;
  private static final int STATE_SENDING = 1;
  private static final int STATE_SENT = 2;
  private static final int STATE_FAILED = 3;

  public static String serverUrl;
  public static String sdkVersion;
  public static String encryptionMode;
  public static String deviceInfo;
  public static String appId;
  public static String appVersion;
  public static String appName;
  public static String defaultUserId;
  public static String deviceId;
  public static String advertisingId;
  public static String installId;
  public static LogEntry pendingLogEntry;
  public static final List eventQueue = new ArrayList();

  // The tracker's send state, sent with each event: idle, sending, last send succeeded, last send failed.
  private static int stateCode = STATE_IDLE;

  static boolean isDebug() {
    return "1".equals(AnalyticsTask.debugEnabled);
  }

  // Puts events whose send failed back at the head of the queue, ahead of newer ones.
  static void requeue(List events) {
    synchronized (eventQueue) {
      eventQueue.addAll(0, events);
      stateCode = STATE_FAILED;
    }
  }

  static void onQueueDrained() {
    stateCode = STATE_SENDING;
  }

  static void onSendSucceeded() {
    stateCode = STATE_SENT;
  }

  static int getStateCode() {
    return stateCode;
  }
}
