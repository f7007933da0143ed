/*
 * Shows the purchase-success message. It carries the maintenance flag and product id, which the OK
 * and cancel tasks read back through their chain of owner fields. Both paths make the same choice
 * of native callback, so the result does not depend on how the user closes the dialog.
 */
package jp.ixdaro.PanicFarm;

import android.app.AlertDialog;

final class PaySuccessDialogTask implements Runnable
{
	final boolean isMaintenance;
	final int productId;
	
	PaySuccessDialogTask(boolean isMaintenance, int productId)
	{
		this.isMaintenance = isMaintenance;
		this.productId = productId;
	}
	
	@Override
	public void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(PetitFarm.me);
		// 課金成功ダイアログ
		builder.setMessage(PetitFarm.mMsgSuccessBilling);
		builder.setPositiveButton("OK", new PaySuccessOkClickListener(this));

		builder.setOnCancelListener(new PaySuccessCancelListener(this));

		builder.create();
		builder.show();
	}
}
