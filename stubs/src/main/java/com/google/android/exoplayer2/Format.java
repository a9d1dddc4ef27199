// Stand-in for ExoPlayer's Format: passed to listeners only, carries nothing here.
package com.google.android.exoplayer2;

public class Format {
}
