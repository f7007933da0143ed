// Stand-in for Metaps' Exchanger: keeps the app key and shows the finish screen as a dialog.
package com.metaps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Exchanger {

    /** Dismiss reason when the user chooses to finish the app. */
    static final int REASON_FINISH = 2;
    /** Dismiss reason when the user closes the screen to stay. */
    static final int REASON_CLOSE = 1;
    /** Reason for onShowNotPossible: start was not called. */
    static final int REASON_NOT_STARTED = 1;

    /** What the app asked, in order, e.g. "start(KEY, 1, false)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** The key given to start; a test clears it to play a service that was not started. */
    public static String appKey;

    private Exchanger() {
    }

    private static void record(String call) {
        Log.d("Exchanger", call);
        calls.add(call);
    }

    public static void start(Activity activity, String appKey, int mode, boolean test) {
        record("start(" + appKey + ", " + mode + ", " + test + ")");
        Exchanger.appKey = appKey;
    }

    /** Finish on the positive button reports onDismiss(REASON_FINISH); any other dismissal REASON_CLOSE. */
    public static void showFinishScreen(final Activity activity, final ExchangerListener listener, boolean test) {
        record("showFinishScreen(" + test + ")");
        if (appKey == null) {
            listener.onShowNotPossible(activity, REASON_NOT_STARTED);
            return;
        }
        final int[] reason = {REASON_CLOSE};
        new AlertDialog.Builder(activity)
                .setMessage("Finish?")
                .setPositiveButton("Finish", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reason[0] = REASON_FINISH;
                    }
                })
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onDismiss(activity, reason[0]);
                    }
                })
                .show();
        listener.onShow(activity);
    }
}
