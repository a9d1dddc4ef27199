// Stand-in for loading the native library pcmdecoder: binds KSongPcmDecoder's native methods to its
// stand-in PcmDecoderLibrary under Robolectric, the host (registered in robolectric.properties).
package pcmdecoder;

import com.telmerex.imusic.ksong.KSongPcmDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(KSongPcmDecoder.class)
public class ShadowKSongPcmDecoder {

	/** The library is this binding: nothing to load. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected void setup(int index, String inputPath, int skipSeconds, int readSec) {
		PcmDecoderLibrary.setup(index, inputPath, skipSeconds, readSec);
	}

	@Implementation
	protected int getSamples(int index, short[] sampleBuffer, int numSamples) {
		return PcmDecoderLibrary.getSamples(index, sampleBuffer, numSamples);
	}

	@Implementation
	protected long seekTo(int index, long time) {
		return PcmDecoderLibrary.seekTo(index, time);
	}

	@Implementation
	protected long seekToSample(int index, long sample) {
		return PcmDecoderLibrary.seekToSample(index, sample);
	}

	@Implementation
	protected int getDurationSeconds(int index) {
		return PcmDecoderLibrary.getDurationSeconds(index);
	}
}
