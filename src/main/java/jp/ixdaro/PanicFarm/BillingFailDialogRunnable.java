/*
 * Shows an alert with the stored billing-failure message. Tapping its OK button and cancelling it
 * both end in the same failed-purchase callback, which is run on the GL thread.
 */
package jp.ixdaro.PanicFarm;

import android.app.AlertDialog;

final class BillingFailDialogRunnable implements Runnable {
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PetitFarm.me);
        builder.setMessage(PetitFarm.mMsgFailBilling);
        builder.setPositiveButton("OK", new BillingFailOkListener(this));
        builder.setOnCancelListener(new BillingCancelListener(this));
        builder.create();
        builder.show();
    }
}
