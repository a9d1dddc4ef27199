/*
 * Builds a vertical pair: a StepsViewIndicator with a row of equally weighted TextView labels
 * beneath it. The setters only store values or pass colours straight to the indicator. drawView
 * pushes the label count and the completed position into the indicator and rebuilds the labels, so
 * labels, completed position and label colour take effect only after it runs. Taps on a label and
 * taps on the indicator both move the completed step, and each kind of tap has its own listener.
 */
package com.telmerex.imusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A step picker: a StepsViewIndicator above one label per step. Configure it with the setters
 * (they chain), then call drawView. A tapped label's tag is its index.
 */
public class StepsView extends LinearLayout {
	private final StepsViewIndicator indicator;
	private final LinearLayout labelsLayout;
	private String[] labels = new String[0];
	private int completedPosition = 0;
	private int labelColor = 0xFF999999;
	private OnClickListener textClickListener;

	public StepsView(Context context) {
		this(context, null);
	}

	public StepsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StepsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		indicator = new StepsViewIndicator(context);
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		labelsLayout = new LinearLayout(context);
		labelsLayout.setOrientation(HORIZONTAL);
		addView(labelsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public StepsView setLabels(String[] labels) {
		// A null array is kept as empty, so drawView then gives the indicator zero steps and no
		// labels.
		this.labels = labels != null ? labels : new String[0];
		return this;
	}

	public StepsView setCompletedPosition(int position) {
		this.completedPosition = position;
		return this;
	}

	public StepsView setBarColorIndicator(int color) {
		indicator.setBarColor(color);
		return this;
	}

	public StepsView setProgressColorIndicator(int color) {
		indicator.setProgressColor(color);
		return this;
	}

	public StepsView setLabelColorIndicator(int color) {
		this.labelColor = color;
		return this;
	}

	public void setOnItemClickListener(StepsViewIndicator.OnItemClickListener listener) {
		indicator.setOnItemClickListener(listener);
	}

	public void setOnTextClickListener(OnClickListener listener) {
		this.textClickListener = listener;
	}

	public void drawView() {
		indicator.setStepSize(labels.length);
		indicator.setCompletedPosition(completedPosition);
		labelsLayout.removeAllViews();
		for (int i = 0; i < labels.length; i++) {
			TextView label = new TextView(getContext());
			label.setText(labels[i]);
			label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			label.setTextColor(labelColor);
			label.setGravity(Gravity.CENTER);
			label.setTag(i);
			label.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the label's index, so a tap moves the indicator's completed
					// step to that label before the caller's listener runs.
					indicator.setCompletedPosition((Integer) v.getTag());
					if (textClickListener != null) {
						textClickListener.onClick(v);
					}
				}
			});
			// Zero width with weight 1 gives every label the same share of the row.
			labelsLayout.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
