/*
 * Each anti-addiction notice becomes one single-button dialog, posted to the activity's UI thread
 * so onNotice can be called from any thread.
 */
package com.dordalor.apiadapter.tencent.callback;

import android.app.Activity;
import android.app.AlertDialog;

import com.tencent.ysdk.module.antiaddiction.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.AntiAddictRet;

/**
 * YSDK's anti-addiction notices, shown to the player in a dialog on the activity.
 */
public class YsdkAntiAddictListener implements AntiAddictListener {
    /**
     * Serves both as the dialog's context and as the owner of the thread the dialog is built on.
     */
    private final Activity activity;

    public YsdkAntiAddictListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotice(final AntiAddictRet ret) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Title and message come straight from the notice; the button has no listener, so
                // a tap only dismisses.
                new AlertDialog.Builder(activity)
                        .setTitle(ret.title)
                        .setMessage(ret.content)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }
}
