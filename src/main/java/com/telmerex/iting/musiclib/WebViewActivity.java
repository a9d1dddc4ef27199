/*
 * Hosts a single root fragment chosen from launch extras: TYPE 2 or 3 builds a playlist fragment
 * keyed by RESID, and any other value builds a web page fragment from URL and the user-agent flag.
 * The root is added under TAG so onKeyUp can tell it apart from fragments stacked on top of it
 * later. Back removes the topmost non-root fragment; on the root it calls toMain, which forwards
 * the launch intent's data and action to the main activity and finishes this one.
 */
package com.telmerex.iting.musiclib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

/**
 * 从启动页广告打开的独立页面。TYPE：1网页(URL, IS_USE_DEFAULT_UA)，2歌单(RESID)，3专辑(RESID)。
 * 根Fragment以TAG标记，从它返回时进入主界面，并带上启动时的data和action
 */
public class WebViewActivity extends BaseActivity {
    public static final String TAG = "WebViewActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing TYPE defaults to 1, so an intent without extras, or with an unknown TYPE,
        // falls to the web page branch.
        int type = intent.getIntExtra("TYPE", 1);
        BaseFragment fragment;
        Bundle args = new Bundle();
        if (type == 2 || type == 3) {
            fragment = new Activity_PlayList();
            // The playlist fragment uses its own type codes: launch TYPE 2 maps to 4, and TYPE 3
            // stays 3.
            args.putInt("type", type == 2 ? 4 : 3);
            args.putLong("resid", intent.getLongExtra("RESID", 0L));
        } else {
            fragment = new Activity_WebViewPage();
            args.putString(Activity_WebViewPage.EXTRA_KEY_URL, intent.getStringExtra("URL"));
            args.putInt("IS_USE_DEFAULT_UA", intent.getIntExtra("IS_USE_DEFAULT_UA", 0));
        }
        fragment.setArguments(args);
        try {
            // commitAllowingStateLoss lets the add go through even after state has been saved; any
            // failure is only logged.
            getSupportFragmentManager().beginTransaction().add(R.id.content_ll, fragment, TAG).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭本页面，进入主界面
     */
    public void toMain() {
        Intent intent = new Intent(this, IMusicMainActivity.class);
        intent.setData(getIntent().getData());
        intent.setAction(getIntent().getAction());
        // CLEAR_TOP clears activities above an existing main activity in this task instead of
        // stacking a second one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment root = getSupportFragmentManager().findFragmentByTag(TAG);
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_ll);
            // Back on a fragment other than the root only removes that fragment; if current is
            // null or is the root, toMain runs instead.
            if (current != null && current != root) {
                getSupportFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss();
                return true;
            }
            toMain();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
    }
}
