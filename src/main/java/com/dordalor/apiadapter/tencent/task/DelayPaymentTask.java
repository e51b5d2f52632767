/*
 * Lets the delay manager retry one order's coin deduction; every run sends one request and folds
 * any failure into false.
 */
package com.dordalor.apiadapter.tencent.task;

import android.util.Log;

import com.dordalor.apiadapter.tencent.ActivityAdapter;
import com.dordalor.apiadapter.tencent.payment.PaymentInfo;
import com.dordalor.entity.OrderInfo;

/**
 * An order whose coins have not arrived yet; DelayPaymentManager runs it until they have.
 */
public class DelayPaymentTask {
    private static final String TAG = ActivityAdapter.TAG;
    private final PaymentInfo payInfo;

    public DelayPaymentTask(PaymentInfo payInfo) {
        this.payInfo = payInfo;
    }

    public String getOrderId() {
        return payInfo.getOrderId();
    }

    public OrderInfo getOrderInfo() {
        return payInfo.getOrderInfo();
    }

    /**
     * Asks the pay server once to deduct the order's coins; true when it did.
     */
    public boolean run() {
        try {
            // Only a reply with ret 0 counts; another ret, a missing ret key or bad JSON all end
            // in false.
            return TencentBuypropsTask.deduct(payInfo).getInt("ret") == 0;
        } catch (Exception e) {
            // Network and parse errors are logged and treated like a refusal, so the manager
            // retries them too.
            Log.e(TAG, "DelayPaymentTask run Exception = " + e.getMessage());
            return false;
        }
    }
}
