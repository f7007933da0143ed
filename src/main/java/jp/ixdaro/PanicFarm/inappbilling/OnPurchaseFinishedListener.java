package jp.ixdaro.PanicFarm.inappbilling;

/**
 * Told when IabHelper.startSetup has finished, successfully or not.
 */
public interface OnPurchaseFinishedListener
{
	void onPurchaseFinished(PurchaseResult result);
}
