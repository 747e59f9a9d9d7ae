package com.rendanix.global.ui.fragment.productdetail;

import android.app.Dialog;
import android.content.Context;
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
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.contract.product.AddressListContract;
import com.rendanix.global.manager.contract.product.ProductDetailContract;
import com.rendanix.global.manager.contract.product.RecommendProductContract;
import com.rendanix.global.manager.contract.product.ShopGroupContract;
import com.rendanix.global.manager.presenter.ProductDetailPresenter;
import com.rendanix.global.manager.praise.PraiseModel;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.product.DeliveryStateBean;
import com.rendanix.global.manager.bean.product.ResponseComments;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.HelpConsulting;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.manager.bean.product.spec.SkuName;
import com.rendanix.global.manager.bean.product.spec.SkuValue;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.banner.BannerAdapter;
import com.rendanix.global.ui.animation.ParabolaAnimator;
import com.rendanix.global.ui.share.ShareActivity;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.rendanix.umeng.ShareContent;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import java.util.ArrayList;
import java.util.Observer;

public final class ProductDetailFragment extends BaseFragment
        implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener,
        PromoterCallback.PromoterResultCallback,
        AdCallbacks.AdListener,
        HomeContract.HomeView,
        AdvanceCallbacks.PersonalAdvanceListener,
        RecommendProductContract.View2,
        ShopGroupContract,
        AddressListContract.View2,
        ProductDetailContract.View2,
        CartCallbacks.CartSimpleListener,
        PraiseCallbacks.PraiseStateListener,
        Observer
{
    //跳入页面来源
    private String extraSource, refPage3;
    //键盘监听的父布局
    private KeyboardListenRelativeLayout keyboardLayout;
    //可上下滑动视图
    private CustScrollView scrollView;
    //详情切换RadioGroup
    private RadioGroup tabGroup;
    //商品大图轮播图
    private RollPagerView bannerPager;
    //轮播图适配器
    private BannerAdapter bannerAdapter;
    //商品视频
    private JCVideoPlayerStandard videoPlayer;
    private RelativeLayout promotionLayout;
    //加入购物车、立即购买
    private TextView addCartButton;
    // 购物车数量
    private TextView activityLabel;
    //优惠劵
    private TextView couponView;
    private String consultTag, afterSaleText;
    private boolean hasGraphicGroup;
    //是否是预售商品
    private boolean isPresell;
    private WebView mWebView, mAfterSale;
    private int quantity = 1;
    //商品图片
    private SimpleDraweeView addCartAnimView;
    private LinearLayout consulting_layout;
    private boolean isCollectChecked;
    private SimpleDraweeView sdvProduct;
    private GlobalGoodsDetail goodsDetail;
    private CustWebView showView;
    private ProductDetailPresenter mCartManager;
    private String productId = "", brandId = "", colorText = "", gotAdviceStr = "";
    private Dialog loadingDialog = null;
    private ArrayList<Favorite> Favorites = new ArrayList<>(), mCatLikeList = new ArrayList<>();
    private ArrayList<Favorite> mFavorites = new ArrayList<>();
    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;
    private boolean isProductComment = false;
    private String cartSource = "2", cartChannel = "3";
    private boolean isCartChecked;
    //是否可配送，默认可配送
    private boolean canDeliver = true;
    private EditText mEdit;

    private boolean isGraphicDetail;

    private class StringTriple {
        StringTriple(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }

        String first;
        String second;
        String third;
    }

    private void addProductToCart(Context context, HomeProductBean homeProductBean, boolean iszy) {
        if (homeProductBean.hasPhysicalShop == 1) {
            if (iszy) {
                CartManager.getInstance().buyNow(context, homeProductBean.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(homeProductBean.productId, 1, "2", "3");
            }
        } else {
            if (iszy) {
                CartManager.getInstance().buyNow(context, homeProductBean.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(homeProductBean.productId, 1, "1", "3");
            }
        }
    }

    @Override
    public void showSimpleDetail(GlobalSimpleGoodsDetail tDetail, final boolean isCollect) {
        hideLoading();
        if (tDetail != null) {
            simpleGoodsDetail = tDetail;
            if (goodsDetail != null && simpleGoodsDetail.data != null) {
                goodsDetail.skuNames = simpleGoodsDetail.data.skuNames;
            }
        } else {
            syncSimpleDetail();
        }
        if (isCollect) {
            //重新获取商品详情数据
            if (tDetail.data.productId != 0) {
                productId = String.valueOf(tDetail.data.productId);
                brandId = String.valueOf(tDetail.data.goodsId);
                loadGoods();
                trackGoodsClick(productId, "3.", "0", 0, refPage, refPage3);
                refPage3 = PageRoute.GOODS.appendSubPath(productId);
            } else {
                productId = "0";
                goodsDetail.productId = 0;
                goodsDetail.goodsStatus = "3";
                goodsDetail.buyButtonTips = "";
                submitProductSpec();
                bindProductInfo();
            }
        }
    }

    @Override
    public void showCommentError(String error) {
        hideLoading();
        ToastUtils.showError(activity, error);
        syncSimpleDetail();
    }

    /**
     * 用商品详情数据同步简要详情
     */
    private void syncSimpleDetail() {
        if (goodsDetail != null) {
            if (simpleGoodsDetail == null || simpleGoodsDetail.data == null) {
                simpleGoodsDetail = new GlobalSimpleGoodsDetail();
                simpleGoodsDetail.data = simpleGoodsDetail.new Data();
            }
            simpleGoodsDetail.data.goodsId = goodsDetail.goodsId;
            simpleGoodsDetail.data.goodsName = goodsDetail.goodsName;
            simpleGoodsDetail.data.productId = goodsDetail.productId;
            simpleGoodsDetail.data.productName = goodsDetail.productName;
            simpleGoodsDetail.data.store = goodsDetail.store;
            simpleGoodsDetail.data.priceYuan = goodsDetail.priceYuan;
            simpleGoodsDetail.data.payPriceYuan = goodsDetail.payPriceYuan;
            simpleGoodsDetail.data.skuNames = goodsDetail.skuNames;
            simpleGoodsDetail.data.imageUrl = goodsDetail.productImageUrl;
            simpleGoodsDetail.data.productType = goodsDetail.productType;
        }
    }

    private String getCheckedSkuTexts() {
        StringBuilder builder = new StringBuilder();
        if (goodsDetail.skuNames != null) {
            for (SkuName skuName : goodsDetail.skuNames) {
                if (skuName.values != null) {
                    for (SkuValue skuValue : skuName.values) {
                        if (skuValue.checked) {
                            builder.append(skuValue.text);
                            builder.append(";");
                        }
                    }
                }
            }
            if (builder.length() > 1) {
                builder.setLength(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    private String getCheckedSkuNames() {
        StringBuilder builder = new StringBuilder();
        if (goodsDetail.skuNames != null) {
            for (SkuName skuName : goodsDetail.skuNames) {
                if (skuName.values != null) {
                    for (SkuValue skuValue : skuName.values) {
                        if (skuValue.checked) {
                            builder.append(skuValue.name);
                            builder.append(",");
                        }
                    }
                }
            }
            if (builder.length() > 1) {
                builder.setLength(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    @Override
    public void onRefreshClick(View v) {
        hideEmptyLayout();
        loadGoods();
    }

    /**
     * 更新购物车角标
     */
    private void updateCartBadge2() {
        try {
            if (!NavigationHelper.isEmptyObject(goodsDetail)) {
                if (UserManager.getInstance().isLoggedIn() && CartManager.getInstance().getCartType() > 0 && !"".equals(addCartButton.getText().toString().trim())) {
                    int cartCount =  CartManager.getInstance().getCartType();
                    if ("0".equals(goodsDetail.productType)) {
                        activityLabel.setText(String.valueOf(cartCount));
                        activityLabel.setVisibility(View.VISIBLE);
                    } else {
                        if (!"0".equals(goodsDetail.goodsStatus)) {
                            activityLabel.setText(String.valueOf(cartCount));
                            activityLabel.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    activityLabel.setText("");
                    activityLabel.setVisibility(View.GONE);
                }
            }
            if (!UserManager.getInstance().isLoggedIn()) {
                activityLabel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logError("" + e.toString());
        }
    }

    @Override
    public void showSimpleCartCount(SimplenessCart simplenessCart, int cartType) {
        try {
            addToCart(simplenessCart, cartType);
            hideLoading();
            if (loadingDialog != null)
                loadingDialog.dismiss();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showSimpleCartError(String error) {
        hideLoading();
        ToastUtils.showError(activity, error);
    }

    public void onGlobeReached() {
        updateCartBadge2();
        String add = addCartButton.getText().toString().trim();
        if (!NavigationHelper.isEmptyObject(goodsDetail) && goodsDetail.marketable && goodsDetail.storeTotalNum > 0
                && ("1".equals(goodsDetail.productType) || "3".equals(goodsDetail.productType) || "2".equals(goodsDetail.productType))
                && !("".equals(add))) {
            activityLabel.setVisibility(View.GONE);
        }
        if (!UserManager.getInstance().isLoggedIn()) {
            activityLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProductRefresh() {
        hideLoading();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // 跳转到结算中心
        Intent intent = new Intent(activity, SettleActivity.class);
        intent.putExtra("buyType", "direct");
        if (isPresell)
            intent.putExtra("presellType", 6);
        intent.putExtra("ref_page", refPage3);
        startActivity(intent);
    }

    @Override
    public void showConsultError(String errorMsg) {
        hideLoading();
        ToastUtils.showError(activity, errorMsg);
    }

    @Override
    public void showProductDesc(ProductDetailDesc tBase) {
        if (!NavigationHelper.isEmptyObject(tBase) && !TextUtils.isEmpty(tBase.data.info)) {
            showView.getSettings().setDefaultTextEncodingName("utf-8");
            showView.loadDataWithBaseURL("", tBase.data.info, "text/html", "UTF-8", "");
        }
    }

    private void loadDetailWebViews() {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mAfterSale.getSettings().setDefaultTextEncodingName("utf-8"); //设置网页字体编码
        if (!TextUtils.isEmpty(consultTag) && TextUtils.isEmpty(afterSaleText)) {
            recycler.setVisibility(R.id.pd_graphic_radio_middle2, View.GONE);
            mWebView.setVisibility(View.GONE);

            recycler.setVisibility(R.id.pd_product_inventory, View.GONE);
            mAfterSale.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_after_safeguard, View.VISIBLE);

            mAfterSale.loadDataWithBaseURL("", consultTag, "text/html", "UTF-8", "");
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right2)).setText("");
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
            recycler.setText(R.id.pd_after_safeguard, "");
        } else if (TextUtils.isEmpty(consultTag) && !TextUtils.isEmpty(afterSaleText)) {
            recycler.setVisibility(R.id.pd_graphic_radio_middle2, View.GONE);
            mWebView.setVisibility(View.GONE);

            recycler.setVisibility(R.id.pd_product_inventory, View.GONE);
            mAfterSale.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_after_safeguard, View.VISIBLE);

            //去掉divide样式的div
            String s = afterSaleText.replaceAll("<div class=\"divide\"></div>", "");
            mAfterSale.loadDataWithBaseURL("", s, "text/html", "UTF-8", "");
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right2)).setText("");
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
        } else if (TextUtils.isEmpty(consultTag) && TextUtils.isEmpty(afterSaleText)) {
            recycler.setVisibility(R.id.pd_graphic_radio_middle2, View.GONE);
            recycler.setVisibility(R.id.pd_graphic_radio_group2, View.GONE);
            recycler.setVisibility(R.id.pd_product_inventory, View.GONE);
            recycler.setVisibility(R.id.pd_after_safeguard, View.GONE);
            mWebView.setVisibility(View.GONE);
            mAfterSale.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(R.id.pd_graphic_radio_middle2, View.VISIBLE);
            recycler.setVisibility(R.id.pd_graphic_radio_middle, View.VISIBLE);
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
            mWebView.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_product_inventory, View.VISIBLE);
            mAfterSale.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_after_safeguard, View.VISIBLE);

            mWebView.loadDataWithBaseURL("", consultTag, "text/html", "UTF-8", "");
            //去掉divide样式的div
            String s = afterSaleText.replaceAll("<div class=\"divide\"></div>", "");
            mAfterSale.loadDataWithBaseURL("", s, "text/html", "UTF-8", "");
        }
        if (isGraphicDetail) {
            recycler.setVisibility(R.id.pd_graphic_radio_middle, View.GONE);
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
        }
        if (hasGraphicGroup) {
            recycler.getView(R.id.pd_graphic_radio_group).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showConsulting(HelpConsulting tBase) {
        if (tBase != null && tBase.data != null && tBase.data.size() > 0) {
            isGraphicDetail = true;
            loadDetailWebViews();

            RadioGroup group = (RadioGroup) recycler.getView(R.id.pd_graphic_radio_group);
            recycler.getView(R.id.pd_graphic_radio_group2).setVisibility(View.GONE);
            recycler.getView(R.id.pd_graphic_radio_middle).setVisibility(View.GONE);

            recycler.getView(R.id.pd_graphic_radio_left).setOnClickListener(null);
            recycler.getView(R.id.pd_graphic_radio_right).setOnClickListener(null);
            ((RadioButton) recycler.getView(R.id.pd_graphic_radio_right)).setText("");
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.pd_graphic_radio_right) {
                        recycler.setVisibility(R.id.pd_help_Consulting_layout, View.VISIBLE);
                        recycler.setVisibility(R.id.pd_product_inventory, View.GONE);
                        recycler.setVisibility(R.id.pd_after_safeguard, View.GONE);
                        showView.setVisibility(View.GONE);
                        mWebView.setVisibility(View.GONE);
                        mAfterSale.setVisibility(View.GONE);
                    } else {
                        recycler.setVisibility(R.id.pd_help_Consulting_layout, View.GONE);
                        showView.setVisibility(View.VISIBLE);
                        loadDetailWebViews();
                    }
                }
            });

            LinearLayout helpConsulting_layout = (LinearLayout) recycler.getView(R.id.pd_help_Consulting_layout);
            if (helpConsulting_layout.getChildCount() > 1) {
                for (int i = helpConsulting_layout.getChildCount() - 1; i > 0; i--) {
                    helpConsulting_layout.removeViewAt(i);
                }
            }

            int index = 1;
            for (HelpConsulting.HelpItem data : tBase.data) {
                View view = layoutInflater.inflate(R.layout.item_help_consulting, null);
                String questions = "" + index + "" + data.questions;
                ((TextView) view.findViewById(R.id.item_questions)).setText(questions);
                String answers = "" + index + "" + data.answers;
                ((TextView) view.findViewById(R.id.item_answers)).setText(answers);
                view.findViewById(R.id.item_switch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView answers_ = (TextView) ((View) v.getParent().getParent()).findViewById(R.id.item_answers);
                        if (answers_.getVisibility() == View.VISIBLE) {
                            answers_.setVisibility(View.GONE);
                            v.clearAnimation();
                        } else {
                            ViewAnimations.rotateHalfTurnFillAfter(v, null);
                            answers_.setVisibility(View.VISIBLE);
                        }
                    }
                });
                index++;
                helpConsulting_layout.addView(view);
            }
        } else {
            updateConsultLayout();
        }
    }

    @Override
    public void showShareError(String error) {
        ToastUtils.showError(appContext, error);
        updateConsultLayout();
    }

    private void reset() {
        addRequested = false;
        isCollectChecked = false;
        isCartChecked = false;
        preferentialPay = false;
    }

    @Override
    public void showCollectState(boolean TBase) {

        hideLoading();
        if (!TBase) {
            ToastUtils.show(context, "超出购买限制");
            quantity = simpleGoodsDetail.data.spcCount;
            mEdit.setSaveEnabled(false);
            mEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
        } else {
            simpleGoodsDetail.data.spcCount = quantity;
            if (addRequested && mEdit != null) {
                mEdit.setSaveEnabled(false);
                mEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
                updateSpecText();
            } else if (isCollectChecked) {

                try {
                    final int currentItem = bannerPager.getViewPager().getCurrentItem() % bannerAdapter.getImageCount();
                    ParabolaAnimator.flyImage(goodsDetail.goodsImages.get(currentItem >= goodsDetail.goodsImages.size() ? 0 : currentItem).imageUrl, addCartAnimView, recycler.getView(R.id.pd_bottom_cart_layout), keyboardLayout, 1, R.raw.shop_music);
                } catch (Exception e) {
                }
                keyboardLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (goodsDetail != null)
                            reportGoodsClick(goodsDetail.productId + "", simpleGoodsDetail.data.spcCount);
                    }
                }, 1000);
                Analytics.onEvent(activity, "6_8_1");
            } else if (isCartChecked) {
                ParabolaAnimator.flyImage(goodsDetail.productImageUrl, addCartAnimView, recycler.getView(R.id.pd_bottom_cart_layout), keyboardLayout, 1, R.raw.shop_music);
                reportGoodsClick(goodsDetail.productId + "", simpleGoodsDetail.data.spcCount);
            } else if (preferentialPay) {
                mCartManager.requestProductComment(goodsDetail.productId + "", cartSource, isPresell ? "0" : cartChannel, simpleGoodsDetail.data.spcCount, isPresell ? 6 : -1);
                preferentialPay = false;
            }
        }
        reset();
    }

    @Override
    public void showCollectError(String error) {

        hideLoading();
        if (simpleGoodsDetail != null && simpleGoodsDetail.data != null && mEdit != null) {
            quantity = simpleGoodsDetail.data.spcCount;
            mEdit.setSaveEnabled(false);
            mEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
            reset();
        }

    }

    @Override
    public void showComments(ResponseComments t) {
        if (t != null && t.data != null && goodsDetail != null) {
            goodsDetail.comments = t.data.data;
            goodsDetail.commentCount = t.data.count;
            bindComments();
        }
    }

    @Override
    public void showDeliveryState(DeliveryStateBean tBase) {
        canDeliver = tBase.data.canDelivery;
        if (goodsDetail != null) {
            bindProductInfo();
        }
    }

    private boolean addRequested;
    private boolean preferentialPay;

    private void togglePraise() {
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            intent.putExtra("requestCode", 102);
            intent.putExtra("ref_page", refPage3);
            context.startActivity(intent);
        } else {
            if (goodsDetail != null && !NavigationHelper.isEmptyObject(goodsDetail.isPraise)) {
                showLoading(true, "");
                if (goodsDetail.isPraise) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("productId", goodsDetail.productId);
                    new PraiseModel(this, lifecycleBinder).onPraiseToggled(jsonObject.toString(), 0);
                } else {
                    Analytics.onEvent(activity, "6_7_1");
                    EventTracker.trackEvent(context, "", "", "", 0, "", goodsDetail.productId + "", refPage, refPage3, "");//商品点赞
                    new PraiseModel(this, lifecycleBinder).onPraiseCancelled(goodsDetail.productId);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (videoPlayer != null){
                JCVideoPlayerStandard standard = videoPlayer;
                standard.w();
            }
            showView.getClass().getMethod("onPause").invoke(showView, (Object[]) null);//将webview中的js也暂停
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateCartBadge();
        try {
            showView.getClass().getMethod("onResume").invoke(showView, (Object[]) null);//恢复webview中的js
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareProduct() {
        if (goodsDetail == null) {
            return;
        }
        Analytics.onEvent(activity, "6_5_1");
        EventTracker.trackEvent(getActivity(), "", "", "", 0, "", goodsDetail.productId + "", refPage, refPage3, "");//商品详情点击分享

        final ShareContent shareContent = buildShareContent(false, null);
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("productId", productId);
        startActivity(intent);
    }

    // 组装调用分享页面的时候所传的参数
    private ShareContent buildShareContent(boolean isApp, String share_id) {
        String share = ResUtils.getString(R.string.share_url, goodsDetail.productId);
        String shareUrl = share + "?share=ok";
        String shareDescribetion = getString(R.string.share_detail);
        ShareContent shareContent = new ShareContent();
        shareContent.setDescription(shareDescribetion);
        shareContent.setImageUrl(goodsDetail.productImageUrl);
        StringBuilder stringBuilder = new StringBuilder();
        if (isApp) {
            stringBuilder.append("" + MoneyFormatter.formatPrice(goodsDetail.unCrossedPrice, false) + " ");
        }
        stringBuilder.append(goodsDetail.productName);
        shareContent.setTitle("" + stringBuilder);
        shareContent.setUrl(shareUrl);
        shareContent.setUserName("");
        String d = "pages/goodsDetail/index/index?productid=" + goodsDetail.productId;
        if (goodsDetail.hasPhysicalShop == 1) {
            d += "&needposition=1";
        }
        if (isApp) {
            shareContent.setPath(d + "&mid=" + UserManager.getInstance().getMemberId());
        } else {
            shareContent.setPath(d);
        }

        return shareContent;
    }
}
