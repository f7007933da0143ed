/*
 * Tells native code an interstitial has loaded; AdListenerImpl queues it right before showing the
 * ad.
 */
package jp.ixdaro.PanicFarm;

class InterstitialReceivedTask implements Runnable
{
	final AdListenerImpl owner;
	
	InterstitialReceivedTask(AdListenerImpl owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() 
	{
		PetitFarm.callBackInterstitialReceived();
	}
}
