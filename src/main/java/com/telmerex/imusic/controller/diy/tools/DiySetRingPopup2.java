package com.telmerex.imusic.controller.diy.tools;

/**
 * Placeholder type of the set-ring popup of the "my works" list. The list now offers the ring
 * choices through BottomSheetDialogManager, and keeps only a field of this type.
 */
public class DiySetRingPopup2 {
}
