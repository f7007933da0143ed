// Stand-in for FOX's AdManager (ad measurement): records the install conversion; holds the list every FOX stand-in records to.
package jp.appAdForce.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdManager {

    /** What the app asked of FOX, in order, e.g. "AdManager.a(petitfarm://)", "AnalyticsManager.b(PetitFarm)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public AdManager(Context context) {
    }

    static void record(String call) {
        Log.d("FOX", call);
        calls.add(call);
    }

    /** The install conversion, returning to the given URL scheme. */
    public void a(String url) {
        record("AdManager.a(" + url + ")");
    }
}
