/*
 * Task that runs on the GL thread after OK is tapped on the billing-failure alert, and reports the
 * failed purchase to the game.
 */
package jp.ixdaro.PanicFarm;

class BillingFailRunnable implements Runnable {

    final BillingFailOkListener listener;

    BillingFailRunnable(BillingFailOkListener okListener) {
        listener = okListener;
    }

    @Override
    public void run() {
        PetitFarm.callBackFailPayProduct();
    }
}
