package com.telmerex.net.util;

import android.util.Base64;

/**
 * Base64 text of bytes, with no line breaks.
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
