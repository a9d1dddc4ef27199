/*
 * A list panel that shows a ranked, paged list of top DIY users fetched from the network, and
 * opens a user's page when a row is tapped. The constructor inflates the layout, wires the adapter
 * and the list listener, then calls getData for page currentPage in rows of 30. networkEnd appends
 * each page to mDiyTopUserList, which the adapter also holds, stops the refresh and load
 * indicators, and turns pull-to-load off at the last page. onRefresh restarts at page 1,
 * onLoadMore moves to the next page, and networkError steps the page back so the same page can be
 * requested again.
 */
package com.telmerex.imusic.controller.diy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.view.XLListView;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCrDiyGetTopUsers;
import com.telmerex.net.imusic.element.DiyTopUser;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.EventHelper;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.UserInfoManager;
import com.fenberen.imusicdiy.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class Lib_Talent extends LinearLayout implements View.OnClickListener, XLListView.IXListViewListener {
    /**
     * Robust patch hook used by most methods here: when PatchProxy.isSupport finds a patch for the
     * method's id, the call is forwarded to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    Activity m_context;
    private XLListView xListView;
    private LinearLayout productions_loading_ll;
    /**
     * One-based page number of the latest request; it is changed before getData runs and read
     * again in the response callbacks.
     */
    private int currentPage = 1;
    /**
     * Created on the first successful response and handed to the adapter by reference, so both
     * read the same rows.
     */
    private List<DiyTopUser> mDiyTopUserList;
    private TopUserAdapter mTopUserAdapter;

    public Lib_Talent(Activity context) {
        super(context);
        m_context = context;
        initView(context);
        // The first request runs as soon as the panel is built, so initView must come first to
        // create the adapter and the loading view the callback touches.
        getData();
    }

    private void getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15865, new Class[0], Void.TYPE);
            return;
        }
        CmdCrDiyGetTopUsers cmd = new CmdCrDiyGetTopUsers();
        cmd.request.pageNum = currentPage;
        // Thirty rows per page; with totalPage 4 the list can grow to at most 120 entries before
        // pull-to-load is turned off.
        cmd.request.maxRows = 30;
        NetworkManager.getInstance().connector(m_context, cmd, new QuietHandler(m_context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void networkEnd(Object cmd) {
                if (PatchProxy.isSupport(new Object[]{cmd}, this, changeQuickRedirect, false, 15858, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cmd}, this, changeQuickRedirect, false, 15858, new Class[]{Object.class}, Void.TYPE);
                } else if (cmd instanceof CmdCrDiyGetTopUsers) {
                    CmdCrDiyGetTopUsers res = (CmdCrDiyGetTopUsers) cmd;
                    if (res.response != null) {
                        if (mDiyTopUserList == null) {
                            mDiyTopUserList = new ArrayList();
                        }
                        // A first-page response replaces all rows, so the old ones are cleared and
                        // the adapter is refreshed before the new page is appended.
                        if (currentPage == 1) {
                            mDiyTopUserList.clear();
                            mTopUserAdapter.notifyDataSetChanged();
                        }
                        // An empty or missing list leaves the rows, the adapter and pull-to-load
                        // as they were.
                        if (res.response.list != null && res.response.list.size() > 0) {
                            mDiyTopUserList.addAll(res.response.list);
                            mTopUserAdapter.setData(mDiyTopUserList);
                            mTopUserAdapter.notifyDataSetChanged();
                            xListView.setPullLoadEnable(true);
                        }
                        // Both the refresh and the load-more indicators are stopped whatever the
                        // list held, so a spinner never stays up after a reply.
                        onLoad();
                        // Runs after the re-enable above so the last page wins: with totalPage 3,
                        // loading page 3 leaves pull-to-load off.
                        if (res.response.totalPage == currentPage) {
                            xListView.setPullLoadEnable(false);
                        }
                        // The loading view is only swapped for the list on the first page; later
                        // pages arrive while the list is already showing.
                        if (currentPage == 1) {
                            productions_loading_ll.setVisibility(GONE);
                            xListView.setVisibility(VISIBLE);
                        }
                    }
                }
            }

            public void networkError(Object cmd, String errorCode, String message) {
                if (PatchProxy.isSupport(new Object[]{cmd, errorCode, message}, this, changeQuickRedirect, false, 15859, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cmd, errorCode, message}, this, changeQuickRedirect, false, 15859, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                productions_loading_ll.setVisibility(GONE);
                onLoad();
                // Undoes the increment made by onLoadMore: if page 3 fails, currentPage goes back
                // to 2 and the next pull asks for page 3 again. Page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Error code "-3" gets a message about the network type, worded for the device
                // maker; any other or empty code gets a general load-failure message.
                if (TextUtils.isEmpty(errorCode) || !errorCode.equals("-3")) {
                    AppUtils.showToast(m_context, "数据加载失败");
                } else if (Build.MANUFACTURER.contains("samsung")) {
                    AppUtils.showToast(m_context, "仅限WLAN联网");
                } else {
                    AppUtils.showToast(m_context, "仅限Wi-Fi联网");
                }
            }
        });
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15866, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15866, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.discover_hot_lib, this, true);
        xListView = (XLListView) findViewById(R.id.xListView);
        xListView.setDividerHeight(1);
        // Night skin swaps the one-pixel divider for a transparent one, keeping its height.
        if (SkinManager.getInstance().isNightNodeSkin()) {
            xListView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        }
        productions_loading_ll = (LinearLayout) findViewById(R.id.productions_loading_ll);
        mTopUserAdapter = new TopUserAdapter(m_context);
        xListView.setAdapter(mTopUserAdapter);
        // Pull-to-load starts on; networkEnd turns it off once the last page has been loaded.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15860, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15860, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                try {
                    // The tap is dropped when EventHelper.isRubbish reports it for this event key
                    // with the 1000L argument.
                    if (!EventHelper.isRubbish(m_context, "diy_discover_start_user", 1000L)) {
                        // Click positions are offset by one against the data list: position 1
                        // reads element 0. A bad index throws into the catch below and the tap
                        // does nothing.
                        DiyTopUser item = (DiyTopUser) mDiyTopUserList.get(position - 1);
                        if (!TextUtils.isEmpty(item.memberId)) {
                            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(m_context);
                            // Tapping the signed-in user's own row does nothing; only another
                            // member's row opens a page.
                            if (userInfo != null && !TextUtils.isEmpty(userInfo.memberId) && item.memberId.equals(userInfo.memberId)) {
                                return;
                            }
                            Intent i = new Intent(m_context, DIYUserMainActivity.class);
                            // Both USERID and MEMBERID carry the same memberId value.
                            i.putExtra("USERID", item.memberId);
                            i.putExtra("MEMBERID", item.memberId);
                            i.putExtra("IS_OTHER_USER", true);
                            // Static field on the target activity, set just before it starts so it
                            // can read where it was opened from.
                            DIYUserMainActivity.comeFrom = "达人榜";
                            i.putExtra("IS_OPEN_CR_DIY", item.diyFlag);
                            i.putExtra("USER_NAME", item.nickName);
                            i.putExtra("USER_IMG", item.headImage);
                            m_context.startActivity(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15867, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15867, new Class[0], Void.TYPE);
            return;
        }
        // A refresh always restarts at page 1, which makes networkEnd clear the old rows before
        // adding new ones.
        currentPage = 1;
        getData();
    }

    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15868, new Class[0], Void.TYPE);
            return;
        }
        // Incremented before the request; networkError lowers it again if the page fails.
        currentPage++;
        getData();
    }

    private void onLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15869, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15869, new Class[0], Void.TYPE);
            return;
        }
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    public void onClick(View v) {
    }

    /**
     * Row adapter for the ranking; it reads the list passed to setData, which is the panel's own
     * list, so changes there show up after notifyDataSetChanged.
     */
    class TopUserAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        int iPxCommont = 0;
        int iPxReHeight = 0;
        Activity mContext;
        LayoutInflater inflate;
        private List<DiyTopUser> mDiyTopUserList;

        public TopUserAdapter(Activity context) {
            mContext = context;
            inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Converts 110 dp and 155 dp to whole pixels for the screen density; at density 2.0
            // they become 220 and 310 px.
            iPxCommont = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110.0f, getResources().getDisplayMetrics()));
            iPxReHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 155.0f, getResources().getDisplayMetrics()));
        }

        /**
         * Stores the reference as given; later additions to the same list are seen without calling
         * this again.
         */
        public void setData(List<DiyTopUser> list) {
            mDiyTopUserList = list;
        }

        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15861, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15861, new Class[0], Integer.TYPE)).intValue();
            } else if (mDiyTopUserList != null) {
                return mDiyTopUserList.size();
            } else {
                return 0;
            }
        }

        public Object getItem(int position) {
            // Returns the patched result when a patch exists, otherwise null while no data has
            // been set, else the entry at that index.
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15862, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15862, new Class[]{Integer.TYPE}, Object.class) : mDiyTopUserList == null ? null : (DiyTopUser) mDiyTopUserList.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15863, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 15863, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            Holder viewHolder;
            DiyTopUser bean = (DiyTopUser) mDiyTopUserList.get(position);
            // Row views are reused: a new row is inflated and its child views are cached in a
            // Holder tag once, and recycled rows read the Holder back.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.lib_talent_item_ll, parent, false);
                viewHolder = new Holder();
                getHolder(convertView, viewHolder);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Holder) convertView.getTag();
            }
            if (bean != null) {
                // Ranks are one-based: position 0 shows "1".
                viewHolder.rank_position.setText(position + 1 + "");
                // Positions 0 to 2 (ranks 1 to 3) use the theme's primary color, all later ranks
                // use the skin's gray.
                if (position < 3) {
                    viewHolder.rank_position.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
                } else {
                    viewHolder.rank_position.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
                }
                viewHolder.play_times.setText("总播放数:" + bean.playCount);
                viewHolder.products_tv.setText(bean.diyCount + "个作品");
                // An empty or missing nickname falls back to a fixed anonymous label.
                viewHolder.username_tv.setText(TextUtils.isEmpty(bean.nickName) ? "匿名" : bean.nickName);
                // The badge is set both ways because a recycled row may still show it from an
                // earlier user.
                if (bean.diyFlag) {
                    viewHolder.diy_vip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.diy_vip.setVisibility(View.GONE);
                }
                ImageLoaderUtils.load(mContext, viewHolder.user_circleimageview, bean.headImage);
            }
            return convertView;
        }

        /**
         * Looks up the six row views once per inflated row, so getView does not search the layout
         * on each bind.
         */
        void getHolder(View view, Holder holder) {
            if (PatchProxy.isSupport(new Object[]{view, holder}, this, changeQuickRedirect, false, 15864, new Class[]{View.class, Holder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, holder}, this, changeQuickRedirect, false, 15864, new Class[]{View.class, Holder.class}, Void.TYPE);
                return;
            }
            holder.username_tv = (TextView) view.findViewById(R.id.username_tv);
            holder.rank_position = (TextView) view.findViewById(R.id.rank_position);
            holder.products_tv = (TextView) view.findViewById(R.id.products_tv);
            holder.play_times = (TextView) view.findViewById(R.id.play_times);
            holder.user_circleimageview = (IMSimpleDraweeView) view.findViewById(R.id.user_circleimageview);
            holder.diy_vip = (ImageView) view.findViewById(R.id.diy_vip);
        }

        class Holder {
            TextView rank_position;

            IMSimpleDraweeView user_circleimageview;
            ImageView diy_vip;
            TextView play_times;
            TextView products_tv;
            TextView username_tv;

            Holder() {
            }
        }
    }
}
