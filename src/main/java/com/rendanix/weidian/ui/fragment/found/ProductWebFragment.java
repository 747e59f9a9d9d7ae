/*
 * Shows a product's rich-text description in a WebView inside a scroll view. Data arrives through
 * setGoodsData or initData, and both call bindEmptyRefresh to ask GoodsDescriptionPresenter for
 * the description of the current productId. The presenter answers through the SimpleContract.View2
 * callbacks: showError carries the HTML, which is loaded and revealed, while showWarning switches
 * to the empty view. The WebView is paused and resumed with the fragment and destroyed in
 * onDestroy, after which callbacks are ignored.
 */
package com.rendanix.weidian.ui.fragment.found;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDGoodsDetailInfoBasicgetBean;
import com.rendanix.weidian.contract.SimpleContract;
import com.rendanix.weidian.presenter.GoodsDescriptionPresenter;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 图文详情
 */

public class ProductWebFragment extends BaseFragment implements SimpleContract.View2, WDProductDetailActivity.ProductDetailCallback {

    private View rootView;
    private ScrollView scrollView;
    private WebView webView;
    private View emptyView;

    /**
     * Set in onDestroy; the presenter callbacks check it because a response may arrive after the
     * WebView is gone.
     */
    private boolean destroyed = false;
    private GoodsDescriptionPresenter presenter;
    private WDGoodsDetailInfoBasicgetBean.DataBean goodsData;

    @Override
    public void setGoodsData(WDGoodsDetailInfoBasicgetBean.DataBean s) {
        goodsData = s;
        bindEmptyRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused, then detached from any old parent before being returned, since
        // a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wd_fragment_product_web, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        scrollView = (ScrollView) rootView.findViewById(R.id.wd_scrollView);
        webView = (WebView) rootView.findViewById(R.id.wd_webView);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        emptyView = rootView.findViewById(R.id.wd_emptyView);
        scrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void setContentVisible(boolean isVisible) {
        // webView is null before initViews runs and after onDestroy, so nothing changes then.
        if (webView == null) {
            return;
        }
        if (isVisible) {
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        scrollView.invalidate();
        emptyView.invalidate();
    }


    @Override
    public void initListener() {
        // Created at most once; bindEmptyRefresh also calls this when data arrives before
        // initListener has run.
        if (presenter == null) {
            presenter = new GoodsDescriptionPresenter(this, lifecycleProvider);
        }
    }

    @Override
    public void initData() {
        bindEmptyRefresh();
    }

    private void bindEmptyRefresh() {
        // Nothing is requested without data or with a productId of 0 or below. Each new bean with
        // a positive id triggers another request, even if the id is unchanged.
        if (goodsData != null && goodsData.productId > 0) {
            if (presenter == null) {
                initListener();
            }
            presenter.requestData(String.valueOf(goodsData.productId));
        }
    }

    private void loadHtml(String data) {
        if (TextUtils.isEmpty(data) || webView == null) {
            return;
        }
        WebSettings ws = webView.getSettings();
        // The HTML is decoded as UTF-8 with an empty base URL. Setting a WebViewClient keeps link
        // navigation inside this WebView instead of handing it to another app.
        ws.setDefaultTextEncodingName("utf-8");
        webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Calls the WebView's public onPause by reflection so the page pauses with the
            // fragment; any of the three listed failures is printed and ignored.
            Method method = webView.getClass().getMethod("onPause");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Counterpart of onPause: resumes the WebView by reflection, with the same failure
            // handling.
            Method method = webView.getClass().getMethod("onResume");
            method.invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (webView != null) {
            // Destroyed and then cleared, so that later loadHtml and setContentVisible calls
            // return early instead of using a destroyed WebView.
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void showError(String data) {
        if (destroyed) {
            return;
        }
        loadHtml(data);
        setContentVisible(true);
    }

    @Override
    public void showWarning(String warning) {
        if (destroyed) {
            return;
        }
        // A warning from the presenter hides the page and shows the empty view.
        setContentVisible(false);
    }
}
