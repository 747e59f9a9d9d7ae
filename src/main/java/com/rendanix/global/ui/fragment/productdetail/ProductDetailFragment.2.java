package com.rendanix.global.ui.fragment.productdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.IdfaAbManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.contract.product.ShopGroupContract;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.contract.product.AddressListContract;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.contract.product.ProductDetailContract;
import com.rendanix.global.manager.contract.product.RecommendProductContract;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.ProductSupport;
import com.rendanix.global.manager.presenter.PersonalAdvancePresenter;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.animation.MagnifySkipAnimation2;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.PraiseAnimHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.ArrayList;
import java.util.Observer;

/**
 * Binds product detail sections from goodsDetail. Most bind methods read goodsDetail without a
 * null check, so it must be set before they run.
 */
public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, PromoterCallback.PromoterResultCallback,
        AdCallbacks.AdListener, HomeContract.HomeView, CartCallbacks.CartSimpleListener,
        AddressListContract.AddressListView, ProductDetailContract,
        RecommendProductContract.RecommendProductView, PraiseCallbacks.PraiseStateListener,
        AdvanceCallbacks.PersonalAdvanceListener, ShopGroupContract.ShopGroupView, Observer {
    private NormalProductLoader detailPresenter;
    private PersonalAdvancePresenter advancePresenter;
    private GlobalGoodsDetail goodsDetail;
    private ArrayList<Favorite> brandItems = new ArrayList<>();
    private boolean isCollectChecked;
    private String extraSourceParams;

    private String refPage3;
    private boolean isFavorite = false;

    private boolean hasLoadedPrice;
    private boolean hasLoadedSku;
    private MagnifySkipAnimation2 magnifyAnimation;
    private RelativeLayout containerLayout;

    /**
     * Holds three related strings together.
     */
    private class StringTriple {
        String first;
        String second;
        String third;

        StringTriple(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }


    private void bindCountryAndTariff() {
        ImageLoader.load((SimpleDraweeView) viewHolder.findView(R.id.drawee_country_flag), UrlUtils.normalizeUrl(goodsDetail.countryFlag));

        // Every "·" in these lines is replaced by the gray dot drawable through highlightText.
        String text = goodsDetail.produceCountry + "品牌";
        if (!TextUtils.isEmpty(goodsDetail.brand)) {
            text = text + " · " + goodsDetail.brand;
        }
        SpannableString textSpanned = TextFormatUtils.highlightText(activity, "·", text, R.drawable.shape_dot_gray);
        viewHolder.setSpannedText(R.id.pd_country_brand, textSpanned);

        //发货方、税费与售后支持
        StringBuilder stringBuilder = new StringBuilder();
        String shippingWhere;
        // The shipper prefix is shown only before a SKU is loaded. bindShop hides the shop row
        // under the same flag.
        if (!hasLoadedSku) {
            // selfOperated is boxed, so the null check must come before the comparison to 1. A
            // null value is treated as not self-operated, and the shop name is shown instead.
            if (goodsDetail.selfOperated != null && goodsDetail.selfOperated == 1) {
                stringBuilder.append("示例商城自营发货");
            } else {
                stringBuilder.append(goodsDetail.shopName);
                stringBuilder.append("发货");
            }
        }
        // The separator before the tax text is only needed when a shipper prefix was written.
        // Without that prefix, the tax text starts the line.
        if (IdfaAbManager.getInstance().isIdfaAbControl()) {
            if (!hasLoadedSku) {
                stringBuilder.append(" · ");
            }
            stringBuilder.append("商品税费");
        } else if (goodsDetail != null && goodsDetail.bonded) {
            if (!hasLoadedSku) {
                stringBuilder.append(" · ");
            }
            stringBuilder.append(goodsDetail.ressf);
        }
        // The support list is rebuilt from scratch on every call, so calling this method again
        // replaces the entries instead of appending duplicates. The return entry is always added,
        // as supported or not supported; the no-worry entry is added only when the flag is 1.
        goodsDetail.goodsSupport = new ArrayList<>();
        ProductSupport productSupport = new ProductSupport();
        if (goodsDetail.returnWithoutReason != null && goodsDetail.returnWithoutReason == 1) {
            productSupport.support = true;
            productSupport.title = "支持7天无理由退货";
        } else {
            productSupport.support = false;
            productSupport.title = "不支持7天无理由退货";

        }
        goodsDetail.goodsSupport.add(productSupport);
        if (goodsDetail.noWorryAfterSale != null && goodsDetail.noWorryAfterSale == 1) {
            productSupport = new ProductSupport();
            productSupport.title = "15天无忧退货";
            productSupport.support = true;
            goodsDetail.goodsSupport.add(productSupport);
        }
        if (goodsDetail.goodsSupport != null) {
            for (ProductSupport goodsSupport : goodsDetail.goodsSupport) {
                stringBuilder.append(" · ");
                stringBuilder.append(goodsSupport.title);
            }
        }
        shippingWhere = stringBuilder.toString();
        // Support entries always bring their own leading " · ", so when the shipper prefix was
        // skipped (hasLoadedSku true) the text would start with a separator. Only that first one
        // is dropped. Example: no shipper, no tax, return not supported gives " · 不支持7天无理由退货",
        // which becomes "不支持7天无理由退货".
        if (shippingWhere.startsWith(" · ")) {
            shippingWhere = shippingWhere.replaceFirst(" · ", "");
        }

        SpannableString shippingWhereSpanned = TextFormatUtils.highlightText(activity, "·", shippingWhere, R.drawable.shape_dot_gray);
        viewHolder.setSpannedText(R.id.pd_freight_tariff, shippingWhereSpanned);
    }


    private void updateParameters() {
        // The parameter row and its divider are always shown or hidden together.
        if (goodsDetail.goodsPropsVos != null && goodsDetail.goodsPropsVos.size() != 0) {
            viewHolder.setVisibility(R.id.pd_parameters, View.VISIBLE);
            viewHolder.setVisibility(R.id.view_line_parameters, View.VISIBLE);
        } else {
            viewHolder.setVisibility(R.id.pd_parameters, View.GONE);
            viewHolder.setVisibility(R.id.view_line_parameters, View.GONE);
        }
    }

    private void bindShipping() {
        if (goodsDetail.madeInType == 2) {
            viewHolder.setVisibility(R.id.pd_send_relayout, View.VISIBLE);
            // The route opens a web page only when a tracking URL exists. Otherwise the row shows
            // but is not clickable.
            if (!StringUtils.isEmpty(goodsDetail.tracInfoUrl)) {
                viewHolder.setOnClickListener(R.id.pd_send_relayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPage("", goodsDetail.tracInfoUrl, PageRoute.GOODS.getPagePath());
                    }
                });
            }
            viewHolder.setText2(R.id.pd_send_origin, goodsDetail.produceCountry + "进口");
            String address = "";
            if (!TextUtils.isEmpty(goodsDetail.warehouseAddress)) {
                address = goodsDetail.warehouseAddress;
            }
            if (address.contains("广州保税仓")) {
                address = "广州保税仓";
            }

            // The Hong Kong check runs second, so it wins if the address matches both names. Any
            // other address is shown unchanged, and a missing one is shown as empty.
            if (address.contains("香港")) {
                address = "香港仓";
            }
            viewHolder.setText2(R.id.pd_send_warehouse, address);
            // Space left for the shipping route: the screen width minus 55dp and 28dp. It is split
            // evenly among the route texts that stay visible. Example: 1080px at density 3 gives
            // 1080 - 165 - 84 = 831px, and 831 / 4 = 207px per text.
            int measuredWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(55) - ScreenUtils.dp2px(28);
            switch (goodsDetail.isBonded) {
                case 0:
                    // When isBonded is 0 and there is no physical shop, every node stays visible
                    // and no width limit is applied.
                    if (goodsDetail.hasPhysicalShop == 1) {
                        viewHolder.setVisibility(R.id.constrain_iv3, View.GONE);
                        viewHolder.setVisibility(R.id.constrain_view2, View.GONE);
                        viewHolder.setVisibility(R.id.product_detail_send_to_customs_clearance_text, View.GONE);
                        limitSendTextWidth(measuredWidth / 5);
                    }
                    break;
                case 1:
                    viewHolder.setVisibility(R.id.constrain_iv6, View.GONE);
                    viewHolder.setVisibility(R.id.constrain_view6, View.GONE);
                    viewHolder.setVisibility(R.id.product_detail_send_to_china_customs_text, View.GONE);
                    viewHolder.setVisibility(R.id.constrain_iv4, View.GONE);
                    viewHolder.setVisibility(R.id.constrain_view3, View.GONE);
                    viewHolder.setVisibility(R.id.product_detail_send_to_offline_shop, View.GONE);
                    limitSendTextWidth(measuredWidth / 4);
                    break;
                case 2:
                    viewHolder.setVisibility(R.id.constrain_iv3, View.GONE);
                    viewHolder.setVisibility(R.id.constrain_view2, View.GONE);
                    viewHolder.setVisibility(R.id.product_detail_send_to_customs_clearance_text, View.GONE);
                    viewHolder.setVisibility(R.id.constrain_iv4, View.GONE);
                    viewHolder.setVisibility(R.id.constrain_view3, View.GONE);
                    viewHolder.setVisibility(R.id.product_detail_send_to_offline_shop, View.GONE);
                    limitSendTextWidth(measuredWidth / 4);
                    break;
                // Any isBonded value other than 0, 1 or 2 hides the whole shipping section, even
                // though it was made visible above.
                default:
                    viewHolder.setVisibility(R.id.pd_send_relayout, View.GONE);
                    break;
            }
            //门店
            viewHolder.setText2(R.id.product_detail_send_to_offline_shop, goodsDetail.shopName);
            //发货地址
            String cityName = (!TextUtils.isEmpty(UserManager.getInstance().getPushId())) ? UserManager.getInstance().getPushId() : "广州市";
            viewHolder.setText2(R.id.pd_send_address, cityName);
        } else {
            viewHolder.setVisibility(R.id.pd_send_relayout, View.GONE);
        }
    }

    /**
     * The limit is also applied to texts hidden by the caller. Each id must resolve to a TextView
     * in the inflated layout.
     */
    private void limitSendTextWidth(int maxWidth) {
        TextView pd_send_origin = (TextView) viewHolder.findView(R.id.pd_send_origin);
        pd_send_origin.setMaxWidth(maxWidth);
        TextView product_detail_send_to_china_customs_text = (TextView) viewHolder.findView(R.id.product_detail_send_to_china_customs_text);
        product_detail_send_to_china_customs_text.setMaxWidth(maxWidth);

        TextView pd_send_warehouse = (TextView) viewHolder.findView(R.id.pd_send_warehouse);
        pd_send_warehouse.setMaxWidth(maxWidth);
        TextView product_detail_send_to_customs_clearance_text = (TextView) viewHolder.findView(R.id.product_detail_send_to_customs_clearance_text);
        product_detail_send_to_customs_clearance_text.setMaxWidth(maxWidth);

        TextView product_detail_send_to_offline_shop = (TextView) viewHolder.findView(R.id.product_detail_send_to_offline_shop);
        product_detail_send_to_offline_shop.setMaxWidth(maxWidth);

        TextView pd_send_address = (TextView) viewHolder.findView(R.id.pd_send_address);
        pd_send_address.setMaxWidth(maxWidth);

    }

    private void bindPreheat() {
        long price = goodsDetail.payNum;
        String imgUrl = goodsDetail.warmTagImg;
        if (!TextUtils.isEmpty(imgUrl)) {
            FrameLayout frameLayout = (FrameLayout) viewHolder.findView(R.id.frame_preheat);
            frameLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            // Offsets the preheat banner 50dp from the top and 15dp from the right.
            layoutParams.setMargins(0, ScreenUtils.dp2px(50), ScreenUtils.dp2px(15), 0);
            frameLayout.setLayoutParams(layoutParams);
            // A non-positive amount hides the price line but keeps the tag image.
            if (price > 0) {
                TextView textView = (TextView) viewHolder.findView(R.id.tv_product_preheat_price);
                textView.setText(MoneyFormatter.formatWithSeparators(price));
                // The text size (in sp) depends on the digit count of the raw value, not the
                // formatted string. Example: 123456 has 6 digits and gets 18, while 99999 gets 25.
                if (String.valueOf(price).length() >= 6) {
                    textView.setTextSize(18);
                } else {
                    textView.setTextSize(25);
                }
                viewHolder.setVisibility(R.id.line_product_preheat_price, View.VISIBLE);
            } else {
                viewHolder.setVisibility(R.id.line_product_preheat_price, View.GONE);
            }
            ImageLoader.load((SimpleDraweeView) viewHolder.findView(R.id.drawee_preheat_view), UrlUtils.normalizeUrl(imgUrl));
            // hasLoadedPrice records whether the preheat banner is showing. It is reset whenever
            // no tag image exists.
            hasLoadedPrice = true;
        } else {
            viewHolder.setVisibility(R.id.frame_preheat, View.GONE);
            hasLoadedPrice = false;
        }
    }

    private void bindLikesGroup(ArrayList<Favorite> favoriteArrayList, final boolean isSimilarProduct) {
        if (activity == null) {
            return;
        }
        // An empty or missing list returns early and leaves whatever the recycler showed before.
        if (favoriteArrayList == null || favoriteArrayList.size() == 0) {
            return;
        }
        HRecyclerView hRecyclerView = (HRecyclerView) viewHolder.findView(R.id.product_likes_group);

        final ArrayList<Favorite> mFavoriteArrayList = favoriteArrayList;
        hRecyclerView.setItems(R.layout.item_detail_likes, mFavoriteArrayList, new HRecyclerView.HItemBinder() {
            @Override
            public void setHItemView(CommonViewHolder holder, final int position) {
                //recycler设置宽度
                int dimenWidth = (ScreenUtils.getScreenWidth() - 60) * 3 / 10;
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(dimenWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                final Favorite item = mFavoriteArrayList.get(position);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item == null || item.productId == null)
                            return;

                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("key_product_id", item.productId);
                        bundle.putString("ref_page", refPage3);
                        bundle.putString("extra_source", "商品详情页");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        String targetAreaInfo = isSimilarProduct ? "4." : "17.";
                        String moduleLocation = isSimilarProduct ? "product_similarHot" : "product_detailRecommend";
                        // The position reported for tracking is 1-based. isSimilarProduct selects
                        // the area code, module name and event id.
                        trackGoodsClick(item.productId, targetAreaInfo, moduleLocation, position + 1, refPage, refPage3);
                        Analytics.onEvent(context, isSimilarProduct ? "6_19_1" : "6_18_1");
                    }
                });
                int imageWidth = dimenWidth;
                ImageLoader.load((SimpleDraweeView) holder.findView(R.id.item_img), item.imgUrl, imageWidth, imageWidth);
                holder.setText2(R.id.item_name, item.goodsName);

                String s = MoneyFormatter.formatWithSeparators(item.unCrossedPrice);

                Spanned time;
                // Only the digits after the decimal point are drawn small. Example: "1,299.00"
                // becomes "<small>¥ </small>1,299.<small>00</small>". Whole amounts keep the
                // full-size digits after a small ¥ with no space.
                if (s.contains(".")) {
                    s = s.replace(".", ".<small>");
                    s = s + "</small>";
                    time = Html.fromHtml("<small>¥ </small>" + s);
                } else {
                    time = Html.fromHtml("<small>¥</small>" + s);
                }
                holder.setSpannedText(R.id.item_sale_price, time);

                TextView tvPriceCheck = (TextView) holder.findView(R.id.tv_vip_price_check);
                tvPriceCheck.setVisibility(View.VISIBLE);
                // The new-user label needs isLoginRequired true and the member label needs it
                // false. If an item's flag does not match that state, the label is hidden.
                if (item.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
                    tvPriceCheck.setText("新人价");
                } else if (item.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
                    tvPriceCheck.setText("会员价");
                } else {
                    tvPriceCheck.setVisibility(View.GONE);
                }
            }
        });


    }

    private void bindLowerRecycler(ArrayList<Favorite> favoriteArrayList) {
        if (activity == null) {
            return;
        }
        // Unlike bindLikesGroup, an empty list is still bound here. This path has no click
        // tracking and no price label.
        if (favoriteArrayList == null) {
            return;
        }
        HRecyclerView hRecyclerView = (HRecyclerView) viewHolder.findView(R.id.pd_lower_recycler);

        final ArrayList<Favorite> mFavoriteArrayList = favoriteArrayList;
        hRecyclerView.setItems(R.layout.item_detail_likes, mFavoriteArrayList, new HRecyclerView.HItemBinder() {
            @Override
            public void setHItemView(CommonViewHolder holder, final int position) {
                //recycler设置宽度
                int dimenWidth = (ScreenUtils.getScreenWidth() - 60) * 3 / 10;
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(dimenWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                final Favorite item = mFavoriteArrayList.get(position);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item == null || item.productId == null)
                            return;

                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("key_product_id", item.productId);
                        bundle.putString("ref_page", refPage3);
                        bundle.putString("extra_source", "商品详情页");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                int imageWidth = dimenWidth;
                ImageLoader.load((SimpleDraweeView) holder.findView(R.id.item_img), item.imgUrl, imageWidth, imageWidth);
                holder.setText2(R.id.item_name, item.goodsName);

                String s = MoneyFormatter.formatWithSeparators(item.unCrossedPrice);

                Spanned time;
                if (s.contains(".")) {
                    s = s.replace(".", ".<small>");
                    s = s + "</small>";
                    time = Html.fromHtml("<small>¥ </small>" + s);
                } else {
                    time = Html.fromHtml("<small>¥</small>" + s);
                }
                holder.setSpannedText(R.id.item_sale_price, time);
            }
        });

    }

    private void toggleLowerFrame(boolean isOpen) {
        View lowerFrameLayout = viewHolder.findView(R.id.pd_lower_frame_layout);
        // isOpen means the frame is currently shown. It is set to GONE only in onAnimationEnd, so
        // it stays visible while it slides out.
        if (isOpen) {//进行页面关闭动画
            TranslateAnimation animation = PraiseAnimHelper.createSlideAnimation(0, 1);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewHolder.setVisibility(R.id.pd_lower_frame_layout, View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            lowerFrameLayout.startAnimation(animation);
        } else {
            // The frame must be visible before the slide-in starts, or the animation would not be
            // seen. The frame itself gets the click listener so taps on it reach onClick.
            lowerFrameLayout.setVisibility(View.VISIBLE);
            lowerFrameLayout.setOnClickListener(this);
            viewHolder.setOnClickListener(R.id.pd_lower_frame_close, this);
            lowerFrameLayout.startAnimation(PraiseAnimHelper.createSlideAnimation(1, 0));
        }
    }


    private void stopMagnifyAnimation() {
        // The animation may not have been created yet, so it is only faded out when present.
        if (magnifyAnimation != null) {
            magnifyAnimation.fadeOut();
        }
    }

    private void bindShop() {
        // After a SKU is loaded, the shop row stays hidden, even when details exist.
        if (hasLoadedSku) {
            viewHolder.setVisibility(R.id.pd_shop_layout, View.GONE);
        } else {
            if (goodsDetail != null) {
                viewHolder.setVisibility(R.id.pd_shop_layout, View.VISIBLE);
                ImageLoader.load((SimpleDraweeView) viewHolder.findView(R.id.pd_shop_img), goodsDetail.shopLogo);

                viewHolder.setText2(R.id.pd_shop_name, goodsDetail.shopName);

                viewHolder.findView(R.id.pd_shop_layout).setOnClickListener(this);
            } else {
                viewHolder.setVisibility(R.id.pd_shop_layout, View.GONE);
            }
        }
    }

    private void bindBrand() {
        // The brand bar and its divider need a brand object with a non-empty brandId. Otherwise
        // both are hidden.
        if (goodsDetail == null || goodsDetail.brandObj == null
                || TextUtils.isEmpty(goodsDetail.brandObj.brandId)) {
            viewHolder.setVisibility(R.id.pd_brand_top_bar, View.GONE);
            viewHolder.setVisibility(R.id.view_line_brand, View.GONE);
            return;
        }
        viewHolder.setVisibility(R.id.pd_brand_top_bar, View.VISIBLE);
        viewHolder.setVisibility(R.id.view_line_brand, View.VISIBLE);
        ImageLoader.load((SimpleDraweeView) viewHolder.findView(R.id.pd_brand_img), goodsDetail.brandObj.brandLogo);
        viewHolder.setText2(R.id.pd_brand_title, goodsDetail.brandObj.brandName);
        String stock = goodsDetail.brandObj.goodsCount;
        // goodsCount is inserted into the HTML as it is. The count is highlighted and the rest of
        // the text uses the default color.
        viewHolder.setSpannedText(R.id.pd_brand_desc, Html.fromHtml("在售商品<font color='#e6465a'>" + stock + "</font>件"));
        viewHolder.setOnClickListener(R.id.pd_brand_top_bar, this);
    }

    private void bindBrandItems() {
        HRecyclerView recyclerView = (HRecyclerView) viewHolder.findView(R.id.pd_brand_items);
        if (brandItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setItems(R.layout.item_detail_likes, brandItems, new HRecyclerView.HItemBinder() {
                @Override
                public void setHItemView(CommonViewHolder holder, final int index) {
                    int dimenWidth = (ScreenUtils.getScreenWidth() - 60) * 3 / 10;
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(dimenWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                    final Favorite item = brandItems.get(index);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item == null || item.productId == null)
                                return;
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            Bundle data = new Bundle();
                            data.putString("extra_source", "商品详情页");
                            data.putString("key_product_id", item.productId);
                            data.putString("ref_page", refPage3);
                            intent.putExtras(data);
                            context.startActivity(intent);
                            trackGoodsClick(item.productId, "4.", "product_brandHot", index + 1, refPage, refPage3);
                            Analytics.onEvent(context, "6_17_1");
                        }
                    });

                    ImageLoader.load((SimpleDraweeView) holder.findView(R.id.item_img), item.imgUrl, dimenWidth, dimenWidth);
                    TextView tvPriceCheck = (TextView) holder.findView(R.id.tv_vip_price_check);
                    tvPriceCheck.setVisibility(View.VISIBLE);
                    holder.setText2(R.id.item_name, item.goodsName);
                    String s = MoneyFormatter.formatWithSeparators(item.unCrossedPrice);
                    Spanned time;
                    if (s.contains(".")) {
                        s = s.replace(".", ".<small>");
                        s = s + "</small>";
                        time = Html.fromHtml("<small>¥ </small>" + s);
                    } else {
                        time = Html.fromHtml("<small>¥</small>" + s);
                    }
                    holder.setSpannedText(R.id.item_sale_price, time);
                    if (item.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
                        tvPriceCheck.setText("新人价");
                    }else if(item.showOldUserPrice && !UserManager.getInstance().isLoginRequired()){
                        tvPriceCheck.setText("会员价");
                    }else{
                        tvPriceCheck.setVisibility(View.GONE);
                    }
                }
            });

            // The "check more" entry is added only when there are at least 10 brand items.
            if (brandItems.size() < 10) {
                return;
            }
            // 商品较多时追加一个查看更多的入口
            View view = createCheckMoreView();
            // Reusing the brand bar id lets onClick handle this entry the same way as a tap on the
            // brand bar.
            view.setId(R.id.pd_brand_top_bar);
            view.setOnClickListener(this);
            recyclerView.addHeaderView(view, new RecyclerView.LayoutParams((ScreenUtils.getScreenWidth() - 60) * 3 / 10, RecyclerView.LayoutParams.WRAP_CONTENT));
            return;
        }
        // With no brand items the whole strip is hidden.
        recyclerView.setVisibility(View.GONE);
        return;
    }
}
