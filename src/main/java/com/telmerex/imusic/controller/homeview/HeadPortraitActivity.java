/*
 * Shows a user's head portrait full-width and closes on tap. onCreate sets the layout, then makes
 * the image view a square as wide as the screen. It tints and spins that view as a loading
 * indicator, then starts loading the image at the URL passed in the intent extra. The load
 * callback stops the spinner, shows the bitmap and sets imageLoaded. Until that flag is set, the
 * touch handler ignores taps, so the screen cannot be dismissed while loading.
 */
package com.telmerex.imusic.controller.homeview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 主页中查看头像界面.
 */

public class HeadPortraitActivity extends ProgressBaseActivity implements View.OnTouchListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the intent extra key under which callers pass the image location string read in
     * loadHeadPortrait.
     */
    public static final String HEAD_PORTRAIT = "headPortrait";

    private RelativeLayout containerLayout;
    private ImageView headImageView;

    /**
     * This is written only by the load callback and read by onTouch. While it is false, a tap does
     * not close the activity.
     */
    private boolean imageLoaded;

    @Override
    public boolean isShowTitleBar() {
        // Returning false hides the title bar, so the TitleBar passed to initTitleBar is left
        // untouched.
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3989, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3989, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.head_portrait_activity);
            // The order matters. startLoadingAnimation and loadHeadPortrait both use
            // headImageView, which initViews assigns. The load also reads the layout params width
            // that initViews sets.
            initViews();
            startLoadingAnimation();
            loadHeadPortrait();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3990, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3990, new Class[0], Void.TYPE);
        } else {
            containerLayout = (RelativeLayout) findViewById(R.id.rl_container);
            headImageView = (ImageView) findViewById(R.id.ssiv_head);
            // The width is used for both sides, which gives a square. On a 1080-pixel-wide screen
            // the view is 1080×1080, and loadHeadPortrait requests the image at that size.
            headImageView.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            getResources().getDisplayMetrics().widthPixels,
                            getResources().getDisplayMetrics().widthPixels
                    )
            );
            // Both the background and the image get the same handler, so a tap anywhere on the
            // screen can dismiss it once loading has finished.
            containerLayout.setOnTouchListener(this);
            headImageView.setOnTouchListener(this);
        }
    }

    private void startLoadingAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3991, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3991, new Class[0], Void.TYPE);
        } else {
            // The placeholder is tinted with the theme's primary color while it spins.
            // onLoadFinish clears this tint, so the real photo shows in its own colors.
            headImageView.setColorFilter(
                    Colorful.getThemeDelegate().getPrimaryColor().getColorRes()
            );
            Animation loadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading_rotate);
            // A linear interpolator gives a constant rotation speed, without easing at each
            // repeat.
            loadingAnim.setInterpolator(new LinearInterpolator());
            headImageView.startAnimation(loadingAnim);
        }
    }

    private void loadHeadPortrait() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3992, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3992, new Class[0], Void.TYPE);
        } else {
            ImageLoaderUtils.load(
                    this,
                    getIntent().getStringExtra(HEAD_PORTRAIT),
                    new ImageLoaderUtils.GlideHandler() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoadFinish(Bitmap bitmap) {
                            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 3988, new Class[]{Bitmap.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 3988, new Class[]{Bitmap.class}, Void.TYPE);
                            } else {
                                headImageView.clearColorFilter();
                                headImageView.clearAnimation();
                                // FIT_XY stretches the bitmap to fill the square view. A
                                // non-square image is distorted rather than cropped or
                                // letterboxed.
                                headImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                headImageView.setImageBitmap(bitmap);
                                // This is set only after the bitmap is shown. If the load never
                                // finishes, taps never close the activity.
                                imageLoaded = true;
                            }
                        }
                    },
                    headImageView.getLayoutParams().width,
                    headImageView.getLayoutParams().width);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 3993, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 3993, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        } else {
            // Only the release of a touch closes the screen, and only once the image is loaded.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (imageLoaded) {
                    finish();
                }
            }
            // Returning true for every event, including ACTION_DOWN, claims the gesture, so the
            // matching ACTION_UP is delivered to this handler.
            return true;
        }
    }
}
