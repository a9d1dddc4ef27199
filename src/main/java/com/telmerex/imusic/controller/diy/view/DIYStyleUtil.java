package com.telmerex.imusic.controller.diy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.util.ITingStyleUtil;
import com.telmerex.imusic.view.PagerSlidingTabStrip;

/**
 * Skin styling of the DIY screens: the common title bar and search bar styles come from
 * ITingStyleUtil; this adds the tab strip and the play area of DIY work rows.
 */
public class DIYStyleUtil extends ITingStyleUtil {

	public static void setPagerSlidingTabStripStyle(Context context, PagerSlidingTabStrip pagerSlidingTabStrip) {
		setPagerSlidingTabStripStype(context, pagerSlidingTabStrip);
	}

	/**
	 * Tints the play area of a DIY work row with the skin's primary colour at about 10 % opacity.
	 */
	public static void setDiyProductPlayLayoutStyle(View playLayout) {
		if (playLayout == null) {
			return;
		}
		int color = Colorful.getThemeDelegate().getPrimaryColor().getColorRes();
		playLayout.setBackgroundColor(Color.argb(26, Color.red(color), Color.green(color), Color.blue(color)));
	}
}
