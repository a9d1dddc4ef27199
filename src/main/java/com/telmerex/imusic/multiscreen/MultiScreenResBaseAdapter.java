/*
 * Holds a list of MultiScreenResBase items behind an Android BaseAdapter and leaves getView to
 * subclasses, which get the shared context and inflater. Each mutator changes the list and then
 * calls notifyDataSetChanged so attached list views redraw. Each method first asks
 * PatchProxy.isSupport, with its own numeric id, whether changeQuickRedirect handles the call; if
 * it does, accessDispatch runs and the local body is skipped. getData and getResBaseList hand out
 * the live list, so edits made through them change the adapter without any notification.
 */
package com.telmerex.imusic.multiscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiScreenResBaseAdapter extends BaseAdapter {
    /**
     * Shared by every instance; the PatchProxy checks in each method pass it along with that
     * method's id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<MultiScreenResBase> dataList;
    protected LayoutInflater mLayoutInflater;
    protected Context mContext;

    /**
     * Only reachable through this() in the public constructor, which guarantees dataList is never
     * null for any instance.
     */
    private MultiScreenResBaseAdapter() {
        this.dataList = new ArrayList();
        this.mLayoutInflater = null;
        this.mContext = null;
    }

    public MultiScreenResBaseAdapter(Context context) {
        this();
        this.mContext = context;
        // Built once from the given context so subclasses can inflate rows without looking it up
        // again.
        this.mLayoutInflater = LayoutInflater.from(this.mContext);

    }

    public void addAll(List<MultiScreenResBase> list) {
        if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 10516, new Class[]{List.class}, Void.TYPE)) {
            // A null list is ignored without notifying; otherwise items are appended in order and
            // duplicates are kept.
            if (list != null) {
                this.dataList.addAll(list);
                notifyDataSetChanged();
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 10516, new Class[]{List.class}, Void.TYPE);
        }
    }

    public void add(MultiScreenResBase resBase) {
        if (!PatchProxy.isSupport(new Object[]{resBase}, this, changeQuickRedirect, false, 10517, new Class[]{MultiScreenResBase.class}, Void.TYPE)) {
            // A null item is neither stored nor notified.
            if (resBase != null) {
                this.dataList.add(resBase);
                notifyDataSetChanged();
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{resBase}, this, changeQuickRedirect, false, 10517, new Class[]{MultiScreenResBase.class}, Void.TYPE);
        }
    }

    public void addAllFilterSameRes(List<MultiScreenResBase> list) {
        if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 10518, new Class[]{List.class}, Void.TYPE)) {
            if (list != null) {
                int size = list.size();

                // Each new item goes to index 0, so new items land in reverse input order; with
                // data [X] and input [A,B,X], A gives [A,X], B gives [B,A,X], and X is skipped by
                // contains (equals). A repeat inside the input is also skipped once its first copy
                // is in.
                for (int i = 0; i < size; ++i) {
                    if (!this.dataList.contains(list.get(i))) {
                        this.dataList.add(0, list.get(i));
                    }
                }

                // Called even when every item was already present.
                notifyDataSetChanged();
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 10518, new Class[]{List.class}, Void.TYPE);
        }
    }

    public void remove(List<MultiScreenResBase> list) {
        if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 10519, new Class[]{List.class}, Void.TYPE)) {
            if (list != null && list.size() > 0) {
                // removeAll drops every occurrence of each element equal to one in the list.
                this.dataList.removeAll(list);
                notifyDataSetChanged();
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 10519, new Class[]{List.class}, Void.TYPE);
        }
    }

    public void setData(List<MultiScreenResBase> list) {
        if (!PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 10520, new Class[]{List.class}, Void.TYPE)) {
            // Clearing before the check means a null or empty list leaves the adapter empty, and
            // it still notifies.
            this.dataList.clear();
            if (list != null && list.size() > 0) {
                this.dataList.addAll(list);
            }

            notifyDataSetChanged();
        } else {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 10520, new Class[]{List.class}, Void.TYPE);
        }
    }

    public List<MultiScreenResBase> getData() {
        // Returns the live list, not a copy.
        return this.dataList;
    }

    public void clear() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10521, new Class[0], Void.TYPE)) {
            this.dataList.clear();
            notifyDataSetChanged();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10521, new Class[0], Void.TYPE);
        }
    }

    public List<MultiScreenResBase> getResBaseList() {
        return this.dataList;
    }

    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10522, new Class[0], Integer.TYPE) ? ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10522, new Class[0], Integer.TYPE)).intValue() : this.dataList.size();
    }

    public MultiScreenResBase getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 10523, new Class[]{Integer.TYPE}, MultiScreenResBase.class)) {
            return (MultiScreenResBase)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 10523, new Class[]{Integer.TYPE}, MultiScreenResBase.class);
        } else {
            // Out-of-range positions yield null instead of throwing.
            return position >= 0 && position < this.dataList.size() ? this.dataList.get(position) : null;
        }
    }

    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items are inserted before it.
        return position;
    }
}
