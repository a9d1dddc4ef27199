package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The control bar over the live-room video (play/pause, full screen...). The live activity binds
 * its buttons and hides it after a delay; show() brings it back.
 */
public class WylMediaControl extends RelativeLayout {
	public WylMediaControl(Context context) {
		super(context);
	}

	public WylMediaControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WylMediaControl(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void show() {
		setVisibility(VISIBLE);
	}
}
