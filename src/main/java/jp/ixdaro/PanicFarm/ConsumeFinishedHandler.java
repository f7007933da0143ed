/*
 * Runs after a purchased item is consumed. On success it copies the order id, transaction id,
 * signature and original data into PetitFarm.mConsumeFinishSendData, then sends the billing data
 * to the server. A failed consume or a JSON error reports the exception and calls failBilling.
 */
package jp.ixdaro.PanicFarm;

import org.json.JSONException;

import jp.ixdaro.PanicFarm.inappbilling.ConsumeFinishedListener;
import jp.ixdaro.PanicFarm.inappbilling.Purchase;
import jp.ixdaro.PanicFarm.inappbilling.PurchaseResult;

final class ConsumeFinishedHandler implements ConsumeFinishedListener
{
	@Override
	public void onConsumeFinished(Purchase purchase, PurchaseResult result) {
		if (result.isSuccess()) {

			try {

				PetitFarm.mConsumeFinishSendData.putOpt("oid", purchase.getOrderId());
				PetitFarm.mConsumeFinishSendData.putOpt("tid", purchase.getTransactionId());
				PetitFarm.mConsumeFinishSendData.putOpt("signature", purchase.getSignature());
				PetitFarm.mConsumeFinishSendData.putOpt("original", purchase.getOriginal());

			} catch (JSONException e) {
				e.printStackTrace();

				PetitFarm.sendException(e.getMessage(), true);

				PetitFarm.failBilling();
				// Returns here so that incomplete data is never sent.
				return;
			}

			// サーバーと通信
			PetitFarm.sendBillingData();

		} else {
			// handle error
			PetitFarm.sendException(result.getMessage(), true);

			PetitFarm.failBilling();
		}
	}
}
