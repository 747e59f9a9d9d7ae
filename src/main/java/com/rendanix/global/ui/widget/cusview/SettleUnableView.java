/*
 * Lists the products that cannot be delivered at checkout, reusing the product row layout of the
 * shop view. setData keeps the caller's list and notifies the adapter, so it must be called after
 * onFinishInflate has created that adapter. Each row shows the image, name, spec text and prices,
 * while the quantity and tariff views are hidden.
 */
package com.rendanix.global.ui.widget.cusview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.ui.widget.noscroll.NoScrollListView;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 无法配送的商品列表
 */
public class SettleUnableView extends LinearLayout {
    /**
     * The caller's list, held by reference. The adapter reads it on each bind, so changes to it
     * show after the next notify.
     */
    private ArrayList<SettleAccountsBean.Product> unableItems;
    private NoScrollListView unableList;
    private UnableProductAdapter unableAdapter;

    public SettleUnableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SettleUnableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettleUnableView(Context context) {
        super(context);
    }

    /**
     * Must be called after inflation; before that, unableAdapter is null. A null list yields zero
     * rows.
     */
    public void setData(ArrayList<SettleAccountsBean.Product> unableItems) {
        this.unableItems = unableItems;
        unableAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        unableList = (NoScrollListView) findViewById(R.id.settle_unable_list);
        unableAdapter = new UnableProductAdapter();
        unableList.setAdapter(unableAdapter);
    }

    /**
     * 不能购买的商品列表数据
     */
    private class UnableProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return unableItems != null ? unableItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return unableItems != null ? unableItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.view_settle_shop_goodslist_item, null);
                // The background is set only when the row is created, and reused rows keep it.
                convertView.setBackgroundResource(R.color.backgroundColor);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_goods_iamge);
                holder.name = (TextView) convertView.findViewById(R.id.item_goods_name);
                holder.price = (TextView) convertView.findViewById(R.id.item_goods_price);
                holder.mktPrice = (TextView) convertView.findViewById(R.id.item_goods_mktprice);
                holder.num = (TextView) convertView.findViewById(R.id.item_goods_num);
                holder.spec = (TextView) convertView.findViewById(R.id.item_goods_spec);
                holder.tariff = (TextView) convertView.findViewById(R.id.item_goods_tarrif);
                // The strike-through set here persists on the reused row's Paint.
                holder.mktPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mktPrice.getPaint().setAntiAlias(true);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(unableItems.get(position).productImage, holder.image, AppInitializer.getInstance().getOption());
            if (unableItems.get(position).productName != null) {
                holder.name.setText(unableItems.get(position).productName);
            } else {
                holder.name.setText("");
            }
            // The crossed price is shown only when present and different from unCrossedPrice.
            // Otherwise it is hidden with GONE.
            if (!Utils.isNull(unableItems.get(position).crossedPrice) &&
                    !unableItems.get(position).crossedPrice.equals(unableItems.get(position).unCrossedPrice)) {
                holder.mktPrice.setText("¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(unableItems.get(position).crossedPrice)));
                holder.mktPrice.setVisibility(VISIBLE);
            } else {
                holder.mktPrice.setText("");
                holder.mktPrice.setVisibility(GONE);
            }
            if (unableItems.get(position).unCrossedPrice != null) {
                holder.price.setText("¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(unableItems.get(position).unCrossedPrice)));
            } else {
                holder.price.setText("¥0.00");
            }
            // Spec values are joined with commas and the trailing comma is removed, giving "A,B"
            // for values A and B. A null list gives an empty string.
            String specs = "";
            if (unableItems.get(position).specList != null) {
                for (SettleAccountsBean.Spec s : unableItems.get(position).specList) {
                    specs += s.value + ",";
                }
                if (!specs.equals("")) {
                    specs = specs.substring(0, specs.length() - 1);
                }
            }
            holder.spec.setText(specs);
            // INVISIBLE rather than GONE keeps the row's spacing the same as in the shop view's
            // goods list.
            holder.num.setVisibility(INVISIBLE);
            holder.tariff.setVisibility(INVISIBLE);
            return convertView;
        }

        private class ViewHolder {
            private ImageView image;
            private TextView name, price, mktPrice, num, spec, tariff;
        }
    }
}
