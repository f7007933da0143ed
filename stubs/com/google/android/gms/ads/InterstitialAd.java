// Stand-in for AdMob's interstitial: loads on the main thread (or finds no ad when a test says so) and shows a solid blue full-screen dialog.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InterstitialAd {

    /** Set only by a test: the network has no ad, so loadAd reports onAdFailedToLoad. */
    public static boolean noAd;

    /** What the app asked of its interstitials, in order, e.g. "loadAd(AdRequest[emulator])", "show()". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    private void record(String call) {
        Log.d("InterstitialAd", adUnitId + ": " + call);
        calls.add(call);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        record("loadAd(" + request + ")");
        final boolean fill = !noAd;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(3); // no fill
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad once; dismissing it (close or back) reports onAdClosed. */
    public void show() {
        record("show()");
        if (!loaded) {
            return;
        }
        loaded = false;
        Dialog ad = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View placeholder = new View(context);
        placeholder.setBackgroundColor(Color.rgb(0, 90, 200));
        ad.setContentView(placeholder);
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onAdClosed();
            }
        });
        ad.show();
    }
}
