package com.telmerex.imusic.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a whole string as one URI component (like JavaScript's encodeURIComponent): spaces
 * become %20 rather than '+', and the characters "!'()*~" stay as they are.
 */
public class URLEncoderURI {
	private URLEncoderURI() {
	}

	public static String encode(String text, String charset) throws UnsupportedEncodingException {
		if (text == null) {
			return null;
		}
		return URLEncoder.encode(text, charset)
				.replace("+", "%20")
				.replace("%21", "!")
				.replace("%27", "'")
				.replace("%28", "(")
				.replace("%29", ")")
				.replace("%7E", "~");
	}
}
