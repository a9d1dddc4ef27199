/*
 * A ListView for search results that shows a "load more" footer (or header) and an empty/error
 * view, and loads further pages as the user scrolls. Loading takes one of two paths. In the
 * general path, reaching the end asks the Paginator for the next page, and the result comes back
 * through loadOnPageFinished or loadOnPageError. For a songs adapter under one request type, a
 * CmdNewVoiceSearch is sent directly and its resources are appended to the adapter. onScroll
 * records the visible end index and first-item state that onScrollStateChanged then checks; every
 * constructor registers this view as its own scroll listener. creatLoadMoreView builds the footer,
 * its text and its progress bar together, removeLoadMoreView drops all three, and the show methods
 * rebuild them when the footer is null.
 */
package com.telmerex.imusic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.controller.search.SearchResultFragment;
import com.telmerex.imusic.controller.search.resultadapters.SearchResultBaseAdapter;
import com.telmerex.imusic.controller.search.resultadapters.SearchResultSongsAdapter;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdNewVoiceSearch;
import com.telmerex.net.imusic.CmdSearch;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Singer;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own scroll listener, as click listener for the footer and the empty/error view, and
 * as the Paginator's page listener, so all loading state lives in this one instance.
 */
public class LoadMoreListView extends ListView implements View.OnClickListener, 
	android.widget.AbsListView.OnScrollListener, Paginator.OnLoadPageListener {
	/**
	 * Shared by every instance and handed to each PatchProxy check at the top of the methods;
	 * while PatchProxy reports no support for a method id, that method's own body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Position 0 adds the load-more view as a header and 1 as a footer; any other value attaches
	 * it nowhere.
	 */
	public static final int LOAD_MORE_POS_TOP = 0;
	public static final int LOAD_MORE_POS_BOTTOM = 1;
	
	/**加载更多按钮放置的位置*/
	private int loadMorePos = LOAD_MORE_POS_BOTTOM;
	/**加载更多的按钮*/
	private View loadMoreView;
	/**加载更多的按钮文本控件*/
	private TextView loadMoreText;
	/**加载注文本内容*/
	private String loadingText;
	/**松手时的提示文本*/
	private String releaseText;
	/**空数据时提示*/
	private String emptyText;
	/**错误情况时，提示*/
	private String errorText;
	/**加载更多的按钮进度控件*/
	private ProgressBar loadMoreProgress;
	
	/**是否自动加载*/
	private boolean loadMoreAuto = true;
	/**当前可见Item的结束位置*/
	private int visibleEndIndex = 0;
	/**当前滚动的状态*/
	private int scrollState;
	
	/**是否到达ListView的顶部位置*/
	private boolean isFirstItemVisible = true;
	/**
	 * Source of pages in the general path. This view registers as its load-page listener and reads
	 * isLastPage, isLoading, records and currentPage from it. It is dereferenced without null
	 * checks in onScroll and in loadOnPageFinished.
	 */
	private Paginator paginator;
	
	/**
	 * Page results are cleared from and added to this adapter. This class never calls setAdapter
	 * with it, so getAdapter() in onScrollStateChanged returns whatever adapter the caller
	 * installed on the list.
	 */
	private SearchResultBaseAdapter baseAdapter;
	/**记录页码数*/
	private int pageNum = 1;
	/**上下文*/
	private Context context;
	/**是否重载*/
	private boolean emptyErrorReloadAble = true;
	/**空数据/错误布局*/
	private View emptyErrorView;
	/**空数据/错误布局提示文本*/
	private TextView emptyErrorText;
	/**
	 * Cleared when the icon-style empty/error header is shown, and set again by
	 * onPageStartRequest; while false, stopping at either end triggers no loading.
	 */
	private boolean loadEnabled = true;
	/**该List是否有歌手属性*/
	public boolean hasSingerAttr = false;
	/**
	 * TEXT reports empty and error states as footer text; ICON removes the footer and adds
	 * emptyErrorView as a header instead.
	 */
	private EmptyErrorType emptyErrorType = EmptyErrorType.EMPTY_ERROR_TYPE_ICON;
	/**页面上显示的条数*/
	private int pageSize = 20;
	/**总行数*/
	private int totalRows;
	/**上次搜索的关键字*/
	private String lastSearchKey;
	/**
	 * When true, onMeasure gives the list an effectively unbounded AT_MOST height, so it measures
	 * tall enough for all of its rows.
	 */
	private boolean isFixListViewItem = false;
	/**
	 * When false, listIsEmptyViews does nothing at all, so neither empty style is shown.
	 */
	private boolean showEmptyView = true;

	/**
	 * Sent with every CmdNewVoiceSearch together with pageNum and pageSize; set along with
	 * totalRows by setSessionIdAndTotalRows.
	 */
	private String sessionId; // 搜索的sessionId
	private int visibleCount;

	/**
	 * 需要加载更多时的监听器
	 * @see #setOnTimeToLoadMoreListener
	 */
	public interface OnTimeToLoadMoreListener {
		/** 加载更多时触发 */
		void onTimeToLoadMore();
	}
	private OnTimeToLoadMoreListener timeToLoadMoreListener;
	/** 数据添加时的监听器 */
	public interface OnDataAddListener {
		/** 当数据被添加到LisView里面时 */
		void onDataAdd(Object cmd, List<?> records, int page);
	}
	private OnDataAddListener dataAddListener;
	/** 数据为空时的监听器 */
	public interface OnDataEmptyListener {
		/** 当数据为空时 */
		void onDataEmpty(Object cmd, List<?> records, int page);
	}
	private OnDataEmptyListener dataEmptyListener;

	/**
	 * The footer is created, attached and hidden (setLoadMoreView(View) hides it) before the
	 * adapter and paginator are stored, and this view is registered with the paginator.
	 */
	public LoadMoreListView(Context context, Paginator paginator, SearchResultBaseAdapter baseAdapter) {
		super(context);
		setCacheColorHint(Color.TRANSPARENT);
		setBackgroundColor(Color.TRANSPARENT);//设置listView的背景色设置成透明的就ok
		View view = creatLoadMoreView();
		setLoadMoreView(view);
		this.baseAdapter = baseAdapter;
		this.paginator = paginator;
		this.paginator.addOnLoadPageListener(this);
		setOnScrollListener(this);
	}

	/**
	 * Unlike the other three constructors, this one leaves the cache color hint and background as
	 * the attributes set them.
	 */
	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = creatLoadMoreView();
		setLoadMoreView(view);
		setOnScrollListener(this);
	}

	public LoadMoreListView(Context context) {
		super(context);
		setCacheColorHint(Color.TRANSPARENT);
		setBackgroundColor(Color.TRANSPARENT);//设置listView的背景色设置成透明的就ok
		View view = creatLoadMoreView();
		setLoadMoreView(view);
		setOnScrollListener(this);
	}
	
	public LoadMoreListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		View view = creatLoadMoreView();
		setLoadMoreView(view);
		setCacheColorHint(Color.TRANSPARENT);
		setBackgroundColor(Color.TRANSPARENT);//设置listView的背景色设置成透明的就ok
		setOnScrollListener(this);
	}
	
	/**
	 * Returns the adapter from the constructor or from setBaseAdapter; it is null if neither
	 * supplied one.
	 */
	public SearchResultBaseAdapter getBastAdapter() {
		return baseAdapter;
	}
	
	/**
	 * Both values feed only the voice-search path: totalRows bounds how many pages are requested
	 * and sessionId goes into each request.
	 */
	public void setSessionIdAndTotalRows(String sessionId, int totalRows) {
		this.sessionId = sessionId;
		this.totalRows = totalRows;
	}
	
	/**
	 * 设置时，必须设置此Context
	 * @param context 
	 */
	public void setContext(Context context) {
		// This field is used only by the direct CmdNewVoiceSearch request, its QuietHandler and
		// the error toast; inflation uses getContext() instead.
		this.context = context;
	}
	
	/**
	 * 设置错误情况时的类型
	 * @param emptyErrorType
	 */
	public void setEmptyErrorType(EmptyErrorType emptyErrorType) {
		this.emptyErrorType = emptyErrorType;
	}

	public void setPaginator(Paginator paginator) {
		// When PatchProxy.isSupport reports this method id as supported, accessDispatch handles
		// the call and the body below is skipped; every method opened by such a guard behaves the
		// same way.
		if (PatchProxy.isSupport(new Object[]{paginator}, this, changeQuickRedirect, false, 12784, new Class[]{Paginator.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{paginator}, this, changeQuickRedirect, false, 12784, new Class[]{Paginator.class}, Void.TYPE);
			return;
		}
		this.paginator = paginator;
		// Registering here routes page starts, results and errors from this paginator to
		// onPageStartRequest, loadOnPageFinished and loadOnPageError.
		this.paginator.addOnLoadPageListener(this);
	}
	
	public void setBaseAdapter(SearchResultBaseAdapter baseAdapter) {
		this.baseAdapter = baseAdapter;
	}
	
	/**
	 * 需要加载更多时，进行监听
	 * @param listener 需要加载更多时的监听器
	 */
	public void setOnTimeToLoadMoreListener(OnTimeToLoadMoreListener listener) {
		timeToLoadMoreListener = listener;
	}
	
	/**
	 * 数据添加时，进行监听
	 * @param listener 数据添加时的监听器
	 */
	public void setOnDataAddListener(OnDataAddListener listener) {
		dataAddListener = listener;
	}
	
	/**
	 * 数据为空时.listener
	 * @param listener 数据为空的监听器
	 */
	public void setOnDataEmptyListener(OnDataEmptyListener listener) {
		dataEmptyListener = listener;
	}

	/*  (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 12785, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 12785, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Voice-search branch: a songs adapter under the extra record-result request type pages
		// itself with pageNum and totalRows. Every other case goes to the paginator branch below,
		// which also stores scrollState for onScroll.
		if (baseAdapter instanceof SearchResultSongsAdapter && SearchResultFragment.REQUEST_TYPE == "record_result_extral") {
			boolean isLastRow = false;//是否滑到listview最后一行，如果是在拉取网络数据
			// Only a stop with the last row in view counts as reaching the end. getCount()
			// includes footer rows, so with a visible footer the footer must be on screen.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (view.getLastVisiblePosition() == view.getCount() - 1) {//滑到最后一条显示的位置
					isLastRow = true;
				}
			}
			if (isLastRow) {
				// pageNum counts the pages already requested and is advanced before the check.
				// With pageSize 20 and totalRows 45, the hits giving pageNum 2 and 3 see 20 < 45 and
				// 40 < 45, so requests go out. The next hit gives pageNum 4 and 60 >= 45, so the
				// footer is removed.
				pageNum++;//滑到底部后自动加载，判断是否还有下一页
				if ((pageNum - 1) * pageSize < totalRows) {
					// Marks the paginator busy before the request; both handler callbacks clear
					// the flag again.
					paginator.setIsLoading(true);
					showLoadMoreView();
					// No search key is set on this request; the page, page size and the session id
					// from setSessionIdAndTotalRows are the only fields filled.
					CmdNewVoiceSearch cmdNewVoiceSearch = new CmdNewVoiceSearch();
					cmdNewVoiceSearch.request.pageNum = pageNum;
					cmdNewVoiceSearch.request.maxRows = pageSize;
					cmdNewVoiceSearch.request.SearchSessionId = sessionId;
					// Results do not pass through loadOnPageFinished; the handler appends them
					// straight to the songs adapter's attribute list.
					NetworkManager.getInstance().connector(context, cmdNewVoiceSearch, new QuietHandler(context) {
						@Override
						public void networkEnd(Object cmd){
							if (PatchProxy.isSupport(new Object[]{cmd}, this, changeQuickRedirect, false, 12780, new Class[]{Object.class}, Void.TYPE)){
								PatchProxy.accessDispatch(new Object[]{cmd}, this, changeQuickRedirect, false, 12780, new Class[]{Object.class}, Void.TYPE);
								return;
							}
							try {
								// If the cast or the list handling throws, the exception is only
								// printed and the setIsLoading(false) call at the end of the try
								// is not reached.
								CmdNewVoiceSearch voiceSearchCmd = (CmdNewVoiceSearch)cmd;
								List<ResBase> list = voiceSearchCmd.response.resList;
								List<ResBase> listAttrbute = ( (SearchResultSongsAdapter)baseAdapter).getResListAttrbute();
								// A null or empty result list leaves the adapter unchanged but
								// still clears the busy flag.
								if (list != null && list.size() > 0) {
									for (ResBase resBase : list) {
										listAttrbute.add(resBase);
									}
									((SearchResultSongsAdapter)baseAdapter).setResListAttrbute(listAttrbute);
								}
								paginator.setIsLoading(false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void networkError(Object cmd,String errorCode,String errorDescription){
							if (PatchProxy.isSupport(new Object[]{cmd, errorCode, errorDescription}, this, changeQuickRedirect, false, 12781, new Class[]{Object.class, String.class, String.class}, Void.TYPE)){
								PatchProxy.accessDispatch(new Object[]{cmd, errorCode, errorDescription}, this, changeQuickRedirect, false, 12781, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
								return;
							}
							// On a network error a toast is shown, the page counter is stepped back
							// so the same page is requested again, and the loading flag is cleared.
							LoadMoreListView.this.pageNum--;
							paginator.setIsLoading(false);
							AppUtils.showToast(context,"无法连接到服务器获取数据,再试一次");
						}
					});
				} else {
					// Past the last page the footer is removed. Later end-of-list hits go on
					// advancing pageNum but send nothing.
					paginator.setIsLoading(false);
					removeLoadMoreView();
				}
			}
		} else {
			// Stored so onScroll can tell a touch drag apart from fling or idle states.
			this.scrollState = scrollState;
			if (loadMorePos == LOAD_MORE_POS_BOTTOM) {//底部
				Adapter adapter = getAdapter();
				if (adapter != null) {
					int footerCount = 1;
					// pos equals the full row count of the adapter getAdapter returns, so the
					// check holds when the last row is on screen. For example, with 21 rows (20
					// items plus footer) and 9 rows visible from row 12, visibleEndIndex is 12 + 9
					// = 21.
					int pos = adapter.getCount() - 1 + footerCount;
					if (visibleEndIndex == pos && scrollState == SCROLL_STATE_IDLE
							&& loadMoreAuto && loadEnabled) {
						// On the last page the footer is removed once loading has stopped, unless
						// the paginator's records list exists and is empty; in that case the
						// footer is kept for the empty state.
						if (paginator != null && !paginator.isLastPage()) {
							paginator.requestNextPage();
						} else if(paginator != null && paginator.isLastPage()
								&& !paginator.isLoading() && (paginator.records == null || paginator.records.size() != 0)) {
							removeLoadMoreView();
						}
						// Fires on every idle stop at the end that passes the checks, whether or
						// not a page was requested.
						if (timeToLoadMoreListener != null) {
							timeToLoadMoreListener.onTimeToLoadMore();
						}
					}
				}
			} else if (loadMorePos == LOAD_MORE_POS_TOP) {//顶部
				// At the top position, an idle stop on the first row only notifies the listener;
				// the paginator is not asked for anything here.
				if (scrollState == SCROLL_STATE_IDLE && isFirstItemVisible && loadMoreAuto && loadEnabled) {
					if (timeToLoadMoreListener != null) {
						timeToLoadMoreListener.onTimeToLoadMore();
					}
				}
			}
		}
	}
	
	public Paginator getPaginator() {
		return paginator;
	}
	
	/*  (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (PatchProxy.isSupport(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 12786, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)}, this, changeQuickRedirect, false, 12786, new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// visibleEndIndex is the exclusive end of the visible rows; onScrollStateChanged compares
		// it with the row count.
		this.visibleCount = visibleItemCount;
		visibleEndIndex = firstVisibleItem + visibleCount;
		isFirstItemVisible = firstVisibleItem == 0;
		// While the finger is still dragging with the last row visible and more pages due, the
		// footer shows releaseText without a spinner; the idle state that follows triggers the
		// load. totalItemCount - 1 + 1 is just totalItemCount.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL
				 && visibleEndIndex == totalItemCount - 1 + 1
				 && loadMoreAuto && !paginator.isLastPage() && !paginator.isLoading()
				 && loadEnabled) {
			setLoadMoreViewText(releaseText);
			hideLoadMoreProgressBar();
		}
	}

	/**
	 * 设置更多按钮的位置
	 * @param pos 为LOAD_MORE_POS_TOP或LOAD_MORE_POS_BOTTOM
	 * @param view 加载更多按钮
	 */
	public void setLoadMoreView(int pos, View view) {
		if (PatchProxy.isSupport(new Object[]{new Integer(pos), view}, this, changeQuickRedirect, false, 12787, new Class[]{Integer.TYPE, View.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(pos), view}, this, changeQuickRedirect, false, 12787, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
			return;
		}
		// Neither removes a view attached earlier nor hides this one. A pos other than 0 or 1 is
		// stored, but the view is attached nowhere.
		loadMorePos = pos;
		loadMoreView = view;
		if (pos == LOAD_MORE_POS_BOTTOM) {
			addFooterView(view);
		} else if (LOAD_MORE_POS_TOP == pos) {
			addHeaderView(view);
		}
	}
	
	/**
	 * 设置默认的加载更多按钮
	 * @see #creatLoadMoreView
	 * @param view 加载更多按钮
	 */
	public void setLoadMoreView(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 12788, new Class[]{View.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 12788, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// Attaches at the stored position, the bottom unless setLoadMoreView(int, View) changed
		// it, and then hides the view.
		loadMoreView = view;
		if (loadMorePos == LOAD_MORE_POS_BOTTOM) {
			addFooterView(view);
		} else if (loadMorePos == LOAD_MORE_POS_TOP) {
			addHeaderView(view);
		}
		hideLoadMoreView();
	}
	
	/**
	 * 获取点击加载加载更多的对象
	 * @return 加载更多的View
	 */
	public View getLoadMoreView() {
		return loadMoreView;
	}
	
	public void removeLoadMoreView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12789, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12789, new Class[0], Void.TYPE);
			return;
		}
		// Nulling all three references is what lets the show methods detect a removed footer and
		// build a new one. An exception from removal is printed and the references are still
		// cleared.
		if(loadMoreView != null){
			try {
				if (loadMorePos == LOAD_MORE_POS_BOTTOM) {
					removeFooterView(loadMoreView);
				} else if (loadMorePos == LOAD_MORE_POS_TOP) {
					removeHeaderView(loadMoreView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadMoreView = null;
			loadMoreText = null;
			loadMoreProgress = null;
		}
	}
	
	public void removeHeaderAndFooterView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12790, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12790, new Class[0], Void.TYPE);
			return;
		}
		// Tries both lists regardless of loadMorePos, so the view comes off even if the position
		// changed after it was attached.
		if(loadMoreView != null){
			try {
				removeFooterView(loadMoreView);
				removeHeaderView(loadMoreView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadMoreView = null;
			loadMoreText = null;
			loadMoreProgress = null;
		}
	}

	/**
	 * 返回加载更多，按钮放置的位置
	 * @return LOAD_MORE_POS_TOP或LOAD_MORE_POS_BOTTOM
	 */
	public int getLoadMoreViewPos() {
		return loadMorePos;
	}

	/**
	 *  设置是否自动加载更多
	 * @param autoLoad 自动加载为true，否则为false
	 */
	public void setLoadMoreAuto(boolean autoLoad) {
		loadMoreAuto = autoLoad;
	}
	
	/**
	 * 创建一个默认的加载更多按钮
	 * @param loadingText 未使用，显示的是已设置的加载文本或默认文本
	 * @param showProgressBar 控制是否显示加载更多的进度控件
	 * @return 加载更多的View
	 */
	@SuppressLint("InflateParams")
	public View creatLoadMoreView(String loadingText, boolean showProgressBar) {
		if (PatchProxy.isSupport(new Object[]{loadingText, new Byte(showProgressBar ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 12791, new Class[]{String.class, Boolean.TYPE}, View.class)){
			return (View) PatchProxy.accessDispatch(new Object[]{loadingText, new Byte(showProgressBar ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 12791, new Class[]{String.class, Boolean.TYPE}, View.class);
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		LinearLayout layout;
		// The layout is inflated without a parent, and the progress and text views found in it
		// replace the fields at once, even before the layout is attached.
		layout = (LinearLayout) inflater.inflate(R.layout.list_load_more_view, null);
		View view = layout.findViewById(R.id.list_load_more_progress);
		if (view != null) {
			loadMoreProgress = (ProgressBar) view;
			if (!showProgressBar && loadMoreProgress.getVisibility() == View.VISIBLE) {
				loadMoreProgress.setVisibility(View.GONE);
			} else if (loadMoreProgress.getVisibility() == View.GONE) {
				loadMoreProgress.setVisibility(View.VISIBLE);
			}
		}
		view = layout.findViewById(R.id.list_load_more_txt);
		if (view != null) {
			loadMoreText = (TextView) view;
			// The loadingText field, not the parameter, supplies the text; the default is stored
			// on first use and reused afterwards.
			if (this.loadingText == null) {
				this.loadingText = "让音乐飞一会儿";
			}
			loadMoreText.setText(this.loadingText);
		}
		// Defaults fill only texts still null, so values set through the setters, before or after
		// this call, are kept.
		releaseText = releaseText != null ? releaseText : "松开放飞音乐";
		emptyText = this.emptyText != null ? this.emptyText : "亲，没有查询到任何数据";
		errorText = this.errorText != null ? this.errorText : "亲，没找到网络信号";
		// A fresh empty/error view is inflated on each call, with this list as layout parent but
		// not attached, so it receives list layout params.
		emptyErrorView = inflater.inflate(R.layout.empty_error_content, this, false);
		emptyErrorText = (TextView) emptyErrorView.findViewById(R.id.empty_error_content_txt);
		return layout;
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 12792, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 12792, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Normal measuring also stretches the empty/error view to the list's measured height, so
		// that as a header it fills the list.
		if (!isFixListViewItem) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			emptyErrorView.getLayoutParams().height = getMeasuredHeight();
			emptyErrorView.requestLayout();
		} else {
			// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top
			// two bits hold the mode; with AT_MOST the list can grow to fit every row.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}
	
	/**
	 * 制隐藏加载更多按钮
	 */
	public void hideLoadMoreView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12793, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12793, new Class[0], Void.TYPE);
			return;
		}
		// Uses GONE so the footer row takes no space; a null footer is ignored.
		setViewVisibility(loadMoreView, false);
	}
	
	/**
	 * 设置显示加载更多按钮
	 * @param text 显示加载的文本
	 */
	public void showLoadMoreView(String text) {
		if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 12794, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 12794, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// Rebuilds and attaches a footer if it was removed. setLoadMoreViewText then makes the
		// footer visible and drops the empty/error header.
		if (loadMoreView == null){
			setLoadMoreView(creatLoadMoreView());
		}
		showLoadMoreProgressBar();
		setLoadMoreViewText(text);
	}
	
	public void setIsFixListViewitem(boolean isFixesItem) { 
		isFixListViewItem = isFixesItem;
	}
	
	/**
	 * 设置显示加载更多按钮
	 */
	public void showLoadMoreView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12795, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12795, new Class[0], Void.TYPE);
			return;
		}
		// Shows footer, text and spinner without changing the current text.
		if (loadMoreView == null){
			setLoadMoreView(creatLoadMoreView());
		}
		setViewVisibility(loadMoreView, true);
		showLoadMoreText();
		showLoadMoreProgressBar();
	}
	
	public void showJustLoadMoreView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12796, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12796, new Class[0], Void.TYPE);
			return;
		}
		// Only the footer's own visibility changes; its text and progress bar keep their state.
		if (loadMoreView == null) {
			setLoadMoreView(creatLoadMoreView());
		}
		setViewVisibility(loadMoreView, true);
	}

	public View creatLoadMoreView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12797, new Class[0], View.class)){
			return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12797, new Class[0], View.class);
		}
		// Every rebuild of the footer in this class goes through this overload, so the progress
		// bar is always requested.
		return creatLoadMoreView(null, true);
	}
	
	/**  
	 * 设置加载更多按钮的文本
	 * @param text 文本内容
	 */
	public void setLoadMoreViewText(String text) {
		if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 12798, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 12798, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// The empty/error header is removed first so it and the footer text are never shown
		// together; the footer is then rebuilt if needed and made visible.
		if (emptyErrorView != null) {
			removeHeaderView(emptyErrorView);
		}
		showJustLoadMoreView();
		// A footer layout without a text view skips the text update.
		if (loadMoreText != null) {
			showLoadMoreText();
			loadMoreText.setText(text);
		}
	}
	
	/**
	 * 设置加载文本
	 * @param text 文本内容
	 */
	public void setLoadingTxt(String text) {
		if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 12799, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 12799, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// Kept for future footers and applied at once to the current one; the text's visibility is
		// not changed.
		loadingText = text;
		if(loadMoreText != null){
			loadMoreText.setText(text);
		}
	}
	
	/**
	 * 设置加载快松手文本
	 * @param text 文本内容
	 */
	public void setReleaseTxt(String text) {
		// Read by onScroll while dragging at the end. A value set here, before or after the footer
		// exists, takes precedence over the default.
		releaseText = text;
	}

	/**
	 * 隐藏加载更多的文本
	 */
	public void hideLoadMoreText() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12800, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12800, new Class[0], Void.TYPE);
			return;
		}
		setViewVisibility(loadMoreText, false);
	}

	/**
	 * 显示加载更多文本
	 */
	public void showLoadMoreText() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12801, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12801, new Class[0], Void.TYPE);
			return;
		}
		setViewVisibility(loadMoreText, true);
	}
	
	/**
	 * 显示加载更多进度控件
	 */
	public void showLoadMoreProgressBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12802, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12802, new Class[0], Void.TYPE);
			return;
		}
		setViewVisibility(loadMoreProgress, true);
	}

	/**
	 * 隐藏加载更多进度控件
	 */
	public void hideLoadMoreProgressBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12803, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12803, new Class[0], Void.TYPE);
			return;
		}
		setViewVisibility(loadMoreProgress, false);
	}
	
	/**
	 * 隐藏或显示View控件
	 * @param v 操作view
	 * @param visiable 要显示为true，否则为false
	 */
	private void setViewVisibility(View v, boolean visiable) {
		if (PatchProxy.isSupport(new Object[]{v, new Byte(visiable ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 12804, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{v, new Byte(visiable ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 12804, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		// Visibility is written only when it differs. Hiding uses GONE, and a show also turns an
		// INVISIBLE view VISIBLE.
		if (v != null) {
			if (visiable) {
				if (v.getVisibility() != View.VISIBLE) {
					v.setVisibility(View.VISIBLE);
				}
			} else {
				if (v.getVisibility() != View.GONE) {
					v.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 设置加载更多布局是否可点击
	 * @param isClickable true 可点击  false不可点击
	 */
	private void setLoadMoreViewClickable(boolean isClickable) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isClickable ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 12805, new Class[]{Boolean.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Byte(isClickable ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 12805, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// Enabling also makes the footer background transparent; disabling only drops the listener
		// and leaves the background as it is.
		if(loadMoreView != null){
			if (isClickable) {
				loadMoreView.setBackgroundResource(android.R.color.transparent);
				loadMoreView.setOnClickListener(this);
			} else {
				loadMoreView.setOnClickListener(null);
			}
		}
	}

	@Override
	public void loadOnPageFinished(Object cmd, List<Object> records,
			List<?> objects) {
		if (PatchProxy.isSupport(new Object[]{cmd, records, objects}, this, changeQuickRedirect, false, 12806, new Class[]{Object.class, List.class, List.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{cmd, records, objects}, this, changeQuickRedirect, false, 12806, new Class[]{Object.class, List.class, List.class}, Void.TYPE);
			return;
		}
		// A non-null empty list means no results. A null records list falls to the else branch,
		// which clears the adapter, adds nothing and still notifies dataAddListener.
		if (records != null && records.size() == 0) {
			if (baseAdapter != null) {
				// The adapter is emptied so rows from an earlier search do not stay on screen
				// under the empty state.
				baseAdapter.clear();
			}

			// For songs, an empty result can still carry attribute data in the response, which the
			// adapter receives once per new key; a Singer at position 0 then suppresses the empty
			// view. A repeated key skips both the update and the empty view. The key must be
			// non-null and cmd must be a CmdSearch.
			if (baseAdapter instanceof SearchResultSongsAdapter){
				CmdSearch cmdSearch = (CmdSearch)cmd;
				if (!cmdSearch.request.key.equals(lastSearchKey)){
					lastSearchKey = cmdSearch.request.key;
					((SearchResultSongsAdapter)baseAdapter).setResponseAttrbute(cmdSearch.response);
					if (baseAdapter.getCount() > 0 && baseAdapter.getItem(0) instanceof Singer){
						hasSingerAttr = true;
						if (paginator.isLastPage()) {
							removeLoadMoreView();
						} else {
							hideLoadMoreView();
						}
					} else {
						listIsEmptyViews();
					}
				}
			} else {
				listIsEmptyViews();
			}

			//数据为空
			if (dataEmptyListener != null) {
				// The listener receives the paginator's objects list rather than records, along
				// with the paginator's current page.
				dataEmptyListener.onDataEmpty(cmd, objects, paginator.currentPage);
			}
		} else {
			// With data, the footer is removed on the last page and only hidden otherwise, so it
			// can still be shown again for the next page.
			if (paginator.isLastPage()) {
				removeLoadMoreView();
			} else {
				hideLoadMoreView();
			}
		
			if (baseAdapter != null) {
				// The adapter is cleared and refilled from records on every finished page, so
				// afterwards the list shows exactly what records holds.
				baseAdapter.clear();
				if (records != null && records.size() > 0) {
					// Playlists are split by whether their name contains the key (case-sensitive),
					// and each group is sorted by listen count, with matches first. With key
					// "jazz", "jazz night" (50), "smooth jazz" (900) and "blues" (3000) come out
					// as smooth jazz, jazz night, blues. A null key adds no playlists, and every
					// record is cast to PlayList.
					if (records.get(0) instanceof PlayList) {
						String key = ((CmdSearch)cmd).request.key;
						if (key != null) {
							ArrayList<PlayList> ks = new ArrayList<>();
							ArrayList<PlayList> dks = new ArrayList<>();
							for (int i = 0; i < records.size(); i++) {
								Object object = records.get(i);
								PlayList p = (PlayList) object;
								if (p.resName.contains(key)) {
									ks.add(p);
								} else {
									dks.add(p);
								}
							}
							if (ks != null && ks.size() > 0) {
								ks = sortByListenCount(ks);
								for (PlayList object : ks) {
									baseAdapter.add(object);
								}
							}
							if (dks != null && dks.size() > 0) {
								dks = sortByListenCount(dks);
								for (PlayList object : dks) {
									baseAdapter.add(object);
								}
							}
						}
					} else {
						// Response attributes are set once per new search key before the records
						// are appended; a Singer at position 0 after that sets hasSingerAttr.
						if (baseAdapter instanceof SearchResultSongsAdapter){
							CmdSearch cmdSearch = (CmdSearch)cmd;
							if (!cmdSearch.request.key.equals(lastSearchKey)){
								lastSearchKey = cmdSearch.request.key;
								((SearchResultSongsAdapter)baseAdapter).setResponseAttrbute(cmdSearch.response);
								if (baseAdapter.getCount() > 0 && baseAdapter.getItem(0) instanceof Singer){
									hasSingerAttr = true;
								}
							}
						}
						for (Object object : records) {
							baseAdapter.add(object);
						}
					}
				} 
				//数据添加逻辑
				if (dataAddListener != null) {
					// Reached only when an adapter is set, including when records is null or
					// empty.
					dataAddListener.onDataAdd(cmd, objects, paginator.currentPage);
				}
			}
		}
	}
	
		/**
		 * Sorts the given list in place and returns that same list; null or empty input is
		 * returned untouched.
		 */
		private ArrayList<PlayList> sortByListenCount(ArrayList<PlayList> dks) {
		if (PatchProxy.isSupport(new Object[]{dks}, this, changeQuickRedirect, false, 12807, new Class[]{ArrayList.class}, ArrayList.class)){
			return (ArrayList) PatchProxy.accessDispatch(new Object[]{dks}, this, changeQuickRedirect, false, 12807, new Class[]{ArrayList.class}, ArrayList.class);
		}
		if (dks != null && dks.size() > 0) {
			// 按收听数从高到低排序
			Collections.sort(dks, new Comparator<PlayList>() {
				@Override
				public int compare(PlayList p1, PlayList p0) {
					if(p1!=null && p0 !=null){
						if (p1.listenCount == p0.listenCount) {
							return 0;
						}
						// Descending order: a p1 with more listens returns -1 and goes first, so
						// 900 comes before 50. Equal counts return 0 and, since Collections.sort
						// is stable, keep their incoming order.
						return ((p1.listenCount < p0.listenCount) ? 1 : -1);
					}else{
						return 0;
					}
				}
			});
		}
		return dks;
	}
		
	public void listIsEmptyViews(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12808, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12808, new Class[0], Void.TYPE);
			return;
		}
		if (showEmptyView) {
			// Text style: the footer shows emptyText without a spinner and, if reloads are
			// allowed, takes clicks so onClick can request the page again.
			if (emptyErrorType == EmptyErrorType.EMPTY_ERROR_TYPE_TEXT){
				setLoadMoreViewText(emptyText);
				hideLoadMoreProgressBar();
				if (emptyErrorReloadAble) {
					setLoadMoreViewClickable(true);
				}
			} else if (emptyErrorType == EmptyErrorType.EMPTY_ERROR_TYPE_ICON){
				// Icon style: the footer is dropped and the empty/error view is re-added as a
				// header. Removing it first keeps it from being added twice.
				removeLoadMoreView();
				if (emptyErrorView != null) {
					emptyErrorText.setText(emptyText);
					if (emptyErrorReloadAble) {
						setEmptyErrorViewClickable(true);
					}
					removeHeaderView(emptyErrorView);
					try {
						if (showEmptyView) {
							addHeaderView(emptyErrorView);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Stops loading at either end until onPageStartRequest sets loadEnabled back.
					loadEnabled = false;
				}
			}
		}
	}
	
	public void setShowEmptyView(boolean showEmptyView) { 
		this.showEmptyView = showEmptyView;
	}
	
	/**
	 * 错误时是否可重载
	 * @param emptyErrorReloadAble
	 */
	public void setEmptyErrorReloadAble(boolean emptyErrorReloadAble) {
		this.emptyErrorReloadAble = emptyErrorReloadAble;
	}
	
	/**
	 * set空数据文本
	 * @param emptyText
	 */
	public void setEmptyText(String emptyText) {
		// Read whenever an empty state is shown; creatLoadMoreView keeps a non-null value, so
		// setting this at any time takes effect.
		this.emptyText = emptyText;
	}
	
	/**
	 * set网络错误文本
	 * @param errorTxt
	 */
	public void setErrorTxt(String errorTxt){
		this.errorText = errorTxt;
	}
	
	@Override
	public void loadOnPageError(Object cmd, String errorCode, String errorDescription) {
		if (PatchProxy.isSupport(new Object[]{cmd, errorCode, errorDescription}, this, changeQuickRedirect, false, 12809, new Class[]{Object.class, String.class, String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{cmd, errorCode, errorDescription}, this, changeQuickRedirect, false, 12809, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
			return;
		}
		try {
			// Text style: showLoadMoreView switches the spinner on with errorText, and the next
			// call switches it off again.
			if (emptyErrorType == EmptyErrorType.EMPTY_ERROR_TYPE_TEXT){
				showLoadMoreView(errorText); 
				hideLoadMoreProgressBar();
				if (emptyErrorReloadAble) {
					setLoadMoreViewClickable(true);
				}
			} else if (emptyErrorType == EmptyErrorType.EMPTY_ERROR_TYPE_ICON){
				removeLoadMoreView();
				// The header text depends only on whether errorDescription is empty: an empty one
				// gives the no-signal text, any other the no-data text.
				String txt = "";
				if (TextUtils.isEmpty(errorDescription)) {
					txt = "亲，找不到网络信号";
				} else {
					txt = "亲，没有查询到任何数据";
				}
				emptyErrorText.setText(txt);
				// listIsEmptyViews sets the header text to emptyText again when an empty/error
				// view exists, so the error text is set once more afterwards.
				listIsEmptyViews();
				emptyErrorText.setText(txt);
				// Also set here because listIsEmptyViews returns early when showEmptyView is
				// false, and then the header text is set but no header is added.
				loadEnabled = false;
			}
		} catch (Exception e) {
			// Any exception while showing the error is printed, and the method returns normally.
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置空数据/错误布局是否可点击
	 * @param isClickable true 可点击  false不可点击
	 */
	private void setEmptyErrorViewClickable(boolean isClickable) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isClickable ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 12810, new Class[]{Boolean.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Byte(isClickable ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 12810, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// Only the listener is switched; unlike the footer, the background is never changed.
		if(emptyErrorView != null){
			if (isClickable) {
				emptyErrorView.setOnClickListener(this);
			} else {
				emptyErrorView.setOnClickListener(null);
			}
		}
	}
	
	

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12811, new Class[]{View.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12811, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// Both the footer layout and the empty/error layout reach this method, identified by id;
		// clicks on any other view are ignored.
		if (v.getId() == R.id.list_load_more_layout || v.getId() == R.id.empty_error_content_layout) {
			if (emptyErrorView != null) {
				removeHeaderView(emptyErrorView);
			}
			if (paginator != null) {
				showLoadMoreView(loadingText);
				// Requests the paginator's current page again, so a retry reloads the page that
				// failed or came back empty instead of moving to the next one.
				paginator.request(paginator.currentPage);
			}
		}
	}

	@Override
	public void onPageStartRequest() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12812, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12812, new Class[0], Void.TYPE);
			return;
		}
		// When reloads are allowed, both retry targets stop taking clicks during the request; the
		// empty and error paths turn them back on.
		if (emptyErrorReloadAble) {
			setLoadMoreViewClickable(false);
			setEmptyErrorViewClickable(false);
		}
		if (emptyErrorView != null) {
			removeHeaderView(emptyErrorView);
		}
		loadEnabled = true;
		showLoadMoreView(loadingText);
	}
	
	/**
	 * 加载更多的异常状态
	 * EMPTY_ERROR_TYPE_TEXT 点击重新加载
	 * EMPTY_ERROR_TYPE_ICON 提示控件
	 *
	 */
	public static enum EmptyErrorType {
		/**
		 * TEXT puts empty and error messages in the footer; ICON shows emptyErrorView as a header
		 * and disables loading until the next request starts.
		 */
		EMPTY_ERROR_TYPE_TEXT,
		EMPTY_ERROR_TYPE_ICON
	}
	
}
