/*
 * Shows the player's middle page for the song MusicPlayManager currently holds: the song or singer
 * image, one-line and scrolling lyrics, and a row of coloring, favorite, comment, download and
 * karaoke buttons. The constructor inflates the layout, looks up views, binds listeners and hands
 * the lyric views to the hosting PlayerActivity, which drives them. Song changes arrive through
 * PlayModelChange and the manager's listeners, which re-read the current PlayModel and refresh
 * icons, the image, the translation toggle and the comment count. Some refreshes run through
 * network requests whose callbacks update the views. Lyric search, lyric settings and favorite
 * toggling go through dialogs and service callbacks, and onDestroy removes the listeners, receiver
 * and pending message registered during setup.
 */
package com.telmerex.imusic.controller.playerpage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocosw.bottomsheet.CustomViewBottomSheet;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.imusic.controller.base.PlayerPageBase;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuEvent;
import com.telmerex.imusic.controller.more.resComment.ResourcesComment;
import com.telmerex.imusic.controller.playerpage.lrc.MarqueeLyricView;
import com.telmerex.imusic.controller.search.identification.SelectedEvent;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.loader.SkinPlayerManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.NetUnits;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.imusic.utils.URLUtils;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.LyricView;
import com.telmerex.imusic.view.StepsView;
import com.telmerex.imusic.view.StepsViewIndicator;
import com.telmerex.music.Status;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetLyric;
import com.telmerex.net.imusic.CmdGetResComments;
import com.telmerex.net.imusic.CmdGetSinger;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.imusic.element.Singer;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.FileUtil;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.ScreenUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The hosting Context is cast to PlayerActivity in the constructor and in several click branches.
 * This view is also the click listener for most buttons and the tap-to-seek listener of the
 * scrolling LyricView.
 */
public class PlayerCenterPageView extends FrameLayout implements
		View.OnClickListener, PlayerPageBase,  LyricView.OnPlayerClickListener{
	private static final String TAG = PlayerCenterPageView.class
			.getSimpleName();

	/**
	 * Hosting activity; onDestroy sets it to null after removing every registration made through
	 * it.
	 */
	private Context context;
	/**
	 * These three fields are reassigned to the buttons of each lyric settings sheet, so after
	 * showLyricSettingsSheet they point at the sheet's views rather than this layout's.
	 */
	private View lyricSearchBtn, lyricErrorBtn, lyricOffsetBtn;
	//歌词时间调整
	private View offsetReduceBtn, offsetResetBtn, offsetPlusBtn;
	/**
	 * Scrolling lyric view and its translated twin; the code shows one and hides the other,
	 * choosing by the "playertranslate" preference when the song has translated lyrics.
	 */
	private LyricView lrcView = null;
	private LyricView translateLrcView = null;

	private ImageView lyricTranslateBtn;
	private LinearLayout optionContainer, lyricLayout, translateLyricLayout;
	private RelativeLayout imageContainer, lrcLayout, imageLayout;
	private IMSimpleDraweeView musicImg, musicImgAlt;

	private ImageView ksongBtn, coloringBtn, favBtn, commentBtn, downloadBtn;

	private TextView commentCount;

	private MarqueeLyricView centerLyricView,// 歌词view
			normalLyricView, transLyricView;
	private LinearLayout centerLyricLayout;
	/**
	 * One label per lyric size step; index 0 to 3 matches the positions setLrcTextSize and
	 * getLrcPosition map to the 14, 16, 18 and 20sp dimensions.
	 */
	private final String[] lrcSizeLabels = new String[]{"小", "标准", "大", "更大"};

	/**
	 * Message code sent to handler to reload the song image and translation button; bindListeners
	 * sends it once and onDestroy removes any pending copy.
	 */
	public static final int UPDATE_SINGER_IMAGE = 12;
	private Handler handler;

	/**
	 * Last PlayModel seen; playModelChangeListener and several onClick branches re-read it from
	 * MusicPlayManager before use.
	 */
	private PlayModel playModel;
	private DownFinishedReceive downFinishedReceiver;
	//菜单属性
	private MenuAttribute menuAttribute;
	/**
	 * Handed to the lyric settings bottom sheet builder as its background URL.
	 */
	private String backgroundUrl = "";
	/**
	 * Total from the last comment request; set to 0 when the request fails or returns another
	 * command type.
	 */
	private int commentNumber;
	/**
	 * Order matters: initHandler must run before bindListeners, which posts UPDATE_SINGER_IMAGE to
	 * handler, and findViews must run before both bindListeners and getCommentNumber because it
	 * creates the views and loads playModel. Any exception, including a failed PlayerActivity
	 * cast, skips the remaining steps and is only printed.
	 */
	public PlayerCenterPageView(Context context) {
		super(context);
		this.context = context;
		inflate(this.context, R.layout.player_page_center, this);
		try {
			initHandler();
			findViews();
			bindListeners();
			((PlayerActivity) this.context).setRightPageScrollLyricView(
					lrcView, translateLrcView);

			((PlayerActivity) this.context).setCenterPageLyricView(
					centerLyricView, 	normalLyricView, transLyricView);

			updateFavoriteState();
			getCommentNumber();

			// The coloring button depends on the user's mobileSource, so each user change re-runs
			// updateColoringButton; onDestroy removes this listener.
			UserInfoManager.getInstance()
					.setOnUserInfoChangeListener(userInfoChangeListener);

			normalLyricView.setisSinleLine(true);
			transLyricView.setisSinleLine(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests page 1 with maxRows 1 only to read totalRows. Nothing is sent when there is no
	 * model or resID is 0 or below, so the button keeps its current icon.
	 */
	private void getCommentNumber(){
		if (playModel != null && playModel.resID > 0){
			CmdGetResComments cmdGetResComments = new CmdGetResComments() ;
			cmdGetResComments.request.resId = playModel.resID;
			cmdGetResComments.request.resType = playModel.type;
			cmdGetResComments.request.pageNum = 1;
			cmdGetResComments.request.maxRows = 1;
			NetworkManager.getInstance().connector(context, cmdGetResComments,
					new QuietHandler(context){
						@Override
						public void networkEnd(Object cmd) {
							try {
								if (cmd instanceof CmdGetResComments) {
									CmdGetResComments comments = (CmdGetResComments) cmd;
									// Counts above 999 are capped: totalRows 1500 shows "999+" and
									// 42 shows "42". A zero or missing total switches to the empty
									// icon and hides the label.
									if (comments.response != null && comments.response.totalRows!= null && comments.response.totalRows > 0){
										commentBtn.setImageResource(R.drawable.menu_comment_full_selector);
										commentCount.setVisibility(VISIBLE);
										commentCount.setText(comments.response.totalRows > 999 ? "999+" : comments.response.totalRows + "");
									}else {
										commentBtn.setImageResource(R.drawable.menu_comment_empty_selector);
										commentCount.setVisibility(GONE);
									}
									commentNumber = comments.response.totalRows;
								}else {
									commentBtn.setImageResource(R.drawable.menu_comment_empty_selector);
									commentCount.setVisibility(GONE);
									commentNumber = 0;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void networkError(Object cmd, String errorCode, String errorMsg) {
							try {
								// Any network error falls back to the empty icon, a hidden label
								// and a count of 0.
								super.networkError(cmd, errorCode, errorMsg);
								commentBtn.setImageResource(R.drawable.menu_comment_empty_selector);
								commentCount.setVisibility(GONE);
								commentNumber = 0;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Listens for the "downloaded_finished" broadcast so the download icon is recomputed when a
	 * download ends; onDestroy unregisters the receiver.
	 */
	private void registerDownloadReceiver() {
		downFinishedReceiver = new DownFinishedReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction("downloaded_finished");
		context.registerReceiver(downFinishedReceiver, filter);

	}

	// 下载完成后更新界面中的下载按钮
	private class DownFinishedReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateDownLoadUI();
		}
	}

	/**
	 * Re-derives download and translation state from the manager's current model rather than the
	 * playModel field. Musical type 1 or an already downloaded song gets the downloaded icon,
	 * otherwise subscribe_tag 1 gets the subscription icon, otherwise the plain download icon.
	 * With no current model nothing changes.
	 */
	public void updateDownLoadUI() {
		try {
			PlayModel playMode = MusicPlayManager.getInstance(context)
					.getPlayModel();
			if (playMode != null) {
				menuAttribute = MenuConverter.getMenuAttribute(playMode);
				menuAttribute.isDownload = DownloadManager.getInstance().isDoenload(
						context, menuAttribute.musicName, menuAttribute.songerName);

				if (menuAttribute.musicType == 1 || menuAttribute.isDownload) {
					// 本地或已下载资源
					resetDownloadIcon();
				} else {
					if(menuAttribute.flag != null && menuAttribute.flag.subscribe_tag == 1){
						//显示签约付费
						downloadBtn.setImageResource(R.drawable.player_downloaded_need_subscribe_selector);
					}else {
						//正常显示下载
						downloadBtn.setImageResource(R.drawable.player_download_selector);
					}
				}
				// The translation toggle is shown only when translatelrc has text. The stored
				// preference then picks which pair, scrolling plus one-line, is visible. Without a
				// translation the plain pair is forced on.
				if (playMode.translatelrc!=null && !TextUtils.isEmpty(playMode.translatelrc.toString())){
					lyricTranslateBtn.setVisibility(View.VISIBLE);
					if (SharedPreferencesUtil.getBooleanConfig(context, "imusic", "playertranslate", false)) {
						//显示翻译歌词
						lrcView.setVisibility(View.GONE);
						translateLrcView.setVisibility(View.VISIBLE);
						lyricLayout.setVisibility(View.GONE);
						translateLyricLayout.setVisibility(View.VISIBLE);

					}else{
						lrcView.setVisibility(View.VISIBLE);
						translateLrcView.setVisibility(View.GONE);
						lyricLayout.setVisibility(View.VISIBLE);
						translateLyricLayout.setVisibility(View.GONE);
					}
				}else{
					//没有翻译的资源
					lyricTranslateBtn.setVisibility(View.GONE);
					lrcView.setVisibility(View.VISIBLE);
					translateLrcView.setVisibility(View.GONE);
					lyricLayout.setVisibility(View.VISIBLE);
					translateLyricLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up views and applies the starting state from the current model. Unlike
	 * updateDownLoadUI, it leaves the layout's own download icon for songs that are neither
	 * downloaded nor subscription-tagged. It also sets the translation button's on/off image.
	 */
	private void findViews() {
		optionContainer = (LinearLayout) findViewById(R.id.ll_option_container);
		ksongBtn = (ImageView) findViewById(R.id.player_ksong_btn);
		coloringBtn = (ImageView) findViewById(R.id.player_coloring_btn);
		favBtn = (ImageView) findViewById(R.id.player_fav_btn);
		//评论
		commentBtn = (ImageView) findViewById(R.id.player_comment_btn);
		commentCount = (TextView)findViewById(R.id.player_comment_count);
		downloadBtn = (ImageView) findViewById(R.id.player_download_btn);
		// getCommentNumber, called by the constructor right after setup, relies on this value.
		playModel = MusicPlayManager.getInstance(context).getPlayModel();

		if (playModel != null) {
			menuAttribute = MenuConverter.getMenuAttribute(playModel);
			menuAttribute.isDownload = DownloadManager.getInstance().isDoenload(
					context, menuAttribute.musicName, menuAttribute.songerName);
			if (menuAttribute.musicType == 1 || menuAttribute.isDownload) {
				// 本地或已下载资源
				resetDownloadIcon();
			} else {
				if(menuAttribute.flag != null && menuAttribute.flag.subscribe_tag == 1){
					//显示签约付费
					downloadBtn.setImageResource(R.drawable.player_downloaded_need_subscribe_selector);
				}
			}

			// The karaoke icon follows isHasAccompaniment; the karaoke click branch checks the
			// same flag before opening the recorder.
			if(playModel.isHasAccompaniment()){
				ksongBtn.setImageResource(R.drawable.player_ksong_selector);
			}else{
				ksongBtn.setImageResource(R.drawable.player_ksong_no);
			}
		}

		imageContainer = (RelativeLayout) findViewById(R.id.player_image_layout);//歌手图片view
		musicImg = (IMSimpleDraweeView) findViewById(R.id.player_music_img);

		centerLyricView = (MarqueeLyricView) findViewById(R.id.player_pager_center_lyricView);
		centerLyricView.setHighLightColor(SkinPlayerManager.getInstance().getColor(R.color.lyricHighLightColor));

		normalLyricView = (MarqueeLyricView)findViewById(R.id.player_pager_center_lyricView_normal);

		transLyricView = (MarqueeLyricView)findViewById(R.id.player_pager_center_lyricView_transalte);

		lrcLayout = (RelativeLayout) findViewById(R.id.player_lrc_layout);//滚动歌词view
		// imageContainer and imageLayout come from the same id, so both fields refer to one view.
		imageLayout = (RelativeLayout) findViewById(R.id.player_image_layout);
		// lyricLayout is later looked up from this same id, so centerLyricLayout and lyricLayout
		// are one view.
		centerLyricLayout = (LinearLayout) findViewById(R.id.player_pager_center_lyricView_layout);
		lyricSearchBtn = findViewById(R.id.player_lyricSearch_btn);
		lyricTranslateBtn = (ImageView)findViewById(R.id.player_lyrictranslate_btn);
		lyricErrorBtn = findViewById(R.id.player_error_btn);
		lyricOffsetBtn = findViewById(R.id.player_lyricOffset_btn);

		//歌词时间调整
		offsetReduceBtn = findViewById(R.id.lyric_offset_reduce);
		offsetResetBtn = findViewById(R.id.lyric_offset_reset);
		offsetPlusBtn = findViewById(R.id.lyric_offset_plus);

		lrcView = (LyricView) findViewById(R.id.lrc_view);
		// Both scrolling views start at the size persisted by SettingManager, the value
		// setLrcTextSize writes.
		lrcView.setRawTextSize(SettingManager.getInstance().getLrcSize(context));
		lrcView.setHighLightColor(SkinPlayerManager.getInstance().getColor(R.color.lyricHighLightColor));

		translateLrcView = (LyricView) findViewById(R.id.translatelrc_view);
		translateLrcView.setRawTextSize(SettingManager.getInstance().getLrcSize(context));

		lyricLayout = (LinearLayout)findViewById(R.id.player_pager_center_lyricView_layout);
		translateLyricLayout = (LinearLayout)findViewById(R.id.player_pager_center_transaltelyricView_layout);

		// With a player skin set, the button row is hidden and the image container's top margin
		// drops to 0. On screens taller than 800 by ScreenUtils, the image is center-cropped with
		// no bottom margin.
		if (SkinPlayerManager.getInstance().isSetPlayerSkin()){
			optionContainer.setVisibility(View.GONE);
			((MarginLayoutParams) imageContainer.getLayoutParams()).topMargin = ViewUtil.dip2px(context, 0);
			if (ScreenUtils.getScreenHeight(context) > 800){
				musicImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				((MarginLayoutParams)musicImg.getLayoutParams()).bottomMargin = ViewUtil
						.dip2px(context, 0);
			}
		}

		if (playModel!=null && playModel.translatelrc!=null && !TextUtils.isEmpty(playModel.translatelrc.toString())){
			lyricTranslateBtn.setVisibility(View.VISIBLE);
			if (SharedPreferencesUtil.getBooleanConfig(context, "imusic", "playertranslate", false)) {
				//显示翻译歌词
				lyricTranslateBtn.setImageResource(R.drawable.ic_player_translate_down);
				lrcView.setVisibility(View.GONE);
				translateLrcView.setVisibility(View.VISIBLE);
				lyricLayout.setVisibility(View.GONE);
				translateLyricLayout.setVisibility(View.VISIBLE);

			}else{
				lyricTranslateBtn.setImageResource(R.drawable.ic_player_translate_nor);
				lrcView.setVisibility(View.VISIBLE);
				translateLrcView.setVisibility(View.GONE);
				lyricLayout.setVisibility(View.VISIBLE);
				translateLyricLayout.setVisibility(View.GONE);
			}
		}else{
			//没有翻译的资源
			lyricTranslateBtn.setVisibility(View.GONE);
			lrcView.setVisibility(View.VISIBLE);
			translateLrcView.setVisibility(View.GONE);
			lyricLayout.setVisibility(View.VISIBLE);
			translateLyricLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * If the current drawable is a BitmapDrawable with a live bitmap, that bitmap is recycled
	 * before the downloaded icon replaces it.
	 */
	private void resetDownloadIcon() {
		Drawable icon = downloadBtn.getDrawable();
		if (icon instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		downloadBtn.setImageResource(R.drawable.player_downloaded_selector);
	}

	/**
	 * Refreshes the coloring button and registers the download receiver before wiring clicks.
	 * Every manager listener registered at the end is removed again in onDestroy.
	 */
	private void bindListeners() {
		updateColoringButton();
		registerDownloadReceiver();

		commentBtn.setOnClickListener(this);
		ksongBtn.setOnClickListener(this);
		coloringBtn.setOnClickListener(this);
		favBtn.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);

		centerLyricLayout.setOnClickListener(this);
		lyricTranslateBtn.setOnClickListener(this);//翻译按钮
		translateLyricLayout.setOnClickListener(this);
		// Tapping either scrolling view returns to the image: the activity is told the scroll view
		// is hidden, lrcLayout is hidden and imageLayout fades in over 500 ms. This is the reverse
		// of the image/lyric branch in onClick, and it passes the same EventHelper key and 500
		// value as onClick.
		translateLrcView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (EventHelper.isRubbish(context, "player_center_page_click",
						500))
					return;
				if (context != null) {
					((PlayerActivity) context).setIsScrollLyricViewVisible(false);
				}
				lrcLayout.setVisibility(View.GONE);
				Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				alphaAnimation.setDuration(500);
				imageLayout.startAnimation(alphaAnimation);
				imageLayout.setVisibility(View.VISIBLE);
			}
		});

		lrcView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (EventHelper.isRubbish(context, "player_center_page_click",
						500))
					return;
				if (context != null) {
					((PlayerActivity) context).setIsScrollLyricViewVisible(false);
				}
				lrcLayout.setVisibility(View.GONE);
				Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				alphaAnimation.setDuration(500);
				imageLayout.startAnimation(alphaAnimation);
				imageLayout.setVisibility(View.VISIBLE);
			}
		});

		// A tap on a lyric line is routed to onPlayerClicked with that line's progress.
		lrcView.setOnPlayerClickListener(this);

		//歌词分享功能
		lrcView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MenuEvent.shareLyric(context,lrcView);
				return false;
			}
		});

		lyricSearchBtn.setOnClickListener(this);
		lyricErrorBtn.setOnClickListener(this);
		lyricOffsetBtn.setOnClickListener(this);
		musicImg.setOnClickListener(this);
		// The first image load runs 100 ms later through handler rather than inline.
		handler.sendEmptyMessageDelayed(UPDATE_SINGER_IMAGE, 100);

		// 更新喜欢icon
		FavoriteManager.getInstance(context)
				.setOnFavouriteChangeListener(favoriteChangeListener);
		MusicPlayManager.getInstance(context).addSongerImageChangeListener(
				songerImageChangeListener);
		MusicPlayManager.getInstance(context).addPlayModelChangeListener(
				playModelChangeListener);
	}
	/**
	 * The Handler is bound to the looper of the thread that constructs the view. On
	 * UPDATE_SINGER_IMAGE it loads the image for the manager's current model and then shows the
	 * translation button, or resets and hides it and shows the plain scrolling view. Exceptions in
	 * that second step are printed.
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == UPDATE_SINGER_IMAGE) {
					PlayModel playModel = MusicPlayManager.getInstance(context)
							.getPlayModel();
					loadPlayModelImage(playModel);
					try {
						if (playModel.translatelrc!=null && !TextUtils.isEmpty(playModel.translatelrc.toString())){
							lyricTranslateBtn.setVisibility(View.VISIBLE);
						}else{
							lyricTranslateBtn.setImageResource(R.drawable.ic_player_translate_nor);
							lrcView.setVisibility(View.VISIBLE);
							translateLrcView.setVisibility(View.GONE);
							lyricTranslateBtn.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		};
	}

	/** 是否收藏 **/
	void updateFavoriteState() {
		// Selection mirrors FavoriteManager's record for the manager's current model. The favBtn
		// check skips the update when the view lookup never ran.
		PlayModel playModel = MusicPlayManager.getInstance(context)
				.getPlayModel();
		if (playModel != null && favBtn != null) {
			boolean isFavorite = FavoriteManager.getInstance(context)
					.playModelIsFav(playModel);
			favBtn.setSelected(isFavorite);
		}

	}
	/**
	 * Registered through setOnFavouriteChangeListener in bindListeners, so favorite changes made
	 * elsewhere also update the button.
	 */
	private FavoriteManager.OnFavoriteChangeListener favoriteChangeListener = new FavoriteManager.OnFavoriteChangeListener() {
		@Override
		public void change() {
			updateFavoriteState();// 是否收藏
		}
	};

	/**
	 * The passed model is not used. The field is re-read from the manager, and the comment count
	 * is requested again for the new song.
	 */
	private MusicPlayManager.PlayModelChangeListener playModelChangeListener = new MusicPlayManager.PlayModelChangeListener() {
		@Override
		public void playModelChange(PlayModel finalPlayModel) {
			playModel = MusicPlayManager.getInstance(context).getPlayModel();
			//刷新评论的数字
			getCommentNumber();
		}
	};
	
	/**
	 * Reloads the image whenever the manager reports a new singer image for the current model.
	 */
	private MusicPlayManager.SongerImageChangeListener songerImageChangeListener = new MusicPlayManager.SongerImageChangeListener() {
		@Override
		public void songerImageChange() {
			PlayModel finalPlayModel = MusicPlayManager.getInstance(context)
					.getPlayModel();
			loadPlayModelImage(finalPlayModel);
		}
	};

	/**
	 * Checks run in this order: the EventHelper throttle, no song (toast), then a model with an
	 * advertisement (toast). Only after all three pass does the click dispatch by view id.
	 */
	@Override
	public void onClick(View v) {
		if (EventHelper.isRubbish(context, "player_center_page_click", 500)) {
			return;
		}

		if (playModel == null) {
			AppUtils.showToast(context, "暂无歌曲，去在线音乐找找");
			return;
		}
		if (playModel.hasAdvertise()) {
			AppUtils.showToast(context, "当前不可操作!");
			return ;
		}
		// Every click that passes the checks sets parentPath to AppUtils.playerRootPath before
		// dispatching.
		playModel.parentPath = AppUtils.playerRootPath;
		int id = v.getId();
		if (id == R.id.player_coloring_btn) {
			playModel = MusicPlayManager.getInstance(context).getPlayModel();
			// Models for which isSoundRaido, isXimalaya or isRadio is true each get their own
			// toast and stop here.
			if (playModel != null && playModel.isSoundRaido()) {
				AppUtils.showToast(context, "有声电台音源不支持彩铃订购");
				return;
			}
			if (playModel != null && playModel.isXimalaya()) {
				AppUtils.showToast(context, "喜马拉雅音源不支持彩铃订购");
				return;
			}
			if (playModel != null && playModel.isRadio()) {
				AppUtils.showToast(context, "收音机音源不支持彩铃订购");
				return;
			}
			// The user counts as logged in with a positive loginAccountId or a non-empty mobile. A
			// non-zero mobileSource then blocks the order with a toast; otherwise analytics are
			// logged and PlayerActivity.purchaseCRBT receives the freshly read model. A user who
			// is not logged in is sent to LoginActivity.
			UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
			if (userInfo != null
					&& (userInfo.loginAccountId != null
					&& userInfo.loginAccountId > 0
					|| !TextUtils.isEmpty(userInfo.mobile))) {
				if (userInfo.mobileSource != 0) {
					AppUtils.showToast(context, "对不起，暂不支持非电信用户订购彩铃");
					return;
				}
				MobclickAgent.onEvent(context, "activity_source_order", "音乐播放页");
				Umeng.source = "音乐播放页";
				Umeng.addOrder(context, playModel.resID + "");
				playModel = MusicPlayManager.getInstance(context).getPlayModel();
				((PlayerActivity) context).purchaseCRBT(playModel);
			} else {
				context.startActivity(new Intent(context, LoginActivity.class));
			}
		} else if (id == R.id.player_fav_btn){
			playModel = MusicPlayManager.getInstance(context).getPlayModel();

			if (playModel != null) {
				if (playModel.isSoundRaido()) {
					AppUtils.showToast(context, "有声电台音源不支持收藏");
				} else if (playModel.isXimalaya()) {
					AppUtils.showToast(context, "喜马拉雅音源不支持收藏");
				} else {
					// Favorites need a positive loginAccountId; a mobile number alone is not
					// enough here, unlike coloring. The button flips before toggleFavorite runs,
					// and the service callbacks then set the final state.
					if (!playModel.isRadio() && !playModel.isSchedule()) {
						UserInfo userInfo = UserInfoManager.getInstance()
								.getUserInfo();
						if (userInfo != null && userInfo.loginAccountId != null
								&& userInfo.loginAccountId > 0) {
							favBtn.setSelected(!favBtn.isSelected());
							toggleFavorite(playModel);
							Umeng.source = "音乐播放页";
							Umeng.addAddTo(context, playModel.resID + "");
						} else {
							if (context!=null){
								AppUtils.showToast(context, "您还未登录，请先登录");
								context.startActivity(new Intent(context, LoginActivity.class));
							}
						}
					} else {
						AppUtils.showToast(context, "收音机音源不支持收藏");
						return;
					}
				}
			}

		}else if(id == R.id.player_comment_btn){
			//评论
			if (playModel.isSoundRaido()) {
				AppUtils.showToast(context, "有声电台音源不支持评论");
			} else if (playModel.isXimalaya()) {
				AppUtils.showToast(context, "喜马拉雅音源不支持评论");
			} else {
				if (!playModel.isRadio() && !playModel.isSchedule()) {
					playModel = MusicPlayManager.getInstance(context).getPlayModel();
					// A resID below 1 is treated as a local song with no comments; otherwise
					// ResourcesComment.show gets the id and 5, and an analytics event records name
					// and id.
					if (playModel.resID < 1) {
						AppUtils.showToast(context, "抱歉，本地歌曲暂不支持评论");
					} else {
						ResourcesComment.show(context, playModel.resID, 5);
						try {
							CountlyAgent.onEvent(context, "activity_list_comment", playModel.musicName + "_" + playModel.resID);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					AppUtils.showToast(context, "收音机音源不支持评论");
					return;
				}
			}

		}else if(id == R.id.player_download_btn){
			//下载
				MobclickAgent.onEvent(context,
						"activity_source_download", "音乐播放页");
			// Logs two analytics events, then passes the freshly read model to
			// PlayerActivity.download, which owns the download flow.
			CountlyAgent.onEvent(context, "activity_source_download", playModel.resID + "_音乐播放页");
				playModel = MusicPlayManager.getInstance(context).getPlayModel();
				((PlayerActivity) context).download(playModel);

		}else if (id == R.id.player_music_img||id == R.id.player_pager_center_lyricView_layout
				||id == R.id.player_pager_center_transaltelyricView_layout) { // 歌手图片
			((PlayerActivity) context).setIsScrollLyricViewVisible(true);
			// Tapping the image or either one-line lyric layout switches to scrolling lyrics: the
			// activity is told, the image is hidden and lrcLayout fades in over 500 ms.
			imageLayout.setVisibility(View.GONE);
			Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation.setDuration(500);
			lrcLayout.startAnimation(alphaAnimation);
			lrcLayout.setVisibility(View.VISIBLE);

		}else if(id == R.id.player_lyrictranslate_btn){
			try {
				// Skipped when the model has no translation text. Otherwise the preference flips
				// and the views swap; for example, a stored true shows the plain views, sets the
				// "off" image and saves false.
				if (playModel!=null && (playModel.translatelrc==null || (playModel.translatelrc!=null && TextUtils.isEmpty(playModel.translatelrc.toString())))){
					return;
				}

				if (SharedPreferencesUtil.getBooleanConfig(context, "imusic", "playertranslate", false)) {
					lyricTranslateBtn.setImageResource(R.drawable.ic_player_translate_nor);
					lrcView.setVisibility(View.VISIBLE);
					translateLrcView.setVisibility(View.GONE);
					lyricLayout.setVisibility(View.VISIBLE);
					translateLyricLayout.setVisibility(View.GONE);
					SharedPreferencesUtil.setConfig(context, "imusic", "playertranslate", false);
				}else{
					lyricTranslateBtn.setImageResource(R.drawable.ic_player_translate_down);
					lrcView.setVisibility(View.GONE);
					translateLrcView.setVisibility(View.VISIBLE);
					lyricLayout.setVisibility(View.GONE);
					translateLyricLayout.setVisibility(View.VISIBLE);
					SharedPreferencesUtil.setConfig(context, "imusic", "playertranslate", true);
				}
				try {
					CountlyAgent.onEvent(ImusicApplication.getInstence(), "activity_songs_lyric_translation", playModel.resID + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				CountlyAgent.onEvent(context, "activity_songs_lyric_translate", playModel.resID + "");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if (id == R.id.player_lyricSearch_btn) { // 搜索歌词
			searchLyric(context);
			try {
				CountlyAgent.onEvent(context, "activity_songs_lyric_search", playModel.resID + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.player_error_btn) {// 反馈错误歌词
			AppUtils.showMusicErrorDialog(context);
			try {
				CountlyAgent.onEvent(context, "activity_songs_lyric_error", playModel.resID + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.player_lyricOffset_btn) { // 歌词设置
			// The sheet rebinds the offset buttons to this listener, so sheet clicks reach the
			// branches that call setOffsetTime with -500, 0 or 500.
			showLyricSettingsSheet();
			try {
				CountlyAgent.onEvent(context, "activity_songs_lyric_adjust", playModel.resID + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.lyric_offset_reduce) { // 调整歌词offset时间
			((PlayerActivity) context).setOffsetTime(-500, true);
		} else if (id == R.id.lyric_offset_reset) { // 重置
			((PlayerActivity) context).setOffsetTime(0, true);
		} else if (id == R.id.lyric_offset_plus) { // 调整歌词offset时间
			((PlayerActivity) context).setOffsetTime(500, true);
		} else if(id == R.id.player_ksong_btn){
			//打开K歌
			if(playModel.isHasAccompaniment()){
				// This local playModel hides the field and holds the manager's current model. Its
				// resID, name and singer fill the Accompaniment passed to showKSongRecord.
				PlayModel playModel =MusicPlayManager.getInstance(context).getPlayModel();
				Accompaniment accompaniment = new Accompaniment();
				accompaniment.song_id = playModel.resID;
				accompaniment.song_name = playModel.musicName;
				accompaniment.singer_name = playModel.songerName;
				ActivityFunctionManager.showKSongRecord(context, accompaniment);
			}else{
				AppUtils.showToast(context, "对不起，该歌曲暂无K歌资源");
			}
		}
	}

	/**
	 * 歌词设置
	 */
	private void showLyricSettingsSheet() {
		// A fresh sheet view is inflated on each call, and the offset fields are rebound to its
		// buttons.
		View lyricView = View.inflate(context, R.layout.bottom_sheet_lyric, null);

		//歌词调整
		offsetReduceBtn = lyricView.findViewById(R.id.lyric_offset_reduce);
		offsetResetBtn = lyricView.findViewById(R.id.lyric_offset_reset);
		offsetPlusBtn = lyricView.findViewById(R.id.lyric_offset_plus);

		offsetPlusBtn.setOnClickListener(this);
		offsetResetBtn.setOnClickListener(this);
		offsetReduceBtn.setOnClickListener(this);

		ImageView iv_lyricReduce = (ImageView) lyricView
				.findViewById(R.id.iv_lyric_reduce);
		ImageView iv_lyricPlus = (ImageView) lyricView
				.findViewById(R.id.iv_lyric_plus);
		// The night skin picks dark plus/minus icons here and the dark dialog style below.
		if (SkinManager.getInstance().isNightNodeSkin()) {
			iv_lyricReduce.setImageDrawable(SkinManager.getInstance().getDrawable(
					R.drawable.player_lyric_reduce_dark_selector));
			iv_lyricPlus.setImageDrawable(SkinManager.getInstance().getDrawable(
					R.drawable.player_lyric_plus_dark_selector));
		} else {
			iv_lyricReduce.setImageDrawable(SkinManager.getInstance().getDrawable(
					R.drawable.player_lyric_reduce_selector));
			iv_lyricPlus.setImageDrawable(SkinManager.getInstance().getDrawable(
					R.drawable.player_lyric_plus_selector));
		}
		//歌词字体
		StepsView stepsView = (StepsView) lyricView
				.findViewById(R.id.stepsView);
		// The step bar starts at getLrcPosition's index. Both step taps and label taps call
		// setLrcTextSize, and label views must carry an Integer tag holding their index.
		stepsView.setCompletedPosition(getLrcPosition())
				.setLabels(lrcSizeLabels)
				.setBarColorIndicator(
						SkinManager.getInstance().getColor(
								R.color.menu_noclick_color))
				.setProgressColorIndicator(
						SkinManager.getInstance().getColor(
								R.color.menu_noclick_color))
				.setLabelColorIndicator(
						SkinManager.getInstance().getColor(
								R.color.v6_gray_color)).drawView();
		stepsView
				.setOnItemClickListener(new StepsViewIndicator.OnItemClickListener() {
					@Override
					public void onItemClick(int index) {
						setLrcTextSize(index);
					}
				});
		stepsView.setOnTextClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				setLrcTextSize(index);
			}
		});

		int dialogThemeStyle = R.style.BottomSheet_CustomDialog;
		if (SkinManager.getInstance().isNightNodeSkin()) {
			dialogThemeStyle = R.style.BottomSheet_CustomDialogDark;
		} 
		
		// The sheet is built with the chosen theme, this content view and backgroundUrl, then
		// shown; nothing here keeps a reference to it.
		CustomViewBottomSheet customBottomSheet = new CustomViewBottomSheet.Builder(
				context, dialogThemeStyle).setContentView(lyricView)
				.setBackgroundUrl(backgroundUrl).build();
		customBottomSheet.show();
	}

	/**
	 * Maps step 0 to 3 to the 14, 16, 18 and 20sp dimensions, truncated to int pixels; any other
	 * index keeps the 16sp default. For example, 2 applies the 18sp size to both scrolling views
	 * and persists it, so findViews and getLrcPosition read it back.
	 */
	private void setLrcTextSize(int position) {
		int lrcSize = (int) getResources()
				.getDimension(R.dimen.text_size_16sp);
		if (position == 0) {
			lrcSize = (int) getResources().getDimension(R.dimen.text_size_14sp);
		} else if (position == 1) {
			lrcSize = (int) getResources().getDimension(R.dimen.text_size_16sp);
		} else if (position == 2) {
			lrcSize = (int) getResources().getDimension(R.dimen.text_size_18sp);
		} else if (position == 3) {
			lrcSize = (int) getResources().getDimension(R.dimen.text_size_20sp);
		}
		lrcView.setRawTextSize(lrcSize);
		translateLrcView.setRawTextSize(lrcSize);
		SettingManager.getInstance().setLrcSize(context, lrcSize);
	}
	/**
	 * Inverse of setLrcTextSize, comparing the persisted size with the same truncated dimensions.
	 * A stored size equal to none of the four falls back to position 1.
	 */
	private int getLrcPosition() {
		int lrcSize = SettingManager.getInstance().getLrcSize(context);
		int position = 0;
		if (lrcSize == (int) getResources().getDimension(R.dimen.text_size_14sp)) {
			position = 0;
		} else if (lrcSize == (int) getResources()
				.getDimension(R.dimen.text_size_16sp)) {
			position = 1;
		} else if (lrcSize == (int) getResources()
				.getDimension(R.dimen.text_size_18sp)) {
			position = 2;
		} else if (lrcSize == (int) getResources()
				.getDimension(R.dimen.text_size_20sp)) {
			position = 3;
		} else {
			position = 1;
		}
		return position;
	}

	/** 搜索歌词 **/
	public void searchLyric(final Context context) {
		// Returns with no dialog when NetUnits.checkNetworkState(context, 2) is false.
		if (!NetUnits.checkNetworkState(context, 2))
			return;// 检测是否有网络
		String musicName = "";
		String singerName = "";
		// Captured once, so a found lyric is written into this model even if the song changes
		// while the dialog is open.
		final PlayModel playModel = MusicPlayManager.getInstance(context)
				.getPlayModel();
		if (playModel != null) {
			musicName = playModel.musicName;
			singerName = playModel.songerName;
		}
		View searchView = com.telmerex.imusic.skin.SkinManager.getInstance().layoutInflate(context,
				R.layout.search_lyric);
		searchView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		final EditText musicNameEdit = (EditText) searchView
				.findViewById(R.id.edtMusicName);
		musicNameEdit.setBackgroundColor(context.getResources().getColor(
				R.color.dlg_edittext_bg));
		musicNameEdit.setTextColor(context.getResources().getColor(
				R.color.dialogMsg));
		musicNameEdit.setText(musicName);
		// Both fields accept at most 50 characters. The cursor goes to the end of the prefilled
		// text, or to 0 when the text is 50 or more characters long.
		musicNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		if (!TextUtils.isEmpty(musicName))
			musicNameEdit.setSelection(musicName.length() < 50 ? musicName
					.length() : 0);

		final EditText singerNameEdit = (EditText) searchView
				.findViewById(R.id.edtSingerName);
		singerNameEdit.setBackgroundColor(context.getResources().getColor(
				R.color.dlg_edittext_bg));
		singerNameEdit.setTextColor(context.getResources().getColor(
				R.color.dialogMsg));
		singerNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		if (singerName != null && singerName.length() > 0) {
			singerNameEdit.setText(singerName);
			singerNameEdit.setSelection(singerName.length() < 50 ? singerName
					.length() : 0);
		}

		DialogManager.showDialog(context, "搜索歌词", searchView, "搜索",
				new DialogManager.IClickListener() {
					@Override
					public boolean click(Dialog dlg, View button) {
						String musicName = musicNameEdit.getText().toString();
						String singerName = singerNameEdit.getText().toString();

						if (TextUtils.isEmpty(musicName)) {
							AppUtils.showToast(context, "请输入歌曲名");
							return false;

						} else if (TextUtils.isEmpty(singerName)) {
							AppUtils.showToast(context, "请输入歌手名");
							return false;
						}
						AppUtils.showToast(context, "歌词搜索中, 请稍候...");

						CmdGetLyric cmdGetLyric = new CmdGetLyric();
						cmdGetLyric.request.song_name = musicName;
						cmdGetLyric.request.singer_name = singerName;

						NetworkManager.getInstance().connector(
								PlayerCenterPageView.this.context,
								cmdGetLyric, new QuietHandler(PlayerCenterPageView.this.context) {
									@Override
									public void networkEnd(Object cmd) {
										try {
											if (cmd instanceof CmdGetLyric) {
												final CmdGetLyric cmdGetLyric = ((CmdGetLyric) cmd);
												final String lyricContent = cmdGetLyric.response.lyric;
												final String resInfo = cmdGetLyric.response.resInfo;
												// An empty lyric changes nothing and only shows the
												// server's resInfo, or a default message when that
												// is empty too.
												if (TextUtils.isEmpty(lyricContent)) {
													String message = TextUtils
															.isEmpty(resInfo) ? "手气不好, 没有搜到, T_T"
															: resInfo;
													AppUtils.showToast(context,
															message);
													return;
												} else {
													// The lyric is stored on the model, translatelrc is
													// replaced only when the response carries one, and
													// updateLyric(false) makes the activity reload the
													// lyric views.
													if (playModel != null) {
														playModel.lrc = lyricContent;
														if (!TextUtils.isEmpty(cmdGetLyric.response.translateLyric)){
															playModel.translatelrc = cmdGetLyric.response.translateLyric;
														}

														((PlayerActivity)PlayerCenterPageView.this.context).updateLyric(false);
														String lrcFilePath = null;
														// For local songs (musicType 1) the extension of
														// musicUrl is swapped: "music/a.mp3" gives
														// "music/a.lrc", while a URL without a dot gives the
														// trimmed URL plus ".lrc", and an empty URL leaves
														// the path null. Other songs use the download
														// directory + "/" + name + "-" + singer + ".lrc".
														if (playModel.musicType == 1) {
															// 本地资源
															if (playModel.musicUrl != null
																	&& playModel.musicUrl.length() > 0) {
																if (playModel.musicUrl
																		.contains(".")) {
																	lrcFilePath = playModel.musicUrl
																			.substring(
																					0,
																					playModel.musicUrl.lastIndexOf("."))
																			+ ".lrc";
																} else {
																	if (!playModel.musicUrl
																			.trim().equals("")) {
																		lrcFilePath = playModel.musicUrl
																				.trim()
																				+ ".lrc";
																	}
																}
															}
														} else {
															lrcFilePath = FileUtils
																			.getMusicDownloadPath(PlayerCenterPageView.this.context)
																			+ "/"
																			+ playModel.musicName
																			+ "-"
																			+ playModel.songerName
																			+ ".lrc";
														}
														final String fileName = lrcFilePath;
														// The file is written on a separate thread, deleting
														// any existing file at that path first. Failures are
														// only printed.
														new Thread() {
															@Override
															public void run() {
																try {
																	File file = new File(
																			fileName);
																	if (file.exists()) {
																		file.delete();
																	}

																	FileUtil.createFile(
																			fileName,
																			lyricContent);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														}.start();
													}
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void networkError(Object cmd,
															 String errorCode, String errorMsg) {
										// An empty message or errorCode "3" shows the generic
										// failure text; otherwise the server's message is shown.
										String errormessage = errorMsg;
										if (TextUtils.isEmpty(errormessage)
												|| errorCode.equals("3")) {
											errormessage = "歌词搜索失败";
										}
										AppUtils.showToast(context, errormessage);
										return;
									}
								});
						return true;
					}
				}, "取消", null, null);
	}

	@Override
	public void onResume() {
	}

	/**
	 * Undoes what the constructor registered: the favorite, singer image, play model and user info
	 * listeners and the download receiver. It also drops view references and clears context last.
	 */
	@Override
	public void onDestroy() {
		if (favoriteChangeListener != null) {
			FavoriteManager.getInstance(context)
					.removeFavoriteChangeListener(favoriteChangeListener);
			favoriteChangeListener = null;
		}
		if (songerImageChangeListener != null) {
			MusicPlayManager.getInstance(context).removeSongerImageChangeListener(
					songerImageChangeListener);
			songerImageChangeListener = null;
		}
		if (playModelChangeListener!=null){
			MusicPlayManager.getInstance(context).removePlayModelChangeListener(
					playModelChangeListener);
			playModelChangeListener = null;
		}
		if (centerLyricView!=null){
			centerLyricView = null;
		}
		if (normalLyricView!=null){
			normalLyricView = null;
		}
		if (transLyricView!=null){
			transLyricView = null;
		}
		if (musicImg!=null){
			musicImg = null;
		}
		if (musicImgAlt!=null){
			musicImgAlt = null;
		}
		// Drops the image reload posted in bindListeners if it has not run yet.
		if (handler != null) {
			handler.removeMessages(UPDATE_SINGER_IMAGE);
		}
		if (context!=null && downFinishedReceiver!=null){
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered; the catch absorbs it.
				context.unregisterReceiver(downFinishedReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		UserInfoManager.getInstance().removeUserInfoChangeListener(
				userInfoChangeListener);
		context = null;
	}

	@Override
	public void onPause() {
	}

	/**
	 * Callers may be on any thread. Off the main thread, a Handler on the main looper runs
	 * refreshForModel so the view updates happen on the UI thread.
	 */
	@Override
	public void PlayModelChange(final PlayModel finalPlayModel) {
		if (AppUtils.isMainThread()) {
			refreshForModel(finalPlayModel);
		} else {
			Handler handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					refreshForModel(finalPlayModel);
				}
			};
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * The favorite and karaoke state come from the passed model; a null model unselects favorite
	 * and leaves the karaoke icon as it is. The coloring button and download/translation state are
	 * re-read from the manager's current model.
	 */
	private void refreshForModel(PlayModel model) {
		if (model != null) {
			favBtn.setSelected(FavoriteManager.getInstance(context)
					.playModelIsFav(model));
			if(model.isHasAccompaniment()){
				ksongBtn.setImageResource(R.drawable.player_ksong_selector);
			}else{
				ksongBtn.setImageResource(R.drawable.player_ksong_no);
			}
		} else {
			favBtn.setSelected(false);
		}

		updateColoringButton();
		loadPlayModelImage(model);
		updateDownLoadUI();
	}

	// 加载专辑图片或歌手图片
	private void loadPlayModelImage(PlayModel model) {
		// With a player skin set, the skin's default singer drawable is shown for any song. A
		// local song with resID 0 and a singer name uses its local picture path, or else a network
		// singer lookup, and returns early. Other songs load getPlayModelPic's path when it is
		// non-empty.
		try {
			if (SkinPlayerManager.getInstance().isSetPlayerSkin()) {
				musicImg.setImageDrawable(SkinPlayerManager.getInstance().getDrawable(R.drawable.player_default_singer));
			}else{
				if (model !=null && model.resID == 0 && model.musicType == 1 && !TextUtils.isEmpty(model.songerName)) {
					String localPicPath = MusicPlayManager.getInstance(context)
							.getLocalMusicPicPath(model);

					if (TextUtils.isEmpty(localPicPath)) {
						loadSingerImage(model);
					} else {
						if (!TextUtils.isEmpty(localPicPath))
							ImageLoaderUtils.load(context, musicImg, localPicPath);
					}

					return;
				}

				String picPath = MusicPlayManager.getInstance(context).getPlayModelPic(
						model);
				if (!TextUtils.isEmpty(picPath)) {
					ImageLoaderUtils.load(context, musicImg, picPath);
					musicImg.postInvalidate();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadSingerImage(final PlayModel model) {
		try {
			// Looks the singer up by resID and name with parentId 0. Network errors are ignored,
			// so the image stays as it was.
			CmdGetSinger getSinger = new CmdGetSinger();
			getSinger.request.resid = model.resID;
			getSinger.request.singerName = model.songerName;
			getSinger.request.parentId = 0l;
			NetworkManager.getInstance().connector(context, getSinger,
					new QuietHandler(context) {
						@Override
						public void networkEnd(Object cmd) {
							try {
								if (cmd instanceof CmdGetSinger) {
									CmdGetSinger getSinger = (CmdGetSinger) cmd;
									if (getSinger.response == null || getSinger.response.result == null) {
										return;
									}
									Singer singer = getSinger.response.result;
									String resPic = singer.resPic;
									// Only an http URL is used. It replaces the model's picInfos
									// with a one-element list holding it and loads it into
									// musicImg.
									if (!TextUtils.isEmpty(resPic)
											&& URLUtils.isHttpUrl(resPic)) {
										List<String> picList = new ArrayList<String>();
										picList.add(resPic);
										model.picInfos = picList;
										ImageLoaderUtils.load(PlayerCenterPageView.this.context, musicImg, resPic);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void networkError(Object cmd, String errorCode,
								String errorMsg) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null after onDestroy.
	 */
	public MarqueeLyricView getLyricView() {
		return centerLyricView;
	}

	private void toggleFavorite(final PlayModel playModel) {
		if (playModel == null) {
			return;
		}
		// The action follows FavoriteManager's record, not favBtn, which onClick has already
		// flipped. Callbacks run on Looper.myLooper(), the main looper for clicks. Each outcome
		// sets the button and posts a SelectedEvent with resID and the resulting state. For
		// example, removing a favorite sets false on success, but on error restores true.
		FavoriteManager favoriteManager = FavoriteManager.getInstance(context);

		if (favoriteManager.playModelIsFav(playModel)) {// 取消喜欢
			MobclickAgent.onEvent(context, "activity_source_like_cancel", "音乐播放页");
			CountlyAgent.onEvent(context, "activity_songs_collect_cancel", playModel.resID + "");
			favoriteManager.delFavorite(playModel, new ServiceResultHandler(
					Looper.myLooper()) {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccessed(String resCode, String resMsg,
										Object resObj) {
					AppUtils.showToast(PlayerCenterPageView.this.context, resMsg);
					favBtn.setSelected(false);

					EventBus.getDefault().post(
							new SelectedEvent(playModel.resID, false));
				}

				@Override
				public void onError(String resCode, String resMsg, Object resObj) {
					AppUtils.showToastWarn(PlayerCenterPageView.this.context, resMsg);
					favBtn.setSelected(true);

					EventBus.getDefault().post(
							new SelectedEvent(playModel.resID, true));
				}
			});
		} else {// 添加喜欢
			MobclickAgent.onEvent(context, "activity_source_like", "音乐播放页");
			favoriteManager.favoritePlayModel(playModel, new ServiceResultHandler(
					Looper.myLooper()) {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccessed(String resCode, String resMsg,
										Object resObj) {
					AppUtils.showToast(PlayerCenterPageView.this.context, resMsg);
					favBtn.setSelected(true);
					EventBus.getDefault().post(
							new SelectedEvent(playModel.resID, true));
				}

				@Override
				public void onError(String resCode, String resMsg, Object resObj) {
					AppUtils.showToastWarn(PlayerCenterPageView.this.context, resMsg);
					favBtn.setSelected(false);

					EventBus.getDefault().post(
							new SelectedEvent(playModel.resID, false));
				}
			});
		}
	}

	// 用户信息变化时更新彩铃按钮
	private UserInfoManager.OnUserInfoChangeListener userInfoChangeListener = new UserInfoManager.OnUserInfoChangeListener() {
		@Override
		public void change(UserInfo userInfo) {
			updateColoringButton();
		}
	};
	/**
	 * A model with hasCR gets the normal, enabled icon. A model without it gets the no-order icon
	 * and is disabled, and no model at all leaves the button enabled.
	 */
	void updateColoringButton() {
		try {
			PlayModel model = MusicPlayManager.getInstance(context).getPlayModel();
			if (model!=null && model.hasCR()){
				coloringBtn.setImageResource(R.drawable.player_coloring_selector);
				coloringBtn.setEnabled(true);
			}else if ((model!=null && !model.hasCR())){
				coloringBtn.setImageResource(R.drawable.player_coloring_no_order);
				coloringBtn.setEnabled(false);
			}else {
				coloringBtn.setImageResource(R.drawable.player_coloring_selector);
				coloringBtn.setEnabled(true);
			}
			// A user with a non-zero mobileSource overrides the choice above with the no-order
			// icon but keeps the button enabled, so a click reaches onClick's explanatory toast.
			UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
			if (userInfo != null
					&& userInfo.mobileSource != 0) {
				coloringBtn.setImageResource(R.drawable.player_coloring_no_order);
				coloringBtn.setEnabled(true);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Seeks playback to the tapped lyric's progress, cast to int. A paused song is resumed, then
	 * seeks; a started song seeks directly; a prepared song is left alone.
	 */
	@Override
	public void onPlayerClicked(final long progress, String content) {
		try {
			final MusicPlayManager manager = MusicPlayManager.getInstance(context);
			if (manager != null) {
				Status status = manager.getPlayStatus();

				if (status == Status.paused) {// 暂停
					manager.rePlay();
					manager.seekTo((int) (progress));

				} else if (status == Status.started) {
					manager.seekTo((int) (progress));

				} else if(status == Status.prepared){
					// 准备中，不处理
				} else {// 停止
					// Any other status plays the current model, or warns when there is none. In
					// both cases it seeks 500 ms later through a Handler on the calling thread's
					// looper.
					PlayModel playmodel = manager.getPlayModel();
					if (playmodel == null) {
						AppUtils.showToastWarn(context, "请选择歌曲");
					} else {
						manager.play(playmodel);
					}

					// 延迟调用seek
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (manager != null) {
								manager.seekTo((int) (progress));
							}
						}
					}, 500);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
