// Stand-in for the game SDK framework that loads this adapter: it holds the init, exit and pay
// notifiers that the host sets, through which the adapter reports its results.
package com.dordalor;

import com.dordalor.notifier.ExitNotifier;
import com.dordalor.notifier.InitNotifier;
import com.dordalor.notifier.PayNotifier;

public class Platform {
    private static final Platform instance = new Platform();
    private InitNotifier initNotifier;
    private ExitNotifier exitNotifier;
    private PayNotifier payNotifier;

    public static Platform getInstance() {
        return instance;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public void setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public void setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public void setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
    }
}
