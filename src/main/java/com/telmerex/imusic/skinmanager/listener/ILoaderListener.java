package com.telmerex.imusic.skinmanager.listener;

/**
 * Follows one skin package load.
 */
public interface ILoaderListener {
    void onStart();

    void onSuccess();

    void onFailed();
}
