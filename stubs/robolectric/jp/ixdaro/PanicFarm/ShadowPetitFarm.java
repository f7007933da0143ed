// Stand-in for the native game (the C++ side of PetitFarm, library "game"): a Robolectric shadow that
// receives PetitFarm's native calls. Each callback is logged under the tag "game" and kept in call order;
// each getter returns what whoever plays the game has set in values.
package jp.ixdaro.PanicFarm;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@Implements(PetitFarm.class)
public class ShadowPetitFarm extends ShadowActivity {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

    /** A new game: forgets the calls and the values set. Tests call it before they start the activity. */
    public static void reset() {
        calls.clear();
        values.clear();
    }

    private static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String text = call.append(')').toString();
        Log.i("game", text);
        calls.add(text);
    }

    /** Runs the main looper until a call starting with prefix is recorded, and returns it. */
    public static String await(String prefix, long millis) {
        // Counted, not clocked: Robolectric's clock stands still in this package.
        for (long waited = 0; waited < millis; waited += 10) {
            ShadowLooper.idleMainLooper();
            synchronized (calls) {
                for (String call : calls) {
                    if (call.startsWith(prefix)) {
                        return call;
                    }
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new AssertionError("the game was not called: " + prefix + " in " + calls);
    }

    @Implementation
    protected static String getMetapsUserId() {
        return (String) values.get("getMetapsUserId");
    }

    @Implementation
    protected static String getMetapsAppId() {
        return (String) values.get("getMetapsAppId");
    }

    @Implementation
    protected static String getMetapsAppKey() {
        return (String) values.get("getMetapsAppKey");
    }

    @Implementation
    protected static int getMetapsSdkMode() {
        Object value = values.get("getMetapsSdkMode");
        // An unset mode gives 0 and an unset string getter null; every getter's value comes only
        // from what a test has put in values.
        return value == null ? 0 : (Integer) value;
    }

    /**
     * This and each callback below only records its name and arguments, so nothing else in the
     * game changes.
     */
    @Implementation
    protected static void callBackErrorShowFullScreen() {
        record("callBackErrorShowFullScreen");
    }

    @Implementation
    protected static void callBackShowRewardCompleted() {
        record("callBackShowRewardCompleted");
    }

    @Implementation
    protected static void callBackInterstitialReceived() {
        record("callBackInterstitialReceived");
    }

    @Implementation
    protected static void callBackInterstitialFailed() {
        record("callBackInterstitialFailed");
    }

    @Implementation
    protected static void callBackInterstitialDismiss() {
        record("callBackInterstitialDismiss");
    }

    @Implementation
    protected static void callBackMetapsAppFinish() {
        record("callBackMetapsAppFinish");
    }

    @Implementation
    protected static void callBackFeildConnection(String data) {
        record("callBackFeildConnection", data);
    }

    @Implementation
    protected static void callBackSuccessConnection(String data) {
        record("callBackSuccessConnection", data);
    }

    @Implementation
    protected static void callBackDownloadImage(boolean result) {
        record("callBackDownloadImage", result);
    }

    @Implementation
    protected static void notifyPowerKeyLongPress() {
        record("notifyPowerKeyLongPress");
    }

    @Implementation
    protected static String getMyUserId() {
        return (String) values.get("getMyUserId");
    }

    @Implementation
    protected static void notifyApplicationDidBecomeActive() {
        record("notifyApplicationDidBecomeActive");
    }

    @Implementation
    protected static void callBackFailFbLogin(String error) {
        record("callBackFailFbLogin", error);
    }

    @Implementation
    protected static void callBackSuccessFbLogin(String accessToken, String userName, String userFacebookId) {
        record("callBackSuccessFbLogin", accessToken, userName, userFacebookId);
    }

    @Implementation
    protected static void callBackCancelFbLogin() {
        record("callBackCancelFbLogin");
    }

    @Implementation
    protected static void callBackSuccessSendRequest() {
        record("callBackSuccessSendRequest");
    }

    @Implementation
    protected static void callBackFailSendRequest(String error) {
        record("callBackFailSendRequest", error);
    }

    @Implementation
    protected static void callBackCancelSendRequest() {
        record("callBackCancelSendRequest");
    }

    @Implementation
    protected static void callBackSuccessPostWall() {
        record("callBackSuccessPostWall");
    }

    @Implementation
    protected static void callBackFailPostWall(String error) {
        record("callBackFailPostWall", error);
    }

    @Implementation
    protected static void callBackSuccessGplusLogin(String accessToken, String userName, String userFacebookId) {
        record("callBackSuccessGplusLogin", accessToken, userName, userFacebookId);
    }

    @Implementation
    protected static void callBackFailGplusLogin(String error) {
        record("callBackFailGplusLogin", error);
    }

    @Implementation
    protected static void callBackCancelGplusLogin() {
        record("callBackCancelGplusLogin");
    }

    @Implementation
    protected static void callBackMaintenancePayProduct(int basePrice) {
        record("callBackMaintenancePayProduct", basePrice);
    }

    @Implementation
    protected static void callBackSuccessPayProduct(int basePrice) {
        record("callBackSuccessPayProduct", basePrice);
    }

    @Implementation
    protected static void callBackFailPayProduct() {
        record("callBackFailPayProduct");
    }

    @Implementation
    protected static void callBackSuccessGplusSendRequest() {
        record("callBackSuccessGplusSendRequest");
    }

    @Implementation
    protected static void callBackFailGplusSendRequest(String error) {
        record("callBackFailGplusSendRequest", error);
    }

    @Implementation
    protected static void callBackCancelGplsSendRequest() {
        record("callBackCancelGplsSendRequest");
    }

    @Implementation
    protected static void resumeBackgroundMusic() {
        record("resumeBackgroundMusic");
    }

    @Implementation
    protected static void callBackSuccessRequestProducts(String data) {
        record("callBackSuccessRequestProducts", data);
    }

    @Implementation
    protected static void callBackFailRequestProducts() {
        record("callBackFailRequestProducts");
    }

    @Implementation
    protected static void setAPID(String apid) {
        record("setAPID", apid);
    }
}
