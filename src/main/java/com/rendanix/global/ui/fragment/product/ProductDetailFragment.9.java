package com.rendanix.global.ui.fragment.product;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.ChannelManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.bean.product.ProductDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.contract.AdManager;
import com.rendanix.global.manager.contract.CartContract;
import com.rendanix.global.manager.contract.DetailContract;
import com.rendanix.global.manager.contract.PraiseContract;
import com.rendanix.global.manager.contract.ShopListener;
import com.rendanix.global.manager.contract.common.GoodsContract;
import com.rendanix.global.manager.contract.product.AddressSaveCallback;
import com.rendanix.global.manager.contract.product.ProductContract;
import com.rendanix.global.manager.contract.product.SkuContract;
import com.rendanix.global.manager.contract.product.StockContract;
import com.rendanix.global.manager.presenter.BondedPresenter;
import com.rendanix.global.manager.presenter.FreightService;
import com.rendanix.global.manager.presenter.RecentlyViewedManager;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.animation.MagnifySkipAnimation2;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.utils.AccountHelper;
import com.rendanix.global.utils.SecKillNavigator;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.page.BiPage;
import com.seldevan.bi.tracker.BiTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jude.rollviewpager.RollPagerView;
import com.umeng.socialize.UMShareAPI;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener,
        ShopListener.ShopView, AdManager.AdCallback,
        GoodsContract.GoodsView, DetailContract.DetailView,
        ProductContract.ProductView, AddressSaveCallback, SkuContract.SkuView,
        StockContract.StockView, CartContract.AddCartListener, PraiseContract.PraiseView, Observer {
    private String extraSource;
    private String extraSourceParams;
    private String goodsPage;

    private CustScrollView scrollView;
    private RadioGroup tabGroup;

    /**
     * 轮播banner
     */
    private RollPagerView bannerPager;

    private JCVideoPlayerStandard videoPlayer;

    private TextView priceText;
    private RelativeLayout promotionLayout;
    private TextView activityStartTip;

    private MagnifySkipAnimation2 magnifyAnimation;

    private int screenWidth;
    private int screenHeight;

    private String addressText;
    private String afterSaleHtml;

    private boolean hasGraphicTabs;
    private boolean graphicsLoaded;
    private boolean middleTabTracked;
    private boolean rightTabTracked;

    private CountDownTimer countDownTimer;

    private TextView expirationText;

    private int imageWidth;
    private int imageHeight;
    private int imageMargin;

    private String shareTitle;
    private String endTime;

    private SimpleDraweeView brandImage;
    private GlobalGoodsDetail goodsDetail;
    private WebView webView;
    private WebView afterSaleWebView;

    private boolean addCartByImage;
    private FreightService cartPresenter;
    private BondedPresenter bondedPresenter;
    private RecentlyViewedManager promoManager;

    private String productId = "";
    private String goodsId = "";
    private String productBn = "";
    private String productBarCode = "";
    private String imageUrl = "";

    private Dialog skuDialog = null;
    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;

    private boolean initialized = false;
    @SuppressLint("HandlerLeak")
    public Handler mainHandler = new Handler(Looper.myLooper());

    private String hybridUrl = "";
    private String hybridTitle = "";

    private class StringTriple {
        String first;
        String second;
        String third;

        StringTriple(String firs, String sec, String thir) {
            this.first = firs;
            this.second = sec;
            this.third = thir;
        }
    }

    private void initViews() {
        recyclerHelper.setOnClick(R.id.topbar_back, this);
        recyclerHelper.setOnClick(R.id.topbar_right_menu, this);

        View cursor = recyclerHelper.findView(R.id.pd_topbar_cursor);
        LinearLayout.LayoutParams cursorLp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        cursorLp.leftMargin = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(50.0F) * 3) / 2 + DisplayUtils.dp2px(10.0F);
        cursor.setLayoutParams(cursorLp);

        tabGroup = (RadioGroup) recyclerHelper.findView(R.id.pd_topbar_radio_group);
        tabGroup.setOnCheckedChangeListener(this.checkedChangeListener);
        tabGroup.check(R.id.pd_topbar_radio_0);
        recyclerHelper.setOnClick(R.id.pd_topbar_radio_0, this);
        recyclerHelper.setOnClick(R.id.pd_topbar_radio_1, this);
        recyclerHelper.setOnClick(R.id.pd_topbar_radio_2, this);

        final RadioGroup graphicRadioGroup = (RadioGroup) this.recyclerHelper.findView(R.id.pd_graphic_radio_group2);
        final RadioGroup graphicRadioGroup2 = (RadioGroup) this.recyclerHelper.findView(R.id.pd_graphic_radio_group);
        final View menuLayout = this.recyclerHelper.findView(R.id.pd_topbar_menu_layout);
        final View topBarBg = this.recyclerHelper.findView(R.id.topbar_layout_bg);
        menuLayout.setAlpha(0);
        menuLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(menuLayout, View.GONE);
        scrollView.setScrollViewListener(new CustScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx, int oldy) {
                int topbar_height =getResources().getDimensionPixelSize(R.dimen.base_title_bar_height);
                if (y == 0) {
                    menuLayout.setAlpha(0);
                    if (menuLayout.getVisibility() != View.GONE) {
                        menuLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(menuLayout, View.GONE);
                    }
                    topBarBg.setBackground(getResources().getDrawable(R.color.transparent));
                } else if (y > topbar_height && menuLayout.getAlpha() < 1) {
                    menuLayout.setAlpha(1);
                    topBarBg.setAlpha(1);
                }else {
                    if (menuLayout.getVisibility() != View.VISIBLE) {
                        menuLayout.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(menuLayout, View.VISIBLE);
                    }
                    menuLayout.setAlpha((float) y / topbar_height);
                    topBarBg.setBackground(getResources().getDrawable(R.drawable.line_bottom));
                    topBarBg.setAlpha((float) y / topbar_height);
                }

                if (y > topbar_height) {
                    int dimenHeight50 = DisplayUtils.dp2px(50.0F);
                    int webTop = recyclerHelper.findView(R.id.pd_web_layout).getTop();
                    int disMargin = webTop - dimenHeight50;
                    if (y >= disMargin) {
                        tabGroup.check(R.id.pd_topbar_radio_2);
                        if (!graphicsLoaded && hasGraphicTabs) {
                            View graphicTab = recyclerHelper.findView(R.id.pd_graphic_radio_group2);
                            graphicTab.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(graphicTab, View.VISIBLE);
                        }
                    } else {
                        View wvGroup = recyclerHelper.findView(R.id.pd_graphic_radio_group2);
                        wvGroup.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(wvGroup, View.GONE);
                        int tabDisMargin = recyclerHelper.findView(R.id.pd_comments_layout).getTop() - dimenHeight50;
                        if (y >= tabDisMargin) {
                            tabGroup.check(R.id.pd_topbar_radio_1);
                        } else {
                            tabGroup.check(R.id.pd_topbar_radio_0);
                        }
                    }
                }
                if (!graphicsLoaded) {
                    int twidth = recyclerHelper.findView(R.id.pd_web_layout).getTop() - DisplayUtils.dp2px(50.0F);
                    int left1 = recyclerHelper.findView(R.id.pd_product_inventory).getTop();
                    int right1 = recyclerHelper.findView(R.id.pd_after_safeguard).getTop();
                    if (y >= right1 + twidth) {
                        graphicRadioGroup2.check(R.id.pd_graphic_radio_right);
                        graphicRadioGroup.check(R.id.pd_graphic_radio_right2);
                        if (rightTabTracked) {
                            return;
                        }

                        rightTabTracked = true;
                        BiTracker.trackEvent(context, "", "", "", 0, "", String
                                        .valueOf(goodsDetail.productId), refPage,
                                goodsPage, goodsPage);

                    } else if (recyclerHelper.findView(R.id.pd_graphic_radio_middle).getVisibility() == View.VISIBLE) {
                        if (y >= left1 + twidth) {
                            graphicRadioGroup2.check(R.id.pd_graphic_radio_middle);
                            graphicRadioGroup.check(R.id.pd_graphic_radio_middle2);
                            if (middleTabTracked) {
                                return;
                            }

                            middleTabTracked = true;

                            BiTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), refPage, goodsPage, goodsPage);

                        } else {
                            graphicRadioGroup2.check(R.id.pd_graphic_radio_left);
                            graphicRadioGroup.check(R.id.pd_graphic_radio_left2);
                        }
                    } else {
                        graphicRadioGroup2.check(R.id.pd_graphic_radio_left);
                        graphicRadioGroup.check(R.id.pd_graphic_radio_left2);
                    }
                }
            }
        });

        webView = (WebView) recyclerHelper.findView(R.id.webView_product_detail2);
        afterSaleWebView = (WebView) recyclerHelper.findView(R.id.webView_product_detail3);

        recyclerHelper.setOnClick(R.id.pd_graphic_radio_left2, this);
        recyclerHelper.setOnClick(R.id.pd_graphic_radio_middle2, this);
        recyclerHelper.setOnClick(R.id.pd_graphic_radio_right2, this);
        recyclerHelper.setOnClick(R.id.pd_graphic_radio_left, this);
        recyclerHelper.setOnClick(R.id.pd_graphic_radio_middle, this);
        recyclerHelper.setOnClick(R.id.pd_graphic_radio_right, this);

    }

    private void loadQuestions() {
        if ("1".equals(ChannelManager.getConfig("isOpenGdGoodsQuestion"))) {
            cartPresenter.requestGoodsQuestion();
        } else {
            updateGraphicTabs();
        }
    }
    
    private void updateGraphicTabs() {

        if (TextUtils.isEmpty(addressText) && TextUtils.isEmpty(afterSaleHtml)) {
            recyclerHelper.setVisibility(R.id.pd_graphic_radio_group, View.GONE);
            recyclerHelper.setVisibility(R.id.pd_help_Consulting_layout, View.GONE);
            recyclerHelper.setVisibility(R.id.pd_graphic_radio_group2, View.GONE);
        } else {
            recyclerHelper.setVisibility(R.id.pd_graphic_radio_group, View.VISIBLE);
            recyclerHelper.setVisibility(R.id.pd_graphic_radio_group2, View.GONE);
            recyclerHelper.setVisibility(R.id.pd_graphic_radio_middle, View.VISIBLE);
        }
    }

    private void animateLeftMargin(final View view, int leftMarginFrom, int leftMarginTo) {
        if (view != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(leftMarginFrom, leftMarginTo).setDuration(200);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    lp.leftMargin = (int) animation.getAnimatedValue();
                    view.setLayoutParams(lp);
                }
            });
            valueAnimator.start();
        }
    }

    private void setDelayedWidth(final View view, final int width) {
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    lp.width = width;
                    view.setLayoutParams(lp);
                }
            }, 210);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        goodsPage = BiPage.GOODS.getPage(productId);
        return inflater.inflate(R.layout.fragment_product_detail, container, false);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            productId = args.getString("productId", "");
            productBn = args.getString("productBn", "");
            productBarCode = args.getString("productBarCode", "");
            goodsId = args.getString("goodsId", "");
            refPage = args.getString("ref_page");
            extraSource = args.getString("extra_source", "");
            extraSourceParams = args.getString("extra_source_params", "");
            hybridUrl = args.getString("hUrl", "");
            hybridTitle = args.getString("hTittle", "");
        }
    }


    private void setupMagnifyAnimation() {
        magnifyAnimation = new MagnifySkipAnimation2(context);
        magnifyAnimation.setAnimationListener(new MagnifySkipAnimation2.AnimationListener() {
            @Override
            public void onFinish() {
                stopMagnifyAnimation();
            }
        });

        if (TextUtils.isEmpty(imageUrl) || !ImageLoader.isValid(imageUrl)) {
            showDefaultImage();
            magnifyAnimation.start();
            return;
        }

        ImageLoader.loadBitmap(context, imageUrl, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap loaded) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loaded != null) {
                                final Bitmap daoyouBitmap = Bitmap.createBitmap(loaded);
                                magnifyAnimation.setBitmap(daoyouBitmap, screenWidth, screenHeight, imageWidth, imageHeight, imageMargin, imageHeight);
                            } else {
                                showDefaultImage();
                            }
                            magnifyAnimation.start();
                        } catch (Exception e) {
                            showDefaultImage();
                            magnifyAnimation.start();
                        }
                    }
                });
            }
        });
    }

    private void showDefaultImage() {
        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_product);
        magnifyAnimation.setBitmap(defaultBitmap, screenWidth, screenHeight, imageWidth, imageHeight, imageMargin, imageHeight);
    }

    public void updateProductInfo(String refPageName, String productId, String imageUrl,
                                  int screenWidth, int screenHeight, int imageWidth,
                                  int imageMargin, int imageHeight, String shareTitle, String endTime) {
        this.refPage = refPageName;
        this.goodsPage = BiPage.GOODS.getPage(productId);
        this.productId = productId;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageMargin = imageMargin;
        this.shareTitle = shareTitle;
        this.endTime = endTime;

    }

    @Override
    public void onStop() {
        try {
            if (videoPlayer != null) {
                videoPlayer.p();
            }

            if (magnifyAnimation != null) {
                magnifyAnimation.stop();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        goodsDetail = null;
        simpleGoodsDetail = null;

        if (notificationCenter != null) {
            notificationCenter.unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (activity != null) {
            UMShareAPI.get(activity).release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onHeaderLeftClick(View view) {
        if (activity != null && activity instanceof ProductDetailActivity) {
            return false;
        }
        getFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onAddFavoriteSuccess(boolean isCollectSuccess) {
        hideLoading();
        goodsDetail.isPraise = true;
        updateFavoriteState(true);

        ToastUtils.show(context, "添加收藏成功");

    }


    @Override
    public void onAddFavoriteFailure(String errorMsg) {
        hideLoading();
        ToastUtils.show(activity, errorMsg);
    }


    @Override
    public void onCancelFavoriteSuccess(int isCancelCollect) {
        hideLoading();
        goodsDetail.isPraise = false;
        updateFavoriteState(false);
    }


    @Override
    public void onCancelFavoriteFailure(String errorMsg) {
        hideLoading();
        ToastUtils.show(activity, errorMsg);
    }

    @Override
    public void onProductDetailLoaded(ProductDetail productDetail) {
        try {
            if (productDetail != null && productDetail.data != null) {
                goodsDetail = productDetail.data;
                SecKillNavigator.register(getActivity(), new String[]{IMConfigService.SHOP_KEY, goodsDetail.shopId + ""});
                applyPromotions();
                requestFreight();
                if (goodsDetail.bondedFlag && UserManager2.getInstance().isLoggedIn()) {
                    JsonObject bodyParam = new JsonObject();
                    bondedPresenter.requestBondedInfo(bodyParam.toString());
                }
                cartPresenter.requestByProductId(goodsDetail.productId);
                cartPresenter.requestGoodsInfo(productId, goodsDetail.goodsId + "", productBn, productBarCode);
                if (!goodsDetail.presellFlag && UserManager2.getInstance().canRecordHistory()) {
                    List<String> list = new ArrayList<String>();
                    list.add(productId);
                    promoManager.recordViewed(list);
                }
                AccountHelper.getInstance(getContext()).cache(this.getClass().getSimpleName(), goodsDetail);
            } else {
                showEmptyMessageWithIcon("", R.mipmap.tools_empty_nodata, true);
            }
            if (skuDialog != null && skuDialog.isShowing() && goodsDetail.skuNames != null) {
                syncSimpleDetailFromGoods();
                bindGoodsInfo();
            }
            if (productDetail != null && simpleGoodsDetail == null) {
                cartPresenter.requestSimpleGoodsDetail(productDetail.data.goodsId + "", productDetail.data.productSpecText, false);
            }

            scrollView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(scrollView, View.VISIBLE);
            recyclerHelper.setVisibility(R.id.pd_layout_bottom,View.VISIBLE);
            
            if (goodsDetail.tabLabelProxyVos != null) {
                for (GlobalGoodsDetail.TabLabelProxyVosBean bean : goodsDetail.tabLabelProxyVos) {
                    if ("".equals(bean.tabName)) {
                        afterSaleHtml = bean.tabContent;
                    }
                    if ("".equals(bean.tabName)) {
                        addressText = bean.tabContent;
                    }
                }
            }

            if (TextUtils.isEmpty(afterSaleHtml)) {
                afterSaleHtml = goodsDetail.guaranteeImgUrl;
            }

            hasGraphicTabs = !TextUtils.isEmpty(addressText) || !TextUtils.isEmpty(afterSaleHtml);
            refreshGraphicTabs();
            if (TextUtils.isEmpty(goodsDetail.expirationdate)) {
                expirationText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(expirationText, View.GONE);
            } else {
                expirationText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(expirationText, View.VISIBLE);
                expirationText.setText(goodsDetail.expirationdate + "");
            }
            hideLoading();
        } catch (Exception e) {
            LogUtils.error(e.toString() + "");
        }
    }

}
