/*
 * Editing screen for a list of shows: the user ticks rows and sends the chosen shows' ids in a
 * CmdAddShowFav request, after which the screen closes. setData supplies the list and a mode, and
 * createView builds the list plus a bottom button bar shown in a separate PopupWindow. Selection
 * lives in the fragment as selectedPositions (row indices) plus the allSelected flag, which the
 * title bar's select-all item, the inner adapter and the delete flow all read and write. On
 * success the shows leave the list, a CollectShowsFragement target refreshes its count, and the
 * fragment is removed.
 */
package com.telmerex.imusic.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.view.titleBar.TitleBarImpl;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdAddShowFav;
import com.telmerex.net.imusic.element.ShowModel;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ShowEditFragment extends BaseFragment implements View.OnClickListener{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity context assigned in createView. ShowEditFragment$2 also reads it directly, and
     * removal code casts it to IMusicMainActivity.
     */
    Context context;
    private TextView addButton, deleteButton, playButton;
    private View contentView;
    private PopupWindow popupWindow;
    /**
     * The list that is shown and edited. setData replaces it by reference, and a successful
     * removal deletes items from it in place.
     */
    private List<ShowModel> shows = new ArrayList<>();
    /**
     * Mode 2 switches to the favourites layout: a different title, a hidden add button, favourite
     * icons and text on the delete button, and different warnings. Any other value uses the plain
     * layout. It is read when the title bar and bottom bar are built, so setData must come first
     * for it to take effect.
     */
    private int mode = 0;
    private TitleBarImpl titleBar = null;
    private MyAdapter adapter;
    private ListView listView;
    private Drawable addSelectedIcon, deleteSelectedIcon, addUnselectedIcon, deleteUnselectedIcon;
    /**
     * Row indices into shows, in the order they were ticked. They are kept as Integer objects so
     * that List.contains and List.remove(Object) match by value.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * True when every row is selected; getView then ticks every row without consulting
     * selectedPositions.
     */
    private boolean allSelected = false;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar bar) {
        // Most methods in this class begin with this PatchProxy check: if a replacement is
        // registered for the method id, the call is forwarded and the body is skipped.
        if(PatchProxy.isSupport(new Object[]{bar},this,changeQuickRedirect,false,3931,new Class[]{TitleBar.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{bar},this,changeQuickRedirect,false,3931,new Class[]{TitleBar.class},Void.TYPE);
            return;
        }
        titleBar = (TitleBarImpl) bar;
        // The title depends on mode, so mode must already be set by setData when the title bar is
        // built.
        if(mode == 2){
            bar.setTitle("编辑收藏节目");
        }else{
            bar.setTitle("编辑节目");
        }
        bar.addIcon("全选", new MenuItem.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem menuItem) {
                if(PatchProxy.isSupport(new Object[]{menuItem},this,changeQuickRedirect,false,3920,new Class[]{MenuItem.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{menuItem},this,changeQuickRedirect,false,3920,new Class[]{MenuItem.class},Void.TYPE);
                    return;
                }
                try {
                    // The selection is cleared first in both branches, so a toggle always starts
                    // from nothing selected. With an empty list and allSelected false, nothing is
                    // added and the label stays unchanged.
                    selectedPositions.clear();
                    if (allSelected == true) {
                        allSelected = false;
                        ((TitleBarImpl) bar).setFirstMenuText("全选");
                        disableBottomButtons();
                    } else if (!shows.isEmpty()) {
                        allSelected = true;
                        ((TitleBarImpl) bar).setFirstMenuText("取消全选");
                        enableBottomButtons();
                        // Fills indices 0 to n-1; for example, three shows give [0, 1, 2].
                        for (Integer i = 0; i < shows.size(); i++) {
                            selectedPositions.add(i);
                        }
                    }
                    // Redraws the rows so that getView applies the new flag and index list.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{inflater,container,savedInstanceState},this,changeQuickRedirect,false,3932,new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class},View.class)){
            return (View)PatchProxy.accessDispatch(new Object[]{inflater,container,savedInstanceState},this,changeQuickRedirect,false,3932,new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class},View.class);
        }
        // Must be assigned before initListView, initDrawables and initBottomBar, because all three
        // read context.
        context = getActivity();
        contentView = inflater.inflate(R.layout.local_music_edit, null);
        initListView();
        // The bottom bar is inflated on its own and never attached to contentView; it is shown
        // only through the PopupWindow below.
        View layout = inflater.inflate(R.layout.edit_bottom, null);

        // initDrawables must run before initBottomBar, because in mode 2 initBottomBar replaces
        // the delete icons created here.
        initDrawables();
        initBottomBar(layout);

        try {
            // Without a live activity the popup is never created, so popupWindow stays null and
            // onDestroyView has nothing to dismiss.
            if(getActivity() == null || getActivity().isFinishing()){
                return contentView;
            }
            // The last argument makes the popup non-focusable, so it does not take input focus
            // from the fragment's window.
            popupWindow = new PopupWindow(layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    false
            );
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // showAsDropDown places the popup relative to the root view of the content.
            popupWindow.showAsDropDown(contentView.getRootView());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(PatchProxy.isSupport(new Object[]{outState},this,changeQuickRedirect,false,3933,new Class[]{Bundle.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{outState},this,changeQuickRedirect,false,3933,new Class[]{Bundle.class},Void.TYPE);
            return;
        }
        try {
            // Exceptions thrown by the base class while saving state are printed and swallowed
            // instead of propagating.
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDrawables() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3934,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3934,new Class[0],Void.TYPE);
            return;
        }
        // Selected icons are tinted with the theme's primary colour using SRC_ATOP, which keeps
        // each icon's shape and alpha but replaces its colour.
        addSelectedIcon = SkinManager.getInstance().getDrawable(R.drawable.menu_add_selected);
        addSelectedIcon.setColorFilter(
                new PorterDuffColorFilter(
                        Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),
                        PorterDuff.Mode.SRC_ATOP
                )
        );
        // Bounds must be set here because enableBottomButtons and disableBottomButtons use
        // setCompoundDrawables, which draws each drawable with its own bounds.
        addSelectedIcon.setBounds(0, 0, addSelectedIcon.getMinimumWidth(), addSelectedIcon.getMinimumHeight());
        deleteSelectedIcon = SkinManager.getInstance().getDrawable(R.drawable.menu_delete_selected);
        deleteSelectedIcon.setColorFilter(
                new PorterDuffColorFilter(
                        Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),
                        PorterDuff.Mode.SRC_ATOP
                )
        );
        deleteSelectedIcon.setBounds(0, 0, deleteSelectedIcon.getMinimumWidth(), deleteSelectedIcon.getMinimumHeight());

        // Unselected icons are taken straight from the resources and left untinted.
        addUnselectedIcon = context.getResources().getDrawable(R.drawable.menu_add_unselected);
        addUnselectedIcon.setBounds(0, 0, addUnselectedIcon.getMinimumWidth(), addUnselectedIcon.getMinimumHeight());

        deleteUnselectedIcon = context.getResources().getDrawable(R.drawable.menu_delete_unselected);
        deleteUnselectedIcon.setBounds(0, 0, deleteUnselectedIcon.getMinimumWidth(), deleteUnselectedIcon.getMinimumHeight());
    }

    private void initBottomBar(View layout) {
        if(PatchProxy.isSupport(new Object[]{layout},this,changeQuickRedirect,false,3935,new Class[]{View.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{layout},this,changeQuickRedirect,false,3935,new Class[]{View.class},Void.TYPE);
            return;
        }
        addButton = (TextView) layout.findViewById(R.id.bottom_add);
        deleteButton = (TextView) layout.findViewById(R.id.bottom_del);
        playButton = (TextView) layout.findViewById(R.id.bottom_other);
        // In mode 2 the add button is hidden and gets no listener. The delete button takes
        // favourite icons and text, replacing both delete icons built in initDrawables.
        if(mode == 2){
            addButton.setVisibility(View.GONE);
            deleteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_bottom_fav_selector, 0, 0);
            deleteButton.setText("清除收藏");

            deleteSelectedIcon = SkinManager.getInstance().getDrawable(R.drawable.icon_bottom_fav_selected);
            deleteSelectedIcon.setColorFilter(
                    new PorterDuffColorFilter(
                            Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),
                            PorterDuff.Mode.SRC_ATOP
                    )
            );
            deleteSelectedIcon.setBounds(0, 0, deleteSelectedIcon.getMinimumWidth(), deleteSelectedIcon.getMinimumHeight());

            deleteUnselectedIcon = context.getResources().getDrawable(R.drawable.icon_bottom_fav_unselected);
            deleteUnselectedIcon.setBounds(0, 0, deleteUnselectedIcon.getMinimumWidth(), deleteUnselectedIcon.getMinimumHeight());

        }else{
            addButton.setOnClickListener(this);
        }
        deleteButton.setOnClickListener(this);

        // The play button gets a listener and text but is hidden, and onClick does not handle its
        // id.
        playButton.setOnClickListener(this);
        playButton.setText("播放");
        playButton.setVisibility(View.GONE);
    }

    private void initListView() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3936,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3936,new Class[0],Void.TYPE);
            return;
        }
        listView = (ListView) contentView.findViewById(R.id.local_edit_listview);
        adapter = new MyAdapter(context);
        listView.setAdapter(adapter);
    }

    public void setData(List<ShowModel> shows, int mode){
        if(PatchProxy.isSupport(new Object[]{shows,new Integer(mode)},this,changeQuickRedirect,false,3937,new Class[]{List.class,Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{shows,new Integer(mode)},this,changeQuickRedirect,false,3937,new Class[]{List.class,Integer.TYPE},Void.TYPE);
            return;
        }
        // A null list is ignored, so the previous list and mode stay. Before createView the
        // adapter is still null, so only the fields change; afterwards the rows are redrawn.
        // selectedPositions is not reset here.
        if(shows == null) return;
        this.shows = shows;
        this.mode = mode;
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,3938,new Class[]{View.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,3938,new Class[]{View.class},Void.TYPE);
            return;
        }
        try {
            // Only the delete button's id is handled; clicks from any other view fall through with
            // no effect.
            if (v.getId() == R.id.bottom_del) {
                if (selectedPositions != null && selectedPositions.size() >= 1) {
                    List<ShowModel> selected = getSelectedShows();
                    // This can still be empty with indices selected, when every index lies beyond
                    // the current list size.
                    if (selected != null && selected.size() >= 1) {
                        removeShows(selected);
                    } else {
                        Log.e("ShowEditFragment", "ltsts is NULL or list size <1");
                        AppUtils.showToastWarn(context, "出错了，请重试");
                    }

                } else {
                    // With nothing selected, the warning text depends on mode.
                    if(mode == 2){
                        AppUtils.showToastWarn(context, "请选择要取消收藏的节目");
                    }else{
                        AppUtils.showToastWarn(context, "请选择要删除的节目");
                    }
                }
            }
    } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the selected indices to shows in selection order and skips any index past the end. For
     * example, with 3 shows and [2, 5, 0] selected, the result is [shows[2], shows[0]].
     */
    private List<ShowModel> getSelectedShows() {

        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3939,new Class[0],List.class)){
            return (List)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3939,new Class[0],List.class);
        }
        List<ShowModel> list = new ArrayList<>();
        for (Integer i : selectedPositions) {
            if (i < shows.size()) {
                list.add(shows.get(i));
            }
        }
        return list;
    }

    private void removeShows(final List<ShowModel> selectedShows) {
        if(PatchProxy.isSupport(new Object[]{selectedShows},this,changeQuickRedirect,false,3941,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{selectedShows},this,changeQuickRedirect,false,3941,new Class[]{List.class},Void.TYPE);
            return;
        }
        // The confirmation view reuses the remove dialog layout with its checkbox and description
        // hidden, leaving only the prompt.
        View viewRemove = View.inflate(context, R.layout.remove_musicinfo_dialog, null);
        final CheckBox mRemoveCb = (CheckBox) viewRemove
                .findViewById(R.id.remove_musicinfo_dialog_checkbox);
        mRemoveCb.setVisibility(View.GONE);
        TextView dialogHint = (TextView) viewRemove
                .findViewById(R.id.remove_musicinfo_dialog_content);
        dialogHint.setText("确定需要清除选中的收藏节目？");
        TextView dialogDesc = (TextView) viewRemove
                .findViewById(R.id.remove_musicinfo_dialog_checkbox_desc);
        dialogDesc.setVisibility(View.GONE);
        // The request is sent only when the confirm button is pressed; the cancel button is passed
        // no listener.
        DialogManager.showDialog(context, "提示", viewRemove, "确定", new DialogManager.IClickListener() {
            @Override
            public boolean click(Dialog dialog, View v) {
                if(PatchProxy.isSupport(new Object[]{dialog,v},this,changeQuickRedirect,false,3924,new Class[]{Dialog.class,View.class},Boolean.TYPE)){
                    return (Boolean)PatchProxy.accessDispatch(new Object[]{dialog,v},this,changeQuickRedirect,false,3924,new Class[]{Dialog.class,View.class},Boolean.TYPE);
                }
                // The progress dialog's key is captured so that either network callback can close
                // it.
                final String progressKey = DialogManager.showProgressDialog(context, "请稍后...", null);
                CmdAddShowFav req = new CmdAddShowFav();
                StringBuilder showIds = new StringBuilder();
                StringBuilder resTypes = new StringBuilder();
                // Ids and resource types are joined with underscores in list order. For example,
                // shows with ids 11 and 42 and types a and b give showId "11_42" and resType
                // "a_b".
                for (ShowModel show : selectedShows) {
                    if(showIds.length() > 0){
                        showIds.append("_");
                    }
                    if(resTypes.length() > 0){
                        resTypes.append("_");
                    }
                    showIds.append(show.showId);
                    resTypes.append(show.resType);
                }
                req.request.showId = showIds.toString();
                req.request.resType = resTypes.toString();
                req.request.type = "1";
                // The outcome arrives in networkEnd or networkError; the fragment stays open until
                // one of them runs.
                NetworkManager.getInstance().connector(context, req, new QuietHandler(context) {
                    @Override
                    public void networkEnd(Object result) {
                        if(PatchProxy.isSupport(new Object[]{result},this,changeQuickRedirect,false,3922,new Class[]{Object.class},Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{result},this,changeQuickRedirect,false,3922,new Class[]{Object.class},Void.TYPE);
                            return;
                        }
                        if(progressKey != null){
                            DialogManager.closeDialog(progressKey);
                        }
                        // The server's resInfo text is shown when present; otherwise a default
                        // success message is shown.
                        if(result instanceof CmdAddShowFav){
                            CmdAddShowFav reqFav = (CmdAddShowFav) result;
                            AppUtils.showToast(context, reqFav.response.resInfo != null ? reqFav.response.resInfo : "操作成功");
                        }

                        //更新UI
                        if(shows != null && selectedShows != null){
                            // removeAll matches items by ShowModel.equals and edits the same list
                            // object passed to setData. This step and the ones after it run
                            // whatever type result has.
                            shows.removeAll(selectedShows);
                        }

                        //更改目标界面的收藏数
                        Fragment targetFragment = getTargetFragment();
                        // Only a target of type CollectShowsFragement is told to refresh its
                        // count; any other target, or none, is skipped.
                        if (targetFragment != null && targetFragment instanceof CollectShowsFragement){
                            ((CollectShowsFragement)targetFragment).updateCount();
                        }

                        //删除成功，直接回到上一层
                        ((IMusicMainActivity) context).removeFragment(ShowEditFragment.this);
                    }

                    @Override
                    public void networkError(Object result, String errorCode, String errorMessage) {
                        if(PatchProxy.isSupport(new Object[]{result,errorCode,errorMessage},this,changeQuickRedirect,false,3923,new Class[]{Object.class,String.class,String.class},Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{result,errorCode,errorMessage},this,changeQuickRedirect,false,3923,new Class[]{Object.class,String.class,String.class},Void.TYPE);
                            return;
                        }
                        if(progressKey != null){
                            DialogManager.closeDialog(progressKey);
                        }
                        AppUtils.showToast(context, errorMessage == null ? "操作失败" : errorMessage);
                    }
                });
                return true;
            }
        }, "取消", null, null);
    }

    @Override
    public void onDestroyView() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3942,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3942,new Class[0],Void.TYPE);
            return;
        }
        // The popup is dismissed only while it is showing; in any other case the reference is kept.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow = null;
        }
        // The icons are dropped together with the view; the next createView rebuilds them through
        // initDrawables.
        addSelectedIcon = null;
        deleteSelectedIcon = null;
        addUnselectedIcon = null;
        deleteUnselectedIcon = null;
        super.onDestroyView();
    }

    private void enableBottomButtons() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3943,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3943,new Class[0],Void.TYPE);
            return;
        }
        // The top compound drawable is swapped between the tinted and plain icons. The play button
        // is toggled as well, even though it is hidden.
        addButton.setEnabled(true);
        addButton.setCompoundDrawables(null, addSelectedIcon, null, null);
        deleteButton.setEnabled(true);
        deleteButton.setCompoundDrawables(null, deleteSelectedIcon, null, null);
        playButton.setEnabled(true);
    }

    private void disableBottomButtons() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3944,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3944,new Class[0],Void.TYPE);
            return;
        }
        // Mirrors enableBottomButtons. It runs whenever the selection becomes empty.
        addButton.setEnabled(false);
        addButton.setCompoundDrawables(null, addUnselectedIcon, null, null);
        deleteButton.setEnabled(false);
        deleteButton.setCompoundDrawables(null, deleteUnselectedIcon, null, null);
        playButton.setEnabled(false);
    }

    /**
     * Reads shows, selectedPositions and allSelected from the enclosing fragment directly, so a
     * change there shows on the next notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {

        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,3926,new Class[0],Integer.TYPE)){
                return (Integer)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,3926,new Class[0],Integer.TYPE);
            }
            // A null list counts as zero rows.
            if (shows != null) {
                return shows.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if(PatchProxy.isSupport(new Object[]{new Integer(position)},this,changeQuickRedirect,false,3927,new Class[]{Integer.TYPE},Object.class)){
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)},this,changeQuickRedirect,false,3927,new Class[]{Integer.TYPE},Object.class);
            }
            // Returns null for an out-of-range position; getView then leaves the recycled row's
            // texts as they were.
            if (shows != null && shows.size() > 0 && position < shows.size()) {
                return shows.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(PatchProxy.isSupport(new Object[]{new Integer(position),convertView,parent},this,changeQuickRedirect,false,3928,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class)){
                return (View)PatchProxy.accessDispatch(new Object[]{new Integer(position),convertView,parent},this,changeQuickRedirect,false,3928,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class);
            }
            ViewHolder holder = null;
            // A new row inflates the layout and binds a holder once; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.music_edit_item, null);
                holder = new ViewHolder();
                bindHolder(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ShowModel show = (ShowModel) getItem(position);
            if (show != null) {
                holder.titleView.setText(show.title);
                // An empty description hides its view, so a recycled row must set visibility back
                // to VISIBLE in the other branch.
                if(TextUtils.isEmpty(show.desc)){
                    holder.descView.setVisibility(View.GONE);
                }else{
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText(show.desc);
                }
            }
            Integer selectedPosition = position;
            // The check state is reapplied on every bind because rows are recycled. Without the
            // last branch, a reused row would keep an earlier row's tick.
            if (allSelected) {
                holder.checkBox.setChecking(true);
            } else if (selectedPositions.contains(selectedPosition)) {
                holder.checkBox.setChecked(true);
            } else {
                if (holder.checkBox.isChecked())
                    holder.checkBox.setChecked(false);
            }
            // The position is rewritten on each bind so that a recycled row reports its current
            // index when clicked.
            holder.position  = position;
            // The checkbox and the whole row both carry the holder as their tag and share one
            // listener, so tapping either one toggles the same entry.
            holder.checkBox.setTag(holder);
            holder.checkBox.setOnClickListener(itemClickListener);
            convertView.setTag(holder);
            convertView.setOnClickListener(itemClickListener);
            return convertView;
        }

        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,3925,new Class[]{View.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,3925,new Class[]{View.class},Void.TYPE);
                    return;
                }
                // A view without a ViewHolder tag is only logged, and the selection is left
                // unchanged.
                if (v.getTag() instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    // holder.position is auto-boxed into the Integer parameter of onCheckBoxClick.
                    onCheckBoxClick(holder.position, holder.checkBox);
                } else {
                    Log.e("ShowEditFragment", "clickListener ERROR!");
                }
            }
        };

        public void onCheckBoxClick(Integer selectedPosition, IconCheckBox checkBox) {
            if(PatchProxy.isSupport(new Object[]{selectedPosition,checkBox},this,changeQuickRedirect,false,3929,new Class[]{Integer.class,IconCheckBox.class},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{selectedPosition,checkBox},this,changeQuickRedirect,false,3929,new Class[]{Integer.class,IconCheckBox.class},Void.TYPE);
                return;
            }
            // Toggles membership: a selected index is unticked and removed, otherwise it is ticked
            // and appended.
            if (selectedPositions.contains(selectedPosition)) {
                checkBox.setChecking(false);
                // The argument is an Integer, so this calls remove(Object) and deletes the value,
                // not the element at that index. For example, with [3, 0], clicking row 0 removes
                // the value 0 and leaves [3]; an int argument would remove by index instead.
                selectedPositions.remove(selectedPosition);
            } else {
                checkBox.setChecking(true);
                selectedPositions.add(selectedPosition);
            }
            allSelected = false;
            // The nonzero check means an empty selection never counts as all selected, even for an
            // empty list. For example, with 3 shows, ticking the third index makes the count 3, so
            // allSelected turns true and the label switches to cancel.
            if (selectedPositions.size() != 0 && selectedPositions.size() == shows.size()) {
                allSelected = true;
                titleBar.setFirstMenuText("取消全选");
            } else {
                allSelected = false;
                titleBar.setFirstMenuText("全选");
            }
            // The bottom buttons follow whether anything is selected at all.
            if (selectedPositions.size() < 1) {
                disableBottomButtons();
            } else {
                enableBottomButtons();
            }
        }

        class ViewHolder {
            IconCheckBox checkBox ;
            LinearLayout layout ;
            TextView titleView ;
            TextView descView ;
            /**
             * Stays at -1 until getView assigns the row index.
             */
            int position = -1;
        }

        private void bindHolder(View view, ViewHolder holder) {
            if(PatchProxy.isSupport(new Object[]{view,holder},this,changeQuickRedirect,false,3930,new Class[]{View.class,ViewHolder.class},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{view,holder},this,changeQuickRedirect,false,3930,new Class[]{View.class,ViewHolder.class},Void.TYPE);
                return;
            }
            holder.checkBox = (IconCheckBox) view.findViewById(R.id.music_edit_icon);
            holder.layout = (LinearLayout) view.findViewById(R.id.music_edit_layout);
            holder.titleView = (TextView) view.findViewById(R.id.music_edit_song);
            // Clears any compound drawables that the layout gives the title.
            holder.titleView.setCompoundDrawables(null, null, null, null);
            holder.descView = (TextView) view.findViewById(R.id.music_edit_singer);
        }
    }
}
