// Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory: a loader that keeps the file's text.
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;

public class DanmakuLoaderFactory {
	public static final String TAG_ACFUN = "acfun";

	/**
	 * Ignores tag; the library returns null for a tag it does not know.
	 */
	public static ILoader create(String tag) {
		return new ILoader() {
			private String data;

			@Override
			public void load(InputStream in) throws IllegalDataException {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					data = out.toString("UTF-8");
				} catch (IOException e) {
					throw new IllegalDataException(e);
				}
			}

			@Override
			public Object getDataSource() {
				return data;
			}
		};
	}
}
