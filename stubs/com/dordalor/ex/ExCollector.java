// Stand-in for the framework's error collector: it logs the report instead of sending it.
package com.dordalor.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable e, ExNode node) {
        Log.e("ExCollector", "report " + node + ": " + e);
    }
}
