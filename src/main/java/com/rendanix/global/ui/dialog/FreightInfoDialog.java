/*
 * Shows a freight breakdown dialog built from a SettleAccountsBean. setData must run before
 * showDialog. It calls refresh, which picks the groups that have a tariff and nonzero freight and
 * turns each into a FreightGroup holding the shop name, the freight and the products merged by
 * productId. The result is stored in freightGroups. createView, which BaseDialog.showDialog calls
 * later, inflates the container and adds one item view per FreightGroup, each with a horizontal
 * strip of product images.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.SettleAccountsBean.Group;
import com.rendanix.global.manager.bean.SettleAccountsBean.Product;
import com.rendanix.global.manager.bean.SettleAccountsBean.Warehouses;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreightInfoDialog extends BaseDialog {

    /**
     * Display model for one shop. freight keeps the group's raw totalFreight string, which
     * formatText turns into a price text.
     */
    private class FreightGroup {
        public String shopName;
        public String freight;
        public List<Product> products = new ArrayList<>();

    }

    private static volatile FreightInfoDialog instance;
    private SettleAccountsBean settleAccounts;
    private long totalFreight;
    private List<Group> selectedGroups;
    private List<FreightGroup> freightGroups;

    /**
     * Each call rebuilds selectedGroups and freightGroups from the new data. fillContainer reads
     * freightGroups, which stays null until this has run once.
     */
    public FreightInfoDialog setData(SettleAccountsBean data) {
        settleAccounts = data;
        refresh();
        return this; // 可以使用 build 风格调用，不使用的话，需要先调用该函数然后再 showDialog
    }

    @Override
    View createView(Context context) {
        final View v = LayoutInflater.from(context).inflate(R.layout.freight_info_container, null);

        v.findViewById(R.id.dialog_new_layout_conform_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        fillContainer(context, v);

        return v;
    }

    private void fillContainer(Context context, View container){

        LinearLayout flexible = container.findViewById(R.id.container);

        // Up to two groups go into the plain layout. With three or more, the plain layout is
        // hidden and the items go into a ScrollView fixed at 220dp, so the dialog does not grow
        // with the group count. An empty list adds nothing.
        if (freightGroups.size() <= 2) {
            for (FreightGroup group: freightGroups) {
                View groupView = createGroupItem(context, group);
                flexible.addView(groupView);
            }
        } else {
            flexible.setVisibility(View.GONE);

            ScrollView scroll = container.findViewById(R.id.scroll);
            scroll.setVisibility(View.VISIBLE);

            LinearLayout scrollContainer = container.findViewById(R.id.scroll_container);

            int height = ScreenUtils.dp2px(220);

            scroll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            for (FreightGroup group: freightGroups) {
                View groupView = createGroupItem(context, group);
                scrollContainer.addView(groupView);
            }
        }

    }

    private View createGroupItem(Context context, FreightGroup data) {

        View v = LayoutInflater.from(context).inflate(R.layout.freight_info_item, null);

        // set shop
        ((TextView) v.findViewById(R.id.shop_name)).setText(data.shopName);
        // set freight
        ((TextView)v.findViewById(R.id.tax_num)).setText("".concat(formatText(true, data.freight)));
        // set products
        RecyclerView recyclerView = v.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Each cell only loads the product image; no text is bound.
        BaseQuickAdapter<Product, BaseViewHolder> adapter = new BaseQuickAdapter<Product, BaseViewHolder>(R.layout.freight_info_item_single) {
            @Override
            protected void convert(BaseViewHolder helper, Product item) {
                ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.img), item.productImage);
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setNewData(data.products);

        return v;
    }

    private void refresh() {
        // totalFreight arrives as a string. Long.valueOf throws NumberFormatException if it is
        // null or not a whole number, and the same holds for each group's totalFreight parsed
        // later.
        totalFreight = Long.valueOf(settleAccounts.data.totalFreight);

        computeSelectedGroups();

        buildFreightGroups();
    }

    /**
     * Collects, in order, the groups with a non-empty totalTariff and nonzero freight, and stops
     * once their freights add up exactly to the overall totalFreight. Example: with a total of
     * 1500 and groups A(tariff, 1000), B(no tariff, 300), C(tariff, 500), D(tariff, 200), it
     * selects A and C and stops before D. If the running sum never equals the total exactly, every
     * qualifying group is kept.
     */
    private void computeSelectedGroups() {

        if (null == selectedGroups) {
            selectedGroups = new ArrayList<>();
        } else {
            selectedGroups.clear();
        }

        long selectedFreight = 0;

        for (Group group : settleAccounts.data.groups) {
            long groupFreight = Long.valueOf(group.totalFreight);

            if (!TextUtils.isEmpty(group.totalTariff) && 0 != groupFreight) {// 有关税的组
                selectedFreight += groupFreight;
                selectedGroups.add(group);

                if (selectedFreight == totalFreight)
                    break;
            }
        }

    }

    private void buildFreightGroups() {
        if (freightGroups == null) {
            freightGroups = new ArrayList<>();
        } else {
            freightGroups.clear();
        }

        for (Group shopGroup : selectedGroups) {

            if (0 == Long.valueOf(shopGroup.totalFreight)) // 一般来说排除了有关税的组之后，不应该再有不包邮的组了
                break;

            FreightGroup gp = new FreightGroup();
            gp.shopName = shopGroup.shopName;
            gp.freight = shopGroup.totalFreight;

            // Null warehouses and warehouses without a product list are skipped. Products from all
            // other warehouses are appended in warehouse order.
            for (Warehouses warehouse : shopGroup.warehouses) {
                if (null == warehouse || null == warehouse.products) continue;
                gp.products.addAll(warehouse.products);
            }

            mergeDuplicateProducts(gp);
            freightGroups.add(gp);
        }
    }

    /**
     * Keeps the first Product seen for each productId, in first-seen order, and folds the
     * totalTariff of each later duplicate into it with +=. The kept object is the same Product
     * reference taken from the bean, so it is changed in place. Example: p1(id a), p2(id b), p3(id
     * a) become p1 and p2, and p1.totalTariff now includes p3's.
     */
    private void mergeDuplicateProducts(FreightGroup group) {
        List<String> ids = new ArrayList<>();
        Map<String, Product> products = new HashMap<>();
        Product product ;
        for (Product pt: group.products) {
            if (null == products.get(pt.productId)) {
                ids.add(pt.productId);
                products.put(pt.productId, pt);
            } else {
                product = products.get(pt.productId);
                product.totalTariff += pt.totalTariff;
            }
        }

        // The list is rebuilt from ids because HashMap iteration does not keep insertion order.
        group.products.clear();

        for (String id: ids) {
            group.products.add(products.get(id));
        }
    }



}
