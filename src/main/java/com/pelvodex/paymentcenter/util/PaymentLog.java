/*
 * Writes payment center messages to the Android log under one shared tag.
 */
package com.pelvodex.paymentcenter.util;

import android.util.Log;

public class PaymentLog {
    private static final String TAG = "PaymentCenter";
    private static final PaymentLog instance = new PaymentLog();

    public static PaymentLog getInstance() {
        return instance;
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * The tag argument becomes the log message, and TAG stays the log tag.
     */
    public void E(String tag, Exception e) {
        Log.e(TAG, tag, e);
    }
}
