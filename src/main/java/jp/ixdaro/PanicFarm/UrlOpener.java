/*
 * Opens the stored URL with an ACTION_VIEW intent started from PetitFarm.me, so Android chooses
 * the app that views it.
 */
package jp.ixdaro.PanicFarm;

import android.content.Intent;
import android.net.Uri;

final class UrlOpener implements Runnable
{
	final String url;
	
	UrlOpener(String url)
	{
		this.url = url;
	}
	
	@Override
	public void run()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		PetitFarm.me.startActivity(intent);
	}
}
