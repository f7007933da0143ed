// Stand-in for Play services' ConnectionResult: a status code, 0 meaning success.
package com.google.android.gms.common;

public class ConnectionResult
{
	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mErrorCode;

	public ConnectionResult(int errorCode)
	{
		mErrorCode = errorCode;
	}

	public boolean isSuccess()
	{
		return mErrorCode == SUCCESS;
	}

	public int getErrorCode()
	{
		return mErrorCode;
	}
}
