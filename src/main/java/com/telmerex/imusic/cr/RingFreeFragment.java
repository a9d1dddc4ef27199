/*
 * Reuses RingHotFragment, setting its inherited path and column id in the constructor; the id
 * defaults to empty.
 */
package com.telmerex.imusic.cr;

import com.telmerex.net.NetConfig;

/**
 * 铃声专区"免费"页：与热门页相同的分页彩铃列表，只是栏目不同。
 * 栏目id取自配置 freeRingColumnId（服务器下发）。
 */
public class RingFreeFragment extends RingHotFragment {

    public RingFreeFragment() {
        parentPath = "300_cr-free_";
        colorRingId = NetConfig.getStringConfig("freeRingColumnId", "");
    }
}
