/*
 * Callback contract for an indicator drawn under the titles: it receives the titles' position
 * data, then follows page scrolls, scroll-state changes and selections.
 */
package com.pelraria.common.view.magicindicator.buildins.commonnavigator.base;

import com.pelraria.common.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    /**
     * 提供各个标题的位置数据
     */
    void onPositionDataProvide(List<PositionData> dataList);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    void onPageSelected(int position);
}
