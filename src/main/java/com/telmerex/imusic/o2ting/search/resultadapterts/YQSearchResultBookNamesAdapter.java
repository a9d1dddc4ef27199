/*
 * Draws search-result rows for two item types, books and AuthorBook, in the same yq_item_book
 * layout through a ViewHolder. Each row shows a cover, title, status or count, author, announcer,
 * listen count and a playing icon, and any other item type gets a blank View. A click on a books
 * row first runs the base class's play-queue step. Then, when the context is IMusicMainActivity
 * and the network is up, it opens an O2tingActivity_PlayList fragment with the book's details in
 * its arguments.
 */
package com.telmerex.imusic.o2ting.search.resultadapterts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.telmerex.imusic.o2ting.O2tingActivity_PlayList;
import com.telmerex.imusic.o2ting.element.AuthorBook;
import com.telmerex.imusic.o2ting.element.books;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

public class YQSearchResultBookNamesAdapter  extends YQSearchListAdapter{
    /**
     * Kept for loading covers and for checking, on click, whether the host is IMusicMainActivity.
     */
    private Context context;
    public YQSearchResultBookNamesAdapter(Context context) {
        super(context);
        this.context =context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int count = getCount();

        // A position past the end gets a blank View.
        if(position >= count){
            return new View(getContext());
        }

        Object entry = getItem(position);
        if (entry instanceof books) {
            books item = (books) entry;
            // A recycled view is reused only if its tag is a ViewHolder; a blank View from another
            // branch has no such tag, so the row is inflated again.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.yq_item_book,null);
                holder = new ViewHolder();
                holder.book_name = (TextView)convertView.findViewById(R.id.book_name);
                holder.cover_image = (IMSimpleDraweeView)convertView.findViewById(R.id.cover_image);
                holder.muluCount = (TextView)convertView.findViewById(R.id.muluCount);
                holder.listenCount = (TextView)convertView.findViewById(R.id.listenCount);
                holder.author_or_other = (TextView)convertView.findViewById(R.id.author_or_other);
                holder.announcer = (TextView)convertView.findViewById(R.id.announcer);
                holder.play_stat = (ImageView)convertView.findViewById(R.id.play_stat);
                holder.cover_layout = (RelativeLayout)convertView.findViewById(R.id.cover_layout);
                // ocl reads this tag back to find the clicked book.
                holder.cover_layout.setTag(item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (item != null) {
                try {
                    if (!TextUtils.isEmpty(item.getCover())) {
                        String url;
                        // The cover URL is the URL followed by what addUrlDomainProxySid returns
                        // for it.
                        url = item.getCover() + AppUtils.addUrlDomainProxySid(item.getCover());

                        ImageLoaderUtils.load(context,holder.cover_image,url);
                    }
                    holder.book_name.setText(item.getTitle());
                    // Status "1" shows "completed", "0" shows "ongoing", and any other value is
                    // shown raw. A null status throws here, so the fields below keep the values of
                    // the recycled row.
                    if (item.getStatus().equals("1")){
                        holder.muluCount.setText("已完结");
                    }else if (item.getStatus().equals("0")){
                        holder.muluCount.setText("连载中");
                    }else {
                        System.out.println(item.getStatus());
                        holder.muluCount.setText(item.getStatus());
                    }
                    holder.author_or_other.setText(item.getAuthor());
                    holder.announcer.setText(item.getAnnouncer());

                    // Above 10000, the count is shown in units of ten thousand: 25000 gives
                    // "2.5万人收听", while exactly 10000 stays "10000人收听".
                    if (item.getListenCount() > 10000){
                        double count_ = item.getListenCount()/10000.0;
                        holder.listenCount.setText( count_ + "万人收听");
                    }else {
                        holder.listenCount.setText(item.getListenCount()+"人收听");
                    }

                    // The playing icon shows when this book's id equals the current play model's
                    // resID.
                    if (playManager.getPlayModel() != null && item.getiD() == playManager.getPlayModel().resID){
                        holder.play_stat.setImageResource(R.drawable.cover_icon_playing);
                    }else {
                        holder.play_stat.setImageResource(R.drawable.cover_icon_normal);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Set on every bind, recycled rows included.
                holder.cover_layout.setOnClickListener(ocl);
            }
        }else if (entry instanceof AuthorBook) {
            final AuthorBook item = (AuthorBook) entry;
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.yq_item_book,null);
                holder = new ViewHolder();
                holder.book_name = (TextView)convertView.findViewById(R.id.book_name);
                holder.cover_image = (IMSimpleDraweeView)convertView.findViewById(R.id.cover_image);
                holder.muluCount = (TextView)convertView.findViewById(R.id.muluCount);
                holder.listenCount = (TextView)convertView.findViewById(R.id.listenCount);
                holder.author_or_other = (TextView)convertView.findViewById(R.id.author_or_other);
                holder.announcer = (TextView)convertView.findViewById(R.id.announcer);
                holder.play_stat = (ImageView)convertView.findViewById(R.id.play_stat);
                holder.cover_layout = (RelativeLayout)convertView.findViewById(R.id.cover_layout);
                holder.cover_layout.setTag(item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (item != null) {
                try {
                    if (!TextUtils.isEmpty(item.getImageUrl())) {
                        String url;
                        url = item.getImageUrl() + AppUtils.addUrlDomainProxySid(item.getImageUrl());

                        ImageLoaderUtils.load(context,holder.cover_image,url);
                    }
                    holder.book_name.setText(item.getTitle());
                    // Unlike a books row, this row's status slot shows the listen count.
                    holder.muluCount.setText(item.getListenCount()+"");
                    holder.author_or_other.setText(item.getAuthor());
                    holder.announcer.setText(item.getAnnouncer());

                    if (item.getListenCount() > 10000){
                        double count_ = item.getListenCount()/10000.0;
                        holder.listenCount.setText( count_ + "万人收听");
                    }else {
                        holder.listenCount.setText(item.getListenCount()+"人收听");
                    }

                    // AuthorBook rows compare their id with the play model's content id, not its
                    // resID.
                    if (playManager.getPlayModel() != null && item.getId() == playManager.getPlayModel().getContentId()){
                        holder.play_stat.setImageResource(R.drawable.cover_icon_playing);
                    }else {
                        holder.play_stat.setImageResource(R.drawable.cover_icon_normal);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                holder.cover_layout.setOnClickListener(ocl);
            }

        }else {
            // Replaces any recycled view, so no content from an old row shows.
            convertView = new View(getContext());
        }
        return convertView;
    }

    void initbooksView(int position, View convertView, ViewGroup parent, ViewHolder holder,books item){

    }
    void initAuthorBookView(int position, View convertView, ViewGroup parent, ViewHolder holder,AuthorBook item){

    }
    /**
     * Holds a row's child views so that a recycled row needs no new findViewById calls.
     */
    private class ViewHolder{
        IMSimpleDraweeView cover_image;
        TextView book_name;
        TextView muluCount;
        TextView listenCount;
        TextView author_or_other;
        TextView announcer;
        ImageView play_stat;
        RelativeLayout cover_layout;
        ImageView playingView;
    }
    /**
     * Reads the item from the clicked cover layout's tag; tags that are not books are ignored.
     */
    View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag() != null && (v.getTag() instanceof books)){
                books item = (books)v.getTag();
                System.out.println("播放");
            }
        }
    } ;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The base class rebuilds and plays the queue from the list's Ring items before the book
        // handling below.
        super.onItemClick(parent,view,position,id);

        // Guards against positions past the end of the list.
        if (position >= getCount()){
            return;
        }
        Object obj = getItem(position);
        if (obj instanceof books){
            books baseItem = (books) obj;
            // Opening the book needs IMusicMainActivity as the context, and any other context gets
            // a warning toast. Without a network, a toast asks the user to check the connection
            // and nothing opens.
            if (context instanceof IMusicMainActivity){
                if(!NetworkUtil.isNetworkConnectivity(context)){
                    AppUtils.showToast(context, "请检查网络连接");
                    return;
                }
                BaseFragment fragment = new O2tingActivity_PlayList();
                Bundle bundles = new Bundle();
                if (baseItem != null) {
                    // These are the argument keys read by the opened fragment: resid carries the
                    // id as an int and tagid the same id as a string. Author and announcer are
                    // joined with "", so a null becomes the text "null".
                    bundles.putInt("type", 12);
                    bundles.putInt("resid", baseItem.getiD());
                    bundles.putString("tagid", baseItem.getiD()+"");
                    bundles.putString("tagname", baseItem.getTitle());
                    bundles.putString("tagtype", baseItem.getSerieName());
                    bundles.putString("tagnote", baseItem.getBrief());
                    bundles.putString("pic", baseItem.getCover());
                    bundles.putString("listencount",baseItem.getListenCount()+"");
                    bundles.putString("author", baseItem.getAuthor()+"");
                    bundles.putString("booksAnuoncer",baseItem.getAnnouncer()+"");
                    fragment.setArguments(bundles);
                    ((IMusicMainActivity) context).addFragment(fragment);
                }
            }else {
                AppUtils.showToastWarn(context, "抱歉, 无法跳转!");
            }
        }
    }
}
