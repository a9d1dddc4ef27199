/*
 * Serializable record of one follow notification for a user, whose identity is its memberId alone.
 * Two notices with the same memberId compare equal and hash alike, even when nickname, time or
 * unread state differ.
 */
package com.telmerex.iting.musiclib.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 用户关注消息实体载体
 */
public class UserFollowNotifyBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long uniqueId;
    public String memberId;
    public String nickname;
    public String picUrl;
    public String createdTime;
    public int unread;
    public boolean isBlacklist;


    @Override
    public boolean  equals(Object obj){
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 14364, new Class[]{Object.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 14364, new Class[]{Object.class}, boolean.class);
        }
        // TextUtils.equals is null-safe, so two beans that both have a null memberId are equal.
        if(obj instanceof UserFollowNotifyBean && TextUtils.equals(((UserFollowNotifyBean)obj).memberId,memberId)){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Matches equals: a null memberId hashes to 0, and otherwise the member id's own hash is
        // used.
        return memberId == null ? 0 : memberId.hashCode();
    }
}
