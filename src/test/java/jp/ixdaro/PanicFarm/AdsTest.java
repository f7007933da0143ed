/*
 * Drives PetitFarm under Robolectric to check its ad, reward, finish-screen, analytics and push
 * glue. The SDK classes used here record their calls in static lists, and ShadowPetitFarm records
 * the callbacks the game receives; these lists outlive a test, so they are cleared before each one
 * and the switches the tests flip are restored after. Most tests compare the recorded calls as
 * strings after idling the main looper.
 */
package jp.ixdaro.PanicFarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.metaps.Exchanger;
import com.urbanairship.push.c;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import jp.appAdForce.android.AdManager;
import net.metaps.sdk.Factory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void clearServices() {
        AdView.calls.clear();
        InterstitialAd.calls.clear();
        Factory.calls.clear();
        AdManager.calls.clear();
        EasyTracker.calls.clear();
    }

    @After
    public void restoreServices() {
        InterstitialAd.noAd = false;
        c.b().h().on = true;
        // loadInterstitial builds a new ad only when none is held, so releasing it gives the next
        // test a fresh one.
        AdMobManager.getInstance().releaseInterstitial();
    }

    private static ActivityController<PetitFarm> start() {
        ActivityController<PetitFarm> farm = Robolectric.buildActivity(PetitFarm.class).setup();
        // Drops what activity startup recorded, so each test sees only its own calls.
        ShadowPetitFarm.calls.clear();
        Tracker.hits.clear();
        return farm;
    }

    private static String game() {
        // Runs callbacks posted to the main looper before reading what the game received.
        ShadowLooper.idleMainLooper();
        return ShadowPetitFarm.calls.toString();
    }

    @Test
    public void bannerShowsAndHidesOnce() {
        start();
        LinearLayout bottom = AdMobManager.getInstance().getLayout();
        PetitFarm.showBanner();
        // The second call does nothing, since showBanner posts only while the layout has no child.
        PetitFarm.showBanner();
        assertEquals(1, bottom.getChildCount());
        assertTrue(bottom.getChildAt(0) instanceof AdView);
        PetitFarm.hideBanner();
        PetitFarm.hideBanner();
        assertEquals(0, bottom.getChildCount());
        // Expected: one load, one resume for the shown banner and one pause for the hidden one.
        assertEquals("[loadAd(AdRequest[]), resume(), pause()]", AdView.calls.toString());
    }

    @Test
    public void interstitialShowsClosesOrFindsNoAd() {
        start();
        PetitFarm.showInterstitial();
        assertEquals("[callBackInterstitialReceived()]", game());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        assertEquals("[callBackInterstitialReceived(), callBackInterstitialDismiss()]", game());
        // With no ad to serve, the game hears a failure and no ad is shown.
        InterstitialAd.noAd = true;
        PetitFarm.showInterstitial();
        assertEquals("[callBackInterstitialReceived(), callBackInterstitialDismiss(), callBackInterstitialFailed()]", game());
        InterstitialAd.noAd = false;
        PetitFarm.showInterstitial();
        assertTrue(game().endsWith("callBackInterstitialFailed(), callBackInterstitialReceived()]"));
        // Each show loads a new request; the middle load, which found no ad, has no show after it.
        assertEquals("[loadAd(AdRequest[emulator]), show(), loadAd(AdRequest[emulator]), loadAd(AdRequest[emulator]), show()]",
                InterstitialAd.calls.toString());
    }

    @Test
    public void rewardCompletesOnNextResumeOnce() {
        ActivityController<PetitFarm> farm = start();
        PetitFarm.showReward("app1", "user1");
        // The offer wall launch is the third call recorded by Factory.
        assertEquals("launchOfferWall(app1, user1)", Factory.calls.get(2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        farm.pause().resume();
        farm.pause().resume();
        // Two pause and resume cycles after the offer wall give only one completion callback.
        assertEquals(1, ShadowPetitFarm.calls.stream().filter(s -> s.equals("callBackShowRewardCompleted()")).count());
    }

    @Test
    public void finishScreenReportsFinishOrCannotShow() {
        start();
        PetitFarm.showFinishScreen();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button closes the screen without telling the game.
        assertEquals("[]", game());
        PetitFarm.showFinishScreen();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("[callBackMetapsAppFinish()]", game());
        Exchanger.appKey = null;
        PetitFarm.showFinishScreen();
        // With no app key, the finish is reported without a dialog to click.
        assertEquals("[callBackMetapsAppFinish(), callBackMetapsAppFinish()]", game());
    }

    @Test
    public void resumeReportsToMetapsAndFoxPauseEndsSession() {
        ShadowPetitFarm.values.put("getMetapsAppId", "app1");
        start().pause().resume();
        // Setup's resume and the explicit one each initialize Metaps and run the install report.
        assertEquals("[initialize(app1, 0), runInstallReport(), initialize(app1, 0), runInstallReport()]",
                Factory.calls.toString());
        assertEquals("[AdManager.a(petitfarm://), AnalyticsManager.a(PetitFarm), AnalyticsManager.b(PetitFarm), "
                + "AnalyticsManager.a(PetitFarm)]", AdManager.calls.toString());
    }

    @Test
    public void analyticsHitsCarryTheirValues() {
        ActivityController<PetitFarm> farm = start();
        PetitFarm.setUserDimension("u42");
        PetitFarm.sendEvent("farm", "harvest", "corn", 3L);
        PetitFarm.sendView("Shop");
        PetitFarm.sendException("boom", true);
        Map<String, String> event = Tracker.hits.get(0), view = Tracker.hits.get(1), error = Tracker.hits.get(2);
        // The hit keys are analytics hit parameters: type, event category, action, label and
        // value, and custom dimension 1 for the user.
        assertEquals(Arrays.asList("event", "farm", "harvest", "corn", "3", "u42"), Arrays.asList(event.get("&t"),
                event.get("&ec"), event.get("&ea"), event.get("&el"), event.get("&ev"), event.get("&cd1")));
        assertEquals(Arrays.asList("appview", "Shop"), Arrays.asList(view.get("&t"), view.get("&cd")));
        // A fatal exception is sent with &exf set to 1.
        assertEquals(Arrays.asList("exception", "boom", "1"), Arrays.asList(error.get("&t"), error.get("&exd"), error.get("&exf")));
        farm.pause().stop().start().resume();
        // Only start and stop reach EasyTracker; the pause and resume in between add nothing.
        assertEquals("[activityStart(PetitFarm), activityStop(PetitFarm), activityStart(PetitFarm)]",
                EasyTracker.calls.toString());
    }

    @Test
    public void pushRegistrationSendsApidAndTags() {
        // Starting from no APID, the id found after setup must have reached the game.
        c.b().apid = null;
        Robolectric.buildActivity(PetitFarm.class).setup();
        String apid = c.b().k();
        assertNotNull(apid);
        assertTrue(ShadowPetitFarm.calls.contains("setAPID(" + apid + ")"));
        // Registration tags the device with its locale's country and language and with android.
        assertEquals(new HashSet<String>(Arrays.asList("country_" + Locale.getDefault().getCountry(),
                "language_" + Locale.getDefault().getLanguage(), "android")), c.b().tags);
    }

    @Test
    public void pushOffOrEmptyIdSendsNothing() {
        PetitFarm farm = start().get();
        Intent registered = new Intent(c.ACTION_REGISTRATION_FINISHED).setClass(farm, IntentReceiver.class);
        // With push turned off, the relayed registration sends nothing to the game.
        c.b().h().on = false;
        farm.sendBroadcast(registered);
        assertEquals("[]", game());
        c.b().h().on = true;
        // An empty APID is not passed on either; only a non-empty one reaches setAPID.
        c.b().apid = "";
        farm.sendBroadcast(registered);
        assertEquals("[]", game());
        c.b().apid = "id1";
        farm.sendBroadcast(registered);
        assertEquals("[setAPID(id1)]", game());
    }
}
