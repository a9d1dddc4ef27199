/*
 * Receives callbacks from a push SDK service, logs them, acknowledges each transmitted message and
 * turns its JSON payload into navigation inside the app. onReceiveMessageData decodes the payload
 * bytes and passes the text to handlePayload, which picks a screen by push_type. For most types it
 * first calls isAppInForeground; when that is false, the raw payload goes to openApplication,
 * which starts LoadingActivity with it. onReceiveCommandResult routes command results by action
 * code to four handlers that only map result codes to string resources and log them. Every method
 * except reportClientId begins with the same PatchProxy check against the shared static
 * changeQuickRedirect field, which can replace the method body entirely.
 */
package com.telmerex.imusic.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.ITing4gMusicService;
import com.telmerex.imusic.controller.LoadingActivity;
import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.imusic.controller.app.AppDetailActivity;
import com.telmerex.imusic.controller.app.AppMainTabFragment;
import com.telmerex.imusic.controller.more.feedback.FeedBackReplyActivity;
import com.telmerex.imusic.cr.RingBoxActivity;
import com.telmerex.imusic.cr.RingListActivity;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.element.Advise;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONObject;

/**
 * Subclass of the SDK's GTIntentService; the SDK invokes the overridden onReceive* callbacks, and
 * the private helpers below are reached only from those callbacks.
 */
public class PushIntentService extends GTIntentService {
	/**
	 * Shared by every method except reportClientId: each passes it to PatchProxy.isSupport, and
	 * when that returns true, accessDispatch runs in place of the method and the body below is
	 * skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private static final String LOG_TAG = "PushIntentService";

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		// Pattern repeated in each method: pack the arguments into an Object array with their
		// declared parameter classes so PatchProxy can match the signature; the integer after
		// false is distinct per method.
		if (PatchProxy.isSupport(new Object[] { context, new Integer(pid) }, this, changeQuickRedirect, false, 11764, new Class[] { Context.class, int.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, new Integer(pid) }, this, changeQuickRedirect, false, 11764, new Class[] { Context.class, int.class }, Void.TYPE);
			return;
		}
		Log.d(LOG_TAG, "onReceiveServicePid -> " + pid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		if (PatchProxy.isSupport(new Object[] { context, msg }, this, changeQuickRedirect, false, 11765, new Class[] { Context.class, GTTransmitMessage.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, msg }, this, changeQuickRedirect, false, 11765, new Class[] { Context.class, GTTransmitMessage.class }, Void.TYPE);
			return;
		}
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();

		// The acknowledgement is sent before the payload is even checked, so a message with a null
		// payload is still acknowledged; the boolean result is only logged.
		boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
		Log.d(LOG_TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

		Log.d(LOG_TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
				+ "\ncid = " + cid);

		if (payload == null) {
			Log.e(LOG_TAG, "receiver payload = null");
		} else {
			// The bytes are decoded with the platform default charset, and the resulting text is
			// expected to be a JSON object for handlePayload.
			String data = new String(payload);
			Log.d(LOG_TAG, "receiver payload = " + data);
			handlePayload(context, data);
		}
		Log.d(LOG_TAG, "----------------------------------------------------------------------------------------------");
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		if (PatchProxy.isSupport(new Object[] { context, clientid }, this, changeQuickRedirect, false, 11766, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, clientid }, this, changeQuickRedirect, false, 11766, new Class[] { Context.class, String.class }, Void.TYPE);
			return;
		}
		Log.e(LOG_TAG, "onReceiveClientId -> " + "clientid = " + clientid);

		reportClientId(clientid, 1);
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		// The boolean is passed to PatchProxy as a Byte of 1 or 0, while the declared parameter
		// class stays boolean.class.
		if (PatchProxy.isSupport(new Object[] { context, new Byte(online ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 11767, new Class[] { Context.class, boolean.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, new Byte(online ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, 11767, new Class[] { Context.class, boolean.class }, Void.TYPE);
			return;
		}
		Log.d(LOG_TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		if (PatchProxy.isSupport(new Object[] { context, cmdMessage }, this, changeQuickRedirect, false, 11768, new Class[] { Context.class, GTCmdMessage.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, cmdMessage }, this, changeQuickRedirect, false, 11768, new Class[] { Context.class, GTCmdMessage.class }, Void.TYPE);
			return;
		}
		Log.d(LOG_TAG, "onReceiveCommandResult -> " + cmdMessage);

		int action = cmdMessage.getAction();

		// Each action code selects the matching subclass cast; any other action is only logged
		// above and otherwise ignored.
		if (action == 10009) {
			handleSetTagResult((SetTagCmdMessage) cmdMessage);
		} else if (action == 10010) {
			handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
		} else if (action == 10011) {
			handleUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
		} else if (action == 10006) {
			handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
		}
	}

	private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
		if (PatchProxy.isSupport(new Object[] { setTagCmdMsg }, this, changeQuickRedirect, false, 11769, new Class[] { SetTagCmdMessage.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { setTagCmdMsg }, this, changeQuickRedirect, false, 11769, new Class[] { SetTagCmdMessage.class }, Void.TYPE);
			return;
		}
		String sn = setTagCmdMsg.getSn();
		String code = setTagCmdMsg.getCode();

		// Starts from the unknown-exception text, so a code that matches no case keeps it, as do
		// 20005 and the default branch.
		int text = R.string.add_tag_unknown_exception;
		// The code string is parsed as a decimal integer; for example "20003" selects
		// add_tag_error_repeat and "0" selects add_tag_success.
		switch (Integer.valueOf(code)) {
		case 0:
			text = R.string.add_tag_success;
			break;

		case 20001:
			text = R.string.add_tag_error_count;
			break;

		case 20002:
			text = R.string.add_tag_error_frequency;
			break;

		case 20003:
			text = R.string.add_tag_error_repeat;
			break;

		case 20004:
			text = R.string.add_tag_error_unbind;
			break;

		case 20005:
			text = R.string.add_tag_unknown_exception;
			break;

		case 20006:
			text = R.string.add_tag_error_null;
			break;

		case 20008:
			text = R.string.add_tag_error_not_online;
			break;

		case 20009:
			text = R.string.add_tag_error_black_list;
			break;

		case 20010:
			text = R.string.add_tag_error_exceed;
			break;

		default:
			break;
		}

		// The chosen resource is resolved through this service's own Resources only for the log
		// line; nothing is shown to the user.
		Log.d(LOG_TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
	}

	private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
		if (PatchProxy.isSupport(new Object[] { bindAliasCmdMessage }, this, changeQuickRedirect, false, 11770, new Class[] { BindAliasCmdMessage.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { bindAliasCmdMessage }, this, changeQuickRedirect, false, 11770, new Class[] { BindAliasCmdMessage.class }, Void.TYPE);
			return;
		}
		String sn = bindAliasCmdMessage.getSn();
		String code = bindAliasCmdMessage.getCode();

		// Same scheme as the tag handler: codes 30001 to 30008 each pick a string, 0 means
		// success, and 30004 or any unlisted code keeps the unknown-exception text.
		int text = R.string.bind_alias_unknown_exception;
		switch (Integer.valueOf(code)) {
		case 0:
			text = R.string.bind_alias_success;
			break;
		case 30001:
			text = R.string.bind_alias_error_frequency;
			break;
		case 30002:
			text = R.string.bind_alias_error_param_error;
			break;
		case 30003:
			text = R.string.bind_alias_error_request_filter;
			break;
		case 30004:
			text = R.string.bind_alias_unknown_exception;
			break;
		case 30005:
			text = R.string.bind_alias_error_cid_lost;
			break;
		case 30006:
			text = R.string.bind_alias_error_connect_lost;
			break;
		case 30007:
			text = R.string.bind_alias_error_alias_invalid;
			break;
		case 30008:
			text = R.string.bind_alias_error_sn_invalid;
			break;
		default:
			break;
		}

		Log.d(LOG_TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
	}

	private void handleUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
		if (PatchProxy.isSupport(new Object[] { unBindAliasCmdMessage }, this, changeQuickRedirect, false, 11771, new Class[] { UnBindAliasCmdMessage.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { unBindAliasCmdMessage }, this, changeQuickRedirect, false, 11771, new Class[] { UnBindAliasCmdMessage.class }, Void.TYPE);
			return;
		}
		String sn = unBindAliasCmdMessage.getSn();
		String code = unBindAliasCmdMessage.getCode();

		// Mirrors handleBindAliasResult code for code, only with the unbind_alias string
		// resources.
		int text = R.string.unbind_alias_unknown_exception;
		switch (Integer.valueOf(code)) {
		case 0:
			text = R.string.unbind_alias_success;
			break;
		case 30001:
			text = R.string.unbind_alias_error_frequency;
			break;
		case 30002:
			text = R.string.unbind_alias_error_param_error;
			break;
		case 30003:
			text = R.string.unbind_alias_error_request_filter;
			break;
		case 30004:
			text = R.string.unbind_alias_unknown_exception;
			break;
		case 30005:
			text = R.string.unbind_alias_error_cid_lost;
			break;
		case 30006:
			text = R.string.unbind_alias_error_connect_lost;
			break;
		case 30007:
			text = R.string.unbind_alias_error_alias_invalid;
			break;
		case 30008:
			text = R.string.unbind_alias_error_sn_invalid;
			break;
		default:
			break;
		}

		Log.d(LOG_TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
	}

	private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
		if (PatchProxy.isSupport(new Object[] { feedbackCmdMsg }, this, changeQuickRedirect, false, 11772, new Class[] { FeedbackCmdMessage.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { feedbackCmdMsg }, this, changeQuickRedirect, false, 11772, new Class[] { FeedbackCmdMessage.class }, Void.TYPE);
			return;
		}
		String appid = feedbackCmdMsg.getAppid();
		String taskid = feedbackCmdMsg.getTaskId();
		String actionid = feedbackCmdMsg.getActionId();
		String result = feedbackCmdMsg.getResult();
		long timestamp = feedbackCmdMsg.getTimeStamp();

		// Only logs the fields of the feedback result; no state is changed.
		Log.d(LOG_TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + feedbackCmdMsg.getClientId() + "\ntimestamp = " + timestamp);
	}

	private void reportClientId(String clientId, int type) {
	}

	/**
	 * Dispatches a push payload by its "push_type"; when the app is not running, the payload is handed to the loading screen instead.
	 */
	private void handlePayload(Context context, String payload) {
		// The whole dispatch sits in one try block, so malformed JSON or a failed Long.valueOf in
		// any branch is caught below, printed, and ends handling with no screen started.
		if (PatchProxy.isSupport(new Object[] { context, payload }, this, changeQuickRedirect, false, 11773, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, payload }, this, changeQuickRedirect, false, 11773, new Class[] { Context.class, String.class }, Void.TYPE);
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(payload);
			// A missing or non-numeric push_type yields -1, which matches no branch, so such
			// payloads are silently dropped; 15 and any value above 16 are dropped the same way.
			int pushType = jsonObject.optInt("push_type", -1);
			Log.d("PushGetuiReceiver", "parsePayLoadData type:" + pushType);
			if (pushType == 1) {
				boolean appInForeground = isAppInForeground(context);
				if (appInForeground) {
					String id = jsonObject.optString("res_id");
					String openType = jsonObject.optString("open_type");
					// Without open_type nothing starts. Any other open_type value still starts the
					// main activity, but with no action set.
					if (!TextUtils.isEmpty(openType)) {
						Intent intent = new Intent(context, IMusicMainActivity.class);
						if (openType.equals("playlist")) {
							intent.setAction("action_goto_music_list");
						} else if (openType.equals("album")) {
							String pic = jsonObject.optString("picurl");
							String name = jsonObject.optString("name");
							intent.setAction("action_goto_album");
							// Example: {"push_type":1,"open_type":"album","res_id":"42"} sets
							// action_goto_album and albumId 42, and the step below also adds resId
							// 42.
							intent.putExtra("albumId", Long.valueOf(id));
							intent.putExtra("pic", pic);
							intent.putExtra("name", name);
						}
						// FLAG_ACTIVITY_NEW_TASK is required because the start comes from a
						// service context rather than an activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
						if (!TextUtils.isEmpty(id)) {
							// The id is trimmed before parsing here, but the albumId parse above
							// uses it untrimmed.
							intent.putExtra("resId", Long.valueOf(id.trim()));
						}
						context.startActivity(intent);
					}
				} else {
					openApplication(context, payload);
				}
			} else if (pushType == 2) {
				boolean appInForeground = isAppInForeground(context);
				if (appInForeground) {
					String name = jsonObject.optString("res_name");
					String url = jsonObject.optString("url");
					ActivityFunctionManager.showWebViewUI(context, name, url);
				} else {
					openApplication(context, payload);
				}
			} else if (pushType == 3) {
				boolean appInForeground = isAppInForeground(context);
				if (appInForeground) {
					String ids = jsonObject.optString("ids");
					if (!TextUtils.isEmpty(ids)) {
						Intent intent = new Intent(context, PlayerActivity.class);
						intent.putExtra("ids", ids);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						// Recorded only after the player activity has been started, and only when
						// ids is non-empty.
						AppUtils.setLastPlayer(context, 100);
					}

				} else {
					openApplication(context, payload);
				}
			} else if (pushType == 4) {
				boolean isfront = isAppInForeground(context);
				if (isfront) {
					String resid = jsonObject.optString("res_id");
					if (!TextUtils.isEmpty(resid)) {
						String title = jsonObject.optString("title");
						Intent intent = new Intent(context, RingListActivity.class);
						intent.putExtra("id", resid);
						intent.putExtra("title", title);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				} else {
					openApplication(context, payload);
				}
			} else if (pushType == 5) {
				boolean isfront = isAppInForeground(context);
				if (isfront) {
					String resId = jsonObject.optString("res_id");
					if (!TextUtils.isEmpty(resId)) {
						Intent intent = new Intent(context, RingBoxActivity.class);
						intent.putExtra("resid", Long.valueOf(resId));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				} else {
					openApplication(context, payload);
				}
			} else if (pushType == 6) {
				boolean isfront = isAppInForeground(context);
				if (isfront) {
					// Uses the application context for the component but starts through the
					// service context.
					Intent intent = new Intent(context.getApplicationContext(), AppMainTabFragment.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					openApplication(context, payload);
				}
			} else if (pushType == 7) {
				boolean isfront = isAppInForeground(context);
				if (isfront) {
					String appId = jsonObject.optString("res_id");
					if (!TextUtils.isEmpty(appId)) {
						Intent intent = new Intent();
						intent.putExtra("appId", appId);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(context, AppDetailActivity.class);
						context.startActivity(intent);
					}
				} else {
					openApplication(context, payload);
				}
			} else if (pushType == 8) {
				boolean isfront = isAppInForeground(context);
				if (isfront) {
					// Types 8, 9, 12 and 16 all open the message center and differ only in the
					// integer argument: 2, 0, 0 and 1 respectively.
					ActivityFunctionManager.showMsgCenter(context, 2);
				} else {
					openApplication(context, payload);
				}
			} else if (pushType == 9) {
				boolean isfront = isAppInForeground(context);
				if (isfront) {
					ActivityFunctionManager.showMsgCenter(context, 0);
				} else {
					openApplication(context, payload);
				}
			} else if (pushType == 10) {
				// Type 10 ignores whether the app is running: it makes sure NetConfig is
				// initialised, then starts the music service.
				if (!NetConfig.isInit()) {
					NetConfig.init(context);
				}
				Intent intent = new  Intent(context, ITing4gMusicService.class);
				context.startService(intent);

			} else if (pushType == 11) {
				// Type 11 likewise runs without any foreground check.
				new LoadingDataManager(context).getLoadingDataPic();
			} else if (pushType == 12) {
				boolean isfront = isAppInForeground(context);
				if (isfront) {
					ActivityFunctionManager.showMsgCenter(context, 0);
				} else {
					openApplication(context, payload);
				}
			} else if (pushType == 13) {
				boolean isfront = isAppInForeground(context);
				if (isfront) {
					Advise advise = new Advise();
					// A missing or non-numeric advise_id leaves the id as -1, which is still
					// passed to FeedBackReplyActivity.show.
					advise.id = jsonObject.optInt("advise_id", -1);
					FeedBackReplyActivity.show(context, advise);
				} else {
					openApplication(context, payload);
				}
			} else if (pushType == 14) {
				// Type 14 only prints to standard output.
				System.out.println("IMusicMainActivity pushType == 14");
			}else if (pushType == 16) {
				boolean isfront = isAppInForeground(context);
				if (isfront) {
					ActivityFunctionManager.showMsgCenter(context, 1);
				} else {
					openApplication(context, payload);
				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openApplication(Context context, String payload) {
		if (PatchProxy.isSupport(new Object[] { context, payload }, this, changeQuickRedirect, false, 11774, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, payload }, this, changeQuickRedirect, false, 11774, new Class[] { Context.class, String.class }, Void.TYPE);
			return;
		}
		try {
			Log.d("PushGetuiReceiver", "openApplication");
			// The full payload string travels as the "jsonObject" extra, so LoadingActivity
			// receives the same JSON that handlePayload parsed.
			Intent intent = new Intent(context.getApplicationContext(), LoadingActivity.class);
			intent.putExtra("jsonObject", payload);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isAppInForeground(Context context) {
		// Defaults to false, so any exception during the scan, such as a null task list or package
		// name, reports the app as not running.
		boolean isfront = false;
		if (PatchProxy.isSupport(new Object[] { context }, this, changeQuickRedirect, false, 11775, new Class[] { Context.class }, Boolean.TYPE)) {
			// A patched implementation's result is unboxed from the returned Boolean.
			return (Boolean)PatchProxy.accessDispatch(new Object[] { context }, this, changeQuickRedirect, false, 11775, new Class[] { Context.class }, Boolean.TYPE);
		}
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Scans at most 100 tasks and returns true if any of them, not only the front one, has
			// its top or base activity in the configured package.
			List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(100);
			// The package compared against comes from the NetConfig value "app_name", not from
			// context.getPackageName().
			String packageName = NetConfig.getStringConfig("app_name", "");
			for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
				if (runningTaskInfo.topActivity.getPackageName().equals(packageName) || runningTaskInfo.baseActivity.getPackageName().equals(packageName)) {
					isfront = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isfront;
	}

}
