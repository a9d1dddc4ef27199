// Stand-in for an outside host app's post-card maker: the host app is absent, so it closes at once.
package com.kkmusicfm1.activity.cat;

import android.app.Activity;
import android.os.Bundle;

public class MakePostCardActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
