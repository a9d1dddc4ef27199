/*
 * Shows a user's DIY ringtone works or favourites as a paged ListView, plays a preview of one row
 * at a time, and handles per-row actions such as liking, deleting, renaming and setting a tone.
 * The index passed to newInstance picks the tab: 0 pages works through CmdCrDiyGetMydiys, merged
 * with local works when viewing one's own module, and 1 pages favourites through
 * CmdCrDiyGetDiyFav. Both fill the shared diyList, which UserProductAdapter renders by reference.
 * Paging state (currentPage, isLoading, visibleLastIndex and the footer view) is shared between
 * the scroll listener and the response handlers. Playback keeps one MediaPlayer field, per-row
 * isPlaying/isLoading flags, and a one-second crHander tick that feeds the row's round progress
 * bar. User identity is read from static fields of DIYUserMainActivity when the view is created.
 */
package com.telmerex.imusic.controller.diy;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.db.DIYCoRingTable;
import com.telmerex.imusic.controller.diy.db.IMusicDataBase;
import com.telmerex.imusic.controller.diy.record.PTTJDownLoadUtil;
import com.telmerex.imusic.controller.diy.record.Settings;
import com.telmerex.imusic.controller.diy.tools.DiyCompletedDialogHelper;
import com.telmerex.imusic.controller.diy.tools.DiySetRingPopup2;
import com.telmerex.imusic.controller.diy.tools.DiySharePopup2;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.utils.BottomSheetDialogManager;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.telmerex.imusic.controller.diy.utils.DiyRingEditHistoryUtil;
import com.telmerex.imusic.controller.diy.utils.FunctionUtil;
import com.telmerex.imusic.controller.diy.view.DIYStyleUtil;
import com.telmerex.imusic.controller.diy.view.RoundProgressBar;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCrDiyDelDiyFav;
import com.telmerex.net.imusic.CmdCrDiyDelNew;
import com.telmerex.net.imusic.CmdCrDiyGetDiyFav;
import com.telmerex.net.imusic.CmdCrDiyGetMydiys;
import com.telmerex.net.imusic.CmdCrDiyLikeNew;
import com.telmerex.net.imusic.CmdCrDiyUpdateName;
import com.telmerex.net.imusic.element.DialogElement;
import com.telmerex.net.imusic.element.DiyProduct;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.imusic.util.AutoProxyMediaPlayer;
import com.telmerex.net.util.EventHelper;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.UserInfoManager;
import com.fenberen.imusicdiy.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * DiyUserListViewFragment
 * Fragment 显示用户列表
 */
public class DiyUserListViewFragment extends BaseSkinFragment {
    /**
     * Hot-patch hook: when it is set and PatchProxy reports support for a method, the methods that
     * begin with this check forward the call to the patch and skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Arguments key under which newInstance stores the tab index and onCreateView reads it back.
     */
    private static final String BUNDLE_FRAGMENT_INDEX = "BaseFragment.BUNDLE_FRAGMENT_INDEX";
    /**
     * Tab selector: 0 loads the user's works, 1 loads favourites; other values load nothing,
     * because the switches on it have no default branch.
     */
    private int mFragmentIndex;
    private Context mContext;
    /**
     * Tone type handed to DiyCompletedDialogHelper.setRingtone once a download finishes; the
     * bottom-sheet callbacks set it to 1, 4 or 2 before calling setRing, and it starts at 4.
     */
    private int ringType = 4;
    /**
     * Gates both play() and onPrepared; while it is true a tapped row starts a new player and a
     * prepared player starts.
     */
    private Boolean isPlay = true;
    private MediaPlayer mediaPlayer;
    /**
     * Copied from DIYUserMainActivity in initData and sent with every page request together with
     * memberId.
     */
    private String userId = "";
    /**
     * Also compared with a row's memberId on an avatar tap, so tapping one's own avatar in the
     * favourites tab does not open another module.
     */
    private String memberId = "";
    /**
     * Path of the last file the download handler reported as finished.
     */
    private String filePath = "";
    private boolean isOtherUser = false;    // 是否是他人模块
    private boolean isOpenDiy = false;      // 是否开通原创DIY
    /**
     * Set to true when a page request is sent and cleared when the response arrives with a body or
     * the request fails; the scroll listener requests no new page while it is true.
     */
    private boolean isLoading = false;      //是否正在加载数据
    /**
     * Adapter position of the last visible list item, footer included, updated on every scroll.
     */
    private int visibleLastIndex = 0;     //最后一条索引
    /**
     * Progress gate: false from the moment a player is stopped or replaced until onPrepared, so
     * updateTime and the buffering listener do not read a player that is being swapped out.
     */
    private boolean isValid = true;
    /**
     * Rows of the current tab; setData hands this same list object to the adapter, so removals or
     * edits here and in the adapter's list affect both.
     */
    private List<DiyProduct> diyList;
    /**
     * Loaded on a first-page works request in one's own module and merged with server pages in the
     * response handler.
     */
    private List<DiyProduct> localDiyList; // 本地DIY作品, 仅限用户本人模块
    /**
     * 1-based page number; the scroll listener increments it before requesting, reload resets it
     * to 1, and the response handlers compare it with totalPage.
     */
    private int currentPage = 1;                  //请求页
    private ListView mListView;
    private UserProductAdapter mAdapter;
    /**
     * Footer shown below the rows while more pages may exist; once removed, visibleLastIndex can
     * no longer reach mAdapter.getCount(), so scroll paging stops.
     */
    private View loadMoreView;
    private AudioManager mAm;                               //音频焦点管理

    private TextView tv_no_production;
    private ImageView iv_no_product;
    private RelativeLayout all_null_rl;
    /**
     * Performs ringtone downloads on the worker thread started by downloadFile.
     */
    private PTTJDownLoadUtil downloadUtil;
    private LinearLayout base_progress;
    private Handler crHander;
    private Handler dialogHandler;
    private Handler downloadHandler;
    private Handler setDiyHandler;
    /**
     * Shows or hides the base_progress overlay; the message and flag passed to showPregressImpl
     * are not used.
     */
    private Lib_Discover_Hot.ProgressImpl progressImpl;


    //音频焦点丢失
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 15658, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 15658, new Class[]{int.class}, Void.TYPE);
                return;
            }
            // Transient losses (including those that allow ducking) stop playback but keep the
            // listener registered; a permanent loss also abandons focus before stopping.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                stop();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mAm.abandonAudioFocus(afChangeListener);
                stop();
            }
        }
    };

    //请求音频焦点
    private boolean requestAudioFocus() {

        // Asks for permanent music-stream focus with afChangeListener as the callback; play() does
        // not branch on the returned value.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15706, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15706, new Class[0], Boolean.TYPE);
        } else if (mAm.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Stores the tab index in the arguments bundle, which Android keeps across fragment
     * re-creation; onCreateView reads it back with a default of 0.
     */
    public static DiyUserListViewFragment newInstance(int fragmentIndex) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(fragmentIndex)}, null, changeQuickRedirect, true, 15707, new Class[]{Integer.TYPE}, DiyUserListViewFragment.class)) {
            return (DiyUserListViewFragment) PatchProxy.accessDispatch(new Object[]{new Integer(fragmentIndex)}, null, changeQuickRedirect, true, 15707, new Class[]{Integer.TYPE}, DiyUserListViewFragment.class);
        }
        DiyUserListViewFragment f = new DiyUserListViewFragment();

        Bundle args = new Bundle();
        args.putInt(BUNDLE_FRAGMENT_INDEX, fragmentIndex);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 15708, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 15708, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflates the layout, reads the tab index, wires the empty-state views and footer, then
        // runs initData, initEvent and initHandler in that order.
        View rootView = inflater.inflate(R.layout.fragment_list_view, container, false);
        // The hosting activity serves as the Context for every toast, dialog, request and
        // inflation in this class.
        mContext = getActivity();

        Bundle args = getArguments();
        if (args != null) {
            mFragmentIndex = args.getInt(BUNDLE_FRAGMENT_INDEX, 0);
        }
        // Audio manager used to request and abandon focus around playback.
        mAm = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        downloadUtil = new PTTJDownLoadUtil(mContext);
        all_null_rl = (RelativeLayout) rootView.findViewById(R.id.all_null_rl);
        tv_no_production = (TextView) rootView.findViewById(R.id.tv_no_production);
        iv_no_product = (ImageView) rootView.findViewById(R.id.iv_icon_no_production);
        // Footer inflated without a parent; it stays detached until addFooterView attaches it to
        // the list.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.diy_loading_more, null, false);
        // Registering a null listener leaves taps on the footer with no action.
        loadMoreView.setOnClickListener(null);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        // mAdapter is still null at this point; initData creates the real adapter and sets it
        // again.
        mListView.setAdapter(mAdapter);

        // With the night skin, row dividers are drawn transparent.
        if (SkinManager.getInstance().isNightNodeSkin()) {
            mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
        }
        // Adds the footer only when the list has none yet, so there is never a second loading row.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(loadMoreView);
        }
        base_progress = (LinearLayout) rootView.findViewById(R.id.base_progress);
        // initData sends the first page request before initEvent creates diyList, which the
        // response handlers fill, and before initHandler creates the handlers used by the row
        // actions.
        initData();
        initEvent();
        initHandler();
        return rootView;
    }

    private void initEvent() {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15709, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15709, new Class[0], Void.TYPE);
            return;
        }
        mAm = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // A fresh list on each view creation; rows from a previous view are not carried over.
        diyList = new ArrayList<DiyProduct>();

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int visibleItemCount;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 15667, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 15667, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else {
                    this.visibleItemCount = visibleItemCount;
                    // Footer-inclusive index of the last visible item: first visible 5 with 6
                    // items visible gives 5 + 6 - 1 = 10.
                    visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 15668, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 15668, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                } else if (mAdapter != null && !isLoading) {
                    // getCount excludes the footer, so the footer's own position equals this
                    // count: with 10 rows the footer sits at 10, and visibleLastIndex 10 means it
                    // is on screen.
                    int itemsLastIndex = mAdapter.getCount();   //数据集最后一项的索引
                    // A new page is requested only when scrolling has come to rest with the footer
                    // as the last visible item.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && visibleLastIndex == itemsLastIndex) {

                        // The page number is advanced before the request so the response handler
                        // compares the new page with totalPage.
                        currentPage++;
                        switch (mFragmentIndex) {
                            case 0:
                                getProductData(currentPage);
                                break;
                            case 1:
                                getFavData(currentPage);
                                break;
                        }
                    }
                }
            }
        });

        // Progress callbacks passed to FunctionUtil and used by the download and rename flows;
        // they only toggle base_progress.
        progressImpl = new Lib_Discover_Hot.ProgressImpl() {

            @Override
            public void showPregressImpl(String string, boolean flag) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{string, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15669, new Class[]{String.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{string, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15669, new Class[]{String.class, boolean.class}, Void.TYPE);
                    return;
                }
                base_progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void closePregressImpl() {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15670, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15670, new Class[0], Void.TYPE);
                    return;
                }
                base_progress.setVisibility(View.GONE);
            }
        };
    }

    public void initData() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15710, new Class[0], Void.TYPE);
            return;
        }
        // Module identity comes from static fields of DIYUserMainActivity, so they must be set
        // before this view is created.
        isOtherUser = DIYUserMainActivity.isOtherUser;
        userId = DIYUserMainActivity.userId;
        isOpenDiy = DIYUserMainActivity.isOpenDiy;
        memberId = DIYUserMainActivity.memberId;

        // Rows are renameable only in one's own module; for another user the adapter gets false.
        if (isOtherUser) {
            mAdapter = new UserProductAdapter(mContext, false);
        } else {
            mAdapter = new UserProductAdapter(mContext, true);
        }
        mListView.setAdapter(mAdapter);
        // The first page is requested for the tab chosen by mFragmentIndex; currentPage is 1 here
        // on a fresh fragment.
        switch (mFragmentIndex) {
            case 0:
                getProductData(currentPage);
                break;
            case 1:
                getFavData(currentPage);
                break;
        }

    }

    /**
     * 获得DIY作品
     */
    private void getProductData(int pageNum) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(pageNum)}, this, changeQuickRedirect, false, 15711, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageNum)}, this, changeQuickRedirect, false, 15711, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Blocks scroll paging until this request answers.
        isLoading = true;
        CmdCrDiyGetMydiys cmd = new CmdCrDiyGetMydiys();
        cmd.request.userId = userId;
        cmd.request.memberId = memberId;
        cmd.request.pageNum = pageNum;
        // Ten rows per page; totalPage in the response is what ends paging.
        cmd.request.maxRows = 10;
        // Sends the works query; networkEnd and networkError run when it completes.
        NetworkManager.getInstance().connector(mContext, cmd,
                new QuietHandler(mContext) {
                    @Override
                    public void networkEnd(Object request) {

                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 15671, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 15671, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        // Only a CmdCrDiyGetMydiys with a response body is processed; otherwise
                        // isLoading stays true and scroll paging remains blocked.
                        if (request instanceof CmdCrDiyGetMydiys) {
                            CmdCrDiyGetMydiys mydiys = (CmdCrDiyGetMydiys) request;
                            if (mydiys.response != null) {
                                isLoading = false;
                                // 是否开通原创DIY
                                if (currentPage == 1 && localDiyList != null && localDiyList.size() > 0) {
                                    int productSize = localDiyList.size();
                                    for (int i = 0; i < productSize; i++) {
                                        localDiyList.get(i).openCrDiyFlag = mydiys.response.openCrDiyFlag;
                                    }
                                }
                                List<DiyProduct> localProductList = null;
                                // Later pages pass the date of the last row already shown as the
                                // merge anchor, plus whether this page is the last one, e.g.
                                // currentPage 3 with totalPage 3 passes true.
                                if (currentPage != 1 && diyList.size() != 0) {
                                    if (!DIYUserMainActivity.isOtherUser) {
                                        localProductList = DiyRingEditHistoryUtil
                                                .mergeDiyProductList(diyList.get(diyList.size() - 1).date, mydiys.response.list, localDiyList, currentPage == mydiys.response.totalPage);
                                    } else {
                                        // Another user's module shows the server page as is,
                                        // without local works.
                                        localProductList = mydiys.response.list;
                                    }
                                } else {
                                    if (!DIYUserMainActivity.isOtherUser) {
                                        // The first page merges with an empty anchor date, so
                                        // local works are considered from the start of the list.
                                        localProductList = DiyRingEditHistoryUtil
                                                .mergeDiyProductList("", mydiys.response.list, localDiyList, currentPage == mydiys.response.totalPage);
                                    } else {
                                        localProductList = mydiys.response.list;
                                    }
                                }
                                // A non-empty server page replaces the list on page 1 and is
                                // appended on later pages.
                                if (mydiys.response.list != null && mydiys.response.list.size() > 0) {
                                    if (currentPage == 1) {
                                        diyList.clear();
                                    }
                                    if (localProductList != null) {
                                        diyList.addAll(localProductList);
                                    }
                                    mAdapter.setData(diyList);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty server page still shows the merged result on page
                                    // 1, so local works can appear with no server works; the
                                    // footer goes because there is nothing further to load.
                                    if (currentPage == 1) {
                                        diyList.clear();
                                        if (localProductList != null) {
                                            diyList.addAll(localProductList);
                                        }
                                        mAdapter.setData(diyList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    mListView.removeFooterView(loadMoreView);
                                }
                                // Reaching totalPage removes the footer, e.g. totalPage 3 and
                                // currentPage 3.
                                if (mydiys.response.totalPage == currentPage) {
                                    mListView.removeFooterView(loadMoreView);
                                }
                                // Uses the requested pageNum, not currentPage; an empty first page
                                // shows the empty view only in one's own module and leaves it
                                // unchanged for another user.
                                if (pageNum == 1 && diyList.size() == 0) {
                                    mListView.removeFooterView(loadMoreView);
                                    if (!isOtherUser) {
                                        all_null_rl.setVisibility(View.VISIBLE);
                                        tv_no_production.setText("亲, 您还没有作品");
                                    }
                                } else {
                                    all_null_rl.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void networkError(Object request, String errorCode,
                                             String errorMsg) {

                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 15672, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 15672, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        // A failed request unblocks paging but removes the footer, which stops
                        // further scroll paging for this view.
                        isLoading = false;
                        mListView.removeFooterView(loadMoreView);
                        // Error code "-3" gets a Wi-Fi-only toast worded "WLAN" when
                        // Build.MANUFACTURER contains "samsung"; any other error shows a generic
                        // failure toast.
                        if (!TextUtils.isEmpty(errorCode) && errorCode.equals("-3")) {
                            if (Build.MANUFACTURER.contains("samsung")) {
                                AppUtils.showToast(mContext, "仅限WLAN联网");
                            } else {
                                AppUtils.showToast(mContext, "仅限Wi-Fi联网");
                            }

                        } else {
                            AppUtils.showToast(mContext, "数据加载失败！");
                        }
                    }
                });
        // Local works are read right after the request is dispatched, for the first page of one's
        // own module; the response handler merges this list.
        if (pageNum == 1 && !DIYUserMainActivity.isOtherUser) {
            // 获得本地所有DIY作品
            localDiyList = DiyRingEditHistoryUtil.getLocalProductList(mContext);
        }
    }

    /**
     * 获得收藏
     */
    public void getFavData(int pageNum) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(pageNum)}, this, changeQuickRedirect, false, 15712, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pageNum)}, this, changeQuickRedirect, false, 15712, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Favourites use the same paging fields as the works tab: isLoading, currentPage, footer
        // and diyList.
        isLoading = true;
        CmdCrDiyGetDiyFav cmd = new CmdCrDiyGetDiyFav();
        cmd.request.userId = userId;
        cmd.request.memberId = memberId;
        cmd.request.pageNum = pageNum;
        cmd.request.maxRows = 10;
        NetworkManager.getInstance().connector(mContext, cmd,
                new QuietHandler(mContext) {
                    @Override
                    public void networkEnd(Object request) {

                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 15673, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 15673, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        // As with works, only a response with a body clears isLoading; there is no
                        // local merge for favourites.
                        if (request instanceof CmdCrDiyGetDiyFav) {
                            CmdCrDiyGetDiyFav fav = (CmdCrDiyGetDiyFav) request;
                            if (fav.response != null) {
                                isLoading = false;
                                if (fav.response.list != null && fav.response.list.size() > 0) {
                                    // Page 1 replaces the list; later pages append the server
                                    // rows.
                                    if (currentPage == 1) {
                                        diyList.clear();
                                    }
                                    diyList.addAll(fav.response.list);
                                    mAdapter.setData(diyList);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty first page clears the list; an empty later page
                                    // leaves the rows as they are.
                                    if (currentPage == 1) {
                                        diyList.clear();
                                        mAdapter.setData(diyList);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                // The last page removes the footer and so ends scroll paging.
                                if (fav.response.totalPage == currentPage) {
                                    mListView.removeFooterView(loadMoreView);
                                }
                                // An empty first page shows the favourites empty icon in both
                                // modules, with wording that differs between one's own module and
                                // another user's.
                                if (pageNum == 1 && diyList.size() == 0) {
                                    mListView.removeFooterView(loadMoreView);
                                    all_null_rl.setVisibility(View.VISIBLE);
                                    iv_no_product.setImageResource(R.drawable.diy_icon_no_fav);
                                    if (isOtherUser) {
                                        tv_no_production.setText("Ta还没收藏过作品");
                                    } else {
                                        tv_no_production.setText("您还没收藏过作品");
                                    }
                                } else {
                                    all_null_rl.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void networkError(Object request, String errorCode,
                                             String errorMsg) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 15674, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 15674, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        // Same failure handling as the works request: paging is unblocked, the
                        // footer is removed and a toast explains the error.
                        isLoading = false;
                        mListView.removeFooterView(loadMoreView);
                        if (!TextUtils.isEmpty(errorCode) && errorCode.equals("-3")) {
                            if (Build.MANUFACTURER.contains("samsung")) {
                                AppUtils.showToast(mContext, "仅限WLAN联网");
                            } else {
                                AppUtils.showToast(mContext, "仅限Wi-Fi联网");
                            }

                        } else {
                            AppUtils.showToast(mContext, "数据加载失败！");
                        }
                    }
                });
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15713, new Class[0], Void.TYPE);
            return;
        }
        // Handlers built with the no-argument constructor bind to the looper of the thread running
        // initHandler, the main thread when called from onCreateView, so their callbacks may touch
        // views.
        downloadHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15675, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15675, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                // Receives the result posted by PTTJDownLoadUtil from downloadFile; what 0 means
                // success with the file path in obj.
                progressImpl.closePregressImpl();
                if (msg.what == 0) {
                    System.out.println("~~~~~~msg.obj:" + msg.obj);
                    // The path is kept in filePath, and the file is applied as a tone of the type
                    // chosen earlier in ringType.
                    filePath = msg.obj.toString();
                    File file = new File(msg.obj.toString());
                    new DiyCompletedDialogHelper();
                    DiyCompletedDialogHelper.setRingtone(mContext, ringType, file);
                } else {
                    // Any other message code is reported as a failed download.
                    AppUtils.showToast(mContext, "抱歉，铃音下载失败");
                }
            }
        };
        // Passed to FunctionUtil.functionDiyColouring: what 0 carries a DialogElement to show in
        // the DIY dialog, any other code carries text for a simple dialog.
        dialogHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15680, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15680, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                if (msg.what == 0) {
                    System.out.println("~~~~~~~~~~~" + msg.obj);
                    // When that dialog finishes, its toast text is shown in an alert whose two
                    // buttons both just dismiss it; on failure a short failure toast appears.
                    DialogManager.showDIYDialog(mContext, (DialogElement) msg.obj, false, true, new DialogManager.LocalCallInterface() {
                        @Override
                        public void onFinished(String toast) {

                            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{toast}, this, changeQuickRedirect, false, 15678, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{toast}, this, changeQuickRedirect, false, 15678, new Class[]{String.class}, Void.TYPE);
                                return;
                            }
                            try {
                                DialogManager.showAlertDialog(mContext, "DIY提示", toast.toString(),
                                        "确定",
                                        new DialogManager.IClickListener() {
                                            @Override
                                            public boolean click(Dialog dialog, View v) {

                                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 15676, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                                    return (boolean) PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 15676, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                                                }
                                                dialog.dismiss();
                                                return true;
                                            }
                                        },
                                        "取消",
                                        new DialogManager.IClickListener() {
                                            @Override
                                            public boolean click(Dialog dialog, View v) {

                                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 15677, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                                    return (boolean) PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 15677, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                                                }
                                                dialog.dismiss();
                                                return true;
                                            }
                                        });
                            } catch (Exception et) {
                                et.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed() {

                            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15679, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15679, new Class[0], Void.TYPE);
                                return;
                            }
                            AppUtils.showToast(mContext, "开通失败");
                        }
                    });
                } else {
                    // Non-zero codes show obj's text in a dialog with only a back button.
                    System.out.println("~~~~~~~~~" + msg.obj.toString());
                    DialogManager.MyDialog dialog = DialogManager.createDialog(mContext);
                    dialog.setTitle("DIY提示");
                    dialog.setMessage(msg.obj.toString());
                    dialog.setCancelButton("返回", null);
                    dialog.show();
                }
            }
        };

        // Also passed to FunctionUtil; it closes the progress overlay and toasts whatever text obj
        // carries.
        setDiyHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15681, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15681, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                progressImpl.closePregressImpl();
                AppUtils.showToast(mContext, String.valueOf(msg.obj.toString()));
            }
        };
        // Progress ticker: message 1 runs updateTime, which schedules the next message 1 a second
        // later while playback is valid.
        crHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15682, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15682, new Class[]{Message.class}, Void.TYPE);
                } else {
                    switch (msg.what) {
                        case 1:
                            updateTime();
                            break;
                    }
                    super.handleMessage(msg);
                }
            }
        };
    }

    /**
     * Pushes the player's position/duration percentage to the adapter and schedules the next tick
     * in 1000 ms; the loop ends once isValid is false or the player is null.
     */
    public void updateTime() {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15714, new Class[0], Void.TYPE);
        } else if (crHander != null && mediaPlayer != null) {
            if (isValid) {
                int currentProgress = mediaPlayer.getCurrentPosition();
                int totalProgress = mediaPlayer.getDuration();
                setPlayProgress(currentProgress, totalProgress);
                crHander.sendEmptyMessageDelayed(1, 1000);
            }
        }

    }

    // 播放
    void play(String url, final Holder holder, final DiyProduct product) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{url, holder, product}, this, changeQuickRedirect, false, 15715, new Class[]{String.class, Holder.class, DiyProduct.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, holder, product}, this, changeQuickRedirect, false, 15715, new Class[]{String.class, Holder.class, DiyProduct.class}, Void.TYPE);
            return;
        }
        // Starts a preview: reports the play event, releases any previous player, requests focus
        // and prepares a new player asynchronously, then reports a listen for server works.
        if (isPlay) {
            // Analytics source is DIYUserMainActivity.comeFrom when set, otherwise the default
            // personal label.
            CountlyAgent.onEvent(mContext, "activity_diy_play", (!TextUtils.isEmpty(DIYUserMainActivity.comeFrom) ? DIYUserMainActivity.comeFrom : "个人"));
            // Progress updates pause until the new player is prepared.
            isValid = false;
            // Only one player exists at a time; the previous one is stopped and released before it
            // is replaced.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            requestAudioFocus();

            // AutoProxyMediaPlayer is created in place of a plain MediaPlayer.
            mediaPlayer = new AutoProxyMediaPlayer();
            try {
                System.out.println("diyurl:" + url);
                mediaPlayer.setDataSource(url);
                // Preparation runs asynchronously; playback starts in onPrepared, not here.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 15659, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 15659, new Class[]{MediaPlayer.class}, Void.TYPE);
                        } else if (isPlay) {
                            isValid = true;
                            mp.start();
                            holder.playingpb_bg.setVisibility(View.VISIBLE);
                            holder.pb.setVisibility(View.GONE);
                            product.isLoading = false;
                            product.isPlaying = true;
                            if (crHander != null) {
                                crHander.sendEmptyMessage(1);
                            }
                        }
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 15660, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 15660, new Class[]{MediaPlayer.class}, Void.TYPE);
                            return;
                        }
                        System.out.println("onCompletion");
                        // At the end of a preview every row's flags are cleared, the clicked
                        // position resets to -1, focus is abandoned and pending ticks are dropped,
                        // so no further updateTime calls reach the released player.
                        stop();
                        mAdapter.setOnclickPositon(-1);
                        mAdapter.notifyDataSetChanged();
                        for (DiyProduct product : diyList) {
                            product.isPlaying = false;
                            product.isLoading = false;
                        }
                        mAdapter.notifyDataSetChanged();
                        mAm.abandonAudioFocus(afChangeListener);
                        if (crHander != null) {
                            crHander.removeMessages(1);
                        }

                    }
                });

                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 15661, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 15661, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
                        } else if (isValid) {
                            System.out.println("onBufferingUpdate getDuration");
                            int currentProgress = mediaPlayer.getCurrentPosition();
                            int totalProgress = mediaPlayer.getDuration();
                            setPlayProgress(currentProgress, totalProgress);
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                e.printStackTrace();
            }
            try {
                // A listen is reported only for works with a non-zero diyId; any error there is
                // printed and ignored.
                if (product != null && product.diyId != 0) {
                    DIYManager.getInstance().listenDiy(mContext, product.diyId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } // end of isPlay
    }


    private void setPlayProgress(int currentProgress, int totalProgress) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(currentProgress), new Integer(totalProgress)}, this, changeQuickRedirect, false, 15716, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(currentProgress), new Integer(totalProgress)}, this, changeQuickRedirect, false, 15716, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Zero position or zero duration skips the update, which also avoids dividing by zero
        // before the duration is known.
        if (0 == currentProgress || 0 == totalProgress) {
            return;
        }
        // Integer percentage: 15000 ms of 60000 ms gives 1500000 / 60000 = 25.
        int persent = (currentProgress * 100) / totalProgress;
        // One percentage for the whole adapter; only the row whose product is playing draws it.
        mAdapter.setPersent(persent);
        mAdapter.notifyDataSetChanged();
    }

    void stop() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15717, new Class[0], Void.TYPE);
            return;
        }
        System.out.println("stop");
        // Reports the stop event with the same source label as play().
        CountlyAgent.onEvent(mContext, "activity_diy_stop", (!TextUtils.isEmpty(DIYUserMainActivity.comeFrom) ? DIYUserMainActivity.comeFrom : "个人"));
        // Halts the progress loop: the next tick sees isValid false and does not reschedule.
        isValid = false;
        if (mediaPlayer != null) {
            // A player that is not playing is reset before release; a playing one is stopped
            // first; both paths leave mediaPlayer null.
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
        // Clears every row's playing and loading flags so the list redraws with play buttons.
        if (diyList != null && mAdapter != null) {
            for (DiyProduct product : diyList) {
                product.isPlaying = false;
                product.isLoading = false;
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Full stop for use outside a row callback: besides stop(), it clears the clicked position and
     * abandons audio focus.
     */
    void stopAll() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15718, new Class[0], Void.TYPE);
            return;
        }
        System.out.println("stopAll");
        stop();
        if (mAdapter != null) {
            mAdapter.setOnclickPositon(-1);
            mAdapter.notifyDataSetChanged();
            for (DiyProduct product : diyList) {
                product.isPlaying = false;
                product.isLoading = false;
            }
            mAdapter.notifyDataSetChanged();
        }
        mAm.abandonAudioFocus(afChangeListener);
    }

    // 设置为手机铃声
    void setRing(String path, String diyUrl, final String name) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{path, diyUrl, name}, this, changeQuickRedirect, false, 15719, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, diyUrl, name}, this, changeQuickRedirect, false, 15719, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        if (diyUrl == null || !diyUrl.contains("http://")) {
            return;
        }
        try {
            // When a file already exists at path, the tip dialog for that file is shown instead of
            // downloading.
            File file = new File(path);
            if (file.exists()) {
                System.out.println("~~~~~file.path:" + file.getPath());
                new DiyCompletedDialogHelper().setDiyTipDialog(mContext, file, "设置为");
            } else {
                // Extension follows the URL: ".mp3" when it contains ".mp3", otherwise ".wav",
                // e.g. ".../a.wav" gives ".wav".
                String extension = ".mp3";
                if (diyUrl.contains(".mp3")) {
                    extension = ".mp3";
                } else {
                    extension = ".wav";
                }
                // Download target is the ringtone directory plus name and extension; an existing
                // file there is deleted first so the download writes a fresh one.
                File diyDownloadFile = new File(
                        Settings.getRingtonePath(mContext) + name + extension);
                if (diyDownloadFile.isFile()) {
                    diyDownloadFile.delete();
                    downloadFile(diyUrl, extension, downloadHandler, name);
                } else {
                    downloadFile(diyUrl, extension, downloadHandler, name);
                }
            }
        } catch (Exception e) {
            // Any exception in this flow is shown as a warning toast with its message.
            AppUtils.showToastWarn(mContext, e.getMessage());
        }
    }

    private void downloadFile(final String diyUrl, final String extension, final Handler downloadHandler, final String diyName) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{diyUrl, extension, downloadHandler, diyName}, this, changeQuickRedirect, false, 15720, new Class[]{String.class, String.class, Handler.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{diyUrl, extension, downloadHandler, diyName}, this, changeQuickRedirect, false, 15720, new Class[]{String.class, String.class, Handler.class, String.class}, Void.TYPE);
            return;
        }
        final Handler handler = downloadHandler;
        // The download runs off the UI thread; its outcome arrives on downloadHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15662, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15662, new Class[0], Void.TYPE);
                    return;
                }
                // The worker gets its own Looper before the download call, and Looper.loop keeps
                // the thread running until that looper is quit.
                Looper.prepare();
                downloadUtil.downFiletoSDCard(diyUrl, Settings.getRingtonePath(mContext), diyName + extension, handler);
                Looper.loop();
            }
        }).start();
    }

    private void updatDiyProductName(final DiyProduct mDiyProduct, final TextView nameView) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mDiyProduct, nameView}, this, changeQuickRedirect, false, 15721, new Class[]{DiyProduct.class, TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mDiyProduct, nameView}, this, changeQuickRedirect, false, 15721, new Class[]{DiyProduct.class, TextView.class}, Void.TYPE);
            return;
        }
        // Rename flow: prefilled name dialog, local file rename, database row update, then the
        // server update.
        MobclickAgent.onEvent(mContext, "activity_diy_edit", "铃声");
        CountlyAgent.onEvent(mContext, "activity_diy_edit", "铃声");
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.cut_save_as, null);
        final EditText et = (EditText) contentView.findViewById(R.id.txtFileName);
        final ImageView ivClean = (ImageView) contentView.findViewById(R.id.iv_clean);
        // The clear icon empties the field; the watcher below shows it only while the field has
        // text.
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15663, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15663, new Class[]{View.class}, Void.TYPE);
                } else if (et != null) {
                    et.setText("");
                }
            }
        });
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 15664, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 15664, new Class[]{Editable.class}, Void.TYPE);
                } else if (ivClean != null) {
                    if (s != null && s.toString() != null && s.toString().length() > 0) {
                        ivClean.setVisibility(View.VISIBLE);
                    } else {
                        ivClean.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Prefills with the row's shown name and moves the cursor to the end.
        et.setText(nameView.getText());
        et.setSelection(et.getText().length());
        DialogManager.showDialog(mContext, "重命名", "", contentView,
                "确定",
                new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View v) {

                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 15666, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 15666, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                        }
                        // A blank trimmed name shows a toast and the handler returns false; a
                        // non-blank name starts the rename, dismisses the dialog and returns true.
                        String diyName = et.getText().toString().trim();
                        if (diyName.equals(null) || diyName.equals("")) {
                            AppUtils.showToast(mContext, "名称不能为空, 请重新输入");

                            progressImpl.closePregressImpl();
                        } else {
                            progressImpl.showPregressImpl("下载中, 请稍等...", true);
                            String fileName = null;
                            File renameFile = null;
                            // diyType 3 works are renamed as ".wav" under the TTS directory; all
                            // other types as ".mp3" under the recording directory.
                            if (mDiyProduct.diyType == 3) {
                                // 重命名配音的铃声
                                fileName = DIYManager.getInstance().makeRingtoneFilename(mContext, diyName, ".wav");
                                renameFile = new File(Settings.getTTSPath(mContext) + fileName);
                            } else {
                                // 重命名其他铃声
                                fileName = DIYManager.getInstance().makeRingtoneFilename(mContext, diyName, ".mp3");
                                renameFile = new File(Settings.getRecordingPath(mContext) + fileName);
                            }

                            // The local file at diyUrl is moved to the new name; the boolean
                            // result of renameTo is not checked.
                            new File(mDiyProduct.diyUrl).renameTo(renameFile);

                            // The DIYCoRingTable row whose name equals the old file name gets the
                            // new file name.
                            ContentValues values = new ContentValues();
                            values.put("name", fileName);
                            if (mDiyProduct.diyType == 3) {
                                DIYCoRingTable.update(new IMusicDataBase(
                                                mContext).getReadableDatabase(), values,
                                        "name=?", new String[]{new File(mDiyProduct.diyUrl).getName()});
                            } else {
                                DIYCoRingTable.update(new IMusicDataBase(
                                                mContext).getReadableDatabase(), values,
                                        "name=?", new String[]{new File(mDiyProduct.diyUrl).getName()});
                            }

                            // The server rename answers on this handler: status 1 updates the
                            // row's diyName and refreshes the list, and resInfo, a plain string,
                            // or what 1 text is shown as a toast.
                            DIYManager.getInstance().updateDiyName(mContext, mDiyProduct.diyId, diyName, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {

                                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15665, new Class[]{Message.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15665, new Class[]{Message.class}, Void.TYPE);
                                        return;
                                    }
                                    super.handleMessage(msg);
                                    progressImpl.closePregressImpl();
                                    if (msg.obj instanceof CmdCrDiyUpdateName) {
                                        CmdCrDiyUpdateName updateName = (CmdCrDiyUpdateName) msg.obj;
                                        if (updateName.response != null && updateName.response.status == 1) {
                                            mDiyProduct.diyName = diyName;
                                            if (mAdapter != null)
                                                mAdapter.notifyDataSetChanged();
                                        }
                                        if (updateName.response != null) {
                                            AppUtils.showToast(mContext, updateName.response.resInfo);
                                        }
                                    } else if (msg.obj instanceof String) {
                                        AppUtils.showToast(mContext, (String) msg.obj);
                                    } else if (msg.what == 1) {
                                        AppUtils.showToast(mContext, String.valueOf(msg.obj.toString()));
                                    }
                                }
                            });
                            // The dialog is dismissed right away; the name in the list changes
                            // only after the server reports success.
                            dialog.dismiss();
                            return true;

                        }
                        return false;
                    }
                }, "取消", new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View v) {
                        return true;
                    }
                }, null);
    }


    // 刷新数据
    public void reload() {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15722, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15722, new Class[0], Void.TYPE);
            return;
        }
        // Reloads only while attached, restarting at page 1 so the response replaces the current
        // rows.
        if (isAdded()) {
            currentPage = 1;
            switch (mFragmentIndex) {
                case 0:
                    Log.d(DiyUserListViewFragment.class.getSimpleName(),
                            "DiyUserListViewFragment >>> UserDiyProductReload");
                    getProductData(currentPage);
                    break;
                case 1:
                    Log.d(DiyUserListViewFragment.class.getSimpleName(),
                            "DiyUserListViewFragment >>> UserFavProductReload");
                    getFavData(currentPage);
                    break;
            }
        }
    }


    /**
     * Adds flag to the comment count of every row with this diyId, e.g. flag 1 after a new comment
     * or -1 after a deletion, then redraws.
     */
    public void upCommentCounts(long diyId, int flag) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(diyId), new Integer(flag)}, this, changeQuickRedirect, false, 15723, new Class[]{long.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(diyId), new Integer(flag)}, this, changeQuickRedirect, false, 15723, new Class[]{long.class, int.class}, Void.TYPE);
            return;
        }
        for (DiyProduct diyProduct : diyList) {
            if (diyProduct.diyId == diyId) {
                diyProduct.commentCount += flag;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Caches the row's child views; getView stores it as the row's tag so recycled rows skip the
     * lookups.
     */
    class Holder {
        TextView username, songName, time, play_times;
        IMSimpleDraweeView user_circleimageview;
        ImageView list_index, iv_more, diy_vip, iv_setring, iv_ring, iv_alarm, zan, diy_play, play_img_in;
        View layout_play, layout_menu;
        LinearLayout setphone_ll, setalarm_ll, setring_ll, menu_layout;
        RoundProgressBar playingPb;
        ProgressBar pb;
        TextView tv_setring;
        ImageView playingpb_bg;
        TextView textview_zans;
        TextView description;
        RelativeLayout head_rl;
    }

    /**
     * Binds DiyProduct rows and wires their play, like, tone, rename, delete and favourite
     * actions; it reads and changes the fragment's player and list fields directly.
     */
    class UserProductAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        Context context;
        LayoutInflater inflate;
        List<DiyProduct> list;
        /**
         * Latest playback percentage from setPlayProgress, drawn only on the playing row.
         */
        private int persent = 0;
        private boolean isRenameable = false;  // 我是否可对某个作品进行重命名
        int iPxCommont = 0;
        int iPxReHeight = 0;
        private DiySetRingPopup2 setRingWindow;
        private DiySharePopup2 shareWindow;
        /**
         * Index of the clicked row; stop paths reset it to -1.
         */
        private int onclickPositon = -1;

        public UserProductAdapter(Context context, boolean isRenameable) {
            this.context = context;
            this.isRenameable = isRenameable;
            inflate = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setPersent(int persent) {
            this.persent = persent;
        }

        public int getOnclickPositon() {
            return onclickPositon;
        }

        public void setOnclickPositon(int onclickPositon) {
            this.onclickPositon = onclickPositon;
        }

        /**
         * Stores the caller's list by reference, so changes to diyList show after
         * notifyDataSetChanged.
         */
        public void setData(List<DiyProduct> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15701, new Class[0], Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15701, new Class[0], Integer.TYPE);
            }
            // A null list counts as empty, so the list draws no rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15702, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15702, new Class[]{Integer.TYPE}, Object.class);
            }
            return list == null ? null : (DiyProduct) list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View cView, ViewGroup parent) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position), cView, parent}, this, changeQuickRedirect, false, 15703, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), cView, parent}, this, changeQuickRedirect, false, 15703, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }

            // ListView asks only for positions below getCount, so list is non-null here.
            final DiyProduct product = list.get(position);
            View convertView;
            final Holder holder;
            // A new row view is inflated and its Holder filled only when there is no recycled view
            // to reuse.
            if (cView == null) {
                convertView = inflate.inflate(R.layout.lib_new_item_ll, parent, false);
                holder = new Holder();
                getHolder(convertView, holder);
                convertView.setTag(holder);

            } else {
                convertView = cView;
                holder = (Holder) convertView.getTag();
            }

            // A null product returns the row unchanged, possibly still showing a recycled row's
            // content.
            if (product == null) {
                return convertView;
            }

            ImageLoaderUtils.load(DiyUserListViewFragment.this,
                    holder.user_circleimageview,
                    product.userImg);

            holder.user_circleimageview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15683, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15683, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    try {
                        // The tap is skipped when EventHelper.isRubbish returns true for this key
                        // and 800.
                        if (!EventHelper.isRubbish(mContext, "diy_discover_start_user", 800)) {
                            //在我的作品中，点头像不跳转
                            if (mFragmentIndex != 0) {
                                // Opens another user's module only for rows with a non-empty
                                // memberId different from the one viewed here, passing that user's
                                // ids, flag, name and image.
                                if (!TextUtils.isEmpty(product.memberId) && !product.memberId.equals(memberId)) {
                                    //跳转到他人DIY模块
                                    Intent intent = new Intent(mContext, DIYUserMainActivity.class);
                                    intent.putExtra("USERID", product.userId);
                                    intent.putExtra("MEMBERID", product.memberId);
                                    intent.putExtra("IS_OTHER_USER", true);
                                    intent.putExtra("IS_OPEN_CR_DIY", product.openCrDiyFlag);
                                    intent.putExtra("USER_NAME", product.userName);
                                    intent.putExtra("USER_IMG", product.userImg);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.username.setText(product.userName);
            //时间处理
            if (product.date != null) {
                // Drops everything up to the first '-' and from the last ':' on, so
                // "year-month-day hour:minute:second" shows as "month-day hour:minute"; with no
                // '-' the text starts at index 0.
                holder.time.setText(product.date.substring(product.date.indexOf("-") + 1, product.date.lastIndexOf(":")));
            } else {
                holder.time.setText(product.date);
            }

            // Type 5 rows hide the play area, and their play, set-ring, set-phone and like
            // handlers are cleared.
            if (product.diyType != 5) {
                holder.layout_play.setVisibility(View.VISIBLE);
                //铃声名称处理
                if (product.diyName != null) {
                    // Names lose ".mp3" and a leading "DIY-": "DIY-abc.mp3" shows as "abc".
                    if (product.diyName.startsWith("DIY-")) {
                        holder.songName.setText(product.diyName.replace(".mp3", "").replaceFirst("DIY-", ""));
                    } else {
                        holder.songName.setText(product.diyName.replace(".mp3", ""));
                    }
                }
                // A loading row shows only the spinner; any other row starts with the plain play
                // button.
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

                // While the player is playing, the row flagged as playing shows the shared
                // percentage and hides its play button.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    if (product.isPlaying) {
                        holder.playingPb.setProgress(persent);
                        holder.playingPb.setVisibility(View.VISIBLE);
                        holder.playingpb_bg.setVisibility(View.VISIBLE);
                        holder.diy_play.setVisibility(View.GONE);
                    }
                }
                // While the player exists but is not playing, idle rows show the play button.
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    if (product.isPlaying == false && product.isLoading == false) {
                        holder.playingPb.setVisibility(View.GONE);
                        holder.playingpb_bg.setVisibility(View.GONE);
                        holder.diy_play.setVisibility(View.VISIBLE);
                    }
                }

                //本地DIY作品的点赞图标显示
                if (product.isLocalProduct) {
                    holder.iv_alarm.setImageResource(R.drawable.zan_disable);
                    holder.iv_alarm.clearColorFilter();
                } else {
                    // A "1" in likeBefore shows the filled, theme-tinted icon; state 2 overrides
                    // that with the plain icon.
                    if ("1".equals(product.likeBefore)) {
                        holder.iv_alarm.setImageResource(R.drawable.zan_s);
                        holder.iv_alarm.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    } else {
                        holder.iv_alarm.setImageResource(R.drawable.zan);
                        holder.iv_alarm.clearColorFilter();
                    }
                    if (product.state == 2) {
                        holder.iv_alarm.setImageResource(R.drawable.zan);
                        holder.iv_alarm.clearColorFilter();
                    }
                }


                //播放事件
                holder.layout_play.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15684, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15684, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Play is ignored for state 2 or a null memberId, and refused with a toast
                        // for a local work whose file is missing.
                        if (product.state == 2) {
                            return;
                        }
                        if (product.memberId == null) {
                            return;
                        }
                        if (product.isLocalProduct && (TextUtils.isEmpty(product.diyUrl) || !new File(product.diyUrl).exists())) {
                            AppUtils.showToast(mContext, "文件不存在，无法播放");
                            return;
                        }
                        // playList either stops this row or starts it; the redraw then reflects
                        // the updated flags.
                        playList(product, holder);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                //设为彩铃事件
                holder.setring_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15685, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15685, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Setting a ring-back tone is refused for local or state-2 works;
                        // otherwise FunctionUtil runs the flow, reporting through progressImpl,
                        // dialogHandler and setDiyHandler.
                        if (product.isLocalProduct) {
                            AppUtils.showToast(mContext, "本地DIY作品暂不支持该操作");
                        } else if (product.state == 2) {
                            // 作品已删除
                            AppUtils.showToast(mContext, mContext.getResources().getString(R.string.diy_product_deleted));
                        } else {
                            new FunctionUtil().functionDiyColouring(getActivity(), product, progressImpl, dialogHandler, setDiyHandler, !TextUtils.isEmpty(DIYUserMainActivity.comeFrom) ? DIYUserMainActivity.comeFrom : "个人");
                        }
                    }
                });
                // 设置为手机铃声
                holder.setphone_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15689, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15689, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // State 2 works show the deleted message, and a null memberId does
                        // nothing.
                        if (product.state == 2) {
                            // 作品已删除
                            AppUtils.showToast(mContext, mContext.getResources().getString(R.string.diy_product_deleted));
                            return;
                        }
                        if (product.memberId == null) {
                            return;
                        }
                        // Bottom sheet of tone choices; each callback sets ringType before acting,
                        // so downloadHandler applies the matching type later.
                        new BottomSheetDialogManager(mContext, product, 2) {

                            @Override
                            public void onCallRingItem() {

                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15686, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15686, new Class[0], Void.TYPE);
                                    return;
                                }
                                // Local works are set from their file at once; server works go
                                // through setRing, which may download first.
                                ringType = 1;
                                if (product.isLocalProduct) {
                                    boolean isSetDiyLocallySuccessfully = false;
                                    if (!TextUtils.isEmpty(product.diyUrl)) {
                                        File file = new File(product.diyUrl);
                                        if (file.exists() && file.isFile()) {
                                            DiyCompletedDialogHelper.setRingtone(mContext, ringType, file);
                                            isSetDiyLocallySuccessfully = true;
                                        }
                                    }
                                    if (!isSetDiyLocallySuccessfully) {
                                        AppUtils.showToast(mContext, "本地文件不存在,设置失败");
                                    }
                                } else {
                                    CountlyAgent.onEvent(mContext, "activity_diy_set_ringtone", (!TextUtils.isEmpty(DIYUserMainActivity.comeFrom) ? DIYUserMainActivity.comeFrom : "个人"));
                                    // diyUrl is passed as both the local path and the download
                                    // URL.
                                    setRing(product.diyUrl, product.diyUrl, product.diyName);
                                }
                            }

                            @Override
                            public void onAlarmClockItem() {

                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15687, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15687, new Class[0], Void.TYPE);
                                    return;
                                }
                                // Same flow with ringType 4.
                                ringType = 4;
                                if (product.isLocalProduct) {
                                    boolean isSetDiyLocallySuccessfully = false;
                                    if (!TextUtils.isEmpty(product.diyUrl)) {
                                        File file = new File(product.diyUrl);
                                        if (file.exists() && file.isFile()) {
                                            DiyCompletedDialogHelper.setRingtone(mContext, ringType, file);
                                            isSetDiyLocallySuccessfully = true;
                                        }
                                    }
                                    if (!isSetDiyLocallySuccessfully) {
                                        AppUtils.showToast(mContext, "本地文件不存在,设置失败");
                                    }
                                } else {
                                    CountlyAgent.onEvent(mContext, "activity_diy_set_alarmtone", (!TextUtils.isEmpty(DIYUserMainActivity.comeFrom) ? DIYUserMainActivity.comeFrom : "个人"));
                                    setRing(product.diyUrl, product.diyUrl, product.diyName);
                                }
                            }

                            @Override
                            public void onMsgCallItem() {

                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15688, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15688, new Class[0], Void.TYPE);
                                    return;
                                }
                                // Same flow with ringType 2, with the failure text worded
                                // differently.
                                ringType = 2;
                                if (product.isLocalProduct) {
                                    boolean isSetDiyLocallySuccessfully = false;
                                    if (!TextUtils.isEmpty(product.diyUrl)) {
                                        File file = new File(product.diyUrl);
                                        if (file.exists() && file.isFile()) {
                                            DiyCompletedDialogHelper.setRingtone(mContext, ringType, file);
                                            isSetDiyLocallySuccessfully = true;
                                        }
                                    }
                                    if (!isSetDiyLocallySuccessfully) {
                                        AppUtils.showToast(mContext, "设置失败，本地文件不存在");
                                    }
                                    return;
                                } else {
                                    CountlyAgent.onEvent(mContext, "activity_diy_set_bell", (!TextUtils.isEmpty(DIYUserMainActivity.comeFrom) ? DIYUserMainActivity.comeFrom : "个人"));
                                    setRing(product.diyUrl, product.diyUrl, product.diyName);
                                }
                            }

                        }.showDialog();
                    }
                });

                // 添加点赞事件
                holder.setalarm_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15692, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15692, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Likes are refused for local works and state 2 works, and ignored for a
                        // null memberId.
                        if (product.isLocalProduct) {
                            AppUtils.showToast(mContext, "本地DIY作品暂不支持该操作");
                            return;
                        } else if (product.state == 2) {
                            // 作品已删除
                            AppUtils.showToast(mContext, mContext.getResources().getString(R.string.diy_product_deleted));
                            return;
                        }
                        if (product.memberId == null) {
                            return;
                        }
                        CountlyAgent.onEvent(mContext, "activity_diy_like", (!TextUtils.isEmpty(DIYUserMainActivity.comeFrom) ? DIYUserMainActivity.comeFrom : "个人"));
                        UserInfo user = UserInfoManager.getInstance().getUserInfo(DiyUserListViewFragment.this.mContext);
                        // Requires a logged-in user with a positive loginAccountId; otherwise a
                        // toast and the login screen follow.
                        if (user != null && user.loginAccountId != null && user.loginAccountId > 0) {
                            CmdCrDiyLikeNew cmdCrDiyLikeNew = new CmdCrDiyLikeNew();
                            cmdCrDiyLikeNew.request.diyId = product.diyId;
                            // Toggle: a row already liked ("1") sends opType "2", any other value
                            // sends "1".
                            if ("1".equals(product.likeBefore)) {
                                cmdCrDiyLikeNew.request.opType = "2";
                            } else {
                                cmdCrDiyLikeNew.request.opType = "1";
                            }
                            NetworkManager.getInstance().connector(UserProductAdapter.this.context, cmdCrDiyLikeNew,
                                    new QuietHandler(UserProductAdapter.this.context) {
                                        @Override
                                        public void networkEnd(Object request) {

                                            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 15690, new Class[]{Object.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 15690, new Class[]{Object.class}, Void.TYPE);
                                                return;
                                            }
                                            try {
                                                if (request instanceof CmdCrDiyLikeNew) {
                                                    CmdCrDiyLikeNew temp = (CmdCrDiyLikeNew) request;
                                                    // On resCode "0" the row flips its like state and
                                                    // count, e.g. 5 likes becomes 6 with a "+1" toast,
                                                    // or 4 with "-1" when un-liking.
                                                    if ("0".equals(temp.response.resCode)) {       //成功点赞
                                                        if ("1".equals(product.likeBefore)) {
                                                            product.likeBefore = "2";
                                                            product.zans = product.zans - 1;
                                                            holder.iv_alarm.setImageResource(R.drawable.zan);
                                                            holder.iv_alarm.clearColorFilter();
                                                            AppUtils.showToast(mContext, "-1");
                                                        } else {
                                                            product.likeBefore = "1";
                                                            product.zans = product.zans + 1;
                                                            holder.iv_alarm.setImageResource(R.drawable.zan_s);
                                                            holder.iv_alarm.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                                                            AppUtils.showToast(mContext, "+1");
                                                        }
                                                        // The icon is set on the captured holder at once,
                                                        // and the redraw rebinds the row from the product
                                                        // fields.
                                                        UserProductAdapter.this.notifyDataSetChanged();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void networkError(Object request,
                                                                 String errorCode, String errorMsg) {

                                            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 15691, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 15691, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                                return;
                                            }
                                            try {
                                                if (request instanceof CmdCrDiyLikeNew) {
                                                    CmdCrDiyLikeNew temp = (CmdCrDiyLikeNew) request;
                                                    // Errors show the response's resInfo; any exception
                                                    // while reading it is printed.
                                                    AppUtils.showToast(UserProductAdapter.this.context, temp.response.resInfo);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } else {
                            AppUtils.showToast(DiyUserListViewFragment.this.mContext, "您还未登录，请先登录");
                            Settings.jumpLogin(UserProductAdapter.this.context);
                        }
                    }
                });
            } else {
                holder.layout_play.setVisibility(View.GONE);
                holder.layout_play.setOnClickListener(null);
                holder.setring_ll.setOnClickListener(null);
                holder.setphone_ll.setOnClickListener(null);
                holder.setalarm_ll.setOnClickListener(null);
            }

            //弹出menu菜单
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15700, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15700, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Works tab menu type: local works 4, renameable own works 1, otherwise 3 when
                    // the id is in DIYManager.myDiyFavIdList and 0 when it is not.
                    if (mFragmentIndex == 0) {
                        int menuType = 0;
                        if (product.isLocalProduct) {
                            menuType = 4;
                        } else {
                            if (isRenameable) {
                                menuType = 1;
                            } else {
                                try {
                                    menuType = 0;
                                    if (DIYManager.myDiyFavIdList != null && DIYManager.myDiyFavIdList.size() > 0) {
                                        for (int i = 0; i < DIYManager.myDiyFavIdList.size(); i++) {
                                            Long favDiyId = DIYManager.myDiyFavIdList.get(i);
                                            // The Long is unboxed here, so the ids are compared by
                                            // value.
                                            if (favDiyId != null && favDiyId == product.diyId) {
                                                menuType = 3;
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    menuType = 0;
                                }
                            }
                        }
                        new BottomSheetDialogManager(mContext, product, menuType, 1) {

                            @Override
                            public void onRenameItem() {

                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15695, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15695, new Class[0], Void.TYPE);
                                    return;
                                }
                                // Renaming is refused for deleted works, then runs the name dialog
                                // for this row.
                                if (product.state == 2) {
                                    // 作品已删除
                                    AppUtils.showToast(mContext, mContext.getResources().getString(R.string.diy_product_deleted));
                                    return;
                                }
                                // 重命名
                                updatDiyProductName(product, holder.songName);
                            }

                            @Override
                            public void onDeleteDiyItem() {

                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15696, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15696, new Class[0], Void.TYPE);
                                    return;
                                }

                                // Local deletion removes the file through DiyRingEditHistoryUtil,
                                // stops the player if this row is playing, and drops the first
                                // list entry with the same diyUrl.
                                if (product.isLocalProduct) {
                                    //删除本地合成作品
                                    DiyRingEditHistoryUtil.deleteDiyProduct(mContext, product.diyUrl);
                                    AppUtils.showToast(UserProductAdapter.this.context, "删除成功");
                                    if (mediaPlayer != null && mediaPlayer.isPlaying()
                                            && product.isPlaying) {
                                        mediaPlayer.stop();
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                        product.isPlaying = false;
                                        product.isLoading = false;
                                    }
                                    if (UserProductAdapter.this.list != null && UserProductAdapter.this.list.size() > 0) {
                                        try {
                                            for (int i = 0; i < UserProductAdapter.this.list.size(); i++) {
                                                DiyProduct item = UserProductAdapter.this.list.get(i);
                                                if (TextUtils.equals(product.diyUrl, item.diyUrl)) {
                                                    UserProductAdapter.this.list.remove(i);
                                                    break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    UserProductAdapter.this.notifyDataSetChanged();
                                } else {
                                    //联网删除DIY作品
                                    CmdCrDiyDelNew cmdCrDiyDelNew = new CmdCrDiyDelNew();
                                    // Server deletion sends the id as a string.
                                    cmdCrDiyDelNew.request.diyId = String.valueOf(product.diyId);
                                    NetworkManager.getInstance().connector(UserProductAdapter.this.context,
                                            cmdCrDiyDelNew, new QuietHandler(UserProductAdapter.this.context) {
                                                @Override
                                                public void networkEnd(Object request) {

                                                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 15693, new Class[]{Object.class}, Void.TYPE)) {
                                                        PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 15693, new Class[]{Object.class}, Void.TYPE);
                                                        return;
                                                    }
                                                    if (request instanceof CmdCrDiyDelNew) {
                                                        CmdCrDiyDelNew temp = (CmdCrDiyDelNew) request;
                                                        // A resInfo of "0" shows the success toast and any
                                                        // other non-empty text is shown as is; the row is
                                                        // removed from the list after any CmdCrDiyDelNew
                                                        // response.
                                                        if (temp.response.resInfo.equals("0")) {
                                                            AppUtils.showToast(context, "删除成功");
                                                        } else if (!temp.response.resInfo.equals("")) {
                                                            AppUtils.showToast(context, temp.response.resInfo);
                                                        }
                                                        if (mediaPlayer != null && mediaPlayer.isPlaying()
                                                                && product.isPlaying) {
                                                            mediaPlayer.stop();
                                                            mediaPlayer.release();
                                                            mediaPlayer = null;
                                                            product.isPlaying = false;
                                                            product.isLoading = false;
                                                        }
                                                        if (UserProductAdapter.this.list != null && UserProductAdapter.this.list.size() > 0) {
                                                            try {
                                                                for (int i = 0; i < UserProductAdapter.this.list.size(); i++) {
                                                                    DiyProduct item = UserProductAdapter.this.list.get(i);
                                                                    // Server rows are matched by diyId; only the first
                                                                    // match is removed.
                                                                    if (product.diyId == item.diyId) {
                                                                        UserProductAdapter.this.list.remove(i);
                                                                        break;
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        UserProductAdapter.this.notifyDataSetChanged();
                                                    }
                                                }

                                                @Override
                                                public void networkError(Object request,
                                                                         String errorCode, String errorMsg) {

                                                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 15694, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                                        PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 15694, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                                        return;
                                                    }
                                                    AppUtils.showToast(context, "删除失败");
                                                }
                                            });
                                }
                            }
                        }.showDialog();
                    } else if (mFragmentIndex == 1) {
                        // Favourites tab menu type: 3 for one's own module, otherwise 3 or 0
                        // depending on DIYManager.myDiyFavIdList.
                        int menuType = 3;
                        if (UserProductAdapter.this.isRenameable) {
                            menuType = 3;
                        } else {
                            try {
                                menuType = 0;
                                if (DIYManager.myDiyFavIdList != null && DIYManager.myDiyFavIdList.size() > 0) {
                                    for (int i = 0; i < DIYManager.myDiyFavIdList.size(); i++) {
                                        Long favDiyId = DIYManager.myDiyFavIdList.get(i);
                                        if (favDiyId != null && favDiyId == product.diyId) {
                                            menuType = 3;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                menuType = 0;
                            }
                        }
                        new BottomSheetDialogManager(mContext, product, menuType, 0) {

                            @Override
                            public void onDeleteFavItem() {

                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15699, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15699, new Class[0], Void.TYPE);
                                    return;
                                }
                                //删除收藏
                                CmdCrDiyDelDiyFav cmdDelDiyFav = new CmdCrDiyDelDiyFav();
                                cmdDelDiyFav.request.diyId = product.diyId;
                                NetworkManager.getInstance().connector(UserProductAdapter.this.context, cmdDelDiyFav, new QuietHandler(UserProductAdapter.this.context) {

                                    @Override
                                    public void networkError(Object request, String errorCode,
                                                             String errorMsg) {

                                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 15698, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 15698, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                            return;
                                        }
                                        try {
                                            if (request instanceof CmdCrDiyDelDiyFav) {
                                                CmdCrDiyDelDiyFav temp = (CmdCrDiyDelDiyFav) request;
                                                AppUtils.showToast(context, temp.response.resInfo);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void networkEnd(Object request) {

                                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 15697, new Class[]{Object.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 15697, new Class[]{Object.class}, Void.TYPE);
                                            return;
                                        }
                                        try {
                                            if (request instanceof CmdCrDiyDelDiyFav) {
                                                CmdCrDiyDelDiyFav temp = (CmdCrDiyDelDiyFav) request;
                                                // On resCode "0" one's own favourites list drops the
                                                // row, while another user's list keeps it.
                                                if ("0".equals(temp.response.resCode)) {       //删除收藏成功
                                                    if (!isOtherUser) {
                                                        diyList.remove(product); //从收藏列表中，移除此铃声
                                                        UserProductAdapter.this.setData(diyList);
                                                        UserProductAdapter.this.notifyDataSetChanged();
                                                    }
                                                    if (DIYManager.myDiyFavIdList != null && DIYManager.myDiyFavIdList.size() > 0) {
                                                        // Boxing with Long.valueOf makes this
                                                        // List.remove(Object), removing the id itself rather
                                                        // than an index.
                                                        DIYManager.myDiyFavIdList.remove(Long.valueOf(product.diyId));
                                                    }
                                                }
                                                // resInfo is shown whether or not the removal
                                                // succeeded.
                                                AppUtils.showToast(context, temp.response.resInfo);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }.showDialog();
                    }

                }
            });

            // Counts of 10000 or more use integer division in units of ten thousand: 123456 shows
            // as 12 with the 万 suffix.
            int playTimes = product.listens;
            if (playTimes >= 10000) {
                holder.play_times.setText("播放:" + playTimes / 10000 + "万");
            } else {
                holder.play_times.setText("播放:" + playTimes);
            }
            holder.textview_zans.setText("" + product.zans);

            if (!TextUtils.isEmpty(product.description)) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(product.description);
            } else {
                holder.description.setVisibility(View.GONE);
            }

            // The VIP badge follows openCrDiyFlag, which local works take from the server on the
            // first page.
            if (product.openCrDiyFlag) {
                holder.diy_vip.setVisibility(View.VISIBLE);
            } else {
                holder.diy_vip.setVisibility(View.GONE);
            }

            // The ring-back button appears only for diyType 1 and 4; without it, the like button's
            // content is centred.
            if (product.diyType != 1 && product.diyType != 4) {
                holder.setring_ll.setVisibility(View.GONE);
                holder.setalarm_ll.setGravity(Gravity.CENTER);
            } else {
                holder.setring_ll.setVisibility(View.VISIBLE);
                holder.setalarm_ll.setGravity(Gravity.RIGHT);
            }

            // State 2 (deleted) works hide the whole action row.
            if (product.state == 2) {
                // 作品已删除
                holder.menu_layout.setVisibility(View.GONE);
            } else {
                holder.menu_layout.setVisibility(View.VISIBLE);
            }

            // Local works blank the play count and grey the ring-back and like texts and icon;
            // server works restore the normal colours.
            if (product.isLocalProduct) {
                holder.play_times.setText("");
                holder.tv_setring.setTextColor(DiyUserListViewFragment.this.getResources().getColor(R.color.new_diy_light_gray));
                holder.textview_zans.setTextColor(DiyUserListViewFragment.this.getResources().getColor(R.color.new_diy_light_gray));
                holder.iv_setring.setImageResource(R.drawable.ic_diy_setring_disable);

            } else {
                holder.tv_setring.setTextColor(DiyUserListViewFragment.this.getResources().getColor(R.color.new_diy_gray));
                holder.textview_zans.setTextColor(DiyUserListViewFragment.this.getResources().getColor(R.color.new_diy_gray));
                holder.iv_setring.setImageResource(R.drawable.ic_diy_setring_green);
            }

            return convertView;
        }

        /**
         * Toggles a row: if it is the row now playing it stops; otherwise it starts play() and
         * marks only this row as playing.
         */
        void playList(DiyProduct product, Holder holder) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{product, holder}, this, changeQuickRedirect, false, 15704, new Class[]{DiyProduct.class, Holder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{product, holder}, this, changeQuickRedirect, false, 15704, new Class[]{DiyProduct.class, Holder.class}, Void.TYPE);
                return;
            }
            // Tapping the playing row releases the player, abandons focus and restores its play
            // button.
            if (mediaPlayer != null && mediaPlayer.isPlaying() && product.isPlaying) {

                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                mAm.abandonAudioFocus(afChangeListener);
                product.isPlaying = false;
                product.isLoading = false;
                holder.pb.setVisibility(View.GONE);
                holder.diy_play.setVisibility(View.VISIBLE);

            } else {
                // play() releases any previous player before this row takes over.
                play(product.diyUrl, holder, product);
                // 修改列表中播放状态和播放按钮
                for (DiyProduct diyProduct : diyList) {
                    diyProduct.isPlaying = false;
                    diyProduct.isLoading = false;
                }
                product.isPlaying = true;
                // Loading is true when play() left a player, i.e. preparation is under way; a
                // failed setDataSource nulled it, giving false.
                product.isLoading = mediaPlayer != null;
                holder.pb.setVisibility(View.VISIBLE);
                holder.playingpb_bg.setVisibility(View.VISIBLE);
                holder.playingPb.setVisibility(View.VISIBLE);
                holder.diy_play.setVisibility(View.GONE);
            }
        }

        /**
         * Looks up every child view once per inflated row and applies theme and skin styling.
         */
        void getHolder(View convertView, Holder holder) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{convertView, holder}, this, changeQuickRedirect, false, 15705, new Class[]{View.class, Holder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{convertView, holder}, this, changeQuickRedirect, false, 15705, new Class[]{View.class, Holder.class}, Void.TYPE);
                return;
            }
            holder.head_rl = (RelativeLayout) convertView.findViewById(R.id.head_rl);
            holder.user_circleimageview = (IMSimpleDraweeView) convertView.findViewById(R.id.user_circleimageview);

            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.songName = (TextView) convertView.findViewById(R.id.songName);
            holder.textview_zans = (TextView) convertView.findViewById(R.id.textview_zans);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.diy_vip = (ImageView) convertView.findViewById(R.id.diy_vip);
            holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);

            holder.description = (TextView) convertView.findViewById(R.id.comment);


            holder.layout_play = convertView.findViewById(R.id.player_layout);
            holder.diy_play = (ImageView) convertView.findViewById(R.id.diy_play);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.progressbar);
            holder.play_times = (TextView) convertView.findViewById(R.id.play_times);

            holder.playingPb = (RoundProgressBar) convertView.findViewById(R.id.playingpb);
            holder.playingpb_bg = (ImageView) convertView.findViewById(R.id.playingpb_bg);
            holder.play_img_in = (ImageView) convertView.findViewById(R.id.play_img_in);


            holder.layout_menu = convertView.findViewById(R.id.menu_layout);
            holder.setring_ll = (LinearLayout) convertView.findViewById(R.id.setring_ll);
            holder.setphone_ll = (LinearLayout) convertView.findViewById(R.id.setphone_ll);
            holder.setalarm_ll = (LinearLayout) convertView.findViewById(R.id.setalarm_ll);

            holder.iv_setring = (ImageView) convertView.findViewById(R.id.iv_setring);
            holder.iv_ring = (ImageView) convertView.findViewById(R.id.iv_ring);
            holder.iv_alarm = (ImageView) convertView.findViewById(R.id.iv_alarm);
            holder.tv_setring = (TextView) convertView.findViewById(R.id.tv_setring);

            // menu_layout is the same view as layout_menu; getView toggles it for deleted works.
            holder.menu_layout = (LinearLayout) convertView.findViewById(R.id.menu_layout);
            // 播放进度使用主题色
            holder.playingPb.setCricleProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            holder.playingpb_bg.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

            //播放样式换肤设置
            DIYStyleUtil.setDiyProductPlayLayoutStyle(holder.layout_play);
        }
    }

}
