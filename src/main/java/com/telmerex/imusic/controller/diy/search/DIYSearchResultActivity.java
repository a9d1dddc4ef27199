/*
 * Runs the DIY product search screen. Typed text triggers suggestion lookups, and hot words,
 * stored history, suggestions, the enter key and the search button all lead into a paged product
 * search whose replies land in searchHandler and fill DIYProductAdapter. Paging runs through the
 * shared fields searchKey, searchIndex, isLoading and searchList: initSearchData resets them,
 * onScrollStateChanged advances them, and searchHandler reads them to decide whether to replace,
 * append or fetch again. Result rows preview audio through one shared MediaPlayer, refreshed by
 * crHander ticks under audio focus, and offer liking, clipping, menus and ringtone setting; a
 * ringtone downloads on a worker thread and finishes in downloadHandler. Each method first runs a
 * PatchProxy check that can divert the call before its own body runs.
 */
package com.telmerex.imusic.controller.diy.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.DIYManager;
import com.telmerex.imusic.controller.diy.DIYUserMainActivity;
import com.telmerex.imusic.controller.diy.DiyFinishBroadcast;
import com.telmerex.imusic.controller.diy.DiyHistoryAdapter;
import com.telmerex.imusic.controller.diy.Lib_Discover_Hot;
import com.telmerex.imusic.controller.diy.crdiy_0.FullScreenTransProgressDlg;
import com.telmerex.imusic.controller.diy.record.PTTJDownLoadUtil;
import com.telmerex.imusic.controller.diy.record.ProgressActivity;
import com.telmerex.imusic.controller.diy.record.Settings;
import com.telmerex.imusic.controller.diy.tools.DiyCompletedDialogHelper;
import com.telmerex.imusic.controller.diy.tools.DiySharePopup2;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.utils.BottomSheetDialogManager;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.telmerex.imusic.controller.diy.utils.FunctionUtil;
import com.telmerex.imusic.cr.CircleProgress;
import com.telmerex.imusic.controller.diy.view.DIYStyleUtil;
import com.telmerex.imusic.controller.diy.view.RoundProgressBar;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCrDiyLikeNew;
import com.telmerex.net.imusic.CmdGerSearchKeysDiy;
import com.telmerex.net.imusic.CmdSearchDiy;
import com.telmerex.net.imusic.element.DialogElement;
import com.telmerex.net.imusic.element.DiyProduct;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.imusic.util.AutoProxyMediaPlayer;
import com.telmerex.net.util.EventHelper;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.NetworkUtil;
import com.telmerex.net.util.SettingManager;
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
 * Search screen activity that is also its own scroll listener for the results list, so it can spot
 * when the load-more footer comes into view and ask for the next page.
 */
public class DIYSearchResultActivity extends ProgressActivity implements AbsListView.OnScrollListener {
    /**
     * Passed into every PatchProxy.isSupport and accessDispatch call made by this class's own
     * methods; the anonymous and inner classes each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //热词
    public static int HOT_TYPE = 1;
    //新词
    public static int NEW_TYPE = 2;

    /**
     * Grid of hot words. It is filled from the initTipsKeys reply, and a tap on a cell starts a
     * search for that word without a suggestion lookup.
     */
    private GridView hotWords;
    /**
     * Backs hotWords. initTipsKeys clears and refills it, and the grid's item listener reads the
     * tapped word back through getItem.
     */
    private HotWordsAdapter adapter;


    // 搜索词列表
    private ListView listview_keybox;
    // 搜索数据列表(搜索结果)
    private ListView listview_search;
    // 历史显示列表
    private ListView listview_history;
    // 大Diy数据列表适配器
    private DIYProductAdapter searchAdapter;
    // 搜索框
    private EditText searchBox;
    /**
     * Clear button inside the search box. The afterTextChanged watcher set up in initView shows it
     * only while the box holds text.
     */
    private ImageView cleanImageView;
    // 开始搜索
    private TextView search_do;
    // 显示所有主控件
    private LinearLayout layout_search_main;
    // 没有数据时显示提示
    private LinearLayout layout_nodata;
    // 搜索中的提示
    private LinearLayout layout_loading;
    // loading动画
    private ProgressBar progressBar;
    // 搜索框布局
    private LinearLayout layout_search;
    // 左上角返回按钮
    private ImageView imagebutton_back;
    // 历史搜索列表适配器
    private DiyHistoryAdapter historyAdapter;
    // 清除历史列表按钮
    private Button historyCleanBtn;
    // 搜索数据临时存放
    private List<DiyProduct> searchList;
    // 搜索结果列表尾部的加载更多
    private View loadMoreView;

    // cr播放
    Animation operatingAnim;
    // 刷新动画
    int refeshAnim = R.drawable.refresh_ring2;
    // 暂停
    int crPalyPause = R.drawable.ic_cr_pause2;
    // 播放
    int crPalyPlay = R.drawable.ic_cr_play;
    /**
     * Shared by the search box focus listener. Gaining focus forces the soft keyboard open and
     * losing it hides the keyboard again.
     */
    private InputMethodManager imm;
    /**
     * Set in initEvent. requestAudioFocus, the focus listener and the playback-completion path all
     * use it to take and give back music-stream focus.
     */
    private AudioManager mAm;
    /**
     * Always this activity, stored in onCreate before any init method runs. The adapters,
     * receivers and network callbacks use it as their Context.
     */
    private Context mContext;
    private FullScreenTransProgressDlg mProgressDialog;
    /**
     * Receives search result pages. Every getSearchProductList call in this class passes it, so
     * all paging decisions meet in its handleMessage.
     */
    private Handler searchHandler;
    /**
     * Receives the suggestion list for the current box text, as requested by initSearchKeys.
     */
    private Handler searchKeysHandler;
    final String TAG = DIYSearchResultActivity.class.getSimpleName();

    /**
     * Preferences file whose single "keyword" entry stores search history as a comma-joined
     * string, oldest first.
     */
    private SharedPreferences spf;
    // 历史搜索关键字列表
    private List<String> historyKeyList = new ArrayList<String>();
    // 搜索关键字词表
    private List<String> searchKeyList;
    // 搜索关键字信息
    private String searchKey;
    // 搜索页号(从1开始)
    private int searchIndex = 1;
    // 搜索数据列表滑动时当前可见最后一个ITEM的索引
    private int visibleLastIndex = 0;
    // 搜索数据列表滑动时当前可见的ITEM数目
    private int visibleItemCount;
    // 搜索数据适配器
    private SearchKeyAdapter searchKeyAdapter;
    /**
     * Name of the preferences file opened into spf.
     */
    private String PREFERENCE_NAME = "diy_search_keyword";
    /**
     * The one player shared by all result rows. It is null while nothing is loaded; play, stop and
     * a row's pause tap each release it and set it back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created while the activity is constructed on the main thread, so its delayed page requests
     * run on the main thread. These are the 2000 ms load-more request and the 200 ms follow-up
     * fetch for short pages.
     */
    private Handler loadhandler = new Handler();
    /**
     * Registered with requestAudioFocus in play. Any loss of focus ends the preview, and regaining
     * focus starts nothing.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAudioFocusChange(int focusChange) {
            // When PatchProxy reports a redirect for this method, the call is handed to
            // accessDispatch and the body below is skipped. Every method in this class follows the
            // same pattern.
            if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 16551, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 16551, new Class[]{int.class}, Void.TYPE);
                return;
            }
            // A short or duckable focus loss, such as a notification sound, stops the preview
            // outright rather than pausing it, so playback does not resume on its own.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                stop();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // On permanent loss the focus request is handed back first, then playback is torn
                // down, the same steps the completion listener takes.
                mAm.abandonAudioFocus(afChangeListener);
                stop();
            }
        }
    };

    /**
     * True only between onPrepared and the next play or stop. updateTime and the buffering
     * listener check it, so progress is never read from a player that is still preparing or
     * already released.
     */
    private boolean isValid = true;
    // cr播放更新时间
    private static final int UPDATETIME = 1;

    /**
     * Set by a hot-word tap just before it fills the box; see filterTextWatcher.
     */
    boolean isByTips = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lifecycle entry point: builds the views, wires events and handlers, loads hot words,
        // registers receivers, and runs a search at once when a non-empty "keyword" extra arrives.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16572, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16572, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // A window feature must be requested before setContentView, so this call comes ahead of
        // the layout inflation two steps below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diy_search_result);
        mContext = this;
        // initView must run first. initEvent reads spf and the list views that initView assigns,
        // and onCreate's keyword path below uses searchBox.
        initView();
        initEvent();
        // searchHandler must exist before the first getSearchProductList call, including the
        // immediate one made for a keyword extra.
        initHandler();
        // Fires the hot-word request early. Its reply fills the adapter that initView has already
        // created.
        initTipsKeys();
        initBroadCast();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Ties the soft keyboard to the search box focus. Methods call clearFocus to drop the
        // keyboard and requestFocus to raise it.
        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View view, boolean b) {
                if (PatchProxy.isSupport(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16514, new Class[]{View.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16514, new Class[]{View.class, boolean.class}, Void.TYPE);
                    return;
                }
                Log.d(TAG, b + "");
                if (b) {
                    // SHOW_FORCED opens the keyboard even though focus came from code, as in the
                    // requestFocus calls at the end of onCreate.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        });

        // A launch with a keyword goes straight to results. The box is filled, the history and
        // suggestion lists are hidden, and page 1 is requested.
        if (getIntent().hasExtra("keyword")) {
            searchKey = getIntent().getStringExtra("keyword");
            if (!TextUtils.isEmpty(searchKey)) {
                searchBox.setText(searchKey);
                searchBox.clearFocus();
                listview_keybox.setVisibility(View.GONE);
                findViewById(R.id.diy_search_main_history_ll).setVisibility(View.GONE);
                listview_search.setVisibility(View.VISIBLE);
                listview_search.requestFocus();
                // Set before the request so that a scroll stop while page 1 is still in flight
                // does not also ask for page 2.
                isLoading = true;
                // searchIndex is still 1 here, so searchHandler treats the reply as a first page.
                DIYManager.getInstance().getSearchProductList(mContext, searchKey, searchIndex, searchHandler);
            } else {
                // With an empty keyword extra the screen opens ready for typing, the same as when
                // no extra is given.
                searchBox.requestFocus();
            }
        } else {
            searchBox.requestFocus();
        }
        // Added only after the extra's text has been set. That setText therefore neither hides the
        // results list nor sends a suggestion lookup.
        searchBox.addTextChangedListener(filterTextWatcher);
        // Shows a search action on the keyboard. The enter key itself is handled by the
        // OnKeyListener set in initEvent.
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Hides the hot-word section. No method here shows that section again, so once hidden it stays
     * hidden for the life of the activity.
     */
    void invisibleTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16573, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16573, new Class[0], Void.TYPE);
        } else {
            findViewById(R.id.diy_search_main_hot).setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for hot words through NetworkManager. The QuietHandler callbacks below
     * receive the reply and write it into the hot-word grid adapter.
     */
    void initTipsKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16574, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16574, new Class[0], Void.TYPE);
        } else {
            CmdGerSearchKeysDiy searchKeysDiy = new CmdGerSearchKeysDiy();
            NetworkManager.getInstance().connector(mContext, searchKeysDiy, new QuietHandler(mContext) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void networkEnd(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16528, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16528, new Class[]{Object.class}, Void.TYPE);
                    } else if (result instanceof CmdGerSearchKeysDiy) {
                        CmdGerSearchKeysDiy command = (CmdGerSearchKeysDiy) result;
                        try {
                            // adapter is assigned in initView, which onCreate runs before this
                            // request, so this guard only matters if the reply finds no adapter.
                            if (adapter != null) {
                                // Clearing before adding means each reply replaces the grid rather
                                // than appending to it. A null keyList leaves the adapter cleared.
                                adapter.clear();
                                if (command.response.keyList != null) {
                                    for (String word : command.response.keyList) {
                                        adapter.add(word);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }

                @Override
                public void networkError(Object request, String error, String stateCode) {
                    if (PatchProxy.isSupport(new Object[]{request, error, stateCode}, this, changeQuickRedirect, false, 16529, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{request, error, stateCode}, this, changeQuickRedirect, false, 16529, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    } else {
                        // Errors are left to QuietHandler's own networkError handling; nothing on
                        // this screen reacts to them.
                        super.networkError(request, error, stateCode);
                    }
                }
            });
        }
    }

    private void initBroadCast() {

        // Registers two receivers that onDestroy unregisters. Registering either one twice, or
        // removing this call, would unbalance those unregisterReceiver calls.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16575, new Class[0], Void.TYPE);
            return;
        }
        // Listens for the DIY controller action named below. What it does on receipt lies inside
        // DiyFinishBroadcast.
        broadcast = new DiyFinishBroadcast();
        IntentFilter cmdfilter = new IntentFilter();
        cmdfilter.addAction("COM.TELMEREX.IMUSIC.CONTROLLER.DIY");
        registerReceiver(broadcast, cmdfilter);

        IntentFilter powerFileter = new IntentFilter();
        powerFileter.addAction("android.intent.action.SCREEN_OFF");      //Screen off  
        powerFileter.addAction("android.intent.action.SCREEN_ON");       //Screen on  
        powerFileter.addAction("android.intent.action.USER_PRESENT");    //User present  
        // Reacts to screen power events. Only screen-off does real work: it hides the soft
        // keyboard so it is not left open when the screen comes back.
        powerReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 16545, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 16545, new Class[]{Context.class, Intent.class}, Void.TYPE);
                    return;
                }
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {

                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive()) {
                        // This view id is the same one searchBox is found by in initView. Its
                        // window token is what the keyboard is hidden from.
                        EditText editText = (EditText) findViewById(R.id.common_search_titlebar_edittext);
                        manager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                    }
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    System.out.println("~~!!~~~~ACTION_USER_PRESENT~~");
                }
            }
        };
        registerReceiver(powerReceiver, powerFileter);

    }

    /**
     * 滚动状态改变时调用。 鉴于我们有数据加载的功能，我们只需要关注当onScrollStateChanged与onScroll一起使用时
     * onScrollStateChanged在用户滚动开始和结束时被调用，这时，我们获取想要的状态并对最后一行数据是否可见判断 以实现数据的 “自动加载”
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 16576, new Class[]{AbsListView.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 16576, new Class[]{AbsListView.class, int.class}, Void.TYPE);
            return;
        }
        // Equals the adapter's item count, which is the list position of the footer. For example,
        // with 20 items in positions 0 to 19 the footer sits at 20.
        int lastItemIndex = searchAdapter.getCount() - 1 + 1;
        // Load more only when scrolling has stopped, the footer is the last visible row, and no
        // request is already in flight. isLoading is what stops a second stop event from firing a
        // duplicate.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastItemIndex && !isLoading) {
            Log.i("LOADMORE", "loading...");
            // The page number advances before the request is sent, so searchHandler sees
            // searchIndex greater than 1 and appends instead of replacing.
            searchIndex += 1;
            this.isLoading = true;
            // The 2000 ms delay keeps the footer visible for a moment. isLoading stays true
            // meanwhile, so further scroll stops cannot queue another page.
            loadhandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16547, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16547, new Class[0], Void.TYPE);
                    } else {
                        // searchKey and searchIndex are read when the runnable runs, not when it
                        // was posted. A new search started within the delay therefore changes what
                        // this request asks for.
                        com.telmerex.imusic.controller.diy.DIYManager.getInstance().getSearchProductList(mContext, searchKey, searchIndex, searchHandler);
                    }
                }
            }, 2000);

        }
    }

    /**
     * 在滚动时调用。 firstVisibleItem：当前能看见的第一个列表项ID（从0开始）
     * visibleItemCount：当前能看见的列表项个数（小半个也算） ， totalItemCount：列表项共数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Stores the visible window for onScrollStateChanged and for the scroll-position restore
        // in searchHandler. For example, first 15 and count 6 give visibleLastIndex 20.
        this.visibleItemCount = visibleItemCount;
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * 初始化视图
     */
    void initView() {
        // Finds and configures every view, builds the hot-word grid, the load-more footer and the
        // clear-button watcher, and opens the history preferences. Later init steps rely on all of
        // these existing.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16577, new Class[0], Void.TYPE);
        } else {
            // Stops any audio still held by the shared CRPlayer before this screen starts its own
            // previews.
            CRPlayer.getInstance().release();
            hotWords = (GridView) this.findViewById(R.id.search_hot_words_grid);
            // Created before initTipsKeys sends its request, so the hot-word reply always has an
            // adapter to fill.
            adapter = new HotWordsAdapter(DIYSearchResultActivity.this);
            hotWords.setAdapter(adapter);

            hotWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 16548, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 16548, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                        return;
                    }

                    // Writes searchKey straight from the tapped word. This path does not go
                    // through initSearchData, so the request uses this value and not the box text.
                    searchKey = (String) adapter.getItem(position);
                    if (!TextUtils.isEmpty(searchKey)) {
                        CountlyAgent.onEvent(DIYSearchResultActivity.this, "activity_diy_search_button", searchKey + "");
                        // Set before setText, so the watcher skips the suggestion lookup for this text.
                        isByTips = true;
                        searchBox.setText(searchKey);
                        searchBox.clearFocus();
                        listview_keybox.setVisibility(View.GONE);
                        findViewById(R.id.diy_search_main_history_ll).setVisibility(View.GONE);
                        invisibleTips();
                        listview_search.setVisibility(View.VISIBLE);
                        // Picks the loading view and footer from the previous result list. No
                        // earlier results shows the spinner; fewer than 20 rows, for example 12,
                        // drops the footer and shows the spinner; 20 or more keeps the footer and
                        // hides the spinner.
                        if (searchList == null) {
                            layout_loading.setVisibility(View.VISIBLE);
                        } else {
                            if (searchList.size() < 20) {
                                if (listview_search.getFooterViewsCount() > 0) {
                                    listview_search.removeFooterView(loadMoreView);
                                }
                                layout_loading.setVisibility(View.VISIBLE);
                            } else {
                                if (listview_search.getFooterViewsCount() == 0) {
                                    listview_search.addFooterView(loadMoreView);
                                }
                                layout_loading.setVisibility(View.GONE);
                            }
                        }
                        // Moving focus to the list fires the search box focus listener, which
                        // hides the keyboard.
                        listview_search.requestFocus();
                        isLoading = true;
                        // Reset to page 1, so searchHandler replaces the list with this reply
                        // instead of appending it to the previous keyword's results.
                        searchIndex = 1;
                        DIYManager.getInstance().getSearchProductList(mContext, searchKey, searchIndex, searchHandler);
                        // The tapped word is saved to history and moved to the top, just like a
                        // typed search.
                        addHistory(searchKey);
                    }
                }
            });
            // Used later by the downloadFile worker thread to fetch ringtone files.
            downloadUtil = new PTTJDownLoadUtil(DIYSearchResultActivity.this);
            operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_diy_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            // A linear interpolator makes the rotation run at constant speed instead of easing at
            // each turn.
            operatingAnim.setInterpolator(lin);
            // The file holds only the "keyword" history string,
            // which is why history is dropped by clearing the whole file.
            spf = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            // Assigned here. onCreate's keyword handling, the focus listener and filterTextWatcher
            // registration all come after initView and depend on it.
            searchBox = (EditText) findViewById(R.id.common_search_titlebar_edittext);
            progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            search_do = (TextView) findViewById(R.id.common_search_titlebar_search_textview);
            layout_search_main = (LinearLayout) findViewById(R.id.layout_search_main);
            layout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);
            layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
            listview_history = (ListView) findViewById(R.id.listview_history);
            listview_keybox = (ListView) findViewById(R.id.listview_keybox);
            listview_search = (ListView) findViewById(R.id.listview_search);
            layout_search = (LinearLayout) findViewById(R.id.common_search_titlebar_container_layout);
            imagebutton_back = (ImageView) findViewById(R.id.common_search_titlebar_back_imageview);
            // A transparent cache colour hint stops the lists from drawing a solid background
            // behind rows while they scroll.
            listview_history.setCacheColorHint(0);
            listview_keybox.setCacheColorHint(0);
            listview_search.setCacheColorHint(0);
            // Inflated once with no parent, then added to and removed from listview_search as
            // needed. The getFooterViewsCount checks keep it from being added twice.
            loadMoreView = getLayoutInflater().inflate(R.layout.diy_loading_more, null);
            // The footer has no click handler and is disabled. A next page is requested only by
            // onScrollStateChanged when the footer scrolls into view.
            loadMoreView.setOnClickListener(null);
            loadMoreView.setEnabled(false);
            // 给listview 设置 FooterView
            listview_search.addFooterView(loadMoreView);
            // Styled with the diy tag text colour and the list item selector background.
            historyCleanBtn = new Button(mContext);
            historyCleanBtn.setTextSize(14);
            historyCleanBtn.setTextColor(getResources().getColor(R.color.diy_tag_text_color));
            historyCleanBtn.setText("清空搜索历史");
            historyCleanBtn.setBackgroundResource(R.drawable.diy_listview_item_selector);

            // Applies the DIY title bar style to the search bar container.
            DIYStyleUtil.setTitleBarStyle(mContext, layout_search);
            // 夜间模式
            if (SkinManager.getInstance().isNightNodeSkin()) {
                // In the night skin, result rows are separated by a transparent divider instead of
                // the default line.
                listview_search.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
            }
            ((TextView) findViewById(R.id.search_clean_history_tv)).setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            // Found here so that both its click listener and the text watcher below can refer to
            // it.
            cleanImageView = (ImageView) findViewById(R.id.common_search_titlebar_clean_imageview);

            // Emptying the box also runs filterTextWatcher. With empty text that watcher brings
            // back the history block when it has rows.
            cleanImageView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16549, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16549, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    if (searchBox != null) {
                        searchBox.setText("");
                    }
                }
            });
            // A second watcher on the box, independent of filterTextWatcher. It only toggles the
            // clear button, so both run on every edit.
            searchBox.addTextChangedListener(new TextWatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, 16550, new Class[]{Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, 16550, new Class[]{Editable.class}, Void.TYPE);
                        return;
                    }

                    if (cleanImageView != null) {
                        // INVISIBLE rather than GONE, so the search bar layout keeps its size
                        // whether or not the box holds text.
                        if (editable == null || TextUtils.isEmpty(editable.toString())) {
                            cleanImageView.setVisibility(View.INVISIBLE);
                        } else {
                            cleanImageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Loads stored history into the history list and connects the back, search, enter-key,
        // history-row and clear-history actions. It depends on initView having assigned spf and
        // the views.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16578, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16578, new Class[0], Void.TYPE);
        } else {
            // Obtained here, so requestAudioFocus and the focus listener work only after initEvent
            // has run.
            mAm = (AudioManager) getSystemService(DIYSearchResultActivity.AUDIO_SERVICE);

            // Clear-history action. It wipes the whole preferences file, empties the in-memory
            // list in place and hides the history block.
            findViewById(R.id.search_clean_history_tv).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16552, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16552, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    // commit writes synchronously, so history is gone from storage before the list
                    // refresh below.
                    spf.edit().clear().commit();
                    historyKeyList.clear();
                    historyAdapter.notifyDataSetChanged();
                    findViewById(R.id.search_history_rl).setVisibility(View.GONE);
                }
            });
            // Stored oldest first, so the list is filled by reading backwards to put the newest on
            // top. For example "a,b,c," splits to [a, b, c] and the list becomes [c, b, a].
            String history = spf.getString("keyword", "");
            String historyKeys[] = history.split(",");
            if (historyKeys != null) {
                for (int i = historyKeys.length - 1; i >= 0; i--) {
                    // Skips empty pieces. With nothing stored, "" splits into a single empty
                    // string, and this check keeps the list empty.
                    if (!"".equals(historyKeys[i]))
                        historyKeyList.add(historyKeys[i].toString());
                }
            }
            // The history adapter is created here only when stored history exists. Otherwise
            // initSearchData creates it on the first search.
            if (historyKeyList != null && historyKeyList.size() > 0) {
                // Wraps historyKeyList itself, not a copy. addHistory and the clear action
                // therefore mutate that list in place and never reassign it, so the adapter keeps
                // showing the current entries.
                historyAdapter = new DiyHistoryAdapter(mContext, historyKeyList, spf);
                // When the adapter reports it has been emptied, the history block is hidden.
                historyAdapter.setActionCallBack(new DiyHistoryAdapter.ActionCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void dissMiss() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16515, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16515, new Class[0], Void.TYPE);
                            return;
                        }

                        findViewById(R.id.search_history_rl).setVisibility(View.GONE);
                    }
                });
                listview_history.setAdapter(historyAdapter);
                layout_nodata.setVisibility(View.GONE);
                findViewById(R.id.diy_search_main_history_ll).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.diy_search_main_history_ll).setVisibility(View.GONE);
            }
            // Handles the hardware or soft-keyboard enter key as a search request. Only the
            // key-down half of the press is acted on.
            searchBox.setOnKeyListener(new View.OnKeyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 16516, new Class[]{View.class, int.class, KeyEvent.class}, boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 16516, new Class[]{View.class, int.class, KeyEvent.class}, boolean.class);
                    }

                    // 回车键
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Under the Wi-Fi-only setting without Wi-Fi, isOnlyWifi has already
                        // queued its toast. Returning false leaves the key unhandled.
                        if (isOnlyWifi()) {
                            return false;
                        }
                        // Whitespace-only input counts as empty: a toast asks for a keyword and no
                        // search is made.
                        if (TextUtils.isEmpty(searchBox.getText().toString().trim())) {
                            AppUtils.showToast(mContext, "请输入搜索关键字");
                            return false;
                        }
                        listview_keybox.setVisibility(View.GONE);
                        listview_search.setVisibility(View.VISIBLE);
                        invisibleTips();
                        // Puts the cursor at the end of the text before the search clears focus.
                        searchBox.setSelection(searchBox.getText().length());
                        initSearchData(searchBox.getText().toString());

                        // Returning true consumes the enter key, so the box does not also receive
                        // a newline or its default action.
                        return true;
                    }
                    return false;
                }
            });
            // A history tap fills the box and searches for that entry. Position indexes
            // historyKeyList directly, because the history adapter shows that same list.
            listview_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 16517, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 16517, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                        return;
                    }

                    try {
                        String searchBoxStr = historyKeyList.get(position);
                        if (!TextUtils.isEmpty(searchBoxStr)) {
                            // setText runs filterTextWatcher at once: it hides the results list
                            // and requests suggestions. The visibility calls that follow undo the
                            // hiding before the search starts.
                            searchBox.setText(searchBoxStr);
                        }
                        listview_keybox.setVisibility(View.GONE);
                        findViewById(R.id.diy_search_main_history_ll).setVisibility(View.GONE);
                        invisibleTips();
                        listview_search.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(searchBox.getText())) {
                            searchBox.setSelection(searchBox.getText().length());
                            // Passes the history entry. initSearchData still sends the request
                            // with the box text, which setText has just made equal to it.
                            initSearchData(searchBoxStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            imagebutton_back.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16518, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16518, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    // Clearing focus first hides the keyboard through the focus listener before
                    // the activity finishes.
                    if (searchBox != null) {
                        searchBox.clearFocus();
                    }
                    finish();
                }
            });
            // The search button runs the same search as the enter key. The Wi-Fi and empty-text
            // checks happen inside initSearchData instead of here.
            search_do.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16519, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16519, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    try {
                        listview_keybox.setVisibility(View.GONE);
                        listview_search.setVisibility(View.VISIBLE);
                        searchBox.setSelection(searchBox.getText().length());
                        initSearchData(searchBox.getText().toString());
                        // Records the button press with the box text, even when initSearchData has
                        // just rejected that text as empty.
                        CountlyAgent.onEvent(DIYSearchResultActivity.this, "activity_diy_search_button", searchBox.getText().toString() + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * 设置为仅WIFI可用且当前不是WIFI时给出提示并返回true
     */
    private boolean isOnlyWifi() {
        // Returns true when the user has enabled the network check and the device is not on Wi-Fi.
        // Callers must then abandon the search.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16579, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16579, new Class[0], boolean.class);
        }

        if (SettingManager.getInstance().getNetworkCheck(mContext) && !NetworkUtil.isWifiConnectivity(mContext)) {
            // The toast is posted through a main-looper handler, so it appears once the current
            // call has returned and does not depend on the calling thread.
            Handler handler = new Handler(mContext.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16520, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16520, new Class[]{Message.class}, Void.TYPE);
                    } else {
                        // The wording is chosen by device maker: devices whose manufacturer string
                        // contains "samsung" are told WLAN, all others Wi-Fi.
                        if (Build.MANUFACTURER.contains("samsung"))
                            AppUtils.showToast(mContext, "仅WLAN可用.");
                        else
                            AppUtils.showToast(mContext, "仅WIFI可用.");
                    }
                }
            };
            handler.sendEmptyMessage(0);
            return true;
        }
        return false;
    }

    /**
     * 热词输入提示
     *
     * @param keyword
     */
    void initSearchKeys(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 16580, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 16580, new Class[]{String.class}, Void.TYPE);
        } else {
            // The suggestion list for keyword comes back to searchKeysHandler, which shows it in
            // listview_keybox.
            DIYManager.getInstance().getSearchBoxList(mContext, keyword, searchKeysHandler);
        }
    }

    /**
     * 搜索各种关键字数据
     *
     * @param keyword
     */
    void initSearchData(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 16581, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 16581, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Starts a fresh search: it checks the Wi-Fi rule and empty input, records the query in
        // history, resets paging to page 1 and sends the request. The request uses the box text,
        // not keyword; callers either write a non-empty keyword into the box first or pass the box
        // text itself.
        try {
            // Checked before anything else, so a blocked search does not clear focus, log events
            // or touch history.
            if (isOnlyWifi()) {
                return;
            }
            if (searchBox != null) {
                searchBox.clearFocus();
            }
            // Both a null or empty keyword and one made only of spaces get the same toast, and no
            // request is sent.
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                AppUtils.showToast(mContext, "请输入搜索关键字");
            } else {
                MobclickAgent.onEvent(DIYSearchResultActivity.this, "activity_diy_search_button", keyword + "");
                CountlyAgent.onEvent(DIYSearchResultActivity.this, "activity_diy_search_button", keyword + "");

                System.out.println("~~~~~~~~~~~~~~~~~searchList-----" + searchList);
                // Same spinner and footer choice as the hot-word tap, based on the previous result
                // list. For example, 25 earlier rows keep the footer and hide the spinner.
                if (searchList == null) {
                    layout_loading.setVisibility(View.VISIBLE);
                } else {
                    if (searchList.size() < 20) {
                        if (listview_search.getFooterViewsCount() > 0) {
                            listview_search.removeFooterView(loadMoreView);
                        }
                        layout_loading.setVisibility(View.VISIBLE);
                    } else {
                        if (listview_search.getFooterViewsCount() == 0) {
                            listview_search.addFooterView(loadMoreView);
                        }
                        layout_loading.setVisibility(View.GONE);
                    }
                }
                listview_keybox.setVisibility(View.GONE);
                // Creates the history adapter on the first search when none was stored at startup,
                // so the search just made has a list to appear in.
                if (historyAdapter == null) {
                    historyAdapter = new DiyHistoryAdapter(mContext, historyKeyList, spf);
                    historyAdapter.setActionCallBack(new DiyHistoryAdapter.ActionCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void dissMiss() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16521, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16521, new Class[0], Void.TYPE);
                                return;
                            }

                            findViewById(R.id.search_history_rl).setVisibility(View.GONE);
                        }
                    });
                    listview_history.setAdapter(historyAdapter);
                    layout_nodata.setVisibility(View.GONE);
                    invisibleTips();
                    findViewById(R.id.diy_search_main_history_ll).setVisibility(View.VISIBLE);

                }
                // The box text is what gets stored in history and searched, so callers must have
                // put the keyword in the box beforehand.
                String searchBoxStr = searchBox.getText().toString();
                addHistory(searchBoxStr);
                // Hidden after addHistory has updated the list, so the refreshed history is ready
                // for when the box is emptied again.
                findViewById(R.id.diy_search_main_history_ll).setVisibility(View.GONE);

                searchKey = searchBoxStr;

                // searchList is the same list object the adapter holds, so clearing it also
                // empties the rows on screen before the new page arrives.
                if (searchList != null && !searchList.isEmpty()) {
                    searchList.clear();
                    searchAdapter.clearData();
                }
                // Page 1 makes searchHandler replace the results rather than append to them.
                searchIndex = 1;
                System.out.println("listview_search.getFooterViewsCount:::::" + listview_search.getFooterViewsCount());
                // Blocks scroll-triggered page requests until searchHandler has handled this
                // reply.
                this.isLoading = true;
                DIYManager.getInstance().getSearchProductList(mContext, searchKey, searchIndex, searchHandler);
            }

            InputMethodManager manager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, which hides the keyboard unless it
                // was opened explicitly.
                manager.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves keyword to the front of historyKeyList and stores at most five entries as one
     * comma-joined string, oldest first. Example: stored "a,b,c," and query "d" give the list [d,
     * c, b, a] and store "a,b,c,d,". A later query "b" gives [b, d, c, a] and stores "a,c,d,b,".
     * With "a,b,c,d,e," stored, query "f" stores "b,c,d,e,f,", dropping "a". The in-memory list
     * keeps every entry; only the stored string is cut to five.
     */
    private void addHistory(String keyword) {
        // Persists the query. The in-memory list is updated in place and the adapter is notified,
        // so the history rows change without a rebuild.
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 16582, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 16582, new Class[]{String.class}, Void.TYPE);
            return;
        }

        try {
            Log.d("addHistory", "addHistory" + keyword);
            // Stored history, oldest first, with a trailing comma after every entry, or empty when
            // nothing has been saved.
            String history = spf.getString("keyword", "");
            // A substring test, so a keyword contained in a longer stored entry is not appended
            // here. For example, with "ab," stored, "a" is skipped now but still ends up stored as
            // "ab,a," by the rebuild below.
            if (!history.contains(keyword)) {
                if (history.contains(",")) {
                    history = history + keyword + ",";
                } else {
                    // With no comma there is no stored entry yet, so the string starts afresh as
                    // just this keyword.
                    history = keyword + ",";
                }

            }
            // 去重逻辑
            if (history.contains(",")) {
                String historyKeys[] = history.split(",");
                // Cleared and refilled in place rather than replaced, because the history adapter
                // holds this same list object.
                historyKeyList.clear();
                // The new keyword goes first. The loop then adds the older entries newest first,
                // leaving out any other copy of the keyword.
                historyKeyList.add(keyword);
                if (historyKeys != null) {
                    for (int i = historyKeys.length - 1; i >= 0; i--) {
                        if (historyKeys[i] != null && !"".equals(historyKeys[i]) && !historyKeys[i].equals(keyword))
                            historyKeyList.add(historyKeys[i]);
                    }
                }
                // Null before the first history adapter exists. The list is still kept up to date
                // so that adapter starts with it.
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
                // 去重过程
                spf.edit().clear().commit();
                // Indices 4 down to 0 are written, so the oldest kept entry comes first and
                // keyword, at index 0, comes last. Reading the string backwards then restores
                // newest-first order.
                if (historyKeyList.size() >= 5) {
                    history = "";
                    for (int i = 4; i >= 0; i--) {
                        history = history + historyKeyList.get(i) + ",";
                    }
                } else {
                    history = "";
                    // Fewer than five entries are all written back, oldest first. For example [d,
                    // c, b] stores "b,c,d,".
                    for (int i = historyKeyList.size() - 1; i >= 0; i--) {
                        history = history + historyKeyList.get(i) + ",";
                    }
                }
            }

            // Always writes the "keyword" entry, even when no comma was found, so a single first
            // entry is still saved.
            SharedPreferences.Editor editor = spf.edit();
            editor.putString("keyword", history);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 初始化Handler
     */
    void initHandler() {
        // Builds the two reply handlers on the main thread. onCreate must call this before any
        // search or suggestion request, since the requests carry these handlers.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16583, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16583, new Class[0], Void.TYPE);
        } else {
            searchKeysHandler = new Handler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {

                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16522, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16522, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }

                    // A reply that arrives after the box was emptied is dropped, so suggestions
                    // never cover the history shown for empty text.
                    if (searchBox.length() <= 0)
                        return;
                    // The reply is expected as a list of strings in msg.obj.
                    List<String> keyList = (List<String>) msg.obj;
                    // An empty or null reply keeps the previous searchKeyList. For example,
                    // earlier suggestions [x, y] are shown again for text that matched nothing.
                    if (keyList != null && keyList.size() > 0) {
                        searchKeyList = keyList;
                    }
                    // The suggestion list is hidden first and shown again below only when there is
                    // something to show.
                    invisibleTips();
                    listview_keybox.setVisibility(View.GONE);
                    if (searchKeyList != null && !searchKeyList.isEmpty()) {
                        layout_nodata.setVisibility(View.GONE);
                        // Rebinds the suggestion adapter, which also replaces its item listener so
                        // taps index the newest list.
                        initSearchKeyListAdapter(searchKeyList, listview_keybox);
                        listview_keybox.setVisibility(View.VISIBLE);
                    }
                    super.handleMessage(msg);
                }

            };
            // Handles every search page reply. what 1 carries an error text; otherwise searchIndex
            // 1 means the reply replaces the list and any larger value means it is appended.
            searchHandler = new Handler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {

                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16526, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16526, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }

                    try {
                        // Cleared on every reply, errors included, so paging can continue after a
                        // failed request.
                        isLoading = false;
                        if (msg.what == 1) {
                            // Error replies show their text as a toast and leave the current
                            // results untouched.
                            if (msg.obj instanceof String) {
                                String tip = (String) msg.obj;
                                AppUtils.showToast(mContext, tip);
                            }
                        } else if (searchIndex == 1) {

                            // After the first search the adapter is reused and handed the new
                            // list. The else branch below builds the adapter on the very first
                            // reply.
                            if (searchAdapter != null) {

                                CmdSearchDiy cmdSearchDiy = (CmdSearchDiy) msg.obj;
                                // searchList now points at the reply's list, and setData below
                                // hands the adapter the same object, so later appends to
                                // searchList show in the rows.
                                searchList = cmdSearchDiy.response.list;
                                Log.d(TAG, "page:" + cmdSearchDiy.response.totalPage + "searchIndex:" + searchIndex);
                                // The footer stays only while the server reports more pages than
                                // the one just loaded. For example totalPage 3 at page 1 keeps it.
                                if (cmdSearchDiy.response.totalPage > searchIndex) {
                                    if (listview_search.getFooterViewsCount() == 0) {
                                        listview_search.addFooterView(loadMoreView);
                                    }
                                } else {
                                    if (listview_search.getFooterViewsCount() > 0) {
                                        listview_search.removeFooterView(loadMoreView);
                                    }
                                }

                                // An empty first page leaves the adapter on its earlier list,
                                // which initSearchData has already cleared, so no rows appear.
                                if (searchList != null && searchList.size() > 0) {
                                    searchAdapter.setData(searchList);
                                    searchAdapter.notifyDataSetChanged();
                                }
                                try {
                                    // Twenty rows or fewer in total means there is no second page,
                                    // so the footer is removed whatever totalPage says.
                                    if (listview_search.getFooterViewsCount() > 0 && cmdSearchDiy.response.totalRows <= 20 && cmdSearchDiy.response.totalPage >= 1) {
                                        listview_search.removeFooterView(loadMoreView);
                                    }
                                    // A first page of four rows or fewer that has more pages
                                    // behind it fetches the next page after 200 ms. For example 3
                                    // rows with totalPage 4 moves searchIndex to 2 and sends the
                                    // request.
                                    if (searchList.size() <= 4 && (cmdSearchDiy.response.totalPage > searchIndex)) {
                                        if (listview_search.getFooterViewsCount() > 0) {
                                            listview_search.removeFooterView(loadMoreView);
                                        }
                                        searchIndex = searchIndex + 1;
                                        DIYSearchResultActivity.this.isLoading = true;
                                        loadhandler.postDelayed(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run() {
                                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16523, new Class[0], Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16523, new Class[0], Void.TYPE);
                                                } else {
                                                    DIYManager.getInstance().getSearchProductList(mContext, searchKey, searchIndex, searchHandler);
                                                }
                                            }
                                        }, 200);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // First reply ever: searchList is taken from the reply and
                                // initDIYListAdapter creates the adapter and registers the click
                                // and scroll listeners.
                                CmdSearchDiy cmdSearchDiy = (CmdSearchDiy) msg.obj;
                                searchList = cmdSearchDiy.response.list;
                                Log.d(TAG, "page:" + cmdSearchDiy.response.totalPage + "searchIndex:" + searchIndex);
                                if (searchList != null && searchList.size() > 0) {
                                    // Skipped for an empty first page. The adapter then stays null
                                    // and searchList empty, which the check at the end of this
                                    // handler reports as no results.
                                    initDIYListAdapter(searchList, listview_search);
                                }

                                if (cmdSearchDiy.response.totalPage > searchIndex) {
                                    if (listview_search.getFooterViewsCount() == 0) {
                                        listview_search.addFooterView(loadMoreView);
                                    }
                                } else {
                                    if (listview_search.getFooterViewsCount() > 0) {
                                        listview_search.removeFooterView(loadMoreView);
                                    }
                                }
                                try {
                                    if (listview_search.getFooterViewsCount() > 0 && cmdSearchDiy.response.totalRows <= 20 && cmdSearchDiy.response.totalPage >= 1) {
                                        listview_search.removeFooterView(loadMoreView);
                                    }
                                    // Same rule as the reuse branch: a short first page with more
                                    // pages behind it fetches the next page after 200 ms.
                                    if (searchList.size() <= 4 && (cmdSearchDiy.response.totalPage > searchIndex)) {
                                        if (listview_search.getFooterViewsCount() > 0) {
                                            listview_search.removeFooterView(loadMoreView);
                                        }
                                        searchIndex = searchIndex + 1;
                                        DIYSearchResultActivity.this.isLoading = true;
                                        loadhandler.postDelayed(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run() {
                                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16524, new Class[0], Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16524, new Class[0], Void.TYPE);
                                                } else {
                                                    DIYManager.getInstance().getSearchProductList(mContext, searchKey, searchIndex, searchHandler);
                                                }
                                            }
                                        }, 200);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {

                            // Later pages are appended. searchList is the adapter's own list
                            // object, so addAll followed by a notify makes the new rows appear.
                            CmdSearchDiy cmdSearchDiy = (CmdSearchDiy) msg.obj;
                            if (cmdSearchDiy.response.list != null && cmdSearchDiy.response.list.size() > 0) {
                                searchList.addAll(cmdSearchDiy.response.list);
                            }
                            searchAdapter.notifyDataSetChanged();
                            // Keeps the scroll position. For example, last visible 20 and 6
                            // visible rows select position 15, the row that was on top when
                            // loading began.
                            listview_search.setSelection(visibleLastIndex - visibleItemCount + 1); // 保持滚动条在当前位置

                            //更多按钮显示判断
                            if (cmdSearchDiy.response.totalPage > searchIndex) {
                                if (listview_search.getFooterViewsCount() == 0) {
                                    listview_search.addFooterView(loadMoreView);
                                }
                            } else {
                                if (listview_search.getFooterViewsCount() > 0) {
                                    listview_search.removeFooterView(loadMoreView);
                                }
                            }
                            try {
                                // Uses the total row count so far, so pages keep being fetched
                                // until more than four rows are listed or no pages remain.
                                if (searchList.size() <= 4 && (cmdSearchDiy.response.totalPage > searchIndex)) {
                                    if (listview_search.getFooterViewsCount() > 0) {
                                        listview_search.removeFooterView(loadMoreView);
                                    }
                                    searchIndex = searchIndex + 1;
                                    DIYSearchResultActivity.this.isLoading = true;
                                    loadhandler.postDelayed(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16525, new Class[0], Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16525, new Class[0], Void.TYPE);
                                            } else {
                                                DIYManager.getInstance().getSearchProductList(mContext, searchKey, searchIndex, searchHandler);
                                            }
                                        }
                                    }, 200);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.d(TAG, "page:" + cmdSearchDiy.response.totalPage + "searchIndex:" + searchIndex);
                        }
                        // Runs for every reply, errors included. An empty or null list shows the
                        // no-result toast and the no-data view.
                        if (searchList == null || searchList.size() == 0) {
                            AppUtils.showToast(mContext, "无搜索结果");
                            layout_nodata.setVisibility(View.VISIBLE);
                        } else {
                            layout_nodata.setVisibility(View.GONE);
                        }

                        // The spinner and the suggestion list are hidden once any reply has been
                        // handled.
                        layout_loading.setVisibility(View.GONE);
                        listview_keybox.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.handleMessage(msg);
                }

            };
        }
    }

    /**
     * Binds result rows to the list. On the first call it creates the adapter and registers the
     * row tap and scroll listeners; later calls only swap the data.
     */
    void initDIYListAdapter(List<DiyProduct> list, ListView view) {
        if (PatchProxy.isSupport(new Object[]{list, view}, this, changeQuickRedirect, false, 16584, new Class[]{List.class, ListView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, view}, this, changeQuickRedirect, false, 16584, new Class[]{List.class, ListView.class}, Void.TYPE);
            return;
        }

        if (searchAdapter == null) {
            // The adapter keeps the list reference itself, so searchList and the adapter share one
            // list from here on.
            searchAdapter = new DIYProductAdapter(mContext, list);
            view.setAdapter(searchAdapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
                    if (PatchProxy.isSupport(new Object[]{arg0, view, new Integer(index), new Long(arg3)}, this, changeQuickRedirect, false, 16527, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{arg0, view, new Integer(index), new Long(arg3)}, this, changeQuickRedirect, false, 16527, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                        return;
                    }

                    // Taps are dropped whenever EventHelper.isRubbish reports this one for the
                    // diy_play_mini key with a 400 setting.
                    if (EventHelper.isRubbish(DIYSearchResultActivity.this, "diy_play_mini", 400)) {
                        return;
                    }

                    // Item positions are zero-based, so index is shifted by one and maps to
                    // searchList[index - 1]. Positions past the list such as the footer, and an
                    // item still loading are all ignored.
                    index = index + 1;
                    if (searchList == null || index - 1 >= searchList.size() || (index - 1) < 0 || (searchList != null && searchList.size() >= index && index > 0 && searchList.get(index - 1).isLoading)) {
                        return;
                    }

                    // Type 5 products open in a web page. The product's URL, name, description,
                    // picture and share link are passed as extras after the listen is reported
                    // through DIYManager.
                    if (searchList.get(index - 1).diyType == 5) {
                        DIYManager.getInstance().listenDiy(DIYSearchResultActivity.this, searchList.get(index - 1).diyId);
                        Intent intent = new Intent();
                        // The target activity is named by a class name string instead of a class
                        // reference.
                        intent.setClassName(DIYSearchResultActivity.this, "com.telmerex.imusic.controller.webview.DIYWebViewActivity");
                        intent.putExtra("web_view_url_extra", searchList.get(index - 1).diyUrl);
                        intent.putExtra("web_view_title_extra", searchList.get(index - 1).diyName);
                        intent.putExtra("share_name", searchList.get(index - 1).diyName);
                        intent.putExtra("share_desc", searchList.get(index - 1).description);
                        intent.putExtra("share_pic", searchList.get(index - 1).picUrl);
                        intent.putExtra("share_url", searchList.get(index - 1).shareUrl);
                        startActivity(intent);
                    } else {
                        Holder holder = null;
                        if (searchAdapter != null) {
                            // Tapping the selected row again clears the selection to -1; tapping
                            // any other row selects it.
                            if (searchAdapter.getOnclickPositon() == (index - 1)) {
                                searchAdapter.setOnclickPositon(-1);
                            } else {
                                searchAdapter.setOnclickPositon(index - 1);
                            }
                            searchAdapter.notifyDataSetChanged();

                            // Playback starts by clicking the row's layout_play, so the row click
                            // and that control share one path.
                            if (view != null && view.getTag() instanceof Holder) {
                                holder = (Holder) view.getTag();
                                if (holder.layout_play != null) {
                                    // Only rows whose tag is a Holder are played. The footer view
                                    // has no Holder tag, and position checks above already ignore
                                    // it.
                                    holder.layout_play.performClick();
                                }
                            }

                        }
                    }
                }
            });
            // The activity becomes the scroll listener only here, after searchAdapter exists.
            // onScrollStateChanged can therefore use the adapter without a null check.
            listview_search.setOnScrollListener(this);
        } else {
            // Replaces the list reference only; the caller is responsible for notifying the
            // adapter.
            searchAdapter.setData(list);

        }

        // A full page is 20 rows. For example 20 rows add the footer and 19 rows remove it.
        if (list.size() < 20) {
            if (view.getFooterViewsCount() > 0) {
                view.removeFooterView(loadMoreView);
            }
        } else {
            if (view.getFooterViewsCount() == 0) {
                view.addFooterView(loadMoreView);
            }
        }
        layout_loading.setVisibility(View.GONE);
    }

    /**
     * 适配搜索关键字
     *
     * @param list
     * @param view
     */
    void initSearchKeyListAdapter(List<String> list, ListView view) {
        // Binds the suggestion list and sets a fresh item listener. A tap on a suggestion runs a
        // search for that suggestion.
        if (PatchProxy.isSupport(new Object[]{list, view}, this, changeQuickRedirect, false, 16585, new Class[]{List.class, ListView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, view}, this, changeQuickRedirect, false, 16585, new Class[]{List.class, ListView.class}, Void.TYPE);
            return;
        }

        if (searchKeyAdapter == null) {
            searchKeyAdapter = new SearchKeyAdapter(mContext, list);
            view.setAdapter(searchKeyAdapter);

        } else {
            // SearchKeyAdapter.setData notifies the list itself, so no separate refresh call is
            // needed here.
            searchKeyAdapter.setData(list);
        }
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                if (PatchProxy.isSupport(new Object[]{arg0, arg1, new Integer(index), new Long(arg3)}, this, changeQuickRedirect, false, 16530, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{arg0, arg1, new Integer(index), new Long(arg3)}, this, changeQuickRedirect, false, 16530, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                    return;
                }

                try {
                    if (searchKeyList == null || searchKeyList.isEmpty()) {
                        return;
                    }
                    // Indexes searchKeyList, the list handed to the adapter on the latest call, so
                    // positions match the rows shown.
                    String searchBoxStr = searchKeyList.get(index);
                    if (!TextUtils.isEmpty(searchBoxStr)) {
                        // setText runs filterTextWatcher with isByTips false, so a suggestion
                        // lookup for the tapped text is also sent.
                        searchBox.setText(searchBoxStr);
                    }
                    // Moves the cursor to the end of the new text, or to 0 if the box has no text
                    // object.
                    searchBox.setSelection((null == searchBox.getText()) ? 0 : searchBox.getText().length());
                    listview_keybox.setVisibility(View.GONE);
                    listview_search.setVisibility(View.VISIBLE);
                    // 搜索此关键字
                    initSearchData(searchBoxStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * True from sending a search request until searchHandler handles its reply. It is the only
     * thing that stops onScrollStateChanged from stacking page requests.
     */
    private boolean isLoading;

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16586, new Class[0], Void.TYPE);
        } else {
            super.onPause();

            // Stops the preview and resets every row's play flags so no row still shows as playing
            // when the screen comes back.
            stopAll();
            CRPlayer.getInstance().stop();
            CRPlayer.getInstance().release();
            if (searchBox != null) {
                searchBox.clearFocus();
            }
        }

    }

    /**
     * Screen power receiver built in initBroadCast and unregistered in onDestroy.
     */
    private BroadcastReceiver powerReceiver;
    /**
     * Receiver for the DIY controller action, registered in initBroadCast and unregistered in
     * onDestroy.
     */
    private DiyFinishBroadcast broadcast;


    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16587, new Class[0], Void.TYPE);
        } else {
            // Both receivers registered in initBroadCast are removed here. Leaving either one out
            // would leak that receiver past the activity.
            unregisterReceiver(broadcast);
            stopAll();
            unregisterReceiver(powerReceiver);
            CRPlayer.getInstance().stop();
            CRPlayer.getInstance().release();
            searchBox.clearFocus();
            // Removes any pending progress tick so updateTime does not run against a destroyed
            // screen.
            if (null != crHander) {
                crHander.removeMessages(UPDATETIME);
            }
            super.onDestroy();
        }
    }

    /**
     * 设置为ringType对应的情景
     *
     * @param url
     */
    void setRing(final String path, final String url, String name) {
        if (PatchProxy.isSupport(new Object[]{path, url, name}, this, changeQuickRedirect, false, 16588, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, url, name}, this, changeQuickRedirect, false, 16588, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        if (url != null && url.contains("http://")) {
            try {
                File f = new File(path);
                if (f.exists()) {
                    new DiyCompletedDialogHelper().setDiyTipDialog(this, f, "设置为");
                } else {
                    // The suffix comes from the URL. A URL containing ".mp3" anywhere gets .mp3
                    // and any other URL gets .wav.
                    String fix = ".mp3";
                    if (url.contains(".mp3")) {
                        fix = ".mp3";
                    } else {
                        fix = ".wav";
                    }
                    File ringfile = new File(Settings.getRingtonePath(DIYSearchResultActivity.this) + name + fix);
                    // A leftover file of the same name is deleted so the download writes a fresh
                    // copy. Both branches then show progress and download the same way.
                    if (ringfile.isFile()) {
                        ringfile.delete();
                        progressImpl.showPregressImpl("下载中，请稍等...", true);
                        downloadFile(url, fix, downloadHandler, name);
                    } else {
                        progressImpl.showPregressImpl("下载中，请稍等...", true);
                        downloadFile(url, fix, downloadHandler, name);
                    }
                }
            } catch (Exception e) {
                // Any failure in this path is shown to the user as a warning toast with the
                // exception message.
                AppUtils.showToastWarn(DIYSearchResultActivity.this, e.getMessage());
            }
        }
    }

    /**
     * Created in initView and used only on the downloadFile worker thread.
     */
    private PTTJDownLoadUtil downloadUtil;

    /**
     * Downloads urlpath into the ringtone directory as name plus suffix on a new thread. The
     * outcome is reported to handler, which in this class is downloadHandler.
     */
    private void downloadFile(final String urlpath, final String suffix, final Handler handler, final String name) {
        if (PatchProxy.isSupport(new Object[]{urlpath, suffix, handler, name}, this, changeQuickRedirect, false, 16589, new Class[]{String.class, String.class, Handler.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{urlpath, suffix, handler, name}, this, changeQuickRedirect, false, 16589, new Class[]{String.class, String.class, Handler.class, String.class}, Void.TYPE);
            return;
        }
        // Progress is shown on the calling thread before the worker starts. setRing has usually
        // already shown a progress dialog just before.
        progressImpl.showPregressImpl("请稍等...", true);
        new Thread(
                new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16540, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16540, new Class[0], Void.TYPE);
                            return;
                        }
                        // Prepares a Looper on this worker thread, so code running here can create
                        // Handlers. Looper.loop then keeps the thread processing messages after
                        // the download call.
                        Looper.prepare();
                        downloadUtil.downFiletoSDCard(urlpath,
                                Settings.getRingtonePath(DIYSearchResultActivity.this),
                                name + suffix, handler);
                        Looper.loop();
                    }
                }).start();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16590, new Class[0], Void.TYPE);
        } else {
            super.onResume();
        }
    }

    /**
     * View holder cached in each row's tag by getView, so a recycled row skips findViewById. The
     * item click listener reads it back to trigger layout_play.
     */
    class Holder {

        TextView username;
        TextView time, description, songName, singerName;
        IMSimpleDraweeView user_circleimageview;
        RoundProgressBar playingPb;
        CircleProgress circlePlay;
        View layout_play, layout_menu;
        ImageView play_img_in, diy_play, playingpb_bg;
        ProgressBar pb;
        TextView play_times, textview_zans;
        ImageView list_index;
        ImageView diy_vip;
        RelativeLayout head_rl;

        ImageView iv_setring, iv_ring, iv_alarm,iv_more;

        LinearLayout setring_ll, setphone_ll, setalarm_ll;
    }


    /**
     * Renders search results and owns the per-row play, like, clip, set-tone and menu actions. It
     * reads and writes the activity's mediaPlayer and searchList directly.
     */
    class DIYProductAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        Context mContext;
        private DiySharePopup2 shareWindow;
        /**
         * Playback progress in percent, from 0 to 100, set by setPlayProgress. getView applies it
         * only to the row whose product is playing.
         */
        private int persent = 0;
        List<DiyProduct> diyList;
        LayoutInflater inflater;

        /**
         * Position of the selected row, or -1 for none. Row taps toggle it and playback completion
         * resets it.
         */
        private int onclickPositon = -1;
        /**
         * 110 dp in pixels for this display. For example, at density 2.0 it is 220 px; iPxReHeight
         * likewise turns 155 dp into 310 px.
         */
        int iPxCommont = 0;
        int iPxReHeight = 0;

        public DIYProductAdapter(Context context, List<DiyProduct> diyList) {
            this.mContext = context;
            this.diyList = diyList;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.iPxCommont = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics()));
            this.iPxReHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 155, getResources().getDisplayMetrics()));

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
         * Keeps the caller's list object rather than a copy. Later changes to that list show up in
         * the rows after the next notify.
         */
        public void setData(List<DiyProduct> diyList) {
            this.diyList = diyList;
        }

        public void clearData() {

        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16564, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16564, new Class[0], Integer.TYPE);
            }

            // A null list counts as zero rows, so the list can be bound before data arrives.
            return diyList == null ? 0 : diyList.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16565, new Class[]{Integer.TYPE}, Object.class)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16565, new Class[]{Integer.TYPE}, Object.class);
            }

            return diyList == null ? null : diyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), view, viewGroup}, this, changeQuickRedirect, false, 16566, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, viewGroup}, this, changeQuickRedirect, false, 16566, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }

            // The footer is not counted in getCount, so position always falls inside diyList here.
            final DiyProduct product = diyList.get(position);
            final Holder holder;
            // Holder views are looked up once per inflated row and reused from the tag whenever
            // the row is recycled.
            if (view == null) {
                view = inflater.inflate(R.layout.lib_new_item_ll, viewGroup, false);
                holder = new Holder();
                getHolder(view, holder);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            if (null != product) {
                ImageLoaderUtils.load(DIYSearchResultActivity.this, holder.user_circleimageview, product.userImg);
                // A new listener is set on every bind, so it always captures this position's
                // product and holder and never those of the row's earlier use.
                holder.layout_play.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16553, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16553, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        if (searchBox != null) {
                            searchBox.clearFocus();
                        }

                        // Tapping the row that is playing stops and releases the player. Its flags
                        // are reset and the play icon returns.
                        if (mediaPlayer != null && mediaPlayer.isPlaying() && product.isPlaying) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            product.isPlaying = false;
                            product.isLoading = false;
                            holder.pb.setVisibility(View.GONE);
                            holder.diy_play.setVisibility(View.VISIBLE);
                        } else {
                            // play starts asynchronous preparation. The loop below then clears
                            // every product's flags and marks this one, so only one row shows
                            // loading or playing.
                            play(product.diyUrl, holder, product);

                            for (DiyProduct diy : diyList) {
                                diy.isPlaying = false;
                                diy.isLoading = false;
                            }
                            product.isPlaying = true;
                            product.isLoading = true;
                            holder.pb.setVisibility(View.VISIBLE);
                            holder.playingpb_bg.setVisibility(View.VISIBLE);
                            holder.playingPb.setVisibility(View.VISIBLE);
                            holder.diy_play.setVisibility(View.GONE);
                        }
                        // Redraws all rows so earlier playing rows drop their progress display.
                        notifyDataSetChanged();
                    }
                });

                holder.user_circleimageview.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16554, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16554, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        if (EventHelper.isRubbish(DIYSearchResultActivity.this, "diy_discover_start_user", 1000)) {
                            return;
                        }
                        UserInfo loginInfo = UserInfoManager.getInstance().getUserInfo(mContext);
                        // The user page opens unless the viewer is logged in with a memberId equal
                        // to this product's memberId, so tapping one's own avatar does nothing.
                        if (loginInfo == null || TextUtils.isEmpty(loginInfo.memberId) || !product.memberId.equals(loginInfo.memberId)) {
                            Intent intnet = new Intent(DIYSearchResultActivity.this, DIYUserMainActivity.class);
                            intnet.putExtra("USERID", product.userId);
                            intnet.putExtra("MEMBERID", product.memberId);
                            intnet.putExtra("IS_OTHER_USER", true);
                            intnet.putExtra("IS_OPEN_CR_DIY", product.openCrDiyFlag);
                            intnet.putExtra("USER_NAME", product.userName);
                            intnet.putExtra("USER_IMG", product.userImg);
                            startActivity(intnet);
                        }
                    }
                });


                holder.username.setText(product.userName);
                if (product.date != null) {
                    // Shows the text between the first '-' and the last ':'. For example
                    // "YYYY-MM-DD hh:mm:ss" becomes "MM-DD hh:mm".
                    holder.time.setText(product.date.substring(product.date.indexOf("-") + 1, product.date.lastIndexOf(":")));
                } else {
                    // A null date is passed to setText, which shows an empty field.
                    holder.time.setText(product.date);
                }
                holder.layout_play.setVisibility(View.VISIBLE);


                if (product.diyName != null) {
                    // Display names lose every ".mp3" and the first "DIY-". For example
                    // "DIY-Song.mp3" shows as "Song".
                    if (product.diyName.startsWith("DIY-")) {

                        String shownName = product.diyName.replace(".mp3", "");
                        shownName = shownName.replaceFirst("DIY-", "");
                        holder.songName.setText(shownName);
                    } else {
                        holder.songName.setText(product.diyName.replace(".mp3", ""));
                    }
                }
                // A loading product shows the spinner and hides the play icon and progress ring.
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
                // The playing row shows the shared percent on its progress ring. A stopped player
                // with an idle product returns the row to the play icon.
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

                // likeBefore "1" means liked, shown as a filled icon tinted with the theme colour;
                // any other value shows the plain icon.
                if ("1".equals(product.likeBefore)) {
                    holder.iv_alarm.setImageResource(R.drawable.zan_s);
                    holder.iv_alarm.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                } else {
                    holder.iv_alarm.setImageResource(R.drawable.zan);
                    holder.iv_alarm.clearColorFilter();
                }
                // Hands the product to FunctionUtil's clip flow. That flow reports through
                // dialogHandler and setDiyHandler and shows progress through progressImpl.
                holder.setring_ll.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16555, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16555, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        if (searchBox != null) {
                            searchBox.clearFocus();
                        }
                        // 剪辑
                        FunctionUtil functionUtil = new FunctionUtil();
                        functionUtil.functionDiyColouring(DIYSearchResultActivity.this, product, progressImpl, dialogHandler, setDiyHandler, "剪辑");
                    }
                });
                // Toggles the user's like on this product. Users without a login account id above
                // zero are sent to log in instead.
                holder.setalarm_ll.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16558, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16558, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        if (searchBox != null) {
                            searchBox.clearFocus();
                        }
                        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(mContext);
                        if (!(userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0)) {
                            AppUtils.showToast(mContext, "您还未登录，请先登录");
                            Settings.jumpLogin(mContext);
                            return;
                        }
                        CmdCrDiyLikeNew ccdln = new CmdCrDiyLikeNew();
                        ccdln.request.diyId = product.diyId;
                        // opType "2" removes an existing like and "1" adds one, chosen from the
                        // product's current state.
                        if ("1".equals(product.likeBefore)) {
                            ccdln.request.opType = "2";
                        } else {
                            ccdln.request.opType = "1";
                        }
                        NetworkManager.getInstance().connector(mContext, ccdln, new QuietHandler(mContext) {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void networkEnd(Object result) {
                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16556, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16556, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }

                                try {
                                    if (result instanceof CmdCrDiyLikeNew) {
                                        CmdCrDiyLikeNew ccdln = (CmdCrDiyLikeNew) result;
                                        CmdCrDiyLikeNew.Response infoResponse = (CmdCrDiyLikeNew.Response) ccdln.response;
                                        // Only resCode "0" changes local state: likeBefore flips
                                        // between "1" and "2" and zans moves by one, for example
                                        // from 7 to 8 on a new like.
                                        if ("0".equals(infoResponse.resCode)) {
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
                                            notifyDataSetChanged();
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object request, String error, String stateCode) {

                                if (PatchProxy.isSupport(new Object[]{request, error, stateCode}, this, changeQuickRedirect, false, 16557, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{request, error, stateCode}, this, changeQuickRedirect, false, 16557, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }

                                try {
                                    if (request instanceof CmdCrDiyLikeNew) {
                                        CmdCrDiyLikeNew ccdln = (CmdCrDiyLikeNew) request;
                                        CmdCrDiyLikeNew.Response infoResponse = (CmdCrDiyLikeNew.Response) ccdln.response;
                                        AppUtils.showToast(context, infoResponse.resInfo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
                holder.textview_zans.setText("" + product.zans);
                // Opens a bottom sheet of tone choices. Each option stores ringType, which
                // downloadHandler later reads, and then calls setRing with the product's URL for
                // both path and url.
                holder.setphone_ll.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16562, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16562, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        if (searchBox != null) {
                            searchBox.clearFocus();
                        }
                        new BottomSheetDialogManager(mContext, product, 2) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onCallRingItem() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16559, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16559, new Class[0], Void.TYPE);
                                    return;
                                }

                                DIYSearchResultActivity.this.ringType = 1;
                                DIYSearchResultActivity.this.setRing(product.diyUrl, product.diyUrl, product.diyName);
                            }

                            @Override
                            public void onMsgCallItem() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16561, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16561, new Class[0], Void.TYPE);
                                    return;
                                }

                                DIYSearchResultActivity.this.ringType = 2;
                                DIYSearchResultActivity.this.setRing(product.diyUrl, product.diyUrl, product.diyName);
                            }

                            @Override
                            public void onAlarmClockItem() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16560, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16560, new Class[0], Void.TYPE);
                                    return;
                                }

                                DIYSearchResultActivity.this.ringType = 4;
                                DIYSearchResultActivity.this.setRing(product.diyUrl, product.diyUrl, product.diyName);
                            }
                        }.showDialog();
                    }

                });
                holder.iv_more.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16563, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16563, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        int type = 0;
                        if (searchBox != null) {
                            searchBox.clearFocus();
                        }
                        try {
                            if (DIYManager.myDiyFavIdList != null && DIYManager.myDiyFavIdList.size() > 0) {
                                for (int j = 0; j < DIYManager.myDiyFavIdList.size(); j++) {
                                    Long favId = DIYManager.myDiyFavIdList.get(j);
                                    // A product found in DIYManager.myDiyFavIdList opens the menu
                                    // in mode 3; otherwise the menu opens in mode 0.
                                    if (favId != null && favId == product.diyId) {
                                        type = 3;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        new BottomSheetDialogManager(mContext, product, type, 1).showDialog();
                    }
                });

                int listens = product.listens;
                // Counts of 10,000 or more are shown in units of ten thousand, rounded down. For
                // example 25,300 becomes 2.
                if (listens >= 10000) {
                    holder.play_times.setText("播放:" + (listens / 10000) + "万");
                } else {
                    holder.play_times.setText("播放:" + listens);
                }
                if (!TextUtils.isEmpty(product.description)) {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setText(product.description);
                } else {
                    holder.description.setVisibility(View.GONE);
                }
                if (product.openCrDiyFlag) {
                    holder.diy_vip.setVisibility(View.VISIBLE);
                } else {
                    holder.diy_vip.setVisibility(View.GONE);
                }

                // The clip option shows only for types 1 and 4. The like block moves right beside
                // it, or to the centre when it is hidden.
                if (product.diyType == 1 || product.diyType == 4) {
                    holder.setring_ll.setVisibility(View.VISIBLE);
                    holder.setalarm_ll.setGravity(Gravity.RIGHT);
                } else {
                    holder.setring_ll.setVisibility(View.GONE);
                    holder.setalarm_ll.setGravity(Gravity.CENTER);
                }
            }
            return view;
        }

        /**
         * Looks up every row view once and applies theme colours and the play-layout style.
         * getView calls it only for freshly inflated rows.
         */
        void getHolder(View view, Holder holder) {
            if (PatchProxy.isSupport(new Object[]{view, holder}, this, changeQuickRedirect, false, 16567, new Class[]{View.class, Holder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, holder}, this, changeQuickRedirect, false, 16567, new Class[]{View.class, Holder.class}, Void.TYPE);
                return;
            }

            holder.head_rl = (RelativeLayout) view.findViewById(R.id.head_rl);
            holder.user_circleimageview = (IMSimpleDraweeView) view.findViewById(R.id.user_circleimageview);
            holder.username = (TextView) view.findViewById(R.id.username);
            holder.songName = (TextView) view.findViewById(R.id.songName);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.diy_vip = (ImageView) view.findViewById(R.id.diy_vip);
            holder.iv_more= (ImageView) view.findViewById(R.id.iv_more);
            holder.textview_zans = (TextView) view.findViewById(R.id.textview_zans);
            holder.layout_play = view.findViewById(R.id.player_layout);
            holder.diy_play = (ImageView) view.findViewById(R.id.diy_play);
            holder.pb = (ProgressBar) view.findViewById(R.id.progressbar);
            holder.play_times = (TextView) view.findViewById(R.id.play_times);
            holder.playingPb = (RoundProgressBar) view.findViewById(R.id.playingpb);
            holder.playingpb_bg = (ImageView) view.findViewById(R.id.playingpb_bg);
            holder.play_img_in = (ImageView) view.findViewById(R.id.play_img_in);
            holder.description = (TextView) view.findViewById(R.id.comment);
            holder.layout_menu = view.findViewById(R.id.menu_layout);
            holder.setring_ll = (LinearLayout) view.findViewById(R.id.setring_ll);
            holder.setphone_ll = (LinearLayout) view.findViewById(R.id.setphone_ll);
            holder.setalarm_ll = (LinearLayout) view.findViewById(R.id.setalarm_ll);
            holder.iv_setring = (ImageView) view.findViewById(R.id.iv_setring);
            holder.iv_ring = (ImageView) view.findViewById(R.id.iv_ring);
            holder.iv_alarm = (ImageView) view.findViewById(R.id.iv_alarm);

            // The progress ring and its background take the current theme colour when the row is
            // created.
            holder.playingPb.setCricleProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            holder.playingpb_bg.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

            DIYStyleUtil.setDiyProductPlayLayoutStyle(holder.layout_play);
        }
    }


    /**
     * Plain text adapter for the suggestion list, holding the list given to it by reference.
     */
    class SearchKeyAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<String> data;
        private Context context;
        private boolean mBusy = false;

        public SearchKeyAdapter(Context context, List<String> list) {
            this.context = context;
            this.data = list;
        }

        public void setFlagBusy(boolean busy) {
            this.mBusy = busy;
        }

        /**
         * Swaps the list and refreshes at once, unlike DIYProductAdapter.setData.
         */
        public void setData(List<String> data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16568, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16568, new Class[]{List.class}, Void.TYPE);
                return;
            }

            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16569, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16569, new Class[0], Integer.TYPE);
            }

            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16570, new Class[]{Integer.TYPE}, Object.class)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16570, new Class[]{Integer.TYPE}, Object.class);
            }

            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, 16571, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, 16571, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }

            if (view == null) {
                // Inflated without a parent and reused when the list passes a recycled view.
                view = LayoutInflater.from(context).inflate(R.layout.diy_keybox_list_item, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.textview_keybox_name);
            if (!TextUtils.isEmpty(data.get(position))) {
                textView.setText(data.get(position));
            }

            return view;
        }
    }


    //====================== cr start ===========================
    // 铃声设置类型
    private int ringType = 4;
    // 下载设置情景
    Handler downloadHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16541, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16541, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // The progress dialog closes first, for success and failure alike.
            progressImpl.closePregressImpl();
            // what 0 means success with the saved file path in msg.obj. The file is then set as
            // the tone chosen by ringType.
            if (msg.what == 0) {
                File ringfile = new File(msg.obj.toString());
                new DiyCompletedDialogHelper().setRingtone(DIYSearchResultActivity.this, ringType, ringfile);
            } else {
                AppUtils.showToast(DIYSearchResultActivity.this, "抱歉，铃音下载失败");
            }
        }

    };

    /**
     * Final step of the clip flow: closes progress and shows msg.obj's text as a toast.
     */
    Handler setDiyHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16532, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16532, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            progressImpl.closePregressImpl();
            AppUtils.showToast(DIYSearchResultActivity.this, msg.obj.toString());
        }
    };

    /**
     * Dialogs from the clip flow. what 0 carries a DialogElement for the membership dialog; any
     * other value shows msg.obj's text in a plain dialog.
     */
    Handler dialogHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16537, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16537, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // 开会员
            if (msg.what == 0) {
                DialogManager.showDIYDialog(DIYSearchResultActivity.this, (DialogElement) msg.obj, false,
                        true, new DialogManager.LocalCallInterface() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onFinished(String desp) {
                                if (PatchProxy.isSupport(new Object[]{desp}, this, changeQuickRedirect, false, 16535, new Class[]{String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{desp}, this, changeQuickRedirect, false, 16535, new Class[]{String.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    // After the membership flow finishes, its description text is
                                    // shown in an alert whose two buttons both just close it.
                                    DialogManager.showAlertDialog(DIYSearchResultActivity.this, "DIY提示", desp.toString(),
                                            "确定", new DialogManager.IClickListener() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public boolean click(final Dialog dialog, View view) {
                                                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16533, new Class[]{Dialog.class, View.class}, boolean.class)) {
                                                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16533, new Class[]{Dialog.class, View.class}, boolean.class);
                                                    }
                                                    dialog.dismiss();
                                                    return true;
                                                }
                                            }, "取消", new DialogManager.IClickListener() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public boolean click(final Dialog dialog, View view) {
                                                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16534, new Class[]{Dialog.class, View.class}, boolean.class)) {
                                                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16534, new Class[]{Dialog.class, View.class}, boolean.class);
                                                    }
                                                    dialog.dismiss();

                                                    return true;
                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16536, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16536, new Class[0], Void.TYPE);
                                    return;
                                }
                                AppUtils.showToast(DIYSearchResultActivity.this, "开通失败");
                            }
                        });
            } else {
                DialogManager.MyDialog mDialog = DialogManager.createDialog(DIYSearchResultActivity.this);
                mDialog.setTitle("DIY提示");
                mDialog.setMessage(msg.obj.toString());
                mDialog.setCancelButton("返回", null);
                mDialog.show();
            }

        }
    };

    /**
     * Passes progress requests from FunctionUtil and the download steps to the activity's
     * showPregress and closePregress.
     */
    private Lib_Discover_Hot.ProgressImpl progressImpl = new Lib_Discover_Hot.ProgressImpl() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void showPregressImpl(String name, boolean isTip) {
            if (PatchProxy.isSupport(new Object[]{name, new Byte(isTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16538, new Class[]{String.class, boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{name, new Byte(isTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16538, new Class[]{String.class, boolean.class}, Void.TYPE);
                return;
            }
            showPregress(name, isTip);
        }

        @Override
        public void closePregressImpl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16539, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16539, new Class[0], Void.TYPE);
                return;
            }
            closePregress();
        }
    };

    /**
     * Drives progress refresh. Each UPDATETIME message runs updateTime, which schedules the next
     * message one second later.
     */
    public Handler crHander = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16546, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16546, new Class[]{Message.class}, Void.TYPE);
                return;
            }

            switch (msg.what) {
                case UPDATETIME:
                    updateTime();
                    break;
            }
            super.handleMessage(msg);
        }


    };

    /**
     * Reads the current position and duration into the adapter. The tick chain continues only
     * while a player exists and isValid is true.
     */
    public void updateTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16592, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16592, new Class[0], Void.TYPE);
            return;
        }

        if (null == crHander) {
            return;
        }
        // Once stop sets isValid false or the player is released, no further tick is scheduled and
        // the chain ends.
        if (null != mediaPlayer && isValid) {

            int currentPostion = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            setPlayProgress(currentPostion, duration);
            crHander.sendEmptyMessageDelayed(UPDATETIME, 1000);
        }

    }

    /**
     * 设置进度
     *
     * @param currentPos
     * @param duration
     */
    private void setPlayProgress(int currentPos, int duration) {
        // Turns position and duration in milliseconds into a percent for the playing row.
        if (PatchProxy.isSupport(new Object[]{new Integer(currentPos), new Integer(duration)}, this, changeQuickRedirect, false, 16593, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(currentPos), new Integer(duration)}, this, changeQuickRedirect, false, 16593, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // A zero duration is skipped to avoid division by zero, and a zero position is skipped to
        // leave the ring as it is.
        if (duration == 0 || currentPos == 0) {
            return;
        }
        // Integer percent. For example 45,000 of 180,000 ms gives 25. currentPos times 100 stays
        // within int range for positions below about 21.4 million ms.
        int persent = currentPos * 100 / duration;
        // Playback starts only from a result row, so searchAdapter exists by the time progress
        // arrives.
        searchAdapter.setPersent(persent);
        searchAdapter.notifyDataSetChanged();
    }


    /**
     * Starts a streamed preview of url for one row. The listeners below update that row's holder
     * and flags when preparation, buffering and completion happen.
     */
    void play(String url, final Holder holder, final DiyProduct diy) {
        if (PatchProxy.isSupport(new Object[]{url, holder, diy}, this, changeQuickRedirect, false, 16591, new Class[]{String.class, Holder.class, DiyProduct.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, holder, diy}, this, changeQuickRedirect, false, 16591, new Class[]{String.class, Holder.class, DiyProduct.class}, Void.TYPE);
            return;
        }

        // Only one player exists at a time; any earlier one is stopped and released before the new
        // one is made.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Progress reads are blocked until onPrepared, since position and duration are not ready
        // while preparing.
        isValid = false;
        requestAudioFocus();
        mediaPlayer = new AutoProxyMediaPlayer();
        try {
            System.out.println("diyurl:" + url);
            mediaPlayer.setDataSource(url);
            // Listeners set just after prepareAsync still receive its callback, because that
            // callback comes later through this thread's message queue.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPrepared(MediaPlayer player) {
                    if (PatchProxy.isSupport(new Object[]{player}, this, changeQuickRedirect, false, 16542, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{player}, this, changeQuickRedirect, false, 16542, new Class[]{MediaPlayer.class}, Void.TYPE);
                        return;
                    }

                    // Preparation done: progress reads are allowed again, playback starts, the
                    // spinner gives way to the ring background, and the first tick is sent.
                    isValid = true;
                    player.start();

                    holder.playingpb_bg.setVisibility(View.VISIBLE);
                    holder.pb.setVisibility(View.GONE);
                    diy.isLoading = false;
                    diy.isPlaying = true;
                    if (null != crHander)
                        crHander.sendEmptyMessage(UPDATETIME);
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 16543, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 16543, new Class[]{MediaPlayer.class}, Void.TYPE);
                        return;
                    }

                    System.out.println("onCompletion==");
                    // Natural end of the preview: playback is torn down, focus is handed back, the
                    // selection is cleared and ticks are stopped.
                    stop();
                    mAm.abandonAudioFocus(afChangeListener);
                    searchAdapter.setOnclickPositon(-1);
                    searchAdapter.notifyDataSetChanged();
                    if (null != crHander)
                        crHander.removeMessages(UPDATETIME);
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onBufferingUpdate(MediaPlayer player, int percent) {
                    if (PatchProxy.isSupport(new Object[]{player, new Integer(percent)}, this, changeQuickRedirect, false, 16544, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{player, new Integer(percent)}, this, changeQuickRedirect, false, 16544, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    // Buffering updates also refresh progress, but only while the player is
                    // prepared.
                    if (isValid) {

                        int currentPostion = player.getCurrentPosition();
                        int duration = player.getDuration();
                        setPlayProgress(currentPostion, duration);
                    }
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // On an I/O failure the half-built player is released and set to null, so later calls
            // see no player.
            mediaPlayer.release();
            mediaPlayer = null;
            e.printStackTrace();
        }
        // The listen is reported for any product with a non-zero id, whether or not preparation
        // succeeded.
        if (diy != null && diy.diyId != 0)
            DIYManager.getInstance().listenDiy(this, diy.diyId);
    }


    /**
     * 手动的停止所有线程
     */
    void stopAll() {
        // Stops playback, hands back audio focus, clears the selection and every product's flags,
        // and cancels ticks. onPause and onDestroy call it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16594, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16594, new Class[0], Void.TYPE);
            return;
        }

        try {
            if (mediaPlayer != null) {
                stop();
                mAm.abandonAudioFocus(afChangeListener);
            }
            searchAdapter.setOnclickPositon(-1);
            searchAdapter.notifyDataSetChanged();
            // When searchAdapter or searchList is still null, the exception is caught below and
            // the tick removal after it still runs.
            for (DiyProduct diyProduct : searchList) {
                diyProduct.isPlaying = false;
                diyProduct.isLoading = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != crHander)
            crHander.removeMessages(UPDATETIME);
    }


    /**
     * Releases the shared player and resets every row to idle. Focus listener, completion and
     * stopAll all funnel through here.
     */
    void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16595, new Class[0], Void.TYPE);
            return;
        }
        // Cleared first, so buffering callbacks and ticks that arrive during teardown no longer
        // read from the player.
        isValid = false;
        try {
            if (null != crHander)
                crHander.removeMessages(UPDATETIME);
            if (mediaPlayer != null) {
                // A player that is not playing, for example one still preparing, is reset before
                // release; a playing one is stopped instead.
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
        // Every product's flags are cleared and the rows redrawn, so no row keeps a spinner or
        // progress ring.
        if (searchList != null && searchAdapter != null) {
            for (DiyProduct diyProduct : searchList) {
                diyProduct.isLoading = false;
                diyProduct.isPlaying = false;
            }
            searchAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Asks for lasting music-stream focus for the preview. Returns true only when the request is
     * granted.
     */
    private boolean requestAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16596, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16596, new Class[0], boolean.class);
        }

        int result = mAm.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Main watcher on the search box, added in onCreate. Non-empty text hides results, hot words
     * and history and asks for suggestions; empty text brings back history when it has rows.
     */
    TextWatcher filterTextWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 16531, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 16531, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }

            // Any text at all hides the results list when it has rows, so suggestions can take its
            // place.
            if (searchBox.getText().toString().length() > 0) {
                if (listview_search.getCount() > 0) {
                    listview_search.setVisibility(View.GONE);
                }
                invisibleTips();
                findViewById(R.id.diy_search_main_history_ll).setVisibility(View.GONE);
                // A hot-word tap sets isByTips just before its setText. That one change is
                // consumed here without a suggestion lookup, and the flag resets for later typing.
                if (isByTips) {
                    isByTips = false;
                } else {
                    listview_keybox.setVisibility(View.GONE);
                    // Hides the old suggestions while the lookup for the new text is in flight;
                    // searchKeysHandler shows the reply.
                    initSearchKeys(s.toString());
                }
            } else {
                // With the box empty, history returns only when it has rows; otherwise the current
                // lists stay as they are.
                if (listview_history.getCount() > 0) {
                    findViewById(R.id.diy_search_main_history_ll).setVisibility(View.VISIBLE);
                    listview_search.setVisibility(View.GONE);
                    listview_keybox.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    //====================== cr end =============================
}
