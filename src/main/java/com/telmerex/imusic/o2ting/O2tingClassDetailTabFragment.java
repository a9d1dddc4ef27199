/*
 * Shows a paged list of books for one tag and loads further pages as the user scrolls to the end.
 * setData picks the tag and starts the first request; getBookListByTag sends one page request
 * through NetworkManager, and its callback posts the result to mHandler, which appends the books
 * to o2tingTabBookList and refreshes BooksAdapter. PAGE_INDEX, isLoadingData and requestTag are
 * shared by the scroll listener, the request and both callbacks: a request advances the page and
 * sets the busy flag, and the handler or the error path clears it. onCreateView must run before
 * setData, because setData and the callbacks use the views it builds.
 */
package com.telmerex.imusic.o2ting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telmerex.imusic.o2ting.cmd.CmdO2tingGetBookListByTag4D;
import com.telmerex.imusic.o2ting.element.O2tingTagBooks;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class O2tingClassDetailTabFragment extends BaseSkinFragment {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;
	private LinearLayout rootView;
	private ListView mListView;
	private BooksAdapter mAdapter;
	/**
	 * Accumulates every page received for the current tag; it is cleared only when setData
	 * switches tag, and it is handed to the adapter after each append.
	 */
	private List<O2tingTagBooks> o2tingTabBookList = new ArrayList<O2tingTagBooks>();
	private int tagUserId = -1;
	private View loadMoreView; // 加载更多view
	private Handler mHandler;
	private View lin_base_progress;
	private MusicPlayManager musicPlayManager = null;
	/**
	 * Number of the next page to request, starting at 1; getBookListByTag post-increments it, and
	 * the error and no-more paths step it back by one.
	 */
	private int PAGE_INDEX = 1;
	private int PAGE_SIZE = 10;
	private int PAGE_SORT = 1;
	/**
	 * Tag of the current list; it starts at 0, so setData with tabId 0 never triggers a load.
	 */
	private int requestTag = 0;
	/**
	 * Set while a request is pending so that the scroll listener does not start a second one.
	 */
	private boolean isLoadingData = false;
	/**
	 * Adapter index of the last row on screen, updated by onScroll and compared with the adapter's
	 * last index when scrolling stops.
	 */
	private int visibleLastIndex = 0; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When PatchProxy reports a redirect for this method, the call is handed to it and the
		// body below is skipped; each method here starts with the same check.
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10902, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10902, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}
		mContext = getActivity();
		rootView = new LinearLayout(mContext);
		// Views are built before the handler and data because the callbacks touch
		// lin_base_progress and mListView.
		initView();
		initHandler();
		initData();
		return rootView;
	}

	/**
	 * 初始化
	 */
	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10903, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10903, new Class[0], Void.TYPE);
			return;
		}
		try {
			// The footer is inflated once, so showLoadMoreView and hideLoadMoreView add and remove
			// the same instance.
			loadMoreView = View.inflate(getActivity(), R.layout.song_comment_item_progress, null);
			rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			rootView.setOrientation(LinearLayout.VERTICAL);

			// Sits above the list in the vertical layout and is shown while the first page of a
			// tag loads.
			lin_base_progress = LayoutInflater.from(mContext).inflate(R.layout.loading_progress, null, false);
			rootView.addView(lin_base_progress);

			mListView = new ListView(mContext);
			mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mListView.setDividerHeight(0);
			mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

			mAdapter = new BooksAdapter(mContext);
			mListView.setAdapter(mAdapter);
			// The adapter also receives row clicks.
			mListView.setOnItemClickListener(mAdapter);

			//滑动监听加载
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 10897, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 10897, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
						return;
					}
					int itemsLastIndex = mAdapter.getCount() - 1; //数据集最后一项的索引
					// Loads the next page only when the list has come to rest with its last row
					// visible; with 20 books, itemsLastIndex is 19 and the load starts once
					// visibleLastIndex reaches 19.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
						try {
							if (!isLoadingData) {
								// PAGE_INDEX is still 1 only when no request for the tag has been
								// sent, or when errors have rolled it back; in that case the top
								// progress view is used instead of the footer.
								if (PAGE_INDEX != 1) {
									showLoadMoreView();
								}
								getBookListByTag();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 10898, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 10898, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
						return;
					}
					// Example: a first visible row of 5 with 6 rows on screen gives index 10.
					visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
				}
			});

			rootView.addView(mListView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initHandler() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10904, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10904, new Class[0], Void.TYPE);
		} else if (mHandler == null) {
			// Created on the thread running onCreateView, so network results posted here are
			// handled on the thread that may change the views.
			mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10899, new Class[]{Message.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10899, new Class[]{Message.class}, Void.TYPE);
						return;
					}
					try {
						switch (msg.what) {
						case 0:
							lin_base_progress.setVisibility(View.GONE);
							hideLoadMoreView();
							isLoadingData = false;
							CmdO2tingGetBookListByTag4D cmd = (CmdO2tingGetBookListByTag4D) msg.obj;
							List<O2tingTagBooks> tagBookList = cmd.response.tagBookList.tagBooks;
							if (tagBookList == null || tagBookList.size() <= 0) {
								int count = cmd.response.tagBookList.count;
								// Empty page: if the pages requested so far cover the server's
								// count, the counter goes back and the user is told there is no
								// more. For example, after asking for page 3 PAGE_INDEX is 4, and
								// 4*10=40 >= 25 sets it to 3. Otherwise the empty reply is
								// reported as no data.
								if (PAGE_INDEX * PAGE_SIZE >= count) {
									PAGE_INDEX -= 1;
									AppUtils.showToast(mContext, "没有更多了");
								} else {
									AppUtils.showToast(mContext, "未获取到数据");
								}
							} else {
								// Pages are appended in arrival order, and the adapter receives
								// the whole list each time.
								o2tingTabBookList.addAll(tagBookList);
								mAdapter.setData(o2tingTabBookList);
								mAdapter.notifyDataSetChanged();

								int count = cmd.response.tagBookList.count;
								int pageSize = cmd.response.tagBookList.pageSize;
								// For example, pageSize 10 with count 7 leaves isLoadingData true,
								// so the scroll listener starts no more requests for this tag.
								if (pageSize > count) {
									isLoadingData = true;
								} else {
									isLoadingData = false;
								}
							}
							break;

						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
	}

	private void initData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10905, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10905, new Class[0], Void.TYPE);
		} else {
			// Bundle.getInt returns 0 when arguments exist but lack page_sort, so the default of 1
			// applies only when there are no arguments at all.
			PAGE_SORT = getArguments() == null ? 1 : getArguments().getInt("page_sort");
			musicPlayManager = MusicPlayManager.getInstance(mContext);
		}
	}

	public void setData(int userId, int tabId) {
		if (PatchProxy.isSupport(new Object[]{new Integer(userId), new Integer(tabId)}, this, changeQuickRedirect, false, 10906, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(userId), new Integer(tabId)}, this, changeQuickRedirect, false, 10906, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Repeated calls with the current tab are ignored, so an already loaded list is not reset.
		if (tabId != this.requestTag) {
			tagUserId = userId;
			// Switching tag clears the collected books, shows the full-screen progress view and
			// restarts at page 1 before requesting.
			o2tingTabBookList.clear();
			lin_base_progress.setVisibility(View.VISIBLE);
			this.requestTag = tabId;
			PAGE_INDEX = 1;
			getBookListByTag();
		}
	}

	/**
	 * 获取书籍列表 根据分类ID
	 */
	private void getBookListByTag() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10907, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10907, new Class[0], Void.TYPE);
			return;
		}
		// Marked busy before sending, so scroll events that arrive during the request do not start
		// another.
		isLoadingData = true;
		CmdO2tingGetBookListByTag4D cmd = new CmdO2tingGetBookListByTag4D();
		cmd.request.tagid = requestTag;
		// Post-increment: the request carries the current page and PAGE_INDEX then points to the
		// next one, so 1 is sent and 2 is kept.
		cmd.request.pageindex = PAGE_INDEX++;
		cmd.request.pagesize = PAGE_SIZE;
		cmd.request.sort=PAGE_SORT;
		NetworkManager.getInstance().connectorO2ting(mContext,0, cmd, new QuietHandler(mContext) {

			@Override
			public void networkEnd(Object rev) {
				if (PatchProxy.isSupport(new Object[]{rev}, this, changeQuickRedirect, false, 10900, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{rev}, this, changeQuickRedirect, false, 10900, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				try {
					// Only replies of the expected command type are forwarded, and message what 0
					// matches the handler's only case.
					if (rev instanceof CmdO2tingGetBookListByTag4D) {
						if (mHandler != null) {
							mHandler.obtainMessage(0, rev).sendToTarget();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void networkError(Object req, String errCode, String errMsg) {
				if (PatchProxy.isSupport(new Object[]{req, errCode, errMsg}, this, changeQuickRedirect, false, 10901, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{req, errCode, errMsg}, this, changeQuickRedirect, false, 10901, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
					return;
				}
				super.networkError(req, errCode, errMsg);
				try {
					lin_base_progress.setVisibility(View.GONE);
					hideLoadMoreView();
					// Undoes the increment made by getBookListByTag so that the next scroll
					// retries the same page; the toast shows errMsg, or a default text when it is
					// null.
					PAGE_INDEX -= 1;
					isLoadingData = false;
					AppUtils.showToast(mContext, errMsg == null ? "未获取到数据" : errMsg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 显示正在加载更多的底部视图
	 */
	private void showLoadMoreView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10908, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10908, new Class[0], Void.TYPE);
			return;
		}
		try {
			// Adds the footer only if none is present, so repeated calls do not stack copies.
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(loadMoreView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏正在加载更多的底
	 */
	private void hideLoadMoreView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10909, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10909, new Class[0], Void.TYPE);
			return;
		}
		try {
			// Removes the footer only when one exists, so this can run after a first page that
			// never added one.
			if (mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(loadMoreView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
