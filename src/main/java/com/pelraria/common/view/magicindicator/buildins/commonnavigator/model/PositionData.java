package com.pelraria.common.view.magicindicator.buildins.commonnavigator.model;

/** Bounds of one title in the navigator: the view's, and its drawn content's. */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }
}
