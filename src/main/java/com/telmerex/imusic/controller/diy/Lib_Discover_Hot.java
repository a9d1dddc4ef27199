/*
 * Shows a pageable, pull-to-refresh list of DIY ring products in a "hot" or "new" mode, picked by
 * the type given to the constructor. The constructor builds the layout and fetches page 1 through
 * NetworkManager. onRefresh and onLoadMore move currentPage, and each network callback clears or
 * appends to the shared diyList that the inner NewListAdapter draws. A row can stream its audio
 * through one shared MediaPlayer, with progress polled by crHander once per second, and can also
 * toggle a like, open the author's page, start ring setup or open a bottom-sheet menu. Per-product
 * isPlaying/isLoading flags, together with the player's state, decide which play controls a row
 * shows, so every teardown of the player also clears those flags. Each method first asks
 * PatchProxy.isSupport whether a redirect is set on changeQuickRedirect; if one is, the call goes
 * to PatchProxy.accessDispatch and the body is skipped.
 */
package com.telmerex.imusic.controller.diy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.record.PTTJDownLoadUtil;
import com.telmerex.imusic.controller.diy.record.Settings;
import com.telmerex.imusic.controller.diy.tools.DiyCompletedDialogHelper;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.utils.BottomSheetDialogManager;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.telmerex.imusic.controller.diy.utils.FunctionUtil;
import com.telmerex.imusic.controller.diy.view.DIYStyleUtil;
import com.telmerex.imusic.controller.diy.view.RoundProgressBar;
import com.telmerex.imusic.controller.diy.view.XLListView;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCrDiyGetHot;
import com.telmerex.net.imusic.CmdCrDiyGetNew;
import com.telmerex.net.imusic.CmdCrDiyLikeNew;
import com.telmerex.net.imusic.element.DialogElement;
import com.telmerex.net.imusic.element.DiyProduct;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.imusic.util.AutoProxyMediaPlayer;
import com.telmerex.net.util.EventHelper;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.UserInfoManager;
import com.fenberen.imusicdiy.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Lib_Discover_Hot extends LinearLayout implements View.OnClickListener, XLListView.IXListViewListener {
	/**
	 * Static redirect hook checked at the top of every method through PatchProxy.isSupport,
	 * together with that method's argument array and id.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/** 热门页面**/
	public static int HOT_TYPE=1;
	/** 最新页面**/
	public static int NEW_TYPE=2;
	/**
	 * Activity used for network calls, toasts, dialogs and starting the user page; only the
	 * two-argument type constructor sets it.
	 */
	private Activity m_context;
	private XLListView xListView;
	private List<DiyProduct> diyList;
	private NewListAdapter mNewListAdapter;
	private MediaPlayer mediaPlayer;
	/**
	 * One-based page number sent as pageNum. onRefresh resets it to 1 and onLoadMore raises it
	 * before the request. A failed later page lowers it again, so the next load-more asks for the
	 * same page.
	 */
	private int currentPage = 1;
	/**
	 * Spinner supplied by the host. setRing, downloadFile, downloadHandler and setDiyHandler call
	 * it without a null check, so the host must call setProgressImpl before any ring or colouring
	 * action.
	 */
	private ProgressImpl progressImpl;
	public static interface ProgressImpl
	{
		void showPregressImpl(String title,boolean cancelable);
		void closePregressImpl();
	}
	private AudioManager mAm;
	/**
	 * Path of the last downloaded ring; downloadHandler writes it on success.
	 */
	private String filePath="";
	private PTTJDownLoadUtil downloadUtil;
	//用来设置来电的类型Dialog传入参数
	private int ringType=4;
	/**
	 * A transient loss of audio focus, including the duckable kind, only stops playback and keeps
	 * the focus request. A permanent loss abandons focus and then stops. A gain does nothing, so
	 * playback never resumes on its own.
	 */
	private android.media.AudioManager.OnAudioFocusChangeListener afChangeListener = new android.media.AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 15768, new Class[]{Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 15768, new Class[]{Integer.TYPE}, Void.TYPE);
				return;
			}
			if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
					|| focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
				stop();
			} else if (focusChange == android.media.AudioManager.AUDIOFOCUS_GAIN) {

			} else if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS) {
				mAm.abandonAudioFocus(afChangeListener);
				stop();
			}
		}
	};

	/**
	 * The order matters: libType must be set before getData branches on it, initView must find
	 * xListView before initEvent wires it, and initEvent must create diyList before any network
	 * callback writes into it.
	 */
	public Lib_Discover_Hot(Activity context, int type) {
		super(context);
		m_context = context;
		libType=type;
		initView(context);
		initEvent();
		getData();
	}

	/**
	 * Only calls super. No layout is inflated, and the list, adapter, AudioManager and type stay
	 * unset, so the list methods need the other constructor.
	 */
	public Lib_Discover_Hot(Activity context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressImpl getProgressImpl() {
		return progressImpl;
	}
	public void setProgressImpl(ProgressImpl progressImpl) {
		this.progressImpl = progressImpl;
	}
	private LinearLayout productions_loading_ll;
	/**
	 * Inflates discover_hot_lib straight into this layout, creates the download helper and finds
	 * the list and the loading placeholder. On the night skin the list divider becomes
	 * transparent.
	 */
	private void initView(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15790, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15790, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.discover_hot_lib, this, true);
		downloadUtil=new PTTJDownLoadUtil(m_context);
		xListView = (XLListView) findViewById(R.id.xListView);
		if(SkinManager.getInstance().isNightNodeSkin()) {
			xListView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
		}
		productions_loading_ll=(LinearLayout) this.findViewById(R.id.productions_loading_ll);
	}

	/**
	 * Enables the pull-up footer and registers this view for both refresh and load-more callbacks.
	 * It also fetches the AudioManager used for focus requests and creates the empty product list.
	 */
	private void initEvent() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15791, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15791, new Class[0], Void.TYPE);
			return;
		}

		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		mAm = (AudioManager) m_context
				.getSystemService(Context.AUDIO_SERVICE);
		diyList = new ArrayList<DiyProduct>();
	}

	private int libType;
	/**
	 * Stops playback first, so no row keeps a player from an earlier adapter, then installs a
	 * fresh adapter and requests the current page. The new adapter's list stays null until the
	 * first successful response calls setData, so getCount returns 0 until then.
	 */
	void getData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15792, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15792, new Class[0], Void.TYPE);
			return;
		}
		stop();
		mNewListAdapter = new NewListAdapter(m_context);
		xListView.setAdapter(mNewListAdapter);
		if(libType== HOT_TYPE)
		{
			getHotData();
		}else if(libType== NEW_TYPE){
			getNewData();
		}
	}


	/**
	 * Same branch as getData but keeps the existing adapter, so onRefresh and onLoadMore only
	 * change which page is requested. A libType other than 1 or 2 sends no request.
	 */
	void refreshData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15793, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15793, new Class[0], Void.TYPE);
			return;
		}
		if(libType== HOT_TYPE)
		{
			getHotData();
		}else if(libType== NEW_TYPE){
			getNewData();
		}
	}

	/**
	 * Requests page currentPage of the newest products, 30 rows per page, and handles the response
	 * on a QuietHandler.
	 */
	private void getNewData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15794, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15794, new Class[0], Void.TYPE);
			return;
		}
		CmdCrDiyGetNew ccdgn = new CmdCrDiyGetNew();
		ccdgn.request.pageNum = currentPage;
		ccdgn.request.maxRows = 30;
		NetworkManager.getInstance().connector(m_context, ccdgn,
				new QuietHandler(m_context) {
					public void networkEnd(Object result) {
						if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 15758, new Class[]{Object.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 15758, new Class[]{Object.class}, Void.TYPE);
							return;
						}
						// Results of another type and responses with a null body are ignored. On
						// page 1 the list is cleared so a refresh replaces the content; later
						// pages append.
						if (result instanceof CmdCrDiyGetNew) {
							CmdCrDiyGetNew ccdgn = (CmdCrDiyGetNew) result;
							if (ccdgn.response != null) {
								if (currentPage == 1) {
									diyList.clear();
								}
								// A null or empty page leaves diyList as it is, but setData and
								// notify still run, so an empty first page shows an empty list.
								if(ccdgn.response.list!=null&&ccdgn.response.list.size()>0){
									diyList.addAll(ccdgn.response.list);
									xListView.setPullLoadEnable(true);
								}
								mNewListAdapter.setData(diyList);
								mNewListAdapter.notifyDataSetChanged();
								onLoad();
								// Stops further pull-up loads once the server's totalPage equals
								// the page just loaded. For example, with totalPage 3, loading
								// page 3 disables the footer.
								if (ccdgn.response.totalPage == currentPage) {
									xListView.setPullLoadEnable(false);
								}
								// The loading placeholder gives way to the list only after the
								// first page, because later pages load while the list is already
								// showing.
								if(currentPage==1){
									productions_loading_ll.setVisibility(View.GONE);
									xListView.setVisibility(View.VISIBLE);
								}
							}
						}
					}

					public void networkError(Object request, String errorCode,
											 String errorMessage) {
						if (PatchProxy.isSupport(new Object[]{request, errorCode, errorMessage}, this, changeQuickRedirect, false, 15759, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMessage}, this, changeQuickRedirect, false, 15759, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
							return;
						}
						// The refresh or load indicator ends on failure too. On page 1 the list
						// still replaces the placeholder. On a later page currentPage is rolled
						// back, so if page 3 fails it drops to 2 and the next load-more asks for 3
						// again.
						onLoad();
						if (currentPage == 1) {
							productions_loading_ll.setVisibility(View.GONE);
							xListView.setVisibility(View.VISIBLE);
						} else {
							currentPage--;
						}
						// Error code "-3" shows a network-type toast whose wording depends on
						// whether the manufacturer string contains "samsung". Any other code,
						// including an empty one, shows the generic load-failed toast.
						if (!TextUtils.isEmpty(errorCode) && errorCode.equals("-3")) {
							if (android.os.Build.MANUFACTURER.contains("samsung")) {
								AppUtils.showToast(m_context, "仅限WLAN联网");
							} else {
								AppUtils.showToast(m_context, "仅限Wi-Fi联网");
							}
						} else {
							AppUtils.showToast(m_context, "数据加载失败");
						}
					}
				});
	}

	/**
	 * Same paging scheme as getNewData, 30 rows per page, but with the hot-list command.
	 */
	private void getHotData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15795, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15795, new Class[0], Void.TYPE);
			return;
		}
		CmdCrDiyGetHot hot = new CmdCrDiyGetHot();
		hot.request.pageNum = currentPage;
		hot.request.maxRows = 30;
		NetworkManager.getInstance().connector(m_context, hot,
				new QuietHandler(m_context) {
					public void networkEnd(Object result) {
						if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 15766, new Class[]{Object.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 15766, new Class[]{Object.class}, Void.TYPE);
							return;
						}
						if (result instanceof CmdCrDiyGetHot) {
							CmdCrDiyGetHot hot = (CmdCrDiyGetHot) result;
							if (hot.response != null) {
								// Unlike the new list, setData runs only on page 1, and
								// notifyDataSetChanged runs only when items arrive. Later pages
								// rely on the adapter already holding the same diyList object.
								if (currentPage == 1) {
									diyList.clear();
								}
								if (currentPage == 1) {
									mNewListAdapter.setData(diyList);
								}
								if (hot.response.list != null
										&& hot.response.list.size() > 0) {
									diyList.addAll(hot.response.list);
									mNewListAdapter.notifyDataSetChanged();
									xListView.setPullLoadEnable(true);
								}
								if (currentPage == 1
										&& hot.response.list != null
										&& hot.response.list.size() == 0) {
								}
								onLoad();
								// Disables further loading when this page equals the server's
								// totalPage.
								if (hot.response.totalPage == currentPage) {
									xListView.setPullLoadEnable(false);
								}
								if(currentPage==1){
									productions_loading_ll.setVisibility(View.GONE);
									xListView.setVisibility(View.VISIBLE);
								}
							}
						}
					}

					public void networkError(Object request, String errorCode,
											 String errorMessage) {
						if (PatchProxy.isSupport(new Object[]{request, errorCode, errorMessage}, this, changeQuickRedirect, false, 15767, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMessage}, this, changeQuickRedirect, false, 15767, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
							return;
						}
						// A hot-list failure hides the placeholder on every page. It rolls back
						// currentPage only when it is above 1, so the page number never drops
						// below 1.
						productions_loading_ll.setVisibility(View.GONE);
						onLoad();
						if (currentPage > 1) {
							currentPage--;
						}
						if (!TextUtils.isEmpty(errorCode) && errorCode.equals("-3")) {
							if (android.os.Build.MANUFACTURER.contains("samsung")) {
								AppUtils.showToast(m_context, "仅限WLAN联网");
							} else {
								AppUtils.showToast(m_context, "仅限Wi-Fi联网");
							}
						} else {
							AppUtils.showToast(m_context, "数据加载失败");
						}
					}
				});
	}
	/**
	 * Ends both the header refresh and the footer loading indicators. It runs after success and
	 * failure alike, so neither spinner is left running.
	 */
	private void onLoad() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15796, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15796, new Class[0], Void.TYPE);
			return;
		}

		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15797, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15797, new Class[0], Void.TYPE);
			return;
		}
		currentPage = 1;
		stop();
		mNewListAdapter.setOnclickPositon(-1);
		refreshData();
	}

	@Override
	public void onLoadMore() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15798, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15798, new Class[0], Void.TYPE);
			return;
		}
		currentPage++;
		refreshData();
	}

	//请求音频的焦点
	private boolean requestAudioFocus() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15799, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15799, new Class[0], Boolean.TYPE)).booleanValue();
		}
		int result = mAm.requestAudioFocus(afChangeListener,
				// Use the music stream.
				AudioManager.STREAM_MUSIC,
				// Request permanent focus.
				AudioManager.AUDIOFOCUS_GAIN);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

			return true;
		}
		return false;
	};

	/**
	 * Plays one product's audio through a new AutoProxyMediaPlayer after releasing any earlier
	 * one. The holder and product are captured so the prepared listener can switch that row from
	 * spinner to playing and start the progress poll. The completion listener later tears
	 * everything down.
	 */
	void play(String url, final Holder holder, final DiyProduct product, final String comeFrom) {
		if (PatchProxy.isSupport(new Object[]{url, holder, product, comeFrom}, this, changeQuickRedirect, false, 15800, new Class[]{String.class, Holder.class, DiyProduct.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{url, holder, product, comeFrom}, this, changeQuickRedirect, false, 15800, new Class[]{String.class, Holder.class, DiyProduct.class, String.class}, Void.TYPE);
			return;
		}
		if (mNewListAdapter != null) {
			// Resets the shared progress to 0 so the new row does not start with the old row's
			// percentage.
			mNewListAdapter.setPersent(0);
		}
		// Sends the play analytics event, with comeFrom as its source, before the player is set
		// up.
		onUmengClickSongFeedBack(product.diyType, "播放", comeFrom);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// isValid stays false until onPrepared. That keeps updateTime and the buffering listener
		// from reading the position of a player that is not prepared yet.
		isValid = false;
		requestAudioFocus();
		mediaPlayer = new AutoProxyMediaPlayer();
		try {
			System.out.println("diyurl:" + url);
			mediaPlayer.setDataSource(url);
			// prepareAsync returns at once. The prepared, completion and buffering listeners
			// registered below run later, once the stream reports those events.
			mediaPlayer.prepareAsync();
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer mp) {
							if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 15769, new Class[]{MediaPlayer.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 15769, new Class[]{MediaPlayer.class}, Void.TYPE);
								return;
							}
							isValid = true;
							mp.start();
							holder.playingpb_bg.setVisibility(View.VISIBLE);
							holder.pb.setVisibility(View.GONE);
							product.isLoading = false;
							product.isPlaying = true;
							if (crHander != null) {
								// Message 1 starts the once-per-second progress loop in
								// updateTime.
								crHander.sendEmptyMessage(1);
							}
						}
					});
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 15770, new Class[]{MediaPlayer.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 15770, new Class[]{MediaPlayer.class}, Void.TYPE);
								return;
							}
							System.out.println("onCompletion==");
							// At the natural end the player is released, focus is given up, no row
							// stays clicked and the poll is cancelled, so every row returns to its
							// idle play button.
							stop();
							mAm.abandonAudioFocus(afChangeListener);
							mNewListAdapter.setOnclickPositon(-1);
							mNewListAdapter.notifyDataSetChanged();
							if (crHander != null) {
								crHander.removeMessages(1);
							}
						}
					});
			mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
					if (PatchProxy.isSupport(new Object[]{mediaPlayer, new Integer(percent)}, this, changeQuickRedirect, false, 15771, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{mediaPlayer, new Integer(percent)}, this, changeQuickRedirect, false, 15771, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
						return;
					}
					// Buffering updates also refresh the progress ring, but only while isValid is
					// true.
					if (isValid) {
						int current = mediaPlayer.getCurrentPosition();
						int total = mediaPlayer.getDuration();
						setPlayProgress(current, total);
					}
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// On an IOException the player is released and set to null, so stop() and getView
			// later see no player.
			mediaPlayer.release();
			mediaPlayer = null;
			e.printStackTrace();
		}
		// The listen is reported for any product with a nonzero diyId, whether or not player setup
		// succeeded.
		if (product != null && product.diyId != 0) {
			// 统计
			DIYManager.getInstance().listenDiy(m_context, product.diyId);
		}

	}
	/**
	 * Handler whose what value 1 runs updateTime, and updateTime queues the next 1 a second later.
	 * removeMessages(1) in stop, stopAll and the completion listener breaks that loop.
	 */
	public Handler crHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15772, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15772, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			switch (msg.what) {
				case 1:
					updateTime();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Reads position and duration and reschedules itself only while a prepared player exists.
	 * After a stop the chain ends on its own, because nothing re-queues it.
	 */
	public void updateTime() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15801, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15801, new Class[0], Void.TYPE);
			return;
		}

		if (crHander != null && mediaPlayer != null && isValid == true) {
			int current = mediaPlayer.getCurrentPosition();
			int total = mediaPlayer.getDuration();
			setPlayProgress(current, total);
			crHander.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * Converts a position to a whole percent and redraws the list. For example, 45000 ms of 180000
	 * gives 45000*100/180000 = 25. A zero position or duration returns early, so the ring keeps
	 * its last value. The int product overflows only for positions above about 21.4 million ms.
	 */
	private void setPlayProgress(int process, int total) {
		if (PatchProxy.isSupport(new Object[]{new Integer(process), new Integer(total)}, this, changeQuickRedirect, false, 15802, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(process), new Integer(total)}, this, changeQuickRedirect, false, 15802, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}

		if (total == 0 || process == 0) {
			return;
		}
		int persent = process * 100 / total;
		mNewListAdapter.setPersent(persent);
		mNewListAdapter.notifyDataSetChanged();
	}

	/**
	 * Stops everything for the host: cancels the poll, stops the player and abandons focus only if
	 * a player exists, then clears the clicked position and every product's flags. It dereferences
	 * the adapter, so getData must have run.
	 */
	void stopAll() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15803, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15803, new Class[0], Void.TYPE);
			return;
		}

		if (crHander != null) {
			crHander.removeMessages(1);
		}
		if (mediaPlayer != null) {
			stop();
			mAm.abandonAudioFocus(afChangeListener);
		}
		mNewListAdapter.setOnclickPositon(-1);
		mNewListAdapter.notifyDataSetChanged();
		for (DiyProduct diyProduct : diyList) {
			diyProduct.isPlaying = false;
			diyProduct.isLoading = false;
		}
	}
	/**
	 * True only between onPrepared and the next stop() or play(). It gates every read of the
	 * player's position.
	 */
	private boolean isValid = true;

	/**
	 * Releases the player and resets every row to idle. isValid is cleared first so a queued poll
	 * cannot read the player. A player that is not playing is reset before release, and a playing
	 * one is stopped first. Player exceptions are caught, so the flags are still cleared. Focus is
	 * not abandoned here; callers that need that do it themselves.
	 */
	void stop() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15804, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15804, new Class[0], Void.TYPE);
			return;
		}

		isValid = false;
		try {
			if (crHander != null) {
				crHander.removeMessages(1);
			}
			if (mediaPlayer != null) {
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				} else {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On the first getData call the adapter does not exist yet, so this block is skipped and
		// only the player cleanup above runs.
		if (diyList != null && mNewListAdapter != null) {
			for (DiyProduct diyProduct : diyList) {
				diyProduct.isPlaying = false;
				diyProduct.isLoading = false;
			}
			mNewListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15805, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15805, new Class[]{View.class}, Void.TYPE);
			return;
		}
		switch (v.getId()) {
		}
	}

	/**
	 * Handles the result of a ring download. what 0 means success, with the saved path in obj;
	 * that file goes to DiyCompletedDialogHelper.setRingtone with the ringType chosen earlier. Any
	 * other what shows the download-failed toast. The spinner is closed in both cases.
	 */
	Handler downloadHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15773, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15773, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			progressImpl.closePregressImpl();
			if (msg.what == 0) {
				filePath=msg.obj.toString();
				File f=new File(msg.obj.toString());
				DiyCompletedDialogHelper dcdh = new DiyCompletedDialogHelper();
				dcdh.setRingtone(m_context,ringType,f);
			} else {
				AppUtils.showToast(m_context, "抱歉，铃音下载失败");
			}
		}
	};
	/**
	 * Passed to FunctionUtil for ring-back setup. what 0 carries a DialogElement that is shown as
	 * the DIY dialog. Any other what shows a plain dialog with msg.obj's text and a back button.
	 */
	Handler dialogHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15764, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15764, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			if (msg.what == 0) {

				DialogManager.showDIYDialog(
						m_context,
						(DialogElement) msg.obj,
						false,
						true,
						new DialogManager.LocalCallInterface() {

							@Override
							public void onFinished(String msg) {
								if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15762, new Class[]{String.class}, Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15762, new Class[]{String.class}, Void.TYPE);
									return;
								}
								try {
									DialogManager.showAlertDialog(
											m_context,
											"DIY提示",
											msg.toString(),
											"确定",
											new DialogManager.IClickListener() {
												@Override
												public boolean click(Dialog dialog,
																	 View view) {
													if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 15760, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
														return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 15760, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
													}
													dialog.dismiss();
													return true;
												}
											}, "取消", new DialogManager.IClickListener() {
												@Override
												public boolean click(Dialog dialog,
																	 View view) {
													if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 15761, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
														return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 15761, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
													}
													dialog.dismiss();
													return true;
												}
											});
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailed() {
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15763, new Class[0], Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15763, new Class[0], Void.TYPE);
									return;
								}
								AppUtils.showToast(m_context, "开通失败");

							}

						});
			} else {
				DialogManager.MyDialog dlg = DialogManager
						.createDialog(m_context);
				dlg.setTitle("DIY提示");
				dlg.setMessage(msg.obj.toString());
				dlg.setCancelButton("返回", null);
				dlg.show();
			}
		}
	};
	/**
	 * Closes the spinner and shows msg.obj's text as a toast; FunctionUtil receives it alongside
	 * dialogHandler.
	 */
	Handler setDiyHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15765, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15765, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			progressImpl.closePregressImpl();
			AppUtils.showToast(m_context, msg.obj.toString());
		}
	};
	void setRing(String localPath, String url, String ringname) {
		if (PatchProxy.isSupport(new Object[]{localPath, url, ringname}, this, changeQuickRedirect, false, 15806, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{localPath, url, ringname}, this, changeQuickRedirect, false, 15806, new Class[]{String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		try {
			if (url != null && url.contains("http://")) {
				File f = new File(localPath);
				if (f.exists()) {
					DiyCompletedDialogHelper dcdh = new DiyCompletedDialogHelper();
					dcdh.setDiyTipDialog(m_context,f,"设置为");
				} else {
					String suffix = url.contains(".mp3") ? ".mp3" : ".wav";
					File newFile = new File(Settings.getRingtonePath(m_context) + ringname + suffix);
					if (newFile.isFile()) {
						newFile.delete();
						progressImpl.showPregressImpl("下载中，请稍等...", true);
						downloadFile(url, suffix, downloadHandler, ringname);
					} else {
						progressImpl.showPregressImpl("下载中，请稍等...", true);
						downloadFile(url, suffix, downloadHandler, ringname);
					}
				}
			}
		} catch (Exception e) {
			AppUtils.showToastWarn(m_context, e.getMessage());
		}
	}

	/**
	 * 下载
	 *
	 * @param path
	 */
	private void downloadFile(final String path, final String fix,
							  final Handler handler, final String diyname) {
		if (PatchProxy.isSupport(new Object[]{path, fix, handler, diyname}, this, changeQuickRedirect, false, 15807, new Class[]{String.class, String.class, Handler.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{path, fix, handler, diyname}, this, changeQuickRedirect, false, 15807, new Class[]{String.class, String.class, Handler.class, String.class}, Void.TYPE);
			return;
		}
		// The spinner is shown here as well as by setRing just before this call.
		progressImpl.showPregressImpl("请稍等...", true);
		// The download runs on a new thread that prepares its own Looper before handing the target
		// directory, file name and result handler to downFiletoSDCard. Looper.loop() then keeps
		// the thread processing its queue until that looper is quit.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15774, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15774, new Class[0], Void.TYPE);
					return;
				}
				Looper.prepare();
				downloadUtil.downFiletoSDCard(path, Settings.getRingtonePath(m_context), diyname + fix, handler);
				Looper.loop();
			}
		}).start();

	}

	/**
	 * Draws diyList rows. setData stores the same list object the outer class mutates, so appended
	 * pages appear after notifyDataSetChanged. persent is one shared progress value drawn only in
	 * the row whose product is playing. onclickPositon is -1 when no row is clicked.
	 */
	class NewListAdapter extends BaseAdapter {
		public static ChangeQuickRedirect changeQuickRedirect;
		Activity mContext;
		LayoutInflater inflate;
		List<DiyProduct> diyList;
		private int persent = 0;
		private int onclickPositon = -1;

		public void setPersent(int persent) {
			this.persent = persent;
		}

		public int getOnclickPositon() {
			return onclickPositon;
		}

		public void setOnclickPositon(int onKlickPositon) {
			this.onclickPositon = onKlickPositon;
		}

		/**
		 * Converts 110 dp and 155 dp to pixels using the screen density; for example, density 2.0
		 * gives 220 and 310.
		 */
		public NewListAdapter(Activity mcontext) {
			this.mContext = mcontext;
			inflate = (LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			iPxCommont = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110,
					getResources().getDisplayMetrics()));
			iPxReHeight= 	Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 155,
					getResources().getDisplayMetrics()));
		}

		public void setData(List<DiyProduct> diyList) {
			this. diyList=diyList;
		}
		@Override
		public int getCount() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15786, new Class[0], Integer.TYPE)) {
				return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15786, new Class[0], Integer.TYPE)).intValue();
			}
			if (diyList != null) {
				return diyList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int pos) {
			if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 15787, new Class[]{Integer.TYPE}, Object.class)) {
				return PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 15787, new Class[]{Integer.TYPE}, Object.class);
			}
			if (diyList == null) {
				return null;
			} else {
				return diyList.get(pos);
			}
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Reuses a row's Holder through the view tag, or inflates and fills one for a new row.
		 * Every listener is re-registered on each bind because it captures this position's product
		 * and holder. A null product returns the row with its old contents.
		 */
		@Override
		public View getView(final int position, View convertView,
							final ViewGroup arg2) {
			if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, arg2}, this, changeQuickRedirect, false, 15788, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
				return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, arg2}, this, changeQuickRedirect, false, 15788, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
			}
			View view = null;
			final DiyProduct product = diyList.get(position);
			Holder holder;
			if (convertView == null) {
				view = inflate.inflate(R.layout.lib_new_item_ll, arg2, false);
				holder = new Holder();
				getHolder(view, holder);
				view.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
				view = convertView;
			}
			// comeFrom combines id, libType minus one, list label, user name and position. For
			// example, product 123 in the hot list, user "u1", position 4 gives "123_0_热门_u1_4".
			if (product != null) {
				// 来源标识：作品ID_列表类型_热门或最新_用户名_位置
				final String comeFrom=product.diyId+"_"+(libType-1)+"_"+(libType==HOT_TYPE?"热门_":"最新_")+product.userName+"_"+position;

				ImageLoaderUtils.load(mContext,holder.user_circleimageview, product.userImg);
				holder.user_circleimageview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15775, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15775, new Class[]{View.class}, Void.TYPE);
							return;
						}
						try {
							// Taps repeated within 1000 ms, per EventHelper.isRubbish, are
							// dropped. A product without a memberId, or the signed-in user's own
							// product, opens nothing.
							if (EventHelper.isRubbish(m_context, "diy_discover_start_user", 1000)) {
								return;
							}
							if (TextUtils.isEmpty(product.memberId)) {
								return;
							}
							UserInfo currentUser = UserInfoManager.getInstance().getUserInfo(mContext);
							if (currentUser != null && !TextUtils.isEmpty(currentUser.memberId) && product.memberId.equals(currentUser.memberId)) {
								return;
							}

							Intent intent = new Intent(m_context, DIYUserMainActivity.class);
							intent.putExtra("USERID", product.userId);
							intent.putExtra("MEMBERID", product.memberId);
							intent.putExtra("IS_OTHER_USER", true);
							intent.putExtra("IS_OPEN_CR_DIY", product.openCrDiyFlag);
							intent.putExtra("USER_NAME", product.userName);
							intent.putExtra("USER_IMG", product.userImg);
							m_context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				holder.username.setText(product.userName);
				if(product.date!=null){
					// Keeps the text from just after the first '-' to just before the last ':'. A
					// value shaped year-month-day hour:minute:second therefore shows as month-day
					// hour:minute.
					holder.time.setText(product.date.substring(product.date.indexOf("-")+1,product.date.lastIndexOf(":")));
				}else{
					holder.time.setText(product.date);
				}

				// Rows with diyType 5 hide the play area and clear the playback and ring setup
				// wiring.
				if (product.diyType != 5) {
					// For any diyType except 5, the play area is shown and all of its listeners
					// are bound below.
					holder.layout_play.setVisibility(View.VISIBLE);
					if (product.diyName != null) {
						if (product.diyName.startsWith("DIY-")) {
							// Removes every ".mp3" and the leading "DIY-", so "DIY-Rain.mp3" shows
							// as "Rain".
							holder.songName.setText(product.diyName.replace(".mp3", "").replaceFirst("DIY-", ""));
						} else {
							holder.songName.setText(product.diyName.replace(".mp3", ""));
						}
					}
					// Sets the base state from isLoading: a spinner while the stream prepares,
					// otherwise the play button. The playing overlay below can then replace it.
					if (product.isLoading) {
						holder.pb.setVisibility(View.VISIBLE);
						holder.diy_play.setVisibility(View.INVISIBLE);
						holder.playingPb.setVisibility(View.GONE);
						holder.playingpb_bg.setVisibility(View.GONE);
					} else {
						holder.pb.setVisibility(View.GONE);
						holder.diy_play.setVisibility(View.VISIBLE);
						holder.playingPb.setVisibility(View.GONE);
						holder.playingpb_bg.setVisibility(View.GONE);
					}

					// likeBefore "1" means liked: a filled icon tinted with the theme's primary
					// color. Any other value shows the outline icon with no tint.
					if ("1".equals(product.likeBefore)) {
						holder.iv_alarm.setImageResource(R.drawable.zan_s);
						holder.iv_alarm.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
					} else {
						holder.iv_alarm.setImageResource(R.drawable.zan);
						holder.iv_alarm.clearColorFilter();
					}
					// The playing overlay shows only when the player is really playing and this
					// product is flagged. The idle reset needs an existing player, so with no
					// player the loading-based state above stands.
					if (mediaPlayer != null && mediaPlayer.isPlaying()
							&& product.isPlaying) {
						// 播放状态的处理
						holder.playingPb.setProgress(persent);
						holder.playingPb.setVisibility(View.VISIBLE);
						holder.playingpb_bg.setVisibility(View.VISIBLE);
						holder.diy_play.setVisibility(View.GONE);
					} else if (mediaPlayer != null && !mediaPlayer.isPlaying()
							&& !product.isPlaying && !product.isLoading) {
						holder.playingPb.setVisibility(View.GONE);
						holder.playingpb_bg.setVisibility(View.GONE);
						holder.diy_play.setVisibility(View.VISIBLE);
					}
					holder.layout_play.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15776, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15776, new Class[]{View.class}, Void.TYPE);
								return;
							}
							// Tapping the row that is playing releases the player and focus
							// directly. Any other tap calls play(), clears every product's flags
							// and marks this one playing and loading, so it shows a spinner until
							// onPrepared clears isLoading.
							if (mediaPlayer != null && mediaPlayer.isPlaying()
									&& product.isPlaying) {
								// 播放状态的处理
								mediaPlayer.stop();
								mediaPlayer.release();
								mediaPlayer = null;
								mAm.abandonAudioFocus(afChangeListener);
								product.isPlaying = false;
								product.isLoading = false;
								holder.pb.setVisibility(View.GONE);
								holder.diy_play.setVisibility(View.VISIBLE);
								onUmengClickSongFeedBack(product.diyType, "停止",
										comeFrom);
							} else {
								play(product.diyUrl, holder, product,comeFrom);
								for (DiyProduct diyProduct : diyList) {
									diyProduct.isPlaying = false;
									diyProduct.isLoading = false;
								}
								product.isPlaying = true;
								product.isLoading = true;
								holder.pb.setVisibility(View.VISIBLE);
								holder.playingpb_bg.setVisibility(View.VISIBLE);
								holder.playingPb.setVisibility(View.VISIBLE);
								holder.diy_play.setVisibility(View.GONE);
							}
							// Redraws the whole list so a row that was playing before drops its
							// overlay.
							notifyDataSetChanged();
						}
					});
					holder.setring_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15777, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15777, new Class[]{View.class}, Void.TYPE);
								return;
							}

							// Both list types run the same colouring flow with dialogHandler and
							// setDiyHandler; only the analytics label differs.
							if(libType== HOT_TYPE)
							{
								FunctionUtil  functionUtil=new FunctionUtil();
								functionUtil.functionDiyColouring(mContext, product, progressImpl,dialogHandler,setDiyHandler,comeFrom);
								CountlyAgent.onEvent(mContext,"activity_diy_cut_rbt","热门");
							}else if(libType== NEW_TYPE){
								FunctionUtil  functionUtil=new FunctionUtil();
								functionUtil.functionDiyColouring(mContext, product, progressImpl,dialogHandler,setDiyHandler,comeFrom);
								CountlyAgent.onEvent(mContext,"activity_diy_cut_rbt","最新");
							}
							CountlyAgent.onEvent(mContext,"activity_diy_rbt",comeFrom);
						}
					});


					holder.setphone_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15781, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15781, new Class[]{View.class}, Void.TYPE);
								return;
							}

							onUmengClickSongFeedBack(product.diyType, "设铃声",
									comeFrom);//进入设置界面
							// Bottom sheet in mode 2. Each item sets ringType before calling
							// setRing with diyUrl as both local path and URL: 1 for the call ring,
							// 4 for the alarm and 2 for the message tone.
							new BottomSheetDialogManager(mContext,product,2,comeFrom) {

								@Override
								public void onCallRingItem() {
									if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15778, new Class[0], Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15778, new Class[0], Void.TYPE);
										return;
									}
									ringType=1;
									setRing(product.diyUrl,product.diyUrl,product.diyName);
								}

								//设置闹钟
								@Override
								public void onAlarmClockItem() {
									if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15779, new Class[0], Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15779, new Class[0], Void.TYPE);
										return;
									}
									ringType=4;
									setRing(product.diyUrl,product.diyUrl,product.diyName);
								}

								@Override
								public void onMsgCallItem() {
									if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15780, new Class[0], Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15780, new Class[0], Void.TYPE);
										return;
									}
									ringType=2;
									setRing(product.diyUrl,product.diyUrl,product.diyName);
								}
							}.showDialog();
						}
					});
					holder.setalarm_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15784, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15784, new Class[]{View.class}, Void.TYPE);
								return;
							}
							final UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(mContext);
							// A like needs a login account id above 0; otherwise the user is sent
							// to login. opType "2" removes an existing like and "1" adds one.
							if (userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0) {
								// 已登录逻辑处理
								String fromTemp = libType==HOT_TYPE?"热门":"最新";
								CountlyAgent.onEvent(mContext,"activity_diy_like",fromTemp);
								CmdCrDiyLikeNew ccdln = new CmdCrDiyLikeNew();
								ccdln.request.diyId = product.diyId;
								if ("1".equals(product.likeBefore)) {
									ccdln.request.opType = "2";
								} else {
									ccdln.request.opType = "1";
								}
								NetworkManager.getInstance().connector(mContext, ccdln, new QuietHandler(mContext) {
									@Override
									public void networkError(Object request, String errorCode, String errorMessage) {
										if (PatchProxy.isSupport(new Object[]{request, errorCode, errorMessage}, this, changeQuickRedirect, false, 15783, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
											PatchProxy.accessDispatch(new Object[]{request, errorCode, errorMessage}, this, changeQuickRedirect, false, 15783, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
											return;
										}
										// Shows the response's resInfo as a toast; an exception,
										// such as one from an absent response, is caught and
										// logged.
										try {
											if (request instanceof CmdCrDiyLikeNew) {
												CmdCrDiyLikeNew ccdln = (CmdCrDiyLikeNew) request;
												AppUtils.showToast(context, ccdln.response.resInfo);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void networkEnd(Object result) {
										if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 15782, new Class[]{Object.class}, Void.TYPE)) {
											PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 15782, new Class[]{Object.class}, Void.TYPE);
											return;
										}
										try {
											if (result instanceof CmdCrDiyLikeNew) {
												CmdCrDiyLikeNew ccdln = (CmdCrDiyLikeNew) result;
												// Only resCode "0" changes local state. likeBefore
												// flips between "1" and "2" and zans moves by one,
												// so 10 likes become 9 on unlike. The icon is
												// updated on the captured holder and the list is
												// redrawn.
												if ("0".equals(ccdln.response.resCode)) {
													if ("1".equals(product.likeBefore)) {
														product.likeBefore = "2";
														product.zans = product.zans - 1;
														holder.iv_alarm.setImageResource(R.drawable.zan);
														holder.iv_alarm.clearColorFilter();
														AppUtils.showToast(context, "-1");
													} else {
														product.likeBefore = "1";
														product.zans = product.zans + 1;
														holder.iv_alarm.setImageResource(R.drawable.zan_s);
														holder.iv_alarm.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
														AppUtils.showToast(context, "+1");
													}
													notifyDataSetChanged();
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							} else {
								AppUtils.showToast(mContext, "您还未登录，请先登录");
								Settings.jumpLogin(mContext);
							}
						}
					});
				} else {
					// For diyType 5 the play area is hidden, and listeners from a recycled row are
					// cleared so they cannot act on another product.
					holder.layout_play.setVisibility(View.GONE);
					holder.layout_play.setOnClickListener(null);
					holder.setring_ll.setOnClickListener(null);
					holder.setphone_ll.setOnClickListener(null);
					holder.setalarm_ll.setOnClickListener(null);
				}
				holder.iv_more.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15785, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15785, new Class[]{View.class}, Void.TYPE);
							return;
						}
						int menuType = 0;
						try {
							// menuType becomes 3 when this diyId is in DIYManager.myDiyFavIdList,
							// and stays 0 otherwise. Errors while scanning are logged and keep 0.
							if (null != DIYManager.myDiyFavIdList && DIYManager.myDiyFavIdList.size() > 0) {
								for (int i = 0; i < DIYManager.myDiyFavIdList.size(); i++) {
									Long diyIdTemp = DIYManager.myDiyFavIdList.get(i);
									if (diyIdTemp != null && diyIdTemp.longValue() == product.diyId) {
										menuType = 3;
										break;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(libType== HOT_TYPE)
						{
							CountlyAgent.onEvent(mContext,"activity_diy_other","热门");
							new BottomSheetDialogManager(mContext,product,menuType,1,"热门").showDialog();
						}else if(libType== NEW_TYPE){
							CountlyAgent.onEvent(mContext,"activity_diy_other","最新");
							new BottomSheetDialogManager(mContext,product,menuType,1,"最新").showDialog();
						}
					}
				});
				int iTimes = product.listens;
				// Counts of 10000 or more are shown in units of 万 with integer division, so 25678
				// shows "播放:2万". Smaller counts are shown as they are.
				if (iTimes >= 10000) {
					holder.play_times.setText("播放:" + iTimes / 10000 + "万");
				} else {
					holder.play_times.setText("播放:" + iTimes);
				}
				holder.textview_zans.setText(product.zans+"");

				if(!TextUtils.isEmpty(product.description)){
					holder.description.setVisibility(View.VISIBLE);
					holder.description.setText(product.description);
				}else{
					holder.description.setVisibility(View.GONE);
				}
				if (!product.openCrDiyFlag) {
					holder.diy_vip.setVisibility(View.GONE);
				} else {
					holder.diy_vip.setVisibility(View.VISIBLE);
				}
				// The set-ring entry shows only for diyType 1 or 4. The like entry's gravity is
				// right when it does and centred when it does not.
				if (product.diyType == 1 || product.diyType == 4) {
					holder.setring_ll.setVisibility(View.VISIBLE);
					holder.setalarm_ll.setGravity(Gravity.RIGHT);
				} else {
					holder.setring_ll.setVisibility(View.GONE);
					holder.setalarm_ll.setGravity(Gravity.CENTER);
				}
			}
			return view;
		}
		int iPxCommont;
		int iPxReHeight;

		/**
		 * Finds each row view once, when the row is created, and tints the progress ring and its
		 * background with the theme's primary color. It also applies the shared play-layout style.
		 */
		void getHolder(View view, Holder holder) {
			if (PatchProxy.isSupport(new Object[]{view, holder}, this, changeQuickRedirect, false, 15789, new Class[]{View.class, Holder.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{view, holder}, this, changeQuickRedirect, false, 15789, new Class[]{View.class, Holder.class}, Void.TYPE);
				return;
			}
			holder.head_rl = (RelativeLayout) view.findViewById(R.id.head_rl);
			holder.user_circleimageview = (IMSimpleDraweeView) view
					.findViewById(R.id.user_circleimageview);
			holder.username = (TextView) view.findViewById(R.id.username);
			holder.songName = (TextView) view.findViewById(R.id.songName);
			holder.time = (TextView) view.findViewById(R.id.time);

			holder.diy_vip = (ImageView) view.findViewById(R.id.diy_vip);
			holder.description= (TextView) view.findViewById(R.id.comment);

			holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
			holder.textview_zans = (TextView) view.findViewById(R.id.textview_zans);


			holder.layout_play = view.findViewById(R.id.player_layout);
			holder.diy_play = (ImageView) view.findViewById(R.id.diy_play);
			holder.pb = (ProgressBar) view.findViewById(R.id.progressbar);
			holder.play_times = (TextView) view.findViewById(R.id.play_times);
			holder.playingPb = (RoundProgressBar) view
					.findViewById(R.id.playingpb);
			holder.playingpb_bg = (ImageView) view
					.findViewById(R.id.playingpb_bg);
			holder.play_img_in = (ImageView) view.findViewById(R.id.play_img_in);

			holder.layout_menu = view.findViewById(R.id.menu_layout);
			holder.setring_ll= (LinearLayout) view.findViewById(R.id.setring_ll);
			holder.setphone_ll= (LinearLayout) view.findViewById(R.id.setphone_ll);
			holder.setalarm_ll= (LinearLayout) view.findViewById(R.id.setalarm_ll);

			holder.iv_setring = (ImageView) view.findViewById(R.id.iv_setring);
			holder.iv_ring = (ImageView) view.findViewById(R.id.iv_ring);
			holder.iv_alarm = (ImageView) view.findViewById(R.id.iv_alarm);

			holder.playingPb.setCricleProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			holder.playingpb_bg.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			DIYStyleUtil.setDiyProductPlayLayoutStyle(holder.layout_play);
		}
	}
	/**
	 * View references cached in each row's tag, so getView does not search the view tree again on
	 * every bind.
	 */
	class Holder {
		RelativeLayout head_rl;
		IMSimpleDraweeView user_circleimageview;
		TextView username;
		TextView time;
		TextView songName;

		ImageView diy_vip;
		TextView description;//备注
		ImageView iv_more;
		TextView textview_zans;
		View layout_play;
		ImageView diy_play;
		View layout_menu;
		ProgressBar pb;
		TextView play_times;
		RoundProgressBar playingPb;
		ImageView playingpb_bg;
		ImageView play_img_in;
		ImageView iv_setring;
		ImageView iv_ring;
		ImageView iv_alarm;
		LinearLayout setring_ll;
		LinearLayout setphone_ll;
		LinearLayout setalarm_ll;
	}

	/**
	 * Maps a Chinese click label to an analytics event. The source defaults to the list label, but
	 * the play and set events replace it with songid, which callers pass as comeFrom. For example,
	 * "停止" in the hot list sends activity_diy_stop with "热门". An unmatched label sends an empty
	 * event name.
	 */
	void onUmengClickSongFeedBack(int diyType, String clickType, String songid) {
		if (PatchProxy.isSupport(new Object[]{new Integer(diyType), clickType, songid}, this, changeQuickRedirect, false, 15808, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(diyType), clickType, songid}, this, changeQuickRedirect, false, 15808, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE);
			return;
		}
		System.out.println("songType:"+diyType+"clickType"+clickType+"libType"+libType);
		String source="";
		if(libType== HOT_TYPE)
		{
			source="热门";
		}else if(libType== NEW_TYPE){
			source="最新";
		}
		String umeng_event="";
		if(clickType.equals("播放")){
			umeng_event="activity_diy_play";
			source=songid;
		}else if(clickType.equals("停止")){
			umeng_event="activity_diy_stop";
		}else if(clickType.equals("设彩铃")){
			umeng_event="activity_diy_set_rbt";
			source=songid;
		}else if(clickType.equals("设来电")||clickType.equals("设铃声")){
			umeng_event="activity_diy_set_bell";
			source=songid;
		}else if(clickType.equals("设闹钟")){
			umeng_event="activity_diy_set_alarmtone";
			source=songid;
		}else if(clickType.equals("设彩铃1")){
			umeng_event="activity_diy_set_rbt_1_ok";
		}else if(clickType.equals("设彩铃2")){
			umeng_event="activity_diy_set_rbt_2_ok";
		}else if(clickType.equals("点赞")){
			umeng_event="activity_diy_like";
		}
		CountlyAgent.onEvent(m_context,umeng_event,source);
	}
	/**
	 * Adds count to commentCount of every product whose diyId matches, including duplicates; a
	 * negative count subtracts. The list is redrawn either way.
	 */
	public void upCommentCounts(long id,int count) {
		if (PatchProxy.isSupport(new Object[]{new Long(id), new Integer(count)}, this, changeQuickRedirect, false, 15809, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(id), new Integer(count)}, this, changeQuickRedirect, false, 15809, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		for(DiyProduct p:diyList){
			if(p.diyId==id){
				p.commentCount+=count;
			}
		}
		mNewListAdapter.notifyDataSetChanged();
	}
}
