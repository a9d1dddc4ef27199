/*
 * Adapter for a list of cloud files, where each row shows the name, last change time, size in MB
 * and a check box. Check state lives in checkList, a list of flags parallel to file positions. The
 * list can be shorter than the file list, and getView treats missing entries as unchecked.
 * resetCheckList and setAll rebuild it to the current file count, setCheckList grows it as needed,
 * and getCheckCount counts the true entries. setData neither resizes checkList nor refreshes the
 * rows.
 */
package com.telmerex.imusic.controller.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 云音乐批量管理列表：每行一个云端文件（名称、时间、大小）和勾选框，勾选状态按位置保存在 checkList。
 */
public class CloudMusicAdapter extends BaseAdapter {
    private Context context;
    private List<File> files;
    private List<Boolean> checkList = new ArrayList<Boolean>();

    public CloudMusicAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    public void setData(List<File> files) {
        this.files = files;
    }

    /** 全部置为未选，长度与文件数相同 */
    public void resetCheckList() {
        // Unlike setAll, this does not redraw the rows.
        checkList.clear();
        for (int i = 0; i < getCount(); i++) {
            checkList.add(false);
        }
    }

    public List<Boolean> getCheckList() {
        return checkList;
    }

    public void setCheckList(int position, boolean checked) {
        // This pads with false up to the position. On an empty list, position 5 first adds six
        // entries (0 to 5) and then sets index 5.
        while (checkList.size() <= position) {
            checkList.add(false);
        }
        checkList.set(position, checked);
    }

    public int getCheckCount() {
        int count = 0;
        for (Boolean checked : checkList) {
            if (checked) {
                count++;
            }
        }
        return count;
    }

    public void checkAll() {
        setAll(true);
    }

    public void cancelCheckAll() {
        setAll(false);
    }

    private void setAll(boolean checked) {
        // The list is rebuilt to exactly getCount() entries, dropping any beyond the file count,
        // and then every row redraws.
        checkList.clear();
        for (int i = 0; i < getCount(); i++) {
            checkList.add(checked);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null file list counts as empty.
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cloud_listview_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.cloud_listview_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.cloud_listview_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.cloud_listview_item_time);
            holder.size = (TextView) convertView.findViewById(R.id.cloud_listview_item_size);
            holder.checkbox = (IconCheckBox) convertView.findViewById(R.id.cloud_listview_item_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        File item = files.get(position);
        holder.title.setText(item.name);
        holder.time.setText(item.lastOpTime);
        // Bytes become MB rounded to two decimals. For example, 5,767,168 bytes is 5.5 MB, ×100 =
        // 550, rounded and divided by 100 gives 5.5, shown as "5.5MB"; trailing zeros do not
        // appear.
        holder.size.setText(Math.round(item.size / 1024F / 1024F * 100) / 100f + "MB");
        holder.checkbox.setVisibility(View.VISIBLE);
        // Positions past the end of checkList show as unchecked, without growing the list.
        holder.checkbox.setChecked(position < checkList.size() && checkList.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView time;
        public TextView size;
        public IconCheckBox checkbox;
    }
}
