package com.ak.executor.pool;

import java.util.concurrent.ExecutorService;

public interface ExecutorRegistry {

    boolean registerPool(ThreadPoolConfig config) throws Exception;

    ExecutorService getExecutor(String poolName);
}
