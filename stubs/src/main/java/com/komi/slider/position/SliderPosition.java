// Stand-in for the slider library's SliderPosition: the edge a screen is slid away from.
package com.komi.slider.position;

public enum SliderPosition {
	LEFT, RIGHT, TOP, BOTTOM
}
