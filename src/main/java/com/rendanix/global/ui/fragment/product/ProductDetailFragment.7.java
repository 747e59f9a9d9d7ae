package com.rendanix.global.ui.fragment.product;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.ShopListener;
import com.rendanix.global.manager.contract.AdManager;
import com.rendanix.global.manager.contract.BalanceContract;
import com.rendanix.global.manager.contract.CartContract;
import com.rendanix.global.manager.contract.DetailContract;
import com.rendanix.global.manager.contract.common.CommonContract;
import com.rendanix.global.manager.contract.goods.AddressSaveCallback;
import com.rendanix.global.manager.contract.goods.FreightContract;
import com.rendanix.global.manager.contract.goods.GoodsContract;
import com.rendanix.global.manager.contract.goods.SkuContract;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.bean.product.ProductSpec;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.ProductSpecVo;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
import com.rendanix.global.manager.presenter.AddCartPresenter;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.tracking.EventTracker;
import com.rendanix.global.tracking.EventType;
import com.rendanix.global.ui.activity.offline.OfflineShopHomeActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.rollpager.RollPagerAdapter;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.utils.ObjectUtils;
import com.rendanix.tools.Utils.ClickUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.enums.PageCode;
import com.seldevan.bi.tracker.BiAgent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import java.util.ArrayList;
import java.util.Observer;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, ShopListener.Callback, AdManager.AdCallback, CommonContract.Callback,
        DetailContract.Callback, GoodsContract.Callback, AddressSaveCallback, SkuContract.Callback,
        FreightContract.Callback, CartContract.AddCartListener, BalanceContract.Callback, Observer {

    private String refPage;
    private CustScrollView customScrollView;
    private RollPagerAdapter bannerAdapter;
    private RelativeLayout infoLayout;
    private TextView labelText;
    private TextView addCartView;
    private TextView activityStartTip;
    private TextView hintText;
    private String lastQuantityText;
    private LinearLayout bottomBar;
    private GlobalGoodsDetail productDetailGoods;
    private boolean isOfflineShop;
    private ImageButton addButton;
    private ImageButton nextImageButton;
    private EditText quantityEdit;
    private boolean addCartByImage;
    private boolean addClicked;
    private boolean addCartByProduct;
    private boolean isAddCart;
    private AddCartPresenter cartPresenter;
    private GlobalSimpleGoodsDetail productDetailSkuGoods = null;
    private boolean initialized = false;
    private boolean canBuy = true;
    private int quantity = 1;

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

    private void bindGoodsInfo() {
        if (productDetailGoods.skuNames != null) {
            bindSkuNames(productDetailGoods.skuNames);
        }

        if (productDetailGoods.productId > 0) {
            boolean inStock = productDetailGoods.goodsStatus.equals("0") && productDetailGoods.store > 0
                    || productDetailGoods.preSellVo != null && productDetailGoods.presellFlag;
            updateSubmitButton(inStock && canBuy,String.valueOf(productDetailGoods.productId));
        } else {
            updateSubmitButton(false,"0");
        }

        ProductSpec productSpec = new ProductSpec();
        productSpec.productId = productDetailGoods.productId + "";
        productSpec.image = productDetailGoods.goodsImageUrl;
        productSpec.name = productDetailGoods.goodsName;
        productSpec.p = productDetailGoods.priceYuan;
        productSpec.pPay = productDetailGoods.payPriceYuan;
        productSpec.spec =  getCheckedSkuValueNames();

        bindSpecInfo(productSpec);
    }

    private void bindSpecInfo(ProductSpec productSpec) {
        try {
            if (bottomBar != null) {
                SimpleDraweeView iv_product_image = (SimpleDraweeView) bottomBar.findViewById(R.id.iv_product_image);
                ImageLoader.load(iv_product_image, productSpec.image);
                iv_product_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        ArrayList<Object> urls = bannerAdapter.getItems();
                        ArrayList<String> us = new ArrayList<>();
                        for (Object u : urls) {
                            if (u instanceof String) us.add((String) u);
                        }
                        Intent intent = new Intent(appContext, ImageViewPagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgIdArray", us);
                        intent.putExtras(bundle);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                });
                double UnCrossedPrice = -1;
                double PayPrice = -1;
                String product_price = "";
                try {
                    UnCrossedPrice = Double.parseDouble(productSpec.p);
                    PayPrice = Double.parseDouble(productSpec.pPay);
                } catch (Exception e) {
                }
                if (UnCrossedPrice >= 0 && PayPrice >= 0 && UnCrossedPrice != PayPrice) {
                    product_price = String.format("", productSpec.pPay);
                } else if (UnCrossedPrice >= 0) {
                    product_price = String.format("", productSpec.p);
                } else if (PayPrice >= 0) {
                    product_price = String.format("", productSpec.pPay);
                }
                TextView tv_tv_product_price = (TextView) bottomBar.findViewById(R.id.tv_tv_product_price);
                tv_tv_product_price.setText(product_price);

            }
        } catch (Exception e) {
            LogUtils.error("--initProductSpecInfo->" + e);
        }
    }

    private void updateSubmitButton(boolean isCanBuy,final String productId) {

        if (bottomBar == null) return;

        Button button = (Button) bottomBar.findViewById(R.id.btn_submit);

        if (isCanBuy) {
            button.setBackgroundColor(ResourceUtils.getColor(
                    R.color.theme_red));

            if ("1".equals(productDetailGoods.productType) || "2".equals(productDetailGoods.productType) || "3".equals(productDetailGoods.productType)){
                button.setText("");
            }else {
                if (initialized) {
                    button.setText("");
                } else {
                    button.setText("");
                }
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ClickUtils.onClick(v);

                    try {
                        long actId = !TextUtils.isEmpty(productDetailGoods.actId) ? Long.valueOf(productDetailGoods.actId) : 0L;

                        if (!UserManager2.getInstance().isLogin()) {
                            startActivity(new Intent(context, LoginActivityV2.class));
                        } else {
                            // product types 1-3 always go straight to settlement
                            if ("1".equals(productDetailGoods.productType) || "2".equals(productDetailGoods.productType) || "3".equals(productDetailGoods.productType)){
                                isAddCart = true;
                                cartPresenter.addCart(actId, quantity, "direct", productDetailGoods.productId);;
                                BiAgent.onEvent(context, "", "", "", 0, ""
                                        , productId+"" + quantity, pageName,
                                        PageCode.GOODS.getCode(productId),
                                        PageCode.SETTLEMENT.getCode(productId));


                            } else {
                                if (initialized) {
                                    isAddCart = true;
                                    cartPresenter.addCart(actId, quantity, "direct", productDetailGoods.productId);

                                    BiAgent.onEvent(context, "", "", "", 0, ""
                                            , productId+"" + quantity, pageName,
                                            PageCode.GOODS.getCode(productId),
                                            PageCode.SETTLEMENT.getCode(productId));

                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("", productDetailGoods.productName);
                                        object.put("", productDetailGoods.productId);
                                        if(productDetailGoods.backCateVos != null) {
                                            int categorySize = productDetailGoods.backCateVos.size();
                                            if(productDetailGoods.backCateVos != null && productDetailGoods.backCateVos.size() >0) {
                                                object.put("商品的一级类目", productDetailGoods.backCateVos.get(0).catbackName);
                                                if(categorySize >= 2){
                                                    object.put("商品的二级类目", productDetailGoods.backCateVos.get(1).catbackName);
                                                }
                                                if(categorySize >= 3){
                                                    object.put("商品的三级类目", productDetailGoods.backCateVos.get(2).catbackName);
                                                }
                                            }
                                        }

                                        if (!TextUtils.isEmpty(productDetailGoods.brand)) {
                                            object.put("", productDetailGoods.brand);
                                        }
                                        object.put("", productDetailGoods.selfOperated==1?"":"");
                                        object.put("", productDetailGoods.bondedFlag ? "" : "");
                                        object.put("是否7天无理由退货", productDetailGoods.returnWithoutReason==1 ?"":"");

                                        if(!"0".equals(productDetailGoods.goodsStatus) && !"1".equals(productDetailGoods.goodsStatus)){
                                            if("2".equals(productDetailGoods.goodsStatus)){

                                            }
                                        }
                                        StringBuilder promotions = new StringBuilder();
                                        if(productDetailGoods.promotionActivities != null) {
                                            for (SkuPromotionActivity promotion : productDetailGoods.promotionActivities) {
                                                promotions.append(promotion.text).append("|");
                                            }
                                            if (promotions.length() > 0)
                                                promotions.deleteCharAt(promotions.length()-1);

                                            if(!TextUtils.isEmpty(promotions.toString())){
                                                object.put("", promotions.toString());
                                            }
                                        }

                                        object.put("", productDetailGoods.shopId);
                                        object.put("", productDetailGoods.shopName);

                                        if(productDetailGoods.productSpecs != null && productDetailGoods.productSpecs.size() >0){
                                            StringBuilder productSpecsStr = new StringBuilder();
                                            for (ProductSpecVo productSpecVo : productDetailGoods.productSpecs) {
                                                productSpecsStr.append(productSpecVo.getValue()).append(",");
                                            }
                                            if (productSpecsStr.length() > 0)
                                                productSpecsStr.deleteCharAt(productSpecsStr.length()-1);

                                            if(!TextUtils.isEmpty(productSpecsStr.toString())) {
                                                object.put("", productSpecsStr.toString());
                                            }
                                        }
                                        object.put("", productDetailGoods.unCrossedPrice/100.0);
                                        object.put("", quantity);
                                        object.put("", quantity*productDetailGoods.unCrossedPrice/100.0);


                                        object.put("", "");
                                        EventTracker.getInstance().track(context, EventType.BUY_NOW, object);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    showLoading(true, "");
                                    addCartByProduct = true;
                                    cartPresenter.addCart(actId, quantity, "normal", productDetailGoods.productId);

                                    BiAgent.onEvent(context, "", "", "", 0, ""
                                            , productDetailGoods.productId+"" + quantity, pageName,
                                            PageCode.GOODS.getCode(productDetailGoods.productId+""),
                                            "");

                                }
                            }

                        }
                    } catch (Exception e) {
                        LogUtils.error("setSubmitButtonStatus" + e.toString());
                    }
                }
            });


            if (productDetailSkuGoods != null) {
                View contentOperate = bottomBar.findViewById(R.id.cartContentOperate);
                contentOperate.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) contentOperate, View.VISIBLE);
                //这个地方顺便设置下购物车的num
                if (productDetailSkuGoods.data.spcCount == 0) {
                    productDetailSkuGoods.data.spcCount = 1;
                }
                quantityEdit = (EditText) bottomBar.findViewById(R.id.specification_nums);
                quantityEdit.setFocusable(false);
                quantityEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        quantityEdit.setOnClickListener(null);
                        quantityEdit.setFocusable(true);
                        quantityEdit.setFocusableInTouchMode(true);
                        quantityEdit.requestFocus();
                        quantityEdit.findFocus();
                        quantityEdit.setSelection(quantityEdit.getText().toString().length());
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    }
                });
                quantityEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String editString = s.toString();
                        if (ObjectUtils.isEmpty((Object) editString) || editString.equals(lastQuantityText))
                            return;
                        if (!ObjectUtils.isEmpty((Object) editString)) {
                            quantity = Integer.parseInt(editString);
                            if (quantity == 0) {
                                quantity = 1;
                            }
                        }
                        if (quantity == 1) {
                            nextImageButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_pd_jian_0));
                        } else {
                            nextImageButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.minus_button));
                        }
                        if (quantity >= productDetailGoods.store) {
                            addButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.add_button_disabled));
                        } else {
                            addButton.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.add_button));

                        }
                        lastQuantityText = quantity + "";
                        quantityEdit.setText(lastQuantityText);
                        quantityEdit.setSelection(quantityEdit.getText().toString().length());
                    }
                });
                nextImageButton = (ImageButton) bottomBar.findViewById(R.id.specification_sub);
                nextImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        quantity = productDetailSkuGoods.data.spcCount - 1;
                        if (quantity == 0) {
                            quantity = 1;
                            ToastUtils.show(activity, "");
                        } else {
                            productDetailSkuGoods.data.spcCount = quantity;
                            updateSpecification();
                            quantityEdit.setText(String.valueOf(productDetailSkuGoods.data.spcCount));
                        }
                    }
                });
                addButton = (ImageButton) bottomBar.findViewById(R.id.specification_add);
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        quantity =productDetailSkuGoods.data.spcCount + 1 ;

                        if (UserManager2.getInstance().isLogin()) {
                            showLoading(true, "");
                            long actId = !TextUtils.isEmpty(productDetailGoods.actId) ? Long.valueOf(productDetailGoods.actId) : 0L;
                            addClicked = true;
                            cartPresenter.addCart(actId, quantity, "normal", productDetailGoods.productId);
                        }
                        else {
                            productDetailSkuGoods.data.spcCount = quantity;
                            updateSpecification();
                            quantityEdit.setText(String.valueOf(productDetailSkuGoods.data.spcCount));
                        }
                    }
                });
                quantityEdit.setText(String.valueOf(productDetailSkuGoods.data.spcCount));
            } else {
                View contentOperate = bottomBar.findViewById(R.id.cartContentOperate);
                contentOperate.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) contentOperate, View.GONE);
            }
        } else {
            if (!canBuy){
                button.setBackgroundColor(ResourceUtils.getColor(R.color.color_c));
                button.setText("");
                button.setOnClickListener(null);
            }else if(productDetailGoods.goodsStatus.equals("3"))
            {
                button.setBackgroundColor(Color.parseColor(""));
                button.setText("");
                button.setOnClickListener(null);
            }
            else {
                button.setBackgroundColor(Color.parseColor(""));
                button.setText("");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        openArrivalNotice();
                    }
                });
            }
        }
    }

    private void updateBottomBar(boolean isUnStart) {
        addCartView.setText("");
        if (isUnStart) {
            activityStartTip.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) activityStartTip , View.GONE);
        } else {
            hideStartTip();
        }
    }

    private void openShop() {
        if (productDetailGoods != null) {
            BiAgent.onEvent(context, "", "", "", 0, "", "" + productDetailGoods.shopId, pageName, refPage,
                    PageCode.SHOP_DECORATE.getCode());
            Intent intent;
            if (!isOfflineShop) {
                intent = new Intent(activity, ShopContainerActivity.class);
                intent.putExtra("extra_view_type", 1001);
                intent.putExtra("intent_index", productDetailGoods.shopId);
                intent.putExtra("ref_page", refPage);
            } else {
                intent = new Intent(activity, OfflineShopHomeActivity.class);
                ShopGroupBean  bean = new ShopGroupBean();
                bean.shopId = (int)productDetailGoods.shopId;
                bean.physicalShopName = productDetailGoods.shopName;
                bean.physicalShopAddress = productDetailGoods.completeAddress;
                bean.physicalShopLatitude = productDetailGoods.physicalShopLatitude;
                bean.physicalShopLongitude = productDetailGoods.physicalShopLongitude;
                intent.putExtra("intent_data", bean);
                intent.putExtra("ref_page", refPage);
            }
            startActivity(intent);
        }
    }

}
