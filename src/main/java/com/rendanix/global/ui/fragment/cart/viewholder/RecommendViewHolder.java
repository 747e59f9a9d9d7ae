/*
 * Binds one row of the cart page's recommendation grid, holding up to two product cards, and wires
 * each card's taps. bindDoubleItem takes the pair from a DoubleProductBean and calls bindProduct
 * for each card with a zero-based position. bindProduct sets the promotion label, image, title,
 * member price tag, stock overlay, prices and pre-sale block, then attaches two handlers. The cart
 * button adds one unit through CartManager, notifies the adapter listener and sends an add-to-cart
 * tracking event. A card tap opens seckill or product detail and, for non-seckill products, sends
 * a click event; tracking reports 1-based positions with the base class's pageSource.
 */
package com.rendanix.global.ui.fragment.cart.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.fragment.cart.CartAdapter;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.ViewUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 购物车页底部推荐商品区域的 ViewHolder，负责把双列推荐结构渲染成购物车推荐卡片，
 * 并在点击商品或直接加购时派发购物车埋点。
 */
public class RecommendViewHolder extends BaseCartViewHolder {

    /**
     * 整行视图的绑定器。
     */
    private CommonViewHolder itemHolder;

    public RecommendViewHolder(Context context, View self, CartAdapter.CartActionListener listener, boolean fullHeight, String pageSource) {
        super(context, self, listener, fullHeight, pageSource);
        bindViews(self);
    }

    private void bindViews(View view) {
        // One CommonViewHolder covers the whole row; the two cards get their own holders on each
        // bind.
        itemHolder = new CommonViewHolder(view);
    }

    public void bindDoubleItem(DoubleProductBean model) {
        try {
            // The floor header appears only when the flag is set and the floor name is not empty.
            if (model.isShowFloorName && !TextUtils.isEmpty(model.floorName)) {
                itemHolder.setVisibility(R.id.pay_success_items_top, View.VISIBLE);
            } else {
                itemHolder.setVisibility(R.id.pay_success_items_top, View.GONE);
            }
            // Any exception from here on is caught and logged at the end, such as from a null
            // model, an empty list or an entry that is not a HomeProductBean. The row is then left
            // partly bound.
            HomeProductBean productDoubleBean = (HomeProductBean) model.list.get(0);
            CommonViewHolder leftItemHolder = new CommonViewHolder(itemHolder.findView(R.id.item_left));
            bindProduct(leftItemHolder, productDoubleBean, model.position);

            View rightItemView = itemHolder.findView(R.id.item_right);
            // With a single product, the right card becomes INVISIBLE rather than GONE, so it
            // keeps its space in the row.
            if (model.list.size() >= 2) {
                rightItemView.setVisibility(View.VISIBLE);
                HomeProductBean productDoubleRightBean = (HomeProductBean) model.list.get(1);
                CommonViewHolder rightItemHolder = new CommonViewHolder(rightItemView);
                // Positions are consecutive: for model.position 6, the left card uses 6 and the
                // right uses 7, reported in tracking as 7 and 8.
                bindProduct(rightItemHolder, productDoubleRightBean, model.position + 1);
            } else {
                rightItemView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            LogUtils.logError("单品列表异常了-->" + e.toString());
        }

    }

    private void bindProduct(final CommonViewHolder holder, final HomeProductBean product, final int position) {

        // 设置角标
        // umpLabelVo角标
        final SimpleDraweeView labelImage = holder.findView(R.id.img_main_single_product_lable);
        final SimpleDraweeView localLabelView = holder.findView(R.id.item_goods_local_label);
        // labelType 1 loads a remote label image, and labelType 2 shows a bundled image chosen by
        // umpLabelType. Any other type, like a missing umpLabelVo, hides both label views.
        if (product.umpLabelVo != null) {
            final ViewGroup.LayoutParams layoutParams = labelImage.getLayoutParams();
            if (product.umpLabelVo.labelType == 1) {
                labelImage.setVisibility(View.VISIBLE);
                localLabelView.setVisibility(View.INVISIBLE);
                ImageLoader.loadImageWithCallback(product.umpLabelVo.appImageKey, labelImage, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(ImageInfo imageInfo) {
                        if (imageInfo != null && imageInfo.getHeight() > 0 && imageInfo.getWidth() > 0) {
                            // Sizes the label to a third of the loaded image's pixel size, read as
                            // dp. For example, a 120 x 48 image gives dp2px(40) x dp2px(16), with
                            // integer division dropping remainders. The image is then loaded a
                            // second time into the resized view.
                            layoutParams.height = ScreenUtils.dp2px(imageInfo.getHeight() / 3);
                            layoutParams.width = ScreenUtils.dp2px(imageInfo.getWidth() / 3);
                            labelImage.setLayoutParams(layoutParams);
                            ImageLoader.loadImage(labelImage, product.umpLabelVo.appImageKey);
                        }
                    }
                });
            } else if (product.umpLabelVo.labelType == 2) {
                labelImage.setVisibility(View.GONE);
                localLabelView.setVisibility(View.VISIBLE);

                // Types 3 and 7 share the same image; values outside -1 to 7 hide the local label.
                switch (product.umpLabelVo.umpLabelType) {
                    case -1:
                        setLocalImage(localLabelView, R.mipmap.lable_cross_full_cut);
                        break;
                    case 0:
                        setLocalImage(localLabelView, R.mipmap.full_cut);
                        break;
                    case 1:
                        setLocalImage(localLabelView, R.mipmap.full_of_gifts);
                        break;
                    case 2:
                        setLocalImage(localLabelView, R.mipmap.send_coupons);
                        break;
                    case 3:
                        setLocalImage(localLabelView, R.mipmap.promotion);
                        break;
                    case 4:
                        setLocalImage(localLabelView, R.mipmap.seconds_kill);
                        break;
                    case 5:
                        setLocalImage(localLabelView, R.mipmap.free_shipping);
                        break;
                    case 6:
                        setLocalImage(localLabelView, R.mipmap.panic_buying);
                        break;
                    case 7:
                        setLocalImage(localLabelView, R.mipmap.promotion);
                        break;
                    default:
                        localLabelView.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                labelImage.setVisibility(View.GONE);
                localLabelView.setVisibility(View.INVISIBLE);
            }

        } else {
            labelImage.setVisibility(View.GONE);
            localLabelView.setVisibility(View.INVISIBLE);
        }


        final SimpleDraweeView image = holder.findView(R.id.img_main_single_product);
        // originImg is preferred; imageUrl is used only when originImg is null or empty.
        if (!TextUtils.isEmpty(product.originImg)) {
            ImageLoader.loadImage(image, product.originImg);
        } else {
            ImageLoader.loadImage(image, product.imageUrl);
        }

        TextView titleTv = holder.findView(R.id.item_product_name);
        String value = product.productName;
        if (value != null) {
            // A sale point is prepended in bold through Html.fromHtml, so both it and the name are
            // parsed as HTML. A null name clears the title even when a sale point exists.
            if (product.salePoint != null) {
                titleTv.setText(Html.fromHtml(new StringBuffer().append("<b>").append(product.salePoint).append("</b>").append(value).toString()));
            } else {
                titleTv.setText(value);
            }
        } else {
            titleTv.setText("");
        }

        TextView vipPrice=holder.findView(R.id.tv_vip_price_check);
        vipPrice.setVisibility(View.VISIBLE);
        // The new-user tag needs isLoginRequired to be true, and the member tag needs it to be
        // false. When neither case holds, the tag is hidden.
        if(product.showNewUserPrice&&UserManager.getInstance().isLoginRequired()){
            vipPrice.setText("新人价");
        }else  if(product.showOldUserPrice&&!UserManager.getInstance().isLoginRequired()){
            vipPrice.setText("会员价");
        }else{
            vipPrice.setVisibility(View.GONE);
        }
        ImageView block = holder.findView(R.id.item_recommend_nullstore);
        if (product.realStore > 0) {
            block.setVisibility(View.GONE);
        } else {
            block.setVisibility(View.VISIBLE);
        }


        String price = MoneyFormatter.formatWithSeparators(product.unCrosedPrice);
        // The promoted price comes from unCrosedPrice. This formatted string is also the fallback
        // for tv_price in the pre-sale block.
        holder.setText2(R.id.tv_main_single_promote_price, ViewUtils.formatPriceText(price));
        TextView originalPriceTv = holder.findView(R.id.tv_main_single_original_price);
        // Applied on every bind, so recycled rows keep the strike-through.
        originalPriceTv = strikeThrough(originalPriceTv);
        // A crossedPrice of exactly 0 hides the original price while keeping its space.
        if (0 == product.crossedPrice) {
            originalPriceTv.setVisibility(View.INVISIBLE);
        } else {
            originalPriceTv.setText("¥" + MoneyFormatter.formatWithSeparators(product.crossedPrice));
            originalPriceTv.setVisibility(View.VISIBLE);
        }
        // goodsStatus 1, 2 and 3 each show a different overlay image; null or any other value
        // leaves the overlay INVISIBLE.
        if (product.goodsStatus != null && product.goodsStatus == 1) {
            block.setImageResource(R.mipmap.alreadyout);
            block.setVisibility(View.VISIBLE);
        } else if (product.goodsStatus != null && product.goodsStatus == 2) {
            block.setImageResource(R.mipmap.alreadysaleout);
            block.setVisibility(View.VISIBLE);
        } else if (product.goodsStatus != null && product.goodsStatus == 3) {
            block.setImageResource(R.mipmap.alreadyundercarriage);
            block.setVisibility(View.VISIBLE);
        } else {
            block.setVisibility(View.INVISIBLE);
        }
        holder.setVisibility(R.id.item_recommend_cart, View.VISIBLE);
        ImageView checkDetail = holder.findView(R.id.item_recommend_cart);
        checkDetail.setImageResource(R.mipmap.shopping_cart);
        checkDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewAnimations.pulseWithCallback(view, null);
                //添加购物车
                addToCart(product);
                // Each tap adds one unit, calls onCheckoutClicked and sends one tracking event, so
                // repeated taps repeat all three.
                actionListener.onCheckoutClicked();
                //埋点上传
                trackExposure(product.productId, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // 秒杀商品跳转秒杀详情，其余跳转商品详情
                if (product.secKill) {
                    IntentHelper.startSeckillDetail(context2, product.productId, product.activityId);
                } else {
                    openProductDetail(product.productId, PageRoute.CART.getPagePath());
                    //埋点上传,点击商品
                    trackClick(product.productId, position);
                }
            }
        });
        // The cart button's visibility is decided here from canShop, then forced to GONE for
        // pre-sale products.
        holder.setVisibility(R.id.item_recommend_cart, product.canShop ? View.VISIBLE : View.GONE);
        if (product.presellFlag) {
            holder.setVisibility(R.id.item_recommend_cart, View.GONE);
        }
        holder.setVisibility(R.id.item_goods_presell, product.presellFlag ? View.VISIBLE : View.GONE);
        // The pre-sale block needs preSellVo, and its label shows only when presellFlag is also
        // set. Without preSellVo, the label is hidden.
        if (product.preSellVo != null) {
            holder.setVisibility(R.id.layout_presell_label, product.presellFlag ? View.VISIBLE : View.GONE);
            // The deduction figure is depositInt multiplied by depositRate, formatted separately
            // from the deposit itself; both values fill the presell_money_deduction format string.
            holder.setText2(R.id.presell_price_content, String.format(context2.getResources().getString(R.string.presell_money_deduction), MoneyFormatter.formatPrice(product.preSellVo.depositInt, false), MoneyFormatter.formatDecimal(product.preSellVo.depositInt * product.preSellVo.depositRate, false)));
            SpannableString ss = new SpannableString("¥ " + MoneyFormatter.formatPrice(product.preSellVo.balanceAmount, false));
            // The span covers only index 0, the "¥" sign, drawing it at 70% of the text size.
            ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setSpannedText(R.id.presell_price, ss);

            try {
                // The price field is parsed as a long. If it is not a whole number, the catch
                // keeps the formatted unCrosedPrice from above, so tv_price still shows a value.
                price = MoneyFormatter.formatPrice(Long.valueOf(product.price), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            holder.setText2(R.id.tv_price, "¥" + ViewUtils.formatPriceText(price));
        } else {
            holder.setVisibility(R.id.layout_presell_label, View.GONE);
        }
    }

    private void setLocalImage(SimpleDraweeView image, int resId) {
        // The bundled bitmap is decoded only to read its size. The view is then sized to a third
        // of it in dp, as for remote labels, and the image is shown through a res-scheme URI whose
        // path is the resource id.
        Bitmap bitmaps = BitmapFactory.decodeResource(image.getContext().getResources(), resId);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.height = ScreenUtils.dp2px(bitmaps.getHeight() / 3);
        layoutParams.width = ScreenUtils.dp2px(bitmaps.getWidth() / 3);
        image.setLayoutParams(layoutParams);
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resId))
                .build();
        image.setImageURI(uri);
    }

    private TextView strikeThrough(TextView original_price) {
        TextPaint btTextPaint = original_price.getPaint();
        // setFlags replaces the paint's whole flag set, so afterwards only strike-through and
        // anti-aliasing are on.
        btTextPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        btTextPaint.setAntiAlias(true);
        return original_price;
    }

    /**
     * 商品加入购物车，数量为1
     */
    private void addToCart(HomeProductBean bean) {
        // Always one unit. The third argument is "2" when hasPhysicalShop is 1 and "1" otherwise;
        // the fourth is always "3".
        if (bean.hasPhysicalShop == 1) {
            CartManager.getInstance().addToCart(bean.productId, 1, "2", "3");
        } else {
            CartManager.getInstance().addToCart(bean.productId, 1, "1", "3");
        }
    }

    /**
     * 埋点 推荐商品列表 加购
     */
    private void trackExposure(String productid, int index) {
        // Reports a 1-based index and the product id with ":1" appended, e.g. position 4 and id
        // 123 give 5 and "123:1". Analytics then records a separate event with its own fixed id.
        EventTracker.trackEvent(context2,
                "3.", "cart_cartRecommend",
                ".1.", index + 1,
                ".3.", productid+":1",
                pageSource, PageRoute.CART.getPagePath(),
                "");
        //老用户埋点
        Analytics.onEvent(context2, "4_10_1");

    }

    private void openProductDetail(String productId,String permission) {
        // An empty product id shows a toast, and no page is opened or analytics event recorded.
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.show(context2, "商品ID为空");
        } else {
            Intent intent = new Intent(context2, ProductDetailActivity.class);
            intent.putExtra("key_product_id", productId);
            //带上来源参数
            intent = ProductDetailActivity.addSourceExtras(intent, EventNames.EVENT_B, "");
            // The second parameter, named permission, is the ref_page value and is added only when
            // non-empty; the cart passes its own page path.
            if (!TextUtils.isEmpty(permission)) {
                intent.putExtra("ref_page",permission);
            }
            context2.startActivity(intent);
            //老用户埋点
            Analytics.onEvent(context2, "4_9_1");
        }
    }

    /**
     * 埋点 推荐商品列表 商品点击
     */
    private void trackClick(String productid, int index) {
        // Uses the same 1-based index as the add-to-cart event, but the id is sent bare and the
        // target path is the goods page for that product.
        EventTracker.trackEvent(context2,
                "17.", "cart_cartRecommend",
                ".1.", index + 1,
                ".26.", productid,
                pageSource, PageRoute.CART.getPagePath(),
                PageRoute.GOODS.appendSubPath(productid));

    }

}
