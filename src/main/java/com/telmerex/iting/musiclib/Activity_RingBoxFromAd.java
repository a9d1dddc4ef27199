/*
 * Shows the rings of one music box, picked by a resource id passed in the launching intent.
 * onCreate reads the resid and parentPath extras and starts a CmdGetMusicboxTopList request
 * through NetworkManager. It then installs a ListView backed by the inner ListAdapter. The cached
 * and network callbacks each scan the returned boxes for the first one that holds a ring whose
 * parentId equals resId. They store that box in the shared ringBox field and hand it to the
 * adapter, which draws it as a header row followed by one row per ring; the share icon and each
 * ring row's click read that same state.
 */
package com.telmerex.iting.musiclib;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.cr.RingBoxTitle;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetMusicboxTopList;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.RingBox;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 音乐盒列表页面
 */
public class Activity_RingBoxFromAd extends ProgressBaseActivity {
    /**
     * Passed to the PatchProxy checks at the top of the activity's guarded methods: when isSupport
     * reports a replacement for a method, accessDispatch runs that replacement and the body below
     * it is skipped. Each anonymous class declares its own field of this name for its own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Id matched against each ring's parentId to find the box to show; it stays 0 when the
     * launching intent has no "resid" extra.
     */
    long resId = 0;
    /**
     * Sent as the request's parentPath, then overwritten by the parentPath returned in a network
     * (not cached) response.
     */
    String parentPath = "";
    private ListAdapter adapter;
    /**
     * Box selected by the latest response. It stays null until a response contains a matching
     * ring.
     */
    private RingBox ringBox;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 14052, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 14052, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        // onCreate also sets a title, taken from the "resname" extra.
        titleBar.setTitle("音乐盒");
        titleBar.addIcon("分享", R.drawable.title_share, new MenuItem.OnMenuItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onMenuItemClick(MenuItem menuItem) {
                if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, 14042, new Class[]{MenuItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, 14042, new Class[]{MenuItem.class}, Void.TYPE);
                    return;
                }
                // ringBox is read when the icon is clicked, so the share uses whichever box the
                // latest response selected. Before one is selected there is nothing to share.
                if (Activity_RingBoxFromAd.this.ringBox == null) {
                    return;
                }
                // Reads the box's id, name and description at click time, so the dialog always
                // describes the currently shown box.
                ShareManager.showShareAlbumDialog(Activity_RingBoxFromAd.this.getBaseContext(), Activity_RingBoxFromAd.this.ringBox.resId, 2, Activity_RingBoxFromAd.this.ringBox.resName, Activity_RingBoxFromAd.this.ringBox.resDesc);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14053, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14053, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // getLongExtra falls back to 0, so a missing extra matches rings whose parentId is 0.
        this.resId = getIntent().getLongExtra("resid", 0);
        // getStringExtra returns null when the extra is absent, which replaces the "" initializer
        // and goes into the request as null.
        this.parentPath = getIntent().getStringExtra("parentPath");
        // Only starts the request; the box arrives later through the handler callbacks, which call
        // adapter.setData.
        loadRingBoxes();
        getTitleBar().setTitle(getIntent().getStringExtra("resname"));
        ListView listView = new ListView(this);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.v6_list_divider)));
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(true);
        // 2 is View.OVER_SCROLL_NEVER, which turns off the over-scroll glow and stretch.
        listView.setOverScrollMode(2);
        // Built from whatever ringBox holds now; later responses swap the box in through setData
        // instead of replacing the adapter.
        this.adapter = new ListAdapter(this.ringBox);
        listView.setAdapter(this.adapter);
        setContentView(listView);
    }

    private void loadRingBoxes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14054, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14054, new Class[0], Void.TYPE);
            return;
        }
        // The spinner stays up until a callback closes it: networkCache closes it only when it has
        // a box list, networkEnd always closes it.
        showPregress("数据加载中", true);
        CmdGetMusicboxTopList cmdGetMusicboxTopList = new CmdGetMusicboxTopList();
        cmdGetMusicboxTopList.request.parentPath = this.parentPath;
        NetworkManager.getInstance().connector(this, cmdGetMusicboxTopList, new QuietHandler(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void networkError(Object reqData, String errgid, String errmsg) {
                if (PatchProxy.isSupport(new Object[]{reqData, errgid, errmsg}, this, changeQuickRedirect, false, 14044, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{reqData, errgid, errmsg}, this, changeQuickRedirect, false, 14044, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // Closes the loading spinner before reporting the error.
                Activity_RingBoxFromAd.this.closePregress();
                Log.e("", "-=-=-=-=-=-=-=-=networkError:" + errmsg);
                AppUtils.showToast(Activity_RingBoxFromAd.this, errmsg);
                // A count of 0 means no box reached the adapter, for example when no cached box
                // was shown. In that case the empty list is replaced by a failure message; if a
                // cached box is on screen, only the toast appears.
                if (Activity_RingBoxFromAd.this.adapter.getCount() <= 0) {
                    Activity_RingBoxFromAd.this.showPregress("抱歉，未获取到音乐盒数据！", false);
                }
            }

            public void networkEnd(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14043, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14043, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                Activity_RingBoxFromAd.this.closePregress();
                if (result != null && (result instanceof CmdGetMusicboxTopList)) {
                    CmdGetMusicboxTopList cmdGetMusicboxTopList = (CmdGetMusicboxTopList) result;
                    // The server's parentPath replaces the one sent. This makes the field hold the
                    // latest value reported for the list.
                    Activity_RingBoxFromAd.this.parentPath = cmdGetMusicboxTopList.response.parentPath;
                    if (cmdGetMusicboxTopList.response.boxlist != null) {
                        boolean isGet = false;

                        // The first box in list order that holds any ring with parentId == resId
                        // wins. Example: boxes A (parentIds 5, 7) and B (parentId 9) with resId 9;
                        // A has no match, so the scan moves on, B matches, and ringBox = B. The
                        // inner break exits the ring loop, and isGet then exits the box loop.
                        for (RingBox mrb : cmdGetMusicboxTopList.response.boxlist) {
                            for (ColorRing ring : mrb.colorRingList) {
                                if (ring.parentId == Activity_RingBoxFromAd.this.resId) {
                                    Activity_RingBoxFromAd.this.ringBox = mrb;
                                    isGet = true;
                                    break;
                                }
                            }
                            if (isGet) {
                                break;
                            }
                        }
                        // ringBox here is the activity's field. If nothing matched, it keeps its
                        // earlier value, either the cached box or null, and that value is passed
                        // again.
                        Activity_RingBoxFromAd.this.adapter.setData(ringBox);
                    } else {
                        // A response without any box list shows this message in place of the list;
                        // the adapter keeps its previous box.
                        Activity_RingBoxFromAd.this.showPregress("音乐盒列表数据为空！", false);
                    }
                }
            }

            public void networkCache(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14045, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14045, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (result != null && (result instanceof CmdGetMusicboxTopList)) {
                    CmdGetMusicboxTopList cmdGetMusicboxTopList = (CmdGetMusicboxTopList) result;

                    // The spinner closes only when the cache has a box list. An empty cache leaves
                    // it up until networkEnd or networkError runs.
                    if (cmdGetMusicboxTopList.response.boxlist != null) {
                        Activity_RingBoxFromAd.this.closePregress();
                        boolean isGet = false;
                        for (RingBox mrb : cmdGetMusicboxTopList.response.boxlist) {
                            for (ColorRing ring : mrb.colorRingList) {
                                if (ring.parentId == Activity_RingBoxFromAd.this.resId) {
                                    Activity_RingBoxFromAd.this.ringBox = mrb;
                                    isGet = true;
                                    break;
                                }
                            }
                            if (isGet) {
                                break;
                            }
                        }
                        Activity_RingBoxFromAd.this.adapter.setData(ringBox);
                    }
                }
            }
        });
    }

    /**
     * Presents one RingBox as a list: position 0 is a RingBoxTitle header, and position k (k ≥ 1)
     * is ring k-1 of colorRingList.
     */
    class ListAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private RingBox ringBox;

        class ViewHolder {
            ImageView icon;
            TextView mainText;
            TextView subText;

            ViewHolder() {
            }
        }

        public ListAdapter(RingBox ringBox) {
            this.ringBox = ringBox;
        }

        /**
         * Replaces the box and makes the ListView rebuild its rows, so counts and headers follow
         * the new box.
         */
        public void setData(RingBox ringBox) {
            if (PatchProxy.isSupport(new Object[]{ringBox}, this, changeQuickRedirect, false, 14047, new Class[]{RingBox.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{ringBox}, this, changeQuickRedirect, false, 14047, new Class[]{RingBox.class}, Void.TYPE);
                return;
            }
            this.ringBox = ringBox;
            notifyDataSetChanged();
        }

        /**
         * Example: a box with 3 rings gives 4 rows (header plus 3). A box with a null ring list
         * gives 1 header row, and no box gives 0 rows. networkError relies on this to tell whether
         * anything is on screen.
         */
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14048, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14048, new Class[0], Integer.TYPE)).intValue();
            }
            if (this.ringBox == null) {
                return 0;
            }
            if (this.ringBox.colorRingList != null) {
                return this.ringBox.colorRingList.size() + 1;
            }
            return 1;
        }

        /**
         * Position 0 returns the box itself and position k returns ring k-1, typed as ResBase. Any
         * exception while looking it up, such as an out-of-range index or a null list, is printed
         * and turns into null.
         */
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14049, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14049, new Class[]{Integer.TYPE}, Object.class);
            }
            try {
                if (this.ringBox == null) {
                    return null;
                } else if (position > 0) {
                    return (ResBase) this.ringBox.colorRingList.get(position - 1);
                } else {
                    return this.ringBox;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Every row reports id 0.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches the three child views in a tag on the row, so a recycled row skips findViewById.
         */
        private ViewHolder createViewHolder(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14050, new Class[]{View.class}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14050, new Class[]{View.class}, ViewHolder.class);
            }
            ViewHolder holder = new ViewHolder();
            holder.mainText = (TextView) view.findViewById(R.id.item_main_text);
            holder.subText = (TextView) view.findViewById(R.id.item_second_text);
            holder.icon = (ImageView) view.findViewById(R.id.item_right_icon);
            view.setTag(holder);
            return holder;
        }

        /**
         * Header and ring rows are told apart by their tags. A header's tag is the RingBoxTitle
         * itself, a ring row's tag is its ViewHolder, and a recycled view of the wrong kind is
         * discarded and built anew.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 14051, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 14051, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            } else if (position == 0) {
                if (convertView == null) {
                    // The header is built from the box and the activity's width value.
                    convertView = new RingBoxTitle(Activity_RingBoxFromAd.this, this.ringBox, Activity_RingBoxFromAd.this.width);
                    // Tagging the view with itself lets later calls check the tag with instanceof
                    // RingBoxTitle.
                    convertView.setTag(convertView);
                } else {
                    if (!(convertView.getTag() instanceof RingBoxTitle)) {
                        convertView = new RingBoxTitle(Activity_RingBoxFromAd.this, this.ringBox, Activity_RingBoxFromAd.this.width);
                        convertView.setTag(convertView);
                    }
                }
                return convertView;
            } else {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(Activity_RingBoxFromAd.this).inflate(R.layout.cr_index_item, null);
                    holder = createViewHolder(convertView);
                } else {
                    Object obj = convertView.getTag();
                    // A null tag or a header tag means the view cannot serve as a ring row, so a
                    // fresh cr_index_item layout is inflated.
                    if (obj == null || (obj instanceof RingBoxTitle)) {
                        convertView = LayoutInflater.from(Activity_RingBoxFromAd.this).inflate(R.layout.cr_index_item, null);
                        holder = createViewHolder(convertView);
                    } else {
                        holder = (ViewHolder) obj;
                    }
                }
                // Ring rows never show the right icon.
                holder.icon.setVisibility(View.GONE);
                // Ring k-1 supplies the name on the main line and the singer on the second line.
                holder.mainText.setText(this.ringBox.colorRingList.get(position - 1).resName);
                holder.subText.setText(this.ringBox.colorRingList.get(position - 1).singer);
                // The listener is set on every bind, so a recycled row always opens the ring at
                // its current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14046, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14046, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // getItem returns a ColorRing for any position above 0, which is why
                            // the cast holds for ring rows.
                            DialogManager.showCrPlayerDialog(Activity_RingBoxFromAd.this, (ColorRing) ListAdapter.this.getItem(position), null);
                        }
                    }
                });
                return convertView;
            }
        }
    }
}
