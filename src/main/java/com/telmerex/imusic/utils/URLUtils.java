/*
 * Decides whether a string is an http or https web address.
 */
package com.telmerex.imusic.utils;

import android.text.TextUtils;

/**
 * Tells web addresses from local paths.
 */
public class URLUtils {
	private URLUtils() {
	}

	public static boolean isHttpUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String lower = url.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}
}
