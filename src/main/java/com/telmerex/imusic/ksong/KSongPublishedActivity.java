/*
 * Reads the published KSong from the intent and wires four buttons. Back closes the screen. Open
 * shows the work's details and then closes. Share opens the web share sheet with the nickname, the
 * name, shareUrl and pic. Mine jumps to the user's karaoke records and then closes.
 */
package com.telmerex.imusic.ksong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.net.imusic.element.KSong;

/**
 * Shown after a karaoke take is published (extras "ksongObject": the server's KSong,
 * "ksongSongId"): the work's name, and buttons to open the work, share it, or go to
 * "my karaoke".
 */
public class KSongPublishedActivity extends Activity {
	private KSong mKSong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ksong_published_activity);
		// Null when the extra is missing; the name then shows blank, and the open and share
		// buttons skip the KSong.
		mKSong = getIntent().getParcelableExtra("ksongObject");
		((TextView) findViewById(R.id.ksong_published_name)).setText(mKSong != null ? mKSong.kSongName : "");
		findViewById(R.id.ksong_published_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ksong_published_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mKSong != null) {
					ActivityFunctionManager.showKSongDetailsActivity(KSongPublishedActivity.this, mKSong, false);
				}
				// Closes even without a KSong, so the open button always leaves this screen.
				finish();
			}
		});
		findViewById(R.id.ksong_published_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing does not close the screen, so the user can still open the work or go to
				// their records afterwards.
				if (mKSong != null) {
					ShareManager.showShareWeb(KSongPublishedActivity.this, mKSong.nickName, mKSong.kSongName,
							mKSong.shareUrl, mKSong.pic);
				}
			}
		});
		findViewById(R.id.ksong_published_mine).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KSongUtil.jumpToMyRecord(KSongPublishedActivity.this);
				finish();
			}
		});
	}
}
