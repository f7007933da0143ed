/*
 * Opens the achievements screen when the game helper is signed in; otherwise it records
 * RetryType.DISPLAY on the manager and starts sign-in instead.
 */
package jp.ixdaro.PanicFarm;

import android.content.Intent;
import android.util.Log;

class AchievementsOpenTask implements Runnable
{
	final GooglePlusManager manager;
	
	AchievementsOpenTask(GooglePlusManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void run()
	{
		if (manager.m_GameHelper.isSignedIn())
		{
			Intent intent = manager.m_GameHelper.getGamesClient().getAchievementsIntent();
			
			manager.m_Activity.startActivityForResult(intent, 9005); //アチーブメントIntent
			return;
		}
		else 
		{
			Log.d(GooglePlusManager.TAG, "GamesClient is not signing in!");
			
			// Set before signIn so the pending request type is already on the manager when sign-in
			// starts.
			manager.m_RetryType = RetryType.DISPLAY;
			
			manager.m_GameHelper.signIn();
		}
	}
}
