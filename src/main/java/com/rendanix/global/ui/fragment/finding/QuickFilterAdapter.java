/*
 * Shows one filter group's options as a list of checkboxes and edits them without touching the
 * caller's data until asked. loadFilterData keeps the passed item and builds a working copy of
 * each option, and the rows read and write only that copy. commitFilterData then copies the
 * checked states back onto the original item, matched by index, and returns it. loadFilterData
 * must run before the list binds or counts rows, because both read the working copy.
 */
package com.rendanix.global.ui.fragment.finding;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.rendanix.global.ui.widget.screening.item.kind.BasisItem;
import com.rendanix.global.ui.widget.screening.modelview.delegate.BasisDelegate;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;

public class QuickFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Editable copy built by loadFilterData; every row reads and writes these options.
     */
    private BasisItem workingData;
    /**
     * The item passed to loadFilterData; only commitFilterData changes it.
     */
    private BasisItem filterData;
    private Context context;

    public QuickFilterAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quick_filter_content, null);
        return new QuickFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        QuickFilterViewHolder realHolder = (QuickFilterViewHolder) holder;
        final FilterOption option = workingData.options.get(position);
        if (option != null) {
            realHolder.checkBox.setText(option.name);
            // A recycled holder still carries the listener of the option it showed before, so the
            // listener is swapped before setChecked below; otherwise the new state would be
            // written into the old option.
            realHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    option.selected = isChecked;
                    BasisDelegate.updateSelectText(workingData);
                    if (isChecked) {
                        // The index is one-based, so the third row (position 2) reports 3; the
                        // label is the group title followed directly by the option name.
                        EventTracker.trackEvent(context, "", "", "", position + 1, "",
                                filterData.title + "" + option.name, "", "", "");
                    }
                }
            });
            // If this changes the box state, it fires the listener just set, which writes back the
            // same value and refreshes the summary text.
            realHolder.checkBox.setChecked(option.selected);
        }
    }

    @Override
    public int getItemCount() {
        return workingData.options.size();
    }


    /**
     * Each option is copied, so toggles change only the copies and the passed item is untouched
     * until commit.
     */
    public void loadFilterData(BasisItem item) {
        workingData = new BasisItem();
        workingData.options = new ArrayList<>();
        for (FilterOption option : item.options) {
            workingData.options.add(option.copy());
        }
        this.filterData = item;
    }

    /**
     * @return 返回改动之后的filter数据
     */
    public BasisItem commitFilterData() {
        // Assumes both lists keep the order and length they had after loadFilterData, so index i
        // names the same option in each.
        for (int i = 0; i < workingData.options.size(); i++) {
            filterData.options.get(i).selected = workingData.options.get(i).selected;
        }
        this.filterData.key = this.workingData.key;
        return filterData;
    }


    public class QuickFilterViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public QuickFilterViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_quick_filter_content_checkbox);
        }
    }
}
