package com.telmerex.imusic.skinmanager.listener;

/**
 * Told by SkinManager when the skin changes, so the views can redraw with it.
 */
public interface ISkinUpdate {
    void onThemeUpdate();
}
