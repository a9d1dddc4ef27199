/*
 * Describes a song kept as a table row, holding its identifiers, URLs, lyric, local file path and
 * timing fields. state marks it as STATE_NOTFINISH or STATE_FINISH. The class has no behavior
 * beyond toString, which prints every column for logs.
 */
package com.telmerex.imusic.model;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Table
public class KSongMusic {
    /**
     * Patch hook that PatchProxy consults before toString runs; a supported patch replaces its
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Marked autoincrement for the database layer.
     */
    @Column(autoincrement = true)
    public int id;

    @Column
    public long quku_songid;

    @Column
    public int isdecode;

    @Column
    public long decodetime;

    @Column
    public long song_id;

    @Column
    public String song_name;

    @Column
    public String singer_name;

    @Column
    public String pic_url;

    @Column
    public String song_url;

    @Column
    public String url;

    @Column
    public String song_sign_code_url;

    @Column
    public long listen_count;

    @Column
    public long kSongtime;

    @Column
    public String lyric;

    /**
     * Kept as a String, unlike the numeric fields around it, so toString prints it in quotes.
     */
    @Column
    public String size;

    @Column
    public long downloadtime;
    // 文件保存的路径
    @Column
    public String localFilePath;

    // / 歌曲下载唱歌状态
    @Column
    public int state = STATE_NOTFINISH;
    /**
     * State values; new instances start at STATE_NOTFINISH through the field initializer above,
     * which may name these constants before their declaration because they are compile-time static
     * constants.
     */
    public static final int STATE_NOTFINISH = 0;
    public static final int STATE_FINISH = 1;

    @Override
    public String toString() {
        StringBuffer strbuf = new StringBuffer();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10094, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10094, new Class[0], String.class);
        }
        // String fields are wrapped in single quotes and numbers are not, so a null song_name
        // prints as 'null' while a zero id prints as 0.
        strbuf.append("KSongMusic{");
        strbuf.append("id=");
        strbuf.append(id);
        strbuf.append(", quku_songid=");
        strbuf.append(quku_songid);
        strbuf.append(", isdecode=");
        strbuf.append(isdecode);
        strbuf.append(", decodetime=");
        strbuf.append(decodetime);
        strbuf.append(", song_id=");
        strbuf.append(song_id);
        strbuf.append(", song_name='");
        strbuf.append(song_name);
        strbuf.append('\'');
        strbuf.append(", singer_name='");
        strbuf.append(singer_name);
        strbuf.append('\'');
        strbuf.append(", pic_url='");
        strbuf.append(pic_url);
        strbuf.append('\'');
        strbuf.append(", song_url='");
        strbuf.append(song_url);
        strbuf.append('\'');
        strbuf.append(", url='");
        strbuf.append(url);
        strbuf.append('\'');
        strbuf.append(", song_sign_code_url='");
        strbuf.append(song_sign_code_url);
        strbuf.append('\'');
        strbuf.append(", listen_count=");
        strbuf.append(listen_count);
        strbuf.append(", kSongtime=");
        strbuf.append(kSongtime);
        strbuf.append(", lyric='");
        strbuf.append(lyric);
        strbuf.append('\'');
        strbuf.append(", size='");
        strbuf.append(size);
        strbuf.append('\'');
        strbuf.append(", downloadtime=");
        strbuf.append(downloadtime);
        strbuf.append(", localFilePath='");
        strbuf.append(localFilePath);
        strbuf.append('\'');
        strbuf.append(", state=");
        strbuf.append(state);
        strbuf.append('}');
        return strbuf.toString();
    }
}
