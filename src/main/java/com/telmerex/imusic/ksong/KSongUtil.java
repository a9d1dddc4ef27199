package com.telmerex.imusic.ksong;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.diy.ringedit.DIYPublishManager;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.model.KSongRecord;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdUploadKsong;
import com.telmerex.net.imusic.element.KSong;
import com.telmerex.net.imusic.element.UserInfo;

import java.io.File;
import java.util.List;

/**
 * Karaoke helpers: the local takes (KSongRecord rows, newest first), opening "my karaoke", and
 * publishing a take. OnKSongPublish is told when a take has been published, so the open
 * "my karaoke" page can reload.
 */
public class KSongUtil {

	public interface OnKSongPublish {
		void onSuccess();
	}

	public interface OnKSongUploadFileCallBack {
		void onSuccess(KSong ksong, String message);

		void onFail(String message);
	}

	/** The page to tell after a publish (set by KSongMineFragment while it is open). */
	public static OnKSongPublish OnKSongPublish;

	/** The saved local takes, newest first; null when the database cannot be read. */
	public static List<KSongRecord> getKsongRecord(Context context) {
		try {
			DefaultDAO dao = new DefaultDAO(context);
			return dao.queryToModel(KSongRecord.class, true, null, null, "saveDate desc");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Opens the user's own karaoke page (the login screen first when nobody is logged in). */
	public static void jumpToMyRecord(Context context) {
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
		if (userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0) {
			FullActivity.startFullActivity(context, new KSongMineFragment());
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Publishes a take: the file (the first totalByteLength bytes, Base64) with its song, score
	 * and description (upload_ksong). isPrivate keeps the work out of public lists. On success the
	 * server's work goes to the callback and OnKSongPublish is told.
	 */
	public static void uploadKsongFile(final Context context, int recordId, long songId, long qukuSongId, String songName,
			String picUrl, String description, int averageScore, long totalScore, int playTime, File file,
			long totalByteLength, boolean isPrivate, final OnKSongUploadFileCallBack callBack) {
		String fileBytes;
		try {
			fileBytes = DIYPublishManager.readBase64(file, totalByteLength);
		} catch (Exception e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onFail("读取作品文件失败");
			}
			return;
		}
		CmdUploadKsong cmd = new CmdUploadKsong();
		cmd.request.recordId = recordId;
		cmd.request.songId = songId;
		cmd.request.qukuSongId = qukuSongId;
		cmd.request.songName = songName;
		cmd.request.pic = picUrl;
		cmd.request.descpt = description;
		cmd.request.averageScore = averageScore;
		cmd.request.totalScore = totalScore;
		cmd.request.playTime = playTime;
		cmd.request.fileBytes = fileBytes;
		cmd.request.isPrivate = isPrivate;
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object result) {
				CmdUploadKsong rsp = (CmdUploadKsong) result;
				if (OnKSongPublish != null) {
					OnKSongPublish.onSuccess();
				}
				if (callBack != null) {
					callBack.onSuccess(rsp.response.ksong,
							TextUtils.isEmpty(rsp.response.resInfo) ? "发布成功" : rsp.response.resInfo);
				}
			}

			@Override
			public void networkError(Object request, String errorCode, String errorMessage) {
				if (callBack != null) {
					callBack.onFail(TextUtils.isEmpty(errorMessage) ? "发布失败" : errorMessage);
				}
			}
		});
	}
}
