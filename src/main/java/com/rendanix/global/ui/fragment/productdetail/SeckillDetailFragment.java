/*
 * Shows the detail screen for a flash-sale product. It asks a presenter for the detail, and when
 * the listener callback delivers the goods, sale and address data, it fills the banner, prices,
 * name, SKU line, address picker and tariff views. A background thread advances a simulated clock
 * one second at a time, starting from the server's current time, and posts messages to a
 * main-looper Handler; each message switches the countdown text and buy button between
 * not-started, about-to-start, running and ended. The buy button places an order only when the
 * running-state message has set both buyEnabled and seckillActive and the server reports the user
 * as logged in; a created order opens the payment screen and finishes the activity. The tariff
 * detail WebView opens and closes by reposting runnables that change its height by a tenth of a
 * measured maximum each run.
 */
package com.rendanix.global.ui.fragment.productdetail;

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
import com.rendanix.global.manager.bean.AdvertBean;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.product.AddSeckillOrderBean;
import com.rendanix.global.manager.bean.product.SeckillProductDetailBean;
import com.rendanix.global.manager.bean.product.goods.ImageVo;
import com.rendanix.global.manager.bean.product.goods.ProductDetailDesc;
import com.rendanix.global.manager.bean.product.goods.VideoVo;
import com.rendanix.global.manager.contract.ProductDetailCallbacks;
import com.rendanix.global.manager.presenter.SeckillProductPresenter;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.adapter.SeckillTipsAdapter;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.global.ui.activity.usercenter.ImageViewPagerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.banner.BannerAdapter;
import com.rendanix.global.ui.callback.InviteView;
import com.rendanix.global.ui.widget.cusview.SeckilDeatailOrAddressView;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.ui.widget.verticalSlide.SeckillCustScrollView;
import com.rendanix.global.ui.widget.verticalSlide.SeckillDragLayout;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ActivityTransitions;
import com.rendanix.tools.Utils.image.ImageLoader;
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
 * <p/>
 * 普通秒杀商品详情
 */

public final class SeckillDetailFragment extends BaseFragment implements View.OnClickListener, ProductDetailCallbacks.ProductDetailListener, Observer {


    /**
     * Hidden by registerNetworkReceiver while a detail request is in flight, and shown again by
     * showSeckillDetail whether or not data arrived.
     */
    LinearLayout contentLayout;
    LinearLayout bottomLayout;
    /**
     * Its next-page listener, set in initViews, reads the child index to swap the pull hint icon
     * and the back-to-top button.
     */
    SeckillDragLayout dragLayout;//滑动页面

    ImageView pullTagView;//上滑操作提示

    TextView nameText;//商品名

    TextView addressText;//发货地区

    TextView salePointText;//商品卖点

    View shopNameLayout;//店铺名所在的布局
    TextView shopNameText;//商店名

    LinearLayout contactServerLayout;
    TextView expressDescText;//运送说明

    TextView specInfoText;//商品规格

    CustWebView detailWebView;//商品详情图文列表

    RelativeLayout productDataLayout;//价格 关税 商检地区

    TextView originalPriceText;//商品秒杀原价

    ImageView tariffDownIcon;//关税价格 提示

    TextView tariffText;

    TextView tariffLeftText;//关税价格 左右

    WebView tariffLabelWebView;//关税明细
    RelativeLayout tariffLabelLayout;//关税明细
    /**
     * Stays -1 until the first tariff click copies measureWebView's measured height into it. The
     * expand and collapse runnables step the label's height by a tenth of this value.
     */
    int tariffLabelMaxHeight = -1;

    TextView payPriceText;//商品秒杀价

    LinearLayout unloginAddressLayout;
    /**
     * Holds a freshly inflated address picker when the server reports a login. Otherwise
     * unloginAddressLayout is shown instead, and tapping it opens the login screen.
     */
    LinearLayout addressLayout;//地址选择区域


    TextView timeText;//限时折扣时间
    /**
     * 限时折扣状态？开始中/即将开始/已结束
     */
    TextView statusText;

    ImageView timeIcon;//限时折扣提示标签

    SimpleDraweeView countryFlagView;//商品发货的国旗


    LinearLayout seckillTipLayout;//商品秒杀说明
    UnScrollListView seckillTipList;

    SeckillCustScrollView scrollView;

    private ImageView backToTopIcon;

    LinearLayout payLayout;//支付和加入购物车区域

    TextView payText;//支付按钮
    ImageView cartIcon;//购物车icon

    View dividerLine;


    View rootView;
    ViewStub emptyViewStub;

    /**
     * Inflated once by onCreateView and returned again on later calls, so view state survives view
     * recreation.
     */
    private View cachedView;

    private SeckillProductPresenter presenter;

    /**
     * These five colors are set by initColors and read by the handler's state messages, so they
     * must be loaded before the countdown posts anything.
     */
    private int whiteColor;

    private int disabledColor;
    private int primaryTextColor;
    private int secondaryTextColor;
    private int themeColor;


    /**
     * The host activity when it implements InviteView. Otherwise onAttach swallows the
     * ClassCastException and this stays null, and the shop click falls back to opening
     * SearchListFilterActivity.
     */
    private InviteView shopListener;

    /**
     * An invisible copy of the tariff HTML, added to productDataLayout only so that its measured
     * height can serve as the full height the label expands to.
     */
    WebView measureWebView;

    /**
     * Converted to pixels in initViews, and reapplied to payLayout after each
     * setBackgroundResource, because a background drawable can replace a view's padding.
     */
    int padding;//默认的padding值：10dp

    /**
     * Taken from the server result's login flag. It decides both the address area shown and
     * whether a buy click orders or opens login.
     */
    boolean loggedIn;
    ArrayList<SeckillProductDetailBean.Addrs> addresses;//收货地址信息

    SeckillProductDetailBean.Goods goods;//商品信息
    SeckillProductDetailBean.Seckill seckill;//秒杀信息

    /**
     * Grows the label by tariffLabelMaxHeight / 10 per run, keeps its current width, clamps at the
     * maximum and reposts itself after 1 ms until the height reaches the maximum. Example: max 250
     * gives a step of 25; at height 240 the target 265 is clamped to 250, and the next run sees
     * height == max and stops.
     */
    Runnable expandRunnable = new Runnable() {
        @Override
        public void run() {
            if (tariffLabelWebView == null) {
                return;
            }
            if (tariffLabelWebView.getHeight() < tariffLabelMaxHeight) {
                int targetHeight = tariffLabelWebView.getHeight() + tariffLabelMaxHeight / 10;
                if (targetHeight > tariffLabelMaxHeight) {
                    tariffLabelWebView.setLayoutParams(new RelativeLayout.LayoutParams(tariffLabelWebView.getWidth(), tariffLabelMaxHeight));
                } else {
                    tariffLabelWebView.setLayoutParams(new RelativeLayout.LayoutParams(tariffLabelWebView.getWidth(), targetHeight));
                }
                handler.postDelayed(this, 1);
            }
        }
    };


    /**
     * Mirror of expandRunnable: shrinks by a tenth of the maximum per run. When the target reaches
     * 0 or below it pins the height at 0 and shows dividerLine again, which the tariff click hides
     * before expanding, and the next run stops because the height is no longer above 0.
     */
    Runnable collapseRunnable = new Runnable() {
        @Override
        public void run() {
            if (tariffLabelWebView == null) {
                return;
            }
            if (tariffLabelWebView.getHeight() > 0) {
                int targetHeight = tariffLabelWebView.getHeight() - tariffLabelMaxHeight / 10;
                if (targetHeight <= 0) {
                    tariffLabelWebView.setLayoutParams(new RelativeLayout.LayoutParams(tariffLabelWebView.getWidth(), 0));
                    dividerLine.setVisibility(View.VISIBLE);
                } else {
                    tariffLabelWebView.setLayoutParams(new RelativeLayout.LayoutParams(tariffLabelWebView.getWidth(), targetHeight));
                }
                handler.postDelayed(this, 1);
            }
        }
    };




    /**
     * Recycled and cleared when the handler receives MSG_UPLOAD_FAILED.
     */
    private Bitmap uploadBitmap = null;//证件

    //倒计时标志：倒计时开始时为true，倒计时结束时为false
    private boolean countdownRunning = true;

    /**
     * Set true only by MSG_COUNTDOWN_RUNNING; the other three state messages set it back to false,
     * so a buy click outside the running window does nothing.
     */
    private boolean seckillActive = false;//秒杀是否开始
    /**
     * Written only by the running-state message: true when addressId is non-empty. While it is
     * false, for example before the sale starts, a buy click shows the address-not-saved toast.
     * The ended state leaves it untouched, so after the sale ends, seckillActive alone blocks
     * ordering.
     */
    private boolean buyEnabled = false;//秒杀按钮是否可以点击


    /**
     * The what codes the countdown thread posts. Each maps to one visual state in handleMessage;
     * MSG_UPLOAD_FAILED is handled separately.
     */
    public static final int MSG_COUNTDOWN_RUNNING = 101;
    public static final int MSG_COUNTDOWN_ENDING = 102;
    public static final int MSG_SECKILL_ENDED = 103;
    public static final int MSG_COUNTDOWN_NOT_STARTED = 104;
    public static final int MSG_UPLOAD_FAILED = 1002;

    /**
     * Bound to the main looper, so the countdown thread's messages touch views on the UI thread.
     * The whole switch sits in a try, so a view already nulled by onDestroyView is only logged.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Sale running: msg.obj is the time left until endTime, shown in the theme
                    // color. Because this runs on every tick, the button picks up an addressId
                    // chosen later within a second.
                    case MSG_COUNTDOWN_RUNNING:
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText(msg.obj + "");
                        timeText.setTextColor(themeColor);
                        timeIcon.setBackgroundResource(R.mipmap.seckilltime);
                        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                        payText.setTextColor(whiteColor);
                        payText.setText(ResUtils.getString(R.string.seckill_activity_status_pay_start));

                        cartIcon.setVisibility(View.VISIBLE);
                        // Without a chosen address the button keeps its disabled look and
                        // buyEnabled stays false; with one it turns red and clickable.
                        if (NavigationHelper.isEmptyObject(addressId)) {
                            payLayout.setEnabled(false);
                            cartIcon.setBackgroundResource(R.mipmap.icon_buy_now_pink);
                            payText.setTextColor(disabledColor);
                            payLayout.setBackgroundResource(R.drawable.selector_btn_addtocart);

                            buyEnabled = false;//置为false 不能点击
                        } else {
                            payLayout.setEnabled(true);
                            cartIcon.setBackgroundResource(R.mipmap.icon_buy_now_white);
                            payText.setTextColor(whiteColor);
                            payLayout.setBackgroundResource(R.drawable.button_red4_style);

                            buyEnabled = true;
                        }

                        statusText.setText(ResUtils.getString(R.string.seckill_activity_status_unend));
                        payLayout.setPadding(padding, padding, padding, padding);
                        seckillActive = true;
                        break;
                    // Inside the countdown window before the start: msg.obj is the time left until
                    // startTime, shown in the disabled color, and the cart icon is hidden.
                    case MSG_COUNTDOWN_ENDING:
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText(msg.obj + "");
                        timeIcon.setBackgroundResource(R.mipmap.seckilltimeno);
                        timeText.setTextColor(disabledColor);
                        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        payText.setTextColor(disabledColor);
                        cartIcon.setVisibility(View.GONE);
                        payText.setText(ResUtils.getString(R.string.seckill_activity_status_pay_end));
                        payLayout.setBackgroundResource(R.drawable.product_detail_buy_disabled);
                        statusText.setText(ResUtils.getString(R.string.seckill_activity_status_unstart));
                        payLayout.setPadding(padding, padding, padding, padding);
                        seckillActive = false;
                        break;
                    // Sale over: the timer, timer icon and status text are hidden, and the button
                    // shows the ended text on the disabled background.
                    case MSG_SECKILL_ENDED:
                        timeText.setVisibility(View.GONE);
                        payText.setTextColor(whiteColor);
                        timeIcon.setVisibility(View.GONE);
                        cartIcon.setVisibility(View.GONE);
                        payText.setTextColor(disabledColor);
                        payText.setText(ResUtils.getString(R.string.seckill_activity_status_end));
                        payLayout.setBackgroundResource(R.drawable.product_detail_buy_disabled);
                        statusText.setVisibility(View.GONE);
                        payLayout.setPadding(padding, padding, padding, padding);
                        seckillActive = false;
                        break;
                    // Further out than the countdown window: msg.obj is the formatted start date,
                    // shown at 16sp instead of 18sp.
                    case MSG_COUNTDOWN_NOT_STARTED:
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText(msg.obj + "");
                        timeText.setTextColor(disabledColor);
                        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        timeIcon.setBackgroundResource(R.mipmap.seckilltimeno);
                        cartIcon.setVisibility(View.GONE);
                        payText.setText(ResUtils.getString(R.string.seckill_activity_status_pay_end));
                        payText.setTextColor(disabledColor);

                        statusText.setText(ResUtils.getString(R.string.seckill_activity_status_start));
                        payLayout.setBackgroundResource(R.drawable.product_detail_buy_disabled);
                        payLayout.setPadding(padding, padding, padding, padding);
                        seckillActive = false;
                        break;
                    // Stops the loading indicator, frees any held bitmap and tells the user that
                    // the picture upload failed.
                    case MSG_UPLOAD_FAILED:
                        hideLoading();
                        if (uploadBitmap != null) {
                            uploadBitmap.recycle();
                            uploadBitmap = null;
                        }
                        ToastUtils.show(activity, R.string.identifer_pictrue_updaload_fail);
                        break;
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    };


    /**
     * Builds the presenter once, giving it this fragment as the listener and the lifecycle binder,
     * and then sends the first detail request.
     */
    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new SeckillProductPresenter(this, lifecycleBinder);
        }
        registerNetworkReceiver();
    }


    String goodsId = "";//商品Id
    String seckillId = "";//秒杀id

    /**
     * registerNetworkReceiver reads these ids each time it sends a request, so they must be set
     * before a request goes out; until then both are empty strings.
     */
    public void setSeckillIds(String goodsId, String seckillId) {
        this.goodsId = goodsId;
        this.seckillId = seckillId;
    }

    /**
     * 商品详细页面初始化
     */
    @Override
    public void onPageReady() {

        // Does nothing without goods or a context. The order is colors, banner, goods binding
        // (which starts the countdown), address picker, tariff, then a delayed scroll nudge.
        try {
            if (goods == null || context == null) {
                return;
            }
            // Colors must be loaded before bindSeckillGoods, because it starts the countdown whose
            // handler messages apply these colors.
            initColors();

            // Banner images come from goods.goodsImages, mapped through convertToAdverts.
            showBanner(convertToAdverts(goods.goodsImages));//图片

            bindSeckillGoods();

            // May replace addressId with the picker's selected address, which the running-state
            // message reads on its next tick.
            updateAddress();

            updateTariff();

            onRefresh();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    /**
     * Handles two independent parts: the tariff amount text and the HTML tariff label with its
     * expand/collapse support.
     */
    private void updateTariff() {
        //关税为空时隐藏关税文字
        if (NavigationHelper.isEmptyObject(goods.ressf)) {
            tariffDownIcon.setVisibility(View.GONE);
            tariffText.setVisibility(View.GONE);
        } else {

            tariffDownIcon.setVisibility(View.GONE);//关税提示图标隐藏

            tariffText.setVisibility(View.VISIBLE);
            tariffText.setText(goods.goodsSf);

            // A null skillSfCross counts as false. setFlags(0) clears every paint flag, including
            // anti-aliasing, so anti-aliasing is set again after both branches.
            if (goods.skillSfCross == null || !goods.skillSfCross) {
                tariffText.getPaint().setFlags(0);
            } else {
                tariffText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                tariffText.getPaint().setAntiAlias(true);//抗锯齿
            }
            tariffText.getPaint().setAntiAlias(true);//抗锯齿
        }


        // With no tariff HTML the label stays hidden and the divider stays visible.
        if (NavigationHelper.isEmptyObject(goods.sfDisplay)) {
            tariffLabelWebView.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            // JavaScript is enabled and the HTML is loaded inline with an empty base URL.
            tariffLabelWebView.getSettings().setJavaScriptEnabled(true);
            tariffLabelWebView.getSettings().setDefaultTextEncodingName("utf-8");
            tariffLabelWebView.loadDataWithBaseURL("", goods.sfDisplay, "text/html", "UTF-8", "");

            // A label that already has a measured height from an earlier bind is reset to height
            // 0, so the reloaded detail starts closed.
            if (tariffLabelWebView.getMeasuredHeight() > 0) {
                tariffLabelWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }

            // INVISIBLE views still take part in layout, so this copy gets measured at its full
            // content height, which the tariff click reads as tariffLabelMaxHeight.
            measureWebView = new WebView(getActivity());
            measureWebView.getSettings().setJavaScriptEnabled(true);
            measureWebView.getSettings().setDefaultTextEncodingName("utf-8");
            measureWebView.loadDataWithBaseURL("", goods.sfDisplay, "text/html", "UTF-8", "");

            measureWebView.setVisibility(View.INVISIBLE);
            productDataLayout.removeView(measureWebView);
            productDataLayout.addView(measureWebView);
        }
    }


    /**
     * 收货地址
     * */
    private void updateAddress() {
        // Logged in: each call removes the old picker and inflates a new one. Logged out: only the
        // login prompt row is shown.
        if (loggedIn) {
            addressLayout.removeAllViews();
            addressLayout.setVisibility(View.VISIBLE);
            unloginAddressLayout.setVisibility(View.GONE);

            SeckilDeatailOrAddressView addressView = (SeckilDeatailOrAddressView) LayoutInflater.from(context).inflate(R.layout.view_seckill_address, null);

            addressView.setMyContext(this);
            // The picker gets the ID check type and the current addressId, for example one
            // returned from the address screen.
            addressView.setData(this, seckill.idCheckType, addresses, this.addressId);

            addressLayout.addView(addressView);

            // When there is at least one address, addressId becomes whatever address the picker
            // reports as selected.
            if (!NavigationHelper.isEmptyObject(addresses) && addresses.size() > 0) {
                addressId = addressView.getAddress().addrId;//收货地址id取默认选择的地址
            }

        } else {
            addressLayout.setVisibility(View.GONE);
            unloginAddressLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * After 30 ms, scrolls the top scroll view to y = 10. The null check covers a view destroyed
     * in the meantime. new Handler() binds to the calling thread's looper.
     */
    public void onRefresh() {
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
     * Resolves the colors used by the countdown states and price display.
     */
    private void initColors() {
        whiteColor = ResUtils.getColor2(R.color.white);
        disabledColor = ResUtils.getColor2(R.color.color_faa9bf);
        primaryTextColor = ResUtils.getColor2(R.color.color_6);
        secondaryTextColor = ResUtils.getColor2(R.color.color_9);
        themeColor = ResUtils.getColor2(R.color.theme_red);
    }

    /**
     * Fills the SKU line, prices, name, shop, tips, shipping text and flag, and then starts the
     * countdown thread. Any exception is logged and leaves the rest of the views unfilled.
     */
    void bindSeckillGoods() {
        try {

            updateSkuInfo();

            // A formatting failure leaves these empty, so the views show only the currency sign.
            String originalPrice = "";
            String sellPrice = "";
            try {
                originalPrice = MoneyFormatter.formatWithSeparators(Long.valueOf(seckill.price));
                sellPrice = MoneyFormatter.formatWithSeparators(Long.valueOf(seckill.seckillPrice));
            } catch (Exception e) {
                LogUtils.logException(e);
            }

            // With price > 0 and seckillPrice >= 0, equal goods.crossedPrice and
            // goods.unCrossedPrice show only the original price. Otherwise the struck-through
            // original sits beside the sale price, e.g. price 19900 and seckillPrice 9900 show
            // both, formatted with separators. If price <= 0 and seckillPrice < 0, the price views
            // stay as they were.
            if (seckill.price > 0 && seckill.seckillPrice >= 0) {
                if (goods.crossedPrice == goods.unCrossedPrice) {
                    payPriceText.setText("¥" + originalPrice);
                    originalPriceText.setVisibility(View.GONE);
                    payPriceText.setVisibility(View.VISIBLE);
                } else {
                    originalPriceText.setText("¥" + originalPrice);
                    payPriceText.setText("¥ " + sellPrice);
                    originalPriceText.setVisibility(View.VISIBLE);
                    payPriceText.setVisibility(View.VISIBLE);
                }
            } else if (seckill.price > 0) {
                payPriceText.setText("¥" + originalPrice);
                originalPriceText.setVisibility(View.GONE);
                payPriceText.setVisibility(View.VISIBLE);
            } else if (seckill.seckillPrice >= 0) {
                payPriceText.setText("¥ " + sellPrice);
                originalPriceText.setVisibility(View.GONE);
                payPriceText.setVisibility(View.VISIBLE);
            }

            // A non-null salePoint is rendered in bold before the name through Html.fromHtml. A
            // null name clears the text.
            if (goods.goodsName != null) {
                if (goods.salePoint != null) {
                    StringBuffer buffer = new StringBuffer().append("<b>").append(goods.salePoint).append("</b>").append(goods.goodsName + " ");
                    nameText.setText(Html.fromHtml(buffer.toString()));
                } else {
                    nameText.setText(goods.goodsName + " ");
                }
            } else {
                nameText.setText("");
            }

            addressText.setText(goods.address);
            shopNameText.setText(goods.shopName);

            // The tips list always gets a single row holding seckill.desc, and the tips block is
            // hidden when desc is empty.
            if (!NavigationHelper.isEmptyObject(seckill.desc)) {
                seckillTipLayout.setVisibility(View.VISIBLE);
                ArrayList<String> contents = new ArrayList<>();
                contents.add(seckill.desc);
                seckillTipList.setAdapter(new SeckillTipsAdapter(context, contents));
            } else {
                seckillTipLayout.setVisibility(View.GONE);
            }
            expressDescText.setText(goods.expressDesc);

            ImageLoader.displayImage(countryFlagView, goods.countryFlag);

            // Uses the server's currentTime rather than the device clock, so the displayed state
            // follows server time.
            startCountdown(handler, seckill.currentTime, seckill.startTime, seckill.endTime, seckill.countdownTime);//开启倒计时

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    /**
     * 图片转化
     *
     * */
    AdvertBean convertToAdverts(List<ImageVo> imageVoList) {
        // Never returns null: null input gives an AdvertBean with an empty list. Each image maps
        // imageKey to adName and imageUrl to image.
        AdvertBean data = new AdvertBean();
        data.data = new ArrayList<>();

        if (imageVoList == null) {
            return data;
        }

        for (ImageVo imagevo : imageVoList) {
            AdvertResult result = new AdvertResult();
            result.adName = imagevo.imageKey;
            result.image = imagevo.imageUrl;
            data.data.add(result);
        }
        return data;
    }

    private RollPagerView bannerView;
    private BannerAdapter bannerAdapter;

    /**
     * 请求秒杀商品详情
     * */
    public void registerNetworkReceiver() {
        if (context != null) {
            showLoading(true, "");
            contentLayout.setVisibility(View.GONE);//UI
            bottomLayout.setVisibility(View.GONE);
            presenter.showErrorWithDetail(goodsId + "", seckillId + "");//商品详情
        }
    }



    /**
     * The banner starts hidden with no indicator view; showBanner makes it visible once there are
     * images.
     */
    private void initBanner() {
        bannerView = (RollPagerView) recycler.findView(R.id.rollpagerview);
        bannerView.setAnimationDurtion(500);
        bannerView.setHintView(null);
        bannerView.setVisibility(View.GONE);

        bannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // Video items are ignored. For others, all String items go to the image viewer
                    // with the clicked position. showBanner fills the adapter only with image
                    // values, so when those are Strings the position lines up with urlList.
                    Object o = bannerAdapter.getItems().get(position);
                    if (!(o instanceof VideoVo)) {
                        ArrayList<Object> imgs = bannerAdapter.getItems();
                        ArrayList<String> urlList = new ArrayList<>();
                        for (Object item : imgs) {
                            if (item instanceof String) {
                                urlList.add((String) item);
                            }
                        }
                        Intent intent = new Intent(appContext, ImageViewPagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("imgIdArray", urlList);
                        intent.putExtras(bundle);
                        intent.putExtra("position", position);
                        ActivityTransitions.startActivityWithTransition(activity,
                                intent, bannerView);
                    }
                } catch (Exception e) {
                    LogUtils.logError("异常了" + e.toString());
                }
            }
        });
    }

    //显示轮播图
    private void showBanner(AdvertBean bean) {

        // Null or empty data returns early and leaves any earlier banner as it was.
        if (NavigationHelper.isEmptyObject(bean) || NavigationHelper.isEmptyObject(bean.getData()) || bean.getData().isEmpty()) {

            return;
        }

        // Clears the old adapter before a new one replaces it.
        if (bannerAdapter != null && bannerAdapter.getRealCount() > 0) {
            bannerAdapter.clear();
        }

        bannerAdapter = new BannerAdapter(bannerView);
        bannerView.setAdapter(bannerAdapter);

        ArrayList<Object> objs = new ArrayList<>();
        for (AdvertResult result : bean.data) {
            objs.add(result.image);
        }

        bannerAdapter.setItems(objs);

        // Moves the pager back to the item that is first-image-equivalent, without animation.
        // Example: current item 7 with 3 images gives offset 1, so it jumps to 6, which is index 0
        // modulo 3.
        if (bannerAdapter.getRealCount() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            int currentItem = bannerView.getViewPager().getCurrentItem();
            int offset = currentItem % objs.size();
            bannerView.getViewPager().setCurrentItem(currentItem - offset, false);
        }
    }


    /**
     * All clicks share one try block, so a failure, such as goods being null for the service chat,
     * is only logged.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.layout_pay:
                    // Order path: address chosen (buyEnabled), sale running (seckillActive), then
                    // logged in; a logged-out user goes to login with request code 107.
                    if (buyEnabled) {
                        if (seckillActive) {
                            if (loggedIn) {
                                showLoading(true, "");
                                presenter.showErrorWithDetails(goodsId, seckillId, addressId);//请求购买秒杀商品
                            } else {
                                Intent intent = new Intent(context, LoginActivityV2.class);
                                intent.putExtra("requestCode", 107);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        ToastUtils.show(activity, R.string.address_is_no_save);
                    }
                    break;
                case R.id.layout_shop_name://店铺信息
                    // Rejects missing goods or a non-positive shopId. Otherwise it hands the id to
                    // the host activity, or opens the shop search list when the host does not
                    // implement InviteView.
                    if (goods == null || goods.shopId <= 0) {
                        ToastUtils.showText(activity, "服务器返回错误，请稍后尝试");
                        return;
                    }
                    if (shopListener != null) {
                        shopListener.showMessage(String.valueOf(goods.shopId));
                    } else {
                        Intent intent = new Intent(context, SearchListFilterActivity.class);
                        intent.putExtra("shopId", String.valueOf(goods.shopId));
                        startActivity(intent);
                    }
                    break;
                case R.id.contact_server://联系客服
                    // Opens the service chat with the goods' customer URL and empty extra fields.
                    NavigationHelper.openServiceChat(getActivity(), goods.customerUrl, "", "");
                    break;
                case R.id.use_address_unlogin_layout:
                    Intent intent = new Intent(context, LoginActivityV2.class);
                    intent.putExtra("requestCode", 107);
                    context.startActivity(intent);
                    break;
                case R.id.btn_to_top:
                    // Scrolls the detail WebView, not the top scroll view, back to its top.
                    detailWebView.scrollTo(0, 0);
                    break;

            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            shopListener = (InviteView) getActivity();
        } catch (Exception e) {

        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Registers this Observer with AppDataManager; update() reacts to the refresh and login
        // notification keys.
        AppDataManager.getInstance().register(this);
        rootView = view;
        setTitleWithColors("商品秒杀", R.mipmap.icon_back, R.color.white, R.color.black);

        contentLayout = (LinearLayout) view.findViewById(R.id.productDetailMainLayout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.layout_bottom);

        dragLayout = (SeckillDragLayout) view.findViewById(R.id.swipe);
        pullTagView = (ImageView) view.findViewById(R.id.bg_pull_tag);

        nameText = (TextView) view.findViewById(R.id.tv_name);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        salePointText = (TextView) view.findViewById(R.id.tv_salepoint);

        shopNameLayout = view.findViewById(R.id.layout_shop_name);
        shopNameText = (TextView) view.findViewById(R.id.tv_shop_name);

        contactServerLayout = (LinearLayout) view.findViewById(R.id.contact_server);
        expressDescText = (TextView) view.findViewById(R.id.express_desc);
        specInfoText = (TextView) view.findViewById(R.id.spec_info);

        detailWebView = (CustWebView) view.findViewById(R.id.webView_product_detail);

        initBanner();


        productDataLayout = (RelativeLayout) view.findViewById(R.id.product_data_layout);

        originalPriceText = (TextView) view.findViewById(R.id.tv_price);

        tariffDownIcon = (ImageView) view.findViewById(R.id.product_tariff_detail_down);
        tariffText = (TextView) view.findViewById(R.id.tv_tariff);
        tariffLeftText = (TextView) view.findViewById(R.id.tv_tariff_left);
        tariffLabelWebView = (WebView) view.findViewById(R.id.tv_tariff_label);
        // Makes the tariff WebView background fully transparent through both the color and the
        // drawable alpha.
        tariffLabelWebView.setBackgroundColor(0);//背景色为透明
        tariffLabelWebView.getBackground().setAlpha(0);//背景透明

        tariffLabelLayout = (RelativeLayout) view.findViewById(R.id.layout_tariff_label);
        // The label container starts at height 0; the first tariff click switches it to
        // wrap_content.
        tariffLabelLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

        tariffText.setOnClickListener(tariffClickListener);
        tariffLeftText.setOnClickListener(tariffClickListener);

        // The original price is always drawn with a strike-through, since it shows beside the sale
        // price.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        originalPriceText.getPaint().setAntiAlias(true);//抗锯齿

        payPriceText = (TextView) view.findViewById(R.id.tv_payPrice);

        unloginAddressLayout = (LinearLayout) view.findViewById(R.id.use_address_unlogin_layout);

        addressLayout = (LinearLayout) view.findViewById(R.id.use_address_layout);

        timeText = (TextView) view.findViewById(R.id.tv_time);
        timeIcon = (ImageView) view.findViewById(R.id.img_time);

        statusText = (TextView) view.findViewById(R.id.activityStatus);


        countryFlagView = (SimpleDraweeView) view.findViewById(R.id.iv_country);


        seckillTipLayout = (LinearLayout) view.findViewById(R.id.layout_seckill_tip);
        seckillTipList = (UnScrollListView) view.findViewById(R.id.seckill_tip_list);

        scrollView = (SeckillCustScrollView) view.findViewById(R.id.sv_top);
        backToTopIcon = (ImageView) view.findViewById(R.id.btn_to_top);
        payLayout = (LinearLayout) view.findViewById(R.id.layout_pay);
        payText = (TextView) view.findViewById(R.id.tv_pay);

        cartIcon = (ImageView) view.findViewById(R.id.icon_cart);
        dividerLine = view.findViewById(R.id.divderLine);

        // 10 dp in pixels, reused each time the buy button's background changes.
        padding = ScreenUtils.dp2px(10.0F);

        payLayout.setOnClickListener(this);

        contactServerLayout.setOnClickListener(this);
        unloginAddressLayout.setOnClickListener(this);
        shopNameLayout.setOnClickListener(this);
        view.findViewById(R.id.btn_to_top).setOnClickListener(this);

        // Child index 2 shows the pull-up hint and hides back-to-top; index 1 shows back-to-top
        // and the pull-down hint.
        dragLayout.setNextPageListener(new SeckillDragLayout.NextPageListener() {
            @Override
            public void onNextPage() {
                if (dragLayout.getChildIndex() == 2) {
                    pullTagView.setBackgroundResource(R.mipmap.pull_loading_tag);
                    backToTopIcon.setVisibility(View.GONE);
                } else if (dragLayout.getChildIndex() == 1) {
                    backToTopIcon.setVisibility(View.VISIBLE);
                    pullTagView.setBackgroundResource(R.mipmap.pull_loading_up);
                }
            }
        });


    }

    /**
     * 更新产品的SKU
     */
    private void updateSkuInfo() {
        // Concatenates the names of checked, enabled values in group order and adds ';' between
        // groups. Once any checked value is disabled, ismustSku stays false and no more separators
        // are added. Example: color {red checked}, size {M checked} gives "red;M". No separator is
        // added while info is still empty.
        if (goods != null && goods.skuNames != null && goods.skuNames.size() > 0) {
            specInfoText.setVisibility(View.VISIBLE);
            String info = "";
            boolean ismustSku = true;
            for (int i = 0; i < goods.skuNames.size(); i++) {
                for (int j = 0; j < goods.skuNames.get(i).values.size(); j++) {
                    if (goods.skuNames.get(i).values.get(j).checked) {
                        if (goods.skuNames.get(i).values.get(j).disable) {
                            ismustSku = false;
                        } else {
                            info += goods.skuNames.get(i).values.get(j).name;
                        }
                    }
                }
                if (i != goods.skuNames.size() - 1 && ismustSku && !NavigationHelper.isEmptyObject(info)) {
                    info += ";";
                }

            }

            specInfoText.setText(info);

        } else {
            specInfoText.setVisibility(View.GONE);
        }
    }


    /**
     * 倒计时：根据当前时间，开始时间，结束时间倒计时，
     *
     * @param handler
     * @param currentTime 当前时间
     * @param startTime   秒杀开始时间
     * @param endTime     秒杀结束时间
     */
    public void startCountdown(final Handler handler, final long currentTime, final long startTime, final long endTime, final long countdownTime) {

        // Advances a local clock from currentTime by 1000 ms per one-second sleep and posts one
        // state message per tick. An empty countdownTime is treated as 0, meaning no pre-start
        // countdown window.
        Thread countdownThread = new Thread() {
            @Override
            public void run() {

                try {
                    long time = currentTime;
                    countdownRunning = true;
                    long cTime = NavigationHelper.isEmptyObject(countdownTime) ? 0 : countdownTime;

                    // Example: start 10:00, window 1 h, current 08:00. Since 09:00 > 08:00, the
                    // start date is posted once. Ticks before 09:00 post nothing; from 09:00 each
                    // tick posts the pre-start countdown, from 10:00 the countdown to endTime, and
                    // at endTime the ended state, which stops the loop.
                    if ((startTime - cTime) > time) {//距开始时间超过倒计时时长，显示开始时间
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_COUNTDOWN_NOT_STARTED;
                        msg.obj = DateUtils2.format("MM月dd日 HH:mm", startTime);
                        handler.sendMessage(msg);
                    }

                    // The loop exits when countdownRunning turns false: on reaching endTime, in
                    // onDestroyView, or after an order is created.
                    while (countdownRunning) {

                        if ((startTime - cTime) <= time && startTime > time) {//开始前倒计时
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_COUNTDOWN_ENDING;
                            msg.obj = DateUtils2.formatCountdown(time, startTime);
                            handler.sendMessage(msg);

                        } else if (startTime <= time && time < endTime) {//秒杀进行中，倒计时到结束
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_COUNTDOWN_RUNNING;
                            msg.obj = DateUtils2.formatCountdown(time, endTime);
                            handler.sendMessage(msg);
                        } else if (time >= endTime) {
                            handler.sendEmptyMessage(MSG_SECKILL_ENDED);//秒杀活动结束
                            countdownRunning = false;
                        }
                        time = time + 1000;
                        sleep(1000);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }

            }
        };
        countdownThread.start();

    }


    /**
     * Returns the same cached view every time, detached from any old parent first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logError("-----------------秒杀详情---------------------------");
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.fragment_seckill_detail, container, false);
        }
        // Do not inflate the layout again.
        // The returned View of onCreateView will be added into the fragment.
        // However it is not allowed to be added twice even if the parent is same.
        // So we must remove cachedView from parent first.
        ViewGroup parent = (ViewGroup) cachedView.getParent();
        if (parent != null) {
            parent.removeView(cachedView);
        }
        return cachedView;
    }

    @Override
    public void onDestroyView() {
        if (appEvents != null) {
            appEvents.unregister(this);
        }
        countdownRunning = false;
        handler.removeMessages(MSG_COUNTDOWN_ENDING);
        handler.removeMessages(MSG_COUNTDOWN_NOT_STARTED);
        handler.removeMessages(MSG_SECKILL_ENDED);
        handler.removeMessages(MSG_COUNTDOWN_RUNNING);
        handler = null;
        destroyed = true;

        goodsId = null;

        dragLayout = null;
        addressId = null;
        detailWebView = null;
        nameText = null;
        addressText = null;
        shopNameText = null;
        goods = null;
        originalPriceText = null;
        payPriceText = null;
        countryFlagView = null;
        scrollView = null;
        payLayout = null;
        cartIcon = null;
        expressDescText = null;

        super.onDestroyView();
    }

    boolean destroyed = false;

    @Override
    public boolean interceptBackClick(View currentView) {
        getActivity().finish();
        return true;
    }

    @Override
    public void onRefreshClick(View view) {
        try {
            showLoading(true, "");
            registerNetworkReceiver();
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void showEmptyMessageWithImage(CharSequence message, int imageResid, boolean clickable) {
        if (emptyViewStub == null) {
            emptyViewStub = (ViewStub) getActivity().findViewById(R.id.viewstub_empty_seckill_product_detail);
            emptyLayout = (EmptyLayout) emptyViewStub.inflate().findViewById(R.id.empty_layout);
        }

        super.showEmptyMessageWithImage(message, imageResid, clickable);
    }


    private String addressId;//收货地址id

    /**
     * @param result 秒杀商品详情
     */
    @Override
    public void showSeckillDetail(SeckillProductDetailBean result) {
        try {
            hideLoading();

            if (result != null && result.data != null) {

                goods = result.data.goods;
                addresses = result.data.addrs;
                seckill = result.data.seckill;
                loggedIn = result.data.login;
                onPageReady();
                presenter.showError(goodsId);

                setTitleWithColors("商品秒杀", R.mipmap.icon_back, R.color.white, R.color.black);

            } else {
                showEmptyMessageWithImage("秒杀商品详情获取失败", R.mipmap.tools_empty_nodata, true);
            }
            contentLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);


        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    @Override
    public void showProductError(String result) {
        try {
            showEmptyMessageWithImage(result, R.mipmap.tools_empty_nodata, true);
            hideLoading();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showProductWarning(String msg) {

    }

    @Override
    public void showDescription(ProductDetailDesc desc) {
        if (desc.data.info != null && desc.data.info.length() > 0 && detailWebView != null && detailWebView.getSettings() != null) {
            detailWebView.getSettings().setDefaultTextEncodingName("utf-8");
            detailWebView.loadDataWithBaseURL("", desc.data.info, "text/html", "UTF-8", "");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 99:
                if (!NavigationHelper.isEmptyObject(data)) {
                    String add = data.getStringExtra("addrId");//从地址管理页面返回的地址id
                    addressId = add;
                }
                registerNetworkReceiver();//重新请求商品详情
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 秒杀下单成功后跳转支付页面
     *
     * @param data
     */
    @Override
    public void showSeckillOrder(AddSeckillOrderBean data) {
        try {
            hideLoading();

            if (NavigationHelper.isEmptyObject(data) || NavigationHelper.isEmptyObject(data.data)) {
                return;
            }

            ArrayList<String> orderIds = new ArrayList<>();
            orderIds.add(data.data.orderId);

            Intent intent = new Intent(context, PayOrderActivity.class);
            intent.putStringArrayListExtra("orderIds", orderIds);
            intent.putExtra("ref_page", PageRoute.SECKILL_GOODS.getPagePath());
            startActivity(intent);
            activity.finish();
            countdownRunning = false;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    @Override
    public void showProductHint(String msg) {
        hideLoading();
        ToastUtils.showText(activity, msg);
    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            KeyValuePair pair = (KeyValuePair) data;
            if (pair.matchesKey(REFRESH_SECKILL_PRODUCT_DATA)) {
                registerNetworkReceiver();
            } else if (pair.matchesKey("NOTIFY_SECKILL_PRODUCT_DETAIL_LOGIN_SUCC")) {
                registerNetworkReceiver();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The notification key that update() answers with a detail reload.
     */
    public static final String REFRESH_SECKILL_PRODUCT_DATA = "refresh_seckillproductdata";

    /**
     * 关税明细相关start
     */


    View.OnClickListener tariffClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (tariffLabelLayout.getHeight() == 0) {
                if (tariffLabelMaxHeight != measureWebView.getMeasuredHeight()) {
                    tariffLabelMaxHeight = measureWebView.getMeasuredHeight();
                }
                tariffLabelLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                tariffLabelWebView.setLayoutParams(new RelativeLayout.LayoutParams(tariffLabelWebView.getWidth(), 0));
            }

            if (tariffLabelWebView.getHeight() > 0) {
                handler.post(collapseRunnable);
                tariffDownIcon.setImageResource(R.mipmap.product_tariff_detail_down);
            } else {
                tariffLabelWebView.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.GONE);
                handler.post(expandRunnable);
                tariffDownIcon.setImageResource(R.mipmap.product_tariff_detail_up);
            }
        }
    };

    /**
     * 关税明细相关end
     */


}
