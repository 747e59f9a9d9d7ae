package com.rendanix.global.ui.fragment.productdetail;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.product.AddressListContract;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.contract.product.RecommendProductContract;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.contract.product.ProductDetailContract;
import com.rendanix.global.manager.contract.product.ShopGroupContract;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.shop.ShopTips;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.ui.activity.reputation.KouBeiDetailActivity;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageUtils;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.umeng.Analytics;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Product detail screen. One fragment binds the loaded GlobalGoodsDetail into the comment strip,
 * the prices, the activity countdown, tips, coupons, promotions and the bottom buy bars. It also
 * receives the callbacks of the contracts and listeners it implements.
 */
public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, CartCallbacks.CartSimpleListener, AddressListContract.View2,
        HomeContract.HomeView, RecommendProductContract.View2,
        AdvanceCallbacks.PersonalAdvanceListener, ShopGroupContract,
        AdCallbacks.AdListener, ProductDetailContract.View2, PromoterCallback.PromoterResultCallback,
        PraiseCallbacks.PraiseStateListener, Observer {

    /**
     * One day in milliseconds, 86,400,000, for comparing against the millisecond timestamps in
     * goodsDetail.
     */
    private static final long ONE_DAY =                 24 * 60 * 60 * 1000L;

    private SimpleDraweeView productImage;
    private GlobalGoodsDetail goodsDetail;
    /**
     * Starts as an empty string rather than null.
     */
    private String productId = "";
    private String brandId = "";
    private String sourcePage;
    private String sourceId;

    private CountDownTimer countDownTimer;

    private boolean canDeliver = true;

    private TextView activityLabel;

    private RelativeLayout presellBar, normalBar;
    private TextView addCartButton, couponView;
    private TextView addToCartView;

    private String extraSourceParams;

    private boolean isFavorite = false;
    private KeyboardListenRelativeLayout keyboardLayout;
    private CustScrollView scrollView;

    /**
     * Fills the horizontal comment strip, or shows the empty placeholder when there are no
     * comments. The title always shows commentCount, which is independent of how many comments
     * were loaded.
     */
    private void bindComments() {
        if (goodsDetail.comments != null && goodsDetail.comments.size() > 0) {
            // The "more" entry appears only when there are at least two comments.
            if (goodsDetail.comments.size() < 2) {
                holder.setVisibility(R.id.pd_comment_more, View.GONE);
            } else {
                holder.setVisibility(R.id.pd_comment_more, View.VISIBLE);
            }
            holder.setVisibility(R.id.pd_comments_empty, View.GONE);
            holder.setVisibility(R.id.pd_comments_items, View.VISIBLE);
            HRecyclerView recyclerView = holder.getView(R.id.pd_comments_items);
            recyclerView.setFocusable(false);
            recyclerView.setData(R.layout.item_pd_comment, goodsDetail.comments, new HRecyclerView.HItemBinder() {
                @Override
                public void setHItemView(RecyclerViewHolder itemHolder, int position) {
                    // Guards the index because the binder reads goodsDetail.comments directly and
                    // may be called with positions outside that list.
                    if (position >= 0 && position < goodsDetail.comments.size()) {
                        final Comments.Data2 comment = goodsDetail.comments.get(position);
                        // Each card is four fifths of the screen wide and 130dp high, so the next
                        // card peeks in from the right.
                        itemHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(
                                ScreenUtils.getScreenWidth() * 4 / 5, ScreenUtils.dp2px(130)));
                        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, KouBeiDetailActivity.class);
                                intent.putExtra("reputation_id", comment.commentId);
                                intent.putExtra("intent_data", "KouBei");
                                intent.putExtra("ref_page", refPage);
                                intent.putExtra("product_in", true);
                                activity.startActivity(intent);
                                Analytics.onEvent(activity, "6_14_1");
                            }
                        });
                        int avatarSize = ScreenUtils.dp2px(25);
                        ImageUtils.loadResizedImage((SimpleDraweeView) itemHolder.getView(R.id.item_user_img),
                                comment.profileImgUrl, avatarSize, avatarSize);
                        itemHolder.setText(R.id.item_comments_user_name, NavigationHelper.formatNickName(comment.nickName));
                        itemHolder.setText(R.id.item_comments_time, comment.commentTimeDistanceNew);
                        itemHolder.setText(R.id.item_comments_content, comment.comment);
                        SimpleDraweeView commentImage = (SimpleDraweeView) itemHolder.getView(R.id.item_comments_img);
                        TextView imageCountView = (TextView) itemHolder.getView(R.id.item_comments_img_nums);
                        if (comment.imgUrlList != null && comment.imgUrlList.size() > 0) {
                            commentImage.setVisibility(View.VISIBLE);
                            int imageSize = ScreenUtils.dp2px(130);
                            ImageUtils.loadResizedImage(commentImage, comment.imgUrlList.get(0), imageSize, imageSize);
                            imageCountView.setVisibility(View.VISIBLE);
                            // Shows the first image and the total count, e.g. three images gives
                            // "3张".
                            imageCountView.setText(comment.imgUrlList.size() + "张");
                        } else {
                            commentImage.setVisibility(View.GONE);
                            imageCountView.setVisibility(View.GONE);
                        }
                    }
                }
            });
            View moreView = inflateCheckMoreView();
            // Reusing the pd_comment_more id routes the footer's click through this fragment's
            // onClick together with the other "more" controls.
            moreView.setId(R.id.pd_comment_more);
            moreView.setOnClickListener(this);
            ((FrameLayout.LayoutParams) moreView.findViewById(R.id.pa_check_more_main_layout)
                    .getLayoutParams()).topMargin = 20;
            recyclerView.addFooterView(moreView, new RecyclerView.LayoutParams(ScreenUtils.dp2px(130),
                    ScreenUtils.dp2px(130)));
        } else {
            holder.setVisibility(R.id.pd_comments_items, View.GONE);
            holder.setVisibility(R.id.pd_comments_empty, View.VISIBLE);
        }
        holder.setText(R.id.pd_comments_title, "评价(" + goodsDetail.commentCount + ")");
    }

    private View inflateCheckMoreView() {
        return layoutInflater.inflate(R.layout.layout_pd_brand_check_more, null);
    }

    private void setNormalPrice(String... prices) {
        setPrice(false, prices);
    }

    /**
     * Builds one styled price line and writes it to both the normal and the presell price views.
     * prices[0] is the price shown large and bold. An optional prices[1] is appended as a grey
     * struck-through comparison price. With no prices it returns and leaves both views unchanged.
     */
    private void setPrice(boolean showDiscount, String... prices) {
        SpannableString spannableString;
        int star = 0;
        int end;
        if (prices.length <= 0) {
            return;
        }
        StringBuilder name = new StringBuilder();
        name.append(showDiscount ? "折后¥" : "¥");

        // star marks where the number begins after the currency prefix: 1 for "¥", 3 for "折后¥".
        // The prefix gets a 1.8x size and the number 2.0x, and both are bold.
        star = name.length();
        name.append(prices[0]);
        if (prices.length > 1) {
            name.append("    ¥");
            name.append(prices[1]);
        }
        end = star + prices[0].length();

        spannableString = new SpannableString(name.toString());
        spannableString.setSpan(new RelativeSizeSpan(1.8f), 0, star, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(2.0f), star, end, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);

        if (prices.length > 1) {
            // The strike range starts 4 past the end of the first price, skipping the four spaces
            // of the "    ¥" separator, so it covers the second "¥" and its number. For {"12.00",
            // "15.00"} without discount the text is "¥12.00    ¥15.00": star=1, end=6,
            // strikethrough 10..16. If the separator changes, this offset must change with it.
            star = end + 4;
            spannableString.setSpan(new StrikethroughSpan(), star,
                    spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(
                            ResUtils.getColor2(R.color.color_9)), star,
                    spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        holder.setText(R.id.pd_new_price, spannableString);
        holder.setText(R.id.pd_presell_price, spannableString);
    }

    private void startCountDown() {

        // Before the activity starts, this counts down to its start. While it runs, it counts down
        // to its end. Once it has ended, no timer is created and any existing one keeps going.
        // Both durations are measured from sysDate as captured with the detail, not from the
        // device clock.
        if (goodsDetail.activityStartDate > goodsDetail.sysDate) {
            // Cancels the previous timer before replacing it, so two timers never write into the
            // countdown view at the same time after a rebind.
            if (countDownTimer != null) {

                countDownTimer.cancel();
            }
            countDownTimer =

                    new CountDownTimer(goodsDetail.activityStartDate - goodsDetail.sysDate,
                            1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            updateCountdown(DateUtils2.formatCountdown(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            updateCountdown("0:00:00");
                        }
                    };
            countDownTimer.start();

        } else if (goodsDetail.sysDate < goodsDetail.activityEndDate) {

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer =

                    new CountDownTimer(goodsDetail.activityEndDate - goodsDetail.sysDate,
                            1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                            updateCountdown(DateUtils2.formatCountdown(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            updateCountdown("0:00:00");
                        }
                    };
            countDownTimer.start();
        }
    }

    private void bindProductInfo() {

        try {
            updateSpecText();

            int visibility;
            if (goodsDetail.seckillActity) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }
            holder.setVisibility(R.id.seckill_activity_txt, visibility);


            // Presell products take only the presell rendering. The goodsStatus buttons, activity
            // timing and price lines below are skipped for them.
            if (goodsDetail.presellFlag && goodsDetail.preSellVo != null) {
                renderPresell();

            } else {

                if ("0".equals(goodsDetail.goodsStatus)) {

                    // A transport type for which isSingleZero holds means in-store scan purchase
                    // only. The add-to-cart button is shown selected, disabled and with a fixed
                    // notice, and the buy button is hidden.
                    if (NavigationHelper.isSingleZero(goodsDetail
                            .supportTransportType)) {

                        addCartButton.setVisibility(View.GONE);
                        addToCartView.setVisibility(View.VISIBLE);
                        addToCartView.setSelected(true);
                        addToCartView.setEnabled(false);
                        addToCartView.setText("仅支持门店现场扫码购买");

                        showPrimaryButton(true);


                    } else if (canDeliver) {

                        addCartButton.setText("立即购买");
                        addCartButton.setVisibility(View.VISIBLE);

                        addCartButton.setSelected(false);
                        addToCartView.setEnabled(true);
                        addToCartView.setSelected(false);
                        couponView.setVisibility(View.GONE);

                        // Product types "1", "2" and "3" use the normal bar. Any other type falls
                        // back to the primary bar with the server's button text.
                        if ("1".equals(goodsDetail.productType) || "3".equals
                                (goodsDetail.productType) || "2".equals(goodsDetail.productType)) {

                            showPrimaryButton(false);


                            // Only type "1" inside a running activity window (strictly after
                            // start, before end) hides add-to-cart and marks the buy button
                            // selected.
                            if ((goodsDetail.sysDate < goodsDetail.activityEndDate && goodsDetail
                                    .sysDate > goodsDetail.activityStartDate) && "1".equals
                                    (goodsDetail.productType)) {

                                addToCartView.setVisibility(View.GONE);
                                addCartButton.setSelected(true);
                            } else {
                                addToCartView.setVisibility(View.VISIBLE);
                                addCartButton.setSelected(false);
                            }

                        } else {
                            addToCartView.setVisibility(View.VISIBLE);

                            addToCartView.setText(goodsDetail.buyButtonTips);

                            showPrimaryButton(true);

                        }
                    } else {
                        addCartButton.setVisibility(View.GONE);
                        addToCartView.setVisibility(View.VISIBLE);
                        addToCartView.setSelected(true);
                        addToCartView.setEnabled(false);
                        addToCartView.setText(goodsDetail.buyButtonTips);
                        showPrimaryButton(true);
                        couponView.setVisibility(View.VISIBLE);
                        couponView.setText("该商品在该地区暂不支持销售，非常抱歉");

                    }
                } else if ("2".equals(goodsDetail.goodsStatus)) {

                    addToCartView.setVisibility(View.VISIBLE);
                    addToCartView.setSelected(true);
                    addToCartView.setEnabled(true);

                    addToCartView.setText("到货通知");
                    addCartButton.setVisibility(View.GONE);
                    showPrimaryButton(true);
                    couponView.setVisibility(View.VISIBLE);
                    couponView.setText("该商品已售完");
                } else {

                    addToCartView.setText(goodsDetail.buyButtonTips);
                    addCartButton.setVisibility(View.GONE);
                    addToCartView.setSelected(true);
                    addToCartView.setEnabled(false);
                    showPrimaryButton(true);

                    if ("3".equals(goodsDetail.goodsStatus)) {
                        couponView.setVisibility(View.VISIBLE);
                        couponView.setText("该商品已下架");
                    } else if ("1".equals(goodsDetail.goodsStatus)) {
                        couponView.setVisibility(View.VISIBLE);
                        couponView.setText("该商品已售完");
                    } else {
                        couponView.setVisibility(View.GONE);
                    }

                }


                // Runs after the goodsStatus branch. The showPrimaryButton calls below override
                // the bar choice made above whenever an activity has not yet ended, so reordering
                // these blocks changes which bar is shown.
                if ((goodsDetail.activityEndDate <= 0 ||
                        goodsDetail.activityEndDate <= goodsDetail.sysDate)) {

                    normalBar.setVisibility(View.GONE);


                } else {
                    // Timing errors are logged here so the price block below still runs.
                    try {
                        if (!"0".equals(goodsDetail.productType)) {

                            if (goodsDetail.sysDate < goodsDetail.activityStartDate) {
                                activityLabel.setVisibility(View.GONE);
                                showPrimaryButton(false);

                            } else {
                                showPrimaryButton(false);
                            }

                            if (goodsDetail.sysDate >= goodsDetail.activityStartDate + ONE_DAY && goodsDetail.sysDate >= goodsDetail.activityEndDate) {
                                showPrimaryButton(true);

                            } else {
                                showPrimaryButton(false);

                                startCountDown();
                            }

                        } else {

                            if (goodsDetail.sysDate >= goodsDetail.activityStartDate + ONE_DAY && goodsDetail.sysDate >= goodsDetail.activityEndDate) {
                                showPrimaryButton(true);
                            } else {
                                showPrimaryButton(false);
                                startCountDown();
                            }
                        }
                    } catch (Exception e) {

                        LogUtils.logException(e);
                    }
                }

                String crossedPriceText = MoneyFormatter.formatWithSeparators(goodsDetail.crossedPrice);
                String unCrossedPriceText = MoneyFormatter.formatWithSeparators(goodsDetail.unCrossedPrice);

                // When the discount applies, the displayed number is the base price multiplied by
                // discountPrecent and passed through formatDivided, not the plain formatted price.
                boolean showDiscount = NavigationHelper.isEligible(goodsDetail
                        .isDiscount, goodsDetail.discountNum, goodsDetail.discountPrecent);

                // Two prices are shown only when both are valid and they differ. Otherwise a
                // single price is shown, preferring crossedPrice when it is positive. If neither
                // check passes, setPrice is not called and the previous price text stays.
                if ((goodsDetail.crossedPrice > 0) &&
                        (goodsDetail.unCrossedPrice >= 0) &&
                        (goodsDetail.crossedPrice != goodsDetail.unCrossedPrice)) {

                    setPrice(showDiscount, new String[]{
                            showDiscount ? MoneyFormatter.formatDivided(goodsDetail
                                            .unCrossedPrice * goodsDetail.discountPrecent,
                                    false, 1000) : unCrossedPriceText, crossedPriceText});
                } else if (goodsDetail.crossedPrice > 0) {

                    setPrice(showDiscount, new String[]{showDiscount ? MoneyFormatter.formatDivided(
                            goodsDetail.crossedPrice * goodsDetail.discountPrecent, false, 1000) :
                            crossedPriceText});
                } else if (goodsDetail.unCrossedPrice >= 0) {
                    setPrice(showDiscount, new String[]{showDiscount ? MoneyFormatter.formatDivided(
                            goodsDetail.unCrossedPrice * goodsDetail.discountPrecent, false, 1000) : unCrossedPriceText});
                }


            }
            bindProductExtras();
            holder.setText(R.id.pd_shop_name, goodsDetail.shopName);
        } catch (Exception e) {
            LogUtils.logError("initProductInfo==>" + e.toString());

        }

    }

    /**
     * Keeps exactly one of the two bottom bars visible: true shows presellBar and hides normalBar,
     * false does the reverse.
     */
    private void showPrimaryButton(boolean showPrimary) {
        if (showPrimary) {
            presellBar.setVisibility(View.VISIBLE);
            normalBar.setVisibility(View.GONE);
        } else {
            presellBar.setVisibility(View.GONE);
            normalBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lays tips in one row within the screen width minus 60dp. Each tip consumes its natural width
     * plus 100px, which matches its right margin.
     */
    private void bindGoodsTips() {


        if (goodsDetail.goodsTip != null && goodsDetail.goodsTip.size() > 0) {
            holder.setVisibility(R.id.pd_tips_layout, View.VISIBLE);
            LinearLayout layout = holder.getView(R.id.pd_tips_content_layout);
            if (layout.getChildCount() > 1) {
                layout.removeAllViews();
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                            .WRAP_CONTENT);
            layoutParams.rightMargin = 100;
            int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60);
            for (ShopTips tips : goodsDetail.goodsTip) {
                TextView textView = (TextView) layoutInflater.inflate(R.layout.view_pd_tips, null);
                textView.setText(tips.tipTitle);
                // measure(0, 0) measures with UNSPECIFIED specs, giving the text's natural
                // single-line width.
                textView.measure(0, 0);
                int textWidth = textView.getMeasuredWidth() + 100;

                if (width > textWidth) {
                    width -= textWidth;
                    layout.addView(textView, layoutParams);
                } else {
                    // Stops at the first tip that does not fit. Later, shorter tips are not tried,
                    // so order decides which tips show.
                    break;
                }
            }
        } else {
            holder.setVisibility(R.id.pd_tips_layout, View.GONE);
        }
    }


    private void bindFreight() {

        if (!TextUtils.isEmpty(goodsDetail.expressDesc)) {
            holder.setVisibility(R.id.pd_freight_layout, View.VISIBLE);
            holder.setText(R.id.pd_freight_content, goodsDetail.expressDesc);

        } else {
            holder.setVisibility(R.id.pd_freight_layout, View.GONE);
        }

    }

    /**
     * Shows at most three coupon names in one row. This method is the only binder here that
     * tolerates a null goodsDetail.
     */
    private void bindVouchers() {
        LinearLayout layout = holder.getView(R.id.pd_vouchers_layout);
        if (goodsDetail == null || goodsDetail.conpList == null || goodsDetail.conpList
                .size() <= 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(this);
            LinearLayout contentLayout = holder.getView(R.id.pd_vouchers_content_layout);
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }
            // getWidth() is 0 until the layout has been measured. In that case the first chip
            // already overflows, so only one chip is added.
            int width = contentLayout.getWidth();
            int pad = ScreenUtils.dp2px(10);
            int itemWidth = 0;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                            .WRAP_CONTENT);
            layoutParams.rightMargin = pad;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            int size = Math.min(3, goodsDetail.conpList.size());
            for (int i = 0; i < size; i++) {
                TextView textView = (TextView) layoutInflater.inflate(R.layout.view_pd_vouchers,
                        null);
                textView.setText(goodsDetail.conpList.get(i).name);
                textView.measure(0, 0);
                int textWidth = textView.getMeasuredWidth();
                // The chip that crosses the width is still added before stopping, so the last
                // visible chip may be clipped.
                if (itemWidth + textWidth + pad > width) {
                    contentLayout.addView(textView, layoutParams);
                    break;
                }
                itemWidth += (textWidth + pad);
                contentLayout.addView(textView, layoutParams);
            }
        }

    }

    /**
     * Shows the first two promotions as text rows. Icons for the remaining ones go, without
     * duplicates, into the strip under pd_promotion_content_layout_more.
     */
    private void bindPromotions() {
        if (goodsDetail.promotionActivities == null || goodsDetail.promotionActivities.isEmpty()) {
            holder.setVisibility(R.id.pd_promotion_layout, View.GONE);
        } else {
            holder.setVisibility(R.id.pd_promotion_layout, View.VISIBLE);
            LinearLayout layout = holder.getView(R.id.pd_promotion_content_layout);
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            List<Integer> iconList = new ArrayList<>();
            Integer icon = 0, arrowIcon = 0;
            hasPromotionIcon = false;

            // hasPromotionIcon is true when any activity has one of these order-level types. It
            // controls whether a details arrow is drawn on the last text row.
            for (SkuPromotionActivity skuPromotionActivity : goodsDetail.promotionActivities) {
                if ("ump-order-mlj".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                } else if ("ump-order-zk".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                } else if ("ump-order-mjz".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                } else if ("ump-order-vip-zk".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                } else if ("ump-order-coupon".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                } else if ("ump-order-freeshipping".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                } else if ("ump-order-hg".equals(skuPromotionActivity.type)) {
                    hasPromotionIcon = true;
                    break;
                }
            }


            for (int i = 0; i < goodsDetail.promotionActivities.size(); i++) {

                SkuPromotionActivity activity = goodsDetail.promotionActivities.get(i);
                TextView textView = (TextView) layoutInflater.inflate(R.layout
                        .layout_product_detail_promotion, null);
                textView.setText(activity.ad);

                if ("ump-order-freeshipping".equals(activity.type)) {
                    icon = R.mipmap.lable_free_shipping;
                } else if ("ump-order-mlj".equals(activity.type)) {
                    if (activity.plat) {
                        icon = R.mipmap.lable_cross_full_cut;
                    } else {
                        icon = R.mipmap.lable_full_cut;

                    }
                } else if ("ump-order-zk".equals(activity.type)) {
                    icon = R.mipmap.lable_discount;
                } else if ("ump-order-mjz".equals(activity.type)) {
                    icon = R.mipmap.lable_giftgiving;
                } else if ("ump-goods-xscx".equals(activity.type)) {

                    icon = R.mipmap.lable_promotion;

                    // The special-price logo replaces the product image only while hasLoadedPrice
                    // is false.
                    if (!NavigationHelper.isEmptyObject(activity.extras) && !NavigationHelper
                            .isEmptyObject(activity.extras.specialPriceLogoUrl) && !hasLoadedPrice) {
                        ImageUtils.loadImage(productImage, activity.extras.specialPriceLogoUrl);
                    }
                } else if ("ump-goods-xsqg".equals(activity.type)) {

                    UserManager.getInstance().isLoginRequired();

                    // The purchase label applies when no user-specific price is flagged, when the
                    // new-user price is flagged and isLoginRequired returns true, or when the
                    // old-user price is flagged and it returns false.
                    if (!(goodsDetail.showNewUserPrice || goodsDetail.showOldUserPrice) ||
                            (goodsDetail.showNewUserPrice && UserManager.getInstance().isLoginRequired()) ||
                            (goodsDetail.showOldUserPrice && !UserManager.getInstance().isLoginRequired())) {

                        icon = R.mipmap.lable_purchase;
                        if (!NavigationHelper.isEmptyObject(activity.extras) && !NavigationHelper
                                .isEmptyObject(activity.extras.specialPriceLogoUrl) && !hasLoadedPrice) {
                            ImageUtils.loadImage(productImage, activity.extras.specialPriceLogoUrl);
                        }
                    }


                } else if ("ump-order-coupon".equals(activity.type)) {
                    icon = R.mipmap.lable_coupon_promotion;
                } else if ("ump-order-zk".equals(activity.type)) {
                    icon = R.mipmap.lable_discount;
                } else if ("ump-order-vip-zk".equals(activity.type)) {
                    icon = R.mipmap.lable_vipdiscount;
                } else if ("ump-plat-bank".equals(activity.type)) {
                    icon = R.mipmap.lable_discount;
                } else if ("ump-goods-sjzx".equals(activity.type)) {
                    icon = R.mipmap.image_icon_sjzx;

                } else if ("ump-goods-groupbuy".equals(activity.type)) {
                    icon = R.mipmap.image_icon_pre_sell;
                } else if ("ump-order-hg".equals(activity.type)) {
                    icon = R.mipmap.lable_redemption;
                } else {
                    icon = R.mipmap.image_icon_yh;
                }

                // The arrow goes on row 0 when there is a single promotion, and on row 1 when
                // there are several.
                if (goodsDetail.promotionActivities.size() == 1 && hasPromotionIcon) {
                    arrowIcon = R.mipmap.icon_event_details;
                } else if (goodsDetail.promotionActivities.size() > 1 && i == 1 && hasPromotionIcon) {
                    arrowIcon = R.mipmap.icon_event_details;
                } else {
                    arrowIcon = 0;
                }
                // Resource ids are positive, so icon > 0 means an icon was chosen, and 0 leaves
                // that drawable slot empty.
                if (i < 2) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(icon > 0 ? ResUtils
                                    .getDrawable2(icon) : null, null,
                            arrowIcon > 0 ? ResUtils.getDrawable2(arrowIcon) : null, null);
                    layout.addView(textView);

                } else if (icon > 0 && !iconList.contains(icon)) {
                    iconList.add(icon);
                }
            }
            showPromotionIcons(iconList, holder.getView(R.id.pd_promotion_content_layout_more));
        }
    }

    /**
     * Clears the strip at once and adds the icons 100ms later on the view's queue. Icons are
     * placed left to right, each advanced by its measured width plus 32px, all at the first icon's
     * height. An empty list hides the strip.
     */
    private void showPromotionIcons(final List<Integer> list, final RelativeLayout layout2) {
        if (list.size() > 0) {
            layout2.setVisibility(View.VISIBLE);
            layout2.removeAllViews();
            layout2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (list.size() > 0) {
                        int x = 0;
                        int height = 0;
                        for (int icon : list) {
                            ImageView imageView = new ImageView(activity);
                            imageView.setImageResource(icon);
                            imageView.measure(0, 0);
                            int width = imageView.getMeasuredWidth() + 32;

                            if (height <= 0) {
                                height = imageView.getMeasuredHeight();
                            }

                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                                            .LayoutParams.WRAP_CONTENT);
                            lp.leftMargin = x;
                            lp.topMargin = 0;
                            lp.height = height;

                            layout2.addView(imageView, lp);

                            x += width;

                        }
                    }
                }
            }, 100);

        } else {
            layout2.setVisibility(View.GONE);
        }
    }

    private boolean hasLoadedPrice;
    private String colorText = "";
    private String activityCode = "";
    private boolean hasPromotionIcon;

    private class StringTriple {
        String first;
        String second;
        String third;

        StringTriple(String a, String b, String c) {
            first = a;
            second = b;
            third = c;
        }
    }
}
