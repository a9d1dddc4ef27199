/*
 * Shows the audiobook home screen: a title bar with history and search icons above a tab strip and
 * a pager whose pages come from a class-page request. onViewCreated binds the views and creates
 * the main-thread handler. When offline it shows the refresh panel; otherwise it shows progress
 * and sends the request from a worker thread. The network callback keeps the tags whose IDs are 1
 * to 4 in tagUsers and posts message 0, and the handler then builds the pager adapter; errors post
 * message -1 for a toast. The identity of the list held in tagUsers ties each response to the
 * latest live request.
 */
package com.telmerex.imusic.o2ting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.o2ting.cmd.CmdO2tingGetClassPageInfo4D;
import com.telmerex.imusic.o2ting.element.O2tingTagUser;
import com.telmerex.imusic.o2ting.search.YQSearchResultFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class O2tingMainFragmentNew extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{
    /**
     * Static, so every instance shares it; each onViewCreated overwrites it from the productId
     * argument, or with the empty string when the fragment has no arguments.
     */
    public static String COOPERATE_PRODOUCT_ID = "";
    private Context mContext;
    private View rootView;
    private PagerSlidingTabStrip pager_tabStrip;
    private ViewPager viewpager_o2ting;
    private ChosiceO2TingFragmentAdapter mAdapter = null;
    /**
     * Filled by the network callback and read by the handler and the adapter. Each request
     * replaces it with a fresh list, and teardown sets it to null so that late responses are
     * dropped.
     */
    List<O2tingTagUser> tagUsers = new ArrayList<O2tingTagUser>();
    /**
     * Created in onViewCreated on the main thread, so messages posted from the network callbacks
     * are handled on that thread.
     */
    private Handler handler;
    private RelativeLayout reLayoutRefreshNet;
    private RelativeLayout reLayoutloadingProgress;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("氧气听书");
        titleBar.addIcon("历史", R.drawable.ic_top_history, new MenuItem.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                CommonData.toO2ListenHistoryFragment(getActivity());
            }
        });
        titleBar.addIcon("搜索", R.drawable.title_search, new MenuItem.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                toO2tingSearchFragment();
            }
        });
    }
    /**
     * Pushes a new search result fragment through the host activity; a failed cast or a missing
     * activity is only logged.
     */
    private void toO2tingSearchFragment(){
        try {
            YQSearchResultFragment collectionSearchResultFragment = new YQSearchResultFragment();
            ((IMusicMainActivity)getActivity()).addFragment(collectionSearchResultFragment);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.o2ting_main_fragment_new, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initHandler runs before initEvent because initEvent may start the request
        // whose callbacks post to handler. The product id is set last, after the request has
        // started, and any exception skips the remaining steps.
        try {
            initView();
            initHandler();
            initEvent();
            initData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initView() {
        reLayoutRefreshNet = (RelativeLayout) rootView.findViewById(R.id.o2ting_linRefresh);
        reLayoutloadingProgress = (RelativeLayout) rootView.findViewById(R.id.lin_base_progress);
        reLayoutRefreshNet.setOnClickListener(this);

        pager_tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tabStrip);
        viewpager_o2ting = (ViewPager) rootView.findViewById(R.id.viewpager_o2ting);
        // Both the pager and the strip report page changes to this fragment.
        viewpager_o2ting.setOnPageChangeListener(this);
        pager_tabStrip.setOnPageChangeListener(this);
    }

    private void initData(){
        try {
            // Bundle.getString returns null when the key is absent, so the static field can end up
            // null rather than empty.
            COOPERATE_PRODOUCT_ID = getArguments()==null?"":getArguments().getString("productId");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Code -1 is an error: hide the progress view and toast the error text, falling
                // back to a fixed message when the text is null.
                if (msg.what == -1)
                    try {
                        reLayoutloadingProgress.setVisibility(View.GONE);
                        AppUtils.showToast(mContext ,msg.obj!=null?msg.obj.toString():"未获取到数据" );
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                else if (msg.what == 0) {
                    // Skips building the pager once the fragment is no longer attached to an
                    // activity.
                    if (getActivity() != null ) {
                        mAdapter = new ChosiceO2TingFragmentAdapter(
                                getChildFragmentManager(), mContext, tagUsers);
                        // Keeping every tab alive means all pages are built at once; for example,
                        // 3 tags give a limit of 3. ViewPager raises a limit below 1 to 1, which
                        // covers an empty tag list.
                        viewpager_o2ting.setOffscreenPageLimit( tagUsers.size() );
                        viewpager_o2ting.setAdapter(mAdapter);
                        viewpager_o2ting.setCurrentItem(0);
                        pager_tabStrip.setViewPager(viewpager_o2ting);
                        setTabsValue(pager_tabStrip);
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initEvent(){

        // Offline: only the refresh panel shows and no request is made.
        if(!NetworkUtil.isNetworkConnectivity(mContext)){
            reLayoutloadingProgress.setVisibility(View.GONE);
            reLayoutRefreshNet.setVisibility(View.VISIBLE);
        }else {
        	reLayoutRefreshNet.setVisibility(View.GONE);
        	reLayoutloadingProgress.setVisibility(View.VISIBLE);
            getClassPageInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewpager_o2ting = null;
        pager_tabStrip = null;
        mAdapter = null;
        tagUsers = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the adapter's cached fragments before dropping the references. Nulling tagUsers
        // also makes any response still in flight fail the users == tagUsers check.
        viewpager_o2ting = null;
        pager_tabStrip = null;
        if (mAdapter != null) {
            mAdapter.destoryAll();
        }
        mAdapter = null;
        tagUsers = null;
    }

    /**
     * Styles the strip after it is bound to the pager: tabs fill the width, dividers are
     * transparent, and sizes are converted from dp and sp to pixels.
     */
    private void setTabsValue(PagerSlidingTabStrip pagerSlidingTabStrip) {
        // 设置Tab是自动填充满屏幕的
        DisplayMetrics dm = getResources().getDisplayMetrics();
        pagerSlidingTabStrip.setShouldExpand(true);
        // 设置Tab的分割线是透明的 
        pagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度 
        pagerSlidingTabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));

        // 设置Tab Indicator的高度
        pagerSlidingTabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 设置Tab标题文字的大小 
        pagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));

        // The indicator and the selected tab text follow the current theme's primary color.
        pagerSlidingTabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        pagerSlidingTabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        pagerSlidingTabStrip.setTabBackground(0);
        // The unselected text color depends on which app build is running; if neither check
        // matches, the strip keeps its own default.
        if (AppUtil.isIMusicApp(mContext))
            pagerSlidingTabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
        else if(AppUtil.isITingApp(mContext))
            pagerSlidingTabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
    }

    private void getClassPageInfo(){
        // A new list for each call; the callback captures it as users, so a response is accepted
        // only while tagUsers still points to this same list.
        final List<O2tingTagUser> users = new ArrayList<O2tingTagUser>();
        tagUsers = users;
        // The command is created and sent from a worker thread; the results reach the views
        // through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CmdO2tingGetClassPageInfo4D cmd = new CmdO2tingGetClassPageInfo4D();

                NetworkManager.getInstance().connectorO2ting(mContext, 0, cmd,
                        new QuietHandler(mContext) {
                            @Override
                            public void networkEnd(Object response) {
                                try {
                                    reLayoutloadingProgress.setVisibility(View.GONE);
                                    // The response must be the command type and answer the latest
                                    // request of a live view; any other is ignored after hiding the
                                    // progress view.
                                    if (response != null && response instanceof CmdO2tingGetClassPageInfo4D && users == tagUsers) {
                                        // Walks the nested response down to the tag list; a null
                                        // at any level throws and is only logged.
                                        List<O2tingTagUser> o2tingTagUsers = ((CmdO2tingGetClassPageInfo4D) response).response.classPageInfo.tagUserList.tagUsers;

                                        // A null or empty list posts nothing, so the progress view
                                        // is hidden and the pager stays without an adapter. If no
                                        // tag passes the filter below, message 0 is still posted
                                        // with an empty list.
                                        if (o2tingTagUsers != null && o2tingTagUsers.size() > 0) {

                                            for (O2tingTagUser o2tingTagUser : o2tingTagUsers) {
                                                // Keeps only tags with IDs 1, 2, 3 or 4, in response
                                                // order; for example, IDs 5, 2, 1 keep 2 and then 1.
                                                if (o2tingTagUser.tagUserID ==1 || o2tingTagUser.tagUserID == 2 || o2tingTagUser.tagUserID == 3 || o2tingTagUser.tagUserID == 4 ) {
                                                    tagUsers.add(o2tingTagUser);
                                                }
                                            }
                                            // The pager is built once, from all the kept tags.
                                            handler.obtainMessage(0, tagUsers).sendToTarget();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object command,
                                                     String errorCode, String errorInfo) {
                                // errorCode is not used; only errorInfo reaches the toast.
                                handler.obtainMessage(-1, errorInfo).sendToTarget();
                            }
                        });

            }
        }).start();
    }


    /**
     * Builds one O2tingFrameFragment per tag up front, keyed by position, so getItem returns
     * cached instances instead of creating new ones.
     */
    class ChosiceO2TingFragmentAdapter extends FragmentPagerAdapter {
        private Map<Integer, Fragment> mViewMaps = new HashMap<Integer, Fragment>();
        private List<O2tingTagUser> datas;
        private Context context;

        public ChosiceO2TingFragmentAdapter(FragmentManager fm, Context context,
                                            List<O2tingTagUser> datas) {
            super(fm);
            this.context = context;
            this.datas = datas;
            initMap(datas);
        }

        void initMap(List<O2tingTagUser> o2tingTagUsers) {
            O2tingFrameFragment layout;
            for (int i = 0; i < o2tingTagUsers.size(); i++) {
                // Reads datas, which the constructor has already set to the same list as the
                // parameter.
                layout = new O2tingFrameFragment(datas.get(i));
                mViewMaps.put(i, layout);

            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Exceptions from the base class are logged instead of ending the pager update.
            try {
                super.setPrimaryItem(container, position, object);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for a position that has no cached fragment, for example after
            // destoryAll has cleared the map.
            return mViewMaps.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the data list, not from the fragment map.
            return datas.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title for each position is that tag's name.
            O2tingTagUser o2tingTagUser = datas.get(position);
            return o2tingTagUser.tagUserName;
        }
        /**
         * Empties the fragment cache and notifies the pager that the data changed; onDestroyView
         * calls this before dropping the adapter.
         */
        public void destoryAll() {
            try {
                if (mViewMaps != null) {
                    mViewMaps.clear();
                    this.notifyDataSetChanged();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public interface CallBackFresh {
        public void freshView();
    }
    public CallBackFresh mFreshView;

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onClick(View view) {

    }
    /**
     * 获取当前Fragment
     * */
    private O2tingFrameFragment getCurrentFrame(){
        // Works only while mAdapter and the pager are set, that is, after message 0 and before
        // teardown. The cast holds because initMap stores only O2tingFrameFragment instances.
        return (O2tingFrameFragment)mAdapter.getItem(viewpager_o2ting.getCurrentItem());
    }
}
