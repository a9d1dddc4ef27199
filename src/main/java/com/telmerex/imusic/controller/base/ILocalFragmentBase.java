package com.telmerex.imusic.controller.base;

/**
 * A page of the local music screen; told when the local song library has changed.
 */
public interface ILocalFragmentBase {
	void musicDataChanged();
}
