// Stand-in for the framework's SDK adapter interface, through which the host inits and exits.
package com.dordalor.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void init(Activity activity);

    void exit(Activity activity);
}
