/*
 * Decrypts audiobook audio addresses. decode turns Base64 text into bytes, and decrypt runs AES in
 * ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of the given string. key() loads that
 * string from network configuration on demand and caches it in a static field.
 */
package com.telmerex.imusic.o2ting.util;

import android.util.Base64;

import com.telmerex.net.NetConfig;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128(ECB/PKCS5Padding)解密氧气听书的音频地址
 */
public class AES128Cryptor {
    /**
     * 音频地址的密钥(16字节)。程序中不带密钥：key()首次用到时从联网配置o2tingAudioKey读入；为空时decrypt抛出异常
     */
    public static String WAP_ENCRYPT_KEY = "";

    /** WAP_ENCRYPT_KEY, read from the network settings (o2tingAudioKey) while it is still empty. */
    public static String key() {
        // While the cached key is still empty, every call rereads the configuration, so a key that
        // arrives later is picked up.
        if (WAP_ENCRYPT_KEY.length() == 0) {
            WAP_ENCRYPT_KEY = NetConfig.getStringConfig("o2tingAudioKey", "");
        }
        return WAP_ENCRYPT_KEY;
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Base64文本转字节 */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String decrypt(byte[] data, String key) throws Exception {
        if (key == null || key.length() == 0) {
            // Fails before any cipher is built, giving callers one clear error when no key is
            // configured.
            throw new IllegalStateException("no key");
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 byte length must be a valid AES key size, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
        return new String(cipher.doFinal(data), UTF8);
    }
}
