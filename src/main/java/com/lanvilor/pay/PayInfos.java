/*
 * Holds parallel product tables: index i describes one product across PRODUCT_NAMES,
 * PRODUCT_PRICES and PRODUCT_DESCS, so all three arrays must keep the same length and order.
 */
package com.lanvilor.pay;

/**
 * pay infos
 */
public final class PayInfos {
	/**
	 * Both values are null and are passed as such to the pay call.
	 */
	public static final String USERAREA = null;
	public static final String USERNAME = null;

	// product prices
	public static final String[] PRODUCT_PRICES = { "6.00", "12.00", "18.00",
			"30.00", "50.00" };

	// product names
	public static final String[] PRODUCT_NAMES = { "90个魔方", "180个魔方", "270个魔方",
			"450个魔方", "750个魔方" };

	// product descs
	public static final String[] PRODUCT_DESCS = { "6元购买90个魔方！",
			"12元购买180个魔方！", "18元购买270个魔方！", "30元购买450个魔方！", "50元购买750个魔方！" };
}
