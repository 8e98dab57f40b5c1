package com.minelor.spartanwar.utils.store;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.db.DBUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class PollingUtils {

	private static final boolean DEBUG = false;
	private static final String TAG = "PollingUtils";
	// Default polling 1 min
	private static final long POLLING_TIME_INTERVAL = 60000;
	// Default polling 1 min
	private static final long DEFAULT_POLLING_DELAY = 60000;
	// Maximum number of polling attempts
	private static final int POLLING_MAX_TIMES = 10;
	// Start polling unclosed orders 10 sec later
	private static final long START_POLLING_UNCLOSED_ORDER_DELAY = 10000;
	// Unfinished order ids
	private volatile static HashSet<String> unfinishedOrders = null;

	/**
	 * Start polling result for paying right now
	 * 
	 * @param order the paying order info
	 */
	public static void startPollingForPayingResult(OrderInfo order) {
		PollingThread pt = new PollingThread(order);
		pt.start();
	}

	/**
	 * Start polling result for paying
	 * 
	 * @param order
	 */
	public static void startPollingForPayingResultDelay(final OrderInfo order) {
		// Wait for 1 min to start polling
		startPollingForPayingResultDelay(order, DEFAULT_POLLING_DELAY);
	}

	/**
	 * Start polling delay
	 * 
	 * @param order the paying order info
	 * @param delay the delay time
	 */
	public static void startPollingForPayingResultDelay(final OrderInfo order, long delay) {
		GameActivity.gameHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				PollingThread pt = new PollingThread(order);
				pt.start();
			}
		}, delay);
	}

	private static class PollingThread extends Thread {
		private OrderInfo mOrder = null;
		private String mOrderId = null;
		// The times has been tried for polling
		private int currentTime = 0;

		public PollingThread(OrderInfo order) {
			super.setName("PollingPaymentResult");
			mOrder = order;
			mOrderId = order.getOrderId();
			addUnfinishedOrder(mOrderId);
		}

		public void run() {
			try {
				// Stop once the set is cleared
				while (unfinishedOrders != null && unfinishedOrders.contains(mOrderId) && (currentTime <= POLLING_MAX_TIMES)) {

					GameActivity.gameActivity.mGLView.queueEvent(new Runnable() {
						@Override
						public void run() {
						}
					});
					// Increase the current polling time
					currentTime++;
					Thread.sleep(currentTime * POLLING_TIME_INTERVAL);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private static void addUnfinishedOrder(String orderId) {
		if (unfinishedOrders == null) {
			unfinishedOrders = new HashSet<String>();
		}
		unfinishedOrders.add(orderId);
	}

	/**
	 * Close the order in database and remove the order id from unfinished set
	 * 
	 * @param orderId the order id
	 * @param isOrderValid the order valid flag
	 */
	public static void finishOrder(String orderId, boolean isOrderValid) {
		DBUtils.closeOrder(orderId, isOrderValid);
		if (unfinishedOrders != null) {
			unfinishedOrders.remove(orderId);
		}
	}

	/**
	 * Clear unfinished orders
	 */
	public static void clearUnfinishedOrders() {
		if (unfinishedOrders != null) {
			unfinishedOrders.clear();
			unfinishedOrders = null;
		}
	}

	/**
	 * Start polling result for unclosed order
	 */
	public static void startPollingResultForUnclosedOrder() {
		try {
			GameActivity.gameHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ArrayList<OrderInfo> orderList = DBUtils.getAllUserUnclosedOrder();
					if (orderList.size() > 0) {
						for (OrderInfo orderInfo : orderList) {
							PollingThread pt = new PollingThread(orderInfo);
							pt.start();
						}
					}
				}
			}, START_POLLING_UNCLOSED_ORDER_DELAY);
		} catch (Exception e) {
			DebugUtil.LogException(TAG, e);
		}
	}
}
