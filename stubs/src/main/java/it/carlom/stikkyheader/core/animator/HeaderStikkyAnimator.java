// Stand-in for the sticky-header library's HeaderStikkyAnimator: applies the builder's moves as the header scrolls.
package it.carlom.stikkyheader.core.animator;

import android.view.View;

public abstract class HeaderStikkyAnimator {
	private View header;
	private AnimatorBuilder builder;

	public abstract AnimatorBuilder getAnimatorBuilder();

	public View getHeader() {
		return header;
	}

	public void setupAnimator(View header) {
		this.header = header;
		this.builder = getAnimatorBuilder();
	}

	public void onScroll(float headerTranslation) {
		if (builder != null) {
			builder.animate(headerTranslation);
		}
	}
}
