/*
 * Detaches the banner: if the owner's layout has any child, it pauses the banner view and removes
 * every view; an empty layout is left as it is.
 */
package jp.ixdaro.PanicFarm;

class BannerClearTask implements Runnable
{
	final AdMobManager owner;
	
	BannerClearTask(AdMobManager owner)
	{
		this.owner = owner;
	}
	
	//表示中の広告バナーを外す
	@Override
	public void run()
	{
		if(owner.layout.getChildCount() != 0)
		{
			owner.bannerView.pause();
			owner.layout.removeAllViews();
		}
	}
}
