// Stand-in for an outside host app's Application class: not the running application, so no instance.
package com.kkmusicfm1;

import android.app.Application;

public class KKMusicFmApplication extends Application {
	private static KKMusicFmApplication instance;

	public static KKMusicFmApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
