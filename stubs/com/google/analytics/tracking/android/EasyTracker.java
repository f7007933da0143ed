// Stand-in for Google Analytics v3's EasyTracker: records activity start and stop.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EasyTracker {

    /** In order, e.g. "activityStart(PetitFarm)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static final EasyTracker instance = new EasyTracker();

    public static EasyTracker getInstance(Context context) {
        return instance;
    }

    private void record(String call) {
        Log.d("EasyTracker", call);
        calls.add(call);
    }

    /**
     * This stub only logs and records the call; the real EasyTracker can send an app view for the
     * activity.
     */
    public void activityStart(Activity activity) {
        record("activityStart(" + activity.getClass().getSimpleName() + ")");
    }

    public void activityStop(Activity activity) {
        record("activityStop(" + activity.getClass().getSimpleName() + ")");
    }
}
