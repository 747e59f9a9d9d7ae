/*
 * Stand-in for HintView of RollViewPager (com.jude.rollviewpager), written for this project from
 * its callers: no registry serves the library. The page indicator of a RollPagerView (a View that
 * implements this): it is set up for a number of pages and then shows the current one.
 */
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
