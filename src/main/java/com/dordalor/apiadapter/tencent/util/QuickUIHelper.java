/*
 * Builds the three coin-payment dialogs and links their buttons to the rest of the flow: confirm
 * either queues the buy task or starts a recharge for the shortfall, refresh either queues another
 * balance query or hands the order to the delay manager, and the result dialog passes its
 * dismissal to the caller. Network work is only queued on QuickActionManager, so the button
 * handlers return at once; as dialogs, all three must be shown from the UI thread.
 */
package com.dordalor.apiadapter.tencent.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dordalor.apiadapter.tencent.PayAdapter;
import com.dordalor.apiadapter.tencent.payment.PaymentInfo;
import com.dordalor.apiadapter.tencent.task.DelayPaymentTask;
import com.dordalor.apiadapter.tencent.task.QuickActionManager;
import com.dordalor.apiadapter.tencent.task.TencentBuypropsTask;
import com.dordalor.apiadapter.tencent.task.TencentQueryTask;

/**
 * The dialogs of the game-coin payment.
 */
public class QuickUIHelper {

    /**
     * Shows the order's price in coins and the balance. Confirming buys the props when the balance
     * covers the price, else buys the coins still missing; cancelling reports onCancel.
     */
    public static void showQueryResultView(final Activity activity, final PaymentInfo payInfo, final int balance, int type) {
        // The price is fixed when the dialog opens, so a later rate change does not alter what
        // confirm compares.
        final int price = payInfo.getCoinPrice();
        new AlertDialog.Builder(activity)
                .setTitle("确认支付")
                .setMessage("商品价格：" + price + " 游戏币\n当前余额：" + balance + " 游戏币")
                .setPositiveButton(balance >= price ? "确认支付" : "充值", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (balance >= price) {
                            QuickActionManager.getManager().addTask(new TencentBuypropsTask(activity, payInfo));
                        } else {
                            // Only the shortfall is bought: price 60 with balance 45 asks for 15
                            // coins.
                            PayAdapter.getInstance().buyGameCoin(payInfo, activity, price - balance);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only reports the cp order id to the notifier; no task is queued.
                        PayAdapter.getInstance().getPayNorify().onCancel(payInfo.getOrderInfo().getCpOrderID());
                    }
                })
                .show();
    }

    /**
     * Says the coins are still short. Refreshing queries the balance again; the other button
     * leaves the order to complete once the coins arrive.
     */
    public static void showCoinRefreshDialog(final Activity activity, final PaymentInfo payInfo, int balance) {
        // The balance is for display only; the needed figure is recomputed from the current rate.
        new AlertDialog.Builder(activity)
                .setTitle("游戏币未到账")
                .setMessage("当前余额：" + balance + " 游戏币，需要：" + payInfo.getCoinPrice() + " 游戏币。\n充值到账后请刷新余额。")
                .setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The query carries only type 11, not this payInfo.
                        QuickActionManager.getManager().addTask(new TencentQueryTask(activity, 11));
                    }
                })
                .setNegativeButton("稍后到账", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Each tap makes a fresh DelayPaymentTask for the same order id.
                        PayAdapter.getInstance().onNewDelayOrder(new DelayPaymentTask(payInfo));
                    }
                })
                .show();
    }

    /**
     * Shows the success; the listener runs when the dialog is dismissed.
     */
    public static void showPayResultDial(Activity activity, DialogInterface.OnDismissListener listener) {
        // The OK button has no listener, so the outcome leaves this dialog only through the
        // dismiss listener; in CoinPaymentTest the success notice waits for that dismissal.
        new AlertDialog.Builder(activity)
                .setTitle("支付结果")
                .setMessage("支付成功")
                .setPositiveButton("确定", null)
                .setOnDismissListener(listener)
                .show();
    }
}
