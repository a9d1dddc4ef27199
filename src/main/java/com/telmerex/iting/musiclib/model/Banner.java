package com.telmerex.iting.musiclib.model;

/**
 * 模块中的轮播图，字段同启动页/广告图
 */
public class Banner extends com.telmerex.net.imusic.element.Banner {
}
