/*
 * Runs on the GL thread after an interstitial fails to load: notifies native code, then releases
 * the owner's interstitial.
 */
package jp.ixdaro.PanicFarm;

class InterstitialFailedTask implements Runnable
{
	final AdListenerImpl owner;
	
	InterstitialFailedTask(AdListenerImpl owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() 
	{
		PetitFarm.callBackInterstitialFailed();
		owner.owner.releaseInterstitial();
	}
}
