package com.pelvodex.paymentcenter.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks one after another, in the order they were added.
 */
public class PaymentThreadPoolManager {
    private static final PaymentThreadPoolManager instance = new PaymentThreadPoolManager();
    private final ExecutorService pool = Executors.newSingleThreadExecutor();

    public static PaymentThreadPoolManager getInstance() {
        return instance;
    }

    public void addTask(Runnable task) {
        pool.execute(task);
    }
}
