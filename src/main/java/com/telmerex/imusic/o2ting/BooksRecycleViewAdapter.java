/*
 * Binds a list of O2tingTagBooks to a RecyclerView using the same row layout and fields as
 * BooksAdapter, and opens a playlist fragment when a row is tapped. The list comes from the
 * constructor and can later be replaced by setData. onCreateViewHolder inflates a row, and its
 * ViewHolder looks up the child views once; onBindViewHolder then fills them and attaches a click
 * listener to layout_book. That listener captures the bound book, checks the host activity and the
 * network, and passes the book's fields in a Bundle to O2tingActivity_PlayList through
 * IMusicMainActivity.addFragment. onItemClick builds the same Bundle from a list position, and
 * every method except getItemId first offers its call to PatchProxy.
 */
package com.telmerex.imusic.o2ting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * 书籍
 *
 */
public class BooksRecycleViewAdapter extends RecyclerView.Adapter<BooksRecycleViewAdapter.ViewHolder> implements
        AdapterView.OnItemClickListener {
    /**
     * Passed to every PatchProxy.isSupport call here, including the one inside the row click
     * listener; a method runs its normal body only when that check is false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Set from the constructor and replaced only by a non-empty list in setData. getItemCount and
     * onBindViewHolder read it with no null check, so the constructor needs a non-null list.
     */
    private List<O2tingTagBooks> list; //书单集合
    /**
     * Never changed in this class, so every opened playlist fragment receives -1 as "tagUserId".
     */
    private int tagUserId = -1;

    private MusicPlayManager musicPlayManager = null;

    /**
     * Keeps the caller's list reference itself. Changes the caller makes to that list show up only
     * after a notify call on this adapter.
     */
    public BooksRecycleViewAdapter(Context context, List<O2tingTagBooks> list) {
        this.context = context;
        musicPlayManager = MusicPlayManager.getInstance(this.context);
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 10781, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 10781, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        }
        // The parent supplies the row's layout params, and attachToRoot is false because
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.yq_item_book, parent, false);
        // The ViewHolder constructor does all the findViewById lookups, so binding does none.
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10782, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 10782, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        //从集合中取出对应position的数据
        final O2tingTagBooks mbooks = list.get(position);
        // A null entry skips both binding and click wiring, so a recycled holder keeps its earlier
        // contents and listener.
        if (mbooks != null) {
            try {
                String coverImage = "";
                if(!TextUtils.isEmpty(mbooks.cover)){
                    // An empty or null cover stays an empty string and is still passed to the
                    // loader; a non-empty cover gets the AppUtils.addUrlDomainProxySid result
                    // appended.
                    coverImage = mbooks.cover + AppUtils.addUrlDomainProxySid(mbooks.cover);
                }

                //封面图
                ImageLoaderUtils.load(context,holder.cover_image,coverImage);
                //书名
                holder.book_name.setText(mbooks.title);
                //更新状态
                holder.muluCount.setText(mbooks.status);
                //作者
                holder.author_or_other.setText(mbooks.author);
                //主播
                holder.announcer.setText(mbooks.announcer);
                //收听频率,超过一万，以"万"为单位
                if (mbooks.listenCount > 10000) {
                    // Counts above 10000 are divided into ten-thousands: 25000 gives "2.5万人收听" and
                    // 12345 gives "1.2345万人收听". A count of exactly 10000 goes to the else branch
                    // and shows "10000人收听".
                    double ln = mbooks.listenCount / 10000.0;
                    holder.listenCount.setText(ln + "万人收听");
                } else {
                    holder.listenCount.setText(mbooks.listenCount + "人收听");
                }
                //正在播放时显示播放图标
                if (musicPlayManager.getPlayModel() != null && mbooks.bookID == musicPlayManager.getPlayModel().resID) {
                    // Reached only when a play model exists and its resID equals this bookID. The
                    // else branch resets the icon for holders reused from a playing book.
                    holder.play_stat.setImageResource(R.drawable.cover_icon_playing);
                } else {
                    holder.play_stat.setImageResource(R.drawable.cover_icon_normal);
                }
                //点击事件
                holder.layout_book.setOnClickListener(new View.OnClickListener() {
                    // A new listener is set on every bind and replaces the one from the holder's
                    // previous position. It captures this bind's mbooks, so a tap opens the book
                    // that was shown.
                    @Override
                    public void onClick(View view) {
                        // Here this is the anonymous listener, while changeQuickRedirect is the
                        // adapter's static field.
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10780, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10780, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Navigation needs IMusicMainActivity, which shows the fragment through
                        // addFragment; with no network only a toast is shown.
                        if (context instanceof IMusicMainActivity) {
                            if (!NetworkUtil.isNetworkConnectivity(context)) {
                                AppUtils.showToast(context, "请检查网络连接");
                            } else {
                                BaseFragment fragment = new O2tingActivity_PlayList();
                                Bundle bundle = new Bundle();
                                if (mbooks != null) {
                                    // Same arguments as onItemClick: type 12, the bookID both as
                                    // the int "resid" and as the string "tagid", and the remaining
                                    // book fields as strings.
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
                    }
                });
            } catch (Exception e) {
                // An exception during binding is printed, and the holder keeps whatever was set
                // before the failure, which can include the listener from an earlier bind.
                e.printStackTrace();
            }
        }
    }


    @Override
    public long getItemId(int position) {
        // Returns the position; RecyclerView makes use of item ids only when stable ids are
        // enabled.
        return position;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10783, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10783, new Class[0], Integer.TYPE)).intValue();
        }
        // Reads the list directly and relies on it never being null.
        return list.size();
    }

    public void setData(List<O2tingTagBooks> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 10784, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 10784, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list is ignored, so the rows already shown remain.
        if (list != null && list.size() > 0) {
            this.list = list;
            // Rebinds every visible row against the new list.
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
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10785, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 10785, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Builds the same arguments as the row listener but looks the book up by position; only
        // Resources.NotFoundException is caught.
        try {
            if (context instanceof IMusicMainActivity) {
                if (!NetworkUtil.isNetworkConnectivity(context)) {
                    AppUtils.showToast(context, "请检查网络连接");
                } else {
                    BaseFragment fragment = new O2tingActivity_PlayList();
                    Bundle bundle = new Bundle();
                    O2tingTagBooks mbooks = list.get(position);
                    if (mbooks != null) {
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
     * Holds one row's views, looked up once when onCreateViewHolder builds it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout_book; //item整体布局
        TextView book_name; //书名
        IMSimpleDraweeView cover_image; //封面
        TextView muluCount; //更新状态
        TextView listenCount; //收听频率
        TextView author_or_other; //作者
        TextView announcer; //主播
        ImageView play_stat; //播放时状态

        public ViewHolder(View view) {
            super(view);
            // layout_book is the whole-row view that onBindViewHolder makes clickable.
            layout_book = view.findViewById(R.id.layout_book);
            book_name = view.findViewById(R.id.book_name);
            cover_image = (IMSimpleDraweeView) view.findViewById(R.id.cover_image);
            muluCount = view.findViewById(R.id.muluCount);
            listenCount = view.findViewById(R.id.listenCount);
            author_or_other = view.findViewById(R.id.author_or_other);
            announcer = view.findViewById(R.id.announcer);
            play_stat = (ImageView) view.findViewById(R.id.play_stat);
        }
    }


}
