/*
 * When the purchase-success dialog is cancelled, queues PaySuccessCancelTask on the GL thread,
 * which still reports the purchase as a success or as maintenance.
 */
package jp.ixdaro.PanicFarm;

import android.content.DialogInterface;

class PaySuccessCancelListener implements DialogInterface.OnCancelListener
{
	final PaySuccessDialogTask owner;
	
	PaySuccessCancelListener(PaySuccessDialogTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		//C++側の処理へ移行
		((PetitFarm)PetitFarm.me).runOnGLThread(new PaySuccessCancelTask(this));
	}	
}
