/*
 * OK-button handler of the purchase-failure dialog; it queues PayFailOkTask on the GL thread
 * rather than calling native code from the UI thread.
 */
package jp.ixdaro.PanicFarm;

import android.content.DialogInterface;

class PayFailOkClickListener implements DialogInterface.OnClickListener
{
	final PayFailDialogTask owner;
	
	PayFailOkClickListener(PayFailDialogTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{	
		//C++側の処理へ移行
		((PetitFarm)PetitFarm.me).runOnGLThread(new PayFailOkTask(this));
	}
}
