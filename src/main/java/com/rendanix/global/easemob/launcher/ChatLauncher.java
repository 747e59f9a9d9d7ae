/*
 * Opens a customer-service chat for a given entry point, falling back to a login-checker action
 * when no chat can be opened. Each public opener builds a cache key and a fallback ChatAction and
 * hands them to startChat, which may redirect to the login screen, looks up the IM config cached
 * under the key, and logs the chat client out and swaps its app key when the config targets
 * another app or account. loginAndOpenChat then copies tenant and entrance settings into the
 * shared Preferences singleton and, only for platform 1, logs in and starts ChatActivity; a
 * missing config, another platform or a failed login runs the fallback instead.
 */
package com.rendanix.global.easemob.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rendanix.global.easemob.model.ChatGoodsInfo;
import com.rendanix.global.easemob.ui.ChatActivity;
import com.rendanix.global.manager.IMConfigCache;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.imconfig.IMConfigResponse;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.Utils.GsonUtils;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.easeui.util.Preferences;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;

/**
 * 聊天启动器类
 * 用于启动不同类型的聊天会话
 * 支持商品聊天、订单聊天、售后聊天等
 */
public class ChatLauncher {
    /**
     * Used as the empty cache key in openChatWithTitle and as the first login-checker argument in
     * the product and order openers.
     */
    private static final String EMPTY = "";

    /**
     * 打开商品聊天
     *
     * @param context 上下文
     * @param title   频道标题
     * @param itemId  商品ID
     */
    public static void openProductChat(Context context, String title, long itemId) {
        // Key is codeTwelve, then the item id, then the nickname if any; e.g. item 42 and nickname
        // amy give codeTwelve + "42amy". startChat gets useNickName false so the nickname is not
        // appended a second time.
        String keyDemoName = IMConfigService.codeTwelve + itemId;
        if (UserManager.getInstance().getNickName() != null) {
            keyDemoName += UserManager.getInstance().getNickName();
        }

        // needLogin is true, so a logged-out user is sent to the login screen and neither the chat
        // nor the fallback runs.
        startChat(context, keyDemoName, null, new ChatAction() {
            @Override
            public void run() {
                LoginChecker.getInstance(context).requireLogin(context, EMPTY, title, itemId);
            }
        }, false, true);
    }

    /**
     * 打开订单聊天
     *
     * @param context 上下文
     * @param title   频道标题
     * @param itemId  订单ID
     */
    public static void openOrderChat(Context context, String title, long itemId) {
        // Builds the same key as openProductChat, so a product and an order with the same id read
        // the same cached config.
        String keyDemoName = IMConfigService.codeTwelve + itemId;
        if (UserManager.getInstance().getNickName() != null) {
            keyDemoName += UserManager.getInstance().getNickName();
        }

        startChat(context, keyDemoName, null, new ChatAction() {
            @Override
            public void run() {
                LoginChecker.getInstance(context).requireLogin(context, EMPTY, title, itemId);
            }
        }, false, true);
    }

    /**
     * 启动聊天会话
     *
     * @param context        上下文
     * @param key            配置键
     * @param goodsInfo      商品信息
     * @param action         聊天动作
     * @param useNickName    是否使用昵称
     * @param needLogin      是否需要登录
     */
    public static void startChat(final Context context, String key,final ChatGoodsInfo goodsInfo, final ChatAction action,boolean useNickName, boolean needLogin) {
        // The login redirect returns early without running the fallback action.
        if (needLogin){
            if (!UserManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent(context, LoginActivityV2.class);
                context.startActivity(intent);
                return;
            }
        }
        // The nickname is appended before the cache lookup, so a config is found only if it was
        // stored under the same suffixed key; e.g. key abc and nickname amy look up abcamy.
        if (UserManager.getInstance().getNickName() != null && useNickName) {
            key += UserManager.getInstance().getNickName();
        }
        // Copied into a final local so the logout callback can use it.
        final String cacheKey = key;
        IMConfigResponse imConfig = IMConfigCache.getInstance().getConfig(cacheKey);
        if (imConfig != null && imConfig.getData() != null) {
            // A switch is needed when the config's entrance app key differs from the stored one,
            // or its account name differs, ignoring case, from the client's current user.
            if ((imConfig.getData().getEntranceInfo() != null && !Preferences.getInstance().getAppKey().equals(imConfig.getData().getEntranceInfo().getAppKey()))
                    || (imConfig.getData().getAccount() != null && !imConfig.getData().getAccount().getCustomerUsername().equalsIgnoreCase(ChatClient.getInstance().currentUserName()))){
                // The client is logged out first and the app key is changed only after logout
                // succeeds; the new key is written to Preferences so the next comparison sees it.
                ChatClient.getInstance().logout(true, new Callback() {
                    @Override
                    public void onSuccess() {
                        try {
                            IMConfigResponse.DataBean.EntranceInfoBean entranceInfo = imConfig.getData().getEntranceInfo();
                            ChatClient.getInstance().changeAppKey(entranceInfo.getAppKey());
                            Preferences.getInstance().setAppKey(entranceInfo.getAppKey());
                            loginAndOpenChat(context, cacheKey, goodsInfo, action, imConfig);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        // A failed logout still goes on to log in and open the chat, with the app
                        // key left unchanged.
                        loginAndOpenChat(context, cacheKey, goodsInfo, action, imConfig);
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            } else {
                loginAndOpenChat(context, cacheKey, goodsInfo, action, imConfig);
            }
        } else {
            // Without a config, loginAndOpenChat runs the fallback right away.
            loginAndOpenChat(context, cacheKey, goodsInfo, action, imConfig);
        }
    }

    /**
     * Changes the client's tenant id and stores it only when the config has entrance info whose
     * tenant id differs from the stored one.
     */
    private static void syncTenantId(IMConfigResponse imConfig) {
        if (imConfig != null && imConfig.getData() != null
                && imConfig.getData().getEntranceInfo() != null
                && !Preferences.getInstance().getTenantId().equals(imConfig.getData().getEntranceInfo().getTenantId())) {
            ChatClient.getInstance().changeTenantId(imConfig.getData().getEntranceInfo().getTenantId());
            Preferences.getInstance().setTenantId(imConfig.getData().getEntranceInfo().getTenantId());
        }
    }

    private static void loginAndOpenChat(final Context context, String cacheKey, final ChatGoodsInfo goodsInfo, final ChatAction action, final IMConfigResponse imConfig) {
        // A missing config or data runs the fallback and stops before any Preferences value is
        // touched.
        if (imConfig == null || imConfig.getData() == null) {
            if (action != null) action.run();
            return;
        }
        syncTenantId(imConfig);
        if (imConfig.getData().getEntranceInfo() != null){
            IMConfigResponse.DataBean.EntranceInfoBean entranceInfo = imConfig.getData().getEntranceInfo();
            // Org and app names are overwritten only when the config gives non-empty values, so
            // earlier values survive an empty one.
            if(!TextUtils.isEmpty(entranceInfo.getOrgName())){
                Preferences.getInstance().setOrgName(imConfig.getData().getEntranceInfo().getOrgName());
            }
            if(!TextUtils.isEmpty(entranceInfo.getApplicationName())){
                Preferences.getInstance().setAppname(imConfig.getData().getEntranceInfo().getApplicationName());
            }
            // The project id is cleared to an empty string when the config has none, so a value
            // from an earlier config does not carry over.
            if(!TextUtils.isEmpty(entranceInfo.getProjectId())){
                Preferences.getInstance().setSettingProjectId(imConfig.getData().getEntranceInfo().getProjectId());
            } else {
                Preferences.getInstance().setSettingProjectId("");
            }
        }

        // Only platform 1 logs into the chat client; any other value runs the fallback action.
        if (imConfig.getData().getPlatform() == 1){
            IMConfigResponse.DataBean.AccountBean account = imConfig.getData().getAccount();
            //售后详情url
            if (!TextUtils.isEmpty(imConfig.getData().getAfterSaleDetailUrl())) {
                // The stored URL is the app after-sale detail URL, written only when the separate
                // after-sale detail URL is non-empty.
                Preferences.getInstance().setKeyAfterSaleUrl(imConfig.getData().getAppAfterSaleDetailUrl());
            }
            // The username is lowercased, in line with the case-insensitive account comparison in
            // startChat.
            ChatClient.getInstance().login(account.getCustomerUsername().toLowerCase(), account.getCustomerPassword(), new Callback() {
                void openChat(){

                    // The service number defaults to the stored customer account; a non-null
                    // imServerId from the config replaces it and is saved for later calls.
                    String customerAccount = Preferences.getInstance().getCustomerAccount();
                    if (imConfig.getData().getEntranceInfo() != null && imConfig.getData().getEntranceInfo().getImServerId() != null){
                        customerAccount = imConfig.getData().getEntranceInfo().getImServerId();
                        Preferences.getInstance().setCustomerAccount(customerAccount);
                    }
                    Bundle bundle = new Bundle();
                    // Goods info, when given, becomes an order card passed to ChatActivity in the
                    // bundle under orderInfo, together with img_selected set to 2.
                    if (goodsInfo != null) {
                        OrderInfo orderInfo = ContentFactory.createOrderInfo(null);
                        orderInfo.title(goodsInfo.getTitle())
                                .desc(goodsInfo.getDescription())
                                .price(goodsInfo.getPrice())
                                .imageUrl(goodsInfo.getImageUrl())
                                .itemUrl(goodsInfo.getItemUrl());
                        bundle.putParcelable("orderInfo", orderInfo);
                        bundle.putInt("img_selected", 2);
                    }
                    // The whole config is saved as JSON before the activity starts.
                    Preferences.getInstance().setImConfig(GsonUtils.toJson2(imConfig));
                    Intent intent = new IntentBuilder(context)
                            .setTargetClass(ChatActivity.class)
                            .setVisitorInfo(ChatInfoFactory.createVisitorInfo(account.getCustomerUsername(), account.getNickName()))
                            .setServiceIMNumber(customerAccount)
                            .setTitleName("")
                            .setShowUserNick(true)
                            .setBundle(bundle)
                            .build();
                    context.startActivity(intent);
                }
                @Override
                public void onSuccess() {
                    openChat();
                }

                @Override
                public void onError(int code, String error) {
                    // Error code 200 is handled like success and opens the chat; any other code
                    // runs the fallback.
                    if (code == 200) {
                        openChat();
                    } else if (action != null) {
                        action.run();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });

        } else {
            if (action != null) {
                action.run();
            }
        }
    }

    /**
     * 打开客服聊天
     *
     * @param context 上下文
     * @param key     配置键
     */
    public static void openServiceChat(Context context, String key) {
        // Passes needLogin false, so this is the only opener that works for a logged-out user; the
        // nickname is still appended when one exists.
        startChat(context, key, null, new ChatAction() {
            @Override
            public void run() {
                LoginChecker.getInstance(context).onAttach(context);
            }
        }, true, false);
    }

    /**
     * 打开商品聊天
     *
     * @param context   上下文
     * @param key       配置键
     * @param goodsInfo 商品信息
     */
    public static void openGoodsChat(Context context, String key, ChatGoodsInfo goodsInfo) {
        // The fallback reads goodsInfo, so it must be non-null here.
        startChat(context, key, goodsInfo, new ChatAction() {
            @Override
            public void run() {
                LoginChecker.getInstance(context).requireLogin(context, "" + goodsInfo.getOrderId(), goodsInfo.getTitle(), goodsInfo.getPrice(), goodsInfo.getImageUrl(), goodsInfo.getShopId());
            }
        }, true, true);
    }

    /**
     * 打开订单详情聊天
     *
     * @param context   上下文
     * @param key       配置键
     * @param goodsInfo 商品信息
     */
    public static void openOrderDetailChat(final Context context, String key, final ChatGoodsInfo goodsInfo) {
        // This lookup uses the key as given, while startChat appends the nickname before its own
        // lookup, so the two can read different cache entries.
        IMConfigResponse imConfig = IMConfigCache.getInstance().getConfig(key);

        if (imConfig != null && imConfig.getData() != null && imConfig.getData().getPlatform() == 1){
            // Mutates the caller's goodsInfo: the item URL becomes the order detail URL followed
            // by the order id, e.g. prefix P and order 123 give P123.
            goodsInfo.setItemUrl(imConfig.getData().getOrderDetailUrl() + goodsInfo.getOrderId());
        }

        startChat(context, key, goodsInfo, new ChatAction() {
            @Override
            public void run() {
                LoginChecker.getInstance(context).requireLogin(context, goodsInfo.getOrderTitle(), goodsInfo.getOrderId(),goodsInfo.getShopId());
            }
        }, true, true);
    }

    /**
     * 打开售后聊天 固定字符串"售后申请详情"
     *
     * @param context   上下文
     * @param key       配置键
     * @param goodsInfo 商品信息
     */
    public static void openAfterSaleChat(final Context context, String key, final ChatGoodsInfo goodsInfo) {
        IMConfigResponse imConfig = IMConfigCache.getInstance().getConfig(key);
        if (imConfig != null && imConfig.getData() != null && imConfig.getData().getPlatform() == 1){
            // Same as the order detail opener, but with the after-sale detail URL as prefix.
            goodsInfo.setItemUrl(imConfig.getData().getAfterSaleDetailUrl() + goodsInfo.getOrderId());
        }
        startChat(context, key, goodsInfo, new ChatAction() {
            @Override
            public void run() {
                LoginChecker.getInstance(context).requireLogin(context, "售后申请详情", String.valueOf(goodsInfo.getOrderId()));
            }
        }, true, true);
    }

    public static void openChatWithTitle(final Context context, final String title, final String typeText) {
        // With the empty key, the lookup key is just the nickname when one exists.
        startChat(context, EMPTY, null, new ChatAction() {
            @Override
            public void run() {
                LoginChecker.getInstance(context).requireLogin(context, title, "", "13", typeText);
            }
        }, true, true);
    }

    public static void openChatWithMessage(final Context context, String key, final String msg){
        startChat(context, key, null, new ChatAction() {
            @Override
            public void run() {
                LoginChecker.getInstance(context).requireLogin(context, msg);
            }
        }, true, true);
    }

    public static void openChatWithLink(final Context context, String key, final String link){
        startChat(context, key, null, new ChatAction() {
            @Override
            public void run() {
                // A non-empty link goes to requireLogin2; otherwise requireLogin gets an empty
                // message.
                if (!TextUtils.isEmpty(link)){
                    LoginChecker.getInstance(context).requireLogin2(context,link);
                } else {
                    LoginChecker.getInstance(context).requireLogin(context,"");
                }

            }
        }, true, true);
    }

    /**
     * 聊天动作接口
     */
    public interface ChatAction {
        /**
         * Supplied by each opener and run when no chat can be opened through the platform 1 login
         * path, including when that login fails.
         */
        void run();
    }
}
