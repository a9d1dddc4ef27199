package com.telmerex.imusic.ksong.recorder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The karaoke module's shared worker threads: long-running tasks (such as the recording loop)
 * each get a thread from one cached pool.
 */
public class CommonThreadPool {
	private static CommonThreadPool sInstance;

	private final ExecutorService mCachedPool = Executors.newCachedThreadPool();

	public static synchronized CommonThreadPool getThreadPool() {
		if (sInstance == null) {
			sInstance = new CommonThreadPool();
		}
		return sInstance;
	}

	public void addCachedTask(Runnable task) {
		mCachedPool.execute(task);
	}
}
