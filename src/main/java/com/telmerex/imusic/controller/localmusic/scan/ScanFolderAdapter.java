/*
 * Backs a list of scanned folders; each row shows a title, a subtitle made of the folder path with
 * a count of device audio files under it, and a selection checkbox. The constructor reads every
 * audio file path from the media store once into audioPaths. setData then sorts and installs the
 * folder models, and getView counts matching paths against that cached list on each bind.
 * Selection lives in each model's isSelect flag: setSelectAll rewrites all flags and redraws,
 * while a row click flips one flag and reports it to the registered OnClickListener. Most methods
 * first ask PatchProxy whether a redirect exists for their id and, if so, return the dispatched
 * result instead of running their own body.
 */
package com.telmerex.imusic.controller.localmusic.scan;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Listview adapter used to display the contents of the scanned folder
 */
public class ScanFolderAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Shared static hook passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * setData stores the caller's list reference itself, so sorting and selection changes act on
     * that same list.
     */
    private List<ScanFolderModel> models = new ArrayList<ScanFolderModel>();
    /**
     * Filled only in the constructor and never refreshed, so audio files added after the adapter
     * is built are not counted in subtitles.
     */
    private List<String> audioPaths = new ArrayList<>();
    private OnClickListener itemSelectListener;

    public ScanFolderAdapter(Context context) {
        this.context = context;
        // Runs a media store query on the calling thread before any data is set; getView depends
        // on this list for its counts.
        loadAudioPaths();
    }

    public void setData(List<ScanFolderModel> models) {
        if (PatchProxy.isSupport(new Object[]{models}, this, changeQuickRedirect, false, 4615, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{models}, this, changeQuickRedirect, false, 4615, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The sort below reorders this same list in place, so a caller still holding it sees the
        // new order.
        this.models = models;
        if (this.models != null && this.models.size() > 0) {
            try {
                //按paht对数据进行排序
                Collections.sort(this.models, new Comparator<ScanFolderModel>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int compare(ScanFolderModel lhs, ScanFolderModel rhs) {
                        // Orders folders by plain String.compareTo on path, which is
                        // case-sensitive: "/B" sorts before "/a".
                        return PatchProxy.isSupport(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 4614, new Class[]{ScanFolderModel.class, ScanFolderModel.class}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 4614, new Class[]{ScanFolderModel.class, ScanFolderModel.class}, Integer.TYPE)).intValue() : lhs.path.compareTo(rhs.path);
                    }
                });

            } catch (Exception e) {
                // A failing comparison, such as one on a null path, is only logged, and the
                // refresh below still runs.
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();        //通知绑定的视图刷新
    }

    // Load the path of all audio files on the phone
    private void loadAudioPaths() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4616, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4616, new Class[0], Void.TYPE);
            return;
        }
        // A null projection asks for all columns, but only the DATA column, the file path, is read
        // below.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // A null cursor or an empty result leaves audioPaths empty, which makes getView show
        // subtitles without a count.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // A null DATA value is still added to the list; getView skips null entries when
                // counting.
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                audioPaths.add(path);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    public void setSelectAll(boolean isSelectAll) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelectAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4617, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelectAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4617, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Flags change first, then the notify call makes every rebound row read the new isSelect
        // values.
        applySelection(isSelectAll);
        notifyDataSetChanged();
    }

    private void applySelection(boolean isSelect) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4618, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4618, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the model flags change here; setSelectAll does the redraw.
        for (int i = 0; i < models.size(); i++) {
            models.get(i).isSelect = isSelect;
        }
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4619, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4619, new Class[0], Integer.TYPE)).intValue() : models.size();
    }

    @Override
    public ScanFolderModel getItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4620, new Class[]{Integer.TYPE}, ScanFolderModel.class) ? (ScanFolderModel) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4620, new Class[]{Integer.TYPE}, ScanFolderModel.class) : models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids move with the rows whenever setData reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4621, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4621, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder = null;
        // New rows are inflated and their child views cached in a ViewHolder tag; recycled rows
        // reuse that holder, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scan_folder_item, null);
            holder = new ViewHolder();
            initViews(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Data initialization and binding
        ScanFolderModel model = models.get(position);
        if (model.isSelect) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        if (!TextUtils.isEmpty(model.title)) {
            holder.titleView.setText(model.title);
        } else {
            holder.titleView.setText("");
        }

        // The count scans every cached audio path on each bind, so its cost grows with the number
        // of audio files on the device.
        String subtitle = model.subtitle;
        if (!TextUtils.isEmpty(subtitle)) {
            if (audioPaths.size() > 0) {
                int count = 0;
                for (String path : audioPaths) {
                    if (path != null) {
                        // A trailing slash is added before matching so sibling folders sharing a
                        // prefix are excluded: subtitle "/music/a" matches "/music/a/x.mp3" but
                        // not "/music/ab/x.mp3". Files in nested subfolders still count.
                        if (path.startsWith(subtitle.endsWith("/") ? subtitle : subtitle + "/")) count++;
                    }
                }

                // The count is prefixed directly to the path: three matches under "/music/a"
                // display as "3首/music/a".
                holder.subtitleView.setText(count + "首" + subtitle);
            } else {
                holder.subtitleView.setText(subtitle);
            }
        } else {
            holder.subtitleView.setText("");
        }

        // Position must be rewritten on every bind because a recycled row view carries the holder
        // of whichever position it showed before; onClick reads it from here.
        holder.position = position;
        // The checkbox and its surrounding layout carry the same holder, so tapping either one
        // goes through the same onClick toggle.
        holder.checkBox.setTag(holder);
        holder.checkBox.setOnClickListener(this);
        holder.selectAllLayout.setTag(holder);
        holder.selectAllLayout.setOnClickListener(this);
        return convertView;
    }

    private void initViews(final View convertView, final ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{convertView, holder}, this, changeQuickRedirect, false, 4622, new Class[]{View.class, ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{convertView, holder}, this, changeQuickRedirect, false, 4622, new Class[]{View.class, ViewHolder.class}, Void.TYPE);
            return;
        }
        holder.titleView = (TextView) convertView.findViewById(R.id.scan_floder_title);
        holder.subtitleView = (TextView) convertView.findViewById(R.id.scan_floder_subtitle);
        holder.checkBox = (IconCheckBox) convertView.findViewById(R.id.scan_folder_select_all_icon);
        holder.selectAllLayout = convertView.findViewById(R.id.scan_folder_select_all_layout);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4623, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4623, new Class[]{View.class}, Void.TYPE);
            return;
        }
        try {
            // The tag is the holder set in getView; a click on a view without one throws here and
            // is only logged.
            ViewHolder tag = (ViewHolder) v.getTag();
            int position = tag.position;
            // The checkbox's current state decides the new value, which is written to the model so
            // a later rebind shows the same state, then reported to the listener with the row
            // position; no notifyDataSetChanged call is made.
            if (!tag.checkBox.isChecked()) {
                tag.checkBox.setChecking(true);
                models.get(position).isSelect = true;
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelect(position, true);
                }
            } else {
                tag.checkBox.setChecking(false);
                models.get(position).isSelect = false;
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelect(position, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the selection callback used by onClick, replacing any earlier one; null turns callbacks
     * off.
     */
    public void setOnClickListener(OnClickListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Cached row views plus the position last bound to them, stored as the tag of the row, its
     * checkbox and its layout.
     */
    class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        IconCheckBox checkBox;
        View selectAllLayout;
        int position;
    }

    /**
     * Called once per row click with the new selection state; setSelectAll does not call it.
     */
    public interface OnClickListener {
        void onItemSelect(int position, boolean isChecked);
    }

}
