/*
 * Immutable span of item indexes from first for count items; getLast is inclusive, so count 0
 * gives last = first - 1 and contains is false for every index, and first may be negative.
 */
package com.rendanix.tools.wheel;

/**
 * 滚轮当前需要显示的条目区间 [first, first + count)
 */
public class ItemsRange {
    private final int first;
    private final int count;

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
