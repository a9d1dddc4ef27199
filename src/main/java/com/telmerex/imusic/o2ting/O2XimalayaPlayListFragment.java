/*
 * Shows the shared MusicPlayManager's play queue as a list built in code, marks the entry that
 * matches the manager's current play model, and plays whichever row is tapped. createView reads
 * the "type" argument, builds the ListView, binds an adapter over the manager's play list, then
 * registers a play-model listener that redraws the rows whenever the playing item changes.
 * onDestroyView unregisters that listener. A tap saves the play model, records the last player
 * when type is 12 or 111, and starts playback at the tapped position.
 */
package com.telmerex.imusic.o2ting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.util.List;

public class O2XimalayaPlayListFragment extends BaseFragment{

    private Context mContext;
    private MusicPlayManager mPlayerManager;
    private ListView mListView;
    private O2tingPlayListAdapter adapter;
    /**
     * Read from the "type" argument in createView. Only the values 12 and 111 make a tap record a
     * last player.
     */
    private int type;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("播放列表");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        mContext=getActivity();
        try {
            // The order is required: initData needs mListView from initUI, and initEvent needs
            // mPlayerManager from initData. Any exception ends the chain and is only printed, so
            // the returned view can be null or have no adapter.
            type = getArguments().getInt("type");
            initUI();
            initData();
            initEvent();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The bare ListView is the fragment's entire view.
        return mListView;
    }
    /**
     * Kept in a field so that onDestroyView can unregister this exact instance.
     */
    private   MusicPlayManager.PlayModelChangeListener musicChangeListener ;
    private void initEvent() {
        musicChangeListener= new MusicPlayManager.PlayModelChangeListener() {
            @Override
            public void playModelChange(PlayModel new_music) {
                // Redraws every visible row so that the playing marker moves to the new current
                // item.
                adapter.notifyDataSetChanged();
            }
        };
        // If getInstance returned null, this call throws, and the exception is caught in
        // createView.
        mPlayerManager.addPlayModelChangeListener(musicChangeListener);
    }
    private void initUI() {
        mListView = new ListView(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);
        mListView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mListView.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(R.color.home_line_color)));
        // The divider colour comes from the skin manager when the view is built, and the divider
        // is 1 pixel high.
        mListView.setDividerHeight(1);

    }
    private void initData() {
        mPlayerManager = MusicPlayManager.getInstance(mContext);
        if (mPlayerManager != null) {
            // The adapter is built only when a manager exists. Otherwise the list stays empty and
            // has no adapter.
            adapter=new O2tingPlayListAdapter(mContext, mPlayerManager.getPlayList());
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView(){
        if(mListView !=null)
        {
            mListView =null;
        }
        if(adapter !=null){
            adapter=null;
        }
        if(mPlayerManager !=null){
            // Unregistering before dropping the reference stops the manager from calling
            // notifyDataSetChanged on this adapter after the view is gone.
            mPlayerManager.removePlayModelChangeListener(musicChangeListener);
            mPlayerManager =null;
        }
        super.onDestroyView();
    }

    private class O2tingPlayListAdapter extends BaseAdapter {

        private List<PlayModel> playModelList;
        private Context  context;

        public O2tingPlayListAdapter(Context context,List<PlayModel> playModelList) {
            this.context=context;
            this.playModelList=playModelList;
        }

        @Override
        public int getCount( ) {
            // A null list counts as empty, so getView is never asked for a row.
            return playModelList == null ? 0:playModelList.size();
        }

        @Override
        public Object getItem(int position){
            return playModelList == null ? null:playModelList.get(position);
        }

        @Override
        public long getItemId( int position ) {
            // The position serves as the id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view. Its views are cached
                // in a ViewHolder on the tag so later binds skip findViewById.
                convertView= LayoutInflater.from(context).inflate(R.layout.ximalaya_playlist_item, null, false);
                vh = new ViewHolder();

                vh.songName = (TextView) convertView.findViewById(R.id.ximalaya_playlist_item_songname);
                vh.playingView=(View)convertView.findViewById(R.id.ximalaya_playlist_item_status);
                convertView.setTag(vh);
            }
            else{
                vh = (ViewHolder) convertView.getTag();
            }
            // Safe to index because getCount is nonzero only when the list is non-null.
            PlayModel playModel = playModelList.get(position);
            if(playModel != null){
                //歌名
                vh.songName.setText(playModel.musicName);
            }
            /*播放状态显示*/
            if(mPlayerManager != null && mPlayerManager.getPlayModel() != null
                    && playModel != null && playModel.equals(mPlayerManager.getPlayModel())){
                vh.playingView.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                vh.playingView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so the song names stay
                // aligned whether or not a row is playing.
                vh.playingView.setVisibility(View.INVISIBLE);
            }

            // A fresh listener is set on every bind and captures this bind's position, so a
            // recycled view always plays the entry it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPlayerManager !=null){
                        // The play model is saved before playback is switched.
                        mPlayerManager.savePlayModel(context);
                        //记录上次使用的播放器
                        if(type ==12)
                        {
                            AppUtils.setLastPlayer(context,12);
                        }
                        if(type ==111)
                        {
                            AppUtils.setLastPlayer(context,111);
                        }
                        mPlayerManager.play(position);
                        // Redraws the rows so the marker reaches the tapped row even before the
                        // manager's change listener fires.
                        O2tingPlayListAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {

            private TextView songName;
            private View playingView;
        }
    }
}
