// Stand-in for the Facebook SDK's app events logger: records each app activation with its app id.
package com.facebook.appevents;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AppEventsLogger {

    /** The app ids of the activations, in order. */
    public static final List<String> activations = new ArrayList<String>();

    public static void activateApp(Context context, String applicationId) {
        activations.add(applicationId);
    }
}
