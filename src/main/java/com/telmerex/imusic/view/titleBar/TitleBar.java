/*
 * Declares the title bar a page talks to: back icons with their own click listeners, a title, and
 * menu items added by name through addIcon or addCheckBoxIcon and looked up with
 * getMenuItemByName. setTitle and both back-listener setters return the bar, so calls can be
 * chained.
 */
package com.telmerex.imusic.view.titleBar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The title bar shown above a page: a back icon, a title and a row of menu items.
 */
public interface TitleBar {

	void showBackIconOther();

	View getView();

	/**
	 * The overloads differ in icon source (none, a Drawable or a resource id), with an optional
	 * text color or an extra boolean flag.
	 */
	void addIcon(String iconName, MenuItem.OnMenuItemClickListener l);

	void addIcon(String iconName, MenuItem.OnMenuItemClickListener l, int color);

	void addIcon(String iconName, boolean isDissShowText, Drawable iconDrawable, MenuItem.OnMenuItemClickListener l);

	void addIcon(String iconName, boolean isDissShowText, int iconResource, MenuItem.OnMenuItemClickListener l);

	void addIcon(String iconName, Drawable icon, MenuItem.OnMenuItemClickListener l);

	void addIcon(String iconName, int iconResource, MenuItem.OnMenuItemClickListener l);

	void addCheckBoxIcon(String iconName, MenuItem.OnMenuItemClickListener l);

	void addCheckBoxIcon(String iconName, boolean isDissShowText, MenuItem.OnMenuItemClickListener l);

	MenuItem getMenuItemByName(String menuName);

	TitleBar setTitle(CharSequence title);

	String getTitle();

	TitleBar setOnBackIconClickListener(OnBackIconClickListener l);

	TitleBar setOnBackIconOtherClickListener(OnBackIconOtherClickListener l);

	void cleanTilteBar();

	void recycle();

	void setFirstMenuText(String text);

	interface OnBackIconClickListener {
		void onBackIconClick();
	}

	interface OnBackIconOtherClickListener {
		void onBackIconOtherClick();
	}
}
