/*
 * Schedules and handles alarm broadcasts that either play songs or show queued command tips in a
 * dialog. setNextTip arms a one-shot alarm targeting this package. onReceive filters by package,
 * then takes one of two paths: a "PLAYSONG" path that launches LoadingActivity, and a tip path
 * that runs showTip. showTip consumes the head of the shared Config.cmdList and shows it through
 * TipDlgManager. Confirming the dialog re-broadcasts the command class and content to the handler
 * receiver. Config.isShowTipDlg is the shared flag that keeps a second tip from starting while one
 * is pending.
 */
package com.telmerex.olcmd.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.olcmd.Config;
import com.telmerex.olcmd.cmd.CmdBase;
import com.telmerex.olcmd.util.AppTools;
import com.telmerex.olcmd.util.GamAppInfo;
import com.telmerex.olcmd.util.LogrecordThread;
import com.telmerex.olcmd.util.TipData;
import com.telmerex.olcmd.util.TipDlgManager;

import java.util.List;

import org.json.JSONObject;

public class TipTaskCmdReceiver extends BroadcastReceiver {

	public String getTopActivity(Context ctx)
	{
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first running task is asked for; an empty list throws here.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		return (runningTaskInfos.get(0).topActivity).getClassName();
	}

	
	public static void setNextTip(Context context,int requestcode,long delaytime){
		Intent myIntent = null;
		// The broadcast action depends on the app variant; the package extra and setPackage
		// confine delivery to this app.
		if(AppUtil.isITingApp(context)){
			myIntent = new Intent("com.fenberen.iting.olcmd.receiver.TipTaskCmdReceiver");
		}else{
			myIntent = new Intent("com.telmerex.olcmd.receiver.TipTaskCmdReceiver1");
		}
		myIntent.putExtra("packagename", AppTools.getPackageName(context));
		myIntent.setPackage(AppTools.getPackageName(context));
		// FLAG_UPDATE_CURRENT with the same requestcode replaces the earlier pending intent, so
		// re-arming with an equal code moves that alarm instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				requestcode, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaytime, pendingIntent);
	}
	
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		// Broadcasts whose "packagename" extra differs from this app's package, or lacks it, are
		// ignored.
		if(!AppTools.getPackageName(context).equals(intent.getStringExtra("packagename"))){
			return;
		}
		if(AppUtils.checkInstalled(context, "com.telmerex.olcmd")){
			return;
		}
		if("PLAYSONG".equals(intent.getStringExtra("key"))){
			final String[] songs = intent.getStringArrayExtra("songs");
			try {
				// Only the first entry of "songs" is parsed as JSON; the whole array is passed on
				// for playback.
				JSONObject jsonObject = new JSONObject(songs[0]);
				if(jsonObject.optBoolean("dialogFlag")){
					TipData tipData = new TipData(jsonObject.optString("alertMessage"));
					tipData.tipname=jsonObject.optString("title");
					tipData.reqCode=jsonObject.optInt("id");
					tipData.backParameter=jsonObject.toString();
					TipDlgManager.showTipDlg(context, tipData,
							new TipDlgManager.OLOnClickListener() {
								public void onClickOK(Context context) {
									try {
										Intent intent = new Intent("com.telmerex.imusic.controller.LoadingActivity");
										intent.setClassName(AppTools.getPackageName(context), "com.telmerex.imusic.controller.LoadingActivity");
										// This overwrites the action given in the constructor, so
										// LoadingActivity sees "PLAY_ONLINE".
										intent.setAction("PLAY_ONLINE");
										intent.putExtra("songs", songs);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}			
								}
								public void onClickCancel(Context context) {
								}
							});
				}else{
					Intent playIntent = new Intent("com.telmerex.imusic.controller.LoadingActivity");
					playIntent.setClassName(AppTools.getPackageName(context), "com.telmerex.imusic.controller.LoadingActivity");
					playIntent.setAction("PLAY_ONLINE");
					playIntent.putExtra("songs", songs);
					playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(playIntent);
				}
				
				// The log record with "0" is started in both branches, as soon as the dialog is
				// shown or playback is launched, not when the user confirms.
				LogrecordThread thread = new LogrecordThread(context,jsonObject.toString(),"0");
				thread.start();		
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		}
		else {
			if (Config.isShowTipDlg) {
				return;
			}
			
			GamAppInfo gamAppInfo = GamAppInfo.getInstance(context);
			// The flag alternates. When it is false, the tip is deferred by 30000 ms (30 s) under
			// code 20130221 and the flag is set true. On the next delivery showTip runs, and once
			// a dialog is shown it resets the flag to false, so every shown tip is preceded by one
			// 30-second deferral.
			if(gamAppInfo.getBoolean("isfirstshowdlg")){
				showTip(context);
			}
			else{
				setNextTip(context, 20130221, 30000);
				gamAppInfo.setBoolean("isfirstshowdlg", true);
			}
			
		}
				
	}
	
	public void showTip(Context context) {
		if (Config.cmdList != null && Config.cmdList.size() > 0) {
			try {
				String toptasname = getTopActivity(context);
				// While one of this package family's activities is in front, the head command is
				// kept and retried in 60 s. Its key doubles as the alarm request code, so a
				// non-numeric key throws and lands in the catch.
				if (toptasname.startsWith("com.telmerex")) {
					setNextTip(context, Integer.parseInt(Config.cmdList.get(0)),
							60 * 1000);
					return;
				}
				// The key is removed before the maps are read, so a key with no JSON entry throws
				// below and that command is dropped.
				String curkey = Config.cmdList.remove(0);
				final JSONObject jsonObject = Config.cmdJsons.get(curkey);
				final String classname = Config.classNames.get(curkey);
				final String tipname = jsonObject.optString("title");
				final TipData tipData = new TipData(jsonObject.optString("alertMessage"));
				// Titles shorter than two characters are ignored, leaving TipData's default name.
				if(tipname != null && tipname.length() > 1){
					tipData.tipname = tipname;
				}
				tipData.strCmdClass = classname;
				tipData.strCmdContent = jsonObject.toString();
				tipData.reqCode = jsonObject.optInt("id");
				tipData.backParameter=jsonObject.toString();
				TipDlgManager.showTipDlg(context, tipData,
						new TipDlgManager.OLOnClickListener() {
							public void onClickOK(final Context context) {
								Config.isShowTipDlg = false;
								if (tipData != null) {
									Intent intent = null;
									if(AppUtil.isITingApp(context)){
										intent = new Intent("com.fenberen.iting.olcmd.HandlerCmdReceiver");
									}else{
										intent = new Intent("com.telmerex.olcmd.HandlerCmdReceiver1");
									}
									intent.putExtra("cmdClass", tipData.strCmdClass);
									intent.putExtra("cmdContent",tipData.strCmdContent);
									intent.putExtra("packagename", AppTools.getPackageName(context));
									intent.setPackage(AppTools.getPackageName(context));
									context.sendBroadcast(intent);
									// A reqCode of 0 (missing "id") skips closing the matching
									// notification.
									if(tipData != null && tipData.reqCode != 0){
										CmdBase.closeNotification(context, tipData.reqCode);
									}
									
								}
							}
							public void onClickCancel(Context context) {
								Config.isShowTipDlg = false;
							}
						});
				// Set only after showTipDlg returns; OK, Cancel and the catch block are the places
				// that clear it.
				Config.isShowTipDlg = true;
				GamAppInfo.getInstance(context).setBoolean("isfirstshowdlg", false);

			} catch (Exception e) {
				e.printStackTrace();
				Config.isShowTipDlg = false;
			}
		}
		
	}
}
