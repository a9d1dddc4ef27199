/*
 * Builds the K-song home screen: a search bar, four shortcut tabs, a banner carousel, a list of
 * accompaniments and a grid of recommended works. onCreateView schedules two jobs on a main-thread
 * Handler: a network request for the page modules, and a later read of the last response saved in
 * a file cache. The cache result draws only if the network one has not arrived yet. The network
 * result always draws, but when the cache was drawn first it redraws only the sections whose JSON
 * differs. updateViews swaps the loading view for the content, and a tap-to-retry layout appears
 * when neither source produced data.
 */
package com.telmerex.imusic.ksong;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.search.singer.SearchSingerFragment;
import com.telmerex.imusic.model.KSongRecord;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.config.SkinConfig;
import com.telmerex.imusic.skinmanager.listener.ISkinUpdate;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CmdFileCacheUtil;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.FreeDataUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.iting.musiclib.Ctrl_KSong;
import com.telmerex.iting.musiclib.Ctrl_MyGridView;
import com.telmerex.iting.musiclib.Ctrl_Myad;
import com.telmerex.iting.musiclib.cmd.CmdGetGateModuleKsong;
import com.telmerex.iting.musiclib.model.Banner;
import com.telmerex.iting.musiclib.model.FileManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.imusic.element.KSong;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.JSONUtil;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * K歌首页
 */
public class KSongMainFragment extends BaseSkinFragment implements View.OnClickListener, ISkinUpdate {
    /**
     * Log tag used by log() and by the title log in updateViews.
     */
    private final String TAG = "KSongMainFragment";
    /**
     * Gates log(); since it is a constant true, every log() call writes to logcat.
     */
    private final boolean enabled = true;

    private View rootView;
    private View progressView;
    private View refreshLayout;
    private View searchBar;
    private TextView singingTitle, productTitle, singerTab,
            productListTab, trackTab, myKSongTab, recommendMoreView;

    private LinearLayout searchLayout;
    private Ctrl_Myad bannerAd;
    private ScrollView scrollView;
    private LinearLayout bannerLayout, singingLayout;
    private Ctrl_MyGridView productGrid;
    private Context context;


    /**
     * Created in onCreateView on the UI thread. It carries the delayed loads, the record check and
     * the results posted back from the comparison thread.
     */
    private Handler handler = null;
    //从网络加载数据
    private final int MESSAGE_REFRESH = 1;
    //检查本地记录
    private final int MESSAGE_CHECK_RECORDS = 2;


    /**
     * Inflates the layout, wires views, the handler and click listeners, then schedules work by
     * delay. From M the network refresh runs at 1000 ms and the cache read at 4000 ms. From
     * JELLY_BEAN_MR1 they run at 2000 and 5000 ms, and below that at 5000 and 9000 ms. Because the
     * network request is scheduled earlier, the cache callback often finds networkLoaded already
     * true and draws nothing. Any setup exception is printed and the root view is still returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.ksong_main_frgament, container, false);
        try {
            initViews();
            initHandler();
            bindClickListeners();
            // Runs before any load is scheduled, so the delayed cache read cannot pick up a file
            // that was deleted for a version update.
            clearOldCacheIfUpdated();
            if (handler != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(true);
                        }
                    }, 40 * 100);
                    handler.sendEmptyMessageDelayed(MESSAGE_REFRESH, 10 * 100);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(true);
                        }
                    }, 50 * 100);
                    handler.sendEmptyMessageDelayed(MESSAGE_REFRESH, 20 * 100);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(true);
                        }
                    }, 90 * 100);
                    handler.sendEmptyMessageDelayed(MESSAGE_REFRESH, 50 * 100);
                }
            }

            // Registers for onThemeUpdate; onDestroyView detaches it again, so the two calls must
            // stay paired.
            SkinManager.getInstance().attach(this);
            // Sets the ksong config flag refreshKsongLocal to true on every view creation; this
            // class never reads it.
            SharedPreferencesUtil.setConfig(getActivity(), "ksong", "refreshKsongLocal", true);
            // The local record check fires at 500 ms, before either data load.
            if (handler != null)
                handler.sendEmptyMessageDelayed(MESSAGE_CHECK_RECORDS, 5 * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * The free-data toast needs both an attached activity and a visible page, and is shown at most
     * once per fragment instance. The two callbacks below cover either order in which those
     * conditions become true.
     */
    private boolean created = false, freeDataToastShown = false;

    /**
     * Covers the case where the page was already visible before the activity finished creating.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;
        if (getUserVisibleHint() && !freeDataToastShown) {
            FreeDataUtils.getInstance().showKsongFreeDataToast(getContext());
            freeDataToastShown = true;
        }
    }

    /**
     * This can be called before onActivityCreated. The created guard then leaves the toast to
     * onActivityCreated, which checks the hint again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (created && isVisibleToUser && !freeDataToastShown) {
            FreeDataUtils.getInstance().showKsongFreeDataToast(getContext());
            freeDataToastShown = true;
        }
    }

    /**
     * Resets the static flag before deleting, so the cache file is removed at most once each time
     * the flag is raised, even across several instances. The file key must match the one used in
     * loadData, or stale data would survive.
     */
    private void clearOldCacheIfUpdated() {
        try {
            if (IMusicMainActivity.isVersionCodeUpdateKsong) {
                IMusicMainActivity.isVersionCodeUpdateKsong = false;
                FileManager.delFile("itingcahche_v4_get_gate_module_ksong");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the four tabs, the "more" link and the search layout to onClick. It relies on
     * initViews having found the views; otherwise the exception is printed and no listeners are
     * set.
     */
    private void bindClickListeners() {
        try {
            singerTab.setOnClickListener(this);
            productListTab.setOnClickListener(this);
            trackTab.setOnClickListener(this);
            myKSongTab.setOnClickListener(this);
            recommendMoreView.setOnClickListener(this);
            searchLayout.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view this fragment uses. It makes the product grid non-focusable so the grid
     * does not take focus inside the ScrollView.
     */
    private void initViews() {
        try {
            singingTitle = (TextView) rootView.findViewById(R.id.mrl_singing_title);
            productTitle = (TextView) rootView.findViewById(R.id.mrl_product_title);
            singerTab = (TextView) rootView.findViewById(R.id.ksong_singer_tv);
            productListTab = (TextView) rootView.findViewById(R.id.ksong_productlist_tv);
            trackTab = (TextView) rootView.findViewById(R.id.ksong_track_tv);
            myKSongTab = (TextView) rootView.findViewById(R.id.ksong_myksong_tv);
            scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
            searchBar = rootView.findViewById(R.id.ksong_search_ll);

            bannerLayout = (LinearLayout) rootView.findViewById(R.id.ksong_banner_layout);
            singingLayout = (LinearLayout) rootView.findViewById(R.id.ksong_singing_layout);
            recommendMoreView = (TextView) rootView.findViewById(R.id.ksong_recommend_more);
            searchLayout = (LinearLayout) rootView.findViewById(R.id.ksong_search_layout);
            productGrid = (Ctrl_MyGridView) rootView.findViewById(R.id.gr_ksongproduct);
            productGrid.setFocusable(false);
            productGrid.setFocusableInTouchMode(false);

            initLoadingViews(rootView);

            // The search bar colour depends on the skin. The default skin gets a left-to-right
            // gradient from primary to dark primary. The night skin gets a flat title-bar colour,
            // and a downloaded skin gets the flat primary colour. Any other skin keeps the
            // layout's background. refreshSkinBackground repeats this logic.
            if (SkinConfig.isDefaultSkin(context)) {
                GradientDrawable gd = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),
                                Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes()});
                searchBar.setBackgroundDrawable(gd);
            } else {
                if (SkinManager.getInstance().isNightNodeSkin()) {
                    searchBar.setBackgroundDrawable(null);
                    searchBar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.iting_v2_title_bar_color));
                } else if (SkinConfig.isDownloadSkin(context)) {
                    searchBar.setBackgroundDrawable(null);
                    searchBar.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A retry tap goes to the network only, never the cache. It is ignored with a toast when
     * offline, and ignored silently while a request is in flight, so repeated taps do not stack
     * requests.
     */
    private void initLoadingViews(View rootView) {
        progressView = rootView.findViewById(R.id.lin_base_progress);
        refreshLayout = rootView.findViewById(R.id.mrl_refresh_layout);
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtil.isNetworkConnectivity(context)) {
                    AppUtils.showToast(context, "网络不可用");
                    return;
                }

                if (loading) {
                    return;
                }
                try {
                    loadData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper. Since this runs from
     * onCreateView, handleMessage and posted runnables run on the UI thread, where views may be
     * changed.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                        case MESSAGE_REFRESH:
                            loadData(false);
                            break;
                        case MESSAGE_CHECK_RECORDS:
                            // Clears the mix folder only when the record list is non-null and
                            // empty. A null result leaves files alone. An empty path, a missing
                            // directory or a folder of size zero also skips the delete.
                            List<KSongRecord> recordList = KSongUtil.getKsongRecord(context);
                            if (recordList != null && recordList.size() == 0) {
                                Log.d("KSONG", "数据库无记录，清空文件夹");
                                String localDirPath = FileUtils.getKSongMixDirPath(context);
                                if (!TextUtils.isEmpty(localDirPath)) {
                                    File localDir = new File(localDirPath);
                                    if (localDir != null && localDir.exists() && localDir.isDirectory() && FileUtils.getFolderSize(localDir) != 0) {
                                        FileUtils.deleteFolderFile(localDirPath, false);
                                    }
                                }
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * cached holds the JSON of a cache result that was drawn before the network answered; the
     * network handler diffs against it and then clears it. loading is true from sending a request
     * until its end or error. networkLoaded is set once and never reset, so every later cache
     * result is ignored.
     */
    private JSONObject cached = null;
    private boolean loading = false, networkLoaded = false;

    /**
     * With fromCache true it reads the saved response through CmdFileCacheUtil; with false it
     * sends a live request through NetworkManager. Both paths end in compareWithCache.
     */
    private void loadData(boolean fromCache) {
        try {
            if (fromCache) {
                CmdFileCacheUtil.loadCmdCache(context, CmdGetGateModuleKsong.class, new CmdFileCacheUtil.CmdFileCacheCallBack<CmdGetGateModuleKsong>() {
                    @Override
                    public String getCacheFileKey() {
                        return "itingcahche_v4_get_gate_module_ksong";
                    }

                    @Override
                    public void onSuccess(CmdGetGateModuleKsong cmdGetGateModuleKsong, JSONObject jsonObject) {
                        // Skips drawing stale cache data when the network result already reached
                        // the screen.
                        if (!networkLoaded) {
                            compareWithCache(cmdGetGateModuleKsong, null);
                            // Stored after drawing, so that a later network result is compared
                            // with what is actually on screen.
                            cached = jsonObject;
                        }
                    }

                    @Override
                    public void onError() {
                        // Shows the retry layout only when offline. When online, the progress view
                        // stays up to wait for the scheduled network request.
                        if (!networkLoaded) {
                            if (!NetworkUtil.isNetworkConnectivity(context)) {
                                progressView.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new CmdFileCacheUtil.CmdCreator<CmdGetGateModuleKsong>() {
                    @Override
                    public CmdGetGateModuleKsong createCmd(JSONObject jsonObject) {
                        CmdGetGateModuleKsong cmd = new CmdGetGateModuleKsong();
                        // Rebuilds a command from stored JSON using the same response parser as a
                        // live request, so both sources fill identical fields.
                        cmd.response.fromJSON(jsonObject);
                        return cmd;
                    }
                });
            } else {
                // Set before sending, so retry taps are ignored until networkEnd or networkError
                // clears it.
                loading = true;
                CmdGetGateModuleKsong cmd = new CmdGetGateModuleKsong();
                // Names the three modules whose keys banner, recommendKSongProduct and
                // accompaniment are later diffed in compareWithCache.
                cmd.request.ids = "banner_3,recommendKSongProduct_6,accompaniment_5";
                Log.d("getData", "==");
                NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                    @Override
                    public void networkEnd(Object cmd) {
                        Log.d("getData", "==2");
                        try {
                            if (cmd instanceof CmdGetGateModuleKsong) {
                                networkLoaded = true;
                                CmdGetGateModuleKsong ksongCmd = (CmdGetGateModuleKsong) cmd;
                                // This log line reads accompaniment.data,
                                // recommendKSongProduct.data and bannerList, and logs 0 for any
                                // of them that is null.
                                Log.d("getData", "==" + (ksongCmd.response.accompaniment.data == null ? 0 : ksongCmd.response.accompaniment.data.size())
                                        + "==" + (ksongCmd.response.recommendKSongProduct.data == null ? 0 : ksongCmd.response.recommendKSongProduct.data.size())
                                        + "==" + (ksongCmd.response.bannerList == null ? 0 : ksongCmd.response.bannerList.size()));
                                // If the cache was never drawn, cached is null and the page is
                                // fully redrawn. The raw response is then saved under the same key
                                // for the next cache read.
                                compareWithCache(ksongCmd, cached);
                                cached = null;
                                CmdFileCacheUtil.cacheCmd("itingcahche_v4_get_gate_module_ksong", ksongCmd.response.jsobject);
                                loading = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkError(Object cmd, String msg, String requestUrl) {
                        super.networkError(cmd, msg, requestUrl);
                        Log.d("getData", "networkError");
                        loading = false;
                        // Swaps progress for retry only when nothing has been drawn. If cache
                        // content is on screen, it stays. Resetting loading lets a later retry tap
                        // go through.
                        if (!networkLoaded && cached == null) {
                            progressView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently on a null command or null response JSON, leaving the loading view as it
     * was. Without cached JSON it redraws every section at once. With cached JSON it compares the
     * sections on a worker thread, so string-building large JSON stays off the UI thread.
     */
    private void compareWithCache(CmdGetGateModuleKsong newCmd, final JSONObject cachedJson) {
        if (newCmd == null) {
            return;
        }

        final CmdGetGateModuleKsong ksongCmd = newCmd;

        final JSONObject newJson = ksongCmd.response.jsobject;
        if (newJson == null) {
            return;
        }

        if (cachedJson != null) {
            new Thread() {
                @Override
                public void run() {
                    // Defaults of true mean a failed comparison redraws every section. For
                    // example, if only the banner JSON text differs, updateViews receives true,
                    // false, false and keeps the cache-drawn accompaniments and products.
                    boolean isBannerChange = true, isAccompanimentChange = true, isProductChange = true;
                    try {
                        log("compare start");
                        isBannerChange = !TextUtils.equals(JSONUtil.getJSONObject(cachedJson, "banner").toString(), JSONUtil.getJSONObject(newJson, "banner").toString());
                        isAccompanimentChange = !TextUtils.equals(JSONUtil.getJSONObject(cachedJson, "accompaniment").toString(), JSONUtil.getJSONObject(newJson, "accompaniment").toString());
                        isProductChange = !TextUtils.equals(JSONUtil.getJSONObject(cachedJson, "recommendKSongProduct").toString(), JSONUtil.getJSONObject(newJson, "recommendKSongProduct").toString());
                        log("isBannerChange=" + isBannerChange);
                        log("isAccompanimentChange=" + isAccompanimentChange);
                        log("isProductChange=" + isProductChange);
                        log("compare end");
                    } catch (Exception e) {
                        e.printStackTrace();
                        log("compare error");
                    }

                    // Results go back through the handler because views may only be changed on the
                    // UI thread.
                    if (handler != null) {
                        final boolean bannerChange = isBannerChange;
                        final boolean accompanimentChange = isAccompanimentChange;
                        final boolean productChange = isProductChange;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateViews(ksongCmd, bannerChange, accompanimentChange, productChange);
                            }
                        });
                    }
                }
            }.start();
        } else {
            updateViews(ksongCmd, true, true, true);
        }
    }

    /**
     * Redraws only the sections flagged as changed. Even when all three flags are false, it still
     * hides the progress and retry views and shows the content.
     */
    private void updateViews(CmdGetGateModuleKsong ksongCmd, boolean isBannerChange, boolean isAccompanimentChange, boolean isProductChange) {
        try {
            if (isBannerChange) {
                showBanners(ksongCmd.response.bannerList);
            }

            if (isAccompanimentChange) {
                // Falls back to a fixed heading when the server sends no title.
                if (TextUtils.isEmpty(ksongCmd.response.accompaniment.title)) {
                    singingTitle.setText("大家都在唱");
                } else {
                    Log.d(TAG, singingTitle + "====");
                    singingTitle.setText(ksongCmd.response.accompaniment.title);
                }
                showAccompaniments(ksongCmd.response.accompaniment.data);
            }

            if (isProductChange) {
                // A null or empty product list hides both the grid and its title. A non-empty list
                // shows them again, with a fixed fallback title.
                if (ksongCmd.response.recommendKSongProduct.data == null || ksongCmd.response.recommendKSongProduct.data.size() <= 0) {
                    productGrid.setVisibility(View.GONE);
                    productTitle.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(ksongCmd.response.recommendKSongProduct.title)) {
                        productTitle.setText("推荐作品");
                    } else {
                        productTitle.setText(ksongCmd.response.recommendKSongProduct.title);
                    }
                    productGrid.setVisibility(View.VISIBLE);
                    productTitle.setVisibility(View.VISIBLE);
                    showProducts(ksongCmd.response.recommendKSongProduct.data);
                }
            }
            progressView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void log(String message) {
        if (enabled) {
            Log.d(TAG, "KSongMainFragment >>> " + message);
        }
    }

    /**
     * Stops the old carousel before replacing it. The new carousel only scrolls if the fragment is
     * resumed; otherwise onResume starts it. A null or empty list hides the layout, and the
     * stopped old carousel stays referenced. Exceptions here are dropped without a trace.
     */
    private void showBanners(List<Banner> banners) {
        try {
            if (bannerAd != null) {
                bannerAd.setAutoScroll(false);
            }
            if (banners != null && banners.size() > 0) {
                bannerLayout.setVisibility(View.VISIBLE);
                bannerLayout.removeAllViews();
                bannerAd = new Ctrl_Myad(context, banners, "200_banner", true);
                bannerLayout.addView(bannerAd);
                if (isResumed()) {
                    bannerAd.setAutoScroll(true);
                } else {
                    bannerAd.setAutoScroll(false);
                }
            } else {
                bannerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds rows only for a non-empty list, so a null or empty list leaves the previous rows in
     * place. Each row receives its index in the list.
     */
    private void showAccompaniments(List<Accompaniment> accompaniments) {
        try {
            if (accompaniments != null && accompaniments.size() > 0) {
                singingLayout.removeAllViews();
                for (int i = 0; i < accompaniments.size(); i++) {
                    Ctrl_KSong ctrl_ksong = new Ctrl_KSong(context);
                    ctrl_ksong.SetData(accompaniments.get(i), i);
                    singingLayout.addView(ctrl_ksong);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The click listener captures the same list given to the adapter, so a clicked position maps
     * to the item shown. Navigation and the analytics event sit in separate try blocks, so a
     * failed navigation still records the event. The label is position and name, such as "0_"
     * followed by the song name.
     */
    private void showProducts(final List<KSong> kSongs) {
        try {
            if (kSongs != null && kSongs.size() > 0) {
                productGrid.setAdapter(new KSongProductAdapter(context, kSongs));
                productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View v, int position, long id) {
                        try {
                            openSongDetail(kSongs.get(position));
                        } catch (Exception e1) {
                            Log.d("tag", e1.getMessage());
                        }

                        try {
                            CountlyAgent.onEvent(getActivity(), "page", position + "_" + kSongs.get(position).kSongName);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by view id. Each tab and the "more" link open their screen and then send one
     * analytics event with a fixed label; the search layout sends none.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ksong_singer_tv) {
            openSingerSearch();

            try {
                CountlyAgent.onEvent(getActivity(), "activity_k_tab", "1_歌手");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.ksong_productlist_tv) {
            openProductRanking();

            try {
                CountlyAgent.onEvent(getActivity(), "activity_k_tab", "2_K歌榜");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ksong_track_tv) {
            openAccompanyList();

            try {
                CountlyAgent.onEvent(getActivity(), "activity_k_tab", "3_已点伴奏");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ksong_myksong_tv) {
            openMyKSong();

            try {
                CountlyAgent.onEvent(getActivity(), "activity_k_tab", "4_我的");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ksong_recommend_more) {
            openRecommendMore();

            try {
                CountlyAgent.onEvent(getActivity(), "page_k_more");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ksong_search_layout) {
            openSearchResult();
        }
    }

    private void openSongDetail(KSong kSong) {
        ActivityFunctionManager.showKSongDetailsActivity(context, kSong, false);
    }

    /**
     * Opening the ranking requires connectivity, like the singer search. The accompaniment list,
     * "more" and search screens open without that check.
     */
    private void openProductRanking() {
        if (!NetworkUtil.isNetworkConnectivity(context)) {
            AppUtils.showToast(context, "请检查网络连接");
        } else {
            KSongProductRankingFragment productRankingFragment = new KSongProductRankingFragment();
            FullActivity.startFullActivity(context, productRankingFragment);
        }
    }

    private void openAccompanyList() {
        KSongAccompanyFragment accompanyFragment = new KSongAccompanyFragment();
        FullActivity.startFullActivity(context, accompanyFragment);
    }

    /**
     * Counts a user as logged in only when loginAccountId is non-null and above zero. Otherwise it
     * opens the login screen, and the personal page is not reopened afterwards from here.
     */
    private void openMyKSong() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0) {
            KSongMineFragment mineFragment = new KSongMineFragment();
            FullActivity.startFullActivity(context, mineFragment);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    private void openSingerSearch() {
        if (!NetworkUtil.isNetworkConnectivity(context)) {
            AppUtils.showToast(context, "请检查网络连接");
        } else {
            SearchSingerFragment searchSingerFragment = new SearchSingerFragment();
            searchSingerFragment.setFromFid(1);
            FullActivity.startFullActivity(context, searchSingerFragment);
        }
    }

    private void openRecommendMore() {
        KSongRecommendAccompanyFragment recommendAccompanyFragment = new KSongRecommendAccompanyFragment();
        FullActivity.startFullActivity(context, recommendAccompanyFragment);
    }

    private void openSearchResult() {
        KSongSearchResultFragment searchResultFragment = new KSongSearchResultFragment();
        FullActivity.startFullActivity(context, searchResultFragment);
    }

    /**
     * Set by the skin callback and consumed in onResume.
     */
    private boolean themeUpdated = false;

    /**
     * Only records the change; the search bar is repainted on the next onResume.
     */
    @Override
    public void onThemeUpdate() {
        themeUpdated = true;
        com.telmerex.net.Log.debug("HomeMainRvFragment onThemeUpdate");
    }

    /**
     * Restarts the carousel stopped in onPause and repaints the search bar if the skin changed.
     * The flag is cleared even when the repaint throws, so a failed repaint is not retried.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (bannerAd != null) {
            bannerAd.setAutoScroll(true);
        }


        if (themeUpdated) {
            // 主题更新后刷新目前显示视图
            try {
                refreshSkinBackground();
            } catch (Exception e) {
                e.printStackTrace();
            }
            themeUpdated = false;
        }
    }

    /**
     * Paired with onResume, so the banner carousel only runs while the fragment is in the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止广告轮播
        if (bannerAd != null) {
            bannerAd.setAutoScroll(false);
        }
    }

    /**
     * Repeats the skin branching from initViews without its own try block; onResume catches any
     * failure.
     */
    private void refreshSkinBackground() {
        if (SkinConfig.isDefaultSkin(context)) {
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),
                            Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes()});
            searchBar.setBackgroundDrawable(gd);
        } else {
            if (SkinManager.getInstance().isNightNodeSkin()) {
                searchBar.setBackgroundDrawable(null);
                searchBar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.iting_v2_title_bar_color));
            } else if (SkinConfig.isDownloadSkin(context)) {
                searchBar.setBackgroundDrawable(null);
                searchBar.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            }
        }
    }

    /**
     * Detaching pairs with the attach in onCreateView. Passing null to removeCallbacksAndMessages
     * drops every pending message and runnable, so the delayed loads and record check do not run
     * against a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SkinManager.getInstance().detach(this);
        //移除MessageQueue里所有的Message与Runnable
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Feeds the three-column product grid. Each cell shows a cover, a title, the author's avatar
     * and name, and a play count.
     */
    class KSongProductAdapter extends BaseAdapter {
        List<KSong> kSongs = new ArrayList<>();
        int itemWidth = 0;

        public KSongProductAdapter(Context context, List<KSong> kSongs) {
            this.kSongs = kSongs;
            // The width of four paddings is removed and the rest split three ways. For example, a
            // 1080 px screen with 30 px padding gives (1080 - 120) / 3 = 320 px per cover.
            itemWidth = (ViewUtil.getScreenWidth(context) - 4 * ViewUtil.dimenId2Px(context, R.dimen.mrl_left_right_padding)) / 3;
        }

        @Override
        public int getCount() {
            // Assumes a non-null list; showProducts only builds this adapter with a non-empty one.
            return kSongs.size();
        }

        @Override
        public Object getItem(int position) {
            return kSongs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the same id for every row, so the click handler relies on position rather
            // than id.
            return 0;
        }

        /**
         * Reuses a recycled row through its tagged ViewHolder, and inflates a new one only when
         * none is given. Views inflated with a null parent have no layout params from the grid.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.ksong_recommend_accompany_item, null);
                viewHolder = new ViewHolder();
                bindViews(view, viewHolder);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            KSong kSong = kSongs.get(position);
            // The cover is loaded as an itemWidth square, matching the cell size computed in the
            // constructor; the avatar uses the loader's default size.
            ImageLoaderUtils.load(KSongMainFragment.this, viewHolder.picture, kSong.pic, itemWidth, itemWidth);
            viewHolder.title.setText(kSong.kSongName);
            viewHolder.userName.setText(kSong.nickName);
            ImageLoaderUtils.load(KSongMainFragment.this, viewHolder.userImage, kSong.headImg);
            // The listen count is truncated to int before formatting.
            int pt = (int) kSong.listenCount;
            if (pt > 0) {
                // The count is cast to int and shown in units of 10000, rounded up. For example,
                // 25000 shows "3万", and 20000 shows "2万". A
                // count of exactly 10000 or less is shown as the plain number. At zero or below,
                // the count is hidden.
                if (pt > 10000) {
                    pt = (pt + 9999) / 10000;
                    viewHolder.playTimes.setText(pt + "万");
                } else {
                    viewHolder.playTimes.setText(pt + "");
                }
                viewHolder.playTimes.setVisibility(View.VISIBLE);
            } else {
                viewHolder.playTimes.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Caches each row's child views once, so getView does not search the layout again on
         * reuse.
         */
        void bindViews(View view, ViewHolder viewHolder) {
            viewHolder.picture = (IMSimpleDraweeView) view.findViewById(R.id.recommend_item_pic);
            viewHolder.title = (TextView) view.findViewById(R.id.recommend_item_title);
            viewHolder.userImage = (IMSimpleDraweeView) view.findViewById(R.id.recommend_item_userImg);
            viewHolder.userName = (TextView) view.findViewById(R.id.recommend_item_userName);
            viewHolder.playTimes = (TextView) view.findViewById(R.id.recommend_item_play_times);
        }

        /**
         * Holds the five child views of one grid cell; it is stored as the row's tag.
         */
        class ViewHolder {
            IMSimpleDraweeView picture;
            TextView title;
            IMSimpleDraweeView userImage;
            TextView userName;
            TextView playTimes;
        }
    }
}
