/*
 * Keeps one in-memory copy of the signed-in user's profile. It saves that profile as JSON in
 * shared preferences under "userinfo" and reloads it from there on the first read. Each update can
 * seed the "sid" config, then sends an UPDATE_USERINFO broadcast, calls the weakly held listeners
 * and hands the copy to the net-layer UserInfoManager. The login, VIP and member queries combine
 * the cached profile with NetConfig values.
 */
package com.telmerex.imusic.service;

import android.content.Intent;
import android.util.Log;

import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.element.Badge;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.NetInfoSharePrefer;
import com.telmerex.olcmd.util.AppTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager {
	private static UserInfoManager instance;
	/**
	 * Cached profile; null until setUserInfo runs or getUserInfo loads it. The queries below read
	 * this field directly and do not load it, so before either call they treat the user as absent.
	 */
	private UserInfo userInfo;
	
	public static final int VIP_NOT = -1;
	public static final int VIP_LIGHT = 1;
	public static final int VIP_DARK = 2;
	public static final int MEMBER_SENIOR = 1;
	public static final int MEMBER_GENERAL = 0;
	public static final int MEMBER_DIAMOND = 2;
	
	public static boolean userChanged = false;
	/**
	 * Static and weakly held, so registering does not keep a listener alive. Cleared references
	 * stay in the list and are skipped when notifying.
	 */
	private static List<WeakReference<OnUserInfoChangeListener>> listeners = new ArrayList<WeakReference<OnUserInfoChangeListener>>();
	
	public static UserInfoManager getInstance(){
        if (instance == null) {
        	instance = new UserInfoManager();
        }
        return instance;
	}
	
	public void setUserInfo(UserInfo userInfo){
		setUserInfo(userInfo, false, 0);
	}
	
	public void setUserInfoAndCorrectSid(UserInfo userInfo, int sid){
		setUserInfo(userInfo, true, sid);
	}
	
	/**
	 * Copies the incoming profile into the existing cached object, so code holding that object
	 * sees the new values. A null input is logged and ignored, with nothing saved or notified.
	 * Preferences store the JSON of the argument, not of the copy.
	 */
	public void setUserInfo(UserInfo usInfo, boolean correctSid, int sid){
		if (usInfo == null) {
			Log.e("UserInfoManager", ">>>>setUserInfo usInfo is NULL");
			return;
		}
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		userInfo.type = usInfo.type;
		userInfo.nickName = usInfo.nickName;
		userInfo.mobile = usInfo.mobile;
		userInfo.userId = usInfo.userId;
		userInfo.userAccount = usInfo.userAccount;
		userInfo.gender = usInfo.gender;
		userInfo.age = usInfo.age;
		userInfo.level = usInfo.level;
		userInfo.core  = usInfo.core;
		userInfo.member  = usInfo.member;
		userInfo.loginAccountId  = usInfo.loginAccountId;
		userInfo.birthday  = usInfo.birthday;
		userInfo.badges  = copyBadges(usInfo.badges);
		userInfo.email  = usInfo.email;
		userInfo.emailVerify  = usInfo.emailVerify;
		userInfo.mobileVerify  = usInfo.mobileVerify;
		userInfo.headImage  = usInfo.headImage;
		userInfo.bigHeadImage  = usInfo.bigHeadImage;
		userInfo.registerTime  = usInfo.registerTime;
		userInfo.completePercent  = usInfo.completePercent;
		userInfo.coinCount  = usInfo.coinCount;
		userInfo.signinDays  = usInfo.signinDays;
		userInfo.isSignin  = usInfo.isSignin;
		userInfo.mobileSource  = usInfo.mobileSource;
		userInfo.province  = usInfo.province;
		userInfo.city  = usInfo.city;
		userInfo.memberId  = usInfo.memberId;
		userInfo.backgroundUrl = usInfo.backgroundUrl;
		userInfo.accessToken = usInfo.accessToken;
		NetInfoSharePrefer.put(ImusicApplication.getInstence().getApplicationContext(), "userinfo", usInfo.toJSON(null).toString());
		
		// Only fills an unset sid. With a stored sid of 0 and sid 57, 57 is written. A stored sid
		// of 12 is left unchanged.
		if (correctSid && sid>0){
			int nowsid = NetConfig.getIntConfig("sid", 0);
			if (nowsid == 0){
				Log.d("UserInfoManager", "UserInfoManager >>> Correct Sid");
				NetConfig.setConfig("sid", sid, true);
			}
		}
		
		//修改用户信息广播
		Intent intent = new Intent("UPDATE_USERINFO");
		ImusicApplication.getInstence().getApplicationContext().sendBroadcast(intent);
		
		notifyUserInfoChangeListener(userInfo);
		com.telmerex.net.util.UserInfoManager.getInstance().setUserInfo(userInfo);
	}
	
	/**
	 * Does nothing when no profile is cached; it does not load one from preferences first.
	 */
	public void setUserInfoBg(String bgUrl){
		if (bgUrl==null){
			Log.e("UserInfoManager", ">>>>setUserInfo bgUrl is NULL");
			return;
		}
		
		if (userInfo != null){
			userInfo.backgroundUrl = bgUrl;
			NetInfoSharePrefer.put(ImusicApplication.getInstence().getApplicationContext(), "userinfo", userInfo.toJSON(null).toString());
			//修改用户信息广播
			Intent intent = new Intent("UPDATE_USERINFO");
			ImusicApplication.getInstence().getApplicationContext().sendBroadcast(intent);
			
			notifyUserInfoChangeListener(userInfo);
			com.telmerex.net.util.UserInfoManager.getInstance().setUserInfo(userInfo);
		}
		
	}
	
	/**
	 * Copies each badge into a new object, so later changes to the source list do not reach the
	 * cache. A null list gives an empty list, so badges on the cached profile are never null after
	 * setUserInfo.
	 */
	private List<Badge> copyBadges(List<Badge> badges){
		List<Badge> courBadges = new ArrayList<Badge>();
		if (badges != null){
			for (Badge b : badges) {
				Badge bedge = new Badge();
				bedge.id = b.id;
				bedge.name = b.name;
				bedge.pic = b.pic;
				bedge.isLight = b.isLight;
				bedge.desc = b.desc;
				courBadges.add(bedge);
			}
		}
		return courBadges;
	}
	
	public UserInfo getUserInfo(){
		if (userInfo == null){
			userInfo = loadUserInfo();
		}
		return userInfo;
	}
	
	/**
	 * With nothing saved, sid is reset to 0 and null is returned. If the saved JSON fails to
	 * parse, the result is still non-null but empty or partly filled.
	 */
	private UserInfo loadUserInfo(){
		UserInfo user = null;
		String userinfo = NetInfoSharePrefer.getString(ImusicApplication.getInstence().getApplicationContext(), "userinfo", null);
		if (userinfo != null){
			user = new UserInfo();
			try {
				user.fromJSON(new JSONObject(userinfo));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			NetConfig.setConfig("sid", 0, true);
		}
		return user;
	}
	
	/**
	 * Matching uses the first id that is set. loginAccountId is compared with accountId; if it is
	 * null or 0, userId is compared with userId; if that is also 0, the stored sid is. For
	 * example, loginAccountId null, userId 0 and sid 57 match only userId 57.
	 */
	public boolean isEqualToCurrentUser(long accountId, long userId){
		boolean isEqual;
		if (userInfo == null){
			isEqual = false;
		}else if(userInfo.loginAccountId == null || userInfo.loginAccountId == 0){
			if (userInfo.userId != 0){
				isEqual = userInfo.userId == userId;
			}else{
				int sid = NetConfig.getIntConfig("sid", 0);
				if (sid != 0){
					isEqual = sid == userId;
				}else{
					isEqual = false;
				}
			}
		}else{
			isEqual = userInfo.loginAccountId.longValue() == accountId;
		}
		return isEqual;
	}
	
	public int getVipType(){
		int ret;
		if (userInfo == null){
			ret = VIP_NOT;
		}else{
			// For package com.telmerex.imusic.controller, itingVip 1 gives VIP_LIGHT even when
			// subscribeInSideSwitch is off. Other packages need the switch at 1 first, then
			// itingVip picks LIGHT or DARK.
			int m_i_vip = NetConfig.getIntConfig("itingVip", 0);
		    if(AppTools.getPackageName(ImusicApplication.getInstence().getApplicationContext()).equals("com.telmerex.imusic.controller")) {
		    	if(m_i_vip == 1){
		    		ret = VIP_LIGHT;
		    	}else{
		    		int subscribeInSideSwitch = NetConfig.getIntConfig("subscribeInSideSwitch", 0);
		    		ret = (subscribeInSideSwitch == 1) ? VIP_DARK : VIP_NOT;
		    	}
		    } else {
		    	int subscribeInSideSwitch = NetConfig.getIntConfig("subscribeInSideSwitch", 0);
		    	ret = (subscribeInSideSwitch == 1) ? ((m_i_vip == 1)?VIP_LIGHT:VIP_DARK) : VIP_NOT;
		    }
		}
		return ret;
	}
	
	public int getMemberType(){
		// Returns the stored memberFlag unchanged, with no check against the MEMBER_ constants. A
		// missing flag or an absent profile gives MEMBER_GENERAL.
		int ret = MEMBER_GENERAL;
		if (userInfo != null){
			ret = NetConfig.getIntConfig("memberFlag", 0);
		}
		return ret;
	}
	
	public boolean isLogin() {
		boolean isLogin = false;
		if (userInfo != null) {
			int sid = NetConfig.getIntConfig("sid", 0);
			// Both ids must be non-zero and must differ from the stored sid. With sid 57 and
			// loginAccountId 57, the user counts as not logged in.
			if (userInfo.loginAccountId != null
					&& userInfo.loginAccountId.longValue() != 0L
					&& userInfo.loginAccountId.longValue() != sid
					&& userInfo.userId.longValue() != 0L
					&& userInfo.userId.longValue() != sid) {
				isLogin = true;
			}
		}
		return isLogin;
	}
	
	/**
	 * Listeners are compared by identity, so registering the same object twice adds it once.
	 */
	public void setOnUserInfoChangeListener(OnUserInfoChangeListener listener){
		boolean bInclude = false;
		synchronized (listeners) {
			for(WeakReference<OnUserInfoChangeListener> ref: listeners){
				if (ref.get()!=null && ref.get() == listener) {
					bInclude = true;
					break;
				}
			}
			if (!bInclude) {
				listeners.add(new WeakReference<OnUserInfoChangeListener>(listener));
			}
        }
	}
	
	/**
	 * Listeners run on the caller's thread while the list is locked and being iterated. A change
	 * callback must not add or remove listeners, or the iteration breaks.
	 */
	public void notifyUserInfoChangeListener(UserInfo userInfo){
		synchronized (listeners) {
			for(WeakReference<OnUserInfoChangeListener> ref: listeners){
				OnUserInfoChangeListener listener = ref.get();
				if(listener!=null){
					listener.change(userInfo);
				}
			}
		}
	}
	
	/**
	 * Removes only the first reference to this listener; cleared references are left in place.
	 */
	public void removeUserInfoChangeListener(OnUserInfoChangeListener listener){
		synchronized (listeners) {
			for(WeakReference<OnUserInfoChangeListener> ref: listeners){
				if (ref.get()!=null && ref.get() == listener){
					listeners.remove(ref);
					break;
				}
			}
		}
	}
	
	public void setMemberType(int memberType){
		// Writes the flag only while a profile is cached.
		if (userInfo != null){
			NetConfig.setConfig("memberFlag", memberType, false);
		}
	}
	
	public interface OnUserInfoChangeListener{
		void change(UserInfo newUserInfo);
	}
}
