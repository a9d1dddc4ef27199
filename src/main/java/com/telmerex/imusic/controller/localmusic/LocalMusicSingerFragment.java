/*
 * Shows the device's local music grouped by artist in a list, with a pinyin index view beside it.
 * Each load calls MusicInfoManager.getArtistList with artistLoadHandler, whose messages carry the
 * artist list in obj. The handler stores that list, builds a new adapter over it and passes the
 * pinyin spellings of the names to the index view. Loads run when the view is created, the first
 * time the fragment becomes visible, and on every musicDataChanged call. Tapping a row opens
 * another fragment with that artist's songs through the host activity, which is cast to
 * BaseActivity.
 */
package com.telmerex.imusic.controller.localmusic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.Pinyin4JUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.ILocalFragmentBase;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.model.MusicInfoManager.Artist;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.view.PinyinNavigate;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicSingerFragment extends BaseSkinFragment implements ILocalFragmentBase {
    private ListView singerListView;
    private PinyinNavigate pinyinNavigate;
    private ArtistListAdapter adapter;
    private List<Artist> artists;
    private Context context;

    /**
     * Caches a row's two text views in the row's tag, so a recycled row needs no findViewById
     * lookups.
     */
    class ViewHolder {
        TextView nameView;
        TextView numView;
    }

    /**
     * Holds its own reference to the list it was given; a reload replaces the whole adapter rather
     * than updating this one.
     */
    class ArtistListAdapter extends BaseAdapter {
        private List<Artist> artists;
        private Context context;

        public ArtistListAdapter(Context context, List<Artist> artists){
            this.context = context;
            this.artists = artists;
        }

        @Override
        public int getCount() {
            // A null list gives a count of 0, so the ListView requests no rows and getItem and
            // getView never reach the null list.
            int count = 0;
            if (artists != null) {
                count = artists.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return artists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Artist artist = artists.get(position);
            View view = convertView;
            ViewHolder holder = null;
            // A null convertView means a fresh row, so the holder is created and tagged here; a
            // recycled row always carries a holder from this branch.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.singer_item, null);
                holder = new ViewHolder();
                bindHolderViews(view, holder);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }
            holder.nameView.setText(artist.name);
            // Shows the artist's song count with the 首 suffix, so an artist with 12 songs reads
            // "12首".
            holder.numView.setText(artist.musicInfoList.size() + "首");
            return view;
        }

        void bindHolderViews(View view, ViewHolder holder) {
            holder.nameView = (TextView)view.findViewById(R.id.name);
            holder.numView = (TextView)view.findViewById(R.id.num);
        }
    }

    private Handler artistLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message with no list is ignored. If the view does not exist yet, the list is
            // stored but no adapter or index is built until a later load.
            if (msg.obj != null) {
                artists = (List<MusicInfoManager.Artist>)msg.obj;
                if (singerListView != null) {
                    adapter = new ArtistListAdapter(getActivity(), artists);
                    singerListView.setAdapter(adapter);
                    bindPinyinNavigate();
                }
            }
        }
    };

    @Override
    public void musicDataChanged() {
        loadArtists();
    }

    /**
     * Lets the visible-hint path load only once, although onCreateView and musicDataChanged still
     * load each time.
     */
    private boolean dataLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the click handler, which casts it to BaseActivity to add the next fragment.
        this.context = getActivity();
        View view = inflater.inflate(R.layout.local_music_singer, null);
        initViews(view);
        loadArtists();
        setItemClickListener();
        return view;
    }

    private void initViews(View view) {
        singerListView = (ListView)view.findViewById(R.id.local_song_listview);
        pinyinNavigate = (PinyinNavigate)view.findViewById(R.id.pinyin_nav);
        // A transparent selector removes the list's default press highlight.
        singerListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void bindPinyinNavigate() {
        // Spellings are added in the same order as artists, so index i in the navigation view
        // refers to row i in the list.
        List<String> pinyins = new ArrayList<String>();
        if (artists != null) {
            for (Artist artist : artists) {
                pinyins.add(Pinyin4JUtil.converterToSpell(artist.name));
            }

            if (pinyinNavigate != null && singerListView != null) {
                pinyinNavigate.setListViewAndPinyin(singerListView, pinyins);
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            super.setUserVisibleHint(isVisibleToUser);
            // This can run before onCreateView. In that case the handler only stores the list, and
            // the view's own load displays it later.
            if (isVisibleToUser && !dataLoaded) {
                loadArtists();
                dataLoaded = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setItemClickListener(){
        singerListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // The new fragment gets the tapped artist's name and song list before it is
                    // added.
                    LocalMusicOtherSongFragment fragment = new LocalMusicOtherSongFragment();
                    // The row position matches the artists list because the adapter is built
                    // from that same list.
                    Artist artist = artists.get(position);
                    fragment.setName(artist.name);
                    fragment.setList(artist.musicInfoList);
                    ((BaseActivity)context).addFragment(fragment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each call rebuilds the adapter and the pinyin index once the handler receives the result.
     */
    void loadArtists() {
        // 查询艺术家
        MusicInfoManager.getArtistList(getActivity(), false, artistLoadHandler);
    }
}
