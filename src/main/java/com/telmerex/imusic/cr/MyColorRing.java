/*
 * Activity listing the logged-in user's ring-back tones followed by their ring boxes in one list.
 * onCreate sends users without a positive login account id to the login screen and finishes;
 * otherwise it wires up the list and calls loadRings. loadRings fetches CmdCrList, stores it in
 * MyCRingManager and rebuilds items from the manager's two lists. Tapping a box opens it; tapping
 * a ring offers preview, set-default and delete, and the last two report through resultHandler,
 * which reloads the list when they succeed. The preview player is shared through CRPlayer and
 * released when the activity is destroyed.
 */
package com.telmerex.imusic.cr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.MyCRingManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.crbt.CmdCrList;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.RingBox;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的彩铃：当前用户已订购的彩铃与彩铃盒(CmdCrList，存入 MyCRingManager)。
 * 点击彩铃可试听、设为默认或删除；点击彩铃盒打开该彩铃盒。需已登录。
 */
public class MyColorRing extends ProgressBaseActivity {
    /**
     * The activity itself, kept for use inside the anonymous listeners and the adapter.
     */
    private Context context;
    /** ColorRing 与 RingBox 混排：先彩铃后彩铃盒 */
    private final List<Object> items = new ArrayList<Object>();
    private RingAdapter adapter;

    /** 设置默认/删除的结果：what 1 成功，0 失败；成功后重新拉取列表 */
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread because the Handler was built there with the default
            // constructor, which binds it to the creating thread's looper; any other what value is
            // ignored.
            if (msg.what == 1) {
                loadRings();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        UserInfo info = UserInfoManager.getInstance().getUserInfo();
        // A null or non-positive account id counts as logged out; the return stops the rest of
        // setup after finish.
        if (info == null || info.loginAccountId == null || info.loginAccountId <= 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.cr_my_color_ring);
        ListView listView = (ListView) findViewById(R.id.cr_my_ring_listview);
        adapter = new RingAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly, so the ring-then-box order of items decides
                // which branch runs.
                Object item = items.get(position);
                if (item instanceof RingBox) {
                    ActivityFunctionManager.showRingBoxForMy(context, (RingBox) item);
                } else {
                    showRingActions((ColorRing) item);
                }
            }
        });
        loadRings();
    }

    @Override
    public void onDestroy() {
        // Releases the shared player before the activity goes away.
        CRPlayer.getInstance().release();
        super.onDestroy();
    }

    private void loadRings() {
        showPregress("数据加载中", true);
        NetworkManager.getInstance().connector(this, new CmdCrList(), new QuietHandler(this) {
            @Override
            public void networkEnd(Object output) {
                // The result is stored in the manager first, and the list is then rebuilt from the
                // manager's ring and box lists rather than from output directly; null lists are
                // skipped.
                MyCRingManager.getInstance().setMyCRing((CmdCrList) output);
                items.clear();
                List<ColorRing> rings = MyCRingManager.getInstance().getMyCRingList();
                List<RingBox> boxes = MyCRingManager.getInstance().getMyRingBoxList();
                if (rings != null) {
                    items.addAll(rings);
                }
                if (boxes != null) {
                    items.addAll(boxes);
                }
                // An empty result leaves the progress area up with a no-ring message instead of an
                // empty list.
                if (items.isEmpty()) {
                    showPregress("您还没有彩铃", false);
                } else {
                    closePregress();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void networkError(Object input, String code, String msg) {
                // On error, items keep their previous content and only the message changes,
                // falling back to a default text when the server gives none.
                showPregress(msg == null ? "彩铃请求错误!" : msg, false);
            }
        });
    }

    private void showRingActions(final ColorRing ring) {
        new AlertDialog.Builder(this)
                .setTitle(ring.resName)
                .setItems(new String[]{"试听", "设为默认彩铃", "删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the three labels above: 0 previews, 1 sets the ring as
                        // default, and any other value deletes; both server calls report to
                        // resultHandler.
                        if (which == 0) {
                            CRPlayer.getInstance().playColorRingFromNet(context, adapter, ring);
                        } else if (which == 1) {
                            ServiceManager.getInstance().setDefaultCRBT(context, ring.resId, ring.parentPath, ring.resType, resultHandler);
                        } else {
                            ServiceManager.getInstance().deleteRing(context, ring.resId, resultHandler);
                        }
                    }
                }).show();
    }

    private class RingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new two-line system row is inflated only when none is passed
            // in, and both texts are reset on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(android.R.id.text1);
            TextView sub = (TextView) convertView.findViewById(android.R.id.text2);
            Object item = items.get(position);
            if (item instanceof RingBox) {
                RingBox box = (RingBox) item;
                title.setText("[彩铃盒] " + box.resName + (box.isDefault ? " (默认)" : ""));
                // A null validity gives an empty second line.
                sub.setText(box.validity == null ? "" : "有效期：" + box.validity);
            } else {
                ColorRing ring = (ColorRing) item;
                // The playing mark is shown only when the shared player holds this ring's resId
                // and reports that it is playing.
                boolean playing = ring.resId == CRPlayer.getInstance().getResId() && CRPlayer.getInstance().GetPlayStatus();
                title.setText(ring.resName + (ring.isDefault ? " (默认)" : "") + (playing ? " ♪" : ""));
                sub.setText(ring.singer == null ? "" : ring.singer);
            }
            return convertView;
        }
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("我的彩铃");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
