/*
 * Holds a song's listing data and picks a playback URL from its quality variants based on the
 * current connection. getUrl asks NetworkUtil for the connection type, maps it to a numeric
 * quality type, and returns the url of the first m_qqlist entry with that type.
 */
package com.telmerex.net.imusic.element;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.telmerex.net.util.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MySong extends ResBase implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long content_id;
    public int song_id;
    public int listen_count;
    public String song_name;
    public String singer_name;
    public int singer_id;
    public String play_time;
    public String singer_pic_url;
    public int size = 0;
    public String url;
    public int favorite_count;   //歌曲收藏数
    public boolean isLoading;
    public boolean isPlaying;
    public boolean isFavOnline = false;
    public int mv_tag;
    public String mv_url;
    public int sq_tag;
    public int hq_tag;
    public int surpass_tag;
    public String isRadioSong;
    /**
     * Starts as an empty list; getUrl still checks for null because the field is public and can be
     * replaced.
     */
    public List<QQ_url_list> m_qqlist = new ArrayList<QQ_url_list>();



    /**
     * Returns "" when the list is null or empty, or when no entry has the chosen type.
     */
    public String getUrl(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17279, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17279, new Class[]{Context.class}, String.class);
        }else {
            if (m_qqlist != null && m_qqlist.size() > 0) {
                String sqFormat = "高品质";
                // Example: when NetworkUtil reports "wifi" or a 4G connection, the label becomes
                // 标准, so type is 2 and the first entry with type 2 is returned. On any other
                // connection it stays 高品质, giving type 3.
                if ("wifi".equals(NetworkUtil.getNetworkType(context))
                        || NetworkUtil.is4GConnectivity(context)) {
                    sqFormat = "标准";
                }
                int type = 1; //type 1 流畅   2 标准  3 高品质  4 超高品质
                if ("流畅".equals(sqFormat)) {
                    type = 1;
                } else if ("标准".equals(sqFormat)) {
                    type = 2;
                } else if ("高品质".equals(sqFormat)) {
                    type = 3;
                } else if ("超高品质".equals(sqFormat)) {
                    type = 4;
                }
                // The first match wins, so an earlier entry with the same type hides any later
                // one.
                for (QQ_url_list file : m_qqlist) {
                    if (file.type == type) {
                        return file.url;
                    }
                }
            }
            return "";
        }
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
