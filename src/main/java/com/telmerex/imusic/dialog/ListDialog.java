/*
 * Builds a dialog whose content is a vertical column: a title bar with a cancel button, then one
 * row per ListItem, with 1-pixel dividers between rows. The constructor calls initDialog, which
 * stores the activity and installs the view returned by getView. setTitle and hiddenTitle are
 * meant to be chained afterwards, because they use the title views that getView creates. The
 * cancel button and every clickable row share dismissTarget, so those listeners cancel the dialog
 * at most once, and a row then reports its index to OnItemClick. Colours and drawables come from
 * SkinManager, with a separate background for the night skin.
 */
package com.telmerex.imusic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.net.util.ScreenUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListDialog extends Dialog {

    /**
     * Each PatchProxy.isSupport check in this class reads this field; when no Robust patch is
     * installed for a method, that method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    protected View mView;
    private TextView titleText;
    private View titleView;
    /**
     * Points at this dialog until the first cancel from the cancel button or a row, then is
     * cleared so later taps skip the cancel.
     */
    private ListDialog dismissTarget;
    protected ImageView cancelBtn;
    /**
     * Set by getView to 80% of the screen width; the title, the holder and every row use it as
     * their width.
     */
    private int dialogWidth;
    private float density;

    public ListDialog(Activity activity, ListItem[] items, OnItemClick onItemClick) {
        super(activity, R.style.dialog);
        // The no-title feature has to be requested before initDialog calls setContentView,
        // otherwise Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDialog(activity, items, onItemClick);
        this.dismissTarget = this;
    }

    private void initDialog(Activity activity, ListItem[] items, OnItemClick onItemClick) {
        if (PatchProxy.isSupport(new Object[]{activity, items, onItemClick}, this, changeQuickRedirect, false, 8392, new Class[]{Activity.class, ListItem[].class, OnItemClick.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, items, onItemClick}, this, changeQuickRedirect, false, 8392, new Class[]{Activity.class, ListItem[].class, OnItemClick.class}, Void.TYPE);
            return;
        }
        this.activity = activity;
        // getView reads activity for sizes, inflation and resources, so activity has to be stored
        // first.
        mView = getView(items, onItemClick);
        setContentView(mView);
    }

    public ListDialog setTitle(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 8393, new Class[]{String.class}, ListDialog.class)) {
            return (ListDialog) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 8393, new Class[]{String.class}, ListDialog.class);
        }
        // titleText is assigned in getView during construction, so this call changes the title
        // that is already built.
        titleText.setText(s);
        return this;
    }

    public ListDialog hiddenTitle(boolean isHidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8394, new Class[]{Boolean.TYPE}, ListDialog.class)) {
            return (ListDialog) PatchProxy.accessDispatch(new Object[]{new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8394, new Class[]{Boolean.TYPE}, ListDialog.class);
        }
        // Only hides the title; passing false leaves it as it is rather than showing it again.
        if (isHidden && titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }

    public View getView(final ListItem[] items, final OnItemClick onItemClick) {
        if (PatchProxy.isSupport(new Object[]{items, onItemClick}, this, changeQuickRedirect, false, 8395, new Class[]{ListItem[].class, OnItemClick.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{items, onItemClick}, this, changeQuickRedirect, false, 8395, new Class[]{ListItem[].class, OnItemClick.class}, View.class);
        }
        // For a screen 1080 pixels wide this gives 864 pixels; the cast drops any fraction.
        dialogWidth = (int) (ScreenUtils.getScreenWidth(activity) * 0.8); //80%
        density = activity.getResources().getDisplayMetrics().density;
        LinearLayout outer = new LinearLayout(activity);
        outer.setOrientation(LinearLayout.VERTICAL);
        outer.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = LayoutInflater.from(activity).inflate(R.layout.dialog_list_title, null);
        cancelBtn = (ImageView) titleView.findViewById(R.id.btnCancel);
        // The touch listener only swaps the pressed image and returns false, so the click listener
        // set next still fires.
        cancelBtn.setOnTouchListener(closeTouchListener);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8389, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8389, new Class[]{View.class}, Void.TYPE);
                } else if (dismissTarget != null) {
                    // Clearing dismissTarget after the first cancel makes later taps on the button
                    // or a row skip the cancel.
                    dismissTarget.cancel();
                    dismissTarget = null;
                }
            }
        });
        titleText = (TextView) titleView.findViewById(R.id.dialogTitleText);
        titleText.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(dialogWidth, ViewUtil.dip2px(activity, 40));
        outer.addView(titleView, titleParams);
        // Rows and dividers are added to holder, which sits under the title inside outer.
        final LinearLayout holder = new LinearLayout(activity);
        holder.setOrientation(LinearLayout.VERTICAL);
        outer.addView(holder, new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The night skin uses the bs_dialogBackground colour for both layouts; any other skin uses
        // plain white.
        if(SkinManager.getInstance().isNightNodeSkin()) {
            outer.setBackgroundColor(activity.getResources().getColor(R.color.bs_dialogBackground));
            holder.setBackgroundColor(activity.getResources().getColor(R.color.bs_dialogBackground));
        }else {
            outer.setBackgroundColor(Color.WHITE);
            holder.setBackgroundColor(Color.WHITE);
        }
        // A null items array yields a dialog with only the title bar.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                View v = View.inflate(activity, com.fenberen.common.R.layout.dialog_list_item, null);
                ImageView itemIconBt = (ImageView) v.findViewById(R.id.list_item_icon);
                final TextView itemStrView = (TextView) v.findViewById(R.id.list_item_str);
                final TextView itemStrView2 = (TextView) v.findViewById(R.id.list_item_str2);

                // Clickable rows show their text in list_item_str, centred vertically;
                // non-clickable rows use list_item_str2 instead and hide the other text view.
                if (items[i].clickAble) {
                    itemStrView2.setVisibility(View.GONE);
                    itemStrView.setGravity(Gravity.CENTER_VERTICAL);
                    itemStrView.setText(items[i].itemStr);
                } else {
                    itemStrView.setVisibility(View.GONE);
                    itemStrView2.setText(items[i].itemStr);
                }

                // A non-zero resource id wins over the bitmap; with neither, the icon view is
                // removed from layout with GONE.
                if (items[i].itemIconId != 0) {
                    itemIconBt.setImageResource(items[i].itemIconId);
                } else if (items[i].itemIconImg != null) {
                    itemIconBt.setImageBitmap(items[i].itemIconImg);
                } else {
                    itemIconBt.setVisibility(View.GONE);
                }

                // showG decides whether the list_item_showgou view is shown for this row.
                if (items[i].showG) {
                    v.findViewById(R.id.list_item_showgou).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.list_item_showgou).setVisibility(View.GONE);
                }
                if (items[i].clickAble) {
                    // The loop index is copied to a final local so the listener reports this row's
                    // position, for example 2 for the third row.
                    final int x = i;
                    v.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8390, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8390, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // The dialog is cancelled before the callback runs; once dismissTarget
                            // is cleared, later taps skip the cancel but still call onItemClick.
                            if (dismissTarget != null) {
                                dismissTarget.cancel();
                                dismissTarget = null;
                            }
                            if (onItemClick != null) {
                                onItemClick.onItemClick(x);
                            }
                        }
                    });
                } else {
                    // Non-clickable rows get no click listener and are marked not clickable.
                    v.setClickable(false);
                }
                // Every row gets the dialog width and a fixed height from
                // ViewUtil.dip2px(activity, 50).
                LinearLayout.LayoutParams r = new LinearLayout.LayoutParams(dialogWidth, ViewUtil.dip2px(activity, 50));
                holder.addView(v, r);
                holder.requestLayout();
                // Dividers go only between rows: three items give two dividers, after rows 0 and
                // 1.
                if (i != items.length - 1) {
                    View dline = new View(activity);

                    dline.setBackgroundColor(SkinManager.getInstance().getColor(R.color.home_line_color));
                    // Each divider spans the holder width and is 1 pixel high.
                    LinearLayout.LayoutParams dlineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    holder.addView(dline, dlineParams);
                }
            }
        }

        return outer;
    }

    /**
     * Describes one row; clickAble defaults to true, so the four-argument constructor always makes
     * a clickable row.
     */
    public static class ListItem {
        public boolean clickAble = true;
        public int itemIconId;
        public Bitmap itemIconImg;
        public String itemStr;
        public boolean showG;

        public ListItem(int itemIconId, Bitmap itemIconImg, String itemStr, boolean showG) {
            this.itemIconId = itemIconId;
            this.itemIconImg = itemIconImg;
            this.itemStr = itemStr;
            this.showG = showG;
        }

        public ListItem(int itemIconId, Bitmap itemIconImg, String itemStr, boolean showG, boolean clickAble) {
            this.itemIconId = itemIconId;
            this.itemIconImg = itemIconImg;
            this.itemStr = itemStr;
            this.showG = showG;
            this.clickAble = clickAble;
        }

    }

    /**
     * Receives the zero-based index of the tapped clickable row in the items array passed to the
     * constructor.
     */
    public static interface OnItemClick {

        public void onItemClick(int index);
    }


    /**
     * As an instance field initialiser this runs before the constructor body, so it is already set
     * when getView attaches it to cancelBtn.
     */
    View.OnTouchListener closeTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 8388, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 8388, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            }
            // Always false, so the touch is never consumed and cancelBtn's click listener still
            // gets the tap.
            boolean resetFlag = false;
            if (v instanceof ImageView) {
                ImageView view = (ImageView) v;
                int action = event.getAction();
                // Down shows the pressed close image on a tinted background; up restores the
                // normal image on a transparent background; any other action, including cancel,
                // changes nothing.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        view.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.btn_dlg_close_bg_pressed));
                        view.setBackgroundColor(Color.parseColor("#ffe4e4e4"));
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.btn_dlg_close_bg_normal));
                        view.setBackgroundColor(Color.parseColor("#00000000"));
                        break;
                }
            }
            return resetFlag;
        }
    };
}
