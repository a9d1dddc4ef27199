/*
 * Runs a music scan screen: the button walks the device's scan folders, and the bottom links
 * either pick folders in DIYScanFolderActivity or open the filter screen. A background thread in
 * scanFolders and scanDirectory walks directories depth first, fills musicDetail and posts
 * messages to mHandler on the main thread. MSG_SHOW_CURRENT_FILE shows the current folder, and
 * MSG_TIME_CHANGED re-opens the isFirstFile gate. MSG_SCAN_FINISHED hands the results to
 * MusicInfoManager.updateMediaDB, whose callback calls showScanResult. isScanning, isFirstFile,
 * progress and musicDetail are shared by the walker thread and the main thread, and setScanMode
 * must run before scanFolders so that isScanning is already true.
 */
package com.telmerex.imusic.controller.localmusic.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v13.compat.permissons.PermissionUtil;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.MediaUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.localmusic.LocalMusicFragment;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.util.ITingStyleUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Random;

public class ScanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Codes for the what field of messages sent to mHandler; each has its own case in
     * handleMessage.
     */
    private static final int MSG_REFRESH_PROGRESS = 111;
    private static final int MSG_TIME_CHANGED = 114;
    private static final int MSG_SCAN_FINISHED = 116;
    private static final int MSG_SHOW_CURRENT_FILE = 112;
    private static final int MSG_JINDU_ANIMATE = 118;

    private LinearLayout bottomLayout;

    private TextView findView;

    private TextView percentageView;

    private TextView finishView;
    private TextView diyScanBtn;
    private ImageView searchImg;
    private ImageView loadingImg;
    private ImageView searchFinishImg;

    private String filterScanFilterLabel;
    private android.view.animation.Animation loadingAnimation1, loadingAnimation2;
    private PathAnimation anim;

    /**
     * Set to true by showScanResult, by setScanMode(false) and by MSG_SCAN_FINISHED, and back to
     * false when a scan starts; while false, the animation loops keep restarting, and the close
     * link stops the walk.
     */
    private boolean isScanFinished = false;

    /**
     * Written by the walker thread and read on the main thread for counts; passed to
     * updateMediaDB, cleared when a scan starts and after the result is shown, and set to null in
     * onDestroy.
     */
    private List<MusicInfo> musicDetail = new ArrayList<MusicInfo>();// 扫描到的数据列表

    /**
     * Folders returned by the picker; set to null for a full scan (in resetScanState and in
     * MSG_SCAN_FINISHED), so updateMediaDB gets null paths in that case.
     */
    private List<String> musicScanPaths = new ArrayList<String>();

    /**
     * Loaded once in initViews and passed to generateMusicInfo for every music file found.
     */
    private List<MusicInfo> allMusics = new ArrayList<MusicInfo>();// 已有的全部歌曲
    /**
     * Percent shown while scanning: it starts at 5 and grows in random steps in scanDirectory; the
     * finish message sets the label to 100% without changing this field.
     */
    private int progress = 5;

    /**
     * True only for a scan started from the picker result; it turns off the folder skip list and
     * makes the result text count currentCount.
     */
    private boolean isDiyScan = false;
    /**
     * Counts every music-format file in a folder-picker scan, including files whose
     * generateMusicInfo call threw; setScanMode resets it to 0.
     */
    private int currentCount = 0;

    // 下一个扫描到的文件是否需要显示
    private boolean isFirstFile = true;

    private boolean bCreate = true;
    private boolean bStart = true;
    /**
     * Read by the walker thread between roots and on each folder, and by MSG_SCAN_FINISHED, which
     * updates the media database only while it is true.
     */
    private boolean isScanning = true;

    /**
     * Taken from the "type" extra, 0 when absent; the value 1 makes the finished-button path add a
     * LocalMusicFragment before closing.
     */
    private int iFrom = 0;

    @Override
    public void initTitleBar(TitleBar titleBar) {

    }

    @Override
    public boolean isShowTitleBar() {
        // Returning false hides the base title bar, so initTitleBar is left empty and the layout's
        // own close link is used.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews can find its views.
        setContentView(R.layout.scan_music_main);
        try {
            initViews();
            // Starts in idle mode: the scan text views are hidden and the bottom links are shown.
            setScanViewsVisible(false);

            if (getIntent() != null) {
                iFrom = getIntent().getIntExtra("type", 0);
            }

            // Request code 123 is matched in onRequestPermissionsResult, which closes the screen
            // if access is refused.
            if (!PermissionUtil.hasSelfPermission(ScanActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                try {
                    ActivityCompat.requestPermissions(ScanActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only to apply the title bar style in initViews.
     */
    private LinearLayout layout;

    /**
     * 初始化界面
     */
    private void initViews() {
        try {
            TextView close = (TextView) findViewById(R.id.scan_main_close);
            findView = (TextView) findViewById(R.id.scan_main_desc);// 扫描结果
            finishView = (TextView) findViewById(R.id.scan_main_finish);// 扫描到的文件和音频
            diyScanBtn = (TextView) findViewById(R.id.scan_main_btn);
            try {
                // ColorStateList uses the first state set that matches, so pressed and focused
                // come before the empty set, which matches everything else; pressed or focused
                // text is white, otherwise it takes the theme's primary color.
                int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused}, new int[0]};

                int[] colors = new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.white),
                        Colorful.getThemeDelegate().getPrimaryColor().getColorRes()};
                ColorStateList csl = new ColorStateList(states, colors);
                diyScanBtn.setFocusable(true);
                diyScanBtn.setClickable(true);
                diyScanBtn.setTextColor(csl);
                GradientDrawable normal = SkinManager.getInstance().getDrawable(1,
                        Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),
                        getResources().getColor(R.color.transparent), 5f);
                GradientDrawable pressed = SkinManager.getInstance().getDrawable(0,
                        Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(),
                        5f);
                // The selector switches the button background between the normal and the pressed
                // drawable built above.
                StateListDrawable stateDrawable = SkinManager.getInstance().getSelector(normal, pressed);
                diyScanBtn.setBackgroundDrawable(stateDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchImg = (ImageView) findViewById(R.id.scan_search_img);// 点击开始扫描
            searchImg.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            loadingImg = (ImageView) findViewById(R.id.scan_wave_img);// 震荡波
            searchFinishImg = (ImageView) findViewById(R.id.scan_finish_img);// 扫描完成
            searchFinishImg.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            percentageView = (TextView) findViewById(R.id.scan_main_percentage);// 百分比
            bottomLayout = (LinearLayout) findViewById(R.id.scan_main_bottom_layout);
            TextView diyScan = (TextView) findViewById(R.id.scan_main_bottom_diy);
            TextView filterScan = (TextView) findViewById(R.id.scan_main_bottom_filter);

            close.setOnClickListener(this);
            diyScanBtn.setOnClickListener(this);
            diyScan.setOnClickListener(this);
            filterScan.setOnClickListener(this);
            filterScanFilterLabel = getResources().getString(R.string.scan_music_folder_filter);
            // Loaded on the main thread before any scan starts, so the walker thread only reads
            // it.
            allMusics = MusicInfoManager.getAllMusicInfo(ScanActivity.this);
            layout = (LinearLayout) findViewById(R.id.scan_music_layout);
            ITingStyleUtil.setTitleBarStyle(this, layout);
            close.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示扫描结果
     */
    private void showScanResult(EnumMap<MusicInfoManager.MediaScanInfo, Integer> data) {
        // Called from the updateMediaDB callback on the main thread; it stops both animations,
        // shows the finish image, puts the button back in idle state and writes the counts. For a
        // full scan, the count comes from musicDetail's size, or from SUCCESS_COUNT when
        // musicDetail is empty; any rows flagged isFilter replace it with their number plus
        // FILTER_COUNT. Example: 40 scanned, 3 flagged rows and a filter count of 2 show 5.
        try {
            isScanFinished = true;
            searchImg.clearAnimation();
            searchImg.setVisibility(View.GONE);
            loadingImg.clearAnimation();
            loadingImg.setVisibility(View.GONE);
            try {
                // From Ice Cream Sandwich on, the separate finish image is shown; older versions
                // reuse searchImg with the finish drawable.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    searchFinishImg.setVisibility(View.VISIBLE);
                } else {
                    // 动画结束
                    searchFinishImg.setVisibility(View.GONE);
                    searchImg.setVisibility(View.VISIBLE);
                    searchImg.setImageResource(R.drawable.scan_finish);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setScanButtonState(true);
            findView.setSingleLine(false);
            // Both keys are unboxed from the map; a missing key throws a NullPointerException that
            // the outer catch takes, and then the result text is never written.
            final int successNums = data.get(MusicInfoManager.MediaScanInfo.SUCCESS_COUNT);
            int filterNums = data.get(MusicInfoManager.MediaScanInfo.FILTER_COUNT);

            DefaultDAO dao = new DefaultDAO(ScanActivity.this);
            // Reads the flagged rows ordered by pinyin on the main thread; the same list goes to
            // the analytics thread below.
            final List<MusicInfo> filterMusic = dao.queryToModel(MusicInfo.class, true, "isFilter = ?", new String[]{1 + ""}, "pinyin asc");

            String text = "";
            if (isDiyScan) {
                if (musicDetail != null && musicDetail.size() > 0) {
                    currentCount = musicDetail.size();
                }
                text = "扫描到:" + currentCount + "首歌曲\n过滤" + filterNums + "个音频";
            } else {
                int successNum = 0;
                if (musicDetail != null && musicDetail.size() > 0) {
                    successNum = musicDetail.size();
                } else {
                    successNum = successNums;
                }

                int finalSuccessNum = successNum;
                if (filterMusic != null && filterMusic.size() > 0) {
                    finalSuccessNum = filterMusic.size() + filterNums;
                }
                text = "扫描到:" + finalSuccessNum + "首歌曲\n过滤" + filterNums + "个音频";
            }

            // Builds the JSON of the flagged songs and sends it through CountlyAgent on a separate
            // thread, so the main thread doesn't wait on it.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        String jsonStr = getScanJSON(filterMusic);
                        CountlyAgent.onEventLocal(ScanActivity.this, jsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
            percentageView.setText("");
            percentageView.setVisibility(View.GONE);

            findView.setText(text);
            // The "ok" tag is what onScanButtonClick checks to close the screen on the next tap.
            diyScanBtn.setTag("ok");
            diyScanBtn.setText("扫描完成");
            // Cleared only after the counts above have been read from it.
            if (musicDetail != null && musicDetail.size() > 0) {
                musicDetail.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the found-count line is hidden even when something above threw.
        finishView.setVisibility(View.INVISIBLE);

    }


    /**
     * 展示当前扫描哪个文件夹
     */
    private void showScanningFile(String msg) {
        // Runs for each MSG_SHOW_CURRENT_FILE; the MSG_TIME_CHANGED it schedules after 500 ms sets
        // isFirstFile again, so the walker posts at most one folder per display cycle, which is
        // roughly every half second.
        try {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_TIME_CHANGED, 500);
            }
            findView.setText("正在扫描:" + msg);
            // progress is written by the walker thread; this shows whatever value it holds when
            // the message is handled.
            percentageView.setText(progress + "%");
            finishView.setText("已扫描到" + musicDetail.size() + "首歌曲");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新扫描进度
     *
     * @param nums
     */
    private void scheduleProgressUpdate(final int nums) {
        // Posts MSG_TIME_CHANGED 420 ms later, which re-opens the isFirstFile gate; it is called
        // only from the MSG_REFRESH_PROGRESS case and does nothing once scanning has stopped.
        if (!isScanning) {
            return;
        }
        if (mHandler != null){
            Message msg = mHandler.obtainMessage();
            msg.arg1 = 10 + 1;
            msg.what = MSG_TIME_CHANGED;

            mHandler.sendMessageDelayed(msg, 420);
        }
    }

    /**
     * 设置扫描控件的显示与否
     *
     * @param isVisible
     */
    private void setScanViewsVisible(boolean isVisible) {
        // The scan text views and the bottom links are always in opposite states; both branches
        // clear the three texts so that no old values stay on screen.
        if (isVisible) {
            findView.setVisibility(View.VISIBLE);
            findView.setText("");
            percentageView.setVisibility(View.VISIBLE);
            percentageView.setText("");
            finishView.setVisibility(View.VISIBLE);
            finishView.setText("");
            bottomLayout.setVisibility(View.INVISIBLE);
        } else {
            findView.setVisibility(View.INVISIBLE);
            findView.setText("");
            percentageView.setVisibility(View.INVISIBLE);
            percentageView.setText("");
            finishView.setVisibility(View.INVISIBLE);
            finishView.setText("");
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are distinct, so at most one of these branches runs per click.
        try {
            if (v.getId() == R.id.scan_main_close) {
                // A walk still running is interrupted before the screen closes; after a finish
                // there is nothing to stop.
                if (!isScanFinished) {
                    stopScan();
                }
                finish();
            }
            if (v.getId() == R.id.scan_main_btn) {
                // Drops the click when EventHelper.isRubbish reports true for this key and 500.
                if (EventHelper.isRubbish(this, "scan_main_btn_click", 500)) {
                    return;
                }
                // Saves the isScan flag under "imusic" before a scan or the folder picker starts.
                SharedPreferencesUtil.setConfig(ScanActivity.this, "imusic", "isScan",
                        true);
                onScanButtonClick();
            }
            if (v.getId() == R.id.scan_main_bottom_diy) {
                SharedPreferencesUtil.setConfig(ScanActivity.this, "imusic", "isScan",
                        true);
                openDiyFolderPicker();
            }
            if (v.getId() == R.id.scan_main_bottom_filter) {
                startActivity(new Intent(ScanActivity.this, ScanFilterActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描按钮点击时处理各种逻辑
     */
    private void onScanButtonClick() {
        // The button has three states: tagged "ok" after a result closes the screen, selected
        // during a scan cancels it, and otherwise a full scan is reset and started. isDiyScan is
        // cleared first, so a button scan always uses the folder skip list.
        try {
            isDiyScan = false;
            Object tag = diyScanBtn.getTag();
            // The "ok" tag is set only by showScanResult, so this branch runs after a finished
            // scan and closes the screen. When iFrom is 1, it first adds a LocalMusicFragment to
            // imusicContext, which has to be an IMusicMainActivity for the cast to pass.
            if (tag != null && tag instanceof String && "ok".equals(tag.toString())) {
                try {
                    if (iFrom == 1 && imusicContext != null) {
                        LocalMusicFragment fragment = new LocalMusicFragment();
                        ((IMusicMainActivity) imusicContext).addFragment(fragment);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            } else if (diyScanBtn.isSelected()) {
                setScanMode(false);
            } else {
                resetScanState();
                startScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开目录选择窗口
     */
    private void openDiyFolderPicker() {
        // Request code 11 is the case handled in onActivityResult.
        startActivityForResult(new Intent(ScanActivity.this, DIYScanFolderActivity.class), 11);
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        try {
            // setScanMode sets isScanning before the walker thread starts, because the thread
            // returns at once when it reads false.
            setScanMode(true);
            scanFolders(FileUtils.getDIYScanStoragePathList(ScanActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始扫描动画
     *
     * @param img
     */
    private void startWaveAnimation(final ImageView img) {
        // Starts the scanning animation. From Ice Cream Sandwich on, a PathAnimation moves img
        // through 12 points on a circle of radius 3 around (50, 50) for 1200 ms, and each end
        // posts MSG_JINDU_ANIMATE, which restarts it and alternates the two loading animations
        // until isScanFinished. On older versions, the two loading animations start each other
        // from their end callbacks.
        try {
            // Reset so that the first MSG_JINDU_ANIMATE of this scan starts loadingAnimation2.
            bAnimationFirst = true;
            // Both loading animations are built once with their listeners and reused by later
            // scans.
            if (loadingAnimation1 == null || loadingAnimation2 == null) {
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation1 = AnimationUtils.loadAnimation(this, R.anim.serach_loading1);
                loadingAnimation1.setInterpolator(lin);
                loadingAnimation1.setAnimationListener(new android.view.animation.Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(android.view.animation.Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(android.view.animation.Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(android.view.animation.Animation animation) {
                        try {
                            // From Ice Cream Sandwich on, mHandler drives the loop, so the end
                            // callback only hides the wave image.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                if (loadingImg != null) {
                                    loadingImg.clearAnimation();
                                    loadingImg.setVisibility(View.GONE);
                                }
                            } else {
                                if (!isScanFinished) {
                                    loadingImg.setVisibility(View.VISIBLE);
                                    loadingImg.startAnimation(loadingAnimation2);
                                } else {
                                    loadingImg.clearAnimation();
                                    loadingImg.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                loadingAnimation2 = AnimationUtils.loadAnimation(this, R.anim.serach_loading2);
                loadingAnimation2.setInterpolator(lin);// 设置插值器
                loadingAnimation2.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(android.view.animation.Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(android.view.animation.Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(android.view.animation.Animation animation) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                if (loadingImg != null) {
                                    loadingImg.clearAnimation();
                                    loadingImg.setVisibility(View.GONE);
                                }
                            } else {
                                if (!isScanFinished) {
                                    loadingImg.setVisibility(View.VISIBLE);
                                    loadingImg.startAnimation(loadingAnimation1);
                                } else {
                                    loadingImg.clearAnimation();
                                    loadingImg.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    // The path animation and its listener are built once; each later call only
                    // runs animate again.
                    if (anim == null) {
                        ArrayList<PointF> pointList = new ArrayList<PointF>();
                        pointList.add(new PointF(47f, 50f));// A
                        pointList.add(new PointF(47.4f, 48.5f));
                        pointList.add(new PointF(48.5f, 47.4f));// B
                        pointList.add(new PointF(50f, 47f));
                        pointList.add(new PointF(51.5f, 47.4f));// C
                        pointList.add(new PointF(52.6f, 48.5f));
                        pointList.add(new PointF(53f, 50f));// D
                        pointList.add(new PointF(52.6f, 51.5f));
                        pointList.add(new PointF(51.5f, 52.6f));// E
                        pointList.add(new PointF(50f, 53f));
                        pointList.add(new PointF(48.5f, 52.6f));// F
                        pointList.add(new PointF(47.4f, 51.5f));

                        anim = new PathAnimation(img);
                        anim.setPoints(pointList);// 设置点
                        anim.setDuration(1200);// 设置动画时长
                        anim.setListener(new AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationResume(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                try {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(MSG_JINDU_ANIMATE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    anim.animate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (loadingImg != null) {
                    loadingImg.setVisibility(View.VISIBLE);
                    loadingImg.startAnimation(loadingAnimation2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置扫描按钮的状态
     *
     * @param isFinished
     */
    private void setScanButtonState(boolean isFinished) {
        // false puts the button in scanning state: it gets the cancel label and is selected, and
        // onScanButtonClick reads that as a cancel. true puts it back to the scan label and drops
        // any pending folder-display message.
        try {
            if (isFinished) {
                diyScanBtn.setText("扫描手机歌曲");
                diyScanBtn.setSelected(false);
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_SHOW_CURRENT_FILE);
                }
            } else {
                // Keeps long folder paths on one line with both ends visible; showScanResult
                // switches back to multiple lines.
                findView.setSingleLine(true);
                findView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                diyScanBtn.setText("取消");
                diyScanBtn.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置成扫描模式或者默认模式
     *
     * @param isScanMode
     */
    private void setScanMode(boolean isScanMode) {
        // Switches between scanning and idle. Both paths reset the counters and set the button,
        // views and isScanning; stopping also interrupts the walker and hides the wave image, and
        // starting sets progress to 5, re-opens the display gate and starts the animation on
        // searchImg.
        try {
            currentCount = 0;

            progress = 0;
            bStart = true;
            setScanButtonState(!isScanMode);
            setScanViewsVisible(isScanMode);
            isScanning = isScanMode;

            if (!isScanMode) {
                stopScan();
                isScanFinished = true;

                loadingImg.clearAnimation();
                loadingImg.setVisibility(View.GONE);
            } else {
                isScanFinished = false;
                progress = 5;
                isFirstFile = true;
                searchFinishImg.setVisibility(View.GONE);
                searchImg.setVisibility(View.VISIBLE);
                startWaveAnimation(searchImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按设置的路径遍历扫描，并更新媒体数据库
     */
    private void scanFolders(final List<String> scanFiles) {
        // Starts a new walker thread over the given roots and keeps it in mThread so stopScan and
        // onDestroy can interrupt it; the roots come from FileUtils for a full scan or from the
        // picker.
        try {
            if (musicDetail != null && musicDetail.size() > 0) {
                musicDetail.clear();
            }
            mThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // A null list throws inside the thread, and the catch below takes it, so
                        // no finish message is posted.
                        for (String path : scanFiles) {
                            if (!isScanning || isInterrupted()) {
                                return;
                            }
                            File rootDirectory = new File(path); // 根目录
                            scanDirectory(rootDirectory);
                        }
                        // A cancel seen between roots returns above, and an interrupted walk (one
                        // cancelled, whose flag a new scan may have set again) posts nothing, so
                        // this finish message is only posted after the walk runs through the last
                        // root.
                        if (mHandler != null && !isInterrupted()) {
                            mHandler.obtainMessage(MSG_SCAN_FINISHED, "数据更新, 请稍后...").sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            if (mThread != null) {
                mThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks one folder depth first on the walker thread: subfolders recurse, music-format files
     * become MusicInfo entries, and the first file seen after each gate opening posts this folder
     * to the main thread.
     */
    private void scanDirectory(File root) {
        try {
            // The flag is checked on every folder, and the interrupt from stopScan or onDestroy
            // before every entry, so a cancel or a closed screen ends this walk at the next entry.
            if (!isScanning) {
                return;
            }

            File[] files = root.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length && !Thread.currentThread().isInterrupted(); i++) {
                    // Hidden or unreadable entries are skipped before the folder and file checks.
                    if (files[i].isHidden() || !files[i].canRead()) { // 跳过隐藏文件和不可读文件
                        continue;
                    }
                    if (files[i].isDirectory()) { // 如果是文件夹，就检查是否属于可以跳过的目录，如果都不是，就继续扫描
                        String name = files[i].getName(); // 文件夹名称
                        try {
                            // 过滤掉不用扫描文件夹
                            if (!isDiyScan) {
                                // Names are compared ignoring case. A name longer than 20
                                // characters is skipped unless it starts with "com."; for example,
                                // a 21-letter name is skipped, while a 25-character name starting
                                // with "com." is walked.
                                if ("system".equalsIgnoreCase(name)
                                        || "imgcache".equalsIgnoreCase(name)
                                        || "imagecache".equalsIgnoreCase(name)
                                        || "fresco_cache".equalsIgnoreCase(name)
                                        || (!name.startsWith("com.") && (name.length() > 20))) {
                                    continue;
                                }
                                // A "ksong" folder is skipped only when its parent path ends in
                                // /iting or /iMusicBox; elsewhere it is walked.
                                if ("ksong".equalsIgnoreCase(name)) {
                                    String parentPath = files[i].getParent(); // k歌目录特殊处理
                                    if (!TextUtils.isEmpty(parentPath)) {
                                        if (parentPath.endsWith("/iting") || parentPath.endsWith("/iMusicBox")) {
                                            continue;
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        scanDirectory(files[i]); // 递归扫描子目录
                    } else {
                        // The format check uses the lower-cased name; generateMusicInfo gets the name as it is.
                        String fileName = files[i].getName();// 音乐名称
                        if (FileUtils.isAvailableMusicFormat(fileName.toLowerCase())) {
                            // 生成歌曲信息并加入扫描结果
                            String path = files[i].getAbsolutePath();
                            try {
                                // Exceptions and Errors are both caught, so one bad file doesn't
                                // end the walk.
                                MusicInfo musicInfo = MusicInfoManager.generateMusicInfo(path, fileName, files[i].length(), allMusics);
                                musicDetail.add(musicInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Error error) {
                                error.printStackTrace();
                            }

                            if (isDiyScan) {
                                currentCount += 1;
                            }
                            // The gate lets only the first file after each opening post a folder;
                            // it is opened again from the main thread by MSG_TIME_CHANGED.
                            if (isFirstFile && isScanning) {
                                isFirstFile = false;
                                // A music file adds 0 or 1 while progress is at most 96, so this
                                // branch can take it to 97 at most.
                                if (progress <= 96) {
                                    progress = progress + new Random().nextInt(2);
                                }
                                if (mHandler != null) {
                                    mHandler.obtainMessage(MSG_SHOW_CURRENT_FILE, root.getAbsolutePath()).sendToTarget();
                                }
                            }
                        } else {
                            if (isFirstFile && isScanning) {
                                isFirstFile = false;
                                // Any other file adds 0 to 5 while progress is below 80; for
                                // example, 79 plus 5 gives 84, and after that only music files
                                // raise it.
                                if (progress < 80) {
                                    progress = progress + new Random().nextInt(6);
                                }
                                if (mHandler != null) {
                                    mHandler.obtainMessage(MSG_SHOW_CURRENT_FILE, root.getAbsolutePath()).sendToTarget();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 comes from openDiyFolderPicker; a missing or empty "scanList" leaves the
        // screen idle.
        switch (requestCode) {
            case 11:
                if (data != null) {
                    // 获取选择的扫描路径，再启动扫描任务
                    musicScanPaths = data.getStringArrayListExtra("scanList");
                    if (musicScanPaths != null && musicScanPaths.size() > 0) {
                        // isDiyScan is set before the walk starts, so scanDirectory skips no
                        // folders by name and counts files in currentCount.
                        isDiyScan = true;
                        setScanMode(true);
                        scanFolders(musicScanPaths);
                    }
                }
                break;
        }
    }

    /**
     * Toggled by each MSG_JINDU_ANIMATE to alternate between loadingAnimation2 and
     * loadingAnimation1.
     */
    private boolean bAnimationFirst = true;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_SCAN_FINISHED:// 扫描结束
                        // The 100% label is shown even after a cancel, but the database update
                        // below runs only while isScanning is still true.
                        isScanFinished = true;
                        findView.setText((String) msg.obj);
                        percentageView.setText("100%");
                        if (isScanning) {
                            findView.setText((String) msg.obj);
                            if (!isDiyScan) {
                                musicScanPaths = null;
                            }
                            // The callback handler is bound to the main looper, so showScanResult
                            // touches views on the UI thread.
                            MusicInfoManager.updateMediaDB(musicDetail, musicScanPaths, new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    // This handler treats SCAN_SUCCESS as completion and reads the success
                                    // and filter counts from an EnumMap in obj. showScanResult is
                                    // skipped if obj is anything else, but MusicInfoManager.update
                                    // still runs.
                                    if (msg.what == MediaUtil.SCAN_SUCCESS) {// 媒体库更新完成
                                        try {
                                            if (msg.obj instanceof EnumMap<?, ?>) {
                                                EnumMap<MusicInfoManager.MediaScanInfo, Integer> data = (EnumMap<MusicInfoManager.MediaScanInfo, Integer>) msg.obj;
                                                showScanResult(data);
                                            }
                                            MusicInfoManager.update(ScanActivity.this, true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } catch (Error e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                        break;
                    case MSG_JINDU_ANIMATE:// 动画结束
                        // While the scan runs, each path-animation end restarts the path and
                        // starts the next loading animation; after the finish, the wave image is
                        // cleared instead.
                        synchronized (ScanActivity.this) {
                            try {
                                if (!isScanFinished) {
                                    if (anim != null) {
                                        anim.animate();
                                    }
                                    loadingImg.setVisibility(View.VISIBLE);
                                    if (bAnimationFirst) {
                                        bAnimationFirst = false;
                                        loadingImg.startAnimation(loadingAnimation2);
                                    } else {
                                        bAnimationFirst = true;
                                        loadingImg.startAnimation(loadingAnimation1);
                                    }
                                } else {
                                    loadingImg.clearAnimation();
                                    loadingImg.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case MSG_REFRESH_PROGRESS:
                        // msg.arg1 is passed on to scheduleProgressUpdate.
                        scheduleProgressUpdate(msg.arg1);
                        break;
                    case MSG_SHOW_CURRENT_FILE:// 显示当前扫描到哪个文件
                        showScanningFile((String) msg.obj);
                        break;
                    case MSG_TIME_CHANGED: {
                        // Re-opens the gate so that the walker's next file posts its folder.
                        isFirstFile = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called after the switch for every message, whether or not a case handled it.
            super.handleMessage(msg);
        }
    };

    /**
     * The current walker thread; stopScan and onDestroy interrupt it and set it to null.
     */
    private Thread mThread = null;

    /**
     * 重置扫描状态
     */
    private void resetScanState() {
        // Run before a full scan from the button; clearing musicScanPaths makes the database
        // update cover the whole storage.
        progress = 5;
        bCreate = true;
        isFirstFile = true;
        musicScanPaths = null;
        isScanFinished = false;
    }

    /**
     * 停止扫描
     */
    private void stopScan() {
        // The interrupt stops the walker, and removing pending MSG_TIME_CHANGED and
        // MSG_SCAN_FINISHED keeps an already posted finish from starting a database update.
        // Folder-display messages are left for setScanButtonState to remove.
        try {
            if (mThread != null) {
                // The walk in scanFolders and scanDirectory stops on this interrupt.
                mThread.interrupt();
                mThread = null;
            }

            if (mHandler != null) {
                mHandler.removeMessages(MSG_TIME_CHANGED);
                mHandler.removeMessages(MSG_SCAN_FINISHED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, set from outside through setImuicContext and cleared in onDestroy; it is read only
     * on the iFrom == 1 finish path.
     */
    private static Context imusicContext;

    public static void setImuicContext(Context context) {
        imusicContext = context;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        try {
            switch (requestCode) {
                case 123:
                    // A refusal, or an empty result array, shows a toast and closes the screen,
                    // because the scan can't read storage without this permission.
                    if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        AppUtils.showToast(ScanActivity.this, "授权失败", Toast.LENGTH_LONG);
                        finish();
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        // After the handler is set to null, the walker's posts are skipped, and the interrupt ends
        // its loop; the remaining fields are set to null to release them with the screen.
        super.onDestroy();
        try {
            if (imusicContext != null) {
                imusicContext = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            if (musicDetail != null) {
                musicDetail.clear();
                musicDetail = null;
            }
            if (musicScanPaths != null) {
                musicScanPaths.clear();
                musicScanPaths = null;
            }
            if (allMusics != null) {
                allMusics = null;
            }
            if (mThread != null) {
                // The walk ends with the screen.
                mThread.interrupt();
                mThread = null;
            }
            if (anim != null) {
                anim = null;
            }
            if (loadingAnimation1 != null) {
                loadingAnimation1 = null;
            }
            if (loadingAnimation2 != null) {
                loadingAnimation2 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a JSON array of [musicName, artist] pairs. For two songs, the builder holds
     * [["A","x"],["B","y"], and the trailing comma is replaced by a closing bracket. Any entry
     * adds at least 8 characters after the opening bracket, so a non-empty list always passes the
     * length check; a null or empty list returns "".
     */
    public String getScanJSON(List<MusicInfo> list) {
        String result = "";
        if (list != null) {
            try {
                if (list.size() > 0) {
                    StringBuilder jsonStrBuilder = new StringBuilder();
                    jsonStrBuilder.append("[");
                    for (MusicInfo info :
                            list) {
                        jsonStrBuilder.append("[\"" + info.musicName + "\",\"" + info.artist + "\"],");
                    }
                    result = jsonStrBuilder.toString();
                    if (result.length() > 3) {
                        result = jsonStrBuilder.toString().substring(0, result.length() - 1);
                        result += "]";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("", "result:" + result);
        return result;
    }


}
