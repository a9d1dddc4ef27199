/*
 * Lets the user add a description to a recorded karaoke mix and upload it, with a progress dialog
 * shown until the upload callback arrives. Either show overload packs the recording's metadata
 * into Intent extras. onCreate reads them back in initData, fills the header views, then focuses
 * the description box after 400 ms so the soft keyboard opens. The Done menu item runs publish,
 * which checks the mix file and the network, opens KSongUploadingDialog, starts a timed Handler
 * loop that advances the bar, and hands everything to KSongUtil.uploadKsongFile. On success it
 * opens KSongPublishedActivity and finishes; back asks for confirmation before leaving.
 */
package com.telmerex.imusic.ksong;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.KSongRecord;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.KSong;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class KSongPublishingActivity extends BaseActivity {
    /**
     * Robust hot-fix hook: the methods here first ask PatchProxy.isSupport whether a patch is
     * registered for their id and, if so, run accessDispatch instead of their own body. Each
     * anonymous class below declares its own copy of this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private IMSimpleDraweeView singerAvatar;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private EditText descEditText;
    private CheckBox publishCheckBox;

    /**
     * Recording metadata copied from the launching Intent in initData; publish passes these values
     * unchanged to KSongUtil.uploadKsongFile.
     */
    private long songId;
    private long qukuSongId;
    private String songName;
    private String singerName;
    private String picUrl;
    private int averageScore;
    /**
     * Read from the "ksongTotalScore" extra, which defaults to 0 when absent.
     */
    private long totalScore = 0L;
    private String mixFilePath;
    private int playTime;
    private long totalByteLength;
    private String descText;
    /**
     * Read from "ksongRecordId" with a default of -1, so a launch without that extra uploads with
     * recordId -1.
     */
    private int recordId;
    private Context context;
    /**
     * Holds the String handle returned by DialogManager.showAlertDialog, so showExitDialog can
     * pass it to closeDialog before opening a new alert.
     */
    private String alertDialog;
    private InputMethodManager inputMethodManager;
    private KSongUploadingDialog uploadingDialog;
    /**
     * Percentage shown by the uploading dialog; publish resets it to 0, and the handler raises it
     * by one on every tick.
     */
    private int progress = 0;

    /**
     * Drives the upload bar on a timer, not from upload events: message 1 sets the current
     * progress and reschedules itself every 300 ms. Starting at 0, the bar reaches 99 after about
     * 99 × 300 ms ≈ 30 s and then stays there until onSuccess sets 100.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleMessage(Message message) {
            if ((PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 9071, new Class[]{Message.class}, Void.TYPE))) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 9071, new Class[]{Message.class}, Void.TYPE);
            } else {
                super.handleMessage(message);
                switch (message.what) {
                    case 1:

                        // The loop stops once the dialog is gone or progress has passed 99, so it
                        // cannot outlive the dialog or push the bar to 100 on its own.
                        if ((KSongPublishingActivity.this.uploadingDialog == null) || (!KSongPublishingActivity.this.uploadingDialog.isShowing()) || (KSongPublishingActivity.this.progress > 99)) {
                            removeMessages(1);
                        } else {
                            uploadingDialog.setProgress(progress);
                            sendEmptyMessageDelayed(1, 300);
                        }
                        // Runs on the stopping tick too, so progress ends at 101 after the loop
                        // stops; publish resets it before a new upload.
                        KSongPublishingActivity.this.progress++;
                        break;

                    default:
                        break;
                }
            }
        }
    };

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if ((PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 9080, new Class[]{TitleBar.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 9080, new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            // Title text means "Publish"; the icon added next is labelled "Done" and starts the
            // upload.
            titleBar.setTitle("发布");
            titleBar.addIcon("完成", new MenuItem.OnMenuItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onMenuItemClick(MenuItem item) {
                    if ((PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 9073, new Class[]{MenuItem.class}, Void.TYPE))) {
                        PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 9073, new Class[]{MenuItem.class}, Void.TYPE);
                    } else {
                        publish();
                    }
                }
            });
            titleBar.setOnBackIconClickListener(new TitleBar.OnBackIconClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onBackIconClick() {
                    if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9074, new Class[0], Void.TYPE))) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9074, new Class[0], Void.TYPE);
                    } else {
                        // The title-bar back icon and the hardware back key both go through the
                        // same confirmation dialog instead of closing the screen directly.
                        showExitDialog();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9081, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9081, new Class[0], Void.TYPE);
        } else {
            showExitDialog();
        }
    }

    /**
     * Launches the screen from separate values. The ksongId argument is stored under
     * "ksongQukuSongId", and each key here must match the key initData reads.
     */
    public static void show(Context context, long songId, long ksongId, String ksongName, String ksingerName, String picUrl, int averageScore, long totalScore, String mixFilePath, int playTime, long totalByteLength, int recordId) {
        if ((PatchProxy.isSupport(new Object[]{context, new Long(songId), new Long(ksongId), ksongName, ksingerName, picUrl, new Integer(averageScore), new Long(totalScore), mixFilePath, new Integer(playTime), new Long(totalByteLength), new Integer(recordId)}, null, changeQuickRedirect, true, 9082, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class, String.class, Integer.TYPE, Long.TYPE, String.class, Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(songId), new Long(ksongId), ksongName, ksingerName, picUrl, new Integer(averageScore), new Long(totalScore), mixFilePath, new Integer(playTime), new Long(totalByteLength), new Integer(recordId)}, null, changeQuickRedirect, true, 9082, new Class[]{Context.class, Long.TYPE, Long.TYPE, String.class, String.class, String.class, Integer.TYPE, Long.TYPE, String.class, Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, KSongPublishingActivity.class);
            intent.putExtra("ksongSongId", songId);
            // The extra keys written here and in the KSongRecord overload are the same set, so
            // both entry points fill initData's fields identically.
            intent.putExtra("ksongQukuSongId", ksongId);
            intent.putExtra("ksongName", ksongName);
            intent.putExtra("ksongSingerName", ksingerName);
            intent.putExtra("ksongPicUrl", picUrl);
            intent.putExtra("ksongAverageScore", averageScore);
            intent.putExtra("mKSongMixFilePath", mixFilePath);
            intent.putExtra("ksongPlayTime", playTime);
            intent.putExtra("ksongTotalByteLength", totalByteLength);
            intent.putExtra("ksongRecordId", recordId);
            intent.putExtra("ksongTotalScore", totalScore);
            context.startActivity(intent);
        }
    }

    public void onResume() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9083, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9083, new Class[0], Void.TYPE);
        } else {
            super.onResume();
        }
    }

    /**
     * Same launch as the long overload, but takes each value from a KSongRecord; ksong.id becomes
     * the record id and ksong.pic the cover URL.
     */
    public static void show(Context context, KSongRecord ksong) {
        if ((PatchProxy.isSupport(new Object[]{context, ksong}, null, changeQuickRedirect, true, 9084, new Class[]{Context.class, KSongRecord.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{context, ksong}, null, changeQuickRedirect, true, 9084, new Class[]{Context.class, KSongRecord.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, KSongPublishingActivity.class);
            intent.putExtra("ksongSongId", ksong.songId);
            intent.putExtra("ksongQukuSongId", ksong.qukuSongId);
            intent.putExtra("ksongName", ksong.ksongName);
            intent.putExtra("ksongSingerName", ksong.ksingerName);
            intent.putExtra("ksongPicUrl", ksong.pic);
            intent.putExtra("ksongAverageScore", ksong.averageScore);
            intent.putExtra("mKSongMixFilePath", ksong.mixFilePath);
            intent.putExtra("ksongPlayTime", ksong.playTime);
            intent.putExtra("ksongTotalByteLength", ksong.totalByteLength);
            intent.putExtra("ksongRecordId", ksong.id);
            intent.putExtra("ksongTotalScore", ksong.totalScore);
            context.startActivity(intent);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if ((PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9085, new Class[]{Bundle.class}, Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9085, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Kept as a field because the listeners and upload callbacks below use it for toasts,
            // dialogs and starting activities.
            context = this;
            setContentView(R.layout.ksong_publishing_activity);
            inputMethodManager = (InputMethodManager) getSystemService("input_method");
            // initViews must run before initData, because initData writes into the views that
            // initViews looks up.
            initViews();
            initData();
            // Delayed focus on the description box; the focus listener set in initViews then opens
            // the soft keyboard. focusRunnable is a field initializer, so it is already set when
            // onCreate runs.
            handler.postDelayed(focusRunnable, 400);
        }
    }

    public void onPause() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9086, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9086, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // Clearing focus fires the focus listener with hasFocus false, which hides the soft
            // keyboard while the screen is paused.
            descEditText.clearFocus();
        }
    }

    public void onDestroy() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9087, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9087, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            if (handler != null) {
                // Passing null removes every pending progress tick and the delayed focusRunnable,
                // so neither runs after the activity is destroyed.
                handler.removeCallbacksAndMessages(null);
            }
            // Dismisses an upload dialog still on screen so its window does not outlive the
            // activity; its dismiss listener also stops the progress messages.
            if ((uploadingDialog != null) && (uploadingDialog.isShowing())) {
                uploadingDialog.dismiss();
            }
            descEditText.clearFocus();
        }
    }


    private void initViews() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9088, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9088, new Class[0], Void.TYPE);
        } else {
            singerAvatar = ((IMSimpleDraweeView) findViewById(R.id.ksong_publishing_singer_sdv));
            titleTextView = ((TextView) findViewById(R.id.ksong_publishing_title_textview));
            subtitleTextView = ((TextView) findViewById(R.id.ksong_publishing_subtitle_textview));
            descEditText = ((EditText) findViewById(R.id.ksong_publishing_desc_edittext));
            publishCheckBox = ((CheckBox) findViewById(R.id.ksong_publishing_checkbox));
            descEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onFocusChange(View view, boolean hasFocus) {
                    if ((PatchProxy.isSupport(new Object[]{view, new Byte((byte) (hasFocus ? 1 : 0))}, this, changeQuickRedirect, false, 9075, new Class[]{View.class, Boolean.TYPE}, Void.TYPE))) {
                        PatchProxy.accessDispatch(new Object[]{view, new Byte((byte) (hasFocus ? 1 : 0))}, this, changeQuickRedirect, false, 9075, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
                    } else if (hasFocus) {
                        // Gaining focus opens the soft keyboard.
                        inputMethodManager.toggleSoftInput(2, 0);
                    } else {
                        // Losing focus hides the keyboard using the window token of the view that
                        // lost focus.
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            });
        }
    }

    private void initData() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9089, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9089, new Class[0], Void.TYPE);
        } else {
            // With no Intent the fields keep their Java defaults; songName then stays null and the
            // default description uses its generic form.
            if (getIntent() != null) {
                songId = getIntent().getLongExtra("ksongSongId", 0L);
                qukuSongId = getIntent().getLongExtra("ksongQukuSongId", 0L);
                songName = getIntent().getStringExtra("ksongName");
                picUrl = getIntent().getStringExtra("ksongPicUrl");
                averageScore = getIntent().getIntExtra("ksongAverageScore", 0);
                mixFilePath = getIntent().getStringExtra("mKSongMixFilePath");
                playTime = getIntent().getIntExtra("ksongPlayTime", 0);
                totalByteLength = getIntent().getLongExtra("ksongTotalByteLength", 0L);
                singerName = getIntent().getStringExtra("ksongSingerName");
                recordId = getIntent().getIntExtra("ksongRecordId", -1);
                totalScore = getIntent().getLongExtra("ksongTotalScore", 0L);
            }

            // The default text is only a hint; publish sends the same default when the user leaves
            // the box empty.
            descEditText.setHint(getDefaultDesc());
            titleTextView.setText(songName);
            subtitleTextView.setText(singerName);
            // Loads the picture from picUrl into the avatar view.
            ImageLoaderUtils.load(this, singerAvatar, picUrl);
        }
    }


    private Runnable focusRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9072, new Class[0], Void.TYPE))) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9072, new Class[0], Void.TYPE);
            } else {
                if (descEditText != null) {
                    descEditText.requestFocus();
                }
            }
        }
    };

    private void showExitDialog() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9090, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9090, new Class[0], Void.TYPE);
        } else {
            // Closes an alert opened by an earlier back press so repeated presses do not stack
            // dialogs.
            DialogManager.closeDialog(alertDialog);
            descEditText.clearFocus();
            // Asks "The work hasn't been published yet, are you sure you want to exit?", with "OK"
            // and "Cancel" buttons, the second of which only returns true.
            alertDialog = DialogManager.showAlertDialog(context, "提示", "作品还没有发布，确定要退出吗？", false, "确定", new DialogManager.IClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean click(Dialog dialog, View view) {
                    if ((PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 9076, new Class[]{Dialog.class, View.class}, Boolean.TYPE))) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 9076, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                    }
                    // Confirming leaves through KSongUtil.jumpToMyRecord and then finishes this
                    // screen, which drops the unpublished description.
                    KSongUtil.jumpToMyRecord(context);
                    finish();
                    return true;
                }
            }, "取消", new DialogManager.IClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean click(Dialog dialog, View view) {
                    return true;
                }
            });
        }
    }

    private void publish() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9091, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9091, new Class[0], Void.TYPE);
        } else if (TextUtils.isEmpty(mixFilePath)) {
            AppUtils.showToast(context, "录音文件不存在");
        } else {
            File file = new File(mixFilePath);
            if ((file.exists()) && (file.isFile())) {
                if (!NetworkUtil.isNetworkConnectivity(context)) {
                    AppUtils.showToast(context, "无网络");
                } else {
                    // Clearing focus hides the keyboard before the modal dialog covers the screen.
                    descEditText.clearFocus();
                    // A dialog left from an earlier attempt is dismissed first; its dismiss
                    // listener stops that attempt's ticks.
                    if ((uploadingDialog != null) && (uploadingDialog.isShowing())) {
                        uploadingDialog.dismiss();
                    }
                    // Resetting progress and removing queued ticks makes the new bar start from 0
                    // with one timer loop, not two.
                    progress = 0;
                    handler.removeMessages(1);
                    // The dialog cannot be cancelled by back or outside taps, so it closes only
                    // through onSuccess, onFail or onDestroy.
                    uploadingDialog = new KSongUploadingDialog(context);
                    uploadingDialog.setTitle("作品上传中...");
                    uploadingDialog.setCancelable(false);
                    uploadingDialog.setCanceledOnTouchOutside(false);
                    uploadingDialog.setProgress(progress);
                    uploadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onDismiss(DialogInterface dialogInterface) {
                            if ((PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 9077, new Class[]{DialogInterface.class}, Void.TYPE))) {
                                PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 9077, new Class[]{DialogInterface.class}, Void.TYPE);
                            } else {
                                // Stops the progress loop as soon as the dialog closes, whichever
                                // path closed it.
                                handler.removeMessages(1);
                            }
                        }
                    });
                    uploadingDialog.show();
                    // First tick runs at once with progress 0, then every 300 ms as handled in
                    // handleMessage.
                    handler.sendEmptyMessage(1);
                    this.descText = descEditText.getText().toString();
                    String desc = this.descText;
                    // An empty box falls back to getDefaultDesc, so the uploaded description is
                    // never empty.
                    String finalDesc = TextUtils.isEmpty(this.descText) ? getDefaultDesc() : desc;
                    // Passes the inverse of the checkbox state as the flag after the file size;
                    // every other value comes from the Intent fields read in initData.
                    KSongUtil.uploadKsongFile(context, recordId, songId, qukuSongId, songName, picUrl, finalDesc, averageScore, totalScore, playTime, file, totalByteLength, !publishCheckBox.isChecked(), new KSongUtil.OnKSongUploadFileCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onSuccess(KSong ksong, String message) {
                            if ((PatchProxy.isSupport(new Object[]{ksong, message}, this, changeQuickRedirect, false, 9078, new Class[]{KSong.class, String.class}, Void.TYPE))) {
                                PatchProxy.accessDispatch(new Object[]{ksong, message}, this, changeQuickRedirect, false, 9078, new Class[]{KSong.class, String.class}, Void.TYPE);
                            } else {
                                if ((uploadingDialog != null) && (uploadingDialog.isShowing())) {
                                    // Jumps the bar to 100 before closing, since the timer loop
                                    // stops at 99.
                                    uploadingDialog.setProgress(100);
                                    uploadingDialog.dismiss();
                                }
                                AppUtils.showToast(context, message);
                                // Hands the returned KSong and the song id to the result screen,
                                // then finishes, so back does not return here.
                                Intent intent = new Intent(context, KSongPublishedActivity.class);
                                intent.putExtra("ksongObject", ksong);
                                intent.putExtra("ksongSongId", songId);
                                context.startActivity(intent);
                                finish();
                            }
                        }

                        public void onFail(String message) {
                            if ((PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 9079, new Class[]{String.class}, Void.TYPE))) {
                                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 9079, new Class[]{String.class}, Void.TYPE);
                            } else {
                                // Shows the failure message and closes the dialog but keeps the
                                // screen and the typed description, so Done can retry; publish
                                // resets progress for the new try.
                                AppUtils.showToast(context, message);
                                if ((uploadingDialog != null) && (uploadingDialog.isShowing())) {
                                    uploadingDialog.dismiss();
                                }
                            }
                        }
                    });
                }
            } else {
                AppUtils.showToast(context, "录音文件不存在");
            }
        }
    }

    /**
     * Builds the description used as hint and as fallback upload text.
     */
    private String getDefaultDesc() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9092, new Class[0], String.class))) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9092, new Class[0], String.class);
        }
        return TextUtils.isEmpty(songName) ? "我唱了一首歌，快来听听吧" : "这是我唱的《" + songName + "》，快来听听吧！";
    }
}
