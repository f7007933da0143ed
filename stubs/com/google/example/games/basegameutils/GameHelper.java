// Stand-in for Google's BaseGameUtils GameHelper: signs in through an account chooser started for result; no Play services behind it.
package com.google.example.games.basegameutils;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;

public class GameHelper
{
	public interface GameHelperListener
	{
		void onSignInSucceeded();

		/** Canceled when getSignInError() is null. */
		void onSignInFailed();
	}

	/** The account chooser: its OK result carries the account in AccountManager.KEY_ACCOUNT_NAME. */
	public static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.common.account.CHOOSE_ACCOUNT";
	public static final int RC_SIGN_IN = 9000;

	private Activity mActivity;
	private GameHelperListener mListener;
	private PlusClient mPlusClient;
	private ConnectionResult mSignInError;
	private final GamesClient mGamesClient = new GamesClient();

	public GameHelper(Activity activity)
	{
		mActivity = activity;
	}

	public void setup(GameHelperListener listener)
	{
		mListener = listener;
	}

	public void onStart(Activity activity)
	{
		mActivity = activity;
		if (mPlusClient != null)
			mPlusClient.connect();
	}

	public void onStop()
	{
		if (mPlusClient != null)
			mPlusClient.disconnect();
	}

	public boolean isSignedIn()
	{
		return mPlusClient != null && mPlusClient.isConnected();
	}

	public void signIn()
	{
		if (isSignedIn())
			mListener.onSignInSucceeded();
		else
			mActivity.startActivityForResult(new Intent(ACTION_CHOOSE_ACCOUNT), RC_SIGN_IN);
	}

	public void signOut()
	{
		if (mPlusClient != null)
			mPlusClient.disconnect();
		mPlusClient = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != RC_SIGN_IN)
			return;
		String account = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		if (resultCode == Activity.RESULT_OK && account != null)
		{
			mSignInError = null;
			mPlusClient = new PlusClient(account);
			mPlusClient.connect();
			mListener.onSignInSucceeded();
		}
		else
		{
			mSignInError = resultCode == Activity.RESULT_CANCELED ? null : new ConnectionResult(resultCode);
			mListener.onSignInFailed();
		}
	}

	public ConnectionResult getSignInError()
	{
		return mSignInError;
	}

	public GamesClient getGamesClient()
	{
		return mGamesClient;
	}

	public PlusClient getPlusClient()
	{
		return mPlusClient;
	}

	public String getScopes()
	{
		// A fixed string here, whereas the library builds the scope list from the clients asked
		// for at setup.
		return "oauth2:https://www.googleapis.com/auth/games https://www.googleapis.com/auth/plus.login";
	}
}
