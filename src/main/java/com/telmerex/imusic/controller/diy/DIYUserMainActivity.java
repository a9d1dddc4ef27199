/*
 * Shows a DIY ringtone user's profile page: a header with avatar, nickname, gender icon and DIY
 * membership note, above a two-page ViewPager of DiyUserListViewFragment lists for works and
 * favorites. onCreate copies the target user from Intent extras into static fields, builds the
 * views, fills the header, wires the tab strip, selects page 0, and registers with
 * DIYMainActivity.miniImpl and EventBus; onDestroy undoes these registrations. Membership state
 * arrives asynchronously through DIYManager.DiyOpenCheck replies, each routed to
 * updateDiyVipState, and the note text it sets later decides what a tap on the note opens.
 * pauseAll stops media in whichever list fragments the adapter has created, and it runs on page
 * change, pause, destroy and both media callbacks.
 */
package com.telmerex.imusic.controller.diy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.tools.CrDIYCutManager;
import com.telmerex.imusic.controller.diy.tools.DiyCommentUpEvent;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.view.DIYStyleUtil;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.ITingDesignTextView;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.CmdCrDiyIsOpen;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.UserInfoManager;
import com.fenberen.imusicdiy.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DIY用户的主界面
 */
public class DIYUserMainActivity extends DiyBaseFragmentActivity implements View.OnClickListener, DIYMainActivity.MediaControllCallBack {
    /**
     * Left null unless a Robust patch is loaded; each method's PatchProxy.isSupport guard consults
     * it and, when a patch applies, dispatches to the patch and skips the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "DIYUserMainActivity";

    /**
     * Serves as both the adapter's page count and the offscreen limit, so with two pages both
     * fragments stay attached once created.
     */
    private static final int VIEW_PAGER_COUNT = 2;

    private Context mContext;

    /**
     * Page positions shared by the adapter, getPageTitle, onPageSelected and the reload methods;
     * onEventBackgroundThread compares against the literals 0 and 1, which must stay equal to
     * these.
     */
    private static final int INDEX_DIY_PRODUCT = 0;
    private static final int INDEX_DIY_FAV = 1;
    /**
     * Position-to-fragment cache filled by both getItem and instantiateItem; the reload methods
     * read it, and getItem returns null for any position not stored here.
     */
    public Map<Integer, Fragment> mViewMaps = new HashMap<Integer, Fragment> ();

    public ViewPager viewpager = null;
    private PagerSlidingTabStrip titleIndicator; // 选项卡
    private DIYUserMainActivity.DiyUserAdapter mAdapter = null;

    public final static String EXTRA_USERID = "USERID";
    public final static String EXTRA_MEMBERID = "MEMBERID";
    public final static String EXTRA_IS_OTHER_USER = "IS_OTHER_USER";
    public final static String EXTRA_IS_OPEN_CR_DIY = "IS_OPEN_CR_DIY";
    public final static String EXTRA_USER_NAME = "USER_NAME";
    public final static String EXTRA_USER_IMG = "USER_IMG";

    /**
     * Static and bound to the main thread in onCreate; a message with what == 1 re-runs the
     * membership check. It is nulled in onDestroy, so callers must check for null before posting.
     */
    public static Handler sHandler = null;

    /**
     * These statics outlive any single page and are overwritten by each new onCreate, so the
     * newest instance's user wins; comeFrom is reset to empty on destroy.
     */
    public static String comeFrom = "";
    public static String userId = "";
    public static String memberId = "";
    public static String sex = "2";
    public static boolean isOtherUser = false; //是否是别人的主页，false=自己的主页
    /**
     * Read from EXTRA_IS_OPEN_CR_DIY; initEvents uses it only when viewing another user.
     */
    public static boolean isOpenDiy = false;
    private ImageButton imagebutton_back;
    private ImageButton imagebutton_diy_help;
    private IMSimpleDraweeView imageview_background_img;
    private ImageView vip_icon;
    private ImageView imageview_sex;
    private IMSimpleDraweeView imageview_login;
    private TextView textview_user_nick;
    private ITingDesignTextView textview_user_note;
    private RelativeLayout img_ll,edit_ll,title_ll;

    /**
     * Null until the adapter creates or restores the matching page; pauseAll and the delayed
     * comment-count updates both check for null first.
     */
    private DiyUserListViewFragment userDiyFragment, userFavFragment;

    /**
     * Starts as the extra avatar URL; on the user's own page initData replaces it with the stored
     * head image, and an avatar tap passes it on.
     */
    String extraUserImg = "";
    String extraUserName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust patch guard: if a patch covers this method it runs instead and the rest is
        // skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15733, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15733, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Window features must be requested before any content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diy_user_main_activity);
        // Created without a Looper argument, so it binds to the thread running onCreate, the main
        // thread.
        sHandler = new Handler() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15725, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15725, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                super.handleMessage(msg);
                try {
                    // Only what == 1 is handled; it starts a fresh membership check whose reply is
                    // delivered to the nested handler below.
                    if (msg.what == 1) {
                        DIYManager.getInstance().DiyOpenCheck(DIYUserMainActivity.this, new Handler() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            public void handleMessage(Message msg) {
                                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15724, new Class[]{Message.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15724, new Class[]{Message.class}, Void.TYPE);
                                } else {
                                    super.handleMessage(msg);
                                    try {
                                        // Replies of any other type are ignored; a reply whose
                                        // response is missing throws here and is only logged,
                                        // leaving the header unchanged.
                                        if (msg.obj instanceof CmdCrDiyIsOpen) {
                                            CmdCrDiyIsOpen mOpen = (CmdCrDiyIsOpen) msg.obj;
                                            updateDiyVipState(mOpen.response.crDiyOpen);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mContext = this;
        // getStringExtra returns null for an absent key, so userId, memberId, name and image may
        // be null here; on the user's own page initData then overwrites userId and memberId from
        // the stored UserInfo.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra(EXTRA_USERID);
            memberId = getIntent().getStringExtra(EXTRA_MEMBERID);
            isOtherUser = getIntent().getBooleanExtra(EXTRA_IS_OTHER_USER, false);
            isOpenDiy = getIntent().getBooleanExtra(EXTRA_IS_OPEN_CR_DIY, false);
            extraUserName = getIntent().getStringExtra(EXTRA_USER_NAME);
            extraUserImg = getIntent().getStringExtra(EXTRA_USER_IMG);
        }
        // initView must run first because the style call, initData and initEvents all use the view
        // fields it assigns.
        initView();
        DIYStyleUtil.setTitleBarStyle(this, title_ll,false);
        initData();
        initEvents();
        // Opens on the works page.
        setMainTabSelected(INDEX_DIY_PRODUCT);
        // Lets DIYMainActivity reach this page through MediaControllCallBack; onDestroy clears it
        // only if it still points here.
        DIYMainActivity.miniImpl = this;
        // Needed to receive DiyCommentUpEvent; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15734, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15734, new Class[0], Void.TYPE);
            return;
        }
        titleIndicator = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        imagebutton_back = (ImageButton) findViewById(R.id.imagebutton_back);
        imagebutton_diy_help = (ImageButton) findViewById(R.id.imagebutton_diy_help);
        imageview_background_img = (IMSimpleDraweeView) findViewById(R.id.imageview_background_img);
        vip_icon = (ImageView) findViewById(R.id.vip_icon);
        imageview_sex = (ImageView) findViewById(R.id.imageview_sex);
        imageview_login = (IMSimpleDraweeView) findViewById(R.id.imageview_login);
        textview_user_nick = (TextView) findViewById(R.id.textview_user_nick);
        textview_user_note = (ITingDesignTextView) findViewById(R.id.textview_user_note);
        title_ll = (RelativeLayout) findViewById(R.id.title_ll);
        edit_ll = (RelativeLayout) findViewById(R.id.edit_ll);
        img_ll = (RelativeLayout) findViewById(R.id.edit_ll);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Must be set on the pager before initEvents attaches the tab strip, which reads the
        // adapter's count and titles.
        mAdapter = new DiyUserAdapter(getSupportFragmentManager());
        viewpager.setOffscreenPageLimit(VIEW_PAGER_COUNT);
        viewpager.setAdapter(mAdapter);

        imageview_background_img.setOnClickListener(this);
        imagebutton_back.setOnClickListener(this);
        imagebutton_diy_help.setOnClickListener(this);
        imageview_login.setOnClickListener(this);
        edit_ll.setOnClickListener(this);
        textview_user_note.setOnClickListener(this);

    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15735, new Class[0], Void.TYPE);
            return;
        }
        try {
            // A missing or empty extra name shows "匿名"; on the user's own page the stored nickname
            // replaces it a few lines below.
            textview_user_nick.setText(TextUtils.isEmpty(extraUserName) ? "匿名" : extraUserName);
            // Own page: header comes from locally stored UserInfo, and membership from a server
            // check.
            if (!isOtherUser) {
                UserInfo info = UserInfoManager.getInstance().getUserInfo(this);

                if (info != null) {
                    userId = info.userId.toString();
                    memberId = info.memberId;
                    extraUserImg = info.headImage;
                    ImageLoaderUtils.load(this,imageview_login, info.headImage);
                    ImageLoaderUtils.load(this,imageview_background_img, info.backgroundUrl);
                    textview_user_nick.setText(info.nickName);
                    // Gender "0" shows the female icon and "1" the male icon; null or any other
                    // value, for example "2", hides the icon.
                    if (null != info.gender && info.gender.equals("0")) {
                        imageview_sex.setImageDrawable(getResources().getDrawable(R.drawable.image_female));
                        imageview_sex.setVisibility(View.VISIBLE);
                    } else if (null != info.gender && info.gender.equals("1")) {
                        imageview_sex.setImageDrawable(getResources().getDrawable(R.drawable.image_male));
                        imageview_sex.setVisibility(View.VISIBLE);
                    } else {
                        imageview_sex.setVisibility(View.GONE);
                    }
                }
                // Asynchronous: the reply comes back on this main-thread handler and only then
                // updates the VIP icon and note, so the header first shows the layout's default
                // state.
                DIYManager.getInstance().DiyOpenCheck(this, new Handler() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public void handleMessage(Message msg) {
                        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15726, new Class[]{Message.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15726, new Class[]{Message.class}, Void.TYPE);
                            return;
                        }
                        super.handleMessage(msg);
                        // This handler has no try block of its own; the enclosing try in initData
                        // does not cover code run later from the message queue.
                        if (msg.obj instanceof CmdCrDiyIsOpen) {
                            CmdCrDiyIsOpen mOpen = (CmdCrDiyIsOpen) msg.obj;
                            updateDiyVipState(mOpen.response.crDiyOpen);
                        }
                    }
                });

            } else {

                // Another user's page hides the note, gender and VIP icon and shows only the
                // avatar passed in the extras; the nickname was already set from the extra above.
                textview_user_note.setVisibility(View.GONE);
                imageview_sex.setVisibility(View.GONE);
                vip_icon.setVisibility(View.GONE);
                ImageLoaderUtils.load(this,imageview_login, extraUserImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDiyVipState(int crDiyOpen) {
        if (PatchProxy.isSupport(new Object[]{new Integer(crDiyOpen)}, this, changeQuickRedirect, false, 15736, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(crDiyOpen)}, this, changeQuickRedirect, false, 15736, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only 1 counts as a member; any other value shows the join prompt. The note text doubles
        // as state, because onClick compares it with "铃音DIY会员", so a change to either string here
        // must be mirrored there.
        if (crDiyOpen == 1) {
            vip_icon.setVisibility(View.VISIBLE);
            textview_user_note.setText("铃音DIY会员");
        } else {
            vip_icon.setVisibility(View.GONE);
            textview_user_note.setText("开通铃音DIY会员");
        }
    }

    private void initEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15737, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15737, new Class[0], Void.TYPE);
            return;
        }
        // The adapter was set on the pager in initView, so the strip can build its tabs from
        // getCount and getPageTitle.
        titleIndicator.setViewPager(viewpager);
        titleIndicator.setOnPageChangeListener(onPageChangeListener);
        // Style is applied after the strip is bound to the pager and listener.
        DIYStyleUtil.setPagerSlidingTabStripStyle(mContext, titleIndicator);

        UserInfo info = UserInfoManager.getInstance().getUserInfo(this);
        // All four conditions must hold, including a logged-in viewer with a memberId. Example:
        // viewing another user with EXTRA_IS_OPEN_CR_DIY true re-shows the VIP icon hidden by
        // initData, while the note's text changes but the note stays hidden.
        if (null != info && !TextUtils.isEmpty(info.memberId) && isOtherUser && isOpenDiy) {
            updateDiyVipState(1);
            return;
        }
    }

    @Override
    public void stopAllMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15738, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15738, new Class[0], Void.TYPE);
        } else {
            pauseAll();
        }
    }

    /**
     * Creates the two list pages and records the live instances in mViewMaps and the two fragment
     * fields.
     */
    class DiyUserAdapter extends FragmentPagerAdapter {
        public ChangeQuickRedirect changeQuickRedirect;

        public DiyUserAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 15731, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 15731, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                return;
            }
            // Errors from the base class here are logged instead of crashing the page.
            try {
                super.setPrimaryItem(container, position, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is re-created, FragmentManager can return a restored fragment
            // without calling getItem, so capturing the instance here keeps the fields and cache
            // pointing at the fragment actually shown.
            Object object = super.instantiateItem(container, position);
            if (object instanceof DiyUserListViewFragment) {
                mViewMaps.put(position, (Fragment) object);
                if (position == INDEX_DIY_PRODUCT) {
                    userDiyFragment = (DiyUserListViewFragment) object;
                } else if (position == INDEX_DIY_FAV) {
                    userFavFragment = (DiyUserListViewFragment) object;
                }
            }
            return object;
        }

        @Override
        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15732, new Class[]{Integer.TYPE}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15732, new Class[]{Integer.TYPE}, Fragment.class);
            }
            // Each position builds its fragment at most once. Example: the first call for position
            // 1 creates newInstance(1) and caches it, and a later call returns that same instance;
            // positions other than 0 and 1 return null.
            switch (position) {
                case INDEX_DIY_PRODUCT:// DIY铃音
                    if (mViewMaps.get(INDEX_DIY_PRODUCT) == null) {
                        userDiyFragment = DiyUserListViewFragment.newInstance(position);
                        mViewMaps.put(INDEX_DIY_PRODUCT,userDiyFragment);
                    }
                    break;
                case INDEX_DIY_FAV:// DIY收藏
                    if (mViewMaps.get(INDEX_DIY_FAV) == null) {
                        userFavFragment = DiyUserListViewFragment.newInstance(position);
                        mViewMaps.put(INDEX_DIY_FAV,userFavFragment);
                    }
                    break;
            }
            return mViewMaps.get(position);
        }

        @Override
        public int getCount() {
            return VIEW_PAGER_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Read when the tab strip asks, so titles follow the static isOtherUser of the newest
            // instance; positions other than 0 and 1 get an empty title.
            if (position == INDEX_DIY_PRODUCT) {
                return isOtherUser ? "TA的DIY作品" : "DIY作品";
            } else if (position == INDEX_DIY_FAV) {
                return isOtherUser ? "TA的收藏" : "我的收藏";
            } else {
                return "";
            }
        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15727, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15727, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // Selecting either tab pauses playback in both lists, not just the page being left.
            switch (position) {
                case INDEX_DIY_PRODUCT:
                    pauseAll();
                    break;
                case INDEX_DIY_FAV:
                    pauseAll();
                    break;
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15739, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15739, new Class[0], Void.TYPE);
            return;
        }
        // Stops playback before the fragments go away.
        pauseAll();

        // Drops any queued membership-check request before the static handler is cleared, so
        // nothing posted earlier runs against a destroyed page.
        if (null != sHandler)
            sHandler.removeMessages(1);
        sHandler = null;
        comeFrom = "";
        // Compared by identity, so a newer instance that has already registered itself is not
        // cleared by this older one.
        if (DIYMainActivity.miniImpl == this) {
            DIYMainActivity.miniImpl = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15740, new Class[0], Void.TYPE);
            return;
        }
        // Leaving the page in any way, including the back button's finish, passes through here and
        // pauses both lists.
        pauseAll();
        super.onPause();
    }

    void pauseAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15741, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15741, new Class[0], Void.TYPE);
            return;
        }
        // Either fragment may not exist yet, so each is stopped only if the adapter has created
        // it.
        if (userDiyFragment != null){
            userDiyFragment.stopAll();
        }
        if (userFavFragment != null){
            userFavFragment.stopAll();
        }
    }


    @Override
    public void finishAllMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15742, new Class[0], Void.TYPE);
        } else {
            pauseAll();
        }
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15743, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15743, new Class[]{View.class}, Void.TYPE);
            return;
        }
        try {
            // One listener serves every clickable header view; any exception from a branch is
            // caught below and only logged.
            if(view.getId() == R.id.imagebutton_back){
                finish();
            }else if (view.getId() == R.id.edit_ll) {


            }else if (view.getId() == R.id.imageview_login) {
                try {
                    // Looks up the static method by name at run time and invokes it with the
                    // avatar URL; if the class or method is absent, or the call throws, the error
                    // is only logged.
                    Class<?> ccc = Class.forName("com.telmerex.iting.musiclib.model.CommonData");
                    Method xxx = ccc.getDeclaredMethod("RunToUserHeadPortrait", Context.class, String.class);
                    xxx.invoke(null, mContext, extraUserImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if (view.getId() == R.id.textview_user_note) {
                // The current note text decides the action: the member text opens the order
                // screen, while the join prompt, or any other text, shows the DIY description
                // dialog.
                if ("铃音DIY会员".equals(textview_user_note.getText().toString())) {
                    Intent order = new Intent(DIYUserMainActivity.this, DIYUserOrderDiyActivity.class);
                    // Request code 100 is matched in onActivityResult.
                    startActivityForResult(order, 100);
                } else {
                    CrDIYCutManager.showDIYDescDialog(mContext, "-1", "", true, "取消");
                }
            }else if (view.getId() == R.id.imageview_background_img){

            }else if (view.getId() == R.id.imagebutton_diy_help) {
                showDiyHelp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 15744, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 15744, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the order screen triggers a fresh membership check, whose
        // reply refreshes the header through updateDiyVipState.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            DIYManager.getInstance().DiyOpenCheck(this, new Handler() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15728, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15728, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    super.handleMessage(msg);
                    if (msg.obj instanceof CmdCrDiyIsOpen) {
                        CmdCrDiyIsOpen mOpen = (CmdCrDiyIsOpen) msg.obj;
                        updateDiyVipState(mOpen.response.crDiyOpen);
                    }
                }
            });
        }
    }

    private void setMainTabSelected(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 15745, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 15745, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Scrolls to the page with animation; onCreate calls it with INDEX_DIY_PRODUCT.
        viewpager.setCurrentItem(index, true);
    }

    public void reloadFavFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15746, new Class[0], Void.TYPE);
            return;
        }
        // Requires at least two cached entries. Example: with only the works page cached, size is
        // 1, 1 < 1 fails, and nothing reloads.
        if (mViewMaps != null && INDEX_DIY_FAV < mViewMaps.size()) {
            Fragment mFavFragment = mViewMaps.get(INDEX_DIY_FAV);
            if (mFavFragment instanceof DiyUserListViewFragment) {
                ((DiyUserListViewFragment) mViewMaps.get(INDEX_DIY_FAV)).reload();
            }
        }
    }

    public void reloadUserDiyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15747, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15747, new Class[0], Void.TYPE);
            return;
        }
        // Needs at least one cached entry; the instanceof check also skips a null entry.
        if (mViewMaps != null && mViewMaps.size() > 0) {
            Fragment mFavFragment = mViewMaps.get(INDEX_DIY_PRODUCT);
            if (mFavFragment instanceof DiyUserListViewFragment) {
                ((DiyUserListViewFragment) mViewMaps.get(INDEX_DIY_PRODUCT)).reload();
            }
        }
    }

    // 当有人评论时更新评论数
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final DiyCommentUpEvent ringEvent) {
        // EventBus delivers this on a background thread, so all fragment work is posted to the
        // main looper below.
        if (PatchProxy.isSupport(new Object[]{ringEvent}, this, changeQuickRedirect, false, 15748, new Class[]{DiyCommentUpEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ringEvent}, this, changeQuickRedirect, false, 15748, new Class[]{DiyCommentUpEvent.class}, Void.TYPE);
            return;
        }
        try {
            // Only the list on the page currently shown gets the new count, 0 being the works
            // page; the update runs 500 ms later on the main thread.
            if (viewpager.getCurrentItem() == 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15729, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15729, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            // Re-checked when the runnable runs, since the fragment may not exist
                            // by then.
                            if (null != userDiyFragment) {
                                userDiyFragment.upCommentCounts(ringEvent.commentId, ringEvent.counts);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);

            } else if (viewpager.getCurrentItem() == 1) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15730, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15730, new Class[0], Void.TYPE);
                            return;
                        }
                        try {
                            // Same update for the favorites page when it is the current one.
                            if (null != userFavFragment) {
                                userFavFragment.upCommentCounts(ringEvent.commentId, ringEvent.counts);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DIY用户指南
     */
    private void showDiyHelp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15749, new Class[0], Void.TYPE);
            return;
        }
        String name = "DIY使用说明";
        // The help page URL comes from the key "diyHelpUrl"; a missing value falls back to null,
        // which counts as empty and leads to the toast below.
        String url = NetConfig.getStringConfig("diyHelpUrl", null);
        if (!TextUtils.isEmpty(url)) {
            try {
                // Resolved by name at run time and invoked as a static method with title and URL;
                // any lookup or call failure is only logged.
                Class<?> ccc = Class.forName("com.telmerex.imusic.service.ActivityFunctionManager");
                Method xxx = ccc.getMethod("showWebViewUI", Context.class, String.class, String.class);
                xxx.invoke(null, this, name, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Shows "获取DIY使用说明相关数据失败" when no URL is configured.
            AppUtils.showToast(this, "获取" + name + "相关数据失败");
        }
    }
}
