package com.telmerex.imusic.controller.zeroflowpackage;

/**
 * 鉴权完成后通知各页面重新获取免流信息
 */
public class UpdataFreeDateTagEvent {
}
