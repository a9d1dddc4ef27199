package com.telmerex.imusic.cache.db.entity;

import com.telmerex.imusic.cache.db.EntityBase;

/**
 * One cached value: a response text or a file path, under a unique key.
 */
public class CacheEntity extends EntityBase {
    public String cacheKey;
    public String cacheValue;
    /** System.currentTimeMillis() when the value was saved. */
    public long cacheTime;
    public int cacheType;
    public Long cacheValueSize;
    public String cacheVerifyCheck;
    /** Time after which the value is stale; 0 for none. */
    public long deadline;
}
