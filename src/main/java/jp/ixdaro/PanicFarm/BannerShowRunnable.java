/*
 * Attaches the ad banner to its container and resumes it. Both steps are skipped when the
 * container already holds any child view, so running this again does not add the banner twice.
 */
package jp.ixdaro.PanicFarm;

class BannerShowRunnable implements Runnable {
    final AdMobManager adManager;

    BannerShowRunnable(AdMobManager manager) {
        adManager = manager;
    }

    @Override
    public void run() {
        if (adManager.layout.getChildCount() == 0) {
            adManager.layout.addView(adManager.bannerView);
            adManager.bannerView.resume();
        }
    }
}
