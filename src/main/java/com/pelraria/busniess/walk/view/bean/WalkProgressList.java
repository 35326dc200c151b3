/*
 * HomeCardBean subtype wrapping a list of WalkProgress; the list reference is stored and returned
 * as is, and is null until set.
 */
package com.pelraria.busniess.walk.view.bean;

import java.util.List;

public class WalkProgressList extends HomeCardBean {
    private List<WalkProgress> progressList;

    public void setProgressList(List<WalkProgress> progressList) {
        this.progressList = progressList;
    }

    public List<WalkProgress> getProgressList() {
        return progressList;
    }
}
