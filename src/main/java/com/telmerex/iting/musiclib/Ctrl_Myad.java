/*
 * Shows a swipeable banner strip. A ViewPager's BannerAdapter makes one full-size image per banner
 * and sends taps to onBannerClick, which opens a page chosen by the banner's type and then reports
 * an event. Auto paging is a Runnable on a main-looper Handler that posts itself again every
 * SCROLL_INTERVAL. setAutoScroll and the window attach and detach callbacks start and stop it, and
 * the banner list is copied once in the constructor.
 */
package com.telmerex.iting.musiclib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.iting.musiclib.model.Banner;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.imusic.element.Album;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.view.IMSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告图：可自动翻页，点击按banner的type打开网页/直播(3)、歌单(34)、专辑(44)或铃音盒(33)。
 * eventName为点击时上报的统计事件名
 */
public class Ctrl_Myad extends FrameLayout {
    /** 自动翻页的间隔(ms) */
    private static final long SCROLL_INTERVAL = 5000L;

    private Context context;
    /**
     * A private copy, so later changes to the caller's list do not reach the pager.
     */
    private List<Banner> banners = new ArrayList<Banner>();
    private String eventName;
    private ViewPager viewPager;
    private boolean autoScroll = false;
    /**
     * Bound to the main looper, so the task pages the ViewPager on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Stops posting itself when auto paging is off or there are fewer than two banners;
            // with 3 banners, item 2 wraps to (2+1)%3 = 0.
            if (autoScroll && banners.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size(), true);
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public Ctrl_Myad(Context context, List<Banner> banners, String eventName, boolean autoScroll) {
        super(context);
        this.context = context;
        if (banners != null) {
            this.banners.addAll(banners);
        }
        this.eventName = eventName;
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new BannerAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Called after the pager exists, because the scheduled task pages it.
        setAutoScroll(autoScroll);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        // Removes any pending task before posting, so repeated calls never leave two tasks
        // running.
        handler.removeCallbacks(scrollTask);
        if (autoScroll) {
            handler.postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts paging with the last requested setting, because detaching cancelled the task.
        setAutoScroll(autoScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the task while the view is detached; autoScroll is kept for the next attach.
        handler.removeCallbacks(scrollTask);
    }

    private void onBannerClick(Banner banner) {
        // Banners without a type are ignored and not reported.
        if (banner == null || banner.type == null) {
            return;
        }
        if (banner.type.equals("3")) {
            // isWeb 100 opens the live activity; otherwise the url opens as an in-app web page,
            // only from the main activity and only when the url is non-empty.
            if ("100".equals(banner.isWeb)) {
                ActivityFunctionManager.showLiveActivity(context, banner.name, banner.url, banner.content_id, false);
            } else if (context instanceof IMusicMainActivity && !TextUtils.isEmpty(banner.url)) {
                BaseFragment webPage = new Activity_WebViewPage();
                Bundle args = new Bundle();
                args.putString("url", banner.url);
                args.putString("name", banner.name);
                webPage.setArguments(args);
                ((IMusicMainActivity) context).addFragment(webPage);
            }
        } else if (banner.type.equals("34")) {
            CommonData.runToPlayList(context, banner.content_id, banner.name, "", banner.pic_url, "");
        } else if (banner.type.equals("44")) {
            Album album = new Album();
            album.resId = banner.content_id;
            album.resName = banner.name;
            album.pic_url = banner.pic_url;
            CommonData.RunToPlayListForAlbum(context, album);
        } else if (banner.type.equals("33")) {
            context.startActivity(new Intent(context, Activity_RingBoxFromAd.class)
                    .putExtra("resid", banner.content_id).putExtra("resname", banner.name));
        }
        // Reported for every banner that has a type, including types with no matching action.
        CountlyAgent.onEvent(context, eventName, banner.name);
    }

    class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so reference identity is
            // the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Banner banner = banners.get(position);
            IMSimpleDraweeView image = new IMSimpleDraweeView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtils.load(context, image, banner.pic_url);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerClick(banner);
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
