package com.telmerex.imusic.controller.base;

/**
 * Implemented by the screen that owns the side drawer, so a page can stop the drawer opening
 * while it handles horizontal gestures itself.
 */
public interface IDrawerLockListener {
	void lockDrawer();

	void unlockDrawer();
}
