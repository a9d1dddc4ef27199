/*
 * One blocking call opens a connection to the URL that IMProxyUtil gives for the address, decodes
 * the body as a Bitmap, and disconnects afterwards whatever the outcome.
 */
package com.telmerex.net.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a picture from the network.
 */
public class PicUtils {

    /**
     * Downloads and decodes the picture at url (blocking); null when it fails.
     */
    public static Bitmap getcontentPic(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) IMProxyUtil.getInstance().getTargetURL(url).openConnection();
            // Ten seconds to connect and twenty to read limit how long the caller's thread can
            // block.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null for data it cannot decode, so a null result covers both
                // bad pictures and failed downloads.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
