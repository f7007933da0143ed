/*
 * Makes the same choice as PaySuccessCancelTask, reached through OK: a maintenance purchase calls
 * callBackMaintenancePayProduct, any other calls callBackSuccessPayProduct, each with the dialog's
 * product id.
 */
package jp.ixdaro.PanicFarm;

class PaySuccessOkTask implements Runnable
{
	final PaySuccessOkClickListener owner;
	
	PaySuccessOkTask(PaySuccessOkClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		if(owner.owner.isMaintenance)
			PetitFarm.callBackMaintenancePayProduct(owner.owner.productId);
		else
			PetitFarm.callBackSuccessPayProduct(owner.owner.productId);
	}
}
