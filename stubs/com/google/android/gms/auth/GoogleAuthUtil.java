// Stand-in for Play services' GoogleAuthUtil: issues OAuth tokens for an account name; no Google servers.
package com.google.android.gms.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class GoogleAuthUtil
{
	public static final String ACTION_CONSENT = "com.google.android.gms.auth.CONSENT";

	/** Accounts that have not yet consented to the scopes: a test adds one to play the user's part, and removes it once consent is given. */
	public static final Set<String> CONSENT_NEEDED = Collections.synchronizedSet(new HashSet<String>());

	private static int sIssued;

	private GoogleAuthUtil()
	{
	}

	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException
	{
		return getToken(context, accountName, scope, null);
	}

	/** The refresh form (extras with refresh_token) issues a new token the same way. */
	public static synchronized String getToken(Context context, String accountName, String scope, Bundle extras) throws IOException, GoogleAuthException
	{
		if (accountName == null || accountName.isEmpty())
			throw new GoogleAuthException("no account");
		if (CONSENT_NEEDED.contains(accountName))
			throw new UserRecoverableAuthException("NeedPermission",
					new Intent(ACTION_CONSENT).putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName).putExtra("scope", scope));
		return "token" + (++sIssued) + "." + accountName;
	}
}
