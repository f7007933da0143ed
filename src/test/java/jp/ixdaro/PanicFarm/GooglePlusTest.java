/*
 * Checks the game's Google+ and Games sign-in, token refresh, consent, achievements and
 * interactive post flows in a Robolectric activity. The GooglePlusManager singleton holds the
 * access token, game helper and retry type, which the tests read directly. Screens the app opens,
 * sometimes from a worker thread, are found by opened. They are answered by calling
 * onActivityResult with the matching request code, after which the game's callbacks are awaited.
 */
package jp.ixdaro.PanicFarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.games.GamesClient;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusTest {

    private static final String ACCOUNT = "taro@example.com";
    private PetitFarm activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PetitFarm.class).setup().get();
        // Clearing the shared token makes each test start without one.
        GooglePlusManager.shared().m_AccessToken = null;
        ShadowPetitFarm.calls.clear();
    }

    /** The screen the app opened next (waiting for a worker thread); its request code must match. */
    private Intent opened(int requestCode) throws InterruptedException {
        // Polls about 500 times with 10 ms sleeps, roughly five seconds, idling the main looper
        // each turn.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                assertEquals(requestCode, next.requestCode);
                return next.intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no screen opened for " + requestCode);
    }

    /** Google's account chooser answers with the account. */
    private void chooseAccount() throws InterruptedException {
        opened(GameHelper.RC_SIGN_IN);
        activity.onActivityResult(GameHelper.RC_SIGN_IN, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
    }

    private String signIn() throws InterruptedException {
        PetitFarm.gplusLogin();
        chooseAccount();
        return ShadowPetitFarm.await("callBackSuccessGplusLogin", 5000);
    }

    @Test
    public void loginSendsTokenIdAndName_signOutForgetsThem() throws Exception {
        String call = signIn();
        String token = GooglePlusManager.shared().m_AccessToken;
        assertTrue(token.endsWith(ACCOUNT));
        assertEquals("callBackSuccessGplusLogin(" + token + ", " + ACCOUNT + ", taro)", call);

        PetitFarm.gplusSignOut();
        assertFalse(GooglePlusManager.shared().m_GameHelper.isSignedIn());
        assertNull(GooglePlusManager.shared().m_AccessToken);
        // After sign-out, login opens the account chooser again instead of reusing the old
        // sign-in.
        PetitFarm.gplusLogin();
        opened(GameHelper.RC_SIGN_IN);
    }

    @Test
    public void loginCanceledOrFailed_leavesNothingToRetry() throws Exception {
        // Opening achievements while signed out starts sign-in first; canceling it is reported as
        // a login cancel.
        GooglePlusManager.openAchievements();
        opened(GameHelper.RC_SIGN_IN);
        activity.onActivityResult(GameHelper.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        PetitFarm.gplusLogin();
        opened(GameHelper.RC_SIGN_IN);
        // RESULT_FIRST_USER is 1, which appears in the failure text sign in failed: 1.
        activity.onActivityResult(GameHelper.RC_SIGN_IN, Activity.RESULT_FIRST_USER, null);
        assertEquals("[callBackCancelGplusLogin(), callBackFailGplusLogin(sign in failed: 1)]",
                ShadowPetitFarm.calls.toString());

        PetitFarm.gplusLogin();
        opened(GameHelper.RC_SIGN_IN);
        // A later attempt with another account still succeeds, and the name is again taro.
        activity.onActivityResult(GameHelper.RC_SIGN_IN, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "taro@farm.example"));
        String call = ShadowPetitFarm.await("callBackSuccessGplusLogin", 5000);
        assertEquals("callBackSuccessGplusLogin(" + GooglePlusManager.shared().m_AccessToken
                + ", taro@farm.example, taro)", call);
    }

    @Test
    public void tokenRefreshSendsNewToken_signingInFirstWhenNeeded() throws Exception {
        GooglePlusManager.updateGooglePlusToken();
        chooseAccount();
        String first = ShadowPetitFarm.await("callBackSuccessGplusLogin", 5000);
        ShadowPetitFarm.calls.clear();

        GooglePlusManager.updateGooglePlusToken();
        // Already signed in, the second refresh opens no chooser and yields a different token, so
        // the two callbacks differ.
        String second = ShadowPetitFarm.await("callBackSuccessGplusLogin", 5000);
        String token = GooglePlusManager.shared().m_AccessToken;
        assertEquals("callBackSuccessGplusLogin(" + token + ", " + ACCOUNT + ", taro)", second);
        assertNotEquals(first, second);
    }

    @Test
    public void consentScreen9001_cancelThenConsent() throws Exception {
        // An account listed in CONSENT_NEEDED makes the token fetch open the consent screen under
        // request code 9001. The finally clears the list so that later tests are unaffected.
        GoogleAuthUtil.CONSENT_NEEDED.add(ACCOUNT);
        try {
            signInExpectingConsent();
            activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
            assertEquals("[callBackCancelGplusLogin()]", ShadowPetitFarm.calls.toString());

            // The first round left the activity signed in, so the chooser is skipped this time.
            // Removing the account before answering OK lets the next fetch succeed.
            signInExpectingConsent();
            GoogleAuthUtil.CONSENT_NEEDED.remove(ACCOUNT);
            activity.onActivityResult(9001, Activity.RESULT_OK, null);
            ShadowPetitFarm.await("callBackSuccessGplusLogin", 5000);
        } finally {
            GoogleAuthUtil.CONSENT_NEEDED.clear();
        }
    }

    private void signInExpectingConsent() throws InterruptedException {
        PetitFarm.gplusLogin();
        // The account chooser is answered only when the game helper is not yet signed in.
        if (!GooglePlusManager.shared().m_GameHelper.isSignedIn()) {
            chooseAccount();
        }
        assertEquals(GoogleAuthUtil.ACTION_CONSENT, opened(9001).getAction());
    }

    @Test
    public void achievementsOpen_signingInFirstWhenNeeded() throws Exception {
        GooglePlusManager.openAchievements();
        chooseAccount();
        // The chooser's answer resumes the pending request: achievements open under 9005 and no
        // retry is left pending.
        assertEquals(GamesClient.ACTION_VIEW_ACHIEVEMENTS, opened(9005).getAction());
        assertEquals(RetryType.NONE, GooglePlusManager.shared().m_RetryType);

        GooglePlusManager.openAchievements();
        opened(9005);
    }

    @Test
    public void interactivePost() throws Exception {
        GooglePlusManager.postInteractive("t", "b");
        ShadowLooper.idleMainLooper();
        // Without the Google+ app installed nothing opens, and the calls assertion further down
        // shows no callback was made either.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        PackageInfo plus = new PackageInfo();
        plus.packageName = GooglePlusManager.GOOGLE_PLUS_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(plus);
        GooglePlusManager.postInteractive("t", "b");
        // With the app installed but no sign-in, the post fails with a sign-in prompt.
        assertEquals("[callBackFailGplusSendRequest(please sign in Google+!)]", ShadowPetitFarm.calls.toString());

        signIn();
        ShadowPetitFarm.calls.clear();
        GooglePlusManager.postInteractive("Title", "Body");
        // Once signed in, the post screen opens under request code 3, aimed at the Google+ package
        // with title and body as extras.
        Intent post = opened(3);
        assertEquals(GooglePlusManager.GOOGLE_PLUS_PACKAGE, post.getPackage());
        assertEquals("Title", post.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Body", post.getStringExtra(Intent.EXTRA_TEXT));
        activity.onActivityResult(3, Activity.RESULT_OK, null);

        GooglePlusManager.postInteractiveToPerson("Title", "Body", "42");
        // Posting to a person adds the id as a one-element recipient list.
        assertEquals("[42]", String.valueOf(opened(3).getStringArrayListExtra(
                GooglePlusManager.GOOGLE_PLUS_PACKAGE + ".RECIPIENT_IDS")));
        activity.onActivityResult(3, Activity.RESULT_CANCELED, null);
        // An OK result reports success and a canceled one reports cancel, under the callback names
        // shown.
        assertEquals("[callBackSuccessGplusSendRequest(), callBackCancelGplsSendRequest()]",
                ShadowPetitFarm.calls.toString());
    }
}
