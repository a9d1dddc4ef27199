/*
 * Handles the play-song command. parseCmd collects every entry of the incoming array, tags each
 * entry with backMethod task.get_play, and posts one notification built from the first entry;
 * tapping it broadcasts the whole song list to the tip-task receiver. execute starts the player's
 * loading activity directly for a single song. notipexecute posts a notification for one command
 * through the shared showNotification overload.
 */
package com.telmerex.olcmd.cmd;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.olcmd.util.AppTools;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放指令
 */
public class PlayCmd extends CmdBase{
	public static ChangeQuickRedirect changeQuickRedirect;
	@Override
	public boolean parseCmd(Context mContext, JSONArray jsonArray) {
		// Same Robust redirect guard as in the other command classes.
		if (PatchProxy.isSupport(new Object[]{mContext, jsonArray}, this, changeQuickRedirect, false, 14941, new Class[]{Context.class, JSONArray.class}, Boolean.TYPE)) {
	        return (Boolean) PatchProxy.accessDispatch(new Object[]{mContext, jsonArray}, this, changeQuickRedirect, false, 14941, new Class[]{Context.class, JSONArray.class}, Boolean.TYPE);
	    }

		// r stays true for a null array. Otherwise it is reset to false and becomes true again
		// only after every entry has been read and the notification step has finished, so any
		// exception, such as a non-object entry or a first entry without title, leaves it false.
		boolean r = true;
		if (jsonArray != null) {
			r = false;
			try {
				int length = jsonArray.length();
				List<String> songsList=new ArrayList<String>();
				String temp;
				JSONObject jsonObj;
				for (int i = 0; i < length; i++) {
					jsonObj = jsonArray.getJSONObject(i);
					// checkData accepts every entry, so all objects are kept; backMethod is
					// written into the array's own object before that object is serialised.
					if (checkData(mContext, jsonObj)) {
						jsonObj.put("backMethod", getCmdName());
						temp = jsonObj.toString();
						songsList.add(temp);
					}
				}
				int size = songsList.size();
				if (size > 0) {
					String[] songs = new String[size];
					songsList.toArray(songs);
					// Only the first collected song supplies the notification id, title and
					// alertMessage. For example, with three entries the notification text comes
					// from entry 0, while all three JSON strings travel in songs.
					jsonObj=new JSONObject(songs[0]);
					int id=jsonObj.getInt("id");
					// An id of 0 suppresses the notification but still leaves r true.
					if (id!=0){
    					String title=jsonObj.getString("title");
    					String msg=jsonObj.getString("alertMessage");
						showNotification(mContext, songs, title, msg, id);
					}
				}
				r = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return r;
	}

	@Override
	public void execute(Context mContext, JSONObject jsonObject) {
		if (PatchProxy.isSupport(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14943, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14943, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
        return;
    }

		try {
			// optInt yields 0 when resId is missing or not a number, and such a command is
			// ignored.
			int resId = jsonObject.optInt("resId");
			if (resId == 0){
			    return;
            }
			String song = jsonObject.optString("song");
			String singer = jsonObject.optString("singer");
			String url=jsonObject.optString("url");

            Intent i=new Intent("com.telmerex.imusic.controller.LoadingActivity");
            // The target package depends on AppUtil.isITingApp; the activity class name is the
            // same in both cases.
            i.setClassName((AppUtil.isITingApp(mContext)? "com.fenberen.iting":"com.telmerex.imusic.controller"),"com.telmerex.imusic.controller.LoadingActivity");
            i.setAction("PLAY_ONLINE");
            // The song is passed twice: once as a one-element songs array holding the full JSON,
            // and once as separate name, singer, resId and URL extras.
            i.putExtra("songs", new String[]{jsonObject.toString()});
            i.putExtra("PLAY_SONG_MUSICNAME", song);
            i.putExtra("PLAY_SONG_SINGERNAME", singer);
            i.putExtra("PLAY_SONG_RESID", resId);
            i.putExtra("PLAY_SONG_URL", url);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context used to start the activity may
            // not be an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void notipexecute(Context mContext, JSONObject jsonObject) throws JSONException {
		if (PatchProxy.isSupport(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14944, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{mContext, jsonObject}, this, changeQuickRedirect, false, 14944, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
        return;
    }

		// getInt and getString throw when id, title or alertMessage is missing, and the exception
		// reaches the caller; an id of 0 means no notification.
		int id=jsonObject.getInt("id");
		if (id==0){
		    return;
        }
		String title=jsonObject.getString("title");
		String msg=jsonObject.getString("alertMessage");
		showNotification(mContext, getClass().getName(), jsonObject.toString(), title, msg, id);
	}

	/**
	 * Unlike the single-command notification, tapping this one sends the whole array of song JSON
	 * strings, under the key PLAYSONG.
	 */
	public void showNotification(Context mContext, String[] songs, String title, String msg, int id) {
		if (PatchProxy.isSupport(new Object[]{mContext, songs, title, msg, new Integer(id)}, this, changeQuickRedirect, false, 14942, new Class[]{Context.class, String[].class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[]{mContext, songs, title, msg, new Integer(id)}, this, changeQuickRedirect, false, 14942, new Class[]{Context.class, String[].class, String.class, String.class, Integer.TYPE}, Void.TYPE);
	        return;
		}

		try {
			Intent intent = new Intent((AppUtil.isITingApp(mContext)? "com.fenberen.iting.olcmd.receiver.TipTaskCmdReceiver":"com.telmerex.olcmd.receiver.TipTaskCmdReceiver1"));
			intent.setPackage(mContext.getPackageName());
			intent.putExtra("key", "PLAYSONG");
			intent.putExtra("songs", songs);
			intent.putExtra("packagename", AppTools.getPackageName(mContext));
			// id is both the PendingIntent request code and the notification id, so a later call
			// with the same id replaces the earlier notification, and FLAG_UPDATE_CURRENT updates
			// the extras of the existing pending broadcast.
			PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
			mBuilder.setDefaults(17);
            // Auto-cancel removes the notification once it is tapped.
            mBuilder.setAutoCancel(true);
			mBuilder.setContentTitle(title);
			mBuilder.setContentText(msg);
			mBuilder.setSmallIcon(R.drawable.logo);
			mBuilder.setTicker(title + ":" + msg);
			mBuilder.setContentIntent(contentIntent);
            NotificationManagerCompat.from(mContext).notify(id,mBuilder.build());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean checkData(Context mContext, JSONObject jsonObject) {
		return true;
	}

	@Override
	public String getCmdName() {
		return "task.get_play";
	}

	@Override
	public void pushToJson(JSONObject json) {

	}

	@Override
	public int getInfoID() {
		return 60000;
	}
}
