/*
 * Shows the purchase-cancel message dialog. Whether the user presses OK or cancels, the result
 * goes through a GL-thread task that ends in callBackFailPayProduct.
 */
package jp.ixdaro.PanicFarm;

import android.app.AlertDialog;

final class PayFailDialogTask implements Runnable
{	
	@Override
	public void run()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(PetitFarm.me);
		// 課金キャンセルダイアログ
		builder.setMessage(PetitFarm.mMsgCancelBilling);
		builder.setPositiveButton("OK", new PayFailOkClickListener(this));
	
		builder.setOnCancelListener(new PayFailCancelListener(this));
	
		builder.create();
		builder.show();
	}
}
