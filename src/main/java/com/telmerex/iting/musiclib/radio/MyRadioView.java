/*
 * Shows recently played radio stations in a ListView. onCreateView registers with EventBus and
 * asks RadioManager for the list, which comes back as a RADIO_MY_RECENTLY message on
 * refreshHandler; that handler switches between the list and the empty view. A MyRadioEvent starts
 * the same reload from a background thread, and onDestroyView unregisters. Tapping a row converts
 * every station to a PlayModel, marks the tapped one as playing, and hands the whole list to
 * RadioManager.playFm.
 */
package com.telmerex.iting.musiclib.radio;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.RadioInfo;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电台页的"最近"：最近收听的电台列表，点击播放。有变化(MyRadioEvent)时重新加载
 */
public class MyRadioView extends BaseSkinFragment {
    private Context context;
    private ListView listView;
    private View emptyView;
    private ListAdapter adapter;
    private MusicPlayManager musicPlayManager;

    /**
     * Handler() binds to the looper of the thread that constructs this fragment, so results posted
     * here update views on that thread even when the load was started from the EventBus background
     * thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ignores other message codes, and messages that arrive before onCreateView has set
            // listView.
            if (msg.what != RadioManager.RADIO_MY_RECENTLY || listView == null) {
                return;
            }
            List<RadioInfo> list = (List<RadioInfo>) msg.obj;
            // A null or empty list clears the adapter and shows the empty view instead of the
            // list.
            if (list != null && list.size() > 0) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.setData(list);
            } else {
                adapter.setData(null);
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.radio_listen_history_layout, container, false);
        context = getActivity();
        musicPlayManager = MusicPlayManager.getInstance(context);
        emptyView = view.findViewById(R.id.home_song_nothing);
        listView = (ListView) view.findViewById(R.id.recent_listview);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        // Registered here and unregistered in onDestroyView. loadRecent comes after the views and
        // adapter are set because the handler uses them.
        EventBus.getDefault().register(this);
        loadRecent();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until onCreateView runs, since this hint can arrive before the view
        // exists; rows are redrawn when the page becomes visible.
        if (isVisibleToUser && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * BACKGROUND mode runs this off the main thread; loadRecent only starts the request, and the
     * result comes back through refreshHandler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MyRadioEvent event) {
        if (event != null) {
            loadRecent();
        }
    }

    private void loadRecent() {
        // Exceptions from RadioManager are only logged, leaving the current list as it is.
        try {
            RadioManager.getInstance(context).getMyRadioList(false, refreshHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    class ListAdapter extends BaseAdapter {
        private List<RadioInfo> items;

        public void setData(List<RadioInfo> list) {
            this.items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; BaseAdapter does not declare stable ids, so ListView does
            // not rely on it.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            // Reuses convertView only when it carries this adapter's ViewHolder tag; otherwise a
            // new row is inflated.
            if (v == null || !(v.getTag() instanceof ViewHolder)) {
                v = LayoutInflater.from(context).inflate(R.layout.radio_item, null);
                holder = new ViewHolder();
                holder.title = (TextView) v.findViewById(R.id.txtfm);
                holder.playCount = (TextView) v.findViewById(R.id.fm_listen);
                holder.cover = (IMSimpleDraweeView) v.findViewById(R.id.fm_img);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            PlayModel playModel = DataConverter.radioInfo2PlayModel((RadioInfo) getItem(position));
            if (playModel != null) {
                holder.title.setText(playModel.musicName);
                int count = playModel.playCount;
                // Counts above 10000 are shown in units of 万 using integer division: 25600 becomes
                // "2万", and 10000 itself stays "10000".
                holder.playCount.setText(count > 10000 ? (count / 10000) + "万" : count + "");
                if (!TextUtils.isEmpty(playModel.singerPic)) {
                    // The cover URL goes through AppUtils.setUrlDomainProxy before loading, and
                    // the image load is tied to this fragment.
                    ImageLoaderUtils.load(MyRadioView.this, holder.cover, AppUtils.setUrlDomainProxy(playModel.singerPic));
                } else {
                    // Without a picture the cover is cleared, so a recycled row does not keep an
                    // old image.
                    holder.cover.setImageURI((Uri) null);
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps rejected by EventHelper.isRubbish (key "radio_item_click", window
                        // 800) are ignored, as are taps when the play manager is missing.
                        if (EventHelper.isRubbish(context, "radio_item_click", 800L) || musicPlayManager == null) {
                            return;
                        }
                        List<PlayModel> playModels = new ArrayList<>();
                        // Builds the queue from every row in order, with only the tapped position
                        // flagged isPlaying, so playFm receives the whole list with the tapped
                        // entry marked.
                        for (int i = 0; i < getCount(); i++) {
                            PlayModel model = DataConverter.radioInfo2PlayModel((RadioInfo) getItem(i));
                            model.isPlaying = i == position;
                            playModels.add(model);
                        }
                        RadioManager.playFm(context, musicPlayManager, playModels);
                    }
                });
            }
            return v;
        }

        class ViewHolder {
            TextView title;
            TextView playCount;
            IMSimpleDraweeView cover;
        }
    }
}
