/*
 * Three sound effect kinds, surround, bass and clarity, plus a patch-redirect field.
 */
package com.telmerex.imusic.controller.viper;

import com.meituan.robust.ChangeQuickRedirect;

public enum ViperSoundEffectType {
    SURROUND,
    BASS,
    CLARITY;

    public static ChangeQuickRedirect changeQuickRedirect;
}
