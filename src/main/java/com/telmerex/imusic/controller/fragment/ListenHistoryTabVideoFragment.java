/*
 * Shows the video listen history in a vertical RecyclerView, with an empty-state view when there
 * is none. onCreateView builds the views, asks ListenHistoryService for all video history and
 * registers a change listener. Results arrive in historyHandler, which keeps the list in videoList
 * and copies it into the adapter. A change notification or updateCount simply fetches again. Batch
 * edit hands the adapter's list to a VideoEditFragment, and clearHistory deletes videoList through
 * the service after a confirm dialog, then empties both lists. Most methods first ask Robust's
 * PatchProxy whether a patch applies and, if so, run it instead of their own body.
 */
package com.telmerex.imusic.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.DateUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.VideoEntry;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ListenHistoryTabVideoFragment extends BaseSkinFragment implements View.OnClickListener{
    /**
     * Robust hook read by every PatchProxy check in this class and its inner classes; the method's
     * own body runs whenever isSupport reports no patch for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private View rootView;
    private View emptyView;
    private HomeMainRvAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Last list delivered by historyHandler; it is a separate list from the adapter's copy, and
     * clearHistory checks and deletes from this one.
     */
    List<VideoEntry> videoList = new ArrayList<>();

    private View bgView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a patch is installed for this method, its result is returned and none of the setup
        // below runs.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3763, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3763, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        context = getActivity();
        // Inflated with a null parent, so the layout's root parameters are not applied here and
        // the view is not attached; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.home_main_fragment, null);

        // Any exception during setup is printed and swallowed, and rootView is still returned,
        // possibly without an adapter or listener in place.
        try {
            initViews();
            getData();
            // Paired with removeListenHistoryChangeListener in onDestroyView, so history changes
            // trigger a reload only while this view exists.
            ListenHistoryService.getInstance(context).setOnListenHistoryChangeListener(historyChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3764, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3764, new Class[0], Void.TYPE);
            return;
        }

        bgView = (View) rootView.findViewById(R.id.base_bg);
        emptyView = rootView.findViewById(R.id.home_song_nothing);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.home_main_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeMainRvAdapter(context);
        adapter.setOnClickListener(batchEditListener);
        adapter.setOnPlayListItemClickListener(itemClickListener);
        // No item animator, so rows are not animated when the list is replaced.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    public void getData() {
        // Uses if/else instead of an early return; the effect is the same, and the service call
        // only runs without a patch.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3765, new Class[0], Void.TYPE);
        } else {
            // The request is asynchronous; the result comes back as a Message to historyHandler,
            // whose obj is read as the video list.
            ListenHistoryService.getInstance(context).getAllVideoHistory(historyHandler);
        }

    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment.
     */
    private Handler historyHandler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3748, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3748, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            try {
                // Unchecked cast; an obj that is not a list throws ClassCastException, which the
                // catch below prints and ignores.
                List<VideoEntry> HistoryList = (List<VideoEntry>) msg.obj;
                // A null list and an empty list both take the empty branch.
                if (HistoryList != null && HistoryList.size() > 0) {
                    // videoList is replaced on every result. The adapter keeps its own
                    // copy, filled by setFavVideoList.
                    videoList = HistoryList;
                    Log.d("getData","size:"+HistoryList.size());
                    // The adapter copies the entries, so later changes to HistoryList do not reach
                    // the adapter by themselves.
                    adapter.setFavVideoList(HistoryList);

                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    bgView.setVisibility(View.GONE);
                } else {
                    // A fresh empty list rather than null, so clearHistory's size check and the
                    // later clear() both work on it.
                    List<VideoEntry> list = new ArrayList<VideoEntry>();
                    videoList = list;
                    adapter.setFavVideoList(list);
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                    // bgView is hidden in both branches, so it shows only until the first result
                    // arrives.
                    bgView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached even when the try block failed, because the catch does not return.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View view) {
    }

    private View.OnClickListener batchEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3749, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3749, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Checks the adapter's copy, not videoList; with nothing to edit only a warning toast
            // is shown.
            if (adapter.getFavVideoList() == null || adapter.getFavVideoList().size() < 1) {
                AppUtils.showToastWarn(context, "无资源");
                return;
            }

            VideoEditFragment fragment = new VideoEditFragment();
            // Passes the adapter's own list object, not a copy, together with the value 2.
            fragment.setData(adapter.getFavVideoList(), 2);
            // Registers this fragment as the target, so the edit fragment can get it back through
            // getTargetFragment.
            fragment.setTargetFragment(ListenHistoryTabVideoFragment.this, 0);
            ((BaseActivity) context).addFragment(fragment);
            CountlyAgent.onEvent(context,"activity_played_video_batch");
        }
    };

    public void updateCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3766, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3766, new Class[0], Void.TYPE);
        } else {
            // A count update is handled as a full reload of the history.
            getData();
        }
    }

    //清空视频播放历史
    public void clearHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3767, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3767, new Class[0], Void.TYPE);
            return;
        }

        // Relies on videoList, which stays empty until the first history result has arrived.
        if (videoList == null || videoList.size() == 0) {
            AppUtils.showToast(context, "暂无历史记录可删除");
            return;
        }

        View ll = View.inflate(context, R.layout.remove_musicinfo_dialog, null);
        CheckBox ckDeleteMusicInfo = (CheckBox) ll.findViewById(R.id.remove_musicinfo_dialog_checkbox);
        // The dialog layout is shared with another use; the checkbox and its description are
        // hidden so only the confirmation message shows.
        ckDeleteMusicInfo.setVisibility(View.GONE);
        TextView content = (TextView) ll.findViewById(R.id.remove_musicinfo_dialog_content);
        content.setText("确定需要清空视频？");
        TextView desc = (TextView) ll.findViewById(R.id.remove_musicinfo_dialog_checkbox_desc);
        desc.setVisibility(View.GONE);
        DialogManager.showDialog(context, "提示", ll, "确定", new DialogManager.IClickListener() {
            @Override
            public boolean click(Dialog dialog, View view) {
                if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 3752, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 3752, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                }
                // The returned String identifies the progress dialog and is later passed to
                // closeDialog; each callback checks it for null first.
                String progressDialog = DialogManager.showProgressDialog(context, "正在删除中...", null);

                // Deletes every entry currently in videoList; the handler is given the main
                // looper.
                ListenHistoryService.getInstance(context).deleteVideo(videoList, new ServiceResultHandler(
                        Looper.getMainLooper()) {
                    @Override
                    public void onError(String serviceID, String errorMsg, Object data) {
                        if (PatchProxy.isSupport(new Object[]{serviceID, errorMsg, data}, this, changeQuickRedirect, false, 3751, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{serviceID, errorMsg, data}, this, changeQuickRedirect, false, 3751, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                            return;
                        }
                        // On failure the progress dialog is closed and the error text shown, while
                        // both lists and the views stay unchanged.
                        if (progressDialog != null) {
                            DialogManager.closeDialog(progressDialog);
                        }
                        AppUtils.showToastWarn(context, errorMsg);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccessed(String message, String source, Object data) {
                        if (PatchProxy.isSupport(new Object[]{message, source, data}, this, changeQuickRedirect, false, 3750, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{message, source, data}, this, changeQuickRedirect, false, 3750, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                            return;
                        }
                        try {
                            if (progressDialog != null) {
                                DialogManager.closeDialog(progressDialog);
                            }
                            // Both lists are cleared because the adapter holds its own copy;
                            // clearing only videoList would leave the rows on screen.
                            videoList.clear();
                            adapter.getFavVideoList().clear();
                            adapter.notifyDataSetChanged();

                            // Shows the empty state directly instead of reloading from the
                            // service.
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                return true;
            }
        }, "取消", null, null);
    }

    /**
     * Keeps its own copy of the history videos; each valid position maps to one video row of view
     * type 2.
     */
    public class HomeMainRvAdapter extends RecyclerView.Adapter {
        public HomeMainRvAdapter(Context context) {
            this.context = context;
        }

        /**
         * Although declared after the constructor, this null initializer runs before the
         * constructor body, so the context argument is what is kept.
         */
        private Context context = null;
        private OnPlayListItemClickListener itemClickListener = null;
        private List<VideoEntry> videos = new ArrayList<VideoEntry>();
        private View.OnClickListener clickListener = null;

        public void setOnClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        public void setOnPlayListItemClickListener(OnPlayListItemClickListener listener) {
            itemClickListener = listener;
        }

        /**
         * Clears first and then copies, so a null or empty list leaves the adapter with no rows.
         */
        public void setFavVideoList(List<VideoEntry> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 3755, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 3755, new Class[]{List.class}, Void.TYPE);
                return;
            }

            videos.clear();
            if (list != null && list.size() > 0) {
                videos.addAll(list);
            }
            notifyDataSetChanged();
        }

        public List<VideoEntry> getFavVideoList() {
            return videos;
        }

        /**
         * remove() uses equals and drops only the first matching element; a playlist not in the
         * list changes nothing except a redraw.
         */
        public void removeFavPlayList(ResBase playlist) {
            if (PatchProxy.isSupport(new Object[]{playlist}, this, changeQuickRedirect, false, 3756, new Class[]{ResBase.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playlist}, this, changeQuickRedirect, false, 3756, new Class[]{ResBase.class}, Void.TYPE);
                return;
            }

            if (playlist == null) {
                return;
            }

            videos.remove(playlist);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3757, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3757, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            }

            RecyclerView.ViewHolder viewHolder = null;

            // Type 1 inflates a header holder and type 2 a video row; getItemViewType reports 2
            // for every valid position.
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.home_fav_video_header, parent, false);
                viewHolder = new FavPlayListHeaderViewHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(context).inflate(R.layout.home_video_item, parent, false);
                viewHolder = new FavPlayListViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 3758, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 3758, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }

            // Out-of-range positions are ignored instead of throwing.
            if (position < 0 || position >= videos.size()) {
                return;
            }

            bindVideoItem(holder, position, itemClickListener);
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3759, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3759, new Class[0], Integer.TYPE)).intValue();
            }

            int count = 0;
            // Any empty list gives a count of 0.
            if (videos != null && videos.size() != 0) {
                count = videos.size();
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3760, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3760, new Class[]{Integer.TYPE}, Integer.TYPE);
            }

            // For a valid position the type is always 2; others fall back to the default type from
            // super.
            if (position >= 0 && position < videos.size()) {
                return 2;
            }
            return super.getItemViewType(position);
        }

        private void bindVideoItem(final RecyclerView.ViewHolder holder, final int position, OnPlayListItemClickListener itemClickListener) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), itemClickListener}, this, changeQuickRedirect, false, 3762, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, OnPlayListItemClickListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), itemClickListener}, this, changeQuickRedirect, false, 3762, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, OnPlayListItemClickListener.class}, Void.TYPE);
                return;
            }

            if (position < 0 || position >= videos.size()) {
                return;
            }

            VideoEntry video = videos.get(position);

            if (holder instanceof FavPlayListViewHolder) {
                FavPlayListViewHolder videoViewHolder = (FavPlayListViewHolder) holder;
                videoViewHolder.item_ll.setTag(video);

                // Only the last row gets 7dp of bottom padding; the else branch resets it because
                // a recycled holder may keep padding from when it was last.
                if(position==videos.size()-1){
                    videoViewHolder.ll_container.setPadding(0,0,0, ViewUtil.dip2px(context,7));
                }else{
                    videoViewHolder.ll_container.setPadding(0,0,0,0);
                }

                videoViewHolder.setOnPlayListItemClickListener(itemClickListener);
                ImageLoaderUtils.load(ListenHistoryTabVideoFragment.this, videoViewHolder.sdv_screenshot, video.logo);

                // trackLength is formatted by DateUtils before display.
                videoViewHolder.tv_duration.setText(DateUtils.getTimeFormat(video.trackLength));
                videoViewHolder.tv_title.setText(video.name);

                // Below 10000 the raw count is shown; for an integer count of 12345, the division
                // gives 12, then 12 / 10f gives 1.2, which is shown with the 万 suffix.
                if(video.playCount<10000){
                    videoViewHolder.tv_play_count.setText(video.playCount+"次播放");
                }else{
                    // 以万为单位，保留一位小数
                    videoViewHolder.tv_play_count.setText((video.playCount/1000)/10f+"万次播放");
                }

                // A new listener is attached on every bind, capturing this row's video and the
                // position it had at bind time.
                videoViewHolder.item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3754, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3754, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Opens the details screen for the tapped video, then reports the event
                        // with position and name joined as position_name.
                        ActivityFunctionManager.showLiveDatailsActivity(context, video, false);
                        CountlyAgent.onEvent(context,"activity_played_video",position+"_"+video.name);
                    }
                });

            }
        }
    }

    /**
     * Caches the child views of one video row so binding needs no repeated lookups.
     */
    class FavPlayListViewHolder extends RecyclerView.ViewHolder {

        public OnPlayListItemClickListener mOnPlayListItemClickListener;
        public IMSimpleDraweeView sdv_screenshot;
        public TextView tv_duration;
        public TextView tv_title;
        public TextView tv_play_count;
        public LinearLayout item_ll;
        public LinearLayout ll_container;

        public FavPlayListViewHolder(View itemView) {
            super(itemView);
            sdv_screenshot = (IMSimpleDraweeView) itemView.findViewById(R.id.sdv_screenshot);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_play_count = (TextView) itemView.findViewById(R.id.tv_play_count);
            item_ll = (LinearLayout) itemView.findViewById(R.id.item_ll);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }

        /**
         * Stores the listener handed in by bindVideoItem on each bind.
         */
        public void setOnPlayListItemClickListener(OnPlayListItemClickListener listener) {
            mOnPlayListItemClickListener = listener;
        }
    }

    /**
     * Holder for view type 1, looking up a title, a count and a marker image.
     */
    class FavPlayListHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleTv = null;
        public TextView mCountTv = null;
        public ImageView home_title_new;

        public FavPlayListHeaderViewHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.home_title_text);
            mCountTv = (TextView) itemView.findViewById(R.id.home_title_count);
            home_title_new = (ImageView) itemView.findViewById(R.id.home_title_new);
        }
    }

    /**
     * Row callbacks that receive the clicked entry as a ResBase.
     */
    interface OnPlayListItemClickListener {
        public void onFavPlayListItemClick(ResBase playlist);

        public void onFavPlayListItemMoreClick(ResBase playlist);
    }

    /**
     * Both callbacks are empty; row taps are handled by the click listener set on item_ll in
     * bindVideoItem.
     */
    private OnPlayListItemClickListener itemClickListener = new OnPlayListItemClickListener() {

        @Override
        public void onFavPlayListItemMoreClick(ResBase playlist) {

        }

        @Override
        public void onFavPlayListItemClick(ResBase playlist) {
        }
    };

    /**
     * Any history change reloads the whole video list through getData.
     */
    ListenHistoryService.OnListenHistoryChangeListener historyChangeListener = new ListenHistoryService.OnListenHistoryChangeListener() {
        @Override
        public void change() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3753, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3753, new Class[0], Void.TYPE);
            } else {
                Log.d("change", "OnListenHistoryChangeListener");
                getData();
            }
        }
    };

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3768, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3768, new Class[0], Void.TYPE);
        } else {
            // Runs the base teardown, then unregisters the listener using the context saved in
            // onCreateView.
            super.onDestroyView();
            ListenHistoryService.getInstance(context).removeListenHistoryChangeListener(historyChangeListener);
        }
    }
}
