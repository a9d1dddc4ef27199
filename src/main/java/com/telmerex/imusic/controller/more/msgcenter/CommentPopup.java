/*
 * A dialog offering reply, report and check actions on a comment. onCreate inflates the layout and
 * gives one caller-supplied listener to all three text views, so that listener must tell them
 * apart by view; onTouchEvent dismisses the dialog when a touch ends outside the pop_layout
 * bounds. Both methods defer to PatchProxy when changeQuickRedirect redirects them.
 */
package com.telmerex.imusic.controller.more.msgcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressLint({"ResourceAsColor"})
public class CommentPopup extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout cancelBottomLayout;
    private RelativeLayout cancelLayout;
    // Shared by the reply, report and check views; it is only attached in onCreate, so it must be
    // set through the constructor.
    View.OnClickListener clickListener;
    private Activity activity;
    private TextView replyText;
    private TextView reportText;
    private TextView checkText;

    public CommentPopup(Activity activity, View.OnClickListener clickListener) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.clickListener = clickListener;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5247, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5247, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.setContentView(R.layout.msg_comment_dialog);
        cancelLayout = ((RelativeLayout) findViewById(R.id.layout_cancel));
        cancelBottomLayout = ((LinearLayout) findViewById(R.id.layout_cancel_bottom));
        replyText = (TextView) findViewById(R.id.textview_reply);
        reportText = (TextView) findViewById(R.id.textview_report);
        checkText = (TextView) findViewById(R.id.textview_check);
        replyText.setOnClickListener(clickListener);
        reportText.setOnClickListener(clickListener);
        checkText.setOnClickListener(clickListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5248, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5248, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

        // All four bounds come from the same pop_layout view and are compared directly with the
        // event's x and y.
        int left = this.findViewById(R.id.pop_layout).getLeft();
        int top = this.findViewById(R.id.pop_layout).getTop();
        int right = this.findViewById(R.id.pop_layout).getRight();
        int bottom = this.findViewById(R.id.pop_layout).getBottom();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // dismiss when the touch is released outside the popup content
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Boundary rows count as inside: with top 200 and bottom 600, y = 200 fails both tests
            // and the dialog stays open whatever x is.
            if (y < top || y > bottom) {
                this.dismiss();
            } else if (y > top && y < bottom) {
                // Within the rows, x beyond left or right dismisses, e.g. x = 10 with left at 40.
                if (x < left || x > right) {
                    this.dismiss();
                }
            }
        }
        // Returning true marks every touch as handled, including those that do not dismiss.
        return true;
    }
}
