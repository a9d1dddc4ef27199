/*
 * Builds three 0–100 bars in code for bass, surround and channel balance. onResume loads the
 * default ViperInfo into the bars. Any user drag writes all three levels back into that info,
 * fast-saves it, installs it in ViPERFXConfig, and posts events to open the normal effect and
 * refresh the selection.
 */
package com.telmerex.imusic.controller.viper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 普通音效的增强参数：低音、环绕（0~100）与声道平衡（-50~50），修改后作为“自定义”快速保存并应用
 */
public class ViperEnhanceFragment extends Fragment {
    private ViperInfo info;
    private SeekBar bassBar;
    private SeekBar surroundBar;
    private SeekBar balanceBar;
    /**
     * Set while bars are filled from stored values, so those programmatic changes don't count as
     * edits.
     */
    private boolean updating;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        bassBar = addBar(root, "低音");
        surroundBar = addBar(root, "环绕");
        balanceBar = addBar(root, "声道平衡");
        return root;
    }

    private SeekBar addBar(LinearLayout root, String title) {
        TextView label = new TextView(getActivity());
        label.setText(title);
        root.addView(label);
        SeekBar bar = new SeekBar(getActivity());
        bar.setMax(100);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both guards are needed: only user drags, and only outside a refresh, trigger a
                // save.
                if (fromUser && !updating) {
                    onLevelChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(bar);
        return bar;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so edits made on other screens show up here.
        info = ViperConfigUtils.getInstance().getDefaultViperInfo();
        updating = true;
        bassBar.setProgress(info.bassLevel);
        surroundBar.setProgress(info.surroundLevel);
        // Balance is stored from -50 to 50 but the bar runs 0–100, so it is shifted by 50; a
        // balance of -20 shows as progress 30.
        balanceBar.setProgress(info.channelBalanceLevel + 50);
        updating = false;
    }

    private void onLevelChanged() {
        if (info == null) {
            info = ViperConfigUtils.getInstance().getDefaultViperInfo();
        }
        // All three bars are read on every change, not just the one that moved, so the info always
        // matches the whole screen.
        info.bassLevel = bassBar.getProgress();
        info.surroundLevel = surroundBar.getProgress();
        // Reverses the +50 shift: progress 70 stores a balance of 20.
        info.channelBalanceLevel = balanceBar.getProgress() - 50;
        // Saves first, then installs the info in the shared config, then posts the open event and
        // the change event.
        ViperConfigUtils.getInstance().updateViperInfoToFastSave(info);
        ViPERFXConfig.settingViperInfo(info);
        EventBus.getDefault().post(new ViperNormalSoundEffectOpenEvent(true));
        EventBus.getDefault().post(new ViperInfoChangeEvent());
    }
}
