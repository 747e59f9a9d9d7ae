package com.rendanix.global.ui.fragment.product;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.AdManager;
import com.rendanix.global.manager.contract.CartManager;
import com.rendanix.global.manager.contract.CouponManager;
import com.rendanix.global.manager.contract.PriceManager;
import com.rendanix.global.manager.contract.ShopListener;
import com.rendanix.global.manager.contract.address.AddressDeleteListener;
import com.rendanix.global.manager.contract.address.AddressDialog;
import com.rendanix.global.manager.contract.address.AddressEditListener;
import com.rendanix.global.manager.contract.address.AddressSaveCallback;
import com.rendanix.global.manager.contract.cart.CartCountManager;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.presenter.FreightService;
import com.rendanix.global.manager.presenter.RecentlyViewedManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.ui.activity.ChoiceStoreActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.product.ActivitysPageActivity;
import com.rendanix.global.ui.activity.product.ArrivalNoticeActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductAllCommentsActivity;
import com.rendanix.global.ui.activity.product.SeckillProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.dialog.ChooseAddressDialog;
import com.rendanix.global.ui.dialog.ProductDeliverLocationDialog;
import com.rendanix.global.ui.dialog.ProductExplainDialog;
import com.rendanix.global.ui.dialog.ProductParametersDialog;
import com.rendanix.global.ui.dialog.ProductPromotionDialog;
import com.rendanix.global.ui.pop.VouchersPopup;
import com.rendanix.global.ui.pop.FreightPopup;
import com.rendanix.global.ui.pop.TipsPopup;
import com.rendanix.global.ui.widget.popwindow.FootprintPopup;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.utils.ObjectUtils;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.StatisticsTracker;
import com.seldevan.bi.constants.BiPage;
import com.seldevan.bi.tracker.BiTracker;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener, ShopListener.Callback,
        PriceManager.Callback, CartManager.AddCartListener,
        AdManager.AdCallback, CouponManager.CouponListener,
        AddressDialog.DialogListener, GeocodeSearch.OnGeocodeSearchListener,
        AddressDeleteListener.Callback, AddressEditListener.Callback, AddressSaveCallback, CartCountManager.CartCountListener,
        Observer {

    private FreightService cartPresenter;
    private RecentlyViewedManager promoManager;

    private GlobalGoodsDetail goodsDetail;
    private String productId2 = "";
    private ArrayList<Favorite> catLikeFavorites = new ArrayList<>();
    private ArrayList<Favorite> brandItems = new ArrayList<>();

    private String refPage;
    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;
    private RelativeLayout lowerFrame;
    private TextView titleText;
    private TextView payButtonText;
    private TextView deliverInfoText;
    private boolean initialized = false;
    private boolean addCartByImage;
    private boolean addCartWithSpec;

    private AdSystemNewBean.DataBean adTopBean;
    private AdSystemNewBean.DataBean adBottomBean;

    private CustScrollView scrollView;
    private boolean hasOrderPromotion;

    private List<AddressBean> addressList = new ArrayList<>();
    private int quantity = 1;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        if (ObjectUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {

            //点击预售规则跳转到H5
            case R.id.pd_presell_rule_skip:
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "https://m.shop.example/act-richang-presale-rules.html");
                intent.putExtra("title", "");
                startActivity(intent);
                break;

            case R.id.layout_product_explain:
                if (goodsDetail != null && goodsDetail.sfDisplay != null&&goodsDetail.returnWithoutReasonRemark!=null) {
                    ProductExplainDialog dialogFragment = ProductExplainDialog.newInstance(goodsDetail.sfDisplay.replace("", "").replace("align=\"center\"","align=\"left\""), goodsDetail.returnWithoutReasonRemark.replace("","").replace("","").replace("font-weight:bold;","font-size:13px;"), goodsDetail != null && goodsDetail.bonded ? "1" : "0");
                    dialogFragment.show(activity.getFragmentManager(), "BaseDialogFragment");
                }
                break;

            case R.id.pd_adsystem_ad://顶部广告
                jumpByAd(adTopBean, 1);
                break;

            case R.id.pd_vouchers_layout:
                if (goodsDetail != null && goodsDetail.conpList != null) {
                    VouchersPopup vouchersPopup = new VouchersPopup(activity, goodsDetail.conpList, BiPage.GOODS.pageNameWithId(productId2));
                    vouchersPopup.setRefPage(refPage);
                    View parent = recyclerHelper.itemView;
                    vouchersPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    VdsAgent.showAtLocation(vouchersPopup, parent, Gravity.BOTTOM, 0, 0);
                    vouchersPopup.update();
                }
                break;
            case R.id.pd_promotion_layout:
                if (goodsDetail != null) {
                    if (goodsDetail.promotionActivities != null && goodsDetail.promotionActivities.size() == 1) {
                        if (hasOrderPromotion) {
                            Intent promotionIntent = new Intent(activity, ActivitysPageActivity.class);
                            promotionIntent.putExtra("activityId", goodsDetail.promotionActivities.get(0).actId);

                            promotionIntent.putExtra("ref_page", refPage);
                            startActivity(promotionIntent);
                        }
                    } else {
                        ProductPromotionDialog promotionDialogFragment = ProductPromotionDialog.newInstance(goodsDetail.promotionActivities, goodsDetail.shopActDesc);
                        promotionDialogFragment.show(activity.getFragmentManager(), "BaseDialogFragment");
                    }
                }
                break;
            case R.id.pd_specification_layout:
                initialized = false;
                showSpecSelector();

                //BI Code
                BiTracker.track(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId),
                        pageName, refPage, refPage);
                break;
            case R.id.pd_parameters:
                if (goodsDetail == null) {
                    break;
                }
                if (goodsDetail.goodsPropsVos != null) {
                    ProductParametersDialog parametersDialogFragment = ProductParametersDialog.newInstance(goodsDetail.goodsPropsVos);
                    parametersDialogFragment.show(activity.getFragmentManager(), "BaseDialogFragment");

                    //BI Code
                    BiTracker.track(activity, "", "", "", 0, "", productId2, pageName, refPage, refPage);
                }
                break;
            case R.id.pd_freight_layout:
                if (goodsDetail == null) {
                    break;
                }
                if (!TextUtils.isEmpty(goodsDetail.expressDesc)) {
                    String rule = goodsDetail.expressDesc.replace("\n", "");
                    FreightPopup freightPopup = new FreightPopup(activity, "<font style=\"font-size:12px;color:#666666\">" + rule + "</font>");
                    freightPopup.setTitle("");
                    View parent = recyclerHelper.itemView;
                    freightPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    VdsAgent.showAtLocation(freightPopup, parent, Gravity.BOTTOM, 0, 0);
                    freightPopup.update();

                    com.rendanix.umeng.StatisticsTracker.onEvent(context, "6_13_1");
                }
                break;
            //选择收获地址
            case R.id.tv_deliver_location_time:
                if (addressList.size() != 0) {
                    ProductDeliverLocationDialog productDeliverLocationDialog = ProductDeliverLocationDialog.newInstance(addressList, productId2, pageName, this,
                            activity);
                    FragmentManager manager = getFragmentManager();
                    productDeliverLocationDialog.show(manager, "BaseDialogFragment");
                    VdsAgent.showDialogFragment(productDeliverLocationDialog, manager, "BaseDialogFragment");
                } else {
                    //弹出地址Diolog
                    ChooseAddressDialog addressDialog = ChooseAddressDialog.newInstance(false);
                    addressDialog.setAddressCallback(this);
                    FragmentManager manager = getFragmentManager();
                    addressDialog.show(manager, "BaseDialogFragment");
                    VdsAgent.showDialogFragment(addressDialog, manager, "BaseDialogFragment");
                }
                //BI Code
                BiTracker.track(context, "", "", "", 0, "", productId2, pageName, refPage, refPage);
                break;
            //进入店铺
            case R.id.goto_shop_layout:
                openShop();
                break;
            //查看该店铺其他门店
            case R.id.check_other_shop_layout:
                intent = new Intent(activity, ChoiceStoreActivity.class);
                intent.putExtra("fragment_flag", 1007);
                intent.putExtra("search_product_store", true);
                intent.putExtra("shop_id", goodsDetail.shopId);
                intent.putExtra("product_id", goodsDetail.productId);
                startActivityForResult(intent, 0x63);

                //BI Code
                BiTracker.track(context, "", "", "", 0, "", productId2, pageName, refPage, BiPage.SELECT_PHYSICAL_STORE.pageName());
                break;
            //查看所有评论
            case R.id.pd_comment_more:
                if (goodsDetail == null) {
                    break;
                }

                //BI Code
                BiTracker.track(activity, "", "", "", 0, "", productId2, pageName, refPage, BiPage.GOODS_ALL_COMMENT.pageName());
                Intent commentIntent = new Intent(appContext, ProductAllCommentsActivity.class);
                commentIntent.putExtra("good_id", "" + goodsDetail.goodsId);
                commentIntent.putExtra("ref_page", refPage);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("good_topic", goodsDetail.topics);
                commentIntent.putExtra("bundle", mBundle);
                startActivityForResult(commentIntent, 66);
                com.rendanix.umeng.StatisticsTracker.onEvent(activity, "6_15_1");
                break;
            //点击店铺图标
            case R.id.pd_shop_layout:
                openShop();
                com.rendanix.umeng.StatisticsTracker.onEvent(context, "6_4_1");
                break;
            case R.id.pd_tips_layout:
                if (goodsDetail != null && goodsDetail.goodsTip != null && goodsDetail.goodsTip.size() > 0) {
                    TipsPopup tipsPopup = new TipsPopup(activity, goodsDetail.goodsTip);
                    View parent = recyclerHelper.itemView;
                    tipsPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    VdsAgent.showAtLocation(tipsPopup, parent, Gravity.BOTTOM, 0, 0);
                    tipsPopup.update();
                    com.rendanix.umeng.StatisticsTracker.onEvent(context, "6_16_1");
                }
                break;
            //底部广告
            case R.id.pd_adsystem_ad2:
                jumpByAd(adBottomBean, 2);
                break;
            //打开品牌
            case R.id.pd_brand_top_bar:
            	com.rendanix.umeng.StatisticsTracker.onEvent(context, "6_3_1");
                BiTracker.track(context, "", "", "", 0, "", goodsDetail.brandObj.brandId + "", pageName, refPage, BiPage.SEARCH_BRAND.pageNameWithId(goodsDetail.brandObj.brandId + ""));
                Intent brandIntent = new Intent(activity, BrandAggregationActivity.class);
                brandIntent.putExtra("brandIds", goodsDetail.brandObj.brandId);
                brandIntent.putExtra("brandName", goodsDetail.brandObj.brandName);
                brandIntent.putExtra("ref_page",refPage);
                activity.startActivity(brandIntent);
                break;

            case R.id.pd_topbar_radio_0:
                if (scrollView != null) {
                    scrollTo(0, 0);
                }

                break;
            case R.id.pd_topbar_radio_1:
                if (scrollView != null) {
                    scrollTo(0, recyclerHelper.findView(R.id.pd_comments_layout).getTop() - DisplayUtils.dip2px(50.0F));
                }

                break;
            case R.id.pd_topbar_radio_2:
                if (scrollView != null) {
                    scrollTo(0, recyclerHelper.findView(R.id.pd_web_layout).getTop() - DisplayUtils.dip2px(50.0F));
                }

                break;

            case R.id.pd_graphic_radio_left2:
            case R.id.pd_graphic_radio_left:// 商品介绍
                scrollTo(0, recyclerHelper.findView(R.id.pd_web_layout).getTop() - DisplayUtils.dip2px(50.0F));
                break;

            case R.id.pd_graphic_radio_middle2:
            case R.id.pd_graphic_radio_middle:// 包装清单
                int offset = recyclerHelper.findView(R.id.pd_web_layout).getTop() - DisplayUtils.dip2px(50.0F);
                scrollTo(0, recyclerHelper.findView(R.id.pd_product_inventory).getTop() + offset);
                break;

            case R.id.pd_graphic_radio_right2:
            case R.id.pd_graphic_radio_right:// 售后保障
                int offset1 = recyclerHelper.findView(R.id.pd_web_layout).getTop() - DisplayUtils.dip2px(50.0F);
                scrollTo(0, recyclerHelper.findView(R.id.pd_after_safeguard).getTop() + offset1);
                break;
            //返回
            case R.id.topbar_back:
                if (!onHeaderLeftClick(v)) {
                    activity.finish();
                }
                break;
            //分享
            case R.id.topbar_right_menu:
                com.rendanix.tools.Utils.click.DialogHelper.handleClick(v,  new DialogHelper.ClickCallback() {
                    @Override
                    public void onClick(View v) {
                        shareProduct();
                    }
                });

                break;
            case R.id.pd_bottom_dianzan:
                com.rendanix.tools.Utils.click.DialogHelper.handleClick(v,  new DialogHelper.ClickCallback() {
            		@Override
            		public void onClick(View v) {
            			togglePraise();
            		}
            	});
                break;
            case R.id.pd_bottom_cart_layout:
            	DialogHelper.handleClick(v, new DialogHelper.ClickCallback() {
					@Override
					public void onClick(View v) {
		                if (!UserManager2.getInstance().isLoggedIn()) {
		                    Intent loginIntent = new Intent(context, LoginActivityV2.class);
		                    loginIntent.putExtra("requestCode", 102);
		                    loginIntent.putExtra("ref_page", refPage);
		                    startActivity(loginIntent);
		                } else {
		                    Intent cartIntent = new Intent(appContext, CartActivity.class);
		                    cartIntent.putExtra("ref_page", BiPage.GOODS.pageNameWithId(productId2));
		                    startActivity(cartIntent);

		                    // 友盟统计
		                    com.rendanix.umeng.StatisticsTracker.onEvent(context, "6_21_1");
		                    //BI Code
		                    BiTracker.track(activity, "", "", "", 0, "", productId2, pageName, refPage, BiPage.CART.pageName());
		                }
					}
				});
                break;
            case R.id.pd_bottom_contact_server:
            	DialogHelper.handleClick(v, new DialogHelper.ClickCallback() {
					@Override
					public void onClick(View v) {
		                openServiceChat();
					}
				});
                break;
            case R.id.pd_bottom_shop:
            	DialogHelper.handleClick(v, new DialogHelper.ClickCallback() {
					@Override
					public void onClick(View v) {
		                openShop();
		                StatisticsTracker.onEvent(context, "6_20_1");
					}
				});
                break;
            case R.id.pd_bottom_add2art:    //加入购物车
                if (!UserManager2.getInstance().isLoggedIn()) {
                    //未登录
                    intent = new Intent(appContext, LoginActivityV2.class);
                    intent.putExtra("requestCode", 102);
                    startActivity(intent);
                } else {
                    if (goodsDetail != null) {
                        if ("0".equals(goodsDetail.goodsStatus) && simpleGoodsDetail != null) {
                            if(goodsDetail.skuNames!=null&&goodsDetail.skuNames.size()>0){
                                initialized = false;
                                showSpecSelector();

                                BiTracker.track(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId),
                                        pageName, refPage, refPage);
                            }else{
                                addCartByImage = true;
                                initialized = false;
                                showSpecSelector();

                                BiTracker.track(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId),
                                        pageName, refPage, refPage);
                            }

                        } else if ("2".equals(goodsDetail.goodsStatus)) {
                            //到货通知页
                            openArrivalNotice();
                        }
                    }
                }
                break;
            case R.id.pd_bottom_goto_pay://直接购买
            case R.id.pd_bottom_pay_front_money://支付定金
                String title = payButtonText.getText().toString().trim();
                if (!UserManager2.getInstance().isLoggedIn()) {
                    //未登录状态
                    intent = new Intent(context, LoginActivityV2.class);
                    intent.putExtra("requestCode", 102);
                    intent.putExtra("ref_page", refPage);
                    startActivity(intent);
                } else {
                    //已登录状态
                    if (null != goodsDetail) {
                        if ("0".equals(goodsDetail.goodsStatus) || (goodsDetail.presellFlag && goodsDetail.preSellVo != null)) {
                            if (!"".equals(title)) {


                                String addressInfo = deliverInfoText.getText().toString().trim();
                                String type = goodsDetail.productType;
                                long skuId = goodsDetail.productId;
                                if (("1".equals(type) || "2".equals(type) || "3".equals(type)) && "买买买".equals(title)) {
                                    if ("".equals(addressInfo)) {
                                        ToastUtils.show(activity, "");
                                    } else {
                                        showLoading(true, "");
                                        addCartWithSpec = true;

                                        long activityId = 0;
                                        if (!TextUtils.isEmpty(goodsDetail.actId)) {
                                            activityId = Long.valueOf(goodsDetail.actId).longValue();
                                        }

                                        cartPresenter.directBuy(activityId, quantity, "direct", skuId);
                                        BiTracker.track(context, "", "", "", 0, "", goodsDetail.productId + "", pageName,
                                                BiPage.GOODS.pageNameWithId(String.valueOf(goodsDetail.productId)),
                                                BiPage.SETTLEMENT.pageNameWithId(String.valueOf(goodsDetail.productId)));
                                    }
                                } else {
                                    if (null != simpleGoodsDetail) {
                                        initialized = true;
                                        showSpecSelector();


                                        BiTracker.track(context, "", "", "", 0, "", String.valueOf(goodsDetail.productId),
                                                pageName, refPage, refPage);
                                    }
                                }
                            }
                        } else if ("1".equals(goodsDetail.goodsStatus)) {
                            ToastUtils.show(activity, "");
                        } else if ("2".equals(goodsDetail.goodsStatus)) {
                            ToastUtils.show(activity, "");
                        } else if ("3".equals(goodsDetail.goodsStatus)) {
                            ToastUtils.show(activity, "");
                        } else {
                            ToastUtils.show(activity, "商品已下架或已售完");
                        }
                    }
                }
                break;

            default:
                break;
            case R.id.seckill_activity_txt://进入秒杀
                if (!ObjectUtils.isEmpty((Object) productId2)) {
                    BiTracker.track(activity, "", "", "", 0, "", productId2, pageName, refPage, BiPage.SECKILL_GOODS.pageNameWithId(productId2));
                }
                Intent obj = new Intent(appContext, SeckillProductDetailActivity.class);
                obj.putExtra("key_product_id", "" + goodsDetail.productId);
                obj.putExtra("key_activity_id", goodsDetail.actityId);
                obj.putExtra("ref_page", refPage);
                startActivity(obj);
                break;
            case R.id.pd_my_footprint:
                StatisticsTracker.onEvent(activity, "6_1_1");//友盟统计 我的足迹
                FootprintPopup tipsPopup = new FootprintPopup(activity, pageName, refPage);
                tipsPopup.show(v);
                break;
            case R.id.pd_share_pomotion://分享赚佣金
                showLoading(false, "");//加载数据
                if (promoManager != null) {
                    promoManager.requestSharePromotion(productId2);
                } else {
                    hideLoading();
                }
                break;
            case R.id.pd_lower_frame_layout:
                toggleLowerFrame(true);

                break;
            case R.id.pd_lower_frame_close:
            	DialogHelper.handleDismissClick(v, new DialogHelper.ClickCallback() {
					@Override
					public void onClick(View v) {
		                toggleLowerFrame(true);
					}
				});
                break;
        }
    }

    // 打开到货通知页
    private void openArrivalNotice() {
        Intent intent = new Intent(context, ArrivalNoticeActivity.class);
        intent.putExtra("intent_data", goodsDetail);
        startActivity(intent);

        //BI Code
        BiTracker.track(activity, "", "", "", 0, "", productId2, pageName, refPage, BiPage.ARRIVEING_NOTICE.pageName());
    }

    public void scrollTo(int x, int y) {
        ObjectAnimator oa1 = ObjectAnimator.ofInt(scrollView, "scrollX", x);
        ObjectAnimator oa2 = ObjectAnimator.ofInt(scrollView, "scrollY", y);
        AnimatorSet as = new AnimatorSet();
        as.setDuration(300);
        as.playTogether(oa1, oa2);
        as.start();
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
