/*
 * Bottom-anchored dialog that renders an HTML string in a WebView, with a close button.
 * onCreateView inflates the layout, and initWebView loads the content stored under KEY_CONTENT by
 * newInstance. onStart then makes the window full-width, 175dp tall and aligned to the bottom.
 * show and dismiss are wrapped so that framework exceptions are printed instead of thrown.
 */
package com.rendanix.global.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;

public class SettleHintDialog extends DialogFragment implements View.OnClickListener {

    private View contentView;
    private static final String KEY_CONTENT = "content";

    public static SettleHintDialog newInstance(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        SettleHintDialog dialog = new SettleHintDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_settle_hint, container, false);
        initWebView();
        return contentView;
    }

    private void initWebView() {
        // The HTML is loaded with an empty base URL, type text/html and UTF-8 encoding. DOM
        // storage is on, and the app cache is capped at 1024*1024*16 = 16,777,216 bytes.
        String content = getArguments().getString(KEY_CONTENT);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        WebView webView = (WebView) contentView.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 16);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");

    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Transparent background, screen width by 175dp in height, anchored to the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = ScreenUtils.dp2px(175f);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from the framework show is printed and swallowed, so the caller carries on
        // even though the dialog was not shown.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // dismiss gets the same handling, and it is also the method the close animation's callback
        // calls.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // The close button spins half a turn, and the dialog dismisses only when that
                // animation ends.
                ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        dismiss();
                    }
                });
                break;
        }
    }
}
