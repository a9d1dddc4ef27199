/*
 * Builds a custom sound-effect screen with its own title bar and a tabbed pager of effect pages.
 * onCreate inflates the layout first, then setupViews finds the views in it: it wires the back
 * button and title, attaches a ViperFragmentPagerAdapter to the ViewPager, binds the tab strip to
 * that pager and styles the strip. Tab styling differs between the iTing and iMusic app variants
 * and draws on the skin and theme managers. Each page selection sends an analytics event that
 * names the tab, and errors during touch dispatch are caught so they do not escape the activity.
 */
package com.telmerex.imusic.controller.viper;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.util.ITingStyleUtil;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

/**
 * 普通音效设置
 */
public class ViperNormalSoundEffectActivity extends BaseActivity{
	private PagerSlidingTabStrip tabStrip = null;
	private ViewPager viewPager = null;
	private ViperFragmentPagerAdapter pagerAdapter = null;

	/**
	 * Returns false, unlike ViperPresetActivity, because this screen builds its title bar from the
	 * layout's own views in setupViews.
	 */
	@Override
	public boolean isShowTitleBar() {
		return false;
	}
	@Override
	public void initTitleBar(TitleBar titleBar) {
		titleBar.setTitle("自定义音效");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setupViews, whose findViewById calls would otherwise find nothing and
		// fail on the first cast view used.
		setContentView(R.layout.viper_normal_sound_effect_activity);
		setupViews();
	}

	private void setupViews(){
		LinearLayout titleBarView = (LinearLayout) findViewById(R.id.layout_ms_titlebar);
		ImageButton ibtnBack = (ImageButton) findViewById(R.id.ibtn_ms_titlebar_back);
		ibtnBack.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.title_back_icon));
		ibtnBack.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));

		ibtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.tv_ms_titlebar_title)).setText("自定义音效");
		ITingStyleUtil.setTitleBarStyle(this, titleBarView);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		// Keeps up to two pages on each side of the current one alive, so switching between nearby
		// tabs does not rebuild their fragments.
		viewPager.setOffscreenPageLimit(2);
		pagerAdapter = new ViperFragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		styleTabStrip(tabStrip);
		// The listener is set on the tab strip rather than the pager, so page changes are reported
		// through the strip.
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Position 0 is logged with the first label and every other position with the
				// second, so any pages added later would all be counted under the second label.
				if(position == 0){
					CountlyAgent.onEvent(ViperNormalSoundEffectActivity.this, "activity_sound_tab", "均衡器");
				}else {
					CountlyAgent.onEvent(ViperNormalSoundEffectActivity.this, "activity_sound_tab", "增强");
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void styleTabStrip(PagerSlidingTabStrip mPagerSlidingTabStrip) {
		// Sizes are converted to pixels with the screen density; for example, at density 3 the 2dp
		// indicator becomes 6 px and the 1dp underline 3 px.
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		mPagerSlidingTabStrip.setShouldExpand(true);
		mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
		mPagerSlidingTabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		mPagerSlidingTabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		mPagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
		// If neither app check matches, no colors are set here, and the strip keeps its default
		// indicator and text colors.
		if(AppUtil.isITingApp(this)){
			mPagerSlidingTabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			mPagerSlidingTabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
			mPagerSlidingTabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
		}else if(AppUtil.isIMusicApp(this)){
			mPagerSlidingTabStrip.setBackgroundColor(SkinManager.getInstance().getColor(R.color.transparent));
			mPagerSlidingTabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			mPagerSlidingTabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
			mPagerSlidingTabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
		}
		mPagerSlidingTabStrip.setTabBackground(0);
		mPagerSlidingTabStrip.setTabSubtextColor(0xff999999, 14);
	}

	/**
	 * Any exception thrown while dispatching a touch is printed and the event is reported as
	 * consumed (true), so the failing gesture is dropped instead of crashing the activity.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			return super.dispatchTouchEvent(event);
		} catch (Exception ex) {
			ex.printStackTrace();
			return true;
		}
	}
}
