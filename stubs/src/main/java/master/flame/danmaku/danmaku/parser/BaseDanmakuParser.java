// Stand-in for DanmakuFlameMaster's BaseDanmakuParser: turns loaded data into danmakus.
package master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
	protected Object dataSource;
	private final IDisplayer displayer = new IDisplayer() {
		@Override
		public float getDensity() {
			return Resources.getSystem().getDisplayMetrics().density;
		}
	};

	public BaseDanmakuParser load(Object dataSource) {
		this.dataSource = dataSource;
		return this;
	}

	public IDisplayer getDisplayer() {
		return displayer;
	}

	/**
	 * Parses on every call; the library parses once and caches the result.
	 */
	public Danmakus getDanmakus() {
		return parse();
	}

	protected abstract Danmakus parse();
}
