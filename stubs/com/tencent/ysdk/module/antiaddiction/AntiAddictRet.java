// Stand-in for YSDK's anti-addiction notice.
package com.tencent.ysdk.module.antiaddiction;

public class AntiAddictRet {
    public String title;
    public String content;
}
