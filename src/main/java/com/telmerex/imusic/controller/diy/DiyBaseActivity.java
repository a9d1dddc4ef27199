package com.telmerex.imusic.controller.diy;

import android.app.Activity;

/**
 * Base of the plain (non-fragment) DIY screens. Subclasses register themselves with DIYManager.
 */
public class DiyBaseActivity extends Activity {
}
