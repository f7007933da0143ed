/*
 * Click handler for the OK button of the billing-failure alert. It posts BillingFailRunnable to
 * the GL thread, so the failure is reported there and not on the thread that received the click.
 */
package jp.ixdaro.PanicFarm;

import android.content.DialogInterface;

class BillingFailOkListener implements DialogInterface.OnClickListener {
    final BillingFailDialogRunnable dialog;

    BillingFailOkListener(BillingFailDialogRunnable dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((PetitFarm) PetitFarm.me).runOnGLThread(new BillingFailRunnable(this));
    }
}
