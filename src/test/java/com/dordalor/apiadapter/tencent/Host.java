/*
 * JUnit rule around every test: before() builds a resumed Robolectric activity, starts a
 * PayServer, installs recording notifiers on the Platform singleton, points pay_server_url at the
 * server and signs player1 in on QQ; after() stops the server. Tests read calls in arrival order
 * and call settle to let background work finish.
 */
package com.dordalor.apiadapter.tencent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dordalor.Platform;
import com.dordalor.apiadapter.tencent.task.QuickActionManager;
import com.dordalor.entity.OrderInfo;
import com.dordalor.notifier.ExitNotifier;
import com.dordalor.notifier.InitNotifier;
import com.dordalor.notifier.PayNotifier;
import com.dordalor.utility.AppConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import payserver.PayServer;

/**
 * Does the host's part for the tests and the example: an activity, the framework's three notifiers
 * (each prints and records what it receives), the pay server and a signed-in account.
 */
class Host extends ExternalResource {
    /**
     * Filled in arrival order; JUnit builds a new rule with each test instance, so every test
     * starts with an empty list.
     */
    final List<String> calls = new ArrayList<>();
    Activity activity;
    PayServer payServer;

    @Override
    protected void before() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        payServer = new PayServer();
        // Set on the Platform singleton, replacing the previous test's notifiers.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                record("init onSuccess");
            }

            public void onFailed(String message, String trace) {
                record("init onFailed " + message);
            }
        });
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                record("exit onSuccess");
            }

            public void onFailed(String message, String trace) {
                record("exit onFailed " + message);
            }
        });
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                record("pay onSuccess " + sdkOrderID + " " + cpOrderID + " " + extrasParams);
            }

            public void onCancel(String cpOrderID) {
                record("pay onCancel " + cpOrderID);
            }

            public void onFailed(String cpOrderID, String message, String trace) {
                record("pay onFailed " + cpOrderID + " " + message);
            }
        });
        // Follows the server start because the URL is the running server's.
        AppConfig.getInstance().setConfigValue("pay_server_url", payServer.getUrl());
        // Signing in again before each test keeps one test's logout from reaching the next.
        YSDKApi.login(ePlatform.QQ, "player1");
    }

    @Override
    protected void after() {
        payServer.stop();
    }

    void record(String call) {
        // Printing is what makes Example's run visible.
        System.out.println(call);
        calls.add(call);
    }

    /**
     * Only the id and amount vary; extras is always "ext", which CoinPaymentTest's SUCCESS
     * expects.
     */
    static OrderInfo order(String cpOrderID, double amount) {
        OrderInfo order = new OrderInfo();
        order.setGoodsID("gem60");
        order.setGoodsName("60 钻石");
        order.setGoodsDesc("游戏内货币");
        order.setAmount(amount);
        order.setCpOrderID(cpOrderID);
        order.setExtrasParams("ext");
        return order;
    }

    /** Runs the adapter's background tasks and the main looper until neither has work left. */
    static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (true) {
            // Each round queues a latch task; with one FIFO worker it counts down only after all
            // earlier tasks have finished.
            CountDownLatch done = new CountDownLatch(1);
            QuickActionManager.getManager().addTask(done::countDown);
            // The 10 s bound keeps a hung task from blocking the test for good.
            done.await(10, TimeUnit.SECONDS);
            // Work is done only when the main looper is idle after the worker drained; running
            // main messages may queue more worker tasks, hence the loop.
            if (main.isIdle()) {
                return;
            }
            // idle() runs only tasks due now, so DelayPaymentManager's timer posts wait for
            // idleFor.
            main.idle();
        }
    }
}
