// Stand-in for an outside host app's song picker: the host app is absent, so it returns no song.
package com.kkmusicfm1.activity.cat;

import android.app.Activity;
import android.os.Bundle;

public class DIYLyricShowMusicActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
