package com.qihoo.appstore.common.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;

/** A named worker thread that runs the posted Runnables one after another. */
public class TaskThread extends HandlerThread {
    private Handler handler;

    public TaskThread(String name) {
        super(name);
    }

    public synchronized void post(Runnable task) {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        handler.post(task);
    }
}
