/*
 * Shows one tag group as a title, a grid of its tags and two pager tabs of per-tag content, each
 * tab an O2tingClassDetailTabFragment. onViewCreated runs initView, initHandler and initEvent in
 * that order. initEvent reads the tagGroupDetail argument, binds the pager and grid, and calls
 * getTagData, whose network callback hands the response to mHandler, which fills the grid through
 * initTag. The first load, tag clicks and page switches all end in initTabView, which passes the
 * group's tagUserID and the chosen tagID only to the page fragment currently shown.
 * currentSelectItem, o2tingTagList and mainViewMaps are the state shared by the adapters, the page
 * listener and the handler.
 */
package com.telmerex.imusic.o2ting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.o2ting.cmd.CmdO2tingGetTagByTagGroup;
import com.telmerex.imusic.o2ting.element.O2tingTag;
import com.telmerex.imusic.o2ting.element.O2tingTagUserGroupDetail;
import com.telmerex.imusic.o2ting.search.YQSearchResultFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.MyGridView;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类详情
 */
public class O2tingClassDetailFragment extends BaseFragment {
    /**
     * Read by every PatchProxy.isSupport check in this class. Each method below runs its own body
     * only when that check returns false; otherwise the call and its arguments go to
     * PatchProxy.accessDispatch, which also supplies the return value where there is one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View rootView;
    private Context mContext;
    /**
     * Comes from the "tagGroupDetail" fragment argument. While it is null, no tags are requested
     * and initTag, onPageSelected and onItemClick do nothing.
     */
    private O2tingTagUserGroupDetail tagGroupDetail;
    private TagAdapter tagAdapter;
    private Handler mHandler;
    /**
     * Replaced by the response's own list in handleMessage rather than refilled, so it and the
     * adapter's contents are separate lists holding the same tags.
     */
    private List<O2tingTag> o2tingTagList = new ArrayList<O2tingTag>();
    private MyGridView tagGridView;
    private PagerSlidingTabStrip mIndicator;
    private ViewPager viewPager;
    /**
     * Serves exactly two pages, and PAGE_HOT and PAGE_NEW double as its positions and as keys of
     * mainViewMaps.
     */
    private ClassDetailPageAdapter mPagerAdapter;
    private static final int PAGE_HOT = 0;             // 最热
    private static final int PAGE_NEW = 1;             // 最新
    /**
     * Index of the highlighted tag in both o2tingTagList and tagAdapter. onItemClick writes it,
     * getView reads it to pick the highlight style, and onPageSelected reads it to re-send that
     * tag to the page just shown.
     */
    private int currentSelectItem = 0;

    // 每个 tab 页对应的 fragment
    private Map<Integer, Fragment> mainViewMaps = new HashMap<Integer, Fragment>();


    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 10885, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 10885, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            // Adds a search icon whose click opens the search screen through
            // toO2tingSearchFragment.
            titleBar.addIcon("搜索", R.drawable.title_search, new MenuItem.OnMenuItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMenuItemClick(MenuItem item) {
                    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 10876, new Class[]{MenuItem.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 10876, new Class[]{MenuItem.class}, Void.TYPE);
                    } else {
                        toO2tingSearchFragment();
                    }
                }
            });
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10886, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 10886, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // mContext must be set here, before onViewCreated, because setTabsValue, TagAdapter
            // and getTagData all use it.
            mContext = getActivity();
            // attachToRoot is false because the returned view is attached to the container by the
            // fragment framework, not here.
            rootView = inflater.inflate(R.layout.o2ting_class_detail_fragment, container, false);
            return rootView;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 10887, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 10887, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            // The order matters: initView finds the views that initEvent configures, and
            // initHandler creates mHandler before initEvent starts the request whose callback
            // posts to it.
            super.onViewCreated(view, savedInstanceState);
            initView();
            initHandler();
            initEvent();

        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10888, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10888, new Class[0], Void.TYPE);
        } else {
            try {
                tagGridView = (MyGridView) rootView.findViewById(R.id.o2ting_class_detail_gridview);
                mIndicator = (PagerSlidingTabStrip) rootView.findViewById(R.id.o2ting_class_detail_indicator);
                viewPager = (ViewPager) rootView.findViewById(R.id.o2ting_class_detail_viewpager);
                // Page changes are observed through the strip so that onPageSelected can push the
                // selected tag to whichever page becomes current.
                mIndicator.setOnPageChangeListener(new MyPageChageListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10889, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10889, new Class[0], Void.TYPE);
        } else if (mHandler == null) {
            // The no-argument Handler binds to the looper of the thread running initHandler, which
            // is the main thread here, so initTag and its adapter updates run on the UI thread
            // whatever thread networkEnd runs on.
            mHandler = new Handler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10877, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10877, new Class[]{Message.class}, Void.TYPE);
                    } else {
                        try {
                            switch (msg.what) {
                                case 0:
                                    CmdO2tingGetTagByTagGroup getTagByTagGroup = (CmdO2tingGetTagByTagGroup) msg.obj;
                                    // Clears the previous list before the field is pointed at the
                                    // response's list. Any missing part of the response chain
                                    // throws, and the catch below leaves the grid unchanged.
                                    o2tingTagList.clear();
                                    o2tingTagList = getTagByTagGroup.response.tagList.tag;
                                    initTag(o2tingTagList);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            };
        }


    }

    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10890, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10890, new Class[0], Void.TYPE);
        } else {
            // Without arguments tagGroupDetail stays null, the title is left as is, and getTagData
            // sends no request.
            if (getArguments() != null) {
                tagGroupDetail = (O2tingTagUserGroupDetail) getArguments().getSerializable(
                        "tagGroupDetail"
                );
            }
            if (tagGroupDetail != null) {
                getTitleBar().setTitle(tagGroupDetail.tagGroupName);
            }

            // The child fragment manager keeps the page fragments owned by this fragment and not
            // by the activity.
            mPagerAdapter = new ClassDetailPageAdapter(getChildFragmentManager());
            viewPager.setAdapter(mPagerAdapter);
            // With only two pages, a limit of 2 keeps both page fragments alive, so their entries
            // in mainViewMaps stay the ones shown.
            viewPager.setOffscreenPageLimit(2);//保留两个
            // The pager gets its adapter first, so the strip is bound to a pager that already has
            // both pages and their titles.
            mIndicator.setViewPager(viewPager);
            setTabsValue();

            // The adapter is both the grid's data source and its click listener, so a click can
            // update currentSelectItem and redraw the highlight in one place.
            tagAdapter = new TagAdapter(mContext);
            tagGridView.setAdapter(tagAdapter);
            tagGridView.setOnItemClickListener(tagAdapter);
            // Runs last, after the adapter exists, because the response ends in initTag, which
            // clears and refills tagAdapter.
            getTagData();
        }


    }

    private void setTabsValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10891, new Class[0], Void.TYPE);
        } else {
            // applyDimension converts dp to pixels with the screen density; for example at density
            // 2.0, 1dp becomes 2px and 2dp becomes 4px, and the int cast drops any fraction.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mIndicator.setShouldExpand(true);
            mIndicator.setDividerColor(0);
            mIndicator.setUnderlineHeight((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1, dm));
            mIndicator.setIndicatorHeight((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2, dm));
            mIndicator.setTextSize(ViewUtil.dip2px(mContext, 16));
            mIndicator.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            mIndicator.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            mIndicator.setTabBackground(0);
            // The unselected tab text color depends on which app is running. If neither check
            // matches, the strip keeps its own default text color.
            if (AppUtil.isIMusicApp(mContext)) {
                mIndicator.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            } else if (AppUtil.isITingApp(mContext)) {
                mIndicator.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
            }

        }

    }

    private class MyPageChageListener implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Called with the newly selected page already current, so initTabView reaches that
            // page's fragment.
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 10882, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 10882, new Class[]{int.class}, Void.TYPE);
            } else {
                try {
                    // For example, with tags [A, B, C], tapping B on the hot page sends B's tagID
                    // there; swiping to the new page then sends B's tagID to that page as well,
                    // because each page only receives data while it is current.
                    if (o2tingTagList != null && o2tingTagList.size() > 0 && tagGroupDetail != null) {
                        initTabView(tagGroupDetail.tagUserID, o2tingTagList.get(currentSelectItem).tagID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 加载tag
     *
     * @param tagList tag
     */
    private void initTag(List<O2tingTag> tagList) {
        if (PatchProxy.isSupport(new Object[]{tagList}, this, changeQuickRedirect, false, 10892, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagList}, this, changeQuickRedirect, false, 10892, new Class[]{List.class}, Void.TYPE);
        } else {
            // An empty or null list, or a missing tagGroupDetail, leaves the grid and the pages
            // untouched.
            if (tagList != null && tagList.size() > 0 && tagGroupDetail != null) {
                tagAdapter.clear();
                // ArrayAdapter.addAll exists only from Honeycomb on, so older systems add the tags
                // one by one.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    tagAdapter.addAll(tagList);
                } else {
                    int len = tagList.size();
                    for (int i = 0; i < len; i++) {
                        tagAdapter.add(tagList.get(i));
                    }
                }
                tagAdapter.notifyDataSetChanged();
                // Loads the first tag into the current page; on the first load currentSelectItem
                // is still 0, so the highlighted cell and the loaded tag agree.
                initTabView(tagGroupDetail.tagUserID, tagList.get(0).tagID);

            }
        }
    }

    /**
     * tab 赋值
     *
     * @param tagUserId tagUserID
     * @param tagId     tagid
     */
    private void initTabView(int tagUserId, int tagId) {
        if (PatchProxy.isSupport(new Object[]{tagUserId, tagId}, this, changeQuickRedirect, false, 10893, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagUserId, tagId}, this, changeQuickRedirect, false, 10893, new Class[]{int.class, int.class}, Void.TYPE);
        } else {
            // Only the page shown now gets the data; the other page gets it when onPageSelected
            // fires for it.
            if (mainViewMaps != null && viewPager != null) {
                O2tingClassDetailTabFragment fragment = (O2tingClassDetailTabFragment) mainViewMaps.get(viewPager.getCurrentItem());
                // The fragment is null if the pager has not yet called getItem for this position,
                // and then the data is dropped.
                if (fragment != null) {
                    fragment.setData(tagUserId, tagId);
                }
            }
        }
    }

    /**
     * 获取标签
     */
    private void getTagData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10894, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10894, new Class[0], Void.TYPE);
        } else {
            // The request is keyed by the group's tagGroupID, so without tagGroupDetail nothing is
            // fetched and the grid stays empty.
            if (tagGroupDetail != null) {

                final CmdO2tingGetTagByTagGroup getTagByTagGroup = new CmdO2tingGetTagByTagGroup();
                getTagByTagGroup.request.taggroupid = tagGroupDetail.tagGroupID;
                NetworkManager.getInstance().connectorO2ting(mContext, 0, getTagByTagGroup, new QuietHandler(mContext) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void networkEnd(Object object) {
                        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 10878, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 10878, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            try {
                                // Results of any other type are ignored. After onDestroy has
                                // cleared mHandler, a late response is dropped instead of posted.
                                if (object instanceof CmdO2tingGetTagByTagGroup && mHandler != null) {
                                    mHandler.obtainMessage(0, object).sendToTarget();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void networkError(Object object, String errorCode, String errorMsg) {
                        if (PatchProxy.isSupport(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 10879, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object, errorCode, errorMsg}, this, changeQuickRedirect, false, 10879, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        } else {
                            super.networkError(object, errorCode, errorMsg);
                            try {
                                // Shows the server's message, or a fixed fallback text when
                                // errorMsg is null; no retry is made.
                                AppUtils.showToast(mContext, errorMsg == null ? "未获取到数据" : errorMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
        }
    }


    /**
     * Holds the tags and renders each as a centered TextView whose border and text color show
     * whether it is the one at currentSelectItem.
     */
    private class TagAdapter extends ArrayAdapter<O2tingTag> implements AdapterView.OnItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TagAdapter(Context context) {
            // A layout id of 0 is passed because getView builds its own TextView and never
            // inflates a resource.
            super(context, 0);
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 10883, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 10883, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            } else {
                TextView textView = null;
                // A new TextView gets fixed size, gravity and full-width layout; a recycled one
                // keeps them, and the branch below resets its background, padding and text color
                // either way.
                if (null == convertView) {
                    textView = new TextView(getContext());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setGravity(Gravity.CENTER);
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(params);
                    int radiu = ViewUtil.dip2px(getContext(), 3);
                    int top_bottom_padding = ViewUtil.dip2px(getContext(), 3);
                    GradientDrawable gd = new GradientDrawable();
                    gd.setCornerRadius(radiu);
                    textView.setPadding(0, top_bottom_padding, 0, top_bottom_padding);
                    textView.setBackgroundDrawable(gd);
                    textView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
                } else {
                    textView = (TextView) convertView;
                }

                O2tingTag tag = getItem(position);
                if (tag != null && !TextUtils.isEmpty(tag.tagName)) {
                    textView.setText(tag.tagName);
                }

                // The selected cell gets a transparent fill with a 1px outline and text in the
                // theme's primary color; every other cell gets a transparent rounded background
                // and gray text, which also repaints a recycled cell that was selected before.
                if (position == currentSelectItem) {
                    int radiu = ViewUtil.dip2px(getContext(), 3);
                    int top_bottom_padding = ViewUtil.dip2px(getContext(), 3);
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(0);
                    gd.setStroke(1, Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    gd.setCornerRadius(9);
                    textView.setBackgroundDrawable(gd);
                    textView.setPadding(0, top_bottom_padding, 0, top_bottom_padding);
                    textView.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                } else {
                    int radiu = ViewUtil.dip2px(getContext(), 3);
                    int top_bottom_padding = ViewUtil.dip2px(getContext(), 3);
                    GradientDrawable gd = new GradientDrawable();
                    gd.setCornerRadius(radiu);
                    gd.setColor(getResources().getColor(R.color.transparent));
                    textView.setPadding(0, top_bottom_padding, 0, top_bottom_padding);
                    textView.setBackgroundDrawable(gd);
                    textView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
                }
                return textView;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 10884, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 10884, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
            } else {
                try {
                    // Only a non-null tag with a known group changes the selection. Only
                    // Resources.NotFoundException is caught; any other exception propagates.
                    O2tingTag tag = getItem(position);
                    if (tag != null && tagGroupDetail != null) {
                        currentSelectItem = position;
                        initTabView(tagGroupDetail.tagUserID, tag.tagID);
                        // Redraws every visible cell so the old selection loses its outline and
                        // the new one gains it.
                        notifyDataSetChanged();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds each page fragment once and stores it in mainViewMaps, which is how initTabView
     * reaches the pages later.
     */
    private class ClassDetailPageAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ClassDetailPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 10880, new Class[]{int.class}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 10880, new Class[]{int.class}, Fragment.class);
            } else {
                switch (position) {
                    case PAGE_HOT:
                        // The map is the only way initTabView can reach the page fragments, so
                        // each fragment is created once and kept. PAGE_HOT and PAGE_NEW equal the
                        // page positions, which lets getItem return mainViewMaps.get(position).
                        if (mainViewMaps.get(PAGE_HOT) == null) {
                            O2tingClassDetailTabFragment fragment = new O2tingClassDetailTabFragment();
                            Bundle bundle = new Bundle();
                            // The hot page is created with page_sort 1 and the new page with
                            // page_sort 0; the tab fragment reads this argument.
                            bundle.putInt("page_sort", 1);
                            fragment.setArguments(bundle);
                            mainViewMaps.put(PAGE_HOT, fragment);
                        }
                        break;
                    case PAGE_NEW:
                        // 最新
                        if (mainViewMaps.get(PAGE_NEW) == null) {
                            O2tingClassDetailTabFragment fragment = new O2tingClassDetailTabFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("page_sort", 0);
                            fragment.setArguments(bundle);
                            mainViewMaps.put(PAGE_NEW, fragment);
                        }
                        break;
                }

                // For positions other than PAGE_HOT and PAGE_NEW nothing is created and null is
                // returned, but getCount limits positions to those two.
                return mainViewMaps.get(position);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            if (PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, 10881, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, position, object}, this, changeQuickRedirect, false, 10881, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE);
            } else {
                try {
                    // Any exception from the base class is printed and ignored, so the pager keeps
                    // running.
                    super.setPrimaryItem(container, position, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two cases in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Positions outside the two pages leave the title null.
            String title = null;
            switch (position) {
                case PAGE_HOT:
                    title = "最热";
                    break;
                case PAGE_NEW:
                    title = "最新";
                    break;
            }
            return title;
        }
    }

    /**
     * 跳转到搜索界面
     */
    private void toO2tingSearchFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10895, new Class[0], Void.TYPE);
        } else {
            try {
                // The cast requires the host activity to be IMusicMainActivity; a different host
                // or a detached fragment ends in the catch below and nothing opens.
                YQSearchResultFragment fragment = new YQSearchResultFragment();
                ((IMusicMainActivity) getActivity()).addFragment(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10896, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10896, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Clearing mHandler makes networkEnd skip posting when a response arrives after the
            // fragment is destroyed.
            if (mHandler != null) {
                mHandler = null;
            }
        }
    }
}
