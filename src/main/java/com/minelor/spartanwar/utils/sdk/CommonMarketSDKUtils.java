package com.minelor.spartanwar.utils.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mobileapptracker.MobileAppTracker;
import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.google.billing.v3.Purchase;
import com.minelor.spartanwar.google.billing.v3.data.SkuDetails;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.umeng.analytics.game.UMGameAgent;

/**
 * Market SDK util class for analytics and app tracking
 */
public class CommonMarketSDKUtils {

	// DEBUG
	private static final boolean DEBUG = true;
	private static final String TAG = "CommonMarketSDKUtils";

	/**
	 * Track event
	 * 
	 * @param name the name of the event
	 */
	public static void trackEvent(String name) {
		if (DEBUG) {
			DebugUtil.LogDebug(TAG, String.format("Track event, eventName: %s", name));
		}
		AppsFlyerLib.sendTrackingWithEvent(GameActivity.gameActivity.getApplicationContext(), name, "");
	}

	/**
	 * Track the purchase event
	 * 
	 * @param itemName the name of purchase item
	 * @param itemPrice the price of the item
	 * @param currencyCode the currentcy code of the item price
	 */
	public static void trackPurchase(final String itemName, final float itemPrice, final String currencyCode) {
		if (DEBUG) {
			DebugUtil.LogDebug(TAG, String.format("Track purchase event, item: %s, price: %f", itemName, itemPrice));
		}
		// Mat
		mobileAppTracker.measureAction("purchase", itemPrice, currencyCode);
		// AppFlyer
		AppsFlyerLib.sendTrackingWithEvent(GameActivity.gameActivity.getApplicationContext(), EVENT_NAME_PURCHASE, String.valueOf(itemPrice));
		if (DEBUG) {
			DebugUtil.LogDebug(TAG, "Track purchase finished");
		}
	}

	/**
	 * Track google purchase for GP statistics
	 * 
	 * @param purchase the purchase data
	 * @param skuDetails the sku details
	 */
	public static void trackGooglePurchase(final Purchase purchase, final SkuDetails skuDetails) {
		// Place holder
	}

	// ***************************************************************************************************
	// *********************************MobileAppTracking************************************************
	// ***************************************************************************************************
	private static final String MAT_ADVERTISER_ID = "YOUR_MAT_ADVERTISER_ID";
	private static final String MAT_CONVERSION_KEY = "YOUR_MAT_CONVERSION_KEY";
	private static final String MOBILE_APP_TRACKING_SITE_ID = "YOUR_MAT_SITE_ID";
	private static MobileAppTracker mobileAppTracker = null;

	/**
	 * Start the mobile app tracking
	 * 
	 * @param gameActivity the game activity
	 */
	private static void startMobileAppTracking(final Activity gameActivity) {
		MobileAppTracker.init(gameActivity.getApplicationContext(), MAT_ADVERTISER_ID, MAT_CONVERSION_KEY);
		mobileAppTracker = MobileAppTracker.getInstance();
		// Set the site id
		mobileAppTracker.setSiteId(MOBILE_APP_TRACKING_SITE_ID);
		// Needed to get the referral data from the Google Play Store
		mobileAppTracker.setReferralSources(gameActivity);
		// Mark the user as existing when this is not a fresh install
		if (!DataUtils.isFirstInstall()) {
			mobileAppTracker.setExistingUser(true);
		}
		// Collects Google Advertising ID via Google Play Services
		// Note that you cannot read the Google Advertising ID on the MAIN UI thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(gameActivity.getApplicationContext());
					mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
				} catch (Exception e) {
					DebugUtil.LogException(TAG, e);
				}
			}
		}).start();
		// Tells the MobileAppTracker to set the Android ID
		mobileAppTracker.setAndroidId(Settings.Secure.getString(gameActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
		// Tells the MobileAppTracker to set the Mac Address
		try {
			mobileAppTracker.setMacAddress(((WifiManager) gameActivity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
			// Tells the MobileAppTracker to set the Device ID (refused with a SecurityException since Android 10)
			mobileAppTracker.setDeviceId(((TelephonyManager) gameActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}
	}

	// ***************************************************************************************************
	// *********************************AppTracking*******************************************************
	// ***************************************************************************************************
	// App Flyer
	private static final String EVENT_NAME_PURCHASE = "Sale";
	private static final String CURRENCY_CODE = "USD";
	private static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

	/**
	 * Start the App Tracking SDK
	 * 
	 * @param gameActivity
	 */
	private static void startAppsflyer(final Activity gameActivity) {
		AppsFlyerLib.setAppsFlyerKey(APPSFLYER_DEV_KEY);
		AppsFlyerLib.setCurrencyCode(CURRENCY_CODE);
		AppsFlyerLib.sendTracking(gameActivity.getApplicationContext());
	}

	// ***************************************************************************************************
	// *********************************Flurry************************************************************
	// ***************************************************************************************************
	private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

	// ***************************************************************************************************
	// *********************************Base**************************************************************
	// ***************************************************************************************************
	public static void onCreate(final Activity gameActivity) {
		// Analytics
		FlurryAgent.setReportLocation(false);
		startMobileAppTracking(gameActivity);
		UMGameAgent.init(gameActivity);
		startAppsflyer(gameActivity);
		trackEvent("Launch");
	}

	public static void onNewIntent(final Activity gameActivity, Intent intent) {
		// Nothing to do....
	}

	public static void onResume(final Activity gameActivity) {
		UMGameAgent.onResume(gameActivity);
		mobileAppTracker.measureSession();
	}

	public static void onStart(final Activity gameActivity) {
		FlurryAgent.onStartSession(gameActivity, FLURRY_API_KEY);
	}

	public static void onPause(final Activity gameActivity) {
		UMGameAgent.onPause(gameActivity);
	}

	public static void onStop(final Activity gameActivity) {
		FlurryAgent.onEndSession(gameActivity);
	}

	public static boolean onBackPressed(final Activity gameActivity) {
		// Nothing to do....
		return false;
	}

	/**
	 * Purge target
	 * 
	 * @param gameActivity
	 */
	public static void purge(final Activity gameActivity) {
		mobileAppTracker = null;
	}

}
