/*
 * Shows a screen of playlist tags grouped by type, lets the user pick up to three, and reports the
 * picks to a listener when the fragment stops. On the first start after the view is created,
 * onStart fetches the tag list through NetworkManager. The callback feeds showTags, which builds
 * one header and one four-column grid per tag type, each grid backed by its own Mydapter. Tapping
 * a cell, or binding a cell whose text matches an entry of currentItems, toggles it in the static
 * selectedLabelViews list. onStop joins the selected texts and hands them to OnBackListener, and
 * onDestroyView empties the list and clears the loaded flag.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.MyGridView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.playlist.CmdGetPlaylistTagList;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PlayListLabelFragment extends BaseFragment {
    /**
     * Robust patch hook: each method below that starts with a PatchProxy check runs the patched
     * body through accessDispatch when one is registered for its id, and then skips its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from getActivity() in createView and used as the Context for requests, toasts and every
     * view built in code, so showTags and the adapter rely on createView having run first.
     */
    private Context activity;
    private View rootView;
    /**
     * Holds alternating header TextViews and grids; showTags clears and refills it.
     */
    private LinearLayout tagContainer;
    private OnBackListener onBackListener;
    /**
     * Labels to preselect, compared with equals against each label as its cell is bound, so they
     * only take effect if set before the grids bind their cells.
     */
    private String[] currentItems = null;
    /**
     * Static, so one list is shared by every instance of this fragment and by all grids on the
     * screen. It holds the selected cell views rather than label strings, its size enforces the
     * three-pick cap, and onDestroyView empties it.
     */
    private static List<TextView> selectedLabelViews = new ArrayList<TextView>();

    /**
     * Makes onStart send the tag request once per view; onDestroyView resets it so a rebuilt view
     * fetches again.
     */
    boolean loaded = false;

    public void setCurrentItems(String[] currentItems) {
        this.currentItems = currentItems;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }



    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 6418, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 6418, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        titleBar.setTitle("标签");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6419, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6419, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        activity = getActivity();
        // Inflated without a parent, so the layout root's own layout params are not applied here;
        // the caller attaches the returned view.
        rootView = inflater.inflate(R.layout.playlist_label, null);
        tagContainer = (LinearLayout) rootView.findViewById(R.id.playlist_label_layout);
        return rootView;

    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    /**
     * 加载标签列表
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6420, new Class[0], Void.TYPE);
            return;
        }
        if (!loaded) {
            // Set before the request goes out, so a second onStart while the request is still
            // pending does not send another.
            loaded = true;
            loadTags();
        }
        super.onStart();
    }

    private void loadTags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6421, new Class[0], Void.TYPE);
            return;
        }
        CmdGetPlaylistTagList request = new CmdGetPlaylistTagList();
        NetworkManager.getInstance().connector(activity, request, new QuietHandler(activity) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object output) {
                if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false, 6411, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, false, 6411, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The output is the request object itself, and its response field carries the
                // parsed tag groups.
                CmdGetPlaylistTagList response = (CmdGetPlaylistTagList) output;
                showTags(response);
            }

            @Override
            public void networkError(Object input, String errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{input, errCode, errMsg}, this, changeQuickRedirect, false, 6412, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{input, errCode, errMsg}, this, changeQuickRedirect, false, 6412, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                super.networkError(input, errCode, errMsg);
                // Falls back to a fixed message when the server sends no error text.
                AppUtils.showToastWarn(context, errMsg == null ? "服务错误" : errMsg);
            }
        });
    }

    private void showTags(CmdGetPlaylistTagList response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 6422, new Class[]{CmdGetPlaylistTagList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 6422, new Class[]{CmdGetPlaylistTagList.class}, Void.TYPE);
            return;
        }
        // Clearing first keeps a repeated response from stacking a second copy of every group.
        tagContainer.removeAllViews();
        List<CmdGetPlaylistTagList.Tag> tags = response.response.tags;
        // An empty or missing list leaves the container blank, with no message.
        if (tags == null || tags.size() == 0) {
            return;
        }
        for (CmdGetPlaylistTagList.Tag tag : tags) {
            TextView tv = new TextView(activity);
            // The view is added before its layout params are read, because addView gives it
            // LinearLayout.LayoutParams; before adding, getLayoutParams returns null and the casts
            // below would fail.
            tagContainer.addView(tv);
            tv.setText(tag.typeName);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            ((LinearLayout.LayoutParams)tv.getLayoutParams()).topMargin = ViewUtil.dip2px(activity, 8);
            ((LinearLayout.LayoutParams)tv.getLayoutParams()).leftMargin = ViewUtil.dip2px(activity, 15);

            tv.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
            MyGridView gridView = new MyGridView(activity);
            tagContainer.addView(gridView);
            // Full width minus the 15dp side margins; with four columns, each cell gets a quarter
            // of what remains, less the 1dp spacing.
            gridView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams)gridView.getLayoutParams()).topMargin = ViewUtil.dip2px(activity, 8);
            ((LinearLayout.LayoutParams)gridView.getLayoutParams()).leftMargin = ViewUtil.dip2px(activity, 15);
            ((LinearLayout.LayoutParams)gridView.getLayoutParams()).rightMargin = ViewUtil.dip2px(activity, 15);
            gridView.setNumColumns(4);
            gridView.setGravity(Gravity.CENTER);
            gridView.setHorizontalSpacing(ViewUtil.dip2px(activity,1));
            gridView.setVerticalSpacing(ViewUtil.dip2px(activity,1));
            // Each tag type gets its own adapter, but all of them share the static selection list,
            // so the three-label cap counts picks across every group.
            Mydapter adapter = new Mydapter();
            gridView.setAdapter(adapter);
            // setData keeps the list reference as is; notifyDataSetChanged then makes the grid
            // call getCount and getView for the new labels.
            adapter.setData(tag.labelList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回标签给标签回调
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6423, new Class[0], Void.TYPE);
            return;
        }
        // Each selected text is appended with "、" after it, and the trailing separator is cut off
        // afterwards. Example: picks "Rock" and "Jazz" give "Rock、Jazz、" (length 10), trimmed to
        // "Rock、Jazz".
        StringBuffer buffer = new StringBuffer();
        for (TextView tv : selectedLabelViews) {
            // Cells with empty text are skipped, so they leave no stray separator.
            if (!TextUtils.isEmpty(tv.getText()))
                buffer.append(tv.getText() + "、");
        }
        String tagNames = buffer.toString();
        // Any non-empty result has at least one label character plus a separator, so its length is
        // 2 or more. With no picks the string is empty and the listener gets the fixed prompt text
        // instead.
        if (tagNames.length() > 1) {
            tagNames = tagNames.substring(0, tagNames.length() - 1);
            if (onBackListener != null)
                onBackListener.back(tagNames);
        } else {
            if (onBackListener != null)
                onBackListener.back("点击添加标签");
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6424, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6424, new Class[0], Void.TYPE);
            return;
        }
        // Clearing here rather than in onStop keeps the selection across a stop and restart of the
        // same view. Because the list is static, this also drops picks made in any other instance.
        selectedLabelViews.clear();
        loaded = false;
        super.onDestroyView();
    }

    /**
     * Adapter for one tag type's grid. It builds plain TextView cells in code and routes taps to
     * onCheckBoxClick, which changes the shared selection.
     */
    public class Mydapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        List<String> labels = new ArrayList<String>();

        /**
         * Stores the reference without copying; the list must not be null, because getCount reads
         * its size.
         */
        public void setData(List<String> datas) {
            labels = datas;
        }

        @Override
        public int getCount() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6414, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6414, new Class[0], Integer.TYPE)).intValue() : labels.size();
        }

        @Override
        public Object getItem(int position) {
            return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6415, new Class[]{Integer.TYPE}, Object.class) ? PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6415, new Class[]{Integer.TYPE}, Object.class) : labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids are not stable across setData calls.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 6416, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 6416, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            final TextView labelView;
            View holder;
            // A new cell is 40dp high and as wide as its column; GridView children take
            // AbsListView.LayoutParams, hence the wrapping.
            if (convertView == null) {
                TextView tv = new TextView(activity);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(SkinManager.getInstance().getColor(R.color.gray_df));
                tv.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(activity, 40));
                tv.setLayoutParams(new AbsListView.LayoutParams(param));
                // The view is its own tag, so for a recycled convertView, getTag returns the same
                // TextView.
                tv.setTag(tv);
                labelView = tv;
                convertView = tv;
            } else {

                labelView = (TextView) convertView.getTag();
            }
            // Runs on every bind. A cell whose label equals an entry of currentItems is switched
            // on unless it is already selected, so this step never turns a cell off. It goes
            // through onCheckBoxClick, so the three-label cap still applies.
            if (currentItems != null && currentItems.length > 0) {
                for (int i = 0; i < currentItems.length; i++) {
                    if (currentItems[i].equals(labels.get(position))) {
                        if (!selectedLabelViews.contains(labelView))
                            onCheckBoxClick(position, labelView);
                        // Stops at the first match, since one cell can be switched on only once.
                        break;
                    }
                }
            }

            labelView.setText(labels.get(position));
            holder = convertView;

            // A fresh listener is set on each bind, so a recycled cell toggles using the position
            // it now shows.
            labelView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6413, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6413, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    onCheckBoxClick(position, labelView);
                }
            });

            return holder;
        }

        /**
         * Toggles one cell. A selected cell goes back to the gray background and deep text color
         * and is removed; any other cell gets a theme-colored selector and white text and is
         * added. nowPosition is not read.
         */
        public void onCheckBoxClick(Integer nowPosition, final TextView tv) {
            if (PatchProxy.isSupport(new Object[]{nowPosition, tv}, this, changeQuickRedirect, false, 6417, new Class[]{Integer.class, TextView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{nowPosition, tv}, this, changeQuickRedirect, false, 6417, new Class[]{Integer.class, TextView.class}, Void.TYPE);
                return;
            }
            if (selectedLabelViews.contains(tv)) {
                tv.setBackgroundColor(SkinManager.getInstance().getColor(R.color.gray_df));
                tv.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                selectedLabelViews.remove(tv);
            } else {
                // A size above 2 means three cells are already picked, so a fourth pick shows a
                // warning and changes nothing. Example: sizes 0, 1 and 2 pass, and size 3 is
                // refused.
                if (selectedLabelViews.size() > 2) {
                    AppUtils.showToastWarn(activity, "最多只能选择3个");
                    return;
                }
                GradientDrawable back = SkinManager.getInstance().getDrawable(Color.TRANSPARENT, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), 5.0F);
                GradientDrawable fronts = SkinManager.getInstance().getDrawable(Color.TRANSPARENT, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5.0F);
                // The selector is built by SkinManager from the theme's primary color and its dark
                // variant, each as a drawable with a 5.0F radius argument.
                tv.setBackgroundDrawable(SkinManager.getInstance().getSelector(back, fronts));
                tv.setTextColor(Color.WHITE);
                selectedLabelViews.add(tv);
            }
        }
    }

    /**
     * Receives the joined label text, or the fixed prompt when nothing is picked, each time the
     * fragment stops.
     */
    public interface OnBackListener {
        void back(String tagNames);
    }
}
