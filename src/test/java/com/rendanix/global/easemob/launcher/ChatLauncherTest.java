/*
 * Tests ChatLauncher.startChat without any network. setUp initialises the chat library's
 * Preferences, and each test reads the intent startChat fired from a bare activity through its
 * Robolectric shadow. With a logged-in user and an IM config cached for "shop-3", the chat opens
 * ChatActivity with the service number and a product card. With no user, it opens the login
 * screen. tearDown clears the user so the order of the tests doesn't matter.
 */
package com.rendanix.global.easemob.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.easeui.util.Preferences;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.rendanix.global.easemob.model.ChatGoodsInfo;
import com.rendanix.global.easemob.ui.ChatActivity;
import com.rendanix.global.manager.IMConfigCache;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.imconfig.IMConfigResponse;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.tools.Utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatLauncherTest {

    /**
     * An IMConfigResponse in its JSON form; entranceInfo.imServerId "kefu-3" is the service number
     * the first test expects in the intent.
     */
    private static final String CONFIG = "{\"code\":\"0000\",\"data\":{\"platform\":1,"
            + "\"entranceInfo\":{\"appKey\":\"shop#kefu\",\"tenantId\":\"88\",\"imServerId\":\"kefu-3\"},"
            + "\"account\":{\"customerUsername\":\"M10001\",\"customerPassword\":\"pw\",\"nickName\":\"Alice\"}}}";

    /** The app has started its SDKs (LoadingActivity's initSdks), the chat's preferences among them. */
    @Before
    public void setUp() {
        // Runs before every test, because Preferences is otherwise initialised during the app's
        // own start-up.
        Preferences.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearUser();
    }

    private static Intent chatFrom(Activity from, ChatGoodsInfo goods) {
        ChatLauncher.startChat(from, "shop-3", goods, null, false, true);
        // getNextStartedActivity returns the intent and takes it off the shadow's queue.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void productChatOpensTheServiceWithTheProductCard() {
        User user = new User();
        user.memberId = 10001L;
        user.accessToken = "t";
        UserManager.getInstance().updateUser(user);
        // Cached under the same shop id that chatFrom passes, so startChat finds the config in
        // IMConfigCache.
        IMConfigCache.getInstance().putConfig("shop-3", GsonUtils.fromJson2(CONFIG, IMConfigResponse.class));
        Activity product = Robolectric.setupActivity(Activity.class);

        Intent chat = chatFrom(product, new ChatGoodsInfo("樱花堂 保湿面霜", "https://m.shop.example/item/1001.html",
                "https://img.shop.example/p-1001.png", "", "3", "深层保湿", "159.00", ""));

        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("kefu-3", chat.getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER));
        Bundle card = chat.getBundleExtra(IntentBuilder.EXTRA_BUNDLE);
        // The card bundle carries img_selected and an OrderInfo, whose title and price are copied
        // from the ChatGoodsInfo above.
        assertEquals(2, card.getInt("img_selected"));
        OrderInfo order = card.getParcelable("orderInfo");
        assertEquals("樱花堂 保湿面霜", order.getContent().optString("title"));
        assertEquals("159.00", order.getContent().optString("price"));
    }

    @Test
    public void aGuestIsAskedToLogInFirst() {
        // No user has been set in this test, and tearDown cleared the previous one, so the caller
        // is a guest.
        Activity product = Robolectric.setupActivity(Activity.class);
        Intent next = chatFrom(product, null);
        assertEquals(LoginActivityV2.class.getName(), next.getComponent().getClassName());
    }
}
