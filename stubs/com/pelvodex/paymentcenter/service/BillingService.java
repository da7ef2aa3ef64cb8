package com.pelvodex.paymentcenter.service;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the billing service, which is not part of this project. It takes every order and
 * answers unpaid; only a test's own call to setPaid(true) makes it answer paid.
 */
public final class BillingService {
    private static boolean paid = false;
    private static final Set<String> orders = new HashSet<String>();

    public static synchronized void setPaid(boolean value) {
        paid = value;
    }

    /** Places an order and returns its id. */
    public static synchronized String order(String productName, String productPrice) {
        String orderId = UUID.randomUUID().toString();
        orders.add(orderId);
        return orderId;
    }

    public static synchronized boolean isPaid(String orderId) {
        return paid && orders.contains(orderId);
    }
}
