// Stand-in for the framework's init notifier, which the host implements.
package com.dordalor.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
