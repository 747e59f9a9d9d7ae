/*
 * Runs the personal-center screen: it shows the member's profile, grade card, order and coupon
 * badges and ads, and sends each tap to another screen while logging tracking events. When the
 * user is logged in, onRefresh asks MemberInfoPresenter and AdLoader for data, and the results
 * come back through the callback methods (updateOrderCounts, updateMemberInfo, showSystemNewAd and
 * the rest), which hide the loading state and fill in the views. The fragment also observes
 * appEvents: update() reapplies the logged-in or logged-out layout and reacts to deposit and
 * order-refresh notifications. The views are looked up in initViews, so the callbacks assume it
 * has already run. The title fade on scroll starts only once the header has been measured.
 */
package com.rendanix.global.ui.fragment.info;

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
import com.rendanix.global.manager.FooterHistoryManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoCollectCount;
import com.rendanix.global.manager.bean.MemberInfoCouponCount;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.global.manager.bean.usercenter.comments.NotCommentCountBean;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.MemberInfoCallback;
import com.rendanix.global.manager.presenter.MemberInfoPresenter;
import com.rendanix.global.manager.presenter.ad.AdLoader;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.advance.AdvPWExplainActivity;
import com.rendanix.global.ui.activity.advance.PersonalAdvanceActivity;
import com.rendanix.global.ui.activity.community.SignActivity;
import com.rendanix.global.ui.activity.pendant.OwnersPendantActivity;
import com.rendanix.global.ui.activity.product.ArrivalListActivity;
import com.rendanix.global.ui.activity.usercenter.CouponActivity;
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
import com.rendanix.global.ui.activity.usercenter.OrderActivity;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.ChannelUtils;
import com.rendanix.global.utils.ScreenUtils;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.widget.GradationScrollView;
import com.rendanix.umeng.Analytics;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.ui.activity.WDMainActivity;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object plays several roles: click handler for every entry on the page, receiver of member
 * and ad results, scroll listener for the gradient title, and Observer of the shared appEvents
 * stream. The base class supplies recycler, context, activity, appContext, referrerPage, appEvents
 * and lifecycleBinder, and every method below uses them.
 */
public final class PersonalFragment extends BaseFragment implements View.OnClickListener,
        MemberInfoCallback.MemberResultCallback, AdCallbacks.AdListener,
        GradationScrollView.ScrollViewListener, Observer {

    /**
     * Set to true at the end of initViews and back to false in onDestroyView. It is public so that
     * other code can check whether this fragment's views currently exist.
     */
    public boolean viewReady;

    /**
     * restoreNickname puts the cached nickname back only while this flag is true. updateMemberInfo
     * clears it before it writes the nickname from the server.
     */
    private boolean nicknameDirty;
    /**
     * Formatted count of orders not yet commented on. An empty string means no count;
     * updateCommentBadge merges it with the comment-ad state.
     */
    private String commentCountText;
    /**
     * Set by showSystemNewAd when the comment-center ad is marked to show. updateCommentBadge
     * reads it.
     */
    private boolean hasCommentAd;
    private TextView commentCountTv;

    /**
     * Starts with no views bound and no comment data, so the comment badge stays hidden until a
     * callback fills commentCountText.
     */
    public PersonalFragment() {
        super();
        viewReady = false;
        nicknameDirty = false;
        commentCountText = "";
        hasCommentAd = false;
    }

    /**
     * When connectivity returns, this closes whatever dialog the shared AlertDialogManager is
     * showing. Losing the connection does nothing here.
     */
    @Override
    public void onNetworkChanged(boolean isConnected) {
        if (isConnected) {
            AlertDialogManager.getInstance().dismiss();
        }
    }

    /**
     * Binds all the views through the recycler helper and routes their clicks to onClick. The
     * order matters: initEmptyLayout must run before any result callback touches the badge
     * TextViews, and viewReady is set last, so it becomes true only when every binding step has
     * finished.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Subscribes this fragment to app-wide notifications, which arrive in update(). onStop
        // removes the subscription with deleteObserver.
        appEvents.register(this);
        this.scrollView = (GradationScrollView) this.recycler.getView(R.id.gradation_scrollview);
        this.statusBarView = this.recycler.getView(R.id.status_bar_view);
        this.titleTv = (TextView) this.recycler.getView(R.id.personal_title_tv);
        avatarView = (SimpleDraweeView) this.recycler.getView(R.id.imgview_personal_avatar);
        couponCountTv = (TextView) this.recycler.getView(R.id.personal_mycoupon_untapped);
        this.advanceLayout = this.recycler.getView(R.id.layout_personal_advance);
        this.nicknameTv = (TextView) this.recycler.getView(R.id.edit_personal_nickname);
        this.ownersPendantTv = (TextView) this.recycler.getView(R.id.rl_owners_pendant);
        this.advertisingImage = (SimpleDraweeView) this.recycler.getView(R.id.personal_advertising);
        // This generic listener sends ad taps to onClick at first. showSystemNewAd replaces it
        // with an ad-specific listener when a member-center ad arrives.
        this.advertisingImage.setOnClickListener(this);
        // Each of these rows routes to onClick, which tells the targets apart by view id.
        this.recycler.setOnClickListener(R.id.tv_shopping_card, this);
        this.recycler.setOnClickListener(R.id.personal_order_layout, this);
        this.recycler.setOnClickListener(R.id.personal_setting_layout, this);
        this.recycler.setOnClickListener(R.id.personal_msg_layout, this);
        this.recycler.setOnClickListener(R.id.layout_personal_promoter, this);
        this.recycler.setOnClickListener(R.id.layout_personal_sign, this);
        this.recycler.setOnClickListener(R.id.layout_personal_mycoupon, this);
        this.recycler.setOnClickListener(R.id.layout_personal_collection, this);
        this.recycler.setOnClickListener(R.id.layout_personal_track, this);
        this.recycler.setOnClickListener(R.id.layout_personal_deliver_order, this);
        this.recycler.setOnClickListener(R.id.layout_personal_get_coupon_center, this);
        this.recycler.setOnClickListener(R.id.layout_arrival_key, this);
        this.recycler.setOnClickListener(R.id.layout_personal_customer, this);
        this.recycler.setOnClickListener(R.id.layout_pelican_grade, this);
        this.recycler.setOnClickListener(R.id.personal_weidian, this);
        this.recycler.setOnClickListener(R.id.layout_member_pulse, this);
        this.recycler.setOnClickListener(R.id.layout_discount_code, this);
        this.recycler.setOnClickListener(R.id.layout_luck_money, this);
        this.ownersPendantTv.setOnClickListener(this);
        this.nicknameTv.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.advanceLayout.setOnClickListener(this);
        // Mode 0 is Context.MODE_PRIVATE. The same "UserOwner" file holds the home-owner flags
        // that updateOwnerPendant reads and updateMemberInfo writes.
        this.userOwnerPrefs = this.getActivity().getSharedPreferences("UserOwner", 0);
        // Keeps a copy of the nickname text the layout starts with, so restoreNickname has
        // something to put back before any server data arrives.
        this.cachedNickname = this.nicknameTv.getText().toString().trim();
        this.setViewHeightToScreen(R.id.status_bar_view);
        this.initEmptyLayout(view);
        // The header height is not known until layout, so the threshold calculation is deferred to
        // a layout listener.
        this.initScrollThreshold();
        this.updateWeidianVisibility();
        // The coupon-center row is shown only when the loading config supplies a non-empty
        // couponCenterUrl. onClick checks the same value again before it opens the page.
        if (!StringUtils.isEmpty(LoadingConfigManager.getConfigValue("couponCenterUrl"))) {
            this.recycler.setVisibility(R.id.layout_personal_get_coupon_center, View.VISIBLE);
        } else {
            this.recycler.setVisibility(R.id.layout_personal_get_coupon_center, View.GONE);
        }
        this.viewReady = true;
    }

    /**
     * Before the first layout pass the header's height is 0, so the threshold is read in a
     * global-layout callback. The scroll listener is attached only inside that callback, so
     * onScrollChanged never runs with an unset threshold of 0.
     */
    private void initScrollThreshold() {
        RelativeLayout headerLayout = (RelativeLayout) recycler.getView(R.id.layout_personal_header);
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering on the first callback means the threshold is computed once, not on
                // every later layout pass.
                titleTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The threshold is half the header height. For example, a 600 px header gives 300,
                // and onScrollChanged derives its alpha range and icon switch point from that
                // value.
                scrollThreshold = headerLayout.getHeight() / 2;
                scrollView.setScrollViewListener(PersonalFragment.this);
            }
        });
    }

    /**
     * The five order-status tiles reuse one item layout that contains item_img, item_name and
     * item_count. For each tile this sets the icon and label and routes its click to onClick. The
     * count TextViews of the first four tiles are kept for badges; the after-sale tile keeps no
     * count view, so no code path gives it a badge.
     */
    private void initEmptyLayout(View view) {
        View pendingpayment = view.findViewById(R.id.personal_pendingpayment);
        pendingpayment.setOnClickListener(this);
        pendingpayment.findViewById(R.id.item_img).setBackgroundResource(R.mipmap.unpay);
        ((TextView) pendingpayment.findViewById(R.id.item_name)).setText(R.string.personal_order_pending);
        this.pendingPaymentCountTv = (TextView) pendingpayment.findViewById(R.id.item_count);
        View tobeshipped = view.findViewById(R.id.personal_tobeshipped);
        tobeshipped.setOnClickListener(this);
        tobeshipped.findViewById(R.id.item_img).setBackgroundResource(R.mipmap.undelivery);
        ((TextView) tobeshipped.findViewById(R.id.item_name)).setText(R.string.personal_order_tobeship);
        this.toBeShippedCountTv = (TextView) tobeshipped.findViewById(R.id.item_count);
        View inbound = view.findViewById(R.id.personal_inbound);
        inbound.setOnClickListener(this);
        inbound.findViewById(R.id.item_img).setBackgroundResource(R.mipmap.unreceipt);
        ((TextView) inbound.findViewById(R.id.item_name)).setText(R.string.personal_order_wait_receive);
        this.inboundCountTv = (TextView) inbound.findViewById(R.id.item_count);
        View mycomment = view.findViewById(R.id.personal_mycomments);
        mycomment.setOnClickListener(this);
        mycomment.findViewById(R.id.item_img).setBackgroundResource(R.mipmap.user_evaluate);
        ((TextView) mycomment.findViewById(R.id.item_name)).setText(R.string.personal_comments);
        this.commentCountTv = (TextView) mycomment.findViewById(R.id.item_count);
        View aftersale = view.findViewById(R.id.personal_aftersale);
        aftersale.setOnClickListener(this);
        aftersale.findViewById(R.id.item_img).setBackgroundResource(R.mipmap.user_return_goods);
        ((TextView) aftersale.findViewById(R.id.item_name)).setText(R.string.personal_aftersale);

    }

    /**
     * Only passes the hint to the base class and adds no behaviour of its own.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Does nothing for a logged-out user; updateMemberLayout handles that view state instead.
     * Otherwise it shows the loading state, makes sure both presenters exist, and starts the
     * member loads. Each load reports back through its own callback, and each callback calls
     * hideLoading.
     */
    public void onRefresh() {
        if (UserManager.getInstance().isLoggedIn()) {
            this.showLoading(true, "");
            this.initData();
            if (memberInfoPresenter == null) {
                this.initData();
            }
            memberInfoPresenter.loadMemberStatistics();
            memberInfoPresenter.loadCollectCount();
            memberInfoPresenter.loadCouponCount();
            memberInfoPresenter.loadMemberInfo(UserManager.getInstance().getMemberId());
            memberInfoPresenter.loadNotCommentCount();
            // Micro-shop info is requested only when WeiDianEnable is "1", the same config test
            // that updateWeidianVisibility uses to show the entry.
            if ("1".equals(LoadingConfigManager.getConfigValue("WeiDianEnable"))) {
                memberInfoPresenter.loadWeidianInfo();
            }
            // The two page keys must match the strings that showSystemNewAd compares against
            // data.page, because that comparison decides whether a result feeds the comment badge
            // or the member-center banner.
            adPresenter.runOtherAction(ChannelUtils.getChannel(this.context), "commentcenter", "");
            adPresenter.runOtherAction(ChannelUtils.getChannel(this.context), "membercenter", "");
        }
    }

    /**
     * Reapplies the logged-in or logged-out layout every time the fragment resumes, so a login or
     * logout made on another screen shows up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.updateMemberLayout();
    }

    /**
     * The title bar's right button opens settings with request code 1, the same as the settings
     * icon in onClick.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Intent personSettingIntent = new Intent(this.getActivity(), SettingsActivity.class);
        this.startActivityForResult(personSettingIntent, 1);
    }

    private GradationScrollView scrollView;
    private View statusBarView;
    private SimpleDraweeView avatarView;
    private TextView couponCountTv;
    private TextView nicknameTv;
    private TextView titleTv;
    private SharedPreferences userOwnerPrefs;
    private TextView ownersPendantTv;
    private TextView pendingPaymentCountTv;
    private TextView toBeShippedCountTv;
    private TextView inboundCountTv;
    private View advanceLayout;
    private SimpleDraweeView advertisingImage;
    /**
     * Keeps the inflated root across view recreation, so onCreateView can return the same tree
     * again.
     */
    private View rootView;
    /**
     * Half the header height in pixels, set once after the first layout. It stays 0 until then.
     */
    private int scrollThreshold;
    private MemberInfoPresenter memberInfoPresenter;
    private AdLoader adPresenter;
    /**
     * The last nickname known to be correct. restoreNickname writes it back into nicknameTv.
     */
    private String cachedNickname;

    /**
     * Inflates the layout once and then reuses it. A View can have only one parent, and adding one
     * that still has a parent throws IllegalStateException, so the root is detached from its old
     * container before it is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        }

        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        return this.rootView;
    }

    /**
     * Switches the page between two layouts. Logged out, it hides the ad and grade rows, places
     * the order block 180 dp below the member-pulse row, clears the nickname and replaces the
     * counts with "--". Logged in, it shows the grade rows, places the order block 10 dp below the
     * pelican-grade row and lifts the nickname to a 50 dp top margin.
     */
    private void updateMemberLayout() {
        if (!UserManager.getInstance().isLoggedIn()) {
            this.advertisingImage.setVisibility(View.GONE);
            // If the grade row is already GONE, the logged-out layout was applied earlier, so the
            // method returns without resetting the margins and placeholders again.
            if (this.recycler.getView(R.id.layout_pelican_grade).getVisibility() == View.GONE) {
                return;
            }
            this.recycler.getView(R.id.layout_pelican_grade).setVisibility(View.GONE);
            this.recycler.getView(R.id.layout_member_grade).setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.recycler.getView(R.id.personal_order_layout).getLayoutParams();
            layoutParams.setMargins(ScreenUtils.dp2px(this.getActivity(), 10.0F), ScreenUtils.dp2px(this.getActivity(), 180.0F),
                    ScreenUtils.dp2px(this.getActivity(), 10.0F), 0);
            // addRule replaces any earlier BELOW anchor, which lets both branches move the order
            // block between the two rows without clearing rules first.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_member_pulse);
            this.recycler.getView(R.id.personal_order_layout).setLayoutParams(layoutParams);
            ((TextView)this.recycler.getView(R.id.edit_personal_nickname)).setText("");
            this.couponCountTv.setVisibility(View.GONE);
            layoutParams = (RelativeLayout.LayoutParams) this.recycler.getView(R.id.edit_personal_nickname).getLayoutParams();
            layoutParams.setMargins(ScreenUtils.dp2px(this.getActivity(), 11.0F), ScreenUtils.dp2px(this.getActivity(), 67.0F), 0, 0);
            this.recycler.getView(R.id.edit_personal_nickname).setLayoutParams(layoutParams);
            this.recycler.setText(R.id.tv_user_total_points, "--");
            this.recycler.setText(R.id.person_collect_num, "--");
            this.recycler.setText(R.id.person_track_num, "--");
            ImageLoader.loadResource(this.avatarView, R.mipmap.user_head_default);
            this.pendingPaymentCountTv.setVisibility(View.GONE);
            this.toBeShippedCountTv.setVisibility(View.GONE);
            this.inboundCountTv.setVisibility(View.GONE);
            this.commentCountTv.setVisibility(View.GONE);
            // Also hides the unread-message badge, which updateMsgCount otherwise controls.
            this.recycler.setVisibility(R.id.personal_msg_count, View.GONE);
        } else {
            this.recycler.getView(R.id.layout_pelican_grade).setVisibility(View.VISIBLE);
            this.recycler.getView(R.id.layout_member_grade).setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.recycler.getView(R.id.personal_order_layout).getLayoutParams();
            layoutParams.setMargins(ScreenUtils.dp2px(this.getActivity(), 10.0F), ScreenUtils.dp2px(this.getActivity(), 10.0F),
                    ScreenUtils.dp2px(this.getActivity(), 10.0F), 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_pelican_grade);
            this.recycler.getView(R.id.personal_order_layout).setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams) this.recycler.getView(R.id.edit_personal_nickname).getLayoutParams();
            layoutParams.setMargins(ScreenUtils.dp2px(this.getActivity(), 11.0F), ScreenUtils.dp2px(this.getActivity(), 50.0F), 0, 0);
            this.recycler.getView(R.id.edit_personal_nickname).setLayoutParams(layoutParams);
        }
    }

    /**
     * Hands this callback straight to refreshPage, so it reloads the same things as any other full
     * refresh.
     */
    public void onGlobeReached() {
        this.refreshPage();
    }

    /**
     * Shows the micro-shop entry when the WeiDianEnable config value is exactly "1" and hides it
     * for any other value, including a missing one.
     */
    private void updateWeidianVisibility() {
        if ("1".equals(LoadingConfigManager.getConfigValue("WeiDianEnable"))) {
            this.recycler.setVisibility(R.id.personal_weidian, View.VISIBLE);
        } else {
            this.recycler.setVisibility(R.id.personal_weidian, View.GONE);
        }
    }

    /**
     * Shows the owner pendant entry only for a logged-in user whose "ISHOMEOWNER" preference is
     * "2". updateMemberInfo writes that value. The preferences are read again from the current
     * activity; when the fragment has no activity, the visibility is left unchanged.
     */
    private void updateOwnerPendant() {
        if (ownersPendantTv == null) {
            return;
        }

        if (UserManager.getInstance().isLoggedIn()) {
            if (this.getActivity() != null) {
                this.userOwnerPrefs = this.getActivity().getSharedPreferences("UserOwner", 0);
                String ishomeowner = this.userOwnerPrefs.getString("ISHOMEOWNER", "");
                if ("2".equals(ishomeowner)) {
                    this.ownersPendantTv.setVisibility(View.VISIBLE);
                } else {
                    this.ownersPendantTv.setVisibility(View.GONE);
                }
            }
        } else {
            this.ownersPendantTv.setVisibility(View.GONE);
        }
    }

    /**
     * Runs a full reload: the pendant visibility, all member requests through onRefresh, and the
     * footprint count. For example, a view history of 7 entries shows "7" for a logged-in user,
     * and a logged-out user sees "--".
     */
    public void refreshPage() {
        this.updateOwnerPendant();
        this.onRefresh();
        if (this.recycler == null) {
            return;
        }
        List list = FooterHistoryManager.getInstance().getViewHistory();
        if (list != null && list.size() >= 0 && UserManager.getInstance().isLoggedIn()) {
            this.recycler.setText(R.id.person_track_num, list.size() + "");
        } else {
            this.recycler.setText(R.id.person_track_num, "--");
        }
    }

    /**
     * Refreshes the page, then sets referrerPage to the login route, so tracking events fired
     * afterwards report login as the page the user came from.
     */
    public void registerNetworkReceiver() {
        this.refreshPage();
        this.referrerPage = PageRoute.LOGIN.getPagePath();
    }

    /**
     * Every tap from a logged-out user is logged as a move to login and opens the login screen,
     * whichever view was tapped. For a logged-in user, rapid repeat taps are dropped before the
     * switch on view id picks a destination.
     */
    @Override
    public void onClick(View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER_TO_LOGIN.getPagePath(), "");
            IntentHelper.startLogin(this.getActivity());
            return;
        }
        if (NavigationHelper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgview_personal_avatar:
                // 点击头像统计，随后与点击昵称一样打开个人资料
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), "");
            // Reached both from a nickname tap and from an avatar tap, which falls through to this
            // case. fragment_flag 1004 is read by UserInfoContainerActivity.
            case R.id.edit_personal_nickname:
                Intent intent = new Intent(this.activity, UserInfoContainerActivity.class);
                intent.putExtra("fragment_flag", 1004);
                this.activity.startActivity(intent);
                break;
            case R.id.layout_personal_promoter:
                intent = new Intent(this.context, WebActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", "https://m.shop.example/productMoney/myprofit");
                if (!TextUtils.isEmpty(PageRoute.HOME.getPagePath())) {
                    intent.putExtra("ref_page", PageRoute.PERSONAL_CENTER.getPagePath());
                }
                this.context.startActivity(intent);
                break;
            case R.id.layout_personal_sign:
                this.context.startActivity(new Intent(this.context, SignActivity.class));
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), "");
                break;
            // The URL is checked again here so that a missing config value opens nothing. The
            // tracking event below is logged either way.
            case R.id.layout_personal_get_coupon_center:
                if (!StringUtils.isEmpty(LoadingConfigManager.getConfigValue("couponCenterUrl"))) {
                    this.openWebPage("", LoadingConfigManager.getConfigValue("couponCenterUrl"), PageRoute.PERSONAL_CENTER.getPagePath());
                }
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.INVITE_GET_COUPON.getPagePath());
                break;
            case R.id.layout_personal_deliver_order:
                this.startActivity(new Intent(this.context, StoreDeliverOrderActivity.class));
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), "");
                break;
            // startTrackedActivity logs its event and starts the target. The extra event here adds
            // the collect route as the destination.
            case R.id.layout_personal_collection:
                this.startTrackedActivity(MyCollectActivity.class, ".65.", PageRoute.COLLECT.getPagePath());
                //PV
                Analytics.onEvent(this.context, "11_1_6");
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.COLLECT.getPagePath());
                break;
            case R.id.layout_personal_track:
                intent = new Intent(this.context, FootprintActivity.class);
                this.context.startActivity(intent);
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), "");
                break;
            case R.id.layout_arrival_key:
                this.startActivity(new Intent(this.context, ArrivalListActivity.class));
                //PV
                Analytics.onEvent(this.context, "11_1_9");
                break;
            case R.id.personal_msg_layout:
                intent = new Intent(this.context, DynamicActivity.class);
                intent.putExtra("ref_page", PageRoute.PERSONAL_CENTER.getPagePath());
                // The Activity API treats a negative request code like a plain startActivity, so
                // no result comes back for the message screen.
                this.activity.startActivityForResult(intent, -1);
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.MESSAGE_CENTER.getPagePath());
                Analytics.onEvent(this.context, "11_1_1");
                break;
            case R.id.layout_member_pulse:
                intent = new Intent(this.activity, RedTitleWebActivity.class);
                intent.putExtra("url", "https://m.shop.example/Aodou/aodouLog");
                this.startActivity(intent);
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), "");
                break;
            case R.id.layout_pelican_grade:
                intent = new Intent(this.activity, RedTitleWebActivity.class);
                intent.putExtra("url", "https://m.shop.example/Aodou/memberLevel");
                this.startActivity(intent);
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), "");
                break;
            case R.id.layout_personal_mycoupon:
                this.startTrackedActivity(MyCouponActivity.class, ".62.", PageRoute.COUPON.getPagePath());
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.COUPON.getPagePath());
                Analytics.onEvent(this.context, "11_1_5");
                break;
            // The pay-password value is compared with the string "true". Any other value opens the
            // explanation screen without a tracking event. The advance screen opens with
            // ENTER_METHOD "1" and is tracked.
            case R.id.layout_personal_advance:
                if (!"true".equals(UserManager.getInstance().getPayPassword())) {
                    this.context.startActivity(new Intent(this.context, AdvPWExplainActivity.class));
                } else {
                    intent = new Intent(this.context, PersonalAdvanceActivity.class);
                    intent.putExtra("ENTER_METHOD", "1");
                    this.startActivity(intent);
                    EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.DEPOSIT.getPagePath());
                    Analytics.onEvent(this.context, "11_1_11");
                }
                break;
            case R.id.tv_shopping_card:
                this.startActivity(new Intent(this.context, ShoppingCardActivity.class));
                break;
            // Starts the IM service twice with two different codes, 500 ms apart, and then opens
            // the help page marked as a service page.
            case R.id.layout_personal_customer:
                IntentHelper.startImService(this.getActivity(), IMConfigService.codeSeven);
                // A Handler created without arguments uses the current thread's Looper. onClick
                // runs on the main thread, so the delayed start runs there as well.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IntentHelper.startImService(getActivity(), IMConfigService.codeEight);
                    }
                }, 500);
                //PV
                Analytics.onEvent(this.context, "11_1_13");
                intent = new Intent(this.activity, WebActivity.class);
                intent.putExtra("url", "https://m.shop.example/article/apphelpcatnew");
                intent.putExtra("isShowWebTittle", true);
                intent.putExtra("isService", true);
                this.startActivity(intent);
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.SERVICE_HELP.getPagePath());
                break;
            case R.id.layout_discount_code:
                this.startActivity(new Intent(this.activity, DiscountCodeActivity.class));
                // This entry uses the detailed tracking call with the application context and the
                // discount-code route code, not the page-path event the other entries use.
                EventTracker.trackEventWithDetail(AppInitializer.getInstance().getContext(), "", PageRoute.DISCOUNT_CODE.getRouteCode(), "", "", "");
                break;
            case R.id.layout_luck_money:
                this.startActivity(new Intent(this.activity, CouponActivity.class));
                break;
            // cacheWeidianInfo fills InfoManager. Until it does, the user is sent to the
            // micro-shop guide page instead of the shop home.
            case R.id.personal_weidian:
                if (InfoManager.getInstance().getUserData() == null) {
                    intent = new Intent(this.context, WebActivity.class);
                    intent.putExtra("url", "https://m.shop.example/microshop/microShopGuide");
                    this.startActivity(intent);
                } else {
                    this.startTrackedActivity(WDMainActivity.class, ".67.", PageRoute.MICRO_SHOP_HOME.getPagePath());
                    Analytics.onEvent(this.context, "11_1_3");
                }
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.MICRO_SHOP_HOME.getPagePath());
                break;
            case R.id.personal_setting_layout:
                // Settings opens in the animation-end callback, so the pulse on the tapped view
                // finishes first. The tracking event below fires immediately, before the animation
                // ends.
                ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View v) {
                        Intent personSettingIntent = new Intent(appContext, SettingsActivity.class);
                        // This is the fragment's startActivityForResult, so a result with code 1
                        // comes back to this fragment.
                        startActivityForResult(personSettingIntent, 1);
                    }
                });
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.SETTING.getPagePath());
                break;
            case R.id.personal_mycomments:
                intent = new Intent(this.appContext, NewUserCommentsActivity.class);
                intent.putExtra("ref_page", PageRoute.PERSONAL_CENTER.getPagePath());
                this.startActivity(intent);
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage,
                        PageRoute.PERSONAL_CENTER.getPagePath(),
                        PageRoute.COMMENT_CENTER.getPagePath());
                //我的评价 PV
                Analytics.onEvent(this.context, "11_1_2");
                // 订单点击统计
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("", "");
                    jsonObject1.put("", "");
                    EventReporter.getInstance().onEventWithParams(this.context,
                            EventNames.MY_ORDER_CLICK, jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The type numbers 0–3 (all, pending payment, to be shipped, waiting for receipt) are
            // passed to OrderActivity as its "type" extra.
            case R.id.personal_order_layout:
                this.openOrderActivity(this.appContext, 0, ".61.", PageRoute.ORDER_ALL.getPagePath());
                break;
            case R.id.personal_pendingpayment:
                this.openOrderActivity(this.appContext, 1, ".160.", PageRoute.PENDING_PAYMENT.getPagePath());
                break;
            case R.id.personal_tobeshipped:
                this.openOrderActivity(this.appContext, 2, ".161.", PageRoute.PENDING_DELIVERY.getPagePath());
                break;
            case R.id.personal_inbound:
                this.openOrderActivity(this.appContext, 3, ".162.", PageRoute.PENDING_RECEIPT.getPagePath());
                break;
            case R.id.personal_aftersale:
                //售后列表
                Intent afterSaleIntent = new Intent(this.context, WebActivity.class);
                afterSaleIntent.putExtra("url", "https://m.shop.example/Aftersale/list");
                this.context.startActivity(afterSaleIntent);
                EventTracker.trackEvent(this.context, "", "", "", 0, "", "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), "");

                // 售后服务点击统计
                JSONObject jsonObject2 = new JSONObject();
                try {
                    jsonObject2.put("", "");
                    jsonObject2.put("", "");
                    EventReporter.getInstance().onEventWithParams(this.context,
                            EventNames.MY_ORDER_CLICK, jsonObject2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_owners_pendant:
                intent = new Intent(this.context, WebActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", "");
                this.startActivity(intent);
                break;
            // The luck-draw button is made visible and given this listener only in update() on
            // NOTIFY_DEPOSIT. If action button "8" cannot be found here, the web screen opens
            // without a url or title extra.
            case R.id.luck_draw_btn:
                //抽奖
                intent = new Intent(this.context, WebActivity.class);
                RechargeActivityBean.ActBtnsBean actBtnsBean = appEvents.findActBtn("8");
                if (actBtnsBean != null) {
                    intent.putExtra("url", actBtnsBean.url);
                    intent.putExtra("title", actBtnsBean.name);
                }
                this.startActivity(intent);
                Analytics.onEvent(this.context, "11_1_4");
                break;
            default:
                break;
        }
    }

    /**
     * Logs the event, with the given code and destination route, before it starts the target. The
     * target receives the personal center as its ref_page.
     */
    private void startTrackedActivity(Class target, String eventCode, String routePage) {
        EventTracker.trackEvent(this.context, "", "", "", 0, eventCode, "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(),
                routePage);
        Intent intent = new Intent(appContext, target);
        intent.putExtra("ref_page", PageRoute.PERSONAL_CENTER.getPagePath());
        this.startActivity(intent);
    }

    /**
     * The context argument builds the Intent, while tracking uses the fragment's own context. The
     * tracking value is type + 1; for example, pending payment (type 1) logs 2. The activity is
     * started before the JSON report is built, so a JSONException only prints a stack trace and
     * does not block navigation.
     */
    private void openOrderActivity(Context context, int type, String eventCode, String routePage) {
        EventTracker.trackEvent(this.context, "", "", "", type + 1, eventCode, "", this.referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), routePage);
        Intent orderIntent = new Intent(context, OrderActivity.class);
        orderIntent.putExtra("type", type);
        orderIntent.putExtra("ref_page", PageRoute.PERSONAL_CENTER.getPagePath());
        this.startActivity(orderIntent);

        // 订单点击统计
        JSONObject jsonObject = new JSONObject();
        try {
            switch (type) {
                case 0:
                    jsonObject.put("", "查看全部订单");
                    break;
                case 1:
                    jsonObject.put("", "");
                    break;
                case 2:
                    jsonObject.put("", "");
                    break;
                case 3:
                    jsonObject.put("", "");
                    break;
            }
            jsonObject.put("", "");
            EventReporter.getInstance().onEventWithParams(this.context,
                    EventNames.MY_ORDER_CLICK, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates each presenter lazily and binds it to lifecycleBinder. Calling this again keeps the
     * existing instances, so repeated refreshes reuse the same presenters.
     */
    @Override
    public void initData() {
        if (memberInfoPresenter == null) {
            memberInfoPresenter = new MemberInfoPresenter(this, lifecycleBinder);
        }
        if (adPresenter == null) {
            this.adPresenter = new AdLoader(this, lifecycleBinder);
        }
    }

    /**
     * Each of the three counts follows the same rule. A value of zero or less hides its badge; a
     * positive value is shown through formatBadgeCount. Null or empty results leave the badges as
     * they were. Any exception is logged and does not crash the screen.
     */
    @Override
    public void updateOrderCounts(MemberInfoStatisticsBean bean) {
        try {
            this.hideLoading();
            if (!NavigationHelper.isEmptyObject(bean) && !NavigationHelper.isEmptyObject(bean.data)) {
                int unpaid = bean.data.unpaidOrderCount;
                if (unpaid <= 0) {
                    this.pendingPaymentCountTv.setVisibility(View.GONE);
                } else {
                    this.pendingPaymentCountTv.setText(NavigationHelper.formatBadgeCount(bean.data.unpaidOrderCount));
                    this.pendingPaymentCountTv.setVisibility(View.VISIBLE);
                }
                int tobeshipped = bean.data.waitSendGoodsCount;
                if (tobeshipped <= 0) {
                    this.toBeShippedCountTv.setVisibility(View.GONE);
                } else {
                    this.toBeShippedCountTv.setText(NavigationHelper.formatBadgeCount(bean.data.waitSendGoodsCount));
                    this.toBeShippedCountTv.setVisibility(View.VISIBLE);
                }
                int inbound = bean.data.logisticsCount;
                if (inbound <= 0) {
                    this.inboundCountTv.setVisibility(View.GONE);
                } else {
                    this.inboundCountTv.setText(NavigationHelper.formatBadgeCount(bean.data.logisticsCount));
                    this.inboundCountTv.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    /**
     * A zero coupon count uses INVISIBLE instead of GONE, so the badge keeps its space. A positive
     * count is shown as the raw number without formatBadgeCount.
     */
    @Override
    public void updateCouponCount(MemberInfoCouponCount model) {
        try {
            this.hideLoading();
            if (!NavigationHelper.isEmptyObject(model) && !NavigationHelper.isEmptyObject(model.data)) {
                int couponCount = model.data.couponCount;
                if (couponCount <= 0) {
                    this.couponCountTv.setVisibility(View.INVISIBLE);
                } else {
                    this.couponCountTv.setVisibility(View.VISIBLE);
                    this.couponCountTv.setText(String.valueOf(model.data.couponCount));
                }
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    /**
     * Counts below 1 show as "0"; for example, -2 and 0 both display "0". Larger counts show as
     * they are.
     */
    @Override
    public void updateCollectCount(MemberInfoCollectCount collectCount) {
        try {
            this.hideLoading();
            if (!NavigationHelper.isEmptyObject(collectCount) && !NavigationHelper.isEmptyObject(collectCount.data)) {
                this.recycler.setText(R.id.person_collect_num, collectCount.data.praiseProductCount <= 0 ? "0" : String.valueOf(collectCount.data.praiseProductCount));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * A failed load only ends the loading state, and the views keep their previous values. The
     * error text is not shown.
     */
    @Override
    public void onLoadFailed(String s) {
        this.hideLoading();
    }

    /**
     * Works in three stages. The first stores the member data in UserManager, registers the push
     * alias, shows the points and picks the grade artwork. The second applies the avatar and
     * nickname and the home-owner state. The third compares the new-user flag. The first two
     * stages have separate try blocks, so a failure in one does not skip the other.
     */
    @Override
    public void updateMemberInfo(MemberInfoBean model) {
        try {
            if (model != null && model.data != null) {
                UserManager.getInstance().setLoginRequired(model.data.newUser);
                UserManager.getInstance().setCreditLimit(model.data.orderCount);
                UserManager.getInstance().setInviteCode(model.data.bindPhone);
                // Tells other observers of appEvents that the pendant state may have changed. This
                // fragment receives the notification too and reapplies its layout.
                appEvents.notifyEvent("NOTIFY_ACTIVITY_PENDANT");
                // The JPush alias is set to the encrypted member id. The callback is empty, so the
                // outcome of the registration is not handled here.
                JPushInterface.setAlias(this.getActivity(), model.data.memberIdEncrypt, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
                this.recycler.setText(R.id.tv_user_total_points, model.data.totalPoints + "");
                ImageView ivCard = (ImageView) recycler.getView(R.id.iv_card_sign);
                ImageView ivTitle = (ImageView) recycler.getView(R.id.iv_user_grade);
                TextView tvTitle = (TextView) recycler.getView(R.id.tv_grade_describe);
                TextView tvMore = (TextView) recycler.getView(R.id.tv_card_describe);
                TextView tvGo = (TextView) recycler.getView(R.id.tv_card_go);
                // Grades "0" to "4" each choose a header icon and a card image; for example, "2"
                // shows the golden icon and card. Any other grade string leaves the previous
                // images in place.
                switch (model.data.grade) {
                    case "0":
                        // 普通会员
                        ivTitle.setImageResource(R.mipmap.ic_membership_common);
                        ivCard.setImageResource(R.mipmap.ic_card_silver);
                        tvTitle.setText("");
                        tvMore.setText("");
                        tvGo.setText("");
                        break;
                    case "1":
                        // 银鹈鹕
                        ivTitle.setImageResource(R.mipmap.ic_membership_silver);
                        ivCard.setImageResource(R.mipmap.ic_card_silver);
                        tvTitle.setText("");
                        tvMore.setText("");
                        tvGo.setText("");
                        break;
                    case "2":
                        // 金鹈鹕
                        ivTitle.setImageResource(R.mipmap.ic_membership_golden);
                        ivCard.setImageResource(R.mipmap.ic_card_golden);
                        tvTitle.setText("");
                        tvMore.setText("");
                        tvGo.setText("");
                        break;
                    case "3":
                        // 白金鹈鹕
                        ivTitle.setImageResource(R.mipmap.ic_membership_platinum);
                        ivCard.setImageResource(R.mipmap.ic_card_platinum);
                        tvTitle.setText("");
                        tvMore.setText("");
                        tvGo.setText("");
                        break;
                    case "4":
                        // 钻石鹈鹕
                        ivTitle.setImageResource(R.mipmap.ic_membership_diamond);
                        ivCard.setImageResource(R.mipmap.ic_card_diamond);
                        tvTitle.setText("");
                        tvMore.setText("");
                        tvGo.setText("");
                        break;
                    default:
                        break;
                }
                UserManager.getInstance().setVipLevel(model.data.grade);
                UserManager.getInstance().setLastSyncTime(model.data.totalPoints);
                UserManager.getInstance().setPushId(model.data.defaultAddr);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        try {
            // The flag is cleared before the server nickname is applied, so a later
            // restoreNickname cannot overwrite the fresh value with the cached one.
            this.nicknameDirty = false;
            this.hideLoading();
            if (!NavigationHelper.isEmptyObject(model) && !NavigationHelper.isEmptyObject(model.data)) {
                UserManager.getInstance().setMemberInfo(model);
                ImageLoader.display(this.avatarView, model.data.headImg);
                if (!NavigationHelper.isEmptyObject((Object) model.data.nickName)) {
                    this.nicknameTv.setText(model.data.nickName);
                    // The server value becomes the new cached nickname that restoreNickname falls
                    // back to.
                    this.cachedNickname = model.data.nickName;
                } else {
                    this.nicknameTv.setText("");
                }
            }

            // The per-member key is the member id plus "_ISLOGIN"; for example, member 42 reads
            // "42_ISLOGIN".
            String key = String.valueOf(UserManager.getInstance().getMemberId()) + "_ISLOGIN";
            String homeowner = this.userOwnerPrefs.getString(key, "");
            // Home-owner handling. A home owner whose per-member key is empty sees the pendant
            // activity slide in, and the method returns at once, which skips the promoter row and
            // the final new-user check. A non-owner is recorded as "1". An owner whose key holds
            // "3" is recorded as "2", the value that makes updateOwnerPendant show the entry.
            if (model.data.isHomeOwner == 1 && homeowner.equals("")) {
                Intent people_intent = new Intent(this.getActivity(), OwnersPendantActivity.class);
                this.startActivity(people_intent);
                this
                        .getActivity()
                        .overridePendingTransition(R.anim.in_from_up,
                                R.anim.out_from_up);
                return;
            } else if (model.data.isHomeOwner == 0) {
                SharedPreferences.Editor editor = this.userOwnerPrefs.edit();
                editor.putString("ISHOMEOWNER", "1");
                // commit() writes synchronously, so updateOwnerPendant sees the new value on its
                // next call.
                editor.commit();
            } else if (model.data.isHomeOwner == 1 && homeowner.equals("3")) {
                SharedPreferences.Editor editor = this.userOwnerPrefs.edit();
                editor.putString("ISHOMEOWNER", "2");
                editor.commit();
            }

            // The promoter row follows UserManager's promoter flag each time member info arrives.
            if (UserManager.getInstance().isPromoter()) {
                this.recycler.setVisibility(R.id.layout_personal_promoter, View.VISIBLE);
            } else {
                this.recycler.setVisibility(R.id.layout_personal_promoter, View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        // Runs after both try blocks. If the stored new-user flag differs from the one just
        // received, the home page is asked to refresh; otherwise the same value is stored again.
        if (model != null && model.data != null) {
            if (UserManager.getInstance().isLoginRequired() != model.data.newUser) {
                appEvents.notifyRefreshHome();
            } else {
                UserManager.getInstance().setLoginRequired(model.data.newUser);
            }
        }
    }

    /**
     * Called when a nickname request fails; the message is ignored. If nicknameDirty is set and
     * the cached nickname is not blank after trimming, the field goes back to the cached text.
     */
    @Override
    public void restoreNickname(String msg) {
        try {
            this.hideLoading();
            if (this.nicknameDirty) {
                this.nicknameDirty = false;
                if (!NavigationHelper.isEmptyObject((Object) this.cachedNickname.trim())) {
                    this.nicknameTv.setText(this.cachedNickname);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * A null result clears the count text. Either way the badge is rebuilt, so it stays consistent
     * with the comment-ad state.
     */
    @Override
    public void updateNotCommentCount(NotCommentCountBean.MyNotCommentCountData data) {
        try {
            this.hideLoading();
            if (data != null) {
                commentCountText = NavigationHelper.formatBadgeCount(data.countsForShareOrder);

            } else {
                commentCountText = "";
            }
            this.updateCommentBadge();
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    /**
     * A failed request clears the count, and the badge is recomputed. It stays visible only if the
     * comment-ad part still gives text.
     */
    @Override
    public void clearCommentCount(String errorMessage) {
        commentCountText = "";
        this.updateCommentBadge();
    }

    /**
     * Stores the micro-shop data for later use. With a null model or null data the previous value
     * is kept, and the micro-shop tap keeps its current behaviour.
     */
    @Override
    public void cacheWeidianInfo(WDInfoBean model) {
        if (model != null && model.data != null) {
            InfoManager.getInstance().setUserData(model.data);
        }
    }

    /**
     * Fades the title and status bar in with the scroll position and swaps the icon colours. With
     * a threshold of 300: y = 100 gives an alpha of about 0.33, y = 200 gives about 0.67, and y =
     * 201 goes straight to 1. The icons turn dark once y passes 150.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The title is made visible on the first scroll event, and its alpha is set right after,
        // so it never shows at full strength before the first fade value applies.
        if (this.titleTv.getVisibility() != View.VISIBLE) {
            this.titleTv.setVisibility(View.VISIBLE);
        }
        if (y <= 0) {
            this.titleTv.setAlpha(0);
            this.statusBarView.setAlpha(0);
        } else if (y > 0 && y <= scrollThreshold - 100) {
            float alpha = (float) y / scrollThreshold;
            this.titleTv.setAlpha(alpha);
            this.statusBarView.setAlpha(alpha);
        } else {
            this.titleTv.setAlpha(1f);
            this.statusBarView.setAlpha(1f);
        }

        // These views are fetched again on every scroll callback instead of being stored in
        // fields.
        TextView msg_count = (TextView) recycler.getView(R.id.personal_msg_count);
        ImageView setting = (ImageView) recycler.getView(R.id.personal_setting_layout);
        ImageView msg = (ImageView) recycler.getView(R.id.iv_msg);

        // Below half the threshold the header is still mostly transparent, so white icons with a
        // white message dot are used. Past it, the icons change to dark and the dot to red.
        if (y <= scrollThreshold / 2) {
            msg_count.setTextColor(ResUtils.getColor2(R.color.theme_red));
            msg_count.setBackground(ResUtils.getDrawable2(R.drawable.msg_white_point));
            setting.setImageResource(R.mipmap.user_setting_white);
            msg.setImageResource(R.mipmap.ic_message_white);
        } else {
            msg_count.setTextColor(ResUtils.getColor2(R.color.white));
            msg_count.setBackground(ResUtils.getDrawable2(R.drawable.msg_red_point));
            setting.setImageResource(R.mipmap.user_setting_gray);
            msg.setImageResource(R.mipmap.ic_message_black);
        }

    }

    /**
     * The unread-message badge appears only for positive counts and shows the raw number; zero or
     * negative counts hide it.
     */
    public void updateMsgCount(int msgCount) {
        if (msgCount > 0) {
            this.recycler.setVisibility(R.id.personal_msg_count, View.VISIBLE);
            this.recycler.setText(R.id.personal_msg_count, String.valueOf(msgCount));
        } else {
            this.recycler.setVisibility(R.id.personal_msg_count, View.GONE);
        }
    }

    /**
     * Only viewReady is reset here. rootView is kept, so the next onCreateView reuses the same
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    /**
     * Each notification's argument is cast to KeyValuePair. Every notification first reapplies the
     * member layout; then the key decides whether the deposit button or the member info is
     * updated.
     */
    @Override
    public void update(Observable o, Object arg) {
        KeyValuePair keyValuePair = (KeyValuePair) arg;

        this.updateMemberLayout();

        // The luck-draw button is shown only when action button "8" exists, a recharge activity is
        // running and the view is present. It is then given its image and routed to onClick.
        if (keyValuePair.matchesKey("NOTIFY_DEPOSIT")) {
            boolean isDeposit = appEvents.hasRechargeActivity();
            RechargeActivityBean.ActBtnsBean bean = appEvents.findActBtn("8");
            SimpleDraweeView btn = (SimpleDraweeView) this.recycler.getView(R.id.luck_draw_btn);
            if (bean != null && isDeposit && btn != null) {
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(this);
                this.recycler.setVisibility(R.id.im_deposit, View.VISIBLE);
                ImageLoader.display(btn, bean.imgUrl);
            } else {
                btn.setVisibility(View.GONE);
                this.recycler.setVisibility(R.id.im_deposit, View.GONE);
            }
        } else if (keyValuePair.matchesKey("NOTIFY_REFRESH_ORDER") && UserManager.getInstance().isLoginRequired()) {
            if (memberInfoPresenter == null) {
                memberInfoPresenter = new MemberInfoPresenter(this, lifecycleBinder);
            }
            memberInfoPresenter.loadMemberInfo(UserManager.getInstance().getMemberId());
        }
    }

    /**
     * Unsubscribing here means update() is called only between the registration in initViews and
     * the next onStop.
     */
    @Override
    public void onStop() {
        if (appEvents != null) {
            appEvents.deleteObserver(this);
        }
        super.onStop();
    }

    /**
     * These results are ignored; of the ad callbacks, only showSystemNewAd acts on its data.
     */
    @Override
    public void showSystemAd(AdSystemBean model) {

    }

    /**
     * Reads only the first entry of the ad list, and its page field picks the target. A
     * comment-center ad marked isShow 1 turns on the comment badge. A member-center ad marked
     * isShow 1 shows its image at the given width and height and replaces the banner's click
     * listener.
     */
    @Override
    public void showSystemNewAd(AdSystemNewBean model) {
        if (model != null && model.data != null && model.data.size() > 0) {
            // data is final because the click listener below captures it.
            final AdSystemNewBean.DataBean data = model.data.get(0);
            if (data != null) {
                if (data.page.equals("commentcenter")) {
                    if (data.images != null && data.isShow.intValue() == 1) {
                        hasCommentAd = true;
                        updateCommentBadge();
                    }
                } else if (data.page.equals("membercenter")) {
                    if (data.images != null && data.isShow.intValue() == 1) {
                        final AdSystemNewBean.DataBean.ImageBean model1 = data.images;
                        this.advertisingImage.setVisibility(View.VISIBLE);
                        ImageLoader.display(this.advertisingImage, model1.imgUrl, model1.width.intValue(), model1.height.intValue());
                        this.advertisingImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!UserManager.getInstance().isLoggedIn()) {
                                    EventTracker.trackEvent(context, "", "", "", 0, "", "", referrerPage, PageRoute.PERSONAL_CENTER_TO_LOGIN.getPagePath(), "");
                                    IntentHelper.startLogin(getActivity());
                                    return;
                                }
                                // Ads without jump content do nothing on tap, and no tracking
                                // event is logged for them.
                                if (data.jumpContent == null) return;
                                // Jump types: 2 opens a product (only when a product id is
                                // present), 3 a category search, 5 a web page and 6 a brand page.
                                // Any other type navigates nowhere, but the tracking event below
                                // is still logged.
                                switch (data.jumpType) {
                                    case 2:
                                        if (data.jumpContent.productId != null) {
                                            openProductDetail(data.jumpContent.productId, null);
                                        }
                                        break;
                                    case 3:
                                        openSearchByCategory(data.jumpContent.catId, PageRoute.PERSONAL_CENTER.getPagePath());
                                        break;
                                    case 5:
                                        openWebPageWithNav("", data.jumpContent.adUrl, false, PageRoute.PERSONAL_CENTER.getPagePath());
                                        break;
                                    case 6:
                                        openBrandAggregation(data.jumpContent.brandId, "", PageRoute.PERSONAL_CENTER.getPagePath());
                                        break;
                                }
                                EventTracker.trackEvent(context, "", "", "", 0, "", "", referrerPage,
                                        PageRoute.PERSONAL_CENTER.getPagePath(), PageRoute.WEB.getPagePath());
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void showIqiyiCard(IqiyiCardBean model) {

    }

    @Override
    public void completeAd() {

    }

    @Override
    public void skipAd() {

    }

    @Override
    public void onDataError(String tag) {

    }

    /**
     * Builds the badge text from the comment-ad part and the not-commented count. The badge is
     * visible only when the combined text is non-empty and is GONE otherwise. The null check
     * covers results that arrive before initEmptyLayout has bound commentCountTv.
     */
    private void updateCommentBadge() {
        String commentsCountStr = "";
        if (hasCommentAd) commentsCountStr += "" + "";
        if (!StringUtils.isEmpty(commentCountText)) commentsCountStr += commentCountText;

        if (commentCountTv != null)
            if (!StringUtils.isEmpty(commentsCountStr)) {
                commentCountTv.setText(commentsCountStr);
                commentCountTv.setVisibility(View.VISIBLE);
            } else {
                commentCountTv.setVisibility(View.GONE);
            }
    }
}
