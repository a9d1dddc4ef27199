/*
 * Keeps a local play history in three tables through DefaultDAO: OnlineResource rows tagged with
 * parentId 2 for general media, KSongResource rows and VideoResource rows. Each add stamps
 * saveDate with the current time, inserts or updates a row matched by an id or path, reports
 * through a ServiceResultHandler message (what 0 on success, 1 on failure) and then deletes the
 * oldest rows beyond 50. Readers query newest first, rebuild models, drop rows that cannot be
 * parsed and post the list with HISTORY_GET_MODEL. Online deletes reach the server first and
 * remove the local row only when it succeeds. Listeners are held as weak references in a static
 * list and are called on whichever thread made the change; getInstance must have been given a
 * context before any database method runs.
 */
package com.telmerex.imusic.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.model.KSongResource;
import com.telmerex.imusic.model.OnlineResource;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.RadioInfo;
import com.telmerex.imusic.model.VideoResource;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.service.handlers.ServiceResultMessageParams;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdBatchDeleteMyListenSong;
import com.telmerex.net.imusic.CmdDeleteMyListenSong;
import com.telmerex.net.imusic.element.KSong;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.VideoEntry;
import com.telmerex.net.util.JSONUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenHistoryService {
	/**
	 * Tag for the error logs written by the delete methods.
	 */
	private static String logTag = "ListenHistoryService";
	/**
	 * Single shared instance, replaced by getInstance whenever it is missing or has no context.
	 */
	private static ListenHistoryService instance;
	/**
	 * Set only by getInstance. Every database method calls getApplicationContext() on it, so it
	 * must not be null when those methods run.
	 */
	public Context context;
	
	/**
	 * Returns the existing instance unless there is none or its context is null. In that case a
	 * new instance is built, holding the caller's application context if there is one and the
	 * caller's context otherwise. With a null argument the new instance has no context, and the
	 * next call replaces it again.
	 */
	public static ListenHistoryService getInstance(Context context){
		if(instance == null || instance.context == null){
			instance = new ListenHistoryService();
			if(context != null){
				if(context.getApplicationContext() != null){
					instance.context = context.getApplicationContext();	
				}else{
					instance.context = context;
				}
			}
		}
		return instance;
	}
	/**
	 * Runs addVideoToListenHistory on a new thread and returns at once. The result arrives only
	 * through the handler message, and any error is printed rather than passed back.
	 */
	public void syncAddVideoHistory(final VideoEntry entry, final ServiceResultHandler handler){
		try {
			Thread t = new Thread(){
				@Override
				public void run() {
					try {
						addVideoToListenHistory(entry,handler);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加一首KSong进历史播放音乐
	 *
	 */
	public void syncAddKSongHistory(final KSong ksong, final ServiceResultHandler handler){
		// Same thread wrapper as syncAddVideoHistory, but it calls addKSongToListenHistory.
		try {
			Thread t = new Thread(){
				@Override
				public void run() {
					try {
						addKSongToListenHistory(ksong, handler);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * 获取所有的历史视频播放音乐
	 */
	public void getAllVideoHistory(final Handler handler) {
			// Loads every VideoResource row, newest first, on a background thread. Each row
			// becomes a VideoEntry through a Gson JSON round trip, so VideoEntry.fromJSON must
			// read the keys that Gson writes from VideoResource's field names.
			new Thread() {	
		        @Override	
		        public void run() {
					try {
						List<VideoEntry> playModels = new ArrayList<VideoEntry>();
						DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
						List<VideoResource> resList = dao.queryToModel(VideoResource.class, true, null,	null, "saveDate desc");
						if(resList!=null && resList.size()>0){
				    		for(VideoResource res : resList){
								try {
									VideoEntry entry = new VideoEntry();
									String json = new Gson().toJson(res);
									if(json!=null){
										JSONObject obj = new JSONObject(json.toString());
										entry.fromJSON(obj);
										// This check runs before the add, so the list can reach 51
										// entries: once 51 are added, the size is 51, which is
										// greater than 50, and the next row stops the loop.
										if(playModels.size()>50){
											break;
										}
										try {
											// Fills the user part from the same JSON object. A
											// failure here is caught, so the entry is still added
											// without its user data.
											entry.user.fromJSON(obj);
										} catch (Exception e) {
											e.printStackTrace();
										}
										playModels.add(entry);
									}else{
										dao.delete(OnlineResource.class, "videoId=?", new String[]{res.videoId+""});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
				    		}
				    	}
						if(handler!=null){
							// Posts the list with what set to HISTORY_GET_MODEL. The list is
							// empty, not null, when the table has no rows.
							handler.obtainMessage(ListenHistoryService.HISTORY_GET_MODEL, playModels).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
		        }
		    }.start();

	}
	/**
	 * 增加到我的播放历史
	 * @param model
	 * @param handler
	 */
	public void syncAddListenHistory(final PlayModel model, final ServiceResultHandler handler){
		// Same thread wrapper as the other sync methods; it calls addPlayModelToHistory.
		try {
			Thread t = new Thread(){
				@Override
				public void run() {
					try {
						addPlayModelToHistory(model, handler);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加一首KSong进历史播放音乐
	 *
	 */
	public void addKSongToListenHistory(KSong ksong, ServiceResultHandler handler) {
        // Runs on the caller's thread. It copies the song into a KSongResource, stores it matched
        // by ksongId, reports the outcome and then trims the table to the 50 newest rows.
        try {
            Message msg = new Message();
            ServiceResultMessageParams params = new ServiceResultMessageParams();
            msg.obj = params;
            DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
            long size = 0;
            boolean result = false;
            KSongResource resource = new KSongResource();
            resource.ksongId = ksong.ksongId;
            resource.resId = ksong.resId;
            resource.memberId = ksong.memberId;
            resource.kSongName = ksong.kSongName;
            resource.createdDate = ksong.createdDate;
            resource.state = ksong.state;
            resource.pic = ksong.pic;
            resource.descpt = ksong.descpt;
            resource.score = ksong.score;
            resource.scoreNum = ksong.scoreNum;
            resource.showScore = ksong.showScore;
            resource.ksongUrl = ksong.ksongUrl;
            resource.listenCount = ksong.listenCount;
            resource.playTime = ksong.playTime;
            resource.headImg = ksong.headImg;
            resource.nickName = ksong.nickName;
            // The current time makes this row the newest. Both the trimming below and the readers
            // order rows by saveDate.
            resource.saveDate = System.currentTimeMillis();
            // A ksongId of zero or less is never stored, and the handler receives the failure
            // message.
            if(ksong.ksongId > 0){
                // The where clause matches an existing row by ksongId. A positive returned count
                // is taken as success.
                size = dao.insertOrUpdate(resource, null, "ksongId=?", new String[]{String.valueOf(ksong.ksongId)});
                if(size > 0){
                    result = true;
                }
            }

            Log.d("addKSongToListenHistory", "size:" + size);

            // Success is what 0 with code "0"; failure is what 1 with code "-1". Listeners are
            // notified only on success.
            if (result) {
                msg.what = 0;
                params.resultCode = "0";
                params.resultMsg = "成功添加到我的播放历史.";
                if (handler != null) {
                    handler.sendMessage(msg);
                }
                notifyListenHistoryChangeListener();
            } else {
                msg.what = 1;
                params.resultCode = "-1";
                params.resultMsg = "出错啦,不能添加歌曲到播放历史";
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
            // 最多历史播放50首歌曲
            int historyCount = dao.queryCount(KSongResource.class, true, null, null, null);
            if (historyCount > 50) {
                List<KSongResource> olds = dao.queryToModel(KSongResource.class,
                        true, null, null, "saveDate asc", String.valueOf(historyCount - 50));
                if (olds != null && olds.size() > 0) {
                    // The array names the model field whose value fills each placeholder, so each
                    // old row is removed by its own ksongId.
                    dao.deleteListByField(olds, "ksongId=?",
                            new String[]{"ksongId"});
                    notifyListenHistoryChangeListener();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
	}
	/**
	 * 添加一首视频进历史播放音乐
	 * 
	 */
	public void addVideoToListenHistory(VideoEntry entry,
			ServiceResultHandler handler) {
		// Same flow as addKSongToListenHistory for videos, matched by videoId.
		try {
			Message msg = new Message();
			ServiceResultMessageParams params = new ServiceResultMessageParams();
			msg.obj = params;
			DefaultDAO dao = new DefaultDAO(context.getApplicationContext());

			long size = 0;
			boolean result = false;
			VideoResource resource = new VideoResource();
			resource.videoId = entry.videoId;
			resource.name = entry.name;
			resource.playCount = entry.playCount;
			resource.description = entry.description;
			resource.publishTime = entry.publishTime;
			resource.category = entry.category;
			resource.ownerId = entry.ownerId;
			resource.createTime = entry.createTime;
			resource.tags = entry.tags;
			resource.trackLength = entry.trackLength;
			resource.logo = entry.logo;
			resource.playPath = entry.playPath;
			resource.shareVideoUrl = entry.shareVideoUrl;
			// Reads entry.user directly. If user is null, the exception is caught by the outer
			// catch, and nothing is stored or reported.
			resource.nickName = entry.user.nickName;
			resource.picUrl = entry.user.picUrl;
			resource.position = entry.position;
			resource.commentsNum = entry.commentsNum;
			resource.saveDate = System.currentTimeMillis();
			// Videos with a videoId of zero or less are not stored and are reported as failures.
			if (entry.videoId > 0) {
				size = dao.insertOrUpdate(resource, null, "videoId=?",
						new String[] { String.valueOf(entry.videoId) });
				if (size > 0) {
					result = true;
				}
			}

			Log.d("addVideoToListenHistory", "size:" + size);

			if (result) {
				msg.what = 0;
				params.resultCode = "0";
				params.resultMsg = "成功添加到我的播放历史.";
				if (handler != null) {
					handler.sendMessage(msg);
				}
				notifyListenHistoryChangeListener();
			} else {
				msg.what = 1;
				params.resultCode = "-1";
				params.resultMsg = "出错啦,不能添加歌曲到播放历史";
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}

			// 最多历史播放50首歌曲
			int historyCount = dao.queryCount(VideoResource.class, true, null,
					null, null);

			// Deletes the oldest historyCount - 50 videos so that 50 remain, for example 2 rows
			// when the count is 52.
			if (historyCount > 50) {

				List<VideoResource> olds = dao.queryToModel(
						VideoResource.class, true, null, null,
						"saveDate asc",
						String.valueOf(historyCount - 50));

				if (olds != null && olds.size() > 0) {
					dao.deleteListByField(olds, "videoId=?",
							new String[] { "videoId" });
					notifyListenHistoryChangeListener();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends type 83 to RadioManager's XIMALAYA history, and type 85 radio items to its FM history.
	 * Type 85 schedule items are not stored. Every other type becomes an OnlineResource row with
	 * parentId 2. Nothing is reported to the handler for the RadioManager branches.
	 */
	private void addPlayModelToHistory(PlayModel model,ServiceResultHandler handler) {
		try {
			// A null model fails both type checks and falls into the last branch, where
			// model.toJson throws. The catch swallows it, and no message is sent.
			if (model != null && model.type == 83) {// 喜马拉雅
				RadioManager.getInstance(context).addXIMALAYAHistory(model);
			}else if (model != null && model.type == 85) {// 电台
				if (model.isRadio()) {
					RadioManager.getInstance(context).addFMHistory(model);
				}else if(model.isSchedule()){

				}

			} else {
				// A DefaultDAO is created per call, and the database work runs on the caller's
				// thread. syncAddListenHistory supplies a background thread.
				Message msg = new Message();
				ServiceResultMessageParams params = new ServiceResultMessageParams();
				msg.obj = params;
				DefaultDAO dao = new DefaultDAO(context.getApplicationContext());

				long size = 0;
				boolean result = false;
				OnlineResource resource = new OnlineResource();
				// parentId 2 tags a row as play history. The history queries and deletes in this
				// class filter on it, except deleteO2History.
				resource.parentId = 2L;
				// The full model is kept as JSON. The readers rebuild it with formJson and drop
				// rows where this is null.
				resource.resJson = model.toJson(model);
				resource.resName = model.musicName;
				resource.resId = model.resID;
				resource.resType = model.type;
				// For musicType 1 the music URL is stored in resPic. deleteLocal and deleteBatch
				// find such rows by that path.
				if (model.musicType == 1) {
					resource.resPic = model.musicUrl;
				}
				resource.saveDate = System.currentTimeMillis();
				// Picks the match key. A positive resID matches on resId. Otherwise a musicType 1
				// item matches on its path, and any other item on its name. Example: resID 0,
				// musicType 1, URL "/sdcard/a.mp3" updates the row whose resPic is that path.
				if (model.resID > 0) {
					size = dao
							.insertOrUpdate(
									resource,
									null,
									"resId=? and parentId=?",
									new String[] {
											String.valueOf(model.resID),
											String.valueOf(2L) });
				} else {
					if (model.musicType == 1) {
						size = dao.insertOrUpdate(
								resource,
								null,
								"resPic=? and parentId=?",
								new String[] {
										model.musicUrl,
										String.valueOf(2L) });
					} else {
						size = dao.insertOrUpdate(
								resource,
								null,
								"resName=? and parentId=?",
								new String[] {
										model.musicName
										,String.valueOf(2L) });
					}
				}
				if (size > 0) {
					result = true;
				}

				if (result) {
					msg.what = 0;
					params.resultCode = "0";
					params.resultMsg = "成功添加到我的播放历史.";
					if (handler != null) {
						handler.sendMessage(msg);
					}
					notifyListenHistoryChangeListener();
				} else {
					msg.what = 1;
					params.resultCode = "-1";
					params.resultMsg = "出错啦,不能添加歌曲到播放历史";
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}

				// 最多历史播放50首歌曲
				if (model.type == 82) {
					int historyCount = dao.queryCount(
							OnlineResource.class,
							true,
							"parentId=? and resType=?",
							new String[] {
									String.valueOf(2L),
									String.valueOf(82) }, null);

					Log.d("ListenHistoryService", "02 historyCount"
							+ historyCount);

					if (historyCount > 50) {
						List<OnlineResource> olds = dao
								.queryToModel(
										OnlineResource.class,
										true,
										"parentId=? and resType=?",
										new String[] {
												String.valueOf(2L),
												String.valueOf(82) },
										"saveDate asc",
										String.valueOf(historyCount - 50));

						if (olds != null && olds.size() > 0) {
							// Matching on saveDate as well as resId and parentId removes only the
							// exact old row, even when several rows share resId 0.
							dao.deleteListByField(
									olds,
									"resId=? and parentId=? and saveDate=?",
									new String[] { "resId", "parentId",
											"saveDate" });
							notifyListenHistoryChangeListener();
						}
					}
				} else {
					int historyCount = dao
							.queryCount(
									OnlineResource.class,
									true,
									"parentId=? and resType<>?",
									new String[] {
											String.valueOf(2L),
											String.valueOf(82) }, null);

					Log.d("ListenHistoryService", "historyCount"
							+ historyCount);

					// Same trimming for the non-82 group. With 52 rows, the 2 oldest by saveDate
					// are removed.
					if (historyCount > 50) {
						List<OnlineResource> olds = dao
								.queryToModel(
										OnlineResource.class,
										true,
										"parentId=? and resType<>?",
										new String[] {
												String.valueOf(2L),
												String.valueOf(82)},
												"saveDate asc",
												String.valueOf(historyCount - 50));

						if (olds != null && olds.size() > 0) {
							dao.deleteListByField(
									olds,
									"resId=? and parentId=? and saveDate=?",
									new String[] { "resId", "parentId",
											"saveDate" });
							notifyListenHistoryChangeListener();
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs on a new thread. Entries without a server id are deleted locally at once. Entries with
	 * an id are joined into one batch request, and their local rows are removed only after the
	 * server call succeeds.
	 */
	public void deleteBatch(final List<PlayModel> plModels, final ServiceResultHandler handler){
		new Thread(){
			@Override
			public void run() {
			try {
				Message msg = new Message();
				ServiceResultMessageParams params = new ServiceResultMessageParams();
				msg.obj = params;
				// A null or empty list gets what 1 with the message asking to retry, and no
				// database is touched.
				if (plModels != null && plModels.size() >= 1) {

					DefaultDAO dao = new DefaultDAO(context.getApplicationContext());

					long size = 0;

					StringBuffer resIds = new StringBuffer();
					final ArrayList<Long> resIdList = new ArrayList<Long>();
					for (PlayModel plModel : plModels) {
						// A resID below 1 means a local item. It is matched by path when one
						// exists, and by name otherwise.
						if (plModel.resID < 1) {
							if (plModel.musicUrl != null
									&& plModel.musicUrl.length() > 0) {
								size += dao
										.delete(OnlineResource.class,
												"resPic=? and parentId=?",
												new String[] {
														plModel.musicUrl,
														String.valueOf(2L) });
							}else{
								// Without a path, the row is matched by name together with this
								// resPic condition. A null name becomes the text "null" through
								// concatenation.
								size += dao
										.delete(OnlineResource.class,
												"resPic=? and resName=? and parentId=?",
												new String[] {
														"",
														""+plModel.musicName,
														String.valueOf(2L) });
							}
						} else {
						// Ids are kept both as a list, for the local deletes after success, and as
						// a comma string: ids 12 and 34 give "12,34," and then "12,34".
						resIdList.add(plModel.resID);
						resIds.append(plModel.resID+",");
						}
					}
					String resIdsStr = resIds.toString();
					if (resIdsStr.length() > 0) {
						resIdsStr = resIdsStr.substring(0,
								resIdsStr.length() - 1);
					}
					// With no server ids, the outcome depends only on the local delete count, and
					// no network call is made. resultCode is "0" in both cases; only what tells
					// success from failure.
					if (resIdsStr.length() < 1) {
						if (size == 0) {
							msg.what = 1;
							params.resultObj = plModels;
							params.resultCode = "0";
							params.resultMsg = "批量删除失败";
							if (handler != null) {
								handler.sendMessage(msg);
							}
						} else {
							msg.what = 0;
							params.resultObj = plModels;
							params.resultCode = "0";
							params.resultMsg = "批量删除成功";
							if (handler != null) {
								handler.sendMessage(msg);
							}
							notifyListenHistoryChangeListener();
						}
						return;
					}
			
					// When server ids exist, the reply depends only on the network result. The
					// count of local deletions made above is not reported.
					CmdBatchDeleteMyListenSong cmd = new CmdBatchDeleteMyListenSong();
					cmd.request.resIds = resIdsStr;
					// msg and params are captured and filled in by whichever callback fires. The
					// DAO created on this thread is reused inside dealWith.
					NetworkManager.getInstance().connector(
							context,
							cmd,
							new QuietHandler(context) {
								@Override
								public void networkEnd(Object handlerData) {
									dealWith(handlerData);
								}
								@Override
								public void networkError(Object handlerData,
										String resultCode, String resultMsg) {
									super.networkError(handlerData, resultCode, resultMsg);
									msg.what = 1;
									params.resultObj = plModels;
									params.resultCode = resultCode;
									params.resultMsg = "批量删除失败";
									if (handler != null) {
										handler.sendMessage(msg);
									}
								}
								// On success, deletes each listed id's row with parentId 2, then
								// reports what 0 and notifies listeners. On error no local row is
								// removed.
								private void dealWith(Object handlerData) {
									for(Long resId:resIdList){
										dao.delete(
												OnlineResource.class,
												"resId=? and parentId=?",
												new String[] {
														String.valueOf(resId),
														String.valueOf(2L) });
									}
									msg.what = 0;
									params.resultObj = plModels;
									params.resultCode = "0";
									params.resultMsg = "批量删除成功";
									if (handler != null) {
										handler.sendMessage(msg);
									}
									notifyListenHistoryChangeListener();
								}
						
							});
				} else {
					Log.e(logTag,
							"deleteOnline method parameter resId<1");
					msg.what = 1;
					params.resultObj = plModels;
					params.resultCode = "0";
					params.resultMsg = "出错了，稍后再试";
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// After an OutOfMemoryError, a garbage collection is requested once the trace is
				// printed.
				System.gc();
			}
			}
			
		}.start();
	}
	/**
	 * Deletes videos locally only, each matched by videoId. No network request is made.
	 */
	public void deleteVideo(final List<VideoEntry> plModels, final ServiceResultHandler handler){
		new Thread(){
			@Override
			public void run() {
			try {
				Message msg = new Message();
				ServiceResultMessageParams params = new ServiceResultMessageParams();
				msg.obj = params;
				if (plModels != null && plModels.size() >= 1) {

					DefaultDAO dao = new DefaultDAO(context.getApplicationContext());

					long size = 0;

					StringBuffer resIds = new StringBuffer();
					final ArrayList<Long> resIdList = new ArrayList<Long>();
					for (VideoEntry plModel : plModels) {
						// Videos with an id of zero or less are only logged and do not add to the
						// count.
						if (plModel.videoId > 0) {
							size += dao.delete(VideoResource.class,
									"videoId=?",
									new String[] {
											"" + plModel.videoId});
						} else {
							Log.d(logTag, "========>>>> clear video id <=0 :"+plModel.videoId);
						}
					}
					String resIdsStr = resIds.toString();
					if (resIdsStr.length() > 0) {
						resIdsStr.substring(0,
								resIdsStr.length() - 1);
					}
					// resIds is never appended to in this method, so the string stays empty. This
					// branch always decides the reply from the local delete count.
					if (resIdsStr.length() < 1) {
						if (size == 0) {
							msg.what = 1;
							params.resultObj = plModels;
							params.resultCode = "0";
							params.resultMsg = "批量删除失败";
							if (handler != null) {
								handler.sendMessage(msg);
							}
						} else {
							msg.what = 0;
							params.resultObj = plModels;
							params.resultCode = "0";
							params.resultMsg = "批量删除成功";
							if (handler != null) {
								handler.sendMessage(msg);
							}
							notifyListenHistoryChangeListener();
						}
						return;
					}
				} else {
					Log.e(logTag,
							"deleteOnline method parameter resId<1");
					msg.what = 1;
					params.resultObj = plModels;
					params.resultCode = "0";
					params.resultMsg = "出错了，稍后再试";
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
			}
			
		}.start();
	}
	/**
	 * 删除一条播放历史记录
	 * 
	 * @param plModel
	 * @param handler
	 */
	public void delete(final PlayModel plModel, final ServiceResultHandler handler) {
		// A null model only logs. The handler gets no message.
		if (plModel == null) {
			Log.e(logTag, "delFavorite model is null!!");
			return;
		} else if (plModel.resID > 0) {
			// A positive resID takes the server path; anything else is treated as a local file
			// identified by musicUrl.
			deleteOnline(plModel.resID, handler);
		} else {
			deleteLocal(plModel.musicUrl, handler);
		}
	}

	/**
	 * 删除本地添加的歌曲
	 * 
	 * @param musicPath
	 * @param handler
	 */
	public void deleteLocal(String musicPath, ServiceResultHandler handler) {
		// The message and params are built only when a handler exists, and every later use is
		// guarded by the same check.
		Message msg = null;
		ServiceResultMessageParams params = null;
		if (handler != null) {
			msg = new Message();
			params = new ServiceResultMessageParams();
			msg.obj = params;
		}
		// A null path gets what 1 with no database call.
		if (musicPath == null) {
			Log.e(logTag,
					"deleteLocal method parameter resName or musicPath is null");
			if (handler != null) {
				msg.what = 1;
				params.resultCode = "0";
				params.resultMsg = "出错了，稍后再试";
				handler.sendMessage(msg);
			}
			return;
		}
		DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
		// 删除
		long size = dao.delete(OnlineResource.class,
				"resPic=? and parentId=?", new String[] { musicPath,
						String.valueOf(2L) });
		// resultObj carries the number of deleted rows. Both outcomes use code "0"; only what
		// differs.
		if (size > 0) {
			if (handler != null) {
				msg.what = 0;
				params.resultObj = size;
				params.resultCode = "0";
				params.resultMsg = "删除成功";
				handler.sendMessage(msg);
			}
			notifyListenHistoryChangeListener();
		} else {
			if (handler != null) {
				msg.what = 1;
				params.resultCode = "0";
				params.resultMsg = "删除失败";
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 删除网络介质
	 */
	public void deleteOnline(final long resId, final ServiceResultHandler handler) {
		// Runs on the caller's thread up to the network call. The local row is deleted only in
		// networkEnd, after the server accepts.
		Message msg = new Message();
		ServiceResultMessageParams params = new ServiceResultMessageParams();
		msg.obj = params;
		// Ids below 1 are rejected with what 1, and resultObj carries the rejected id.
		if (resId < 1) {
			Log.e(logTag, "deleteOnline method parameter resId<1");
			msg.what = 1;
			params.resultObj = resId;
			params.resultCode = "0";
			params.resultMsg = "出错了，稍后再试";
			if (handler != null) {
				handler.sendMessage(msg);
			}
			return;
		}
		CmdDeleteMyListenSong cmd = new CmdDeleteMyListenSong();
		cmd.request.resId = resId;
		NetworkManager.getInstance().connector(
				context,
				cmd,
				new QuietHandler(context) {
					@Override
					public void networkBegin() {
						super.networkBegin();
						if (handler != null) {
							// Lets the caller show progress before the request completes.
							handler.onStart();
						}
					}

					@Override
					public void networkEnd(Object handlerData) {

						DefaultDAO dao = new DefaultDAO(context
								.getApplicationContext());
						dao.delete(
								OnlineResource.class,
								"resId=? and parentId=?",
								new String[] {
										String.valueOf(resId),
										String.valueOf(2L) });

						msg.what = 0;
						params.resultObj = resId;
						params.resultCode = "0";
						// Prefers the server's resInfo text and falls back to a fixed message when
						// that text is empty or null.
						params.resultMsg = ((CmdDeleteMyListenSong.Response) cmd.response).resInfo;
						if (TextUtils.isEmpty(params.resultMsg)) {
							params.resultMsg = "删除成功";
						}
						if (handler != null) {
							handler.sendMessage(msg);
						}
						notifyListenHistoryChangeListener();
					}

					@Override
					public void networkError(Object handlerData,
							String resultCode, String resultMsg) {
						// On error the local row stays. The server's text or a fixed retry message
						// is reported with the server's result code.
						super.networkError(handlerData, resultCode, resultMsg);
						msg.what = 1;
						params.resultObj = resId;
						params.resultCode = resultCode;
						params.resultMsg = ((CmdDeleteMyListenSong.Response) cmd.response).resInfo;
						if (TextUtils.isEmpty(params.resultMsg)) {
							params.resultMsg = "出错啦,请重试.";
						}
						if (handler != null) {
							handler.sendMessage(msg);
						}
					}
				});
		
	}
	
	/**
	 * On a new thread, deletes every OnlineResource row of the given resType, whatever its
	 * parentId, then notifies listeners.
	 */
	public void deleteO2History(final int resType) {
		new Thread(){
			@Override
			public void run() {
				try {
					DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
					dao.delete(OnlineResource.class, "resType=?", new String[]{String.valueOf(resType)});
		            notifyListenHistoryChangeListener();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * 获取历史列表
	 * 返回PlayModel的集合
	 * @param handler
	 */
	 
	public void getAllListenHistory2PlayModel(final Handler handler) {
		// On a new thread, reads history rows with parentId 2 except type 82, newest first, and
		// rebuilds each PlayModel from its stored JSON. If the result has neither musicName nor
		// songerName, the JSON is read again as a ResBase: a Ring is converted, and anything else
		// causes the row to be deleted and skipped. Rows without JSON are also deleted.
		new Thread(){
			@Override
			public void run() {
		        try {
					List<PlayModel> playModels = new ArrayList<PlayModel>();
			        DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
			        List<OnlineResource> resList = dao.queryToModel(OnlineResource.class, true, "parentId=? and resType!=?",
			                                                        new String[]{String.valueOf(2L),String.valueOf(82)},
			                                                        "saveDate desc");
			        if(resList!=null && resList.size()>0){
			        	for(OnlineResource res : resList){
			        		try {
			        			PlayModel plModel = new PlayModel();
			        			if(res.resJson!=null){
			        				JSONObject json = new JSONObject(res.resJson);
			        				PlayModel temp = plModel.formJson(json);
			        				if(temp.musicName==null && temp.songerName==null){
				        				 // A missing resType reads as 0, which causes the row to
				        				 // be deleted.
				        				 int resType = JSONUtil.getInt(json, "resType", 0);
				        				 if(resType!=0){
				        					 ResBase ringRes=ResBase.getResFromJSON(json);
				        					 if(ringRes!=null&&ringRes instanceof Ring){
				        						 //重新解析
				        						 temp= DataConverter.RingToPlayModule((Ring) ringRes,0,false);
				        					 }else{
												dao.delete(OnlineResource.class, "resName=? and resId=? and resDesc=? and parentId=?",
														new String[]{res.resName+"",res.resId+"",res.resDesc+"","2"});
												continue;
				        					 }
				        				 }else{
												dao.delete(OnlineResource.class, "resName=? and resId=? and resDesc=? and parentId=?",
														new String[]{res.resName+"",res.resId+"",res.resDesc+"","2"});
												continue;
				        				 }
									}
				                    // The check comes before the add, so up to 61 models are
				                    // returned. For example, after 61 adds the size is 61, which
				                    // is greater than 60, and the loop stops.
				                    if(playModels.size()>60){
					        			break;
					        		}
									playModels.add(temp);
			        			}else{
									// Rows with no stored JSON are removed and left out of the
									// result.
									dao.delete(OnlineResource.class, "resName=? and resId=? and resDesc=? and parentId=?", new String[]{res.resName+"",res.resId+"",res.resDesc+"","2"});
			        			}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}


					if (handler != null) {
						handler.obtainMessage(HISTORY_GET_MODEL, playModels)
								.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			
		}.start();
	}
	/**
	 * 获取历史列表
	 * 返回PlayModel的集合
	 * @param handler
	 */

	public void getListenHistory2PlayModelByType(final Handler handler, final int type) {
		// Same rebuilding and cleanup as getAllListenHistory2PlayModel, but limited to rows of the
		// given resType. It can therefore return type 82 rows, which the other reader excludes.
		new Thread(){
			@Override
			public void run() {
		        try {
					List<PlayModel> playModels = new ArrayList<PlayModel>();
			        DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
			        List<OnlineResource> resList = dao.queryToModel(OnlineResource.class, true, "parentId=? and resType=?",
							new String[]{String.valueOf(2L),String.valueOf(type)},
							"saveDate desc");
			        if(resList!=null && resList.size()>0){
			        	for(OnlineResource res : resList){
			        		try {
			        			PlayModel plModel = new PlayModel();
			        			if(res.resJson!=null){
			        				JSONObject json = new JSONObject(res.resJson);
			        				PlayModel temp = plModel.formJson(json);
			        				if(temp.musicName==null && temp.songerName==null){
				        				 int resType = JSONUtil.getInt(json, "resType", 0);
				        				 if(resType!=0){
				        					 ResBase ringRes=ResBase.getResFromJSON(json);
				        					 if(ringRes!=null&&ringRes instanceof Ring){
				        						 //重新解析
				        						 temp= DataConverter.RingToPlayModule((Ring) ringRes,0,false);
				        					 }else{
												dao.delete(OnlineResource.class, "resName=? and resId=? and resDesc=? and parentId=?",
														new String[]{res.resName+"",res.resId+"",res.resDesc+"","2"});
												continue;
				        					 }
				        				 }else{
												dao.delete(OnlineResource.class, "resName=? and resId=? and resDesc=? and parentId=?",
														new String[]{res.resName+"",res.resId+"",res.resDesc+"","2"});
												continue;
				        				 }
									}
				                    if(playModels.size()>60){
					        			break;
					        		}
									playModels.add(temp);
			        			}else{
									dao.delete(OnlineResource.class, "resName=? and resId=? and resDesc=? and parentId=?", new String[]{res.resName+"",res.resId+"",res.resDesc+"","2"});
			        			}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}


					if (handler != null) {
						handler.obtainMessage(HISTORY_GET_MODEL, playModels)
								.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * 获取历史列表
	 *
	 * @return
	 */
	public List<Ring> getAllListenHistory() {
		// Synchronous, with no row cap. It keeps only rows of resType 5 whose stored object is
		// non-null and casts each one to Ring, newest first.
		List<Ring> historyRings = new ArrayList<Ring>();
		DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
		List<OnlineResource> olds = dao.queryToModel(OnlineResource.class,
				true, "parentId=?", new String[] { String.valueOf(2L) },
				"saveDate desc");
		if (olds != null && olds.size() > 0) {
			for (OnlineResource old : olds) {
				if (old.resType == 5) {
					Ring ring = (Ring) old.getResourceObject();
					if (ring != null) {
						historyRings.add(ring);
					}
				}
			}
		}
		return historyRings;
	}
	/**
	 * 获取历史总数
	 * 
	 * @param handler
	 */
	public void getListenHistoryCount(final Handler handler) {
		// Sums the counts of several sources on a new thread. The history rows with parentId 2 are
		// counted in full. The XIMALAYA history, the radio list from getMyRadioFavList and the
		// videos each add at most 50. Example: 30 rows, 70 XIMALAYA items, 10 radios and 55 videos
		// give 30 + 50 + 10 + 50 = 140.
		new Thread(){
			@Override
			public void run() {
				try {
					DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
			        int historyCount = dao.queryCount(OnlineResource.class, true, "parentId=?", 
			                                          new String[]{String.valueOf(2L)}, null);

					int videocount = dao.queryCount(VideoResource.class, true, null,null,null);
					Log.d("videocount","videocount"+videocount);
					ArrayList<PlayModel> ximalayaHistoryCount = RadioManager.getInstance(context).getXIMALAYAHistory(null);
					List<RadioInfo> fmhistroys = RadioManager.getInstance(context).getMyRadioFavList(false);
					if(ximalayaHistoryCount!=null&&ximalayaHistoryCount.size()>0){
						historyCount += ximalayaHistoryCount.size()>50?50:ximalayaHistoryCount.size();
					}
					if(fmhistroys!=null&&fmhistroys.size()>0){
						historyCount += fmhistroys.size()>50?50:fmhistroys.size();
					}
					historyCount += videocount>50?50:videocount;
					if (handler != null) {
						// The total travels in arg1 of a HISTORY_COUNT message.
						handler.obtainMessage(HISTORY_COUNT, historyCount, 0)
								.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * 批量添加数据，不做联网操作
	 * @param resList
	 */
    public long addData2DB(List<ResBase> resList) {
        // Returns -1 for a null list, and otherwise whatever insertList returns. It runs on the
        // caller's thread with no match check and no 50-row trimming, and it notifies listeners
        // even when the list was null.
        long value = -1;
        if(resList==null){
            Log.e("ListenHistoryService", "addData2DB resList is NULL");
        }else{
            DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
            OnlineResource resource;
            List<OnlineResource> resources = new ArrayList<OnlineResource>();
            for(ResBase res:resList){
                resource = OnlineResource.getInstance(res);
                resource.beforeSave();
                // Assigned after beforeSave, so each row is tagged as history whatever beforeSave
                // set.
                resource.parentId = 2L;
                resources.add(resource);
            }
            value = dao.insertList(resources);
        }
        
        notifyListenHistoryChangeListener();
        
        return value;
    }
	// =====================监听实现===========================
	private static List<WeakReference<OnListenHistoryChangeListener>> listeners = new ArrayList<WeakReference<OnListenHistoryChangeListener>>();

	/**
	 * Adds a weak reference unless the same instance is already registered. Callers must keep
	 * their own strong reference, or the listener can be collected and silently stop receiving
	 * calls. Cleared references stay in the list and are skipped.
	 */
	public void setOnListenHistoryChangeListener(
			OnListenHistoryChangeListener listener) {
		boolean isExist = false;
		synchronized (listeners) {
			// 先判断是否已经存储
			for (WeakReference<OnListenHistoryChangeListener> item : listeners) {
				if (item.get() != null && item.get() == listener) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				listeners.add(new WeakReference<OnListenHistoryChangeListener>(
						listener));
			}
		}
	}

	/**
	 * Calls change() while holding the list lock, on the thread that made the change, usually a
	 * background thread. A listener must not add or remove listeners from inside change(), since
	 * the list is being iterated.
	 */
	public void notifyListenHistoryChangeListener() {
        synchronized (listeners) {
            for (WeakReference<OnListenHistoryChangeListener> item : listeners) {
                OnListenHistoryChangeListener listener = item.get();
                if (listener != null) {
                    listener.change();
                }
            }
        }
	}

	/**
	 * Removes the first reference to this exact instance. The loop stops right after the removal,
	 * so the iteration never continues over the modified list.
	 */
	public void removeListenHistoryChangeListener(
			OnListenHistoryChangeListener liListener) {
		// 先判断是否已经存储
		synchronized (listeners) {
			for (WeakReference<OnListenHistoryChangeListener> item : listeners) {
				if (item.get() != null && item.get() == liListener) {
					listeners.remove(item);
					break;
				}
			}
		}
	}

	/**
	 * Carries no data: listeners re-query the service to see what changed.
	 */
	public interface OnListenHistoryChangeListener {
		public void change();
	}

	/**
	 * Message what codes for the count reply (the total in arg1) and the model-list reply (the
	 * list in obj).
	 */
	public static final int HISTORY_COUNT = 600;
	public static final int HISTORY_GET_MODEL = 601;
}
