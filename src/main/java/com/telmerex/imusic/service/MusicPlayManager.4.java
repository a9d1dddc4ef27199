package com.telmerex.imusic.service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import com.telmerex.globalLibrary.database.DatabaseHelper;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.imusic.controller.songForm.SongManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.FreeDataUtils;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.iting.musiclib.cmd.cmd_get_privatefm_songs;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.music.Status;
import com.telmerex.music.imp.MusicPlayerConfig;
import com.telmerex.music.service.MusicPlayerServiceManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MusicPlayManager {
	boolean stateFlag;
	private ContextWrapper advertiseRingService;
	private String currentPath = null;
	public String playType = "click";
	// 播放地址无效时最多连续跳过的歌曲数
	private int maxRetryCount = 3;
	private int retryCount = 0;

	//定义播放列表
	private List<PlayModel> playList;

	private Context context;
	PlayNextChangeListener playNextChangeListener;
	private Handler picHandler;

	/**
	 * On what 0, the play list is replaced with the private FM songs and playback starts. A null
	 * command or response leaves the existing list in place, and it is played anyway.
	 */
	private Handler getPrivateFmHandler() {
		if (picHandler == null) {
			picHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					try {
						switch (msg.what) {
						case 0:
							cmd_get_privatefm_songs cmd = (cmd_get_privatefm_songs) msg.obj;
							if (cmd != null && cmd.response != null) {
								List<MySong> songList = cmd.response.songs;
								if (playList == null) {
									playList = new ArrayList<PlayModel>();
								}
								playList.clear();
								// An empty song list still reaches playPrivateFm with a cleared
								// list.
								if (songList != null && songList.size() > 0) {
									for (MySong song : songList) {
										addPrivateFmSong(song);
									}
								}
							}
							playPrivateFm(playList);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
		return picHandler;
	}
	
	/**
	 * Converts one private FM song into a play model. Any failure drops only that song from the
	 * list.
	 */
	private void addPrivateFmSong(MySong mySong) {
		try {
			PlayModel playModel = new PlayModel();
			playModel.resID = mySong.resId;
			playModel.parentId = mySong.parentId;
			playModel.type = mySong.resType;
			Flag flag = new Flag();
			flag.mvFlag = mySong.mv_tag;
			flag.hqFlag = mySong.hq_tag;
			flag.sqFlag = mySong.sq_tag;
			flag.surpassFlag = mySong.surpass_tag;
			flag.contentId = mySong.content_id;
			flag.subscribe_tag = mySong.subscribe_tag;
			flag.listen_subscribe_tag = mySong.listen_subscribe_tag;
			flag.crFlag = mySong.crFlag;
			playModel.flag = flag.toJSON(null).toString();
			
			playModel.musicName = mySong.song_name;
			playModel.songerName = mySong.singer_name;

			playModel.parentPath = "200";

			// A song that is already downloaded is marked musicType 1 so that it plays from local
			// storage.
			playModel.musicType = DownloadManager.getInstance().isDoenload(context, mySong.song_name, mySong.singer_name)
					? 1
					: 0;
			SongManager.updatePlayModelUrlAndQuality(context, playModel, mySong.m_qqlist);
						
			playModel.isPlaying = false;
			
			playList.add(playModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler playHandler;

	private Handler getPlayHandler2() {
		if (playHandler == null) {
			playHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 0 starts the current play model, 1 resets the last player, and 2 reschedules
					// the count and picture tasks after 1.5 s.
					switch (msg.what) {
					case 0:
						PlayModel playModel = getPlayModel();
						if (playModel != null) {
							boolean useHttp = false;
							// Sending "useHttpURL" as msg.obj makes an online song stream even if
							// a cached file exists.
							if (msg.obj != null && msg.obj instanceof String && "useHttpURL".equals((String)msg.obj)) {
								useHttp = true;
							}
							String localFilePath = null;
							if (playModel.musicType == 0) {
								// For online songs, a cached local copy is looked up when the URL
								// is empty, or when it is a network URL and the message did not
								// ask for "useHttpURL". A local path is kept as it is.
								if (!URLUtil.isNetworkUrl(playModel.musicUrl) || !useHttp) {
									if (TextUtils.isEmpty(playModel.musicUrl) || URLUtil.isNetworkUrl(playModel.musicUrl)) {
										localFilePath = DownloadManager.getInstance().getMusicLocalFilePath(context, playModel);
										String rootPath = FileUtils.getMusicCachePath(context);
										File file = new File(rootPath);
										if (!file.exists()) {
											file.mkdir();
										}
										if (!TextUtils.isEmpty(localFilePath)) {
											System.out.println("===>>>hasDownload setPath:" + localFilePath);
										} else {
											localFilePath = null;
										}
									}
								}
							} else if (playModel.musicType == 1) {
								// A downloaded song whose stored URL is still http is switched to
								// its local file when one is found.
								if (playModel.musicUrl != null && playModel.musicUrl.startsWith("http://")) {
									String musicLocalFilePath = DownloadManager.getInstance().getMusicLocalFilePath(context, playModel);
									if (!TextUtils.isEmpty(musicLocalFilePath)) {
										localFilePath = musicLocalFilePath;
									}
								}
							}
							if (!TextUtils.isEmpty(localFilePath)) {
								playModel.musicUrl = localFilePath;
								// Song info is refreshed from the local file only when offline.
								if (!NetworkUtil.isNetworkConnectivity(context)) {
									refreshLocalMusicInfo(playModel);
								}
							}
							
							synchronized (playModel) {
								playModel.isPlaying = true;
								DefaultDAO dao = new DefaultDAO(context);
								// Clears the playing flag on every stored row first, so after the
								// save below the current song is the only row marked as playing.
								dao.executeSQL("update " + DatabaseHelper.getTableName(playModel.getClass()) + " set  isPlaying=0 where isPlaying <> 0");
								if (playModel.musicType == 1 && !TextUtils.isEmpty(playModel.musicUrl)) {
									if (playModel.resID != 0) {
										String fileSuffix = null;
										// Downloaded copies of the same resource are matched by
										// file suffix. Different formats of one song keep separate
										// rows, the first row with the same suffix is updated, and
										// a new row is inserted only when none matches.
										List<PlayModel> items = dao.queryToModel(PlayModel.class, true, "resID=? and type=? and isRadio=0 and musicType=1", 
												new String[] { String.valueOf(playModel.resID), String.valueOf(playModel.type) }, "id asc");
										if (items != null && items.size() > 0) {
											fileSuffix = getFileSuffix(playModel.musicUrl);
											boolean isExists = false;
											for (PlayModel item : items) {
												if (fileSuffix.equals(getFileSuffix(item.musicUrl))) {
													try {
														int count = dao.update(playModel, null, "id=?", new String[] { String.valueOf(item.id) });
														isExists = true;
														Log.d("MusicPlayManager", "Database PlayModel is Update >>>>" + count);
														break;
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
											if (!isExists) {
												try {
													dao.insert(playModel);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										} else {
											dao.insertOrUpdate(playModel, null, "resID=? and type=? and musicType=1", 
													new String[] { String.valueOf(playModel.resID), String.valueOf(playModel.type) });
										}
									} else {
										// Without a resource id, a downloaded song can only be
										// identified by its file path.
										dao.insertOrUpdate(playModel, new String[] { "isPlaying" }, "musicUrl=? and musicType=1", 
												new String[] { playModel.musicUrl });
									}
									ListenHistoryService.getInstance(context).syncAddListenHistory(playModel, null);
								} else if (playModel.musicType == 0) {
									dao.insertOrUpdate(playModel, null, "resID=? and type=? and musicType=0", 
											new String[] { String.valueOf(playModel.resID), String.valueOf(playModel.type) });
								}
							}

							MusicPlayerConfig.initConfig(context);
							// This model always plays in online mode, whatever the card settings
							// say.
							if ("Full AOSP on godbox".equalsIgnoreCase(android.os.Build.MODEL)) {
								MusicPlayerConfig.setConfig("onlinemusic", "online");
							} else if (PhoneUtil.isHaveSDCard()) {
								if (NetConfig.getStringConfig("cardPlayModel", "online").equals("online")) {
									MusicPlayerConfig.setConfig("onlinemusic", "online");
								} else {
									MusicPlayerConfig.setConfig("onlinemusic", "download");
								}
							} else {
								if (NetConfig.getStringConfig("noCardPlayModel", "online").equals("online")) {
									MusicPlayerConfig.setConfig("onlinemusic", "online");
								} else {
									MusicPlayerConfig.setConfig("onlinemusic", "online");
								}
							}
							
							//设置缓冲大小
							MusicPlayerConfig.setConfig("bufferSize", "5");
							// 列表中的机型或配置关闭时不设置固定最大缓冲
							List<String> phoneList = Arrays.asList(context.getResources().getStringArray(
									com.fenberen.common.R.array.not_set_fixed_maxbuffer));
							if (phoneList.contains(android.os.Build.MODEL) || NetConfig.getIntConfig("isSetFixedBuffer", 1) == 0) {
								MusicPlayerConfig.setConfig("setFixedMaxBuffer", "false");
							} else {
								MusicPlayerConfig.setConfig("setFixedMaxBuffer", "true");
							}
							if (TextUtils.isEmpty(playModel.musicUrl)) {
								if (playModel.musicType == 0) {
									if (!playModel.allowMusicListen()) {
										AppUtils.showToastWarn(context, "该歌曲资源不支持试听");
									} else if (!NetworkUtil.isNetworkConnectivity(context)) {
										AppUtils.showToastWarn(context, "网络连接失败，无法播放在线歌曲");
									}
								} else {
									AppUtils.showToast(context, "歌曲播放地址获取失败");
								}
								// retryCount counts consecutive failures and is reset only once a
								// playable URL reaches the service. With maxRetryCount 3, three
								// failing songs in a row are skipped and the fourth failure leaves
								// the error status.
								retryCount++;
								if (retryCount <= maxRetryCount) {
									playNext(false);
									break;
								}
								updatePlayButton(Status.error);
							} else {
								if (URLUtil.isNetworkUrl(playModel.musicUrl) && !isNetworkAllowed(context, true)) {
									updatePlayButton(Status.error);
									break;
								} else if (!URLUtil.isNetworkUrl(playModel.musicUrl) && !FileUtil.fileExists(playModel.musicUrl)) {
									AppUtils.showToastWarn(context, "歌曲不存在");
									updatePlayButton(Status.error);
									notifyPlayStatusChange(Status.stopped);
									retryCount++;
									if (retryCount <= maxRetryCount) {
										playNext(false);
										break;
									}
								} else {
									if (URLUtil.isNetworkUrl(playModel.musicUrl) && !NetworkUtil.isNetworkConnectivity(context)) {
										AppUtils.showToast(context, "无可用网络连接");
									}
									if (playModel != null && playModel.musicUrl != null) {
										System.out.println("===>>>MusicPlayerService url=" + playModel.musicUrl);
									}
									// The service is bound on the first play only; later plays
									// stop the current track before the new play call.
									if (advertiseRingService == null) {
										System.out.println("===>>>MusicPlayerService cw==null");
										advertiseRingService = MusicPlayerServiceManager.bindService(context, playModel.musicUrl, getPlayerType(playModel));
									} else {
										MusicPlayerServiceManager.stop();
									}
									retryCount = 0;
								}
							}
							Log.d("MusicPlayManager", "getPlayHandler playModel.musicUrl:" + playModel.musicUrl);
							setPlayModel(playModel);
							MusicPlayerServiceManager.play(playModel.musicUrl);

							AppUtils.initNotification(context);
							updatePlayButton(Status.idle);
							AppUtils.setRemoteView(context, com.fenberen.common.R.id.trackInfo, playModel);
							IntentFilter filter = new IntentFilter("com.android.music.musicservicecommand");
							filter.addAction("yulong.alert.start");
							filter.addAction("yulong.alert.finish");
							filter.addAction("android.intent.action.EVENT_REMINDER_FIRED");
							filter.addAction("com.android.music.musicservicecommand.pause");
							context.registerReceiver(commandReceiver, filter);
							MusicPlayerServiceManager.registerPlayerStatusChangeHandler(getHandler(context));
							// Pending tasks are removed before reposting, so only one play-count
							// and one picture refresh are ever queued.
							getHandler(context).removeCallbacks(playCountTask);
							getHandler(context).postDelayed(playCountTask, 3000);
							removeCallbacks(refreshPicTask);
							// Network sources get 3 s before the picture refresh; local files
							// refresh at once.
							if (URLUtil.isNetworkUrl(playModel.musicUrl)) {
								postDelayed(refreshPicTask, 3000);
							} else {
								post(refreshPicTask);
							}
							AppUtils.showNotification(context);
							if (playModel.musicType == 0) {
								switch (getPlayMode()) {
								default:
									// With resID 123 at 45000 ms of progress this reports
									// "123_<source>_<position>_自动_45". Failures are ignored so
									// that reporting never blocks playback.
									try {//资源id_来源_位置_播放方式_当前进度(秒)
										if(playType.equals("autoPlay")) {
											Umeng.onLineType(context, playModel.resID + "_" +Umeng.source+"_" + Umeng.position +"_自动_"  + getCurrentPostion() / 1000);
										}
										else {
											Umeng.onLineType(context, playModel.resID + "_" +Umeng.source+"_"+ Umeng.position +"_主动_" + getCurrentPostion() / 1000);
										}
									} catch (Exception e) {
									}
									// The mode goes back to "click", so "autoPlay" applies only to
									// the one play that set it.
									playType = "click";
									break;
								}
							}
							
							try {
								//流量检测
								if(playModel.musicType == 0) {
									FreeDataUtils.getInstance().showPlayMusicFreeDataToast(context);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case 1:
						removeCallbacks(refreshPicTask);
						removeCallbacks(resetLastPlayerTask);
						post(resetLastPlayerTask);
						break;
					case 2:
						getHandler(context).postDelayed(playCountTask, 1500);
						postDelayed(refreshPicTask, 1500);
						break;
					}
				}
			};
		}
		return playHandler;
	}
	
	/**
	 * 播放歌曲列表
	 * @param playList
	 */
	public void play(final List<PlayModel> playList) {
		// Starts the list from its first entry, with 0 as the id and the type.
		playAndUpdatePlayListIdAndType(playList, 0, 0);
	}

}
