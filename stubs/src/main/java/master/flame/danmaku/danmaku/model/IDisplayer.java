// Stand-in for DanmakuFlameMaster's displayer: the screen density danmakus are sized by.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
	float getDensity();
}
