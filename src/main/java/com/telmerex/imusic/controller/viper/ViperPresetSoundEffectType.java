/*
 * ViperInfo.type stores the ordinal. FLAT is 0, which fromJSONString also uses when type is
 * missing.
 */
package com.telmerex.imusic.controller.viper;

/**
 * 普通音效（10段均衡器）的预设类型。ViperInfo.type保存的是序号，不要调整已有常量的顺序
 */
public enum ViperPresetSoundEffectType {
    FLAT,
    ACOUSTIC,
    RANDB,
    ROCK,
    CLASSICAL,
    VOCAL_BOOSTER,
    BASS_BOOSTER,
    TREBLE_REDUCER,
    BASS_REDUCER,
    DEEP,
    SMALL_SPEAKERS,
    TREBLE_BOOSTER,
    USER_DEFINE
}
