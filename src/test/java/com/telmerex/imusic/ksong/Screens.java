package com.telmerex.imusic.ksong;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The screens a test opened, closed again when it ends (as leaving them would): a live room's
 * 3-second poll and the players' threads stop with their screens instead of running on into the
 * next test.
 */
public final class Screens {
	private static final List<ActivityController<?>> OPENED = new ArrayList<>();

	private Screens() {
	}

	public static <T extends Activity> T open(Class<T> type) {
		return open(type, null);
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
		OPENED.add(controller);
		return controller.setup().get();
	}

	public static void closeAll() {
		List<ActivityController<?>> opened = new ArrayList<>(OPENED);
		OPENED.clear();
		Collections.reverse(opened);
		for (ActivityController<?> controller : opened) {
			try {
				controller.pause().stop().destroy();
			} catch (Exception | Error e) {
				// already finished or half built: nothing left to stop
			}
		}
	}
}
