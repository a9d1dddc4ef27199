/*
 * Tells subscribers whether the normal effect should be open.
 */
package com.telmerex.imusic.controller.viper;

/**
 * 请求打开普通音效（EventBus），例如在均衡器里调整了参数
 */
public class ViperNormalSoundEffectOpenEvent {
    public boolean isNormalSoundEffectOpen;

    public ViperNormalSoundEffectOpenEvent(boolean isNormalSoundEffectOpen) {
        this.isNormalSoundEffectOpen = isNormalSoundEffectOpen;
    }
}
