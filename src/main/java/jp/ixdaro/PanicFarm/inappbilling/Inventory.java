package jp.ixdaro.PanicFarm.inappbilling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What queryInventory found: the owned purchases and the details of the products asked for.
 */
public class Inventory
{
	final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	final List<Purchase> mPurchases = new ArrayList<Purchase>();

	/** Null for a product the store did not describe. */
	public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }
}
