/*
 * One worker thread shared by the balance, buy and delayed-payment tasks, so their pay-server
 * requests never overlap and run in the order queued.
 */
package com.dordalor.apiadapter.tencent.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the adapter's tasks one at a time, in order, off the main thread.
 */
public class QuickActionManager {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static QuickActionManager getManager() {
        return ManagerHolder.manager;
    }

    public void addTask(Runnable task) {
        // Host.settle relies on this FIFO order to tell when earlier tasks are done.
        executor.execute(task);
    }

    private static class ManagerHolder {
        private static QuickActionManager manager = new QuickActionManager();
    }
}
