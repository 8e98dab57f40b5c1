package com.minelor.spartanwar.utils.db;

// Compile-only placeholder: the store work replaces this file.
import com.minelor.spartanwar.utils.store.OrderInfo;
import java.util.ArrayList;
public class DBUtils {
    public static void closeOrder(String o, boolean v) {}
    public static ArrayList<OrderInfo> getAllUserUnclosedOrder() { return null; }
}
