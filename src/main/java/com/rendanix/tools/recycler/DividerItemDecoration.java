/*
 * Adds two more ways to hide the divider to GridSpacingDecoration: a DividerFilter checked in
 * isSkipped on top of the base rules, and a SkipCallback adapted into the base SkipFilter.
 */
package com.rendanix.tools.recycler;

import android.content.Context;

/**
 * 同 {@link GridSpacingDecoration}，跳过的位置也可由 DividerFilter 或 SkipCallback 指定
 */
public class DividerItemDecoration extends GridSpacingDecoration {

    public interface DividerFilter {
        boolean isHidden(int position);
    }

    public interface SkipCallback {
        boolean shouldSkip(int position);
    }

    private DividerFilter dividerFilter;

    public DividerItemDecoration(Context context, int drawableRes) {
        super(context, drawableRes);
    }

    public DividerItemDecoration(Context context, int colorRes, int height) {
        super(context, colorRes, height);
    }

    public void setDividerFilter(DividerFilter dividerFilter) {
        this.dividerFilter = dividerFilter;
    }

    public void setSkipCallback(final SkipCallback callback) {
        // Replaces any SkipFilter set before, and passing null clears it; the DividerFilter is
        // held separately, so both can be active at once.
        setSkipFilter(callback == null ? null : new SkipFilter() {
            @Override
            public boolean shouldSkip(int position) {
                return callback.shouldSkip(position);
            }
        });
    }

    @Override
    protected boolean isSkipped(int position) {
        // A position is skipped if either the base rule or the DividerFilter says so.
        return super.isSkipped(position) || (dividerFilter != null && dividerFilter.isHidden(position));
    }
}
