package com.telmerex.imusic.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import com.google.android.exoplayer2.player.ExoUtil;
import com.telmerex.imusic.controller.MiniPlayerManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.MediaInfoUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.music.Status;
import com.telmerex.net.util.FileUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐播放管理器
 */
public class MusicPlayManager {
	public static ChangeQuickRedirect changeQuickRedirect;

	private Context activityContext = null;
	private long playListResId = 0;
	private int counterQ = 0;// 播放列表的种类
	private String currentPath = null;

	String defaultPlayType = "default";

	private List<PlayModel> playList;

	private Context context;

	boolean pendingPlay;
	PlayNextChangeListener playNextChangeListener;// 下一首切换监听器

	/**
	 * 是否正在通话
	 * @return
	 */
	boolean isPhoneCalling() {
		// When PatchProxy.isSupport returns true, the result comes from accessDispatch and the
		// body below never runs. The guard and the dispatch pass identical arguments; every method
		// in this class repeats this pattern, so keep each pair in step when a signature changes.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11684, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11684, new Class[0], Boolean.TYPE)).booleanValue();
		} else if (this.context != null && AppUtils.isCalling(this.context)) {
			AppUtils.showToastWarn(this.context, "正在通话中，请稍后尝试");
			return true;
		} else {
			return false;
		}
	}

	private String getPlayerType(PlayModel currRadio) {
		if (PatchProxy.isSupport(new Object[]{currRadio}, this, changeQuickRedirect, false, 11685, new Class[]{PlayModel.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{currRadio}, this, changeQuickRedirect, false, 11685, new Class[]{PlayModel.class}, String.class);
		} else if (currRadio != null && currRadio.musicUrl != null && (currRadio.musicUrl.toLowerCase().contains(".ape") || currRadio.musicUrl.toLowerCase().contains(".flac") || MediaInfoUtils.isFFmpegCacheMusic(currRadio.musicUrl))) {
			return "FFMPEG_PLAYER";
		} else {
			Log.d("MusicPlayerService", "MusicPlayerService KernelVersion=" + ExoUtil.getKernelVersion() + ", SDK_INT=" + ExoUtil.SDK_VERSION);
			return "MusicExoPlayer";

		}
	}

	private String getFileSuffix(String PathStr) {
		if (PatchProxy.isSupport(new Object[]{PathStr}, this, changeQuickRedirect, false, 11686, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{PathStr}, this, changeQuickRedirect, false, 11686, new Class[]{String.class}, String.class);
		} else if (TextUtils.isEmpty(PathStr)) {
			return "";
		} else {
			String suffix = "";
			// The first match in this order wins, and matching is case-sensitive: "a.flac.mp3"
			// gives ".mp3", and "a.MP3" gives "".
			if (PathStr.contains(".mp3")) {
				suffix = ".mp3";
			} else if (PathStr.contains(".flac")) {
				suffix = ".flac";
			} else if (PathStr.contains(".ape")) {
				suffix = ".ape";
			} else if (PathStr.contains(".wav")) {
				suffix = ".wav";
			}
			return suffix;

		}
	}

	/**
	 * 将当前播放对象置空并隐藏通知
	 */
	public void setCurPlayModelToNull() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11687, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11687, new Class[0], Void.TYPE);
			return;
		}
		try {
			// The reset task is queued for 550 ms before the model is cleared. If an earlier step
			// throws, the exception is only printed and the notification stays visible.
			getPlayHandler2().postDelayed(resetLastPlayerTask, 550);
			setPlayModel(null);

			AppUtils.hideNotification(this.context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除指定播放歌曲
	 * @param sModelToRemove
	 */
	public void removePlaySong(PlayModel sModelToRemove) {
		if (PatchProxy.isSupport(new Object[]{sModelToRemove}, this, changeQuickRedirect, false, 11688, new Class[]{PlayModel.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{sModelToRemove}, this, changeQuickRedirect, false, 11688, new Class[]{PlayModel.class}, Void.TYPE);
			return;
		} else if (this.playList != null && this.playList.size() > 1) {
			int i = 0;
			while (i < this.playList.size()) {
				PlayModel sModel = this.playList.get(i);
				if (sModel.equals(sModelToRemove)) {
					if (getPlayModel().equals(sModelToRemove)) {
						playNext(false);
					}
					this.playList.remove(sModel);
					break;
				} else {
					i++;
				}
			}
			savePlayModelList(this.playList, false);
			return;
		} else if (this.playList != null && this.playList.size() == 1) {
			// A single-entry list is cleared and set to null whatever argument was passed, even a
			// song that is not in it.
			clearPlayList();
			this.playList.remove(sModelToRemove);
			this.playList = null;
			refreshPlayList();
			resetSingerImage();
		}
	}

	public void removePlaySong(String title) {
		if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 11689, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 11689, new Class[]{String.class}, Void.TYPE);
			return;
		}
		try {
			// A one-entry list is also cleared when the title is empty or does not match; with
			// more entries, an empty title does nothing.
			if (TextUtils.isEmpty(title) || this.playList == null || this.playList.size() <= 1) {
				if (this.playList != null && this.playList.size() == 1) {
					clearPlayList();
					this.playList.remove(0);
					this.playList = null;
					refreshPlayList();
					resetSingerImage();
				}
				return;
			}
			int i = 0;
			while (i < this.playList.size()) {
				PlayModel sModel = this.playList.get(i);
				// A match needs the singer name, the decimal resID and either the music name, or
				// ".m3u8" plus the URL, all inside the title. For example, resID 42 matches any
				// title containing "42".
				if (title.contains(sModel.songerName) && title.contains("" + sModel.resID) && (title.contains(sModel.musicName) || (title.toLowerCase().contains(".m3u8") && title.contains(sModel.musicUrl)))) {
					if (getPlayModel().equals(sModel)) {
						playNext(false);
					}
					this.playList.remove(sModel);
					break;
				} else {
					i++;
				}
			}
			// Unlike the PlayModel overload, this refreshes the mini player view but does not save
			// the list.
			MiniPlayerManager.getInstance(this.activityContext).updateMiniViewList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removePlaySongTest() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11690, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11690, new Class[0], Void.TYPE);
			return;
		}
		try {
			// Fewer than two entries, or a null list, throws here; the exception is printed and
			// ignored.
			this.playList.remove(1);
			MiniPlayerManager.getInstance(this.activityContext).updateMiniViewList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 移除此播放列表
	 */
	public void removePlayList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11691, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11691, new Class[0], Void.TYPE);
			return;
		}
		// Order matters: listeners are told the model is null only after the list is cleared, and
		// the stored id and type are reset to 0 before the image reset. new Handler() binds to the
		// calling thread's Looper, so this must run on a thread that has one.
		clearPlayList();
		refreshPlayList();
		setPlayModel(null);
		notifyPlayModelChange(this.getPlayModel());
		updatePlayListResIdAndType(0, 0);
		new Handler().postDelayed(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11584, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11584, new Class[0], Void.TYPE);
					return;
				} else {
					resetSingerImage();
				}
			}
		}, 350);
	}

	/**
	 * 更新当前播放列表的资源Id和类型
	 * @param playListResId
	 * @param counter
	 */
	public void updatePlayListResIdAndType(long playListResId, int counter) {
		if (PatchProxy.isSupport(new Object[]{new Long(playListResId), new Integer(counter)}, this, changeQuickRedirect, false, 11692, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(playListResId), new Integer(counter)}, this, changeQuickRedirect, false, 11692, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		this.playListResId = playListResId;
		this.counterQ = counter;
		// The getters return the in-memory fields; these "imusic" keys only persist the same
		// values.
		SharedPreferencesUtil.setConfig(this.context, "imusic", "current_playlist_resid", Long.valueOf(playListResId));
		SharedPreferencesUtil.setConfig(this.context, "imusic", "current_playlist_type", Integer.valueOf(counter));
	}

	/**
	 * 返回当前播放列表Id
	 * @return
	 */
	public long getCurrentPlayListResId() {
		return this.playListResId;
	}

	/**
	 * 返回当前播放列表类型
	 * @return
	 */
	public int getCurrentPlayListType() {
		return this.counterQ;
	}

	private void saveLyricFile(PlayModel playModel, String lyricStr) {
		if (PatchProxy.isSupport(new Object[]{playModel, lyricStr}, this, changeQuickRedirect, false, 11693, new Class[]{PlayModel.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{playModel, lyricStr}, this, changeQuickRedirect, false, 11693, new Class[]{PlayModel.class, String.class}, Void.TYPE);
			return;
		} else if (playModel != null && this.context != null) {
			final String downloadPath = DownloadManager.getInstance().getMusicDowanloadPath(this.context, playModel.resID, playModel.musicName, playModel.songerName);
			final String downloadPath2 = FileUtils.getMusicDownloadPathDetailNoSuffix(this.context, playModel);
			new Thread() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11585, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11585, new Class[0], Void.TYPE);
						return;
					}
					super.run();
					try {
						// The lyric goes to "<path>.lrc", but the delete targets the bare path
						// without the suffix. An empty lyric writes nothing. Each call starts its
						// own thread and swallows errors.
						String aimPathDetail = downloadPath + ".lrc";
						File file = new File(downloadPath);
						if (file.exists()) {
							file.delete();
						}

						if (file != null && !TextUtils.isEmpty(lyricStr)) {
							FileUtil.createFile(aimPathDetail, lyricStr);
						}

						aimPathDetail = downloadPath2 + ".lrc";
						file = new File(downloadPath2);
						if (file.exists()) {
							file.delete();
						}

						if (file != null && !TextUtils.isEmpty(lyricStr)) {
							FileUtil.createFile(aimPathDetail, lyricStr);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * 获取音乐的图片Pic路径，优先取picInfos中的第一张
	 * @param playModel
	 * @return
	 */
	public String getPlayModelPic(PlayModel playModel) {
		if (PatchProxy.isSupport(new Object[]{playModel}, this, changeQuickRedirect, false, 11694, new Class[]{PlayModel.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{playModel}, this, changeQuickRedirect, false, 11694, new Class[]{PlayModel.class}, String.class);
		}
		String singerPic = null;
		// Picture sources in priority: the first picInfos entry, the radio-type singerPic, the
		// local folder scan, singerPic, then the last stored URL. Null is returned when none
		// applies.
		if (playModel != null && playModel.picInfos != null && playModel.picInfos.size() > 0 && !TextUtils.isEmpty((String) playModel.picInfos.get(0))) {
			singerPic = (String) playModel.picInfos.get(0);
		} else if (playModel != null && (playModel.isSoundRaido() || playModel.isXimalaya() || playModel.isRadio() || playModel.isSchedule()) && !TextUtils.isEmpty(playModel.singerPic)) {
			// This appends singerPic and returns picInfos.get(0), which may still be the empty
			// first entry. When picInfos is null, the result is null.
			if (playModel.picInfos != null) {
				playModel.picInfos.add(playModel.singerPic);
				if (playModel.picInfos.size() > 0) {
					singerPic = (String) playModel.picInfos.get(0);
				}
			}
		} else if (playModel != null && playModel.resID == 0 && playModel.musicType == 1 && !TextUtils.isEmpty(playModel.songerName)) {
			singerPic = getLocalMusicPicPath(playModel);
		} else if (playModel != null && !TextUtils.isEmpty(playModel.singerPic)) {
			singerPic = playModel.singerPic;
		} else if (playModel != null && playModel.resID > 0 && SharedPreferencesUtil.getLongConfig(this.context, "imusic", "v4LastResId", Long.valueOf(0)) == playModel.resID) {
			try {
				String lastPicUrl = SharedPreferencesUtil.getStringConfig(this.context, "imusic", "v4LastSingerPicUrl", "");
				if (TextUtils.isEmpty(lastPicUrl) || !(lastPicUrl.startsWith("http:") || lastPicUrl.startsWith(FileUtils.getMusicDownloadPath(this.context)))) {
					lastPicUrl = null;
				} else {
					if (playModel.picInfos == null) {
						playModel.picInfos = new ArrayList<>();
					}
					playModel.picInfos.add(lastPicUrl);
				}
				singerPic = lastPicUrl;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return singerPic;
	}

	public String getLocalMusicPicPath(PlayModel model) {
		if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 11695, new Class[]{PlayModel.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 11695, new Class[]{PlayModel.class}, String.class);
		}
		String singerPic = "";
		if (model == null) {
			return singerPic;
		}
		try {
			String musicName = model.musicName == null ? "" : model.musicName;
			String singerName = model.songerName == null ? "" : model.songerName;
			// The folder is "<download>/<musicName>-<singerName>", with null names taken as "",
			// for example ".../Song-Singer".
			String savePath = FileUtils.getMusicDownloadPath(this.context) + "/" + musicName + "-" + singerName;
			File file = new File(savePath);
			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles(new FilenameFilter() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public boolean accept(File dir, String filename) {
						if (PatchProxy.isSupport(new Object[]{dir, filename}, this, changeQuickRedirect, false, 11586, new Class[]{File.class, String.class}, Boolean.TYPE)) {
							return ((Boolean) PatchProxy.accessDispatch(new Object[]{dir, filename}, this, changeQuickRedirect, false, 11586, new Class[]{File.class, String.class}, Boolean.TYPE)).booleanValue();
						} else if (filename == null) {
							return false;
						} else if (!filename.contains(".")) {
							return true;
						} else {
							int pos = filename.lastIndexOf(".");
							if (pos != -1 && "png".equals(filename.substring(pos + 1))) {
								return true;
							} else {
								return false;
							}
						}
					}
				});

				List<String> picList = new ArrayList<>();
				for (File f : files) {
					picList.add(f.toString());
				}
				// picInfos is replaced by the scan result, even an empty one. When the folder is
				// absent, the existing picInfos is kept.
				model.picInfos = picList;
			}
			if (model.picInfos != null && model.picInfos.size() > 0) {
				singerPic = (String) model.picInfos.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return singerPic;
	}

	private void saveTranslatedLyricFile(PlayModel playModel, String lyricStr) {
		if (PatchProxy.isSupport(new Object[]{playModel, lyricStr}, this, changeQuickRedirect, false, 11696, new Class[]{PlayModel.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{playModel, lyricStr}, this, changeQuickRedirect, false, 11696, new Class[]{PlayModel.class, String.class}, Void.TYPE);
			return;
		}
		Log.d("MusicPlayManager", "updateTransalteLrcFile");
		if (playModel != null && this.context != null) {
			final String downloadPath = DownloadManager.getInstance().getMusicDowanloadPath(this.context, playModel.resID, playModel.musicName, playModel.songerName);
			final String downloadPath2 = FileUtils.getMusicDownloadPathDetailNoSuffix(this.context, playModel);
			new Thread() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11588, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11588, new Class[0], Void.TYPE);
						return;
					}
					super.run();
					try {
						// The suffix is spelled ".transaltelrc"; readers must use the same
						// spelling.
						String aimPathDetail = downloadPath + ".transaltelrc";
						File file = new File(downloadPath);
						if (file.exists()) {
							file.delete();
						}

						if (file != null && !TextUtils.isEmpty(lyricStr)) {
							FileUtil.createFile(aimPathDetail, lyricStr);
						}

						aimPathDetail = downloadPath2 + ".transaltelrc";
						file = new File(downloadPath2);
						if (file.exists()) {
							file.delete();
						}

						if (file != null && !TextUtils.isEmpty(lyricStr)) {
							FileUtil.createFile(aimPathDetail, lyricStr);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	public void savePlayModel(Context mPlayerContext) {
		if (PatchProxy.isSupport(new Object[]{mPlayerContext}, this, changeQuickRedirect, false, 11697, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{mPlayerContext}, this, changeQuickRedirect, false, 11697, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		int channelId = AppUtils.getLastPlayer(mPlayerContext);
		PlayModel playModel = MusicPlayManager.getInstance(mPlayerContext).getPlayModel();
		// The mode is saved unless the last player is 130, 111 or 122 or the model is a sound
		// radio. The mode is then always set to 0.
		if (channelId != 130 && channelId != 111 && channelId != 122 && playModel != null && !playModel.isSoundRaido()) {
			SharedPreferencesUtil.setConfig(mPlayerContext, "imusic", "prePlayerMode", Integer.valueOf(MusicPlayManager.getInstance(mPlayerContext).getPlayMode()));
		}
		setPlayMode(0);
	}

	public void recoverPlayModeFromRadio() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11698, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11698, new Class[0], Void.TYPE);
			return;
		}
		int playModePre = SharedPreferencesUtil.getIntConfig(context, "imusic", "prePlayerMode", -1);
		// Only 0, 1 and 2 are restored; -1 means nothing was saved. The key is written as -1 and
		// then removed, so it is absent afterwards.
		if (playModePre == 0 || playModePre == 1 || playModePre == 2) {
			MusicPlayManager.getInstance(context).setPlayMode(playModePre);
			SharedPreferencesUtil.setConfig(context, "imusic", "prePlayerMode", Integer.valueOf(-1));
			SharedPreferencesUtil.removeConfig(context, "imusic", "prePlayerMode");
		}
	}

	public int getPlayModelPositionInList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11699, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11699, new Class[0], Integer.TYPE)).intValue();
		} else {
			PlayModel playModel = getPlayModel();
			// This needs a non-null playList and current model; it returns -1 when the current
			// model is not in the list.
			for (int i = 0; i < playList.size(); i++) {
				if (playModel.equals(playList.get(i))) {
					return i;
				}
			}
			return -1;
		}
	}

	public interface PlayModelChangeListener {
		public void playModelChange(PlayModel playModel);
	}

	public interface PlayModeChangeListener {
		public void playModeChange();
	}

	public interface PlayStatusChangeListener {
		public void playStatusChange(Status status);
	}

	public interface SongerImageChangeListener {
		public void songerImageChange();
	}

	public interface PlayNextChangeListener {
		public void playNextChange();
	}
}
