/*
 * Holds one cached step-sensor reading: its step count and timestamp.
 */
package com.pelraria.busniess.walk.bean;

/**
 * 主要是用于缓存传感器的数值（步数，时间）
 */
public class StepSnapshot {
    public int steps;

    public long timestamp;
}
