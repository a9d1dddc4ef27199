package com.telmerex.imusic.ksong;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.DownloadFileUtil;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.diy.audio.Mpg123Decoder;
import com.telmerex.imusic.ksong.Interface.VoicePlayerInterface;
import com.telmerex.imusic.ksong.Interface.VoiceRecorderOperateInterface;
import com.telmerex.imusic.ksong.lyricparser.LyricsManage;
import com.telmerex.imusic.ksong.lyricparser.TimeUtils;
import com.telmerex.imusic.model.KSongMusic;
import com.telmerex.imusic.model.KSongRecord;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.view.KSongLyricView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.util.FileUtil;
import com.telmerex.net.util.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * The karaoke recorder (argument "music": the Accompaniment). "Start" downloads the accompaniment
 * into the karaoke download folder when it is not there yet (and lists it among the chosen
 * accompaniments, KSongMusic), then plays it (the stream when offline or the download failed) and
 * records the voice; the lyric follows the accompaniment, and the level, pitch and time show while
 * singing. "Finish" (or the end of the accompaniment) stops both, mixes
 * the voice with the downloaded accompaniment into an MP3 in the karaoke mix folder, saves it as
 * a local take (KSongRecord), shows its score (KSongScoreDialog) and then opens the publish
 * screen. "Re-record" discards the take.
 * <p>
 * The score (Score) is kept per lyric line: a line scores the share (0-100) of its level updates
 * in which the voice was loud enough and a pitch was found; the total adds the sung lines and the
 * average (which picks the grade) divides it by them. "Listen" plays the last take back: its voice
 * and the accompaniment mixed as they play (KSongPlayer); the voice is kept until the next take.
 */
public class KSongRecordFragment extends BaseFragment {
	private static final int SAMPLE_RATE = 44100;
	private static final int CHANNELS = 2;
	private static final int SINGING_DB = 40;

	private Context context;
	private Accompaniment music;
	private TextView statusText;
	private Button toggleButton;
	private KSongLyricView lyricView;
	private Button listenButton;
	/** The last take's recorded voice and the accompaniment file it was sung to, for listening back. */
	private File lastVoice;
	private File lastAccompaniment;
	private boolean listening;
	private boolean recording;
	private long recordedMs;
	private Score score = new Score(null);

	private final VoicePlayerInterface playerListener = new VoicePlayerInterface() {
		@Override
		public void playVoiceBegin(long duration) {
		}

		@Override
		public void playVoiceStateChanged(long currentPosition) {
			if (lyricView != null && lyricView.getHasLrc()) {
				lyricView.showLrc((int) currentPosition);
			}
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
			score.add(volume, pitch, recordedTimeMs);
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
		lyricView = (KSongLyricView) root.findViewById(R.id.ksong_record_lyric);
		if (music != null && !TextUtils.isEmpty(music.lyric)) {
			lyricView.init(LyricsManage.getLyricsParser(String.valueOf(music.song_id), music.lyric));
			lyricView.setHasLrc(true);
		}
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
		listenButton = (Button) root.findViewById(R.id.ksong_record_listen);
		listenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleListening();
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

	/** Where the accompaniment is downloaded to (named as showKSongRecord looks for it), or null without a url. */
	private File accompanimentFile() {
		if (music == null || TextUtils.isEmpty(music.url)) {
			return null;
		}
		try {
			return new File(FileUtils.getKSongMusicDownloadPath(context), FileUtil.getValidFileName(URI.create(music.url)));
		} catch (Exception e) {
			return null;
		}
	}

	/** The downloaded accompaniment file, or null when it has not been downloaded. */
	private File localAccompaniment() {
		File f = accompanimentFile();
		return f != null && f.exists() ? f : null;
	}

	/** Downloads the accompaniment, lists it among the chosen ones, then starts singing (with the stream if it failed). */
	private void downloadThenRecord(final File target) {
		statusText.setText("正在下载伴奏...");
		toggleButton.setEnabled(false);
		// Downloaded beside the target and renamed once complete, so a half file is never taken for the accompaniment.
		final File tmp = new File(target.getPath() + ".tmp");
		DownloadFileUtil.download(context, music.url, tmp.getPath(), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DownloadFileUtil.MSG_PROGRESS) {
					return;
				}
				boolean ok = msg.what == DownloadFileUtil.MSG_FINISHED && tmp.renameTo(target);
				if (!ok) {
					tmp.delete();
				}
				toggleButton.setEnabled(true);
				if (!isAdded()) {
					return;
				}
				if (!ok) {
					AppUtils.showToast(context, "伴奏下载失败");
				}
				startSinging(ok ? target.getAbsolutePath() : music.url);
			}
		});
	}

	/** Keeps the accompaniment among the chosen ones (KSongMusic), newest sung first. */
	private void rememberAccompaniment(File local) {
		DefaultDAO dao = new DefaultDAO(context);
		List<KSongMusic> known = dao.queryToModel(KSongMusic.class, true, "song_id = ?", new String[]{String.valueOf(music.song_id)}, null);
		KSongMusic row = known != null && !known.isEmpty() ? known.get(0) : new KSongMusic();
		row.song_id = music.song_id;
		row.quku_songid = music.quku_songid;
		row.song_name = music.song_name;
		row.singer_name = music.singer_name;
		row.pic_url = music.pic_url;
		row.song_url = music.song_url;
		row.url = music.url;
		row.lyric = music.lyric;
		row.size = music.size;
		row.listen_count = music.listen_count;
		row.song_sign_code_url = music.song_sign_code_url;
		row.kSongtime = System.currentTimeMillis();
		if (local != null) {
			row.localFilePath = local.getAbsolutePath();
			row.downloadtime = local.lastModified();
			row.state = KSongMusic.STATE_FINISH;
		}
		if (row.id > 0) {
			dao.updateByPrimaryKey(row);
		} else {
			dao.insert(row);
		}
	}

	private void startRecording() {
		if (music == null) {
			AppUtils.showToast(context, "伴奏文件不存在");
			return;
		}
		File local = localAccompaniment();
		if (local == null && accompanimentFile() != null && NetworkUtil.isNetworkConnectivity(context)) {
			downloadThenRecord(accompanimentFile());
			return;
		}
		String source = local != null ? local.getAbsolutePath() : music.url;
		if (TextUtils.isEmpty(source)) {
			AppUtils.showToast(context, "伴奏文件不存在");
			return;
		}
		startSinging(source);
	}

	/** Plays the accompaniment from source and records the voice. */
	private void startSinging(String source) {
		stopListening();
		if (lastVoice != null) {
			lastVoice.delete();
			lastVoice = null;
		}
		rememberAccompaniment(localAccompaniment());
		recordedMs = 0;
		score = new Score(music.lyric == null ? null : LyricsManage.getLyricsParser(String.valueOf(music.song_id), music.lyric).getDefLyricsLineTreeMap());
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
		final Score score = this.score;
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
					record.averageScore = score.average();
					record.totalScore = score.total();
					record.mixFilePath = mix.getAbsolutePath();
					record.playTime = playTime;
					record.totalByteLength = length;
					record.saveDate = System.currentTimeMillis();
					record.id = (int) new DefaultDAO(context).insert(record);
					return record;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(final KSongRecord record) {
				if (!isAdded()) {
					new File(voicePath).delete();
					return;
				}
				progress.dismiss();
				lastVoice = new File(voicePath);
				lastAccompaniment = accompaniment;
				updateButton();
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

	/**
	 * The score of a take, line by line: updates before the first lyric line (the intro) do not
	 * count; each sung line scores the share of its updates in which the voice was at least
	 * SINGING_DB loud with a pitch found. Without lyric lines the whole take is one line.
	 */
	static class Score {
		private final int[] lineStarts;
		private final int[] updates;
		private final int[] voiced;

		Score(java.util.Map<Integer, ?> lines) {
			if (lines == null || lines.isEmpty()) {
				lineStarts = new int[]{0};
			} else {
				lineStarts = new int[lines.size()];
				int i = 0;
				for (int start : new java.util.TreeSet<Integer>(lines.keySet())) {
					lineStarts[i++] = start;
				}
			}
			updates = new int[lineStarts.length];
			voiced = new int[lineStarts.length];
		}

		void add(int volume, int pitch, long timeMs) {
			int line = -1;
			for (int i = 0; i < lineStarts.length && lineStarts[i] <= timeMs; i++) {
				line = i;
			}
			if (line < 0) {
				return;
			}
			updates[line]++;
			if (volume >= SINGING_DB && pitch > 0) {
				voiced[line]++;
			}
		}

		/** The sum of the sung lines' scores. */
		long total() {
			long total = 0;
			for (int i = 0; i < updates.length; i++) {
				if (updates[i] > 0) {
					total += voiced[i] * 100 / updates[i];
				}
			}
			return total;
		}

		/** The total over the sung lines (0-100); 0 when no line was reached. */
		int average() {
			int sung = 0;
			for (int count : updates) {
				if (count > 0) {
					sung++;
				}
			}
			return sung == 0 ? 0 : (int) (total() / sung);
		}
	}

	private void updateButton() {
		if (toggleButton != null) {
			toggleButton.setText(recording ? "完成" : "开始录音");
		}
		if (listenButton != null) {
			listenButton.setEnabled(!recording && lastVoice != null && lastAccompaniment != null);
		}
	}

	/** Plays the last take back (voice and accompaniment mixed), or stops it. */
	private void toggleListening() {
		KSongPlayer player = KSongPlayer.getInstance(context);
		if (listening && player.isPlaying()) {
			stopListening();
			return;
		}
		if (lastVoice == null || lastAccompaniment == null) {
			return;
		}
		try {
			player.setDataSource(lastAccompaniment.getAbsolutePath(), lastVoice.getAbsolutePath(), SAMPLE_RATE, CHANNELS);
			player.start();
			listening = true;
			listenButton.setText("停止试听");
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(context, "无法试听");
		}
	}

	private void stopListening() {
		if (listening) {
			KSongPlayer.getInstance(context).stop();
			listening = false;
		}
		if (listenButton != null) {
			listenButton.setText("试听");
		}
	}

	@Override
	public void onDestroy() {
		if (recording) {
			giveUp();
		}
		stopListening();
		if (lastVoice != null) {
			lastVoice.delete();
		}
		VoiceFunction.releaseVoicePlayerInterface(context);
		super.onDestroy();
	}

	/**
	 * Mixes the recorded voice (raw 16-bit stereo 44.1 kHz PCM) with the accompaniment MP3 (when
	 * given and at 44.1 kHz; a mono one is heard on both sides) and encodes the result as MP3.
	 * Returns the bytes written.
	 */
	private static long mixToMp3(File voice, File accompaniment, File out) throws Exception {
		File dir = out.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		Mpg123Decoder decoder = null;
		LameEncoder lame = null;
		InputStream in = null;
		OutputStream os = null;
		long written = 0;
		try {
			if (accompaniment != null) {
				decoder = new Mpg123Decoder(accompaniment.getAbsolutePath());
				decoder.seek(0);
				if (decoder.getSampleRate() != SAMPLE_RATE || decoder.getNumChannels() < 1 || decoder.getNumChannels() > CHANNELS) {
					decoder.close();
					decoder = null;
				}
			}
			lame = new LameEncoder(new AudioFormat(SAMPLE_RATE, 16, CHANNELS, true, false), 128,
					LameEncoder.CHANNEL_MODE_JOINT_STEREO, LameEncoder.QUALITY_MIDDLE, false);
			int chunk = lame.getPCMBufferSize() / 2 / CHANNELS * CHANNELS;
			byte[] voiceBytes = new byte[chunk * 2];
			short[] voiceSamples = new short[chunk];
			short[] accSamples = new short[chunk];
			short[] accMono = new short[chunk];
			short[] mixed = new short[chunk];
			byte[] pcm = new byte[chunk * 2];
			byte[] mp3 = new byte[lame.getMP3BufferSize()];
			in = new BufferedInputStream(new FileInputStream(voice));
			os = new BufferedOutputStream(new FileOutputStream(out));
			int read;
			while ((read = readFully(in, voiceBytes)) > 0) {
				int samples = read / 2;
				for (int i = 0; i < samples; i++) {
					voiceSamples[i] = (short) ((voiceBytes[2 * i] & 0xff) | (voiceBytes[2 * i + 1] << 8));
				}
				int accRead = 0;
				if (decoder != null && decoder.getNumChannels() == CHANNELS) {
					accRead = Math.max(0, decoder.readSamples(accSamples, 0, samples));
				} else if (decoder != null) {
					int mono = decoder.readSamples(accMono, 0, samples / CHANNELS);
					for (int i = 0; i < mono; i++) {
						accSamples[2 * i] = accMono[i];
						accSamples[2 * i + 1] = accMono[i];
					}
					accRead = Math.max(0, mono) * CHANNELS;
				}
				for (int i = accRead; i < samples; i++) {
					accSamples[i] = 0;
				}
				KSongEngine.getInstance().mixSamples(accSamples, voiceSamples, mixed, chunk / CHANNELS);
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
			if (in != null) {
				in.close();
			}
			if (os != null) {
				os.close();
			}
			if (lame != null) {
				lame.close();
			}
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
