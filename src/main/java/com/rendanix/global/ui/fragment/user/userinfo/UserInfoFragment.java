/*
 * Shows and edits the signed-in user's profile: avatar, nickname, account name, gender, birthday,
 * signature, address, phone binding and third-party account bindings. Profile and baby-list data
 * are loaded through UserInformationPresenter and drawn in onUserInfoLoaded, and each edit goes
 * through UserInfoPresenter.update, whose modify result triggers another reload. The avatar passes
 * through camera or gallery, then UCrop, then an upload on a pool thread whose result returns on
 * avatarHandler before the new URL is saved. Third-party binding runs an auth step through
 * UMShareAPI and then a ThirdLoginPresenter request, and unbinding goes through AccountPresenter.
 * The area picker only exists once the area database load started in onPageReady has reported back
 * through wheelHandler.
 */
package com.rendanix.global.ui.fragment.user.userinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppPaths;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.ThirdLoginManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.baby.BabyBean;
import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.ModifyUserBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.UserInformationBean;
import com.rendanix.global.manager.contract.AccountListener;
import com.rendanix.global.manager.contract.BindMobileCallback;
import com.rendanix.global.manager.contract.account.ThirdPartyService;
import com.rendanix.global.manager.contract.account.UserInfoService;
import com.rendanix.global.manager.db.AreaDbHelper;
import com.rendanix.global.manager.presenter.AccountPresenter;
import com.rendanix.global.manager.presenter.login.ThirdLoginPresenter;
import com.rendanix.global.manager.presenter.userinfo.UserInfoPresenter;
import com.rendanix.global.manager.presenter.userinfo.UserInformationPresenter;
import com.rendanix.global.ui.activity.usercenter.MobileBindContainerActivity;
import com.rendanix.global.ui.activity.usercenter.UserInfoContainerActivity;
import com.rendanix.global.ui.radiusview.RCLinearLayout;
import com.rendanix.global.ui.fragment.info.usercenter.ThirdPartyBindingView;
import com.rendanix.global.ui.widget.wheel.AddressPicker;
import com.rendanix.global.utils.AppInstallChecker;
import com.rendanix.global.utils.YesNoDialogHelper;
import com.rendanix.global.utils.NetUtils;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.ImageCropHelper;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.dialog.ConfirmDialog;
import com.rendanix.tools.dialog.DialogManager2;
import com.rendanix.tools.thread.ThreadPool;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dorlavan.picklib.pickerview.TimePickerDialog;
import com.dorlavan.picklib.pickerview.listeners.OnTimeSelectListener;
import com.dorlavan.picklib.pickerview.types.PickerMode;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener, AccountListener.Callback,
        UserInfoService.UserInfoView, ThirdPartyService.ThirdPartyView, OnTimeSelectListener {

    /**
     * 头像数据返回
     */
    private Handler avatarHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled, and obj is cast to UserImageBean. This is the message
            // NetUtils.uploadImage is given this handler for, and it runs on the main looper so
            // the result can touch views.
            if (msg.what == 0) {
                UserImageBean rst = (UserImageBean) msg.obj;
                handleAvatarResult(rst);
            }
        }
    };
    /**
     * The message code wheelHandler receives when the area database load ends, whether it
     * succeeded, failed or was empty.
     */
    private static final int MSG_ADDRESS_LOADED = 122;

    public static final int REQUEST_CODE_PUBLIC = 133;

    /**
     * Platform codes as ThirdPartyBindingView reports them to thirdBindListener. The switches in
     * showUnbindDialog and startThirdPartyLogin branch on them.
     */
    private static final int PLATFORM_WEIXIN = 0;
    private static final int PLATFORM_QQ = 1;
    private static final int PLATFORM_WEIBO = 2;

    /**
     * Request codes for the avatar chain: camera capture, then UCrop, or gallery pick, then UCrop.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_GALLERY = 3;

    /**
     * Profile edit screens are started with REQUEST_USER_INFO. RESULT_USER_INFO is the result the
     * back button sets, and onActivityResult also treats it as a request code that reloads the
     * profile.
     */
    private static final int REQUEST_USER_INFO = 1000;
    private static final int RESULT_USER_INFO = 1001;

    /**
     * When this request code comes back, only the baby list is reloaded, not the profile.
     */
    private static final int REQUEST_REFRESH_INFO = 1002;

    private static final int REQUEST_SIGN_ARCHIVE = 1003;

    /**
     * Read once in initViews and used as the id for every profile and baby-list load afterwards.
     */
    private long userId;

    private SimpleDraweeView avatarView;
    private TextView signView;

    private TextView genderView;

    private TextView addressView;

    private String gender;
    private String avatarUrl;
    private TextView birthdayView;

    /**
     * Set by the camera intent's capture callback before the camera screen returns. REQUEST_CAMERA
     * only moves on to cropping when it is non-null.
     */
    private Uri cameraImageUri;

    private PhoneBindHolder phoneBindHolder;
    private ThirdPartyBindingView thirdBindContainer;

    /**
     * Last values taken from the server in onUserInfoLoaded, passed as the starting text to the
     * edit screens. They stay empty until a non-empty value arrives.
     */
    private String nickname = "";
    private String accountName = "";
    private String signature = "";

    private UserInformationPresenter infoPresenter;
    private UserInfoPresenter userInfoPresenter;

    private AccountPresenter unbindPresenter;

    private ThirdLoginPresenter thirdLoginPresenter;
    private View rootView;

    /**
     * Replaced as a whole on each successful baby-list load.
     */
    private List<BabyBean> babies = new ArrayList<>();

    /**
     * Stays null until the area database load ends, because only the MSG_ADDRESS_LOADED branch of
     * wheelHandler assigns it.
     */
    private AddressPicker areaPicker;
    private String address = "";

    private LocationBean location;
    /**
     * True from the start of the area database load until one of its three callbacks runs.
     * chooseLocation refuses to open the picker while it is set.
     */
    private boolean addressLoading = false;

    /**
     * The arguments bundle is empty, so the fragment needs no arguments to work.
     */
    public static UserInfoFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a known location, the picker chooses its own area from it. A null location does nothing
     * here, so chooseLocation sends that case to showDefaultAddress instead.
     */
    private void applyLocation(LocationBean location) {
        if (location != null) {
            areaPicker.locateAndSelect(true);
        }
    }

    /**
     * 未定位时展示默认值
     */
    private void showDefaultAddress() {
        areaPicker.selectArea("", "", "", "");
    }

    /**
     * Takes the URL of the first returned image and asks the server to set it as the avatar.
     * Loading stays shown until onAvatarUploadSuccess or onAvatarUploadFail. A null or empty
     * result ends the mask here, with nothing saved.
     */
    public void handleAvatarResult(UserImageBean rst) {
        if (rst != null && rst.data != null && rst.data.size() > 0) {
            avatarUrl = rst.data.get(0).url;
            userInfoPresenter.setAvatar(avatarUrl);
        } else {
            hideLoading();
        }
    }

    /**
     * Runs after setAvatar succeeds. It shows the new image at once from the URL kept by
     * handleAvatarResult, then sends it to the profile as an update of kind 0.
     */
    @Override
    public void onAvatarUploadSuccess() {
        hideLoading();
        ImageLoader.display(avatarView, ImageUrlUtils.resolve(avatarUrl));
        updateAvatar(avatarUrl);
    }

    /**
     * Ends the mask started in handleCropResult and shows the server's message.
     */
    @Override
    public void onAvatarUploadFail(String message) {
        this.hideLoading();
        ToastUtils.showMessage(context, message);
    }

    /**
     * The inflated root is kept across view re-creation, so the fields and holders in initViews
     * point at the same views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_information, null, false);
        }
        // A kept root can still be attached to the container from its earlier creation. It is
        // detached first, because a view with a parent cannot be returned to be attached again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Finds the profile rows and routes every row click to onClick. The member id must be read
     * here, before initData starts the first loads.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // Assumes a signed-in user. Every later profile or baby-list request sends this id.
        userId = UserManager2.getInstance().getMemberId();

        setTitleWithColors("", R.mipmap.icon_back, R.color.white, R.color.color_3);
        getHeaderLayout().setLeftListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The result is set before finish so the calling screen gets RESULT_USER_INFO.
                getActivity().setResult(RESULT_USER_INFO);
                getActivity().finish();
            }
        });

        avatarView = (SimpleDraweeView) recycler.getView(R.id.person_avatar);
        genderView = (TextView) recycler.getView(R.id.tv_user_gender);

        // 个性签名
        signView = (TextView) recycler.getView(R.id.tv_sign_archive);

        birthdayView = (TextView) recycler.getView(R.id.tv_user_birthday);

        recycler.getView(R.id.line_user_avatar).setOnClickListener(this);

        // 昵称
        recycler.getView(R.id.line_nickname).setOnClickListener(this);

        // 用户名
        recycler.getView(R.id.line_username).setOnClickListener(this);

        recycler.getView(R.id.line_gender).setOnClickListener(this);

        recycler.getView(R.id.line_birthday).setOnClickListener(this);

        // 个性签名
        recycler.getView(R.id.line_sign_archive).setOnClickListener(this);

        recycler.getView(R.id.rl_phone_bind).setOnClickListener(this);

        // 地址
        recycler.getView(R.id.line_location_archive).setOnClickListener(this);
        addressView = (TextView) recycler.getView(R.id.tv_location_archive);

        // Both holders are made only once. Because the root view is kept, they stay bound to valid
        // views on later calls.
        if (phoneBindHolder == null) {
            phoneBindHolder = new PhoneBindHolder(recycler.getView(R.id.rl_phone_bind));
        }

        if (thirdBindContainer == null) {
            thirdBindContainer = new ThirdPartyBindingView((RCLinearLayout) recycler.getView(R.id.third_container), activity, thirdBindListener);
        }
    }

    /**
     * Sends a click on a bound platform to the unbind dialog and a click on an unbound one to the
     * auth flow. isBothBind is passed through as the multiple-binding flag.
     */
    private ThirdPartyBindingView.ThirdPartyItemListener thirdBindListener = new ThirdPartyBindingView.ThirdPartyItemListener() {
        @Override
        public void onItemClick(int platform, boolean unbind, boolean isBothBind) {
            if (unbind) {
                showUnbindDialog(platform, isBothBind);
            } else {
                startThirdPartyLogin(platform, isBothBind);
            }
        }
    };

    /**
     * Draws the phone row in one of two states from the mobile number held by UserManager2. An
     * empty string counts as not bound.
     */
    private class PhoneBindHolder {

        private View container;
        private boolean bound;

        public PhoneBindHolder(View container) {
            this.container = container;
            refresh();
        }

        /**
         * Runs from the constructor, so the row is correct as soon as it is built.
         */
        public void refresh() {
            bound = UserManager2.getInstance().getMobile().length() != 0;
            render();
        }

        /**
         * Reads the mobile again on each call. onUserInfoLoaded calls this directly after syncing
         * a new number into UserManager2.
         */
        private void render() {
            bound = UserManager2.getInstance().getMobile().length() != 0;
            ((TextView) container.findViewById(R.id.tv_phone_bind)).setText(bound ? "换绑手机账号" : "");
            if (bound) {
                View noPhoneView = container.findViewById(R.id.no_phone_num_container);
                noPhoneView.setVisibility(View.GONE);
                // Each visibility change is also reported to VdsAgent, next to the real
                // setVisibility call.
                VdsAgent.onSetViewVisibility(noPhoneView, View.GONE);
                View hasPhoneView = container.findViewById(R.id.has_phone_num_container);
                hasPhoneView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(hasPhoneView, View.VISIBLE);
                ((TextView) container.findViewById(R.id.tv_real_phone_num)).setText(PhoneUtils.maskPhone(UserManager2.getInstance().getMobile()));
            } else {
                View noPhoneView = container.findViewById(R.id.no_phone_num_container);
                noPhoneView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(noPhoneView, View.VISIBLE);
                View hasPhoneView = container.findViewById(R.id.has_phone_num_container);
                hasPhoneView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(hasPhoneView, View.GONE);
            }
        }
    }

    /**
     * Unbinding needs a bound phone number, so without one the user only gets a toast. Both dialog
     * kinds end in the same unbindThirdParty(platform) call when confirmed.
     */
    private void showUnbindDialog(final int platform, boolean isSame) {

        if (TextUtils.isEmpty(UserManager2.getInstance().getMobile())) {
            ToastUtils.showToast(activity, "请先绑定手机号码");
            return;
        }
        String title = "";
        // With several accounts of one platform bound, the title names that platform, and any
        // other platform code leaves it empty.
        if (isSame) {
            switch (platform) {
                case PLATFORM_QQ:
                    title = "您的账号绑定了多个QQ";
                    break;
                case PLATFORM_WEIXIN:
                    title = "您的账号绑定了多个微信";
                    break;
                case PLATFORM_WEIBO:
                    title = "您的账号绑定了多个微博";
                    break;
            }
            DialogManager2.getInstance().show(
                    getContext(),
                    title,
                    "解除绑定后将无法使用微信登录您的账号",
                    "", "",
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            unbindThirdParty(platform);
                        }
                    }, null);
        } else {
            ConfirmDialog.getInstance().show(
                    getContext(),
                    "",
                    "",
                    "",
                    "",
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            unbindThirdParty(platform);
                        }
                    }, null);
        }
    }

    /**
     * Unbind results from AccountPresenter: success reloads the user info like a bind does, and
     * failures show their message.
     */
    private BindMobileCallback.BindMobileResultCallback unbindCallback = new BindMobileCallback.BindMobileResultCallback() {
        // The unbind flow only uses the error, unbind and loading callbacks, so the captcha and
        // bind-mobile results are ignored.
        @Override
        public void showCaptcha(CaptchaBean bean) {
        }

        @Override
        public void showCaptchaError(String message, CaptchaBean bean) {
        }

        @Override
        public void showBindMobile(ThirdBindMobileBean bean) {
        }

        @Override
        public void showRequestError(String msg) {
            onErrorMessage(msg);
        }

        @Override
        public void showUnbindWeChat() {
            // A successful unbind reuses the bind-success path with null data, so the profile is
            // reloaded and the binding list is redrawn.
            onThirdBindSuccess(null);
        }

        @Override
        public void showUnbindWeChatError(String msg) {
            onErrorMessage(msg);
        }

        @Override
        public void showLoading(boolean cancelable, String message) {
            UserInfoFragment.this.showLoading(cancelable, message);
        }

        @Override
        public void hideLoading() {
            UserInfoFragment.this.hideLoading();
        }

        @Override
        public void onLoginRequired() {
            UserInfoFragment.this.onLoginRequired();
        }
    };

    /**
     * The presenter is made on first use and kept. unbindWeChat is called with the platform code
     * for every platform.
     */
    private void unbindThirdParty(int platform) {
        if (unbindPresenter == null) {
            unbindPresenter = new AccountPresenter(unbindCallback, lifecycleBinder);
        }
        unbindPresenter.unbindWeChat(platform);
    }

    /**
     * Checks that the platform's app is installed, then starts a UMShareAPI auth whose result
     * arrives in umAuthListener. If the app is missing, only a toast is shown. isSame is not used
     * in this method.
     */
    private void startThirdPartyLogin(int platform, boolean isSame) {
        UserInfoFragment fragment = this;
        switch (platform) {
            case PLATFORM_QQ:
                if (AppInstallChecker.isQQInstalled(activity)) {
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, umAuthListener);
                    // The presenter is created right after the auth request and before
                    // umAuthListener.onComplete calls login on it. The fragment is passed as its
                    // view.
                    if (thirdLoginPresenter == null) {
                        thirdLoginPresenter = new ThirdLoginPresenter(getContext(), fragment, lifecycleBinder);
                    }
                } else {
                    ToastUtils.showToast(activity, "您还没有安装QQ哦~");
                }
                break;
            case PLATFORM_WEIBO:

                if (AppInstallChecker.isWeiboInstalled(activity)) {
                    UMShareAPI api = UMShareAPI.get(activity);
                    // Any earlier Weibo authorization is deleted and the SDK is set up again
                    // before asking for the platform info, so each bind starts a new
                    // authorization.
                    api.deleteOauth(activity, SHARE_MEDIA.SINA, null);
                    PlatformConfig.setSinaWeibo("", "", "http://sns.whalecloud.com/sina2/callback");
                    String appKey = ResourceUtils.getString(R.string.UMENG_APPKEY_RELEASE);
                    UMConfigure.init(activity.getApplication(), appKey, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
                    api.getPlatformInfo(activity, SHARE_MEDIA.SINA, umAuthListener);
                    if (thirdLoginPresenter == null) {
                        thirdLoginPresenter = new ThirdLoginPresenter(getContext(), fragment, lifecycleBinder);
                    }

                } else {
                    ToastUtils.showToast(activity, "您还没有安装微博哦~");
                }
                break;
            case PLATFORM_WEIXIN:
                if (AppInstallChecker.isWeChatInstalled(activity)) {
                    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, umAuthListener);

                    if (thirdLoginPresenter == null) {
                        thirdLoginPresenter = new ThirdLoginPresenter(getContext(), fragment, lifecycleBinder);
                    }
                } else {
                    ToastUtils.showToast(activity, "您还没有安装微信哦~");
                }
                break;
        }

    }

    /**
     * Turns a completed third-party authorization into a bind request for the current member.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtils.showMessage(getContext(), R.string.login_authorized_begin);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // A null map means no credentials came back, so nothing is sent.
            if (map == null) {
                ToastUtils.showMessage(getContext(), R.string.login_authorized_fail);
            } else {
                ThirdLoginManager.getInstance().clear();
                ThirdLoginManager.getInstance().saveAuthInfo(map);
                ThirdLoginManager.getInstance().setMedia(share_media);
                String uid;
                // WeChat returns the user id under openid, and the other platforms return it under
                // uid. Either one is sent as openId.
                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                    uid = map.get("openid");
                } else {
                    uid = map.get("uid");
                }
                String accessToken = map.get("access_token");
                String nuionId = map.get("unionid");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("openId", uid);
                jsonObject.addProperty("thirdAccessToken", accessToken);
                // The union id is added only when present, so the request leaves it out instead of
                // sending an empty value.
                if (!NavigationHelper.isEmptyObject(nuionId)) {
                    jsonObject.addProperty("unionId", nuionId);
                }

                // Each of QQ, WeChat and Sina gets its own fixed id. Any other media keeps 0. The
                // id is saved in ThirdLoginManager and sent in the request.
                int platformId = 0;


                if (share_media.equals(SHARE_MEDIA.QQ)) {
                    platformId = 1001;
                }
                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                    platformId = 1008;
                }


                if (share_media.equals(SHARE_MEDIA.SINA)) {
                    platformId = 1006;
                }

                // The non-cancelable mask shown next stays up until a result callback, such as
                // onLoginSuccess or onThirdBindFailure, hides it.
                jsonObject.addProperty("platformId", platformId);
                jsonObject.addProperty("memberId", UserManager2.getInstance().getMemberId());

                //先显示遮罩
                showLoading(false, "");
                //保存平台id
                ThirdLoginManager.getInstance().setPlatformId(platformId);
                //开始请求
                thirdLoginPresenter.login(jsonObject.toString());

            }

        }

        // Hides any mask. The failure toast is shown for every platform except Sina.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            UserInfoFragment.this.hideLoading();
            if (!share_media.equals(SHARE_MEDIA.SINA)) {
                ToastUtils.showMessage(getContext(), R.string.login_authorized_fail);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            UserInfoFragment.this.hideLoading();
        }
    };

    /**
     * Starts two independent loads: a location fix used later by chooseLocation, and the area
     * database the picker needs.
     */
    @Override
    public void onPageReady() {
        // Success only stores the location. Both outcomes hide the loading mask.
        LocationManager.getInstance().startLocation(getActivity(), new LocationManager.ILocationListener() {

            @Override
            public void onLocationSuccess(LocationBean location) {
                UserInfoFragment.this.location = location;
                UserInfoFragment.this.hideLoading();
            }

            @Override
            public void onLocationFail() {
                UserInfoFragment.this.hideLoading();
            }
        });

        //开始加载地址
        addressLoading = true;
        // Each callback posts MSG_ADDRESS_LOADED and then clears addressLoading. The success and
        // failure paths attach a string id to toast, and the empty path attaches none.
        AreaDbHelper.load(getContext(), new AreaDbHelper.AreaDbErrorListener() {
            @Override
            public void onLoaded() {

                Message msg = wheelHandler.obtainMessage();
                msg.obj = R.string.address_loaddb_success;
                msg.what = MSG_ADDRESS_LOADED;
                wheelHandler.sendMessage(msg);
                addressLoading = false;
            }

            @Override
            public void onLoadFailed() {
                Message msg = wheelHandler.obtainMessage();
                msg.obj = R.string.address_loaddb_fail;
                msg.what = MSG_ADDRESS_LOADED;
                wheelHandler.sendMessage(msg);
                addressLoading = false;
            }

            @Override
            public void onEmpty() {
                // No obj is attached, so the handler builds the picker without a toast.
                wheelHandler.sendEmptyMessage(MSG_ADDRESS_LOADED);
                addressLoading = false;
            }
        });

    }

    /**
     * Carries messages from the area database load and from the AddressPicker, which is given this
     * handler. Any exception in handling is logged instead of thrown.
     */
    private Handler wheelHandler = new Handler(Looper.myLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Reads the picker's selected address, drops everything from the last colon
                    // on, and splits the rest on underscores. For example, "A_B_C:x" becomes A, B
                    // and C, and "AB" is shown and saved. Fewer than three parts, or a colon at
                    // index 0, saves nothing.
                    case 100:
                        if (areaPicker != null && !TextUtils.isEmpty(areaPicker.getSelectedAddress())
                                && areaPicker.getSelectedAddress().lastIndexOf(":") > 0) {
                            // The address is sent as an update of kind 7 in the address slot.
                            String _address = areaPicker.getSelectedAddress().substring(0, areaPicker.getSelectedAddress().lastIndexOf(":"));
                            String[] address = _address.split("_");
                            if (address.length > 2) {
                                String add = address[0] + address[1];
                                addressView.setText(add);
                                userInfoPresenter.update(7, null, 0, null, null, null, null, null, null, null, add, null);
                            }
                        }
                        break;
                    // A new picker is built each time this message arrives, and it posts back into
                    // this handler.
                    case MSG_ADDRESS_LOADED: {
                        if (msg.obj != null) {
                            ToastUtils.showMessage(UserInfoFragment.this.getContext(),
                                    ((Integer) msg.obj).intValue());
                        }
                        areaPicker = new AddressPicker(
                                UserInfoFragment.this.getActivity(),
                                wheelHandler);
                        break;
                    }
                }
            } catch (Exception e) {
                // Logging here keeps a bad address string or a failed cast from crashing the main
                // thread.
                LogUtils.logException(e);
            }
        }
    };

    @Override
    public void onNetworkChanged(boolean hasNetwork) {
        super.onNetworkChanged(hasNetwork);
    }

    /**
     * Both presenters must exist before any edit. userInfoPresenter is only created here, and
     * refreshBabyList uses infoPresenter without a null check.
     */
    @Override
    public void initData() {
        infoPresenter = new UserInformationPresenter(this, lifecycleBinder);
        userInfoPresenter = new UserInfoPresenter(this, lifecycleBinder);

        refreshUserInfo();
        refreshBabyList();
    }


    /**
     * Creates infoPresenter when missing, so callbacks that come before initData can still reload.
     * The result arrives in onUserInfoLoaded.
     */
    public void refreshUserInfo() {
        if (infoPresenter == null) {
            infoPresenter = new UserInformationPresenter(this, lifecycleBinder);
        }
        infoPresenter.loadUserInfo(userId);
    }

    /**
     * The result arrives in onBabyListLoaded.
     */
    private void refreshBabyList() {
        infoPresenter.loadBabyList(userId);
    }

    /**
     * Kind 0 carries the avatar URL in the fourth slot, and all other fields stay null.
     */
    private void updateAvatar(String avatarUrl) {
        userInfoPresenter.update(0, null, 0, avatarUrl, null, null, null, null, null, null, null, null);
    }

    /**
     * Each profile row opens its editor. Nickname and account name share one container screen,
     * told apart by extra_type 0 or 2. The signature uses its own flag and request code.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.line_user_avatar:
                chooseAvatarSource();
                break;
            case R.id.line_nickname:
                Intent nnIntent = new Intent(activity, UserInfoContainerActivity.class);
                // fragment_flag picks the screen inside UserInfoContainerActivity, and intent_data
                // gives the current value to edit.
                nnIntent.putExtra("fragment_flag", 1005);
                nnIntent.putExtra("intent_data", nickname);
                nnIntent.putExtra("extra_type", 0);
                startActivityForResult(nnIntent, REQUEST_USER_INFO);
                break;
            case R.id.line_username:
                Intent unIntent = new Intent(activity, UserInfoContainerActivity.class);
                unIntent.putExtra("fragment_flag", 1005);
                unIntent.putExtra("intent_data", accountName);
                unIntent.putExtra("extra_type", 2);
                startActivityForResult(unIntent, REQUEST_USER_INFO);
                break;
            case R.id.line_gender:
                showGenderDialog();
                break;
            case R.id.line_birthday:
                // An empty birthday opens the picker at today. Otherwise the shown text is parsed,
                // and if parsing fails the picker is not opened.
                String birthday = birthdayView.getText().toString().trim();
                if ("".equals(birthday)) {
                    showDatePicker(System.currentTimeMillis());
                } else {
                    try {
                        showDatePicker(DateFormatter.parse(birthday).longValue());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.line_location_archive:
                chooseLocation();
                break;
            case R.id.line_sign_archive:
                Intent csIntent = new Intent(activity, UserInfoContainerActivity.class);
                csIntent.putExtra("fragment_flag", 1010);
                csIntent.putExtra("intent_data", signature);
                startActivityForResult(csIntent, REQUEST_SIGN_ARCHIVE);
                break;

            case R.id.rl_phone_bind:
                // A bound phone opens the bind screen with flag 3 and an unbound one with flag 5.
                // phoneBindPending makes onResume reload the profile when the user comes back.
                if (UserManager2.getInstance().getMobile().length() != 0) {
                    Intent cineLng = new Intent(appContext, MobileBindContainerActivity.class);
                    cineLng.putExtra("fragment_flag", 3);
                    phoneBindPending = true;
                    startActivity(cineLng);
                } else {
                    Intent ineLng = new Intent(appContext, MobileBindContainerActivity.class);
                    ineLng.putExtra("fragment_flag", 5);
                    phoneBindPending = true;
                    startActivity(ineLng);
                }
                break;

        }
    }

    /**
     * Opening the picker depends on the area database load having finished, because the areaPicker
     * calls below need the picker it builds. Any open picker is dismissed first.
     */
    private void chooseLocation() {
        if (addressLoading) {
            ToastUtils.showMessage(getContext(), R.string.address_loading);
            return;
        }
        if (areaPicker != null) {
            areaPicker.dismiss();
        }
        if (location == null) {
            showDefaultAddress();
        } else {
            applyLocation(location);
        }
    }

    /**
     * Drives the avatar chain: a camera or gallery result goes to cropping, and a crop result goes
     * to upload. Results from edit screens reload the profile or the baby list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // A camera result needs both RESULT_OK and a captured URI. A cancelled capture
                // stops here.
                if (resultCode == Activity.RESULT_OK && cameraImageUri != null) {
                    startCrop(cameraImageUri, REQUEST_CROP);
                }
                break;
            case REQUEST_CROP:
                // A crop result is handed on whenever data exists. handleCropResult rejects a
                // missing output URI.
                if (data != null) {
                    handleCropResult(data, 0);
                }
                break;
            case REQUEST_GALLERY:
                if (data != null) {
                    startCrop(data.getData(), REQUEST_CROP);
                }
                break;
            // These cases call super themselves and return, so super runs exactly once for each
            // request code.
            case REQUEST_USER_INFO:
            case RESULT_USER_INFO:
            case REQUEST_SIGN_ARCHIVE:
                refreshUserInfo();
                super.onActivityResult(requestCode, resultCode, data);
                return;

            case REQUEST_REFRESH_INFO:
                refreshBabyList();
                super.onActivityResult(requestCode, resultCode, data);
                return;

            default:
                break;
        }
        // Reached by the avatar codes and by unknown codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog's yes and no buttons send gender 1 and 2 as updates of kind 2. The gender field
     * is only the label text at the time of the click.
     */
    private void showGenderDialog() {
        YesNoDialogHelper.showYesNoDialog(activity, "", "", new View
                .OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.dialog_yes:
                        gender = genderView.getText().toString().trim();
                        // Gender 1 is sent only while the gender label has text.
                        if (!"".equals(gender)) {
                            userInfoPresenter.update(2, null, 1, null, null, null, null, null, null, null, null, null);
                        }
                        break;
                    case R.id.dialog_no:
                        gender = genderView.getText().toString().trim();
                        userInfoPresenter.update(2, null, 2, null, null, null, null, null, null, null, null, null);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Opens a year-month-day picker that ends at the current time and starts at dateTime. The
     * choice returns through onTimeSelected, because this fragment is the listener.
     */
    private void showDatePicker(long dateTime) {
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setOnTimeSelectListener(this)
                .setTitle("")
                .setCancelText("")
                .setSureText("")
                .setYearLabel("")
                .setMonthLabel("")
                .setDayLabel("")
                .setCyclic(true)
                .setStartTime(-2208971477000L)
                .setEndTime(System.currentTimeMillis())
                .setCurrentTime(dateTime)
                .setToolbarColor(ResourceUtils.getColor(R.color.white))
                .setMode(PickerMode.YEAR_MONTH_DAY)
                .setTitleColor(ResourceUtils.getColor(R.color.timetimepicker_default_text_color))
                .setTextColor(ResourceUtils.getColor(R.color.color_2))
                .setCenterColor(18)
                .build();
        FragmentManager fragmentManager = getFragmentManager();
        dialog.show(fragmentManager, "");
        VdsAgent.showDialogFragment(dialog, fragmentManager, "");
    }


    /**
     * Offers camera or gallery. Both start activities whose results onActivityResult passes on to
     * cropping.
     */
    @RequiresApi(3)
    private void chooseAvatarSource() {
        YesNoDialogHelper.showYesNoDialog(activity, "", "从手机相册选择", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent;
                switch (v.getId()) {
                    case R.id.dialog_yes:
                        // The capture callback stores the file URI the camera will write to.
                        // REQUEST_CAMERA relies on it.
                        intent = IntentHelper.buildCameraIntent(AppPaths.IMAGE_DIR, "yh_global_avator.jpg", activity, new IntentHelper.ImageCaptureCallback() {
                            @Override
                            public void onCaptured(Uri uri) {
                                cameraImageUri = uri;
                            }
                        });
                        // A null intent means no camera screen could be prepared, so nothing is
                        // started.
                        if (intent != null) {
                            startActivityForResult(intent, REQUEST_CAMERA);
                        }
                        break;
                    case R.id.dialog_no:
                        // The picked image's URI comes back as data.getData() under
                        // REQUEST_GALLERY.
                        intent = ImageCropHelper.createImagePickIntent();
                        startActivityForResult(intent, REQUEST_GALLERY);
                        break;
                }
            }
        });
    }

    /**
     * Each crop writes to the same file in the cache directory, so every crop replaces the one
     * before. The crop result returns under the given code.
     */
    public void startCrop(Uri uri, int code) {
        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), "yh_global_avator.jpg"));
        ImageCropHelper.cropAvatar(activity, this, uri, destinationUri, code);
    }

    /**
     * Uploads the cropped file from a pool thread, because network work cannot run on the main
     * thread. The result comes back through avatarHandler, and type is passed through to the
     * upload.
     */
    private void handleCropResult(Intent result, final int type) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri == null) {
            ToastUtils.showToast(activity, "图片路径有误");
        } else {
            showLoading(false, "");

            // The mask shown just before stays up until handleAvatarResult or an avatar callback
            // hides it.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        NetUtils.uploadImage(resultUri.getPath(), avatarHandler, type);
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.logException(e);
                    }
                }
            });
        }
    }

    /**
     * Limits text to maxLine lines once the view has been laid out, since line counts only exist
     * after layout. Only onUserInfoLoaded calls it, with 4 lines for the signature.
     */
    public void ellipsizeText(final TextView textView, final int maxLine, final String text) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The full text is set again on every layout, so the check always measures the
                // untrimmed text.
                textView.setText(text);
                if (textView.getLineCount() > maxLine) {
                    // The text is cut three characters before the end of the last allowed line and
                    // an ellipsis is added. For example, with 4 lines and line index 3 ending at
                    // offset 120, the first 117 characters are kept.
                    int lineEndIndex = textView.getLayout().getLineEnd(maxLine - 1);
                    String trimmedText = text.subSequence(0, lineEndIndex - 3) + "...";
                    textView.setText(trimmedText);
                } else {
                    // The listener is only removed once the text fits. While trimming is needed,
                    // it stays and trims again on each layout.
                    removeLayoutListener(textView.getViewTreeObserver(), this);
                }
            }
        });
    }

    /**
     * Removes the layout listener through the old name on API levels below 16 and the newer one
     * elsewhere. A null observer is ignored.
     */
    @SuppressLint("NewApi")
    private void removeLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 16) {
            observer.removeGlobalOnLayoutListener(listener);
        } else {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Reloads both the profile and the baby list each time the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshUserInfo();
            refreshBabyList();
        }
    }

    /**
     * Set by the phone-bind row before it opens the bind screen, and cleared by the single reload
     * it causes in onResume.
     */
    private boolean phoneBindPending;

    /**
     * Returning from the phone-bind screen reloads the profile once, so the phone row and the
     * stored mobile catch up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (phoneBindPending) {
            refreshUserInfo();
            phoneBindPending = false;
        }
    }

    /**
     * Drops any pending upload message so a late result does not run handleAvatarResult after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (avatarHandler != null) {
            avatarHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * Status 1 or 2 only shows the server's message, without a reload. Any other status, or
     * missing nested data, reloads the profile so the screen shows what the server stored.
     */
    @Override
    public void onModifyResult(ModifyUserBean bean) {
        if (bean != null && bean.getData() != null && bean.getData().getData() != null) {
            switch (bean.getData().getData().getStatus()) {
                case 1:
                case 2:
                    ToastUtils.showMessage(activity, bean.getData().getMessage());
                    break;
                default:
                    refreshUserInfo();
            }
        } else {
            refreshUserInfo();
        }
    }

    /**
     * Draws every profile field from the nested data. Fields that come back empty mostly leave the
     * current view and cached value unchanged, while the birthday is cleared when empty.
     */
    @Override
    public void onUserInfoLoaded(UserInformationBean bean) {
        if (bean != null && bean.getData() != null && bean.getData().getData() != null) {
            UserInformationBean.DataBeanX.DataBean dataBean = bean.getData().getData();

            if (dataBean.getNickName() != null && !TextUtils.isEmpty(dataBean.getNickName())) {
                recycler.setText(R.id.tv_nickname, dataBean.getNickName());
                nickname = dataBean.getNickName();
            }

            if (dataBean.getAccountName() != null && !TextUtils.isEmpty(dataBean.getAccountName())) {
                recycler.setText(R.id.tv_username, dataBean.getAccountName());
                accountName = dataBean.getAccountName();
            }

            // After one or more account-name changes, the row is disabled and its arrow removed.
            // With 0 changes, the arrow is shown.
            int c = dataBean.getAccountNameUpdateCount();
            if (c >= 1) {
                recycler.getView(R.id.line_username).setEnabled(false);
                ((TextView) recycler.getView(R.id.tv_username)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                ((TextView) recycler.getView(R.id.tv_username)).setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        getResources().getDrawable(R.mipmap.userinfo_arrow_right),
                        null);
            }


            if (dataBean.getNickName() != null && !TextUtils.isEmpty(dataBean.getNickName())) {
                recycler.setText(R.id.tv_nickname, dataBean.getNickName());
                nickname = dataBean.getNickName();
            }
            // A new server mobile is written into UserManager2, and cached, before the phone row
            // is redrawn, because render reads it from there.
            if (dataBean.getMobile() != null && !TextUtils.isEmpty(dataBean.getMobile())) {
                if (!UserManager2.getInstance().getMobile().equals(dataBean.getMobile())) {
                    UserManager2.getInstance().setMobile(dataBean.getMobile());
                    UserManager2.getInstance().cacheMobile(dataBean.getMobile());
                }
                if (phoneBindHolder != null) {
                    phoneBindHolder.render();
                }

            }

            if (TextUtils.isEmpty(dataBean.getBirthday())) {
                birthdayView.setText("");
            } else {
                birthdayView.setText(dataBean.getBirthday());
            }


            // The binding container is only updated when a binding list is present.
            if (dataBean.getBizAmgThirdPartys() != null) {
                thirdBindContainer.updateBindStatus(dataBean.getBizAmgThirdPartys());
            }

            switch (dataBean.getGender()) {
                case 0:
                    recycler.setText(R.id.tv_user_gender, "");
                    break;
                case 1:
                    recycler.setText(R.id.tv_user_gender, "");
                    break;
                case 2:
                    recycler.setText(R.id.tv_user_gender, "");
                    break;
                default:
                    break;
            }

            // The signature is cached for the editor and shown limited to four lines.
            if (dataBean.getPersonalizedSignature() != null && !TextUtils.isEmpty(dataBean.getPersonalizedSignature())) {
                signature = dataBean.getPersonalizedSignature();
                ellipsizeText(signView, 4, dataBean.getPersonalizedSignature());
            }

            if (dataBean.getHeadPortrait() != null && !TextUtils.isEmpty(dataBean.getHeadPortrait())) {
                ImageLoader.display((SimpleDraweeView) recycler.getView(R.id.person_avatar),
                        ImageUrlUtils.resolve(dataBean.getHeadPortrait()));
            }
            //地址
            if (!StringUtils.isEmpty(dataBean.getAddress())) {
                // The address is cached as well as shown.
                addressView.setText(dataBean.getAddress());
                address = dataBean.getAddress();
            }
        }

    }

    @Override
    public void onMessage(String message) {
        ToastUtils.showToast(activity, message);
    }

    /**
     * A null bean or list keeps the current babies.
     */
    @Override
    public void onBabyListLoaded(BabyListBean bean) {
        if (bean == null || bean.data == null) return;
        babies.clear();
        babies.addAll(bean.data);
    }

    /**
     * Updates the label and sends the birthday as kind 8, formatted yyyy-MM-dd. Nothing is sent
     * when the formatted text already equals the label.
     */
    @Override
    public void onTimeSelected(TimePickerDialog pickView, long millseconds) {
        String text = new SimpleDateFormat("").format(new Date(millseconds));
        // Picking the day that is already shown sends no update.
        if (birthdayView.getText().equals(text)) {
            return;
        } else {
            birthdayView.setText(text);
            try {
                // The date sent to the server is always formatted yyyy-MM-dd.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String date = dateFormat.format(new Date(millseconds));
                userInfoPresenter.update(8, null, 0, null, null, null, null, null, null, null, null, date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the profile, which redraws the binding list. The unbind callback also reaches this
     * method, with null.
     */
    @Override
    public void onThirdBindSuccess(ThirdBindMobileBean data) {

        refreshUserInfo();

    }

    @Override
    public void onErrorMessage(String message) {
        ToastUtils.showMessage(getContext(), message);
    }

    /**
     * Records a tracking event with the personal-center page path, shows a tip, and reloads the
     * profile.
     */
    @Override
    public void onLoginCancelled() {
        EventTracker.trackEvent(getActivity(), "", "", "", 0, "", "", pageLabel, PageRoute.PERSONAL_CENTER.getPagePath(), "");
        ToastUtils.showTip(getContext(), "");

        refreshUserInfo();
    }

    @Override
    public void onLoginError(String message) {
        ToastUtils.showMessage(getContext(), message);
    }

    /**
     * Records a tracking event with this page and the login route path, then ends the mask from
     * the auth flow. The reload that follows picks up the new binding.
     */
    @Override
    public void onLoginSuccess(LoginBean result) {
        EventTracker.trackEvent(getActivity(), "", "", "", 0, "", "", pageLabel, PageRoute.PERSONAL_CENTER_TO_LOGIN.getPagePath(), "");

        hideLoading();
        ToastUtils.showTip(getContext(), "");

        refreshUserInfo();


    }

    /**
     * Ends the mask from the auth flow and reports the failure. An empty message gets a generic
     * toast, and otherwise a dialog is built from the message.
     */
    @Override
    public void onThirdBindFailure(String message) {

        hideLoading();

        if (TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getContext(), "");
        } else {

            if (message.contains("")) {
                String content = "";
                if (message.contains("")) {
                    content = "您的微信已被其他示例商城账号绑定";
                } else if (message.contains("")) {
                    content = "您的微博已被其他示例商城账号绑定";
                } else {
                    content = "您的QQ已被其他示例商城账号绑定";
                }

                Dialog dialog = DialogManager2.getInstance().show(
                        activity,
                        content,
                        "请解绑后重试",
                        "", null, null, null);
                dialog.show();
                VdsAgent.showDialog(dialog);

            } else {
                ToastUtils.showToast(getContext(), message);
            }
        }

    }

    /**
     * The captcha and SMS callbacks of the interfaces this class implements are ignored.
     */
    @Override
    public void onCaptchaResult(CaptchaBean result) {
    }

    @Override
    public void onCaptchaSent(String message, CaptchaBean data) {
    }

    @Override
    public void onCheckResult(String message) {

    }

    @Override
    public void onCaptchaTimeout() {
    }

    @Override
    public void onCaptchaError(String message) {
    }

    @Override
    public void onSmsFailed(String message) {
    }

    @Override
    public void onVerifyFailed(String message) {
    }

}
