/*
 * Builds and handles the per-item option menu for a music resource. A subclass supplies a
 * MenuAttribute through initAttribute. showMenu stores it in the shared attribute field, fills in
 * its download state and passes a title to the MenuBuild base; onCreateItems, onItemEnable and
 * onItemClick then read that same field. getMenuData picks the item list from attribute.type, the
 * logged-in user and resource flags, and may start an async comment-count request that relabels
 * the comment item when it returns. showMenu must run before the other overrides, since most of
 * them dereference attribute without a null check.
 */
package com.telmerex.imusic.controller.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.telmerex.imusic.controller.base.MenuDataItem;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.viper.ViperSoundEffectActivity;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetResComments;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract so that each list supplies its own attribute through initAttribute and reacts to delete
 * and pin or rename clicks by overriding onDelItem and onOtherItem.
 */
public abstract class MenuItemView extends MenuBuild {

    private final String TAG = "MenuItem";
    /**
     * 保存菜单所需资源属性
     */
    private MenuAttribute attribute;

    /**
     * 音频列表item菜单逻辑
     *
     * @param context
     */
    public MenuItemView(Context context) {
        super(context);
    }

    /**
     * 判断是否已下载
     *
     * @param attribute
     */
    private void setIsDownload(MenuAttribute attribute) {
        // Skips the lookup when the caller already marked the item as downloaded, so a true value
        // from initAttribute is never overwritten. A false value is re-checked against
        // DownloadManager.
        if (attribute == null || attribute.isDownload) {
            return;
        }

        DownloadManager downloadManager = DownloadManager.getInstance();
        // The download match is made by musicName and songerName, not by resId.
        attribute.isDownload = downloadManager.isDoenload(context, attribute.musicName, attribute.songerName);
    }

    @Override
    public List<MenuDataItem> onCreateItems() {
        // Relies on showMenu having set attribute; with a null attribute this line throws.
        return getMenuData(attribute.type);
    }

    @Override
    public MenuAttribute getMenuAttribute() {
        return attribute;
    }

    /**
     * 设置菜单属性后展示菜单内容
     *
     * @param isShowTitle 是否以音乐名称作为标题
     * @param title       菜单关联的View
     */
    public void showMenu(boolean isShowTitle, View title) {
        // Rebuilds the attribute on every show, so each menu reflects the item the subclass
        // currently points at rather than a value kept from a previous show.
        attribute = initAttribute();
        // setIsDownload returns early on null, so calling it before the null check does nothing
        // harmful.
        setIsDownload(attribute);
        if (attribute == null) {
            Log.e(TAG, "showMenu is ERROR, attribute is NULL");
            return;
        }
        // When isShowTitle is false the base receives a null title string; the View is passed
        // through in both cases.
        super.showMenu((isShowTitle ? attribute.musicName : null), title);
    }

    /**
     * 设置菜单属性后展示菜单内容
     *
     * @param isShowTitle   是否以音乐名称作为标题
     * @param title         菜单关联的View
     * @param onKeyListener 按键监听
     */
    public void showMenu(boolean isShowTitle, View title, DialogInterface.OnKeyListener onKeyListener) {
        // Same flow as the two-argument overload; the only difference is that the key listener is
        // forwarded to the base.
        attribute = initAttribute();
        setIsDownload(attribute);
        if (attribute == null) {
            Log.e(TAG, "showMenu is ERROR, attribute is NULL");
            return;
        }
        super.showMenu((isShowTitle ? attribute.musicName : null), title, onKeyListener);
    }

    /**
     * 获取菜单列表内容
     *
     * @param type
     * @return
     */
    private List<MenuDataItem> getMenuData(int type) {
        // Each branch adds items in display order. A MenuDataItem holds an icon, a label and the
        // item ID that onItemClick and onItemEnable switch on. Several labels share ID 9 (delete,
        // unsubscribe, remove favorite), so all of them end in onDelItem.
        List<MenuDataItem> menuDataArrayList = new ArrayList<>();
        if (type == 2) {
            // The pin item needs otherTag to have at least two entries; otherwise only delete is
            // listed. Example: otherTag {5, 1} gives the unpin label, and a click on ID 11 calls
            // onOtherItem(5).
            if (attribute.otherTag != null && attribute.otherTag.length > 1) {
                if (attribute.otherTag[1] == 1) {
                    menuDataArrayList.add(new MenuDataItem(R.drawable.menu_top, "取消置顶", 11));
                } else {
                    menuDataArrayList.add(new MenuDataItem(R.drawable.menu_top, "置顶", 11));
                }
            }
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_delete_selected, "删除", 9));
        } else if (type == 1) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            // With no user or mobileSource 0, the items get the enabled icon. Any other
            // mobileSource keeps them listed with a disabled icon, and onItemClick checks
            // mobileSource again before acting.
            if (userInfo == null || userInfo.mobileSource == 0) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_ordercring, "订彩铃", 1));
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_set_order_ring, "彩振合一", 10));
            } else {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_ordercring_disable, "订彩铃", 1));
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_set_order_ring_disable, "彩振合一", 10));
            }
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_vibration_ring, "来电铃声", 5));
        } else if (type == 3) {
            // Only the icon changes between the two outcomes; the ID stays 12. A null cr always
            // yields the disabled icon.
            if (!attribute.isShowDel && attribute.cr != null && attribute.cr.canDefault) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_order_default_cring, "设为默认", 12));
            } else {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_order_default_cring_disable, "设为默认", 12));
            }
            // onItemClick case 13 applies the same rule, so a disabled icon here matches the toast
            // shown on click.
            if (attribute.resType != 33 && attribute.cr != null && attribute.cr.canPresent) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_setring, "赠送好友", 13));
            } else {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_no_sendring, "赠送好友", 13));
            }
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_delete_selected, "删除", 9));
        } else if (type == 7) {
            if (attribute.resType != 33 && attribute.cr != null && attribute.cr.canPresent) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_setring, "赠送好友", 13));
            } else {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_no_sendring, "赠送好友", 13));
            }
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_delete_selected, "删除", 9));
        } else if (type == 8) {
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_vibration_ring, "来电铃声", 5));
        } else if (type == 4 || type == 17) {
            // Types 4 and 17 share this list; only type 4 gets the set-default item.
            if (type != 17) {
                if (!attribute.isShowDel) {
                    menuDataArrayList.add(new MenuDataItem(R.drawable.menu_order_default_cring, "设为默认", 12));
                } else {
                    menuDataArrayList.add(new MenuDataItem(R.drawable.menu_order_default_cring_disable, "设为默认", 12));
                }
            }
            // For resType 33 the gift item is left out entirely, whereas types 3 and 7 list it
            // with a disabled icon.
            if (attribute.resType != 33) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_setring, "赠送好友", 13));
            }
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_share, "分享", 4));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_delete_selected, "退订", 9));
        } else if (type == 5) {
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_delete_selected, "取消收藏", 9));
        } else if (type == 6) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo == null || userInfo.mobileSource == 0) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_ordercring, "订彩铃", 1));
            } else {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_ordercring_disable, "订彩铃", 1));
            }
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_add_selected, "收藏到", 3));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_share, "分享", 4));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_delete_selected, "删除", 9));
        } else if (type == 9) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo == null || userInfo.mobileSource == 0) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_ordercring, "订彩铃", 1));
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_set_order_ring, "彩振合一", 10));
            } else {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_ordercring_disable, "订彩铃", 1));
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_set_order_ring_disable, "彩振合一", 10));
            }

            // The downloaded icon appears only when musicType is not 1 and isDownload is true.
            // onItemEnable hides ID 2 altogether for musicType 1.
            if (attribute.musicType != 1 && attribute.isDownload) {//是否已经下载
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_downloaded, "下载", 2));
            } else {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_download_selected, "下载", 2));
            }

            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_add_selected, "收藏到", 3));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_vibration_ring, "来电铃声", 5));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_viper, "蝰蛇音效", 18));
        } else if (type == 11) {
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_share, "分享", 4));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_delete_selected, "删除", 9));
        } else if (type == 12) {
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_delete_selected, "删除", 9));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_rename, "重命名", 19));
        } else if (type == 10) {
            // 该类型没有菜单项
        } else if (type == 18) {
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_add_selected, "收藏到", 3));
            // The comment item and the count request appear only when the isBlackList config reads
            // "0"; an absent key also falls back to "0".
            if ("0".equals(NetConfig.getStringConfig("isBlackList", "0"))) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_comment, "评论", 16));
                // Fires the async count lookup while the list is still being built; a later reply
                // replaces this item through refreshMenuItem.
                getCommentNumber();
            }
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_lyric_share, "歌词分享", 17));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_similar, "相似歌曲", 15));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_viper, "蝰蛇音效", 18));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_vibration_ring, "来电铃声", 5));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_diy, "铃音DIY", 6));

            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo == null || userInfo.mobileSource == 0) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_set_order_ring, "彩振合一", 10));
            } else {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_set_order_ring_disable, "彩振合一", 10));
            }

            // isShowDel swaps the play-MV slot for a delete item with ID 9.
            if (!attribute.isShowDel) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_mv, "播放MV", 8));
            } else {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_delete_selected, "删除", 9));
            }
            // A null flag leaves out the K-song item, just as any accompanimentFlag other than 1
            // does.
            if (attribute.flag != null && attribute.flag.accompanimentFlag == 1) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_sing, "K歌", 20));
            }
        } else if (type == 0) {
            // Type 0 is the fullest list; order-ring and purchase depend on flags, and download
            // always appears with one of three icons.
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_playnext, "下一首播放", 7));
            if (attribute.flag != null && attribute.flag.crFlag == 1) {
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo == null || userInfo.mobileSource == 0) {
                    menuDataArrayList.add(new MenuDataItem(R.drawable.menu_ordercring, "订彩铃", 1));
                } else {
                    menuDataArrayList.add(new MenuDataItem(R.drawable.menu_ordercring_disable, "订彩铃", 1));
                }
            }
            // Three icons share ID 2: downloaded, subscription needed (subscribe_tag 1), or the
            // plain download icon.
            if (attribute.musicType != 1 && attribute.isDownload) {//是否已经下载
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_downloaded, "下载", 2));
            } else {
                if (attribute.flag != null && attribute.flag.subscribe_tag == 1) {
                    menuDataArrayList.add(new MenuDataItem(R.drawable.menu_download_need_subscribe, "下载", 2));
                } else {
                    menuDataArrayList.add(new MenuDataItem(R.drawable.menu_download_selected, "下载", 2));
                }
            }
            // The purchase item, ID 21, reuses the subscription icon and appears only when
            // priceFlag is 1.
            if (attribute.flag != null && attribute.flag.priceFlag == 1) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_download_need_subscribe, "购买", 21));
            }
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_add_selected, "收藏到", 3));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_diy, "铃音DIY", 6));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_share, "分享", 4));
            if ("0".equals(NetConfig.getStringConfig("isBlackList", "0"))) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_comment, "评论", 16));
                getCommentNumber();
            }
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_similar, "相似歌曲", 15));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_vibration_ring, "来电铃声", 5));

            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo == null || userInfo.mobileSource == 0) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_set_order_ring, "彩振合一", 10));
            } else {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_set_order_ring_disable, "彩振合一", 10));
            }

            if (!attribute.isShowDel) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_mv, "播放MV", 8));
            } else {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_delete_selected, "删除", 9));
            }
        } else {
            // Fallback for every type not matched above, for example 13 to 16. Type 13 yields
            // share, similar songs and ringtone, plus comment when the config allows it, and
            // order-ring only when crFlag is 1.
            if (attribute.flag != null && attribute.flag.crFlag == 1) {
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo == null || userInfo.mobileSource == 0) {
                    menuDataArrayList.add(new MenuDataItem(R.drawable.menu_ordercring, "订彩铃", 1));
                } else {
                    menuDataArrayList.add(new MenuDataItem(R.drawable.menu_ordercring_disable, "订彩铃", 1));
                }
            }
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_share, "分享", 4));
            if ("0".equals(NetConfig.getStringConfig("isBlackList", "0"))) {
                menuDataArrayList.add(new MenuDataItem(R.drawable.menu_comment, "评论", 16));
                getCommentNumber();
            }
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_similar, "相似歌曲", 15));
            menuDataArrayList.add(new MenuDataItem(R.drawable.menu_vibration_ring, "来电铃声", 5));
        }
        return menuDataArrayList;
    }

    /**
     * 获取评论的数量
     */
    private void getCommentNumber() {
        // Sends no request without an attribute or with a resId of 0 or below, so the item keeps
        // its plain label.
        if (attribute == null || attribute.resId <= 0) return;
        // Captures the attribute at request time so the callback can compare it with the field
        // once the reply arrives.
        final MenuAttribute requestAttribute = attribute;
        CmdGetResComments cmd = new CmdGetResComments();
        cmd.request.resId = attribute.resId;
        cmd.request.resType = attribute.resType;
        // One page with one row is enough, because only response.totalRows is read.
        cmd.request.pageNum = 1;
        cmd.request.maxRows = 1;
        NetworkManager manager = NetworkManager.getInstance();
        manager.connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object output) {
                try {
                    if (output instanceof CmdGetResComments) {
                        CmdGetResComments cmd = (CmdGetResComments) output;
                        if (requestAttribute != attribute) return;
                        // The label changes only for a positive count. For example, totalRows 12
                        // makes the label 评论(12) while the ID stays 16, so clicks still reach case
                        // 16.
                        if (cmd.response != null && cmd.response.totalRows != null && cmd.response.totalRows > 0) {
                            refreshMenuItem(new MenuDataItem(R.drawable.menu_comment, "评论(" + cmd.response.totalRows + ")", 16));
                        }
                        // A reply for an attribute replaced by a later showMenu is dropped above,
                        // so this count lands only on the attribute that sent the request. The
                        // count is stored even when it is zero, and any failure here is swallowed
                        // by the catch below.
                        requestAttribute.commentCount = cmd.response.totalRows;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * menuItem点击回调
     *
     * @param itemId 菜单itemId，一个MenuItem只能定义一个。
     */
    @Override
    public void onItemClick(int itemId) {
        //判断资源是否下架
        if (itemId != 9 && attribute != null && attribute.flag != null && attribute.flag.overdueFlag == 1) {
            // Overdue resources block every action except ID 9, so an item can still be deleted,
            // unfavorited or unsubscribed after it is taken down.
            AppUtils.showToast(context, "因版权方要求，该资源暂时下架");
            return;
        }

        switch (itemId) {
            case 17:// 歌词分享
                MenuEvent.shareLyric(context, attribute.lyricParser);
                break;
            case 1:// 订彩铃
                // The analytics call comes before the login check, so it counts taps even when the
                // user is sent to LoginActivity.
                Umeng.addOrder(context, "" + attribute.resId);
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                // The user counts as logged in when loginAccountId is set and positive, or when
                // mobile is non-empty (&& binds tighter than ||). Otherwise LoginActivity opens.
                if (userInfo == null) {
                    Intent userIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(userIntent);
                } else if (userInfo.loginAccountId != null && userInfo.loginAccountId > 0 || !TextUtils.isEmpty(userInfo.mobile)) {
                    if (userInfo.mobileSource == 0) {
                        MenuEvent.exeSetCRBT2(context, attribute);
                    } else {
                        AppUtils.showToast(context, "对不起，暂不支持非电信用户订购彩铃");
                    }
                } else {
                    Intent userIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(userIntent);
                }
                break;
            case 5:// 来电铃声
                // Both branches log addSetRing; type 1 also logs a re-set event.
                if (attribute.type != 1) {
                    Umeng.addSetRing(context, "" + attribute.resId);
                } else {
                    Umeng.addSetRing(context, "" + attribute.resId);
                    MobclickAgent.onEvent(context, "activity_ring_re_set_ring");
                }
                MenuEvent.exeSetRing(context, attribute);
                break;
            case 10:// 彩振合一
                // Unlike ID 1, only a positive loginAccountId counts as logged in here; a mobile
                // number alone sends the user to login.
                userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo == null) {
                    Intent userIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(userIntent);
                } else if (userInfo.loginAccountId != null && userInfo.loginAccountId > 0) {
                    if (userInfo.mobileSource == 0) {
                        MenuEvent.exeRingAndRBT(context, attribute);
                    } else {
                        AppUtils.showToast(context, "对不起，暂不支持非电信用户订购彩铃");
                        // This break skips the analytics event at the end of the case, while the
                        // login redirects still record it.
                        break;
                    }
                } else {
                    Intent userIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(userIntent);
                }
                Umeng.agentOnEvent(context, "activity_source_ring_vibration", "" + attribute.resId);
                break;
            case 4:// 分享
                // The share target depends on the menu type. Types 4 and 17 pass desc, type 11
                // opens the album dialog, and all other types pass resType and the singer.
                if (attribute.type == 4 || attribute.type == 17) {// 分享网页
                    MenuEvent.exeShare(context, attribute.resId, attribute.musicName, attribute.desc);
                } else if (attribute.type == 11) {
                    ShareManager.showShareAlbumDialog(context, attribute.resId, 1, attribute.musicName, attribute.songerName);
                } else {
                    // return, unlike break, also skips the analytics event. A null cr allows
                    // sharing.
                    if (attribute.cr != null && !attribute.cr.canUse) {
                        AppUtils.showToast(context, "该歌曲不可分享。");
                        return;
                    }
                    MenuEvent.exeShare(context, attribute.resId, attribute.resType, attribute.musicName, attribute.songerName);
                }
                Umeng.agentOnEvent(context, "activity_source_share", "" + attribute.resId);
                break;
            case 16:// 评论
                MenuEvent.exeCommentSong(context, attribute);
                Umeng.agentOnEvent(context, "activity_source_comment", "" + attribute.resId);
                break;
            case 3:// 收藏到
                userInfo = UserInfoManager.getInstance().getUserInfo();
                // Favorites need a positive loginAccountId; otherwise a toast and LoginActivity
                // take the place of the action.
                if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
                    AppUtils.showToast(context, "您还未登录，请先登录");
                    Intent userIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(userIntent);
                    return;
                }
                Umeng.addAddTo(context, "" + attribute.resId);
                MenuEvent.exeFavorite(context, attribute);
                break;
            case 9:// 删除
                // Every delete-like label reaches this call, including 退订 and 取消收藏, so subclasses
                // tell them apart by their own state.
                onDelItem();
                break;
            case 15:// 相似歌曲
                MenuEvent.exeGetSimilaritySongs(context, attribute.resId, attribute.parentPath);
                Umeng.agentOnEvent(context, "activity_source_belike", "" + attribute.resId);
                break;
            case 6:// 铃音DIY
                Umeng.addDiy(context, "" + attribute.resId);
                MenuEvent.exeRingDIY(context, attribute);
                break;
            case 12:// 设置默认
                MenuEvent.exeSetDefaultRing(context, attribute);
                break;
            case 13:// 赠送
                // Rechecks the rule that getMenuData used for the icon. Types 4 and 17 list ID 13
                // with only the resType check, so a null cr there ends in the toast.
                if (attribute.resType != 33 && attribute.cr != null && attribute.cr.canPresent) {
                    Umeng.addPresent(context);
                    ActivityFunctionManager.showCommendOrPresent(context, "赠送给好友", 1, attribute.resId, attribute.parentId, attribute.parentPath, attribute.resType);
                } else {
                    AppUtils.showToast(context, "该彩铃不可赠送。", Toast.LENGTH_SHORT);
                }
                break;
            case 8:// 播放MV
                MenuEvent.exePlayMV(context, attribute.resId, attribute.parentPath);
                Umeng.agentOnEvent(context, "activity_source_mv", "" + attribute.resId);
                break;
            case 2:// 下载
                Umeng.addDown(context, "" + attribute.resId);
                MenuEvent.exeDownload(context, attribute);
                break;
            case 7:// 下一首播放
                Umeng.addNext(context, "" + attribute.resId);
                MenuEvent.exeNextPlay(context, attribute);
                break;
            case 19:// 重命名
                // Only type 12 lists ID 19; the rename hook receives tag 0.
                if (attribute.type == 12) {
                    onOtherItem(0);
                }
                break;
            case 11:
                // getMenuData lists the pin item only when otherTag has two entries, but
                // forwarding needs only the first.
                if (attribute.otherTag != null && attribute.otherTag.length > 0) {
                    onOtherItem(attribute.otherTag[0]);
                } else {
                    Log.e(TAG, "onItemClick onOtherItem ERROR, attribute.otherTag:" + attribute.otherTag);
                }
                break;
            case 20:// K歌
                MenuEvent.exeKSong(context, attribute);
                break;
            case 21:// 购买
                ActivityFunctionManager.showSongPaymentActivity(context, String.valueOf(attribute.resId), 0, false);
                break;
            case 14:
                AppUtils.showToastWarn(context, "删除我的彩铃");
                break;
            case 18:// 蝰蛇音效
                // Sets the static mComeFrom after starting the activity. The event value is
                // resId_source_position, with _searchKey appended only when a search key is set.
                MenuEvent.startViper(context);
                ViperSoundEffectActivity.mComeFrom = "单曲更多选项";
                if (TextUtils.isEmpty(Umeng.searchKey))
                    CountlyAgent.onEvent(context, "activity_source_viper", attribute.resId + "_" + Umeng.source + "_" + Umeng.position);
                else
                    CountlyAgent.onEvent(context, "activity_source_viper", attribute.resId + "_" + Umeng.source + "_" + Umeng.position + "_" + Umeng.searchKey);
                break;
        }
    }

    /**
     * Hook for ID 9 clicks; it does nothing unless a subclass overrides it.
     */
    public void onDelItem() {
    }

    /**
     * Receives otherTag[0] for ID 11, or 0 for rename ID 19; it does nothing by default.
     */
    public void onOtherItem(int tag) {
    }

    @Override
    public void onItemEnable(MenuDataItem data, MenuItem menuItem) {
        // Only hides items and never shows them again. Any exception, such as one from a null
        // attribute, is printed and leaves that item's visibility as it was.
        try {

            switch (data.id) {
                case 1:// 订彩铃
                case 4:// 分享
                case 6:// 铃音DIY
                case 16:// 评论
                case 15:// 相似歌曲
                case 10:// 彩振合一
                    // resId below 1 hides these items, and the resType and flag test below can
                    // hide them as well; either test is enough.
                    if (attribute.resId < 1) {// 歌曲ID小于1时不显示
                        menuItem.setVisible(false);
                    }

                    // resType 81, or any of soundRaidoFlag, ximalayaFlag, radioFlag or
                    // scheduleFlag equal to 1, hides the item. With a null flag only the resType
                    // test applies.
                    if (attribute.resType == 81
                            || attribute.resType == 81
                            || (attribute.flag != null && attribute.flag.soundRaidoFlag == 1)
                            || (attribute.flag != null && attribute.flag.ximalayaFlag == 1)
                            || (attribute.flag != null && attribute.flag.radioFlag == 1)
                            || (attribute.flag != null && attribute.flag.scheduleFlag == 1))// 电台类资源不显示
                        menuItem.setVisible(false);
                    break;
                case 2:// 下载
                    // musicType 1 hides download, matching the icon choice in getMenuData.
                    if (attribute.musicType == 1) {
                        menuItem.setVisible(false);
                    }
                    break;
                case 5:// 设置铃声铃音
                    if (attribute.resType == 81
                            || attribute.resType == 81
                            || (attribute.flag != null && attribute.flag.soundRaidoFlag == 1)
                            || (attribute.flag != null && attribute.flag.ximalayaFlag == 1)
                            || (attribute.flag != null && attribute.flag.radioFlag == 1)
                            || (attribute.flag != null && attribute.flag.scheduleFlag == 1)) {// 电台类资源不显示
                        menuItem.setVisible(false);
                    }
                    break;
                case 8:// 播放MV
                    // MV appears only when mvFlag is 1; a null flag hides it.
                    if (attribute.flag != null && attribute.flag.mvFlag == 1) {// 存在MV 才显示MV
                    } else {
                        menuItem.setVisible(false);
                    }
                    break;
                case 3:// 收藏到
                    if (attribute.resType == 81
                            || attribute.resType == 81
                            || (attribute.flag != null && attribute.flag.soundRaidoFlag == 1)
                            || (attribute.flag != null && attribute.flag.ximalayaFlag == 1)
                            || (attribute.flag != null && attribute.flag.radioFlag == 1)
                            || (attribute.flag != null && attribute.flag.scheduleFlag == 1)) {// 电台类资源不显示
                        menuItem.setVisible(false);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called at the start of each showMenu; returning null stops the menu from showing and logs an
     * error.
     */
    public abstract MenuAttribute initAttribute();
}
