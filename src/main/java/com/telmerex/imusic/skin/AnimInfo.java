package com.telmerex.imusic.skin;

import java.util.List;

/**
 * An animation of a skin file: its name, its type ("frame" for frame by frame) and its frames.
 */
public class AnimInfo {
    public String name;
    public String type;
    public List<Frame> frames;

    /**
     * One picture of a frame animation, shown for duration ms.
     */
    public static class Frame {
        public int duration;
        public String source;
    }
}
