package com.lanrorex.basebiz.utils;

/**
 * Decryption of encrypted answers. The app's backend answers in plain JSON, so no cipher is
 * held here; an encrypted answer fails the request.
 */
public class DecryptUtils {
    public interface Crypto {
        String decrypt(String hex);
    }

    public static Crypto getCrypto(int encryptType) {
        return hex -> {
            throw new UnsupportedOperationException("no cipher for encrypt type " + encryptType);
        };
    }
}
