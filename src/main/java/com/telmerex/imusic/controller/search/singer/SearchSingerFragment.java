/*
 * Builds a singer-browsing screen with two sections: a grid of hot singers in rows of four, and a
 * list of singer categories grouped by the first two characters of their names. createView
 * inflates the layout, fires both network requests and starts a handler on its thread's looper.
 * That handler polls two loaded flags, which the request callbacks set, and slides the loading
 * indicator away once both are set. When fromFid is 1, the requests ask for accompany data and
 * taps open screens in FullActivity; otherwise taps open fragments inside the current host. Most
 * methods first let PatchProxy take the call and run their own body only when it declines.
 */
package com.telmerex.imusic.controller.search.singer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.ksong.KSongAccompanyListFragment;
import com.telmerex.imusic.net.handler.CachePriorHandler;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.imusic.CmdGetHotSinger;
import com.telmerex.net.imusic.CmdGetSingerCataLogList;
import com.telmerex.net.imusic.element.CatalogBean;
import com.telmerex.net.imusic.element.Singer;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment whose view holds the hot-singer grid and the category list; the request callbacks write
 * two flags and the polling handler created in createView reads them.
 */
public class SearchSingerFragment extends BaseFragment {

    /**
     * Asks for a title bar for this screen; initTitleBar below gives it a fixed title.
     */
    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        // PatchProxy may take over the call; the fixed title text is set only when it declines.
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 6974, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 6974, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            titleBar.setTitle("歌手");
        }
    }

    /**
     * Root built by createView and returned from it; the other view fields below are looked up
     * inside it.
     */
    private View rootView;
    /**
     * Receives one text entry per category, each followed by a divider; it is cleared only when a
     * non-empty category list arrives.
     */
    private LinearLayout categoryListLayout;
    /**
     * Receives horizontal rows of up to four hot-singer cells; it is cleared on every delivered
     * hot-singer response before the rows are rebuilt.
     */
    private LinearLayout hotListLayout;
    /**
     * Block around the hot list, made INVISIBLE by the polling handler when the list ends up with
     * no children; categoryHotLayout plays the same role for the category list.
     */
    private LinearLayout hotSingerLayout;
    private LinearLayout categoryHotLayout;
    /**
     * Slid in by createShowAnimation when loading starts and set GONE at the end of
     * createHideAnimation.
     */
    private View loadingProgress;
    private ScrollView scrollView;
    private View splitView;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once the hot-singer request has settled, either with data or with an error while a
     * network is connected; nothing in this class sets it back to false.
     */
    private boolean hotDataLoaded;
    /**
     * Same rule as hotDataLoaded, for the category request; the handler waits until both are true.
     */
    private boolean catalogDataLoaded;
    /**
     * Shown in place of scrollView when a request fails with no connection; tapping it re-sends
     * both requests, and either section receiving data hides it again.
     */
    private View refreshLayout = null;
    /**
     * A value of 1 switches requests to accompany=1 and routes taps to FullActivity screens; any
     * other value, including the default 0, uses in-host navigation.
     */
    private int fromFid;//是否是k歌列表
    /**
     * Created anew on each createView call; onDestroyView drops its queued messages.
     */
    private Handler handler;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6975, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6975, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            try {
                rootView = inflater.inflate(R.layout.search_singer, container, false);

                categoryListLayout = (LinearLayout) (rootView.findViewById(R.id.search_singers_catagory_list));
                scrollView = (ScrollView) rootView.findViewById(R.id.search_singer_scrollview);
                hotListLayout = (LinearLayout) rootView.findViewById(R.id.search_singers_hot_list);
                loadingProgress = rootView.findViewById(R.id.list_loading_progress);
                scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                hotSingerLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_singer_hot);
                categoryHotLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_catagory_hot);
                splitView = rootView.findViewById(R.id.mrl_split_view);
                if (SkinManager.getInstance().isNightNodeSkin()) {
                    //夜间模式，用一个空view，透明背景代替
                    splitView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                } else {
                    splitView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.iting_v2_grey_defalut_background_color));
                }

                refreshLayout = rootView.findViewById(R.id.mrl_refresh_layout);
                // Retries both requests after a no-connection error; on success their callbacks
                // swap the scroll view back in for this layout.
                refreshLayout.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6964, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6964, new Class[]{View.class}, Void.TYPE);
                        } else {
                            try {
                                requestHotSingers();
                                requestCatalogs();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // The requests are issued before polling starts; because the callbacks only record
                // their outcome in the flags, the handler sees the result whenever it next checks.
                requestHotSingers();
                requestCatalogs();

                // Polls on the current thread's looper (the main thread, since createView runs
                // there) until both requests have settled or the view is destroyed. The loading
                // indicator is hidden only when both have settled.
                handler = new Handler(Looper.myLooper()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleMessage(Message msg) {
                        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 6965, new Class[]{Message.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 6965, new Class[]{Message.class}, Void.TYPE);
                        } else {
                            // Once both flags are true this branch sends no further message, so
                            // polling ends here after starting the hide slide.
                            if (hotDataLoaded && catalogDataLoaded) {
                                try {
                                    // A section that received no children, from an empty response
                                    // or an error, has its whole block made INVISIBLE, which keeps
                                    // its space in the layout, unlike GONE.
                                    if (hotListLayout == null || hotListLayout.getChildCount() == 0) {
                                        if (hotSingerLayout != null)
                                            hotSingerLayout.setVisibility(View.INVISIBLE);
                                    }
                                    if (categoryListLayout == null || categoryListLayout.getChildCount() == 0) {
                                        if (categoryHotLayout != null)
                                            categoryHotLayout.setVisibility(View.INVISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                loadingProgress.startAnimation(createHideAnimation());
                            } else {
                                // Not settled yet, so check again in 30 ms. While no network is
                                // available, neither error callback sets its flag, so polling
                                // continues until a retry from the refresh layout succeeds or
                                // onDestroyView stops it.
                                sendEmptyMessageDelayed(0, 30);
                            }
                        }
                    }
                };
                // The first check is queued rather than run at once, so it happens only after
                // createView returns and after the show animation below has started; at one retry
                // per 30 ms, a two-second load takes about 67 checks.
                handler.sendEmptyMessage(0);
                loadingProgress.startAnimation(createShowAnimation());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the polling with the view it checks; createView starts it again with a new view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Slides the indicator down from one of its own heights above its place (Y from -1.0 to 0.0 of
     * its height) over 300 ms, and makes it VISIBLE as the slide starts.
     */
    private Animation createShowAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6976, new Class[0], Animation.class)) {
            return (Animation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6976, new Class[0], Animation.class);
        } else {
            TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

            slide.setDuration(300);
            slide.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6966, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6966, new Class[]{Animation.class}, Void.TYPE);
                    } else {
                        loadingProgress.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });

            return slide;
        }
    }

    /**
     * Reverse of createShowAnimation: it slides up by one of its own heights over 300 ms, and only
     * at the end is the indicator set GONE, so it leaves the layout after the motion finishes.
     */
    private Animation createHideAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6977, new Class[0], Animation.class)) {
            return (Animation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6977, new Class[0], Animation.class);
        } else {
            TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            slide.setDuration(300);
            slide.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6967, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6967, new Class[]{Animation.class}, Void.TYPE);
                    } else {
                        loadingProgress.setVisibility(View.GONE);
                    }
                }
            });

            return slide;
        }
    }

    /**
     * Asks for hot singers, with accompany=1 in K-song mode, and rebuilds hotListLayout as rows of
     * four when data arrives. On error it either swaps in the refresh layout (no connection) or
     * shows a toast and marks the section settled.
     */
    private void requestHotSingers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6978, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6978, new Class[0], Void.TYPE);
        } else {
            CmdGetHotSinger cmd = new CmdGetHotSinger();
            // Eight singers fill exactly two rows of four cells.
            cmd.request.size = 8;
            if (getFromFid() == 1)
                cmd.request.accompany = 1;
            NetworkManager.getInstance().connector(getActivity(),
                    cmd, new CachePriorHandler(getActivity()) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void didNetworkError(Object request, String errorCode,
                                                    String errorMsg) {
                            if (PatchProxy.isSupport(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 6968, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 6968, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            } else {
                                // Both branches show a toast; only the disconnected one swaps in
                                // the refresh layout, and only the connected one marks the section
                                // settled. A null errorMsg falls back to a fixed message.
                                if (!NetworkUtil.isNetworkConnectivity(getActivity())) {
                                    AppUtils.showToast(context, "无可用网络连接");
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    scrollView.setVisibility(View.GONE);
                                } else {
                                    AppUtils.showToast(context, errorMsg == null ? "网络错误" : errorMsg);
                                    hotDataLoaded = true;
                                }
                            }
                        }

                        @Override
                        public void didFetchedData(Object request,
                                                   boolean isCache) {

                            if (PatchProxy.isSupport(new Object[]{request, new Byte(isCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6969, new Class[]{Object.class, boolean.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{request, new Byte(isCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6969, new Class[]{Object.class, boolean.class}, Void.TYPE);
                            } else {
                                // Any delivered data, cached or not, restores the content view in
                                // case an earlier error swapped in the refresh layout.
                                refreshLayout.setVisibility(View.GONE);
                                scrollView.setVisibility(View.VISIBLE);
                                CmdGetHotSinger res = (CmdGetHotSinger) request;
                                List<Singer> singers = res.response.resList;
                                int size = singers.size();

                                // Counts the indices that start a row, which equals size / 4
                                // rounded up: 8 singers give indices 0 and 4, so 2 rows; 5 singers
                                // also give 2; an empty list gives 0 and no rows are built.
                                int rowCount = 0;
                                for (int index = 0; index < size; index++) {
                                    if (index % 4 == 0) {
                                        rowCount++;
                                    }
                                }

                                // Clears earlier rows so a repeated response, such as a retry
                                // from the refresh layout, does not duplicate singers.
                                hotListLayout.removeAllViews();
                                // index runs over all singers and starts a new row on every fourth
                                // one; rowIndex counts the rows made so far so the last one can be
                                // recognised.
                                int index = 0;
                                int rowIndex = 0;
                                LinearLayout rowLayout = null;
                                for (Singer singer : singers) {
                                    if (index % 4 == 0) {
                                        rowLayout = createRowLayout();
                                        rowIndex++;

                                        // On the last row, the 10 dp bottom padding from
                                        // createRowLayout is replaced with 0 dp; with 8 singers
                                        // this happens when index 4 creates row 2.
                                        if (rowCount == rowIndex) {
                                            rowLayout.setPadding(0, 0, 0, ViewUtil.dip2px(getActivity(), 0));
                                        }
                                        hotListLayout.addView(rowLayout);
                                    }
                                    // index is passed as the 0-based position among all hot
                                    // singers, so the fifth singer, the first one in row two,
                                    // reports 4.
                                    View singerLayout = createHotSingerView(singer, rowLayout, index);
                                    rowLayout.addView(singerLayout);
                                    index++;
                                }
                                hotDataLoaded = true;
                            }
                        }
                    });
        }
    }

    /**
     * Builds one grid cell with width 0 and weight 1, so four cells share a row whose weightSum is
     * 4. A short last row keeps quarter-width cells aligned to the left. The cell shows the
     * singer's name and an image.
     */
    private View createHotSingerView(Singer singer, LinearLayout rowLayout, final int position) {
        if (PatchProxy.isSupport(new Object[]{singer, rowLayout, new Integer(position)}, this, changeQuickRedirect, false, 6979, new Class[]{Singer.class, LinearLayout.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{singer, rowLayout, new Integer(position)}, this, changeQuickRedirect, false, 6979, new Class[]{Singer.class, LinearLayout.class, Integer.TYPE}, View.class);
        } else {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.search_singer_hot_item, rowLayout, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);

            IMSimpleDraweeView singerImg = (IMSimpleDraweeView) view.findViewById(R.id.singer_picture);
            // Only the first picture entry is used, and only its bigImage; with a null or empty
            // picture list the loader is still called, with an empty string.
            if (singer.picture != null && singer.picture.size() > 0) {
                // 加载图片
                ImageLoaderUtils.load(this, singerImg, singer.picture
                        .get(0).bigImage);
            } else {
                ImageLoaderUtils.load(this, singerImg, "");
            }
            TextView singerName = (TextView) view.findViewById(R.id.singer_name);
            singerName.setText(singer.resName);

            // The singer is stored as the tag so the click listener reads it back from the clicked
            // view.
            view.setTag(singer);
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6970, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6970, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Taps that arrive after the fragment has left its activity are ignored,
                        // since both branches below need the activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // K-song mode opens the accompaniment list in FullActivity, with the
                        // singer's id and name as separate extras, and logs the position and name
                        // joined by an underscore, for example 4_ followed by the name.
                        if (getFromFid() == 1) {
                            Singer singer = (Singer) v.getTag();
                            CountlyAgent.onEvent(getContext(), "activity_k_singerlist_hot", position + "_" + singer.resName);
                            KSongAccompanyListFragment fragment = new KSongAccompanyListFragment();
                            Bundle extras = new Bundle();
                            extras.putLong("singer_id_extra", singer.resId);
                            extras.putString("singer_name_extra", singer.resName);
                            fragment.setArguments(extras);
                            FullActivity.startFullActivity(getActivity(), fragment);
                        } else {
                            // Otherwise the whole singer is passed as a JSON string to
                            // SingerDetailFragment, which is added through the host; the host must
                            // be an IMusicMainActivity for the cast to succeed.
                            Singer singer = (Singer) v.getTag();
                            CountlyAgent.onEvent(getContext(), "activity_singerlist_hot", position + "_" + singer.resName);
                            SingerDetailFragment mSingerDetailFragment = new SingerDetailFragment();
                            Bundle extras = new Bundle();
                            extras.putString("singer_obj_extra", singer.toJSON(null)
                                    .toString());
                            mSingerDetailFragment.setArguments(extras);
                            ((IMusicMainActivity) getActivity()). addFragment(mSingerDetailFragment);
                        }
                    }
                }
            });

            return view;
        }
    }

    /**
     * A horizontal row with weightSum 4 and left gravity, whose 10 dp bottom padding is the gap to
     * the next row.
     */
    private LinearLayout createRowLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6980, new Class[0], LinearLayout.class)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6980, new Class[0], LinearLayout.class);
        } else {
            LinearLayout rowLayout = new LinearLayout(getActivity());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.LEFT);
            rowLayout.setPadding(0, 0, 0, ViewUtil.dip2px(getActivity(), 10));
            rowLayout.setWeightSum(4);
            return rowLayout;
        }
    }

    /**
     * Asks for singer categories, with accompany=1 in K-song mode, and refills categoryListLayout
     * with grouped entries when a non-empty list arrives. Errors are handled as for hot singers,
     * except that a detached fragment returns without settling.
     */
    private void requestCatalogs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6981, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6981, new Class[0], Void.TYPE);
        } else {
            CmdGetSingerCataLogList cmd = new CmdGetSingerCataLogList();
            // The catalog id depends on whether AppUtil.isITingApp returns true; selfType is a
            // fixed request value.
            cmd.request.catalogId = AppUtil.isITingApp(getActivity()) ? 6344083 : 63440843;
            cmd.request.selfType = 2;
            if (getFromFid() == 1)
                cmd.request.accompany = 1;

            NetworkManager.getInstance().connector(getActivity(),
                    cmd, new CachePriorHandler(getActivity()) {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void didFetchedData(Object request,
                                                   boolean isCache) {
                            if (PatchProxy.isSupport(new Object[]{request, new Byte(isCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6971, new Class[]{Object.class, boolean.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{request, new Byte(isCache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6971, new Class[]{Object.class, boolean.class}, Void.TYPE);
                            } else {
                                refreshLayout.setVisibility(View.GONE);
                                scrollView.setVisibility(View.VISIBLE);
                                // A response of any other type is still marked settled, without
                                // touching the list.
                                if (request instanceof CmdGetSingerCataLogList) {
                                    CmdGetSingerCataLogList cmd = (CmdGetSingerCataLogList) request;
                                    List<CatalogBean> catalogBeanList = cmd.response.catalogBeanList;
                                    // An empty list leaves the existing entries in place, but
                                    // the catalogs still count as settled.
                                    if (catalogBeanList.isEmpty()) {
                                        Log.d("SearchMain", "get_singer_category response resList is null.");
                                        catalogDataLoaded = true;
                                        return;
                                    }
                                    // Old entries are cleared only at this point, after a
                                    // non-empty list has arrived.
                                    categoryListLayout.removeAllViews();
                                    groupCatalogsByPrefix(catalogBeanList);
                                }
                                catalogDataLoaded = true;
                            }
                        }

                        @Override
                        public void didNetworkError(Object request, String errorCode,
                                                    String errorMsg) {
                            if (PatchProxy.isSupport(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 6972, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMsg}, this, changeQuickRedirect, false, 6972, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            } else {
                                // When detached, the handler returns before settling, so the flag
                                // stays false and polling continues until onDestroyView.
                                if (getActivity() == null) return;
                                if (!NetworkUtil.isNetworkConnectivity(getActivity())) {
                                    AppUtils.showToast(context, "无可用网络连接");
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    scrollView.setVisibility(View.GONE);
                                } else {
                                    AppUtils.showToast(context, errorMsg == null ? "网络错误" : errorMsg);
                                    catalogDataLoaded = true;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Buckets categories by the first two characters of their names in a LinkedHashMap, so groups
     * keep the order in which their first member appeared. Names need at least two characters for
     * substring to succeed. For names Abc, Xyz, Abd the groups are Ab (Abc, Abd) and Xy (Xyz), so
     * Abd is shown beside Abc.
     */
    private void groupCatalogsByPrefix(List<CatalogBean> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6982, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6982, new Class[]{List.class}, Void.TYPE);
        } else {
            Map<String, List<CatalogBean>> tmpMap = new LinkedHashMap<String, List<CatalogBean>>();
            for (CatalogBean catalog : list) {
                String prefix = catalog.name.substring(0, 2);
                List<CatalogBean> catalogs = tmpMap.get(prefix);
                if (catalogs == null) {
                    catalogs = new ArrayList<CatalogBean>();
                    tmpMap.put(prefix, catalogs);
                }
                catalogs.add(catalog);
            }
            showCatalogGroups(tmpMap);
        }
    }

    /**
     * Appends each group in the map's iteration order, which for a LinkedHashMap is the order in
     * which its keys were first put; groups sit back to back with only the per-entry dividers
     * between them.
     */
    private void showCatalogGroups(Map<String, List<CatalogBean>> tmpMap) {
        if (PatchProxy.isSupport(new Object[]{tmpMap}, this, changeQuickRedirect, false, 6983, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tmpMap}, this, changeQuickRedirect, false, 6983, new Class[]{Map.class}, Void.TYPE);
        } else {
            for (String key : tmpMap.keySet()) {
                List<CatalogBean> catalogs = tmpMap.get(key);
                addCatalogGroup(catalogs);
            }
        }
    }

    /**
     * Adds each entry followed by a divider 1 pixel high and full width with an 8 dp right margin,
     * so every entry, the last included, has a divider under it. index restarts at 0 for each
     * group, so in the example above Abd reports position 1 and Xyz reports position 0.
     */
    private void addCatalogGroup(List<CatalogBean> catalogs) {
        if (PatchProxy.isSupport(new Object[]{catalogs}, this, changeQuickRedirect, false, 6984, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{catalogs}, this, changeQuickRedirect, false, 6984, new Class[]{List.class}, Void.TYPE);
        } else {
            int count = catalogs.size();
            for (int index = 0; index < count; index++) {
                View catalogView = createCatalogView(catalogs.get(index), index);
                categoryListLayout.addView(catalogView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.rightMargin = ViewUtil.dip2px(getActivity(), 8);
                View view = createDividerView();
                view.setLayoutParams(params);
                categoryListLayout.addView(view);
            }
        }
    }

    /**
     * Inflates a text row, tags it with its category and, on tap, opens SingerListFragment for
     * that category's resid and name; any exception during navigation is printed and the tap is
     * dropped.
     */
    private View createCatalogView(CatalogBean catalog, final int position) {
        if (PatchProxy.isSupport(new Object[]{catalog, new Integer(position)}, this, changeQuickRedirect, false, 6985, new Class[]{CatalogBean.class, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{catalog, new Integer(position)}, this, changeQuickRedirect, false, 6985, new Class[]{CatalogBean.class, Integer.TYPE}, View.class);
        } else {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.text_arrowright_item, categoryListLayout, false);
            TextView textView = (TextView) view.findViewById(R.id.text_arrowright_item_txt);
            textView.setText(catalog.name);
            view.setTag(catalog);
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6973, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6973, new Class[]{View.class}, Void.TYPE);
                    } else {
                        try {
                            Bundle bundle = new Bundle();
                            CatalogBean catalogBean = (CatalogBean) v.getTag();
                            bundle.putLong("category_res_id_extra", catalogBean.resid);
                            bundle.putString("category_parent_name_extra", catalogBean.name);

                            SingerListFragment singerListFragment = new SingerListFragment();
                            // K-song mode passes fromFid 1 on and opens the list in FullActivity.
                            // Otherwise the list is added over this fragment's container id with a
                            // back-stack entry, so Back returns here; because add is used, this
                            // fragment stays beneath it.
                            if (getFromFid() == 1) {
                                CountlyAgent.onEvent(getContext(), "activity_k_singerlist_sort", position + "_" + catalogBean.name);
                                singerListFragment.setFromFid(1);
                                singerListFragment.setArguments(bundle);
                                FullActivity.startFullActivity(getActivity(), singerListFragment);
                            } else {
                                CountlyAgent.onEvent(getContext(), "activity_singerlist_sort", position + "_" + catalogBean.name);
                                singerListFragment.setArguments(bundle);
                                getFragmentManager().beginTransaction().addToBackStack(null).add(getId(), singerListFragment).commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * Inflated against categoryListLayout without attaching; addCatalogGroup then replaces its
     * layout params before adding it.
     */
    private View createDividerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6986, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6986, new Class[0], View.class);
        } else {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.split_h_df, categoryListLayout, false);
            return view;
        }
    }

    /**
     * Read at request time and at each tap, so a value set after createView affects only later
     * requests and taps.
     */
    public int getFromFid() {
        return fromFid;
    }

    public void setFromFid(int fromFid) {
        this.fromFid = fromFid;
    }
}
