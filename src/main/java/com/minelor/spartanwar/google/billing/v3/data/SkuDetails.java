package com.minelor.spartanwar.google.billing.v3.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of a sku as the billing service returns them in JSON
 */
public class SkuDetails {
	private final String mJson;
	private final String mSku;
	private final String mPrice;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		mJson = jsonSkuDetails;
		mSku = o.optString("productId");
		mPrice = o.optString("price");
	}

	public String getSku() {
		return mSku;
	}

	/**
	 * @return the formatted price, e.g. "$0.99"
	 */
	public String getPrice() {
		return mPrice;
	}

	@Override
	public String toString() {
		return "SkuDetails: " + mJson;
	}
}
