/*
 * Handles responses for a hot-ring request by writing into the fields of a RingHotFragment, in the
 * same way as the fragment's own inline handler. A response drops the old footer, appends the
 * songs, updates pageIndex, loading and the fragment's parentPath, then rebinds the adapter. A
 * cached first page is shown in a separate list until the real response arrives.
 */
package com.telmerex.imusic.cr;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetMyRing;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RingHotResponseHandler extends QuietHandler {
	public static ChangeQuickRedirect changeQuickRedirect;
	RingHotFragment fragment;

	protected RingHotResponseHandler() {
		super(null);
	}

	@Override
	public void networkEnd(Object o) {
		if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 8124, new Class[]{Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 8124, new Class[]{Object.class}, Void.TYPE);
			return;
		}
		try {
			fragment.closePregress();
			// Removes the footer placeholder left by the previous page before appending.
			if (fragment.dataList.size() > 0) {
				fragment.dataList.remove(fragment.dataList.size() - 1);
			}
			CmdGetMyRing cmd = (CmdGetMyRing) o;
			// Later requests that read fragment.parentPath use the path from this response.
			fragment.parentPath = cmd.response.parentPath;
			if (cmd.response.songs == null || cmd.response.songs.size() <= 0) {
				if (fragment.pageIndex == 1) {
					fragment.showPregress("未获取到数据", false);
				}
			} else {

				fragment.dataList.addAll(cmd.response.songs);
				// A footer is added only after a page of at least 20 songs, so a shorter page ends
				// scroll paging without an extra empty request.
				if (cmd.response.songs.size() >= 20) {
					fragment.dataList.add(new String());
				}

				// The page number grows even for a short page, though that page adds no footer to
				// trigger another load.
				fragment.pageIndex++;
			}
			fragment.adapter.setData(fragment.dataList);
			fragment.loading = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void networkError(Object o, String resultCode, String msg) {
		if (PatchProxy.isSupport(new Object[]{o, resultCode, msg}, this, changeQuickRedirect, false, 8125, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{o, resultCode, msg}, this, changeQuickRedirect, false, 8125, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
			return;
		}
		try {
			// Only the first page switches to the "no data" tip, and only when the adapter has no
			// rows.
			if (fragment.pageIndex == 1) {
				fragment.closePregress();
				if (fragment.adapter.getCount() <= 0) {
					fragment.showPregress("未获取到数据", false);
				}
			}
			AppUtils.showToast(context, msg);
			fragment.loading = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void networkCache(Object o) {
		if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 8126, new Class[]{Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 8126, new Class[]{Object.class}, Void.TYPE);
			return;
		}
		try {
			if (o != null) {
				if (o instanceof CmdGetMyRing) {
					CmdGetMyRing cmd = (CmdGetMyRing) o;
					if (cmd.response.songs != null && cmd.response.songs.size() > 0) {
						// As in the fragment, cached data replaces the adapter's list only for the
						// first page, leaving fragment.dataList unchanged.
						if (fragment.pageIndex == 1) {
							fragment.closePregress();
							List<Object> tempArray = new ArrayList<Object>();
							tempArray.addAll(cmd.response.songs);
							fragment.adapter.setData(tempArray);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
