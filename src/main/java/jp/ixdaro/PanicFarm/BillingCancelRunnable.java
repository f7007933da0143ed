/*
 * Task that runs on the GL thread after the billing-failure dialog is cancelled, and reports the
 * failed purchase to the game.
 */
package jp.ixdaro.PanicFarm;

class BillingCancelRunnable implements Runnable {
    final BillingCancelListener listener;

    BillingCancelRunnable(BillingCancelListener billingCancelListener) {
        listener = billingCancelListener;
    }

    @Override
    public void run() {
        PetitFarm.callBackFailPayProduct();
    }
}
