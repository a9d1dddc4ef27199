/*
 * Runs the audiobook search page. Before a search, one list shows the saved history followed by
 * hot keywords. A search from the button, the keyboard's search key or a tapped word hides that
 * list and shows the result pager. Each search first writes the keyword to history as type 0 and
 * reloads it, then hands the keyword to the single result tab. History is read synchronously from
 * YQSearchHistoryManager, while hot words arrive through YQSearchKeyPaginator's callback; both
 * paths end in showWords, which merges them.
 */
package com.telmerex.imusic.o2ting.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.o2ting.search.paginator.YQSearchKeyPaginator;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.Paginator;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 氧气听书搜索页：搜索框，搜索前列出搜索历史和热门搜索词，搜索后显示书名结果(YQSearchResultListFragment)。
 * 每次搜索记入搜索历史(type 0)
 */
public class YQSearchResultFragment extends BaseFragment {
    /**
     * Upper bounds passed to the history query and used as the hot-word page size.
     */
    private static final int HISTORY_COUNT = 10;
    private static final int HOT_WORD_COUNT = 10;

    private Context context;
    private EditText searchInput;
    private ListView wordsList;
    private ViewPager resultPager;
    private YQSearchResultListFragmentPagerAdapter pagerAdapter;
    private ArrayAdapter<String> wordsAdapter;
    private List<String> historyWords = new ArrayList<String>();
    private List<String> hotWords = new ArrayList<String>();
    private YQSearchKeyPaginator keyPaginator;

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the history manager, toasts and adapters that are called later from listeners.
        context = getActivity();
        View rootView = inflater.inflate(R.layout.yq_search_result_fragment, container, false);
        searchInput = (EditText) rootView.findViewById(R.id.yq_search_input);
        wordsList = (ListView) rootView.findViewById(R.id.yq_search_words_list);
        resultPager = (ViewPager) rootView.findViewById(R.id.yq_search_result_pager);
        rootView.findViewById(R.id.yq_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideInputKeyboard(getActivity());
                backClick();
            }
        });
        rootView.findViewById(R.id.yq_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchInput.getText().toString().trim());
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchInput.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // Only one tab title is passed, and search() relies on item 0 being a
        // YQSearchResultListFragment.
        pagerAdapter = new YQSearchResultListFragmentPagerAdapter(getChildFragmentManager(),
                new int[]{R.string.yq_search_result_tabs_song}, context);
        resultPager.setAdapter(pagerAdapter);

        // Starts empty; showWords refills it whenever history or hot words change.
        wordsAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        wordsList.setAdapter(wordsAdapter);
        wordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String word = wordsAdapter.getItem(position);
                // The tapped word goes into the input box so the box shows what was searched, and
                // is then searched as it stands.
                searchInput.setText(word);
                search(word);
            }
        });
        loadHistory();
        loadHotWords();
        return rootView;
    }

    private void loadHistory() {
        historyWords.clear();
        // A null result leaves the history empty, and entries with empty keys are dropped; either
        // way the list is redrawn.
        List<YQSearchHistoryModel> histories = YQSearchHistoryManager.getInstance(context).getSearchHistories(HISTORY_COUNT);
        if (histories != null) {
            for (YQSearchHistoryModel model : histories) {
                if (!TextUtils.isEmpty(model.searchKey)) {
                    historyWords.add(model.searchKey);
                }
            }
        }
        showWords();
    }

    private void loadHotWords() {
        keyPaginator = new YQSearchKeyPaginator(context, new ArrayList<Object>(), HOT_WORD_COUNT, "");
        keyPaginator.addOnLoadPageListener(new Paginator.OnLoadPageListener() {
            @Override
            public void onPageStartRequest() {
            }

            @Override
            public void loadOnPageError(Object request, String errorCode, String errorMsg) {
            }

            @Override
            public void loadOnPageFinished(Object request, List<Object> records, List<?> onePageList) {
                // The hot words are replaced by the latest page, not appended to. Null items are
                // skipped, and each remaining item becomes its toString text.
                hotWords.clear();
                if (onePageList != null) {
                    for (Object word : onePageList) {
                        if (word != null) {
                            hotWords.add(word.toString());
                        }
                    }
                }
                showWords();
            }
        });
        // Starts the asynchronous load; its result arrives in loadOnPageFinished above.
        keyPaginator.request(0);
    }

    /** 先列搜索历史，再列不在历史中的热门词 */
    private void showWords() {
        // Guards any call made before createView has built the adapter.
        if (wordsAdapter == null) {
            return;
        }
        wordsAdapter.clear();
        wordsAdapter.addAll(historyWords);
        for (String word : hotWords) {
            // Hot words already in the history are skipped, so nothing is listed twice; history
            // [a, b] and hot words [b, c] show a, b, c.
            if (!historyWords.contains(word)) {
                wordsAdapter.add(word);
            }
        }
    }

    private void search(String key) {
        // Empty input, including blank input that callers have already trimmed, shows a toast and
        // leaves the page unchanged.
        if (TextUtils.isEmpty(key)) {
            AppUtils.showToast(context, "请输入搜索内容");
            return;
        }
        AppUtils.hideInputKeyboard(getActivity());
        // The keyword is saved before reloading, so the word list already includes it.
        YQSearchHistoryManager.getInstance(context).addSearchHistory(0, key);
        loadHistory();
        // Switches from the word list to the results; this fragment has no step that shows the
        // word list again.
        wordsList.setVisibility(View.GONE);
        resultPager.setVisibility(View.VISIBLE);
        ((YQSearchResultListFragment) pagerAdapter.getItem(0)).searchDatas(key, "", context);
    }
}
