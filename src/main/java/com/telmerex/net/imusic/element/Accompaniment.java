/*
 * Holds one accompaniment track's ids, names, URLs, counts, lyric and size as plain public fields.
 * Serializable lets instances go through Java serialization, and toString builds a one-line dump
 * of every field.
 */
package com.telmerex.net.imusic.element;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class Accompaniment implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long song_id;
    public String song_name;
    public String singer_name;
    public String pic_url;
    public String song_url;
    public String url;
    public long listen_count;
    public String lyric;
    public String size;
    public String song_sign_code_url;
    public long quku_songid;

    @Override
    public String toString() {
        // When a patch is reported for toString, its string is returned instead of the one built
        // below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17777, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17777, new Class[0], String.class);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Accompaniment{");
        builder.append("song_id=").append(song_id);
        builder.append(", song_name=").append(song_name);
        builder.append(", singer_name=").append(singer_name);
        builder.append(", pic_url=").append(pic_url);
        // From here on, values are wrapped in single quotes, listen_count included, while song_id
        // and quku_songid are not; a null song_url prints as song_url='null'.
        builder.append(", song_url=").append("'" + song_url + "'");
        builder.append(", url=").append("'" + url + "'");
        builder.append(", listen_count=").append("'" + listen_count + "'");
        builder.append(", lyric=").append("'" + lyric + "'");
        builder.append(", size=").append("'" + size + "'");
        builder.append(", song_sign_code_url=").append("'" + song_sign_code_url + "'");
        builder.append(", quku_songid=").append(quku_songid);
        builder.append("}");
        return builder.toString();
    }
}
