/*
 * Volley success callback for billing verification. It parses the reply array, where element 0
 * "value" is the result code and element 2 "value" is the product list. Codes 0 and -2000 record
 * GA, analytics and LTV data and call successBilling; other codes call failBilling. Unlike
 * BillingVerifyCallback, a JSON error sends the billing data again instead of failing the
 * purchase.
 */
package jp.ixdaro.PanicFarm;

import com.android.volley.Response;

import jp.appAdForce.android.AdManager;
import jp.appAdForce.android.AnalyticsManager;
import jp.appAdForce.android.LtvManager;

import org.json.JSONArray;
import org.json.JSONException;

final class BillingVerifyListener implements Response.Listener<String> {
	
	public void handleBillingResponse(String response) 
	{
		try {

			JSONArray reply = new JSONArray(response);

			int result = reply.getJSONObject(0).getInt("value");
			if (result == 0 || result == -2000) {

				int num = 0;

				JSONArray products = reply.getJSONObject(2).getJSONArray("value");
				if (products != null) {

					// num takes only the first product's qty, and price below reuses that same
					// count.
					num = products.getJSONObject(0).getInt("qty");
				}

				//GA
				PetitFarm.sendGAITransaction(PetitFarm.mConsumeFinishSendData.getString("uid"), PetitFarm.mConsumeFinishSendData.getString("pid"), Float.valueOf(PetitFarm.mConsumeFinishSendData.getString("price")));
				
				// ++++ PRMのLTVタグ
				// 購入金銭
				int price = num;

				AnalyticsManager.a(PetitFarm.me, "\u30a2\u30d5\u309a\u30ea\u5185\u8ab2\u91d1", null, null, null, "パール", 1.0, num, null);

				// The second argument is true only when the code was -2000.
				PetitFarm.successBilling(num, result == -2000);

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
			// A parse error or a missing key leads to a resend, not to failBilling.
			e.printStackTrace();

			PetitFarm.sendException(e.getMessage(), true);

			// サーバーと通信
			PetitFarm.sendBillingData();
		}
	}

	@Override
	public void onResponse(String response)
	{
		handleBillingResponse(response);
	}
}
