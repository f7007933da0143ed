/*
 * GL-thread step that reports a failed purchase to native code after OK is pressed on the failure
 * dialog.
 */
package jp.ixdaro.PanicFarm;

class PayFailOkTask implements Runnable
{
	final PayFailOkClickListener owner;
	
	PayFailOkTask(PayFailOkClickListener owner)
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
