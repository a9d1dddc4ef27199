/*
 * Table row for a skin: name, description, version, preview picture, file URL and size, skin id,
 * resource type, save path, and the progress columns state, percent and downloadSize.
 */
package com.telmerex.imusic.model;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;

@Table
public class SkinInfo {
    /**
     * Numbered 1 to 4; nothing here ties them to the state column.
     */
    public static final int STATE_START = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_END = 3;
    public static final int STATE_ERROR = 4;
    @Column
    public String desc;
    @Column
    public String fileUrl;
    @Column
    public String name;
    @Column
    public String version;
    @Column
    public String previewPic;
    @Column
    public int fileSize;
    @Column
    public int skinId;
    /**
     * Auto-incremented local key, separate from skinId.
     */
    @Column(autoincrement = true)
    public int id;
    @Column
    public String savePath;
    @Column
    public int state;
    @Column
    public int percent;
    @Column
    public long downloadSize;
    @Column
    public int resType;

    /**
     * Leaves out savePath, state, percent, downloadSize and resType.
     */
    @Override
    public String toString() {
        return "SkinInfo [desc=" + desc + ", fileUrl=" + fileUrl + ", name=" + name + ", version=" + version
                + ", previewPic=" + previewPic + ", fileSize=" + fileSize + ", skinId=" + skinId + ", id=" + id + "]";
    }
}
