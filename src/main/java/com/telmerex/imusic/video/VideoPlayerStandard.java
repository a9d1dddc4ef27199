/*
 * Extends VideoPlayer with a bottom strip of name, play count and length. The base title is hidden
 * in its place, and each start is reported to analytics under the string set for the row; the
 * fields are public so the list adapter can fill them.
 */
package com.telmerex.imusic.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.utils.CountlyAgent;

/**
 * A player of the video list: besides the cover it shows the name, length and play count, and
 * reports a start to analytics under the string set with setCountlyString.
 */
public class VideoPlayerStandard extends VideoPlayer {
	public TextView tv_name;
	public TextView tv_time;
	public TextView tv_playcount;
	private String countlyString;

	public VideoPlayerStandard(Context context) {
		super(context);
	}

	public VideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		// The name in the bottom strip takes the place of the base title, so the title is hidden.
		titleTextView.setVisibility(GONE);
		LinearLayout info = new LinearLayout(context);
		info.setOrientation(LinearLayout.HORIZONTAL);
		info.setPadding(16, 8, 16, 8);
		tv_name = new TextView(context);
		tv_name.setTextColor(Color.WHITE);
		tv_name.setSingleLine(true);
		// Zero width with weight 1 gives the name all the room left after the play count and
		// length take their natural widths, and setSingleLine keeps it to one line.
		info.addView(tv_name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		tv_playcount = new TextView(context);
		tv_playcount.setTextColor(Color.WHITE);
		tv_playcount.setPadding(16, 0, 16, 0);
		info.addView(tv_playcount);
		tv_time = new TextView(context);
		tv_time.setTextColor(Color.WHITE);
		info.addView(tv_time);
		addView(info, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void setCountlyString(String countlyString) {
		this.countlyString = countlyString;
	}

	@Override
	protected void startVideo() {
		super.startVideo();
		// Rows given no analytics string still play but report nothing.
		if (countlyString != null) {
			CountlyAgent.onEvent(getContext(), "video_list_play", countlyString);
		}
	}
}
