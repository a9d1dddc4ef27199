/*
 * Parses a compiled nine-patch byte array into stretch divisions, padding and region colours;
 * deserialize reads every header field in a fixed order from one ByteBuffer, so each read depends
 * on the position the one before left.
 */
package com.telmerex.imusic.skin;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a compiled nine-patch chunk (the one Bitmap.getNinePatchChunk returns): its stretch
 * divisions, its padding and its colours.
 */
public class NinePatchChunk {
    public static final int NO_COLOR = 0x00000001;
    public static final int TRANSPARENT_COLOR = 0x00000000;

    public final Rect mPaddings = new Rect();
    public int[] mDivX;
    public int[] mDivY;
    public int[] mColor;

    private static void readIntArray(int[] data, ByteBuffer buffer) {
        for (int i = 0; i < data.length; i++) {
            data[i] = buffer.getInt();
        }
    }

    private static void checkDivCount(int length) {
        // Divisions come in start and end pairs, so a count of 0 or an odd count such as 3 is
        // rejected, while 2 or 4 passes.
        if (length == 0 || (length & 0x01) != 0) {
            throw new RuntimeException("invalid nine-patch: " + length);
        }
    }

    /**
     * Returns null when data is not a serialized chunk.
     */
    public static NinePatchChunk deserialize(byte[] data) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        byte wasSerialized = byteBuffer.get();
        if (wasSerialized == 0) {
            return null;
        }
        NinePatchChunk chunk = new NinePatchChunk();
        // The three counts are single bytes read in x, y, colour order; only the two division
        // counts are checked, and a colour count of zero just gives an empty array.
        chunk.mDivX = new int[byteBuffer.get()];
        chunk.mDivY = new int[byteBuffer.get()];
        chunk.mColor = new int[byteBuffer.get()];
        checkDivCount(chunk.mDivX.length);
        checkDivCount(chunk.mDivY.length);
        // skip the x-divs and y-divs offsets
        byteBuffer.getInt();
        byteBuffer.getInt();
        chunk.mPaddings.left = byteBuffer.getInt();
        chunk.mPaddings.right = byteBuffer.getInt();
        chunk.mPaddings.top = byteBuffer.getInt();
        chunk.mPaddings.bottom = byteBuffer.getInt();
        // skip the colours offset
        byteBuffer.getInt();
        // The arrays are filled in the same x, y, colour order their counts were read in; a chunk
        // shorter than its counts announce throws BufferUnderflowException.
        readIntArray(chunk.mDivX, byteBuffer);
        readIntArray(chunk.mDivY, byteBuffer);
        readIntArray(chunk.mColor, byteBuffer);
        return chunk;
    }
}
