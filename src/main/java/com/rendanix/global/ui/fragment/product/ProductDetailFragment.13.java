package com.rendanix.global.ui.fragment.product;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.app.AppPaths;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.product.RecommendProductBean;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.contract.CouponContract;
import com.rendanix.global.manager.contract.FavoriteContract;
import com.rendanix.global.manager.contract.HomeAdvertContract;
import com.rendanix.global.manager.contract.PosterContract;
import com.rendanix.global.manager.contract.RecommendContract;
import com.rendanix.global.manager.contract.common.CartContract;
import com.rendanix.global.manager.contract.goods.GoodsInfoView;
import com.rendanix.global.manager.contract.goods.ImContract;
import com.rendanix.global.manager.contract.goods.LocationContract;
import com.rendanix.global.manager.contract.goods.ProductDetailContract;
import com.rendanix.global.manager.presenter.SharePromotionPresenter;
import com.rendanix.global.manager.presenter.product.GoodsPresenter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.share.ShareImageActivity;
import com.rendanix.global.utils.PriceFormatter;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.BitmapUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情页面
 */
public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener,
        HomeAdvertContract.View,
        RecommendContract.View,
        CartContract.View,
        CouponContract.View,
        ImContract.View,
        GoodsInfoView,
        LocationContract.View,
        ProductDetailContract.View,
        FavoriteContract.View,
        PosterContract.View,
        Observer {

    private boolean initialized = false;
    private WebView webView;
    /**
     * Stays 0 unless assigned, which makes the shown commission 0.
     */
    private float commissionRate;
    /**
     * Passed as-is to loadPosterQrCode, starting out empty.
     */
    private String productId2 = "";
    private SharePromotionPresenter promoManager;
    private RelativeLayout lowerFrameLayout;
    private GoodsPresenter goodsPresenter;
    private ArrayList<Favorite> favoriteList1 = new ArrayList<>();
    private ArrayList<Favorite> catLikeFavorites = new ArrayList<>();
    private ArrayList<Favorite> brandItems = new ArrayList<>();
    private GoodsListBean.ProductTags productTags = null;

    @Override
    public void onRecommendProductsLoaded(RecommendProductBean result) {
        if (result != null && result.data != null) {
            RecommendProductBean.DataBean data = result.data;
            // Each result replaces the previous list instead of adding to it.
            favoriteList1.clear();
            for (RecommendProductBean.DataBean.GuessYouLikeBean likeBean : data.guessYouLike) {
                Favorite favorite = new Favorite();
                favorite.crossedPrice = likeBean.crossedPrice;
                favorite.goodsName = likeBean.productName;
                favorite.imgUrl = likeBean.imageUrl;
                favorite.productId = String.valueOf(likeBean.productId);
                favorite.showNewUserPrice = likeBean.showNewUserPrice;
                favorite.showOldUserPrice = likeBean.showOldUserPrice;
                favorite.unCrossedPrice = likeBean.unCrosedPrice;
                favoriteList1.add(favorite);
            }

            // The lower frame shows the guess-you-like list only when goodsStatus is "2" or "3",
            // presellFlag is false and preSellVo is present. In every other case it is hidden.
            boolean isPreSellFinish = goodsDetail != null && ("2".equals(goodsDetail.goodsStatus) || "3".equals(goodsDetail.goodsStatus))
                    && !goodsDetail.presellFlag && goodsDetail.preSellVo != null;
            if (isPreSellFinish) {
                showLowerLikes(favoriteList1);
                toggleLowerFrame(false);
            } else {
                recyclerHelper.setVisibility(R.id.pd_lower_frame_layout, View.GONE);
            }


            // 栏目猜你喜欢
            catLikeFavorites.clear();
            for (RecommendProductBean.DataBean.CatLikeBean likeBean : data.catLike) {
                Favorite favorite = new Favorite();
                favorite.crossedPrice = likeBean.crossedPrice;
                favorite.goodsName = likeBean.productName;
                favorite.imgUrl = likeBean.imageUrl;
                favorite.productId = String.valueOf(likeBean.productId);
                favorite.showNewUserPrice = likeBean.showNewUserPrice;
                favorite.showOldUserPrice = likeBean.showOldUserPrice;
                favorite.unCrossedPrice = likeBean.unCrosedPrice;
                catLikeFavorites.add(favorite);
            }

            showLikesGroup(catLikeFavorites, true);
            showLikesGroup(favoriteList1, false);

            // 更多品牌好货
            for (RecommendProductBean.DataBean.BrandLikeBean likeBean : data.brandLike) {
                Favorite favorite = new Favorite();
                favorite.goodsName = likeBean.productName;
                favorite.productId = String.valueOf(likeBean.productId);
                favorite.imgUrl = likeBean.imageUrl;
                favorite.crossedPrice = likeBean.crossedPrice;
                favorite.unCrossedPrice = likeBean.unCrosedPrice;
                favorite.showNewUserPrice = likeBean.showNewUserPrice;
                favorite.showOldUserPrice = likeBean.showOldUserPrice;
                brandItems.add(favorite);
            }

            refreshBrandItems();
        }

        // This check runs even when result or its data is null. In that case it judges by whatever
        // the lists held before.
        if (favoriteList1.size() == 0 && catLikeFavorites.size() == 0) {
            recyclerHelper.setVisibility(R.id.pd_like_layout, View.GONE);
            recyclerHelper.setVisibility(R.id.pd_like_line, View.GONE);
        } else {
            // When exactly one list has items, the other tab and the cursor are hidden, and the
            // remaining tab is left-aligned with 14dp padding. When both lists have items, the
            // tabs stay as laid out.
            if (favoriteList1.size() > 0 && catLikeFavorites.size() == 0) {
                //隐藏第二个，第一个靠左
                RadioButton rb = (RadioButton) recyclerHelper.getView(R.id.pd_like_radio_0);
                rb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                rb.setPadding(DisplayUtils.dp2px(14.0F), 0, 0, 0);
                rb.setTextColor(ResourceUtils.getColor(R.color.color_3));
                recyclerHelper.getView(R.id.pd_like_radio_1).setVisibility(View.GONE);
                recyclerHelper.getView(R.id.pd_like_cursor).setVisibility(View.GONE);
            } else if (catLikeFavorites.size() > 0 && favoriteList1.size() == 0) {
                //隐藏第一个，第二个靠左
                RadioButton rb = (RadioButton) recyclerHelper.getView(R.id.pd_like_radio_1);
                rb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                rb.setPadding(DisplayUtils.dp2px(14.0F), 0, 0, 0);
                rb.setTextColor(ResourceUtils.getColor(R.color.color_3));
                recyclerHelper.getView(R.id.pd_like_radio_0).setVisibility(View.GONE);
                recyclerHelper.getView(R.id.pd_like_cursor).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideLikeSectionIfEmpty(String event) {
        // Uses the same emptiness rule as the end of onRecommendProductsLoaded.
        if (favoriteList1.size() == 0 && catLikeFavorites.size() == 0) {
            recyclerHelper.setVisibility(R.id.pd_like_layout, View.GONE);
            recyclerHelper.setVisibility(R.id.pd_like_line, View.GONE);
        }
    }

    public List<String> registerNetworkReceiver() {
        List<String> filters = new ArrayList<>();
        filters.add(Manifest.permission.ACCESS_FINE_LOCATION);
        return filters;
    }


    /**
     * A plain holder for three strings. As an inner class, each instance keeps a reference to the
     * fragment.
     */
    private class StringTriple {

        String first, second, third;

        StringTriple(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }


    private GlobalGoodsDetail goodsDetail;

    private void showSharePromotionDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View rootView = layoutInflater.inflate(R.layout.dialog_share_promotion, null);
        TextView commissionTextView = (TextView) rootView.findViewById(R.id.dialog_share_promotion_commission);
        // Rounds half up to a whole unit before formatting: a price of 1999 at a rate of 0.05
        // gives 99.95 + 0.5 = 100.45, which truncates to 100. A rate left at 0 always shows 0.
        commissionTextView.setText(PriceFormatter.format((long) (goodsDetail.unCrossedPrice * commissionRate + 0.5f), true));

        rootView.findViewById(R.id.dialog_share_promotion_rule).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //分享规则
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "https://m.shop.example/act-richang-shareLead.html");
                context.startActivity(intent);
            }
        });

        rootView.findViewById(R.id.dialog_share_promotion_wechat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //分享进行
                ShareContent shareContent;

                String productTag = null;

                // Takes the first price tag whose value contains "折". If there are no tags or none
                // match, null is passed on.
                if (productTags != null) {
                    for (GoodsListBean.ProductTagsItem item : productTags.price) {
                        if (item.value.contains("折")) {
                            productTag = item.value;
                            break;
                        }
                    }
                }

                shareContent = buildShareInfo(true, productTag);

                // The listener is set on the shared ShareManager right before sharing, replacing
                // any earlier one. Only a result closes the dialog; an error or a cancel leaves it
                // open.
                ShareManager.getInstance().setShareListener(new ShareListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String s) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // This cast requires the fragment's context to be an Activity.
                ShareManager.getInstance().shareToWeChat((Activity) context, shareContent);
            }
        });

        rootView.findViewById(R.id.dialog_share_promotion_poster).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetShareAndDismiss(dialog);
            }
        });

        rootView.findViewById(R.id.dialog_share_promotion_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Makes the bottom dialog span the full screen width.
        lp.width = DisplayUtils.getScreenWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Shows loading and requests the poster QR code for productId2, then closes the share dialog.
     * A null dialog is allowed.
     */
    private void resetShareAndDismiss(Dialog dialog) {
        showLoading(false, "");
        promoManager.loadPosterQrCode(productId2);
        if (dialog != null)
            dialog.cancel();
    }

    private void showSharePosterDialog(final String qrcodeUrl) {
        // The dialog is the screen width minus 43dp on each side. For example, 1080px at 3x
        // density gives 1080 - 2 * 129 = 822px.
        int dialogWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(43.0F) * 2;
        final Dialog dialog = new Dialog(context, R.style.pendant_dialog);
        final View rootView = layoutInflater.inflate(R.layout.dialog_share_poster, null);

        SimpleDraweeView userHeaderImage = (SimpleDraweeView) rootView.findViewById(R.id.dialog_share_poster_user_header);
        ImageLoader.load(userHeaderImage, UserManager2.getInstance().getAvatarUrl(), userHeaderImage.getMeasuredWidth(), userHeaderImage.getMeasuredHeight());
        TextView userNameTextView = (TextView) rootView.findViewById(R.id.dialog_share_poster_user);
        userNameTextView.setText(UserManager2.getInstance().getNickname());
        SimpleDraweeView goodsImage = (SimpleDraweeView) rootView.findViewById(R.id.dialog_share_poster_product_image);
        LinearLayout.LayoutParams goodsImageLayoutParams = (LinearLayout.LayoutParams) goodsImage.getLayoutParams();
        // The product image is square, sized to the dialog width minus 15dp on each side.
        goodsImageLayoutParams.width = dialogWidth - DisplayUtils.dp2px(15.0F) * 2;
        goodsImageLayoutParams.height = dialogWidth - DisplayUtils.dp2px(15.0F) * 2;
        goodsImage.setLayoutParams(goodsImageLayoutParams);
        ImageLoader.load(goodsImage, goodsDetail.productImageUrl, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenWidth());
        TextView salePriceTextView = (TextView) rootView.findViewById(R.id.dialog_share_poster_product_sale_price);
        SpannableString salePriceSpannableString = new SpannableString("¥" + PriceFormatter.format(goodsDetail.unCrossedPrice, false));
        // Only the first character, the currency sign, is shrunk to 60%.
        salePriceSpannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        salePriceTextView.setText(salePriceSpannableString);
        TextView crossedPriceTextView = (TextView) rootView.findViewById(R.id.dialog_share_poster_product_cross_price);
        // The struck-through original price appears only when it is nonzero and above the sale
        // price. Otherwise the view is removed from the layout.
        if (goodsDetail.crossedPrice != 0 && goodsDetail.crossedPrice > goodsDetail.unCrossedPrice) {
            SpannableString crossedPriceSpannableString = new SpannableString("¥" + PriceFormatter.format(goodsDetail.crossedPrice, false));
            crossedPriceSpannableString.setSpan(new StrikethroughSpan(), 0, crossedPriceSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            crossedPriceTextView.setText(crossedPriceSpannableString);
        } else {
            crossedPriceTextView.setVisibility(View.GONE);
        }
        TextView goodsNameTextView = (TextView) rootView.findViewById(R.id.dialog_share_poster_product_name);
        goodsNameTextView.setText(goodsDetail.productName);
        LinearLayout tagLayout = (LinearLayout) rootView.findViewById(R.id.dialog_share_poster_tag_layout);
        if (productTags != null) {
            int accumulationWidth = 0;
            boolean isAppendThreeIconAlready = false;
            // The tag row may use the dialog width minus 15dp padding on each side and a further
            // 89dp and 26dp.
            int maxWidth = dialogWidth - DisplayUtils.dp2px(15.0F) * 2 - DisplayUtils.dp2px(89.0F) - DisplayUtils.dp2px(26.0F);
            if (productTags.ads != null && productTags.ads.size() > 0) {
                //文案标签
                GoodsListBean.ProductTagsItem textTagItem = productTags.ads.get(0);
                View tagItem = layoutInflater.inflate(R.layout.item_product_detail_goods_tag, null);
                TextView tagView = (TextView) tagItem.findViewById(R.id.item_search_goods_tag_textview);
                tagView.setText(textTagItem.value);
                FrameLayout.LayoutParams textTagItemLayoutParams = (FrameLayout.LayoutParams) tagView.getLayoutParams();
                // A spec of 0 is UNSPECIFIED, so the detached tag measures to its content width.
                // Its right margin is added next so that spacing counts against the row limit.
                tagItem.measure(0, 0);
                int itemWidth = tagItem.getMeasuredWidth() + textTagItemLayoutParams.rightMargin;
                accumulationWidth += itemWidth;
                // The ad tag's width is counted even when it doesn't fit, so it still reduces the
                // room left for icon tags. A tag is added only while the remaining width stays
                // strictly positive.
                if (maxWidth - accumulationWidth > 0) {
                    tagLayout.addView(tagItem);
                    isAppendThreeIconAlready = true;
                }
            }
            //图标标签，放不下时停止
            if (productTags.goods != null) {
                for (GoodsListBean.ProductTagsItem tagsItem : productTags.goods) {
                    View tagItem = layoutInflater.inflate(R.layout.item_product_detail_goods_tag, null);
                    TextView tagView = (TextView) tagItem.findViewById(R.id.item_search_goods_tag_textview);
                    tagView.setText(tagsItem.value);
                    FrameLayout.LayoutParams tagItemLayoutParams = (FrameLayout.LayoutParams) tagView.getLayoutParams();
                    tagItem.measure(0, 0);
                    int itemWidth = tagItem.getMeasuredWidth() + tagItemLayoutParams.rightMargin;
                    accumulationWidth += itemWidth;
                    // Tags are placed in order, and the first one that doesn't fit ends the row.
                    // Later, shorter tags are not tried.
                    if (maxWidth - accumulationWidth > 0) {
                        tagLayout.addView(tagItem);
                        isAppendThreeIconAlready = true;
                    } else {
                        break;
                    }
                }
            }

            // The row is shown only if at least one tag was added. When productTags is null, the
            // visibility from the layout is kept.
            if (isAppendThreeIconAlready) {
                tagLayout.setVisibility(View.VISIBLE);
            } else {
                tagLayout.setVisibility(View.GONE);
            }
        }

        SimpleDraweeView wechatImage = (SimpleDraweeView) rootView.findViewById(R.id.dialog_share_poster_wechat_image);
        ImageLoader.load(wechatImage, qrcodeUrl, wechatImage.getMeasuredWidth(), wechatImage.getMeasuredHeight());
        rootView.findViewById(R.id.dialog_share_poster_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Square corners are set before drawing so the saved image has no rounded,
                // transparent top corners. The rounded look is put back only when saving fails.
                loadPosterTitleImage(rootView, false);
                View contentLayout = rootView.findViewById(R.id.dialog_share_poster_content_layout);
                // createBitmap rejects a zero width or height. That holds here only because the
                // click comes from the shown dialog, whose content has already been laid out.
                Bitmap bmp = Bitmap.createBitmap(contentLayout.getWidth(), contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                // The white fill goes under the content so any transparent area is white in the
                // saved bitmap.
                canvas.drawColor(getResources().getColor(R.color.white));
                contentLayout.draw(canvas);
                // The same product always produces the same file name.
                String fileName = goodsDetail.productId + ".jpg";
                if (BitmapUtils.saveBitmap(bmp, AppPaths.imageDir, fileName)) {
                    Uri uri = Uri.fromFile(new File(AppPaths.imageDir + fileName));
                    // Asks the media scanner to index the new file so it shows up in the gallery.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    ToastUtils.show(context, "图片已保存到" + AppPaths.imageDir + fileName + "，赶紧发个朋友圈吧～");
                    dialog.dismiss();
                } else {
                    ToastUtils.show(context, "海报保存失败");
                    loadPosterTitleImage(rootView, true);
                }
            }
        });

        dialog.setContentView(rootView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dialogWidth;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    private void loadPosterTitleImage(View rootView, boolean radius) {
        //处理海报顶部背景图片，圆角
        RoundingParams roundingParams = new RoundingParams();
        // Fresco takes the radii in the order top-left, top-right, bottom-right, bottom-left. Only
        // the top two corners are ever rounded, by 10dp.
        roundingParams.setCornersRadii(
                radius ? DisplayUtils.dp2px(10.0F) : 0,
                radius ? DisplayUtils.dp2px(10.0F) : 0,
                0,
                0);
        // A freshly built hierarchy replaces any hierarchy from the layout, so the image resource
        // is set again afterwards.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy = builder.build();
        hierarchy.setRoundingParams(roundingParams);
        SimpleDraweeView titleImage = (SimpleDraweeView) rootView.findViewById(R.id.dialog_share_poster_title_image);
        titleImage.setHierarchy(hierarchy);
        titleImage.setActualImageResource(R.mipmap.poster_pic1);
    }

    /**
     * Handled on the main thread because it starts an activity. Only type 8 is acted on; every
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusOperate(EventMessageType event) {
        switch (event.getType()) {
            case 8:
                Intent intent = new Intent(getActivity(), ShareImageActivity.class);
                intent.putExtra("GlobalGoodsDetail", goodsDetail);
                startActivity(intent);

                break;

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration must stay paired with the unregister in onDetach. EventBus throws if the
        // same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onStringResult(String tag) {

    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onAdSystemLoaded(AdSystemBean result) {

    }

    @Override
    public void onHomePageLoaded(HomePageBean result) {

    }

    @Override
    public void onIqiyiCardLoaded(IqiyiCardBean result) {

    }


    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public void onSubtitleChanged(String subtitle) {

    }

    @Override
    public void onPriceChanged(String price) {

    }

    @Override
    public void onRefreshed(String success) {

    }
}
