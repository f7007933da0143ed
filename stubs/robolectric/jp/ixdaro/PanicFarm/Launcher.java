// Stand-in for the Android host: starts PetitFarm in Robolectric through create, start, resume and
// window focus, with the stand-ins present on the device, and prints what the game stand-in received.
// Run: mvn -q test -Dtest=Launcher
package jp.ixdaro.PanicFarm;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() {
        InAppBillingService store = Robolectric.setupService(InAppBillingService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), store.onBind(null));
        Robolectric.buildActivity(PetitFarm.class).setup().windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        System.out.println("PetitFarm started; the game received:");
        for (String call : ShadowPetitFarm.calls) {
            System.out.println("  " + call);
        }
    }
}
