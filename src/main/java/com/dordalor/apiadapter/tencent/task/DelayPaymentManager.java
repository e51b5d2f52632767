/*
 * The main looper serves only as a timer; each due try is handed to QuickActionManager's single
 * worker, so the deduction request stays off the main thread and queues behind other pay tasks. A
 * chain has one pending try at a time, since the next is scheduled only after the current one
 * fails.
 */
package com.dordalor.apiadapter.tencent.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dordalor.apiadapter.tencent.ActivityAdapter;
import com.dordalor.apiadapter.tencent.PayAdapter;

/**
 * Completes delayed orders: each task runs DELAY_MILLIS after it is added, off the main thread,
 * and again after each further delay while the deduction is refused, MAX_TRIES times in all. On
 * success it reports to PayAdapter; after the last try it gives the order up. It is a lazily
 * created singleton.
 */
public class DelayPaymentManager {
    private static final String TAG = ActivityAdapter.TAG;
    /**
     * Also the wait before the first try; CoinPaymentTest advances the looper by this much per
     * try.
     */
    public static final long DELAY_MILLIS = 10000;
    /**
     * Counts the first try too, so the sixth and last try runs about 60 s after addTask.
     */
    public static final int MAX_TRIES = 6;
    /**
     * Bound to the main looper, so postDelayed also works from the worker thread that reschedules
     * a failed try.
     */
    private final Handler timer = new Handler(Looper.getMainLooper());

    public static DelayPaymentManager getInstance() {
        return ManagerHolder.manager;
    }

    public void addTask(DelayPaymentTask task) {
        schedule(task, 1);
    }

    private void schedule(final DelayPaymentTask task, final int tryCount) {
        timer.postDelayed(new Runnable() {
            public void run() {
                QuickActionManager.getManager().addTask(new Runnable() {
                    public void run() {
                        if (task.run()) {
                            PayAdapter.getInstance().onDelayPaymentSuccess(task);
                        } else if (tryCount < MAX_TRIES) {
                            schedule(task, tryCount + 1);
                        } else {
                            // No notifier hears of the give-up; this log line is its only trace.
                            Log.d(TAG, "DelayPaymentManager gives up orderId = " + task.getOrderId());
                        }
                    }
                });
            }
        }, DELAY_MILLIS);
    }

    private static class ManagerHolder {
        private static DelayPaymentManager manager = new DelayPaymentManager();
    }
}
