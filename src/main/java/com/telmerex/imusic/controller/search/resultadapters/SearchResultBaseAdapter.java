/*
 * Generic list adapter for search results that keeps its rows in mObjects and tells the attached
 * list to redraw after each change. The mutators change the list while holding mLock, then call
 * notifyDataSetChanged outside the lock when mNotifyOnChange is set. getCount and getItem read the
 * list without locking. Click handling for views and list items is declared here but left to
 * subclasses.
 */
package com.telmerex.imusic.controller.search.resultadapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.telmerex.imusic.controller.search.SearchResultFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchResultBaseAdapter<T> extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final Object mLock = new Object();
    protected List<T> mObjects;
    protected FragmentActivity context;
    /**
     * Starts true, so each add, addAll or clear redraws at once; subclasses can turn it off to
     * batch changes and then notify themselves.
     */
    protected boolean mNotifyOnChange = true;
    public SearchResultFragment.FoucusClearImp mFoucusClearImp;


    public SearchResultBaseAdapter(Context context) {
        // The context must be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException.
        this.context = (FragmentActivity)context;
        this.mObjects = new ArrayList<>();
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6841, new Class[0], Integer.TYPE)?((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6841, new Class[0], Integer.TYPE)).intValue():this.mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6842, new Class[]{Integer.TYPE}, Object.class)?(Object)PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6842, new Class[]{Integer.TYPE}, Object.class):this.mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so a row's id changes when rows are inserted above it.
        return (long)position;
    }

    public void add(T object) {
        if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 6843, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 6843, new Class[]{Object.class}, Void.TYPE);
        } else {
            synchronized(this.mLock) {
                this.mObjects.add(object);
            }

            if(this.mNotifyOnChange) {
                this.notifyDataSetChanged();
            }

        }
    }

    public void add(int index, T object) {
        if(PatchProxy.isSupport(new Object[]{new Integer(index), object}, this, changeQuickRedirect, false, 6844, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), object}, this, changeQuickRedirect, false, 6844, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            synchronized(this.mLock) {
                // ArrayList rules apply: index must lie between 0 and the current size, or
                // IndexOutOfBoundsException is thrown before any redraw.
                this.mObjects.add(index, object);
            }

            if(this.mNotifyOnChange) {
                this.notifyDataSetChanged();
            }

        }
    }

    public void addAll(List<T> objects) {
        if(PatchProxy.isSupport(new Object[]{objects}, this, changeQuickRedirect, false, 6845, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{objects}, this, changeQuickRedirect, false, 6845, new Class[]{List.class}, Void.TYPE);
        } else {
            synchronized(this.mLock) {
                // All items are added under one lock and produce one redraw, unlike repeated calls
                // to add.
                this.mObjects.addAll(objects);
            }

            if(this.mNotifyOnChange) {
                this.notifyDataSetChanged();
            }

        }
    }

    public void clear() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6846, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6846, new Class[0], Void.TYPE);
        } else {
            synchronized(this.mLock) {
                this.mObjects.clear();
            }

            if(this.mNotifyOnChange) {
                this.notifyDataSetChanged();
            }

        }
    }

    /**
     * This only stores the callback in mFoucusClearImp; nothing in this class calls it.
     */
    public void setCLearInputImpl(SearchResultFragment.FoucusClearImp mFoucusClearImp) {
        this.mFoucusClearImp = mFoucusClearImp;
    }
}
