/*
 * Lists the promotions that apply to a product in a bottom sheet dialog, with an optional shop
 * activity description above the list. newInstance stores the list and the description in the
 * arguments. onCreateView shows or hides the description and calls setupRecyclerView, whose
 * adapter picks each row's icon and arrow from its promotion type string. Rows that show the arrow
 * become tappable and open ActivitysPageActivity for that promotion's activity id. onStart sizes
 * the window to full width and half the screen height at the bottom.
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
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.base.AppDialogFragment;
import com.rendanix.umeng.Analytics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

public class PromotionDialog extends AppDialogFragment implements View.OnClickListener {
    private static final String KEY_SKU_PROMOTIONS = "SkuPromotionActivity";
    private static final String KEY_SHOP_ACT_DESC = "SkuPromotion_shopActDesc";

    public static PromotionDialog newInstance(List<SkuPromotionActivity> activities, String shopActDesc) {
        Bundle args = new Bundle();
        // The list must be a Serializable implementation for this cast; a null list is stored as
        // null. The description is stored with putSerializable but read back with getString, which
        // works because the value is a String.
        args.putSerializable(KEY_SKU_PROMOTIONS, (Serializable) activities);
        args.putSerializable(KEY_SHOP_ACT_DESC, shopActDesc);
        PromotionDialog fragment = new PromotionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_product_promotion, container, false);
        TextView shopActDescView = (TextView) rootView.findViewById(R.id.shop_act_desc);
        String shopActDesc = getArguments().getString(KEY_SHOP_ACT_DESC);
        // A null or empty description hides its TextView with GONE, so it takes no space above the
        // list.
        if (TextUtils.isEmpty(shopActDesc)) {
            shopActDescView.setVisibility(View.GONE);
        } else {
            shopActDescView.setVisibility(View.VISIBLE);
            shopActDescView.setText(shopActDesc);
        }
        setupRecyclerView(rootView);
        return rootView;
    }

    private void setupRecyclerView(View rootView) {
        // If the dialog or window is missing, the list stays empty and the cancel button gets no
        // listener. The description set in onCreateView is still shown.
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        List<SkuPromotionActivity> datas = (List<SkuPromotionActivity>) getArguments().getSerializable(KEY_SKU_PROMOTIONS);
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        BaseQuickAdapter<SkuPromotionActivity, BaseViewHolder> adapter = new BaseQuickAdapter<SkuPromotionActivity, BaseViewHolder>(R.layout.item_product_promotion) {
            @Override
            protected void convert(BaseViewHolder helper, SkuPromotionActivity item) {
                bindPromotion(helper, item);
            }

            // The type string picks the label icon and whether the "more" arrow shows. For
            // example, "ump-order-mlj" with plat true shows the cross full-cut label and the
            // arrow, while "ump-goods-xsqg" shows the purchase label without it.
            protected void bindPromotion(BaseViewHolder helper, final SkuPromotionActivity item) {
                LinearLayout promotionLayout = (LinearLayout) helper.getView(R.id.layout_promotion);
                ImageView promotionFlag = (ImageView) helper.getView(R.id.iv_promotion_flag);
                ImageView promotion_more = (ImageView) helper.getView(R.id.iv_promotion_more);
                TextView tv_promotion_desc = (TextView) helper.getView(R.id.tv_promotion_content);
                tv_promotion_desc.setText(item.ad);
                /**
                 * 免邮
                 */
                if ("ump-order-freeshipping".equals(item.type)) {
                    promotionFlag.setImageResource(R.mipmap.lable_free_shipping);
                    promotion_more.setVisibility(View.VISIBLE);

                } else if ("ump-order-mlj".equals(item.type)) {
                    // plat splits this type into two variants, each with its own label.
                    if (item.plat) {
                        promotionFlag.setImageResource(R.mipmap.lable_cross_full_cut);
                    } else {
                        promotionFlag.setImageResource(R.mipmap.lable_full_cut);
                    }
                    promotion_more.setVisibility(View.VISIBLE);

                } else if ("ump-order-zk".equals(item.type)) {
                    promotionFlag.setImageResource(R.mipmap.lable_discount);
                    promotion_more.setVisibility(View.VISIBLE);

                } else if ("ump-order-mjz".equals(item.type)) {
                    promotionFlag.setImageResource(R.mipmap.lable_giftgiving);
                    promotion_more.setVisibility(View.VISIBLE);

                } else if ("ump-goods-xscx".equals(item.type)) {
                    promotionFlag.setImageResource(R.mipmap.lable_promotion);
                    promotion_more.setVisibility(View.GONE);

                } else if ("ump-goods-xsqg".equals(item.type)) {
                    promotionFlag.setImageResource(R.mipmap.lable_purchase);
                    promotion_more.setVisibility(View.GONE);

                } else if ("ump-order-coupon".equals(item.type)) {
                    promotionFlag.setImageResource(R.mipmap.lable_coupon_promotion);
                    promotion_more.setVisibility(View.VISIBLE);

                } else if ("ump-order-zk".equals(item.type)) {
                    promotionFlag.setImageResource(R.mipmap.lable_discount);
                    promotion_more.setVisibility(View.VISIBLE);

                } else if ("ump-order-vip-zk".equals(item.type)) {
                    promotionFlag.setImageResource(R.mipmap.lable_vipdiscount);
                    promotion_more.setVisibility(View.VISIBLE);

                } else if ("ump-plat-bank".equals(item.type)) {
                    promotionFlag.setImageResource(R.mipmap.lable_discount);
                    promotion_more.setVisibility(View.GONE);

                } else if ("ump-goods-sjzx".equals(item.type)) {
                    promotionFlag.setImageResource(R.mipmap.image_icon_sjzx);
                    promotion_more.setVisibility(View.GONE);

                } else if ("ump-goods-groupbuy".equals(item.type)) {
                    promotionFlag.setImageResource(R.mipmap.image_icon_pre_sell);
                    promotion_more.setVisibility(View.GONE);

                } else if ("ump-order-hg".equals(item.type)) {
                    promotionFlag.setImageResource(R.mipmap.lable_redemption);
                    promotion_more.setVisibility(View.VISIBLE);

                } else {
                    promotionFlag.setImageResource(R.mipmap.image_icon_yh);
                    promotion_more.setVisibility(View.GONE);
                }
                // The visibility set just above decides whether the row can be tapped, so the type
                // table also controls which rows navigate.
                if (promotion_more.getVisibility() == View.VISIBLE) {
                    // only rows showing the "more" arrow open the activity page
                    bindActivityClick(item.actId, promotionLayout);
                }
            }
        };

        // The layout manager is set before the adapter so the list can lay out its first rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        // A null list leaves the adapter empty; an empty list just adds no rows.
        if (datas != null) {
            adapter.addData(datas);
        }

        rootView.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        // Full width and half the screen height, anchored at the bottom. For example, a 2000 px
        // tall screen gives a 1000 px window.
        params.height = ScreenUtils.getScreenHeight() / 2;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                // dismiss is held back until the cancel button's half-turn rotation ends.
                ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View animView) {
                        dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Sets the row layout's click listener. actId is captured on each call, so every tappable row
     * opens its own activity id.
     */
    private void bindActivityClick(final String actId, LinearLayout layout) {
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The analytics event is logged before navigation. actId is passed as it is under
                // the "activityId" extra, even when it is null.
                Analytics.onEvent(getActivity(), "6_2_1");
                Intent intent = new Intent(getActivity(), ActivitysPageActivity.class);
                intent.putExtra("activityId", actId);
                startActivity(intent);
            }
        });
    }
}
