/*
 * Shows a full-screen advertisement popup built from an ad bean, and sends the user to a product,
 * category, web page or brand screen when the image is tapped. onCreateView inflates the layout
 * and calls loadAd, which reads the bean back from the arguments, sets up the dialog window, binds
 * clicks and sizes the image. onStart then stretches the window to the whole screen. Taps reach
 * onClick, and an image tap goes on to jumpByType, which pairs each open* navigation call with a
 * matching track* analytics event. Both the close path and the image path notify AppDataManager
 * when the bean's isShow equals IS_SHOW_SPECIAL.
 */
package com.rendanix.global.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.manager.StatisticsParams;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.base.AppDialogFragment;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdDialog extends AppDialogFragment implements View.OnClickListener {
    /**
     * Compared against the ad bean's isShow. When they are equal, closing or tapping the ad
     * notifies AppDataManager, and a web jump records trackActivity instead of trackWebClick.
     */
    public static final int IS_SHOW_SPECIAL = -999;
    /**
     * Inflated in onCreateView and searched by loadAd for its child views, so loadAd can only run
     * after inflation.
     */
    private View rootView;
    /**
     * Copied from adData.images in loadAd. When the bean has no images this stays null, and the
     * image is then neither sized nor loaded.
     */
    private String imageUrl;
    private Integer imageWidth;
    private Integer imageHeight;
    /**
     * Set by loadAd and read later by onClick and jumpByType, so both rely on loadAd having found
     * a non-null bean.
     */
    private AdSystemNewBean.DataBean adData;

    /**
     * Stores the bean under the "dataBean" key, which is the same key loadAd reads it back from.
     */
    public static AdDialog newInstance(AdSystemNewBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);

        AdDialog fragment = new AdDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_ad_system, container, false);
        loadAd();
        return rootView;
    }

    public void loadAd() {
        adData = (AdSystemNewBean.DataBean) getArguments().getSerializable("dataBean");

        // A missing bean dismisses the dialog at once, before any listener is bound.
        if (adData == null) {
            dismiss();
            return;
        }

        // If there is no dialog or no window, the method returns before binding the close and
        // image clicks or loading the image.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.windowAnimations = R.style.ChooseDialogAnimation;
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touches outside the dialog do not cancel it, so only the close button or the image
            // can end it.
            getDialog().setCanceledOnTouchOutside(false);
        } else {
            return;
        }

        if(adData.images != null){
            imageUrl = adData.images.imgUrl;
            imageHeight = adData.images.height;
            imageWidth = adData.images.width;
        }

        rootView.findViewById(R.id.image_close).setOnClickListener(this);
        SimpleDraweeView imageVouchers = (SimpleDraweeView) rootView.findViewById(R.id.image_vouchers);
        imageVouchers.setOnClickListener(this);

        if (!TextUtils.isEmpty(imageUrl)) {
            ViewGroup.LayoutParams layoutParams = imageVouchers.getLayoutParams();
            // Caps the width at the screen width minus 56dp and scales the height by the same
            // ratio, using integer division. For example, on a 1080px screen at density 3,
            // maxWidth is 1080 - 168 = 912. A 1200x600 image then becomes 912 x (912*600/1200) =
            // 912x456, while an 800x400 image keeps its own size.
            int maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(56f);
            if (imageWidth.intValue() >= maxWidth) {
                layoutParams.width = maxWidth;
                layoutParams.height = maxWidth * imageHeight / imageWidth;
            } else {
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
            }

            imageVouchers.setLayoutParams(layoutParams);
            // The image is requested at the computed size, with its URL passed through formatUrl.
            ImageLoader.loadImage(imageVouchers, UrlUtils.formatUrl(imageUrl), layoutParams.width, layoutParams.height);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Clears the window background to transparent and sizes the window to the full screen
        // width and height, so only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = ScreenUtils.getScreenHeight();
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close:
                // The close path reports a special ad's dismissal first, and the dialog closes
                // only after the half-turn rotation of the close button ends.
                if (adData.isShow == IS_SHOW_SPECIAL)
                    AppDataManager.getInstance().notifyAdDismissed();
                ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        dismiss();
                    }
                });
                break;
            case R.id.image_vouchers:
                // The image path dismisses at once, then reports the dismissal for a special ad,
                // then navigates.
                dismiss();
                if (adData.isShow == IS_SHOW_SPECIAL)
                    AppDataManager.getInstance().notifyAdDismissed();
                jumpByType();
                break;
        }
    }


    private void jumpByType() {
        // Without jump content there is neither navigation nor tracking.
        if (adData.jumpContent == null) return;
        String ref_page = PageRoute.HOME.getPagePath();//浮窗属于首页
        // For example, page "home", mark "float" and adId 7 give "home_float:7". This identifier
        // goes into the referrer argument of the track helpers, and the home route goes into their
        // spm argument.
        String adIdentification = adData.page + "_" + adData.mark + ":" + adData.adId; //获取广告标识
        // Each case opens the target screen first and then tracks it. Any unlisted jump type does
        // nothing.
        switch (adData.jumpType) {
            case 2: //商品详情
                openProduct(adData.jumpContent.productId, ref_page);
                trackGoodsClick(adData.jumpContent.productId, "18.", adIdentification, 1, "", ref_page);
                break;
            case 3: // 分类
                openSearchList(adData.jumpContent.catId,  ref_page);
                trackCategoryClick(adData.jumpContent.catId, "18.", adIdentification, 1, "", ref_page);
                break;
            case 5: //webView
                openWebPage("", adData.jumpContent.adUrl, ref_page);
                // Special ads record an activity event here instead of a web click.
                if(adData.isShow == IS_SHOW_SPECIAL)
                    trackActivity();
                else
                    trackWebClick(adData.jumpContent.adUrl, "", adIdentification, 1, "", ref_page);
                break;
            case 6: //品牌首页
                openBrand(adData.jumpContent.brandId,"",ref_page);
                trackBrandClick(adData.jumpContent.brandId, "18.", adIdentification, 1, "", ref_page);
                break;
            default:
                break;

        }
    }

    /**
     * Web pages opened from the ad always pass false for isNav.
     */
    private void openWebPage(String title, String mUrl, String ref_page) {
        openWebPageWithNav(title, mUrl, false, ref_page);
    }

    /**
     * An empty URL shows a toast instead of starting WebActivity. ref_page is attached only when
     * it is non-empty.
     */
    private void openWebPageWithNav(String title, String mUrl, boolean isNav, String ref_page) {
        if (! TextUtils.isEmpty(mUrl)) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", UrlUtils.formatUrl(mUrl));
            intent.putExtra("isNav", isNav);
            if (! TextUtils.isEmpty(ref_page)) {
                intent.putExtra("ref_page", ref_page);
            }
            startActivity(intent);
        } else {
            ToastUtils.show(getActivity(), "");
        }
    }

    /**
     * An empty product id shows a toast rather than opening the detail screen.
     */
    private void openProduct(String productId, String ref_page) {
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.show(getActivity(), "");
        } else {
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            intent.putExtra("key_product_id", productId);
            if (! TextUtils.isEmpty(ref_page)) {
                intent.putExtra("ref_page", ref_page);
            }
            startActivity(intent);
        }
    }

    /**
     * catId is not checked, and the category and ref_page extras are always set.
     */
    private void openSearchList(String catId, String ref_page) {
        Intent intent = new Intent(getActivity(), SearchListFilterActivity.class);
        intent.putExtra("Category", catId);
        intent.putExtra("ref_page", ref_page);
        startActivity(intent);
    }

    /**
     * An empty brand id does nothing at all. Otherwise the brand screen opens, with the bottom
     * push animations replacing the default transition.
     */
    private void openBrand(String brandId, String brandName, String ref_page) {
        if (! TextUtils.isEmpty(brandId)) {
            Intent intent = new Intent(getActivity(), BrandAggregationActivity.class);
            intent.putExtra("brandIds", brandId);
            intent.putExtra("brandName", brandName);
            intent.putExtra("ref_page", ref_page);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    /**
     * The URL goes through formatTrackUrl both for the event content and for the sub-path of the
     * web route.
     */
    private void trackWebClick(String jumpContent, String position, String referrer, int label, String scm, String spm) {
        EventTracker.trackEvent(getActivity(), position, referrer, "", label, "", UrlUtils.formatTrackUrl(jumpContent),
                scm, spm, PageRoute.WEB.appendSubPath(UrlUtils.formatTrackUrl(jumpContent)));
    }

    /**
     * The goods, category and brand trackers differ only in which PageRoute receives the id as its
     * sub-path.
     */
    private void trackGoodsClick(String jumpContent, String position, String referrer, int label, String scm, String spm) {
        EventTracker.trackEvent(getActivity(), position, referrer, "", label, "", jumpContent,
                scm, spm, PageRoute.GOODS.appendSubPath(jumpContent));
    }

    private void trackCategoryClick(String jumpContent, String position, String referrer, int label, String scm, String spm) {
        EventTracker.trackEvent(getActivity(), position, referrer, "", label, "", jumpContent,
                scm, spm, PageRoute.SEARCH_CATEGORY.appendSubPath(jumpContent));
    }

    private void trackBrandClick(String jumpContent, String position, String referrer, int label, String scm, String spm) {
        EventTracker.trackEvent(getActivity(), position, referrer, "", label, "", jumpContent,
                scm, spm, PageRoute.SEARCH_BRAND.appendSubPath(jumpContent));
    }

    /**
     * Reads "activity_id" from the shared StatisticsParams map. A missing or empty value becomes
     * an empty string, so the event always gets a non-null id, and every other field is blank or
     * zero.
     */
    private void trackActivity(){
        String act_id = (String) StatisticsParams.getInstance().getParams().get("activity_id");
        if (TextUtils.isEmpty(act_id))act_id= "";
        EventTracker.trackEvent(getActivity(), "", act_id, "", 0, "", "", "", "",
                "");
    }
}
