/*
 * Runs a game-coin payment through YSDK and reports the outcome to the game. buyGameCoin stores
 * the activity and current PaymentInfo, reloads the coin rate from config, and opens the YSDK
 * recharge overlay with an image from assets. Later steps arrive as Messages on a main-looper
 * Handler. handleMessage routes them by `what` to the buy-coins, balance-query and buy-goods
 * handlers, which queue follow-up tasks, show dialogs or report through TenPayNotify. TenPayNotify
 * forwards each outcome to the Platform pay notifier on the UI thread. The handlers and
 * TenPayNotify read the activity and currPayInfo fields, which only buyGameCoin sets, so it must
 * run before any message is handled.
 */
package com.dordalor.apiadapter.tencent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.dordalor.Platform;
import com.dordalor.apiadapter.IPayAdapter;
import com.dordalor.apiadapter.tencent.callback.YsdkPayCallback;
import com.dordalor.apiadapter.tencent.payment.PaymentInfo;
import com.dordalor.apiadapter.tencent.task.DelayPaymentManager;
import com.dordalor.apiadapter.tencent.task.DelayPaymentTask;
import com.dordalor.apiadapter.tencent.task.QuickActionManager;
import com.dordalor.apiadapter.tencent.task.TencentBuypropsTask;
import com.dordalor.apiadapter.tencent.task.TencentQueryTask;
import com.dordalor.apiadapter.tencent.util.QuickUIHelper;
import com.dordalor.entity.GameRoleInfo;
import com.dordalor.entity.OrderInfo;
import com.dordalor.ex.ExUtils;
import com.dordalor.notifier.PayNotifier;
import com.dordalor.utility.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PayAdapter implements IPayAdapter, Handler.Callback {
    //计费比率
    public static final int DEFAULT_PAY_RATE = 10;
    /**
     * Coins per unit of order amount, shared across the process. setPayRate rewrites it at the
     * start of every buyGameCoin, and handleQueryMessage reads it to turn the order amount into a
     * coin count.
     */
    public static int payRate = DEFAULT_PAY_RATE;
    private static final String TAG = ActivityAdapter.TAG;
    /**
     * A single notifier instance shared by all handlers and by onDelayPaymentSuccess, so every
     * outcome takes the same UI-thread hop.
     */
    private TenPayNotify payNotify = new TenPayNotify();
    Activity activity;
    /**
     * Bound to the main looper with this object as its callback, so handleMessage runs on the main
     * thread whichever thread sends the message.
     */
    Handler payHandler = new Handler(Looper.getMainLooper(), this);
    PaymentInfo currPayInfo;
    public String currOrderId;

    /**
     * The holder class is loaded on first call, which gives one lazily created, thread-safe
     * instance without locking.
     */
    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    @Override
    public String getPayParams() {
        return null;
    }

    /**
     * Any parse failure, missing value or non-positive number falls back to 10. For example, "abc"
     * throws and gives 10, "0" gives 10, and "100" gives 100.
     */
    private void setPayRate() {
        try {
            String value = AppConfig.getInstance().getConfigValue("channel_rate");
            payRate = Integer.parseInt(value);

            if (payRate <= 0) {
                payRate = DEFAULT_PAY_RATE;
            }
        } catch (Exception e) {
            Log.e(TAG, "setPayRate Exception");
            ExUtils.printThrowableInfo(e);
            payRate = DEFAULT_PAY_RATE;
        }
        Log.d(TAG, "setPayRate payRate = " + payRate);
    }

    /**
     * Hands the delayed order to DelayPaymentManager, which keeps and runs it outside the current
     * payment flow.
     */
    public void onNewDelayOrder(DelayPaymentTask delayTask) {
        Log.d(TAG, "onNewDelayOrder");
        DelayPaymentManager.getInstance().addTask(delayTask);
    }

    public void onDelayPaymentSuccess(final DelayPaymentTask delayPaymentTask) {
        // Posting to payHandler starts the notification on the main thread, and TenPayNotify then
        // hops again through the stored activity's runOnUiThread.
        payHandler.post(new Runnable() {

            public void run() {
                Log.d(TAG, "onDelayPaymentSuccess run");
                payNotify.onSuccess(delayPaymentTask.getOrderId(), delayPaymentTask.getOrderInfo().getCpOrderID(), delayPaymentTask.getOrderInfo().getExtrasParams());
            }
        });
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        // 无charge,直接pay
    }

    /**
     * Entry point of a coin purchase. It resets the shared activity, currPayInfo and payRate that
     * all later message handlers depend on.
     */
    public void buyGameCoin(PaymentInfo currPayInfo, Activity activity, int coinsNeedBuy) {
        Log.d(TAG, "buyGameCoin");
        this.activity = activity;
        this.currPayInfo = currPayInfo;
        setPayRate();

        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);

        // The zone is fixed at "1". The amount is sent as a decimal string, so 15 coins becomes
        // "15".
        String zoneId = "1";
        String saveValue = coinsNeedBuy + "";
        String ysdkExt = "ysdkExt";
        AssetManager assetMgr = activity.getAssets();
        InputStream is = null;
        byte[] appResData = null;
        try {
            is = assetMgr.open("payment_good_q.png");// 此处填写预设短代道具图片路径
            int len = is.available();
            // An asset with no readable bytes counts as a missing image. The failure is reported
            // and recharge is never started.
            if (len <= 0) {
                is.close();
                if (Platform.getInstance().getPayNotifier() != null) {
                    Platform.getInstance().getPayNotifier().onFailed(currPayInfo.getOrderInfo().getCpOrderID(), "get png failed", "");
                }
                Log.d(TAG, "buyGameCoin read assets/payment_good_q.png failed , please check it");
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "buyGameCoin Exception = " + e.getMessage());
            e.printStackTrace();
            if (Platform.getInstance().getPayNotifier() != null) {
                Platform.getInstance().getPayNotifier().onFailed(currPayInfo.getOrderInfo().getCpOrderID(), "get png failed", "");
            }
            return;
        }
        // The image is decoded and re-encoded as PNG so that YSDK gets a byte array. PNG is
        // lossless, so the quality value does not shrink it.
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            ExUtils.printThrowableInfo(e);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        appResData = baos.toByteArray();

        Log.d(TAG, "buyGameCoin...recharge saveValue = " + saveValue);
        //系统浮层接口，用户选择渠道后，跳转到应用宝划扣接口，充值成功后跳转回应用
        YSDKApi.recharge(zoneId, saveValue, false, appResData, ysdkExt, new YsdkPayCallback(currPayInfo));
    }

    /**
     * Wraps the Platform pay notifier so that each call runs on the stored activity's UI thread.
     * If no notifier is registered, the outcome is dropped after the hop.
     */
    public class TenPayNotify implements PayNotifier {

        public void onSuccess(final String sdkOrderID, final String cpOrderID, final String extrasParams) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (Platform.getInstance().getPayNotifier() != null) {
                        Log.d(TAG, "pay successed");
                        Platform.getInstance().getPayNotifier().onSuccess(sdkOrderID, cpOrderID, extrasParams);
                    }
                }
            });
        }

        public void onCancel(final String cpOrderID) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (Platform.getInstance().getPayNotifier() != null) {
                        Log.d(TAG, "pay cancel");
                        Platform.getInstance().getPayNotifier().onCancel(cpOrderID);
                    }
                }
            });
        }

        public void onFailed(final String cpOrderID, final String message, final String trace) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (Platform.getInstance().getPayNotifier() != null) {
                        Log.d(TAG, "pay failed");
                        Platform.getInstance().getPayNotifier().onFailed(cpOrderID, message, trace);
                    }
                }
            });
        }
    }

    public TenPayNotify getPayNorify() {
        return payNotify;
    }

    /**
     * Codes 10, 11 and 12 are the query, buy-coins and buy-goods results named in the log text.
     * Returning false lets Handler run its own handleMessage too, which does nothing by default.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                Log.d(TAG, "handleMessage TencentConstants.WHAT_QUERY");
                handleQueryMessage(msg);
                break;
            case 11:
                Log.d(TAG, "handleMessage TencentConstants.WHAT_BUYCOINS");
                handleBuyCoins(msg);
                break;
            case 12:
                Log.d(TAG, "handleMessage TencentConstants.WHAT_BUYGOODS");
                handlerPayMessage(msg);
                break;
            default:
                Log.d(TAG, "handleMessage default msg.what = " + msg.what);
                break;
        }
        return false;
    }

    /**
     * 处理购买游戏币的结果，成功后再查询余额
     */
    private void handleBuyCoins(Message msg) {
        Log.d(TAG, "handleBuyCoins");

        // arg1 is the result code. 21 is treated as success and 22 as cancel, and anything else is
        // a failure whose msg.obj must be a String.
        int result = msg.arg1;

        if (result == 21) {
            Log.d(TAG, "handleBuyCoins...if success");
            // After coins are bought, the balance is queried again with type 11. That type is
            // handled by the after-pay branch of handleQueryMessage, which decides whether the
            // goods can now be bought.
            TencentQueryTask queryTask = new TencentQueryTask(activity, 11);
            QuickActionManager.getManager().addTask(queryTask);
        } else if (result == 22) {
            Log.d(TAG, "handleBuyCoins...else if cancel");
            payNotify.onCancel(currPayInfo.getOrderInfo().getCpOrderID());
        } else {
            Log.d(TAG, "handleBuyCoins...else failed");
            // The same String from msg.obj is passed as both the message and the trace.
            payNotify.onFailed(currPayInfo.getOrderInfo().getCpOrderID(), (String) msg.obj, (String) msg.obj);
        }
    }

    /**
     * arg1 carries the query type and arg2 the result. msg.obj must be an Integer balance on
     * result 21 and a String error on result 23, because each branch casts it.
     */
    private void handleQueryMessage(Message msg) {
        Log.d(TAG, "handleQueryMessage");
        int queryType = msg.arg1;
        int queryResult = msg.arg2;
        Log.d(TAG, "handleQueryMessage queryType = " + queryType + ", queryResult = " + queryResult);
        if (queryResult == 21) {
            Log.d(TAG, "handleQueryMessage...if success");
            int balance = (Integer) msg.obj;
            Log.d(TAG, "handleQueryMessage...if success balance = " + balance);
            Log.d(TAG, "handleQueryMessage...if success amount = " + currPayInfo.getOrderInfo().getAmount());
            // Type 10 only shows the balance to the user. Type 11 compares the balance with the
            // coins the order needs.
            if (queryType == 10) {
                Log.d(TAG, "handleQueryMessage...if success TYPE_PREPAY...showQueryResultView");
                QuickUIHelper.showQueryResultView(activity, currPayInfo, balance, queryType);
            } else if (queryType == 11) {
                // This gives the coins still missing. For an amount of 6 and a rate of 10, a
                // balance of 45 gives 15, which is above zero, so the refresh dialog is shown. A
                // balance of 60 gives 0, so buying the goods is queued.
                int actualAmount = (int) (currPayInfo.getOrderInfo().getAmount() * payRate - balance);
                Log.d(TAG, "handleQueryMessage...if success TYPE_AFTERPAY actualAmount = " + actualAmount);
                if (actualAmount > 0) {
                    Log.d(TAG, "handleQueryMessage...if success TYPE_AFTERPAY...showCoinRefreshDialog");
                    QuickUIHelper.showCoinRefreshDialog(activity, currPayInfo, balance);
                } else {
                    Log.d(TAG, "handleQueryMessage...if success TYPE_AFTERPAY...add TencentBuypropsTask");
                    TencentBuypropsTask buypropsTask = new TencentBuypropsTask(activity, currPayInfo);
                    QuickActionManager.getManager().addTask(buypropsTask);
                }
            } else {
                Log.d(TAG, "handleQueryMessage...if success...else");
            }
        } else if (queryResult == 23) {
            Log.d(TAG, "handleQueryMessage...else if failed or net error");
            String errMsg = (String) msg.obj;
            // The string resource is looked up by name at run time, so this code does not
            // reference the app's R class.
            int resId = activity.getResources().getIdentifier("quick_tencent_query_failed", "string", activity.getPackageName());
            if (queryType == 10) {
                // The query type is passed as the trace, so the game can tell which query failed.
                // The toast shows the same information to the user.
                payNotify.onFailed(currPayInfo.getOrderInfo().getCpOrderID(), errMsg, "10");
                Toast.makeText(activity, activity.getString(resId) + ":" + errMsg + ":10", Toast.LENGTH_LONG).show();
            } else if (queryType == 11) {
                payNotify.onFailed(currPayInfo.getOrderInfo().getCpOrderID(), errMsg, "11");
                Toast.makeText(activity, activity.getString(resId) + ":" + errMsg + ":11", Toast.LENGTH_LONG).show();
            } else {
                Log.d(TAG, "handleQueryMessage...else if failed or net error...else");
            }
        } else if (queryResult == 24) {
            // For a network error, only a toast is shown here.
            Toast.makeText(activity, "网络问题导致查询余额失败，请检查网络 ", Toast.LENGTH_LONG).show();
        } else {
            Log.d(TAG, "handleQueryMessage...else");
        }
    }

    private void handlerPayMessage(Message msg) {
        Log.d(TAG, "handlerPayMessage");
        switch (msg.arg1) {
            case 21:
                Log.d(TAG, "handlerPayMessage...RESULT_SUCCESS");
                // On success, the game is notified only when the result dialog is dismissed. The
                // user has then seen the outcome before the game reacts.
                QuickUIHelper.showPayResultDial(activity, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Log.d(TAG, "handlerPayMessage...RESULT_SUCCESS...onDismiss");
                        payNotify.onSuccess(currPayInfo.getOrderId(), currPayInfo.getOrderInfo().getCpOrderID(), currPayInfo.getOrderInfo().getExtrasParams());
                    }
                });
                break;
            case 23:
                Log.d(TAG, "handlerPayMessage...RESULT_FAILED");
                // Result codes 23 and 24 both report "pay error". A network error, 24, also shows
                // a toast.
                payNotify.onFailed(currPayInfo.getOrderInfo().getCpOrderID(), "pay error", "");
                break;
            case 24:
                Log.d(TAG, "handlerPayMessage...RESULT_NET_ERR");
                payNotify.onFailed(currPayInfo.getOrderInfo().getCpOrderID(), "pay error", "");
                Toast.makeText(activity, "连接网络失败，请稍后再试", Toast.LENGTH_LONG).show();
                break;
            default:
                Log.d(TAG, "handlerPayMessage...default");
                break;
        }
    }

    /**
     * Exposes the main-looper handler so that other components can post results to handleMessage.
     */
    public Handler getHandler() {
        return payHandler;
    }

    public PaymentInfo getCurrentPayInfo() {
        return currPayInfo;
    }

    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }

    /**
     * Payment is delegated to LtsdkQuickInject, and charge above is left empty, so pay is the only
     * purchase entry point here.
     */
    @Override
    public void pay(Activity activity, String orderID, String channleOrderID, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        LtsdkQuickInject.pay(activity, orderID, channleOrderID, orderInfo, roleInfo);
    }
}
