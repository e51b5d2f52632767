// Stand-in for YSDK's anti-addiction listener: notices to show the player.
package com.tencent.ysdk.module.antiaddiction;

public interface AntiAddictListener {
    void onNotice(AntiAddictRet ret);
}
