package com.telmerex.imusic.view;

import android.graphics.Canvas;

/**
 * Content drawn by a DrawController: each frame it is ticked with the milliseconds since the last
 * frame, then drawn onto the controller's cache canvas.
 */
public abstract class DrawableView {
	protected DrawController drawController;

	public void setDrawController(DrawController drawController) {
		this.drawController = drawController;
	}

	public abstract void enterTick(int delay);

	public abstract void enterDraw(Canvas canvas);
}
