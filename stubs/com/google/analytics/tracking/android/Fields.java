// Stand-in for Google Analytics v3's Fields: parameter keys.
package com.google.analytics.tracking.android;

public class Fields {

    public static String customDimension(int index) {
        return "&cd" + index;
    }
}
