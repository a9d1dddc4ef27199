/*
 * Exposes a native PCM decoder library through instance methods that forward to private native
 * methods. The library is loaded once when the class initializes. Each instance passes the ordinal
 * of the enum value it was built with as the first argument of every native call, so FIRST
 * instances pass 0 and SECOND instances pass 1. Every public method first asks PatchProxy whether
 * a replacement is registered for its method id; if so, the replacement runs instead of the native
 * call.
 */
package com.telmerex.imusic.ksong;

import com.telmerex.net.util.IMLibraryLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KSongPcmDecoder {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final int DECODER_EOF = -2;
	public static final int DECODER_ERROR = -3;
	public static final int DECODER_OK = -1;
	/**
	 * Ordinal of the constructor's PCM_DECODER_INDEX, used by native code to tell the two indexes
	 * apart.
	 */
	private int decoderIndex;

   public static enum PCM_DECODER_INDEX {
		FIRST, SECOND;

		public static ChangeQuickRedirect changeQuickRedirect;
	}

	static{
		// Runs once at class initialization, so the native methods are bound before any instance
		// exists.
		IMLibraryLoader.loadLibrary("pcmdecoder");
	}

	public KSongPcmDecoder(PCM_DECODER_INDEX index) {
		decoderIndex = index.ordinal();
	}

	public void setup(String inputPath, int skipSeconds,
			int readSec) {
		// If a patch is registered for id 8945, the boxed arguments go to it and the native setup
		// is skipped.
		if (PatchProxy.isSupport(new Object[] { inputPath, new Integer(skipSeconds), new Integer(readSec) },
				this, changeQuickRedirect, false, 8945, new Class[] { String.class,
				Integer.TYPE, Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { inputPath, new Integer(skipSeconds), new Integer(readSec) },
					this, changeQuickRedirect, false, 8945, new Class[] { String.class,
					Integer.TYPE, Integer.TYPE }, Void.TYPE);
			return;
		}
		// The four-argument overload resolves to the private native method, so this is not
		// recursion.
		setup(decoderIndex, inputPath, skipSeconds, readSec);
	}

	private native void setup(int index, String inputPath, int skipSeconds, int readSec);

	public int getSamples(short[] sampleBuffer, int numSamples) {
		if (PatchProxy.isSupport(new Object[] { sampleBuffer, new Integer(numSamples) },
				this, changeQuickRedirect, false, 8946, new Class[] { short[].class,
				Integer.TYPE }, Integer.TYPE)) {
			// A patched result comes back boxed and is unboxed to int here.
			return ((Integer) PatchProxy.accessDispatch(new Object[] { sampleBuffer, new Integer(numSamples) },
					this, changeQuickRedirect, false, 8946, new Class[] { short[].class,
					Integer.TYPE }, Integer.TYPE)).intValue();
		}
		return getSamples(decoderIndex, sampleBuffer, numSamples);
	}
	private native int getSamples(int index, short[] sampleBuffer, int numSamples);

	public long seekTo(long time) {
		// The primitive time is autoboxed to Long, so this matches the explicit new Long used in
		// seekToSample.
		if(PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, 8947, new Class[]{Long.TYPE}, Long.TYPE)){
			return ((Long)PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, 8947, new Class[]{Long.TYPE}, Long.TYPE)).longValue();
		}
		return seekTo(decoderIndex, time);
	}

	private native long seekTo(int index, long time);

	public long seekToSample(long sample){
		if(PatchProxy.isSupport(new Object[]{new Long(sample)}, this, changeQuickRedirect, false, 8948, new Class[]{Long.TYPE}, Long.TYPE)){
			return ((Long)PatchProxy.accessDispatch(new Object[]{new Long(sample)}, this, changeQuickRedirect, false, 8948, new Class[]{Long.TYPE}, Long.TYPE)).longValue();
		}else{
			return seekToSample(decoderIndex, sample);
		}
	}

	private native long seekToSample(int index, long sample);

	public int getDurationSeconds() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8949, new Class[0],
				Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 8949, new Class[0], Integer.TYPE)).intValue();
		}
		return getDurationSeconds(decoderIndex);
	}

	private native int getDurationSeconds(int index);

}
