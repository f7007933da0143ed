/*
 * Runnable that sends native code the interstitial-received callback, the same one
 * InterstitialReceivedTask sends.
 */
package jp.ixdaro.PanicFarm;

class MetapsInterstitialReceivedTask implements Runnable
{
	final MetapsInterstitial interstitial;
	
	MetapsInterstitialReceivedTask(MetapsInterstitial interstitial)
	{
		this.interstitial = interstitial;
	}
	
	@Override
	public void run() 
	{
		PetitFarm.callBackInterstitialReceived();
	}
}
