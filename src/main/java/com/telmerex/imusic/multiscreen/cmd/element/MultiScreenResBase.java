/*
 * Holds one castable song or MV. Its identity is the resource type plus the projection ID. The
 * name, singer, cover and playback IDs are ignored by equals and hashCode, so lists and sets treat
 * two copies that differ only in those fields as one item.
 */
package com.telmerex.imusic.multiscreen.cmd.element;

import android.text.TextUtils;

/**
 * 可投屏的一个资源(歌曲或MV)。resType 5为音乐，6为MV。
 * 两个资源的类型和screenProjectionId相同时视为同一资源
 */
public class MultiScreenResBase {
	/** 投屏资源ID */
	public String screenProjectionId;
	public int resType;
	public String resName;
	public String singer;
	/** 封面图 */
	public String pic_url;
	/** MV的内容ID */
	public String mvContentId;
	/** 资源所属省份 */
	public String province;
	/** 歌曲的新歌ID和资源ID */
	public String newSongId;
	public String resourceId;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MultiScreenResBase)) {
			return false;
		}
		MultiScreenResBase other = (MultiScreenResBase) o;
		// TextUtils.equals treats two null IDs as equal, so two items of the same type that both
		// lack an ID match.
		return resType == other.resType && TextUtils.equals(screenProjectionId, other.screenProjectionId);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal items always hash alike; a null ID adds 0,
		// so type 6 with a null ID hashes to 186.
		return 31 * resType + (screenProjectionId == null ? 0 : screenProjectionId.hashCode());
	}
}
