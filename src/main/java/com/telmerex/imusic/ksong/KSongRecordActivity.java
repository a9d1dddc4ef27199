package com.telmerex.imusic.ksong;

import android.app.Activity;
import android.os.Bundle;

import com.telmerex.imusic.controller.base.FullActivity;

/**
 * Entry of the karaoke recorder (extra "music": the Accompaniment). The recorder itself is a
 * full-screen fragment, KSongRecordFragment; this opens it and closes.
 */
public class KSongRecordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KSongRecordFragment fragment = new KSongRecordFragment();
		Bundle args = new Bundle();
		args.putSerializable("music", getIntent().getSerializableExtra("music"));
		fragment.setArguments(args);
		FullActivity.startFullActivity(this, fragment);
		finish();
	}
}
