/*
 * Shows an ad popup after a successful payment, built from an AdSystemNewBean.DataBean passed in
 * the intent. initData binds the image and close views and loads the picture. A click on either
 * view ends the activity: the close button first sends an AD_CLICK tracking event, and the image
 * first posts the ad as JSON on the default EventBus for a subscriber to handle. The back key is
 * swallowed, so those two views are the way out.
 */
package com.rendanix.global.ui.activity.paycenter;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:支付成功广告弹窗
 */

public class AdvertDialogActivity extends BaseActivity2 implements View.OnClickListener {
    public static final String EXTRA_AD_BEAN = "adBean";

    private SimpleDraweeView adImageView;
    private ImageView closeView;

    /**
     * Set in initAdImage and read by both click branches. It stays null when the intent has no
     * such extra, and then no image is loaded.
     */
    AdSystemNewBean.DataBean adBean;

    @Override
    public void runAction() {
        this.setContentView(R.layout.activity_pay_success_advert);
    }

    @Override
    public void initData() {
        adImageView = findViewById(R.id.sdv_ad_img);
        adImageView.setOnClickListener(this);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        initAdImage();
    }

    private void initAdImage() {
        adBean = (AdSystemNewBean.DataBean) getIntent().getSerializableExtra(EXTRA_AD_BEAN);
        if (adBean != null) {
            // The image is requested at the screen width minus 80 dp. For example, a 1080 px
            // screen at density 3 gives 1080 - 240 = 840 px. Both load callbacks do nothing.
            ImageLoader.loadImage(adImageView, Uri.parse(adBean.images.imgUrl), ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80.0F), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadSuccess() {

                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                JSONObject object = new JSONObject();
                try {
                    object.put("page", "支付成功页");
                    object.put("ad_type", "弹窗");
                    object.put("click_context", "关闭");
                    // Concatenating with the empty string turns adId into text for the JSON field.
                    object.put("ad_id", "" + adBean.adId);
                    object.put("ad_name", adBean.adTitle);
                    EventReporter.getInstance().onEventWithParams(this, EventNames.AD_CLICK, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Finishes whether or not the tracking payload was built, because the
                // JSONException is only printed.
                finish();
                break;
            case R.id.sdv_ad_img:
                // The message pairs type 9 with the bean serialized by GsonUtils.toJson2, and the
                // popup closes right after posting it.
                EventBus.getDefault().post(new EventMessageType(9, GsonUtils.toJson2(adBean)));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the base class from handling the back key.
        // All other keys still go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回按键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
