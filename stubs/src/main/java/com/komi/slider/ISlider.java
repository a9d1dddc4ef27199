// Stand-in for the slider library's ISlider: the handle of a slide-to-close screen.
package com.komi.slider;

public interface ISlider {
	void slideExit();
}
