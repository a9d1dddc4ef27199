/*
 * Mutable data holder with a single public int, surroundLevel, with no range checks.
 */
package com.telmerex.imusic.controller.viper;

public class ViperSurroundLevelUpdateEvent {

    public int surroundLevel;
}
