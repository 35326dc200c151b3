package com.fenvenex.shadow.mediation.support;

/**
 * Stand-in for the ad SDK's default statistics pool (no ad statistics are kept).
 */
public class DefaultStatsPool implements StatsPool {
}
