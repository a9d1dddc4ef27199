/*
 * Base for animations that act on one View. Subclasses implement animate() and read view, duration
 * (300 ms unless set) and listener when it runs, so the chained setters must be called before
 * animate().
 */
package com.telmerex.imusic.controller.localmusic.scan;

import android.view.View;

/**
 * 作用于一个View的动画基类
 */
public abstract class Animation {
    protected View view;
    protected long duration = 300;
    protected AnimationListener listener;

    public Animation(View view) {
        this.view = view;
    }

    public Animation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Animation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public abstract void animate();
}
