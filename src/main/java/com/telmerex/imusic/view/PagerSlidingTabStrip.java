/*
 * Keeps a horizontally scrolling row of TextView tabs in step with a ViewPager. setViewPager
 * installs the inner PageListener on the pager and builds the tabs through notifyDataSetChanged.
 * The listener then updates currentPosition, currentPositionOffset and selectedPosition: onDraw
 * reads the first two to slide the indicator, and updateTabStyles reads the third to colour the
 * selected tab. The strip's listener takes the pager's single listener slot and forwards every
 * callback, so other listeners must be given through setOnPageChangeListener. Style setters store
 * a value, then restyle the tabs or invalidate.
 */
package com.telmerex.imusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager, one per page titled by the adapter's getPageTitle. The current
 * tab is drawn in the selected colour with an indicator bar under it; tapping a tab shows its
 * page. A tab may carry a sub text (updateTabText) in its own colour and size.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final PageListener pageListener = new PageListener();
	private ViewPager.OnPageChangeListener delegatePageListener;
	private ViewPager pager;
	private int tabCount;
	/**
	 * The tab the indicator starts from while paging; together with currentPositionOffset (0 to 1)
	 * it places the indicator between this tab and the next.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * The tab drawn in selectedTabTextColor. It changes only when a page is selected or the tabs
	 * are rebuilt, not during a drag.
	 */
	private int selectedPosition = 0;

	private final Paint rectPaint;
	private final Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private boolean shouldExpand = false;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int dividerWidth;
	private int tabTextSize;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;
	private int subtextColor = 0xFF999999;
	private int subtextSize;
	private int tabBackgroundResId = 0;
	/**
	 * Pixels subtracted from the scroll target for every tab except the first, so the target tab
	 * is not flush with the left edge.
	 */
	private int scrollOffset;
	/**
	 * The last x given to scrollTo; a repeated target is skipped.
	 */
	private int lastScrollX = 0;
	/**
	 * Sub texts keyed by tab index. They survive notifyDataSetChanged, so a rebuilt tab at the
	 * same index shows the same sub text.
	 */
	private final SparseArray<String> subTexts = new SparseArray<String>();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport stretches the tab row to at least the strip's width, which lets weighted
		// tabs share that width when shouldExpand is on. setWillNotDraw(false) is needed because a
		// ViewGroup otherwise skips onDraw, where the indicator is painted.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp(3);
		underlineHeight = dp(2);
		dividerPadding = dp(12);
		tabPadding = dp(24);
		dividerWidth = dp(1);
		scrollOffset = dp(52);
		// Both text sizes are stored in pixels: updateTabStyles applies the title size with
		// COMPLEX_UNIT_PX, and AbsoluteSizeSpan(int) takes pixels.
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		subtextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	/**
	 * Converts dp to pixels and truncates, e.g. 3dp gives 6px at density 2.0 and 4.5, truncated to
	 * 4px, at density 1.5.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// This replaces any listener set directly on the pager; outside listeners reach page
		// events through delegatePageListener.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * Rebuilds the tabs from the pager's adapter.
	 */
	public void notifyDataSetChanged() {
		// The tabs are rebuilt from scratch from the adapter's titles, and a null title gives an
		// empty tab.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTextTab(i, title != null ? title.toString() : "");
		}
		updateTabStyles();
		// Reading the current item and scrolling to it wait for the next global layout, because
		// tab left edges are zero until the tabs are laid out. The listener removes itself, so it
		// runs once per rebuild.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				currentPosition = PagerSlidingTabStrip.this.pager.getCurrentItem();
				selectedPosition = currentPosition;
				updateTabStyles();
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void addTextTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		// The plain title is kept in the tag so that updateTabStyles can rebuild the shown text
		// with or without a sub text.
		tab.setTag(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured per tab, so each tab selects its own page; the resulting
				// page change comes back through PageListener.
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		// With shouldExpand the tabs split the row equally by weight; otherwise each tab is as
		// wide as its text plus padding. setShouldExpand applies the same choice to existing tabs.
		LinearLayout.LayoutParams lp = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabsContainer.addView(tab, position, lp);
	}

	private void updateTabStyles() {
		// Runs over tabCount rather than the child count. Before setViewPager, tabCount is 0, so
		// setters that call this only store their value until the tabs are built.
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			if (tabBackgroundResId != 0) {
				v.setBackgroundResource(tabBackgroundResId);
			} else {
				v.setBackgroundColor(Color.TRANSPARENT);
			}
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
				tab.setText(tabText(i, (String) tab.getTag()));
			}
		}
	}

	/**
	 * With no sub text, the plain title is returned. Otherwise a space and the sub text are
	 * appended, and only the sub text range gets the sub text colour and size, e.g. "Songs" with
	 * "12" puts the spans on characters 6 to 8.
	 */
	private CharSequence tabText(int position, String title) {
		String sub = subTexts.get(position);
		if (TextUtils.isEmpty(sub)) {
			return title;
		}
		SpannableStringBuilder text = new SpannableStringBuilder(title).append(' ');
		int start = text.length();
		text.append(sub);
		text.setSpan(new ForegroundColorSpan(subtextColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new AbsoluteSizeSpan(subtextSize), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
			return;
		}
		// The scroll target is the tab's left edge plus the drag offset, minus scrollOffset except
		// at the very start. For example, tab 2 at left 300 with offset 50 and scrollOffset 104
		// scrolls to 246, while tab 0 with no offset scrolls to 0.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// While dragging toward the next tab, the indicator's edges are blended linearly, e.g.
		// offset 0.25 between a tab at 0–100 and one at 100–250 gives 25 to 137.5.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		// The indicator, underline and dividers are all measured from the bottom of the strip. The
		// underline spans the whole tab row, which can be wider than the visible strip.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		dividerPaint.setColor(dividerColor);
		// Dividers go at the right edge of every tab except the last, inset by dividerPadding from
		// the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Callbacks for positions that have no tab, such as before the tabs are built, are
			// ignored and not forwarded.
			if (tabsContainer.getChildAt(position) == null) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The strip scrolls by the same fraction of the current tab's width as the pager has
			// moved, which keeps the indicator's tab in view during a drag.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When scrolling settles, the strip snaps to the current item with no drag offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// The underline moves to the selected page at once; later scroll steps move it on from there.
			currentPosition = position;
			currentPositionOffset = 0f;
			invalidate();
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		requestLayout();
	}

	/**
	 * Text size of the tab titles, in pixels.
	 */
	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.tabTextColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTextColor(int textColor) {
		this.selectedTabTextColor = textColor;
		updateTabStyles();
	}

	/**
	 * Colour and size (in sp) of the tabs' sub texts.
	 */
	public void setTabSubtextColor(int color, int sizeSp) {
		this.subtextColor = color;
		// sizeSp is converted here, unlike setTextSize, which takes pixels directly.
		this.subtextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics());
		updateTabStyles();
	}

	/**
	 * Shows subText after the title of tab position.
	 */
	public void updateTabText(int position, String subText) {
		// A null or empty sub text shows the bare title again, because tabText treats both as
		// absent.
		subTexts.put(position, subText);
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}

	/**
	 * Padding left and right of each tab, in pixels.
	 */
	public void setTabPaddingLeftRight(int paddingPx) {
		// Only existing tabs are padded here, and they are not restyled; tabs built later read
		// tabPadding in addTextTab.
		this.tabPadding = paddingPx;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setPadding(tabPadding, 0, tabPadding, 0);
		}
	}
}
