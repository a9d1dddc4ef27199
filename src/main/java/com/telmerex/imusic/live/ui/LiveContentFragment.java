/*
 * Shows the detail panel under a live video: title, play count, description, uploader, favourite
 * and share buttons, a list of related videos, and two comment lists (hot and newest), each fed by
 * a LiveCommentPaginator. getData loads one video into the panel. It runs from onStart until the
 * related-video request first succeeds, and again whenever a related video is tapped. The
 * related-video request and the two comment lists report back through callbacks, and each callback
 * sets one of three readiness flags; once all three are set, locateComment asks the host
 * LiveDetailsActivity to position the comment area. Each list is given an explicit height from its
 * measured rows by fixListViewHeight, and scrollCommentToTop adds up such heights to scroll the
 * host's scroll view so that a comment being replied to reaches the top.
 */
package com.telmerex.imusic.live.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.search.resultadapters.SearchResultBaseAdapter;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.dialog.ListDialog;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.DateUtils;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.LoadMoreListView;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetResComments;
import com.telmerex.net.imusic.CmdGetVideoList;
import com.telmerex.net.imusic.CmdUpResComment;
import com.telmerex.net.imusic.element.Comment;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.imusic.element.VideoEntry;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The stored context is cast to LiveDetailsActivity without an instanceof check in getData, the
 * reply flow and getSoftButtonsBarHeight, so this fragment must be attached to that activity.
 * Other paths test with instanceof before calling into the host.
 */
public class LiveContentFragment extends Fragment implements View.OnClickListener {
    /**
     * Read by every PatchProxy.isSupport guard at the top of the methods below. When the guard
     * reports support, PatchProxy.accessDispatch runs in place of the body and its value is
     * returned. Each anonymous and nested class declares its own field of the same name for its
     * own guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    /**
     * Size of the latest non-empty hot page as delivered to the hot list's add callback.
     * CommentAdapter.getView compares positions against it to hide the divider under the last hot
     * comment.
     */
    private int commentHotCount;
    private int commentNewCount;
    /**
     * Line counts captured once per load by the global layout listeners.
     * getDetailsAndRelevantLiveHeight adds a fixed extra height when the title or the description
     * wraps to two or more lines.
     */
    private int titleCount;
    private int descriptionCount;
    private TextView tv_title;
    private LinearLayout ll_user;
    private TextView tv_play_count;
    private TextView tv_description;
    private IMSimpleDraweeView head_sculpture;
    private TextView tv_user_name;
    private ImageButton img_fav;
    private ImageButton img_share;
    private ListView listview_viedo;
    private LoadMoreListView commentHotListView;
    private LoadMoreListView commentNewListView;
    private Button btn_get_more;
    private LinearLayout ll_detail;
    private LinearLayout ll_recommend;
    private LinearLayout ll_recommend_container;
    private TextView tv_comment_count_hot;
    private TextView tv_comment_count_new;

    /**
     * Set to true only when a reply is started in showSoftKeyboardReplyComment; otherwise it
     * changes only through setIsReplyComment. Callers read it through getIsReplyComment.
     */
    private boolean isReplyComment;

    /**
     * The comment picked for a reply. It is set in showSoftKeyboardReplyComment and exposed by
     * getCurrentComment, and it keeps the last picked comment until another reply is started.
     */
    private Comment currentComment;

    // 标题、描述行数统计标记
    private boolean isFirstSetTitle = true;
    private boolean isFirstSetDescription = true;
    /**
     * Stays true until the related-video request returns a CmdGetVideoList. While it is true,
     * onStart calls getData, and getData takes the video from the host and builds the adapters and
     * list callbacks again.
     */
    private boolean isFirstCreate = true;
    /**
     * Becomes true once the expand button is pressed and is never reset in this class. After that,
     * every later related-video response fills the whole list at once instead of the first three
     * items.
     */
    private boolean hasShowMore = false;
    /**
     * Readiness flags for locateComment. The related-video callbacks set the first flag, and the
     * add or empty callbacks of each comment list set the other two. locateComment clears all
     * three after it forwards to the host.
     */
    private boolean canVideoLocate = false;
    private boolean canCommentHotLocate = false;
    private boolean canCommentNewLocate = false;
    private boolean isNightNode = false; //判断是否切换夜间模式

    /**
     * Read by fixListViewHeight for the bottom padding of the newest-comments container: 60 dp
     * while loading, 49 dp once loaded with rows present.
     */
    private boolean isLoadingData = false; //判断数据是否加载完毕,默认是加载完毕状态

    private LinearLayout ll_comment_container;

    /**
     * Index of the last tapped related video, starting at 0. It is appended to the analytics event
     * values for share and favourite actions.
     */
    private int mCurrentPostion = 0; // Umeng MTA统计

    //上传评论点击赞使用的动画效果
    private Animation scaleAnimation = null;

    /**
     * Full related-video response, kept so that showMoreLive can refill the adapter after only the
     * first three entries were shown.
     */
    private List<VideoEntry> videoList;

    private VideoAdapter mVideoAdapter;
    private CommentAdapter mCommentAdapterHot;
    private CommentAdapter mCommentAdapterNew;

    private View comment_hot_container;

    //记录单个视频的数据源
    private VideoEntry currentData;

    /**
     * Backing lists handed to the paginators. getData clears them instead of replacing them,
     * updateComment inserts new comments into dataListNew, and upComment searches both lists to
     * mirror a like.
     */
    private List<Object> dataListHot;
    private List<Object> dataListNew;

    /**
     * A new pair is created by every getData call for the current videoId. fixListViewHeight reads
     * paginatorNew.isLastPage for any LoadMoreListView it sizes, the hot list included.
     */
    private LiveCommentPaginator paginatorHot;
    private LiveCommentPaginator paginatorNew;

    /**
     * Share URL of the video currently shown, set in getData. VideoAdapter draws the entry with
     * the same URL in the theme colour.
     */
    private String videoUrl;

    public Comment getCurrentComment() {
        return currentComment;
    }

    public CommentAdapter getCommentAdapter(String type) {
        CommentAdapter adapter = null;

        if (type == "hot") {
            adapter = mCommentAdapterHot;
        } else if (type == "new") {
            adapter = mCommentAdapterNew;
        }

        return adapter;
    }

    // 最新评论的ListView对象
    public LoadMoreListView getCommentNewListView() {
        return commentNewListView;
    }

    // 最新评论的数据源
    public List<Object> getDataListNew() {
        return dataListNew;
    }

    // 最新评论标题
    public TextView getNewCommentTextview() {
        return tv_comment_count_new;
    }

    public int getCommentNewCount() {
        return commentNewCount;
    }

    public void setCommentNewCount(int commentNewCount) {
        this.commentNewCount = commentNewCount;
    }

    public LiveContentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9680, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9680, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Every later call in this class uses this field as its context. initView must run here
        // before onStart, because getData works on the view fields it fills.
        context = getActivity();

        final View view = inflater.inflate(R.layout.live_content_fragment, container, false);
        initView(view);

        return view;
    }

    @Override public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9681, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9681, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Loads only while isFirstCreate is still true. After the first successful related-video
        // response, returning to the fragment keeps the content already shown instead of loading
        // again.
        if (isFirstCreate) {
            getData();
        }
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9682, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9682, new Class[]{View.class}, Void.TYPE);
            return;
        }
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_play_count = (TextView) view.findViewById(R.id.tv_play_count);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_comment_count_hot = (TextView) view.findViewById(R.id.tv_comment_count_hot);
        tv_comment_count_new = (TextView) view.findViewById(R.id.tv_comment_count_new);
        ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
        head_sculpture = (IMSimpleDraweeView) view.findViewById(R.id.head_sculpture);
        img_fav = (ImageButton) view.findViewById(R.id.img_fav);
        img_share = (ImageButton) view.findViewById(R.id.img_share);
        listview_viedo = (ListView) view.findViewById(R.id.listview_viedo);

        comment_hot_container = view.findViewById(R.id.comment_hot_container);
        commentHotListView = (LoadMoreListView) view.findViewById(R.id.listview_comment_hot);
        commentNewListView = (LoadMoreListView) view.findViewById(R.id.listview_comment_new);

        btn_get_more = (Button) view.findViewById(R.id.btn_get_more);
        ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
        ll_recommend = (LinearLayout) view.findViewById(R.id.ll_recommend);
        ll_recommend_container = (LinearLayout) view.findViewById(R.id.ll_recommend_container);
        // Stays hidden until a related-video response brings at least one entry.
        ll_recommend_container.setVisibility(View.GONE);

        mrl_split_view_video = view.findViewById(R.id.mrl_split_view_video);
        mrl_split_view_hot = view.findViewById(R.id.mrl_split_view_hot);
        mrl_split_view_new = view.findViewById(R.id.mrl_split_view_new);

        // 夜间模式设置
        isNightNode = SkinManager.getInstance().isNightNodeSkin();

        //设置点击按钮使用的颜色
        img_fav.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        img_share.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

        // In night mode the three separator views are made transparent; otherwise they take the
        // grey background colour from the current skin.
        if (isNightNode){
            mrl_split_view_video.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            mrl_split_view_hot.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            mrl_split_view_new.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        } else {
            mrl_split_view_video.setBackgroundColor(SkinManager.getInstance().getColor(R.color.iting_v2_grey_defalut_background_color));
            mrl_split_view_hot.setBackgroundColor(SkinManager.getInstance().getColor(R.color.iting_v2_grey_defalut_background_color));
            mrl_split_view_new.setBackgroundColor(SkinManager.getInstance().getColor(R.color.iting_v2_grey_defalut_background_color));
        }

        // 外层的最新评论整个LinearLayout
        ll_comment_container = (LinearLayout) view.findViewById(R.id.ll_comment_container_new);

        // Clicks are attached only after every view field is filled, since onClick and the
        // handlers behind it use those fields.
        initEvent();
    }

    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9683, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9683, new Class[0], Void.TYPE);
            return;
        }
        // Sends taps on the uploader row, the favourite button, the share button and the expand
        // button to this fragment's onClick.
        setOnClickEvent(ll_user,img_fav,img_share,btn_get_more);
    }

    /**
     * 给View设置单击事件
     *
     * @param views View...
     */
    private void setOnClickEvent(View... views) {
        if (PatchProxy.isSupport(new Object[]{views}, this, changeQuickRedirect, false, 9684, new Class[]{View[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{views}, this, changeQuickRedirect, false, 9684, new Class[]{View[].class}, Void.TYPE);
            return;
        }
        // Attaches this fragment as the click listener of each view passed in; an empty argument
        // list attaches nothing.
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    private View mrl_split_view_video;
    private View mrl_split_view_hot;
    private View mrl_split_view_new;

    private void getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9685, new Class[0], Void.TYPE);
            return;
        }
        //数据提交之前先显示加载中的状态
        tv_comment_count_hot.setText("最热评论(加载中...)");
        // The placeholder titles stay until the first add or empty callback of each list replaces
        // them.
        tv_comment_count_new.setText("最新评论(加载中...)");
        // The lists are made invisible while the headers are reset, and a few steps later they
        // become GONE. The add and empty callbacks check for GONE or VISIBLE before switching.
        commentHotListView.setVisibility(View.INVISIBLE);
        commentNewListView.setVisibility(View.INVISIBLE);

        // 详情视频的内容
        if (isFirstCreate) {
            // Only the first load takes the video from the host. Later calls keep currentData as
            // VideoAdapter.onClick set it.
            currentData = ((LiveDetailsActivity)context).getVideoData();
        }
        // Updated before the related list is refilled, so VideoAdapter highlights the newly chosen
        // video rather than the previous one.
        videoUrl = currentData.shareVideoUrl;

        tv_title.setText(currentData.name.trim());

        // Counts below 10000 are shown as they are. Larger counts become tens of thousands with
        // one decimal place: with an integer count, 123456 / 1000 gives 123, and 123 / 10f gives
        // 12.3, shown as 12.3 followed by the ten-thousands suffix.
        tv_play_count.setText(currentData.playCount < 10000 ? currentData.playCount + "次播放" : currentData.playCount / 1000 / 10f + "万次播放");
        tv_description.setText(currentData.description.trim());
        tv_title.requestLayout();
        tv_description.requestLayout();

        // 判断喜爱状态
        if (FavoriteManager.getInstance(context).hasOnlineFavourite(currentData.videoId)) {
            currentData.isFavOnline = true;
            img_fav.setImageResource(R.drawable.player_fav_selected);
            img_fav.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

        } else {
            currentData.isFavOnline = false;
            img_fav.setImageResource(R.drawable.live_fav_nor);
            img_fav.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        }

        // When the video has no user, the avatar and name keep whatever the previous video left
        // there. An empty nickname likewise leaves the old name in place.
        if (currentData.user != null) {
            ImageLoaderUtils.load(this, head_sculpture, currentData.user.picUrl);
            if(!TextUtils.isEmpty(currentData.user.nickName)){
                tv_user_name.setText(currentData.user.nickName.trim());
            }
        }

        // A listener is added on every load and removes itself after its first callback, so
        // listeners from earlier loads do not pile up.
        tv_title.getViewTreeObserver().addOnGlobalLayoutListener(tv_title_listener);
        tv_description.getViewTreeObserver().addOnGlobalLayoutListener(tv_description_listener);

        // Adapters and list callbacks are created only while isFirstCreate holds. Later loads
        // reuse them and only swap in new paginators.
        if (isFirstCreate) {
            //初始化推荐视频的列表
            mVideoAdapter = new VideoAdapter(context);
            listview_viedo.setAdapter(mVideoAdapter);
            listview_viedo.setSelector(android.R.color.transparent);
            listview_viedo.setDividerHeight(0);

            // 评论框的ListView最新评论
            commentNewListView.setSelector(android.R.color.transparent);
            commentNewListView.setDividerHeight(0);
            commentNewListView.setLoadingTxt("让评论飞一会儿");
            commentNewListView.setReleaseTxt("松开加载更多评论");
            commentNewListView.setIsFixListViewitem(true);
            commentNewListView.setShowEmptyView(false);
            // The type string "type_new" (or "type_hot" below) is what CommentAdapter compares in
            // getView, upComment and the reply flow to tell the two lists apart.
            mCommentAdapterNew = new CommentAdapter(context, "type_new");
            commentNewListView.setBaseAdapter(mCommentAdapterNew);
            commentNewListView.setAdapter(mCommentAdapterNew);
            //评论框的ListView最新评论数据添加监听事件
            commentNewListView.setOnDataAddListener(new LoadMoreListView.OnDataAddListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                public void onDataAdd(Object o, List<?> list, int totalSize) {
                    if (PatchProxy.isSupport(new Object[]{o, list, new Integer(totalSize)}, this, changeQuickRedirect, false, 9656, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o, list, new Integer(totalSize)}, this, changeQuickRedirect, false, 9656, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    CmdGetResComments comments = (CmdGetResComments) o;
                    // The header shows the server's total row count, not the number of rows loaded
                    // so far, and the count is kept for getCommentNewCount.
                    commentNewCount = comments.response.totalRows;
                    tv_comment_count_new.setText("最新评论(" + commentNewCount + ")");
                    if(commentNewListView.getVisibility() == View.GONE){
                        commentNewListView.setVisibility(View.VISIBLE);
                    }
                    // Cleared before fixListViewHeight runs, so the newest-comments container
                    // drops from 60 dp to 49 dp of bottom padding once rows are present.
                    isLoadingData = false;

                    fixListViewHeight(commentNewListView, false);
                    canCommentNewLocate = true;
                    // 定位评论
                    locateComment();
                }
            });
            //评论框的最新评论数据为空时添加监听事件
            commentNewListView.setOnDataEmptyListener(new LoadMoreListView.OnDataEmptyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                public void onDataEmpty(Object o, List<?> list, int totalSize) {
                    if (PatchProxy.isSupport(new Object[]{o, list, new Integer(totalSize)}, this, changeQuickRedirect, false, 9657, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o, list, new Integer(totalSize)}, this, changeQuickRedirect, false, 9657, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // An empty first page shows the "none yet" header and hides the list. The
                    // flags and sizing still run so that locateComment is not left waiting.
                    tv_comment_count_new.setText("最新评论(暂无)");
                    if(commentNewListView.getVisibility() == View.VISIBLE){
                        commentNewListView.setVisibility(View.GONE);
                    }
                    isLoadingData = false;

                    fixListViewHeight(commentNewListView, false);
                    canCommentNewLocate = true;
                    // 定位评论
                    locateComment();
                }
            });

            // 评论框的热门评论
            commentHotListView.setSelector(android.R.color.transparent);
            commentHotListView.setDividerHeight(0);
            commentHotListView.setShowEmptyView(false);
            // The hot list shows no loading header or footer and no padding, unlike the newest
            // list, which keeps its load-more texts.
            commentHotListView.removeHeaderAndFooterView();
            mCommentAdapterHot = new CommentAdapter(getContext(), "type_hot");
            commentHotListView.setBaseAdapter(mCommentAdapterHot);
            commentHotListView.setAdapter(mCommentAdapterHot);
            commentHotListView.setPadding(0, 0, 0, 0);
            commentHotListView.setIsFixListViewitem(true);
            //评论框的ListView热门评论数据添加监听事件
            commentHotListView.setOnDataAddListener(new LoadMoreListView.OnDataAddListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                public void onDataAdd(Object o, List<?> list, int totalSize) {
                    if (PatchProxy.isSupport(new Object[]{o, list, new Integer(totalSize)}, this, changeQuickRedirect, false, 9658, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o, list, new Integer(totalSize)}, this, changeQuickRedirect, false, 9658, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // The hot section is shown again and its header/footer removed on every add,
                    // because an earlier empty callback may have hidden the whole container.
                    comment_hot_container.setVisibility(View.VISIBLE);
                    commentHotListView.removeHeaderAndFooterView();
                    commentHotListView.setVisibility(View.VISIBLE);
                    fixListViewHeight(commentHotListView, false);

                    // 有数据时标题更改
                    if (list != null && list.size() > 0) {
                        // Only a non-empty delivery updates commentHotCount and switches the
                        // header to the plain "hot comments" title. An empty list in this callback
                        // leaves the loading text.
                        commentHotCount = list.size();
                        tv_comment_count_hot.setText("最热评论");
                    }
                    canCommentHotLocate = true;
                    // 定位评论
                    locateComment();
                }
            });
            //评论框的热门评论数据为空时添加监听事件
            commentHotListView.setOnDataEmptyListener(new LoadMoreListView.OnDataEmptyListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                public void onDataEmpty(Object o, List<?> list, int totalSize) {
                    if (PatchProxy.isSupport(new Object[]{o, list, new Integer(totalSize)}, this, changeQuickRedirect, false, 9659, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{o, list, new Integer(totalSize)}, this, changeQuickRedirect, false, 9659, new Class[]{Object.class, List.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // An empty hot page hides the whole hot container. scrollCommentToTop then
                    // leaves the hot section out of its scroll distance.
                    comment_hot_container.setVisibility(View.GONE);
                    commentHotListView.removeHeaderAndFooterView();
                    fixListViewHeight(commentHotListView, false);
                    canCommentHotLocate = true;
                    // 定位评论
                    locateComment();
                }
            });
        }

        // 数据为空则初始化
        if (dataListHot == null) {
            // The first load creates the lists and later loads clear them, so the paginators built
            // below start from empty lists.
            dataListHot = new ArrayList<Object>();
        } else {
            dataListHot.clear();
        }

        if (dataListNew == null) {
            dataListNew = new ArrayList<Object>();
        } else {
            dataListNew.clear();
        }

        // A new pair of paginators is bound to the current videoId on each load. The hot one
        // carries "hot" and the newest one an empty string; both share this fragment's context.
        paginatorHot = new LiveCommentPaginator(context, dataListHot, currentData.videoId,
                64, 5, "hot");
        paginatorNew = new LiveCommentPaginator(context, dataListNew, currentData.videoId,
                64, 10, "");
        commentHotListView.setPaginator(paginatorHot);
        commentNewListView.setPaginator(paginatorNew);

        //数据提交之前将评论区域设置为不可见的
        commentHotListView.setVisibility(View.GONE);
        // Both lists are now GONE, which is the state the add and empty callbacks test before
        // making them visible again.
        commentNewListView.setVisibility(View.GONE);

        // 请求更新数据
        getRelevantVideo();
        // The related-video request and the first page of each comment list are sent together.
        // Their callbacks can arrive in any order, which is why locateComment waits until all
        // three flags are set.
        paginatorHot.request(0);
        paginatorNew.request(0);

        //执行数据加载操作时将isLoadingData值设置为true
        isLoadingData = true;
        // 设置样式
        fixListViewHeight(commentHotListView, false);
        // Sized while isLoadingData is true, so the newest-comments container gets the 60 dp
        // bottom padding until data arrives.
        fixListViewHeight(commentNewListView, false);

        // 重置行数统计标记
        isFirstSetTitle = true;
        // Reset after the listeners were added above. The listeners fire on a later layout pass,
        // so they still see true and record the new line counts.
        isFirstSetDescription = true;
    }

    /**
     * 设置isLoadingData值
     * @param isLoadingData
     * isLoadingData为true,表示数据加载中;反之,isLoadingData为false,表示数据加载完毕
     */
    public void setIsLoadingData(boolean isLoadingData){
        // Also cleared by updateComment before it sizes the newest list, so a posted comment gets
        // the loaded padding.
        this.isLoadingData = isLoadingData;
    }

    /**
     * 获取isLoadingData值
     * @return isLoadingData
     */
    public boolean isLoadingData(){
        return isLoadingData;
    }

    /**
     * Captures the title's line count on the first layout after a load, then removes itself. The
     * count feeds getDetailsAndRelevantLiveHeight.
     */
    private ViewTreeObserver.OnGlobalLayoutListener tv_title_listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9654, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9654, new Class[0], Void.TYPE);
                return;
            }
            if (isFirstSetTitle) {
                titleCount = tv_title.getLineCount();
                isFirstSetTitle = false;
            }
            if (tv_title != null) {
                // Below API 16 only the older removeGlobalOnLayoutListener name exists, so the
                // removal call is picked by SDK level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    tv_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    tv_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        }
    };
    /**
     * Same one-shot pattern as the title listener, recording the description's line count for the
     * scroll-offset calculation.
     */
    private ViewTreeObserver.OnGlobalLayoutListener tv_description_listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9655, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9655, new Class[0], Void.TYPE);
                return;
            }
            if (isFirstSetDescription) {
                descriptionCount = tv_description.getLineCount();
                isFirstSetDescription = false;
            }
            if (tv_description != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    tv_description.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    tv_description.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        }
    };

    // 获取推荐视频列表
    private void getRelevantVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9686, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9686, new Class[0], Void.TYPE);
            return;
        }
        // The old entries and the expand button are removed before the request, so a slow or
        // failing response never shows stale related videos.
        mVideoAdapter.clear();
        btn_get_more.setVisibility(View.GONE);// 初始化前先隐藏按钮
        // With the adapter just cleared, the measured total is 0 and the divider height is 0, so
        // the list height becomes 0 while the request runs.
        fixListViewHeight(listview_viedo, false); // 清除样式以便计算recommend的高度
        CmdGetVideoList list = new CmdGetVideoList();
        list.request.category = currentData.category;
        // Asks for page 1 with up to 10 videos of the same category, excluding the video now
        // shown.
        list.request.ignorevideoid = currentData.videoId.intValue();
        list.request.pagenum = 1;
        list.request.pagesize = 10;
        NetworkManager.getInstance().connector(context, list, new QuietHandler(context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 9660, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 9660, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                try {
                    // The host's comment box is hidden on both the success and the error path
                    // before the related list changes size.
                    if (context instanceof LiveDetailsActivity) {
                        //有网络的情况下,如果有推荐视频则显示,否则隐藏
                        ((LiveDetailsActivity)context).hideCommentEditText();
                    }
                    if (o != null && o instanceof CmdGetVideoList) {
                        CmdGetVideoList list = (CmdGetVideoList) o;
                        if (list.response.videoList.size() > 0) {
                            ll_recommend_container.setVisibility(View.VISIBLE);
                            listview_viedo.setVisibility(View.VISIBLE);
                            videoList = list.response.videoList;

                            if (hasShowMore) {
                                mVideoAdapter.addAll(videoList);
                                fixListViewHeight(listview_viedo, false);

                                btn_get_more.setVisibility(View.GONE);
                            } else {
                                // Unless the user already expanded, at most three entries are
                                // shown and sized with limitToThree. For example, 7 results show 3
                                // with the button visible; 2 results show 2 with the button
                                // hidden.
                                mVideoAdapter.addAll(videoList.subList(0, Math.min(3, videoList.size())));
                                fixListViewHeight(listview_viedo, true);

                                btn_get_more.setVisibility(videoList.size() > 3 ? View.VISIBLE : View.GONE);
                            }
                        } else {
                            // No related videos: the section stays hidden and the host is told to
                            // set up its comment box instead.
                            ll_recommend_container.setVisibility(View.GONE);
                            // 没有推荐视频时通知详情页初始化评论框显示
                            if (context instanceof LiveDetailsActivity) {
                                ((LiveDetailsActivity)context).initEdtShow();
                            }
                        }

                        canVideoLocate = true;
                        // The only place isFirstCreate is cleared. It needs a CmdGetVideoList
                        // response, so an error or an unexpected object keeps onStart loading
                        // again.
                        isFirstCreate = false;
                        // 定位评论
                        locateComment();
                    }
                } catch (Exception ex) {
                    // Any exception in the response handling, such as a missing response body, is
                    // printed and swallowed, and the readiness flag may then stay unset.
                    ex.printStackTrace();
                }
            }

            @Override
            public void networkError(Object id, final String code, final String msg) {
                if (PatchProxy.isSupport(new Object[]{id, code, msg}, this, changeQuickRedirect, false, 9661, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{id, code, msg}, this, changeQuickRedirect, false, 9661, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                try {
                    if (context instanceof LiveDetailsActivity) {
                        ((LiveDetailsActivity)context).hideCommentEditText();
                    }
                    //网络请失败时,默认不显示推荐视频
                    ll_recommend_container.setVisibility(View.GONE);
                    // A failed request still counts as ready for locateComment but leaves
                    // isFirstCreate true, so the next onStart retries the whole load.
                    canVideoLocate = true;
                    // 定位评论
                    locateComment();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    // 定位评论
    private void locateComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9687, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9687, new Class[0], Void.TYPE);
        } else if (canVideoLocate && canCommentHotLocate && canCommentNewLocate) {
            if (context instanceof LiveDetailsActivity) {
                ((LiveDetailsActivity)context).locateComment();
                // 重置状态
                canVideoLocate = canCommentHotLocate = canCommentNewLocate = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9688, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9688, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Dispatches on view id to the four actions attached in initEvent; any other view does
        // nothing.
        if (v.getId() == R.id.ll_user) {
            toUserLive();
        } else if (v.getId() == R.id.img_fav) {
            collectLive();
        } else if (v.getId() == R.id.img_share) {
            shareLive();
        } else if (v.getId() == R.id.btn_get_more) {
            showMoreLive();
        }
    }

    // 用户直播首页
    private void toUserLive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9689, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9689, new Class[0], Void.TYPE);
            return;
        }
        // Opens the uploader's video page for the current video through CommonData.RunToUserVideo.
        if (!isSoftShowing())
            CommonData.RunToUserVideo(context, currentData);
    }

    // 分享视频
    private void shareLive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9690, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9690, new Class[0], Void.TYPE);
            return;
        }
        // Without a network connection a toast is shown and no share dialog opens.
        if (!NetworkUtil.isNetworkConnectivity(context)) {
            AppUtils.showToast(context, "请检查网络连接");
            return;
        }
        //保证软键盘在收缩状态下才能点击分享功能
        if (isSoftShowing()) {
            return;
        }
        try {
            // 分享链接为空时不分享
            if(currentData.shareVideoUrl != null){
                ShareManager.showShareLiveDialog(context, currentData.videoId, currentData.name, currentData.description, currentData.logo,
                        currentData.shareVideoUrl, currentData.ownerId);

                // Any exception from the dialog or the analytics calls, for example a video
                // without a user, is caught and printed below.
                Umeng.source = "video_" + currentData.user.nickName + "_" + currentData.name;
                MobclickAgent.onEvent(context, "activity_video_share", currentData.name);
                CountlyAgent.onEvent(context, "activity_video_share", mCurrentPostion + "_" + currentData.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 展开推荐视频
    private void showMoreLive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9691, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9691, new Class[0], Void.TYPE);
            return;
        }
        if (isSoftShowing()) {
            return;
        }
        // Replaces the first-three view with the full stored list and sizes it without the limit.
        // hasShowMore makes later related-video loads skip the three-item stage.
        mVideoAdapter.clear();
        mVideoAdapter.addAll(videoList);
        fixListViewHeight(listview_viedo, false);

        btn_get_more.setVisibility(View.GONE);// 点击一次按钮就隐藏
        hasShowMore = true;
        // 点击“加载更多”时隐藏评论编辑框
        if (context instanceof LiveDetailsActivity) {
            ((LiveDetailsActivity)context).hideCommentEditText();
        }
    }

    // 喜爱/取消喜爱
    private void collectLive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9692, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9692, new Class[0], Void.TYPE);
            return;
        }

        // The whole action is skipped when EventHelper.isRubbish returns true for this event key
        // with 200L.
        if (!EventHelper.isRubbish(context, "activity_live_collect_or_cancel", 200L)) {
            if (isSoftShowing())
                return;
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            // A missing user, a missing account id or an id of 0 or below counts as logged out: a
            // toast is shown and LoginActivity starts instead of any favourite call.
            if (null == userInfo || userInfo.loginAccountId == null
                    || userInfo.loginAccountId <= 0) {
                AppUtils.showToast(getActivity(), "您还未登录，请先登录");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                return;
            }

            if (currentData != null) {
                // The progress dialog's key is kept in a final holder so the anonymous result
                // handlers can close that same dialog later.
                final AtomicReference<String> localProgressFlag = new AtomicReference<>();
                localProgressFlag.set(DialogManager.showProgressDialogDelay(context, "正在请求数据,请您稍等..."));

                // currentData.isFavOnline, set in getData and in these handlers, decides whether
                // this tap adds or removes the favourite.
                if (!currentData.isFavOnline) {//不是喜欢的，添加为喜欢
                    FavoriteManager.getInstance(context).favoriteOnlineLive(currentData, new ServiceResultHandler(
                            Looper.getMainLooper()) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccessed(String cmdCode, String code, Object obj) {
                            if (PatchProxy.isSupport(new Object[]{cmdCode, code, obj}, this, changeQuickRedirect, false, 9662, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{cmdCode, code, obj}, this, changeQuickRedirect, false, 9662, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                                return;
                            }
                            // On success the dialog closes, the server's code string is shown as a
                            // toast, and the icon and isFavOnline switch to the favourite state.
                            DialogManager.closeDialog(localProgressFlag.get());
                            AppUtils.showToast(LiveContentFragment.this.context, code);
                            img_fav.setImageResource(R.drawable.player_fav_selected);
                            img_fav.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                            currentData.isFavOnline = true;
                        }

                        @Override
                        public void onError(String cmdCode, String code, Object obj) {
                            if (PatchProxy.isSupport(new Object[]{cmdCode, code, obj}, this, changeQuickRedirect, false, 9663, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{cmdCode, code, obj}, this, changeQuickRedirect, false, 9663, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                                return;
                            }
                            // On error only the dialog closes and the code is shown; the icon and
                            // isFavOnline keep their old state, so another tap retries the same
                            // action.
                            DialogManager.closeDialog(localProgressFlag.get());
                            AppUtils.showToast(LiveContentFragment.this.context, code);
                        }
                    });

                    // Umeng MTA统计(直播喜爱统计)
                    MobclickAgent.onEvent(context, "activity_live_collect", mCurrentPostion + "_" + currentData.name);

                } else {// 为喜爱状态，取消
                    FavoriteManager.getInstance(context).delOnlineFavourite(currentData,
                            new ServiceResultHandler(Looper.getMainLooper()) {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccessed(String cmdCode, String code, Object obj) {
                                    if (PatchProxy.isSupport(new Object[]{cmdCode, code, obj}, this, changeQuickRedirect, false, 9664, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{cmdCode, code, obj}, this, changeQuickRedirect, false, 9664, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                                        return;
                                    }
                                    DialogManager.closeDialog(localProgressFlag.get());
                                    AppUtils.showToast(LiveContentFragment.this.context, code);
                                    // Removal mirrors the add path: the plain icon and isFavOnline
                                    // = false are set only after the server confirms.
                                    img_fav.setImageResource(R.drawable.live_fav_nor);
                                    img_fav.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                                    currentData.isFavOnline = false;
                                }

                                @Override
                                public void onError(String cmdCode, String code, Object obj) {
                                    if (PatchProxy.isSupport(new Object[]{cmdCode, code, obj}, this, changeQuickRedirect, false, 9665, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{cmdCode, code, obj}, this, changeQuickRedirect, false, 9665, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                                        return;
                                    }
                                    DialogManager.closeDialog(localProgressFlag.get());
                                    AppUtils.showToast(LiveContentFragment.this.context, code);
                                }
                            });

                    // Countly统计(直播取消喜爱统计)
                    CountlyAgent.onEvent(context, "activity_live_collect_cancel", mCurrentPostion + "_" + currentData.name);
                }
            }
        }
    }

    private boolean isSoftShowing() {
        return false;
    }

    public boolean getIsReplyComment() {
        return isReplyComment;
    }

    public void setIsReplyComment(boolean isReplyComment) {
        this.isReplyComment = isReplyComment;
    }

    /**
     * listView样式设置(默认显示全部,即limitToThree = false,显示不超过三个即limitToThree = true)
     *
     * @param listView        要修改样式的ListView
     * @param limitToThree 是否只显示3个
     */
    public void fixListViewHeight(ListView listView, boolean limitToThree) {
        // The Byte argument only carries the boolean into PatchProxy's argument array: 1 for true,
        // 0 for false.
        if (PatchProxy.isSupport(new Object[]{listView, new Byte(limitToThree ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9693, new Class[]{ListView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView, new Byte(limitToThree ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9693, new Class[]{ListView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A list without an adapter keeps its current height.
        if (listAdapter == null) {
            return;
        }
        //限制时最多只计算3个
        int size = limitToThree ? (listAdapter.getCount() < 3 ? listAdapter.getCount() : 3) : listAdapter.getCount();
        // With limitToThree only the first min(count, 3) rows are measured; for 5 entries the
        // height covers rows 0 to 2. Without it, every row is measured.
        int totalHeight = 0;
        for (int i = 0; i < size; i++) {
            // A new row view is built for each position and measured with unspecified width and
            // height. The list's own recycled views are not touched.
            ViewGroup listItem = (ViewGroup) listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (listView instanceof LoadMoreListView) {
            // For a LoadMoreListView the footer is removed once the newest-comments paginator has
            // no further page. The divider term uses the adapter's full count, which adds nothing
            // while the divider height stays 0 as getData sets it.
            if (paginatorNew.isLastPage()) {//当到了最后一页的时候, 将footerView移除掉
                ((LoadMoreListView)listView).removeHeaderAndFooterView();
                params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            } else {
                params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
            }
        } else {
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        }
        // The container padding is set from the newest adapter for any LoadMoreListView: 18 dp
        // top, and 60 dp bottom when that adapter is empty or data is loading, else 49 dp.
        if (listView instanceof LoadMoreListView) {
            //LoadMoreListView对应的是最新评论的显示框,修改该框的样式
            ll_comment_container.setPadding(0, ViewUtil.dip2px(context, 18), 0
                , ViewUtil.dip2px(context, mCommentAdapterNew.getCount() == 0 ? 60 : isLoadingData ? 60 : 49));
        }
        // The height only takes effect once the changed layout params are set on the list again.
        listView.setLayoutParams(params);
    }

    // 新发表的评论插入最新评论列表顶部
    public void updateComment(CmdGetResComments comments) {
        if (PatchProxy.isSupport(new Object[]{comments}, this, changeQuickRedirect, false, 9694, new Class[]{CmdGetResComments.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comments}, this, changeQuickRedirect, false, 9694, new Class[]{CmdGetResComments.class}, Void.TYPE);
            return;
        }
        // A list hidden by an earlier empty callback is shown again before the new comment is
        // added.
        if (commentNewListView.getVisibility() == View.GONE) {
            commentNewListView.setVisibility(View.VISIBLE);
        }
        setIsLoadingData(false);
        // The first comment in the response is put at index 0 of the backing list, and the adapter
        // is rebuilt from that list. The response must therefore hold at least one comment.
        dataListNew.add(0, comments.response.list.get(0));
        mCommentAdapterNew.clear();
        mCommentAdapterNew.addAll(dataListNew);
        fixListViewHeight(commentNewListView, false);
        // The header uses the response's total row count; a total of 0 shows the "none yet" text.
        tv_comment_count_new.setText(comments.response.totalRows.intValue() == 0
                ? "最新评论(暂无)"
                : "最新评论(" + comments.response.totalRows + ")");
        AppUtils.showToast(context, "评论成功");
    }

    /**
     * Binds one comment list. The type string chosen at construction tells the hot list from the
     * newest list in getView, upComment and the reply flow. Clicks on the avatar, the like icon
     * and the reply names come back to this adapter's onClick, which reads the position from each
     * view's tag.
     */
    class CommentAdapter extends SearchResultBaseAdapter {

        private static final String TYPE_HOT = "type_hot";
        private static final String TYPE_NEW = "type_new";
        public static ChangeQuickRedirect changeQuickRedirect;

        private String type;

        public CommentAdapter(Context context, String type) {
            this(context);
            this.type = type;
        }

        public CommentAdapter(Context context) {
            super(context);
        }

        /**
         * One holder field shared by all rows; getView reassigns it on every call before binding.
         */
        private ViewHolder holder;

        /**
         * Looks up every child of a more_comments_item row once, so later binds of a recycled row
         * skip findViewById.
         */
        private ViewHolder initHolder(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9671, new Class[]{View.class}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9671, new Class[]{View.class}, ViewHolder.class);
            }

            ViewHolder holder = new ViewHolder();
            holder.author = (TextView) view.findViewById(R.id.comment_item_auther);
            holder.authorImg = (IMSimpleDraweeView) view.findViewById(R.id.comment_item_auther_img);
            holder.ding = (TextView) view.findViewById(R.id.comment_item_ding);
            holder.content = (TextView) view.findViewById(R.id.comment_item_cotent);
            holder.comefrom = (TextView) view.findViewById(R.id.comment_item_comefrom);
            holder.split = view.findViewById(R.id.split);

            holder.iconHand = (ImageView) view.findViewById(R.id.img_like);

            holder.ll_parent_comment = (LinearLayout) view.findViewById(R.id.ll_parent_comment);
            holder.rl_comment_bg = (RelativeLayout) view.findViewById(R.id.rl_comment_bg);

            holder.tv_parent_user = (TextView) view.findViewById(R.id.tv_parent_user);
            holder.tv_content_user_gone1 = (TextView) view.findViewById(R.id.tv_content_user_gone1);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_content_user = (TextView) view.findViewById(R.id.tv_content_user);
            holder.tv_content_user_gone2 = (TextView) view.findViewById(R.id.tv_content_user_gone2);
            holder.tv_content_old = (TextView) view.findViewById(R.id.tv_content_old);

            return holder;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9672, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9672, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }

            // Every item is expected to be a Comment, since the paginators fill these adapters
            // with Comment objects.
            final Comment data = (Comment) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.more_comments_item,
                        parent, false);
                holder = initHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled view without a holder tag is not reused; a fresh row is inflated in
                // its place.
                if (holder == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.more_comments_item,
                            parent, false);
                    holder = initHolder(convertView);
                    convertView.setTag(holder);
                }
            }

            // 用户点击跳转到相应的用户主页中
            holder.authorImg.setTag(position);
            // The position tag lets onClick find the comment whose author's home page should open.
            holder.authorImg.setOnClickListener(this);

            // Blank or whitespace-only names are shown as the anonymous label.
            holder.author.setText(data.user != null && data.user.trim().length() > 0 ? data.user.trim() : "匿名");
            ImageLoaderUtils.load(LiveContentFragment.this.getActivity(),holder.authorImg,data.headImage);
            holder.ding.setText(String.valueOf(data.commentUpCount));
            // A plain comment shows its text in the content view. A reply hides that view and
            // shows its text in the parent block below instead.
            if (data.content != null) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(data.content.trim());
                //显示内容
            }
            if (data.parent != null) {
                holder.content.setVisibility(View.GONE);
                //隐藏回复显示
            }
            // The line under a comment holds the relative time from DateUtils.getOnTime, two
            // spaces, then the province when one is set.
            holder.comefrom.setText(DateUtils.getOnTime(data.createdDate) + "  "//评论时间
                    + (data.province != null ? data.province : ""));

            holder.iconHand.setTag(position);
            holder.iconHand.setOnClickListener(this);
            // A new row click listener is attached on every bind, capturing this row's comment id
            // and position for the reply/report dialog.
            convertView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9666, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9666, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    showListItemDialog(data.id, position); //显示点击操作的dialog
                }
            });

            // canUp 1 draws the not-yet-liked icon in grey with no tint. canUp 0 draws the liked
            // icon and count in the theme colour.
            if (data.canUp == 1) {//判断能否点赞,能够点赞的时候设置为未点赞的icon
                holder.iconHand.setImageResource(R.drawable.live_like_no);
                holder.iconHand.clearColorFilter();//清除之前的滤镜颜色
                holder.ding.setTextColor(context.getResources().getColor(R.color.v6_light_gray_color));

            } else if (data.canUp == 0) {//不可点赞的时候设置为已点赞的icon
                holder.iconHand.setImageResource(R.drawable.live_like_yes);
                holder.iconHand.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                holder.ding.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

            }

            // 设置基线颜色
            if (isNightNode){
                // In night mode the row divider takes the skin's gray_d0 colour; otherwise it
                // keeps its layout colour.
                holder.split.setBackgroundColor(SkinManager.getInstance().getColor(R.color.gray_d0));
            }

            // 当显示的是热门评论的时候，最后一条的分割线不显示
            if (type == "type_hot") {
                // Only the hot list hides a divider, under the row at commentHotCount - 1. With 5
                // hot comments, row 4 loses its divider. The newest list always shows them.
                if (position == commentHotCount - 1){
                    // 最后一条的分割线隐藏
                    holder.split.setVisibility(View.GONE);
                } else {
                    holder.split.setVisibility(View.VISIBLE);
                }
            } else {
                holder.split.setVisibility(View.VISIBLE);
            }

            // The quoted-parent block is shown only for replies.
            if (data.parent == null) {
                holder.ll_parent_comment.setVisibility(View.GONE);
            } else {
                holder.ll_parent_comment.setVisibility(View.VISIBLE);

                if (isNightNode){
                    // In night mode the reply background becomes a rounded drawable with a 2 dp
                    // radius in the skin's pressed-item colour.
                    holder.rl_comment_bg.setBackgroundDrawable(SkinManager.getInstance().getDrawable(0,
                            SkinManager.getInstance().getColor(R.color.v6_item_pressed_color),ViewUtil.dip2px(context, 2)));
                }

                String replyUser;
                if (data.parent.user != null && data.parent.user.trim().length() > 0) {
                    replyUser = "@" + data.parent.user.trim();
                } else {
                    replyUser = "@匿名";
                }

                // Both name views carry the row position, so onClick can open the home page of the
                // replied-to user.
                holder.tv_parent_user.setTag(position);
                holder.tv_content_user.setTag(position);
                holder.tv_parent_user.setText(replyUser);

                // The same "@name" text goes into all three name views, one of them being the
                // clickable one over the reply text.
                holder.tv_content_user_gone1.setText(replyUser);
                holder.tv_content_user.setText(replyUser);
                holder.tv_content_user_gone2.setText(replyUser);
                holder.tv_parent_user.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                holder.tv_content_user.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                holder.tv_parent_user.setOnClickListener(this);
                holder.tv_content_user.setOnClickListener(this);

                // 有回复的时候，显示的是带子评论的
                holder.tv_content.setText("回复" + replyUser + ": " + data.content.trim());
                // The quoted block shows the parent's author and text. The reply's own text is
                // prefixed with the reply label and "@name".
                holder.tv_content_old.setText(replyUser + ": " + data.parent.content.trim());
            }

            return convertView;
        }

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9673, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9673, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Only the like icon, the avatar and the two reply-name views are handled; other ids
            // are ignored.
            int id = view.getId();
            if (id == R.id.img_like) {
                upComment(view);
            } else if (id == R.id.comment_item_auther_img) {
                // 评论者本人的主页
                Comment data = (Comment) getItem((int) view.getTag());
                // Nothing opens when the comment has no member id.
                if (data != null && !TextUtils.isEmpty(data.memberId)) {
                    CommonData.RunToUserHome(context, data.memberId);
                }
            } else if (id == R.id.tv_parent_user || id == R.id.tv_content_user) {
                // 被回复者的主页
                Comment repliedComment = (Comment) getItem((int) view.getTag());
                // The home page opened is the parent comment's author, not the replier's.
                if (repliedComment != null && repliedComment.parent != null) {
                    CommonData.RunToUserHome(context, repliedComment.parent.memberId);
                }
            }

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        /**
         * Sends a like for the tapped comment. On success it updates the count in this list and
         * mirrors the change into the matching comment of the other list, since the same comment
         * can show in both.
         */
        private void upComment(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9674, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9674, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The tag set in getView gives the position, and the comment is then read from the
            // adapter matching this list's type.
            int position = (int) view.getTag();
            final Comment currData;
            if(type == "type_hot"){
                currData = (Comment) mCommentAdapterHot.getItem(position);
            } else if(type == "type_new"){
                currData = (Comment) mCommentAdapterNew.getItem(position);
            } else {
                currData = null;
            }

            // Comments already liked today (canUp 0) are refused locally with a toast, without a
            // request.
            if (currData.canUp == 0) {
                AppUtils.showToast(context, "今日该评论您已顶过,请勿重复!");
                return;
            }

            CmdUpResComment upRequest = new CmdUpResComment();
            // resid:视频的ID,COMMENTID评论的ID
            upRequest.request.commentId = currData.id;
            upRequest.request.resId = currData.resid;
            upRequest.request.resType = currData.restype;

            if (context == null) {
                AppUtils.showToast(getContext(), "未成功");
                return;
            }
            NetworkManager.getInstance().connector(context, upRequest, new QuietHandler(context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void networkEnd(Object id) {
                    if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 9667, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 9667, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    if (id instanceof CmdUpResComment) {
                        CmdUpResComment upResult = (CmdUpResComment) id;

                        // The new count comes from the server, and canUp 0 switches the icon to
                        // the liked state when the list redraws.
                        if (upResult.response != null) {//点赞成功后,更新样式
                            currData.commentUpCount = upResult.response.commentUpCount;
                            currData.canUp = 0;

                            CommentAdapter.this.notifyDataSetChanged();

                            // A single scale animation is loaded on first use and shared by all
                            // like icons of both lists.
                            if (scaleAnimation == null) {
                                scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.like_scale);
                            }
                            view.setAnimation(scaleAnimation);
                            scaleAnimation.start();

                            // The other list is searched with equals. The first match gets canUp 0
                            // and its count raised by one, and the search ends there. A comment
                            // missing from the other list changes nothing there.
                            if(type == "type_hot"){
                                // 更新最新评论的数据以及样式
                                for(int i = 0,len = dataListNew.size(); i<len; i++ ){
                                    Comment comment = (Comment) dataListNew.get(i);
                                    if(comment.equals(currData)){
                                        comment.canUp = 0;
                                        comment.commentUpCount += 1;
                                        mCommentAdapterNew.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            } else if(type == "type_new"){
                                // 更新最热评论的数据以及样式
                                for(int i = 0,len = dataListHot.size(); i<len; i++ ){
                                    Comment comment = (Comment) dataListHot.get(i);
                                    if(comment.equals(currData)){
                                        comment.canUp = 0;
                                        comment.commentUpCount += 1;
                                        mCommentAdapterHot.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        } else {
                            AppUtils.showToast(CommentAdapter.this.getContext(), "未成功");
                        }

                    }

                }

                @Override
                public void networkError(Object id,final String code, final String msg) {
                    if (PatchProxy.isSupport(new Object[]{id, code, msg}, this, changeQuickRedirect, false, 9668, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{id, code, msg}, this, changeQuickRedirect, false, 9668, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    // The server message is always shown. Code "52" also marks the comment as
                    // liked so the icon matches the server state.
                    AppUtils.showToast(context, msg);
                    // 52 表明该评论已经被点过了。
                    if ("52".equals(code)) {
                        currData.canUp = 0;
                        CommentAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        private void showListItemDialog(final long commentId, final int position) {
            if (PatchProxy.isSupport(new Object[]{new Long(commentId), new Integer(position)}, this, changeQuickRedirect, false, 9675, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(commentId), new Integer(position)}, this, changeQuickRedirect, false, 9675, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Two fixed entries: index 0 is reply and index 1 is report, matching the switch
            // below.
            ListDialog.ListItem[] listItems = new ListDialog.ListItem[2];
            listItems[0] = new ListDialog.ListItem(0, null, "回复", false);
            listItems[1] = new ListDialog.ListItem(0, null, "举报", false);

            ListDialog listDialog = new ListDialog(context, listItems, new ListDialog.OnItemClick() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(int itemIndex) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(itemIndex)}, this, changeQuickRedirect, false, 9669, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(itemIndex)}, this, changeQuickRedirect, false, 9669, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    switch (itemIndex) {
                        case 0:// 回复
                            //调出键盘同时传参
                            ((LiveDetailsActivity)context).isSoftKeyboardOpen();
                            showSoftKeyboardReplyComment(position, type);
                            break;
                        case 1:// 举报
                            // Reporting passes the comment id and the fixed value 127 to the
                            // shared report dialog.
                            DialogManager.showReportDialog(context, commentId, 127, null);
                            break;
                        default:
                            break;
                    }
                }
            });
            // A title is set but hidden, so the dialog shows only the two entries.
            listDialog.setTitle("设置主题背景").hiddenTitle(true)
                    .show();
        }

        /**
         * 点击listView的item弹出的dialog("回复")
         *
         * @param currentPositon 当前点击的item所在列表的位置
         */
        private void showSoftKeyboardReplyComment(int currentPositon, String type) {
            if (PatchProxy.isSupport(new Object[]{new Integer(currentPositon), type}, this, changeQuickRedirect, false, 9676, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(currentPositon), type}, this, changeQuickRedirect, false, 9676, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // The comment to reply to is taken from the adapter matching the list type and stored
            // in the fragment field read by getCurrentComment.
            if(type == "type_hot"){
                currentComment = (Comment) mCommentAdapterHot.getItem(currentPositon);
            } else if(type == "type_new"){
                currentComment = (Comment) mCommentAdapterNew.getItem(currentPositon);
            }
            // A comment with canReply 0 cannot be replied to; the keyboard stays closed and
            // isReplyComment keeps its value.
            if(currentComment.canReply == 0){
                AppUtils.showToast(context, "该评论不能回复");
                return;
            }
            ((LiveDetailsActivity)context).showCommentEditText(); //显示编辑框输入内容
            ((LiveDetailsActivity)context).getEditText().setText(null); //设置评论框内容
            ((LiveDetailsActivity)context).getEditText().setHint("回复" + currentComment.user + ":"); //设置评论框的提示信息(类似"回复xx:"类型)
            // Set before the keyboard opens, so the host can treat the next submit as a reply.
            isReplyComment = true; //用来标记软键盘弹出用于回复评论,便于去区分软件盘点击是回复评论还是评论

            // The host's InputMethodManager is created on first use if it is still missing, before
            // the delayed task below needs it.
            if (((LiveDetailsActivity)context).getInputMethodManager() == null)
                ((LiveDetailsActivity)context).setInputMethodManager((InputMethodManager)context.getSystemService(
                        Context.INPUT_METHOD_SERVICE));
            //延时弹出键盘
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Runs 200 ms later on the calling thread's looper, after the input box has been
                // made visible, then focuses it and asks for the keyboard.
                @Override public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9670, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9670, new Class[0], Void.TYPE);
                        return;
                    }
                    //强制显示键盘
                    ((LiveDetailsActivity)CommentAdapter.this.context).getEditText().requestFocus();
                    ((LiveDetailsActivity)CommentAdapter.this.context).getInputMethodManager()
                            .showSoftInput(((LiveDetailsActivity)CommentAdapter.this.context).getEditText(), 0);

                }
            }, 200);

            // Scrolling runs right away, while the keyboard request is still pending.
            scrollCommentToTop(currentPositon, type); //当回复的时候，评论滚动到顶部
        }

        /**
         * 当点击回复的时候,让需要回复的评论滚动到顶部,便于加载软键盘后在屏幕中能够全部显示回复的评论
         * @param position 需要回复的评论的位置
         */
        private void scrollCommentToTop(int position, String type) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), type}, this, changeQuickRedirect, false, 9677, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), type}, this, changeQuickRedirect, false, 9677, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // Target vertical offset in the host's scroll view, in pixels; it stays 0 for a type
            // that is neither hot nor new.
            int result = 0;//需要滚动的距离
            if (type == "type_new") {//评论回复在最新评论里面

                ListAdapter listAdapter = commentNewListView.getAdapter();
                if (listAdapter == null) {
                    return;
                }
                int hotTotalHeight = 0; //热门评论中全部评论item总高度

                // Hot rows count toward the offset only while the hot container is visible, that
                // is, after a non-empty hot page.
                if(comment_hot_container.getVisibility() == View.VISIBLE){
                    ListAdapter listAdapterHot = commentHotListView.getAdapter();
                    if (listAdapterHot == null) {
                        return;
                    }
                    //设置mesure的宽度值,否则在没有显示的高度计算不准
                    int width = getResources().getDisplayMetrics().widthPixels - ViewUtil.dip2px(context, 0);
                    //计算热门评论的
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);

                    // Rows are measured with an AT_MOST width spec equal to the screen width, so
                    // wrapped text gives the height it will really have; a 0 spec would measure
                    // one line.
                    for (int i = 0, len = listAdapterHot.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
                        ViewGroup listItem = (ViewGroup) listAdapterHot.getView(i, null, commentHotListView);
                        listItem.measure(widthSpec, 0); //计算子项View 的宽高
                        hotTotalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
                    }
                }

                //确保先执行一次onMeasue操作后再获得各个view的高
                tv_comment_count_hot.measure(0, 0);
                // The two headers are measured so their heights can be read even if they have not
                // been laid out yet.
                tv_comment_count_new.measure(0, 0);

                int newTotalHeight = 0; //最新评论中回复项之前的item总高度

                // Only rows above the target are summed, so the target row itself ends up at the
                // top.
                for (int i = 0; i < position; i++) {
                    ViewGroup listItem = (ViewGroup) listAdapter.getView(i, null, commentNewListView);
                    //设置mesure的宽度值,否则在没有显示的高度计算不准
                    int width = getResources().getDisplayMetrics().widthPixels - ViewUtil.dip2px(context, 0);
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
                    listItem.measure(widthSpec, 0); //计算子项View 的宽高
                    newTotalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
                }

                int dp26 = ViewUtil.dip2px(context, 26);

                //滚动的距离
                int hotLiveheight = dp26;
                if(comment_hot_container.getVisibility() == View.VISIBLE){
                    hotLiveheight += ViewUtil.dip2px(context, 31) + tv_comment_count_hot.getMeasuredHeight() + hotTotalHeight;
                }
                // Offset = 26 dp, plus 31 dp, the hot header and all hot rows when the hot section
                // shows, plus the newest header, the newest rows above the target and the detail
                // block height. For example, with hot hidden, a 60 px header, two rows of 150 px
                // and a detail block of 900 px at a 3x density, that is 78 + 60 + 300 + 900 = 1338
                // px.
                result = hotLiveheight
                            + tv_comment_count_new.getMeasuredHeight()
                            + newTotalHeight
                            + getDetailsAndRelevantLiveHeight();
            } else if(type == "type_hot"){
                ListAdapter listAdapter = commentHotListView.getAdapter();
                if (listAdapter == null) {
                    return;
                }

                tv_comment_count_hot.measure(0, 0);
                int hotTotalHeight = 0; //热门评论中回复项之前的item总高度

                for (int i = 0; i < position; i++) {
                    ViewGroup listItem = (ViewGroup) listAdapter.getView(i, null, commentHotListView);
                    //设置mesure的宽度值,否则在没有显示的高度计算不准
                    int width = getResources().getDisplayMetrics().widthPixels - ViewUtil.dip2px(context, 0);
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
                    listItem.measure(widthSpec, 0); //计算子项View 的宽高
                    hotTotalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
                }

                int dp26 = ViewUtil.dip2px(context, 26);

                // For a hot comment only the hot header, the hot rows above the target, 26 dp and
                // the detail block height are added, since the hot list comes first.
                result = dp26 + tv_comment_count_hot.getMeasuredHeight()
                        + hotTotalHeight
                        + getDetailsAndRelevantLiveHeight();
            }
            //滚动到指定位置
            ((LiveDetailsActivity)context).getScrollView().scrollTo(0, result);
        }

        /**
         * Child views of a more_comments_item row, filled by initHolder and kept as the row's tag.
         */
        class ViewHolder {
            TextView author;
            IMSimpleDraweeView authorImg;
            TextView ding;
            TextView content;
            TextView comefrom;
            ImageView iconHand;
            View split;
            LinearLayout ll_parent_comment;
            TextView tv_parent_user;
            TextView tv_content_user_gone1;
            TextView tv_content;
            TextView tv_content_user;
            TextView tv_content_user_gone2;
            TextView tv_content_old;
            RelativeLayout rl_comment_bg;
        }
    }

    //计算直播的高度用于定位评论位置
    public int getDetailsAndRelevantLiveHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9695, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9695, new Class[0], Integer.TYPE);
        }
        int result;

        // Both blocks are measured with unspecified specs; wrapped title or description lines are
        // made up for by the extra heights below.
        ll_detail.measure(0, 0);
        ll_recommend.measure(0, 0);

        int detailHeight = ll_detail.getMeasuredHeight();
        int recommendHeight = ll_recommend.getMeasuredHeight();

        // The extra is 20 dp for a title of two or more lines and 15 dp for a description of two
        // or more lines, added once however many lines there are. A three-line title at a 3x
        // density gives 60 px.
        int titleHeight = (titleCount - 1 >= 1 ? 1 : 0) * ViewUtil.dip2px(context, 20.0F);
        int descriptionHeight = (descriptionCount - 1 >= 1 ? 1 : 0) * ViewUtil.dip2px(context, 15.0F);

        int dp16 = ViewUtil.dip2px(context, 16.0F);
        // The sum, plus 16 dp, is the height above the comment sections that scrollCommentToTop
        // adds.
        result = detailHeight + recommendHeight + titleHeight + descriptionHeight + dp16;
        return result;
    }

    /**
     * Binds the related-video list. A tap on an entry loads that video into this fragment and
     * tells the host to switch to it.
     */
    class VideoAdapter extends SearchResultBaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public VideoAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9678, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9678, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            // Recycled views are reused as they are; children are looked up through the project's
            // ViewHolder.get helper.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.recommend_video_item, parent, false);
            }

            IMSimpleDraweeView sdv_screenshot = (IMSimpleDraweeView) com.telmerex.imusic.utils.ViewHolder.get(convertView,
                    R.id.sdv_screenshot);
            TextView tv_duration = (TextView) com.telmerex.imusic.utils.ViewHolder.get(convertView, R.id.tv_duration);
            TextView tv_title = (TextView) com.telmerex.imusic.utils.ViewHolder.get(convertView, R.id.tv_title);
            TextView tv_play_count = (TextView) com.telmerex.imusic.utils.ViewHolder.get(convertView, R.id.tv_play_count);
            LinearLayout ll_container = (LinearLayout) com.telmerex.imusic.utils.ViewHolder.get(convertView, R.id.ll_container);

            Object data = getItem(position);
            // A row whose item is not a VideoEntry yields null instead of a view.
            if (!(data instanceof VideoEntry)) return null;
            VideoEntry entry = (VideoEntry) data;
            ImageLoaderUtils.load(LiveContentFragment.this, sdv_screenshot, entry.logo);
            tv_duration.setText(DateUtils.getTimeFormat(entry.trackLength));
            tv_title.setText(entry.name.trim());
            // The entry whose share URL equals videoUrl, the video now shown, is drawn in the
            // theme colour. The rest use the skin's deep and light-grey colours.
            if(TextUtils.equals(videoUrl, entry.shareVideoUrl)){ //当前播放的视频使用主题颜色
                tv_title.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                tv_play_count.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            } else {
                //设置字体颜色
                tv_title.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                tv_play_count.setTextColor(SkinManager.getInstance().getColor(R.color.v6_light_gray_color));
            }
            // Same format as the header: below 10000 shown as is; 123456 becomes 12.3 with the
            // ten-thousands suffix.
            tv_play_count.setText(entry.playCount < 10000 ? entry.playCount + "次播放"
                    : entry.playCount / 1000 / 10f + "万次播放");
            // The position tag lets onClick find the tapped entry.
            ll_container.setTag(position);
            ll_container.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9679, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9679, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (v.getId() == R.id.ll_container) {
                if (isSoftShowing())
                    return;
                int pos = (int) v.getTag();
                // Stale or negative tags are ignored, for example after the list was cleared by a
                // new load.
                if (pos < 0 || pos >= getCount())
                    return;
                VideoEntry data = (VideoEntry) getItem(pos);
                //判断视频是否相同以生效播放中视频的新样式
                if (TextUtils.equals(data.playPath, currentData.playPath)) {
                    AppUtils.showToast(context, "正在播放该视频，请选择其他视频");
                    return;
                }
                try {
                    // The tapped position is kept for analytics; an exception from the event call
                    // is printed and does not stop the switch.
                    mCurrentPostion = (int)v.getTag();
                    CountlyAgent.onEvent(LiveContentFragment.this.getActivity(), "activity_video_info_re", currentData.name + "_" + mCurrentPostion + "_" + data.name);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //记录单个视频的数据源
                currentData = data;
                // Redraws the old list before getData clears it and requests related videos for
                // the new video.
                if (mVideoAdapter != null){
                    mVideoAdapter.notifyDataSetChanged();
                }
                // With isFirstCreate already false, getData keeps this currentData and the
                // existing adapters. The host is told of the new video only after the panel reload
                // has started.
                getData();
                //点击推荐视频的时候通知详情页修改数据源
                if (context instanceof LiveDetailsActivity) {
                    ((LiveDetailsActivity)context).changeVideoData(data);
                }
            }

        }
    }

    /**
     * Returns how far the real display height is taller than the usable height, or 0 when it is
     * not. For example, 1920 real and 1794 usable gives 126 px.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) @SuppressWarnings("deprecation")
    private int getSoftButtonsBarHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9696, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9696, new Class[0], Integer.TYPE);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        ((LiveDetailsActivity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        ((LiveDetailsActivity)context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // A usable height equal to or above the real height yields 0, so the result is never
        // negative.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }
}
