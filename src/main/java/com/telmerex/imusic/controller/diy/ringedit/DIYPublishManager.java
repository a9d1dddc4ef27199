package com.telmerex.imusic.controller.diy.ringedit;

import android.content.Context;
import android.util.Base64;

import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdDiyEditSaveCeph;
import com.telmerex.net.imusic.element.DiyProduct;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Publishes a cut DIY work: the file is sent (Base64) with its title, description, source song
 * and cut range (cr_diy_edit_save_ceph), and the server's new work comes back as a DiyProduct.
 * A successful publish blocks the next one for PUBLISH_INTERVAL_MS, against double submits.
 */
public class DIYPublishManager {
	private static final long PUBLISH_INTERVAL_MS = 60 * 1000L;

	private static long sLastPublishTime = 0;

	public interface IUploadFileCallBack {
		void onSuccess(DiyProduct diyProduct);

		void onFail(String error);
	}

	public static boolean canPublish() {
		return System.currentTimeMillis() - sLastPublishTime >= PUBLISH_INTERVAL_MS;
	}

	/** Seconds until the next publish is allowed (0 when it is allowed now). */
	public static long getRestWatiTime() {
		long rest = PUBLISH_INTERVAL_MS - (System.currentTimeMillis() - sLastPublishTime);
		return rest > 0 ? (rest + 999) / 1000 : 0;
	}

	/**
	 * Uploads the first byteLength bytes of file. startTime and endTime are the cut range in
	 * seconds of the source song (sent in milliseconds), speed the tempo applied.
	 */
	public static void uploadDiyFile(final Context context, int resId, File file, long byteLength, String title,
			String description, double startTime, double endTime, float speed, final IUploadFileCallBack callBack) {
		String fileData;
		try {
			fileData = readBase64(file, byteLength);
		} catch (IOException e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onFail("读取作品文件失败");
			}
			return;
		}
		final CmdDiyEditSaveCeph cmd = new CmdDiyEditSaveCeph();
		cmd.request.timeStampFromClient = String.valueOf(System.currentTimeMillis());
		cmd.request.diyFile = fileData;
		cmd.request.diyName = title;
		cmd.request.description = description;
		cmd.request.resid = resId;
		cmd.request.speed = String.valueOf(speed);
		cmd.request.startTime = (int) Math.round(startTime * 1000);
		cmd.request.endTime = (int) Math.round(endTime * 1000);
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object response) {
				CmdDiyEditSaveCeph result = (CmdDiyEditSaveCeph) response;
				sLastPublishTime = System.currentTimeMillis();
				if (callBack != null) {
					callBack.onSuccess(toProduct(result.response));
				}
			}

			@Override
			public void networkError(Object request, String errorCode, String errorMessage) {
				if (callBack != null) {
					callBack.onFail(errorMessage);
				}
			}
		});
	}

	private static DiyProduct toProduct(CmdDiyEditSaveCeph.Response response) {
		DiyProduct product = new DiyProduct();
		product.diyId = response.diyId;
		product.diyName = response.diyName;
		product.diyType = response.diyType;
		product.diyUrl = response.diyUrl;
		product.shareUrl = response.shareUrl;
		product.userId = response.userId;
		product.userName = response.userName;
		product.userImg = response.userImg;
		return product;
	}

	/** The first byteLength bytes of file (all of it when byteLength <= 0), Base64 without line breaks. */
	public static String readBase64(File file, long byteLength) throws IOException {
		long length = byteLength > 0 ? Math.min(byteLength, file.length()) : file.length();
		byte[] data = new byte[(int) length];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} finally {
			in.close();
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
