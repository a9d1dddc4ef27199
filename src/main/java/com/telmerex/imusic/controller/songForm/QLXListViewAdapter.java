/*
 * Base list adapter that keeps its items in a list of plain Objects and answers count and item
 * queries from it. Subclasses supply getView and may reinterpret the count, as ITingPlusAdapter
 * does. The list is filled through setData, which replaces it, or addAll, which appends a page.
 */
package com.telmerex.imusic.controller.songForm;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class QLXListViewAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned by the adapter: setData and addAll copy the given elements into it, so later changes
     * to a caller's list do not reach it.
     */
    private List<Object> items = new ArrayList<Object>();
    protected LayoutInflater mLayoutInflater = null;
    protected Context mContext = null;

    /**
     * Reachable only through the public constructor, so every instance has a context and an
     * inflater.
     */
    private QLXListViewAdapter() {
    }

    public QLXListViewAdapter(Context mContext) {
        this();
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public void clear() {
        // When PatchProxy reports a redirect, the call goes through accessDispatch and the body
        // below is skipped; most methods here open with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7159, new Class[0], Void.TYPE);
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    public void add(Object item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7160, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7160, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Unlike the other mutators, this does not call notifyDataSetChanged; a caller that adds
        // items one by one must notify afterwards for the list to redraw.
        items.add(item);
    }

    public void addAll(List<? extends Object> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 7161, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 7161, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list changes nothing and sends no change notice.
        if (items == null || items.size() <= 0) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setData(List<? extends Object> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 7162, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 7162, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Clears first and notifies even when the new list is null or empty, so setData(null)
        // leaves an empty list on screen.
        this.items.clear();
        if (items != null && items.size() > 0)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7163, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7163, new Class[0], Integer.TYPE);
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7164, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 7164, new Class[]{Integer.TYPE}, Object.class);
        }
        // Out-of-range positions, negative ones included, give null instead of throwing; with 3
        // items, getItem(3) is null.
        return position >= 0 && position < items.size() ? items.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not values tied to a particular item.
        return position;
    }
}
