/*
 * Runs the search screen: an input box, a hot-word grid, a history and suggestion list, and a
 * ViewPager of result tabs. Typing fetches suggestions over the network, while tapping a hot word,
 * history row or suggestion, or pressing search, goes through search(). search() checks the key
 * and the connection, hides the history, shows the tabs and hands the key to dispatchSearch, which
 * fills the current tab and records history. Shared state decides which path runs: the static
 * REQUEST_TYPE, searchKeyword, ignoreTextChange and a delayed runnable that focuses the input. The
 * window's soft-input mode is saved in onCreate and restored in onDestroy.
 */
package com.telmerex.imusic.controller.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.more.feedback.FeedBackWriteActivityNew;
import com.telmerex.imusic.controller.search.history.SearchHistoryManager;
import com.telmerex.imusic.controller.search.history.SearchHistoryModel;
import com.telmerex.imusic.controller.search.identification.IdentifySongMainFragment;
import com.telmerex.imusic.controller.search.model.HistoryListItem;
import com.telmerex.imusic.controller.search.paginator.SearchKeyPaginator;
import com.telmerex.imusic.controller.search.resultadapters.HistoryListAdapter;
import com.telmerex.imusic.controller.zeroflowpackage.ZeroFlowPackageUtil;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.skinmanager.config.SkinConfig;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.util.ITingStyleUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.Paginator;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.ximalaya.XimalayaSearchAlbumFragment;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetSearchKeysNew;
import com.telmerex.net.imusic.CmdHotWordQuery;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.SearchKey;
import com.fenberen.common.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Static, so every instance shares one mode. It starts as keyword mode. The search button, the
	 * IME search action and history clicks switch it back to keyword mode, and so does onDestroy,
	 * so the next instance starts clean.
	 */
	public static String REQUEST_TYPE = SearchResultFragment.SEARCH_KEY_EXTRAL;
	public static final String SEARCH_KEY_EXTRAL = "search_key_extral";
	public static final String RECORD_RESULT_EXTRAL = "record_result_extral";
	private EditText searchInput;
	private View rootView;
	private ScrollView scrollView;
	public SearchResultFragmentInterface searchResultFragmentInterface;
	private int fragmentId;
	private InputMethodManager inputMethodManager;
	private LinearLayout tipLayout;
	private ImageView cleanKeyButton;
	private Context context;
	private SearchKeyPaginator keyPaginator;
	private GridView hotWordsGrid;
	private LinearLayout hotWordsLayout;
	private View refreshButton;
	private TextView changeText;
	/**
	 * Raised to 8 in createView on screens with densityDpi above 240. For example, 320 dpi gives 8
	 * while 240 dpi keeps 6.
	 */
	private int pageSize = 6; // 每页显示数量
	private String searchCode = "400"; // 搜索编码
	private List<Object> hotWords;
	private SearchHistory searchHistory;
	private SearchResultLayout resultLayout;
	private Handler handler = new Handler();
	private String searchKeyword;
	/**
	 * Posted with a 500 ms delay to focus the input. It does nothing while
	 * ZeroFlowPackageUtil.isDialogShowing is set, so a dialog keeps focus. The focus change then
	 * shows the keyboard and history through the focus listener.
	 */
	private Runnable showInputRunnable = new Runnable() {

		@Override
		public void run() {
			if (searchInput != null && !ZeroFlowPackageUtil.isDialogShowing) {
				searchInput.requestFocus();
				resultLayout.hideTabs();
				tipLayout.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * When true, the next afterTextChanged skips the suggestion lookup and the history/hot-word
	 * switching, then clears the flag. Only one programmatic setText is covered per set.
	 */
	private boolean ignoreTextChange = false;
	
	private List<ResBase> recordResults;
	private String recordTag;
	private int recordPage;
	
	/**
	 * Keyword that was searched from recorded results. dispatchSearch compares the current key
	 * with it to choose between reusing recorded data and a fresh search.
	 */
	private String recordSearchKey = null;

	public void setSearchResultFragmentInterface(SearchResultFragmentInterface searchResultFragmentInterface) {
		this.searchResultFragmentInterface = searchResultFragmentInterface;
	}

	/**
	 * Falls back to ADJUST_PAN if the window attributes can't be read. onDestroy writes this value
	 * back.
	 */
	private int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN ;
	/**
	 * Saves the activity's soft-input mode, then switches to ADJUST_NOTHING so the keyboard
	 * neither pans nor resizes the search layout while this fragment lives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if(getActivity() != null && getActivity().getWindow() != null) {
				if(getActivity().getWindow().getAttributes() != null) {
					softInputMode = getActivity().getWindow().getAttributes().softInputMode;
				}
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
		// Inflated first because every view lookup below, including the SearchHistory and
		// SearchResultLayout constructors, reads from rootView.
		rootView = layoutInflater.inflate(R.layout.search_result, container, false);
		try {
			DisplayMetrics dm = new DisplayMetrics();    
			getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
			if(dm.densityDpi > 240){
				pageSize = 8;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		fragmentId = getId();
		context = getActivity();
		try {
			// Each helper is built once per fragment instance. Their constructors bind views and
			// load history, so they must run after inflation.
			if (searchHistory == null) {
				searchHistory = new SearchHistory();
			}
			if (resultLayout == null) {
				resultLayout = new SearchResultLayout();
			}
			// 设置触摸滑动时隐藏软键盘
			scrollView = (ScrollView) rootView.findViewById(R.id.search_scrollview);
			scrollView.setOnTouchListener(this.touchListener);
			
			searchInput = (EditText) rootView.findViewById(R.id.search_input_txt);
			//针对夜间模式和冬日恋歌主题的定制字体颜色
			if (SkinManager.getInstance().isNightNodeSkin() || SkinConfig.getCustomSkinPath(getActivity()).contains("冬日恋歌")) {
				searchInput.setTextColor(getResources().getColor(R.color.white));
			}
			cleanKeyButton = (ImageView) findAndBindClick(R.id.search_clean_search_key, this);
			tipLayout = (LinearLayout) rootView.findViewById(R.id.search_result_tip_layout);
			TextView textView = (TextView) rootView.findViewById(R.id.search_result_tip_tv);
			textView.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			tipLayout.setOnClickListener(this);
			inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// 搜索/返回 按钮
			findAndBindClick(R.id.search_do, this);
			findAndBindClick(R.id.search_back, this);
			findAndBindClick(R.id.to_search, this);
			findAndBindClick(R.id.ll_identify, this);

			/**
			 * 使用主题 标题栏
			 * 标题栏背景色
			 * 返回和搜索按钮图标
			 */

			try {

				LinearLayout searchHeadLayout = (LinearLayout)rootView.findViewById(R.id.search_head_layout);
				ITingStyleUtil.setTitleBarStyle(getActivity(),searchHeadLayout);
				ImageView search_back = (ImageView)rootView.findViewById(R.id.search_back);
				ImageView search_do = (ImageView)rootView.findViewById(R.id.search_do);

				search_back.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.title_back_icon));
				search_back.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
				search_do.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.title_search));
			}catch (Exception e){
				e.printStackTrace();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		// Gaining focus forces the keyboard open and returns to the history and hot-word state.
		// Losing focus, which search(), onPause and the scroll handler all trigger through
		// clearFocus, hides the keyboard.
		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					resultLayout.hideTabs();
					tipLayout.setVisibility(View.GONE);
					hotWordsLayout.setVisibility(View.VISIBLE);
					searchHistory.showHistory();
				} else {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		searchInput.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Reset before the watcher is attached so an earlier justShowKeywork call can't suppress
		// the first real edit.
		ignoreTextChange = false;
		searchInput.addTextChangedListener(new TextWatcher() {
			// A single command object serves every keystroke. Its request fields are overwritten
			// on each call, which requestSearchTips relies on to drop outdated replies.
			final CmdHotWordQuery hotWordQuery = new CmdHotWordQuery();

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty box returns to history and hot words and hides the clear button.
				// Non-empty text asks for suggestions unless it equals searchKeyword, the key just
				// chosen from a list, which avoids a lookup for text that is about to be searched.
				if(!ignoreTextChange){
					String key = s.toString();
					if (key != null && key.length() == 0) {
						resultLayout.hideTabs();
						searchHistory.showHistory();
						hotWordsLayout.setVisibility(View.VISIBLE);
						cleanKeyButton.setVisibility(View.INVISIBLE);
					} else {
						if (!s.toString().equals(searchKeyword)) {
							requestSearchTips(hotWordQuery, s.toString(), new onSearchKeyTipsLoadListener() {
		
								@Override
								public void onSearchKeyTipsLoaded(List<String> tips) {
									// Hot words are hidden on every reply, even an empty one. An
									// empty reply keeps whatever the history list shows now.
									hotWordsLayout.setVisibility(View.GONE);
									if (tips == null || tips.size() == 0) {
										return;
									}
									searchHistory.showSuggestions(tips);
								}
							});
						}
						cleanKeyButton.setVisibility(View.VISIBLE);
					}
					if(getTitleBar() != null) {
						getTitleBar().setTitle("搜索");
					}
				}else{
					// Programmatic text path: the flag is consumed here so only this one change is
					// skipped. The clear button still appears when text is present.
					ignoreTextChange = false;
					if(cleanKeyButton!=null && s!=null && !TextUtils.isEmpty(s.toString())){
						cleanKeyButton.setVisibility(View.VISIBLE);
					}
				}
				
			}
		});
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed (true). Other actions return false
				// and keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						SearchResultFragment.REQUEST_TYPE = SearchResultFragment.SEARCH_KEY_EXTRAL;
						String key = searchInput.getText().toString();
						search(key);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					return true;
				}
				return false;
			}
		});
		// Record-result mode compares references, which works because REQUEST_TYPE is only ever
		// assigned these constants.
		if(REQUEST_TYPE == RECORD_RESULT_EXTRAL){
			if (recordResults!=null && recordResults.size()>0) {
				// The first record's resName becomes the keyword. It is shown without triggering
				// suggestions and searched right away.
				searchKeyword = recordResults.get(0).resName;
				justShowKeywork(searchKeyword);
				searchInput.clearFocus();
				search(searchKeyword);
				recordSearchKey = searchKeyword;
			}else{
				// With no records, the screen falls back to focusing the empty input after 500 ms.
				if (handler != null && showInputRunnable != null) {
					handler.postDelayed(showInputRunnable, 500);
				}
			}
		}else{
			// A keyword handed over by the search page (typed, a hot word or voice) is searched at once.
			String key = getArguments() == null ? null : getArguments().getString(SEARCH_KEY_EXTRAL);
			// Without a keyword in the arguments, the input is focused after the delay so the user
			// can type.
			if (!TextUtils.isEmpty(key)) {
				justShowKeywork(key);
				searchInput.clearFocus();
				search(key);
			} else if (handler != null && showInputRunnable != null) {
				handler.postDelayed(showInputRunnable, 500);
			}
		}
		// Hot words are wired last. The focus and text listeners use hotWordsLayout only on later
		// user events, so it is bound by the time they fire.
		initHotWords();
		return rootView;
	}

	private void initHotWords() {
		try {
			hotWordsLayout = (LinearLayout) rootView.findViewById(R.id.hot_words_layout);
			hotWordsGrid = (GridView) rootView.findViewById(R.id.search_hot_words_grid);
			hotWordsGrid.setOnTouchListener(this.touchListener);
			refreshButton = rootView.findViewById(R.id.search_hot_words_refresh);
			changeText = (TextView) rootView.findViewById(R.id.tv_change);
			changeText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

			refreshButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Refresh empties the shared list, then wraps around. After the last page it
					// requests page 0 again, otherwise the next page.
					if (hotWords != null) {
						hotWords.clear();
					}
					if (keyPaginator != null) {
						MobclickAgent.onEvent(getActivity(), "activity_search_keyword_change");
						CountlyAgent.onEvent(getActivity(), "activity_search_keyword_change");
						if (keyPaginator.isLastPage()) {
							keyPaginator.request(0);
						} else {
							keyPaginator.requestNextPage();
						}
					}
				}
			});
			
			hotWords = new ArrayList<Object>();
			
			// pageSize decides how many words one page holds. hotWords is the list the load
			// callback copies into the grid.
			keyPaginator = new SearchKeyPaginator(getActivity(), hotWords, pageSize, searchCode);
			final HotWordsAdapter hotWordsAdapter = new HotWordsAdapter(getActivity());
			keyPaginator.addOnLoadPageListener(new Paginator.OnLoadPageListener() {
				
				@Override
				public void onPageStartRequest() {
					
				}
				
				@Override
				public void loadOnPageFinished(Object resultData, List<Object> currentPageData, List<?> allLoadedData) {
					// The adapter is rebuilt from hotWords after each page, so the grid shows only
					// the current page's words.
					CmdGetSearchKeysNew searchKeysCmd = (CmdGetSearchKeysNew) resultData;
					hotWordsAdapter.clear();
					for (Object temp : hotWords) {
						hotWordsAdapter.add(temp);
					}
				}

				@Override
				public void loadOnPageError(Object requestData, String errorType, String errorInfo) {
					AppUtils.showToast(getActivity(), "获取热门搜索失败");
				}
			});
			hotWordsGrid.setAdapter(hotWordsAdapter);
			// Add the click event for this grid.
			hotWordsGrid.setOnItemClickListener(hotWordsAdapter);
			// Loads the first page as soon as the grid is wired.
			keyPaginator.request(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serves as both the hot-word grid's adapter and its click handler. Each item is a SearchKey
	 * whose name is shown in a TextView row.
	 */
	private class HotWordsAdapter extends ArrayAdapter<Object> implements AdapterView.OnItemClickListener {

		public HotWordsAdapter(Context context) {
			// Resource 0 is passed because getView inflates its own row and never uses the
			// ArrayAdapter default.
			super(context, 0);
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			View view = rowView;
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(R.layout.search_main_hot_item, null);
			}
			// The inflated row is itself a TextView, so the view is cast and given the key's name
			// directly.
			SearchKey searchKey = (SearchKey) getItem(position);
			((TextView) view).setText(searchKey.name);
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Out-of-range positions, non-SearchKey items and blank names are ignored.
			if (position < 0 || position >= getCount() || !(getItem(position) instanceof SearchKey)) {
				return;
			}
			SearchKey searchKey = (SearchKey) getItem(position);
			if (searchInput == null || TextUtils.isEmpty(searchKey.name))
				return;
			// searchKeyword is set before setText so the text watcher sees a match and skips the
			// suggestion lookup.
			searchKeyword = searchKey.name;
			searchInput.setText(searchKey.name);
			searchInput.clearFocus();
			// The pending focus runnable is cancelled so it can't reopen the keyboard over the
			// results.
			if (handler != null && showInputRunnable != null) {
				handler.removeCallbacks(showInputRunnable);
			}
			search(searchKey.name);
			try {
				// Umeng.position keeps the clicked index for later analytics. onDestroy resets it
				// to 0.
				Umeng.position = position;
				MobclickAgent.onEvent(getActivity(), "activity_search_keyword");
				CountlyAgent.onEvent(getActivity(), "activity_search_keyword", position + "_" + searchKey.name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isShowTitleBar() {
		return false;
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
		titleBar.setTitle("搜索");
	}
	
	/**
	 * After the base back handling, the host is notified through the callback, if one was set, so
	 * it can refresh.
	 */
	@Override
	public void backClick() {
		super.backClick();
		if (searchResultFragmentInterface != null) {
			searchResultFragmentInterface.backClickRefresh();
		}
	}
	
	/**
	 * Leaving the screen clears focus, which hides the keyboard, and cancels a pending focus
	 * runnable so it can't fire after the pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (searchInput != null) {
			searchInput.clearFocus();
		}

		if (handler != null && showInputRunnable != null) {
			handler.removeCallbacks(showInputRunnable);
		}
	}

	/**
	 * Owns the list below the input, which shows either stored history (type 0 items) or network
	 * suggestions (type 1 items, isHistory false). Its row callbacks run searches.
	 */
	private class SearchHistory implements View.OnClickListener, HistoryListAdapter.HistoryListAdapterInterface {
		
		/**
		 * At most 10 stored searches are read into the list.
		 */
		private final int maxHistory = 10;
		
		private SearchHistoryManager historyManager;
		private LinearLayout historyLayout;
		private ListView historyList;
		private HistoryListAdapter historyAdapter;
		/**
		 * True once the list is switched to suggestion mode. Later suggestion batches then only
		 * replace items, and showHistory or hideHistory reset it.
		 */
		private boolean historyLoaded;
		private View historyContainer;

		private SearchHistory() {
			historyManager = SearchHistoryManager.getInstance(getActivity());
			historyLayout = (LinearLayout) rootView.findViewById(R.id.search_history);
			historyList = (ListView) rootView.findViewById(R.id.search_history_list);
			historyList.setOnTouchListener(touchListener);
			historyAdapter =  new HistoryListAdapter(getActivity());
			historyAdapter.setHistoryListAdapterInterface(this);
			historyContainer = (RelativeLayout) rootView.findViewById(R.id.search_history_rl);
			TextView clearHistoryBtn = (TextView) rootView.findViewById(R.id.search_clean_history_tv);
			clearHistoryBtn.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			findAndBindClick(R.id.search_clean_history_tv, this);
			historyList.setAdapter(historyAdapter);
			reloadHistory();
		}

		private void hideHistory() {
			historyLayout.setVisibility(View.GONE);
			historyLoaded = false;
		}

		/**
		 * Fades the list in only when it is hidden, reloads stored history and leaves suggestion
		 * mode.
		 */
		private void showHistory() {
			showWithFade(historyLayout);
			reloadHistory();
			historyLoaded = false;
		}

		private void showSuggestions(final List<String> suggestions) {
			try {
				// The first batch hides the tabs and the history header container. Every batch
				// then replaces all items with the new suggestions.
				if (!historyLoaded) {
					resultLayout.hideTabs();
					SearchResultFragment.this.showWithFade(historyLayout);
					historyContainer.setVisibility(View.GONE);
					historyLoaded = true;
				}
				historyAdapter.clear();
				for (String suggestion : suggestions) {
					HistoryListItem item =  new HistoryListItem();
					item.type = 1;
					item.key = suggestion;
					item.isHistory = false;
					historyAdapter.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void reloadHistory() {
			List<SearchHistoryModel> history = historyManager.getSearchHistories(maxHistory);
			// The header with the clear button is shown only when stored history exists.
			if (history == null || history.size() == 0) {
				historyContainer.setVisibility(View.GONE);
			} else {
				historyContainer.setVisibility(View.VISIBLE);
			}
			historyAdapter.clear();
			for (SearchHistoryModel h : history) {
				HistoryListItem item =  new HistoryListItem();
				item.type = 0;
				item.id = h.getId();
				item.key = h.getSearchKey();
				historyAdapter.add(item);
			}
		}

		@Override
		public void onClick(View v) {
			// 清除历史记录
			if (v.getId() == R.id.search_clean_history_tv) {
				// Clears storage and the list together and hides the header so no stale rows
				// remain.
				historyManager.clearSearchHistoryAll();
				historyAdapter.clear();
				historyContainer.setVisibility(View.GONE);
			}
		}

		@Override
		public void cleanHistoryListener(boolean visible) {
			if (visible) {
				historyContainer.setVisibility(View.VISIBLE);
			} else {
				historyContainer.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Taps on rows are ignored while the list is empty. Otherwise the tapped key is searched
		 * in keyword mode.
		 */
		@Override
		public void searchClickListener(int i) {
			if (historyAdapter != null && historyAdapter.getCount() > 0) {
				try {
					SearchResultFragment.REQUEST_TYPE = SearchResultFragment.SEARCH_KEY_EXTRAL;
					// Set before setText so the watcher skips suggestions for the chosen key.
					// searchCurrentInput then reads the same text back from the box.
					searchKeyword = historyAdapter.getItem(i).key;
					searchInput.setText(searchKeyword);
					searchCurrentInput();
					
					HistoryListItem item = historyAdapter.getItem(i);
					// Analytics tell stored-history taps apart from suggestion taps by isHistory.
					if (item.isHistory) {
						CountlyAgent.onEvent(getActivity(), "activity_search_history", searchKeyword + "_" + i);
					} else {
						CountlyAgent.onEvent(getActivity(), "activity_search_associate",  searchKeyword + "_" + i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Connects the tab strip to the result ViewPager, with one page per tab title, and re-runs the
	 * current input whenever another tab is selected.
	 */
	private class SearchResultLayout implements ViewPager.OnPageChangeListener {
		private ViewPager viewPager;
		private SearchResultListFragmentPagerAdapter pagerAdapter;
		/**
		 * Six tabs, in page order. Index 5, the last one, is the program tab that dispatchSearch
		 * handles on its own.
		 */
		private int[] tabTitles = new int[] { R.string.search_result_tabs_song, 
											  R.string.search_result_tabs_lrc, 
											  R.string.search_result_tabs_list,
											  R.string.search_result_tabs_mv,
											  R.string.search_result_tabs_ring,
											  R.string.search_result_tabs_program };
		private PagerSlidingTabStrip tabStrip = null;

		private SearchResultLayout() {
			try {
				initViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void hideTabs() {
			if (tabStrip != null) {
				tabStrip.setVisibility(View.GONE);
			}
			if (viewPager != null) {
				viewPager.setVisibility(View.GONE);
			}
		}

		private void showTabs() {
			if (tabStrip != null) {
				tabStrip.setVisibility(View.VISIBLE);
			}
			SearchResultFragment.this.showWithFade(viewPager);
		}

		/**
		 * Gives the current page the focus-clearing callback before returning it, so that page can
		 * drop input focus. The page is fetched from the adapter at the pager's current index.
		 */
		private SearchResultListFragment getCurrentListFragment() {

			try {
				((SearchResultListFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).setCLearInputImpl(focusClearImpl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return (SearchResultListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
		}

		/**
		 * 结果展示，上部分的标签选择。
		 */
		private void initViews() {
			viewPager = (ViewPager) rootView.findViewById(R.id.search_result_pager);
			viewPager.setOnTouchListener(SearchResultFragment.this.touchListener);
			pagerAdapter = new SearchResultListFragmentPagerAdapter(getChildFragmentManager(), tabTitles, fragmentId, getActivity());
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
			// The limit equals the tab count, 6, so every result page stays alive while the user
			// switches tabs.
			viewPager.setOffscreenPageLimit(tabTitles.length);
			viewPager.setCurrentItem(0);
			tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.search_result_indicator);
			tabStrip.setViewPager(viewPager);
			styleTabStrip(tabStrip);
			tabStrip.setOnPageChangeListener(this);
		}

		// 设置PagerSlidingTabStrip默认参数
		private void styleTabStrip(PagerSlidingTabStrip indicator) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			indicator.setShouldExpand(true);
			indicator.setDividerColor(Color.TRANSPARENT);
			// Sizes are given in dp or sp and converted to pixels for this display. For example, 2
			// dp at density 2.0 gives 4 px.
			indicator.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
			indicator.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
			indicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
			if (AppUtil.isIMusicApp(getActivity())) {
				indicator.setBackgroundColor(SkinManager.getInstance().getColor(R.color.transparent));
				indicator.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				indicator.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				indicator.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
			} else if (AppUtil.isITingApp(getActivity())) {
				indicator.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				indicator.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				indicator.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
			} else {
				indicator.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				indicator.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				indicator.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
			}
			indicator.setTabBackground(0);
		}

		void dispatchSearch(String key) {
			// The program tab takes the key through setKeyword and is neither added to history nor
			// searched again for recordSearchKey.
			if (viewPager.getCurrentItem() == 5) {
				Log.d("getSearchData", "searchKey:"+searchKeyword+"===recordSearchKey"+recordSearchKey+"===key"+key);
				if (!TextUtils.equals(key, recordSearchKey)) {				
					((XimalayaSearchAlbumFragment)pagerAdapter.getItem(viewPager.getCurrentItem())).setCLearInputImpl(focusClearImpl);
					((XimalayaSearchAlbumFragment)pagerAdapter.getItem(viewPager.getCurrentItem())).setKeyword(key);
					CountlyAgent.onEvent(getActivity(), "page_search", key + "_" + 8);
				}
			} else {
				// Recorded results are reused only in record mode, on the first tab and when
				// searchKeyword still equals recordSearchKey. Every other case runs a fresh
				// searchDatas.
				if (REQUEST_TYPE == SearchResultFragment.RECORD_RESULT_EXTRAL && viewPager.getCurrentItem() == 0 && TextUtils.equals(searchKeyword, recordSearchKey)) {	
					getCurrentListFragment().getDatas(key,searchCode, getActivity(), recordResults, recordTag, recordPage);
				}else{
					getCurrentListFragment().searchDatas(key, searchCode, getActivity());
				}
				int searchType = getCurrentListFragment().getSearchType();
				//添加到历史记录
				SearchHistoryManager manager = SearchHistoryManager.getInstance(getActivity());
				// History is saved under the current tab's search type, so the same key can be
				// recorded per tab.
				manager.addSearchHistory(searchType, key);					
				CountlyAgent.onEvent(getActivity(), "page_search", key + "_" + searchType);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Switching tabs searches the text in the box again on the new page. An empty box does
			// nothing.
			String key = searchInput.getText().toString();
			if (!TextUtils.isEmpty(key)) {
				dispatchSearch(key);
			}
		}
	}

	/**
	 * Callback handed to result pages so they can clear the input's focus.
	 */
	public interface FoucusClearImp {
		public void clear();
	}
	
	/**
	 * Clearing focus makes the focus listener hide the keyboard.
	 */
	FoucusClearImp focusClearImpl = new FoucusClearImp() {

		@Override
		public void clear() {
			try {
				searchInput.clearFocus();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Shared by the scroll view, hot-word grid, history list and pager. A vertical drag of more
	 * than 10 px drops input focus and so hides the keyboard. It returns false so each view still
	 * scrolls normally.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			try {
				// The first non-UP event of a gesture stores its starting Y. ACTION_UP sets
				// touchFlag again, so the next gesture starts fresh.
				if (touchFlag && event.getAction() != MotionEvent.ACTION_UP) {
					touchFlag = false;
					lastTouchY = event.getRawY();
				} else {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						touchFlag = true;
					}
					float netY = event.getRawY() - lastTouchY;
					// Example: a touch starting at y=500 that moves to 515 gives netY=15, which is
					// over 10, so focus is cleared. A move to 506 gives 6 and is ignored.
					if (netY > 10 || netY < -10) {
						if (searchInput != null) {
							searchInput.clearFocus();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}
	};

	/**
	 * 记录上次触摸的 Y
	 */
	private float lastTouchY = 0F;
	/**
	 * 上次触摸的状态
	 */
	private boolean touchFlag = true;

	private interface onSearchKeyTipsLoadListener {
		void onSearchKeyTipsLoaded(List<String> tips);
	}

	private void requestSearchTips(final CmdHotWordQuery hotWordQueryCmd, final String keyword, final onSearchKeyTipsLoadListener listener) {
		try {
			// The shared command carries the newest keyword and a maximum of 10 rows.
			hotWordQueryCmd.request.keyword = keyword;
			hotWordQueryCmd.request.maxRows = 10;
			NetworkManager.getInstance().connector(getActivity(), hotWordQueryCmd, new QuietHandler(getActivity()) {
				@Override
				public void networkEnd(Object cmd) {
					try {
						// Replies that arrive after the activity is finishing or restricted are
						// dropped.
						if (context.isRestricted() || (context instanceof Activity && ((Activity) context).isFinishing())) {
							return;
						}
						// request.keyword holds the latest typed text. A reply for "ab" is dropped
						// once "abc" is typed, because "ab" doesn't start with "abc". It is still
						// delivered if the text is cut back to "a".
						if (keyword.startsWith(hotWordQueryCmd.request.keyword)) {
							listener.onSearchKeyTipsLoaded(hotWordQueryCmd.response.result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up a view under rootView and binds the click handler. The view must exist in the
	 * inflated layout.
	 */
	private View findAndBindClick(int viewId, View.OnClickListener listener) {
		View view = rootView.findViewById(viewId);
		view.setOnClickListener(listener);
		return view;
	}

	/**
	 * 搜索数据
	 */
	private void search(String searchKey) {
		
		// Null, empty or blank keys such as "  " stop here with a toast.
		if (searchKey == null || TextUtils.isEmpty(searchKey.trim())) {
			AppUtils.showToast(getActivity(), "无搜索关键词");
			return ;
		} 
		// With no connection, only a toast is shown and the screen stays as it is.
		if(!NetworkUtil.isNetworkConnectivity(context)){
			AppUtils.showToast(getActivity(), "无网络连接");
			return ;
		}
		
		Umeng.searchKey = searchKey;
		// Clearing focus hides the keyboard through the focus listener. The pending focus runnable
		// is cancelled so it can't pull focus back.
		searchInput.clearFocus();
		if (handler != null && showInputRunnable != null) {
			handler.removeCallbacks(showInputRunnable);
		}
		if(getTitleBar() != null) {
			getTitleBar().setTitle("搜索结果");
		}
		// Order matters: the tip bar and tabs are shown and the history hidden before
		// dispatchSearch loads the current page.
		tipLayout.setVisibility(View.VISIBLE);
		searchHistory.hideHistory();
		resultLayout.showTabs();
		resultLayout.dispatchSearch(searchKey);
	}

	private void searchCurrentInput() {
		search(searchInput.getText().toString());
	}

	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();
			if (id == R.id.search_clean_search_key) {
				// Emptying the box triggers the watcher's empty branch, which brings back history
				// and hot words. Focus then reopens the keyboard.
				searchInput.setText("");
				searchInput.requestFocus();
				resultLayout.hideTabs();
				tipLayout.setVisibility(View.GONE);
			} else if (id == R.id.search_do) {
				MobclickAgent.onEvent(getActivity(), "activity_search_edit_click");
				try {
					// The search button always searches in keyword mode. Analytics include the key
					// only when it isn't empty.
					SearchResultFragment.REQUEST_TYPE = SearchResultFragment.SEARCH_KEY_EXTRAL;
					String searchKey = searchInput.getText().toString();
					if (!TextUtils.isEmpty(searchKey)) {
						CountlyAgent.onEvent(getActivity(), "activity_search_ok", searchKey);
					} else {
						CountlyAgent.onEvent(getActivity(), "activity_search_ok");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				searchCurrentInput();
			} else if(id == R.id.to_search){
				searchCurrentInput();
			} else if (id == R.id.search_history_key) {
				if (v.getId() == R.id.search_history_key) {
					try {
						HistoryListItem item = (HistoryListItem) v.getTag();
						// A history row's tag holds its HistoryListItem. The key is set as
						// searchKeyword before setText so no suggestion lookup runs. The search
						// then uses the box's text.
						searchKeyword = item.key;
						searchInput.setText(searchKeyword);
						if (item.type == 1) {
							CountlyAgent.onEvent(getActivity(), "activity_search_associate", searchKeyword);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				searchCurrentInput();
			} else if(id == R.id.search_result_tip_layout){
				// Opens the feedback screen with type 1.
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				FeedBackWriteActivityNew.show(getActivity(), bundle);
			} else if (id == R.id.search_back) {
				backClick();
			} else if (id == R.id.ll_identify) {
				openIdentify();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 打开听歌识曲页面
	private void openIdentify() {
		// Hides the keyboard before the song-identify screen covers this one.
		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		searchInput.clearFocus();
		IdentifySongMainFragment identifySongMainFragment = new IdentifySongMainFragment();
		Bundle bundle =  new Bundle();
		// isStartAtOnce is false, so the identify screen opens without starting on its own.
		bundle.putBoolean("isStartAtOnce", false);
		identifySongMainFragment.setArguments(bundle);
		identifySongMainFragment.setOnBackFromIdentifyMainFragmentListener(new IdentifySongMainFragment.BackFromIdentifyMainFragmentListener() {
			
			@Override
			public void onBackFromHistory() {
				// When the user returns from the identify history, the input is focused again
				// after 500 ms.
				if (handler != null && showInputRunnable != null) {
					handler.postDelayed(showInputRunnable, 500);
				}				
			}
		});
		// The identify screen is added only when hosted by IMusicMainActivity.
		if(context instanceof IMusicMainActivity) {
			((IMusicMainActivity)context).addFragment(identifySongMainFragment);
		}
	}
	
	private void showWithFade(View view) {
		Animation fadeAnimation = null;
		try {
			// Views that are already visible are left alone, so repeated calls don't restart the
			// fade. A failed animation load still shows the view.
			if(view != null && view.getVisibility() != View.VISIBLE) {
				try {
					fadeAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
				}catch (NullPointerException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
				view.setVisibility(View.VISIBLE);
				if (fadeAnimation != null) {
					view.startAnimation(fadeAnimation);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 public interface SearchResultFragmentInterface {
	        public void backClickRefresh();
	    }
	 
	 /**
	  * Shows a key in the box without running the watcher's suggestion and history logic. A null
	  * or empty key leaves the box unchanged.
	  */
	 public void justShowKeywork(String key){
		 if (searchInput != null && !TextUtils.isEmpty(key)) {
			 ignoreTextChange = true;
			 searchInput.setText(key);
		}
	 }
	 
	 @Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared static so the next instance starts in keyword mode.
		REQUEST_TYPE = SEARCH_KEY_EXTRAL;
		CRPlayer.getInstance().release();
		if (resultLayout != null) {
			try {
				// Destroys the result pages before the references are dropped.
				resultLayout.pagerAdapter.destroyAll(resultLayout.viewPager);
			} catch (Exception e) {
				e.printStackTrace();
			}
			resultLayout.pagerAdapter = null;
			resultLayout.viewPager = null;
		}
		
		// Clears the analytics statics set by search() and hot-word taps.
		Umeng.searchKey = "";
		Umeng.position = 0;
		try {
			// 设置回之前的软键盘模式
			getActivity().getWindow().setSoftInputMode(softInputMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
