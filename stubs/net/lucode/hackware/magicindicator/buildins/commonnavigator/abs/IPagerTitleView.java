/*
 * Stand-in for IPagerTitleView of MagicIndicator (net.lucode.hackware.magicindicator), written for
 * this project from its callers: no registry serves the library. A tab title of a CommonNavigator (a
 * View implementing this): told how selected it is as the pages scroll, and where its content is.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** fraction: 1 for the selected page's title, 0 for the others, in between while scrolling. */
    void onSelectionFraction(int index, int totalCount, float fraction);

    int getContentLeft();

    int getContentRight();
}
