/*
 * Background task that drains queued EventRecords from AnalyticsContext.eventQueue, serializes
 * them together with any pending LogEntry, and POSTs them as form fields to
 * AnalyticsContext.serverUrl. runRequest runs on the worker thread and returns a TaskResult
 * holding the drained events and the HTTP status. onPostExecute then either hands the events back
 * through AnalyticsContext.requeue or calls onSendSucceeded. An IOException requeues inside
 * runRequest and returns null, which onPostExecute skips, so a batch is requeued at most once per
 * run.
 */
package jp.co.talmetec.tracker;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class AnalyticsTask extends AsyncTask {

  public static String debugEnabled = "1";
  /**
   * encryptParam compares this value with AnalyticsContext.encryptionMode, and when they are equal
   * it AES-encrypts payload and log strings with the XUNIQ key.
   */
  public static String analyticsEnabled = "1";

  private static String encryptParam(String str)
  {
    try
    {
      if (analyticsEnabled.equals(AnalyticsContext.encryptionMode)) {
    	  str = AesCipher.encrypt(str, CipherKey.XUNIQ);
      }
    } catch (Exception e) {
      // On any encryption failure the input string is returned unchanged, so the request still
      // goes out with plain text.
      e.printStackTrace();
    }
    return str;
  }

  private static String buildPayload(List events) {
	  StringBuffer sb = new StringBuffer();
	  for (int i = 0; i < events.size(); ++i) {
		  EventRecord er = (EventRecord)events.get(i);
		  // Each call stamps a new random UUID as the event's campaign, overwriting the previous
		  // one. The second call in onPostExecute therefore logs values that differ from those
		  // that were sent.
		  er.setCampaign(UUID.randomUUID().toString());
		  // Records are joined with '#'. toQueryString URL-encodes its free-text fields, so a '#'
		  // inside them appears as %23 and can't split a record.
		  if (i != 0) {
			  sb.append("#");
		  }
		  sb.append(er.toQueryString());
	  }
	  if (AnalyticsContext.isDebug()) {
		  Log.d("SAMPLE-ANALYTICS", "QUE is " + sb.toString());
	  }
	  return sb.toString();
  }

  private TaskResult runRequest(String... param) {
    Log.d("SAMPLE-ANALYTICS", "start analitycs task");

    TaskResult result = new TaskResult(this);
    // param[0] is only logged, but an empty array throws here before any work is done.
    Log.d("SAMPLE-ANALYTICS", param[0]);
    // The lock stays held through the whole HTTP request below, so other code synchronizing on
    // eventQueue waits until the request finishes or fails.
    synchronized (AnalyticsContext.eventQueue) {
      List tmpEvents = new ArrayList();
      // Copying and then removing hands ownership of the batch to this task. result.events keeps
      // the batch so a failure can put it back.
      tmpEvents.addAll(AnalyticsContext.eventQueue);
      AnalyticsContext.eventQueue.removeAll(tmpEvents);
      result.events = tmpEvents;
      if (AnalyticsContext.eventQueue.size() == 0) {
        AnalyticsContext.onQueueDrained();
      }

      // A request goes out when events were drained or an enabled log entry is pending. With only
      // the log entry, p carries buildPayload's empty string, encrypted if enabled.
      if ((!tmpEvents.isEmpty() && tmpEvents.size() != 0)
          || ((AnalyticsContext.pendingLogEntry != null) && (AnalyticsContext.pendingLogEntry.isEnabled())))
      {
    		 String url = AnalyticsContext.serverUrl;
    		 String payload = buildPayload(tmpEvents);
    		 String encryptedPayload = encryptParam(payload);
    		 HttpPost httpPost = new HttpPost(url);
    		 HttpClient httpClient = new DefaultHttpClient();

    		 List parameters = new ArrayList();
    		 parameters.add(new BasicNameValuePair("v", AnalyticsContext.sdkVersion));
    		 parameters.add(new BasicNameValuePair("p", encryptedPayload));
    		 parameters.add(new BasicNameValuePair("e", AnalyticsContext.encryptionMode));

    		 parameters.add(new BasicNameValuePair("d", AnalyticsContext.deviceInfo));
    		 parameters.add(new BasicNameValuePair("o", "2"));

    		 // The log entry is disabled as soon as it is attached, before the request runs, so it
    		 // is sent at most once; requeue puts back only events.
    		 if ((AnalyticsContext.pendingLogEntry != null) && (AnalyticsContext.pendingLogEntry.isEnabled())) {
    			 String encryptedLog = encryptParam(AnalyticsContext.pendingLogEntry.toLogString());
    			 parameters.add(new BasicNameValuePair("u", encryptedLog));
    			 AnalyticsContext.pendingLogEntry.disable();
    		 } else {
    			 parameters.add(new BasicNameValuePair("u", ""));
    		 }

         try {
    		 httpPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));

    		 // Limits connection setup to five seconds, given in milliseconds.
    		 int timeoutConnection = 5000;
    		 HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);

    		 HttpProtocolParams.setUserAgent(httpClient.getParams(), "SAMPLESDK/Android/v2.8.1/EX/{0}/{1}/{2}");


    		 HttpResponse response = httpClient.execute(httpPost);

    		 result.statusCode = response.getStatusLine().getStatusCode();

    		 if (result.statusCode != 200) {
    			 Log.e("SAMPLE-ANALYTICS", "AnalyticsTask faild. HTTP Status code = " + result.statusCode);
    		 }
    	 } catch (IOException exception) {
    		 Log.e("SAMPLE-ANALYTICS", "AnalyticsTask faild. " + exception.getMessage());
    		 exception.printStackTrace();
    		 // UnsupportedEncodingException from the entity and network errors land here. The
    		 // batch goes back to the queue, and a null result tells onPostExecute to do nothing
    		 // more.
    		 AnalyticsContext.requeue(result.events);
    		 result = null;
    	 } finally {
    		 // Runs on success and failure alike, releasing the connections of the client built
    		 // for this one request.
    		 httpClient.getConnectionManager().shutdown();
    	 }
      } else {
         Log.d("SAMPLE-ANALYTICS", "event null");
         // Having nothing to send counts as success, so onPostExecute calls onSendSucceeded with
         // an empty event list.
         result.statusCode = 200;
      }

    }
    return result;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    // AsyncTask passes its execute arguments here, and the cast needs the caller to have supplied
    // a String array.
    return runRequest((String[])params);
  }

  @Override
  protected final void onCancelled() {
    super.onCancelled();
  }

  @Override
  protected final void onPostExecute(Object object) {
	  TaskResult result = (TaskResult)object;
      if (result == null) {
          return;
      }
	Log.i("SAMPLE-ANALYTICS", "AnalyticsTask Post Execute");

	List   events     = result.events;
	String eventsData = buildPayload(events);
	int    statusCode = result.getStatusCode();
    Log.i("SAMPLE-ANALYTICS", "AnalyticsTask: event =" + eventsData +
    		               " status=" + statusCode);
	// Any status other than 200, including those already logged in runRequest, returns the batch
	// to the queue.
	if (200 != statusCode) {
      Log.e("SAMPLE-ANALYTICS", "AnalyticsTask: server status is failed.");
      AnalyticsContext.requeue(result.events);
    } else {
      AnalyticsContext.onSendSucceeded();
    }
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }
}
