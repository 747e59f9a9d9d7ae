package com.rendanix.global.ui.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Tags made by a {@link TagAdapter}, flowing in rows. A tap on a tag tells the click listener,
 * then selects the tag (or unselects it if it was selected) and tells the select listener the
 * positions now selected. The positions the adapter marks with selectPositions start selected.
 */
public class TagLayout extends FlowLayout implements TagAdapter.DataObserver {

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selectedPositions = new HashSet<Integer>();

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, TagLayout parent);
    }

    public interface OnSelectListener {
        /**
         * @param positions the live set of selected positions
         */
        void onSelect(Set<Integer> positions);
    }

    public TagLayout(Context context) {
        super(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setCallback(this);
        selectedPositions.clear();
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /**
     * Unselects every tag; the select listener is not told.
     */
    public void clearSelected() {
        selectedPositions.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void onChanged() {
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        Set<Integer> preset = tagAdapter.getSelectedPositions();
        selectedPositions.addAll(preset);
        int spacing = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final View tag = tagAdapter.createView(this, i, tagAdapter.getItem(i));
            final int position = i;
            tag.setSelected(selectedPositions.contains(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagLayout.this);
                    }
                    toggle(tag, position);
                }
            });
            addView(tag, new LayoutParams(spacing, spacing));
        }
    }

    private void toggle(View tag, int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
            tag.setSelected(false);
        } else {
            selectedPositions.add(position);
            tag.setSelected(true);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelect(selectedPositions);
        }
    }
}
