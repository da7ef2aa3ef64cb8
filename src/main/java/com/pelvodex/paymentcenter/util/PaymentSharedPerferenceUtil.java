package com.pelvodex.paymentcenter.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences kept under one name, such as an account name.
 */
public class PaymentSharedPerferenceUtil {
    private final SharedPreferences sp;

    public PaymentSharedPerferenceUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
