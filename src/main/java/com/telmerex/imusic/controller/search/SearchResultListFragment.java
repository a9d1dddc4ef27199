/*
 * Shows one tab of search results, such as songs, lyrics, playlists, MVs or rings, in a
 * LoadMoreListView. The tab's string id, read from the arguments, picks both the adapter and the
 * numeric search type given to a SearchResultPaginator, which shares dataList with the fragment.
 * searchDatas starts a paginated request whenever the key changes. getDatas instead forces the
 * song tab and hands preloaded results to the songs adapter. A receiver registered in onCreate and
 * unregistered in onDestroy refreshes rows when a download finishes, and onPause saves the scroll
 * position that onResume restores.
 */
package com.telmerex.imusic.controller.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.imusic.controller.search.paginator.SearchResultPaginator;
import com.telmerex.imusic.controller.search.resultadapters.SearchResultBaseAdapter;
import com.telmerex.imusic.controller.search.resultadapters.SearchResultLrcsAdapter;
import com.telmerex.imusic.controller.search.resultadapters.SearchResultMVAdapter;
import com.telmerex.imusic.controller.search.resultadapters.SearchResultPlayListAdapter;
import com.telmerex.imusic.controller.search.resultadapters.SearchResultRingAdapter;
import com.telmerex.imusic.controller.search.resultadapters.SearchResultSongsAdapter;
import com.telmerex.imusic.controller.search.resultadapters.SearchSongsListAdapter;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.view.LoadMoreListView;
import com.telmerex.net.imusic.element.ResBase;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchResultListFragment extends BaseSkinFragment {
	
	public static final String DOWNLOADED_FINISHED = "downloaded_finished";
	
	public SearchResultBaseAdapter adapter;
	private LoadMoreListView listView;
	/** 当前列表对应的类型{歌曲/歌词/歌单..}*/
	private int type;
	private String keyword = "";
	private int totalRows;
	private String sessionId;
	private SearchResultPaginator paginator;
	
	public static final String SEARCH_TYPE_EXTRA = "search_type_extra";
	private List<Object> dataList;
	private DownFinishedReceive downFinishedReceiver;
	private int firstVisiblePos;
	private int firstVisibleOffset;
	private int fragId;

	/**
	 * 当前列表对应的搜索类别
	 */
	public int getSearchType(){

		// Maps tab string ids to search codes, for example the lyrics tab gives 4. The ring and
		// program tabs both give 7, and any unknown id falls back to 1.
		if (getType() == R.string.search_result_tabs_song){
			return 1;
		}else if( getType()== R.string.search_result_tabs_lrc){
			return 4;
		}else if(getType() == R.string.search_result_tabs_list){
			return 5;
		}else if( getType() == R.string.search_result_tabs_mv ){
			return 6;
		}else if( getType() == R.string.search_result_tabs_ring){
			return 7;
		}else if( getType() == R.string.search_result_tabs_program){
			return 7;
		}else{
			return 1;
		}

	}

	public int getType(){
		return type;
	}

	/**
	 * <p>Description:创建适配器</p>
	 * @param context
	 */
	private void initAdapter(Context context){
		// Every branch builds an adapter only when none exists, so an existing adapter is kept
		// even if type later changes. An id that matches no branch leaves adapter null.
		if (type == R.string.search_result_tabs_song){
			
			if (adapter == null) {
	    		adapter = new SearchResultSongsAdapter(context, getFragmentManager(), fragId);		
			}
    	}else if( type == R.string.search_result_tabs_lrc){
    		if (adapter == null) {
    			 adapter = new SearchResultLrcsAdapter(context);
			}
    		
    	}else if(type == R.string.search_result_tabs_list){
    		if (adapter == null) {
    			adapter = new SearchResultPlayListAdapter(context);
			}
    		
    	}else if( type == R.string.search_result_tabs_mv){
    		if (adapter == null) {
    			adapter = new SearchResultMVAdapter(context);
    		}
    		if (adapter == null) {
    			adapter = new SearchResultRingAdapter(context);
			}
    	}else if( type == R.string.search_result_tabs_ring){
    		if (adapter == null) {
    			adapter = new SearchResultRingAdapter(context);
    		}
    	}else if( type == R.string.search_result_tabs_program){
    		if (adapter == null) {
    			adapter = new SearchResultRingAdapter(context);
			}
    	}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are read first because initAdapter and getSearchType both branch on type.
		initArguments();
		initAdapter(getActivity());
		super.onCreate(savedInstanceState);
		registerDownFinishedReceiver();
	}

	/**
	 *
	 * @Description: 注册下载完成广播
	 */
	private void registerDownFinishedReceiver() {
		downFinishedReceiver = new DownFinishedReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DOWNLOADED_FINISHED);
		getActivity().registerReceiver(downFinishedReceiver, filter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("onCreateView", "SearchResultListFragment");
		createListView(getActivity());
		// The list view is the whole fragment view and is rebuilt on each onCreateView from the
		// current paginator and adapter.
		return listView;
	}
	
	private void initArguments(){
		Bundle arguments = getArguments();
		// getArguments must not be null. A missing SEARCH_TYPE_EXTRA gives 0, which matches no
		// tab, so the adapter stays null and the search code becomes 1.
		type = arguments.getInt(SEARCH_TYPE_EXTRA);
		fragId = arguments.getInt("fragid",0);
		if (dataList == null) {
			dataList = new ArrayList<Object>();
		}
		
		int searchType = getSearchType();
		if (paginator == null) {
			// keyword is still empty here; the real key reaches the paginator later through
			// setSearchKey$type.
			paginator = new SearchResultPaginator(getActivity(), dataList, null, searchType,keyword);
		}
	}
	
	@Override
	public void onResume() {
		listView.setAdapter(adapter);
		// The adapter also acts as the row click listener.
		listView.setOnItemClickListener(adapter);
		// If a page request is still running, for example after the fragment was paused mid-load,
		// the loading footer is shown again.
		if (paginator != null && paginator.isLoading()) {
			listView.showLoadMoreView();
		}
		// Restores the position saved in onPause; before any pause both values are 0, giving the
		// top of the list.
		listView.setSelectionFromTop(firstVisiblePos,  firstVisibleOffset);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		firstVisiblePos = listView.getFirstVisiblePosition();
		View child = listView.getChildAt(0);
		// The first child's top is zero or negative when that row is partly scrolled off; an empty
		// list stores 0.
		firstVisibleOffset = child != null ? child.getTop() : 0;
		super.onPause();
	}

	/**
	 * <p>Description:开始搜索</p>
	 * @param key
	 */
	public void searchDatas(String key,String s, Context context){
		keyword = s;
		// The program tab ignores search requests.
		if (type == R.string.search_result_tabs_program){
		}else{
			SearchResultPaginator searchPaginator = getPaginator(context);
			// A new key clears the old rows, sets the key with this tab's code and requests page
			// 0. The same key sends no request and only shows the empty view when the list is
			// empty, idle and has no singer attribute.
			if (!key.equals(searchPaginator.searchKey)) {
				if (adapter != null) {
					adapter.clear();
				}
				searchPaginator.setSearchKey$type(key,getSearchType());
				searchPaginator.request(0);
			}else {
				if (listView != null && !listView.hasSingerAttr && dataList != null && dataList.size() == 0 && !searchPaginator.isLoading()) {
					listView.listIsEmptyViews();
				}
			}
		}
	}
	
	
	public void getDatas(String key,String s, Context context,List<ResBase> data,String sessionId,int totalRows){
		if (type == R.string.search_result_tabs_program){

		}else{
			keyword = s;
			this.sessionId = sessionId;
			this.totalRows = totalRows;
			// Forces the song tab. The cast on the next line needs the adapter to be a
			// SearchResultSongsAdapter; an adapter built earlier for another tab would throw a
			// ClassCastException.
			this.type = R.string.search_result_tabs_song;
			SearchResultPaginator searchPaginator = getPaginator(context);

			if (adapter != null) {
				adapter.clear();
			}
			// Code 1 matches the song tab. The preloaded data goes straight to the adapter, and no
			// request is made.
			searchPaginator.setSearchKey$type(key,1);
			((SearchResultSongsAdapter)adapter).setResListAttrbute(data);


		}
	}

	/**
	 * onDestroy nulls adapter and paginator, so both are created again on demand when a search
	 * arrives later.
	 */
	private SearchResultPaginator getPaginator(Context context) {
		Log.i("","<><><><><>111111"+keyword);
		if (paginator == null) {
			if (adapter == null) { // 考虑到有时活动被销毁 adapter就会为null。
				initAdapter(context);
			}
			if (dataList == null) {
				dataList = new ArrayList<Object>();
			}
			int searchType = getSearchType();
			paginator = new SearchResultPaginator(context, dataList, null, searchType,keyword);
		}
		return paginator;
	}
	
	
	
	/**
	 * 创建ListView，并初始化
	 */
	private void createListView(Context context){
		listView = new LoadMoreListView(context,paginator,adapter);
		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setPadding(0, 0, 0, 0);
		// sessionId and totalRows are set only by getDatas; until then they are null and 0.
		listView.setSessionIdAndTotalRows(sessionId, totalRows);
		listView.setContext(getContext());
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only this adapter type has listeners to remove; any failure is logged and teardown goes
		// on.
		if(adapter instanceof SearchSongsListAdapter){
			try {
				((SearchSongsListAdapter)adapter).removeListeners();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Dropping these references makes getPaginator build fresh ones if the fragment is used
		// again.
		adapter = null;
		listView = null;
		paginator = null;
		unregisterDownFinishedReceiver();
	}
	
	/**
	 *
	 * @Description: 取消注册下载完成广播
	 */
	private void unregisterDownFinishedReceiver() {
		// Unregisters through getActivity, so the activity must still be attached at this point in
		// onDestroy.
		getActivity().unregisterReceiver(downFinishedReceiver);
	}
	
	/**想详情传递清除输入框接口
	 * @param imp 
	*/
	public void setCLearInputImpl(SearchResultFragment.FoucusClearImp imp){
		try {
			if(adapter!=null)
				adapter.setCLearInputImpl(imp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private class DownFinishedReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Redraws the rows so the download state shown by the adapter is updated.
			adapter.notifyDataSetChanged();
		}
	}
}
