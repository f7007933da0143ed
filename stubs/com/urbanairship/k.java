// Stand-in for Urban Airship's k: the app's package name, activity start/stop, and the list every push stand-in records to.
package com.urbanairship;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class k {

    /** What the app asked of the push service, in order, e.g. "c.e()", "l().a(PetitFarm)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static final k instance = new k();

    private final L l = new L();

    public static void record(String call) {
        Log.d("UrbanAirship", call);
        calls.add(call);
    }

    /** The app the service runs in (the app never hands it one). */
    public static Application app() {
        return ActivityThread.currentApplication();
    }

    public static k a() {
        return instance;
    }

    public static String b() {
        return app().getPackageName();
    }

    public L l() {
        return l;
    }

    /** What l() returns: told when an activity starts (a) and stops (b). */
    public static class L {

        public void a(Activity activity) {
            record("l().a(" + activity.getClass().getSimpleName() + ")");
        }

        public void b(Activity activity) {
            record("l().b(" + activity.getClass().getSimpleName() + ")");
        }
    }
}
