/*
 * Keeps one cached profile of the current user and answers identity, login, VIP and member
 * questions from it, combined with values read from NetConfig. getUserInfo loads the profile
 * lazily. When the app's package name matches a fixed name, it loads the profile by reflection.
 * Otherwise it parses JSON stored under "userinfo". setUserInfo overwrites the profile field by
 * field and then notifies listeners. Each method first asks PatchProxy whether its numeric id is
 * redirected and, if so, returns the dispatched result instead of running its own body.
 */
package com.telmerex.net.util;

import android.content.Context;
import android.util.Log;

import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.element.Badge;
import com.telmerex.net.imusic.element.UserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager {
	/**
	 * VIP_LIGHT, VIP_DARK and VIP_NOT are the only values getVipType returns.
	 */
	public final static int VIP_LIGHT = 1;
	public final static int VIP_DARK = 2;
	public final static int VIP_NOT = -1;
	
	/**
	 * Shared by every method here; each PatchProxy check passes it together with that method's own
	 * numeric id.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private static UserInfoManager instance = null;
	public static UserInfoManager getInstance() {
	     if(PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 18321, new Class[]{}, UserInfoManager.class)) {
	        return (UserInfoManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 18321, new Class[]{}, UserInfoManager.class);
	     } else {
	        // The singleton is created lazily on the first call, with no locking around the null
	        // check.
	        if(instance == null) {
	            instance = new UserInfoManager();
	        }
	        return instance;
	     }
	}
        
    /**
     * type 
     * 00 = 普通会员
     * 01 = 高级会员
     * 02 = 钻石会员 
     */
    public final static int MEMBER_GENERAL = 0;
    /**
     * getMemberType uses MEMBER_GENERAL only when no profile is cached; otherwise it returns the
     * raw memberFlag config value without mapping it to these constants.
     */
    public final static int MEMBER_SENIOR = 1;
    public final static int MEMBER_DIAMOND = 2;
    
    /**
     * The cached profile is null until getUserInfo loads one or setUserInfo runs. setUserInfo
     * updates this same object in place once it exists, so references handed out earlier see later
     * changes.
     */
    private UserInfo userInfo;
    
    public static boolean userChanged = false;
    
    public static interface OnUserInfoChangeListener{
    	public void change(UserInfo userInfo);
    }
    
    /**
     * Static, so it is shared across instances. Weak references do not keep listeners alive;
     * entries whose listener was collected are skipped by lookup and notification but are not
     * pruned here.
     */
    private static List<WeakReference<OnUserInfoChangeListener>> userInfoChangeListener = new ArrayList<WeakReference<OnUserInfoChangeListener>>();
    
    /**
     * Builds a new list of new Badge objects copying id, name, pic, isLight and desc, so the
     * cached profile never shares Badge instances with the caller's list. A null list yields an
     * empty list.
     */
    @SuppressWarnings("unchecked")
    private List<Badge> copyBadges(List<Badge> badges){
        if(PatchProxy.isSupport(new Object[]{badges}, this, changeQuickRedirect, false, 18322, new Class[]{List.class}, List.class)) {
            return (List<Badge>) PatchProxy.accessDispatch(new Object[]{badges}, this, changeQuickRedirect, false, 18322, new Class[]{List.class}, List.class);
        }
        List<Badge> mbadges = new ArrayList<Badge>();
        if(badges == null ){
            return mbadges;
        }
        for (Badge badge : badges) {
            Badge mbadge = new Badge();
            mbadge.id = badge.id;
            mbadge.name = badge.name;
            mbadge.pic = badge.pic;
            mbadge.isLight = badge.isLight;
            mbadge.desc = badge.desc;
            mbadges.add(mbadge);
        }
        return mbadges;
    }
    
    // 在ishang项目中，通过反射加载用户信息
    private UserInfo getIshangUserInfo() throws Exception{
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18323, new Class[]{}, UserInfo.class)) {
    		return (UserInfo) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18323, new Class[]{}, UserInfo.class);
        } else {
	    	// The named class needs a public no-argument constructor and a public no-argument
	    	// getUserInfo returning a UserInfo. Any failure, including a missing class or a bad
	    	// cast, propagates to getUserInfo.
	    	Class<?> cls = Class.forName("com.fenberen.ishang.util.UserInfoUtil");
	    	Object obj = cls.newInstance();
	    	Method method = cls.getMethod("getUserInfo");
	    	return (UserInfo) method.invoke(obj);
        }
    }
    
    /**
     * 读取userInfo
     */
    public UserInfo getUserInfo(Context context){
    	if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18324, new Class[]{Context.class}, UserInfo.class)) {
			return (UserInfo) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18324, new Class[]{Context.class}, UserInfo.class);
		} else {
	    	// In this branch a failed load is only printed and leaves the cache null, so the next
	    	// call tries the reflective load again.
	    	if("com.fenberen.ishang".equals(context.getPackageName())){
	    		if(null == userInfo){
	        		try {
	   					userInfo = getIshangUserInfo();
	   				} catch (Exception e) {
	   					e.printStackTrace();
	   				}
	        	}
	    		return userInfo;
	    	} else {
	    		// A null result here is not cached, so every later call rereads storage until
	    		// setUserInfo supplies a profile.
	    		if(userInfo == null){
	    			userInfo = getOldUserInfo(context);
	    		}
	    		return userInfo;
	    	}
		}
    }
    
    public UserInfo getOldUserInfo(Context context){
    	if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18325, new Class[]{Context.class}, UserInfo.class)) {
			return (UserInfo) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18325, new Class[]{Context.class}, UserInfo.class);
		} else {
			  UserInfo userInfo = null;
		      // Reads through the application context. A missing key yields null and triggers the
		      // sid reset below.
		      String json = NetInfoSharePrefer.getString(context.getApplicationContext(), "userinfo", null);
		      if(json != null){
		    	  // The object is created before parsing, so malformed JSON still returns a
		    	  // non-null UserInfo rather than null.
		    	  userInfo = new UserInfo();
		      	  JSONObject obj;
		      	  try {
					obj = new JSONObject(json);
				    userInfo.fromJSON(obj);
		      	  }catch (JSONException e) {
		      		  e.printStackTrace();
		      	  }
		      }else{
		    	//加载userinfo为空，将sid清零
		    	NetConfig.setConfig("sid", Integer.valueOf(0), true);
		      }
		      return userInfo;
		}
    }
    
    /**
     * 判断是否为当前用户
     */
    public boolean isEqualToCurrentUser(long ownerAccountId, long ownerUserId){
    	if(PatchProxy.isSupport(new Object[]{new Long(ownerAccountId), new Long(ownerUserId)}, this, changeQuickRedirect, false, 18326, new Class[]{long.class, long.class}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(ownerAccountId), new Long(ownerUserId)}, this, changeQuickRedirect, false, 18326, new Class[]{long.class, long.class}, boolean.class);
		} else {
			if(userInfo == null){
	    		return false;
	    	}
	
	    	// Priority is loginAccountId when it is non-null and non-zero, then userId when
	    	// non-zero, then the stored sid. Example: loginAccountId 0 and userId 5 compares 5
	    	// with ownerUserId, and ownerAccountId is ignored.
	    	if(userInfo.loginAccountId !=null && userInfo.loginAccountId!=0){
	    		return userInfo.loginAccountId == ownerAccountId;
	    	}else if(userInfo.userId!=0){
	    		return userInfo.userId == ownerUserId;
	    	}else{
	    		// A sid of 0 falls through to false, so an empty profile with no session matches
	    		// no owner.
	    		int sid = NetConfig.getIntConfig("sid", 0);
				if(sid !=0 ){
					return sid == ownerUserId;
				}
			}
			return false;
		}
    }

    /**
     * 返回会员类型
     */
    public int getVipType() {
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18327, new Class[]{}, int.class)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18327, new Class[]{}, int.class);
		} else {
			if(userInfo == null){
		      return VIP_NOT;
		    }else {
		      // Both flags are read even when the switch is off. Example: switch 1, itingVip 0,
		      // iting4G 1 gives VIP_LIGHT; switch 1 with both flags 0 gives VIP_DARK; switch 0
		      // gives VIP_NOT.
		      int itingVip = NetConfig.getIntConfig("itingVip", 0);
		      int iting4G = NetConfig.getIntConfig("iting4G", 0);
		      if(NetConfig.getIntConfig("subscribeInSideSwitch", 0) == 1){
		        if(itingVip == 1 || iting4G == 1){
		          return VIP_LIGHT;
		        }else {
		          return VIP_DARK;
		        }
		      }else {
		        return VIP_NOT;
		      }
		    }
		}
    }
    
    public int getMemberType(){
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18328, new Class[]{}, int.class)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18328, new Class[]{}, int.class);
		} else {
			if(userInfo != null){
	    		// The default 0 equals MEMBER_GENERAL, so a missing flag reads as a general
	    		// member.
	    		return NetConfig.getIntConfig("memberFlag", 0);
	    	}
	    	return MEMBER_GENERAL;
		}
    }
    
    public boolean isLogin(){
    	if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18329, new Class[]{}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18329, new Class[]{}, boolean.class);
		} else {
			if(userInfo != null){
		    	// Logged in requires both loginAccountId and userId to be non-zero and each to
		    	// differ from sid. Example: sid 100 and userId 100 returns false even when
		    	// loginAccountId is 7.
		    	int sid = NetConfig.getIntConfig("sid", 0);
		    	if(userInfo.loginAccountId !=null && userInfo.loginAccountId!=0 && userInfo.loginAccountId!=sid
		    			&& userInfo.userId!=0 && userInfo.userId!=sid ){
		    		return true;
		    	}
		    }
		    return false;
		}
    }

	/**
	 * 设置用户信息监听器，已添加的监听器不会重复添加
	 */
    public void setOnUserInfoChangeListener(OnUserInfoChangeListener param){
    	if(PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 18330, new Class[]{OnUserInfoChangeListener.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 18330, new Class[]{OnUserInfoChangeListener.class}, void.class);
		} else {
			boolean isAdded = false;
			// Duplicates are detected by identity while the list lock is held, so registering the
			// same listener twice keeps a single entry.
			synchronized (userInfoChangeListener) {
				for (WeakReference<OnUserInfoChangeListener> l : userInfoChangeListener) {
					if (l.get() != null && l.get() == param) {
						isAdded = true;
						break;
					}
				}
				if(!isAdded){
					userInfoChangeListener.add(new WeakReference<OnUserInfoChangeListener>(param));
				}
			}
		}
    }
    
    /**
     * 通知所有已经注册的监听器
     */
    public void notifyUserInfoChangeListener(UserInfo param){
    	if(PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 18331, new Class[]{UserInfo.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 18331, new Class[]{UserInfo.class}, void.class);
		} else {
			synchronized (userInfoChangeListener) {
				// Callbacks run synchronously on the caller's thread while the list lock is held,
				// and each receives the same UserInfo object.
				for (WeakReference<OnUserInfoChangeListener> l : userInfoChangeListener) {
					OnUserInfoChangeListener usl = l.get();
					if (usl != null) {
						usl.change(param);
					}
				}
			}
		}
    }  
    
   
    public void removeUserInfoChangeListener(OnUserInfoChangeListener param){
    	if(PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 18332, new Class[]{OnUserInfoChangeListener.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 18332, new Class[]{OnUserInfoChangeListener.class}, void.class);
		} else {
			synchronized (userInfoChangeListener) {
				for (WeakReference<OnUserInfoChangeListener> l : userInfoChangeListener) {
					// Removes only the first matching entry. The break right after remove leaves
					// the for-each loop before its iterator advances again, which would otherwise
					// throw ConcurrentModificationException.
					if (l.get() != null && l.get() == param) {
						userInfoChangeListener.remove(l);
						break;
					}
				}
			}
		}
    }
    
    public void setUserInfo(UserInfo userInfo){
    	if(PatchProxy.isSupport(new Object[]{userInfo}, this, changeQuickRedirect, false, 18333, new Class[]{UserInfo.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeQuickRedirect, false, 18333, new Class[]{UserInfo.class}, void.class);
		} else {
			// A null argument is logged and ignored, leaving the cache and listeners untouched.
			if(null == userInfo){
	            Log.e("UserInfoManager", ">>>>setUserInfo usInfo is NULL");
	            return;
	        }
	        // Copying into the existing object, rather than replacing it, keeps earlier references
	        // current. Badges are copied deeply and all other fields are plain assignments.
	        if(this.userInfo==null){
	            this.userInfo = new UserInfo();
	        }
	        this.userInfo.type =  userInfo.type ;
	        this.userInfo.nickName  = userInfo.nickName;
	        this.userInfo.mobile =  userInfo.mobile;
	        this.userInfo.userId = userInfo.userId;
	        this.userInfo.userAccount = userInfo.userAccount;
	        this.userInfo.gender = userInfo.gender;
	        this.userInfo.age = userInfo.age;
	        this.userInfo.level = userInfo.level;
	        this.userInfo.core = userInfo.core;
	        this.userInfo.member = userInfo.member;
	        this.userInfo.loginAccountId = userInfo.loginAccountId;
	
	        this.userInfo.birthday = userInfo.birthday;
	        this.userInfo.badges = copyBadges(userInfo.badges);
	
	        this.userInfo.email = userInfo.email;
	        this.userInfo.emailVerify = userInfo.emailVerify;
	
	        this.userInfo.mobileVerify = userInfo.mobileVerify;
	
	        this.userInfo.headImage = userInfo.headImage;
	        this.userInfo.bigHeadImage = userInfo.bigHeadImage;
	        this.userInfo.registerTime = userInfo.registerTime;
	
	        this.userInfo.completePercent = userInfo.completePercent;
	        this.userInfo.coinCount = userInfo.coinCount;
	        this.userInfo.signinDays = userInfo.signinDays;                 // 连续签到天数
	        this.userInfo.isSignin = userInfo.isSignin;                    // 签到标识：0未签到，1已签到
	        this.userInfo.mobileSource = userInfo.mobileSource;             // 手机号来源
	        this.userInfo.province = userInfo.province;
	        this.userInfo.city = userInfo.city;
	        this.userInfo.memberId = userInfo.memberId;
	        this.userInfo.backgroundUrl = userInfo.backgroundUrl;
	        // Listeners receive the cached object, not the argument that was passed in.
	        notifyUserInfoChangeListener(this.userInfo);
		}
    }
}
