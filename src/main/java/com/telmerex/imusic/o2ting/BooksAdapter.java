/*
 * Binds a list of O2tingTagBooks to the rows of an AdapterView and opens a playlist fragment when
 * a row is clicked. setData swaps in a new list and triggers a redraw. getCount, getItem and
 * getView then read that list, and getView reuses row views through a ViewHolder kept in each
 * row's tag. Each row shows the cover, title, status, author, announcer and listen count, and
 * marks the book whose bookID equals the resID of MusicPlayManager's current play model. Every
 * method except getItemId first offers the call to PatchProxy and returns the patched result
 * instead of running its own body when a patch is reported.
 */
package com.telmerex.imusic.o2ting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.o2ting.element.O2tingTagBooks;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 书单列表
 *
 */
public class BooksAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {
    /**
     * Passed to every PatchProxy.isSupport call in this class; a method runs its normal body only
     * when that check is false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Stays null until setData receives a non-empty list, so before then getCount returns 0 and
     * getItem returns null.
     */
    private List<O2tingTagBooks> list; //书单集合
    /**
     * Never changed in this class, so the playlist fragment always receives -1 as "tagUserId".
     */
    private int tagUserId = -1;

    /**
     * Fetched once in the constructor and read in getView to find the book that is playing now.
     */
    private MusicPlayManager musicPlayManager = null;

    /**
     * No list is taken here; rows appear only after setData is called with a non-empty list.
     */
    public BooksAdapter(Context context) {
        this.context = context;
        musicPlayManager = MusicPlayManager.getInstance(this.context);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10775, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10775, new Class[0], Integer.TYPE)).intValue();
        }
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10776, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10776, new Class[]{Integer.TYPE}, Object.class);
        } else if (list != null) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position itself is the id, so the ids shift whenever setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 10777, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 10777, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        final ViewHolder viewHolder;
        // Only a new row is inflated and has its child views looked up; a recycled convertView
        // brings its holder back through getTag, so findViewById is not repeated on each scroll.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yq_item_book, null, false);
            viewHolder.book_name = convertView.findViewById(R.id.book_name);
            viewHolder.cover_image = (IMSimpleDraweeView) convertView.findViewById(R.id.cover_image);
            viewHolder.muluCount = convertView.findViewById(R.id.muluCount);
            viewHolder.listenCount = convertView.findViewById(R.id.listenCount);
            viewHolder.author_or_other = convertView.findViewById(R.id.author_or_other);
            viewHolder.announcer = convertView.findViewById(R.id.announcer);
            viewHolder.play_stat = (ImageView) convertView.findViewById(R.id.play_stat);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all binding below.
        final O2tingTagBooks mbooks = list.get(position);
        if (mbooks != null) {
            try {
                // An empty or null cover stays an empty string and is still passed to the image
                // loader; a non-empty cover gets the result of AppUtils.addUrlDomainProxySid
                // appended to it.
                String coverImage = "";
                if(!TextUtils.isEmpty(mbooks.cover)){
                    coverImage = mbooks.cover + AppUtils.addUrlDomainProxySid(mbooks.cover);
                }

                //封面图
                ImageLoaderUtils.load(context,viewHolder.cover_image,coverImage);

                //书名
                viewHolder.book_name.setText(mbooks.title);
                //更新状态
                viewHolder.muluCount.setText(mbooks.status);
                //作者
                viewHolder.author_or_other.setText(mbooks.author);
                //主播
                viewHolder.announcer.setText(mbooks.announcer);
                //收听频率,超过一万，以"万"为单位
                if (mbooks.listenCount > 10000) {
                    // Counts above 10000 are shown in units of ten thousand with full double
                    // digits: 25000 gives "2.5万人收听" and 12345 gives "1.2345万人收听". Exactly 10000
                    // fails the > test and shows "10000人收听".
                    double ln = mbooks.listenCount / 10000.0;
                    viewHolder.listenCount.setText(ln + "万人收听");
                } else {
                    viewHolder.listenCount.setText(mbooks.listenCount + "人收听");
                }
                //正在播放时显示播放图标
                if (musicPlayManager.getPlayModel() != null && mbooks.bookID == musicPlayManager.getPlayModel().resID) {
                    // Reached only when a play model exists and its resID equals this bookID. The
                    // else branch resets the icon so that a recycled row does not keep a playing
                    // icon from another book.
                    viewHolder.play_stat.setImageResource(R.drawable.cover_icon_playing);
                } else {
                    viewHolder.play_stat.setImageResource(R.drawable.cover_icon_normal);
                }
            } catch (Exception e) {
                // Any exception while binding is printed, and the row is returned with whatever
                // was set before the failure.
                e.printStackTrace();
            }
        }
        return convertView;
    }

    public void setData(List<O2tingTagBooks> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 10778, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 10778, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list is ignored and the previous rows stay on screen, so setData cannot
        // clear the adapter.
        if (list != null && list.size() > 0) {
            this.list = list;
            // Makes the attached view call getCount and getView again against the new list.
            this.notifyDataSetChanged();
        }
    }

    /**
     * 点击事件
     *
     * @param position 相对集合中的位置
     * @param id       当前所选择item的id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10779, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10779, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Only Resources.NotFoundException is caught; any other exception goes up to the caller.
        try {
            // Navigation needs the context to be IMusicMainActivity, whose addFragment shows the
            // new fragment; any other context only gets a warning toast.
            if (context instanceof IMusicMainActivity) {
                // Without connectivity, a toast is shown and no fragment is created.
                if (!NetworkUtil.isNetworkConnectivity(context)) {
                    AppUtils.showToast(context, "请检查网络连接");
                } else {
                    BaseFragment fragment = new O2tingActivity_PlayList();
                    Bundle bundle = new Bundle();
                    O2tingTagBooks mbooks = list.get(position);
                    if (mbooks != null) {
                        // The arguments carry type 12, the bookID both as the int "resid" and as
                        // the string "tagid", and the other book fields as strings.
                        bundle.putInt("type", 12);
                        bundle.putInt("resid", mbooks.bookID);
                        bundle.putString("tagid", mbooks.bookID + "");
                        bundle.putString("tagname", mbooks.title);
                        bundle.putString("pic", mbooks.cover);
                        bundle.putString("listencount", mbooks.listenCount + "");
                        bundle.putString("author", mbooks.author + "");
                        bundle.putString("booksAnuoncer", mbooks.announcer + "");
                        bundle.putInt("tagUserId", tagUserId);
                        fragment.setArguments(bundle);
                        ((IMusicMainActivity) context).addFragment(fragment);
                    }
                }
            } else {
                AppUtils.showToastWarn(context, "抱歉, 无法跳转!");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Created once per inflated row in getView and stored with setTag, so each recycled row keeps
     * its own lookups.
     */
    private class ViewHolder {
        TextView book_name; //书名
        IMSimpleDraweeView cover_image; //封面
        TextView muluCount; //更新状态
        TextView listenCount; //收听频率
        TextView author_or_other; //作者
        TextView announcer; //主播
        ImageView play_stat; //播放时状态
    }


}
