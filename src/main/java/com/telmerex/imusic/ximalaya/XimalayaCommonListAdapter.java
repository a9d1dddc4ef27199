/*
 * Binds a list of PlayModel items into rows that show the cover, title, artist, a 1-based order
 * number and a shortened play count. It marks the row whose model equals MusicPlayManager's
 * current play model. Rows are reused through a ViewHolder kept in the view tag. A row click
 * builds a play list from every item in order, flags only the clicked item as playing and hands
 * the list to MusicPlayManager. It then rebinds all rows, and the flags are written into the
 * caller's own objects.
 */
package com.telmerex.imusic.ximalaya;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜马拉雅声音列表(PlayModel)的通用Adapter：显示封面、标题、主播和播放次数，点击从该条开始播放整个列表。
 * albumId和albumTitle为列表所属的专辑，搜索结果等不属于专辑的列表传0和""
 */
public class XimalayaCommonListAdapter extends BaseAdapter {
    private Context context;
    private List<Object> items;
    private long albumId;
    private String albumTitle;

    public XimalayaCommonListAdapter(Context context, List<Object> items, long albumId, String albumTitle) {
        this.context = context;
        this.items = items;
        this.albumId = albumId;
        this.albumTitle = albumTitle;
    }

    /**
     * 保存传入的列表本身而不是副本
     */
    public void setData(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getItem is never
        // reached while the list is null.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when its tag is this adapter's ViewHolder; any other
        // convertView is replaced by a fresh inflation.
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            view = LayoutInflater.from(context).inflate(R.layout.radio_history_item, parent, false);
            holder = new ViewHolder();
            holder.txtsong = (TextView) view.findViewById(R.id.txtsong);
            holder.txtsinger = (TextView) view.findViewById(R.id.txtsinger);
            holder.txtorder = (TextView) view.findViewById(R.id.txtorder);
            holder.txt_song_time = (TextView) view.findViewById(R.id.txt_song_time);
            holder.playingView = view.findViewById(R.id.local_playing_view);
            // The theme colour is applied once, when the row is inflated, so a recycled row keeps
            // the colour it was created with.
            holder.playingView.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            holder.singerImage = (IMSimpleDraweeView) view.findViewById(R.id.singer_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every item must be a PlayModel; the list is typed as Object, but this cast has no
        // fallback.
        final PlayModel model = (PlayModel) getItem(position);
        ImageLoaderUtils.load(context, holder.singerImage, model.singerPic);
        holder.txtsong.setText(model.musicName);
        holder.txtsinger.setText(model.songerName);
        holder.txtorder.setText(String.valueOf(position + 1));
        // Counts up to 10000 show whole; larger ones use integer division by 10000 plus 万, so
        // 25999 shows as 2万 and 10000 shows as 10000.
        holder.txt_song_time.setText(model.playCount <= 10000 ? "" + model.playCount : model.playCount / 10000 + "万");
        PlayModel playingModel = MusicPlayManager.getInstance(context).getPlayModel();
        // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not
        // shift.
        holder.playingView.setVisibility(playingModel != null && playingModel.equals(model) ? View.VISIBLE : View.INVISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EventHelper.isRubbish(context, "ximalaya_item_click", 800L)) {
                    return;
                }
                List<PlayModel> playList = new ArrayList<PlayModel>();
                // The list is read again from getItem at click time, while position is the row's
                // position when it was bound.
                for (int i = 0; i < getCount(); i++) {
                    PlayModel item = (PlayModel) getItem(i);
                    // Clears any flag left by an earlier click: only the clicked item ends up
                    // true.
                    item.isPlaying = i == position;
                    playList.add(item);
                }
                AppUtils.setLastPlayer(context, 111);
                MusicPlayManager.getInstance(context).play(playList);
                // Rebinds every row so each one reads the current play model again for its
                // indicator.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    class ViewHolder {
        TextView txtsong;
        TextView txtsinger;
        TextView txtorder;
        TextView txt_song_time;
        View playingView;
        IMSimpleDraweeView singerImage;
    }
}
