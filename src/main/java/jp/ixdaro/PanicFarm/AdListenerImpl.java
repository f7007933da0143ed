/*
 * Receives interstitial ad events and passes each one to the game's GL thread as a task; a
 * successful load also shows the ad right away.
 */
package jp.ixdaro.PanicFarm;

import com.google.android.gms.ads.AdListener;

class AdListenerImpl extends AdListener
{
	final AdMobManager owner;
	
	AdListenerImpl(AdMobManager owner)
	{
		this.owner = owner;
	}

	//インタースティシャル広告閉じた時のレシーバー
	@Override
	public void onAdClosed()
	{
		// With no interstitial on the owner, the dismiss callback is skipped.
		if (owner.interstitial != null)
		{
			owner.farm.runOnGLThread(new InterstitialDismissTask(this));
		}
	}
	
	//ロード処理が失敗した場合
	@Override
    public void onAdFailedToLoad(int errorCode)
    {
		owner.farm.runOnGLThread(new InterstitialFailedTask(this));
    }
	
	//ロード処理が成功した場合
	@Override
	public void onAdLoaded()
	{
		//ロード後に表示させる
		if(owner.interstitial.isLoaded())
		{
			owner.farm.runOnGLThread(new InterstitialReceivedTask(this));
			owner.interstitial.show();
		}
	}
}
