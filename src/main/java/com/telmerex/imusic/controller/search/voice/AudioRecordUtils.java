/*
 * Starts and stops a microphone AudioRecord that captures 16-bit stereo PCM at 8000 samples per
 * second, using the minimum buffer size the platform reports for those settings. beginRecording
 * releases any leftover recorder before it builds and starts a new one, and stopRecording stops
 * and releases it again. A static flag shared by every instance makes a second start do nothing
 * until a stop clears it.
 */
package com.telmerex.imusic.controller.search.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.telmerex.net.Log;

public class AudioRecordUtils {

	/**
	 * Static, so the state is shared across every instance of this class, not held per object.
	 */
	private static boolean recordState = false;// 录音状态

	private RecordListener recordListener;// 识别中监听器

	private AudioRecord audioRecord;// 音频录制器

	private final int audioSource = MediaRecorder.AudioSource.MIC;// 音频输入设备,这里是话筒

	private final int sampleRate = 8000;// 每秒的采样次数

	private final int channelConfig = AudioFormat.CHANNEL_IN_STEREO;// 配置为立体声道

	private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;// 所有android系统都支持的一种格式

	/**
	 * Computed once per instance from the three settings above; getMinBufferSize returns a
	 * negative error code if the device rejects them, and the exception that then follows is
	 * caught in beginRecording.
	 */
	private int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
			channelConfig, audioFormat);// 缓冲区大小

	private Context context;

	private boolean stopped = false;

	public AudioRecordUtils(Context context) {
		this.context = context;
	}

	public boolean getRecordState() {// 获取现在录音状态
		return recordState;
	}

	public void beginRecording() {// 开始录制音频

		if (!recordState) {
			// A recorder can be left here when a start failed after construction; it is released
			// first so the microphone is not held twice.
			if (audioRecord != null) {
				try {
					audioRecord.stop();
					audioRecord.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				audioRecord = null;
			}
			try {// 初始化AudioRecord
				audioRecord = new AudioRecord(audioSource, sampleRate,
						channelConfig, audioFormat, bufferSize);

				byte[] buffer = new byte[bufferSize];

				audioRecord.startRecording();
				// The flags are set only after startRecording returns, so a failure leaves
				// recordState false and a later call tries again.
				recordState = true;
				stopped = false;
				Log.error("开始录制音频...");

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void stopRecording() {
		// 释放资源
		if (audioRecord != null && recordState) {
			try {
				audioRecord.stop();
				stopped = true;
				recordState = false;
				audioRecord.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Cleared even when stop or release threw, so the next begin builds a fresh recorder.
			audioRecord = null;
			Log.error("录音已停止...");
		}
	}

	public interface RecordListener {
		public void notifyOnIdentifying(byte[] buffer);
	}

	public void setOnIdentifyingListener(RecordListener resultListener) {
		this.recordListener = resultListener;
	}
}
