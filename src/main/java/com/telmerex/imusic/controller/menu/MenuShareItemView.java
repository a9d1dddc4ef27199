/*
 * Shows a share menu with seven fixed targets (WeChat friend and moments, Sina Weibo, QQ, QQ Zone,
 * Yixin friend and moments) and runs the chosen share. A subclass provides the MenuAttribute
 * through initAttribute; showMenu stores it, and every later step reads titles, URLs, picture and
 * ids from that stored attribute. onItemClick routes by attribute.shareType to shareMusic,
 * shareAlbum or shareAlbumDirect. Each of these switches on the item code, calls the matching
 * platform helper and reports the share through ShareManager.sendShareFeedback. shareMusic and
 * shareAlbum also write the target's label into the static Umeng.shareSheep and use it in a
 * CountlyAgent event.
 */
package com.telmerex.imusic.controller.menu;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.telmerex.imusic.controller.base.MenuDataItem;
import com.telmerex.imusic.controller.wxapi.WXShareUtil;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.ksong.KSongDetailsActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.share.QQShareUtil;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.share.weibo.ShareDialog;
import com.telmerex.imusic.share.weibo.SinaWeiboV2;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.fenberen.common.R;
import com.fenberen.iting.yxapi.YXShareUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享菜单
 */
public abstract class MenuShareItemView extends MenuBuild {
    /**
     * When a patch registered here reports support for a method, that call goes to the patch and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until showMenu stores it. onCreateItems, onItemClick and every share method dereference
     * it.
     */
    private MenuAttribute attribute;
    private final String logTag = "MenuItem";

    public MenuShareItemView(Context context) {
        super(context);
    }

    @Override
    public List<MenuDataItem> onCreateItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5115, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5115, new Class[0], List.class);
        }
        // Needs showMenu to have stored a non-null attribute first.
        return createItems(this.attribute.type);
    }

    @Override
    public MenuAttribute getMenuAttribute() {
        return this.attribute;
    }

    @Override
    public void onItemClick(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5118, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5118, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // shareType picks the share path: 1 is music, 2 and 6 are album, and 5 is album without
        // label, pause or event tracking. Any other value, including 3 and 4, does nothing. The
        // click value is then matched against the codes 1 to 7 that createItems assigns.
        switch (this.attribute.shareType) {
            case 1:
                shareMusic(position);
                return;
            case 2:
            case 6:
                shareAlbum(position);
                return;
            case 5:
                shareAlbumDirect(position);
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemEnable(MenuDataItem item, MenuItem menuItem) {
    }

    public void showMenu(boolean showTitle, View anchor) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (showTitle ? 1 : 0)), anchor}, this, changeQuickRedirect, false, 5116, new Class[]{Boolean.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (showTitle ? 1 : 0)), anchor}, this, changeQuickRedirect, false, 5116, new Class[]{Boolean.TYPE, View.class}, Void.TYPE);
            return;
        }
        // Read again on each call. A null attribute is only logged, and the menu is not opened.
        this.attribute = initAttribute();
        if (this.attribute == null) {
            Log.e("MenuItem", "showMenu is ERROR, attribute is NULL");
        } else {
            // With showTitle the menu is titled with the track name; otherwise a null title is
            // passed.
            super.showMenu(showTitle ? this.attribute.musicName : null, anchor);
        }
    }

    private List<MenuDataItem> createItems(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5117, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5117, new Class[]{Integer.TYPE}, List.class);
        }
        // The third value of each item is the code the share switches match: 1 for WeChat friend
        // through 7 for Yixin moments. Reordering or adding items must keep these codes in step
        // with those switches.
        List<MenuDataItem> list = new ArrayList();
        list.add(new MenuDataItem((int) R.drawable.menu_share_wechat, "微信", 1));
        list.add(new MenuDataItem((int) R.drawable.menu_share_wx_comments, "微信朋友圈", 2));
        list.add(new MenuDataItem((int) R.drawable.menu_share_sina_weibo, "新浪微博", 3));
        list.add(new MenuDataItem((int) R.drawable.menu_share_qq, "QQ", 4));
        list.add(new MenuDataItem((int) R.drawable.menu_share_qzone, "QQ空间", 5));
        list.add(new MenuDataItem((int) R.drawable.menu_share_yixin, "易信", 6));
        list.add(new MenuDataItem((int) R.drawable.menu_share_yixin_comments, "易信朋友圈", 7));
        return list;
    }

    private void shareMusic(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5119, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5119, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only resID, type and the two names are filled in. The model is used only by the
        // text-share calls below.
        PlayModel model = toPlayModel();
        // Umeng.shareSheep is set before the install check. When WeChat or Yixin is missing, the
        // label still changes, but the method returns before the Countly event.
        switch (type) {
            case 1:
                Umeng.shareSheep = "微信好友";
                if (isWeChatAvailable()) {
                    // A resId of zero or less means there is nothing to share as music, so text
                    // built from the model is shared instead. No ShareManager feedback is sent on
                    // that branch.
                    if (model.resID <= 0) {
                        WXShareUtil.shareText(this.context, model, 1);
                        break;
                    } else {
                        // The int argument is 1 for WeChat friend and 0 for moments, but 0 for
                        // Yixin friend and 1 for Yixin moments; shareAlbum uses the same pairing.
                        // Keep each pairing as it stands.
                        WXShareUtil.shareMusic(this.context, this.attribute.musicUrl, this.attribute.musicName, this.attribute.songerName, this.attribute.shareUrl, 1, this.attribute.sharePic);
                        ShareManager.sendShareFeedback(this.context, "Weixin", this.attribute.resId, this.attribute.shareType);
                        break;
                    }
                }
                return;
            case 2:
                Umeng.shareSheep = "微信朋友圈";
                if (isWeChatAvailable()) {
                    if (model.resID <= 0) {
                        WXShareUtil.shareText(this.context, model, 0);
                        break;
                    } else {
                        WXShareUtil.shareMusic(this.context, this.attribute.musicUrl, this.attribute.musicName, this.attribute.songerName, this.attribute.shareUrl, 0, this.attribute.sharePic);
                        ShareManager.sendShareFeedback(this.context, "Weixin", this.attribute.resId, this.attribute.shareType);
                        break;
                    }
                }
                return;
            case 3:
                Umeng.shareSheep = "新浪微博";
                // Weibo and both QQ targets skip any install check.
                shareToWeibo(this.attribute.musicName, this.attribute.songerName, ShareDialog.TYPE_WEIBO_MUSIC);
                ShareManager.sendShareFeedback(this.context, "Weibo", this.attribute.resId, this.attribute.shareType);
                break;
            case 4:
                Umeng.shareSheep = "QQ";
                // The QQ helpers here and in the album paths cast this.context to Activity, so the
                // menu must be built with an Activity context or the cast throws
                // ClassCastException.
                QQShareUtil.shareMusic((Activity) this.context, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, this.attribute.shareUrl, this.attribute.musicUrl);
                ShareManager.sendShareFeedback(this.context, "qq", this.attribute.resId, this.attribute.shareType);
                break;
            case 5:
                Umeng.shareSheep = "QQ空间";
                QQShareUtil.shareMusicToQzone((Activity) this.context, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, this.attribute.shareUrl, this.attribute.musicUrl);
                ShareManager.sendShareFeedback(this.context, "qzone", this.attribute.resId, this.attribute.shareType);
                break;
            case 6:
                Umeng.shareSheep = "易信好友";
                if (isYixinAvailable()) {
                    if (model.resID <= 0) {
                        YXShareUtil.shareText(this.context, model, 0);
                        break;
                    } else {
                        YXShareUtil.shareMusic(this.context, this.attribute.musicUrl, this.attribute.musicName, this.attribute.songerName, this.attribute.shareUrl, 0, this.attribute.sharePic);
                        ShareManager.sendShareFeedback(this.context, "Yixin", this.attribute.resId, this.attribute.shareType);
                        break;
                    }
                }
                return;
            case 7:
                Umeng.shareSheep = "易信朋友圈";
                if (isYixinAvailable()) {
                    if (model.resID <= 0) {
                        YXShareUtil.shareText(this.context, model, 1);
                        break;
                    } else {
                        YXShareUtil.shareMusic(this.context, this.attribute.musicUrl, this.attribute.musicName, this.attribute.songerName, this.attribute.shareUrl, 1, this.attribute.sharePic);
                        ShareManager.sendShareFeedback(this.context, "Yixin", this.attribute.resId, this.attribute.shareType);
                        break;
                    }
                }
                return;
        }
        // Reached only from cases that break out of the switch, and from unknown codes with the
        // previous label. For example, resId 123 shared to QQ logs "123_QQ".
        CountlyAgent.onEvent(this.context, "activity_source_share_ok", this.attribute.resId + "_" + Umeng.shareSheep);
    }

    /**
     * Album shares never fall back to text. Besides the seven targets, they also handle code 8
     * (copy link) and code 9 (report).
     */
    private void shareAlbum(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5120, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5120, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Every target except copy link and report first pauses the music of KSongDetailsActivity
        // when that is the context, before handing off to the share helper.
        switch (type) {
            case 1:
                Umeng.shareSheep = "微信好友";
                if (isWeChatAvailable()) {
                    if (this.context instanceof KSongDetailsActivity) {
                        ((KSongDetailsActivity) this.context).pauseMusic();
                    }
                    WXShareUtil.shareAlbum(this.context, this.attribute.shareUrl, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, 1);
                    ShareManager.sendShareFeedback(this.context, "Weixin", this.attribute.resId, this.attribute.shareType);
                    break;
                }
                return;
            case 2:
                Umeng.shareSheep = "微信朋友圈";
                if (isWeChatAvailable()) {
                    if (this.context instanceof KSongDetailsActivity) {
                        ((KSongDetailsActivity) this.context).pauseMusic();
                    }
                    WXShareUtil.shareAlbum(this.context, this.attribute.shareUrl, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, 0);
                    ShareManager.sendShareFeedback(this.context, "Weixin", this.attribute.resId, this.attribute.shareType);
                    break;
                }
                return;
            case 3:
                Umeng.shareSheep = "微博";
                if (this.context instanceof KSongDetailsActivity) {
                    ((KSongDetailsActivity) this.context).pauseMusic();
                }
                shareToWeibo(this.attribute.musicName, this.attribute.songerName, ShareDialog.TYPE_WEIBO_ABULM);
                ShareManager.sendShareFeedback(this.context, "Weibo", this.attribute.resId, this.attribute.shareType);
                break;
            case 4:
                Umeng.shareSheep = "QQ";
                if (this.context instanceof KSongDetailsActivity) {
                    ((KSongDetailsActivity) this.context).pauseMusic();
                }
                QQShareUtil.shareAlbum((Activity) this.context, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, this.attribute.shareUrl);
                ShareManager.sendShareFeedback(this.context, "qq", this.attribute.resId, this.attribute.shareType);
                break;
            case 5:
                Umeng.shareSheep = "QQ空间";
                if (this.context instanceof KSongDetailsActivity) {
                    ((KSongDetailsActivity) this.context).pauseMusic();
                }
                QQShareUtil.shareAlbumToQzone((Activity) this.context, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, this.attribute.shareUrl);
                ShareManager.sendShareFeedback(this.context, "qzone", this.attribute.resId, this.attribute.shareType);
                break;
            case 6:
                Umeng.shareSheep = "易信好友";
                if (isYixinAvailable()) {
                    if (this.context instanceof KSongDetailsActivity) {
                        ((KSongDetailsActivity) this.context).pauseMusic();
                    }
                    YXShareUtil.shareAlbum(this.context, this.attribute.shareUrl, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, 0);
                    ShareManager.sendShareFeedback(this.context, "Yixin", this.attribute.resId, this.attribute.shareType);
                    break;
                }
                return;
            case 7:
                Umeng.shareSheep = "易信朋友圈";
                if (isYixinAvailable()) {
                    if (this.context instanceof KSongDetailsActivity) {
                        ((KSongDetailsActivity) this.context).pauseMusic();
                    }
                    YXShareUtil.shareAlbum(this.context, this.attribute.shareUrl, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, 1);
                    ShareManager.sendShareFeedback(this.context, "Yixin", this.attribute.resId, this.attribute.shareType);
                    break;
                }
                return;
            // Code 8 copies shareUrl to the system clipboard and shows a toast; no ShareManager
            // feedback is sent.
            case 8:
                Umeng.shareSheep = "复制链接";
                ((ClipboardManager) this.context.getSystemService("clipboard")).setText(this.attribute.shareUrl);
                AppUtils.showToast(this.context, "已复制链接");
                break;
            // Code 9 opens the report dialog for the resource and sets no label. The event below
            // therefore carries whatever label was last stored in Umeng.shareSheep.
            case 9:
                DialogManager.showReportDialog(this.context, this.attribute.resId, this.attribute.type, null);
                break;
        }
        // Runs after every case that breaks and after unknown codes, but not after the early
        // returns for a missing WeChat or Yixin. For example, a shareUrl containing "resType=33"
        // with track "Song" shared to QQ logs "Song_QQ".
        if (!TextUtils.isEmpty(this.attribute.shareUrl) && this.attribute.shareUrl.contains("resType=33")) {
            CountlyAgent.onEvent(this.context, "activity_box_share_ok", this.attribute.musicName + "_" + Umeng.shareSheep);
        }
    }

    /**
     * Uses the same targets and helpers as shareAlbum, but without pausing playback, without
     * setting Umeng.shareSheep and without Countly events. WeChat and Yixin still need their apps
     * installed.
     */
    private void shareAlbumDirect(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5121, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5121, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        toPlayModel();
        switch (type) {
            case 1:
                if (isWeChatAvailable()) {
                    WXShareUtil.shareAlbum(this.context, this.attribute.shareUrl, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, 1);
                    ShareManager.sendShareFeedback(this.context, "Weixin", this.attribute.resId, this.attribute.shareType);
                    return;
                }
                return;
            case 2:
                if (isWeChatAvailable()) {
                    WXShareUtil.shareAlbum(this.context, this.attribute.shareUrl, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, 0);
                    ShareManager.sendShareFeedback(this.context, "Weixin", this.attribute.resId, this.attribute.shareType);
                    return;
                }
                return;
            case 3:
                shareToWeibo(this.attribute.musicName, this.attribute.songerName, ShareDialog.TYPE_WEIBO_ABULM);
                ShareManager.sendShareFeedback(this.context, "Weibo", this.attribute.resId, this.attribute.shareType);
                return;
            case 4:
                QQShareUtil.shareAlbum((Activity) this.context, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, this.attribute.shareUrl);
                ShareManager.sendShareFeedback(this.context, "qq", this.attribute.resId, this.attribute.shareType);
                return;
            case 5:
                QQShareUtil.shareAlbumToQzone((Activity) this.context, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, this.attribute.shareUrl);
                ShareManager.sendShareFeedback(this.context, "qzone", this.attribute.resId, this.attribute.shareType);
                return;
            case 6:
                if (isYixinAvailable()) {
                    YXShareUtil.shareAlbum(this.context, this.attribute.shareUrl, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, 0);
                    ShareManager.sendShareFeedback(this.context, "Yixin", this.attribute.resId, this.attribute.shareType);
                    return;
                }
                return;
            case 7:
                if (isYixinAvailable()) {
                    YXShareUtil.shareAlbum(this.context, this.attribute.shareUrl, this.attribute.musicName, this.attribute.songerName, this.attribute.sharePic, 1);
                    ShareManager.sendShareFeedback(this.context, "Yixin", this.attribute.resId, this.attribute.shareType);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Opens the Weibo share dialog titled with the track and singer. The listener builds the final
     * post from the content passed to onShare and sends it through SinaWeiboV2 with the
     * attribute's picture.
     */
    private void shareToWeibo(String musicName, String singerName, int type) {
        if (PatchProxy.isSupport(new Object[]{musicName, singerName, new Integer(type)}, this, changeQuickRedirect, false, 5122, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{musicName, singerName, new Integer(type)}, this, changeQuickRedirect, false, 5122, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        ShareDialog.show(this.context, "分享到新浪微博", musicName, singerName, type, this.attribute.sharePic,null, new ShareDialog.OnShareListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShare(String content) {
                String appName = null;
                if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 5114, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 5114, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // appName depends on the running package name. For any other package it stays
                // null, and string concatenation then writes "来自#null#" into the post.
                if ("com.fenberen.iting".equals(MenuShareItemView.this.context.getApplicationContext().getPackageName())) {
                    appName = "爱听4G";
                } else if ("com.telmerex.imusic.controller".equals(MenuShareItemView.this.context.getApplicationContext().getPackageName())) {
                    appName = "爱音乐客户端";
                }
                // For attribute.type 64 or 74, a fixed recommendation sentence with the title,
                // shareUrl and app name is appended to the user's text, but only when shareContent
                // is non-empty. For other types, a non-empty shareContent is a template whose
                // "#input#" is replaced by the user's text. For example, "听听 #input#" with "好歌"
                // gives "听听 好歌". With an empty shareContent the user's text is posted unchanged.
                String shareContent = MenuShareItemView.this.attribute.shareContent;
                if (MenuShareItemView.this.attribute.type == 64) {
                    if (!TextUtils.isEmpty(shareContent)) {
                        content = content + " 《" + MenuShareItemView.this.attribute.musicName + "》这视频，很不错哦，值得推荐，你也来看看吧。>>>" + MenuShareItemView.this.attribute.shareUrl + "（来自#" + appName + "#）";
                    }
                } else if (MenuShareItemView.this.attribute.type == 74) {
                    if (!TextUtils.isEmpty(shareContent)) {
                        content = content + " 《" + MenuShareItemView.this.attribute.musicName + "》这K歌，很不错哦，值得推荐，你也来听听吧。>>>" + MenuShareItemView.this.attribute.shareUrl + "（来自#" + appName + "#）";
                    }
                } else if (!TextUtils.isEmpty(shareContent)) {
                    content = shareContent.replace("#input#", content);
                }
                SinaWeiboV2.toShare(MenuShareItemView.this.context, content, MenuShareItemView.this.attribute.sharePic);
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    private boolean isYixinAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5123, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5123, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // If the Yixin app is not installed, shows a toast and returns false, which makes every
        // caller skip the share.
        if (YXShareUtil.getAPI(this.context).isYXAppInstalled()) {
            return true;
        }
        AppUtils.showToast(this.context, "未安装易信客户端");
        return false;
    }

    private boolean isWeChatAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5124, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5124, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // If the WeChat app is not installed, shows a toast and returns false, which makes every
        // caller skip the share.
        if (WXShareUtil.getWXAPI(this.context).isWXAppInstalled()) {
            return true;
        }
        AppUtils.showToast(this.context, "未安装微信客户端");
        return false;
    }

    private PlayModel toPlayModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5125, new Class[0], PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5125, new Class[0], PlayModel.class);
        }
        PlayModel playModel = new PlayModel();
        // resId is an int widened to long. A value of zero or less later sends shareMusic down the
        // text-share branch.
        playModel.resID = (long) this.attribute.resId;
        playModel.type = this.attribute.resType;
        playModel.musicName = this.attribute.musicName;
        playModel.songerName = this.attribute.songerName;
        return playModel;
    }

    /**
     * Supplies the attribute for showMenu; returning null keeps the menu closed and logs an error.
     */
    public abstract MenuAttribute initAttribute();

    public void onDelItem() {
    }
}
