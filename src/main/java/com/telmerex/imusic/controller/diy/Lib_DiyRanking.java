/*
 * Shows a paged ranking list of DIY products in a LinearLayout, where each row offers preview
 * playback, ringtone and alarm setting, likes and a more menu. getNewData fetches pages of 30 rows
 * with CmdCrDiyGetSelfDefine into the shared diyList, which NewListAdapter renders;
 * pull-to-refresh restarts at page 1 and load-more advances currentPage. Only one player is held,
 * in mediaPlayer: a row tap clears every product's isPlaying and isLoading flags, play() prepares
 * the stream, and crHander then polls the position once a second into the adapter's persent until
 * stop() tears the player down. Ringtone setting downloads the file on a worker thread and reports
 * through downloadHandler, which applies the ringType picked in a bottom sheet.
 */
package com.telmerex.imusic.controller.diy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.record.PTTJDownLoadUtil;
import com.telmerex.imusic.controller.diy.record.Settings;
import com.telmerex.imusic.controller.diy.tools.DiyCompletedDialogHelper;
import com.telmerex.imusic.controller.diy.tools.DiySharePopup2;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.utils.BottomSheetDialogManager;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.telmerex.imusic.controller.diy.utils.FunctionUtil;
import com.telmerex.imusic.controller.diy.view.RoundProgressBar;
import com.telmerex.imusic.controller.diy.view.XLListView;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCrDiyGetSelfDefine;
import com.telmerex.net.imusic.CmdCrDiyLikeNew;
import com.telmerex.net.imusic.element.DialogElement;
import com.telmerex.net.imusic.element.DiyProduct;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.imusic.util.AutoProxyMediaPlayer;
import com.telmerex.net.util.UserInfoManager;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Lib_DiyRanking extends LinearLayout implements View.OnClickListener, XLListView.IXListViewListener {
    /**
     * When PatchProxy.isSupport reports support for this redirect field, each guarded method
     * passes its arguments to PatchProxy.accessDispatch and returns that result without running
     * its own body; methods without the guard always run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 1-based page number of the last page requested. onLoadMore raises it before the request,
     * networkError rolls it back, and onRefresh resets it to 1.
     */
    private int currentPage = 1;
    private XLListView xListView;
    public static int HOT_TYPE = 1;
    public static int NEW_TYPE = 2;
    private MediaPlayer mediaPlayer;
    private PTTJDownLoadUtil downloadUtil;
    private Activity m_context;
    private NewListAdapter mNewListAdapter;
    /**
     * Holds every row loaded so far across pages. The adapter receives this same list through
     * setData, so the flag loops in stop, stopAll and the play click change the objects the rows
     * draw from.
     */
    private List<DiyProduct> diyList;
    private LinearLayout productions_loading_ll;
    private Lib_Discover_Hot.ProgressImpl progressImpl;
    /**
     * Set to the downloaded file path each time downloadHandler reports a successful download.
     */
    private String filePath = "";
    /**
     * Ringtone kind handed to DiyCompletedDialogHelper.setRingtone once a download finishes. The
     * bottom sheet sets it to 1, 2 or 4 just before calling setRing; it starts at 4.
     */
    private int ringType = 4;
    private AudioManager mAm;
    /**
     * Passed to every requestAudioFocus and abandonAudioFocus call below, so the same listener is
     * registered and later released.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 15813, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 15813, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // Both transient losses, including the duckable one, stop and release the player
            // outright instead of pausing it. Regaining focus leaves the empty branch below, so
            // nothing restarts playback.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                stop();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // On a permanent loss the listener is unregistered first and then the player is
                // torn down; the flags are cleared through stop().
                mAm.abandonAudioFocus(afChangeListener);
                stop();
            }
        }
    };
    /**
     * False from the moment play() starts a new player until onPrepared fires, and again after
     * stop(). updateTime and the buffering callback read positions only while it is true, so an
     * unprepared or released player is never queried.
     */
    private boolean isValid = true;
    private int libType;

    /**
     * Builds the whole screen in order: inflate and find the views, wire the list listener and
     * audio manager and create diyList, then fetch page 1. initEvent must run before getData,
     * because getData's first step, stop(), and the network callback both use diyList and mAm.
     */
    public Lib_DiyRanking(Activity context) {
        super(context);
        this.m_context = context;
        initView(m_context);
        initEvent();
        getData();
    }

    public Lib_DiyRanking(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drives the one-second progress loop: message 1 calls updateTime, which reposts the same
     * message while playback is valid. onPrepared starts the loop, and stop, onCompletion and
     * stopAll cancel it with removeMessages(1).
     */
    public Handler crHander = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15817, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15817, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case 1:
                    updateTime();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public Lib_Discover_Hot.ProgressImpl getProgressImpl() {
        return progressImpl;
    }

    public void setProgressImpl(Lib_Discover_Hot.ProgressImpl progressImpl) {
        this.progressImpl = progressImpl;
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15839, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15839, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Inflating with attachToRoot true places the layout inside this LinearLayout, so the
        // findViewById calls that follow search its children.
        LayoutInflater.from(context).inflate(R.layout.discover_hot_lib, this, true);
        downloadUtil = new PTTJDownLoadUtil(m_context);
        xListView = (XLListView) findViewById(R.id.xListView);
        // In the night skin the list divider becomes a transparent drawable; getView makes the
        // same choice for each row's split view.
        if (SkinManager.getInstance().isNightNodeSkin()) {
            xListView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        }
        productions_loading_ll = (LinearLayout) findViewById(R.id.productions_loading_ll);
    }

    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15840, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15840, new Class[0], Void.TYPE);
            return;
        }
        // Load-more starts enabled. The page callback turns it off when the last page arrives and
        // turns it back on whenever a page brings rows.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        mAm = (AudioManager) m_context.getSystemService(Context.AUDIO_SERVICE);
        diyList = new ArrayList<DiyProduct>();
    }

    /**
     * Builds a fresh adapter and attaches it before loading, so any earlier adapter and its click
     * position are dropped. stop() runs first so that a playing preview is released before the
     * list is replaced.
     */
    void getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15841, new Class[0], Void.TYPE);
            return;
        }
        stop();
        mNewListAdapter = new NewListAdapter(m_context);
        xListView.setAdapter(mNewListAdapter);
        getNewData();
    }

    /**
     * Loads whatever page currentPage names; onRefresh and onLoadMore set the page before calling
     * this.
     */
    void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15842, new Class[0], Void.TYPE);
        } else {
            getNewData();
        }

    }

    /**
     * Requests the page named by currentPage with 30 rows per page. The reply arrives in
     * networkEnd or networkError, both of which update the list and the pull state.
     */
    private void getNewData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15843, new Class[0], Void.TYPE);
            return;
        }
        CmdCrDiyGetSelfDefine cmd = new CmdCrDiyGetSelfDefine();
        cmd.request.pageNum = currentPage;
        cmd.request.maxRows = 30;
        NetworkManager.getInstance().connector(m_context, cmd, new QuietHandler(m_context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15810, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15810, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Replies that are not this command type, or that have no response object, change
                // nothing, so the refresh and load-more indicators are left as they were.
                if (msg instanceof CmdCrDiyGetSelfDefine) {
                    CmdCrDiyGetSelfDefine cmd = (CmdCrDiyGetSelfDefine) msg;
                    if (cmd.response != null) {
                        // A page-1 reply empties the list before appending, so a refresh replaces
                        // rows rather than adding to them. The indicators are stopped here even
                        // when page 1 comes back empty.
                        if (currentPage == 1) {
                            diyList.clear();
                            mNewListAdapter.notifyDataSetChanged();
                            onLoad();
                        }
                        // For later pages, stopRefresh and stopLoadMore run only when the page brought rows.
                        if (cmd.response.list != null && cmd.response.list.size() > 0) {
                            diyList.addAll(cmd.response.list);
                            mNewListAdapter.setData(diyList);
                            mNewListAdapter.notifyDataSetChanged();
                            xListView.setPullLoadEnable(true);
                            onLoad();
                        }
                        // Load-more is switched off once the page just loaded reaches totalPage.
                        // For example, with totalPage 3 it turns off after page 3 arrives.
                        if (currentPage >= cmd.response.totalPage) {
                            xListView.setPullLoadEnable(false);
                        }
                        // The loading placeholder is swapped for the list only after the first
                        // page replies; a page-1 error leaves the placeholder showing.
                        if (currentPage == 1) {
                            productions_loading_ll.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                        }
                    }
                }


            }

            // On failure a load-more request gives back its page number; for example, a failed
            // request for page 4 returns currentPage to 3, so the next pull asks for page 4 again.
            // Page 1 stays at 1.
            @Override
            public void networkError(Object msg, String error, String info) {
                if (PatchProxy.isSupport(new Object[]{msg, error, info}, this, changeQuickRedirect, false, 15811, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg, error, info}, this, changeQuickRedirect, false, 15811, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                } else {
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    onLoad();
                    // Error code "-3" gets a message that networking is limited to Wi-Fi.
                    // Manufacturers whose name contains the checked brand string see the WLAN
                    // wording instead, and every other error shows a generic load-failed toast.
                    if (!TextUtils.isEmpty(error) && error.equals("-3")) {
                        if (Build.MANUFACTURER.contains("samsung")) {
                            //wlan
                            AppUtils.showToast(m_context, "仅限WLAN联网");
                        } else {
                            //wi-fi
                            AppUtils.showToast(m_context, "仅限Wi-Fi联网");
                        }

                    } else {
                        AppUtils.showToast(m_context, "数据加载失败");
                    }
                }
            }
        });
    }

    /**
     * Ends both the pull-to-refresh and the load-more animations, whichever of the two started the
     * request.
     */
    private void onLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15844, new Class[0], Void.TYPE);
            return;
        }
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * Pull-to-refresh: goes back to page 1, stops any preview and clears the adapter's click
     * position before reloading.
     */
    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15845, new Class[0], Void.TYPE);
            return;
        }
        currentPage = 1;
        stop();
        mNewListAdapter.setOnclickPositon(-1);
        refreshData();
    }

    /**
     * Advances to the next page and fetches it; the page-1 clearing in networkEnd does not apply,
     * so new rows are appended.
     */
    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15846, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15846, new Class[0], Void.TYPE);
        } else {
            // The page number advances before the request and is rolled back when the request
            // fails.
            currentPage += 1;
            refreshData();
        }

    }

    /**
     * Asks for permanent music-stream focus and reports whether it was granted. play() calls this
     * but ignores the result.
     */
    private boolean requestAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15847, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15847, new Class[0], Boolean.TYPE);
        }
        return mAm.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Caches one row's child views, filled once by getHolder and stored as the row's tag, so
     * recycled rows skip the findViewById lookups.
     */
    class Holder {
        TextView username, songName, description, time, rank_position, textview_zans, play_times;
        ImageView diy_play, diy_vip, iv_more, list_index, iv_ring, iv_setring, play_img_in, iv_alarm;
        View layout_play, layout_menu, splitView;
        LinearLayout setring_ll, setphone_ll, setalarm_ll;
        RelativeLayout head_rl;
        RoundProgressBar playingPb;
        ImageView playingpb_bg;
        ProgressBar pb;
    }

    /**
     * Renders diyList rows and wires each row's buttons. Its list is only the one passed to
     * setData, so the list shows nothing until the first page with rows arrives.
     */
    class NewListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private DiySharePopup2 shareWindow;
        List<DiyProduct> diyList;

        /**
         * Playback progress in percent, shared by all rows. Only the row whose product is playing
         * draws it, and play() resets it to 0 when a new preview starts.
         */
        private int persent = 0;

        public void setPersent(int persent) {
            this.persent = persent;
        }

        /**
         * Set back to -1 on refresh, on completion and in stopAll.
         */
        private int onclickPositon = -1;

        public int getOnclickPositon() {
            return onclickPositon;
        }

        public void setOnclickPositon(int onclickPositon) {
            this.onclickPositon = onclickPositon;
        }

        int iPxCommont = 0;
        int iPxReHeight = 0;
        Activity mContext;
        LayoutInflater inflate;

        public NewListAdapter(Activity context) {
            mContext = context;
            inflate = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Converts 110dp and 155dp to whole pixels for the current display; at a density of
            // 2.0 these give 220 and 310.
            iPxCommont = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics()));
            iPxReHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 155, getResources().getDisplayMetrics()));
        }

        /**
         * Keeps a reference to the caller's list rather than a copy, so later additions to it
         * appear after notifyDataSetChanged.
         */
        public void setData(List<DiyProduct> diyList) {
            this.diyList = diyList;
        }

        /**
         * Returns zero until setData has supplied a list, which keeps the list empty before the
         * first page arrives.
         */
        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15835, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15835, new Class[0], Integer.TYPE);
            }
            return diyList == null ? 0 : diyList.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15836, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15836, new Class[]{Integer.TYPE}, Object.class);
            }
            return diyList == null ? null : diyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one ranked row: rank, user, time, title, play state, like state, counters and
         * button listeners, all taken from the product at this position. Because rows are
         * recycled, every listener is set again or cleared on each bind, so a reused view never
         * acts on the product it showed before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15837, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15837, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            final DiyProduct product = diyList.get(position);
            Holder holder = null;
            View view = null;
            // A new row is inflated without attaching it to the parent, which ListView requires,
            // and its holder is stored as the tag that recycled rows read back.
            if (convertView == null) {
                view = inflate.inflate(R.layout.lib_rank_item_ll, parent, false);
                holder = new Holder();
                getHolder(view, holder);
                view.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                view = convertView;
            }

            if (product != null) {
                // Analytics key built from the product id, a fixed source code, the ranking label,
                // the user name and the row index; diyId 42, userName "u1" and position 0 give
                // "42_3_周榜_u1_0".
                final String comefrom = product.diyId + "_" + "3" + "_周榜_" + product.userName + "_" + position;

                if (SkinManager.getInstance().isNightNodeSkin()) {
                    holder.splitView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                }
                // Rank is the row index plus one, and rows 0 to 2 (ranks 1 to 3) use the theme's
                // primary color while all others are gray.
                holder.rank_position.setText("" + (position + 1));
                if (position < 3) {
                    holder.rank_position.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                } else {
                    holder.rank_position.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
                }
                holder.username.setText(product.userName);

                if (product.date != null) {
                    // Keeps the text between the first '-' and the last ':'; a value shaped like
                    // yyyy-MM-dd HH:mm:ss shows as MM-dd HH:mm. A date with no ':' would make
                    // substring throw.
                    holder.time.setText(product.date.substring(product.date.indexOf("-") + 1, product.date.lastIndexOf(":")));
                } else {
                    holder.time.setText(product.date);
                }

                // Type 5 rows hide the play area and clear the player, ringtone and like wiring;
                // only the more button, counters and badges are set for them.
                if (product.diyType != 5) {
                    holder.layout_play.setVisibility(View.VISIBLE);
                    if (product.diyName != null) {
                        // The title drops every ".mp3" and then one leading "DIY-", so
                        // "DIY-Song.mp3" shows as "Song".
                        if (product.diyName.startsWith("DIY-")) {
                            holder.songName.setText(product.diyName.replace(".mp3", "").replaceFirst("DIY-", ""));
                        } else {
                            holder.songName.setText(product.diyName.replace(".mp3", ""));
                        }

                    }
                    // Loading shows the spinner and hides the play icon; in both states the
                    // progress ring starts hidden and the playing check below may show it again.
                    if (product.isLoading) {
                        holder.pb.setVisibility(View.VISIBLE);
                        holder.diy_play.setVisibility(View.INVISIBLE);
                        holder.playingPb.setVisibility(View.GONE);
                        holder.playingpb_bg.setVisibility(View.GONE);
                    } else {
                        holder.pb.setVisibility(View.GONE);
                        holder.diy_play.setVisibility(View.VISIBLE);
                        holder.playingPb.setVisibility(View.GONE);
                        holder.playingpb_bg.setVisibility(View.GONE);
                    }


                    //设置赞
                    if ("1".equals(product.likeBefore)) {
                        holder.iv_alarm.setImageResource(R.drawable.zan_s);
                        holder.iv_alarm.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    } else {
                        holder.iv_alarm.setImageResource(R.drawable.zan);
                        holder.iv_alarm.clearColorFilter();
                    }

                    // Only a live player, combined with this product's playing flag, shows the
                    // ring at the shared percent. The idle branch needs an existing player too, so
                    // with no player the visibility set just above stays as it is.
                    if (mediaPlayer != null && mediaPlayer.isPlaying() && product.isPlaying) {
                        holder.playingPb.setProgress(persent);
                        holder.playingPb.setVisibility(View.VISIBLE);
                        holder.playingpb_bg.setVisibility(View.VISIBLE);
                        holder.diy_play.setVisibility(View.GONE);
                    } else if (mediaPlayer != null && !mediaPlayer.isPlaying() && !product.isPlaying && !product.isLoading) {
                        holder.playingPb.setVisibility(View.GONE);
                        holder.playingpb_bg.setVisibility(View.GONE);
                        holder.diy_play.setVisibility(View.VISIBLE);
                    }

                    // Copied into a final local so the click and like callbacks below can update
                    // this row's views.
                    final Holder rowHolder = holder;
                    holder.layout_play.setOnClickListener(new View.OnClickListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15825, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15825, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // A tap on the playing row stops, releases and drops the player
                                // and gives up focus. A tap on any other row switches playback to
                                // it.
                                if (mediaPlayer != null && mediaPlayer.isPlaying() && product.isPlaying) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    mAm.abandonAudioFocus(afChangeListener);
                                    product.isPlaying = false;
                                    product.isLoading = false;
                                    rowHolder.pb.setVisibility(View.GONE);
                                    rowHolder.diy_play.setVisibility(View.VISIBLE);
                                    onUmengClickSongFeedBack(product.diyType, "停止", comefrom);
                                } else {
                                    // The loop clears every row's flags, so only the tapped
                                    // product ends up marked loading and playing. play() then
                                    // releases any previous player and reports the play event.
                                    // onPrepared later flips isLoading back to false, and a
                                    // failed setup clears both flags.
                                    for (DiyProduct item : diyList) {
                                        item.isPlaying = false;
                                        item.isLoading = false;
                                    }
                                    product.isPlaying = true;
                                    product.isLoading = true;
                                    rowHolder.pb.setVisibility(View.VISIBLE);
                                    rowHolder.playingpb_bg.setVisibility(View.VISIBLE);
                                    rowHolder.playingPb.setVisibility(View.VISIBLE);
                                    rowHolder.diy_play.setVisibility(View.GONE);
                                    play(product.diyUrl, rowHolder, product, comefrom);
                                }

                                // The list is redrawn after either branch, so every row's
                                // visibility is rebuilt from the flags instead of only the tapped
                                // row's.
                                notifyDataSetChanged();
                            }
                        }
                    });

                    holder.setring_ll.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15826, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15826, new Class[]{View.class}, Void.TYPE);
                            } else {
                                // Two analytics events are sent before the colouring flow starts:
                                // one under the ranking label and one keyed by this row's
                                // comefrom.
                                CountlyAgent.onEvent(mContext, "activity_diy_cut_rbt", "周榜");
                                CountlyAgent.onEvent(mContext, "activity_diy_rbt", comefrom);
                                FunctionUtil utilDIY = new FunctionUtil();
                                // FunctionUtil runs the ringback-tone flow for this product. It
                                // reports through dialogHandler and setDiyHandler, both defined
                                // below, and uses progressImpl, so setProgressImpl must have been
                                // called before.
                                utilDIY.functionDiyColouring(mContext, product, progressImpl, dialogHandler, setDiyHandler, comefrom);
                            }
                        }
                    });

                    holder.setphone_ll.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15830, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15830, new Class[]{View.class}, Void.TYPE);
                            } else {
                                CountlyAgent.onEvent(m_context, "activity_diy_set_bell", comefrom);
                                // Mode 2 builds a sheet whose three items each store a ringType
                                // (1, 4 or 2) and then call setRing with the product URL as both
                                // the local path and the download URL.
                                BottomSheetDialogManager manager = new BottomSheetDialogManager(mContext, product, 2, comefrom) {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onCallRingItem() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15827, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15827, new Class[0], Void.TYPE);
                                        } else {
                                            ringType = 1;
                                            setRing(product.diyUrl, product.diyUrl, product.diyName);
                                        }
                                    }

                                    @Override
                                    public void onAlarmClockItem() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15828, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15828, new Class[0], Void.TYPE);
                                        } else {
                                            ringType = 4;
                                            setRing(product.diyUrl, product.diyUrl, product.diyName);
                                        }
                                    }

                                    @Override
                                    public void onMsgCallItem() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15829, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15829, new Class[0], Void.TYPE);
                                        } else {
                                            ringType = 2;
                                            setRing(product.diyUrl, product.diyUrl, product.diyName);
                                        }
                                    }
                                };
                                manager.showDialog();
                            }
                        }
                    });

                    holder.setalarm_ll.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15833, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15833, new Class[]{View.class}, Void.TYPE);
                            } else {

                                // Liking needs a logged-in account with a positive id; otherwise a
                                // login prompt is shown and the login screen opens.
                                UserInfo info = UserInfoManager.getInstance().getUserInfo(mContext);
                                if (info != null && info.loginAccountId != null && info.loginAccountId > 0) {
                                    CmdCrDiyLikeNew cmd = new CmdCrDiyLikeNew();
                                    cmd.request.diyId = product.diyId;
                                    // The request toggles: opType "2" when the product is liked
                                    // ("1") and "1" when it is not.
                                    if ("1".equals(product.likeBefore)) {
                                        cmd.request.opType = "2";
                                    } else {
                                        cmd.request.opType = "1";
                                    }
                                    NetworkManager.getInstance().connector(mContext, cmd, new QuietHandler(mContext) {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void networkEnd(Object msg) {
                                            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15831, new Class[]{Object.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15831, new Class[]{Object.class}, Void.TYPE);
                                            } else {
                                                try {
                                                    if (msg instanceof CmdCrDiyLikeNew) {
                                                        CmdCrDiyLikeNew cmd = (CmdCrDiyLikeNew) msg;
                                                        // Only result code "0" changes local state. The like
                                                        // flag and count are flipped here after the server
                                                        // confirms, not before, so a rejected request leaves
                                                        // the row as it was.
                                                        if (("0").equals(cmd.response.resCode)) {
                                                            if ("1".equals(product.likeBefore)) {//已赞
                                                                product.likeBefore = "2";//取消赞
                                                                // Unliking stores "2" rather than clearing the flag;
                                                                // any value other than "1" draws as not liked.
                                                                product.zans = product.zans - 1;
                                                                rowHolder.iv_alarm.setImageResource(R.drawable.zan);
                                                                rowHolder.iv_alarm.clearColorFilter();
                                                                AppUtils.showToast(context, "-1");
                                                            } else {
                                                                product.likeBefore = "1";//点赞
                                                                product.zans = product.zans + 1;
                                                                rowHolder.iv_alarm.setImageResource(R.drawable.zan_s);
                                                                rowHolder.iv_alarm.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                                                                AppUtils.showToast(context, "+1");
                                                            }
                                                            notifyDataSetChanged();
                                                        }
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }

                                        @Override
                                        public void networkError(Object error, String state, String info) {
                                            if (PatchProxy.isSupport(new Object[]{error, state, info}, this, changeQuickRedirect, false, 15832, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{error, state, info}, this, changeQuickRedirect, false, 15832, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                            } else {
                                                try {
                                                    // On failure the server's resInfo text is shown when
                                                    // the callback object is the like command;
                                                    // exceptions inside are only printed.
                                                    if (error instanceof CmdCrDiyLikeNew) {
                                                        CmdCrDiyLikeNew cmd = (CmdCrDiyLikeNew) error;
                                                        AppUtils.showToast(context, cmd.response.resInfo);
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                    });
                                } else {
                                    AppUtils.showToast(mContext, "您还未登录，请先登录");
                                    Settings.jumpLogin(mContext);
                                }
                            }
                        }
                    });

                } else {
                    holder.layout_play.setVisibility(View.GONE);
                    // Clearing these listeners keeps a recycled row from playing or liking the
                    // product it showed before.
                    holder.layout_play.setOnClickListener(null);
                    holder.setring_ll.setOnClickListener(null);
                    holder.setphone_ll.setOnClickListener(null);
                    holder.setalarm_ll.setOnClickListener(null);
                }

                holder.iv_more.setOnClickListener(new OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15834, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15834, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // isSaved becomes 3 when this product's id is in
                            // DIYManager.myDiyFavIdList and stays 0 otherwise; the bottom sheet
                            // receives it as its saved state.
                            int isSaved = 0;
                            try {
                                if (DIYManager.myDiyFavIdList != null && DIYManager.myDiyFavIdList.size() > 0) {
                                    for (int i = 0; i < DIYManager.myDiyFavIdList.size(); i++) {
                                        Long tempDiyFavId = DIYManager.myDiyFavIdList.get(i);
                                        // The null check comes first because comparing the Long to
                                        // the product id unboxes it.
                                        if (tempDiyFavId != null && tempDiyFavId == product.diyId) {
                                            isSaved = 3;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            BottomSheetDialogManager manager = new BottomSheetDialogManager(mContext, product, isSaved, 1);
                            manager.showDialog();
                        }

                    }
                });
                // Counts of 10000 or more are shown in units of ten thousand with integer
                // division, so 25300 listens show 2 followed by 万 and 9999 shows in full.
                int nPlayCounts = product.listens;
                if (nPlayCounts >= 10000) {
                    holder.play_times.setText("播放:" + nPlayCounts / 10000 + "万");
                } else {
                    holder.play_times.setText("播放:" + nPlayCounts);
                }

                holder.textview_zans.setText("" + product.zans);

                if (product.openCrDiyFlag) {
                    holder.diy_vip.setVisibility(View.VISIBLE);
                } else {
                    holder.diy_vip.setVisibility(View.GONE);
                }
                // Ringtone setting is offered only for diyType 1 and 4; for other types it is
                // hidden and the like button is centred in its place.
                if (product.diyType == 1 || product.diyType == 4) {
                    holder.setring_ll.setVisibility(View.VISIBLE);
                } else {
                    holder.setring_ll.setVisibility(View.GONE);
                    holder.setalarm_ll.setGravity(Gravity.CENTER);
                }

            }
            return view;
        }

        /**
         * Looks up every child view once per inflated row and tints the progress ring and its
         * background with the theme's primary color, so recycled rows keep the tint.
         */
        void getHolder(View view, Holder holder) {
            if (PatchProxy.isSupport(new Object[]{view, holder}, this, changeQuickRedirect, false, 15838, new Class[]{View.class, Holder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, holder}, this, changeQuickRedirect, false, 15838, new Class[]{View.class, Holder.class}, Void.TYPE);
                return;
            }

            holder.head_rl = (RelativeLayout) view.findViewById(R.id.head_rl);
            holder.rank_position = (TextView) view.findViewById(R.id.rank_position);

            holder.username = (TextView) view.findViewById(R.id.username);
            holder.songName = (TextView) view.findViewById(R.id.songName);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.diy_vip = (ImageView) view.findViewById(R.id.diy_vip);

            holder.description = (TextView) view.findViewById(R.id.comment);

            holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);

            holder.textview_zans = (TextView) view.findViewById(R.id.textview_zans);

            holder.layout_play = (View) view.findViewById(R.id.player_layout);

            holder.diy_play = (ImageView) view.findViewById(R.id.diy_play);
            holder.pb = (ProgressBar) view.findViewById(R.id.progressbar);

            holder.play_times = (TextView) view.findViewById(R.id.play_times);

            holder.playingPb = (RoundProgressBar) view.findViewById(R.id.playingpb);
            holder.playingpb_bg = (ImageView) view.findViewById(R.id.playingpb_bg);

            holder.play_img_in = (ImageView) view.findViewById(R.id.play_img_in);

            holder.layout_menu = (View) view.findViewById(R.id.menu_layout);
            holder.setring_ll = (LinearLayout) view.findViewById(R.id.setring_ll);
            holder.setphone_ll = (LinearLayout) view.findViewById(R.id.setphone_ll);
            holder.setalarm_ll = (LinearLayout) view.findViewById(R.id.setalarm_ll);

            holder.iv_setring = (ImageView) view.findViewById(R.id.iv_setring);
            holder.iv_ring = (ImageView) view.findViewById(R.id.iv_ring);
            holder.iv_alarm = (ImageView) view.findViewById(R.id.iv_alarm);
            holder.splitView = view.findViewById(R.id.split_view);
            holder.playingPb.setCricleProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            holder.playingpb_bg.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        }

    }

    /**
     * Starts streaming one product. It resets progress, records the play event, releases any
     * current player, marks playback invalid, requests focus and prepares a new
     * AutoProxyMediaPlayer asynchronously. The callbacks then start playback, poll progress and
     * clean up on completion; a setup exception goes to releaseFailedPlayer.
     */
    void play(String url, final Holder holder, final DiyProduct prod, String comefrom) {
        if (PatchProxy.isSupport(new Object[]{url, holder, prod, comefrom}, this, changeQuickRedirect, false, 15848, new Class[]{String.class, Holder.class, DiyProduct.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, holder, prod, comefrom}, this, changeQuickRedirect, false, 15848, new Class[]{String.class, Holder.class, DiyProduct.class, String.class}, Void.TYPE);
            return;
        }
        if (mNewListAdapter != null) {
            mNewListAdapter.setPersent(0);
        }
        onUmengClickSongFeedBack(prod.diyType, "播放", comefrom);
        // Any previous player is stopped and released here, so at most one preview plays at a
        // time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Kept false until onPrepared so the buffering callback and updateTime do not read
        // positions from a player that is not yet prepared.
        isValid = false;
        requestAudioFocus();
        mediaPlayer = new AutoProxyMediaPlayer();
        try {

            System.out.println("diyurl:" + url);

            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 15814, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 15814, new Class[]{MediaPlayer.class}, Void.TYPE);
                    } else {
                        // Once prepared, playback starts, the row switches from spinner to ring,
                        // the product becomes playing and not loading, and the first progress
                        // message is sent.
                        isValid = true;
                        mp.start();
                        holder.playingpb_bg.setVisibility(View.VISIBLE);
                        holder.pb.setVisibility(View.GONE);
                        prod.isLoading = false;
                        prod.isPlaying = true;

                        if (crHander != null) {
                            crHander.sendEmptyMessage(1);
                        }
                    }
                }

            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 15815, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 15815, new Class[]{MediaPlayer.class}, Void.TYPE);
                    } else {
                        System.out.println("onCompletion==");
                        // At the end of the clip the player is released through stop(), focus is
                        // dropped, and all rows are redrawn as idle.
                        stop();
                        mAm.abandonAudioFocus(afChangeListener);
                        mNewListAdapter.setOnclickPositon(-1);
                        mNewListAdapter.notifyDataSetChanged();
                        if (crHander != null) {
                            crHander.removeMessages(1);
                        }
                    }

                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 15816, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 15816, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        // Buffering updates also refresh the progress, but only after preparation,
                        // because isValid is false until then.
                        if (isValid) {
                            int cur = mp.getCurrentPosition();
                            int duration = mp.getDuration();
                            setPlayProgress(cur, duration);
                        }
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            releaseFailedPlayer(prod);
            e.printStackTrace();
        } catch (IllegalStateException e) {
            releaseFailedPlayer(prod);
            e.printStackTrace();
        } catch (IOException e) {
            releaseFailedPlayer(prod);
            e.printStackTrace();
        }

        // The listen is reported for any product with a nonzero id, whether or not the player
        // setup above succeeded.
        if (prod != null && prod.diyId != 0) {
            DIYManager.getInstance().listenDiy(m_context, prod.diyId);
        }
    }

    /**
     * Releases without stopping, because a player that failed setup never started, and clears only
     * the given product's flags.
     */
    private void releaseFailedPlayer(DiyProduct prod) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mAm.abandonAudioFocus(afChangeListener);
        prod.isLoading = false;
        prod.isPlaying = false;
    }

    /**
     * Pushes the current position into the adapter and reposts message 1 one second later. The
     * loop ends on its own once isValid goes false or the player is gone.
     */
    public void updateTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15849, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15849, new Class[0], Void.TYPE);
            return;
        }

        if (crHander != null && mediaPlayer != null && isValid) {
            int cur = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            setPlayProgress(cur, duration);
            crHander.sendEmptyMessageDelayed(1, 1000);
        }

    }

    /**
     * Converts a position to a whole percent and redraws the list. For example, 45000 ms of 180000
     * ms gives 4500000 / 180000 = 25.
     */
    private void setPlayProgress(int cur, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cur), new Integer(duration)}, this, changeQuickRedirect, false, 15850, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cur), new Integer(duration)}, this, changeQuickRedirect, false, 15850, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }


        // A zero duration would divide by zero, and a zero position would draw an empty ring, so
        // both skip the update.
        if (duration == 0 || cur == 0) {
            return;
        }
        int persent = (cur * 100 / duration);
        mNewListAdapter.setPersent(persent);
        mNewListAdapter.notifyDataSetChanged();
    }

    /**
     * Full teardown: cancels the progress loop, stops the player and drops focus if one exists,
     * resets the click position, redraws and clears every product's flags.
     */
    void stopAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15851, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15851, new Class[0], Void.TYPE);
            return;
        }

        if (crHander != null) {
            crHander.removeMessages(1);
        }
        if (mediaPlayer != null) {
            stop();
            mAm.abandonAudioFocus(afChangeListener);
        }
        mNewListAdapter.setOnclickPositon(-1);
        mNewListAdapter.notifyDataSetChanged();
        for (DiyProduct item : diyList) {
            item.isPlaying = false;
            item.isLoading = false;
        }

    }

    /**
     * Always marks playback invalid, cancels progress messages, releases the player if one exists
     * and clears every row's flags; it does not give up audio focus, so callers that need that
     * call abandonAudioFocus themselves.
     */
    void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15852, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15852, new Class[0], Void.TYPE);
            return;
        }

        isValid = false;
        try {

            if (crHander != null) {

                crHander.removeMessages(1);
            }
            if (mediaPlayer != null) {
                // A player that is not playing is reset before release, and a playing one is
                // stopped first. Any exception from these calls is printed and the flags are still
                // cleared below.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } else {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both checks are needed because stop() can run before the list or adapter exists.
        if (diyList != null && mNewListAdapter != null) {
            for (DiyProduct item : diyList) {
                item.isPlaying = false;
                item.isLoading = false;
            }
            mNewListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15853, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15853, new Class[]{View.class}, Void.TYPE);
        } else {
            v.getId();
        }

    }

    public static final int RES_DIY_COMMENT = 91;

    /**
     * Adds addCnt to the comment count of every product with this id, including duplicates across
     * pages, and redraws.
     */
    public void upCommentCounts(long diyId, int addCnt) {
        if (PatchProxy.isSupport(new Object[]{new Long(diyId), new Integer(addCnt)}, this, changeQuickRedirect, false, 15854, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(diyId), new Integer(addCnt)}, this, changeQuickRedirect, false, 15854, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        for (DiyProduct product : diyList) {
            if (product.diyId == diyId) {
                product.commentCount += addCnt;
            }
        }
        mNewListAdapter.notifyDataSetChanged();
    }


    void setRing(String rbtUrl, String url, final String ringName) {
        if (PatchProxy.isSupport(new Object[]{rbtUrl, url, ringName}, this, changeQuickRedirect, false, 15855, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rbtUrl, url, ringName}, this, changeQuickRedirect, false, 15855, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Keeps only the last path segment of the name, so the saved file lands directly in the
        // ringtone folder.
        final String fileName = fileNameOf(ringName);
        if (url != null && url.contains("http://")) {
            try {
                File file = new File(rbtUrl);
                if (file.exists()) {
                    new DiyCompletedDialogHelper().setDiyTipDialog(m_context, file, "设置为");
                } else {
                    String filePath;
                    String extension = ".mp3";
                    // The extension follows the URL: any URL containing ".mp3" saves as .mp3 and
                    // everything else as .wav.
                    if (url.contains(".mp3")) {
                        filePath = Settings.getRingtonePath(m_context) + fileName + ".mp3";
                        extension = ".mp3";
                    } else {
                        filePath = Settings.getRingtonePath(m_context) + fileName + ".wav";
                        extension = ".wav";
                    }
                    File myDir = new File(filePath);
                    // An existing file with the target name is deleted before downloading again;
                    // both branches then show the same progress text and start the same download.
                    if (myDir.isFile()) {
                        myDir.delete();
                        progressImpl.showPregressImpl("下载中，请稍等...", true);
                        if (url.contains(".mp3")) {
                            downloadFile(url, ".mp3", downloadHandler, fileName);
                        } else {
                            downloadFile(url, ".wav", downloadHandler, fileName);
                        }
                    } else {
                        progressImpl.showPregressImpl("下载中，请稍等...", true);
                        if (url.contains(".mp3")) {
                            downloadFile(url, ".mp3", downloadHandler, fileName);
                        } else {
                            downloadFile(url, ".wav", downloadHandler, fileName);
                        }
                    }
                }
            } catch (Exception e) {
                AppUtils.showToastWarn(m_context, e.getMessage());
            }

        }
    }

    /**
     * Returns the last segment of a path-like name, so "a/b/song" gives "song"; null stays null.
     */
    private static String fileNameOf(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Runs the download off the UI thread and delivers the result to the given handler;
     * progressImpl must already be set because its dialog opens here.
     */
    private void downloadFile(final String url, final String type, final Handler handler,
                              final String diyName) {
        if (PatchProxy.isSupport(new Object[]{url, type, handler, diyName}, this, changeQuickRedirect, false, 15856, new Class[]{String.class, String.class, Handler.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, type, handler, diyName}, this, changeQuickRedirect, false, 15856, new Class[]{String.class, String.class, Handler.class, String.class}, Void.TYPE);
            return;
        }

        progressImpl.showPregressImpl("请稍等...", true);
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15819, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15819, new Class[0], Void.TYPE);
                    return;
                }
                // Looper.prepare gives the worker thread a message queue before the download
                // utility runs on it, and Looper.loop then keeps serving that queue.
                Looper.prepare();
                downloadUtil.downFiletoSDCard(url, Settings.getRingtonePath(m_context), fileNameOf(diyName) + type, handler);
                Looper.loop();
            }
        }).start();

    }

    /**
     * Receives the download result, created on the thread that built this view. what 0 carries the
     * saved path in obj; any other value means failure.
     */
    Handler downloadHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15818, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15818, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            progressImpl.closePregressImpl();
            // The progress dialog closes first in both cases, and on success the file is handed to
            // setRingtone with the current ringType.
            if (msg.what == 0) {// 下载成功
                filePath = msg.obj.toString();

                File tempFile = new File(msg.obj.toString());

                DiyCompletedDialogHelper helper = new DiyCompletedDialogHelper();
                helper.setRingtone(m_context, ringType, tempFile);
            } else {// 下载失败
                AppUtils.showToast(m_context, "抱歉，铃音下载失败");
            }
        }
    };

    /**
     * Result channel for the colouring flow: what 0 carries a DialogElement for the open-service
     * dialog, and any other value carries text for a plain dialog with one back button.
     */
    Handler dialogHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15824, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15824, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            if (msg.what == 0) {
                final DialogElement element = (DialogElement) msg.obj;

                DialogManager.showDIYDialog(m_context, element, false,
                        true, new DialogManager.LocalCallInterface() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onFinished(String obj) {
                                if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 15822, new Class[]{String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 15822, new Class[]{String.class}, Void.TYPE);
                                } else {
                                    try {
                                        // After the service dialog finishes, its message is shown
                                        // in an alert whose confirm and cancel buttons both only
                                        // dismiss it.
                                        DialogManager.showAlertDialog(m_context, "DIY提示", obj.toString(), "确定", new DialogManager.IClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public boolean click(Dialog dialog, View view) {

                                                if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 15820, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 15820, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                                                }
                                                dialog.dismiss();
                                                return true;
                                            }
                                        }, "取消", new DialogManager.IClickListener() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public boolean click(Dialog dialog, View view) {

                                                if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 15821, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 15821, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                                                }
                                                dialog.dismiss();
                                                return true;
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFailed() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15823, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15823, new Class[0], Void.TYPE);
                                } else {
                                    AppUtils.showToast(m_context, "开通失败");
                                }
                            }
                        });
            } else {
                // Here msg.obj is used as plain text, and its toString result becomes the dialog
                // message.
                DialogManager.MyDialog builder = DialogManager.createDialog(m_context);
                builder.setTitle("DIY提示");
                builder.setMessage(msg.obj.toString());
                builder.setCancelButton("返回", null);
                builder.show();
            }
        }
    };
    /**
     * Closes the progress dialog and toasts the message text that the colouring flow sends back.
     */
    Handler setDiyHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 15812, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 15812, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            progressImpl.closePregressImpl();
            AppUtils.showToast(m_context, message.obj.toString());

        }
    };


    /**
     * Maps a click type to an analytics event id and key and sends it. Play, ringtone and like
     * events are keyed by the row's comefrom string; stop and the two colouring-confirm events use
     * the fixed ranking label.
     */
    void onUmengClickSongFeedBack(int diyType, String type, String comefrom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(diyType), type, comefrom}, this, changeQuickRedirect, false, 15857, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(diyType), type, comefrom}, this, changeQuickRedirect, false, 15857, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }

        System.out.println("songType:" + diyType + "clickType" + type + "libType" + libType);
        String eventId = "";
        String keys = "";
        //点击播放
        if (type.equals("播放")) {
            // Only the play and stop types are passed in by the calls here; the remaining branches
            // cover other click types.
            eventId = "activity_diy_play";
            keys = comefrom;
        } else if (type.equals("停止")) {// 停止播放
            eventId = "activity_diy_stop";
            keys = "周榜";
        } else if (type.equals("设彩铃")) {
            eventId = "activity_diy_set_rbt";
            keys = comefrom;
        } else if (type.equals("设来电") ||
                type.equals("设铃声")) {
            eventId = "activity_diy_set_ringtone";
            keys = comefrom;
        } else if (type.equals("设闹钟")) {

            eventId = "activity_diy_set_alarmtone";
            keys = comefrom;
        } else if (type.equals("设彩铃1")) {

            eventId = "activity_diy_set_rbt_1_ok";
            keys = "周榜";
        } else if (type.equals("设彩铃2")) {
            eventId = "activity_diy_set_rbt_2_ok";
            keys = "周榜";
        } else if (type.equals("点赞")) {
            eventId = "activity_diy_like";
            keys = comefrom;
        } else {
            // An unmatched type still sends an event, with an empty id and the ranking label as
            // its key.
            keys = "周榜";
        }
        CountlyAgent.onEvent(m_context,eventId,keys);
    }
}
