/*
 * Robolectric tests of the PetitFarm activity, its web overlay and its static entry points. Each
 * test starts from an activity that is fully set up and idled, after ShadowPetitFarm.reset() and
 * with the static isBackGround and isFocusChanged flags forced to false. The tests drive
 * lifecycle, focus and key events through the ActivityController or direct calls. They read
 * results from Robolectric shadows and from the static fields PetitFarm exposes: background,
 * m_webLayout, webView and webClient. Calls into the game are checked by counting entries in
 * ShadowPetitFarm.calls.
 */
package jp.ixdaro.PanicFarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PetitFarmTest {

    ActivityController<PetitFarm> controller;
    PetitFarm farm;

    @Before
    public void start() {
        ShadowPetitFarm.reset();
        // A new process: the activity's static flags start unset.
        ReflectionHelpers.setStaticField(PetitFarm.class, "isBackGround", false);
        ReflectionHelpers.setStaticField(PetitFarm.class, "isFocusChanged", false);
        // setup() runs create, start, postCreate, resume and visible. Idling the main looper
        // afterwards runs anything the launch posted, so every test begins with those calls
        // already recorded.
        controller = Robolectric.buildActivity(PetitFarm.class).setup();
        farm = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private int count(String call) {
        int n = 0;
        // The loop reads a copy of the shared list, so a call recorded while it counts cannot
        // disturb the iteration.
        for (String c : new ArrayList<String>(ShadowPetitFarm.calls)) {
            n += c.equals(call) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void launchMakesTheViewsAndEachResumeTellsTheGame() {
        // The EGL chooser is private, so its sizes are read by reflection. The expected config is
        // RGB 5-6-5 with no alpha, a 16-bit depth buffer and an 8-bit stencil.
        Object chooser = ReflectionHelpers.getField(farm.mGLSurfaceView, "mEGLConfigChooser");
        for (String[] size : new String[][] {{"mRedSize", "5"}, {"mGreenSize", "6"}, {"mBlueSize", "5"},
                {"mAlphaSize", "0"}, {"mDepthSize", "16"}, {"mStencilSize", "8"}}) {
            // The field name is the assertion message, so a failure says which size differs.
            assertEquals(size[0], Integer.parseInt(size[1]), (int) ReflectionHelpers.getField(chooser, size[0]));
        }
        ViewGroup content = farm.findViewById(android.R.id.content);
        // Order matters here because later children draw on top: the GL view, then the gray
        // background, then the web layout, then the ad layout.
        assertEquals(Arrays.asList(farm.mGLSurfaceView, PetitFarm.background, PetitFarm.m_webLayout,
                AdMobManager.getInstance().getLayout()), childrenOf(content));
        assertEquals(View.INVISIBLE, PetitFarm.background.getVisibility());
        assertEquals(farm.getResources().getColor(R.color.gray),
                ((ColorDrawable) PetitFarm.background.getBackground()).getColor());
        // setup() resumed the activity once, so each of these calls is counted once.
        assertEquals(1, count("notifyApplicationDidBecomeActive()"));
        assertEquals(1, count("resumeBackgroundMusic()"));

        // Back from the background: the music waits for the window focus, and comes once.
        controller.pause().resume();
        // The resume notifies the game at once, but the music count stays at 1 until the window
        // focus comes back.
        assertEquals(2, count("notifyApplicationDidBecomeActive()"));
        assertEquals(1, count("resumeBackgroundMusic()"));
        controller.windowFocusChanged(true);
        controller.windowFocusChanged(true);
        // Two focus gains in a row take the count from 1 to 2, not 3.
        assertEquals(2, count("resumeBackgroundMusic()"));

        controller.pause().stop().destroy();
        assertNull(PetitFarm.mHelper);
    }

    private static List<View> childrenOf(ViewGroup group) {
        List<View> children = new ArrayList<View>();
        for (int i = 0; i < group.getChildCount(); i++) {
            children.add(group.getChildAt(i));
        }
        return children;
    }

    @Test
    public void localeOverridesAndDeviceInfo() {
        // With no override set, the language comes from the default Locale.
        assertEquals(Locale.getDefault().getLanguage(), PetitFarm.getLanguageCode());
        PetitFarm.setSocialLanguage("ja");
        PetitFarm.setSocialCountry("JP");
        PetitFarm.setSocialLanguage("");
        PetitFarm.setSocialCountry(null);
        // The empty language and the null country did not replace the earlier "ja" and "JP".
        assertEquals("ja", PetitFarm.getLanguageCode());
        assertEquals("JP", PetitFarm.getCountryCode());
        assertEquals(android.os.Build.MODEL, PetitFarm.getDeviceInfo());
    }

    @Test
    public void launchUrlStartsAViewIntent() {
        PetitFarm.launchUrl("https://example.com/news");
        // The view intent is only recorded after the main looper runs.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(farm).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/news"), intent.getData());
    }

    @Test
    public void powerLongPressTellsTheGame() {
        // A repeat count of 1 and FLAG_LONG_PRESS make this the long-press form of a power key
        // down.
        KeyEvent press = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER, 1, 0, 0, 0,
                KeyEvent.FLAG_LONG_PRESS);
        farm.onKeyDown(KeyEvent.KEYCODE_POWER, press);
        assertEquals(1, count("notifyPowerKeyLongPress()"));
    }

    @Test
    public void webOverlayOpensRoutesLinksAndCloses() {
        // A sound effect volume of 0.25 is stored in the Cocos2dx preferences; the close sound
        // checked at the end must use it.
        farm.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putFloat("volumeSe", 0.25f).commit();
        final ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
        // Every media source reports a 300 ms duration with no preparation delay. The create
        // listener keeps the shadow of the player the close sound uses.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = shadow);

        PetitFarm.addWebView("https://example.com/help", 5f);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, PetitFarm.background.getVisibility());
        assertEquals("https://example.com/help", shadowOf(PetitFarm.webView).getLastLoadedUrl());
        Button close = (Button) PetitFarm.m_webLayout.getChildAt(1);
        assertEquals("\u00d7", close.getText().toString());
        float density = farm.getResources().getDisplayMetrics().density;
        // The close button is 45 dp, truncated to pixels; for example, a density of 2.0 gives 90.
        assertEquals((int) (45.0 * density), close.getLayoutParams().width);
        // A requested scale of 5 ends as a webViewScale of 1.0.
        assertEquals(1.0f, PetitFarm.webViewScale, 0f);

        // Three routes are checked: mailto opens an ACTION_SENDTO activity, a Play Store link
        // opens ACTION_VIEW outside, and any other link loads in the overlay and starts nothing.
        PetitFarm.webClient.shouldOverrideUrlLoading(PetitFarm.webView, "mailto:help@example.com");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(farm).getNextStartedActivity().getAction());
        PetitFarm.webClient.shouldOverrideUrlLoading(PetitFarm.webView, "https://play.google.com/x");
        assertEquals(Intent.ACTION_VIEW, shadowOf(farm).getNextStartedActivity().getAction());
        PetitFarm.webClient.shouldOverrideUrlLoading(PetitFarm.webView, "https://example.com/next");
        assertEquals("https://example.com/next", shadowOf(PetitFarm.webView).getLastLoadedUrl());
        assertNull(shadowOf(farm).getNextStartedActivity());
        // No mail app: the mail link opens nothing, and the app goes on.
        shadowOf(farm.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException. The assertion shows the link handler absorbs it.
        PetitFarm.webClient.shouldOverrideUrlLoading(PetitFarm.webView, "mailto:help@example.com");
        assertNull(shadowOf(farm).getNextStartedActivity());
        // A redirect starts a second page before the first finishes: one finish closes every loading dialog.
        PetitFarm.webClient.onPageStarted(PetitFarm.webView, "https://example.com/r", null);
        PetitFarm.webClient.onPageStarted(PetitFarm.webView, "https://example.com/next", null);
        PetitFarm.webClient.onPageFinished(PetitFarm.webView, "https://example.com/next");
        // Two starts and one finish: the first dialog shown must already be closed.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());

        // The page closes the overlay through its "coop" bridge, as the close button does.
        ((BrowserCoop) shadowOf(PetitFarm.webView).getJavascriptInterface("coop")).close();
        ShadowLooper.idleMainLooper();
        assertEquals(0, PetitFarm.m_webLayout.getChildCount());
        assertEquals(View.INVISIBLE, PetitFarm.background.getVisibility());
        // After closing, focus returns to the GL view, so the next back press is handled by the
        // activity: it returns true and tells the game once that the interstitial was dismissed.
        assertTrue(farm.mGLSurfaceView.isFocused());
        assertTrue(farm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, count("callBackInterstitialDismiss()"));
        // The close played a sound that is started and set to the stored 0.25 volume.
        assertEquals(ShadowMediaPlayer.State.STARTED, played[0].getState());
        assertEquals(0.25f, played[0].getLeftVolume(), 0f);
    }

    @Test
    public void backStepsThroughTheOverlayHistoryClosesItThenGoesOn() {
        PetitFarm.addWebView("https://example.com/a", 0.5f);
        ShadowLooper.idleMainLooper();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(PetitFarm.webView).setCanGoBack(true);
        // While the page has history, back goes back one page, returns false and leaves both
        // overlay children in place.
        assertFalse(farm.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(PetitFarm.webView).getGoBackInvocations());
        assertEquals(2, PetitFarm.m_webLayout.getChildCount());

        shadowOf(PetitFarm.webView).setCanGoBack(false);
        // With no history left, the same back press closes the overlay instead.
        farm.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(0, PetitFarm.m_webLayout.getChildCount());
        assertEquals(View.INVISIBLE, PetitFarm.background.getVisibility());
        assertTrue(farm.mGLSurfaceView.isFocused());
        // Closed, back is the activity's again.
        assertTrue(farm.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }
}
