/*
 * First step of a post that names recipients. If the Google+ app is installed and the Plus client
 * is connected, it loads people for personId and hands them to PeopleLoadedListener, which opens
 * the post. An unconnected client is reported as a sign-in failure; a missing app is not reported.
 */
package jp.ixdaro.PanicFarm;

import com.google.android.gms.plus.PlusClient;

class LoadPeopleTask implements Runnable
{
	final GooglePlusManager manager;
	final String title;
	final String body;
	final String personId;
	
	LoadPeopleTask(GooglePlusManager manager, String title, String body, String personId)
	{
		this.manager = manager;
		this.title = title;
		this.body = body;
		this.personId = personId;
	}
	
	@Override
	public void run()
	{
		//Google+アプリがある場合のみ投稿する
		if (manager.existGooglePlusApp())
		{
			//フレンドリストの選択を行う場合
			PlusClient client = manager.m_GameHelper.getPlusClient();
			if (client == null || !client.isConnected())
			{
				GooglePlusManager.callBackfailPostInteractive("please sign in Google+!");
			}
			else 
			{
				// The listener keeps this task and the client, so the later post can use the same
				// title, body and connection.
				client.loadPeople(
						new PeopleLoadedListener(this, client),
						personId);
			}
		}
	}
}
