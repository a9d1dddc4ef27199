package com.telmerex.imusic.ksong;

/**
 * Mixes a karaoke take: the voice (with the chosen reverb) and the accompaniment
 * ("obbligato"), each with its own volume (0-1), into one 16-bit stream.
 * <p>
 * The reverb is a small Schroeder reverberator (four parallel comb filters, two all-pass
 * filters) whose room size and wet level grow from STUDIO to HALL.
 */
public class KSongEngine {
	private static final int[] COMB_DELAYS = {1557, 1617, 1491, 1422};
	private static final int[] ALLPASS_DELAYS = {225, 556};
	/** Feedback and wet level per reverb type (by ordinal of ReverbType). */
	private static final float[] FEEDBACK = {0f, 0.70f, 0.78f, 0.84f};
	private static final float[] WET = {0f, 0.15f, 0.25f, 0.35f};

	private static KSongEngine sInstance;

	private float voiceVolumn = 1.0f;
	private float obbligatoVolumn = 1.0f;
	private int reverbType = ReverbType.ORIGINAL.ordinal();
	private final float[][] combs = new float[COMB_DELAYS.length][];
	private final int[] combPos = new int[COMB_DELAYS.length];
	private final float[][] allpasses = new float[ALLPASS_DELAYS.length][];
	private final int[] allpassPos = new int[ALLPASS_DELAYS.length];

	private KSongEngine() {
		for (int i = 0; i < COMB_DELAYS.length; i++) {
			combs[i] = new float[COMB_DELAYS[i]];
		}
		for (int i = 0; i < ALLPASS_DELAYS.length; i++) {
			allpasses[i] = new float[ALLPASS_DELAYS[i]];
		}
	}

	public static synchronized KSongEngine getInstance() {
		if (sInstance == null) {
			sInstance = new KSongEngine();
		}
		return sInstance;
	}

	public synchronized void setReverbType(int type) {
		if (type >= 0 && type < FEEDBACK.length && type != reverbType) {
			reverbType = type;
			for (float[] c : combs) {
				java.util.Arrays.fill(c, 0f);
			}
			for (float[] a : allpasses) {
				java.util.Arrays.fill(a, 0f);
			}
		}
	}

	public synchronized void setVoiceVolumn(float volumn) {
		voiceVolumn = Math.max(0f, volumn);
	}

	public synchronized float getVoiceVolumn() {
		return voiceVolumn;
	}

	public synchronized void setObbligatoVolumn(float volumn) {
		obbligatoVolumn = Math.max(0f, volumn);
	}

	public synchronized float getObbligatoVolumn() {
		return obbligatoVolumn;
	}

	/**
	 * Mixes frames frames of interleaved samples (the channel count is out.length / frames) of
	 * the accompaniment and the voice into out.
	 */
	public synchronized void mixSamples(short[] obbligato, short[] voice, short[] out, int frames) {
		int n = Math.min(out.length, Math.min(obbligato.length, voice.length));
		ensureChannels(Math.max(1, frames > 0 ? out.length / frames : 1));
		for (int i = 0; i < n; i++) {
			float v = voice[i] * voiceVolumn;
			if (reverbType != ReverbType.ORIGINAL.ordinal()) {
				v = reverb(v);
			}
			float mixed = v + obbligato[i] * obbligatoVolumn;
			out[i] = (short) (mixed > 32767f ? 32767 : (mixed < -32768f ? -32768 : mixed));
		}
	}

	/** Sizes the delay lines so that each interleaved channel keeps its own delayed samples. */
	private void ensureChannels(int channels) {
		if (combs[0].length == COMB_DELAYS[0] * channels) {
			return;
		}
		for (int i = 0; i < COMB_DELAYS.length; i++) {
			combs[i] = new float[COMB_DELAYS[i] * channels];
			combPos[i] = 0;
		}
		for (int i = 0; i < ALLPASS_DELAYS.length; i++) {
			allpasses[i] = new float[ALLPASS_DELAYS[i] * channels];
			allpassPos[i] = 0;
		}
	}

	private float reverb(float input) {
		float feedback = FEEDBACK[reverbType];
		float sum = 0f;
		for (int c = 0; c < combs.length; c++) {
			float[] buf = combs[c];
			float out = buf[combPos[c]];
			buf[combPos[c]] = input + out * feedback;
			combPos[c] = (combPos[c] + 1) % buf.length;
			sum += out;
		}
		float wet = sum / combs.length;
		for (int a = 0; a < allpasses.length; a++) {
			float[] buf = allpasses[a];
			float delayed = buf[allpassPos[a]];
			float out = -wet + delayed;
			buf[allpassPos[a]] = wet + delayed * 0.5f;
			allpassPos[a] = (allpassPos[a] + 1) % buf.length;
			wet = out;
		}
		float w = WET[reverbType];
		return input * (1f - w) + wet * w;
	}
}
