/*
 * Fetches song lists, radio catalogues and similar-song recommendations over the network, and
 * saves recently used radio tags to a local database. Each fetch method starts a new thread that
 * fills a command's request fields and passes it to NetworkManager with a QuietHandler. Its
 * callbacks either post the finished command to the caller's Handler or show a toast. The three
 * URL-and-quality helpers turn the user's listen-quality setting for the current network into a
 * level and copy the first fitting URL into a PlayModel or Ring; getSimilaritySongs uses one of
 * them while building its play-next queue. The radio-tag methods convert between TagClassily and
 * RadioTagInfo and trim the stored tags back to ten after each save.
 */
package com.telmerex.imusic.controller.songForm;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.RadioTagInfo;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.iting.musiclib.cmd.CmdGetSoundRadioSongs;
import com.telmerex.iting.musiclib.cmd.cmd_GetMusicTopSong;
import com.telmerex.iting.musiclib.model.QQlist;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetRadioSongs;
import com.telmerex.net.imusic.CmdGetSimilaritySongs;
import com.telmerex.net.imusic.CmdGetSoundRadioList;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.QQ_Info;
import com.telmerex.net.imusic.element.QQ_url_list;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.Song;
import com.telmerex.net.imusic.element.TagClassily;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; the network helpers are static, while the radio-tag database methods need an
 * instance.
 */
public class SongManager {


    /**
     * 获取流行热歌 榜单/分类下的歌曲
     *
     * @param context    上下文环境
     * @param parentPath 打开此页面的path
     * @param resid      资源ID 或 榜单ID
     * @param page       页数
     * @param size       每页记录数
     * @param showEmpty
     * @param handler    返回
     */
    public static void getSongRankingListDetail(final Context context, final String parentPath, final int resid, final int page, final int size, final boolean showEmpty, final Handler handler) {
        // The thread only builds and submits the request, and results reach the caller only
        // through handler messages. The method therefore returns before any response arrives.
        new Thread() {
            @Override
            public void run() {
                cmd_GetMusicTopSong cmdGetMusicTopSong = new cmd_GetMusicTopSong();
                cmdGetMusicTopSong.request.resid = resid;
                cmdGetMusicTopSong.request.page = page;
                cmdGetMusicTopSong.request.size = size;
                cmdGetMusicTopSong.request.parentPath = parentPath;
                // On success the whole command object is sent with what 0 so the receiver can read
                // its response; on failure, what -1 carries response.resInfo taken from the
                // request object.
                NetworkManager.getInstance().connector(context, cmdGetMusicTopSong,
                        new QuietHandler(context) {
                            @Override
                            public void networkError(Object reqObj, String code, String msg) {
                                // Objects of any other command type are ignored, and a null
                                // handler means no message is sent.
                                if (null!=reqObj && reqObj instanceof cmd_GetMusicTopSong) {
                                    cmd_GetMusicTopSong temp = (cmd_GetMusicTopSong) reqObj;
                                    if (null != handler) {
                                        handler.obtainMessage(-1, temp.response.resInfo).sendToTarget();
                                    }
                                }
                            }

                            @Override
                            public void networkEnd(Object resObject) {
                                if (resObject instanceof cmd_GetMusicTopSong) {
                                    cmd_GetMusicTopSong temp = (cmd_GetMusicTopSong) resObject;
                                    if(!showEmpty){
                                        if (null != handler) {
                                            handler.obtainMessage(0, temp).sendToTarget();
                                        }
                                    }else{
                                        if (null != handler) {
                                            handler.obtainMessage(0, temp).sendToTarget();
                                        }
                                    }
                                }
                            }
                        });
            }

        }.start();
    }

    /**
     * 获得tag下的Songs
     *
     * @param context                上下文环境
     * @param tagId                  Tag的ID
     * @param page
     * @param size
     * @param handler                返回
     */
    public static void getRadioDetail(final Context context, final String parentPath, final String tagId, final int page, final int size, final int reqCount, final Handler handler) {
        // Follows the same contract as the ranking-list fetch, with what 0 and the command on
        // success and what -1 and resInfo on failure; reqCount is passed through unchanged
        // alongside the paging values.
        new Thread() {
            @Override
            public void run() {
                CmdGetRadioSongs cmdGetRadioSongs = new CmdGetRadioSongs();
                cmdGetRadioSongs.request.tag_id = tagId;
                cmdGetRadioSongs.request.reqCount = reqCount;
                cmdGetRadioSongs.request.page = page;
                cmdGetRadioSongs.request.size = size;
                cmdGetRadioSongs.request.parentPath = parentPath;
                NetworkManager.getInstance().connector(context, cmdGetRadioSongs,
                        new QuietHandler(context) {
                            @Override
                            public void networkError(Object reqObj, String code, String msg) {
                                if (null!=reqObj &&reqObj instanceof CmdGetRadioSongs) {
                                    CmdGetRadioSongs temp = (CmdGetRadioSongs) reqObj;
                                    if (null != handler) {
                                        handler.obtainMessage(-1, temp.response.resInfo).sendToTarget();
                                    }
                                }
                            }

                            @Override
                            public void networkEnd(Object resObject) {
                                if (resObject instanceof CmdGetRadioSongs) {
                                    CmdGetRadioSongs temp = (CmdGetRadioSongs) resObject;
                                    if (null != handler) {
                                        handler.obtainMessage(0, temp).sendToTarget();
                                    }
                                }
                            }
                        });
            }

        }.start();
    }

    /**
     * 获得音乐电台列表
     * @param context
     * @param page
     * @param size
     * @param parentPath
     * @param handler
     */
    public static void getSoundRadioList(final Context context, final int page, final int size, final String parentPath, final Handler handler){
        new Thread() {
            @Override
            public void run() {
                CmdGetSoundRadioList cmdGetRadioSongs = new CmdGetSoundRadioList();
                cmdGetRadioSongs.request.page = page;
                cmdGetRadioSongs.request.size = size;
                cmdGetRadioSongs.request.parentPath = parentPath;
                // The catalogue id depends on which app build is running, as reported by
                // AppUtil.isITingApp.
                cmdGetRadioSongs.request.catalogId = AppUtil.isITingApp(context)? 90000363: 63920462;

                NetworkManager.getInstance().connector(context, cmdGetRadioSongs,
                        new QuietHandler(context) {
                            @Override
                            public void networkError(Object reqObj, String code, String msg) {
                                // Unlike the song fetches, failure here shows a toast and then
                                // signals what 1 with no payload, so receivers must treat 1 as the
                                // error code for this call. The toast shows the server message, or
                                // a fixed fallback text when msg is null.
                                if (reqObj instanceof CmdGetSoundRadioList) {
                                    String errMsg = msg==null? "加载失败": msg;
                                    AppUtils.showToast(context,errMsg);
                                    if (null != handler) {
                                        handler.sendEmptyMessage(1);
                                    }
                                }
                            }

                            @Override
                            public void networkEnd(Object resObject) {
                                // Only the command type this call issued is forwarded to the
                                // handler.
                                if (resObject instanceof CmdGetSoundRadioList) {
                                    CmdGetSoundRadioList temp = (CmdGetSoundRadioList) resObject;
                                    if (null != handler) {
                                        handler.obtainMessage(0, temp).sendToTarget();
                                    }
                                }
                            }
                        });
            }

        }.start();
    }

    /**
     * 获得音乐电台Tag下的Songs
     *
     * @param context                上下文环境
     * @param tagId                  Tag的ID
     * @param tagName                电台Tag的名字
     * @param page
     * @param size
     * @param handler                返回
     */
    public static void getSoundRadioDetail(final Context context, final String parentPath, final String tagId, final String tagName, final String tagOrder,final int page, final int size,final Handler handler) {
        // Sends the tag id, name and order along with the paging values. Results use what 0 with
        // the command, and failures send what 1 after a toast, matching getSoundRadioList.
        new Thread() {
            @Override
            public void run() {
                CmdGetSoundRadioSongs cmdGetRadioSongs = new CmdGetSoundRadioSongs();
                cmdGetRadioSongs.request.tag_id = tagId;
                cmdGetRadioSongs.request.tag_name = tagName;
                cmdGetRadioSongs.request.tag_order = tagOrder;
                cmdGetRadioSongs.request.page = page;
                cmdGetRadioSongs.request.size = size;
                cmdGetRadioSongs.request.parentPath = parentPath;
                NetworkManager.getInstance().connector(context, cmdGetRadioSongs,
                        new QuietHandler(context) {
                            @Override
                            public void networkError(Object reqObj, String code, String msg) {
                                if (reqObj instanceof CmdGetSoundRadioSongs) {
                                    CmdGetSoundRadioSongs temp = (CmdGetSoundRadioSongs) reqObj;
                                    String errMsg = msg==null? "加载失败": msg;
                                    AppUtils.showToast(context,errMsg);
                                    if (null != handler) {
                                        handler.sendEmptyMessage(1);
                                    }
                                }
                            }

                            @Override
                            public void networkEnd(Object resObject) {
                                if (resObject instanceof CmdGetSoundRadioSongs) {
                                    CmdGetSoundRadioSongs temp = (CmdGetSoundRadioSongs) resObject;
                                    if (null != handler) {
                                        handler.obtainMessage(0, temp).sendToTarget();
                                    }
                                }
                            }
                        });
            }

        }.start();
    }

    /**
     * 根据听过的歌曲获取相似的歌曲
     * @param context
     * @param resId
     */
    public static void getSimilaritySongs(final Context context, final long resId,final String parentPath) {
        // A null context returns before any thread starts, so nothing is fetched and no toast
        // appears.
        if(context == null){
            return;
        }
        new Thread(){
            @Override
            public void run(){
                CmdGetSimilaritySongs cmdGetSimilaritySongs = new CmdGetSimilaritySongs();
                cmdGetSimilaritySongs.request.resId = resId;
                cmdGetSimilaritySongs.request.parentPath = parentPath;
                // No Handler is involved here: the response is turned straight into play-next
                // entries and the user is told the outcome by toast.
                NetworkManager.getInstance().connector(context,cmdGetSimilaritySongs,new QuietHandler(context) {
                    @Override
                    public void networkError(Object reqData, String errorId, String errorMsg) {
                        // Exceptions are caught and printed, so a failure while showing the toast
                        // never escapes the callback.
                        try {
                            if (reqData!= null &&reqData instanceof CmdGetSimilaritySongs) {
                                String errMsg = errorMsg==null? "加载失败": errorMsg;
                                AppUtils.showToast(context,errMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkEnd(Object resData) {
                        try {
                            if (resData instanceof CmdGetSimilaritySongs) {
                                CmdGetSimilaritySongs temp = (CmdGetSimilaritySongs) resData;
                                // A null or empty songlist ends in the no-data toast instead of a
                                // queue update.
                                List<Song> simSongs = temp.response.songlist;
                                if(simSongs != null && simSongs.size() > 0 ){
                                    List<PlayModel> playModels = new ArrayList<>();
                                    for(Song item: simSongs){
                                        PlayModel playModel = new PlayModel();
                                        // intValue keeps only the low 32 bits of song_id, so resID
                                        // equals the id only while the id fits in an int.
                                        playModel.resID = item.song_id.intValue();
                                        playModel.musicName = item.song_name;
                                        playModel.songerName = item.singer_name;
                                        playModel.musicType = 0;
                                        playModel.parentPath = temp.response.parentPath;
                                        // The four quality and MV tags are packed into a Flag and
                                        // stored on the model as its JSON string.
                                        Flag flag = new Flag();
                                        flag.hqFlag = item.hq_tag;
                                        flag.mvFlag = item.mv_tag;
                                        flag.sqFlag = item.sq_tag;
                                        flag.surpassFlag = item.surpass_tag;
                                        playModel.type = 5;
                                        String flagStr = flag.toJSON(null).toString();
                                        playModel.flag = flagStr;
                                        playModel.size = 0;// 默认大小
                                        // Fills musicUrl only when qqInfo has URLs that fit the
                                        // current quality level; otherwise the model is still
                                        // added, without a URL.
                                        updatePlayModelUrlAndQuality(context,playModel,item.qqInfo);
                                        playModels.add(playModel);
                                    }
                                    // 加入播放列表 下一首
                                    MusicPlayManager.getInstance(context).updatePlayNextChangeListener(playModels);
                                    // Shown only when at least one similar song was queued.
                                    AppUtils.showToast(context,"下一首播放相似歌曲",Toast.LENGTH_LONG);
                                }else {
                                    AppUtils.showToast(context,"没有数据");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        }.start();
    }

    /**
     * Picks a stream URL for a PlayModel from QQ_Info's URL list, using the quality setting for
     * the current network. Returns without changes when the context, model, info or its list is
     * null, or when the list is empty.
     */
    public static void updatePlayModelUrlAndQuality(Context context,PlayModel temp, QQ_Info qqInfo) {
		if (context == null || temp == null || qqInfo == null || qqInfo.qq_url_list == null || qqInfo.qq_url_list.size() <= 0) {
			return;
		}
		
		int listenQualityLevel = 1;// 1流畅，2标准，3高品质，4超高品质，5无损音质
		// On Wi-Fi or 4G this reads the quality name stored under the true setting; any other
		// network reads the false one.
		String listenQuality = "wifi".equals(NetworkUtil.getNetworkType(context)) || NetworkUtil.is4GConnectivity(context)?
				SettingManager.getInstance().getListenQualityName(context, true):SettingManager.getInstance().getListenQualityName(context, false);

		// Names are matched exactly, so an unrecognised or null name keeps the default level 1.
		if("流畅".equals(listenQuality)){
			listenQualityLevel = 1;
		}else if("标准".equals(listenQuality)){
			listenQualityLevel = 2;
		}else if("高品质".equals(listenQuality)){
			listenQualityLevel = 3;
		}else if("超高品质".equals(listenQuality)){
			listenQualityLevel = 4;
		}else if("无损音质".equals(listenQuality)){
			listenQualityLevel = 5;
		}
				
		// Takes the first entry, in list order, whose type is at or below the level, then stops.
		// With level 3 and types 5, 4, 3, 2 in that order, the type 3 URL is used; with types 1, 3
		// the type 1 entry wins because it comes first. If no entry qualifies, musicUrl and
		// isShowListenHq keep their previous values.
		for (QQ_url_list item : qqInfo.qq_url_list) {
			if (item.type <= listenQualityLevel) {
				temp.musicUrl = item.url;
				// The HQ marker follows the chosen level, not the picked entry's type: level 4
				// sets it even when a lower-type URL was chosen.
				if(listenQualityLevel == 4){
					temp.isShowListenHq = true;
				}else{
					temp.isShowListenHq = false;
				}
				break;
			}			
		}
	}

    /**
     * Same selection rules as the QQ_Info overload, but reads the URLs directly from a list of
     * QQlist entries.
     */
    public static void updatePlayModelUrlAndQuality(Context context,PlayModel temp, List<QQlist> qqlist) {
        if (context == null || temp == null || qqlist == null || qqlist.size() <= 0) {
            return;
        }

        int listenQualityLevel = 1;// 1流畅，2标准，3高品质，4超高品质，5无损音质
        String listenQuality = "wifi".equals(NetworkUtil.getNetworkType(context)) || NetworkUtil.is4GConnectivity(context)?
                SettingManager.getInstance().getListenQualityName(context, true):SettingManager.getInstance().getListenQualityName(context, false);

        if("流畅".equals(listenQuality)){
            listenQualityLevel = 1;
        }else if("标准".equals(listenQuality)){
            listenQualityLevel = 2;
        }else if("高品质".equals(listenQuality)){
            listenQualityLevel = 3;
        }else if("超高品质".equals(listenQuality)){
            listenQualityLevel = 4;
        }else if("无损音质".equals(listenQuality)){
            listenQualityLevel = 5;
        }

        // As above, the order of qqlist decides which qualifying URL is chosen.
        for (QQlist item : qqlist) {
            if (item.type <= listenQualityLevel) {
                temp.musicUrl = item.url;
                if(listenQualityLevel == 4){
                    temp.isShowListenHq = true;
                }else{
                    temp.isShowListenHq = false;
                }
                break;
            }
        }
    }

    /**
     * Applies the same level mapping and first-fit selection to a Ring, writing its musicUrl and
     * isShowListenHq.
     */
    public static void updateRingUrlAndQuality(Context context, Ring temp, List<QQlist> qqlist) {
		if (context == null || temp == null || qqlist == null || qqlist.size() <= 0) {
			return;
		}
		
		int listenQualityLevel = 1;// 1流畅，2标准，3高品质，4超高品质，5无损音质
		String listenQuality = "wifi".equals(NetworkUtil.getNetworkType(context)) || NetworkUtil.is4GConnectivity(context)?
				SettingManager.getInstance().getListenQualityName(context, true):SettingManager.getInstance().getListenQualityName(context, false);

		if("流畅".equals(listenQuality)){
			listenQualityLevel = 1;
		}else if("标准".equals(listenQuality)){
			listenQualityLevel = 2;
		}else if("高品质".equals(listenQuality)){
			listenQualityLevel = 3;
		}else if("超高品质".equals(listenQuality)){
			listenQualityLevel = 4;
		}else if("无损音质".equals(listenQuality)){
			listenQualityLevel = 5;
		}
				
		for (QQlist item : qqlist) {
			if (item.type <= listenQualityLevel) {
				temp.musicUrl = item.url;
				if(listenQualityLevel == 4){
					temp.isShowListenHq = true;
				}else{
					temp.isShowListenHq = false;
				}
				break;
			}
		}
	}


	/**
	 * Stores or refreshes one tag on its own thread, then trims the table so only the ten most
	 * recently saved tags remain. When done, it posts what 1 to the handler.
	 */
	public void addRadioTag2DB(final Context context, final TagClassily tagClassily, final Handler handler){
		new Thread(new Runnable() {
			@Override
			public void run() {
				RadioTagInfo tagsInfo = tagClassilyToRadioTagsInfo(tagClassily);
				if (tagsInfo == null) {
					Log.e("SongManager", "addRadioTag2DB: tagsInfo is null");
					return;
				}

				DefaultDAO dbHelper = new DefaultDAO(context.getApplicationContext());
				// The where clause matches on tag_id, so saving a tag that already exists updates
				// its row and its saveDate instead of adding a second row.
				dbHelper.insertOrUpdate(tagsInfo,null, "tag_id = ? " , new String[]{tagsInfo.tag_id});

				int alreadySaveRadioTags =  dbHelper.queryCount(RadioTagInfo.class, true, null, null, null);
				//最多保存十条

				int saveCount = 10;
				// With 12 saved rows the surplus is 2. The rows are fetched oldest saveDate first,
				// with the surplus passed as the last query argument, and then deleted by matching
				// their resId, tag_id and saveDate. At 10 rows or fewer nothing is removed.
				if(alreadySaveRadioTags>saveCount){
					List<RadioTagInfo> list = dbHelper.queryToModel(RadioTagInfo.class,true,null,null,"saveDate asc",String.valueOf(alreadySaveRadioTags-saveCount));
					if(list!= null && list.size()>0 ){
						dbHelper.deleteListByField(list,"resId=? and tag_id=? and saveDate=? ",new String[]{"resId","tag_id","saveDate"});
					}
				}
				// what 1 is sent whether or not trimming happened; it is skipped only by the early
				// return for a null conversion result.
				if(handler!= null){
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	public void getTagClassilyFromDB(final Context context, final Handler handler){
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<TagClassily> tagClassilyList = new ArrayList<>();
				DefaultDAO dbHelper = new DefaultDAO(context.getApplicationContext());
				// Rows come newest first by saveDate, so the list starts with the most recently
				// used tag.
				List<RadioTagInfo> radioTagsInfos = dbHelper.queryToModel(RadioTagInfo.class,true,null ,null,"saveDate desc");
				for (RadioTagInfo item:radioTagsInfos) {
					if(item!=null){
						tagClassilyList.add(radioTagsInfoToTagClassily(item));
					}
					// Stops once ten tags have been collected; null rows are skipped and do not
					// count toward the ten.
					if(tagClassilyList.size()>9){
						break;
					}
				}
				// The list is sent with what 1 and may be empty when nothing is stored.
				if(handler!= null){
					handler.obtainMessage(1,tagClassilyList).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Copies only resid, tag_id, listen_count, tag_name and pic_url; saveDate is not carried over
	 * to TagClassily.
	 */
	public TagClassily radioTagsInfoToTagClassily(RadioTagInfo tagsInfo){
		TagClassily tagClassily = new TagClassily();// Tag 信息
		tagClassily.resid = tagsInfo.resid;
		tagClassily.tag_id = tagsInfo.tag_id;
		tagClassily.listen_count = tagsInfo.listen_count;
		tagClassily.tag_name = tagsInfo.tag_name;
		tagClassily.pic_url = tagsInfo.pic_url;
		return tagClassily;
	}
	public RadioTagInfo tagClassilyToRadioTagsInfo(TagClassily tagClassily){
		RadioTagInfo tagsInfo = new RadioTagInfo();// Tag 信息
		tagsInfo.resid = tagClassily.resid;
		tagsInfo.pic_url = tagClassily.pic_url;
		tagsInfo.listen_count = tagClassily.listen_count;
		tagsInfo.tag_id = tagClassily.tag_id;
		tagsInfo.tag_name = tagClassily.tag_name;
		// Stamping the current time here makes each save the newest entry. That order drives both
		// the newest-first read and the oldest-first trim.
		tagsInfo.saveDate = System.currentTimeMillis();
		return tagsInfo;
	}
	
	
}
