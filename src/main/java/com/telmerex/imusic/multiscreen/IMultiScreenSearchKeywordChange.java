/*
 * A single-method callback that hands a new search keyword to an implementer.
 */
package com.telmerex.imusic.multiscreen;

/**
 * 投屏搜索页的结果标签：搜索词变化时重新加载
 */
public interface IMultiScreenSearchKeywordChange {
    void searchKeywordChange(String keyword);
}
