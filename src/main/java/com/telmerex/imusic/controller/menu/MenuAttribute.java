/*
 * Plain holder of public fields describing one resource for a menu: ids, song text, Flag and
 * ColorRing data, share settings and a Handler. It has no logic and no defaults beyond Java's, so
 * every field a menu reads must be filled in by the caller.
 */
package com.telmerex.imusic.controller.menu;

import android.os.Handler;

import com.telmerex.imusic.view.LyricView;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.Flag;

/**
 * 菜单所需的资源属性，由MenuConverter从各种资源对象转换而来
 */
public class MenuAttribute {
	/**
	 * 菜单类型，决定MenuItemView/MenuShareItemView显示哪些菜单项
	 */
	public int type;
	public long resId;
	public long parentId;
	public String parentPath;
	public int resType;
	/**
	 * 0 在线资源，1 本地文件
	 */
	public int musicType;
	public String musicName;
	public String songerName;
	public String musicUrl;
	public String desc;
	public Flag flag;
	/**
	 * 彩铃信息（设为默认、赠送、分享是否可用）
	 */
	public ColorRing cr;
	/**
	 * 是否显示删除项
	 */
	public boolean isShowDel;
	/**
	 * 是否已下载
	 */
	public boolean isDownload;
	/**
	 * 附加标识：[0]交给onOtherItem，[1]为1时表示已置顶
	 */
	public int[] otherTag;
	public long playlistId;
	/**
	 * Boxed, so unlike the other numeric fields it may be null; unboxing it without a check would
	 * throw.
	 */
	public Integer commentCount;
	/**
	 * 歌词分享所用的歌词视图
	 */
	public LyricView lyricParser;

	/**
	 * 分享类型：1 歌曲，2/6 专辑，5 专辑直接分享
	 */
	public int shareType;
	public String shareUrl;
	public String sharePic;
	public String shareContent;
	public String memberId;

	/**
	 * 设为默认彩铃时传给服务的类型
	 */
	public int playmode;
	/**
	 * 接收设为默认彩铃的结果
	 */
	public Handler handler;
}
