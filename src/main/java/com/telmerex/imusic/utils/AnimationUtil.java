/*
 * Static helpers for view animation: starting and stopping a frame-by-frame AnimationDrawable on
 * an ImageView, and crossfading one view in while another fades out. startAnimation defers the
 * start until the view is about to draw, while stopAnimation works on whatever drawable the
 * ImageView currently shows, so the two share no state. Null arguments make each helper skip that
 * view or return without effect.
 */
package com.telmerex.imusic.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AnimationUtil {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The drawable is set at once, but start() waits for the next pre-draw pass of the view tree.
	 */
	public static void startAnimation(final ImageView view, final AnimationDrawable drawable) {
		if (PatchProxy.isSupport(new Object[]{view, drawable}, null, changeQuickRedirect, true, 17532, new Class[]{ImageView.class, AnimationDrawable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, drawable}, null, changeQuickRedirect, true, 17532, new Class[]{ImageView.class, AnimationDrawable.class}, Void.TYPE);
		} else if (view == null || drawable == null) {
			// Do nothing.
		} else {
			view.setImageDrawable(drawable);
			// start the animation right before the view is next drawn
			view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public boolean onPreDraw() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17529, new Class[0], Boolean.TYPE)) {
						return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17529, new Class[0], Boolean.TYPE)).booleanValue();
					}
					drawable.start();
					// only trigger once
					view.getViewTreeObserver().removeOnPreDrawListener(this);
					
					// Returning false cancels the current drawing pass; the view is drawn on a
					// following pass with the animation already started.
					return false;
				}
			});
		}
	}

	public static void stopAnimation(final ImageView view) {
		if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 17533, new Class[]{ImageView.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 17533, new Class[]{ImageView.class}, Void.TYPE);
		} else if (view == null) {
			// Do nothing.
		} else {
			final Drawable drawable = view.getDrawable();
			// Only a running AnimationDrawable is stopped; any other drawable, or none, is left
			// alone.
			if (drawable instanceof AnimationDrawable) {
				final AnimationDrawable d = (AnimationDrawable) drawable;
				if (d.isRunning()) {
					d.stop();
				}
			}
		}
	}

	private AnimationUtil() {
		// No op.
	}

	public static void crossfadeView(final View fadeInView,
			final View fadeOutView) {
		if (PatchProxy.isSupport(new Object[]{fadeInView, fadeOutView}, null, changeQuickRedirect, true, 17534, new Class[]{View.class, View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{fadeInView, fadeOutView}, null, changeQuickRedirect, true, 17534, new Class[]{View.class, View.class}, Void.TYPE);
		} else {
			final int androidVersion = Build.VERSION.SDK_INT;
			// View.animate() exists from API level 12; older devices get an immediate visibility
			// swap in the else branch.
			if (androidVersion >= 12) {
				if (fadeOutView != null) {
					// Fades out over 200 ms and hides the view only when the animation ends,
					// leaving its alpha at 0.
					fadeOutView.animate().alpha(0f).setDuration(200)
							.setListener(new AnimatorListenerAdapter() {
								public static ChangeQuickRedirect changeQuickRedirect;
								@Override
								public void onAnimationEnd(Animator animation) {
									if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17530, new Class[]{Animator.class}, Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 17530, new Class[]{Animator.class}, Void.TYPE);
									} else {
										fadeOutView.setVisibility(View.GONE);
									}
								}
							});
				}
				if (fadeInView != null) {
					// Alpha is reset to 0 before showing, so the fade always starts from
					// invisible, even for a view an earlier call left faded out; it reaches full
					// opacity over 300 ms.
					fadeInView.setAlpha(0f);
					fadeInView.setVisibility(View.VISIBLE);
					fadeInView.animate().alpha(1f).setDuration(300)
							.setListener(new AnimatorListenerAdapter() {
								public static ChangeQuickRedirect changeQuickRedirect;
								@Override
								public void onAnimationEnd(Animator animation) {
									if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 17531, new Class[]{Animator.class}, Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 17531, new Class[]{Animator.class}, Void.TYPE);
									} else {
										fadeInView.setVisibility(View.VISIBLE);
									}
								}
							});
				}
			} else {
				if (fadeOutView != null) {
					fadeOutView.setVisibility(View.GONE);
				}
				if (fadeInView != null) {
					fadeInView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
