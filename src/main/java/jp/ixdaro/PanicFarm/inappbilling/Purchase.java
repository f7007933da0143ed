package jp.ixdaro.PanicFarm.inappbilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store sent it: its JSON and the store's signature of it.
 */
public class Purchase
{
	final String mOrderId;
	final String mToken;
	final String mSignature;
	final String mOriginal;

	Purchase(String jsonPurchaseInfo, String signature) throws JSONException
	{
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		mToken = o.optString("purchaseToken");
		mSignature = signature;
		mOriginal = jsonPurchaseInfo;
	}

	public String getOrderId()
	{
		return mOrderId;
	}

	/** The purchase token, which consume hands back to the store. */
	public String getTransactionId()
	{
		return mToken;
	}

	public String getSignature()
	{
		return mSignature;
	}

	public String getOriginal()
	{
		return mOriginal;
	}
}
