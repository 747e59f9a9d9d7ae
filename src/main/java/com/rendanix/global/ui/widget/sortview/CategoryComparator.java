/*
 * Orders sort items by their letter: "@" sorts first, "#" sorts last, and any other letters are
 * compared as strings. compare casts both raw objects to SortItem.
 */
package com.rendanix.global.ui.widget.sortview;

import java.util.Comparator;

public class CategoryComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((SortItem) o1, (SortItem) o2);
    }

    public int compareItems(SortItem sortModel1, SortItem sortModel2) {
        if (sortModel1.getLetter().equals("@") || sortModel2.getLetter().equals("#")) {
            return -1;
        } else if (sortModel1.getLetter().equals("#") || sortModel2.getLetter().equals("@")) {
            return 1;
        } else {
            return sortModel1.getLetter().compareTo(sortModel2.getLetter());
        }
    }
}
