/*
 * Draws one vector path icon, placed within its bounds by the inherited mGravity. The path string
 * is stored in the inherited icon field, and updateIcon turns it into the iconPath PathDataSet,
 * colors its paint and requests layout. onMeasure derives the view size and the drawing offsets
 * from the path size, padding and gravity, and onDraw only translates by those offsets and draws
 * the path. Color setters change the paint directly, while drawableStateChanged re-resolves a
 * stateful iconColor.
 */
package com.telmerex.globalLibrary.gwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A view that draws a single SVG path icon.
 */
public class IconView extends SvgPathView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Drawing origin of the path, set by onMeasure and read by onDraw.
     */
    private float offsetX = 0;
    private float offsetY = 0;

    /**
     * Created in every constructor before anything else uses it.
     */
    private PathDataSet iconPath;

    /**
     * Unlike the other constructors this one does not call updateIcon, so the path is first
     * computed by setIconPath.
     */
    public IconView(Context context) {
        super(context);
        iconPath = new PathDataSet();
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconPath = new PathDataSet();
        updateIcon();
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconPath = new PathDataSet();
        updateIcon();
    }

    public IconView(Context context, AttributeSet attrs, String iconValue){
        super(context, attrs);
        iconPath = new PathDataSet();
        icon = iconValue;
        updateIcon();
    }

    public void setIconPath(String iconValue){
        if( PatchProxy.isSupport(new Object[]{iconValue}, this, changeQuickRedirect, false, 2579, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{iconValue}, this, changeQuickRedirect, false, 2579, new Class[]{String.class}, Void.TYPE);
            return;
        }
        icon = iconValue;
        updateIcon();
    }

    public void setIconPath(int resid){
        if (PatchProxy.isSupport(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 2580, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 2580, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        icon = getResources().getString(resid);
        updateIcon();
    }

    /**
     * Only the paint changes, not iconColor, and the color is resolved for the current state
     * alone; a later drawableStateChanged with a stateful iconColor overwrites it.
     */
    public void setIconColor(int resId){
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2581, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2581, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ColorStateList tempColor = getResources().getColorStateList(resId);
        iconPath.mPaint.setColor(tempColor.getColorForState(getDrawableState(), Color.BLACK));
        invalidate();
    }
    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setIconColor(String color){
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 2582, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 2582, new Class[]{String.class}, Void.TYPE);
            return;
        }
        iconPath.mPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * No relayout is requested because color does not affect the measured size.
     */
    public void setIconColorInt(@ColorInt int color){
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2583, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2583, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        iconPath.mPaint.setColor(color);
        invalidate();
    }

    /**
     * requestLayout is needed because onMeasure reads the path's mWidth and mHeight; the paint
     * color is resolved from the current drawable state with black as the fallback.
     */
    private void updateIcon(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2584, new Class[0], Void.TYPE);
            return;
        }
        iconPath.computeDatas(icon);
        iconPath.mPaint.setColor(iconColor.getColorForState(getDrawableState(),Color.BLACK));
        requestLayout();
        invalidate();
    }

    @Override
    public void drawableStateChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2585, new Class[0], Void.TYPE);
            return;
        }
        super.drawableStateChanged();
        if(iconColor != null && iconColor.isStateful()){
            iconPath.mPaint.setColor(iconColor.getColorForState(getDrawableState(),Color.BLACK));
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 2586, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 2586, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // offsetX and offsetY already include padding, as computed in onMeasure.
        canvas.translate(offsetX, offsetY);
        canvas.drawPath(iconPath.mPath, iconPath.mPaint);
    }

    /**
     * Example with gravity 8: a path 24 wide in an EXACTLY width of 40 with left padding 4 gives
     * offsetX (40 - 24) / 2 + 0.5 + 4 = 12.5. Gravity other than 8 or 4, or a path as wide as the
     * spec, leaves only the padding.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2587, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2587, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        float measuredHeight;
        float measuredWidth;

        float pathWidth = iconPath.mWidth;
        float pathHeight = iconPath.mHeight;

        // mGravity 8 centers the icon, 4 aligns it to the far edge
        if (widthMode == MeasureSpec.EXACTLY) {
            offsetX = 0;
            if (pathWidth < widthSize) {
                switch (mGravity) {
                    case 8:
                        offsetX = (widthSize - pathWidth) / 2 + 0.5f;
                        break;
                    case 4:
                        offsetX = (widthSize - pathWidth) + 0.5f;
                        break;
                    default:
                        break;
                }
            }
            offsetX = offsetX + getPaddingLeft();
            measuredWidth = widthSize;
        } else {
            offsetX = getPaddingLeft();
            // Without an exact width the view wraps the path plus padding, and the offset is just
            // the left padding.
            measuredWidth = pathWidth + getPaddingLeft() + getPaddingRight();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            offsetY = 0;
            if (pathHeight < heightSize) {
                switch (mGravity) {
                    case 8:
                        offsetY = (heightSize - pathHeight) / 2 + 0.5f;
                        break;
                    case 4:
                        offsetY = (heightSize - pathHeight) + 0.5f ;
                        break;
                    default:
                        break;
                }

            }
            offsetY = offsetY + getPaddingTop();
            measuredHeight = heightSize;
        } else {
            offsetY = getPaddingTop();
            measuredHeight = pathHeight + getPaddingTop() + getPaddingBottom();
        }
        // Adding 1 before truncating rounds up for fractional sizes, for example 24.3 becomes 25,
        // though a whole value such as 24 also becomes 25.
        setMeasuredDimension( (int) (measuredWidth + 1), (int) (measuredHeight + 1));
    }
}
