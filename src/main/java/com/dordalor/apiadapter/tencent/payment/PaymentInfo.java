/*
 * Final-field pair of framework order id and OrderInfo, passed from the dialogs to the buy and
 * delay tasks; its coin price is recomputed on each call.
 */
package com.dordalor.apiadapter.tencent.payment;

import com.dordalor.apiadapter.tencent.PayAdapter;
import com.dordalor.entity.OrderInfo;

/**
 * One order paid in game coins: the framework's order id and the order.
 */
public class PaymentInfo {
    private final String orderId;
    private final OrderInfo orderInfo;

    public PaymentInfo(String orderId, OrderInfo orderInfo) {
        this.orderId = orderId;
        this.orderInfo = orderInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * The order's price in game coins: amount x PayAdapter.payRate, truncated as
     * PayAdapter.handleQueryMessage does.
     */
    public int getCoinPrice() {
        // The cast truncates toward zero: 0.99 at rate 10 is 9.9, giving 9 coins; 6 at rate 5
        // gives 30.
        return (int) (orderInfo.getAmount() * PayAdapter.payRate);
    }
}
