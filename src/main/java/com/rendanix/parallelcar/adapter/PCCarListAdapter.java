/*
 * Feeds a RecyclerView with one header row followed by one row per car category. Position 0 is
 * always the header, bound to the hot-brand list; every later position is a category row. Callers
 * fill it through setCategories, which refreshes the list, and setHotBrands, which does not.
 * Tapping a category row opens PCCarListActivity with that category's id and name as extras.
 */
package com.rendanix.parallelcar.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.activity.PCCarListActivity;
import com.rendanix.parallelcar.bean.PCCarBrandListBean;
import com.rendanix.parallelcar.holder.BrandCarViewHolder;
import com.rendanix.parallelcar.holder.BrandHeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PCCarListAdapter extends RecyclerView.Adapter {


    private Context context;

    /**
     * Row data for positions 1 and up; the field is replaced, not copied, by setCategories, so the
     * caller's list is the one read on bind and on click.
     */
    private List<PCCarBrandListBean.DataBean.CategorysBean> categories = new ArrayList<>();
    private List<PCCarBrandListBean.DataBean.HotBrandsBean> hotBrands = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Number of rows ahead of the first category; subtracting it maps an adapter position to a
     * categories index.
     */
    private static int headerCount = 1;

    public PCCarListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setCategories(List<PCCarBrandListBean.DataBean.CategorysBean> categories) {
        this.categories = categories;
        // Triggers a full rebind, which is also the only point where a list stored by setHotBrands
        // reaches the header.
        notifyDataSetChanged();
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;

        // Only types 1 and 2 come from getItemViewType, so the null holder is never returned for
        // rows this adapter reports.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.pc_header_brandlist, parent, false);
                holder = new BrandHeaderViewHolder(context, view);
                break;
            case 2:
                view = inflater.inflate(R.layout.pc_item_brand_car, parent, false);
                holder = new BrandCarViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 1:
                ((BrandHeaderViewHolder) holder).setData(hotBrands);
                break;
            case 2:
                ((BrandCarViewHolder) holder).setData(categories, position);
                break;
        }
        // The listener captures the position from bind time, so the index used on click is the one
        // the row had when last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Skips the header: position 0 gives -1. Position 3 gives categories index 2.
                if (position - headerCount >= 0) {
                    Intent intent = new Intent(context, PCCarListActivity.class);
                    intent.putExtra("Category", String.valueOf(categories.get(position - headerCount).catId));
                    intent.putExtra("title", String.valueOf(categories.get(position - headerCount).catName));
                    context.startActivity(intent);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // The header row is counted even when categories is empty, so the list always has at least
        // one row.
        return categories.size() + headerCount;
    }


    public void setHotBrands(List<PCCarBrandListBean.DataBean.HotBrandsBean> hotBrands) {
        // Does not call notifyDataSetChanged, so the header shows the new list only after its next
        // bind.
        this.hotBrands = hotBrands;
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Position 0 maps to type 1 (header); every other position maps to type 2 (category row).
        switch (position) {
            case 0:
                viewType = 1;
                break;
            default:
                viewType = 2;
                break;
        }
        return viewType;
    }
}
