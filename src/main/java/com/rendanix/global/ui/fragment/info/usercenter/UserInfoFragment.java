/*
 * Shows and edits the signed-in member's profile: avatar, nickname, account name, gender,
 * birthday, signature, address, bound phone and linked third-party accounts. Loading goes through
 * onGlobeReached and loadBabyList on presenters built with this fragment as their callback, and
 * the profile arrives in onUserInfoLoaded, which fills the views and caches nickName, userName and
 * sign for the edit screens. Each edit sends a numbered modification through upladPresenter, and
 * the result handlers reload the profile. An avatar change runs camera or album, then crop, then a
 * background upload whose result returns on avatarHandler. The address picker exists only after
 * the address database copy started in onPageReady reports back on messageHandler.
 */
package com.rendanix.global.ui.fragment.info.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.BindMobileCallback;
import com.rendanix.global.manager.contract.LoginCallback;
import com.rendanix.global.manager.userinfo.BabyCallbacks;
import com.rendanix.global.manager.userinfo.UserInfoCallbacks;
import com.rendanix.global.manager.login.ThirdPartyLoginPresenter;
import com.rendanix.global.manager.ShareManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.manager.bean.baby.BabyBean;
import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.ModifyUserBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.UserInformationBean;
import com.rendanix.global.manager.db.AddressDao;
import com.rendanix.global.manager.presenter.AccountPresenter;
import com.rendanix.global.manager.user.UserBabyPresenter;
import com.rendanix.global.manager.user.UserInfoPresenter;
import com.rendanix.global.ui.activity.usercenter.MobileBindContainerActivity;
import com.rendanix.global.ui.activity.usercenter.UserInfoContainerActivity;
import com.rendanix.global.ui.radiusview.RCLinearLayout;
import com.rendanix.global.utils.AppInstallChecker;
import com.rendanix.global.utils.ImageCropHelper;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.NetUtils;
import com.rendanix.global.utils.YesNoDialogHelper;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.ui.widget.wheel.AddressPicker;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.core.ThreadPoolManager;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.dialog.DialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dorlavan.picklib.pickerview.TimePickerDialog;
import com.dorlavan.picklib.pickerview.types.PickerMode;
import com.dorlavan.picklib.pickerview.listeners.OnTimeSelectListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;


public class UserInfoFragment extends BaseFragment implements View.OnClickListener,
        LoginCallback.LoginResultCallback, BindMobileCallback.BindMobileResultCallback,
        UserInfoCallbacks.UserModifyCallback, BabyCallbacks.BabyListCallback, OnTimeSelectListener {


    /**
     * Message code messageHandler reacts to by creating the AddressPicker; posted by every
     * AddressDao callback in onPageReady.
     */
    private static final int MSG_DB_LOADED = 122;
    /**
     * Platform tags compared in showUnbindDialog and bindThirdParty; the same int is passed on to
     * unbindPlatform.
     */
    private final static int PLATFORM_WEIXIN = 0;
    private final static int PLATFORM_QQ = 1;
    private final static int PLATFORM_SINA = 2;

    /**
     * Request codes for the edit screens started from onClick; onActivityResult reloads the
     * profile for all three text codes.
     */
    private final static int REQUEST_CODE_NICKNAME = 1000;
    private final static int REQUEST_CODE_USERNAME = 1001;
    private final static int REQUEST_CODE_ADDRESS = 1002;
    private static final int REQUEST_CODE_SIGN = 1003;
    /**
     * Album pick result; the camera capture uses the literal code 1 and the crop result the
     * literal code 2 in onActivityResult.
     */
    private final static int REQUEST_CODE_ALBUM = 3;
    public final static int REQUEST_CODE_BIND = 133;

    private View rootView;
    private long userId;
    /**
     * Camera output location, set by the capture callback in showAvatarDialog and read when
     * request code 1 returns; stays null if the camera intent never reported one.
     */
    private Uri uri;
    private TextView genderTv;
    private TextView birthDayTv;
    private String genderString;
    /**
     * Last address text received in onUserInfoLoaded; starts empty so it is never null.
     */
    private String addr = "";

    /**
     * Replaced wholesale by onBabyListLoaded: cleared and refilled, never appended across loads.
     */
    private List<BabyBean> list = new ArrayList<>();
    private UserBabyPresenter userInfoPresenter;
    private UserInfoPresenter upladPresenter;
    private SimpleDraweeView headImage;

    private String nickName = "";
    private String userName = "";
    private String sign = "";
    /**
     * Uploaded avatar URL from setAvatar, read again by onModifyStart to display and submit the
     * same image.
     */
    private String picAdress;
    private TextView tv_sign;
    private TextView tv_address;
    /**
     * Location from onPageReady's location request; null until it succeeds, which decides how
     * chooseLocation prepares the picker.
     */
    private LocationBean bean;
    private AddressPicker addressPicker;
    /**
     * True from the start of the address database copy until one of its callbacks runs;
     * chooseLocation refuses to open the picker meanwhile.
     */
    private boolean isAddingLocation = false;

    private AccountPresenter unbindPresenter;
    private ThirdPartyLoginPresenter thirdPartyLoginPresenter;

    /**
     * Only acts when a location is known; then asks the picker to select the located area.
     */
    private void showLocationPicker(LocationBean bean) {
        if (null != bean) {
            addressPicker.locateAndSelect(true);
        }
    }

    /**
     * Clears the picker selection by passing four empty parts; chooseLocation uses it when no
     * location is known.
     */
    private void registerNetworkReceiver() {
        addressPicker.selectArea("", "", "", "");
    }


    /**
     * Takes the first URL from the upload result; an empty or missing list only hides the loading
     * indicator, so the spinner started in handleCropResult is closed on every path.
     */
    public void setAvatar(UserImageBean image) {
        if (image != null && image.data != null && image.data.size() > 0) {
            picAdress = image.data.get(0).url;
            upladPresenter.onModifyUserInfoError(picAdress);
        } else {
            hideLoading();
        }
    }

    /**
     * Shows the new avatar from picAdress and sends it as modification type 0 through
     * uploadAvatar.
     */
    @Override
    public void onModifyStart() {
        hideLoading();
        ImageLoader.display(headImage, UrlUtils.getImageUrl(picAdress));
        uploadAvatar(picAdress);
    }

    @Override
    public void onModifyInvalid(String msg) {
        hideLoading();
        ToastUtils.showMessage(context, msg);
    }

    /**
     * Bound to the main looper so the upload result posted from the pool thread in
     * handleCropResult touches views on the UI thread; only what 0 is handled, with obj cast to
     * UserImageBean.
     */
    private Handler avatarHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                UserImageBean image = (UserImageBean) msg.obj;
                setAvatar(image);
            }
        }
    };

    /**
     * Factory giving a fresh fragment with an empty argument bundle.
     */
    public static UserInfoFragment onRefresh() {
        Bundle bundle = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates once and reuses the view on later onCreateView calls, so field references to
        // child views stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_information, null, false);
        }
        // A view can have only one parent, so the cached root is detached from any previous
        // container before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Member id used by every load call; read once here, so it is fixed for the fragment's
        // life.
        userId = UserManager.getInstance().getMemberId();
        setTitleWithColors("", R.mipmap.icon_back, R.color.white, R.color.color_3);
        getHeaderLayout().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 1001 tells the host activity's caller this screen closed through the
                // header back button.
                getActivity().setResult(1001);
                getActivity().finish();
            }
        });

        headImage = (SimpleDraweeView) recycler.findView(R.id.person_avatar);
        genderTv = (TextView) recycler.findView(R.id.tv_user_gender);
        tv_sign = (TextView) recycler.findView(R.id.tv_sign_archive);
        birthDayTv = (TextView) recycler.findView(R.id.tv_user_birthday);

        recycler.findView(R.id.line_user_avatar).setOnClickListener(this);
        recycler.findView(R.id.line_nickname).setOnClickListener(this);
        recycler.findView(R.id.line_username).setOnClickListener(this);
        recycler.findView(R.id.line_gender).setOnClickListener(this);
        recycler.findView(R.id.line_birthday).setOnClickListener(this);
        recycler.findView(R.id.line_sign_archive).setOnClickListener(this);
        //绑定手机
        recycler.findView(R.id.rl_phone_bind).setOnClickListener(this);
        //收货地址
        recycler.findView(R.id.line_location_archive).setOnClickListener(this);
        tv_address = (TextView) recycler.findView(R.id.tv_location_archive);
        // Both helpers are created only once, so repeated initViews calls keep the existing
        // instances and their listeners.
        if (null == phoneBindHolder) {
            phoneBindHolder = new PhoneBindHolder(recycler.findView(R.id.rl_phone_bind));
        }
        if (null == thirdPartyBinder) {
            thirdPartyBinder = new ThirdPartyBindingView((RCLinearLayout) recycler.findView(R.id.third_container),
                    activity, bindListener);
        }
    }

    private PhoneBindHolder phoneBindHolder;
    private ThirdPartyBindingView thirdPartyBinder;
    /**
     * bind is true when the platform is already linked, so tapping a linked row offers unbinding
     * and an unlinked row starts authorization.
     */
    private ThirdPartyBindingView.ThirdPartyItemListener bindListener = (platform, bind, multiple) -> {
        if (bind) {
            showUnbindDialog(platform, multiple);
        } else {
            bindThirdParty(platform, multiple);
        }
    };
    /**
     * Receives the third-party authorization result started in bindThirdParty and turns it into a
     * bind request.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtils.showMessageRes(getContext(), R.string.login_authorized_begin);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
            // No data means the authorization yielded nothing usable, so nothing is stored or
            // sent.
            if (null == data) {
                ToastUtils.showMessageRes(getContext(), R.string.login_authorized_fail);
                return;
            }
            // Clearing first keeps parameters from an earlier platform from mixing with this
            // one's.
            ShareManager.getInstance().clear();
            ShareManager.getInstance().setParams(data);
            ShareManager.getInstance().setPlatform(share_media);

            // WeChat reports its id under "openid"; QQ and Weibo are read from "uid".
            String openId = share_media.equals(SHARE_MEDIA.WEIXIN) ? data.get("openid") : data.get("uid");
            String token = data.get("access_token");
            String unionId = data.get("unionid");
            JsonObject json = new JsonObject();
            json.addProperty("openId", openId);
            json.addProperty("thirdAccessToken", token);
            // unionId is sent only when non-empty, so the request omits the key rather than
            // sending a blank value.
            if (!NavigationHelper.isEmptyString(unionId))
                json.addProperty("unionId", unionId);

            // Maps the platform to the server's platformId: QQ gives 1001, WeChat 1008, Weibo
            // 1006; any other platform stays 0.
            int type = 0;
            if (share_media.equals(SHARE_MEDIA.QQ)) {
                type = 1001;
            }
            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                type = 1008;
            }
            if (share_media.equals(SHARE_MEDIA.SINA)) {
                type = 1006;
            }
            json.addProperty("platformId", type);
            json.addProperty("memberId", UserManager.getInstance().getMemberId());
            showLoading(false, "");
            ShareManager.getInstance().setShareType(type);
            // thirdPartyLoginPresenter is created lazily in bindThirdParty, which is the only path
            // that starts this authorization.
            thirdPartyLoginPresenter.bindWechat(json.toString());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideLoading();
            // Weibo errors close the spinner silently; other platforms also show the failure
            // toast.
            if (!share_media.equals(SHARE_MEDIA.SINA)) {
                ToastUtils.showMessageRes(getContext(), R.string.login_authorized_fail);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideLoading();
        }
    };

    /**
     * Unbinding requires a bound phone number; without one only a toast is shown. Either dialog
     * calls unbindPlatform with the same tag on confirm.
     */
    private void showUnbindDialog(int tag, boolean multiple) {
        if (TextUtils.isEmpty(UserManager.getInstance().getBindPhone())) {
            ToastUtils.showText(activity, "请先绑定手机号码");
        } else {
            if (multiple) {
                // Picks the heading for the account with several links of the tapped platform; an
                // unknown tag leaves it empty.
                String alert = "";
                switch (tag) {
                    case PLATFORM_WEIXIN:
                        alert = "您的账号绑定了多个微信";
                        break;
                    case PLATFORM_QQ:
                        alert = "您的账号绑定了多个QQ";
                        break;
                    case PLATFORM_SINA:
                        alert = "您的账号绑定了多个微博";
                        break;
                }
                DialogManager.getInstance().createDialog(getContext(), alert, "解除绑定后将无法使用微信登录您的账号", "", "",
                        view -> unbindPlatform(tag), null);
            } else {
                ConfirmDialogManager.getInstance().createDialog(getContext(), "", "", "", "",
                        view -> unbindPlatform(tag), null);
            }
        }
    }

    /**
     * Presenter is created on first use and reused afterwards; its results come back through
     * showUnbindWeChat or showUnbindWeChatError.
     */
    private void unbindPlatform(int tag) {
        if (null == unbindPresenter) {
            unbindPresenter = new AccountPresenter(this, lifecycleBinder);
        }
        unbindPresenter.unbindWeChat(tag);
    }

    /**
     * Each branch first checks the platform app is installed and otherwise only shows a toast;
     * tags other than the three constants do nothing.
     */
    private void bindThirdParty(int tag, boolean multiple) {
        switch (tag) {
            case PLATFORM_WEIXIN:
                if (AppInstallChecker.isWeChatInstalled(activity)) {
                    UMShareAPI shareAPI = UMShareAPI.get(activity);
                    shareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                    if (null == thirdPartyLoginPresenter) {
                        thirdPartyLoginPresenter = new ThirdPartyLoginPresenter(getContext(), this, lifecycleBinder);
                    }
                } else {
                    ToastUtils.showText(activity, "您还没有安装微信哦~");
                }
                break;
            case PLATFORM_QQ:
                if (AppInstallChecker.isQQInstalled(activity)) {
                    UMShareAPI shareAPI = UMShareAPI.get(activity);
                    shareAPI.getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
                    if (null == thirdPartyLoginPresenter) {
                        thirdPartyLoginPresenter = new ThirdPartyLoginPresenter(getContext(), this, lifecycleBinder);
                    }
                } else {
                    ToastUtils.showText(activity, "您还没有安装QQ哦~");
                }
                break;
            case PLATFORM_SINA:
                if (AppInstallChecker.isWeiboInstalled(activity)) {
                    UMShareAPI shareAPI = UMShareAPI.get(activity);
                    // Weibo drops any earlier authorization and reconfigures the UMeng SDK before
                    // asking for platform info, so each attempt starts a fresh login.
                    shareAPI.deleteOauth(activity, SHARE_MEDIA.SINA, null);
                    PlatformConfig.setSinaWeibo("", "", "http://sns.whalecloud.com/sina2/callback");
                    String umengKey = ResUtils.getString(R.string.UMENG_APPKEY_RELEASE);
                    UMConfigure.init(activity.getApplication(), umengKey, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
                    shareAPI.getPlatformInfo(activity, SHARE_MEDIA.SINA, authListener);
                    if (null == thirdPartyLoginPresenter) {
                        thirdPartyLoginPresenter = new ThirdPartyLoginPresenter(getContext(), this, lifecycleBinder);
                    }
                } else {
                    ToastUtils.showText(activity, "您还没有安装微博哦~");
                }
                break;
        }
    }

    /**
     * Starts two independent jobs: a location request that fills bean, and the address database
     * copy that ends with a MSG_DB_LOADED message.
     */
    @Override
    public void onPageReady() {
        LocationManager.getInstance().startLocation(getActivity(), new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean locationBean) {
                bean = locationBean;
                hideLoading();
            }

            @Override
            public void onLocationFail() {
                hideLoading();
            }
        });

        // Set before the copy starts so a tap on the address row during the copy shows the loading
        // toast instead of a missing picker.
        isAddingLocation = true;
        AddressDao.copyDbFromAssets(getContext(), new AddressDao.DbCallback() {
            @Override
            public void onSuccess() {
                Message message = messageHandler.obtainMessage();
                // obj carries a string resource id for the toast; the onExists path sends no obj,
                // so no toast appears when the database is already present.
                message.obj = R.string.address_loaddb_success;
                message.what = MSG_DB_LOADED;
                messageHandler.sendMessage(message);

                isAddingLocation = false;
            }

            @Override
            public void onFailure() {
                Message message = messageHandler.obtainMessage();
                message.obj = R.string.address_loaddb_fail;
                message.what = MSG_DB_LOADED;
                messageHandler.sendMessage(message);

                isAddingLocation = false;
            }

            @Override
            public void onExists() {
                messageHandler.sendEmptyMessage(MSG_DB_LOADED);

                isAddingLocation = false;
            }
        });
    }

    @Override
    public void onNetworkChanged(boolean isNetWorkConnected) {
        super.onNetworkChanged(isNetWorkConnected);
    }

    /**
     * Overrides dispatchMessage, so messages go straight to this switch; any exception is logged
     * instead of propagating out of the message loop.
     */
    private Handler messageHandler = new Handler(Looper.myLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_DB_LOADED:
                        if (null != msg.obj) {
                            ToastUtils.showMessageRes(getContext(), (int) msg.obj);
                        }
                        // The picker gets this handler, and a new picker replaces any earlier one
                        // each time the database message arrives.
                        addressPicker = new AddressPicker(UserInfoFragment.this.getActivity(), messageHandler);
                        break;
                    // What 100 is read as a picked address of the form parts joined by "_"
                    // followed by ":" and more; for "A_B_C:x" the text before the last colon
                    // splits to A, B, C and "AB" is shown and saved.
                    case 100:
                        if (null != addressPicker && !TextUtils.isEmpty(addressPicker.getSelectedAddress())
                                && addressPicker.getSelectedAddress().lastIndexOf(":") > 0) {
                            String address = addressPicker.getSelectedAddress()
                                    .substring(0, addressPicker.getSelectedAddress().lastIndexOf(":"));
                            String[] addrs = address.split("_");
                            // Fewer than three parts, such as "A_B:x", is ignored; only the first
                            // two parts are kept and sent as modification type 7.
                            if (addrs.length > 2) {
                                String provCity = addrs[0] + addrs[1];
                                tv_address.setText(provCity);
                                upladPresenter.onUserInfoModifiedDetailed(7, null, 0, null, null,
                                        null, null, null, null, null, provCity, null);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    };

    @Override
    public void initData() {
        // Both presenters are built before the first loads so the callbacks below always have a
        // presenter to answer.
        userInfoPresenter = new UserBabyPresenter(this, lifecycleBinder);
        upladPresenter = new UserInfoPresenter(this, lifecycleBinder);
        onGlobeReached();
        loadBabyList();
    }

    /**
     * Profile reload used after every edit, bind, unbind and return to the screen; creates the
     * presenter if initData has not run yet.
     */
    public void onGlobeReached() {
        if (null == userInfoPresenter) {
            userInfoPresenter = new UserBabyPresenter(this, lifecycleBinder);
        }
        userInfoPresenter.onBabySelected(userId);
    }

    /**
     * Uses userInfoPresenter directly, so it must run after initData or onGlobeReached has created
     * it.
     */
    private void loadBabyList() {
        userInfoPresenter.onBabyRemoved(userId);
    }

    /**
     * Modification type 0 carries the image URL in the fourth argument; all other fields are null.
     */
    private void uploadAvatar(String imageUrl) {
        upladPresenter.onUserInfoModifiedDetailed(0, null, 0, imageUrl,
                null, null, null, null, null, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_user_avatar:
                showAvatarDialog();
                break;
            case R.id.line_nickname:
                // Nickname and account name share the same edit screen flag 1005, told apart by
                // extra_type 0 or 2, with the cached current value as intent_data.
                Intent nickName_intent = new Intent(activity, UserInfoContainerActivity.class);
                nickName_intent.putExtra("fragment_flag", 1005);
                nickName_intent.putExtra("intent_data", nickName);
                nickName_intent.putExtra("extra_type", 0);
                startActivityForResult(nickName_intent, REQUEST_CODE_NICKNAME);
                break;
            case R.id.line_username:
                Intent userName_intent = new Intent(activity, UserInfoContainerActivity.class);
                userName_intent.putExtra("fragment_flag", 1005);
                userName_intent.putExtra("intent_data", userName);
                userName_intent.putExtra("extra_type", 2);
                startActivityForResult(userName_intent, REQUEST_CODE_NICKNAME);
                break;
            case R.id.line_gender:
                showGenderDialog();
                break;
            case R.id.line_birthday:
                // An empty birthday opens the picker at today; otherwise the shown text is parsed,
                // and a parse failure opens no picker at all.
                String birthday = birthDayTv.getText().toString().trim();
                if ("".equals(birthday)) {
                    showBirthdayPicker(System.currentTimeMillis());
                } else {
                    try {
                        Long data = DateUtils2.parseDate(birthday);
                        showBirthdayPicker(data);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.line_location_archive:
                chooseLocation();
                break;
            case R.id.line_sign_archive:
                Intent sign_intent = new Intent(activity, UserInfoContainerActivity.class);
                sign_intent.putExtra("fragment_flag", 1010);
                sign_intent.putExtra("intent_data", sign);
                startActivityForResult(sign_intent, REQUEST_CODE_SIGN);
                break;
            case R.id.rl_phone_bind:
                // No bound phone opens the bind flow with flag 5; a bound phone opens flag 3.
                // returnFromBind makes onResume reload the profile once afterwards.
                if (UserManager.getInstance().getBindPhone().length() == 0) {
                    Intent intent2 = new Intent(appContext, MobileBindContainerActivity.class);
                    intent2.putExtra("fragment_flag", 5);
                    returnFromBind = true;
                    startActivity(intent2);
                    return;
                }
                Intent intent = new Intent(appContext, MobileBindContainerActivity.class);
                intent.putExtra("fragment_flag", 3);
                returnFromBind = true;
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the picker if it exists and then prepares its selection: cleared when no location is
     * known, otherwise located and selected.
     */
    private void chooseLocation() {
        if (isAddingLocation) {
            ToastUtils.showMessageRes(getContext(), R.string.address_loading);
            return;
        }
        if (addressPicker != null) {
            addressPicker.show();
        }
        //在弹出地址选择器
        if (bean == null) {
            registerNetworkReceiver();
        } else {
            showLocationPicker(bean);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch ends by passing the result to the superclass, so base handling runs
        // whatever happens here.
        switch (requestCode) {
            case 1:
                // Camera capture: crop only on success and when the capture callback supplied a
                // location.
                if (resultCode == Activity.RESULT_OK && uri != null) {
                    cropImage(uri, 2);
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            case REQUEST_CODE_SIGN:
            case REQUEST_CODE_NICKNAME:
            case REQUEST_CODE_USERNAME:
                onGlobeReached();
                super.onActivityResult(requestCode, resultCode, data);
                break;
            case REQUEST_CODE_ADDRESS:
                loadBabyList();
                super.onActivityResult(requestCode, resultCode, data);
                break;
            // Album pick: the chosen image's Uri goes into the same crop step as the camera photo.
            case REQUEST_CODE_ALBUM:
                if (data != null) {
                    Uri fileUri = data.getData();
                    cropImage(fileUri, 2);
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            // Crop result: UCrop output is read in handleCropResult with key 0 for the upload.
            case 2:
                if (data != null) {
                    handleCropResult(data, 0);
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 性别选择
     */
    private void showGenderDialog() {
        // Yes sends gender 1 only when the gender text is non-empty; No always sends gender 2;
        // both use modification type 2.
        YesNoDialogHelper.showYesNoDialog(activity, "", "", view -> {
            switch (view.getId()) {
                case R.id.dialog_yes:
                    genderString = genderTv.getText().toString().trim();
                    if (!"".equals(genderString)) {
                        upladPresenter.onUserInfoModifiedDetailed(
                                2, null, 1, null, null, null,
                                null, null, null, null, null, null);
                    }
                    break;
                case R.id.dialog_no:
                    genderString = genderTv.getText().toString().trim();
                    upladPresenter.onUserInfoModifiedDetailed(
                            2, null, 2, null, null, null,
                            null, null, null, null, null, null);
                    break;
            }
        });
    }

    /**
     * Picker range runs from a fixed start to now, opened at storeDate, showing year, month and
     * day; the selection arrives in onTimeSelected.
     */
    private void showBirthdayPicker(long storeDate) {
        new TimePickerDialog.Builder().setOnTimeSelectListener(this).setCancelText("")
                .setSureText("")
                .setTitle("")
                .setYearLabel("")
                .setMonthLabel("")
                .setDayLabel("")
                .setCyclic(true)
                .setStartTime(-2208971477000L)
                .setEndTime(System.currentTimeMillis())
                .setCurrentTime(storeDate)
                .setToolbarColor(ResUtils.getColor2(R.color.white))
                .setMode(PickerMode.YEAR_MONTH_DAY)
                .setTitleColor(ResUtils.getColor2(R.color.timetimepicker_default_text_color))
                .setTextColor(ResUtils.getColor2(R.color.color_2))
                .setCenterColor(18)
                .build().show(getFragmentManager(), "");
    }

    /**
     * Skips the update when the shown text already matches; otherwise updates the view and sends
     * the date as yyyy-MM-dd with modification type 8.
     */
    @Override
    public void onTimeSelected(TimePickerDialog timePickerView, long millseconds) {
        String text = new SimpleDateFormat("").format(new Date(millseconds));
        if (birthDayTv.getText().equals(text)) {
            return;
        }
        birthDayTv.setText(text);
        try {
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(millseconds));
            upladPresenter.onUserInfoModifiedDetailed(
                    8, null, 0, null, null, null, null, null, null,
                    null, null, date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void showAvatarDialog() {
        // Yes builds a camera intent writing to the avatar directory and starts it with code 1
        // only if an intent came back; No opens the album picker with REQUEST_CODE_ALBUM.
        YesNoDialogHelper.showYesNoDialog(activity, "", "从手机相册选择", view -> {
            switch (view.getId()) {
                case R.id.dialog_yes:
                    Intent intent = IntentHelper.buildCameraIntent(AppConstants.AVATAR_DIR, "yh_global_avator.jpg", activity,
                            new IntentHelper.ImageCaptureCallback() {
                                @Override
                                public void onCaptured(Uri uri) {
                                    UserInfoFragment.this.uri = uri;
                                }
                            });
                    if (null != intent) {
                        startActivityForResult(intent, 1);
                    }
                    break;
                case R.id.dialog_no:
                    Intent intent2 = ImageCropHelper.createImagePickIntent();
                    startActivityForResult(intent2, REQUEST_CODE_ALBUM);
                    break;
            }
        });
    }

    /**
     * The crop output always goes to the same file in the cache directory, so each crop replaces
     * the last one.
     */
    public void cropImage(Uri uri, int key) {
        Uri imageCacheUri = Uri.fromFile(new File(activity.getCacheDir(), "yh_global_avator.jpg"));
        ImageCropHelper.cropAvatar(activity, this, uri, imageCacheUri, key);
    }

    /**
     * Shows the spinner and uploads the cropped file on a pool thread; the result reaches
     * setAvatar through avatarHandler. A missing output only shows a toast.
     */
    private void handleCropResult(Intent data, int key) {
        final Uri resultUrl = UCrop.getOutput(data);
        if (null != resultUrl) {
            showLoading(false, "");
            ThreadPoolManager.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        NetUtils.uploadImage(resultUrl.getPath(), avatarHandler, key);
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.logException(e);
                    }
                }
            });
        } else {
            ToastUtils.showText(activity, "图片路径有误");
        }
    }

    public void setEllipsizedText(final TextView textView, final int maxLines, final String text) {

        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // 设置文字
                textView.setText(text);

                if (textView.getLineCount() > maxLines) {
                    //获取maxLines最后一个字符索引
                    int lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
                    String substring = text.subSequence(0, lineEndIndex - 3) + "...";
                    textView.setText(substring);
                } else { // 行数没有超出,移除监听
                    // The listener stays registered after a cut so the next layout pass checks the
                    // shorter text; it is removed only once the text fits.
                    ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
                    removeLayoutListener(viewTreeObserver, this);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void removeLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener listener) {

        if (null == viewTreeObserver) {
            return;
        }

        // Before API 16 only the older removeGlobalOnLayoutListener exists, so the call is chosen
        // by SDK level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            viewTreeObserver.removeGlobalOnLayoutListener(listener);

        } else {

            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view reloads both the profile and the baby list.
        if (!hidden) {
            onGlobeReached();
            loadBabyList();
        }
    }

    /**
     * Set when a phone bind screen is opened from onClick; cleared after the single reload in
     * onResume.
     */
    private boolean returnFromBind = false;

    @Override
    public void onResume() {
        super.onResume();
        if (returnFromBind) {
            onGlobeReached();
            returnFromBind = false;
        }
    }

    @Override
    public void onDestroy() {
        // Dropping pending messages stops a late upload result from reaching setAvatar after the
        // fragment is destroyed.
        if (null != avatarHandler) {
            avatarHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onUserModified(final ModifyUserBean modifyUserBean) {
        // Status 1 or 2 shows the server message and keeps the current views; status 0, any other
        // status or a missing body reloads the profile.
        if (modifyUserBean != null && modifyUserBean.getData() != null
                && modifyUserBean.getData().getData() != null) {
            int status = modifyUserBean.getData().getData().getStatus();
            switch (status) {
                case 1:
                case 2:
                    ToastUtils.showMessage(activity, modifyUserBean.getData().getMessage());
                    break;
                case 0:
                default:
                    onGlobeReached();
                    break;
            }
        } else {
            onGlobeReached();
        }
    }

    @Override
    public void onUserInfoLoaded(final UserInformationBean bean) {
        // Any missing level of the response leaves all views as they were.
        if (bean == null
                || bean.getData() == null
                || bean.getData().getData() == null) {
            return;
        }
        UserInformationBean.DataBeanX.DataBean data = bean.getData().getData();

        if (data.getNickName() != null && !TextUtils.isEmpty(data.getNickName())) {
            recycler.setText(R.id.tv_nickname, data.getNickName());
            nickName = data.getNickName();
        }
        if (data.getAccountName() != null && !TextUtils.isEmpty(data.getAccountName())) {
            recycler.setText(R.id.tv_username, data.getAccountName());
            userName = data.getAccountName();
        }
        // Once the account name has been changed at least once, its row is disabled and the arrow
        // icon removed; otherwise the arrow is shown.
        if (data.getAccountNameUpdateCount() >= 1) {
            recycler.findView(R.id.line_username).setEnabled(false);
            TextView tv_username = (TextView) recycler.findView(R.id.tv_username);
            tv_username.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            TextView tv_username = (TextView) recycler.findView(R.id.tv_username);
            tv_username.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.userinfo_arrow_right), null);
        }
        if (data.getNickName() != null && !TextUtils.isEmpty(data.getNickName())) {
            recycler.setText(R.id.tv_nickname, data.getNickName());
            nickName = data.getNickName();
        }
        // Keeps UserManager's bound phone in step with the server, writing both the phone and
        // invite code only when the number differs, then refreshes the phone row.
        if (data.getMobile() != null && !TextUtils.isEmpty(data.getMobile())) {
            if (!UserManager.getInstance().getBindPhone().equals(data.getMobile())) {
                UserManager.getInstance().setBindPhone(data.getMobile());
                UserManager.getInstance().setInviteCode(data.getMobile());
            }
            if (null != phoneBindHolder) {
                phoneBindHolder.updatePhoneViews();
            }
        }

        if (TextUtils.isEmpty(data.getBirthday())) {
            birthDayTv.setText("");
        } else {
            birthDayTv.setText(data.getBirthday());
        }
        // Linked-platform rows update only when the list is present, so a missing list keeps the
        // previous state.
        if (data.getBizAmgThirdPartys() != null) {
            thirdPartyBinder.updateBindStatus(data.getBizAmgThirdPartys());
        }
        switch (data.getGender()) {
            case 0:
                recycler.setText(R.id.tv_user_gender, "");
                break;
            case 1:
                recycler.setText(R.id.tv_user_gender, "");
                break;
            case 2:
                recycler.setText(R.id.tv_user_gender, "");
                break;
        }
        if (data.getPersonalizedSignature() != null && !TextUtils.isEmpty(data.getPersonalizedSignature())) {
            sign = data.getPersonalizedSignature();
            // Signature is kept in sign for the edit screen and shown cut to at most four lines.
            setEllipsizedText(tv_sign, 4, sign);
        }
        if (data.getHeadPortrait() != null && !TextUtils.isEmpty(data.getHeadPortrait())) {
            ImageLoader.display((SimpleDraweeView) recycler.findView(R.id.person_avatar),
                    UrlUtils.getImageUrl(data.getHeadPortrait()));
        }
        // Address is shown and cached only when non-empty, so an empty server value keeps the
        // previous text.
        if (!StringUtils.isEmpty(data.getAddress())) {
            tv_address.setText(data.getAddress());
            addr = data.getAddress();
        }
    }

    @Override
    public void showRequestError(String errorMsg) {
        ToastUtils.showText(activity, errorMsg);
    }

    @Override
    public void onBabyListLoaded(final BabyListBean babyListBean) {
        // Missing data keeps the previous list untouched.
        if (babyListBean == null || babyListBean.data == null) {
            return;
        }
        list.clear();
        list.addAll(babyListBean.data);
    }

    /**
     * After a mobile bind the profile is reloaded to pick up the new number.
     */
    @Override
    public void showBindMobile(ThirdBindMobileBean bindBean) {
        onGlobeReached();
    }

    @Override
    public void showLoginToast(String msg) {
        ToastUtils.showMessage(getContext(), msg);
    }

    /**
     * Successful unbind is tracked against the personal-center route, confirmed with a toast and
     * followed by a profile reload.
     */
    @Override
    public void showUnbindWeChat() {
        EventTracker.trackEvent(getActivity(), "", "", "", 0, "", "", referrerPage, PageRoute.PERSONAL_CENTER.getPagePath(), "");
        ToastUtils.showSuccess(getContext(), "");
        onGlobeReached();
    }

    @Override
    public void showUnbindWeChatError(String message) {
        ToastUtils.showMessage(getContext(), message);
    }

    /**
     * Result of the bind request sent from authListener: closes the spinner started there, tracks
     * the event and reloads the profile.
     */
    @Override
    public void onLoginResult(LoginBean loginBean) {
        EventTracker.trackEvent(getActivity(), "", "", "", 0, "", "", referrerPage, PageRoute.PERSONAL_CENTER_TO_LOGIN.getPagePath(), "");
        hideLoading();
        ToastUtils.showSuccess(getContext(), "");
        onGlobeReached();
    }

    /**
     * Empty message shows a plain toast; otherwise the message is checked by substring to choose a
     * dialog about the platform already linked elsewhere, falling back to QQ.
     */
    @Override
    public void onModifyDenied(String msg) {
        hideLoading();
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showText(getContext(), "");
        } else if (msg.contains("")) {
            String bindMsg;
            if (msg.contains("")) {
                bindMsg = "您的微信已被其他乐享购账号绑定";
            } else if (msg.contains("")) {
                bindMsg = "您的微博已被其他乐享购账号绑定";
            } else {
                bindMsg = "您的QQ已被其他乐享购账号绑定";
            }
            DialogManager.getInstance().createDialog(activity,
                    bindMsg, "请解绑后重试", "", null, null, null)
                    .show();
        } else {
            ToastUtils.showText(getContext(), msg);
        }
    }

    /**
     * Phone row view state; both methods reread the bound phone from UserManager, so the row
     * follows whatever the manager holds.
     */
    private class PhoneBindHolder {
        private View rootView;
        private boolean hasPhone;

        public PhoneBindHolder(View rootView) {
            this.rootView = rootView;
            refresh();
        }

        public void refresh() {
            hasPhone = UserManager.getInstance().getBindPhone().length() != 0;
            updatePhoneViews();
        }

        /**
         * With a phone, shows the masked number container and hides the empty one; without, the
         * reverse.
         */
        private void updatePhoneViews() {
            hasPhone = UserManager.getInstance().getBindPhone().length() != 0;
            ((TextView) rootView.findViewById(R.id.tv_phone_bind))
                    .setText(hasPhone ? "换绑手机账号" : "");
            if (hasPhone) {
                rootView.findViewById(R.id.no_phone_num_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.has_phone_num_container).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.tv_real_phone_num))
                        .setText(TextFormatUtils.maskPhoneNumber(UserManager.getInstance().getBindPhone()));
            } else {
                rootView.findViewById(R.id.no_phone_num_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.has_phone_num_container).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callbacks below have empty bodies, so these events change nothing on this screen.
     */
    @Override
    public void showCaptcha(CaptchaBean bean) {

    }

    @Override
    public void showCaptchaError(String validate, CaptchaBean bean) {
    }

    @Override
    public void onAlipayAuthInfo(String errorMsg) {
    }

    @Override
    public void onModifyComplete() {
    }

    @Override
    public void onModifyError(String errorMessage) {
    }

    @Override
    public void onBabyListError(String errorMessage) {
    }

    @Override
    public void onBabyDataError(String errorMessage) {
    }
}
