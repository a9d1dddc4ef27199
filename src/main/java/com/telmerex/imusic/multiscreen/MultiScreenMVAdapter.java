/*
 * Binds each MultiScreenResBase row: the cover from pic_url, and the name and singer in the theme
 * color when the item equals the one now playing in MultiScreenPlayManager. The action icon is
 * chosen from showRemoveButton and the favorite state held by MultiSreenFavoriteManager. Tapping
 * the icon requires a logged-in user; it then sends an online add or delete through
 * MultiSreenFavoriteManager and shows the server message as a toast.
 */
package com.telmerex.imusic.multiscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.imusic.service.MultiSreenFavoriteManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏MV列表：封面、名称、歌手，右侧按钮收藏/取消收藏到"我的MV"(需登录)，或在"我的MV"中移除
 */
public class MultiScreenMVAdapter extends MultiScreenResBaseAdapter {
    /**
     * True for the user's own MV list: the icon is always the cancel image, and a tap always
     * deletes, whatever the favorite state.
     */
    private boolean showRemoveButton = false;

    public MultiScreenMVAdapter(Context context) {
        super(context);
    }

    public MultiScreenMVAdapter(Context context, boolean showRemoveButton) {
        this(context);
        this.showRemoveButton = showRemoveButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MultiScreenResBase item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.music_item, null);
            holder = new ViewHolder();
            holder.coverImage = (IMSimpleDraweeView) convertView.findViewById(R.id.singer_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.txtsong);
            holder.singerText = (TextView) convertView.findViewById(R.id.txtsinger);
            holder.actionImage = (ImageView) convertView.findViewById(R.id.imgmore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A row with no item is returned as inflated or recycled, without binding any data.
        if (item == null) {
            return convertView;
        }
        holder.coverImage.setVisibility(View.VISIBLE);
        ImageLoaderUtils.load(mContext, holder.coverImage, item.pic_url);
        // This relies on MultiScreenResBase.equals. The fragments call notifyDataSetChanged when
        // the playing item changes, so the highlight moves with it.
        if (item.equals(MultiScreenPlayManager.getInstance().getPlayResBase())) {
            holder.nameText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            holder.singerText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        } else {
            holder.nameText.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
            holder.singerText.setTextColor(SkinManager.getInstance().getColor(R.color.v6_light_gray_color));
        }
        // Null texts become empty, so a recycled row never keeps an earlier row's text.
        holder.nameText.setText(item.resName == null ? "" : item.resName);
        holder.singerText.setText(item.singer == null ? "" : item.singer);
        // Read once per bind and captured by the click listener below, so a tap acts on the state
        // shown when the row was last drawn.
        final boolean favorited = MultiSreenFavoriteManager.getInstance(mContext).hasOnlineFavouriteMV(item.screenProjectionId);
        if (showRemoveButton) {
            holder.actionImage.setImageResource(R.drawable.diy_search_cancel);
            holder.actionImage.clearColorFilter();
        } else if (favorited) {
            holder.actionImage.setImageResource(R.drawable.icon_zf_gedan_fav2);
            holder.actionImage.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        } else {
            holder.actionImage.setImageResource(R.drawable.multi_screen_unfav);
            holder.actionImage.clearColorFilter();
        }
        // Set again on every bind because rows are recycled; a listener kept from an earlier bind
        // would act on a different item.
        holder.actionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                // A null or non-positive account id counts as logged out; the tap then opens
                // LoginActivity and nothing is sent.
                if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
                    AppUtils.showToast(mContext, "您还未登录，请先登录");
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // Created with the main looper. Both outcomes only show the server message; the
                // icon changes only when the list is bound again.
                ServiceResultHandler handler = new ServiceResultHandler(Looper.getMainLooper()) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccessed(String code, String msg, Object obj) {
                        AppUtils.showToast(mContext, msg);
                    }

                    @Override
                    public void onError(String code, String msg, Object obj) {
                        AppUtils.showToast(mContext, msg);
                    }
                };
                // 6 is the MV resource type, the value MultiScreenMVFragment and
                // MultiScreenMyMvFragment also use. The delete call takes a list, so the single
                // item is wrapped in one.
                if (showRemoveButton || favorited) {
                    List<MultiScreenResBase> list = new ArrayList<MultiScreenResBase>();
                    list.add(item);
                    MultiSreenFavoriteManager.getInstance(mContext).delfavoriteOnline(6, list, handler);
                } else {
                    MultiSreenFavoriteManager.getInstance(mContext).favoriteOnline(item, handler);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        IMSimpleDraweeView coverImage;
        TextView nameText;
        TextView singerText;
        ImageView actionImage;
    }
}
