/*
 * Table row for a ring: name, file path, singer, resource id and type, keyed by an
 * auto-incremented id.
 */
package com.telmerex.imusic.model;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;

@Table
public class Ring {
    @Column
    public String musicName;
    @Column
    public String path;
    @Column
    public String songerName;
    @Column
    public long resID;
    @Column
    public int type;
    /**
     * Local database key, separate from resID.
     */
    @Column(autoincrement = true)
    public int id;

    @Override
    public String toString() {
        return "Ring [musicName=" + musicName + ", path=" + path + ", songerName=" + songerName + ", resID=" + resID
                + ", type=" + type + ", id=" + id + "]";
    }

}
