// Stand-in for FOX's AnalyticsManager: records session start (a), session end (b) and events (a with the event's values).
package jp.appAdForce.android;

import android.content.Context;

public class AnalyticsManager {

    private static String name(Context context) {
        return context.getClass().getSimpleName();
    }

    public static void a(Context context) {
        AdManager.record("AnalyticsManager.a(" + name(context) + ")");
    }

    public static void b(Context context) {
        AdManager.record("AnalyticsManager.b(" + name(context) + ")");
    }

    public static void a(Context context, String event, String v2, String v3, String v4,
                         String item, double price, int quantity, String v8) {
        AdManager.record("AnalyticsManager.a(" + name(context) + ", " + event + ", " + v2 + ", " + v3 + ", "
                + v4 + ", " + item + ", " + price + ", " + quantity + ", " + v8 + ")");
    }
}
