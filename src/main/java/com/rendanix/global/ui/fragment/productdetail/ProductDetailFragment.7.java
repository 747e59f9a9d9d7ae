package com.rendanix.global.ui.fragment.productdetail;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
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
import com.rendanix.global.manager.FooterHistoryManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.spec.SkuName;
import com.rendanix.global.manager.bean.product.spec.SkuValue;
import com.rendanix.global.manager.presenter.ProductDetailPresenter;
import com.rendanix.global.ui.animation.MagnifySkipAnimation2;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public final class ProductDetailFragment extends BaseFragment implements
        View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener,
        PromoterCallback.PromoterResultCallback,
        AdCallbacks.AdListener, HomeContract.HomeView,
        AdvanceCallbacks.PersonalAdvanceListener, RecommendProductContract.View2,
        ShopGroupContract, AddressListContract.View2, ProductDetailContract.View2, CartCallbacks.CartSimpleListener, PraiseCallbacks.PraiseStateListener, Observer {

    private String productId = "", brandId = "", consultTag;
    private String channelCode, channelName, afterSaleText, extraSource, extraSourceParams, refPage3;
    private GlobalGoodsDetail goodsDetail;//商品详情
    private Dialog loadingDialog = null;//loading对话框
    private int imageWidth, imageHeight, imageIndex, bannerPosition;
    private boolean hasGraphicGroup, graphicDetailShown, isFavorite = false, isSkuLoaded, isAddressLoaded, isCollectChecked;
    private RadioGroup tabGroup;
    private CustScrollView scrollView;
    private SimpleDraweeView addCartAnimView, productImage, leftImage;
    private CustWebView detailWebView;
    private WebView webView, afterSaleWebView;
    private TextView titleView, couponView, expirationText, addToCartView,
            activityLabel, addCartButton, noticeText;
    private RelativeLayout presellBar, countdownLayout;
    private LinearLayout bottomLayout;
    private MagnifySkipAnimation2 magnifyAnimation;
    private KeyboardListenRelativeLayout keyboardLayout;
    private String colorText = "", helpTip = "";
    private String activityCode = "";
    private ArrayList<Favorite> favoriteItems = new ArrayList<>(), catLikeList = new ArrayList<>();
    private String h5Url = "", h5Title = "";
    private ProductDetailPresenter cartManager;
    public int scrollPosition = 0;

    private void renderSpecs(final List<SkuName> specifications) {
        if (bottomLayout == null) {
            return;
        }
        if (specifications == null || specifications.isEmpty()) {
            bottomLayout.findViewById(R.id.layout_spec_scrollView).setVisibility(View.GONE);
        } else {
            final LinearLayout specContent = (LinearLayout) bottomLayout.findViewById(R.id.layout_spec_content);//规格父布局
            specContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollPosition = specContent.getHeight();
                    ScrollView scrollView = (ScrollView) bottomLayout.findViewById(R.id.layout_spec_scrollView);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                    if (scrollPosition > ScreenUtils.getScreenHeight() / 3 - 100) {
                        linearParams.height = ScreenUtils.getScreenHeight() / 3;
                    } else {
                        linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    scrollView.setLayoutParams(linearParams);
                    specContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });


            int delay = 0;
            if (specContent.getChildCount() > 0) {
                specContent.removeAllViews();
                delay = 150;
            }
            //设置不可见，防止获取不到正确宽高
            specContent.setVisibility(View.INVISIBLE);

            for (final SkuName skuName : specifications) {
                //添加规格名称标题
                View pSpecification = layoutInflater.inflate(R.layout.layout_product_spec_item, null);
                specContent.addView(pSpecification);
                //设置标题
                TextView sNameTxt = (TextView) pSpecification.findViewById(R.id.spec_class_name);
                sNameTxt.setText(skuName.name);

                RelativeLayout layout = (RelativeLayout) pSpecification.findViewById(R.id.spec_content_list);

                int totalWidth = ScreenUtils.getScreenWidth(), currentWidth = 0;
                int itemH = 0, top = 0;
                for (final SkuValue value : skuName.values) {
                    //添加多个规格属性
                    View itemView = layoutInflater.inflate(R.layout.item_product_spec, null);
                    final TextView btn = (TextView) itemView.findViewById(R.id.item_spec_btn);
                    LevelListDrawable levelListDrawable  = (LevelListDrawable) ResUtils.getDrawable2(R.drawable.bg_pd_dialog_spec);
                    btn.setBackground(levelListDrawable);
                    btn.setText(value.name);//规格

                    if (!value.disable) {
                        //有库存
                        if (value.checked) {
                            levelListDrawable.setLevel(0);
                            btn.setTextColor(ResUtils.getColor2(R.color.white));
                        } else {
                            levelListDrawable.setLevel(1);
                            btn.setTextColor(ResUtils.getColor2(R.color.color_3));

                        }
                    } else {
                        //无库存
                        if (value.checked) {
                            levelListDrawable.setLevel(3);
                            btn.setTextColor(ResUtils.getColor2(R.color.theme_red));
                        } else {
                            levelListDrawable.setLevel(2);
                            btn.setTextColor(ResUtils.getColor2(R.color.color_9));

                        }
                    }
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            if (!value.checked) {
                                //只选中当前点击的规格
                                for (SkuValue skuValue : skuName.values) {
                                    if (value.id.equals(skuValue.id)) {
                                        skuValue.checked = !skuValue.checked;
                                    } else {
                                        skuValue.checked = false;
                                    }
                                }
                                showLoading(true, "");
                                cartManager.requestProductCollect(String.valueOf(goodsDetail.goodsId), getCheckedSkuTexts(), true);
                            }
                        }
                    });
                    itemView.measure(0, 0);//主要是为了获取item宽高

                    int w = itemView.getMeasuredWidth(), h;
                    if (itemH > 0) {
                        h = itemH;
                    } else {
                        itemH = itemView.getMeasuredHeight();
                        h = itemH;
                    }

                    if (currentWidth + w > totalWidth) {
                        currentWidth = 0;
                        top = top + h + 12;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = currentWidth;
                    params.topMargin = top;
                    params.height = h;

                    layout.addView(itemView, params);
                    currentWidth = currentWidth + w;
                }
            }

            specContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bottomLayout != null) {
                        bottomLayout.findViewById(R.id.layout_spec_content).setVisibility(View.VISIBLE);
                    }
                }
            }, delay);
        }
    }

    private void updateFootprintVisibility() {
        View v = recycler.findView(R.id.pd_my_footprint);
        List<GlobalGoodsDetail> goodsDetailList = FooterHistoryManager.getInstance().loadHistory(false);

        if (goodsDetailList == null || goodsDetailList.isEmpty()) {
            v.setVisibility(View.GONE);

        } else {
            v.setVisibility(View.VISIBLE);

            TranslateAnimation from_right = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            from_right.setDuration(500);
            v.startAnimation(from_right);
        }

    }

    private void updateLikeIcon(boolean isChecked) {
        int drawableRes = isChecked ? R.mipmap.icon_marked : R.mipmap.icon_mark;
        ImageView image = (ImageView) recycler.findView(R.id.pd_bottom_dianzan);
        image.setImageResource(drawableRes);
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        appEvents.register(this);

        keyboardLayout = (KeyboardListenRelativeLayout) recycler.findView(R.id.pd_root_layout);
        scrollView = (CustScrollView) recycler.findView(R.id.pd_main_scrollview);
        detailWebView = (CustWebView) recycler.findView(R.id.webView_product_detail);
        initTopBar();
        initBanner();
        recycler.setOnClickListener(R.id.pd_bottom_contact_server, this);
        recycler.setOnClickListener(R.id.pd_bottom_dianzan, this);
        recycler.setOnClickListener(R.id.pd_bottom_cart_layout, this);
        recycler.setOnClickListener(R.id.pd_bottom_shop, this);

        activityLabel = (TextView) recycler.findView(R.id.pd_pay_cartCount);

        addToCartView = (TextView) recycler.findView(R.id.pd_bottom_add2art);
        addToCartView.setOnClickListener(this);
        addCartButton = (TextView) recycler.findView(R.id.pd_bottom_goto_pay);
        productImage = (SimpleDraweeView) recycler.findView(R.id.im_watermark);
        addCartButton.setOnClickListener(this);
        couponView = (TextView) recycler.findView(R.id.pd_layout_bottom_delivery_failure);
        titleView = (TextView) recycler.findView(R.id.pd_product_title);
        presellBar = (RelativeLayout) recycler.findView(R.id.pd_price_layout);
        //倒计时
        countdownLayout = (RelativeLayout) recycler.findView(R.id.pd_countdown_layout);
        noticeText = (TextView) recycler.findView(R.id.pd_specification_info);
        expirationText = (TextView) recycler.findView(R.id.pd_expiry_date);
        final View likeCursor = recycler.findView(R.id.pd_like_cursor);
        final LinearLayout.LayoutParams likeParams = (LinearLayout.LayoutParams) likeCursor.getLayoutParams();
        likeParams.leftMargin = ((ScreenUtils.getScreenWidth() / 2) - ScreenUtils.dp2px(56.0F)) / 2;
        likeCursor.setLayoutParams(likeParams);

        RadioGroup likeGroup = (RadioGroup) recycler.findView(R.id.pd_like_radio_group);
        likeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                final int _half = ScreenUtils.getScreenWidth() / 2;
                int firstLeftMargin = (_half - ScreenUtils.dp2px(56.0F)) / 2;
                switch (checkedId) {
                    case R.id.pd_like_radio_0: {
                        LinearLayout.LayoutParams cursorParams = (LinearLayout.LayoutParams) likeCursor.getLayoutParams();
                        animateLeftMargin(likeCursor, cursorParams.leftMargin, firstLeftMargin);
                        setViewWidthDelayed(likeCursor, ScreenUtils.dp2px(56.0F));
                        if (favoriteItems != null && favoriteItems.size() > 0) {
                            bindLikesGroup(favoriteItems, false);
                        }
                        break;
                    }
                    case R.id.pd_like_radio_1: {
                        int next_left_margin = _half + (_half - ScreenUtils.dp2px(84.0F)) / 2;
                        animateLeftMargin(likeCursor, firstLeftMargin, next_left_margin);
                        setViewWidthDelayed(likeCursor, ScreenUtils.dp2px(84.0F));
                        if (catLikeList != null && catLikeList.size() > 0) {
                            bindLikesGroup(catLikeList, true);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        recycler.setOnClickListener(R.id.pd_sales_return_layout, this);
        recycler.setOnClickListener(R.id.pd_freight_layout, this);
        recycler.setOnClickListener(R.id.pd_tips_layout, this);
        recycler.setOnClickListener(R.id.pd_specification_layout, this);
        recycler.setOnClickListener(R.id.seckill_activity_txt, this);
        recycler.setOnClickListener(R.id.pd_comment_more, this);
        recycler.setOnClickListener(R.id.pd_my_footprint, this);
        recycler.setOnClickListener(R.id.pd_share_pomotion, this);
        recycler.setOnClickListener(R.id.pd_parameters, this);
        recycler.setOnClickListener(R.id.layout_product_explain, this);
        recycler.setOnClickListener(R.id.pd_promotion_layout, this);
        recycler.setOnClickListener(R.id.tv_deliver_location_time, this);

        recycler.setOnClickListener(R.id.goto_shop_layout, this);
        recycler.setOnClickListener(R.id.check_other_shop_layout, this);

        recycler.setOnClickListener(R.id.pd_presell_rule_skip, this);

        addCartAnimView = (SimpleDraweeView) recycler.findView(R.id.pd_add_cart_anim_view);

        leftImage = (SimpleDraweeView) recycler.findView(R.id.im_product_watermark);

        try {
            if (!TextUtils.isEmpty(channelName)) {
                setPrice(new String[]{MoneyFormatter.formatWithSeparators(Long.valueOf(Long.parseLong(channelName)))});
            }
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }

        if (!TextUtils.isEmpty(channelCode))
            titleView.setText(channelCode);

        startSkipAnimation();

    }

    private void initTopBar() {
        recycler.setOnClickListener(R.id.topbar_back, this);
        recycler.setOnClickListener(R.id.topbar_right_menu, this);
        //设置TAB
        View cursorView = recycler.findView(R.id.pd_topbar_cursor);
        final LinearLayout.LayoutParams tabDelayedParams = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
        int offset = ScreenUtils.dp2px(10.0F);
        tabDelayedParams.leftMargin = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50.0F) * 3) / 2 + offset;
        cursorView.setLayoutParams(tabDelayedParams);

        tabGroup = (RadioGroup) recycler.findView(R.id.pd_topbar_radio_group);
        tabGroup.setOnCheckedChangeListener(tabCheckListener);//tabGroup的listener
        //初始值的TAB
        tabGroup.check(R.id.pd_topbar_radio_0);
        recycler.setOnClickListener(R.id.pd_topbar_radio_0, this);
        recycler.setOnClickListener(R.id.pd_topbar_radio_1, this);
        recycler.setOnClickListener(R.id.pd_topbar_radio_2, this);

        //图文详情切换的RadioGroup
        final RadioGroup graphicGroup2 = (RadioGroup) recycler.findView(R.id.pd_graphic_radio_group2);
        //图文详情切换的RadioGroup
        final RadioGroup graphicGroup = (RadioGroup) recycler.findView(R.id.pd_graphic_radio_group);

        //顶部菜单布局
        final View topbarMenuLayout = recycler.findView(R.id.pd_topbar_menu_layout);
        final View topbarMenuBg = recycler.findView(R.id.topbar_layout_bg);
        topbarMenuLayout.setAlpha(0f);
        topbarMenuLayout.setVisibility(View.GONE);

        scrollView.setScrollViewListener(new CustScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(CustScrollView sView, int x, int y, int oldx, int oldy) {
                int baseTitleBarHeight = getResources().getDimensionPixelSize(R.dimen.base_title_bar_height);
                //在顶部
                if (y == 0) {
                    topbarMenuLayout.setAlpha(0f);
                    if (topbarMenuLayout.getVisibility() != View.GONE) {
                        topbarMenuLayout.setVisibility(View.GONE);
                    }
                    topbarMenuBg.setBackground(getResources().getDrawable(R.color.transparent));
                } else {
                    if (y > baseTitleBarHeight && topbarMenuLayout.getAlpha() < 1f) {
                        topbarMenuLayout.setAlpha(1f);
                        topbarMenuBg.setAlpha(1f);
                    } else {
                        if (topbarMenuLayout.getVisibility() != View.VISIBLE) {
                            topbarMenuLayout.setVisibility(View.VISIBLE);
                        }
                        float f = (float) y / baseTitleBarHeight;
                        topbarMenuLayout.setAlpha(f);//滚动过程中透明度渐变
                        topbarMenuBg.setBackground(getResources().getDrawable(R.drawable.line_bottom));
                        topbarMenuBg.setAlpha(f);//滚动过程中背景渐变
                    }
                }

                if (y > baseTitleBarHeight) {
                    int _offsetY_1 = ScreenUtils.dp2px(50.0F);
                    if (y >= recycler.findView(R.id.pd_web_layout).getTop() - _offsetY_1) {
                        //校准TAB指示符
                        tabGroup.check(R.id.pd_topbar_radio_2);
                        if (!graphicDetailShown && hasGraphicGroup) {
                            recycler.findView(R.id.pd_graphic_radio_group2).setVisibility(View.VISIBLE);//图文详情bar
                        }
                    } else {
                        recycler.findView(R.id.pd_graphic_radio_group2).setVisibility(View.GONE);
                        //校准TAB指示符
                        if (y < recycler.findView(R.id.pd_comments_layout).getTop() - _offsetY_1) {
                            tabGroup.check(R.id.pd_topbar_radio_0);
                        } else {
                            tabGroup.check(R.id.pd_topbar_radio_1);
                        }
                    }
                }

                if (!graphicDetailShown) {
                    int _offsetY = recycler.findView(R.id.pd_web_layout).getTop() - ScreenUtils.dp2px(50.0F);
                    int _offsetY_before = recycler.findView(R.id.pd_product_inventory).getTop();
                    if (y >= recycler.findView(R.id.pd_after_safeguard).getTop() + _offsetY) {
                        //到达售后保障
                        graphicGroup.check(R.id.pd_graphic_radio_right);
                        graphicGroup2.check(R.id.pd_graphic_radio_right2);
                        if (!isAddressLoaded) {
                            isAddressLoaded = true;
                            EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), refPage, refPage3, refPage3);
                        }
                    } else if (recycler.findView(R.id.pd_graphic_radio_middle).getVisibility() == View.VISIBLE) {
                        if (y >= _offsetY_before + _offsetY) {
                            graphicGroup.check(R.id.pd_graphic_radio_middle);
                            graphicGroup2.check(R.id.pd_graphic_radio_middle2);
                            if (!isSkuLoaded) {
                                isSkuLoaded = true;
                                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), refPage, refPage3, refPage3);
                            }
                        } else {
                            graphicGroup.check(R.id.pd_graphic_radio_left);
                            graphicGroup2.check(R.id.pd_graphic_radio_left2);
                        }
                    } else {
                        graphicGroup.check(R.id.pd_graphic_radio_left);
                        graphicGroup2.check(R.id.pd_graphic_radio_left2);
                    }
                }
            }

        });

        webView = (WebView) recycler.findView(R.id.webView_product_detail2);
        afterSaleWebView = (WebView) recycler.findView(R.id.webView_product_detail3);

        recycler.setOnClickListener(R.id.pd_graphic_radio_left2, this);
        recycler.setOnClickListener(R.id.pd_graphic_radio_middle2, this);
        recycler.setOnClickListener(R.id.pd_graphic_radio_right2, this);
        recycler.setOnClickListener(R.id.pd_graphic_radio_left, this);
        recycler.setOnClickListener(R.id.pd_graphic_radio_middle, this);
        recycler.setOnClickListener(R.id.pd_graphic_radio_right, this);
    }

    private void checkGoodsQuestion() {
        if ("1".equals(LoadingConfigManager.getConfigValue("isOpenGdGoodsQuestion"))) {
            cartManager.requestProductDetail();
        } else {
            updateConsultLayout();
        }
    }

    private void updateConsultLayout() {
        boolean hasConsultInfo = !TextUtils.isEmpty(consultTag) || !TextUtils.isEmpty(afterSaleText);
        if (!hasConsultInfo) {
            recycler.setVisibility(R.id.pd_graphic_radio_group, View.GONE);
            recycler.setVisibility(R.id.pd_help_Consulting_layout, View.GONE);
            recycler.setVisibility(R.id.pd_graphic_radio_group2, View.GONE);
        } else {
            recycler.setVisibility(R.id.pd_graphic_radio_group, View.VISIBLE);
            recycler.setVisibility(R.id.pd_graphic_radio_group2, View.GONE);
            recycler.setVisibility(R.id.pd_graphic_radio_middle, View.VISIBLE);
        }
    }

    private void animateLeftMargin(final View view, int start, int end) {
        if (view == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end).setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                int value = (Integer) animation.getAnimatedValue();
                params.leftMargin = value;
                view.setLayoutParams(params);
            }
        });
        animator.start();
    }

    private void setViewWidthDelayed(final View view, final int w) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = w;
                view.setLayoutParams(params);
            }
        }, 210);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();
        refPage3 = PageRoute.GOODS.appendSubPath(productId);
        return inflater.inflate(R.layout.fragment_product_detail, container, false);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            productId = bundle.getString("productId", "");
            activityCode = bundle.getString("productBn", "");
            colorText = bundle.getString("productBarCode", "");
            brandId = bundle.getString("goodsId", "");
            refPage = bundle.getString("ref_page");
            extraSource = bundle.getString("extra_source", "");
            extraSourceParams = bundle.getString("extra_source_params", "");
            h5Url = bundle.getString("hUrl", "");
            h5Title = bundle.getString("hTittle", "");
        }
    }
}
