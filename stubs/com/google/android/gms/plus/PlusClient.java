// Stand-in for Play services' Google+ client (old API): one account's connection, its person and people look-ups; no Google servers.
package com.google.android.gms.plus;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public class PlusClient
{
	public interface OnPeopleLoadedListener
	{
		void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken);
	}

	private final String mAccountName;
	private boolean mConnected;

	public PlusClient(String accountName)
	{
		mAccountName = accountName;
	}

	public void connect()
	{
		mConnected = true;
	}

	public void disconnect()
	{
		mConnected = false;
	}

	public boolean isConnected()
	{
		return mConnected;
	}

	public String getAccountName()
	{
		return mConnected ? mAccountName : null;
	}

	/** The signed-in account's person: its id is the account name, its name the part before '@'. */
	public Person getCurrentPerson()
	{
		return mConnected ? new Person(mAccountName, mAccountName.split("@")[0]) : null;
	}

	/** Answers on the main thread with the person asked for. */
	public void loadPeople(final OnPeopleLoadedListener listener, final String personId)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mConnected)
					listener.onPeopleLoaded(new ConnectionResult(ConnectionResult.SUCCESS), new PersonBuffer(new Person(personId, null)), null);
				else
					listener.onPeopleLoaded(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED), null, null);
			}
		});
	}
}
