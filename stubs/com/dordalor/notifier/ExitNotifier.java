// Stand-in for the framework's exit notifier, which the host implements.
package com.dordalor.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
