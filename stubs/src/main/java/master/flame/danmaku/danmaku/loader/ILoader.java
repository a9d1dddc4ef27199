// Stand-in for DanmakuFlameMaster's ILoader: reads a danmaku file.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

public interface ILoader {
	void load(InputStream in) throws IllegalDataException;

	Object getDataSource();
}
