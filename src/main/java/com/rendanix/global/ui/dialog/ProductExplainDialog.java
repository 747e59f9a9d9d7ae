/*
 * Shows a product's tax and return explanations as HTML in two WebViews inside a bottom sheet
 * dialog. newInstance stores the two HTML strings and a show flag. setupViews sets up the window,
 * shows the tax section only when the flag is "1", and loads each string through loadHtml. onStart
 * pins the window to the bottom at full width and half the screen height, and the cancel button
 * spins half a turn before the dialog dismisses.
 */
package com.rendanix.global.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.base.AppDialogFragment;

public class ProductExplainDialog extends AppDialogFragment implements View.OnClickListener {
    private static final String KEY_TAXATION_EXPLAIN = "TaxationExplain";
    private static final String KEY_RETURN_EXPLAIN = "ReturnExplain";
    private static final String KEY_SHOW_TAXATION = "show_taxation";

    /**
     * isShowTariff is a string flag that is compared with "1", not parsed as a boolean.
     */
    public static ProductExplainDialog newInstance(String taxationExplain, String reRuleDesc, String isShowTariff) {
        Bundle args = new Bundle();
        args.putString(KEY_TAXATION_EXPLAIN, taxationExplain);
        args.putString(KEY_RETURN_EXPLAIN, reRuleDesc);
        args.putString(KEY_SHOW_TAXATION, isShowTariff);
        ProductExplainDialog fragment = new ProductExplainDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_product_explain, container, false);
        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View rootView) {
        String taxationExplain = getArguments().getString(KEY_TAXATION_EXPLAIN);
        String rureDesc = getArguments().getString(KEY_RETURN_EXPLAIN);
        String isShowTariff = getArguments().getString(KEY_SHOW_TAXATION);
        // The arguments are read first, but if the dialog or window is missing the method returns
        // before any WebView is loaded or the cancel listener is set.
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView tariffWebView = (WebView) rootView.findViewById(R.id.pd_tariff_web);
        WebView returnWebView = (WebView) rootView.findViewById(R.id.pd_return_web);
        // Any value other than "1", including null, hides both the tax WebView and its label, and
        // the tax HTML is never loaded.
        if ("1".equals(isShowTariff)) {
            tariffWebView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pd_tariff_text).setVisibility(View.VISIBLE);
            loadHtml(taxationExplain, tariffWebView);
        } else {
            // The return explanation below is loaded in every case that gets past the window
            // checks.
            tariffWebView.setVisibility(View.GONE);
            rootView.findViewById(R.id.pd_tariff_text).setVisibility(View.GONE);
        }
        loadHtml(rureDesc, returnWebView);
        rootView.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    /**
     * The settings are applied before loading. JavaScript is on, caching is off, and text zoom is
     * fixed at 100 percent.
     */
    private void loadHtml(String html, WebView webView) {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setTextZoom(100);
        // Only an exact "<body>" tag is rewritten to add zero margin and 8 px padding; a body tag
        // with attributes is left as it is. html must not be null, because replace is called on
        // it.
        webView.loadDataWithBaseURL("", html.replace("<body>", "<body style=\"margin: 0px; padding: 8px\" >"), "text/html", "UTF-8", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        // The window spans the full screen width and half its height, anchored at the bottom. For
        // example, a 1920 px tall screen gives a 960 px window.
        params.height = ScreenUtils.getScreenHeight() / 2;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                // dismiss waits until the tapped button's half-turn animation has ended.
                ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View animView) {
                        dismiss();
                    }
                });
                break;
        }
    }
}
