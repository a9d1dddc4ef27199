/*
 * Shows one tab of search results. The tab's string resource id comes from the arguments, is
 * mapped to a numeric search type, and is used to build a YQSearchResultPaginator over the datas
 * list shown in a YQLoadMoreListView. onCreate must run getBundle, then createAdapters, before
 * onCreateView builds the list with that pager and adapter. searchDatas starts a new search only
 * when the keyword differs from the paginator's current one. Otherwise it may show the empty view.
 * onPause saves the scroll position and onResume restores it, re-attaching the adapter.
 */
package com.telmerex.imusic.o2ting.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.imusic.o2ting.search.paginator.YQSearchResultPaginator;
import com.telmerex.imusic.o2ting.search.resultadapterts.YQSearchResultBaseAdapter;
import com.telmerex.imusic.o2ting.search.resultadapterts.YQSearchResultBookNamesAdapter;
import com.telmerex.imusic.o2ting.search.view.YQLoadMoreListView;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class YQSearchResultListFragment extends BaseSkinFragment {
	/**
	 * Argument key holding the tab label's string resource id, which
	 * YQSearchResultListFragmentPagerAdapter puts there.
	 */
	public static final String SEARCH_TYPE_EXTRA = "search_type_extra";
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * searchDatas updates this value, but it reaches a paginator only when getPager has to build a
	 * new one.
	 */
	private String parentPath = "";
	private YQSearchResultPaginator pager;
	/**
	 * The same list object is handed to the paginator. searchDatas checks its size to decide
	 * whether to show the empty view.
	 */
	private List<Object> datas;
	private YQSearchResultBaseAdapter adapter;
	private YQLoadMoreListView resultList;
	/**
	 * selection and top hold the first visible row and its pixel offset, recorded in onPause and
	 * applied in onResume.
	 */
	private int selection;
	private int top;

	private int type;

	/**
	 * Maps the tab resource id to a numeric search type: song gives 0, lrc gives 1, mv gives 2 and
	 * list gives 3. Any other id gives 0. The branch order does not match the numbers, because
	 * list is tested before mv.
	 */
	public int getSearchType(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11124, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11124, new Class[0], Integer.TYPE)).intValue();
		}
		if (getType()==R.string.yq_search_result_tabs_song) {
			return 0;
		} else if (getType()==R.string.yq_search_result_tabs_lrc) {
			return 1;
		} else if (getType()==R.string.yq_search_result_tabs_list) {
			return 3;
		} else if (getType()==R.string.yq_search_result_tabs_mv) {
			return 2;
		} else {
			return 0;
		}
	}

	public int getType() {
		return type;
	}

	private void createAdapters(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11125, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11125, new Class[]{Context.class}, Void.TYPE);
			return;
		}

		// Only the song tab gets an adapter; for other types adapter stays null. The null check
		// keeps repeat calls from onCreate and getPager from replacing an existing adapter.
		if (type == R.string.yq_search_result_tabs_song && adapter == null) {
			adapter = new YQSearchResultBookNamesAdapter(context);
			return;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11126, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11126, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		// getBundle must come first, because createAdapters reads the type field that getBundle
		// sets.
		getBundle();
		createAdapters(getActivity());
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 11127, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 11127, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}

		// No layout is inflated. The list view built here is itself the fragment's root, and it
		// needs the pager and adapter prepared in onCreate.
		createResultList(getActivity());
		return resultList;
	}

	private void getBundle() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11128, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11128, new Class[0], Void.TYPE);
			return;
		}
		// Bundle.getInt returns 0 when the key is absent, and 0 falls through to search type 0.
		type = getArguments().getInt(SEARCH_TYPE_EXTRA);
		if (datas == null) {
			datas = new ArrayList();
		}
		int searchType = getSearchType();
		// The paginator is built once, with parentPath still at its initial value unless
		// searchDatas ran earlier.
		if (pager == null) {
			pager = new YQSearchResultPaginator(getActivity(), datas, null, searchType, parentPath);
		}
	}

	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11129, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11129, new Class[0], Void.TYPE);
			return;
		}
		// The adapter doubles as the item click listener and is re-attached on every resume.
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(adapter);
		// If a page request is still in progress, the load-more footer is shown again.
		if (pager != null && pager.isLoading()) {
			resultList.showLoadMoreView();
		}
		// The first resume restores position 0 with offset 0, which is the top of the list.
		resultList.setSelectionFromTop(selection, top);
		super.onResume();
	}

	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11130, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11130, new Class[0], Void.TYPE);
			return;
		}
		View childAt;
		// The first visible row's position and its child's top offset let setSelectionFromTop
		// return to the exact pixel. For example, row 7 with top -40 is restored as row 7 shifted
		// up by 40 pixels.
		selection = resultList.getFirstVisiblePosition();
		if (resultList.getChildAt(0) != null) {
			childAt = resultList.getChildAt(0);
		} else {
			childAt = null;
		}
		top = childAt != null ? childAt.getTop() : 0;
		super.onPause();
	}

	public void searchDatas(String searchKey, String path, Context context) {
		if (PatchProxy.isSupport(new Object[]{searchKey, path, context}, this, changeQuickRedirect, false, 11131, new Class[]{String.class, String.class, Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{searchKey, path, context}, this, changeQuickRedirect, false, 11131, new Class[]{String.class, String.class, Context.class}, Void.TYPE);
			return;
		}
		parentPath = path;
		YQSearchResultPaginator pager = getPager(context);
		// searchKey must not be null. If the paginator has no key yet, equals returns false and a
		// search starts.
		if (!searchKey.equals(pager.searchKey)) {
			if (adapter != null) {
				adapter.clear();
			}
			pager.setSearchKey$type(searchKey, getSearchType());
			// Requests the first page, 0, for the new keyword after the old results are cleared.
			pager.request(0);
		} else if (resultList != null && datas != null && datas.size() == 0) {
			if (!pager.isLoading()) {
				resultList.listIsEmptyViews();
			}
		}
	}

	private YQSearchResultPaginator getPager(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11132, new Class[]{Context.class}, YQSearchResultPaginator.class)) {
			return (YQSearchResultPaginator) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11132, new Class[]{Context.class}, YQSearchResultPaginator.class);
		}
		Log.i("","<><><><><>111111"+parentPath);
		// After onDestroy has cleared pager, this rebuilds it, along with the adapter and list if
		// they are missing, using the current parentPath.
		if (pager == null) {
			if (adapter == null) {
				createAdapters(context);
			}
			if (datas == null) {
				datas = new ArrayList();
			}
			pager = new YQSearchResultPaginator(context, datas, null, getSearchType(), parentPath);
		}
		return pager;
	}

	private void createResultList(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11133, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11133, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		// The list receives the pager and adapter when it is constructed, and the adapter is null
		// for types other than song.
		resultList = new YQLoadMoreListView(context, pager, adapter);
		resultList.setDividerHeight(0);
		resultList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		resultList.setPadding(0, 0, 0, 0);
	}

	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11134, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11134, new Class[0], Void.TYPE);
			return;
		}
		// Dropping these three references lets a later searchDatas call rebuild the paginator
		// through getPager.
		super.onDestroy();
		adapter = null;
		resultList = null;
		pager = null;
	}

}
