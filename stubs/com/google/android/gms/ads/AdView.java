// Stand-in for AdMob's banner view: a solid amber placeholder of its AdSize that records loadAd, pause and resume.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdView extends View {

    /** What the app asked of its banners, in order, e.g. "loadAd(AdRequest[])", "pause()". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 191, 0));
    }

    private void record(String call) {
        Log.d("AdView", adUnitId + " " + adSize + ": " + call);
        calls.add(call);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void loadAd(AdRequest request) {
        record("loadAd(" + request + ")");
    }

    public void pause() {
        record("pause()");
    }

    public void resume() {
        record("resume()");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
