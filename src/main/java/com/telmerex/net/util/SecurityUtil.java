/*
 * Computes HMACs and MD5 digests and renders the bytes as hex. hash_hmac ends in
 * bytes2HexUpperCaseString, both getMD5String overloads end in bytes2HexLowerCaseString, and
 * getMD5 formats its own lowercase hex. The methods differ in text encoding and in what they
 * return on empty input or failure.
 */
package com.telmerex.net.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String hash_hmac(String transformation, String value, String key) {
        if (PatchProxy.isSupport(new Object[]{transformation, value, key}, null, changeQuickRedirect, true, 18269, new Class[]{String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{transformation, value, key}, null, changeQuickRedirect, true, 18269, new Class[]{String.class, String.class, String.class}, String.class);
        }
		try {
			// transformation names both the Mac algorithm and the key's algorithm, for example
			// "HmacSHA256". key and value use the platform default charset. Any exception,
			// including one from a null argument, is logged and yields an empty string rather than
			// null.
			Mac mac = Mac.getInstance(transformation);
			SecretKeySpec secret = new SecretKeySpec(key.getBytes(), transformation);
			mac.init(secret);
			byte[] digest = mac.doFinal(value.getBytes());
			return bytes2HexUpperCaseString(digest);
		} catch (Exception ex) {
			Log.v("TAG", "Exception [" + ex.getMessage() + "]", ex);
			return "";
		}
	}

	/**
	 * 将字节数组转换为小写十六进制字符串（每个字节两个字符）
	 * 
	 * @param value 字节数组
	 * @return 小写十六进制字符串
	 */
    public static String bytes2HexLowerCaseString(byte[] value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, 18270, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, 18270, new Class[]{byte[].class}, String.class);
        }
		String hex = "";
		for (int index = 0; index < value.length; index++) {
			// Masking with 0XFF turns a signed byte into 0..255; without it, byte -1 would print
			// as "ffffffff" instead of "ff". Values 0..15 produce one digit and get a leading
			// zero, so 10 becomes "0a".
			String temp = Integer.toHexString(value[index] & 0XFF);
			if (temp.length() == 1) {
				hex = hex + "0";
			}
			hex = hex + temp.toLowerCase();
		}
		return hex;
	}

	/**
	 * 将字节数组转换为大写十六进制字符串（每个字节两个字符）
	 * 
	 * @param value 字节数组
	 * @return 大写十六进制字符串
	 */
    public static String bytes2HexUpperCaseString(byte[] value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, 18271, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, 18271, new Class[]{byte[].class}, String.class);
        }
		String hex = "";
		for (int index = 0; index < value.length; index++) {
			// Same masking and padding as the lowercase variant, so the output is always twice the
			// array length; 10 becomes "0A".
			String temp = Integer.toHexString(value[index] & 0XFF);
			if (temp.length() == 1) {
				hex = hex + "0";
			}
			hex = hex + temp.toUpperCase();
		}
		return hex;
	}

	/**
	 * 对字符串以MD5方式签名
	 * 
	 * @param plainStr
	 *            明文字符串
	 * @return 签名值，字符串为空时返回null
	 */
    public static String getMD5String(String plainStr) {
        if (PatchProxy.isSupport(new Object[]{plainStr}, null, changeQuickRedirect, true, 18272, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{plainStr}, null, changeQuickRedirect, true, 18272, new Class[]{String.class}, String.class);
        } else if (plainStr == null || plainStr.length() == 0) {
			return null;
		} else {
			return getMD5String(plainStr.getBytes());
		}
	}

	/**
	 * 对字节数据以MD5方式签名
	 * 
	 * @param data
	 *            明文数据
	 * @return 签名值，数据为空时返回null
	 */
    public static String getMD5String(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 18273, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 18273, new Class[]{byte[].class}, String.class);
        }
		String cipherStr = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			// Null or empty data leaves cipherStr null; otherwise the 16-byte digest becomes 32
			// lowercase hex characters.
			if (md5 != null && data != null && data.length > 0) {
				md5.update(data);
				byte[] digestData = md5.digest();
				cipherStr = bytes2HexLowerCaseString(digestData);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return cipherStr;
	}

	/**
	 * 取得字符串的md5值（UTF-8编码，小写十六进制）
	 * 
	 * @return String
	 */
    public static String getMD5(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 18274, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 18274, new Class[]{String.class}, String.class);
        }
		// Create MD5 Hash
		byte a[] = null;
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			// s must be non-null because getBytes is called on it unguarded. An empty string is
			// hashed, not rejected as in getMD5String.
			digest.update(s.getBytes("UTF-8"));
			a = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		StringBuilder hexString = new StringBuilder(a.length*2);
		for (byte b : a) {
			// (b&0xff)<0x10 selects byte values 0..15, which toHexString renders as one digit, so
			// a zero is prepended to keep two characters per byte.
			if((b&0xff)<0x10){
				hexString.append("0");
			}
			hexString.append(Integer.toHexString(b&0xff));
		}
		return hexString.toString();
	}
}
