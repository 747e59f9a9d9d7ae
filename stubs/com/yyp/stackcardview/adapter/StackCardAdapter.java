/*
 * Stand-in for StackCardAdapter of StackCardView (com.yyp.stackcardview), written for this project
 * from its callers: no registry serves the library. A fragment pager adapter over a list of cards
 * that repeats them (subclasses map a page to a card with position % getData().size()).
 */
package com.yyp.stackcardview.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public abstract class StackCardAdapter<T> extends FragmentStatePagerAdapter {

    /** Rounds of the cards offered, so that they can be paged through again and again. */
    private static final int ROUNDS = 100;

    private List<T> data;

    public StackCardAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        return data.size() == 1 ? 1 : data.size() * ROUNDS;
    }
}
