// Stand-in for DanmakuFlameMaster's IDanmakus: a set of danmakus.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
	int size();
}
