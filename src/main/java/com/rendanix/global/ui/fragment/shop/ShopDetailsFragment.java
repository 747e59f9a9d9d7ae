/*
 * Shows a shop's profile screen: logo, name, address, opening date, three rating scores with
 * percentage labels, and a follow toggle, plus links to chat, the licence page and the shop
 * introduction. initData asks ShopDetailsPresenter for data through followShop, and results come
 * back through the ShopDetailsListener callbacks this fragment implements. showShopDetails fills
 * the views and keeps favorite, settingId, aboutUs and businessUrl for later clicks. Each callback
 * first hides the loading indicator. The views must be bound in initViews before any callback
 * arrives, since the callbacks write to those view fields directly.
 */
package com.rendanix.global.ui.fragment.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.easemob.launcher.ChatLauncher;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.product.shop.ShopDetailsBean;
import com.rendanix.global.manager.contract.ShopCallbacks;
import com.rendanix.global.manager.shop.presenter.ShopDetailsPresenter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the four tappable areas and as the presenter's view, so the
 * presenter created in initData calls back into this instance.
 */
public final class ShopDetailsFragment extends BaseFragment implements View.OnClickListener, ShopCallbacks.ShopDetailsListener {

    /**
     * Argument key written by newInstance and read back in initViews; both places must use the
     * same key or shopId reads as 0.
     */
    private static final String SHOP_ID_KEY = "shopId";

    private View rootView;
    private SimpleDraweeView logoImage;
    private TextView shopNameText;
    private TextView evaluateNumber;
    private TextView serveNumber;
    private TextView logisticsNumber;
    private TextView evaluateContent;
    private TextView serviceContent;
    private TextView logisticsContent;
    private TextView placeText;
    private TextView startTimeText;
    private LinearLayout concernLayout;
    private ImageView concernIcon;
    private TextView concernText;
    /**
     * Taken from the arguments in initViews, then sent with every presenter call and appended to
     * each tracked page path.
     */
    private long shopId;
    /**
     * Set in showShopDetails and passed to the chat launcher; it stays null if chat is opened
     * before details arrive.
     */
    private String settingId;
    private ShopDetailsPresenter presenter;
    /**
     * Last follow state from the server; onRefresh reads it to choose the button style.
     */
    private boolean favorite;
    /**
     * aboutUs and businessUrl stay null until details load, so the introduction and licence taps
     * do nothing before then.
     */
    private String aboutUs;
    private String businessUrl;

    /**
     * Use this factory rather than the constructor, because initViews reads shopId and ref_page
     * from the arguments without a null check.
     */
    public static ShopDetailsFragment newInstance(long shopId, String refPage) {
        Bundle bundle = new Bundle();
        bundle.putLong(SHOP_ID_KEY, shopId);
        bundle.putString("ref_page", refPage);
        ShopDetailsFragment fragment = new ShopDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once and reuses the same view tree when the view is created again, so
        // bound fields and loaded data survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shop_details, container, false);
        }
        // A reused root may still be attached to its previous container; detaching it avoids the
        // exception Android throws when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        shopId = getArguments().getLong(SHOP_ID_KEY);
        referrerPage = getArguments().getString("ref_page");
        // Records the page view; the page path is the route with the shop id appended, for example
        // id 42 becomes a sub path of "42".
        EventTracker.trackPageView(context, PageRoute.SHOP_DECORATE_DETAIL.getRouteCode(), PageRoute.SHOP_DECORATE_DETAIL.appendSubPath(shopId + ""), referrerPage);

        setTitleWithColors("", R.mipmap.icon_back, R.color.white, R.color.color_3);

        logoImage = (SimpleDraweeView) recycler.findView(R.id.im_goods_logo);
        shopNameText = (TextView) recycler.findView(R.id.tv_shop_name);
        evaluateNumber = (TextView) recycler.findView(R.id.evaluate_number);
        serveNumber = (TextView) recycler.findView(R.id.serve_number);
        logisticsNumber = (TextView) recycler.findView(R.id.logistics_number);
        placeText = (TextView) recycler.findView(R.id.tv_place);
        startTimeText = (TextView) recycler.findView(R.id.tv_start_time);
        concernLayout = (LinearLayout) recycler.findView(R.id.line_concern);
        concernText = (TextView) recycler.findView(R.id.tv_concern);
        concernIcon = (ImageView) recycler.findView(R.id.image_concern);
        evaluateContent = (TextView) recycler.findView(R.id.evaluate_content);
        serviceContent = (TextView) recycler.findView(R.id.serve_content);
        logisticsContent = (TextView) recycler.findView(R.id.logistics_content);

        // The follow area is registered through concernLayout, the other three straight from their
        // view ids; all four go to onClick.
        recycler.findView(R.id.layout_shop_call_seller).setOnClickListener(this);
        recycler.findView(R.id.layout_shop_license).setOnClickListener(this);
        recycler.findView(R.id.tv_shop_introduce).setOnClickListener(this);
        concernLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Created once and kept, so a repeated initData call reuses the same presenter.
        if (presenter == null)
            presenter = new ShopDetailsPresenter(this, lifecycleBinder);
        // Starts the details request, then shows the loading indicator that the callbacks hide.
        presenter.followShop(shopId);
        showLoading(false, "");
    }

    @Override
    public void showShopDetails(ShopDetailsBean bean) {
        hideLoading();
        // A missing body leaves the screen as it was, but the loading indicator has already been
        // hidden above.
        if (bean == null || bean.data == null) return;
        // An empty logo url skips loading and keeps whatever image the view already shows.
        if (!TextUtils.isEmpty(bean.data.logoUrl)) {
            ImageLoader.load(logoImage, UrlUtils.buildUrl(bean.data.logoUrl));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("", EventNames.SHOP_EVENT_VALUE);
            jsonObject.put("", bean.data.shopName);
            EventReporter.getInstance().onEventWithParams(getActivity(), EventNames.SHOP_DETAIL_EVENT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shopNameText.setText(bean.data.shopName);
        placeText.setText(bean.data.address);
        String startTime = DateUtils2.formatDate(bean.data.startTime);
        startTimeText.setText(startTime);

        // These values are kept for onRefresh and onClick rather than read from the bean again.
        favorite = bean.data.favorite;
        settingId = bean.data.settingId;
        aboutUs = bean.data.aboutus;
        businessUrl = bean.data.businessUrl;
        bindRatings(bean);

        // Redraws the follow button from the favorite value just stored.
        onRefresh();
    }

    /**
     * Each of the three ratings follows the same pattern: a positive value gives red colours and a
     * percent label, zero gives red colours and a blank label, a negative value gives orange
     * colours and the absolute percent. The large number comes from the separate average field.
     */
    private void bindRatings(ShopDetailsBean bean) {
        if (bean.data.avgProduct > 0) {
            evaluateNumber.setTextColor(ResUtils.getColor2(R.color.theme_red));
            evaluateContent.setTextColor(ResUtils.getColor2(R.color.theme_red));
            evaluateContent.setText(toPercent(bean.data.avgProduct) + "%");
        } else if (bean.data.avgProduct == 0) {
            evaluateNumber.setTextColor(ResUtils.getColor2(R.color.theme_red));
            evaluateContent.setTextColor(ResUtils.getColor2(R.color.theme_red));
            evaluateContent.setText("" + "");
        } else {
            evaluateNumber.setTextColor(ResUtils.getColor2(R.color.color_ff8726));
            evaluateContent.setTextColor(ResUtils.getColor2(R.color.color_ff8726));
            evaluateContent.setText("" + toPercent(bean.data.avgProduct) + "%");
        }
        // Shows the quality average as plain text, whatever sign avgProduct has.
        evaluateNumber.setText(bean.data.shopQualityAvg + "");


        if (bean.data.avgService > 0) {
            serveNumber.setTextColor(ResUtils.getColor2(R.color.theme_red));
            serviceContent.setTextColor(ResUtils.getColor2(R.color.theme_red));
            serviceContent.setText(toPercent(bean.data.avgService) + "%");
        } else if (bean.data.avgService == 0) {
            serveNumber.setTextColor(ResUtils.getColor2(R.color.theme_red));
            serviceContent.setTextColor(ResUtils.getColor2(R.color.theme_red));
            serviceContent.setText("" + "");
        } else {
            serveNumber.setTextColor(ResUtils.getColor2(R.color.color_ff8726));
            serviceContent.setTextColor(ResUtils.getColor2(R.color.color_ff8726));
            serviceContent.setText("" + toPercent(bean.data.avgService) + "%");
        }
        serveNumber.setText(bean.data.shopServiceAvg + "");


        if (bean.data.avgSend > 0) {
            logisticsNumber.setTextColor(ResUtils.getColor2(R.color.theme_red));
            logisticsContent.setTextColor(ResUtils.getColor2(R.color.theme_red));
            logisticsContent.setText(toPercent(bean.data.avgSend) + "%");
        } else if (bean.data.avgSend == 0) {
            logisticsNumber.setTextColor(ResUtils.getColor2(R.color.theme_red));
            logisticsContent.setTextColor(ResUtils.getColor2(R.color.theme_red));
            logisticsContent.setText("" + "");
        } else {
            logisticsNumber.setTextColor(ResUtils.getColor2(R.color.color_ff8726));
            logisticsContent.setTextColor(ResUtils.getColor2(R.color.color_ff8726));
            logisticsContent.setText("" + toPercent(bean.data.avgSend) + "%");
        }
        logisticsNumber.setText(bean.data.shopSendAvg + "");


    }

    /**
     * Multiplies by 100 with BigDecimal to avoid binary rounding, then drops the sign, because the
     * colour already shows the sign. For example 0.875 gives 87.5 and -0.12 gives 12.0.
     */
    private double toPercent(double num) {
        return BigDecimal.valueOf(num).multiply(BigDecimal.valueOf(100)).abs().doubleValue();
    }


    /**
     * Restyles the follow button from favorite: followed gives the unconcern background, grey text
     * and a hidden icon; not followed gives the concern background, white text and a visible add
     * icon.
     */
    private void onRefresh() {
        if (favorite) {
            concernLayout.setBackgroundResource(R.drawable.shape_shop_unconcern_bg);
            concernText.setText("");
            concernIcon.setVisibility(View.GONE);
            // The grey colour is applied only while the fragment is attached, so in a detached
            // state the text keeps its previous colour.
            if (isAdded()) {
                concernText.setTextColor(ResUtils.getColor2(R.color.color_9));
            }
        } else {
            concernLayout.setBackgroundResource(R.drawable.shape_shop_concern_bg);
            concernText.setText("");
            concernText.setTextColor(Color.WHITE);
            concernIcon.setImageResource(R.mipmap.store_add);
            concernIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showShopDetailsError(String msg) {
        hideLoading();
        ToastUtils.showMessage(getActivity(), msg);
    }

    @Override
    public void showShopLoading() {
        hideLoading();
    }

    /**
     * Calls followShop again, which re-runs the initial details request so the screen and favorite
     * state reload.
     */
    @Override
    public void completeShopDetails() {
        hideLoading();
        // Relies on presenter having been created in initData before this callback can fire.
        presenter.followShop(shopId);
    }

    @Override
    public void showShopDetailsWarning(String msg) {
        hideLoading();
        ToastUtils.showMessage(getActivity(), msg);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //在线客服
            case R.id.layout_shop_call_seller:
                // Chat needs a signed-in user; otherwise the login screen opens with this page as
                // its referrer, and the analytics event below fires in both cases.
                if (UserManager.getInstance().isLoggedIn()) {
                    ChatLauncher.openProductChat(context, settingId, shopId);
                    EventTracker.trackEvent(context, "", "", "", 0, "", shopId + "", referrerPage, PageRoute.SHOP_DECORATE_DETAIL.appendSubPath(shopId + ""), PageRoute.SERVICE_ROBOT.getPagePath());
                } else {
                    intent = new Intent(getContext(), LoginActivityV2.class);
                    intent.putExtra("ref_page", PageRoute.SHOP_DECORATE_DETAIL.appendSubPath(shopId + ""));
                    startActivity(intent);
                }
                Analytics.onEvent(context, "12_4_2");
                break;
            //执照信息
            case R.id.layout_shop_license:
                // A null licence url makes the tap do nothing and sends no tracking event.
                if (businessUrl != null) {
                    EventTracker.trackEvent(context, "", "", "", 0, "", shopId + "", referrerPage, PageRoute.SHOP_DECORATE_DETAIL.appendSubPath(shopId + ""), "");
                    intent = new Intent(activity, ShopContainerActivity.class);
                    // The view type value tells ShopContainerActivity which screen to show, and
                    // the licence url is passed as its data.
                    intent.putExtra("extra_view_type", 1009);
                    intent.putExtra("intent_data", businessUrl);
                    intent.putExtra("ref_page", PageRoute.SHOP_DECORATE_DETAIL.appendSubPath(shopId + ""));
                    startActivity(intent);
                }
                break;
            //店铺介绍
            case R.id.tv_shop_introduce:
                if (aboutUs != null) {
                    EventTracker.trackEvent(context, "", "", "", 0, "", shopId + "", referrerPage, PageRoute.SHOP_DECORATE_DETAIL.appendSubPath(shopId + ""), PageRoute.WEB.getPagePath());
                    intent = new Intent(activity, WebActivity.class);
                    // Hands the introduction content to WebActivity as content rather than as a
                    // url.
                    intent.putExtra("webContent", aboutUs);
                    intent.putExtra("title", "");
                    intent.putExtra("ref_page", PageRoute.SHOP_DECORATE_DETAIL.appendSubPath(shopId + ""));
                    startActivity(intent);

                }
                break;
            case R.id.line_concern:
                // The follow area needs login, which onGlobeReached checks before calling the
                // presenter.
                onGlobeReached();
                Analytics.onEvent(context, "12_4_1");
                break;
        }
    }

    /**
     * When logged in, shows the loading indicator and calls unfollowShop, and the screen then
     * waits for a presenter callback to hide it. When logged out, only the login screen opens.
     */
    private void onGlobeReached() {
        if (UserManager.getInstance().isLoggedIn()) {
            showLoading(false, "");
            presenter.unfollowShop(shopId);
        } else {
            Intent intent = new Intent(getContext(), LoginActivityV2.class);
            intent.putExtra("ref_page", PageRoute.SHOP_DECORATE_DETAIL.appendSubPath(shopId + ""));
            startActivity(intent);
        }
    }

}
