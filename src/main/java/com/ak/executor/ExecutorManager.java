package com.ak.executor;

import com.ak.executor.pool.DefaultThreadFactory;
import com.ak.executor.pool.ExceptionHandler;
import com.ak.executor.pool.ExecutorRegistry;
import com.ak.executor.pool.ExecutorRegistryImpl;
import com.ak.executor.pool.ThreadPoolConfig;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;

public class ExecutorManager {

    /**
     * 单例模式
     */
    private static volatile ExecutorManager instance;


    /**
     * 异常handler
     */
    private ExceptionHandler exceptionHandler;

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }


    /**
     * 通用线程池名称
     */
    private final String backgroundPoolName = "executor_background_lib";


    private ExecutorRegistry registry = new ExecutorRegistryImpl();

    public ExecutorRegistry getRegistry() {
        return registry;
    }


    private ExecutorManager() {
        threadFactory = new ExceptionHandlingThreadFactory();
        cpuInfo = new CpuInfo();

        try {
            ThreadPoolConfig config = new ThreadPoolConfig();

            config.setName(backgroundPoolName);
            config.setCoreSize(0);
            config.setMaxSize(Integer.MAX_VALUE);
            config.useLongKeepAlive();
            config.setFactory(new DefaultThreadFactory());
            config.setQueue(new SynchronousQueue<Runnable>());

            registry.registerPool(config);

        } catch (Throwable e) {
            // 注册失败时忽略
        }
    }

    public static ExecutorManager getInstance() {
        if (null == instance) {
            synchronized (ExecutorManager.class) {
                if (null == instance) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }


    /**
     * cpu信息
     */
    private CpuInfo cpuInfo;


    private final class CpuInfo {

        private final int cpuCount = Runtime.getRuntime().availableProcessors();

    }


    private ExceptionHandlingThreadFactory threadFactory;

    private final class ExceptionHandlingThreadFactory implements ThreadFactory {

        @Override
        public final Thread newThread(final Runnable r) {
            return new Thread(r) {

                @Override
                public final void run() {
                    try {
                        super.run();
                    } catch (Throwable e) {
                        if (getExceptionHandler() != null) {
                            getExceptionHandler().handle(e);
                        } else {
                            e.printStackTrace();
                        }
                    }
                }

            };
        }

    }

}
