// Stand-in for ExoPlayer's TrackGroupArray: passed to listeners only.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
