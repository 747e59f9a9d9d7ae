/*
 * Shows one ad image as a full-screen dialog and sends the user to the content the ad points at.
 * newInstance stores the ad bean in the arguments, and onCreateView inflates the layout and calls
 * bindData. bindData reads the bean, configures the dialog window and sizes the image to fit the
 * screen. Tapping the image dismisses the dialog, opens a product, category search, web page or
 * brand page by jumpType, and records a click event. Tapping close dismisses the dialog through
 * DialogHelper, and ads flagged with SHOW_STATISTICS_FLAG also notify AppDataManager on either
 * tap.
 */
package com.rendanix.global.ui.dialog;

import android.content.Intent;
import android.graphics.Color;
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
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.base.BaseDialogFragment;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AdSystemDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * When adData.isShow equals this value, either tap calls notifyAdDismissed, and web jumps
     * record trackActivityClick instead of trackWebClick.
     */
    public static final int SHOW_STATISTICS_FLAG = -999;
    private View rootView;
    private String imageUrl;
    private Integer imageHeight;
    private Integer imageWidth;
    private AdSystemNewBean.DataBean adData;

    public static AdSystemDialogFragment newInstance(AdSystemNewBean.DataBean adData) {
        Bundle args = new Bundle();
        // The bean must be Serializable; bindData reads it back under the same "dataBean" key.
        args.putSerializable("dataBean", adData);
        AdSystemDialogFragment fragment = new AdSystemDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_ad_system, container, false);
        bindData();
        return rootView;
    }

    public void bindData() {
        // Runs from onCreateView, so rootView is already inflated when the listeners and layout
        // params are set below.
        adData = (AdSystemNewBean.DataBean) getArguments().getSerializable("dataBean");

        if (adData == null) {
            // Without an ad there is nothing to show, so the dialog closes before any view is
            // wired.
            dismiss();
            return;
        }
        // If there is no dialog or window, the click listeners and image are never set up.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        // The size fields stay null unless the bean has images, and the imageUrl check below keeps
        // the sizing code from running when no URL was set.
        if (adData.images != null) {
            imageUrl = adData.images.imgUrl;
            imageHeight = adData.images.height;
            imageWidth = adData.images.width;
        }

        rootView.findViewById(R.id.image_close).setOnClickListener(this);
        SimpleDraweeView sdv = (SimpleDraweeView) rootView.findViewById(R.id.image_vouchers);
        sdv.setOnClickListener(this);

        if (!TextUtils.isEmpty(imageUrl)) {
            ViewGroup.LayoutParams params = sdv.getLayoutParams();
            // Leaves 56dp of margin. With a 1080px screen at density 3, 56dp is 168px, so maxWidth
            // is 912.
            int maxWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(56);
            if (imageWidth >= maxWidth) {
                params.width = maxWidth;
                // Scales down and keeps the aspect ratio with integer math, multiplying before
                // dividing: a 1000x1500 image becomes 912 wide and 912*1500/1000 = 1368 high.
                params.height = maxWidth * imageHeight / imageWidth;
            } else {
                params.width = imageWidth;
                // Images narrower than maxWidth keep their own pixel size.
                params.height = imageHeight;
            }
            sdv.setLayoutParams(params);
            // Requests the image at the size of the view, so the decoded bitmap matches what is
            // drawn.
            ImageLoader.loadImageWithSize(sdv, ImageUrlUtils.formatUrl(imageUrl), params.width, params.height);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = DisplayUtils.getScreenWidth();
        windowParams.height = DisplayUtils.getScreenHeight();
        // Stretches the dialog window to the full screen size; this runs in onStart, after the
        // dialog has been created.
        window.setAttributes(windowParams);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.image_vouchers:
                // The dialog is dismissed before navigation starts, so the new screen opens
                // without the ad over it.
                dismiss();
                if (adData.isShow == SHOW_STATISTICS_FLAG) {
                    AppDataManager.getInstance().notifyAdDismissed();
                }
                handleJump();
                break;
            case R.id.image_close:
                if (adData.isShow == SHOW_STATISTICS_FLAG) {
                    AppDataManager.getInstance().notifyAdDismissed();
                }
                // Dismissal goes through DialogHelper's callback rather than running directly
                // here.
                DialogHelper.handleClick(v, new DialogHelper.ClickCallback() {
                    @Override
                    public void onCallback(View view) {
                        dismiss();
                    }
                });

                break;
            default:
                break;
        }
    }

    private void handleJump() {
        // With no jump target, the tap only dismisses the dialog and records nothing.
        if (adData.jumpContent == null) {
            return;
        }
        String refPage = PageRoute.HOME.getPagePath();
        // Click identifier built as page_mark:adId; page "home", mark "pop" and adId 12 give
        // "home_pop:12".
        String cwi = adData.page + "_" + adData.mark + ":" + adData.adId;
        // Types 2, 3, 5 and 6 map to product, category search, web and brand; any other type opens
        // nothing.
        switch (adData.jumpType) {
            case 2:
                openProductDetail(adData.jumpContent.productId, refPage);
                trackGoodsClick(adData.jumpContent.productId, "18.", cwi, 1, "", refPage);
                break;
            case 3:
                openSearchList(adData.jumpContent.catId, refPage);
                trackSearchCategoryClick(adData.jumpContent.catId, "18.", cwi, 1, "", refPage);
                break;
            case 5:
                openWebPageDefault("", adData.jumpContent.adUrl, refPage);
                // Flagged ads record the activity click event in place of the web click event.
                if (SHOW_STATISTICS_FLAG == adData.isShow) {
                    trackActivityClick();
                } else {
                    trackWebClick(adData.jumpContent.adUrl, "18.", cwi, 1, "", refPage);
                }
                break;
            case 6:
                openBrandPage(adData.jumpContent.brandId, "", refPage);
                trackSearchBrandClick(adData.jumpContent.brandId, "18.", cwi, 1, "", refPage);
                break;
            default:
                break;
        }
    }




    private void openWebPageDefault(String title, String url, String refPage) {
        // Opens the page with the "isNav" extra set to false.
        openWebPage(title, url, false, refPage);
    }

    private void openWebPage(String title, String url, boolean isCatchTime, String refPage) {
        // An empty URL shows a toast and starts nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent it = new Intent(getActivity(), WebActivity.class);
            it.putExtra("title", title);
            // WebActivity receives the URL after ImageUrlUtils.formatUrl, not the raw string.
            it.putExtra("url", ImageUrlUtils.formatUrl(url));
            it.putExtra("isNav", isCatchTime);
            if (!TextUtils.isEmpty(refPage)) {
                it.putExtra("ref_page", refPage);
            }
            startActivity(it);
        } else {
            ToastUtils.show(getActivity(), "");
        }
    }

    // 打开商品详情
    private void openProductDetail(String spuId, String refPage) {
        // Without a product id, a toast is shown and no screen opens.
        if (TextUtils.isEmpty(spuId)) {
            ToastUtils.show(getActivity(), "");
            return;
        }
        Intent it = new Intent(getActivity(), ProductDetailActivity.class);
        it.putExtra("key_product_id", spuId);
        if (!TextUtils.isEmpty(refPage)) {
            it.putExtra("ref_page", refPage);
        }
        startActivity(it);
    }

    //打开搜索列表页
    private void openSearchList(String cateId, String refPage) {
        // Starts the search list even when cateId is empty; nothing is checked here.
        Intent intent = new Intent(getActivity(), SearchListFilterActivity.class);
        intent.putExtra("Category", cateId);
        intent.putExtra("ref_page", refPage);
        startActivity(intent);
    }

    //打开品牌的详情页
    private void openBrandPage(String brandIds, String brandName, String refPage) {
        // An empty brand id skips navigation silently, with no toast.
        if (!TextUtils.isEmpty(brandIds)) {
            Intent it = new Intent(getActivity(), BrandAggregationActivity.class);
            it.putExtra("brandIds", brandIds);
            it.putExtra("brandName", brandName);
            it.putExtra("ref_page", refPage);
            startActivity(it);
            // overridePendingTransition has to follow startActivity directly for the bottom slide
            // animations to apply.
            getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    //web页面点击统计
    private void trackWebClick(String url, String pageCode, String cwi, int cm1, String cs2, String refPage) {
        // The URL is converted with toTrackUrl, then used both as the event value and as the sub
        // path of the WEB route.
        EventTracker.trackEvent(getActivity(), pageCode, cwi, "", cm1, "", ImageUrlUtils.toTrackUrl(url), cs2, refPage,
                PageRoute.WEB.appendSubPath(ImageUrlUtils.toTrackUrl(url)));
    }

    //商品点击统计
    private void trackGoodsClick(String skuId, String pageCode, String cwi, int cm1, String cs2, String refPage) {
        // The product id is passed as the event value and as the GOODS route sub path, in the same
        // argument order as the other trackers.
        EventTracker.trackEvent(getActivity(), pageCode, cwi, "", cm1, "", skuId, cs2, refPage,
                PageRoute.GOODS.appendSubPath(skuId));
    }

    //分类点击统计
    private void trackSearchCategoryClick(String cateId, String pageCode, String cwi, int cm1, String cs2, String refPage) {
        EventTracker.trackEvent(getActivity(), pageCode, cwi, "", cm1, "", cateId, cs2, refPage,
                PageRoute.SEARCH_CATEGORY.appendSubPath(cateId));
    }

    //品牌点击统计
    private void trackSearchBrandClick(String brandId, String pageCode, String cwi, int cm1, String cs2, String refPage) {
        EventTracker.trackEvent(getActivity(), pageCode, cwi, "", cm1, "", brandId, cs2, refPage,
                PageRoute.SEARCH_BRAND.appendSubPath(brandId));
    }

    //点击图片统计
    private void trackActivityClick() {
        // Reads the shared activity_id statistic; TextUtils.isEmpty also covers null, so a missing
        // id is sent as "".
        String cwv = (String) StatisticsParams.getInstance().getParams().get("activity_id");
        if (TextUtils.isEmpty(cwv)) {
            cwv = "";
        }
        // Sent with an empty page code and a count of 0, unlike the other trackers, which use page
        // code "18." and a count of 1.
        EventTracker.trackEvent(getActivity(), "", cwv, "", 0, "", "", "", "", "");
    }
}
