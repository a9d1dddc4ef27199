/*
 * Runs a voice search for a search fragment. Recording starts and a dialog shows while a handler
 * ticks once a second; recording ends when the user confirms or after ten ticks. The recorded file
 * is then uploaded, and any recognized text is passed to the fragment. If music is playing it is
 * paused and later resumed; otherwise transient audio focus is requested and then abandoned. An
 * empty result or a network error opens a retry dialog that calls showVoiceRecord again, reusing
 * the one shared instance and its recorder.
 */
package com.telmerex.imusic.controller.search.voice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.telmerex.imusic.controller.fragment.SearchFragment;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdVoiceSearch;
import com.fenberen.common.R;

import java.io.File;

/**
 * 语音搜索对外类接口
 */
public class VoiceSearch {

    /**
     * Single shared instance, replaced by getInstance when the fragment's activity changes.
     */
    private static VoiceSearch instance = null;
    /**
     * The activity that built the instance; showVoiceRecord casts it to FragmentActivity, so it
     * must be one.
     */
    private Context context;
    private VoiceRecorder voiceRecorder;
    private AudioManager audioManager;
    private MusicPlayManager musicPlayManager;
    private SearchFragment searchFragment; //调用语音搜索类的的类
    private int searchType = 0; // 0 首页语音搜索; 1 搜索结果页音搜索
    /**
     * Set on each showVoiceRecord call so that the stop paths resume playback only if this class
     * paused it.
     */
    private boolean wasPlaying = false;
    /**
     * Created on first use and reused by every recognizing dialog.
     */
    private Animation rotateAnimation;

    /**
     * The instance is rebuilt whenever the fragment's activity differs from its context, so
     * dialogs, services and the recorder use the current activity. Later calls with the same
     * activity only swap in the new fragment.
     */
    public static VoiceSearch getInstance(SearchFragment searchFragment) {
        // The activity is compared by reference, so a recreated activity always gets a new
        // recorder and context.
        if(instance == null || instance.context != searchFragment.getActivity()) {
            instance = new VoiceSearch(searchFragment.getActivity());
        }
        instance.searchFragment = searchFragment;
        return instance;
    }

    private VoiceSearch(Context context) {
        this.context = context;
        voiceRecorder = new VoiceRecorder(context);
        musicPlayManager = MusicPlayManager.getInstance(context);
    }

    //录音
    public void showVoiceRecord() {
        // Inflated before the handler exists so the record dialog shown on the first message can
        // use it.
        View recordView = View.inflate(context, R.layout.dialog_voice_search_record,null);
        try {
            // If the image's drawable is not an AnimationDrawable, the cast error is caught and
            // printed, and recording continues without animation.
            ImageView animImageView = (ImageView) recordView.findViewById(R.id.iv_anim);
            ((AnimationDrawable) animImageView.getDrawable()).start();
        }catch (Exception e) {
            e.printStackTrace();
        }

        audioManager = (AudioManager)((FragmentActivity)context).getSystemService(Context.AUDIO_SERVICE);
        if(musicPlayManager.isPlaying()) {
            wasPlaying = true;
            musicPlayManager.pause();
        } else {
            wasPlaying = false;
            //请求Audio Focus
            AudioManager.OnAudioFocusChangeListener focusChangeListener = null;
            // Focus is requested only when nothing was playing; the listener is null, so focus
            // changes are not observed.
            audioManager.requestAudioFocus(focusChangeListener ,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        // Recording starts before the dialog appears, because the dialog is shown only when the
        // handler gets its first message.
        voiceRecorder.beginRecording();

        // count and dialogKey live in this handler, so each showVoiceRecord call starts with a
        // fresh timer and dialog.
        Handler handler = new Handler(Looper.myLooper()) {

            private int count = 0; // 录音的时间
            private String dialogKey;

            @Override
            public void handleMessage(Message msg) {
                // Only the first message shows the dialog; after that dialogKey is non-null and is
                // used to close it on timeout.
                if(dialogKey == null) {
                    dialogKey =
                            DialogManager.showDialog(context, "语音搜索", null, recordView, "确定",
                            new DialogManager.IClickListener() {
                                @Override
                                public boolean click(Dialog dialog, View v) {
                                    // The confirm button stops recording, uploads the recorder's
                                    // file at index 0 and restores playback or focus.
                                    voiceRecorder.stopRecording();
                                    uploadVoice(voiceRecorder.getRecordFile(0));
                                    count = 0;
                                    if(wasPlaying) {
                                        musicPlayManager.rePlay();
                                    }
                                    audioManager.abandonAudioFocus(null);

                                    return true;
                                }
                            },
                                    null,
                            new DialogManager.IClickListener() {
                                @Override
                                public boolean click(Dialog dialog, View v) {
                                    // The other listener stops recording without uploading
                                    // anything, then restores playback or focus in the same way.
                                    count = 0;
                                    voiceRecorder.stopRecording();
                                    if(wasPlaying) {
                                        musicPlayManager.rePlay();
                                    }
                                    audioManager.abandonAudioFocus(null);
                                    return true;
                                }
                            },
                                    null,
                                    true);
                }
                // The initial message 0 does not count; each delayed message 1 adds one. The tenth
                // tick sets count to 10, about ten seconds after start, and takes the timeout
                // branch.
                if(msg.what == 1) {
                    count ++;
                }
                if(count < 10) {  // 小于10s
                    // Once the recorder reports it is no longer recording, for example after
                    // confirm, no further tick is posted and the loop ends.
                    if(VoiceRecorder.isRecording) {
                        sendEmptyMessageDelayed(1,1000);
                    }
                } else { // 大于10s
                    // Timeout closes the dialog itself, then repeats the confirm steps: stop,
                    // upload, restore.
                    DialogManager.closeDialog(dialogKey);

                    voiceRecorder.stopRecording();
                    uploadVoice(voiceRecorder.getRecordFile(0));

                    count = 0;
                    if(wasPlaying) {
                        musicPlayManager.rePlay();
                    }
                    audioManager.abandonAudioFocus(null);

                    // Drops any pending tick so the loop cannot run again after the timeout.
                    removeMessages(1);
                }
            }
        };
        handler.sendEmptyMessage(0);
    }

    /**
     * 上传录音文件
     */
    private void uploadVoice(File voiceData) {
        CmdVoiceSearch cmd = new CmdVoiceSearch();
        cmd.request.voiceType = 2;
        cmd.request.maxRows = 1;
        cmd.request.pageNum = 1;
        cmd.request.voiceData = voiceData;
        //显示正在识别dialog
        final String dialogKey = showRecognizingDialog();
        // The recognizing dialog stays open until one of these callbacks closes it by its key.
        NetworkManager.getInstance().connector(context,cmd,new QuietHandler(context) {
            @Override
            public void networkEnd(Object returnObj) {
                DialogManager.closeDialog(dialogKey);
                // The result is used only if no new recording has started meanwhile, for example
                // through a retry; otherwise the callback does nothing.
                if(!VoiceRecorder.isRecording) {
                    String searchKey = cmd.response.searchKey;
                    if(!TextUtils.isEmpty(searchKey)) {
                        //搜到结果,跳转搜索结果界面
                        if(searchType == 0) { // 首页语音搜索
                            if(searchFragment != null) {
                                searchFragment.toSearchResult(searchKey);
                            }
                        } else { // 搜索结果页音搜索
                            if(searchFragment != null) {
                                searchFragment.toSearchResult(searchKey);
                            }
                        }
                    } else {
                        //没有搜到结果,弹出dialog让用户再次尝试
                        showNotFoundDialog();
                    }
                    // Stops the recorder again after a result, whether or not text was found.
                    if(voiceRecorder != null) {
                        voiceRecorder.stopRecording();
                    }
                }
            }

            @Override
            public void networkError(Object returnObj, String errorCode, String errorMsg) {
                // On failure the user gets a toast and then the same retry dialog used for an
                // empty result.
                DialogManager.closeDialog(dialogKey);
                AppUtils.showToast(context, "无法连接到语音识别服务器,再试一次");
                showNotFoundDialog();
                if(voiceRecorder != null) {
                    voiceRecorder.stopRecording();
                }
            }
        });
    }

    /**
     * 未找到
     */
    private void showNotFoundDialog() {
        View view = View.inflate(context, R.layout.dialog_voice_search_unfind, null);

        // The retry button cancels this dialog and starts a new recording; the other listener does
        // nothing except return true.
        DialogManager.showDialog(context, "语音搜索", null, view, "再试一次",
                new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View v) {
                        dialog.cancel();
                        showVoiceRecord();
                        return true;
                    }
                },
                null,
                new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View v) {
                        return true;
                    }
                },
                null,
                false);

    }

    /**
     * 正在识别中
     */
    private String showRecognizingDialog() {
        View rcView = View.inflate(context, R.layout.dialog_voice_search_ing, null);
        initRotateAnimation();
        rcView.findViewById(R.id.voice_search_identifying).startAnimation(rotateAnimation);

        // The dialog has no button text or listeners, so it is closed only through the key
        // returned to uploadVoice.
        String dialogKey = DialogManager.showDialog(context, "语音搜索", null, rcView, null, null, null, null, null, false);
        return dialogKey;
    }

    private void initRotateAnimation() {
        if (rotateAnimation == null) {
            // The view turns from 0 to 359 degrees around its centre, taking 400 ms per turn at
            // constant speed, and repeats without end.
            rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(400);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator()); //匀速
            rotateAnimation.setFillAfter(true);
        }
    }
}
