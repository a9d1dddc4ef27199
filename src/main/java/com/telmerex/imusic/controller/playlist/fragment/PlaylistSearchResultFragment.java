/*
 * Search screen for finding songs and adding the ticked ones to the playlist whose id arrives in
 * the "playlist_id" argument. The onCreate view overrides keep the views they receive in fields,
 * and createView then fills the list with saved search history. Typing runs a hot-word query whose
 * suggestions replace the list. Tapping a history or suggestion row, the search button or the
 * keyboard's search key starts a paged result search whose rows can be ticked. historyList backs
 * the rows the callbacks index and is refilled by each of these paths, while selectedList and
 * okBtn's enabled state follow the ticked results. Confirming converts the ticked rows, sends them
 * to PlayListManager, then updates the target fragment, posts an EventBus event and removes this
 * fragment.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.search.SearchAdapter;
import com.telmerex.imusic.controller.base.search.SearchBuild;
import com.telmerex.imusic.controller.base.search.SearchClass;
import com.telmerex.imusic.controller.base.search.SearchConverter;
import com.telmerex.imusic.controller.search.history.SearchHistoryManager;
import com.telmerex.imusic.controller.search.history.SearchHistoryModel;
import com.telmerex.imusic.controller.search.paginator.SearchResultPaginator;
import com.telmerex.imusic.controller.songForm.SubmitSongFormEvent;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.Paginator;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdHotWordQuery;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment built on SearchBuild, whose view hooks and click ids (ID_SEARCH_BTN, ID_CLEAN_HISTORY,
 * ID_OK_BTN, ID_EDIT_CLEAN) it overrides to turn the generic search layout into a song picker for
 * one playlist.
 */
public class PlaylistSearchResultFragment extends SearchBuild implements View.OnClickListener {
    /**
     * Robust patch slot: every method below first asks PatchProxy.isSupport whether a replacement
     * is registered for its index and, if so, returns through accessDispatch instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = "PlaylistSearchResultFragment";

    private Context context;
    private EditText searchEditText;
    private ImageView editCleanImg;
    private ListView listView;
    private LinearLayout bottomLayout;
    private Button cleanHistoryBtn;
    private TextView searchBtn;
    private Button okBtn;
    private View footerView;
    private SearchAdapter adapter;
    private SearchResultPaginator paginator;
    private SearchHistoryManager historyManager;
    /**
     * Rows the adapter shows and the callbacks index by position: type 1 history entries, type 2
     * hot-word suggestions with id -1, or type 3 song results. The result search replaces this
     * reference with its own list, so code must not hold an older reference across a search.
     */
    private List<SearchClass> historyList = new ArrayList<>();
    /**
     * Result rows the user has ticked; okBtn is enabled only while it is non-empty, and it is
     * cleared whenever the list contents are replaced.
     */
    private List<SearchClass> selectedList = new ArrayList<>();
    private RelativeLayout cleanHistoryLayout;
    private boolean historyVisible;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 6482, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 6482, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            titleBar.setTitle("搜索");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6483, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6483, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // Captured before super.createView, because the body and history code that runs
            // afterwards inflates views and opens the history store with this context.
            context = getActivity();


            LinearLayout view = (LinearLayout) super.createView(inflater, container, savedInstanceState);

            // Runs after super.createView because setHistoryVisible dereferences cleanHistoryBtn
            // and cleanHistoryLayout without null checks, so the onCreate hooks that store them
            // must already have run.
            loadHistory();


            return view;
        }
    }

    /**
     * Opens the SearchHistoryManager singleton, stores it for the delete, clear and add paths, and
     * asks it for histories with a count of 15.
     */
    private void loadHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6484, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6484, new Class[0], Void.TYPE);
        } else {
            historyManager = SearchHistoryManager.getInstance(context);

            List<SearchHistoryModel> list = historyManager.getSearchHistories(15);
            showHistory(list);
        }
    }

    /**
     * Refills historyList in place, so whatever list the adapter was last given sees the entries
     * once notifyDataSetChanged runs; it never calls setData itself. An empty or null list hides
     * the history controls and leaves historyList empty.
     */
    private void showHistory(List<SearchHistoryModel> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6485, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6485, new Class[]{List.class}, Void.TYPE);
        } else {
            try {
                historyList.clear();
                if (list == null || list.size() < 1) {
                    setHistoryVisible(false);

                    return;
                }

                setHistoryVisible(true);

                for (SearchHistoryModel model : list) {
                    // Each saved entry becomes a type 1 row, which onSelectItem treats as a
                    // keyword to search again rather than a song to tick.
                    SearchClass sc = SearchConverter.searchHistoryModel2HistoryClass(model, 1);
                    historyList.add(sc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreateBodyLayout(LinearLayout bodyLayout) {
        if (PatchProxy.isSupport(new Object[]{bodyLayout}, this, changeQuickRedirect, false, 6486, new Class[]{LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bodyLayout}, this, changeQuickRedirect, false, 6486, new Class[]{LinearLayout.class}, Void.TYPE);
        } else {
            // Inflated with a null parent and added by hand, so the ListView lives inside the body
            // layout SearchBuild provides.
            View view = LayoutInflater.from(context).inflate(R.layout.list_view_just, null);
            bodyLayout.removeView(view);
            bodyLayout.addView(view);

            listView = (ListView) view.findViewById(R.id.list_view_just);

            adapter = new SearchAdapter(context);

            listView.setOnScrollListener(scrollListener);
            // The progress footer is added before setAdapter and removed right after. ListView
            // wraps its adapter for footers only when one is present at setAdapter time, so this
            // lets startSearch add and remove the footer freely later.
            footerView = LayoutInflater.from(context).inflate(R.layout.song_comment_item_progress, null);
            listView.addFooterView(footerView);
            listView.setAdapter(adapter);
            listView.removeFooterView(footerView);

            // Starts by showing the history rows; historyList was filled by loadHistory, which
            // createView runs after super.createView.
            adapter.setData(historyList);
            adapter.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onCreateCleanHistoryBtn(Button cleanHistoryBtn) {
        if (PatchProxy.isSupport(new Object[]{cleanHistoryBtn}, this, changeQuickRedirect, false, 6487, new Class[]{Button.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cleanHistoryBtn}, this, changeQuickRedirect, false, 6487, new Class[]{Button.class}, Void.TYPE);
        } else {
            // Kept so setHistoryVisible and clearHistory can hide or show the clear-history
            // button.
            this.cleanHistoryBtn = cleanHistoryBtn;

            super.onCreateCleanHistoryBtn(cleanHistoryBtn);
        }
    }

    @Override
    public void onCreateEditCleanImg(ImageView editCleanImg) {
        if (PatchProxy.isSupport(new Object[]{editCleanImg}, this, changeQuickRedirect, false, 6488, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editCleanImg}, this, changeQuickRedirect, false, 6488, new Class[]{ImageView.class}, Void.TYPE);
        } else {
            // Kept so setEditCleanVisible can show the clear-text icon only while the search box
            // has text.
            this.editCleanImg = editCleanImg;

            super.onCreateEditCleanImg(editCleanImg);

        }
    }

    @Override
    public void onCreateBottomLayout(LinearLayout bottomLayout) {
        if (PatchProxy.isSupport(new Object[]{bottomLayout}, this, changeQuickRedirect, false, 6489, new Class[]{LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bottomLayout}, this, changeQuickRedirect, false, 6489, new Class[]{LinearLayout.class}, Void.TYPE);
        } else {
            this.bottomLayout = bottomLayout;

            // Hidden until the first result page arrives with rows, when loadOnPageFinished shows
            // it with the ok button.
            bottomLayout.setVisibility(View.GONE);
            super.onCreateBottomLayout(bottomLayout);
        }
    }

    @Override
    public void onCreateCleanHistoryReLayout(RelativeLayout cleanHistoryLayout) {
        if (PatchProxy.isSupport(new Object[]{cleanHistoryLayout}, this, changeQuickRedirect, false, 6490, new Class[]{RelativeLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cleanHistoryLayout}, this, changeQuickRedirect, false, 6490, new Class[]{RelativeLayout.class}, Void.TYPE);
        } else {
            // Shown and hidden together with cleanHistoryBtn, mirrored by historyVisible.
            this.cleanHistoryLayout = cleanHistoryLayout;

            super.onCreateCleanHistoryReLayout(cleanHistoryLayout);
        }
    }

    @Override
    public void onCreateSearchBtn(TextView searchBtn) {
        if (PatchProxy.isSupport(new Object[]{searchBtn}, this, changeQuickRedirect, false, 6491, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{searchBtn}, this, changeQuickRedirect, false, 6491, new Class[]{TextView.class}, Void.TYPE);
        } else {
            super.onCreateSearchBtn(searchBtn);

            // Stored after super runs so the editor action can forward the keyboard's search key
            // to this same button.
            this.searchBtn = searchBtn;
        }
    }

    @Override
    public void onCreateSearchEditText(EditText searchEditText) {
        if (PatchProxy.isSupport(new Object[]{searchEditText}, this, changeQuickRedirect, false, 6492, new Class[]{EditText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{searchEditText}, this, changeQuickRedirect, false, 6492, new Class[]{EditText.class}, Void.TYPE);
        } else {
            this.searchEditText = searchEditText;

            searchEditText.setHint("歌曲名/歌手名");
            // The watcher turns every edit into a hot-word query, and an emptied box back into an
            // empty list.
            searchEditText.addTextChangedListener(textWatcher);

            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 6473, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 6473, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                    } else {
                        // Only the IME search action is handled; empty text shows a toast,
                        // otherwise performClick sends the click to searchBtn's listener so the
                        // keyboard key follows the same path as tapping the button. Returning
                        // false leaves any further editor handling to the framework.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            if (TextUtils.isEmpty(v.getText())) {
                                AppUtils.showToast(context, "请输入搜索关键字");
                            } else if (searchBtn != null) {
                                searchBtn.performClick();
                            }
                        }

                        return false;
                    }
                }
            });
        }
    }

    @Override
    public void onCreateOkBtn(Button okBtn) {
        if (PatchProxy.isSupport(new Object[]{okBtn}, this, changeQuickRedirect, false, 6493, new Class[]{Button.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{okBtn}, this, changeQuickRedirect, false, 6493, new Class[]{Button.class}, Void.TYPE);
        } else {
            // Kept so the selection code can enable it only while something is ticked.
            this.okBtn = okBtn;

            super.onCreateOkBtn(okBtn);
        }
    }

    /**
     * Drives the suggestion list from the search box; only afterTextChanged does work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 6476, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 6476, new Class[]{Editable.class}, Void.TYPE);
            } else {
                try {
                    // Any edit hides the history controls first, even when the text comes from a
                    // tapped history row.
                    if (historyVisible) {
                        setHistoryVisible(false);
                    }
                    // Set by onSelectItem just before it writes the tapped keyword into the box,
                    // so that synchronous setText does not also start a hot-word query;
                    // startSearch resets it.
                    if (keywordFromHistory) {
                        return;
                    }
                    // Emptying the box, for example through ID_EDIT_CLEAN, clears the rows and
                    // hides the clear icon. Any other text, such as "ab", sends a suggestion query
                    // for "ab" and shows the icon.
                    if (TextUtils.isEmpty(s)) {
                        if(adapter!=null && historyList!=null) {
                            historyList.clear();
                            adapter.setData(historyList);
                        }

                        setEditCleanVisible(false);
                    } else {
                        search(s.toString());
                        setEditCleanVisible(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Only changes visibility when it differs, and does nothing before onCreateEditCleanImg has
     * stored the view.
     */
    private void setEditCleanVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6494, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6494, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (editCleanImg != null) {
                if (visible) {
                    if (editCleanImg.getVisibility() != View.VISIBLE) {
                        editCleanImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (editCleanImg.getVisibility() != View.GONE) {
                        editCleanImg.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Callers rely on cleanHistoryBtn and cleanHistoryLayout being stored already;
     * afterTextChanged reads historyVisible to avoid hiding them again on every keystroke.
     */
    private void setHistoryVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6495, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6495, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if (visible) {
                // Showing and hiding both affect the layout and cleanHistoryBtn.
                // historyVisible mirrors the layout state.
                cleanHistoryBtn.setVisibility(View.VISIBLE);
                cleanHistoryLayout.setVisibility(View.VISIBLE);
                historyVisible = true;
            } else {
                cleanHistoryBtn.setVisibility(View.GONE);
                cleanHistoryLayout.setVisibility(View.GONE);
                historyVisible = false;
            }
        }
    }


    @Override
    public void onClickListener(View v, int id) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(id)}, this, changeQuickRedirect, false, 6496, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(id)}, this, changeQuickRedirect, false, 6496, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The base handler runs first, then this switch acts on the SearchBuild ids.
            super.onClickListener(v, id);

            switch (id) {
                case ID_SEARCH_BTN:
                    if(searchEditText!=null){
                        // A new search drops any earlier ticks, so okBtn is disabled until a
                        // result row is ticked again.
                        startSearch(searchEditText.getText().toString());
                        selectedList.clear();
                        okBtn.setEnabled(false);
                    }

                    break;
                case ID_CLEAN_HISTORY:
                    clearHistory();

                    break;
                case ID_OK_BTN:
                    addSelectedSongs();
                    break;
                case ID_EDIT_CLEAN:
                    // Clearing the text must come before loadHistory: setText("") fires
                    // afterTextChanged, which hides the history controls and empties the list, so
                    // running loadHistory first would have its rows wiped right away.
                    searchEditText.setText("");
                    setEditCleanVisible(false);
                    selectedList.clear();
                    okBtn.setEnabled(false);
                    if(listView!=null){
                        // Drops the paging footer, since the history list that follows has no
                        // further pages.
                        listView.removeFooterView(footerView);
                    }
                    // Refills historyList in place with saved history; notifyDataSetChanged then
                    // redraws whichever list the adapter holds.
                    loadHistory();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Deletes every saved entry, reloads the now empty history, which hides the controls, and
     * redraws. Without a history manager it only logs.
     */
    private void clearHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6497, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6497, new Class[0], Void.TYPE);
        } else {
            try {
                if (historyManager != null) {
                    historyManager.clearSearchHistoryAll();

                    loadHistory();

                    if (historyList.size() < 1) {
                        cleanHistoryBtn.setVisibility(View.GONE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e(TAG, "search clean click EROR, manager is NULL");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches up to 20 hot-word suggestions for the typed text and shows them as type 1-free rows:
     * each suggestion is a type 2 row with id -1. Empty text or no network shows a toast and sends
     * nothing.
     */
    private void search(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 6498, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 6498, new Class[]{String.class}, Void.TYPE);
        } else {
            try {
                // Any paging footer from an earlier result search is removed because suggestions
                // are not paged.
                listView.removeFooterView(footerView);

                if (TextUtils.isEmpty(key)) {
                    AppUtils.showToast(context, "输入的关键字不能为空");
                    return;
                }
                if (!NetworkUtil.isNetworkConnectivity(context)) {
                    AppUtils.showToast(context, "当前无网络");
                    return;
                }

                final CmdHotWordQuery query = new CmdHotWordQuery();
                query.request.keyword = key;
                query.request.maxRows = 20;

                NetworkManager.getInstance().connector(getActivity(), query, new QuietHandler(getActivity()) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object target) {
                                if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 6477, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 6477, new Class[]{Object.class}, Void.TYPE);
                                } else {
                                    try {
                                        // Runs when the query finishes; the response's strings
                                        // replace historyList, so "ab" with results "abc" and
                                        // "abd" gives two type 2 rows. A null result throws into
                                        // the catch and leaves the list cleared.
                                        List<String> result = query.response.result;
                                        historyList.clear();

                                        for (String s : result) {
                                            SearchClass sc = new SearchClass(-1, 2, s);
                                            historyList.add(sc);
                                        }
                                        if (adapter != null) {
                                            adapter.setData(historyList);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the keyword in history, clears the list, shows the progress footer and starts a
     * SearchResultPaginator from page 0. The listener added below turns each loaded page into type
     * 3 song rows.
     */
    private void startSearch(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 6499, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 6499, new Class[]{String.class}, Void.TYPE);
        } else {
            try {
                // Cleared on entry so an early return after a tapped history row does not leave
                // edits in the box skipping suggestions.
                keywordFromHistory = false;
                if (TextUtils.isEmpty(key)) {
                    AppUtils.showToast(context, "输入的关键字不能为空");
                    return;
                }
                if (!NetworkUtil.isNetworkConnectivity(context)) {
                    AppUtils.showToast(context, "当前无网络");
                    return;
                }

                // Saved as a type 1 entry before the request, so it shows in history on the next
                // loadHistory even if the search fails.
                historyManager.addSearchHistory(1, key);

                keywordFromHistory = false;
                ArrayList<Object> list = new ArrayList<>();
                historyList.clear();

                // The paginator is given an empty list, the keyword, 0 and an empty string; it
                // replaces any earlier one, which the scroll listener uses for the next pages.
                paginator = new SearchResultPaginator(context, list, key, 0, "");

                paginator.request(0);
                // Removing before adding keeps a single footer when a search starts while one is
                // already attached.
                listView.removeFooterView(footerView);
                listView.addFooterView(footerView);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }


                try {
                    // Kept in its own try so a keyboard failure does not skip registering the page
                    // listener below.
                    AppUtils.hideInputKeyboard(context, searchEditText);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // One list per search that collects every page: a first page of 20 songs and a
                // second of 20 leave 40 rows.
                final List<SearchClass> resultList = new ArrayList<>();

                paginator.addOnLoadPageListener(new Paginator.OnLoadPageListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPageStartRequest() {

                    }

                    @Override
                    public void loadOnPageFinished(Object extra, List<Object> resultArr, List<?> results) {
                        if (PatchProxy.isSupport(new Object[]{extra, resultArr, results}, this, changeQuickRedirect, false, 6478, new Class[]{Object.class, List.class, List.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{extra, resultArr, results}, this, changeQuickRedirect, false, 6478, new Class[]{Object.class, List.class, List.class}, Void.TYPE);
                        } else {
                            try {

                                // Only ResBase items become rows, as type 3 entries that
                                // onSelectItem treats as tickable songs.
                                for (Object obj : results) {
                                    if (obj instanceof ResBase) {
                                        SearchClass sc = SearchConverter.resBase2HistoryClass((ResBase) obj, 3);
                                        resultList.add(sc);
                                    }
                                }

                                if(resultList!=null && resultList.size()>0){
                                    bottomLayout.setVisibility(View.VISIBLE);
                                }


                                // The adapter and historyList are both pointed at the growing
                                // result list, so positions from the adapter callbacks index the
                                // same rows.
                                adapter.setData(resultList);
                                historyList = resultList;



                                // A search with a single page needs no loading footer; longer
                                // searches keep it until the scroll listener sees the last page.
                                if (paginator.totalPage == 1) {
                                    listView.removeFooterView(footerView);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void loadOnPageError(Object data, String httpUrl, String errMsg) {
                        if (PatchProxy.isSupport(new Object[]{data, httpUrl, errMsg}, this, changeQuickRedirect, false, 6479, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{data, httpUrl, errMsg}, this, changeQuickRedirect, false, 6479, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        } else {
                            try {
                                // On failure the footer is removed and the server message, or a
                                // fallback, is shown; rows already loaded stay.
                                listView.removeFooterView(footerView);

                                AppUtils.showToastWarn(context, (errMsg == null ? "出错了..." : errMsg));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Loads the next result page when scrolling stops with the footer position in view.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int lastVisiblePosition;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 6472, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 6472, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
            } else {
                // The footer sits at the index right after the adapter's last row; with 20 rows,
                // first visible 5 and 16 visible, lastVisiblePosition is 20, which equals
                // getCount() and requests the next page, or removes the footer once the last page
                // is in.
                if (scrollState == SCROLL_STATE_IDLE && lastVisiblePosition == adapter.getCount()) {
                    if (paginator != null) {
                        if (paginator.isLastPage()) {
                            listView.removeFooterView(footerView);
                        } else {
                            paginator.requestNextPage();
                        }
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Index of the bottom visible item, footer included, kept for onScrollStateChanged.
            lastVisiblePosition = (firstVisibleItem + visibleItemCount - 1);
        }
    };

    /**
     * True only while onSelectItem writes a tapped keyword into the search box.
     */
    boolean keywordFromHistory = false;

    private SearchAdapter.OnClickListener clickListener = new SearchAdapter.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDelItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6474, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6474, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                try {
                    if (historyManager != null && historyList != null && historyList.size() > 0 && (position >= 0 || position < (historyList.size() - 1))) {
                        SearchClass sc = historyList.get(position);

                        historyManager.deleteSearchHistory(sc.id);

                        historyList.remove(sc);
                        adapter.notifyDataSetChanged();

                        if (historyList.size() < 1) setHistoryVisible(false);
                    }

                    selectedList.clear();
                    okBtn.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSelectItem(int position, boolean selected) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6475, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6475, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            } else {
                try {
                    SearchClass sc = historyList.get(position);
                    if (sc.type != 3) {
                        if (!TextUtils.isEmpty(sc.key)) {
                            // Set before setText so afterTextChanged returns early instead of
                            // sending a suggestion query; startSearch resets it right after.
                            keywordFromHistory = true;
                            searchEditText.setText(sc.key);
                            // Puts the cursor after the keyword, so "abc" places it at 3.
                            searchEditText.setSelection(sc.key.length());

                            setEditCleanVisible(true);
                        }

                        startSearch(sc.key);
                    } else {

                        if (historyList.size() > position) {
                            SearchClass realSc = historyList.get(position);
                            // Selecting marks the row and adds it once. Deselecting unmarks the
                            // row and removes it from selectedList.
                            if (selected) {
                                realSc.isSelect = selected;
                                if (!selectedList.contains(realSc)) {
                                    selectedList.add(realSc);
                                }
                            } else {
                                realSc.isSelect = selected;
                                if (selectedList.contains(realSc)) {
                                    selectedList.remove(realSc);
                                }
                            }
                        } else {

                            Log.e(TAG, "selectItem ERROR, historyList.size():" + historyList.size() + ", location:" + position);
                        }
                    }

                    // okBtn is disabled on an empty selection and enabled otherwise.
                    if (selectedList.size() < 1) {
                        okBtn.setEnabled(false);
                    } else {
                        okBtn.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Collects ticked rows by their isSelect flags in historyList, not from selectedList, converts
     * each with type 4 and hands them to addSongsToPlaylist. With no rows or no ticks it only
     * shows a warning.
     */
    private void addSelectedSongs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6500, new Class[0], Void.TYPE);
        } else {
            try {
                if (historyList.size() < 1) {
                    AppUtils.showToast(context, "没有内容");
                    return;
                }

                List<ResBase> selectList = new ArrayList<>();

                for (SearchClass sc : historyList) {
                    if (sc.isSelect) {
                        selectList.add(SearchConverter.historyClass2ResBase(sc, 4));
                    }
                }

                if (selectList.size() < 1) {
                    AppUtils.showToastWarn(context, "请选择要添加的歌曲");
                } else {
                    addSongsToPlaylist(selectList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the list, the network and a "playlist_id" argument of at least 1 before sending one
     * batch add. A missing id reads as 0 from getLong and is rejected with a toast and a log line.
     */
    private void addSongsToPlaylist(List<ResBase> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6501, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6501, new Class[]{List.class}, Void.TYPE);
        } else {
            try {
                if (list == null || list.size() < 1) {
                    AppUtils.showToastWarn(context, "请选择要添加的歌曲");
                    return;
                }

                if (!NetworkUtil.isNetworkConnectivity(context)) {
                    AppUtils.showToast(context, "当前无网络");
                    return;
                }

                Bundle args = getArguments();

                if (args == null) {
                    AppUtils.showToast(context, "出错了");
                    Log.e(TAG, "add playlist ERROR. bundle is NULL");
                    return;
                }

                long playlistId = args.getLong("playlist_id");

                if (playlistId < 1) {
                    AppUtils.showToast(context, "出错了");
                    Log.e(TAG, "add playlist ERROR. not playlistId, playlistId:" + playlistId);
                    return;
                }

                // The handler is built on the calling thread's looper, so its callbacks run on
                // that thread, the one handling the ok click.
                PlayListManager.getInstacne(context).batchAddPlayList(playlistId, list, new PlayListManager.PlayListHandler(Looper.myLooper()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccessed(Object data, String message) {
                        if (PatchProxy.isSupport(new Object[]{data, message}, this, changeQuickRedirect, false, 6480, new Class[]{Object.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{data, message}, this, changeQuickRedirect, false, 6480, new Class[]{Object.class, String.class}, Void.TYPE);
                        } else {
                            try {
                                // On success the server message is shown, the target fragment is
                                // updated, the event lets other screens refresh, and this fragment
                                // removes itself through its BaseActivity; getTargetFragment must
                                // be a PlaylistSearchFragment or the cast throws into the catch.
                                AppUtils.showToast(context, message);

                                ((PlaylistSearchFragment) getTargetFragment()).updateBack();
                                EventBus.getDefault().post(new SubmitSongFormEvent());

                                if (PlaylistSearchResultFragment.this != null) {
                                    ((BaseActivity) context).removeFragment(PlaylistSearchResultFragment.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Object data, String message) {
                        if (PatchProxy.isSupport(new Object[]{data, message}, this, changeQuickRedirect, false, 6481, new Class[]{Object.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{data, message}, this, changeQuickRedirect, false, 6481, new Class[]{Object.class, String.class}, Void.TYPE);
                        } else {
                            try {
                                // On failure only the message is shown; the ticked rows and the
                                // fragment stay so the user can try again.
                                AppUtils.showToast(context, message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCanceled(Object data, String message) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
