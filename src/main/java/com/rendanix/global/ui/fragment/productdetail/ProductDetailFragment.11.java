package com.rendanix.global.ui.fragment.productdetail;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.contract.PromoterContract;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.contract.product.AddressListContract;
import com.rendanix.global.manager.contract.product.ProductDetailContract;
import com.rendanix.global.manager.contract.product.RecommendProductContract;
import com.rendanix.global.manager.contract.product.ShopGroupContract;
import com.rendanix.global.manager.presenter.PromoterPresenter;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.share.ShareImageActivity;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, PromoterContract.PromoterView, AdCallbacks.AdListener,
        HomeContract.HomeView, CartCallbacks.CartSimpleListener,
        AddressListContract.View2, ShopGroupContract,
        ProductDetailContract.View2, RecommendProductContract.View2,
        PraiseCallbacks.PraiseStateListener, AdvanceCallbacks.PersonalAdvanceListener, Observer {

    private RelativeLayout relativeLayout;

    // 佣金比例
    private float commissionRate;

    private GlobalGoodsDetail goodsDetail;

    private WebView webView;

    private PromoterPresenter presenter;

    /**
     * Passed as-is to the QR code request, so it is empty until set.
     */
    private String productId = "";

    private boolean isFavorite = false;

    /**
     * Null means no tags: sharing sends no discount and the poster adds no tag views.
     */
    private GoodsListBean.ProductTags productTags = null;

    private void showSharePromotionDialog() {
        final Dialog shareDialog = new Dialog(context, R.style.dialog);
        // The commission below is unCrossedPrice times commissionRate, rounded half up by adding
        // 0.5 before the cast to long, e.g. 1999 * 0.05 = 99.95, plus 0.5 is 100.45, shown as 100.
        View contentView = layoutInflater.inflate(R.layout.dialog_share_promotion, null);
        ((TextView) contentView.findViewById(R.id.dialog_share_promotion_commission)).setText(
                MoneyFormatter.formatPrice((long) (goodsDetail.unCrossedPrice * commissionRate + 0.5f), true));
        contentView.findViewById(R.id.dialog_share_promotion_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "https://m.shop.example/act-richang-shareLead.html");
                context.startActivity(intent);
            }
        });
        contentView.findViewById(R.id.dialog_share_promotion_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String discount = null;
                if (productTags != null) {
                    // The first price tag whose text contains "折" becomes the discount; it stays
                    // null when there is no tags object or no such tag.
                    for (GoodsListBean.ProductTagsItem item : productTags.price) {
                        if (item.value.contains("折")) {
                            discount = item.value;
                            break;
                        }
                    }
                }
                ShareContent shareContent = buildShareContent(true, discount);
                // The listener is set on the shared ShareManager before each share. Only success
                // dismisses the dialog; error and cancel leave it open.
                ShareManager.getInstance().setShareListener(new ShareCallback() {
                    @Override
                    public void onShareSuccess(SHARE_MEDIA platform) {
                        shareDialog.dismiss();
                    }

                    @Override
                    public void onShareError() {

                    }

                    @Override
                    public void onShareStart(String platform) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // context must be an Activity here, or this cast throws.
                ShareManager.getInstance().shareMiniProgram((Activity) context, shareContent);
            }
        });
        contentView.findViewById(R.id.dialog_share_promotion_poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button does not draw the poster itself; it requests the QR code for
                // productId and closes this dialog.
                dismissShareDialog(shareDialog);
            }
        });
        contentView.findViewById(R.id.dialog_share_promotion_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.cancel();
            }
        });
        shareDialog.setContentView(contentView);
        // The share dialog sits at the bottom and spans the full screen width.
        Window ibDialog = shareDialog.getWindow();
        ibDialog.setGravity(Gravity.BOTTOM);
        ibDialog.setWindowAnimations(R.style.bottomDialogStyle);
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        shareDialog.getWindow().setAttributes(lp);
        shareDialog.show();
    }

    /**
     * 请求商品二维码并关闭分享弹窗
     */
    private void dismissShareDialog(Dialog shareDialog) {
        setPriceSpans(false, "");
        presenter.loadWechatQRCode(productId);
        // The null check lets this run without a dialog.
        if (shareDialog != null) {
            shareDialog.cancel();
        }
    }

    private void showPosterDialog(final String wechatImageUrl) {
        // Poster width is screen width minus 43dp on each side, e.g. 1080px at density 3 gives
        // 1080 - 129 * 2 = 822px.
        final int width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(43f) * 2;
        final Dialog posterDialog = new Dialog(context, R.style.pendant_dialog);
        final View posterView = layoutInflater.inflate(R.layout.dialog_share_poster, null);
        final SimpleDraweeView headerImageView = (SimpleDraweeView) posterView.findViewById(R.id.dialog_share_poster_user_header);
        ImageUtils.ImageLoader.load(headerImageView, UserManager.getInstance().getHeadImg(),
                headerImageView.getMeasuredWidth(), headerImageView.getMeasuredHeight());
        ((TextView) posterView.findViewById(R.id.dialog_share_poster_user)).setText(UserManager.getInstance().getNickName());
        final SimpleDraweeView productImageView = (SimpleDraweeView) posterView.findViewById(R.id.dialog_share_poster_product_image);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) productImageView.getLayoutParams();
        // The product image is square and inset 15dp on each side of the poster.
        params.width = width - ScreenUtils.dp2px(15f) * 2;
        params.height = width - ScreenUtils.dp2px(15f) * 2;
        productImageView.setLayoutParams(params);
        ImageUtils.ImageLoader.load(productImageView, goodsDetail.productImageUrl, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
        TextView salePriceView = ((TextView) posterView.findViewById(R.id.dialog_share_poster_product_sale_price));
        SpannableString spannableString = new SpannableString("¥" + MoneyFormatter.formatPrice(goodsDetail.unCrossedPrice, false));
        // Only the first character, the ¥ sign, is drawn at 60% size.
        spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        salePriceView.setText(spannableString);
        TextView crossPriceView = ((TextView) posterView.findViewById(R.id.dialog_share_poster_product_cross_price));
        // The struck-through price shows only when it is non-zero and higher than the sale price.
        if (goodsDetail.crossedPrice == 0 || goodsDetail.crossedPrice <= goodsDetail.unCrossedPrice) {
            crossPriceView.setVisibility(View.GONE);
        } else {
            spannableString = new SpannableString("¥" + MoneyFormatter.formatPrice(goodsDetail.crossedPrice, false));
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            crossPriceView.setText(spannableString);
        }
        ((TextView) posterView.findViewById(R.id.dialog_share_poster_product_name)).setText(goodsDetail.productName);
        LinearLayout tagLayout = (LinearLayout) posterView.findViewById(R.id.dialog_share_poster_tag_layout);
        if (productTags != null) {
            boolean showFlag = false;
            int tempLength = 0;
            // tag可用的最大宽度
            int tagsMaxWidth = width - ScreenUtils.dp2px(15f) * 2 - ScreenUtils.dp2px(89f) - ScreenUtils.dp2px(26f);
            // Only the first ad tag is tried, and it is added only if it fits.
            if (productTags.ads != null && productTags.ads.size() > 0) {
                GoodsListBean.ProductTagsItem item = productTags.ads.get(0);
                View tagView = layoutInflater.inflate(R.layout.item_product_detail_goods_tag, null);
                TextView textView = (TextView) tagView.findViewById(R.id.item_search_goods_tag_textview);
                textView.setText(item.value);
                FrameLayout.LayoutParams adParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                // measure(0, 0) is an UNSPECIFIED spec, so this gives the tag's natural width.
                tagView.measure(0, 0);
                // tempLength keeps adding across the ad tag and the goods tags, including each
                // right margin.
                tempLength += tagView.getMeasuredWidth() + adParams.rightMargin;
                // The test is strict, so a tag that fills the space exactly is dropped.
                if (tagsMaxWidth - tempLength > 0) {
                    showFlag = true;
                    tagLayout.addView(tagView);
                }
            }
            if (productTags.goods != null) {
                for (GoodsListBean.ProductTagsItem item : productTags.goods) {
                    View tagView = layoutInflater.inflate(R.layout.item_product_detail_goods_tag, null);
                    TextView textView = (TextView) tagView.findViewById(R.id.item_search_goods_tag_textview);
                    textView.setText(item.value);
                    FrameLayout.LayoutParams goodsParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                    tagView.measure(0, 0);
                    tempLength += tagView.getMeasuredWidth() + goodsParams.rightMargin;
                    if (tagsMaxWidth - tempLength > 0) {
                        showFlag = true;
                        tagLayout.addView(tagView);
                    } else {
                        // Stops at the first goods tag that does not fit, so later tags are never
                        // tried, even shorter ones.
                        break;
                    }
                }
            }
            // Hidden when no tag fit. With no tags object the layout keeps its default visibility.
            tagLayout.setVisibility(showFlag ? View.VISIBLE : View.GONE);
        }
        final SimpleDraweeView wechatImageView = (SimpleDraweeView) posterView.findViewById(R.id.dialog_share_poster_wechat_image);
        ImageUtils.ImageLoader.load(wechatImageView, wechatImageUrl, wechatImageView.getMeasuredWidth(), wechatImageView.getMeasuredHeight());
        posterView.findViewById(R.id.dialog_share_poster_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture uses square title corners. They are restored on failure because the
                // dialog stays open, but not on success because the dialog closes.
                setTitleImage(posterView, false);
                final View contentView = posterView.findViewById(R.id.dialog_share_poster_content_layout);
                // Sized from the laid-out content view, so this needs the dialog to be shown and
                // laid out.
                Bitmap bitmapExport = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapExport);
                // White is painted first so areas the view leaves transparent come out white in
                // the saved image.
                canvas.drawColor(getResources().getColor(R.color.white));
                contentView.draw(canvas);
                // Named by productId, so saving again for the same product reuses the same file
                // name.
                String imageName = goodsDetail.productId + ".jpg";
                if (FileUtils.DownloadUtils.saveBitmap(bitmapExport, AppConstants.POSTER_DIR, imageName)) {
                    // POSTER_DIR is joined to the name directly here, so it must end with a path
                    // separator to point at the saved file.
                    Uri uri = Uri.fromFile(
                            new File(
                                    AppConstants.POSTER_DIR + imageName
                            )
                    );
                    // The media scan makes the saved image appear in the gallery.
                    context.sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    uri
                            )
                    );
                    ToastUtils.show(context, "图片已保存到" + AppConstants.POSTER_DIR + imageName + "，赶紧发个朋友圈吧～");
                    posterDialog.dismiss();
                } else {
                    ToastUtils.show(context, "海报保存失败");
                    setTitleImage(posterView, true);
                }
            }
        });
        posterDialog.setContentView(posterView);
        posterDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = posterDialog.getWindow().getAttributes();
        // Dialog width matches the width used to size the product image and tag space above.
        lp.width = width;
        posterDialog.getWindow().setAttributes(lp);
        posterDialog.show();
    }

    private void setTitleImage(View dialogView, boolean isTitle) {
        RoundingParams roundingParams = new RoundingParams();
        // Radii run top-left, top-right, bottom-right, bottom-left, so only the top corners round,
        // by 10dp.
        roundingParams.setCornersRadii(isTitle ? ScreenUtils.dp2px(10f) : 0f, isTitle ? ScreenUtils.dp2px(10f) : 0f, 0f, 0f);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
        hierarchy.setRoundingParams(roundingParams);
        SimpleDraweeView titleImageView = (SimpleDraweeView) dialogView.findViewById(R.id.dialog_share_poster_title_image);
        // A fresh hierarchy replaces the old one, so the image resource is set again after it.
        titleImageView.setHierarchy(hierarchy);
        titleImageView.setActualImageResource(R.mipmap.poster_pic1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusOperate(EventMessageType ev) {
        // Only type 8 opens the share image screen with the current goodsDetail. Other types are
        // ignored.
        if (ev.getType() == 8) {
            Intent i = new Intent(getActivity(), ShareImageActivity.class);
            i.putExtra("GlobalGoodsDetail", goodsDetail);
            startActivity(i);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDetach. EventBus throws if this runs again before
        // onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showSystemAd(AdSystemBean adSystemBean) {

    }

    @Override
    public void showIqiyiCard(IqiyiCardBean iqiyiCardBean) {

    }

    @Override
    public void showHomePage(HomePageBean homePageBean) {
    }

    @Override
    public void showHomeError(String msg) {
    }

    @Override
    public void completeAd() {
    }

    @Override
    public void skipAd() {
    }

    @Override
    public void showProductEmpty() {
    }

    @Override
    public void showSkuError(String error) {
    }

    @Override
    public void showPersonalAdvanceError(String msg) {
    }

    @Override
    public void showDeliveryError(String msg) {
    }

    @Override
    public void showAddressError(String msg) {

    }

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
}
