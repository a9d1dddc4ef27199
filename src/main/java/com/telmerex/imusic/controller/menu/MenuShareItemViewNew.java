/*
 * Extends the parent share menu by appending two entries to the very list the parent builds, so
 * they appear after the parent's own entries. The class stays abstract, so it must be subclassed
 * before use.
 */
package com.telmerex.imusic.controller.menu;

import android.content.Context;

import com.telmerex.imusic.controller.base.MenuDataItem;
import com.fenberen.common.R;

import java.util.List;

/**
 * 直播、K歌作品的分享菜单：在分享渠道之外再提供“复制链接”(8)和“举报”(9)，由MenuShareItemView按shareType处理
 */
public abstract class MenuShareItemViewNew extends MenuShareItemView {

    public MenuShareItemViewNew(Context context) {
        super(context);
    }

    @Override
    public List<MenuDataItem> onCreateItems() {
        List<MenuDataItem> list = super.onCreateItems();
        list.add(new MenuDataItem(R.drawable.menu_share_copy_link, "复制链接", 8));
        list.add(new MenuDataItem(R.drawable.menu_share_report, "举报", 9));
        return list;
    }
}
