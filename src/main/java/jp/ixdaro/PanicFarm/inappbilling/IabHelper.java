/*
 * Talks to Google Play's billing service for in-app products. startSetup binds the service and,
 * once connected, checks version 3 support; only that success sets mSetupDone, which the purchase,
 * inventory and consume calls check first. A purchase runs in two halves: launchPurchaseFlow
 * stores the request code and listener and starts the store screen, and handleActivityResult, fed
 * by the activity, matches the code and reports once. queryInventory blocks on the service, while
 * consume makes its call on its own thread and posts the result to the main thread. dispose
 * unbinds and clears the state.
 */
package jp.ixdaro.PanicFarm.inappbilling;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

/**
 * The app's client of Google Play's in-app billing service (version 3 API), for in-app products.
 */
public class IabHelper
{
	/**
	 * Codes 0 to 3 come from the store; the negative ones are the helper's own, so the two never
	 * collide.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	static final int IABHELPER_BAD_RESPONSE = -1002;
	static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	static final int IABHELPER_NOT_SET_UP = -1008;

	static final String TAG = "IabHelper";
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String RESPONSE_CODE = "RESPONSE_CODE";

	/**
	 * The application context, so the helper keeps no reference to the activity it was given.
	 */
	final Context mContext;
	boolean mDebugLog;
	boolean mSetupDone;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;

	/**
	 * The purchase in flight; the listener is null when none is pending, and handleActivityResult
	 * clears it before reporting.
	 */
	int mRequestCode;
	PurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx)
	{
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable)
	{
		mDebugLog = enable;
	}

	void logDebug(String msg)
	{
		if (mDebugLog) Log.d(TAG, msg);
	}

	/**
	 * Binds the store's billing service and tells the listener whether it supports in-app
	 * products.
	 */
	public void startSetup(final OnPurchaseFinishedListener listener)
	{
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				// The setup result is reported from the connection callback, so startSetup returns
				// before the listener hears of success.
				listener.onPurchaseFinished(checkBillingSupported());
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Losing the service clears setup, so later calls report not set up until a new
				// connection passes the check again.
				mService = null;
				mSetupDone = false;
			}
		};

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// A failed bind leaves nothing to unbind, so the connection is dropped and the listener
		// hears code 3 right away.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onPurchaseFinished(new PurchaseResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	PurchaseResult checkBillingSupported()
	{
		if (mService == null) {
			return new PurchaseResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
		}
		try {
			int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new PurchaseResult(response, "Error checking for billing v3 support.");
			}
		} catch (RemoteException e) {
			return new PurchaseResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
		}
		mSetupDone = true;
		logDebug("In-app billing version 3 supported for " + mContext.getPackageName());
		return new PurchaseResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
	}

	public void dispose()
	{
		mSetupDone = false;
		// Unbinds only when a bind succeeded; since the connection is nulled after, a second
		// dispose does not unbind again.
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * Gets the store's buy intent for the product and starts its purchase screen for result.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseFinishedListener listener)
	{
		if (!mSetupDone) {
			listener.onPurchaseFinished(new PurchaseResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up."), null);
			return;
		}
		try {
			// The last argument is an empty developer payload.
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onPurchaseFinished(new PurchaseResult(response, "Unable to buy item " + sku + "."), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
			// Stored before the screen starts, so handleActivityResult can match the result to
			// this flow.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			mPurchaseListener = null;
			listener.onPurchaseFinished(new PurchaseResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onPurchaseFinished(new PurchaseResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
		}
	}

	/**
	 * Takes the purchase screen's result. Returns false for any other request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// False lets the caller pass other results on; the listener is taken and cleared first, so
		// each flow reports only once.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		PurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;

		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onPurchaseFinished(new PurchaseResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
			return true;
		}
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		// With no data the response counts as bad; a missing RESPONSE_CODE extra counts as OK.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
			// A response of 0 that still failed, for example RESULT_OK with no purchase data, is
			// reported as -1002; a store code such as 7 is passed through as is.
			listener.onPurchaseFinished(new PurchaseResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_BAD_RESPONSE : response,
					"Problem purchasing item."), null);
			return true;
		}
		try {
			Purchase purchase = new Purchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
			listener.onPurchaseFinished(new PurchaseResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} catch (JSONException e) {
			listener.onPurchaseFinished(new PurchaseResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
		}
		return true;
	}

	/**
	 * When querySkuDetails, the details of moreSkus.
	 */
	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException
	{
		if (!mSetupDone) throw new IabException("IAB helper is not set up.");
		try {
			Inventory inv = new Inventory();
			String pkg = mContext.getPackageName();
			if (querySkuDetails) {
				Bundle query = new Bundle();
				query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
				Bundle details = mService.getSkuDetails(API_VERSION, pkg, ITEM_TYPE_INAPP, query);
				checkResponse(details, "querying product details");
				// Each entry is keyed by its productId, so a repeated product keeps its last
				// entry.
				for (String json : details.getStringArrayList("DETAILS_LIST")) {
					SkuDetails d = new SkuDetails(json);
					inv.mSkuMap.put(d.mSku, d);
				}
			}
			// With querySkuDetails false the inventory comes back empty without asking the store.
			return inv;
		} catch (RemoteException e) {
			throw new IabException("Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			throw new IabException("Error parsing JSON response while refreshing inventory.");
		}
	}

	static void checkResponse(Bundle bundle, String what) throws IabException
	{
		// A bundle without RESPONSE_CODE reads as 0 and passes.
		int response = bundle.getInt(RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			throw new IabException("Error " + what + " (response: " + response + ")");
		}
	}

	/**
	 * Consumes the purchase on a worker thread and tells the listener on the UI thread.
	 */
	public void consume(final Purchase purchase, final ConsumeFinishedListener listener)
	{
		// Bound to the main looper whatever thread calls consume, so the listener always runs on
		// the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking service call happens here, on the worker thread named "iab
				// consume".
				final PurchaseResult result = consumeNow(purchase);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}, "iab consume").start();
	}

	PurchaseResult consumeNow(Purchase purchase)
	{
		if (!mSetupDone) return new PurchaseResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up.");
		try {
			// The store consumes by purchase token, not by order id; the order id only appears in
			// messages.
			int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getTransactionId());
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new PurchaseResult(response, "Error consuming purchase " + purchase.getOrderId() + ".");
			}
			logDebug("Successfully consumed purchase " + purchase.getOrderId());
			return new PurchaseResult(BILLING_RESPONSE_RESULT_OK, "Successful consume.");
		} catch (RemoteException e) {
			return new PurchaseResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
		}
	}
}
