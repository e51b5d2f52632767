/*
 * Hands one YSDK recharge result to PayAdapter's handler as a message; the PaymentInfo only serves
 * to log the order id.
 */
package com.dordalor.apiadapter.tencent.callback;

import android.os.Message;
import android.util.Log;

import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.dordalor.apiadapter.tencent.ActivityAdapter;
import com.dordalor.apiadapter.tencent.PayAdapter;
import com.dordalor.apiadapter.tencent.payment.PaymentInfo;

/**
 * YSDK's result of a coin recharge, sent to PayAdapter's handler as message 11 with arg1 21 when
 * paid, 22 when cancelled, otherwise 23 with the result as a String in obj. The outcome is read
 * as LtsdkQuickInject.pay reads it.
 */
public class YsdkPayCallback implements PayListener {
    private static final String TAG = ActivityAdapter.TAG;
    private final PaymentInfo payInfo;

    public YsdkPayCallback(PaymentInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        Log.d(TAG, "YsdkPayCallback orderId = " + payInfo.getOrderId() + ", " + ret);
        // obtain sets both the target handler and what = 11, so sendToTarget needs nothing else.
        Message msg = Message.obtain(PayAdapter.getInstance().getHandler(), 11);
        if (ret.ret == 0 && ret.payState == 0) {
            msg.arg1 = 21;
        } else if (ret.ret == 0 ? ret.payState == 1 : ret.flag == 4001) {
            msg.arg1 = 22;
        } else {
            msg.arg1 = 23;
            // Only failures carry obj; paid and cancelled messages leave it null.
            msg.obj = ret.toString();
        }
        msg.sendToTarget();
    }
}
