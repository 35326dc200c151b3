package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

/**
 * Stand-in for the ad SDK's material load listener (api form).
 */
public interface LoadListener<T> {

    void onLoaded(T material);

    void onError(LoadMaterialError error);
}
