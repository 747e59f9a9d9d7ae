/*
 * Shows the product's HTML description in a WebView once goods data arrives. setGoodsData stores
 * the record and, when productId is positive, asks GoodsDescriptionPresenter for the description.
 * showError receives HTML, loads it and shows the content, while showWarning shows the empty view.
 * The WebView is paused and resumed with the fragment and destroyed in onDestroy; after that, the
 * destroyed flag and the null checks turn late callbacks into no-ops.
 */
package com.rendanix.weidian.ui.fragment.found;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.rendanix.weidian.R;
import com.rendanix.weidian.base.WDBaseFragment;
import com.rendanix.weidian.bean.WDGoodsDetailInfoBasicgetBean;
import com.rendanix.weidian.contract.SimpleContract;
import com.rendanix.weidian.presenter.GoodsDescriptionPresenter;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Shows the product's HTML description, requested by productId through
 * GoodsDescriptionPresenter.
 */
public class WDProductWebFragment extends WDBaseFragment implements SimpleContract.View2, WDProductDetailActivity.ProductDetailCallback {

  private ScrollView scrollView;
  private WebView webView;

  private GoodsDescriptionPresenter descriptionPresenter;

  private WDGoodsDetailInfoBasicgetBean.DataBean productData;

  private boolean destroyed = false;

  @Override
  public void setGoodsData(WDGoodsDetailInfoBasicgetBean.DataBean dataBean) {
    this.productData = dataBean;
    loadDescription();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  /**
   * Inflated once and reused; it is detached from its old parent before being returned, since a
   * view can have only one parent.
   */
  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (null == rootView) {
      rootView = inflater.inflate(R.layout.wd_fragment_product_web, container, false);
    }
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  @Override
  public void initViews(View view, Bundle savedInstanceState) {
    scrollView = (ScrollView) view.findViewById(R.id.wd_scrollView);
    webView = (WebView) view.findViewById(R.id.wd_webView);
    OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    emptyView = view.findViewById(R.id.wd_emptyView);
    // Both stay hidden until a description result arrives.
    scrollView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
  }

  private View emptyView;

  private void showWebContent(boolean isSucceed) {
    // Does nothing before initViews has run or after onDestroy has cleared webView.
    if (webView == null) return;
    if (isSucceed) {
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
  public void initData() {
    // Created once; loadDescription also calls this when data arrives before initData has run.
    if (descriptionPresenter == null) {
      descriptionPresenter = new GoodsDescriptionPresenter(this, destroyProvider);
    }
  }

  public void onRefresh() {
    loadDescription();
  }

  private void loadDescription() {
    // No request is made without data or for a productId of 0 or below.
    if (productData != null && productData.productId > 0) {
      if (descriptionPresenter == null) {
        initData();
      }
      descriptionPresenter.requestData(String.valueOf(productData.productId));
    }
  }

  private void loadHtml(String html) {
    if (!TextUtils.isEmpty(html) && webView != null) {
      webView.getSettings().setDefaultTextEncodingName("utf-8");
      // The base URL and history URL are empty, and the content is read as UTF-8.
      webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
      // Setting any WebViewClient makes link taps load inside this WebView instead of being handed
      // to another app.
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {

        }
      });
    }
  }

  /**
   * 暂停html中播放的视频
   */
  @Override
  public void onPause() {
    super.onPause();
    try {
      // Calls WebView.onPause by reflection to pause media such as video playing in the page;
      // lookup and call failures are printed and ignored.
      Method onPause = webView.getClass().getMethod("onPause");
      onPause.invoke(webView);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
  }

  /**
   * 开启html中播放视频
   */
  @Override
  public void onResume() {
    super.onResume();
    try {
      // Counterpart of onPause: resumes the WebView by reflection, and failures are printed and
      // ignored.
      Method onResume = webView.getClass().getMethod("onResume");
      onResume.invoke(webView);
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
    // Destroys the WebView and clears the field, so loadHtml and showWebContent skip it from then
    // on.
    if (webView != null) {
      webView.destroyDrawingCache();
      webView.destroy();
      webView = null;
    }
  }

  @Override
  public void showError(String html) {
    // Results arriving after onDestroy are dropped. An empty html still switches to the content
    // view, just with nothing loaded.
    if (destroyed) return;
    loadHtml(html);
    showWebContent(true);
  }

  @Override
  public void showWarning(String message) {
    if (destroyed) return;
    showWebContent(false);
  }
}
