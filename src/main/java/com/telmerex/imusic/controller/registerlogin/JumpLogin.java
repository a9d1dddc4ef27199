/*
 * Forwards straight to LoginActivity and closes itself, so it never shows any screen of its own.
 */
package com.telmerex.imusic.controller.registerlogin;

import android.content.Intent;
import android.os.Bundle;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.view.titleBar.TitleBar;

public class JumpLogin extends BaseActivity {

	@Override
	public boolean isShowTitleBar() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing right after starting the login screen means pressing back from login skips
		// this empty activity.
		finish();
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {

	}
}
