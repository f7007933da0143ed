package jp.ixdaro.PanicFarm.inappbilling;

/**
 * Told when a purchase flow has finished; info is null unless the result is a success.
 */
public interface PurchaseFinishedListener
{
	void onPurchaseFinished(PurchaseResult result, Purchase info);
}
