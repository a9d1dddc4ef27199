/*
 * Runs background refresh jobs on the IntentService worker thread, choosing the job from the
 * intent's "type" extra: media library, system messages, skin list, or all of them. Callers that
 * want a reply queue a Task in the shared static list before starting the service. Once the job
 * for a type has run, the first queued task of that type is removed and its Handler gets a message
 * whose what is the type and whose obj is the task. Skin sync asks the server for the skin list
 * and, in the network callback, rewrites the local skin table, always keeping a built-in skin with
 * id 0.
 */
package com.telmerex.imusic.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.model.SkinInfo;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetSkinList;
import com.telmerex.net.imusic.element.Skin;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统信息服务，更新媒体库列表、皮肤列表、系统消息等
 */
public class InformationService extends IntentService {
	public static final int TYPE_ALL = 0; // 更新所有
	public static final int TYPE_CRBT_LIST = 1;
	public static final int TYPE_SYSTEM_MEDIA_UPDATE = 2; // 更新媒体库
	public static final int TYPE_NOTIFIES = 3;
	public static final int TYPE_FAVORITE = 4;
	public static final int TYPE_SKIN_LIST = 5; // 更新皮肤列表
	public static final int TYPE_GET_LOCAL_MUSIC_INFO = 6;

	public static void start(Context cont, int type) {
		Intent i = new Intent(cont, InformationService.class);
		i.putExtra("type", type);
		cont.startService(i);
	}
	
	public static class Task {
		public int taskType;
		public Handler callback;
		public Object[] args;
	}
	/**
	 * 未执行的同步任务列表
	 */
	private static List<Task> pendingTasks = new ArrayList<Task>();
	
	/**
	 * A null task is ignored. The task is added before the service starts so that onHandleIntent
	 * can find it. If startService throws NullPointerException, the error is only printed and the
	 * task stays in the list.
	 */
	public static void startTask(Context cont, Task task) {
		if (task != null) {
			try {
				synchronized (pendingTasks) {
					pendingTasks.add(task);
				}
				Intent i = new Intent(cont, InformationService.class);
				i.putExtra("type", task.taskType);
				cont.startService(i);
			} catch(NullPointerException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Only the first matching task in insertion order is removed, so other tasks of the same type
	 * wait for later intents. Returns null when none match.
	 */
	private static Task takePendingTask(int type) {
		synchronized (pendingTasks) {
			for (int n = 0; n < pendingTasks.size(); n++) {
				if (pendingTasks.get(n).taskType == type) {
					return pendingTasks.remove(n);
				}
			}
		}
		return null;
	}
	
	public InformationService() {
		super("InformationService");
	}

	@Override
	public void onHandleIntent(Intent intent) {
		// A missing extra means TYPE_ALL. Types with no case, such as TYPE_CRBT_LIST or
		// TYPE_FAVORITE, do no work but still reply to a queued task.
		int type = intent.getIntExtra("type", TYPE_ALL);
		switch (type) {
		case TYPE_ALL: {
			MusicInfoManager.update(this);
			/*更新皮肤列表*/
			syncSkinList();
		}
			break;
		case TYPE_SYSTEM_MEDIA_UPDATE:
			MusicInfoManager.updateFromSystemDB(this.getApplicationContext(), null);
			break;
		case TYPE_NOTIFIES:
			SystemMsgManager.getInstance().getSystemMsgfromService(this, 1);
			break;
		case TYPE_SKIN_LIST:
			syncSkinList();
			break;
		default:
			break;
		}
		Task task = takePendingTask(type);
		if (task != null && task.callback != null) {
			task.callback.obtainMessage(type, task).sendToTarget();
		}
	}
	
	/**
	 * 从网络上获取皮肤列表
	 */
	private void syncSkinList() {
		final Context context = this;
		final List<SkinInfo> skinInfos = new ArrayList<SkinInfo>();
		// Collects the ids to keep as a SQL list. For server skins 3 and 7 it becomes "(0,3,7)".
		final StringBuilder idList = new StringBuilder();
		/*默认皮肤*/
		SkinInfo defaultSkin = new SkinInfo();
		defaultSkin.skinId = 0;
		defaultSkin.name = "经典主题";
		defaultSkin.fileSize = 20000;
		skinInfos.add(defaultSkin);
		/*ID列表用于数据库删除*/
		idList.append("(0");
		
		CmdGetSkinList cmd = new CmdGetSkinList();
		cmd.request.pageNum = 0;
		// Every SkinInfo in skinInfos is upserted: rows are matched by skinId and only the listed
		// fields are rewritten.
		cmd.request.maxRows = 0;
		NetworkManager.getInstance().connector(this, cmd,
				new QuietHandler(this) {

					@Override
					public void networkEnd(Object resultObj) {
						if (resultObj instanceof CmdGetSkinList) {
							CmdGetSkinList skinListCmd = (CmdGetSkinList) resultObj;
							for (Skin skin : skinListCmd.response.result) {
								SkinInfo skinInfo = new SkinInfo();
								skinInfo.skinId = skin.id;
								skinInfo.desc = skin.desc;
								skinInfo.fileSize = skin.fileSize;
								skinInfo.fileUrl = skin.fileUrl;
								skinInfo.name = skin.name;
								skinInfo.previewPic = skin.previewPic;
								skinInfos.add(skinInfo);
								
								idList.append(",").append(skinInfo.skinId);
							}
						}
						
						/*结尾括号*/
						idList.append(")");
						DefaultDAO dao = new DefaultDAO(context);
						// With idList "(0,3,7)", every stored skin whose id is not 0, 3 or 7 is
						// deleted before the upsert.
						dao.delete(SkinInfo.class, "skinId not in " + idList.toString(), null);
						dao.insertOrUpdateByField(skinInfos, new String[] {"name", "desc", "previewPic", "fileSize", "fileUrl"}, 
								"skinId=?", new String[] {"skinId"});
					}

					@Override
					public void networkError(Object resultObj, String type,
							String msg) {
						// On error no rows are deleted, so skins saved earlier remain, and only
						// the default skin is upserted.
						idList.append(")");
						/*
						 * 网络未返回，更新默认内容
						 * */
						DefaultDAO dao = new DefaultDAO(context);
						dao.insertOrUpdateByField(skinInfos, new String[] {"name", "desc", "previewPic", "fileSize", "fileUrl"}, 
								"skinId=?", new String[] {"skinId"});
						
					}

				});
	}
}
