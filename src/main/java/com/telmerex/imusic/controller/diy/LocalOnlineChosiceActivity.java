/*
 * A screen with two swipeable tabs, online songs at index 0 and local songs at index 1, where the
 * user picks music for a ring edit. onCreate inflates the layout, reads whether it was opened from
 * the edit screen, builds the views, then the pager and its fragments, and registers itself with
 * DIYManager, which onDestroy undoes. Selecting a tab logs an analytics event. A result coming
 * back from a child activity is forwarded to RingdroidEditActivity, while backToEdit hands the
 * picked song back to the caller as this screen's result and closes it.
 */
package com.telmerex.imusic.controller.diy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.ringedit.ringdroid.RingdroidEditActivity;
import com.telmerex.imusic.controller.diy.view.DIYStyleUtil;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.utils.CountlyAgent;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalOnlineChosiceActivity extends DiyBaseFragmentActivity implements
        View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra read in onCreate; when absent the screen behaves as not opened from the edit
     * screen.
     */
    public static final String EXTRA_KEY_IS_FROM_EDIT = "is_from_edit";
    /**
     * Tab indices; they must match the order in which initEvents adds the fragments to the list.
     */
    private static final int PAGE_ONLINE = 0;
    private static final int PAGE_LOCAL = 1;

    private Context mContext;// 上下文
    private LocalMusicFragment localFragment;
    private OnlineMusicFragment onlineFragemnt;
    List<Fragment> fragments = new ArrayList<Fragment>();
    private ViewPager main_viewpager;
    private TextView tvSearchBox;
    private ImageButton back_icon;
    private PagerSlidingTabStrip titleIndicator;
    private LinearLayout lintitle;
    private boolean isFromEdit = false;
    public static Date oldDate = null;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15914, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15914, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_online_chosice_activity);
        mContext = this;
        // Stored for isFromEdit(), which other code can call to decide how a pick is handled.
        isFromEdit = getIntent().getBooleanExtra(EXTRA_KEY_IS_FROM_EDIT, false);
        // initView must run before initEvents, which uses the pager and tab strip it finds.
        initView();
        initEvents();
        DIYManager.getInstance().addActivity(this);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15915, new Class[0], Void.TYPE);
            return;
        }

        tvSearchBox = (TextView) findViewById(R.id.tv_search_box);
        back_icon = (ImageButton) findViewById(R.id.back_icon);
        lintitle = (LinearLayout) findViewById(R.id.title_ll);
        DIYStyleUtil.setTitleBarStyle(mContext, lintitle);
        main_viewpager = (ViewPager) findViewById(R.id.main_viewpager);
        titleIndicator = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        back_icon.setOnClickListener(this);
        tvSearchBox.setOnClickListener(this);
    }

    private void initEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15916, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15916, new Class[0], Void.TYPE);
            return;
        }
        onlineFragemnt = new OnlineMusicFragment();
        localFragment = new LocalMusicFragment();
        // Added in PAGE_ONLINE, then PAGE_LOCAL order, so getPageTitle and onPageSelected match
        // the right fragment.
        fragments.add(onlineFragemnt);
        fragments.add(localFragment);
        main_viewpager.setAdapter(new ChosiceFragmentAdapter(getSupportFragmentManager(),
                fragments));
        // The tab strip is bound after the adapter is set, so it can read the page titles from it.
        titleIndicator.setViewPager(main_viewpager);
        DIYStyleUtil.setPagerSlidingTabStripStyle(mContext, titleIndicator);
        titleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 15910, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 15910, new Class[]{Integer.TYPE},

                            Void.TYPE);
                    return;
                }
                // Index 0 logs the online-songs event; every other index, in practice 1, logs the
                // local-songs event.
                if (index == PAGE_ONLINE) {
                    CountlyAgent.onEvent(LocalOnlineChosiceActivity.this, "activity_diy_ring_online");
                } else
                    CountlyAgent.onEvent(LocalOnlineChosiceActivity.this, "activity_diy_ring_local");
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 15917, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 15917, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // On success the returned intent is reused: its class is switched to RingdroidEditActivity
        // and it is started, so all its extras and data go on to the editor. Other result codes
        // are ignored.
        if (resultCode == Activity.RESULT_OK) {
            data.getStringExtra("downloadUrl");

            data.setClass(mContext, RingdroidEditActivity.class);
            startActivity(data);

        }

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15918, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15918, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int viewID = v.getId();
        // Only the back button has an action here; other views sharing this listener fall through.
        if (viewID == R.id.back_icon) {
            finish();
        }
    }

    class ChosiceFragmentAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        List<Fragment> frags;

        public ChosiceFragmentAdapter(FragmentManager fm, List<Fragment> frags) {
            super(fm);
            this.frags = frags;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 15911, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 15911, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            } else {
                // Exceptions from the base class while switching the current page are printed
                // rather than allowed to end the activity.
                try {
                    super.setPrimaryItem(container, position, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment objects built in initEvents instead of creating new ones.
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15912, new Class[]{Integer.TYPE}, Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15912, new Class[]{Integer.TYPE}, Fragment.class) : frags.get(position);
        }

        @Override
        public int getCount() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15913, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15913, new Class[0], Integer.TYPE)).intValue() : frags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case PAGE_ONLINE:
                    return "在线歌曲";
                case PAGE_LOCAL:
                    return "本地歌曲";
                // Positions other than the two tabs have no title.
                default:
                    return null;
            }
        }
    }

    public boolean isFromEdit() {
        return isFromEdit;
    }

    /**
     * Returns a picked song to the caller: the path becomes the intent's data URI, name, singer
     * and resource id go in as extras, and RESULT_OK is set before finish so the caller's
     * onActivityResult receives it.
     */
    public void backToEdit(String path, String muscName, String singer, int resId) {
        if (PatchProxy.isSupport(new Object[]{path, muscName, singer, new Integer(resId)}, this, changeQuickRedirect, false, 15919, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, muscName, singer, new Integer(resId)}, this, changeQuickRedirect, false, 15919, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(
                "com.telmerex.imusic.crdiy.RING_EDIT",
                Uri.parse(path));
        intent.putExtra("musicName", muscName);
        intent.putExtra("singer", singer);
        intent.putExtra("resId", resId);
        // The action string is kept, but setting the class makes the intent target
        // RingdroidEditActivity directly.
        intent.setClass(mContext, RingdroidEditActivity.class);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15920, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        try {
            DIYManager.getInstance();
            // Undoes the addActivity call from onCreate; the fragment list is cleared and dropped
            // here too, and any exception during this clean-up is printed.
            DIYManager.removeActivity(this);
            if (fragments != null) {
                fragments.clear();
                fragments = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
