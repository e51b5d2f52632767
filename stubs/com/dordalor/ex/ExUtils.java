// Stand-in for the framework's error helpers: the stack trace goes to the log.
package com.dordalor.ex;

import android.util.Log;

public class ExUtils {
    public static void printThrowableInfo(Throwable e) {
        Log.e("ExUtils", Log.getStackTraceString(e));
    }
}
