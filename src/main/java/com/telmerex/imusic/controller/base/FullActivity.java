/*
 * Shows one BaseFragment full screen with no title bar, with the shared mini player optionally
 * docked at the bottom. Callers use a static start method, which passes the fragment through the
 * static currentFragment field and, if the fragment is Serializable, through the intent extras as
 * well. onCreate builds the mini player when the intent asks for it, then adds that fragment under
 * TAG as the root of the content container. Fragments added later stack in the same container, and
 * each back key removes one until the root is reached, after which the activity closes. onDestroy
 * clears the shared field and unregisters the mini player.
 */
package com.telmerex.imusic.controller.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.MiniPlayerManager;
import com.telmerex.imusic.controller.homeview.UserInfoFragment;
import com.telmerex.imusic.controller.login.LoginUserInfoFragment;
import com.telmerex.imusic.skinmanager.config.SkinConfig;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.MiniPlayerView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.music.service.MusicPlayerServiceManager;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Iterator;

/**
 * 独立界面的Activity，顶部没有TitleBar
 */

public class FullActivity extends BaseActivity {
    /**
     * Robust hot-patch hook. Each method below first asks PatchProxy whether a replacement is
     * installed for it; if one is, the call is dispatched there and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String TAG = "FullActivity";
    /**
     * Static hand-off slot between launchActivity and onCreate. A fragment that is not
     * Serializable reaches the new activity only through this field, and onDestroy resets it to
     * null.
     */
    private static BaseFragment currentFragment;
    /**
     * Set only when the intent asked for the mini player; onDestroy unregisters it from
     * MiniPlayerManager only when it is non-null.
     */
    private View miniPlayerView;
    /**
     * These three views are assigned only in the mini-player branch of initMiniPlayer, and
     * hideBottom reads them.
     */
    private FrameLayout contentFragmentLayout;
    private RelativeLayout miniPlayerLayout;
    private View miniPlayerSplitLine;

    /**
     * Checks the fragment before launching: a null fragment is logged and no activity is started.
     */
    public static void startFullActivity(Context context, BaseFragment baseFragment, boolean isShowMiniPlayer) {
        if (PatchProxy.isSupport(new Object[]{context, baseFragment, new Byte(isShowMiniPlayer ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2969, new Class[]{Context.class, BaseFragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, baseFragment, new Byte(isShowMiniPlayer ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2969, new Class[]{Context.class, BaseFragment.class, Boolean.TYPE}, Void.TYPE);
        } else if (baseFragment == null) {
            Log.e(TAG, "startFullActivity FAIL! fragment is NULL!");
        } else {
            launchActivity(context, baseFragment, isShowMiniPlayer);
        }
    }

    /**
     * Same as the three-argument form, with the mini player left hidden.
     */
    public static void startFullActivity(Context context, BaseFragment baseFragment) {
        if (PatchProxy.isSupport(new Object[]{context, baseFragment}, null, changeQuickRedirect, true, 2970, new Class[]{Context.class, BaseFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, baseFragment}, null, changeQuickRedirect, true, 2970, new Class[]{Context.class, BaseFragment.class}, Void.TYPE);
        } else if (baseFragment == null) {
            Log.e(TAG, "startFullActivity FAIL! fragment is NULL!");
        } else {
            launchActivity(context, baseFragment, false);
        }
    }


    /**
     * Launches without the mini player. The enter animation is overridden only when the caller is
     * an Activity, because overridePendingTransition applies to the activity that has just called
     * startActivity.
     */
    public static void startFullActivityAnimation(Context context, BaseFragment baseFragment, boolean showAnimation) {
        if (PatchProxy.isSupport(new Object[]{context, baseFragment, new Byte(showAnimation ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2971, new Class[]{Context.class, BaseFragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, baseFragment, new Byte(showAnimation ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2971, new Class[]{Context.class, BaseFragment.class, Boolean.TYPE}, Void.TYPE);
        } else if (baseFragment == null) {
            Log.e(TAG, "startFullActivity FAIL! fragment is NULL!");
        } else {
            launchActivity(context, baseFragment, false);
            if (showAnimation && (context instanceof Activity)) {
                ((Activity) context).overridePendingTransition(R.anim.inside_to_outside_anim, 0);
            }
        }
    }


    private static void launchActivity(Context context, BaseFragment baseFragment, boolean isShowMiniPlayer) {
        if (PatchProxy.isSupport(new Object[]{context, baseFragment, new Byte(isShowMiniPlayer ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2972, new Class[]{Context.class, BaseFragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, baseFragment, new Byte(isShowMiniPlayer ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2972, new Class[]{Context.class, BaseFragment.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Stored before startActivity so that onCreate still finds the fragment when it cannot
        // travel in the intent.
        currentFragment = baseFragment;
        Intent intent = new Intent(context, FullActivity.class);
        // NEW_TASK allows the launch from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isShowMiniPlayer", isShowMiniPlayer);
        // Serializable fragments also go into the extras, and onCreate prefers that copy over the
        // static field.
        if (baseFragment instanceof Serializable) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("baseFragment", (Serializable) baseFragment);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2973, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2973, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // The layout must be set before initMiniPlayer, because that method looks up views inside
        // it.
        setContentView(R.layout.full_activity);

        initMiniPlayer();

        // Example: for a non-Serializable fragment this extra is null, so currentFragment keeps
        // the value that launchActivity stored.
        Serializable serializable = getIntent().getSerializableExtra("baseFragment");
        if (serializable != null) {
            currentFragment = (BaseFragment) serializable;//取出从上一个Activity传递而来的BaseFragment
        }
        if (currentFragment == null) { //没有可显示的Fragment，关闭界面
            Log.e(TAG, "create baseFragment is NULL");
            finish();
        } else { //添加要显示的Fragment
            // Tagging it with TAG marks it as the root, which onKeyUp never removes.
            addFragment(currentFragment, TAG);
        }
    }

    /*
    隐藏或显示底部miniPlayer
     */
    public void hideBottom(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 2974, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 2974, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (visibility == View.GONE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentFragmentLayout.getLayoutParams();
            lp.bottomMargin = 0;
            contentFragmentLayout.setLayoutParams(lp);
            miniPlayerLayout.setVisibility(View.GONE);
            miniPlayerSplitLine.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentFragmentLayout.getLayoutParams();
            lp.bottomMargin = ViewUtil.dip2px(this, 50.0F);
            contentFragmentLayout.setLayoutParams(lp);
            miniPlayerLayout.setVisibility(View.VISIBLE);
            miniPlayerSplitLine.setVisibility(View.VISIBLE);
        }
    }
    //初始化miniplayer
    private void initMiniPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2975, new Class[0], Void.TYPE);
        } else if (getIntent().getBooleanExtra("isShowMiniPlayer", false)) {
            try {
                contentFragmentLayout = (FrameLayout) findViewById(R.id.full_content_fragment);
                miniPlayerLayout = (RelativeLayout) findViewById(R.id.full_mini_player_layout);
                miniPlayerSplitLine = findViewById(R.id.mini_player_split_line_view);
                if (SkinConfig.isDefaultSkin(this)) {//如果是默认皮肤
                    miniPlayerSplitLine.setBackgroundColor(getResources().getColor(R.color.miniplayer_split_line_color));// 设置分割线的颜色
                } else {//非默认皮肤
                    miniPlayerSplitLine.setBackgroundColor(getResources().getColor(R.color.miniplayer_split_line_night_skin_color));
                }
                miniPlayerSplitLine.setVisibility(View.VISIBLE);// 显示分割线
                miniPlayerView = MiniPlayerManager.getInstance(this).registMiniPlayerView();// 初始化miniplayer,见MiniPlayerManager
                miniPlayerLayout.addView(miniPlayerView);//把miniplayer放入底部布局
                RelativeLayout miniPlayer = (RelativeLayout) miniPlayerView
                        .findViewById(R.id.mini_player);
                TextView textView = (TextView) miniPlayerView.findViewById(R.id.mini_player_song_textview);//歌名
                TextView singerTv = (TextView) miniPlayerView.findViewById(R.id.mini_player_singer_textview);//歌手名
                textView.setTextColor(SkinManager.getInstance().getColor(R.color.miniplayer_title_text_color));
                singerTv.setTextColor(SkinManager.getInstance().getColor(R.color.miniplayer_subtitle_text_color));
                if (AppUtil.isIMusicApp(this)) {// 如果是iMusic应用，使用另外的颜色
                    textView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                } else {
                    textView.setTextColor(SkinManager.getInstance().getColor(R.color.miniplayer_title_text_color));
                }
                LinearLayout miniLayout = (LinearLayout) miniPlayerView
                        .findViewById(R.id.mini_player_layout);
                // A downloaded skin hides the split line, makes the outer mini player transparent
                // and gives the inner row the skin's background image. Other skins color the split
                // line for the default or the night skin, and use the bottom bar color plus a
                // press selector.
                if (SkinConfig.isDownloadSkin(this)) {
                    miniPlayerSplitLine.setVisibility(View.GONE);
                    miniPlayer.setBackgroundColor(getResources().getColor(R.color.transparent));
                    miniLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.miniplayer_bg));
                } else {
                    if (SkinConfig.isDefaultSkin(this)) {
                        miniPlayerSplitLine.setBackgroundColor(getResources().getColor(
                                R.color.miniplayer_split_line_color));
                    } else {
                        miniPlayerSplitLine.setBackgroundColor(getResources().getColor(
                                R.color.miniplayer_split_line_night_skin_color));
                    }
                    miniPlayerSplitLine.setVisibility(View.VISIBLE);
                    miniLayout.setBackgroundColor(SkinManager.getInstance().getColor(
                            R.color.bottom_bar_bg));
                    miniPlayer.setBackgroundDrawable(SkinManager.getInstance().getDrawable(
                            R.drawable.item_selector_white_and_dark));
                }
                ImageView playIcon = (ImageView) miniPlayerView
                        .findViewById(R.id.mini_player_play_or_pause_btn);
                ImageView nextIcon = (ImageView) miniPlayerView
                        .findViewById(R.id.mini_player_next_btn);
                ImageView playList = (ImageView) miniPlayerView
                        .findViewById(R.id.mini_player_play_list);
                // Default and night skins tint the three control icons with the theme's primary
                // color. Other skins clear the tint, so the skin drawables show their own colors.
                if (SkinConfig.isDefaultSkin(this) || SkinManager.getInstance().isNightNodeSkin()) {
                    nextIcon.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    playList.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    playIcon.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                } else {
                    nextIcon.clearColorFilter();
                    playList.clearColorFilter();
                    playIcon.clearColorFilter();
                }
                nextIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.miniplayer_next));
                nextIcon.setBackgroundDrawable(SkinManager.getInstance().getDrawable(
                        R.drawable.common_item_unbounded_selector));

                playList.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.miniplayer_play_list));
                playList.setBackgroundDrawable(SkinManager.getInstance().getDrawable(
                        R.drawable.common_item_unbounded_selector));
                AppUtils.getLastPlayer(this);
                // The view is synced with the current status from MusicPlayerServiceManager, so it
                // reflects playback that is already running when the screen opens.
                if (miniPlayerView instanceof MiniPlayerView) {
                    ((MiniPlayerView) miniPlayerView).setPlayerStatus(MusicPlayerServiceManager.getPlayerStatus());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                FrameLayout contentFragmentLayout = (FrameLayout) findViewById(R.id.full_content_fragment);
                // Margins are reset only when the params support them, and setMargins changes the
                // existing params object in place.
                if (contentFragmentLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentFragmentLayout.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2976, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2976, new Class[0], Void.TYPE);
            return;
        }
        // Cleared so the static field does not keep the fragment after the activity is gone. The
        // mini player is unregistered before super.onDestroy runs.
        currentFragment = null;
        if (miniPlayerView != null) {
            MiniPlayerManager.getInstance(this).unRegistMiniPlayerView(miniPlayerView);
        }
        super.onDestroy();
    }

    /**
     * Left empty because isShowTitleBar returns false for this screen.
     */
    @Override
    public void initTitleBar(TitleBar titleBar) {

    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * 返回键处理：移除当前显示的子Fragment
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2977, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2977, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: root A is added under TAG, then B through addFragment. The first back finds
            // B on top, calls B's onBackPressed and removes B. The second back finds A, which
            // equals the tagged root, so the default handling closes the activity. With no
            // fragment in the container the key goes straight to super.
            FragmentManager fm = getSupportFragmentManager();
            Fragment parentFragment = fm.findFragmentByTag(TAG);
            Fragment currentFragment = fm.findFragmentById(R.id.full_content_fragment);
            if (currentFragment != null) {
                try {
                    // onBackPressed is called on the top fragment for every back key, the root
                    // included. Exceptions from it are swallowed so the back key still works.
                    if (currentFragment instanceof BaseFragment) {
                        ((BaseFragment) currentFragment).onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (currentFragment == parentFragment) {//如果已经是主Fragment,走Activity的关闭事件
                    return super.onKeyUp(keyCode, event);
                }
                // commitAllowingStateLoss avoids an exception when the key arrives after state has
                // been saved. Returning true consumes the key, so the activity stays open.
                FragmentTransaction ft = fm.beginTransaction().remove(currentFragment);
                ft.commitAllowingStateLoss();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public FragmentManager getFragmentMgr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2978, new Class[0], FragmentManager.class)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2978, new Class[0], FragmentManager.class);
        }
        // Returns the support fragment manager that owns the full_content_fragment container.
        return getSupportFragmentManager();
    }

    @Override
    public void replaceCurrentFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 2979, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 2979, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        try {
            // Replace removes every fragment in the container, the TAG root included. After this,
            // onKeyUp finds no tagged root, so the first back removes the new fragment and the
            // next back closes the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.full_content_fragment, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 2980, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 2980, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        try {
            // Added without a tag, so the fragment sits above the root and the back key removes
            // it.
            getSupportFragmentManager().beginTransaction().add(R.id.full_content_fragment, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addFragment(Fragment fragment, String tag) {
        if (PatchProxy.isSupport(new Object[]{fragment, tag}, this, changeQuickRedirect, false, 2981, new Class[]{Fragment.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, tag}, this, changeQuickRedirect, false, 2981, new Class[]{Fragment.class, String.class}, Void.TYPE);
            return;
        }
        try {
            // onCreate calls this with TAG to register the root fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.full_content_fragment, fragment, tag).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 2982, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 2982, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        try {
            // Unlike the other transactions this uses commit, which throws if state was already
            // saved. The exception is caught and printed, and the fragment stays in place.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 2983, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 2983, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        Log.d("CaptureActivity", "onRequestPermissionsResultFULL" + requestCode);
        switch (requestCode) {
            // Only CAMERA_PERMISSION is forwarded, and only to LoginUserInfoFragment and
            // UserInfoFragment instances. Other fragments do not receive it here.
            case LoginUserInfoFragment.CAMERA_PERMISSION: {
                // 将权限结果转发给需要处理的Fragment
                try {
                    FragmentManager fm = getSupportFragmentManager();
                    // Walks the fragments held by this activity's manager. Every matching instance
                    // receives the result, and an exception during the walk stops forwarding and
                    // is printed.
                    Iterator iterator = fm.getFragments().iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        Fragment f = (Fragment) iterator.next();
                        Log.d("CaptureActivity", "f:" + f.getClass().getName());
                        if (f instanceof LoginUserInfoFragment) {
                            ((LoginUserInfoFragment) f).onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                        if (f instanceof UserInfoFragment) {
                            ((UserInfoFragment) f).onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs for every request code, after any forwarding above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
