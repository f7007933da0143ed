package jp.ixdaro.PanicFarm;

class BannerShowRunnable implements Runnable {
    final AdManager2 adManager;

    BannerShowRunnable(AdManager2 adManager2) {
        adManager = adManager2;
    }

    @Override
    public void run() {
        if (adManager.layout.getChildCount() == 0) {
            adManager.layout.addView(adManager.bannerView);
            adManager.bannerView.resume();
        }
    }
}
