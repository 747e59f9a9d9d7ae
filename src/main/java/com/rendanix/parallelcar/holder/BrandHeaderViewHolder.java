package com.rendanix.parallelcar.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.activity.PCCarListActivity;
import com.rendanix.parallelcar.bean.PCCarBrandListBean;
import com.rendanix.tools.Utils.image.ImageLoader;

import java.util.List;

/**
 * The hot-brand block at the top of the buy-car list; a brand opens its car list like a brand
 * row does.
 */
public class BrandHeaderViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private ViewGroup brandsLayout;

    public BrandHeaderViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        brandsLayout = (ViewGroup) itemView.findViewById(R.id.pc_hot_brands);
    }

    public void setData(List<PCCarBrandListBean.DataBean.HotBrandsBean> hotBrands) {
        brandsLayout.removeAllViews();
        if (hotBrands == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final PCCarBrandListBean.DataBean.HotBrandsBean brand : hotBrands) {
            View view = inflater.inflate(R.layout.pc_item_hot_brand, brandsLayout, false);
            ((TextView) view.findViewById(R.id.pc_brand_name)).setText(brand.catName);
            ImageLoader.load((SimpleDraweeView) view.findViewById(R.id.pc_brand_logo), brand.catImage);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PCCarListActivity.class);
                    intent.putExtra("Category", String.valueOf(brand.catId));
                    intent.putExtra("title", String.valueOf(brand.catName));
                    context.startActivity(intent);
                }
            });
            brandsLayout.addView(view);
        }
    }
}
