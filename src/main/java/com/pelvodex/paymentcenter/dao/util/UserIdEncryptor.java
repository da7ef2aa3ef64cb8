package com.pelvodex.paymentcenter.dao.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the uid stored in the account databases. The same uid always gives the same text, so a
 * stored uid is found by its encrypted form.
 */
public class UserIdEncryptor {
    private static final UserIdEncryptor instance = new UserIdEncryptor();
    private final SecretKeySpec key = new SecretKeySpec(
            "pelvodex.paycent".getBytes(StandardCharsets.UTF_8), "AES");

    public static UserIdEncryptor getInstance() {
        return instance;
    }

    private byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String uid) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, uid.getBytes(StandardCharsets.UTF_8)),
                Base64.NO_WRAP);
    }

    public String decrypt(String text) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)),
                StandardCharsets.UTF_8);
    }
}
