/*
 * Hands out one shared cached thread pool through a synchronized singleton, creating the pool on
 * the first getExecutor call. The pool starts threads on demand and reuses idle ones.
 */
package com.garveria.jsz.safedoctor.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
	private static ThreadPoolManager threadPoolManager = null;
	private ExecutorService executor;
	private final int cpuCount = Runtime.getRuntime().availableProcessors();

	private ThreadPoolManager() {
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (threadPoolManager == null) {
			threadPoolManager = new ThreadPoolManager();
		}
		return threadPoolManager;
	}

	/**
	 * A cached pool has no thread limit, so each task submitted while all threads are busy starts
	 * a new thread.
	 */
	public ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}
}
