package com.telmerex.globalLibrary.database;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;

/**
 * Bookkeeping row: the version each table was created with.
 */
@Table(name = "exist_table_info")
public class TableInfo {
    @Column(autoincrement = true)
    public int id;

    @Column
    public String table_name;

    @Column
    public int table_version;
}
