// Stand-in for ExoPlayer's DataSpec: passed to listeners only.
package com.google.android.exoplayer2.upstream;

public class DataSpec {
}
