// Stand-in for ExoPlayer's Metadata: passed to listeners only.
package com.google.android.exoplayer2.metadata;

public class Metadata {
}
