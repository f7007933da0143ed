/*
 * OK handler of the success dialog; it queues PaySuccessOkTask on the GL thread, which reads the
 * product id and flag through this listener's owner.
 */
package jp.ixdaro.PanicFarm;

import android.content.DialogInterface;

class PaySuccessOkClickListener implements DialogInterface.OnClickListener
{
	final PaySuccessDialogTask owner;
	
	PaySuccessOkClickListener(PaySuccessDialogTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//C++側の処理へ移行
		((PetitFarm)PetitFarm.me).runOnGLThread(new PaySuccessOkTask(this));
	}
}
