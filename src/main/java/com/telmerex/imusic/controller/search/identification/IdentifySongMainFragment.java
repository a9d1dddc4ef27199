/*
 * Runs a listen-and-identify screen. Microphone audio is recorded in segments through PcmRecord,
 * each segment is sent to a voice search command, and the matched songs appear in a swipeable
 * pager with play, favorite, download and share actions. startRecognition checks the record
 * permission, shows the recording view and calls startRecording, which pauses playback or takes
 * transient audio focus, resets per-session state and arms a 23-second timeout. Segment callbacks
 * send the first segment at once and buffer later ones until a reply supplies searchSessionId. The
 * first networkEnd reply sets recognized, stores resultList and totalRows and builds the pager,
 * and selecting the third-from-last page fetches one more page. Four state views (idle, recording,
 * no result, result) are switched by show methods that hide three views and show the fourth, and
 * each exit from recording goes through stopRecording so that the timeout and audio focus are
 * released.
 */
package com.telmerex.imusic.controller.search.identification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v13.compat.permissons.PermissionUtil;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.globalLibrary.gwidget.IconTextView;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuEvent;
import com.telmerex.imusic.controller.more.feedback.FeedBackWriteActivityNew;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.URLUtils;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.Log;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetRing;
import com.telmerex.net.imusic.CmdNewVoiceSearch;
import com.telmerex.net.imusic.element.PicInfo;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.FileUtil;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.ScreenUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives recorder callbacks as a PcmRecordListener, the return from the history screen as a
 * BackFromHistoryFragmentListener, and finished downloads as a DownloadFinishedListener. The
 * download listener is added in onCreate and removed in onDestroy. The history listener is set
 * each time the history icon is tapped.
 */
public class IdentifySongMainFragment extends BaseFragment implements View.OnClickListener,
		PcmRecord.PcmRecordListener, ShazamEncoreHistoryFragment.BackFromHistoryFragmentListener, DownloadManager.DownloadFinishedListener {

	/**
	 * Lets the host learn that the user left this screen; backClick and the back-key listener both
	 * call it.
	 */
	public interface BackFromIdentifyMainFragmentListener {
		void onBackFromHistory();
	}

	/**
	 * Argument key. When it is true and the host is IMusicMainActivity, bindListeners starts
	 * recognition as soon as the view is built, without waiting for a tap.
	 */
	public static final String START_AT_ONCE = "isStartAtOnce";
	/**
	 * Every method checks it through PatchProxy.isSupport. When PatchProxy reports a replacement
	 * for that method, accessDispatch runs the replacement and the body in the else branch is
	 * skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Rows per search page: maxRows for the first segment request and for each next-page request,
	 * and one factor of the pageNum * pageSize < totalRows test that stops paging.
	 */
	private int pageSize = 10;
	/**
	 * Last result page requested. startRecording resets it to 1, and onPageSelected pre-increments
	 * it before each further request.
	 */
	private int pageNum = 1;
	/**
	 * Audio that arrived before searchSessionId was known, kept in recording order. It is put in
	 * front of the next segment that gets sent and is then cleared. startRecording also clears it.
	 */
	private byte[] audioBuffer;

	// UI references.
	private TextView feedbackText;
	private TextView startRecordText;
	private IconTextView noResultTipText;
	private View step1View;
	private View step2View;
	private View noResultView;
	private View resultView;
	private ImageView recognizeImg1;
	private ImageView recognizeImg2;
	private MyViewPager viewPager;
	private MyPagerAdapter pagerAdapter;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private LinearLayout viewPagerContainer;
	private ImageView recordingArrowImg;
	private ImageView recordingCenterImg;

	/**
	 * Created on first use and reused. It is posted on timeoutHandler both by startRecording and
	 * by the history icon.
	 */
	private TimeOutRunnable timeOutRunnable;
	/**
	 * Set by the first networkEnd reply to a segment request. Once it is true, later segments and
	 * replies are ignored and the timeout runnable does nothing.
	 */
	private boolean recognized = false;
	/**
	 * Records whether startRecording paused playback. The connection-error branch resumes the
	 * player only when this is true.
	 */
	private boolean wasPlaying = false;
	/**
	 * True from startRecording until stopRecording. initTitleBar reads it to decide whether to
	 * schedule the timeout when history opens.
	 */
	private boolean recording = false;
	/**
	 * Set for every new recording so that the first play press always hands the result list to the
	 * player. It is cleared once the list has been played.
	 */
	private boolean playPending = false;
	/**
	 * Read only for the elapsed time written to the log on success.
	 */
	private long recordStartTime;
	/**
	 * Server session for the current recording. It is null until the reply to segment 1 carries it
	 * through the message "1" branch of networkError. While it is null, later segments are
	 * buffered instead of sent.
	 */
	private String searchSessionId = null;
	private AudioManager audioManager;
	private MusicPlayManager musicPlayManager;
    private BackFromIdentifyMainFragmentListener backListener;
	/**
	 * Created in onCreate with this fragment as its listener. startRecording creates it again only
	 * if it is null.
	 */
	private PcmRecord pcmRecord;
	/**
	 * Carries both the recognition timeout and the delayed bottom-bar hide used below KitKat.
	 * stopRecording removes all of its callbacks and messages, so both are cancelled together.
	 * onDestroy sets it to null after its last use.
	 */
	private TimeoutHandler timeoutHandler;
	/**
	 * One command object serves a whole session. It is built for segment 1, and later segments
	 * change only status, session id and audio data. Each next-page request replaces it with a new
	 * instance.
	 */
	private CmdNewVoiceSearch searchCmd;
	/**
	 * Host activity captured in onCreate. Several paths cast it to Activity or to
	 * IMusicMainActivity, so they expect to run with an activity as host.
	 */
	private Context context = null;
	/**
	 * Songs shown in the pager, with each entry cast to Ring. A recognition reply replaces the
	 * list, and next-page replies append to it.
	 */
	private List<ResBase> resultList;
	/**
	 * Total matches reported by the recognition reply; the next-page test in onPageSelected
	 * compares against it.
	 */
	private int totalRows;
	/**
	 * Overwritten whenever the adapter builds a page, so it describes the page built most
	 * recently.
	 */
	private MenuAttribute menuAttribute;
	private View rootView;


	@Override
	public boolean isShowTitleBar() {
		return true;
	}

	/**
	 * Sets the title and adds a history icon. Tapping the icon opens the history fragment and
	 * registers this fragment for its return callback. If a recording is running, the timeout
	 * runnable is posted 500 ms later; it shows the no-result view unless a reply has set
	 * recognized by then.
	 */
	@Override
	public void initTitleBar(TitleBar bar) {
		if (PatchProxy.isSupport(new Object[]{bar}, this, changeQuickRedirect, false, 6762, new Class[]{TitleBar.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{bar}, this, changeQuickRedirect, false, 6762, new Class[]{TitleBar.class}, void.class);
		} else {
			bar.setTitle("听歌识曲");
			bar.addIcon("历史", R.drawable.ic_top_history,
					new MenuItem.OnMenuItemClickListener() {
						@Override
						public void onMenuItemClick(MenuItem item) {
							if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 6746, new Class[]{MenuItem.class}, void.class)) {
								PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 6746, new Class[]{MenuItem.class}, void.class);
							} else {
								CommonData.toShazamEncoreHistoryFragment(context).setOnBackFromHistoryFragmentListener(IdentifySongMainFragment.this);
								if (recording) {
									if (timeOutRunnable == null) {
										timeOutRunnable = new TimeOutRunnable();
									}
									timeoutHandler.postDelayed(timeOutRunnable, 500);
								}
							}
						}
					});
		}
	}

	/**
	 * Stored for backClick and the back-key listener; null means nobody is told.
	 */
	public void setOnBackFromIdentifyMainFragmentListener(BackFromIdentifyMainFragmentListener listener) {
        this.backListener = listener;
    }

	/**
	 * Tells the host listener first, then lets the base class perform the back action.
	 */
	@Override
	public void backClick() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6763, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6763, new Class[0], void.class);
		} else {
			if (backListener != null) {
				backListener.onBackFromHistory();
			}
			super.backClick();
		}
	}

	/**
	 * Runs when the history screen returns. It hides the host's bottom bar again, matching what
	 * onResume does for this screen.
	 */
	@Override
	public void onBackFromHistory() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6764, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6764, new Class[0], void.class);
		} else if (context instanceof IMusicMainActivity) {
			((IMusicMainActivity) context).hideBottom(View.GONE);
		}
	}

	/**
	 * Child views of one pager page, looked up once and kept as the page view's tag so that a
	 * reused view can be rebound without further lookups.
	 */
	public final class ViewHolder {
		IMSimpleDraweeView albumImage;
		RelativeLayout imageContainer;
		ImageButton playBtn;
		ImageButton collectBtn;
		ImageButton downloadBtn;
		ImageButton shareBtn;
		TextView songNameText;
		TextView singerText;
	}

	/**
	 * Builds one page per entry in resultList. All page buttons send their clicks to the
	 * fragment's onClick, which acts on the pager's current item.
	 */
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Views removed by destroyItem, kept for instantiateItem to reuse. destroyItem clears it
		 * before each add, so it holds at most one view.
		 */
		LinkedList<View> recycledViews = new LinkedList<>();

		/**
		 * Side of the square cover area: 2.9/5 of the screen width, the same width setupViewPager
		 * gives the pager. Example: a 1080 px screen gives 3132 / 5 = 626.4, truncated to 626 px.
		 */
		int itemWidth = (int) (ScreenUtils.getScreenWidth(getActivity()) * 2.9F / 5);

		@Override
		public int getCount() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6758, new Class[0], int.class)) {
				return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6758, new Class[0], int.class);
			} else {
				// Returns 0 while no recognition has produced results.
				return resultList != null ? resultList.size() : 0;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so a page matches its key
			// only by identity.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, 6759,
					new Class[]{ViewGroup.class, int.class, Object.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{container, position, object}, this, changeQuickRedirect, false, 6759,
						new Class[]{ViewGroup.class, int.class, Object.class}, void.class);
			} else {
				// Any earlier recycled view is dropped here, so at most the latest removed view
				// can be reused.
				if (recycledViews.size() > 0) {
					recycledViews.clear();
				}
				View view = (View) object;
				container.removeView(view);
				recycledViews.add(view);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (PatchProxy.isSupport(new Object[]{container, position}, this, changeQuickRedirect, false, 6760,
					new Class[]{ViewGroup.class, int.class}, Object.class)) {
				return PatchProxy.accessDispatch(new Object[]{container, position}, this, changeQuickRedirect, false, 6760,
						new Class[]{ViewGroup.class, int.class}, Object.class);
			} else {
				View view;
				ViewHolder holder;
	
	
				// Inflates a new page and caches its children when nothing can be reused;
				// otherwise takes the recycled view and its holder from the tag.
				if (recycledViews.size() == 0) {
					view = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null, false);
					holder = new ViewHolder();
					holder.imageContainer = (RelativeLayout) view.findViewById(R.id.image_container);
					holder.albumImage = (IMSimpleDraweeView) view.findViewById(R.id.image_album);
					holder.playBtn = (ImageButton) view.findViewById(R.id.btn_play);
					holder.collectBtn = (ImageButton) view.findViewById(R.id.btn_collect);
					// The favorite, download and share icons are tinted with the theme primary
					// color once, at inflation.
					holder.collectBtn.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
					holder.downloadBtn = (ImageButton) view.findViewById(R.id.btn_downLoad);
					holder.downloadBtn.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
					holder.shareBtn = (ImageButton) view.findViewById(R.id.btn_share);
					holder.shareBtn.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
					holder.songNameText = (TextView) view.findViewById(R.id.tv_songName);
					holder.singerText = (TextView) view.findViewById(R.id.tv_singer);
					view.setTag(holder);
				} else {
					view = recycledViews.removeFirst();
					holder = (ViewHolder) view.getTag();
				}
	
				// For a position outside resultList the view is returned without being added to
				// the container.
				if (resultList != null && (position >= 0 && position < resultList.size())) {
					Ring ring = (Ring) resultList.get(position);

					// When params exist, only the height is set to itemWidth. When they are
					// missing, new params get itemWidth as width and match_parent as height.
					ViewGroup.LayoutParams layoutParams = holder.imageContainer.getLayoutParams();
					if (layoutParams == null) {
						layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
					} else {
						layoutParams.height = itemWidth;
					}
					holder.imageContainer.setLayoutParams(layoutParams);

					// Empty name or singer fields leave the text view unchanged.
					if (!TextUtils.isEmpty(ring.resName)) {
						holder.songNameText.setText(ring.resName);
						holder.songNameText.requestFocus();
					}
					if (!TextUtils.isEmpty(ring.singer)) {
						holder.singerText.setText(ring.singer);
						holder.singerText.requestFocus();
					}
					// The Ring is converted twice: with true for the favorite state and menu
					// attributes, and with false for the cover request below.
					PlayModel item = DataConverter.RingToPlayModule(ring, 0, true);
					if (item != null && FavoriteManager.getInstance(context).playModelIsFav(item)) {
						holder.collectBtn.setImageResource(R.drawable.player_fav_selected);
					} else {
						holder.collectBtn.setImageResource(R.drawable.live_fav_nor);
					}

					// The cover arrives asynchronously through loadCover, after this page has been
					// returned.
					PlayModel playModel = DataConverter.RingToPlayModule(ring, 0, false);
					loadCover(playModel, holder.albumImage);
					if (item != null) {
						// Download icon precedence: the downloaded icon when musicType is not 1
						// and DownloadManager finds the song by name and singer; otherwise the
						// subscription icon when flag.subscribe_tag is 1; otherwise the plain
						// download icon. Example: a song with musicType 0 that is already
						// downloaded shows the downloaded icon whatever its subscribe_tag is.
						menuAttribute = MenuConverter.getMenuAttribute(item);
						menuAttribute.isDownload = DownloadManager.getInstance().isDoenload(context,
								menuAttribute.musicName, menuAttribute.songerName);
						if (menuAttribute.musicType != 1 && menuAttribute.isDownload) {
							holder.downloadBtn.setImageResource(R.drawable.menu_downloaded);
						} else if (menuAttribute.flag != null && menuAttribute.flag.subscribe_tag == 1) {
							holder.downloadBtn.setImageResource(R.drawable.menu_download_need_subscribe);
						} else {
							holder.downloadBtn.setImageResource(R.drawable.menu_download_selected);
						}
					}

					// The listeners carry no position. onClick resolves the target from
					// viewPager.getCurrentItem(), so a button on a side page acts on the centered
					// song.
					holder.playBtn.setOnClickListener(IdentifySongMainFragment.this);
					holder.collectBtn.setOnClickListener(IdentifySongMainFragment.this);
					holder.downloadBtn.setOnClickListener(IdentifySongMainFragment.this);
					holder.shareBtn.setOnClickListener(IdentifySongMainFragment.this);
	
					// Added with match_parent size.
					container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				}
	
				return view;
			}
		}
	}

	/**
	 * Inflates the layout, caches the four state views and the pager, and tints text and icons
	 * with the theme primary color. setupViewPager and bindListeners read these fields, so they
	 * run last. bindListeners may also start recognition immediately.
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6765,
				new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6765,
					new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		} else {
			rootView = inflater.inflate(R.layout.search_song_identify,
					container, false);

			step1View = rootView.findViewById(R.id.search_song_identify_step1);
			step2View = rootView.findViewById(R.id.search_song_identify_step2);

			noResultView = rootView.findViewById(R.id.search_song_identify_result_none);

			resultView = rootView.findViewById(R.id.result);

			feedbackText = (TextView) rootView.findViewById(R.id.tv_feedback);
			feedbackText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            startRecordText = (TextView) rootView.findViewById(R.id.tv_startRecord);
            startRecordText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			// The pager and its touch container sit inside the result view, which stays hidden
			// until setupPager calls showResultView.
			viewPager = (MyViewPager) resultView.findViewById(R.id.viewPager);
			viewPagerContainer = (LinearLayout) resultView.findViewById(R.id.viewPagerContainer);
			recognizeImg1 = (ImageView) step2View.findViewById(R.id.recognize_img_1);
			recognizeImg1.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			recognizeImg2 = (ImageView) step2View.findViewById(R.id.recognize_img_2);
			recognizeImg2.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			recordingArrowImg = (ImageView) step2View.findViewById(R.id.img_recording_arrow);
			recordingArrowImg.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			recordingCenterImg = (ImageView) step2View.findViewById(R.id.img_recording_center);
			recordingCenterImg.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

			noResultTipText = (IconTextView) noResultView.findViewById(R.id.search_song_identify_result_none_tip);
			noResultTipText.setIconTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			noResultTipText.setIconColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

			setupViewPager();
			bindListeners();
			return rootView;
		}
	}

	/**
	 * Narrows the pager to the center item width and sets a page margin of 4.5% of the screen
	 * width. MyViewPager receives the same sizes through setTouchConfig. Example: a 1080 px screen
	 * gives a 626 px pager and a 48 px margin (48.6 truncated).
	 */
	private void setupViewPager() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6769, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6769, new Class[0], void.class);
		} else {
			int screenWidth = ScreenUtils.getScreenWidth(getActivity());
			int centerItemWidth = (int) (screenWidth * 2.9F / 5);

			ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(centerItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				layoutParams.width = centerItemWidth;
			}
			viewPager.setLayoutParams(layoutParams);

			int pageMargin = (int) (screenWidth * 0.045F);
			viewPager.setPageMargin(pageMargin);
			viewPager.setTouchConfig(screenWidth, centerItemWidth, pageMargin);
			// Keeps up to 100 pages on each side attached, so pages are rarely destroyed and
			// remain children of the pager.
			viewPager.setOffscreenPageLimit(100);
			viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					if (PatchProxy.isSupport(new Object[]{page, position}, this, changeQuickRedirect, false, 6748,
							new Class[]{View.class, float.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{page, position}, this, changeQuickRedirect, false, 6748,
								new Class[]{View.class, float.class}, void.class);
					} else {
						final float MIN_SCALE = 0.85f;
						final float MAX_ALPHA = 0.5f;
						// Scale is 1 at the center and shrinks with distance, never below 0.85.
						// Alpha maps scale 0.85..1 onto 0.5..1. Example: at position 0.1, scale is
						// 0.9 and alpha is 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.667. At position 1 or
						// beyond, scale is 0.85 and alpha is 0.5.
						float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
						if (position >= -1 || position <= 1) {
							page.setScaleX(scale);
							page.setScaleY(scale);
							page.setAlpha(MAX_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MAX_ALPHA));
						}
					}
				}
			});
		}
	}

	/**
	 * Wires the start, retry, cancel (the spinning layout) and feedback clicks, and tints the
	 * microphone icon and the retry button.
	 */
	private void bindListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6770, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6770, new Class[0], void.class);
		} else {
			rootView.findViewById(R.id.search_song_identify_start_record).setOnClickListener(this);
			((ImageView)rootView.findViewById(R.id.img_mc)).setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			rootView.findViewById(R.id.search_song_identify_record_agine).setOnClickListener(this);
			rootView.findViewById(R.id.search_song_identify_record_agine).setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			rootView.findViewById(R.id.recognize_img_layout).setOnClickListener(this);
			resultView.findViewById(R.id.ll_feedback).setOnClickListener(this);
			// Touches on the wider container are passed straight to the narrower pager, so swipes
			// that start beside it still move the pages.
			viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 6749,
							new Class[]{View.class, MotionEvent.class}, boolean.class)) {
						return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 6749,
								new Class[]{View.class, MotionEvent.class}, boolean.class);
					} else {
						return viewPager.dispatchTouchEvent(event);
					}
				}
			});


			// Auto-start runs only when the START_AT_ONCE argument is true and the host is
			// IMusicMainActivity.
			if (getArguments() != null && getArguments().getBoolean(START_AT_ONCE) && context instanceof IMusicMainActivity) {
				startRecognition();
			}
		}
	}

	/**
	 * Dispatches by view id. Start and retry both begin a new recognition, and tapping the
	 * spinning layout cancels it through resetView. The play, collect, download and share buttons
	 * act on the current pager item.
	 */
	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6771, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6771, new Class[]{View.class}, void.class);
		} else {
			int i = view.getId();
			if (i == R.id.search_song_identify_start_record || i == R.id.search_song_identify_record_agine) {
				startRecognition();
			} else if (i == R.id.recognize_img_layout) {
				resetView();
			} else if (i == R.id.btn_play) {
				playResults();
			} else if (i == R.id.btn_collect) {
				toggleCollect((ImageButton) view);
			} else if (i == R.id.btn_downLoad) {
				downloadCurrent();
			} else if (i == R.id.btn_share) {
				shareCurrent();
			} else if (i == R.id.ll_feedback) {
				openFeedback();
			}
		}
	}

	/**
	 * Opens the feedback editor with type 1 in its extras.
	 */
	private void openFeedback() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6772, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6772, new Class[0], void.class);
		} else {
			Bundle extras = new Bundle();
			extras.putInt("type", 1);
			FeedBackWriteActivityNew.show(context, extras);
		}
	}

	/**
	 * Starts recording only when RECORD_AUDIO is already granted. Otherwise it asks for it with
	 * request code 123, and onRequestPermissionsResult calls back here once it is granted.
	 * Exceptions are printed and swallowed, which leaves the current view in place.
	 */
	private void startRecognition() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6773, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6773, new Class[0], void.class);
		} else {
			try {
				boolean hasPermission = PermissionUtil.hasSelfPermission(context, new String[]{"android.permission.RECORD_AUDIO"});
				if (hasPermission) {
					showRecordingView();
					startRecording();
				} else {
					// This code must match REQUEST_CODE, which onRequestPermissionsResult switches
					// on.
					requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 123);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resets every per-session field before recording begins, so a retry does not reuse the
	 * buffered audio, session id, page number or recognized flag of an earlier attempt.
	 */
	private synchronized void startRecording() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6774, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6774, new Class[0], void.class);
		} else {
			if (pcmRecord == null) {
				pcmRecord = new PcmRecord();
			}
			// Playing music is paused and remembered in wasPlaying. If nothing is playing,
			// transient audio focus is requested instead.
			if (musicPlayManager.isPlaying()) {
				wasPlaying = true;
				musicPlayManager.pause();
			} else {
				wasPlaying = false;
				audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			}
			// playPending is set so that the first play press after this recognition always starts
			// the new list.
			recognized = false;
			recording = true;
			playPending = true;
			recordStartTime = System.currentTimeMillis();
			searchSessionId = null;
			audioBuffer = null;
			pageNum = 1;

			startRecordAnimation();

			// Segments later arrive through onSegmentRecordFinished with indices counting from 1.
			pcmRecord.start(1000);
			if (timeOutRunnable == null) {
				timeOutRunnable = new TimeOutRunnable();
			}
			// The timeout fires 23 s after the start unless stopRecording removes it first.
			// Recognition, cancellation and errors all pass through stopRecording.
			timeoutHandler.postDelayed(timeOutRunnable, 23000);
		}
	}

	/**
	 * Ends a recording that got no match in time by showing the no-result view. It does nothing
	 * once a reply has set recognized.
	 */
	private class TimeOutRunnable implements Runnable {
		@Override
		public void run() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6761, new Class[0], void.class)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6761, new Class[0], void.class);
			} else {
				if (!recognized) {
					Log.error("识别超时");
					showNoResult("语音无法识别");
				}
			}
		}
	}

	/**
	 * Builds and plays on the main looper through a one-off Handler. Every result becomes a
	 * PlayModel tagged 84, and only the current pager item is converted as selected. The player
	 * screen always opens, but the list is sent to the player only when playPending is set or the
	 * selected model differs from the one already playing. Pressing play again on the playing song
	 * therefore just reopens the player.
	 */
	private void playResults() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6775, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6775, new Class[0], void.class);
		} else {
			new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 6750, new Class[]{Message.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 6750, new Class[]{Message.class}, void.class);
					} else {
						try {
							if (resultList != null) {
								ArrayList<PlayModel> playModelList = new ArrayList<>();
								PlayModel willPlayModel = null;
								for (int i = 0, resultSize = resultList.size(); i < resultSize; i++) {
									boolean isSelected = viewPager.getCurrentItem() == i;
									PlayModel playModel = DataConverter.RingToPlayModule((Ring) resultList.get(i), 0, isSelected);
									playModel.tag = 84;
									willPlayModel = isSelected ? playModel : willPlayModel;
									playModelList.add(playModel);
								}
								if (playModelList.size() > 0) {
									openPlayer();
									// A non-empty list always has a selected model, because
									// getCurrentItem lies within the list that was just built.
									if (playPending || !willPlayModel.equals(MusicPlayManager.getInstance(context).getPlayModel())) {
										MusicPlayManager.getInstance(context).setPlayOperateSource(4);
										MusicPlayManager.getInstance(context).play(playModelList);
										AppUtils.setLastPlayer(context, 100);
	
										playPending = false;
									}
								}
	
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}.sendEmptyMessage(0);
		}
	}

	/**
	 * Records 1 as the last page, then starts PlayerActivity with CLEAR_TOP and a bottom-to-top
	 * transition when the context is an Activity. It does nothing when context is null.
	 */
	private void openPlayer() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6776, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6776, new Class[0], void.class);
		} else {
			if (context != null) {
				AppUtils.setLastPage(context, 1);
				Intent intent = new Intent(context, PlayerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					activity.overridePendingTransition(R.anim.bottom_to_top_anim, R.anim.alpha_one_to_half_anim);
				}
			}
		}
	}

	/**
	 * Works on the current pager item and returns when the list is missing or the index is out of
	 * range. Sound radio items get a toast instead. Without a positive loginAccountId the user
	 * gets a toast and the login screen. Otherwise the button's selected flag flips at once, while
	 * refreshFavIcon redraws its image when the request completes.
	 */
	private void toggleCollect(ImageButton view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6777, new Class[]{ImageButton.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6777, new Class[]{ImageButton.class}, void.class);
		} else {
			if (resultList == null || !(viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < resultList.size())) {
				return;
			}
			Ring ring = (Ring) resultList.get(viewPager.getCurrentItem());
			PlayModel playModel = DataConverter.RingToPlayModule(ring, 0, true);
	
			if (playModel != null) {
				if (playModel.isSoundRaido()) {
					AppUtils.showToast(context, "有声电台音源不支持收藏");
				} else {
					UserInfo mUserInfo = UserInfoManager.getInstance().getUserInfo();
					if (mUserInfo != null && mUserInfo.loginAccountId != null && mUserInfo.loginAccountId > 0) {
						view.setSelected(!view.isSelected());
						toggleFavorite(playModel);
					} else if (context != null) {
						AppUtils.showToast(context, "您还未登录，请先登录");
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}
			}
		}
	}

	/**
	 * Removes or adds the favorite depending on its current state, and logs an analytics event for
	 * each direction. On success the icon is redrawn in the new state; on error it is put back to
	 * the old state.
	 */
	private void toggleFavorite(final PlayModel model) {
		if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 6778, new Class[]{PlayModel.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 6778, new Class[]{PlayModel.class}, void.class);
		} else {
			if (model != null) {
				FavoriteManager favoriteManager = FavoriteManager.getInstance(context);
				if (favoriteManager.playModelIsFav(model)) {
					MobclickAgent.onEvent(context, "activity_source_like_cancel", "听歌识曲页");
					// The handler is bound to the calling thread's looper. Clicks arrive on the
					// main thread, so the callbacks touch views there.
					favoriteManager.delFavorite(model, new ServiceResultHandler(Looper.myLooper()) {
						@Override
						public void onStart() {
						}
	
						@Override
						public void onSuccessed(String messageCode, String message, Object obj) {
							if (PatchProxy.isSupport(new Object[]{messageCode, message, obj}, this, changeQuickRedirect, false, 6751,
									new Class[]{String.class, String.class, Object.class}, void.class)) {
								PatchProxy.accessDispatch(new Object[]{messageCode, message, obj}, this, changeQuickRedirect, false, 6751,
										new Class[]{String.class, String.class, Object.class}, void.class);
							} else {
								AppUtils.showToast(context, message);
								refreshFavIcon(model.resID, false);
							}
						}
	
						@Override
						public void onError(String messageCode, String message, Object obj) {
							if (PatchProxy.isSupport(new Object[]{messageCode, message, obj}, this, changeQuickRedirect, false, 6752,
									new Class[]{String.class, String.class, Object.class}, void.class)) {
								PatchProxy.accessDispatch(new Object[]{messageCode, message, obj}, this, changeQuickRedirect, false, 6752,
										new Class[]{String.class, String.class, Object.class}, void.class);
							} else {
								AppUtils.showToastWarn(context, message);
								refreshFavIcon(model.resID, true);
							}
						}
	
					});
				} else {
					MobclickAgent.onEvent(context, "activity_source_like", "听歌识曲页");
					favoriteManager.favoritePlayModel(model, new ServiceResultHandler(Looper.myLooper()) {
						@Override
						public void onStart() {
						}
	
						@Override
						public void onSuccessed(String messageCode, String message, Object obj) {
							if (PatchProxy.isSupport(new Object[]{messageCode, message, obj}, this, changeQuickRedirect, false, 6753,
									new Class[]{String.class, String.class, Object.class}, void.class)) {
								PatchProxy.accessDispatch(new Object[]{messageCode, message, obj}, this, changeQuickRedirect, false, 6753,
										new Class[]{String.class, String.class, Object.class}, void.class);
							} else {
								AppUtils.showToast(context, message);
								refreshFavIcon(model.resID, true);
							}
						}
	
						@Override
						public void onError(String messageCode, String message, Object obj) {
							if (PatchProxy.isSupport(new Object[]{messageCode, message, obj}, this, changeQuickRedirect, false, 6754,
									new Class[]{String.class, String.class, Object.class}, void.class)) {
								PatchProxy.accessDispatch(new Object[]{messageCode, message, obj}, this, changeQuickRedirect, false, 6754,
										new Class[]{String.class, String.class, Object.class}, void.class);
							} else {
								AppUtils.showToastWarn(context, message);
								refreshFavIcon(model.resID, false);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Downloads the current item only when musicType is 0; other types get a toast. Sound radio
	 * items are downloaded only from an http musicUrl. A non-http path gives an already-exists
	 * toast when the file exists and does not end in .imusic, and an unsupported toast in every
	 * other case. A null conversion result gets its own toast.
	 */
	private void downloadCurrent() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6779, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6779, new Class[0], void.class);
		} else {
			if (resultList == null || !(viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < resultList.size())) {
				return;
			}
			Ring ring = (Ring) resultList.get(viewPager.getCurrentItem());
			PlayModel playModel = DataConverter.RingToPlayModule(ring, 0, true);
	
			// The analytics event is sent even when the conversion below yields null.
			MobclickAgent.onEvent(context, "activity_source_download", "听歌识曲页");
			if (playModel != null) {
				CountlyAgent.onEvent(context, "activity_source_download", playModel.resID + "_听歌识曲页");
				if (playModel.musicType == 0) {
					DownloadInfo info = new DownloadInfo();
					info.musicName = playModel.musicName;
					if (!TextUtils.isEmpty(playModel.songerName)) {
						info.artist = playModel.songerName;
					}
					info.resID = playModel.resID;
					info.downloadUrl = playModel.downloadUrl;
					info.resType = playModel.type;
	
					if (playModel.isSoundRaido()) {
						if (playModel.musicUrl == null) {
							AppUtils.showToast(context, "该资源暂不支持下载");
							return;
						}
						if (URLUtils.isHttpUrl(playModel.musicUrl)) {
							info.downloadUrl = playModel.musicUrl;
						} else {
							if (!URLUtils.isHttpUrl(playModel.musicUrl) && FileUtil.fileExists(playModel.musicUrl)
									&& (!playModel.musicUrl.endsWith(".imusic"))) {
								AppUtils.showToast(context, "歌曲已存在，请到本地音乐中查看吧");
								return;
							}
							AppUtils.showToast(context, "该资源暂不支持下载");
							return;
						}
					}
	
					info.parentId = playModel.parentId;
					info.parentPath = playModel.parentPath;
					// The flag is set on the shared DownloadManager right before download.
					// onDownloadFinished later updates the page icon through refreshDownloadIcon.
					DownloadManager.getInstance().setFlag("BaseFragment");
					DownloadManager.getInstance().download(context, info);
				} else {
					AppUtils.showToast(context, "本地歌曲无需下载");
				}
			} else {
				AppUtils.showToast(context, "暂无歌曲，去在线音乐找找");
			}
		}
	}

	/**
	 * Shares the current item by menu type. Types 4 and 17 share with the resource id and
	 * description, and type 11 opens the album share dialog. Any other type is refused when cr is
	 * present and canUse is false, and otherwise shares with resource type, name and singer. The
	 * analytics event is skipped only on that refusal.
	 */
	private void shareCurrent() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6780, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6780, new Class[0], void.class);
		} else {
			if (resultList == null || !(viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < resultList.size())) {
				return;
			}
			Ring ring = (Ring) resultList.get(viewPager.getCurrentItem());
			PlayModel playModel = DataConverter.RingToPlayModule(ring, 0, true);
	
			MenuAttribute menuAttribute = MenuConverter.getMenuAttribute(playModel);
			if (menuAttribute.type == 4
					|| menuAttribute.type == 17) {
				MenuEvent
						.exeShare(context, menuAttribute.resId, menuAttribute.musicName, menuAttribute.desc);
			} else if (menuAttribute.type == 11) {
				ShareManager.showShareAlbumDialog(context, menuAttribute.resId,
						1, menuAttribute.musicName,
						menuAttribute.songerName);
			} else {
				if (menuAttribute.cr != null && !menuAttribute.cr.canUse) {
					Toast.makeText(context, "该歌曲不可分享。", Toast.LENGTH_SHORT).show();
					return;
				}
				MenuEvent.exeShare(context, menuAttribute.resId,
						menuAttribute.resType, menuAttribute.musicName,
						menuAttribute.songerName);
			}
			CountlyAgent.onEvent(context, "activity_source_share");
		}
	}

	/**
	 * Runs after a recognition with results. It installs a fresh adapter and page listener. The
	 * listener from an earlier session is removed first, so only one listener loads more pages.
	 * resetView then stops recording and the spinners, and showResultView replaces the idle view
	 * that resetView has just shown.
	 */
	private void setupPager() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6781, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6781, new Class[0], void.class);
		} else {
			pagerAdapter = new MyPagerAdapter();
			viewPager.setAdapter(pagerAdapter);
			if (pageChangeListener != null) {
				viewPager.removeOnPageChangeListener(pageChangeListener);
			}
			pageChangeListener = new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
	
				@Override
				public void onPageSelected(int position) {
					if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 6757, new Class[]{int.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 6757, new Class[]{int.class}, void.class);
					} else {
						// Loads the next page when the third-from-last page becomes selected and
						// rows remain. Example: with 10 results, totalRows 25 and pageNum 1,
						// selecting position 7 requests page 2. After 10 more rows are appended,
						// position 17 requests page 3. Then pageNum 3 gives 30, which is not below
						// 25, so paging stops.
						if (position == viewPager.getAdapter().getCount() - 3 && pageNum * pageSize < totalRows) {
							Log.error("加载下一页数据");
							searchCmd = new CmdNewVoiceSearch();
							// pageNum advances before the request is sent, and the session id ties
							// the page to the recognized search.
							searchCmd.request.pageNum = ++pageNum;
							searchCmd.request.maxRows = pageSize;
							searchCmd.request.SearchSessionId = searchSessionId;
							NetworkManager.getInstance().connector(context, searchCmd,
									new QuietHandler(context) {
										@Override
										public void networkEnd(Object response) {
											if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 6755,
													new Class[]{Object.class}, void.class)) {
												PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 6755,
														new Class[]{Object.class}, void.class);
											} else {
												CmdNewVoiceSearch cmd = (CmdNewVoiceSearch) response;
												List<ResBase> resultList = cmd.response.resList;
												if (resultList != null && resultList.size() > 0) {
													// Rows are appended only while a list still exists.
													// notifyDataSetChanged then lets the pager create
													// the new pages.
													if (IdentifySongMainFragment.this.resultList != null) {
														IdentifySongMainFragment.this.resultList.addAll(resultList);
														viewPager.getAdapter().notifyDataSetChanged();
													}
												}
											}
										}
	
										@Override
										public void networkError(Object command, String message, String otherMessage) {
											if (PatchProxy.isSupport(new Object[]{command, message, otherMessage}, this, changeQuickRedirect, false, 6756,
													new Class[]{Object.class, String.class, String.class}, void.class)) {
												PatchProxy.accessDispatch(new Object[]{command, message, otherMessage}, this, changeQuickRedirect, false, 6756,
														new Class[]{Object.class, String.class, String.class}, void.class);
											} else {
												AppUtils.showToast(context, "无法连接到服务器获取数据,再试一次");
											}
										}
									});
	
						}
					}
				}
	
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			};
			viewPager.addOnPageChangeListener(pageChangeListener);
			// A tap on the left or right side moves one page, staying within 0..count-1. A tap in
			// the middle does nothing.
			viewPager.setOnViewPagerTouchEventListener(new MyViewPager.OnViewPagerTouchEvent() {
				@Override
				public void onClickMiddle() {

				}

				@Override
				public void onClickLeft() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6739, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6739, new Class[0], void.class);
					} else {
						int currentItem = viewPager.getCurrentItem();
						if (currentItem > 0) {
							viewPager.setCurrentItem(currentItem - 1);
						}
					}
				}

				@Override
				public void onClickRight() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6740, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6740, new Class[0], void.class);
					} else {
						int currentItem = viewPager.getCurrentItem();
						if (currentItem < viewPager.getAdapter().getCount() - 1) {
							viewPager.setCurrentItem(currentItem + 1);
						}
					}
				}
			});
			// Order matters: resetView shows the idle view, so showResultView must come after it.
			resetView();
			showResultView();
		}
	}

	/**
	 * Requests the ring details to find a cover image for one page. The bit rate comes from the
	 * wifi listening setting on wifi or 4G, and from the mobile setting otherwise. The first
	 * returned picture URL is loaded into the page's image view, and a network error leaves the
	 * view unchanged.
	 */
	private void loadCover(final PlayModel playModel, final IMSimpleDraweeView albumImage) {
		if (PatchProxy.isSupport(new Object[]{playModel, albumImage}, this, changeQuickRedirect, false, 6782,
				new Class[]{PlayModel.class, IMSimpleDraweeView.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{playModel, albumImage}, this, changeQuickRedirect, false, 6782,
					new Class[]{PlayModel.class, IMSimpleDraweeView.class}, void.class);
		} else {
			CmdGetRing cmdGetRing = new CmdGetRing();
			cmdGetRing.request.kind = 4;
			cmdGetRing.request.resId = playModel.resID;
			cmdGetRing.request.resType = 5;
			cmdGetRing.request.parentId = playModel.parentId;
			cmdGetRing.request.parentPath = playModel.parentPath;
			String networkType = NetworkUtil.getNetworkType(context);
			int bitRate;
			if ("wifi".equals(networkType) || NetworkUtil.is4GConnectivity(context)) {
				bitRate = SettingManager.getInstance().getWifiListenSoundQuality(context);
			} else {
				bitRate = SettingManager.getInstance().getMobListenSoundQuality(context);
			}
			cmdGetRing.request.bitRate = bitRate;
			NetworkManager.getInstance().connector(context, cmdGetRing,
					new QuietHandler(context) {
						@Override
						public void networkEnd(Object response) {
							if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 6741,
									new Class[]{Object.class}, void.class)) {
								PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 6741,
										new Class[]{Object.class}, void.class);
							} else {
								CmdGetRing cmd = (CmdGetRing) response;
								String url = null;
								try {
									List<String> playUrlList = null;
									// picInfos is replaced only when at least one picture comes
									// back. A null pics list throws inside the try, and the catch
									// prints it.
									for (PicInfo itemInfo : cmd.response.pics) {
										if (playUrlList == null) {
											playUrlList = new ArrayList<>();
										}
										playUrlList.add(itemInfo.picUrl);
										playModel.picInfos = playUrlList;
									}
									if ((playModel != null) && (playModel.picInfos != null) && (playModel.picInfos
											.size() > 0)) {
										url = playModel.picInfos.get(0);
										if (!url.startsWith("http:") && !url.startsWith("https:")) {
											url = "file://" + url;
										}
										ImageLoaderUtils.load(IdentifySongMainFragment.this, albumImage,
												url);
										pagerAdapter.notifyDataSetChanged();
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}
	
						@Override
						public void networkError(Object command, String message, String otherMessage) {
						}
					});

		}
	}

	/**
	 * Spins the two recognition rings in opposite directions around their centers, linearly and
	 * without end.
	 */
	private void startRecordAnimation() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6783, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6783, new Class[0], void.class);
		} else {
			RotateAnimation counterClockwiseSpin = new RotateAnimation(0, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			RotateAnimation clockwiseSpin = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

			configureAnimation(counterClockwiseSpin);
			configureAnimation(clockwiseSpin);

			// configureAnimation sets 4000 ms on both rings, and this call overrides it, so the
			// clockwise ring turns twice as fast.
			clockwiseSpin.setDuration(2000);
	
			recognizeImg1.startAnimation(counterClockwiseSpin);
			recognizeImg2.startAnimation(clockwiseSpin);
		}
	}

	/**
	 * 重置界面
	 */
	private void resetView() {
		// Stops recording first so that a cancelled session also loses its timeout and audio
		// focus. It then shows the idle view and stops both ring animations; the ring null checks
		// cover calls made before createView.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6784, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6784, new Class[0], void.class);
		} else {
			stopRecording();
			showStep1View();
			if (recognizeImg1 != null) {
				recognizeImg1.clearAnimation();
			}
			if (recognizeImg2 != null) {
				recognizeImg2.clearAnimation();
			}
		}
	}

	/**
	 * 识别失败状态重置
	 */
	private void showNoResult(final String tip) {
		// stopRecording runs first so that no timeout remains to fire again. The tip text is then
		// written into the no-result view.
		if (PatchProxy.isSupport(new Object[]{tip}, this, changeQuickRedirect, false, 6785, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{tip}, this, changeQuickRedirect, false, 6785, new Class[]{String.class}, void.class);
		} else {
			stopRecording();
			showNoResultView();
			// 更改提示文字
			IconTextView textView = (IconTextView) noResultView.findViewById(R.id.search_song_identify_result_none_tip);
			if (textView != null) {
				textView.setText(tip);
			}
		}
	}

	/**
	 * Clears recording, stops the recorder, gives up audio focus and removes every pending
	 * callback on timeoutHandler. Music paused by startRecording is not resumed here; the
	 * connection-error branch of networkError is the only place that calls rePlay.
	 */
	private void stopRecording() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6768, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6768, new Class[0], void.class);
		} else {
			recording = false;
			pcmRecord.stop();
			audioManager.abandonAudioFocus(null);
	
			// timeoutHandler is null after onDestroy, so this check guards calls made after
			// teardown.
			if (timeoutHandler != null) {
				timeoutHandler.removeCallbacksAndMessages(null);
			}
		}
	}

	/**
	 * Linear and endless; the 4000 ms set here is one full turn.
	 */
	private void configureAnimation(RotateAnimation anim) {
		if (PatchProxy.isSupport(new Object[]{anim}, this, changeQuickRedirect, false, 6786, new Class[]{RotateAnimation.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{anim}, this, changeQuickRedirect, false, 6786, new Class[]{RotateAnimation.class}, void.class);
		} else {
			anim.setInterpolator(new LinearInterpolator());
			anim.setDuration(4000);
			anim.setRepeatCount(RotateAnimation.INFINITE);
		}
	}

	/**
	 * 开始识别时的视图状态
	 */
	private void showRecordingView() {
		// The four show methods each hide the other three state views and show one. A view is
		// touched only when its visibility differs, and null views are skipped.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6787, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6787, new Class[0], void.class);
		} else {
			if (step1View != null && step1View.getVisibility() == View.VISIBLE) {
				step1View.setVisibility(View.GONE);
			}
			if (noResultView != null && noResultView.getVisibility() == View.VISIBLE) {
				noResultView.setVisibility(View.GONE);
			}
			if (resultView != null && resultView.getVisibility() == View.VISIBLE) {
				resultView.setVisibility(View.GONE);
			}
			if (step2View != null && step2View.getVisibility() != View.VISIBLE) {
				step2View.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 默认初始状态
	 */
	private void showStep1View() {
		// Idle state: only step1View is visible.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6788, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6788, new Class[0], void.class);
		} else {
			if (step2View != null && step2View.getVisibility() == View.VISIBLE) {
				step2View.setVisibility(View.GONE);
			}
			if (noResultView != null && noResultView.getVisibility() == View.VISIBLE) {
				noResultView.setVisibility(View.GONE);
			}
			if (resultView != null && resultView.getVisibility() == View.VISIBLE) {
				resultView.setVisibility(View.GONE);
			}
			if (step1View != null && step1View.getVisibility() != View.VISIBLE) {
				step1View.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 识别成功后的视图状态
	 */
	private void showResultView() {
		// Result state: only resultView is visible.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6789, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6789, new Class[0], void.class);
		} else {
			if (step2View != null && step2View.getVisibility() == View.VISIBLE) {
				step2View.setVisibility(View.GONE);
			}
			if (step1View != null && step1View.getVisibility() == View.VISIBLE) {
				step1View.setVisibility(View.GONE);
			}
			if (noResultView != null && noResultView.getVisibility() == View.VISIBLE) {
				noResultView.setVisibility(View.GONE);
			}
			if (resultView != null && resultView.getVisibility() != View.VISIBLE) {
				resultView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 识别失败状态
	 */
	private void showNoResultView() {
		// Failure state: only noResultView is visible.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6790, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6790, new Class[0], void.class);
		} else {
			if (step2View != null && step2View.getVisibility() == View.VISIBLE) {
				step2View.setVisibility(View.GONE);
			}
			if (step1View != null && step1View.getVisibility() == View.VISIBLE) {
				step1View.setVisibility(View.GONE);
			}
			if (resultView != null && resultView.getVisibility() == View.VISIBLE) {
				resultView.setVisibility(View.GONE);
			}
			if (noResultView != null && noResultView.getVisibility() != View.VISIBLE) {
				noResultView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds everything that later calls rely on before any view exists: context, audio manager,
	 * player, the recorder with this fragment as listener, and the timeout handler. It also
	 * registers the key, download and EventBus listeners, which onDestroy removes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6791, new Class[]{Bundle.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6791, new Class[]{Bundle.class}, void.class);
		} else {
			context = getActivity();
			if (context instanceof IMusicMainActivity) {
				((IMusicMainActivity) context).registeOnKeyCodeListener(keyCodeListener);
			}
			// context is used here without a null check, so the fragment must already be attached
			// to its activity at onCreate.
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			musicPlayManager = MusicPlayManager.getInstance(context);
	
			pcmRecord = new PcmRecord();
			// TimeoutHandler uses Handler's no-argument constructor, so it is bound to the looper
			// of the thread running onCreate, the main thread.
			timeoutHandler = new TimeoutHandler(context);
			pcmRecord.setOnPcmRecordListener(this);
			DownloadManager.getInstance().addDownloadFinishedListener(this);
			EventBus.getDefault().register(this);
			super.onCreate(savedInstanceState);
		}
	}

	/**
	 * Handles only the back key, by telling the host listener; every other key is ignored.
	 */
	private BaseActivity.KeyCodeListener keyCodeListener = new BaseActivity.KeyCodeListener() {
		@Override
		public void onKeyCodePressed(int keyCode, KeyEvent event) {
			if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 6738,
					new Class[]{int.class, KeyEvent.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 6738,
						new Class[]{int.class, KeyEvent.class}, void.class);
			} else {
				switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (backListener != null) {
                            backListener.onBackFromHistory();
                        }
                        break;
					default:
						break;
				}
			}
		}
	};

	/**
	 * Hides the host's bottom bar each time the screen resumes.
	 */
	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6766, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6766, new Class[0], void.class);
		} else {
			super.onResume();
			if (context instanceof IMusicMainActivity) {
				((IMusicMainActivity) context).hideBottom(View.GONE);
			}
			// Below KitKat the hide is repeated 100 ms later on timeoutHandler. A stopRecording
			// call in the meantime cancels that repeat.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				if (context instanceof IMusicMainActivity) {
					timeoutHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6747, new Class[0], void.class)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6747, new Class[0], void.class);
							} else {
								((IMusicMainActivity) context).hideBottom(View.GONE);
							}
						}
					}, 100);
				}
			}
		}
	}

	/**
	 * Handler with no message handling of its own; it holds the context only through a weak
	 * reference.
	 */
	static class TimeoutHandler extends Handler {
		private WeakReference<Context> contextRef;

		public TimeoutHandler(Context context) {
			this.contextRef = new WeakReference<>(context);
		}
	}

	/**
	 * stopRecording must come before timeoutHandler is cleared, because it removes the pending
	 * callbacks through that handler. The listeners are then unregistered and the host's bottom
	 * bar is shown again.
	 */
	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6767, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6767, new Class[0], void.class);
		} else {
			stopRecording();
			timeOutRunnable = null;
			timeoutHandler = null;
			DownloadManager.getInstance().removeDownLoadFinishedListener(this);
			EventBus.getDefault().unregister(this);
	
			if (context instanceof IMusicMainActivity) {
				((IMusicMainActivity) context).hideBottom(View.VISIBLE);
				((IMusicMainActivity) context).unregisteOnKeyCodeListener(keyCodeListener);
			}
			super.onDestroy();
		}
	}

	/**
	 * Finds the last result whose resId matches and sets the downloaded icon on the pager child at
	 * that index. No match, or no child at that index, leaves the views alone.
	 */
	private void refreshDownloadIcon(long resID) {
		if (PatchProxy.isSupport(new Object[]{resID}, this, changeQuickRedirect, false, 6792, new Class[]{long.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{resID}, this, changeQuickRedirect, false, 6792, new Class[]{long.class}, void.class);
		} else {
			int index = -1;
			if (resultList != null) {
				for (int i = 0; i < resultList.size(); i++) {
					// The scan always runs to the end, so with duplicate ids the last match wins.
					// Example: ids [5, 9, 5] and resID 5 give index 2.
					index = resID == resultList.get(i).resId ? i : index;
				}
			}
			if (index != -1) {
				View child = viewPager.getChildAt(index);
				if (child != null) {
					ImageButton downloadBtn = (ImageButton) child.findViewById(R.id.btn_downLoad);
					downloadBtn.setImageResource(R.drawable.menu_downloaded);
				}
			}
		}
	}

	/**
	 * Finds the last result whose resId matches and sets the pager child at that index to the
	 * filled or empty favorite icon, tinted with the theme color. Favorite request callbacks and
	 * SelectedEvent both reach it.
	 */
	private void refreshFavIcon(long resID, boolean createFav) {
		if (PatchProxy.isSupport(new Object[]{resID, createFav ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 6793,
				new Class[]{long.class, boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{resID, createFav ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 6793,
					new Class[]{long.class, boolean.class}, void.class);
		} else {
			int index = -1;
			if (resultList != null) {
				for (int i = 0; i < resultList.size(); i++) {
					index = resID == resultList.get(i).resId ? i : index;
				}
			}
			if (index != -1) {
				View child = viewPager.getChildAt(index);
				if (child != null) {
					ImageButton collectBtn = (ImageButton) child.findViewById(R.id.btn_collect);
					collectBtn.setImageDrawable(SkinManager.getInstance().tintDrawableWithColor(createFav ? R.drawable.player_fav_selected : R.drawable.live_fav_nor, Colorful.getThemeDelegate().getPrimaryColor().getColorRes()));
				}
			}
		}
	}

	/**
	 * Must match the 123 passed to requestPermissions in startRecognition.
	 */
	private static final int REQUEST_CODE = 123;
	@Override
	public void onRequestPermissionsResult(int mRequestCode, String[] permissions, int[] grantResults) {
		if (PatchProxy.isSupport(new Object[]{mRequestCode, permissions, grantResults}, this, changeQuickRedirect, false, 6794,
				new Class[]{int.class, String[].class, int[].class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{mRequestCode, permissions, grantResults}, this, changeQuickRedirect, false, 6794,
					new Class[]{int.class, String[].class, int[].class}, void.class);
		} else {
			try {
				switch (mRequestCode) {
					case REQUEST_CODE:
						// 0 is PERMISSION_GRANTED. A grant re-enters startRecognition, which now
						// passes its permission check. A denial shows a toast and returns to the
						// idle view.
						if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
							startRecognition();
						} else {
							AppUtils.showToast(context, "授权失败", Toast.LENGTH_LONG);
							resetView();
						}
						break;
					default:
						super.onRequestPermissionsResult(mRequestCode, permissions, grantResults);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called when DownloadManager finishes a download; it updates the matching page's download
	 * icon.
	 */
	@Override
	public void onDownloadFinished(long resID) {
		if (PatchProxy.isSupport(new Object[]{resID}, this, changeQuickRedirect, false, 6795, new Class[]{long.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{resID}, this, changeQuickRedirect, false, 6795, new Class[]{long.class}, void.class);
		} else {
			refreshDownloadIcon(resID);
		}
	}

	/**
	 * Favorite changes made elsewhere arrive on the main thread and update the matching page's
	 * favorite icon.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SelectedEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6796, new Class[]{SelectedEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6796, new Class[]{SelectedEvent.class}, void.class);
		} else {
			refreshFavIcon(event.getResId(), event.getIsSelected());
		}
	}

	/**
	 * Handles one recorded segment of the current session. Segment 1 starts a new search command
	 * with status 1. Later segments are sent with status 2, or 4 when last, but only after
	 * searchSessionId is known; before that they are appended to audioBuffer and not sent.
	 * Example: if segments 2 and 3 arrive before the id, audioBuffer holds 2+3, and segment 4 goes
	 * out as 2+3+4.
	 */
	@Override
	public void onSegmentRecordFinished(byte[] segment, int index, boolean last) {
		if (PatchProxy.isSupport(new Object[]{segment, index, last ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 6797,
				new Class[]{byte[].class, int.class, boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{segment, index, last ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 6797,
					new Class[]{byte[].class, int.class, boolean.class}, void.class);
		} else {
			// Segments that arrive after a recognition are dropped.
			if (recognized) {
				return;
			}
			try {
				// A null or empty segment ends the session with the recording-error view.
				if (segment != null && segment.length != 0) {
					// Segment 1 always goes out, even without a session id. Its reply is what
					// supplies the id.
					if (index == 1) {
						searchCmd = new CmdNewVoiceSearch();
						searchCmd.request.pageNum = 1;
						searchCmd.request.maxRows = pageSize;
						searchCmd.request.audioType = "unknown";
			            searchCmd.request.type = 1;
			            searchCmd.request.contentType = "8k16bit-pcm";
						searchCmd.request.status = 1;
					} else {
						if (searchSessionId != null) {
							if (last) {
								searchCmd.request.status = 4;
							} else {
								searchCmd.request.status = 2;
							}
						} else {
							Log.error("跳过发送第 " + index + " 段音频（sessionId还没获取到）");
							// Keep earlier unsent audio and append this segment after it
							byte[] merged = new byte[segment.length + (audioBuffer != null ? audioBuffer.length : 0)];
							if (audioBuffer != null) {
								System.arraycopy(audioBuffer, 0, merged, 0, audioBuffer.length);
							}
							System.arraycopy(segment, 0, merged, merged.length - segment.length, segment.length);
							audioBuffer = merged;
							return;
						}
					}
					// For segment 1 this is null, since startRecording cleared it.
					searchCmd.request.SearchSessionId = searchSessionId;
					// Buffered audio goes before the current segment so the server receives
					// samples in recording order. The buffer is emptied once it has been sent.
					if (audioBuffer != null) {
						byte[] total = new byte[segment.length + audioBuffer.length];
						System.arraycopy(audioBuffer, 0, total, 0, audioBuffer.length);
						System.arraycopy(segment, 0, total, audioBuffer.length, segment.length);
						searchCmd.request.audioData = total;
						audioBuffer = null;
					} else {
						searchCmd.request.audioData = segment;
					}
					Log.error("正在识别第 " + index + " 段音频(" + (searchCmd.request.status == 1 ? "开始" : (searchCmd.request.status == 2 ? "中间" : (searchCmd.request.status == 4 ? "最后" : "错误"))) + ")"
							+ " 大小" + searchCmd.request.audioData.length
							+ "  status=" + searchCmd.request.status
							+ "  sessionId=" + (TextUtils.isEmpty(searchCmd.request.SearchSessionId) ? "空" : searchCmd.request.SearchSessionId));
					// Every sent segment gets its own reply handler, and the replies are
					// reconciled through the shared recognized flag.
					NetworkManager.getInstance().connector(context, searchCmd, new QuietHandler(context) {

                        @Override
                        public void networkEnd(Object response) {
                            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 6742,
									new Class[]{Object.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 6742,
										new Class[]{Object.class}, void.class);
                            } else {
								try {
									// Replies that come after recognition, or after the activity
									// has finished or is restricted, are ignored.
									if (recognized) {
										return;
									}
									if (((Activity) context).isFinishing() || context.isRestricted()) {
										return;
									}

									// Any networkEnd counts as recognition, even one with an empty
									// list; that case then shows the no-result view.
									recognized = true;

									Log.error("第 " + index + " 段音频识别成功,识别耗时：" + (System.currentTimeMillis() - recordStartTime));

									CmdNewVoiceSearch cmd = (CmdNewVoiceSearch) response;
									CmdNewVoiceSearch.Response searchResponse = cmd.response;
									// totalRows is stored before the list check, and
									// onPageSelected uses it for paging.
									totalRows = searchResponse.totalRows;
									if (searchResponse.resList != null && searchResponse.resList.size() > 0) {
										resultList = searchResponse.resList;
										setupPager();
									} else {
										showNoResult("语音无法识别");
										Log.error("识别成功，但是没有结果返回，语音无法识别");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
                        }

                        @Override
                        public void networkError(Object command, String message, String otherMessage) {
                            if (PatchProxy.isSupport(new Object[]{command, message, otherMessage}, this, changeQuickRedirect, false, 6743,
									new Class[]{Object.class, String.class, String.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{command, message, otherMessage}, this, changeQuickRedirect, false, 6743,
										new Class[]{Object.class, String.class, String.class}, void.class);
                            } else {
								try {
									if (recognized) {
										return;
									}
									if (((Activity) context).isFinishing() || context.isRestricted()) {
										return;
									}

									// Non-final answers come through this error path. Message "1"
									// means no match yet; for segment 1 it also carries the
									// session id that unblocks the buffered segments. "605" while
									// status is 1 or 2 shows a toast and resets, and at status 4
									// it shows the no-result view. Any other message resumes music
									// paused by startRecording, drops audio focus and resets.
									recognized = false;
									if ("1".equals(message)) {
										if (index == 1) {
											// The id is read from the command object this reply
											// belongs to.
											searchSessionId = ((CmdNewVoiceSearch) command).response.SearchSessionId;
											Log.error("第 " + index + " 段音频识别返回 sessionId=" + searchSessionId);
										} else {
											Log.error("第 " + index + " 段音频暂没识别出结果");
										}
									} else if ("605".equals(message)) {
										if (1 == searchCmd.request.status || 2 == searchCmd.request.status) {
											Log.error("第 " + index + " 段音频发送音频数据失败,再试一次");
											AppUtils.showToast(context, "发送音频数据失败,再试一次");
											resetView();
										} else if (4 == searchCmd.request.status) {
											showNoResult("语音无法识别");
											Log.error("语音无法识别");
										}
									} else {
										// Connection failure: the recording is abandoned, and
										// music is resumed only if startRecording paused it.
										Log.error("无法连接到语音识别服务器,再试一次");
										AppUtils.showToast(context, "无法连接到语音识别服务器,再试一次");
										if (wasPlaying) {
											musicPlayManager.rePlay();
										}
										audioManager.abandonAudioFocus(null);
										resetView();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
                        }
                    });
				} else {
					// Reached for a null or empty segment.
					Log.error("第 " + index + " 段音频录音出错啦:!");
					showNoResult("录音出错啦");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops recording where the recorder reported the error, then shows the recording-error view
	 * on the UI thread. Both steps cast context to Activity.
	 */
	@Override
	public void onRecordError() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6798, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6798, new Class[0], void.class);
		} else {
			Log.error("录音出错啦");
			stopRecording();
	
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6744, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6744, new Class[0], void.class);
					} else {
						showNoResult("录音出错啦");
					}
				}
			});
		}
	}

	/**
	 * Stops recording and returns to the idle view, not the error view, so the user can simply
	 * start again.
	 */
	@Override
	public void onAudioUninitialized() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6799, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6799, new Class[0], void.class);
		} else {
			Log.error("等待Audio释放资源并初始化");
			stopRecording();
	
			((Activity) context).runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6745, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6745, new Class[0], void.class);
					} else {
						IdentifySongMainFragment.this.showStep1View();
					}
				}
			});
		}
	}
}
