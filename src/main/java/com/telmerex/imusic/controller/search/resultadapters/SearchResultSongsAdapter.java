/*
 * Adapts song search results for a ListView with two row types: an optional singer header at
 * position 0 and song rows. Data comes from one of three sources, checked in the same order on
 * every getCount, getItem and getItemViewType call. First comes the inherited mObjects shifted
 * down one behind a singer header, used when the response's singer has both a picture and a name.
 * Next comes a list set through setResListAttrbute, and last mObjects alone. getView binds song
 * rows with play, quality, MV and download markers and a menu button, and binds the header with
 * the singer's picture and name. onItemClick opens the singer detail screen for the header; for
 * any other row it logs the tap and defers to the parent adapter.
 */
package com.telmerex.imusic.controller.search.resultadapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.controller.search.singer.SingerDetailFragment;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.net.imusic.CmdSearch;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.Singer;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 单曲(歌曲)结果列表数据适配器 列表首项可为歌手标题头
 */
public class SearchResultSongsAdapter extends SearchSongsListAdapter {
    /**
     * Robust redirect read by every PatchProxy check in this class; while no redirect is
     * installed, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept from setResponseAttrbute so onItemClick can read its parentPath when the header is
     * tapped.
     */
    private CmdSearch.Response response;

    /**
     * Source of the header row, which exists only while this singer has a non-empty resPic and
     * resName.
     */
    private Singer singer;
    private int searchType;
    /**
     * Alternate data source, cleared by setResponseAttrbute and ignored while a valid singer
     * header is present.
     */
    private List<ResBase> resList;
    
    private FragmentManager fragmentManager;

    /**
     * Two view types let ListView recycle header and song rows separately, so getView can trust
     * the holder kind of a recycled view.
     */
    private final int viewTypeCount = 2;
    private final int singerViewType = 0;
    private final int songViewType = 1;
    /**
     * Scratch value overwritten by getView and onItemClick before each use; it holds nothing
     * between calls.
     */
    private int currentViewType;

    public SearchResultSongsAdapter(Context context, FragmentManager fragmentManager, int searchType) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.searchType = searchType;
    }

    public int getCount() {
        // Example: 10 results in mObjects plus a singer with picture and name gives 11 rows;
        // without that header, a set resList of 5 gives 5 even if mObjects holds more.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6865, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6865, new Class[0], Integer.TYPE)).intValue();
        } else if (singer != null && !TextUtils.isEmpty(singer.resPic) && !TextUtils.isEmpty(singer.resName))
            return mObjects.size() + 1;
        else if (resList != null)
            return resList.size();
        return mObjects.size();
    }

    @SuppressWarnings("unchecked")
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6866, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6866, new Class[0], Void.TYPE);
        } else {
            // Only the inherited items are cleared; singer and resList stay, so a valid header
            // still yields a count of 1 afterwards.
            super.clear();
        }

    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6867, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6867, new Class[]{Integer.TYPE}, Object.class);
        } else if (singer != null && !TextUtils.isEmpty(singer.resPic) && !TextUtils.isEmpty(singer.resName)) {
            if (position == 0)
                return singer;
            return mObjects.get(position - 1);
        } else if (resList != null) {
            return resList.get(position);
        }
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain row positions, so they shift by one when the header appears or disappears.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6868, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6868, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (singer != null && !TextUtils.isEmpty(singer.resPic) && !TextUtils.isEmpty(singer.resName)) {
            if (position == 0)
                return singerViewType;
            return songViewType;
        } else if (resList != null) {
            return songViewType;
        }
        return songViewType;
    }

    public void setResponseAttrbute(CmdSearch.Response response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 6869, new Class[]{CmdSearch.Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 6869, new Class[]{CmdSearch.Response.class}, Void.TYPE);
        } else {
            // A new response drops any earlier resList and replaces the singer, so the header
            // follows only the latest response; response itself must not be null, since its singer
            // is read.
            resList = null;
            this.response = response;
            this.singer = null;
            this.singer = response.singer;
            // Makes ListView query count, items and types again and rebind the visible rows.
            notifyDataSetChanged();
        }

    }

    public void setResListAttrbute(List<ResBase> resList) {
        if (PatchProxy.isSupport(new Object[]{resList}, this, changeQuickRedirect, false, 6870, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resList}, this, changeQuickRedirect, false, 6870, new Class[]{List.class}, Void.TYPE);
        } else {
            // The singer is left in place, so while it has a picture and name the header branch
            // still wins and this list is not shown.
            this.resList = resList;
            notifyDataSetChanged();
        }
    }

    public List<ResBase> getResListAttrbute() {
        return resList;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 6871, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 6871, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else {
            ViewHolder holder;
            Object o = getItem(position);
            currentViewType = getItemViewType(position);
            if (currentViewType == songViewType) {
                // A non-Ring item in a song slot gets an empty untagged view, which the null-tag
                // check below will not reuse as a song row.
                if (!(o instanceof Ring))
                    return new View(getContext());

                final Ring ring = (Ring) o;
                // ListView passes back only views of the same view type, so a recycled view here
                // carries the song-row holder fields unless it is a blank placeholder.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_result_list_song_item, null);
                    holder = new ViewHolder();
                    holder.popWindowIcon = (ImageView) convertView.findViewById(R.id.show_pop_window_icon);
                    holder.songNameText = (TextView) convertView.findViewById(R.id.song_name);
                    holder.singerNameText = (TextView) convertView.findViewById(R.id.song_singer);
                    holder.playingView = convertView.findViewById(R.id.playing_view);
                    // The playing marker is tinted with the theme's primary color only when the
                    // row is created; recycled rows keep that tint.
                    holder.playingView.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                    holder.downedIcon = (ImageView) convertView.findViewById(R.id.downed_icon);
                    holder.hqIcon = (ImageView) convertView.findViewById(R.id.hq_icon);
                    holder.mvIcon = convertView.findViewById(R.id.mv_icon);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }


                // The marker shows only on the row whose resId matches the play manager's current
                // model; INVISIBLE keeps its space, so the row layout does not shift.
                if (playManager.getPlayModel() != null && ring.resId == playManager.getPlayModel().resID) {
                    holder.playingView.setVisibility(View.VISIBLE);
                } else {
                    holder.playingView.setVisibility(View.INVISIBLE);
                }

                // At most one quality badge shows, in priority order surpassFlag, then sqFlag,
                // then hqFlag; a ring with both sqFlag and hqFlag at 1 shows the sq icon.
                if (ring.flag.surpassFlag == 1) {
                    holder.hqIcon.setVisibility(View.VISIBLE);
                    holder.hqIcon.setImageResource(R.drawable.lossless_icon);
                } else if (ring.flag.sqFlag == 1) {
                    holder.hqIcon.setVisibility(View.VISIBLE);
                    holder.hqIcon.setImageResource(R.drawable.sq_icon);
                } else if (ring.flag.hqFlag == 1) {
                    holder.hqIcon.setVisibility(View.VISIBLE);
                    holder.hqIcon.setImageResource(R.drawable.hq_icon);
                } else {
                    // GONE rather than INVISIBLE, so rows without a badge close the gap.
                    holder.hqIcon.setVisibility(View.GONE);

                }
                if (ring.flag.mvFlag == 1)
                    holder.mvIcon.setVisibility(View.VISIBLE);
                else
                    holder.mvIcon.setVisibility(View.GONE);

                MenuAttribute info = MenuConverter.getMenuAttribute(ring);
                // Download state is looked up by song name and singer name on every bind, not by
                // resId.
                info.isDownload = DownloadManager.getInstance().isDoenload(context, info.musicName, info.songerName);
                // Items with musicType 1 never show the downloaded icon, even when a matching
                // download exists.
                if (info.musicType != 1 && info.isDownload) {
                    holder.downedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.downedIcon.setVisibility(View.GONE);
                }
                holder.songNameText.setText(ring.resName);
                holder.singerNameText.setText(ring.singer);
                holder.popWindowIcon.setTag(ring);
                // A new listener is set on each bind, so position and ring are those of the row
                // currently shown.
                holder.popWindowIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6864, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6864, new Class[]{View.class}, Void.TYPE);
                        } else {
                            Umeng.source = "搜索";
                            // Records source and position, then a pull-down event of resId,
                            // source, search key and position joined by underscores, all before
                            // the menu is built.
                            Umeng.position = position;
                            Umeng.searchPosition = position;
                            Umeng.addDownPull(getContext(),ring.resId + "_" +  Umeng.source + "_" +  Umeng.searchKey
                            		+"_"+position);
                            new MenuItemView(getContext()) {

                                @Override
                                public void closeMenu() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6863, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6863, new Class[0], Void.TYPE);
                                    } else {
                                        super.closeMenu();
                                    }
                                }

                                @Override
                                public MenuAttribute initAttribute() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6862, new Class[0], MenuAttribute.class)) {
                                        return (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6862, new Class[0], MenuAttribute.class);
                                    } else {
                                        // The menu gets a fresh attribute from the ring, separate
                                        // from the one built for the download check above.
                                        return MenuConverter.getMenuAttribute(ring);
                                    }

                                }
                            }.showMenu(false, null);
                        }

                    }
                });
            } else {
                // Only header rows reach here, and ListView recycles by view type, so a non-null
                // convertView already carries a singer holder.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_result_list_singer_item, null);
                    holder = new ViewHolder();
                    holder.singerPic = (IMSimpleDraweeView) convertView.findViewById(R.id.sdv_singer_pic);
                    holder.singerNameLabel = (TextView) convertView.findViewById(R.id.tv_singer_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The picture is reloaded on every bind from the singer's resPic.
                if (singer != null)
                    ImageLoaderUtils.load(context, holder.singerPic, singer.resPic);
                else
                    ImageLoaderUtils.load(context, holder.singerPic, "");
                // This check always passes for a header row, since a header exists only while
                // resName is non-empty.
                if (singer != null && singer.resName != null) {
                    holder.singerNameLabel.setText(singer.resName);
                }
            }
            return convertView;
        }
    }

    /**
     * One holder type serves both row kinds: header rows fill only singerPic and singerNameLabel,
     * song rows fill the rest.
     */
    private class ViewHolder {
        IMSimpleDraweeView singerPic;
        TextView singerNameLabel;
        TextView songNameText;
        TextView singerNameText;
        View playingView;
        View mvIcon;
        ImageView downedIcon;
        ImageView hqIcon;
        ImageView popWindowIcon;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 6872, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 6872, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            // This event carries only the position and is sent for every tap, header or song.
            MobclickAgent.onEvent(getContext(), "activity_search_result_song", String.valueOf(position));
            //友盟统计
            currentViewType = getItemViewType(position);
            if (currentViewType == singerViewType) {

                // The header reaches SingerDetailFragment as the singer's JSON form under the
                // singer_obj_extra argument.
                Singer singer = (Singer) getItem(position);
                String singerJson = singer.toJSON(null).toString();
                SingerDetailFragment singerDetailFragment = new SingerDetailFragment();
                Bundle args = new Bundle();
                args.putString("singer_obj_extra", singerJson);
                // response is set here because the header only exists after setResponseAttrbute;
                // the path is extended only when it contains 400-searchRing, e.g. a/400-searchRing
                // with resId 42 becomes a/400-searchRing_singer-42.
                if (response.parentPath != null && response.parentPath.contains("400-searchRing"))
                    args.putString("singer_parentpath_extra", response.parentPath + String.format("_singer-%d", singer.resId));
                // The fragment is opened through the hosting BaseActivity, so the adapter's
                // context must be one.
                singerDetailFragment.setArguments(args);
                ((BaseActivity) context).addFragment(singerDetailFragment);
                CountlyAgent.onEvent(getContext(), "activity_search_result_match", Umeng.searchKey + "_歌手" + "_" + singer.resName);
            } else {
                // Song rows log resId when the item is a Ring; any exception while logging is
                // printed and swallowed, so super.onItemClick still runs.
                Ring ring = null;
                try {
                    if (getItemViewType(position) == songViewType) {
                        ring = (Ring) getItem(position);
                    }
                    if (ring != null)
                        CountlyAgent.onEvent(getContext(), "activity_search_result_song", Umeng.searchKey + "_" + ring.resId + "_" + String.valueOf(position));
                    else
                        CountlyAgent.onEvent(getContext(), "activity_search_result_song", Umeng.searchKey + "_" + String.valueOf(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After logging, the parent adapter handles the song tap itself.
                super.onItemClick(parent, view, position, id);
            }
        }
    }

}
