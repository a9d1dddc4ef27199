/*
 * Keeps the rows of a list adapter in one internal list of plain Objects and leaves row views to
 * subclasses. Every mutator changes that list and then calls notifyDataSetChanged so an attached
 * list view redraws, while getCount and getItem read the same list. Each method first yields to a
 * Robust patch when one is registered.
 */
package com.telmerex.imusic.ksong;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class KsongBaseAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext = null;
    protected LayoutInflater mLayoutInflater = null;
    /**
     * The only data store. getData and getResBaseList hand out this same instance, so edits made
     * through them send no notification unless the caller calls notifyDataSetChanged.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Private, so subclasses must use the Context constructor, which sets the inflater they use.
     */
    private KsongBaseAdapter() {
    }

    public KsongBaseAdapter(Context context) {
        this();
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public void addAll(List<Object> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8634, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8634, new Class[]{List.class}, Void.TYPE);
        } else if (list != null) {
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void add(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8635, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8635, new Class[]{Object.class}, Void.TYPE);
        } else if (obj != null) {
            this.items.add(obj);
            notifyDataSetChanged();
        }
    }

    /**
     * Each item not already present (by equals) is inserted at the front, so new items end up
     * reversed ahead of the old ones: items [A] plus list [B, C] gives [C, B, A]. An item repeated
     * within the list is added only once, and the view is notified even when nothing was added.
     */
    public void addAllFilterSameRes(List<Object> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8636, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8636, new Class[]{List.class}, Void.TYPE);
        } else if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (!this.items.contains(list.get(i))) {
                    this.items.add(0, list.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * removeAll drops every occurrence of each given item; a null or empty list leaves the data as
     * it is and sends no notification.
     */
    public void remove(List<Object> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8637, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8637, new Class[]{List.class}, Void.TYPE);
        } else if (list != null && list.size() > 0) {
            this.items.removeAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * An index at or past the end is ignored, with no notification.
     */
    public void remove(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8638, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8638, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.items != null && this.items.size() > i) {
            this.items.remove(i);
            notifyDataSetChanged();
        }
    }

    public void setData(List<Object> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8639, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8639, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Passing the adapter's own list just refreshes, because clearing first would empty that
        // list before it could be copied back.
        if (list == this.items) {
            notifyDataSetChanged();
            return;
        }
        // Otherwise the elements are copied, so later changes to the caller's list do not reach
        // the adapter; null or empty input leaves the adapter empty.
        this.items.clear();
        if (list != null && list.size() > 0) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return this.items;
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8640, new Class[0], Void.TYPE);
            return;
        }
        this.items.clear();
        notifyDataSetChanged();
    }

    public List<Object> getResBaseList() {
        return this.items;
    }

    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8641, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8641, new Class[0], Integer.TYPE)).intValue() : this.items.size();
    }

    public Object getItem(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8642, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 8642, new Class[]{Integer.TYPE}, Object.class);
        }
        // An out-of-range position gives null instead of throwing.
        if (i < 0 || i >= this.items.size()) {
            return null;
        }
        return this.items.get(i);
    }

    /**
     * The id is the position itself, so ids shift when rows are inserted or removed.
     */
    public long getItemId(int i) {
        return (long) i;
    }
}
