package com.rendanix.global.ui.fragment.product;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.ShopListener;
import com.rendanix.global.manager.contract.order.SettleContract;
import com.rendanix.global.manager.contract.goods.AddressSaveCallback;
import com.rendanix.global.manager.contract.goods.CommentContract;
import com.rendanix.global.manager.contract.goods.StockContract;
import com.rendanix.global.manager.contract.DescContract;
import com.rendanix.global.manager.contract.ConsultContract;
import com.rendanix.global.manager.bean.product.DeliveryStateBean;
import com.rendanix.global.manager.bean.product.ResponseComments;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.HelpConsulting;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.manager.presenter.FreightService;
import com.rendanix.global.manager.presenter.goods.FavoritePresenter;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.rollpager.RollPagerAdapter;
import com.rendanix.global.ui.share.ShareActivity;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.utils.ObjectUtils;
import com.rendanix.global.utils.PriceFormatter;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.StatisticsTracker;
import com.seldevan.bi.tracker.BiTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jude.rollviewpager.RollPagerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import java.util.ArrayList;
import java.util.Observer;

public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, ShopListener.Callback,
        com.rendanix.global.manager.contract.CartContract.Callback, SettleContract.Callback,
        com.rendanix.global.manager.contract.DetailContract.Callback,
        com.rendanix.global.manager.contract.goods.FavoriteContract.Callback, AddressSaveCallback,
        CommentContract.Callback, StockContract.Callback, DescContract.Callback,
        ConsultContract.Callback, Observer {
    private String pageSource;
    private String refPage;
    private KeyboardListenRelativeLayout keyboardLayout;
    private CustScrollView scrollView;
    private RollPagerView bannerPager;
    private RollPagerAdapter bannerAdapter;
    private JCVideoPlayerStandard videoPlayer;
    private RelativeLayout rootLayout;
    private TextView activityTipText;
    private TextView activityStartTip;
    private TextView addCartView;
    private boolean graphicsLoaded;
    private boolean isAdShown;
    private SimpleDraweeView cartFlyImage;
    private SimpleDraweeView productImage;
    private GlobalGoodsDetail goodsDetail;
    private EditText quantityEdit;
    private boolean addCartByProduct;
    private FreightService cartPresenter;
    private String productId2 = "";
    private String extraText = "";
    private String tagText = "";
    private Dialog skuDialog = null;
    private ArrayList<Favorite> favorites = new ArrayList<>();
    private ArrayList<Favorite> lowerFavorites = new ArrayList<>();
    private ArrayList<Favorite> moreFavorites = new ArrayList<>();
    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;
    private boolean hasLoaded = false;
    private String bizTypeOne = "2";
    private String bizTypeTwo = "3";
    private boolean canBuy = true;
    private int quantity = 1;

    private class StringTriple {
        String first;
        String second;
        String third;

        StringTriple(String f, String s, String t) {
            this.first = f;
            this.second = s;
            this.third = t;
        }
    }

    @Override
    public void onRequestFailed(String message) {
        hideLoading();
        ToastUtils.showMessage(activity, message);
    }


    public void showEmptyLayout() {
        refreshCartBadge();
        String activityTip = "";
        activityTip = activityTipText.getText().toString().trim();
        if (!ObjectUtils.isNull(goodsDetail) && goodsDetail.marketable && goodsDetail.storeTotalNum > 0 && ("1".equals(goodsDetail.productType) || "3".equals(goodsDetail.productType) || "2".equals(goodsDetail.productType))) {
            if (!"".equals(activityTip)) {
                activityStartTip.setVisibility(View.GONE);
            }
        }
        if (!UserManager2.getInstance().isLogin()) {
            activityStartTip.setVisibility(View.GONE);
        }
    }


    /**
     * 立即购买，跳转提交订单
     */
    @Override
    public void openSettle() {
        hideLoading();

        if (skuDialog != null && skuDialog.isShowing()) {
            skuDialog.dismiss();
        }
        Intent intent = new Intent(activity, SettleActivity.class);
        intent.putExtra("buyType", "direct");

        if (isAdShown) {
            intent.putExtra("presellType", 6);
        }

        intent.putExtra("ref_page", refPage);
        startActivity(intent);
    }

    @Override
    public void onNetworkError(String msg) {
        hideLoading();
        ToastUtils.showMessage(activity, msg);
    }

    @Override
    public void showDescHtml(ProductDetailDesc descData) {
        if (ObjectUtils.isNull(descData)) {
            return;
        }

        if (TextUtils.isEmpty(descData.data.info)) {
            return;
        }

        descWebView.getSettings().setDefaultTextEncodingName("utf-8");

        descWebView.loadDataWithBaseURL("", descData.data.info, "text/html", "UTF-8", "");
    }

    private boolean hasGraphicTabs;
    private WebView webView;
    private WebView afterSaleWebView;
    private String addressText;
    private String afterSaleHtml;


    private void refreshGraphicTabs() {
        // 设置Web视图
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        afterSaleWebView.getSettings().setDefaultTextEncodingName("utf-8");

        if (!TextUtils.isEmpty(addressText) && TextUtils.isEmpty(afterSaleHtml)) {
            recyclerHelper.setVisibility(R.id.pd_graphic_radio_middle2, View.GONE);
            webView.setVisibility(View.GONE);
            recyclerHelper.setVisibility(R.id.pd_product_inventory, View.GONE);
            afterSaleWebView.setVisibility(View.VISIBLE);
            recyclerHelper.setVisibility(R.id.pd_after_safeguard, View.VISIBLE);
            afterSaleWebView.loadDataWithBaseURL("", addressText, "text/html", "UTF-8", "");
            ((RadioButton) recyclerHelper.getView(R.id.pd_graphic_radio_right2)).setText("");
            ((RadioButton) recyclerHelper.getView(R.id.pd_graphic_radio_right)).setText("");
            recyclerHelper.setText(R.id.pd_after_safeguard, "");
        } else if (TextUtils.isEmpty(addressText) && !TextUtils.isEmpty(afterSaleHtml)) {
            recyclerHelper.setVisibility(R.id.pd_graphic_radio_middle2, View.GONE);
            webView.setVisibility(View.GONE);
            recyclerHelper.setVisibility(R.id.pd_product_inventory, View.GONE);
            afterSaleWebView.setVisibility(View.VISIBLE);
            recyclerHelper.setVisibility(R.id.pd_after_safeguard, View.VISIBLE);
            String html = afterSaleHtml.replaceAll("<div class=\"divide\"></div>", "");
            afterSaleWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
            ((RadioButton) recyclerHelper.getView(R.id.pd_graphic_radio_right2)).setText("");
            ((RadioButton) recyclerHelper.getView(R.id.pd_graphic_radio_right)).setText("");

        } else if (TextUtils.isEmpty(addressText) && TextUtils.isEmpty(afterSaleHtml)) {
            recyclerHelper.setVisibility(R.id.pd_graphic_radio_middle2, View.GONE);
            recyclerHelper.setVisibility(R.id.pd_graphic_radio_group2, View.GONE);
            recyclerHelper.setVisibility(R.id.pd_product_inventory, View.GONE);
            recyclerHelper.setVisibility(R.id.pd_after_safeguard, View.GONE);
            webView.setVisibility(View.GONE);
            afterSaleWebView.setVisibility(View.GONE);
        } else {
            recyclerHelper.setVisibility(R.id.pd_graphic_radio_middle2, View.VISIBLE);
            recyclerHelper.setVisibility(R.id.pd_graphic_radio_middle, View.VISIBLE);
            ((RadioButton) recyclerHelper.getView(R.id.pd_graphic_radio_right)).setText("");
            webView.setVisibility(View.VISIBLE);
            recyclerHelper.setVisibility(R.id.pd_product_inventory, View.VISIBLE);
            afterSaleWebView.setVisibility(View.VISIBLE);
            recyclerHelper.setVisibility(R.id.pd_after_safeguard, View.VISIBLE);
            webView.loadDataWithBaseURL("", addressText, "text/html", "UTF-8", "");
            String html = afterSaleHtml.replaceAll("<div class=\"divide\"></div>", "");
            afterSaleWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        }
        if (graphicsLoaded) {
            recyclerHelper.setVisibility(R.id.pd_graphic_radio_middle, View.GONE);
            ((RadioButton) recyclerHelper.getView(R.id.pd_graphic_radio_right)).setText("");
        }
        if (hasGraphicTabs) {
            recyclerHelper.getView(R.id.pd_graphic_radio_group).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHelpConsulting(HelpConsulting helpConsultingBean) {
        if (helpConsultingBean == null || helpConsultingBean.data == null || helpConsultingBean.data.size() <= 0) {
            updateGraphicTabs();
            return;
        }
        graphicsLoaded = true;
        refreshGraphicTabs();

        RadioGroup radioGroup = (RadioGroup) recyclerHelper.getView(R.id.pd_graphic_radio_group);
        recyclerHelper.getView(R.id.pd_graphic_radio_group2).setVisibility(View.GONE);
        recyclerHelper.getView(R.id.pd_graphic_radio_middle).setVisibility(View.GONE);
        recyclerHelper.getView(R.id.pd_graphic_radio_left).setOnClickListener(null);
        recyclerHelper.getView(R.id.pd_graphic_radio_right).setOnClickListener(null);
        ((RadioButton) recyclerHelper.getView(R.id.pd_graphic_radio_right)).setText("");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.pd_graphic_radio_right) {
                    recyclerHelper.setVisibility(R.id.pd_help_Consulting_layout, View.VISIBLE);
                    recyclerHelper.setVisibility(R.id.pd_product_inventory, View.GONE);
                    recyclerHelper.setVisibility(R.id.pd_after_safeguard, View.GONE);
                    descWebView.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    afterSaleWebView.setVisibility(View.GONE);
                } else {
                    recyclerHelper.setVisibility(R.id.pd_help_Consulting_layout, View.GONE);
                    descWebView.setVisibility(View.VISIBLE);
                    refreshGraphicTabs();
                }
            }
        });
        //处理帮助与咨询条目
        LinearLayout linearLayout = (LinearLayout) recyclerHelper.getView(R.id.pd_help_Consulting_layout);
        if (linearLayout.getChildCount() > 1) {
            for (int i = linearLayout.getChildCount() - 1; i > 0; i--) {
                linearLayout.removeViewAt(i);
            }
        }
        int num = 1;
        for (HelpConsulting.HelpItem item : helpConsultingBean.data) {
            View layout = layoutInflater.inflate(R.layout.item_help_consulting, null);
            String num_question_ = num + "" + item.questions;
            ((TextView) layout.findViewById(R.id.item_questions)).setText(num_question_);
            num_question_ = num + "" + item.answers;
            ((TextView) layout.findViewById(R.id.item_answers)).setText(num_question_);
            num++;
            layout.findViewById(R.id.item_switch).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    TextView textView = (TextView) ((View) v.getParent().getParent()).findViewById(R.id.item_answers);
                    if (textView.getVisibility() == View.VISIBLE) {
                        textView.setVisibility(View.GONE);
                        v.clearAnimation();

                    } else {
                        com.rendanix.tools.Utils.click.DialogHelper.startAnimation(v, null);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            });
            linearLayout.addView(layout);
        }
    }

    @Override
    public void onHelpConsultingError(String msg) {
        ToastUtils.showMessage(appContext, msg);
        updateGraphicTabs();
    }

    private boolean addClicked;
    private boolean addCartByImage;
    private boolean addCartWithSpec;
    private CustWebView descWebView;

    private void resetCartFlags() {
        addClicked = false;
        addCartByImage = false;
        addCartByProduct = false;
        addCartWithSpec = false;
    }

    @Override
    public void onStockChecked(boolean pass) {
        hideLoading();

        if (!pass) {
            ToastUtils.show(context, "超出购买限制");
            quantity = Integer.valueOf(simpleGoodsDetail.data.spcCount);
            quantityEdit.setSaveEnabled(false);
            quantityEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
        } else {
            simpleGoodsDetail.data.spcCount = quantity;

            if (addClicked && quantityEdit != null) {
                quantityEdit.setSaveEnabled(false);
                quantityEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
                updateSpecification();
            } else if (addCartByImage) {
                try {
                    int pagerPos = bannerPager.getViewPager().getCurrentItem() % bannerAdapter.getRealCount();
                    if (pagerPos >= goodsDetail.goodsImages.size()) {
                        pagerPos = 0;
                    }
                    com.rendanix.global.ui.animation.CartAnimation.flyToCart(goodsDetail.goodsImages.get(pagerPos).imageUrl
                            , cartFlyImage, recyclerHelper.getView(R.id.pd_bottom_cart_layout), keyboardLayout, 1, R.raw.shop_music);
                }catch (Exception e){}
                keyboardLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (goodsDetail != null) {
                            trackProductView("" + goodsDetail.productId,simpleGoodsDetail.data.spcCount);
                        }
                    }
                }, 1000);
                StatisticsTracker.onEvent(activity, "6_8_1");
            } else if (addCartByProduct) {
                com.rendanix.global.ui.animation.CartAnimation.flyToCart(goodsDetail.productImageUrl, cartFlyImage
                        , recyclerHelper.getView(R.id.pd_bottom_cart_layout), keyboardLayout, 1, R.raw.shop_music);
                trackProductView("" + goodsDetail.productId,simpleGoodsDetail.data.spcCount);
            } else if (addCartWithSpec) {
                cartPresenter.buyNow("" + goodsDetail.productId,bizTypeOne, isAdShown ? "0" : bizTypeTwo, simpleGoodsDetail.data.spcCount, isAdShown ? 6 : -1);
                addCartWithSpec = false;
            }

        }
        resetCartFlags();

    }

    @Override
    public void onStockCheckError(String msg) {
        hideLoading();
        if (simpleGoodsDetail == null || simpleGoodsDetail.data == null || quantityEdit == null) {
            return;
        }
        quantity = Integer.valueOf(simpleGoodsDetail.data.spcCount);
        quantityEdit.setSaveEnabled(false);
        quantityEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));

        resetCartFlags();
    }

    @Override
    public void showComments(ResponseComments responseComments) {
        if (responseComments != null && responseComments.data != null
                && this.goodsDetail != null) {
            this.goodsDetail.comments = responseComments.data.data;
            this.goodsDetail.commentCount = responseComments.data.count;
            refreshComments();
        }
    }

    @Override
    public void updateDeliveryState(DeliveryStateBean body) {
        canBuy = body.data.canDelivery;
        if (goodsDetail != null) {
            initProductInfo();
        }
    }

    private void toggleFavorite() {
        if (!UserManager2.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            intent.putExtra("requestCode", 102);
            intent.putExtra("ref_page", refPage);
            context.startActivity(intent);
        } else if (goodsDetail != null && !ObjectUtils.isNull(Boolean.valueOf(goodsDetail.isPraise))) {
            showLoading(true, "");
            // already favorited: remove it, otherwise add it
            if (goodsDetail.isPraise) {
                JsonObject object = new JsonObject();
                object.addProperty("productId", Long.valueOf(goodsDetail.productId));
                new FavoritePresenter(this, requestTag).cancelFavorite(object.toString(), 0);
            } else {
                StatisticsTracker.onEvent(activity, "6_7_1");
                BiTracker.onEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), pageName, refPage, "");
                new FavoritePresenter(this, requestTag).addFavorite(Long.valueOf(goodsDetail.productId));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            if (videoPlayer != null) {
                JCVideoPlayerStandard.w();
            }
            // the web view's onPause is called by reflection
            descWebView.getClass().getMethod("onPause").invoke(descWebView, (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPageState();
        try {
            descWebView.getClass().getMethod("onResume").invoke(descWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareProduct() {
        if (goodsDetail == null) {
            return;
        }
        StatisticsTracker.onEvent(activity, "6_5_1");
        BiTracker.onEvent(getActivity(), "", "", "", 0, "", goodsDetail.productId + "", pageName, refPage, "");

        ShareContent shareContent = buildShareInfo(false, null);
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("productId", productId2);
        startActivity(intent);
    }

    private ShareContent buildShareInfo(boolean bySideBar, String bizType) {
        String url = ResourceUtils.getString(R.string.share_url, goodsDetail.productId) + "?share=ok";
        String title = getString(R.string.share_detail);
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(title);
        shareContent.setImageUrl(goodsDetail.productImageUrl);
        StringBuilder sb = new StringBuilder();
        if (bySideBar) {
            sb.append("" + PriceFormatter.format(goodsDetail.unCrossedPrice, false) + " ");
        }
        sb.append(goodsDetail.productName);
        shareContent.setContent(sb.toString());
        shareContent.setUrl(url);
        shareContent.setExtra("");
        String miniRoutePath = "pages/goodsDetail/index/index?productid=" + goodsDetail.productId;
        if (goodsDetail.hasPhysicalShop == 1) {
            miniRoutePath += "&needposition=1";
        }

        if (bySideBar) {
            shareContent.setMiniProgramPath(miniRoutePath + "&mid=" + UserManager2.getInstance().getMemberId());
        } else {
            shareContent.setMiniProgramPath(miniRoutePath);
        }
        return shareContent;
    }

}
