package com.minelor.spartanwar.google.billing.v3.data;

// Compile-only placeholder: the store work replaces this file.
import com.minelor.spartanwar.google.billing.v3.Purchase;
import java.util.List;
import java.util.Set;
public class Inventory {
    public void addPurchase(Purchase p) {}
    public boolean hasPurchase(String o) { return false; }
    public Purchase getPurchase(String o) { return null; }
    public void erasePurchase(String o) {}
    public void eraseAllPurchase() {}
    public List<Purchase> getAllPurchases() { return null; }
    public Set<String> getAllSkuSet() { return null; }
    public boolean hasDetails(String s) { return false; }
    public SkuDetails getSkuDetails(String s) { return null; }
}
