package com.minelor.spartanwar.utils.store;

import android.content.Intent;
import android.text.TextUtils;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.google.billing.v3.IabHelper;
import com.minelor.spartanwar.google.billing.v3.IabResult;
import com.minelor.spartanwar.google.billing.v3.Purchase;
import com.minelor.spartanwar.google.billing.v3.data.Inventory;
import com.minelor.spartanwar.google.billing.v3.data.SkuDetails;
import com.minelor.spartanwar.tango.R;
import com.minelor.spartanwar.utils.sdk.CommonMarketSDKUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StoreUtils {
	private static final boolean DEBUG = true;
	private static final String TAG = "StoreUtils";
	// Request code base used for onActivityResult callback
	private static final int BASE_REQUEST_CODE = 12345;
	// Current assigned request code 
	private static int latestRequestCode = BASE_REQUEST_CODE;
	// Wait for 10 sec to verify pending purchase
	private static final long VERIFY_PURCHASE_DELAY = 10000;
	// The current delay for purchase
	private static long currentDelay = 0;
	// Helper object
	private static IabHelper mHelper = null;
	// Inventory query result
	private static Inventory currentInv = null;
	// Order id for orders which do not need to be tracked, e.g. orders from testers
	private static HashSet<String> untrackedOrders = new HashSet<String>();

	/**
	 * Purchase finished listener
	 */
	private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			DebugUtil.LogDebug(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				DebugUtil.LogErr(TAG, String.format("Purchase failed, error info: %s", result.getMessage()));
				GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
					@Override
					public void run() {
						stopLoading();
					}
				});
			} else if (!verifyDeveloperPayload(purchase)) {
				DebugUtil.LogErr(TAG, "Error purchasing: verifyDeveloperPayload failed.");
			} else {
				// If it is a viable payload, add the purchase into current inventory
				currentInv.addPurchase(purchase);
				// Verify Google Play purchase now 
				GameActivity.gameActivity.showDialog(GameActivity.DIALOG_PAYMENT_PURCHASED);
				GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
					@Override
					public void run() {
						DebugUtil.LogDebug(TAG, "verifyGPV3Purchase orderId: " + purchase.getOrderId());
						verifyGPV3Purchase(purchase.getOrderId(), purchase.getOriginalJson(), URLEncoder.encode(purchase.getSignature()));
					}
				});
			}
		}
	};
	/**
	 * Consume purchase listener
	 */
	private static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (DEBUG) {
				DebugUtil.LogDebug(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			}

			if (result.isSuccess()) {
				if (DEBUG) {
					DebugUtil.LogDebug(TAG, "Consumption successful. Provisioning.");
				}
				// Remove the consumed purchase from inventory
				currentInv.erasePurchase(purchase.getOrderId());
				// If it is not a test item, add purchase trackings
				if (untrackedOrders.contains(purchase.getOrderId()) == false) {
					StoreUtils.trackPurchaseEvent(purchase);
				} else {
					if (DEBUG) {
						DebugUtil.LogDebug(TAG, String.format("order: %s is from test, do not need to be tracked", purchase));
					}
				}
			} else {
				DebugUtil.LogErr(TAG, "Consumption faild. Error info: " + result.getMessage());
			}
		}
	};
	/**
	 * Consume multi purchase listener
	 */
	private static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		public void onConsumeMultiFinished(List<Purchase> iPurchases, List<IabResult> iResults) {
			for (IabResult result : iResults) {
				// Consume multi items is used to clean unknown purchases
				if (result.isSuccess()) {
					if (DEBUG) {
						DebugUtil.LogDebug(TAG, "Consumption successful. Provisioning.");
					}

					// Erase all the items in current inventory
					currentInv.eraseAllPurchase();
				} else {
					DebugUtil.LogErr(TAG, "Consumption faild. Error info: " + result.getMessage());
				}
			}
		}
	};
	/**
	 * Inventory query listener
	 */
	private static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				DebugUtil.LogErr(TAG, "Failed to query inventory: " + result);
			} else {
				if (DEBUG) {
					DebugUtil.LogDebug(TAG, "Query inventory was successful.");
				}
				currentInv = inventory;
			}
		}
	};

	/**
	 * Request product price info
	 * 
	 * @param itemSkuSet
	 */
	public static void requestProductData(Set<String> itemSkuSet) {
		DebugUtil.LogInfo(TAG, "requestProductData: " + itemSkuSet);
		if (currentInv.getAllSkuSet().size() > 0) {
			String[] itemIds = new String[itemSkuSet.size()];
			String[] itemPrices = new String[itemSkuSet.size()];
			// List to array
			int index = 0;
			for (String sku : itemSkuSet) {
				if (currentInv.hasDetails(sku)) {
					SkuDetails skuDetail = currentInv.getSkuDetails(sku);
					itemIds[index] = sku;
					itemPrices[index] = skuDetail.getPrice();
					DebugUtil.LogInfo(TAG, String.format("itemId: %s, itemPrice: %s", sku, skuDetail.getPrice()));
					index++;
				} else {
					DebugUtil.LogErr(TAG, "requestProductData not exist, sku: " + sku);
				}
			}
			// Callback the product detail data
			productDataReceived(itemIds, itemPrices);
		}
	}

	/**
	 * Purchase process (phase2)
	 * 
	 * @param sku
	 */
	public static void buy(final String sku) {
		DebugUtil.LogErr(TAG, "buy the item, sku: " + sku);

		if (mHelper.iapSupported()) {
			GameActivity.gameActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mHelper.launchPurchaseFlow(GameActivity.gameActivity, sku, ++latestRequestCode, mPurchaseFinishedListener);
					} catch (Exception e) {
						GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
							@Override
							public void run() {
								stopLoading();
							}
						});
						DebugUtil.LogException(TAG, e);
					}
				}
			});
		}
	}

	/**
	 * Consume the purchase
	 * 
	 * @param orderId
	 * @param needTrackPurchase if need to track purchase after the purchase is consumed, for some test items, JUST DO NOT track it
	 */
	public static void consumePurchase(final String orderId, boolean needTrackPurchase) {
		if ((TextUtils.isEmpty(orderId) == false) && currentInv.hasPurchase(orderId)) {
			DebugUtil.LogDebug(TAG, String.format("consumePurchase: %s, needTrackPurchase: %s", currentInv.getPurchase(orderId), needTrackPurchase));
			if (needTrackPurchase == false) {
				untrackedOrders.add(orderId);
			}
			try {
				GameActivity.gameHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mHelper.consumeAsync(currentInv.getPurchase(orderId), mConsumeFinishedListener);
					}
				}, currentDelay);
				// Add more delay for consume
				currentDelay += 100;
			} catch (Exception e) {
				DebugUtil.LogException(TAG, e);
			}
		} else {
			if (DEBUG) {
				DebugUtil.LogInfo(TAG, String.format("orderId is null special deal %s", orderId));
			}
			try {
				GameActivity.gameHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						DebugUtil.LogInfo(TAG, "consume all purchase");
						mHelper.consumeAsync(currentInv.getAllPurchases(), mConsumeMultiFinishedListener);
					}
				}, currentDelay);
				// Add more delay for consume
				currentDelay += 100;
			} catch (Exception e) {
				DebugUtil.LogException(TAG, e);
			}
		}
	}

	/**
	 * Purchase process (phase1)
	 */
	public static void init() {
		// Create the mHelper object
		mHelper = new IabHelper(GameActivity.gameActivity);
		// Init the inventory
		currentInv = new Inventory();
		// Get package
		String prefix = DeviceInfo.getPackageName();
		// Build the sku set for init
		ArrayList<String> skuArray = new ArrayList<String>();
		skuArray.add(prefix + ".10.pearl");
		skuArray.add(prefix + ".50.pearl");
		skuArray.add(prefix + ".100.pearl");
		skuArray.add(prefix + ".240.pearl");
		skuArray.add(prefix + ".375.pearl");
		skuArray.add(prefix + ".665.pearl");
		skuArray.add(prefix + ".1600.pearl");
		skuArray.add(prefix + ".paywall.0.99");
		skuArray.add(prefix + ".paywall.1.99");
		skuArray.add(prefix + ".paywall.4.99");
		skuArray.add(prefix + ".paywall.9.99");
		skuArray.add(prefix + ".paywall.19.99");
		skuArray.add(prefix + ".paywall.29.99");
		skuArray.add(prefix + ".paywall.49.99");
		skuArray.add(prefix + ".paywall.99.99");

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					DebugUtil.LogErr(TAG, "Problem setting up in-app billing: " + result);
				} else {
					mHelper.queryInventoryAsync(true, skuArray, mGotInventoryListener);
				}
			}
		});

		// Init native JNI
		initJNI();
	}

	/**
	 * Start polling result for pending purchase
	 */
	public static void startVerifyUnfinishedOrders() {
		final List<Purchase> unverifiedPurchases = currentInv.getAllPurchases();
		DebugUtil.LogInfo(TAG, String.format("Got unverified purchases size: %d, content: %s", unverifiedPurchases.size(), unverifiedPurchases));
		// Wait for 10 sec then start the verify process
		if (unverifiedPurchases.size() > 0) {
			GameActivity.gameHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					for (final Purchase purchase : unverifiedPurchases) {
						if (verifyDeveloperPayload(purchase)) {
							// Verify Google Play purchase now 
							GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
								@Override
								public void run() {
									DebugUtil.LogDebug(TAG, "verifyGPV3Purchase orderId: " + purchase.getOrderId());
									verifyGPV3Purchase(purchase.getOrderId(), purchase.getOriginalJson(), URLEncoder.encode(purchase.getSignature()));
								}
							});
						}
					}
				}
			}, VERIFY_PURCHASE_DELAY);
		}
	}

	/**
	 * @see android.app.Activity#onActivityResult(int, int, Intent)
	 */
	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean bRet = false;
		if (requestCode > BASE_REQUEST_CODE) {
			mHelper.handleActivityResult(requestCode, resultCode, data);
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Purge the purchase utils
	 */
	public static void purge() {
		if (mHelper != null) {
			mHelper.dispose();
		}
		// Clear ref
		mHelper = null;
		currentInv = null;
		untrackedOrders = null;

		mPurchaseFinishedListener = null;
		mGotInventoryListener = null;
		mConsumeFinishedListener = null;

		GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
			@Override
			public void run() {
				// Release JNI
				releaseJNI();
			}
		});
	}

	// ***************************************************************************************************
	// *******************************private methods******************************************************
	// ***************************************************************************************************
	/**
	 * Verify developer payload
	 * 
	 * @param p the purchase
	 * @return always true
	 */
	private static boolean verifyDeveloperPayload(Purchase p) {
		boolean bPass = true;
		// Nothing to do
		return bPass;
	}

	/**
	 * Get the price in USD
	 * 
	 * @param productId the product id
	 * @return the price string from resources, or a placeholder text if not defined
	 */
	private static String getProductPriceInUSD(String productId) {
		String price = "Price not defined";
		try {
			// Try to get the reflect object.
			Field fReflectObj = R.string.class.getField(productId.replace(".", "_"));
			if (fReflectObj != null) {
				price = GameActivity.gameActivity.getString(fReflectObj.getInt(null));
			}
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}
		if (DEBUG) {
			DebugUtil.LogDebug(TAG, String.format("getProductPrice, productId: %s, price: %s", productId, price));
		}
		return price;
	}

	/**
	 * Track the purchase event
	 * 
	 * @param purchase
	 */
	private static void trackPurchaseEvent(final Purchase purchase) {
		if (purchase != null) {
			try {
				// Add purchase tracking
				CommonMarketSDKUtils.trackGooglePurchase(purchase, currentInv.getSkuDetails(purchase.getSku()));
				// Get the USD price
				String USDPrice = getProductPriceInUSD(purchase.getSku());
				// Start the purchase trackings, skipping the leading currency symbol
				CommonMarketSDKUtils.trackPurchase(purchase.getSku(), Float.parseFloat(USDPrice.substring(1)), "USD");
			} catch (Exception e) {
				DebugUtil.LogException(TAG, e);
			}
		}
	}

	// ***************************************************************************************************
	// *******************************JNI******************************************************************
	// ***************************************************************************************************
	/**
	 * Init JNI for C++
	 */
	private static native void initJNI();

	/**
	 * Release JNI for C++
	 */
	private static native void releaseJNI();

	/**
	 * Stop loading after purchase exceptions
	 */
	private static native void stopLoading();

	/**
	 * Product data received
	 * 
	 * @param itemIds
	 * @param itemPrices
	 */
	private static native void productDataReceived(String[] itemIds, String[] itemPrices);

	/**
	 * Special product data received
	 * 
	 * @param itemIds
	 * @param itemPrices
	 */
	private static native void specialProductDataReceived(String[] itemIds, String[] itemPrices);

	/**
	 * Verify the google play purchase V3
	 * 
	 * @param orderId the order id
	 * @param gpReceipt the google receipt
	 * @param gpSignature the google signature
	 */
	private static native void verifyGPV3Purchase(String orderId, String gpReceipt, String gpSignature);

}
