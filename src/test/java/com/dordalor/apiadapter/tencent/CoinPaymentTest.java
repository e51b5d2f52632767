/*
 * End-to-end Robolectric tests of coin payment against PayServer: recharge through YSDKApi,
 * balance query, deduction, the refresh and delay paths, and what reaches the pay notifier. Each
 * test sets player1's server balance, drives the adapter, calls Host.settle so worker tasks and
 * main-looper messages finish, then checks host.calls, the last dialog or the last toast. A paid
 * recharge does not credit the server, so the server balance alone decides whether coins have
 * arrived.
 */
package com.dordalor.apiadapter.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dordalor.apiadapter.tencent.payment.PaymentInfo;
import com.dordalor.apiadapter.tencent.task.DelayPaymentManager;
import com.dordalor.apiadapter.tencent.task.QuickActionManager;
import com.dordalor.apiadapter.tencent.task.TencentQueryTask;
import com.dordalor.utility.AppConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoinPaymentTest {
    /**
     * The order id, the cp order id and the order's extras, in Host.record's onSuccess format.
     */
    private static final String SUCCESS = "pay onSuccess order-7 cp-7 ext";
    @Rule
    public final Host host = new Host();
    // 6 at the configured rate of 10 is 60 coins.
    private final PaymentInfo payInfo = new PaymentInfo("order-7", Host.order("cp-7", 6));

    /**
     * The arguments are ret, flag and payState, so (0, 0, 0) makes the next recharge paid.
     */
    private void buyPaidCoins(int coins) throws InterruptedException {
        YSDKApi.setNextPayResult(0, 0, 0);
        PayAdapter.getInstance().buyGameCoin(payInfo, host.activity, coins);
        Host.settle();
    }

    private static AlertDialog latestDialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the title makes a test fail at once if a different dialog was shown last.
        assertEquals(title, shadowOf(dialog).getTitle());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) throws InterruptedException {
        // settle then runs whatever the button queued.
        dialog.getButton(button).performClick();
        Host.settle();
    }

    private void dismissResultDialog() throws InterruptedException {
        latestDialog("支付结果").dismiss();
        Host.settle();
    }

    private static void waitOneDelay() throws InterruptedException {
        // idleFor runs the main-looper posts due within one delay, firing one pending try; settle
        // then runs that try on the worker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DelayPaymentManager.DELAY_MILLIS));
        Host.settle();
    }

    @Test
    public void boughtCoinsPayTheOrderOnceTheResultDialogCloses() throws Exception {
        host.payServer.setBalance("player1", 60);
        buyPaidCoins(60);
        // Nothing reaches the notifier while the result dialog is open.
        assertTrue(host.calls.isEmpty());
        dismissResultDialog();
        assertEquals(List.of(SUCCESS), host.calls);
        // The full 60 coins were deducted.
        assertEquals(0, host.payServer.getBalance("player1"));
    }

    @Test
    public void theChannelRateSetsTheCoinsTheOrderNeeds() throws Exception {
        // At rate 5 the order of 6 needs 30 coins, so a balance of exactly 30 is spent down to 0.
        AppConfig.getInstance().setConfigValue("channel_rate", "5");
        try {
            host.payServer.setBalance("player1", 30);
            buyPaidCoins(30);
            dismissResultDialog();
            assertEquals(List.of(SUCCESS), host.calls);
            assertEquals(0, host.payServer.getBalance("player1"));
        } finally {
            // Puts back the rate of 10 the other tests expect, even when an assertion fails.
            AppConfig.getInstance().setConfigValue("channel_rate", "10");
        }
    }

    @Test
    public void cancelledOrFailedRechargeIsReported() throws Exception {
        // No result is set for this call and it is recorded as the cancel; the next sets ret 1,
        // flag 5000 and is recorded as a failure carrying the PayRet text.
        PayAdapter.getInstance().buyGameCoin(payInfo, host.activity, 60);
        YSDKApi.setNextPayResult(1, 5000, 0);
        PayAdapter.getInstance().buyGameCoin(payInfo, host.activity, 60);
        Host.settle();
        assertEquals(2, host.calls.size());
        assertEquals("pay onCancel cp-7", host.calls.get(0));
        assertTrue(host.calls.get(1).startsWith("pay onFailed cp-7 PayRet{ret=1, flag=5000"));
    }

    @Test
    public void shortBalanceAsksForARefreshUntilTheCoinsArrive() throws Exception {
        // 45 coins against a price of 60, and the paid recharge does not raise it, so the refresh
        // dialog opens.
        host.payServer.setBalance("player1", 45);
        buyPaidCoins(15);
        AlertDialog refresh = latestDialog("游戏币未到账");
        // The coins arrive before the player taps refresh.
        host.payServer.setBalance("player1", 60);
        click(refresh, DialogInterface.BUTTON_POSITIVE);
        dismissResultDialog();
        assertEquals(List.of(SUCCESS), host.calls);
    }

    @Test
    public void failedAndUnreachableQueriesAreShown() throws Exception {
        // With nobody signed in, the server's reason goes to the notifier and to a toast ending
        // with query type 11.
        YSDKApi.logout();
        buyPaidCoins(60);
        assertEquals(List.of("pay onFailed cp-7 no signed-in user"), host.calls);
        assertEquals("查询余额失败:no signed-in user:11", ShadowToast.getTextOfLatestToast());

        YSDKApi.login(ePlatform.QQ, "player1");
        // A stopped server makes the request throw, which shows the network toast.
        host.payServer.stop();
        buyPaidCoins(60);
        assertEquals("网络问题导致查询余额失败，请检查网络 ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void prepayQueryShowsTheBalanceAndARefusedDeductionFails() throws Exception {
        // No result is set here; this call gives the cancel asserted first at the end.
        PayAdapter.getInstance().buyGameCoin(payInfo, host.activity, 60);
        host.payServer.setBalance("player1", 60);
        // Type 10 opens the confirm dialog with price and balance.
        QuickActionManager.getManager().addTask(new TencentQueryTask(host.activity, 10));
        Host.settle();
        AlertDialog query = latestDialog("确认支付");
        assertEquals("商品价格：60 游戏币\n当前余额：60 游戏币", shadowOf(query).getMessage());
        // Emptying the balance after the dialog opened makes the confirmed deduction be refused.
        host.payServer.setBalance("player1", 0);
        click(query, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("pay onCancel cp-7", "pay onFailed cp-7 pay error"), host.calls);
    }

    @Test
    public void delayedOrderCompletesWhenTheCoinsArrive() throws Exception {
        buyPaidCoins(60);
        // The negative button hands the order to DelayPaymentManager.
        click(latestDialog("游戏币未到账"), DialogInterface.BUTTON_NEGATIVE);
        waitOneDelay();
        // The first try found no coins and was rescheduled.
        assertTrue(host.calls.isEmpty());
        host.payServer.setBalance("player1", 60);
        waitOneDelay();
        // The second try deducts and reports success without any result dialog.
        assertEquals(List.of(SUCCESS), host.calls);
    }

    @Test
    public void delayedOrderStopsAfterItsLastTry() throws Exception {
        buyPaidCoins(60);
        click(latestDialog("游戏币未到账"), DialogInterface.BUTTON_NEGATIVE);
        // Each wait fires one try; the sixth failure schedules nothing further.
        for (int i = 0; i < DelayPaymentManager.MAX_TRIES; i++) {
            waitOneDelay();
        }
        // Zero means the main looper has no task pending, so no seventh try exists.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertTrue(host.calls.isEmpty());
    }
}
