/*
 * Base adapter for search results: it registers with the play and favourite managers when built
 * and redraws when change() is called. On a row click it builds a play queue from every Ring in
 * the list and plays it. Subclasses draw the rows.
 */
package com.telmerex.imusic.o2ting.search.resultadapterts;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.imusic.element.Ring;

import java.util.ArrayList;
import java.util.List;

public abstract  class YQSearchListAdapter extends YQSearchResultBaseAdapter implements FavoriteManager.OnFavoriteChangeListener, MusicPlayManager.PlayModelChangeListener{
    protected DownloadManager dlManager;
    protected FavoriteManager favManager;
    protected MusicPlayManager playManager;
    private List<PlayModel> playModel;
    public YQSearchListAdapter(Context context) {
        super(context);
        playManager = MusicPlayManager.getInstance(context);
        playModel = new ArrayList<PlayModel>();
        favManager = FavoriteManager.getInstance(context);
        dlManager = DownloadManager.getInstance();
        MusicPlayManager.getInstance(context).addPlayModelChangeListener(this);
        FavoriteManager.getInstance(context).setOnFavouriteChangeListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The queue is rebuilt on each click, and only Ring items go in; the clicked one is
        // flagged by position == i. For example, items [Ring, other, Ring] clicked at position 2
        // give a queue of 2 whose second entry is flagged.
        playModel.clear();
        for (int i = 0; i < getCount(); i++) {
            Object obj = getItem(i);
            if (obj instanceof Ring) {
                Ring ring = (Ring)obj;
                playModel.add(DataConverter.RingToPlayModule(ring, 0, (position == i) ? true : false));
            }
        }
        notifyDataSetChanged();
        // A list with no Ring items plays nothing and leaves the last player unchanged.
        if(playModel.size()>0){
            playManager.play(playModel);
            AppUtils.setLastPlayer(getContext(),100);
        }
    }

    @Override
    public void playModelChange(PlayModel module) {

    }

    @Override
    public void change() {
        notifyDataSetChanged();
    }
}
