/*
 * Lists the user's favourited play lists and albums, fetched through PlayListManager and delivered
 * as a message to the handler, which passes the list on to showItems. load registers this fragment
 * as a play-list change listener and a favourite change listener, then asks for the list. Either
 * notification calls change(), which asks again, so edits made on other pages show up here.
 * onDestroyView removes both listeners, and a click opens the item's play-list page.
 */
package com.telmerex.imusic.controller.fragment;

import android.os.Handler;
import android.os.Message;

import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.imusic.element.ResBase;

import java.util.List;

/**
 * 我的收藏 - 歌单：收藏的歌单、专辑，点击打开详情
 */
public class CollectPlayListFragment extends CollectListFragment<ResBase> implements PlayListManager.OnPlayListChangeListener {

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only PLAYLIST_FAV replies are handled, and an obj that is not a List reaches
            // showItems as null.
            if (msg.what == PlayListManager.PLAYLIST_FAV) {
                showItems(msg.obj instanceof List ? (List<ResBase>) msg.obj : null);
            }
        }
    };

    @Override
    protected String emptyText() {
        return "还没有收藏的歌单";
    }

    @Override
    protected CharSequence title(ResBase item) {
        return item.resName;
    }

    @Override
    protected CharSequence subtitle(ResBase item) {
        return item.resDesc;
    }

    /** A play list or album favourited or removed elsewhere (its page, the player) shows here too. */
    private final FavoriteManager.OnFavoriteChangeListener favouriteChangeListener = new FavoriteManager.OnFavoriteChangeListener() {
        @Override
        public void change() {
            CollectPlayListFragment.this.change();
        }
    };

    @Override
    protected void load() {
        PlayListManager.getInstacne(context).setOnPlayListChangeListener(this);
        FavoriteManager.getInstance(context).setOnFavouriteChangeListener(favouriteChangeListener);
        PlayListManager.getInstacne(context).getAllFavPlayList(handler);
    }

    @Override
    protected void onItemClick(int position) {
        ResBase res = items.get(position);
        String pic = null;
        // The first picture's large image is the cover; with no pictures pic stays null.
        if (res.picture != null && res.picture.size() > 0) {
            pic = res.picture.get(0).bigImage;
        }
        CommonData.runToPlayList(context, res.resId, res.resName, res.resDesc, pic, res.parentPath);
    }

    @Override
    public void onDestroyView() {
        PlayListManager.getInstacne(context).removePlayListChangeListener(this);
        FavoriteManager.getInstance(context).removeFavoriteChangeListener(favouriteChangeListener);
        super.onDestroyView();
    }

    @Override
    public void change() {
        PlayListManager.getInstacne(context).getAllFavPlayList(handler);
    }
}
