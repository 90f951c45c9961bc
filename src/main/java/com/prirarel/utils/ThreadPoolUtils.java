package com.prirarel.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for work that must leave the calling thread, such as SpUtils' writes. A
 * single thread keeps the writes in the order they were asked for.
 */
public class ThreadPoolUtils {

    private static volatile ThreadPoolUtils instance = null;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "sdkTgs.pool");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPoolUtils() {
    }

    public static ThreadPoolUtils getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolUtils.class) {
                if (instance == null) {
                    instance = new ThreadPoolUtils();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
