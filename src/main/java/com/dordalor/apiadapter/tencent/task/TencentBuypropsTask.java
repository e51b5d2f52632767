/*
 * Queued on QuickActionManager once the player confirms; its deduct request is shared with
 * DelayPaymentTask, and only run turns the reply into a message.
 */
package com.dordalor.apiadapter.tencent.task;

import android.app.Activity;
import android.os.Message;

import com.dordalor.apiadapter.tencent.PayAdapter;
import com.dordalor.apiadapter.tencent.payment.PaymentInfo;

import org.json.JSONObject;

/**
 * Buys the order's props with game coins: asks the pay server to deduct the order's price in
 * coins, with the order id as bill number, and sends message 12 to PayAdapter's handler with arg1
 * 21 when deducted, 23 when refused, 24 when the server can't be reached.
 */
public class TencentBuypropsTask implements Runnable {
    private final PaymentInfo payInfo;

    /**
     * The activity is not kept.
     */
    public TencentBuypropsTask(Activity activity, PaymentInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        Message msg = Message.obtain(PayAdapter.getInstance().getHandler(), 12);
        try {
            JSONObject result = deduct(payInfo);
            // Only ret 0 counts as deducted; the server's msg goes along either way, empty when
            // absent.
            msg.arg1 = result.getInt("ret") == 0 ? 21 : 23;
            msg.obj = result.optString("msg");
        } catch (Exception e) {
            // A reply lacking ret also lands here as 24, carrying the exception's text.
            msg.arg1 = 24;
            msg.obj = e.toString();
        }
        msg.sendToTarget();
    }

    /**
     * Asks the pay server once to deduct the order's coins and gives its answer.
     */
    static JSONObject deduct(PaymentInfo payInfo) throws Exception {
        // amt is the coin price, not the money amount, and billno is the order id, so every try
        // for one order sends the same bill; e.g. 6 at rate 10 sends &amt=60&billno=order-7.
        return TencentQueryTask.request("/pay", "&amt=" + payInfo.getCoinPrice() + "&billno=" + payInfo.getOrderId());
    }
}
