/*
 * Builds a popup menu over a list of casting resources: a subclass supplies the menu attributes,
 * showMenu fetches them and opens the menu anchored to a view, and onCreateItems turns each
 * resource into one menu row. The click, enable and delete hooks are empty here for subclasses to
 * fill in.
 */
package com.telmerex.imusic.multiscreen;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.telmerex.imusic.controller.base.MenuDataItem;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuBuild;
import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出菜单基类
 * 
 */
public abstract class MultiScreenMenuPlayListItemView extends MenuBuild {
    private MenuAttribute menuAttribute;

    /**
     * Set only by the two-argument constructor; buildItems reads it.
     */
    private List<MultiScreenResBase> resList;

    public MultiScreenMenuPlayListItemView(Context baseActivity) {
		super(baseActivity);
	}

    public MultiScreenMenuPlayListItemView(Context baseActivity,List<MultiScreenResBase> resList) {
        super(baseActivity);
        this.resList = resList;
    }

    public abstract MenuAttribute initAttribute();

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public List<MenuDataItem> onCreateItems() {
        // menuAttribute is assigned only in showMenu, so this needs showMenu to have run first.
        return buildItems(menuAttribute.type);
    }

    public void onDelItem() {
    }

    @Override
    public MenuAttribute getMenuAttribute() {
        return menuAttribute;
    }

    @Override
    public void onItemEnable(MenuDataItem item, MenuItem menuItem) {
    }

    public void showMenu(boolean corver, View clickView) {
        menuAttribute = initAttribute();
        // A subclass returning null cancels the menu without showing anything.
        if (menuAttribute == null) {
            return;
        }
        super.showMenu("", clickView);
    }

    private List<MenuDataItem> buildItems(int type) {
        List<MenuDataItem> dataItems = new ArrayList<MenuDataItem>();
        for (int i=0;i<resList.size();i++) {
            MultiScreenResBase res = resList.get(i);
            // Each row has id -1, a label joining name, singer and projection id with '#', for
            // example "Song#Singer#42", and its list index as the last argument.
            dataItems.add(new MenuDataItem(-1, res.resName + "#" + res.singer + "#" + res.screenProjectionId, i));
        }
        return dataItems;
    }
}
