/*
 * Links or unlinks a WEIXIN account for the shop. The existing binding comes from the
 * "intent_data" extra, and refreshBindView shows either the avatar and nickname or the info panel.
 * The button either unbinds through presenter.requestDelBind or starts UMShareAPI authorization.
 * onActivityResult forwards results to UMShareAPI so that authListener is called. Its success
 * posts the token map to handler3, fetchUserInfo loads the profile on a worker thread, and message
 * 2 brings control back so saveBind sends the request. The presenter replies through
 * showSaveResult or showDelResult, which update bindItem and redraw.
 */
package com.rendanix.weidian.ui.fragment.bind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.http.HttpJsonFetcher;
import com.rendanix.tools.Utils.image.ImageUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDBindBean;
import com.rendanix.weidian.bean.WDBindDelBean;
import com.rendanix.weidian.bean.WDBindInfoBean;
import com.rendanix.weidian.bean.WDBindSaveBean;
import com.rendanix.weidian.contract.BindContract;
import com.rendanix.weidian.presenter.BindPresenter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

/**
 * @desc: 微信账号绑定
 */


public class WeixinBindFragment extends BaseFragment implements View.OnClickListener, BindContract.View2 {
    private LinearLayout infoLayout;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView bindButton;
    /**
     * The current binding; non-null with a non-empty openId means bound, and the same test decides
     * both the layout and the button action.
     */
    private WDBindInfoBean.BindItem bindItem;
    private BindPresenter presenter;

    public static WeixinBindFragment bindEmptyRefresh() {
        WeixinBindFragment mineFragment = new WeixinBindFragment();
        return mineFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wd_fragment_bind, container, false);
        return root;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Only replaced when the extra is present; otherwise it stays null and the screen opens
        // unbound.
        if(hostActivity.getIntent().hasExtra("intent_data")){
            bindItem = (WDBindInfoBean.BindItem) hostActivity.getIntent().getSerializableExtra("intent_data");
        }

        setupTitleBar();

        infoLayout = recyclerHelper.getView(R.id.wd_bind_info_layout);
        avatarView = recyclerHelper.getView(R.id.wd_bind_img);
        nameView = recyclerHelper.getView(R.id.wd_bind_name);
        bindButton = recyclerHelper.getView(R.id.wd_bind_btn);
        bindButton.setOnClickListener(this);

        recyclerHelper.setText(R.id.wd_bind_info_title,"");
        recyclerHelper.setText(R.id.wd_bind_info,"");

        refreshBindView();
    }

    private void setupTitleBar() {
        updateTitleBar("", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        getHeaderLayout().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.onBackPressed();
            }
        });
    }

    private void refreshBindView(){
        // Bound state shows the stored avatar and nickname and hides the info panel; unbound state
        // does the reverse.
        if (bindItem != null && !TextUtils.isEmpty(bindItem.openId)){
            bindButton.setText("");
            infoLayout.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            ImageUtils.load(avatarView,bindItem.headImg);
            nameView.setText(bindItem.nickName);

        }else {
            bindButton.setText("");
            infoLayout.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        // Created once, so repeated initListener calls keep the same presenter.
        if (presenter == null){
            presenter = new BindPresenter(this,lifecycleProvider);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wd_bind_btn) {
            if (bindItem != null && !TextUtils.isEmpty(bindItem.openId)){
                unbindAccount();
            }else {
                authorize(SHARE_MEDIA.WEIXIN);
            }
        }
    }

    private void authorize(SHARE_MEDIA platform) {

        UMShareAPI mShareAPI = UMShareAPI.get(hostActivity);
        // Removes the platform's stored authorization, then requests verification, reporting the
        // outcome to authListener.
        mShareAPI.deleteOauth(hostActivity, platform, null);
        mShareAPI.doOauthVerify(hostActivity, platform, authListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI.onActivityResult receives the result of the authorization screen so that the
        // listener passed to doOauthVerify can be called.
        UMShareAPI.get(hostActivity).onActivityResult(requestCode, resultCode, data);
    }

    private void unbindAccount(){
        if (bindItem != null) {
            JsonObject microShopBind = new JsonObject();
            // Sends {"microShopBind":{"bindId":...}}; the inner object is serialized and parsed
            // back into an equivalent tree before being nested.
            microShopBind.addProperty("bindId",bindItem.bindId);

            JsonObject param = new JsonObject();
            param.add("microShopBind", new JsonParser().parse(microShopBind.toString()));

            // Hidden again by whichever of showDelResult, showError or showWarning the presenter
            // calls.
            showProgress(true, "");
            presenter.requestDelBind(param.toString());
        }
    }

    /**
     * Runs on handler3 after message 2, once bindBean has been filled. The platformId "1008" sent
     * here is also written into bindItem by showSaveResult.
     */
    private void saveBind(){
        if (bindBean != null) {
            JsonObject microShopBind = new JsonObject();
            microShopBind.addProperty("accessToken",bindBean.accessToken);
            microShopBind.addProperty("headImg",bindBean.headimgurl);
            microShopBind.addProperty("nickName",bindBean.nickname);
            microShopBind.addProperty("openId",bindBean.openid);
            microShopBind.addProperty("platformId","1008");
            microShopBind.addProperty("unionId",bindBean.unionid);

            JsonObject param = new JsonObject();
            param.add("microShopBind", new JsonParser().parse(microShopBind.toString()));

            presenter.requestSaveBind(param.toString());
        }
    }

    @Override
    public void showDelResult(WDBindDelBean bean) {
        hideProgress();
        if (bean != null && bean.data != null){
            if (!TextUtils.isEmpty(bean.data.msg)){
                ToastUtils.show(hostActivity,bean.data.msg);
            }

            // The server message is shown for any code, but only "100" clears the binding and
            // switches to the unbound view.
            if ("100".equals(bean.data.code)){
                bindItem = null;
                refreshBindView();
            }
        }
    }

    @Override
    public void showError(String message) {
        hideProgress();
        ToastUtils.show(hostActivity, "");
    }

    @Override
    public void showSaveResult(WDBindSaveBean bean) {
        hideProgress();
        if (bean != null && bean.data != null){
            if (!TextUtils.isEmpty(bean.data.msg)){
                ToastUtils.show(hostActivity,bean.data.msg);
            }

            // Only bindId is taken from the response; the other fields come from the bindBean that
            // was sent, and an existing bindItem is updated in place.
            if ("100".equals(bean.data.code)){
                if (bindItem == null)bindItem = new WDBindInfoBean.BindItem();
                bindItem.bindId =  bean.data.bindId;
                bindItem.accessToken = bindBean.accessToken;
                bindItem.nickName = bindBean.nickname;
                bindItem.headImg = bindBean.headimgurl;
                bindItem.openId = bindBean.openid;
                bindItem.platformId = "1008";
                bindItem.unionId = bindBean.unionid;
                refreshBindView();
            }
        }
    }

    @Override
    public void showWarning(String message) {
        hideProgress();
        ToastUtils.show(hostActivity, "" + message);
    }
    @Override
    public void onStop() {
        // Discards queued messages on stop, so a pending message 2 means no save is sent for that
        // authorization.
        if (handler3 != null) {
            handler3.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    /**
     * Filled on the worker thread in fetchUserInfo and read on handler3's thread by saveBind and
     * showSaveResult.
     */
    private WDBindBean bindBean;

    /**
     * onComplete posts the data map to handler3 only when it is non-null; onError and onCancel
     * only show a toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showToast(R.string.wd_login_authorized_begin);
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = data;
                handler3.sendMessage(msg);

            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showToast(R.string.wd_login_authorized_fail);
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast(R.string.wd_login_authorized_cancel);
        }
    };

    /**
     * The no-argument constructor binds to the looper of the constructing thread. Message 0 starts
     * the profile fetch, 1 hides progress and toasts obj, and 2 sends the save.
     */
    private Handler handler3 =  new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        showProgress(true, "");

                        Map<String, String> maps = (Map<String, String>) msg.obj;
                        // The authorization data is read under "access_token" and "openid". If
                        // this throws, the catch hides the progress so the screen is not left
                        // waiting.
                        fetchUserInfo(maps.get("access_token"), maps.get("openid"));

                    } catch (Exception e) {
                        hideProgress();
                    }
                    break;
                case 1:
                    hideProgress();
                    String msgInfo = (String) msg.obj;

                    ToastUtils.show(hostActivity, msgInfo);
                    break;
                case 2:
                    saveBind();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs the fetch on a new thread. Success posts message 2 and returns; a null result or any
     * exception reaches sendErrorMessage, which hides the progress on handler3's thread.
     */
    private void fetchUserInfo(final String accessToken, final String openid) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "" + accessToken;
                // The URL is the base string, then the token, then the openid as a query
                // parameter.
                url = url + "&openid=" + openid;
                try {
                    JSONObject jsonObj = HttpJsonFetcher.fetchJson(url);
                    if (jsonObj != null) {

                        bindBean = new WDBindBean();
                        // JSONObject.getString throws JSONException for a missing key, so a
                        // profile lacking any of these fields goes to the error path and nothing
                        // is saved.
                        bindBean.nickname = jsonObj.getString("nickname");
                        bindBean.accessToken = accessToken;
                        bindBean.openid = openid;
                        bindBean.sex = jsonObj.getString("");
                        bindBean.headimgurl = jsonObj.getString("headimgurl");
                        bindBean.province = jsonObj.getString("province");
                        bindBean.city = jsonObj.getString("city");
                        bindBean.country = jsonObj.getString("country");
                        bindBean.unionid = jsonObj.getString("unionid");

                        handler3.sendEmptyMessage(2);
                        return;
                    }
                } catch (Exception e) {
                    LogUtils.logError("--------getUserMesg异常了-------->" + e.toString());
                }

                sendErrorMessage("");

            }
        }).start();
    }

    /**
     * Posts message 1 so the progress is hidden and the toast is shown on handler3's thread rather
     * than on the worker thread.
     */
    private void sendErrorMessage(String msg) {
        Message updateMsg = new Message();
        updateMsg.what = 1;
        updateMsg.obj = msg;
        handler3.sendMessage(updateMsg);
    }

}
