/*
 * Runs the login screen. When remote config "isOpenShanYan" is "1" and a stored flag is set, it
 * first opens the one-key login page of OneKeyLoginManager; otherwise, or on failure, it shows the
 * SMS login fragment. Third-party logins go from UMShareAPI through authListener to
 * ThirdPartyLoginPresenter, and one-key tokens go to OneClickLoginPresenter. Both success paths
 * save the user and then run a fixed chain: fetchMemberInfo, showMemberInfo, requestUserInfo,
 * showRedPacket. That chain ends in onBackPressed, which reports the result for requestCode, and
 * in an EventBus EventMessageType(1) that finishes every registered instance. The flags
 * pendingFinish, isFromShanYan and isAuthorizing, plus the static privacyChecked, decide when this
 * mostly transparent activity closes itself.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.rendanix.global.R;
import com.rendanix.global.AppDataManager;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.app.SampleApplicationLike;
import com.rendanix.global.base.BaseActivity3;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.RedPacketManager;
import com.rendanix.global.manager.ShareManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.LoginCallback;
import com.rendanix.global.manager.contract.MemberInfoCallbacks;
import com.rendanix.global.manager.contract.home.RedPacketContract;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.db.UserStore;
import com.rendanix.global.manager.presenter.MemberInfoRepository;
import com.rendanix.global.manager.login.OneClickLoginPresenter;
import com.rendanix.global.manager.login.ThirdPartyLoginPresenter;
import com.rendanix.global.manager.request.RedPacketLoader;
import com.rendanix.global.ui.iview.ShareView;
import com.rendanix.global.ui.fragment.LoginFragment;
import com.rendanix.global.ui.fragment.SmsLoginFragment;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.OneClickLoginDialog;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.BiManager;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.seldevan.bi.report.SourceDataHelper;
import com.google.gson.JsonObject;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for the login, member-info and red-packet presenters, and as the ShareView
 * that its fragments call to switch fragments or start a third-party login.
 */
public class LoginActivityV2 extends BaseActivity3 implements LoginCallback.UserInfoCallback, LoginCallback.LoginResultCallback, MemberInfoCallbacks.MemberInfoListener, RedPacketContract.View2, ShareView {

    private String logTag = getClass().getSimpleName();
    private FragmentManager fragmentManager;
    /**
     * Read from EXTRA_REQUEST_CODE in initViews, defaulting to 0. It picks what onBackPressed
     * reports and whether the coupon page opens after member info arrives.
     */
    private int requestCode;
    public static final String TAG_LOGIN = "login_tag";
    public static final String TAG_LOGIN_SMS = "login_sms_tag";


    public static final String TAG_LOGIN_FAST = "login_fast_tag";

    /**
     * 请求code
     */
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    public static final int REQUEST_LOGIN = 101;
    /**
     * 跳转到点赞页面
     */
    public static final int REQUEST_PRAISE_LOGIN = 102;
    /**
     * 跳转到购物车
     */
    public static final int REQUEST_GO_TO_CART = 103;
    //退出登录
    public static final int REQUEST_LOGOUT = 104;
    public static final int REQUEST_LOGIN_RESULT = 105;
    public static final int REQUEST_ORDER_LOGIN = 106;

    //秒杀从登陆返回
    public static final int REQUEST_SECKILL_LOGIN = 107;


    /**
     * Used both as a requestCode that onBackPressed checks and as the result it sets, for this
     * code and for REQUEST_RESULT_108.
     */
    public static final int RESULT_OK_CODE = 3;

    /**
     * onBackPressed maps a logged-in 108 to RESULT_OK_CODE, 110 to RESULT_CODE_LOGIN and 111 to
     * 111 itself; 109 has no case there, so it only finishes.
     */
    public static final int REQUEST_RESULT_108 = 108;

    public static final int REQUEST_RESULT_109 = 109;

    public static final int REQUEST_RESULT_110 = 110;

    public static final int REQUEST_RESULT_111 = 111;

    /**
     * When this is the requestCode, showMemberInfo opens MyCouponActivity once member info has
     * loaded.
     */
    public static final int REQUEST_COUPON = 112;
    public static final int RESULT_CODE_LOGIN = 310;

    private ThirdPartyLoginPresenter thirdLoginPresenter;

    private OneClickLoginPresenter oneKeyPresenter;

    /**
     * The ShareInfo last handed in by shareContent, which getShareInfo returns to the fragments.
     */
    private ShareView.ShareInfo fragmentCallback;

    /**
     * Set when the one-key page opens, so onResume finishes this activity once the user returns to
     * it. It is cleared on the fallback error path, in back(), and on event type 0 during
     * third-party authorization.
     */
    private boolean pendingFinish = false;
    /**
     * True when this instance was started from the one-key page's "other login" option. It forces
     * the SMS fragment and makes back() reopen the one-key flow.
     */
    private boolean isFromShanYan = false;
    /**
     * Set in authListener.onStart; onEventBusOperate acts on event type 0 only while this is true.
     */
    private boolean isAuthorizing = false;

    /**
     * Static, so it is shared by every instance and outlives the activity. It is written by the
     * one-key ActionListener and is true only when index 2 reports status 1.
     */
    public static boolean privacyChecked;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_login_v2);
        // Paired with unregister in onDestroy. It lets event type 1 from showRedPacket close every
        // open login instance, including one waiting behind an "other login" instance.
        EventBus.getDefault().register(this);
        IntentHelper.startImService(this, IMConfigService.codeOne);
        // With no extra, 0 matches no case in onBackPressed, so back only finishes.
        requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        pageName = getIntent().getStringExtra("ref_page");
        EventTracker.trackPageView(LoginActivityV2.this, PageRoute.LOGIN.getRouteCode(), PageRoute.LOGIN.getPagePath(), pageName);
        // A fresh login (101) or a logout (104) first wipes the stored user and the push alias.
        if (requestCode == REQUEST_LOGIN || REQUEST_LOGOUT == requestCode) {
            //清空状态
            clearPushState();
        }
        pendingFinish = false;
        isFromShanYan = getIntent().getBooleanExtra("isFromShanYan", false);
        // For example, config "1" with isFromShanYan false tries one-key login. Config "0", a
        // missing value, or isFromShanYan true goes straight to the SMS fragment.
        if (!"1".equals(LoadingConfigManager.getConfigValue("isOpenShanYan")) || isFromShanYan) {
            showFragment(TAG_LOGIN_SMS);
        } else {
            showEmptyLayout();
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // Created once. loginWithToken calls oneKeyPresenter directly, so it must exist before a
        // one-key token arrives.
        if (oneKeyPresenter == null) {
            oneKeyPresenter = new OneClickLoginPresenter(this, lifecycleProvider);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The one-key page is drawn over this transparent activity. On return, finishing here
        // avoids leaving an empty screen.
        if (pendingFinish) {
            finish();
        }
    }

    /**
     * 一键登录
     */
    private void showEmptyLayout() {
        // The one-key page is tried only when this stored boolean, read with SpUtils.getBoolean3,
        // is true; it defaults to false.
        String key = "one_key_login_get_phone_info_status";
        showLoading(false, "");
        // The theme must be set before openLoginAuth so the page uses the OneClickLoginDialog
        // layout, whose buttons call back into this activity.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(OneClickLoginDialog.createLoginDialog(LoginActivityV2.this, new OneClickLoginDialog.LoginListener() {
            @Override
            public void onOtherLoginClick(Context context) {
                EventTracker.trackEvent(LoginActivityV2.this, "", "", "", 0, "", "", LoginActivityV2.this.pageName, PageRoute.LOGIN_NEW.getPagePath(), "");
                // Starts a second LoginActivityV2 from the top activity with isFromShanYan set,
                // which shows SMS login. This instance stays open and is closed later by event
                // type 1.
                isFromShanYan = true;
                hideLoading();
                Intent intent = new Intent(SampleApplicationLike.topActivity, LoginActivityV2.class);
                intent.putExtra("isFromShanYan", true);
                SampleApplicationLike.topActivity.startActivity(intent);
            }

            @Override
            public void onShareLogin(SHARE_MEDIA media) {
                // Third-party buttons on the one-key page use the same UMShareAPI flow as the
                // fragments.
                shareTo(media);
            }
        }), null);
        if (SpUtils.getBoolean3(key, false)) {
            // Alpha 0 hides this window so only the one-key page is visible; every fallback below
            // sets it back to 1.
            setWindowAlpha(0f);
            //拉起闪验一键登录授权页
            OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String result) {
                    // Only 1000 keeps the page up and arms pendingFinish. Any other code restores
                    // the window and falls back to SMS login.
                    if (code == 1000) {
                        //成功回调~执行对应的登录逻辑操作~
                        pendingFinish = true;
                    } else {
                        //拉起失败时改用手机号登录
                        setWindowAlpha(1f);
                        showFragment(TAG_LOGIN_SMS);
                    }
                    hideLoading();
                }
            }, new OneKeyLoginListener() { //获取一键登录的token结果
                @Override
                public void getOneKeyLoginStatus(int code, String result) {
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    if (code == 1000) {
                        // token stays empty if the result is not JSON or has no "token" key, which
                        // sends it to the empty-token fallback below.
                        String token = "";
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            token = jsonObj.getString("token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //成功回调~执行对应的登录逻辑操作
                        if (!TextUtils.isEmpty(token)) {
                            loginWithToken(token);
                            EventTracker.trackEvent(LoginActivityV2.this, "", "", "", 0, "", "", LoginActivityV2.this.pageName, PageRoute.LOGIN_NEW.getPagePath(), "");
                        } else {
                            hideLoading();
                            ToastUtils.showMessage(LoginActivityV2.this, "很抱歉，一键登录失败了，请使用短信验证码登录");
                            setWindowAlpha(1f);
                            showFragment(TAG_LOGIN_SMS);
                        }
                    } else if (code == 1011) {
                        hideLoading();
                    } else if (code == 1003) {
                        hideLoading();
                        ToastUtils.showMessage(LoginActivityV2.this, "");
                    } else {
                        hideLoading();
                        pendingFinish = false;
                        ToastUtils.showMessage(LoginActivityV2.this, "很抱歉，一键登录失败了，请使用短信验证码登录");
                        setWindowAlpha(1f);
                        showFragment(TAG_LOGIN_SMS);
                    }
                }
            });

            // Index 2 updates privacyChecked. Index 3 with status 1011 closes this activity, since
            // the one-key page sits over it.
            OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
                @Override
                public void ActionListner(int index, int status, String message) {
                    if (index == 2) {
                        privacyChecked = status == 1;
                    } else if (index == 3) {
                        if (status == 1011) {
                            finish();
                        }
                    }
                }
            });
        } else {
            // Without the stored flag, the one-key page is never opened and SMS login is shown
            // right away.
            hideLoading();
            setWindowAlpha(1f);
            showFragment(TAG_LOGIN_SMS);
        }
    }

    /**
     * Builds the one-key login body from client, appToken and a shop id, which is added only when
     * BiManager.frShopId parses to a positive int. A null or non-numeric id throws
     * NumberFormatException, which is logged, and the id is left out. Channel, track and share
     * info are appended before the body is sent.
     */
    private void loginWithToken(String token) {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("client", "android");
        requestBody.addProperty("appToken", token);
        try {
            int parsedId = Integer.parseInt(BiManager.getInstance().frShopId);
            if (parsedId > 0) {
                requestBody.addProperty("", parsedId);
            }
        } catch (Exception e) {
            Log.e("", e.toString());
        }
        SourceDataHelper.addFullChannelInfo(this, requestBody);

        SourceDataHelper.addChannelTrackInfo(AppInitializer.getInstance().getContext(), requestBody);

        SourceDataHelper.addShareInfo(AppInitializer.getInstance().getContext(), requestBody);
        oneKeyPresenter.loginWithOneClick(requestBody.toString());
    }

    private void setWindowAlpha(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Assigning, not OR-ing, sets the window flags to FLAG_KEEP_SCREEN_ON alone before the
        // alpha is applied.
        attributes.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        attributes.alpha = alpha;
        window.setAttributes(attributes);
    }

    /**
     * Fragments call this to move from the fragment tagged `from` to the one tagged `to`. The
     * target is created and added with the slide animation on first use, then a second transaction
     * hides the source and shows the target.
     */
    @Override
    public void shareContent(String from, String to, ShareInfo callback) {
        fragmentCallback = callback;

        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        Fragment toFragment = fragmentManager.findFragmentByTag(to);
        Fragment fromFragment = fragmentManager.findFragmentByTag(from);

        if (toFragment == null) {
            // default shares a branch with TAG_LOGIN, so any tag other than TAG_LOGIN_SMS yields a
            // LoginFragment.
            switch (to) {
                case TAG_LOGIN_SMS:
                    toFragment = new SmsLoginFragment();
                    ((SmsLoginFragment) toFragment).setPresenter(this);
                    break;
                default:
                case TAG_LOGIN:
                    toFragment = new LoginFragment();
                    ((LoginFragment) toFragment).setPresenter(this);
                    break;
            }
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left)
                    .add(R.id.container, toFragment, to)
                    .commitAllowingStateLoss();
        }
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left)
                .hide(fromFragment)
                .show(toFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void shareTo(SHARE_MEDIA media) {
        showLoading(true, "");
        // The platform-info request reports back through authListener. onComplete uses
        // thirdLoginPresenter, which is created once below and then reused.
        UMShareAPI.get(this).getPlatformInfo(this, media, authListener);
        if (thirdLoginPresenter == null) {
            thirdLoginPresenter = new ThirdPartyLoginPresenter(this, this, lifecycleProvider);
        }
    }

    /**
     * Turns a third-party authorization into a login request. Errors and cancels close the
     * activity, while success builds the body and hands it to thirdLoginPresenter.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtils.show(LoginActivityV2.this, R.string.login_authorized_begin);
            isAuthorizing = true;
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // A missing result map counts as a failed authorization and closes the activity.
            if (map == null) {
                ToastUtils.show(LoginActivityV2.this, R.string.login_authorized_fail);
                finish();
                return;
            }
            // Clears ShareManager first so no earlier platform's params or platform stay behind.
            ShareManager.getInstance().clear();
            ShareManager.getInstance().setParams(map);
            ShareManager.getInstance().setPlatform(share_media);
            // WEIXIN returns its id under "openid"; QQ and SINA use "uid".
            String open_id = share_media.equals(SHARE_MEDIA.WEIXIN) ? map.get("openid") : map.get("uid");
            String token = map.get("access_token");
            String unionId = map.get("unionid");
            JsonObject loginBody = new JsonObject();
            loginBody.addProperty("client", "android");
            loginBody.addProperty("openId", open_id);
            loginBody.addProperty("thirdAccessToken", token);
            if (share_media.equals(SHARE_MEDIA.WEIXIN) && !NavigationHelper.isEmptyString(unionId)) {
                loginBody.addProperty("unionId", unionId);
            }

            // Maps the platform to platformId: QQ is 1001, WEIXIN 1008, SINA 1006, and any other
            // platform keeps 0. For example, a WEIXIN login sends openId from "openid", its
            // unionId if not empty, and platformId 1008.
            int shareType = 0;
            if (share_media.equals(SHARE_MEDIA.QQ)) {
                shareType = 1001;
            }

            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                shareType = 1008;
            }

            if (share_media.equals(SHARE_MEDIA.SINA)) {
                shareType = 1006;
            }

            loginBody.addProperty("platformId", shareType);
            SourceDataHelper.addChannelInfo(LoginActivityV2.this, loginBody);
            showLoading(false, "");
            ShareManager.getInstance().setShareType(shareType);
            JsonObject object = new JsonObject();
            // The server body nests the login fields under "loginRequest".
            object.add("loginRequest", loginBody);
            thirdLoginPresenter.loginWithThirdParty(object.toString(), share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideLoading();
            // SINA errors close the activity without the failure toast; other platforms show it
            // first.
            if (!share_media.equals(SHARE_MEDIA.SINA)) {
                ToastUtils.show(LoginActivityV2.this, R.string.login_authorized_fail);
            }
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideLoading();
            finish();
        }
    };

    /**
     * Type 0 counts only after a third-party authorization has started. It closes the one-key page
     * and disarms pendingFinish so this activity stays open for the result. Type 1, posted by
     * showRedPacket, finishes every registered instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusOperate(EventMessageType messageType) {
        if (messageType.getType() == 0 && isAuthorizing) {
            OneKeyLoginManager.getInstance().finishAuthActivity();
            pendingFinish = false;
        }
        if (messageType.getType() == 1) {
            finish();
        }
    }

    @Override
    public ShareInfo getShareInfo() {
        return fragmentCallback;
    }

    /**
     * Starts the member-info chain, then reports the login event and the user to EventReporter.
     */
    @Override
    public void bindUser(User user) {
        fetchMemberInfo();

        EventReporter.getInstance().onEvent(this, EventNames.LOGIN_SUCCESS);
        EventReporter.getInstance().onUserLogin(this, user);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only an instance opened from the one-key page reacts. It rearms the one-key flow instead of
     * staying on SMS login.
     */
    @Override
    public void back() {
        if (isFromShanYan) {
            pendingFinish = false;
            hideLoading();
            showEmptyLayout();
        }
    }

    /**
     * 展示Fragment
     *
     * @param tag 标签
     */
    private void showFragment(String tag) {
        // Creates the tagged fragment on first use. Only SmsLoginFragment gets the isFromShanYan
        // argument and this activity as presenter. Other fragments already shown are not hidden.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment == null) {
            switch (tag) {
                default:
                case TAG_LOGIN:
                    fragment = new LoginFragment();
                    break;
                case TAG_LOGIN_SMS:
                    fragment = new SmsLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromShanYan", isFromShanYan);
                    fragment.setArguments(bundle);
                    ((SmsLoginFragment) fragment).setPresenter(this);
                    break;
            }
            fragmentManager.beginTransaction()
                    .add(R.id.container, fragment, tag)
                    .commitAllowingStateLoss();
        }
        fragmentManager.beginTransaction()
                .show(fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Returns true only when there is an active network and its type is TYPE_MOBILE.
     */
    private boolean registerNetworkReceiver() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && (info.getType() == ConnectivityManager.TYPE_MOBILE);
    }


    /**
     * Also called by showRedPacket at the end of a successful login, so this is where each
     * requestCode reports its outcome before finishing. For example, a logged-in
     * REQUEST_ORDER_LOGIN (106) sets result 101, and REQUEST_LOGIN without a login posts
     * NOTIFY_LOGOUT_SUCC. Codes with no case, such as 0, 109 or 112, only finish.
     */
    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(this);
        if (requestCode == RESULT_OK_CODE) {
            setResult(RESULT_OK_CODE);
        } else {
            switch (requestCode) {
                case REQUEST_PRAISE_LOGIN:
                    if (UserManager.getInstance().isLoggedIn()) {
                        AppDataManager.getInstance().postNotification("NOTIFY_PRODUCT_DETAIL_PRAISE_LOGIN_SUCC");
                    }
                    break;
                case REQUEST_GO_TO_CART:
                    if (UserManager.getInstance().isLoggedIn()) {
                        appDataManager.postNotification("NOTIFY_GO_TO_CART");
                    }
                    break;
                case REQUEST_ORDER_LOGIN:
                    if (UserManager.getInstance().isLoggedIn()) {
                        setResult(REQUEST_LOGIN);
                    }
                    break;
                case REQUEST_SECKILL_LOGIN:
                    if (UserManager.getInstance().isLoggedIn()) {
                        AppDataManager.getInstance().postNotification("NOTIFY_SECKILL_PRODUCT_DETAIL_LOGIN_SUCC");
                    }
                    break;
                case REQUEST_LOGOUT:
                    if (!UserManager.getInstance().isLoggedIn()) {
                        appDataManager.postNotification("NOTIFY_LOGOUT_SUCC");
                    }
                    break;
                case REQUEST_LOGIN_RESULT:
                    if (UserManager.getInstance().isLoggedIn()) {
                        appDataManager.postNotification("NOTIFY_LOGIN_SUCC");
                    } else {
                        appDataManager.postNotification("NOTIFY_LOGIN_FAIL");
                    }
                    break;
                case REQUEST_LOGIN:
                    if (UserManager.getInstance().isLoggedIn()) {
                        appDataManager.postNotification("NOTIFY_LOGIN_SUCC");
                    } else {
                        appDataManager.postNotification("NOTIFY_LOGOUT_SUCC");
                    }
                    break;
                case REQUEST_RESULT_108:
                    if (UserManager.getInstance().isLoggedIn()) {
                        setResult(RESULT_OK_CODE);
                    }
                    break;
                case REQUEST_RESULT_110:
                    if (UserManager.getInstance().isLoggedIn()) {
                        setResult(RESULT_CODE_LOGIN);
                    }
                    break;
                case REQUEST_RESULT_111:
                    if (UserManager.getInstance().isLoggedIn()) {
                        setResult(REQUEST_RESULT_111);
                    }
                    break;
            }
        }
        finish();
    }

    /**
     * 清空状态
     */
    private void clearPushState() {
        UserManager.getInstance().clearUser();
        try {
            JPushInterface.setAlias(this, "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                }
            });
            UserStore.clearUser(this);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /*
                   登录成功需要执行的业务逻辑
                    */
    private void onLoginSuccess(User user) {
        ToastUtils.show(this, R.string.login_succ);
        UserStore.saveUser(this, user);
        UserManager.getInstance().updateUser(user);
        CartManager.getInstance().notifyInitCart();
        appDataManager.postNotification("NOTIFY_LOGIN_SUCC");
        // 请求会员信息
        fetchMemberInfo();
    }

    /**
     * 请求会员信息
     */
    private void fetchMemberInfo() {
        JsonObject memberInfoRequest = new JsonObject();
        memberInfoRequest.addProperty("memberId", UserManager.getInstance().getMemberId());
        new MemberInfoRepository(this, lifecycleProvider).showError(memberInfoRequest.toString());
    }

    /**
     * 会员信息回调
     *
     * @param data 数据
     */
    @Override
    public void showMemberInfo(MemberInfoBean data) {
        if (data != null && data.data != null) {
            UserManager.getInstance().setLoginRequired(data.data.newUser);
            UserManager.getInstance().setCreditLimit(data.data.orderCount);
            UserManager.getInstance().setInviteCode(data.data.bindPhone);
            LoginChecker.getInstance(this).onReset();
            LoginChecker.getInstance(this).onTimeUpdate((long) data.data.memberId, data.data.nickName);
            appDataManager.sendNotification("NOTIFY_USER_CENTER");
        }
        if (requestCode == REQUEST_COUPON) {
            openCouponPage();
        }
        requestUserInfo();
    }


    /**
     * 会员信息回调失败
     *
     * @param message 失败消息
     */
    @Override
    public void showMemberInfoError(String message) {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    private void openCouponPage() {
        Intent intent = new Intent(this, MyCouponActivity.class);
        // NEW_TASK lets the coupon page outlive this activity, which finishes right after the
        // chain ends.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ref_page", PageRoute.PUSH_COUPON.getPagePath());
        startActivity(intent);
    }

    /**
     * Sends an empty JSON object to RedPacketLoader.requestRedPacket; the answer comes back in
     * showRedPacket or showRedPacketError.
     */
    private void requestUserInfo() {
        JsonObject requestBody = new JsonObject();
        new RedPacketLoader(this, lifecycleProvider).requestRedPacket(requestBody.toString());
    }

    /**
     * A bean with a non-empty data.shareUrl is stored with the current time. Anything else resets
     * RedPacketManager, with timestamp -1, and posts NOTIFY_CLEAR_PACKET. After that,
     * onBackPressed reports the result, the one-key page closes, and event type 1 finishes the
     * remaining instances.
     */
    @Override
    public void showRedPacket(RedPacketBean bean) {
        try {
            if (!NavigationHelper.isEmptyObject(bean)
                    && !NavigationHelper.isEmptyObject(bean.data)
                    && !NavigationHelper.isEmptyObject(bean.data.shareUrl)) {
                RedPacketManager.getInstance().setShown(true);
                RedPacketManager.getInstance().setRedPacket(bean);
                RedPacketManager.getInstance().setTimestamp(System.currentTimeMillis());
            } else {
                RedPacketManager.getInstance().setShown(false);
                RedPacketManager.getInstance().setRedPacket(null);
                RedPacketManager.getInstance().setTimestamp(-1L);
                appDataManager.postNotification("NOTIFY_CLEAR_PACKET");
            }
            onBackPressed();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        OneKeyLoginManager.getInstance().finishAuthActivity();

        EventBus.getDefault().post(new EventMessageType(1));
    }

    @Override
    public void showRedPacketError(String message) {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    @Override
    public void onAlipayAuthInfo(String errorMessage) {

    }

    /**
     * A non-zero memberId means an account exists and completes the login. A memberId of 0 sends
     * the user to bind a mobile number, and that login finishes in onActivityResult.
     */
    @Override
    public void onLoginResult(LoginBean data) {
        User user = new User();
        if (data == null || data.data == null) {
            return;
        }
        if (data.data.memberId != 0) {
            user.accessToken = data.data.accessToken;
            user.memberId = data.data.memberId;
            user.secret = data.data.secret;
            user.memberLvId = data.data.memberLvId;
            EventTracker.trackEvent(LoginActivityV2.this, "", "", "", 0, "", "", pageName, PageRoute.LOGIN_NEW.getPagePath(), "");
            onLoginSuccess(user);
        } else {
            openMobileBind();
        }
        hideLoading();
    }


    /**
     * Closes the one-key page first so the binding screen is not covered. The binding answer is
     * matched on resultCode REQUEST_BIND_MOBILE in onActivityResult.
     */
    private void openMobileBind() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
        Intent intent = new Intent(this, MobileBindContainerActivity.class);
        intent.putExtra("fragment_flag", 1);
        startActivityForResult(intent, REQUEST_BIND_MOBILE);
    }

    @Override
    public void showLoginToast(String reason) {
        hideLoading();
        ToastUtils.show(this, reason);
    }


    /**
     * Follows the same save order as onLoginSuccess but goes through bindUser, so it posts no
     * NOTIFY_LOGIN_SUCC itself.
     */
    @Override
    public void handleLoginSuccess(User user) {
        hideLoading();
        ToastUtils.show(this, R.string.login_succ);
        UserStore.saveUser(this, user);
        UserManager.getInstance().updateUser(user);
        CartManager.getInstance().notifyInitCart();
        bindUser(user);
    }

    @Override
    public void showLoginError(String errorMessage) {
        OneKeyLoginManager.getInstance().finishAuthActivity();

        // An empty message closes the one-key page without a toast.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showMessage(this, errorMessage);
        }
    }

    public final static String INVALID_PWD_CODE = "invalid_pwd_invalid_1";
    public final static int REQUEST_BIND_MOBILE = 201;

    /**
     * The parameter is named requestCode1 so the requestCode field stays visible. The binding
     * result is matched on resultCode, not the request code. memberLvId becomes a String by
     * concatenation. Every result is still passed to UMShareAPI so its authorization can complete,
     * and any exception there is only printed.
     */
    @Override
    protected void onActivityResult(int requestCode1, int resultCode, Intent data) {
        super.onActivityResult(requestCode1, resultCode, data);
        if (resultCode == REQUEST_BIND_MOBILE && data != null) {
            Bundle bundle = data.getExtras();
            ThirdBindMobileBean bean = null;
            if (bundle != null) {
                bean = (ThirdBindMobileBean) bundle.getSerializable("ThirdBindMobileBean");
            }
            User user = new User();
            if (bean != null && bean.data != null) {
                user.accessToken = bean.data.accessToken;
                user.memberId = bean.data.memberId;
                user.secret = bean.data.secret;
                user.memberLvId = "" + bean.data.memberLvId;
                onLoginSuccess(user);
            }
        }

        try {
            UMShareAPI.get(LoginActivityV2.this).onActivityResult(requestCode1, resultCode, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
