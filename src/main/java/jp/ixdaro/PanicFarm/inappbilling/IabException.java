package jp.ixdaro.PanicFarm.inappbilling;

/**
 * Thrown by IabHelper.queryInventory when the store cannot be asked or gives no good answer.
 */
public class IabException extends Exception
{
	IabException(String message)
	{
		super(message);
	}
}
