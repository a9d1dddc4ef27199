/*
 * Shows the app downloads kept by AppDownloadManager as a list. Each row can pause, resume,
 * install, launch or discard its download, and an edit mode lets the user tick rows and delete
 * them. onCreate builds the views, creates two main-thread handlers, asks the manager for the list
 * and registers a change listener. The list arrives on downloadHandler, replaces downloadInfos and
 * is handed to the adapter, and every later change notification repeats that load. editMode,
 * mirrored into the adapter through setOP, and selectedInfos are shared by the title-bar icon, row
 * taps, checkbox taps and the delete dialog. A row tap outside edit mode fetches app details
 * through AppManager into detailHandler, which opens AppDetailActivity.
 */
package com.telmerex.imusic.controller.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.model.AppDownloadInfo;
import com.telmerex.imusic.service.AppDownloadManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.App;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AppDownloadListActivity extends ProgressBaseActivity {
    /**
     * Read by the PatchProxy guards at the top of the activity's own methods. When
     * PatchProxy.isSupport reports a redirect, the call is dispatched to it and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView listView;
    private AppListAdapter adapter;
    private Handler downloadHandler;
    private Handler detailHandler;
    private int requestCode = 1025;
    /**
     * Replaced as a whole by each list message on downloadHandler. Row positions from the ListView
     * index straight into this list, so it must be the same list last passed to the adapter.
     */
    private List<AppDownloadInfo> downloadInfos = new ArrayList<AppDownloadInfo>();
    /**
     * Rows ticked in edit mode. getView redraws every checkbox from this list, and the delete
     * dialog removes exactly these entries.
     */
    private List<AppDownloadInfo> selectedInfos = new ArrayList<AppDownloadInfo>();
    private App selectedApp;
    /**
     * Kept in a field so that onDestroy can unregister the same instance it registered.
     */
    private AppDownloadManager.DownloadDataChangeListener dataChangeListener;
    private LinearLayout deleteLayout;
    private Button deleteButton;
    /**
     * Flipped by the title-bar icon and forced back to false after a deletion. It decides whether
     * a row tap toggles selection or opens the app details.
     */
    private boolean editMode;
    /**
     * The activity itself. It must be set before initViews, because the adapter and the dialogs
     * are built with it.
     */
    private Context context;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 2805, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 2805, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }

        titleBar.setTitle("下载列表");
        // Clicking the single icon toggles edit mode, showing the delete bar and button when it
        // turns on and hiding them when it turns off.
        titleBar.addIcon("下载列表", R.drawable.app_delete, new MenuItem.OnMenuItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMenuItemClick(MenuItem item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 2792, new Class[]{MenuItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 2792, new Class[]{MenuItem.class}, Void.TYPE);
                    return;
                }

                editMode = !editMode;
                if (editMode) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteLayout.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }
                // getView chooses between checkbox and status controls from the adapter's own
                // flag, so the flag must be updated before the redraw or rows keep their old look.
                adapter.setOP(editMode);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2806, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2806, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        // Order matters here. The context is needed by the adapter that initViews creates. The
        // handlers must exist before loadDownloadList, because the list is delivered to
        // downloadHandler.
        context = this;
        initViews();
        initHandlers();
        loadDownloadList();
        // Registered after the first load, so any later change in the manager triggers a fresh
        // load of the whole list.
        registerDataListener();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2807, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2807, new Class[0], Void.TYPE);
            return;
        }

        // Unregistering stops the manager from calling loadDownloadList on this activity after it
        // is gone. The null check covers the case where registration never ran.
        if (dataChangeListener != null) {
            AppDownloadManager.getInstace().removeDownloadDataChangeListener(dataChangeListener);
        }
        super.onDestroy();
    }

    void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2808, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2808, new Class[0], Void.TYPE);
            return;
        }

        requestCode = 1025;
        setContentView(R.layout.app_download_list);
        listView = (ListView) findViewById(R.id.download_app_listview);
        // A transparent cache colour hint stops the ListView from painting a solid colour behind
        // rows while scrolling.
        listView.setCacheColorHint(Color.TRANSPARENT);

        deleteLayout = (LinearLayout) findViewById(R.id.appDeleteLayout);
        deleteButton = (Button) findViewById(R.id.deleteBtn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2794, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2794, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Deleting needs at least one ticked row; with none, only a toast asking the user
                // to select a download is shown.
                if (selectedInfos.size() > 0) {

                    new AlertDialog.Builder(context)
                            .setTitle("确定删除？")
                            .setMessage("您确定删除选择的软件吗？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                // Cancel has an empty body, so the dialog simply closes and the
                                // selection stays as it was.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (PatchProxy.isSupport(new Object[]{dialog, whichButton}, this, changeQuickRedirect, false, 2793, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{dialog, whichButton}, this, changeQuickRedirect, false, 2793, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                                        return;
                                    }

                                    // Deleted entries are gathered in a second list and removed
                                    // afterwards, because removing from selectedInfos inside its
                                    // own for-each loop would throw
                                    // ConcurrentModificationException.
                                    List<AppDownloadInfo> delList = new ArrayList<AppDownloadInfo>();
                                    for (AppDownloadInfo cacheSong : selectedInfos) {
                                        AppDownloadManager.getInstace().delAppDownloadInfo(context, cacheSong);
                                        delList.add(cacheSong);
                                    }
                                    if (delList.size() > 0) {
                                        selectedInfos.removeAll(delList);
                                    }
                                    // Notifying the manager reaches this activity's own listener
                                    // too, which reloads the list. Until that reload arrives
                                    // through downloadHandler, the redraw below still uses the
                                    // current downloadInfos.
                                    AppDownloadManager.getInstace().notiDownloadDataChange();
                                    adapter.notifyDataSetChanged();
                                    AppUtils.showToast(context, "删除成功");

                                    // After a deletion the screen leaves edit mode the same way
                                    // the title-bar toggle does.
                                    editMode = false;
                                    deleteLayout.setVisibility(View.GONE);
                                    deleteButton.setVisibility(View.GONE);
                                    adapter.setOP(editMode);
                                    adapter.notifyDataSetChanged();
                                }
                            })
                            .create()
                            .show();
                } else {
                    AppUtils.showToast(context, "请选择要删除的下载软件");
                }
            }
        });

        // On this first call the adapter is created over the still-empty downloadInfos, so the
        // ListView has an adapter before any data arrives.
        refreshAdapter();
    }

    void initHandlers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2809, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2809, new Class[0], Void.TYPE);
            return;
        }

        // A Handler built with no arguments binds to the looper of the thread that creates it;
        // here that is onCreate's thread. Each message must carry a List<AppDownloadInfo> in obj;
        // the unchecked cast trusts this.
        downloadHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2795, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2795, new Class[]{Message.class}, Void.TYPE);
                    return;
                }

                downloadInfos = (List<AppDownloadInfo>) msg.obj;
                refreshAdapter();
                // The list is not copied: the adapter receives the very object sent in the
                // message.
                super.handleMessage(msg);
            }
        };

        // Receives the result of AppManager.getAppInfo. obj must be a non-null App, because its
        // resId is read straight away.
        detailHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2796, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2796, new Class[]{Message.class}, Void.TYPE);
                    return;
                }

                selectedApp = (App) msg.obj;
                Intent intent = new Intent();
                // The detail screen gets both the whole App object and its resId as a decimal
                // string under the key "appId".
                intent.putExtra("appInfo", selectedApp);
                intent.putExtra("appId", Long.toString(selectedApp.resId));
                intent.setClass(context, AppDetailActivity.class);
                startActivity(intent);
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 获取下载列表
     */
    private void loadDownloadList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2810, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2810, new Class[0], Void.TYPE);
            return;
        }

        // Nothing is returned here. The manager posts the list to downloadHandler, which swaps it
        // into downloadInfos and calls refreshAdapter.
        AppDownloadManager.getInstace().getAppDownloadList(context, downloadHandler);
    }

    /**
     * 刷新适配器
     */
    void refreshAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2811, new Class[0], Void.TYPE);
            return;
        }

        // 设置List布局
        if (adapter == null) {
            adapter = new AppListAdapter(context, downloadInfos);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 2797, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 2797, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
                        return;
                    }

                    // position indexes downloadInfos directly, so this list and the adapter's data
                    // have to be the same object for the row to match.
                    final AppDownloadInfo downInfo = downloadInfos.get(position);
                    if (editMode) {
                        ImageView checkBox = (ImageView) view.findViewById(R.id.checkboxImg);
                        // Two drawables loaded from the same resource share one ConstantState, so
                        // this comparison tells whether the checkbox currently shows the checked
                        // image. For example, an unchecked row whose entry is not selected becomes
                        // checked, and its entry is added to selectedInfos.
                        if (checkBox.getBackground().getConstantState()
                                .equals(getResources()
                                        .getDrawable(
                                                R.drawable.app_checkbox_checked)
                                        .getConstantState())) {
                            checkBox.setBackgroundResource(R.drawable.app_checkbox_uncheck);
                            if (selectedInfos.contains(downInfo)) {
                                selectedInfos.remove(downInfo);
                            }
                        } else {
                            checkBox.setBackgroundResource(R.drawable.app_checkbox_checked);
                            if (selectedInfos.contains(downInfo)) {
                                selectedInfos.remove(downInfo);
                            } else {
                                selectedInfos.add(downInfo);
                            }
                        }
                    } else {
                        // Outside edit mode, the app's details are requested by resID, and
                        // detailHandler opens the detail screen when they arrive.
                        AppManager.getInstance().getAppInfo(context, downInfo.resID, detailHandler);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            adapter.setData(downloadInfos);
        }
    }

    void registerDataListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2812, new Class[0], Void.TYPE);
            return;
        }

        // Any change reported by the manager reloads the whole list, rather than patching single
        // rows.
        dataChangeListener = new AppDownloadManager.DownloadDataChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void downloadDataChanged() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2798, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2798, new Class[0], Void.TYPE);
                    return;
                }

                loadDownloadList();
            }
        };
        AppDownloadManager.getInstace().addDownloadDataChangeListener(dataChangeListener);
    }

    /**
     * Inner adapter that draws one row per AppDownloadInfo. It reads the activity's selectedInfos,
     * downloadInfos and package manager, so it works only inside this activity.
     */
    class AppListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private List<AppDownloadInfo> data;
        /**
         * Mirrors the activity's editMode. When true, rows show a checkbox in place of the status
         * area and progress bar.
         */
        private boolean operating;
        private boolean busy = false;

        public AppListAdapter(Context context, List<AppDownloadInfo> list) {
            this.context = context;
            this.data = list;

        }

        public void setOP(boolean operating) {
            this.operating = operating;
        }

        public void setFlagBusy(boolean busy) {
            this.busy = busy;
        }

        /**
         * Only the reference is swapped; the redraw that follows rebuilds every visible row from
         * the new list.
         */
        public void setData(List<AppDownloadInfo> data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2801, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2801, new Class[]{List.class}, Void.TYPE);
                return;
            }

            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2802, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2802, new Class[0], Integer.TYPE);
            }

            // With a null list the ListView shows zero rows instead of failing.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 2803, new Class[]{int.class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 2803, new Class[]{int.class}, Object.class);
            }

            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 2804, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 2804, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            }

            ViewHolder holder;
            final AppDownloadInfo info = data.get(position);
            // Rows are recycled: a layout is inflated and its child views looked up only when no
            // old row is offered. The ViewHolder stored in the row's tag is then reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.app_download_list_item, null);
                holder = new ViewHolder();
                initViewHolder(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled row keeps its previous checkbox image, so the image is reset on every
            // bind from selectedInfos.
            if (selectedInfos.contains(info)) {
                holder.checkBox.setBackgroundResource(R.drawable.app_checkbox_checked);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.app_checkbox_uncheck);
            }

            holder.titleView.setText(info.name);
            // For example, downCount 12 gives "12次下载 / " (downloads) followed by the size text
            // that ViewUtils.bytes2kb makes from fileSize.
            String otherStr = info.downCount + "次下载 / "
                    + ViewUtils.getInstance().bytes2kb(info.fileSize);
            holder.otherView.setText(otherStr);
            // With an empty logo the image is left untouched, so a recycled row keeps whatever
            // icon it showed before.
            if (!TextUtils.isEmpty(info.logo)) {
                holder.icon.setImageURI(Uri.parse(info.logo));
            }
            if (operating) {
                holder.layout.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.layout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }

            // The background is cleared first, and only state 1 updates the progress bar. The other
            // states set just the label, except state 3, which also sets the completed colour.
            holder.layout.setBackgroundColor(Color.TRANSPARENT);
            switch (info.state) {
                // State 1 is downloading, shown with its percent on the progress bar.
                case 1:
                    holder.layout.setBackgroundColor(Color.TRANSPARENT);
                    holder.progressBar.setProgress(info.percent);
                    holder.statusView.setText("下载中");
                    break;
                case 2:
                    // State 2 is paused, and the label offers to continue.
                    holder.statusView.setText("继续");
                    break;
                case 3:
                    // State 3 is completed. A launch intent for the package means the app is
                    // installed, so the label offers to launch it. Without one, the label offers
                    // to install it, and the manager is asked to refresh its APK state.
                    Intent launchIntent = getPackageManager()
                            .getLaunchIntentForPackage(info.appPackage);
                    holder.layout.setBackgroundColor(getResources().getColor(R.color.app_down_completed));
                    if (launchIntent != null) {
                        // Only for a package equal to this string does the label read "已启动"
                        // (launched); the click handler then does nothing.
                        if (launchIntent.getPackage().equals("com.telmerex.imusic.controller")) {
                            holder.statusView.setText("已启动");
                        } else {
                            holder.statusView.setText("启动");
                        }
                    } else {
                        holder.statusView.setText("安装");
                        AppDownloadManager.getInstace().changedApkState(context);
                    }
                    break;
                case 4:
                    // State 4 is failed. A tap on the row in this state deletes its record.
                    holder.statusView.setText("失败");
                    break;
                default:
                    break;
            }

            // The anonymous listeners below need a final copy of the holder to use it.
            final ViewHolder finalHolder = holder;
            // The listener is set again on every bind, so it always closes over the info shown in
            // the row now, not the one it showed before recycling.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2799, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2799, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    AppDownloadManager manager = AppDownloadManager.getInstace();
                    // Every action, including launching and installing, stops here with a warning
                    // toast when there is no network.
                    if (!NetworkUtil.isNetworkConnectivity(context)) {
                        AppUtils.showToastWarn(context, "网络不可用！");
                        return;
                    }
                    // The state is changed locally before the manager is called, so the redraw
                    // below shows the new label at once: state 1 becomes paused (2), and state 2
                    // becomes downloading (1) with the completed colour cleared.
                    switch (info.state) {
                        case 1:
                            info.state = 2;
                            manager.pause(context, info);
                            break;
                        case 2:
                            finalHolder.layout.setBackgroundColor(Color.TRANSPARENT);
                            info.state = 1;

                            manager.download(context, info);

                            break;
                        case 3:
                            // In state 3 the action is chosen from the label text set in getView,
                            // so these strings must match the labels set there exactly.
                            if ("启动".equals(finalHolder.statusView.getText().toString())) {
                                launchApp(info.appPackage);
                            } else {
                                if (!finalHolder.statusView.getText().equals("已启动")) {
                                    // When installing fails, the entry is marked failed, its
                                    // record is deleted, a toast says the package is damaged, and
                                    // it is dropped from downloadInfos. The manager's APK state is
                                    // refreshed after every install attempt.
                                    if (!AppManager.getInstance().InstallApk(context, info.savePath)) {
                                        info.state = 4;
                                        manager.delAppDownloadInfo(context, info);
                                        AppUtils.showToast(context, "安装包损坏，请重新下载");
                                        downloadInfos.remove(info);
                                    }
                                    manager.changedApkState(context);
                                }
                            }
                            break;
                        case 4:
                            info.state = 4;
                            manager.delAppDownloadInfo(context, info);
                            break;
                        default:
                            break;
                    }
                    // Redrawing after any action lets the rows show the new state, label and
                    // background.
                    notifyDataSetChanged();
                }
            });

            // Ticking the checkbox itself uses the same comparison and toggle as a row tap in edit
            // mode, keeping the image and selectedInfos in step.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2800, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2800, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    if (finalHolder.checkBox.getBackground().getConstantState()
                            .equals(getResources()
                                    .getDrawable(
                                            R.drawable.app_checkbox_checked)
                                    .getConstantState())) {
                        finalHolder.checkBox.setBackgroundResource(R.drawable.app_checkbox_uncheck);
                        if (selectedInfos.contains(info)) {
                            selectedInfos.remove(info);
                        }
                    } else {
                        finalHolder.checkBox.setBackgroundResource(R.drawable.app_checkbox_checked);
                        if (selectedInfos.contains(info)) {
                            selectedInfos.remove(info);
                        } else {
                            selectedInfos.add(info);
                        }
                    }
                }
            });
            convertView.setFocusable(false);
            return convertView;
        }
    }

    /**
     * 初始化viewHolder
     */
    void initViewHolder(View view, ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{view, holder}, this, changeQuickRedirect, false, 2813, new Class[]{View.class, ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, holder}, this, changeQuickRedirect, false, 2813, new Class[]{View.class, ViewHolder.class}, Void.TYPE);
            return;
        }

        holder.titleView = (TextView) view.findViewById(R.id.textview_app_title);
        holder.otherView = (TextView) view.findViewById(R.id.textview_app_other);
        holder.descView = (TextView) view.findViewById(R.id.textview_app_desc);
        holder.statusView = (TextView) view.findViewById(R.id.textview_app_down);
        holder.icon = (IMSimpleDraweeView) view.findViewById(R.id.appDownSmallImg);
        holder.checkBox = (ImageView) view.findViewById(R.id.checkboxImg);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar_down);
        holder.layout = (RelativeLayout) view.findViewById(R.id.layout_down);
    }

    /**
     * 启动app
     */
    private void launchApp(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 2814, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 2814, new Class[]{String.class}, Void.TYPE);
            return;
        }

        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage != null) {
            startActivity(launchIntentForPackage);
        }
    }

    /**
     * viewHolder
     */
    class ViewHolder {
        TextView titleView;
        TextView otherView;
        TextView descView;
        TextView statusView;
        IMSimpleDraweeView icon;
        ImageView checkBox;
        ProgressBar progressBar;
        RelativeLayout layout;
    }
}
