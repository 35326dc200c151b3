package com.fenvenex.shadow.mediation.support;

/**
 * Stand-in for the ad SDK's statistics pool contract.
 */
public interface StatsPool {
}
