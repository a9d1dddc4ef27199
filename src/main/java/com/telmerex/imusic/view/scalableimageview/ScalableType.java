package com.telmerex.imusic.view.scalableimageview;

/**
 * How a ScalableImageView fits its picture into its bounds.
 */
public enum ScalableType {
	NONE,
	FIT_XY,
	FIT_START,
	FIT_CENTER,
	FIT_END,
	CENTER,
	CENTER_CROP,
	CENTER_INSIDE
}
