package com.minelor.spartanwar.google.billing.v3;

// Compile-only placeholder: the store work replaces this file.
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.minelor.spartanwar.google.billing.v3.data.Inventory;
import java.util.List;
public class IabHelper {
    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult r); }
    public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult r, Purchase p); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase p, IabResult r); }
    public interface OnConsumeMultiFinishedListener { void onConsumeMultiFinished(List<Purchase> p, List<IabResult> r); }
    public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult r, Inventory i); }
    public IabHelper(Context c) {}
    public void startSetup(OnIabSetupFinishedListener l) {}
    public boolean iapSupported() { return false; }
    public void queryInventoryAsync(boolean d, List<String> s, QueryInventoryFinishedListener l) {}
    public void launchPurchaseFlow(Activity a, String s, int c, OnIabPurchaseFinishedListener l) {}
    public boolean handleActivityResult(int r, int c, Intent d) { return false; }
    public void consumeAsync(Purchase p, OnConsumeFinishedListener l) {}
    public void consumeAsync(List<Purchase> p, OnConsumeMultiFinishedListener l) {}
    public void dispose() {}
}
