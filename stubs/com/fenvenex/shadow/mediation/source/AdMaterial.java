package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.a.e;
import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.display.widget.AdContainerView;

/**
 * Stand-in for the ad SDK's loaded material (native ad) under its plain names; b is the same type
 * under its obfuscated names.
 */
public interface AdMaterial extends com.fenvenex.shadow.mediation.api.AdMaterial {

    void show(AdContainerView container, DisplayConfig config, e listener);

    void resume();

    void pause();

    void onFocusLost();
}
