/*
 * Runs on the GL thread and tells native C++ code, through callBackMetapsAppFinish, that the app
 * is finishing.
 */
package jp.ixdaro.PanicFarm;

class AppFinishDismissTask implements Runnable
{
	final ExchangerDismissListener listener;
	
	AppFinishDismissTask(ExchangerDismissListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run() 
	{
		//C++に終了を伝える
		PetitFarm.callBackMetapsAppFinish();
	}
}
