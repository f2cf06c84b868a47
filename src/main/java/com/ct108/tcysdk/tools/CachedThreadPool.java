/*
 * Creates one shared cached thread pool on first use; synchronized so that threads calling at the
 * same time get the same executor.
 */
package com.ct108.tcysdk.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedThreadPool {

	private static ExecutorService cachedThreadPool;

	public static synchronized ExecutorService getInstance() {
		if (cachedThreadPool == null) {
			cachedThreadPool = Executors.newCachedThreadPool();
		}
		return cachedThreadPool;
	}
}
