/*
 * Loads a radio listening history from RadioManager on a worker thread and shows it in a ListView,
 * switching between the list layout and an empty view. The worker passes historyHandler to
 * getXIMALAYAHistory, and the handler copies the delivered list into historyList. The adapter then
 * holds that same list object, so a reorder on tap or a clear in clearHistory shows up after
 * notifyDataSetChanged. Two listeners registered in onCreateView and removed in onDestroyView link
 * the tab to other services: a new play model is recorded in ListenHistoryService, and a history
 * change triggers another load. Each method first asks PatchProxy whether a redirect is registered
 * on changeQuickRedirect and, if one is, dispatches to it instead of running its own body.
 */
package com.telmerex.imusic.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.telmerex.net.util.FileUtil;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ListenHistoryTabXimalayaFragment extends BaseSkinFragment implements View.OnClickListener {
    /**
     * Static redirect slot read by the PatchProxy.isSupport check at the top of each method of
     * this class; each nested class declares its own slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreateView before either listener is registered, so the listener callbacks can use
     * it.
     */
    private Context mContext;
    private MusicListAdapter adapter;
    private ListView listView;
    private View rootView;
    private TextView historyText;
    private TextView countText;

    /**
     * Single list instance that is never reassigned, only cleared and refilled; after the first
     * non-empty load the adapter's items field refers to this same object.
     */
    private List<PlayModel> historyList = new ArrayList<PlayModel>();
    /**
     * Starts true, so clearHistory refuses to open its dialog until a load has delivered at least
     * one item.
     */
    private boolean historyEmpty = true;
    /**
     * Appended to "isReverse" to form the preference key getView reads; at its initial 0 the key
     * is "isReverse0".
     */
    private long sortKeyId = 0;
    /**
     * In forward order, rows whose position is below this value show orderOffset - position; at
     * its initial 0 no row gets a number.
     */
    private long orderOffset = 0;

    /**
     * Records each new non-null play model into the listen history, which can then call
     * historyChangeListener and reload this tab.
     */
    MusicPlayManager.PlayModelChangeListener playModelChangeListener = new MusicPlayManager.PlayModelChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void playModelChange(PlayModel playModel) {
            if (PatchProxy.isSupport(new Object[]{playModel}, this, changeQuickRedirect, false, 3769, new Class[]{PlayModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playModel}, this, changeQuickRedirect, false, 3769, new Class[]{PlayModel.class}, Void.TYPE);
            } else if (playModel != null) {
                // A null callback is passed, so this listener does not wait for the add to finish.
                ListenHistoryService.getInstance(mContext).syncAddListenHistory(playModel, null);
            }
        }
    };

    /**
     * Reloads the whole list whenever ListenHistoryService reports a change.
     */
    ListenHistoryService.OnListenHistoryChangeListener historyChangeListener = new ListenHistoryService.OnListenHistoryChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void change() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3770, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3770, new Class[0], Void.TYPE);
            } else {
                loadHistory();
            }
        }
    };

    private View emptyView;
    private View listLayout;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3781, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3781, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (adapter != null) {
                    loadHistory();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3782, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3782, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Captured first because initViews, loadHistory and both service lookups below use
        // mContext.
        mContext = getActivity();
        try {
            // Inflated without a parent; the returned view is what the host attaches.
            rootView = inflater.inflate(R.layout.local_music_song, null);
            // Must run before loadHistory, because historyHandler writes to the adapter, emptyView
            // and listLayout that initViews sets up.
            initViews();
            loadHistory();
            // Registered here and removed in onDestroyView; keeping these two calls paired stops a
            // destroyed view from still getting callbacks.
            ListenHistoryService.getInstance(mContext).setOnListenHistoryChangeListener(historyChangeListener);
            MusicPlayManager.getInstance(mContext).addPlayModelChangeListener(playModelChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the view leaves the fragment with no view at all.
            return null;
        }
        return rootView;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3783, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3783, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();

        // Refreshes the count label on each resume, using whatever historyList holds at that
        // moment.
        updateCount();
    }

    public void updateCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3784, new Class[0], Void.TYPE);
            return;
        }
        if (countText != null) {
            // With 12 items the label reads "(12首)".
            countText.setText("(" + historyList.size() + "首)");
        }

    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3785, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3785, new Class[0], Void.TYPE);
            return;
        }
        // Every lookup below depends on the inflated root; without it the adapter stays null, and
        // setUserVisibleHint then skips reloading.
        if (rootView != null) {
            historyText = (TextView) rootView.findViewById(R.id.listener_history_text);
            // Hidden by default; updateCachedIndicator shows it once a non-empty list has loaded
            // and every musicType 0 item has a cache file.
            historyText.setVisibility(View.GONE);
            emptyView = rootView.findViewById(R.id.home_song_nothing);
            listLayout = rootView.findViewById(R.id.home_song_listview_layout);
            listView = (ListView) rootView.findViewById(R.id.local_song_listview);
            // A transparent selector removes the default pressed highlight from rows.
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            rootView.findViewById(R.id.pinyin_nav).setVisibility(View.GONE);

            adapter = new MusicListAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3786, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3786, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // This check comes before the id switch, so with an empty list neither the random action
        // nor the edit screen opens.
        if (historyList.size() < 1) {
            AppUtils.showToastWarn(mContext, "无数据");
            return;
        }
        int id = v.getId();
        if (id == R.id.random_textview) {
            // Sets the last-player marker to 100 for random play; a tap on a row sets 111 instead.
            AppUtils.setLastPlayer(mContext, 100);
            // Playback gets a copy, so later reorders of historyList do not change the queue that
            // was handed over.
            List<PlayModel> newPlayList = new ArrayList<PlayModel>();
            if (historyList != null && historyList.size() > 0) {
                newPlayList.addAll(historyList);
            }
            MusicPlayManager.getInstance(mContext).playRandom(newPlayList);
        } else if (id == R.id.edit) {
            openEditFragment();
        }
    }

    private void openEditFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3787, new Class[0], Void.TYPE);
            return;
        }
        // The cast needs the hosting activity to be an IMusicMainActivity; any other host throws
        // inside this try and the edit screen does not open.
        try {
            MusicEditFragment fragment = new MusicEditFragment();
            // Passes the live historyList rather than a copy, together with the mode value 1.
            fragment.setData(historyList, 1);
            // Makes this fragment the target, so the edit fragment can reach back to it.
            fragment.setTargetFragment(ListenHistoryTabXimalayaFragment.this, 0);
            ((IMusicMainActivity) mContext).addFragment(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3788, new Class[0], Void.TYPE);
            return;
        }
        // The history fetch runs off the caller's thread; its result comes back through
        // historyHandler rather than as a return value.
        new Thread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3772, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3772, new Class[0], Void.TYPE);
                    return;
                }
                super.run();
                RadioManager.getInstance(getActivity()).getXIMALAYAHistory(historyHandler);
            }
        }.start();
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment, and the view updates in handleMessage run there.
     */
    private Handler historyHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3773, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3773, new Class[]{Message.class}, Void.TYPE);
                return;
            }

            try {
                // msg.obj must carry a List of PlayModel; a null or empty list selects the empty
                // view.
                List result = (List) msg.obj;
                // Cleared before the branch, so each delivery replaces the previous list instead
                // of adding to it.
                historyList.clear();
                if (result != null && result.size() > 0) {
                    historyEmpty = false;
                    emptyView.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                    historyList.addAll(result);
                    // Hands the adapter this same list object; from now on, changes to historyList
                    // reach the adapter with no further setData call.
                    adapter.setData(historyList);
                    adapter.notifyDataSetChanged();

                    // Runs only after a non-empty load, so the label keeps its earlier visibility
                    // when the list comes back empty.
                    updateCachedIndicator();
                } else {
                    // In the empty case the adapter is not notified; the list layout is hidden
                    // instead.
                    historyEmpty = true;
                    listLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }

    };

    private void updateCachedIndicator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3789, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3789, new Class[0], Void.TYPE);
            return;
        }
        // With no items the label keeps its current visibility.
        if (historyList.size() < 1) return;
        boolean hasCached = false;
        // The result is true only if every item with musicType 0 has its cache file. Other types
        // count as present, and the first missing file stops the loop with false. For example,
        // [type 1, type 0 with no file] gives false, and [type 0 with file, type 2] gives true.
        for (PlayModel item : historyList) {
            if (item.musicType != 0) {
                hasCached = true;
                continue;
            }
            // The cache path is built from the item and the app's music cache directory, then
            // checked for an existing file.
            hasCached = FileUtil.fileExists(FileUtils.getMusicCachePath(item, FileUtils.getMusicCachePath(mContext)));
            if (!hasCached) break;
        }
        if (hasCached) {
            historyText.setVisibility(View.VISIBLE);
        } else {
            historyText.setVisibility(View.GONE);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3771, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3771, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            try {
                // Moves the tapped item to the front. Tapping position 2 in [A, B, C] gives [C, A,
                // B], and that order is played with C first.
                PlayModel playModel = historyList.get(position);
                playModel.isPlaying = true;
                historyList.remove(position);
                historyList.add(0, playModel);
                // The player gets a copy, so later edits to historyList do not change the queue.
                List<PlayModel> newPlayList = new ArrayList<PlayModel>();
                if (historyList != null && historyList.size() > 0) {
                    newPlayList.addAll(historyList);
                }
                MusicPlayManager.getInstance(getActivity()).play(newPlayList);
                AppUtils.setLastPlayer(mContext, 111);
                // Because the adapter shares historyList, this redraws the rows in their new
                // order.
                adapter.notifyDataSetChanged();
                // The reported position is the one tapped, before the move, e.g. "C_2_XiMaLaYa".
                CountlyAgent.onEvent(getActivity(), "activity_played_list", playModel.musicName + "_" + position + "_XiMaLaYa");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3790, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3790, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // Undoes the two registrations made in onCreateView; without this the services would keep
        // calling into a fragment whose view is gone.
        ListenHistoryService.getInstance(mContext).removeListenHistoryChangeListener(historyChangeListener);
        MusicPlayManager.getInstance(mContext).removePlayModelChangeListener(playModelChangeListener);
    }

    public void clearHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3791, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3791, new Class[0], Void.TYPE);
            return;
        }
        // Relies on the flag from the last load, so a list that has not loaded yet is treated as
        // empty.
        if (historyEmpty) {
            AppUtils.showToast(mContext, "暂无历史记录可删除");
            return;
        }

        View contentView = View.inflate(mContext, R.layout.remove_musicinfo_dialog, null);
        final CheckBox checkbox = (CheckBox) contentView.findViewById(R.id.remove_musicinfo_dialog_checkbox);
        // The shared removal dialog layout is reused, with its checkbox and its description
        // hidden, so only the question text is shown.
        checkbox.setVisibility(View.GONE);
        TextView content = (TextView) contentView.findViewById(R.id.remove_musicinfo_dialog_content);
        content.setText("确定需要清空喜马拉雅历史记录？");
        TextView checkbox_desc = (TextView) contentView.findViewById(R.id.remove_musicinfo_dialog_checkbox_desc);
        checkbox_desc.setVisibility(View.GONE);

        DialogManager.showDialog(mContext, "提示", contentView, "确定", new DialogManager.IClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean click(Dialog dialog, View contentView) {
                if (PatchProxy.isSupport(new Object[]{dialog, contentView}, this, changeQuickRedirect, false, 3774, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, contentView}, this, changeQuickRedirect, false, 3774, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                }

                // A progress dialog covers the clear, which runs on the thread that handles the
                // confirm click.
                String loadingDialogId = DialogManager.showProgressDialog(mContext, "正在删除中...", null);
                try {
                    RadioManager.getInstance(getActivity()).clearXIMALAYAHistory();
                    // With a null handler, the return value is used directly to refill the list
                    // after the clear.
                    List<PlayModel> remaining = RadioManager.getInstance(getActivity()).getXIMALAYAHistory(null);
                    historyList.clear();
                    if (remaining != null) {
                        historyList.addAll(remaining);
                    }
                    // Marked empty whatever the re-read returned, so another clearHistory shows
                    // the nothing-to-delete toast instead of the dialog.
                    historyEmpty = true;
                    if (loadingDialogId != null) {
                        DialogManager.closeDialog(loadingDialogId);
                    }
                    // The adapter shares historyList, so it now shows the refilled contents; the
                    // list layout is hidden below either way.
                    adapter.notifyDataSetChanged();
                    listLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }, "取消", null, null);
    }

    /**
     * Binds history rows and a loading placeholder mode to radio_history_item views, reading from
     * items, which after setData is the fragment's historyList.
     */
    class MusicListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;
        /**
         * While true, getView returns a bare placeholder row for every position and does not treat
         * items as PlayModels.
         */
        private boolean isLoading = false;

        public MusicListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the contents with a single Integer placeholder. If setData has already run,
         * items is the fragment's historyList, so this clear empties that list too.
         */
        public void setLoading() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3775, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3775, new Class[0], Void.TYPE);
                return;
            }
            items.clear();
            items.add(1);
            isLoading = true;
            notifyDataSetChanged();
        }

        public void isShowLoading(boolean isLoading) {
            // Changes the flag only; the caller must call notifyDataSetChanged for the list to
            // redraw.
            this.isLoading = isLoading;
        }

        /**
         * Starts as the adapter's own list and is replaced by reference in setData.
         */
        private List<Object> items = new ArrayList<Object>();

        public void setData(List items) {
            if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 3776, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 3776, new Class[]{List.class}, Void.TYPE);
                return;
            }
            try {
                // Keeps the caller's list object without copying it and leaves loading mode.
                this.items = items;

                isLoading = false;
                notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3777, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3777, new Class[0], Integer.TYPE)).intValue();
            }
            // Returns 0 when setData was given null.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3778, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3778, new Class[]{Integer.TYPE}, Object.class);
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3779, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3779, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // A fresh placeholder is inflated on every call, so loading rows are never recycled
            // from convertView.
            if (isLoading) {
                convertView = LayoutInflater.from(context).inflate(R.layout.radio_history_item, null);
                // -110 marks a loading placeholder view that must not be reused as an item view
                convertView.setTag(-110);
                return convertView;
            }
            ViewHolder holder;
            boolean isLoadingView = false;
            // A recycled view tagged -110 was a placeholder, so it has no ViewHolder and must be
            // replaced with a newly inflated row.
            if (convertView != null) {
                if (convertView.getTag() instanceof Integer) {
                    int tag = (Integer) convertView.getTag();
                    if (tag == -110) isLoadingView = true;
                }
            }
            Object item = items.get(position);

            if (convertView == null || isLoadingView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.radio_history_item, parent, false);
                initViewHolder(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Read on each bind to decide whether this row shows the playing indicator.
            PlayModel playModel = MusicPlayManager.getInstance(context).getPlayModel();
            PlayModel rModel = (PlayModel) item;
            holder.songName.setText(rModel.musicName);
            holder.txtsinger.setText(rModel.songerName);
            // These texts are set again inside the try below, and the play-count text is then
            // replaced by the short form.
            holder.txt_song_time.setText("播放次数：" + rModel.playCount);
            try {
                ImageLoaderUtils.load(ListenHistoryTabXimalayaFragment.this, holder.singerImage, rModel.singerPic);
                holder.songName.setText(rModel.musicName);
                holder.txtsinger.setText(rModel.songerName);
                holder.txt_song_time.setText("播放次数：" + rModel.playCount);
                // Counts up to 10000 show as is. Larger ones are divided by 10000 using integer
                // division and given the suffix, so 25000 shows "2万" and 10000 shows "10000".
                if (rModel.playCount <= 10000) {
                    holder.txt_song_time.setText(rModel.playCount + "");
                } else {
                    holder.txt_song_time.setText(rModel.playCount / 10000 + "万");
                }
                try {
                    // A positive duration only makes the count label visible; nothing here hides
                    // it again.
                    if (rModel.duration > 0) {
                        holder.txt_song_time.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reverse flag is read from the "mXimalaya" preferences on every row bind,
                // under the key "isReverse" followed by sortKeyId.
                SharedPreferences ximalayaPrefs = context.getSharedPreferences("mXimalaya", Context.MODE_PRIVATE);
                boolean isReverse = ximalayaPrefs.getBoolean("isReverse" + sortKeyId, false);
                if (isReverse) {
                    holder.txtorder.setVisibility(View.VISIBLE);
                    // In reverse mode rows are numbered from 1, so position 0 shows "1".
                    holder.txtorder.setText(String.valueOf(position + 1));
                    holder.txtorder.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
                } else {
                    // Counts down from orderOffset. With orderOffset 5, position 0 shows "5",
                    // position 4 shows "1", and position 5 gets no number set.
                    if (orderOffset > position) {
                        holder.txtorder.setVisibility(View.VISIBLE);
                        holder.txtorder.setText(String.valueOf(orderOffset - position));
                        holder.txtorder.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
                    }
                }

                // Compares with PlayModel.equals, so a model equal to the current one is marked as
                // playing even if it is a different object.
                if (playModel != null && playModel.equals(rModel)) {
                    holder.playingIndicator.setVisibility(View.VISIBLE);
                } else {
                    holder.playingIndicator.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Looks up every row view once per inflated layout and tags the view with the holder,
         * which getView reads back when the view is recycled.
         */
        void initViewHolder(View view, ViewHolder holder) {
            if (PatchProxy.isSupport(new Object[]{view, holder}, this, changeQuickRedirect, false, 3780, new Class[]{View.class, ViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, holder}, this, changeQuickRedirect, false, 3780, new Class[]{View.class, ViewHolder.class}, Void.TYPE);
                return;
            }
            holder.songName = ((TextView) view.findViewById(R.id.txtsong));
            // songName and txtsong are bound to the same txtsong view.
            holder.txtsong = ((TextView) view.findViewById(R.id.txtsong));
            holder.txtsinger = ((TextView) view.findViewById(R.id.txtsinger));
            holder.txtorder = ((TextView) view.findViewById(R.id.txtorder));
            holder.relcon = ((RelativeLayout) view.findViewById(R.id.relcon));
            holder.playingIndicator = view.findViewById(R.id.local_playing_view);
            // The indicator's background comes from the current theme's primary color when the
            // holder is built, so recycled rows keep the color from when they were created.
            holder.playingIndicator.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            holder.txt_song_time = ((TextView) view.findViewById(R.id.txt_song_time));
            holder.singerImage = (IMSimpleDraweeView) view.findViewById(R.id.singer_img);
            view.setTag(holder);
        }

        /**
         * Caches the row's child views so a recycled row does not search its view tree again.
         */
        public class ViewHolder {

            TextView songName;

            public TextView txtsong;

            public TextView txtsinger;

            public TextView txtorder;

            public RelativeLayout relcon;

            View playingIndicator;

            public TextView txt_song_time;

            IMSimpleDraweeView singerImage;
        }
    }

}
