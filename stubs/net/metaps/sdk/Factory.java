// Stand-in for Metaps' SDK factory: initialization, the install report and the offer wall (a dialog).
package net.metaps.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Factory {

    /** What the app asked, in order, e.g. "initialize(APP, 0)", "runInstallReport()". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static boolean initialized;

    private Factory() {
    }

    private static void record(String call) {
        Log.d("Factory", call);
        calls.add(call);
    }

    public static void initialize(Activity activity, Object receiver, String appId, int mode) {
        record("initialize(" + appId + ", " + mode + ")");
        initialized = true;
    }

    public static void runInstallReport() {
        record("runInstallReport()");
    }

    /** Opens the offer wall of appId for userId; throws before initialize. */
    public static void launchOfferWall(Activity activity, String appId, String userId) {
        record("launchOfferWall(" + appId + ", " + userId + ")");
        if (!initialized) {
            throw new IllegalStateException("Factory.initialize was not called");
        }
        new AlertDialog.Builder(activity).setTitle("Offer wall").setMessage(appId + " / " + userId)
                .setPositiveButton("Close", null).show();
    }
}
