/*
 * Picks the step after sign-in by m_SignInType: 10 calls setGooglePlusData, any other value calls
 * updateGooglePlusTokenInternal.
 */
package jp.ixdaro.PanicFarm;

class GooglePlusSignInTask implements Runnable
{
	final GooglePlusManager manager;
	
	GooglePlusSignInTask(GooglePlusManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		if(manager.m_SignInType == 10)
			manager.setGooglePlusData();
		else
			manager.updateGooglePlusTokenInternal();
	}
}
