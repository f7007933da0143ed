package jp.ixdaro.PanicFarm.inappbilling;

/**
 * The outcome of a billing call: the store's response code (0 is success, 1 the user canceled)
 * or one of IabHelper's own negative codes, with a message.
 */
public class PurchaseResult
{
	final int mResponse;
	final String mMessage;

	PurchaseResult(int response, String message)
	{
		mResponse = response;
		mMessage = message + " (response: " + response + ")";
	}

	public boolean isSuccess()
	{
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	public boolean isCanceled()
	{
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED;
	}

	public String getMessage()
	{
		return mMessage;
	}
}
