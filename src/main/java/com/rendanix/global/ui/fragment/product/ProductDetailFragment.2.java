package com.rendanix.global.ui.fragment.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.TaxManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.contract.AdManager;
import com.rendanix.global.manager.contract.AddCartManager;
import com.rendanix.global.manager.contract.CollectManager;
import com.rendanix.global.manager.contract.OrderManager;
import com.rendanix.global.manager.contract.ShopListener;
import com.rendanix.global.manager.contract.cart.CartManager;
import com.rendanix.global.manager.contract.detail.AddressListener;
import com.rendanix.global.manager.contract.detail.AddressSaveManager;
import com.rendanix.global.manager.contract.detail.LocationManager;
import com.rendanix.global.manager.contract.detail.ProductManager;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.ProductSupport;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.utils.PriceFormatter;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.umeng.StatisticsTracker;
import com.seldevan.bi.constant.BiPage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observer;

/**
 * 商品详情主容器
 */
public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, ShopListener.ShopCallback, AdManager.AdCallback,
        CartManager.CartCallback, OrderManager.OrderCallback, ProductManager.ProductListener,
        AddressListener, AddressSaveManager.AddressSaveCallback, LocationManager.LocationCallback,
        CollectManager.CollectCallback, AddCartManager.AddCartListener, Observer {
    private GlobalGoodsDetail goodsDetail;
    private TextView titleText;
    private RelativeLayout buyLayout;
    private RelativeLayout priceLayout;
    private TextView addCartView;
    /**
     * True only while the presell panel is shown.
     */
    private boolean isAdShown;
    private boolean isOfflineShop;
    private String refPage;
    private CountDownTimer countDownTimer;
    private static final int ANIM_DURATION = 200;
    /**
     * True only while the preheat tag image is shown.
     */
    private boolean isDescLoaded;
    private boolean addCartByImage;
    private boolean initialized = false;

    /**
     * Holds three strings by position. The fields are package-visible and can be changed after
     * construction.
     */
    private class StringTriple {
        /**
         * 第一个值
         */
        String first;

        /**
         * 第二个值
         */
        String second;

        /**
         * 第三个值
         */
        String third;

        StringTriple(String a, String b, String c) {
            this.first = a;
            this.second = b;
            this.third = c;
        }
    }

    /**
     * 预售的详情和预售的购买面板
     */
    private void updatePresellView() {
        // Cleared first so the flag is true only while the presell panel is actually shown.
        isAdShown = false;
        RelativeLayout mCountLayout = (RelativeLayout) recyclerHelper.findView(R.id.layout_presell_countdown);
        FrameLayout FrameLayout_rule = (FrameLayout) recyclerHelper.findView(R.id.layout_presell_rule);
        final TextView btn = (TextView) recyclerHelper.findView(R.id.pd_bottom_pay_front_money);

        // Needs both the flag and the presell data. Without them the other views are left as they
        // were.
        if (goodsDetail.presellFlag && goodsDetail.preSellVo != null) {
            isAdShown = true;
            titleText.setVisibility(View.GONE);
            addCartView.setVisibility(View.GONE);
            buyLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
            mCountLayout.setVisibility(View.VISIBLE);
            FrameLayout_rule.setVisibility(View.VISIBLE);

            String price_en = PriceFormatter.format(goodsDetail.crossedPrice);
            String price_yn = PriceFormatter.format(goodsDetail.price);
            // Both prices are shown only when the crossed price is positive and differs from a
            // non-negative uncrossed price. If neither price is usable, showPrice is not called at
            // all.
            if (goodsDetail.crossedPrice > 0 && goodsDetail.unCrossedPrice >= 0
                    && goodsDetail.crossedPrice != goodsDetail.unCrossedPrice) {
                showPrice(price_yn, price_en);
            } else if (goodsDetail.crossedPrice > 0) {
                showPrice(price_en);
            } else if (goodsDetail.unCrossedPrice >= 0) {
                showPrice(price_yn);
            }


            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd号 HH:mm");
            SimpleDateFormat sdf_day = new SimpleDateFormat("MM月dd号");
            TextView count_content = (TextView) recyclerHelper.findView(R.id.pd_presell_countdown_content);
            LinearLayout count_time_lay = (LinearLayout) recyclerHelper.findView(R.id.layout_countdown_time);
            TextView count_time = (TextView) recyclerHelper.findView(R.id.pd_deposit_end_date);
            // Both times are treated as epoch milliseconds because they also go to new Date(...).
            // The server's sysDate stands in for now, so the device clock never decides the stage.
            long diff = goodsDetail.preSellVo.depositEndDate - goodsDetail.sysDate;
            if (goodsDetail.preSellVo.depositEndDate <= goodsDetail.sysDate) {
                count_content.setText("预付定金阶段已结束");
                count_time_lay.setVisibility(View.GONE);
                count_time.setVisibility(View.GONE);
            } else {
                // 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in an int. A gap of
                // exactly 24 hours is not greater than this, so it gets the live countdown.
                if (diff > 1000 * 60 * 60 * 24) {  //大于24h
                    count_content.setText("定金支付阶段将于");
                    count_time_lay.setVisibility(View.GONE);
                    count_time.setVisibility(View.VISIBLE);
                    count_time.setText(sdf.format(new Date(goodsDetail.preSellVo.depositEndDate)) + "结束");

                } else {
                    //小于24h----开始计时
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    if (goodsDetail.preSellVo.depositEndDate > goodsDetail.sysDate) {
                        // Runs for diff ms and ticks once a second. For example, diff = 3,600,000
                        // starts at one hour and counts down to zero.
                        countDownTimer = new CountDownTimer(diff, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    // Expects three colon-separated fields, like the "0:00:00"
                                    // shown in onFinish. Any exception here is caught and logged,
                                    // and that tick leaves the views as they were.
                                    String str = DateFormatter.formatCountdown(millisUntilFinished);
                                    String[] strArray = str.split(":");
                                    recyclerHelper.setText(R.id.presell_hour, strArray[0]);
                                    recyclerHelper.setText(R.id.presell_minute, strArray[1]);
                                    recyclerHelper.setText(R.id.presell_seconds, strArray[2]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                showCountdown("0:00:00");
                            }
                        };
                        countDownTimer.start();
                    }

                    count_content.setText("距定金支付结束");
                    count_time_lay.setVisibility(View.VISIBLE);
                    count_time.setVisibility(View.GONE);
                }
            }

            // The second value is deposit times rate. For example, depositInt 5000 and depositRate
            // 2 pass 5000 and 10000 to the formatter.
            String str = String.format(activity.getResources().getString(R.string.presell_money_deduction),
                    PriceFormatter.format(goodsDetail.preSellVo.depositInt, false),
                    PriceFormatter.format(goodsDetail.preSellVo.depositInt * goodsDetail.preSellVo.depositRate, false));
            TextView content = (TextView) recyclerHelper.findView(R.id.pd_presell_price_content);
            content.setText(str);

            TextView content_weikuan = (TextView) recyclerHelper.findView(R.id.pd_presell_price_content_weikuan);
            content_weikuan.setText(PriceFormatter.format(goodsDetail.preSellVo.balanceAmount, false));

            String str_rule = String.format(activity.getResources().getString(R.string.presell_money_rule),
                    sdf.format(new Date(goodsDetail.preSellVo.depositEndDate)),
                    sdf.format(new Date(goodsDetail.preSellVo.presellEndDate)));
            TextView content_rule = (TextView) recyclerHelper.findView(R.id.pd_presell_rule_content);
            content_rule.setText(str_rule);


            // The button is selected whatever state it ends in below.
            btn.setVisibility(View.VISIBLE);
            btn.setSelected(true);

            // The button has three states: stage over, places gone, or payable. Only the payable
            // state is enabled and has a click listener.
            if (goodsDetail.preSellVo.depositEndDate <= goodsDetail.sysDate) {
                btn.setText("预付定金阶段已结束");
                btn.setEnabled(false);
                btn.setOnClickListener(null);
            } else {
                // Equal counts also mean no places are left.
                if (goodsDetail.preSellVo.limitValue <= goodsDetail.preSellVo.realValue) {
                    btn.setText("预付定金名额已被抢完");
                    btn.setEnabled(false);
                    btn.setOnClickListener(null);
                } else {
                    String money = PriceFormatter.format(goodsDetail.preSellVo.depositInt, false);
                    btn.setText("支付定金：¥" + money);
                    btn.setEnabled(true);
                    btn.setOnClickListener(ProductDetailFragment.this);
                }
            }
        }
    }

    /**
     * 原产地和品牌角标, 运费和关税角标
     */
    private void updateCountryBrandInfo() {
        // 显示原产地和品牌, 两个角标之间用·分隔
        SimpleDraweeView shape = (SimpleDraweeView) recyclerHelper.findView(R.id.
                drawee_country_flag);
        ImageUtils.ImageLoader.load(shape, ImageUrlUtils.buildUrl(goodsDetail.countryFlag));
        String text = goodsDetail.produceCountry + "品牌";
        if (!TextUtils.isEmpty(goodsDetail.brand))
            text += " · " + goodsDetail.brand;

        // The separator built above must stay "·", because that is the marker passed here with
        // shape_dot_gray.
        SpannableString span = PhoneUtils.createSpannable(activity, "·", text,
                R.drawable.shape_dot_gray);
        recyclerHelper.setText(R.id.pd_country_brand, span);

        StringBuilder builder = new StringBuilder();
        // Offline shops show no sender text, so the tax part below takes no leading separator.
        if (isOfflineShop == false) {
            if (goodsDetail.selfOperated != null && goodsDetail.selfOperated == 1) {
                builder.append("示例商城自营发货");
            } else {
                builder.append(goodsDetail.shopName);
                builder.append("发货");
            }
        }

        if (TaxManager.getInstance().isTaxFree()) {
            if (isOfflineShop == false)
                builder.append(" · ");
            builder.append("商品税费");
        } else if (goodsDetail != null && goodsDetail.bonded) {
            if (isOfflineShop == false)
                builder.append(" · ");
            builder.append(goodsDetail.ressf);
        }

        // The support list is rebuilt on every call, so refreshing never stacks duplicate entries.
        // The 7-day entry always comes first and the 15-day entry comes second.
        goodsDetail.goodsSupport = new ArrayList<>();
        ProductSupport support1 = new ProductSupport();
        // A null flag counts as not supported, the same as any value other than 1.
        if (goodsDetail.returnWithoutReason != null && goodsDetail.returnWithoutReason == 1) {
            support1.support = true;
            support1.title = "支持7天无理由退货";
        } else {
            support1.support = false;
            support1.title = "不支持7天无理由退货";
        }
        goodsDetail.goodsSupport.add(support1);

        //  15天无忧退货
        if (goodsDetail.noWorryAfterSale != null && goodsDetail.noWorryAfterSale == 1) {
            ProductSupport support2 = new ProductSupport();
            support2.title = "15天无忧退货";
            support2.support = true;
            goodsDetail.goodsSupport.add(support2);
        }

        if (goodsDetail.goodsSupport != null) {
            for (ProductSupport support : goodsDetail.goodsSupport) {
                builder.append(" · ");
                builder.append(support.title);
            }
        }

        String contentText = builder.toString();
        String replaceText = " · ";
        // An offline shop with no tax part starts with the first support item's separator. For
        // example, " · 支持7天无理由退货" becomes "支持7天无理由退货". The builder is never empty, because the
        // 7-day entry is always added.
        if (contentText.startsWith(" · ")) {
            contentText = contentText.replaceFirst(replaceText, "");
        }
        SpannableString spanFreightTariff = PhoneUtils.createSpannable(activity, "·",
                contentText, R.drawable.shape_dot_gray);
        recyclerHelper.setText(R.id.pd_freight_tariff, spanFreightTariff);
    }

    /**
     * 参数栏显示控制
     */
    private void updateParametersVisibility() {
        // A null or empty parameter list hides both the row and its divider line.
        if (goodsDetail.goodsPropsVos == null || goodsDetail.goodsPropsVos.size() == 0) {
            // 商品参数为空时不显示
            recyclerHelper.setVisibility(R.id.pd_parameters, View.GONE);
            recyclerHelper.setVisibility(R.id.view_line_parameters, View.GONE);
        } else {
            recyclerHelper.setVisibility(R.id.pd_parameters, View.VISIBLE);
            recyclerHelper.setVisibility(R.id.view_line_parameters, View.VISIBLE);
        }
    }

    /**
     * 更新发货信息
     */
    private void updateSendInfo() {
        // Only madeInType 2 shows the shipping row; every other type hides it.
        if (goodsDetail.madeInType == 2) {
            recyclerHelper.setVisibility(R.id.pd_send_relayout, View.VISIBLE);

            // The click to open the tracking page is attached only when a URL is present.
            if (!StringUtils.isEmpty(goodsDetail.tracInfoUrl))
                recyclerHelper.setOnClickListener(R.id.pd_send_relayout, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        openWebPage("", goodsDetail.tracInfoUrl, BiPage.GOODS.getPath());
                    }
                });

            recyclerHelper.setText(R.id.pd_send_origin, goodsDetail.produceCountry + "进口");

            String warehouse = TextUtils.isEmpty(goodsDetail.warehouseAddress) ? "" : goodsDetail.warehouseAddress;
            // Checked in this order, so an address containing both names ends up as 香港仓.
            if (warehouse.contains("广州保税仓"))
                warehouse = "广州保税仓";
            if (warehouse.contains("香港"))
                warehouse = "香港仓";
            recyclerHelper.setText(R.id.pd_send_warehouse, warehouse);
            // Width left for the node labels, in px. For example, with a 1080 px screen at density
            // 3: 1080 - 165 - 84 = 831. That gives 207 per label when divided by 4, or 166 when
            // divided by 5.
            int measureWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(55) - DisplayUtils.dpToPx(28);
            // Each case hides the nodes that do not apply and splits the width by the number left.
            // 0 sets a width only when hasPhysicalShop is 1. Any other value hides the whole row,
            // though the texts below are still set.
            switch (goodsDetail.isBonded) {
                case 0:
                    if (goodsDetail.hasPhysicalShop == 1) {
                        recyclerHelper.setVisibility(R.id.constrain_iv3, View.GONE);
                        recyclerHelper.setVisibility(R.id.constrain_view2, View.GONE);
                        recyclerHelper.setVisibility(R.id.product_detail_send_to_customs_clearance_text, View.GONE);
                        setSendTextMaxWidth(measureWidth / 5);
                    }
                    break;
                case 1:
                    recyclerHelper.setVisibility(R.id.constrain_iv6, View.GONE);
                    recyclerHelper.setVisibility(R.id.constrain_view6, View.GONE);
                    recyclerHelper.setVisibility(R.id.product_detail_send_to_china_customs_text, View.GONE);
                    recyclerHelper.setVisibility(R.id.constrain_iv4, View.GONE);
                    recyclerHelper.setVisibility(R.id.constrain_view3, View.GONE);
                    recyclerHelper.setVisibility(R.id.product_detail_send_to_offline_shop, View.GONE);
                    setSendTextMaxWidth(measureWidth / 4);
                    break;
                case 2:
                    recyclerHelper.setVisibility(R.id.constrain_iv3, View.GONE);
                    recyclerHelper.setVisibility(R.id.constrain_view2, View.GONE);
                    recyclerHelper.setVisibility(R.id.product_detail_send_to_customs_clearance_text, View.GONE);
                    recyclerHelper.setVisibility(R.id.constrain_iv4, View.GONE);
                    recyclerHelper.setVisibility(R.id.constrain_view3, View.GONE);
                    recyclerHelper.setVisibility(R.id.product_detail_send_to_offline_shop, View.GONE);
                    setSendTextMaxWidth(measureWidth / 4);
                    break;
                default:
                    recyclerHelper.setVisibility(R.id.pd_send_relayout, View.GONE);
                    break;
            }
            recyclerHelper.setText(R.id.product_detail_send_to_offline_shop, goodsDetail.shopName);
            // Falls back to 广州市 when the user has no city.
            String province = TextUtils.isEmpty(UserManager2.getInstance().getCity()) ?
                    "广州市" : UserManager2.getInstance().getCity();
            recyclerHelper.setText(R.id.pd_send_address, province);
        } else {
            recyclerHelper.setVisibility(R.id.pd_send_relayout, View.GONE);
        }
    }

    /**
     * Gives all six node labels the same max width in px, including labels hidden by the caller.
     */
    private void setSendTextMaxWidth(int per) {
        ((TextView) recyclerHelper.findView(R.id.pd_send_origin)).setMaxWidth(per);
        ((TextView) recyclerHelper.findView(R.id.product_detail_send_to_china_customs_text)).setMaxWidth(per);
        ((TextView) recyclerHelper.findView(R.id.pd_send_warehouse)).setMaxWidth(per);
        ((TextView) recyclerHelper.findView(R.id.product_detail_send_to_customs_clearance_text)).setMaxWidth(per);
        ((TextView) recyclerHelper.findView(R.id.product_detail_send_to_offline_shop)).setMaxWidth(per);
        ((TextView) recyclerHelper.findView(R.id.pd_send_address)).setMaxWidth(per);
    }

    /**
     * 预热
     */
    private void updatePreheat() {
        long payNum = goodsDetail.payNum;
        String warmTagImg = goodsDetail.warmTagImg;
        if (!TextUtils.isEmpty(warmTagImg)) {
            FrameLayout frame_preheat = (FrameLayout) recyclerHelper.findView(R.id.frame_preheat);
            frame_preheat.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frame_preheat.getLayoutParams();
            // Sets a 50dp top margin and a 15dp right margin in the frame.
            lp.setMargins(0, DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(15), 0);
            frame_preheat.setLayoutParams(lp);
            if (payNum > 0) {
                TextView tv_product_preheat_price = (TextView) recyclerHelper.findView(R.id.tv_product_preheat_price);
                String price = PriceFormatter.format(payNum);
                tv_product_preheat_price.setText(price);
                // Counts the digits of the raw payNum, not the formatted text. For example, 123456
                // has 6 digits and gets 18sp, while 99999 gets 25sp.
                if (String.valueOf(payNum).length() >= 6) {
                    tv_product_preheat_price.setTextSize(18);
                } else {
                    tv_product_preheat_price.setTextSize(25);
                }
                recyclerHelper.setVisibility(R.id.line_product_preheat_price, View.VISIBLE);
            } else {
                recyclerHelper.setVisibility(R.id.line_product_preheat_price, View.GONE);
            }
            SimpleDraweeView view = (SimpleDraweeView) recyclerHelper.findView(R.id.drawee_preheat_view);
            ImageUtils.ImageLoader.load(view, ImageUrlUtils.buildUrl(warmTagImg));
            // True only when the preheat tag image is shown.
            isDescLoaded = true;
        } else {
            recyclerHelper.setVisibility(R.id.frame_preheat, View.GONE);
            isDescLoaded = false;
        }

    }

    /**
     * 热销或相关推荐组
     */
    private void showLikesGroup(final ArrayList<Favorite> favorites, final boolean forHot) {
        // Returns early on missing activity or an empty list, which leaves the previous items in
        // place.
        if (activity == null || favorites == null || favorites.size() == 0)
            return;

        HRecyclerView recyclerView = (HRecyclerView) recyclerHelper.findView(R.id.product_likes_group);
        recyclerView.setItems(R.layout.item_detail_likes, favorites,
                new HRecyclerView.ItemBinder() {
                    @Override
                    public void setHItemView(RecyclerViewHolder holder, final int position) {
                        // Subtracts 60 raw px, not dp. Each item is 30% of what remains; for
                        // example, (1080 - 60) * 3 / 10 = 306 px, used as both item width and
                        // square image size.
                        int screenWidth = DisplayUtils.getScreenWidth() - 20 * 3;
                        int imgSize = screenWidth * 3 / 10;
                        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                                imgSize, ViewGroup.LayoutParams.WRAP_CONTENT);
                        holder.itemView.setLayoutParams(params);
                        final Favorite favorite = favorites.get(position);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // A click on an item without a product id does nothing.
                                if (favorite == null || favorite.productId == null)
                                    return;

                                Intent intent = new Intent(context, ProductDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("key_product_id", favorite.productId);

                                //ref page即 from page...
                                bundle.putString("ref_page", refPage);
                                bundle.putString("extra_source", "商品详情页");
                                intent.putExtras(bundle);
                                context.startActivity(intent);

                                //统计点击
                                String toPos = forHot ? "4." : "17.";
                                String plane = forHot ? "product_similarHot" : "product_detailRecommend";
                                trackGoodsView(favorite.productId, toPos, plane, position + 1, pageName, refPage);

                                StatisticsTracker.trackEvent(
                                        context,
                                        forHot ? "6_19_1" : "6_18_1");
                            }
                        });

                        SimpleDraweeView drawee = (SimpleDraweeView) holder.findView(R.id.item_img);
                        ImageUtils.ImageLoader.load(drawee, favorite.imgUrl, imgSize, imgSize);

                        holder.setText(R.id.item_name, favorite.goodsName);

                        Spanned price;
                        String cut_price = PriceFormatter.format(favorite.unCrossedPrice);
                        // Only the decimal part is made small. For example, "12.50" becomes
                        // "<small>¥ </small>12.<small>50</small>", and the space after ¥ is added
                        // only in this branch.
                        if (cut_price.contains(".")) {
                            cut_price = cut_price.replace(".", ".<small>") + "</small>";
                            price = Html.fromHtml("<small>¥ </small>" + cut_price);
                        } else {
                            price = Html.fromHtml("<small>¥</small>" + cut_price);
                        }
                        holder.setText(R.id.item_sale_price, price);

                        TextView tv = (TextView) holder.findView(R.id.tv_vip_price_check);
                        tv.setVisibility(View.VISIBLE);
                        // The label shows the new-user price only to new users and the member
                        // price only to other users. Otherwise it is hidden.
                        if (favorite.showNewUserPrice && UserManager2.getInstance().isNewUser()) {
                            tv.setText("新人价");
                        } else if (favorite.showOldUserPrice && !UserManager2.getInstance().isNewUser()) {
                            tv.setText("会员价");
                        } else {
                            tv.setVisibility(View.GONE);
                        }
                    }
                });
    }


}
