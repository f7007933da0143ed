/*
 * When the purchase-failure dialog is cancelled, queues PayFailCancelTask so native code hears of
 * the failure on the GL thread.
 */
package jp.ixdaro.PanicFarm;

import android.content.DialogInterface;

class PayFailCancelListener implements DialogInterface.OnCancelListener
{
	final PayFailDialogTask owner;
	
	PayFailCancelListener(PayFailDialogTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		//C++側の処理へ移行
		((PetitFarm)PetitFarm.me).runOnGLThread(new PayFailCancelTask(this));
	}
}
