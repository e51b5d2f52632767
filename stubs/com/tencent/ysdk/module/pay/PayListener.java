// Stand-in for YSDK's pay listener: the result of a payment.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
