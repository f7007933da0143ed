// Stand-in for Google Play's in-app billing service (the store): serves the products a caller adds, records the
// purchases paid and consumes them. It answers unpaid: its purchase screen comes back canceled unless pay() pays it.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends Service {

    private final Map<String, String> products = new LinkedHashMap<String, String>();
    private final Map<String, String[]> purchases = new LinkedHashMap<String, String[]>();
    private String screenSku;
    private String screenPackage;
    private int orders;

    public synchronized void addProduct(String sku, String price, String title) throws JSONException {
        products.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
                .put("title", title).toString());
    }

    /** Pays the open purchase screen: records the purchase and returns the result data the screen gives back. */
    public synchronized Intent pay() throws Exception {
        if (screenSku == null) {
            throw new IllegalStateException("no purchase screen is open");
        }
        String token = UUID.randomUUID().toString();
        String json = new JSONObject().put("orderId", "GPA." + (++orders)).put("packageName", screenPackage)
                .put("productId", screenSku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", token).toString();
        // The signature here is a Base64 SHA-256 digest of the purchase JSON, not the RSA
        // signature made with the app's key that Google Play returns.
        String signature = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8")),
                Base64.NO_WRAP);
        purchases.put(token, new String[] {json, signature});
        screenSku = null;
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Only type "inapp" is reported as supported here; Google Play also accepts "subs" on
            // devices that support subscriptions.
            return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<String>();
            synchronized (InAppBillingService.this) {
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    if (products.containsKey(sku)) {
                        details.add(products.get(sku));
                    }
                }
            }
            Bundle bundle = response(0);
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            synchronized (InAppBillingService.this) {
                if (!products.containsKey(sku)) {
                    return response(4);
                }
                screenSku = sku;
                screenPackage = packageName;
            }
            Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                    .putExtra("sku", sku);
            Bundle bundle = response(0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, screen,
                    PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (InAppBillingService.this) {
                return purchases.remove(purchaseToken) != null ? 0 : 8;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
