/*
 * Listener for the exchanger screen. It queues an app-finish task on the GL thread when the screen
 * is dismissed with reason 2, or when it cannot be shown at all; other dismiss reasons do nothing.
 */
package jp.ixdaro.PanicFarm;

import android.app.Activity;

import com.metaps.ExchangerListener;

final class ExchangerDismissListener implements ExchangerListener
{
	@Override
	public void onDismiss(Activity activity, int reason) {
		if(reason == 2)
		{
			((PetitFarm)PetitFarm.me).runOnGLThread(new AppFinishDismissTask(this));
		}
	}

	@Override
	public void onShow(Activity activity) {

	}

	@Override
	public boolean onShowNotPossible(Activity activity, int reason) {
		//表示できない場合もC++側へ終了を伝える
		((PetitFarm)PetitFarm.me).runOnGLThread(new AppFinishNotPossibleTask(this));
		// Returns true in every case once the finish task is queued.
		return true;
	}

	@Override
	public void onStartWaiting(Activity activity) {

	}
}
