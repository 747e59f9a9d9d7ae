/*
 * Shows every product in the user's shopping cart as a list and lets the user pick one to share in
 * the customer-service chat. initData creates a CartLoader with this fragment as its listener and
 * asks it for the cart. CartLoader answers through showNewCart, which flattens the cart's nested
 * groups into the items list. That list is shared by the adapter and the click handler. A tap
 * turns the chosen row into an OrderInfo card, posts it on EventBus and finishes the host
 * activity. showNewCart uses the adapter and empty view that onCreateView sets up.
 */
package com.rendanix.global.easemob.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.cart2.CartLoader;
import com.rendanix.global.manager.express.list.OrderDetailPresenter2;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车中全部商品
 */
public class CartProductsFragment extends BaseFragment implements CartCallbacks.CartListener {
    private RecyclerView recyclerView;
    private View rootView;
    private CartAdapter adapter;
    private View emptyView;
    private CartLoader presenter;
    private OrderDetailPresenter2 cartHelper;
    private int position;
    /**
     * Flattened cart rows. showNewCart hands this same list to the adapter, so an adapter position
     * is also an index into it.
     */
    private List<CartItem> items = new ArrayList<>();


    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LayoutInflater _inflater = LayoutInflater.from(getContext());
        rootView = _inflater.inflate(R.layout.fragment_my_order_cec, container, false);
        recyclerView = rootView.findViewById(R.id.recycler);
        emptyView = rootView.findViewById(R.id.empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // The adapter is created once per fragment instance and reused if the view is created
        // again.
        if (adapter == null) {
            adapter = new CartAdapter();
        }
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position is the adapter position, which matches the index in items because the
                // adapter displays that list.
                CartItem item = items.get(position);
                OrderInfo info = ContentFactory.createOrderInfo(null);
                // The price string holds the whole number built from bargainPrice and is parsed
                // back with Long.parseLong; a non-numeric value would throw NumberFormatException
                // here. The product URL is the configured template with "{productId}" replaced by
                // goodsId, so goodsId 123 puts "123" where the placeholder was.
                info.title("商品" + item.goodsId).
                        desc(item.name).
                        price("￥" + MoneyFormatter.formatYuanFromCents(Long.parseLong(item.price))).
                        imageUrl(item.imageUrl).
                        itemUrl(IMConfigService.PRODUCT_DETAIL_URL.replace("{productId}",
                                item.goodsId + ""));
                // The card travels as JSON under event type 5. The chat fragment's
                // onEventBusOperate reacts only to types 2 and 3, so it leaves this event alone.
                EventBus.getDefault().post(new EventMessageType(5, GsonUtils.toJson2(info)));
                // Finishing the picker activity returns the user to the screen underneath.
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override
    public void initData() {
        if (presenter == null) {
            // The fragment itself is the listener, so the cart comes back through showNewCart.
            presenter = new CartLoader(context, this, this.lifecycleBinder);
        }
        onRefresh();
    }

    @Override
    public void showNewCart(NewCart object, String method, Object demo) {
        // addCartItems appends to items rather than replacing it, then the adapter is given the
        // whole list again.
        addCartItems(object);
        adapter.setNewData(items);
        // The empty state appears only when the list holds nothing after the load.
        if (items.size() == 0) {
            onGlobeReached();
        }
    }

    /**
     * Gift and error callbacks are required by CartListener but do nothing here; after an error
     * the list keeps whatever it showed before.
     */
    @Override
    public void showGift(AnnouncementResponse.Data data) {

    }

    @Override
    public void showCartError(String result) {

    }

    @Override
    public void showCartErrorWithDetail(String message, String statusCode) {

    }

    private void onRefresh() {
        presenter.loadCart();
    }

    private void addCartItems(NewCart data) {
        // With no data or no groups, nothing is added, and showNewCart shows the empty state if
        // items is still empty.
        if (data.data == null || data.data.groups == null) {
            return;
        }
        // Cart group, then promotion group, then product: each product becomes one CartItem, in
        // response order.
        for (NewCart.NewCartData.CartGroups perGroup : data.data.groups) {
            for (NewCart.NewCartData.CartGroups.PromotionGroupsBean promoGroup : perGroup.promotionGroups) {
                for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean __item : promoGroup.products) {
                    CartItem item = new CartItem();
                    item.imageUrl = __item.productImage;
                    // bargainPrice is stored as text by concatenation and parsed back to a long
                    // for display and for the chat card.
                    item.price = __item.bargainPrice + "";
                    item.name = __item.productName;
                    item.goodsId = __item.goodsId;
                    items.add(item);
                }
            }
        }
        // Products from invalidGroups are appended after all the grouped products, so they appear
        // at the end of the list.
        for (NewCart.NewCartData.InvalidGroups perGroup : data.data.invalidGroups) {
            for (NewCart.NewCartData.InvalidProduct __item : perGroup.invalidProducts) {
                CartItem item = new CartItem();
                item.imageUrl = __item.productImage;
                item.price = __item.bargainPrice + "";
                item.name = __item.productName;
                item.goodsId = __item.goodsId;
                items.add(item);
            }
        }
    }

    /**
     * Swaps the list for the empty-cart picture and a message split over two text views, and hides
     * the RecyclerView.
     */
    private void onGlobeReached() {
        ImageView img = emptyView.findViewById(R.id.img);
        TextView text = emptyView.findViewById(R.id.text);
        TextView text_second = emptyView.findViewById(R.id.text_second);

        img.setImageDrawable(activity.getResources()
                .getDrawable(R.drawable.my_cart_empty));
        text.setText("购物车还是空的，去挑几件中意的");
        text_second.setText("商品吧");
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Minimal row model holding only what the adapter and the click handler read.
     */
    private static class CartItem {
        public String imageUrl;
        public String price;
        public String name;
        public long goodsId;
    }

    /**
     * Single-layout adapter that starts with no data and is filled by setNewData in showNewCart.
     */
    private class CartAdapter extends BaseQuickAdapter<CartItem, BaseViewHolder> {

        public CartAdapter() {
            super(R.layout.item_other_cec, null);
        }

        protected void bindItem(BaseViewHolder holder, CartItem item) {
            SimpleDraweeView icon = holder.getView(R.id.order_img);
            TextView name = holder.getView(R.id.order_name);
            TextView price = holder.getView(R.id.order_price);

            ImageLoader.loadImage(icon, item.imageUrl);
            name.setText(item.name);
            // Same cents-to-yuan formatting as the chat card, so the list and the shared card show
            // the same price.
            price.setText("￥" + MoneyFormatter.formatYuanFromCents(Long.parseLong(item.price)));
        }

        @Override
        protected void convert(BaseViewHolder holder, CartItem item) {
            bindItem(holder, item);
        }
    }
}
