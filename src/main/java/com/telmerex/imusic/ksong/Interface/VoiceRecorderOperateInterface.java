package com.telmerex.imusic.ksong.Interface;

/**
 * Events of the karaoke voice recorder: started, a level update about ten times a second
 * (volume in dB, detected pitch in Hz, time recorded in ms), finished (with the PCM file) and
 * failed.
 */
public interface VoiceRecorderOperateInterface {
	void recordVoiceBegin();

	void recordVoiceStateChanged(int volume, int pitch, long recordedTimeMs);

	void recordVoiceFinish(String path);

	void recordVoiceFail();
}
