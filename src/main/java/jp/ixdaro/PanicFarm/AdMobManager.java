/*
 * Holds one shared banner and interstitial setup for the PetitFarm activity. initBanner must run
 * first: it keeps the activity, lays a full-screen, bottom-centred LinearLayout over its content,
 * and builds and loads the banner sized by the screen's smallest width. showBanner and hideBanner
 * post work to the UI thread only when the layout's child count shows the banner absent or
 * present, so repeated calls do nothing. loadInterstitial builds one interstitial with a listener
 * and posts its request; releaseInterstitial drops it so the next load builds a new one.
 */
package jp.ixdaro.PanicFarm;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobManager {

    private static final AdMobManager instance = new AdMobManager();

    PetitFarm farm;
    LinearLayout layout;
    AdView bannerView;

    InterstitialAd interstitial;

    private AdMobManager() {
    }

    /**
     * Smallest screen width in dp, read reflectively from Configuration; if that field cannot be
     * read, it is derived from the display metrics instead.
     */
    private int getSmallestWidthDp(Context ctx) {

        int ret;

        Resources r = ctx.getResources();
        try {
            ret = (Integer) Configuration.class.getDeclaredField("smallestScreenWidthDp")
                    .get(r.getConfiguration());
        } catch (Exception e) {
            // 有効化されていない場合
            DisplayMetrics dm = r.getDisplayMetrics();
            // Example: 720 by 1280 px at density 2.0 gives a minimum of 720, and 720 / 2.0 = 360
            // dp, which counts as a phone below.
            int smallestWidthPx = Math.min(dm.widthPixels, dm.heightPixels);
            ret = Math.round(smallestWidthPx / dm.density);
        }
        return ret;
    }

    public static AdMobManager getInstance() {
        return instance;
    }

    public void initBanner(PetitFarm farm) {

        this.farm = farm;

        layout = new LinearLayout(farm);
        layout.setVerticalGravity(Gravity.BOTTOM);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        farm.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        bannerView = new AdView(farm);

        bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        int smallestWidth = getSmallestWidthDp(farm);
        // Under 600 dp gets the standard banner, 600 dp and up the wider full banner.
        if (smallestWidth < 600) {
            bannerView.setAdSize(AdSize.BANNER);    // Phone
        } else {
            bannerView.setAdSize(AdSize.FULL_BANNER);   // Tablet
        }
        bannerView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
    }

    public PetitFarm getFarm() {
        return farm;
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public void showBanner() {
        if (layout.getChildCount() == 0)
            farm.runOnUiThread(new BannerShowRunnable(this));
    }

    public void hideBanner() {
        if (layout.getChildCount() != 0)
            farm.runOnUiThread(new BannerClearTask(this));
    }

    public void loadInterstitial() {
        if (interstitial == null) {
            interstitial = new InterstitialAd(farm);
            interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

            interstitial.setAdListener(new AdListenerImpl(this));

            farm.runOnUiThread(new AdRequestTask(this));
        }
    }

    public void releaseInterstitial() {
        if (interstitial != null) {
            interstitial = null;
        }
    }
}
