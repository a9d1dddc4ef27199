/*
 * Shows the Ximalaya listening history as a list, with a title-bar action that clears it, random
 * play and edit entries through onClick, and rows that start playback when tapped. Loading runs on
 * a new thread that asks RadioManager for the history and passes it historyHandler. handleMessage
 * copies msg.obj into historyList, which the adapter then shares by reference, and switches
 * between the list and the empty view. A ListenHistoryService listener reloads on history changes
 * and a MusicPlayManager listener records each newly playing model; both are registered in
 * createView after the views exist and removed in onDestroyView.
 */
package com.telmerex.imusic.ximalaya;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.fragment.MusicEditFragment;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.telmerex.net.util.FileUtil;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class XimalayaListenHistoryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Robust hook field; most methods below first ask PatchProxy whether a patch is registered for
     * them, and if so hand the call to it and skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView countText;
    private Context context;
    /**
     * Single list instance that is cleared and refilled in place, never reassigned, so the
     * adapter, which receives it through setData, always sees the current contents.
     */
    private List<PlayModel> historyList = new ArrayList<PlayModel>();
    private ListView listView;
    private MusicListAdapter adapter;
    private View rootView;
    /**
     * Starts true so that clearing before any successful load only shows a toast; set false when a
     * load returns rows and true again on an empty load or after clearing.
     */
    private boolean isEmpty = true;
    private View emptyView;
    private View contentLayout;
    private TextView historyTextView;
    /**
     * Suffix of the shared-preferences key that getView reads for the reverse flag, so with 0 the
     * key is "isReverse0".
     */
    private long reverseSortKey = 0;
    /**
     * Upper bound for the countdown numbering in getView; with 5 and position 0 the row shows "5".
     */
    private long totalCount = 0;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // Patch guard: when it dispatches, the title and clear action below are not set up here.
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 13742, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 13742, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        titleBar.setTitle("最近播放");
        // Clearing is wrapped so that a failure while building the confirm dialog is logged
        // instead of propagating out of the menu callback.
        titleBar.addIcon("清空", new MenuItem.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem menuItem) {
                if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, 13729, new Class[]{MenuItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, 13729, new Class[]{MenuItem.class}, Void.TYPE);
                    return;
                }
                try {
                    clearHistory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 13743, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 13743, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The activity is kept as context because the listeners, the dialogs and the cast in
        // openEditFragment all use it later.
        context = getActivity();
        try {
            rootView = inflater.inflate(R.layout.local_music_song, null);
            // initViews must run before loadHistory, because the handler that receives the loaded
            // rows writes into emptyView, contentLayout and the adapter.
            initViews();
            loadHistory();
            // Listeners are added only after the first load is started; onDestroyView removes the
            // same two objects, so they must stay the same field instances.
            ListenHistoryService.getInstance(context).setOnListenHistoryChangeListener(historyChangeListener);
            MusicPlayManager.getInstance(context).addPlayModelChangeListener(playModelChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure during setup, no view is returned and the listeners after the failing
            // step stay unregistered.
            return null;
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13744, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13744, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // adapter is only non-null after initViews, so this skips the reload when the
                // visibility hint arrives before createView has built the views.
                if (adapter != null) {
                    loadHistory();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13745, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Refreshes the song count each time the fragment resumes, from whatever historyList holds
        // at that moment.
        updateCount();
    }

    public void updateCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13746, new Class[0], Void.TYPE);
        } else if (countText != null) {
            // Formats the count with the 首 suffix, for example 12 entries give "(12首)"; nothing
            // happens while countText is null.
            countText.setText("(" + historyList.size() + "首)");
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13747, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13747, new Class[0], Void.TYPE);
            return;
        }
        if (rootView != null) {
            historyTextView = (TextView) rootView.findViewById(R.id.listener_history_text);
            // Hidden until refreshCacheIndicator decides, after a non-empty load, whether every
            // song is cached.
            historyTextView.setVisibility(View.GONE);
            emptyView = rootView.findViewById(R.id.home_song_nothing);
            contentLayout = rootView.findViewById(R.id.home_song_listview_layout);
            listView = (ListView) rootView.findViewById(R.id.local_song_listview);
            // A transparent selector removes the default press highlight of the list rows.
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            View dragListView = rootView.findViewById(R.id.pinyin_nav);
            // The pinyin side navigation of the shared layout has no use for history and is
            // hidden.
            dragListView.setVisibility(View.GONE);

            // The adapter starts with its own empty list; it is switched to historyList on the
            // first load that returns rows.
            adapter = new MusicListAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    //播放歌曲变化时加入收听历史
    MusicPlayManager.PlayModelChangeListener playModelChangeListener = new MusicPlayManager.PlayModelChangeListener() {
        @Override
        public void playModelChange(PlayModel playModel) {
            if (PatchProxy.isSupport(new Object[]{playModel}, this, changeQuickRedirect, false, 13730, new Class[]{PlayModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playModel}, this, changeQuickRedirect, false, 13730, new Class[]{PlayModel.class}, Void.TYPE);
                return;
            }
            // Each non-null model that starts playing is handed to the history service; if the
            // service then reports the change through historyChangeListener, the list reloads.
            if (playModel != null) {
                ListenHistoryService.getInstance(context).syncAddListenHistory(playModel, null);
            }
        }
    };

    //收听历史变化时重新加载
    ListenHistoryService.OnListenHistoryChangeListener historyChangeListener = new ListenHistoryService.OnListenHistoryChangeListener() {
        @Override
        public void change() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13731, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13731, new Class[0], Void.TYPE);
            } else {
                // Reloads the whole list on a background thread rather than patching historyList
                // in place.
                loadHistory();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13748, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13748, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Both actions need at least one history entry, so an empty list only shows a warning
        // toast.
        if (historyList.size() < 1) {
            AppUtils.showToastWarn(context, "无数据");
            return;
        }
        int id = v.getId();
        if (id == R.id.random_textview) {
            // Records the random-play source before starting, then plays a copy so that later
            // reloads, which clear historyList, leave the list given to the player unchanged.
            AppUtils.setLastPlayer(context, 100);
            List<PlayModel> randomlist = new ArrayList<PlayModel>();
            if (historyList != null && historyList.size() > 0) {
                randomlist.addAll(historyList);
            }
            MusicPlayManager.getInstance(context).playRandom(randomlist);
        } else if (id == R.id.edit) {// 编辑
            openEditFragment();
        }
    }

    private void openEditFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13749, new Class[0], Void.TYPE);
            return;
        }
        try {
            MusicEditFragment editFragment = new MusicEditFragment();
            // Passes the live historyList, not a copy, together with the mode value 1; setting
            // this fragment as target lets the edit fragment reach it through getTargetFragment.
            editFragment.setData(historyList, 1);
            editFragment.setTargetFragment(XimalayaListenHistoryFragment.this, 0);
            ((IMusicMainActivity) context).addFragment(editFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置item的监听
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 13732, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 13732, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            try {
                // Moves the tapped model to the front before playing, so with [A, B, C, D] a tap
                // on position 2 gives [C, A, B, D] and C plays first.
                PlayModel playModel = historyList.get(position);
                playModel.isPlaying = true;
                historyList.remove(position);
                historyList.add(0, playModel);
                // A fresh copy goes to the player so that clearing or reloading historyList later
                // does not change the player's queue.
                List<PlayModel> playList = new ArrayList<PlayModel>();
                if (historyList != null && historyList.size() > 0) {
                    playList.addAll(historyList);
                }
                MusicPlayManager.getInstance(getActivity()).play(playList);//设置服务的播放列表
                AppUtils.setLastPlayer(context, 111);
                // Because the adapter shares historyList, this redraws the reordered rows and the
                // playing marker.
                adapter.notifyDataSetChanged();
                // The event uses the position the model had before it was moved to the front.
                CountlyAgent.onEvent(getActivity(), "activity_played_list", playModel.musicName + "_" + position + "_" + "XiMaLaYa");//数据统计
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //加载数据
    private void loadHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13750, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13750, new Class[0], Void.TYPE);
            return;
        }
        // The history is fetched off the UI thread; the result is expected back through
        // historyHandler, whose handleMessage updates the views.
        new Thread() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13733, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13733, new Class[0], Void.TYPE);
                    return;
                }
                super.run();
                RadioManager.getInstance(getActivity()).getXIMALAYAHistory(historyHandler);
            }
        }.start();
    }

    // 设置Model
    private Handler historyHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs the fragment,
        // so handleMessage runs there and may touch views.
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 13734, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 13734, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            try {
                // msg.obj is expected to be a List of PlayModel; a null or empty list takes the
                // empty branch.
                List<PlayModel> localHistoryList = (List<PlayModel>) msg.obj;
                // Cleared in place in both branches so the adapter's shared reference stays valid.
                historyList.clear();
                if (localHistoryList != null && localHistoryList.size() > 0) {
                    isEmpty = false;
                    emptyView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    historyList.addAll(localHistoryList);
                    // After this call the adapter's items and historyList are the same object.
                    adapter.setData(historyList);
                    adapter.notifyDataSetChanged();
                    // Run after the new rows are in historyList, since it scans that list.
                    refreshCacheIndicator();
                } else {
                    isEmpty = true;
                    contentLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 刷新缓存标记
     */
    private void refreshCacheIndicator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13751, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13751, new Class[0], Void.TYPE);
            return;
        }
        // With no rows there is nothing to check and the indicator keeps its current visibility.
        if (historyList.size() < 1)
            return;

        // Non-zero musicType entries count as satisfied; a type-0 entry counts only if its cache
        // file exists, and the first missing one stops the scan with false.
        boolean isResult = false;
        for (PlayModel model : historyList) {
            if (model.musicType != 0) {
                isResult = true;
                continue;
            }
            // The cache path is built from the model and the music cache directory for this
            // context.
            String savePath = FileUtils.getMusicCachePath(model, FileUtils.getMusicCachePath(context));
            isResult = FileUtil.fileExists(savePath);
            if (!isResult) {
                break;
            }
        }

        // Example: [type 1, type 0 cached] ends true and shows the text; [type 0 not cached, type
        // 1] breaks at the first entry and hides it.
        if (isResult) {
            historyTextView.setVisibility(View.VISIBLE);
        } else {
            historyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {//解绑监听事件
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13752, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // Removes the exact listener objects added in createView, so they stop calling loadHistory
        // and the history service after the view is gone.
        ListenHistoryService.getInstance(context).removeListenHistoryChangeListener(historyChangeListener);
        MusicPlayManager.getInstance(context).removePlayModelChangeListener(playModelChangeListener);
    }


    public void clearHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13753, new Class[0], Void.TYPE);
        } else if (isEmpty) {
            AppUtils.showToast(context, "暂无历史记录可删除");
        } else {
            // Reuses the remove-song dialog layout, hiding its checkbox and checkbox text so only
            // the confirm question remains.
            View view = View.inflate(context, R.layout.remove_musicinfo_dialog, null);

            CheckBox chkClear = (CheckBox) view.findViewById(R.id.remove_musicinfo_dialog_checkbox);
            chkClear.setVisibility(View.GONE);

            TextView desc = (TextView) view.findViewById(R.id.remove_musicinfo_dialog_content);
            desc.setText("确定需要清空喜马拉雅历史记录？");
            TextView checkboxDesc = (TextView) view.findViewById(R.id.remove_musicinfo_dialog_checkbox_desc);
            checkboxDesc.setVisibility(View.GONE);


            // Shows a confirm and a cancel button; only the confirm button has a click listener.
            DialogManager.showDialog(context, "提示",
                    view, "确定",
                    new DialogManager.IClickListener() {
                        @Override
                        public boolean click(Dialog dialog, View v) {
                            if (PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 13735, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 13735, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                            }
                            // The returned name identifies the progress dialog so that it can be
                            // closed by name below.
                            String progressName = DialogManager.showProgressDialog(context, "正在删除中...", null);
                            try {
                                // Clears the stored history, then reads it back synchronously by
                                // passing a null handler and using the return value.
                                RadioManager.getInstance(getActivity()).clearXIMALAYAHistory();
                                List<PlayModel> remainingList = RadioManager.getInstance(getActivity()).getXIMALAYAHistory(null);
                                historyList.clear();
                                if (remainingList != null) {
                                    // Whatever the store still returns is copied into the shared
                                    // list, but the view switches to the empty layout anyway.
                                    historyList.addAll(remainingList);
                                }
                                // isEmpty is set true unconditionally, so a second clear shows the
                                // toast rather than the dialog.
                                isEmpty = true;
                                if (progressName != null) {
                                    DialogManager.closeDialog(progressName);
                                }
                                // Works through the shared list because clearing is only reachable
                                // after a non-empty load made historyList the adapter's items.
                                adapter.notifyDataSetChanged();
                                contentLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    },
                    "取消", null, null);
        }
    }

    /**
     * Row adapter that either shows one loading row or binds one PlayModel per row, marking the
     * model that is currently playing.
     */
    class MusicListAdapter extends BaseAdapter {
        public class ViewHolder {
            TextView titleText;
            public TextView txtsong;
            public TextView txtsinger;
            public TextView txtorder;
            public RelativeLayout relcon;
            View playingView;
            public TextView txt_song_time;
            IMSimpleDraweeView singerImage;
        }

        /**
         * Initially the adapter's own list; setData replaces it with the caller's list without
         * copying, and setLoading clears whatever list it holds at that moment.
         */
        private List<Object> items = new ArrayList<Object>();
        private Context context;
        /**
         * While true, getView ignores items and returns a loading row for every position.
         */
        private boolean loading = false;

        public MusicListAdapter(Context context) {
            this.context = context;
        }

        public void setLoading() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13736, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13736, new Class[0], Void.TYPE);
                return;
            }
            // After setData, items is historyList, so this clear also empties the fragment's list.
            items.clear();

            // One placeholder entry makes getCount return 1, so exactly one loading row is drawn.
            items.add(new Integer(1));
            loading = true;
            notifyDataSetChanged();
        }

        public void isShowLoading(boolean flag) {
            loading = flag;
        }

        /**
         * Takes the list by reference and leaves loading mode; a null list makes getCount return
         * 0.
         */
        public void setData(List data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 13737, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 13737, new Class[]{List.class}, Void.TYPE);
                return;
            }
            try {
                items = data;
                loading = false;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13738, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13738, new Class[0], Integer.TYPE)).intValue();
            }
            // A null items list counts as empty instead of failing.
            return items == null ? 0 : items.size();
        }

        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13739, new Class[]{Integer.TYPE}, Object.class)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 13739, new Class[]{Integer.TYPE}, Object.class);
            }
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, 13740, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, 13740, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            if (loading) {
                View viewLoading = LayoutInflater.from(context).inflate(R.layout.radio_history_item, null);
                // The tag marks this view as a loading row so that getView can detect it when it
                // comes back for reuse.
                viewLoading.setTag(new Integer(-110));
                return viewLoading;
            } else {
                final ViewHolder holder;
                View myView;
                boolean isNewView = false;
                Object tag = null;
                if (view != null) {
                    tag = view.getTag();
                }

                // a recycled loading view carries no ViewHolder and must be replaced
                if (tag instanceof Integer && ((Integer) tag).intValue() == -110) {
                    // Forces a fresh inflate, since the recycled view's tag is an Integer and
                    // casting it to ViewHolder would fail.
                    isNewView = true;
                }

                // Read before any view work, so a position outside items throws here, outside the
                // try block below.
                Object item = items.get(position);
                if (view == null || isNewView) {
                    holder = new ViewHolder();
                    myView = LayoutInflater.from(context).inflate(R.layout.radio_history_item, parent, false);
                    // bindHolder fills the holder and sets it as the view's tag.
                    bindHolder(myView, holder);
                    holder.titleText = (TextView) myView.findViewById(R.id.txtsong);
                    holder.txtsong = (TextView) myView.findViewById(R.id.txtsong);
                    holder.txtsinger = (TextView) myView.findViewById(R.id.txtsinger);
                    holder.txtorder = (TextView) myView.findViewById(R.id.txtorder);
                    holder.relcon = (RelativeLayout) myView.findViewById(R.id.relcon);
                    holder.playingView = myView.findViewById(R.id.local_playing_view);
                    holder.playingView.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    holder.txt_song_time = (TextView) myView.findViewById(R.id.txt_song_time);
                    // The play-count icon comes from the skin manager and is given explicit
                    // bounds, which setCompoundDrawables needs in order to draw it.
                    Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.ximalaya_play_count);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.txt_song_time.setCompoundDrawables(drawable, null, null, null);
                    holder.txt_song_time.setCompoundDrawablePadding(ViewUtil.dip2px(context, 4));
                    holder.singerImage = (IMSimpleDraweeView) myView.findViewById(R.id.singer_img);
                    myView.setTag(holder);
                } else {
                    myView = view;
                    // A reused row keeps its holder in the tag, so no lookups are repeated.
                    holder = (ViewHolder) myView.getTag();
                }

                // Read once per row to decide whether this row gets the playing marker.
                PlayModel playingModel = MusicPlayManager.getInstance(context)
                        .getPlayModel();
                final PlayModel currentModel = (PlayModel) item;
                try {
                    ImageLoaderUtils.load(XimalayaListenHistoryFragment.this,holder.singerImage, currentModel.singerPic);

                    holder.titleText.setText(currentModel.musicName);
                    holder.txtsinger.setText(currentModel.songerName);
                    holder.txt_song_time.setText("播放次数：" + currentModel.playCount);
                    // Counts up to 10000 are shown as they are; larger counts are divided by 10000
                    // and followed by 万.
                    if (currentModel.playCount <= 10000) {
                        holder.txt_song_time.setText("" + currentModel.playCount);
                    } else {
                        holder.txt_song_time.setText(currentModel.playCount / 10000 + "万");
                    }
                    try {
                        // A positive duration makes the count text visible.
                        if (currentModel.duration > 0) {
                            holder.txt_song_time.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With the reverse flag set, rows are numbered from the top, so position 0
                    // shows "1".
                    if (context.getSharedPreferences("mXimalaya", Context.MODE_PRIVATE).getBoolean("isReverse" + reverseSortKey, false)) {
                        holder.txtorder.setVisibility(View.VISIBLE);
                        holder.txtorder.setText(String.valueOf(position + 1));
                        holder.txtorder.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
                    } else if (totalCount > position) {
                        holder.txtorder.setVisibility(View.VISIBLE);
                        holder.txtorder.setText(String.valueOf(totalCount - position));
                        holder.txtorder.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
                    }

                    // The marker uses INVISIBLE rather than GONE, so the row layout keeps the same
                    // space whether or not it is playing.
                    if (playingModel != null && playingModel.equals(currentModel)) {
                        holder.playingView.setVisibility(View.VISIBLE);
                    } else {
                        holder.playingView.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return myView;
            }
        }

        /**
         * Looks up every row view, tints the playing marker with the theme's primary colour and
         * stores the holder as the view's tag.
         */
        void bindHolder(View view, XimalayaListenHistoryFragment.MusicListAdapter.ViewHolder holder) {
            if (PatchProxy.isSupport(new Object[]{view, holder}, this, changeQuickRedirect, false, 13741, new Class[]{View.class, XimalayaListenHistoryFragment.MusicListAdapter.ViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, holder}, this, changeQuickRedirect, false, 13741, new Class[]{View.class, XimalayaListenHistoryFragment.MusicListAdapter.ViewHolder.class}, Void.TYPE);
                return;
            }
            holder.titleText = (TextView) view.findViewById(R.id.txtsong);
            holder.txtsong = (TextView) view.findViewById(R.id.txtsong);
            holder.txtsinger = (TextView) view.findViewById(R.id.txtsinger);
            holder.txtorder = (TextView) view.findViewById(R.id.txtorder);
            holder.relcon = (RelativeLayout) view.findViewById(R.id.relcon);
            holder.playingView = view.findViewById(R.id.local_playing_view);
            holder.playingView.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            holder.txt_song_time = (TextView) view.findViewById(R.id.txt_song_time);
            holder.singerImage = (IMSimpleDraweeView) view.findViewById(R.id.singer_img);
            view.setTag(holder);
        }
    }
}
