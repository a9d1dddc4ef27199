/*
 * Encrypts and decrypts with DES using one key string. The constructor turns the key string's
 * bytes into an 8-byte DES key and sets up one encrypting and one decrypting Cipher, and every
 * later call reuses them. The String overloads chain the byte-level operations with hex
 * conversion, so encrypt(String) yields lowercase hex text and decrypt(String) expects that same
 * text back. Every method but the constructors and main first asks PatchProxy whether a
 * replacement is registered. If one is, it returns the dispatched result instead of running its
 * body.
 */
package com.telmerex.net.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESUtils {
    /**
     * Shared redirect handed to every PatchProxy check in this class; because it is static, one
     * value governs all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key text used by the no-argument constructor; only its first 8 bytes reach the DES key.
     */
    private static String strDefaultKey = "PLACEHOLDER_DES_KEY";
    /**
     * Both ciphers are set once in the constructor with the same key and then reused; doFinal
     * resets a cipher after each call, so every call handles one whole message.
     */
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    public static String byteArr2HexStr(byte[] arrB) throws Exception {
        if (PatchProxy.isSupport(new Object[]{arrB}, null, changeQuickRedirect, true, 18060, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{arrB}, null, changeQuickRedirect, true, 18060, new Class[]{byte[].class}, String.class);
        }
        // Each byte becomes exactly two lowercase hex digits, so the output is twice the input
        // length; an empty array gives an empty string.
        int iLen = arrB.length;
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            int intTmp = arrB[i];
            // Bytes are signed, so negatives are shifted into 0..255: byte -1 becomes 255 and
            // prints as ff.
            while (intTmp < 0) {
                intTmp += 256;
            }
            // Values below 16 need a leading zero to stay two digits: 10 prints as 0a rather than
            // a.
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }

    public static byte[] hexStr2ByteArr(String strIn) throws Exception {
        if (PatchProxy.isSupport(new Object[]{strIn}, null, changeQuickRedirect, true, 18061, new Class[]{String.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{strIn}, null, changeQuickRedirect, true, 18061, new Class[]{String.class}, byte[].class);
        }
        // Reads the text as pairs of hex digits, and parseInt accepts either case. The cast back
        // to byte wraps 255 to -1, which undoes byteArr2HexStr. With an odd length, the last
        // two-character slice runs past the end and throws, and a non-hex pair throws
        // NumberFormatException.
        byte[] arrB = strIn.getBytes();
        int iLen = arrB.length;
        byte[] arrOut = new byte[(iLen / 2)];
        for (int i = 0; i < iLen; i += 2) {
            arrOut[i / 2] = (byte) Integer.parseInt(new String(arrB, i, 2), 16);
        }
        return arrOut;
    }

    public DESUtils() throws Exception {
        this(strDefaultKey);
    }

    public DESUtils(String strKey) throws Exception {
        // The key string is converted with the platform default charset. Modes 1 and 2 are
        // Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE, and the plain "DES" transformation leaves
        // mode and padding to the provider's default.
        Key key = getKey(strKey.getBytes());
        this.encryptCipher = Cipher.getInstance("DES");
        this.encryptCipher.init(1, key);
        this.decryptCipher = Cipher.getInstance("DES");
        this.decryptCipher.init(2, key);
    }

    public byte[] encrypt(byte[] arrB) throws Exception {
        if (PatchProxy.isSupport(new Object[]{arrB}, this, changeQuickRedirect, false, 18062, new Class[]{byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{arrB}, this, changeQuickRedirect, false, 18062, new Class[]{byte[].class}, byte[].class);
        }
        return this.encryptCipher.doFinal(arrB);
    }

    public String encrypt(String strIn) throws Exception {
        if (PatchProxy.isSupport(new Object[]{strIn}, this, changeQuickRedirect, false, 18063, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{strIn}, this, changeQuickRedirect, false, 18063, new Class[]{String.class}, String.class);
        }
        // Plain text goes through default-charset bytes, then DES, then hex. decrypt(String) runs
        // the same steps in reverse, so the two only round-trip when both sides share the key and
        // charset.
        return byteArr2HexStr(encrypt(strIn.getBytes()));
    }

    public byte[] decrypt(byte[] arrB) throws Exception {
        if (PatchProxy.isSupport(new Object[]{arrB}, this, changeQuickRedirect, false, 18064, new Class[]{byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{arrB}, this, changeQuickRedirect, false, 18064, new Class[]{byte[].class}, byte[].class);
        }
        return this.decryptCipher.doFinal(arrB);
    }

    public String decrypt(String strIn) throws Exception {
        if (PatchProxy.isSupport(new Object[]{strIn}, this, changeQuickRedirect, false, 18065, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{strIn}, this, changeQuickRedirect, false, 18065, new Class[]{String.class}, String.class);
        }
        // Input that hexStr2ByteArr cannot parse throws before any decryption is attempted.
        return new String(decrypt(hexStr2ByteArr(strIn)));
    }

    private Key getKey(byte[] arrBTmp) throws Exception {
        if (PatchProxy.isSupport(new Object[]{arrBTmp}, this, changeQuickRedirect, false, 18066, new Class[]{byte[].class}, Key.class)) {
            return (Key) PatchProxy.accessDispatch(new Object[]{arrBTmp}, this, changeQuickRedirect, false, 18066, new Class[]{byte[].class}, Key.class);
        }
        // DES uses an 8-byte key: copy at most 8 bytes, pad the rest with zeros
        byte[] arrB = new byte[8];
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            arrB[i] = arrBTmp[i];
        }
        // Example: key string abc gives the bytes of a, b and c followed by five zero bytes.
        return new SecretKeySpec(arrB, "DES");
    }

    public static void main(String[] args) {
    }
}
