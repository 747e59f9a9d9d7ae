/*
 * Shows a product's spec values as buttons in a custom list, styled by state: disabled first, then
 * checked or unchecked. Tapping an enabled, unchecked button runs select, which checks that value
 * and unchecks all others, then calls the registered ISpecListener with the value and this
 * adapter, whose getSelectList returns the checked values. select changes only the checked flags;
 * a button's look updates when getView next binds it.
 */
package com.rendanix.global.ui.activity.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.spec.SkuValue;
import com.rendanix.global.utils.Utils;
import com.custom.vg.list.CustomAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecAdapter extends CustomAdapter {
    private Context mContext = null;
    private List<SkuValue> list = null;
    public ProductSpecAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<SkuValue> list) {
        // A null list is stored as an empty one.
        this.list = list == null ? new ArrayList<SkuValue>() : list;
    }

    public List<SkuValue> getList() {
        // Creates the list on first use, so callers never get null.
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    /**
     * Returns a new list of checked values; it is empty when nothing is checked or no list is set.
     */
    public List<SkuValue> getSelectList() {
        List<SkuValue> specList = new ArrayList<>();
        if (list != null) {
            for (SkuValue spec : list) {
                if (spec.checked) {
                    specList.add(spec);
                }
            }
        }
        return specList;
    }

    /**
     * A non-null list replaces the current one outright rather than being appended; null leaves it
     * unchanged.
     */
    public void addList(List<SkuValue> list) {
        if (list != null) {
            if (this.list == null)
                this.list = new ArrayList<>();
            this.list = list;
        }
    }

    /**
     * Sizes the view to a 4.5th of screen width and half that high, e.g. 1080 px gives 240 by 120.
     */
    void setRecommentsImageHeight(ImageView view) {
        android.view.ViewGroup.LayoutParams mLayoutParams =
                view.getLayoutParams();
        mLayoutParams.width = (int) (mContext.getResources()
                .getDisplayMetrics().widthPixels / 4.5);
        mLayoutParams.height = mLayoutParams.width / 2;
        view.setLayoutParams(mLayoutParams);
    }

    /**
     * Flips the value whose id matches and unchecks the rest; called only for an unchecked value,
     * it leaves exactly that one checked. data.id must be non-null for equals.
     */
    void select(SkuValue data) {
        for (SkuValue sku : list) {
            if (data.id.equals(sku.id)) {
                sku.checked = !sku.checked;
            } else
                sku.checked = false;
        }
    }
    /**
     * Sizes the button to a fifth of screen width and a third of that high, e.g. 1080 px gives 216
     * by 72.
     */
    void setCommentsImageHeight(Button view) {
        android.view.ViewGroup.LayoutParams mLayoutParams =
                view.getLayoutParams();
        mLayoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels / 5;
        mLayoutParams.height = mLayoutParams.width / 3;
        view.setLayoutParams(mLayoutParams);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null when no list has been set.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // getView assumes a list is set and position is in range.
        final SkuValue mData = list.get(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_product_spec_item, null);
            vh.btnSpec = (Button) convertView.findViewById(R.id.btn_spec);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.btnSpec.setText(mData.name);
        // Padding is saved because setBackgroundResource can replace it with the drawable's own
        // padding; it is restored after the background changes.
        int padding_bottom = vh.btnSpec.getPaddingBottom();
        int padding_top = vh.btnSpec.getPaddingTop();
        int padding_right = vh.btnSpec.getPaddingRight();
        int padding_left = vh.btnSpec.getPaddingLeft();
        // Disabled styling overrides the checked state.
        if (!mData.disable) {
            if (mData.checked) {
                vh.btnSpec.setBackgroundResource(R.drawable.btn_spec_bg_hover);
                vh.btnSpec.setTextColor(mContext.getResources().getColor(R.color.color_f03468));
            } else {
                vh.btnSpec.setBackgroundResource(R.drawable.btn_spec_bg);
                vh.btnSpec.setTextColor(mContext.getResources().getColor(R.color.color_6));
            }
        } else {
            vh.btnSpec.setBackgroundResource(R.drawable.btn_spec_bg_disable);
            vh.btnSpec.setTextColor(mContext.getResources().getColor(R.color.color_df));
        }
        vh.btnSpec.setPadding(padding_left, padding_top, padding_right, padding_bottom);
        vh.btnSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on disabled or already checked values do nothing, so a choice cannot be
                // cleared by tapping it again.
                if (!Utils.isNull(mData) && !mData.disable && !mData.checked) {
                    select(mData);
                    if (callback != null) {
                        callback.onSpecClick(mData, ProductSpecAdapter.this);
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        Button btnSpec;
    }


    /**
     * Told after each selection change, with the new value and the adapter whose flags now reflect
     * it.
     */
    public interface ISpecListener {
       void onSpecClick(SkuValue mData, ProductSpecAdapter adapter);

    }

    /**
     * Null until setListener; without it, taps still update the checked flags.
     */
    ISpecListener callback;

    public void setListener(ISpecListener listener) {
        this.callback = listener;
    }
}
