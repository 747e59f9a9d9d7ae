/*
 * Shows a reply carried in the launching intent as a full-width, undimmed banner pinned to the top
 * of the screen, with a logo, a name and the message text. runAction sets up the window and
 * layout, initData reads the reply and fills the views, and onNewIntent fills them again when a
 * new intent reaches the running instance. A handler task posted in onStart finishes the screen
 * after ten seconds unless it is closed sooner. Tapping the banner passes the reply's template id
 * to the login checker and closes the banner.
 */
package com.rendanix.global.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.XNReplyBean;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class ServiceMessageDialog extends BaseActivity2 implements View.OnClickListener {
    public static final String INTENT_DATA_KEY = "intent_data";
    private SimpleDraweeView shopLogo;
    private XNReplyBean reply;
    /**
     * Handler on the creating thread's looper that holds the auto-close tasks; onDestroy empties
     * it so no task fires after the activity is gone.
     */
    private Handler handler = new Handler();

    @Override
    public void runAction() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFinishOnTouchOutside(true);
        setContentView(R.layout.dialog_service_message);
    }

    @Override
    public void initData() {
        // When the extra is missing, the method returns before shopLogo is looked up or the click
        // listener is set, which leaves the banner blank and untappable.
        reply = (XNReplyBean) getIntent().getSerializableExtra(INTENT_DATA_KEY);
        if (reply == null) {
            return;
        }
        shopLogo = (SimpleDraweeView) contentHolder.findView(R.id.dialog_service_shop_logo);
        showReply();
        contentHolder.findView(R.id.layout_ll_service).setOnClickListener(this);
    }

    private void showReply() {
        // Logo choice in order: a non-empty keFuIcon is loaded as a remote image; otherwise a
        // template id starting with mj_1000_ picks the self-shop default, and anything else,
        // including an empty id, picks the other-shop default. Example: empty icon and templateId
        // mj_1000_42 give the self-shop logo.
        if (!TextUtils.isEmpty(reply.keFuIcon)) {
            ImageLoader.load(shopLogo, UrlUtils.formatUrl(reply.keFuIcon));
        } else if (!TextUtils.isEmpty(reply.templateId) && reply.templateId.startsWith("mj_1000_")) {
            shopLogo.setImageResource(R.mipmap.self_shop_default_logo);
        } else {
            shopLogo.setImageResource(R.mipmap.other_shop_default_logo);
        }
        // The name prefers templateName and falls back to keFuName. When both are empty the text
        // view is left unchanged, so after onNewIntent it can still show the earlier reply's name.
        if (!TextUtils.isEmpty(reply.templateName)) {
            contentHolder.setText(R.id.dialog_service_shop_name, reply.templateName);
        } else {
            if (!TextUtils.isEmpty(reply.keFuName)) {
                contentHolder.setText(R.id.dialog_service_shop_name, reply.keFuName);
            }
        }
        contentHolder.setText(R.id.dialog_service_revert_msg, reply.msgContent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart posts another ten-second close task without removing earlier ones, so after
        // the screen returns to the foreground the earliest pending task decides when it closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 10 * 1000);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including all
        // auto-close tasks.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The decor view's layout params are changed once it is attached and then reapplied
        // through updateViewLayout. They make the window span the full width, size to its content,
        // sit at the top and leave the screen behind it undimmed.
        View v = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.0f;
        this.getWindowManager().updateViewLayout(v, lp);
        // A color value of 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_ll_service:
                // The listener set in initData stays attached even if a later onNewIntent
                // delivered no reply, so the check runs again here.
                if(reply == null){
                    return;
                }
                LoginChecker.getInstance(this).requireLogin2(this, reply.templateId);
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; without it the old reply
        // would be read again.
        setIntent(intent);
        reply = (XNReplyBean) getIntent().getSerializableExtra(INTENT_DATA_KEY);
        if (reply == null) {
            return;
        }
        showReply();
    }
}
