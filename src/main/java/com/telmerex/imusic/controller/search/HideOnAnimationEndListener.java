/*
 * Hides a view when an animation finishes, so a fade-out can end with the view removed from
 * layout. When a Robust patch is active for this method, the hide step is skipped and the call
 * goes to the patch.
 */
package com.telmerex.imusic.controller.search;

import android.view.View;
import android.view.animation.Animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HideOnAnimationEndListener implements Animation.AnimationListener {

	View view;
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Robust's patch check comes first. If a patch for this method is registered, the patch
		// runs in place of the default hide.
		if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6882, new Class[]{Animation.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6882, new Class[]{Animation.class}, Void.TYPE);
		} else {
			// GONE rather than INVISIBLE also gives the view's space back to the layout.
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	public static ChangeQuickRedirect changeQuickRedirect;
}
