/*
 * Wraps Google Play's in-app billing service (API 3) for managed items. startSetup must run first:
 * it binds the service and, once connected, stores the service interface and sets mIapSupported.
 * Every other public call gets the service through checkService, which throws
 * IllegalStateException before setup completes or after dispose. Inventory queries and consumes
 * each run on a new thread and hand their result to the listener through postResult on the main
 * looper, where it is dropped once the helper is disposed. A purchase takes two steps:
 * launchPurchaseFlow records the request code, sku and listener, and handleActivityResult, fed
 * from the activity's result, matches and clears them.
 */
package com.minelor.spartanwar.google.billing.v3;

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
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.minelor.spartanwar.google.billing.v3.data.Inventory;
import com.minelor.spartanwar.google.billing.v3.data.SkuDetails;
import com.minelor.spartanwar.utils.system.DebugUtil;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing helper: binds Google Play's billing service (API version 3) and runs its calls; the
 * asynchronous ones run off the UI thread and answer their listeners on it
 */
public class IabHelper {
	private static final boolean DEBUG = true;
	private static final String TAG = "IabHelper";

	// Billing API version of every call
	private static final int API_VERSION = 3;
	// Managed in-app items
	private static final String ITEM_TYPE_INAPP = "inapp";
	// The billing service
	private static final String BILLING_BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String BILLING_PACKAGE = "com.android.vending";
	// The service answers at most 20 skus a details call
	private static final int SKU_DETAILS_MAX = 20;

	// Response codes of the billing service
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	// Codes of this helper, never sent by the service
	public static final int IABHELPER_REMOTE_EXCEPTION = -1;
	public static final int IABHELPER_BAD_RESPONSE = -2;
	public static final int IABHELPER_SEND_INTENT_FAILED = -3;

	// Keys of the service's bundles and of the purchase result
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String ITEM_ID_LIST = "ITEM_ID_LIST";
	private static final String DETAILS_LIST = "DETAILS_LIST";
	private static final String BUY_INTENT = "BUY_INTENT";
	private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	private final Context mContext;
	/**
	 * Bound to the main looper, so postResult delivers on the UI thread whichever worker thread
	 * calls it.
	 */
	private final Handler mUIHandler = new Handler(Looper.getMainLooper());
	private ServiceConnection mServiceConn = null;
	/**
	 * Written by the connection callbacks and dispose, read by checkService and iapSupported from
	 * the caller's thread, hence volatile.
	 */
	private volatile IInAppBillingService mService = null;
	/**
	 * Read inside posted Runnables and onServiceConnected so answers arriving after dispose are
	 * dropped.
	 */
	private volatile boolean mDisposed = false;
	private boolean mIapSupported = false;
	// The purchase waiting for its activity result
	private int mRequestCode = 0;
	/**
	 * Compared with the sku in the returned purchase data; a mismatch is reported as
	 * IABHELPER_BAD_RESPONSE.
	 */
	private String mPurchasingSku = null;
	/**
	 * Non-null only while a purchase flow is pending; handleActivityResult treats it as the
	 * pending flag.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener = null;

	public IabHelper(Context context) {
		// The application context is kept so bindService and unbindService run on the same context
		// and no activity is held.
		mContext = context.getApplicationContext();
	}

	/**
	 * Bind the billing service and check that it supports in-app items
	 * 
	 * @param listener told the result on the UI thread
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// Kept in a field so dispose can unbind with the same connection object.
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A connection that arrives after dispose is ignored, and the setup listener is
				// then never called.
				if (mDisposed) {
					return;
				}
				mService = IInAppBillingService.Stub.asInterface(binder);
				IabResult result;
				if (mService == null) {
					result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No billing service behind the binding");
				} else {
					try {
						// Any non-zero answer, for example 3 when billing is unavailable, leaves
						// mIapSupported false and becomes the result code as is.
						int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
						mIapSupported = (response == BILLING_RESPONSE_RESULT_OK);
						result = new IabResult(response, mIapSupported ? "Setup successful" : "In-app billing not supported");
					} catch (RemoteException e) {
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException checking billing support");
					}
				}
				if (DEBUG) {
					DebugUtil.LogDebug(TAG, "Setup finished: " + result);
				}
				// Service connection callbacks arrive on the main thread, so on this path the
				// listener runs on the UI thread.
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Clearing the service makes iapSupported false and checkService throw; a later
				// reconnection runs onServiceConnected again, which repeats the support check and
				// calls the setup listener a second time.
				mService = null;
			}
		};
		Intent intent = new Intent(BILLING_BIND_ACTION);
		// The package is fixed so the binding intent is explicit, which bindService needs on newer
		// Android releases.
		intent.setPackage(BILLING_PACKAGE);
		boolean bound = false;
		try {
			bound = mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			DebugUtil.LogException(TAG, e);
		}
		// A failed bind, whether it returned false or threw SecurityException, answers
		// synchronously on the caller's thread rather than through the connection.
		if (!bound) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable"));
		}
	}

	/**
	 * @return whether the billing service is bound and supports in-app items
	 */
	public boolean iapSupported() {
		// All three must hold: setup reported OK, the service is still connected, and the helper
		// is not disposed.
		return mIapSupported && mService != null && !mDisposed;
	}

	/**
	 * Query the owned purchases and, when asked, the details of the skus and of the owned ones
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus, final QueryInventoryFinishedListener listener) {
		// Fetched on the caller's thread so a missing service throws there rather than inside the
		// worker; the worker then keeps this snapshot even if mService is cleared meanwhile.
		final IInAppBillingService service = checkService("queryInventory");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The inventory reaches the listener even on failure, holding whatever was read
				// before the error.
				final Inventory inv = new Inventory();
				int response;
				try {
					response = queryPurchases(service, inv);
					// Sku details are fetched only after the purchases query succeeded and only
					// when asked for.
					if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
						response = querySkuDetails(service, inv, skus);
					}
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				} catch (JSONException e) {
					response = IABHELPER_BAD_RESPONSE;
				}
				// A RemoteException maps to -1 and a JSON parse error to -2; otherwise the
				// service's own code is kept.
				final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refreshed" : "Error refreshing inventory");
				postResult(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(result, inv);
					}
				});
			}
		}, "IabQueryInventory").start();
	}

	/**
	 * Start buying the sku: the billing service's purchase screen answers through handleActivityResult
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		IInAppBillingService service = checkService("launchPurchaseFlow");
		IabResult failure;
		try {
			// Asks for the buy intent of a managed item with an empty developer payload.
			Bundle buyBundle = service.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = getResponseCode(buyBundle);
			PendingIntent buyIntent = buyBundle.getParcelable(BUY_INTENT);
			// A non-OK response wins even when a buy intent came back; an OK response without an
			// intent counts as a bad response.
			if (response != BILLING_RESPONSE_RESULT_OK) {
				failure = new IabResult(response, "Unable to buy " + sku);
			} else if (buyIntent == null) {
				failure = new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent for " + sku);
			} else {
				// Stored before starting the purchase screen; if sending throws, the catch clears
				// the listener so handleActivityResult will not claim a later result for this
				// request.
				mRequestCode = requestCode;
				mPurchasingSku = sku;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (IntentSender.SendIntentException e) {
			mPurchaseListener = null;
			failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send the buy intent");
		} catch (RemoteException e) {
			failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException getting the buy intent");
		}
		// Every failure is answered synchronously on the caller's thread with a null purchase.
		listener.onIabPurchaseFinished(failure, null);
	}

	/**
	 * Read the purchase result of the billing service's purchase screen
	 * 
	 * @return whether the result belongs to the running purchase
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Answers false for other request codes or when no purchase is pending, so the caller can
		// handle the result itself.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before any listener call so a repeated result is not delivered twice and the
		// listener may start a new purchase.
		mPurchaseListener = null;
		// getResponseCode treats a missing bundle or key as OK, so a null data intent with
		// RESULT_OK gets as far as the purchase-data check and ends as IABHELPER_BAD_RESPONSE.
		int response = getResponseCode(data == null ? null : data.getExtras());
		String purchaseData = data == null ? null : data.getStringExtra(INAPP_PURCHASE_DATA);
		String signature = data == null ? null : data.getStringExtra(INAPP_DATA_SIGNATURE);
		if (DEBUG) {
			DebugUtil.LogDebug(TAG, String.format("Purchase result: %d, response: %d, data: %s", resultCode, response, purchaseData));
		}
		// A cancel is reported as the user's, whatever response code came back.
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase canceled"), null);
		} else if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			// A non-OK result code paired with an OK response becomes 6, so the listener never
			// sees success without a purchase; for example RESULT_OK with response 7 passes 7 on,
			// while RESULT_FIRST_USER with response 0 gives 6.
			listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_ERROR : response, "Purchase failed"), null);
		} else {
			Purchase purchase = null;
			try {
				purchase = (purchaseData == null || signature == null) ? null : new Purchase(purchaseData, signature);
			} catch (JSONException e) {
				DebugUtil.LogException(TAG, e);
			}
			// Missing data or a JSON error leaves purchase null; the returned sku must also equal
			// the one this flow asked for.
			if (purchase == null || !purchase.getSku().equals(mPurchasingSku)) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data for " + mPurchasingSku), null);
			} else {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful"), purchase);
			}
		}
		return true;
	}

	/**
	 * Consumes one purchase on a new thread; the listener gets the same purchase back with the
	 * result on the UI thread, unless the helper is disposed first.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IInAppBillingService service = checkService("consume");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final IabResult result = consume(service, purchase);
				postResult(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}, "IabConsume").start();
	}

	/**
	 * Consumes the purchases one after another on a single thread; results line up by index with
	 * the purchases, and a failure on one does not stop the rest.
	 */
	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		final IInAppBillingService service = checkService("consume");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<IabResult> results = new ArrayList<IabResult>();
				for (Purchase purchase : purchases) {
					results.add(consume(service, purchase));
				}
				postResult(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeMultiFinished(purchases, results);
					}
				});
			}
		}, "IabConsume").start();
	}

	/**
	 * Unbind the billing service; no listener is called afterwards
	 */
	public void dispose() {
		// Set before unbinding so results already posted to the UI handler are dropped by
		// postResult.
		mDisposed = true;
		if (mServiceConn != null) {
			try {
				mContext.unbindService(mServiceConn);
			} catch (IllegalArgumentException e) {
				DebugUtil.LogException(TAG, e);
			}
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	// ***************************************************************************************************
	// *******************************private methods******************************************************
	// ***************************************************************************************************
	private IInAppBillingService checkService(String operation) {
		// The volatile field is read once, so the null check and the returned value refer to the
		// same service.
		IInAppBillingService service = mService;
		if (mDisposed || service == null) {
			throw new IllegalStateException("Billing service not set up, can't " + operation);
		}
		return service;
	}

	private void postResult(final Runnable answer) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				// The dispose check happens at delivery time, not at post time, so a result
				// finished just before dispose is still dropped.
				if (!mDisposed) {
					answer.run();
				}
			}
		});
	}

	private static int getResponseCode(Bundle bundle) {
		Object code = bundle == null ? null : bundle.get(RESPONSE_CODE);
		if (code == null) {
			// The service leaves it out when all went well
			return BILLING_RESPONSE_RESULT_OK;
		}
		// A Number of any type is narrowed to int; a non-numeric value counts as -2.
		return code instanceof Number ? ((Number) code).intValue() : IABHELPER_BAD_RESPONSE;
	}

	private int queryPurchases(IInAppBillingService service, Inventory inv) throws RemoteException, JSONException {
		String continuationToken = null;
		// The service answers purchases in pages; a non-empty continuation token asks for the next
		// page, and a null or empty one ends the loop.
		do {
			Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
			int response = getResponseCode(owned);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return response;
			}
			ArrayList<String> purchaseData = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatures = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
			// Mismatched lists would pair purchase data with the wrong signatures, so the whole
			// answer counts as bad.
			if (purchaseData == null || signatures == null || purchaseData.size() != signatures.size()) {
				return IABHELPER_BAD_RESPONSE;
			}
			for (int i = 0; i < purchaseData.size(); i++) {
				// A JSONException here escapes to queryInventoryAsync and becomes -2, leaving the
				// purchases already added in the inventory.
				inv.addPurchase(new Purchase(purchaseData.get(i), signatures.get(i)));
			}
			continuationToken = owned.getString(INAPP_CONTINUATION_TOKEN);
		} while (!TextUtils.isEmpty(continuationToken));
		return BILLING_RESPONSE_RESULT_OK;
	}

	private int querySkuDetails(IInAppBillingService service, Inventory inv, List<String> skus) throws RemoteException, JSONException {
		// Copied so the caller's list is not changed; owned skus are appended after the asked
		// ones, skipping duplicates.
		ArrayList<String> asked = new ArrayList<String>();
		if (skus != null) {
			asked.addAll(skus);
		}
		for (Purchase purchase : inv.getAllPurchases()) {
			if (!asked.contains(purchase.getSku())) {
				asked.add(purchase.getSku());
			}
		}
		// Asked in chunks of 20: for 45 skus the ranges are 0–19, 20–39 and 40–44, three service
		// calls; an empty list makes no call and answers OK.
		for (int from = 0; from < asked.size(); from += SKU_DETAILS_MAX) {
			Bundle query = new Bundle();
			// subList is copied into a new ArrayList because the bundle takes an ArrayList and the
			// view is tied to the source list.
			query.putStringArrayList(ITEM_ID_LIST, new ArrayList<String>(asked.subList(from, Math.min(asked.size(), from + SKU_DETAILS_MAX))));
			Bundle details = service.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
			int response = getResponseCode(details);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return response;
			}
			ArrayList<String> detailsList = details.getStringArrayList(DETAILS_LIST);
			if (detailsList == null) {
				return IABHELPER_BAD_RESPONSE;
			}
			for (String json : detailsList) {
				inv.addSkuDetails(new SkuDetails(json));
			}
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	private IabResult consume(IInAppBillingService service, Purchase purchase) {
		// A null purchase or one without a token is reported as a bad response without calling the
		// service.
		if (purchase == null || TextUtils.isEmpty(purchase.getToken())) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "No purchase token to consume: " + purchase);
		}
		try {
			int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
			// The service's code is passed on unchanged; only the message depends on success.
			return new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ") + purchase.getSku());
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException consuming " + purchase.getSku());
		}
	}
}
