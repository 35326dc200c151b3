/*
 * Carries a coin amount, a diff value and a list of TaskCenterPropsInfo, with accessors that store
 * and return them unchanged. Unlike the other beans here, it does not implement Serializable.
 */
package com.pelraria.busniess.taskcenter.bean;

import java.util.List;

public class TaskDogPopsDataBean {

    private int bonus;
    private int diff;
    private List<TaskCenterPropsInfo> props;


    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getDiff() {
        return diff;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public List<TaskCenterPropsInfo> getProps() {
        return props;
    }

    public void setProps(List<TaskCenterPropsInfo> props) {
        this.props = props;
    }
}
