/*
 * ViewPager that turns short taps into left, middle or right click callbacks and still passes
 * every event on to normal paging. A tap is a down and an up that moved less than the system touch
 * slop on both axes. Without setTouchConfig, the left and right thirds of the view's own width are
 * the side zones. Once a screen width and centre page width are set, raw screen X is compared with
 * the centred page's edges instead.
 */
package com.telmerex.imusic.controller.search.identification;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 识曲结果的ViewPager：点击当前页左侧翻到上一页，右侧翻到下一页，当前页上为点击中间
 */
public class MyViewPager extends ViewPager {

	public interface OnViewPagerTouchEvent {
		void onClickLeft();

		void onClickMiddle();

		void onClickRight();
	}

	private OnViewPagerTouchEvent touchEvent;
	/**
	 * Where the current gesture went down, used on ACTION_UP to tell a tap from a swipe.
	 */
	private float downX;
	private float downY;
	/**
	 * Distance in pixels that a finger may drift and still count as a tap; it comes from the
	 * device configuration.
	 */
	private final int touchSlop;
	private int screenWidth;
	private int centerItemWidth;
	private int pageMargin;

	public MyViewPager(Context context) {
		this(context, null);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 本控件只有一页宽并居中显示，两侧露出相邻页。点击本控件左右两侧之外的区域时翻页
	 */
	public void setTouchConfig(int screenWidth, int centerItemWidth, int pageMargin) {
		this.screenWidth = screenWidth;
		this.centerItemWidth = centerItemWidth;
		this.pageMargin = pageMargin;
	}

	public void setOnViewPagerTouchEventListener(OnViewPagerTouchEvent touchEvent) {
		this.touchEvent = touchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				// Both conditions must hold, so a mostly vertical drag is not counted as a tap
				// either.
				if (touchEvent != null && Math.abs(ev.getX() - downX) < touchSlop
						&& Math.abs(ev.getY() - downY) < touchSlop) {
					// 居中显示时按屏幕坐标判断（外层容器转发来的点击坐标系不同，原始坐标一致）
					float x = ev.getX();
					// Default zones are thirds of the view: for a width of 900, x under 300 is
					// left and x over 600 is right.
					float left = getWidth() / 3f;
					float right = left * 2;
					if (screenWidth > 0 && centerItemWidth > 0) {
						// Example: screenWidth 1080 and centerItemWidth 720 give left 180 and
						// right 900, compared with the raw screen X.
						x = ev.getRawX();
						left = (screenWidth - centerItemWidth) / 2f;
						right = left + centerItemWidth;
					}
					if (x < left) {
						touchEvent.onClickLeft();
					} else if (x > right) {
						touchEvent.onClickRight();
					} else {
						touchEvent.onClickMiddle();
					}
				}
				break;
			default:
				break;
		}
		// Always handed to ViewPager, so taps still reach it and swipes keep paging.
		return super.onTouchEvent(ev);
	}
}
