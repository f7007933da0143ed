/*
 * Runnable that signs the manager's game helper out; GameHelperConnectTask signs in.
 */
package jp.ixdaro.PanicFarm;

class GameHelperDisconnectTask implements Runnable
{
	final GooglePlusManager manager;
	
	GameHelperDisconnectTask(GooglePlusManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		//接続を閉じる
		manager.m_GameHelper.signOut();
	}
}
