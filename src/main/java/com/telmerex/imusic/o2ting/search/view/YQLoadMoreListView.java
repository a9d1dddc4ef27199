/*
 * A ListView for search results that keeps a load-more row as its footer (or header) and drives
 * paging through a Paginator, registering itself as that paginator's OnLoadPageListener. The
 * scroll callbacks record the last visible position and the scroll state. When scrolling stops at
 * the bottom with auto-load on and scrolling allowed, the list requests the next page or drops the
 * footer once the last page is reached, then notifies an optional OnTimeToLoadMoreListener. The
 * paginator calls back through onPageStartRequest, loadOnPageFinished or loadOnPageError; these
 * show a loading row, refill the adapter, or show empty/error feedback as footer text or as a
 * full-height header, depending on EmptyErrorType. The canScroll flag is cleared when that header
 * is shown and set again when a request starts, and it blocks automatic loading in between.
 */
package com.telmerex.imusic.o2ting.search.view;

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

import com.telmerex.imusic.o2ting.search.resultadapterts.YQSearchResultBaseAdapter;
import com.telmerex.imusic.view.Paginator;
import com.telmerex.net.imusic.element.PlayList;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 搜索结果页带分页的listView
 */
public class YQLoadMoreListView extends ListView implements View.OnClickListener,
        AbsListView.OnScrollListener,Paginator.OnLoadPageListener{

    /**
     * Read by each PatchProxy.isSupport check in this class. When a check reports a redirect for
     * the method's id, the call goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 加载更多数据的分页器
     */
    private Paginator paginator ;
    /**
     * 加载更多位置的显示的View
     */
    private View loadMoreView;
    /**
     * 加载更多显示的View位置,默认在底部加载更多
     */
    private int loadMorePos = LOAD_MORE_POS_BOTTOM;
    /**
     * 是否自动加载更多,默认下拉到底部或上拉到顶部时自动加载更多
     */
    private boolean loadMoreAuto = true;
    /*顶部初始化加载标示*/
    public static final int LOAD_MORE_POS_TOP = 0;
    /*底部初始化加载标示*/
    public static final int LOAD_MORE_POS_BOTTOM = 1;
    /**
     * 底部加载更多时最后一个可见项的位置
     */
    private int visibleLastIndex = 0;
    /**
     * 顶部加载更多时第一项是否可见
     */
    private boolean isFirstItem = true;
    /**
     * 当前可见项的数量
     */
    private int visibleItemCount;
    /**
     * 列表显示实体类
     */
    private YQSearchResultBaseAdapter adapter;
    /**
     * 文本显示TextView
     */
    private TextView loadMoreTextView;
    /**
     * 进度条Progress
     */
    private ProgressBar loadMoreProgress;
    /**
     * 空或错误时显示的文字
     */
    private TextView emptyErrorText;
    /**
     * 空或错误时显示的加载view
     */
    private View emptyErrorViewLayout;
    /**
     * 加载中文字显示
     */
    private String loadingTxt;
    /**
     * 空文字显示
     */
    private String emptyTxt;
    /**
     * 放开后加载数据
     */
    private String releaseTxt;
    /**
     * 错误文字显示
     */
    private String errorTxt;
    /**
     * 空或错误是否可重新加载
     */
    private boolean emptyErrorReloadAble = true;
    /**
     * 是否可用滚动
     */
    private boolean canScroll = true;
    /**
     * Written in onScrollStateChanged and read in onScroll, so that the release text appears only
     * while the finger is dragging (SCROLL_STATE_TOUCH_SCROLL).
     */
    private int currentScrollState;

    /**
     * empty或者error时候显示模式
     * EMPTY_ERROR_TYPE_ICON：显示图标
     */
    private EmptyErrorType emptyErrorType = EmptyErrorType.EMPTY_ERROR_TYPE_ICON;
    /**
     * Selects how listIsEmptyViews and loadOnPageError present feedback. TEXT puts the message in
     * the load-more row, while ICON removes that row and adds emptyErrorViewLayout as a header.
     */
    public enum EmptyErrorType{
        EMPTY_ERROR_TYPE_TEXT,/**empty或者error时候显示文字*/
        EMPTY_ERROR_TYPE_ICON/**empty或者error时候显示图标*/
    }

    /**
     * Only this constructor and setPaginator register the list with a paginator. With the other
     * constructors, setPaginator must be called before paging or the page callbacks can work.
     */
    public YQLoadMoreListView(Context context, Paginator mPaginator, YQSearchResultBaseAdapter mAdapter) {
        super(context);
        setCacheColorHint(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        // Runs before the paginator is assigned, with loadMorePos still at its default, so the row
        // becomes a footer and starts hidden. creatLoadMoreView also fills in the default texts
        // and inflates the empty/error layout here.
        setLoadMoreView(creatLoadMoreView());
        this.adapter = mAdapter;
        this.paginator = mPaginator;
        // After this call the paginator delivers onPageStartRequest, loadOnPageFinished and
        // loadOnPageError to this list.
        paginator.addOnLoadPageListener(this);
        setOnScrollListener(this);
    }

    /**
     * Unlike the other constructors, the two that take attributes do not force a transparent
     * background. This one also leaves the cache colour hint unchanged.
     */
    public YQLoadMoreListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setLoadMoreView(creatLoadMoreView());
        setOnScrollListener(this);
    }

    public YQLoadMoreListView(final Context context) {
        super(context);
        setCacheColorHint(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        setLoadMoreView(creatLoadMoreView());
        setOnScrollListener(this);
    }

    public YQLoadMoreListView(final Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);
        setLoadMoreView(creatLoadMoreView());
        setCacheColorHint(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        setOnScrollListener(this);
    }

    public void setEmptyErrorType(EmptyErrorType emptyErrorType) {
        this.emptyErrorType = emptyErrorType;
    }

    /**
     * Each added paginator gets this list as a listener. The paginator field then points only to
     * the newest one.
     */
    public void setPaginator(Paginator mPaginator){
        if (PatchProxy.isSupport(new Object[]{mPaginator}, this, changeQuickRedirect, false, 11058,
                new Class[]{Paginator.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{mPaginator}, this, changeQuickRedirect, false, 11058,
                    new Class[]{Paginator.class}, void.class);
            return;
        }
        this.paginator = mPaginator;
        paginator.addOnLoadPageListener(this);
    }

    public void setBaseAdapter(YQSearchResultBaseAdapter mAdapter){
        this.adapter = mAdapter;
    }

    public void setOnTimeToLoadMoreListener(OnTimeToLoadMoreListener listener) {
        this.timeToLoadMore = listener;
    }

    public void setOnDataAddListener(OnDataAddListener listener){
        this.dataAdd = listener;
    }

    /**
     * Bottom mode triggers on the idle transition while the last visible index equals the
     * adapter's count. Top mode triggers on the idle transition while item 0 is visible. Both
     * require loadMoreAuto and canScroll.
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (PatchProxy.isSupport(new Object[]{view, scrollState}, this, changeQuickRedirect, false, 11059,
                new Class[]{AbsListView.class, int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{view, scrollState}, this, changeQuickRedirect, false, 11059,
                    new Class[]{AbsListView.class, int.class}, void.class);
            return;
        }
        // Stored before any early return, so onScroll sees the current state even when no adapter
        // is set.
        this.currentScrollState = scrollState;
        if (loadMorePos == LOAD_MORE_POS_BOTTOM) {
            Adapter listAdapter = getAdapter();
            if (listAdapter == null) return;
            // Worked example: with getCount() = 21, lastIndex is 21. If onScroll last saw
            // firstVisibleItem = 15 and 6 visible rows, visibleLastIndex is also 21, and the load
            // fires when scrolling goes idle.
            int itemsLastIndex = listAdapter.getCount() - 1;
            int lastIndex = itemsLastIndex + 1;// 加上底部的loadMoreView项
            if (visibleLastIndex == lastIndex
                    && scrollState == SCROLL_STATE_IDLE && loadMoreAuto
                    && canScroll) {//canScroll为false时显示empty\error，不能加载
                if (null != paginator) {
                    if (!paginator.isLastPage()) {
                        paginator.requestNextPage();
                    }else if (paginator.isLastPage() && !paginator.isLoading()&& (paginator.records==null||paginator.records.size() != 0)){
                        removeLoadMoreView();
                    }
                }
                // The listener fires whenever the bottom condition holds, whether a page was
                // requested, the footer was removed, or no paginator is set.
                if (null != timeToLoadMore)
                    timeToLoadMore.onTimeToLoadMore();
            }
        } else if (loadMorePos == LOAD_MORE_POS_TOP) {
            // isFirstItem comes from the latest onScroll call, so the top-mode load runs only when
            // scrolling stops with position 0 on screen.
            if (scrollState == SCROLL_STATE_IDLE && isFirstItem) {
                if (loadMoreAuto && canScroll) {
                    if (null != timeToLoadMore)
                        timeToLoadMore.onTimeToLoadMore();
                }
            }
        }
    }

    /**
     * Caches the visible window for onScrollStateChanged, which gets no positions of its own.
     * While dragging at the bottom with more pages available, it swaps the row to releaseTxt and
     * hides the spinner.
     */
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        if (PatchProxy.isSupport(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this,
                changeQuickRedirect, false, 11060,
                new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{view, firstVisibleItem, visibleItemCount, totalItemCount}, this,
                    changeQuickRedirect, false, 11060,
                    new Class[]{AbsListView.class, int.class, int.class, int.class}, void.class);
            return;
        }
        this.visibleItemCount = visibleItemCount;
        // This is one past the last visible position. For example, firstVisibleItem 15 with 6
        // visible gives 21, which matches totalItemCount 21 exactly when the final row (the
        // footer) is on screen.
        this.visibleLastIndex = visibleItemCount + firstVisibleItem;
        this.isFirstItem = firstVisibleItem == 0;
        //如果现在滑动状态是拖动状态,并且是滑动到最后一页
        if (currentScrollState == SCROLL_STATE_TOUCH_SCROLL && visibleLastIndex == (totalItemCount-1)+1 && loadMoreAuto) {
            // The text switches only when a next page exists, no request is running and the
            // empty/error state is not active. Otherwise the row keeps its current text.
            if (paginator != null && !paginator.isLastPage()&&!paginator.isLoading()&&canScroll) {
                setLoadMoreViewText(releaseTxt);
                hideLoadMoreProgressBar();
            }
        }
    }

    /**
     * 设置显示加载更多的位置，默认在底部显示
     *
     * @param pos
     *            加载更多位置
     */
    public void setLoadMoreView(final int pos, final View loadMoreView) {
        if (PatchProxy.isSupport(new Object[]{pos, loadMoreView}, this, changeQuickRedirect, false, 11061,
                new Class[]{int.class, View.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{pos, loadMoreView}, this, changeQuickRedirect, false, 11061,
                    new Class[]{int.class, View.class}, void.class);
            return;
        }
        // The position must be set before the view is attached, since it chooses between footer
        // and header. Unlike the one-argument overload, this leaves the view visible.
        this.loadMorePos = pos;
        this.loadMoreView = loadMoreView;
        if (loadMorePos == LOAD_MORE_POS_BOTTOM) {
            addFooterView(loadMoreView);
        } else if (loadMorePos == LOAD_MORE_POS_TOP) {
            addHeaderView(loadMoreView);
        }
    }

    /**
     * Attaches at the current loadMorePos and then hides the view with GONE. Callers use a show*
     * method to reveal it.
     */
    public void setLoadMoreView(View loadMoreView) {
        if (PatchProxy.isSupport(new Object[]{loadMoreView}, this, changeQuickRedirect, false, 11062,
                new Class[]{View.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{loadMoreView}, this, changeQuickRedirect, false, 11062,
                    new Class[]{View.class}, void.class);
            return;
        }
        this.loadMoreView = loadMoreView;
        if (loadMorePos == LOAD_MORE_POS_BOTTOM) {
            addFooterView(loadMoreView );
        } else if (loadMorePos == LOAD_MORE_POS_TOP) {
            addHeaderView(loadMoreView );
        }
        hideLoadMoreView();
    }

    /**
     * 获取加载更多显示的View，在自定义更多加载中View使用
     */
    public View getLoadMoreView() {
        return loadMoreView;
    }

    /**
     * 删除加载更多显示的View
     */
    public void removeLoadMoreView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11063, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11063, new Class[0], void.class);
            return;
        }
        // When loadMoreView is already null, the call does nothing. Exceptions from the ListView
        // removal are printed and swallowed, and the references are still cleared.
        if (null != loadMoreView) {
            try {
                if (loadMorePos == LOAD_MORE_POS_BOTTOM) {
                    removeFooterView(loadMoreView);
                } else if (loadMorePos == LOAD_MORE_POS_TOP) {
                    removeHeaderView(loadMoreView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing all three references makes the toggle helpers no-ops and lets
            // showLoadMoreView, showJustLoadMoreView and setLoadMoreViewText inflate and attach a
            // fresh row on next use.
            loadMoreView = null;
            loadMoreTextView = null;
            loadMoreProgress = null;
        }
    }

    /**
     * 获取加载更多显示的位置
     */
    public int getLoadMoreViewPos() {
        return loadMorePos;
    }

    /**
     * 设置是否自动加载更多,就是执行本地设置timeToLoadMore事件
     *
     * @param loadMoreAuto
     */
    public void setLoadMoreAuto(boolean loadMoreAuto) {
        this.loadMoreAuto = loadMoreAuto;
    }

    /**
     * 创建主要加载更多显示的View
     */
    @SuppressLint("InflateParams")
    public View creatLoadMoreView(final String loadingTxt_, final boolean anim_) {
        if (PatchProxy.isSupport(new Object[]{loadingTxt_, new Byte(anim_ ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 11064, new Class[]{String.class, boolean.class}, View.class)){
           return  (View)PatchProxy.accessDispatch(new Object[]{loadingTxt_, new Byte(anim_ ? (byte) 1 : (byte) 0)},
                   this, changeQuickRedirect, false, 11064, new Class[]{String.class, boolean.class}, View.class);

        }
        // Inflates the row with no parent, then caches its progress bar and text view in fields.
        // Later show/hide calls act on whichever row was created last.
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        LinearLayout loadMoreLinearLayout = (LinearLayout) layoutInflater
                .inflate(R.layout.list_load_more_view, null);
        View progressView = loadMoreLinearLayout
                .findViewById(R.id.list_load_more_progress);
        // 加载进度progressBar
        if (null != progressView) {
            loadMoreProgress = (ProgressBar) progressView;
            // When anim_ is false, a visible spinner is set to GONE. Otherwise a GONE spinner is
            // set to VISIBLE, so the default overload (anim_ true) always yields a visible
            // spinner.
            if (!anim_ && loadMoreProgress.getVisibility() == View.VISIBLE) {
                loadMoreProgress.setVisibility(GONE);
            } else if (loadMoreProgress.getVisibility() == View.GONE) {
                loadMoreProgress.setVisibility(VISIBLE);
            }
        }
        // 文本加载txt
        View textView = loadMoreLinearLayout
                .findViewById(R.id.list_load_more_txt);
        if (null != textView) {
            loadMoreTextView = (TextView) textView;
            // The row shows loadingTxt. If that field is null, the built-in default is also stored
            // into it, so later showLoadMoreView(loadingTxt) calls have non-null text.
            loadMoreTextView
                    .setText((null != this.loadingTxt ? this.loadingTxt
                            : (loadingTxt = "让音乐飞一会儿")));
        }
        // Defaults are applied only to fields still null, so values set earlier through
        // setReleaseTxt, setEmptyText or setErrorTxt survive this call.
        releaseTxt = releaseTxt!=null?releaseTxt:"松开放飞音乐";
        emptyTxt = emptyTxt!=null?emptyTxt:"亲，没有查询到任何数据";
        errorTxt = errorTxt!=null?errorTxt:"亲，没找到网络信号";

        // Inflating against this list without attaching gives the view ListView layout params,
        // which onMeasure relies on when it resizes the view. Each call replaces the previous
        // instance in the field.
        emptyErrorViewLayout = layoutInflater.inflate(R.layout.empty_error_content,this,false);
        emptyErrorText = (TextView)emptyErrorViewLayout.findViewById(R.id.empty_error_content_txt);
        return loadMoreLinearLayout;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false,
                11065, new Class[]{int.class, int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect,
                    false, 11065, new Class[]{int.class, int.class}, void.class);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sets the empty/error layout's height to the list's own measured height, so when it is
        // added as a header it fills the whole list area.
        emptyErrorViewLayout.getLayoutParams().height = getMeasuredHeight();
        emptyErrorViewLayout.requestLayout();
    }

    /**
     * 隐藏加载更多数据这个View
     */
    public void hideLoadMoreView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11066, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11066, new Class[0], void.class);
            return;
        }
        // Uses GONE rather than INVISIBLE, so the hidden row takes no space in the list.
        toggleVisible(loadMoreView, false);
    }

    /**
     * 显示加载更多数据这个View, 创建默认加载图文框View
     *
     * @param loadingTxt_
     *            显示文字
     */
    public void showLoadMoreView(final String loadingTxt_) {
        if (PatchProxy.isSupport(new Object[]{loadingTxt_}, this, changeQuickRedirect, false, 11067,
                new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{loadingTxt_}, this, changeQuickRedirect, false, 11067,
                    new Class[]{String.class}, void.class);
            return;
        }
        // Recreates and attaches the row if removeLoadMoreView cleared it. The new row starts
        // hidden and is made visible again by setLoadMoreViewText.
        if (null == loadMoreView)
            setLoadMoreView(creatLoadMoreView());
        showLoadMoreProgressBar();
        // This call also removes the empty/error header and reveals the row and its text, so the
        // spinner and message appear together.
        setLoadMoreViewText(loadingTxt_);
    }

    /**
     * 显示加载更多数据这个View及其文字和进度条, 创建默认加载图文框View
     *
     */
    public void showLoadMoreView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11068, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11068, new Class[0], void.class);
            return;
        }
        if (null == loadMoreView)
            setLoadMoreView(creatLoadMoreView());
        // Shows the row, its text and its spinner, but leaves the text content as it is.
        toggleVisible(loadMoreView, true);
        showLoadMoreText();
        showLoadMoreProgressBar();
    }

    /**
     * 只显示加载更多数据这个View, 创建默认加载图文框View
     *
     */
    public void showJustLoadMoreView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11069, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11069, new Class[0], void.class);
            return;
        }
        // Recreates the row if needed and makes only the container visible. The text and spinner
        // keep their own visibility.
        if (null == loadMoreView)
            setLoadMoreView(creatLoadMoreView());
        toggleVisible(loadMoreView, true);
    }



    /**
     * 创建默认加载图文框View
     *
     */
    public View creatLoadMoreView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11070, new Class[0], View.class)){
            return  (View)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11070,
                    new Class[0], View.class);
        }
        // A null text and anim_ true give the default loading text with a visible spinner.
        return creatLoadMoreView(null, true);
    }

    /**
     * 设置加载更多数据View的显示文字
     *
     * @param loadingTxt_
     *            加载文字显示
     */
    public void setLoadMoreViewText(final String loadingTxt_) {
        if (PatchProxy.isSupport(new Object[]{loadingTxt_}, this, changeQuickRedirect, false, 11071,
                new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{loadingTxt_}, this, changeQuickRedirect, false, 11071,
                    new Class[]{String.class}, void.class);
            return;
        }
        // The header is removed first, so the footer message never shows at the same time as the
        // full-height empty/error view.
        if(emptyErrorViewLayout!=null){
            removeHeaderView(emptyErrorViewLayout);
        }
        // This call may attach a freshly created row, so loadMoreTextView is checked only
        // afterwards.
        showJustLoadMoreView();
        if (null != loadMoreTextView) {
            showLoadMoreText();
            loadMoreTextView.setText(loadingTxt_);
        }
    }

    /**
     * 设置默认加载文字显示
     *
     * @param loadingTxt
     */
    public void setLoadingTxt(final String loadingTxt) {
        if (PatchProxy.isSupport(new Object[]{loadingTxt}, this, changeQuickRedirect, false, 11072,
                new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{loadingTxt}, this, changeQuickRedirect, false, 11072,
                    new Class[]{String.class}, void.class);
            return;
        }
        // Updates both the stored default and the current row's text. creatLoadMoreView reuses the
        // stored value when it rebuilds the row.
        this.loadingTxt = loadingTxt;
        if (null != loadMoreTextView)
            loadMoreTextView.setText(this.loadingTxt);
    }

    /**
     * 设置默认文松开后加载显示
     *
     * @param releaseTxt
     */
    public void setReleaseTxt(final String releaseTxt) {
        this.releaseTxt = releaseTxt;
    }

    /**
     * 隐藏加载更多View中的文字加载Txt
     */
    public void hideLoadMoreText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11073, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11073, new Class[0], void.class);
            return;
        }
        toggleVisible(loadMoreTextView, false);
    }

    /**
     * 显示加载更多View中的Txt文字
     */
    public void showLoadMoreText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11074, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11074, new Class[0], void.class);
            return;
        }
        toggleVisible(loadMoreTextView, true);
    }

    /**
     * 显示加载更多View中的progress
     */
    public void showLoadMoreProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11075, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11075, new Class[0], void.class);
            return;
        }
        toggleVisible(loadMoreProgress, true);
    }

    /**
     * 隐藏加载更多View中的progress
     */
    public void hideLoadMoreProgressBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11076, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11076, new Class[0], void.class);
            return;
        }
        toggleVisible(loadMoreProgress, false);
    }

    private void toggleVisible(final View view, final boolean visible) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(visible ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 11077, new Class[]{View.class, boolean.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{view, new Byte(visible ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 11077, new Class[]{View.class, boolean.class}, void.class);
            return;
        }
        // Null views are ignored, which covers the period after removeLoadMoreView. Visibility is
        // only set when it differs from the target.
        if (null != view) {
            if (visible) {
                if (view.getVisibility() != View.VISIBLE)
                    view.setVisibility(View.VISIBLE);
            } else {
                if (view.getVisibility() != View.GONE)
                    view.setVisibility(View.GONE);
            }
        }
    }

    private void setLoadMoreViewClickable(boolean isClickable){
        if (PatchProxy.isSupport(new Object[]{new Byte(isClickable ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 11078, new Class[]{boolean.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isClickable ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 11078, new Class[]{boolean.class}, void.class);
            return;
        }
        // Enabling also clears the row's background to transparent. Disabling only drops the click
        // listener, so that background remains.
        if(loadMoreView!=null){
            if(isClickable){
                loadMoreView.setBackgroundResource(android.R.color.transparent);
                loadMoreView.setOnClickListener(this);
            }else{
                loadMoreView.setOnClickListener(null);
            }
        }
    }
    /**
     * Handles a finished page. An empty result goes to the empty views; otherwise the footer is
     * hidden or removed, the adapter's contents are replaced with the page's sources, and dataAdd
     * is told the page number.
     */
    @Override
    public void loadOnPageFinished(Object request, List<Object> sources,
                                   List<?>  dest) {
        if (PatchProxy.isSupport(new Object[]{request, sources, dest}, this, changeQuickRedirect, false, 11079,
                new Class[]{Object.class, List.class, List.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{request, sources, dest}, this, changeQuickRedirect, false, 11079,
                    new Class[]{Object.class, List.class, List.class}, void.class);
            return;
        }
        // Only a non-null, empty list counts as empty. A null sources list goes on to the normal
        // path and just clears the adapter.
        if(sources != null && sources.size() == 0) {
            if (adapter != null) {
                adapter.clear();
            }
            listIsEmptyViews();
            return;
        }
        // Calls the paginator without a null check, so a paginator must be set before it reports a
        // finished page.
        if (paginator.isLastPage()) {
            removeLoadMoreView();
        }else{
            hideLoadMoreView();
        }
        if(adapter !=null){
            adapter.clear();
            // The adapter is filled only when the first element is not a PlayList. A PlayList page
            // leaves the adapter cleared.
            if (sources != null && sources.size() > 0 && !(sources.get(0) instanceof PlayList)) {
                for (Object temp : sources) {
                    adapter.add(temp);
                }
            }
        }
        // The listener receives dest, not sources, along with the paginator's currentPage.
        if (dataAdd != null){
            dataAdd.onDataAdd(request,dest , paginator.currentPage);
        }
    }

    /**
     * Sorts the given list in place, with higher listenCount first, and returns the same list. A
     * null or empty list is returned as is.
     */
    private ArrayList<PlayList> sortByListenCount(ArrayList<PlayList> mPlaylist) {
        if (PatchProxy.isSupport(new Object[]{mPlaylist}, this, changeQuickRedirect, false, 11080,
                new Class[]{ArrayList.class}, ArrayList.class)){
            return  (ArrayList<PlayList>)PatchProxy.accessDispatch(new Object[]{mPlaylist}, this, changeQuickRedirect,
                    false, 11080, new Class[]{ArrayList.class}, ArrayList.class);
        }
        if (mPlaylist != null && mPlaylist.size() > 0){
            Collections.sort(mPlaylist, new Comparator<PlayList>() {
                @Override
                public int compare(PlayList o1, PlayList o2) {
                    if(o1 != null && o2 != null) {
                        // Returns 0 only when either entry is null. Otherwise the entry with the
                        // larger listenCount sorts first.
                        return o1.listenCount < o2.listenCount ? 1 : -1;
                    }
                    return 0;
                }
            });
        }
        return mPlaylist;
    }

    /**
     * In TEXT mode, emptyTxt appears in the footer without a spinner. In ICON mode, the footer is
     * removed and the empty layout is shown as a header.
     */
    public void listIsEmptyViews(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11081, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11081, new Class[0], void.class);
            return;
        }
        if(emptyErrorType==EmptyErrorType.EMPTY_ERROR_TYPE_TEXT){
            setLoadMoreViewText(emptyTxt);
            hideLoadMoreProgressBar();
            if(emptyErrorReloadAble){
                // The footer becomes clickable only when reload is enabled. onClick then
                // re-requests the current page.
                setLoadMoreViewClickable(true);
            }
        }else if(emptyErrorType==EmptyErrorType.EMPTY_ERROR_TYPE_ICON){
            removeLoadMoreView();
            if(emptyErrorViewLayout!=null){
                emptyErrorText.setText(emptyTxt);
                if(emptyErrorReloadAble){
                    setEmptyErrorViewClickable(true);
                }
                // Removing before adding keeps at most one copy of the header attached across
                // repeated calls.
                removeHeaderView(emptyErrorViewLayout);
                // The empty header is added when the adapter holds no rows.
                if(adapter == null || adapter.getCount() <= 0) {
                    addHeaderView(emptyErrorViewLayout);
                }
                // Blocks automatic loading in both scroll callbacks until onPageStartRequest sets
                // the flag back to true.
                canScroll = false;
            }
        }
    }

    /**
     * Controls whether the empty/error footer or header accepts clicks to retry. The value also
     * decides whether onPageStartRequest clears those listeners.
     */
    public void setEmptyErrorReloadAble(boolean isAble){
        this.emptyErrorReloadAble = isAble;
    }
    public void setEmptyText(String empty){
        this.emptyTxt = empty;
    }
    public void setErrorTxt(String error){
        this.errorTxt = error;
    }

    /**
     * Shows load failures with the same two modes as the empty case. Any exception thrown while
     * updating the views is printed and swallowed.
     */
    @Override
    public void loadOnPageError(Object request, String errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 11082,
                new Class[]{Object.class, String.class, String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false,
                    11082, new Class[]{Object.class, String.class, String.class}, void.class);
            return;
        }
        try{
            if(emptyErrorType==EmptyErrorType.EMPTY_ERROR_TYPE_TEXT){
                // Ensures the row exists, then shows errorTxt. The spinner is hidden right after,
                // leaving just the message.
                showLoadMoreView(errorTxt);
                hideLoadMoreProgressBar();
                if(emptyErrorReloadAble){
                    setLoadMoreViewClickable(true);
                }
            }else if(emptyErrorType==EmptyErrorType.EMPTY_ERROR_TYPE_ICON){
                removeLoadMoreView();
                if(emptyErrorViewLayout!=null){
                    // A null or empty errorMsg is replaced with a built-in default. The errorTxt
                    // field is used only in TEXT mode.
                    errorMsg = TextUtils.isEmpty(errorMsg)?"亲，找不到网络信号":errorMsg;
                    emptyErrorText.setText(errorMsg);
                    if(emptyErrorReloadAble){
                        setEmptyErrorViewClickable(true);
                    }
                    removeHeaderView(emptyErrorViewLayout);
                    // Unlike listIsEmptyViews, the header is added only when an adapter is set and
                    // holds no rows. A null adapter gets no header here.
                    if (adapter != null && adapter.getCount() <= 0) {
                        addHeaderView(emptyErrorViewLayout);
                    }
                    canScroll = false;
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Sets or clears this list as the click listener on the empty/error layout. onClick recognises
     * it by the layout's id.
     */
    private void setEmptyErrorViewClickable(boolean isClickable){
        if (PatchProxy.isSupport(new Object[]{new Byte(isClickable ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 11083, new Class[]{boolean.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isClickable ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 11083, new Class[]{boolean.class}, void.class);
            return;
        }
        if(emptyErrorViewLayout!=null){
            if(isClickable){
                emptyErrorViewLayout.setOnClickListener(this);
            }else{
                emptyErrorViewLayout.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11084, new Class[]{View.class},
                void.class)){
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11084,
                    new Class[]{View.class}, void.class);
            return;
        }
        // Only the load-more layout and the empty/error layout ids trigger a retry. Clicks on
        // other views are ignored.
        if(v.getId() == R.id.list_load_more_layout || v.getId() == R.id.empty_error_content_layout){
            if(emptyErrorViewLayout!=null)removeHeaderView(emptyErrorViewLayout);
            if(paginator!=null){
                showLoadMoreView(loadingTxt);
                // Requests currentPage again rather than the next page, so a failed or empty page
                // is retried.
                paginator.request(paginator.currentPage);
            }
        }
    }

    /**
     * Runs when the paginator starts a request. It clears the retry listeners, removes the
     * empty/error header, re-enables scroll loading and shows the loading row.
     */
    @Override
    public void onPageStartRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11085, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11085, new Class[0], void.class);
            return;
        }
        // The listeners are cleared only when reload is enabled, since only then were they set.
        // This stops a second retry while a request is running.
        if(emptyErrorReloadAble){
            setLoadMoreViewClickable(false);
            setEmptyErrorViewClickable(false);
        }
        if(emptyErrorViewLayout!=null)removeHeaderView(emptyErrorViewLayout);
        canScroll = true;
        showLoadMoreView(loadingTxt);
    }

    /**
     * Called from onScrollStateChanged when the top or bottom load condition is met, whether or
     * not a paginator is set.
     */
    private OnTimeToLoadMoreListener timeToLoadMore;

    public interface OnTimeToLoadMoreListener {
        public void onTimeToLoadMore();
    }

    private OnDataAddListener dataAdd;

    /**
     * Receives the request, the paginator's dest list and currentPage after each non-empty page
     * has been loaded into the adapter.
     */
    public interface OnDataAddListener {
        public void onDataAdd(Object request,List<?> records,int page);
    }
}
