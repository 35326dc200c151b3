/*
 * Holds an int start, end and duration and a float ratio for one range; no check keeps start at or
 * below end or duration non-negative.
 */
package com.pelraria.busniess.walk.view.bean;

public class ProgressRange {
    private int start;

    private int end;

    private int duration;

    private float ratio;

    public int getStart() {
        return start;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }


    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
