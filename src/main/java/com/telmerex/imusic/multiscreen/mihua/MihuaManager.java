/*
 * Wraps the CtrlPointSDK set-top-box control API behind one shared instance, and reports every SDK
 * call to the caller through a MihuaHandler message. Each public call either runs an SDK call
 * directly on a new thread (init, finish, status, bind, unbind), or builds a JSON command that
 * playUrl Base64-encodes and sends through CtrlPointSDK.mihuaPlay on a new thread. Every
 * background thread takes the same lock, so SDK calls run one at a time, though not necessarily in
 * the order they were requested. The initialized flag is set by a successful init and cleared by a
 * successful finish; only the status query checks it. Each reply is a Message whose what is 1 for
 * success or 2 for failure, with a MihuaResponse in obj naming the API and carrying the raw SDK
 * code.
 */
package com.telmerex.imusic.multiscreen.mihua;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ctc.mihua.itv.CtrlPointSDK;
import com.ctc.mihua.itv.UmengUtils;
import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.net.NetConfig;
import com.telmerex.net.util.BASE64Encoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**米花相关接口管理类*/
public class MihuaManager{
	/**
	 * Shared by every method's PatchProxy guard; when PatchProxy.isSupport reports support for a
	 * call, the call goes through PatchProxy.accessDispatch and the body below the guard is
	 * skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Private so that getInstance is the only way to obtain the manager, which keeps the
	 * initialized flag and lock shared by all callers.
	 */
	private MihuaManager(){}
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static MihuaManager instance = null;
	/**是否初始化*/
	private boolean initialized = false;
	/**用于同步接口同步*/
	private Object lock = new Object();
	/**获得实例*/
	public static MihuaManager getInstance(){
		// Apart from the PatchProxy redirect, this returns the same object on every call once it
		// has been created.
		if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10279, new Class[0], MihuaManager.class)){
			return (MihuaManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10279, new Class[0], MihuaManager.class);
		}else if(instance == null){
			instance = new MihuaManager();
		}
		return instance;
	}

	/**米花初始化*/
	public void mihuaInit(final Context context, final MihuaHandler handler){
		if(PatchProxy.isSupport(new Object[]{context, handler}, this, changeQuickRedirect, false, 10280, new Class[]{Context.class, MihuaHandler.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{context, handler}, this, changeQuickRedirect, false, 10280, new Class[]{Context.class, MihuaHandler.class}, Void.TYPE);
			return;
		}
		// A null context returns at once, so the handler gets no message at all, not even a
		// failure.
		if(context == null){
			return;
		}
		// A repeated init after success is skipped silently, with no message; callers waiting on
		// the handler must not expect a reply in this case.
		if(initialized){
			return;
		}
		//另起线程调用初始化
		new Thread(){
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10273, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10273, new Class[0], Void.TYPE);
				} else {
					super.run();
					// Holding the shared lock keeps this init from overlapping a bind, play or
					// other SDK call started on another thread.
					synchronized (lock) {
						//米花初始化
						int responseCode = CtrlPointSDK.mihuaInit(context);
						//统计初始化
						UmengUtils.init(null);
						// The SDK codes 0 and -2 are both treated as a usable SDK; for example, -2
						// still sets initialized and replies what=1, while -5 leaves the flag as
						// it was and replies what=2.
						if(responseCode == 0 || responseCode == -2){
							initialized = true;
						}
						// The handler is optional; with null the SDK call still runs and its
						// result is only reflected in the initialized flag.
						if(handler != null){
							Message message = new Message();
							//what：1成功，2失败
							if(responseCode == 0 || responseCode == -2){
								message.what = 1;
							}else{
								message.what = 2;
							}
							// apiName lets one handler tell apart replies from different calls,
							// since every call uses the same what values.
							MihuaResponse mihuaResponse = new MihuaResponse();
							mihuaResponse.apiName = "mihuaInit";
							mihuaResponse.responseCode = responseCode;
							message.obj = mihuaResponse;
							handler.sendMessage(message);
						}
					}
				}
			}

		}.start();
	}

	/**米花销毁*/
	public void mihuaFinish(final MihuaHandler handler){
		if(PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 10281, new Class[]{MihuaHandler.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 10281, new Class[]{MihuaHandler.class}, Void.TYPE);
			return;
		}
		new Thread(){
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10274, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10274, new Class[0], Void.TYPE);
				} else {
					super.run();
					synchronized (lock) {
						// Only a 0 result clears initialized; any other code leaves the manager
						// marked as initialized and replies what=2.
						int responseCode = CtrlPointSDK.mihuaFinish();
						if(responseCode == 0){
							initialized = false;
						}
						if(handler != null){
							Message message = new Message();
							if(responseCode == 0){
								message.what = 1;
							}else{
								message.what = 2;
							}
							MihuaResponse mihuaResponse = new MihuaResponse();
							mihuaResponse.apiName = "mihuaFinish";
							mihuaResponse.responseCode = responseCode;
							message.obj = mihuaResponse;
							handler.sendMessage(message);
						}
					}
				}
			}
		}.start();
	}

	/**查询机顶盒状态*/
	public void mihuaGetStbStatus(final MihuaHandler handler){
		if(PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 10282, new Class[]{MihuaHandler.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 10282, new Class[]{MihuaHandler.class}, Void.TYPE);
			return;
		}
		new Thread(){
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10275, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10275, new Class[0], Void.TYPE);
				} else {
					super.run();
					synchronized (lock) {
						// When init has not succeeded, the SDK is not queried and no message is
						// sent, so the handler hears nothing.
						if(initialized){
							int responseCode = CtrlPointSDK.mihuaGetStbStatus();
							if(handler != null){
								Message message = new Message();
								// Status codes 0 through 3 count as success; for example, 2 gives
								// what=1, while -1 or 4 gives what=2, with the raw code kept in
								// responseCode.
								if(responseCode<0 || responseCode>3){
									message.what = 2;
								}else{
									message.what = 1;
								}
								MihuaResponse mihuaResponse = new MihuaResponse();
								mihuaResponse.apiName = "mihuaGetStbStatus";
								mihuaResponse.responseCode = responseCode;
								message.obj = mihuaResponse;
								handler.sendMessage(message);
							}
						}
					}
				}
			}

		}.start();
	}

	/**绑定机顶盒,scancode形式 userid=12345678&stbId=976D&provice=gd*/
	public void mihuaBind(final Context context, final MihuaHandler handler, final String scanCode){
		if(PatchProxy.isSupport(new Object[]{context, handler, scanCode}, this, changeQuickRedirect, false, 10283, new Class[]{Context.class, MihuaHandler.class, String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{context, handler, scanCode}, this, changeQuickRedirect, false, 10283, new Class[]{Context.class, MihuaHandler.class, String.class}, Void.TYPE);
			return;
		}
		new Thread(){
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10276, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10276, new Class[0], Void.TYPE);
				} else {
					super.run();
					synchronized (lock) {
						int responseCode;
						// For the scan code userid=12345678&stbId=976D&provice=gd, this yields
						// stbId "976D", account "12345678" and province "gd"; a part missing from
						// the code comes back as "".
						String bindstbId = getBindstbIdFromScanCode(scanCode);
						String bindACount= getBindAcountFromScanCode(scanCode);
						String bindMihuaProvince = getProvinceFromScanCode(scanCode);
						//如果省份发生变化，就需要重新设置省份，重新初始化
						Log.d("Mihua", "Mihua Bind qrcode province = " + bindMihuaProvince
								+ "  SDK province = " + CtrlPointSDK.mihuaGetProvince(context));
						// The SDK province is read again here rather than taken from the log call
						// above, and the province switch runs only when the two strings differ.
						if(!bindMihuaProvince.equals(CtrlPointSDK.mihuaGetProvince(context))){
							// If setting the province fails, its own code is reported; if it
							// succeeds, the code from the re-init decides whether binding
							// continues.
							int initCode = CtrlPointSDK.mihuaSetProvince(context, bindMihuaProvince);
							if(initCode == 0){
								//设置省份成功，重新初始化
								responseCode = CtrlPointSDK.mihuaInit(context);
								//统计初始化
								UmengUtils.init(null);
							}else{
								responseCode = initCode;
							}
							//失败直接回调
							if(responseCode != 0){
								if(handler != null){
									Message message = new Message();
									message.what = 2;
									MihuaResponse mihuaResponse = new MihuaResponse();
									mihuaResponse.apiName = "mihuaBind";
									mihuaResponse.responseCode = responseCode;
									message.obj = mihuaResponse;
									handler.sendMessage(message);
								}
								return;
							}
						}
						// The box status is checked before binding; a status of 0 to 3 skips
						// mihuaBind and is itself reported as the result.
						responseCode = CtrlPointSDK.mihuaGetStbStatus();
						//状态不在[0,3]内时才需要绑定
						if(responseCode<0 || responseCode>3){
							responseCode = CtrlPointSDK.mihuaBind(bindstbId, bindACount);
						}
						if(handler != null){
							Message message = new Message();
							// Any non-negative code counts as success, so a skipped bind with
							// status 2 replies what=1 with responseCode 2.
							if(responseCode>=0){
								message.what = 1;
							}else{
								message.what = 2;
							}
							MihuaResponse mihuaResponse = new MihuaResponse();
							mihuaResponse.apiName = "mihuaBind";
							mihuaResponse.responseCode = responseCode;
							// Only -1 gets a desc text, which reports that the box ID and account
							// do not match; other failures carry just the code.
							if(responseCode == -1){
								mihuaResponse.desc = "机顶盒ID与账号不匹配";
							}
							message.obj = mihuaResponse;
							handler.sendMessage(message);
						}
					}
				}
			}

		}.start();
	}

	/**解绑机顶盒*/
	public void mihuaUnbind(final MihuaHandler handler){
		if(PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 10284, new Class[]{MihuaHandler.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 10284, new Class[]{MihuaHandler.class}, Void.TYPE);
			return;
		}
		new Thread(){
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10277, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10277, new Class[0], Void.TYPE);
				} else {
					super.run();
					synchronized (lock) {
						// Unbind runs whether or not init succeeded, and only a 0 result counts as
						// success.
						int responseCode = CtrlPointSDK.mihuaUnbind();
						if(handler != null){
							Message message = new Message();
							if(responseCode==0){
								message.what = 1;
							}else{
								message.what = 2;
							}
							MihuaResponse mihuaResponse = new MihuaResponse();
							mihuaResponse.apiName = "mihuaUnbind";
							mihuaResponse.responseCode = responseCode;
							message.obj = mihuaResponse;
							handler.sendMessage(message);
						}
					}
				}
			}
		}.start();
	}

	/**将命令Base64编码后通过mihuaPlay发送给机顶盒*/
	private void playUrl(final MihuaHandler handler, String url){
		if(PatchProxy.isSupport(new Object[]{handler, url}, this, changeQuickRedirect, false, 10285, new Class[]{MihuaHandler.class, String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler, url}, this, changeQuickRedirect, false, 10285, new Class[]{MihuaHandler.class, String.class}, Void.TYPE);
			return;
		}
		Log.d("mihua", "mihuaPlay url >>>> " + url);
		// The text is encoded on the caller's thread before the worker starts. getBytes() uses the
		// platform default charset, so non-ASCII values such as a user name depend on it.
		final String encoded = new BASE64Encoder().encode(url.getBytes());
		new Thread(){
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10278, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10278, new Class[0], Void.TYPE);
				} else {
					super.run();
					synchronized (lock) {
						// The SDK takes a four-slot array; only the first slot carries the encoded
						// command and the other three stay null.
						String[] params = new String[4];
						params[0] = encoded;
						// Every JSON command from the public methods goes through this one call
						// with the same first argument, and only a 0 result counts as success.
						int responseCode = CtrlPointSDK.mihuaPlay(7, params);
						if(handler != null){
							Message message = new Message();
							if(responseCode==0){
								message.what = 1;
							}else{
								message.what = 2;
							}
							MihuaResponse mihuaResponse = new MihuaResponse();
							mihuaResponse.apiName = "mihuaPlay";
							mihuaResponse.responseCode = responseCode;
							message.obj = mihuaResponse;
							handler.sendMessage(message);
						}
					}
				}
			}

		}.start();
	}

	public void mihuaPlay(final MihuaHandler handler,final List<MultiScreenResBase> multiScreenResList,final int playindex){
		if(PatchProxy.isSupport(new Object[]{handler, multiScreenResList, new Integer(playindex)}, this, changeQuickRedirect, false, 10286, new Class[]{MihuaHandler.class, List.class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler, multiScreenResList, new Integer(playindex)}, this, changeQuickRedirect, false, 10286, new Class[]{MihuaHandler.class, List.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		// A null list sends nothing and produces no handler message; an empty list still sends a
		// play command with an empty contentid.
		if(multiScreenResList != null){
			 String playCmd = buildPlayCommand(multiScreenResList, playindex);
			playUrl(handler, playCmd);
		}
	}

	private String buildPlayCommand(List<MultiScreenResBase> multiScreenResList,final int playIndex){
		if(PatchProxy.isSupport(new Object[]{multiScreenResList, new Integer(playIndex)}, this, changeQuickRedirect, false, 10287, new Class[]{List.class, Integer.TYPE}, String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{multiScreenResList, new Integer(playIndex)}, this, changeQuickRedirect, false, 10287, new Class[]{List.class, Integer.TYPE}, String.class);
		}
		StringBuilder contentIdSB =  new StringBuilder();
		// The default of 5 is kept when the list is null or empty.
		int type = 5;
		if(multiScreenResList != null){
			int  count = multiScreenResList.size();
			// IDs are joined with commas in list order; for example, [a with resType 5 and
			// newSongId n1, b with resType 3] gives "a_n1,b".
			for(int s=0;s<count;s++){
				if(s>0) {
					contentIdSB.append(",");
				}
				contentIdSB.append(parseToKalaOKContentId(multiScreenResList.get(s)));
			}
			if(multiScreenResList.size() > 0){
				// The type sent is taken from the first element only, even when later elements
				// have a different resType.
				type =  multiScreenResList.get(0).resType;
			}
		}

		JSONObject  json = new JSONObject();
		try {
			json.put("cmd","play");
			json.put("contentid", contentIdSB.toString());
			json.put("type", type);
			// sid comes from NetConfig and defaults to 0 when it is not configured.
			json.put("sid", NetConfig.getIntConfig("sid", 0));
			json.put("index", playIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  json.toString();

	}

	public static String parseToKalaOKContentId(MultiScreenResBase multiScreenResBase){
		if(PatchProxy.isSupport(new Object[]{multiScreenResBase}, null, changeQuickRedirect, true, 10288, new Class[]{MultiScreenResBase.class}, String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{multiScreenResBase}, null, changeQuickRedirect, true, 10288, new Class[]{MultiScreenResBase.class}, String.class);
		}
		// A null element yields "", so in a list it leaves an empty entry between the commas.
		if(multiScreenResBase != null){
			StringBuilder kalaOKContentId=  new StringBuilder();
			kalaOKContentId.append(multiScreenResBase.screenProjectionId);
			//resType为5时，需要追加_newSongId
			if(multiScreenResBase.resType == 5){
				kalaOKContentId.append("_");
				kalaOKContentId.append(multiScreenResBase.newSongId);
			}
			return kalaOKContentId.toString();
		}
		return "";
	}

	/**播放暂停，继续
	 * true暂停，false为播放*/
	public void mihuaPause(final MihuaHandler handler,final boolean isPause){
		if(PatchProxy.isSupport(new Object[]{handler, new Byte(isPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10289, new Class[]{MihuaHandler.class, Boolean.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler, new Byte(isPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10289, new Class[]{MihuaHandler.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		// true sends pause and false sends resume; both go through playUrl, so the reply arrives
		// with apiName "mihuaPlay".
		String cmd = isPause ? "pause" : "resume";
		JSONObject  json = new JSONObject();
		try {
			json.put("cmd",cmd);
			json.put("sid", NetConfig.getIntConfig("sid", 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String  url = json.toString();
		playUrl(handler, url);
	}

	/**设置音量*/
	public void mihuaSetVolume(final MihuaHandler handler,final int volume){
		if(PatchProxy.isSupport(new Object[]{handler, new Integer(volume)}, this, changeQuickRedirect, false, 10290, new Class[]{MihuaHandler.class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler, new Integer(volume)}, this, changeQuickRedirect, false, 10290, new Class[]{MihuaHandler.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		JSONObject  json = new JSONObject();
		try {
			// The command name and the volume value are sent exactly as given; nothing here checks
			// the volume's range.
			json.put("cmd","setVolumn");
			json.put("value", volume);
			json.put("sid", NetConfig.getIntConfig("sid", 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String  url = json.toString();
		playUrl(handler, url);
	}

	/**获取音量*/
	public void mihuaGetVolume(final MihuaHandler handler){
		if(PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 10291, new Class[]{MihuaHandler.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 10291, new Class[]{MihuaHandler.class}, Void.TYPE);
			return;
		}
		JSONObject  json = new JSONObject();
		try {
			json.put("cmd","getVolumn");
			json.put("sid", NetConfig.getIntConfig("sid", 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String  url = json.toString();
		playUrl(handler, url);
	}

	/**获取播放歌曲的状态*/
	public void mihuaGetSongState(final MihuaHandler handler){
		if(PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 10292, new Class[]{MihuaHandler.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 10292, new Class[]{MihuaHandler.class}, Void.TYPE);
			return;
		}
		JSONObject  json = new JSONObject();
		try {
			json.put("cmd","getSongState");
			json.put("sid", NetConfig.getIntConfig("sid", 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String  url = json.toString();
		playUrl(handler, url);
	}

	/**前进*/
	public void mihuaPlayForward(final MihuaHandler handler){
		if(PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 10293, new Class[]{MihuaHandler.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 10293, new Class[]{MihuaHandler.class}, Void.TYPE);
			return;
		}
		JSONObject  json = new JSONObject();
		try {
			json.put("cmd","moveForward");
			json.put("sid", NetConfig.getIntConfig("sid", 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String  url = json.toString();
		playUrl(handler, url);
	}

	/**回退*/
	public void mihuaPlayRewind(final MihuaHandler handler){
		if(PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 10294, new Class[]{MihuaHandler.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 10294, new Class[]{MihuaHandler.class}, Void.TYPE);
			return;
		}
		JSONObject  json = new JSONObject();
		try {
			json.put("cmd","moveBack");
			json.put("sid", NetConfig.getIntConfig("sid", 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String  url = json.toString();
		playUrl(handler, url);
	}

	/**结束播放*/
	public void mihuaFinishPlay(final MihuaHandler handler){
		if(PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 10295, new Class[]{MihuaHandler.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 10295, new Class[]{MihuaHandler.class}, Void.TYPE);
			return;
		}
		JSONObject  json = new JSONObject();
		try {
			json.put("cmd","finishPlay");
			json.put("sid", NetConfig.getIntConfig("sid", 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String  url = json.toString();
		playUrl(handler, url);
	}

	/**推送用户名*/
	public void mihuaPostUserInfo(final MihuaHandler handler, final String userName){
		if(PatchProxy.isSupport(new Object[]{handler, userName}, this, changeQuickRedirect, false, 10296, new Class[]{MihuaHandler.class, String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler, userName}, this, changeQuickRedirect, false, 10296, new Class[]{MihuaHandler.class, String.class}, Void.TYPE);
			return;
		}
		JSONObject  json = new JSONObject();
		try {
			json.put("cmd","postUserInfo");
			// A null userName makes org.json drop the userName key, so the command is sent with
			// only cmd and sid.
			json.put("userName", userName);
			json.put("sid", NetConfig.getIntConfig("sid", 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String  url = json.toString();
		playUrl(handler, url);
	}

	/**
	 * 设置播放模式
	 */
	public void mihuaSetPlayMode(final MihuaHandler handler, final int mode){
		if(PatchProxy.isSupport(new Object[]{handler, new Integer(mode)}, this, changeQuickRedirect, false, 10297, new Class[]{MihuaHandler.class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler, new Integer(mode)}, this, changeQuickRedirect, false, 10297, new Class[]{MihuaHandler.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		JSONObject  json = new JSONObject();
		try {
			json.put("cmd","setPlayMode");
			// mode is passed through unchecked; this method and mihuaGetPlayMode catch any
			// Exception, not just JSONException.
			json.put("playMode", mode);
			json.put("sid", NetConfig.getIntConfig("sid", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String  url = json.toString();
		playUrl(handler, url);
	}

	/**
	 * 获取播放模式
	 */
	public void mihuaGetPlayMode(final MihuaHandler handler){
		if(PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, 10298, new Class[]{MihuaHandler.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, 10298, new Class[]{MihuaHandler.class}, Void.TYPE);
			return;
		}
		JSONObject  json = new JSONObject();
		try {
			json.put("cmd","getPlayMode");
			json.put("sid", NetConfig.getIntConfig("sid", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String  url = json.toString();
		playUrl(handler, url);
	}

	/**
	 * 由对应的二维码获取米花帐号
	 */
	public String getBindAcountFromScanCode(String scanCode){
		if(PatchProxy.isSupport(new Object[]{scanCode}, this, changeQuickRedirect, false, 10299, new Class[]{String.class}, String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{scanCode}, this, changeQuickRedirect, false, 10299, new Class[]{String.class}, String.class);
		}
		String bindACount = "";
		// Parsing is by position after splitting on "&": the account must be the first part, and
		// at least two parts must exist. For example, "userid=5" alone gives "", while
		// "userid=5&stbId=X" gives "5".
		if(!TextUtils.isEmpty(scanCode) && scanCode.contains("userid")){
			String[] scans = scanCode.split("&");
			if(scans != null && scans.length>1){
				String bindStr = scans[0];
				if(!TextUtils.isEmpty(bindStr) && bindStr.contains("userid")){
					// replace strips every occurrence of "userid=", not only a leading prefix.
					bindACount = bindStr.replace("userid=", "");
				}
			}
		}
		return bindACount;
	}
	/**
	 * 由对应的二维码获取米花机顶盒ID
	 */
	public String getBindstbIdFromScanCode(String scanCode){
		if(PatchProxy.isSupport(new Object[]{scanCode}, this, changeQuickRedirect, false, 10300, new Class[]{String.class}, String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{scanCode}, this, changeQuickRedirect, false, 10300, new Class[]{String.class}, String.class);
		}
		String bindstbId = "";
		if(!TextUtils.isEmpty(scanCode) && scanCode.contains("stbId")){
			String[] scans = scanCode.split("&");
			if(scans != null && scans.length>1){
				// The stbId must be the second "&" part; if it appears in any other position, ""
				// is returned even though the contains check above passed.
				String stbIdStr = scans[1];
				if(!TextUtils.isEmpty(stbIdStr) && stbIdStr.contains("stbId")){
					bindstbId = stbIdStr.replace("stbId=", "");
				}
			}
		}
		return bindstbId;
	}
	/**
	 * 由对应的二维码获取米花绑定省份
	 */
	public String getProvinceFromScanCode(String scanCode){
		if(PatchProxy.isSupport(new Object[]{scanCode}, this, changeQuickRedirect, false, 10301, new Class[]{String.class}, String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{scanCode}, this, changeQuickRedirect, false, 10301, new Class[]{String.class}, String.class);
		}
		String bindMihuaProvince = "";
		if(!TextUtils.isEmpty(scanCode) && scanCode.contains("provice")){
			String[] scans = scanCode.split("&");
			// The province must be the third part, so all three fields have to be present and in
			// order; "userid=1&provice=gd" gives "".
			if(scans != null && scans.length>2){
				String provinceStr = scans[2];
				if(!TextUtils.isEmpty(provinceStr) && provinceStr.contains("provice")){
					// The key is matched as spelled, "provice", which is how the scan code format
					// above writes it; a code that used another spelling would return "".
					bindMihuaProvince = provinceStr.replace("provice=", "");
				}
			}
		}
		return bindMihuaProvince;
	}
}
