/*
 * Each public call opens a fresh helper on the application context and closes it when done, so no
 * connection outlives a call. The first open creates the database from the raw schema, split into
 * statements at each semicolon. Failures are logged and swallowed: closeOrder then changes
 * nothing, and getAllUserUnclosedOrder returns the orders read so far, possibly none.
 */
package com.minelor.spartanwar.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.tango.R;
import com.minelor.spartanwar.utils.store.OrderInfo;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The orders database, its schema shipped in res/raw/orders.sql
 */
public class DBUtils {

	private static final boolean DEBUG = false;
	private static final String TAG = "DBUtils";
	private static final String DB_NAME = "orders.db";
	/**
	 * Raising this makes existing databases go through onUpgrade, which runs no statements.
	 */
	private static final int DB_VERSION = 1;

	private static class OrdersOpenHelper extends SQLiteOpenHelper {
		private final Context mContext;

		OrdersOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Splitting at every ';' also splits one inside a string literal or trigger body, so
			// the schema must have none there; blank pieces, such as the one after the final ';',
			// are skipped.
			for (String statement : readSchema(mContext).split(";")) {
				if (statement.trim().length() > 0) {
					db.execSQL(statement);
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only one version so far
		}
	}

	/**
	 * Close the order
	 * 
	 * @param orderId the order id
	 * @param isOrderValid the order valid flag
	 */
	public static void closeOrder(String orderId, boolean isOrderValid) {
		OrdersOpenHelper helper = openHelper();
		if (helper == null) {
			return;
		}
		try {
			// Arguments are bound, and the flag becomes 1 or 0; an order id that is not in the
			// table updates no row and raises no error.
			helper.getWritableDatabase().execSQL("UPDATE orders SET closed = 1, valid = ? WHERE order_id = ?", new Object[] { isOrderValid ? 1 : 0, orderId });
			if (DEBUG) {
				DebugUtil.LogDebug(TAG, String.format("closeOrder: %s, valid: %s", orderId, isOrderValid));
			}
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		} finally {
			helper.close();
		}
	}

	/**
	 * @return the orders not closed yet
	 */
	public static ArrayList<OrderInfo> getAllUserUnclosedOrder() {
		ArrayList<OrderInfo> orders = new ArrayList<OrderInfo>();
		OrdersOpenHelper helper = openHelper();
		if (helper == null) {
			return orders;
		}
		Cursor cursor = null;
		try {
			// Only order_id is read, so each OrderInfo carries its id and nothing more.
			cursor = helper.getReadableDatabase().rawQuery("SELECT order_id FROM orders WHERE closed = ?", new String[] { "0" });
			while (cursor.moveToNext()) {
				orders.add(new OrderInfo(cursor.getString(0)));
			}
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			helper.close();
		}
		return orders;
	}

	private static OrdersOpenHelper openHelper() {
		if (GameActivity.gameActivity == null) {
			DebugUtil.LogErr(TAG, "No game activity, no orders database");
			return null;
		}
		// The application context keeps the helper from holding a reference to the activity.
		return new OrdersOpenHelper(GameActivity.gameActivity.getApplicationContext());
	}

	private static String readSchema(Context context) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = context.getResources().openRawResource(R.raw.orders)) {
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			DebugUtil.LogException(TAG, e);
		}
		// On a read error the bytes read so far come back, possibly none, so onCreate runs only
		// the statements they hold; decoding uses the platform default charset.
		return out.toString();
	}
}
