/*
 * Shows the selectable normal effects in a RecyclerView. load builds the list with the flat preset
 * first, then the other presets, then user effects. Each bind marks the row equal to the current
 * default. A click makes that row the default, enables it, posts the open and change events, and
 * rebinds every row. A long press on a user row opens a rename dialog; an empty name deletes the
 * effect. After a rename or delete the list is reloaded.
 */
package com.telmerex.imusic.controller.viper;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerex.imusic.utils.AppUtils;
import com.fenberen.common.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 预设音效列表：“无”、各预设和用户自定义的音效。点击设为默认并打开普通音效，长按自定义项可重命名或删除
 */
public class ViperPresetAdapter extends RecyclerView.Adapter<ViperPresetAdapter.Holder> {
    private final Context context;
    private final List<ViperInfo> infos = new ArrayList<>();

    public ViperPresetAdapter(Context context) {
        this.context = context;
        load();
    }

    private void load() {
        // Clearing first prevents duplicates when load runs again after a rename or delete.
        infos.clear();
        ViperConfigUtils utils = ViperConfigUtils.getInstance();
        infos.add(utils.getFlatPresetViperInfo());
        infos.addAll(utils.getPresetViperInfoListBesideFlat());
        infos.addAll(utils.getUserDefineViperInfoList());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.viper_preset_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ViperInfo info = infos.get(position);
        holder.name.setText(info.name);
        // The default is fetched on every bind, so each row compares against the latest saved
        // choice.
        ViperInfo def = ViperConfigUtils.getInstance().getDefaultViperInfo();
        // INVISIBLE keeps the marker's space, so row layout does not shift when the selection
        // moves.
        holder.selected.setVisibility(info.equals(def) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViperConfigUtils.getInstance().saveDefaultViperInfo(info);
                ViperConfigUtils.getInstance().configViperNormalSoundEffectEnable(info);
                EventBus.getDefault().post(new ViperNormalSoundEffectOpenEvent(true));
                EventBus.getDefault().post(new ViperInfoChangeEvent());
                // Rebinds every row so the marker moves to the clicked item.
                notifyDataSetChanged();
            }
        });
        // Presets get a null listener, which also clears a listener left on a recycled holder.
        holder.itemView.setOnLongClickListener(info.isPreset ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                rename(info);
                return true;
            }
        });
    }

    /**
     * 重命名自定义音效，名称清空则删除
     */
    private void rename(final ViperInfo info) {
        // The dialog needs an Activity; with another context the long press does nothing but is
        // still consumed.
        if (!(context instanceof Activity)) {
            return;
        }
        // Captured before the dialog can change info.name, so removal and re-save use the stored
        // key.
        final String oldName = info.name;
        ViperConfigUtils.getInstance().showViperInfoRenameDialog((Activity) context, info,
                new ViperConfigUtils.OnOkBtnClickListener() {
                    @Override
                    public boolean onOkBtnClickListener(String newName) {
                        ViperConfigUtils utils = ViperConfigUtils.getInstance();
                        // An empty name is checked before validity, so clearing the name deletes
                        // the effect instead of raising an error.
                        if (newName.length() == 0) {
                            utils.removeUserDefineViperInfoByName(oldName);
                        } else if (!utils.isValidViperInfoName(newName)) {
                            AppUtils.showToast(context, "名称不超过5个汉字或10个字符");
                            return false;
                        } else {
                            // Checked before the rename because equals compares names; once the
                            // name changes, info would no longer match the stored default.
                            boolean isDefault = info.equals(utils.getDefaultViperInfo());
                            info.name = newName;
                            utils.saveUserDefineViperInfo(info, oldName);
                            if (isDefault) {
                                utils.saveDefaultViperInfo(info);
                            }
                        }
                        // Reloads from storage because entries may have been renamed or removed.
                        load();
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new ViperInfoChangeEvent());
                        return true;
                    }
                });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        View selected;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.viper_preset_item_name);
            selected = itemView.findViewById(R.id.viper_preset_item_selected);
        }
    }
}
