/*
 * Stand-in for IPagerNavigator of MagicIndicator (net.lucode.hackware.magicindicator), written for
 * this project from its callers: no registry serves the library. The view a MagicIndicator shows,
 * told about the bound ViewPager's scrolling.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
