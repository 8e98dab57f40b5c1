// Stands in for Google Play's in-app billing service: billing is supported, the asked skus' details carry the
// USD prices of the app's price strings, nothing is owned, and every purchase is answered unpaid.
package com.android.vending.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class InAppBillingService extends IInAppBillingService.Stub {
	private static final String TAG = "InAppBillingService";
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String BIND_PACKAGE = "com.android.vending";
	public static final ComponentName COMPONENT = new ComponentName(BIND_PACKAGE, InAppBillingService.class.getName());

	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	protected final Context mContext;

	public InAppBillingService(Context context) {
		mContext = context;
	}

	/** @return the intent that binds the billing service */
	public static Intent bindIntent() {
		return new Intent(BIND_ACTION).setPackage(BIND_PACKAGE);
	}

	/** @return a bundle holding the response code */
	protected static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Google Play also supports subscriptions ("subs") at API 3; this stub reports every type
		// but inapp as unavailable.
		return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		for (String sku : skus == null ? new ArrayList<String>() : skus) {
			// The USD price string of the sku, named after it
			int id = mContext.getResources().getIdentifier(sku.replace(".", "_"), "string", mContext.getPackageName());
			if (id == 0) {
				Log.w(TAG, "unknown sku: " + sku);
				continue;
			}
			try {
				details.add(new JSONObject().put("productId", sku).put("type", type)
						.put("price", mContext.getString(id)).put("price_currency_code", "USD").toString());
			} catch (JSONException e) {
				Log.e(TAG, "sku details", e);
			}
		}
		Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Log.i(TAG, "purchase of " + sku + " answered unpaid");
		return response(RESULT_USER_CANCELED);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return RESULT_ITEM_NOT_OWNED;
	}
}
