/*
 * Constant-only class; the callbacks and tasks read its tag for every Log call.
 */
package com.dordalor.apiadapter.tencent;

/**
 * Activity side of the adapter; it holds the log tag that the whole adapter shares.
 */
public class ActivityAdapter {
    public static final String TAG = "tencent";
}
