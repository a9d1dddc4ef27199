package com.telmerex.globalLibrary.gwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.fenberen.common.R;

/**
 * An icon that is checked or not: it shows iconChecked or iconUnchecked, and adds the
 * state_checked drawable state so a stateful iconColor follows it. A tap toggles it.
 */
public class IconCheckBox extends IconView {

    /**
     * Told when the state changes by a tap or setChecked.
     */
    public interface CheckedChangedListener {
        void checkedChanged(IconCheckBox checkBox, boolean isChecked);
    }

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private String iconChecked;
    private String iconUnchecked;
    private boolean checked;
    private CheckedChangedListener listener;

    public IconCheckBox(Context context) {
        super(context);
        init();
    }

    public IconCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init();
    }

    public IconCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.iconCheckBox);
        iconChecked = array.getString(R.styleable.iconCheckBox_iconChecked);
        iconUnchecked = array.getString(R.styleable.iconCheckBox_iconUnchecked);
        checked = array.getBoolean(R.styleable.iconCheckBox_checked, false);
        array.recycle();
        TypedArray base = context.obtainStyledAttributes(attrs, R.styleable.svgPathView);
        hasIconColor = base.hasValue(R.styleable.svgPathView_iconColor);
        base.recycle();
    }

    private boolean hasIconColor;

    /**
     * Without icons or colour in the layout, a box (ticked when checked) in the default colours.
     */
    private void applyDefaults() {
        if (iconChecked == null) {
            iconChecked = getResources().getString(R.string.iconcheckbox_checked);
        }
        if (iconUnchecked == null) {
            iconUnchecked = getResources().getString(R.string.iconcheckbox_unchecked);
        }
        if (!hasIconColor) {
            iconColor = new ColorStateList(new int[][]{CHECKED_STATE_SET, new int[0]},
                    new int[]{getResources().getColor(R.color.iconcheckbox_checked_color),
                            getResources().getColor(R.color.iconcheckbox_unchecked_color)});
        }
    }

    private void init() {
        applyDefaults();
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        updateState();
    }

    private OnClickListener clickListener;

    /**
     * The click listener runs after the state has been toggled.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state and tells the listener when it changed.
     */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        setChecking(checked);
        if (listener != null) {
            listener.checkedChanged(this, checked);
        }
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setChecking(boolean checked) {
        this.checked = checked;
        updateState();
    }

    /**
     * Sets the state; the listener is told (when the state changed) only if notify is true.
     */
    public void setChecking(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
        } else {
            setChecking(checked);
        }
    }

    public void setOnCheckedChangedListener(CheckedChangedListener listener) {
        this.listener = listener;
    }

    private void updateState() {
        String path = checked ? iconChecked : iconUnchecked;
        if (path != null) {
            setIconPath(path);
        }
        refreshDrawableState();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
