// Stand-in for the slider library's SliderConfig: the options of a slide-to-close screen.
package com.komi.slider;

import com.komi.slider.position.SliderPosition;

/**
 * SliderUtils here ignores every option, so none of these settings changes how a screen slides or
 * closes.
 */
public class SliderConfig {
	int primaryColor;
	int secondaryColor;
	SliderPosition position = SliderPosition.LEFT;
	boolean edge;
	boolean slideEnter;

	public static class Builder {
		private final SliderConfig config = new SliderConfig();

		public Builder primaryColor(int color) {
			config.primaryColor = color;
			return this;
		}

		public Builder secondaryColor(int color) {
			config.secondaryColor = color;
			return this;
		}

		public Builder position(SliderPosition position) {
			config.position = position;
			return this;
		}

		public Builder edge(boolean edge) {
			config.edge = edge;
			return this;
		}

		public Builder slideEnter(boolean slideEnter) {
			config.slideEnter = slideEnter;
			return this;
		}

		public SliderConfig build() {
			return config;
		}
	}
}
