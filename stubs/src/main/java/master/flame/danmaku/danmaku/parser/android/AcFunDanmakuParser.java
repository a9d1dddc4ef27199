// Stand-in for DanmakuFlameMaster's AcFunDanmakuParser: the app adds danmakus one by one, so a
// loaded file yields none here.
package master.flame.danmaku.danmaku.parser.android;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class AcFunDanmakuParser extends BaseDanmakuParser {
	@Override
	protected Danmakus parse() {
		return new Danmakus();
	}
}
