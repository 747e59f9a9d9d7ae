/*
 * Shows a bottom-sheet dialog listing a product's promotions, with an optional shop activity
 * description above the list. `newInstance` stores the promotion list and description in the
 * arguments. `onCreateView` fills the description, then `initView` styles the window and binds the
 * promotions to a list adapter. Each row's `type` picks a label icon and decides whether a "more"
 * arrow is shown. Only rows with the arrow become clickable, and tapping one opens
 * `ActivitysPageActivity` for that promotion's `actId`.
 */
package com.rendanix.global.ui.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
import com.rendanix.global.ui.activity.product.ActivitysPageActivity;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.base.BaseDialogFragment;
import com.rendanix.umeng.Analytics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠活动弹框
 */
public class ProductPromotionDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument key for the promotion list; the key below holds the shop activity description.
     */
    private static final String KEY_SKU_PROMOTION = "SkuPromotionActivity";

    private static final String KEY_SHOP_ACT_DESC = "SkuPromotion_shopActDesc";

    public ProductPromotionDialog() {
    }

    public static ProductPromotionDialog newInstance(List<SkuPromotionActivity> promotions, String shopActDesc) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SKU_PROMOTION, (Serializable) promotions);
        // Stored with `putSerializable`, but read back with `getString`; a `String` satisfies both
        // calls.
        bundle.putSerializable(KEY_SHOP_ACT_DESC, shopActDesc);
        ProductPromotionDialog dialog = new ProductPromotionDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_product_promotion, container, false);
        TextView shopActDesc = (TextView) view.findViewById(R.id.shop_act_desc);
        String shopAct = getArguments().getString(KEY_SHOP_ACT_DESC);
        // `TextUtils.isEmpty` treats both null and "" as empty, so a missing description hides the
        // view instead of showing blank space.
        if (TextUtils.isEmpty(shopAct)) {
            shopActDesc.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) shopActDesc, View.GONE);
        } else {
            shopActDesc.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) shopActDesc, View.VISIBLE);
            shopActDesc.setText(shopAct);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Without a dialog window nothing is bound and the cancel button gets no listener; only
        // the description set in `onCreateView` appears.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        // Must run before the dialog is given its content view, which happens after `onCreateView`
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        // Final so the adapter built below can capture it; a null list leaves the adapter empty.
        final List<SkuPromotionActivity> promotions = (List<SkuPromotionActivity>) getArguments().getSerializable(KEY_SKU_PROMOTION);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        BaseQuickAdapter adapter = new BaseQuickAdapter<SkuPromotionActivity, BaseViewHolder>(R.layout.item_product_promotion) {
            @Override
            protected void convert(BaseViewHolder holder, SkuPromotionActivity item) {
                bindPromotion(holder, item);
            }

            protected void bindPromotion(BaseViewHolder helper, final SkuPromotionActivity item) {
                LinearLayout layout_promotion = (LinearLayout) helper.getView(R.id.layout_promotion);
                ImageView iv_promotion_flag = (ImageView) helper.getView(R.id.iv_promotion_flag);
                ImageView iv_promotion_more = (ImageView) helper.getView(R.id.iv_promotion_more);
                TextView tv_promotion_content = (TextView) helper.getView(R.id.tv_promotion_content);
                tv_promotion_content.setText(item.ad);
                // The branches map each known promotion type to a label icon and set the arrow's
                // visibility. The arrow's state later decides whether the row is clickable. For
                // example, "ump-order-coupon" shows the coupon icon with the arrow, while
                // "ump-plat-bank" shows the discount icon without it.
                if ("ump-order-freeshipping".equals(item.type)) {// 满足条件免邮费
                    iv_promotion_flag.setImageResource(R.mipmap.lable_free_shipping);
                    iv_promotion_more.setVisibility(View.VISIBLE);
                } else if ("".equals(item.type)) {
                    if (item.plat) {//跨境满减
                        iv_promotion_flag.setImageResource(R.mipmap.lable_cross_full_cut);
                    } else {
                        iv_promotion_flag.setImageResource(R.mipmap.lable_full_cut);
                    }
                    iv_promotion_more.setVisibility(View.VISIBLE);
                } else if ("".equals(item.type)) {
                    iv_promotion_flag.setImageResource(R.mipmap.lable_discount);
                    iv_promotion_more.setVisibility(View.VISIBLE);
                } else if ("".equals(item.type)) {
                    iv_promotion_flag.setImageResource(R.mipmap.lable_giftgiving);
                    iv_promotion_more.setVisibility(View.VISIBLE);
                } else if ("".equals(item.type)) {
                    iv_promotion_flag.setImageResource(R.mipmap.lable_promotion);
                    iv_promotion_more.setVisibility(View.GONE);
                } else if ("".equals(item.type)) {
                    iv_promotion_flag.setImageResource(R.mipmap.lable_purchase);
                    iv_promotion_more.setVisibility(View.GONE);
                } else if ("ump-order-coupon".equals(item.type)) {// 优惠券
                    iv_promotion_flag.setImageResource(R.mipmap.lable_coupon_promotion);
                    iv_promotion_more.setVisibility(View.VISIBLE);
                } else if ("".equals(item.type)) {
                    iv_promotion_flag.setImageResource(R.mipmap.lable_discount);
                    iv_promotion_more.setVisibility(View.VISIBLE);
                } else if ("ump-order-vip-zk".equals(item.type)) {// 级会员折扣
                    iv_promotion_flag.setImageResource(R.mipmap.lable_vipdiscount);
                    iv_promotion_more.setVisibility(View.VISIBLE);
                } else if ("ump-plat-bank".equals(item.type)) {// 银行优惠
                    iv_promotion_flag.setImageResource(R.mipmap.lable_discount);
                    iv_promotion_more.setVisibility(View.GONE);
                } else if ("".equals(item.type)) {
                    iv_promotion_flag.setImageResource(R.mipmap.image_icon_sjzx);
                    iv_promotion_more.setVisibility(View.GONE);
                } else if ("ump-goods-groupbuy".equals(item.type)) {// 预售
                    iv_promotion_flag.setImageResource(R.mipmap.image_icon_pre_sell);
                    iv_promotion_more.setVisibility(View.GONE);
                } else if ("".equals(item.type)) {
                    iv_promotion_flag.setImageResource(R.mipmap.lable_redemption);
                    iv_promotion_more.setVisibility(View.VISIBLE);
                } else {
                    iv_promotion_flag.setImageResource(R.mipmap.image_icon_yh);
                    iv_promotion_more.setVisibility(View.GONE);
                }
                // Reads back the visibility chosen above instead of repeating the type list, so
                // adding a branch with a visible arrow is enough to make that row clickable.
                if (iv_promotion_more.getVisibility() == View.VISIBLE) {
                    bindPromotionClick(item.actId, layout_promotion);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        if (promotions != null) {
            adapter.addData(promotions);
        }
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;

        Window dialogWindow = getDialog().getWindow();

        if (dialogWindow == null) return;

        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width and half the screen height at the bottom; a 1280-pixel-tall screen
        // gives a 640-pixel-high dialog. The background is made transparent so the layout's own
        // shape shows.
        lp.width = DisplayUtils.getScreenWidth();
        lp.height = DisplayUtils.getScreenHeight() / 2;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.dialog_cancel:
                // The dismissal runs through `DialogHelper.handleClick`, which invokes the
                // callback rather than calling `dismiss` directly.
                DialogHelper.handleClick(view, new DialogHelper.ClickCallback() {
                    @Override
                    public void onClicked(View v) {
                        dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 点击跳转到促销活动页面
     */
    private void bindPromotionClick(final String actId, LinearLayout layout) {
        // Sets the listener on the whole row layout, so a tap anywhere on the row opens the
        // promotion page.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Logs a fixed analytics event, then starts the promotion page with the id under
                // the "activityId" extra.
                Analytics.onEvent(getActivity(), "6_2_1");
                Intent activityPage = new Intent(getActivity(), ActivitysPageActivity.class);
                activityPage.putExtra("activityId", actId);
                startActivity(activityPage);
            }
        });
    }

}
