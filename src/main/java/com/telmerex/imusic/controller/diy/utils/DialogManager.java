package com.telmerex.imusic.controller.diy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.telmerex.imusic.dialog.MainDialog;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetDialog;
import com.telmerex.net.imusic.element.DialogElement;

/**
 * The DIY screens' dialogs: everything of the app's DialogManager (one set of dialog keys for the
 * whole app), plus the DIY order dialog (showDIYDialog) and the ring-permission hint.
 */
public class DialogManager extends com.telmerex.imusic.dialog.DialogManager {

	/** The app's plain dialog (title, message or content view, OK and cancel buttons). */
	public static class MyDialog extends MainDialog {
		public MyDialog(Context context) {
			super(context);
		}
	}

	public static MyDialog createDialog(Context context) {
		MyDialog dialog = new MyDialog(context);
		setSystemWindowType(context, dialog.getWindow());
		return dialog;
	}

	/**
	 * Shows the DIY order dialog the server described. Its first button sends the button's URL
	 * back to the server (CmdGetDialog); the server's reply text goes to callBack.onFinished, a
	 * failed request to callBack.onFailed.
	 */
	public static String showDIYDialog(final Context context, final DialogElement element, boolean cancelable,
			boolean hidePlayer, final LocalCallInterface callBack) {
		if (element == null) {
			return null;
		}
		MyDialog dialog = createDialog(context);
		dialog.setTitle(element.title);
		dialog.setMessage(element.message == null ? null : element.message.replace("<br>", "\n"));
		if (element.buttons != null && element.buttons.size() > 0) {
			final DialogElement.Button button = element.buttons.get(0);
			dialog.setOKButton(button.text, new IClickListener() {
				@Override
				public boolean click(Dialog d, View view) {
					if (!TextUtils.isEmpty(button.url)) {
						sendDialogRequest(context, button.url, callBack);
					}
					return true;
				}
			});
		}
		dialog.setCancelButton(element.buttons != null && element.buttons.size() > 1 ? element.buttons.get(1).text : "取消", null);
		dialog.setCancelable(cancelable);
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		dialog.show();
		return null;
	}

	private static void sendDialogRequest(final Context context, String url, final LocalCallInterface callBack) {
		final String progressFlag = showProgressDialog(context, "正在请求数据,请您稍等...", null);
		CmdGetDialog cmd = new CmdGetDialog();
		cmd.setHttpUrl(url);
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object response) {
				closeDialog(progressFlag);
				CmdGetDialog result = (CmdGetDialog) response;
				if (callBack != null) {
					callBack.onFinished(result.response.resInfo);
				}
			}

			@Override
			public void networkError(Object request, String errorCode, String errorMessage) {
				closeDialog(progressFlag);
				if (callBack != null) {
					callBack.onFailed();
				}
			}
		});
	}

	/**
	 * Setting the phone ring needs the system-settings write permission: this explains it and
	 * opens the page where the user grants it.
	 */
	public static String showSetPhoneRingPermissionAlterDialog(final Context context) {
		return showAlertDialog(context, "提示", "设置手机铃声需要允许本应用修改系统设置，请在设置页中开启。",
				"去设置", new IClickListener() {
					@Override
					public boolean click(Dialog dialog, View view) {
						Intent intent;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
									Uri.parse("package:" + context.getPackageName()));
						} else {
							intent = new Intent(Settings.ACTION_SETTINGS);
						}
						if (!(context instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						try {
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return true;
					}
				}, "取消", null);
	}
}
