/*
 * Builds a ten-band equalizer in code, one labelled SeekBar per band, plus reset, save and preset
 * buttons. Bars map 0–240 to -12–12 dB. A drag updates one band in the shared info, fast-saves it,
 * and applies it. apply installs the info in ViPERFXConfig, posts the open and change events, and
 * re-reads the bars. Saving asks for a name in a dialog, stores the fast-save item as a new user
 * preset and makes it the default.
 */
package com.telmerex.imusic.controller.viper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 10段均衡器：拖动即作为“自定义”快速保存并应用，可恢复为0或另存为命名的自定义音效
 */
public class ViperEqualizerFragment extends Fragment {
    /**
     * The number of labels sets both how many bars are built and how long a fresh bands array is.
     */
    private static final String[] BAND_NAMES = {"31", "62", "125", "250", "500", "1k", "2k", "4k", "8k", "16k"};
    /**
     * 拖动条以0.1dB为一格，-12dB~12dB
     */
    private static final int STEPS = 240;

    private ViperInfo info;
    /**
     * Indexed like BAND_NAMES, so bar i edits band i.
     */
    private SeekBar[] seekBars = new SeekBar[BAND_NAMES.length];
    /**
     * True while refresh sets bar positions, so the listener ignores those changes.
     */
    private boolean updating;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < BAND_NAMES.length; i++) {
            LinearLayout row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView label = new TextView(getActivity());
            label.setText(BAND_NAMES[i]);
            label.setMinWidth(ViewUtil.dip2px(getActivity(), 40));
            row.addView(label);
            SeekBar seekBar = new SeekBar(getActivity());
            seekBar.setMax(STEPS);
            // A final copy of the loop index, so each listener updates its own band.
            final int index = i;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser && !updating) {
                        // Converts progress to dB as progress/10 − 12: 0 gives -12, 150 gives 3.0,
                        // 240 gives +12.
                        onBandChanged(index, progress / 10f - 12f);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            seekBars[i] = seekBar;
            // Zero width with weight 1 lets the bar fill the row after the label's 40dp minimum.
            row.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(row);
        }
        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button reset = new Button(getActivity());
        reset.setText("重置");
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ensureInfo runs first so a null info or null bands array is filled before the
                // reset.
                ensureInfo();
                ViperConfigUtils.getInstance().resetBandAndFastSave(info);
                apply();
            }
        });
        buttons.addView(reset);
        Button save = new Button(getActivity());
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAsNew();
            }
        });
        buttons.addView(save);
        Button presets = new Button(getActivity());
        presets.setText("预设");
        presets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ViperPresetActivity.class));
            }
        });
        buttons.addView(presets);
        root.addView(buttons);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the default on each resume so presets picked elsewhere show up.
        info = ViperConfigUtils.getInstance().getDefaultViperInfo();
        refresh();
    }

    private void ensureInfo() {
        if (info == null) {
            info = ViperConfigUtils.getInstance().getDefaultViperInfo();
        }
        if (info.bands == null) {
            // A missing bands array becomes ten 0 dB bands.
            info.bands = new float[BAND_NAMES.length];
        }
    }

    private void refresh() {
        ensureInfo();
        updating = true;
        // Bounded by both lengths, so a stored array of a different size only fills the bars it
        // overlaps.
        for (int i = 0; i < seekBars.length && i < info.bands.length; i++) {
            // The inverse of the listener's mapping: 3.0 dB gives (3+12)×10 = 150, and rounding
            // absorbs float error.
            seekBars[i].setProgress(Math.round((info.bands[i] + 12f) * 10f));
        }
        updating = false;
    }

    private void onBandChanged(int index, float level) {
        ensureInfo();
        ViperConfigUtils.getInstance().updateBandAndFastSave(info, index, level);
        apply();
    }

    /**
     * 应用当前参数并打开普通音效
     */
    private void apply() {
        ViPERFXConfig.settingViperInfo(info);
        EventBus.getDefault().post(new ViperNormalSoundEffectOpenEvent(true));
        EventBus.getDefault().post(new ViperInfoChangeEvent());
        // Re-reads the bars from info so they show the values that were actually stored.
        refresh();
    }

    private void saveAsNew() {
        // Saving works only after an adjustment has produced a fast-save item; otherwise a toast
        // asks for one.
        final ViperInfo fastSave = ViperConfigUtils.getInstance().getFastSaveViperInfo();
        if (fastSave == null) {
            AppUtils.showToast(getActivity(), "请先调整均衡器");
            return;
        }
        ViperConfigUtils.getInstance().showViperInfoRenameDialog(getActivity(), fastSave,
                new ViperConfigUtils.OnOkBtnClickListener() {
                    @Override
                    public boolean onOkBtnClickListener(String newName) {
                        // Returns false for an empty or too-long name and true once the save has
                        // been made.
                        if (!ViperConfigUtils.getInstance().isValidViperInfoName(newName)) {
                            AppUtils.showToast(getActivity(), "名称不能为空且不超过5个汉字或10个字符");
                            return false;
                        }
                        // The fast-save object itself is renamed, stored as a new user effect,
                        // made the default, and becomes this fragment's info before being applied.
                        fastSave.name = newName;
                        ViperConfigUtils.getInstance().saveAsNewUserDefineViperInfo(fastSave);
                        ViperConfigUtils.getInstance().saveDefaultViperInfo(fastSave);
                        info = fastSave;
                        apply();
                        return true;
                    }
                });
    }
}
