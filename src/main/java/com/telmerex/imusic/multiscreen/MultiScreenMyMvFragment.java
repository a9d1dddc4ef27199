/*
 * Reuses the MultiScreenMySongFragment favorites flow for resource type 6, with MV rows that show
 * a remove button.
 */
package com.telmerex.imusic.multiscreen;

import android.content.Context;

/**
 * 投屏首页的"我的MV"标签：用户收藏的投屏MV，其余同"我的音乐"
 */
public class MultiScreenMyMvFragment extends MultiScreenMySongFragment {

    @Override
    protected int getResType() {
        return 6;
    }

    @Override
    protected MultiScreenResBaseAdapter createAdapter(Context context) {
        return new MultiScreenMVAdapter(context, true);
    }
}
