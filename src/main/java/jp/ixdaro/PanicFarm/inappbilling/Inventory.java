package jp.ixdaro.PanicFarm.inappbilling;

import java.util.HashMap;
import java.util.Map;

/**
 * What queryInventory found: the details of the products asked for.
 */
public class Inventory
{
	final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();

	/** Null for a product the store did not describe. */
	public SkuDetails getSkuDetails(String sku)
	{
		return mSkuMap.get(sku);
	}
}
