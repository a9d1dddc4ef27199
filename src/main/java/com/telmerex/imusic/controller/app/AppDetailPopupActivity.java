/*
 * Pages through an app's screenshots in full screen, starting at the "currentId" extra. initData
 * builds the pager only when the "appInfo" extra is present. MyPagerAdapter creates one ImageView
 * per page, starts an async load of the matching picList URL, and removes the view when the pager
 * discards it.
 */
package com.telmerex.imusic.controller.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.App;
import com.fenberen.common.R;

/**
 * 应用详情弹出层
 * 
 */
public class AppDetailPopupActivity extends ProgressBaseActivity {
	private Context context;
	private ViewPager viewPager;
	private App app;
	private PagerAdapter pagerAdapter;

	@Override
	public void initTitleBar(TitleBar titlebar) {
		titlebar.setTitle("图片浏览");
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail_popup);
		context = this;
		initViews();
		initData();
	}

	/**
	 * 初始化页面组件
	 */
	void initViews() {
		viewPager = (ViewPager) findViewById(R.id.popup_viewPager);
	}

	/**
	 * 初始化数据
	 */
	void initData() {
		Intent i = getIntent();
		app = (App) i.getSerializableExtra("appInfo");
		// Defaults to the first page when the extra is missing.
		int currentId = i.getIntExtra("currentId", 0);
		if (app != null) {
			pagerAdapter = new MyPagerAdapter();
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentId);
			// Keeps up to five pages on each side alive, so their images are not loaded again on
			// every swipe.
			viewPager.setOffscreenPageLimit(5);
		}
	}

	class MyPagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView img = new ImageView(context);
			img.setId(position);
			img.setBackgroundResource(R.drawable.catalog_default_small);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// Walks the list to the entry whose index equals position and loads only that URL.
			int i = -1;
			for (String url : app.picList) {
				i++;
				if (i == position)
					loadImage(img, url.toString());
			}
			container.addView(img);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// The page count is the picList size; the adapter is only created once app is
			// non-null.
			return app.picList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private void loadImage(ImageView imgView, String url) {
		// Each call starts a new task bound to the given view.
		AsyncTaskImageLoad task = new AsyncTaskImageLoad(imgView);
		task.execute(new String[] { url });
	}

}
