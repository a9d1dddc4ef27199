/*
 * Asks the server whether a newer app build exists and, when one is offered, prompts the user to
 * download it and hands the download to UpdateService. Both upgrade overloads send a CmdGetUpdate
 * request and handle the reply in a QuietHandler; the three-argument one also closes the dialog
 * registered under dialogKey when the reply or error arrives. A reply with resCode "0" and a
 * non-empty module list leads to showUpgradeDialog for the first module, unless UpdateService is
 * already running, and the application's shared hasUpgrade flag records the outcome.
 */
package com.telmerex.imusic.utils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetUpdate;
import com.telmerex.net.imusic.element.ModuleInfo;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class AppUpgrade {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Application context saved by each upgrade call; isWorked and the dialog's click listener
	 * read it, so they depend on upgrade having run first.
	 */
	private static Context appContext;

	private AppUpgrade(){}
	
	/**
	 * 有更新提示
	 * @param context
	 * @param isShowResult 没有更新或者获取更新信息失败，是否需要弹出提示
	 * @param dialogKey 显示对话框的key,dialog显示时,可以通过网络请求的回调通知dialog消失
	 */
	public static void upgrade(final Context context, final boolean isShowResult, final String dialogKey) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isShowResult ? (byte) 1 : (byte) 0), dialogKey}, null, changeQuickRedirect, true, 12029, new Class[]{Context.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isShowResult ? (byte) 1 : (byte) 0), dialogKey}, null, changeQuickRedirect, true, 12029, new Class[]{Context.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
		appContext = context.getApplicationContext();
		CmdGetUpdate getUpdate = new CmdGetUpdate();
		// The channel flag comes from NetConfig and is 0 when no channelFlag entry exists.
		getUpdate.request.channelFlag = NetConfig.getIntConfig("channelFlag", 0);
		NetworkManager.getInstance().connector(context, getUpdate,
				new QuietHandler(context) {
					@Override
					public void networkEnd(Object response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 12023, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 12023, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
						// Closed before any check on the reply, so the dialog under dialogKey goes
						// away even when the response is not a CmdGetUpdate or its code is not
						// "0".
						DialogManager.closeDialog(dialogKey);
						if(response instanceof CmdGetUpdate) {
							CmdGetUpdate res = (CmdGetUpdate) response;
							// Only resCode "0" counts as success; any other code shows resInfo, or
							// a generic failure text when resInfo is empty, and only if
							// isShowResult is set.
							if("0".equals(res.response.resCode)) {
								final List<ModuleInfo> moduleInfos = res.response.moduleList;
								// A null or empty module list means no update: the up-to-date
								// toast appears only when isShowResult is set, and hasUpgrade is
								// cleared either way.
								if(moduleInfos == null || moduleInfos.size() == 0) {
									if(isShowResult) {
										AppUtils.showToast(context, "当前程序已是最新版本");
									}
									ImusicApplication.getInstence().hasUpgrade = false;
									return;
								}
								String service = "com.telmerex.imusic.utils.UpdateService";
								// While the download service is already running the user only gets
								// a downloading toast, no prompt is shown and hasUpgrade keeps its
								// previous value.
								if(isWorked(service)){
									AppUtils.showToast(appContext, "升级文件下载中");
								}
								else{
									// Only the first module in the list is offered; later entries
									// are ignored.
									showUpgradeDialog(context, moduleInfos.get(0));
									ImusicApplication.getInstence().hasUpgrade = true;
								}
							} else if(isShowResult) {
								String resInfo = res.response.resInfo;
								AppUtils.showToast(context, TextUtils.isEmpty(resInfo)?"获取升级信息失败":resInfo);
							}
						}
					}
	
					@Override
					public void networkError(Object request, String errorCode, String errorInfo) {
                        if (PatchProxy.isSupport(new Object[]{request, errorCode, errorInfo}, this, changeQuickRedirect, false, 12024, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{request, errorCode, errorInfo}, this, changeQuickRedirect, false, 12024, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
						// Failures also close the dialog; errorCode is unused, and errorInfo is
						// shown only when isShowResult is set, with a generic text when it is
						// empty.
						DialogManager.closeDialog(dialogKey);
						if(isShowResult) {
							AppUtils.showToast(context, TextUtils.isEmpty(errorInfo)?"获取升级信息失败":errorInfo);
						}
					}
				});
	}
	
	/**
	 * 有更新提示
	 * @param context
	 * @param isShowResult 没有更新或者获取更新信息失败，是否需要弹出提示
	 */
	public static void upgrade(final Context context, final boolean isShowResult) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isShowResult ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12030, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isShowResult ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12030, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
		// Same request and reply handling as the three-argument overload, except that neither
		// callback closes a dialog.
		appContext = context.getApplicationContext();
		CmdGetUpdate getUpdate = new CmdGetUpdate();
		getUpdate.request.channelFlag = NetConfig.getIntConfig("channelFlag", 0);
		NetworkManager.getInstance().connector(context, getUpdate,
				new QuietHandler(context) {
					
				    @Override
					public void networkEnd(Object response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 12025, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 12025, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
						if(response instanceof CmdGetUpdate) {
							CmdGetUpdate res = (CmdGetUpdate) response;
							if("0".equals(res.response.resCode)) {
								final List<ModuleInfo> moduleInfos = res.response.moduleList;
								if(moduleInfos == null || moduleInfos.size() == 0) {
									if(isShowResult) {
										AppUtils.showToast(context, "当前程序已是最新版本");
									}
									ImusicApplication.getInstence().hasUpgrade = false;
									return;
								}
								String service = "com.telmerex.imusic.utils.UpdateService";
								if(isWorked(service)){
									AppUtils.showToast(appContext, "升级文件下载中");
								}
								else{
									showUpgradeDialog(context, moduleInfos.get(0));
									ImusicApplication.getInstence().hasUpgrade = true;
								}
							} else if(isShowResult) {
								String resInfo = res.response.resInfo;
								AppUtils.showToast(context, TextUtils.isEmpty(resInfo)?"获取升级信息失败":resInfo);
							}
						}
					}
	
					@Override
					public void networkError(Object request, String errorCode, String errorInfo) {
                        if (PatchProxy.isSupport(new Object[]{request, errorCode, errorInfo}, this, changeQuickRedirect, false, 12026, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{request, errorCode, errorInfo}, this, changeQuickRedirect, false, 12026, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                            return;
                        }
						if(isShowResult) {
							AppUtils.showToast(context, TextUtils.isEmpty(errorInfo)?"获取升级信息失败":errorInfo);
						}
					}
				});
	}

	/**
	 * Builds the prompt for one module; the confirm click starts the download, and updateFlag
	 * decides both the cancel label and the boolean passed to showAlertDialog.
	 */
	private static void showUpgradeDialog(final Context context, final ModuleInfo moduleInfo) {
        if (PatchProxy.isSupport(new Object[]{context, moduleInfo}, null, changeQuickRedirect, true, 12031, new Class[]{Context.class, ModuleInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, moduleInfo}, null, changeQuickRedirect, true, 12031, new Class[]{Context.class, ModuleInfo.class}, Void.TYPE);
            return;
        }
		DialogManager.IClickListener clickListener = new DialogManager.IClickListener() {
			@Override
			public boolean click(Dialog dialog, View view) {
                if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 12027, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 12027, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                }
				
            	// Without external storage no download starts and the user is asked to insert a
            	// card.
            	if(PhoneUtil.isHaveSDCard()) {
            		// Any "sdcard" in the upgrade_path resource is replaced with the real external
            		// storage directory; for example a value of sdcard/dl with /storage/emulated/0
            		// becomes /storage/emulated/0/dl, then /storage/emulated/0/dl/imusic.apk.
            		String path = context.getResources().getString(R.string.upgrade_path);
            		// One device model is special-cased: when its external storage is not reported
            		// as mounted, sdcard is swapped for /mnt/sdcard2 instead.
            		if (Build.MODEL.endsWith("ZTE N880G")) {
						if (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							path = path.replaceAll("sdcard", "/mnt/sdcard2");
						} else {
							path = path.replace("sdcard", Environment
									.getExternalStorageDirectory().getPath());
						}
					}else {
						path = path.replace("sdcard", Environment.getExternalStorageDirectory().getPath());
					}
            		// Appends the file name with exactly one slash, whether or not the path
            		// already ends in one.
            		path = path + (path.endsWith("/") ? "imusic.apk" : "/imusic.apk");
            		Intent it = new Intent(appContext, UpdateService.class);
            		it.putExtra("path", path);
            		// UpdateService gets the target file path and the module's download URL as the
            		// path and downUrl extras.
            		it.putExtra("downUrl", moduleInfo.moduleUrl);
            		appContext.startService(it);
            	}
            	else {
            		AppUtils.showToast(context, "请插入SD卡");
            	}
				return true;
			}
		};
		String negativeLabel = null;
		// updateFlag 0 adds a cancel label and passes true to showAlertDialog; any other value
		// passes a null label and false.
		if(moduleInfo.updateFlag.intValue() == 0)
			negativeLabel = "取消";

		String message = moduleInfo.describe;
		// An empty description falls back to a generic download question.
		message = TextUtils.isEmpty(message)?"是否下载升级包？":message;
		DialogManager.showAlertDialog(context, "升级提示", message,
				moduleInfo.updateFlag.intValue() == 0, "确定", clickListener, negativeLabel, null);
	}
	/**
	 * Returns true when a running service has exactly the given fully qualified class name; only
	 * the first 30 entries from ActivityManager are checked, and appContext must already be set by
	 * upgrade.
	 */
	public static boolean isWorked(String className){
        if (PatchProxy.isSupport(new Object[]{className}, null, changeQuickRedirect, true, 12033, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{className}, null, changeQuickRedirect, true, 12033, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
		ActivityManager myManager=(ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(30);
	    for(int i = 0 ; i<runningService.size();i++){
	        if(runningService.get(i).service.getClassName().toString().equals(className)){
	            return true;
	        }
	    }
	    return false;
	}
}
