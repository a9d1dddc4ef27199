package com.telmerex.imusic.service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.DownloadFileUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.MediaInfoUtils;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetLyric;
import com.telmerex.net.imusic.CmdGetRing;
import com.telmerex.net.imusic.element.PicInfo;
import com.telmerex.net.util.FileUtil;
import com.telmerex.net.util.JSONUtil;
import com.telmerex.net.util.MD5Util;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

public class MusicPlayManager {

	public static ChangeQuickRedirect changeQuickRedirect;

	boolean pendingPlay;

	PlayNextChangeListener playNextChangeListener;

	public int playOperateSource = 4;

	private boolean playStateFlag = false;

	public boolean isPlayAdvertiseRing = false;

	private String currentPath = null;

	/**
	 * 已直接通知播放本地文件或流媒体地址
	 */
	private boolean localPlayStarted = false;

	private String currentTag = null;

	private Context context;

	/** 
	 * 播放前准备：优先使用本地文件，必要时向服务器获取歌曲信息后再通知播放。
	 */
	private void preparePlay(PlayModel playModel, boolean playFromMobile, int quality, final Handler uiHandler) {
		// This field is also read inside the CmdGetRing callback when the response arrives, not
		// when the request is sent. A later call to this method before that response resets it,
		// and the callback then sees the new value.
		localPlayStarted = false;
		if (playModel.musicType == 0) {// 当播放model是数据库音乐时
			boolean connectivity = NetworkUtil.isNetworkConnectivity(context);
			if (!connectivity && AppUtils.isShowingNotification) {
				AppUtils.initNotification(context);
				AppUtils.setRemoteView(context, com.fenberen.common.R.id.trackInfo, playModel);
			}
			// Local files are preferred only for ordinary tracks, when there is no connection or
			// network use is not allowed. Radio, Ximalaya and schedule items never take this path.
			if ((!connectivity || !isNetworkAllowed(context, false)) //
					      && !playModel.isSoundRaido() //
					      && !playModel.isXimalaya() //
					      && !playModel.isRadio() //
					      && !playModel.isSchedule())
			{// 首先判断本地文件
				try {
					String localFilePath = DownloadManager.getInstance().getMusicLocalFilePath(context, playModel);
					if (TextUtils.isEmpty(localFilePath)) {
						// An empty local path with network allowed is not an error. It continues
						// to the online logic below.
						if (!isNetworkAllowed(context, false)) {
							uiHandler.sendEmptyMessage(1);
							if (NetworkUtil.isNetworkConnectivity(context)) {
								if (!isNetworkAllowed(context, true)) {
									return;
								} else {
									AppUtils.showToast(context, "无可用网络连接");
									return;
								}
							}
							AppUtils.showToast(context, "无可用网络连接");
							return;
						}
					}else{
						int bitrate;
						// FFmpeg cache files count as 640, which fails the strict "< 640" test, so
						// they never show the HQ badge. For example, 320 shows it, while 128 and
						// 640 do not.
						if (MediaInfoUtils.isFFmpegCacheMusic(localFilePath)) {
							bitrate = 640;
						} else {
							bitrate = MediaInfoUtils.getBitrate(localFilePath);
						}
						if (bitrate > 128 && bitrate < 640) {
							playModel.isShowListenHq = true;
						}else{
							playModel.isShowListenHq = false;
						}
						playModel.musicUrl = localFilePath;
						
					}
				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(1);
					if (NetworkUtil.isNetworkConnectivity(context)) {
						if (!isNetworkAllowed(context, true)) {
							return;
						} else {
							AppUtils.showToast(context, "无可用网络连接");
							return;
						}
					}
					AppUtils.showToast(context, "无可用网络连接");
					return;
				}
			}
		
			// 电台、喜马拉雅、节目单类型且已有播放地址时直接播放
			if ( (playModel.isSoundRaido() //
				      || playModel.isXimalaya() //
				      || playModel.isRadio() //
				      || playModel.isSchedule()
				    ) && playModel.musicUrl != null) 
			{
				// For radio-type items, a cached copy of a network URL replaces it and plays
				// immediately.
				if (URLUtil.isNetworkUrl(playModel.musicUrl) ) {
					// 有本地缓存文件时优先播放缓存
					try {
						String localCacheFilePath = FileUtils.getMusicDownloadPathDetail(context, playModel);
						if (new File(localCacheFilePath).exists()){
							playModel.musicUrl = localCacheFilePath;
							getPlayHandler2().sendEmptyMessage(0);
							Log.d("MusicPlayManager", "getPlayHandler().sendEmptyMessage(0) xmly localcache playModel.musicUrl:" + playModel.musicUrl);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Play is sent unless the URL is a network address and network use is not allowed.
				// A local path always plays.
				if ((URLUtil.isNetworkUrl(playModel.musicUrl) && !isNetworkAllowed(context, true)) == false) {
					getPlayHandler2().sendEmptyMessage(0);
				}
				Log.d("MusicPlayManager", "getPlayHandler().sendEmptyMessage(0) playModel.musicUrl:" + playModel.musicUrl);
				return;
			}	
			else 
			{ // 判断是否有有效的音乐播放地址
				boolean needGetRing = false;
				if (playModel.musicUrl != null && !playModel.musicUrl.equals(null) && playModel.musicUrl.length() > 4) {
					if (playFromMobile) {
						if (isNetworkAllowed(context, false)) {
							needGetRing = true;
						} else {
							if (playModel.musicUrl != null && !URLUtil.isNetworkUrl(playModel.musicUrl)) {//判断是否本地URL
								getPlayHandler2().sendEmptyMessage(0);
								localPlayStarted = true;
							}
						}
					} else {
						if (connectivity) {
							// 当为wifi或者4G连接时使用wifi音质设置
							int soundQuality;
							if ("wifi".equals(NetworkUtil.getNetworkType(context)) || NetworkUtil.is4GConnectivity(context)) {
								soundQuality = SettingManager.getInstance().getWifiListenSoundQuality(context);
							} else {
								soundQuality = SettingManager.getInstance().getMobListenSoundQuality(context);
							}
							// ffmpegQuality is the lowest bitrate a local file needs to be
							// accepted. Setting 5 with surpass gives 321 and target 5; setting 5
							// with only SQ falls back to 129 and target 2; setting 2 with SQ gives
							// 129. In every other case the floor of 1 accepts any file whose
							// bitrate could be read.
							int ffmpegQuality = 1; // 可接受的最低比特率
							int targetQuality = 0; // 实际可用的音质
							if(soundQuality == 5){
								if(playModel.hasSurpass()){
									ffmpegQuality = 321;
									targetQuality = soundQuality;
								} else if(playModel.hasSQ()){
									targetQuality = 2;
									ffmpegQuality = 129;
								}
							}else if(soundQuality == 2){
								if(playModel.hasSQ()){
									ffmpegQuality = 129;
									targetQuality = soundQuality;
								}
							}
							// 默认没有匹配的音质
							boolean hasRightQuality = false;
							// 判断是否有下载文件
							String downloadPath = DownloadManager.getInstance().getMusicLocalFilePath(context, playModel);
							// A download ending in ".imusic" is never used directly. It falls to
							// the bitrate checks below, like any missing download.
							if (!TextUtils.isEmpty(downloadPath) && !downloadPath.endsWith(".imusic")) {
								hasRightQuality = true;
								if (downloadPath.endsWith(".mp3")) {
									int bitrate = MediaInfoUtils.getBitrate(downloadPath);
									if(bitrate > 128){
										playModel.isShowListenHq = true;
									}else{
										playModel.isShowListenHq = false;
									}
								} else {
									playModel.isShowListenHq = false;
								}
							} else { // 判断是否本地缓存文件
								if (URLUtil.isNetworkUrl(playModel.musicUrl) == false) {
									
									int bitrate = 0;
									if(MediaInfoUtils.isFFmpegCacheMusic(playModel.musicUrl)&& FileUtil.fileExists(playModel.musicUrl)){
										bitrate = 640;
									} else {
										bitrate = MediaInfoUtils.getBitrate(playModel.musicUrl);
									}
									if(bitrate >= ffmpegQuality){
										hasRightQuality = true;
										if(bitrate > 128 && bitrate < 640){
											playModel.isShowListenHq = true;
										}else{
											playModel.isShowListenHq = false;
										}
										downloadPath = playModel.musicUrl;
									}
								}
								if(hasRightQuality == false){
									int bitrate;
									if (MediaInfoUtils.isFFmpegCacheMusic(downloadPath)) {
										bitrate = 640;
									} else {
										bitrate = MediaInfoUtils.getBitrate(downloadPath);
									}
									if(bitrate >= ffmpegQuality){
										 hasRightQuality = true;
										 if(bitrate > 128 && bitrate < 640){
											 playModel.isShowListenHq = true;
										}else{
											playModel.isShowListenHq = false;
										}
									}
								}
							}
							if (hasRightQuality) {
								playModel.musicUrl = downloadPath;
								// 从下载信息表中取出flag携带信息
								try {
									DefaultDAO dao = new DefaultDAO(context);
									// Rows come newest first, so the first row whose resId matches
									// supplies the flag. A row without resId reads as 0, so it can
									// match a model whose resID is 0.
									List<DownloadInfo> downloadInfos = dao.queryToModel(DownloadInfo.class, true, "visible=?", new String[]{"1"},"id desc");
									Iterator<DownloadInfo> downloadInfoIterator  = downloadInfos.iterator();
									while(downloadInfoIterator.hasNext()){
										DownloadInfo downloadInfo = downloadInfoIterator.next();
										Log.d("DownloadInfo","mDownloadInfo:"+downloadInfo.musicName + "  " + downloadInfo.resJson);
										if(!TextUtils.isEmpty(downloadInfo.resJson)){
											JSONObject resjsonObject = new JSONObject(downloadInfo.resJson);
											long resID = JSONUtil.getLong(resjsonObject, "resId", 0L);
											if(resID == playModel.resID){
												playModel.flag =  JSONUtil.getString(resjsonObject,"flag","");
												Log.d("DownloadInfo","flag:"+playModel.flag);
												break;
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								getPlayHandler2().sendEmptyMessage(0);// 直接通知播放
								localPlayStarted = true;
							} else {
								if (isNetworkAllowed(context, false)) {
									if (URLUtil.isNetworkUrl(playModel.musicUrl) == true) {
										// 当前流媒体地址的音质已满足设置时直接播放该地址
										boolean useHttpUrl = false;
										// A stream URL is reused only when its quality class
										// matches the target. That means lossless for target 5, HQ
										// for target 2, or plain quality when the setting is 0.
										// Anything else asks the server for a new address.
										if (MediaInfoUtils.isLosslessMusic(playModel.musicUrl)) {

											if (targetQuality == 5) {
												useHttpUrl = true;
											}
										} else if (playModel.isShowListenHq) {
											if (targetQuality == 2) {
												useHttpUrl = true;
											}
										} else {
											if (soundQuality == 0) {
												useHttpUrl = true;
											}
										}
										if (useHttpUrl) {
											Message msg = new Message();
											msg.what = 0;
											msg.obj = "useHttpURL";
											getPlayHandler2().sendMessage(msg);
											localPlayStarted = true;
										} else {
											needGetRing = true;
										}
									} else {
										needGetRing = true;
									}
								} else {
									if (playModel.musicUrl != null && !URLUtil.isNetworkUrl(playModel.musicUrl)) {// 判断是否本地URL
										getPlayHandler2().sendEmptyMessage(0);
										localPlayStarted = true;
									}
								}
							}
						} else {
							// 网络不可用时，流媒体地址有对应本地文件则改为播放本地文件
							if (URLUtil.isNetworkUrl(playModel.musicUrl)) {
								String downloadPath = DownloadManager.getInstance().getMusicLocalFilePath(context, playModel);
								if(!TextUtils.isEmpty(downloadPath)){
									int bitrate; 
									if(MediaInfoUtils.isFFmpegCacheMusic(downloadPath)){
										bitrate = 640;
									}else{
										bitrate = MediaInfoUtils.getBitrate(downloadPath);
									}
									if(bitrate > 128 && bitrate < 640){
										playModel.isShowListenHq = true;
									}else{
										playModel.isShowListenHq = false;
									}
									playModel.musicUrl = downloadPath;
								}
							} 
							getPlayHandler2().sendEmptyMessage(0);
							localPlayStarted = true;
							needGetRing = false;
						}
					}
				} else {
					needGetRing = false;
				}
				boolean isDownload = false;// 是否下载
				MenuAttribute attr = MenuConverter.getMenuAttribute(playModel);
				isDownload = DownloadManager.getInstance().isDoenload(context, attr.musicName, attr.songerName);
				attr.isDownload = isDownload;
				
				
				// After a local start, a lost connection ends here. A downloaded track still has
				// its info refreshed. Otherwise the server request needs isNetworkAllowed with
				// true.
				if (localPlayStarted) {// 说明已经进入播放
					if (!NetworkUtil.isNetworkConnectivity(context)) {//网络不可用
						if (attr.isDownload) {// 且该音乐已下载
							refreshLocalMusicInfo(playModel);
							uiHandler.sendEmptyMessage(0);
						}
						return;
					}
					
					if (!isNetworkAllowed(context, false)) {
						return;
					}
				} else {
					if(!isNetworkAllowed(context, true)){
						return;
					}
				}

				// This runs before any request, so a timeout check left over from the previous
				// track cannot fire during this one.
				getPlayHandler2().removeCallbacks(listenPriceCheckTask);// 播放前把上一单曲超时监听去掉
				
				if (attr.isDownload) {//为下载音乐，更新信息
					refreshLocalMusicInfo(playModel);
					uiHandler.sendEmptyMessage(0);
					return;
				} else {//非下载音乐
					// 获取铃声动态地址信息
					CmdGetRing cmdGetRing = new CmdGetRing();
					cmdGetRing.request.kind = 4;
					final long resId = playModel.resID;
					cmdGetRing.request.resId = resId;
					cmdGetRing.request.resType = 5;
					cmdGetRing.request.parentId = playModel.parentId;
					cmdGetRing.request.parentPath = playModel.parentPath;

					// 按当前网络的音质设置请求
					if (!playFromMobile) {
						if ("wifi".equals(NetworkUtil.getNetworkType(context)) || NetworkUtil.is4GConnectivity(context)) {
							quality = SettingManager.getInstance().getWifiListenSoundQuality(context);
						} else {
							quality = SettingManager.getInstance().getMobListenSoundQuality(context);
						}
					}
					cmdGetRing.request.bitRate = quality;

					final PlayModel model = playModel;
					final boolean needGetRingF = needGetRing;
					NetworkManager.getInstance().connector(context, cmdGetRing, new QuietHandler(context) {

						@Override
						public void networkError(Object transData, String statusCode, String responseMessage) {
							super.networkError(transData, statusCode, responseMessage);
							uiHandler.sendEmptyMessage(1);
						}

						@Override
						public void networkEnd(Object transData) {

							if (transData == null) {
								uiHandler.sendEmptyMessage(1);
							} else {
								CmdGetRing back = (CmdGetRing) transData;
								model.musicName = back.response.songer;// 歌名
								model.songerName = back.response.singger;// 获取歌手
								model.lrc = back.response.lyric;
								model.translatelrc = back.response.translateLyric;
								try {
									if(TextUtils.isEmpty(back.response.fullListUrl)){
										 CountlyAgent.onEvent(context, "getring_error", resId+"");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// 未直接播放本地文件时使用服务器返回的在线播放地址
								if (localPlayStarted == false)
									model.musicUrl = back.response.fullListUrl;// 在线播放地址

								if(back.response.finishTime != null){
									model.finishTime = back.response.finishTime;
								}
								try {
									// A missing popupMode defaults to 1.
									model.popupMode = back.response.popupMode == null ? 1 : back.response.popupMode;
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
								
								// Zero, negative or missing ids from the server leave the model's
								// existing ids unchanged.
								if(back.response.albumId != null && back.response.albumId > 0){
									model.albumId = back.response.albumId;
								}
								model.album = back.response.album;
								model.albumPic = back.response.albumPic;
								
								if(back.response.singerId != null && back.response.singerId > 0){
									model.singerId = back.response.singerId;
								}
								
								model.singerPic = back.response.singerPic;
								
								if(localPlayStarted == false && back.response.listenHq != null){//是否显示高音质标志
									model.isShowListenHq = back.response.listenHq == 1 ? true : false;
								}
								
								if(back.response.isSubscribeHQ  != null){// 是否订购高音质服务
									model.isSubscribeHQ =  back.response.isSubscribeHQ == 1 ? true : false;
									
								}
								if(back.response.flag != null){
									if(back.response.contentId > 0){
										back.response.flag.contentId = back.response.contentId;
									}
									model.flag = back.response.flag.toJSON(null).toString();
								}
								//完成入库
								DefaultDAO dao = new DefaultDAO(context);
								// The row is keyed by resID, type and musicType 0. Replaying the
								// same track updates its row instead of adding a new one.
								dao.insertOrUpdate(model, null, "resID=? and type=? and musicType=0",new String[]{String.valueOf(model.resID),String.valueOf(model.type)});

								
								// 判断是否有广告
								if (model.flag != null && model.hasAdvertise()) {
									playAdvertiseRing(model);
								} else {
									isPlayAdvertiseRing = false;
									//保存歌词本地文件
									saveLyricFile(model, back.response.lyric);
									//当歌词不为空时，保存翻译歌词
									if(back.response != null){
										if(!TextUtils.isEmpty(back.response.lyric)){
											saveTranslatedLyricFile(model, back.response.translateLyric);
										}
									}
									//边听边存开启时，缓存歌曲图片
									if(SettingManager.getInstance().getListensaveCheck(context)){
										//获取SD卡中缓存根路径
										final String musicDowanloadPath = DownloadManager.getInstance().getMusicDowanloadPath(context, model.resID,model.musicName,model.songerName);
										new Thread(){
											public void run() {
												super.run();
												try {
													File picParentFile = new File(musicDowanloadPath);
													if(picParentFile.exists() && picParentFile.isDirectory()){
														// A non-empty cache directory means the pictures
														// were already stored, so nothing is downloaded
														// again.
														if(picParentFile.list().length > 0){
															return;
														}
													}
													List<PicInfo> pics = back.response.pics;
													if(pics != null){
														for(PicInfo pic : pics){
															if(!TextUtils.isEmpty(pic.picUrl)){
																// currentTag holds only the most recently started
																// picture download. A what==1 message cancels that
																// one download and clears the tag.
																currentTag = DownloadFileUtil.download(context, pic.picUrl, musicDowanloadPath + "/" + System.currentTimeMillis(), new Handler(Looper.getMainLooper()){

																	@Override
																	public void handleMessage(Message msg) {
																		switch (msg.what) {
																		case 1:
																			if(currentTag != null){
																				DownloadFileUtil.cancelDownloadTaskByUrl(currentTag);
																				currentTag = null;
																			}
																			break;
																		default:
																			break;
																		}
																	}
																	
																});
															}
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											};
										}.start();
									}
									//设置歌曲多图信息
									List<String> picUrls = null;
									// If pics is null, the loop throws and the exception is
									// caught. picUrls then stays null, and the model keeps its
									// previous picInfos.
									try {
										List<PicInfo> pics = back.response.pics;
										for(PicInfo pic : pics){
											if(picUrls == null){
												picUrls = new ArrayList<String>();
											}
											picUrls.add(pic.picUrl);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									if(picUrls != null){
										model.picInfos = picUrls;
									}
									// If a local file is already playing, only the refreshed model
									// is published. If a stream was requested, the server address
									// is now played with the "useHttpURL" marker. Otherwise only
									// the UI is notified.
									if (localPlayStarted) {
										setPlayModel(model);
										uiHandler.sendEmptyMessage(2);
										localPlayStarted = false;// 重置
									} else if (needGetRingF) {
										Message msg = new Message();
										msg.what = 0;
										msg.obj = "useHttpURL";
										getPlayHandler2().sendMessage(msg);
										setPlayModel(model);
										uiHandler.sendEmptyMessage(2);
									} else {
										uiHandler.sendEmptyMessage(0);
									}
									
									// 需要试听计价检查时，按播放来源处理单曲超时
									if (model.flag != null && model.needListenPriceCheck()) {
										// Source 3 cancels the pending play message and moves
										// straight to the next track. Source 4 schedules
										// listenPriceCheckTask after listen_time seconds; for
										// example, the default "10" gives 10 * 1000L = 10000 ms.
										// Other sources schedule nothing.
										if (playOperateSource == 3) {
											getPlayHandler2().removeMessages(0);
											playNext(false);
										} else if (playOperateSource == 4) {
											long timeInterval = Long.parseLong(NetConfig.getStringConfig("listen_time", "10")) * 1000L;
											getPlayHandler2().postDelayed(listenPriceCheckTask, timeInterval);
										}
										new Thread(){
											@Override
											public void run() {
												super.run();
												try {
													if(SettingManager.getInstance().getListensaveCheck(context) && (model.downloadResCheck() || model.priceResCheck())){
														String path = FileUtils.getMusicDownloadPath(context, model);
														File file = new File(path);
														if(file != null && !file.exists()){
															file.delete();
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}.start();
									}
								}
							}

						}

					});
					
				}
			}
		}else
        {
			//播放本地音乐
			this.isPlayAdvertiseRing = false;
			refreshLocalMusicInfo(playModel);
			uiHandler.sendEmptyMessage(0);
			//如果有本地歌词文件，则根据其md5向服务器获取歌词
			try {
				if(context != null && playModel !=null && playModel.lrc instanceof File){
					long resID = playModel.resID;
					String musicName = playModel.musicName;
					String singerName = playModel.songerName;
					
					// A lyric lookup needs either a positive resID or both a song name and a
					// singer name. It is sent with the MD5 of the existing lyric file.
					if(resID > 0 || (!TextUtils.isEmpty(musicName) && !TextUtils.isEmpty(singerName))){
						File lrc = (File) playModel.lrc;
						if(lrc != null && lrc.exists()){
							String md5str = MD5Util.getFileMD5String(lrc);
							if(!TextUtils.isEmpty(md5str)){
								CmdGetLyric cmdGetLyric = new CmdGetLyric();
								cmdGetLyric.request.song_id = (int) resID;
								cmdGetLyric.request.song_name = musicName;
								cmdGetLyric.request.singer_name = singerName;
								cmdGetLyric.request.md5Str = md5str;
								final PlayModel model = playModel;
								NetworkManager.getInstance().connector(context, cmdGetLyric, new QuietHandler(context){

									@Override
									public void networkEnd(Object transData) {
										if(!(transData instanceof CmdGetLyric)){
											return;
										}
										try {
											CmdGetLyric back = (CmdGetLyric) transData;
											if(!TextUtils.isEmpty(back.response.lyric)){
												//保存到本地
												saveLyricFile(model, back.response.lyric);
												model.lrc = back.response.lyric;
												//保存翻译歌词
												if(!TextUtils.isEmpty(back.response.translateLyric)){
													model.translatelrc = back.response.translateLyric;
													saveTranslatedLyricFile(model, back.response.translateLyric);
												}
												// Only the model that is still current is pushed
												// back. A response for a track that has since
												// changed is only saved to disk.
												if(getPlayModel() == model){
													setPlayModel(model);
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									
								});
							}
							
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
}
