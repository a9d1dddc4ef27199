/*
 * Shows a two-column list of playlist catalogs fetched page by page, under a title that the
 * fragment arguments can set. The base list fragment calls onLoadNewPage with a page number. The
 * request's ids string carries that page and the page size, and the response's catalog list goes
 * back through onLoadNewPageSuccess with the same page number. The response's parentPath is kept
 * in a field that each tile's click handler reads when tapped. ITingPlusAdapter folds the flat
 * item list into rows of two, filling a Holder of views for the left (A) and right (B) halves.
 */
package com.telmerex.imusic.controller.songForm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdITingPlusCatalogResList;
import com.telmerex.net.imusic.element.PlayListCatalog;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 爱听+专辑
 */
public class ITingPlusAlbumsFragment extends QLXListViewFragment {

	/**
	 * Argument key whose string, when present, replaces the default title in initTitleBar.
	 */
	public static final String EXTRA_KEY_TITLE = "title";
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set from each successful response and read only when a tile is tapped, so a tile opens with
	 * the parentPath of the latest response rather than the one that produced it; it stays null
	 * until the first response arrives.
	 */
	private String parentPath = null;
	@Override
	public void onLoadNewPage(int pageIndex) {
		// When PatchProxy reports a redirect for this method, the call goes through accessDispatch
		// and the body below is skipped; the same guard opens most methods in this file.
		if(PatchProxy.isSupport(new Object[]{pageIndex}, this, changeQuickRedirect, false, 7156, new Class[]{int.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{pageIndex}, this, changeQuickRedirect, false, 7156, new Class[]{int.class}, Void.TYPE);
			return;
		}

		final CmdITingPlusCatalogResList cmdRanksAlbums = new CmdITingPlusCatalogResList();
		StringBuilder sb = new StringBuilder();
		// The id prefix depends on which app is running; the rest of the string is the same for
		// both.
		if(AppUtil.isITingApp(mContext)){
			sb.append("90037793");
		}else{
			sb.append("66728094");
		}
		// Appends _34_, the page and the page size: page 2 with the default size 10 gives a string
		// ending in _34_2_10.
		sb.append("_").append(34).append("_").append(pageIndex).append("_").append(getPageSize());
		cmdRanksAlbums.request.ids = sb.toString();

		// The request is asynchronous; this method returns at once and the handler below reports
		// the outcome.
		NetworkManager.getInstance().connector(mContext, cmdRanksAlbums, new QuietHandler(mContext){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void networkEnd(Object returnObj) {
				if(PatchProxy.isSupport(new Object[]{returnObj}, this, changeQuickRedirect, false, 7149, new Class[]{Object.class}, Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{returnObj}, this, changeQuickRedirect, false, 7149, new Class[]{Object.class}, Void.TYPE);
					return;
				}

				// A return object of any other type updates nothing, so the list and its
				// indicators stay as they are.
				if (returnObj instanceof CmdITingPlusCatalogResList) {
					CmdITingPlusCatalogResList cmdRanksAlbums = (CmdITingPlusCatalogResList) returnObj;
					ITingPlusAlbumsFragment.this.parentPath = cmdRanksAlbums.response.parentPath;
					// Passes the page that was requested, captured from the method parameter, so
					// the base class can tell a stale answer from a current one.
					ITingPlusAlbumsFragment.this.onLoadNewPageSuccess(pageIndex, cmdRanksAlbums.response.playListCatalogList);
				}
			}

			@Override
			public void networkError(Object sourceObj, String errorCode, String errorMsg) {
				if(PatchProxy.isSupport(new Object[]{sourceObj, errorCode, errorMsg}, this, changeQuickRedirect, false, 7150, new Class[]{Object.class, String.class, String.class}, Void.TYPE)){
					PatchProxy.accessDispatch(new Object[]{sourceObj, errorCode, errorMsg}, this, changeQuickRedirect, false, 7150, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
					return;
				}

				// Base handling runs first, then a toast shows the server's message, or a generic
				// failure text when that message is null.
				super.networkError(sourceObj, errorCode, errorMsg);
				AppUtils.showToast(ITingPlusAlbumsFragment.this.mContext, (errorMsg != null) ? errorMsg : "加载失败");
			}
		});
	}

	/**
	 * Left empty because initOnItemClickListener returns false, so the base class never routes row
	 * clicks here; taps are handled by the listeners set on each half in getView.
	 */
	@Override
	public void onQLXItemClick(Object obj) {
	}

	@Override
	public QLXListViewAdapter createQLXListViewAdapter() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7157, new Class[0], QLXListViewAdapter.class)){
			return (QLXListViewAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7157, new Class[0], QLXListViewAdapter.class);
		}

		// Returns a new adapter on each call; the base class keeps the one it receives and throws
		// if it is null.
		return new ITingPlusAdapter(mContext);
	}

	@Override
	public boolean initOnItemClickListener() {
		return false;
	}

	@Override
	public boolean isShowTitleBar() {
		return true;
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
		if(PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 7158, new Class[]{TitleBar.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 7158, new Class[]{TitleBar.class}, Void.TYPE);
			return;
		}

		// The default title depends on the app; in both cases a title argument overrides it, and a
		// missing Bundle or key keeps the default.
		String title = "爱听+";
		Bundle arg = getArguments();
		if(AppUtil.isITingApp(mContext)){
			if (arg != null) {
				title = arg.getString(EXTRA_KEY_TITLE, title);
			}
		}else{
			title = "本周精选集";
			if (arg != null) {
				title = arg.getString(EXTRA_KEY_TITLE, title);
			}
		}
		titleBar.setTitle(title);
	}

	/**
	 * Views of one row, looked up once per inflated row and kept in its tag; fields ending in A
	 * belong to the left tile and those ending in B to the right.
	 */
	class Holder {
		IMSimpleDraweeView userImageA;
		View songFormLayoutA;
		View userInfoLayoutA;
		IMSimpleDraweeView coverA;
		TextView userNameA;
		TextView listenCountA;
		TextView titleA;
		TextView tagA;

		IMSimpleDraweeView userImageB;
		View songFormLayoutB;
		View userInfoLayoutB;
		IMSimpleDraweeView coverB;
		TextView userNameB;
		TextView listenCountB;
		TextView titleB;
		TextView tagB;
	}

	/**
	 * Presents the flat item list held by the base adapter as rows of two: row p shows items 2p
	 * and 2p+1.
	 */
	class ITingPlusAdapter extends QLXListViewAdapter {
		public static ChangeQuickRedirect changeQuickRedirect;

		public ITingPlusAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7153, new Class[0], Integer.TYPE)){
				return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7153, new Class[0], Integer.TYPE);
			}

			// super.getCount() is the item count; the row count rounds up so an odd last item gets
			// its own row: 5 items give 3 rows, 4 give 2, and 0 give 0.
			int count = super.getCount();
			return count%2==0 ? (count/2) : (count/2+1);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 7154, new Class[]{int.class, View.class, ViewGroup.class}, View.class)){
				return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 7154, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
			}

			Holder holder = null;
			// Rows are recycled: a new view has its views bound once, and a reused one takes its
			// Holder from the tag, so every field set below has to be set again on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_song_form_list_item_new, null);
				holder = new Holder();
				bindViews(convertView, holder);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}

			// This list does not use the user info parts of the layout, and they are hidden on
			// every bind.
			holder.userInfoLayoutA.setVisibility(View.GONE);
			holder.userInfoLayoutB.setVisibility(View.GONE);

			// The row is filled only when the item at index position is a PlayListCatalog; for any
			// row index below getCount, that index lies within the item list.
			Object obj = getItem(position);
			if (obj instanceof PlayListCatalog && position >= 0) {

				// The left tile uses item 2p; with 5 items, row 2 shows item 4.
				if(position*2 < super.getCount()) {
					final PlayListCatalog catalogA = (PlayListCatalog) getItem(position * 2);
					holder.titleA.setText(catalogA.songlistname);
					long listenCount = catalogA.listen_count;
					// Counts over 10000 are shown in units of 万, rounded up: 15000 shows "2万" and
					// 20000 shows "2万". Exactly 10000 shows "10000".
					if (listenCount > 10000) {
						listenCount = (listenCount + 9999) / 10000;
						holder.listenCountA.setText(listenCount + "万");
					} else {
						holder.listenCountA.setText(listenCount + "");
					}
					ImageLoaderUtils.load(ITingPlusAlbumsFragment.this, holder.coverA, catalogA.pic_url);

					// The listener captures catalogA, so a recycled view gets a new listener on
					// each bind and opens the item it now shows.
					holder.songFormLayoutA.setOnClickListener(new View.OnClickListener() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onClick(View v) {
							if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7151, new Class[]{View.class}, Void.TYPE)){
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7151, new Class[]{View.class}, Void.TYPE);
								return;
							}

							// Opens the playlist only when the host is an IMusicMainActivity; any
							// other host gets a warning toast.
							if (mContext instanceof IMusicMainActivity) {
								CommonData.runToPlayList(mContext, catalogA.resid, catalogA.songlistname, catalogA.songlistdes, catalogA.pic_url, parentPath);
							} else {
								AppUtils.showToastWarn(mContext, "抱歉，无法跳转！");
							}
						}
					});
				}

				// The right tile is filled only when item 2p+1 exists: with 5 items, row 2 has no
				// item 5, so the right half is made INVISIBLE and keeps its space in the layout.
				if(position*2+1 < super.getCount()){
					// Shown again because a recycled row may have had its right half hidden.
					holder.songFormLayoutB.setVisibility(View.VISIBLE);
					final PlayListCatalog catalogB = (PlayListCatalog) getItem(position * 2 + 1);
					holder.titleB.setText(catalogB.songlistname);
					long listenCount = catalogB.listen_count;
					// Same rounding as the left tile: 10001 becomes (10001 + 9999) / 10000 = 2,
					// shown as 2万.
					if (listenCount > 10000) {
						listenCount = (listenCount + 9999) / 10000;
						holder.listenCountB.setText(listenCount + "万");
					} else {
						holder.listenCountB.setText(listenCount + "");
					}
					ImageLoaderUtils.load(ITingPlusAlbumsFragment.this, holder.coverB, catalogB.pic_url);

					holder.songFormLayoutB.setOnClickListener(new View.OnClickListener() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onClick(View v) {
							if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7152, new Class[]{View.class}, Void.TYPE)){
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7152, new Class[]{View.class}, Void.TYPE);
								return;
							}

							if (mContext instanceof IMusicMainActivity) {
								CommonData.runToPlayList(mContext, catalogB.resid, catalogB.songlistname, catalogB.songlistdes, catalogB.pic_url, parentPath);
							} else {
								AppUtils.showToastWarn(mContext, "抱歉，无法跳转！");
							}
						}
					});
				}else{
					holder.songFormLayoutB.setVisibility(View.INVISIBLE);
				}

			}

			return convertView;
		}

		/**
		 * Looks up the sixteen views by id once per inflated row, so that getView reads them from
		 * the Holder instead of searching the view tree on each bind.
		 */
		void bindViews(View convertView, Holder holder) {
			if(PatchProxy.isSupport(new Object[]{convertView, holder}, this, changeQuickRedirect, false, 7155, new Class[]{View.class, Holder.class}, Void.TYPE)){
				PatchProxy.accessDispatch(new Object[]{convertView, holder}, this, changeQuickRedirect, false, 7155, new Class[]{View.class, Holder.class}, Void.TYPE);
				return;
			}

			holder.titleA = (TextView) convertView.findViewById(R.id.content_titleA);
			holder.listenCountA = (TextView) convertView.findViewById(R.id.listen_countA);
			holder.userNameA = (TextView) convertView.findViewById(R.id.userNameA);
			holder.tagA = (TextView) convertView.findViewById(R.id.txt_tagA);
			holder.coverA = (IMSimpleDraweeView) convertView.findViewById(R.id.imageA);
			holder.userImageA = (IMSimpleDraweeView) convertView.findViewById(R.id.userImgA);
			holder.songFormLayoutA = convertView.findViewById(R.id.song_form_layoutA);
			holder.userInfoLayoutA = convertView.findViewById(R.id.user_info_layoutA);

			holder.titleB = (TextView) convertView.findViewById(R.id.content_titleB);
			holder.listenCountB = (TextView) convertView.findViewById(R.id.listen_countB);
			holder.userNameB = (TextView) convertView.findViewById(R.id.userNameB);
			holder.tagB = (TextView) convertView.findViewById(R.id.txt_tagB);
			holder.coverB = (IMSimpleDraweeView) convertView.findViewById(R.id.imageB);
			holder.userImageB = (IMSimpleDraweeView) convertView.findViewById(R.id.userImgB);
			holder.songFormLayoutB = convertView.findViewById(R.id.song_form_layoutB);
			holder.userInfoLayoutB = convertView.findViewById(R.id.user_info_layoutB);
		}
	}

}
