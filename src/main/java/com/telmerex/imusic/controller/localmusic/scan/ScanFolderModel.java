/*
 * Holds one candidate folder for the custom scan, and isSelect records whether the user picked it
 * for scanning.
 */
package com.telmerex.imusic.controller.localmusic.scan;

/**
 * 自定义扫描时的一个候选文件夹
 */
public class ScanFolderModel {
    /**
     * 文件夹名
     */
    public String title;
    /**
     * 文件夹路径（显示用，按它统计歌曲数）
     */
    public String subtitle;
    /**
     * 文件夹路径（排序、扫描用）
     */
    public String path;
    public boolean isSelect;
}
