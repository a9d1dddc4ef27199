package com.telmerex.imusic.skinmanager.listener;

/**
 * Keeps the skin observers and tells them of a skin change.
 */
public interface ISkinLoader {
    void attach(ISkinUpdate observer);

    void detach(ISkinUpdate observer);

    void notifySkinUpdate();
}
