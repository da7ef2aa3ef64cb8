/*
 * Builds the intent that opens the pay screen, with each product detail as an extra, and starts
 * that screen.
 */
package com.pelvodex.paymentcenter.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the pay screen for a product; area and user may be null.
 */
public class PaymentPayContro {

    /**
     * Shared with PaymentUsercenterContro.pay, which starts the same intent for a result.
     */
    static Intent payIntent(Context context, String area, String userName, String productName,
                            String productPrice, String productDesc) {
        return new Intent(context, PaymentCenterPay.class).putExtra("area", area)
                .putExtra("userName", userName).putExtra("productName", productName)
                .putExtra("productPrice", productPrice).putExtra("productDesc", productDesc);
    }

    /**
     * Starts the screen without asking for a result, so only the trade listener hears the outcome.
     */
    public void pay(Context context, String area, String userName, String productName,
                    String productPrice, String productDesc) {
        context.startActivity(payIntent(context, area, userName, productName, productPrice, productDesc));
    }
}
