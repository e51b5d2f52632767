/*
 * Listener that init registers with YSDK; it logs every login result, and a failed one leaves the
 * stored platform unchanged.
 */
package com.dordalor.apiadapter.tencent.callback;

import android.app.Activity;
import android.util.Log;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.dordalor.apiadapter.tencent.ActivityAdapter;
import com.dordalor.apiadapter.tencent.SdkAdapter;

/**
 * YSDK's login notices: a successful login records its platform in SdkAdapter.platform.
 */
public class YsdkCallback implements UserListener {
    private static final String TAG = ActivityAdapter.TAG;

    /**
     * The activity argument is neither kept nor read.
     */
    public YsdkCallback(Activity activity) {
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        if (ret.flag == 0) {
            Log.d(TAG, "OnLoginNotify success platform = " + ret.platform);
            // A static field, so each successful login overwrites it; after a WX login
            // SdkAdapterTest reads WX's value here.
            SdkAdapter.platform = ret.platform;
        } else {
            Log.e(TAG, "OnLoginNotify failed flag = " + ret.flag);
        }
    }
}
