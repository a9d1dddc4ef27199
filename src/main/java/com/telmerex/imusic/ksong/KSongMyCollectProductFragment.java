package com.telmerex.imusic.ksong;

/**
 * The karaoke works a member has collected (the "collection" tab, get_member_ksongs type 2). A tap
 * opens the work.
 */
public class KSongMyCollectProductFragment extends KSongMyProductFragment {

	@Override
	protected String getTitle() {
		return "收藏";
	}

	@Override
	protected int listType() {
		return 2;
	}

	@Override
	protected String emptyMessage() {
		return "还没有收藏作品";
	}
}
