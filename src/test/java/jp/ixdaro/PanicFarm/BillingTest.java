/*
 * Drives the game activity's in-app purchase flow against a Robolectric store service and a local
 * HTTP verification server, and checks which game callbacks result. Before each test the server is
 * started, the store's binder is bound and the activity is built. buy queues server answers,
 * starts a purchase, hands the store's paid intent back as the purchase screen's result and clicks
 * OK on the dialog. The server takes its answers from replies in order and records each posted
 * body in posts for later asserts.
 */
package jp.ixdaro.PanicFarm;

import static java.nio.charset.StandardCharsets.UTF_8;
import static jp.ixdaro.PanicFarm.ShadowPetitFarm.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.google.analytics.tracking.android.Tracker;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.appAdForce.android.AdManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    /**
     * A verification answer that succeeds. The first element's value 0 picks the outcome, and the
     * third element's qty 5 is the amount passed on, as in callBackSuccessPayProduct(5); tests
     * swap the value to reach other outcomes.
     */
    static final String OK = "[{\"value\":0},{},{\"value\":[{\"qty\":5}]}]";

    HttpServer server;
    String url;
    /**
     * Both lists are filled or drained on the server's thread while the test thread reads them,
     * hence the synchronized wrappers.
     */
    final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
    final List<String> replies = Collections.synchronizedList(new ArrayList<String>());
    InAppBillingService store;
    ActivityController<PetitFarm> farm;
    AlertDialog seen;
    Intent paid;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verify", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            // Each request takes the oldest queued answer, so a test must queue one answer per
            // post it expects.
            byte[] body = replies.remove(0).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
        store = Robolectric.setupService(InAppBillingService.class);
        store.addProduct("gem10", "¥1,200", "10 gems");
        // Routes the billing bind intent aimed at the store package to the store's binder, so the
        // activity connects to it during setup.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), store.onBind(null));
        PetitFarm.mHelper = null; // a helper another test class left behind would be kept by onCreate
        farm = Robolectric.buildActivity(PetitFarm.class).setup();
        // These are the dialog messages that dialog() compares against.
        PetitFarm.setBillingMessage("paid", "canceled", "failed");
        ShadowPetitFarm.calls.clear(); // the shadow's @Resetter is not called between tests
        Tracker.hits.clear();
        AdManager.calls.clear();
    }

    @After
    public void stop() {
        farm.destroy();
        server.stop(0);
    }

    /** The next dialog, its text checked. */
    private AlertDialog dialog(String message) throws InterruptedException {
        // Polls about 1000 times with a 10 ms sleep, roughly ten seconds, idling the main looper
        // each turn so that posted work and dialogs can appear.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Skipping the dialog returned last time makes consecutive calls wait for a new dialog
            // instead of matching the same one twice.
            if (d != null && d != seen && d.isShowing()) {
                seen = d;
                assertEquals(message, shadowOf(d).getMessage().toString());
                return d;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog " + message);
    }

    private void close(int resultCode, Intent data) {
        // Delivers the result under the request code of the latest IntentSender request, as if the
        // purchase screen had closed.
        shadowOf(farm.get()).callOnActivityResult(
                shadowOf(farm.get()).getLastIntentSenderRequest().requestCode, resultCode, data);
    }

    /** Buys gem10 and pays; the server answers; OK on the dialog: what the game heard. */
    private String buy(String message, String... answers) throws Exception {
        Collections.addAll(replies, answers);
        ShadowPetitFarm.calls.clear();
        PetitFarm.addPaymentProduct("u1", "gem10", 1200f, url);
        // The store completes the payment and returns the result intent whose purchase data and
        // signature later asserts read.
        paid = store.pay();
        close(Activity.RESULT_OK, paid);
        dialog(message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return await("callBack", 10000);
    }

    private static String last() {
        return ShadowPetitFarm.calls.get(ShadowPetitFarm.calls.size() - 1);
    }

    @Test
    public void requestProductSendsEachProductWithItsNumericPriceOrFails() throws Exception {
        // The price text ¥1,200 comes back unchanged with numericPrice 1200.0 beside it.
        PetitFarm.requestProduct(new String[] {"gem10"});
        assertEquals("callBackSuccessRequestProducts([{\"productId\":\"gem10\",\"type\":\"inapp\",\"price\":\"¥1,200\","
                + "\"title\":\"10 gems\",\"numericPrice\":\"1200.0\"}])", last());
        // One unknown id among the requested products, gem99 here, turns the whole request into
        // the failure callback.
        PetitFarm.requestProduct(new String[] {"gem10", "gem99"});
        assertEquals("callBackFailRequestProducts()", last());
    }

    @Test
    public void anUnpaidPurchaseScreenEndsInTheCancelDialog() throws Exception {
        PetitFarm.addPaymentProduct("u1", "gem10", 1200f, url);
        close(Activity.RESULT_CANCELED, null);
        dialog("canceled").cancel();
        assertEquals("callBackFailPayProduct()", await("callBack", 10000));
    }

    @Test
    public void aPaidPurchaseIsConsumedVerifiedAndDeliveredOnce() throws Exception {
        assertEquals("callBackSuccessPayProduct(5)", buy("paid", OK));
        String original = paid.getStringExtra("INAPP_PURCHASE_DATA");
        JSONObject purchase = new JSONObject(original);
        // The verification post carries the user and product ids, the price as 1200.0, the order
        // id and token from the purchase data, the signature and the raw purchase data.
        assertEquals(new JSONObject().put("uid", "u1").put("pid", "gem10").put("price", "1200.0")
                .put("oid", purchase.get("orderId")).put("tid", purchase.get("purchaseToken"))
                .put("signature", paid.getStringExtra("INAPP_DATA_SIGNATURE")).put("original", original).toString(),
                posts.get(0));
        assertTrue(Tracker.hits.toString().contains("&tr=1200.0"));
        // Analytics gets the 1200.0 revenue, while the ad manager gets the server's qty 5 as
        // _price.
        assertTrue(AdManager.calls.contains("LtvManager.a(540, {_price=5})"));
        // consumed: handed in again, it fails to consume and is not sent
        ShadowPetitFarm.calls.clear();
        // The same paid intent again: it was consumed the first time, so this ends in the failed
        // dialog with no second post.
        PetitFarm.addPaymentProduct("u1", "gem10", 1200f, url);
        close(Activity.RESULT_OK, paid);
        dialog("failed").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("callBackFailPayProduct()", await("callBack", 10000));
        assertEquals(1, posts.size());
    }

    @Test
    public void theServersValueDecidesAndAReplyThatIsNotTheJsonIsSentAgain() throws Exception {
        // Value -2000 gives the maintenance callback with qty 5, and value -1 gives failure. The
        // non-JSON answer busy makes the game post again, and the following OK then succeeds. That
        // makes 1 + 1 + 2 = 4 posts, the last two with identical bodies.
        assertEquals("callBackMaintenancePayProduct(5)", buy("paid", OK.replace(":0", ":-2000")));
        assertEquals("callBackFailPayProduct()", buy("failed", "[{\"value\":-1}]"));
        assertEquals("callBackSuccessPayProduct(5)", buy("paid", "busy", OK));
        assertEquals(4, posts.size());
        assertEquals(posts.get(2), posts.get(3));
    }

    @Test
    public void withoutAStoreSetupFailsAndSoDoProductsAndPurchases() throws Exception {
        // Rebuilds the activity with the billing bind action unbindable, so store setup fails from
        // the start.
        farm.destroy();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BIND);
        farm = Robolectric.buildActivity(PetitFarm.class).setup();
        assertTrue(Tracker.hits.toString().contains("Billing service unavailable"));
        PetitFarm.requestProduct(new String[] {"gem10"});
        assertEquals("callBackFailRequestProducts()", last());
        PetitFarm.addPaymentProduct("u1", "gem10", 1200f, url);
        // Without a store the purchase goes straight to the failed dialog, with no purchase screen
        // to close.
        dialog("failed").cancel();
        assertEquals("callBackFailPayProduct()", await("callBackFailPay", 10000));
    }
}
