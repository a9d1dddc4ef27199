/*
 * Builds the music library home page and fills its sections independently. Entry tiles open other
 * pages directly. Video categories, recommended songs, the Ximalaya album module and karaoke
 * accompaniments each come from their own asynchronous request and replace their section's views.
 * The play-model listener is registered in createView and removed in onDestroyView, which also
 * nulls the section layouts; each callback checks its layout so results that arrive after the view
 * is gone are dropped. Recommended songs are kept as MySong and turned into PlayModel only on
 * click, taking parentPath from the recommend response.
 */
package com.telmerex.iting.musiclib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.controller.songForm.ITingPlusAlbumsFragment;
import com.telmerex.imusic.controller.songForm.RadioFragment;
import com.telmerex.imusic.controller.songForm.SongManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.sound.SoundRadioFragment;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.video.VideoListFragment;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.ximalaya.ITingXimalayaConfig;
import com.telmerex.iting.musiclib.cmd.CmdGetGateModuleKsong;
import com.telmerex.iting.musiclib.cmd.cmd_getrecommendsongs;
import com.telmerex.iting.musiclib.controller.MrlXimalayaController;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.iting.musiclib.model.XimalayaAlbum;
import com.telmerex.iting.musiclib.viewholder.MrlRecommendSongItemViewHolder;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetVideoCatagory;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.VideoCatagoryEntry;
import com.fenberen.common.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乐库首页(主界面的"乐库"页)：入口宫格(歌手、排行、歌单分类、私人FM、收音机、喜马拉雅、彩铃DIY、
 * 新碟上架、精选专辑、爱听+、音乐电台、有声电台)、视频分类、每日推荐歌曲(点击播放)、喜马拉雅模块和K歌伴奏
 */
public class Ctrl_MusicLib extends BaseFragment implements MrlRecommendSongItemViewHolder.OnClickListener {
	private static final int RECOMMEND_SIZE = 6;
	private static final int KSONG_SIZE = 3;

	private Context context;
	private LinearLayout recommendLayout;
	private TextView recommendTitle;
	private LinearLayout ksongLayout;
	private TextView ksongTitle;
	private View videoTitle;
	private LinearLayout videoLayout;
	private MrlXimalayaController ximalayaController;
	/**
	 * Songs in display order; the positions reported by the row holders index into this list.
	 */
	private List<MySong> recommendSongs = new ArrayList<MySong>();
	/**
	 * Rebuilt with the rows on each recommend result; updatePlayState walks whichever holders are
	 * current.
	 */
	private List<MrlRecommendSongItemViewHolder> recommendHolders = new ArrayList<MrlRecommendSongItemViewHolder>();
	/**
	 * Set from the recommend response and copied into every PlayModel built by toPlayModel; it
	 * stays null until that response arrives.
	 */
	private String parentPath;

	/**
	 * Keeps the recommend rows' playing marks in step with player changes.
	 */
	private MusicPlayManager.PlayModelChangeListener playModelListener = new MusicPlayManager.PlayModelChangeListener() {
		@Override
		public void playModelChange(PlayModel currentModel) {
			updatePlayState(currentModel);
		}
	};

	@Override
	public boolean isShowTitleBar() {
		return false;
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View rootView = inflater.inflate(R.layout.mrl_home_fragment, container, false);
		// 入口的上下文是主界面：OnMrlEntryClickListener只在IMusicMainActivity中打开页面
		rootView.findViewById(R.id.mrl_home_entry_singer).setOnClickListener(new OnMrlEntryClickListener(context, OnMrlEntryClickListener.TYPE_SINGER));
		rootView.findViewById(R.id.mrl_home_entry_ranking).setOnClickListener(new OnMrlEntryClickListener(context, OnMrlEntryClickListener.TYPE_RANKING_LIST));
		rootView.findViewById(R.id.mrl_home_entry_categories).setOnClickListener(new OnMrlEntryClickListener(context, OnMrlEntryClickListener.TYPE_CATEGORIES));
		rootView.findViewById(R.id.mrl_home_entry_privatefm).setOnClickListener(new OnMrlEntryClickListener(context, OnMrlEntryClickListener.TYPE_PRIVATE_FM));
		rootView.findViewById(R.id.mrl_home_entry_radio).setOnClickListener(new OnMrlEntryClickListener(context, OnMrlEntryClickListener.TYPE_RADIO));
		rootView.findViewById(R.id.mrl_home_entry_ximalaya).setOnClickListener(new OnMrlEntryClickListener(context, OnMrlEntryClickListener.TYPE_XIMALAYA));
		rootView.findViewById(R.id.mrl_home_entry_diy).setOnClickListener(new OnMrlEntryClickListener(context, OnMrlEntryClickListener.TYPE_DIY));
		// These five entries share one listener, which tells them apart by view id.
		for (int id : new int[]{R.id.mrl_home_entry_new_album, R.id.mrl_home_entry_album, R.id.mrl_home_entry_itingplus,
				R.id.mrl_home_entry_song_radio, R.id.mrl_home_entry_sound_radio}) {
			// pageEntryListener is a field initializer, so it already exists here even though it
			// is declared further down.
			rootView.findViewById(id).setOnClickListener(pageEntryListener);
		}
		videoTitle = rootView.findViewById(R.id.mrl_home_video_title_textview);
		videoLayout = (LinearLayout) rootView.findViewById(R.id.mrl_home_video_layout);

		recommendTitle = (TextView) rootView.findViewById(R.id.mrl_home_recommend_title_textview);
		recommendLayout = (LinearLayout) rootView.findViewById(R.id.mrl_home_recommend_layout);
		ksongTitle = (TextView) rootView.findViewById(R.id.mrl_home_ksong_title_textview);
		ksongLayout = (LinearLayout) rootView.findViewById(R.id.mrl_home_ksong_layout);
		ximalayaController = new MrlXimalayaController(context);
		LinearLayout radioModuleLayout = (LinearLayout) rootView.findViewById(R.id.mrl_home_radio_module_layout);
		radioModuleLayout.addView(ximalayaController.getView());
		ximalayaController.getView().setVisibility(View.GONE);

		// Paired with removePlayModelChangeListener in onDestroyView, so each created view
		// registers the listener once.
		MusicPlayManager.getInstance(context).addPlayModelChangeListener(playModelListener);
		loadRecommendSongs();
		loadXimalayaAlbums();
		loadKSongs();
		loadVideoCategories();
		return rootView;
	}

	/**
	 * 新碟上架、爱听+、音乐电台、有声电台在主界面上打开，精选专辑是独立页面
	 */
	private View.OnClickListener pageEntryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.mrl_home_entry_album) {
				// Selected albums open as a separate activity instead of a fragment on the main
				// screen.
				startActivity(new Intent(context, Activity_Album.class));
				return;
			}
			((IMusicMainActivity) context).addFragment(id == R.id.mrl_home_entry_new_album ? new Album_Fragment()
					: id == R.id.mrl_home_entry_itingplus ? new ITingPlusAlbumsFragment()
					: id == R.id.mrl_home_entry_song_radio ? new RadioFragment() : new SoundRadioFragment());
		}
	};

	/**
	 * 视频分类：每个分类一个入口，打开该分类的视频列表
	 */
	private void loadVideoCategories() {
		NetworkManager.getInstance().connector(context, new CmdGetVideoCatagory(), new QuietHandler(context) {
			@Override
			public void networkEnd(Object o) {
				// Dropped when the view is gone, the result has another type or it holds no
				// category list; errors leave the section as laid out.
				if (videoLayout == null || !(o instanceof CmdGetVideoCatagory) || ((CmdGetVideoCatagory) o).response.videoCatagoryList == null) {
					return;
				}
				// Clears earlier tiles so a repeated result replaces them instead of appending.
				videoLayout.removeAllViews();
				for (final VideoCatagoryEntry entry : ((CmdGetVideoCatagory) o).response.videoCatagoryList) {
					TextView tile = new TextView(context);
					tile.setGravity(Gravity.CENTER);
					tile.setText(entry.typeName);
					tile.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle args = new Bundle();
							// The video list receives the category's type and name under category
							// and title.
							args.putLong("category", entry.type);
							args.putString("title", entry.typeName);
							VideoListFragment videos = new VideoListFragment();
							videos.setArguments(args);
							((IMusicMainActivity) context).addFragment(videos);
						}
					});
					// Zero width with weight 1 makes every tile share the row width equally, each
					// 48dp high.
					videoLayout.addView(tile, new LinearLayout.LayoutParams(0, ViewUtil.dip2px(context, 48), 1));
				}
				// The title is hidden when the category list was empty.
				videoTitle.setVisibility(videoLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void networkError(Object o, String errorId, String msg) {
			}
		});
	}

	private void loadRecommendSongs() {
		cmd_getrecommendsongs cmd = new cmd_getrecommendsongs();
		// Only the first page of RECOMMEND_SIZE songs is requested; this section has no paging.
		cmd.request.page = 1;
		cmd.request.size = RECOMMEND_SIZE;
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object o) {
				if (recommendLayout == null || !(o instanceof cmd_getrecommendsongs)) {
					return;
				}
				cmd_getrecommendsongs result = (cmd_getrecommendsongs) o;
				// Saved before the rows are built, so any later click creates PlayModels with this
				// path.
				parentPath = result.response.parentPath;
				showRecommendSongs(result.response.songs);
			}

			@Override
			public void networkError(Object o, String errorId, String msg) {
			}
		});
	}

	private void showRecommendSongs(List<MySong> songs) {
		// The list is replaced, not merged; a null song list leaves the section empty and its
		// title hidden.
		recommendSongs.clear();
		if (songs != null) {
			recommendSongs.addAll(songs);
		}
		recommendLayout.removeAllViews();
		// One holder per song, each with this fragment as its click listener; holder i shows song
		// i.
		recommendHolders = MrlViewFactory.createRecommendSongItemViewHolderList(context, recommendSongs.size(), this);
		for (int i = 0; i < recommendHolders.size(); i++) {
			recommendHolders.get(i).updateByItem(i, recommendSongs.get(i));
			recommendLayout.addView(recommendHolders.get(i).itemView);
		}
		recommendTitle.setVisibility(recommendSongs.isEmpty() ? View.GONE : View.VISIBLE);
		// Marks the song that is already playing, because the listener reports only later changes.
		updatePlayState(MusicPlayManager.getInstance(context).getPlayModel());
	}

	private void updatePlayState(PlayModel currentModel) {
		// With nothing playing, 0 is passed to every holder.
		long resId = currentModel == null ? 0 : currentModel.resID;
		for (MrlRecommendSongItemViewHolder holder : recommendHolders) {
			holder.updatePlayStateByResId(resId);
		}
	}

	/**
	 * 喜马拉雅模块：SDK初始化后取热门专辑，模块最多显示getMaxItemCount张
	 */
	private void loadXimalayaAlbums() {
		ITingXimalayaConfig.initXimalayaSDKIfNoInit(context, new ITingXimalayaConfig.OnXimalayaInitStateCallBack() {
			@Override
			public void onXimalayaInitSuccess() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("category_id", "0");
				params.put("calc_dimension", "1");
				params.put("page", "1");
				CommonRequest.getAlbumList(params, new IDataCallBack<AlbumList>() {
					@Override
					public void onSuccess(AlbumList albumList) {
						// recommendLayout serves as the view-alive check here, because
						// onDestroyView does not clear the controller.
						if (recommendLayout == null || albumList == null || albumList.getAlbums() == null) {
							return;
						}
						List<XimalayaAlbum> albums = new ArrayList<XimalayaAlbum>();
						for (Album album : albumList.getAlbums()) {
							XimalayaAlbum item = new XimalayaAlbum();
							item.albumId = album.getId();
							item.albumTitle = album.getAlbumTitle();
							item.albumTags = album.getAlbumTags();
							item.albumCoverUrl = album.getCoverUrlMiddle();
							// The paid flag is stored as 1 or 0.
							item.isVip = album.isPaid() ? 1 : 0;
							albums.add(item);
						}
						ximalayaController.setData("喜马拉雅", albums);
					}

					@Override
					public void onError(int code, String message) {
					}
				});
			}

			@Override
			public void onXimalayaInitFail() {
			}
		});
	}

	private void loadKSongs() {
		CmdGetGateModuleKsong cmd = new CmdGetGateModuleKsong();
		// The request id is built from the count, which gives accompaniment_3.
		cmd.request.ids = "accompaniment_" + KSONG_SIZE;
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object o) {
				if (ksongLayout == null || !(o instanceof CmdGetGateModuleKsong)) {
					return;
				}
				CmdGetGateModuleKsong.Module<Accompaniment> module = ((CmdGetGateModuleKsong) o).response.accompaniment;
				ksongLayout.removeAllViews();
				for (int i = 0; i < module.data.size(); i++) {
					Ctrl_KSong ctrl_ksong = new Ctrl_KSong(context);
					ctrl_ksong.SetData(module.data.get(i), i);
					ksongLayout.addView(ctrl_ksong);
				}
				// Falls back to K歌 when the module has no title; the title is hidden when no data
				// came back.
				ksongTitle.setText(TextUtils.isEmpty(module.title) ? "K歌" : module.title);
				ksongTitle.setVisibility(module.data.isEmpty() ? View.GONE : View.VISIBLE);
			}

			@Override
			public void networkError(Object o, String errorId, String msg) {
			}
		});
	}

	private PlayModel toPlayModel(MySong song) {
		PlayModel model = new PlayModel();
		model.resID = song.resId;
		model.parentId = song.parentId;
		model.type = song.resType;
		Flag flag = new Flag();
		flag.mvFlag = song.mv_tag;
		flag.hqFlag = song.hq_tag;
		flag.sqFlag = song.sq_tag;
		flag.surpassFlag = song.surpass_tag;
		flag.subscribe_tag = song.subscribe_tag;
		flag.listen_subscribe_tag = song.listen_subscribe_tag;
		flag.crFlag = song.crFlag;
		flag.overdueFlag = song.overdueFlag;
		// The song's tag flags are gathered into a Flag and stored on the model as a JSON string.
		model.flag = flag.toJSON(null).toString();
		model.musicName = song.song_name;
		model.songerName = song.singer_name;
		model.parentPath = parentPath;
		model.singerPic = song.singer_pic_url;
		// Only a non-empty singer picture is added to picInfos.
		if (!TextUtils.isEmpty(song.singer_pic_url)) {
			model.picInfos.add(song.singer_pic_url);
		}
		// 1 when DownloadManager.isDoenload matches this song and singer name, otherwise 0.
		model.musicType = DownloadManager.getInstance().isDoenload(context, song.song_name, song.singer_name) ? 1 : 0;
		// Called last, after every other field is set, and given the song's m_qqlist.
		SongManager.updatePlayModelUrlAndQuality(context, model, song.m_qqlist);
		return model;
	}

	/**
	 * 点击推荐歌曲：以推荐列表为播放列表，从点击的那首开始播放
	 */
	@Override
	public void onItemClick(int position, View view) {
		// Rejects positions outside the current list, which showRecommendSongs may have replaced
		// since the rows were bound.
		if (position < 0 || position >= recommendSongs.size()) {
			return;
		}
		List<PlayModel> playList = new ArrayList<PlayModel>();
		for (int i = 0; i < recommendSongs.size(); i++) {
			// Fresh PlayModels are built on every click, and only the clicked one is flagged as
			// playing.
			PlayModel model = toPlayModel(recommendSongs.get(i));
			model.isPlaying = i == position;
			playList.add(model);
		}
		MusicPlayManager.getInstance(context).setPlayOperateSource(4);
		MusicPlayManager.getInstance(context).play(playList);
	}

	@Override
	public void onMoreClick(int position, View clickView) {
		if (position < 0 || position >= recommendSongs.size()) {
			return;
		}
		MySong song = recommendSongs.get(position);
		final PlayModel model = toPlayModel(song);
		// The menu model is always marked not downloaded and not playing, whatever toPlayModel
		// set, and it carries the whole song as JSON.
		model.musicType = 0;
		model.isPlaying = false;
		model.jsonRes = song.toJSON(null).toString();
		MenuItemView menu = new MenuItemView(context) {
			@Override
			public MenuAttribute initAttribute() {
				return MenuConverter.getMenuAttribute(model);
			}
		};
		menu.showMenu(false, null);
	}

	@Override
	public void onDestroyView() {
		MusicPlayManager.getInstance(context).removePlayModelChangeListener(playModelListener);
		// Nulling these layouts is what makes the network callbacks drop late results.
		recommendLayout = null;
		ksongLayout = null;
		videoLayout = null;
		super.onDestroyView();
	}
}
