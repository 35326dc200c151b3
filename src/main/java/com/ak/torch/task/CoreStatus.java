package com.ak.torch.task;

public interface CoreStatus {

    boolean isReady();

    void prepare();
}
