package com.dorlavan.picklib.pickerview.types;

/**
 * A time given to the picker (start, end or current), in epoch millis.
 */
public class TimeLimit {
    public final long millis;

    public TimeLimit(long millis) {
        this.millis = millis;
    }
}
