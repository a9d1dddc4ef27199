package com.telmerex.imusic.view.observable;

/**
 * Which way the user last scrolled.
 */
public enum ScrollState {
	STOP,
	UP,
	DOWN
}
