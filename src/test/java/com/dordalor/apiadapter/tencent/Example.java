/*
 * A walkthrough rather than a check: it asserts nothing and relies on Host's notifiers for its
 * output.
 */
package com.dordalor.apiadapter.tencent;

import com.dordalor.apiadapter.tencent.payment.PaymentInfo;
import com.dordalor.entity.GameRoleInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Does the framework's part once: init, an order paid through YSDK, the channel uid, game coins
 * for an order, then exit. Each notifier prints what it receives; payments stay unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Rule
    public final Host host = new Host();

    @Test
    public void run() throws Exception {
        SdkAdapter.getInstance().init(host.activity);

        // No YSDK result is set beforehand, so whatever the call yields is printed.
        PayAdapter.getInstance().pay(host.activity, "order-1", "", Host.order("cp-1", 6), new GameRoleInfo());

        Map<String, String> userData = new HashMap<>();
        // Fills channelUid from the signed-in player1, as PayAdapterTest checks.
        LtsdkQuickInject.addChannelUid(userData);
        System.out.println("user data " + userData);

        PayAdapter.getInstance().buyGameCoin(new PaymentInfo("order-2", Host.order("cp-2", 6)), host.activity, 60);
        // settle lets the recharge result and any work it queues finish before exit.
        Host.settle();

        SdkAdapter.getInstance().exit(host.activity);
    }
}
