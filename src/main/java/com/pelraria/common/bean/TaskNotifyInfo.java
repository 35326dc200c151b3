/*
 * Serializable holder of three int counters: a status code, a total task count and a finished task
 * count. The setters do no range checks, so finishTaskNum can exceed allTaskNum, and all three
 * start at 0.
 */
package com.pelraria.common.bean;

import java.io.Serializable;

public class TaskNotifyInfo implements Serializable{

    private int status;
    private int allTaskNum;
    private int finishTaskNum;

    public int getAllTaskNum() {
        return allTaskNum;
    }

    public int getFinishTaskNum() {
        return finishTaskNum;
    }

    public int getStatus() {
        return status;
    }

    public void setAllTaskNum(int allTaskNum) {
        this.allTaskNum = allTaskNum;
    }

    public void setFinishTaskNum(int finishTaskNum) {
        this.finishTaskNum = finishTaskNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
