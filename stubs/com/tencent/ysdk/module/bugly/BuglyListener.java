// Stand-in for YSDK's Bugly crash hooks: extras added to a crash report.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
