/*
 * Shows a paged list of songs from a paid music package, lets the user play them, and opens a
 * per-song menu. createView builds the list and adapter, requests page 1, and registers a
 * play-model listener that onDestroyView removes again. loadSongs sends one of two requests
 * depending on the app variant. Each response appends songs both to the adapter and, converted by
 * addSong, to the parallel playModels list that row taps play from. The page field is shared:
 * refresh resets it to 1, load-more advances it, and a failed load rolls it back.
 */
package com.telmerex.imusic.controller.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.controller.songForm.SongManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.listview.QLXListView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.cmd.CmdGetMusicPackageSongs;
import com.telmerex.iting.musiclib.cmd.cmd_get_catalog_songs;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PayMusicPackageSongsFragment extends BaseFragment implements
		QLXListView.IXListViewListener {

	private QLXListView listView = null;
	/**
	 * Number of the last page requested, starting at 1; onLoadMore and onRefresh change it before
	 * calling loadSongs, and onSongsLoadFailed may step it back.
	 */
	private int page = 1;

	@Override
	public boolean isShowTitleBar() {
		return true;
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
		if (titleBar != null) {
			titleBar.setTitle("付费音乐包歌曲");
		}
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// activity must be set before initViews4 and loadSongs, because the adapter, the request
		// and the download check all take it as their context.
		activity = getActivity();
		View view = inflater.inflate(R.layout.pay_music_package_songs_fragment,
				container, false);
		initViews4(view);
		loadSongs(page);

		// 添加监听
		MusicPlayManager.getInstance(activity).addPlayModelChangeListener(
				playModelListener);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 移除监听
		MusicPlayManager.getInstance(activity).removePlayModelChangeListener(
				playModelListener);
	}

	/**
	 * Holds the host activity captured in createView; it is also used in onDestroyView to reach
	 * the same MusicPlayManager instance the listener was added to.
	 */
	private Context activity = null;

	private PackageSongAdapter adapter = null;
	/**
	 * Kept index-aligned with the adapter's items: each response appends to both in the same
	 * order, and a page-1 response clears both, so a row position can index this list directly.
	 */
	private List<PlayModel> playModels = new ArrayList<PlayModel>();
	/**
	 * Taken from the latest response before its songs are converted, so every PlayModel built from
	 * that page carries that response's parentPath.
	 */
	private String parentPath = null;
	private View progressView = null;
	class PackageSongViewHolder {
		View playingIndicator = null;
		IMSimpleDraweeView singerImage = null;
		TextView songNameText = null;
		TextView singerNameText = null;
		ImageView downloadIcon = null;
		ImageView qualityIcon = null;
		ImageView mvIcon = null;
		ImageView moreButton = null;
	}

	/**
	 * The progress view starts visible and stays so until a response or failure arrives. Loading
	 * more is disabled until the first page shows whether more songs may exist.
	 */
	private void initViews4(View view) {
		progressView = view.findViewById(R.id.lin_base_progress);
		progressView.setVisibility(View.VISIBLE);
		listView = (QLXListView) view.findViewById(R.id.listview);
		listView.setPullLoadEnable(false, false);
		listView.setXListViewListener(this);
		adapter = new PackageSongAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // The clicked position is shifted down by one before indexing playModels, so
                // position 0 maps to index -1 and is rejected by playSong's range check.
                playSong(position - 1);
			}
		});
        // Seeds the adapter with whatever the player currently holds, so the playing indicator is
        // right before any change event arrives.
        adapter.setPlayModel(MusicPlayManager.getInstance(activity).getPlayModel());
	}

    /**
     * Ignores out-of-range positions. Otherwise it marks only the chosen model as playing and
     * hands the player a new list holding all loaded models.
     */
    private void playSong(int pos) {
        if(pos >= 0 && pos < playModels.size()) {
            int size = playModels.size();
            for(int i = 0;i < size;i ++) {
                if(i == pos) {
                    playModels.get(i).isPlaying = true;
                }else{
                    playModels.get(i).isPlaying = false;
                }
            }
            AppUtils.setLastPlayer(activity, 100);
            // A separate list is passed, so later page loads or refreshes that clear or append to
            // playModels do not alter the list given to the player.
            List<PlayModel> playlist = new ArrayList<PlayModel>();
            playlist.addAll(playModels);
            MusicPlayManager.getInstance(getActivity()).setPlayOperateSource(4);
            MusicPlayManager.getInstance(getActivity()).play(playlist);
        }
    }

	/**
	 * The page is passed in as a final parameter so that the callbacks compare against the page
	 * this request asked for, not the page field, which may change before the response arrives.
	 */
	private void loadSongs(final int page) {
		if (AppUtil.isITingApp(activity)) {
			cmd_get_catalog_songs cmd_get = new cmd_get_catalog_songs();
			cmd_get.request.catalogId = 90034745L; // 付费包歌曲ID
			cmd_get.request.page = page;
			cmd_get.request.size = 20;
			NetworkManager.getInstance().connector(activity, cmd_get,
					new QuietHandler(activity) {

						@Override
						public void networkEnd(Object result) {
							if (result instanceof cmd_get_catalog_songs) {
								cmd_get_catalog_songs response = (cmd_get_catalog_songs) result;
								// Only a first-page response replaces the content; later pages
								// append. For example, after pages 1 and 2 of 20 songs each, a
								// refresh response shows only its own songs.
								if (page == 1) {
									adapter.clear();
									playModels.clear();
								}
								parentPath = response.response.parentPath;
								if (response.response.songs != null) {
									// A page with fewer than 20 songs is treated as the last one,
									// and loading more is disabled. A full page of exactly 20
									// keeps it enabled, even if the next page turns out to be
									// empty.
									if (response.response.songs.size() < 20) {
										listView.setPullLoadEnable(false, true);
									} else {
										listView.setPullLoadEnable(true);
									}

									int size = response.response.songs.size();
									for (int i = 0; i < size; i++) {
										MySong song = response.response.songs
												.get(i);
										addSong(song);
										adapter.add(song);
									}

									adapter.notifyDataSetChanged();
								} else {
									listView.setPullLoadEnable(false);
								}

								// The warning only appears when the first page leaves the list
								// empty; an empty later page just disables loading more.
								if (page == 1) {
									if (adapter.getCount() == 0) {
										AppUtils
												.showToastWarn(activity, "没有数据");
									}
								}
								// Refresh and load-more spinners are stopped, and the progress
								// view is hidden, when a response of the expected type arrives
								// or the request fails.
								stopListRefresh();
								progressView.setVisibility(View.GONE);
							}
						}

						@Override
						public void networkError(Object input,
								String errorCode, String errorMessage) {
							super.networkError(input, errorCode, errorMessage);
							// Resets the spinners and rolls back the page counter before telling
							// the user. The failure message falls back to a fixed text when the
							// server gives none.
							onSongsLoadFailed(page);
							AppUtils.showToast(
									context,
									errorMessage == null ? "加载失败"
											: errorMessage);
						}

					});
		} else {
			// Same flow as the other variant, but the request carries no catalog ID.
			CmdGetMusicPackageSongs cmd_get = new CmdGetMusicPackageSongs();
			cmd_get.request.page = page;
			cmd_get.request.size = 20;
			NetworkManager.getInstance().connector(activity, cmd_get,
					new QuietHandler(activity) {

						@Override
						public void networkEnd(Object result) {
							if (result instanceof CmdGetMusicPackageSongs) {
								CmdGetMusicPackageSongs response = (CmdGetMusicPackageSongs) result;
								if (page == 1) {
									adapter.clear();
									playModels.clear();
								}
								parentPath = response.response.parentPath;
								if (response.response.songs != null) {
									if (response.response.songs.size() < 20) {
										listView.setPullLoadEnable(false, true);
									} else {
										listView.setPullLoadEnable(true);
									}

									int size = response.response.songs.size();
									for (int i = 0; i < size; i++) {
										MySong song = response.response.songs
												.get(i);
										addSong(song);
										adapter.add(song);
									}

									adapter.notifyDataSetChanged();
								} else {
									listView.setPullLoadEnable(false);
								}

								if (page == 1) {
									if (adapter.getCount() == 0) {
										AppUtils
												.showToastWarn(activity, "没有数据");
									}
								}
								stopListRefresh();
								progressView.setVisibility(View.GONE);
							}
						}

						@Override
						public void networkError(Object input,
								String errorCode, String errorMessage) {
							super.networkError(input, errorCode, errorMessage);
							onSongsLoadFailed(page);
							AppUtils.showToast(
									context,
									errorMessage == null ? "加载失败"
											: errorMessage);
						}

					});
		}


	}

	/**
	 * Builds the playable model for one song. The song's tags are serialized into a Flag JSON
	 * string, and musicType is 1 when a download with the same song and singer name exists,
	 * otherwise 0. A null song adds nothing to playModels.
	 */
	private void addSong(MySong song) {
		if (song != null) {
			PlayModel playModel = new PlayModel();
			playModel.resID = song.resId;
			playModel.parentId = song.parentId;
			playModel.type = song.resType;
			Flag flag = new Flag();
			flag.mvFlag = song.mv_tag;
			flag.hqFlag = song.hq_tag;
			flag.sqFlag = song.sq_tag;
			flag.surpassFlag = song.surpass_tag;
			flag.subscribe_tag = song.subscribe_tag;
			flag.listen_subscribe_tag = song.listen_subscribe_tag;
			flag.crFlag = song.crFlag;
			playModel.flag = flag.toJSON(null).toString();
			playModel.musicName = song.song_name;
			playModel.songerName = song.singer_name;
			playModel.parentPath = this.parentPath;
			playModel.musicType = DownloadManager.getInstance().isDoenload(
					activity, song.song_name, song.singer_name) ? 1 : 0;

			// Fills in the play URL and quality from the song's quality list, after the other
			// fields are set.
			SongManager.updatePlayModelUrlAndQuality(activity, playModel,
					song.m_qqlist);

			playModel.isPlaying = false;
			playModels.add(playModel);
		}

	}

	/**
	 * Renders MySong items using a view holder. It also keeps the player's current model, so rows
	 * can mark the song now playing.
	 */
	class PackageSongAdapter extends ArrayAdapter<MySong> {

		private LayoutInflater inflater;
		private Context itemContext;
		private PlayModel playModel;

		public PackageSongAdapter(Context context) {
			super(context, 0);
			this.itemContext = context;
			this.inflater = LayoutInflater.from(itemContext);
		}

        /**
         * Triggers a redraw so every visible row re-checks its playing indicator against the new
         * model.
         */
        public void setPlayModel(PlayModel playModel){
            this.playModel = playModel;
            notifyDataSetChanged();
        }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PackageSongViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.music_item, null);
				holder = new PackageSongViewHolder();
				holder.playingIndicator = convertView
						.findViewById(R.id.local_playing_view);
				// The indicator colour comes from the current theme when the row is first
				// inflated; recycled rows keep the colour they were given then.
				holder.playingIndicator.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				holder.singerImage = (IMSimpleDraweeView) convertView
						.findViewById(R.id.singer_img);
				holder.songNameText = (TextView) convertView
						.findViewById(R.id.txtsong);
				holder.singerNameText = (TextView) convertView
						.findViewById(R.id.txtsinger);
				holder.downloadIcon = (ImageView) convertView
						.findViewById(R.id.local_down_icon);
				holder.qualityIcon = (ImageView) convertView
						.findViewById(R.id.playlist_item_hq_img);
				holder.mvIcon = (ImageView) convertView
						.findViewById(R.id.playlist_item_mv_img);
				holder.moreButton = (ImageView) convertView
						.findViewById(R.id.imgmore);

				convertView.setTag(holder);
			} else {
				holder = (PackageSongViewHolder) convertView.getTag();
			}

			// Guards against a position outside the current item count by returning the row
			// unbound.
			if (position < 0 || position >= getCount()) {
				return convertView;
			}

			// 给holder赋值
			MySong song = getItem(position);

            ImageLoaderUtils.load(PayMusicPackageSongsFragment.this,holder.singerImage,song.singer_pic_url);
			if (!TextUtils.isEmpty(song.song_name)) {
				holder.songNameText.setText(song.song_name);
			} else {
				holder.songNameText.setText("");
			}
			if (!TextUtils.isEmpty(song.singer_name)) {
				holder.singerNameText.setText(song.singer_name);
			} else {
				holder.singerNameText.setText("");
			}

			if (song.mv_tag == 1) {
				holder.mvIcon.setVisibility(View.VISIBLE);
			} else {
				holder.mvIcon.setVisibility(View.GONE);
			}
			// Only one quality icon is shown, chosen in priority order surpass, then sq, then hq.
			// For example, a song with sq_tag 1 and hq_tag 1 shows the sq icon.
			if (song.surpass_tag == 1) {
				holder.qualityIcon.setVisibility(View.VISIBLE);
				holder.qualityIcon.setImageResource(R.drawable.lossless_icon);
			} else if (song.sq_tag == 1) {
				holder.qualityIcon.setVisibility(View.VISIBLE);
				holder.qualityIcon.setImageResource(R.drawable.sq_icon);
			} else if (song.hq_tag == 1) {
				holder.qualityIcon.setVisibility(View.VISIBLE);
				holder.qualityIcon.setImageResource(R.drawable.hq_icon);
			} else {
				holder.qualityIcon.setVisibility(View.GONE);
			}

            // 播放指示
            if (playModel != null && playModel.resID == song.resId) {
                holder.playingIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.playingIndicator.setVisibility(View.INVISIBLE);
            }

			if (DownloadManager.getInstance().isDoenload(itemContext,
					song.song_name, song.singer_name)) {
				holder.downloadIcon.setVisibility(View.VISIBLE);
			} else {
				holder.downloadIcon.setVisibility(View.GONE);
			}

			// The row's song is stored as the button tag, and the listener reads it back from the
			// clicked view, so a recycled row always opens the menu for the song it currently
			// shows.
			holder.moreButton.setTag(song);
			holder.moreButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MySong song = (MySong) v.getTag();
					if (song != null) {
						PlayModel playModel = new PlayModel();
						playModel.resID = song.resId;
						playModel.parentId = song.parentId;
						playModel.type = song.resType;
						Flag flag = new Flag();
						flag.mvFlag = song.mv_tag;
						flag.hqFlag = song.hq_tag;
						flag.sqFlag = song.sq_tag;
						flag.surpassFlag = song.surpass_tag;
						flag.subscribe_tag = song.subscribe_tag;
						flag.listen_subscribe_tag = song.listen_subscribe_tag;
						flag.crFlag = song.crFlag;
						// A non-numeric isRadioSong string is caught here, leaving soundRaidoFlag
						// at its default while the rest of the menu model is still built.
						try {
							flag.soundRaidoFlag = song.isRadioSong != null ? Integer
									.parseInt(song.isRadioSong) : 0;
						} catch (Exception e) {
							e.printStackTrace();
						}
						playModel.flag = flag.toJSON(null).toString();
						playModel.musicName = song.song_name;
						playModel.songerName = song.singer_name;
						// Uses the first quality entry's URL, or an empty string when the list is
						// empty. musicType is fixed at 0 here, unlike addSong, which checks
						// downloads.
						playModel.musicUrl = (song.m_qqlist.size() > 0) ? song.m_qqlist
								.get(0).url
								: "";
						playModel.musicType = 0;
						playModel.isPlaying = false;
						playModel.jsonRes = song.toJSON(null).toString();

						final PlayModel menuModel = playModel;
						new MenuItemView(itemContext) {

							@Override
							public MenuAttribute initAttribute() {
								return MenuConverter.getMenuAttribute(menuModel);
							}
						}.showMenu(false, null);
					}
				}
			});

			return convertView;
		}

	}

	private void stopListRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * Rolls the counter back only when the failed page is later than 1 and is still the current
	 * one. For example, if page 3 fails, page becomes 2, so the next load-more asks for 3 again.
	 * If a refresh already reset page to 1, it is left alone.
	 */
	private void onSongsLoadFailed(int failedPage) {
		stopListRefresh();
		progressView.setVisibility(View.GONE);
		if (failedPage > 1 && page == failedPage) {
			page--;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadSongs(page);
	}

	@Override
	public void onLoadMore() {
		// The counter is advanced before the request; onSongsLoadFailed undoes this if that page
		// fails.
		page++;
		loadSongs(page);
	}

    // 播放模式或状态发生变化
    private MusicPlayManager.PlayModelChangeListener playModelListener = new MusicPlayManager.PlayModelChangeListener() {

        @Override
        public void playModelChange(PlayModel playModel) {
            try {
                if (adapter != null) {
                    adapter.setPlayModel(playModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
