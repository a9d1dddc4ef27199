/*
 * Shows a message center with two categories in a single list: notifications at index 0 and the
 * user's own comments at index 1. onCreate and both tab clicks go through showIndex, which records
 * the current index, clears the shared rows and fires one first-page request. Each reply passes
 * through showRows, which drops it if the user has switched tabs meanwhile. One ArrayAdapter draws
 * both row types by checking each item's class. Item clicks route to openNotification (mark read,
 * open link) or openComment (popup). Subclasses change only the starting tab through
 * getDefaultIndex.
 */
package com.telmerex.imusic.controller.more.msgcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.diy.DiyReportActivity;
import com.telmerex.imusic.controller.diy.record.Settings;
import com.telmerex.imusic.controller.more.resComment.ResourcesComment;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetNotifies;
import com.telmerex.net.imusic.CmdGet_Comment_list_Bymy;
import com.telmerex.net.imusic.CmdReadNotify;
import com.telmerex.net.imusic.element.Comment;
import com.telmerex.net.imusic.element.Notification;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：通知（0）与评论（1）两个分类，extra MSGINDEX 指定打开时的分类。
 * 点击通知标为已读，有链接时打开链接
 */
public class MsgCateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only page 1 is ever requested, so each category shows at most this many rows.
     */
    private static final int PAGE_SIZE = 50;

    private ListView listView;
    private TextView emptyView;
    private TextView notifyTab;
    private TextView commentTab;
    /**
     * The category on screen; showRows compares each reply's category against it so a late reply
     * for the other tab is ignored.
     */
    private int index;
    /**
     * Shared by the adapter and the item click listener; holds Notification objects for index 0
     * and Comment objects for index 1.
     */
    private final List<Object> rows = new ArrayList<Object>();
    private ArrayAdapter<Object> adapter;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("消息中心");
    }

    /**
     * 打开时显示的分类
     */
    protected int getDefaultIndex() {
        // A missing extra gives 0. showIndex treats any value other than 1 as the notification
        // category.
        return getIntent().getIntExtra("MSGINDEX", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_cate_activity);
        listView = (ListView) findViewById(R.id.msg_cate_list);
        emptyView = (TextView) findViewById(R.id.msg_cate_empty);
        notifyTab = (TextView) findViewById(R.id.msg_cate_tab_notify);
        commentTab = (TextView) findViewById(R.id.msg_cate_tab_comment);
        notifyTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);
        adapter = new ArrayAdapter<Object>(this, R.layout.collect_list_item, R.id.collect_item_title, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Object item = getItem(position);
                TextView title = (TextView) row.findViewById(R.id.collect_item_title);
                TextView subtitle = (TextView) row.findViewById(R.id.collect_item_subtitle);
                if (item instanceof Notification) {
                    Notification n = (Notification) item;
                    title.setText(n.message);
                    subtitle.setText(n.createdDate);
                    // Only isRead == 1 is drawn grey; null or any other value counts as unread and
                    // is drawn dark.
                    title.setTextColor(n.isRead != null && n.isRead == 1 ? 0xff999999 : 0xff333333);
                } else if (item instanceof Comment) {
                    Comment c = (Comment) item;
                    title.setText(c.content);
                    title.setTextColor(0xff333333);
                    // The author name and date share the subtitle, separated by two spaces.
                    subtitle.setText(c.user + "  " + c.createdDate);
                }
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from rows directly, the same list the adapter draws, so positions match.
                Object item = rows.get(position);
                if (item instanceof Notification) {
                    openNotification((Notification) item);
                } else if (item instanceof Comment) {
                    openComment((Comment) item);
                }
            }
        });
        // Runs after the adapter is attached because showIndex calls adapter.notifyDataSetChanged.
        showIndex(getDefaultIndex());
    }

    @Override
    public void onClick(View v) {
        // Any click that is not the comment tab, which here means the notification tab, selects
        // index 0.
        showIndex(v.getId() == R.id.msg_cate_tab_comment ? 1 : 0);
    }

    private void showIndex(int index) {
        this.index = index;
        notifyTab.setSelected(index == 0);
        commentTab.setSelected(index == 1);
        // Old rows are cleared and the empty hint hidden at once, so the previous category does
        // not linger while the new request is pending. showRows later decides whether the hint
        // appears.
        rows.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        if (index == 1) {
            loadComments();
        } else {
            loadNotifies();
        }
    }

    private void showRows(int forIndex, List<?> list) {
        // Example: the user opens comments (index 1) and then switches to notifications; the
        // comment reply arrives with forIndex 1, which is not 0, so it is discarded.
        if (forIndex != index) {
            return;
        }
        rows.clear();
        // A null list is treated as empty, which leaves rows empty and makes the empty hint
        // visible.
        if (list != null) {
            rows.addAll(list);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadNotifies() {
        CmdGetNotifies cmd = new CmdGetNotifies();
        cmd.request.pageNum = 1;
        cmd.request.maxRows = PAGE_SIZE;
        NetworkManager.getInstance().connector(this, cmd, new QuietHandler(this) {
            @Override
            public void networkEnd(Object obj) {
                if (obj instanceof CmdGetNotifies) {
                    showRows(0, ((CmdGetNotifies) obj).response.notifies);
                }
            }
        });
    }

    private void loadComments() {
        CmdGet_Comment_list_Bymy cmd = new CmdGet_Comment_list_Bymy();
        cmd.request.page = 1;
        cmd.request.size = PAGE_SIZE;
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // Without a login account id, the request is sent with that field left at its default.
        if (userInfo != null && userInfo.loginAccountId != null) {
            cmd.request.loginAccountId = userInfo.loginAccountId.intValue();
        }
        NetworkManager.getInstance().connector(this, cmd, new QuietHandler(this) {
            @Override
            public void networkEnd(Object obj) {
                if (obj instanceof CmdGet_Comment_list_Bymy) {
                    showRows(1, ((CmdGet_Comment_list_Bymy) obj).response.list);
                }
            }
        });
    }

    /**
     * 评论：回复、查看打开评论所在资源的评论页，举报打开举报页（未登录时先登录）
     */
    private void openComment(final Comment comment) {
        // A one-element array lets the click listener, created before the popup exists, reach the
        // popup and dismiss it.
        final CommentPopup[] popup = new CommentPopup[1];
        popup[0] = new CommentPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup[0].dismiss();
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                // Every button except report opens the resource's comment page. Report needs a
                // login account id above 0; otherwise the user is sent to login instead.
                if (v.getId() != R.id.textview_report) {
                    ResourcesComment.show(MsgCateActivity.this, comment.resid, comment.restype);
                } else if (userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0) {
                    startActivity(new Intent(MsgCateActivity.this, DiyReportActivity.class).putExtra("commentId", comment.id));
                } else {
                    Settings.jumpLogin(MsgCateActivity.this);
                }
            }
        });
        popup[0].show();
    }

    private void openNotification(Notification notification) {
        // Only unread notifications are reported to the server. The local flag is set and the list
        // redrawn first, so the row greys out without waiting for the reply, which is ignored.
        if (notification.isRead == null || notification.isRead != 1) {
            notification.isRead = 1;
            adapter.notifyDataSetChanged();
            CmdReadNotify cmd = new CmdReadNotify();
            cmd.request.id = String.valueOf(notification.id);
            NetworkManager.getInstance().connector(this, cmd, new QuietHandler(this) {
                @Override
                public void networkEnd(Object obj) {
                }
            });
        }
        // The link opens whether or not the notification was already read; an empty or null url
        // opens nothing.
        if (!TextUtils.isEmpty(notification.url)) {
            ActivityFunctionManager.showWebViewUI(this, notification.resName, notification.url);
        }
    }
}
