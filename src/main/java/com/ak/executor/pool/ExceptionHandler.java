package com.ak.executor.pool;

/**
 * 异常捕获
 */
public interface ExceptionHandler {

    void handle(Throwable t);

}
