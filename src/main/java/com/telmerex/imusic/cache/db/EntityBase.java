package com.telmerex.imusic.cache.db;

/**
 * Base of the rows kept in the "cache" database. id is the row id; it is above 0 once the row
 * has been stored and read back.
 */
public class EntityBase {
    public long id = 0;
}
