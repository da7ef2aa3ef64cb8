package com.pelvodex.paymentcenter.business;

import android.content.Intent;

/**
 * Told when a payment ends: tradeCode 1 paid, 0 not paid.
 */
public interface onTradeListener {
	void onTradeFinish(String tradeType, int tradeCode, Intent intent);
}
