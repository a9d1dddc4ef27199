/*
 * Handles taps on the music hall entry buttons. Each listener instance is bound to one entry-type
 * constant; on a tap it logs an analytics event for that type, then opens the matching page. Pages
 * are added as fragments through the host IMusicMainActivity, so a tap does nothing unless the
 * context is that activity. The radio and Ximalaya entries first pass two network permission
 * checks through nested callbacks, then initialize the Ximalaya SDK if needed and add their
 * fragment only on success. Private FM starts its own activity instead.
 */
package com.telmerex.iting.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.privatefm.PrivateFmActivity;
import com.telmerex.imusic.controller.search.singer.SearchSingerFragment;
import com.telmerex.imusic.controller.songForm.SongFormMusicFragment;
import com.telmerex.imusic.controller.songForm.SongRankingFragment;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.ximalaya.ITingXimalayaConfig;
import com.telmerex.imusic.ximalaya.XimalayaMainFragment;
import com.telmerex.iting.musiclib.radio.Ctrl_Radio;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;

public class OnMrlEntryClickListener implements View.OnClickListener {
	/**
	 * These values drive both onClick and logTabClick. A type that matches no constant logs
	 * nothing and opens nothing.
	 */
	public static final int TYPE_SINGER = 1;
    public static final int TYPE_RANKING_LIST = 2;
    public static final int TYPE_CATEGORIES = 3;
    public static final int TYPE_PRIVATE_FM = 4;
    public static final int TYPE_RADIO = 6;
    public static final int TYPE_XIMALAYA = 5;
    
    public static final int TYPE_DIY = 7;
    
	private boolean clicked = false;
	private Context context = null;
	private int entryType = 0;

	public OnMrlEntryClickListener(Context context, int entryType) {
		this.context = context;
		this.entryType = entryType;
	}	

	@Override
	public void onClick(View v) {
		// Every open method below casts context to IMusicMainActivity, so this guard must run
		// first.
		if (this.context == null || !(this.context instanceof IMusicMainActivity)) {
			return;
		}
		// The event is logged before navigation, so it is recorded even when a network check or
		// SDK initialization later stops the page from opening.
		logTabClick(entryType);
		switch (entryType) {
			case TYPE_SINGER:
				openSingerSearch();
				break;
			case TYPE_RANKING_LIST:
				openRankingList();
				break;
			case TYPE_CATEGORIES:
				openSongCategories();
				break;
			case TYPE_PRIVATE_FM:
				openPrivateFm();
				break;
			case TYPE_DIY:
				openDiy();
				break;
			case TYPE_RADIO:
				openRadio();
				break;
			case TYPE_XIMALAYA:
				openXimalaya();
				break;
		}
	}

	private void openSingerSearch() {
		SearchSingerFragment fragment = new SearchSingerFragment();
		((IMusicMainActivity)context).addFragment(fragment);
	}

	private void openRankingList() {
		SongRankingFragment fragment = new SongRankingFragment();
		((IMusicMainActivity)context).addFragment(fragment);
	}

	private void openSongCategories() {
		Bundle args = new Bundle();
		// The fragment gets its tabKey argument through the bundle, which must be set before the
		// fragment is added.
		args.putString("tabKey", "tj");
		SongFormMusicFragment songFormMusic = new SongFormMusicFragment();
		songFormMusic.setArguments(args);
		((IMusicMainActivity)context).addFragment(songFormMusic);
	}

	private void openPrivateFm() {
		Intent intent = new Intent(context, PrivateFmActivity.class);
		// If PrivateFmActivity is already in the task, CLEAR_TOP removes the activities above it
		// instead of stacking a new copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		// The custom transition is applied right after startActivity, so it replaces the default
		// animation for this launch.
		if (context instanceof Activity)
			((Activity)context).overridePendingTransition(R.anim.bottom_to_top_anim, R.anim.alpha_one_to_half_anim);
	}
	
	private void openDiy() {
		ActivityFunctionManager.showDIYMain(context);
	}
	
	private void openRadio() {
		// The second check runs only from the first check's allow callback, and openRadioPage runs
		// only after both allow. Network connectivity is tested later, inside openRadioPage.
		com.telmerex.globalLibrary.util.NetworkUtil.checkAllowNetworkConnect(context, "收音机", new NetworkUtil.OnAllowAccessCallback() {
			@Override
			public void onAllowAccess() {
				com.telmerex.globalLibrary.util.NetworkUtil.checkAllowUnicomFlowUserConnect(context, "收音机", new NetworkUtil.OnAllowAccessCallback() {
					@Override
					public void onAllowAccess() {
						openRadioPage();
					}
				});
			}
		});
	}
	
	private void openXimalaya() {
		// Unlike the radio entry, Ximalaya tests connectivity before any permission prompt, so an
		// offline tap only shows a toast.
		if(!com.telmerex.net.util.NetworkUtil.isNetworkConnectivity(context)) {
			AppUtils.showToast(context, "请检查网络连接");
			return;
		}else{
			com.telmerex.globalLibrary.util.NetworkUtil.checkAllowNetworkConnect(context, "喜马拉雅", new NetworkUtil.OnAllowAccessCallback() {
                @Override
                public void onAllowAccess() {
                    com.telmerex.globalLibrary.util.NetworkUtil.checkAllowUnicomFlowUserConnect(context, "喜马拉雅", new NetworkUtil.OnAllowAccessCallback() {
                        @Override
                        public void onAllowAccess() {
                            openXimalayaPage();
                        }
                    });
                }
            });
		}
	}
	
	private void openRadioPage() {
		if(!com.telmerex.net.util.NetworkUtil.isNetworkConnectivity(context)) {
			AppUtils.showToast(context, "请检查网络连接");
			return;
		}
		try {
			// The fragment is added only from the success callback. The failure callback is empty,
			// so a failed initialization opens nothing. Exceptions thrown by the init call itself
			// are printed.
			ITingXimalayaConfig.initXimalayaSDKIfNoInit(context, new ITingXimalayaConfig.OnXimalayaInitStateCallBack() {
				@Override
				public void onXimalayaInitSuccess() {
					// The cast relies on the instanceof guard in onClick, which ran before this
					// callback.
					Ctrl_Radio fragment = new Ctrl_Radio();
					((IMusicMainActivity)context).addFragment(fragment);
				}

				@Override
				public void onXimalayaInitFail() {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void openXimalayaPage() {
		try {
			// Follows the same pattern as openRadioPage: initialize the SDK if needed, then add
			// the Ximalaya fragment only on success; a failure leaves the screen unchanged.
			ITingXimalayaConfig.initXimalayaSDKIfNoInit(context, new ITingXimalayaConfig.OnXimalayaInitStateCallBack() {
				@Override
				public void onXimalayaInitSuccess() {
					XimalayaMainFragment fragment = new XimalayaMainFragment();
					((IMusicMainActivity)context).addFragment(fragment);
				}

				@Override
				public void onXimalayaInitFail() {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records an activity_music_tab event whose label is chosen by entry type; types without a
	 * case send no event.
	 */
	void logTabClick(int tabName){
		switch (tabName) {
		case TYPE_SINGER:
			CountlyAgent.onEvent(context, "activity_music_tab", "1_歌手");
			break;
		case TYPE_RANKING_LIST:
			CountlyAgent.onEvent(context, "activity_music_tab", "2_排行");
			break;
		case TYPE_CATEGORIES:
			CountlyAgent.onEvent(context, "activity_music_tab", "3_歌单分类");
			break;
		case TYPE_PRIVATE_FM:
			CountlyAgent.onEvent(context, "activity_music_tab", "4_私人FM");
			break;
		case TYPE_DIY:
			CountlyAgent.onEvent(context, "activity_music_tab", "5_彩铃DIY");
			break;
		case TYPE_RADIO:
			CountlyAgent.onEvent(context, "activity_music_tab", "5_收音机");
			break;
		case TYPE_XIMALAYA:
			CountlyAgent.onEvent(context, "activity_music_tab", "6_喜马拉雅");
			break;
		}
	}
}
