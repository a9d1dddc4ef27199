// Stand-in for DanmakuFlameMaster's DanmakuContext: the settings and the danmaku factory.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {
	public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

	public static DanmakuContext create() {
		return new DanmakuContext();
	}

	public static class DanmakuFactory {
		public BaseDanmaku createDanmaku(int type) {
			return new BaseDanmaku(type);
		}
	}
}
