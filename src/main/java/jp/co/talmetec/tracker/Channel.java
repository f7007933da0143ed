/*
 * Names the channels an event can carry by their wire code; fromCode returns null when no channel
 * has the given code.
 */
package jp.co.talmetec.tracker;

public enum Channel {
  APP("app");

  private final String code;

  private Channel(String code) {
    this.code = code;
  }

  public final String getCode() {
    return code;
  }

  public static Channel fromCode(String code) {
    for (Channel channel : values()) {
      if (channel.code.equals(code)) {
        return channel;
      }
    }
    return null;
  }
}
