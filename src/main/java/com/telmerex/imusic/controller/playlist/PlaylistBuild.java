/*
 * Builds the shared layout for playlist-like detail pages and leaves their content to subclasses.
 * createView inflates the layout and wires each clickable view through bindClick to a code. It
 * sets visibility from the isShow* hooks, then hands views to the callbacks in a fixed order:
 * setMoreButton, onTopInfo, setTopInfoLayout, onDescView, onPlayAndBactLayout, onCreateBodyLayout.
 * Every click except back ends up in onClickListener with its code, so a subclass handles them all
 * in one place.
 */
package com.telmerex.imusic.controller.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.fenberen.common.R;

/**
 * 歌单类详情页（歌单、专辑、榜单、有声书等）的公共页面：头部（封面、作者、标签、收藏/评论/收听数、简介）、
 * 播放栏和列表。子类在createView中调用super.createView取得页面，通过各on*回调拿到控件，
 * 点击统一由onClickListener(View, int)分发：
 * 21 简介/信息，22 收藏，23 评论，24 分享，25 播放全部，26 批量，27 排序，28 作者主页，30 回到顶部，31 下载全部
 */
public abstract class PlaylistBuild extends BaseFragment {

	public static final int CLICK_INFO = 21;
	public static final int CLICK_FAV = 22;
	public static final int CLICK_COMMENT = 23;
	public static final int CLICK_SHARE = 24;
	public static final int CLICK_PLAY_ALL = 25;
	public static final int CLICK_BATCH = 26;
	public static final int CLICK_REVERSE = 27;
	public static final int CLICK_USER = 28;
	public static final int CLICK_TOP = 30;
	public static final int CLICK_DOWNLOAD_ALL = 31;

	/**
	 * Kept so setTitle can mirror the page title into the layout's own title view; null until
	 * createView runs.
	 */
	protected TextView title_textView;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.playlist_build, container, false);

		title_textView = (TextView) view.findViewById(R.id.playlist_title);
		view.findViewById(R.id.playlist_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backClick();
			}
		});
		// Tapping the title sends CLICK_TOP.
		bindClick(title_textView, CLICK_TOP);

		ImageButton moreButton = (ImageButton) view.findViewById(R.id.playlist_more);
		moreButton.setVisibility(isShowMenuIcon() ? View.VISIBLE : View.GONE);
		setMoreButton(moreButton);

		PlayListHead head = new PlayListHead(view.findViewById(R.id.header));
		if (!isShowUserPhoto()) {
			head.userPhoto.setVisibility(View.GONE);
		}
		bindClick(head.userPhoto, CLICK_USER);
		bindClick(head.userName, CLICK_USER);
		View favLayout = view.findViewById(R.id.playlist_head_fav_layout);
		favLayout.setVisibility(isShowFavIcon() ? View.VISIBLE : View.GONE);
		bindClick(favLayout, CLICK_FAV);
		View commentLayout = view.findViewById(R.id.playlist_head_comment_layout);
		commentLayout.setVisibility(isShowCommentIcon() ? View.VISIBLE : View.GONE);
		bindClick(commentLayout, CLICK_COMMENT);
		View shareView = view.findViewById(R.id.playlist_head_share);
		// The share button copies the more button's visibility, so both follow isShowMenuIcon.
		shareView.setVisibility(moreButton.getVisibility());
		bindClick(shareView, CLICK_SHARE);
		// Runs after visibility and clicks are set, so the subclass can still change them.
		onTopInfo(head);

		LinearLayout topInfoLayout = (LinearLayout) view.findViewById(R.id.playlist_top_info);
		bindClick(topInfoLayout, CLICK_INFO);
		setTopInfoLayout(topInfoLayout);

		TextView descView = (TextView) view.findViewById(R.id.playlist_desc);
		// The description text and the info row both dispatch CLICK_INFO.
		bindClick(descView, CLICK_INFO);
		onDescView(descView);

		TextView countText = (TextView) view.findViewById(R.id.playlist_song_count);
		ImageView batchImage = (ImageView) view.findViewById(R.id.playlist_batch);
		ImageView downloadImage = (ImageView) view.findViewById(R.id.playlist_download_all);
		TextView playAll = (TextView) view.findViewById(R.id.playlist_play_all);
		TextView subCount = (TextView) view.findViewById(R.id.playlist_sub_count);
		TextView reverse = (TextView) view.findViewById(R.id.playlist_reverse);
		TextView selectIndex = (TextView) view.findViewById(R.id.playlist_select_index);
		LinearLayout selectIndexLayout = (LinearLayout) view.findViewById(R.id.playlist_select_index_layout);
		bindClick(playAll, CLICK_PLAY_ALL);
		// The song count and the play-all button both start play-all.
		bindClick(countText, CLICK_PLAY_ALL);
		bindClick(batchImage, CLICK_BATCH);
		bindClick(downloadImage, CLICK_DOWNLOAD_ALL);
		bindClick(reverse, CLICK_REVERSE);
		// The wide overload is called; by default it forwards only the first three views to the
		// abstract three-argument version, so most subclasses implement only that one.
		onPlayAndBactLayout(countText, batchImage, downloadImage, playAll, subCount, reverse, selectIndex, selectIndexLayout);

		onCreateBodyLayout((LinearLayout) view.findViewById(R.id.playlist_body));
		return view;
	}

	private void bindClick(View v, final int code) {
		// A null view is skipped, so a layout without an optional view does not crash here.
		if (v == null) {
			return;
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The code captured at bind time picks the action; the clicked view is passed
				// along too.
				onClickListener(view, code);
			}
		});
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		// Before createView has run, the title reaches only the base class.
		if (title_textView != null) {
			title_textView.setText(title);
		}
	}

	/**
	 * 头部控件
	 */
	public abstract void onTopInfo(PlayListHead head);

	/**
	 * 简介文字
	 */
	public abstract void onDescView(TextView descView);

	/**
	 * 列表上方的内容区（空页面提示等）
	 */
	public abstract void onCreateBodyLayout(LinearLayout bodyLayout);

	/**
	 * 播放栏：歌曲数、批量、下载全部
	 */
	public abstract void onPlayAndBactLayout(TextView countText, ImageView batchImage, ImageView downloadImage);

	/**
	 * 完整播放栏（有声电台等分页类列表还用到播放全部、期数、排序、分段选择）
	 */
	public void onPlayAndBactLayout(TextView countText, ImageView batchImage, ImageView downloadImage,
			TextView playAll, TextView subCount, TextView reverse, TextView selectIndex, LinearLayout selectIndexLayout) {
		// The extra views are ignored unless a subclass overrides this overload.
		onPlayAndBactLayout(countText, batchImage, downloadImage);
	}

	/**
	 * 标题栏右侧的更多按钮
	 */
	public abstract void setMoreButton(ImageButton moreButton);

	/**
	 * 头部信息区（作者、发布时间所在行）
	 */
	public void setTopInfoLayout(LinearLayout topInfoLayout) {
	}

	/**
	 * 点击分发，code见类注释
	 */
	public abstract void onClickListener(View v, int code);

	/**
	 * All four hooks default to showing their views; subclasses override them to hide.
	 */
	public boolean isShowMenuIcon() {
		return true;
	}

	public boolean isShowFavIcon() {
		return true;
	}

	public boolean isShowCommentIcon() {
		return true;
	}

	public boolean isShowUserPhoto() {
		return true;
	}
}
