/*
 * Feeds a checkout screen's data to a RecyclerView in a fixed order: an optional header view, one
 * row per shop group, one row for all unavailable products, one row for all bonded products, then
 * an optional footer view. setData replaces the lists and refreshes everything. getItemCount and
 * getItemViewType must agree on that layout, and onBindViewHolder maps positions back to list
 * indexes. Leave messages live on the group beans, and setData carries them over by shop id to the
 * new beans. setHeaderView and setFooterView do not notify, so the caller must refresh after
 * changing them.
 */
package com.rendanix.global.ui.activity.settle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettleRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * TYPE_NONE also serves as the literal 0 in count arithmetic and loop starts, and TYPE_HEADER
     * shares the value 0.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_UNABLE_PRODUCT = 2;

    private static final int TYPE_BONDED_PRODUCT = 5;
    private static final int TYPE_FOOTER = 4;
    public static final int TYPE_HEADER = 0;

    private Context context;

    private String saleType;
    private List<SettleAccountsBean.Group> groups = new ArrayList<>();
    private List<SettleAccountsBean.Product> unableProducts = new ArrayList<>();
    private List<SettleAccountsBean.Product> allProducts = new ArrayList<>();
    private List<SettleAccountsBean.Product> bondedProducts = new ArrayList<>();

    private View headerView, footerView;
    /**
     * Snapshot mapping shop id to message, taken from the outgoing groups at each setData.
     */
    private HashMap<String, String> leaveMessages;

    public SettleRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Order matters: saveLeaveMessages reads the old groups before they are replaced, and
     * restoreLeaveMessages writes onto the new ones. A null unavailable or bonded list keeps the
     * previously set list rather than clearing it.
     */
    public void setData(@NonNull List<SettleAccountsBean.Group> groups, @Nullable List<SettleAccountsBean.Product> unableProducts, List<SettleAccountsBean.Product> bondedProducts, String saleType){
        saveLeaveMessages();

        this.groups = groups;
        this.saleType = saleType;
        if(unableProducts != null){
            this.unableProducts = unableProducts;
        }
        if(bondedProducts != null){
            this.bondedProducts = bondedProducts;
        }
        restoreLeaveMessages();
        refresh();
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    /**
     * @return header view || (groups view + unableGoods view + bonded view(optional)) || footer view
     */
    @Override
    public int getItemViewType(int position) {

        if (headerView != null && position == TYPE_HEADER) {//头部
            return TYPE_HEADER;
        }
        //有脚部 即最后一个
        if (footerView != null && position == (groups.size() + (unableProducts.size() > 0? 1 : TYPE_NONE) + (bondedProducts.size() > 0? 1 : TYPE_NONE)+ (headerView != null ? 1 : TYPE_NONE))) {
            return TYPE_FOOTER;
        }
        // From here positions count from the first group row. In the example above, position 4
        // becomes 3 (the unavailable row) and position 5 becomes 4 (the bonded row).
        int newPosition = position - (headerView != null ? 1 : TYPE_NONE);
        if (newPosition < groups.size()) {
            return TYPE_GROUP;
        }
        if(unableProducts.size() > 0){
            if(newPosition < groups.size() + 1){
                return TYPE_UNABLE_PRODUCT;
            }else if(newPosition < groups.size() + 2){
                return TYPE_BONDED_PRODUCT;
            }
        }else{
            if(newPosition < groups.size() + 1){
                return TYPE_BONDED_PRODUCT;
            }
        }
        return TYPE_GROUP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case TYPE_HEADER:
                // Header and footer views are wrapped in plain holders, so headerView or
                // footerView must be non-null when those types are created.
                viewHolder = new RecyclerView.ViewHolder(headerView) {
                };
                break;
            case TYPE_GROUP:{
                View view = LayoutInflater.from(context).inflate(R.layout.item_settle_warehouses, null);
                viewHolder = new WarehouseViewHolder(context, view);
                break;
            }
            case TYPE_UNABLE_PRODUCT:{
                View view = LayoutInflater.from(context).inflate(R.layout.item_settle_unable_product, parent, false);
                viewHolder = new SettleProductViewHolder(context, view);
                break;
            }
            case TYPE_BONDED_PRODUCT:{
                View view = LayoutInflater.from(context).inflate(R.layout.item_settle_bonded_product, parent, false);
                viewHolder = new BondedProductViewHolder(context, view);
                break;
            }
            case TYPE_FOOTER:
                viewHolder = new RecyclerView.ViewHolder(footerView) {
                };
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_GROUP:{
                if(holder instanceof WarehouseViewHolder){
                    WarehouseViewHolder groupViewHolder = (WarehouseViewHolder) holder;
                    SettleAccountsBean.Group item;
                    // Subtract one for the header, so position 1 maps to the first group.
                    if (headerView != null) {
                        item = groups.get(position - 1);
                    } else {
                        item = groups.get(position);
                    }
                    groupViewHolder.bind(saleType, item);
                }
                break;
            }
            case TYPE_UNABLE_PRODUCT:{
                if(holder instanceof SettleProductViewHolder){
                    SettleProductViewHolder unableViewHolder = (SettleProductViewHolder) holder;
                    // The single unavailable row receives the whole list, not one product.
                    unableViewHolder.bindData(saleType, unableProducts);
                }
                break;
            }
            case TYPE_BONDED_PRODUCT:{
                if(holder instanceof BondedProductViewHolder){
                    BondedProductViewHolder bondedViewHolder = (BondedProductViewHolder) holder;
                    bondedViewHolder.bindProducts(bondedProducts);
                }
                break;
            }
            case TYPE_FOOTER:
                break;
            default:
        }
    }

    @Override
    public int getItemCount() {
        int total = groups.size()+TYPE_NONE;
        if(unableProducts.size() > 0){
            total++;
        }
        if(bondedProducts != null && bondedProducts.size() > 0){
            total++;
        }
        if (headerView != null) {
            total++;
        }
        if (footerView != null) {
            total++;
        }
        return total;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View header) {
        headerView = header;
    }

    public void setFooterView(View footer) {
        footerView = footer;
    }

    /**
     * Flattens every product of every warehouse of every group into allProducts and returns the
     * count. Null groups, warehouses, product lists and products are skipped, but a non-null group
     * must have a non-null warehouses list. Unlike the group rows, products that share an id are
     * counted separately here.
     */
    public int collectAllProducts() {
        allProducts.clear();
        for(int i = TYPE_NONE; i < groups.size(); i++){//遍历店铺
            SettleAccountsBean.Group group = groups.get(i);
            if(group != null){
                List<SettleAccountsBean.Product> cache = new ArrayList<>();

                for(SettleAccountsBean.Warehouses warehouses : group.warehouses){//遍历仓库
                    if(warehouses != null && warehouses.products != null){
                        for(SettleAccountsBean.Product product : warehouses.products){//遍历商品
                            if(product != null)
                                cache.add(product);
                        }
                    }
                }
                allProducts.addAll(cache);
            }
        }
        return allProducts.size();
    }

    public void removeHeaderView() {
        headerView = null;
        notifyDataSetChanged();
    }

    /**
     * Builds a JSON object mapping shop id to message for groups flagged hasLeaveMsg, for example
     * {"s1":"text"}. A repeated shop id keeps the later message, and with no flagged groups the
     * result is {}.
     */
    public String getLeaveMessagesJson(){
        JsonObject jsonObject = new JsonObject();
        for(int i = TYPE_NONE; i < groups.size(); i++) {//遍历店铺
            SettleAccountsBean.Group group = groups.get(i);
            if(group.hasLeaveMsg){
                jsonObject.addProperty(group.shopId, group.orderMessages);
            }
        }

        return jsonObject.toString();
    }

    private void saveLeaveMessages(){
        if(leaveMessages == null){
            leaveMessages = new HashMap<>();
        }
        leaveMessages.clear();
        for(int i = TYPE_NONE; i < groups.size(); i++) {//遍历店铺
            SettleAccountsBean.Group group = groups.get(i);
            if(group.hasLeaveMsg){
                leaveMessages.put(group.shopId, group.orderMessages);
            }
        }
    }

    /**
     * Only non-empty saved messages are copied back; a group whose shop id has no saved text keeps
     * its own values.
     */
    private void restoreLeaveMessages(){
        if(leaveMessages == null){
            return;
        }
        for(int i = TYPE_NONE; i < groups.size(); i++) {//遍历店铺
            SettleAccountsBean.Group group = groups.get(i);
            if(!TextUtils.isEmpty(leaveMessages.get(group.shopId))){
                group.hasLeaveMsg = true;
                group.orderMessages = leaveMessages.get(group.shopId);
            }
        }
    }

}
