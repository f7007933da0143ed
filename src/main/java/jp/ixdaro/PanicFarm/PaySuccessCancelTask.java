/*
 * Reports the dialog's product id to native code: callBackMaintenancePayProduct when the dialog
 * task has isMaintenance set, otherwise callBackSuccessPayProduct.
 */
package jp.ixdaro.PanicFarm;

class PaySuccessCancelTask implements Runnable
{
	final PaySuccessCancelListener owner;
	
	PaySuccessCancelTask(PaySuccessCancelListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		//C++側に成功を伝える
		if(owner.owner.isMaintenance)
			PetitFarm.callBackMaintenancePayProduct(owner.owner.productId);
		else
			PetitFarm.callBackSuccessPayProduct(owner.owner.productId);
	}
}
