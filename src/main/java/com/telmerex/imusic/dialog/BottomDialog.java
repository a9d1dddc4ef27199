/*
 * Shows a dialog docked at the screen bottom whose content follows a downward finger drag and
 * closes when pulled far enough. Setting the content view stores it and sets the window to bottom
 * gravity, full width and the bottom animation. dispatchTouchEvent moves the content by scrolling
 * it, carrying lastTouchY and dragDeltaY between events, then hands each event to the normal
 * dialog dispatch. Every method except the constructor first offers the call to PatchProxy and
 * returns early if it is taken.
 */
package com.telmerex.imusic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 从底部弹出的Dialog，向下拖动可关闭
 */
public class BottomDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    float lastTouchY;
    private View contentView;
    /**
     * Signed distance of the latest move; positive means the finger went down, which dismissal on
     * release requires.
     */
    float dragDeltaY = 0f;

    public BottomDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void setContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8188, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8188, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.setContentView(view);
        this.contentView = view;
        setupWindowLayout();
    }

    private void setupWindowLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8189, new Class[0], Void.TYPE);
            return;
        }
        try {
            Window window = getWindow();
            if (window != null) {
                // A full-width sheet at the bottom.
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                }
                window.setWindowAnimations(R.style.AnimBottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 8190, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 8190, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        boolean dispatchTouchEvent;
        switch (motionEvent.getAction()) {
            case 0:
                this.lastTouchY = motionEvent.getY();
                break;
            case 1:
                // Release dismisses only if the content sits lower than a quarter of the decor
                // height and the last move was downward; e.g. height 800 gives -200, so scrollY
                // -250 closes it.
                if (this.contentView.getScrollY() < (-getWindow().getDecorView().getHeight()) / 4 && this.dragDeltaY > 0.0f) {
                    dismiss();
                }
                // Snap back to rest whether or not the dialog closes.
                this.contentView.scrollTo(0, 0);
                break;
            case 2:
                this.dragDeltaY = motionEvent.getY() - this.lastTouchY;
                // A negative scroll shifts content down, so a 30 px downward move scrolls by -30.
                this.contentView.scrollBy(0, -((int) this.dragDeltaY));
                this.lastTouchY = motionEvent.getY();
                // Clamp so the sheet can be dragged down but never above its rest position.
                if (this.contentView.getScrollY() > 0) {
                    this.contentView.scrollTo(0, 0);
                    break;
                }
                break;
        }
        // Every event still reaches the normal dispatch, so child views keep receiving touches.
        dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        return dispatchTouchEvent;
    }
}
