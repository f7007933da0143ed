/*
 * Shows the exchanger finish screen with PetitFarm.finishListener, passing false as the last
 * argument.
 */
package jp.ixdaro.PanicFarm;

import com.metaps.Exchanger;

final class FinishScreenTask implements Runnable
{
	@Override
	public void run()
	{
		Exchanger.showFinishScreen(PetitFarm.me, PetitFarm.finishListener, false);
	}
}
