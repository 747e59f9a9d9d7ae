/*
 * A popup that lets the user choose one promotion for a cart product and re-adds the product with
 * it. The list puts the single-choice orderPromotionList entries first, followed by
 * orderMultiplePromotionList entries. The adapter uses headerCount to pick the layout for each
 * row. The initial check marks come from selectedPromotion's activityId. Confirm sends addToCart
 * with the chosen id and closes at once. onCartModified tells the cart listener and
 * onCartModifyFailed shows a toast.
 */
package com.rendanix.global.ui.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.global.manager.contract.NewCartCallback;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.presenter.CartPresenterImpl;
import com.rendanix.global.ui.fragment.cart.CartAdapter;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.recycler.CommonAdapter;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更改优惠
 */

public final class ModifyPromotionDialog extends AnimatedPopupWindow implements View.OnClickListener, NewCartCallback.NewCartResultCallback, OnItemEventListener {

    private Context context;
    private CartAdapter.CartActionListener cartCallback;
    private boolean scanned;
    /**
     * Created at field initialisation with this popup as its callback, so results come back to
     * onCartModified and onCartModifyFailed.
     */
    private CartPresenterImpl modifyPresenter = new CartPresenterImpl(this);
    /**
     * Stays 0 unless a promotion is preselected or tapped, and that value is what confirm sends.
     */
    private int selectedActivityId;
    private long cartId;
    private NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product;
    private NewCart.NewCartData.CartGroups.PromotionGroupsBean.SelectPromotionBean selectedPromotion;
    private CommonAdapter adapter;
    private RecyclerView recyclerView;
    private boolean platformFlag;

    public ModifyPromotionDialog(Context context, CartAdapter.CartActionListener cartActionListener,
                                 boolean scanned, long cartId, final NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean product,
                                 NewCart.NewCartData.CartGroups.PromotionGroupsBean.SelectPromotionBean selectedPromotion) {
        super(context, R.layout.pop_cart_modify_promotion);
        this.context = context;
        this.selectedPromotion = selectedPromotion;
        this.product = product;
        this.cartCallback = cartActionListener;
        this.scanned = scanned;
        this.cartId = cartId;
        // Taps on the root view land in the final else branch of onClick and dismiss the popup.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.setOnClickListener(R.id.pop_cart_modify_promotion_close, this);
        viewHolder.setText2(R.id.pop_cart_modify_promotion_product_price, "¥" + MoneyFormatter.formatWithSeparators(product.salePrice));
        SimpleDraweeView productImage = (SimpleDraweeView) viewHolder.findView(R.id.pop_cart_modify_promotion_product_icon);
        ImageLoader.loadImage(productImage, UrlUtils.formatUrl(product.productImage));
        viewHolder.setOnClickListener(R.id.pop_cart_modify_promotion_conform, this);
        recyclerView = (RecyclerView) viewHolder.findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The number of single-choice entries, which the adapter uses to split the list between
        // the two item layouts.
        int headerCount = product.orderPromotionList.size();//优惠数量

        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean.OrderPromotionListBean listBean : product.orderPromotionList) {
            // Only the entry whose activityId equals the current selection is checked; all others
            // are cleared, so at most one starts checked.
            if (this.selectedPromotion != null && listBean != null && this.selectedPromotion.activityId == listBean.activityId) {
                listBean.isCheck = true;
                this.selectedActivityId = this.selectedPromotion.activityId;
            } else {
                listBean.isCheck = false;
            }
        }

        // Raw List because the two source lists hold different element types.
        List list = new ArrayList();
        list.addAll(product.orderPromotionList);
        list.addAll(product.orderMultiplePromotionList);
        adapter = new CommonAdapter(context, list, R.layout.item_modify_coupons, R.layout.item_modify_coupons_ad, headerCount);
        adapter.setOnItemEventListener(this, false, false, false);
        recyclerView.setAdapter(adapter);
        animateIn();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pop_close) {
            ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                @Override
                public void onAnimationEnd(View v) {
                    dismiss();
                }
            });
        } else if (id == R.id.pop_cart_modify_promotion_conform) {
            // The source tag depends on scanned. The popup is dismissed right after the request,
            // so the result callbacks run after the window is gone.
            modifyPresenter.addToCart(null, product.productId, selectedActivityId, scanned ? "saoyisao" : "normal", cartId);
            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public void onCartModified(NewCart cart) {
        // Passes null to onCartLoaded, not the returned cart.
        cartCallback.onCartLoaded(null);
        dismiss();
    }

    @Override
    public void onCartModifyFailed(String errorInfo) {
        // An empty error text falls back to a generic retry toast.
        if (TextUtils.isEmpty(errorInfo)) {
            ToastUtils.show(context, "请重试");
        } else {
            ToastUtils.show(context, errorInfo);
        }
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int viewType) {
        Object object = adapter.getItem(position);
        // viewType -99 is bound as a selectable promotion row with a checkbox; -89 only shows the
        // entry's ad text.
        if (viewType == -99) {
            if (object instanceof NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean.OrderPromotionListBean) {
                CheckBox checkBox = (CheckBox) holder.findView(R.id.cb_select_coupon);
                final NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean.OrderPromotionListBean orderPromotionListBean = (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean.OrderPromotionListBean) object;
                String ad = orderPromotionListBean.ad;
                if (!TextUtils.isEmpty(ad))
                    holder.setText2(R.id.tv_coupon_type, ad);
                checkBox.setChecked(orderPromotionListBean.isCheck);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already-checked entry does nothing, so the selection can
                        // move but never be cleared. All single-choice entries are cleared before
                        // the tapped one is marked.
                        if (orderPromotionListBean.isCheck)
                            return;
                        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean.OrderPromotionListBean listBean : product.orderPromotionList) {
                            listBean.isCheck = false;
                        }
                        selectedActivityId = orderPromotionListBean.activityId;
                        platformFlag = orderPromotionListBean.plat;
                        orderPromotionListBean.isCheck = true;
                        // A full refresh redraws every row, so the other checkboxes lose their old
                        // check state.
                        adapter.notifyDataSetChanged();
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderPromotionListBean.isCheck)
                            return;
                        for (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean.OrderPromotionListBean listBean : product.orderPromotionList) {
                            listBean.isCheck = false;
                        }
                        selectedActivityId = orderPromotionListBean.activityId;
                        platformFlag = orderPromotionListBean.plat;
                        orderPromotionListBean.isCheck = true;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } else if (viewType == -89) {
            // The cast assumes rows of this type also hold OrderPromotionListBean objects.
            NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean.OrderPromotionListBean orderPromotionListBean = (NewCart.NewCartData.CartGroups.PromotionGroupsBean.ProductsBean.OrderPromotionListBean) object;
            holder.setText2(R.id.tv_coupon_type_ad, orderPromotionListBean.ad);
        }
    }

    @Override
    public void onItemEvent(int childId, int position, View itemView, Object item) {
    }
}
