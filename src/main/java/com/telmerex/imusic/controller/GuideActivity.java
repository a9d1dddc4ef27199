/*
 * Shows the guide images as swipeable full-screen pages in a ViewPager. Each page is a plain
 * ImageView made on demand. The enter button appears only when the last page is selected. Tapping
 * it passes this activity's own action and jsonObject extra on to IMusicMainActivity, then closes
 * the guide.
 */
package com.telmerex.imusic.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenberen.common.R;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.view.titleBar.TitleBar;

/**
 * The guide shown on the first start: a few pages to swipe through, then the main screen, which
 * gets the action and jsonObject that LoadingActivity handed on.
 */
public class GuideActivity extends BaseActivity {
    /**
     * Both the page count and the last-page test come from this array's length, so adding a
     * drawable here adds a page.
     */
    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        final View enter = findViewById(R.id.guide_enter);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page's key, so identity is
                // the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(GuideActivity.this);
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageResource(PAGES[position]);
                // The view has to be added to the container here; destroyItem removes the same
                // view when the pager drops the page.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, only position 2 shows the button. ViewPager does not call this
                // for the page it first shows, so before any swipe the button's visibility is
                // whatever guide_activity's layout gives it.
                enter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, IMusicMainActivity.class);
                // Copies this activity's action and jsonObject on to the main screen. A missing
                // extra is passed as null, which IMusicMainActivity.handleIntent treats as no
                // payload.
                intent.setAction(getIntent().getAction());
                intent.putExtra("jsonObject", getIntent().getStringExtra("jsonObject"));
                startActivity(intent);
                // Finishing means back from the main screen does not return to the guide.
                finish();
            }
        });
    }
}
