// Stand-in for DanmakuFlameMaster's Danmakus: a list of danmakus.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
	public final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

	@Override
	public int size() {
		return items.size();
	}
}
