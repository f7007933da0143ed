/*
 * Routes the purchase outcome: a cancel calls cancelBilling, a failure reports the message and
 * calls failBilling, and a success consumes the purchased item with mConsumeFinishedListener as
 * the next step.
 */
package jp.ixdaro.PanicFarm;

import jp.ixdaro.PanicFarm.inappbilling.Purchase;
import jp.ixdaro.PanicFarm.inappbilling.PurchaseFinishedListener;
import jp.ixdaro.PanicFarm.inappbilling.PurchaseResult;

final class PurchaseFinishedHandler implements PurchaseFinishedListener
{
	@Override
	public void onPurchaseFinished(PurchaseResult result, Purchase info) {

		// Cancel is tested first, so a cancelled result never takes the failure branch.
		if (result.isCanceled()) {
			
			PetitFarm.cancelBilling();

		}
		else if (result.isFailure()) {
			
			// handle error
			PetitFarm.sendException(result.getMessage(), true);

			PetitFarm.failBilling();
		}
		else
		{
			//購入したアイテムを消費する
			PetitFarm.mHelper.consume(info, PetitFarm.mConsumeFinishedListener);
		}
	}
	
}
