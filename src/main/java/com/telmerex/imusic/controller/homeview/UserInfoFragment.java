/*
 * Builds a user's home page in a RecyclerView. onCreate settles which memberId to show and whether
 * it is the logged-in user's own page, and createView fills a UserInfoAdapter through loadData.
 * loadData sends up to four independent requests (home page info, created lists, favourited lists
 * and, on one's own page, the VIP banner), and each reply updates the adapter on its own, in
 * whatever order they arrive. The fragment is the adapter's click and list-item listener, and
 * while its view exists it is a PlayListManager change listener whose change() reloads everything.
 */
package com.telmerex.imusic.controller.homeview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.login.LoginUserInfoFragment;
import com.telmerex.imusic.controller.login.MyFocusActivity;
import com.telmerex.imusic.controller.playlist.fragment.MyPlayListInfoFragment;
import com.telmerex.imusic.controller.playlist.fragment.PlayListInfoActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetUserFirstAddvip;
import com.telmerex.net.imusic.CmdGetUserHomeFavoriteList;
import com.telmerex.net.imusic.CmdGetUserHomePage;
import com.telmerex.net.imusic.CmdGetUserHomePlaylist;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;

/**
 * 个人主页（自己或他人）：用户信息、创建的歌单、收藏的歌单。参数memberId，为空或等于当前用户时为自己的主页
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener, OnPlayListItemClickListener,
		PlayListManager.OnPlayListChangeListener {
	private static final String TAG = "UserInfoFragment";
	/**
	 * Only the first page is requested, so each list asks for at most 100 entries.
	 */
	private static final int PAGE_SIZE = 100;

	private Context context;
	private String memberId;
	private boolean isSelf;
	private UserInfoAdapter adapter;
	private CmdGetUserHomePage homePage;

	@Override
	public boolean isShowTitleBar() {
		return true;
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
		titleBar.setTitle(isSelf ? "我的主页" : "TA的主页");
	}

	/**
	 * Whose page this is is worked out here, before BaseFragment builds the title bar.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Example: with no arguments and a logged-in user, memberId becomes that user's id and
		// isSelf is true; with no arguments and no user, memberId stays null and isSelf is false.
		memberId = args == null ? null : args.getString("memberId");
		UserInfo self = UserInfoManager.getInstance().getUserInfo();
		if (TextUtils.isEmpty(memberId) && self != null) {
			memberId = self.memberId;
		}
		// TextUtils.equals treats two nulls as equal, so the self != null check is what keeps a
		// logged-out viewer off the own page.
		isSelf = self != null && TextUtils.equals(self.memberId, memberId);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		RecyclerView recyclerView = new RecyclerView(context);
		recyclerView.setId(R.id.user_info_recycler);
		recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// isSelf is passed at construction; createView runs after onCreate, so it is already
		// settled.
		adapter = new UserInfoAdapter(context, isSelf);
		adapter.setOnClickListener(this);
		adapter.setOnPlayListItemClickListener(this);
		recyclerView.setAdapter(adapter);
		loadData();
		// Registered after the first load is started; onDestroyView removes it again.
		PlayListManager.getInstacne(context).setOnPlayListChangeListener(this);
		return recyclerView;
	}

	@Override
	public void onDestroyView() {
		PlayListManager.getInstacne(context).removePlayListChangeListener(this);
		super.onDestroyView();
	}

	/**
	 * A list made, edited or deleted (here or on its own page): the page shows the server's lists again.
	 */
	@Override
	public void change() {
		loadData();
	}

	private void loadData() {
		NetworkManager manager = NetworkManager.getInstance();
		final CmdGetUserHomePage page = new CmdGetUserHomePage();
		page.request.memberId = memberId;
		manager.connector(context, page, new QuietHandler(context) {
			@Override
			public void networkEnd(Object obj) {
				if (obj instanceof CmdGetUserHomePage) {
					homePage = (CmdGetUserHomePage) obj;
					// homePage is kept for onClick, which reads the head image from it.
					adapter.initHomePage(homePage);
				}
			}
		});

		final CmdGetUserHomePlaylist playlist = new CmdGetUserHomePlaylist();
		playlist.request.memberId = memberId;
		playlist.request.pageNum = 1;
		playlist.request.maxRows = PAGE_SIZE;
		manager.connector(context, playlist, new QuietHandler(context) {
			@Override
			public void networkEnd(Object obj) {
				if (obj instanceof CmdGetUserHomePlaylist) {
					CmdGetUserHomePlaylist cmd = (CmdGetUserHomePlaylist) obj;
					// The same reply fills either the own-list section or the TA list section,
					// depending on isSelf.
					if (isSelf) {
						adapter.setMyPlayList(cmd.response.playlist);
					} else {
						adapter.setTAPlayList(cmd.response.playlist);
					}
				}
			}
		});

		final CmdGetUserHomeFavoriteList fav = new CmdGetUserHomeFavoriteList();
		fav.request.memberId = memberId;
		fav.request.pageNum = 1;
		fav.request.maxRows = PAGE_SIZE;
		manager.connector(context, fav, new QuietHandler(context) {
			@Override
			public void networkEnd(Object obj) {
				if (obj instanceof CmdGetUserHomeFavoriteList) {
					adapter.setFavPlayList(((CmdGetUserHomeFavoriteList) obj).response.resList);
				}
			}
		});

		UserInfo self = UserInfoManager.getInstance().getUserInfo();
		// The banner is requested only on one's own page, and only when the account id is known.
		if (isSelf && self != null && self.loginAccountId != null) {
			CmdGetUserFirstAddvip addvip = new CmdGetUserFirstAddvip();
			addvip.request.loginAccountId = self.loginAccountId;
			manager.connector(context, addvip, new QuietHandler(context) {
				@Override
				public void networkEnd(Object obj) {
					if (obj instanceof CmdGetUserFirstAddvip) {
						adapter.initVipBanner((CmdGetUserFirstAddvip) obj);
					}
				}
			});
		}
	}

	/**
	 * 登录后HomeCommontService刷新的自己的主页信息
	 */
	public void onEventMainThread(CmdGetUserHomePage page) {
		// Ignored on other users' pages and before createView has built the adapter.
		if (isSelf && adapter != null && page != null) {
			homePage = page;
			adapter.initHomePage(page);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Dispatches by view id; ids not listed here are only logged.
		if (id == R.id.user_info_photo) {
			// Before the home page reply arrives, a tap on the photo does nothing.
			if (homePage != null && homePage.response != null) {
				CommonData.RunToUserHeadPortrait(context, homePage.response.headImage);
			}
		} else if (id == R.id.user_info_edit) {
			FullActivity.startFullActivity(context, new LoginUserInfoFragment());
		} else if (id == R.id.user_info_fans_layout || id == R.id.user_info_focus_layout) {
			// Fans and focus taps open the same activity with this page's memberId.
			Intent intent = new Intent(context, MyFocusActivity.class);
			intent.putExtra("MEMBERID", memberId);
			intent.putExtra("focusNum", adapter.mFocusNum);
			startActivity(intent);
		} else if (id == R.id.home_vip_banner_pic) {
			Object tag = v.getTag();
			// The banner picture's tag must be the banner reply; with any other tag the tap is
			// ignored.
			if (tag instanceof CmdGetUserFirstAddvip) {
				CmdGetUserFirstAddvip vip = (CmdGetUserFirstAddvip) tag;
				ActivityFunctionManager.showWebViewUI(context, vip.response.bannerName, vip.response.bannerUrl);
			}
		} else if (id == R.id.home_vip_banner_close) {
			// Closing the banner passes null to initVipBanner; a later reload sends the banner
			// request again.
			adapter.initVipBanner(null);
		} else if (id == R.id.home_title_add) {
			PlayListManager.getInstacne(context).addNewPlayList(new PlayList(), true, null);
		} else {
			Log.d(TAG, "onClick unhandled view " + id);
		}
	}

	@Override
	public void onMyPlayListItemClick(ResBase playlist, int position) {
		// Only a PlayList instance opens the editable info page in FullActivity; any other ResBase
		// opens the normal play-list page.
		if (playlist instanceof PlayList) {
			MyPlayListInfoFragment fragment = new MyPlayListInfoFragment();
			fragment.setData((PlayList) playlist);
			FullActivity.startFullActivity(context, fragment);
		} else {
			openPlayList(playlist);
		}
	}

	/**
	 * One's own list: edit its details, or delete it.
	 */
	@Override
	public void onMyPlayListItemMoreClick(final ResBase playlist) {
		DialogManager.getPopuDialog((BaseActivity) context, new String[]{"编辑歌单信息", "删除"}, new DialogManager.IPopuClickListener() {
			@Override
			public boolean click(int position, View view) {
				// Item 0 edits the list, passing it as JSON text under the PlayList extra; any
				// other item asks for confirmation before deleting by resId.
				if (position == 0) {
					startActivity(new Intent(context, PlayListInfoActivity.class).putExtra("PlayList", playlist.toJSON(null).toString()));
				} else {
					DialogManager.showAlertDialog(context, "提示", "确定删除歌单“" + playlist.resName + "”？", "确定", new DialogManager.IClickListener() {
						@Override
						public boolean click(Dialog dialog, View view) {
							PlayListManager.getInstacne(context).deleteMyPlayList(playlist.resId, false, null);
							return true;
						}
					}, "取消", null);
				}
				return true;
			}
		}).show();
	}

	@Override
	public void onFavPlayListItemClick(ResBase playlist, int position) {
		openPlayList(playlist);
	}

	@Override
	public void onFavPlayListItemMoreClick(ResBase playlist) {
		// The more button on a favourited list opens the list, the same as tapping the row.
		openPlayList(playlist);
	}

	private void openPlayList(ResBase playlist) {
		String pic = null;
		// The first picture's large image is the cover; with no pictures null is passed.
		if (playlist.picture != null && playlist.picture.size() > 0) {
			pic = playlist.picture.get(0).bigImage;
		}
		CommonData.runToPlayList(context, playlist.resId, playlist.resName, playlist.resDesc, pic, playlist.parentPath);
	}
}
