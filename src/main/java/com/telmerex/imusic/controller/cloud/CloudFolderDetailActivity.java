/*
 * Lists the entries of one cloud-storage folder, streams a tapped entry through CRPlayer, and
 * copies the whole folder into a local directory while adding each finished file to the local
 * music database. The folder id, access token and account come from intent extras. loadFileList
 * fetches the listing on a background thread and passes it to a main-thread Handler, which fills
 * the adapter's list or shows the empty tip. The field files holds the same entries in the same
 * order as the adapter's items, so a list position also indexes files. A sync runs downloads on a
 * three-thread pool; each one ends by raising downloadedCount or failedCount under the activity's
 * lock and sending message 3, and the handler shows a summary once the two add up to totalCount.
 */
package com.telmerex.imusic.controller.cloud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.globalLibrary.util.Pinyin4JUtil;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.config.SkinConfig;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.util.ITingStyleUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.GifView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudFolderDetailActivity extends ProgressBaseActivity implements View.OnClickListener {
    /**
     * Read by PatchProxy.isSupport at the top of most methods below: when it reports a replacement
     * for the method's numeric id, accessDispatch runs that replacement and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CloudFolderDetailAdapter adapter;
    private ListView listView;
    /**
     * Rows shown by the adapter. The adapter keeps this same list object, so clear and addAll here
     * followed by notifyDataSetChanged update the view; getView casts every entry to File.
     */
    private List<Object> items = new ArrayList<Object>();

    private LinearLayout backLayout;
    private TextView titleView;
    private String title = "文件夹";
    private TextView uploadText;
    private TextView syncLocalText;
    private LinearLayout searchLayout;
    private LinearLayout setLayout;
    private ImageView setIcon;
    private LinearLayout bottomLayout;
    private Context context;

    PopupWindow popupWindow;
    private RelativeLayout headerLayout;

    private ListFiles listResult;
    private AccessTokenBean tokenBean = null;
    /**
     * Starts at -100 and is overwritten from the folderid extra; createFolder receives null in
     * place of any negative id.
     */
    private long folderId = -100L;
    private String account = "";
    private File currentFile;
    private Handler handler;
    /**
     * Same entries in the same order as items, refilled by the loader thread under the activity's
     * lock; row clicks and the sync read from it, and onDestroy sets it to null.
     */
    private List<File> files = new ArrayList<>();
    private Dialog progressDialog;
    private TextView progressText;
    private String localDir = "";
    /**
     * Every DownloadService started for the current sync, so the back key on the progress dialog
     * can abort them all; copy-on-write lets that loop run while pool threads keep adding.
     */
    private List<DownloadService> downloadServices = new CopyOnWriteArrayList<>();
    /**
     * Three worker threads, so at most three files download at once; replaced with a fresh pool
     * after a cancelled sync because a shut-down executor refuses new tasks.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Per-sync counters, reset by downloadFiles and raised from pool threads under the activity's
     * lock; the handler compares their sum with totalCount.
     */
    private int downloadedCount = 0;
    private int failedCount = 0;
    private ImageView playImage;
    private LinearLayout noResultTip;
    private RelativeLayout progressLayout;
    private RelativeLayout uploadLayout;
    private RelativeLayout syncLocalLayout;
    private Animation loadingAnimation;
    private ImageView syncImage;
    /**
     * Set to the listing size by loadFileList and downloadFiles, lowered for each file already
     * present locally, and set to 0 on cancel; while it is 0 the handler shows neither a
     * percentage nor a summary.
     */
    private int totalCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3161, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3161, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.cloud_folderdetail);
            context = CloudFolderDetailActivity.this;
            try {
                // Order matters: initViews finds progressLayout and listView, which initData uses,
                // and initHandler must run before initData starts the loader, because results are
                // dropped while handler is null. An exception that escapes one step skips every
                // step after it.
                hideTitleBar();
                initViews();
                initHandler();
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Left empty: this screen builds its header from its own layout, and onCreate calls
     * hideTitleBar.
     */
    @Override
    public void initTitleBar(TitleBar titleBar) {
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3162, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3162, new Class[0], Void.TYPE);
        } else {
            try {
                headerLayout = (RelativeLayout) findViewById(R.id.cloud_header_layout);
                backLayout = (LinearLayout) findViewById(R.id.cloud_bar_back_layout);
                ITingStyleUtil.setTitleBarStyle(CloudFolderDetailActivity.this, headerLayout);
                titleView = (TextView) findViewById(R.id.cloud_bar_title);
                if (AppUtil.isIMusicApp(this)) {
                    titleView.setTextColor(getResources().getColor(R.color.white));
                }
                uploadText = (TextView) findViewById(R.id.cloud_bottom_upload_tv);
                Drawable uploadDrawable = SkinManager.getInstance().getDrawable(R.drawable.cloud_upload);
                // Tints the icon with the theme's primary colour. setBounds is required because
                // setCompoundDrawables draws each drawable with its own bounds, which stay empty
                // until they are set.
                uploadDrawable.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
                uploadDrawable.setBounds(0, 0, uploadDrawable.getMinimumWidth(), uploadDrawable.getMinimumHeight());
                uploadText.setCompoundDrawables(uploadDrawable, null, null, null);
                syncLocalText = (TextView) findViewById(R.id.tv_sync_local);
                Drawable syncLocalDrawable = SkinManager.getInstance().getDrawable(R.drawable.cloud_sync_local);
                syncLocalDrawable.setColorFilter(new PorterDuffColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), PorterDuff.Mode.SRC_ATOP));
                syncLocalDrawable.setBounds(0, 0, syncLocalDrawable.getMinimumWidth(), syncLocalDrawable.getMinimumHeight());
                syncLocalText.setCompoundDrawables(syncLocalDrawable, null, null, null);
                searchLayout = (LinearLayout) findViewById(R.id.cloud_search);
                setLayout = (LinearLayout) findViewById(R.id.cloud_set);
                setIcon = (ImageView) findViewById(R.id.cloud_set_icon);
                listView = (ListView) findViewById(R.id.cloud_folderdetail_listview);
                playImage = (ImageView) findViewById(R.id.musicPlayImage);
                noResultTip = (LinearLayout) findViewById(R.id.cloud_noresult_tip);
                progressLayout = (RelativeLayout) findViewById(R.id.lin_base_progress);
                bottomLayout = (LinearLayout) findViewById(R.id.cloud_bottom_layout);
                searchLayout.setVisibility(View.GONE);

                if (SkinConfig.isDownloadSkin(CloudFolderDetailActivity.this)) {
                    setIcon.setImageDrawable(getResources().getDrawable(R.drawable.toobar_navigation));
                } else{
                    setIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.toobar_navigation));
                }

                uploadLayout = (RelativeLayout) findViewById(R.id.cloud_upload_layout);
                syncLocalLayout = (RelativeLayout) findViewById(R.id.cloud_synclocal_layout);
                uploadLayout.setOnClickListener(this);
                syncLocalLayout.setOnClickListener(this);
                backLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
                setLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));

                // The title and folderid extras are read here and again in initData. Any exception
                // in this block is caught below, which also skips the back and menu click
                // listeners set at the end.
                if (getIntent() != null) {
                    title = getIntent().getExtras().getString("title");
                    folderId = getIntent().getExtras().getLong("folderid");
                }
                titleView.setText(getIntent().getExtras().getCharSequence("title"));
                backLayout.setOnClickListener(this);
                setLayout.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3163, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3163, new Class[0], Void.TYPE);
        } else {
            // Only accessToken is filled in from the extras. Session.get pairs this bean with
            // account for every cloud call made on this screen.
            tokenBean = new AccessTokenBean();
            tokenBean.accessToken = getIntent().getExtras().getString("accessToken");
            account = getIntent().getExtras().getString("account");
            folderId = getIntent().getExtras().getLong("folderid");
            progressLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // The request starts before the adapter exists. This works because handler messages
            // are handled on the main thread only after onCreate returns, and by then the adapter
            // below is set.
            loadFileList(tokenBean, folderId);
            // Called for its side effect, which sets localDir and creates the directory; the
            // returned File is ignored.
            creatSdDownloadpath();
            adapter = new CloudFolderDetailAdapter(CloudFolderDetailActivity.this, items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3147, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3147, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                    } else {
                        try {
                            // Stops what CRPlayer is streaming and pauses the app's main player
                            // before the new file starts, so only one source plays.
                            CRPlayer.getInstance().stop();
                            if (files != null && files.size() > 0) {
                                // Position indexes files rather than the adapter; this holds
                                // because both lists are filled from the same listing in the same
                                // order.
                                if (position < files.size()) {
                                    currentFile = files.get(position);
                                    if (currentFile != null) {
                                        try {
                                            AppUtils.getLastPlayer(context);
                                            if (MusicPlayManager.getInstance(context) != null) {
                                                MusicPlayManager.getInstance(context).pause();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        playOnlineFile(currentFile, tokenBean);
                                    }
                                    // Redraws the rows so the playing indicator in getView moves
                                    // to currentFile's row.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3164, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3164, new Class[]{View.class}, Void.TYPE);
        } else {
            try {
                // Any click except sync-local releases the streaming player, so leaving, batch
                // manage and upload all stop online playback, while a sync leaves it playing.
                if (v.getId() != R.id.cloud_synclocal_layout) {
                    CRPlayer.getInstance().release();
                }
                if (v.getId() == R.id.cloud_bar_back_layout) {
                    finish();
                } else if (v.getId() == R.id.cloud_search) {
                    openSearch();
                } else if (v.getId() == R.id.cloud_set) {
                    // Batch manage and sync do nothing while the folder listing is empty.
                    if (files != null && files.size() > 0) {
                        openBatchManage();
                    }
                } else if (v.getId() == R.id.cloud_upload_layout) {
                    openUploadActivity(folderId);
                } else if (v.getId() == R.id.cloud_synclocal_layout) {
                    if (files != null && files.size() > 0) {
                        downloadFiles(files);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 新建文件夹对话框
     */
    final void showCreateFolderDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3166, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3166, new Class[0], Void.TYPE);
        }else{
            final LinearLayout foldername_linear = new LinearLayout(this);
            foldername_linear.setOrientation(LinearLayout.VERTICAL);
            final EditText input = new EditText(this);
            // The field is added to its parent before the margins are set: getLayoutParams returns
            // null until the view has a parent, and addView gives it LinearLayout.LayoutParams,
            // which makes the casts below valid.
            foldername_linear.addView(input);
            ((LinearLayout.LayoutParams) input.getLayoutParams()).topMargin = ViewUtil.dip2px(context, 10);
            ((LinearLayout.LayoutParams) input.getLayoutParams()).bottomMargin = ViewUtil.dip2px(context, 25);
            ((LinearLayout.LayoutParams) input.getLayoutParams()).weight = LinearLayout.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams) input.getLayoutParams()).height = ViewUtil.dip2px(context, 35);
            input.setSingleLine();
            // Longer input is cut at 10 characters while typing rather than rejected on confirm.
            InputFilter[] filters = {new InputFilter.LengthFilter(10)};
            input.setFilters(filters);
            // 对话框
            DialogManager.showDialog(context, "新建文件夹", null, foldername_linear, "确定", new DialogManager.IClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean click(Dialog dialog, View view) {
                    // Creates the folder inside the folder shown here, off the main thread.
                    final String folderName = input.getText().toString().trim();
                    // An empty or whitespace-only name shows a toast and returns false without
                    // starting the request.
                    if (TextUtils.isEmpty(folderName)) {
                        AppUtils.showToast(context, "请输入文件夹名称");
                        return false;
                    }
                    AppUtils.hideInputKeyboard(CloudFolderDetailActivity.this, input);
                    new Thread() {
                        @Override
                        public void run() {
                            String msg = "新建文件夹成功";
                            try {
                                // A negative folderId, such as the initial -100, is passed as null
                                // instead of an id. Nothing reloads the listing here; the new
                                // folder appears only after the next loadFileList call, for
                                // example from onResume.
                                ECloudServiceFactory.get().createPlatformService(Session.get(account, tokenBean)).createFolder(folderId < 0 ? null : folderId, folderName);
                            } catch (Exception e) {
                                e.printStackTrace();
                                msg = "新建文件夹失败";
                            }
                            final String toast = msg;
                            // The worker is a plain Thread, so the result toast is posted back to
                            // the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.showToast(context, toast);
                                }
                            });
                        }
                    }.start();
                    return true;
                }
            }, "取消", new DialogManager.IClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean click(Dialog dialog, View view) {
                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 3154, new Class[]{Dialog.class, View.class}, Boolean.TYPE)){
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 3154, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                    } else {
                        // Cancel only hides the soft keyboard; nothing is sent to the server.
                        AppUtils.hideInputKeyboard(CloudFolderDetailActivity.this, input);
                        return true;
                    }
                }
            }, null, false);
        }
    }

    private void openSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3167, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3167, new Class[0], Void.TYPE);
        } else {
            startActivity(new Intent(this, CloudSearchActivity.class));
        }
    }


    /**
     * 打开批量管理
     */
    final void openBatchManage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3168, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3168, new Class[0], Void.TYPE);
        } else {
            // Forwards the folderid, accessToken and account extras under the same keys this
            // activity reads in initData.
            Intent intent = new Intent(this, CloudBatchManageActivity.class);
            intent.putExtra("folderid", folderId);
            intent.putExtra("accessToken", tokenBean.accessToken);
            intent.putExtra("account", account);
            startActivity(intent);
        }
    }

    /**
     * 上传文件界面
     */
    private void openUploadActivity(long folderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(folderId)}, this, changeQuickRedirect, false, 3169, new Class[]{long.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Long(folderId)}, this, changeQuickRedirect, false, 3169, new Class[]{long.class}, Void.TYPE);
        } else {
            // The key here is folderId with a capital I, unlike the folderid key used by
            // openBatchManage and read in initData.
            Intent intent = new Intent(this, CloudPhoneFileActivity.class);
            intent.putExtra("account", account);
            intent.putExtra("accessToken", tokenBean.accessToken);
            intent.putExtra("folderId", folderId);
            startActivity(intent);
        }
    }

    /**
     * 加载文件列表
     */
    private void loadFileList(final AccessTokenBean tokenBean, final long folderId) {
        if (PatchProxy.isSupport(new Object[]{tokenBean, new Long(folderId)}, this, changeQuickRedirect, false, 3170, new Class[]{AccessTokenBean.class, long.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tokenBean, new Long(folderId)}, this, changeQuickRedirect, false, 3170, new Class[]{AccessTokenBean.class, long.class}, Void.TYPE);
        } else {
            // Without a token or a network connection nothing is fetched and no message is sent,
            // so the list and the loading view keep their current state.
            if (tokenBean == null) {
                Log.e("<<<<<<<<", "tokenBean is null");
                return;
            } else if (!NetworkUtil.isNetworkConnectivity(context)) {
                AppUtils.showToast(context, "请检查网络连接");
                return;
            }
            Thread thread = new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3155, new Class[0], Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3155, new Class[0], Void.TYPE);
                    } else {
                        // listFiles returns its result directly from a network call, so it runs on
                        // this thread and its results reach the views only through handler
                        // messages.
                        Session session = Session.get(account, tokenBean);
                        PlatformService service = ECloudServiceFactory.get().createPlatformService(session);
                        ArrayList<File> audioFiles = new ArrayList<>();
                        // If any exception is thrown below, the thread ends without sending a
                        // message, so the handler never clears the loading state for this request.
                        try {
                            listResult = service.listFiles(folderId, 0, 0, 0, 1, "filename", false, 1, 500);
                            // Holds the activity's lock, the same monitor the download counters
                            // use, while files is cleared and refilled.
                            synchronized (CloudFolderDetailActivity.this) {
                                if (files != null && files.size() > 0) {
                                    files.clear();
                                }
                                if (files == null) {
                                    files = new ArrayList<>();
                                }
                                // Message -1 is sent both for a listing with a zero count and for
                                // a null or empty entry list, so both cases show the empty tip.
                                if (listResult != null && listResult.fileList != null && listResult.fileList.count > 0) {
                                    if (listResult.fileList.fileList != null && listResult.fileList.fileList.size() > 0) {
                                        // Two copies of the listing: files serves clicks and the
                                        // sync, and audioFiles travels with message 0 so the main
                                        // thread fills items itself. totalCount becomes the entry
                                        // count, so 12 entries give 12.
                                        audioFiles.addAll(listResult.fileList.fileList);
                                        files.addAll(listResult.fileList.fileList);
                                        totalCount = listResult.fileList.fileList.size();
                                        if (handler != null) {
                                            handler.obtainMessage(0, audioFiles).sendToTarget();
                                        }
                                    } else {
                                        if (handler != null) {
                                            handler.sendEmptyMessage(-1);
                                        }
                                    }
                                } else {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(-1);
                                    }
                                }
                            }

                        } catch (CancellationException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (ECloudResponseException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            thread.start();
        }
    }


    private void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3171, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3171, new Class[0], Void.TYPE);
        } else {
            if (handler == null) {
                // Created on the main thread during onCreate, so handleMessage runs there and may
                // change views. Background threads only post the codes 0, -1, 3 and 7.
                handler = new Handler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleMessage(Message msg) {
                        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3156, new Class[]{Message.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3156, new Class[]{Message.class}, Void.TYPE);
                        } else {
                            try {
                                // closePregress runs for every message, including each per-file
                                // progress message 3.
                                closePregress();
                                switch (msg.what) {
                                    // 0: the listing arrived, and items is replaced with the
                                    // entries carried in msg.obj.
                                    case 0: {
                                        progressLayout.setVisibility(View.GONE);
                                        noResultTip.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                        // This local files shadows the field; it is the audioFiles
                                        // list sent by loadFileList.
                                        ArrayList<File> files = (ArrayList<File>) msg.obj;
                                        if (items != null && items.size() > 0) {
                                            items.clear();
                                        }
                                        if (items != null) {
                                            items.addAll(files);
                                        }
                                        // An adapter is built only if none exists; normally
                                        // initData has already set one on this same items list.
                                        if (adapter == null) {
                                            adapter = new CloudFolderDetailAdapter(context, items);
                                            listView.setAdapter(adapter);
                                        }

                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                    // -1: empty folder. Both items and the field files are cleared
                                    // so clicks and sync see nothing, and the empty tip replaces
                                    // the loading view.
                                    case -1: {
                                        if (items != null && items.size() > 0) {
                                            items.clear();
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                        if (files != null && files.size() > 0) {
                                            files.clear();
                                        }
                                        progressLayout.setVisibility(View.GONE);
                                        noResultTip.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    // 3: one download finished or failed.
                                    case 3: {

                                        //进度条
                                        if (progressText != null) {
                                            if (totalCount > 0) {
                                                // Integer percent of successful downloads only: 2 of
                                                // 3 gives 2 * 100 / 3 = 66, and a failure never
                                                // raises it.
                                                progressText.setText(downloadedCount * 100 / totalCount + "");
                                            }
                                        }

                                        // The summary dialog appears only once every counted
                                        // download has finished or failed. The case where nothing needed
                                        // downloading is closed earlier, in downloadFiles.
                                        if (totalCount > 0 && downloadedCount + failedCount == totalCount) {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            if (syncImage != null) {
                                                syncImage.clearAnimation();
                                            }
                                            LinearLayout progressLinear = new LinearLayout(context);
                                            progressLinear.setOrientation(LinearLayout.VERTICAL);
                                            progressLinear.setGravity(Gravity.CENTER);
                                            TextView text = new TextView(context);
                                            // addView comes before the margin casts so
                                            // getLayoutParams returns LinearLayout.LayoutParams.
                                            progressLinear.addView(text);
                                            ((LinearLayout.LayoutParams) text.getLayoutParams()).leftMargin = ViewUtil.dip2px(context, 10);
                                            ((LinearLayout.LayoutParams) text.getLayoutParams()).rightMargin = ViewUtil.dip2px(context, 10);
                                            ((LinearLayout.LayoutParams) text.getLayoutParams()).topMargin = ViewUtil.dip2px(context, 10);
                                            ((LinearLayout.LayoutParams) text.getLayoutParams()).bottomMargin = ViewUtil.dip2px(context, 25);
                                            text.setSingleLine();
                                            text.setGravity(Gravity.CENTER);
                                            text.setTextColor(context.getResources().getColor(R.color.v6_deep_color));
                                            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                            // Counts successes only: with a total of 3, two
                                            // downloaded and one failed, the sum reaches 3 and the
                                            // text reports 2 songs.
                                            text.setText("成功同步" + downloadedCount + "首歌曲到本地音乐!");
                                            DialogManager.showDialog(context, "同步成功", null, progressLinear, "确定", null, "", null, null, true);

                                        }

                                        break;
                                    }
                                    // 7: the cloud returned an empty play URL for the tapped
                                    // entry.
                                    case 7: {
                                        AppUtils.showToast(context, "播放地址无效");
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
            }
        }
    }

    private void downloadFiles(List<File> files) {
        if (PatchProxy.isSupport(new Object[]{files}, this, changeQuickRedirect, false, 3172, new Class[]{List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{files}, this, changeQuickRedirect, false, 3172, new Class[]{List.class}, Void.TYPE);
        } else {
            try {
                // Counters restart for each sync, and totalCount starts from the field files, the
                // same list onClick passes in.
                downloadedCount = 0;
                failedCount = 0;
                if (this.files != null) {
                    totalCount = this.files.size();
                }

                // The network check comes before the dialog is built, so with no connection no
                // dialog opens and no task is queued.
                if (!NetworkUtil.isNetworkConnectivity(context)) {
                    AppUtils.showToast(context, "请检查网络连接");
                    return;
                }
                View layout = View.inflate(context, R.layout.cloud_dialog_upload, null);
                progressText = (TextView) layout.findViewById(R.id.syncText);
                syncImage = (ImageView) layout.findViewById(R.id.syncImage);
                startLoadingAnimation(syncImage);
                // progressText and syncImage are kept in fields so message 3 can update the
                // percentage and stop the animation.
                progressDialog = DialogManager.createCustomDialog(CloudFolderDetailActivity.this, layout);
                progressDialog.show();
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onKey(DialogInterface Interface, int keyCode, KeyEvent event) {
                        if (PatchProxy.isSupport(new Object[]{Interface, new Integer(keyCode), event}, this, changeQuickRedirect, false, 3157, new Class[]{DialogInterface.class, int.class, KeyEvent.class}, Boolean.TYPE)){
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{Interface, new Integer(keyCode), event}, this, changeQuickRedirect, false, 3157, new Class[]{DialogInterface.class, int.class, KeyEvent.class}, Boolean.TYPE);
                        } else {
                            boolean isConsumed = false;
                            // Key code 4 is KeyEvent.KEYCODE_BACK; only the press cancels, not the
                            // release.
                            if (4 == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (downloadServices != null && downloadServices.size() > 0) {
                                    // Aborts each service still running and releases it through
                                    // the factory; services already aborted are left alone.
                                    for (DownloadService service : downloadServices) {
                                        if (!service.isAborted()) {
                                            service.abortService();
                                            ECloudServiceFactory.get().releaseDownloadService(service);
                                        }
                                    }
                                }
                                // shutdownNow interrupts running tasks and drops queued ones, so
                                // files not yet started are never fetched; the new pool lets a
                                // later sync submit work.
                                executor.shutdownNow();
                                executor = Executors.newFixedThreadPool(3);
                                // The aborted downloads count as failed; a zero total keeps
                                // them from showing the summary of a cancelled sync.
                                totalCount = 0;
                                // Returns false in every case, leaving the key to the dialog's own
                                // handling.
                                isConsumed = false;
                            } else {
                                isConsumed = false;
                            }
                            return isConsumed;
                        }
                    }
                });
                if (files != null && files.size() > 0) {
                    for (final File file : files) {
                        // A local file counts as synced only if it exists under localDir with
                        // exactly the remote size; a file of any other size is downloaded again
                        // and overwritten, since FileOutputStream truncates.
                        java.io.File localFile = new java.io.File(localDir, file.name);
                        if (localFile != null && localFile.exists() && localFile.length() == file.size) {
                            // A file already present in full under localDir is not downloaded and drops
                            // out of the total, so progress and completion count only real
                            // downloads. For example, 5 files with 2 present gives a total of 3.
                            totalCount--;
                            // totalCount reaches 0 only when every file was already present, so no
                            // task has been submitted when the dialog closes here.
                            if (totalCount == 0 && progressDialog != null) {
                                progressDialog.dismiss();
                                AppUtils.showToast(context, "本地歌曲已存在, 无需同步");
                                return;
                            }
                        } else {
                            // Each missing file becomes one task; the tasks share the three pool
                            // threads in submission order.
                            executor.execute(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3148, new Class[0], Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3148, new Class[0], Void.TYPE);
                                    } else {
                                        try {
                                            Session session = Session.get(account, tokenBean);
                                            downloadFile(file, session);
                                            // The one-second pause keeps this pool thread busy
                                            // after each download, which delays the next queued
                                            // file on that thread.
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startLoadingAnimation(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, 3173, new Class[]{ImageView.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, 3173, new Class[]{ImageView.class}, Void.TYPE);
        } else {
            // The animation is loaded once and reused for later syncs; the linear interpolator
            // makes it play at a constant rate.
            if (loadingAnimation == null) {
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.play_loading);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
            }
            imageView.startAnimation(loadingAnimation);
        }
    }

    public java.io.File creatSdDownloadpath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3174, new Class[0], java.io.File.class)){
            return (java.io.File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3174, new Class[0], java.io.File.class);
        } else {
            java.io.File file = null;
            // localDir always ends with a separator, as in <storage>/<root_folder>/cloud/; both
            // the existing-file check and the download target resolve names against it.
            localDir = FileUtils.getExternalStoragePath(context) + "/" + getResources().getString(R.string.root_folder) + "/cloud/";

            if (TextUtils.isEmpty(localDir)) {
                AppUtils.showToastWarn(CloudFolderDetailActivity.this, "手机存储出现异常!");
            }
            file = new java.io.File(localDir);
            if (file != null) {
                if (!file.exists()) {
                    // mkdirs also creates missing parents. Its result is not checked, so a missing
                    // directory shows up later as an exception when the output stream opens, and
                    // that download counts as failed.
                    file.mkdirs();
                }
            }
            return file;
        }
    }

    /**
     * 下载文件
     */
    private void downloadFile(final File remoteFile, Session session) {
        if (PatchProxy.isSupport(new Object[]{remoteFile, session}, this, changeQuickRedirect, false, 3175, new Class[]{File.class, Session.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{remoteFile, session}, this, changeQuickRedirect, false, 3175, new Class[]{File.class, Session.class}, Void.TYPE);
        } else {
            // With no network, this file is skipped and counted as failed.
            if (!NetworkUtil.isNetworkConnectivity(context)) {
                onDownloadFailed();
                AppUtils.showToast(context, "请检查网络连接");
                return;
            }
            // Runs on a pool thread. Each file gets its own DownloadService, registered so the
            // back key can abort it; the contains check keeps one from being added twice.
            DownloadService service = ECloudServiceFactory.get().createDownloadService(session);
            if (downloadServices == null) {
                downloadServices = new CopyOnWriteArrayList<>();
            }

            if (service != null && downloadServices != null && !downloadServices.contains(service)) {
                downloadServices.add(service);
            }
            // A one-element array, so the anonymous observer can set a flag that the finally block
            // below reads.
            final boolean[] completed = new boolean[1];
            DownloadService.DownloadObserver observer = new DownloadService.DownloadObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onConnected(DownloadService service) {
                }

                @Override
                public void onProgress(DownloadService service, long downloadedSize, long totalSize) {
                    if (PatchProxy.isSupport(new Object[]{service, new Long(downloadedSize), new Long(totalSize)}, this, changeQuickRedirect, false, 3149, new Class[]{DownloadService.class, long.class, long.class}, Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{service, new Long(downloadedSize), new Long(totalSize)}, this, changeQuickRedirect, false, 3149, new Class[]{DownloadService.class, long.class, long.class}, Void.TYPE);
                    } else {
                        // Completion is detected when the reported byte count equals the remote
                        // size; progress calls below that size do nothing.
                        if (downloadedSize == remoteFile.size) {
                            completed[0] = true;
                            // Same monitor as onDownloadFailed and the loader, so increments from
                            // three pool threads are not lost.
                            synchronized (CloudFolderDetailActivity.this) {
                                downloadedCount++;
                            }
                            if (handler != null) {
                                // Message 3 goes out before the database row is written, so the
                                // summary dialog can appear while the last file is still being
                                // added.
                                handler.sendEmptyMessage(3);
                            }

                            java.io.File localFile = new java.io.File(localDir, remoteFile.name);

                            //本地扫描
                            MusicInfo musicInfo = new MusicInfo();

                            // Strips the extension at the last dot: song.mp3 gives song, but .mp3
                            // keeps its full name because a dot at index 0 is not treated as an
                            // extension.
                            int nameLength = remoteFile.name.length();
                            int endIndex = nameLength;
                            if (remoteFile.name.lastIndexOf(".") > 0) {
                                endIndex = remoteFile.name.lastIndexOf(".");
                            }
                            musicInfo.musicName = remoteFile.name.substring(0, endIndex);

                            if (TextUtils.isEmpty(musicInfo.musicName)) {
                                musicInfo.musicName = remoteFile.name;
                            }

                            // Marked as a local file with unknown album and artist; the write
                            // below matches existing rows by path, using the absolute path of the
                            // file under localDir.
                            musicInfo.album = "未知";
                            musicInfo.artist = "未知";
                            musicInfo.isFilter = "1";
                            musicInfo.isOnline = false;
                            if (localFile != null) {
                                musicInfo.path = localFile.getAbsolutePath();
                            }

                            musicInfo.size = remoteFile.size;
                            musicInfo.pinyin = Pinyin4JUtil.converterToSpell(musicInfo.musicName);

                            java.io.File tempfile = new java.io.File(musicInfo.path);
                            if (tempfile != null && tempfile.exists()) {
                                // Only names with a recognised music extension are written to the
                                // database, but MusicInfoManager.update runs for any file that
                                // exists.
                                if (FileUtils.isAvailableMusicFormat(tempfile.getName().toLowerCase())) {
                                    DefaultDAO dao = new DefaultDAO(context);
                                    dao.insertOrUpdate(musicInfo, new String[]{"album", "artist", "musicName", "pinyin", "size", "isOnline", "path", "isFilter"}, "path=?", new String[]{musicInfo.path});
                                }
                                MusicInfoManager.update(context, true);

                            }
                        }
                    }
                }
            };

            // The stream is owned by this method and closed in finally before the completion flag
            // is read.
            FileOutputStream outStream = null;
            try {
                java.io.File localFile = new java.io.File(localDir, remoteFile.name);
                // Only a target that stays inside localDir is opened for writing. A refused name
                // is skipped without a message and counts as a failed download.
                if (!isInLocalDir(localFile)) {
                    return;
                }
                outStream=new FileOutputStream(localFile);
                // The call is treated as synchronous: as soon as it returns, the stream is closed
                // and completed[0] is read, so observer callbacks must arrive during it.
                service.download(remoteFile.id, 0L, 0L, outStream, observer);
            } catch (CancellationException e) {
                e.printStackTrace();
            } catch (ECloudResponseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // An exception, or an abort before the full size was reported, leaves completed[0]
                // false and is counted as a failure.
                if (!completed[0]) {
                    onDownloadFailed();
                }
            }
        }
    }

    /**
     * Called from pool threads. It locks the activity like the success path, then sends message 3
     * so the handler can check whether the sync has ended.
     */
    private void onDownloadFailed() {
        synchronized (this) {
            failedCount++;
        }
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Canonical paths resolve .. segments and symbolic links before the comparison. The added
     * separator makes a sibling such as .../cloudx fail the prefix test and excludes localDir
     * itself; a remote name like ../a.mp3 resolves outside and returns false. An IOException
     * counts as a refusal.
     */
    private boolean isInLocalDir(java.io.File localFile) {
        try {
            String base = new java.io.File(localDir).getCanonicalPath();
            String path = localFile.getCanonicalPath();
            return path.startsWith(base + java.io.File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 在线流式播放
     */
    private void playOnlineFile(final File file, final AccessTokenBean accessToken) {
        if (PatchProxy.isSupport(new Object[]{file, accessToken}, this, changeQuickRedirect, false, 3176, new Class[]{File.class, AccessTokenBean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{file, accessToken}, this, changeQuickRedirect, false, 3176, new Class[]{File.class, AccessTokenBean.class}, Void.TYPE);
        } else {
            // Without a non-empty token the call returns at once and sends no message.
            if (accessToken == null || TextUtils.isEmpty(accessToken.accessToken)) {
                return;
            }
            Thread thread = new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3150, new Class[0], Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3150, new Class[0], Void.TYPE);
                    } else {
                        Session session = Session.get(account, accessToken);
                        PlatformService service = ECloudServiceFactory.get().createPlatformService(session);
                        try {
                            // The URL is fetched off the main thread; an empty result sends
                            // message 7 and nothing plays.
                            String fileURL = service.getFileDownloadUrl(file.id);
                            if (TextUtils.isEmpty(fileURL)) {
                                handler.sendEmptyMessage(7);
                            } else {
                                CRPlayer.getInstance().play(context, fileURL, adapter, true, false, 0);
                            }
                        } catch (CancellationException e) {
                            e.printStackTrace();
                        } catch (ECloudResponseException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            thread.start();
        }
    }


    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3178, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3178, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // tokenBean stays null only when setup in onCreate stopped before initData. Otherwise
            // every return to this screen, for example back from upload or batch manage, reloads
            // the listing.
            if (tokenBean == null) {
                AppUtils.showToast(context, "天翼云账号异常, 请重新登录");
            } else {
                loadFileList(tokenBean, folderId);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3179, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3179, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Clearing handler makes the background threads' handler != null checks drop late
            // messages. The lists are emptied and released, and shutdownNow interrupts pending
            // downloads.
            if (handler != null) {
                handler = null;
            }
            if (files != null) {
                files.clear();
                files = null;
            }

            if (adapter != null) {
                adapter = null;
            }
            if (items != null) {
                items.clear();
                items = null;
            }

            if (downloadServices != null) {
                downloadServices.clear();
                downloadServices = null;
            }
            executor.shutdownNow();

            CRPlayer.getInstance().release();
        }
    }

    /**
     * 文件列表适配器
     *
     * @ClassName: CloudFolderDetailAdapter
     */
    private class CloudFolderDetailAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private List<Object> items;

        /**
         * Keeps the caller's list object rather than a copy, so changes to the activity's items
         * appear after notifyDataSetChanged.
         */
        public CloudFolderDetailAdapter(Context context, List<Object> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            int count;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3158, new Class[0], Integer.TYPE)){
                count = (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3158, new Class[0], Integer.TYPE);
            } else {
                count = 0;
                if (items != null) {
                    count = items.size();
                }
            }
            return count;
        }

        /**
         * Throws for a position outside items, like List.get; getView catches that.
         */
        @Override
        public Object getItem(int position) {
            Object item;
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3159, new Class[]{int.class}, Object.class)){
                item = PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3159, new Class[]{int.class}, Object.class);
            } else {
                item = null;
                if (items != null) {
                    item = items.get(position);
                }
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so an id does not follow a file across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3160, new Class[]{int.class, View.class, ViewGroup.class}, View.class)){
                rowView = (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 3160, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            } else {
                ViewHolder holder = null;
                // View recycling: a new row inflates the layout once and stores its children in a
                // ViewHolder tag, and a recycled row reuses them.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.cloud_listview_item, null);
                    holder.icon = (ImageView) convertView.findViewById(R.id.cloud_listview_item_img);
                    holder.title = (TextView) convertView.findViewById(R.id.cloud_listview_item_title);
                    holder.time = (TextView) convertView.findViewById(R.id.cloud_listview_item_time);
                    holder.size = (TextView) convertView.findViewById(R.id.cloud_listview_item_size);
                    holder.checkbox = (IconCheckBox) convertView.findViewById(R.id.cloud_listview_item_checkbox);
                    holder.playStatus = (GifView) convertView.findViewById(R.id.imgCloudPlay);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                try {
                    File item = (File) getItem(position);
                    if (item != null) {
                        holder.title.setText(item.name);
                        holder.time.setText(item.lastOpTime);
                        // Bytes to megabytes rounded to two decimals: 3,500,000 bytes is about
                        // 3.3379 MB, times 100 rounds to 334, giving 3.34MB.
                        float sizeMB = item.size / 1024F / 1024F;
                        float size = Math.round(sizeMB * 100) / 100f;
                        holder.size.setText(size + "MB");
                    }

                    // The GIF is set on every bind, recycled rows included.
                    holder.playStatus.setMovieResource(R.drawable.playing_red_gif);
                    // Only the row whose id matches currentFile shows the indicator, animated
                    // while CRPlayer reports playing and paused otherwise; all other rows hide it,
                    // which also clears it on recycled views.
                    if (item != null && currentFile != null && currentFile.id == item.id) {
                        holder.playStatus.setVisibility(View.VISIBLE);
                        if (CRPlayer.getInstance() != null && CRPlayer.getInstance().GetPlayStatus()) {
                            holder.playStatus.setPaused(false);
                        } else {
                            holder.playStatus.setPaused(true);
                        }
                    } else {
                        holder.playStatus.setVisibility(View.GONE);
                    }
                    // Selection boxes are always hidden on this screen.
                    holder.checkbox.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                rowView = convertView;
            }
            return rowView;
        }

        /**
         * The child views of one row, cached in that row's tag.
         */
        private class ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView time;
            public TextView size;
            public GifView playStatus;
            public IconCheckBox checkbox;
            public View divider;
        }
    }
}
