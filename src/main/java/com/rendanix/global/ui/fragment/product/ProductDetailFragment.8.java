package com.rendanix.global.ui.fragment.product;
import android.app.Dialog;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.ShopListener;
import com.rendanix.global.manager.contract.AdManager;
import com.rendanix.global.manager.contract.CartContract;
import com.rendanix.global.manager.contract.LikeContract;
import com.rendanix.global.manager.contract.PromotionContract;
import com.rendanix.global.manager.contract.detail.DetailContract;
import com.rendanix.global.manager.contract.address.AddressListContract;
import com.rendanix.global.manager.contract.address.AddressSaveCallback;
import com.rendanix.global.manager.contract.address.AddressEditContract;
import com.rendanix.global.manager.contract.address.RegionContract;
import com.rendanix.global.manager.bean.product.goods.Favorite;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.spec.SkuName;
import com.rendanix.global.manager.bean.product.spec.SkuValue;
import com.rendanix.global.manager.presenter.FreightService;
import com.rendanix.global.manager.FavoriteManager;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.ui.animation.MagnifySkipAnimation2;
import com.rendanix.global.ui.widget.layout.KeyboardListenRelativeLayout;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.utils.ObjectUtils;
import com.rendanix.global.utils.PriceFormatter;
import com.rendanix.tools.Utils.LogUtil;
import com.rendanix.tools.Utils.ResourceUtil;
import com.rendanix.tools.Utils.ScreenUtil;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Painel principal de detalhe do produto.
 */
public final class ProductDetailFragment extends BaseFragment implements
        View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener,
        ShopListener.Callback,
        AdManager.AdCallback,
        DetailContract.Callback,
        LikeContract.Callback,
        AddressListContract.Callback,
        AddressSaveCallback,
        AddressEditContract.Callback,
        RegionContract.Callback,
        CartContract.AddCartListener,
        PromotionContract.Callback,
        Observer {

    private KeyboardListenRelativeLayout keyboardLayout;

    private CustScrollView scrollView;

    private TextView titleText;

    private RelativeLayout buyLayout;

    private RelativeLayout countdownLayout;

    private TextView bottomAddSpear;

    private TextView bottomGotoPay;

    private TextView cartCountText;

    private TextView bottomDeliveryFailure;

    private TextView specificationInfoText;

    private MagnifySkipAnimation2 magnifyAnimation;

    private int sourceFrom;

    private TextView expiryDateText;

    private int cartQuantity;

    private String shareTitle;

    private String endTime;

    private SimpleDraweeView cartFlyImage;

    private LinearLayout specDialogLayout;

    private SimpleDraweeView leftTopImage;

    private SimpleDraweeView brandImage;

    private GlobalGoodsDetail goodsDetail;

    private CustWebView descWebView;

    private FreightService cartPresenter;

    private Dialog skuDialog = null;

    /**
     * Both lists start empty rather than null, so the size checks in the tab listener work before
     * any data arrives.
     */
    private ArrayList<Favorite> favoriteList1 = new ArrayList<>();

    private ArrayList<Favorite> catLikeFavorites = new ArrayList<>();

    private boolean initialized = false;

    /**
     * Altura do conteúdo de especificações, medida ao montar o diálogo de SKU.
     */
    public int specContentHeight = 0;

    private class StringTriple {
        String text;
        String detail;
        String key;

        StringTriple(String text, String detail, String key) {
            this.text = text;
            this.detail = detail;
            this.key = key;
        }
    }

    private void updateCartCount() {
        // A count of zero or less hides the badge and clears its text.
        if (CartManager.getInstance().getCartCount() > 0) {
            cartCountText.setVisibility(View.VISIBLE);
            cartCountText.setText(CartManager.getInstance().getCartCount() + "");
        } else {
            cartCountText.setText("");
            cartCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Exibe o diálogo de seleção de SKU / especificações.
     */
    private void showSpecDialog() {
        // Each call builds a new dialog and layout and replaces both fields. Close and rebind act
        // on the latest one.
        skuDialog = new Dialog(context, R.style.pendant_dialog);
        specDialogLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_dialog_spec, null);
        specDialogLayout.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.performClick(v, new DialogHelper.ClickCallback() {
                    @Override
                    public void onClick(View v) {
                        if (skuDialog != null) {
                            skuDialog.dismiss();
                        }
                    }
                });
            }
        });
        skuDialog.setContentView(specDialogLayout);
        Window dialogWindow = skuDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottomDialogStyle);
        skuDialog.show();
        // After show(), the window is widened to the full screen width so the bottom-anchored
        // dialog spans the screen.
        WindowManager.LayoutParams lp = skuDialog.getWindow().getAttributes();
        lp.width = ScreenUtil.getScreenWidth();
        skuDialog.getWindow().setAttributes(lp);
        // This runs after specDialogLayout is assigned, so content bound from here finds the new
        // layout.
        bindGoodsInfo();
    }

    /**
     * Liga o conteúdo de especificações no diálogo de SKU, ocultando-o quando não há especificações.
     */
    private void bindSpecContent(List<SkuName> s) {
        // This does nothing until showSpecDialog has inflated the layout.
        if (null == specDialogLayout) {
            return;
        }
        // Sem especificações: oculta a área de rolagem
        if (s == null || s.isEmpty()) {
            specDialogLayout.findViewById(R.id.layout_spec_scrollView).setVisibility(View.GONE);
            return;
        }
        final LinearLayout specContent = (LinearLayout) specDialogLayout.findViewById(R.id.layout_spec_content);
        specContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                specContentHeight = specContent.getHeight();
                ScrollView layout_spec_scrollView = (ScrollView) specDialogLayout.findViewById(R.id.layout_spec_scrollView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_spec_scrollView.getLayoutParams();
                // A list taller than a third of the screen minus 100 px caps the scroll view at
                // one third; otherwise -2 (WRAP_CONTENT) lets it fit its content. With a 1920 px
                // screen, 600 px of content exceeds 540 and gets 640; 500 px of content wraps.
                if (specContentHeight > ScreenUtil.getScreenHeight() / 3 - 100) {
                    params.height = ScreenUtil.getScreenHeight() / 3;
                } else {
                    params.height = -2;
                }
                layout_spec_scrollView.setLayoutParams(params);
                // The listener removes itself after the first layout pass, so each bind measures
                // and sizes once. It is added before the rows are rebuilt, so it measures the new
                // rows.
                specContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // On a rebind the old rows are cleared and the reveal waits 150 ms. On the first bind it
        // runs on the next message-loop turn.
        int delay = 0;
        if (specContent.getChildCount() > 0) {
            specContent.removeAllViews();
            delay = 150;
        }
        // INVISIBLE still takes part in layout, so the height above can be measured while the rows
        // are hidden. The posted runnable reveals them.
        specContent.setVisibility(View.INVISIBLE);
        for (final SkuName skuName : s) {
            View skuItem = layoutInflater.inflate(R.layout.layout_product_spec_item, null);
            specContent.addView(skuItem);
            TextView content_tipsTxt = (TextView) skuItem.findViewById(R.id.spec_class_name);
            content_tipsTxt.setText(skuName.name);
            RelativeLayout specValueList = (RelativeLayout) skuItem.findViewById(R.id.spec_content_list);
            int widthTopMax = ScreenUtil.getScreenWidth();
            int widthLeftCounter = 0;
            int heightMarginTop = 0;
            int btnHeight = 0;
            for (final SkuValue skuValue : skuName.values) {
                View item_spec = layoutInflater.inflate(R.layout.item_product_spec, null);
                TextView textView = (TextView) item_spec.findViewById(R.id.item_spec_btn);
                // Drawable levels encode state: 0 checked, 1 unchecked, 2 disabled unchecked, 3
                // disabled checked. The text colors follow the same split.
                LevelListDrawable drawable = (LevelListDrawable) ResourceUtil.getDrawable(R.drawable.bg_pd_dialog_spec);
                textView.setBackground(drawable);
                textView.setText(skuValue.name);
                if (!skuValue.disable) {
                    if (skuValue.checked) {
                        drawable.setLevel(0);
                        textView.setTextColor(ResourceUtil.getColor(R.color.white));
                    } else {
                        drawable.setLevel(1);
                        textView.setTextColor(ResourceUtil.getColor(R.color.color_3));
                    }
                } else {
                    if (skuValue.checked) {
                        drawable.setLevel(3);
                        textView.setTextColor(ResourceUtil.getColor(R.color.theme_red));
                    } else {
                        drawable.setLevel(2);
                        textView.setTextColor(ResourceUtil.getColor(R.color.color_9));
                    }
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fast repeat taps and taps on the value already checked do nothing, so a
                        // click never clears a selection.
                        if (ObjectUtils.isFastClick() || skuValue.checked) {
                            return;
                        }
                        // This keeps at most one checked value per spec name. The tapped value is
                        // unchecked here, so the toggle always sets it.
                        for (SkuValue v2 : skuName.values) {
                            if (skuValue.id.equals(v2.id)) {
                                v2.checked = !v2.checked;
                            } else {
                                v2.checked = false;
                            }
                        }
                        // Loading is shown before the SKU request for the new combination. The
                        // request's response is expected to rebind this content.
                        showLoading(true, "");
                        cartPresenter.requestSkuInfo(goodsDetail.goodsId + "", getCheckedSkuValueTexts(), true);
                    }
                });
                // measure(0, 0) asks for the unspecified, natural size. The first button's height
                // becomes the row height for every value in this group.
                item_spec.measure(0, 0);
                int widthCurrent = item_spec.getMeasuredWidth();
                if (btnHeight <= 0) {
                    btnHeight = item_spec.getMeasuredHeight();
                }
                // The 12 px gap is vertical only. Horizontal spacing comes solely from each
                // button's measured width.
                int margin = 12;
                // Quebra para a linha seguinte quando o botão não cabe na largura da tela
                if (widthCurrent + widthLeftCounter > widthTopMax) {
                    widthLeftCounter = 0;
                    heightMarginTop += btnHeight + margin;
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = widthLeftCounter;
                layoutParams.topMargin = heightMarginTop;
                layoutParams.height = btnHeight;
                specValueList.addView(item_spec, layoutParams);
                widthLeftCounter += widthCurrent;
            }
        }
        specContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != specDialogLayout) {
                    specDialogLayout.findViewById(R.id.layout_spec_content).setVisibility(View.VISIBLE);
                }
            }
        }, delay);
    }

    /**
     * Exibe o card de entrada "Minha pegada" com animação de slide-in.
     */
    private void showFootprintEntry() {
        View footprintView = recyclerHelper.findView(R.id.pd_my_footprint);
        List<GlobalGoodsDetail> browsedGoods = FavoriteManager.getInstance().getGoodsList(false);
        // The footprint card is shown only when the browsed list is non-empty. It slides in from
        // one view-width to the right over 500 ms.
        if (browsedGoods == null || browsedGoods.isEmpty()) {
            footprintView.setVisibility(View.GONE);
        } else {
            footprintView.setVisibility(View.VISIBLE);
            TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideIn.setDuration(500);
            footprintView.startAnimation(slideIn);
        }
    }

    /**
     * Atualiza o ícone de curtida (com/sem curtida).
     */
    private void setPraiseIcon(boolean liked) {
        // Liked shows icon_marked, otherwise icon_mark.
        int res = liked ? R.mipmap.icon_marked : R.mipmap.icon_mark;
        ((ImageView) recyclerHelper.findView(R.id.pd_bottom_dianzan)).setImageResource(res);
    }

    // ---------------- Lifecycle ----------------

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Attaching the lifecycle helper comes before any view lookup or listener setup in this
        // method.
        lifecycleHelper.attach(this);
        keyboardLayout = (KeyboardListenRelativeLayout) recyclerHelper.findView(R.id.pd_root_layout);
        scrollView = (CustScrollView) recyclerHelper.findView(R.id.pd_main_scrollview);
        descWebView = (CustWebView) recyclerHelper.findView(R.id.webView_product_detail);
        initViews();
        initAd();
        recyclerHelper.setOnClickListener(R.id.pd_bottom_contact_server, this);
        recyclerHelper.setOnClickListener(R.id.pd_bottom_dianzan, this);
        recyclerHelper.setOnClickListener(R.id.pd_bottom_cart_layout, this);
        recyclerHelper.setOnClickListener(R.id.pd_bottom_shop, this);
        cartCountText = (TextView) recyclerHelper.findView(R.id.pd_pay_cartCount);
        bottomAddSpear = (TextView) recyclerHelper.findView(R.id.pd_bottom_add2art);
        bottomAddSpear.setOnClickListener(this);
        bottomGotoPay = (TextView) recyclerHelper.findView(R.id.pd_bottom_goto_pay);
        brandImage = (SimpleDraweeView) recyclerHelper.findView(R.id.im_watermark);
        bottomGotoPay.setOnClickListener(this);
        bottomDeliveryFailure = (TextView) recyclerHelper.findView(R.id.pd_layout_bottom_delivery_failure);
        titleText = (TextView) recyclerHelper.findView(R.id.pd_product_title);
        buyLayout = (RelativeLayout) recyclerHelper.findView(R.id.pd_price_layout);
        countdownLayout = (RelativeLayout) recyclerHelper.findView(R.id.pd_countdown_layout);
        specificationInfoText = (TextView) recyclerHelper.findView(R.id.pd_specification_info);
        expiryDateText = (TextView) recyclerHelper.findView(R.id.pd_expiry_date);

        final View bottomLikeCursor = recyclerHelper.findView(R.id.pd_like_cursor);
        LinearLayout.LayoutParams cursorLayoutParams = (LinearLayout.LayoutParams) bottomLikeCursor.getLayoutParams();
        // This centers the 56 dp cursor in the left half of the screen. With a 1080 px screen at
        // density 3, the margin is (540 - 168) / 2 = 186.
        cursorLayoutParams.leftMargin = (ScreenUtil.getScreenWidth() / 2 - ScreenUtil.dp2px(56)) / 2;
        bottomLikeCursor.setLayoutParams(cursorLayoutParams);

        RadioGroup radioGroup = (RadioGroup) recyclerHelper.findView(R.id.pd_like_radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int position = ScreenUtil.getScreenWidth() / 2;
                int defaultLeftMargin = (position - ScreenUtil.dp2px(56)) / 2;
                switch (checkedId) {
                    case R.id.pd_like_radio_0:
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLikeCursor.getLayoutParams();
                        animateLeftMargin(bottomLikeCursor, params.leftMargin, defaultLeftMargin);
                        setDelayedWidth(bottomLikeCursor, ScreenUtil.dp2px(56));
                        // When a list is empty the previously shown likes stay on screen. Only the
                        // cursor moves.
                        if (null != favoriteList1 && favoriteList1.size() > 0) {
                            showLikesGroup(favoriteList1, false);
                        }
                        break;
                    case R.id.pd_like_radio_1:
                        // The second tab centers an 84 dp cursor in the right half. The same
                        // screen gives 540 + (540 - 252) / 2 = 684.
                        defaultLeftMargin = position + (position - ScreenUtil.dp2px(84)) / 2;
                        // The animation always starts from the first tab's centered margin, not
                        // the cursor's current margin as in the first case.
                        animateLeftMargin(bottomLikeCursor, (position - ScreenUtil.dp2px(56)) / 2, defaultLeftMargin);
                        setDelayedWidth(bottomLikeCursor, ScreenUtil.dp2px(84));
                        if (null != catLikeFavorites && catLikeFavorites.size() > 0) {
                            showLikesGroup(catLikeFavorites, true);
                        }
                        break;
                }
            }
        });
        recyclerHelper.setOnClickListener(R.id.pd_sales_return_layout, this);
        recyclerHelper.setOnClickListener(R.id.pd_freight_layout, this);
        recyclerHelper.setOnClickListener(R.id.pd_tips_layout, this);
        recyclerHelper.setOnClickListener(R.id.pd_specification_layout, this);

        recyclerHelper.setOnClickListener(R.id.seckill_activity_txt, this);

        recyclerHelper.setOnClickListener(R.id.pd_comment_more, this);

        recyclerHelper.setOnClickListener(R.id.pd_my_footprint, this);

        recyclerHelper.setOnClickListener(R.id.pd_share_pomotion, this);

        recyclerHelper.setOnClickListener(R.id.pd_parameters, this);
        recyclerHelper.setOnClickListener(R.id.layout_product_explain, this);
        recyclerHelper.setOnClickListener(R.id.pd_promotion_layout, this);
        recyclerHelper.setOnClickListener(R.id.tv_deliver_location_time, this);
        recyclerHelper.setOnClickListener(R.id.goto_shop_layout, this);
        recyclerHelper.setOnClickListener(R.id.check_other_shop_layout, this);
        recyclerHelper.setOnClickListener(R.id.pd_presell_rule_skip, this);

        cartFlyImage = (SimpleDraweeView) recyclerHelper.findView(R.id.pd_add_cart_anim_view);

        leftTopImage = (SimpleDraweeView) recyclerHelper.findView(R.id.im_product_watermark);

        // endTime must be a decimal long. A non-numeric value is logged and no price is shown.
        try {
            if (!TextUtils.isEmpty(endTime)) {
                showPrice(PriceFormatter.format(Long.parseLong(endTime)));
            }
        } catch (Exception ex) {
            LogUtil.log(ex.getMessage());
        }

        // The title and price are applied here only if shareTitle and endTime are already set when
        // the view is built.
        if (!TextUtils.isEmpty(shareTitle)) {
            titleText.setText(shareTitle);
        }
        setupMagnifyAnimation();
    }
}
