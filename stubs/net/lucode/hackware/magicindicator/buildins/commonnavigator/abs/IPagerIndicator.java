/*
 * Stand-in for IPagerIndicator of MagicIndicator (net.lucode.hackware.magicindicator), written for
 * this project from its callers: no registry serves the library. The mark under the titles of a
 * CommonNavigator (a View implementing this): given the titles' positions, it follows the scrolling.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<PositionData> dataList);
}
