/*
 * Describes one cell of a sign-in calendar, with a state type, a goal count and flags for box and
 * double rewards, each stored as given with no checks.
 */
package com.pelraria.busniess.taskcenter.bean;

public class SignCalendarBean {
    private int type;
    private int goal;
    private boolean isBox;
    private boolean isDouble;

    public int getGoal() {
        return goal;
    }

    public int getType() {
        return type;
    }

    public boolean isBox() {
        return isBox;
    }

    public boolean isDouble() {
        return isDouble;
    }

    public void setBox(boolean box) {
        isBox = box;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    /**
     * The setter is named setIsDouble while the getter is isDouble.
     */
    public void setIsDouble(boolean aDouble) {
        isDouble = aDouble;
    }

    public void setType(int type) {
        this.type = type;
    }

}
