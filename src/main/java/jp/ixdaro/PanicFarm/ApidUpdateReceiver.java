/*
 * Broadcast receiver that, whenever it receives an intent, asks the PetitFarm instance it was
 * built with to refresh its apid field.
 */
package jp.ixdaro.PanicFarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ApidUpdateReceiver extends BroadcastReceiver {
    final PetitFarm farm;

    ApidUpdateReceiver(PetitFarm f) {
        farm = f;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        farm.updateApidField();
    }
}
