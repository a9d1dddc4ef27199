/*
 * Lists the device's local music in a searchable list. It lets the user preview a track with a
 * MediaPlayer, and tapping a row hands an MP3 to the ring editor or back to the calling edit
 * screen. Song data comes from DiyMusicInfoManager into musicList, and the adapter shows either
 * musicList or the filtered searchList, depending on whether the search box has text. Playback
 * state is shared between mediaPlayer, isValid, each item's isPlaying/isLoading flags and the
 * adapter's percent, while crHandler polls progress once a second. onCreateView must run first,
 * because it builds the views, handlers and data that every other method relies on.
 */
package com.telmerex.imusic.controller.diy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.ringedit.ringdroid.RingdroidEditActivity;
import com.telmerex.imusic.controller.diy.tools.DIYMusicScanHelper;
import com.telmerex.imusic.controller.diy.tools.DiyMusicInfoManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.view.DIYStyleUtil;
import com.telmerex.imusic.controller.diy.view.RoundProgressBar;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.imusic.element.DiyLocalMusic;
import com.telmerex.net.imusic.util.AutoProxyMediaPlayer;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Lint's warning about inflating with a null root is suppressed because both onCreateView and the
 * adapter's getView inflate their layouts with a null parent.
 */
@SuppressLint("InflateParams")
public class LocalMusicFragment extends BaseSkinFragment {
	/**
	 * Robust hot-patch hook: every method here first asks PatchProxy.isSupport whether a patch is
	 * registered for its numeric id, and if so dispatches to the patch and returns without running
	 * its own body; each anonymous class carries its own static field of the same kind.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private View mView;
	private ListView listview_song;
	private ScanMusicListViewAdapter musicAdapter;
	/**
	 * Full list of songs whose files still exist; it is cleared and refilled in place, so the
	 * adapter, which holds this same reference, sees the new contents.
	 */
	private List<DiyLocalMusic> musicList = new ArrayList<DiyLocalMusic>();
	/**
	 * Results of the current search, rebuilt on every text change; it holds the same item objects
	 * as musicList, so flag changes on one show in both.
	 */
	private List<DiyLocalMusic> searchList = new ArrayList<DiyLocalMusic>();
	private boolean changeList = false;// 歌曲列表是否有变化
	/**
	 * Created in initHandler on the thread that runs onCreateView, and dispatches the message
	 * codes below.
	 */
	private Handler dataHandler;
	/**
	 * Only message 1 is handled, which calls updateTime, and updateTime re-posts message 1 to
	 * itself every second.
	 */
	private Handler crHandler;// 进度条handler

	/**
	 * INIT_SAVELIST and FIRST_SCAN both start a disk scan on a new thread, and HIDE_POPVIEW
	 * dismisses the tip popup.
	 */
	private final static int UPDATE_DATA = 100;
	private final static int INIT_DATA = 110;
	private final static int INIT_SAVELIST = 333;
	private final static int FIRST_SCAN = 444;
	private final static int HIDE_POPVIEW = 555;

	private MediaPlayer mediaPlayer;
	/**
	 * False from the start of play() until onPrepared, and again after stop(), so updateTime only
	 * reads position and duration from a prepared player.
	 */
	private boolean isValid = true;
	private AudioManager mAm;
	/**
	 * A row whose musicName equals this value is drawn as playing, just like a row whose isPlaying
	 * flag is set.
	 */
	private String playingName = "";
	private InputMethodManager mInputMethodManager = null;
	private PopupWindow popWindow;
	private Context mContext;
	private EditText edittext_local_searchbox;
	private TextView tv_search;
	private ImageView iv_search_clean;

	/**
	 * Gives a caller a hook that stops any running preview and hides the keyboard for this page.
	 */
	public DIYManager.CallBackLocalView getLocalCallBack() {
		return callback;
	}

	private DIYManager.CallBackLocalView callback = new DIYManager.CallBackLocalView() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void CallBack() {
			if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15870, new Class[]{}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15870, new Class[]{}, Void.TYPE);
				return;
			}
			// Only a player that is actually playing is stopped here, so a player that is still
			// preparing is left alone.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				stop();
			}

			// getActivity() must be non-null here, so the callback is only valid while the
			// fragment is attached.
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(
						edittext_local_searchbox.getApplicationWindowToken(), 0);
			}

		}
	};

	public void scanLocalMusic() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15895, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15895, new Class[]{}, Void.TYPE);
			return;
		}
		// Each storage root is walked recursively; this is blocking disk I/O and runs on the
		// worker thread started from dataHandler.
		List<String> sdcards = DIYMusicScanHelper.getStoragePathList2(mContext);
		for (String card : sdcards) {
			getFiles(new File(card));
		}
		updateMediaFile("扫描完成");
		// Posting UPDATE_DATA moves the reload back onto dataHandler's thread, where updateData
		// touches the adapter.
		dataHandler.obtainMessage(UPDATE_DATA).sendToTarget();
	}

	/**
	 * Depth-first walk that collects .mp3 and .wav files and prunes directories that are unlikely
	 * to hold music; a null listFiles result, such as for an unreadable directory, simply ends
	 * this branch.
	 */
	private void getFiles(File f) {
		if (PatchProxy.isSupport(new Object[]{f}, this, changeQuickRedirect, false, 15896, new Class[]{File.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{f}, this, changeQuickRedirect, false, 15896, new Class[]{File.class}, Void.TYPE);
			return;
		}
		File[] files = f.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// Hidden or unreadable entries are skipped, whether they are files or directories.
				if (files[i].isHidden() || !files[i].canRead()) {
					continue;
				}
				if (files[i].isDirectory()) {
					String fileName = files[i].getName();
					try {
						// These four directory names are skipped regardless of case.
						if ("system".equalsIgnoreCase(fileName)
								|| "imgcache".equalsIgnoreCase(fileName)
								|| "imagecache".equalsIgnoreCase(fileName)
								|| "fresco_cache".equalsIgnoreCase(fileName)) {
							continue;
						}
						// Directory names longer than 20 characters are pruned unless they start
						// with "com.": "com.example.app" is descended, "abcdefghijklmnopqrstu" (21
						// characters) is skipped, "Music" is descended.
						if (!fileName.startsWith("com.") && fileName.length() > 20) {
							continue;
						}
					} catch (Exception e) {
						// A failure in the name checks is only printed, and the directory is still
						// descended.
						e.printStackTrace();
					}
					getFiles(files[i]);
				} else {
					// The name is lowercased first, so "SONG.MP3" matches as well.
					String name = files[i].getName().toLowerCase();
					if (name.endsWith(".mp3") || name.endsWith(".wav")) {
						updateMediaFile(files[i].getAbsolutePath());
					}
				}
			}
		}
	}

	private void updateMediaFile(String fileName) {
	}

	/**
	 * 手机中已添加铃声初始化数据源
	 */
	public void initData() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15897, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15897, new Class[]{}, Void.TYPE);
			return;
		}
		// A null result leaves musicList and the adapter untouched; otherwise musicList is
		// replaced by the returned entries whose files still exist on disk.
		ArrayList<DiyLocalMusic> tempList = DiyMusicInfoManager.getAllMusicInfo(mContext, true, null);
		if (tempList != null) {
			changeList = true;
			musicList.clear();
			if (tempList.size() > 0) {
				for (DiyLocalMusic data : tempList) {
					File file = new File(data.path);
					if (file.exists()) {
						String extension = file.getName()
								.substring(file.getName().lastIndexOf(".") + 1);
						musicList.add(data);
					}
				}
			}
			// Points the adapter back at the full list, which also drops any search view; unlike
			// updateData, no notifyDataSetChanged is issued here.
			musicAdapter.setDatas(musicList);
		}
	}

	/**
	 * 更新数据源
	 */
	public void updateData() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15898, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15898, new Class[]{}, Void.TYPE);
			return;
		}
		// Same existence filter as initData, but false and dataHandler are passed to the manager,
		// and the adapter keeps whichever list it already shows before it is notified.
		ArrayList<DiyLocalMusic> tempList = DiyMusicInfoManager.getAllMusicInfo(mContext, false, this.dataHandler);
		if (tempList != null) {
			changeList = true;
			musicList.clear();
			if (tempList.size() > 0) {
				for (DiyLocalMusic data : tempList) {
					File file = new File(data.path);
					if (file.exists()) {
						musicList.add(data);
					}
				}
			}
			musicAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 去除特殊字符
	 */
	public static String StringFilter(String text) throws PatternSyntaxException {
		if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, 15899, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, 15899, new Class[]{String.class}, String.class);
		}
		// A character class of ASCII and full-width punctuation; every match is removed and the
		// rest is trimmed, so "(abc)" becomes "abc" and "【】" becomes "".
		String regEx = "[`@#$%^&*()+=|{}':;'\\[\\]<>/@#￥%……&*（）——+|{}【】‘；：”“’]";
		return Pattern.compile(regEx).matcher(text).replaceAll("").trim();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 15891, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 15891, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}
		// The order below matters: initView creates musicAdapter and listview_song, which
		// initEvent and initData then use, and calling them in a different order would raise a
		// NullPointerException.
		mView = inflater.inflate(R.layout.diy_local_music_fragment, null);
		mContext = getActivity();
		initView();
		initEvent();
		initHandler();
		initData();
		if (mContext != null) {
			// When this stays null, the search box's focus listener does nothing.
			this.mInputMethodManager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// mAm is used for requesting and abandoning audio focus in play, stop paths, the focus
		// listener and onDestroy.
		mAm = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		return mView;
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15892, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15892, new Class[]{}, Void.TYPE);
			return;
		}
		if (mView != null) {

			tv_search = (TextView) mView.findViewById(R.id.common_search_bar_search_textview);
			tv_search.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15877, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15877, new Class[]{View.class}, Void.TYPE);
						return;
					}
					// The button does no filtering itself, since filterTextWatcher already filters
					// as the user types; a non-blank query only drops focus, which hides the
					// keyboard through the focus listener, and logs the query, while blank or
					// whitespace-only input shows a toast.
					if (edittext_local_searchbox.getText() != null &&
							edittext_local_searchbox.getText().toString().trim().length() != 0) {
						edittext_local_searchbox.clearFocus();
						CountlyAgent.onEvent(mContext, "activity_diy_search_button", edittext_local_searchbox.getText().toString());
					} else {
						AppUtils.showToast(mContext, "请输入搜索关键字");
					}
				}
			});
			iv_search_clean = (ImageView) mView.findViewById(R.id.common_search_bar_clean_imageview);
			iv_search_clean.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15878, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15878, new Class[]{View.class}, Void.TYPE);
						return;
					}
					if (edittext_local_searchbox != null) {
						// Clearing the text fires afterTextChanged, which restores the full list
						// and hides this icon again.
						edittext_local_searchbox.setText("");
						edittext_local_searchbox.requestFocus();
						iv_search_clean.setVisibility(View.INVISIBLE);
					}
				}
			});

			edittext_local_searchbox = (EditText) mView.findViewById(R.id.common_search_bar_edittext);
			edittext_local_searchbox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15879, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15879, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
						return;
					}
					if (mInputMethodManager != null) {
						// Gaining focus forces the soft keyboard open, and losing focus hides it.
						if (hasFocus) {
							CountlyAgent.onEvent(mContext, "activity_diy_search_edit");
							mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
						} else {
							mInputMethodManager
									.hideSoftInputFromWindow(v.getWindowToken(), 0);
						}
					}
				}
			});
			// filterTextWatcher is a field initializer, so it is already assigned by the time
			// initView runs.
			edittext_local_searchbox.addTextChangedListener(filterTextWatcher);

			listview_song = (ListView) mView.findViewById(R.id.local_song_listview);
			musicAdapter = new ScanMusicListViewAdapter(mContext);
			// The adapter starts on the full list; the text watcher later swaps it between
			// musicList and searchList.
			musicAdapter.setDatas(musicList);
			listview_song.setAdapter(musicAdapter);

			DIYStyleUtil.setCommonSearchBarStyle(mContext, mView.findViewById(R.id.layout_local_search));
			edittext_local_searchbox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 15880, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
						return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 15880, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
					}
					// The keyboard's search key reuses the search button's logic; returning false
					// leaves the default editor action handling in place.
					if (actionId == EditorInfo.IME_ACTION_SEARCH && tv_search != null) {
						tv_search.performClick();
					}
					return false;
				}
			});
		}
	}

	private void initEvent() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15893, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15893, new Class[]{}, Void.TYPE);
			return;
		}
		listview_song.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				if (PatchProxy.isSupport(new Object[]{arg0, view, new Integer(position), new Long(arg3)}, this, changeQuickRedirect, false, 15881, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{arg0, view, new Integer(position), new Long(arg3)}, this, changeQuickRedirect, false, 15881, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
					return;
				}
				// A search result is only logged when a query is present.
				if (edittext_local_searchbox != null && (!TextUtils.isEmpty(edittext_local_searchbox.getText().toString()))) {
					CountlyAgent.onEvent(mContext, "activity_diy_search_result", position + "");
				}
				MobclickAgent.onEvent(mContext, "activity_diy_do_re", String.valueOf(position));
				CountlyAgent.onEvent(mContext, "page_diy_do", String.valueOf(position) + "_本地");
				DiyLocalMusic info = new DiyLocalMusic();
				// The index must be read from the list the adapter currently shows:
				// afterTextChanged switches to searchList whenever the box has text, and this
				// check mirrors that rule.
				if (edittext_local_searchbox.getText().length() > 0) {
					info = searchList.get(position);
				} else {
					info = musicList.get(position);
				}
				musicAdapter.notifyDataSetChanged();
				// The extension is the text after the last dot; with no dot, lastIndexOf gives -1
				// and the whole path is used.
				String extension = info.path.substring(info.path.lastIndexOf(".") + 1);
				// Only items with bit below 640 that are not FLAC pass, and of those only MP3
				// opens the editor: "a.MP3" with bit 320 goes on, "a.wav" or "a.flac" shows the
				// bad-extension toast.
				if (info.bit < 640
						&& !extension.toLowerCase().equals("flac")) {
					if (extension.toLowerCase().equals("mp3")) {
						// When the host activity was opened from the editor, the chosen file is
						// handed back to it instead of a new editor being started.
						if ((mContext instanceof LocalOnlineChosiceActivity)
								&& ((LocalOnlineChosiceActivity) mContext).isFromEdit()) {
							((LocalOnlineChosiceActivity) mContext).backToEdit(info.path, info.musicName,
									info.artist, 0);
						} else {
							// The action plus file Uri describe the request, and setClass then
							// makes the intent explicit to RingdroidEditActivity; pic and lyric
							// are sent empty and resId as 0.
							Intent intent = new Intent("com.telmerex.imusic.crdiy.RING_EDIT",
									Uri.parse(info.path));
							intent.putExtra("musicName", info.musicName);
							intent.putExtra("singer", info.artist);
							intent.putExtra("pic", "");
							intent.putExtra("resId", 0);
							intent.putExtra("lyric", "");
							intent.setClass(mContext, RingdroidEditActivity.class);
							startActivity(intent);
						}
					} else {
						AppUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_extension_error));
						musicAdapter.notifyDataSetChanged();
					}
				} else {
					AppUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_extension_error));
					musicAdapter.notifyDataSetChanged();
				}
			}

		});
	}

	TextWatcher filterTextWatcher = new TextWatcher() {
		public static ChangeQuickRedirect changeQuickRedirect;

		public void afterTextChanged(Editable s) {
			if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 15871, new Class[]{Editable.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 15871, new Class[]{Editable.class}, Void.TYPE);
				return;
			}
			// Case-insensitive substring match on the name or the artist, keeping musicList order
			// and adding each item at most once: with query "an", an item named "Dance" is added
			// by name, and an item by "Anna" is added by artist unless it is already present.
			if (edittext_local_searchbox.getText().length() > 0) {
				if (searchList != null) {
					searchList.clear();
				}
				for (DiyLocalMusic item : musicList) {
					if (item.musicName.toLowerCase().indexOf(s.toString().toLowerCase()) > -1) {
						searchList.add(item);
					}
					if (item.artist.toLowerCase().indexOf(s.toString().toLowerCase()) > -1) {
						if (!searchList.contains(item)) {
							searchList.add(item);
						}
					}
				}
				// The adapter now shows searchList, and positions in onItemClick are resolved
				// against it.
				musicAdapter.setDatas(searchList);
				iv_search_clean.setVisibility(View.VISIBLE);
			} else {
				musicAdapter.setDatas(musicList);
				iv_search_clean.setVisibility(View.INVISIBLE);
			}
			musicAdapter.notifyDataSetChanged();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 15872, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 15872, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
				return;
			}
			// 新输入的内容只含特殊符号时撤销输入
			String ChooseNumStrHead = s.toString().substring(start);
			if (!"".equals(ChooseNumStrHead)) {
				String result = StringFilter(s.toString().substring(start));
				// Example: typing "#" at the end of "abc" gives start 3 and tail "#", which
				// filters to "", so the text resets to "abc" with the cursor at 3; typing "#"
				// inside "abcd" at 2 gives tail "#cd", which keeps "cd", so nothing is undone.
				if ("".equals(result)) {
					String lastStr = s.toString().substring(0, start);
					// setText fires this watcher again with start 0, and the tail is then the
					// whole prefix, so the undo stops there unless the prefix itself is all
					// symbols.
					edittext_local_searchbox.setText(lastStr);
					edittext_local_searchbox.setSelection(start);
				}
			}
		}
	};

	private void initHandler() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15894, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15894, new Class[]{}, Void.TYPE);
			return;
		}
		// The no-argument Handler binds to the looper of the thread running onCreateView, so its
		// messages are handled on that thread.
		dataHandler = new Handler() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void handleMessage(Message msg) {
				if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15883, new Class[]{Message.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15883, new Class[]{Message.class}, Void.TYPE);
					return;
				}
				switch (msg.what) {
				case UPDATE_DATA:
					updateData();
					break;
				case INIT_DATA:
					initData();
					break;
				case INIT_SAVELIST:
				case FIRST_SCAN:
					// Scanning blocks on disk I/O, so each of these messages starts a fresh
					// thread; scanLocalMusic then posts UPDATE_DATA back to this handler.
					new Thread() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15882, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15882, new Class[0], Void.TYPE);
								return;
							}
							scanLocalMusic();
						}
					}.start();
					break;
				case HIDE_POPVIEW:
					if (popWindow != null && popWindow.isShowing()) {
						popWindow.dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
		crHandler = new Handler() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void handleMessage(Message msg) {
				if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15884, new Class[]{Message.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15884, new Class[]{Message.class}, Void.TYPE);
					return;
				}
				switch (msg.what) {
				case 1:
					updateTime();
					break;
				}
				// The superclass call follows the custom handling; the base Handler does nothing
				// with these messages.
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Reads position and duration only while a player exists and isValid is true, then re-posts
	 * message 1 after 1000 ms; once isValid drops or message 1 is removed, the chain stops.
	 */
	public void updateTime() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15906, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15906, new Class[]{}, Void.TYPE);
			return;
		}
		if (crHandler != null) {
			if (mediaPlayer != null && isValid) {
				int currentPosition = mediaPlayer.getCurrentPosition();
				int totalTime = mediaPlayer.getDuration();
				setPlayProgress(currentPosition, totalTime);
				crHandler.sendEmptyMessageDelayed(1, 1000);//发送空消息，每隔1秒发送一次
			}
		}
	}

	private void setPlayProgress(int currentPosition, int totalTime) {
		if (PatchProxy.isSupport(new Object[]{new Integer(currentPosition), new Integer(totalTime)}, this, changeQuickRedirect, false, 15907, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(currentPosition), new Integer(totalTime)}, this, changeQuickRedirect, false, 15907, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// A zero duration is skipped to avoid division by zero, and position 0 is skipped too; for
		// example, 30000 ms of 120000 gives 25, and the int product stays in range for positions
		// below 21474836 ms.
		if (totalTime != 0 && currentPosition != 0) {
			int precent = currentPosition * 100 / totalTime;
			musicAdapter.setPersent(precent);
			musicAdapter.notifyDataSetChanged();
		}
	}

	class ScanViewHolder {
		public RoundProgressBar roundProgressBar;
		public TextView singer;
		public ImageView icon, imageview_play, imageview_stop;
		public TextView title;
		public LinearLayout layout_item;
		public ProgressBar progressbar;
		public View iv;
	}

	/**
	 * Rows are drawn from whatever list setDatas last gave; a single percent value is shared, but
	 * it is only shown on the row drawn as playing.
	 */
	public class ScanMusicListViewAdapter extends BaseAdapter {
		public static ChangeQuickRedirect changeQuickRedirect;
		private List<DiyLocalMusic> songList;
		private Context context;
		/**
		 * Playback progress from 0 to 100, set by setPlayProgress and reset to 0 when play starts
		 * or the stop button is used.
		 */
		private int persent = 0;

		public ScanMusicListViewAdapter(Context context) {
			super();
			this.context = context;
		}

		public void setPersent(int persent) {
			this.persent = persent;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15888, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
				return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15888, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
			}
			ScanViewHolder holder = null;
			// New row views are inflated and their holder cached in the tag; recycled views reuse
			// the holder, so the theme colors below are applied only once per view.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.diy_online_music_item, null);
				holder = new ScanViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.textview_online_name);
				holder.singer = (TextView) convertView.findViewById(R.id.textview_online_singer);
				holder.imageview_play = (ImageView) convertView.findViewById(R.id.imageview_play);
				holder.imageview_stop = (ImageView) convertView.findViewById(R.id.imageview_stop);
				holder.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
				holder.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
				holder.imageview_stop.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				holder.roundProgressBar.setCricleProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
				convertView.setTag(holder);
			} else {
				holder = (ScanViewHolder) convertView.getTag();
			}
			final DiyLocalMusic info = (DiyLocalMusic) songList.get(position);
			holder.title.setText(info.musicName);
			holder.singer.setText(info.artist);
			// A loading row shows the spinner instead of the play button; every other row gets the
			// idle look, with the default text color.
			if (info.isLoading) {
				holder.progressbar.setVisibility(View.VISIBLE);
				holder.imageview_play.setVisibility(View.INVISIBLE);
				holder.roundProgressBar.setVisibility(View.GONE);
				holder.imageview_stop.setVisibility(View.GONE);
				holder.title.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			} else {
				holder.progressbar.setVisibility(View.GONE);
				holder.imageview_play.setVisibility(View.VISIBLE);
				holder.roundProgressBar.setVisibility(View.GONE);
				holder.imageview_stop.setVisibility(View.GONE);
				holder.title.setTextColor(SkinManager.getInstance().getColor(
						R.color.v6_deep_color));
			}
			// While audio plays, the active row shows the circular progress and stop button on top
			// of the state above; when the player exists but is not playing, idle rows are reset
			// to the play button.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				if (info.isPlaying || playingName.equals(info.musicName)) {
					// 加载完成，正在播放
					holder.roundProgressBar.setProgress(persent);
					holder.roundProgressBar.setVisibility(View.VISIBLE);
					holder.imageview_stop.setVisibility(View.VISIBLE);
					holder.imageview_play.setVisibility(View.GONE);
					holder.title.setTextColor(Colorful.getThemeDelegate()
							.getPrimaryColor().getColorRes());
				}
			} else if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				if (!info.isPlaying && !info.isLoading) {
					holder.roundProgressBar.setVisibility(View.GONE);
					holder.imageview_stop.setVisibility(View.GONE);
					holder.imageview_play.setVisibility(View.VISIBLE);
					holder.title.setTextColor(SkinManager.getInstance().getColor(
							R.color.v6_deep_color));
				}
			}
			// A final copy lets the click listeners below capture this row's holder.
			final ScanViewHolder viewHolder = holder;
			holder.imageview_play.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View arg0) {
					if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 15886, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 15886, new Class[]{View.class}, Void.TYPE);
						return;
					}
					//试听
					if (mediaPlayer != null
							&& info.isPlaying) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						} else {
							mediaPlayer.reset();
						}
						mediaPlayer.release();
						mediaPlayer = null;
						info.isPlaying = false;
						info.isLoading = false;
					} else {
						play(info, viewHolder);
						// The flags are cleared on every item and then set on the tapped one;
						// onPrepared later turns isLoading off through the looper, after this
						// handler has returned.
						for (DiyLocalMusic item : musicList) {
							item.isPlaying = false;
							item.isLoading = false;
						}
						info.isPlaying = true;
						info.isLoading = true;
					}
					notifyDataSetChanged();
				}
			});
			holder.imageview_stop.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View arg0) {
					if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 15887, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 15887, new Class[]{View.class}, Void.TYPE);
						return;
					}
					// Besides releasing the player, the stop button abandons audio focus and
					// resets the shared percent; removing message 1 ends progress polling even
					// when no player exists.
					if (mediaPlayer != null
							&& info.isPlaying) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						} else {
							mediaPlayer.reset();
						}
						mediaPlayer.release();
						mediaPlayer = null;
						mAm.abandonAudioFocus(afChangeListener);
						info.isPlaying = false;
						info.isLoading = false;
						setPersent(0);
					}
					if (crHandler != null) {
						crHandler.removeMessages(1);
					}
					notifyDataSetChanged();
				}

			});
			return convertView;
		}

		@Override
		public int getCount() {
			if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15889, new Class[]{}, Integer.TYPE)) {
				return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15889, new Class[]{}, Integer.TYPE);
			}
			// With no list set, the adapter reports zero rows.
			if (songList != null)
				return songList.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15890, new Class[]{Integer.TYPE}, Object.class)) {
				return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15890, new Class[]{Integer.TYPE}, Object.class);
			}
			return songList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change when the shown list changes.
			return position;
		}

		public void setDatas(List<DiyLocalMusic> di) {
			// Only the reference is stored, so later in-place changes to musicList or searchList
			// show up after notifyDataSetChanged.
			songList = di;
		}
	}

	MediaScannerConnection.OnScanCompletedListener scanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onScanCompleted(final String path, final Uri uri) {
			if (PatchProxy.isSupport(new Object[]{path, uri}, this, changeQuickRedirect, false, 15885, new Class[]{String.class, Uri.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{path, uri}, this, changeQuickRedirect, false, 15885, new Class[]{String.class, Uri.class}, Void.TYPE);
				return;
			}
			// Matches the same completion text that scanLocalMusic passes to updateMediaFile.
			if ("扫描完成".equals(path)) {

			}

		}
	};

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15900, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15900, new Class[]{}, Void.TYPE);
			return;
		}
		// Pausing clears focus, which hides the keyboard through the focus listener, and stops any
		// preview.
		super.onPause();
		if (edittext_local_searchbox != null) {
			edittext_local_searchbox.clearFocus();
		}
		stop();
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15901, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15901, new Class[]{}, Void.TYPE);
			return;
		}
		// Stopping on start and resume as well means no preview or stale row state survives the
		// page coming back into view.
		stop();
		super.onStart();
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15902, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15902, new Class[]{}, Void.TYPE);
			return;
		}
		stop();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15903, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15903, new Class[]{}, Void.TYPE);
			return;
		}
		// Besides stopping, audio focus is abandoned and pending progress messages are removed, so
		// updateTime cannot run after the fragment is destroyed; an exception from the superclass
		// is printed rather than rethrown.
		stop();
		mAm.abandonAudioFocus(afChangeListener);
		if (crHandler != null) {
			crHandler.removeMessages(1);
		}
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean requestAudioFocus() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15904, new Class[]{}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15904, new Class[]{}, Boolean.TYPE);
		}
		// Requests long-term focus on the music stream and reports whether it was granted; play
		// ignores the result and plays either way.
		int result = mAm.requestAudioFocus(afChangeListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			return true;
		} else
			return false;
	}

	private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onAudioFocusChange(int focusChange) {
			if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 15873, new Class[]{Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 15873, new Class[]{Integer.TYPE}, Void.TYPE);
				return;
			}
			// Any transient loss, including one that would allow ducking, stops the preview; a
			// permanent loss also abandons focus, while regaining focus does nothing.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
					|| focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
				stop();
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {

			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				mAm.abandonAudioFocus(afChangeListener);
				stop();
			}
		}
	};

	/**
	 * 播放
	 */
	void play(final DiyLocalMusic data, final ScanViewHolder tagView) {
		if (PatchProxy.isSupport(new Object[]{data, tagView}, this, changeQuickRedirect, false, 15905, new Class[]{DiyLocalMusic.class, ScanViewHolder.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{data, tagView}, this, changeQuickRedirect, false, 15905, new Class[]{DiyLocalMusic.class, ScanViewHolder.class}, Void.TYPE);
			return;
		}
		MobclickAgent.onEvent(mContext, "activity_diy_play", "小剪刀");
		CountlyAgent.onEvent(mContext, "activity_diy_play", "小剪刀");
		// Any earlier player is stopped or reset and then released before a new one is created, so
		// at most one player is held at a time.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			} else {
				mediaPlayer.reset();
			}
			mediaPlayer.release();
			mediaPlayer = null;

		}
		if (musicAdapter != null) {
			musicAdapter.setPersent(0);
		}
		// isValid stays false until onPrepared, which keeps updateTime from querying an unprepared
		// player.
		isValid = false;
		// 请求音频焦点
		requestAudioFocus();
		mediaPlayer = new AutoProxyMediaPlayer();
		try {
			System.out.println("diyurl:" + data.path);
			mediaPlayer.setDataSource(data.path);
			// The listeners are attached after prepareAsync, but MediaPlayer delivers its
			// callbacks through the creating thread's looper after this method returns, so
			// onPrepared still reaches them.
			mediaPlayer.prepareAsync();
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onPrepared(MediaPlayer mp) {
							if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 15874, new Class[]{MediaPlayer.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 15874, new Class[]{MediaPlayer.class}, Void.TYPE);
								return;
							}
							isValid = true;
							mp.start();
							data.isLoading = false;
							data.isPlaying = true;
							if (crHandler != null) {
								// Any pending message 1 is removed before sending a new one, so
								// only one polling chain runs.
								crHandler.removeMessages(1);
								crHandler.sendEmptyMessage(1);
							}
							if (musicAdapter != null) {
								musicAdapter.notifyDataSetChanged();
							}

						}

					});

			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onCompletion(MediaPlayer mp) {
							if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 15875, new Class[]{MediaPlayer.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 15875, new Class[]{MediaPlayer.class}, Void.TYPE);
								return;
							}
							System.out.println("onCompletion==");
							// On completion, stop releases the player and clears every row's
							// flags; focus is then abandoned and the list is redrawn.
							stop();
							mAm.abandonAudioFocus(afChangeListener);
							musicAdapter.notifyDataSetChanged();
						}
					});

			mediaPlayer
					.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onBufferingUpdate(MediaPlayer mp,
								int percent) {
							if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 15876, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 15876, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
								return;
							}
							if (!isValid) {

							}
						}
					});

		} catch (IllegalArgumentException | IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			mediaPlayer.release();
			mediaPlayer = null;
			e.printStackTrace();
		}

	}

	/**
	 * Works with or without a player: it ends progress polling, releases the player, clears every
	 * item's flags and redraws the list; the player calls sit inside try because stop and reset
	 * can throw IllegalStateException.
	 */
	void stop() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15908, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15908, new Class[]{}, Void.TYPE);
			return;
		}
		MobclickAgent.onEvent(mContext, "activity_diy_stop", "小剪刀");
		isValid = false;
		try {
			if (crHandler != null) {
				crHandler.removeMessages(1);
			}
			if (mediaPlayer != null) {
				// A player that is not playing is reset before release, while a playing one is
				// stopped first; either way the field ends up null.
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

		if (musicList != null && musicAdapter != null) {
			for (DiyLocalMusic item : musicList) {
				item.isPlaying = false;
				item.isLoading = false;
			}

			musicAdapter.notifyDataSetChanged();

		}
	}

	private void showPopWindow() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 15909, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 15909, new Class[]{}, Void.TYPE);
			return;
		}

		// The popup is built once and reused; a non-null background drawable, even one wrapping a
		// null bitmap, is what lets PopupWindow handle outside touches.
		if (popWindow == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
			View view = layoutInflater.inflate(
					R.layout.music_cannot_cut_tip, null);
			popWindow = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, false);
			popWindow.setTouchable(true);
			popWindow.setFocusable(true);
			popWindow.setOutsideTouchable(true);
			popWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
					(Bitmap) null));

		}

		if (dataHandler != null) {
			// Any pending hide message is removed before a new one is queued, so each call
			// restarts the 2.5 second timer.
			dataHandler.removeMessages(HIDE_POPVIEW);
			dataHandler.sendEmptyMessageDelayed(HIDE_POPVIEW, 2500);// 2.5秒后悬浮框消失
		}
	}

}
