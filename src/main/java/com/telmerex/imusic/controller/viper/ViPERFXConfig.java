/*
 * Holds shared static sound-effect state behind synchronized methods: the chosen digital effect
 * type, whether the normal equalizer effect is on, and the current ViperInfo. Choosing a digital
 * type switches the normal effect off, and opening the normal effect clears the type, so these
 * setters never leave both on. Closing one does not open the other.
 */
package com.telmerex.imusic.controller.viper;

import android.util.Log;

import com.audlabs.imusicaudiodsp.ViPERFX;

import java.util.Arrays;

/**
 * 音效引擎的配置入口：数字音效（环绕/低音/清晰）与普通音效（均衡器）二选一。
 * 当前的配置保存在这里供播放器的音效处理读取
 */
public class ViPERFXConfig {
    private static final String TAG = "ViPERFXConfig";

    /**
     * Null means no digital effect is selected.
     */
    private static ViperSoundEffectType soundEffectType;
    private static boolean normalSoundEffectOpen;
    /**
     * Holds the caller's object itself, so later edits to that ViperInfo show up here.
     */
    private static ViperInfo viperInfo;

    public static synchronized void settingViperSoundEffectType(ViperSoundEffectType type) {
        normalSoundEffectOpen = false;
        soundEffectType = type;
        Log.d(TAG, "sound effect " + type);
    }

    public static synchronized void closeViperSoundEffect() {
        soundEffectType = null;
        Log.d(TAG, "sound effect closed");
    }

    public static synchronized void openViperNormalSoundEffect() {
        soundEffectType = null;
        normalSoundEffectOpen = true;
        Log.d(TAG, "normal sound effect opened");
    }

    public static synchronized void closeViperNormalSoundEffect() {
        normalSoundEffectOpen = false;
        Log.d(TAG, "normal sound effect closed");
    }

    public static synchronized void settingViperInfo(ViperInfo info) {
        viperInfo = info;
        if (info != null) {
            Log.d(TAG, "viper info " + info.name + " " + Arrays.toString(info.bands));
        }
    }

    /**
     * 均衡器各段恢复为0
     */
    public static synchronized void resetEQBand() {
        if (viperInfo != null && viperInfo.bands != null) {
            // Zeros the bands in place, so every holder of the same ViperInfo object, such as the
            // equalizer fragment, also sees 0 dB. ViPERFX is reset even when there is no info.
            Arrays.fill(viperInfo.bands, 0f);
        }
        ViPERFX.resetEffx();
    }
}
