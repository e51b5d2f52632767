/*
 * Besides the balance query, holds the one request helper both pay tasks use. The type given at
 * construction is passed through untouched in arg1: the refresh button passes 11,
 * CoinPaymentTest's prepay query 10.
 */
package com.dordalor.apiadapter.tencent.task;

import android.app.Activity;
import android.os.Message;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.dordalor.apiadapter.tencent.PayAdapter;
import com.dordalor.utility.AppConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the pay server for the signed-in user's coin balance and sends message 10 to PayAdapter's
 * handler: arg1 the query type, arg2 21 with the balance as an Integer in obj, 23 with the
 * server's reason as a String, 24 with the error as a String when the server can't be reached.
 */
public class TencentQueryTask implements Runnable {
    private final int type;

    public TencentQueryTask(Activity activity, int type) {
        this.type = type;
    }

    @Override
    public void run() {
        // what is 10 and arg1 the type; arg2 is set below once the outcome is known.
        Message msg = Message.obtain(PayAdapter.getInstance().getHandler(), 10, type, 0);
        try {
            JSONObject result = request("/balance", "");
            if (result.getInt("ret") == 0) {
                msg.arg2 = 21;
                // Boxed to Integer; a ret-0 reply without balance throws and is reported as 24.
                msg.obj = result.getInt("balance");
            } else {
                msg.arg2 = 23;
                msg.obj = result.optString("msg");
            }
        } catch (Exception e) {
            msg.arg2 = 24;
            msg.obj = e.toString();
        }
        msg.sendToTarget();
    }

    /**
     * Sends one request for the signed-in user in zone "1" to the pay server that the
     * "pay_server_url" setting names, and reads its JSON answer.
     */
    static JSONObject request(String path, String params) throws Exception {
        // The login record is read on each request, so a request follows whoever is signed in at
        // that moment.
        UserLoginRet login = new UserLoginRet();
        YSDKApi.getLoginRecord(login);
        // params must begin with & because it follows openid; e.g. "/pay" with
        // "&amt=60&billno=order-7" for player1 gives the base URL plus
        // /pay?zoneid=1&openid=player1&amt=60&billno=order-7.
        URL url = new URL(AppConfig.getInstance().getConfigValue("pay_server_url") + path
                + "?zoneid=1&openid=" + login.openId + params);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // getInputStream throws on an HTTP error status as well as on a failed connection, and run
        // here reports both as 24.
        try (InputStream in = connection.getInputStream()) {
            // The whole body is read as UTF-8 and must be a single JSON object, else the
            // constructor throws.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            // Runs after try-with-resources has closed the stream, releasing the connection
            // whether or not reading failed.
            connection.disconnect();
        }
    }
}
