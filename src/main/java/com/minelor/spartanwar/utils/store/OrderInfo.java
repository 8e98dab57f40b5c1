/*
 * An immutable holder for one order id, filled by DBUtils from the orders table.
 */
package com.minelor.spartanwar.utils.store;

/**
 * A paying order
 */
public class OrderInfo {
	private final String mOrderId;

	public OrderInfo(String orderId) {
		mOrderId = orderId;
	}

	public String getOrderId() {
		return mOrderId;
	}

	@Override
	public String toString() {
		return "OrderInfo: " + mOrderId;
	}
}
