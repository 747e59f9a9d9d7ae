/*
 * Tests that sharing to SHARE_MEDIA.WEIXIN, whose app the Robolectric environment does not have
 * installed, reports only onShareError to the listener, with no start, success or cancel, and
 * shows the failure toast.
 */
package com.rendanix.umeng;

import android.app.Activity;

import com.rendanix.tools.AppInitializer;
import com.rendanix.umeng.listener.ShareCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Test
    public void aShareToWeChatReportsTheNotInstalledAnswerToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppInitializer is set up with the activity before sharing begins.
        AppInitializer.getInstance(activity);
        final List<String> heard = new ArrayList<>();
        ShareContent content = new ShareContent();
        content.setTitle("title");
        content.setUrl("https://m.shop.example/goods/1");
        content.setImageUrl("https://m.shop.example/img/1.png");

        // setShareListener returns the manager, so the listener is in place before shareToPlatform
        // runs.
        ShareManager.getInstance().setShareListener(new ShareCallback() {
            public void onShareStart(String platform) { heard.add("start " + platform); }
            public void onShareSuccess(SHARE_MEDIA platform) { heard.add("success"); }
            public void onShareError() { heard.add("error"); }
            public void onCancel() { heard.add("cancel"); }
        }).shareToPlatform(activity, content, SHARE_MEDIA.WEIXIN);

        // The list prints as exactly "[error]", so error was the only callback; onShareStart was
        // not reached either.
        assertEquals("[error]", heard.toString());
        assertEquals("分享失败,未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
