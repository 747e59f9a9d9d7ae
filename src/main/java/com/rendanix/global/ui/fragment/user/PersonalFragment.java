/*
 * Drives the personal-center screen: it inflates and caches one root view, sends every tappable
 * entry to a single click handler, and fills badges, counters, avatar, nickname and membership
 * grade from asynchronous loader callbacks. refreshPageData, run from onPageReady or
 * onLoginStateChanged, updates the owner tag, then checks the login state, lazily creates the two
 * loaders through initData and fires the order, review, coupon, member, collection, shop and
 * advertisement requests. Each result arrives in its own callback, which draws its part of the
 * screen and hides the loading indicator. The logged-out look is applied by
 * updateMemberGradeViews, which hides badges and resets counters. The fragment also observes the
 * app-wide appEvents bus from initViews until onStop, reacting to deposit and order-refresh
 * events, and fades a title bar over the header as the page scrolls.
 */
package com.rendanix.global.ui.fragment.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.ChannelManager;
import com.rendanix.global.manager.FavoriteManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.contract.AdManager;
import com.rendanix.global.manager.contract.UserInfoLoader;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoCollectCount;
import com.rendanix.global.manager.bean.MemberInfoCouponCount;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.global.manager.presenter.OrderCountLoader;
import com.rendanix.global.manager.presenter.ad.CategoryLoader;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.advance.AdvPWExplainActivity;
import com.rendanix.global.ui.activity.advance.PersonalAdvanceActivity;
import com.rendanix.global.ui.activity.community.SignActivity;
import com.rendanix.global.ui.activity.pendant.OwnersPendantActivity;
import com.rendanix.global.ui.activity.product.ArrivalListActivity;
import com.rendanix.global.ui.activity.usercenter.DiscountCodeActivity;
import com.rendanix.global.ui.activity.usercenter.DynamicActivity;
import com.rendanix.global.ui.activity.usercenter.FootprintActivity;
import com.rendanix.global.ui.activity.usercenter.MyCollectActivity;
import com.rendanix.global.ui.activity.usercenter.MyCouponActivity;
import com.rendanix.global.ui.activity.usercenter.NewUserCommentsActivity;
import com.rendanix.global.ui.activity.usercenter.RedTitleWebActivity;
import com.rendanix.global.ui.activity.usercenter.SettingsActivity;
import com.rendanix.global.ui.activity.usercenter.ShoppingCardActivity;
import com.rendanix.global.ui.activity.usercenter.StoreDeliverOrderActivity;
import com.rendanix.global.ui.activity.usercenter.UserInfoContainerActivity;
import com.rendanix.global.ui.activity.usercenter.order.OrderActivity;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.ScreenUtils;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.dialog.DialogManager;
import com.rendanix.tools.widget.GradationScrollView;
import com.rendanix.umeng.Analytics;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.ui.activity.WDMainActivity;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description : 个人中心  首页
 */
public final class PersonalFragment extends BaseFragment implements View.OnClickListener, UserInfoLoader.Listener, AdManager.AdCallback, GradationScrollView.ScrollViewListener, Observer {

    /**
     * Inflated once and reused by every later onCreateView call, so bound views and their state
     * outlive a destroyed fragment view.
     */
    private View rootView;

    /**
     * Cleared whenever member info arrives or fails; onMemberInfoFailed writes the cached nickname
     * back to the view only while this is true.
     */
    private boolean nicknameChanged = false;
    /**
     * Last known nickname: seeded from the nickname view's layout text in initViews, replaced by
     * each non-empty nickname from the server, and restored by onMemberInfoFailed.
     */
    private String nickname = "";//昵称

    /**
     * Deposit entry; its click opens either the password explanation page or the deposit page,
     * depending on the advance password state.
     */
    private View advanceLayout;//预存款
    /**
     * Member-center banner. It is hidden whenever the logged-out layout is applied and shown only
     * when the membercenter advertisement has isShow == 1, at which point its click listener is
     * replaced by the advertisement's own.
     */
    private SimpleDraweeView adView; //广告

    /**
     * Coupon badge: INVISIBLE for a zero count but GONE when logged out, so the two states reserve
     * layout space differently.
     */
    private TextView couponCountView; //优惠券数量
    private TextView titleView; //标题
    private SimpleDraweeView avatarView; //头像
    private TextView nicknameView; //昵称
    /**
     * Home-owner tag; updateOwnerPendant shows it only for a logged-in user whose stored
     * ISHOMEOWNER flag is "2".
     */
    private TextView ownersPendantView;//业主标
    /**
     * Order badges, bound in initOrderEntries from each entry's item_count view; each is hidden
     * when its count is zero or less.
     */
    private TextView pendingPaymentCount; //待付款数量
    private TextView toBeShippedCount; //待发货数量
    private TextView inboundCount; //待收货数量
    /**
     * Pending-review badge; its text and visibility are set only through updateCommentBadge, which
     * merges the count with the review-center advertisement state.
     */
    private TextView commentCount; //待评价数量

    /**
     * Created lazily in initData; its advertisement results arrive in onAdSystemNewLoaded.
     */
    private CategoryLoader categoryLoader;
    /**
     * Created lazily in initData or by the NOTIFY_REFRESH_ORDER handler; the order, coupon,
     * collection, review, member and shop callbacks below answer its requests.
     */
    private OrderCountLoader orderCountLoader;

    /**
     * 业主信息
     */
    private SharedPreferences userPrefs;
    /**
     * Status-bar placeholder whose alpha follows titleView in onScrollChanged.
     */
    private View statusBarView;
    private GradationScrollView scrollView;
    /**
     * Half the header's measured height; stays 0 until the header's first global layout, and
     * onScrollChanged uses it as the fading distance.
     */
    private int headerHalfHeight;
    /**
     * True from the end of initViews until onDestroyView; public so other screens can check that
     * the views are bound before calling in.
     */
    public boolean viewReady = false;

    @Override
    public void onNetworkChanged(boolean isNetworkAvilable) {
        // Only the return of connectivity acts here, dismissing any dialog held by the shared
        // DialogManager; losing the network changes nothing on this screen.
        if (isNetworkAvilable) {
            DialogManager.getInstance().dismiss();
        }
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        // Registering first lets update() receive bus events; the matching unregister is in
        // onStop, so events stop arriving once the fragment stops.
        appEvents.register(this);

        scrollView = (GradationScrollView) recycler.findView(R.id.gradation_scrollview);
        statusBarView = recycler.findView(R.id.status_bar_view);
        titleView = (TextView) recycler.findView(R.id.personal_title_tv);

        avatarView = (SimpleDraweeView) this.recycler.findView(R.id.imgview_personal_avatar);
        couponCountView = (TextView) this.recycler.findView(R.id.personal_mycoupon_untapped);
        advanceLayout = this.recycler.findView(R.id.layout_personal_advance);
        nicknameView = (TextView) this.recycler.findView(R.id.edit_personal_nickname);
        ownersPendantView = (TextView) this.recycler.findView(R.id.rl_owners_pendant);
        adView = (SimpleDraweeView) recycler.findView(R.id.personal_advertising);
        // Until an advertisement loads, a tap on the banner reaches only the login check and
        // fast-click guard in onClick, because no case there matches the banner id.
        adView.setOnClickListener(this);

        // Every entry shares onClick, so a new entry needs both a listener here and a matching
        // case in onClick's switch.
        recycler.setOnClickListener(R.id.tv_shopping_card, this);
        recycler.setOnClickListener(R.id.personal_order_layout, this);
        recycler.setOnClickListener(R.id.personal_setting_layout, this);
        recycler.setOnClickListener(R.id.personal_msg_layout, this);
        recycler.setOnClickListener(R.id.layout_personal_promoter, this);
        recycler.setOnClickListener(R.id.layout_personal_sign, this);
        recycler.setOnClickListener(R.id.layout_personal_mycoupon, this);
        recycler.setOnClickListener(R.id.layout_personal_collection, this);
        recycler.setOnClickListener(R.id.layout_personal_track, this);
        recycler.setOnClickListener(R.id.layout_personal_deliver_order, this);
        recycler.setOnClickListener(R.id.layout_personal_get_coupon_center, this); //获取优惠券
        recycler.setOnClickListener(R.id.layout_arrival_key, this); //申请到货钥匙
        recycler.setOnClickListener(R.id.layout_personal_customer, this); //客户服务
        recycler.setOnClickListener(R.id.layout_pelican_grade, this); //我的等级
        recycler.setOnClickListener(R.id.personal_weidian, this); //微店
        recycler.setOnClickListener(R.id.layout_member_pulse, this); //积分详情
        recycler.setOnClickListener(R.id.layout_discount_code, this); //折扣码
        ownersPendantView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        advanceLayout.setOnClickListener(this);
        // The UserOwner store holds the ISHOMEOWNER flag and the per-member "_ISLOGIN" keys read
        // by updateOwnerPendant and onMemberInfoLoaded.
        userPrefs = getActivity().getSharedPreferences("UserOwner", Context.MODE_PRIVATE);

        // Seeds the nickname cache from whatever text the layout holds before any member info has
        // loaded.
        nickname = nicknameView.getText().toString().trim();

        setViewHeightToScreen(R.id.status_bar_view);
        initOrderEntries(contentView);
        // Scroll fading is not attached here directly; it waits for the header's first layout so
        // that headerHalfHeight is a real height.
        setupHeaderScrollListener();

        updateWeidianEntry();

        // The coupon-centre entry depends on the channel's couponCenterUrl config being non-empty;
        // onClick reads the same key again before opening the page.
        if (!StringUtils.isEmpty(ChannelManager.getConfig("couponCenterUrl"))) {
            recycler.setVisibility(R.id.layout_personal_get_coupon_center, View.VISIBLE);   //跳转url为空时，画面上不出现获取优惠券按钮
        } else {
            recycler.setVisibility(R.id.layout_personal_get_coupon_center, View.GONE);
        }

        this.viewReady = true;
    }

    /**
     * Waits for a global layout pass so the header has a non-zero height, stores half of it and
     * only then attaches this fragment as the scroll listener; attaching earlier would fade
     * against a headerHalfHeight of 0.
     */
    private void setupHeaderScrollListener() {
        final RelativeLayout header = (RelativeLayout) this.recycler.findView(R.id.layout_personal_header);
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Integer division: a 401 px header gives a headerHalfHeight of 200.
                headerHalfHeight = header.getHeight() / 2;
                scrollView.setScrollViewListener(PersonalFragment.this);
            }
        });
    }

    /**
     * The five order shortcuts share one item layout, so the same item_img, item_name and
     * item_count ids are looked up inside each entry's own subtree; the after-sale entry gets an
     * icon and a label but no kept count view.
     */
    private void initOrderEntries(View contentView) {
        View v;
        v = contentView.findViewById(R.id.personal_pendingpayment);
        v.setOnClickListener(this);
        v.findViewById(R.id.item_img).setBackgroundResource(R.mipmap.unpay);
        ((TextView) v.findViewById(R.id.item_name)).setText(R.string.personal_order_pending);
        pendingPaymentCount = (TextView) v.findViewById(R.id.item_count);

        v = contentView.findViewById(R.id.personal_tobeshipped);
        v.setOnClickListener(this);
        v.findViewById(R.id.item_img).setBackgroundResource(R.mipmap.undelivery);
        ((TextView) v.findViewById(R.id.item_name)).setText(R.string.personal_order_tobeship);
        toBeShippedCount = (TextView) v.findViewById(R.id.item_count);

        v = contentView.findViewById(R.id.personal_inbound);
        v.setOnClickListener(this);
        v.findViewById(R.id.item_img).setBackgroundResource(R.mipmap.unreceipt);
        ((TextView) v.findViewById(R.id.item_name)).setText(R.string.personal_order_wait_receive);
        inboundCount = (TextView) v.findViewById(R.id.item_count);

        v = contentView.findViewById(R.id.personal_mycomments);
        v.setOnClickListener(this);
        v.findViewById(R.id.item_img).setBackgroundResource(R.mipmap.user_evaluate);
        ((TextView) v.findViewById(R.id.item_name)).setText(R.string.personal_comments);
        commentCount = (TextView) v.findViewById(R.id.item_count);

        v = contentView.findViewById(R.id.personal_aftersale);
        v.setOnClickListener(this);
        v.findViewById(R.id.item_img).setBackgroundResource(R.mipmap.user_return_goods);
        ((TextView) v.findViewById(R.id.item_name)).setText(R.string.personal_aftersale);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Does nothing while logged out. Otherwise it shows the loading indicator and issues every
     * request at once; each result callback hides the indicator on its own, so the first callback
     * to finish hides it.
     */
    public void refreshUserData() {
        if (UserManager2.getInstance().isLogin()) {
            showLoading(true, "");
            // initData makes sure both loaders exist before any of the requests below use them.
            initData();
            if (orderCountLoader == null) {
                this.initData();
            }
            orderCountLoader.loadOrderStatistics();
            orderCountLoader.loadNotCommentCount();
            orderCountLoader.loadCouponCount();
            // Member info is requested for the current member id and drives the avatar, nickname,
            // grade, points and owner flags in onMemberInfoLoaded.
            orderCountLoader.loadMemberInfo(UserManager2.getInstance().getMemberId());
            orderCountLoader.loadCollectCount();
            // Shop info is fetched only when the channel config WeiDianEnable is "1", the same
            // switch that shows the shop entry in updateWeidianEntry.
            if ("1".equals(ChannelManager.getConfig("WeiDianEnable"))) {
                orderCountLoader.loadShopInfo();
            }
            // Two advertisement slots are requested by page key; onAdSystemNewLoaded tells the
            // replies apart by the page value inside the returned data.
            categoryLoader.loadAdvertisement(ChannelUtils.getChannel(this.context), "commentcenter", "");
            categoryLoader.loadAdvertisement(ChannelUtils.getChannel(this.context), "membercenter", "");
        }
    }

    @Override
    public void onResume() {
        // Re-applies the login-dependent layout on every resume, because the user can log in or
        // out while another screen is on top.
        super.onResume();
        updateMemberGradeViews();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Opens settings with request code 1, the same code the settings icon uses in onClick.
        startActivityForResult(new Intent(this.getActivity(), SettingsActivity.class), 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the cached root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view may have only one parent, and the container will add the returned view again, so
        // the cached root is detached from its old parent first.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Switches between two layouts. Logged in: the grade rows are shown, the order block sits
     * below the grade row with 10 dp margins, and the nickname sits 50 dp from the top. Logged
     * out: the grade rows are hidden, the order block moves below the points row with a 180 dp top
     * margin, the nickname moves to 67 dp, and every personal number, badge and the avatar is
     * reset.
     */
    private void updateMemberGradeViews() {
        if (UserManager2.getInstance().isLogin()) {
            recycler.findView(R.id.layout_pelican_grade).setVisibility(View.VISIBLE);
            recycler.findView(R.id.layout_member_grade).setVisibility(View.VISIBLE);
            //偏移订单布局
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recycler.findView(R.id.personal_order_layout).getLayoutParams();
            lp.setMargins(ScreenUtils.dp2px(getActivity(), 10), ScreenUtils.dp2px(getActivity(), 10), ScreenUtils.dp2px(getActivity(), 10), 0);
            lp.addRule(RelativeLayout.BELOW, R.id.layout_pelican_grade);
            recycler.findView(R.id.personal_order_layout).setLayoutParams(lp);
            //偏移昵称
            RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams) recycler.findView(R.id.edit_personal_nickname).getLayoutParams();
            nameLp.setMargins(ScreenUtils.dp2px(getActivity(), 11), ScreenUtils.dp2px(getActivity(), 50), 0, 0);

            recycler.findView(R.id.edit_personal_nickname).setLayoutParams(nameLp);
        } else {
            // The banner is hidden on every logged-out call, before the early-return check below.
            adView.setVisibility(View.GONE);
            //未登录时清除使用等级数据
            if (recycler.findView(R.id.layout_pelican_grade).getVisibility() == View.GONE) {
                // A grade row that is already GONE marks the logged-out reset as applied, so
                // repeated calls while logged out skip the layout and counter work.
                return;
            }
            recycler.findView(R.id.layout_pelican_grade).setVisibility(View.GONE);
            recycler.findView(R.id.layout_member_grade).setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recycler.findView(R.id.personal_order_layout).getLayoutParams();
            lp.setMargins(ScreenUtils.dp2px(getActivity(), 10), DisplayUtils.dpToPx(180), ScreenUtils.dp2px(getActivity(), 10), 0);
            lp.addRule(RelativeLayout.BELOW, R.id.layout_member_pulse);
            recycler.findView(R.id.personal_order_layout).setLayoutParams(lp);

            ((TextView) recycler.findView(R.id.edit_personal_nickname)).setText("");

            couponCountView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams) recycler.findView(R.id.edit_personal_nickname).getLayoutParams();
            nameLp.setMargins(ScreenUtils.dp2px(getActivity(), 11), ScreenUtils.dp2px(getActivity(), 67), 0, 0);

            recycler.findView(R.id.edit_personal_nickname).setLayoutParams(nameLp);
            // Points, collection and footprint counters show "--" until a logged-in refresh fills
            // them again.
            recycler.setText(R.id.tv_user_total_points, "--");
            recycler.setText(R.id.person_collect_num, "--");
            recycler.setText(R.id.person_track_num, "--");
            ImageLoader.loadResource(avatarView, R.mipmap.user_head_default);

            pendingPaymentCount.setVisibility(View.GONE);
            toBeShippedCount.setVisibility(View.GONE);
            inboundCount.setVisibility(View.GONE);
            commentCount.setVisibility(View.GONE);

            recycler.setVisibility(R.id.personal_msg_count, View.GONE);
        }
    }

    @Override
    public void onPageReady() {
        // Base-class hook for when the page becomes ready; it runs the full refresh.
        refreshPageData();
    }

    /**
     * 刷新页面数据，包括用户信息，订单统计，收藏统计
     */
    public void refreshPageData() {
        // Order matters: the owner tag is set from stored flags first, then the network requests
        // go out, then the footprint count is filled from local records.
        updateOwnerPendant();

        refreshUserData();

        /* 足迹数量 */
        if (recycler == null) {
            return;
        }
        // The footprint count comes from FavoriteManager's local records rather than a request, so
        // it is set at once. Logged in with 7 records shows "7", an empty list shows "0", and a
        // null list or a logged-out user shows "--".
        List lists = FavoriteManager.getInstance().getRecords();
        if (lists != null && lists.size() >= 0 && UserManager2.getInstance().isLogin()) {
            recycler.setText(R.id.person_track_num, "" + lists.size());
        } else {
            recycler.setText(R.id.person_track_num, "--");
        }

    }

    private void updateWeidianEntry() {
        //渠道开启微店时显示微店入口
        if ("1".equals(ChannelManager.getConfig("WeiDianEnable"))) {
            recycler.setVisibility(R.id.personal_weidian, View.VISIBLE);
        } else {
            recycler.setVisibility(R.id.personal_weidian, View.GONE);
        }
    }

    /**
     * 业主标签显示逻辑
     */
    private void updateOwnerPendant() {
        // Skips the update when called before initViews has bound the tag.
        if (ownersPendantView == null) {
            return;
        }
        if (UserManager2.getInstance().isLogin()) {
            if (getActivity() != null) {
                // Reopens the preferences on each call and skips the lookup when getActivity is
                // null, which happens while the fragment is detached.
                userPrefs = getActivity().getSharedPreferences("UserOwner", Context.MODE_PRIVATE);
                String ownerFlag = userPrefs.getString("ISHOMEOWNER", "");

                // Only the stored value "2" shows the tag; onMemberInfoLoaded writes "2" for a
                // home owner whose member key holds "3", and "1" for a non-owner.
                if ("2".equals(ownerFlag)) {
                    ownersPendantView.setVisibility(View.VISIBLE);
                } else {
                    ownersPendantView.setVisibility(View.GONE);
                }
            }
        } else {
            ownersPendantView.setVisibility(View.GONE);
        }
    }

    public void onLoginStateChanged() {
        // After a login change the page is refreshed and pageLabel becomes the login page path,
        // which later tracking events report as the source page.
        refreshPageData();
        pageLabel = PageRoute.LOGIN.getPagePath();
    }

    /**
     * Every tap first requires a login: a logged-out user gets a tracking event and the login
     * screen instead of the target. Then isFastClick drops rapid repeat taps, and the switch maps
     * the tapped view id to its destination, usually with a tracking event.
     */
    @Instrumented
    @Override
    public void onClick(View v) {

        if (!UserManager2.getInstance().isLogin()) {

            EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                    PageRoute.PERSONAL_CENTER_TO_LOGIN.getPagePath(), "");

            IntentHelper.startLogin(getActivity());

            return;
        }

        if (NavigationHelper.isFastClick()) {
            return;
        }
        Intent intent = null;

        switch (v.getId()) {
            // This case has no break: it logs its own event and then falls through to the nickname
            // case, so avatar and nickname both open the user-info container.
            case R.id.imgview_personal_avatar: {
                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), "");
            }
            case R.id.edit_personal_nickname:

                intent = new Intent(activity, UserInfoContainerActivity.class);

                intent.putExtra("fragment_flag", 1004);

                activity.startActivity(intent);
                break;

            // Points details open in a red-title web page, with a tracking event logged after the
            // page starts.
            case R.id.layout_member_pulse:
                Intent web = new Intent(activity, RedTitleWebActivity.class);
                web.putExtra("url", "https://m.shop.example/Aodou/aodouLog");
                startActivity(web);

                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), "");
                break;

            // Collection opens through openPageWithTrack, which logs its own event, so this entry
            // reports to the tracker twice plus one Analytics event.
            case R.id.layout_personal_collection:

                openPageWithTrack(MyCollectActivity.class, ".65.", PageRoute.COLLECT.getPagePath());
                Analytics.onEvent(context, "11_1_6");
                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.COLLECT.getPagePath());
                break;

            case R.id.layout_personal_track:
                intent = new Intent(context, FootprintActivity.class);
                context.startActivity(intent);
                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), "");
                break;

            case R.id.layout_pelican_grade:
                Intent intent2 = new Intent(activity, RedTitleWebActivity.class);
                intent2.putExtra("url", "https://m.shop.example/Aodou/memberLevel");
                startActivity(intent2);

                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), "");
                break;

            // The order shortcuts pass type 0 to 3 (all orders, pending payment, to ship, to
            // receive); OrderActivity receives the type unchanged and the tracker receives type +
            // 1.
            case R.id.personal_order_layout:
                openOrderPage(appContext, 0, ".61.", PageRoute.ORDER_ALL.getPagePath());
                break;

            case R.id.personal_pendingpayment:
                openOrderPage(appContext, 1, ".160.", PageRoute.PENDING_PAYMENT.getPagePath());
                break;

            case R.id.personal_tobeshipped:
                openOrderPage(appContext, 2, ".161.", PageRoute.PENDING_DELIVERY.getPagePath());
                break;

            case R.id.personal_inbound:
                openOrderPage(appContext, 3, ".162.", PageRoute.PENDING_RECEIPT.getPagePath());
                break;

            case R.id.personal_mycomments:
                // The review centre is told it was opened from the personal center through the
                // ref_page extra.
                intent = new Intent(appContext, NewUserCommentsActivity.class);
                intent.putExtra("ref_page", PageRoute.PERSONAL_CENTER.getPagePath());
                startActivity(intent);

                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.COMMENT_CENTER.getPagePath());
                Analytics.onEvent(context, "11_1_2");
                JSONObject comment = new JSONObject();
                // JSONException can only come from the put calls; it is printed and swallowed, and
                // the review page has already been started by then.
                try {
                    comment.put("", "");
                    comment.put("", "");
                    EventReporter.getInstance().onEventWithParams(context, EventNames.PERSONAL_CENTER_CLICK, comment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.personal_aftersale:
                // After-sale opens a web page and sends the same two-step tracking as the review
                // entry, with its own swallowed JSONException.
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "https://m.shop.example/Aftersale/list");
                context.startActivity(intent);

                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), "");
                JSONObject aftersale = new JSONObject();
                try {
                    aftersale.put("", "");
                    aftersale.put("", "");
                    EventReporter.getInstance().onEventWithParams(context, EventNames.PERSONAL_CENTER_CLICK, aftersale);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_owners_pendant:
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", "");
                startActivity(intent);
                break;

            case R.id.layout_personal_promoter: {
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url",
                        "https://m.shop.example/productMoney/myprofit");

                if (!TextUtils.isEmpty(PageRoute.HOME
                        .getPagePath())) {
                    intent.putExtra("ref_page", PageRoute.PERSONAL_CENTER.getPagePath());
                }
                context.startActivity(intent);
                break;
            }
            // Sign-in opens directly through the context, with one tracking event.
            case R.id.layout_personal_sign:
                context.startActivity(new Intent(context, SignActivity.class));

                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), "");
                break;
            case R.id.layout_personal_mycoupon:
                // Coupons open through openPageWithTrack, plus a second tracking event and an
                // Analytics event.
                openPageWithTrack(MyCouponActivity.class, ".62.", PageRoute.COUPON.getPagePath());
                EventTracker
                        .trackEvent(context, "", "", "", 0, "", "", pageLabel,
                                PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.COUPON.getPagePath());

                Analytics.onEvent(context, "11_1_5");
                break;
            case R.id.layout_personal_get_coupon_center:
                // couponCenterUrl is read again at click time; if it has become empty nothing
                // opens, but the tracking event below still fires.
                if (!StringUtils.isEmpty(ChannelManager.getConfig("couponCenterUrl"))) {
                    openWebPage("",
                            ChannelManager.getConfig("couponCenterUrl"),
                            PageRoute.PERSONAL_CENTER.getPagePath());
                }

                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(),
                        PageRoute.INVITE_GET_COUPON.getPagePath());
                break;
            case R.id.layout_personal_deliver_order:
                intent = new Intent(context, StoreDeliverOrderActivity.class);
                startActivity(intent);

                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), "");
                break;
            case R.id.layout_personal_advance:
                // Only the exact string "true" opens the deposit page; any other value, including
                // null, opens the password explanation page, which logs no event.
                if (!"true".equals(UserManager2.getInstance().getAdvancePasswordState())) {
                    context.startActivity(new Intent(context, AdvPWExplainActivity.class));
                } else {
                    intent = new Intent(context, PersonalAdvanceActivity.class);
                    intent.putExtra("ENTER_METHOD", "1");

                    startActivity(intent);

                    EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                            PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.DEPOSIT.getPagePath());

                    Analytics.onEvent(context, "11_1_11");
                }
                break;
            case R.id.tv_shopping_card:
                startActivity(new Intent(context,
                        ShoppingCardActivity.class));
                break;
            case R.id.layout_personal_customer:
                // Starts the IM service with codeSeven now and with codeEight 500 ms later,
                // through a Handler on the calling thread's looper; the delayed call reads
                // getActivity when it runs, not when it was posted.
                IntentHelper.startImService(getActivity(),
                        IMConfigService.codeSeven);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IntentHelper.startImService(getActivity(),
                                IMConfigService.codeEight);
                    }
                },500);
                Analytics.onEvent(context, "11_1_13");

                // After the IM calls, the help page opens with a visible title and the isService
                // flag set.
                Intent intent3 = new Intent(activity, WebActivity.class);
                intent3.putExtra("url", "https://m.shop.example/article/apphelpcatnew");
                intent3.putExtra("isShowWebTittle", true);

                //添加一个属性判断是否是客服
                intent3.putExtra("isService", true);

                startActivity(intent3);
                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.SERVICE_HELP.getPagePath());
                break;
            case R.id.personal_weidian://微店
                // The cached shop data that onShopInfoLoaded stores decides the target: none yet
                // opens the shop guide, otherwise the shop home; the tracking event below fires in
                // both cases.
                if (InfoManager.getInstance().getUserData() == null) {
                    Intent guide = new Intent(context, WebActivity.class);
                    guide.putExtra("url", "https://m.shop.example/microshop/microShopGuide");
                    startActivity(guide);
                } else {
                    openPageWithTrack(WDMainActivity.class, ".67.", PageRoute.MICRO_SHOP_HOME.getPagePath());
                    Analytics.onEvent(context, "11_1_3");
                }
                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.MICRO_SHOP_HOME.getPagePath());
                break;
            case R.id.layout_arrival_key:
                intent = new Intent(context, ArrivalListActivity.class);
                startActivity(intent);
                Analytics.onEvent(context, "11_1_9");
                break;
            case R.id.layout_discount_code:
                intent = new Intent(activity, DiscountCodeActivity.class);
                startActivity(intent);
                // Discount codes report through trackEventWithDetail using the application
                // context, unlike the other entries.
                EventTracker.trackEventWithDetail(AppInitializer.getInstance().getContext(), "",
                        PageRoute.DISCOUNT_CODE.getRouteCode(), "", "", "");
                break;
            case R.id.personal_msg_layout:
                intent = new Intent(context, DynamicActivity.class);
                intent.putExtra("ref_page", PageRoute.PERSONAL_CENTER.getPagePath());
                // Android delivers no result for a negative request code, so this start behaves
                // like a plain startActivity from the host activity.
                activity.startActivityForResult(intent, -1);

                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.MESSAGE_CENTER.getPagePath());

                Analytics.onEvent(context, "11_1_1");
                break;
            case R.id.personal_setting_layout:
                // Settings starts inside DialogHelper's click callback with request code 1, while
                // the tracking event below is sent at once.
                DialogHelper.performClick(v, new DialogHelper.ClickCallback() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(appContext, SettingsActivity.class), 1);
                    }
                });

                EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                        PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.SETTING.getPagePath());
                break;
            // This button only gets this fragment as its listener in update() on NOTIFY_DEPOSIT;
            // the page takes its url and title from the recharge button with key "8", and starts
            // without them when that button is missing.
            case R.id.luck_draw_btn:
                intent = new Intent(context, WebActivity.class);

                RechargeActivityBean.ActBtnsBean actBtnsBean = appEvents.getActBtn("8");

                if (actBtnsBean != null) {
                    intent.putExtra("url", actBtnsBean.url);
                    intent.putExtra("title", actBtnsBean.name);
                }

                startActivity(intent);

                Analytics.onEvent(context, "11_1_4");
                break;
        }
    }

    /**
     * Logs the tracking event before starting the page; the intent uses appContext and always tags
     * PERSONAL_CENTER as the referring page.
     */
    private void openPageWithTrack(@SuppressWarnings("rawtype") Class pageClass, String eventBelow, String pageEnglishName) {
        EventTracker.trackEvent(context, "", "", "", 0, eventBelow, "", pageLabel,
                PageRoute.PERSONAL_CENTER.getPagePath(), pageEnglishName);
        Intent intent = new Intent(appContext, pageClass);
        intent.putExtra("ref_page", PageRoute.PERSONAL_CENTER.getPagePath());
        startActivity(intent);
    }

    /**
     * 打开订单页面
     *
     * @param type
     */
    private void openOrderPage(Context context, int type, String eventBelow, String pageEnglishName) {
        EventTracker.trackEvent(this.context, "", "", "", type + 1, eventBelow, "", pageLabel,
                PageRoute.PERSONAL_CENTER.getPagePath(), pageEnglishName);
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("ref_page", PageRoute.PERSONAL_CENTER.getPagePath());
        startActivity(intent);
        JSONObject order = new JSONObject();
        try {
            switch (type) {
                case 0: {
                    order.put("", "查看全部订单");
                    break;
                }
                case 1:
                    // 待付款
                    order.put("", "");
                    break;
                case 2:
                    // 待发货
                    order.put("", "");
                    break;
                case 3:
                    // 待收货
                    order.put("", "");
                    break;
            }
            order.put("", "");
            EventReporter.getInstance().onEventWithParams(this.context, EventNames.PERSONAL_CENTER_CLICK, order);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        // Idempotent: each loader is created once and reused, so repeated refreshes do not create
        // extra loaders.
        if (orderCountLoader == null) {
            orderCountLoader = new OrderCountLoader(this, this.lifecycleBinder);
        }
        if (categoryLoader == null) {
            categoryLoader = new CategoryLoader(this, this.lifecycleBinder);
        }
    }

    @Override
    public void onOrderStatisticsLoaded(MemberInfoStatisticsBean bean) {
        try {
            hideLoading();
            // An empty reply returns after hiding the loader, leaving the badges as they were.
            if (NavigationHelper.isEmptyObject(bean) || NavigationHelper.isEmptyObject(bean.data)) {
                return;
            }
            // Each count is handled independently; for example unpaid 3 and to-ship 0 shows only
            // the unpaid badge, with text from formatBadgeCount.
            if (bean.data.unpaidOrderCount <= 0) {
                pendingPaymentCount.setVisibility(View.GONE);
            } else {
                pendingPaymentCount.setText(NavigationHelper.formatBadgeCount(bean.data.unpaidOrderCount));
                pendingPaymentCount.setVisibility(View.VISIBLE);
            }
            if (bean.data.waitSendGoodsCount <= 0) {
                toBeShippedCount.setVisibility(View.GONE);
            } else {
                toBeShippedCount.setText(NavigationHelper.formatBadgeCount(bean.data.waitSendGoodsCount));
                toBeShippedCount.setVisibility(View.VISIBLE);
            }
            if (bean.data.logisticsCount <= 0) {
                inboundCount.setVisibility(View.GONE);
            } else {
                inboundCount.setText(NavigationHelper.formatBadgeCount(bean.data.logisticsCount));
                inboundCount.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onCouponCountLoaded(MemberInfoCouponCount bean) {
        try {
            hideLoading();
            if (NavigationHelper.isEmptyObject(bean) || NavigationHelper.isEmptyObject(bean.data)) {
                return;
            }
            // A count of zero or less uses INVISIBLE, keeping the badge's space; only the
            // logged-out reset uses GONE.
            if (bean.data.couponCount <= 0) {
                couponCountView.setVisibility(View.INVISIBLE);
            } else {
                couponCountView.setVisibility(View.VISIBLE);
                couponCountView.setText(String.valueOf(bean.data.couponCount));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onCollectCountLoaded(MemberInfoCollectCount bean) {
        try {
            hideLoading();
            if (NavigationHelper.isEmptyObject(bean) || NavigationHelper.isEmptyObject(bean.data)) {
                return;
            }
            // Counts of zero or below display as "0"; for example -1 shows "0" and 12 shows "12".
            recycler.setText(
                    R.id.person_collect_num, bean.data.praiseProductCount <= 0 ? "0" : String
                            .valueOf(bean.data.praiseProductCount));
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadError(String msg) {
    }

    @Override
    public void onRequestFailed(String msg) {
        // A failed request only hides the loader; every badge keeps its previous value.
        hideLoading();
    }

    /**
     * Runs three stages. The first stores server flags in UserManager2, notifies the bus, sets the
     * push alias and paints the grade; the second updates profile, owner flags and the promoter
     * entry; the third compares the new-user flag. Each of the first two has its own catch, so a
     * failure in one does not stop the next, but the early return in the second ends the whole
     * method.
     */
    @Override
    public void onMemberInfoLoaded(MemberInfoBean bean) {
        try {
            if (bean != null && bean.data != null) {
                UserManager2.getInstance().setNewUser(bean.data.newUser);
                UserManager2.getInstance().setOrderCount(bean.data.orderCount);
                UserManager2.getInstance().setBindPhone(bean.data.bindPhone);
                // Tells other bus listeners that the pendant state may have changed, right after
                // the new-user, order-count and phone flags are stored.
                appEvents.post("NOTIFY_ACTIVITY_PENDANT");

                // Sets the push alias to the member's encrypted id; the result callback ignores
                // the outcome.
                JPushInterface.setAlias(getActivity(), bean.data.memberIdEncrypt, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });

                recycler.setText(R.id.tv_user_total_points, "" + bean.data.totalPoints);
                ImageView iv_card_sign = (ImageView) recycler.findView(R.id.iv_card_sign);
                ImageView iv_user_grade = (ImageView) recycler.findView(R.id.iv_user_grade);
                TextView tv_grade_describe = (TextView) recycler.findView(R.id.tv_grade_describe);
                TextView tv_card_describe = (TextView) recycler.findView(R.id.tv_card_describe);
                TextView tv_card_go = (TextView) recycler.findView(R.id.tv_card_go);
                // Grades "0" to "4" choose the grade and card icons; any other value leaves the
                // icons unchanged, and a null grade throws when switched on, which the catch below
                // logs, skipping the grade, points and address stores.
                switch (bean.data.grade) {
                    case "0":

                        iv_user_grade.setImageResource(R.mipmap.ic_membership_common);
                        iv_card_sign.setImageResource(R.mipmap.ic_card_silver);
                        tv_grade_describe.setText("");
                        tv_card_describe.setText("");
                        tv_card_go.setText("");
                        break;
                    case "1":

                        iv_user_grade.setImageResource(R.mipmap.ic_membership_silver);
                        iv_card_sign.setImageResource(R.mipmap.ic_card_silver);
                        tv_grade_describe.setText("");
                        tv_card_describe.setText("");
                        tv_card_go.setText("");
                        break;
                    case "2":

                        iv_user_grade.setImageResource(R.mipmap.ic_membership_golden);
                        iv_card_sign.setImageResource(R.mipmap.ic_card_golden);
                        tv_grade_describe.setText("");
                        tv_card_describe.setText("");
                        tv_card_go.setText("");
                        break;
                    case "3":

                        iv_user_grade.setImageResource(R.mipmap.ic_membership_platinum);
                        iv_card_sign.setImageResource(R.mipmap.ic_card_platinum);
                        tv_grade_describe.setText("");
                        tv_card_describe.setText("");
                        tv_card_go.setText("");
                        break;
                    case "4":
                        iv_user_grade.setImageResource(R.mipmap.ic_membership_diamond);
                        iv_card_sign.setImageResource(R.mipmap.ic_card_diamond);
                        tv_grade_describe.setText("");
                        tv_card_describe.setText("");
                        tv_card_go.setText("");
                        break;
                }


                // Grade, points and default address are cached only after the view lookups and
                // switch succeed.
                UserManager2.getInstance().setGrade(bean.data.grade);
                UserManager2.getInstance().setTotalPoints(bean.data.totalPoints);

                UserManager2.getInstance().setDefaultAddr(bean.data.defaultAddr);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        try {
            // Reset before anything else so onMemberInfoFailed will not restore an old nickname
            // after this reply.
            nicknameChanged = false;
            hideLoading();
            if (!NavigationHelper.isEmptyObject(bean) && !NavigationHelper.isEmptyObject(bean.data)) {
                UserManager2.getInstance().setMemberInfo(bean);
                ImageLoader.loadImage(avatarView, bean.data.headImg);
                // An empty server nickname clears the view but keeps the cached nickname.
                if (!NavigationHelper.isEmptyObject((Object) bean.data.nickName)) {
                    nicknameView.setText(bean.data.nickName);
                    nickname = bean.data.nickName;
                } else {
                    nicknameView.setText("");
                }
            }

            // The first-visit key is member-specific, for example member 123 reads "123_ISLOGIN"
            // from the UserOwner store.
            String isLonginKey = UserManager2.getInstance().getMemberId() + "_ISLOGIN";
            String str = userPrefs.getString(isLonginKey, "");

            // A home owner (isHomeOwner 1) whose key is absent or empty gets the owner page with a
            // slide-down animation, and the method returns, skipping the owner flag, promoter
            // entry and new-user check below.
            if (bean.data.isHomeOwner == 1 && str.equals("")) {
                startActivity(new Intent(getActivity(),
                        OwnersPendantActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_up,
                        R.anim.out_from_up);
                return;
            }
            //反过来进行判断，如果服务器给标识为0，把ISHOMEOWNER改为1
            if (bean.data.isHomeOwner == 0) {
                SharedPreferences.Editor editor = userPrefs.edit();
                editor.putString("ISHOMEOWNER", "1");
                editor.commit();
            } else if (bean.data.isHomeOwner == 1 && str.equals("3")) {
                SharedPreferences.Editor editor = userPrefs.edit();
                editor.putString("ISHOMEOWNER", "2");
                editor.commit();
            }




            // The promoter entry follows the UserManager2 promoter state on every member-info
            // reply.
            if (UserManager2.getInstance().isPromoter()) {
                recycler.setVisibility(R.id.layout_personal_promoter, View.VISIBLE);
            } else {
                recycler.setVisibility(R.id.layout_personal_promoter, View.GONE);
            }


        } catch (Exception e) {
            LogUtils.logException(e);
        }

        if (bean != null && bean.data != null) {
            // When the stored new-user flag differs from the reply, home is told to refresh;
            // otherwise the flag is stored again.
            if (UserManager2.getInstance().isNewUser() != bean.data.newUser) {
                appEvents.notifyRefreshHome();
            } else {
                UserManager2.getInstance().setNewUser(bean.data.newUser);
            }
        }
    }

    @Override
    public void onMemberInfoFailed(String msg) {
        try {
            hideLoading();
            // Only while a nickname change is pending is the last known non-blank nickname written
            // back; any failure here is logged.
            if (nicknameChanged) {
                nicknameChanged = false;
                if (!NavigationHelper.isEmptyObject((Object) nickname.trim())) {
                    nicknameView.setText(nickname);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onNotCommentCountLoaded(NotCommentCountBean.MyNotCommentCountData bean) {
        try {
            hideLoading();
            if (bean != null) {
                // The count is kept as formatted text so updateCommentBadge can merge it with the
                // advertisement state; a null reply clears it.
                commentBadgeText = NavigationHelper.formatBadgeCount(bean.countsForShareOrder);
            } else {
                commentBadgeText = "";
            }
            updateCommentBadge();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onNotCommentCountFailed(String msg) {
        // A failure clears the count text, and the badge falls back to the advertisement state
        // alone.
        commentBadgeText = "";
        updateCommentBadge();
    }

    @Override
    public void onShopInfoLoaded(WDInfoBean bean) {

        // A reply without data keeps any previously cached shop, so the shop entry's click target
        // stays as it was.
        if (bean == null || bean.data == null) {
            return;
        }
        // The cached shop data decides whether the shop entry opens the guide or the shop home.
        InfoManager.getInstance().setUserData(bean.data);

    }

    @Override
    public void onAdSystemLoaded(AdSystemBean bean) {

    }

    @Override
    public void onAdSystemNewLoaded(AdSystemNewBean bean) {

        // Only the first advertisement in the list is used; the assignment inside the condition
        // takes it and a null first item ends the method.
        final AdSystemNewBean.DataBean advertisement;
        if (bean == null || bean.data == null || bean.data.size() <= 0 || (advertisement = bean.data
                .get(0)) == null) {
            return;
        }
        // The review-center slot only sets the flag for the review badge; its images must be
        // present, but none are drawn.
        if (advertisement.page.equals("commentcenter")) {
            if (advertisement.images == null) {
                return;
            }
            if (advertisement.isShow == 1) {
                // Nothing in this class sets the flag back to false, so once shown it stays for
                // this fragment instance.
                commentAdShown = true;
                updateCommentBadge();
            }
        } else if (advertisement.page.equals("membercenter")) {
            final AdSystemNewBean.DataBean.ImageBean imageBean = advertisement.images;

            if (imageBean == null) {
                return;
            }
            if (advertisement.isShow == 1) {
                // The banner is shown and sized from the image's own width and height before its
                // listener is set.
                adView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(adView, imageBean.imgUrl, imageBean.width, imageBean.height);
                // Replaces the fragment-wide listener set in initViews; the tap repeats the login
                // check, then jump type 2 opens a product (only with a productId), 3 a category
                // search, 5 a web page and 6 a brand page, while any other type only logs the
                // event.
                adView.setOnClickListener(new View.OnClickListener() {
                    @Instrumented
                    @Override
                    public void onClick(View v) {

                        if (!UserManager2.getInstance().isLogin()) {

                            EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                                    PageRoute.PERSONAL_CENTER_TO_LOGIN.getPagePath(), "");

                            IntentHelper.startLogin(getActivity());

                            return;
                        }
                        if (advertisement.jumpContent == null) {
                            return;
                        }
                        switch (advertisement.jumpType) {
                            case 2:
                                if (advertisement.jumpContent.productId != null)
                                    openProductDetail(advertisement.jumpContent.productId, null);
                                break;
                            case 3:
                                openSearchByCategory(advertisement.jumpContent.catId, PageRoute.PERSONAL_CENTER.getPagePath());
                                break;
                            case 5:
                                openWebPageWithNav("", advertisement.jumpContent.adUrl, false, PageRoute.PERSONAL_CENTER.getPagePath());
                                break;
                            case 6:
                                openBrandAggregation(advertisement.jumpContent.brandId, "", PageRoute.PERSONAL_CENTER.getPagePath());
                                break;
                        }

                        EventTracker.trackEvent(context, "", "", "", 0, "", "", pageLabel,
                                PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.WEB.getPagePath());
                    }
                });
            }
        }
    }

    @Override
    public void onIqiyiCardLoaded(IqiyiCardBean bean) {

    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The title is made visible on the first scroll; after that only its alpha changes.
        if (titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }
        // Alpha rises linearly over the first headerHalfHeight - 100 px, then jumps to 1. With
        // headerHalfHeight 200: y 50 gives 0.25, y 100 gives 0.5, y 101 gives 1. If
        // headerHalfHeight is 100 or less, any positive y is fully opaque.
        if (y <= 0) {
            titleView.setAlpha(0);
            statusBarView.setAlpha(0);
        } else if (y > 0 && y <= headerHalfHeight - 100) {
            float scale = (float) y / headerHalfHeight;
            titleView.setAlpha(scale);
            statusBarView.setAlpha(scale);
        } else {
            titleView.setAlpha(1f);
            statusBarView.setAlpha(1f);
        }

        // The icons are looked up on every scroll event rather than kept in fields.
        TextView msgCount = (TextView) recycler.findView(R.id.personal_msg_count);
        ImageView settingView = (ImageView) recycler.findView(R.id.personal_setting_layout);
        ImageView msgView = (ImageView) recycler.findView(R.id.iv_msg);
        // Icons switch at a quarter of the header height: with headerHalfHeight 200, y up to 100
        // keeps the white icons and red-on-white badge over the header, and beyond it the dark
        // icons and white-on-red badge.
        if (y <= headerHalfHeight / 2) {
            msgCount.setTextColor(ResourceUtils.getColor(R.color.theme_red));
            msgCount.setBackground(ResourceUtils.getDrawable(R.drawable.msg_white_point));
            settingView.setImageResource(R.mipmap.user_setting_white);
            msgView.setImageResource(R.mipmap.ic_message_white);
        } else {
            msgCount.setTextColor(ResourceUtils.getColor(R.color.white));
            msgCount.setBackground(ResourceUtils.getDrawable(R.drawable.msg_red_point));
            settingView.setImageResource(R.mipmap.user_setting_gray);
            msgView.setImageResource(R.mipmap.ic_message_black);
        }
    }

    /**
     * 设置未读消息数
     *
     * @param unreadCount
     */
    public void setMessageCount(int unreadCount) {
        // Public entry for the unread-message count; zero or a negative count hides the badge.
        if (unreadCount > 0) {
            recycler.setVisibility(R.id.personal_msg_count, View.VISIBLE);
            recycler.setText(R.id.personal_msg_count,
                    String.valueOf(unreadCount));
        } else {
            recycler.setVisibility(R.id.personal_msg_count, View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the flag is cleared; the cached rootView and its bound views are kept for reuse.
        this.viewReady = false;
    }

    /**
     * Formatted pending-review count, merged into the badge by updateCommentBadge.
     */
    private String commentBadgeText = "";
    /**
     * Set when the review-center advertisement has isShow == 1.
     */
    private boolean commentAdShown = false;

    @Override
    public void update(Observable observable, Object o) {

        // Bus events must be KeyValuePair objects; any other type would fail this cast.
        KeyValuePair msg = (KeyValuePair) o;

        // Every bus event re-applies the login-dependent layout before the event itself is
        // handled.
        updateMemberGradeViews();

        if (msg.isEvent("NOTIFY_DEPOSIT")) {
            boolean isAdViewShow = appEvents.hasRechargeActivity();

            RechargeActivityBean.ActBtnsBean btnsBean = appEvents.getActBtn("8");

            SimpleDraweeView luckDrawBtn = (SimpleDraweeView) recycler.findView(R.id.luck_draw_btn);

            // The lucky-draw button and deposit marker appear only when a recharge activity
            // exists, its button with key "8" exists and the button view is found; otherwise both
            // are hidden.
            if (btnsBean != null && isAdViewShow && luckDrawBtn != null) {
                luckDrawBtn.setVisibility(View.VISIBLE);
                luckDrawBtn.setOnClickListener(this);

                recycler.setVisibility(R.id.im_deposit, View.VISIBLE);

                ImageLoader.loadImage(luckDrawBtn, btnsBean.imgUrl);
            } else {
                luckDrawBtn.setVisibility(View.GONE);
                recycler.setVisibility(R.id.im_deposit, View.GONE);
            }
        } else if (msg.isEvent("NOTIFY_REFRESH_ORDER")) {
            // Only new users reload their member info on an order refresh; the loader is created
            // here if initData has not yet run.
            if (!UserManager2.getInstance().isNewUser()) {
                return;
            }

            if (this.orderCountLoader == null)
                this.orderCountLoader = new OrderCountLoader(this, this.lifecycleBinder);
            orderCountLoader.loadMemberInfo(UserManager2.getInstance().getMemberId());
        }
    }

    @Override
    public void onStop() {
        if (appEvents != null) {
            // Unregisters from the bus; registration happens only in initViews, so events arrive
            // again only after initViews runs.
            appEvents.unregister(this);
        }
        super.onStop();
    }

    /**
     * Combines the advertisement state and the count text; it returns early if the badge is not
     * bound yet, and hides the badge when the combined text is empty.
     */
    private void updateCommentBadge() {
        String badgeStr = "";
        if (commentAdShown) {
            badgeStr += "";
            badgeStr += "";
        }
        if (!StringUtils.isEmpty(commentBadgeText)) {
            badgeStr += commentBadgeText;
        }
        if (commentCount == null) {
            return;
        }
        if (!StringUtils.isEmpty(badgeStr)) {
            commentCount.setText(badgeStr);
            commentCount.setVisibility(View.VISIBLE);
        } else {
            commentCount.setVisibility(View.GONE);
        }
    }
}
