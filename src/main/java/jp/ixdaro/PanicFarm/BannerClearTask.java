package jp.ixdaro.PanicFarm;

class BannerClearTask implements Runnable
{
	final AdManager2 owner;
	
	BannerClearTask(AdManager2 owner)
	{
		this.owner = owner;
	}
	
	//表示中の広告バナーを外す
	@Override
	public void run()
	{
		// Does nothing with an empty layout, so a repeated clear is harmless.
		if(owner.layout.getChildCount() != 0)
		{
			// The banner is paused before it is detached.
			owner.bannerView.pause();
			owner.layout.removeAllViews();
		}
	}
}
