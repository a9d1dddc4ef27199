/*
 * Binds ring search results to list rows. Each row shows a name, a singer, a listen count and a
 * circular play control, and the control's icon and progress follow the shared CRPlayer singleton.
 * getView chooses the row by item: a String item gets a freshly inflated progress row, and any
 * other item is cast to Ring and bound through a tagged ViewHolder. Tapping a row shows a loading
 * state on its control and asks CRPlayer to stream the ring, passing this adapter along. Tapping
 * the right icon releases the player and opens a MenuItemView built from the ring, while
 * onItemClick only records an analytics event.
 */
package com.telmerex.imusic.controller.search.resultadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.cr.CircleProgress;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.Song;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 搜索铃声结果适配器
 */
public class SearchResultRingAdapter extends SearchSongsListAdapter  {
    /**
     * Robust redirect read by every PatchProxy check in this class; while no redirect is
     * installed, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Drawable ids for the three control states: refresh for a ring still loading, pause for the
     * ring that is playing, play for every other row.
     */
    int refreshIconRes = R.drawable.refresh_ring;
    int pauseIconRes = R.drawable.ic_cr_pause;
    int playIconRes = R.drawable.ic_cr_play;
    private Context context;
    /**
     * Self reference handed to CRPlayer.playColorRingFromNet from inside the anonymous row
     * listener.
     */
    private SearchResultRingAdapter adapter;
    /**
     * A single rotation animation shared by all rows; the LinearInterpolator set in the
     * constructor keeps the spin at constant speed instead of easing at each turn.
     */
    Animation loadingAnimation;

    public SearchResultRingAdapter(Context context) {
        super(context);
        this.context = context;
        adapter = this;
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
        LinearInterpolator mTurnLineraInterpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(mTurnLineraInterpolator);
    }

    /**
     * Caches a ring row's child views so a recycled row is rebound without repeated findViewById
     * lookups.
     */
    class ViewHolder {
        TextView mainText;
        TextView secondText;
        ImageView rightIcon;
        TextView listenCountText;
        CircleProgress roundProgress;
    }

    private ViewHolder createViewHolder(View view) {
        // If a Robust redirect is installed for this method, the call and its result go through
        // it; otherwise the lookup below runs.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6859, new Class[]{View.class}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6859, new Class[]{View.class}, ViewHolder.class);
        } else {
            ViewHolder holder = new ViewHolder();
            holder.mainText = (TextView) view.findViewById(R.id.item_main_text);
            holder.secondText = (TextView) view.findViewById(R.id.item_second_text);
            holder.rightIcon = (ImageView) view.findViewById(R.id.item_right_icon);
            holder.listenCountText = (TextView) view.findViewById(R.id.item_listencount);
            holder.roundProgress = (CircleProgress) view.findViewById(R.id.roundBar4);
            // getView checks this tag: a view without it is never reused as a ring row.
            view.setTag(holder);
            return holder;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 6860, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 6860, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        } else {
            // Items are either String markers, shown as a progress row, or Ring results; any other
            // type fails the Ring cast below.
            final Object o = getItem(position);
            View view = convertView;
            if (o instanceof String) {
                // The progress row is inflated anew on every call and never tagged, so when
                // ListView later offers it as convertView for a ring, the null-tag branch below
                // inflates a real ring row instead.
                view = View.inflate(getContext(), R.layout.song_comment_item_progress, null);
            } else {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_result_list_cr_item, null);
                    holder = createViewHolder(convertView);
                } else {
                    Object tag = convertView.getTag();
                    if (tag == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.search_result_list_cr_item, null);
                        holder = createViewHolder(convertView);
                    } else {
                        holder = (ViewHolder) tag;
                    }
                }

                view = convertView;

                final Ring ringItem = (Ring) o;
                holder.mainText.setText(ringItem.resName);
                holder.secondText.setText(ringItem.singer);
                // Building a String from the count keeps setText from reading a number as a string
                // resource id.
                holder.listenCountText.setText("" + ringItem.listenCount);

                // Reset to the play icon first, because a recycled holder may still show another
                // ring's state.
                holder.roundProgress.setImageResource(R.drawable.ic_cr_play);
                holder.roundProgress.setProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                // Only the ring CRPlayer currently holds shows live state; e.g. if the player
                // holds resId 7 and is playing, row 7 shows its progress with the pause icon while
                // every other row shows play at zero progress.
                if (ringItem.resId == CRPlayer.getInstance().getResId()) {
                    holder.roundProgress.setMainProgress(CRPlayer.getInstance().getProcess());
                    if (CRPlayer.getInstance().GetPlayStatus()) {
                        holder.roundProgress.clearColorFilter();
                        holder.roundProgress.setImageResource(pauseIconRes);
                        holder.roundProgress.clearAnimation();
                    } else {
                        // Neither playing nor stopped means the ring is still being fetched, so
                        // the tinted refresh icon is shown and the progress set above is kept.
                        if (CRPlayer.getInstance().isStop) {
                            holder.roundProgress.clearColorFilter();
                            holder.roundProgress.setMainProgress(0);
                            holder.roundProgress.setImageResource(playIconRes);
                            holder.roundProgress.clearAnimation();
                        } else {
                            holder.roundProgress.setImageDrawable(context.getResources().getDrawable(refreshIconRes));
                            holder.roundProgress.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                        }
                    }
                } else {
                    holder.roundProgress.setMainProgress(0);
                    holder.roundProgress.clearColorFilter();
                    holder.roundProgress.setImageResource(R.drawable.ic_cr_play);
                    holder.roundProgress.clearAnimation();
                }
                // Final copy so the anonymous listeners below can reach this row's views.
                final ViewHolder boundHolder = holder;
                // Listeners are replaced on every bind, so a recycled row always acts on the ring
                // it currently shows.
                holder.rightIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6857, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6857, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Any ring preview is released before the menu opens.
                            CRPlayer.getInstance().release();
                            MenuItemView menuView = new MenuItemView(context) {
                                @Override
                                public MenuAttribute initAttribute() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6855, new Class[0], MenuAttribute.class)) {
                                        return (MenuAttribute) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6855, new Class[0], MenuAttribute.class);
                                    } else {
                                        Song song = new Song();
                                        // The menu is built from a Song, so the ring's fields are
                                        // copied over; the cast narrows resId to int.
                                        song.song_id = (int) ringItem.resId;
                                        song.song_name = ringItem.resName;
                                        song.singer_name = ringItem.singer;
                                        MenuAttribute info = MenuConverter.getMenuAttribute(song);
                                        // Type 1 and the ring's parentPath are set after
                                        // conversion, so they take precedence over any values
                                        // MenuConverter assigned.
                                        info.type = 1;
                                        info.parentPath = ringItem.parentPath;
                                        System.out.println("===song.parentPath=" + ringItem.parentPath);
                                        return info;
                                    }
                                }

                                @Override
                                public void closeMenu() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6856, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6856, new Class[0], Void.TYPE);
                                    } else {
                                        super.closeMenu();
                                        // Once the menu closes, the row that opened it gets its
                                        // down-arrow icon back.
                                        boundHolder.rightIcon.setImageResource(R.drawable.icon_arrow_down_sign);
                                    }
                                }
                            };
                            // The analytics source is set to search before the menu shows.
                            Umeng.source = "搜索";
                            menuView.showMenu(false, null);
                        }
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6858, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6858, new Class[]{View.class}, Void.TYPE);
                        } else {
                            ImageView roundProgress = boundHolder.roundProgress;
                            // Loading is shown right away (tint, refresh icon, spinning shared
                            // animation) before the network request starts.
                            roundProgress.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                            roundProgress.setImageResource(refreshIconRes);
                            if (roundProgress != null)
                                roundProgress.startAnimation(loadingAnimation);
                            // CRPlayer plays a ColorRing, so one is built from the ring's fields
                            // with parentId fixed at 0.
                            ColorRing ring = new ColorRing();
                            ring.resId = ringItem.resId;
                            ring.singer = ringItem.singer;
                            ring.resName = ringItem.resName;
                            ring.parentId = 0L;
                            ring.parentPath = ringItem.parentPath;
                            CRPlayer.getInstance().playColorRingFromNet(context, adapter, ring);
                            // The event value joins resId, row position and the current search key
                            // with underscores, e.g. resId 12 at position 3 for key rain gives
                            // 12_3_rain.
                            CountlyAgent.onEvent(getContext(), "iting_lry_bg", ringItem.resId + "_" + String.valueOf(position) + "_" + Umeng.searchKey);
                        }
                    }
                });
            }
            return view;
        }
    }

    /**
     * Clicks routed to the adapter itself do nothing; rows handle their own clicks through the
     * listeners set in getView.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 6861, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 6861, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
        } else {
            // The cast throws for a String progress row; the catch prints the trace and skips the
            // event so the click does not crash.
            try {
                Ring o = (Ring) getItem(position);
                CountlyAgent.onEvent(getContext(), "activity_search_result_ring", Umeng.searchKey + "_" + o.resId + "_" + String.valueOf(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
