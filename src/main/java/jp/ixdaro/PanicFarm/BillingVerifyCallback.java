/*
 * Handles the purchase verification reply. An accepted result code records the transaction in
 * analytics and LTV data, then reports success; any other code reports failure. A transport
 * failure resends the consume data. It reads the shared PetitFarm.mConsumeFinishSendData, so that
 * object must already hold uid, pid and price when the reply arrives.
 */
package jp.ixdaro.PanicFarm;

import jp.appAdForce.android.AdManager;
import jp.appAdForce.android.AnalyticsManager;
import jp.appAdForce.android.LtvManager;

import org.json.JSONArray;
import org.json.JSONException;

final class BillingVerifyCallback implements RequestCallback {

	@Override
	public void onSuccess(String result) {

		try {

			// The reply is a JSON array: element 0 holds the result code and element 2 the product
			// list, each under the key "value".
			JSONArray reply = new JSONArray(result);

			int res = reply.getJSONObject(0).getInt("value");
			if (res == 0 || res == -2000) {

				int num = 0;

				JSONArray products = reply.getJSONObject(2).getJSONArray("value");
				if (products != null) {

					// Only the first product's qty is read, so [{qty:5},{qty:1}] gives num 5.
					num = products.getJSONObject(0).getInt("qty");
				}

				//GA
				PetitFarm.sendGAITransaction(PetitFarm.mConsumeFinishSendData.getString("uid"), PetitFarm.mConsumeFinishSendData.getString("pid"), Float.valueOf(PetitFarm.mConsumeFinishSendData.getString("price")));
				
				// ++++ PRMのLTVタグ
				// 購入金銭
				int price = num;

				AnalyticsManager.a(PetitFarm.me, "\u30a2\u30d5\u309a\u30ea\u5185\u8ab2\u91d1", null, null, null, "パール", 1.0, num, null);

				// Both 0 and -2000 count as success; the flag is true only for -2000.
				PetitFarm.successBilling(num, res == -2000);

				AdManager am = new AdManager(PetitFarm.me);

				LtvManager lm = new LtvManager(am);

				lm.a("_price", price);

				// 上記フックをLTVに加算

				lm.a(540);
			} else {

				// handle error
				PetitFarm.sendException(reply.toString(), true);

				PetitFarm.failBilling();
			}

		} catch (JSONException e) {
			// A malformed reply or a missing key is reported and treated as a failed purchase,
			// with no resend.
			e.printStackTrace();

			PetitFarm.sendException(e.getMessage(), true);

			PetitFarm.failBilling();
		}
	}

	@Override
	public void onFailure(String result) {

		// handle error
		PetitFarm.sendException(result, true);

		// 失敗時は再送
		HttpPostThread pt = new HttpPostThread(PetitFarm.mConsumeNetHandler, PetitFarm.mConsumeFinishUrl, PetitFarm.mConsumeFinishSendData.toString());

		// Resends the same saved data to mConsumeFinishUrl; the reply goes to mConsumeNetHandler.
		pt.start();
	}
}
