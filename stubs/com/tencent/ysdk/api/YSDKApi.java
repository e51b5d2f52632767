// Stand-in for YSDK, the channel's sign-in and billing service. It records the listeners that the
// adapter registers and hands them their notices, keeps the signed-in account (none until the
// host's or a test's own call signs one in), and answers payments from their input: unpaid unless
// a test's own call sets the outcome of the next payment.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
    private static final String TAG = "YSDK";
    /** ret, flag and payState of a payment that the player leaves unpaid by closing the window. */
    private static final int[] UNPAID = {0, 0, 1};
    private static BuglyListener buglyListener;
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static UserLoginRet loginRecord;
    private static int[] nextPayResult;

    public static void init(boolean enable) {
        Log.d(TAG, "init " + enable);
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity);
    }

    public static void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent " + intent);
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiAddictListener listener) {
        Log.d(TAG, "setAntiRegisterWindowCloseListener " + listener);
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        Log.d(TAG, "setAntiAddictLogEnable " + enable);
    }

    /** Signs an account in, as the player does in the login window, and tells the user listener. */
    public static void login(ePlatform platform, String openId) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.val();
        ret.openId = openId;
        loginRecord = ret;
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    public static void logout() {
        loginRecord = null;
    }

    /** Fills ret with the signed-in account; with nobody signed in it keeps its defaults. */
    public static void getLoginRecord(UserLoginRet ret) {
        if (loginRecord != null) {
            ret.flag = loginRecord.flag;
            ret.platform = loginRecord.platform;
            ret.openId = loginRecord.openId;
        }
    }

    /** An anti-addiction notice, such as a play-time limit, handed to the registered listener. */
    public static void antiAddictNotice(String title, String content) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.title = title;
        ret.content = content;
        if (antiAddictListener != null) {
            antiAddictListener.onNotice(ret);
        }
    }

    /** The crash report for e, with the extra message and data that the Bugly listener adds. */
    public static String reportCrash(Throwable e) {
        String report = e.toString();
        if (buglyListener != null) {
            byte[] data = buglyListener.OnCrashExtDataNotify();
            report += "\nextMessage=" + buglyListener.OnCrashExtMessageNotify()
                    + "\nextData=" + (data == null ? 0 : data.length) + " bytes";
        }
        return report;
    }

    /** Sets ret, flag and payState of the next payment only, as a test's own call. */
    public static void setNextPayResult(int ret, int flag, int payState) {
        nextPayResult = new int[]{ret, flag, payState};
    }

    /** Recharges saveValue game coins in zone zoneId. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExt, PayListener listener) {
        answer(Integer.parseInt(saveValue), ysdkExt, true, listener);
    }

    /** Buys goods; a missing app key is refused as a parameter error (flag 4002). */
    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey, byte[] resData,
                                String midasExt, String ysdkExt, PayListener listener) {
        answer(item.price * item.num, midasExt, appKey != null && !appKey.isEmpty(), listener);
    }

    /**
     * The result reaches the listener before recharge or buyGoods returns. In the real YSDK, those
     * calls open the payment window, and the listener hears only after the player has finished
     * there.
     */
    private static void answer(int saveNum, String ext, boolean paramsValid, PayListener listener) {
        int[] result = nextPayResult == null ? UNPAID : nextPayResult;
        nextPayResult = null;
        PayRet ret = new PayRet();
        ret.ret = paramsValid ? result[0] : 1;
        ret.flag = paramsValid ? result[1] : 4002;
        ret.payState = result[2];
        boolean paid = ret.ret == 0 && ret.payState == 0;
        ret.realSaveNum = paid ? saveNum : 0;
        ret.provideState = paid ? 0 : -1;
        ret.extendInfo = ext;
        listener.OnPayNotify(ret);
    }
}
