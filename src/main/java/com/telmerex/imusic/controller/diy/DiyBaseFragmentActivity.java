package com.telmerex.imusic.controller.diy;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the DIY screens built on fragments. Subclasses register themselves with DIYManager
 * where they need DIYManager.exitAllActivity to close them.
 */
public class DiyBaseFragmentActivity extends FragmentActivity {
}
