/*
 * Turns a cart response into a flat list of CartItem rows and shows them in a RecyclerView, one
 * layout and holder per row kind. Each row's ItemType value is also its RecyclerView view type:
 * onCreateViewHolder inflates by that number, and onBindViewHolder hands the row to the matching
 * holder. updateCart rebuilds the list as, for each shop group, a title row, its product rows and
 * a spacer row, followed by one row for all invalid groups. An optional header at index 0 and
 * footer at the end are placed by setShopHeader and setFooterView, and addItem keeps the footer
 * last. While building, selected and all product ids are collected into lists that holders and
 * callers read later.
 */
package com.rendanix.global.ui.fragment.cart;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.PlasticBagVosBean;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.offline.OfflineCartActivity;
import com.rendanix.global.ui.fragment.cart.viewholder.BlankViewHolder;
import com.rendanix.global.ui.fragment.cart.viewholder.CartProductItem;
import com.rendanix.global.ui.fragment.cart.viewholder.EmptyCartViewHolder;
import com.rendanix.global.ui.fragment.cart.viewholder.InvalidGoodsViewHolder;
import com.rendanix.global.ui.fragment.cart.viewholder.NewCartTitleHolder;
import com.rendanix.global.ui.fragment.cart.viewholder.RecommendViewHolder;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These match the values of product.selected; the code also treats 3 as an invalid product
     * (see addCartGroups and setCheckState).
     */
    public static final int CHECKED_STATE_ON = 1;
    public static final int CHECKED_STATE_OFF = 2;

    private Context context;
    private CartActionListener cartListener;
    /**
     * Flattened rows, where a row's index equals its adapter position.
     */
    private List<CartItem> items;

    private boolean isEditing = false;
    /**
     * Number of recommend rows added since the last clear(); CartItemDecoration uses it to find
     * the first recommend row.
     */
    private int recommendCount = 0;
    /**
     * Set by setEmptyPage and passed to EmptyCartViewHolder.showState on every bind of the
     * empty-page row.
     */
    private int emptyStateType;
    /**
     * Externally supplied view, used directly as the footer holder's itemView instead of an
     * inflated layout.
     */
    private View footerView;

    /**
     * Ids of every product whose selected value is not 3, gathered across all groups; duplicates
     * are removed only when getAllProductIds is called.
     */
    private List<Long> allProductIds = new ArrayList<>();
    /**
     * Ids of products whose selected value is CHECKED_STATE_ON; the same list object is passed to
     * title and product holders when they bind.
     */
    private List<Long> selectedProductIds = new ArrayList<>();

    /**
     * Passed unchanged, together with pageSource, to every custom holder this adapter creates.
     */
    private boolean isCheckable;
    private String pageSource;

    public CartAdapter(Context context, String pageSource, boolean isCheckable) {
        items = new ArrayList<>();
        this.context = context;
        this.pageSource = pageSource;
        this.isCheckable = isCheckable;
    }

    /**
     * viewType is an ItemType value returned by getItemViewType, and these case labels use the
     * same numbers. Types 6 and 7 use bare anonymous holders because onBindViewHolder fills them
     * in itself. cartListener is read here, so it must already be set when the first holder is
     * created.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.new_cart_item_title, parent, false);
                holder = new NewCartTitleHolder(context, view, cartListener, isCheckable, pageSource);
                break;

            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.cart_item_product_content, parent, false);
                holder = new CartProductItem(context, view, cartListener, pageSource, isCheckable);
                break;

            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.cart_item_after_shop, parent, false);
                holder = new BlankViewHolder(context, view, cartListener, isCheckable, pageSource);
                break;

            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_cart_invalid_product_list, parent, false);
                holder = new InvalidGoodsViewHolder(context, view, cartListener, isCheckable, pageSource);
                break;

            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.layout_cart_recommend, parent, false);
                holder = new RecommendViewHolder(context, view, cartListener, isCheckable, pageSource);
                break;

            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.layout_cart_no_data, parent, false);
                holder = new EmptyCartViewHolder(context, view, cartListener, isCheckable, pageSource);
                break;

            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.new_cart_item_header, parent, false);
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;

            // The footer holder wraps footerView as it is, so setFooterView must run before a
            // footer row is laid out.
            case 7:
                holder = new RecyclerView.ViewHolder(footerView) {
                };
                break;

            default:
                break;
        }
        return holder;
    }

    @Override

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is derived from the position again, and each instanceof check ensures the
        // holder matches the row before casting.
        int type = getItemViewType(position);
        switch (type) {
            case 0: //title
                if (holder instanceof NewCartTitleHolder) {
                    final CartItem item = items.get(position);
                    ((NewCartTitleHolder) holder).bindTitle(item, selectedProductIds,false);
                }
                break;
            case 1: //item content
                if (holder instanceof CartProductItem) {
                    CartItem item = items.get(position);
                    ((CartProductItem) holder).bindCartItem(item, selectedProductIds, position);
                }
                break;
            case 2:
                if (holder instanceof BlankViewHolder) {
                    ((BlankViewHolder) holder).reset();
                }
                break;
            case 3: //失效商品
                if (holder instanceof InvalidGoodsViewHolder) {
                    CartItem item = items.get(position);
                    ((InvalidGoodsViewHolder) holder).bindInvalidGroups(item.invalidGroups);
                }
                break;
            case 4: //recommend
                if (holder instanceof RecommendViewHolder) {
                    CartItem item = items.get(position);
                    ((RecommendViewHolder) holder).bindDoubleItem(item.recommendProducts);
                }
                break;
            case 5: //Empty Page
                if (holder instanceof EmptyCartViewHolder) {
                    ((EmptyCartViewHolder) holder).showState(emptyStateType);
                }
                break;
            case 6: //cartItemHeader
                // A header row only gets shopInfo through setShopHeader, which creates it before
                // adding the row.
                final CartItem item = items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.cart_item_header_shop_name)).setText(item.shopInfo.shopName);
                holder.itemView.findViewById(R.id.cart_item_header_goto_offline_cart).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the offline cart for this header's shop; the boolean extra marks
                        // that it was opened from the online cart.
                        Intent intent = new Intent(context, OfflineCartActivity.class);
                        intent.putExtra("extra_shop_id", item.shopInfo.shopId);
                        intent.putExtra("fromOnline", true);
                        context.startActivity(intent);
                    }
                });
                break;
            case 7: //footView
                // Fresh full-width, wrap-height params are set on each bind, so the externally
                // supplied footer view spans the list whatever params it came with.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(params);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Positions outside the list and null rows map to NULL (-1). This matters because
     * CartItemDecoration passes positions from getChildAdapterPosition, which can be -1 for a
     * child with no adapter position.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getItemCount()) { //防止报出错误
            if (position >= 0 && position < items.size()) {
                CartItem item = items.get(position);
                if (item != null) {
                    switch (item.type) {
                        case TYPE_TITLE:
                            return ItemType.TYPE_TITLE.getValue();

                        case TYPE_CONTENT:
                            return ItemType.TYPE_CONTENT.getValue();

                        case TYPE_AFTERSHOP:

                            return ItemType.TYPE_AFTERSHOP.getValue();

                        case TYPE_INVALID:
                            return ItemType.TYPE_INVALID.getValue();

                        case TYPE_RECOMMEND:
                            return ItemType.TYPE_RECOMMEND.getValue();

                        case TYPE_EMPTY_PAGE:
                            return ItemType.TYPE_EMPTY_PAGE.getValue();

                        case TYPE_HEADER:
                            return ItemType.TYPE_HEADER.getValue();

                        case TYPE_FOOTER:
                            return ItemType.TYPE_FOOTER.getValue();

                        default:
                            return ItemType.NULL.getValue();
                    }
                }
            }
        }
        return ItemType.NULL.getValue();
    }

    /**
     * If items is null or position is at or past the end, this returns a new blank CartItem whose
     * type is null instead of throwing.
     */
    public CartItem getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return new CartItem();
    }


    /**
     * Rebuilds everything from the response. items.clear() also drops any header, footer and
     * empty-page rows, so callers must apply setShopHeader, setFooterView or setEmptyPage again
     * afterwards. If data is null the list stays empty. Invalid goods are added after all shop
     * groups, so they always come last, before any footer.
     */
    public void updateCart(NewCart item) {
        items.clear();
        selectedProductIds.clear();
        allProductIds.clear();

        //购物车数据
        if (item.data != null && item.data.groups != null) {
            addCartGroups(item.data.groups);
        }

        //失效数据
        if (item.data != null) {
            addInvalidGroups(item.data.invalidGroups);
        }

        notifyDataSetChanged();
    }

    /**
     * All invalid groups share a single row; an empty or null list adds no row.
     */
    private void addInvalidGroups(List<NewCart.NewCartData.InvalidGroups> list) {
        if (list != null && list.size() > 0) {
            CartItem item = new CartItem();
            item.type = ItemType.TYPE_INVALID;
            item.invalidGroups = list;
            addItem(item);
        }
    }

    /**
     * For each group this adds a title row, one content row per product (plastic bags included)
     * and an AFTERSHOP spacer row. It also fills the selected and all id lists that updateCart
     * cleared just before.
     */
    private void addCartGroups(List<NewCart.NewCartData.CartGroups> cartGroups) {
        for (NewCart.NewCartData.CartGroups group : cartGroups) {
            // A group with neither promotion groups nor plastic bags gets no rows at all, not even
            // a title.
            if (group.promotionGroups == null && group.plasticBagVos == null) {
                continue;
            }

            CartItem shopTitle = new CartItem();  //店铺标题
            shopTitle.type = ItemType.TYPE_TITLE;
            shopTitle.group = group;
            shopTitle.groupState = shopTitle.new GroupState();
            shopTitle.groupState.hasCoupon = group.hasCoupon;
            shopTitle.groupState.couponGroup = group.cartCouponGroup;
            // indexOf finds the first equal element in the full response list, so skipped groups
            // still count toward this index.
            shopTitle.groupState.groupIndex = cartGroups.indexOf(group);
            addItem(shopTitle);

            //处理塑胶袋逻辑
            if (group.plasticBagVos != null && group.plasticBagVos.size() > 0) {
                NewCart.NewCartData.CartGroups.PromotionGroupsBean promotionGroup = new NewCart.NewCartData.CartGroups.PromotionGroupsBean();
                List<NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean> products = new ArrayList<>();
                Iterator<PlasticBagVosBean> iterator = group.plasticBagVos.iterator();
                while (iterator.hasNext()) {
                    // This assignment compiles only because PlasticBagVosBean is a ProductsBean,
                    // so bags can be shown as ordinary product rows.
                    NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean bean = iterator.next();
                    // Clearing specList and setting isPlastic mark the row as a bag; isPlastic
                    // later forces operatedType to 2.
                    bean.specList = null;
                    bean.isPlastic = true;
                    products.add(bean);
                }
                promotionGroup.products = products;
                if (group.promotionGroups == null) {
                    group.promotionGroups = new ArrayList<>();
                }
                group.promotionGroups.add(promotionGroup);
            }

            // Ids of this shop's products, excluding invalid ones, for the title row's group
            // state.
            List<Long> ids = new ArrayList<>();
            for (int i = 0; i < group.promotionGroups.size(); i++) {
                NewCart.NewCartData.CartGroups.PromotionGroupsBean promotionGroup = group.promotionGroups.get(i);
                if (promotionGroup != null) {
                    for (int j = 0; j < promotionGroup.products.size(); j++) {
                        NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product = promotionGroup.products.get(j);
                        if (product != null) {
                            //内容
                            CartItem contentItem = new CartItem();
                            contentItem.type = ItemType.TYPE_CONTENT;
                            contentItem.productItem = contentItem.new ProductItem();
                            contentItem.productItem.group = promotionGroup;
                            contentItem.productItem.product = product;
                            // For example, with promotion groups A (2 products) and B (1 product):
                            // A[0] is first with no top spacing, A[1] is last with no bottom
                            // spacing, and B[0] is both first and last, with top spacing (i is not
                            // 0) and bottom spacing (last group).
                            if (j == 0) {
                                contentItem.productItem.isFirst = true;
                                if (i != 0) contentItem.productItem.showTopSpacing = true;
                                else contentItem.productItem.showTopSpacing = false;
                            } else {
                                contentItem.productItem.isFirst = false;
                                contentItem.productItem.showTopSpacing = false;
                            }
                            if (j == promotionGroup.products.size() - 1) {
                                contentItem.productItem.isLast = true;
                                if (i == group.promotionGroups.size() - 1)
                                    contentItem.productItem.showBottomSpacing = true;
                                else contentItem.productItem.showBottomSpacing = false;
                            } else {
                                contentItem.productItem.isLast = false;
                                contentItem.productItem.showBottomSpacing = false;
                            }
                            // Bag rows always get 2; other rows take the shop group's selfOperated
                            // value.
                            if (product.isPlastic) {
                                contentItem.productItem.operatedType = 2;
                            } else {
                                contentItem.productItem.operatedType = group.selfOperated;
                            }


                            addItem(contentItem);

                            if (product.selected == CHECKED_STATE_ON) {
                                selectedProductIds.add(Long.valueOf(product.productId));
                            }

                            // 3 表示失效商品
                            if (product.selected != 3) {
                                allProductIds.add(Long.valueOf(product.productId));
                                ids.add(Long.valueOf(product.productId));
                            }
                        }
                    }
                    // The same ids list object is assigned after each promotion group, so in the
                    // end it holds the ids of the whole shop.
                    shopTitle.groupState.productIds = ids;
                }
            }

            // Marks the end of the shop's section; its holder is only reset when bound.
            CartItem after = new CartItem();
            after.type = ItemType.TYPE_AFTERSHOP;
            addItem(after);
        }
    }

    /**
     * A non-null shop adds a header at index 0 if the first row is not one already, then stores
     * the shop's id and name on that row. A null shop removes an existing header. Insertion
     * happens only when the list already has rows.
     */
    public void setShopHeader(ShopGroupBean data) {
        if (data != null) {
            if (items != null && items.size() > 0 && items.get(0).type != ItemType.TYPE_HEADER) {
                CartItem item = new CartItem();
                item.type = ItemType.TYPE_HEADER;
                items.add(0, item);
            }
            CartItem item = items.get(0);
            item.shopInfo = item.new ShopInfo();
            item.shopInfo.shopId = data.shopId;
            item.shopInfo.shopName = data.shopName;

            notifyDataSetChanged();
        } else {
            if (items != null && items.size() > 0 && items.get(0).type == ItemType.TYPE_HEADER) {
                items.remove(0);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A non-null view adds a footer row only when the list has rows and the last one is not
     * already a footer; footerView is stored either way. A null view removes an existing footer
     * row.
     */
    public void setFooterView(View view) {
        if (view != null) {
            if (items != null && items.size() > 0 && items.get(items.size() - 1).type != ItemType.TYPE_FOOTER) {
                CartItem footer = new CartItem();
                footer.type = ItemType.TYPE_FOOTER;
                items.add(footer);
            }
            footerView = view;
            notifyDataSetChanged();
        } else {
            if (items != null && items.size() > 0 && items.get(items.size() - 1).type == ItemType.TYPE_FOOTER) {
                items.remove(items.size() - 1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The empty-page row goes just after the header if there is one, otherwise first. The list is
     * not checked for an existing empty-page row, so each call inserts another.
     */
    public void setEmptyPage(int type) {
        this.emptyStateType = type;
        CartItem addressItem = new CartItem();
        addressItem.type = ItemType.TYPE_EMPTY_PAGE;
        if (items != null && items.size() > 0 && items.get(0).type == ItemType.TYPE_HEADER) {
            items.add(1, addressItem);
        } else {
            items.add(0, addressItem);
        }
        notifyDataSetChanged();
    }

    /**
     * Packs the beans two per row for a two-column grid. The loop moves i forward a second time
     * inside the body, so 5 beans give rows (0,1), (2,3) and (4). Only the first row of page 1
     * shows the floor name and is marked top. recommendCount counts rows, not beans.
     */
    public void addRecommendProducts(List<HomeProductBean> beans, int page) {
        if (beans == null || beans.size() <= 0) {
            return;
        }

        int length = beans.size();
        for (int i = 0; i < length; i++) {
            DoubleProductBean item = new DoubleProductBean();
            if (page == 1 && i == 0) {
                item.isShowFloorName = true;
                item.isTop = true;
            } else {
                item.isShowFloorName = false;
                item.isTop = false;
            }

            item.floorName = "";  //不需要展示精选等标题
            item.subtab = "";
            // The position is that of the row's first bean in the whole feed, for example page 2
            // with a page size of 20 gives 20, 22, 24 and so on. cartListener must be set before
            // this call.
            item.position = (page - 1) * cartListener.getPageSize() + i;

            item.list.add(beans.get(i));
            if (++i < length) {
                item.list.add(beans.get(i));
            }

            CartItem goods = new CartItem();
            goods.type = ItemType.TYPE_RECOMMEND;
            goods.recommendProducts = item;
            addItem(goods);
            recommendCount += 1;
        }

        notifyDataSetChanged();
    }


    /**
     * Maps a selected code to the checkbox's look: 1 checked, 2 unchecked, and 3 disabled with the
     * no-buy icon. Other values leave the box unchanged.
     */
    private void setCheckState(int selected, CheckBox box) {
        switch (selected) {
            case 1: //选中状态
                box.setEnabled(true);
                box.setButtonDrawable(R.drawable.checkbox_selected);
                box.setChecked(true);
                break;

            case 2: //未选中
                box.setEnabled(true);
                box.setButtonDrawable(R.drawable.checkbox_selected);
                box.setChecked(false);
                break;

            case 3: //失效
                box.setEnabled(false);
                box.setChecked(false);
                box.setButtonDrawable(R.mipmap.no_buy);
                break;

            default:
                break;
        }
    }

    /**
     * Removes duplicates in place, keeping the order in which values first appear, and returns the
     * same list; for example [5, 3, 5, 7] becomes [5, 3, 7].
     */
    private List<Long> distinctIds(List<Long> source) {
        LinkedHashSet<Long> set = new LinkedHashSet<>();
        set.addAll(source);
        source.clear();
        source.addAll(set);
        return source;
    }

    /**
     * Rows added after a footer is set go just before it, so the footer stays last.
     */
    private void addItem(final CartItem item) {
        if (items.size() > 0 && items.get(items.size() - 1).type == ItemType.TYPE_FOOTER) {
            items.add(items.size() - 1, item);
        } else {
            items.add(item);
        }
    }

    /**
     * Shows the freight row only for shops with at least one selected product, and returns whether
     * those shops were handled. The break leaves only the inner loop, but isProductSelected never
     * changes back once set.
     */
    private boolean bindShopFreight(View layout, View shopTips, final NewCart.NewCartData.CartGroups group) {
        layout.setVisibility(View.GONE);
        boolean isProductSelected = false;
        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean p : group.promotionGroups) {  //查看商品是否有子项目被选中
            for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean pr : p.products) {
                if (pr.selected == CHECKED_STATE_ON) {
                    isProductSelected = true;
                    break;
                }
            }
        }
        if (!isProductSelected) return false;
        //配送时间
        final NewCart.NewCartData.CartGroups.SelectedDeliveryBean delivery = group.selectedDelivery;
        // The delivery description dialog's call sits inside a try, so an exception, such as from
        // a null delivery, is printed instead of crashing the click.
        shopTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AlertDialogManager.getInstance().showTitledDialog(context, "",
                            delivery.description, "", null, null, null).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The row is shown when freight is free, or when the delivery info reports diffNumber of
        // zero or less; otherwise it stays hidden from the first line of this method.
        if (group.totalFreight == 0) { //显示包邮行为表文字说明
            layout.setVisibility(View.VISIBLE);
        } else {
            if (delivery != null && delivery.diffNumber <= 0) {
                layout.setVisibility(View.VISIBLE);
            }
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive shopId opens the shop search screen; other values show a toast
                // instead.
                if (group.shopId > 0) {
                    Analytics.onEvent(context, "4_4_1");
                    EventTracker.trackEvent(context, "", "", "", 0, "", "",
                            pageSource, PageRoute.CART.getPagePath(), PageRoute.SEARCH_SHOP.getPagePath());
                    Intent intent = new Intent(context, SearchListFilterActivity.class);
                    intent.putExtra("shopId", String.valueOf(group.shopId));
                    intent.putExtra("ref_page", PageRoute.CART.getPagePath());
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, "");
                }
            }
        });
        return true;
    }

    /**
     * Resets the rows and the recommend row count; the id lists are kept until the next
     * updateCart.
     */
    public void clear() {
        items.clear();
        recommendCount = 0;
    }

    /**
     * Counts entries in the selected list, which is never de-duplicated.
     */
    public int getSelectedCount() {
        return selectedProductIds.size();
    }

    /**
     * De-duplicates in place and returns the adapter's own list, so a caller's changes to it
     * affect the adapter.
     */
    public List<Long> getAllProductIds() {
        allProductIds = distinctIds(allProductIds);
        return allProductIds;
    }

    /**
     * Returns the live list that holders are also given when they bind.
     */
    public List<Long> getSelectedProductIds() {
        return selectedProductIds;
    }

    /**
     * With isEdit true, only the content row at this adapter position is marked checked and every
     * other content row is cleared; with isEdit false, all of them are cleared.
     */
    public void setEditMode(boolean isEdit, int position) {
        this.isEditing = isEdit;

        for (int i = 0; i < items.size(); i++) {
            CartItem item = items.get(i);
            if (item.type == ItemType.TYPE_CONTENT) {
                if (i == position && isEdit) {
                    item.productItem.checked = true;
                } else {
                    item.productItem.checked = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEditing() {
        return isEditing;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    /**
     * Returns 1 when the last row is a footer, otherwise 0; CartItemDecoration uses it to find the
     * first recommend row.
     */
    public int getFooterCount() {
        if (items != null && items.size() > 0 && items.get(items.size() - 1).type == ItemType.TYPE_FOOTER) {
            return 1;
        }
        return 0;
    }

    /**
     * Holders receive the listener when they are constructed, so it must be set before the list is
     * first laid out.
     */
    public void setCartListener(CartActionListener listener) {
        cartListener = listener;
    }

    /**
     * The adapter itself calls only getPageSize; the listener is otherwise passed to the holders
     * it creates.
     */
    public interface CartActionListener {

        int getPageSize();

        boolean isEditMode();

        void onCheckoutClicked();

        void onProductChanged(List<Long> productIds, Long productId, int operated, String changedIds);

        void onPromotionSelected(String s, NewCart.NewCartData.CartGroups.PromotionGroupsBean.SelectPromotionBean item);

        void onItemCheckedChanged(boolean isChecked, int position);

        void onCartLoaded(NewCart data);

        void onRefreshRequested();
    }

    public final class CartGroupHolder {
        public CheckBox checkBox;
        public View freightView;
        public View couponView;
        public TextView titleView;
        public TextView subtitleView;
    }

    /**
     * Each value is the view type number used by getItemViewType, the case labels in
     * onCreateViewHolder and onBindViewHolder, and CartItemDecoration. NULL (-1) marks positions
     * that are unknown or out of range.
     */
    public enum ItemType {

        NULL(-1), TYPE_TITLE(0), TYPE_CONTENT(1), TYPE_AFTERSHOP(2), TYPE_INVALID(3),
        TYPE_RECOMMEND(4), TYPE_EMPTY_PAGE(5), TYPE_HEADER(6), TYPE_FOOTER(7);

        private int value;

        private ItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * One list row. Which fields are set depends on type: a title row has group and groupState, a
     * content row productItem, an invalid row invalidGroups, a recommend row recommendProducts and
     * a header row shopInfo. The inner classes are non-static, so they are created with item.new.
     */
    public class CartItem {
        public ItemType type;
        public NewCart.NewCartData.CartGroups group;
        public ProductItem productItem;
        public DoubleProductBean recommendProducts;
        public GroupState groupState;
        public List<NewCart.NewCartData.InvalidGroups> invalidGroups;
        public ShopInfo shopInfo;

        public class ProductItem {
            public NewCart.NewCartData.CartGroups.PromotionGroupsBean group;
            public NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product;
            public boolean isFirst;
            public boolean showTopSpacing;
            public boolean isLast;
            public boolean showBottomSpacing;
            public int operatedType;
            /**
             * Edit-mode flag, set only by setEditMode.
             */
            public boolean checked = false;
        }

        public class GroupState {
            public boolean hasCoupon;
            public NewCart.NewCartData.CartGroups.CartCouponGroup couponGroup;
            /**
             * Ids of the shop's products, excluding those with selected == 3.
             */
            public List<Long> productIds;
            public int groupIndex;
        }

        public class ShopInfo {
            public String shopName;
            public int shopId;
        }
    }

}
