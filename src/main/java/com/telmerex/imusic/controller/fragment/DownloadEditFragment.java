/*
 * Shows a selectable list of downloaded songs or MVs and lets the user delete, add to a playlist,
 * or play the checked rows. Row indices picked through the adapter or the title bar's select-all
 * item are kept in selectedPositions, and the same clicks enable or grey out three bottom buttons
 * held in a popup shown beneath the content view. Each button resolves those indices against
 * downloadInfos, the list handed in by setData, and then calls the download, playlist or playback
 * managers. After a delete or play the page closes itself through the main activity, and deletes
 * ask the target fragment to recount.
 */
package com.telmerex.imusic.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.playlist.fragment.Add2PlayListManager;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.view.titleBar.TitleBarImpl;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DownloadEditFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Most methods here first call PatchProxy.isSupport with this field and a per-method number;
	 * when it answers true, accessDispatch runs in place of the body and its result is returned,
	 * so each body below runs only when isSupport is false.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private View contentView;
	private View bottomView;
	private Context context;

	/**
	 * After setData this holds the caller's own list object, not a copy, so the removeAll calls
	 * below shrink that list too; it starts empty so getCount works before any data arrives.
	 */
	private List<DownloadInfo> downloadInfos = new  ArrayList<DownloadInfo>();;
	private MyAdapter adapter;
	/**
	 * Row indices the user has checked, in the order they were checked; getSelectedInfos and
	 * getSelectedResBases return items in this order, not in list order.
	 */
	private List<Integer> selectedPositions = new ArrayList<Integer>();

	private ListView listView;
	private TextView  deleteButton,addButton,playButton;
	private PopupWindow bottomPopup;
	private Drawable deleteSelectedIcon,addSelectedIcon,deleteUnselectedIcon,addUnselectedIcon,playSelectedIcon,playUnselectedIcon;

	/**
	 * Set through the two-argument setData; it must be set before createView and initTitleBar run,
	 * since the title text and the hidden add and play buttons are chosen there.
	 */
	private boolean isMv = false;
	/**
	 * Kept so the adapter's onCheckBoxClick can retitle the select-all item, so initTitleBar has
	 * to run before any row is clicked.
	 */
	private TitleBarImpl titleBar = null;
	
	/**
	 * True only while every row is checked; getView then draws every box checked without
	 * consulting selectedPositions.
	 */
	private boolean allSelected = false;

	@Override
	public boolean isShowTitleBar() {
		return true;
	}
	
	@Override
	public void initTitleBar(TitleBar bar) {
		if (PatchProxy.isSupport(new Object[]{bar}, this, changeQuickRedirect, false, 3558, new Class[]{TitleBar.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{bar}, this, changeQuickRedirect, false, 3558, new Class[]{TitleBar.class}, void.class);
		}else{
			titleBar = (TitleBarImpl) bar;
			if(isMv) {
				bar.setTitle("编辑MV");
				
			}else{
				bar.setTitle("编辑歌曲");
				
			}
			bar.addIcon("全选",new MenuItem.OnMenuItemClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onMenuItemClick(MenuItem item) {
					if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 3548, new Class[]{MenuItem.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 3548, new Class[]{MenuItem.class}, void.class);
					}else{
					try {
						// The selection is cleared first in both branches, so toggling never
						// leaves stale indices: with three rows, selecting all yields [0, 1, 2]
						// and the next tap leaves it empty. With no rows the else branch runs, so
						// the item keeps its select-all text and the buttons stay disabled.
						selectedPositions.clear();
						// 全选
						if(!allSelected && !downloadInfos.isEmpty()) {
							((TitleBarImpl)bar).setFirstMenuText("取消全选");
							enableBottomButtons();
							allSelected = true;
							for (Integer i=0; i<downloadInfos.size(); i++) {
								selectedPositions.add(i);
							}
						}else{
							((TitleBarImpl)bar).setFirstMenuText("全选");
							allSelected = false;
							disableBottomButtons();
						}
						// Redraws the visible rows so their boxes match the new selection.
						adapter.notifyDataSetChanged();
					}catch (Exception e){
						e.printStackTrace();
					}
				 }
				}
			});
		}
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3559, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3559, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}else{
			// context is set before the helpers because initDrawables and the adapter both use it.
			context = getActivity();
			contentView = inflater.inflate(R.layout.local_music_edit, null);
			// Order matters: initListView needs contentView, and initBottomButtons must run before
			// the buttons are enabled or disabled. Any failure is printed and the content view is
			// still returned, in that case possibly without the popup.
			try {
				initListView();
				bottomView = inflater.inflate(R.layout.edit_bottom, null);
				initDrawables();
				initBottomButtons(bottomView);
				// The popup is created and shown only for an activity that is present and neither
				// finishing nor restricted.
				if (null != getActivity() && !(getActivity().isFinishing() || getActivity().isRestricted())){
					// The last constructor argument makes the popup non-focusable; it spans the
					// full width and wraps its height.
					bottomPopup = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
					bottomPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					bottomPopup.showAsDropDown(contentView.getRootView());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return contentView;
		}
	}

	/**
	 * Builds the enabled and disabled icon sets for the three bottom buttons: enabled icons come
	 * from SkinManager and are tinted with the theme's primary color using SRC_ATOP, disabled
	 * icons come straight from resources untinted. Each gets bounds equal to its minimum size
	 * because setCompoundDrawables, unlike its intrinsic-bounds variant, uses the drawable's
	 * bounds as given.
	 */
	private void  initDrawables() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3560, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3560, new Class[]{}, void.class);
		}else{
			Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.menu_delete_selected);
			deleteSelectedIcon = drawable;
			deleteSelectedIcon.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
			deleteSelectedIcon.setBounds(0,0,deleteSelectedIcon.getMinimumWidth(),deleteSelectedIcon.getMinimumHeight());
			drawable = SkinManager.getInstance().getDrawable(R.drawable.menu_add_selected);
			addSelectedIcon = drawable;
			addSelectedIcon.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
			addSelectedIcon.setBounds(0,0,addSelectedIcon.getMinimumWidth(),addSelectedIcon.getMinimumHeight());
			drawable = SkinManager.getInstance().getDrawable(R.drawable.playlist_play);
			playSelectedIcon = drawable;
			playSelectedIcon.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
			playSelectedIcon.setBounds(0,0,playSelectedIcon.getMinimumWidth(),playSelectedIcon.getMinimumHeight());

			drawable = context.getResources().getDrawable(R.drawable.menu_delete_unselected);
			deleteUnselectedIcon = drawable;
			deleteUnselectedIcon.setBounds(0,0,deleteUnselectedIcon.getMinimumWidth(),deleteUnselectedIcon.getMinimumHeight());
			drawable = context.getResources().getDrawable(R.drawable.menu_add_unselected);
			addUnselectedIcon = drawable;
			addUnselectedIcon.setBounds(0,0,addUnselectedIcon.getMinimumWidth(),addUnselectedIcon.getMinimumHeight());
			drawable = context.getResources().getDrawable(R.drawable.playlist_play_unselected);
			playUnselectedIcon = drawable;
			playUnselectedIcon.setBounds(0,0,playUnselectedIcon.getMinimumWidth(),playUnselectedIcon.getMinimumHeight());

		}
	}

	/**
	 * In MV mode the add and play buttons are hidden, yet all three are still looked up and wired,
	 * so enableBottomButtons and disableBottomButtons can treat them alike.
	 */
	private void initBottomButtons(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3561, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3561, new Class[]{View.class}, void.class);
		}else{
			if(isMv) {
				view.findViewById(R.id.bottom_add).setVisibility(View.GONE);
				view.findViewById(R.id.bottom_other).setVisibility(View.GONE);

			}
			deleteButton = (TextView) view.findViewById(R.id.bottom_del);
			deleteButton.setOnClickListener(this);
			addButton = (TextView) view.findViewById(R.id.bottom_add);
			addButton.setOnClickListener(this);
			playButton = (TextView) view.findViewById(R.id.bottom_other);
			// The play label is set in code, replacing whatever text the layout gives this button.
			playButton.setText("播放");
			playButton.setOnClickListener(this);
		}
	}

	/**
	 * The adapter reads the fragment's fields directly, so no data is passed in here.
	 */
	private void initListView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3562, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3562, new Class[]{}, void.class);
		}else{
			listView = (ListView)contentView.findViewById(R.id.local_edit_listview);
			adapter = new MyAdapter(context);
			listView.setAdapter(adapter);
		}
	}
	/**
	 * Replaces the list by reference; the adapter is notified only when it exists, and if setData
	 * runs before createView the first layout reads the new list anyway.
	 */
	public void setData(List<DownloadInfo> downloadInfos) {
		if (PatchProxy.isSupport(new Object[]{downloadInfos}, this, changeQuickRedirect, false, 3563, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{downloadInfos}, this, changeQuickRedirect, false, 3563, new Class[]{List.class}, void.class);
		}else{
			this.downloadInfos = downloadInfos;
			if(adapter != null)
				adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Same as the one-argument form but also records whether the rows are MVs.
	 */
	public void setData(List<DownloadInfo> downloadInfos,boolean isMv) {
		if (PatchProxy.isSupport(new Object[]{downloadInfos, new Byte(isMv ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3564, new Class[]{List.class, boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{downloadInfos, new Byte(isMv ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3564, new Class[]{List.class, boolean.class}, void.class);
		}else{
			this.downloadInfos = downloadInfos;
			this.isMv = isMv;
			if(adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	/** The list page that opened this one (songs or MVs) recounts what is left. */
	private void updateTargetCount() {
		Fragment target = getTargetFragment();
		// getTargetFragment may return null or another type; both cases fall through and nothing
		// is recounted.
		if (target instanceof DownloadedFragment) {
			((DownloadedFragment) target).updateCount();
		} else if (target instanceof DownloadedMvFragment) {
			((DownloadedMvFragment) target).updateCount();
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3565, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3565, new Class[]{View.class}, void.class);
		}else{
			// Delete leaves its empty check to removeSelected, which picks song or MV wording; add
			// and play check selectedPositions here and stop with a warning toast when it is
			// empty.
			if(v.getId() == R.id.bottom_del){// delete
				removeSelected(getSelectedInfos());
			}else if(v.getId() == R.id.bottom_add){//add
				if (selectedPositions.size() < 1) {
					AppUtils.showToastWarn(context, "请选择要添加的歌曲");
					return;
				}
				UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
				// Only a non-null, positive loginAccountId counts as logged in; otherwise the user
				// gets a toast, LoginActivity is started, and nothing is added.
				if (userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0) {
					Add2PlayListManager.addOnline2Playlist(context, getSelectedResBases());
				} else {
						if(null != context) {
							AppUtils.showToast(context, "您还未登录，请先登录");
							context.startActivity(new Intent(context, LoginActivity.class));
						}
				}
			}else if (v.getId() == R.id.bottom_other){//play
				if (selectedPositions.size() < 1) {
					AppUtils.showToastWarn(context, "请选择要播放的歌曲");
					return;
				}
				List<DownloadInfo> selectedInfos = getSelectedInfos();
				// The selected local files go to the player, then the page closes; context must be
				// an IMusicMainActivity or the cast below throws.
				MusicPlayManager.getInstance(getActivity()).play(toPlayModels(selectedInfos));
				AppUtils.showToast(context, R.string.added_to_playlist);
				((IMusicMainActivity)context).removeFragment(this);
			}
		}
	}

	/**
	 * Maps each download to a PlayModel pointing at its saved local path with musicType 1, keeping
	 * the input order; unlike the delete path it sets no quality flag.
	 */
	private List<PlayModel> toPlayModels(List<DownloadInfo> list) {
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 3566, new Class[]{List.class}, List.class)) {
			return  (List<PlayModel>)PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 3566, new Class[]{List.class}, List.class);
		}else{
			List<DownloadInfo> downloadInfos = list;
			List<PlayModel> models = new ArrayList<PlayModel>();
			for (DownloadInfo downloadInfo : downloadInfos) {
				PlayModel model = new PlayModel();
				model.musicName = downloadInfo.musicName;
				model.songerName = downloadInfo.artist;
				model.musicUrl = downloadInfo.savePath;
				model.musicType = 1;
				model.resID = downloadInfo.resID;
				model.type = downloadInfo.resType;
				models.add(model);
			}
			return models;
		}
	}

	/**
	 * Asks for confirmation, then removes the chosen downloads. The dialog's checkbox chooses
	 * whether local files go too; it is enabled and pre-checked only when PhoneUtil reports an SD
	 * card, so without one only the download records can be removed.
	 */
	private void removeSelected(final List<DownloadInfo> infos) {
		if (PatchProxy.isSupport(new Object[]{infos}, this, changeQuickRedirect, false, 3567, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{infos}, this, changeQuickRedirect, false, 3567, new Class[]{List.class}, void.class);
		}else{
			if(infos== null || infos.size()< 1){
				if(isMv) {
					AppUtils.showToastWarn(context, "请选择要删除的MV");
				}else{
					AppUtils.showToastWarn(context, "请选择要删除的歌曲");
				}
				return;
			}
		
			View dialogView = View.inflate(context, R.layout.remove_musicinfo_dialog, null);
	
			final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.remove_musicinfo_dialog_checkbox);
			TextView tips = (TextView) dialogView.findViewById(R.id.remove_musicinfo_dialog_checkbox_desc);
			tips.setText("同时删除本地文件");
			com.telmerex.imusic.skin.SkinManager.getInstance().setStyle(tips, "TEXT_2");
			checkBox.setEnabled(PhoneUtil.isHaveSDCard());
			if (PhoneUtil.isHaveSDCard()) {
				checkBox.setChecked(true);
			}
		
			TextView content = (TextView) dialogView.findViewById(R.id.remove_musicinfo_dialog_content);
			if(isMv) {
				content.setText("确定需要删除选中的MV？");
			}else{
				content.setText("确定需要删除选中的歌曲？");
			}
		
			DialogManager.showDialog(context, "提示", dialogView, "确定", new DialogManager.IClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public boolean click(Dialog dialog, View v) {
					if (PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 3550, new Class[]{Dialog.class, View.class}, boolean.class)) {
						return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 3550, new Class[]{Dialog.class, View.class}, boolean.class);
					}else{
						// With files: every selected item becomes a PlayModel and
						// MusicInfoManager.remove receives them with removeHandler; the fragment's
						// rows are dropped only when that handler runs.
						if (checkBox.isChecked()) {
							// Bound to the main looper, so the removeAll and recount in
							// handleMessage run on the UI thread whichever thread sends the
							// message.
							final Handler removeHandler = new Handler(Looper.getMainLooper()) {
								public static ChangeQuickRedirect changeQuickRedirect;

								@Override
								public void handleMessage(Message msg) {
									if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3549, new Class[]{Message.class}, void.class)) {
											PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3549, new Class[]{Message.class}, void.class);
									}else{
										try {
											downloadInfos.removeAll(infos);
											// With their files the rows go only now, after the page has closed: the count follows.
											updateTargetCount();
										}catch (Exception e){
											e.printStackTrace();
										}
									}
								}
							};
							// delete musics
							List<PlayModel> models = new ArrayList<PlayModel>();
							for (int i = 0; i < infos.size(); i++) {
								 DownloadInfo downloadInfo = infos.get(i);
								 PlayModel model = new PlayModel();
								 model.musicName = downloadInfo.musicName;
								 model.songerName = downloadInfo.artist;
								 model.musicUrl = downloadInfo.savePath;
								 model.musicType = 1;
								 try {
									 Flag flag = new Flag();
									 // The bit rate picks at most one quality flag: 640 or more
									 // sets surpassFlag, 320 up to below 640 sets sqFlag, above
									 // 190 up to below 320 sets hqFlag, and 190 or less sets none;
									 // for example 320 gives sqFlag only.
									 if (downloadInfo.bit >= 640) {
										 flag.surpassFlag = 1;
									 } else if (downloadInfo.bit >= 320) {
										 flag.sqFlag = 1;
									 } else if (downloadInfo.bit > 190) {
										 flag.hqFlag = 1;
									 }
									 // If building or serializing the flag throws, the error is
									 // printed and the model is still added without a flag.
									 model.flag = flag.toJSON(null).toString();
								 } catch (Exception e) {
									 e.printStackTrace();
								 }
								 model.resID = downloadInfo.resID;
								 model.type = downloadInfo.resType;
								 models.add(model);
							 }
							MusicInfoManager.remove(context, models, removeHandler, checkBox.isChecked());
						}else {
							final List<DownloadInfo> infoList = new ArrayList<DownloadInfo>();
							infoList.addAll(infos);
							// keep the local files, only drop the download records
							for (int i = 0; i < infos.size(); i++) {
								DownloadInfo info = infos.get(i);
								DownloadManager.getInstance().delDownloadInfo(context, info);
							}
							// Rows are removed at once in this branch, so the updateTargetCount
							// call below already sees the shorter list.
							if (downloadInfos != null)
								downloadInfos.removeAll(infos);
						}

						// Toast, recount and close follow immediately in both branches; in the
						// file-deleting branch the rows leave only when removeHandler runs, which
						// recounts a second time.
						if(null != DownloadEditFragment.this && null != context) {
							if (isMv) {
								AppUtils.showToastOK(context, "MV删除成功");
							} else {
								AppUtils.showToastOK(context, "歌曲删除成功");
							}
							updateTargetCount();
							((IMusicMainActivity) context).removeFragment(DownloadEditFragment.this);
						}
					}
					return true;
				}
			}, "取消", null, null);
		}
	}
	
	/**
	 * Resolves selected indices against the current list, skipping any index past its end so a
	 * stale index is dropped instead of throwing; for example [2, 0] on a two-item list returns
	 * just item 0.
	 */
	private List<DownloadInfo> getSelectedInfos() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3568, new Class[]{}, List.class)) {
			return  (List<DownloadInfo>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3568, new Class[]{}, List.class);
		}else{
			List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
			for (Integer position: selectedPositions) {
				if (position < downloadInfos.size()) {
					infos.add(downloadInfos.get(position));
				}
			}
			return infos;
		}
	}
	
	/**
	 * Builds one ResBase per selected row, copying parentId, resID and resType, for
	 * Add2PlayListManager; indices past the end of the list are skipped as in getSelectedInfos.
	 */
	private List<ResBase> getSelectedResBases() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3569, new Class[]{}, List.class)) {
			return  (List<ResBase>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3569, new Class[]{}, List.class);
		}else{
			List<ResBase> resBases = new ArrayList<ResBase>();
			for (Integer position: selectedPositions) {
				if (position < downloadInfos.size()) {
					DownloadInfo info = downloadInfos.get(position);
					ResBase base = new ResBase();
					base.parentId = info.parentId;
					base.resId = info.resID;
					base.resType = info.resType;
					resBases.add(base);
				}
			}
			return resBases;
		}
	}

	@Override
	public void onDestroyView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3570, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3570, new Class[]{}, void.class);
		}else{
			// The popup is dismissed and cleared only if it is showing.
			if (null != bottomPopup && bottomPopup.isShowing()) {
				bottomPopup.dismiss();
				bottomPopup = null;
			}
			// The icon references are cleared so the fragment no longer holds the destroyed view's
			// drawables.
			deleteSelectedIcon = null;
			addSelectedIcon = null;
			deleteUnselectedIcon = null;
			addUnselectedIcon = null;
			playSelectedIcon = null;
			playUnselectedIcon = null;

			super.onDestroyView();
		}
	}

	/**
	 * Reads downloadInfos, selectedPositions and allSelected straight from the fragment, so
	 * notifyDataSetChanged is all it needs after any of them change.
	 */
	class MyAdapter extends BaseAdapter {
		public static ChangeQuickRedirect changeQuickRedirect;
		private Context context;
		
		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3553, new Class[]{}, int.class)) {
				return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3553, new Class[]{}, int.class);
			}else{
				return downloadInfos.size();
			}
		}

		@Override
		public Object getItem(int position) {
			if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 3554, new Class[]{int.class}, Object.class)) {
				return (Object) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 3554, new Class[]{int.class}, Object.class);
			}else{
				// An out-of-range position yields null rather than an exception.
				if (position >= downloadInfos.size())
					return null;
				return downloadInfos.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, so ids are not stable once rows are
			// removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (PatchProxy.isSupport(new Object[]{ position, convertView, parent }, this, changeQuickRedirect, false, 3555, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
				return (View) PatchProxy.accessDispatch(new Object[]{ position, convertView, parent }, this, changeQuickRedirect, false, 3555, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
			}else{
				// Recycles rows: a new row is inflated only when no convertView is offered, and
				// its ViewHolder is stored as the tag so later binds skip the lookups.
				View view = convertView;
				if (view == null) {
					view = LayoutInflater.from(context).inflate(R.layout.music_edit_item, null);
					ViewHolder holder = new ViewHolder();
					initViewHolder(view, holder);
					view.setTag(holder);
				}
				ViewHolder holder = (ViewHolder)view.getTag();
				
				// A position outside the list leaves the recycled row as it was and returns it
				// unbound.
				if (position < downloadInfos.size()) {
					 DownloadInfo info = downloadInfos.get(position);
					 			 
					holder.songName.setText(info.musicName);
					holder.singerName.setText(info.artist);
					
					// Boxed once so contains compares against the stored Integer values.
					final Integer intPos = position;
					if(allSelected){
						holder.checkBox.setChecking(true);
					}else{
						if(selectedPositions.contains(intPos)) {
							holder.checkBox.setChecked(true);
						}else{
							holder.checkBox.setChecked(false);
						}
					}

					// Listeners are reattached on every bind so a recycled row acts on its current
					// position; tapping the box or anywhere on the row toggles the same entry.
					holder.checkBox.setOnClickListener(new View.OnClickListener() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onClick(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3551, new Class[]{View.class}, void.class)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3551, new Class[]{View.class}, void.class);
							}else{
								onCheckBoxClick(position, holder.checkBox);
							}
						}
					});
					
					view.setOnClickListener(new View.OnClickListener() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onClick(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3552, new Class[]{View.class}, void.class)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3552, new Class[]{View.class}, void.class);
							}else{
								onCheckBoxClick(position, holder.checkBox);
							}
						}
					});
				}
				return view;
			}
		}
		
		/**
		 * Because position is an Integer, remove(position) removes that value rather than the
		 * element at that index: with [2, 0], tapping row 0 leaves [2].
		 */
		public void onCheckBoxClick(Integer position, IconCheckBox checkBox) {
			if (PatchProxy.isSupport(new Object[]{position, checkBox}, this, changeQuickRedirect, false, 3556, new Class[]{Integer.class, IconCheckBox.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{position, checkBox}, this, changeQuickRedirect, false, 3556, new Class[]{Integer.class, IconCheckBox.class}, void.class);
			}else{
				if (selectedPositions.contains(position)) {
					checkBox.setChecked(false);
					selectedPositions.remove(position);
				} else {
					checkBox.setChecked(true);
					selectedPositions.add(position);
				}
				allSelected = false;
				// allSelected is recomputed from counts alone: with three rows and two picked,
				// picking the third gives 3 == 3, so the item switches to its deselect-all text;
				// an empty selection never counts as all selected.
				if(selectedPositions.size() != 0 && selectedPositions.size() == downloadInfos.size()){
					allSelected = true;
					titleBar.setFirstMenuText("取消全选");
				}else{
					titleBar.setFirstMenuText("全选");
					allSelected = false;
				}
					
				// The bottom buttons follow whether anything is selected, matching the select-all
				// item's handling.
				if (selectedPositions.size() < 1) {
					disableBottomButtons();
				} else {
					enableBottomButtons();
				}
			}
		}
		
		private void initViewHolder(View contentView, ViewHolder holder) {
			if (PatchProxy.isSupport(new Object[]{contentView, holder}, this, changeQuickRedirect, false, 3557, new Class[]{View.class, ViewHolder.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{contentView, holder}, this, changeQuickRedirect, false, 3557, new Class[]{View.class, ViewHolder.class}, void.class);
			}else{
				holder.checkBox = (IconCheckBox) contentView.findViewById(R.id.music_edit_icon);
				holder.layout = (LinearLayout) contentView.findViewById(R.id.music_edit_layout);
				holder.songName = (TextView) contentView.findViewById(R.id.music_edit_song);
				// Clears any compound drawables the layout puts on the song name.
				holder.songName.setCompoundDrawables(null, null, null, null);
				holder.singerName = (TextView) contentView.findViewById(R.id.music_edit_singer);
			}
		}
		
		class ViewHolder {
			IconCheckBox checkBox;
			LinearLayout layout;
			TextView singerName, songName;
		}
	}

	/**
	 * Enables all three buttons and shows the tinted icons; it relies on initDrawables having set
	 * their bounds.
	 */
	private void enableBottomButtons(){
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3571, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3571, new Class[]{}, void.class);
		}else{
			deleteButton.setEnabled(true);
			deleteButton.setCompoundDrawables(null,deleteSelectedIcon, null,null);
			addButton.setEnabled(true);
			addButton.setCompoundDrawables(null, addSelectedIcon, null, null);
			playButton.setEnabled(true);
			playButton.setCompoundDrawables(null, playSelectedIcon, null, null);
		}
	}
	/**
	 * Disables all three buttons and shows the untinted icons, again using the bounds set in
	 * initDrawables.
	 */
	private void disableBottomButtons(){
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3572, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3572, new Class[]{}, void.class);
		}else{
			deleteButton.setEnabled(false);
			deleteButton.setCompoundDrawables(null,deleteUnselectedIcon, null,null);
			addButton.setEnabled(false);
			addButton.setCompoundDrawables(null, addUnselectedIcon, null, null);
			playButton.setEnabled(false);
			playButton.setCompoundDrawables(null, playUnselectedIcon, null, null);
		}
	}
}
