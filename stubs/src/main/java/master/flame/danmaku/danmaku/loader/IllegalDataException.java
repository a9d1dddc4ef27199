// Stand-in for DanmakuFlameMaster's IllegalDataException: unreadable danmaku data.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
	public IllegalDataException(Throwable cause) {
		super(cause);
	}
}
