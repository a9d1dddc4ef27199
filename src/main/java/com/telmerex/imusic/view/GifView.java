/*
 * Decodes a raw GIF resource into a Movie and draws it scaled to the view. onDraw computes the
 * frame time from the start time and, while running and visible, schedules the next frame itself;
 * setPaused freezes that time and on resume moves the start so the animation continues from the
 * held frame.
 */
package com.telmerex.imusic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop; setPaused(true) holds the current frame.
 */
public class GifView extends View {
	private Movie movie;
	private int movieResourceId;
	private long movieStart;
	private int currentAnimationTime;
	private boolean paused = false;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int resId) {
		// Setting the same resource again keeps the decoded movie and its position.
		if (resId == movieResourceId && movie != null) {
			return;
		}
		movieResourceId = resId;
		InputStream is = getResources().openRawResource(resId);
		try {
			movie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
		// The measured size follows the movie's size, so a new movie needs a new layout.
		requestLayout();
		invalidate();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused) {
			// Moves the start back by the held time: paused at 400 ms and resumed at uptime 10,000
			// gives a start of 9,600, so the next frame is 400 ms in.
			movieStart = SystemClock.uptimeMillis() - currentAnimationTime;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		if (!paused) {
			long now = SystemClock.uptimeMillis();
			// A start of 0 means nothing has been drawn yet, so the first frame begins the clock.
			if (movieStart == 0) {
				movieStart = now;
			}
			// A zero duration is treated as 1,000 ms so the modulo never divides by zero; 2,500 ms
			// elapsed of a 1,000 ms movie shows frame 500.
			int duration = movie.duration() > 0 ? movie.duration() : 1000;
			currentAnimationTime = (int) ((now - movieStart) % duration);
		}
		movie.setTime(currentAnimationTime);
		// Stretches the movie to the view, for example a 100 px wide movie in a 200 px view is
		// scaled by 2.
		float scaleX = movie.width() > 0 ? (float) getWidth() / movie.width() : 1f;
		float scaleY = movie.height() > 0 ? (float) getHeight() / movie.height() : 1f;
		canvas.save();
		canvas.scale(scaleX, scaleY);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Each drawn frame asks for the next, so the loop stops by itself when paused or hidden.
		if (!paused && getVisibility() == View.VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
