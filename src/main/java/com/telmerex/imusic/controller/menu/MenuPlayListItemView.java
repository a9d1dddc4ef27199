/*
 * Shows a popup menu that lists the songs of a play list. Each song becomes a menu item whose
 * label packs the song's fields into one '#'-separated string. A subclass supplies the menu
 * attribute through initAttribute. showMenu fetches that attribute and opens the menu, and
 * onCreateItems builds the items from the list given to the constructor. notifyAllItem rebuilds
 * the items from a new list with the same encoding and hands them to refreshAllItem; clicks and
 * enable checks do nothing here.
 */
package com.telmerex.imusic.controller.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.telmerex.imusic.controller.base.MenuDataItem;
import com.telmerex.imusic.model.PlayModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表菜单
 */
public abstract class MenuPlayListItemView extends MenuBuild {
    /**
     * When a patch registered here reports support for a method, that call goes to the patch and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until showMenu runs. onCreateItems reads attribute.type, so it needs showMenu to have
     * stored a non-null value first, or it throws NullPointerException.
     */
    private MenuAttribute attribute;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private List<PlayModel> playModels;

    public MenuPlayListItemView(Context context) {
        super(context);
    }

    public MenuPlayListItemView(Context context, List<PlayModel> list) {
        super(context);
        this.playModels = list;
    }

    @Override
    public List<MenuDataItem> onCreateItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5110, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5110, new Class[0], List.class);
        }
        return createItems(this.attribute.type);
    }

    @Override
    public MenuAttribute getMenuAttribute() {
        return this.attribute;
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemEnable(MenuDataItem item, MenuItem menuItem) {
    }

    public void showMenu(boolean showTitle, View anchor) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (showTitle ? 1 : 0)), anchor}, this, changeQuickRedirect, false, 5111, new Class[]{Boolean.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (showTitle ? 1 : 0)), anchor}, this, changeQuickRedirect, false, 5111, new Class[]{Boolean.TYPE, View.class}, Void.TYPE);
            return;
        }
        // The attribute is fetched again on every call, so a subclass can return a different one
        // each time; a null result leaves the menu closed.
        this.attribute = initAttribute();
        if (this.attribute != null) {
            super.showMenu("", anchor);
        }
    }

    private List<MenuDataItem> createItems(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5112, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5112, new Class[]{Integer.TYPE}, List.class);
        }
        // The label layout is name#singer#flag#resID#id#musicType#musicUrl#type, with -1 as the
        // item's first value and the index i as its third. A musicUrl that is null or holds '#' is
        // left out, because its own '#' would shift every later field. For example, a URL "a#b"
        // gives seven fields instead of eight.
        List<MenuDataItem> list = new ArrayList();
        // With the one-argument constructor playModels is null and size() throws; the catch then
        // returns an empty list. An error partway through keeps the items already added.
        try {
            for (int i = 0; i < this.playModels.size(); i++) {
                PlayModel item = (PlayModel) this.playModels.get(i);
                if (item.musicUrl == null || item.musicUrl.contains("#")) {
                    list.add(new MenuDataItem(-1, item.musicName + "#" + item.songerName + "#" + item.flag + "#" + item.resID + "#" + item.id + "#" + item.musicType + "#" + item.type, i));
                } else {
                    list.add(new MenuDataItem(-1, item.musicName + "#" + item.songerName + "#" + item.flag + "#" + item.resID + "#" + item.id + "#" + item.musicType + "#" + item.musicUrl + "#" + item.type, i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void onDelItem() {
    }

    public void notifyAllItem(List<PlayModel> playModels) {
        if (PatchProxy.isSupport(new Object[]{playModels}, this, changeQuickRedirect, false, 5113, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playModels}, this, changeQuickRedirect, false, 5113, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Uses the same encoding as createItems. The playModels field is not replaced, so
        // onCreateItems still reads the constructor's list.
        List<MenuDataItem> list = new ArrayList();
        // A null list passes an empty list to refreshAllItem.
        if (playModels != null) {
            try {
                for (int i = 0; i < playModels.size(); i++) {
                    PlayModel playModel = (PlayModel) playModels.get(i);
                    if (playModel.musicUrl == null || playModel.musicUrl.contains("#")) {
                        list.add(new MenuDataItem(-1, playModel.musicName + "#" + playModel.songerName + "#" + playModel.flag + "#" + playModel.resID + "#" + playModel.id + "#" + playModel.musicType + "#" + playModel.type, i));
                    } else {
                        list.add(new MenuDataItem(-1, playModel.musicName + "#" + playModel.songerName + "#" + playModel.flag + "#" + playModel.resID + "#" + playModel.id + "#" + playModel.musicType + "#" + playModel.musicUrl + "#" + playModel.type, i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        refreshAllItem(list);
    }

    /**
     * Supplies the attribute read by showMenu; returning null keeps the menu from opening.
     */
    public abstract MenuAttribute initAttribute();
}
