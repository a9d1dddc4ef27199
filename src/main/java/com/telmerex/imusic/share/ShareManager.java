/*
 * Builds share texts and opens share screens for songs and rings, albums, live rooms, karaoke
 * works, local pictures and web pages. Some entry points pass their arguments straight to
 * APPShareActivity. Others fill a MenuAttribute and show it through a MenuShareItemView or
 * MenuShareItemViewNew, whose initAttribute override returns that object. Song/ring and album
 * sharing first request share data from the server with a progress dialog up, then merge the reply
 * with the caller's fallback values inside the network callback before showing the menu. No
 * instance state is kept; each static method opens with a PatchProxy check against the single
 * static field changeQuickRedirect.
 */
package com.telmerex.imusic.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuShareItemView;
import com.telmerex.imusic.controller.menu.MenuShareItemViewNew;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetAlbumShareUrl;
import com.telmerex.net.imusic.CmdGetRingShareUrl;
import com.telmerex.net.imusic.CmdShareFeedback;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.net.URLEncoder;
import java.util.regex.Matcher;

/**
 * 分享功能管理类
 */
public class ShareManager {
	/**
	 * Handed to the PatchProxy check at the top of every static method; its value decides whether
	 * a call is redirected before the method body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 发送反馈
	 * @param context
	 * @param source  统计来源
	 */
	public static void sendShareFeedback(Context context,String source,long resId,int type) {
		// When PatchProxy reports support for this call, the arguments are boxed, the call goes
		// through accessDispatch and the body below is skipped; the same guard pattern opens the
		// other methods and callbacks here.
		if (PatchProxy.isSupport(new Object[]{context, source, new Long(resId), new Integer(type)}, null, changeQuickRedirect, true, 11932, new Class[]{Context.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, source, new Long(resId), new Integer(type)}, null, changeQuickRedirect, true, 11932, new Class[]{Context.class, String.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		CmdShareFeedback bill = new CmdShareFeedback();
		bill.request.resId = resId;
		// albumId carries resId only when type is 2. For example, type 2 with resId 88 sends
		// albumId 88, and any other type sends 0, while resId itself is always sent.
		bill.request.albumId = type == 2 ? resId : 0;
		bill.request.source = source;
		// No handler is passed, so the reply and any failure are never seen here and nothing waits
		// on the request.
		NetworkManager.getInstance().connector(context, bill, null);
	}
	
	
	/**
	 * getShareText 根据歌手姓名和歌曲名为分享歌曲的分享话生成
	 * @param context
	 * @param cache
	 * @return
	 */
	public static String getShareText(Context context, PlayModel cache) {
		if (PatchProxy.isSupport(new Object[]{context, cache}, null, changeQuickRedirect, true, 11933, new Class[]{Context.class, PlayModel.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{context, cache}, null, changeQuickRedirect, true, 11933, new Class[]{Context.class, PlayModel.class}, String.class);
		}
		// The template comes from NetConfig under shareFullText, with the share_text resource
		// given as the fallback value.
		Resources res = context.getResources();  
		//分享内容
		String text = NetConfig.getStringConfig("shareFullText",res.getString(R.string.share_text));
		
		// With a null cache, the chosen template is returned as is, with its placeholders still in
		// it.
		if(cache!=null){
			// musicType 2 switches to the shareClText template and 3 to shareZlText; any other
			// type keeps the full-text template read above.
			if(cache.musicType == 2){
				//彩铃分享内容
				text = NetConfig.getStringConfig("shareClText",res.getString(R.string.share_crbt_text));
			}else if(cache.musicType == 3){
				//铃声分享内容
				text = NetConfig.getStringConfig("shareZlText",res.getString(R.string.share_ring_text));
			}
				
			// Null or empty names become the literal 未知, so no placeholder is filled with blank
			// text or null.
			String singerName = TextUtils.isEmpty(cache.songerName) ? "未知" : cache.songerName;
			String musicName = TextUtils.isEmpty(cache.musicName) ? "未知" : cache.musicName;
			
			//标准url编码
			String singerNameStr = null;
	        // URLEncoder.encode without a charset uses the platform default encoding; a space
	        // becomes + and & becomes %26, so Jay & Co turns into Jay+%26+Co.
	        singerNameStr = URLEncoder.encode(singerName);
			String musicNameStr = null;
	        musicNameStr = URLEncoder.encode(musicName);
			// #artist# and #musicname# get the raw names, quoted with Matcher.quoteReplacement so
			// a $ or backslash in a name is copied literally instead of being read as a group
			// reference. #singer# and #song# get the URL-encoded names, which hold only letters,
			// digits, %, + and a few marks, so they need no quoting. Every occurrence of each
			// placeholder is replaced.
			text = text.replaceAll("#artist#", 
								Matcher.quoteReplacement(singerName)).replaceAll("#musicname#", Matcher.quoteReplacement(musicName))
								.replaceAll("#singer#", 
						                singerNameStr).replaceAll("#song#", musicNameStr);
		}
		return text;
	}
	
	/**
	 * getShareText 根据歌手姓名和歌曲名为分享歌曲的分享话生成
	 * @param context
	 * @param cache
	 * @param ringId
	 * @return
	 */
	public static String getShareText(Context context, PlayModel cache,String ringId) {
		if (PatchProxy.isSupport(new Object[]{context, cache, ringId}, null, changeQuickRedirect, true, 11934, new Class[]{Context.class, PlayModel.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{context, cache, ringId}, null, changeQuickRedirect, true, 11934, new Class[]{Context.class, PlayModel.class, String.class}, String.class);
		}
		// Same flow as the two-argument overload, except that musicType 2 reads a different
		// template and the result also fills #colorRingId#.
		Resources res = context.getResources();  
		//分享内容
		String text = NetConfig.getStringConfig("shareFullText",res.getString(R.string.share_text));
		
		if(cache!=null){
			// Type 2 reads shareRingBoxText here, not shareClText as in the other overload; type 3
			// is the same in both.
			if(cache.musicType == 2){
				//彩铃分享内容
				text = NetConfig.getStringConfig("shareRingBoxText",res.getString(R.string.share_ringbox_text));
			}else if(cache.musicType == 3){
				//铃声分享内容
				text = NetConfig.getStringConfig("shareZlText",res.getString(R.string.share_ring_text));
			}

			String singerName = TextUtils.isEmpty(cache.songerName) ? "未知" : cache.songerName;
			String musicName = TextUtils.isEmpty(cache.musicName) ? "未知" : cache.musicName;
			
			//标准url编码
			String singerNameStr = null;
	        singerNameStr = URLEncoder.encode(singerName);
			String musicNameStr = null;
	        musicNameStr = URLEncoder.encode(musicName);

			// #colorRingId# is replaced with ringId after the four name placeholders have been
			// filled.
			text = text.replaceAll("#artist#",
					Matcher.quoteReplacement(singerName)).replaceAll("#musicname#", Matcher.quoteReplacement(musicName))
					.replaceAll("#singer#",
							singerNameStr).replaceAll("#song#", musicNameStr).replaceAll("#colorRingId#",ringId);

		}
		return text;
	}

	/**
	 * 进入app分享页面
	 * @param context
	 */
	public static void showShareApp(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11935, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11935, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		// showShareDialog makes the same call when resId is not positive.
		APPShareActivity.show(context, 0, -1, 0, "", "");
	}

	/**
	 * 分享精选图
	 * @param context
	 * @param musicName
	 * @param content
	 * @param picPath
	 */
	@SuppressWarnings("deprecation")
	public static void showSharePicture(Context context,String musicName, String content,String picPath) {
		if (PatchProxy.isSupport(new Object[]{context, musicName, content, picPath}, null, changeQuickRedirect, true, 11936, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, musicName, content, picPath}, null, changeQuickRedirect, true, 11936, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		// The picture must already exist as a local file; if it is missing, only a toast with the
		// path appears and the share screen is not opened.
		File file = new File(picPath);
		if (!file.exists()) {
			AppUtils.showToast(context,"图片文件不存在："+picPath);
			return;
		}
		APPShareActivity.show(context,musicName, content,picPath);
	}

	/**
	 * 显示分享对话框(歌曲、MV、铃声分享对话框)
	 * @param context
	 * @param resId  资源id
	 * @param resType 资源类型
	 */
	public static void showShareDialog(Context context, long resId, int resType,String musicName,String songer) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resId), new Integer(resType), musicName, songer}, null, changeQuickRedirect, true, 11937, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resId), new Integer(resType), musicName, songer}, null, changeQuickRedirect, true, 11937, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
			return;
		}
		// Positive ids go through a server request for share data first; zero or negative ids fall
		// back to the generic app share screen, just as showShareApp opens it.
		if (resId > 0) {
				showRingShare(context,resId,resType,musicName,songer);
		}else{
			APPShareActivity.show(context, 0, -1, 0, "", "");
		}
	}
	
	/**
	 * 获取铃声默认分享内容
	 * @param context
	 * @param resId
	 * @param resType
	 * @param musicName
	 * @param songer
	 */
	private static void showRingShare(final Context context, final long resId, final int resType,final String musicName,
			final String songer) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resId), new Integer(resType), musicName, songer}, null, changeQuickRedirect, true, 11938, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resId), new Integer(resType), musicName, songer}, null, changeQuickRedirect, true, 11938, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
			return;
		}
		// The request for share URL and default texts is keyed by both the resource id and its
		// type.
		CmdGetRingShareUrl bill = new CmdGetRingShareUrl();
		bill.request.resId = resId;
		bill.request.resType = resType;      
		// The returned key identifies the progress dialog. Both callbacks below close it with this
		// key, so it stays up until the request ends either way.
		final String progressDialog = DialogManager.showProgressDialog(context, "正在请求数据,请您稍等...", null);
		NetworkManager.getInstance().connector(context, bill, new QuietHandler(context) {
			@Override
			public void networkEnd(Object result) {
				if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 11928, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 11928, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				try {
					// The dialog is closed before the reply is read, so it goes away even if a
					// later step throws.
					DialogManager.closeDialog(progressDialog);
					// A reply that is not a CmdGetRingShareUrl, or that has a null response,
					// throws here and is caught below, so no menu is shown.
					CmdGetRingShareUrl reObj = ((CmdGetRingShareUrl) result);
					String musicUrl = reObj.response.musicUrl;
					String picUrl = reObj.response.pic;
					String content = reObj.response.content;
					String url = reObj.response.shareUrl;
					// undeSinger holds the song field and undeContent the singer field; they feed
					// musicName and songerName respectively.
					String undeSinger = reObj.response.song;
					String undeContent = reObj.response.singer;
					MenuAttribute	attribute = new MenuAttribute();
					attribute.type = 100;
					attribute.resId = resId;
					attribute.resType = resType;
					// Server values win when non-empty; otherwise the caller's musicName and
					// songer are kept. For example, an empty song field leaves the name that was
					// passed to showShareDialog.
					attribute.musicName = TextUtils.isEmpty(undeSinger) ? musicName : undeSinger;
					attribute.songerName = TextUtils.isEmpty(undeContent) ? songer : undeContent;
					attribute.musicUrl=musicUrl;
					attribute.sharePic = picUrl;
					attribute.shareContent = content;
					attribute.shareUrl = url;
					attribute.shareType = 1;
					// The anonymous view returns the captured attribute from initAttribute, which
					// is how the menu receives the share data before showMenu displays it.
					new MenuShareItemView(context){
						@Override
						public MenuAttribute initAttribute() {
							return attribute;
						}
					}.showMenu(false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void networkError(Object cmdRequest, String callbackKey, String errorMsg) {
				if (PatchProxy.isSupport(new Object[]{cmdRequest, callbackKey, errorMsg}, this, changeQuickRedirect, false, 11929, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{cmdRequest, callbackKey, errorMsg}, this, changeQuickRedirect, false, 11929, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
					return;
				}
				// The base handler runs first. Then the dialog is closed and a warning toast shows
				// the server message, or a server-busy text when errorMsg is null.
				super.networkError(cmdRequest, callbackKey, errorMsg);
				try {
					DialogManager.closeDialog(progressDialog);
					AppUtils.showToastWarn(context,errorMsg == null ?"服务器繁忙, 请稍后再试":errorMsg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}



	/***
	 * 专辑分享UI显示
	 * @param context
	 * @param resId  资源id
	 * @param albumType 专辑类型
	 */
	public static void showShareAlbumDialog(Context context, long resId, int albumType, String albumName, String desc) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resId), new Integer(albumType), albumName, desc}, null, changeQuickRedirect, true, 11939, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resId), new Integer(albumType), albumName, desc}, null, changeQuickRedirect, true, 11939, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
			return;
		}
		// The caller's albumName and desc become the title and musicNum fallbacks inside
		// showAlbumShare.
		showAlbumShare(context, resId,albumType,albumName, desc);
	}


	/***
	 * 直播分享UI
	 * @param context
	 * @param resId  资源id
	 */
	public static void showShareLiveDialog(Context context, long resId, String musicName, String desc, String picUrl, String url, String memberId) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resId), musicName, desc, picUrl, url, memberId}, null, changeQuickRedirect, true, 11940, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resId), musicName, desc, picUrl, url, memberId}, null, changeQuickRedirect, true, 11940, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		// Passes the arguments through unchanged; all text cleanup happens in showLiveShare.
		showLiveShare(context, resId,musicName, desc, picUrl, url, memberId);
	}

	/***
	 * 直播分享UI
	 * @param context
	 * @param resId  资源id
	 */
	private static void showLiveShare(Context context, long resId, String musicName, String desc, String picUrl, String url, String memberId) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resId), musicName, desc, picUrl, url, memberId}, null, changeQuickRedirect, true, 11941, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resId), musicName, desc, picUrl, url, memberId}, null, changeQuickRedirect, true, 11941, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		if (musicName != null){
			// Both 【心】 and [心] collapse to 心, and every ASCII space is removed; String.replace
			// swaps literal text, not regex patterns.
			musicName = musicName.replace("【心】", "心").replace("[心]", "心").replace(" ","");
		}
		if (desc != null) {
			desc = desc.replace("【心】", "心").replace("[心]", "心").replace(" ","");
		}
		if(desc!=null){
			try {
				// Keeps only the text after the first <br> when something follows it: abc<br>Hello
				// becomes <br>Hello and then Hello. abc<br>, with nothing after the tag, is left
				// unchanged, tag included. Any later <br> tags are removed too, so a<br>b<br>c
				// ends as bc.
				int dateIndex = desc.indexOf("<br>");
				if (dateIndex >= 0) {
					if(dateIndex+4 < desc.length()){
						desc = desc.substring(dateIndex);
						desc = desc.replace("<br>","");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		MenuAttribute attribute = new MenuAttribute();
		// Type 64 here, against 74 in showKSongShare, is the only difference between the two
		// methods; both use shareType 6 and MenuShareItemViewNew.
		attribute.type = 64;
		attribute.sharePic = picUrl;
		attribute.shareContent = desc;
		attribute.musicName = musicName;
		// The cleaned desc fills both shareContent and songerName.
		attribute.songerName = desc;
		attribute.shareType = 6;
		attribute.shareUrl = url;
		attribute.resId = resId;
		attribute.memberId = memberId;
		new MenuShareItemViewNew(context) {
			@Override
			public MenuAttribute initAttribute() {
				return attribute;
			}
		}.showMenu(false, null);
	}



	/***
	 * K歌分享UI
	 * @param context
	 * @param resId  资源id
	 */
	public static void showShareKSongDialog(Context context, long resId, String musicName, String desc, String picUrl, String url, String memberId) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resId), musicName, desc, picUrl, url, memberId}, null, changeQuickRedirect, true, 11942, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resId), musicName, desc, picUrl, url, memberId}, null, changeQuickRedirect, true, 11942, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		// Passes the arguments through unchanged; cleanup happens in showKSongShare.
		showKSongShare(context, resId,musicName, desc, picUrl, url, memberId);
	}

	/***
	 * K歌分享UI
	 * @param context
	 * @param resId  资源id
	 */
	private static void showKSongShare(Context context, long resId, String musicName, String desc, String picUrl, String url, String memberId) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resId), musicName, desc, picUrl, url, memberId}, null, changeQuickRedirect, true, 11943, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resId), musicName, desc, picUrl, url, memberId}, null, changeQuickRedirect, true, 11943, new Class[]{Context.class, Long.TYPE, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		// Same cleanup as showLiveShare: the 心 markers are normalized, spaces are removed and the
		// text before the first <br> is dropped when something follows it.
		if (musicName != null){
			musicName = musicName.replace("【心】", "心").replace("[心]", "心").replace(" ","");
		}
		if (desc != null) {
			desc = desc.replace("【心】", "心").replace("[心]", "心").replace(" ","");
		}
		if(desc!=null){
			try {
				int dateIndex = desc.indexOf("<br>");
				if (dateIndex >= 0) {
					if(dateIndex+4 < desc.length()){
						desc = desc.substring(dateIndex);
						desc = desc.replace("<br>","");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		MenuAttribute attribute = new MenuAttribute();
		// This value is the only field that differs from showLiveShare.
		attribute.type = 74;
		attribute.sharePic = picUrl;
		attribute.shareContent = desc;
		attribute.musicName = musicName;
		attribute.songerName = desc;
		attribute.shareType = 6;
		attribute.shareUrl = url;
		attribute.resId = resId;
		attribute.memberId = memberId;
		new MenuShareItemViewNew(context) {
			@Override
			public MenuAttribute initAttribute() {
				return attribute;
			}
		}.showMenu(false, null);
	}

	
	/**
	 * 获取专辑默认分享内容
	 * @param context
	 * @param resId
	 * @param albumType
	 * @param title
	 * @param musicNum
	 */
	private static void showAlbumShare(final Context context, final long resId, final int albumType,final String title,
			final String musicNum) {
		if (PatchProxy.isSupport(new Object[]{context, new Long(resId), new Integer(albumType), title, musicNum}, null, changeQuickRedirect, true, 11944, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Long(resId), new Integer(albumType), title, musicNum}, null, changeQuickRedirect, true, 11944, new Class[]{Context.class, Long.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE);
			return;
		}
		// The album id is sent as albumId, together with albumType.
		CmdGetAlbumShareUrl bill = new CmdGetAlbumShareUrl();
		bill.request.albumId = resId;
		bill.request.albumType = albumType;      
		// As in showRingShare, this key ties the progress dialog to both callbacks, and each of
		// them closes it.
		final String progressDialog = DialogManager.showProgressDialog(context, "正在请求数据,请您稍等...", null);
		NetworkManager.getInstance().connector(context, bill, new QuietHandler(context) {
			@Override
			public void networkEnd(Object result) {
				if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 11930, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 11930, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				try {
					DialogManager.closeDialog(progressDialog);
					CmdGetAlbumShareUrl reObj = ((CmdGetAlbumShareUrl) result);
					// The reply's album and desc fields stand in for the caller's title and
					// musicNum; both go through the same cleanup as live shares before use.
					String undeTitle  = reObj.response.album;
					String undeMusicNum = reObj.response.desc;
					String content = reObj.response.content;
					String picUrl = reObj.response.pic;
					String url = reObj.response.shareUrl;
					if (undeTitle != null) {
						undeTitle = undeTitle.replace("【心】", "心").replace("[心]", "心").replace(" ", "");
					}
					if (undeMusicNum != null) {
						undeMusicNum = undeMusicNum.replace("【心】", "心").replace("[心]", "心").replace(" ", "");
					}
					if(undeMusicNum!=null){
						try {
							int dateIndex = undeMusicNum.indexOf("<br>");
							if (dateIndex >= 0) {
								if(dateIndex+4 < undeMusicNum.length()){
									undeMusicNum = undeMusicNum.substring(dateIndex);
									undeMusicNum = undeMusicNum.replace("<br>","");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					MenuAttribute	attribute = new MenuAttribute();
					attribute.type = 100;
					attribute.sharePic = picUrl;
					attribute.shareContent = content;
					// Cleanup can empty a value; for example, a desc made only of spaces becomes
					// empty, so the caller's musicNum is used. The caller's fallbacks are not
					// cleaned.
					attribute.musicName = TextUtils.isEmpty(undeTitle) ? title : undeTitle;
					attribute.songerName = TextUtils.isEmpty(undeMusicNum) ? musicNum : undeMusicNum;
					// Unlike showRingShare, no musicUrl or resType is set, and shareType is 2.
					attribute.shareType = 2;
					attribute.shareUrl = url;
					attribute.resId = resId;
					new MenuShareItemView(context){
						@Override
						public MenuAttribute initAttribute() {
							return attribute;
						}
					}.showMenu(false, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void networkError(Object cmdRequest, String callbackKey, String errorMsg) {
				if (PatchProxy.isSupport(new Object[]{cmdRequest, callbackKey, errorMsg}, this, changeQuickRedirect, false, 11931, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{cmdRequest, callbackKey, errorMsg}, this, changeQuickRedirect, false, 11931, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
					return;
				}
				// Unlike showRingShare, this path does not call super.networkError and uses a
				// plain toast rather than showToastWarn.
				try {
					DialogManager.closeDialog(progressDialog);
					AppUtils.showToast(context,errorMsg == null ?"服务器繁忙, 请稍后再试":errorMsg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 自定义圖片分享
	 */
	public static void showDIYShareDialog(Context context, String songerName, String musicName,String picUrl) {
		if (PatchProxy.isSupport(new Object[]{context, songerName, musicName, picUrl}, null, changeQuickRedirect, true, 11945, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, songerName, musicName, picUrl}, null, changeQuickRedirect, true, 11945, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		// Passes 4 and 0L ahead of the names and picture; the four-argument showShareDialog below
		// uses a show overload without them.
		APPShareActivity.show(context, 4, 0L, songerName,musicName, picUrl);
	}
	
	/**
	 * 自定义圖片分享
	 */
	public static void showShareDialog(Context context, String songerName, String musicName, String picUrl) {
		if (PatchProxy.isSupport(new Object[]{context, songerName, musicName, picUrl}, null, changeQuickRedirect, true, 11946, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, songerName, musicName, picUrl}, null, changeQuickRedirect, true, 11946, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		APPShareActivity.show(context, songerName, musicName, picUrl);
	}

	/**
	 * 网页分享
	 */
	public static void showShareWeb(Context context, String songerName,String musicName,String url, String picUrl) {
		if (PatchProxy.isSupport(new Object[]{context, songerName, musicName, url, picUrl}, null, changeQuickRedirect, true, 11947, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, songerName, musicName, url, picUrl}, null, changeQuickRedirect, true, 11947, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}

		// All four values must be non-empty; otherwise only a toast reports that the page can't be
		// shared.
		if (!TextUtils.isEmpty(songerName) && !TextUtils.isEmpty(musicName) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(picUrl)) {
			Intent intent = new Intent(context, APPShareActivity.class);
			intent.putExtra("musicName", musicName);
			// songerName is sent as the content extra and picUrl as picPath; shareType 5 is also
			// the value showLiveShareWeb sets.
			intent.putExtra("content", songerName);
			intent.putExtra("picPath", picUrl);
			intent.putExtra("webUrl", url);
			intent.putExtra("shareType", 5);
			// NEW_TASK is needed because context may be a non-Activity Context, and Android
			// rejects startActivity from such a context without this flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			AppUtils.showToast(context, "当前网页不支持分享");
		}
	}

	/**
	 * 直播网页分享
	 */
	public static void showLiveShareWeb(Context context, String songerName,String musicName,String url, String picUrl) {
		if (PatchProxy.isSupport(new Object[]{context, songerName, musicName, url, picUrl}, null, changeQuickRedirect, true, 11948, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, songerName, musicName, url, picUrl}, null, changeQuickRedirect, true, 11948, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		// Unlike showShareWeb, no value is checked for emptiness here; any exception while
		// building or showing the menu is printed and swallowed.
		try {
			MenuAttribute attribute = new MenuAttribute();
			attribute.type = 100;
			attribute.sharePic = picUrl;
			// songerName fills both shareContent and songerName.
			attribute.shareContent = songerName;
			attribute.musicName = musicName;
			attribute.songerName = songerName;
			attribute.shareType = 5;
			attribute.shareUrl = url;
			new MenuShareItemView(context) {
				@Override
				public MenuAttribute initAttribute() {
					return attribute;
				}
			}.showMenu(false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
