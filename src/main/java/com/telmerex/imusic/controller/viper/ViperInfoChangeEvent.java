package com.telmerex.imusic.controller.viper;

/**
 * 默认的普通音效参数已改变（EventBus），音效页据此刷新选中项
 */
public class ViperInfoChangeEvent {
}
