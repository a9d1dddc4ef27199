/*
 * Turns push-SDK broadcasts into in-app navigation. onReceive handles two actions: a client-id
 * broadcast, whose id is stored in ImusicApplication.getuiClientId, and a message broadcast, which
 * is acknowledged to the SDK and then decoded and passed to parsePayloadData. That method reads
 * "push_type" from the JSON payload and picks a screen for it. Most types open the screen directly
 * only when isAppOnTop finds the app among the running tasks. Otherwise openApplication hands the
 * raw JSON to LoadingActivity.
 */
package com.telmerex.olcmd.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.ITing4gMusicService;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.controller.LoadingActivity;
import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.imusic.controller.app.AppDetailActivity;
import com.telmerex.imusic.controller.app.AppMainTabFragment;
import com.telmerex.imusic.controller.more.feedback.FeedBackReplyActivity;
import com.telmerex.imusic.cr.RingBoxActivity;
import com.telmerex.imusic.cr.RingListActivity;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.LoadingDataManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.element.Advise;
import com.igexin.sdk.PushManager;

import java.util.List;

import org.json.JSONObject;

public class PushGetuiReceiver extends BroadcastReceiver{
	public void onReceive(Context context, Intent intent){
		Bundle bundle = intent.getExtras();
		// Bundle values are keyed by "action", which chooses between message data and client-id
		// delivery; any other action is ignored.
		switch(bundle.getInt("action")){
			case com.igexin.sdk.PushConsts.GET_MSG_DATA:{
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");
				// The feedback call goes out before the payload is examined, so delivery is
				// acknowledged even when the payload is null or fails to parse.
				PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
				if(payload != null){
					// Decoded with the platform default charset.
					String payloadText = new String(payload);
					parsePayloadData(context, payloadText);
				}
				break;
			}
			case com.igexin.sdk.PushConsts.GET_CLIENTID:{
				ImusicApplication.getuiClientId = bundle.getString("clientid");
				break;
			}
			default:
				break;
		}
	}
	
	private void parsePayloadData(Context context, String msg){
		try {
			JSONObject json = new JSONObject(msg);
			// A missing or non-integer "push_type" yields -1, which matches no branch, so the
			// message is only logged.
			int type = json.optInt("push_type", -1);
			Log.d("PushGetuiReceiver", "parsePayLoadData type:" + type);
			if(type == 1){
				if(isAppOnTop(context)){
					String res_id = json.optString("res_id");
					String open_type = json.optString("open_type");
					// An empty open_type skips navigation entirely, even when res_id is present.
					if(!TextUtils.isEmpty(open_type)) {
						Intent it = new Intent(context, IMusicMainActivity.class);
						if (open_type.equals("playlist")) {
							it.setAction("action_goto_music_list");
						} else if (open_type.equals("album")) {
							String picurl = json.optString("picurl");
							String name = json.optString("name");
							it.setAction("action_goto_album");
							// A non-numeric res_id makes Long.valueOf throw; the outer catch
							// swallows it, so no activity starts for that push.
							it.putExtra("albumId", Long.valueOf(res_id));
							it.putExtra("pic", picurl);
							it.putExtra("name", name);
						}
						// Flags are set after the action branch, so an open_type other than
						// "playlist" or "album" still launches IMusicMainActivity with no action,
						// carrying only "resId".
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
						if (!TextUtils.isEmpty(res_id)) {
							// Trimmed before parsing, so " 42 " becomes 42L here.
							it.putExtra("resId", Long.valueOf(res_id.trim()));
						}
						context.startActivity(it);
					}
				} else {
					openApplication(context, msg);
				}
			} else if(type == 2){
				if(isAppOnTop(context)){
					String name = json.optString("res_name");
					String url = json.optString("url");
					ActivityFunctionManager.showWebViewUI(context, name, url);
				} else {
					openApplication(context, msg);
				}
			} else if(type == 3){//自定义曲库列表
				if(isAppOnTop(context)){
					String ids = json.optString("ids");
					if(!TextUtils.isEmpty(ids)) {
						Intent intent = new Intent(context, PlayerActivity.class);
						intent.putExtra("ids", ids);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						// Records 100 as the last player after PlayerActivity is started with the
						// "ids" list.
						AppUtils.setLastPlayer(context, 100);
					}
				} else {
					openApplication(context, msg);
				}
			} else if(type == 4){//彩铃库
				if(isAppOnTop(context)){
					String id = json.optString("res_id");
					if(!TextUtils.isEmpty(id)) {
						String title = json.optString("title");
						Intent intent = new Intent(context, RingListActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("title", title);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				} else {
					openApplication(context, msg);
				}
			} else if(type == 5){//彩铃信息
				if(isAppOnTop(context)){
					String id = json.optString("res_id");
					if(!TextUtils.isEmpty(id)) {
						Intent intent = new Intent(context, RingBoxActivity.class);
						intent.putExtra("resid", Long.valueOf(id));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				} else {
					openApplication(context, msg);
				}
			} else if(type == 6){//应用中心
				if(isAppOnTop(context)){
					Intent intent = new Intent(context.getApplicationContext(), AppMainTabFragment.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					openApplication(context, msg);
				}
			} else if(type == 7){//应用详情
				if(isAppOnTop(context)){
					String appId = json.optString("res_id");
					if(!TextUtils.isEmpty(appId)) {
						Intent it = new Intent();
						it.putExtra("appId", appId);
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.setClass(context, AppDetailActivity.class);
						context.startActivity(it);
					}
				} else {
					openApplication(context, msg);
				}
			} else if(type == 8){//消息中心
				if(isAppOnTop(context)){
					ActivityFunctionManager.showMsgCenter(context, 2);
				} else {
					openApplication(context, msg);
				}
			} else if(type == 9){//消息中心
				if(isAppOnTop(context)){
					ActivityFunctionManager.showMsgCenter(context, 0);
				} else {
					openApplication(context, msg);
				}
			} else if(type == 10){//开启后台服务
				// The service is started whether or not the app is in the foreground, after
				// NetConfig is initialised if needed.
				if(!NetConfig.isInit()){
					NetConfig.init(context);
				}
				context.startService(new Intent(context, ITing4gMusicService.class));
			} else if(type == 11){//启动页图片
				// Runs regardless of foreground state and opens no screen.
				new LoadingDataManager(context).getLoadingDataPic();
			} else if(type == 12){//消息中心
				if(isAppOnTop(context)){
					ActivityFunctionManager.showMsgCenter(context, 0);
				} else {
					openApplication(context, msg);
				}
			} else if(type == 13) {//意见反馈回复
				if(isAppOnTop(context)) {
					Advise advise = new Advise();
					advise.id = json.optInt("advise_id", -1);
					FeedBackReplyActivity.show(context, advise);
				} else {
					openApplication(context, msg);
				}
			} else  if(type == 14) {
				System.out.println("IMusicMainActivity pushType == 14");
			} else if(type == 16) {//消息中心
				if(isAppOnTop(context)){
					ActivityFunctionManager.showMsgCenter(context, 1);
				} else {
					openApplication(context, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void openApplication(Context context, String jsonStr){
		try{
			Log.d("PushGetuiReceiver", "openApplication");
			// The full original JSON string travels as "jsonObject", so LoadingActivity receives
			// the same payload that was parsed here.
			Intent intent = new Intent(context.getApplicationContext(), LoadingActivity.class);
			intent.putExtra("jsonObject", jsonStr);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("deprecation")
	private boolean isAppOnTop(Context context){
		try {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			// Scans up to 100 tasks and compares both the top and the base activity's package with
			// the "app_name" config value. A match in any task counts, not just the foreground
			// one.
			List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(100);
			String packageName = NetConfig.getStringConfig("app_name", "");
			for(ActivityManager.RunningTaskInfo taskInfo : rti){
				if(taskInfo.topActivity.getPackageName().equals(packageName) || taskInfo.baseActivity.getPackageName().equals(packageName)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on no match or on any exception, so failures route pushes through
		// openApplication.
		return false;
	}
	
}
