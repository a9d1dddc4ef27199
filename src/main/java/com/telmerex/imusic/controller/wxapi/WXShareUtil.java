/*
 * Extends the shared WeChat share utility with text, song and album sharing. Text sharing builds a
 * text message and sends it through the inherited getWXAPI. Song and album sharing pass a title,
 * description, picture and link to the inherited shareUrl. A type of 0 posts to the timeline.
 */
package com.telmerex.imusic.controller.wxapi;

import android.content.Context;

import com.telmerex.imusic.model.PlayModel;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

/**
 * 歌曲/专辑分享到微信。与 DIY 的分享共用同一个微信接口与回调(继承 diy.share.WXShareUtil)，
 * 这里只加歌曲、专辑和纯文本的分享。type：1 微信好友，0 朋友圈。
 */
public class WXShareUtil extends com.telmerex.imusic.controller.diy.share.WXShareUtil {

    /** 无资源id时的文字分享："歌名 - 歌手" */
    public static void shareText(Context context, PlayModel model, int type) {
        WXTextObject textObj = new WXTextObject();
        // Gives "A - B" for song A by singer B; a null singer leaves only the song name.
        textObj.text = model.musicName + (model.songerName == null ? "" : " - " + model.songerName);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = textObj.text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each transaction id differ between sends.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        // Only 0 selects the timeline; 1 or any other value sends to a chat session.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        getWXAPI(context).sendReq(req);
    }

    /** 歌曲分享：以歌曲分享页链接分享，标题为歌名，描述为歌手 */
    public static void shareMusic(Context context, String musicUrl, String musicName, String singer, String shareUrl,
                                  int type, String picUrl) {
        // The song name becomes the title and the singer the description; the boolean is true for
        // the timeline.
        shareUrl(context, musicName, singer, picUrl, shareUrl, type == 0);
    }

    /** 专辑分享：以专辑分享页链接分享 */
    public static void shareAlbum(Context context, String shareUrl, String name, String singer, String picUrl, int type) {
        shareUrl(context, name, singer, picUrl, shareUrl, type == 0);
    }
}
