/*
 * Receives the people loaded for LoadPeopleTask. On success it opens the interactive post intent
 * with request code 3, built from the task's title and body plus the loaded person buffer. On
 * failure it reports "fail get person!" through callBackfailPostInteractive.
 */
package jp.ixdaro.PanicFarm;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.PersonBuffer;

class PeopleLoadedListener implements PlusClient.OnPeopleLoadedListener
{
	final LoadPeopleTask task;
	final PlusClient client;
	
	PeopleLoadedListener(LoadPeopleTask task, PlusClient client)
	{
		this.task = task;
		this.client = client;
	}
	
	@Override
	public void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer,
			String pageToken)
	{
		/* 取得したフレンド情報を投稿に渡す */
		if (status.isSuccess())
		{
			task.manager.m_Activity.startActivityForResult(task.manager.getInteractivePostIntent(client, task.title, task.body, personBuffer), 3);
		}
		else
		{
			GooglePlusManager.callBackfailPostInteractive("fail get person!");
		}
	}
}
