/*
 * Draws a line of text with optional vector icons on its left, top, right and bottom, laid out as
 * a cross around a central cell. Icon path strings come from XML attributes or the setters,
 * buildIcons turns each into a PathDataSet, and getTextBounds measures the text. layoutContent
 * then combines those sizes with view padding and iconPadding into a cached content size, which
 * onMeasure reports or centers inside an exact size. onDraw reuses the same fields to place each
 * icon and the text baseline, and drawableStateChanged re-resolves stateful text and icon colors.
 * Every setter reruns the measuring steps in that order, then invalidates and requests layout.
 */
package com.telmerex.globalLibrary.gwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.telmerex.imusic.utils.ViewUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A view that draws text with optional SVG path icons on its left, top, right and bottom.
 */
public class IconTextView extends SvgPathView {
    /**
     * Each method first asks PatchProxy.isSupport with this field and its own id; when that is
     * true the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Raw path strings; null means that side has no icon, and onDraw and layoutContent test these
     * strings rather than the PathDataSet fields.
     */
    private String iconLeft;
    private String iconRight;
    private String iconTop;
    private String iconBottom;
    /**
     * Never null after initAttributes, which turns a missing attribute into an empty string.
     */
    private String text;

    private Paint textPaint;
    private Rect textBounds;
    private ColorStateList textColor;

    /**
     * Rebuilt by buildIcons, one new set for each side whose path string is non-null.
     */
    private PathDataSet leftIcon;
    private PathDataSet rightIcon;
    private PathDataSet topIcon;
    private PathDataSet bottomIcon;

    private float textSize;
    /**
     * Filled by getTextBounds: width is the advance from measureText, height the tight ink bounds.
     */
    private float textWidth;
    private float textHeight;

    /**
     * Gap between an icon and the central cell, equal to iconPadding when that side has an icon
     * and zero otherwise.
     */
    private float leftPadding;
    private float rightPadding;
    private float topPadding;
    private float bottomPadding;

    /**
     * iconWidth is the wider of the top and bottom icons, iconHeight the taller of the left and
     * right icons; both are zero without such icons.
     */
    private float iconWidth;
    private float iconHeight;
    private float iconPadding;

    /**
     * Copied from the left and top icons in layoutContent so onDraw can offset the center without
     * a null check.
     */
    private float leftIconWidth;
    private float topIconHeight;

    /**
     * Half the size difference between text and icons; a positive value shifts the icons, a
     * negative value shifts the text, so the smaller item is centered on the larger.
     */
    private float leftIconOffsetY;
    private float topIconOffsetX;

    /**
     * Content size from layoutContent. Under an EXACTLY spec, onMeasure reports the spec size
     * instead and keeps this one.
     */
    private float measuredWidth;
    private float measuredHeight;
    /**
     * Shift that centers the content inside an EXACTLY measured size. It is zero when the content
     * does not fit or the size is not EXACTLY.
     */
    private float offsetX;
    private float offsetY;

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Replaces any stateful list with a single color, so later state changes no longer alter the
     * text color; only the paint changes, so no relayout is requested.
     */
    public void setIconTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2564, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 2564, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        textColor = ColorStateList.valueOf(color);
        textPaint.setColor(textColor.getColorForState(getDrawableState(), color));
    }

    public void setText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 2565, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 2565, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        setText(String.valueOf(text));
    }

    /**
     * Bounds must be measured before layoutContent, which reads textWidth and textHeight;
     * requestLayout is needed because the content size can change.
     */
    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 2566, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 2566, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.text = text;
        getTextBounds();
        layoutContent();
        invalidate();
        requestLayout();
    }

    /**
     * A null argument removes that side's icon, since buildIcons and onDraw skip null paths.
     */
    public void setIcon(String left, String top, String right, String bottom) {
        if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, 2567, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, 2567, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        iconLeft = left;
        iconRight = right;
        iconTop = top;
        iconBottom = bottom;
        buildIcons();
        layoutContent();
        invalidate();
        requestLayout();
    }

    /**
     * A zero id leaves that side's current path unchanged, so this overload cannot remove an icon.
     */
    public void setIcon(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 2568, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 2568, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (left != 0) {
            iconLeft = getResources().getString(left);
        }
        if (top != 0) {
            iconTop = getResources().getString(top);
        }
        if (right != 0) {
            iconRight = getResources().getString(right);
        }
        if (bottom != 0) {
            iconBottom = getResources().getString(bottom);
        }
        buildIcons();
        layoutContent();
        invalidate();
        requestLayout();
    }

    /**
     * Icons must be rebuilt because prepareIcon resolves the paint color only when a PathDataSet
     * is created.
     */
    public void setIconColor(int iconColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconColor)}, this, changeQuickRedirect, false, 2569, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconColor)}, this, changeQuickRedirect, false, 2569, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.iconColor = ColorStateList.valueOf(iconColor);
        buildIcons();
        layoutContent();
        invalidate();
        requestLayout();
    }

    public String getText() {
        return text;
    }

    public void setText(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2570, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 2570, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            setText(getResources().getString(resId));
        }
    }

    /**
     * Order matters: textPaint must exist before getTextBounds, and buildIcons must run before
     * layoutContent, which reads the icon sizes it sets.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, 2571, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, 2571, new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.iconTextView);
        iconLeft = array.getString(R.styleable.iconTextView_iconLeft);
        iconRight = array.getString(R.styleable.iconTextView_iconRight);
        iconTop = array.getString(R.styleable.iconTextView_iconTop);
        iconBottom = array.getString(R.styleable.iconTextView_iconBottom);
        text = array.getString(R.styleable.iconTextView_text);
        if (text == null) {
            text = "";
        }
        // Defaults: empty text, 5dp icon padding, 14sp text size, and black text when no textColor
        // is given.
        iconPadding = array.getDimension(R.styleable.iconTextView_iconPadding, ViewUtil.dip2px(context, 5));
        textColor = array.getColorStateList(R.styleable.iconTextView_textColor);
        if (textColor == null) {
            textColor = ColorStateList.valueOf(Color.BLACK);
        }
        textSize = array.getDimension(R.styleable.iconTextView_textSize, ViewUtil.sp2px(context, 14));
        array.recycle();
        textPaint = new Paint();
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor.getColorForState(getDrawableState(),Color.BLACK));
        textBounds = new Rect();
        getTextBounds();
        buildIcons();
        layoutContent();
    }

    /**
     * For empty text both sizes come out zero, so the central cell is sized by the icons alone.
     */
    private void getTextBounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2572, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2572, new Class[0], Void.TYPE);
            return;
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        textHeight = textBounds.height();
        textWidth = textPaint.measureText(text);
    }

    /**
     * The color is taken for the current drawable state, with black as the fallback; orientation 1
     * or 2 is passed through to computeDatas.
     */
    private void prepareIcon(PathDataSet pathSet, String path, int orientation) {
        if (PatchProxy.isSupport(new Object[]{pathSet, path, new Integer(orientation)}, this, changeQuickRedirect, false, 2573, new Class[]{PathDataSet.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pathSet, path, new Integer(orientation)}, this, changeQuickRedirect, false, 2573, new Class[]{PathDataSet.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        pathSet.mPaint.setColor(iconColor.getColorForState(getDrawableState(),Color.BLACK));
        pathSet.computeDatas(path, orientation);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 2574, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 2574, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The outer save and restore keep the centering shift of offsetX and offsetY from leaking
        // into later drawing on the canvas.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        if (iconLeft != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), topIconHeight + getPaddingTop() + topPadding + (leftIconOffsetY > 0 ? leftIconOffsetY : 0));
            canvas.drawPath(leftIcon.mPath, leftIcon.mPaint);
            canvas.restore();
        }
        if (iconRight != null) {
            canvas.save();
            // The right icon starts after the left icon, both gaps and the full central cell, at
            // the same vertical offset as the left icon.
            canvas.translate(getPaddingLeft() + getCenterWidth() + leftPadding + rightPadding + leftIconWidth, topIconHeight + getPaddingTop() + topPadding + (leftIconOffsetY > 0 ? leftIconOffsetY : 0));
            canvas.drawPath(rightIcon.mPath, rightIcon.mPaint);
            canvas.restore();
        }
        if (iconTop != null) {
            canvas.save();
            canvas.translate(getPaddingLeft() + leftIconWidth + leftPadding + (topIconOffsetX > 0 ? topIconOffsetX : 0), getPaddingTop());
            canvas.drawPath(topIcon.mPath, topIcon.mPaint);
            canvas.restore();
        }
        if (iconBottom != null) {
            canvas.save();
            // The bottom icon sits below the top icon, both vertical gaps and the central cell.
            canvas.translate(getPaddingLeft() + leftIconWidth + leftPadding + (topIconOffsetX > 0 ? topIconOffsetX : 0), getPaddingTop() + topPadding + bottomPadding + topIconHeight + getCenterHeight());
            canvas.drawPath(bottomIcon.mPath, bottomIcon.mPaint);
            canvas.restore();
        }
        float textLeft = getPaddingLeft() + leftIconWidth + leftPadding + (topIconOffsetX < 0 ? -topIconOffsetX : 0);
        // Converts the text's top into a baseline: with textHeight 20, ascent -22 and descent 6
        // the baseline is (20 - 6 + 22) / 2 = 18 below the cell top.
        float textTop = getPaddingTop() + topIconHeight + (leftIconOffsetY < 0 ? -leftIconOffsetY : 0) + topPadding + (textHeight - textPaint.descent() - textPaint.ascent()) / 2;
        canvas.drawText(text, textLeft, textTop, textPaint);
        canvas.restore();
    }

    /**
     * A side whose path is null keeps its previous PathDataSet object, but nothing reads it
     * because every use checks the path string.
     */
    private void buildIcons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2575, new Class[0], Void.TYPE);
            return;
        }
        // A side without an icon takes no room, so sizes left by earlier icons start from zero.
        leftPadding = rightPadding = topPadding = bottomPadding = 0;
        iconWidth = iconHeight = 0;
        // left/right icons use orientation 1, top/bottom icons use orientation 2
        if (iconLeft != null) {
            leftIcon = new PathDataSet();
            prepareIcon(leftIcon, iconLeft, 1);
            leftPadding = iconPadding;
            iconHeight = leftIcon.mHeight;
        }
        if (iconRight != null) {
            rightIcon = new PathDataSet();
            prepareIcon(rightIcon, iconRight, 1);
            rightPadding = iconPadding;
            float rightHeight = rightIcon.mHeight;
            iconHeight = (rightHeight > iconHeight) ? rightHeight : iconHeight;
        }
        if (iconTop != null) {
            topIcon = new PathDataSet();
            prepareIcon(topIcon, iconTop, 2);
            topPadding = iconPadding;
            iconWidth = topIcon.mWidth;
        }
        if (iconBottom != null) {
            bottomIcon = new PathDataSet();
            prepareIcon(bottomIcon, iconBottom, 2);
            bottomPadding = iconPadding;
            float bottomWidth = bottomIcon.mWidth;
            iconWidth = (bottomWidth > iconWidth) ? bottomWidth : iconWidth;
        }
    }

    /**
     * Compares the text only with the left and right icons, which share its row; top and bottom
     * icons add to the height separately.
     */
    private float getCenterHeight() {
        return textHeight < iconHeight ? iconHeight : textHeight;
    }

    /**
     * Compares the text only with the top and bottom icons, which share its column.
     */
    private float getCenterWidth() {
        return textWidth < iconWidth ? iconWidth : textWidth;
    }

    /**
     * Example: text 60x20, a 24x24 left icon, iconPadding 10, no view padding gives height max(20,
     * 24) = 24, width 60 + 10 + 24 = 94, and leftIconOffsetY (20 - 24) / 2 = -2, so the text is
     * drawn 2 lower. View padding is read here and cached, not reread in onMeasure.
     */
    private void layoutContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2576, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2576, new Class[0], Void.TYPE);
            return;
        }
        measuredHeight = getCenterHeight() + getPaddingTop() + getPaddingBottom() + topPadding + bottomPadding;
        measuredWidth = getCenterWidth() + getPaddingLeft() + getPaddingRight() + leftPadding + rightPadding;
        // Offsets and icon sizes stay zero unless a side icon or a top/bottom icon exists.
        leftIconOffsetY = topIconOffsetX = 0;
        leftIconWidth = topIconHeight = 0;
        if (iconHeight > 0) {
            leftIconOffsetY = (textHeight - iconHeight) / 2;
        }
        if (iconWidth > 0) {
            topIconOffsetX = (textWidth - iconWidth) / 2;
        }
        if (iconLeft != null) {
            leftIconWidth = leftIcon.mWidth;
            measuredWidth += leftIconWidth;
        }
        if (iconRight != null) {
            measuredWidth += rightIcon.mWidth;
        }
        if (iconTop != null) {
            topIconHeight = topIcon.mHeight;
            measuredHeight += topIconHeight;
        }
        if (iconBottom != null) {
            measuredHeight += bottomIcon.mHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2577, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2577, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only EXACTLY is handled specially; AT_MOST and UNSPECIFIED both report the content size,
        // even if it exceeds an AT_MOST limit.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        float width = measuredWidth;
        float height = measuredHeight;
        offsetX = 0;
        offsetY = 0;
        if (widthMode == MeasureSpec.EXACTLY) {
            if (measuredWidth < widthSize) {
                offsetX = (widthSize - measuredWidth) / 2;
            }
            width = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            if (measuredHeight < heightSize) {
                offsetY = (heightSize - measuredHeight) / 2;
            }
            height = heightSize;
        }
        // Adding 0.5 before the cast rounds to nearest: 80.4 becomes 80 and 80.6 becomes 81.
        setMeasuredDimension((int) (width + 0.5f), (int) (height + 0.5f));
    }

    @Override
    public void drawableStateChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2578, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2578, new Class[0], Void.TYPE);
            return;
        }
        super.drawableStateChanged();
        // Nothing is updated or redrawn when neither color list is stateful, because fixed colors
        // were already applied.
        if ((iconColor != null && iconColor.isStateful())
                || (textColor != null && textColor.isStateful())) {
            if(iconColor != null && iconColor.isStateful()){
                if(leftIcon != null){
                    leftIcon.mPaint.setColor(iconColor.getColorForState(getDrawableState(), Color.BLACK));
                }
                if(rightIcon != null){
                    rightIcon.mPaint.setColor(iconColor.getColorForState(getDrawableState(), Color.BLACK));
                }
                if(topIcon != null){
                    topIcon.mPaint.setColor(iconColor.getColorForState(getDrawableState(), Color.BLACK));
                }
                if(bottomIcon != null){
                    bottomIcon.mPaint.setColor(iconColor.getColorForState(getDrawableState(), Color.BLACK));
                }
            }
            if(textColor != null && textColor.isStateful()){
                textPaint.setColor(textColor.getColorForState(getDrawableState(),Color.BLACK));
            }
            invalidate();
        }
    }
}
