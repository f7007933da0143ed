package jp.ixdaro.PanicFarm.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as the store describes it.
 */
public class SkuDetails
{
	final String mSku;
	final String mJson;

	SkuDetails(String jsonSkuDetails) throws JSONException
	{
		mSku = new JSONObject(jsonSkuDetails).getString("productId");
		mJson = jsonSkuDetails;
	}

	/** The store's JSON for this product, with its "price" text. */
	public String getJson()
	{
		return mJson;
	}
}
