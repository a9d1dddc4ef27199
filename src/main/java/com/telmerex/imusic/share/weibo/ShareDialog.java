/*
 * Shows a dialog that previews a song or album share (title, cover picture, track name and singer)
 * beside an editable message box, and passes the user's text back through OnShareListener. The
 * static show builds the dialog, copies the values into fields and calls the overridden show,
 * which inflates the layout, finds the views and fills them from those fields. Only after that is
 * the cover set, either from a given bitmap or loaded by URL through NetworkDrawable. Both the OK
 * and Cancel buttons close through dismiss, which tells the listener onDismiss.
 */
package com.telmerex.imusic.share.weibo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.skin.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.NetworkDrawable;
import com.fenberen.common.R;

public class ShareDialog extends Dialog {
    private TextView titleView;
    private ImageView musicPicView;
    private TextView musicNameView;
    private TextView singerNameView;
    private EditText contentEdit;
    private TextView fromView;
    private Button okButton;

    /**
     * These share types double as values for the flags field. show tests only the bit worth 2, so
     * the Weixin types (2 and 3) show the source line and the Weibo types (4 and 5) hide it. For
     * example, 3 & 2 = 2 shows it and 5 & 2 = 0 hides it.
     */
    public static int TYPE_WEIBO_MUSIC = 4;
    public static int TYPE_WEIXIN_MUSIC = 2;
    public static int TYPE_WEIBO_ABULM = 5;
    public static int TYPE_WEIXIN_ABULM = 3;

    private String title;
    private int flags;
    private String musicName;
    private String singerName;
    private String picUrl;

    private OnShareListener shareListener;
    public void setShareDialogOnClickListener(OnShareListener listener){
        this.shareListener = listener;
    }

    public ShareDialog(Context context) {
        super(context);
    }

    public interface OnShareListener {
        void onDismiss();
        /**
         * Receives the edited message text. It is called only from the OK button once the network
         * check passes, and onDismiss follows it.
         */
        void onShare(String text);
    }

    public static void show(Context context, String title, String musicName, String singerName, int flags,
                            String picUrl, Bitmap bitmap,OnShareListener listener) {

        ShareDialog shareDialog = new ShareDialog(context);

        shareDialog.flags = flags;
        shareDialog.title = title;
        shareDialog.musicName = musicName;

        // A null singer becomes an empty string. A name longer than 40 characters is cut to its
        // first 40 plus "...", so a 45-character name ends up 43 characters long.
        String singerNameStr = "";
        if(singerName != null) {
            singerNameStr += singerName;
        }
        if(singerNameStr.length() > 40){
            singerNameStr = singerNameStr.substring(0,40)+"...";
        }
        shareDialog.singerName = singerNameStr;

        shareDialog.picUrl = picUrl;
        shareDialog.shareListener = listener;
        // This must come before the picture is set. show assigns musicPicView and loads the
        // default image into it, so an earlier setMusicPic would find a null view and do nothing,
        // and the default would replace any image set before it.
        shareDialog.show();

        if(bitmap != null){
            shareDialog.setMusicPic(bitmap);
        }else{
            shareDialog.refreshMusicPic(context, picUrl);
        }
    }

    private void setMusicPic(Bitmap bitmap) {
        // Recycled bitmaps are skipped because drawing a recycled bitmap throws.
        if (musicPicView != null && bitmap != null && !bitmap.isRecycled()){
            musicPicView.setImageBitmap(bitmap);
        }
    }

    public void refreshMusicPic(Context context, String picUrl){
        // The no-argument Handler binds to the calling thread's looper, so when called from the UI
        // thread the loaded drawable is applied there. A message with what 0 carries a
        // BitmapDrawable in obj.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0){
                    BitmapDrawable drawable = (BitmapDrawable)msg.obj;
                    if (musicPicView != null)
                        musicPicView.setImageDrawable(drawable);
                } else if (msg.what == 1) {

                }
                Log.d("imusicv5", "get drawable over,what:"+msg.what);
            }
        };
        NetworkDrawable.getNetworkDrawable(context, picUrl, handler);
    }

    @Override
    public void show() {
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.share_dialog);
        titleView = (TextView)findViewById(R.id.txtTitle);
        musicPicView = (ImageView)findViewById(R.id.imgMusicPic);
        musicNameView = (TextView)findViewById(R.id.txtMusicName);
        singerNameView = (TextView)findViewById(R.id.txtSingerName);
        contentEdit = (EditText)findViewById(R.id.edtShareContent);
        fromView = (TextView)findViewById(R.id.txtFrom);

        okButton = (Button)findViewById(R.id.btnOk);
        Button cancelButton = (Button)findViewById(R.id.btnCancel);

        titleView.setText(title);
        // This default cover stays until setMusicPic or refreshMusicPic replaces it.
        musicPicView.setImageResource(R.drawable.music_no_pic_def);
        musicNameView.setText(musicName);
        singerNameView.setText(singerName);

        if ((flags & 2) > 0){
            fromView.setText("来自：" + AppUtil.getAppName(getContext()));
            fromView.setVisibility(View.VISIBLE);
        } else {
            fromView.setVisibility(View.GONE);
        }

        View.OnClickListener lis = new View.OnClickListener() {
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btnOk){
                    // Without a connection only a toast is shown; the dialog stays open and the
                    // typed text is kept.
                    if (!NetworkUtil.isNetworkConnectivity(v.getContext())){
                        AppUtils.showToast(v.getContext(), "网络未连接，请检查网络设置");
                        return;
                    }
                    if (shareListener != null){
                        // Appending "" turns the Editable into a String.
                        shareListener.onShare(contentEdit.getText() + "");
                    }
                    dismiss();
                } else if (id == R.id.btnCancel){
                    dismiss();
                }
            }
        };

        SkinManager.getInstance().setStyle(okButton,"DIALOG_BUTTON");
        SkinManager.getInstance().setStyle(cancelButton,"DIALOG_BUTTON");
        SkinManager.getInstance().setStyle(contentEdit,"TEXT_2");
        SkinManager.getInstance().setStyle(titleView,"DIALOG_TITLE");
        // This is set after the skin style, so it takes effect even if the style changes the text
        // size.
        titleView.setTextSize(19);
        okButton.setOnClickListener(lis);
        cancelButton.setOnClickListener(lis);
        super.show();
    }

    @Override
    public void dismiss() {
        // picUrl is cleared on every close, including the OK path, before the listener hears
        // onDismiss.
        picUrl = null;
        if (shareListener != null){
            shareListener.onDismiss();
        }
        super.dismiss();
    }

}
