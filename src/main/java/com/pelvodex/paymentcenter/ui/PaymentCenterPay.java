/*
 * The pay screen lists the order details it was handed. One click places the order and checks
 * whether it was paid. The resulting code and order data go to the activity that started this
 * screen and to any trade listener, and then the screen closes.
 */
package com.pelvodex.paymentcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvodex.paymentcenter.business.onTradeListener;
import com.pelvodex.paymentcenter.service.BillingService;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.symevel.popfunny.R;

/**
 * The pay screen. Its result, code 1 paid or 0 not, goes to the caller and to the trade listener.
 */
public class PaymentCenterPay extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycenter_activity_pay);
        StringBuilder text = new StringBuilder();
        // Only extras that are present are shown, one per line. A null area or user name adds no
        // line at all.
        for (String key : new String[]{"area", "userName", "productName", "productPrice", "productDesc"}) {
            String value = getIntent().getStringExtra(key);
            if (value != null) {
                text.append(value).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_pay_info)).setText(text);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = getIntent();
        String productName = intent.getStringExtra("productName");
        String productPrice = intent.getStringExtra("productPrice");
        // isPaid gets the order id just returned, so paying and checking happen in one click with
        // no wait.
        String orderId = BillingService.order(productName, productPrice);
        int code = BillingService.isPaid(orderId) ? 1 : 0;
        Intent data = new Intent().putExtra("orderId", orderId).putExtra("productName", productName)
                .putExtra("productPrice", productPrice)
                .putExtra("productDesc", intent.getStringExtra("productDesc"));
        // The result must be set before finish(), or the caller receives none.
        setResult(code, data);
        // The listener is read from the shared PaymentCenterInstance, so it is whatever
        // setTradeListener stored last.
        onTradeListener listener = PaymentCenterInstance.instance.tradeListener;
        if (listener != null) {
            listener.onTradeFinish(PaymentConstants.MMY_PAY_TYPE, code, data);
        }
        finish();
    }
}
