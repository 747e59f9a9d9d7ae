/*
 * Shows the coupons of one cart group in an animated popup, in two sections: coupons the user can
 * still receive, then coupons already received. From there the user can receive a coupon, open the
 * products a coupon applies to, or tick the group's products on or off. The constructor builds the
 * list from the passed group, and the same rebuild runs again whenever the shared AppDataManager
 * sends the NOTIFY_CART_COUPON_DIALOG key. A receive tap goes through CartCouponPresenter, and its
 * answer arrives in showCartCoupon, which refreshes just the tapped row. Product ticks edit the
 * caller's selectedProductIds list and are reported through CartActionListener; dismissing removes
 * the observer and calls onCartLoaded(null) on that listener.
 */
package com.rendanix.global.ui.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.cart.AvailableCouponsResponse;
import com.rendanix.global.manager.bean.cart.CartCouponResponse;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.contract.CartCouponCallbacks;
import com.rendanix.global.manager.presenter.CartCouponPresenter;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.fragment.cart.CartAdapter;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.ui.widget.textview.FilledTagSpan;
import com.rendanix.global.AppDataManager;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.recycler.CommonAdapter;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Serves at once as click handler, presenter callback, row binder and observer, so all four roles
 * share the fields below.
 */
public class CartCouponDialog extends AnimatedPopupWindow implements View.OnClickListener, CartCouponCallbacks.CartCouponListener, OnItemEventListener, Observer {

    private Context context;
    private RecyclerView recyclerView;
    /**
     * Set through setFromCartPage; when true, the receive event is tracked with position 0 instead
     * of the 1-based row.
     */
    private boolean fromCartPage = false;
    private CommonAdapter adapter;
    /**
     * Backing list handed to the adapter in initAdapter; loadCoupons clears and refills it, and
     * showCartCoupon indexes it by the position sent with the receive request.
     */
    private List<CouponItem> couponItems = new ArrayList<>();
    private CartCouponPresenter couponPresenter;
    /**
     * Starts true and is cleared after the first hint, so the receive-first toast appears at most
     * once per dialog.
     */
    private boolean showPreReceiveTip = true;
    private CartAdapter.CartActionListener cartListener;
    /**
     * The caller's list, changed in place by the product checkboxes and passed back whole with
     * each change.
     */
    private List<Long> selectedProductIds;
    /**
     * Passed back unchanged with every product change so the listener knows which group it
     * concerns.
     */
    private int groupIndex;
    /**
     * When true, the receive request sends an empty type string and specialAmount; otherwise it
     * sends "normal" and 0.
     */
    private boolean useSpecialAmount;
    private long specialAmount;
    private String refPage;
    private String biSource;
    /**
     * Singleton observable; the dialog registers with it in the constructor and removes itself in
     * dismiss.
     */
    protected AppDataManager dataNotifier;

    /**
     * Order matters: the adapter must exist before loadCoupons, which sets the header and notifies
     * the adapter. Registration with AppDataManager comes first, so later group pushes reach the
     * dialog through update.
     */
    public CartCouponDialog(Context context, NewCart.NewCartData.CartGroups.CartCouponGroup cartCouponGroup, CartAdapter.CartActionListener listener, List<Long> selectedProducts, int index, boolean amountType, long special, String from) {
        super(context, R.layout.pop_cart_coupon);
        this.context = context;
        this.biSource = from;
        cartListener = listener;
        selectedProductIds = selectedProducts;
        groupIndex = index;
        useSpecialAmount = amountType;
        specialAmount = special;
        dataNotifier = AppDataManager.getInstance();
        dataNotifier.addObserver(this);
        // Taps on the root view reach onClick and close the dialog at once.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.setOnClickListener(R.id.pop_close, this);
        recyclerView = (RecyclerView) viewHolder.findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        initPresenter();
        initAdapter();
        loadCoupons(cartCouponGroup);
        animateIn();
    }

    private void initPresenter() {
        couponPresenter = new CartCouponPresenter(context, this, null);
    }

    private void initAdapter() {
        adapter = new CommonAdapter(context, couponItems, R.layout.dialog_cart_coupon);
        adapter.setOnItemEventListener(this, false, false, false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds couponItems from the group: receivable coupons first, then received ones. The first
     * entry of each section is flagged isFirst so onItemBound draws its title. A null group leaves
     * the current list as it is. With no receivable coupons, an empty-state header stands in for
     * that section. receivedCoupons is read without a null check, so the group is expected to
     * carry a list there.
     */
    private void loadCoupons(NewCart.NewCartData.CartGroups.CartCouponGroup cartCouponGroup) {
        if (cartCouponGroup == null) {
            return;
        }
        couponItems.clear();
        if (cartCouponGroup.canReceiveCoupons == null || cartCouponGroup.canReceiveCoupons.size() == 0) {
            View headerView = inflater.inflate(R.layout.item_cart_coupon_can_received_empty, null);
            adapter.setHeaderView(headerView);
        } else {
            for (int i = 0; i < cartCouponGroup.canReceiveCoupons.size(); i++) {
                AvailableCouponsResponse.AvailableCoupons couponData = cartCouponGroup.canReceiveCoupons.get(i);
                CouponItem couponItem = new CouponItem();
                // isFirst marks the start of a section; for example, three receivable coupons get
                // the flags true, false, false.
                if (i == 0) {
                    couponItem.isFirst = true;
                } else {
                    couponItem.isFirst = false;
                }
                couponItem.coupon = couponData;
                couponItem.couponType = CouponType.CAN_RECEIVE_COUPON;
                couponItems.add(couponItem);
            }
        }
        for (int i = 0; i < cartCouponGroup.receivedCoupons.size(); i++) {
            AvailableCouponsResponse.AvailableCoupons couponData = cartCouponGroup.receivedCoupons.get(i);
            CouponItem couponItem = new CouponItem();
            if (i == 0) {
                couponItem.isFirst = true;
            } else {
                couponItem.isFirst = false;
            }
            couponItem.coupon = couponData;
            couponItem.couponType = CouponType.RECEIVED_COUPON;
            couponItems.add(couponItem);
        }

        adapter.notifyDataSetChanged();
    }

    public void setRefPage(String refPage) {
        this.refPage = refPage;
    }

    public void setFromCartPage(boolean fromCartPage) {
        this.fromCartPage = fromCartPage;
    }

    /**
     * 优惠券类型
     */
    private enum CouponType {
        /**
         * 可领取
         */
        CAN_RECEIVE_COUPON,
        /**
         * 已领取
         */
        RECEIVED_COUPON
    }

    /**
     * One row of the list: the server coupon plus UI state. expanded keeps the description toggle
     * across rebinds, and soldOut is set after a successful receive.
     */
    private class CouponItem {
        AvailableCouponsResponse.AvailableCoupons coupon;
        CouponType couponType;
        boolean isFirst;
        boolean expanded;
        boolean soldOut;
    }

    @Override
    public void onClick(View v) {
        // Any click other than the close button, in practice the root view, closes at once. The
        // close button first turns half a turn and closes when that animation ends.
        if(v.getId() != R.id.pop_close){
            dismiss();
            return;
        }
        ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {
                dismiss();
            }
        });

    }

    /**
     * Binds one coupon row: section title, tag and name, amount, validity dates, collapsible
     * description, sold-out mark, action button, subtotal hint and a horizontal strip of the
     * coupon's products. Listeners are created anew on every bind and capture this row's item and
     * position.
     */
    @Override
    public void onItemBound(final CommonViewHolder holder, final int position, int viewType) {
        CouponItem item = (CouponItem) adapter.getItem(position);
        // Only the first row of each section shows the title; every other row hides it explicitly,
        // since views are reused.
        if (item.isFirst) {
            holder.setVisibility(R.id.cart_coupon_title_layout, View.VISIBLE);
            if (item.couponType == CouponType.CAN_RECEIVE_COUPON) {
                holder.setText2(R.id.cart_coupon_title_left_tips, "可领取优惠券");
                holder.setText2(R.id.cart_coupon_title_right_tips, "领取后可用于购物车商品");
            } else if (item.couponType == CouponType.RECEIVED_COUPON) {
                holder.setText2(R.id.cart_coupon_title_left_tips, "已领取优惠券");
                holder.setText2(R.id.cart_coupon_title_right_tips, "以下是您账户里已领取的优惠券");
            }
        } else {
            holder.setVisibility(R.id.cart_coupon_title_layout, View.GONE);
        }
        String typeName = "";
        if (!TextUtils.isEmpty(item.coupon.typeName)) {
            typeName = item.coupon.typeName;
        }
        // The type name is drawn as a filled red tag over its own characters; an empty type name
        // gives a zero-length span, leaving only the coupon name.
        SpannableString ss = new SpannableString(typeName + "" + item.coupon.name);
        ss.setSpan(new FilledTagSpan(context, R.color.theme_red, R.color.white, typeName), 0, typeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setSpannedText(R.id.tv_detail, ss);

        // The first character is drawn at half size. When there is a decimal point, the 1.0 span
        // up to it changes nothing, because relative sizes multiply, and everything from the point
        // on is halved. For "12.50" this leaves "2" at full size and "1" and ".50" at half size.
        String amount = "" + MoneyFormatter.formatPrice(item.coupon.amount, false);
        SpannableString amountStr = new SpannableString(amount);
        amountStr.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (amount.contains(".")) {
            int index = amount.indexOf(".");
            amountStr.setSpan(new RelativeSizeSpan(1), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountStr.setSpan(new RelativeSizeSpan(0.5f), index, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.setSpannedText(R.id.tv_money, amountStr);
        holder.setText2(R.id.tv_title, item.coupon.conAmountStr);
        // Validity is shown as start-end, both dates in year.month.day form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        holder.setSpannedText(R.id.item_title, Html.fromHtml(format.format(item.coupon.effectStartTime) + "-" + format.format(item.coupon.effectEndTime)));
        final TextView textView = (TextView) holder.findView(R.id.cart_coupon_describe);
        // The text is the shop name in brackets followed by info; when both are null, setText is
        // not called at all.
        if (item.coupon.shopName != null && item.coupon.info != null) {
            textView.setText("[" + item.coupon.shopName + "]" + item.coupon.info);
        } else if (item.coupon.shopName != null && item.coupon.info == null) {
            textView.setText("[" + item.coupon.shopName + "]");
        } else if (item.coupon.info != null && item.coupon.shopName == null) {
            textView.setText(item.coupon.info);
        }
        // The whole description area, arrow included, is hidden when info is empty, so a shop name
        // alone is never shown.
        if (StringUtils.isEmpty(item.coupon.info)) {
            holder.setVisibility(R.id.cart_coupon_describe_show_layout, View.GONE);
        } else {
            holder.setVisibility(R.id.cart_coupon_describe_show_layout, View.VISIBLE);
        }
        final ImageView imageView = (ImageView) holder.findView(R.id.cart_coupon_describe_arrow);
        // expanded restores the open or closed state when the row is bound again.
        if (item.expanded) {
            textView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.common_icon_more_m_unfold));
        } else {
            textView.setVisibility(View.GONE);
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.common_icon_msg_more_s));
        }
        // The arrow flips the coupon's isStretch flag and copies the result into expanded,
        // updating the views directly without a rebind.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.coupon.isStretch = !item.coupon.isStretch;
                if (item.coupon.isStretch) {
                    textView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.common_icon_more_m_unfold));
                    item.expanded = true;
                } else {
                    textView.setVisibility(View.GONE);
                    imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.common_icon_msg_more_s));
                    item.expanded = false;
                }
            }
        });
        // soldOut is only set by showCartCoupon after a successful receive.
        if (item.soldOut) {
            holder.setVisibility(R.id.cart_coupon_receive_out, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.cart_coupon_receive_out, View.GONE);
        }

        // Level 0 of the background is the receive style with white text; level 1 is the red-text
        // style used for browsing products.
        final TextView btn = (TextView) holder.findView(R.id.item_btn);
        LevelListDrawable levelListDrawable = (LevelListDrawable) ResUtils.getDrawable2(R.drawable.selector_cart_coupon_button_bg);
        btn.setBackground(levelListDrawable);
        // Receivable rows with quota left get the receive action. Every other row, received or
        // used up, opens the product search for this coupon.
        if (item.couponType == CouponType.CAN_RECEIVE_COUPON && item.coupon.canReceiveNum > 0) {
            btn.setText("");
            btn.setTextColor(context.getResources().getColor(R.color.white));
            levelListDrawable.setLevel(0);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        // The loading state stays until showCartCoupon or showCartCouponError
                        // hides it; position goes along so the answer can update this row.
                        showLoading(false, "");
                        couponPresenter.requestCartCoupon(item.coupon.couponId, position, useSpecialAmount ? "" : "normal", useSpecialAmount ? specialAmount : 0);
                        // From the cart page the event carries position 0; otherwise it carries
                        // the 1-based row, so row 2 is tracked as 3.
                        if (fromCartPage) {
                            EventTracker.trackEvent(context, "", "", "", 0, "", item.coupon.couponId, biSource, biSource, "");
                        } else {
                            EventTracker.trackEvent(context, "", "", "", position + 1, "", item.coupon.couponId, biSource, biSource, "");
                        }
                    } else {
                        // Signed-out users are sent to login, and no request is made.
                        context.startActivity(new Intent(context, LoginActivityV2.class));
                    }
                }
            });
        } else {
            // Both branches act the same: they open SearchListFilterActivity with the coupon id
            // and refPage.
            if (item.coupon.diffAmount > 0) {
                btn.setText("");
                btn.setTextColor(context.getResources().getColor(R.color.theme_red));
                levelListDrawable.setLevel(1);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SearchListFilterActivity.class);
                        intent.putExtra("couponId", item.coupon.couponId);
                        intent.putExtra("ref_page", refPage);
                        context.startActivity(intent);
                    }
                });
            } else {
                btn.setText("");
                btn.setTextColor(context.getResources().getColor(R.color.theme_red));
                levelListDrawable.setLevel(1);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SearchListFilterActivity.class);
                        intent.putExtra("couponId", item.coupon.couponId);
                        intent.putExtra("ref_page", refPage);
                        context.startActivity(intent);
                    }
                });
            }
        }

        TextView chooseTipsView = (TextView) holder.findView(R.id.cart_coupon_choose_tips);
        // A diffAmount of zero or less means the selected subtotal already meets the coupon's
        // threshold.
        if (item.coupon.diffAmount <= 0) {
            chooseTipsView.setText(String.format("已选%d件，小计%s元，已达到可用券的金额", item.coupon.selectedProductCount, MoneyFormatter.formatPrice(item.coupon.selectedProductAmount, false)));
        } else {
            String diffAmount = MoneyFormatter.formatPrice(item.coupon.diffAmount, false);
            SpannableString tipsStr = new SpannableString(String.format("已选%d件，小计%s元，还差%s元可用", item.coupon.selectedProductCount, MoneyFormatter.formatPrice(item.coupon.selectedProductAmount, false), diffAmount));
            // The red span ends three characters before the end, skipping the trailing "元可用", and
            // starts diffAmount.length() earlier. If diffAmount is "5.00", it covers exactly those
            // four characters.
            tipsStr.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.theme_red)), tipsStr.length() - 3 - diffAmount.length(), tipsStr.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            chooseTipsView.setText(tipsStr);
        }

        RecyclerView productRecyclerView = (RecyclerView) holder.findView(R.id.cart_coupon_product_recycler_view);
        // A new product adapter is built on each bind; with no products the strip is hidden.
        if (item.coupon.promotionProducts != null && item.coupon.promotionProducts.size() > 0) {
            productRecyclerView.setVisibility(View.VISIBLE);
            BaseQuickAdapter<AvailableCouponsResponse.AvailableCoupons.PromotionProducts, BaseViewHolder> productAdapter = new BaseQuickAdapter<AvailableCouponsResponse.AvailableCoupons.PromotionProducts, BaseViewHolder>(R.layout.item_cart_coupon_product) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, AvailableCouponsResponse.AvailableCoupons.PromotionProducts o) {
                    bindProduct(baseViewHolder, o);
                }

                protected void bindProduct(BaseViewHolder holder, final AvailableCouponsResponse.AvailableCoupons.PromotionProducts product) {
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.item_cart_coupon_product_image);
                    ImageLoader.loadImage(simpleDraweeView, product.productImage);
                    CheckBox checkBox = (CheckBox) holder.getView(R.id.item_cart_coupon_product_checkbox);
                    checkBox.setChecked(product.selected);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The long id is boxed to Long, so remove deletes by value, not by
                            // index. The loop stops right after the removal, so it never goes on
                            // over the changed list.
                            if (!isChecked) {
                                for (long id : selectedProductIds) {
                                    if (id == product.productId) {
                                        selectedProductIds.remove(id);
                                        break;
                                    }
                                }
                            } else {
                                // Ticking a product under a coupon not yet received shows the hint
                                // once; the product is still added either way.
                                if (showPreReceiveTip && item.couponType == CouponType.CAN_RECEIVE_COUPON) {
                                    ToastUtils.showHint(mContext, "先领券之后才能使用哦");
                                    showPreReceiveTip = false;
                                }
                                selectedProductIds.add(product.productId);
                            }
                            // The whole updated list goes to the cart, together with the group
                            // index and a fixed key.
                            cartListener.onProductChanged(selectedProductIds, null, groupIndex, "amg.mobile.global.trade.cart.products.check");
                        }
                    });
                    TextView priceTextView = (TextView) holder.getView(R.id.item_cart_coupon_product_price);
                    priceTextView.setText(MoneyFormatter.formatPrice(product.unCrossedPrice, true));
                    TextView quantityTextView = (TextView) holder.getView(R.id.item_cart_coupon_product_quantity);
                    quantityTextView.setText(product.quantity + "");
                }
            };
            productAdapter.addData(item.coupon.promotionProducts);
            productRecyclerView.setAdapter(productAdapter);
            productRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else {
            productRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemEvent(int position, int viewId, View view, Object eventData) {

    }

    /**
     * Answer to requestCartCoupon; position is the row that was tapped. Any tips text is shown as
     * a toast. Only status 100 updates the row, copying canReceiveNum and marking it sold out. If
     * canReceiveNum comes back 0, the rebind switches the button to the browse style.
     */
    @Override
    public void showCartCoupon(CartCouponResponse response, int position) {
        hideLoading();
        if (!TextUtils.isEmpty(response.data.tips)) {
            ToastUtils.showToast(context, response.data.tips);
        }
        if (response.data.status == 100) {
            CouponItem item = couponItems.get(position);
            item.coupon.canReceiveNum = response.data.canReceiveNum;
            item.soldOut = true;
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Only clears the loading state; the row stays as it was.
     */
    @Override
    public void showCartCouponError(String error) {
        hideLoading();

    }

    /**
     * Reacts only to the NOTIFY_CART_COUPON_DIALOG key, whose value is cast to a CartCouponGroup
     * and reloaded. Any notification must carry a KeyValuePair, since the cast comes before the
     * key check.
     */
    @Override
    public void update(Observable observable, Object data) {
        KeyValuePair keyValuePair = (KeyValuePair) data;
        if (keyValuePair.matchesKey("NOTIFY_CART_COUPON_DIALOG")) {
            loadCoupons((NewCart.NewCartData.CartGroups.CartCouponGroup) keyValuePair.getValue());
        }
    }

    /**
     * Removes the observer first, so the singleton stops holding and notifying a closed dialog,
     * then calls onCartLoaded(null). cartListener is used without a null check, so it must have
     * been passed in.
     */
    @Override
    public void dismiss() {
        if (dataNotifier != null) {
            dataNotifier.deleteObserver(this);
        }
        cartListener.onCartLoaded(null);
        super.dismiss();
    }

}
