/*
 * Stand-in for PositionData of MagicIndicator (net.lucode.hackware.magicindicator), written for this
 * project: no registry serves the library. Where a tab title is in the CommonNavigator: its bounds
 * and the horizontal bounds of its content (the text).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentRight;
}
