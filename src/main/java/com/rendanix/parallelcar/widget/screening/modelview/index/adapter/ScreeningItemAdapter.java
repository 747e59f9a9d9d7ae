package com.rendanix.parallelcar.widget.screening.modelview.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.widget.screening.callback.ScreeningCallback;
import com.rendanix.parallelcar.widget.screening.manager.ScreeningManager;
import com.rendanix.parallelcar.widget.screening.model.FilterItem;
import com.rendanix.parallelcar.widget.screening.model.filter.GroupFilter;
import com.rendanix.parallelcar.widget.screening.model.filter.ListFilterItem;
import com.rendanix.parallelcar.widget.screening.model.filter.PriceFilter;
import com.rendanix.parallelcar.widget.screening.model.filter.ServiceFilter;
import com.rendanix.parallelcar.widget.screening.model.option.FilterGroup;
import com.rendanix.parallelcar.widget.screening.model.option.FilterOption;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.recycler.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the screening panel's main page. Each row kind (FilterItem.getItemType) has the
 * layout given with setItemLayout; option rows change the items in place.
 */
public class ScreeningItemAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final Context context;
    private final ScreeningCallback callback;
    private final SparseIntArray layouts = new SparseIntArray();
    private List<FilterItem> data = new ArrayList<>();

    public ScreeningItemAdapter(Context context, ScreeningCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setItemLayout(int type, int resId) {
        layouts.put(type, resId);
    }

    /**
     * Shows the caller's list itself, not a copy, so the caller reads the choices from it.
     */
    public void setData(List<FilterItem> list) {
        data = list == null ? new ArrayList<FilterItem>() : list;
        ScreeningManager.getInstance().setItems(data);
        notifyDataSetChanged();
    }

    public List<FilterItem> getData() {
        return data;
    }

    /** Clears every row. */
    public void clearSelections() {
        for (FilterItem item : data) {
            item.clearSelection();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        final FilterItem item = data.get(position);
        holder.setText(R.id.pc_screening_title, item.getTitle());
        switch (item.getItemType()) {
            case FilterItem.ITEM_PRICE:
                bindPrice(holder, (PriceFilter) item);
                break;
            case FilterItem.ITEM_SERVICE:
                bindOptions(holder, ((ServiceFilter) item).getOptions(), null, position);
                break;
            case FilterItem.ITEM_GROUP:
                holder.setText(R.id.pc_screening_summary, groupNames((GroupFilter) item));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.showSecondPage((GroupFilter) item, position);
                    }
                });
                break;
            case FilterItem.ITEM_LIST:
                final ListFilterItem listItem = (ListFilterItem) item;
                List<FilterOption> options = listItem.getOptions();
                bindOptions(holder, options.subList(0, Math.min(listItem.getShowCount(), options.size())), listItem, position);
                holder.setText(R.id.pc_screening_summary, listItem.getCheckedNames());
                holder.getView(R.id.pc_screening_more).setVisibility(options.size() > listItem.getShowCount() ? View.VISIBLE : View.GONE);
                holder.getView(R.id.pc_screening_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.showListPage(listItem);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void bindPrice(RecyclerViewHolder holder, final PriceFilter item) {
        EditText minView = (EditText) holder.getView(R.id.pc_screening_min_price);
        EditText maxView = (EditText) holder.getView(R.id.pc_screening_max_price);
        // A recycled row still has the watchers of the item it showed before.
        if (minView.getTag() instanceof TextWatcher) {
            minView.removeTextChangedListener((TextWatcher) minView.getTag());
        }
        if (maxView.getTag() instanceof TextWatcher) {
            maxView.removeTextChangedListener((TextWatcher) maxView.getTag());
        }
        minView.setText(item.getMinPrice());
        maxView.setText(item.getMaxPrice());
        TextWatcher minWatcher = new PriceWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.setMinPrice(s.toString());
            }
        };
        TextWatcher maxWatcher = new PriceWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                item.setMaxPrice(s.toString());
            }
        };
        minView.addTextChangedListener(minWatcher);
        maxView.addTextChangedListener(maxWatcher);
        minView.setTag(minWatcher);
        maxView.setTag(maxWatcher);
    }

    /**
     * One switch per option; a ListFilterItem decides by its mode what a tap does, the service
     * switches are independent.
     */
    private void bindOptions(RecyclerViewHolder holder, List<FilterOption> options, final ListFilterItem listItem, final int position) {
        ViewGroup container = (ViewGroup) holder.getView(R.id.pc_screening_options);
        container.removeAllViews();
        for (final FilterOption option : options) {
            TextView optionView = (TextView) LayoutInflater.from(context).inflate(R.layout.pc_item_screening_option, container, false);
            optionView.setText(option.getName());
            optionView.setSelected(option.isChecked());
            optionView.setTextColor(ResourceUtils.getColor(option.isChecked() ? R.color.pc_color_e646 : R.color.pc_color_3));
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listItem != null) {
                        listItem.toggle(option);
                    } else {
                        option.setChecked(!option.isChecked());
                    }
                    notifyItemChanged(position);
                }
            });
            container.addView(optionView);
        }
    }

    private static String groupNames(GroupFilter item) {
        StringBuilder names = new StringBuilder();
        for (FilterGroup group : item.getGroups()) {
            for (FilterOption option : group.getOptions()) {
                if (option.isChecked()) {
                    if (names.length() > 0) {
                        names.append("、");
                    }
                    names.append(option.getName());
                }
            }
        }
        return names.toString();
    }

    private abstract static class PriceWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
