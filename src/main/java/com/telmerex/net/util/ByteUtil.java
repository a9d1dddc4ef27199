package com.telmerex.net.util;

/**
 * Byte conversions for PCM audio.
 */
public class ByteUtil {

    /**
     * The first size 16-bit samples as bytes, two per sample, big- or little-endian.
     */
    public static byte[] getByteBuffer(short[] samples, int size, boolean bigEndian) {
        byte[] bytes = new byte[size * 2];
        for (int i = 0; i < size; i++) {
            short s = samples[i];
            if (bigEndian) {
                bytes[i * 2] = (byte) ((s >> 8) & 0xff);
                bytes[i * 2 + 1] = (byte) (s & 0xff);
            } else {
                bytes[i * 2] = (byte) (s & 0xff);
                bytes[i * 2 + 1] = (byte) ((s >> 8) & 0xff);
            }
        }
        return bytes;
    }
}
