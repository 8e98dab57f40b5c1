/*
 * Holds the result of an inventory query: sku details keyed by sku and purchases keyed by order
 * id, both in insertion order. Every method is synchronized on the inventory, and the getters that
 * return collections hand back copies. A caller can therefore iterate them while a query thread is
 * still adding entries.
 */
package com.minelor.spartanwar.google.billing.v3.data;

import com.minelor.spartanwar.google.billing.v3.Purchase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The sku details by sku and the owned purchases by order id
 */
public class Inventory {
	private final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
	private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	public synchronized void addSkuDetails(SkuDetails details) {
		mSkuMap.put(details.getSku(), details);
	}

	public synchronized boolean hasDetails(String sku) {
		return mSkuMap.containsKey(sku);
	}

	public synchronized SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	/**
	 * @return the skus which have details
	 */
	public synchronized Set<String> getAllSkuSet() {
		// The copy is a HashSet, so the skus come back without the maps' insertion order.
		return new HashSet<String>(mSkuMap.keySet());
	}

	public synchronized void addPurchase(Purchase purchase) {
		// A purchase with an order id already present replaces the earlier one.
		mPurchaseMap.put(purchase.getOrderId(), purchase);
	}

	public synchronized boolean hasPurchase(String orderId) {
		return mPurchaseMap.containsKey(orderId);
	}

	public synchronized Purchase getPurchase(String orderId) {
		return mPurchaseMap.get(orderId);
	}

	public synchronized void erasePurchase(String orderId) {
		mPurchaseMap.remove(orderId);
	}

	public synchronized void eraseAllPurchase() {
		mPurchaseMap.clear();
	}

	public synchronized List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}
}
