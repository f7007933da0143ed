/*
 * Holds one user-log record that AnalyticsTask attaches to a request as the "u" form field.
 * toLogString URL-encodes the entry's own fields, appends AnalyticsContext.appId and deviceId
 * unencoded, and ends every field, the last included, with a comma. The enabled flag starts true
 * and disable() is one-way. AnalyticsTask sends the entry only while it is enabled and disables it
 * once attached.
 */
package jp.co.talmetec.tracker;

import android.util.Log;

import java.net.URLEncoder;

public final class LogEntry {

	private String eventType;
    private String userId   = null;
    private String appId    = null;
    private String deviceId = null;
    private String sessionId  = null;
    private String timestamp = null;
    private boolean enabled = true;

    public LogEntry() {
    }

public final String toLogString() {

	StringBuffer sb = new StringBuffer();
	try {
		// eventType is neither defaulted nor encoded, so null writes "null" and a comma inside it
		// would split the field.
		sb.append(eventType).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(userId, ""), "UTF-8")).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(appId, ""), "UTF-8")).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(deviceId, ""), "UTF-8")).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(sessionId, ""), "UTF-8")).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(timestamp, ""), "UTF-8")).append(",");
		// These are appended raw, so a null AnalyticsContext value also becomes "null".
		sb.append(AnalyticsContext.appId).append(",");
		sb.append(AnalyticsContext.deviceId).append(",");
	} catch (Exception e) {
		e.printStackTrace();
	}
    // Logged at debug level on every call, whatever AnalyticsContext.isDebug() returns.
    Log.d("ANALYTICS-TEST", sb.toString());
	return sb.toString();
}

    public final void setEventType(String eventType) {
    	this.eventType = eventType;
    }

    public final void setUserId(String userId) {
    	this.userId = userId;
    }

    public final boolean isEnabled() {
    	return enabled;
    }

    public final void disable() {
    	this.enabled = false;
    }

    public final void setAppId(String appId) {
    	this.appId = appId;
    }

    public final void setDeviceId(String deviceId) {
    	this.deviceId = deviceId;
    }

    public final void setSessionId(String sessionId) {
    	this.sessionId = sessionId;
    }

    public final void setTimestamp(String timestamp) {
    	this.timestamp = timestamp;
    }
}
