/*
 * Event carrying an action string; MyRadioView reloads its list for any instance, whatever the
 * action.
 */
package com.telmerex.iting.musiclib.radio;

/**
 * 我的电台(收藏/最近收听)有变化时发出的EventBus事件，如"updateMyFm"
 */
public class MyRadioEvent {
    public String action;

    public MyRadioEvent(String action) {
        this.action = action;
    }
}
