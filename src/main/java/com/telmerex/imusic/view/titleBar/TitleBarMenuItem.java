/*
 * Holds the state of one title bar menu entry: name, text colour, icon or custom view, flags and
 * click listener. Setters return the item for chaining, and TitleBarImpl reads the fields when
 * getView builds the entry. setChecked mirrors the state onto the view when that view is a
 * CheckBox.
 */
package com.telmerex.imusic.view.titleBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

public class TitleBarMenuItem implements MenuItem{
	/**
	 * Default 0 makes TitleBarImpl use its subtitle colour; a positive value is used as a colour
	 * resource id.
	 */
	private int textColor ;
	private OnMenuItemClickListener onMenuItemClickListener;
	private Drawable icon;
	private boolean showIconName;
	private String iconName;
	private boolean checkable;
	private boolean checked;
	private boolean visible;
	private Context context;
	/**
	 * Custom content that getView shows in place of the icon for checkable items; addCheckBoxIcon
	 * sets a CheckBox here.
	 */
	private View view;
	
	public TitleBarMenuItem(Context context) {
		this.context = context;
	}
	

	
	/**
	 * @return the onMenuItemClickListener
	 */
	@Override
	public OnMenuItemClickListener getOnMenuItemClickListener() {
		return onMenuItemClickListener;
	}

	@Override
	public MenuItem setTextColor(int color) {
		this.textColor = color;
		return this;
	}

	@Override
	public int getTextColor() {
		return textColor;
	}

	/**
	 * @param onMenuItemClickListener the onMenuItemClickListener to set
	 */
	@Override
	public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
		return this;
	}

	/**
	 * @param icon the icon to set
	 */
	@Override
	public MenuItem setIcon(Drawable icon) {
		this.icon = icon;
		return this;
	}

	@Override
	public MenuItem setIcon(int resId) {
		// Resolves the id with the context captured in the constructor.
		setIcon(context.getResources().getDrawable(resId));
		return this;
	}



	/**
	 * @return the icon
	 */
	@Override
	public Drawable getIcon() {
		return icon;
	}



	@Override
	public MenuItem setIconName(String itemName) {
		this.iconName = itemName;
		return this;
	}



	/**
	 * @return the iconName
	 */
	@Override
	public String getIconName() {
		return iconName;
	}



	/**
	 * @param checkable the checkable to set
	 */
	@Override
	public MenuItem setCheckable(boolean checkable) {
		this.checkable = checkable;
		return this;
	}



	/**
	 * @return the checkable
	 */
	@Override
	public boolean isCheckable() {
		return checkable;
	}



	/**
	 * @param checked the checked to set
	 */
	@Override
	public MenuItem setChecked(boolean checked) {
		// The call is ignored unless the item is checkable, so setCheckable(true) must come first.
		// Otherwise the stored flag and a CheckBox view are updated together.
		if (checkable){
			this.checked = checked;
			if(getView()!=null && getView() instanceof CheckBox){
				((CheckBox)getView()).setChecked(checked);
			}
		}
		return this;
	}



	/**
	 * @return the checked
	 */
	@Override
	public boolean isChecked() {
		return checked;
	}



	@Override
	public MenuItem setView(View view) {
		this.view = view;
		return this;
	}



	/**
	 * @return the view
	 */
	@Override
	public View getView() {
		return view;
	}



	/**
	 * @param visible the visible to set
	 */
	@Override
	public MenuItem setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}



	/**
	 * @return the visible
	 */
	@Override
	public boolean isVisible() {
		return visible;
	}
	@Override
	public boolean isShowIconName() {
		return showIconName;
	}
	@Override
	public MenuItem setShowIconName(boolean showIconName) {
		// getView shows the text when this is true and sets it to GONE otherwise.
		this.showIconName = showIconName;
		return this;
	}







}
