/*
 * Stand-in for the maker's gablib library (not to be had): the DES encryption of the stored
 * emails and passwords. The same text always gives the same cipher text, because the login
 * compares the encrypted password in SQL.
 */
package com.rentevik.gablib.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesEncrypter {

    private static DesEncrypter _instance;

    private final javax.crypto.SecretKey _key;

    public static DesEncrypter getInstance() throws Exception {
        if (_instance == null) {
            _instance = new DesEncrypter();
        }
        return _instance;
    }

    private DesEncrypter() throws Exception {
        _key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("lectorhu".getBytes(StandardCharsets.UTF_8)));
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, _key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, _key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
