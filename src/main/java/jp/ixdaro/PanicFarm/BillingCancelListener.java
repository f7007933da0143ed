/*
 * Cancel handler for the billing-failure alert. When the dialog is cancelled (for example with the
 * back key), it posts BillingCancelRunnable to the GL thread, which reports the failed purchase to
 * the game.
 */
package jp.ixdaro.PanicFarm;

import android.content.DialogInterface;

class BillingCancelListener implements DialogInterface.OnCancelListener {
    final BillingFailDialogRunnable dialog;

    BillingCancelListener(BillingFailDialogRunnable dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((PetitFarm) PetitFarm.me).runOnGLThread(new BillingCancelRunnable(this));
    }
}
