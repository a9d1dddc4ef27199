// Stand-in for ExoPlayer's DecoderCounters: passed to listeners only.
package com.google.android.exoplayer2.decoder;

public class DecoderCounters {
}
