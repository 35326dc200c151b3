package com.tellelix.tracker.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the tracker SDK's threads: one background executor for network work.
 */
public class ThreadManager {

    private static final ThreadManager INSTANCE = new ThreadManager();

    public final ExecutorService mNetIOExecutor = Executors.newSingleThreadExecutor();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }
}
