/*
 * Requests the first page, up to 100 works, of memberId with the type that listType returns, and
 * shows the returned list or the server's error message. Subclasses change only listType and
 * emptyMessage, as KSongMyCollectProductFragment does with type 2.
 */
package com.telmerex.imusic.ksong;

import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetMemberKsongs;
import com.telmerex.net.imusic.element.KSong;

/**
 * A member's published karaoke works (the "works" tab of the karaoke page, get_member_ksongs
 * type 1). A tap opens the work.
 */
public class KSongMyProductFragment extends KSongListFragment {
	/**
	 * Null until setMemberID is called; loadData sends it as it is, so it should be set before the
	 * view is created.
	 */
	protected String memberId;

	public void setMemberID(String memberId) {
		this.memberId = memberId;
	}

	@Override
	protected String getTitle() {
		return "作品";
	}

	@Override
	public boolean isShowTitleBar() {
		return false;
	}

	@Override
	protected void loadData() {
		CmdGetMemberKsongs cmd = new CmdGetMemberKsongs();
		cmd.request.memberId = memberId;
		cmd.request.type = listType();
		// Only this one page is fetched, so works past the hundredth are not shown.
		cmd.request.pageNum = 1;
		cmd.request.maxRows = 100;
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object result) {
				// The response may arrive after the fragment has left its activity, when its views
				// can no longer be updated.
				if (isAdded()) {
					showItems(((CmdGetMemberKsongs) result).response.list, emptyMessage());
				}
			}

			@Override
			public void networkError(Object request, String errorCode, String errorMessage) {
				if (isAdded()) {
					showItems(null, errorMessage == null ? "加载失败" : errorMessage);
				}
			}
		});
	}

	/** 1: the member's works; 2: the works the member collected. */
	protected int listType() {
		return 1;
	}

	protected String emptyMessage() {
		return "还没有发布作品";
	}

	@Override
	protected String[] describe(Object item) {
		KSong k = (KSong) item;
		return new String[]{k.kSongName, k.createdDate + "  收听 " + k.listenCount};
	}

	@Override
	protected void onItemClick(Object item) {
		ActivityFunctionManager.showKSongDetailsActivity(context, (KSong) item, false);
	}
}
