/*
 * Sets up the main screen in onCreate: a pager of five tab fragments, the tab strip, the side menu
 * whose row positions openMenu maps to screens, the account row, and the mini player view taken
 * from MiniPlayerManager. Pages opened with addFragment pile up in main_fragment_container, and
 * onKeyUp removes them from the top down. handleIntent runs on a fresh create and on every new
 * intent, and exeAction serves its "?action=" links. showAccount runs on each onResume and fetches
 * the unread count over the network. The static handlers exist only between onCreate and
 * onDestroy, which sets them to null, so any code posting to them has to check for null.
 */
package com.telmerex.imusic.controller;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.IDrawerLockListener;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.controller.fragment.DownloadedFragment;
import com.telmerex.imusic.controller.fragment.ListenHistoryTabFragment;
import com.telmerex.imusic.controller.fragment.MyCollectFragment;
import com.telmerex.imusic.controller.localmusic.LocalMusicFragment;
import com.telmerex.imusic.controller.localmusic.scan.ScanActivity;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.InformationService;
import com.telmerex.imusic.service.SystemMsgManager;
import com.telmerex.imusic.controller.fragment.SearchFragment;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.marketingcampaign.ZarketingCampaignUtil;
import com.telmerex.imusic.controller.more.msgcenter.LocalSystemMessageShowing;
import com.telmerex.imusic.controller.registerlogin.JumpLogin;
import com.telmerex.imusic.controller.vip.IMusicMemberCenterActivity;
import com.telmerex.imusic.controller.vip.VipMainActivity;
import com.telmerex.imusic.cr.RingIndexActivity;
import com.telmerex.imusic.ksong.KSongMainFragment;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.o2ting.O2tingMainFragmentNew;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.iting.musiclib.Ctrl_MusicLib;
import com.telmerex.iting.musiclib.radio.Ctrl_Radio;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetNotifies;
import com.telmerex.net.imusic.element.Album;

import com.igexin.sdk.PushConsts;
import com.telmerex.olcmd.receiver.PushGetuiReceiver;

/**
 * The main screen: the tabs (my music, radio, karaoke, audiobooks), the search button, the side
 * menu that opens the other functions, and the mini player. Pages opened from here are added over
 * the tabs with addFragment. It also carries out the routes LoadingActivity and push messages hand
 * to it (albums, play lists, push payloads and the "?action=" links).
 */
public class IMusicMainActivity extends BaseActivity implements IDrawerLockListener {
    private static final String TAG = "IMusicMainActivity";

    /** Set on the first start after a version change, so the pages reload what they cache. */
    public static boolean isMyPlayListUpdate = false;
    public static boolean isVersionCodeUpdate = false;
    public static boolean isVersionCodeUpdateKsong = false;

    /** State of the car FM sender, shared with its screen. */
    public static int frequencyPoint = 0;
    public static boolean isBluetoolthConnection = false;
    public static String blueToothState = "";

    /** Shake the phone to play the next song, when the setting is on. */
    public static ShakeListener mShakeListener;
    /** Told when the sleep timer stops; refreshes the menu. */
    public static Handler updateUiHandler;
    /** Told when the user logs in or out; refreshes the tabs and the side menu's account row. */
    public static Handler notifyHandler;

    /**
     * A page inside a pager that loads its data only when it is shown.
     */
    public interface IPagerDisplay {
        void onDisplay();
    }

    private DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private FrameLayout miniPlayerLayout;
    private View miniPlayerView;
    private TextView accountView;
    /**
     * Kept so showAccount can redraw the unread badge once the count arrives.
     */
    private ArrayAdapter<String> menuAdapter;
    /** The signed-in user's unread messages, shown on the message centre's entry. */
    private int unreadCount;

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
    }

    /**
     * Runs on each return to the front, so the account name and unread count are fetched again.
     * accountView and menuAdapter are set in onCreate, which always runs first.
     */
    @Override
    public void onResume() {
        super.onResume();
        new ZarketingCampaignUtil(this).checkZarketingCampaign();
        showAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imusic_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
        viewPager = (ViewPager) findViewById(R.id.main_pager);
        miniPlayerLayout = (FrameLayout) findViewById(R.id.main_mini_player);
        // A page opened over the tabs covers them and takes their touches.
        ((ViewGroup) findViewById(R.id.main_fragment_container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View page) {
                // Only pages with no background of their own get white, so a page that sets its
                // own background keeps it.
                if (page.getBackground() == null) {
                    page.setBackgroundColor(Color.WHITE);
                }
                page.setClickable(true);
            }

            @Override
            public void onChildViewRemoved(View parent, View page) {
            }
        });

        // The tab count comes from this array, not from the switch. Positions 0 to 3 get their own
        // fragments and every later position gets O2tingMainFragmentNew.
        final String[] titles = getResources().getStringArray(R.array.main_tabs);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new MyCollectFragment();
                    case 1:
                        return new Ctrl_MusicLib();
                    case 2:
                        return new Ctrl_Radio();
                    case 3:
                        return new KSongMainFragment();
                    default:
                        return new O2tingMainFragmentNew();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every notifyDataSetChanged call (sent from notifyHandler)
                // drop and re-instantiate each page, so the tabs redraw for the new login state.
                return POSITION_NONE;
            }
        });
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.main_tabs);
        // Alpha 200 of 255 dims the titles of the tabs not selected.
        tabs.setTextColor(Color.argb(200, 255, 255, 255));
        tabs.setSelectedTextColor(Color.WHITE);
        tabs.setIndicatorColor(Color.WHITE);
        tabs.setViewPager(viewPager);

        findViewById(R.id.main_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.main_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search page opens over the tabs rather than as a new activity.
                addFragment(new SearchFragment());
            }
        });
        ListView menu = (ListView) findViewById(R.id.main_menu_list);
        menuAdapter = new ArrayAdapter<String>(this, R.layout.main_menu_item, android.R.id.text1,
                getResources().getStringArray(R.array.main_menu)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                TextView badge = (TextView) row.findViewById(R.id.main_menu_badge);
                // The text is set on every row because rows are recycled through convertView;
                // visibility decides where it shows. Only row 2, the message centre (openMenu case
                // 2), shows a count, and only above 0: a count of 3 shows "3", a count of 0 hides
                // it.
                badge.setText(String.valueOf(unreadCount));
                badge.setVisibility(position == 2 && unreadCount > 0 ? View.VISIBLE : View.GONE);
                return row;
            }
        };
        menu.setAdapter(menuAdapter);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes before the target opens, so it is shut when the user comes
                // back.
                drawerLayout.closeDrawers();
                openMenu(position);
            }
        });
        accountView = (TextView) findViewById(R.id.main_menu_account);
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                // A signed-in user goes to their own home page by memberId; otherwise the tap
                // leads to JumpLogin.
                if (UserInfoManager.getInstance().isLogin()) {
                    CommonData.RunToUserHome(IMusicMainActivity.this, UserInfoManager.getInstance().getUserInfo().memberId);
                } else {
                    startActivity(new Intent(IMusicMainActivity.this, JumpLogin.class));
                }
            }
        });
        // The system messages, the newest of which the menu's 系统消息 entry shows.
        InformationService.start(this, InformationService.TYPE_NOTIFIES);

        // Unregistered in onDestroy with this same view.
        miniPlayerView = MiniPlayerManager.getInstance(this).registMiniPlayerView();
        miniPlayerLayout.addView(miniPlayerView);

        // Static so other code can reach it; stopped in onDestroy.
        mShakeListener = new ShakeListener(this);
        // Any message, whatever its what, redraws every tab and the account row. A Handler made
        // here binds to the main thread's looper, so handleMessage runs on the UI thread.
        notifyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                viewPager.getAdapter().notifyDataSetChanged();
                showAccount();
            }
        };
        // Finds the menu list by id again; its adapter is the same object as menuAdapter.
        updateUiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ((ArrayAdapter<?>) ((ListView) findViewById(R.id.main_menu_list)).getAdapter()).notifyDataSetChanged();
            }
        };
        // A recreated screen has already carried out its intent, so handling it again is skipped.
        // Otherwise a rotation would reopen the same album or replay a link.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest intent rather than the one that
        // started the screen.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        // The static handlers are cleared so that senders after this point find null, not a
        // handler tied to a destroyed screen.
        MiniPlayerManager.getInstance(this).unRegistMiniPlayerView(miniPlayerView);
        mShakeListener.stop();
        notifyHandler = null;
        updateUiHandler = null;
        super.onDestroy();
    }

    /**
     * The side menu's account row (the signed-in user's name, else the way to log in) and the
     * message centre's unread count.
     */
    private void showAccount() {
        // When signed out, the count is cleared locally with no request.
        boolean login = UserInfoManager.getInstance().isLogin();
        accountView.setText(login ? UserInfoManager.getInstance().getUserInfo().nickName : getString(R.string.main_menu_login));
        if (!login) {
            unreadCount = 0;
            menuAdapter.notifyDataSetChanged();
            return;
        }
        final CmdGetNotifies cmd = new CmdGetNotifies();
        // Only unreadCount is read from the reply, so the smallest page, one row, is asked for.
        cmd.request.pageNum = 1;
        cmd.request.maxRows = 1;
        NetworkManager.getInstance().connector(this, cmd, new QuietHandler(this) {
            @Override
            public void networkEnd(Object obj) {
                // The reply arrives later, on the handler. A missing count counts as 0.
                unreadCount = cmd.response.unreadCount == null ? 0 : cmd.response.unreadCount;
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    /** The entries of R.array.main_menu, in order. */
    private void openMenu(int position) {
        // Rows 0 to 17 each open one function. Any other position, such as 18 for the last entry,
        // exits the app.
        switch (position) {
            case 0:
                ActivityFunctionManager.showSysSettings(this);
                break;
            case 1:
                ActivityFunctionManager.showSleepTimingSet(this);
                break;
            case 2:
                ActivityFunctionManager.showMsgCenter(this, 0);
                break;
            case 3:
                ActivityFunctionManager.showDIYMain(this);
                break;
            case 4:
                ActivityFunctionManager.showMyColorRing(this);
                break;
            case 5:
                ActivityFunctionManager.showSkinActivity(this);
                break;
            case 6:
                ActivityFunctionManager.showCloudMusic(this);
                break;
            case 7:
                ActivityFunctionManager.showApp(this);
                break;
            case 8:
                ActivityFunctionManager.showItingCarMainActivity(this);
                break;
            case 9:
                ActivityFunctionManager.showFreeDataActivity(this);
                break;
            case 10:
                // With no local music known, the scan screen opens with type 1; otherwise the
                // local music list opens.
                if (MusicInfoManager.getAllMusicInfo(this).isEmpty()) {
                    ScanActivity.setImuicContext(this);
                    startActivity(new Intent(this, ScanActivity.class).putExtra("type", 1));
                } else {
                    addFragment(new LocalMusicFragment());
                }
                break;
            case 11:
                DownloadedFragment downloaded = new DownloadedFragment();
                // Finished downloads other than MVs, newest first by id. The state and type are
                // bound as arguments for the two "?" placeholders.
                downloaded.setData(new DefaultDAO(this).queryToModel(DownloadInfo.class, false, "state=? and resType<>?",
                        new String[]{String.valueOf(DownloadInfo.STATE_END), String.valueOf(DownloadManager.RES_TYPE_MV)}, "id desc"));
                addFragment(downloaded);
                break;
            case 12:
                addFragment(new ListenHistoryTabFragment());
                break;
            case 13:
                startActivity(new Intent(this, RingIndexActivity.class));
                break;
            case 14:
                // Which VIP screen opens depends on AppUtil.isITingApp.
                if (AppUtil.isITingApp(this)) {
                    VipMainActivity.startVipActivity(this, null);
                } else {
                    IMusicMemberCenterActivity.startVipActivity(this, null);
                }
                break;
            case 15:
                ActivityFunctionManager.showPayChosiceAcitivty(this);
                break;
            case 16:
                ActivityFunctionManager.startCCGActivity(this);
                break;
            case 17:
                // The screen shows the newest system message, so one must have come.
                if (SystemMsgManager.getInstance().getCurrentNotify() != null) {
                    LocalSystemMessageShowing.show(this);
                }
                break;
            default:
                // Exits the app, then closes this screen.
                AppUtils.exitApp(this);
                finish();
                break;
        }
    }

    /**
     * Carries out the route an intent names: an album or play list from a push message or
     * another screen, a push payload from LoadingActivity, or a "?action=" link.
     */
    private void handleIntent(Intent intent) {
        // Only the first matching branch runs, so an album intent that also carries jsonObject
        // opens just the album. Any exception is printed and dropped, so a bad extra does not
        // crash the screen.
        String action = intent.getAction();
        try {
            if ("action_goto_album".equals(action)) {
                Album album = new Album();
                // A missing albumId gives 0.
                album.resId = intent.getLongExtra("albumId", 0L);
                album.pic_url = intent.getStringExtra("pic");
                album.resName = intent.getStringExtra("name");
                album.resDesc = intent.getStringExtra("desc");
                album.parentPath = intent.getStringExtra("parentPath");
                album.publishTime = intent.getStringExtra("publishtime");
                CommonData.RunToPlayListForAlbum(this, album);
            } else if ("action_goto_music_list".equals(action)) {
                // Missing resId gives 0; the source is marked "push".
                CommonData.runToPlayList(this, intent.getLongExtra("resId", 0L), intent.getStringExtra("name"),
                        null, intent.getStringExtra("pic"), "push");
            } else if (intent.getStringExtra("jsonObject") != null) {
                // A push payload LoadingActivity handed on (SHOW_ALBUM, or none on a cold start):
                // with the app in front now, the push receiver opens what the payload's type names.
                sendBroadcast(new Intent(this, PushGetuiReceiver.class).putExtra("action", PushConsts.GET_MSG_DATA)
                        .putExtra("payload", intent.getStringExtra("jsonObject").getBytes()));
            } else if (intent.getBooleanExtra("isExeAction", false) && intent.getData() != null) {
                // Both the isExeAction flag and a data Uri are needed; either alone does nothing.
                exeAction(intent.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "?action=" links LoadingActivity forwards: play or order a resource (resId), pause,
     * open the side menu, log in or register, or open the karaoke tab.
     */
    private void exeAction(Uri uri) {
        // Actions match case-insensitively. For example, "?action=PLAY&resId=42&song=x" plays
        // resource 42 with title x. A resId that is not a number makes parseLong throw, and
        // handleIntent's catch takes the exception.
        String action = uri.getQueryParameter("action");
        String resId = uri.getQueryParameter("resId");
        if ("play".equalsIgnoreCase(action) || "crbt".equalsIgnoreCase(action)) {
            // Play and crbt both need a resId; a missing or empty one ends the call.
            if (TextUtils.isEmpty(resId)) {
                return;
            }
            PlayModel model = new PlayModel();
            model.resID = Long.parseLong(resId);
            model.musicName = uri.getQueryParameter("song");
            model.songerName = uri.getQueryParameter("singer");
            if ("play".equalsIgnoreCase(action)) {
                MusicPlayManager.getInstance(getApplicationContext()).play(model);
            } else {
                ServiceManager.getInstance().purchaseCRBT(this, model);
            }
        } else if ("player_pause".equalsIgnoreCase(action)) {
            MusicPlayManager.getInstance(getApplicationContext()).pause();
        } else if ("show_menu".equalsIgnoreCase(action)) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else if ("login".equalsIgnoreCase(action) || "tologin".equalsIgnoreCase(action) || "register".equalsIgnoreCase(action)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if ("ksong".equalsIgnoreCase(action)) {
            // Index 3 is KSongMainFragment in the pager's getItem.
            viewPager.setCurrentItem(3);
        } else {
            // Unknown or missing actions are only logged.
            Log.i(TAG, "action not handled here: " + action);
        }
    }

    /**
     * Opens a page over the tabs; back closes it again.
     */
    @Override
    public void addFragment(Fragment fragment) {
        // add rather than replace: earlier pages stay under the new one. commitAllowingStateLoss
        // also runs after the state has been saved, but such a change is lost if the screen is
        // restored.
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Back closes the side menu, else the page opened last (which is told first), else leaves
     * the main screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
                return true;
            }
            FragmentManager fm = getSupportFragmentManager();
            // findFragmentById gives the fragment added to the container last, so with search and
            // then local music open, the first back removes local music.
            Fragment currentFragment = fm.findFragmentById(R.id.main_fragment_container);
            if (currentFragment != null) {
                if (currentFragment instanceof BaseFragment) {
                    ((BaseFragment) currentFragment).onBackPressed();
                }
                // The page is removed whatever its onBackPressed does.
                fm.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Hides (View.GONE) or shows the mini player under the pages.
     */
    public void hideBottom(int visibility) {
        // Every value except View.GONE shows the player, so View.INVISIBLE shows it too.
        miniPlayerLayout.setVisibility(visibility == View.GONE ? View.GONE : View.VISIBLE);
    }

    /** Pages with a picture header draw under the status bar. */
    public void hideStatusbar() {
        // FLAG_FULLSCREEN hides the status bar until showStatusbar clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showStatusbar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void lockDrawer() {
        // A page restored with the screen asks before the layout exists.
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void unlockDrawer() {
        // Unlike lockDrawer, this has no null check, so it must be called only after onCreate has
        // set drawerLayout.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
