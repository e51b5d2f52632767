/*
 * Only records the activity handed to init; a later call replaces it.
 */
package com.dordalor.apiadapter.tencent.share;

import android.app.Activity;

/**
 * Sharing module, started at init; it keeps the activity that sharing runs on.
 */
public class ShareModule {
    Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }
}
