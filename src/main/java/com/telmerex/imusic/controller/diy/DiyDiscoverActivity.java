/*
 * Shows the DIY discover screen: a four-page ViewPager under a sliding tab strip, a title bar
 * whose search area opens a search activity, and one loading overlay shared by the pages. The
 * inner adapter builds pages lazily, caches them in mainViewMaps and also keeps them in the
 * hotView, newView, mLib_DiyRanking and mLib_Talent fields. The refresh, pause and comment-count
 * paths read those fields. onCreate looks up views first, then attaches the adapter and tab strip,
 * then asks the server for tab titles; a successful reply swaps the titles and installs a fresh
 * adapter. DiyCommentUpEvent reaches two subscribers: on the main thread the built media pages
 * refresh, and on a background thread the visible page gets a delayed comment-count update. Most
 * methods first check PatchProxy and, when a replacement is registered through
 * changeQuickRedirect, forward to it and skip their own body.
 */
package com.telmerex.imusic.controller.diy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.search.DIYSearchResultActivity;
import com.telmerex.imusic.controller.diy.tools.DiyCommentUpEvent;
import com.telmerex.imusic.controller.diy.view.DIYStyleUtil;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdDiyListName;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity hosting the discover pages; it also acts as DIYMainActivity's media callback, and both
 * of those callback methods simply pause the media pages.
 */
public class DiyDiscoverActivity extends DiyBaseFragmentActivity implements
        View.OnClickListener, DIYMainActivity.MediaControllCallBack {

    /**
     * Page indices 0 to 3; they double as keys into mainViewMaps and must stay in step with
     * getCount, which returns 4.
     */
    private static final int PAGE_HOT = 0;
    private static final int PAGE_NEW = 1;
    private static final int PAGE_RANK = 2;
    private static final int PAGE_TALENT = 3;
    /**
     * Handle checked by each PatchProxy guard; when a replacement is registered here, the guarded
     * method forwards its arguments to it and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewPager main_viewpager;
    /**
     * Cache of built page views keyed by page index; the page fields below also hold the latest
     * instances strongly, so a cached entry is not cleared while those fields point at it.
     */
    private HashMap<Integer, SoftReference<View>> mainViewMaps = new HashMap<Integer, SoftReference<View>>();
    private PagerSlidingTabStrip titleIndicator;
    /**
     * Default tab titles shown until getCatalog's reply replaces them; getPageTitle reads them by
     * page index.
     */
    private String tab1 = "热门";
    private String tab2 = "最新";
    private String tab3 = "周榜";
    private String tab4 = "达人榜";

    /**
     * Shared loading overlay found in initView; every media page reports progress through
     * showPregress and closePregress, so a close from one page hides text another page set.
     */
    private View progress;
    private TextView progressTxt;
    private ProgressBar progressBar;
    /**
     * Null until the adapter first instantiates that page, which is why the refresh, pause and
     * comment paths check each one before use.
     */
    Lib_Discover_Hot hotView;
    Lib_Discover_Hot newView;
    Lib_DiyRanking mLib_DiyRanking;
    Lib_Talent mLib_Talent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the call is forwarded with the
        // same arguments and the body is skipped; the same guard, with its own number, opens the
        // other methods.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15493, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15493, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The no-title feature must be requested before any content view is set, so it comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diy_discover_act);
        // initView must run before initEvents, which attaches the adapter and tab strip to the
        // views initView looks up.
        initView();
        initEvents();
        // Publishes this activity in a static field of DIYMainActivity so that activity can reach
        // stopAllMedia and finishAllMedia through the callback interface.
        DIYMainActivity.discoverImpl = this;

        // Runs after the pager and tab strip exist, because the reply handler installs a new
        // adapter on them; the EventBus registration that follows is paired with the unregister in
        // onDestroy.
        getCatalog();
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    //当DiyCommentUpEvent事件发生后，执行下面的方法

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiyCommentUpEvent ringEvent) {
        if (PatchProxy.isSupport(new Object[]{ringEvent}, this, changeQuickRedirect, false, 15494, new Class[]{DiyCommentUpEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ringEvent}, this, changeQuickRedirect, false, 15494, new Class[]{DiyCommentUpEvent.class}, Void.TYPE);
            return;
        }
        // Only the hot, new and ranking pages are refreshed; the talent page is left as it is.
        if (ringEvent != null) {
            // pages are created lazily, so some of them may not exist yet
            if (hotView != null)
                hotView.onRefresh();
            if (newView != null)
                newView.onRefresh();
            if (mLib_DiyRanking != null)
                mLib_DiyRanking.onRefresh();
        }
    }

    /**
     * 获取目录
     */
    private void getCatalog() {
        // A failed request or an unexpected reply leaves the default titles in place.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15495, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15495, new Class[0], Void.TYPE);
            return;
        }
        CmdDiyListName cmd = new CmdDiyListName();
        // The QuietHandler bound to this activity receives the outcome; networkEnd gets the
        // finished command object back with its response filled in.
        NetworkManager.getInstance().connector(this, cmd, new QuietHandler(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object returnObj) {
                if (PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 15478, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 15478, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                try {
                    // A reply of any other type is ignored.
                    if (returnObj instanceof CmdDiyListName) {
                        CmdDiyListName cmd = (CmdDiyListName) returnObj;
                        // The titles are only replaced when the response message is "成功" and the
                        // key list has at least four entries. Entries 0 to 3 map in order to the
                        // hot, new, rank and talent tabs.
                        if (cmd.response.message.equals("成功") && cmd.response.keyList.size() >= 4) {
                            tab1 = cmd.response.keyList.get(0);
                            tab2 = cmd.response.keyList.get(1);
                            tab3 = cmd.response.keyList.get(2);
                            tab4 = cmd.response.keyList.get(3);
                            // Installing a new adapter makes the pager instantiate its pages
                            // again, and notifyDataSetChanged redraws the strip with the new
                            // titles; instantiateItem hands back the cached views from
                            // mainViewMaps, so the same page instances are reused rather than
                            // rebuilt.
                            main_viewpager.setAdapter(new MainViewPagerAdapter());
                            titleIndicator.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // A reply missing its response or keyList ends up here as an exception, which
                    // is printed and leaves the default titles.
                    e.printStackTrace();
                }
            }

            @Override
            public void networkError(Object request, String netId, String desc) {
                if (PatchProxy.isSupport(new Object[]{request, netId, desc}, this, changeQuickRedirect, false, 15479, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{request, netId, desc}, this, changeQuickRedirect, false, 15479, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // Errors go to QuietHandler's own handling; the titles are not touched.
                super.networkError(request, netId, desc);
            }
        });
    }

    /**
     * Title bar container, styled by DIYStyleUtil in initView.
     */
    private LinearLayout lintitle;

    /**
     * Only finds and configures views; the pager adapter and tab strip are hooked up afterwards in
     * initEvents.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15496, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15496, new Class[0], Void.TYPE);
            return;
        }
        progress = findViewById(R.id.base_progress);
        // setOnClickListener marks the overlay clickable even with a null listener, so while it is
        // shown taps are consumed instead of reaching the pages beneath it.
        if (progress != null) {
            progress.setOnClickListener(null);
        }
        progressTxt = (TextView) findViewById(R.id.base_progress_txt);
        progressBar = (ProgressBar) findViewById(R.id.base_progressbar);

        // back_icon is declared further down, next to onClick.
        back_icon = (ImageView) findViewById(R.id.common_search_titlebar_back_imageview);
        lintitle = (LinearLayout) findViewById(R.id.common_search_titlebar_container_layout);

        DIYStyleUtil.setTitleBarStyle(this, lintitle);

        main_viewpager = (ViewPager) findViewById(R.id.main_viewpager);
        titleIndicator = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // The back icon and the search area both route to onClick, which tells them apart by view
        // id.
        back_icon.setOnClickListener(this);
        View search_layout = findViewById(R.id.common_search_titlebar_search_layout);
        search_layout.setOnClickListener(this);

        // The edit field is hidden and the hint and search icon are shown, so the bar works as a
        // tap target that opens DIYSearchResultActivity instead of taking text here.
        EditText mediaSearchEditText = (EditText) findViewById(R.id.common_search_titlebar_edittext);
        mediaSearchEditText.setVisibility(View.GONE);
        findViewById(R.id.common_search_titlebar_hint_textview).setVisibility(View.VISIBLE);
        findViewById(R.id.common_search_titlebar_search_imageview).setVisibility(View.VISIBLE);
        findViewById(R.id.common_search_titlebar_search_textview).setVisibility(View.GONE);
    }

    /**
     * Attaches the adapter before handing the pager to the tab strip, because the strip draws its
     * titles from that adapter; the page listener is given to the strip rather than directly to
     * the pager.
     */
    private void initEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15497, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15497, new Class[0], Void.TYPE);
            return;
        }
        main_viewpager.setAdapter(new MainViewPagerAdapter());
        titleIndicator.setViewPager(main_viewpager);
        titleIndicator.setOnPageChangeListener(onPageChangeListener);
        DIYStyleUtil.setPagerSlidingTabStripStyle(this, titleIndicator);
        // Starts on the hot page: for index 0 this logs the tab event and smooth-scrolls the pager
        // there.
        setMainTabSelected(0);
    }

    /**
     * Adapter for the four fixed pages; each page View is also its own key object, which
     * isViewFromObject compares by identity.
     */
    class MainViewPagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            // One page per PAGE_ constant; instantiateItem has no case beyond PAGE_TALENT.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15490, new Class[]{int.class}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15490, new Class[]{int.class}, CharSequence.class);
            }
            // A position outside 0 to 3 falls through the switch and returns null.
            String title = null;
            switch (position) {
                case PAGE_HOT:
                    title = tab1;
                    break;
                case PAGE_NEW:
                    title = tab2;
                    break;
                case PAGE_RANK:
                    title = tab3;
                    break;
                case PAGE_TALENT:
                    title = tab4;
                    break;
            }
            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 15491, new Class[]{ViewGroup.class, int.class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 15491, new Class[]{ViewGroup.class, int.class}, Object.class);
            }
            // For each page a new view is built only when no cache entry exists or its soft
            // reference was cleared; otherwise the cached instance is added again.
            switch (position) {
                case PAGE_HOT:
                    if (mainViewMaps.get(PAGE_HOT) == null
                            || mainViewMaps.get(PAGE_HOT).get() == null) {
                        // The hot and new pages are the same Lib_Discover_Hot class, told apart
                        // only by the type constant passed in.
                        hotView = new Lib_Discover_Hot(DiyDiscoverActivity.this, Lib_Discover_Hot.HOT_TYPE);
                        // Routes this page's loading indicator to the activity's shared overlay.
                        hotView.setProgressImpl(new Lib_Discover_Hot.ProgressImpl() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void showPregressImpl(String text, boolean animation) {
                                if (PatchProxy.isSupport(new Object[]{text, new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15484, new Class[]{String.class, boolean.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{text, new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15484, new Class[]{String.class, boolean.class}, Void.TYPE);
                                } else {
                                    showPregress(text, animation);
                                }
                            }

                            @Override
                            public void closePregressImpl() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15485, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15485, new Class[0], Void.TYPE);
                                } else {
                                    closePregress();
                                }
                            }
                        });
                        // Caches the page so a later instantiateItem for this position reuses this
                        // view.
                        mainViewMaps.put(PAGE_HOT, new SoftReference<View>(hotView));
                    }
                    break;
                case PAGE_NEW:
                    if (mainViewMaps.get(PAGE_NEW) == null
                            || mainViewMaps.get(PAGE_NEW).get() == null) {
                        newView = new Lib_Discover_Hot(DiyDiscoverActivity.this, Lib_Discover_Hot.NEW_TYPE);
                        newView.setProgressImpl(new Lib_Discover_Hot.ProgressImpl() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void showPregressImpl(String text, boolean animation) {
                                if (PatchProxy.isSupport(new Object[]{text, new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15486, new Class[]{String.class, boolean.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{text, new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15486, new Class[]{String.class, boolean.class}, Void.TYPE);
                                } else {
                                    showPregress(text, animation);
                                }
                            }

                            @Override
                            public void closePregressImpl() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15487, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15487, new Class[0], Void.TYPE);
                                } else {
                                    closePregress();
                                }
                            }
                        });
                        mainViewMaps.put(PAGE_NEW, new SoftReference<View>(newView));
                    }
                    break;
                case PAGE_RANK:
                    if (mainViewMaps.get(PAGE_RANK) == null
                            || mainViewMaps.get(PAGE_RANK).get() == null) {
                        mLib_DiyRanking = new Lib_DiyRanking(DiyDiscoverActivity.this);
                        // The ranking page accepts the same ProgressImpl type declared in
                        // Lib_Discover_Hot.
                        mLib_DiyRanking.setProgressImpl(new Lib_Discover_Hot.ProgressImpl() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void showPregressImpl(String text, boolean animation) {
                                if (PatchProxy.isSupport(new Object[]{text, new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15488, new Class[]{String.class, boolean.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{text, new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15488, new Class[]{String.class, boolean.class}, Void.TYPE);
                                } else {
                                    showPregress(text, animation);
                                }
                            }

                            @Override
                            public void closePregressImpl() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15489, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15489, new Class[0], Void.TYPE);
                                } else {
                                    closePregress();
                                }
                            }
                        });
                        mainViewMaps.put(PAGE_RANK, new SoftReference<View>(mLib_DiyRanking));
                    }
                    break;
                case PAGE_TALENT:
                    if (mainViewMaps.get(PAGE_TALENT) == null
                            || mainViewMaps.get(PAGE_TALENT).get() == null) {
                        // The talent page gets no progress callback and is not included in
                        // pauseAll or the comment-count paths.
                        mLib_Talent = new Lib_Talent(DiyDiscoverActivity.this);
                        mainViewMaps.put(PAGE_TALENT, new SoftReference<View>(
                                mLib_Talent));
                    }
                    break;
            }
            // For positions 0 to 3 the switch above has made sure an entry exists, so this lookup
            // finds it.
            View view = mainViewMaps.get(position).get();
            // Guards against a cleared soft reference; the returned view is also the key object
            // the pager keeps for this position.
            if (view != null) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object o) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), o}, this, changeQuickRedirect, false, 15492, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), o}, this, changeQuickRedirect, false, 15492, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE);
                return;
            }
            // Removes the page from the pager but keeps it in mainViewMaps, so returning to the
            // page re-adds the same instance; any exception from the removal is ignored.
            if (o instanceof View) {
                try {
                    container.removeView((View) o);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15498, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15498, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The back icon closes this activity.
        if (view.getId() == R.id.common_search_titlebar_back_imageview) {
            finish();

        } else if (view.getId() == R.id.common_search_titlebar_search_layout) {
            // Records the search tap with both analytics agents before opening the search screen.
            MobclickAgent.onEvent(this, "activity_diy_search");
            CountlyAgent.onEvent(this, "activity_diy_search_edit");
            Intent intent = new Intent();
            intent.setClass(this, DIYSearchResultActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Back arrow in the title bar, bound in initView and handled in onClick.
     */
    private ImageView back_icon;// titlebar

    /**
     * Logs a tab-selection event for the given page; only the hot and new cases also move the
     * pager, while the rank and talent cases just log.
     */
    private void setMainTabSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 15499, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 15499, new Class[]{int.class}, Void.TYPE);
            return;
        }
        switch (position) {
            case PAGE_HOT:
                CountlyAgent.onEvent(this, "page_tab_diy", "0_热门");
                main_viewpager.setCurrentItem(PAGE_HOT, true);
                break;
            case PAGE_NEW:
                CountlyAgent.onEvent(this, "page_tab_diy", "1_最新");
                main_viewpager.setCurrentItem(PAGE_NEW, true);
                break;
            case PAGE_RANK:
                CountlyAgent.onEvent(this, "page_tab_diy", "2_周榜");
                break;
            case PAGE_TALENT:
                CountlyAgent.onEvent(this, "page_tab_diy", "3_达人榜");
                break;
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15500, new Class[0], Void.TYPE);
            return;
        }
        // Stops page media before leaving EventBus and handing off to the superclass.
        pauseAll();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15501, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15501, new Class[0], Void.TYPE);
            return;
        }
        // Stops page media whenever the activity leaves the foreground.
        pauseAll();
        super.onPause();
    }

    /**
     * Calls stopAll on each media page that has been built; pages still null are skipped, and the
     * talent page is never included.
     */
    void pauseAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15502, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15502, new Class[0], Void.TYPE);
            return;
        }
        if (hotView != null)
            hotView.stopAll();

        if (newView != null)
            newView.stopAll();

        if (mLib_DiyRanking != null)
            mLib_DiyRanking.stopAll();
    }

    /**
     * DIYMainActivity callback; here stopping and finishing media both come down to pauseAll.
     */
    @Override
    public void stopAllMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15503, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15503, new Class[0], Void.TYPE);
            return;
        }
        pauseAll();
    }

    @Override
    public void finishAllMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15504, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15504, new Class[0], Void.TYPE);
            return;
        }
        pauseAll();
    }

    /**
     * Only onPageSelected acts; the two scroll callbacks are empty.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15480, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15480, new Class[]{int.class}, Void.TYPE);
                return;
            }
            // Each selection first stops media on every built page, so playback started on the
            // page just left does not continue, then logs which tab was chosen.
            switch (position) {
                case PAGE_HOT:
                    pauseAll();
                    CountlyAgent.onEvent(DiyDiscoverActivity.this, "page_tab_diy", "0_热门");
                    break;
                case PAGE_NEW:
                    pauseAll();
                    CountlyAgent.onEvent(DiyDiscoverActivity.this, "page_tab_diy", "1_最新");
                    break;
                case PAGE_RANK:
                    pauseAll();
                    CountlyAgent.onEvent(DiyDiscoverActivity.this, "page_tab_diy", "2_周榜");
                    break;
                case PAGE_TALENT:
                    pauseAll();
                    CountlyAgent.onEvent(DiyDiscoverActivity.this, "page_tab_diy", "3达人榜");
                    break;
            }
        }
    };

    /**
     * Second subscriber for the same event, which EventBus runs off the main thread; it updates
     * the comment count only on the page that is visible when the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(DiyCommentUpEvent ringEvent) {
        if (PatchProxy.isSupport(new Object[]{ringEvent}, this, changeQuickRedirect, false, 15505, new Class[]{DiyCommentUpEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ringEvent}, this, changeQuickRedirect, false, 15505, new Class[]{DiyCommentUpEvent.class}, Void.TYPE);
            return;
        }
        try {
            // Index 0 is the hot page, 1 the new page and 2 the ranking page; the talent page at
            // index 3 has no branch, so nothing happens there.
            if (main_viewpager.getCurrentItem() == 0) {
                // Posts to the main looper because page views may only be changed on the UI
                // thread, and applies the update after a 500 ms delay.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15481, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15481, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            // The page field is read again when the runnable fires half a second
                            // later; any exception from the update is printed and dropped.
                            if (hotView != null)
                                hotView.upCommentCounts(ringEvent.commentId, ringEvent.counts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            } else if (main_viewpager.getCurrentItem() == 1) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15482, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15482, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            if (newView != null)
                                newView.upCommentCounts(ringEvent.commentId, ringEvent.counts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            } else if (main_viewpager.getCurrentItem() == 2) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15483, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15483, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            if (mLib_DiyRanking != null)
                                mLib_DiyRanking.upCommentCounts(ringEvent.commentId, ringEvent.counts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        } catch (Exception e) {
            // An exception while reading the current page or posting the runnable is printed and
            // the update is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Shows the shared overlay with the given text; animation true shows the spinner and false
     * hides it, leaving only the text, and nothing happens if the layout has no overlay.
     */
    public void showPregress(String text, boolean animation) {
        if (PatchProxy.isSupport(new Object[]{text, new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15506, new Class[]{String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15506, new Class[]{String.class, boolean.class}, Void.TYPE);
            return;
        }
        if (progress != null) {
            progressBar.setVisibility(animation ? View.VISIBLE : View.GONE);
            progress.setVisibility(View.VISIBLE);
            progressTxt.setText(text);
        }
    }

    public void closePregress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15507, new Class[0], Void.TYPE);
            return;
        }
        // Hides the whole overlay, whichever page opened it.
        progress.setVisibility(View.GONE);
    }
}
