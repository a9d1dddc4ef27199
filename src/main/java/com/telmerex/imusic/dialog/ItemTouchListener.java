/*
 * Shows a check-mark view inside an item while the item is pressed, and hides it again when the
 * touch ends or is cancelled.
 */
package com.telmerex.imusic.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ItemTouchListener implements View.OnTouchListener{

    public static ChangeQuickRedirect changeQuickRedirect;
    
	View itemView;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A Robust patch registered in changeQuickRedirect, if it supports this method, handles
		// the event instead of the code below.
		if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 8391, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 8391, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			itemView.findViewById(R.id.list_item_showgou).setVisibility(View.VISIBLE);
		}else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			itemView.findViewById(R.id.list_item_showgou).setVisibility(View.INVISIBLE);
		}
		
		// Returning false leaves the event unconsumed, so the view's own press and click handling
		// still run.
		return false;
	}

}
