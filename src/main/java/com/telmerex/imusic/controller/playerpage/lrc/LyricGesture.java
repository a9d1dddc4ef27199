/*
 * A touch listener that tells the hosting PlayerActivity when the user is dragging the lyrics, and
 * passes every event on to a GestureDetector built around itself. onTouch sets the moving flag
 * from the raw action. onDown returns true so the detector claims the gesture from its start,
 * while the other callbacks decline it.
 */
package com.telmerex.imusic.controller.playerpage.lrc;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.telmerex.imusic.controller.PlayerActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LyricGesture implements GestureDetector.OnGestureListener, View.OnTouchListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private GestureDetector gestureDetector;
	private Context context;
	
	public LyricGesture(Context context) {
		// The context is cast to PlayerActivity on every touch, so it must be that activity.
		this.context = context;
		gestureDetector = new GestureDetector(context, this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 6034, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 6034, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
		}

		// Down and move mark the lyrics as moving, and up or cancel ends that state. Other actions leave the
		// flag unchanged.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			((PlayerActivity) context).setLrcMoving(true);
			break;
		case MotionEvent.ACTION_MOVE:
			((PlayerActivity) context).setLrcMoving(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			((PlayerActivity) context).setLrcMoving(false);
			break;
		default:
			break;
		}
		// onTouch returns what the detector returns. Because onDown returns true, a press is
		// consumed, and the rest of the gesture keeps arriving here.
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
