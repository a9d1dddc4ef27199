/*
 * Base for recorders that report loudness: calculateRealVolume stores the root-mean-square
 * amplitude of a sample buffer in mVolume, which subclasses can read when implementing
 * getRealVolume.
 */
package com.telmerex.imusic.ksong.player;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts at 0 and keeps the last computed value.
     */
    protected int mVolume;

    public abstract int getRealVolume();

    public void calculateRealVolume(short[] buffer, int readSize) {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(readSize)}, this, changeQuickRedirect, false, 9340, new Class[]{short[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer, new Integer(readSize)}, this, changeQuickRedirect, false, 9340, new Class[]{short[].class, Integer.TYPE}, Void.TYPE);
            return;
        }
        double sum = 0.0d;
        for (int i = 0; i < readSize; i++) {
            // Each short square fits in an int, since 32768 squared is 1073741824; the running sum
            // is a double.
            sum += (double) (buffer[i] * buffer[i]);
        }
        // A readSize of 0 or less leaves mVolume unchanged; samples 3 and -4 give sqrt(12.5),
        // stored as 3.
        if (readSize > 0) {
            this.mVolume = (int) Math.sqrt(sum / ((double) readSize));
        }
    }
}
