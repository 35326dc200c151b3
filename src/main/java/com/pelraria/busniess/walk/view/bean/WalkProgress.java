/*
 * Progress record with int goal, done, bonus and times, a finished flag and a MatchInfo reference.
 * finished is stored, not derived from done and goal, so a caller changing done must set finished
 * itself for the two to agree.
 */
package com.pelraria.busniess.walk.view.bean;

public class WalkProgress {
    private int goal;
    private int done;
    private int bonus;
    private int times;
    /**
     * setInfo keeps the passed reference, so later changes to that MatchInfo show through getInfo.
     */
    private MatchInfo info;
    private boolean finished;

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public void setInfo(MatchInfo info) {
        this.info = info;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public boolean isFinished() {
        return finished;
    }

    public MatchInfo getInfo() {
        return info;
    }
}
