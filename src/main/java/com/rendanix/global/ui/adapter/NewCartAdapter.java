/*
 * Flattens the cart into one row list. setCart collects the products of every promotion group of
 * every shop group, plus the invalid products; setRecommendProducts adds recommendations page by
 * page; getItemViewType maps a position onto those sections in that order. An empty-cart row sits
 * between the invalid products and the recommendations, only when emptyType is set and both cart
 * lists are empty. Ticking a product flips its selected flag locally and sends the new selection
 * through CartCallback, and rollbackProduct flips it back.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.utils.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart list: the products of every shop group, then the products that can no longer be
 * bought, then the recommended products (with an empty-cart row before them when the cart is
 * empty). Ticking a product asks the cart to select it.
 */
public class NewCartAdapter extends BaseAdapter {

    /**
     * Passed as the domain argument of requestCart whenever a tick changes.
     */
    private static final String CHECK_METHOD = "bubugao.mobile.global.trade.cart.check.new.opt";

    /**
     * Row types in display order; getItemViewType returns these, and getViewTypeCount matches
     * their count.
     */
    private static final int ROW_PRODUCT = 0;
    private static final int ROW_INVALID = 1;
    private static final int ROW_EMPTY = 2;
    private static final int ROW_RECOMMEND = 3;

    private final Context context;
    private final List<NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean> products = new ArrayList<>();
    private final List<NewCart.NewCartData.InvalidProduct> invalidProducts = new ArrayList<>();
    private final List<HomeProductBean> recommendProducts = new ArrayList<>();
    /**
     * Null until setCallback is called; ticks then change only local state.
     */
    private CartCallback callback;
    /**
     * 0 shows no empty row; 1 "the cart is empty", 2 "log in to see your cart".
     */
    private int emptyType;

    /**
     * What the cart list asks of its screen.
     */
    public interface CartCallback {
        /**
         * Sends a cart request: params are the product ids as a JSON array, quantity -1 keeps
         * the quantities, domain is the API method.
         */
        void requestCart(String params, Long productId, int quantity, String domain);

        void updateProducts(long productId, List<Long> productIds);
    }

    public NewCartAdapter(Fragment fragment, View rootView, String refPage) {
        // Falls back to the root view's context when the fragment has no activity.
        this.context = fragment.getActivity() != null ? fragment.getActivity() : rootView.getContext();
    }

    public void setCallback(CartCallback callback) {
        this.callback = callback;
    }

    public void setCart(NewCart cart) {
        products.clear();
        invalidProducts.clear();
        if (cart != null && cart.data != null) {
            if (cart.data.groups != null) {
                for (NewCart.NewCartData.CartGroups group : cart.data.groups) {
                    if (group.promotionGroups == null) {
                        continue;
                    }
                    for (NewCart.NewCartData.CartGroups.PromotionGroupsBean promotion : group.promotionGroups) {
                        if (promotion.products != null) {
                            products.addAll(promotion.products);
                        }
                    }
                }
            }
            if (cart.data.invalidProducts != null) {
                invalidProducts.addAll(cart.data.invalidProducts);
            }
        }
        // An empty cart keeps a 2 already set (login hint) and otherwise becomes 1; any product,
        // valid or not, resets it to 0.
        emptyType = products.isEmpty() && invalidProducts.isEmpty() ? Math.max(emptyType, 1) : 0;
        notifyDataSetChanged();
    }

    /**
     * Adds a page of recommended products; page 1 replaces the earlier ones.
     */
    public void setRecommendProducts(List<HomeProductBean> beans, int page) {
        // Page 0 or 1 starts the list over; higher pages append.
        if (page <= 1) {
            recommendProducts.clear();
        }
        if (beans != null) {
            recommendProducts.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public int getRecommendCount() {
        return recommendProducts.size();
    }

    /**
     * emptyType is left unchanged, so if it is set, the empty row shows right after clearing.
     */
    public void clearData() {
        products.clear();
        invalidProducts.clear();
        recommendProducts.clear();
        notifyDataSetChanged();
    }

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
        notifyDataSetChanged();
    }

    /**
     * Ids of all products that can be bought, selected or not.
     */
    public List<Long> getProductIds() {
        List<Long> ids = new ArrayList<>();
        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product : products) {
            ids.add(product.productId);
        }
        return ids;
    }

    public List<Long> getSelectedProductIds() {
        List<Long> ids = new ArrayList<>();
        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product : products) {
            // selected is 1 when ticked and 0 otherwise.
            if (product.selected == 1) {
                ids.add(product.productId);
            }
        }
        return ids;
    }

    public int getSelectedCount() {
        int count = 0;
        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product : products) {
            if (product.selected == 1) {
                // Sums quantities, not rows: ticked products with quantities 2 and 3 give 5.
                count += product.quantity;
            }
        }
        return count;
    }

    /**
     * True when a product that can no longer be bought is still ticked.
     */
    public boolean hasInvalidSelected() {
        for (NewCart.NewCartData.InvalidProduct product : invalidProducts) {
            if (product.selected == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Row of the first ticked product that can no longer be bought, or -1.
     */
    public int getInvalidPosition() {
        for (int i = 0; i < invalidProducts.size(); i++) {
            if (invalidProducts.get(i).selected == 1) {
                // Invalid rows come after the products; with 4 products, the second invalid
                // product is row 5.
                return products.size() + i;
            }
        }
        return -1;
    }

    public void resetSelection() {
        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product : products) {
            product.selected = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * A change to the product failed: its tick goes back to what it was.
     */
    public void rollbackProduct(Long productId) {
        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product : products) {
            // A null id matches nothing, so the list is only redrawn.
            if (productId != null && product.productId == productId) {
                product.selected = product.selected == 1 ? 0 : 1;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The ids as the cart API takes them: a JSON array, e.g. [12,15].
     */
    public String toParams(List<Long> productIds) {
        // An empty list gives "[]".
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < productIds.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(productIds.get(i));
        }
        return sb.append(']').toString();
    }

    private int emptyRows() {
        // This is 1 only while the cart holds nothing: any product or invalid product hides the
        // empty row whatever emptyType is.
        return emptyType > 0 && products.isEmpty() && invalidProducts.isEmpty() ? 1 : 0;
    }

    @Override
    public int getCount() {
        return products.size() + invalidProducts.size() + emptyRows() + recommendProducts.size();
    }

    @Override
    public int getViewTypeCount() {
        // One type per section, so the list recycles a row only into a slot of the same section.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Each section's size is subtracted in turn. With 2 products, 1 invalid product, no empty
        // row and 5 recommendations, position 4 is a recommendation, which getItem reads at index
        // 4 - 2 - 1 - 0 = 1.
        if (position < products.size()) {
            return ROW_PRODUCT;
        }
        position -= products.size();
        if (position < invalidProducts.size()) {
            return ROW_INVALID;
        }
        position -= invalidProducts.size();
        return position < emptyRows() ? ROW_EMPTY : ROW_RECOMMEND;
    }

    @Override
    public Object getItem(int position) {
        switch (getItemViewType(position)) {
            case ROW_PRODUCT:
                return products.get(position);
            case ROW_INVALID:
                return invalidProducts.get(position - products.size());
            case ROW_EMPTY:
                // The empty row has no backing item.
                return null;
            default:
                return recommendProducts.get(position - products.size() - invalidProducts.size() - emptyRows());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // All four row types share one layout; each case sets visibility and texts so a recycled
        // view keeps nothing of its previous row.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.core_item_cart_product, parent, false);
        CheckBox check = (CheckBox) view.findViewById(R.id.cart_product_check);
        TextView name = (TextView) view.findViewById(R.id.cart_product_name);
        TextView price = (TextView) view.findViewById(R.id.cart_product_price);
        // Listeners are cleared before setChecked, so binding a recycled row cannot fire the
        // handler of the row it showed before.
        check.setOnCheckedChangeListener(null);
        check.setOnClickListener(null);
        switch (type) {
            case ROW_PRODUCT:
                final NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product = products.get(position);
                check.setVisibility(View.VISIBLE);
                check.setEnabled(true);
                check.setChecked(product.selected == 1);
                name.setText(product.productName);
                // price is cast to long for MoneyFormatter, and the quantity follows after two
                // spaces as "x" and the number.
                price.setText("¥" + MoneyFormatter.formatWithSeparators((long) product.price) + "  x" + product.quantity);
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag flips before the request, so getSelectedProductIds already
                        // reflects this tap; quantity -1 leaves the quantities as they are.
                        product.selected = product.selected == 1 ? 0 : 1;
                        if (callback != null) {
                            callback.requestCart(toParams(getSelectedProductIds()), product.productId, -1, CHECK_METHOD);
                        }
                    }
                });
                break;
            case ROW_INVALID:
                NewCart.NewCartData.InvalidProduct invalid = invalidProducts.get(position - products.size());
                check.setVisibility(View.VISIBLE);
                // Invalid products show their tick but it cannot be changed here, and the price
                // line shows statusTip instead.
                check.setEnabled(false);
                check.setChecked(invalid.selected == 1);
                name.setText(invalid.productName);
                price.setText(invalid.statusTip);
                break;
            case ROW_EMPTY:
                check.setVisibility(View.GONE);
                // emptyType 2 shows the login hint; any other value shows the empty-cart text.
                name.setText(emptyType == 2 ? R.string.core_cart_login_hint : R.string.core_cart_empty);
                price.setText("");
                break;
            default:
                // getItem works out the recommendation's index from the position by skipping the
                // sections before it.
                HomeProductBean recommend = (HomeProductBean) getItem(position);
                check.setVisibility(View.GONE);
                name.setText(recommend.productName);
                price.setText("¥" + MoneyFormatter.formatWithSeparators(recommend.price));
                break;
        }
        return view;
    }
}
