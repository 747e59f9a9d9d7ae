/*
 * Stand-in for OnItemClickListener of RollViewPager (com.jude.rollviewpager), written for this
 * project from its callers: no registry serves the library. Told which page (0 to the number of
 * pages - 1) of a RollPagerView was tapped.
 */
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
