/*
 * Shows a share preview dialog with a title, a description, a picture and an editable text box,
 * and reports the user's text through OnShareListener. The static show() does all of its work on a
 * new thread: it prepares a Looper, fills the fields, shows the dialog, downloads the picture
 * synchronously, then loops until the dismiss listener quits the looper. The instance show()
 * inflates the layout and binds the views, so setImageBmp has no effect before it runs. OK checks
 * connectivity, passes the edited text to onShare, then dismisses; dismiss() always reports
 * onDismiss.
 */
package com.telmerex.imusic.controller.diy.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.imusicdiy.R;

import java.io.InputStream;
import java.net.URL;

/**
 * 显示Dialog分享
 *
 */
@SuppressLint("ResourceAsColor")
public class ShareDialog extends Dialog {

	/**
	 * Callback pair: onShare gets the edited text only when OK is pressed with a network, and
	 * onDismiss follows from every dismiss(), so a successful OK yields onShare then onDismiss.
	 */
	public interface OnShareListener {
		void onShare(String content);
		void onDismiss();
	}
	/**
	 * The type values are tested as bit flags in show(); for example TYPE_WEIXIN_ABULM 0x03 & 0x02
	 * = 2, which would show the "from" line.
	 */
	public static int TYPE_WEIBO_ABULM = 0x05; // 专辑转发到微博


	public static int TYPE_WEIXIN_ABULM = 0x03; // 专辑转发到朋友圈


	public static int TYPE_WEIXIN_MUSIC = 0x02; // 音乐转发到朋友
	public static int TYPE_WEIBO_MUSIC = 0x04; // 音乐转发到微博
	private OnShareListener shareListener;
	/**
	 * Replaces any earlier listener; the static show() assigns the field directly instead.
	 */
	public void setShareDialogOnClickListener(OnShareListener shareListener) {
		this.shareListener = shareListener;
	}

	private TextView txtTitle;
	private ImageView imgMusicPic;
	private TextView txtMusicName;
	private TextView txtSingerName;
	private EditText edtShareContent;
	private TextView txtFrom;
	private Button btnOk;

	/**
	 * Only read by the bit test in show(), which decides whether txtFrom is visible.
	 */
	private int shareType;

	private String musicPic;
	private String musicName;
	private String singerName;

	private static final int THUMB_SIZE = 150;

	public ShareDialog(Context context) {
		super(context);
	}
	
	@SuppressWarnings("deprecation")
	public static void show(final Context context, final String title, final String desc, final String picUrl, final OnShareListener shareListener) {
		Thread shareThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				ShareDialog dialog = new ShareDialog(context);
				dialog.shareType = TYPE_WEIBO_MUSIC;
				dialog.musicName = title;
				// A null desc becomes "". Text longer than 40 characters is cut: a 50-character
				// desc becomes its first 40 characters plus "...", 43 in all, while exactly 40 is
				// kept as is.
				dialog.singerName = desc == null ? "" : ("" + desc);
				dialog.singerName = dialog.singerName.length() > 40 ? dialog.singerName.substring(0, 40) + "..." : dialog.singerName;
				dialog.musicPic = picUrl;
				dialog.shareListener = shareListener;
				// The looper is captured so that dismissal can quit it; this ends Looper.loop()
				// below and lets the thread finish.
				final Looper looper = Looper.myLooper();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						looper.quit();
					}
				});
				// The dialog is shown first so the image view exists and the default picture is
				// visible while the download blocks this thread.
				dialog.show();
	            try{
                    // A null or malformed picUrl, or any read error, is only printed, and the
                    // default picture stays.
                    URL thumb_url = new URL(picUrl);
                    InputStream in = thumb_url.openStream();
                    try {
                        dialog.setImageBmp(BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
				// Blocks here, dispatching the dialog's events, until the dismiss listener calls
				// quit.
				Looper.loop();
			}
	    });
		shareThread.start();
	}

	/**
	 * Ignores calls made before show() has bound the view, undecodable data (a null bitmap) and
	 * recycled bitmaps.
	 */
	private void setImageBmp(Bitmap bmp) {
		if (imgMusicPic == null || bmp == null || bmp.isRecycled())
			return;
		imgMusicPic.setImageBitmap(bmp);
	}
	
	@Override
	@SuppressLint("ResourceAsColor")
	public void show() {
		// Must come before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent window background, so only the layout's own drawing is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCanceledOnTouchOutside(true);
		
		setContentView(R.layout.share_dialog);
		
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgMusicPic = (ImageView) findViewById(R.id.imgMusicPic);
		txtMusicName = (TextView) findViewById(R.id.txtMusicName);
		txtSingerName = (TextView) findViewById(R.id.txtSingerName);
		edtShareContent = (EditText) findViewById(R.id.edtShareContent);
		txtFrom = (TextView) findViewById(R.id.txtFrom);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setTextColor(getContext().getResources().getColor(R.color.black));
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setTextColor(getContext().getResources().getColor(R.color.black));
		txtTitle.setText("分享到新浪微博");
		txtTitle.setTextColor(getContext().getResources().getColor(R.color.black));

		imgMusicPic.setImageResource(R.drawable.music_no_pic_def);
		txtMusicName.setText(musicName);
		txtSingerName.setText(singerName);
		// With the static path's TYPE_WEIBO_MUSIC, 0x04 & 0x02 = 0, so the "from" line is hidden.
		if ((shareType & TYPE_WEIXIN_MUSIC) > 0) {
			txtFrom.setText("来自：爱音乐");
			txtFrom.setVisibility(View.VISIBLE);
		} else {
			txtFrom.setVisibility(View.GONE);
		}
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btnOk) {
					// Without a network the dialog stays open and onShare is not called.
					if (!NetworkUtil.isNetworkConnectivity(v.getContext())) {
						AppUtils.showToast(v.getContext(), "网络未连接，请检查网络设置");
						return;
					}
					if (shareListener != null) {
						// Appending "" turns the Editable into a String.
						shareListener.onShare(edtShareContent.getText() + "");
					}
					dismiss();
				} else if (v.getId() == R.id.btnCancel) {
					dismiss();
				}
			}
		};
		txtTitle.setTextSize(19);
		btnOk.setOnClickListener(onClickListener);
		btnCancel.setOnClickListener(onClickListener);
		
		super.show();
	}

	@Override
	public void dismiss() {
		// The listener is told before super.dismiss(), which runs the OnDismissListener that quits
		// the static path's looper.
		musicPic = null;
		if (shareListener != null) {
			shareListener.onDismiss();
		}
		super.dismiss();
	}

}
