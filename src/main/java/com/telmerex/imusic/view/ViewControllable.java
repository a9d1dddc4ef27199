package com.telmerex.imusic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view drawn by a DrawController: the controller paints into cacheBitmap on its own thread and
 * this view copies the bitmap onto the screen.
 */
public class ViewControllable extends View {
	public Bitmap cacheBitmap;

	public ViewControllable(Context context) {
		super(context);
	}

	public ViewControllable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewControllable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bitmap = cacheBitmap;
		if (bitmap != null) {
			synchronized (bitmap) {
				canvas.drawBitmap(bitmap, 0, 0, null);
			}
		}
	}
}
