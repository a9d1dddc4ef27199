/*
 * Lists the local takes that KSongUtil.getKsongRecord returns; each row shows the song name, the
 * singer, the save time and the average score. A tap opens a dialog whose first action plays or
 * stops the take, the second opens the publish screen and the third deletes the take. One
 * MediaPlayer is shared: initPlayer creates it lazily, stopLocalMedia resets it and onDestroy
 * releases it. mPlaying names the take in play, and each action reloads the list so the playing
 * tag on the rows is redrawn.
 */
package com.telmerex.imusic.ksong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.model.KSongRecord;
import com.telmerex.imusic.utils.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's local karaoke takes (the "local" tab of "my karaoke"), newest first. A tap offers
 * to play or stop the take, publish it, or delete it (row and file).
 */
public class KSongLocalProductFragment extends KSongListFragment {
	private MediaPlayer mPlayer;
	/**
	 * The take being played, or null; isPlaying matches it to rows by id, so a row still matches
	 * when the reload hands back a different object.
	 */
	private KSongRecord mPlaying;

	@Override
	protected String getTitle() {
		return "本地录音";
	}

	@Override
	public boolean isShowTitleBar() {
		return false;
	}

	@Override
	protected void loadData() {
		List<KSongRecord> records = KSongUtil.getKsongRecord(context);
		showItems(records, "还没有本地录音");
	}

	/** Makes the player ready for the tab (called when the tab is shown). */
	public void initPlayer() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
	}

	/** Stops a take that is playing (called when the tab or page is left). */
	public void stopLocalMedia() {
		if (mPlayer != null) {
			try {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				// reset returns the player to its idle state, which play needs before it can call
				// setDataSource again; stop alone would not allow a new source.
				mPlayer.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mPlaying = null;
	}

	@Override
	public void onDestroy() {
		stopLocalMedia();
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected String[] describe(Object item) {
		KSongRecord r = (KSongRecord) item;
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(r.saveDate));
		return new String[]{r.ksongName + (isPlaying(r) ? "（播放中）" : ""), r.ksingerName + "  " + date + "  " + r.averageScore + "分"};
	}

	private boolean isPlaying(KSongRecord r) {
		// Both ids go through String.valueOf, so they compare by value whatever the id's type is.
		return mPlaying != null && String.valueOf(mPlaying.id).equals(String.valueOf(r.id));
	}

	@Override
	protected void onItemClick(Object item) {
		final KSongRecord record = (KSongRecord) item;
		// Captured when the dialog opens, so the first action stops or plays according to the
		// state at that moment.
		final boolean playing = isPlaying(record);
		String[] actions = {playing ? "停止播放" : "播放", "发布", "删除"};
		new AlertDialog.Builder(context).setTitle(record.ksongName)
				.setItems(actions, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							if (playing) {
								stopLocalMedia();
							} else {
								play(record);
							}
							// Reloaded so the playing tag in the row titles follows the new state.
							loadData();
						} else if (which == 1) {
							stopLocalMedia();
							KSongPublishingActivity.show(context, record);
						} else {
							delete(record);
						}
					}
				}).show();
	}

	private void play(KSongRecord record) {
		// Clears the previous take and the old data source first, so starting a new take also ends
		// the one already playing.
		stopLocalMedia();
		initPlayer();
		try {
			mPlayer.setDataSource(record.mixFilePath);
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mPlaying = null;
					// Completion can arrive after the fragment has left its activity, so the list
					// is reloaded only while it is still added.
					if (isAdded()) {
						loadData();
					}
				}
			});
			mPlayer.prepare();
			mPlayer.start();
			// Set only once start succeeds; on any failure mPlaying stays null, because
			// stopLocalMedia already cleared it.
			mPlaying = record;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(context, "播放失败");
		}
	}

	private void delete(KSongRecord record) {
		if (isPlaying(record)) {
			stopLocalMedia();
		}
		// The database row goes first, then the file; whether the file delete succeeds is not
		// checked.
		new DefaultDAO(context).delete(KSongRecord.class, "id=?", new String[]{String.valueOf(record.id)});
		if (record.mixFilePath != null) {
			new File(record.mixFilePath).delete();
		}
		loadData();
	}
}
