/*
 * Singleton bridge between the Play Games GameHelper and the game's PetitFarm callbacks. init must
 * run before anything else, since every other method uses the helper or activity it sets; onStart
 * and onStop forward lifecycle calls. Sign-in and token work is posted as tasks to the UI thread,
 * and GameHelper answers through onSignInSucceeded or onSignInFailed, which pick the next task or
 * report to the game. The tasks share this object's fields, among them the sign-in type, retry
 * type and access token, and onActivityResult routes the recovery and post screens' results back
 * to the game.
 */
package jp.ixdaro.PanicFarm;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.example.games.basegameutils.GameHelper;

import java.util.ArrayList;

/**
 * Google+ and Play Games sign-in, token, achievements and interactive posts.
 */
public class GooglePlusManager implements GameHelper.GameHelperListener
{
	static final String TAG = GooglePlusManager.class.getSimpleName();

	static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

	private static final GooglePlusManager instance = new GooglePlusManager();

	GameHelper m_GameHelper;
	Activity m_Activity;
	/**
	 * When DISPLAY, the next successful sign-in opens achievements instead of the sign-in task and
	 * resets it to NONE; a failed sign-in also resets it.
	 */
	RetryType m_RetryType = RetryType.NONE;
	int m_SignInType;
	String m_AccessToken;

	static GooglePlusManager shared()
	{
		return instance;
	}

	void init(Activity activity)
	{
		m_Activity = activity;
		m_GameHelper = new GameHelper(activity);
		m_GameHelper.setup(this);
	}

	void onStart(Activity activity)
	{
		m_Activity = activity;
		m_GameHelper.onStart(activity);
	}

	void onStop()
	{
		m_GameHelper.onStop();
	}

	/** Sign-in type 10: sign in, then load the user's data. */
	void signIn()
	{
		m_SignInType = 10;
		m_Activity.runOnUiThread(new GameHelperConnectTask(this));
	}

	void signOut()
	{
		m_Activity.runOnUiThread(new GameHelperDisconnectTask(this));
		// The token is cleared at once on the calling thread, while the disconnect itself runs
		// later on the UI thread.
		m_AccessToken = null;
	}

	@Override
	public void onSignInSucceeded()
	{
		if (m_RetryType == RetryType.DISPLAY)
		{
			m_RetryType = RetryType.NONE;
			new AchievementsOpenTask(this).run();
		}
		else
		{
			new GooglePlusSignInTask(this).run();
		}
	}

	@Override
	public void onSignInFailed()
	{
		m_RetryType = RetryType.NONE;
		ConnectionResult error = m_GameHelper.getSignInError();
		// A null sign-in error is reported as a cancel; otherwise the failure message carries the
		// error code, for example "sign in failed: 4".
		if (error == null)
			PetitFarm.callBackCancelGplusLogin();
		else
			PetitFarm.callBackFailGplusLogin("sign in failed: " + error.getErrorCode());
	}

	/** Fetches a fresh token; GoogleTokenTask blocks, so it runs on a worker thread. */
	void setGooglePlusData()
	{
		m_AccessToken = null;
		new Thread(new GoogleTokenTask(this)).start();
	}

	/** Refreshes the kept token on a worker thread. */
	void updateGooglePlusTokenInternal()
	{
		new Thread(new GoogleTokenTask(this)).start();
	}

	void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// GameHelper sees every result first; only request codes 9001 and 3 are then handled here.
		m_GameHelper.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9001)
		{
			// GoogleTokenTask's recovery screen
			if (resultCode == Activity.RESULT_OK)
				new GooglePlusSignInTask(this).run();
			else
				PetitFarm.callBackCancelGplusLogin();
		}
		else if (requestCode == 3)
		{
			// the interactive post
			if (resultCode == Activity.RESULT_OK)
				PetitFarm.callBackSuccessGplusSendRequest();
			else
				PetitFarm.callBackCancelGplsSendRequest();
		}
	}

	boolean existGooglePlusApp()
	{
		try
		{
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// gives the false case.
			m_Activity.getPackageManager().getPackageInfo(GOOGLE_PLUS_PACKAGE, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.d(TAG, "Google+ app is not installed.");
			return false;
		}
	}

	/** The Google+ app's share screen for the client's account, sent to the chosen people if any. */
	Intent getInteractivePostIntent(PlusClient client, String title, String body, PersonBuffer people)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(GOOGLE_PLUS_PACKAGE);
		intent.setType("text/plain");
		intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, client.getAccountName());
		intent.putExtra(Intent.EXTRA_TITLE, title);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// Without people the post has no recipients extra; with them, each person's id goes in
		// order into a list under the Google+ package's RECIPIENT_IDS key.
		if (people != null)
		{
			ArrayList<String> ids = new ArrayList<String>();
			for (int i = 0; i < people.getCount(); i++)
				ids.add(people.get(i).getId());
			intent.putStringArrayListExtra(GOOGLE_PLUS_PACKAGE + ".RECIPIENT_IDS", ids);
		}
		return intent;
	}

	static void callBackfailPostInteractive(String error)
	{
		PetitFarm.callBackFailGplusSendRequest(error);
	}

	public static void openAchievements()
	{
		instance.m_Activity.runOnUiThread(new AchievementsOpenTask(instance));
	}

	public static void postInteractive(String title, String body)
	{
		instance.m_Activity.runOnUiThread(new InteractivePostTask(instance, title, body));
	}

	public static void postInteractiveToPerson(String title, String body, String personId)
	{
		instance.m_Activity.runOnUiThread(new LoadPeopleTask(instance, title, body, personId));
	}

	/** Sign-in type 20: refresh the token, signing in first when needed. */
	public static void updateGooglePlusToken()
	{
		instance.m_SignInType = 20;
		// A signed-in user goes straight to the sign-in task to fetch the token; otherwise the
		// helper connects first and onSignInSucceeded runs that task.
		instance.m_Activity.runOnUiThread(instance.m_GameHelper.isSignedIn()
				? new GooglePlusSignInTask(instance) : new GameHelperConnectTask(instance));
	}
}
