/*
 * Checks the game's Facebook login, logout, wall post, game request and app activation hooks
 * inside a Robolectric activity. A local server plays the Graph API, recording each request as
 * method, path and sorted parameters and answering with reply. The activity's login and request
 * screens are answered by hand through answer, and the game's callbacks are read from
 * ShadowPetitFarm.calls. setUp clears the app's static Facebook flags and the current token, so
 * every test starts logged out.
 */
package jp.ixdaro.PanicFarm;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static jp.ixdaro.PanicFarm.ShadowPetitFarm.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    static final String LOGIN = "com.facebook.LOGIN";
    static final String BAD = "{\"error\":{\"message\":\"bad token\"}}";
    /**
     * Expected record of a wall post, with parameters sorted by name and %s standing for the
     * access token used.
     */
    static final String POST = "POST /me/feed access_token=%s&description=Cap&link=L&message=Hi&name=N&picture=P";
    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile because the server thread reads it while tests change it between calls.
     */
    volatile String reply = "{\"id\":\"42\",\"name\":\"Taro\"}";
    HttpServer graph;
    ActivityController<PetitFarm> controller;

    @Before
    public void setUp() throws Exception {
        // The Graph API: records "METHOD /path sorted-parameters", answers reply (400 for BAD).
        graph = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        graph.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes());
            // An empty body means the parameters travel in the query string, as for GET /me.
            String[] params = (body.isEmpty() ? ex.getRequestURI().getRawQuery() : body).split("&");
            // Sorting makes the record independent of the order the parameters were sent in.
            Arrays.sort(params);
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + String.join("&", params));
            // The 400 status is chosen by identity with the BAD constant, which tests assign
            // directly.
            ex.sendResponseHeaders(reply == BAD ? 400 : 200, reply.length());
            ex.getResponseBody().write(reply.getBytes());
            ex.close();
        });
        graph.start();
        System.setProperty("facebook.graph.url", "http://127.0.0.1:" + graph.getAddress().getPort());
        // The app keeps its Facebook state in statics: start logged out, with no login tapped.
        for (String name : new String[] {"isTappedFbLogin", "pendingPublishReauthorization"}) {
            Field field = PetitFarm.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        AccessToken.setCurrentAccessToken(null);
        AppEventsLogger.activations.clear();
        controller = Robolectric.buildActivity(PetitFarm.class).setup();
        ShadowPetitFarm.calls.clear();
    }

    @After
    public void tearDown() {
        graph.stop(0);
    }

    /** Plays the Facebook screen the app opened: checks its action, returns the result, gives what was asked. */
    private Intent answer(String action, int resultCode, Intent result) {
        Intent asked = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(action, asked.getAction());
        shadowOf(controller.get()).receiveResult(asked, resultCode, result);
        // Idling the main looper lets the result's callbacks run before the test checks them.
        ShadowLooper.idleMainLooper();
        return asked;
    }

    /**
     * Builds a login screen result: the token under access_token and the granted permissions as a
     * string list.
     */
    private static Intent login(String token, String... granted) {
        return new Intent().putExtra("access_token", token)
                .putStringArrayListExtra("permissions", new ArrayList<String>(Arrays.asList(granted)));
    }

    private static void token(String permission) {
        // Installs a current session holding token tok and one permission, as if kept from an
        // earlier launch.
        AccessToken.setCurrentAccessToken(new AccessToken("tok", Arrays.asList(permission), new Date()));
    }

    private static void postWall() {
        PetitFarm.postWall("N", "Hi", "P", "Cap", "L");
    }

    @Test
    public void fbLoginFetchesMeAndFbLogoutEndsIt() {
        PetitFarm.fbLogin();
        // The login screen is asked for basic_info and user_friends; after it returns, GET /me
        // supplies id 42 and name Taro for the success callback.
        Intent asked = answer(LOGIN, RESULT_OK, login("tok", "basic_info", "user_friends"));
        assertEquals("[basic_info, user_friends]", asked.getStringArrayListExtra("permissions").toString());
        assertEquals("callBackSuccessFbLogin(tok, 42, Taro)", await("callBackSuccessFbLogin", 5000));
        // Logged out, postWall has no token: nothing is asked, posted or called back.
        PetitFarm.fbLogout();
        postWall();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        assertEquals("[GET /me access_token=tok] [callBackSuccessFbLogin(tok, 42, Taro)]",
                requests + " " + ShadowPetitFarm.calls);
    }

    @Test
    public void fbLoginFailsOnBadMeErrorAndCancels() {
        // With BAD, GET /me answers 400 and its error message, bad token, becomes the failure
        // text.
        reply = BAD;
        PetitFarm.fbLogin();
        answer(LOGIN, RESULT_OK, login("tok", "basic_info"));
        await("callBackFailFbLogin", 5000);
        PetitFarm.fbLogin();
        // A canceled login carrying an error extra counts as a failure with that text; one with no
        // data counts as a cancel.
        answer(LOGIN, RESULT_CANCELED, new Intent().putExtra("error", "no network"));
        PetitFarm.fbLogin();
        answer(LOGIN, RESULT_CANCELED, null);
        assertEquals("[callBackFailFbLogin(bad token), callBackFailFbLogin(no network), callBackCancelFbLogin()]",
                ShadowPetitFarm.calls.toString());
    }

    @Test
    public void postWallWithPublishPermissionPostsTheFeed() {
        // The session already holds publish_actions, so no login screen opens and the feed is
        // posted at once.
        token("publish_actions");
        postWall();
        await("callBackSuccessPostWall()", 5000);
        reply = BAD;
        postWall();
        assertEquals("callBackFailPostWall(bad token)", await("callBackFailPostWall", 5000));
        // Both attempts reached the server with token tok, the failed one included.
        assertEquals(Arrays.asList(String.format(POST, "tok"), String.format(POST, "tok")), requests);
    }

    @Test
    public void postWallWithoutPublishPermissionAsksForItFirst() {
        // A session kept from an earlier launch, with no fbLogin this time: the grant still posts.
        token("basic_info");
        postWall();
        Intent asked = answer(LOGIN, RESULT_OK, login("tok2", "basic_info", "publish_actions"));
        // Only publish_actions is asked for, and the post uses tok2 from the grant instead of the
        // kept tok.
        assertEquals("[publish_actions]", asked.getStringArrayListExtra("permissions").toString());
        await("callBackSuccessPostWall()", 5000);
        assertEquals("[" + String.format(POST, "tok2") + "] [callBackSuccessPostWall()]", requests + " " + ShadowPetitFarm.calls);
    }

    @Test
    public void sendFbRequestSucceedsFailsOrCancels() {
        PetitFarm.sendFbRequest("7", "Help", "Water");
        Intent asked = answer("com.facebook.GAME_REQUEST", RESULT_OK, new Intent());
        // The request screen receives the friend id, title and message as the to, title and
        // message extras.
        assertEquals("7 Help Water", asked.getStringExtra("to") + " " + asked.getStringExtra("title") + " "
                + asked.getStringExtra("message"));
        PetitFarm.sendFbRequest("7", "Help", "Water");
        // As with login, a canceled result with error text fails, and one with no data cancels.
        answer("com.facebook.GAME_REQUEST", RESULT_CANCELED, new Intent().putExtra("error", "denied"));
        PetitFarm.sendFbRequest("7", "Help", "Water");
        answer("com.facebook.GAME_REQUEST", RESULT_CANCELED, null);
        assertEquals("[callBackSuccessSendRequest(), callBackFailSendRequest(denied), callBackCancelSendRequest()]",
                ShadowPetitFarm.calls.toString());
    }

    @Test
    public void everyResumeActivatesAppEvents() {
        // setup resumed the activity once and pause().resume() does so again, hence two
        // activations with the app id.
        controller.pause().resume();
        String appId = controller.get().getString(R.string.app_id);
        assertEquals(Arrays.asList(appId, appId), AppEventsLogger.activations);
    }
}
