/*
 * Shows how the order's tax splits across shops: each shop gets its name, its tax and a horizontal
 * strip of product images with each product's tax. bind takes the settlement once and keeps only
 * the groups that carry tax. It then gathers their taxed products into one block per shop and
 * merges repeated products. createView turns those blocks into views, so bind has to run before
 * it.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 税率详情
 */
public class TaxInfoDialog extends BaseDialog {


    private SettleAccountsBean settlement;
    private List<ShopTaxBlock> shopBlocks;
    private long totalTariff;
    private List<SettleAccountsBean.Group> selectedGroups;

    /**
     * Only the first settlement is kept; once one is bound, later calls return this without
     * rebuilding anything. A tariff string that is not a whole number makes Long.valueOf throw
     * NumberFormatException out of this call.
     */
    public TaxInfoDialog bind(SettleAccountsBean settlement) {
        if (this.settlement != null) return this;
        this.settlement = settlement;
        prepareData();
        return this;
    }

    @Override
    protected View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tax_info_container, null);
        view.findViewById(R.id.dialog_new_layout_conform_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        fillShopContainer(context, view);
        return view;
    }

    private void fillShopContainer(Context context, View container) {
        LinearLayout layout = (LinearLayout) container.findViewById(R.id.container);
        ScrollView scrollView = (ScrollView) container.findViewById(R.id.list_view);

        // Up to two shops are added straight into the container and the scroll view is hidden;
        // three or more go into the scroll view's content so they can scroll. An empty list adds
        // nothing.
        if (shopBlocks.size() <= 2) {
            scrollView.setVisibility(View.GONE);
            for (ShopTaxBlock block : shopBlocks)
                layout.addView(createShopView(context, block));
        } else {
            scrollView.setVisibility(View.VISIBLE);
            LinearLayout contentLayout = (LinearLayout) scrollView.findViewById(R.id.scroll_content);
            for (ShopTaxBlock block : shopBlocks)
                contentLayout.addView(createShopView(context, block));
        }
    }

    private void prepareData() {
        totalTariff = Long.valueOf(settlement.data.totalTariff);
        selectGroups();
        buildShopBlocks();
    }

    private View createShopView(Context context, ShopTaxBlock block) {
        View view = LayoutInflater.from(context).inflate(R.layout.tax_info_item, null);
        ((TextView) view.findViewById(R.id.shop_name)).setText(block.shopName);
        ((TextView) view.findViewById(R.id.tax_num)).setText("税费：".concat(formatText(true, block.taxAmount)));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder> adapter = new BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder>(R.layout.tax_info_item_single) {
            @Override
            protected void convert(BaseViewHolder helper, SettleAccountsBean.Product item) {
                bindProduct(helper, item);
            }

            protected void bindProduct(BaseViewHolder holder, SettleAccountsBean.Product product) {
                SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.img);
                TextView tax_text = (TextView) holder.getView(R.id.tax_text);
                ImageLoader.display(image, product.productImage);
                tax_text.setText(formatText(true, "" + product.totalTariff));
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setNewData(block.products);
        return view;
    }

    private void selectGroups() {
        if (selectedGroups == null)
            selectedGroups = new ArrayList<>();
        else
            selectedGroups.clear();

        // Groups with an empty or zero tariff are skipped, and the rest are summed in order until
        // the running total equals the order total. For a total of 300 and group tariffs 100, 0,
        // 200, 50, the picks are 100 and 200, and the group with 50 is never reached.
        long tax = 0;
        for (SettleAccountsBean.Group group : settlement.data.groups) {
            if (TextUtils.isEmpty(group.totalTariff)) continue;
            Long groupTax = Long.valueOf(group.totalTariff);
            if (0 == groupTax) continue;
            tax += groupTax;
            selectedGroups.add(group);
            if (tax == totalTariff) break;
        }
    }

    private void buildShopBlocks() {
        if (shopBlocks == null)
            shopBlocks = new ArrayList<>();
        else
            shopBlocks.clear();
        // Each selected group becomes one block holding the group's shop name and tariff string;
        // null warehouses, warehouses without products and products with zero tax are left out.
        for (SettleAccountsBean.Group group : selectedGroups) {
            ShopTaxBlock block = new ShopTaxBlock();
            block.shopName = group.shopName;
            block.taxAmount = group.totalTariff;
            for (SettleAccountsBean.Warehouses warehouses : group.warehouses) {
                if (null == warehouses || null == warehouses.products) continue;
                for (SettleAccountsBean.Product product : warehouses.products) {
                    if (product.totalTariff == 0) continue;
                    block.products.add(product);
                }
            }
            mergeProducts(block);
            shopBlocks.add(block);
        }
    }

    /**
     * Products that share a productId collapse into the first one seen, kept in first-seen order,
     * and that product's own totalTariff grows by the others' amounts. For A at 5, B at 3 and A
     * again at 2, the block ends with A at 7 and B at 3.
     */
    private void mergeProducts(ShopTaxBlock block) {
        List<String> keys = new ArrayList<String>();
        Map<String, SettleAccountsBean.Product> products = new HashMap<String, SettleAccountsBean.Product>();
        for (SettleAccountsBean.Product product : block.products) {
            if (products.get(product.productId) == null) {
                keys.add(product.productId);
                products.put(product.productId, product);
            } else {
                products.get(product.productId).totalTariff += product.totalTariff;
            }
        }
        block.products.clear();
        for (String key : keys) {
            block.products.add(products.get(key));
        }
    }

    /**
     * taxAmount keeps the group's tariff as its raw string, and products starts empty for
     * buildShopBlocks to fill.
     */
    private class ShopTaxBlock {
        public String shopName;
        public String taxAmount;
        public List<SettleAccountsBean.Product> products = new ArrayList<>();
    }

}
