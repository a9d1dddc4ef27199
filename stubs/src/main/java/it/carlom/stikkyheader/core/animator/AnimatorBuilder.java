// Stand-in for the sticky-header library's AnimatorBuilder: views moved at half the header's speed.
package it.carlom.stikkyheader.core.animator;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimatorBuilder {
	private final List<View> parallaxViews = new ArrayList<View>();

	public static AnimatorBuilder create() {
		return new AnimatorBuilder();
	}

	public AnimatorBuilder applyVerticalParallax(View view) {
		if (view != null) {
			parallaxViews.add(view);
		}
		return this;
	}

	void animate(float headerTranslation) {
		for (View view : parallaxViews) {
			view.setTranslationY(-headerTranslation / 2);
		}
	}
}
