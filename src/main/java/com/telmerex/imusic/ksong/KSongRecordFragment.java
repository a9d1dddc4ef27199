package com.telmerex.imusic.ksong;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.diy.audio.Mpg123Decoder;
import com.telmerex.imusic.ksong.Interface.VoicePlayerInterface;
import com.telmerex.imusic.ksong.Interface.VoiceRecorderOperateInterface;
import com.telmerex.imusic.ksong.lyricparser.TimeUtils;
import com.telmerex.imusic.model.KSongRecord;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * The karaoke recorder (argument "music": the Accompaniment). "Start" plays the accompaniment
 * (the downloaded file when there is one, else the stream) and records the voice; the level,
 * pitch and time show while singing. "Finish" (or the end of the accompaniment) stops both, mixes
 * the voice with the downloaded accompaniment into an MP3 in the karaoke mix folder, saves it as
 * a local take (KSongRecord), shows its score (KSongScoreDialog) and then opens the publish
 * screen. "Re-record" discards the take.
 * <p>
 * The score is the share of level updates in which the voice was loud enough and a pitch was
 * found (0-100).
 */
public class KSongRecordFragment extends BaseFragment {
	private static final int SAMPLE_RATE = 44100;
	private static final int CHANNELS = 2;
	private static final int SINGING_DB = 40;

	private Context context;
	private Accompaniment music;
	private TextView statusText;
	private Button toggleButton;
	private boolean recording;
	private long recordedMs;
	private int updates;
	private int voicedUpdates;

	private final VoicePlayerInterface playerListener = new VoicePlayerInterface() {
		@Override
		public void playVoiceBegin(long duration) {
		}

		@Override
		public void playVoiceStateChanged(long currentPosition) {
		}

		@Override
		public void playVoicePause() {
		}

		@Override
		public void playVoiceFinish() {
			if (recording) {
				finishRecording();
			}
		}

		@Override
		public void playVoiceFail() {
			if (recording) {
				AppUtils.showToast(context, "伴奏播放失败");
				giveUp();
			}
		}
	};

	private final VoiceRecorderOperateInterface recorderListener = new VoiceRecorderOperateInterface() {
		@Override
		public void recordVoiceBegin() {
		}

		@Override
		public void recordVoiceStateChanged(int volume, int pitch, long recordedTimeMs) {
			recordedMs = recordedTimeMs;
			updates++;
			if (volume >= SINGING_DB && pitch > 0) {
				voicedUpdates++;
			}
			if (statusText != null) {
				statusText.setText(TimeUtils.parseString((int) recordedTimeMs) + "   音量 " + volume + "dB   音高 " + pitch + "Hz");
			}
		}

		@Override
		public void recordVoiceFinish(String path) {
		}

		@Override
		public void recordVoiceFail() {
			recording = false;
			VoiceFunction.stopVoice(context);
			AppUtils.showToast(context, "录音失败");
			updateButton();
		}
	};

	@Override
	public boolean isShowTitleBar() {
		return true;
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
		titleBar.setTitle(music != null ? music.song_name : "K歌");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getArguments() != null) {
			music = (Accompaniment) getArguments().getSerializable("music");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View root = inflater.inflate(R.layout.ksong_record_fragment, container, false);
		((TextView) root.findViewById(R.id.ksong_record_song)).setText(
				music == null ? "" : music.song_name + " - " + music.singer_name);
		statusText = (TextView) root.findViewById(R.id.ksong_record_status);
		toggleButton = (Button) root.findViewById(R.id.ksong_record_toggle);
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recording) {
					finishRecording();
				} else {
					startRecording();
				}
			}
		});
		root.findViewById(R.id.ksong_record_again).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recording) {
					giveUp();
				}
			}
		});
		updateButton();
		return root;
	}

	/** The downloaded accompaniment file, or null when it has not been downloaded. */
	private File localAccompaniment() {
		if (music == null || TextUtils.isEmpty(music.url)) {
			return null;
		}
		try {
			File f = new File(FileUtils.getKSongMusicDownloadPath(context), FileUtil.getValidFileName(URI.create(music.url)));
			return f.exists() ? f : null;
		} catch (Exception e) {
			return null;
		}
	}

	private void startRecording() {
		if (music == null) {
			AppUtils.showToast(context, "伴奏文件不存在");
			return;
		}
		File local = localAccompaniment();
		String source = local != null ? local.getAbsolutePath() : music.url;
		if (TextUtils.isEmpty(source)) {
			AppUtils.showToast(context, "伴奏文件不存在");
			return;
		}
		recordedMs = 0;
		updates = 0;
		voicedUpdates = 0;
		recording = true;
		VoiceFunction.playToggleVoice(source, context, playerListener, 0);
		VoiceFunction.startRecordVoice(context, recorderListener);
		updateButton();
	}

	private void giveUp() {
		recording = false;
		VoiceFunction.stopVoice(context);
		VoiceFunction.giveUpRecordVoice(true);
		statusText.setText("已放弃本次录音");
		updateButton();
	}

	private void finishRecording() {
		recording = false;
		VoiceFunction.stopRecordVoice(true);
		VoiceFunction.stopVoice(context);
		updateButton();
		final String voicePath = VoiceFunction.getRecorderPath();
		final File accompaniment = localAccompaniment();
		final int score = updates == 0 ? 0 : voicedUpdates * 100 / updates;
		final int playTime = (int) (recordedMs / 1000);
		final ProgressDialog progress = ProgressDialog.show(context, null, "正在合成作品...", true, false);
		new AsyncTask<Void, Void, KSongRecord>() {
			@Override
			protected KSongRecord doInBackground(Void... params) {
				try {
					File mix = new File(FileUtils.getKSongMixDirPath(context), System.currentTimeMillis() + ".mp3");
					long length = mixToMp3(new File(voicePath), accompaniment, mix);
					KSongRecord record = new KSongRecord();
					record.songId = music.song_id;
					record.qukuSongId = music.quku_songid;
					record.ksongName = music.song_name;
					record.ksingerName = music.singer_name;
					record.pic = music.pic_url;
					record.averageScore = score;
					record.totalScore = score;
					record.mixFilePath = mix.getAbsolutePath();
					record.playTime = playTime;
					record.totalByteLength = length;
					record.saveDate = System.currentTimeMillis();
					record.id = (int) new DefaultDAO(context).insert(record);
					new File(voicePath).delete();
					return record;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(final KSongRecord record) {
				progress.dismiss();
				if (record == null) {
					AppUtils.showToast(context, "作品保存失败");
					return;
				}
				if (KSongUtil.OnKSongPublish != null) {
					KSongUtil.OnKSongPublish.onSuccess();
				}
				// The score comes first; closing it opens the publish screen.
				KSongScoreDialog scoreDialog = new KSongScoreDialog(context);
				scoreDialog.setScore((int) record.totalScore, record.averageScore);
				scoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						KSongPublishingActivity.show(context, record);
					}
				});
				scoreDialog.show();
			}
		}.execute();
	}

	private void updateButton() {
		if (toggleButton != null) {
			toggleButton.setText(recording ? "完成" : "开始录音");
		}
	}

	@Override
	public void onDestroy() {
		if (recording) {
			giveUp();
		}
		VoiceFunction.releaseVoicePlayerInterface(context);
		super.onDestroy();
	}

	/**
	 * Mixes the recorded voice (raw 16-bit stereo 44.1 kHz PCM) with the accompaniment MP3 (when
	 * given and in the same format) and encodes the result as MP3. Returns the bytes written.
	 */
	private static long mixToMp3(File voice, File accompaniment, File out) throws Exception {
		File dir = out.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		Mpg123Decoder decoder = null;
		if (accompaniment != null) {
			decoder = new Mpg123Decoder(accompaniment.getAbsolutePath());
			decoder.seek(0);
			if (decoder.getSampleRate() != SAMPLE_RATE || decoder.getNumChannels() != CHANNELS) {
				decoder.close();
				decoder = null;
			}
		}
		LameEncoder lame = new LameEncoder(new AudioFormat(SAMPLE_RATE, 16, CHANNELS, true, false), 128,
				LameEncoder.CHANNEL_MODE_JOINT_STEREO, LameEncoder.QUALITY_MIDDLE, false);
		int chunk = lame.getPCMBufferSize() / 2 / CHANNELS * CHANNELS;
		byte[] voiceBytes = new byte[chunk * 2];
		short[] voiceSamples = new short[chunk];
		short[] accSamples = new short[chunk];
		short[] mixed = new short[chunk];
		byte[] pcm = new byte[chunk * 2];
		byte[] mp3 = new byte[lame.getMP3BufferSize()];
		long written = 0;
		InputStream in = new BufferedInputStream(new FileInputStream(voice));
		OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
		try {
			int read;
			while ((read = readFully(in, voiceBytes)) > 0) {
				int samples = read / 2;
				for (int i = 0; i < samples; i++) {
					voiceSamples[i] = (short) ((voiceBytes[2 * i] & 0xff) | (voiceBytes[2 * i + 1] << 8));
				}
				int accRead = decoder != null ? decoder.readSamples(accSamples, 0, samples) : 0;
				for (int i = accRead; i < samples; i++) {
					accSamples[i] = 0;
				}
				KSongEngine.getInstance().mixSamples(accSamples, voiceSamples, mixed, samples / CHANNELS);
				for (int i = 0; i < samples; i++) {
					pcm[2 * i] = (byte) mixed[i];
					pcm[2 * i + 1] = (byte) (mixed[i] >> 8);
				}
				int n = lame.encodeBuffer(pcm, 0, samples * 2, mp3);
				if (n > 0) {
					os.write(mp3, 0, n);
					written += n;
				}
			}
			int n = lame.encodeFinish(mp3);
			if (n > 0) {
				os.write(mp3, 0, n);
				written += n;
			}
		} finally {
			in.close();
			os.close();
			lame.close();
			if (decoder != null) {
				decoder.close();
			}
		}
		return written;
	}

	private static int readFully(InputStream in, byte[] buf) throws java.io.IOException {
		int total = 0;
		while (total < buf.length) {
			int n = in.read(buf, total, buf.length - total);
			if (n < 0) {
				break;
			}
			total += n;
		}
		return total;
	}
}
