/*
 * Shows a karaoke user page for either the signed-in user or another member. goKsongUserPage packs
 * a name, gender, member id, head image and an other-user flag into fragment arguments and opens
 * the fragment full screen. createView reads those arguments, falls back to the signed-in member
 * id, builds the header and a tab pager, and installs a publish callback that refreshes the cached
 * tab fragments. NavigationAdapter creates the tab fragments lazily into a shared SparseArray. The
 * page-change listener, publish callback, back handling and onDestroy all reach into that array by
 * index to start or stop local playback.
 */
package com.telmerex.imusic.ksong;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The same class serves both the own page (three tabs) and another user's page (two tabs),
 * switched by isOtherUser, which must be set before initViews and setupPager run.
 */
public class KSongMineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static flag other code can read to know whether this page is on screen: set in createView,
     * cleared in onDestroy and on a back key up.
     */
    public static boolean isShowPage = false;
    /**
     * Redirect holder read by the PatchProxy guards in this class's own methods. While no redirect
     * is registered for a method, the guard is false and the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View backgroundView;
    /**
     * Tab fragments keyed by pager position and filled only by NavigationAdapter.getItem. On the
     * own page, 0 is local recordings, 1 is works and 2 is collection. On another user's page, 0
     * is works and 1 is collection. The casts elsewhere assume that layout and sit inside try
     * blocks.
     */
    private SparseArray<BaseSkinFragment> fragments = new SparseArray();
    private NavigationAdapter adapter;
    private TextView nickNameView;
    private ViewPager viewPager;
    private Context context;
    private String navigationTag;
    private View rootView;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Filled only on API 19 and up, where the title row is padded by this many pixels.
     */
    private int statusBarHeight = 0;
    private boolean isOtherUser = false;//是不是别人的个人页面
    /**
     * The argument fields below are only read on another user's page, except memberId, which every
     * page passes to its works and collection tabs.
     */
    private String userName;
    private String gender;
    private String memberId;
    private String headImage;


    public boolean isShowTitleBar() {
        return false;
    }

    public void initTitleBar(TitleBar titleBar) {
    }

    /**
     * 跳转
     *
     * @param context
     * @param userName  如果是是别人的,显示别人的名字
     * @param gender    0 是男 1 是女
     * @param memberID  用户ID
     * @param headImage 用户头像
     * @param isOthers  true 是别人 false 是自己
     */
    public static void goKsongUserPage(Context context, String userName, String gender, String memberID, String headImage, boolean isOthers) {
        // When a redirect is registered for this static call, the arguments are forwarded and the
        // boolean is boxed as a Byte, 1 for true and 0 for false. Nothing below runs in that case.
        if (PatchProxy.isSupport(new Object[]{context, userName, gender, memberID, headImage, new Byte(isOthers ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8893, new Class[]{Context.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, userName, gender, memberID, headImage, new Byte(isOthers ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8893, new Class[]{Context.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A fresh fragment is built on every call. The bundle keys here must match the ones
        // createView reads, including "menberID" exactly as spelled.
        KSongMineFragment ktv = new KSongMineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("gender", gender);
        bundle.putString("menberID", memberID);
        bundle.putString("headImage", headImage);
        bundle.putBoolean("isOtherUser", isOthers);
        ktv.setArguments(bundle);
        FullActivity.startFullActivity(context, ktv);
    }


    /**
     * Runs the setup steps in a fixed order: inflate, read arguments, resolve memberId, then
     * initViews, status bar padding, and setupPager. setupPager relies on the views that initViews
     * looks up, so the two cannot be swapped.
     */
    @Nullable
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8894, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8894, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        // Kept in a field because initViews, setupTitle and loadHeadImage all find their views
        // through it.
        rootView = inflater.inflate(R.layout.ksong_mine_fragment, container, false);
        context = getActivity();
        isShowPage = true;

        // If the fragment was created without arguments, getArguments() returns null and the first
        // call throws. The catch then leaves isOtherUser false and all four strings null, which
        // takes the own-page path.
        try {
            isOtherUser = getArguments().getBoolean("isOtherUser");
            userName = getArguments().getString("userName");
            gender = getArguments().getString("gender");
            memberId = getArguments().getString("menberID");
            headImage = getArguments().getString("headImage");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to the signed-in member id when none was passed. For example, an empty
        // memberID argument with a signed-in user makes the tabs load that user's works. With no
        // signed-in user, memberId stays empty or null.
        if (TextUtils.isEmpty(memberId) && UserInfoManager.getInstance().getUserInfo() != null) {
            memberId = UserInfoManager.getInstance().getUserInfo().memberId;
        }
        initViews();

        try {
            // On API 19 and up, the title row gets top padding equal to the status bar height, so
            // its content starts below the status bar area. Any failure here is logged and leaves
            // the header unpadded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                LinearLayout statusBarLay = (LinearLayout) rootView.findViewById(R.id.title_bar_ll);
                statusBarHeight = AppUtils.getStatusBarHeight(getActivity());
                statusBarLay.setPadding(0, statusBarHeight, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //判断是否是自己，不是，则不必显示 “我的”
        try {
            setupPager();
            //上传作品后回调
            KSongUtil.OnKSongPublish = new KSongUtil.OnKSongPublish() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8883, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8883, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        // A null slot or a different fragment type here throws, and the exception
                        // is only logged.
                        KSongLocalProductFragment localFragment = (KSongLocalProductFragment) fragments.get(0);
                        localFragment.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        KSongMyProductFragment worksFragment = (KSongMyProductFragment) fragments.get(1);
                        worksFragment.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;

    }

    /**
     * Looks up the header, pager and tab strip views into fields and picks the background drawable
     * by page owner. It also shows the back button, hides the more button, and routes back taps to
     * backClick.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8895, new Class[0], Void.TYPE);
            return;
        }
        nickNameView = (TextView) rootView.findViewById(R.id.user_nick);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        backgroundView = (View) rootView.findViewById(R.id.image);
        if (!isOtherUser) {
            backgroundView.setBackgroundResource(R.drawable.ktv_wode_bg);           //背景图片
        } else {
            backgroundView.setBackgroundResource(R.drawable.ktv_tade_bg);
        }
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.search_song_detail_indicator);
        ImageButton backBtn = (ImageButton) rootView.findViewById(R.id.title_icon);
        backBtn.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.title_more).setVisibility(View.GONE);
        // Back taps go through backClick, so the shared player is stopped before the base class
        // handles the back step. Any exception is logged rather than thrown.
        backBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8884, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8884, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                try {
                    backClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Calls setupTitle first for the avatar and info icon, then fills the nickname and gender icon
     * and binds a new adapter. Own-page data comes from UserInfoManager and other-user data from
     * the arguments. The offscreen limits (3 for three tabs, 2 for two) are at least the tab count
     * minus one, so each tab fragment is kept attached once created.
     */
    private void setupPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8896, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8896, new Class[0], Void.TYPE);
            return;
        }
        setupTitle();
        UserInfo mUserInfo;
        if (!isOtherUser) {
            mUserInfo = UserInfoManager.getInstance().getUserInfo();
            // Stays empty when nobody is signed in, and the adapter is still built with it.
            String userMemberId = "";
            if (mUserInfo != null) {
                userMemberId = mUserInfo.memberId;
            }
            if (mUserInfo != null) {
                Log.d("BaseFragment", "mUserInfo.sex " + mUserInfo.gender);
                nickNameView.setText(mUserInfo.nickName);
                // The constant is on the left of each equals, so a null gender skips both
                // branches. Any value other than "0" or "1" also leaves the icon as the layout set
                // it.
                if ("0".equals(mUserInfo.gender)) {
                    ((ImageView) rootView.findViewById(R.id.user_sender)).setImageResource(R.drawable.user_info_famale);
                } else if ("1".equals(mUserInfo.gender)) {
                    ((ImageView) rootView.findViewById(R.id.user_sender)).setImageResource(R.drawable.user_info_male);
                }
            }
            adapter = new NavigationAdapter(getChildFragmentManager(), userMemberId, navigationTag);
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
            styleTabStrip(tabStrip);
        } else {
            nickNameView.setText(userName);
            // The other user's gender comes from the argument and is tested the same null-tolerant
            // way against "0" and "1".
            if ("0".equals(gender)) {//0男，1女
                ((ImageView) rootView.findViewById(R.id.user_sender)).setImageResource(R.drawable.user_info_male);
            } else if ("1".equals(gender)) {
                ((ImageView) rootView.findViewById(R.id.user_sender)).setImageResource(R.drawable.user_info_famale);
            }
            adapter = new NavigationAdapter(getChildFragmentManager(), memberId, navigationTag);
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
            styleTabStrip(tabStrip);
        }


        // The listener is attached to the strip, not directly to the pager. It only acts on the
        // own page. Selecting tab 0 calls initPlayer on the local recordings fragment, and
        // selecting any other tab stops its media. For example, swiping from tab 0 to tab 1 stops
        // local playback.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 8885, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 8885, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                try {
                    if (!isOtherUser) {
                        if (position == 0) {
                            KSongLocalProductFragment localFragment = (KSongLocalProductFragment) fragments.get(0);
                            localFragment.initPlayer();
                        } else {
                            KSongLocalProductFragment localFragment = (KSongLocalProductFragment) fragments.get(0);
                            localFragment.stopLocalMedia();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 游动条
    private void styleTabStrip(PagerSlidingTabStrip tabStrip) {
        // Converts sizes with the current display metrics: a 1 dp underline, a 2 dp indicator and
        // 14 sp text. At density 3.0 that gives a 3 px underline and a 6 px indicator, and at
        // scaledDensity 3.0 the text is 42 px. Tabs expand to fill the width and dividers are
        // transparent.
        if (PatchProxy.isSupport(new Object[]{tabStrip}, this, changeQuickRedirect, false, 8897, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabStrip}, this, changeQuickRedirect, false, 8897, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE);
            return;
        }
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // 游标下划线效果
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        // Colors depend on which app is running. Both branches use the theme primary color for
        // selected text and the indicator. Normal text uses the skin title color in one branch and
        // a gray in the other. If neither check matches, the strip keeps its default colors.
        if (AppUtil.isITingApp(context)) {
            tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
            tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        } else if (AppUtil.isIMusicApp(context)) {
            tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        }
        tabStrip.setTabBackground(0);
        // 0xff999999 is an opaque gray, used with a size of 14 for tab subtext.
        tabStrip.setTabSubtextColor(0xff999999, 14);
    }

    /**
     * 顶部标题设置
     */
    private void setupTitle() {
        // Runs as the first step of setupPager. It loads the avatar and sets the icon on the
        // singer_detail button.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8898, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8898, new Class[0], Void.TYPE);
            return;
        }
        TextView mTitle = (TextView) rootView.findViewById(R.id.title_textView);
        loadHeadImage();// 头像
        //显示设置
        ((ImageButton) rootView.findViewById(R.id.singer_detail)).setImageResource(R.drawable.singer_detail_info);
    }

    /**
     * 设置头像
     */
    private void loadHeadImage() {
        // On the own page, the avatar URL comes from UserInfoManager. With no signed-in user,
        // neither the image nor a click handler is set. On another user's page, it uses the
        // headImage argument. A tap opens the portrait viewer with the same URL, and any lookup or
        // cast failure is only logged.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8899, new Class[0], Void.TYPE);
            return;
        }
        try {
            IMSimpleDraweeView pictureView = (IMSimpleDraweeView) rootView.findViewById(R.id.singer_picture);
            if (!isOtherUser) {
                // Captured as final, so the click handler keeps the user info read at setup time
                // even if the signed-in user changes later.
                final UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();//自己的信息
                if (userInfo != null) {
                    ImageLoaderUtils.load(this, pictureView, userInfo.headImage);
                    pictureView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8886, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8886, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            //点击头像表示查看头像
                            CommonData.RunToUserHeadPortrait(context, userInfo.headImage);
                        }
                    });
                }
            } else {
                // The anonymous listener below reads the headImage field when tapped, not a copy
                // taken here.
                ImageLoaderUtils.load(this, pictureView, headImage);
                pictureView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8887, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8887, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        //点击头像表示查看头像
                        CommonData.RunToUserHeadPortrait(context, headImage);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void backClick() {
        // Stops the singleton CRPlayer and removes its completion listener and handler before the
        // base back step. The player is then left idle and with no listener attached when the page
        // closes.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8900, new Class[0], Void.TYPE);
            return;
        }
        //重置CRPlayer
        CRPlayer.getInstance().stop();
        CRPlayer.getInstance().removeCompletionListener();
        CRPlayer.getInstance().removeHandler();
        super.backClick();
    }

    /**
     * Tab count, titles and fragments all branch on the outer isOtherUser. The created fragments
     * are stored in the outer SparseArray rather than in the adapter, so the outer class can reach
     * them by position.
     */
    private class NavigationAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        public NavigationAdapter(FragmentManager fm, String userID, String nodeId) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment for the position, creating it on first request. Works
            // and collection fragments receive memberId before caching. For example, position 2 on
            // the own page creates a KSongMyCollectProductFragment for memberId. A position with
            // no case returns whatever the array holds, null if never filled.
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8890, new Class[]{Integer.TYPE}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8890, new Class[]{Integer.TYPE}, Fragment.class);
            }
            if (isOtherUser) {
                switch (position) {
                    case 0:
                        if (fragments.get(0) == null) {
                            KSongMyProductFragment worksFragment = new KSongMyProductFragment();
                            worksFragment.setMemberID(memberId);
                            fragments.put(0, worksFragment);
                        }
                        break;

                    case 1:
                        if (fragments.get(1) == null) {
                            KSongMyCollectProductFragment collectionFragment = new KSongMyCollectProductFragment();
                            collectionFragment.setMemberID(memberId);
                            fragments.put(1, collectionFragment);
                        }
                        break;
                }
                // Logs each requested position under the "position" tag before returning.
                Log.d("position", "position" + position);
                return fragments.get(position);
            } else {
                switch (position) {
                    //本地录音
                    case 0:
                        if (fragments.get(0) == null) {
                            KSongLocalProductFragment localFragment = new KSongLocalProductFragment();
                            fragments.put(0, localFragment);
                        }
                        break;
                    //我的作品
                    case 1:
                        if (fragments.get(1) == null) {
                            KSongMyProductFragment worksFragment = new KSongMyProductFragment();
                            worksFragment.setMemberID(memberId);
                            fragments.put(1, worksFragment);
                        }
                        break;
                    //我的收藏
                    case 2:
                        if (fragments.get(2) == null) {
                            KSongMyCollectProductFragment collectionFragment = new KSongMyCollectProductFragment();
                            collectionFragment.setMemberID(memberId);
                            fragments.put(2, collectionFragment);
                        }
                        break;
                }
                Log.d("position", "position" + position);
                return fragments.get(position);
            }

        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8891, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8891, new Class[0], Integer.TYPE)).intValue();
            }
            // Must agree with the cases in getItem and getPageTitle: 2 tabs for another user, 3
            // for the own page.
            return isOtherUser ? 2 : 3;
        }

        public void destroyAll(ViewPager container) {
            // Empties the shared fragment cache, notifies the adapter, then drops the array
            // reference. The null check lets a second call, for example from onDestroy after a
            // back key up, skip the clear. Later reads of the array then throw and are caught by
            // their callers.
            if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 8892, new Class[]{ViewPager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 8892, new Class[]{ViewPager.class}, Void.TYPE);
                return;
            }
            try {
                if (fragments != null) {
                    fragments.clear();
                    notifyDataSetChanged();
                }
                fragments = null;
            } catch (Exception e) {
                fragments = null;
                e.printStackTrace();
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // When no redirect applies, the base call runs inside a try, so any exception it
            // throws is logged instead of propagating.
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 8888, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 8888, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            } else {
                try {
                    super.setPrimaryItem(container, position, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public CharSequence getPageTitle(int position) {
            // Starts as null, so a position outside the switch cases yields a null title.
            CharSequence title = null;
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8889, new Class[]{Integer.TYPE}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8889, new Class[]{Integer.TYPE}, CharSequence.class);
            }
            // The labels are Chinese. Another user's page shows their works and their collection.
            // The own page shows local recordings, my works and my collection, in the same order
            // as getItem.
            if (isOtherUser) {
                switch (position) {
                    case 0:
                        title = "TA的作品";
                        break;
                    case 1:
                        title = "TA的收藏";
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        title = "本地录音";
                        break;
                    case 1:
                        title = "我的作品";
                        break;
                    case 2:
                        title = "我的收藏";
                        break;
                }
            }
            return title;
        }
    }

    @Override
    public void onDestroy() {
        // The publish callback is cleared first, so a later publish no longer reaches these
        // fragments. The first of indices 0, 1 or 2 holding a local recordings fragment has its
        // media stopped. If the array was already dropped by destroyAll, the resulting exception
        // is logged and teardown continues.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8904, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8904, new Class[0], Void.TYPE);
            return;
        }
        try {
            KSongUtil.OnKSongPublish = null;
            if (fragments.get(0) instanceof KSongLocalProductFragment) {
                KSongLocalProductFragment localFragment = (KSongLocalProductFragment) fragments.get(0);
                localFragment.stopLocalMedia();
            } else if (fragments.get(1) instanceof KSongLocalProductFragment) {
                KSongLocalProductFragment localFragment = (KSongLocalProductFragment) fragments.get(1);
                localFragment.stopLocalMedia();
            } else if (fragments.get(2) instanceof KSongLocalProductFragment) {
                KSongLocalProductFragment localFragment = (KSongLocalProductFragment) fragments.get(2);
                localFragment.stopLocalMedia();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Clears the fragment cache and resets isShowPage before the base teardown.
            if (adapter != null)
                adapter.destroyAll(viewPager);
            isShowPage = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is handled. It stops local media at index 0, removes the CRPlayer
        // handler, clears the fragment cache and isShowPage, and returns true to consume the
        // event. Any other key returns false and is left to other handlers.
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 8905, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 8905, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                KSongLocalProductFragment localFragment = (KSongLocalProductFragment) fragments.get(0);
                localFragment.stopLocalMedia();
                //重置CRPlayer
                CRPlayer.getInstance().removeHandler();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (adapter != null)
                    adapter.destroyAll(viewPager);
                isShowPage = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }

}
