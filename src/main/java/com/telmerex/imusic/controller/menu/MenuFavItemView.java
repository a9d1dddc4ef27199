/*
 * Abstract popup menu that lists the playlists given to its constructor as items. A subclass
 * supplies the MenuAttribute through initAttribute, and showMenu stores it and shows the menu
 * through MenuBuild only when it is non-null. Item clicks, enabling and deletion do nothing here.
 */
package com.telmerex.imusic.controller.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.telmerex.imusic.controller.base.MenuDataItem;
import com.telmerex.net.imusic.element.PlayList;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

abstract public class MenuFavItemView extends MenuBuild {
	private MenuAttribute menuAttribute;
	private final String tag = MenuItem.class.getSimpleName();
	/**
	 * Only the two-argument constructor sets this, and buildPlayListItems reads it without a null
	 * check.
	 */
	private List<PlayList> playLists;
	public MenuFavItemView(Context context) {
		super(context);
	}
	public MenuFavItemView(Context context,List<PlayList> playLists) {
		super(context);
		this.playLists = playLists;
	}

	@Override
	public List<MenuDataItem> onCreateItems() {
		return buildPlayListItems(menuAttribute.type);
	}

	@Override
	public void onItemClick(int id) {

	}


	public void showMenu(boolean isFavorite,View view) {
		menuAttribute = initAttribute();
		if (menuAttribute != null) {
			super.showMenu("",view);
		}
	}

	public abstract  MenuAttribute initAttribute();

	@Override
	public MenuAttribute getMenuAttribute() {
		return menuAttribute;
	}

	@Override
	public void onItemEnable(MenuDataItem dataItem, MenuItem item) {

	}

	public void onDelItem() {

	}

	/**
	 * Each playlist becomes one item whose id is its list index, and the one named 我的收藏 gets its
	 * own icon. Other titles add the first picture's smallImage after a '#', so the name Road Trip
	 * with smallImage s.jpg gives Road Trip#s.jpg.
	 */
	private List<MenuDataItem> buildPlayListItems(final int menuType) {
		List<MenuDataItem> items = new ArrayList<MenuDataItem>();
		for (int i = 0; i < playLists.size(); i++) {
			PlayList playList = playLists.get(i);
			if ("我的收藏".equals(playList.resName)) {
				items.add(new MenuDataItem(R.drawable.home_mylove, "我的收藏",i));
				continue;
			}
			if (playList.picture != null && playList.picture.size() > 0) {
				if(playList.picture.get(0).smallImage!=null){
					String changeUrl=playList.picture.get(0).smallImage;
					items.add(new MenuDataItem(R.drawable.album_default_bg, playList.resName + "#" + changeUrl , i));
				}else{
					items.add(new MenuDataItem(R.drawable.album_default_bg, playList.resName, i));
				}
			} else {
				items.add(new MenuDataItem(R.drawable.album_default_bg, playList.resName, i));
			}
		}
		return items;
	}

}
