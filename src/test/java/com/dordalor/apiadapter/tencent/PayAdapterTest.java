/*
 * Robolectric tests of PayAdapter.pay and LtsdkQuickInject.addChannelUid; each YSDK result is
 * chosen up front with setNextPayResult(ret, flag, payState) and checked through the lines Host
 * records.
 */
package com.dordalor.apiadapter.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordalor.entity.GameRoleInfo;
import com.dordalor.utility.AppConfig;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayAdapterTest {
    @Rule
    public final Host host = new Host();

    /**
     * The OrderInfo's cp order id is "cp-" plus orderID; the notifier lines asserted below carry
     * the plain orderID.
     */
    private void pay(String orderID, double amount) {
        PayAdapter.getInstance().pay(host.activity, orderID, "", Host.order("cp-" + orderID, amount), new GameRoleInfo());
    }

    @Test
    public void payReportsAPaidOrderWithItsTruncatedPrice() {
        YSDKApi.setNextPayResult(0, 0, 0);
        pay("o1", 0.99);
        assertEquals(1, host.calls.size());
        // 0.99 at rate 10 is 9.9, truncated to 9 in the first argument's text.
        assertTrue(host.calls.get(0), host.calls.get(0).startsWith("pay onSuccess 用户支付成功，支付金额9;"));
        // The orderID is the second argument and the third is empty.
        assertTrue(host.calls.get(0), host.calls.get(0).endsWith(" o1 "));
    }

    @Test
    public void payReportsCancelsAndFailuresByPayStateAndFlag() {
        // Six outcomes but five calls: the last, payState -1, reaches no notifier. Ret 0 with
        // payState 1 and ret 1 with flag 4001 cancel; flags 4002 and 5000 and payState 2 fail with
        // differing texts.
        int[][] outcomes = {{0, 0, 1}, {1, 4001, 0}, {1, 4002, 0}, {1, 5000, 0}, {0, 0, 2}, {0, 0, -1}};
        for (int i = 0; i < outcomes.length; i++) {
            YSDKApi.setNextPayResult(outcomes[i][0], outcomes[i][1], outcomes[i][2]);
            pay("o" + i, 6);
        }
        assertEquals(5, host.calls.size());
        assertEquals("pay onCancel o0", host.calls.get(0));
        assertEquals("pay onCancel o1", host.calls.get(1));
        assertTrue(host.calls.get(2).startsWith("pay onFailed o2 支付失败，参数错误PayRet{ret=1, flag=4002"));
        assertTrue(host.calls.get(3).startsWith("pay onFailed o3 支付异常PayRet{ret=1, flag=5000"));
        assertTrue(host.calls.get(4).startsWith("pay onFailed o4 支付异常PayRet{ret=0, flag=0, payState=2"));
    }

    @Test
    public void payTakesTheTestAppKeyOnlyForTheTestChannel() {
        AppConfig config = AppConfig.getInstance();
        String testAppKey = config.getConfigValue("test_app_key");
        // Emptied so the outcome shows which key pay took.
        config.setConfigValue("test_app_key", "");
        try {
            // Only lower-case "true" selects the emptied test key, answered with the
            // parameter-error failure; "TRUE" does not match, so the cancel comes back instead.
            config.setConfigValue("channel_is_shaxiang", "true");
            pay("o1", 6);
            config.setConfigValue("channel_is_shaxiang", "TRUE");
            pay("o2", 6);
        } finally {
            // Restores both settings even if pay throws.
            config.setConfigValue("channel_is_shaxiang", "false");
            config.setConfigValue("test_app_key", testAppKey);
        }
        assertTrue(host.calls.get(0).startsWith("pay onFailed o1 支付失败，参数错误"));
        assertEquals("pay onCancel o2", host.calls.get(1));
    }

    @Test
    public void addChannelUidPutsTheSignedInUserOnly() {
        Map<String, String> map = new HashMap<>();
        LtsdkQuickInject.addChannelUid(map);
        assertEquals("player1", map.get("channelUid"));

        // After logout the key is left out altogether, not set to null or empty.
        YSDKApi.logout();
        Map<String, String> signedOut = new HashMap<>();
        LtsdkQuickInject.addChannelUid(signedOut);
        assertFalse(signedOut.containsKey("channelUid"));
    }
}
