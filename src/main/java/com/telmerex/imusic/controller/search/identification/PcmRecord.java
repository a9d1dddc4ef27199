/*
 * Records 8 kHz, 16-bit mono PCM from the microphone on a worker thread and cuts it into segments
 * of a chosen length. Each segment is posted to the listener on the handler's looper, numbered
 * from 1, and the last one is flagged. Recording ends when stop clears the volatile recording flag
 * or after MAX_RECORD_MILLIS of audio; whatever is buffered then becomes the last segment.
 * Failures reach the listener either as onAudioUninitialized, when the microphone cannot be set
 * up, or as onRecordError, for any other exception. The AudioRecord is stopped and released in all
 * cases.
 */
package com.telmerex.imusic.controller.search.identification;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

/**
 * 从麦克风录制8kHz、16位单声道PCM，按固定时长分段回调（段号从1开始），供听歌识曲边录边传。
 * 回调在创建本对象的线程的Looper上执行（没有Looper时为主线程）
 */
public class PcmRecord {
	public static final int SAMPLE_RATE = 8000;
	/**
	 * 最长录音时间
	 */
	public static final int MAX_RECORD_MILLIS = 23000;

	public interface PcmRecordListener {
		/**
		 * 一段录音完成
		 *
		 * @param segment PCM数据
		 * @param index   段号，从1开始
		 * @param last    是否为最后一段
		 */
		void onSegmentRecordFinished(byte[] segment, int index, boolean last);

		void onRecordError();

		/**
		 * 麦克风无法初始化（可能被占用）
		 */
		void onAudioUninitialized();
	}

	private final Handler handler;
	private PcmRecordListener listener;
	/**
	 * Written by start/stop on the caller's thread and by the worker when it ends, and read in the
	 * worker loop; volatile makes those writes visible across threads.
	 */
	private volatile boolean recording;
	private Thread recordThread;

	public PcmRecord() {
		// Callbacks use the creating thread's looper if it has one, otherwise the main looper.
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public void setOnPcmRecordListener(PcmRecordListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始录音
	 *
	 * @param segmentMillis 每段的时长（毫秒）
	 */
	public synchronized void start(final int segmentMillis) {
		if (recording) {
			return;
		}
		// A thread from an earlier run may still be finishing after stop; joining waits for it to
		// release the microphone before a new AudioRecord is opened.
		if (recordThread != null) {
			try {
				recordThread.join();
			} catch (InterruptedException e) {
				// Keeps the interrupt flag for the caller and starts nothing.
				Thread.currentThread().interrupt();
				return;
			}
		}
		recording = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				record(segmentMillis);
			}
		}, "PcmRecord");
		recordThread.start();
	}

	/**
	 * 停止录音，已录的不足一段的数据作为最后一段回调
	 */
	public synchronized void stop() {
		// Only clears the flag; the worker notices it at its next loop check, after the current
		// read returns, and then delivers the rest.
		recording = false;
	}

	private void record(int segmentMillis) {
		int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audioRecord = null;
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096));
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				// Cleared before returning so that a later start is not blocked by the
				// early-return check.
				recording = false;
				post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onAudioUninitialized();
						}
					}
				});
				return;
			}
			audioRecord.startRecording();
			// Bytes per segment: 8000 samples * 2 bytes * ms / 1000, with at least 100 ms; for
			// example 3000 ms gives 48000 bytes, and 50 ms is raised to 1600 bytes.
			int segmentBytes = SAMPLE_RATE * 2 * Math.max(segmentMillis, 100) / 1000;
			int maxBytes = SAMPLE_RATE * 2 * MAX_RECORD_MILLIS / 1000;
			// Each read fills up to this buffer, so a segment can end up slightly larger than
			// segmentBytes.
			byte[] buffer = new byte[Math.max(minBuffer, 1024)];
			ByteArrayOutputStream segment = new ByteArrayOutputStream();
			int total = 0;
			int index = 0;
			while (recording && total < maxBytes) {
				int read = audioRecord.read(buffer, 0, buffer.length);
				if (read < 0) {
					throw new IllegalStateException("read " + read);
				}
				segment.write(buffer, 0, read);
				total += read;
				// The total < maxBytes test holds back the chunk that reaches the cap, so it is
				// delivered once, by the final call, with last set to true.
				if (segment.size() >= segmentBytes && total < maxBytes) {
					deliver(segment.toByteArray(), ++index, false);
					segment.reset();
				}
			}
			recording = false;
			// Runs after stop or at the cap; if stop came right after a full segment was sent,
			// this last segment can be empty.
			deliver(segment.toByteArray(), ++index, true);
		} catch (Exception e) {
			e.printStackTrace();
			recording = false;
			post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onRecordError();
					}
				}
			});
		} finally {
			if (audioRecord != null) {
				try {
					audioRecord.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs on success and on failure, so the microphone is freed even after an
				// exception.
				audioRecord.release();
			}
		}
	}

	private void deliver(final byte[] data, final int index, final boolean last) {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onSegmentRecordFinished(data, index, last);
				}
			}
		});
	}

	/**
	 * Every listener call goes through the handler, so listeners never run on the recording
	 * thread.
	 */
	private void post(Runnable runnable) {
		handler.post(runnable);
	}
}
