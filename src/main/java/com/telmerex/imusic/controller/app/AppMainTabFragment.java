/*
 * Runs as an activity that loads the recommended app list once in onCreate behind a progress
 * message. The apps list is shared: networkEnd replaces its contents and notifies the adapter, the
 * adapter draws rows from it, and item taps read it by position. A tap opens the detail page with
 * that App, and the download button opens the download list.
 */
package com.telmerex.imusic.controller.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.app.CmdGetAppList;
import com.telmerex.net.imusic.element.App;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐主页（由菜单与推送以 Activity 打开）：推荐应用列表(CmdGetAppList)，点击进入应用详情；
 * "下载管理"进入下载列表。
 */
public class AppMainTabFragment extends ProgressBaseActivity {
    /**
     * This is the activity itself, used by the listeners and the adapter, which have no context of
     * their own.
     */
    private Context context;
    private final List<App> apps = new ArrayList<App>();
    private AppAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.app_main_tab);
        ListView listView = (ListView) findViewById(R.id.app_main_listview);
        adapter = new AppAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes apps directly because the adapter serves apps in the same
                // order.
                App app = apps.get(position);
                Intent intent = new Intent(context, AppDetailActivity.class);
                intent.putExtra("appInfo", app);
                // The detail page gets the whole App and also its resId as a decimal string.
                intent.putExtra("appId", Long.toString(app.resId));
                startActivity(intent);
            }
        });
        findViewById(R.id.app_main_download_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AppDownloadListActivity.class));
            }
        });
        loadApps();
    }

    private void loadApps() {
        showPregress("数据加载中，请稍等...", true);
        CmdGetAppList cmd = new CmdGetAppList();
        cmd.request.listType = 1;
        NetworkManager.getInstance().connector(this, cmd, new QuietHandler(this) {
            @Override
            public void networkEnd(Object output) {
                CmdGetAppList list = (CmdGetAppList) output;
                // The old entries are cleared before the new ones are added, so a reload does not
                // duplicate them. A null list from the server counts as empty and shows the "no
                // apps" message.
                apps.clear();
                if (list.response.appList != null) {
                    apps.addAll(list.response.appList);
                }
                if (apps.isEmpty()) {
                    showPregress("暂无推荐应用", false);
                } else {
                    closePregress();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void networkError(Object input, String code, String msg) {
                // On error the list keeps what it had, and the server's message is shown, or a
                // default when there is none.
                showPregress(msg == null ? "网络请求出错" : msg, false);
            }
        });
    }

    private class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. The name and info text are set again on every call, so a reused
            // row does not show the previous app's text.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.app_main_item, parent, false);
            }
            App app = apps.get(position);
            AppManager.getInstance().LoadImage((ImageView) convertView.findViewById(R.id.app_main_item_logo), app.logo);
            ((TextView) convertView.findViewById(R.id.app_main_item_name)).setText(app.name);
            ((TextView) convertView.findViewById(R.id.app_main_item_info)).setText(app.downCount + "次下载 / "
                    + ViewUtils.getInstance().bytes2kb((int) app.fileSize));
            return convertView;
        }
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("应用推荐");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
