/*
 * Declares what one title-bar menu entry exposes; every setter returns the item, so calls can be
 * chained, as in item.setIcon(id).setVisible(true).
 */
package com.telmerex.imusic.view.titleBar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One item in the title bar's menu row.
 */
public interface MenuItem {

	OnMenuItemClickListener getOnMenuItemClickListener();

	MenuItem setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener);

	MenuItem setTextColor(int color);

	int getTextColor();

	MenuItem setIcon(Drawable icon);

	MenuItem setIcon(int resId);

	Drawable getIcon();

	MenuItem setIconName(String itemName);

	String getIconName();

	MenuItem setCheckable(boolean checkable);

	boolean isCheckable();

	MenuItem setChecked(boolean checked);

	boolean isChecked();

	MenuItem setView(View view);

	View getView();

	MenuItem setVisible(boolean visible);

	boolean isVisible();

	boolean isShowIconName();

	MenuItem setShowIconName(boolean showIconName);

	/**
	 * Receives the clicked item itself, so one listener can serve several items and tell them
	 * apart.
	 */
	interface OnMenuItemClickListener {
		void onMenuItemClick(MenuItem item);
	}
}
