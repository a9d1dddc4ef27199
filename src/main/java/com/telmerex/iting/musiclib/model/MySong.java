/*
 * Holds one song's catalogue and playback metadata together with m_qqlist, a list of per-quality
 * stream entries, and picks the stream link for playback in getUrl. getUrl reads the current
 * network type and the user's listening-quality setting, maps the quality name to a numeric type,
 * and returns the first list entry of that type.
 */
package com.telmerex.iting.musiclib.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.net.imusic.element.ResBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MySong extends ResBase implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String singer_pic_url;
    public long content_id;
    public String song_name;
    public String singer_name;
    public String isRadioSong;

    public int singer_id;
    public int song_id;
    public String mv_url;
    public int favorite_count;
    public String play_time;
    public int mv_tag;
    public int subscribe_tag;
    public int surpass_tag;
    public int sq_tag;
    public int hq_tag;
    public int listen_subscribe_tag;
    public int listen_count;
    public int overdueFlag;
    public int crFlag;
    public String popular;
    public List<QQlist> m_qqlist;
    public int size = 0;
    /**
     * 标识是否是在线歌曲添加的“我喜欢的”
     */
    public boolean isFavOnline = false;

    public MySong() {
        // The list starts empty rather than null, but the field is public and can be replaced, so
        // getUrl still checks it for null.
        m_qqlist = new ArrayList<>();
    }

    public String getUrl(Context ctx) {
        // When a Robust patch is registered in changeQuickRedirect, the call is handed to the
        // patch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, 14363, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect, false, 14363, new Class[]{Context.class}, String.class);
        }
        if (m_qqlist != null && m_qqlist.size() > 0) {
            String netName;
            // Wi-Fi and 4G share the quality setting read with true; any other connection reads
            // the setting with false.
            if ("wifi".equals(NetworkUtil.getNetworkType(ctx)) || NetworkUtil.is4GConnectivity(ctx)) {
                netName = SettingManager.getInstance().getListenQualityName(ctx, true);
            } else {//非wifi且非4G
                netName = SettingManager.getInstance().getListenQualityName(ctx, false);
            }
            // Names map to types 1 to 5; an unrecognised name keeps type 1. For example, "高品质"
            // (high quality) gives 3, and the first entry with type 3 supplies the link.
            int type = 1;
            if ("流畅".equals(netName)) {
                type = 1;
            } else if ("标准".equals(netName)) {
                type = 2;
            } else if ("高品质".equals(netName)) {
                type = 3;
            } else if ("超高品质".equals(netName)) {
                type = 4;
            } else if ("无损音质".equals(netName)) {
                type = 5;
            }
            for (QQlist p : m_qqlist) {
                if (p.type == type) {
                    return p.url;
                }
            }
        }
        // An empty string comes back when the list is null or empty, or when no entry has the
        // chosen type. For example, type 3 asked of a list holding only types 1 and 2 returns "".
        return "";
    }

    ////////////////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
