package com.rendanix.global.ui.fragment.product;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.AdManager;
import com.rendanix.global.manager.contract.CartContract;
import com.rendanix.global.manager.contract.DetailContract;
import com.rendanix.global.manager.contract.FavoriteContract;
import com.rendanix.global.manager.contract.ShopContract;
import com.rendanix.global.manager.contract.address.AddressContract;
import com.rendanix.global.manager.contract.address.AddressListContract;
import com.rendanix.global.manager.contract.address.AddressSaveCallback;
import com.rendanix.global.manager.contract.address.AreaContract;
import com.rendanix.global.manager.contract.product.ProductContract;
import com.rendanix.global.manager.bean.product.Comments;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
import com.rendanix.global.manager.presenter.BondedPresenter;
import com.rendanix.global.manager.presenter.product.ProductDetailPresenter;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.reputation.KouBeiDetailActivity;
import com.rendanix.global.ui.animation.MagnifySkipAnimation2;
import com.rendanix.global.utils.AnimationUtil;
import com.rendanix.global.utils.ObjectUtils;
import com.rendanix.global.utils.PriceFormatter;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.umeng.StatisticsTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Product detail screen. It acts as view and listener for the detail, address, area, cart,
 * favorite, shop and ad contracts, and also as a java.util.Observer.
 */
public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener, GeocodeSearch
        .OnGeocodeSearchListener,
        ShopContract.ShopListener, AdManager.AdCallback, ProductContract.ProductView,
        DetailContract.DetailView, AddressContract.AddressView, AddressSaveCallback,
        AddressListContract.AddressListView,
        AreaContract.AreaView,
        CartContract.AddCartListener,
        FavoriteContract.FavoriteView,
        Observer{

    private ProductDetailPresenter productDetailPresenter;
    private String categoryName;
    private String productId;
    private String refPage;
    private RelativeLayout relativeLayout;
    private String productId2 = "";
    private boolean isDescLoaded;
    private boolean isOfflineShop;
    private boolean isLoaded = false;
    private GlobalGoodsDetail goodsDetail;

    /**
     * Never null, so refreshBrandItems can check its size directly.
     */
    private ArrayList<Favorite> brandItems = new ArrayList<>();
    private BondedPresenter bondedPresenter;
    private SimpleDraweeView brandImage;
    private MagnifySkipAnimation2 magnifyAnimation;

    private class StringTriple {
        String first;
        String second;
        String third;

        StringTriple(String f, String s, String t) {
            first = f;
            second = s;
            third = t;
        }
    }

    /**
     * 加载底部商品列表
     */
    private void showLowerLikes(final ArrayList<Favorite> favorites) {
        // Nothing is bound when the fragment has no activity or the list is null. Rows already
        // shown stay as they were.
        if (activity != null) {
            if (favorites != null) {
                ((HRecyclerView) recyclerHelper.getView(R.id.pd_lower_recycler)).bindData(R.layout.item_detail_likes,
                        favorites, new HRecyclerView.ItemViewBinder() {
                            @Override
                            public void setHItemView(RecyclerViewHolder helper, int position) {
                                // Item width is 3/10 of the screen less 60 px. Example: a 1080 px
                                // screen gives (1080 - 60) * 3 / 10 = 306 px square images.
                                int itemImgSize = (DisplayUtils.getScreenWidth() - 60) * 3 / 10;
                                helper.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemImgSize, ViewGroup
                                        .LayoutParams
                                        .WRAP_CONTENT));
                                final Favorite favorite = favorites.get(position);
                                helper.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Taps on items with no productId do nothing.
                                        if (favorite != null && favorite.productId != null) {
                                            Intent intent = new Intent(context, ProductDetailActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("key_product_id", favorite.productId);
                                            bundle.putString("ref_page", refPage);
                                            bundle.putString("extra_source", "商品详情页");
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                                ImageUtils.ImageLoader.load((SimpleDraweeView) helper.getView
                                                (R.id.item_img), favorite.imgUrl, itemImgSize,
                                        itemImgSize);

                                helper.setText(R.id.item_name, favorite.goodsName);
                                String tempPrice = PriceFormatter.format(Long.valueOf(favorite
                                        .unCrossedPrice));
                                // Only the decimal part is wrapped in small text, e.g. "12.50"
                                // shows as ¥ 12.<small>50</small>. A whole price gets a small ¥
                                // with no space.
                                Spanned stringSalePrice = tempPrice.contains(".") ?
                                        Html.fromHtml("<small>¥ </small>" + tempPrice.replace(".",
                                                ".<small>") +
                                                "</small>") : Html.fromHtml
                                        ("<small>¥</small>" + tempPrice);
                                helper.setText(R.id.item_sale_price, stringSalePrice);
                            }
                        });
            }
        }
    }

    private void toggleLowerFrame(boolean hide) {
        View frameview = recyclerHelper.getView(R.id.pd_lower_frame_layout);
        if (hide) {
            // The frame slides out first and only goes GONE when the animation ends. Hiding it
            // earlier would cut the slide short.
            TranslateAnimation anim = AnimationUtil.createTranslateAnimation(0.0f, 1.0f);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    recyclerHelper.setVisibility(R.id.pd_lower_frame_layout, View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            frameview.startAnimation(anim);
        } else {
            // The frame must be VISIBLE before the animation starts, or the slide-in is not seen.
            // Click listeners are set again on every show.
            frameview.setVisibility(View.VISIBLE);
            frameview.setOnClickListener(this);
            recyclerHelper.setOnClickListener(R.id.pd_lower_frame_close, this);
            TranslateAnimation anim = AnimationUtil.createTranslateAnimation(1.0f, 0.0f);
            frameview.startAnimation(anim);
        }
    }

    private void stopMagnifyAnimation() {
        // The animation may never have been created, so stop only when it exists.
        if (magnifyAnimation != null) {
            magnifyAnimation.stop();
        }
    }

    private void refreshShopInfo() {
        // An offline shop always hides the shop block, whatever the detail holds.
        if (isOfflineShop) {
            recyclerHelper.setVisibility(R.id.pd_shop_layout, View.GONE);
            return;
        }
        if (goodsDetail != null) {
            recyclerHelper.setVisibility(R.id.pd_shop_layout, View.VISIBLE);
            ImageUtils.ImageLoader.load((SimpleDraweeView) recyclerHelper.getView(R.id.pd_shop_img),
                    goodsDetail.shopLogo);
            recyclerHelper.setText(R.id.pd_shop_name, goodsDetail.shopName);
            recyclerHelper.getView(R.id.pd_shop_layout).setOnClickListener(this);
        } else {
            recyclerHelper.setVisibility(R.id.pd_shop_layout, View.GONE);
        }
    }

    private void refreshBrandInfo() {
        // The brand bar and its divider are hidden unless a brand with a non-empty id is present.
        if (goodsDetail == null||goodsDetail.brandObj==null||TextUtils.isEmpty(goodsDetail.brandObj.brandId) ){
            recyclerHelper.setVisibility(R.id.pd_brand_top_bar, View.GONE);
            recyclerHelper.setVisibility(R.id.view_line_brand, View.GONE);
            return;
        }

        recyclerHelper.setVisibility(R.id.pd_brand_top_bar, View.VISIBLE);
        recyclerHelper.setVisibility(R.id.view_line_brand, View.VISIBLE);

        ImageUtils.ImageLoader.load((SimpleDraweeView) recyclerHelper.getView(R.id.pd_brand_img),
                goodsDetail.brandObj.brandLogo);
        recyclerHelper.setText(R.id.pd_brand_title, goodsDetail.brandObj.brandName);
        String goodsCount = goodsDetail.brandObj.goodsCount;
        // goodsCount is placed in HTML as it is, so a null value would show as the text "null".
        recyclerHelper.setText(R.id.pd_brand_desc, Html.fromHtml("在售商品<font color='#e6465a'>" + goodsCount +
                "</font>件"));
        recyclerHelper.setOnClickListener(R.id.pd_brand_top_bar, this);
    }

    private void refreshBrandItems() {
        HRecyclerView brandHRec = (HRecyclerView) recyclerHelper.getView(R.id.pd_brand_items);
        if (brandItems.size() > 0) {
            brandHRec.setVisibility(View.VISIBLE);
            brandHRec.bindData(R.layout.item_detail_likes,
                    brandItems,
                    new HRecyclerView.ItemViewBinder() {
                        @Override
                        public void setHItemView(RecyclerViewHolder helper, final int position) {
                            int itemImgSize = (DisplayUtils.getScreenWidth() - 60) * 3 /
                                    10;
                            helper.itemView.setLayoutParams(new RecyclerView.LayoutParams
                                    (itemImgSize,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                            // Items are read from the brandItems field when bound, so the list
                            // must not be replaced or shortened while it is bound.
                            final Favorite favorite = brandItems.get(position);
                            helper.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (favorite != null && favorite.productId != null) {
                                        Intent intent = new Intent(context, ProductDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("extra_source", "商品详情页");
                                        bundle.putString("key_product_id",
                                                favorite.productId);
                                        bundle.putString("ref_page", refPage);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);

                                        // The tracked position is 1-based.
                                        trackGoodsView(favorite.productId,"4.","product_brandHot",position+1,pageName,refPage);
                                        StatisticsTracker.onEvent(context, "6_17_1");
                                    }
                                }
                            });
                            ImageUtils.ImageLoader.load((SimpleDraweeView) helper.getView
                                            (R.id.item_img), favorite.imgUrl, itemImgSize,
                                    itemImgSize);
                            TextView vipPriceTv = (TextView) (helper.getView(R.id.tv_vip_price_check));
                            // The badge is made visible first because a recycled row may have been
                            // hidden earlier.
                            vipPriceTv.setVisibility(View.VISIBLE);
                            helper.setText(R.id.item_name, favorite.goodsName);
                            String tempPrice = PriceFormatter.format(Long.valueOf(favorite
                                    .unCrossedPrice));
                            Spanned stringSalePrice = tempPrice.contains(".") ?
                                    Html.fromHtml("<small>¥ </small>" + tempPrice.replace(".",
                                            ".<small>") +
                                            "</small>") : Html.fromHtml
                                    ("<small>¥</small>" + tempPrice);
                            helper.setText(R.id.item_sale_price, stringSalePrice);

                            // The new-user price badge shows only to new users and the member
                            // badge only to other users. If neither applies, the badge is hidden.
                            if (favorite.showNewUserPrice && UserManager2.getInstance().isNewUser()) {
                                vipPriceTv.setText("新人价");
                            } else if (favorite.showOldUserPrice && !UserManager2.getInstance().isNewUser()) {
                                vipPriceTv.setText("会员价");
                            } else {
                                vipPriceTv.setVisibility(View.GONE);
                            }
                        }
                    });
            // The "check more" footer is added only when there are 10 or more brand items. Its
            // width matches one item so it lines up with the list.
            if (brandItems.size() >= 10) {
                //添加一个查看更多的item
                View checkMoreView = createCheckMoreView();
                // It reuses the brand bar's id, so onClick handles it as a tap on the brand bar.
                checkMoreView.setId(R.id.pd_brand_top_bar);
                checkMoreView.setOnClickListener(this);
                RecyclerView.LayoutParams checkParams = new RecyclerView.LayoutParams((DisplayUtils.getScreenWidth()
                        - 60) * 3 /
                        10, ViewGroup.LayoutParams.WRAP_CONTENT);
                brandHRec.addFooterView(checkMoreView, checkParams);
            }
        } else {
            brandHRec.setVisibility(View.GONE);
        }
    }

    private void refreshComments() {
        // goodsDetail is dereferenced without a null check, so this must only run after the detail
        // has loaded.
        if (goodsDetail.comments != null && goodsDetail.comments.size() > 0) {
            // The more link is hidden when there is a single comment.
            if (goodsDetail.comments.size() < 2) {
                recyclerHelper.setVisibility(R.id.pd_comment_more, View.GONE);
            } else {
                recyclerHelper.setVisibility(R.id.pd_comment_more, View.VISIBLE);
            }
            recyclerHelper.setVisibility(R.id.pd_comments_empty, View.GONE);
            recyclerHelper.setVisibility(R.id.pd_comments_items, View.VISIBLE);
            HRecyclerView commentHRec = (HRecyclerView) recyclerHelper.getView(R.id.pd_comments_items);
            commentHRec.setFocusable(false);
            commentHRec.bindData(R.layout.item_pd_comment, goodsDetail.comments, new HRecyclerView.ItemViewBinder() {
                @Override
                public void setHItemView(RecyclerViewHolder helper, int position) {
                    // Positions outside the comment list are skipped, leaving such a row as it is.
                    if (position >= 0 && position < goodsDetail.comments.size()) {
                        final Comments.Data2 comment = goodsDetail.comments.get(position);
                        // Each comment card is 4/5 of the screen wide and 130 dp tall, e.g. 864 px
                        // wide on a 1080 px screen.
                        helper.itemView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth() *
                                4 / 5, DisplayUtils.dp2px(130f)));
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, KouBeiDetailActivity.class);
                                intent.putExtra("reputation_id", comment.commentId);
                                intent.putExtra("intent_data", "KouBei");
                                intent.putExtra("ref_page", pageName);
                                intent.putExtra("product_in", true);
                                activity.startActivity(intent);
                                StatisticsTracker.onEvent(activity, "6_14_1");
                            }
                        });
                        int headImgSize = DisplayUtils.dp2px(25f);
                        ImageUtils.ImageLoader.load((SimpleDraweeView) helper.getView(R
                                        .id.item_user_img), comment.profileImgUrl,
                                headImgSize,
                                headImgSize);
                        helper.setText(R.id.item_comments_user_name, ObjectUtils.formatNickName
                                (comment.nickName));
                        helper.setText(R.id.item_comments_time, comment.commentTimeDistanceNew);
                        helper.setText(R.id.item_comments_content, comment.comment);
                        SimpleDraweeView imgPic = (SimpleDraweeView) helper.getView(R.id.item_comments_img);
                        TextView imgNum = (TextView) helper.getView(R.id.item_comments_img_nums);
                        if (comment.imgUrlList != null && comment.imgUrlList.size() > 0) {
                            imgPic.setVisibility(View.VISIBLE);
                            int imgWidth = DisplayUtils.dp2px(130f);
                            ImageUtils.ImageLoader.load(imgPic, comment.imgUrlList
                                    .get(0), imgWidth, imgWidth);
                            imgNum.setVisibility(View.VISIBLE);
                            imgNum.setText(comment.imgUrlList.size() + "张");
                        } else {
                            imgPic.setVisibility(View.GONE);
                            imgNum.setVisibility(View.GONE);
                        }
                    }
                }
            });
            View checkMoreView = createCheckMoreView();
            // It reuses the comment "more" id, so tapping this footer acts the same as tapping the
            // header's more link.
            checkMoreView.setId(R.id.pd_comment_more);
            checkMoreView.setOnClickListener(this);
            // 调整查看更多布局的上边距
            ((FrameLayout.LayoutParams) checkMoreView.findViewById(R.id
                    .pa_check_more_main_layout)
                    .getLayoutParams()).topMargin = 20;
            RecyclerView.LayoutParams checkParams = new RecyclerView.LayoutParams
                    (DisplayUtils
                            .dp2px(130f), DisplayUtils.dp2px(130f));
            commentHRec.addFooterView(checkMoreView, checkParams);
        } else {
            recyclerHelper.setVisibility(R.id.pd_comments_items, View.GONE);
            recyclerHelper.setVisibility(R.id.pd_comments_empty, View.VISIBLE);
        }
        // The title shows commentCount from the detail even when the list is empty.
        recyclerHelper.setText(R.id.pd_comments_title, "评价(" + goodsDetail.commentCount + ")");//评价数
    }

    /**
     * It is inflated without a parent, so the root's layout params are dropped. Callers must
     * supply params when adding it.
     */
    private View createCheckMoreView() {
        return layoutInflater.inflate(R.layout.layout_pd_brand_check_more, null);
    }

    /**
     * Set by refreshPromotions on each call; true when any order-level promotion is present.
     */
    private boolean hasOrderPromotion;

    private void refreshPromotions() {
        LinearLayout promotionContentLayout;

        if (goodsDetail.promotionActivities != null && !goodsDetail.promotionActivities.isEmpty()) {
            recyclerHelper.setVisibility(R.id.pd_promotion_layout,
                    View.VISIBLE);
            promotionContentLayout = (LinearLayout) recyclerHelper.getView(R.id
                    .pd_promotion_content_layout);
            // Old rows are removed so repeated refreshes do not add duplicate promotion rows.
            if (promotionContentLayout.getChildCount() > 0) {
                promotionContentLayout.removeAllViews();
            }

            // Distinct icon ids for promotions beyond the second row, kept in first-seen order.
            ArrayList<Integer> promotionIcons = new ArrayList<Integer>();
            Integer disIconIdRight = R.mipmap.icon_event_details;
            Integer disIconId = 0, iconResId = 0;

            hasOrderPromotion = false;
            // Stops at the first order-level type found. Any one of these types is enough to show
            // the arrow, and the flag is reset on every refresh.
            for (SkuPromotionActivity promotion : goodsDetail.promotionActivities) {
                if ("ump-order-mlj".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                } else if ("ump-order-zk".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                } else if ("ump-order-mjz".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                } else if ("ump-order-vip-zk".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                } else if ("ump-order-coupon".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                } else if ("ump-order-freeshipping".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                } else if ("ump-order-hg".equals(promotion.type)) {
                    hasOrderPromotion = true;
                    break;
                }
            }

            for (int i = 0; i<goodsDetail.promotionActivities.size(); i++) {
                SkuPromotionActivity promotion = goodsDetail.promotionActivities.get(i);
                // Inflated without a parent; the layout's root must be a TextView for this cast.
                TextView pm_tv = (TextView) layoutInflater.inflate(R.layout
                        .layout_product_detail_promotion, null);

                pm_tv.setText(promotion.ad);

                if("ump-order-freeshipping".equals(promotion.type)){
                    iconResId = R.mipmap.lable_free_shipping;
                } else if ("ump-order-mlj".equals(promotion.type)) {
                    if (promotion.plat) {
                        iconResId = R.mipmap.lable_cross_full_cut;
                    } else {
                        iconResId = R.mipmap.lable_full_cut;
                    }
                } else if ("ump-order-zk".equals(promotion.type)) {
                    iconResId = R.mipmap.lable_discount;
                } else if ("ump-order-mjz".equals(promotion.type)) {
                    iconResId = R.mipmap.lable_giftgiving;
                } else if ("ump-goods-xscx".equals(promotion.type)) {
                    iconResId = R.mipmap.lable_promotion;
                    // The special-price logo goes into brandImage only while the description has
                    // not loaded yet.
                    if (!ObjectUtils.isEmpty(promotion.extras) && !ObjectUtils.isEmpty((Object) promotion
                            .extras.specialPriceLogoUrl) &&
                            !isDescLoaded) {
                        ImageUtils.ImageLoader.load(brandImage, promotion.extras.specialPriceLogoUrl);
                    }
                } else if ("ump-goods-xsqg".equals(promotion.type)) {
                        boolean isNewUser = UserManager2.getInstance().isNewUser();
                        // The flash-sale icon applies when the item has no user-specific price, or
                        // when that price matches whether the user is new.
                        if ((!goodsDetail.showNewUserPrice && !goodsDetail.showOldUserPrice)
                                || (goodsDetail.showNewUserPrice && isNewUser)
                                || (goodsDetail.showOldUserPrice && !isNewUser)) {
                            iconResId = R.mipmap.lable_purchase;
                            if (!ObjectUtils.isEmpty(promotion.extras) && !ObjectUtils.isEmpty((Object) promotion
                                    .extras.specialPriceLogoUrl) &&
                                    !isDescLoaded) {
                                ImageUtils.ImageLoader.load(brandImage, promotion.extras.specialPriceLogoUrl);
                            }
                        }
                } else if ("ump-order-coupon".equals(promotion.type)) {
                    // 优惠券
                    iconResId = R.mipmap.lable_coupon_promotion;
                } else if ("ump-order-zk".equals(promotion.type)) {
                    //折扣
                    iconResId = R.mipmap.lable_discount;
                } else if ("ump-order-vip-zk".equals(promotion.type)) {
                    iconResId = R.mipmap.lable_vipdiscount;
                } else if ("ump-plat-bank".equals(promotion.type)) {
                    iconResId = R.mipmap.lable_discount;
                } else if ("ump-goods-sjzx".equals(promotion.type)) {
                    iconResId = R.mipmap.image_icon_sjzx;
                } else if ("ump-goods-groupbuy".equals(promotion.type)) {
                    iconResId = R.mipmap.image_icon_pre_sell;
                } else if ("ump-order-hg".equals(promotion.type)) {
                    //换购
                    iconResId = R.mipmap.lable_redemption;
                } else {
                    iconResId = R.mipmap.image_icon_yh;
                }

                // The right-hand arrow marks where order-level promotions can be opened. With a
                // single promotion it goes on that row; with more, only on the second row (i ==
                // 1). Example: three promotions including an order one put the arrow on row index
                // 1 only, and rows 0 and 2 get none.
                if (goodsDetail.promotionActivities.size()==1&&hasOrderPromotion){
                    disIconId = disIconIdRight;
                }else if (goodsDetail.promotionActivities.size()>1&&i==1&&hasOrderPromotion){
                    disIconId = disIconIdRight;
                }else{
                    disIconId = 0;
                }

                // Only the first two promotions become text rows. From the third on, each type
                // adds just its icon to the strip below, and a type already in the strip is not
                // added twice.
                if (i < 2) {
                    // A resource id of 0 means no drawable on that side.
                    pm_tv.setCompoundDrawablesWithIntrinsicBounds(iconResId > 0 ? ResourceUtils
                            .getDrawable(iconResId) : null,
                            null, disIconId > 0 ? ResourceUtils.getDrawable(disIconId) : null, null);
                    promotionContentLayout.addView(pm_tv);
                } else if (iconResId > 0) {
                    if (!promotionIcons.contains(iconResId)) {
                        promotionIcons.add(iconResId);
                    }
                }

            }

            showPromotionIcons(promotionIcons, (RelativeLayout) recyclerHelper.getView(R.id
                    .pd_promotion_content_layout_more));

        } else {
            recyclerHelper.setVisibility(R.id.pd_promotion_layout,
                    View.GONE);
        }
    }

    private void showPromotionIcons(final List<Integer> icons, final RelativeLayout container) {
        // An empty icon list hides the strip entirely.
        if (icons.size() > 0) {
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            // Icons are placed after a 100 ms delay. The container is emptied at once, but the new
            // icons only appear when the delayed task runs.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int offset = 0;
                    int imgHeight = 0;
                    if (icons.size() > 0) {
                        for (Integer iconId : icons) {
                            ImageView iv = new ImageView(activity);
                            iv.setImageResource(iconId.intValue());
                            // UNSPECIFIED lets the view measure at the drawable's own size,
                            // because it is not yet attached.
                            iv.measure
                                    (View
                                            .MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            // Icons are laid out side by side through leftMargin. Each one takes
                            // its measured width plus a 32 px gap, e.g. widths 60 and 80 give
                            // margins 0 and 92.
                            int imgWidth = iv.getMeasuredWidth() + 32;
                            // Every icon uses the height of the first one measured, so the strip
                            // keeps one row height.
                            imgHeight = imgHeight > 0 ? imgHeight : iv.getMeasuredHeight();
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                    .WRAP_CONTENT);
                            lp.leftMargin = offset;
                            lp.topMargin = 0;
                            lp.height = imgHeight;
                            container.addView(iv, lp);
                            offset = offset + imgWidth;
                        }
                    }
                }
            }, 100);
        } else {
            container.setVisibility(View.GONE);
        }
    }

}
