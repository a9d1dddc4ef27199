/*
 * Shows the recently played list loaded from ListenHistoryService and lets the user play an entry,
 * shuffle the whole list, open batch editing, or clear the history. createView inflates the
 * layout, builds the list and its header row, asks the service for data with dataHandler as the
 * reply target, and registers a history-change listener and a play-model listener; onDestroyView
 * removes both again. dataHandler refills the shared dataList, hands that same list to
 * MusicListAdapter, switches between the list and the empty view, and refreshes the song count.
 * Most methods start with a PatchProxy guard that can redirect the call and skip the body below
 * it.
 */
package com.telmerex.imusic.o2ting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.util.FileUtil;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that uses the title bar and is itself the click listener for the header's shuffle and
 * edit buttons; onClick tells the two apart by view id.
 */
public class O2tingListenHistoryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to every PatchProxy guard in this class; each nested anonymous class declares its own
     * field of the same name for its own guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MusicListAdapter adapter;
    private Context context;
    private ListView listView;
    private View listviewLayout;
    private View mView;
    private View nothing;
    private TextView playRandom;
    private ImageView musicEdit;
    private TextView songCount;
    private TextView cacheText;
    /**
     * The list behind the screen: after dataHandler passes it to the adapter, both hold the same
     * list object, so removals in delHistoryBatch and reordering on item click show up in the rows
     * after notifyDataSetChanged.
     */
    private List<PlayModel> dataList = new ArrayList<>();

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // When isSupport reports a redirect for this method's id, accessDispatch runs it and the
        // body is skipped; the same pattern opens the other guarded methods.
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 10945, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 10945, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        titleBar.setTitle("最近播放");
        // The title-bar icon leads to clearHistory, which asks for confirmation only when there is
        // something to clear.
        titleBar.addIcon("清空", new MenuItem.OnMenuItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onMenuItemClick(MenuItem menuItem) {
                if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, 10931, new Class[]{MenuItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, 10931, new Class[]{MenuItem.class}, Void.TYPE);
                } else {
                    O2tingListenHistoryFragment.this.clearHistory();
                }
            }
        });
    }

    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 10946, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 10946, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Stored here because the header, the adapter, the toasts and the service calls all use
        // this context later, including from callbacks that run after createView returns.
        this.context = getActivity();
        try {
            this.mView = layoutInflater.inflate(R.layout.local_music_song, null);
            // Views are built before setData because dataHandler writes to listviewLayout, nothing
            // and adapter, which initViews creates.
            initViews();
            setData();
            ListenHistoryService.getInstance(this.context).setOnListenHistoryChangeListener(this.historyChangeLister);
            MusicPlayManager.getInstance(this.context).addPlayModelChangeListener(this.playModelChangeListener);
            return this.mView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10947, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Refreshes the header count from dataList on each resume; before the first reply arrives
        // this shows zero.
        updateCount();
    }

    public void updateCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10948, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10948, new Class[0], Void.TYPE);
        } else if (this.songCount != null) {
            // The count text wraps the size, so a list of 3 entries reads "(3首)"; it is skipped
            // until the header has been built.
            this.songCount.setText("(" + this.dataList.size() + "首)");
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10949, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10949, new Class[0], Void.TYPE);
        } else if (this.mView != null) {
            this.cacheText = (TextView) this.mView.findViewById(R.id.listener_history_text);
            // Hidden at first; isLocalCache shows it once loaded entries pass its cache check.
            this.cacheText.setVisibility(View.GONE);
            this.nothing = this.mView.findViewById(R.id.home_song_nothing);
            this.listviewLayout = this.mView.findViewById(R.id.home_song_listview_layout);
            this.listView = (ListView) this.mView.findViewById(R.id.local_song_listview);
            this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // Added as a non-selectable header, which shifts every song row down by one position;
            // the item click listener subtracts the header count to get the dataList index.
            this.listView.addHeaderView(getHeadView(), null, false);
            this.mView.findViewById(R.id.pinyin_nav).setVisibility(View.GONE);
            // The adapter starts with its own empty list and shows no rows until dataHandler hands
            // it dataList.
            this.adapter = new MusicListAdapter(getActivity());
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(this.itemClickListener);
        }
    }

    /**
     * Builds the header row with the shuffle button, the count text and the edit button, styled
     * from the current skin; on failure it returns whatever was inflated before the error,
     * possibly null.
     */
    private View getHeadView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10950, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10950, new Class[0], View.class);
        }
        View view = null;
        try {
            view = LayoutInflater.from(this.context).inflate(R.layout.local_music_item_head, null);
            this.playRandom = (TextView) view.findViewById(R.id.random_textview);
            this.songCount = (TextView) view.findViewById(R.id.local_music_count);
            this.musicEdit = (ImageView) view.findViewById(R.id.edit);
            Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.playlist_play);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.playRandom.setCompoundDrawables(drawable, null, null, null);
            this.playRandom.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));
            this.musicEdit.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            this.musicEdit.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable_gray));
            // Both header buttons route to onClick.
            this.playRandom.setOnClickListener(this);
            this.musicEdit.setOnClickListener(this);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return view;
        }
    }

    /**
     * Adapter that shows either a single loading row or one row per PlayModel in data; rows reuse
     * a ViewHolder stored as the view's tag.
     */
    class MusicListAdapter extends BaseAdapter {
        /**
         * Tag value put on the loading row so getView can recognise such a row when it comes back
         * for reuse.
         */
        private static final int LOADING = -110;
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private List<Object> data = new ArrayList();
        /**
         * While true, getView returns a loading row for every position.
         */
        private boolean isLoading = false;

        public MusicListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces data with a one-element placeholder list so getCount is 1 and exactly one
         * loading row is drawn.
         */
        public void setLoading() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10939, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10939, new Class[0], Void.TYPE);
                return;
            }
            this.data.clear();
            this.data.add(1);
            this.isLoading = true;
            notifyDataSetChanged();
        }

        public void isShowLoading(boolean isLoading) {
            this.isLoading = isLoading;
        }

        /**
         * Keeps the passed list itself rather than copying it and leaves loading mode, so later
         * changes to that list appear on the next notifyDataSetChanged.
         */
        public void setData(List list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 10940, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 10940, new Class[]{List.class}, Void.TYPE);
                return;
            }
            try {
                this.data = list;
                this.isLoading = false;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10941, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10941, new Class[0], Integer.TYPE)).intValue();
            } else if (this.data != null) {
                return this.data.size();
            } else {
                return 0;
            }
        }

        public Object getItem(int i) {
            return PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 10942, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 10942, new Class[]{Integer.TYPE}, Object.class) : this.data.get(i);
        }

        public long getItemId(int i) {
            // The row id is simply the position.
            return (long) i;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (PatchProxy.isSupport(new Object[]{new Integer(position), view, viewGroup}, this, changeQuickRedirect, false, 10943, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, viewGroup}, this, changeQuickRedirect, false, 10943, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            } else if (this.isLoading) {
                // The loading row is inflated fresh each call and tagged with the LOADING value.
                View loadingView = LayoutInflater.from(this.context).inflate(R.layout.song_comment_item_progress, null);
                loadingView.setTag(-110);
                return loadingView;
            } else {
                // a recycled loading row carries an Integer tag instead of a ViewHolder
                boolean isLoadingView = view != null && (view.getTag() instanceof Integer) && ((Integer) view.getTag()).intValue() == -110;
                // Outside loading mode every element must be a PlayModel, because it is cast
                // below.
                Object item = this.data.get(position);
                // A new holder is needed when there is no view to reuse or the reused view is a
                // loading row, whose tag is an Integer and not a ViewHolder.
                if (view == null || isLoadingView) {
                    ViewHolder newHolder = new ViewHolder();
                    view = LayoutInflater.from(this.context).inflate(R.layout.radio_history_item, viewGroup, false);
                    initViews(view, newHolder);
                    view.setTag(newHolder);
                    viewHolder = newHolder;
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                // The current play model is read on every bind so the playing marker follows
                // playback whenever the list is refreshed.
                PlayModel playModel = MusicPlayManager.getInstance(this.context).getPlayModel();
                PlayModel model = (PlayModel) item;
                ViewGroup.LayoutParams layoutParams = viewHolder.sdvSingerImg.getLayoutParams();
                Log.d("BaseFragment", "layout height0: " + layoutParams.height);
                Log.d("BaseFragment", "layout width0: " + layoutParams.width);
                // The image width is forced to 69 dp on every bind, whatever the layout set; the
                // height is left as it is.
                layoutParams.width = ViewUtil.dip2px(O2tingListenHistoryFragment.this.getActivity(), 69);
                viewHolder.sdvSingerImg.setLayoutParams(layoutParams);
                // Each text is set in its own try block, so a failure on one field still lets the
                // others and the image be bound.
                try {
                    viewHolder.txtsinger.setText(model.album);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // This text view shows "作者:" followed by the singer name of the entry.
                    viewHolder.txt_song_time.setText("作者:" + model.songerName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    viewHolder.txtsong.setText(model.musicName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ImageLoaderUtils.load(O2tingListenHistoryFragment.this, viewHolder.sdvSingerImg, model.singerPic);
                    // The marker is visible only when this entry equals the current play model by
                    // PlayModel.equals; with nothing playing every marker is hidden.
                    if (playModel == null || !model.equals(playModel)) {
                        viewHolder.local_playing_view.setVisibility(View.INVISIBLE);
                        return view;
                    }
                    viewHolder.local_playing_view.setVisibility(View.VISIBLE);
                    return view;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached when the image or marker step throws; the row is returned with whatever was
            // bound before the error.
            return view;
        }

        /**
         * Looks up the row's child views into the holder; tv_song_name and txtsong both receive
         * the view with id txtsong.
         */
        void initViews(View view, ViewHolder viewHolder) {
            if (PatchProxy.isSupport(new Object[]{view, viewHolder}, this, changeQuickRedirect, false, 10944, new Class[]{View.class, ViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, viewHolder}, this, changeQuickRedirect, false, 10944, new Class[]{View.class, ViewHolder.class}, Void.TYPE);
                return;
            }
            viewHolder.tv_song_name = (TextView) view.findViewById(R.id.txtsong);
            viewHolder.txtsong = (TextView) view.findViewById(R.id.txtsong);
            viewHolder.txtsinger = (TextView) view.findViewById(R.id.txtsinger);
            viewHolder.txtorder = (TextView) view.findViewById(R.id.txtorder);
            viewHolder.relcon = (RelativeLayout) view.findViewById(R.id.relcon);
            viewHolder.local_playing_view = view.findViewById(R.id.local_playing_view);
            // The marker is tinted with the theme's primary color only when the row is first
            // created; reused rows keep the color they were given then.
            viewHolder.local_playing_view.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            viewHolder.txt_song_time = (TextView) view.findViewById(R.id.txt_song_time);
            viewHolder.sdvSingerImg = (IMSimpleDraweeView) view.findViewById(R.id.singer_img);
        }

        /**
         * Cached child views of one song row, stored as that row's tag.
         */
        class ViewHolder {
            View local_playing_view;
            public RelativeLayout relcon;
            IMSimpleDraweeView sdvSingerImg;
            TextView tv_song_name;
            public TextView txt_song_time;
            public TextView txtorder;
            public TextView txtsinger;
            public TextView txtsong;

            ViewHolder() {
            }
        }
    }

    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10951, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10951, new Class[]{View.class}, Void.TYPE);
        } else if (this.dataList.size() < 1) {
            AppUtils.showToastWarn(this.context, "无数据");
        } else {
            int id = view.getId();
            if (id == R.id.random_textview) {
                AppUtils.setLastPlayer(this.context, 100);
                // A separate list is handed to playRandom, so later changes to dataList do not
                // alter what it received.
                ArrayList randomList = new ArrayList();
                if (this.dataList != null && this.dataList.size() > 0) {
                    randomList.addAll(this.dataList);
                }
                MusicPlayManager.getInstance(this.context).playRandom(randomList);
            } else if (id == R.id.edit) {
                batchEdit();
            }
        }
    }

    /**
     * Opens MusicEditFragment on the current entries and sets this fragment as its target, which
     * gives the edit screen a reference back here; if the host activity is not an
     * IMusicMainActivity, the failed cast is caught and printed.
     */
    private void batchEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10952, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10952, new Class[0], Void.TYPE);
            return;
        }
        try {
            MusicEditFragment musicEditFragment = new MusicEditFragment();
            // dataList itself is passed, not a copy.
            musicEditFragment.setData(this.dataList, 1);
            musicEditFragment.setTargetFragment(this, 0);
            ((IMusicMainActivity) this.context).addFragment(musicEditFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the history entries of type 82 with dataHandler as the reply target; it also serves
     * as the reload path when the history changes.
     */
    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10953, new Class[0], Void.TYPE);
        } else {
            ListenHistoryService.getInstance(this.context).getListenHistory2PlayModelByType(this.dataHandler, 82);
        }
    }

    /**
     * Shows cacheText only when each entry with musicType 0 has a file at its cache path, counting
     * other types as cached; the loop stops at the first missing file. For [type 1, type 0
     * missing, type 0 present] the walk ends at the second entry with false and the text is
     * hidden; an empty list leaves its visibility unchanged.
     */
    private void isLocalCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10954, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10954, new Class[0], Void.TYPE);
        } else if (this.dataList.size() >= 1) {
            boolean cached = false;
            for (PlayModel playModel : this.dataList) {
                if (playModel.musicType != 0) {
                    cached = true;
                    continue;
                }
                // The entry's cache file path is derived from the app's music cache directory and
                // the entry.
                cached = FileUtil.fileExists(FileUtils.getMusicCachePath(playModel, FileUtils.getMusicCachePath(this.context)));
                if (!cached) {
                    break;
                }
            }
            if (cached) {
                this.cacheText.setVisibility(View.VISIBLE);
            } else {
                this.cacheText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes one entry through the service; the reply handler is bound to the calling thread's
     * Looper, so the success and error callbacks run on that thread.
     */
    public void delHistoryBatch(final PlayModel playModel) {
        if (PatchProxy.isSupport(new Object[]{playModel}, this, changeQuickRedirect, false, 10955, new Class[]{PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playModel}, this, changeQuickRedirect, false, 10955, new Class[]{PlayModel.class}, Void.TYPE);
        } else {
            ListenHistoryService.getInstance(this.context).delete(playModel, new ServiceResultHandler(Looper.myLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onStart() {
                }

                public void onSuccessed(String resultCode, String resultMsg, Object resultObj) {
                    if (PatchProxy.isSupport(new Object[]{resultCode, resultMsg, resultObj}, this, changeQuickRedirect, false, 10936, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resultCode, resultMsg, resultObj}, this, changeQuickRedirect, false, 10936, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                    } else {
                        // remove finds the entry by PlayModel.equals; if no entry matches, the
                        // list stays as it was but the count and toast still run.
                        O2tingListenHistoryFragment.this.dataList.remove(playModel);
                        O2tingListenHistoryFragment.this.adapter.notifyDataSetChanged();
                        if (O2tingListenHistoryFragment.this.songCount != null) {
                            // Same format as updateCount, so the header matches the shortened
                            // list.
                            O2tingListenHistoryFragment.this.songCount.setText("(" + O2tingListenHistoryFragment.this.dataList.size() + "首)");
                        }
                        AppUtils.showToast(O2tingListenHistoryFragment.this.context, resultMsg);
                    }
                }

                public void onError(String resultCode, String resultMsg, Object resultObj) {
                    if (PatchProxy.isSupport(new Object[]{resultCode, resultMsg, resultObj}, this, changeQuickRedirect, false, 10937, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resultCode, resultMsg, resultObj}, this, changeQuickRedirect, false, 10937, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                    } else {
                        AppUtils.showToastWarn(O2tingListenHistoryFragment.this.context, resultMsg);
                    }
                }
            });
        }
    }

    /**
     * Clears the whole history after a confirm dialog; the dialog reuses the remove-music layout
     * with its checkbox and its description hidden.
     */
    private void clearHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10956, new Class[0], Void.TYPE);
        } else if (this.dataList == null || this.dataList.size() == 0) {
            AppUtils.showToast(this.context, "暂无历史记录可删除");
        } else {
            View dialogView = View.inflate(this.context, R.layout.remove_musicinfo_dialog, null);
            dialogView.findViewById(R.id.remove_musicinfo_dialog_checkbox).setVisibility(View.GONE);
            ((TextView) dialogView.findViewById(R.id.remove_musicinfo_dialog_content)).setText("确定需要清空历史记录？");
            dialogView.findViewById(R.id.remove_musicinfo_dialog_checkbox_desc).setVisibility(View.GONE);
            DialogManager.showDialog(this.context, "提示", dialogView, "确定", new DialogManager.IClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean click(Dialog dialog, View view) {
                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 10938, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 10938, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                    }
                    // A progress dialog is shown while the entries of type 82, the same type
                    // setData loads, are deleted, and is closed only if an id came back.
                    String progressDialogId = DialogManager.showProgressDialog(O2tingListenHistoryFragment.this.context, "正在删除中...", null);
                    try {
                        ListenHistoryService.getInstance(O2tingListenHistoryFragment.this.context).deleteO2History(82);
                        // The screen switches to the empty state right away rather than waiting
                        // for a reload.
                        O2tingListenHistoryFragment.this.listviewLayout.setVisibility(View.GONE);
                        O2tingListenHistoryFragment.this.nothing.setVisibility(View.VISIBLE);
                        if (progressDialogId != null) {
                            DialogManager.closeDialog(progressDialogId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }, "取消", null, null);
        }
    }

    /**
     * Removes the two listeners that createView registered on the service singletons, so they stop
     * calling into this fragment after its views are gone.
     */
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10957, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        ListenHistoryService.getInstance(this.context).removeListenHistoryChangeListener(this.historyChangeLister);
        MusicPlayManager.getInstance(this.context).removePlayModelChangeListener(this.playModelChangeListener);
    }

    /**
     * Receives the history reply from setData; message.obj must be a List, and null or empty means
     * no history. Built with the no-argument Handler constructor, it runs on the Looper of the
     * thread that created the fragment.
     */
    private Handler dataHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleMessage(Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 10935, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 10935, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            try {
                List list = (List) message.obj;
                // Cleared before branching, so an empty reply leaves dataList empty and the count
                // then reads "(0首)".
                O2tingListenHistoryFragment.this.dataList.clear();
                if (list == null || list.size() <= 0) {
                    O2tingListenHistoryFragment.this.listviewLayout.setVisibility(View.GONE);
                    O2tingListenHistoryFragment.this.nothing.setVisibility(View.VISIBLE);
                } else {
                    O2tingListenHistoryFragment.this.nothing.setVisibility(View.GONE);
                    O2tingListenHistoryFragment.this.listviewLayout.setVisibility(View.VISIBLE);
                    O2tingListenHistoryFragment.this.dataList.addAll(list);
                    // From here on the adapter and the fragment share dataList.
                    O2tingListenHistoryFragment.this.adapter.setData(O2tingListenHistoryFragment.this.dataList);
                    O2tingListenHistoryFragment.this.adapter.notifyDataSetChanged();
                    // The cache check only runs for a non-empty list.
                    O2tingListenHistoryFragment.this.isLocalCache();
                }
                // Runs for both branches so the header count always matches the reply.
                O2tingListenHistoryFragment.this.updateCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(message);
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Plays the tapped entry followed by the rest of the list and records 12 as the last
        // player.
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10934, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10934, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            try {
                // The tapped entry is moved to the front of dataList before playback, so the queue
                // starts with it and keeps the rest in order. For example, tapping position 2 of
                // [A, B, C] plays [C, A, B]. The header row is skipped to get the dataList index.
                position -= O2tingListenHistoryFragment.this.listView.getHeaderViewsCount();
                // Moves the tapped entry to the front of dataList before playback, so the queue
                // starts with it and keeps the rest in order; for example, tapping position 2 of
                // [A, B, C] plays [C, A, B]. The header row is skipped to get the dataList index.
                PlayModel playModel = O2tingListenHistoryFragment.this.dataList.get(position);
                // The tapped model is flagged as playing before it is queued.
                playModel.isPlaying = true;
                O2tingListenHistoryFragment.this.dataList.remove(position);
                O2tingListenHistoryFragment.this.dataList.add(0, playModel);
                // A separate copy of the reordered list is handed to the player.
                ArrayList playList = new ArrayList();
                if (O2tingListenHistoryFragment.this.dataList != null && O2tingListenHistoryFragment.this.dataList.size() > 0) {
                    playList.addAll(O2tingListenHistoryFragment.this.dataList);
                }
                MusicPlayManager.getInstance(O2tingListenHistoryFragment.this.getActivity()).play((List<PlayModel>) playList);
                AppUtils.setLastPlayer(O2tingListenHistoryFragment.this.context, 12);
                // Refresh so the reordered rows and the playing marker show.
                O2tingListenHistoryFragment.this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Adds each non-null model that becomes current in the player to the listen history, without a
     * result handler.
     */
    MusicPlayManager.PlayModelChangeListener playModelChangeListener = new MusicPlayManager.PlayModelChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void playModelChange(PlayModel playModel) {
            if (PatchProxy.isSupport(new Object[]{playModel}, this, changeQuickRedirect, false, 10932, new Class[]{PlayModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playModel}, this, changeQuickRedirect, false, 10932, new Class[]{PlayModel.class}, Void.TYPE);
            } else if (playModel != null) {
                ListenHistoryService.getInstance(O2tingListenHistoryFragment.this.context).syncAddListenHistory(playModel, (ServiceResultHandler) null);
            }
        }
    };
    /**
     * Reloads the list through setData whenever the history service reports a change, including
     * changes made outside this fragment.
     */
    ListenHistoryService.OnListenHistoryChangeListener historyChangeLister = new ListenHistoryService.OnListenHistoryChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void change() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10933, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10933, new Class[0], Void.TYPE);
            } else {
                O2tingListenHistoryFragment.this.setData();
            }
        }
    };
}
