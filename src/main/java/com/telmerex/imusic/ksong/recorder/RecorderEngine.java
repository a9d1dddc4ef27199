package com.telmerex.imusic.ksong.recorder;

import android.os.Handler;
import android.os.Looper;

import com.telmerex.imusic.ksong.Interface.VoiceRecorderOperateInterface;

import java.io.File;

/**
 * The one karaoke voice recorder of the app: drives PCMRecorder, times the take (pauses do not
 * count) and reports to the VoiceRecorderOperateInterface on the main thread. Giving up a take is
 * two steps: prepareGiveUp pauses it while the user decides, then giveUp discards it or recover
 * continues it.
 */
public class RecorderEngine {
	private static final long UPDATE_INTERVAL_MS = 100;
	private static RecorderEngine sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private PCMRecorder mRecorder;
	private VoiceRecorderOperateInterface mListener;
	private String mPath;
	private boolean mRecording;
	private boolean mPausedBeforeGiveUp;
	private long mRecordedMs;
	private long mResumedAt;

	private final Runnable mUpdater = new Runnable() {
		@Override
		public void run() {
			if (!mRecording) {
				return;
			}
			if (mListener != null && mRecorder != null) {
				mListener.recordVoiceStateChanged(mRecorder.getVolume(), mRecorder.getPitch(), getRecordedTime());
			}
			mHandler.postDelayed(this, UPDATE_INTERVAL_MS);
		}
	};

	public static synchronized RecorderEngine getInstance() {
		if (sInstance == null) {
			sInstance = new RecorderEngine();
		}
		return sInstance;
	}

	/** Stops any take and drops the instance. */
	public static synchronized void destroy() {
		if (sInstance != null) {
			sInstance.stopRecordVoice();
			if (sInstance.mRecorder != null) {
				sInstance.mRecorder.release();
			}
			sInstance = null;
		}
	}

	public boolean IsRecording() {
		return mRecording;
	}

	public void startRecordVoice(String path, VoiceRecorderOperateInterface listener) {
		mListener = listener;
		if (mRecording) {
			stopRecordVoice();
		}
		if (mRecorder == null) {
			mRecorder = new PCMRecorder();
		}
		mPath = path;
		if (mRecorder.startRecordVoice(path)) {
			mRecording = true;
			mRecordedMs = 0;
			mResumedAt = System.currentTimeMillis();
			if (mListener != null) {
				mListener.recordVoiceBegin();
			}
			mHandler.postDelayed(mUpdater, UPDATE_INTERVAL_MS);
		} else if (mListener != null) {
			mListener.recordVoiceFail();
		}
	}

	public void stopRecordVoice() {
		if (!mRecording) {
			return;
		}
		mRecordedMs = getRecordedTime();
		mRecording = false;
		mHandler.removeCallbacks(mUpdater);
		mRecorder.stopRecordVoice();
		if (mListener != null) {
			mListener.recordVoiceFinish(mPath);
		}
	}

	public boolean isPause() {
		return mRecorder != null && mRecorder.isPause();
	}

	public void pauseRecording() {
		if (mRecording && !isPause()) {
			mRecordedMs = getRecordedTime();
			mRecorder.setPause(true);
		}
	}

	public void restartRecording() {
		if (mRecording && isPause()) {
			mResumedAt = System.currentTimeMillis();
			mRecorder.setPause(false);
		}
	}

	/** Pauses the take while the user is asked about giving it up; pause also decides that. */
	public void prepareGiveUpRecordVoice(boolean pause) {
		mPausedBeforeGiveUp = isPause();
		if (pause) {
			pauseRecording();
		}
	}

	/** The user kept the take: it continues unless it was paused before (or resume is false). */
	public void recoverRecordVoice(boolean resume) {
		if (resume && !mPausedBeforeGiveUp) {
			restartRecording();
		}
	}

	/** Stops the take and deletes its file; no finish event is sent. */
	public void giveUpRecordVoice() {
		VoiceRecorderOperateInterface listener = mListener;
		mListener = null;
		stopRecordVoice();
		mListener = listener;
		if (mPath != null) {
			new File(mPath).delete();
		}
	}

	public void releaseVoiceRecorderInterface() {
		mListener = null;
	}

	private long getRecordedTime() {
		if (mRecording && !isPause()) {
			return mRecordedMs + System.currentTimeMillis() - mResumedAt;
		}
		return mRecordedMs;
	}
}
