package com.telmerex.imusic.skinmanager.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the skinned activities; BaseFragmentActivity builds on it.
 */
public class BaseSkinFragmentActivity extends FragmentActivity {
}
