/*
 * Shows a flash-sale product detail page and lets the user place a flash-sale order. initData
 * creates the presenter and calls registerNetworkReceiver, which hides the content and asks the
 * presenter for the detail of the ids given to setIds. showSeckillDetail stores the returned
 * goods, addresses, sale and login flag, and onPageReady binds the banner, prices, name, address,
 * tariff and tips from them. onPageReady also starts a background countdown thread. Each second
 * the thread posts a phase message to a main-looper handler, which restyles the buy button and
 * sets the shared flags seckillStarted and canBuy; onClick reads those flags before ordering.
 * Observer events and activity results reload the whole detail through the same request.
 */
package com.rendanix.global.ui.fragment.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.SeckillContract;
import com.rendanix.global.manager.bean.AdvertBean;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.product.AddSeckillOrderBean;
import com.rendanix.global.manager.bean.product.SeckillProductDetailBean;
import com.rendanix.global.manager.bean.product.goods.ImageVo;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.manager.bean.product.goods.VideoVo;
import com.rendanix.global.manager.presenter.SeckillProductPresenter;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.rollpager.RollPagerAdapter;
import com.rendanix.global.ui.activity.product.adapter.SeckillTipsAdapter;
import com.rendanix.global.ui.callback.ShopClickCallback;
import com.rendanix.global.ui.widget.cusview.SeckilDeatailOrAddressView;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.ui.widget.verticalSlide.SeckillCustScrollView;
import com.rendanix.global.ui.widget.verticalSlide.SeckillDragLayout;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ActivityUtils.TransitionHelper;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUtils.ImageLoader;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.unscroll.UnScrollListView;
import com.seldevan.bi.analytics.PageRoute;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * @desc 商品秒杀
 */
public final class SeckillProductDetailFragment extends BaseFragment implements View.OnClickListener, SeckillContract.SeckillView, Observer {

    /**
     * Message codes read by handler. The four countdown codes are posted by the startCountdown
     * thread, one per tick. The upload-failure code hides loading, recycles bitmap and shows a
     * toast.
     */
    public static final int MSG_UPLOAD_FAILED = 1002;
    public static final int MSG_COUNTDOWN_PAY_START = 101;
    public static final int MSG_COUNTDOWN_ACTIVE = 102;
    public static final int MSG_COUNTDOWN_FINISHED = 103;
    public static final int MSG_COUNTDOWN_UPCOMING = 104;

    /**
     * Event key compared in update(); a matching KeyValuePair reloads the detail.
     */
    public static final String ACTION_REFRESH_DATA = "refresh_seckillproductdata";

    /**
     * Sent with every detail request, so setIds must be called before initData. The empty-string
     * defaults are sent as is if setIds is never called.
     */
    String seckillId = "";
    String goodsId = "";
    SeckillDragLayout dragLayout;
    ImageView pullTagImage;

    LinearLayout mainLayout;
    RelativeLayout productDataLayout;
    LinearLayout bottomLayout;
    LinearLayout unloginAddressLayout;
    LinearLayout addressLayout;

    CustWebView productDetailWebView;
    TextView nameText;
    TextView addressText;
    TextView salePointText;
    View shopNameLayout;
    TextView shopNameText;
    /**
     * goods, addresses and seckill are replaced by each showSeckillDetail result and read by every
     * bind step and by the countdown start.
     */
    SeckillProductDetailBean.Goods goods;
    ArrayList<SeckillProductDetailBean.Addrs> addresses;
    SeckillProductDetailBean.Seckill seckill;
    TextView priceText;
    TextView payPriceText;
    TextView payStatusText;
    TextView activityStatusText;
    SimpleDraweeView countryFlagView;

    TextView tariffText;

    TextView tariffLeftText;
    WebView tariffLabelWebView;
    WebView measureWebView;
    ImageView tariffDownIcon;
    RelativeLayout tariffLabelLayout;

    LinearLayout sellingTipLayout;
    UnScrollListView sellingTipList;
    LinearLayout contactServerLayout;
    SeckillCustScrollView scrollView;
    LinearLayout payLayout;
    TextView expressDescText;
    TextView specInfoText;
    View dividerLine;
    ImageView cartIcon;

    ViewStub emptyViewStub;
    /**
     * Login flag from the detail data. It selects the address picker or the login prompt, and
     * decides whether a pay click orders or opens login.
     */
    boolean loggedIn;
    /**
     * 10 dp in pixels, applied on all four sides of payLayout in every countdown state.
     */
    int padding;
    View contentView;
    /**
     * Selected delivery address. It is seeded by the address view in bindAddressSection and
     * replaced by request 99's result. The pay-start state enables buying only when it is
     * non-empty, and it is sent with the order request.
     */
    private String addressId;
    private SeckillProductPresenter presenter;

    boolean destroyed = false;

    private int colorWhite;
    private int colorPinkLight;
    private int colorGrayDark;
    private int colorGray;
    private int colorThemeRed;

    private ImageView backToTopIcon;

    /**
     * Full content height of the tariff label. It is copied from the hidden measureWebView when
     * the label is first opened and stays -1 until then.
     */
    int webViewHeight = -1;

    /**
     * Grows the label by a tenth of webViewHeight per step and reposts itself after 1 ms until it
     * reaches webViewHeight. For example, with 300 the height goes 0, 30, 60 … 300. The step that
     * would pass the target is clamped to it. While webViewHeight is still -1 the first check
     * fails and nothing grows.
     */
    Runnable expandRunnable = new Runnable() {
        public void run() {
            if (tariffLabelWebView == null) {
                return;
            }
            if (tariffLabelWebView.getHeight() < webViewHeight) {
                // Each step starts from the current laid-out height, not from a stored counter.
                int height = tariffLabelWebView.getHeight() + webViewHeight / 10;
                if (height > webViewHeight) {
                    tariffLabelWebView.setLayoutParams(new RelativeLayout.LayoutParams(tariffLabelWebView.getWidth(), webViewHeight));
                } else {
                    tariffLabelWebView.setLayoutParams(new RelativeLayout.LayoutParams(tariffLabelWebView.getWidth(), height));
                }
                // Reposting happens only inside the below-target branch, so the loop ends once the
                // full height is laid out.
                handler.postDelayed(this, 1);
            }
        }
    };

    /**
     * 控件高度折叠
     */
    Runnable collapseRunnable = new Runnable() {
        // Mirror of expandRunnable: shrinks by a tenth of webViewHeight per step, for example 300
        // → 270 … → 0. It shows the divider again when the label reaches zero.
        public void run() {
            //页面销毁回调方法这里要做处理
            if (tariffLabelWebView == null) {
                return;
            }
            if (tariffLabelWebView.getHeight() > 0) {
                int height = tariffLabelWebView.getHeight() - webViewHeight / 10;
                // Clamps to zero instead of passing a negative height to the layout params.
                if (height <= 0) {
                    tariffLabelWebView.setLayoutParams(new RelativeLayout.LayoutParams(tariffLabelWebView.getWidth(), 0));
                    dividerLine.setVisibility(View.VISIBLE);
                } else {
                    tariffLabelWebView.setLayoutParams(new RelativeLayout.LayoutParams(tariffLabelWebView.getWidth(), height));
                }
                handler.postDelayed(this, 1);
            }
        }
    };
    /**
     * Opens or closes the tariff label from either tariff text view. initViews gives
     * tariffLabelLayout zero height, which marks that the label has not been opened yet.
     */
    View.OnClickListener tariffToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tariffLabelLayout.getHeight() == 0) {
                // measureWebView holds the same HTML, unclipped and invisible, so its measured
                // height gives the target height while the visible label is still zero high.
                if (webViewHeight != measureWebView.getMeasuredHeight()) {
                    webViewHeight = measureWebView.getMeasuredHeight();
                }
                // On the first open, the container switches to wrap-content, and the label starts
                // at 0 so it can grow from there.
                tariffLabelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tariffLabelWebView.setLayoutParams(new RelativeLayout.LayoutParams(tariffLabelWebView.getWidth(), 0));
            }
            //当前是展开状态
            boolean isExpand = tariffLabelWebView.getHeight() > 0;
            if (isExpand) {
                handler.post(collapseRunnable);
                tariffDownIcon.setImageResource(R.mipmap.product_tariff_detail_down);
            } else {
                // The divider is hidden while the label is open; collapseRunnable shows it again
                // at zero height.
                tariffLabelWebView.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.GONE);
                handler.post(expandRunnable);
                tariffDownIcon.setImageResource(R.mipmap.product_tariff_detail_up);
            }
        }
    };

    /**
     * Inflated once in onCreateView and returned again on later calls, after being detached from
     * any earlier parent.
     */
    private View cachedView;
    private RollPagerView rollPagerView;
    private RollPagerAdapter rollPagerAdapter;

    /**
     * The host activity when it implements ShopClickCallback, otherwise null. With null, a shop
     * click opens the search list instead.
     */
    private ShopClickCallback callback;
    private Bitmap bitmap = null;

    /**
     * Stores the ids used by registerNetworkReceiver; it has no effect on a request already sent.
     */
    public void setIds(String seckillId, String goodsId) {
        this.seckillId = seckillId;
        this.goodsId = goodsId;
    }

    /**
     * Binds the stored detail after showSeckillDetail. It returns early without goods or context.
     * Colors are loaded first because the countdown started inside showEmptyLayout drives handler
     * messages that use them. bindAddressSection then sets addressId, which the handler reads on a
     * pay-start message. Any exception is logged, and the remaining bind steps are skipped.
     */
    @Override
    public void onPageReady() {
        try {
            if (goods == null || context == null) {
                return;
            }
            loadColors();
            bindBanner(buildBannerBean(goods.goodsImages));
            showEmptyLayout();
            bindAddressSection();
            bindTariff();
            bindEmptyLayoutListeners();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }


    /**
     * Shows the tariff amount only when ressf is non-empty, struck through when skillSfCross is
     * true. Both branches hide the down icon. When sfDisplay has content, it is loaded into the
     * visible label and into a new invisible measuring WebView added to productDataLayout.
     */
    private void bindTariff() {
        if (NavigationHelper.isEmptyObject(goods.ressf)) {
            tariffDownIcon.setVisibility(View.GONE);
            tariffText.setVisibility(View.GONE);
        } else {
            tariffDownIcon.setVisibility(View.GONE);
            tariffText.setVisibility(View.VISIBLE);
            tariffText.setText(goods.goodsSf);

            // A null skillSfCross is treated like false, so the tariff is shown without a strike.
            if (goods.skillSfCross == null || !goods.skillSfCross) {
                // setFlags(0) also clears the anti-alias flag, which is set again after the
                // branch.
                tariffText.getPaint().setFlags(0);
            } else {
                tariffText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tariffText.getPaint().setAntiAlias(true);
            }
            tariffText.getPaint().setAntiAlias(true);
        }
        if (NavigationHelper.isEmptyObject(goods.sfDisplay)) {
            tariffLabelWebView.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            tariffLabelWebView.getSettings().setJavaScriptEnabled(true);
            tariffLabelWebView.getSettings().setDefaultTextEncodingName("utf-8");
            String content = goods.sfDisplay;
            tariffLabelWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
            // On a reload the label may already have a height, so it is closed to zero again. The
            // toggle then starts from the closed state.
            if (tariffLabelWebView.getMeasuredHeight() > 0) {
                tariffLabelWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
            measureWebView = new WebView(getActivity());
            measureWebView.getSettings().setJavaScriptEnabled(true);
            measureWebView.getSettings().setDefaultTextEncodingName("utf-8");
            measureWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
            measureWebView.setVisibility(View.INVISIBLE);
            productDataLayout.removeView(measureWebView);
            productDataLayout.addView(measureWebView);

        }
    }

    /**
     * A logged-in user gets a fresh address view on each bind; removeAllViews keeps reloads from
     * stacking copies. The current addressId is handed to that view, and the view's selected
     * address is adopted whenever the address list is non-empty. Logged-out users see the login
     * prompt layout instead, whose click opens login.
     */
    private void bindAddressSection() {
        if (loggedIn) {
            addressLayout.removeAllViews();
            addressLayout.setVisibility(View.VISIBLE);
            unloginAddressLayout.setVisibility(View.GONE);
            SeckilDeatailOrAddressView seckilDeatailOrAddressView = (SeckilDeatailOrAddressView) LayoutInflater.from(context).inflate(R.layout.view_seckill_address, null);
            seckilDeatailOrAddressView.setMyContext(this);
            seckilDeatailOrAddressView.setData(this, seckill.idCheckType, addresses, addressId);
            addressLayout.addView(seckilDeatailOrAddressView);
            if (!NavigationHelper.isEmptyObject(addresses) && addresses.size() > 0) {
                addressId = seckilDeatailOrAddressView.getAddress().addrId;
            }
        } else {
            addressLayout.setVisibility(View.GONE);
            unloginAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After 30 ms, scrolls the top scroll view to y = 10. new Handler() binds to the calling
     * thread's looper. The null check covers a scrollView cleared by onDestroyView in the
     * meantime.
     */
    public void bindEmptyLayoutListeners() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, 10);
                }
            }
        }, 30);
    }

    /**
     * Resolves the colors used by the countdown states into ints once per bind.
     */
    private void loadColors() {
        colorWhite = ResourceUtils.getColor(R.color.white);
        colorPinkLight = ResourceUtils.getColor(R.color.color_faa9bf);
        colorGrayDark = ResourceUtils.getColor(R.color.color_6);
        colorGray = ResourceUtils.getColor(R.color.color_9);
        colorThemeRed = ResourceUtils.getColor(R.color.theme_red);
    }

    /**
     * Binds specs, prices, name, address, shop, tips, express text and flag, then starts the
     * countdown. With price 199, seckillPrice 99 and crossedPrice != unCrossedPrice, it shows
     * "¥199" (struck through since initViews) and "¥ 99". With equal crossed prices and price 199,
     * only "¥199" appears, in payPriceText. With price 0 and seckillPrice 99, only "¥ 99" appears.
     * When price ≤ 0 and seckillPrice < 0, both views keep their previous text.
     */
    void showEmptyLayout() {
        try {
            bindSkuNames();
            String price = "";
            String payPrice = "";
            // A formatting failure leaves price empty and clears payPrice; the branches below
            // still run.
            try {
                price = MoneyFormatter.formatWithSeparators(seckill.price);
                payPrice = MoneyFormatter.formatWithSeparators(seckill.seckillPrice);
            } catch (Exception e) {
                LogUtils.printStackTrace(e);
                payPrice = "";
            }
            if (seckill.price > 0 && seckill.seckillPrice >= 0 && goods.crossedPrice != goods.unCrossedPrice) {
                priceText.setText("¥" + price);
                payPriceText.setText("¥ " + payPrice);
                priceText.setVisibility(View.VISIBLE);
                payPriceText.setVisibility(View.VISIBLE);
            } else if (seckill.price > 0) {
                payPriceText.setText("¥" + price);
                priceText.setVisibility(View.GONE);
                payPriceText.setVisibility(View.VISIBLE);
            } else if (seckill.seckillPrice >= 0) {
                payPriceText.setText("¥ " + payPrice);
                priceText.setVisibility(View.GONE);
                payPriceText.setVisibility(View.VISIBLE);
            }


            if (goods.goodsName != null) {
                // A sale point is shown as a bold HTML prefix directly before the name.
                if (goods.salePoint != null) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<b>").append(goods.salePoint).append("</b>").append(goods.goodsName + " ");
                    nameText.setText(Html.fromHtml(buffer.toString()));
                } else {
                    nameText.setText(goods.goodsName + " ");
                }
            } else {
                nameText.setText("");
            }
            addressText.setText(goods.address);
            shopNameText.setText(goods.shopName);
            // The tip list holds at most one entry, the sale's desc text.
            if (!NavigationHelper.isEmptyObject(seckill.desc)) {
                sellingTipLayout.setVisibility(View.VISIBLE);
                ArrayList<String> strings = new ArrayList<>();
                strings.add(seckill.desc);
                SeckillTipsAdapter tipAdapter = new SeckillTipsAdapter(context, strings);
                sellingTipList.setAdapter(tipAdapter);
            } else {
                sellingTipLayout.setVisibility(View.GONE);
            }
            expressDescText.setText(goods.expressDesc);
            ImageLoader.load(countryFlagView, goods.countryFlag);

            // Each bind starts a new thread. It uses the server's currentTime as its clock, not
            // the device time.
            startCountdown(handler, seckill.currentTime, seckill.startTime, seckill.endTime, seckill.countdownTime);


        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * Converts goods images into an AdvertBean. A null list yields a bean with an empty data list,
     * which bindBanner ignores. bindBanner reads only the image URL.
     */
    AdvertBean buildBannerBean(List<ImageVo> goodsImages) {
        AdvertBean bean = new AdvertBean();
        bean.data = new ArrayList<>();
        if (goodsImages == null) {
            return bean;
        }
        for (ImageVo imageVo : goodsImages) {
            AdvertResult advertResult = new AdvertResult();
            advertResult.adName = imageVo.imageKey;
            advertResult.image = imageVo.imageUrl;
            bean.data.add(advertResult);
        }
        return bean;
    }

    /**
     * The presenter is created only once, so repeated initData calls reuse it before loading.
     */
    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new SeckillProductPresenter(this, lifecycleBinder);
        }
        registerNetworkReceiver();
    }

    /**
     * Hides the content and bottom bar and shows loading until showSeckillDetail or
     * showProductError answers, then requests the detail. The ids are concatenated with "" so a
     * null id is sent as "null". Nothing happens without a context.
     */
    public void registerNetworkReceiver() {
        if (context != null) {
            showLoading(true, "");
            mainLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            presenter.showErrorWithDetail("" + goodsId, "" + seckillId);
        }

    }

    /**
     * Finds and configures the banner, hidden until bindBanner has items. A tap on a non-video
     * item collects every String item and opens the image pager at the tapped index with a
     * shared-element transition. Failures such as a missing adapter are only logged.
     */
    private void initRollPager() {
        rollPagerView = (RollPagerView) recycler.findView(R.id.rollpagerview);
        rollPagerView.setAnimationDurtion(500);
        rollPagerView.setHintView(null);
        rollPagerView.setVisibility(View.GONE);
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                try {
                    if (!(rollPagerAdapter.getItems().get(index) instanceof VideoVo)) {
                        //点击图片可以左右切换
                        ArrayList<Object> objects = rollPagerAdapter.getItems();
                        ArrayList<String> picLists = new ArrayList<>();
                        for (Object o : objects) {
                            if (o instanceof String) {
                                picLists.add((String) o);
                            }
                        }
                        Intent intent = new Intent(appContext, ImageViewPagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgIdArray", picLists);
                        intent.putExtras(bundle);
                        intent.putExtra("position", index);
                        TransitionHelper.startWithTransition(activity, intent, rollPagerView);
                    }
                } catch (Exception e) {
                    LogUtils.d("异常了" + e.toString());
                }
            }
        });
    }

    /**
     * Returns on an empty bean, leaving any earlier banner in place; otherwise it builds a new
     * adapter from the image URLs.
     */
    private void bindBanner(AdvertBean bean) {
        if (NavigationHelper.isEmptyObject(bean) || NavigationHelper.isEmptyObject(bean.getData()) || bean.getData().isEmpty()) {
            return;
        }
        if (rollPagerAdapter != null && rollPagerAdapter.getCount() > 0) {
            rollPagerAdapter.clearItems();
        }
        rollPagerAdapter = new RollPagerAdapter(rollPagerView);
        rollPagerView.setAdapter(rollPagerAdapter);
        ArrayList<Object> arrayList = new ArrayList<>();
        for (AdvertResult advertResult : bean.data) {
            arrayList.add(advertResult.image);
        }
        rollPagerAdapter.setItems(arrayList);
        if (rollPagerAdapter.getCount() > 0) {
            rollPagerView.setVisibility(View.VISIBLE);
            // Moves back to the start of the current cycle so the first image shows. For example,
            // at position 7 with 3 images, 7 % 3 = 1, so the pager jumps to 6.
            int currentPos = rollPagerView.getViewPager().getCurrentItem();
            int current = currentPos % arrayList.size();
            rollPagerView.getViewPager().setCurrentItem(currentPos - current, false);
        }

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.layout_pay:
                    // canBuy is true only after a pay-start message with a non-empty addressId.
                    // seckillStarted guards phases that change later: when the sale has ended,
                    // canBuy can remain true, but the click does nothing.
                    if (canBuy) {
                        if (seckillStarted) {
                            if (loggedIn) {
                                showLoading(true, "");
                                presenter.showErrorWithDetails(goodsId, seckillId, addressId);
                            } else {
                                Intent intent = new Intent(context, LoginActivityV2.class);
                                // Request code 107 is passed as an extra to the login screen, not
                                // as an activity result code.
                                intent.putExtra("requestCode", 107);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        ToastUtils.showToast(activity, R.string.address_is_no_save);
                    }
                    break;
                case R.id.layout_shop_name:
                    // A shop id of 0 or less is reported as a server error instead of being
                    // opened.
                    if (goods != null && goods.shopId > 0L) {
                        if (callback != null) {
                            callback.openShop(String.valueOf(goods.shopId));
                        } else {
                            Intent intent = new Intent(context, SearchListFilterActivity.class);
                            intent.putExtra("shopId", String.valueOf(goods.shopId));
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.showToast(activity, "服务器返回错误，请稍后尝试");
                    }
                    break;
                case R.id.contact_server:
                    // With goods null, the resulting exception is caught and logged below.
                    NavigationHelper.openServiceChat(getActivity(), goods.customerUrl, "", "");
                    break;
                case R.id.use_address_unlogin_layout:
                    Intent intentUnLoginLayout = new Intent(context, LoginActivityV2.class);
                    intentUnLoginLayout.putExtra("requestCode", 107);
                    context.startActivity(intentUnLoginLayout);
                    break;
                case R.id.btn_to_top:
                    //拖动到第一个
                    productDetailWebView.scrollTo(0, 0);
                    break;
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * If the host does not implement ShopClickCallback, the cast exception is swallowed and
     * callback stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (ShopClickCallback) getActivity();
        } catch (Exception e) {
        }
    }


    /**
     * Registers this fragment as an observer for update(), finds every view, and wires the click
     * and page listeners. The tariff label container starts at zero height, the closed-state
     * marker used by tariffToggleListener. The original-price strike-through is set here once, not
     * during binding.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        AppDataManager.getInstance().register(this);
        contentView = view;
        setTitleWithColors("商品秒杀", R.mipmap.icon_back, R.color.white, R.color.black);

        mainLayout = (LinearLayout) view.findViewById(R.id.productDetailMainLayout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.layout_bottom);

        dragLayout = (SeckillDragLayout) view.findViewById(R.id.swipe);
        pullTagImage = (ImageView) view.findViewById(R.id.bg_pull_tag);

        nameText = (TextView) view.findViewById(R.id.tv_name);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        salePointText = (TextView) view.findViewById(R.id.tv_salepoint);
        shopNameLayout = view.findViewById(R.id.layout_shop_name);
        shopNameText = (TextView) view.findViewById(R.id.tv_shop_name);
        contactServerLayout = (LinearLayout) view.findViewById(R.id.contact_server);
        expressDescText = (TextView) view.findViewById(R.id.express_desc);
        specInfoText = (TextView) view.findViewById(R.id.spec_info);

        productDetailWebView = (CustWebView) view.findViewById(R.id.webView_product_detail);

        initRollPager();

        productDataLayout = (RelativeLayout) view.findViewById(R.id.product_data_layout);
        priceText = (TextView) view.findViewById(R.id.tv_price);

        tariffDownIcon = (ImageView) view.findViewById(R.id.product_tariff_detail_down);

        tariffText = (TextView) view.findViewById(R.id.tv_tariff);
        tariffLeftText = (TextView) view.findViewById(R.id.tv_tariff_left);
        tariffLabelWebView = (WebView) view.findViewById(R.id.tv_tariff_label);
        // Makes the tariff WebView transparent so the row background shows through its HTML.
        tariffLabelWebView.setBackgroundColor(0); // 设置背景色
        tariffLabelWebView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

        tariffLabelLayout = (RelativeLayout) view.findViewById(R.id.layout_tariff_label);
        tariffLabelLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        tariffText.setOnClickListener(tariffToggleListener);
        tariffLeftText.setOnClickListener(tariffToggleListener);

        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceText.getPaint().setAntiAlias(true);//抗锯齿
        payPriceText = (TextView) view.findViewById(R.id.tv_payPrice);
        unloginAddressLayout = (LinearLayout) view.findViewById(R.id.use_address_unlogin_layout);
        addressLayout = (LinearLayout) view.findViewById(R.id.use_address_layout);

        timeText = (TextView) view.findViewById(R.id.tv_time);
        timeIcon = (ImageView) view.findViewById(R.id.img_time);
        activityStatusText = (TextView) view.findViewById(R.id.activityStatus);
        countryFlagView = (SimpleDraweeView) view.findViewById(R.id.iv_country);
        sellingTipLayout = (LinearLayout) view.findViewById(R.id.layout_seckill_tip);
        sellingTipList = (UnScrollListView) view.findViewById(R.id.seckill_tip_list);
        scrollView = (SeckillCustScrollView) view.findViewById(R.id.sv_top);
        backToTopIcon = (ImageView) view.findViewById(R.id.btn_to_top);

        payLayout = (LinearLayout) view.findViewById(R.id.layout_pay);
        payStatusText = (TextView) view.findViewById(R.id.tv_pay);
        cartIcon = (ImageView) view.findViewById(R.id.icon_cart);

        dividerLine = view.findViewById(R.id.divderLine);

        padding = DisplayUtils.dp2px(10);
        payLayout.setOnClickListener(this);
        contactServerLayout.setOnClickListener(this);
        unloginAddressLayout.setOnClickListener(this);
        shopNameLayout.setOnClickListener(this);
        view.findViewById(R.id.btn_to_top).setOnClickListener(this);
        // Swaps the pull-tag image and the back-to-top button according to which drag-layout child
        // is showing: the button is hidden for child 2 and shown for child 1.
        dragLayout.setNextPageListener(new SeckillDragLayout.OnNextPageListener() {
            @Override
            public void onNextPage() {
                //判断显示哪个tag图标
                if (dragLayout.getChildIndex() == 2) {
                    pullTagImage.setBackgroundResource(R.mipmap.pull_loading_tag);
                    backToTopIcon.setVisibility(View.GONE);
                } else {
                    if (dragLayout.getChildIndex() == 1) {
                        backToTopIcon.setVisibility(View.VISIBLE);
                        pullTagImage.setBackgroundResource(R.mipmap.pull_loading_up);
                    }
                }
            }
        });
    }

    /**
     * Joins the names of checked, non-disabled sku values, adding ";" after each group except the
     * last. For example, Color[Red] and Size[L] give "Red;L". Once any checked value is disabled,
     * flag stays false, so no later separators are added, although names still are.
     */
    private void bindSkuNames() {
        if (goods != null && goods.skuNames != null && goods.skuNames.size() > 0) {
            specInfoText.setVisibility(View.VISIBLE);
            String spec = "";
            boolean flag = true;
            for (int i = 0; i < goods.skuNames.size(); i++) {
                for (int j = 0; j < goods.skuNames.get(i).values.size(); j++) {
                    if (goods.skuNames.get(i).values.get(j).checked) {
                        if (goods.skuNames.get(i).values.get(j).disable) {
                            flag = false;
                        } else {
                            spec += goods.skuNames.get(i).values.get(j).name;
                        }
                    }
                }
                if (i != goods.skuNames.size() - 1) {
                    if (flag && !NavigationHelper.isEmptyObject(spec)) {
                        spec += ";";
                    }
                }
            }
            specInfoText.setText(spec);
        } else {
            specInfoText.setVisibility(View.GONE);
        }
    }

    /**
     * counting keeps the countdown loop running. seckillStarted and canBuy are written by handler
     * and read by onClick.
     */
    private boolean counting = true;
    private boolean seckillStarted = false;
    private boolean canBuy = false;

    /**
     * Runs a one-second tick against a simulated clock that starts at the server's currentTime.
     * For example, with current 0, start 600000 and countdown 300000, UPCOMING is sent once
     * because 300000 > 0. Quiet ticks follow until 300000. From then until 600000 ACTIVE carries
     * the time left to start, and from start until end PAY_START carries the time left to end. At
     * end, FINISHED is sent and the loop stops.
     */
    public void startCountdown(final Handler handler, final long currentTime, final long startTime, final long endTime, final long countDown) {
        new Thread() {
            public void run() {
                try {
                    long currentMill = currentTime;
                    counting = true;
                    long countTime = 0;
                    // A countdown window the helper reports as empty counts as zero. Then no
                    // ACTIVE phase exists and the display jumps from upcoming to open.
                    if (NavigationHelper.isEmptyObject(countDown)) {
                        countTime = 0;
                    } else {
                        countTime = countDown;
                    }
                    // This check sits outside the loop, so the upcoming date is sent only once.
                    // During quiet ticks before the window, that text stays on screen.
                    if (startTime - countTime > currentMill) {
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_COUNTDOWN_UPCOMING;
                        msg.obj = DateFormatter.format("MM月dd日 HH:mm", startTime);
                        handler.sendMessage(msg);
                    }
                    while (counting) {
                        if (startTime - countTime <= currentMill && startTime > currentMill) {
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_COUNTDOWN_ACTIVE;
                            msg.obj = DateFormatter.formatCountdown(currentMill, startTime);
                            handler.sendMessage(msg);
                        } else if (startTime <= currentMill && currentMill < endTime) {
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_COUNTDOWN_PAY_START;
                            msg.obj = DateFormatter.formatCountdown(currentMill, endTime);
                            handler.sendMessage(msg);
                        } else if (currentMill >= endTime) {
                            handler.sendEmptyMessage(MSG_COUNTDOWN_FINISHED);
                            counting = false;
                        }
                        // The clock advances a fixed 1000 ms per tick regardless of how long sleep
                        // really took. Clearing counting ends the loop at its next check, within
                        // about a second.
                        currentMill += 1000;
                        sleep(1000);
                    }
                } catch (Exception ex) {
                    LogUtils.printStackTrace(ex);
                }
            }
        }.start();
    }

    /**
     * Bound to the main looper, so the countdown thread's messages update views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_UPLOAD_FAILED:
                        hideLoading();
                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                        ToastUtils.showToast(activity, R.string.identifer_pictrue_updaload_fail);
                        break;
                    case MSG_COUNTDOWN_PAY_START://距离结束
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText("" + msg.obj);
                        timeText.setTextColor(colorThemeRed);
                        timeIcon.setBackgroundResource(R.mipmap.seckilltime);
                        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        payStatusText.setTextColor(colorWhite);
                        payStatusText.setText(ResourceUtils.getString(R.string.seckill_activity_status_pay_start));
                        cartIcon.setVisibility(View.VISIBLE);
                        // Without a chosen address, the button is disabled and pink, and canBuy is
                        // cleared. onClick then shows the address toast.
                        if (NavigationHelper.isEmptyObject(addressId)) {
                            payLayout.setEnabled(false);
                            cartIcon.setBackgroundResource(R.mipmap.icon_buy_now_pink);
                            payStatusText.setTextColor(colorPinkLight);
                            payLayout.setBackgroundResource(R.drawable.selector_btn_addtocart);
                            canBuy = false;
                        } else {
                            payLayout.setEnabled(true);
                            cartIcon.setBackgroundResource(R.mipmap.icon_buy_now_white);
                            payStatusText.setTextColor(colorWhite);
                            payLayout.setBackgroundResource(R.drawable.button_red4_style);
                            canBuy = true;
                        }
                        activityStatusText.setText(ResourceUtils.getString(R.string.seckill_activity_status_unend));
                        payLayout.setPadding(padding, padding, padding, padding);
                        // Only this state marks the sale as started, which lets a pay click place
                        // an order.
                        seckillStarted = true;
                        break;
                    case MSG_COUNTDOWN_ACTIVE://倒计时
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText("" + msg.obj);
                        timeIcon.setBackgroundResource(R.mipmap.seckilltimeno);
                        timeText.setTextColor(colorPinkLight);
                        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        payStatusText.setTextColor(colorPinkLight);
                        cartIcon.setVisibility(View.GONE);

                        payStatusText.setText(ResourceUtils.getString(R.string.seckill_activity_status_pay_end));
                        payLayout.setBackgroundResource(R.drawable.product_detail_buy_disabled);
                        activityStatusText.setText(ResourceUtils.getString(R.string.seckill_activity_status_unstart));

                        payLayout.setPadding(padding, padding, padding, padding);
                        seckillStarted = false;
                        break;
                    case MSG_COUNTDOWN_FINISHED://倒计时完成
                        timeText.setVisibility(View.GONE);
                        payStatusText.setTextColor(colorWhite);
                        timeIcon.setVisibility(View.GONE);
                        cartIcon.setVisibility(View.GONE);
                        payStatusText.setTextColor(colorPinkLight);
                        payStatusText.setText(ResourceUtils.getString(R.string.seckill_activity_status_end));
                        payLayout.setBackgroundResource(R.drawable.product_detail_buy_disabled);
                        activityStatusText.setVisibility(View.GONE);
                        payLayout.setPadding(padding, padding, padding, padding);
                        seckillStarted = false;
                        break;
                    case MSG_COUNTDOWN_UPCOMING://距离开始
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText("" + msg.obj);
                        timeText.setTextColor(colorPinkLight);
                        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        timeIcon.setBackgroundResource(R.mipmap.seckilltimeno);
                        cartIcon.setVisibility(View.GONE);
                        payStatusText.setText(ResourceUtils.getString(R.string.seckill_activity_status_pay_end));
                        payStatusText.setTextColor(colorPinkLight);
                        activityStatusText.setText(ResourceUtils.getString(R.string.seckill_activity_status_start));
                        payLayout.setBackgroundResource(R.drawable.product_detail_buy_disabled);
                        payLayout.setPadding(padding, padding, padding, padding);
                        seckillStarted = false;
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                LogUtils.printStackTrace(e);
            }
        }
    };
    ImageView timeIcon;
    TextView timeText;

    /**
     * Reuses the cached view across calls. A view still attached to an earlier parent is removed
     * first, because a view cannot have two parents.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("-----------------秒杀详情---------------------------");
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.fragment_seckill_detail, container, false);
        }
        ViewGroup parent = (ViewGroup) cachedView.getParent();
        if (parent != null) {
            parent.removeView(cachedView);
        }
        return cachedView;
    }

    /**
     * Stops the countdown loop and drops its queued messages before releasing the handler and view
     * references. Afterwards, code that reads these fields finds null.
     */
    @Override
    public void onDestroyView() {
        if (appEvents != null) {
            appEvents.removeObserver(this);
        }
        counting = false;
        handler.removeMessages(MSG_COUNTDOWN_ACTIVE);
        handler.removeMessages(MSG_COUNTDOWN_UPCOMING);
        handler.removeMessages(MSG_COUNTDOWN_FINISHED);
        handler.removeMessages(MSG_COUNTDOWN_PAY_START);
        handler = null;
        destroyed = true;
        seckillId = null;
        dragLayout = null;
        addressId = null;
        productDetailWebView = null;
        nameText = null;
        addressText = null;
        shopNameText = null;
        goods = null;
        priceText = null;
        payPriceText = null;
        countryFlagView = null;
        scrollView = null;
        payLayout = null;
        cartIcon = null;
        expressDescText = null;

        super.onDestroyView();
    }


    /**
     * Closes the host activity and reports the back press as handled.
     */
    @Override
    public boolean interceptBackClick(View view) {
        getActivity().finish();
        return true;
    }


    /**
     * Shows loading and repeats the detail request.
     */
    @Override
    public void onRefreshClick(View view) {
        try {
            showLoading(true, "");
            registerNetworkReceiver();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }


    @Override
    public void showProductHint(String tip) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * A ViewStub can be inflated only once, so the stub is inflated on first use and emptyLayout
     * is set before the base class shows the message.
     */
    @Override
    protected void showEmptyMessageWithImage(CharSequence message, int imageId, boolean showRetryButton) {
        if (emptyViewStub == null) {
            emptyViewStub = (ViewStub) getActivity().findViewById(R.id.viewstub_empty_seckill_product_detail);
            emptyLayout = (EmptyLayout) emptyViewStub.inflate().findViewById(R.id.empty_layout);
        }
        super.showEmptyMessageWithImage(message, imageId, showRetryButton);
    }


    /**
     * Stores the result, binds it, asks the presenter again with the goods id, and restores the
     * title. Content is made visible again whether the data was present or the empty message was
     * shown.
     */
    @Override
    public void showSeckillDetail(SeckillProductDetailBean detailBean) {
        try {
            hideLoading();
            if (detailBean != null && detailBean.data != null) {
                goods = detailBean.data.goods;
                addresses = detailBean.data.addrs;
                seckill = detailBean.data.seckill;
                loggedIn = detailBean.data.login;
                onPageReady();
                presenter.showError(goodsId);
                setTitleWithColors("商品秒杀", R.mipmap.icon_back, R.color.white, R.color.black);
            } else {
                showEmptyMessageWithImage("秒杀商品详情获取失败", R.mipmap.tools_empty_nodata, true);
            }
            mainLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }

    }

    /**
     * Shows the server message with a retry button in place of the content.
     */
    @Override
    public void showProductError(String msg) {
        try {
            showEmptyMessageWithImage(msg, R.mipmap.tools_empty_nodata, true);
            hideLoading();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }


    /**
     * Loads the HTML detail into the lower web page. It skips empty info and a WebView that
     * onDestroyView has already released.
     */
    @Override
    public void showDescription(ProductDetailDesc desc) {
        if (desc.data.info != null
                && desc.data.info.length() > 0
                && productDetailWebView != null
                && productDetailWebView.getSettings() != null) {
            productDetailWebView.getSettings().setDefaultTextEncodingName("utf-8");
            productDetailWebView.loadDataWithBaseURL("", desc.data.info, "text/html", "UTF-8", "");
        }
    }


    /**
     * Request 99 returns a chosen address id. The page then reloads, and bindAddressSection passes
     * the new id to the address view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99) {
            if (!NavigationHelper.isEmptyObject(data)) {
                addressId = data.getStringExtra("addrId");
            }
            // 回来之后
            registerNetworkReceiver();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the payment screen with a one-element order id list and the flash-sale page path, then
     * closes this screen and stops the countdown. An empty result only hides loading.
     */
    @Override
    public void showSeckillOrder(AddSeckillOrderBean orderBean) {
        try {
            hideLoading();
            if (NavigationHelper.isEmptyObject(orderBean) || NavigationHelper.isEmptyObject(orderBean.data)) {
                return;
            }
            ArrayList<String> strings = new ArrayList<>();
            strings.add(orderBean.data.orderId);
            Intent intent = new Intent(context, PayOrderActivity.class);
            intent.putStringArrayListExtra("orderIds", strings);
            intent.putExtra("ref_page", PageRoute.SECKILL_GOODS.getPagePath());
            startActivity(intent);
            activity.finish();
            counting = false;
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }


    /**
     * Shows a non-fatal server message as a toast and keeps the page as it is.
     */
    @Override
    public void showProductWarning(String msg) {
        hideLoading();
        ToastUtils.showToast(activity, msg);
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            // Both the refresh action and a login success reload the detail. Data that is not an
            // KeyValuePair throws here and is ignored.
            KeyValuePair eventMessage = (KeyValuePair) data;
            if (eventMessage.is(ACTION_REFRESH_DATA)) {
                registerNetworkReceiver();
            } else if (eventMessage.is("NOTIFY_SECKILL_PRODUCT_DETAIL_LOGIN_SUCC")) {
                registerNetworkReceiver();
            }
        } catch (Exception ignore) {
        }
    }
}
