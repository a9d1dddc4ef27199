/*
 * Every dialog goes through static helpers: each show path checks canShow, sets an overlay window
 * type for non-activity contexts, registers the dialog under a random UUID key and shows it,
 * returning the key or null. The key map and the set of delayed progress keys are shared by all
 * callers and guarded by the map's monitor. A dismiss listener drops the entry; chainDismiss must
 * be installed after registration because a dialog keeps only one dismiss listener.
 * Server-described dialogs route their button urls through doButtonAction, which can fetch and
 * show the next dialog, so one callback may follow a chain of dialogs. The download helper runs on
 * a worker thread and posts progress and its result back through mainHandler.
 */
package com.telmerex.imusic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.MenuDataItem;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.DlgListView;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetDialog;
import com.telmerex.net.imusic.CmdResReport;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.DialogElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Shows the app's dialogs and keeps them by key. Every show method returns the key of the dialog
 * it opened (null when it could not open one); closeDialog(key) closes it, and isProgressShowing
 * tells whether a progress dialog is still up (a user who cancels one closes it).
 */
public class DialogManager {
	private static final String TAG = "DialogManager";
	private static final String MSG_PREFIX = "msg://";
	/**
	 * Milliseconds before a delayed spinner appears.
	 */
	private static final int DEFAULT_PROGRESS_DELAY = 500;

	/**
	 * Maps each key to its open dialog. This map's monitor also guards pendingProgress, so the two
	 * are read and changed together.
	 */
	private static final Map<String, Dialog> dialogs = new HashMap<String, Dialog>();
	/**
	 * Keys of delayed progress dialogs that are registered but not yet shown; closing such a key
	 * removes it, so the delayed show is skipped.
	 */
	private static final Set<String> pendingProgress = new HashSet<String>();
	/**
	 * Runs delayed shows, download progress updates and download results on the main thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One flag for all progress dialogs: it is cleared each time newProgressDialog builds one and
	 * set when any of them is cancelled, so building a newer dialog resets an earlier cancel.
	 */
	private static boolean progressDialogCloseByUser = false;

	/**
	 * A dialog button's action. Returns true to close the dialog, false to keep it open.
	 */
	public interface IClickListener {
		boolean click(Dialog dialog, View view);
	}

	/**
	 * The result of a server-driven dialog: onFinished gets the action of the button chosen (the
	 * JSON after "msg://", or the URL itself); onFailed is told when the dialog is closed without
	 * an action.
	 */
	public interface LocalCallInterface {
		void onFinished(String result);

		/**
		 * Empty by default, so callers may implement onFinished alone.
		 */
		default void onFailed() {
		}
	}

	/**
	 * Gets the keys pressed while a progress dialog is up (onKey returns true when it handled the
	 * key), and, as a LocalCallInterface, onFailed when the user cancels it.
	 */
	public interface KeyLocalCallInterface extends LocalCallInterface {
		boolean onKey(int keyCode, KeyEvent event);
	}

	/**
	 * A pop-up menu entry's action. Returns true to close the menu.
	 */
	public interface IPopuClickListener {
		boolean click(int position, View view);
	}

	/**
	 * Every member is static, so no instance is needed; the protected constructor still allows
	 * subclasses.
	 */
	protected DialogManager() {
	}

	// ------------------------------------------------------------------ keys

	private static String register(final Dialog dialog) {
		// A random key per show keeps shows distinct, so closing an old key never touches a newer
		// dialog.
		final String key = UUID.randomUUID().toString();
		synchronized (dialogs) {
			dialogs.put(key, dialog);
		}
		// The identity check removes the entry only while the key still maps to this dialog. Any
		// later setOnDismissListener replaces this listener, which is why chainDismiss repeats the
		// removal.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				synchronized (dialogs) {
					if (dialogs.get(key) == dialog) {
						dialogs.remove(key);
					}
				}
			}
		});
		return key;
	}

	private static boolean canShow(Context context) {
		// Null contexts and finishing activities get no dialog; any other context passes and
		// relies on the overlay type set later.
		if (context == null) {
			return false;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			return !activity.isFinishing();
		}
		return true;
	}

	private static String showRegistered(Context context, Dialog dialog) {
		// The window type has to be set before show adds the window.
		setSystemWindowType(context, dialog.getWindow());
		// Registered before show so the key exists as soon as the window does; if show throws, for
		// example because the activity's window is gone, the entry is dropped and null is
		// returned.
		String key = register(dialog);
		try {
			dialog.show();
		} catch (Exception e) {
			Log.e(TAG, "show dialog failed", e);
			synchronized (dialogs) {
				dialogs.remove(key);
			}
			return null;
		}
		return key;
	}

	public static void closeDialog(String key) {
		// Null or empty keys, and keys that are already closed, do nothing.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		Dialog dialog;
		synchronized (dialogs) {
			// Removing the pending key first cancels a delayed spinner that has not appeared yet.
			// The dialog is dismissed outside the lock, and its dismiss listener then finds no
			// entry to remove.
			pendingProgress.remove(key);
			dialog = dialogs.remove(key);
		}
		if (dialog != null) {
			try {
				// Dismiss errors, such as a window whose activity is gone, are logged rather than
				// thrown.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				Log.e(TAG, "close dialog failed", e);
			}
		}
	}

	/**
	 * True while the progress dialog of key is shown or still waiting for its delay.
	 */
	public static boolean isProgressShowing(String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		synchronized (dialogs) {
			// A delayed spinner that is still waiting counts as showing, so callers treat it like
			// an open one.
			if (pendingProgress.contains(key)) {
				return true;
			}
			Dialog dialog = dialogs.get(key);
			return dialog != null && dialog.isShowing();
		}
	}

	/**
	 * True when the last progress dialog was closed by the user (back key) rather than by the code.
	 */
	public static boolean isProgressDialogCloseByUser() {
		return progressDialogCloseByUser;
	}

	/**
	 * A dialog opened from a context that is not an activity (a service, the application) needs an
	 * overlay window.
	 */
	public static void setSystemWindowType(Context context, Window window) {
		// Activity dialogs keep their normal type. From API level O an app window must use
		// TYPE_APPLICATION_OVERLAY instead of TYPE_SYSTEM_ALERT, and both types need the overlay
		// permission.
		if (window == null || context instanceof Activity) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		} else {
			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}

	// ------------------------------------------------------------------ progress

	public static String showProgressDialog(Context context, String message) {
		return showProgressDialog(context, message, (LocalCallInterface) null);
	}

	/**
	 * Shows a spinner with message. The user may cancel it with the back key; callback, when
	 * given, is then told onFailed.
	 */
	public static String showProgressDialog(Context context, String message, LocalCallInterface callback) {
		if (!canShow(context)) {
			return null;
		}
		return showRegistered(context, newProgressDialog(context, message, callback));
	}

	public static String showProgressDialogKey(Context context, String message, final KeyLocalCallInterface keyListener) {
		if (!canShow(context)) {
			return null;
		}
		ProgressDialog dialog = newProgressDialog(context, message, keyListener);
		// keyListener is also the cancel callback; when onKey returns false for back, the back key
		// still cancels the dialog and onFailed runs.
		if (keyListener != null) {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
					return keyListener.onKey(keyCode, event);
				}
			});
		}
		return showRegistered(context, dialog);
	}

	public static String showProgressDialogDelay(Context context, String message) {
		return showProgressDialogDelay(context, message, DEFAULT_PROGRESS_DELAY);
	}

	/**
	 * Like showProgressDialog, but the spinner appears only if the key is still open after delay
	 * ms, so a quick answer shows no spinner at all.
	 */
	public static String showProgressDialogDelay(final Context context, String message, int delay) {
		if (!canShow(context)) {
			return null;
		}
		// Built and registered now so the key is valid at once; only the show waits.
		final ProgressDialog dialog = newProgressDialog(context, message, null);
		setSystemWindowType(context, dialog.getWindow());
		final String key = register(dialog);
		synchronized (dialogs) {
			pendingProgress.add(key);
		}
		// The runnable claims the key by removing it from pendingProgress; if closeDialog got
		// there first, the spinner never appears. Example: with the 500 ms default, a reply that
		// closes the key at 200 ms leaves nothing to show.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				synchronized (dialogs) {
					if (!pendingProgress.remove(key)) {
						return;
					}
				}
				// The context is checked again because the activity may finish during the delay.
				if (!canShow(context)) {
					closeDialog(key);
					return;
				}
				try {
					// show is not routed through showRegistered here, because the entry already
					// exists; a failure closes the key instead.
					dialog.show();
				} catch (Exception e) {
					Log.e(TAG, "show delayed progress failed", e);
					closeDialog(key);
				}
			}
		}, delay);
		return key;
	}

	/**
	 * A spinner the user may cancel with the back key; a cancel is remembered for
	 * isProgressDialogCloseByUser and reported to callback.onFailed.
	 */
	private static ProgressDialog newProgressDialog(Context context, String message, final LocalCallInterface callback) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		// Only the back key, or code calling cancel, cancels the dialog; touches outside are
		// ignored.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		progressDialogCloseByUser = false;
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// dismiss does not fire onCancel, so the flag and onFailed mean the user
				// cancelled.
				progressDialogCloseByUser = true;
				if (callback != null) {
					callback.onFailed();
				}
			}
		});
		return dialog;
	}

	/**
	 * The round loading spinner; layoutType 1 is the bare circle (player page), other values show
	 * it with its text.
	 */
	public static String showCircleLoadingDialog(Context context) {
		// Layout type 0 gives the spinner with its text.
		return showCircleLoadingDialog(context, 0);
	}

	public static String showCircleLoadingDialog(Context context, int layoutType) {
		if (!canShow(context)) {
			return null;
		}
		CircleLoadingDialog dialog = new CircleLoadingDialog(context, layoutType);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return showRegistered(context, dialog);
	}

	// ------------------------------------------------------------------ plain dialogs

	public static MainDialog createDialog(Context context) {
		// Only the window type is set; the dialog is neither registered nor shown, so closeDialog
		// cannot reach it.
		MainDialog dialog = new MainDialog(context);
		setSystemWindowType(context, dialog.getWindow());
		return dialog;
	}

	/**
	 * A bare dialog (no title bar, transparent frame) showing the layout; the caller shows it.
	 */
	public static Dialog createCustomDialog(Context context, int layoutId) {
		// Inflated with a null parent, so the layout root's layout_ attributes are ignored.
		return createCustomDialog(context, LayoutInflater.from(context).inflate(layoutId, null));
	}

	public static Dialog createCustomDialog(Context context, View layout) {
		Dialog dialog = new Dialog(context);
		// The no-title feature must be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setSystemWindowType(context, dialog.getWindow());
		return dialog;
	}

	public static String showAlertDialog(Context context, String title, String message, String okText, IClickListener okListener,
										 String cancelText, IClickListener cancelListener) {
		// This form is cancelable and has no dismiss listener.
		return showAlertDialog(context, title, message, true, okText, okListener, cancelText, cancelListener, null);
	}

	public static String showAlertDialog(Context context, String title, String message, boolean cancelable, String okText,
										 IClickListener okListener, String cancelText, IClickListener cancelListener) {
		return showAlertDialog(context, title, message, cancelable, okText, okListener, cancelText, cancelListener, null);
	}

	public static String showAlertDialog(Context context, String title, String message, boolean cancelable, String okText,
										 IClickListener okListener, String cancelText, IClickListener cancelListener,
										 DialogInterface.OnDismissListener dismissListener) {
		if (!canShow(context)) {
			return null;
		}
		MainDialog dialog = createDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setOKButton(okText, okListener);
		dialog.setCancelButton(cancelText, cancelListener);
		// No back listener is passed, so a user cancel reaches cancelListener with a null view.
		bindCancel(dialog, cancelable, null, cancelListener);
		String key = showRegistered(context, dialog);
		// The caller's dismiss listener is chained only after a successful show, so registration
		// cannot overwrite it.
		if (key != null && dismissListener != null) {
			chainDismiss(dialog, key, dismissListener);
		}
		return key;
	}

	private static void chainDismiss(final Dialog dialog, final String key, final DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Repeats register's registry removal before calling the caller's listener,
				// because this listener replaced that one.
				synchronized (dialogs) {
					if (dialogs.get(key) == dialog) {
						dialogs.remove(key);
					}
				}
				listener.onDismiss(d);
			}
		});
	}

	public static String showDialog(Context context, String title, View content, String okText, IClickListener okListener,
									String cancelText, IClickListener cancelListener, IClickListener backListener) {
		return showDialog(context, title, null, content, okText, okListener, cancelText, cancelListener, backListener, true);
	}

	public static String showDialog(Context context, String title, String message, View content, String okText,
									IClickListener okListener, String cancelText, IClickListener cancelListener,
									IClickListener backListener) {
		return showDialog(context, title, message, content, okText, okListener, cancelText, cancelListener, backListener, true);
	}

	/**
	 * Shows title, message ("NONE", "" or null for none) and content view with up to two buttons.
	 * backListener, when given, is asked (with a null view) when the user cancels the dialog.
	 */
	public static String showDialog(Context context, String title, String message, View content, String okText,
									IClickListener okListener, String cancelText, IClickListener cancelListener,
									final IClickListener backListener, boolean cancelable) {
		if (!canShow(context)) {
			return null;
		}
		final MainDialog dialog = createDialog(context);
		dialog.setTitle(title);
		if (!TextUtils.isEmpty(message) && !"NONE".equals(message)) {
			dialog.setMessage(message);
		}
		// With a message, the content view is added below it; otherwise the content view becomes
		// the body through setContentView.
		if (content != null) {
			if (!TextUtils.isEmpty(message) && !"NONE".equals(message)) {
				dialog.addContentView(content);
			} else {
				dialog.setContentView(content);
			}
		}
		dialog.setOKButton(okText, okListener);
		dialog.setCancelButton(cancelText, cancelListener);
		bindCancel(dialog, cancelable, backListener, cancelListener);
		return showRegistered(context, dialog);
	}

	/**
	 * When the user cancels the dialog (back key, or a tap outside when cancelable), backListener,
	 * else cancelListener, is told with a null view. A dialog that is not cancelable still hands
	 * the back key to backListener, and closes if it returns true.
	 */
	private static void bindCancel(final Dialog dialog, boolean cancelable, final IClickListener backListener,
								   final IClickListener cancelListener) {
		dialog.setCancelable(cancelable);
		// Touches outside never cancel, whatever cancelable says.
		dialog.setCanceledOnTouchOutside(false);
		// backListener wins over cancelListener; with neither, no cancel handling is bound.
		final IClickListener onCancel = backListener != null ? backListener : cancelListener;
		if (onCancel == null) {
			return;
		}
		if (cancelable) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					// The return value is ignored here because the dialog is already being
					// cancelled.
					onCancel.click(dialog, null);
				}
			});
		} else if (backListener != null) {
			// A non-cancelable dialog with only a cancelListener binds nothing, so the back key
			// has no effect.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
					// Acts on key up only, and consumes both the down and the up of back, so the
					// default handling never sees it; other keys pass through.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						if (backListener.click(dialog, null)) {
							dialog.dismiss();
						}
						return true;
					}
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
		}
	}

	/**
	 * Asks the user to allow a permission in the system settings page of this app.
	 */
	public static String showGoToSysSettingDialog(final Context context, String title, String message) {
		return showAlertDialog(context, title, message, true, "去设置", new IClickListener() {
			@Override
			public boolean click(Dialog dialog, View view) {
				try {
					// Opens this app's details page; a context that is not an activity needs
					// FLAG_ACTIVITY_NEW_TASK to start an activity.
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.parse("package:" + context.getPackageName()));
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
				} catch (Exception e) {
					Log.e(TAG, "open app settings failed", e);
				}
				// The dialog closes even when the settings page could not be opened.
				return true;
			}
		}, "取消", null);
	}

	// ------------------------------------------------------------------ pop-up menu

	public static PopupDialog getPopuDialog(BaseActivity activity, String[] items, IPopuClickListener listener) {
		return getPopuDialog(activity, items, null, listener);
	}

	/**
	 * colors[i], when not -1, is the text colour of items[i].
	 */
	public static PopupDialog getPopuDialog(BaseActivity activity, String[] items, int[] colors, IPopuClickListener listener) {
		PopupDialog dialog = new PopupDialog(activity, listener);
		for (int i = 0; i < items.length; i++) {
			// A missing or short colors array gives -1, the default colour; e.g. three items with
			// colors {RED} colour only the first. The icon -1 means no icon.
			int color = colors != null && i < colors.length ? colors[i] : -1;
			dialog.addItem(-1, items[i], color);
		}
		return dialog;
	}

	/**
	 * darkStyle picks the dark menu background instead of the light one.
	 */
	public static PopupDialog getPopuDialog(BaseActivity activity, boolean darkStyle, List<MenuDataItem> items, IPopuClickListener listener) {
		PopupDialog dialog = new PopupDialog(activity, listener);
		// setDark must come before the items, because addItem picks the text colour when each row
		// is built.
		dialog.setDark(darkStyle);
		for (MenuDataItem item : items) {
			// Each entry's icon is drawn only when it is a positive resource id.
			dialog.addItem(item.icon, item.title, -1);
		}
		return dialog;
	}

	/**
	 * A small menu shown at a corner of the screen (see show(gravity, x, y)); rows are numbered
	 * from 0 in the order they were added.
	 */
	public static class PopupDialog extends Dialog {
		private final LinearLayout itemLayout;
		private final IPopuClickListener listener;
		private boolean dark = false;

		public PopupDialog(Context context, IPopuClickListener listener) {
			super(context);
			this.listener = listener;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			itemLayout = new LinearLayout(context);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setBackgroundColor(Color.WHITE);
			itemLayout.setMinimumWidth(ViewUtil.dip2px(context, 140));
			setContentView(itemLayout);
			if (getWindow() != null) {
				getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// A transparent window with zero dim shows only the item list, without darkening
				// the screen behind it.
				getWindow().setDimAmount(0f);
			}
		}

		void setDark(boolean dark) {
			this.dark = dark;
			itemLayout.setBackgroundColor(dark ? Color.rgb(51, 51, 51) : Color.WHITE);
		}

		void addItem(int icon, String title, int color) {
			Context context = getContext();
			// The child count is read before the row is added, so rows are numbered 0, 1, 2 in add
			// order and the listener gets that index.
			final int position = itemLayout.getChildCount();
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = ViewUtil.dip2px(context, 14);
			// The vertical padding is three quarters of the base and the right padding twice the
			// base, e.g. a 42 px base gives 31 px and 84 px.
			row.setPadding(pad, pad * 3 / 4, pad * 2, pad * 3 / 4);
			if (icon > 0) {
				ImageView iconView = new ImageView(context);
				iconView.setImageResource(icon);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtil.dip2px(context, 20), ViewUtil.dip2px(context, 20));
				lp.rightMargin = ViewUtil.dip2px(context, 10);
				row.addView(iconView, lp);
			}
			TextView text = new TextView(context);
			text.setText(title);
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			// An explicit colour wins; otherwise the text is white on the dark style and dark grey
			// on the light one.
			text.setTextColor(color != -1 ? color : (dark ? Color.WHITE : Color.rgb(51, 51, 51)));
			row.addView(text);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener any tap closes the menu; with one, only a true result
					// does.
					if (listener == null || listener.click(position, v)) {
						dismiss();
					}
				}
			});
			itemLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		/**
		 * Gravity and offsets are written to the window attributes before show, and x and y are
		 * offsets from the edge the gravity picks. This show bypasses the key registry.
		 */
		public void show(int gravity, int x, int y) {
			Window window = getWindow();
			if (window != null) {
				window.setGravity(gravity);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.x = x;
				lp.y = y;
				window.setAttributes(lp);
			}
			show();
		}
	}

	// ------------------------------------------------------------------ server-driven dialogs

	public static String showLocalDialog(Context context, DialogElement element, boolean cancelable, boolean hidePlayer,
										 LocalCallInterface callback) {
		return showElementDialog(context, null, element, cancelable, null, null, hidePlayer, callback);
	}

	public static String showLocalDialog(Context context, DialogElement element, boolean cancelable, String cancelText,
										 IClickListener cancelListener, boolean hidePlayer, LocalCallInterface callback) {
		return showElementDialog(context, null, element, cancelable, cancelText, cancelListener, hidePlayer, callback);
	}

	/**
	 * As showLocalDialog, for the song in menuAttribute (its ring preview plays that resource).
	 */
	public static String showLocalDialog2(Context context, MenuAttribute menuAttribute, DialogElement element, boolean cancelable,
										  boolean hidePlayer, LocalCallInterface callback) {
		return showElementDialog(context, menuAttribute, element, cancelable, null, null, hidePlayer, callback);
	}

	/**
	 * The price dialog of a paid song: its buttons are the price choices, the sure button buys
	 * the one chosen.
	 */
	public static String showLocalListenPriceDialog(Context context, DialogElement element, boolean cancelable, boolean hidePlayer,
													LocalCallInterface callback) {
		// A non-null cancel text adds a cancel button and keeps the dialog cancelable.
		return showElementDialog(context, null, element, cancelable, "取消", null, hidePlayer, callback);
	}

	/**
	 * Shows a dialog the server described: title, message (HTML), an optional ring preview, and
	 * its buttons. With extra buttons or a sure button the buttons are a choice list and the sure
	 * button acts on the one chosen; otherwise each button acts when tapped. A button's url
	 * "msg://..." hands the text after the prefix to callback.onFinished; an http url asks the
	 * server for the next dialog; other urls go to callback as they are.
	 */
	private static String showElementDialog(final Context context, MenuAttribute menuAttribute, final DialogElement element,
											boolean cancelable, String cancelText, IClickListener cancelListener,
											boolean hidePlayer, final LocalCallInterface callback) {
		if (element == null || !canShow(context)) {
			return null;
		}
		final MainDialog dialog = createDialog(context);
		// Set when a button with a url is chosen; while it is false, the dismiss listener reports
		// onFailed. It is an array so the anonymous classes can change it.
		final boolean[] acted = {false};
		dialog.setTitle(element.title);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		int pad = ViewUtil.dip2px(context, 16);
		if (!TextUtils.isEmpty(element.message)) {
			TextView messageView = new TextView(context);
			messageView.setText(Html.fromHtml(element.message));
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			messageView.setTextColor(Color.rgb(102, 102, 102));
			messageView.setPadding(pad, pad / 2, pad, pad / 2);
			content.addView(messageView);
		}
		// The preview needs hidePlayer false, a non-zero displayPlayer and a miniPlayer; its
		// resource id comes from menuAttribute, or is 0 without one.
		if (!hidePlayer && element.displayPlayer != 0 && element.miniPlayer != null) {
			CRPlayerView playerView = new CRPlayerView(context, element.title);
			playerView.setMsgTitle(element.miniPlayer.message);
			playerView.setInfo(element.miniPlayer.song, element.miniPlayer.singer);
			playerView.setPlayerInfo(element.miniPlayer.url, menuAttribute != null ? menuAttribute.resId : 0L);
			content.addView(playerView);
		}
		final List<DialogElement.Button> buttons = element.buttons;
		// List mode with an empty buttons list falls through both branches, leaving only the OK or
		// cancel button set below.
		boolean listMode = (element.extButtons != null && !element.extButtons.isEmpty()) || element.sureButtonString != null;
		if (listMode && buttons != null && !buttons.isEmpty()) {
			final DlgListView listView = new DlgListView(context, buttons, element.extButtons);
			content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			String sureText = element.sureButtonString != null && !TextUtils.isEmpty(element.sureButtonString.text)
					? element.sureButtonString.text : "确定";
			dialog.setOKButton(sureText, new IClickListener() {
				@Override
				public boolean click(Dialog d, View view) {
					DialogElement.Button chosen = listView.getSelectedButton();
					// With no choice made, a toast is shown and the dialog stays open.
					if (chosen == null) {
						AppUtils.showToast(context, "请选择");
						return false;
					}
					// acted is set and the action is run before returning true, so the dismiss
					// that follows already sees acted.
					acted[0] = !TextUtils.isEmpty(chosen.url);
					doButtonAction(context, chosen, callback);
					return true;
				}
			});
		} else if (buttons != null && !buttons.isEmpty()) {
			LinearLayout buttonColumn = new LinearLayout(context);
			buttonColumn.setOrientation(LinearLayout.VERTICAL);
			buttonColumn.setPadding(pad, 0, pad, pad / 2);
			for (final DialogElement.Button b : buttons) {
				Button button = new Button(context);
				button.setText(b.text);
				// Default buttons get white text on the theme's primary colour unless the server
				// gives colours; other buttons get text in the primary colour.
				button.setTextColor(parseColor(b.textColor, b.isDefault ? Color.WHITE : Colorful.getThemeDelegate().getPrimaryColor().getColorRes()));
				if (b.isDefault) {
					button.setBackgroundColor(parseColor(b.color, Colorful.getThemeDelegate().getPrimaryColor().getColorRes()));
				}
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// a button without an address (a plain "cancel") is no action
						acted[0] = !TextUtils.isEmpty(b.url);
						// acted must be set before dismiss, because the dismiss listener reads it;
						// the action then runs after the dialog is gone.
						dialog.dismiss();
						doButtonAction(context, b, callback);
					}
				});
				buttonColumn.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			content.addView(buttonColumn);
		}
		dialog.setContentView(content);
		// A cancel text gives a cancel button; a dialog with no buttons at all gets a plain OK so
		// it can still be closed.
		if (cancelText != null) {
			dialog.setCancelButton(cancelText, cancelListener);
		} else if (buttons == null || buttons.isEmpty()) {
			dialog.setOKButton("确定", null);
		}
		// Forced cancelable when there are no buttons or there is a cancel text, e.g. cancelable
		// false with no buttons still gives true.
		dialog.setCancelable(cancelable || buttons == null || buttons.isEmpty() || cancelText != null);
		dialog.setCanceledOnTouchOutside(false);
		String key = showRegistered(context, dialog);
		if (key != null) {
			chainDismiss(dialog, key, new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					// Closing stops a preview that is still playing, then reports onFailed when no
					// button with a url was chosen: the back key, the cancel button, or a button
					// without a url.
					if (CRPlayer.getInstance().GetPlayStatus()) {
						CRPlayer.getInstance().release();
					}
					if (!acted[0] && callback != null) {
						callback.onFailed();
					}
				}
			});
		}
		return key;
	}

	private static int parseColor(String color, int defaultColor) {
		if (TextUtils.isEmpty(color)) {
			return defaultColor;
		}
		try {
			// A missing "#" is added, so "ff0000" and "#ff0000" parse the same; Color.parseColor
			// throws IllegalArgumentException on bad text, which falls back to defaultColor.
			return Color.parseColor(color.startsWith("#") ? color : "#" + color);
		} catch (IllegalArgumentException e) {
			return defaultColor;
		}
	}

	private static void doButtonAction(final Context context, DialogElement.Button button, final LocalCallInterface callback) {
		String url = button.url;
		// An empty url does nothing, and callback is not told.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (url.startsWith(MSG_PREFIX)) {
			if (callback != null) {
				callback.onFinished(url.substring(MSG_PREFIX.length()));
			}
		} else if (url.startsWith("http:") || url.startsWith("https:")) {
			// The spinner can be cancelled with back, and its state later tells networkEnd whether
			// the user is still waiting.
			final String progressKey = showProgressDialog(context, "正在请求数据,请您稍等...", (LocalCallInterface) null);
			CmdGetDialog cmd = new CmdGetDialog();
			cmd.setHttpUrl(url);
			NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
				@Override
				public void networkEnd(Object result) {
					// Read before closeDialog clears the key: if the user cancelled the spinner,
					// the answer is dropped silently.
					boolean showing = isProgressShowing(progressKey);
					closeDialog(progressKey);
					if (!showing || !(result instanceof CmdGetDialog)) {
						return;
					}
					CmdGetDialog answer = (CmdGetDialog) result;
					if (answer.response.result != null) {
						// The next dialog is cancelable, hides the preview and gets the same
						// callback, so a whole chain of dialogs reports to one caller.
						showLocalDialog(context, answer.response.result, true, true, callback);
					} else if (!TextUtils.isEmpty(answer.response.resInfo)) {
						AppUtils.showToast(context, answer.response.resInfo);
					}
				}

				@Override
				public void networkError(Object result, String errorCode, String errorMessage) {
					closeDialog(progressKey);
					AppUtils.showToast(context, TextUtils.isEmpty(errorMessage) ? "网络请求异常!" : errorMessage);
					// A failed fetch is reported as onFailed; the first dialog's dismiss did not
					// report anything, because acted was true.
					if (callback != null) {
						callback.onFailed();
					}
				}
			});
		} else if (callback != null) {
			// Any other non-empty url reaches onFinished unchanged.
			callback.onFinished(url);
		}
	}

	// ------------------------------------------------------------------ report

	private static final String[] REPORT_REASONS = {"恶意攻击谩骂", "营销广告", "淫秽色情", "政治反动", "其他原因"};

	/**
	 * Lets the user report a resource or comment (resId of type resType) for one of the usual
	 * reasons, or for a reason typed in, and sends the report. listener, when given, is told of
	 * the submit tap.
	 */
	public static String showReportDialog(final Context context, final long resId, final int resType, final IClickListener listener) {
		if (!canShow(context)) {
			return null;
		}
		final LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		int pad = ViewUtil.dip2px(context, 16);
		content.setPadding(pad, 0, pad, 0);
		final android.widget.RadioGroup reasons = new android.widget.RadioGroup(context);
		for (int i = 0; i < REPORT_REASONS.length; i++) {
			android.widget.RadioButton reason = new android.widget.RadioButton(context);
			// Radio ids are each reason's index plus 1, starting at 1 because
			// getCheckedRadioButtonId returns -1 when nothing is checked; the submit check relies
			// on that, and the last id stands for the free-text reason.
			reason.setId(i + 1);
			reason.setText(REPORT_REASONS[i]);
			reasons.addView(reason);
		}
		content.addView(reasons);
		final android.widget.EditText other = new android.widget.EditText(context);
		other.setHint("请输入举报内容");
		other.setVisibility(View.GONE);
		content.addView(other, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		reasons.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
				// Only the last reason shows the text field.
				other.setVisibility(checkedId == REPORT_REASONS.length ? View.VISIBLE : View.GONE);
			}
		});
		// Calls the ten-argument showDialog with no message, so content becomes the body; cancel
		// and back have no listeners, and the dialog is cancelable.
		return showDialog(context, "举报", null, content, "提交", new IClickListener() {
			@Override
			public boolean click(Dialog dialog, View view) {
				int checked = reasons.getCheckedRadioButtonId();
				if (checked < 1) {
					AppUtils.showToast(context, "请选择举报原因");
					return false;
				}
				// e.g. checked 2 gives the second label; for the last id, the trimmed typed text
				// replaces the label and must not be empty.
				String reason = REPORT_REASONS[checked - 1];
				if (checked == REPORT_REASONS.length) {
					if (TextUtils.isEmpty(other.getText().toString().trim())) {
						AppUtils.showToast(context, "请输入举报内容");
						return false;
					}
					reason = other.getText().toString().trim();
				}
				// listener is told before the request is sent, and its result is ignored.
				if (listener != null) {
					listener.click(dialog, view);
				}
				CmdResReport cmd = new CmdResReport();
				cmd.request.resId = resId;
				cmd.request.resType = resType;
				cmd.request.content = reason;
				// The request runs after the dialog has closed; its outcome shows only as a toast,
				// with the server's resInfo preferred.
				NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
					@Override
					public void networkEnd(Object result) {
						String info = result instanceof CmdResReport ? ((CmdResReport) result).response.resInfo : null;
						AppUtils.showToast(context, TextUtils.isEmpty(info) ? "举报成功" : info);
					}

					@Override
					public void networkError(Object result, String errorCode, String errorMessage) {
						AppUtils.showToast(context, TextUtils.isEmpty(errorMessage) ? "举报失败" : errorMessage);
					}
				});
				return true;
			}
		}, "取消", null, null, true);
	}

	// ------------------------------------------------------------------ rings

	/**
	 * Previews a ring-back tone from a ring box.
	 */
	public static String showCrPlayerDialog(Context context, ColorRing colorRing, IClickListener closeListener) {
		if (colorRing == null || !canShow(context)) {
			return null;
		}
		MainDialog dialog = createDialog(context);
		CRPlayerView playerView = new CRPlayerView(context);
		playerView.setMsgTitle(null);
		playerView.setInfo(colorRing.resName, colorRing.singer);
		// The checkbox, sms button and mobile text are hidden, leaving only the ring info and
		// playback.
		playerView.setCheckBoxVisibly(View.GONE);
		playerView.findViewById(R.id.btn_sms).setVisibility(View.GONE);
		playerView.findViewById(R.id.mobile_text).setVisibility(View.GONE);
		dialog.setContentView(playerView);
		dialog.setCancelButton("关闭", closeListener);
		String key = showRegistered(context, dialog);
		if (key != null) {
			chainDismiss(dialog, key, new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					CRPlayer.getInstance().release();
				}
			});
			// Playback starts only after a successful show, and the chained dismiss releases the
			// shared player however the dialog closes.
			playerView.playColorRing(colorRing);
		}
		return key;
	}

	/**
	 * Previews a phone ring (playModel.downloadUrl) and sets it as the ringtone on confirm.
	 */
	public static String showRingPlayerDialog(final Context context, final PlayModel playModel) {
		if (playModel == null || !canShow(context)) {
			return null;
		}
		MainDialog dialog = createDialog(context);
		dialog.setTitle("设置来电铃声");
		CRPlayerView playerView = new CRPlayerView(context);
		playerView.setMsgTitle(null);
		playerView.setInfo(playModel.musicName, playModel.songerName);
		// Only the url and id are handed over here; unlike the ring-box preview, nothing in this
		// method starts playback.
		playerView.setPlayerInfo(playModel.downloadUrl, playModel.resID);
		playerView.setCheckBoxVisibly(View.GONE);
		playerView.findViewById(R.id.btn_sms).setVisibility(View.GONE);
		playerView.findViewById(R.id.mobile_text).setVisibility(View.GONE);
		dialog.setContentView(playerView);
		dialog.setOKButton("设为来电铃声", new IClickListener() {
			@Override
			public boolean click(Dialog d, View view) {
				// Confirm sets the ring and closes the dialog; the dismiss listener below then
				// releases the player.
				ServiceManager.getInstance().setDefaultRing(context, playModel, null);
				return true;
			}
		});
		dialog.setCancelButton("取消", null);
		String key = showRegistered(context, dialog);
		if (key != null) {
			chainDismiss(dialog, key, new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					CRPlayer.getInstance().release();
				}
			});
		}
		return key;
	}

	/**
	 * Orders the song as ring-back tone and phone ring together; callback.onFailed is told when
	 * the order is not finished, so the caller can set the phone ring alone.
	 */
	public static void showSetRing$CrbtDialog(Context context, ColorRing info, LocalCallInterface callback) {
		// No dialog is shown here: the order flow is left to purchaseCRBTLocal, callback is passed
		// through to it, and no key is returned.
		ServiceManager.getInstance().purchaseCRBTLocal(context, info.resId, info.parentId, info.parentPath, true, false, 0,
				callback, "ring_vibration_flag");
	}

	/**
	 * Downloads url to path with a progress bar; handler gets message 0 once the file is complete.
	 */
	public static String showDownloadDlg(final Context context, String title, final String url, final String path,
										 boolean cancelable, final Handler handler) {
		if (!canShow(context)) {
			return null;
		}
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage("正在下载...");
		// A horizontal bar scaled from 0 to 100, fed with percentages by download.
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		// Shared with the worker thread: the cancel listener sets it, and download checks it
		// between reads.
		final boolean[] cancelled = {false};
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				cancelled[0] = true;
			}
		});
		final String key = showRegistered(context, dialog);
		// If the dialog could not be shown, nothing is downloaded.
		if (key == null) {
			return null;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. The result is posted back through mainHandler, which
				// closes the dialog, stays silent after a cancel, sends message 0 on success and
				// warns on failure.
				final boolean ok = download(url, path, dialog, cancelled);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						closeDialog(key);
						if (cancelled[0]) {
							return;
						}
						if (ok) {
							if (handler != null) {
								handler.sendEmptyMessage(0);
							}
						} else {
							AppUtils.showToastWarn(context, "下载失败");
						}
					}
				});
			}
		}, "DialogManager-download").start();
		return key;
	}

	private static boolean download(String url, String path, final ProgressDialog dialog, boolean[] cancelled) {
		File file = new File(path);
		// The data lands in a .tmp file beside path and is renamed only when complete, so path
		// never holds a partial file; the finally block deletes any temp file left behind.
		File temp = new File(path + ".tmp");
		HttpURLConnection connection = null;
		try {
			// Missing parent folders are created first.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any status outside 2xx fails, e.g. 404 / 100 is 4, while 206 passes.
			if (connection.getResponseCode() / 100 != 2) {
				return false;
			}
			// This is -1 when the server sends no length, and in that case no progress is posted.
			final long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int read;
				while ((read = in.read(buffer)) != -1) {
					// A cancel is noticed after the next read and returns false; the finally
					// blocks then close the streams and remove the temp file.
					if (cancelled[0]) {
						return false;
					}
					out.write(buffer, 0, read);
					done += read;
					if (total > 0) {
						// e.g. 4096 of 16384 bytes gives 25. The value is posted because the
						// dialog may only be touched on the main thread.
						final int percent = (int) (done * 100 / total);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								dialog.setProgress(percent);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// An existing target is deleted first so the rename does not run into it.
			if (file.exists()) {
				file.delete();
			}
			return temp.renameTo(file);
		} catch (Exception e) {
			// Any exception, including a failed connect or write, gives false.
			Log.e(TAG, "download failed: " + url, e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (temp.exists()) {
				temp.delete();
			}
		}
	}
}
