/*
 * Hosts two pages in a ViewPager with a tab strip: bought albums at position 0 and music packages
 * at position 1. Both fragments are created once in onCreate and handed out by position. The album
 * tab title lives in a mutable field, so initAlbumNum can rewrite it and ask the strip to redraw.
 * checkPayResult refreshes the package page.
 */
package com.telmerex.imusic.controller.pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

/**
 * 我的购买：两页，"已购专辑"(PayAlbumFragment) 与 "音乐包"(PayMusicPackageSongsFragment)。
 * 专辑页加载后经 initAlbumNum 回报数量；音乐包支付完成后 AbsPay 调用 checkPayResult 刷新音乐包页。
 */
public class PayChosiceAcitivty extends BaseActivity {
    private static final String ALBUM_TITLE = "已购专辑";
    private static final String PACKAGE_TITLE = "音乐包";

    /**
     * Read by getPageTitle; starts without a count.
     */
    private String albumTitle = ALBUM_TITLE;
    private PayAlbumFragment albumFragment;
    private PayMusicPackageSongsFragment packageFragment;
    private PagerSlidingTabStrip tabStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_chosice_activity);
        albumFragment = new PayAlbumFragment();
        packageFragment = new PayMusicPackageSongsFragment();
        ViewPager pager = (ViewPager) findViewById(R.id.pay_chosice_viewpager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The same two instances are returned each time, which keeps the fields pointing
                // at the pages the pager shows.
                return position == 0 ? albumFragment : packageFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? albumTitle : PACKAGE_TITLE;
            }
        });
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pay_chosice_indicator);
        tabStrip.setViewPager(pager);
    }

    /** 专辑页回报已购专辑数量，显示在页签上 */
    public void initAlbumNum(int count) {
        // Example: a count of 3 makes the tab read "已购专辑(3)"; the strip re-reads titles from the
        // adapter when notified.
        albumTitle = ALBUM_TITLE + "(" + count + ")";
        // Guards against a call before onCreate has found the strip; the new title is still stored
        // and used once the pager asks for it.
        if (tabStrip != null) {
            tabStrip.notifyDataSetChanged();
        }
    }

    /** 音乐包支付完成：刷新音乐包页 */
    public void checkPayResult() {
        // Only an attached package page is refreshed; earlier calls do nothing.
        if (packageFragment != null && packageFragment.isAdded()) {
            packageFragment.onRefresh();
        }
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("我的购买");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
