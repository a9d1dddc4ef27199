/*
 * Runs a bottom menu as a Dialog with an optional title and a grid of icons. showMenu asks the
 * subclass for items and mirrors them into the Menu of a PopupMenu that is never shown, so that
 * onItemEnable can hide or change each MenuItem; the grid gets only the visible items. A grid tap
 * closes the menu and then passes the item id to onItemClick. refreshMenuItem and refreshAllItem
 * update the grid while it is open.
 */
package com.telmerex.imusic.controller.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmerex.imusic.controller.base.MenuDataItem;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出菜单基类：子类提供菜单项(onCreateItems)、可见性(onItemEnable)和点击处理(onItemClick)
 */
public abstract class MenuBuild {
	protected Context context;
	private Dialog dialog;
	private Menu menu;
	/**
	 * Everything onCreateItems returned, in order; shownItems below is the visible subset the grid
	 * reads, rebuilt by refreshShownItems.
	 */
	private final List<MenuDataItem> items = new ArrayList<MenuDataItem>();
	private final List<MenuDataItem> shownItems = new ArrayList<MenuDataItem>();
	private MenuAdapter adapter;

	public MenuBuild(Context context) {
		this.context = context;
	}

	public abstract List<MenuDataItem> onCreateItems();

	public abstract MenuAttribute getMenuAttribute();

	public abstract void onItemClick(int id);

	public abstract void onItemEnable(MenuDataItem data, MenuItem menuItem);

	public void showMenu(String title, View view) {
		showMenu(title, view, null);
	}

	public void showMenu(String title, View view, DialogInterface.OnKeyListener onKeyListener) {
		List<MenuDataItem> created = onCreateItems();
		items.clear();
		// A null list from the subclass is treated as no items.
		if (created != null) {
			items.addAll(created);
		}
		// A PopupMenu needs an anchor view, so a new detached View is used when none is given.
		// Only the Menu is kept, as storage for MenuItem state.
		menu = new PopupMenu(context, view != null ? view : new View(context)).getMenu();
		for (int i = 0; i < items.size(); i++) {
			MenuDataItem data = items.get(i);
			MenuItem menuItem = menu.add(Menu.NONE, data.id, i, data.title);
			// Runs before refreshShownItems, so a MenuItem the subclass sets invisible never
			// reaches the grid.
			onItemEnable(data, menuItem);
		}
		refreshShownItems();

		View content = LayoutInflater.from(context).inflate(R.layout.menu_build_dialog, null);
		TextView titleView = (TextView) content.findViewById(R.id.menu_build_title);
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		GridView gridView = (GridView) content.findViewById(R.id.menu_build_grid);
		adapter = new MenuAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Position indexes shownItems, not items, because hidden entries are skipped in
				// the grid.
				MenuDataItem data = shownItems.get(position);
				// The dialog is closed before the subclass handler runs.
				closeMenu();
				MenuBuild.this.onItemClick(data.id);
			}
		});
		content.findViewById(R.id.menu_build_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		dialog.setCanceledOnTouchOutside(true);
		if (onKeyListener != null) {
			dialog.setOnKeyListener(onKeyListener);
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Routes back-key, outside-touch and cancel-button closes through closeMenu, so an
				// override sees every close. Since isShowing is already false here, dismiss is not
				// called a second time.
				closeMenu();
			}
		});
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
	}

	/**
	 * 菜单显示后更新某一项（按id替换）
	 */
	public void refreshMenuItem(MenuDataItem data) {
		for (int i = 0; i < items.size(); i++) {
			// There is no break, so every entry with this id is replaced. Only the Menu title is
			// updated and onItemEnable is not called again, so visibility stays as it was.
			if (items.get(i).id == data.id) {
				items.set(i, data);
				if (menu != null && menu.findItem(data.id) != null) {
					menu.findItem(data.id).setTitle(data.title);
				}
			}
		}
		refreshShownItems();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 菜单显示后整体替换菜单项
	 */
	public void refreshAllItem(List<MenuDataItem> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		// Before showMenu there is no Menu, so refreshShownItems counts every item as visible.
		if (menu != null) {
			menu.clear();
			for (int i = 0; i < items.size(); i++) {
				MenuDataItem data = items.get(i);
				onItemEnable(data, menu.add(Menu.NONE, data.id, i, data.title));
			}
		}
		refreshShownItems();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 关闭菜单；子类可覆盖以在关闭时做处理（须调用super）
	 */
	public void closeMenu() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void refreshShownItems() {
		shownItems.clear();
		for (MenuDataItem data : items) {
			MenuItem menuItem = menu == null ? null : menu.findItem(data.id);
			if (menuItem == null || menuItem.isVisible()) {
				shownItems.add(data);
			}
		}
	}

	private class MenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shownItems.size();
		}

		@Override
		public Object getItem(int position) {
			return shownItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.menu_build_item, parent, false);
			}
			MenuDataItem data = shownItems.get(position);
			ImageView icon = (ImageView) convertView.findViewById(R.id.menu_build_item_icon);
			TextView text = (TextView) convertView.findViewById(R.id.menu_build_item_text);
			// 标题可带"#"分隔的附加信息（如封面地址），只显示第一段
			String title = data.title == null ? "" : data.title;
			// For example, "A#B" shows A. "#" splits to an empty array, so the whole "#" is shown.
			// "#B" shows an empty label.
			String[] parts = title.split("#");
			text.setText(parts.length > 0 ? parts[0] : title);
			// The remote image is tried only when the item also has a local icon, which serves as
			// Glide's placeholder; without one the icon is hidden even if the title carries an
			// address.
			if (data.icon > 0) {
				icon.setVisibility(View.VISIBLE);
				if (parts.length > 1 && parts[1].startsWith("http")) {
					Glide.with(context).load(parts[1]).placeholder(data.icon).into(icon);
				} else {
					icon.setImageResource(data.icon);
				}
			} else {
				icon.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
