package jp.ixdaro.PanicFarm;

import static java.nio.charset.StandardCharsets.UTF_8;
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
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.appAdForce.android.AdManager;

import org.json.JSONArray;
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
    static final String OK = "[{\"value\":0},{},{\"value\":[{\"qty\":5}]}]";

    HttpServer server;
    String url;
    final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
    final Queue<String> replies = new ConcurrentLinkedQueue<String>();
    InAppBillingService store;
    ActivityController<PetitFarm> farm;
    AlertDialog seen;
    Intent paid;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verify", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] body = replies.remove().getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
        store = Robolectric.setupService(InAppBillingService.class);
        store.addProduct("gem10", "¥1,200", "10 gems");
        store.addProduct("free", "Free", "a gift");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), store.onBind(null));
        PetitFarm.mHelper = null; // a helper another test class left behind would be kept by onCreate
        farm = Robolectric.buildActivity(PetitFarm.class).setup();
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

    /** Waits for the next dialog and checks its text. */
    private AlertDialog dialog(String message) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            if (d != null && d != seen && d.isShowing()) {
                seen = d;
                assertEquals(message, shadowOf(d).getMessage().toString());
                return d;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog " + message);
    }

    /** The purchase screen closes with this result. */
    private void close(int resultCode, Intent data) {
        shadowOf(farm.get()).callOnActivityResult(
                shadowOf(farm.get()).getLastIntentSenderRequest().requestCode, resultCode, data);
    }

    /** Buys gem10 and pays; the server gives the replies; OK on the dialog; returns what the game heard. */
    private String buy(String message, String... answers) throws Exception {
        Collections.addAll(replies, answers);
        ShadowPetitFarm.calls.clear();
        PetitFarm.addPaymentProduct("u1", "gem10", 1200f, url);
        paid = store.pay();
        close(Activity.RESULT_OK, paid);
        dialog(message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return ShadowPetitFarm.await("callBack", 10000);
    }

    private static String last() {
        return ShadowPetitFarm.calls.get(ShadowPetitFarm.calls.size() - 1);
    }

    @Test
    public void setBillingMessageSetsTheThreeDialogTexts() throws Exception {
        PetitFarm.setBillingMessage("ok!", "stop!", "ng!");
        PetitFarm.successBilling(5, false);
        dialog("ok!");
        PetitFarm.cancelBilling();
        dialog("stop!");
        PetitFarm.failBilling();
        dialog("ng!");
    }

    @Test
    public void requestProductSendsEachProductWithItsNumericPrice() throws Exception {
        PetitFarm.requestProduct(new String[] {"gem10"});
        String call = last();
        assertTrue(call, call.startsWith("callBackSuccessRequestProducts(["));
        JSONObject gem = new JSONArray(call.substring(31, call.length() - 1)).getJSONObject(0);
        assertEquals("gem10 ¥1,200 10 gems 1200.0", gem.getString("productId") + " " + gem.getString("price")
                + " " + gem.getString("title") + " " + gem.getString("numericPrice"));
        PetitFarm.requestProduct(new String[] {"gem10", "gem99"});
        assertEquals("callBackFailRequestProducts()", last());
        PetitFarm.requestProduct(new String[] {"free"});
        assertEquals("callBackFailRequestProducts()", last());
    }

    @Test
    public void anUnpaidPurchaseScreenEndsInTheCancelDialog() throws Exception {
        PetitFarm.addPaymentProduct("u1", "gem10", 1200f, url);
        close(Activity.RESULT_CANCELED, null);
        dialog("canceled").cancel();
        assertEquals("callBackFailPayProduct()", ShadowPetitFarm.await("callBack", 10000));
        assertTrue(posts.isEmpty());
    }

    @Test
    public void aPaidPurchaseIsConsumedVerifiedAndDelivered() throws Exception {
        assertEquals("callBackSuccessPayProduct(5)", buy("paid", OK));
        JSONObject sent = new JSONObject(posts.get(0));
        JSONObject purchase = new JSONObject(paid.getStringExtra("INAPP_PURCHASE_DATA"));
        assertEquals("u1 gem10 1200.0", sent.get("uid") + " " + sent.get("pid") + " " + sent.get("price"));
        assertEquals(purchase.get("orderId"), sent.get("oid"));
        assertEquals(purchase.get("purchaseToken"), sent.get("tid"));
        assertEquals(paid.getStringExtra("INAPP_DATA_SIGNATURE"), sent.get("signature"));
        assertEquals(paid.getStringExtra("INAPP_PURCHASE_DATA"), sent.get("original"));
        assertTrue(Tracker.hits.stream().anyMatch(hit -> "transaction".equals(hit.get("&t"))
                && "u1".equals(hit.get("&ti")) && "1200.0".equals(hit.get("&tr"))));
        assertTrue(AdManager.calls.toString(), AdManager.calls.contains("LtvManager.a(540, {_price=5})"));
    }

    @Test
    public void theServersValueDecidesAndAReplyThatIsNotTheJsonIsSentAgain() throws Exception {
        assertEquals("callBackMaintenancePayProduct(5)", buy("paid", "[{\"value\":-2000},{},{\"value\":[{\"qty\":5}]}]"));
        assertEquals("callBackFailPayProduct()", buy("failed", "[{\"value\":-1}]"));
        assertEquals("callBackSuccessPayProduct(5)", buy("paid", "busy", OK));
        assertEquals(4, posts.size());
        assertEquals(posts.get(2), posts.get(3));
    }

    @Test
    public void aPurchaseAlreadyConsumedFailsToConsumeAndIsNotSent() throws Exception {
        buy("paid", OK);
        ShadowPetitFarm.calls.clear();
        PetitFarm.addPaymentProduct("u1", "gem10", 1200f, url);
        close(Activity.RESULT_OK, paid);
        dialog("failed").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("callBackFailPayProduct()", ShadowPetitFarm.await("callBack", 10000));
        assertEquals(1, posts.size());
    }

    @Test
    public void withoutAStoreSetupFailsAndSoDoProductsAndPurchases() throws Exception {
        farm.destroy();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BIND);
        farm = Robolectric.buildActivity(PetitFarm.class).setup();
        assertTrue(Tracker.hits.toString().contains("Billing service unavailable"));
        PetitFarm.requestProduct(new String[] {"gem10"});
        assertEquals("callBackFailRequestProducts()", last());
        PetitFarm.addPaymentProduct("u1", "gem10", 1200f, url);
        dialog("failed").cancel();
        assertEquals("callBackFailPayProduct()", ShadowPetitFarm.await("callBackFailPayProduct", 10000));
    }
}
