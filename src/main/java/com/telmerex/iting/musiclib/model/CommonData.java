/*
 * Static navigation helpers that open the app's screens. Most methods build an Activity_PlayList
 * fragment, fill a Bundle with a "type" code from the constants below plus resource fields, and
 * attach it according to the runtime type of the Context: IMusicMainActivity.addFragment,
 * FullActivity.addFragment, or FullActivity.startFullActivity. The two user-page methods run a
 * chain of gates first: null context, missing member id, a local blacklist flag, and (for the home
 * page) login. They then open the page directly, or first ask the server through CmdGetIsBlackList
 * behind a progress dialog and open it only in the success callback. Every method, including the
 * callbacks, starts with a PatchProxy guard that reads the shared changeQuickRedirect field.
 */
package com.telmerex.iting.musiclib.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.homeview.HeadPortraitActivity;
import com.telmerex.imusic.controller.homeview.UserInfoFragment;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.pay.PayChosiceAcitivty;
import com.telmerex.imusic.controller.search.identification.ShazamEncoreHistoryFragment;
import com.telmerex.imusic.controller.search.singer.SingerListFragment;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.live.ui.UserLiveFragment;
import com.telmerex.imusic.o2ting.O2tingListenHistoryFragment;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.ximalaya.XimalayaListenHistoryFragment;
import com.telmerex.iting.musiclib.Activity_PlayList;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetIsBlackList;
import com.telmerex.net.imusic.element.Album;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.imusic.element.VideoEntry;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;

public class CommonData {
	/**
	 * "type" codes written into the Bundle by the playlist builders. Recommend, Playlist,
	 * SongOrder and Action are referenced by name, while AlbumType and Catalog are written as the
	 * literals 3 and 8, so a change to those constants does not reach those calls.
	 */
	public static final int Recommend = 1;// 推荐的播放列表
	public static final int NewSong = 2;
	public static final int AlbumType = 3;// 专辑
	public static final int Playlist = 4;// 播放列表
	public static final int SongOrder = 5;// 排行榜
	public static final int MvOrder = 6;// 排行榜mv
	public static final int indexcatelog = 7;// 通过首页轮播图进入某一个分类列表
	public static final int Catalog = 8;
	public static final int RESULT_FAILED = 9;

	public static final int Action = 10;

	public static final int SoundRadioType = 11; // 咪咕电台
	public static final int O2RadioType = 12; // O2audio电台

	// 播放类型
	public static final int	PLAYER_MAIN = 100;	// 播放主状态
	/**
	 * Player-state codes start at 100, which keeps them apart from the 1–12 list codes above.
	 * Nothing in this class reads them.
	 */
	public static final int PLAYER_PRIVATE_FM = 110;	// 私人FM
	public static final int PLAYER_XIMALAYA = 111;	// 喜马拉雅FM
	public static final int PLAYER_FM = 122;
	public static final int PLAYER_RADIO = 130;

	/**
	 * The only static mutable state here. Each method passes it to PatchProxy.isSupport. When a
	 * patch has been loaded into it, the guard hands the arguments to PatchProxy.accessDispatch
	 * and the original body is skipped. Otherwise the body below the guard runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void RunToPlayListForAlbum(Context context, Album album) {
		// Patch guard: the arguments are boxed into an Object array and described by a Class
		// array. Both must match the method's signature, or the dispatch will not line up with
		// this method.
		if (PatchProxy.isSupport(new Object[]{context, album}, null, changeQuickRedirect, true, 14312, new Class[]{Context.class, Album.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, album}, null, changeQuickRedirect, true, 14312, new Class[]{Context.class, Album.class}, Void.TYPE);
		} else {
			BaseFragment playlistFragment = new Activity_PlayList();
			Bundle data_test = new Bundle();
			// A null album makes the call a no-op: the fragment and Bundle built above are simply
			// dropped and nothing is shown.
			if (album != null) {
				// 3 is the value of AlbumType. This variant also carries "singer" and
				// "parentPath", which some of the album builders below omit.
				data_test.putInt("type", 3);
				data_test.putLong("resid", album.resId);
				data_test.putString("parentPath", album.parentPath);
				data_test.putString("picurl", album.pic_url);
				data_test.putString("name", album.resName);
				data_test.putString("singer", album.singer);
				data_test.putString("desc", album.resDesc);
				data_test.putString("public_time", album.publishTime);
				playlistFragment.setArguments(data_test);
				// Only the main activity can host the fragment here; any other Context silently
				// shows nothing.
				if (context instanceof IMusicMainActivity) {
					((IMusicMainActivity) context).addFragment(playlistFragment);
				}
			}
		}
	}

	public static void RunToPlayListForAlbumFromPayAlbum(Context context, Album album) {
		if (PatchProxy.isSupport(new Object[]{context, album}, null, changeQuickRedirect, true, 14313, new Class[]{Context.class, Album.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, album}, null, changeQuickRedirect, true, 14313, new Class[]{Context.class, Album.class}, Void.TYPE);
		} else {
			BaseFragment playlistFragment = new Activity_PlayList();
			Bundle data_test = new Bundle();
			// Same album keys as the main-activity variant, minus "singer", but the fragment opens
			// in a new full-screen activity.
			if (album != null) {
				data_test.putInt("type", 3);
				data_test.putLong("resid", album.resId);
				data_test.putString("parentPath", album.parentPath);
				data_test.putString("picurl", album.pic_url);
				data_test.putString("name", album.resName);
				data_test.putString("desc", album.resDesc);
				data_test.putString("public_time", album.publishTime);
				playlistFragment.setArguments(data_test);
				// Only a PayChosiceAcitivty context triggers navigation; from any other Context
				// the call does nothing.
				if (context instanceof PayChosiceAcitivty) {
					FullActivity.startFullActivity(context, playlistFragment, true);
				}
			}
		}
	}

	/**
	 * 打开HistoryFragment，出错时返回null
	 * @param context
	 * @return
	 */
	public static ShazamEncoreHistoryFragment toShazamEncoreHistoryFragment(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14314, new Class[]{Context.class}, ShazamEncoreHistoryFragment.class)) {
			return (ShazamEncoreHistoryFragment) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14314, new Class[]{Context.class}, ShazamEncoreHistoryFragment.class);
		}
		// Starts as null so the catch block can report failure: any exception while creating or
		// attaching the fragment yields null, as the doc comment says.
		ShazamEncoreHistoryFragment fragment = null;
		try {
			fragment = new ShazamEncoreHistoryFragment();
			if (context instanceof IMusicMainActivity) {
				((IMusicMainActivity) context).addFragment(fragment);
			}else if(context instanceof FullActivity){
				((FullActivity) context).addFragment(fragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment = null;
		}
		// The fragment is returned even when the Context is neither host type. In that case it was
		// never attached, so a non-null result does not prove it is on screen.
		return fragment;
	}

	/**
	 * o2audio历史界面
	 * @param context
	 */
	public static void toO2ListenHistoryFragment(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14315, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14315, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		try {
			// Unlike the other history screen, this one is attached only to IMusicMainActivity,
			// and exceptions are logged rather than reported to the caller.
			final O2tingListenHistoryFragment fragment = new O2tingListenHistoryFragment();
			if (context instanceof IMusicMainActivity) {
				((IMusicMainActivity) context).addFragment(fragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 喜马拉雅历史界面
	 * @param context
	 */
	public static void toXimalayaHistoryFragment(Context context,int EnterType){
		if (PatchProxy.isSupport(new Object[]{context, new Integer(EnterType)}, null, changeQuickRedirect, true, 14316, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Integer(EnterType)}, null, changeQuickRedirect, true, 14316, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		try {
			final XimalayaListenHistoryFragment fragment = new XimalayaListenHistoryFragment();
			Bundle bundle = new Bundle();
			// The caller's EnterType is passed through unchanged under the "type" key; no
			// validation happens here.
			bundle.putInt("type",EnterType);
			fragment.setArguments(bundle);
			if (context instanceof IMusicMainActivity) {
				((IMusicMainActivity) context).addFragment(fragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void RunToPlayListForAlbumFromMine(Context context, Album album) {
		if (PatchProxy.isSupport(new Object[]{context, album}, null, changeQuickRedirect, true, 14317, new Class[]{Context.class, Album.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, album}, null, changeQuickRedirect, true, 14317, new Class[]{Context.class, Album.class}, Void.TYPE);
		} else {
			BaseFragment playlistFragment = new Activity_PlayList();
			Bundle data_test = new Bundle();
			if (album != null) {
				data_test.putInt("type", 3);
				data_test.putLong("resid", album.resId);
				data_test.putString("parentPath", album.parentPath);
				data_test.putString("picurl", album.pic_url);
				data_test.putString("name", album.resName);
				data_test.putString("desc", album.resDesc);
				data_test.putString("public_time", album.publishTime);
				// The "fromMine" flag is the only difference from the singer and plain album
				// builders, apart from which keys each copies.
				data_test.putBoolean("fromMine", true);
				playlistFragment.setArguments(data_test);
				if (context instanceof IMusicMainActivity) {
					((IMusicMainActivity) context).addFragment(playlistFragment);
				} else if (context instanceof FullActivity) {
					((FullActivity) context).addFragment(playlistFragment);
				}
			}
		}
	}

	/**
	 * Returns an unattached fragment, and the caller must add it. With a null album the fragment
	 * has no arguments at all, because setArguments is never called.
	 */
	public static BaseFragment getAlbumFragment(Album album) {
		if (PatchProxy.isSupport(new Object[]{album}, null, changeQuickRedirect, true, 14318, new Class[]{Album.class}, BaseFragment.class)) {
			return (BaseFragment) PatchProxy.accessDispatch(new Object[]{album}, null, changeQuickRedirect, true, 14318, new Class[]{Album.class}, BaseFragment.class);
		}
		BaseFragment playlistFragment = new Activity_PlayList();
		Bundle data_test = new Bundle();
		// Only resid, picurl, name, desc and public_time are copied. Neither parentPath nor singer
		// is included, unlike RunToPlayListForAlbum.
		if (album != null) {
			data_test.putInt("type", 3);
			data_test.putLong("resid", album.resId);
			data_test.putString("picurl", album.pic_url);
			data_test.putString("name", album.resName);
			data_test.putString("desc", album.resDesc);
			data_test.putString("public_time", album.publishTime);
			playlistFragment.setArguments(data_test);
		}
		return playlistFragment;
	}

	/**
	 * 进入歌手专辑列表的接口转这个方法
	 *
	 * @param context
	 * @param album
	 */
	public static void RunToAlbumFromSinger(Context context, Album album) {
		if (PatchProxy.isSupport(new Object[]{context, album}, null, changeQuickRedirect, true, 14319, new Class[]{Context.class, Album.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, album}, null, changeQuickRedirect, true, 14319, new Class[]{Context.class, Album.class}, Void.TYPE);
		} else {
			BaseFragment playlistFragment = new Activity_PlayList();
			Bundle data_test = new Bundle();
			if (album != null) {
				data_test.putInt("type", 3);
				data_test.putLong("resid", album.resId);
				data_test.putString("picurl", album.pic_url);
				data_test.putString("name", album.resName);
				data_test.putString("singer", album.singer);
				data_test.putString("desc", album.resDesc);
				data_test.putString("public_time", album.publishTime);
				// Marks the entry as coming from a singer page. This variant keeps "singer" but
				// drops "parentPath".
				data_test.putBoolean("fromsinger", true);
				playlistFragment.setArguments(data_test);
				if (context instanceof IMusicMainActivity) {
					((IMusicMainActivity) context).addFragment(playlistFragment);
				} else if (context instanceof FullActivity) {
					((FullActivity) context).addFragment(playlistFragment);
				}
			}
		}
	}

	/**
	 * 播放列表
	 *
	 * @param context
	 * @param id        播放列表id
	 * @param name      播放列表名字
	 * @param desc      播放列表描述
	 * @param pic       播放列表封面
	 * @param parentPath 从哪进来
	 */
	public static void runToPlayList(Context context, long id, String name, String desc, String pic, String parentPath) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(id), name, desc, pic, parentPath}, null, changeQuickRedirect, true, 14320, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(id), name, desc, pic, parentPath}, null, changeQuickRedirect, true, 14320, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		BaseFragment playlistFragment = new Activity_PlayList();
		Bundle data_test = new Bundle();
		// Playlist and song-order entries store the cover under "pic", while the album builders
		// use "picurl". Readers of the Bundle must look up the key that matches the type.
		data_test.putInt("type", CommonData.Playlist);
		data_test.putLong("resid", id);
		data_test.putString("name", name);
		data_test.putString("desc", desc);
		data_test.putString("pic", pic);
		data_test.putString("parentPath", parentPath);
		playlistFragment.setArguments(data_test);
		if (context instanceof IMusicMainActivity) {
			((IMusicMainActivity) context).addFragment(playlistFragment);
		} else if (context instanceof FullActivity) {
			((FullActivity) context).addFragment(playlistFragment);
		}
	}

	/**
	 * 排行榜
	 *
	 * @param context
	 * @param id
	 * @param name
	 * @param desc
	 * @param pic
	 * @param parentPath
	 */
	public static void runToSongOrder(Context context, long id, String name, String desc, String pic, String parentPath) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(id), name, desc, pic, parentPath}, null, changeQuickRedirect, true, 14321, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(id), name, desc, pic, parentPath}, null, changeQuickRedirect, true, 14321, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE);
		} else {
			BaseFragment playlistFragment = new Activity_PlayList();
			Bundle data_test = new Bundle();
			data_test.putInt("type", CommonData.SongOrder);
			data_test.putLong("resid", id);
			data_test.putString("name", name);
			data_test.putString("desc", desc);
			data_test.putString("pic", pic);
			data_test.putString("parentPath", parentPath);
			playlistFragment.setArguments(data_test);
			if (context instanceof IMusicMainActivity) {
				((IMusicMainActivity) context).addFragment(playlistFragment);
			} else if (context instanceof FullActivity) {
				((FullActivity) context).addFragment(playlistFragment);
			}

		}
	}

	/**
	 * 该方法，只返回Fragment，没添加到FragmentManager内
	 *
	 * @param resid 播放列表id
	 * @return
	 */
	public static BaseFragment getPlayList(Context context, long resid, int type) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resid), new Integer(type)}, null, changeQuickRedirect, true, 14322, new Class[]{Context.class, Long.TYPE, Integer.TYPE}, BaseFragment.class)) {
			return (BaseFragment) PatchProxy.accessDispatch(new Object[]{context, new Long(resid), new Integer(type)}, null, changeQuickRedirect, true, 14322, new Class[]{Context.class, Long.TYPE, Integer.TYPE}, BaseFragment.class);
		}
		// Only "type" and "resid" are set, so no name, cover or description reaches the fragment.
		// The caller chooses the type code, for example Playlist (4) or SongOrder (5).
		BaseFragment playlistFragment = new Activity_PlayList();
		Bundle data_test = new Bundle();
		data_test.putInt("type", type);
		data_test.putLong("resid", resid);
		playlistFragment.setArguments(data_test);
		return playlistFragment;
	}

	public static void RunToCatalog(Context context, long resid, int restype, String picurl, String name) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resid), new Integer(restype), picurl, name}, null, changeQuickRedirect, true, 14323, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resid), new Integer(restype), picurl, name}, null, changeQuickRedirect, true, 14323, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
		} else {
			// The final cast assumes the Context is an IMusicMainActivity; there is no instanceof
			// check as in the album builders.
			BaseFragment playlistFragment = new Activity_PlayList();
			Bundle data_test = new Bundle();
			// 8 is the value of Catalog.
			data_test.putInt("type", 8);
			data_test.putLong("resid", resid);
			// restype arrives as an int but is stored with putLong, so it must be read back with
			// getLong. Reading it with getInt would miss it.
			data_test.putLong("restype", restype);
			data_test.putString("picurl", picurl);
			data_test.putString("name", name);
			playlistFragment.setArguments(data_test);
			((IMusicMainActivity) context).addFragment(playlistFragment);
		}
	}

	public static void RunToPlaylistFromAction(Context context, long resid, int restype, String picurl, String name) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resid), new Integer(restype), picurl, name}, null, changeQuickRedirect, true, 14324, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resid), new Integer(restype), picurl, name}, null, changeQuickRedirect, true, 14324, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
		} else {
			BaseFragment playlistFragment = new Activity_PlayList();
			Bundle data_test = new Bundle();
			// Same layout as RunToCatalog, but with the Action code (10) and the same unchecked
			// cast to IMusicMainActivity.
			data_test.putInt("type", CommonData.Action);
			data_test.putLong("resid", resid);
			data_test.putLong("restype", restype);
			data_test.putString("picurl", picurl);
			data_test.putString("name", name);
			playlistFragment.setArguments(data_test);
			((IMusicMainActivity) context).addFragment(playlistFragment);
		}
	}

	/**
	 * 进入用户中心
	 *
	 * @param context
	 * @param memberId
	 */
	public static void RunToUserHome(final Context context, String memberId) {
		if (PatchProxy.isSupport(new Object[]{context, memberId}, null, changeQuickRedirect, true, 14325, new Class[]{Context.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, memberId}, null, changeQuickRedirect, true, 14325, new Class[]{Context.class, String.class}, Void.TYPE);
			return;
		}
		// A null Context returns before any toast or dialog, since every later step needs it.
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(memberId)) {
			AppUtils.showToast(context, "该用户处于异常状态");
			return;
		}
		// A local config flag for the current user. Only the string "1" blocks navigation; a
		// missing value defaults to "0" and continues.
		String isBlackList = NetConfig.getStringConfig("isBlackList", "0");
		if ("1".equals(isBlackList)) {
			AppUtils.showToast(context, "您已被系统拉黑！");
			return;
		}
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
		// The login check comes before the self-page shortcut below, so even one's own page needs
		// a logged-in account. A null or non-positive loginAccountId, for example 0, opens
		// LoginActivity instead.
		if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		// 查看他人主页时先向服务器确认对方是否被拉黑
		if (UserInfoManager.getInstance().getUserInfo() == null || TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().memberId) || TextUtils.equals(UserInfoManager.getInstance().getUserInfo().memberId, memberId)) {
			UserInfoFragment fragment = new UserInfoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("memberId", memberId);
			fragment.setArguments(bundle);
			FullActivity.startFullActivity(context, fragment, true);
		} else {
			// A final holder lets the anonymous handler read the dialog handle. Both callbacks
			// cast it to String and pass it to DialogManager.closeDialog, so each outcome
			// dismisses this dialog.
			final AtomicReference localProgressFlag = new AtomicReference();
			localProgressFlag.set(DialogManager.showProgressDialogDelay(context, "正在请求数据,请您稍等..."));
			CmdGetIsBlackList cmdGetIsBlackList = new CmdGetIsBlackList();
			cmdGetIsBlackList.request.memberId = memberId;
			// Exactly one of the two callbacks below handles the outcome: networkEnd on a
			// response, networkError on failure. The member id comes from the enclosing parameter.
			NetworkManager.getInstance().connector(context, cmdGetIsBlackList, new QuietHandler(context) {
						@Override
						public void networkEnd(Object cmd) {
							if (PatchProxy.isSupport(new Object[]{cmd}, this, changeQuickRedirect, false, 14308, new Class[]{Object.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{cmd}, this, changeQuickRedirect, false, 14308, new Class[]{Object.class}, Void.TYPE);
								return;
							}
							try {
								// The dialog is closed before the response is inspected, so it
								// goes away on the blocked path too.
								DialogManager.closeDialog((String) localProgressFlag.get());
								if (cmd instanceof CmdGetIsBlackList) {
									CmdGetIsBlackList blackList = (CmdGetIsBlackList) cmd;
									// "1" means the target is blocked. The server's own toast text
									// is preferred, and the built-in message is used only when
									// that text is empty.
									if ("1".equals(blackList.response.isBlackList)) {
										if (TextUtils.isEmpty(blackList.response.isBlackListToast)) {
											AppUtils.showToast(context, "该用户已被系统拉黑");
										} else {
											AppUtils.showToast(context, blackList.response.isBlackListToast);
										}
										return;
									}
									// Login is checked again after the response, because the
									// account state can change while the request is in flight.
									UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
									if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
										context.startActivity(new Intent(context, LoginActivity.class));
										return;
									}
									// If the user dismissed the progress dialog while waiting, the
									// result is dropped and no page opens.
									if (DialogManager.isProgressDialogCloseByUser()) {
										return;
									}
									UserInfoFragment fragment = new UserInfoFragment();
									Bundle bundle = new Bundle();
									bundle.putString("memberId", memberId);
									fragment.setArguments(bundle);
									FullActivity.startFullActivity(context, fragment, true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void networkError(Object cmd, String errorCode, String errorMsg) {
							if (PatchProxy.isSupport(new Object[]{cmd, errorCode, errorMsg}, this, changeQuickRedirect, false, 14309, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{cmd, errorCode, errorMsg}, this, changeQuickRedirect, false, 14309, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
								return;
							}
							try {
								// The base handler runs first, then the dialog is closed, then a
								// warning toast appears. An empty errorMsg is replaced by a
								// generic retry message.
								super.networkError(cmd, errorCode, errorMsg);
								DialogManager.closeDialog((String) localProgressFlag.get());
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg = "出错啦,再试一次吧";
								}
								AppUtils.showToastWarn(context, errorMsg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
			);
		}
	}

	/**
	 * 进入用户直播间页面
	 *
	 * @param context
	 * @param videoEntry
	 */
	public static void RunToUserVideo(final Context context, VideoEntry videoEntry) {
		if (PatchProxy.isSupport(new Object[]{context, videoEntry}, null, changeQuickRedirect, true, 14326, new Class[]{Context.class, VideoEntry.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, videoEntry}, null, changeQuickRedirect, true, 14326, new Class[]{Context.class, VideoEntry.class}, Void.TYPE);
			return;
		}
		if (context == null) {
			return;
		}
		if (videoEntry == null || TextUtils.isEmpty(videoEntry.ownerId)) {
			AppUtils.showToast(context, "该用户处于异常状态");
			return;
		}
		String isBlackList = NetConfig.getStringConfig("isBlackList", "0");
		if ("1".equals(isBlackList)) {
			AppUtils.showToast(context, "您已被系统拉黑");
			return;
		}
		// 查看他人直播间时先向服务器确认对方是否被拉黑
		if (UserInfoManager.getInstance().getUserInfo() == null || TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().memberId) || TextUtils.equals(UserInfoManager.getInstance().getUserInfo().memberId, videoEntry.ownerId)) {
			UserLiveFragment fragment = new UserLiveFragment();
			Bundle bundle = new Bundle();
			bundle.putString("memberId", videoEntry.ownerId);
			// videoEntry.user is read without a null check, so callers must supply it.
			bundle.putString("userName", videoEntry.user.nickName);
			bundle.putString("userPic", videoEntry.user.picUrl);
			fragment.setArguments(bundle);
			FullActivity.startFullActivity(context, fragment, true);
		} else {
			// The flow mirrors the home-page request: a delayed progress dialog, a blacklist query
			// for ownerId, and the page opens only on success.
			final AtomicReference localProgressFlag = new AtomicReference();
			localProgressFlag.set(DialogManager.showProgressDialogDelay(context, "正在请求数据,请您稍等..."));
			CmdGetIsBlackList cmdGetIsBlackList = new CmdGetIsBlackList();
			cmdGetIsBlackList.request.memberId = videoEntry.ownerId;
			NetworkManager.getInstance().connector(context, cmdGetIsBlackList, new QuietHandler(context) {
						@Override
						public void networkEnd(Object cmd) {
							if (PatchProxy.isSupport(new Object[]{cmd}, this, changeQuickRedirect, false, 14310, new Class[]{Object.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{cmd}, this, changeQuickRedirect, false, 14310, new Class[]{Object.class}, Void.TYPE);
								return;
							}
							try {
								DialogManager.closeDialog((String) localProgressFlag.get());
								if (cmd instanceof CmdGetIsBlackList) {
									CmdGetIsBlackList blackList = (CmdGetIsBlackList) cmd;
									if ("1".equals(blackList.response.isBlackList)) {
										if (TextUtils.isEmpty(blackList.response.isBlackListToast)) {
											AppUtils.showToast(context, "该用户已被系统拉黑");
										} else {
											AppUtils.showToast(context, blackList.response.isBlackListToast);
										}
										return;
									}
									// As in the home-page handler, a user-dismissed dialog cancels
									// navigation even when the target is not blocked.
									if (DialogManager.isProgressDialogCloseByUser()) {
										return;
									}
									UserLiveFragment fragment = new UserLiveFragment();
									Bundle bundle = new Bundle();
									bundle.putString("memberId", videoEntry.ownerId);
									bundle.putString("userName", videoEntry.user.nickName);
									bundle.putString("userPic", videoEntry.user.picUrl);
									fragment.setArguments(bundle);
									FullActivity.startFullActivity(context, fragment, true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void networkError(Object cmd, String errorCode, String errorMsg) {
							if (PatchProxy.isSupport(new Object[]{cmd, errorCode, errorMsg}, this, changeQuickRedirect, false, 14311, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{cmd, errorCode, errorMsg}, this, changeQuickRedirect, false, 14311, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
								return;
							}
							try {
								super.networkError(cmd, errorCode, errorMsg);
								DialogManager.closeDialog((String) localProgressFlag.get());
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg = "出错啦,再试一次吧";
								}
								AppUtils.showToastWarn(context, errorMsg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
			);
		}
	}

	/**
	 * 进入歌手分类列表
	 *
	 * @param context
	 * @param resBase
	 */
	public static void RunToSingerCatalog(Context context, ResBase resBase) {
		if (PatchProxy.isSupport(new Object[]{context, resBase}, null, changeQuickRedirect, true, 14327, new Class[]{Context.class, ResBase.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, resBase}, null, changeQuickRedirect, true, 14327, new Class[]{Context.class, ResBase.class}, Void.TYPE);
		} else {
			Bundle data_test = new Bundle();
			// resBase is dereferenced at once, and the Context is later cast to IMusicMainActivity
			// without a check. Both must hold for the call to succeed.
			data_test.putLong("category_res_id_extra", resBase.resId);
			data_test.putString("category_parent_name_extra", resBase.resName);

			SingerListFragment fragment = new SingerListFragment();
			fragment.setArguments(data_test);
			((IMusicMainActivity) context).addFragment(fragment);
		}
	}

	/**
	 * 查看大图
	 * @param context
	 * @param headPortrait
	 */
	public static void RunToUserHeadPortrait(final Context context, String headPortrait) {
		if (PatchProxy.isSupport(new Object[]{context, headPortrait}, null, changeQuickRedirect, true, 14328, new Class[]{Context.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, headPortrait}, null, changeQuickRedirect, true, 14328, new Class[]{Context.class, String.class}, Void.TYPE);
			return;
		}
		// Only absolute http or https URLs open the viewer. An empty string or a relative path
		// falls through to the toast saying no avatar was uploaded.
		if(!TextUtils.isEmpty(headPortrait) && (headPortrait.startsWith("http://") || headPortrait.startsWith("https://"))){
			Intent intent = new Intent();
			intent.putExtra("headPortrait", headPortrait);
			intent.setClass(context, HeadPortraitActivity.class);
			context.startActivity(intent);
			// The custom transition applies only when the Context is an Activity; other Contexts
			// still start the viewer, with the default animation.
			if (context instanceof Activity) {
				((Activity)context).overridePendingTransition(R.anim.inside_to_outside_anim, R.anim.head_out);
			}
		}else{
			AppUtils.showToast(context, "该用户还没有上传头像");
		}
	}

	/**
	 * 今日推荐歌单
	 * @param context
	 * @param resid
	 * @param desc
	 * @param pic
	 * @param parentPath
     */
	public static void runToTodayRecommendPlayList(Context context, long resid,String desc, String pic, String parentPath) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resid), desc, pic, parentPath}, null, changeQuickRedirect, true, 14329, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resid), desc, pic, parentPath}, null, changeQuickRedirect, true, 14329, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		// Delegates to the six-argument overload, supplying the fixed title "今日推荐歌单" as the name.
		runToTodayRecommendPlayList(context, resid, "今日推荐歌单", desc, pic, parentPath);
	}
	public static void runToTodayRecommendPlayList(Context context, long resid, String name,String desc, String pic, String parentPath) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resid), name, desc, pic, parentPath}, null, changeQuickRedirect, true, 14330, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resid), name, desc, pic, parentPath}, null, changeQuickRedirect, true, 14330, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		BaseFragment playlistFragment = new Activity_PlayList();
		Bundle data_test = new Bundle();
		// Uses the Recommend code (1) and the "pic" key. Like RunToCatalog, it casts the Context
		// to IMusicMainActivity without a check.
		data_test.putInt("type", CommonData.Recommend);
		data_test.putLong("resid", resid);
		data_test.putString("name", name);
		data_test.putString("pic", pic);
		data_test.putString("desc", desc);
		data_test.putString("parentPath", parentPath);
		playlistFragment.setArguments(data_test);
		((IMusicMainActivity) context).addFragment(playlistFragment);
	}
}
