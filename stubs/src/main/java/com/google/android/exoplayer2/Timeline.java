// Stand-in for ExoPlayer's Timeline: passed to listeners only, carries nothing here.
package com.google.android.exoplayer2;

public class Timeline {
}
