/*
 * Callbacks an Animation's listener can receive at start, resume, repeat and end, each passed the
 * animation that fired it.
 */
package com.telmerex.imusic.controller.localmusic.scan;

/**
 * Animation的状态回调
 */
public interface AnimationListener {
    void onAnimationStart(Animation animation);

    void onAnimationResume(Animation animation);

    void onAnimationRepeat(Animation animation);

    void onAnimationEnd(Animation animation);
}
