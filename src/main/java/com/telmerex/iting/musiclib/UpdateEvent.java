/*
 * Plain event object: the constructor stores one int type that subscribers read directly.
 */
package com.telmerex.iting.musiclib;

/**
 * 用户信息(登录、注册)有更新时发出的EventBus事件
 */
public class UpdateEvent {
    public int type;

    public UpdateEvent(int type) {
        this.type = type;
    }
}
