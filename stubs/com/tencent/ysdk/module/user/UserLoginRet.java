// Stand-in for YSDK's login record. Its defaults say that nobody is signed in.
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

public class UserLoginRet {
    /** 0 for a signed-in account. */
    public int flag = -1;
    public int platform = ePlatform.None.val();
    public String openId = "";
}
