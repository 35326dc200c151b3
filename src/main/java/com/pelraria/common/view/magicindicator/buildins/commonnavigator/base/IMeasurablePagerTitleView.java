/*
 * Extends the title-view contract with getters for the left, top, right and bottom edges of the
 * title's content.
 */
package com.pelraria.common.view.magicindicator.buildins.commonnavigator.base;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
