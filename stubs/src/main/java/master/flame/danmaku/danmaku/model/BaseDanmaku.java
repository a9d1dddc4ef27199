// Stand-in for DanmakuFlameMaster's BaseDanmaku: one bullet comment and how it is drawn.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
	public static final int TYPE_SCROLL_RL = 1;
	public static final int TYPE_FIX_TOP = 5;

	public final int type;
	public CharSequence text;
	public int padding;
	public int priority;
	public boolean isLive;
	/** When it appears, in ms of the view's clock. */
	public long time;
	public float textSize;
	public int textColor;
	public int textShadowColor;
	public int underlineColor;

	public BaseDanmaku(int type) {
		this.type = type;
	}
}
