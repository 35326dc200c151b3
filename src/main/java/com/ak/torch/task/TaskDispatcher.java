package com.ak.torch.task;

import android.os.Process;

import com.ak.executor.ExecutorManager;
import com.ak.executor.pool.ExecutorRegistry;
import com.ak.executor.pool.PriorityCallable;
import com.ak.executor.pool.PriorityTask;
import com.ak.executor.pool.ThreadPoolConfig;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;

public class TaskDispatcher {


    private static volatile TaskDispatcher instance;

    private CoreStatus listener;

    public final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private CpuHolder cpuHolder;


    private ExecutorRegistry registry;

    private final String singleName = "executor_single";
    private final String backgroundName = "executor_background";

    private TaskDispatcher() {
        registry = ExecutorManager.getInstance().getRegistry();

        cpuHolder = new CpuHolder();

        try {

            ThreadPoolConfig singleCongfig = new ThreadPoolConfig();

            singleCongfig.setName(singleName);
            singleCongfig.setCoreSize(1);
            singleCongfig.setMaxSize(1);
            singleCongfig.useLongKeepAlive();
            singleCongfig.setFactory(new PriorityThreadFactory());
            singleCongfig.setQueue(new LinkedBlockingQueue<Runnable>());
            registry.registerPool(singleCongfig);


            ThreadPoolConfig backgroundConfig = new ThreadPoolConfig();

            backgroundConfig.setName(backgroundName);
            backgroundConfig.setCoreSize(CPU_COUNT * 2);
            backgroundConfig.setMaxSize(CPU_COUNT * 2);
            backgroundConfig.useLongKeepAlive();
            backgroundConfig.setFactory(new PriorityThreadFactory());
            backgroundConfig.setQueue(new PriorityBlockingQueue<Runnable>());
            registry.registerPool(backgroundConfig);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        queue = new PriorityBlockingQueue<>();
    }


    public static TaskDispatcher getInstance() {
        if (null == instance) {
            synchronized (TaskDispatcher.class) {
                if (null == instance) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    public final void setListener(CoreStatus l) {
        this.listener = l;
    }


    public final <T> Future<T> submitSingle(PriorityCallable<T> callable) {
        return registry.getExecutor(singleName).submit(callable);
    }


    /**
     * 内核未就绪时暂存的任务
     */
    private BlockingQueue<PriorityTask> queue;

    public final void dispatch(PriorityTask task) {
        if (listener != null && listener.isReady()) {
            registry.getExecutor(backgroundName).execute(task);
        } else {
            queue.offer(task);
            if (listener != null && listener.isReady()) {
                drainQueue();
            } else if (listener != null) {
                listener.prepare();
            }
        }
    }

    public final void drainQueue() {
        PriorityTask task;
        while ((task = queue.poll()) != null) {
            registry.getExecutor(backgroundName).execute(task);
        }
    }

    private final class CpuHolder {
    }

    private final class PriorityThreadFactory implements ThreadFactory {

        public PriorityThreadFactory() {
            priority = Process.THREAD_PRIORITY_DEFAULT;
        }

        private final int priority;

        @Override
        public final Thread newThread(final Runnable r) {
            return new Thread(r) {

                @Override
                public final void run() {
                    try {
                        Process.setThreadPriority(priority);
                        super.run();
                    } catch (Throwable e) {
                        if (ExecutorManager.getInstance().getExceptionHandler() != null) {
                            ExecutorManager.getInstance().getExceptionHandler().handle(e);
                        } else {
                            e.printStackTrace();
                        }
                    }
                }

            };
        }

    }

}
