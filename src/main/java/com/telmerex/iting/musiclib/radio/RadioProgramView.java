/*
 * Shows one radio station's program schedule for a weekday as a list and marks the program that is
 * playing or on air. The constructor registers a play-model listener on MusicPlayManager, builds
 * the scroll handler and the list, then calls getData. getData picks a station, requests its
 * schedule through CommonRequest.getSchedules and converts each Schedule into a PlayModel in the
 * shared programs list. The inner ListAdapter draws rows from that same list, labels each by
 * displayType and DateUtils.isInTime, and highlights the current one. A play-model change can
 * reload the schedule and always redraws the rows. Most methods first let PatchProxy run a
 * replacement held in changeQuickRedirect, and skip their own body when it does.
 */
package com.telmerex.iting.musiclib.radio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.DateUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前电台节目
 */
public class RadioProgramView extends FrameLayout implements IMusicMainActivity.IPagerDisplay {
    /**
     * Checked by PatchProxy.isSupport at the top of most methods in this class; the inner classes
     * each declare their own field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = RadioProgramView.class.getSimpleName();

    private Context context;
    private ListView listView;
    private ListAdapter adapter;
    private MusicPlayManager playManager;
    /**
     * Shared with the adapter, which holds this same list; onSuccess clears and refills it in
     * place, so its contents are both what the rows show and what click positions index into.
     */
    private ArrayList<PlayModel> programs = new ArrayList<>();
    private ArrayList<PlayModel> cachedPlayModels = new ArrayList<>();
    /**
     * Row index of the current program, as found by highlightCurrentSchedule; the handler scrolls
     * to it when it gets message 1.
     */
    private int selectedPosition;
    private Handler handler;
    /**
     * Sent as the weekday request parameter, except when displayType is 2.
     */
    private int weekday;
    /**
     * Guards getData so that only one schedule request is in flight. It is cleared on success, on
     * error, and when no station can be found.
     */
    private boolean loading = false;
    /**
     * Lets a playing radio auto-scroll the list only on its first match. A playing schedule item
     * scrolls on every load instead.
     */
    private boolean autoScrollPending = true;
    /**
     * Receives pm.limitTime from getView for each highlighted row.
     */
    private ScheduleSelectedListener scheduleSelectedListener;

    //1回播节目，2直播节目，3后面周期和相同的
    private int displayType;


    /**
     * Called from getView each time a highlighted row is bound, so it can fire repeatedly while
     * the list scrolls or redraws.
     */
    interface ScheduleSelectedListener {
        void onScheduleSelected(int position);
    }

    /**
     * Used by layout inflation. This path sets no fields and loads nothing, so a view built this
     * way stays empty.
     */
    public RadioProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The order matters: the request callback uses handler and adapter, and the handler uses
     * listView, so all three exist before getData runs. The listener added here is removed in
     * onDetachedFromWindow.
     */
    public RadioProgramView(Context context,int weekday,int displayType) {
        this(context, (AttributeSet) null);
        this.context = context;
        this.weekday = weekday;
        this.displayType = displayType;
        playManager = MusicPlayManager.getInstance(context);
        if(playManager!=null){
            playManager.addPlayModelChangeListener(playModelChangeListener);
        }
        initHandler();
        initListView();
        getData();
    }

    /**
     * Builds the handler once, with no looper argument, so it runs on the looper of the thread
     * that constructs the view.
     */
    private void initHandler() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 14562, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 14562, new Class[]{}, Void.TYPE);
            return;
        }
        if (handler == null) {
            handler = new Handler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14552, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14552, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            // Scrolls to the row stored by highlightCurrentSchedule. Message 1 is
                            // the only code handled; all others are ignored.
                            listView.setSelection(selectedPosition);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    private void initListView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 14563, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 14563, new Class[]{}, Void.TYPE);
            return;
        }
        // Inflating with this view as root attaches the layout to the FrameLayout, so the
        // findViewById call below can find the list.
        LayoutInflater.from(context).inflate(R.layout.radio_catalog_fm, this);
        adapter = new ListAdapter(programs);
        listView = (ListView) findViewById(R.id.listview);
        // Draws a one-pixel white divider with an alpha of 0x32 out of 0xff.
        listView.setDivider(new ColorDrawable(0x32ffffff));
        listView.setSelector(getResources().getDrawable(R.drawable.fm_item_selector));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 14553, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 14553, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                try {
                    // Taps at positions beyond the current programs list are ignored.
                    if (programs != null && programs.size() > position) {
                        // Only lists other than types 1 and 3 look at the program's time. Every
                        // branch ends in a toast, and nothing is played.
                        if(displayType==1){
                            AppUtils.showToast(context, "节目暂不支持播放");
                        }else if(displayType==3){
                            AppUtils.showToast(context, "节目暂不支持播放");
                        }else{
                            PlayModel pm = programs.get(position);
                            // Start and end times are joined with a hyphen. A result of 0 gets the
                            // on-air toast; positive and negative results both get the
                            // not-playable toast.
                            int time = DateUtils.isInTime(pm.radioStartTime + "-" + pm.radioEndTime);
                            if(time==0){//直播中
                                AppUtils.showToast(context, "正在直播中");
                            }else if(time>0){
                                AppUtils.showToast(context, "节目暂不支持播放");
                            }else{
                                AppUtils.showToast(context, "节目暂不支持播放");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getData() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 14564, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 14564, new Class[]{}, Void.TYPE);
            return;
        }
        try {
            // A call made while a request is in flight does nothing at all, and the station is not
            // re-read until loading clears.
            if (!loading) {
                loading = true;
                Log.e(LOG_TAG, "loadData");
                //如果是从当前播放节目或者正在播放的电台进入，默认为当前电台,否则为当前电台的第一个频率
                PlayModel currPM = playManager.getPlayModel();
                if (currPM != null) {
                    //默认当前播放节目
                } else {
                    currPM = RadioManager.currRadio;
                    if(currPM == null){
                        List<PlayModel> fmList = RadioManager.getInstance(context).getPlayRadioList();
                        if (fmList != null && fmList.size() > 0 && fmList.get(0) != null) {
                            currPM = fmList.get(0);
                        }
                    }
                }
                // With no station, the flag is reset so a later call can retry, and no request is
                // made.
                if (currPM == null) {
                    Log.e(LOG_TAG, "current Radio is null");
                    loading = false;
                } else {
                    Map<String, String> param = new HashMap<>();
                    param.put("radio_id", currPM.resID + "");
                    // Live lists (displayType 2) omit weekday, so their request carries only
                    // radio_id.
                    if(displayType!=2){
                        param.put("weekday", weekday + "");
                    }
                    CommonRequest.getSchedules(param, new IDataCallBack<ScheduleList>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(ScheduleList object) {
                            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 14554, new Class[]{ScheduleList.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 14554, new Class[]{ScheduleList.class}, Void.TYPE);
                                return;
                            }
                            try {
                                loading = false;
                                // A null or empty schedule leaves the existing rows as they are
                                // and only shows the no-results toast.
                                if (object != null && object.getmScheduleList() != null && object.getmScheduleList().size() > 0) {
                                    List<PlayModel> playModels = new ArrayList<>();
                                    for (Schedule fmProgram : object.getmScheduleList()) {
                                        // Each Schedule is converted using this view's
                                        // displayType. The new list is built aside and swapped in
                                        // only after every conversion finishes, so an exception
                                        // here leaves the old rows showing.
                                        PlayModel pm = DataConverter.scheduleToPlayModule(context, fmProgram, false,displayType);
                                        playModels.add(pm);
                                    }
                                    programs.clear();
                                    programs.addAll(playModels);
                                    // Passes the same programs list back, so the adapter's
                                    // reference is unchanged and the call mainly triggers
                                    // notifyDataSetChanged.
                                    adapter.setData(programs);
                                    highlightCurrentSchedule(programs);
                                } else {
                                    AppUtils.showToast(context, "没有搜索结果");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Finds the row to select. For a playing radio, it picks the first program
                        // whose time range isInTime reports as 0; for a playing schedule item, the
                        // first program with the same musicUrl. For example, with three programs
                        // and the second one matching, selectedPosition becomes 1 and message 1
                        // scrolls there. With no playing model or no match, selectedPosition keeps
                        // its old value and no scroll is sent.
                        private void highlightCurrentSchedule(List<PlayModel> programs) {
                            if (PatchProxy.isSupport(new Object[]{programs}, this, changeQuickRedirect, false, 14555, new Class[]{List.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{programs}, this, changeQuickRedirect, false, 14555, new Class[]{List.class}, Void.TYPE);
                                return;
                            }
                            for (int i = 0; i < programs.size(); i++) {
                                PlayModel pm = programs.get(i);
                                if (playManager.getPlayModel() != null) {
                                    //如果是电台，则根据时间来
                                    if (playManager.getPlayModel().isRadio()) {
                                        if (DateUtils.isInTime(pm.radioStartTime + "-" + pm.radioEndTime) == 0) {
                                            selectedPosition = i;
                                            // Only the first radio match scrolls; later reloads
                                            // triggered by play-model changes leave the user's
                                            // scroll position alone.
                                            if (autoScrollPending) {
                                                handler.sendEmptyMessage(1);
                                                autoScrollPending = false;
                                            }
                                            break;
                                        }
                                        //如果是节目，则根据播放地址来判断
                                    } else if (playManager.getPlayModel().isSchedule()) {
                                        if (TextUtils.equals(playManager.getPlayModel().musicUrl, pm.musicUrl)) {
                                            selectedPosition = i;
                                            // Unlike the radio case, this scrolls on every load
                                            // that finds a match.
                                            handler.sendEmptyMessage(1);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 14556, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 14556, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                return;
                            }
                            // Clearing the flag lets the next play-model change or call retry the
                            // request.
                            loading = false;
                            AppUtils.showToast(context, "没有搜索结果");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisplay() {

    }

    @Override
    public void onDetachedFromWindow() {
        // When a replacement runs, super.onDetachedFromWindow and the listener removal below are
        // both skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14565, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14565, new Class[0], Void.TYPE);
        } else {
            super.onDetachedFromWindow();
            if (playManager != null) {
                // Removes the listener added in the constructor, so this view stops reloading and
                // redrawing on play-model changes once it is detached.
                playManager.removePlayModelChangeListener(playModelChangeListener);
            }
        }
    }

    private MusicPlayManager.PlayModelChangeListener playModelChangeListener = new MusicPlayManager.PlayModelChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void playModelChange(PlayModel playModel) {
            if (PatchProxy.isSupport(new Object[]{playModel}, this, changeQuickRedirect, false, 14551, new Class[]{PlayModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playModel}, this, changeQuickRedirect, false, 14551, new Class[]{PlayModel.class}, Void.TYPE);
                return;
            }
            // Only a radio model whose type is 85 reloads the schedule. Any change redraws the
            // rows so that the highlight follows the new model.
            if (playModel.type == 85 && playModel.isRadio()) {
                getData();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public void setOnScheduleSelectedListener(ScheduleSelectedListener scheduleSelectedListener) {
        this.scheduleSelectedListener = scheduleSelectedListener;
    }

    /**
     * Reads rows from the list passed in, which is the view's programs list. When binding, it uses
     * the enclosing view's displayType, playManager and scheduleSelectedListener.
     */
    class ListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        class ViewHolder {
            TextView albumView;
            View itemContainer;
            TextView statusView;
            TextView masterView;
            TextView timeView;
        }

        private List<PlayModel> data;

        public ListAdapter(List<PlayModel> programs) {
            this.data = programs;
        }

        /**
         * Replaces the list reference and redraws. The caller keeps ownership of the list, so
         * later changes to it appear on the next redraw.
         */
        public void setData(List<PlayModel> data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14557, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14557, new Class[]{List.class}, Void.TYPE);
            } else {
                this.data = data;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14558, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14558, new Class[0], Integer.TYPE)).intValue();
            } else if (data != null) {
                return data.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14559, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14559, new Class[]{Integer.TYPE}, Object.class);
            }
            // position must be less than getCount; a null list gives a null item, which getView
            // skips.
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows are told apart by position only, since every id is 0.
            return 0;
        }

        /**
         * Looks up the row's child views once and stores the holder as the view's tag, so recycled
         * rows can skip findViewById.
         */
        private ViewHolder createViewHolder(View convertView) {
            if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false, 14560, new Class[]{View.class}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false, 14560, new Class[]{View.class}, ViewHolder.class);
            }
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.itemContainer = convertView.findViewById(R.id.relcon);
            viewHolder.albumView = (TextView) convertView.findViewById(R.id.fm_program);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.fm_status);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.fm_time);
            viewHolder.masterView = (TextView) convertView.findViewById(R.id.fm_master);
            convertView.setTag(viewHolder);
            return viewHolder;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 14561, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 14561, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            View contentView = convertView;
            ViewHolder holder = null;
            PlayModel pm = (PlayModel) getItem(position);
            if (contentView == null) {
                // Inflating with a null parent means layout attributes on the item's root element
                // are not applied.
                contentView = LayoutInflater.from(context).inflate(R.layout.radio_program_item, null);
                holder = createViewHolder(contentView);
            } else {
                Object tag = contentView.getTag();
                // A recycled view with no holder tag is discarded, and a fresh row is inflated in
                // its place.
                if (tag == null) {
                    contentView = LayoutInflater.from(context).inflate(R.layout.radio_program_item, null);
                    holder = createViewHolder(contentView);
                } else {
                    holder = (ViewHolder) tag;
                }
            }
            if (pm != null) {
                holder.albumView.setText(pm.album);
                holder.masterView.setText(pm.songerName);
                holder.timeView.setText(pm.radioStartTime + "-" + pm.radioEndTime);
                // Sets the status badge. Type 1 always shows the replay label, type 3 hides the
                // badge, and other lists decide per row using isInTime.
                if (displayType== 1) {
                    holder.statusView.setText("回听");
                    holder.statusView.setBackgroundResource(R.color.transparent);
                    holder.statusView.setTextColor(Color.parseColor("#4dffffff"));
                } else if (displayType== 3) {
                    holder.statusView.setVisibility(GONE);
                } else {
                    // Visibility is reset first, because a recycled row may have been hidden by a
                    // positive isInTime result on an earlier binding.
                    holder.statusView.setVisibility(VISIBLE);
                    int time = DateUtils.isInTime(pm.radioStartTime + "-" + pm.radioEndTime);
                    if (time > 0) {
                        holder.statusView.setVisibility(View.GONE);
                    } else if (time == 0) {
                        holder.statusView.setText("直播");
                        holder.statusView.setBackgroundResource(R.color.red);
                        holder.statusView.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        holder.statusView.setText("回听");
                        holder.statusView.setBackgroundResource(R.color.transparent);
                        holder.statusView.setTextColor(Color.parseColor("#4dffffff"));
                    }
                }
                // A playing schedule item is matched by musicUrl in any list. A playing radio is
                // matched to the row whose isInTime result is 0, but only when displayType is 2.
                // Other rows get the selector background back, which also clears a highlight left
                // on a recycled row.
                PlayModel currPM = playManager.getPlayModel();
                if (currPM != null && currPM.isSchedule() && TextUtils.equals(currPM.musicUrl, pm.musicUrl)) {//正在播放
                    holder.itemContainer.setBackgroundColor(Color.parseColor("#4d000000"));
                    if (scheduleSelectedListener != null) {
                        // The listener gets pm.limitTime, not the row position, and is called
                        // every time a matching row is bound.
                        scheduleSelectedListener.onScheduleSelected(pm.limitTime);
                    }
                } else if (currPM != null && currPM.isRadio()
                        && DateUtils.isInTime(pm.radioStartTime + "-" + pm.radioEndTime) == 0 && displayType== 2) {
                    holder.itemContainer.setBackgroundColor(Color.parseColor("#4d000000"));
                    if (scheduleSelectedListener != null) {
                        scheduleSelectedListener.onScheduleSelected(pm.limitTime);
                    }
                } else {//设置点击背景色
                    holder.itemContainer.setBackgroundResource(R.drawable.fm_item_selector);
                }
            }
            return contentView;
        }
    }
}
