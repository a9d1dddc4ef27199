/*
 * Builds a skinnable title bar from an inflated layout holding a title, a back icon, a second icon
 * and a container for menu entries. The addIcon and addCheckBoxIcon variants only queue
 * TitleBarMenuItem objects in a list. getView turns that list into child layouts in the container,
 * each wired to its item's click listener. So items must be added before getView is called, and
 * getView must be called again after the list changes. notifiTitleBarThemeChange reapplies the
 * skin's background, colours and drawables to the same views that initViews set up.
 */
package com.telmerex.imusic.view.titleBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.skinmanager.config.SkinConfig;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.util.ITingStyleUtil;
import com.telmerex.imusic.utils.ViewUtil;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

public class TitleBarImpl implements TitleBar{
	private View rootView;
	private Context context;
	private TextView titleTextView;
	private ImageView backIcon;
	private ImageView backIconOther;

	LinearLayout titleBarLayout;
	/**
	 * Holds one child LinearLayout per menu item; getView clears and refills it on every call.
	 */
	public LinearLayout containerLL;
	private OnBackIconClickListener backIconClickListener;
	private OnBackIconOtherClickListener backIconOtherClickListener;
	/**
	 * Null until the first add call; the order of addition is the order of the children in
	 * containerLL.
	 */
	private List<TitleBarMenuItem> menuItems;
	
	public TitleBarImpl(Context context) {
		this.context = context;
		// The layout is inflated without a parent, so the caller attaches the view returned by
		// getView itself.
		rootView = LayoutInflater.from(context).inflate(R.layout.titlebar, null);
		initViews();
	}

	void initViews() {
		titleBarLayout = (LinearLayout)rootView.findViewById(R.id.title_bar_ll);
		titleTextView = (TextView)rootView.findViewById(R.id.title_textView);
		backIcon = (ImageView)rootView.findViewById(R.id.title_icon);
		backIconOther = (ImageView)rootView.findViewById(R.id.title_icon_other);
		containerLL = (LinearLayout)rootView.findViewById(R.id.title_container_ll);

		// The style is applied before the skin colours and drawables below.
		ITingStyleUtil.setTitleBarStyle(context, titleBarLayout);

		titleTextView.setTextColor(SkinManager.getInstance().getColor(R.color.iting_v4_titlebar_title_text_color));
		backIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.title_back_icon));
		backIcon.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
		backIconOther.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.close_web));
		backIconOther.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
		// The listener field is read at click time, so setOnBackIconClickListener works after
		// construction; while it is null a click does nothing.
		backIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (backIconClickListener != null)
					backIconClickListener.onBackIconClick();
			}
		});
		backIconOther.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (backIconOtherClickListener != null)
					backIconOtherClickListener.onBackIconOtherClick();
			}
		});
	}
	/**
	 * Sets a plain resource background that bypasses SkinManager; it does nothing unless the views
	 * were found.
	 */
	public void testNotifiTitleBarThemeChange(int imageRes){
		if(titleBarLayout!=null && titleTextView!=null && backIcon!=null){
			titleBarLayout.setBackgroundResource(imageRes);
		}
	}
	@Override
	public void showBackIconOther(){
		backIconOther.setVisibility(View.VISIBLE);
	}
	/**
	 * A downloaded skin picks a background drawable by API level. Otherwise the night skin gets a
	 * flat colour and any other skin gets a gradient. The text and icon updates at the end run in
	 * every branch.
	 */
	public void notifiTitleBarThemeChange() {
		if (titleBarLayout!=null && titleTextView!=null && backIcon!=null){
			if (SkinConfig.isDownloadSkin(context)){
				// KITKAT is API 19; older devices get the smaller background drawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					Log.d("notify","notifiTitleBarThemeChange");
					titleBarLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.main_titlebar_bg));
				} else {
					titleBarLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.main_titlebar_bg_small));
				}
			}else{
				if (SkinManager.getInstance().isNightNodeSkin()){
					int color = SkinManager.getInstance().getColor(R.color.iting_v2_title_bar_color);
					titleBarLayout.setBackgroundColor(color);
				}else{
					// The gradient runs left to right, from the value of the primary colour's
					// getColorRes to its getDarkColorRes.
					GradientDrawable gradientDrawable = new GradientDrawable(
							GradientDrawable.Orientation.LEFT_RIGHT,
							new int[]{Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes()});
					titleBarLayout.setBackgroundDrawable(gradientDrawable);
				}
			}
			// These repeat the initViews assignments so that the text and icons follow the new
			// skin.
			titleTextView.setTextColor(SkinManager.getInstance().getColor(R.color.iting_v4_titlebar_title_text_color));
			backIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.title_back_icon));
			backIcon.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
			backIconOther.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.close_web));
			backIconOther.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
		}

	}
	@Override
	public View getView() {
		if(menuItems!=null){
			// Clearing first keeps repeated getView calls from duplicating the entries.
			containerLL.removeAllViews();
			for(int i=0;i<menuItems.size();i++){
				final TitleBarMenuItem item = menuItems.get(i);
				LinearLayout itemLayout = new LinearLayout(context);
				itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// Each entry is padded by 12dp on the left and right and fills the bar's height.
				itemLayout.setPadding(ViewUtil.dip2px(context, 12), 0, ViewUtil.dip2px(context, 12), 0);
				itemLayout.setGravity(Gravity.CENTER);
				TextView iconNameText = new TextView(context);
				iconNameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				iconNameText.setGravity(Gravity.CENTER_VERTICAL);
				iconNameText.setText(item.getIconName());
				iconNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.5f);
				// a positive text color is a color resource id
				if (item.getTextColor() > 0){
					iconNameText.setTextColor(SkinManager.getInstance().getColor(item.getTextColor()));
				}else{
					iconNameText.setTextColor(SkinManager.getInstance().getColor(R.color.iting_v4_titlebar_subtitle_text_color));
				}
				if(item.isShowIconName())
					iconNameText.setVisibility(View.VISIBLE);
				else
					iconNameText.setVisibility(View.GONE);
				// The text is added as child 0; setFirstMenuText relies on that index.
				itemLayout.addView(iconNameText);
				// A checkable item shows its supplied view; otherwise the icon is shown if it is
				// non-null. An item with neither shows only its text, and only when isShowIconName
				// is true.
				if(item.isCheckable()){
					View view  = item.getView();
					itemLayout.addView(view);
				} else if (item.getIcon() != null){
					ImageView iconView = new ImageView(context);
					LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(ViewUtil.dip2px(context, 25), ViewUtil.dip2px(context, 25));
					iconView.setImageDrawable(item.getIcon());
					iconView.setLayoutParams(iconParam);
					iconView.setScaleType(ScaleType.CENTER);
					itemLayout.addView(iconView);
				}
				itemLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));

				containerLL.addView(itemLayout);

				// Taps on the whole entry go to the item's listener, which is fetched at click
				// time; a null listener makes the tap a no-op.
				itemLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(item.getOnMenuItemClickListener()!=null)
							item.getOnMenuItemClickListener().onMenuItemClick(item);
					}
				});
			}
		}
		return rootView;
	}
	@Override
	public void addIcon(String iconName,MenuItem.OnMenuItemClickListener l) {
		if(menuItems==null)
			menuItems = new ArrayList<TitleBarMenuItem>();
		TitleBarMenuItem item = new TitleBarMenuItem(context);
		item.setIconName(iconName).setShowIconName(true).setOnMenuItemClickListener(l);
		menuItems.add(item);
	}

	@Override
	public void addIcon(String iconName,MenuItem.OnMenuItemClickListener l,int color) {
		if(menuItems==null)
			menuItems = new ArrayList<TitleBarMenuItem>();
		TitleBarMenuItem item = new TitleBarMenuItem(context);
		item.setIconName(iconName).setShowIconName(true).setTextColor(color).setOnMenuItemClickListener(l);
		menuItems.add(item);
	}
	
	@Override
	public void addIcon(String iconName, boolean isDissShowText,Drawable iconDrawable, MenuItem.OnMenuItemClickListener l) {
		if(TextUtils.isEmpty(iconName)){
			Log.e("TitleBar", "iconName can not be null,you should set iconName first when addIcon");
			return;
		}
		if (menuItems==null)
			menuItems = new ArrayList<TitleBarMenuItem>();
		TitleBarMenuItem item = new TitleBarMenuItem(context);
		item.setIconName(iconName).setIcon(iconDrawable).setShowIconName(isDissShowText).setOnMenuItemClickListener(l);
		menuItems.add(item);
	}

	@Override
	public void addIcon(String iconName, boolean isDissShowText,int iconResource, MenuItem.OnMenuItemClickListener l) {
		// Resolves the resource through the context and then takes the drawable path, including
		// its empty-name check.
		addIcon(iconName,isDissShowText,context.getResources().getDrawable(iconResource), l);
	}
	
	@Override
	public void addIcon(String iconName, Drawable icon, MenuItem.OnMenuItemClickListener l) {
		// Passes false, so only the drawable is shown and the name serves for lookup.
		addIcon(iconName, false, icon, l);
	}
	
	@Override
	public void addIcon(String iconName, int iconResource,MenuItem.OnMenuItemClickListener l) {
		addIcon(iconName,false, iconResource, l);
	}

	@Override
	public void addCheckBoxIcon(String iconName, MenuItem.OnMenuItemClickListener l) {
		// Passes true, so the name is shown next to the box.
		addCheckBoxIcon(iconName, true, l);
	}
	
	@Override
	public void addCheckBoxIcon(String iconName, boolean isDissShowText, MenuItem.OnMenuItemClickListener l) {
		if(TextUtils.isEmpty(iconName)){
			Log.e("TitleBar", "iconName can not be null,you should set iconName first when addCheckBoxIcon");
			return;
		}
		if(menuItems==null)
			menuItems = new ArrayList<TitleBarMenuItem>();
		CheckBox checkBox = new CheckBox(context);
		checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewUtil.dip2px(context, 15), ViewUtil.dip2px(context, 15)));
		// The box itself is not clickable, so taps reach the entry layout and the item's listener.
		// The box changes only through MenuItem.setChecked.
		checkBox.setClickable(false);
		checkBox.setButtonDrawable(R.drawable.checkbox);
		checkBox.setGravity(Gravity.CENTER);
		
		TitleBarMenuItem item = new TitleBarMenuItem(context);
		item.setIconName(iconName).setCheckable(true).setShowIconName(isDissShowText).setView(checkBox).setOnMenuItemClickListener(l);
		menuItems.add(item);
	}

	@Override
	public MenuItem getMenuItemByName(String menuName) {
		if(menuItems!=null){
			for(int i=0;i<menuItems.size();i++){
				if(menuItems.get(i)!=null&&menuItems.get(i).getIconName().equals(menuName))
					return menuItems.get(i);
			}
		}
		return null;
	}

	@Override
	public TitleBar setTitle(CharSequence title) {
		if(titleTextView!=null)
			titleTextView.setText(title);
		return this;
	}
	
	@Override
	public String getTitle() {
		if(titleTextView!=null)
			return titleTextView.getText().toString();
		else
			return null;
	}
	
	@Override
	public TitleBar setOnBackIconClickListener(OnBackIconClickListener l) {
		this.backIconClickListener = l;
		return this;
	}

	@Override
	public TitleBar setOnBackIconOtherClickListener(OnBackIconOtherClickListener l) {
		this.backIconOtherClickListener = l;
		return this;
	}

	@Override
	public void cleanTilteBar() {
		if(menuItems!=null){
			menuItems.clear();
		}
	}

	@Override
	public void recycle() {
		if(rootView!=null){
			rootView.destroyDrawingCache();
			rootView = null;
		}
		if(menuItems!=null){
			menuItems.clear();
			menuItems = null;
		}
		context = null;
		if(containerLL!=null){
			containerLL.destroyDrawingCache();
			containerLL = null;
		}
		backIconClickListener = null;
		backIconOtherClickListener = null;
	}

	@Override
	public void setFirstMenuText(String text) {
		if(containerLL!=null&&containerLL.getChildCount()!=0){
			try{
				LinearLayout llMenu= (LinearLayout)containerLL.getChildAt(0);
				TextView mTextView=(TextView)llMenu.getChildAt(0);
				mTextView.setText(text);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
