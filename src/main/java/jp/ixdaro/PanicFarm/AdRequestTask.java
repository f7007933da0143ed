/*
 * Builds an ad request that marks the emulator as a test device, then starts loading it into the
 * owner's interstitial.
 */
package jp.ixdaro.PanicFarm;

import com.google.android.gms.ads.AdRequest;

class AdRequestTask implements Runnable
{
	final AdMobManager owner;
	
	AdRequestTask(AdMobManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		owner.interstitial.loadAd(adRequest);
	}
}
