/*
 * Orders side-bar letter strings the same way the item comparator orders items: "@" comes before
 * everything, "#" after everything, and other strings follow String.compareTo.
 */
package com.rendanix.global.ui.widget.sortview;

import java.util.Comparator;

public class LetterComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareLetters((String) o1, (String) o2);
    }

    public int compareLetters(String letter1, String letter2) {
        if (letter1.equals("@") || letter2.equals("#")) {
            return -1;
        } else if (letter1.equals("#") || letter2.equals("@")) {
            return 1;
        } else {
            return letter1.compareTo(letter2);
        }
    }
}
