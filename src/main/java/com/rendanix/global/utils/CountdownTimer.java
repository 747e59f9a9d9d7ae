package com.rendanix.global.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * Second-by-second countdowns, e.g. before a new SMS code may be asked for.
 */
public final class CountdownTimer {

    private CountdownTimer() {
    }

    /**
     * Emits the seconds left, from seconds down to 0, one a second on the main thread, then
     * completes. countdown(3) emits 3, 2, 1, 0.
     */
    public static Observable<Integer> countdown(final int seconds) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long elapsed) {
                        return seconds - elapsed.intValue();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Integer> start(int seconds) {
        return countdown(seconds);
    }
}
