package com.rendanix.global.ui.fragment.productdetail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.bean.product.ProductSpec;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.contract.product.AddressListContract;
import com.rendanix.global.manager.contract.product.ProductDetailContract;
import com.rendanix.global.manager.contract.product.RecommendProductContract;
import com.rendanix.global.manager.contract.product.ShopGroupContract;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.presenter.ProductDetailPresenter;
import com.rendanix.global.manager.presenter.PromoterPresenter;
import com.rendanix.global.ui.activity.ChoiceStoreActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.offline.OfflineShopHomeActivity;
import com.rendanix.global.ui.activity.product.ActivitysPageActivity;
import com.rendanix.global.ui.activity.product.ArrivalNoticeActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductAllCommentsActivity;
import com.rendanix.global.ui.activity.product.SeckillProductDetailActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.dialog.AddressPickerDialog;
import com.rendanix.global.ui.dialog.DeliverLocationDialog;
import com.rendanix.global.ui.dialog.ProductExplainDialog;
import com.rendanix.global.ui.dialog.ProductParametersDialog;
import com.rendanix.global.ui.dialog.PromotionDialog;
import com.rendanix.global.ui.pop.ShopTipsPop;
import com.rendanix.global.ui.pop.VouchersPopup;
import com.rendanix.global.ui.pop.WebViewPopup;
import com.rendanix.global.ui.widget.popwindow.MyFootprintPopWindow;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener, PromoterCallback.PromoterResultCallback, AddressListContract.View2, GeocodeSearch.OnGeocodeSearchListener, AdCallbacks.AdListener, RecommendProductContract.View2, ShopGroupContract, CartCallbacks.CartSimpleListener, AdvanceCallbacks.PersonalAdvanceListener, HomeContract.HomeView, ProductDetailContract.View2, PraiseCallbacks.PraiseStateListener, Observer {
	private LinearLayout bottomLayout;
    private TextView addCartButton;
    private TextView activityLabel;
    private TextView noticeText;
    private RelativeLayout relativeLayout;

    private CustScrollView scrollView;

	private class StringTriple {
		String first, second, third;

		StringTriple(String first, String second, String third) {
			this.first = first;
			this.second = second;
			this.third = third;
		}
	}

	private GlobalGoodsDetail goodsDetail;
	private GlobalSimpleGoodsDetail simpleGoodsDetail = null;
	private PromoterPresenter presenter;
	private ProductDetailPresenter cartManager;
	private boolean hasPromotionIcon;
	private AdSystemNewBean.DataBean adSite1Data;
	private AdSystemNewBean.DataBean adSite2Data;
	private ArrayList<Favorite> favoriteList = new ArrayList<>();
	private ArrayList<Favorite> extraFavoriteList = new ArrayList<>();
	// true when the shop is a physical (offline) store
	private boolean isOfflineShop;
	private boolean directBuyPending;

    private boolean isCollectChecked;
    private List<AddressBean> addressList = new ArrayList<>();
    private boolean canDeliver = true;
    private int quantity = 1;
    private boolean isFavorite = false;
	private TextView goodAddCartView;
	private String productId = "";
	private String refPage3;//页面路由

	@Override
	public void onClick(View v) {
		if (NavigationHelper.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.check_other_shop_layout:
				//找门店买
				Intent selectStore = new Intent(activity, ChoiceStoreActivity.class);
				selectStore.putExtra("fragment_flag", 1007);
				selectStore.putExtra("search_product_store", true);
				selectStore.putExtra("shop_id", goodsDetail.shopId);
				selectStore.putExtra("product_id", goodsDetail.productId);
				startActivityForResult(selectStore, 99);
                EventTracker.trackEvent(context, "", "", "", 0, "", productId, refPage, refPage3, PageRoute.SELECT_PHYSICAL_STORE.getPagePath());
				break;
            case R.id.pd_adsystem_ad://活动图片1
                jumpToAd(adSite1Data, 1);
                break;
            case R.id.topbar_back://返回按钮
                if (!interceptBackClick(v)) {
                    activity.finish();
                }
                break;
            case R.id.pd_topbar_radio_2:
                //详情
                if (scrollView != null) {
                    smoothScrollTo(0, recycler.findViewById(R.id.pd_web_layout).getTop() - ScreenUtils.dp2px(50.0F));
                }
                break;
            case R.id.pd_topbar_radio_1:
                //评价
                if (scrollView != null) {
                    smoothScrollTo(0, recycler.findViewById(R.id.pd_comments_layout).getTop() - ScreenUtils.dp2px(50.0F));
                }
                break;
            case R.id.pd_topbar_radio_0:
                //商品
                if (scrollView != null) {
                    smoothScrollTo(0, 0);
                }
                break;
            case R.id.pd_graphic_radio_right:
            case R.id.pd_graphic_radio_right2:
                //售后保障
                smoothScrollTo(0, recycler.findViewById(R.id.pd_web_layout).getTop() - ScreenUtils.dp2px(50.0F)
                        + recycler.findViewById(R.id.pd_after_safeguard).getTop());
                break;
            case R.id.pd_graphic_radio_middle:
            case R.id.pd_graphic_radio_middle2:
                smoothScrollTo(0, recycler.findViewById(R.id.pd_web_layout).getTop() - ScreenUtils.dp2px(50.0F)
                        + recycler.findViewById(R.id.pd_product_inventory).getTop());
                break;
            case R.id.pd_graphic_radio_left:
            case R.id.pd_graphic_radio_left2:
                smoothScrollTo(0, recycler.findViewById(R.id.pd_web_layout).getTop() - ScreenUtils.dp2px(50.0F));
                break;
            case R.id.pd_adsystem_ad2://活动图片2
                jumpToAd(adSite2Data, 2);
                break;
            case R.id.pd_brand_top_bar://品牌逛逛
                Analytics.onEvent(context, "6_3_1");
                EventTracker.trackEvent(context, "", "", "", 0, "", goodsDetail.brandObj.brandId + "", refPage, refPage3, PageRoute.SEARCH_BRAND.appendSubPath(goodsDetail.brandObj.brandId + ""));
                Intent intent1 = new Intent(activity, BrandAggregationActivity.class);
                intent1.putExtra("brandIds", goodsDetail.brandObj.brandId);
                intent1.putExtra("brandName", goodsDetail.brandObj.brandName);
                intent1.putExtra("ref_page", refPage3);
                activity.startActivity(intent1);
                break;
            case R.id.pd_specification_layout:
                //加入购物车-------商品规格
                isFavorite = false;
                showSpecDialog();
                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), refPage, refPage3, refPage3);
                break;
            case R.id.pd_parameters://参数规格
                if (goodsDetail != null && goodsDetail.goodsPropsVos != null) {
                    ProductParametersDialog productParametersDialog = ProductParametersDialog.newInstance(goodsDetail.goodsPropsVos);
                    productParametersDialog.show(activity.getFragmentManager(), "BaseDialogFragment");
                    EventTracker.trackEvent(activity, "", "", "", 0, "", productId, refPage, refPage3, refPage3);
                }
                break;
            case R.id.pd_freight_layout://快递费用
                if (goodsDetail != null && !TextUtils.isEmpty(goodsDetail.expressDesc)) {
                    String expressDesc = goodsDetail.expressDesc.replace("\n", "");
                    String content = "<font style=\"font-size:12px;color:#666666\">" + expressDesc + "</font>";
                    WebViewPopup popup = new WebViewPopup(activity, content);
                    popup.setTitle("");
                    popup.showAtLocation(recycler.itemView, Gravity.BOTTOM, 0, 0);
                    popup.update();
                    Analytics.onEvent(context, "6_13_1");
                }
                break;
            case R.id.tv_deliver_location_time://配送与服务layout
                if (addressList.size() != 0) {
                    DeliverLocationDialog.newInstance(addressList, productId, refPage, this, activity).show(getFragmentManager(), "BaseDialogFragment");
                } else {
                    AddressPickerDialog dialog = AddressPickerDialog.newInstance(false);
                    dialog.setSelectCallback(this);
                    dialog.show(getFragmentManager(), "BaseDialogFragment");
                }
                EventTracker.trackEvent(context, "", "", "", 0, "", productId, refPage, refPage3, refPage3);
                break;
            case R.id.pd_vouchers_layout://商品详情领券
                if (goodsDetail != null && goodsDetail.conpList != null) {
                    VouchersPopup popup = new VouchersPopup(activity, goodsDetail.conpList, PageRoute.GOODS.appendSubPath(productId));
                    popup.setRefPage(refPage3);
                    popup.showAtLocation(recycler.itemView, Gravity.BOTTOM, 0, 0);
                    popup.update();
                }
                break;
            case R.id.pd_promotion_layout://活动
                if (goodsDetail != null) {
                    if (goodsDetail.promotionActivities != null && goodsDetail.promotionActivities.size() == 1) {
                        if (hasPromotionIcon) {
                            Intent intent = new Intent(activity, ActivitysPageActivity.class);
                            intent.putExtra("activityId", goodsDetail.promotionActivities.get(0).actId);
                            intent.putExtra("ref_page", refPage3);
                            startActivity(intent);
                        }
                    } else {
                        PromotionDialog promotionDialog = PromotionDialog.newInstance(goodsDetail.promotionActivities, goodsDetail.shopActDesc);
                        promotionDialog.show(activity.getFragmentManager(), "BaseDialogFragment");
                    }
                }
                break;
            case R.id.pd_shop_layout://进入店铺
            case R.id.goto_shop_layout:
                gotoShop();
                if (v.getId() == R.id.pd_shop_layout) {
                    Analytics.onEvent(context, "6_4_1");
                }
                break;
            case R.id.pd_bottom_dianzan://点赞
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        togglePraise();
                    }
                });
                break;
            case R.id.pd_tips_layout://购物保障
                if (goodsDetail != null && goodsDetail.goodsTip != null && goodsDetail.goodsTip.size() > 0) {
                    ShopTipsPop popup = new ShopTipsPop(activity, goodsDetail.goodsTip);
                    popup.showAtLocation(recycler.itemView, Gravity.BOTTOM, 0, 0);
                    popup.update();
                    Analytics.onEvent(context, "6_16_1");
                }
                break;
            case R.id.pd_bottom_pay_front_money:
            case R.id.pd_bottom_goto_pay:
                String goodCommit = addCartButton.getText().toString().trim();
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent loginIntent = new Intent(context, LoginActivityV2.class);
                    loginIntent.putExtra("requestCode", 102);
                    loginIntent.putExtra("ref_page", refPage3);
                    startActivity(loginIntent);
                } else {
                    if (goodsDetail != null) {
                        if (!"0".equals(goodsDetail.goodsStatus) && !(goodsDetail.presellFlag && goodsDetail.preSellVo != null)) {
                            if ("1".equals(goodsDetail.goodsStatus)) {
                                ToastUtils.showMessage(activity, "");
                            } else if ("2".equals(goodsDetail.goodsStatus)) {
                                ToastUtils.showMessage(activity, "");
                            } else if ("3".equals(goodsDetail.goodsStatus)) {
                                ToastUtils.showMessage(activity, "");
                            } else {
                                ToastUtils.showMessage(activity, "商品已下架或已售完");
                            }
                            return;
                        }
                        if (!"".equals(goodCommit)) {
                            String noticeText = this.noticeText.getText().toString().trim();
                            String productType = goodsDetail.productType;
                            long productId = goodsDetail.productId;
                            if (("1".equals(productType) || "2".equals(productType) || "3".equals(productType)) && "买买买".equals(goodCommit)) {
                                if ("".equals(noticeText)) {
                                    ToastUtils.showMessage(activity, "");
                                    return;
                                }
                                setPriceSpans(true, "");
                                directBuyPending = true;

                                long actId = 0;
                                if (!TextUtils.isEmpty(goodsDetail.actId)) {
                                    actId = Long.valueOf(goodsDetail.actId).longValue();
                                }
                                cartManager.requestProductSku(actId,
                                        quantity, "direct", productId);
                                EventTracker.trackEvent(context, "", "", "", 0, "", goodsDetail.productId + "", refPage, PageRoute.GOODS.appendSubPath(String.valueOf(goodsDetail.productId)),
                                        PageRoute.SETTLEMENT.appendSubPath(String.valueOf(goodsDetail.productId)));
                            } else if (simpleGoodsDetail != null) {
                                isFavorite = true;
                                showSpecDialog();
                                EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), refPage, refPage3, refPage3);
                            }
                        }
                    }
                }
                break;
            case R.id.pd_presell_rule_skip://预售层点击查看
                Intent intent = new Intent(activity, WebActivity.class);
                String url = "https://m.mall.example/act-richang-presale-rules.html";
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivity(intent);
                break;
            case R.id.pd_share_pomotion:
                //点赚共享优惠
                setPriceSpans(false, "");
                if (presenter != null) {
                    presenter.loadProductTags(productId);
                } else {
                    hideLoading();
                }
                break;
            case R.id.pd_my_footprint:
                Analytics.onEvent(activity, "6_1_1");
                MyFootprintPopWindow pop = new MyFootprintPopWindow(activity, refPage, refPage3);
                pop.show(v);
                break;

            case R.id.seckill_activity_txt:

                if (!NavigationHelper.isEmpty((Object) productId)) {
                    EventTracker.trackEvent(activity, "", "", "", 0, "", productId, refPage, refPage3, PageRoute.SECKILL_GOODS.appendSubPath(productId));
                }

                Intent kaiqiang = new Intent(appContext, SeckillProductDetailActivity.class);
                kaiqiang.putExtra("key_product_id", "" + goodsDetail.productId);
                kaiqiang.putExtra("key_activity_id", goodsDetail.actityId);
                kaiqiang.putExtra("ref_page", refPage3);
                startActivity(kaiqiang);

                break;
            case R.id.pd_comment_more:
                //查看全部评论
                if (goodsDetail != null) {
                    EventTracker.trackEvent(activity, "", "", "", 0, "", productId, refPage, refPage3, PageRoute.GOODS_ALL_COMMENT.getPagePath());
                    Intent comment = new Intent(appContext, ProductAllCommentsActivity.class);
                    comment.putExtra("good_id", "" + goodsDetail.goodsId);
                    comment.putExtra("ref_page", refPage3);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("good_topic", goodsDetail.topics);
                    comment.putExtra("bundle", bundle);
                    startActivityForResult(comment, 66);
                    Analytics.onEvent(activity, "6_15_1");
                }
                break;
            case R.id.pd_bottom_shop:
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        gotoShop();
                        Analytics.onEvent(context, "6_20_1");
                    }
                });
                break;
            case R.id.pd_bottom_cart_layout:
                //0 未登录去登录
                //1 购物车
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        if (!UserManager.getInstance().isLoggedIn()) {
                            Intent loginIntent = new Intent(context, LoginActivityV2.class);
                            loginIntent.putExtra("requestCode", 102);
                            loginIntent.putExtra("ref_page", refPage3);
                            startActivity(loginIntent);
                        } else {
                            Intent cartActivity = new Intent(appContext, CartActivity.class);
                            cartActivity.putExtra("ref_page", PageRoute.GOODS.appendSubPath(productId));
                            startActivity(cartActivity);
                            Analytics.onEvent(context, "6_21_1");
                            EventTracker.trackEvent(activity, "", "", "", 0, "", productId, refPage, refPage3, PageRoute.CART.getPagePath());
                        }
                    }
                });
                break;
            case R.id.pd_bottom_contact_server:
                //联系客服
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        contactService();
                    }
                });
                break;
            case R.id.topbar_right_menu:
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        shareProduct();
                    }
                });
                break;
            case R.id.pd_bottom_add2art:
                //判断登录
                if (!UserManager.getInstance().isLoggedIn()) {//判断是否已经登录
                    Intent intent2 = new Intent(appContext, LoginActivityV2.class);
                    intent2.putExtra("requestCode", 102);
                    startActivity(intent2);
                } else {
                    if (goodsDetail != null) {
                        if ("0".equals(goodsDetail.goodsStatus) && simpleGoodsDetail != null) {
                            if (goodsDetail.skuNames != null && goodsDetail.skuNames.size() > 0) {//如果是多sku商品
                                isFavorite = false;
                                showSpecDialog();
                            } else {
                                isCollectChecked = true;
                                isFavorite = false;
                                showSpecDialog();
                            }
                            EventTracker.trackEvent(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId), refPage, refPage3, refPage3);
                        } else if ("2".equals(goodsDetail.goodsStatus)) {
                            openArrivalNotice();
                        }
                    }
                }
                break;
            case R.id.pd_lower_frame_layout:
                toggleLowerFrame(true);
                break;
            case R.id.pd_lower_frame_close:
                ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        toggleLowerFrame(true);
                    }
                });
                break;
            case R.id.layout_product_explain:
                if (goodsDetail == null || goodsDetail.sfDisplay == null) {
                    break;
                }
                if (goodsDetail.returnWithoutReasonRemark == null) {
                    break;
                }
                ProductExplainDialog productExplainDialog = null;
                productExplainDialog = ProductExplainDialog.newInstance(goodsDetail.sfDisplay.replace("", "").replace("align=\"center\"", "align=\"left\""), goodsDetail.returnWithoutReasonRemark.replace("", "").replace("", "").replace("font-weight:bold;", "font-size:13px;"), goodsDetail != null && goodsDetail.bonded ? "1" : "0");
                productExplainDialog.show(activity.getFragmentManager(), "BaseDialogFragment");
                break;
            default:
                break;
        }
    }

    private void openArrivalNotice() {
        //开启到货通知
        Intent intent2 = new Intent(context, ArrivalNoticeActivity.class);
        intent2.putExtra("intent_data", goodsDetail);
        startActivity(intent2);
        EventTracker.trackEvent(activity, "", "", "", 0, "", productId, refPage, refPage3, PageRoute.ARRIVEING_NOTICE.getPagePath());
    }

    /**
     * 平滑滚动
     */
    public void smoothScrollTo(int positionX, int positionY) {
        //构造动画
        ObjectAnimator animX = ObjectAnimator.ofInt(scrollView, "scrollX", positionX);
        ObjectAnimator animY = ObjectAnimator.ofInt(scrollView, "scrollY", positionY);
        //合并动画
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.playTogether(animX, animY);
        //启动
        animSet.start();
    }

    /**
     * 进入店铺页
     */
    private void gotoShop() {
        if (goodsDetail != null) {
            EventTracker.trackEvent(context, "", "", "", 0, "", "" + goodsDetail.shopId, refPage, refPage3, PageRoute.SHOP_DECORATE.getPagePath());
            Intent shop;
            if (!isOfflineShop) {
                shop = new Intent(activity, ShopContainerActivity.class);
                shop.putExtra("extra_view_type", 1001);
                shop.putExtra("intent_index", goodsDetail.shopId);
                shop.putExtra("ref_page", refPage3);
            } else {
                shop = new Intent(activity, OfflineShopHomeActivity.class);
                ShopGroupBean bean = new ShopGroupBean();
                bean.shopId = (int) goodsDetail.shopId;
                bean.physicalShopName = goodsDetail.shopName;
                bean.physicalShopAddress = goodsDetail.completeAddress;
                bean.physicalShopLatitude = goodsDetail.physicalShopLatitude;
                bean.physicalShopLongitude = goodsDetail.physicalShopLongitude;
                shop.putExtra("intent_data", bean);
                shop.putExtra("ref_page", refPage3);
            }
            startActivity(shop);
        }
    }

	/**
	 * 提交产品规格，参数
	 */
	private void submitProductSpec() {
		if (goodsDetail.skuNames != null) {
			renderSpecs(goodsDetail.skuNames);
		}
		if (goodsDetail.productId > 0) {
			setSubmitButtonStatus(((goodsDetail.goodsStatus.equals("0") && goodsDetail.store > 0) || (goodsDetail.preSellVo != null && goodsDetail.presellFlag)) && canDeliver, String.valueOf(goodsDetail.productId));
		} else {
			setSubmitButtonStatus(false, "0");
		}

		ProductSpec productSpec = new ProductSpec();
		productSpec.productId = "" + goodsDetail.productId;
		productSpec.image = goodsDetail.goodsImageUrl;
		productSpec.name = goodsDetail.goodsName;
		productSpec.p = goodsDetail.priceYuan;   // 原价
		productSpec.pPay = goodsDetail.payPriceYuan;     // 单位元
		productSpec.spec = getCheckedSkuNames();
		initProductSpecInfo(productSpec);
	}
}
