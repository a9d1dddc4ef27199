// Stand-in for DanmakuFlameMaster's DanmakuView: draws the added danmakus scrolling right to left
// across the view, each for a few seconds from its time.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
	private static final long DURATION = 4000;
	private static final int LINES = 5;

	private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DrawHandler.Callback callback;
	private boolean prepared;
	private boolean paused = true;
	/** View clock: elapsed ms while started and not paused. */
	private long clockBase;
	private long pausedAt;

	public DanmakuView(Context context) {
		super(context);
	}

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCallback(DrawHandler.Callback callback) {
		this.callback = callback;
	}

	/**
	 * Ignores the listener, so taps never report danmakus as the library does.
	 */
	@Override
	public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
	}

	/**
	 * Ignores parser and config, so no parsed danmaku shows; callback gets only prepared(), never
	 * updateTimer as in the library.
	 */
	@Override
	public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
		post(new Runnable() {
			@Override
			public void run() {
				prepared = true;
				if (callback != null) {
					callback.prepared();
				}
			}
		});
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void showFPS(boolean show) {
	}

	@Override
	public void enableDanmakuDrawingCache(boolean enable) {
	}

	@Override
	public void start() {
		clockBase = SystemClock.elapsedRealtime();
		paused = false;
		invalidate();
	}

	@Override
	public void pause() {
		if (!paused) {
			pausedAt = getCurrentTime();
			paused = true;
		}
	}

	@Override
	public void resume() {
		if (paused) {
			clockBase = SystemClock.elapsedRealtime() - pausedAt;
			paused = false;
			invalidate();
		}
	}

	@Override
	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	public void hide() {
		setVisibility(INVISIBLE);
	}

	@Override
	public void release() {
		paused = true;
		prepared = false;
		synchronized (items) {
			items.clear();
		}
	}

	@Override
	public void addDanmaku(BaseDanmaku item) {
		if (item == null) {
			return;
		}
		synchronized (items) {
			items.add(item);
		}
		postInvalidate();
	}

	@Override
	public long getCurrentTime() {
		return paused ? pausedAt : SystemClock.elapsedRealtime() - clockBase;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = getCurrentTime();
		int width = getWidth();
		int lineHeight = Math.max(1, getHeight() / LINES);
		int line = 0;
		synchronized (items) {
			for (Iterator<BaseDanmaku> it = items.iterator(); it.hasNext();) {
				BaseDanmaku d = it.next();
				if (now > d.time + DURATION) {
					it.remove();
					continue;
				}
				if (now < d.time || d.text == null) {
					continue;
				}
				// Every type scrolls right to left with only size and colour; the library keeps
				// TYPE_FIX_TOP fixed and draws shadow and underline.
				paint.setTextSize(d.textSize > 0 ? d.textSize : 24);
				paint.setColor(d.textColor);
				String text = d.text.toString();
				float textWidth = paint.measureText(text);
				float x = width - (width + textWidth) * (now - d.time) / DURATION;
				canvas.drawText(text, x, lineHeight * (line % LINES) + paint.getTextSize(), paint);
				line++;
			}
		}
		if (!paused && !items.isEmpty()) {
			postInvalidateOnAnimation();
		}
	}
}
