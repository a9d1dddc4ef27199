/*
 * Keeps a stack of Android contexts and a shared singleton, and uses the newest context to read
 * and write radio favourites and recent plays as RadioInfo rows through DefaultDAO. A favourite
 * and a recent play of the same radio are separate rows: favourites carry isRecent=0 and recent
 * rows carry isFav=0, so each query pins the other flag. A change to either list posts a
 * MyRadioEvent or tells ListenHistoryService to notify its listeners. A second history of
 * PlayModel objects is kept as one JSON string in shared preferences, stored oldest first and
 * returned newest first. Entries under the older "ximalayahistory" key, stored as Track JSON, are
 * folded into the "ximalayahistory_v2" key by mergeXIMALAYAHistory.
 */
package com.telmerex.iting.musiclib.radio;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.RadioInfo;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RadioManager {
	/**
	 * Patch hook: when PatchProxy.isSupport reports a patch for a method's id, each method hands
	 * its arguments to PatchProxy.accessDispatch and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Replaced by getInstance whenever it is called with a context other than the top of
	 * contextStack.
	 */
	private static RadioManager instance;
	/**
	 * Top of the stack is the context all database reads and writes use; guarded by lock.
	 */
	private static List<Context> contextStack = new ArrayList<>();
	private static Object lock = new Object();
	
	/**
	 * The model flagged isPlaying in the list last passed to playFm; stays unchanged when no model
	 * in that list is flagged.
	 */
	public static PlayModel currRadio;
	/**
	 * Static, so the list set through one instance is seen by every later instance.
	 */
	private static List<PlayModel> playRadioList;

	/**
	 * Message.what values used by getMyRadioList to tell the two result kinds apart.
	 */
	public static final int RADIO_MY_FAV = 0;
	public static final int RADIO_MY_RECENTLY = 1;
	
	public static RadioManager getInstance(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14534, new Class[]{Context.class}, RadioManager.class)) {
			return (RadioManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14534, new Class[]{Context.class}, RadioManager.class);
		}
		// A new instance is made on each change of the top context, even when that context is
		// already on the stack.
		if (instance == null||getCurrentContext() != context) {
			instance = new RadioManager();
			synchronized (lock) {
				// A context already on the stack is brought back to the top by dropping everything
				// above it; for example, with [A, B, C] a call with A leaves [A]. An unknown
				// context is pushed.
				if (contextStack.contains(context)) {
					int index = contextStack.indexOf(context);
					int length = contextStack.size();
					if(index < length-1){
						List<Context> temp = new ArrayList<>();
						for(int i=index+1;i<length;i++){
							temp.add(contextStack.get(i));
						}
						contextStack.removeAll(temp);
					}
				}else{
					contextStack.add(context);
				}
			}
		}
		return instance;
	}

	private static Context getCurrentContext(){
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14535, new Class[0], Context.class)) {
			return (Context) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14535, new Class[0], Context.class);
		}
		synchronized (lock) {
			// Returns null on an empty stack, and callers then skip database work or return empty
			// results.
			int size = contextStack.size();
			if(size>0){
				return contextStack.get(size-1);	
			}else{
				return null;
			}
		}
	}
	
	public static void removeContext(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14536, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14536, new Class[]{Context.class}, Void.TYPE);
		}else {
				synchronized (lock) {
					// Only the first matching entry is removed; the top then falls back to the
					// context below it.
					if (contextStack.contains(context)) {
						contextStack.remove(context);
					}
				}
			}
	}
	
	public void setPlayRadioList(List<PlayModel> radioList){
		playRadioList = radioList;
	}
	
	public List<PlayModel> getPlayRadioList(){
		return playRadioList;
	}

	public static void playFm(Context mContext,MusicPlayManager playManager, List<PlayModel> modelList) {
		if (PatchProxy.isSupport(new Object[]{mContext,playManager,modelList}, null, changeQuickRedirect, true, 14537, new Class[]{Context.class, MusicPlayManager.class, List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{mContext,playManager,modelList}, null, changeQuickRedirect, true, 14537, new Class[]{Context.class, MusicPlayManager.class, List.class }, Void.TYPE);
			return;
		}
		try{
			// The first model with isPlaying set wins; later flagged models are ignored.
			for (PlayModel playModel : modelList) {
				if (playModel.isPlaying) {
					currRadio = playModel;
					break;
				}
			}
			
			// The list is stored and the play model saved before playback starts; any exception in
			// these steps is printed and swallowed.
			RadioManager.getInstance(mContext).setPlayRadioList(modelList);
            playManager.savePlayModel(mContext);
            AppUtils.setLastPlayer(mContext,122);
            playManager.play(modelList);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * @param isFav true 查询收藏，false 查询最近收听
	 * @param handler 结果同时通过Handler发送，如果不需要请设为NULL
	 */
	public List<RadioInfo> getMyRadioList(boolean isFav,Handler handler){
		List<RadioInfo> resultList =null;
		if (PatchProxy.isSupport(new Object[]{new Byte(isFav ? (byte) 1 : (byte) 0),handler}, this, changeQuickRedirect, false, 14538, new Class[]{boolean.class,Handler.class }, List.class)) {
			return (List<RadioInfo>) PatchProxy.accessDispatch(new Object[]{new Byte(isFav ? (byte) 1 : (byte) 0),handler}, this, changeQuickRedirect, false, 14538, new Class[]{boolean.class ,Handler.class }, List.class);
		}

		// The same list is both returned and sent, with what set to RADIO_MY_FAV or
		// RADIO_MY_RECENTLY and obj holding the list.
		resultList = getMyRadioFavList(isFav);
		if(handler!=null){
			if(isFav){
				Message msg = handler.obtainMessage(RADIO_MY_FAV, resultList);
				msg.sendToTarget();
			}else{
				Message msg = handler.obtainMessage(RADIO_MY_RECENTLY, resultList);
				msg.sendToTarget();
			}
		}
		return resultList;
	}
	
	public List<RadioInfo> getMyRadioFavList(boolean isFav){
		if (PatchProxy.isSupport(new Object[]{new Byte(isFav ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14539, new Class[]{boolean.class }, List.class)) {
			return (List<RadioInfo>) PatchProxy.accessDispatch(new Object[]{new Byte(isFav ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 14539, new Class[]{boolean.class }, List.class);
		}
		// With no current context an empty list is returned; otherwise rows come back newest first
		// by saveDate.
		Context context = getCurrentContext();
		List<RadioInfo> resultList = null;
		if(context == null)
			resultList = new ArrayList<RadioInfo>();
		else{
			if(isFav)
				resultList = new DefaultDAO(context).queryToModel(RadioInfo.class, true, "isFav=? and isRecent=? ", new String[]{"1", "0"}, "saveDate desc");
			else
				resultList = new DefaultDAO(context).queryToModel(RadioInfo.class, true, "isRecent=? and isFav=? ", new String[]{"1", "0"}, "saveDate desc");
		}

		return resultList;
	}

	public boolean queryIsFav(long radioId){
		if (PatchProxy.isSupport(new Object[]{new Long(radioId) }, this, changeQuickRedirect, false, 14540, new Class[]{long.class }, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(radioId)}, this, changeQuickRedirect, false, 14540, new Class[]{long.class }, boolean.class);
		}
		// A radio counts as a favourite if any row with its radioId has isRecent=0; the isFav
		// column is not read here.
		Context context = getCurrentContext();
		boolean isFav = false;
		if(context != null){
			List<RadioInfo> resultList = null;
			resultList = new DefaultDAO(context).queryToModel(RadioInfo.class, true, "radioId=? and isRecent=?  ",new String[]{""+radioId, "0"}, "id asc");
			if(resultList!=null&&resultList.size()>0)
				isFav = true;
		}
		
		return isFav;
	}
	
	//0 失败  1 取消收藏成功  2 收藏成功
	public int favOrCancel(PlayModel fmm){
		if (PatchProxy.isSupport(new Object[]{fmm}, this, changeQuickRedirect, false, 14541, new Class[]{PlayModel.class }, int.class)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{fmm }, this, changeQuickRedirect, false, 14541, new Class[]{PlayModel.class }, int.class);
		}
		// Toggles the favourite row for fmm.resID: an existing row is deleted (returns 1), else a
		// new row is written (returns 2); 0 means no context or a negative DAO status.
		Context context = getCurrentContext();
		if(context == null){return 0;}
		RadioInfo cg = convertToRadioInfo(fmm);
		DefaultDAO dao = new DefaultDAO(context);
		List<RadioInfo> resultList = dao.queryToModel(RadioInfo.class, true, "radioId=? and isRecent=? ", new String[]{""+fmm.resID, "0"}, "id asc");
		if(resultList!=null&&resultList.size()>0){
			cg.isFav = 0;
			// A delete that affects no rows still gives a status of zero or more and counts as
			// success.
			long status = dao.delete(RadioInfo.class, "radioId=? and isRecent=? ", new String[]{""+fmm.resID, "0"});
			if(status>=0){
				AppUtils.showToast(context, "取消收藏成功");
				postMyFmUpdate();
				return 1;
			}else{
				AppUtils.showToast(context, "取消收藏失败");
				return 0;
			}
		}else{
			cg.isFav = 1;
			// Only the listed columns are written, so isRecent keeps its default in the new row,
			// while the where clause matches only favourite rows.
			long status = dao.insertOrUpdate(cg, new String[]{"coverUrlLarge","coverUrlSmall","radioId","kind","radioDesc","radioName","rate24AacUrl", "rate24TsUrl", "rate64AacUrl", "rate64TsUrl","saveDate","isFav"}, "radioId=?  and isRecent=? ", new String[]{""+cg.radioId, "0"});
			if(status>=0){
				AppUtils.showToast(context, "收藏成功");
				postMyFmUpdate();
				return 2;
			}else{
				AppUtils.showToast(context, "收藏失败");
				return 0;
			}
		}
	}
		
	/**
	 * Writes or refreshes the recent row for this radio; saveDate is set to now, which moves it to
	 * the front of the newest-first recent list.
	 */
	public void addFMHistory(PlayModel fmm){
		if (PatchProxy.isSupport(new Object[]{fmm}, this, changeQuickRedirect, false, 14542, new Class[]{PlayModel.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{fmm }, this, changeQuickRedirect, false, 14542, new Class[]{PlayModel.class }, Void.TYPE);
			return;
		}
		Context context = getCurrentContext();
		if(context == null){return;}
		RadioInfo cg = convertToRadioInfo(fmm);
		cg.isRecent = 1;
		DefaultDAO dao = new DefaultDAO(context);	
		// The where clause pins isFav=0, so a favourite row of the same radio is never overwritten
		// here.
		long status = dao.insertOrUpdate(cg, new String[]{"coverUrlLarge","coverUrlSmall","radioId","kind","radioDesc","radioName","rate24AacUrl", "rate24TsUrl", "rate64AacUrl", "rate64TsUrl","saveDate","isRecent"}, "radioId=?  and isFav=? ", new String[]{""+cg.radioId, "0"});
		if(status>=0){
			postMyFmUpdate();
		}
		// Listeners are notified even when the write returned a negative status.
		ListenHistoryService.getInstance(context).notifyListenHistoryChangeListener();
	}
	
	public void deleteRecent(List<RadioInfo> radioList){
		if (PatchProxy.isSupport(new Object[]{radioList}, this, changeQuickRedirect, false, 14543, new Class[]{List.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{radioList }, this, changeQuickRedirect, false, 14543, new Class[]{List.class }, Void.TYPE);
			return;
		}
		Context context = getCurrentContext();
		if(context == null){return;}

		DefaultDAO dao = new DefaultDAO(context);
		// Entries with isFav equal to 1 are skipped; the rest lose their recent row matched by
		// radioId and isRecent=1.
		for(RadioInfo info : radioList){
			if(info.isFav!=1){
				dao.delete(RadioInfo.class, "radioId=? and isRecent=? ", new String[]{""+info.radioId, "1"});
			}
		}
		ListenHistoryService.getInstance(context).notifyListenHistoryChangeListener();
	}
	
	private void postMyFmUpdate(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14544, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14544, new Class[0], Void.TYPE);
			return;
		}
		try{
			// Subscribers tell this event apart by its "updateMyFm" tag; a failure to post is
			// printed, not thrown.
			EventBus.getDefault().post(new MyRadioEvent("updateMyFm"));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private RadioInfo convertToRadioInfo(PlayModel fmm){
		if (PatchProxy.isSupport(new Object[]{fmm}, this, changeQuickRedirect, false, 14545, new Class[]{PlayModel.class }, RadioInfo.class)) {
			return (RadioInfo) PatchProxy.accessDispatch(new Object[]{fmm}, this, changeQuickRedirect, false, 14545, new Class[]{PlayModel.class }, RadioInfo.class);
		}
		// Both cover sizes take singerPic and all four stream fields take the one musicUrl, since
		// PlayModel has a single picture and a single URL.
		RadioInfo cg = new RadioInfo();
		cg.coverUrlLarge = fmm.singerPic;
		cg.coverUrlSmall = fmm.singerPic;
		cg.radioId = fmm.resID;
		cg.kind = "85";
		cg.radioName = fmm.musicName;
		cg.radioDesc = fmm.album;
		cg.rate24AacUrl = fmm.musicUrl;
		cg.rate24TsUrl = fmm.musicUrl;
		cg.rate64AacUrl = fmm.musicUrl;
		cg.rate64TsUrl = fmm.musicUrl;
		cg.playCount = fmm.playCount;

		// Set at conversion time, so each favourite or history write stamps the current time.
		cg.saveDate = System.currentTimeMillis();
		fmm.toJson(fmm);

		return cg;
	}
	

	/**
	 * Synchronized on this instance, which getInstance may replace.
	 */
	public synchronized void addXIMALAYAHistory(PlayModel track){
		if (PatchProxy.isSupport(new Object[]{track}, this, changeQuickRedirect, false, 14546, new Class[]{PlayModel.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{track }, this, changeQuickRedirect, false, 14546, new Class[]{PlayModel.class }, Void.TYPE);
			return;
		}

		String json = new Gson().toJson(track).toString();
		// The loaded list is newest first; equal entries are dropped so the track appears once, at
		// the newest end.
		ArrayList<PlayModel> historyList = getXIMALAYAHistory(null);

		for (int i = 0; i <historyList.size() ; i++) {
			PlayModel storedTrack = historyList.get(i);
			if (storedTrack.equals(track)){
				historyList.remove(storedTrack);
			}
		}

		// Back to stored oldest-first order before appending, so the new track becomes the last
		// entry.
		Collections.reverse(historyList);
		historyList.add(track);
		//最多保存50条
		if(historyList.size()>50){
			historyList.remove(0);
		}
			
		json = new Gson().toJson(historyList).toString();
		Log.d("historys", "sdk:" + android.os.Build.VERSION.SDK_INT);
		// From API level 24 (N) the app's own preferences helper is used; below it, the SDK's
		// helper is used with the same key, and the reader branches the same way.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "ximalayahistory_v2", "ximalayahistory_v2", json);
		}else{
			com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil.getInstance(ImusicApplication.getInstence()).saveString("ximalayahistory_v2", json);
		}
		
		ListenHistoryService.getInstance(ImusicApplication.getInstence()).notifyListenHistoryChangeListener();
	}

	//结果直接返回，设置了Handler时同时通过Handler发送
	public ArrayList<PlayModel> getXIMALAYAHistory(Handler handler){
		if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 14547, new Class[]{Handler.class }, ArrayList.class)) {
		  return (ArrayList<PlayModel>) PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 14547, new Class[]{Handler.class }, ArrayList.class);
	    }
		ArrayList<PlayModel> historyList = new ArrayList<PlayModel>();
				Gson gson = new Gson();
				String historyJson = "";
				Log.d("historys", "sdk:" + android.os.Build.VERSION.SDK_INT);
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
					// An empty string means no history, which is also what clearXIMALAYAHistory
					// writes.
					historyJson = com.telmerex.imusic.utils.SharedPreferencesUtil.getStringConfig(ImusicApplication.getInstence(),"ximalayahistory_v2", "ximalayahistory_v2","");
				}else{
					historyJson = com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil.getInstance(ImusicApplication.getInstence()).getString("ximalayahistory_v2");
				}
				if (!(historyJson).equals("")) {
					historyList = gson.fromJson(historyJson, new TypeToken<List<PlayModel>>(){}.getType());
				}
				// Stored order is oldest first, so reversing makes index 0 the newest entry; a
				// handler receives it in msg.obj with what left at 0.
				Collections.reverse(historyList);
				if(handler!=null){
					Message msg = handler.obtainMessage();
					msg.obj = historyList;
					handler.sendMessage(msg);
				}
		return historyList;
	}

	//兼容两个版本的历史记录
	public void mergeXIMALAYAHistory(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14548, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14548, new Class[0], Void.TYPE);
			return;
		}
		ArrayList<PlayModel> v1List = getXIMALAYAV1History();
		// The converted v1 entries are placed before the existing v2 entries, so entries added to
		// v2 since are kept. The v1 key is left as it is.
		if(v1List!=null&&v1List.size()>0){
			ArrayList<PlayModel> v2List = getXIMALAYAHistory(null);
			// Reverses the newest-first list back to stored order so the v2 entries keep their
			// order at the end.
			Collections.reverse(v2List);
			// Removing v1 entries equal to a v2 entry means a repeated merge does not duplicate
			// them, and the v2 copy keeps its later position.
			v1List.removeAll(v2List);
			v1List.addAll(v2List);
			String json = new Gson().toJson(v1List).toString();
			Log.d("historys", "sdk:" + android.os.Build.VERSION.SDK_INT);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
				com.telmerex.imusic.utils.SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "ximalayahistory_v2", "ximalayahistory_v2", json);
			}else{
				com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil.getInstance(ImusicApplication.getInstence()).saveString("ximalayahistory_v2", json);
			}
		}
	}

	public ArrayList<PlayModel> getXIMALAYAV1History(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14549, new Class[0], ArrayList.class)) {
			return (ArrayList<PlayModel>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14549, new Class[0], ArrayList.class);
		}
		ArrayList<PlayModel> historyList = new ArrayList<PlayModel>();
		ImusicApplication mApp = ImusicApplication.getInstence();
		// Without an application instance there is no preferences source, so an empty list is
		// returned.
		if(mApp==null)
			return historyList;
		
        ArrayList<Track> trackList = new ArrayList<Track>();

		Gson gson = new Gson();
		String historyJson = "";
		Log.d("historys", "sdk:" + android.os.Build.VERSION.SDK_INT);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			historyJson = com.telmerex.imusic.utils.SharedPreferencesUtil.getStringConfig(ImusicApplication.getInstence(),"ximalayahistory", "ximalayahistory","");
		}else{
			historyJson = com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil.getInstance(ImusicApplication.getInstence()).getString("ximalayahistory");
		}
		if(!(historyJson).equals("")){			
			trackList = gson.fromJson(historyJson,new TypeToken<List<Track>>(){}.getType());
		}
		
		// Each stored Track is turned into a PlayModel; tracks the converter returns as null are
		// left out.
		for(int i=0,size=trackList.size();i<size;i++){
			PlayModel pm = DataConverter.trackToPlayModule(mApp,trackList.get(i),false);
			if(pm!=null)
				historyList.add(pm);
		}
		return historyList;
	}
	
	public void clearXIMALAYAHistory(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14550, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14550, new Class[0], Void.TYPE);
			return;
		}
		// Both the v1 and v2 keys are set to an empty string, which both readers treat as no
		// history, so a later merge finds nothing to bring back.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
			SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "ximalayahistory_v2", "ximalayahistory_v2", "");
			SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "ximalayahistory", "ximalayahistory", "");
		}else {
			com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil.getInstance(ImusicApplication.getInstence()).saveString("ximalayahistory_v2", "");
			com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil.getInstance(ImusicApplication.getInstence()).saveString("ximalayahistory", "");
		}
		// Listeners are notified after the keys are cleared, so they reload an empty history.
		ListenHistoryService.getInstance(ImusicApplication.getInstence()).notifyListenHistoryChangeListener();
	}
}
