/*
 * Provides a dialog button view that inflates its own layout and shows the given
 * DialogElement.Button's text. Besides a density-based dp-to-px helper and an override that always
 * reports focus, it has an inner AsyncTask. That task downloads an image through IMProxyUtil in
 * the background, then on the UI thread decodes it into an ImageView and stores the Bitmap in a
 * static map keyed by URL.
 */
package com.telmerex.imusic.controller.diy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.net.imusic.element.DialogElement;
import com.telmerex.net.util.IMProxyUtil;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

public class DlgExtButton extends LinearLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Static, so the cache is shared by all instances and outlives them; LoadImage.onPostExecute
	 * fills it, and no code here removes entries.
	 */
	private static HashMap<String, Bitmap> icons = new HashMap<String, Bitmap>();
	private TextView tView;
	private float scale;

	public DlgExtButton(Context context, DialogElement.Button button) {
		super(context);
		// Screen density is read once here and reused by dip2px.
		this.scale = context.getResources().getDisplayMetrics().density;
		
		// Inflating with this view as root attaches the layout's children directly to it, so
		// findViewById can find the TextView right after.
		View.inflate(context, R.layout.dialog_ext_btn_diy, this);
		this.tView = ((TextView) findViewById(R.id.txtvipdiy));

		// A null button or null text leaves the text that the layout sets.
		if (button != null) {
			if (button.text != null) {
				this.tView.setText(button.text);
			}
		}
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3dp at density 1.5
	 * gives 4.5 + 0.5 = 5.
	 */
	public int dip2px(int dpValue) {
		return (int) (dpValue * this.scale + 0.5F);
	}

	/**
	 * Reports focus as true whatever the view's real focus state is.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
	
	/**
	 * Inner, non-static class, so each task holds a reference to its enclosing button view.
	 */
	class LoadImage extends AsyncTask<Void, Void, byte[]> {
		public static ChangeQuickRedirect changeQuickRedirect;
		private ImageView itemIcon;
		private String imageUrl;

		public LoadImage(ImageView itemIcon, String imageUrl) {
			this.itemIcon = itemIcon;
			this.imageUrl = imageUrl;
		}

		@Override
		public byte[] doInBackground(Void... params) {
			if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 16894, new Class[]{Void[].class}, byte[].class)) {
				return (byte[])PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 16894, new Class[]{Void[].class}, byte[].class);
			}
			byte[] bytes = null;
			HttpURLConnection conn = null;
			InputStream inStream = null;
			try {
				// Only a 5-second connect timeout is set; any failure is logged and leaves bytes
				// null.
				conn = IMProxyUtil.getInstance().openAutoProxyConnection(imageUrl);
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5000);
				inStream = conn.getInputStream();
				bytes = readInputStream(inStream);
				// The stream is closed here and again in finally, where an error from the second
				// close is caught and logged.
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return bytes;
		}

		@Override
		public void onPostExecute(byte[] bytes) {
			if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, false, 16895, new Class[]{byte[].class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, false, 16895, new Class[]{byte[].class}, Void.TYPE);
				return;
			}
			// Null bytes mean the download failed, so the ImageView is left unchanged;
			// OutOfMemoryError is caught separately so a large image does not end the app.
			if (bytes != null) {
				try {
					Bitmap tmpIcon = BitmapFactory.decodeByteArray(bytes, 0,
							bytes.length);
					this.itemIcon
							.setImageBitmap(tmpIcon);
					icons.put(this.imageUrl, tmpIcon);
				} catch (OutOfMemoryError ex) {
					ex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			super.onPostExecute(bytes);
		}

		public byte[] readInputStream(InputStream inStream) throws Exception {
			if (PatchProxy.isSupport(new Object[]{inStream}, this, changeQuickRedirect, false, 16896, new Class[]{InputStream.class}, byte[].class)) {
				return (byte[])PatchProxy.accessDispatch(new Object[]{inStream}, this, changeQuickRedirect, false, 16896, new Class[]{InputStream.class}, byte[].class);
			}
			// Copies the stream in 1 KB chunks until read returns -1, so the whole response is
			// held in memory.
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			while (true) {
				int len = inStream.read(buffer);
				if (len == -1)
					break;
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			return outStream.toByteArray();
		}
	}
}
