// Stand-in for the slider library's SliderUtils: no slide gesture; exit just finishes the activity.
package com.komi.slider;

import android.app.Activity;

public class SliderUtils {
	public static ISlider attachActivity(final Activity activity, SliderConfig config) {
		return new ISlider() {
			@Override
			public void slideExit() {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		};
	}
}
