package com.telmerex.imusic.controller.more.systemsettings;

/**
 * 一个可用的存储位置（歌曲保存目录的候选）
 */
public class StorageModel {
	/**
	 * 存储根路径
	 */
	public String storagePath;
	/**
	 * 是否为可移除的存储（外置SD卡）
	 */
	public boolean isRemovable;
}
