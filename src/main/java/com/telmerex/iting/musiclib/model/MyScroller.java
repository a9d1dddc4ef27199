/*
 * Scroller that runs every scroll for its own stored duration, 500 by default, and ignores the
 * duration the caller passes. Both startScroll overloads forward to Scroller's five-argument
 * version with animTime. setmDuration changes that duration for later scrolls, so a view driven by
 * this scroller moves at a speed set here, not by its callers.
 */
package com.telmerex.iting.musiclib.model;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyScroller extends Scroller {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Duration passed to Scroller, which measures it in milliseconds; both constructors set it to
     * 500.
     */
    private int animTime;

    public MyScroller(Context context) {
        super(context);
        this.animTime = 500;
    }

    public MyScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.animTime = 500;
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy), new Integer(duration)}, this, changeQuickRedirect, false, 14361, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy), new Integer(duration)}, this, changeQuickRedirect, false, 14361, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The duration argument is discarded; for example, a caller asking for 200 still gets
        // animTime, which is 500 unless setmDuration changed it.
        super.startScroll(startX, startY, dx, dy, this.animTime);
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 14362, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 14362, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Scroller's own four-argument form would use its default duration; here the stored
        // animTime is used instead.
        super.startScroll(startX, startY, dx, dy, this.animTime);
    }

    /**
     * Affects only scrolls started after this call; a scroll already running keeps the duration it
     * began with.
     */
    public void setmDuration(int duration) {
        this.animTime = duration;
    }
}
