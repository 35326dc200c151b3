package com.fenvenex.shadow.mediation.display;

import com.fenvenex.shadow.mediation.display.widget.AdContainerView;

/**
 * Stand-in for the ad SDK's material view role (obfuscated name): the view a material is shown
 * in. AbstractAdView and AdView are such views (through AdLayout).
 */
public interface a_2 extends AdContainerView {
}
