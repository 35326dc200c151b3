package com.fenvenex.shadow.mediation.a;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

/**
 * Stand-in for the ad SDK's material-load listener (obfuscated name): a(T) with the loaded
 * material, a(LoadMaterialError) on no fill.
 */
public interface p<T> {

    boolean a(T material);

    void a(LoadMaterialError error);
}
