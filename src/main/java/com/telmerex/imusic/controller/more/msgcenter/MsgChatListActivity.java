/*
 * Opens the message center directly on the comment category, with its own title, reusing
 * everything else.
 */
package com.telmerex.imusic.controller.more.msgcenter;

import com.telmerex.imusic.view.titleBar.TitleBar;

/**
 * 评论消息列表：消息中心的评论分类单独打开
 */
public class MsgChatListActivity extends MsgCateActivity {

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("评论消息");
    }

    @Override
    protected int getDefaultIndex() {
        return 1;
    }
}
