/*
 * Builds the search landing screen, which shows a grid of hot search words and a list of past
 * searches, and opens a result screen when the user picks a word, taps the input or search icon,
 * or picks a history entry. createView inflates the layout, applies skin colours and drawables,
 * then builds the SearchHistory helper and a SearchKeyPaginator that fills the shared hotWords
 * list, which HotWordsAdapter copies after each page loads. Every path into a search goes through
 * toSearchResult, which stacks a SearchResultFragment in this fragment's container and asks for a
 * history reload when that screen goes back.
 */
package com.telmerex.imusic.controller.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.search.SearchResultFragment;
import com.telmerex.imusic.controller.search.history.SearchHistoryManager;
import com.telmerex.imusic.controller.search.history.SearchHistoryModel;
import com.telmerex.imusic.controller.search.model.HistoryListItem;
import com.telmerex.imusic.controller.search.paginator.SearchKeyPaginator;
import com.telmerex.imusic.controller.search.resultadapters.HistoryListAdapter;
import com.telmerex.imusic.controller.search.voice.VoiceSearch;
import com.telmerex.imusic.skinmanager.config.SkinConfig;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.view.Paginator;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.CmdGetSearchKeysNew;
import com.telmerex.net.imusic.element.SearchKey;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method here first asks PatchProxy.isSupport whether a redirect is registered for it; if one
 * is, accessDispatch runs instead and the local body is skipped.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of hot words requested per page: 6 normally, raised to 8 in createView on screens
     * denser than 240 dpi.
     */
    private int pageSize = 6;
    private View rootView;
    /**
     * Shared with keyPaginator, which receives this same list at construction; the page listener
     * copies its contents into the grid adapter, and the refresh click empties it before the next
     * request.
     */
    private List<Object> hotWords;
    private Animation refreshAnimation;
    private GridView hotWordsGrid;
    private View historyView;
    private View refreshButton;
    /**
     * Pages through hot search words; after a page loads, isLastPage decides whether the refresh
     * button restarts at page 0 or asks for the next page.
     */
    private SearchKeyPaginator keyPaginator;
    private View backButton;
    private SearchHistory searchHistory;
    /**
     * Root path sent with both the hot-word requests and every search result; unlike parentPath,
     * it is never reassigned.
     */
    private String defaultParentPath = "400";
    /**
     * Overwritten with the parentPath from each hot-word response, but the search request built in
     * toSearchResult uses defaultParentPath instead.
     */
    private String parentPath = "400";
    private TextView changeText;

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rest of this method runs only when no redirect is registered.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3914, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3914, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        rootView = inflater.inflate(R.layout.search_main_layout, container, false);
        // Created fresh here so the paginator built further down fills a new, empty list each time
        // the view is created.
        hotWords = new ArrayList();
        DisplayMetrics dm=new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 320 dpi screen gets 8 words per page; at exactly 240 dpi the test fails and
        // the page stays at 6.
        if(dm.densityDpi>240){
            pageSize = 8;
        }
        hotWordsGrid = (GridView) rootView.findViewById(R.id.search_hot_words_grid);
        changeText=(TextView)rootView.findViewById(R.id.tv_change);
        changeText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        refreshButton = rootView.findViewById(R.id.search_hot_words_refresh);
        historyView = rootView.findViewById(R.id.search_history);
        backButton = rootView.findViewById(R.id.search_back);

        // Skin and header setup is wrapped so that a missing resource or view type mismatch only
        // prints a trace and leaves the layout defaults, rather than aborting view creation.
        try {
            LinearLayout rl = (LinearLayout) rootView.findViewById(R.id.search_main_top_layout);
            // On KitKat and later the header gets top padding equal to the status bar height, so
            // its content sits below the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                int height = AppUtils.getStatusBarHeight(getActivity());
                rl.setPadding(0, height, 0, 0);
            }

            // A downloaded skin supplies a background drawable for the header, a large one on
            // KitKat and later and a small one before; without one, a flat skin colour is used.
            if (SkinConfig.isDownloadSkin(getActivity())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    rl.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.main_titlebar_bg));
                else
                    rl.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.main_titlebar_bg_small));
            } else {
                rl.setBackgroundColor(SkinManager.getInstance().getColor(com.fenberen.common.R.color.iting_v2_title_bar_color));
            }

            ImageView ivSearchBack = (ImageView) rootView.findViewById(R.id.search_back);
            ImageView ivSearchDo = (ImageView) rootView.findViewById(R.id.search_do);
            ivSearchBack.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.title_back_icon));
            ivSearchBack.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
            ivSearchDo.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.title_search));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built only after rootView is inflated, because its constructor looks up views in
        // rootView; refresh then fades the history block in and reloads the list a second time.
        searchHistory = new SearchHistory();
        searchHistory.refresh();
        refreshButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        initRefreshAnimation();
        // The paginator gets defaultParentPath, and the listener below must be added before
        // request(0) so the first page reaches the grid.
        keyPaginator = new SearchKeyPaginator(getActivity(), hotWords, pageSize,defaultParentPath);

        final HotWordsAdapter hotWordsAdapter = new HotWordsAdapter(getActivity());
        keyPaginator.addOnLoadPageListener(new Paginator.OnLoadPageListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loadOnPageFinished(Object key, List<Object> newItems, List<?> nextPageKeys) {
                if (PatchProxy.isSupport(new Object[]{key, newItems, nextPageKeys}, this, changeQuickRedirect, false, 3902, new Class[]{Object.class, List.class, List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{key, newItems, nextPageKeys}, this, changeQuickRedirect, false, 3902, new Class[]{Object.class, List.class, List.class}, Void.TYPE);
                    return;
                }
                CmdGetSearchKeysNew resultDate = (CmdGetSearchKeysNew) key;
                parentPath = resultDate.response.parentPath;
                hotWordsAdapter.clear();
                for (Object item : hotWords) {
                    hotWordsAdapter.add(item);
                }
            }

            @Override
            public void loadOnPageError(Object key, String eMsg, String eCode) {
                if (PatchProxy.isSupport(new Object[]{key, eMsg, eCode}, this, changeQuickRedirect, false, 3903, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{key, eMsg, eCode}, this, changeQuickRedirect, false, 3903, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // The toast text says that loading the hot searches failed; the grid keeps
                // whatever it last showed.
                AppUtils.showToast(getActivity(), "获取热门搜索失败");
            }

            @Override
            public void onPageStartRequest() {

            }
        });
        hotWordsGrid.setAdapter(hotWordsAdapter);
        hotWordsGrid.setOnItemClickListener(hotWordsAdapter);
        keyPaginator.request(0);
        bindClickListeners();
        return rootView;
    }

    /**
     * Shows SearchKey items in the hot-word grid and doubles as the grid's item click listener,
     * turning a tap into a search for that word.
     */
    private class HotWordsAdapter extends ArrayAdapter<Object> implements GridView.OnItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public HotWordsAdapter(Context context) {
            // Resource id 0 is passed because getView inflates its own item layout and never uses
            // the ArrayAdapter default.
            super(context, 0);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3905, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3905, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            View view;
            // Reuses a recycled cell when the grid offers one and inflates the item layout only
            // for new cells.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.search_main_hot_item, null);
            } else {
                view = convertView;
            }
            // Items must be SearchKey, and the root of search_main_hot_item must be a TextView, or
            // the casts here throw.
            SearchKey model = (SearchKey) getItem(position);
            ((TextView) view).setText(model.name);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3906, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3906, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            SearchKey searchKey = (SearchKey) getItem(position);
            toSearchResult(searchKey.name);
            try {
                MobclickAgent.onEvent(getActivity(), "activity_search_keyword");
                // Event label is position and name joined by an underscore, for example "3_rock"
                // for the fourth cell holding rock.
                CountlyAgent.onEvent(getActivity(), "activity_search_keyword", position + "_" + searchKey.name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the spinner animation once and keeps it in refreshAnimation; repeated calls do
     * nothing while it exists.
     */
    private void initRefreshAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3915, new Class[0], Void.TYPE);
            return;
        }
        if (refreshAnimation == null) {
            // Rotates from 0 to 359 degrees about the view's centre, so the last frame does not
            // repeat the first when the loop restarts.
            refreshAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // One full turn every 400 ms, repeated without end at constant speed, and the final
            // frame stays applied after the animation stops.
            refreshAnimation.setDuration(400);
            refreshAnimation.setRepeatCount(Animation.INFINITE);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setFillAfter(true);
        }
    }

    /**
     * Routes taps on the input box, search icon and voice icon to this fragment's onClick; the
     * refresh and back buttons are wired in createView.
     */
    private void bindClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3916, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3916, new Class[0], Void.TYPE);
            return;
        }
        bindClick(R.id.search_input_txt);
        bindClick(R.id.search_do);
        bindClick(R.id.search_voice);
    }

    private void bindClick(int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 3917, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 3917, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Throws if rootView is null or lacks the id, so it may run only after createView has
            // inflated the layout.
            rootView.findViewById(res).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3918, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3918, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int res = v.getId();
        if (res == R.id.search_input_txt) {
            // Input box and search icon both open the result screen with a null keyword, so no
            // search term is preset; they differ only in the analytics event.
            toSearchResult(null);
            try {
                CountlyAgent.onEvent(getActivity(), "activity_search_edit");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (res == R.id.search_do) {
            toSearchResult(null);
            try {
                CountlyAgent.onEvent(getActivity(), "activity_find_search");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (res == R.id.search_hot_words_refresh) {
            // Emptying the shared list before the request means the adapter, rebuilt from hotWords
            // on success, shows only the new page.
            if (hotWords != null)
                hotWords.clear();
            if (keyPaginator != null) {
                //更换热门搜索
                MobclickAgent.onEvent(getActivity(), "activity_search_keyword_change");
                CountlyAgent.onEvent(getActivity(), "activity_search_keyword_change");
                // Cycles through pages: with three pages, taps load pages 1 and 2, then isLastPage
                // is true and the next tap restarts at 0.
                if (keyPaginator.isLastPage())
                    keyPaginator.request(0);
                else
                    keyPaginator.requestNextPage();
            }
        } else if (res == R.id.search_voice) {
            // Voice input is left to VoiceSearch, keyed to this fragment.
            VoiceSearch.getInstance(this).showVoiceRecord();
        } else if (res == R.id.search_back) {
            backClick();
        }
    }

    /**
     * Opens a SearchResultFragment for the keyword, where null means no preset term, and is the
     * single entry point used by the grid, the buttons and the history list.
     */
    public void toSearchResult(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 3919, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 3919, new Class[]{String.class}, Void.TYPE);
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        // When the result screen goes back, history is reloaded so searches made there show up in
        // the list underneath.
        fragment.setSearchResultFragmentInterface(new SearchResultFragment.SearchResultFragmentInterface() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void backClickRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3904, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3904, new Class[0], Void.TYPE);
                    return;
                }
                searchHistory.refresh();
            }
        });
        Bundle bundle = new Bundle();
        // Argument keys must match those read by SearchResultFragment; the parent path sent is
        // always defaultParentPath.
        bundle.putString("search_key_extral", keyword);
        bundle.putString("parentPath", defaultParentPath);
        fragment.setArguments(bundle);
        try {
            // Result fragment is added on top of this one in the same container, so this screen
            // stays underneath; commitAllowingStateLoss avoids the exception a plain commit throws
            // after state has been saved, and other failures only print a trace.
            getFragmentManager().beginTransaction().add(getId(), fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Owns the search history block: it reads stored searches through SearchHistoryManager, shows
     * them in historyListView, clears them on request and turns a tapped entry into a search.
     */
    private class SearchHistory implements View.OnClickListener, HistoryListAdapter.HistoryListAdapterInterface {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * No more than this many stored searches are read and listed.
         */
        private final int historyLimit = 10;
        private LinearLayout historyLayout;
        private ListView historyListView;
        public HistoryListAdapter historyListAdapter;
        private SearchHistoryManager historyManager;
        private View clearLayout;
        private boolean pendingRefresh;

        /**
         * Runs from createView once rootView exists; binding the clear button here makes
         * SearchHistory, not the fragment, its click listener.
         */
        private SearchHistory() {
            historyManager = SearchHistoryManager.getInstance(getActivity());
            historyLayout = (LinearLayout) rootView.findViewById(R.id.search_history);
            historyListView = (ListView) rootView.findViewById(R.id.search_history_list);
            historyListAdapter = new HistoryListAdapter(getActivity());
            historyListAdapter.setHistoryListAdapterInterface(this);
            clearLayout = (RelativeLayout) rootView.findViewById(R.id.search_history_rl);
            ((TextView) rootView.findViewById(R.id.search_clean_history_tv)).setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            bindClick(R.id.search_clean_history_tv);
            historyListView.setAdapter(historyListAdapter);
            loadHistory();
        }

        /**
         * Shows the history block with a fade if it is hidden, then reloads the list from storage.
         */
        private void refresh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3907, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3907, new Class[0], Void.TYPE);
                return;
            }
            fadeInView(historyLayout);
            loadHistory();
            pendingRefresh = false;
        }

        private void fadeInView(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3908, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3908, new Class[]{View.class}, Void.TYPE);
                return;
            }
            try {
                // An already visible view is left alone so its fade is not restarted on each
                // refresh.
                if (view == null || view.getVisibility() == View.VISIBLE) {
                    return;
                }

                // A failure to load the fade still leaves the view made visible, only without
                // animation.
                Animation animation = null;
                try {
                    animation = AnimationUtils.loadAnimation(getActivity(),
                            android.R.anim.fade_in);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.setVisibility(View.VISIBLE);
                if (animation != null)
                    view.startAnimation(animation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void bindClick(int res) {
            if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 3909, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 3909, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                // Same as the fragment's bindClick, but the listener is this SearchHistory, so the
                // click arrives in SearchHistory.onClick.
                rootView.findViewById(res).setOnClickListener(this);
            }
        }

        private void loadHistory() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3910, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3910, new Class[0], Void.TYPE);
                return;
            }
            // Clear row is shown only when at least one stored search exists; null and empty
            // results both hide it.
            List<SearchHistoryModel> historyModels = historyManager.getSearchHistories(historyLimit);
            if (historyModels == null || historyModels.size() == 0) {
                clearLayout.setVisibility(View.GONE);
            } else {
                clearLayout.setVisibility(View.VISIBLE);
            }
            // Adapter is cleared before the null check, so a null result leaves an empty list
            // instead of stale entries.
            historyListAdapter.clear();
            if (historyModels == null) {
                return;
            }
            for (SearchHistoryModel item : historyModels) {
                HistoryListItem li = new HistoryListItem();
                // Each stored search becomes a type 0 list item carrying its stored id and key
                // text.
                li.type = 0;
                li.id = item.getId();
                li.key = item.getSearchKey();
                historyListAdapter.add(li);
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3911, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3911, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Clears storage, the visible list and the clear row together, so the screen matches
            // storage without a reload.
            if (v.getId() == R.id.search_clean_history_tv) {
                historyManager.clearSearchHistoryAll();
                historyListAdapter.clear();
                clearLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void cleanHistoryListener(boolean empty) {
            if (PatchProxy.isSupport(new Object[]{new Byte(empty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3912, new Class[]{boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(empty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3912, new Class[]{boolean.class}, Void.TYPE);
                return;
            }
            if (empty) {
                clearLayout.setVisibility(View.VISIBLE);
            } else {
                clearLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void searchClickListener(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3913, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3913, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            try {
                toSearchResult(((HistoryListItem) historyListAdapter.getItem(position)).key);
                // Label joins position and key, for example "0_jazz" for the top entry jazz.
                CountlyAgent.onEvent(getActivity(), "activity_search_history", position + "_" + ((HistoryListItem) historyListAdapter.getItem(position)).key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
