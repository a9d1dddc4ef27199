/*
 * A small filled circle, built on TextView, that is laid over another view as a badge. The
 * constructors run init, which gives the badge 6.5dp FrameLayout params at top-right and a 3dp
 * circle background; the gravity and margin accessors then edit those FrameLayout params in place.
 * setTargetView makes the badge a later sibling of the target inside a FrameLayout, wrapping the
 * target in a new one when needed. Each method first asks PatchProxy whether changeQuickRedirect
 * redirects it and, if so, returns the dispatched result instead.
 */
package com.telmerex.imusic.controller.more.msgcenter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CircleBadgeView extends TextView {
    /**
     * Shared by every instance and passed to each PatchProxy check; a method's own body runs only
     * when that check reports no redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CircleBadgeView(Context context) {
        this(context, null);
    }

    public CircleBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs,android.R.attr.textViewStyle);
    }

    public CircleBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5237, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5237, new Class[0], Void.TYPE);
            return;
        }
        // A new view normally has no params yet, so fresh ones are created here; the FrameLayout
        // type matters because the gravity and margin methods cast to it.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            // dpToPx rounds, so 6.5dp becomes 13px at density 2.0 and 20px at density 3.0 (19.5 +
            // 0.5).
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(6.5f), dpToPx(6.5f), Gravity.TOP | Gravity.RIGHT);
            setLayoutParams(params);
        }
        setBackground(3, Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        setGravity(Gravity.CENTER);
    }


    /**
     * Replaces the background with a new ShapeDrawable on each call; dip sizes the oval in dp and
     * cnl is written straight into the Paint as its fill color.
     */
    public void setBackground(int dip, int cnl) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dip), new Integer(cnl)}, this, changeQuickRedirect, false, 5238, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(dip), new Integer(cnl)}, this, changeQuickRedirect, false, 5238, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        OvalShape circle = new OvalShape();
        circle.resize(dpToPx(dip), dpToPx(dip));
        ShapeDrawable bgShape = new ShapeDrawable(circle);
        bgShape.getPaint().setColor(cnl);
        bgShape.getPaint().setStyle(Paint.Style.FILL);
        setBackgroundDrawable(bgShape);
        invalidate();
    }

    public void setBadgeGravity(int gravity) {
        if (PatchProxy.isSupport(new Object[]{new Integer(gravity)}, this, changeQuickRedirect, false, 5239, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(gravity)}, this, changeQuickRedirect, false, 5239, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Precondition: the params must be FrameLayout.LayoutParams, as init sets up; any other
        // type makes this cast throw ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = gravity;
        // Setting the params again is what requests a new layout; changing the field alone would
        // not move the badge.
        setLayoutParams(lp);
    }

    public int getBadgeGravity() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5240, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5240, new Class[0], Integer.TYPE)).intValue() : ((FrameLayout.LayoutParams) getLayoutParams()).gravity;
    }


    public void setBadgeMargin(int dip) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dip)}, this, changeQuickRedirect, false, 5241, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(dip)}, this, changeQuickRedirect, false, 5241, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            setBadgeMargin(dip, dip, dip, dip);
        }
    }


    public void setBadgeMargin(int leftDip, int topDip, int rightDip, int bottomDip) {
        if (PatchProxy.isSupport(new Object[]{new Integer(leftDip), new Integer(topDip), new Integer(rightDip), new Integer(bottomDip)}, this, changeQuickRedirect, false, 5242, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(leftDip), new Integer(topDip), new Integer(rightDip), new Integer(bottomDip)}, this, changeQuickRedirect, false, 5242, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.leftMargin = dpToPx(leftDip);
        lp.topMargin = dpToPx(topDip);
        lp.rightMargin = dpToPx(rightDip);
        lp.bottomMargin = dpToPx(bottomDip);
        setLayoutParams(lp);
    }


    public int[] getBadgeMargin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5243, new Class[0], int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5243, new Class[0], int[].class);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Values come back in pixels, ordered left, top, right, bottom, so passing them to
        // setBadgeMargin would convert them from dp a second time.
        return new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
    }

    public void setTargetView(TabWidget target, int tabIndex) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(tabIndex)}, this, changeQuickRedirect, false, 5244, new Class[]{TabWidget.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target, new Integer(tabIndex)}, this, changeQuickRedirect, false, 5244, new Class[]{TabWidget.class, Integer.TYPE}, Void.TYPE);
        } else {
            View tabView = target.getChildTabViewAt(tabIndex);
            setTargetView(tabView);
        }
    }

    public void setTargetView(View target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 5245, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 5245, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Detaching first lets the badge move between targets, since a view that still has a
        // parent cannot be added to another ViewGroup.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target leaves the badge detached from everything.
        if (target != null) {
            // Added last, the badge follows the target among the FrameLayout's children and is
            // drawn above it.
            if (target.getParent() instanceof FrameLayout) {
                ((FrameLayout) target.getParent()).addView(this);
            } else if (target.getParent() instanceof ViewGroup) {
                ViewGroup parentContainer = (ViewGroup) target.getParent();
                // The index is read before removal so the wrapper takes the target's exact slot
                // among its siblings.
                int groupIndex = parentContainer.indexOfChild(target);
                parentContainer.removeView(target);
                FrameLayout badgeContainer = new FrameLayout(getContext());
                // The target's original params move to the wrapper so it keeps the target's place
                // and size, while the target then fills the wrapper.
                ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
                badgeContainer.setLayoutParams(parentLayoutParams);
                target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
                badgeContainer.addView(target);
                badgeContainer.addView(this);
            } else if (target.getParent() == null) {
                // A target without a parent cannot be wrapped, so the badge stays detached and
                // only an error is logged.
                Log.e(getClass().getSimpleName(), "ParentView is needed");
            }
        }
    }

    private int dpToPx(float dp) {
        // Multiplies by screen density and adds 0.5 before the int cast so positive values round
        // to the nearest pixel, e.g. 3dp at density 2.75 gives 8.25 + 0.5, so 8.
        return PatchProxy.isSupport(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 5246, new Class[]{Float.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 5246, new Class[]{Float.TYPE}, Integer.TYPE)).intValue() : (int) ((getContext().getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

}
