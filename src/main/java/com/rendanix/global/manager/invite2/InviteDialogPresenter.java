/*
 * Drives an invite dialog. loadInviteInfo fetches the invite details, caches them on success and
 * pushes each non-empty field to the view, and loadRuleUrl and shareInviteInfo read that cache to
 * open pages. shareInvite is separate: it reports the share outcome only through toasts and never
 * touches the cache or the view. The cache is written only on an "OK" reply, so the rule and info
 * pages depend on loadInviteInfo having succeeded first.
 */
package com.rendanix.global.manager.invite2;

import android.text.TextUtils;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.InviteBean;
import com.rendanix.global.manager.bean.invitefriends.InviteFriendsBean;
import com.rendanix.global.manager.contract.AddressCallback;
import com.rendanix.global.manager.invite.InviteApi;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.toast.ToastUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;

public class InviteDialogPresenter implements AddressCallback.AddressActionCallback {

    private final AddressCallback.AddressResultCallback view;
    private final LifecycleTransformer lifecycleProvider;
    /**
     * Last successful invite detail; it stays null until loadInviteInfo gets an "OK" reply, and
     * later failed replies leave it unchanged.
     */
    private InviteFriendsBean inviteBean;

    public InviteDialogPresenter(AddressCallback.AddressResultCallback view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    /**
     * Before details are loaded the view is still called, with a null URL, so openPromoUrl must
     * handle null.
     */
    @Override
    public void loadRuleUrl() {
        if (inviteBean != null) {
            view.openPromoUrl(inviteBean.data.inviteRuleUrl);
        } else {
            view.openPromoUrl(null);
        }
    }

    /**
     * Does nothing until details are cached. The access token is added as appToken with '&' when
     * the URL already has a query and '?' otherwise: "page" becomes "page?appToken=T", and
     * "page?a=1" becomes "page?a=1&appToken=T".
     */
    public void shareInviteInfo() {
        if (inviteBean != null) {
            String inviteInfoUrl = inviteBean.data.inviteInfoUrl;
            String string;
            if (inviteInfoUrl.contains("?")) {
                string = inviteInfoUrl + "&appToken=" + UserManager.getInstance().getAccessToken();
            } else {
                string = inviteInfoUrl + "?appToken=" + UserManager.getInstance().getAccessToken();
            }
            view.openWebPage("邀请好友有礼", string, false, "InviteFriendsDialog");
        }
    }

    public void shareInvite() {
        InviteApi.getFirstInvite(lifecycleProvider, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((InviteBean) response);
            }

            public void handleResponse(InviteBean bean) {
                // An "OK" reply whose data code is "1" shows the server's own message. An "OK"
                // reply with any other code, or with no data, shows the fixed success text. Any
                // other msg shows the fixed failure text.
                if ("OK".equals(bean.msg)) {
                    if (bean.data != null && "1".equals(bean.data.code)) {
                        ToastUtils.show(AppInitializer.getInstance().getContext(), bean.data.msg);
                    } else {
                        ToastUtils.show(AppInitializer.getInstance().getContext(), "分享成功");
                    }
                } else {
                    ToastUtils.show(AppInitializer.getInstance().getContext(), "分享失败");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                ToastUtils.show(AppInitializer.getInstance().getContext(), "访问网络失败,请确认网络环境");
            }
        });
    }

    @Override
    public void loadInviteInfo() {
        InviteApi.getInviteDetail(lifecycleProvider, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((InviteFriendsBean) response);
            }

            public void handleResponse(InviteFriendsBean bean) {
                if ("OK".equals(bean.msg)) {
                    inviteBean = bean;
                    // Each field reaches the view only when non-empty, so blank server values
                    // leave the view's current content as it was.
                    if (!TextUtils.isEmpty(bean.data.bgImg)) {
                        view.loadAdvImage(bean.data.bgImg);
                    }
                    if (!TextUtils.isEmpty(bean.data.shareTitle)) {
                        view.setTitle(bean.data.shareTitle);
                    }
                    // The list has two lines, a summary and then shareTitle2; with couponCounts 30
                    // and inviteCounts 3, the first line reads 累计获得30元,已邀请3人.
                    if (!TextUtils.isEmpty(bean.data.shareTitle2)) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add("累计获得" + bean.data.couponCounts + "元,已邀请" +
                                bean.data.inviteCounts + "人");
                        list.add(bean.data.shareTitle2);
                        view.showInviteList(list);
                    }
                    if (!TextUtils.isEmpty(bean.data.shareBtnText)) {
                        view.setInviteButtonText(bean.data.shareBtnText);
                    }
                    if (!TextUtils.isEmpty(bean.data.shareUrl)) {
                        view.setShareUrl(bean.data.shareUrl);
                    }
                } else {
                    // A non-OK reply shows the server's msg and keeps any details cached earlier.
                    ToastUtils.show(AppInitializer.getInstance().getContext(), bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                ToastUtils.show(AppInitializer.getInstance().getContext(), "访问网络失败,请确认网络环境");
            }
        });
    }
}
