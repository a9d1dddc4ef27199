/*
 * Mutable data holder with a single public flag, isViperOpen, set directly by callers.
 */
package com.telmerex.imusic.controller.viper;

public class ViperStateEvent {

    public boolean isViperOpen;
}
