/*
 * Gives audiobook search-result adapters their own base type while taking every behaviour from
 * SearchResultBaseAdapter; the constructor only passes the context on.
 */
package com.telmerex.imusic.o2ting.search.resultadapterts;

import android.content.Context;

import com.telmerex.imusic.controller.search.resultadapters.SearchResultBaseAdapter;

/**
 * 氧气听书搜索结果列表的基类，同音乐搜索结果的SearchResultBaseAdapter
 */
public abstract class YQSearchResultBaseAdapter<T> extends SearchResultBaseAdapter<T> {

    public YQSearchResultBaseAdapter(Context context) {
        super(context);
    }
}
