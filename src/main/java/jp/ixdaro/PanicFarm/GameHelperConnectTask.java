/*
 * Runnable that starts sign-in on the manager's game helper; GameHelperDisconnectTask signs out.
 */
package jp.ixdaro.PanicFarm;

class GameHelperConnectTask implements Runnable
{
	final GooglePlusManager manager;
	
	GameHelperConnectTask(GooglePlusManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		//サインインを開始する
		manager.m_GameHelper.signIn();
	}
}
