/*
 * Feeds a list view whose first row offers changing the song and whose other rows each show one
 * lyric line with a selection mark. getCount and getItem shift lyric indices by one to make room
 * for that leading row, and getItemViewType picks one of two layouts from the position. getView
 * keeps one ViewHolder per position in a map, building each row once and rebinding its text and
 * selection style on every call. updateSingleView and getLyricSelectedState change and read the
 * isSelected flag in those same holders, and updateDataList clears the map when the lyrics are
 * replaced. Many methods first let PatchProxy run an installed patch in their place.
 */
package com.telmerex.imusic.controller.diy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:选择歌词的适配器
 */
public class SelectLyricAdapter extends BaseAdapter {
    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
     * 1, as the list's view recycler uses them as indices.
     */
    public static final int CHANGE_MUSIC = 0;//更换歌曲
    public static final int SELECTE_LYRIC = 1;//选择歌词列表
    /**
     * Checked by PatchProxy.isSupport at the top of the patched methods; when a call is routed to
     * a patch, the method returns the patch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater inflater;
    private Context mContext;
    private List<String> lyricList = new ArrayList<String>();
    private String musicName,singerName;//用于显示在更换歌曲上面
    /**
     * One ViewHolder per list position, filled by getView; it is the only place each row's
     * selection flag is kept, so clearing it drops all selections.
     */
    private HashMap<Integer, ViewHolder> viewHolderHashMap = new HashMap<Integer, ViewHolder>();

    public SelectLyricAdapter(Context context, List<String> lrcList) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.lyricList = lrcList;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16598, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16598, new Class[0], Integer.TYPE)).intValue();
        }
        // One extra row for the change-song entry at position 0; for example, 3 lyric lines give a
        // count of 4.
        return lyricList.size() +1;
    }

    @Override
    public String getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16599, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16599, new Class[]{Integer.TYPE}, String.class);
        }
        // Row 0 returns a fixed label; other rows step back one into the lyrics, so position 2
        // returns lyricList.get(1).
        return position == 0? "更换歌曲":lyricList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * @Description:动态返回Item的ViewType(item的布局类型)
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return CHANGE_MUSIC;
        }
        return SELECTE_LYRIC;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16600, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 16600, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        View rowView = convertView;
        ViewHolder holder = null;
        int itemViewType = getItemViewType(position);
        // The cache is keyed by position, so a row is inflated only the first time its position is
        // shown and convertView is not used; later calls return that position's stored rootView.
        if (this.viewHolderHashMap.get(Integer.valueOf(position)) == null) {
            holder = new ViewHolder();//销毁视图后，holder调用构造，重新新建一个holder
            switch (itemViewType) {
                case CHANGE_MUSIC:
                    rowView = inflater.inflate(R.layout.adapter_change_music, null);
                    setViewHolder(rowView, holder, CHANGE_MUSIC);
                    break;
                case SELECTE_LYRIC:
                    rowView = inflater.inflate(R.layout.adapter_select_lyric, null);
                    setViewHolder(rowView, holder, SELECTE_LYRIC);
                    break;
            }
        } else {
            holder = viewHolderHashMap.get(position);
            rowView = holder.rootView;
        }
        // Binding runs on every call, for new and cached holders alike, so text and selection
        // style follow the current data.
        switch (itemViewType) {
            // The title is written as "music-singer" only when both names are non-empty; otherwise
            // the row keeps the text it already shows.
            case CHANGE_MUSIC:
                //更换歌曲
                if (!TextUtils.isEmpty(musicName) && !TextUtils.isEmpty(singerName)) {
                    holder.tvSwtichSong.setText(musicName + "-" + singerName);
                }
                break;
            // lyricStr takes the line from getItem, that is lyricList.get(position - 1), and
            // initAdapterView then restyles the row from the holder's isSelected flag.
            case SELECTE_LYRIC:
                //选择歌词
                holder.lyricStr = getItem(position);
                holder.tvSelectLyric.setText(holder.lyricStr);
                initAdapterView(holder);//控制选中状态显示
                break;
        }
        //重新加入
        viewHolderHashMap.put(Integer.valueOf(position), holder);
        // The holder has just been stored under this position, so getLyricSelectedState and
        // updateSingleView can find it later.
        return rowView;
    }

    //更新新的List
    public void updateDataList(List<String> lyricList) {
        if (PatchProxy.isSupport(new Object[]{lyricList}, this, changeQuickRedirect, false, 16601, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lyricList}, this, changeQuickRedirect, false, 16601, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Holders created after the clear start with isSelected false, so every lyric row shows as
        // unselected once it is rebuilt.
        this.lyricList = lyricList;
        viewHolderHashMap.clear();
    }

    /**
     * @Description:获取选中的歌词标记状态
     */
    public boolean getLyricSelectedState(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16602, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16602, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Row 0 is the change-song entry and never counts as selected; other positions read the
        // flag from the holder getView cached, so that row must have been built first.
        if (position == 0) {
            return false;
        }
        return viewHolderHashMap.get(Integer.valueOf(position)).isSelected;
    }

    /**
     * @Description:获取ViewHolder—HashMap集合
     */
    public HashMap<Integer, ViewHolder> getAdapterViewHolderHashMap() {
        // Returns the adapter's own map, not a copy, so callers see and can change the live
        // holders and their selection flags.
        return this.viewHolderHashMap;
    }

    /**
     * @Description:1,初始化holder 2,初始化convertView View 3,每个Item项的rootView赋值
     */
    private void setViewHolder(View convertView, ViewHolder holder, int viewType) {
        if (PatchProxy.isSupport(new Object[]{convertView, holder, new Integer(viewType)}, this, changeQuickRedirect, false, 16603, new Class[]{View.class, ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{convertView, holder, new Integer(viewType)}, this, changeQuickRedirect, false, 16603, new Class[]{View.class, ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the views of the given type are looked up; the other type's fields stay null, which
        // is why binding in getView switches on the same type.
        switch (viewType) {
            case CHANGE_MUSIC:
                holder.tvSwtichSong = (TextView) convertView.findViewById(R.id.tv_swtich_song);
                break;
            case SELECTE_LYRIC:
                holder.ivSelectLyric = (ImageView) convertView.findViewById(R.id.iv_select_lyric);
                holder.tvSelectLyric = (TextView) convertView.findViewById(R.id.tv_select_lyric);
                break;
        }
        holder.rootView = convertView;//不管什么模式，返回的view都是安全的
    }

    /**
     * Per-position row state; isSelected outlives rebinding because the holder stays in
     * viewHolderHashMap between getView calls.
     */
    class ViewHolder {
        TextView tvSwtichSong;//更换歌曲
        ImageView ivSelectLyric;//选中的指示标识
        TextView tvSelectLyric;//选择的歌词显示
        /**
         * Defaults to false; within this class only updateSingleView changes it.
         */
        boolean isSelected = false;
        String lyricStr;//歌词
        View rootView;//item Layout顶层的View
    }

    /**
     * @Description:控制被选择的颜色等
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initAdapterView(ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 16604, new Class[]{ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 16604, new Class[]{ViewHolder.class}, Void.TYPE);
            return;
        }
        // The selected style depends on the running app's package name; if none of the three names
        // matches, the views keep whatever drawable and color they had.
        if (holder.isSelected) {
            if ("com.fenberen.iting".equals(mContext.getPackageName())) {
                holder.ivSelectLyric.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.diy_music_select));
                holder.tvSelectLyric.setTextColor(mContext.getResources().getColor(R.color.lyric_selected_color));
            } else if ("com.telmerex.imusic.controller".equals(mContext.getPackageName())) {
                holder.ivSelectLyric.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checkbox_checked));
                holder.tvSelectLyric.setTextColor(mContext.getResources().getColor(R.color.diy_main_color));
            } else if ("com.fenberen.ishang".equals(mContext.getPackageName())) {
                holder.ivSelectLyric.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.diy_music_select_yellow));
                holder.tvSelectLyric.setTextColor(mContext.getResources().getColor(R.color.ishang_main_color));
            }
        } else {
            holder.ivSelectLyric.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.diy_music_empty));//三家客户端都用这套图
            holder.tvSelectLyric.setTextColor(mContext.getResources().getColor(R.color.lyric_row_unselected_color));
        }
    }

    /**
     * The names are only stored here; they appear on row 0 the next time getView binds it, and
     * only if both are non-empty.
     */
    public void setMusicNameAndSingerName(String musicName,String singerName){
        this.musicName = musicName;
        this.singerName = singerName;
    }

    public void updateSingleView(int position,boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(isSelected ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 16605, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(isSelected ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 16605, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Changes the cached holder directly and restyles its views at once, without rebuilding
        // the row; the holder must already exist, so getView must have built this position. The
        // put stores the same object again under the same key.
        ViewHolder holder = viewHolderHashMap.get(position);
        holder.isSelected = isSelected;
        initAdapterView(holder);
        viewHolderHashMap.put(Integer.valueOf(position), holder);
    }
}
