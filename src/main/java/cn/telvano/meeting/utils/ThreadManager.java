/*
 * Process-wide singleton that lazily creates and keeps two executors: a fixed pool of three
 * threads and a cached pool that grows as needed. Each getter is synchronized, so concurrent first
 * calls still create only one instance or pool, and later calls get the same object back.
 */
package cn.telvano.meeting.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理：短任务池和长任务池（长任务池的任务可以一直运行）。
 */
public class ThreadManager {

    private static ThreadManager instance;
    private ExecutorService shortPool;
    private ExecutorService longPool;

    private ThreadManager() {
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public synchronized ExecutorService createShortPool() {
        if (shortPool == null) {
            // At most three tasks run at once; further tasks wait in the pool's queue.
            shortPool = Executors.newFixedThreadPool(3);
        }
        return shortPool;
    }

    public synchronized ExecutorService createLongPool() {
        if (longPool == null) {
            // The cached pool creates a new thread whenever none is idle, so long-running tasks do
            // not block one another.
            longPool = Executors.newCachedThreadPool();
        }
        return longPool;
    }
}
