/*
 * Shows search-history keys in a list and lets the user delete a single entry or repeat a search
 * by tapping a key. getView binds each HistoryListItem to a row and wires up two click handlers.
 * The delete handler removes the entry through SearchHistoryManager, and refreshHistory then
 * reloads up to 10 entries and rebuilds the adapter's contents. The owner learns of both events
 * through HistoryListAdapterInterface.
 */
package com.telmerex.imusic.controller.search.resultadapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.imusic.controller.search.history.SearchHistoryManager;
import com.telmerex.imusic.controller.search.history.SearchHistoryModel;
import com.telmerex.imusic.controller.search.model.HistoryListItem;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;

public class HistoryListAdapter extends ArrayAdapter<HistoryListItem> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; every callback checks it for null, so without it, key clicks do nothing and
     * refresh results go unreported.
     */
    private HistoryListAdapter.HistoryListAdapterInterface listener;
    private SearchHistoryManager historyManager;
    private final int historyLimit = 10;

    public HistoryListAdapter(Context context) {
        super(context, 0);
        // This manager is the store that both deleting and reloading go through.
        this.historyManager = SearchHistoryManager.getInstance(context);
    }

    public void setHistoryListAdapterInterface(HistoryListAdapter.HistoryListAdapterInterface listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 6839, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 6839, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            View view = convertView;
            // A recycled row is reused as it is; only a new row is inflated, with no parent, so
            // the root view's layout parameters from the XML are not applied.
            if(convertView == null) {
                view = LayoutInflater.from(this.getContext()).inflate(R.layout.search_history_list_item, (ViewGroup)null);
            }

            TextView keyTextView = (TextView)view.findViewById(R.id.search_history_key_txt);
            ImageView imageView = (ImageView)view.findViewById(R.id.search_history_clean_one);
            final HistoryListItem item = this.getItem(position);
            keyTextView.setText(item.key);
            // Type 1 items get no delete icon; any other type shows the icon and can be deleted by
            // the id stored as its tag.
            if(item.type == 1) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6837, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6837, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // The id is read from the tag set just after this listener, so it
                            // matches the item this row was last bound to.
                            historyManager.deleteSearchHistory(((Integer) v.getTag()).intValue());
                            // The whole list is reloaded from the store rather than having just
                            // this row removed.
                            refreshHistory();
                        }
                    }
                });
                imageView.setTag(Integer.valueOf(item.id));
            }

            View clickView = view.findViewById(R.id.search_history_key);
            clickView.setTag(item);
            clickView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6838, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6838, new Class[]{View.class}, Void.TYPE);
                    } else if(HistoryListAdapter.this.listener != null) {
                        // Reports the position the row had when it was bound, not the item itself.
                        HistoryListAdapter.this.listener.searchClickListener(position);
                    }

                }
            });
            return view;
        }
    }

    private void refreshHistory() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6840, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6840, new Class[0], Void.TYPE);
        } else {
            List list = this.historyManager.getSearchHistories(10);
            // The listener hears true when any history remains and false when the reload is empty,
            // before the rows are rebuilt.
            if(list != null && list.size() != 0) {
                if(this.listener != null) {
                    this.listener.cleanHistoryListener(true);
                }
            } else if(this.listener != null) {
                this.listener.cleanHistoryListener(false);
            }

            this.clear();
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                SearchHistoryModel historyModel = (SearchHistoryModel)iterator.next();
                HistoryListItem item = new HistoryListItem();
                // Every rebuilt row is type 0, so each one gets a delete icon; type 1 rows that
                // were present before are not recreated.
                item.type = 0;
                item.id = historyModel.getId();
                item.key = historyModel.getSearchKey();
                this.add(item);
            }

        }
    }

    public interface HistoryListAdapterInterface {
        /**
         * hasHistory tells whether the reload after a delete found any entries.
         */
        void cleanHistoryListener(boolean hasHistory);

        /**
         * Called with the tapped row's position when its key is clicked.
         */
        void searchClickListener(int position);
    }
}
