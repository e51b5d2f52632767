// Stand-in for YSDK's pay result. With ret 0, payState tells it: 0 paid, 1 cancelled, 2 failed,
// -1 unknown. Otherwise flag does: 4001 cancelled, 4002 parameter error, others failed.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public int realSaveNum;
    public String payChannel = "";
    public int provideState;
    public String extendInfo;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum
                + ", payChannel=" + payChannel + ", provideState=" + provideState + ", extendInfo=" + extendInfo + "}";
    }
}
