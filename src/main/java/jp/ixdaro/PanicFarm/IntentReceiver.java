package jp.ixdaro.PanicFarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.c;

/**
 * Receives the push service's broadcasts. When registration finishes, the activity is told to
 * forward the new APID through a broadcast of the package name plus APID_UPDATED_ACTION.
 */
public class IntentReceiver extends BroadcastReceiver {

    public static final String APID_UPDATED_ACTION = ".APID_UPDATED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (c.ACTION_REGISTRATION_FINISHED.equals(intent.getAction())) {
            context.sendBroadcast(new Intent(com.urbanairship.k.b() + APID_UPDATED_ACTION));
        }
    }
}
