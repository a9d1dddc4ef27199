/*
 * Shows one ring box: its banner image, price, description and a list of its colour rings, with an
 * order button for the whole box. The box comes either parsed from a "json" intent extra or, when
 * only a "resid" extra is given, from a CmdGetRingbox network request. That request's result is
 * posted through handler as UPDATE_UI, which rebuilds the list and header. Rows share the CRPlayer
 * singleton: each row reads its play state to choose an icon and progress, a row click starts
 * network playback, and leaving through back or the title bar releases the player. Every
 * view-binding step guards against ringBox still being null.
 */
package com.telmerex.imusic.cr;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetRingbox;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.RingBox;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.ScreenUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RingBoxActivity extends ProgressBaseActivity {
	/**
	 * Each method below runs its own body only when PatchProxy.isSupport returns false for that
	 * method's number; otherwise the call goes to PatchProxy.accessDispatch and the body is
	 * skipped, returning the dispatched value where the method has one.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	ListView listView;
	TextView orderButton;
	private ListAdapter adapter;

	/**
	 * Set either synchronously from the "json" extra or later from the network callback; it stays
	 * null when neither extra is usable, and every binder checks it before touching views.
	 */
	private RingBox ringBox;

	/**
	 * Read in onCreate and used only to scale the banner height in bindRingBoxInfo.
	 */
	int screenWidth = 0;
	/**
	 * Taken from the "parentPath" extra and copied into each row's menu attributes; it is null
	 * when the extra is absent.
	 */
	String parentPath = "";

	/**
	 * The loading icon is shown with the rotate animation while a row's ring is starting or
	 * buffering, the pause icon while it plays, and the play icon otherwise.
	 */
	int loadingIcon = R.drawable.refresh_ring;
	int pauseIcon = R.drawable.ic_cr_pause;
	int playIcon = R.drawable.ic_cr_play;

	@Override
	public boolean isShowTitleBar() {
		return true;
	}

	@Override
	public void initTitleBar(TitleBar titlebar) {
		if (PatchProxy.isSupport(new Object[] { titlebar }, this, changeQuickRedirect, false, 8033, new Class[] { TitleBar.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { titlebar }, this, changeQuickRedirect, false, 8033, new Class[] { TitleBar.class }, Void.TYPE);
		} else {
			// Fixed placeholder title; setupListView replaces it with the box name once ringBox is
			// known.
			titlebar.setTitle("音乐盒");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 8034, new Class[] { Bundle.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 8034, new Class[] { Bundle.class }, Void.TYPE);
			return;
		}
		// The base onCreate and setContentView must run before any findViewById below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cr_ringbox);
		parentPath = getIntent().getStringExtra("parentPath");
		// Only a JSON parse failure makes this false, so the screen closes before any view is
		// looked up; the network path reports success before its response arrives.
		if (!loadRingBoxData()) {
			finish();
			return;
		}
		listView = (ListView) findViewById(R.id.linring);
		orderButton = (TextView) findViewById(R.id.txtorder);
		orderButton.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
		// A true "ismy" extra puts the button in the same grey, disabled, already-ordered state
		// that a successful purchase produces.
		boolean bool = getIntent().getBooleanExtra("ismy", false);
		if (ringBox != null) {
			// Appends this box's id to the shared Umeng.source string, which later appears in the
			// row menu event key.
			Umeng.source += ("_" + ringBox.resId);
		}
		if (bool) {
			orderButton.setBackgroundColor(Color.GRAY);
			orderButton.setText("已订购");
			orderButton.setEnabled(false);
		}
		orderButton.setOnClickListener(orderClickListener);
		screenWidth = ScreenUtils.getScreenWidth(this);
		// The handler must exist before the network response is delivered, so the callback also
		// checks it for null.
		initHandler();
		// On the JSON path ringBox is already filled and these two calls bind immediately; on the
		// network path they do nothing until UPDATE_UI arrives.
		setupListView();
		bindRingBoxInfo();
		// Used only when a row is tapped, which cannot happen before onCreate returns.
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_rotate);
		LinearInterpolator linInt = new LinearInterpolator();
		loadingAnimation.setInterpolator(linInt);
	}

	Animation loadingAnimation;
	OnClickListener orderClickListener = new OnClickListener() {
		public static ChangeQuickRedirect changeQuickRedirect;
		public void onClick(View v) {
			if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 8021, new Class[] { View.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] {  v }, this, changeQuickRedirect, false, 8021, new Class[]{ View.class }, Void.TYPE);
			} else {
				// Logs the tap before the purchase, so a tap is recorded even when ringBox is null
				// and no purchase starts.
				CountlyAgent.onEvent(RingBoxActivity.this, "activity_box_order");
				if (ringBox != null) {
					// Orders the whole box using the ids and path parsed into ringBox.
					ServiceManager.getInstance().purchaseCRBTLocal(
							RingBoxActivity.this, ringBox.resId, ringBox.parentId,
							ringBox.parentPath, false, 0, new DialogManager.LocalCallInterface() {
								public static ChangeQuickRedirect changeQuickRedirect;
								public void onFinished(String chargeId) {
									if (PatchProxy.isSupport(new Object[]{chargeId}, this, changeQuickRedirect, false, 8020, new Class[]{String.class}, Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[]{chargeId}, this, changeQuickRedirect, false, 8020, new Class[]{String.class}, Void.TYPE);
									} else {
										// On a completed order the button gets the same disabled
										// state as the "ismy" case, so it cannot be pressed again
										// on this screen.
										orderButton.setBackgroundColor(Color.GRAY);
										orderButton.setText("已订购");
										orderButton.setEnabled(false);
										CountlyAgent.onEvent(RingBoxActivity.this, "activity_box_order_ok");
									}
								}

								@Override
								public void onFailed() {
								}
							});
				}
			}
		}
	};

	/**
	 * Runs once from onCreate and again for every UPDATE_UI message; each run builds a new
	 * ListAdapter over ringBox.colorRingList and rewires the title bar back icon.
	 */
	private void setupListView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8035, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8035, new Class[0], void.class);
		} else if (ringBox != null) {
			getTitleBar().setTitle(ringBox.resName);
			getTitleBar().setOnBackIconClickListener(new TitleBar.OnBackIconClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				public void onBackIconClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8018, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8018, new Class[0], void.class);
					} else {
						// The title bar back icon follows the same path as the hardware back key,
						// so the player is released either way.
						stopAndExit();
					}
				}
			});
			// A one-pixel themed divider; footer dividers are enabled and overscroll glow is
			// turned off.
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.v6_list_divider)));
			listView.setDividerHeight(1);
			listView.setFooterDividersEnabled(true);
			listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			adapter = new ListAdapter(ringBox.colorRingList);
			listView.setAdapter(adapter);
		}
	}

	private void bindRingBoxInfo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8036, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8036, new Class[0], void.class);
		} else if (ringBox != null) {
			// The banner keeps a 720:320 aspect ratio in integer maths; for example, a
			// 1080-pixel-wide screen gives 1080 * 320 / 720 = 480 pixels.
			int height = screenWidth * 320 / 720;
			IMSimpleDraweeView imageView = (IMSimpleDraweeView) findViewById(R.id.item_top_icon);
			imageView.getLayoutParams().height = height;
			// Changing the layout params height before the load makes the image loader use the
			// scaled size.
			ImageLoaderUtils.load(this, imageView, ringBox.getDefaultBigPic());
			TextView txtPrice = (TextView) findViewById(R.id.item_price);
			txtPrice.setText("价格:" + ringBox.price);
			TextView txtlistenCount = (TextView) findViewById(R.id.item_descrip);
			// A null, empty or whitespace-only description hides the view instead of leaving a
			// blank line.
			if (ringBox.resDesc == null || ringBox.resDesc.trim().length() == 0) {
				txtlistenCount.setVisibility(View.GONE);
			} else {
				txtlistenCount.setText(ringBox.resDesc);
			}
		}
	}
	/**
	 * Built by initHandler on the thread that runs onCreate; the network callback posts to it so
	 * the views are rebuilt on that thread.
	 */
	private Handler handler;
	protected final static int UPDATE_UI = 1;
	private void initHandler() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8037, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8037, new Class[0], Void.TYPE);
		} else {
			// The no-argument Handler constructor binds to the current thread's Looper, here the
			// one running onCreate.
			handler = new Handler() {
				public static ChangeQuickRedirect changeQuickRedirect;
				public void handleMessage(android.os.Message msg) {
					if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 8019, new Class[]{Message.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 8019, new Class[]{Message.class}, void.class);
					} else {
						super.handleMessage(msg);
						switch (msg.what) {
							// By the time this message is sent, the network callback has replaced
							// ringBox, so both binders now see data.
							case UPDATE_UI:
								setupListView();
								bindRingBoxInfo();
								break;
							default:
								break;
						}
					}
				}
			};
		}
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8038, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8038, new Class[0], void.class);
		} else {
			super.onResume();
			Log.d("RingBoxActivity", "onResume");
		}
	}

	@Override
	public void onBackPressed() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8039, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8039, new Class[0], void.class);
		} else {
			stopAndExit();
		}
	}

	/**
	 * CRPlayer is a shared singleton, so it is released here or it would keep playing after this
	 * screen closes.
	 */
	void stopAndExit() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8040, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8040, new Class[0], void.class);
		} else {
			CRPlayer.getInstance().release();
			finish();
		}
	}

	/**
	 * A non-empty "json" extra takes precedence over "resid". A "resid" is used only when it is
	 * greater than zero, and the default of -1 rules out a missing extra. The method returns true
	 * whenever no JSONException is thrown, even if ringBox stays null.
	 */
	private boolean loadRingBoxData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8041, new Class[0], boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8041, new Class[0], boolean.class);
		} else {
			boolean ok = false;
			try {
				String json = getIntent().getStringExtra("json");
				long resId = getIntent().getLongExtra("resid", -1l);
				if (json != null && json.length() > 0) {
					ringBox = new RingBox();
					JSONObject jsonObject = new JSONObject(json);
					ringBox.fromJSON(jsonObject);
				} else if (resId > 0) {
					// Starts an asynchronous load, so ringBox is still null when onCreate
					// continues.
					requestRingBox(resId);
				}
				ok = true;
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtils.showToast(this, "数据解析错误！");
			}
			return ok;
		}
	}

	private void requestRingBox(final long boxId) {
		if (PatchProxy.isSupport(new Object[]{ boxId }, this, changeQuickRedirect, false, 8042, new Class[]{ long.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[]{ boxId }, this, changeQuickRedirect, false, 8042, new Class[]{ long.class }, void.class);
		} else {
			CmdGetRingbox task = new CmdGetRingbox();
			task.request.resId = boxId;
			NetworkManager.getInstance().connector(getContext(), task, new QuietHandler(getContext()) {
				public static ChangeQuickRedirect changeQuickRedirect;
				public void networkEnd(Object cmdObj) {
					if (PatchProxy.isSupport(new Object[] { cmdObj }, this, changeQuickRedirect, false, 8022, new Class[] { Object.class }, void.class)) {
						PatchProxy.accessDispatch(new Object[] { cmdObj }, this, changeQuickRedirect, false, 8022, new Class[]{ Object.class }, void.class);
					} else {
						// Only a CmdGetRingbox result is accepted; any other command object is
						// ignored and ringBox keeps its value.
						if (cmdObj instanceof CmdGetRingbox) {
							CmdGetRingbox cmd = (CmdGetRingbox) cmdObj;
							// Replaces ringBox with whatever the response holds, which may be
							// null; the binders then skip their work.
							ringBox = cmd.response.result;
							if (handler != null) {
								handler.sendEmptyMessage(UPDATE_UI);
							}
						}
					}
				}

				public void networkError(Object cmdObj, String code, String msg) {
					if (PatchProxy.isSupport(new Object[]{ cmdObj, code, msg }, this, changeQuickRedirect, false, 8023, new Class[]{ Object.class,String.class,String.class }, void.class)) {
						PatchProxy.accessDispatch(new Object[]{ cmdObj, code, msg }, this, changeQuickRedirect, false, 8023, new Class[]{ Object.class,String.class,String.class }, void.class);
					} else {
						// On failure the message is shown and the progress indicator closed, and
						// ringBox and the views stay as they were.
						AppUtils.showToastWarn(context, msg);
						RingBoxActivity.this.closePregress();
					}
				}
			});
		}
	}

	/**
	 * Rows are bound straight from the list passed in, which is the same list object the box
	 * holds; setData swaps the list and redraws.
	 */
	class ListAdapter extends BaseAdapter {
		public static ChangeQuickRedirect changeQuickRedirect;
		public ListAdapter(List<ColorRing> data) {
			this.colorRingList = data;
		}
		private List<ColorRing> colorRingList;
		public void setData(List<ColorRing> data) {
			if (PatchProxy.isSupport(new Object[] { data }, this, changeQuickRedirect, false, 8028, new Class[] { List.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { data }, this, changeQuickRedirect, false, 8028, new Class[]{ List.class }, Void.TYPE);
			} else {
				colorRingList = data;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8029, new Class[0], int.class)) {
				return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8029, new Class[0], int.class);
			}
			// Returns 0 for a null list, otherwise the list size.
			int size = 0;
			if (colorRingList != null)
				size = (colorRingList == null ? 1 : colorRingList.size());
			return size;
		}

		@Override
		public Object getItem(int position) {
			if (PatchProxy.isSupport(new Object[]{ position }, this, changeQuickRedirect, false, 8030, new Class[]{ int.class }, Object.class)) {
				return (Object) PatchProxy.accessDispatch(new Object[]{ position }, this, changeQuickRedirect, false, 8030, new Class[]{ int.class }, Object.class);
			}
			// Returns null for a null list, the whole list for a negative position, and the
			// element otherwise. Any exception from the lookup, such as an out-of-range index, is
			// printed and the method returns null.
			Object item = null;
			try {
				if (colorRingList == null) {
					item = null;
				} else if (position < 0) {
					item = (Object) colorRingList;
				} else {
					item = colorRingList.get(position);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			// Always 0, so rows are told apart only by position.
			return 0;
		}

		/**
		 * Looks up the row's child views once and stores the holder as the view's tag so that
		 * getView can reuse it for recycled rows.
		 */
		private ViewHolder createViewHolder(View convertView) {
			if (PatchProxy.isSupport(new Object[]{ convertView }, this, changeQuickRedirect, false, 8031, new Class[]{ View.class }, ViewHolder.class)) {
				return (ViewHolder) PatchProxy.accessDispatch(new Object[]{ convertView }, this, changeQuickRedirect, false, 8031, new Class[]{ View.class }, ViewHolder.class);
			} else {
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.mainText = (TextView) convertView
						.findViewById(R.id.item_main_text);
				viewHolder.secondText = (TextView) convertView
						.findViewById(R.id.item_second_text);
				viewHolder.listenCount = (TextView) convertView
						.findViewById(R.id.item_listencount);
				viewHolder.rightIcon = (ImageView) convertView
						.findViewById(R.id.item_right_icon);
				viewHolder.progressBar = (CircleProgress) convertView
						.findViewById(R.id.roundBar4);
				convertView.setTag(viewHolder);
				return viewHolder;
			}
		}
		class ViewHolder {
			TextView mainText;
			TextView secondText;
			ImageView rightIcon;
			CircleProgress progressBar;
			TextView listenCount;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (PatchProxy.isSupport(new Object[]{ position, convertView, parent }, this, changeQuickRedirect, false, 8032, new Class[]{ int.class,View.class,ViewGroup.class }, View.class)) {
				return (View) PatchProxy.accessDispatch(new Object[]{ position, convertView, parent }, this, changeQuickRedirect, false, 8032, new Class[]{ int.class,View.class,ViewGroup.class }, View.class);
			}
			ViewHolder viewHolder;
			if (convertView == null) {
				// Rows are inflated without a parent, so the list sets their layout params when
				// they are attached.
				convertView = LayoutInflater.from(RingBoxActivity.this).inflate(R.layout.cr_index_item, null);
				viewHolder = createViewHolder(convertView);
			} else {
				Object tempHolder = convertView.getTag();
				// A recycled view whose tag is null or a RingBoxTitle was not built by
				// createViewHolder, so a fresh row is inflated rather than casting the tag.
				if (tempHolder == null || tempHolder instanceof RingBoxTitle) {
					convertView = LayoutInflater.from(RingBoxActivity.this).inflate(R.layout.cr_index_item, null);
					viewHolder = createViewHolder(convertView);
				} else {
					viewHolder = (ViewHolder) tempHolder;
				}
			}
			// Visibility is reset on every bind because a recycled row may carry state from
			// another position.
			viewHolder.rightIcon.setVisibility(View.VISIBLE);
			viewHolder.listenCount.setVisibility(View.GONE);
			// Position indexes colorRingList directly, so it must be below getCount.
			String resName = colorRingList.get(position).resName;
			String singer = colorRingList.get(position).singer;
			long resId = colorRingList.get(position).resId;
			long parentId = colorRingList.get(position).parentId;
			viewHolder.mainText.setText(resName);
			viewHolder.secondText.setText(singer);
			viewHolder.progressBar.setImageResource(R.drawable.ic_cr_play);
			viewHolder.progressBar.setProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			// Only the row whose resId matches the player's current one shows live state. If it is
			// playing, it shows progress and the pause icon. If it is stopped, progress goes to 0
			// with the play icon. If it is neither, it keeps its progress and shows the tinted
			// loading icon.
			if (resId == CRPlayer.getInstance().getResId()) {
				viewHolder.progressBar.setMainProgress(CRPlayer.getInstance().getProcess());
				if (CRPlayer.getInstance().GetPlayStatus()) {
					viewHolder.progressBar.clearColorFilter();
					viewHolder.progressBar.setImageResource(pauseIcon);
					viewHolder.progressBar.clearAnimation();
				} else {
					if (CRPlayer.getInstance().isStop) {
						viewHolder.progressBar.clearColorFilter();
						viewHolder.progressBar.setMainProgress(0);
						viewHolder.progressBar.setImageResource(playIcon);
						viewHolder.progressBar.clearAnimation();
					} else {
						viewHolder.progressBar.setColorFilter(
								Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
						viewHolder.progressBar.setImageResource(loadingIcon);
					}
				}
			} else {
				// Every other row is reset, because a recycled view may still show the active
				// row's progress or animation.
				viewHolder.progressBar.setMainProgress(0);
				viewHolder.progressBar.setImageResource(R.drawable.ic_cr_play);
				viewHolder.progressBar.clearAnimation();
			}
			// The listeners below need an effectively final copy of the holder to reach this row's
			// views.
			final ViewHolder finalHolder = viewHolder;
			viewHolder.rightIcon.setOnClickListener(new OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{ v }, this, changeQuickRedirect, false, 8026, new Class[]{ View.class }, void.class)) {
						PatchProxy.accessDispatch(new Object[]{ v }, this, changeQuickRedirect, false, 8026, new Class[]{ View.class }, void.class);
					} else {
						// Playback is released before the row menu opens.
						CRPlayer.getInstance().release();
						MenuItemView menuView = new MenuItemView(RingBoxActivity.this) {
							public static ChangeQuickRedirect changeQuickRedirect;
							@Override
							public MenuAttribute initAttribute() {
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8024, new Class[0], MenuAttribute.class)) {
									return (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8024, new Class[0], MenuAttribute.class);
								} else {
									MenuAttribute attribute = new MenuAttribute();
									attribute.resId = resId;
									attribute.musicName = resName;
									attribute.songerName = singer;
									attribute.parentId = parentId;
									attribute.resType = 4;
									attribute.musicType = 0;
									Log.i("",  "<><><><>" + RingBoxActivity.this.parentPath);
									attribute.parentPath = RingBoxActivity.this.parentPath;
									// Menu type 8 is used when the screen was opened with "ismy"
									// set, and type 1 otherwise.
									if (RingBoxActivity.this.getIntent().getBooleanExtra("ismy", false)) {
										attribute.type = 8;
									} else {
										attribute.type = 1;
									}
									return attribute;
								}
							}

							@Override
							public void closeMenu() {
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8025, new Class[0], void.class)) {
									PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8025, new Class[0], void.class);
								} else {
									super.closeMenu();
									// Closing the menu puts the row's arrow icon back to its down
									// state.
									finalHolder.rightIcon.setImageResource(R.drawable.icon_arrow_down_sign);
								}
							}
						};
						Umeng.position = position;
						// The event key joins the ring id, the shared source and the position; for
						// example, resId 123, source "abc" and position 2 give "123_abc_2".
						Umeng.addDownPull(RingBoxActivity.this.getContext(), resId + "_" + Umeng.source + "_" + position);
						menuView.showMenu(false, null);
					}
				}
			});

			convertView.setOnClickListener(new OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				public void onClick(View view) {
					if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 8027, new Class[]{ View.class }, void.class)) {
						PatchProxy.accessDispatch(new Object[]{ view }, this, changeQuickRedirect, false, 8027, new Class[]{ View.class }, void.class);
					} else {
						// Tapping a row first shows the tinted loading icon and starts the rotate
						// animation, before playback is requested.
						ImageView bar = finalHolder.progressBar;
						bar.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
						bar.setImageResource(loadingIcon);
						if (bar != null) {
							bar.startAnimation(loadingAnimation);
						}
						Umeng.position = position;
						// If the tapped ring is the one already playing, the tap is logged as a
						// stop event; otherwise it is logged as a play event.
						if (CRPlayer.getInstance().GetPlayStatus() && CRPlayer.getInstance().getResId() == resId) {
							Umeng.agentOnEvent(RingBoxActivity.this.getContext(), "activity_crbt_play_stop",  resId + "");
						} else {
							Umeng.agentOnEvent(RingBoxActivity.this.getContext(), "activity_crbt_play",  resId +"");
						}
						// Hands the player this adapter and the row's ColorRing, fetched through
						// getItem, which returns null for an out-of-range position.
						CRPlayer.getInstance().playColorRingFromNet(
								RingBoxActivity.this,  adapter,(ColorRing) getItem(position));
					}
				}
			});
			return convertView;
		}
	}

}
