/*
 * Sends app analytics events to two trackers, MobclickAgent and CountlyAgent, through static
 * helper methods. Screens set the shared static fields (source, position, searchKey,
 * searchPosition) before calling a helper, and the helper reads them at call time to build an
 * underscore-joined payload, so each event carries whatever those fields last held. addOrder
 * records the order's id in orderCRID, and the later order-box and order-success events reuse it.
 * Each method except bitToChStr first offers the call to PatchProxy and runs its own body only
 * when that check fails.
 */
package com.telmerex.imusic.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

public class Umeng {
	/**
	 * Patch redirect shared by all the PatchProxy checks below; each check passes it with the
	 * method's own argument array and parameter types.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 购买箱体入口
	 */
	public static String orderType = "";
	/**
	 * Set by addOrder after it reports an order, then used as the payload prefix by addOrderBoxOK,
	 * addOrderBox and addOrderOK. It starts as "" rather than null, so those three still send
	 * events before any order, with an empty prefix.
	 */
	public static String orderCRID = "";
	/**
	 * Entry-point tag appended to almost every payload and sent alone as the MobclickAgent value;
	 * it is global, so a stale value from an earlier screen carries into later events.
	 */
	public static String source = "";
	public static String Ordersource = "";
	public static int orderPrice = 0;
	public static String shareSheep = "";
	/**
	 * Used as the last payload segment only while searchKey is empty.
	 */
	public static int position = 0;
	/**
	 * Non-empty searchKey switches payloads to the search form, with searchKey and searchPosition
	 * in place of position (see agentOnEvent).
	 */
	public static String searchKey = "";
	public static int searchPosition = 0;

	/**
	 * 购买箱体按钮
	 * 
	 * @param context
	 */
	public static void addOrderBoxOK(Context context) {
		// If PatchProxy supports a redirect for this method, the call is dispatched there and the
		// local body is skipped; every other method uses the same pattern with its own arguments.
		if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, true, 12403, new Class[] { Context.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, true, 12403, new Class[] { Context.class }, Void.TYPE);
		} else if (orderCRID != null) {
			CountlyAgent.onEvent(context, "activity_box_order_suc", orderCRID +"_" + source+"_"+position);
		}
	}
	public static String TAB_NAME = "";
	public static String BANNER_NAME = "";

	/**
	 * 最顶部点击的入口
	 * 
	 * @param context
	 */
	public static void addOrderBox(Context context) {
		if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, true, 12404, new Class[] { Context.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, true, 12404, new Class[] { Context.class }, Void.TYPE);
		} else if (orderCRID != null) {
			// Same payload as addOrderBoxOK, under a different event name.
			CountlyAgent.onEvent(context, "activity_box_order", orderCRID +"_" +source+"_"+position);
		}
	}

	/**
	 * 来源统计
	 * 
	 * @param context
	 */
	public static void addOrderOK(Context context) {
		if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, true, 12405, new Class[] { Context.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, true, 12405, new Class[] { Context.class }, Void.TYPE);
		} else if (orderCRID != null) {
			// Goes through agentOnEvent, so this payload does switch to the search form when
			// searchKey is set.
			agentOnEvent(context, "activity_source_order_ok", orderCRID);
		}
	}

	/**
	 * 来源统计在线
	 * 
	 * @param context
	 */
	public static void addOnLine(Context context) {
		if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, true, 12406, new Class[] { Context.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, true, 12406, new Class[] { Context.class }, Void.TYPE);
		} else {
			// Only MobclickAgent receives this event; the log line mirrors the value that was
			// sent.
			MobclickAgent.onEvent(context, "activity_source_online", source);
			Log.i("umeng", "<<<<<<<<<<activity_source_online" + source);
		}
	}

	/**
	 * 下拉刷新
	 * 
	 * @param context
	 */
	public static void addDownPull(Context context, String value) {
		if (PatchProxy.isSupport(new Object[] { context, value }, null, changeQuickRedirect, true, 12407, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, value }, null, changeQuickRedirect, true, 12407, new Class[] { Context.class, String.class }, Void.TYPE);
		} else {
			// The caller's value is sent directly to both trackers under different event names,
			// with no source or position appended.
			MobclickAgent.onEvent(context, "activity_source_more", value);
			CountlyAgent.onEvent(context, "page_source", value);
		}
	}

	/**
	 * 定制
	 * 
	 * @param context
	 */
	public static void addDiy(Context context, String value) {
		if (PatchProxy.isSupport(new Object[] { context, value }, null, changeQuickRedirect, true, 12408, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, value }, null, changeQuickRedirect, true, 12408, new Class[] { Context.class, String.class }, Void.TYPE);
		} else {
			// MobclickAgent gets the global source, not the value argument; Countly gets value
			// plus source and position or search data.
			MobclickAgent.onEvent(context, "activity_source_diy", source);
			agentOnEvent(context, "activity_source_diy", value);
		}
	}

	/**
	 * 订购
	 * 
	 * @param context
	 */
	public static void addOrder(Context context, String orderCRID) {
		// The orderCRID parameter shadows the static field, which is why the assignment below has
		// to be qualified with the class name.
		if (PatchProxy.isSupport(new Object[] { context, orderCRID }, null, changeQuickRedirect, true, 12409, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, orderCRID }, null, changeQuickRedirect, true, 12409, new Class[] { Context.class, String.class }, Void.TYPE);
		} else {
			MobclickAgent.onEvent(context, "activity_source_order", source);
			// Same shape as agentOnEvent: searchKey "rock", searchPosition 4 gives
			// "9_home_rock_4"; otherwise "9_home_2".
			if (!TextUtils.isEmpty(searchKey)) {
				CountlyAgent.onEvent(context, "activity_source_order", orderCRID + "_" + source+"_" + searchKey + "_"+ searchPosition);
			} else {
				CountlyAgent.onEvent(context, "activity_source_order", orderCRID + "_" + source+"_"+position);
			}
			// Stored only after the events are sent, so the payloads above use the argument, and
			// later box and order-success events reuse this id.
			Umeng.orderCRID = orderCRID;
			Log.i("umeng", "<<<<<<<<<<activity_source_order" + source);
		}
	}

	/**
	 * 领取赠送
	 * @param context
	 */
	public static void addPresent(Context context) {
		if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, true, 12410, new Class[] { Context.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, true, 12410, new Class[] { Context.class }, Void.TYPE);
		} else {
			MobclickAgent.onEvent(context, "activity_source_deliver", source);
			// Countly receives this under a different event name than MobclickAgent, with the bare
			// source as value.
			CountlyAgent.onEvent(context, "activity_rbt_handsel", source);
		}
	}

	/** 设置铃声 */
	public static void addSetRing(Context context, String value) {
		if (PatchProxy.isSupport(new Object[] { context, value }, null, changeQuickRedirect, true, 12411, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, value }, null, changeQuickRedirect, true, 12411, new Class[] { Context.class, String.class }, Void.TYPE);
		} else {
			MobclickAgent.onEvent(context, "activity_source_set_ring", source);
			// The test is written the other way round from addOrder, but the result is the same:
			// position form when searchKey is empty, search form otherwise.
			if (TextUtils.isEmpty(searchKey)) {
				CountlyAgent.onEvent(context, "activity_source_ring", value +"_" + source+"_"+position);
			}else {
				CountlyAgent.onEvent(context, "activity_source_ring", value +"_" + source+"_"+searchKey+"_"+searchPosition);
			}
		}
	}

	/** 下一首 */
	public static void addNext(Context context, String value) {
		if (PatchProxy.isSupport(new Object[] { context, value }, null, changeQuickRedirect, true, 12412, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, value }, null, changeQuickRedirect, true, 12412, new Class[] { Context.class, String.class }, Void.TYPE);
		} else {
			MobclickAgent.onEvent(context, "activity_source_next", source);
			// Builds the same payload as addSetRing, through the shared helper.
			agentOnEvent(context, "activity_source_next", value);
		}
	}

	/** 加入列表 */
	public static void addAddTo(Context context, String value) {
		if (PatchProxy.isSupport(new Object[] { context, value }, null, changeQuickRedirect, true, 12413, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, value }, null, changeQuickRedirect, true, 12413, new Class[] { Context.class, String.class }, Void.TYPE);
		} else {
			MobclickAgent.onEvent(context, "activity_source_add", source);
			// MobclickAgent and Countly use different event names here, "add" and "collect".
			if (!TextUtils.isEmpty(searchKey)) {
				CountlyAgent.onEvent(context, "activity_source_collect", value +"_" + source+"_"+searchKey+ "_" + searchPosition);
			}else {
				CountlyAgent.onEvent(context, "activity_source_collect", value +"_" + source+"_"+position);
			}
		}
	}

	/** 下载数 */
	public static void addDown(Context context, String value) {
		if (PatchProxy.isSupport(new Object[] { context, value }, null, changeQuickRedirect, true, 12414, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, value }, null, changeQuickRedirect, true, 12414, new Class[] { Context.class, String.class }, Void.TYPE);
		} else {
			MobclickAgent.onEvent(context, "activity_source_download", source);
			// Payload layout matches addSetRing, with the value first.
			if (TextUtils.isEmpty(searchKey)) {
				CountlyAgent.onEvent(context, "activity_source_download", value +"_" + source+"_"+position);
			}else {
				CountlyAgent.onEvent(context, "activity_source_download", value +"_" + source+"_"+searchKey+"_"+searchPosition);
			}
		}
	}

	/** MV播放结束 */
	public static void MvPlayEnd(Context context, String mvTitle,
			String mvArtist, String mvId) {
		if (PatchProxy.isSupport(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12415, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12415, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE);
		} else {
			MobclickAgent.onEvent(context, "activity_mv_play_end", source);
			// mvTitle is not part of either payload; Countly gets id, artist and source, e.g. mvId
			// "42", artist "A", source "home" gives "42_A_home".
			CountlyAgent.onEvent(context, "activity_mv_play_end", mvId+"_"+mvArtist+"_"+source);
		}
	}

	
	/**
	 * MV播放开始
	 * @param context
	 * @param mvTitle
	 * @param mvArtist
	 * @param mvId
	 */
	public static void MvPlayStart(Context context, String mvTitle,
			String mvArtist, String mvId) {
		if (PatchProxy.isSupport(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12416, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12416, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE);
		} else {
			MobclickAgent.onEvent(context, "activity_mv_play_start", source);
			CountlyAgent.onEvent(context, "activity_mv_play_start", mvId+"_"+mvArtist+"_"+source);
		}
	}
	/**
	 * 退出MV播放界面
	 * @param context
	 * @param mvTitle
	 * @param mvArtist
	 * @param mvId
	 */
	public static void MvPlayExit(Context context, String mvTitle,
			String mvArtist, String mvId) {
		// Same payload layout as the start and end events; only the event name differs.
		if (PatchProxy.isSupport(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12417, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12417, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE);
		} else {
			MobclickAgent.onEvent(context, "activity_mv_play_exit", source);
			CountlyAgent.onEvent(context, "activity_mv_play_exit", mvId+"_"+mvArtist+"_"+source);
		}
	}
	/**
	 * mv暂停
	 * @param context
	 * @param mvTitle
	 * @param mvArtist
	 * @param mvId
	 */
	public static void MvPlayPause(Context context, String mvTitle,
			String mvArtist, String mvId) {
		if (PatchProxy.isSupport(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12418, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12418, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE);
		} else {
			// This pause handler reports under event names ending in "stop".
			MobclickAgent.onEvent(context, "activity_mv_play_stop", source);
			CountlyAgent.onEvent(context, "activity_mv_play_stop", mvId+"_"+mvArtist+"_"+source);
		}
	}
	/**
	 * mv播放1/4
	 * @param context
	 * @param mvTitle
	 * @param mvArtist
	 * @param mvId
	 */
	public static void MvPlay25(Context context, String mvTitle,
			String mvArtist, String mvId) {
		// The 25, 50 and 75 handlers differ only in event name; the caller decides when each
		// playback point is reached.
		if (PatchProxy.isSupport(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12419, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12419, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE);
		} else {
			MobclickAgent.onEvent(context, "activity_mv_play_25", source);
			CountlyAgent.onEvent(context, "activity_mv_play_25", mvId+"_"+mvArtist+"_"+source);
		}
	}
	/**
	 * mv播放1/2
	 * @param context
	 * @param mvTitle
	 * @param mvArtist
	 * @param mvId
	 */
	public static void MvPlay50(Context context, String mvTitle,
			String mvArtist, String mvId) {
		if (PatchProxy.isSupport(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12420, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12420, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE);
		} else {
			MobclickAgent.onEvent(context, "activity_mv_play_50", source);
			CountlyAgent.onEvent(context, "activity_mv_play_50", mvId+"_"+mvArtist+"_"+source);
		}
	}
	/**
	 * mv播放3/4
	 * @param context
	 * @param mvTitle
	 * @param mvArtist
	 * @param mvId
	 */
	public static void MvPlay75(Context context, String mvTitle,
			String mvArtist, String mvId) {
		if (PatchProxy.isSupport(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12421, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, mvTitle, mvArtist, mvId }, null, changeQuickRedirect, true, 12421, new Class[] { Context.class, String.class, String.class, String.class }, Void.TYPE);
		} else {
			
			MobclickAgent.onEvent(context, "activity_mv_play_75", source);
			CountlyAgent.onEvent(context, "activity_mv_play_75", mvId+"_"+mvArtist+"_"+source);
		}
	}
	/** 在线模式 */
	public static void onLineMode(Context context, String mode) {
		if (PatchProxy.isSupport(new Object[] { context, mode }, null, changeQuickRedirect, true, 12422, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, mode }, null, changeQuickRedirect, true, 12422, new Class[] { Context.class, String.class }, Void.TYPE);
		} else {
			// The mode string is forwarded unchanged, and Countly gets a separate event name.
			MobclickAgent.onEvent(context, "activity_source_online_mode", mode);
			CountlyAgent.onEvent(context, "activity_songs_mode", mode);
		}
	}
	/**
	 * 播放时长
	 * @param context
	 */
	public static void onLineTimes(Context context, String name){
		if (PatchProxy.isSupport(new Object[] { context, name }, null, changeQuickRedirect, true, 12423, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, name }, null, changeQuickRedirect, true, 12423, new Class[] { Context.class, String.class }, Void.TYPE);
		} else {
			// Sent to MobclickAgent on every call, before the try block, so a failure below never
			// suppresses it.
			MobclickAgent.onEvent(context, "activity_source_online_times", name);
			try {
				// The last name reported to Countly is kept in the "player" preferences under
				// "evenname", so repeats are filtered across calls and restarts.
				String olds = SharedPreferencesUtil.getStringConfig(context, "player","evenname", "");
				// First report: store the name and send it. The second check below still sees the
				// empty olds, so this path cannot send twice.
				if (TextUtils.isEmpty(olds)) {
					SharedPreferencesUtil.setConfig(context, "player","evenname", name);
					CountlyAgent.onEvent(context, "activity_source_duration", name);
				}
				// A different name is sent only when EventHelper.isRubbish returns false for the
				// "evenname" key; a repeat of the stored name is never sent again to Countly.
				if (!TextUtils.isEmpty(olds) && !olds.equals(name)) {
					if (!EventHelper.isRubbish(context, "evenname",3000)) {
						SharedPreferencesUtil.setConfig(context, "player","evenname", name);
						CountlyAgent.onEvent(context, "activity_source_duration", name);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 播放类型
	 * @param context
	 * @param type
	 */
	public static void onLineType(Context context, String type){
		if (PatchProxy.isSupport(new Object[] { context, type }, null, changeQuickRedirect, true, 12424, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, type }, null, changeQuickRedirect, true, 12424, new Class[] { Context.class, String.class }, Void.TYPE);
		} else {
			MobclickAgent.onEvent(context, "activity_source_online_type", type);
			// Uses the same Countly event as onLineTimes but sends every time and leaves the
			// stored "evenname" untouched.
			CountlyAgent.onEvent(context, "activity_source_duration", type);
		}
	}
	
	public static void localList(Context context,String name){
		if (PatchProxy.isSupport(new Object[] { context, name }, null, changeQuickRedirect, true, 12425, new Class[] { Context.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, name }, null, changeQuickRedirect, true, 12425, new Class[] { Context.class, String.class }, Void.TYPE);
		} else {
			// The same name and event id go to both trackers.
			MobclickAgent.onEvent(context, "activity_source_local_list", name);
			CountlyAgent.onEvent(context, "activity_source_local_list", name);
		}
		
	}
	
	
	/**
	 * Shared Countly sender. It appends either "_source_position" or
	 * "_source_searchKey_searchPosition" to value, depending on whether searchKey is empty.
	 */
	public static void agentOnEvent(Context context, String eventName, String value) {
		if (PatchProxy.isSupport(new Object[] { context, eventName, value }, null, changeQuickRedirect, true, 12426, new Class[] { Context.class, String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, eventName, value }, null, changeQuickRedirect, true, 12426, new Class[] { Context.class, String.class, String.class }, Void.TYPE);
		} else {
			// For example, value "7", source "list", position 3 gives "7_list_3"; with searchKey
			// "pop", searchPosition 1 it gives "7_list_pop_1".
			if (TextUtils.isEmpty(searchKey)) {
				CountlyAgent.onEvent(context,eventName, value + "_" + source + "_" + position);
			}else{
				CountlyAgent.onEvent(context, eventName, value + "_" + source + "_" + searchKey + "_" + searchPosition);
			}
		}
	}
	
	
	public static String toKsongKey= "";

	public static void selectDownType(Context context,String key,int bit){
		if (PatchProxy.isSupport(new Object[] { context, key, bit }, null, changeQuickRedirect, true, 12427, new Class[] { Context.class, String.class, Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, key, bit }, null, changeQuickRedirect, true, 12427, new Class[] { Context.class, String.class, Integer.TYPE }, Void.TYPE);
		} else {
			// The payload is the key plus the label for the bitrate; for a bitrate outside the
			// known set the label is null, which string concatenation writes as "null", e.g.
			// "k_null".
			CountlyAgent.onEvent(context, "activity_songs_download_type", key+"_"+bitToChStr(bit));
		}
	}
	
	/**
	 * 将比特率换成中文
	 * @param bit
	 * @return
	 */
	public static String bitToChStr(int bit) {
		// Only 128, 320 and 640 have labels; for any other value the switch leaves this null.
		String qualityName = null;
		switch (bit) {
			case 128:
				qualityName = "标准";
				break;
			case 320:
				qualityName = "超高";
				break;
			case 640:
				qualityName = "无损";
				break;
		}
		// Callers get null for unmapped rates and must handle it before using the result as an
		// object.
		return qualityName;
	}
}
