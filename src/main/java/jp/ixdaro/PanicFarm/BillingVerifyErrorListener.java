/*
 * Volley error callback for billing verification: reports the error message, then calls
 * sendBillingData so the billing data is sent again.
 */
package jp.ixdaro.PanicFarm;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class BillingVerifyErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		
		// handle error
		PetitFarm.sendException(error.getMessage(), true);

		// サーバーと通信
		PetitFarm.sendBillingData();
	}
}
