/*
 * Reads YSDK's login record afresh on every call, with nothing cached, and turns a valid one into
 * the framework's UserInfo.
 */
package com.dordalor.apiadapter.tencent;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.dordalor.entity.UserInfo;

/**
 * User side of the adapter: the account signed in to YSDK. It is a lazily created singleton.
 */
public class UserAdapter {

    /**
     * The instance is built when AdapterHolder is first loaded, which happens on the first call
     * here.
     */
    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * The signed-in user, whose UID is the YSDK open id, or null when nobody is signed in. The
     * activity is not read.
     */
    public UserInfo getUserInfo(Activity activity) {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // Any nonzero flag yields null; on 0 only the open id is copied and no other UserInfo
        // field is set.
        if (ret.flag != 0) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(ret.openId);
        return userInfo;
    }

    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }
}
