/*
 * Lists favourited shows of resType 85 and plays them. load asks the favourites command for up to
 * 200 rows of page 1, reads each resList entry of the raw reply into a ResBase, maps it to a
 * ShowModel and hands the list to showItems. A click plays every listed show, starting at the
 * clicked one. Editing opens ShowEditFragment on the same items with this fragment as target, and
 * the list is fetched again on each onResume and whenever updateCount is called.
 */
package com.telmerex.imusic.controller.fragment;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetFavoriteList;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.ShowModel;
import com.telmerex.net.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 - 节目：收藏的秀场节目（resType 85），点击播放，编辑进入ShowEditFragment取消收藏
 */
public class CollectShowsFragement extends CollectListFragment<ShowModel> {
    public static final int RES_TYPE_SHOW = 85;

    @Override
    protected String emptyText() {
        return "还没有收藏的节目";
    }

    @Override
    protected CharSequence title(ShowModel item) {
        return item.title;
    }

    @Override
    protected CharSequence subtitle(ShowModel item) {
        return item.desc;
    }

    @Override
    protected void load() {
        CmdGetFavoriteList cmd = new CmdGetFavoriteList();
        cmd.request.resType = RES_TYPE_SHOW;
        cmd.request.pageNum = 1;
        cmd.request.maxRows = 200;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object obj) {
                // The reply's resList is read here: ResBase.getResFromJSON makes no element of a show.
                List<ShowModel> shows = new ArrayList<ShowModel>();
                // A JSONException stops parsing, but the shows parsed before it are still shown; a
                // reply without resList gives an empty list.
                try {
                    JSONArray list = JSONUtil.getJSONArray(new JSONObject(getNetCommand().getResData()), "resList");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        ResBase res = new ResBase();
                        res.fromJSON(list.getJSONObject(i));
                        ShowModel show = toShow(res);
                        // toShow copies no url, so it is taken straight from the same JSON entry.
                        show.url = JSONUtil.getString(list.getJSONObject(i), "url", null);
                        shows.add(show);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showItems(shows);
            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        // The whole list is converted in order, so position indexes the same show in playList and
        // items, and the clicked entry is flagged isPlaying before the list goes to the player.
        List<PlayModel> playList = new ArrayList<PlayModel>();
        for (ShowModel show : items) {
            playList.add(DataConverter.showModel2PlayModel(show));
        }
        playList.get(position).isPlaying = true;
        MusicPlayManager.getInstance(context).play(playList);
        AppUtils.setLastPlayer(context, 100);
    }

    @Override
    protected boolean hasEdit() {
        return true;
    }

    @Override
    protected void onEdit() {
        ShowEditFragment fragment = new ShowEditFragment();
        fragment.setData(items, 2);
        fragment.setTargetFragment(this, 0);
        ((BaseActivity) context).addFragment(fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current whenever the page comes back into view.
        refresh();
    }

    /**
     * ShowEditFragment取消收藏后刷新（列表与它共用）
     */
    public void updateCount() {
        refresh();
    }

    private static ShowModel toShow(ResBase res) {
        ShowModel show = new ShowModel();
        show.showId = res.resId;
        show.resType = res.resType;
        show.title = res.resName;
        show.desc = res.resDesc;
        // Shows without pictures keep cover unset.
        if (res.picture != null && res.picture.size() > 0) {
            show.cover = res.picture.get(0).bigImage;
        }
        return show;
    }
}
