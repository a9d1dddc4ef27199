/*
 * Binds search result items to music_item rows, highlighting the row of the item now playing and
 * showing a favourite toggle, or a remove icon when the adapter is built with showRemoveButton.
 * Rows are recycled through a ViewHolder kept in the view tag, and every bind recomputes colours,
 * text and icon, so the owner only needs notifyDataSetChanged after playback or favourites change.
 * Tapping the action icon checks login through UserInfoManager. A logged-in user's tap deletes the
 * item from the online favourites if MultiSreenFavoriteManager already holds it, adds it
 * otherwise, and shows the result as a toast, while a guest is sent to LoginActivity.
 */
package com.telmerex.imusic.multiscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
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
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MultiScreenSongAdapter extends MultiScreenResBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, every row shows the remove icon instead of its favourite state; the click handler
     * is the same in both cases.
     */
    private boolean showRemoveButton = false;

    /**
     * Used for favourite lookups, toasts and starting LoginActivity.
     */
    Context context;

    public MultiScreenSongAdapter(Context _context) {
        super(_context);
        this.context = _context;
    }

    public MultiScreenSongAdapter(Context context, boolean showRemoveButton) {
        this(context);
        this.showRemoveButton = showRemoveButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 10581, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 10581, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // For a null item only the cover is hidden; the rest of the recycled view is left as the
        // previous item set it.
        MultiScreenResBase item = getItem(position);
        ViewHolder holder = null;
        // A row is inflated only when there is no view to recycle; otherwise the holder saved in
        // the tag is reused, which is why every check below sets the views in both branches.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.music_item, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.coverImage.setVisibility(View.GONE);
        if (item != null) {
            // The row equal to MultiScreenPlayManager's playing item takes the theme's primary
            // colour; every other row gets the skin's normal colours, which also resets a recycled
            // row that was highlighted before.
            if (item.equals(MultiScreenPlayManager.getInstance().getPlayResBase())) {
                holder.nameText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                holder.singerText.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            } else {
                holder.nameText.setTextColor(
                        SkinManager.getInstance().getColor(R.color.v6_deep_color));
                holder.singerText.setTextColor(
                        SkinManager.getInstance().getColor(R.color.v6_light_gray_color));
            }
            // Empty names and singers are written as empty text so a recycled row never keeps the
            // previous item's text.
            if (!TextUtils.isEmpty(item.resName)) {
                holder.nameText.setText(item.resName);
            } else {
                holder.nameText.setText("");
            }
            if (!TextUtils.isEmpty(item.singer)) {
                holder.singerText.setText(item.singer);
            } else {
                holder.singerText.setText("");
            }
            if (showRemoveButton) {
                holder.actionImage.setImageResource(R.drawable.diy_search_cancel);
            } else {
                // Favourite state is looked up by screenProjectionId; the other branch clears the
                // colour filter so a recycled row does not keep the tint.
                if (MultiSreenFavoriteManager.getInstance(context)
                        .hasOnlineFavouriteMusic(item.screenProjectionId)) {
                    holder.actionImage.setImageResource(R.drawable.icon_zf_gedan_fav2);
                    holder.actionImage.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                } else {
                    holder.actionImage.setImageResource(R.drawable.multi_screen_unfav);
                    holder.actionImage.clearColorFilter();
                }
            }
            // A new listener is set on each bind and captures this row's item, so a recycled view
            // never acts on the item it showed before.
            holder.actionImage.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10580, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10580, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                    // A user counts as logged in only with a non-null, positive loginAccountId.
                    if (userInfo != null && userInfo.loginAccountId != null
                            && userInfo.loginAccountId > 0) {
                        //登陆
                        ServiceResultHandler handler = new ServiceResultHandler(Looper.getMainLooper()) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccessed(String code, String msg, Object obj) {
                                if (PatchProxy.isSupport(new Object[]{code, msg, obj}, this, changeQuickRedirect, false, 10578, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{code, msg, obj}, this, changeQuickRedirect, false, 10578, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                                    return;
                                }
                                AppUtils.showToast(context, msg);
                            }

                            @Override
                            public void onError(String code, String msg, Object obj) {
                                if (PatchProxy.isSupport(new Object[]{code, msg, obj}, this, changeQuickRedirect, false, 10579, new Class[]{String.class, String.class, Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{code, msg, obj}, this, changeQuickRedirect, false, 10579, new Class[]{String.class, String.class, Object.class}, Void.TYPE);
                                    return;
                                }
                                AppUtils.showToast(context, msg);
                            }
                        };
                        // Delete or add is chosen from the favourite state at tap time, not from
                        // the icon drawn at bind time.
                        if (MultiSreenFavoriteManager.getInstance(context)
                                .hasOnlineFavouriteMusic(item.screenProjectionId)) {
                            // delfavoriteOnline takes a list, so the single item is wrapped in
                            // one; type 5 is the value the search fragment waits for in
                            // favListRefreshed.
                            List<MultiScreenResBase> list = new ArrayList<MultiScreenResBase>();
                            list.add(item);
                            MultiSreenFavoriteManager.getInstance(context)
                                    .delfavoriteOnline(5,
                                            list, handler);
                        } else {
                            MultiSreenFavoriteManager.getInstance(context)
                                    .favoriteOnline(item, handler);
                        }
                    } else {
                        // A guest gets a toast and the login screen, and no favourite request is
                        // sent.
                        AppUtils.showToast(mContext, "您还未登录，请先登录");
                        context.startActivity(
                                new Intent(context, LoginActivity.class));
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Looks up the four row views once per inflated row so later binds can skip findViewById.
     */
    private ViewHolder createViewHolder(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10582, new Class[]{View.class}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10582, new Class[]{View.class}, ViewHolder.class);
        }
        ViewHolder holder = new ViewHolder();
        holder.coverImage = (IMSimpleDraweeView) view.findViewById(R.id.singer_img);
        holder.nameText = (TextView) view.findViewById(R.id.txtsong);
        holder.singerText = (TextView) view.findViewById(R.id.txtsinger);
        holder.actionImage = (ImageView) view.findViewById(R.id.imgmore);
        return holder;
    }

    class ViewHolder {
        IMSimpleDraweeView coverImage;
        TextView nameText;
        TextView singerText;
        ImageView actionImage;
    }

}
