/*
 * Starts an interactive Google+ post with the given title and body and no recipient list. It does
 * this only when the Google+ app is installed; a missing or unconnected Plus client is reported
 * through callBackfailPostInteractive.
 */
package jp.ixdaro.PanicFarm;

import com.google.android.gms.plus.PlusClient;

class InteractivePostTask implements Runnable
{
	final GooglePlusManager manager;
	final String title;
	final String body;
	
	InteractivePostTask(GooglePlusManager manager, String title, String body)
	{
		this.manager = manager;
		this.title = title;
		this.body = body;
	}
	
	@Override
	public void run()
	{
		//Google+アプリがある場合のみ投稿する
		if (manager.existGooglePlusApp())
		{
			PlusClient client = manager.m_GameHelper.getPlusClient();
			if (client == null || !client.isConnected())
			{
				GooglePlusManager.callBackfailPostInteractive("please sign in Google+!");
			}
			else 
			{
				// Request code 3 is also used by PeopleLoadedListener, so both kinds of post
				// return under the same code.
				manager.m_Activity.startActivityForResult(manager.getInteractivePostIntent(client, title, body, null), 3);
			}
		}
	}
}
