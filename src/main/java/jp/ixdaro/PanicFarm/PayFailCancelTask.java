/*
 * GL-thread step that reports a failed purchase to native code after the failure dialog is
 * cancelled.
 */
package jp.ixdaro.PanicFarm;

class PayFailCancelTask implements Runnable
{
	final PayFailCancelListener owner;
	
	PayFailCancelTask(PayFailCancelListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		//C++側に失敗を伝える
		PetitFarm.callBackFailPayProduct();
	}
}
