/*
 * Lists the user's shopping cart as selectable products inside the photo search panel, reusing the
 * paging list of PhotoSearchCartBaseView. The constructor creates a CartLoader that reports back
 * through the CartCallbacks methods here. getData shows the activity's loading state and asks that
 * loader for the cart. showNewCart flattens the reply into ProductItem rows, appends them and then
 * hides the loading state, with a commission lookup following only for promoters.
 */
package com.rendanix.global.photo;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.cart.AnnouncementResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.cart2.CartLoader;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.UserManager;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public class PhotoSearchCartView extends PhotoSearchCartBaseView implements CartCallbacks.CartListener {

    /**
     * Created in addHeader during construction, so it is non-null whenever getData runs.
     */
    private CartLoader cartPresenter;

    public PhotoSearchCartView(@NonNull BaseActivity2 activity, int pageSize, String keyword, LifecycleTransformer lifecycle, List<GoodsListBean.VideoGoodsBean> selectedGoods, OnItemSelectListener listener) {
        super(activity, pageSize, keyword, lifecycle, selectedGoods, listener);
        addHeader();
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_tag_search_location_layout;
    }

    private void addHeader() {
        // This view is passed as the listener, so cart results arrive in showNewCart or the error
        // callbacks below.
        cartPresenter = new CartLoader(activity, this, lifecycle);
        TextView emptyTextView = (TextView) findViewById(R.id.photo_tag_search_empty_tips);
        emptyTextView.setText("你的购物车空空如也～");
    }

    @Override
    public void getData() {
        // The matching hideLoading is called on the activity from showNewCart or
        // showCartErrorWithDetail; the listener's own showLoading and hideLoading below do
        // nothing.
        activity.showLoading(false, "");
        cartPresenter.loadCart();
    }

    @Override
    public void showNewCart(NewCart cart, String errorMsg, Object errorData) {
        List<ProductItem> productItems = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if (cart.data != null && cart.data.groups != null) {
            for (NewCart.NewCartData.CartGroups groups : cart.data.groups) {
                if (groups != null) {
                    for (NewCart.NewCartData.CartGroups.PromotionGroupsBean promotionGroupsBean : groups.promotionGroups) {
                        if (promotionGroupsBean != null) {
                            for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product : promotionGroupsBean.products) {
                                if (product != null) {
                                    ProductItem item = new ProductItem();
                                    item.name = product.productName;
                                    item.shopName = groups.shopName;
                                    // Ids and prices become strings by concatenation with an empty
                                    // string.
                                    item.productId = product.productId + "";
                                    item.price = product.salePrice + "";
                                    item.imageUrl = product.productImage;
                                    productItems.add(item);
                                    ids.add(product.productId + "");
                                }
                            }
                        }
                    }
                }
            }
        }

        appendItems(productItems);
        // Commission is requested only when at least one product was found and the current user is
        // a promoter; productPresenter comes from the base view.
        if (ids.size() > 0) {
            if (UserManager.getInstance().isPromoter()) {
                productPresenter.loadProductCommission(ids);
            }
        }
        activity.hideLoading();
    }

    @Override
    public void showCartError(String msg) {

    }

    @Override
    public void showCartErrorWithDetail(String msg, String data) {
        // This error path clears the activity's loading indicator, while showCartError leaves it
        // as is.
        activity.hideLoading();
    }

    @Override
    public void showLoading(boolean isLoading, String tips) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showGift(AnnouncementResponse.Data giftInfo) {

    }

    @Override
    public void onLoginRequired() {

    }
}
