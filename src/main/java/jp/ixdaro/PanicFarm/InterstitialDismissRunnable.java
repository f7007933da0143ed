/*
 * Task posted to the GL thread by SeClickListener after the web overlay is removed; it tells the
 * game the interstitial was dismissed.
 */
package jp.ixdaro.PanicFarm;

class InterstitialDismissRunnable implements Runnable {

  final SeClickListener click;

    InterstitialDismissRunnable(SeClickListener c) {
        click = c;
    }

    @Override
    public void run() {
        PetitFarm.callBackInterstitialDismiss();
    }
}
