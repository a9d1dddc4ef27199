/*
 * Shows the user's recent radio listening history as a list that is filled asynchronously.
 * RadioManager.getMyRadioList posts its result to a Handler, and that Handler chooses between the
 * list and an empty placeholder. refreshHandler renders the fetched list, capped at 50 entries,
 * while clearHandler uses the same fetch to get the entries to delete and then asks for a refresh.
 * A MyRadioEvent on the EventBus reloads the history, and tapping a row turns every shown entry
 * into a PlayModel and starts playback at that row.
 */
package com.telmerex.imusic.controller.fragment;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.RadioInfo;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.iting.musiclib.radio.MyRadioEvent;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListenHistoryTabRadioFragment extends BaseSkinFragment {

    private ListView listView;
    /**
     * Set from getActivity() in onCreateView and used as the Context for managers, toasts, dialogs
     * and inflation, so it is null until the view has been created.
     */
    private Context activity;
    private View emptyView;
    private ListAdapter adapter;
    private MusicPlayManager musicPlayManager;
    private boolean loading = true;
    /**
     * Starts true, so clearHistory refuses to clear until a refresh has delivered a non-empty
     * list.
     */
    private boolean empty = true;

    /**
     * Handles only message code 1, which carries the current history list; it deletes exactly
     * those entries and then requests a new fetch routed to refreshHandler so the screen reflects
     * the deletion. A null or empty list does nothing and shows no toast.
     */
    private Handler clearHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<RadioInfo> list = (List<RadioInfo>) msg.obj;
                    if (list != null && list.size() > 0) {
                        RadioManager.getInstance(activity).deleteRecent(list);
                        RadioManager.getInstance(activity).getMyRadioList(false, refreshHandler);
                        AppUtils.showToast(activity, "清空最近成功");
                    }
                    break;
            }
        }
    };

    /**
     * Applies a fetched history list to the UI on message code 1, switching between the list and
     * the placeholder view and recording the result in empty.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loading = false;
                    List<RadioInfo> list = (List<RadioInfo>) msg.obj;
                    if (list != null && list.size() > 0) {
                        empty = false;
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        List<RadioInfo> tmpList = new ArrayList<>();
                        // Longer lists are cut to their first 50 items in a new list; for example,
                        // 120 entries show only indices 0 to 49, while 50 or fewer are passed
                        // through unchanged.
                        if (list.size() > 50) {
                            for (int i = 0; i < 50; i++) {
                                tmpList.add(list.get(i));
                            }
                            adapter.setData(tmpList);
                        } else {
                            adapter.setData(list);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A null or empty result marks the history as empty, which makes
                        // clearHistory show a toast instead of the confirmation dialog.
                        empty = true;
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible, the SDK HTTP configuration is set again if it is missing
        // or if more than 2*60*60*1000 = 7,200,000 ms have passed since
        // NetworkManager.iTingServer_authorizetime, but only when AppUtil.isITingApp accepts the
        // context.
        if (isVisibleToUser) {
            try {
                if (AppUtil.isITingApp(activity)) {
                    if (CommonRequest.getInstanse().getHttpConfig() == null || System.currentTimeMillis() - NetworkManager.iTingServer_authorizetime > 2 * 60 * 60 * 1000) {
                        //喜马拉雅授权
                        AppUtils.setXimalayaHttpConfig(activity);
                    }
                }
                if (!MusicPlayManager.XIMALAYA_INIT_XMPLAYER) {
                    MusicPlayManager.XIMALAYA_INIT_XMPLAYER = true;
                }
                // The adapter is null if visibility is reported before onCreateView; otherwise
                // rows are redrawn so the playing indicator matches the current radio.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.radio_listen_history_layout, container, false);
        // activity must be assigned before initViews, because initViews passes it to
        // MusicPlayManager.getInstance; registering before loadHistory means a MyRadioEvent posted
        // during the first fetch also triggers a reload.
        activity = getActivity();
        EventBus.getDefault().register(this);
        initViews(view);
        initData();
        loadHistory();
        return view;
    }

    private void initViews(View view) {
        emptyView = view.findViewById(R.id.home_song_nothing);
        listView = (ListView) view.findViewById(R.id.recent_listview);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);

        musicPlayManager = MusicPlayManager.getInstance(activity);
    }

    private void initData() {

    }

    /**
     * Runs on an EventBus background thread; it only hands refreshHandler to RadioManager, and
     * that Handler was created during fragment construction, so the UI updates run on that
     * thread's looper.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MyRadioEvent event){
        if(event != null){
            try {
                loadHistory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the history with the false flag and routes the result to refreshHandler; exceptions
     * from the request are logged and ignored.
     */
    private void loadHistory() {
        try {
            RadioManager.getInstance(activity).getMyRadioList(false, refreshHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in onCreateView, so each recreated view registers once and
        // unregisters once.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called from outside the fragment. It builds a confirmation dialog from
     * remove_musicinfo_dialog, hiding the checkbox and its description so only the question text
     * remains.
     */
    public void clearHistory() {
        if (empty) {
            AppUtils.showToast(activity, "暂无历史记录可删除");
        } else {
            View dialog = View.inflate(activity, R.layout.remove_musicinfo_dialog, null);
            dialog.findViewById(R.id.remove_musicinfo_dialog_checkbox).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.remove_musicinfo_dialog_content)).setText("确定需要清空收音机历史记录？");
            dialog.findViewById(R.id.remove_musicinfo_dialog_checkbox_desc).setVisibility(View.GONE);
            DialogManager.showDialog(activity, "提示", dialog, "确定", new DialogManager.IClickListener() {
                @Override
                public boolean click(Dialog dialog, View view) {
                    // On confirm, the current list is fetched into clearHandler, which performs
                    // the deletion; the list is hidden and the placeholder shown right away,
                    // without waiting for that result.
                    String progressDialog = DialogManager.showProgressDialog(activity,
                            "正在删除中...", null);
                    RadioManager.getInstance(activity).getMyRadioList(false, clearHandler);
                    if (progressDialog != null) {
                        DialogManager.closeDialog(progressDialog);
                    }
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    return true;
                }
            }, "取消", null, null);
        }
    }

    /**
     * Adapter over the history rows; setData stores the given list reference as it is and
     * refreshes the ListView.
     */
    class ListAdapter extends BaseAdapter {
        private List<RadioInfo> items;

        public ListAdapter() {
        }

        public void setData(List<RadioInfo> list) {
            this.items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, and getItem then returns null.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches the row's child views and tints local_playing_view with the theme's primary
         * colour once per inflated row; the tag lets recycled rows skip the lookups.
         */
        private ViewHolder createViewHolder(View v) {
            ViewHolder holder = new ViewHolder();
            holder.title = (TextView) v.findViewById(R.id.txtfm);
            holder.playCount = (TextView) v.findViewById(R.id.fm_listen);
            holder.cover = (IMSimpleDraweeView) v.findViewById(R.id.fm_img);
            holder.playingIcon = (ImageView) v.findViewById(R.id.music_playingicon);
            holder.local_playing_view = v.findViewById(R.id.local_playing_view);
            holder.local_playing_view.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            v.setTag(holder);
            return holder;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final RadioInfo radioInfo = (RadioInfo) getItem(position);
            View v = convertView;
            try {
                ViewHolder holder;

                if (v == null) {
                    v = LayoutInflater.from(activity).inflate(R.layout.radio_item, null);
                    holder = createViewHolder(v);
                } else {
                    Object tag = v.getTag();
                    // A recycled view without a holder tag is discarded and a fresh row is
                    // inflated, so the cast below only ever sees a ViewHolder.
                    if (tag == null) {
                        v = LayoutInflater.from(activity).inflate(R.layout.radio_item, null);
                        holder = createViewHolder(v);
                    } else {
                        holder = (ViewHolder) tag;
                    }
                }
                PlayModel playModel = DataConverter.radioInfo2PlayModel(radioInfo);
                // If the conversion returns null, the row is returned without binding or a click
                // listener.
                if (playModel != null) {
                    if (!TextUtils.isEmpty(playModel.musicName)) {
                        holder.title.setText(playModel.musicName);
                    } else {
                        holder.title.setText("");
                    }
                    int count = playModel.playCount;
                    // Counts above 10000 are shown in units of 万 using integer division: 25,800
                    // becomes 2 and shows "2万", while exactly 10000 stays "10000".
                    if (count > 10000) {
                        count = count / 10000;
                        holder.playCount.setText(count + "万");
                    } else {
                        holder.playCount.setText(count + "");
                    }
                    // The cover URL goes through AppUtils.setUrlDomainProxy before loading;
                    // without a picture the image is cleared, so a recycled row does not keep an
                    // old cover.
                    if (!TextUtils.isEmpty(playModel.singerPic)) {
                        String singerPic = AppUtils.setUrlDomainProxy(playModel.singerPic);
                        ImageLoaderUtils.load(ListenHistoryTabRadioFragment.this, holder.cover, singerPic);
                    } else {
                        holder.cover.setImageURI((Uri) null);
                    }

                    // The highlight shows only when RadioManager.currRadio has the same musicUrl
                    // as this row and the last-player value is 122; otherwise the view is
                    // INVISIBLE, which keeps its layout space.
                    if (RadioManager.currRadio != null && TextUtils.equals(RadioManager.currRadio.musicUrl, playModel.musicUrl) && AppUtils.getLastPlayer(activity) == 122) {
                        holder.local_playing_view.setVisibility(View.VISIBLE);
                    } else {
                        holder.local_playing_view.setVisibility(View.INVISIBLE);
                    }
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns early when EventHelper.isRubbish reports this click for the
                            // key radio_item_click with an 800 ms window.
                            if (EventHelper.isRubbish(activity, "radio_item_click", 800L)) return;
                            if (musicPlayManager == null) return;
                            // The playlist is every row the adapter holds (at most 50), converted
                            // again, with isPlaying set on exactly one entry, the tapped position;
                            // playFm receives the whole list.
                            List<PlayModel> playModels = new ArrayList<>();
                            for (int i = 0; i < getCount(); i++) {
                                playModels.add(DataConverter.radioInfo2PlayModel((RadioInfo) getItem(i)));
                                playModels.get(i).isPlaying = false;
                                if (i == position) {
                                    playModels.get(i).isPlaying = true;
                                }
                            }
                            RadioManager.playFm(activity, musicPlayManager, playModels);
                        }
                    });
                }
                return v;
            } catch (Exception e) {
                e.printStackTrace();
                return v;
            }
        }

        /**
         * Per-row view cache stored in the row's tag by createViewHolder.
         */
        class ViewHolder {
            TextView title;
            TextView playCount;
            IMSimpleDraweeView cover;
            ImageView playingIcon;
            public View local_playing_view;
        }

    }
}
