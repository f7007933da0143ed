package jp.ixdaro.PanicFarm.inappbilling;

/**
 * Told on the UI thread when a consume has finished.
 */
public interface ConsumeFinishedListener
{
	void onConsumeFinished(Purchase purchase, PurchaseResult result);
}
