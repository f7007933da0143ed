/*
 * Mutable analytics event that serializes to, and parses from, a flat comma-separated record of 31
 * fields. toQueryString mixes the event's own fields with app, device and SDK values read from
 * AnalyticsContext and android.os.Build. parse restores only the event's own fields and skips the
 * positions that toQueryString fills from shared state. The field order in both methods must stay
 * in step: index 0 is type, 6 is userId, 17 is value, and 29 and 30 are extra and tag.
 */
package jp.co.talmetec.tracker;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class EventRecord {
    private int type = 0;

    private String name = "";

    private String category = null;

    private String label = null;

    private int level = 0;

    private String action = null;

    private String screen = null;

    private String source = null;

    private String contentId = null;

    private String tag;

    /**
     * Must be set before toQueryString runs, because a null channel makes getCode throw and the
     * record then holds only the type field and its comma.
     */
    private Channel channel = null;

    /**
     * AnalyticsTask.buildPayload overwrites this with a random UUID each time the event is
     * serialized for sending.
     */
    private String campaign = null;

    private double value;

    private int count;

    private String sessionKey = null;

    private String memo = null;

    private String extra;

    private int priority = 0;

    private String userId = null;

    public EventRecord() {
    }



// Serializes the event as one comma-separated record.
public final String toQueryString() {

	Date now = new Date();
	// Pattern "Z" gives the device's current UTC offset, such as "+0900". It is taken at
	// serialization time, not when the event was created.
	SimpleDateFormat sdf = new SimpleDateFormat("Z");
	String timezone = sdf.format(now);

	StringBuffer sb = new StringBuffer();
	try {
		// toStringOrEmpty takes an Integer, so the int is boxed and never empty: type 3 writes
		// "3".
		sb.append(StringUtils.toStringOrEmpty(type)).append(",");
		sb.append(StringUtils.defaultIfEmpty(channel.getCode(), "")).append(",");
		// URLEncoder turns commas into %2C, so encoded fields can't shift positions. Fields
		// appended without encoding, such as the channel code, appId or campaign, must not contain
		// a comma.
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(name, ""), "UTF-8")).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(sessionKey, ""), "UTF-8")).append(",");
		sb.append(StringUtils.defaultIfEmpty(AnalyticsContext.appId, "")).append(",");
		sb.append(StringUtils.defaultIfEmpty(AnalyticsContext.appVersion, "")).append(",");
		// A null or empty userId falls back to AnalyticsContext.defaultUserId, and if that is also
		// null, String.valueOf writes the text "null".
		sb.append(URLEncoder.encode(String.valueOf(StringUtils.defaultIfEmpty(userId, AnalyticsContext.defaultUserId)), "UTF-8")).append(",");
		sb.append(StringUtils.defaultIfEmpty(campaign, "")).append(",");
		sb.append(StringUtils.defaultIfEmpty(AnalyticsContext.deviceId, "")).append(",");
		sb.append(StringUtils.defaultIfEmpty(AnalyticsContext.advertisingId, "")).append(",");
		sb.append(StringUtils.defaultIfEmpty(AnalyticsContext.installId, "")).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(category, ""), "UTF-8")).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(label, ""), "UTF-8")).append(",");
		sb.append(StringUtils.toStringOrEmpty(level)).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(action, ""), "UTF-8")).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(screen, ""), "UTF-8")).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(source, ""), "UTF-8")).append(",");
		// Appended through Double.toString, for example 0.0 or 1.5, which parse reads back with
		// Double.valueOf.
		sb.append(value).append(",");
		sb.append(StringUtils.toStringOrEmpty(count)).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(contentId, ""), "UTF-8")).append(",");
		sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(AnalyticsContext.appName, ""), "UTF-8")).append(",");
		sb.append(StringUtils.defaultIfEmpty(AnalyticsContext.sdkVersion, "")).append(",");
		sb.append(StringUtils.toStringOrEmpty(AnalyticsContext.getStateCode())).append(",");
        sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(android.os.Build.MODEL, ""), "UTF-8")).append(",");
        sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(android.os.Build.VERSION.RELEASE, ""), "UTF-8")).append(",");
        sb.append(StringUtils.defaultIfEmpty(timezone, "")).append(",");
        // These lines produce two empty fields and then the constant "2": "," closes field 26, and
        // ",2," closes field 27 and writes field 28.
        sb.append(",");
        sb.append(",2,");
        sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(extra, ""), "UTF-8")).append(",");
        sb.append(URLEncoder.encode(StringUtils.defaultIfEmpty(tag, ""), "UTF-8"));
    } catch (Exception e) {
      // URLEncoder's UnsupportedEncodingException and a null channel both land here, and the
      // partial string built so far is still returned.
      e.printStackTrace();
    }
	return sb.toString();
}

    public final void setValue(double value) {
        this.value = value;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setChannel(Channel channel) {
        this.channel = channel;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setScreen(String screen) {
        this.screen = screen;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public final void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public final void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

	public final void parse(String data) {
        try {
          // Limit -1 keeps trailing empty strings, so an empty tag as the last field still
          // occupies params[30].
          String[] params = data.split(",", -1);
          int idx = 0;
          type = Integer.valueOf(params[idx++]);
          channel = Channel.fromCode(params[idx++]);
          name = URLDecoder.decode(params[idx++], "UTF-8");
          sessionKey = URLDecoder.decode(params[idx++], "UTF-8");
          // This and the other skipped positions are filled by toQueryString from AnalyticsContext
          // or Build, so they are not stored back. campaign is skipped too and gets a new UUID
          // when the record is sent.
          idx++; //appId
          idx++; //appVersion
          // An empty field becomes null; otherwise the same field, params[idx - 1] after the
          // increment, is decoded.
          userId = (StringUtils.isEmpty(params[idx++]))? null: URLDecoder.decode(params[idx - 1], "UTF-8");
          idx++; //campaign
          idx++; //deviceId
          idx++; //advertisingId
          idx++; //installId
          category = URLDecoder.decode(params[idx++], "UTF-8");
          label = URLDecoder.decode(params[idx++], "UTF-8");
          level = Integer.valueOf(params[idx++]);
          action = URLDecoder.decode(params[idx++], "UTF-8");
          screen = URLDecoder.decode(params[idx++], "UTF-8");
          source = URLDecoder.decode(params[idx++], "UTF-8");
          value = Double.valueOf(params[idx++]);
          count = Integer.valueOf(params[idx++]);
          contentId = URLDecoder.decode(params[idx++], "UTF-8");
          idx++; //appName
          idx++; //sdkVersion
          idx++; //state code
          idx++; //model
          idx++; //os version
          idx++; //timezone
          idx++; //empty
          idx++; //empty
          idx++; //fixed "2"
          extra = URLDecoder.decode(params[idx++], "UTF-8");
          tag = URLDecoder.decode(params[idx++], "UTF-8");
        } catch (Exception e) {
          // Too few fields, a non-numeric type, level, value or count, or bad percent-encoding all
          // surface as IllegalArgumentException carrying the raw input.
          throw new IllegalArgumentException("Malformed event record: " + data, e);
        }
    }
}
