/*
 * Purchase-finished listener that only logs unsuccessful results with their message; a successful
 * purchase triggers no action here.
 */
package jp.ixdaro.PanicFarm;

import jp.ixdaro.PanicFarm.inappbilling.OnPurchaseFinishedListener;
import jp.ixdaro.PanicFarm.inappbilling.PurchaseResult;

class ResultListener implements OnPurchaseFinishedListener {

    final PetitFarm farm;

    ResultListener(PetitFarm f) {
        farm = f;
    }

    @Override
    public void onPurchaseFinished(PurchaseResult result) {
        if (!result.isSuccess()) {
            PetitFarm.sendException(result.getMessage(), true);
        }
    }
}
