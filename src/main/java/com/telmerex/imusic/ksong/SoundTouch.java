package com.telmerex.imusic.ksong;

/**
 * Changes the tempo and the pitch of 16-bit little-endian interleaved PCM independently.
 * <p>
 * Feed it with putBytes and drain it with getBytes while getOutputBufferSize is above zero;
 * finish pushes out what is still held at the end of a stream, flush drops everything held
 * (after a seek). Tempo is a speed factor (1.0 unchanged); pitch is in semitones (0 unchanged).
 * <p>
 * Tempo is changed by overlap-add of 40 ms pieces, each placed where it matches the previous
 * piece best (searched over 15 ms, blended over 8 ms); pitch by stretching the tempo and then
 * resampling by the pitch ratio.
 */
public class SoundTouch {
	private static final int SEQUENCE_MS = 40;
	private static final int SEEK_WINDOW_MS = 15;
	private static final int OVERLAP_MS = 8;

	private int channels = 2;
	private int sampleRate = 44100;
	private float tempo = 1.0f;
	private float pitchSemiTones = 0.0f;

	/** Input not yet stretched. */
	private final FloatFifo input = new FloatFifo();
	/** Stretched, not yet resampled. */
	private final FloatFifo stretched = new FloatFifo();
	/** Finished output. */
	private final FloatFifo output = new FloatFifo();

	private int seqLength;
	private int seekLength;
	private int overlapLength;
	private float[] midBuffer;
	private boolean midBufferValid;
	private double skipFraction;
	private double resamplePos;

	public static SoundTouch get() {
		return new SoundTouch();
	}

	/**
	 * Sets the stream format (bytesPerSample must be 2) and the initial tempo and pitch, and
	 * drops anything held.
	 */
	public SoundTouch setup(int channels, int sampleRate, int bytesPerSample, float tempo, float pitchSemiTones) {
		this.channels = Math.max(1, channels);
		this.sampleRate = sampleRate > 0 ? sampleRate : 44100;
		seqLength = this.sampleRate * SEQUENCE_MS / 1000;
		seekLength = this.sampleRate * SEEK_WINDOW_MS / 1000;
		overlapLength = this.sampleRate * OVERLAP_MS / 1000;
		midBuffer = new float[overlapLength * this.channels];
		this.tempo = tempo > 0 ? tempo : 1.0f;
		this.pitchSemiTones = pitchSemiTones;
		flush();
		return this;
	}

	public synchronized void setTempo(float tempo) {
		if (tempo > 0) {
			this.tempo = tempo;
		}
	}

	public synchronized void setPitch(float semiTones) {
		this.pitchSemiTones = semiTones;
	}

	/** Adds len bytes of PCM from buf. */
	public synchronized void putBytes(byte[] buf, int len) {
		int count = len / 2;
		float[] samples = new float[count];
		for (int i = 0; i < count; i++) {
			samples[i] = (short) ((buf[2 * i] & 0xff) | (buf[2 * i + 1] << 8));
		}
		input.add(samples, 0, count);
		process(false);
	}

	/** Bytes of output ready to be taken. */
	public synchronized long getOutputBufferSize() {
		return (long) output.size() / channels * channels * 2;
	}

	/** Copies up to len bytes of output into buf; returns the number of bytes copied. */
	public synchronized int getBytes(byte[] buf, int len) {
		int count = Math.min(len / 2 / channels * channels, output.size() / channels * channels);
		float[] data = output.data;
		int start = output.start;
		for (int i = 0; i < count; i++) {
			float v = data[start + i];
			int s = v > 32767f ? 32767 : (v < -32768f ? -32768 : Math.round(v));
			buf[2 * i] = (byte) s;
			buf[2 * i + 1] = (byte) (s >> 8);
		}
		output.consume(count);
		return count * 2;
	}

	/** Drops all samples held (input, work and output). */
	public synchronized void flush() {
		input.clear();
		stretched.clear();
		output.clear();
		midBufferValid = false;
		skipFraction = 0;
		resamplePos = 0;
	}

	/** End of stream: processes what is still held so that getBytes returns the tail. */
	public synchronized void finish() {
		process(true);
	}

	private void process(boolean last) {
		double pitchRatio = Math.pow(2.0, pitchSemiTones / 12.0);
		double stretchTempo = tempo / pitchRatio;
		if (Math.abs(stretchTempo - 1.0) < 1e-4) {
			drainMidBuffer();
			stretched.add(input.data, input.start, input.size() / channels * channels);
			input.consume(input.size() / channels * channels);
		} else {
			stretch(stretchTempo);
			if (last) {
				drainMidBuffer();
				stretched.add(input.data, input.start, input.size() / channels * channels);
				input.consume(input.size() / channels * channels);
			}
		}
		resample(pitchRatio, last);
	}

	private void drainMidBuffer() {
		if (midBufferValid) {
			stretched.add(midBuffer, 0, midBuffer.length);
			midBufferValid = false;
		}
	}

	/** Overlap-add time stretching of input into stretched, as far as input allows. */
	private void stretch(double stretchTempo) {
		int ch = channels;
		double nominalSkip = stretchTempo * (seqLength - overlapLength);
		while (input.size() / ch >= seekLength + seqLength + overlapLength) {
			float[] in = input.data;
			int base = input.start;
			int offset;
			if (!midBufferValid) {
				System.arraycopy(in, base, midBuffer, 0, overlapLength * ch);
				midBufferValid = true;
				offset = 0;
			} else {
				offset = bestOffset(in, base);
			}
			int pos = base + offset * ch;
			// Blend the held tail into the start of the chosen piece.
			float[] mixed = new float[overlapLength * ch];
			for (int i = 0; i < overlapLength; i++) {
				float fadeIn = (float) i / overlapLength;
				float fadeOut = 1f - fadeIn;
				for (int c = 0; c < ch; c++) {
					mixed[i * ch + c] = midBuffer[i * ch + c] * fadeOut + in[pos + i * ch + c] * fadeIn;
				}
			}
			stretched.add(mixed, 0, mixed.length);
			int middle = seqLength - 2 * overlapLength;
			if (middle > 0) {
				stretched.add(in, pos + overlapLength * ch, middle * ch);
			}
			System.arraycopy(in, pos + (seqLength - overlapLength) * ch, midBuffer, 0, overlapLength * ch);
			skipFraction += nominalSkip;
			int skip = (int) skipFraction;
			skipFraction -= skip;
			input.consume(skip * ch);
		}
	}

	/** Offset (in frames) within the seek window where the input best continues midBuffer. */
	private int bestOffset(float[] in, int base) {
		int ch = channels;
		int best = 0;
		double bestCorr = -Double.MAX_VALUE;
		for (int off = 0; off < seekLength; off += 2) {
			double corr = 0;
			double norm = 1e-9;
			int p = base + off * ch;
			for (int i = 0; i < overlapLength * ch; i += ch) {
				float a = midBuffer[i];
				float b = in[p + i];
				corr += a * b;
				norm += b * b;
			}
			corr /= Math.sqrt(norm);
			if (corr > bestCorr) {
				bestCorr = corr;
				best = off;
			}
		}
		return best;
	}

	/** Linear-interpolation resampling of stretched into output by ratio (1 passes through). */
	private void resample(double ratio, boolean last) {
		int ch = channels;
		if (Math.abs(ratio - 1.0) < 1e-4) {
			int n = stretched.size() / ch * ch;
			output.add(stretched.data, stretched.start, n);
			stretched.consume(n);
			return;
		}
		int frames = stretched.size() / ch;
		float[] src = stretched.data;
		int base = stretched.start;
		int outFrames = 0;
		float[] out = new float[(int) ((frames + 1) / ratio + 2) * ch];
		while (resamplePos + 1 < frames) {
			int i0 = (int) resamplePos;
			float frac = (float) (resamplePos - i0);
			for (int c = 0; c < ch; c++) {
				float a = src[base + i0 * ch + c];
				float b = src[base + (i0 + 1) * ch + c];
				out[outFrames * ch + c] = a + (b - a) * frac;
			}
			outFrames++;
			resamplePos += ratio;
		}
		output.add(out, 0, outFrames * ch);
		int used = Math.min((int) resamplePos, Math.max(0, frames - 1));
		if (last) {
			used = frames;
			resamplePos = 0;
		} else {
			resamplePos -= used;
		}
		stretched.consume(used * ch);
	}

	/** A growable first-in first-out float buffer. */
	private static final class FloatFifo {
		float[] data = new float[4096];
		int start;
		int end;

		int size() {
			return end - start;
		}

		void add(float[] src, int offset, int count) {
			if (count <= 0) {
				return;
			}
			if (end + count > data.length) {
				int size = size();
				if (size + count > data.length) {
					float[] grown = new float[Math.max(data.length * 2, size + count)];
					System.arraycopy(data, start, grown, 0, size);
					data = grown;
				} else {
					System.arraycopy(data, start, data, 0, size);
				}
				start = 0;
				end = size;
			}
			System.arraycopy(src, offset, data, end, count);
			end += count;
		}

		void consume(int count) {
			start += Math.min(count, size());
			if (start == end) {
				start = end = 0;
			}
		}

		void clear() {
			start = end = 0;
		}
	}
}
