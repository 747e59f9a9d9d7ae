package com.rendanix.global.ui.fragment.productdetail;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.product.ProductSpec;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.ProductSpecVo;
import com.rendanix.global.manager.bean.product.ump.SkuPromotionActivity;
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
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.banner.BannerAdapter;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.ArrayList;
import java.util.Observer;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetailFragment extends BaseFragment implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener,
        PromoterCallback.PromoterResultCallback, AdCallbacks.AdListener, HomeContract.HomeView,
        AdvanceCallbacks.PersonalAdvanceListener, RecommendProductContract.View2,
        ShopGroupContract, AddressListContract.View2,
        ProductDetailContract.View2, CartCallbacks.CartSimpleListener, PraiseCallbacks.PraiseStateListener, Observer {

    private CustScrollView scrollView;

    private BannerAdapter bannerAdapter;

    private ImageButton shareButton;

    private ImageButton addButton;

    private EditText quantityEdit;

    private LinearLayout bottomLayout;

    private TextView couponView;

    private RelativeLayout promotionLayout;

    private ProductDetailPresenter cartManager;

    private TextView noticeText;

    private GlobalGoodsDetail goodsDetail;

    private TextView addToCartView;

    private Dialog loadingDialog = null;

    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;

    private TextView addCartButton;

    private TextView activityLabel;

    private boolean isFavorite = false;

    private String lastQuantityText;

    private boolean directBuyPending;

    private boolean addRequested;

    private boolean isCartChecked;

    private boolean isCollectChecked;

    private boolean canDeliver = true;

    /**
     * 购买数量
     */
    private int quantity = 1;

    private void setSubmitButtonStatus(boolean isOnSale, final String productId) {
        if (bottomLayout == null) {
            return;
        }
        final Button submitButton = (Button) bottomLayout.findViewById(R.id.btn_submit);
        if (isOnSale) {
            if (NavigationHelper.isSingleZero(goodsDetail.supportTransportType)) {
                submitButton
                        .setBackgroundColor(ResUtils.getColor(R.color.color_c));
                submitButton.setText("");
                submitButton.setOnClickListener(null);
            } else {
                submitButton.setBackgroundColor(
                        ResUtils.getColor(R.color.theme_red));

                if ("1".equals(goodsDetail.productType) || "2".equals(goodsDetail.productType) || "3".equals(goodsDetail.productType)) {
                    submitButton.setText("");
                } else {
                    if (isFavorite) {
                        submitButton.setText("");
                    } else {
                        submitButton.setText("");
                    }
                }
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtils.hideKeyboardView(v);
                        try {
                            long actId = 0;
                            if (!TextUtils.isEmpty(goodsDetail.actId)) {
                                actId = Long.valueOf(goodsDetail.actId);
                            }
                            if (UserManager.getInstance().isLoggedIn()) {
                                if ("1".equals(goodsDetail.productType) || "2".equals(goodsDetail.productType) || "3".equals(goodsDetail.productType)) {
                                    directBuyPending = true;
                                    cartManager.requestProductSku(actId, quantity, "direct", goodsDetail.productId);
                                    EventTracker.trackEvent(context, "", "",
                                            "", 0, "", productId + ""
                                                    + quantity, refPage,
                                            PageRoute.GOODS.appendSubPath(productId),
                                            PageRoute.SETTLEMENT.appendSubPath(productId));

                                } else {
                                    if (isFavorite) {
                                        directBuyPending = true;
                                        cartManager.requestProductSku(actId, quantity, "direct", goodsDetail.productId);
                                        EventTracker.trackEvent(context, "", "",
                                                "", 0, "", productId + ""
                                                        + quantity, refPage,
                                                PageRoute.GOODS.appendSubPath(productId),
                                                PageRoute.SETTLEMENT.appendSubPath(productId));

                                        JSONObject obj = new JSONObject();
                                        try {
                                            obj.put("", goodsDetail.productName);
                                            obj.put("", goodsDetail.productId);
                                            if (null != goodsDetail.backCateVos) {
                                                int cateCount = goodsDetail.backCateVos.size();
                                                if (null != goodsDetail.backCateVos && goodsDetail.backCateVos.size() > 0) {
                                                    obj.put("\u5546\u54c1\u7684\u4e00\u7ea7\u7c7b\u76ee", goodsDetail.backCateVos.get(0).catbackName);
                                                    if (cateCount >= 2) {
                                                        obj.put("\u5546\u54c1\u7684\u4e8c\u7ea7\u7c7b\u76ee", goodsDetail.backCateVos.get(1).catbackName);
                                                    }
                                                    if (cateCount >= 3) {
                                                        obj.put("\u5546\u54c1\u7684\u4e09\u7ea7\u7c7b\u76ee", goodsDetail.backCateVos.get(2).catbackName);
                                                    }
                                                }
                                            }
                                            if (!TextUtils.isEmpty(goodsDetail.brand)) {
                                                obj.put("", goodsDetail.brand);
                                            }
                                            obj.put("", goodsDetail.selfOperated == 1 ? "" : "");
                                            obj.put("", goodsDetail.bondedFlag ? "" : "");
                                            obj.put("\u662f\u54267\u5929\u65e0\u7406\u7531\u9000\u8d27", goodsDetail.returnWithoutReason == 1 ? "" : "");

                                            if ("0".equals(goodsDetail.goodsStatus) || "1".equals(goodsDetail.goodsStatus)) {
                                            } else if ("2".equals(goodsDetail.goodsStatus)) {
                                            } else {

                                            }
                                            StringBuilder promotionActivitiesBuffer = new StringBuilder();
                                            if (null != goodsDetail.promotionActivities) {
                                                for (SkuPromotionActivity vo : goodsDetail.promotionActivities) {
                                                    promotionActivitiesBuffer.append(vo.text);
                                                    promotionActivitiesBuffer.append("|");
                                                }
                                                if (promotionActivitiesBuffer.length() > 0) {
                                                    promotionActivitiesBuffer.deleteCharAt(promotionActivitiesBuffer.length() - 1);
                                                }
                                                if (!TextUtils.isEmpty(promotionActivitiesBuffer.toString())) {
                                                    obj.put("", promotionActivitiesBuffer.toString());
                                                }
                                            }
                                            obj.put("", goodsDetail.shopId);
                                            obj.put("", goodsDetail.shopName);

                                            if (null != goodsDetail.productSpecs && goodsDetail.productSpecs.size() > 0) {
                                                StringBuilder specsBuffer = new StringBuilder();
                                                for (ProductSpecVo vo : goodsDetail.productSpecs) {
                                                    specsBuffer.append(vo.getValue());
                                                    specsBuffer.append(",");
                                                }
                                                if (specsBuffer.length() > 0) {
                                                    specsBuffer.deleteCharAt(specsBuffer.length() - 1);
                                                }
                                                if (!TextUtils.isEmpty(specsBuffer.toString())) {
                                                    obj.put("", specsBuffer.toString());
                                                }
                                            }

                                            obj.put("", goodsDetail.unCrossedPrice / 100.00d);
                                            obj.put("", quantity);
                                            obj.put("", quantity * goodsDetail.unCrossedPrice / 100.00d);

                                            obj.put("", "");

                                            EventReporter.getInstance().onEventWithParams(context,
                                                    EventNames.buyNowClick, obj);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        showLoading(true, "");
                                        isCartChecked = true;
                                        cartManager.requestProductSku(actId, quantity, "normal", goodsDetail.productId);
                                        EventTracker.trackEvent(context, "",
                                                "", "", 0, "",
                                                goodsDetail.productId + "" + quantity,
                                                refPage,
                                                PageRoute.GOODS.appendSubPath(goodsDetail.productId + ""),
                                                "");
                                    }
                                }
                            } else {
                                Intent login = new Intent(context, LoginActivityV2.class);
                                startActivity(login);
                            }
                        } catch (Exception e) {
                            LogUtils.logError("setSubmitButtonStatus" + e.toString());
                        }
                    }
                });
                if (simpleGoodsDetail != null) {
                    bottomLayout.findViewById(R.id.cartContentOperate).setVisibility(View.VISIBLE);
                    simpleGoodsDetail.data.spcCount = simpleGoodsDetail.data.spcCount == 0 ? 1 : simpleGoodsDetail.data.spcCount;
                    quantityEdit = (EditText) this.bottomLayout.findViewById(R.id.specification_nums);
                    quantityEdit.setFocusable(false);
                    quantityEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            //使输入框获得焦点
                            quantityEdit.setOnClickListener(null);
                            quantityEdit.setFocusable(true);
                            quantityEdit.setFocusableInTouchMode(true);
                            quantityEdit.requestFocus();
                            quantityEdit.findFocus();
                            quantityEdit.setSelection(quantityEdit.getText().toString().length());
                            InputMethodManager manager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
                            //显示输入法
                            manager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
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
                            String text = s.toString();
                            if (NavigationHelper.isEmptyObject(text) || text.equals(lastQuantityText)) {
                                return;
                            }
                            if (!NavigationHelper.isEmptyObject(text)) {
                                quantity = Integer.parseInt(text);
                                if (quantity == 0) {
                                    quantity = 1;
                                }
                            }
                            if (quantity == 1) {
                                shareButton.setImageDrawable(ResUtils.getDrawable(R.mipmap.ic_pd_jian_0));
                            } else {
                                shareButton.setImageDrawable(ResUtils.getDrawable(R.mipmap.minus_button));
                            }

                            if (quantity >= goodsDetail.store) {
                                addButton.setImageDrawable(ResUtils.getDrawable(R.mipmap.add_button_disabled));
                            } else {
                                addButton.setImageDrawable(ResUtils.getDrawable(R.mipmap.add_button));
                            }
                            lastQuantityText = quantity + "";
                            quantityEdit.setText(lastQuantityText);
                            quantityEdit.setSelection(quantityEdit.getText().toString().length());
                        }
                    });
                    shareButton = (ImageButton) this.bottomLayout.findViewById(R.id.specification_sub);
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            quantity = simpleGoodsDetail.data.spcCount - 1;
                            if (quantity == 0) {
                                quantity = 1;
                                ToastUtils.showToast(activity, "");
                            } else {
                                simpleGoodsDetail.data.spcCount = quantity;
                                updateSpecText();
                                quantityEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
                            }
                        }
                    });
                    addButton = (ImageButton) this.bottomLayout.findViewById(R.id.specification_add);
                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            quantity = simpleGoodsDetail.data.spcCount + 1;
                            if (UserManager.getInstance().isLoggedIn()) {
                                showLoading(true, "");
                                long actId = 0;
                                if (!TextUtils.isEmpty(goodsDetail.actId)) {
                                    actId = Long.valueOf(goodsDetail.actId);
                                }
                                addRequested = true;
                                cartManager.requestProductSku(actId, quantity, "normal", goodsDetail.productId);
                            } else {
                                simpleGoodsDetail.data.spcCount = quantity;
                                updateSpecText();
                                quantityEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
                            }
                        }
                    });
                    quantityEdit.setText(String.valueOf(simpleGoodsDetail.data.spcCount));
                } else {
                    bottomLayout.findViewById(R.id.cartContentOperate).setVisibility(View.GONE);
                }
            }
        } else {
            if (!canDeliver) {
                if (NavigationHelper.isSingleZero(goodsDetail.supportTransportType)) {
                    submitButton.setBackgroundColor(ResUtils.getColor(R.color.color_c));
                    submitButton.setText("");
                    submitButton.setOnClickListener(null);
                } else {
                    submitButton
                            .setBackgroundColor(ResUtils.getColor(R.color.color_c));
                    submitButton.setText("");
                    submitButton.setOnClickListener(null);
                }
            } else {
                if (goodsDetail.goodsStatus.equals("3")) {
                    submitButton
                            .setBackgroundColor(Color.parseColor(""));
                    submitButton.setText("");
                    submitButton.setOnClickListener(null);
                } else {
                    submitButton
                            .setBackgroundColor(Color.parseColor(""));
                    submitButton.setText("");
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openArrivalNotice();
                        }
                    });
                }
            }
        }
    }

    private void updateCartCount(boolean isStar) {
        addCartButton.setText("");
        if (isStar) {
            activityLabel.setVisibility(View.GONE);
        } else {
            updateCartBadge();
        }
    }

    private void updateCartBadge() {
        if (CartManager.getInstance().getCartType() > 0) {
            activityLabel.setVisibility(View.VISIBLE);
            activityLabel.setText(CartManager.getInstance().getCartType() + "");
        } else {
            activityLabel.setText("");
            activityLabel.setVisibility(View.GONE);
        }
    }

    private void showSpecDialog() {
        loadingDialog = new Dialog(this.context, R.style.pendant_dialog);
        this.bottomLayout = (LinearLayout) layoutInflater.inflate(
                R.layout.layout_dialog_spec, null);
        this.bottomLayout.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimations.rotateHalfTurnWithCallback(v,
                        new ViewAnimations.AnimationEndListener() {

                            @Override
                            public void onAnimationEnd(View curView) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
            }
        });
        loadingDialog.setContentView(this.bottomLayout);
        Window windows = loadingDialog.getWindow();
        windows.setGravity(Gravity.BOTTOM);
        windows.setWindowAnimations(R.style.bottomDialogStyle);
        loadingDialog.show();
        WindowManager.LayoutParams p = loadingDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = ScreenUtils.getScreenWidth(); //宽度设置为屏幕的宽度
        loadingDialog.getWindow().setAttributes(p);
        submitProductSpec();
    }



    // 用来保存三个字符串数据的类。
    private class StringTriple {

        String first;

        String second;

        String third;

        StringTriple(String a, String b, String c) {
            this.first = a;
            this.second = b;
            this.third = c;
        }

    }


    private void initProductSpecInfo(ProductSpec productSpec) {
        try {
            if (this.bottomLayout != null) {
                final SimpleDraweeView ivProductImg = (SimpleDraweeView) this.bottomLayout
                        .findViewById(R.id.iv_product_image);
                ImageLoader.loadImage(ivProductImg, productSpec.image);
                ivProductImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<Object> imgIdlist = bannerAdapter.getItems();
                        ArrayList<String> imgStrArray = new ArrayList<String>();

                        for (Object obj : imgIdlist) {
                            if (obj instanceof String) {
                                imgStrArray.add((String) obj);
                            }
                        }
                        Intent intent = new Intent(appContext, ImageViewPagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgIdArray", imgStrArray);
                        intent.putExtras(bundle);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                });

                String p1;
                double aFloat = -1;
                double aFloat2 = -1;
                try {
                    aFloat = Double.parseDouble(productSpec.p);
                    aFloat2 = Double.parseDouble(productSpec.pPay);
                } catch (Exception e) {
                }
                p1 = "";
                if (aFloat >= 0 && aFloat2 >= 0) {
                    if (aFloat == aFloat2) {
                        p1 = String.format("", productSpec.p);
                    } else {
                        p1 = String.format("", productSpec.pPay);
                    }
                } else {
                    if (aFloat >= 0) {
                        p1 = String.format("", productSpec.p);
                    } else if (aFloat2 >= 0) {
                        p1 = String.format("", productSpec.pPay);
                    }
                }
                final TextView productSpec1 = (TextView) this.bottomLayout
                        .findViewById(R.id.tv_tv_product_price);
                productSpec1.setText(p1);
            }
        } catch (Exception e) {
            LogUtils.logError("--initProductSpecInfo->" + e);
        }
    }

}
