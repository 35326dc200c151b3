package com.fenvenex.shadow.mediation.display.widget;

/**
 * Stand-in for the ad SDK's container view role: the view a material is shown in (a View).
 */
public interface AdContainerView {

    void setVisibility(int visibility);
}
