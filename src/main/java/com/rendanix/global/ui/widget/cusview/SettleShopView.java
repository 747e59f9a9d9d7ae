/*
 * Renders one shop's group on the checkout screen. setData stores the group, and
 * showSettleShopView rebuilds a visible product slice for each warehouse in warehousesProducts,
 * fills the coupon, freight, tariff and total labels, and refreshes both adapters.
 * WarehousesAdapter draws one row per warehouse, each with a nested GoodsListAdapter over that
 * warehouse's slice. When a warehouse holds more than MIN_NUM products, its row gets a footer that
 * toggles isExpand and re-slices only that warehouse. PrivilegeAdapter lists the group's
 * promotions. onFinishInflate must run before setData, because setData writes to the views and
 * adapters that onFinishInflate creates.
 */
package com.rendanix.global.ui.widget.cusview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.ui.iview.ISettleAccountsView;
import com.rendanix.global.ui.widget.noscroll.NoScrollListView;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 结算商铺列表
 */
public class SettleShopView extends LinearLayout implements View.OnClickListener {
    /**
     * Number of products shown for a collapsed warehouse. It is also the product count above which
     * a warehouse row gets the expand footer.
     */
    private final static int MIN_NUM = 2;
    private TextView tvCouponUsing, tvFreight, tvTraiff, tvTotal;
    private RelativeLayout useCouponLayout;//使用优惠券
    private NoScrollListView nslvWarehousesList, nslvPrivilege;
    private WarehousesAdapter warehousesAdapter;
    private PrivilegeAdapter privilegeAdapter;
    /**
     * Receives coupon-row taps. It must be set before the coupon row can be tapped, because
     * onClick calls it without a null check.
     */
    private ISettleAccountsView interf;
    /**
     * The group being rendered. All three adapters and onClick read it directly rather than from
     * copies.
     */
    private SettleAccountsBean.Group group;
    /**
     * One list per warehouse, at the same index as in group.warehouses, holding the products
     * currently visible for that warehouse. Each warehouse row binds its goods list to the entry
     * at its position.
     */
    private ArrayList<ArrayList<SettleAccountsBean.Product>> warehousesProducts = new ArrayList<>();


    public SettleShopView(Context context) {
        super(context);
    }

    public SettleShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettleShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterf(ISettleAccountsView interf) {
        this.interf = interf;
    }

    /**
     * Replaces the group and immediately redraws the summary labels and both lists.
     */
    public void setData(SettleAccountsBean.Group group) {
        this.group = group;
        showSettleShopView();

    }

    /**
     * 改变显示list里面的内容
     *
     * @param warehousesIndex
     */
    public void changeShopStatus(int warehousesIndex) {
        // The first call creates one empty list per warehouse, so the number of lists is fixed by
        // the first group seen. Later calls only clear and refill the list at warehousesIndex.
        if (warehousesProducts.size() == 0) {
            for (int i = 0; i < group.warehouses.size(); i++) {
                warehousesProducts.add(new ArrayList<SettleAccountsBean.Product>());
            }
        } else if (warehousesProducts.size() > 0) {
            if (warehousesProducts.get(warehousesIndex).size() > 0) {
                warehousesProducts.get(warehousesIndex).clear();
            }
        }
        // Expanded warehouses show every product, and collapsed ones show at most MIN_NUM. For
        // example, with 5 products collapsed, products 0 and 1 are copied; with 2 or fewer, all
        // are copied whatever isExpand is.
        if (group.warehouses.get(warehousesIndex).isExpand) {
            warehousesProducts.get(warehousesIndex).addAll(group.warehouses.get(warehousesIndex).products);
        } else if (group.warehouses.get(warehousesIndex).products.size() <= MIN_NUM) {
            for (int i = 0; i < group.warehouses.get(warehousesIndex).products.size(); i++) {
                warehousesProducts.get(warehousesIndex).add(group.warehouses.get(warehousesIndex).products.get(i));
            }
        } else if (group.warehouses.get(warehousesIndex).products.size() > MIN_NUM) {
            for (int i = 0; i < MIN_NUM; i++) {
                warehousesProducts.get(warehousesIndex).add(group.warehouses.get(warehousesIndex).products.get(i));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // Looks up the child views and attaches both adapters. Until a group is set, both adapters
        // report zero rows.
        super.onFinishInflate();
        tvCouponUsing = (TextView) findViewById(R.id.settle_coupon_using);
        tvFreight = (TextView) findViewById(R.id.settle_shop_freight);
        tvTraiff = (TextView) findViewById(R.id.settle_shop_traiff);
        tvTotal = (TextView) findViewById(R.id.settle_shop_total);

        nslvWarehousesList = (NoScrollListView) findViewById(R.id.settle_warehouses_list);
        warehousesAdapter = new WarehousesAdapter();
        nslvWarehousesList.setAdapter(warehousesAdapter);

        nslvPrivilege = (NoScrollListView) findViewById(R.id.settle_shop_privilege);
        privilegeAdapter = new PrivilegeAdapter();
        nslvPrivilege.setAdapter(privilegeAdapter);

        useCouponLayout = (RelativeLayout) findViewById(R.id.settle_coupon_layout);
        useCouponLayout.setOnClickListener(this);
    }

    /**
     * Re-slices every warehouse, then writes the summary labels, falling back to "¥0.00" or an
     * empty string when a field is null. It notifies both adapters last, so rows rebind against
     * the new slices.
     */
    public void showSettleShopView() {
        if (group.warehouses != null) {
            for (int i = 0; i < group.warehouses.size(); i++) {
                changeShopStatus(i);
            }
        }
        if (group.useCoupon != null) {
            tvCouponUsing.setText(group.useCoupon.cpnsName);
        } else {
            tvCouponUsing.setText("");
        }
        if (group.totalFreight != null) {
            // The amount string is converted by MoneyFormatter.parseCentsToFloat and formatted by
            // Utils.FloatToString before the label prefix is added.
            tvFreight.setText("运费：¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(group.totalFreight)));
        } else {
            tvFreight.setText("运费：¥0.00");
        }
        if (group.totalTariff != null) {
            tvTraiff.setText("税费合计：¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(group.totalTariff)));
        } else {
            tvTraiff.setText("税费合计：¥0.00");
        }
        if (group.totalRealPrice != null) {
            tvTotal.setText("商品合计：¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(group.totalPrice)));
        } else {
            tvTotal.setText("商品合计：¥0.00");
        }

        // Notifying the warehouse adapter makes every row build a fresh GoodsListAdapter, which is
        // how the nested goods lists pick up the new slices.
        warehousesAdapter.notifyDataSetChanged();
        privilegeAdapter.notifyDataSetChanged();
    }

    /**
     * 修改某个仓库对应的商品
     *
     * @param warehousesIndex
     */
    public void showSettleShopWarehouseView(int warehousesIndex) {
        // Called from a row's footer toggle. It re-slices only the given warehouse, then rebinds
        // all warehouse rows.
        changeShopStatus(warehousesIndex);
        warehousesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settle_coupon_layout:
                // Passes the shop id and the currently applied coupon, which may be null, to the
                // callback.
                interf.clickUseCouponLayout(group.shopId, group.useCoupon);
                break;
        }

    }

    /**
     * 仓库列表数据
     */
    private class WarehousesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per warehouse, or none while the group or its warehouse list is null.
            return (group != null && group.warehouses != null) ? group.warehouses.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (group != null && group.warehouses != null) ? group.warehouses.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Inflates a row once and caches its views, plus one footer view, in a ViewHolder. On
            // every bind it adds or removes the footer, sets names and amounts, and attaches a new
            // goods adapter over this position's slice.
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.view_settle_shop_warehouses_item, null);
                holder = new ViewHolder();
                holder.settle_shop_warehouses_name = (TextView) convertView.findViewById(R.id.settle_shop_warehouses_name);
                holder.settle_shop_warehouses_name_wh = (TextView) convertView.findViewById(R.id.settle_shop_warehouses_name_wh);
                holder.settle_shop_warehouses_tarrif = (TextView) convertView.findViewById(R.id.settle_shop_warehouses_tarrif);
                holder.settle_shop_warehouses_total = (TextView) convertView.findViewById(R.id.settle_shop_warehouses_total);
                holder.settle_shop_warehouses_goodslist = (NoScrollListView) convertView.findViewById(R.id.settle_shop_warehouses_goodslist);
                // The footer is inflated once per row view and kept in the holder. The same
                // instance can then be passed to removeFooterView when a reused row no longer
                // needs it.
                holder.footer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.settle_shop_goodslist_footer, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (group.warehouses != null && group.warehouses.size() > 0) {
                if (group.warehouses.get(position).products.size() > MIN_NUM) {
                    // The footer is added only when the list has none yet, so rebinding a row does
                    // not stack footers. The click listener is attached at the same moment, using
                    // the position of this bind.
                    if (holder.settle_shop_warehouses_goodslist.getFooterViewsCount() == 0) {
                        holder.settle_shop_warehouses_goodslist.addFooterView(holder.footer);
                        holder.settleShopWarehousesFooter = (TextView) holder.footer.findViewById(R.id.settle_shop_footer);
                        holder.settleShopWarehousesFooter.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Flips isExpand and swaps the footer label between the expand and
                                // collapse texts. It then re-slices this warehouse and rebinds the
                                // rows.
                                if (group.warehouses.get(position).isExpand) {
                                    group.warehouses.get(position).isExpand = false;
                                    ((TextView) v).setText("展开全部商品");
                                } else {
                                    group.warehouses.get(position).isExpand = true;
                                    ((TextView) v).setText("收起全部商品");
                                }
                                showSettleShopWarehouseView(position);
                            }
                        });
                    }
                } else if (group.warehouses.get(position).products.size() <= MIN_NUM) {
                    // Warehouses with at most MIN_NUM products already show everything, so a
                    // reused row drops any footer left from an earlier position.
                    if (holder.settle_shop_warehouses_goodslist.getFooterViewsCount() > 0) {
                        holder.settle_shop_warehouses_goodslist.removeFooterView(holder.footer);
                    }
                }
                // The shop name is group-level, so every warehouse row shows the same name. The
                // warehouse name follows in parentheses.
                if (group.shopName != null && !group.shopName.equals("")) {
                    holder.settle_shop_warehouses_name.setText(group.shopName);
                } else {
                    holder.settle_shop_warehouses_name.setText("");
                }
                if (group.warehouses.get(position).warehouseName != null && !group.warehouses.get(position).warehouseName.equals("")) {
                    holder.settle_shop_warehouses_name_wh.setText("(" + group.warehouses.get(position).warehouseName + ")");
                } else {
                    holder.settle_shop_warehouses_name_wh.setText("");
                }

                // The goods list is shown only after changeShopStatus has built the per-warehouse
                // lists, which showSettleShopView does before notifying.
                if (warehousesProducts.size() > 0) {
                    holder.settle_shop_warehouses_goodslist.setVisibility(VISIBLE);
                    GoodsListAdapter goodsListAdapter = new GoodsListAdapter();
                    goodsListAdapter.setData(warehousesProducts.get(position));
                    holder.settle_shop_warehouses_goodslist.setAdapter(goodsListAdapter);
                } else {
                    holder.settle_shop_warehouses_goodslist.setVisibility(GONE);
                }
                // Tariff and goods total come from this warehouse alone, not from the group
                // totals.
                holder.settle_shop_warehouses_tarrif.setText("税费： ¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(group.warehouses.get(position).tarrif)));
                holder.settle_shop_warehouses_total.setText("商品价格： ¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(group.warehouses.get(position).goodsTotalPrice)));
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView settle_shop_warehouses_name;
            private TextView settle_shop_warehouses_name_wh;
            private TextView settle_shop_warehouses_tarrif;
            private TextView settle_shop_warehouses_total;
            private NoScrollListView settle_shop_warehouses_goodslist;
            private LinearLayout footer;
            private TextView settleShopWarehousesFooter;
        }
    }

    /**
     * 商品列表数据
     */
    private class GoodsListAdapter extends BaseAdapter {
        /**
         * The slice passed in is the same list object held in warehousesProducts, not a copy.
         */
        private ArrayList<SettleAccountsBean.Product> products;

        public void setData(ArrayList<SettleAccountsBean.Product> products) {
            this.products = products;
        }

        @Override
        public int getCount() {
            return (products == null) ? 0 : products.size();
        }

        @Override
        public Object getItem(int position) {
            return (products == null) ? null : products.get(position);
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

                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_goods_iamge);
                holder.name = (TextView) convertView.findViewById(R.id.item_goods_name);
                holder.price = (TextView) convertView.findViewById(R.id.item_goods_price);
                holder.mktPrice = (TextView) convertView.findViewById(R.id.item_goods_mktprice);
                holder.num = (TextView) convertView.findViewById(R.id.item_goods_num);
                holder.spec = (TextView) convertView.findViewById(R.id.item_goods_spec);
                holder.tariff = (TextView) convertView.findViewById(R.id.item_goods_tarrif);
                holder.superscript_goods_gift = (TextView) convertView.findViewById(R.id.superscript_goods_gift);
                // The strike-through flag is set once on the row's Paint and stays in place when
                // the view is reused.
                holder.mktPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mktPrice.getPaint().setAntiAlias(true);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(products.get(position).productImage, holder.image, AppInitializer.getInstance().getOption());
            if (products.get(position).productName != null) {
                holder.name.setText(products.get(position).productName);
            } else {
                holder.name.setText("");
            }

            // The crossed-out market price appears only when it is present and its string differs
            // from unCrossedPrice. Equal strings hide the view with GONE, so it takes no space.
            if (!Utils.isNull(products.get(position).crossedPrice) &&
                    !products.get(position).crossedPrice.equals(products.get(position).unCrossedPrice)) {
                holder.mktPrice.setText("¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(products.get(position).crossedPrice)));
                holder.mktPrice.setVisibility(View.VISIBLE);
            } else {
                holder.mktPrice.setText("");
                holder.mktPrice.setVisibility(View.GONE);
            }
            if (products.get(position).bargainPrice != null) {
                holder.price.setText("¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(products.get(position).bargainPrice)));
            } else {
                holder.price.setText("¥0.00");
            }
            if (products.get(position).quantity != null) {
                holder.num.setText("×" + products.get(position).quantity);
            } else {
                holder.num.setText("×0");
            }
            // Spec values are joined with commas and the trailing comma is dropped; for example,
            // values Red and XL give "Red,XL". A null or empty spec list gives an empty string.
            String specs = "";
            if (products.get(position).specList != null) {
                for (SettleAccountsBean.Spec s : products.get(position).specList) {
                    specs += s.value + ",";
                }
                if (!specs.equals("")) {
                    specs = specs.substring(0, specs.length() - 1);
                }
            }
            holder.spec.setText(specs);
            if (products.get(position).tariff != null) {
                holder.tariff.setText("税费 ¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(products.get(position).tariff)));
            } else {
                holder.tariff.setText("税费 ¥0.00");
            }
            // Type 1 marks the product as a gift. Gift rows show the superscript and hide the
            // quantity with INVISIBLE, which keeps its space; other types show the quantity.
            if (!Utils.isNull(products.get(position).type) && products.get(position).type == 1) {
                holder.superscript_goods_gift.setVisibility(View.VISIBLE);
                holder.num.setVisibility(View.INVISIBLE);
            } else {
                holder.superscript_goods_gift.setVisibility(View.GONE);
                holder.num.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {
            private ImageView image;
            private TextView name, price, mktPrice, num, spec, tariff, superscript_goods_gift;
        }
    }

    /**
     * 优惠 类型
     */
    private class PrivilegeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per promotion, or none while the group or its promotions list is null.
            return (group != null && group.promotions != null) ? group.promotions.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (group != null && group.promotions != null) ? group.promotions.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.view_settle_shop_privilege_item, null);
                holder = new ViewHolder();
                holder.info = (TextView) convertView.findViewById(R.id.item_privilege_info);
                holder.price = (TextView) convertView.findViewById(R.id.item_privilege_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (group.promotions.get(position).toolName != null) {
                holder.info.setText(group.promotions.get(position).toolName);
            } else {
                holder.info.setText("");
            }
            // A discount is shown with a leading minus only when it parses to a value above zero;
            // a null, zero or negative discount leaves the text empty. Float.valueOf throws
            // NumberFormatException on a non-numeric string.
            if (group.promotions.get(position).discount != null && Float.valueOf(group.promotions.get(position).discount) > 0) {
                holder.price.setText("－¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(group.promotions.get(position).discount)));
            } else {
                holder.price.setText("");
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView info, price;
        }
    }
}
