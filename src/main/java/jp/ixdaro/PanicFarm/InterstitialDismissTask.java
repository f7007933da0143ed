/*
 * Runs on the GL thread after an interstitial closes: notifies native code, then releases the
 * owner's interstitial.
 */
package jp.ixdaro.PanicFarm;

class InterstitialDismissTask implements Runnable
{
	final AdListenerImpl owner;
	
	InterstitialDismissTask(AdListenerImpl owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() 
	{
		PetitFarm.callBackInterstitialDismiss();
		owner.owner.releaseInterstitial();
	}
}
