/*
 * Fills the body of the detail page for one K-song recording inside KSongDetailsActivity. It shows
 * a header with title, score badge, play count, date, description and singer, a five-cell ranking
 * grid of other singers of the same resource, and two paged comment lists, hot and newest.
 * loadKSongData drives the page: it takes the song from the host activity, fills the header, and
 * then starts the ranking request, page 0 of both comment lists and a favourite-state check. The
 * callbacks for these requests give the lists and grid an explicit height that shows every row.
 * Once both the ranking and the newest comments have answered, tryShowComments asks the activity
 * to reveal its comment input. The inner CommentAdapter handles likes, replies and reports for
 * each comment, and tapping a ranking cell swaps kSong and runs loadKSongData again, so the page
 * shows another recording without leaving the activity.
 */
package com.telmerex.imusic.ksong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.search.resultadapters.SearchResultBaseAdapter;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.dialog.ListDialog;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.UserInfoManager;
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
import com.telmerex.net.imusic.CmdAddKsongFav;
import com.telmerex.net.imusic.CmdGetKsongSong;
import com.telmerex.net.imusic.CmdGetResComments;
import com.telmerex.net.imusic.CmdJudgeKsongFav;
import com.telmerex.net.imusic.CmdUpResComment;
import com.telmerex.net.imusic.element.Comment;
import com.telmerex.net.imusic.element.KSong;
import com.telmerex.net.imusic.element.KsongCreator;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class KSongContentFragment extends Fragment implements View.OnClickListener{
    /**
     * Read by the PatchProxy.isSupport guard at the top of nearly every method in this class and
     * its inner classes. When PatchProxy reports support for a method's numeric id, the call is
     * forwarded through PatchProxy.accessDispatch, its result is returned, and the rest of the
     * body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int mode = 1;
    private Context activity;
    /**
     * Exposed through getIsReplyComment and setIsReplyComment. Inside this class it is only ever
     * set to true, in replyToComment once a reply box has been opened for currentComment.
     */
    private boolean isReplyComment;

    private TextView title;
    private TextView grade;
    private TextView playCount;
    private TextView time;
    private TextView description;
    private TextView userName;
    private TextView moreButton;
    private TextView tips;
    private TextView commentCountHot;
    private TextView commentCountNew;
    private CommentAdapter hotAdapter;
    private CommentAdapter newAdapter;
    private ImageView gradeImage;
    /**
     * These are the backing lists handed to the two KsongCommentPaginator instances. onLikeClick
     * walks them to sync a like across both lists, and updateComment prepends to newCommentList.
     * On each reload they are cleared in place rather than replaced, so the same list objects stay
     * attached.
     */
    private List<Object> newCommentList;
    private List<Object> hotCommentList;

    private KsongCommentPaginator hotPaginator;
    private KsongCommentPaginator newPaginator;

    private KSong kSong;
    private LoadMoreListView hotListView;
    private LoadMoreListView newListView;
    private IMSimpleDraweeView headImage;
    private View hotContainer;
    private LinearLayout newCommentContainer;
    private GridView chartGrid;
    private KSongChartAdapter chartAdapter;
    private LinearLayout userLayout;
    private LinearLayout detailLayout;
    private LinearLayout chartLayout;
    private View videoSplitView;
    private View hotSplitView;
    private View newSplitView;
    private ImageButton favButton;
    private ImageButton shareButton;
    private Comment currentComment;
    /**
     * Holds the row count of the last non-empty hot page. CommentAdapter.getView hides the
     * separator under the row at hotCommentCount - 1; with 5 hot rows, the separator under
     * position 4 is hidden.
     */
    private int hotCommentCount;
    private int newCommentCount;
    /**
     * Line counts of the description and title, taken once per load by the layout listeners.
     * getDetailsAndKSongChartHeight adds extra height when either text wraps past one line.
     */
    private int descriptionLineCount;
    private int titleLineCount;
    /**
     * These flags gate the one-shot line-count capture. Each layout listener reads the line count
     * only while its flag is true and then clears it, and loadKSongData sets both back to true on
     * every load.
     */
    private boolean titleLinePending = true;
    private boolean descriptionLinePending = true;
    /**
     * Stays true until the ranking request succeeds. While it is true, onStart reloads the page,
     * and loadKSongData takes kSong from the activity and rebuilds the list adapters, list
     * listeners and the ranking request. After it turns false, loadKSongData keeps whatever kSong
     * the fragment already holds, which is how a ranking-cell tap shows a different recording.
     */
    private boolean needsLoad = true;
    private boolean nightSkin = false;
    /**
     * Set true when comment requests start. It is cleared by the newest-list callbacks and by
     * updateComment. fixListViewHeight uses it to choose 60dp rather than 49dp of bottom padding
     * for the newest-comments container.
     */
    private boolean loadingData = false;
    /**
     * Set only when the ranking response holds more than five entries. showMoreRanking refuses
     * with a toast while it is false.
     */
    private boolean hasMoreRanking = false;
    /**
     * toggleFavorite does nothing until this is true. It becomes true after a successful favourite
     * check, or after a check that fails with error code "1012"; any other error leaves it false.
     */
    private boolean favStateLoaded = false;

    /**
     * Both flags are reset at the start of every load. songsLoaded is set by the ranking callbacks
     * and commentsLoaded only by the newest-comments callbacks, and tryShowComments needs both.
     */
    private boolean songsLoaded = false;
    private boolean commentsLoaded = false;
    /**
     * Loaded lazily on the first successful like and then reused by both comment adapters.
     */
    private Animation likeAnimation = null;

    public KSongContentFragment() {
    }

    public Comment getCurrentComment() {
        return currentComment;
    }

    /**
     * Returns hotAdapter for the key "hot", newAdapter for "new", and null for any other key.
     */
    public CommentAdapter getCommentAdapter(String type) {
        CommentAdapter commentAdapter = null;
        if (type == "hot") {
            commentAdapter = hotAdapter;
        } else if (type == "new") {
            commentAdapter = newAdapter;
        }
        return commentAdapter;
    }

    public LoadMoreListView getCommentNewListView() {
        return newListView;
    }

    public List<Object> getDataListNew() {
        return newCommentList;
    }

    public TextView getNewCommentTextview() {
        return commentCountNew;
    }

    public int getCommentNewCount() {
        return newCommentCount;
    }

    public void setCommentNewCount(int newCommentCount) {
        this.newCommentCount = newCommentCount;
    }

    /**
     * Stores the host activity as the context before initViews runs, because initViews and every
     * later step read resources and cast through it. No data is loaded here; that waits for
     * onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
                false, 8679, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this,
                    changeQuickRedirect, false, 8679, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                    View.class);
        }
        activity = getActivity();
        View view = inflater.inflate(R.layout.ksong_content_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8680,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8680,
                    new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // After a successful ranking load, later starts keep the page as it is. If the ranking
        // request failed, needsLoad is still true, so the whole page reloads on the next start.
        if (!needsLoad) return; // 已加载完成
        loadKSongData();
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8681,
                new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8681,
                    new Class[]{View.class}, Void.TYPE);
            return;
        }
        title = (TextView) view.findViewById(R.id.tv_title);
        grade = (TextView) view.findViewById(R.id.tv_grade);
        time = (TextView) view.findViewById(R.id.tv_time);
        playCount = (TextView) view.findViewById(R.id.tv_play_count);
        description = (TextView) view.findViewById(R.id.tv_description);
        userName = (TextView) view.findViewById(R.id.tv_user_name);
        moreButton = (TextView) view.findViewById(R.id.tv_more);
        tips = (TextView) view.findViewById(R.id.tv_tips);
        commentCountHot = (TextView) view.findViewById(R.id.tv_comment_count_hot);
        commentCountNew = (TextView) view.findViewById(R.id.tv_comment_count_new);
        gradeImage = (ImageView) view.findViewById(R.id.img_grade);
        favButton = (ImageButton) view.findViewById(R.id.img_fav);
        shareButton = (ImageButton) view.findViewById(R.id.img_share);
        userLayout = (LinearLayout) view.findViewById(R.id.ll_user);
        detailLayout = (LinearLayout) view.findViewById(R.id.ll_detail);
        chartLayout = (LinearLayout) view.findViewById(R.id.ll_chart);
        headImage = (IMSimpleDraweeView) view.findViewById(R.id.head_sculpture);
        hotContainer = view.findViewById(R.id.comment_hot_container);
        hotListView = (LoadMoreListView) view.findViewById(R.id.listview_comment_hot);
        newListView = (LoadMoreListView) view.findViewById(R.id.listview_comment_new);
        videoSplitView = view.findViewById(R.id.mrl_split_view_video);
        hotSplitView = view.findViewById(R.id.mrl_split_view_hot);
        newSplitView = view.findViewById(R.id.mrl_split_view_new);
        chartGrid = (GridView) view.findViewById(R.id.gr_chart);
        // Turns off focus on the ranking grid in both touch and non-touch modes, so focus does not
        // land on it inside the page.
        chartGrid.setFocusable(false);
        chartGrid.setFocusableInTouchMode(false);

        // The night-skin flag is read once here. The split views get transparent backgrounds at
        // night and the skin's grey otherwise, and CommentAdapter.getView uses the same flag to
        // recolour each row's separator.
        nightSkin = SkinManager.getInstance().isNightNodeSkin();
        favButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        shareButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        if (nightSkin) {
            int transparent = activity.getResources().getColor(R.color.transparent);
            videoSplitView.setBackgroundColor(transparent);
            hotSplitView.setBackgroundColor(transparent);
            newSplitView.setBackgroundColor(transparent);
        } else {
            int grey = SkinManager.getInstance().getColor(R.color.iting_v2_grey_defalut_background_color);
            videoSplitView.setBackgroundColor(grey);
            hotSplitView.setBackgroundColor(grey);
            newSplitView.setBackgroundColor(grey);
        }
        // setupListeners runs last because it needs the buttons, the user layout and chartGrid
        // that were looked up above.
        newCommentContainer = (LinearLayout)view.findViewById(R.id.ll_comment_container_new);
        setupListeners();
    }

    /**
     * 设置事件监听
     */
    private void setupListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                8682, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    8682, new Class[0], Void.TYPE);
            return;
        }
        setClickListeners(userLayout, favButton, shareButton, moreButton);
        // This listener runs once. The first time the grid's layout changes, it asks the host
        // KSongDetailsActivity to locateComment and then removes itself, so later relayouts, such
        // as the ones from fixGridViewHeight, do not trigger it again.
        chartGrid.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect,
                        false, 8651, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this,
                            changeQuickRedirect, false, 8651, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                            Void.TYPE);
                    return;
                }
                if (activity instanceof KSongDetailsActivity) {
                    ((KSongDetailsActivity)activity).locateComment();
                }
                chartGrid.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Makes this fragment the click listener for every view passed in. onClick then dispatches by
     * view id.
     */
    private void setClickListeners(View... views) {
        if (PatchProxy.isSupport(new Object[]{views}, this, changeQuickRedirect, false,
                8683, new Class[]{View[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{views}, this, changeQuickRedirect, false,
                    8683, new Class[]{View[].class}, Void.TYPE);
            return;
        }
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    /**
     * 加载K歌数据
     */
    private void loadKSongData() {
        // Rebuilds the page for kSong, and the order of steps matters. The header text comes
        // first. Then, on the first load only, the list setup and loadChart run. Then fresh
        // paginators request page 0 of both lists, and the favourite check runs last. This method
        // runs from onStart and again after a ranking-cell tap; in the second case needsLoad is
        // false, so the adapters, list listeners and ranking grid from the first load are kept.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8684,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8684,
                    new Class[0], Void.TYPE);
            return;
        }
        // These loading texts stay until a list callback replaces them. The lists stay INVISIBLE
        // for now and are set to GONE further down.
        commentCountHot.setText("最热评论(加载中...)");
        commentCountNew.setText("最新评论(加载中...)");
        hotListView.setVisibility(View.INVISIBLE);
        newListView.setVisibility(View.INVISIBLE);

        // Resets both gates so tryShowComments waits for this load's callbacks, not an earlier
        // load's.
        songsLoaded = false;
        commentsLoaded = false;
        // The song comes from the activity only while needsLoad is true. Otherwise kSong was set
        // by a ranking-cell tap and stays as it is.
        if (needsLoad) {
            kSong = ((KSongDetailsActivity)activity).getKSongData();
        }

        // When kSong is null, the only changes are the loading texts and hidden lists above; no
        // request is sent.
        if (kSong != null) {
            // When showScore is 1, the badge and score text are shown. The text uses scoreNum,
            // while the badge image and colour come from score, using inclusive upper bounds. For
            // example, 40 gives level_d, 41 through 50 give level_c, and 55 gives level_b. Scores
            // above 80 share one red colour, and anything above 90 gets level_sss.
            if (kSong.showScore == 1) {
                gradeImage.setVisibility(View.VISIBLE);
                grade.setVisibility(View.VISIBLE);
                grade.setText(kSong.scoreNum + "分");

                if(kSong.score <= 40) {
                    gradeImage.setImageResource(R.drawable.level_d);
                    grade.setTextColor(Color.rgb(48,174,253));
                } else if(kSong.score <= 50) {
                    gradeImage.setImageResource(R.drawable.level_c);
                    grade.setTextColor(Color.rgb(58,219,171));
                } else if(kSong.score <= 60) {
                    gradeImage.setImageResource(R.drawable.level_b);
                    grade.setTextColor(Color.rgb(253,191,1));
                } else if(kSong.score <= 70) {
                    gradeImage.setImageResource(R.drawable.level_a);
                    grade.setTextColor(Color.rgb(252,111,25));
                } else if(kSong.score <= 80) {
                    gradeImage.setImageResource(R.drawable.level_s);
                    grade.setTextColor(Color.rgb(253,48,98));
                } else if(kSong.score <= 90) {
                    gradeImage.setImageResource(R.drawable.level_ss);
                    grade.setTextColor(Color.rgb(253,48,98));
                } else {
                    gradeImage.setImageResource(R.drawable.level_sss);
                    grade.setTextColor(Color.rgb(253,48,98));
                }
            } else {
                gradeImage.setVisibility(View.GONE);
                grade.setVisibility(View.GONE);
            }

            // trim() needs kSongName, and further down descpt, to be non-null.
            title.setText(kSong.kSongName.trim());

            // listenCount is narrowed to int. Counts above 10000 are shown in units of ten
            // thousand, rounded up: 25000 gives (25000 + 9999) / 10000 = 3, shown as "3万", and
            // 20000 gives 2. Exactly 10000 is shown as "10000". A negative count leaves the previous text
            // in place.
            int listenCount = (int) kSong.listenCount;
            if (listenCount >= 0) {
                if (listenCount > 10000) {
                    int playCountNum = (listenCount + 9999) / 10000;
                    playCount.setText(playCountNum + "万");
                } else {
                    playCount.setText(listenCount + "");
                }
            }

            // The listen icon comes from the skin and is tinted light grey with SRC_ATOP. Its
            // bounds are set explicitly because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws the drawable at whatever bounds it already has.
            Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.icon_zf_listen);
            drawable.setColorFilter(new PorterDuffColorFilter(activity.getResources().getColor(R.color.v6_light_gray_color),
                    PorterDuff.Mode.SRC_ATOP));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            playCount.setCompoundDrawables(drawable, null, null, null);
            time.setText(DateUtils.getOnTime(kSong.createdDate));
            description.setText(kSong.descpt.trim());
            // requestLayout on the new texts makes the next layout pass measure them. The layout
            // listeners added below read the resulting line counts during that pass.
            title.requestLayout();
            description.requestLayout();
            ImageLoaderUtils.load(this, headImage, kSong.headImg);
            if (!TextUtils.isEmpty(kSong.nickName)) {
                userName.setText(kSong.nickName.trim());
            } else {
                userName.setText("匿名");
            }
            // The same two listener instances are added on every load. Each removes itself after
            // its first callback, so adding it again arms it for this load. The pending flags are
            // set back to true further down, before the layout pass can run.
            title.getViewTreeObserver().addOnGlobalLayoutListener(titleLayoutListener);
            description.getViewTreeObserver().addOnGlobalLayoutListener(descriptionLayoutListener);

            // This one-time setup runs only on the first load. It configures both
            // LoadMoreListViews, creates the two CommentAdapters, hooks up their data callbacks
            // and starts the ranking request.
            if (needsLoad) {
                // 初始化点评列表
                newListView.setSelector(android.R.color.transparent);
                newListView.setDividerHeight(0);
                newListView.setLoadingTxt("让评论飞一会儿");
                newListView.setReleaseTxt("松开加载更多评论");

                newListView.setIsFixListViewitem(true);
                newListView.setShowEmptyView(false);

                newAdapter = new CommentAdapter(activity, "type_new");
                newListView.setBaseAdapter(newAdapter);
                newListView.setAdapter(newAdapter);
                // Called when a newest-comments page arrives. totalRows from the CmdGetResComments
                // response becomes the shown count, so a response with totalRows 23 shows
                // 最新评论(23). The callback also reveals the list, clears loadingData, resizes the
                // list to all its rows and marks commentsLoaded for tryShowComments.
                newListView.setOnDataAddListener(new LoadMoreListView.OnDataAddListener() {
                    @Override
                    public void onDataAdd(Object result, List<?> resultData, int totalCount) {
                        if (PatchProxy.isSupport(new Object[]{result, resultData, new Integer(totalCount)}, this,
                                changeQuickRedirect, false, 8652, new Class[]{Object.class, List.class, Integer.TYPE},
                                Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result, resultData, new Integer(totalCount)}, this,
                                    changeQuickRedirect, false, 8652, new Class[]{Object.class, List.class, Integer.TYPE},
                                    Void.TYPE);
                            return;
                        }
                        CmdGetResComments resComments = (CmdGetResComments) result;
                        newCommentCount = resComments.response.totalRows;
                        commentCountNew.setText("最新评论(" + newCommentCount + ")");

                        if (newListView.getVisibility() == View.GONE) {
                            newListView.setVisibility(View.VISIBLE);
                        }

                        loadingData = false;
                        fixListViewHeight(newListView);
                        commentsLoaded = true;
                        tryShowComments();
                    }
                });
                // An empty newest list still counts as loaded, so the comment input can appear.
                // The list is hidden, and its height is recalculated for no rows.
                newListView.setOnDataEmptyListener(new LoadMoreListView.OnDataEmptyListener() {
                    @Override
                    public void onDataEmpty(Object result, List<?> resultData, int totalCount) {
                        if (PatchProxy.isSupport(new Object[]{result, resultData, new Integer(totalCount)}, this,
                                changeQuickRedirect, false, 8653, new Class[]{Object.class, List.class, Integer.TYPE},
                                Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result, resultData, new Integer(totalCount)}, this,
                                    changeQuickRedirect, false, 8653, new Class[]{Object.class, List.class, Integer.TYPE},
                                    Void.TYPE);
                            return;
                        }
                        commentCountNew.setText("最新评论(暂无)");

                        if (newListView.getVisibility() == View.VISIBLE) {
                            newListView.setVisibility(View.GONE);
                        }
                        loadingData = false;
                        fixListViewHeight(newListView);

                        commentsLoaded = true;
                        tryShowComments();
                    }
                });

                // The ranking is requested only here, so a reload after a ranking-cell tap keeps
                // the grid from the first load.
                loadChart();

                /* 最热评论 */
                hotListView.setSelector(android.R.color.transparent);
                hotListView.setDividerHeight(0);
                hotListView.setShowEmptyView(false);

                // The hot list is set up without loading texts, and removeHeaderAndFooterView is
                // called here and again on every hot result.
                hotListView.removeHeaderAndFooterView();
                hotAdapter = new CommentAdapter(getContext(), "type_hot");
                hotListView.setBaseAdapter(hotAdapter);
                hotListView.setAdapter(hotAdapter);
                hotListView.setPadding(0, 0, 0, 0);
                hotListView.setIsFixListViewitem(true);
                // The hot result shows the whole hot container and records the row count used for
                // separator hiding. It does not touch commentsLoaded or loadingData, so only the
                // newest list gates the comment input.
                hotListView.setOnDataAddListener(new LoadMoreListView.OnDataAddListener() {
                    @Override
                    public void onDataAdd(Object result, List<?> resultData, int resultCount) {
                        if (PatchProxy.isSupport(new Object[]{result, resultData, new Integer(resultCount)}, this,
                                changeQuickRedirect, false, 8654, new Class[]{Object.class, List.class, Integer.TYPE},
                                Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result, resultData, new Integer(resultCount)}, this,
                                    changeQuickRedirect, false, 8654, new Class[]{Object.class, List.class, Integer.TYPE},
                                    Void.TYPE);
                            return;
                        }
                        hotContainer.setVisibility(View.VISIBLE);
                        hotListView.removeHeaderAndFooterView();
                        hotListView.setVisibility(View.VISIBLE);
                        fixListViewHeight(hotListView);

                        if (resultData != null && resultData.size() > 0) {
                            hotCommentCount = resultData.size();
                            commentCountHot.setText("最热评论");
                        }
                    }
                });
                // With no hot comments, the whole hot container, heading included, is hidden.
                // scrollToComment then leaves the hot section out of its offset.
                hotListView.setOnDataEmptyListener(new LoadMoreListView.OnDataEmptyListener() {
                    @Override
                    public void onDataEmpty(Object result, List<?> resultData, int resultCount) {
                        if (PatchProxy.isSupport(new Object[]{result, resultData, new Integer(resultCount)}, this,
                                changeQuickRedirect, false, 8655, new Class[]{Object.class, List.class, Integer.TYPE},
                                Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result, resultData, new Integer(resultCount)}, this,
                                    changeQuickRedirect, false, 8655, new Class[]{Object.class, List.class, Integer.TYPE},
                                    Void.TYPE);
                            return;
                        }
                        hotContainer.setVisibility(View.GONE);
                        hotListView.removeHeaderAndFooterView();
                        fixListViewHeight(hotListView);
                    }
                });
            }

            // The lists are created on the first load and cleared on later loads, so both
            // paginators and onLikeClick work on the same list objects.
            if (hotCommentList == null) {
                hotCommentList = new ArrayList<Object>();
            } else {
                hotCommentList.clear();
            }

            if (newCommentList == null) {
                newCommentList = new ArrayList<Object>();
            } else {
                newCommentList.clear();
            }

            // New paginators are built on every load, keyed by kSong.ksongId. The fixed 74, the
            // size argument (5 for hot, 10 for newest) and the key ("hot", or empty for newest)
            // are passed as they stand.
            hotPaginator = new KsongCommentPaginator(activity, hotCommentList, kSong.ksongId, 74, 5, "hot");
            newPaginator = new KsongCommentPaginator(activity, newCommentList, kSong.ksongId, 74, 10,"");

            hotListView.setPaginator(hotPaginator);
            newListView.setPaginator(newPaginator);

            // Both lists stay hidden until their callbacks run. The hot callback and the newest
            // callbacks each set their own list's visibility.
            hotListView.setVisibility(View.GONE);
            newListView.setVisibility(View.GONE);

            // Requests the first page of each list. Results come back through the onDataAdd and
            // onDataEmpty listeners set up above.
            hotPaginator.request(0);
            newPaginator.request(0);

            // loadingData is set before the two height passes, so the newest container gets its
            // 60dp loading padding until a result clears the flag.
            loadingData = true;
            // 初始化时 让列表高度变成集合长度的高度
            fixListViewHeight(hotListView);
            fixListViewHeight(newListView);

            titleLinePending = true;
            descriptionLinePending = true;

            // The favourite state is checked again on every load, so the icon follows the current
            // kSong.
            checkFavorite();
        }
    }

    /**
     * This one-shot listener records the title's line count after the first layout pass that
     * follows a load, then detaches. removeOnGlobalLayoutListener exists only from API 16
     * (JELLY_BEAN), so older devices use the deprecated removeGlobalOnLayoutListener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener titleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    8645, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        8645, new Class[0], Void.TYPE);
                return;
            }
            if (titleLinePending) {
                titleLineCount = title.getLineCount();
                titleLinePending = false;
            }

            if (title != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        }
    };

    /**
     * Works like titleLayoutListener but for the description; it records descriptionLineCount once
     * per load and then detaches.
     */
    private ViewTreeObserver.OnGlobalLayoutListener descriptionLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    8650, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        8650, new Class[0], Void.TYPE);
                return;
            }
            if (descriptionLinePending) {
                descriptionLineCount = description.getLineCount();
                descriptionLinePending = false;
            }

            if (description != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    description.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    description.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        }
    };

    /**
     * Asks the server whether kSong is a favourite; kSong must be non-null. On success, the icon,
     * kSong.isFavOnline and favStateLoaded are updated. On error, the icon shows the not-favourite
     * state, and favStateLoaded becomes true only for error code "1012", so any other error keeps
     * toggleFavorite disabled until a later check succeeds.
     */
    private void checkFavorite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                8685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    8685, new Class[0], Void.TYPE);
            return;
        }

        CmdJudgeKsongFav cmdJudgeKsongFav = new CmdJudgeKsongFav();
        cmdJudgeKsongFav.request.ksongId = kSong.ksongId;
        NetworkManager.getInstance().connector(activity, cmdJudgeKsongFav, new QuietHandler(activity) {
            @Override
            public void networkError(Object req, String errorCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{req, errorCode, errorMessage}, this, changeQuickRedirect, false,
                        8657, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{req, errorCode, errorMessage}, this, changeQuickRedirect, false,
                            8657, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                if (TextUtils.equals(errorCode, "1012")) {
                    favStateLoaded = true;
                } else {
                    favStateLoaded = false;
                }
                favButton.setImageResource(R.drawable.live_fav_nor);
                favButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            }

            @Override
            public void networkEnd(Object resultObj) {
                if (PatchProxy.isSupport(new Object[]{resultObj}, this, changeQuickRedirect, false,
                        8656, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resultObj}, this, changeQuickRedirect, false,
                            8656, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                try {
                    if(resultObj instanceof CmdJudgeKsongFav) {
                        CmdJudgeKsongFav res = (CmdJudgeKsongFav) resultObj;
                        favStateLoaded = true;

                        // A result of 1 marks the song as a favourite. Any other value shows the
                        // not-favourite icon and clears isFavOnline.
                        if(res.response.result == 1) {
                            favButton.setImageResource(R.drawable.player_fav_selected);
                            favButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                            kSong.isFavOnline = true;
                        } else {
                            favButton.setImageResource(R.drawable.live_fav_nor);
                            favButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                            kSong.isFavOnline = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Public so that updateComment and outside callers can clear the flag that fixListViewHeight
     * reads for padding.
     */
    public void setIsLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }

    public boolean isLoadingData() {
        return this.loadingData;
    }

    /**
     * 加载K歌排行榜
     */
    private void loadChart() {

        // Requests the first page of up to six ranking entries of type "1" for kSong.resId. The
        // grid shows five, so a sixth entry is what sets hasMoreRanking.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                8686, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    8686, new Class[0], Void.TYPE);
            return;
        }
        CmdGetKsongSong getKsongSong = new CmdGetKsongSong();
        getKsongSong.request.maxRows = 6;
        getKsongSong.request.pageNum = 1;
        getKsongSong.request.type = "1";
        getKsongSong.request.resId = kSong.resId;
        NetworkManager.getInstance().connector(activity, getKsongSong, new QuietHandler(activity){
            @Override
            public void networkError(Object req, String errorCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{req, errorCode, errorMessage}, this, changeQuickRedirect, false,
                        8659, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{req, errorCode, errorMessage}, this, changeQuickRedirect, false,
                            8659, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // A failed ranking request shows a tip instead of the grid. songsLoaded is still
                // set so the comment input can appear, but needsLoad stays true, so the next
                // onStart reloads the page.
                chartGrid.setVisibility(View.GONE);
                tips.setVisibility(View.VISIBLE);
                tips.setText("暂无法加载单曲排行榜...");
                hasMoreRanking = false;

                songsLoaded = true;
                tryShowComments();
            }
            @Override
            public void networkEnd(final Object resultObj) {
                if (PatchProxy.isSupport(new Object[]{resultObj}, this, changeQuickRedirect, false,
                        8658, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resultObj}, this, changeQuickRedirect, false,
                            8658, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                try {
                    if(resultObj instanceof CmdGetKsongSong) {
                        chartGrid.setVisibility(View.VISIBLE);
                        tips.setVisibility(View.GONE);

                        final CmdGetKsongSong res = (CmdGetKsongSong)resultObj;
                        final List<KsongCreator> chartAdapterCreators = res.response.kSongCreatorList;
                        // No entries means a tip in place of the grid. This still counts as
                        // success below, so needsLoad becomes false.
                        if(chartAdapterCreators == null || chartAdapterCreators.size() == 0){
                            chartGrid.setVisibility(View.GONE);
                            tips.setVisibility(View.VISIBLE);
                            tips.setText("还没人唱过喔！你来就是第一啦！");
                        } else {
                            try {
                                // The list is normalised to exactly five cells. With seven
                                // entries, the loop removes indices 6 and 5, leaving five, and
                                // hasMoreRanking is set. With three entries, the same placeholder
                                // object is appended twice. Its memberId "null" makes getView hide
                                // those cells. In every case the grid gets five columns.
                                if (chartAdapterCreators.size() > 5) {
                                    for (int k = chartAdapterCreators.size(); k > 5; k--) {
                                        chartAdapterCreators.remove(k - 1);
                                    }
                                    hasMoreRanking = true;
                                } else if (chartAdapterCreators.size() < 5) {
                                    KsongCreator placeholder = new KsongCreator();
                                    placeholder.memberId = "null";
                                    for (int count = chartAdapterCreators.size(); count < 5; count++) {
                                        chartAdapterCreators.add(placeholder);
                                    }
                                }
                                chartGrid.setNumColumns(chartAdapterCreators.size());

                                // The adapter is created on the first successful response and
                                // bound to this list. If an adapter already exists, it keeps the
                                // list it was built with.
                                if(chartAdapter == null) {
                                    chartAdapter = new KSongChartAdapter(chartGrid, chartAdapterCreators);
                                }
                                chartGrid.setAdapter(chartAdapter);
                                // Sets the grid height to its tallest cell, since all five cells
                                // sit in one row.
                                fixGridViewHeight(chartGrid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // needsLoad becomes false only here, after a CmdGetKsongSong response,
                        // including an empty one.
                        needsLoad = false;
                        songsLoaded = true;
                        tryShowComments();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Single dispatcher for the four views registered in setClickListeners.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                8687, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                    8687, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v.getId() == R.id.ll_user) {
            openUserPage();
        } else if (v.getId() == R.id.img_fav) {
            toggleFavorite();
        } else if (v.getId() == R.id.img_share) {
            shareKSong();
        } else if (v.getId() == R.id.tv_more) {
            showMoreRanking();
        }
    }

    /**
     * 更多近期排行
     */
    private void showMoreRanking() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                8688, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    8688, new Class[0], Void.TYPE);
            return;
        }
        // Without a sixth ranking entry there is nothing more to show. Otherwise, playback is
        // paused and the full ranking for the activity's current accompaniment opens. Any
        // exception from the casts or calls is caught and printed.
        if (!hasMoreRanking) {
            AppUtils.showToast(activity, "没有更多了");
        } else {
            try {
                ((KSongDetailsActivity) activity).pauseMusic();
                KSongSingleRankingFragment.show(activity, ((KSongDetailsActivity)activity).getCurrentAccompaniment());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openUserPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                8689, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    8689, new Class[0], Void.TYPE);
            return;
        }
        // shouldBlock always returns false, so this guard, like the ones in shareKSong and
        // toggleFavorite, never stops the method as written.
        if (shouldBlock()) return;

        ((KSongDetailsActivity)activity).pauseMusic();
        // When the singer is the logged-in user, their own KSongMineFragment opens full-screen.
        // Otherwise the singer's page opens with nickname, sex as a string, member id and avatar.
        // Playback is paused first in both cases.
        if (kSong != null && kSong.memberId.equals(UserInfoManager.getInstance().getUserInfo().memberId)) {
            KSongMineFragment kSongMineFragment = new KSongMineFragment();
            FullActivity.startFullActivity(activity, kSongMineFragment);
        } else {
            KSongMineFragment.goKsongUserPage(activity, kSong.nickName, ""+kSong.sex, kSong.memberId, kSong.headImg, true);
        }
    }

    private boolean shouldBlock() {
        return false;
    }
    /**
     * 调出其他app分享Ksong
     */
    private void shareKSong() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                8690, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    8690, new Class[0], Void.TYPE);
            return;
        }
        // Checks connectivity first, so an offline tap gives a network toast instead of a share
        // dialog.
        if (!NetworkUtil.isNetworkConnectivity(activity)) {
            AppUtils.showToast(activity, "请检查网络连接");
            return;
        }

        if (shouldBlock()) return;


        try {
            // A recording without a shareUrl cannot be shared and shows a toast. Otherwise the
            // share dialog opens, Umeng.source is set to ksong_<nickName>_<kSongName>, and the
            // share event is sent to both analytics agents.
            if (kSong.shareUrl == null) {
                AppUtils.showToast(activity, "该K歌暂无法分享");
            } else {
                ShareManager.showShareKSongDialog(activity, kSong.ksongId, kSong.kSongName, kSong.descpt,
                        kSong.pic, kSong.shareUrl, kSong.memberId);
                Umeng.source = "ksong_" + kSong.nickName + "_" + kSong.kSongName;
                MobclickAgent.onEvent(activity, "activity_ksong__share", kSong.kSongName);
                CountlyAgent.onEvent(activity, "activity_ksong__share", kSong.ksongId + "_" + kSong.kSongName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this,
                changeQuickRedirect, false, 8691, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this,
                    changeQuickRedirect, false, 8691, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Re-checks the favourite state after any activity returns, including the LoginActivity
        // started by toggleFavorite with request code 1.
        checkFavorite();
    }

    private void toggleFavorite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                8692, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    8692, new Class[0], Void.TYPE);
            return;
        }
        // When EventHelper.isRubbish returns true for this event key and 200L, the tap is ignored.
        if (EventHelper.isRubbish(activity, "activity_ksong_collect_or_cancel", 200L)) {
            return;
        }

        if (shouldBlock()) return;


        // A missing user, or a loginAccountId that is null or not positive, counts as logged out.
        // That case opens the login screen for a result instead of changing the favourite.
        UserInfo user = UserInfoManager.getInstance().getUserInfo();
        if (user == null || user.loginAccountId == null || user.loginAccountId <= 0) {
            AppUtils.showToast(activity, "您还未登录，请先登录");
            final Intent intent = new Intent(activity, LoginActivity.class);
            startActivityForResult(intent, 1);
            return;
        }
        // Nothing is sent until checkFavorite has settled the current state; otherwise the tap
        // could send the wrong direction.
        if (kSong == null) return;
        if (!favStateLoaded) return;
        // Holds the handle returned by showProgressDialogDelay, so the anonymous callbacks can
        // close that same dialog on success or error.
        final AtomicReference<String> progressDialogRef = new AtomicReference<>();
        progressDialogRef.set(DialogManager.showProgressDialogDelay(activity, "正在请求数据,请您稍等..."));

        // kSong.isFavOnline decides the direction. Both directions use CmdAddKsongFav with the
        // song id as a string: type "0" adds the song, and type "1" below removes it.
        if (!kSong.isFavOnline) {
            // 收藏K歌
            CmdAddKsongFav cmd = new CmdAddKsongFav();
            cmd.request.type = "0";
            cmd.request.ksongIds = kSong.ksongId + "";
            NetworkManager.getInstance().connector(activity, cmd, new QuietHandler(activity) {
                @Override
                public void networkEnd(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false,
                            8646, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false,
                                8646, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    try {
                        // On success, the dialog closes, and the icon and isFavOnline switch to
                        // favourite. FavoriteManager listeners are then notified so other screens
                        // can refresh.
                        DialogManager.closeDialog(progressDialogRef.get());
                        AppUtils.showToast(context, "收藏成功");
                        favButton.setImageResource(R.drawable.player_fav_selected);
                        favButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                        kSong.isFavOnline = true;
                        FavoriteManager.getInstance(context).notifyFavoriteChangeListener();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void networkError(Object req, String resCode, String resInfo) {
                    if (PatchProxy.isSupport(new Object[]{req, resCode, resInfo}, this, changeQuickRedirect, false,
                            8647, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{req, resCode, resInfo}, this, changeQuickRedirect, false,
                                8647, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    try {
                        // The QuietHandler default error handling runs first, then the dialog
                        // closes and a failure toast shows. The icon and isFavOnline keep their
                        // previous values.
                        super.networkError(req, resCode, resInfo);
                        DialogManager.closeDialog(progressDialogRef.get());
                        AppUtils.showToast(context, "收藏失败");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            MobclickAgent.onEvent(activity, "activity_ksong_collect", kSong.kSongName);
        } else {
            // 取消收藏
            CmdAddKsongFav cmd = new CmdAddKsongFav();
            // Removes the favourite. On success, the icon and isFavOnline switch to not-favourite
            // and FavoriteManager listeners are notified; on error, only the dialog and a toast
            // change.
            cmd.request.type = "1";
            cmd.request.ksongIds = kSong.ksongId + "";
            NetworkManager.getInstance().connector(activity, cmd, new QuietHandler(activity) {
                @Override
                public void networkEnd(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false,
                            8648, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false,
                                8648, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    try {
                        DialogManager.closeDialog(progressDialogRef.get());
                        AppUtils.showToast(context, "已取消收藏");
                        favButton.setImageResource(R.drawable.live_fav_nor);
                        favButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                        kSong.isFavOnline = false;
                        FavoriteManager.getInstance(context).notifyFavoriteChangeListener();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void networkError(Object req, String resCode, String resInfo) {
                    if (PatchProxy.isSupport(new Object[]{req, resCode, resInfo}, this, changeQuickRedirect, false,
                            8649, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{req, resCode, resInfo}, this, changeQuickRedirect, false,
                                8649, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    try {
                        super.networkError(req, resCode, resInfo);
                        DialogManager.closeDialog(progressDialogRef.get());
                        AppUtils.showToast(context, "取消收藏失败");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            CountlyAgent.onEvent(activity, "activity_ksong_collect_cancel", kSong.ksongId + "_" + kSong.kSongName);
        }
    }

    public boolean getIsReplyComment() {
        return this.isReplyComment;
    }

    public void setIsReplyComment(boolean isReplyComment) {
        this.isReplyComment = isReplyComment;
    }

    /**
     * 计算ListView高度问题
     */
    public void fixListViewHeight(ListView listView) {
        if (PatchProxy.isSupport(new Object[]{listView}, this, changeQuickRedirect, false,
                8693, new Class[]{ListView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView}, this, changeQuickRedirect, false,
                    8693, new Class[]{ListView.class}, Void.TYPE);
            return;
        }

        // Gives the list an explicit height that shows every row. Each row is built and measured
        // with measure(0, 0), which is UNSPECIFIED on both axes, and the heights are summed; each
        // row must be a ViewGroup. Whether newPaginator.isLastPage() is true sets the divider term
        // to count - 1 or count dividers and decides whether removeHeaderAndFooterView is called.
        // For example, three 120px rows with divider 0 give 360. The newest container then gets
        // 18dp top padding and 60dp bottom padding while newAdapter is empty or loadingData is
        // true, and 49dp otherwise.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            ViewGroup listItem = (ViewGroup) listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        if (newPaginator.isLastPage()) {
            ((LoadMoreListView)listView).removeHeaderAndFooterView();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        } else {
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount());
        }

        // 设置下评论底部padding
        newCommentContainer.setPadding(0,  ViewUtil.dip2px(activity, 18), 0, ViewUtil.dip2px(activity, newAdapter.getCount() == 0? 60 : loadingData ? 60 : 49));
        listView.setLayoutParams(params);
    }

    /**
     * Gives the grid the height of its tallest cell rather than a sum, since the five cells share
     * one row. For example, cells of 180 and 200px give 200. Each cell must be a ViewGroup with at
     * least two children; the second child is measured too, but only the cell height is used.
     */
    public void fixGridViewHeight(GridView gridView) {
        if (PatchProxy.isSupport(new Object[]{gridView}, this, changeQuickRedirect, false,
                8694, new Class[]{GridView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gridView}, this, changeQuickRedirect, false,
                    8694, new Class[]{GridView.class}, Void.TYPE);
            return;
        }
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            ViewGroup listItem = (ViewGroup) listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            View textView = listItem.getChildAt(1);
            textView.measure(0, 0);
            totalHeight = Math.max(totalHeight, listItem.getMeasuredHeight()); // 取子项中的最大高度
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Shows a comment the user just posted at the top of the newest list. The first entry of
     * response.list is prepended to newCommentList, so the list must be non-empty, and the adapter
     * is refilled from the whole list. The list is then resized and the count text is set from
     * totalRows, where 0 shows the "none" text. loadingData is cleared first so the height pass
     * uses the 49dp padding.
     */
    public void updateComment(CmdGetResComments cmdGetResComments) {
        if (PatchProxy.isSupport(new Object[]{cmdGetResComments}, this, changeQuickRedirect, false,
                8695, new Class[]{CmdGetResComments.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cmdGetResComments}, this, changeQuickRedirect, false,
                    8695, new Class[]{CmdGetResComments.class}, Void.TYPE);
            return;
        }
        if (newListView.getVisibility() == View.GONE) {
            newListView.setVisibility(View.VISIBLE);
        }

        setIsLoadingData(false);
        newCommentList.add(0, cmdGetResComments.response.list.get(0));
        newAdapter.clear();
        newAdapter.addAll(newCommentList);
        fixListViewHeight(newListView);

        commentCountNew.setText(cmdGetResComments.response.totalRows == 0 ? "最新评论(暂无)"
                : "最新评论(" + cmdGetResComments.response.totalRows + ")");

        AppUtils.showToast(activity, "评论成功");
    }

    /**
     * Adapter for one comment list. type is "type_hot" or "type_new", and onLikeClick,
     * replyToComment and scrollToComment use it to decide which list, adapter and heights to work
     * on. The adapter is also the click listener for the avatar, like icon and reply-name labels
     * in its rows.
     */
    class CommentAdapter extends SearchResultBaseAdapter {

        private String type;
        /**
         * Holds the holder of whichever row was bound last. It is reassigned at the start of every
         * getView and only used within that call.
         */
        private ViewHolder holder;

        public CommentAdapter(Context context, String type) {
            this(context);
            this.type = type;
        }

        public CommentAdapter(Context context) {
            super(context);
        }

        class ViewHolder {
            TextView author;
            IMSimpleDraweeView authorAvatar;
            TextView upCount;
            TextView content;
            TextView fromLabel;
            View split;
            ImageView likeIcon;
            TextView parentUser;
            TextView hiddenUser1;
            TextView contentUser;
            TextView hiddenUser2;
            TextView replyContent;
            TextView oldContent;
            LinearLayout parentLayout;
            RelativeLayout backgroundLayout;
        }

        private ViewHolder createHolder(View convertView) {
            if (PatchProxy.isSupport(new Object[]{convertView}, this, changeQuickRedirect, false,
                    8665, new Class[]{View.class}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{convertView}, this, changeQuickRedirect, false,
                        8665, new Class[]{View.class}, ViewHolder.class);
            }
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.author = (TextView) convertView.findViewById(R.id.comment_item_auther);
            viewHolder.authorAvatar = (IMSimpleDraweeView) convertView.findViewById(R.id.comment_item_auther_img);
            viewHolder.upCount = (TextView) convertView.findViewById(R.id.comment_item_ding);
            viewHolder.content = (TextView) convertView.findViewById(R.id.comment_item_cotent);
            viewHolder.fromLabel = (TextView) convertView.findViewById(R.id.comment_item_comefrom);
            viewHolder.split = convertView.findViewById(R.id.split);
            viewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.img_like);
            viewHolder.parentLayout = (LinearLayout) convertView.findViewById(R.id.ll_parent_comment);
            viewHolder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.rl_comment_bg);
            viewHolder.parentUser = (TextView) convertView.findViewById(R.id.tv_parent_user);
            viewHolder.hiddenUser1 = (TextView) convertView.findViewById(R.id.tv_content_user_gone1);
            viewHolder.replyContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.contentUser = (TextView) convertView.findViewById(R.id.tv_content_user);
            viewHolder.hiddenUser2 = (TextView) convertView.findViewById(R.id.tv_content_user_gone2);
            viewHolder.oldContent = (TextView) convertView.findViewById(R.id.tv_content_old);
            return viewHolder;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false,
                    8666, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false,
                        8666, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            final Comment comment = (Comment) getItem(position);
            // Rows are reused through the holder stored in the view tag. If a recycled view has no
            // holder tag, a new row is inflated instead.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.more_comments_item, parent, false);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                if (holder == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.more_comments_item, parent, false);
                    holder = createHolder(convertView);
                    convertView.setTag(holder);
                }
            }
            // Each row's position is stored as a tag on its clickable parts, so onClick and
            // onLikeClick can find its Comment through getItem.
            holder.authorAvatar.setTag(position);
            holder.authorAvatar.setOnClickListener(this);

            holder.author.setText(comment.user != null && comment.user.trim().length() > 0 ? comment.user.trim() : "匿名");
            ImageLoaderUtils.load(KSongContentFragment.this.getActivity(), holder.authorAvatar, comment.headImage);
            holder.upCount.setText(String.valueOf(comment.commentUpCount));

            // A reply, meaning a comment with a parent, hides the plain content text, because its
            // text appears in the parent block below as "回复@user: content".
            if (comment.content != null) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(comment.content.trim());
            } else {
                holder.content.setVisibility(View.GONE);
            }
            if (comment.parent != null) {
                holder.content.setVisibility(View.GONE);
            }
            // The line under each comment shows the time from DateUtils.getOnTime and the
            // province, or nothing when the province is null.
            holder.fromLabel.setText(DateUtils.getOnTime(comment.createdDate) + "  " + (comment.province != null ? comment.province : ""));

            // Like
            holder.likeIcon.setTag(position);
            holder.likeIcon.setOnClickListener(this);

            // Tapping a row opens the reply/report menu for that comment. A new listener is
            // attached on every bind so it captures the current comment and position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                            8660, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                                8660, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    showCommentMenu(comment.id, position);
                }
            });

            // canUp 1 means the user can still like the comment, so the icon is the plain one and
            // the count is grey. canUp 0 means already liked, so the icon and count use the
            // theme's primary colour. Any other value leaves whatever a recycled row showed
            // before.
            if (comment.canUp == 1) {
                holder.likeIcon.setImageResource(R.drawable.live_like_no);
                holder.likeIcon.clearColorFilter();
                holder.upCount.setTextColor(context.getResources().getColor(R.color.v6_light_gray_color));
            } else if (comment.canUp == 0) {
                holder.likeIcon.setImageResource(R.drawable.live_like_yes);
                holder.likeIcon.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                holder.upCount.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            }

            if (nightSkin) {
                holder.split.setBackgroundColor(SkinManager.getInstance().getColor(R.color.gray_d0));
            }
            // Only the hot list hides a separator, under its last row, and every other row shows
            // it. The night colour above is applied before this visibility choice.
            if (type == "type_hot" && position == hotCommentCount - 1) {
                holder.split.setVisibility(View.GONE);
            } else {
                holder.split.setVisibility(View.VISIBLE);
            }
            // Replies show the quoted parent inside a block. The parent's name is shown as "@"
            // plus the trimmed name, or "@匿名" when it is blank. The same label goes into four text
            // views, and the two tagged, clickable ones open the parent's home page.
            if (comment.parent == null) {
                holder.parentLayout.setVisibility(View.GONE);
            } else {
                holder.parentLayout.setVisibility(View.VISIBLE);
                if(nightSkin) {
                    holder.backgroundLayout.setBackgroundDrawable(SkinManager.getInstance()
                            .getDrawable(Color.TRANSPARENT, SkinManager.getInstance()
                            .getColor(R.color.v6_item_pressed_color), ViewUtil.dip2px(context, 2)));
                }
                String parentUser;
                if(comment.parent.user != null && comment.parent.user.trim().length() > 0) {
                    parentUser = "@" + comment.parent.user.trim();
                } else {
                    parentUser = "@匿名";
                }
                holder.parentUser.setTag(position);
                holder.contentUser.setTag(position);
                holder.parentUser.setText(parentUser);
                holder.hiddenUser1.setText(parentUser);
                holder.contentUser.setText(parentUser);
                holder.hiddenUser2.setText(parentUser);

                holder.parentUser.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                holder.contentUser.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                holder.parentUser.setOnClickListener(CommentAdapter.this);
                holder.contentUser.setOnClickListener(CommentAdapter.this);
                // Both comment.content and comment.parent.content must be non-null here, because
                // both are trimmed.
                holder.replyContent.setText("回复" + parentUser + ": " + comment.content.trim());
                holder.oldContent.setText(parentUser + ": " + comment.parent.content.trim());
            }
            return convertView;
        }

        /**
         * Like taps go to onLikeClick. Taps on the avatar open the commenter's home page, and taps
         * on either parent-name label open the parent commenter's page. Each lookup uses the
         * position tag and skips a null comment or parent.
         */
        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                    8667, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                        8667, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = view.getId();
            if (id == R.id.img_like) {
                onLikeClick(view);
            } else if (id == R.id.comment_item_auther_img) {
                Comment comment = (Comment) getItem((Integer) view.getTag());
                if (comment != null) {
                    CommonData.RunToUserHome(context, comment.memberId);
                }
            } else if (id == R.id.tv_parent_user) {
                Comment comment = (Comment) getItem((Integer) view.getTag());
                if (comment != null && comment.parent != null) {
                    CommonData.RunToUserHome(context, comment.parent.memberId);
                }
            } else if (id == R.id.tv_content_user) {
                Comment comment = (Comment) getItem((Integer) view.getTag());
                if (comment != null && comment.parent != null) {
                    CommonData.RunToUserHome(context, comment.parent.memberId);
                }
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        /**
         * 点赞
         */
        private void onLikeClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                    8668, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                        8668, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The tapped icon is kept for the animation, and its position tag selects the comment
            // from the adapter matching this list's type.
            final View view = v;
            int position = (Integer) v.getTag();
            Comment selected = null;
            if(type == "type_hot") {
                selected = (Comment) hotAdapter.getItem(position);
            } else if(type == "type_new") {
                selected = (Comment) newAdapter.getItem(position);
            }
            final Comment comment = selected;

            // An already-liked comment is refused locally with a toast, and no request is sent.
            if (comment.canUp == 0) {
                AppUtils.showToast(context, "今日该评论您已顶过,请勿重复!");
            } else {
                CmdUpResComment cmdUpResComment = new CmdUpResComment();
                cmdUpResComment.request.commentId = comment.id;
                cmdUpResComment.request.resId = comment.resid;
                cmdUpResComment.request.resType = comment.restype;
                // Without a context the request cannot be sent, so a failure toast shows, using
                // getContext(), and nothing else happens.
                if (context == null) {
                    AppUtils.showToast(getContext(), "未成功");
                    return;
                }
                NetworkManager.getInstance().connector(context, cmdUpResComment, new QuietHandler(context) {
                    @Override
                    public void networkError(Object req, String errorCode, String errorMessage) {
                        if (PatchProxy.isSupport(new Object[]{req, errorCode, errorMessage}, this, changeQuickRedirect, false,
                                8662, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{req, errorCode, errorMessage}, this, changeQuickRedirect, false,
                                    8662, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
                        AppUtils.showToast(context, errorMessage);
                        // The server's message is always shown. Error code "52" additionally marks
                        // the comment as liked, without changing its count, so the icon stops
                        // offering a like.
                        if ("52".equals(errorCode)) {
                            comment.canUp = 0;
                            CommentAdapter.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void networkEnd(Object resultObj) {
                        if (PatchProxy.isSupport(new Object[]{resultObj}, this, changeQuickRedirect, false,
                                8661, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{resultObj}, this, changeQuickRedirect, false,
                                    8661, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        // On success, the count comes from the server, the comment is marked as
                        // liked, and the icon plays the scale animation. The same comment in the
                        // other list, matched with equals, is marked liked and its count is raised
                        // by one locally. For example, a hot comment showing 4 becomes the
                        // server's 5, and its newest-list copy goes from 4 to 5.
                        if (resultObj instanceof CmdUpResComment) {
                            CmdUpResComment upResComment = (CmdUpResComment) resultObj;
                            if (upResComment.response != null) {
                                comment.commentUpCount = upResComment.response.commentUpCount;
                                comment.canUp = 0;
                                CommentAdapter.this.notifyDataSetChanged();
                                // The animation is loaded once and kept in the fragment field, so
                                // both adapters share it.
                                if(likeAnimation == null) {
                                    likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_scale);
                                }
                                view.setAnimation(likeAnimation);
                                likeAnimation.start();
                                // 同步另一个列表中同一条评论的数据
                                if(type == "type_hot") {
                                    for(int i = 0; i < newCommentList.size(); i++) {
                                        Comment c = (Comment) newCommentList.get(i);
                                        if(c.equals(comment)) {
                                            c.canUp = 0;
                                            c.commentUpCount += 1;
                                            newAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                } else if(type == "type_new") {
                                    for(int i = 0; i < hotCommentList.size(); i++) {
                                        Comment c = (Comment) hotCommentList.get(i);
                                        if(c.equals(comment)) {
                                            c.canUp = 0;
                                            c.commentUpCount += 1;
                                            hotAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            } else {
                                AppUtils.showToast(CommentAdapter.this.getContext(), "未成功");
                            }
                        }
                    }
                });
            }
        }

        /**
         * Opens a two-entry list dialog, with 回复 (reply) at index 0 and 举报 (report) at index 1.
         * The dialog title is set but hidden.
         */
        private void showCommentMenu(final long commentId, final int position) {
            if (PatchProxy.isSupport(new Object[]{new Long(commentId), new Integer(position)}, this,
                    changeQuickRedirect, false, 8669, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(commentId), new Integer(position)}, this,
                        changeQuickRedirect, false, 8669, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            ListDialog.ListItem[] items = {
                    new ListDialog.ListItem(0, null, "回复", false),
                    new ListDialog.ListItem(0, null, "举报", false)
            };

            new ListDialog(context, items, new ListDialog.OnItemClick() {
                @Override
                public void onItemClick(int which) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(which)}, this, changeQuickRedirect, false,
                            8663, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(which)}, this, changeQuickRedirect, false,
                                8663, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Index 0 starts a reply to the tapped row. Index 1 opens the report dialog
                    // with the comment id and the constant 127.
                    switch (which) {
                        case 0:
                            ((KSongDetailsActivity)context).isSoftKeyboardOpen();
                            replyToComment(position, type);
                            break;

                        case 1:
                            // 举报
                            DialogManager.showReportDialog(context, commentId, 127, null);
                            break;
                    }
                }
            }).setTitle("设置主题背景").hiddenTitle(true).show();
        }

        /**
         * The replied-to comment is stored in currentComment, taken from this list's adapter, so
         * the host can read it through getCurrentComment.
         */
        private void replyToComment(int position, String type) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), type}, this, changeQuickRedirect, false,
                    8670, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), type}, this, changeQuickRedirect, false,
                        8670, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            if(type == "type_hot") {
                currentComment = (Comment) hotAdapter.getItem(position);
            } else if(type == "type_new") {
                currentComment = (Comment) newAdapter.getItem(position);
            }

            // A comment with canReply 0 only gets a toast. Otherwise the host's edit box is shown,
            // cleared, and hinted with "回复<user>:", and isReplyComment is set.
            if (currentComment.canReply == 0) {
                AppUtils.showToast(context, "该评论不能回复");
            } else {
                ((KSongDetailsActivity)context).showCommentEditText();
                ((KSongDetailsActivity)context).getEditText().setText(null);

                ((KSongDetailsActivity)context).getEditText().setHint("回复" + currentComment.user + ":");
                isReplyComment = true;

                // The InputMethodManager is created lazily and stored on the activity, so the
                // delayed task below can always fetch it from there.
                if (((KSongDetailsActivity)context).getInputMethodManager() == null) {
                    ((KSongDetailsActivity)context).setInputMethodManager((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
                }

                // Focus and the soft keyboard are requested 200 ms later through a Handler on the
                // current thread, after showCommentEditText has run. The page is scrolled to the
                // comment right away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                8664, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                    8664, new Class[0], Void.TYPE);
                            return;
                        }
                        ((KSongDetailsActivity)context).getEditText().requestFocus();
                        ((KSongDetailsActivity)context).getInputMethodManager().showSoftInput(((KSongDetailsActivity)context).getEditText(), 0);
                    }
                }, 200);
                scrollToComment(position, type);
            }
        }

        /**
         * Scrolls the activity's scroll view so the chosen row sits at the top, using heights
         * summed from measurements. Rows are measured with a width up to the screen width and an
         * unspecified height. For the newest list the offset is 26dp, plus 31dp, the hot header
         * and every hot row when the hot container is visible, plus the newest header, the newest
         * rows above the target, and getDetailsAndKSongChartHeight. For the hot list it is 26dp,
         * the hot header, the hot rows above the target, and the same details height.
         */
        private void scrollToComment(int position, String type) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), type}, this, changeQuickRedirect, false,
                    8671, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), type}, this, changeQuickRedirect, false,
                        8671, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            int sumHeight = 0;
            if (type == "type_new") {
                ListAdapter listAdapter = newListView.getAdapter();
                if (listAdapter == null) {
                    return;
                }

                int sumHotListViewHeight = 0;
                // The hot section is counted only when its container is visible, because
                // onDataEmpty hides the whole container when there are no hot comments.
                if (hotContainer.getVisibility() == View.VISIBLE) {
                    ListAdapter hotListViewAdapter = hotListView.getAdapter();
                    if (hotListViewAdapter == null) {
                        return;
                    }

                    int widthSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels - ViewUtil.dip2px(context, 0), View.MeasureSpec.AT_MOST);
                    for (int i = 0, len = hotListViewAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                        ViewGroup listItem = (ViewGroup) hotListViewAdapter.getView(i, null, hotListView);
                        listItem.measure(widthSpec, 0);// 计算子项View 的宽高
                        sumHotListViewHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                    }
                }

                commentCountHot.measure(0, 0);
                commentCountNew.measure(0, 0);
                int sumNewListViewHeight = 0;
                // Only rows before the target are summed. With position 2, rows 0 and 1 are
                // counted, so the offset lands on the top edge of row 2.
                for (int i = 0; i < position; i++) {
                    ViewGroup listItem = (ViewGroup) listAdapter.getView(i, null, newListView);
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels - ViewUtil.dip2px(context, 0), View.MeasureSpec.AT_MOST);
                    listItem.measure(widthSpec, 0);// 计算子项View 的宽高
                    sumNewListViewHeight += listItem.getMeasuredHeight(); // 统计之前子项的总高度
                }


                sumHeight = ViewUtil.dip2px(context, 26) +
                        (hotContainer.getVisibility() == View.VISIBLE ? ViewUtil.dip2px(context, 31) + commentCountHot.getMeasuredHeight() + sumHotListViewHeight : 0) +
                        commentCountNew.getMeasuredHeight() +
                        sumNewListViewHeight +
                        getDetailsAndKSongChartHeight();
            } else if(type == "type_hot") {
                ListAdapter listAdapter = hotListView.getAdapter();
                if (listAdapter == null) {
                    return;
                }
                commentCountHot.measure(0, 0);

                int sumHotListViewHeight = 0;
                for (int i = 0; i < position; i++) {
                    ViewGroup listItem = (ViewGroup) listAdapter.getView(i, null, hotListView);
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels - ViewUtil.dip2px(context, 0), View.MeasureSpec.AT_MOST);
                    listItem.measure(widthSpec, 0);// 计算子项View 的宽高
                    sumHotListViewHeight += listItem.getMeasuredHeight(); // 统计之前子项的总高度
                }

                sumHeight = ViewUtil.dip2px(context, 26) +
                        commentCountHot.getMeasuredHeight() +
                        sumHotListViewHeight +
                        getDetailsAndKSongChartHeight();
            }
            ((KSongDetailsActivity) context).getScrollView().scrollTo(0, sumHeight);
        }
    }

    /**
     * Estimates the height of the header and ranking block above the comments. It sums the
     * measured detail and chart layouts, adds 19dp when the title wraps to two or more lines and
     * 15dp when the description does, and always adds 16dp. For example, a two-line title with a
     * one-line description gives the two heights plus 19dp plus 16dp.
     */
    public int getDetailsAndKSongChartHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                8696, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    8696, new Class[0], Integer.TYPE)).intValue();
        }
        detailLayout.measure(0, 0);
        chartLayout.measure(0, 0);
        return detailLayout.getMeasuredHeight() + chartLayout.getMeasuredHeight()
                + (titleLineCount - 1 >= 1? ViewUtil.dip2px(activity, 19.0F) : 0)
                + (descriptionLineCount - 1  >= 1? ViewUtil.dip2px(activity, 15.0F) : 0)
                + ViewUtil.dip2px(activity, 16.0F);
    }

    /**
     * K歌排行榜与最新评论都加载完成时尝试显示评论输入框
     */
    private void tryShowComments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                8697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    8697, new Class[0], Void.TYPE);
            return;
        }
        // The comment input is revealed only after this load's ranking and newest-comment requests
        // have both answered. The getActivity null check skips the call once the fragment is
        // detached.
        if (songsLoaded && commentsLoaded && getActivity() != null) {
            ((KSongDetailsActivity)activity).tryToShowCommentEditText();
        }
    }

    /**
     * K歌排行榜GirdView适配器
     */
    class KSongChartAdapter extends BaseAdapter{

        /**
         * Replaced in the constructor by the list loadChart built, which is already trimmed or
         * padded to five entries, some of them possibly placeholders.
         */
        List<KsongCreator> creators = new ArrayList<KsongCreator>();
        private GridView gview;

        public KSongChartAdapter(GridView gview, List<KsongCreator> creators) {
            this.gview = gview;
            this.creators = creators;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    8675, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        8675, new Class[0], Integer.TYPE)).intValue();
            }
            return creators.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false,
                    8676, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false,
                        8676, new Class[]{Integer.TYPE}, Object.class);
            }
            return creators.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false,
                    8677, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false,
                        8677, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            ChartViewHolder holder = null;
            // A new cell is inflated without a parent. update() is called once per new view to add
            // its height-matching layout listener; recycled views keep the listener they got then.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.chart_item,null);
                holder = new ChartViewHolder();
                bindViews(convertView, holder);
                convertView.setTag(holder);
                holder.update();
            } else {
                holder = (ChartViewHolder) convertView.getTag();
            }

            final KsongCreator creator = creators.get(position);

            // Placeholder cells, whose memberId is "null", are made INVISIBLE rather than GONE, so
            // they still take their column and the five real and empty cells keep equal widths.
            if(creator.memberId == "null"){
                holder.ll_chart.setVisibility(View.INVISIBLE);
            } else {
                holder.ll_chart.setVisibility(View.VISIBLE);
                holder.ll_chart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                                8672, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                                    8672, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // A tap on the recording already playing only shows a toast. Any other
                        // cell becomes the current kSong: the grid is redrawn to move the
                        // highlight, the page data reloads, and the activity switches its playback
                        // to that recording.
                        if (!EventHelper.isRubbish(activity, "activity_ksong_collect", 200L)) {
                            if (creator != null && creator.ksong != null && creator.ksong.equals(kSong)) {
                                AppUtils.showToast(activity, "正在播放该K歌，请选择其他K歌");
                            } else {
                                kSong = creator.ksong;

                                if (chartAdapter != null) {
                                    // 手动更新排行榜标题颜色
                                    chartAdapter.notifyDataSetChanged();
                                }

                                // 重新加载数据
                                loadKSongData();

                                // 加载视频信息
                                if (activity instanceof KSongDetailsActivity) {
                                    ((KSongDetailsActivity)activity).changeKSongData(creator.ksong);
                                }
                            }
                        }
                    }
                });
            }

            ImageLoaderUtils.load(KSongContentFragment.this, holder.sdv_header, creator.headImg);

            // The first three positions get the no1, no2 and no3 badges, and every later position
            // hides the badge.
            if(position == 0) {
                holder.img_tag.setImageResource(R.drawable.ic_no1);
            } else if(position == 1) {
                holder.img_tag.setImageResource(R.drawable.ic_no2);
            } else if(position == 2) {
                holder.img_tag.setImageResource(R.drawable.ic_no3);
            } else {
                holder.img_tag.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(creator.nickName)){
                holder.tv_nick_name.setText(creator.nickName.trim());
            }else{
                holder.tv_nick_name.setText("匿名");
            }

            // The cell whose recording equals the current kSong shows its nickname in the theme's
            // primary colour; all others use the skin's deep colour.
            if (creator != null
                    && creator.ksong != null
                    && creator.ksong.equals(kSong)) {
                holder.tv_nick_name.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            } else {
                holder.tv_nick_name.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
            }

            // These tags feed the layout listener from update(): the cell's root view is stored on
            // the avatar, and the position on the nickname. They are set after update() but read
            // only later, during layout.
            holder.sdv_header.setTag(convertView);
            holder.tv_nick_name.setTag(position);
            return convertView;
        }

        void bindViews(View convertView, ChartViewHolder holder) {
            if (PatchProxy.isSupport(new Object[]{convertView, holder}, this, changeQuickRedirect, false,
                    8678, new Class[]{View.class, ChartViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{convertView, holder}, this, changeQuickRedirect, false,
                        8678, new Class[]{View.class, ChartViewHolder.class}, Void.TYPE);
                return;
            }
            holder.ll_chart = (LinearLayout) convertView.findViewById(R.id.ll_chart);
            holder.sdv_header = (IMSimpleDraweeView) convertView.findViewById(R.id.sdv_header);
            holder.img_tag = (ImageView) convertView.findViewById(R.id.img_tag);
            holder.tv_nick_name = (TextView) convertView.findViewById(R.id.tv_nick_name);
        }

        /**
         * Holds the four views of one ranking cell, looked up once in bindViews and reused while
         * the cell is recycled.
         */
        class ChartViewHolder{
            public LinearLayout ll_chart;
            public IMSimpleDraweeView sdv_header;
            public ImageView img_tag;
            public TextView tv_nick_name;

            /**
             * Adds a one-shot layout listener that, for a cell at an odd position, makes it and
             * its left neighbour the same height.
             */
            public void update() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                        8674, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            8674, new Class[0], Void.TYPE);
                    return;
                }
                tv_nick_name.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                    8673, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                        8673, new Class[0], Void.TYPE);
                                return;
                            }
                            // At an odd position, the cell's height is compared with grid child
                            // index - 1, and the shorter of the two is given the taller height.
                            // For example, if position 1 is 180px and position 0 is 200px,
                            // position 1 becomes 200px. Position 0 and the even positions are
                            // never the later cell of a pair, so they are left alone.
                            int index = (Integer) tv_nick_name.getTag();
                            if (index > 0 && index % 2 == 1) {
                                View view = (View) sdv_header.getTag();
                                int leftViewHeight = view.getHeight();
                                View siblingView = gview.getChildAt(index - 1);
                                int rightViewHeight = siblingView.getHeight();
                                if (leftViewHeight > rightViewHeight) {
                                    siblingView.setLayoutParams(new AbsListView
                                            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, leftViewHeight));
                                } else if (leftViewHeight < rightViewHeight) {
                                    view.setLayoutParams(new AbsListView
                                            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rightViewHeight));
                                }
                            }

                            // The listener removes itself after its first callback, using the
                            // older removal method below API 16, so the height matching runs once
                            // per cell view.
                            if (tv_nick_name != null) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    tv_nick_name.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    tv_nick_name.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        }
                    });
            }
        }
    }
}
