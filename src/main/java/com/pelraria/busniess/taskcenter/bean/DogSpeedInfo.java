/*
 * Two public fields, a type code and an end time, that are read and written directly.
 */
package com.pelraria.busniess.taskcenter.bean;

public class DogSpeedInfo {
    public int type;
    public long endTime;
}
