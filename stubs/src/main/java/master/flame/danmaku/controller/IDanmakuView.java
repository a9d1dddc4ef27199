// Stand-in for DanmakuFlameMaster's IDanmakuView: the danmaku (bullet comment) view's controls.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
	void setCallback(DrawHandler.Callback callback);

	void setOnDanmakuClickListener(OnDanmakuClickListener listener);

	void prepare(BaseDanmakuParser parser, DanmakuContext config);

	boolean isPrepared();

	boolean isPaused();

	void showFPS(boolean show);

	void enableDanmakuDrawingCache(boolean enable);

	void start();

	void pause();

	void resume();

	void show();

	void hide();

	void release();

	void addDanmaku(BaseDanmaku item);

	long getCurrentTime();

	interface OnDanmakuClickListener {
		void onDanmakuClick(IDanmakus danmakus);

		void onDanmakuClick(BaseDanmaku latest);
	}
}
