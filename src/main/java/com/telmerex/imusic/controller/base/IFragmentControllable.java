package com.telmerex.imusic.controller.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * A host screen that shows pages (fragments) in its content area.
 */
public interface IFragmentControllable {
	FragmentManager getFragmentMgr();

	void replaceCurrentFragment(Fragment fragment);

	void addFragment(Fragment fragment);

	void removeFragment(Fragment fragment);
}
