package com.pelvodex.paymentcenter.service;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the payment center's account service (sign-in), which is not part of this project.
 * It keeps each name's password in memory: a new name registers, a known one must give its password.
 */
public final class AccountService {
    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final Map<String, String> uids = new HashMap<String, String>();

    /** Returns {uid, token}, or null when the password is wrong. */
    public static synchronized String[] login(String name, String password) {
        if (!passwords.containsKey(name)) {
            passwords.put(name, password);
            uids.put(name, String.valueOf(10000 + uids.size()));
        } else if (!passwords.get(name).equals(password)) {
            return null;
        }
        return new String[]{uids.get(name), UUID.randomUUID().toString()};
    }

    public static synchronized boolean changePassword(String name, String oldPassword, String newPassword) {
        if (!oldPassword.equals(passwords.get(name))) {
            return false;
        }
        passwords.put(name, newPassword);
        return true;
    }
}
