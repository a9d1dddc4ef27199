/*
 * Shows a radio program list as three swipeable pages for yesterday, today and tomorrow, with a
 * tab strip bound to a ViewPager. onCreate records the current weekday, then initViews wires the
 * pager, styles the tabs and opens the today page. The pager adapter builds one RadioProgramView
 * per day when needed and caches it in pageViews through soft references. The page-change listener
 * reads that same cache to tell the shown page it is displayed. Most methods first offer the call
 * to the Robust PatchProxy and, when it takes the call, return without running their own body.
 */
package com.telmerex.iting.musiclib.radio;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 节目列表控制器，按昨天、今天、明天分页显示
 */
public class Ctrl_RadioProgramActivity extends BaseActivity implements IMusicMainActivity.IPagerDisplay {

    /**
     * Redirect slot read by the PatchProxy guards at the top of this class's methods; each
     * anonymous and inner class declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = Ctrl_RadioProgramActivity.class.getSimpleName();

    /**
     * Pager positions, in the order yesterday, today, tomorrow; they also serve as keys of
     * pageViews and as the cases in getPageTitle and instantiateItem.
     */
    public final static int INDEX_YESTERDAY = 0;
    public final static int INDEX_TODAY = 1;
    public final static int INDEX_TOMORROW = 2;

    private Context context;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * Calendar.DAY_OF_WEEK captured once in onCreate, 1 for Sunday through 7 for Saturday; each
     * page's zero-based day is derived from it, so the pages keep the day the screen was opened
     * on.
     */
    private int dayOfWeek;
    /**
     * Page views by position, held softly so the garbage collector may drop a page under memory
     * pressure; instantiateItem rebuilds any entry that is missing or cleared.
     */
    private HashMap<Integer, SoftReference<View>> pageViews = new HashMap<>();

    /**
     * Assigned in onCreate before initViews runs, because initTabStrip needs it for the dp and sp
     * conversions.
     */
    private DisplayMetrics displayMetrics = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14473, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14473, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_program);

        // Both context and displayMetrics must be set before initViews, since initTabStrip,
        // applyTabColors and the adapter all read them.
        context = this;
        displayMetrics = context.getResources().getDisplayMetrics();

        dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        try {
            // Sets the shared player-init flag on MusicPlayManager only when it is not yet set;
            // the try keeps any exception here from stopping the view setup below.
            if(!MusicPlayManager.XIMALAYA_INIT_XMPLAYER){
                //喜马拉雅播放器尚未标记为已初始化时，设置该标记
                MusicPlayManager.XIMALAYA_INIT_XMPLAYER = true;
                Log.e("XmPlayerControl", "Ctrl_Radio XmPlayerManager init is ok");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14474, new Class[0], Void.TYPE);
            return;
        }
        // On KitKat and later the root view is padded at the top by the status bar height.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                findViewById(R.id.mainView).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
            }
        }

        findViewById(R.id.title_icon).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14466, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14466, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The title icon closes this screen.
                finish();
			}
		});

        TextView tv_title = (TextView) findViewById(R.id.title_textView);
        tv_title.setText("节目列表");

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new RadioPagerAdapter());
        // With three pages and a limit of three, the pager keeps every page attached, so all three
        // day views are built early.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);
        // The listener is registered on the strip, which is bound to the pager by the line above.
        tabStrip.setOnPageChangeListener(pageChangeListener);

        initTabStrip();

        // Opens on the middle page, today, so yesterday and tomorrow sit one swipe away on either
        // side.
        viewPager.setCurrentItem(INDEX_TODAY, true);
    }

    private void initTabStrip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14475, new Class[0], Void.TYPE);
            return;
        }

        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(0x00000000);
        // Sizes are given in dp and sp and converted to pixels; on a density of 2.0 the underline
        // is 2 px and the indicator 4 px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, displayMetrics));

        // context is set in onCreate before initViews, so this check passes on that path.
        if (context != null) {
            applyTabColors();
        }

        tabStrip.setTabBackground(0);
        // White text for unselected tabs over black at alpha 0x4d (about 30%); the selected tab
        // uses the title color from applyTabColors.
        tabStrip.setTextColor(Color.parseColor("#ffffff"));
        tabStrip.setBackgroundColor(Color.parseColor("#4d000000"));
    }

    //设置字体颜色
    private void applyTabColors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14476, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14476, new Class[0], Void.TYPE);
            return;
        }
        // Indicator and selected tab text share the same title color resource.
        tabStrip.setIndicatorColor(context.getResources().getColor(R.color.iting_v2_title_color));
        tabStrip.setSelectedTextColor(context.getResources().getColor(R.color.iting_v2_title_color));
    }

    /**
     * Moves the pager to position index - 1, but only on the first schedule-selected callback from
     * any day view; initialSelect is then cleared and later callbacks do nothing. Example: index 2
     * selects position 1, the today page.
     */
    private void selectPage(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 14477, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 14477, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (initialSelect && viewPager != null) {
            initialSelect = false;

            viewPager.setCurrentItem(position - 1, true);
        }
    }

    // 第一次选中默认某一天，以后就遵守Pager的逻辑了
    private boolean initialSelect = true;
    /**
     * On each selection, looks up the page's cached view and, if it is still reachable, casts it
     * to IPagerDisplay and calls onDisplay so the page can react to being shown; scroll callbacks
     * are left empty.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 14467, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 14467, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // 切换view生命周期
            if(pageViews != null && pageViews.get(position) != null) {
                IMusicMainActivity.IPagerDisplay iPagerDisplay = (IMusicMainActivity.IPagerDisplay) pageViews.get(position).get();
                if(iPagerDisplay != null ){
                    ((IMusicMainActivity.IPagerDisplay) pageViews.get(position).get()).onDisplay();
                }
            }
		}
	};

    /**
     * Fixed count of three pages; each page object is its view, so isViewFromObject compares by
     * identity.
     */
    class RadioPagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns a fixed title for each of the three indices and null for any other position.
            String title = null;
            switch (position) {
                case INDEX_YESTERDAY:
                    title = "\u6628\u5929";
                    break;
                case INDEX_TODAY:
                    title = "\u4eca\u5929";
                    break;
                case INDEX_TOMORROW:
                    title = "\u660e\u5929";
                    break;
                default:
                    break;
            }
            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this,
                    changeQuickRedirect, false, 14471, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect,
                        false, 14471, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            }
            // Each case builds a view only when its cache entry is missing or its soft reference
            // was cleared; otherwise the cached view is reused.
            RadioProgramView programView = null;

            switch (position) {
                case INDEX_YESTERDAY:
                    if (pageViews.get(INDEX_YESTERDAY) == null || pageViews.get(INDEX_YESTERDAY).get() == null) {
                        // 昨天
                        int preDayOfWeek = 0;
                        // Yesterday as a zero-based day with Sunday as 0: Sunday (1) wraps to 6,
                        // Saturday; Tuesday (3) gives 1, Monday.
                        if (dayOfWeek - 1 == 0){
                            preDayOfWeek = 6;
                        } else {
                            preDayOfWeek = dayOfWeek - 2;
                        }
                        programView = new RadioProgramView(context, preDayOfWeek, 1);
                        programView.setOnScheduleSelectedListener(new RadioProgramView.ScheduleSelectedListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onScheduleSelected(int index) {
                                        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 14468, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 14468, new Class[]{Integer.TYPE}, Void.TYPE);
                                            return;
                                        }
                                        // A schedule selection in any day view goes through
                                        // selectPage, which acts only on the first one.
                                        selectPage(index);
                                    }
                                });
                        pageViews.put(INDEX_YESTERDAY, new SoftReference<>((View) programView));
                    }
                    break;
                case INDEX_TODAY:
                    if (pageViews.get(INDEX_TODAY) == null || pageViews.get(INDEX_TODAY).get() == null) {
                        // 今天
                        programView = new RadioProgramView(context, dayOfWeek - 1, 2);
                        programView.setOnScheduleSelectedListener(new RadioProgramView.ScheduleSelectedListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onScheduleSelected(int index) {
                                        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 14469, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 14469, new Class[]{Integer.TYPE}, Void.TYPE);
                                            return;
                                        }
                                        selectPage(index);
                                    }
                                });
                        pageViews.put(INDEX_TODAY, new SoftReference<>((View) programView));
                    }
                    break;
                case INDEX_TOMORROW:
                    if (pageViews.get(INDEX_TOMORROW) == null || pageViews.get(INDEX_TOMORROW).get() == null) {
                        // 明天
                        int nextDayOfWeek = 0;
                        // Tomorrow: Saturday (7) wraps to 0, Sunday; otherwise the next zero-based
                        // day equals dayOfWeek, e.g. Tuesday (3) gives 3, Wednesday.
                        if (dayOfWeek == 7) {
                            nextDayOfWeek = 0;
                        } else {
                            nextDayOfWeek = dayOfWeek;
                        }
                        programView = new RadioProgramView(context, nextDayOfWeek, 3);
                        programView.setOnScheduleSelectedListener(new RadioProgramView.ScheduleSelectedListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onScheduleSelected(int index) {
                                        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 14470, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 14470, new Class[]{Integer.TYPE}, Void.TYPE);
                                            return;
                                        }
                                        selectPage(index);
                                    }
                                });
                        pageViews.put(INDEX_TOMORROW, new SoftReference<>((View) programView));
                    }
                // The tomorrow case falls through to here, which only breaks.
                default:
                    break;
            }

            // Reads back the entry just stored or reused; a freshly built view is still held
            // strongly by programView at this point, so it cannot be cleared before it is added.
            View view = pageViews.get(position).get();
            if (view != null) {
                container.addView(view);
            }
            // The returned view is the page object that isViewFromObject later matches.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this,
                    changeQuickRedirect, false, 14472, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect,
                        false, 14472, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                return;
            }
            // Only detaches the view; its soft reference stays in pageViews, so a later
            // instantiateItem reuses the same view if it was not collected.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    /**
     * Entry point of IPagerDisplay for this screen; here it only logs.
     */
    @Override
    public void onDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14478, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14478, new Class[0], Void.TYPE);
            return;
        }
        Log.i(TAG,"<><><>onDisplay");
    }

    /**
     * No shared title bar; this screen sets its own title text and close icon in initViews.
     */
    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
    }
}
