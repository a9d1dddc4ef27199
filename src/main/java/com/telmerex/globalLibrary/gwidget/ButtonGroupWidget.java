/*
 * Lays out a row of tab views that share the width and styles each by its position as first,
 * middle or last. addTabs tags and wires each view, then refreshTabStyles paints the unselected
 * look. A click, or gaining focus in touch mode, runs selectTab, which repaints every tab before
 * giving the chosen one its focused look and focus. currentTab is shared by setCurrentTab and the
 * click listeners. Style setters only take effect at the next addTabs or selection.
 */
package com.telmerex.globalLibrary.gwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ButtonGroupWidget extends LinearLayout {
	private OnTabChangedListener tabChangedListener;
	/**
	 * Width 0 with weight 1 gives each tab an equal share in the default horizontal orientation,
	 * and one instance is shared by every tab added without params.
	 */
	private LinearLayout.LayoutParams tabLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
	private int currentTab;
	private int tabCount;
	private int firstFocusedBackgroundRes;
	private int middleFocusedBackgroundRes;
	private int lastFocusedBackgroundRes;
	private int firstBackgroundSelector;
	private int middleBackgroundSelector;
	private int lastBackgroundSelector;
	private int textColorResid;
	private int focusedTextColor;

	public void setFirstFocusedBackgroundRes(int firstFocusedBackgroundRes) {
		this.firstFocusedBackgroundRes = firstFocusedBackgroundRes;
	}

	public void setMiddleFocusedBackgroundRes(int middleFocusedBackgroundRes) {
		this.middleFocusedBackgroundRes = middleFocusedBackgroundRes;
	}

	public void setLastFocusedBackgroundRes(int lastFocusedBackgroundRes) {
		this.lastFocusedBackgroundRes = lastFocusedBackgroundRes;
	}

	public void setTextColorResid(int textColorResid) {
		this.textColorResid = textColorResid;
	}

	public void setFirstBackgroundSelector(int firstBackgroundSelector) {
		this.firstBackgroundSelector = firstBackgroundSelector;
	}

	public void setMiddleBackgroundSelector(int middleBackgroundSelector) {
		this.middleBackgroundSelector = middleBackgroundSelector;
	}

	public void setLastBackgroundSelector(int lastBackgroundSelector) {
		this.lastBackgroundSelector = lastBackgroundSelector;
	}

	public void setFocusedTextColor(int focusedTextColor) {
		this.focusedTextColor = focusedTextColor;
	}

	public ButtonGroupWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabLayoutParams.weight = 1.0f;
	}

	public ButtonGroupWidget(Context context) {
		super(context);
		tabLayoutParams.weight = 1.0f;

	}
	/**
	 * Later tabs without params also receive the new instance, since addTab reads this field.
	 */
	public void setTabLayoutParams(LayoutParams tabLayoutParams) {
		this.tabLayoutParams = tabLayoutParams;
		for(int i = 0; i < tabCount; i ++) {
			getChildAt(i).setLayoutParams(tabLayoutParams);
		}
		requestLayout();
	}
	
	private void addTab(View v, boolean isLast) {
		// tabCount becomes the child count including v, so tabCount - 1 below is v's child index.
		tabCount = getChildCount();
		tabCount++;
		// The tag marks the tab position: 0 first, 1 middle, 2 last
		if (tabCount == 1) {
			v.setTag(0);
		} else {
			v.setTag(1);
		}
		// The last view of each addTabs call is tagged 2 even when it is also the first child, so
		// a lone tab gets the last-position style.
		if (isLast) {
			v.setTag(2);
		}

		if (v.getLayoutParams() == null) {
			v.setLayoutParams(tabLayoutParams);
		}

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnClickListener(new TabClickListener(tabCount - 1));
		// A first tap on a view focusable in touch mode only gives it focus, so gaining focus
		// performs the click.
		v.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && v.isInTouchMode()) {
					v.performClick();
				}
			}
		});
		addView(v);
	}

	public void addTabs(View... viewContainer) {
		if (viewContainer != null) {
			int len = viewContainer.length;
			int primaryChildCount = getChildCount();
			View v;
			for (int i = 0; i < len; i++) {
				v = viewContainer[i];
				addTab(v, i == len - 1);
			}
			refreshTabStyles();
		}
	}

	public int getTabCount() {
		return tabCount;
	}

	public void setOnTabChangedListener(OnTabChangedListener listener) {
		this.tabChangedListener = listener;
	}

	/**
	 * Backgrounds change only when the matching focused resource is set, and then the position's
	 * selector is applied. Text gets a color state list.
	 */
	private void refreshTabStyles() {
		int childCount = getChildCount();
		View child;
		for (int i = 0; i < childCount; i++) {
			child = getChildAt(i);
			int tag = (Integer) child.getTag();
			switch (tag) {
			case 0:
				if (firstFocusedBackgroundRes != 0) {
					child.setBackgroundResource(firstBackgroundSelector);
				}
				break;
			case 1:
				if (middleFocusedBackgroundRes != 0) {
					child.setBackgroundResource(middleBackgroundSelector);
				}
				break;
			case 2:
				if (lastFocusedBackgroundRes != 0) {
					child.setBackgroundResource(lastBackgroundSelector);
				}
				break;
			default:
				break;
			}

			if (textColorResid != 0) {
				if (child instanceof Button) {
					((Button) child).setTextColor(getResources().getColorStateList(textColorResid));
				} else if (child instanceof TextView) {
					((TextView) child).setTextColor(getResources().getColorStateList(textColorResid));
				}
			}
		}
	}

	/**
	 * tabIndex must be an existing child index, because the tag is read without a null check.
	 */
	private void selectTabAt(int tabIndex) {
		View child = getChildAt(tabIndex);
		selectTab(child);
	}

	private void selectTab(View child) {
		int tag = (Integer) child.getTag();
		// Repainting all tabs first clears the previous tab's focused look.
		refreshTabStyles();
		switch (tag) {
		case 0:
			if (firstFocusedBackgroundRes != 0) {
				child.setBackgroundResource(firstFocusedBackgroundRes);
			}
			break;
		case 1:
			if (middleFocusedBackgroundRes != 0) {
				child.setBackgroundResource(middleFocusedBackgroundRes);
			}
			break;
		case 2:
			if (lastFocusedBackgroundRes != 0) {
				child.setBackgroundResource(lastFocusedBackgroundRes);
			}
			break;
		default:
			break;
		}

		if (focusedTextColor != 0) {
			if (child instanceof Button) {
				((Button) child).setTextColor(getResources().getColor(focusedTextColor));
			} else if (child instanceof TextView) {
				((TextView) child).setTextColor(getResources().getColor(focusedTextColor));
			}
		}

		child.requestFocus();
	}

	/**
	 * currentTab is set first, so the click that requestFocus may trigger in touch mode finds the
	 * same index and fires no callback.
	 */
	public void setCurrentTab(int tabIndex) {
		this.currentTab = tabIndex;
		selectTabAt(currentTab);
	}

	public interface OnTabChangedListener {
		public void onTabChanged(ButtonGroupWidget buttonGroup, View tabView, int tabIndex);
	}
	
	private class TabClickListener implements OnClickListener {
		private final int tabIndex;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Without a listener, nothing happens, not even the restyle. currentTab starts at 0,
			// so tapping the first tab does nothing until another tab has been chosen.
			if (tabChangedListener != null) {
				if(tabIndex != currentTab) {
					currentTab = tabIndex;
					selectTab(v);
					tabChangedListener.onTabChanged(ButtonGroupWidget.this, v, tabIndex);
				}
			}
		}
	}
}
