package com.pelvodex.paymentcenter.ui;

import android.content.Context;

import com.pelvodex.paymentcenter.business.onTradeListener;

/**
 * The payment center's entry point: one instance, handed the newest context on each call.
 */
public class PaymentCenterInstance {
    /** Set while the update check runs: auto-login waits for it up to 5 seconds. */
    public static boolean isCheckUpdate = false;
    /** Set when a new version must be installed: auto-login then looks up no account. */
    public static boolean isCanUpdate = false;

    static PaymentCenterInstance instance = null;
    private Context context;
    onTradeListener tradeListener;
    private PaymentPayContro payApi;
    private PaymentUsercenterContro usercenterApi;

    public static PaymentCenterInstance getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentCenterInstance();
        }
        instance.context = context;
        return instance;
    }

    /** The key and name identify the app to the services, which take no key here. */
    public void initial(Context context, String appKey, String appName) {
        this.context = context;
    }

    /** Nothing here depends on test mode: the billing service alone decides whether a payment passes. */
    public void setTestMode(boolean testMode) {
    }

    public void setTradeListener(onTradeListener tradeListener) {
        this.tradeListener = tradeListener;
    }

    public PaymentPayContro getPayApi() {
        if (payApi == null) {
            payApi = new PaymentPayContro();
        }
        return payApi;
    }

    public PaymentUsercenterContro getUsercenterApi() {
        if (usercenterApi == null) {
            usercenterApi = new PaymentUsercenterContro();
        }
        usercenterApi.context = context;
        return usercenterApi;
    }
}
