package com.fenvenex.shadow.mediation.api;

/**
 * Stand-in for an ad platform's material loader contract.
 */
public interface AdLoader<T extends AdMaterial> {
}
