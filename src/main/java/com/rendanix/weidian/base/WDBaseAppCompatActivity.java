/*
 * Base activity that runs a fixed onCreate sequence and supplies common screen services to
 * subclasses. It requests a window with no title, then calls the subclass hooks initView,
 * initTitleBar, initEmptyLayout, initData and initListener in that order. Each lifecycle callback
 * pushes its ActivityEvent into a BehaviorSubject, so RxJava streams built with the
 * LifecycleTransformer methods complete on the matching later event. While resumed, a network
 * broadcast receiver forwards connectivity changes to onNetworkChanged. It also implements the
 * BaseView calls: a lazily created progress dialog, toasts, and a network-error message.
 */
package com.rendanix.weidian.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.receiver.NetworkBroadcastReceiver;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.umeng.a.AnalyticsManager;
import com.rendanix.weidian.AppController;
import com.rendanix.weidian.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Subclasses must implement initView, initData and initListener, and may override the empty hooks
 * onNetworkChanged, onLeftClick, rightTitleOnClick and emptyRefreshClick.
 */
public abstract class WDBaseAppCompatActivity extends AppCompatActivity implements BaseView, LifecycleProvider<ActivityEvent> {
    private final int requestCodeOne = 789;
    private final int requestCodeTwo = 790;
    /**
     * Request code attached to every startActivity(Intent) call through the override below, so
     * results from those launches reach onActivityResult with 698.
     */
    private final int requestCodeStartActivity = 698;
    /**
     * Built in onCreate and bound to DESTROY, so it is null until onCreate has run; a stream
     * composed with it completes when onDestroy emits DESTROY.
     */
    protected LifecycleTransformer lifecycleProvider;
    /**
     * Null means no receiver is registered: registerNetworkReceiver skips when it is set, and both
     * unregister paths null it again.
     */
    private NetworkBroadcastReceiver networkReceiver;
    /**
     * Stays null when the layout has no R.id.empty_layout view, and then hideEmptyLayout does
     * nothing.
     */
    protected EmptyLayout emptyLayout;
    protected HeaderLayout titleBar;
    protected String pageTitle;
    protected AppController app;

    @Override
    protected void onResume() {
        try {
            // Orientation is forced to portrait on every resume, but only changed when the current
            // request differs.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The receiver is registered before super.onResume. Any exception in this block is
            // logged, and the RESUME event below is still emitted because it sits outside the try.
            registerNetworkReceiver();
            super.onResume();
            /**
             * 统计
             */
            AnalyticsManager.getInstance().onResumePage(this, this.getClass());
        } catch (Exception ex) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch to
            // keep a missing analytics class from crashing the resume.
            LogUtils.logException(ex);
        } catch (NoClassDefFoundError ex) {
            // 忽略类加载失败
        }
        // RESUME is emitted after super.onResume, like START, so subscribers see the screen as
        // already resumed.
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE is emitted before super.onPause, so streams that bindToLifecycle started in
        // onResume complete while the activity is still intact.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        AnalyticsManager.getInstance().onPausePage(this, this.getClass());
        // Unregistering on every pause means connectivity callbacks only reach onNetworkChanged
        // while the activity is resumed; the next onResume registers a new receiver.
        unregisterNetworkReceiver();
    }

    /**
     * Can be called repeatedly: a null receiver is skipped, and a failure from unregisterReceiver
     * is only logged. The field is cleared in both cases, so a later registration starts from
     * scratch.
     */
    protected void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception ex) {
                LogUtils.logException(ex);
            }
            networkReceiver = null;
        }
    }

    public abstract void initView();

    /**
     * Called from the receiver listener on each change it reports, and only between onResume and
     * onPause.
     */
    public void onNetworkChanged(boolean isConnected) {

    }

    /**
     * ************************* 初始化标题bar***********************************
     */
    protected void initTitleBar() {
        // Looked up after initView, so the layout set there must contain R.id.titleBarView.
        // Without it titleBar stays null and every setTitle helper below is a no-op.
        titleBar = (HeaderLayout) findViewById(R.id.titleBarView);
        if (titleBar != null) {
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The left button finishes the activity unless onLeftClick returns true to say
                    // the subclass handled the click.
                    if (!onLeftClick(v)) {
                        finish();
                    }
                }
            });
            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    rightTitleOnClick(v);
                }
            });
        }
    }

    /**
     * 标题栏左边按钮被点击
     *
     * @param v 标题栏左边按钮
     */
    public boolean onLeftClick(View v) {
        // Returning false keeps the default back behaviour of finishing the activity.
        return false;
    }

    /**
     * 设置标题
     *
     * @param titleText    标题
     * @param leftImgid    左侧图片资源id
     * @param rightImgId   右侧图片资源id
     * @param colorId      背景颜色id
     * @param titleTextIds 标题颜色id
     */
    protected void setTitleWithColors(CharSequence titleText, int leftImgid, int rightImgId,
                                      int colorId, int titleTextIds) {
        // Each setTitle helper guards on titleBar being null. The text-colour arguments are colour
        // resource ids resolved with getResources().getColor, which throws
        // Resources.NotFoundException for an unknown id, while colorId is passed through as a
        // background resource.
        if (titleBar != null) {
            titleBar.setTitleWithIcons(titleText, leftImgid, rightImgId);
            titleBar.setTitleBarBackgroundResource(colorId);
            titleBar.setTitleTextColor(getResources().getColor(titleTextIds));
        }
    }

    /**
     * 设置标题
     *
     * @param titleText         标题
     * @param leftImgid         左侧图片资源
     * @param rightImgDrawbable 右侧图片资源
     * @param colorId           背景颜色id
     * @param titleTextIds      标题颜色id
     */
    protected void setTitleWithObjectColors(CharSequence titleText, Object leftImgid, int rightImgDrawbable,
                                            int colorId, int titleTextIds) {
        if (titleBar != null) {
            // The left image is passed as an Object straight to the title bar, which decides how
            // to interpret it.
            titleBar.setTitleWithLeftObject(titleText, leftImgid, rightImgDrawbable);
            titleBar.setTitleBarBackgroundResource(colorId);
            titleBar.setTitleTextColor(getResources().getColor(titleTextIds));
        }
    }

    /**
     * 设置标题
     *
     * @param titleText    标题
     * @param leftImgid    左侧图片资源id
     * @param colorId      背景颜色id
     * @param titleTextIds 标题颜色id
     */
    protected void setTitleWithBackground(CharSequence titleText, int leftImgid,
                                          int colorId, int titleTextIds) {
        if (titleBar != null) {
            titleBar.setTitleWithLeftIcon(titleText, leftImgid);
            titleBar.setTitleBarBackgroundResource(colorId);
            titleBar.setTitleTextColor(getResources().getColor(titleTextIds));
        }
    }

    /**
     * 设置标题
     *
     * @param titleText     标题
     * @param leftImgid     左侧图片资源
     * @param rightImgDrabl 右侧图片资源
     * @param colorId       背景颜色id
     * @param titleTextIds  标题颜色id
     */
    protected void setTitleWithObjectAndRightText(CharSequence titleText, Object leftImgid, int rightImgDrabl, CharSequence rightText,
                                                  int colorId, int titleTextIds) {
        if (titleBar != null) {
            titleBar.setTitleWithLeftObjectAndRightText(titleText, leftImgid, rightImgDrabl, rightText);
            titleBar.setTitleBarBackgroundResource(colorId);
            titleBar.setTitleTextColor(getResources().getColor(titleTextIds));
        }
    }

    /**
     * 设置标题
     *
     * @param titleText    标题
     * @param leftImgid    左侧图片资源id
     * @param rightImgId   右侧图片资源id
     * @param rightText    右侧文字
     * @param colorId      背景颜色id
     * @param titleTextIds 标题颜色id
     */
    protected void setTitleWithRightText(CharSequence titleText, int leftImgid, int rightImgId, CharSequence rightText,
                                         int colorId, int titleTextIds) {
        if (titleBar != null) {
            titleBar.setTitleWithIconsAndRightText(titleText, leftImgid, rightImgId, rightText);
            titleBar.setTitleBarBackgroundResource(colorId);
            titleBar.setTitleTextColor(getResources().getColor(titleTextIds));
        }
    }

    /**
     * 设置标题
     *
     * @param titleText     标题
     * @param leftImgid     左侧图片资源
     * @param rightImgDrawable 右侧图片资源
     * @param rightText     右侧文字
     * @param colorId       背景颜色id
     * @param titleTextIds  标题颜色id
     * @param rightColorId  右侧文字颜色id
     */
    protected void setTitleWithObjectRightColors(CharSequence titleText, Object leftImgid, int rightImgDrawable, CharSequence rightText,
                                         int colorId, int titleTextIds, int rightColorId) {
        if (titleBar != null) {
            titleBar.setTitleWithLeftObjectAndRightText(titleText, leftImgid, rightImgDrawable, rightText);
            titleBar.setTitleBarBackgroundResource(colorId);
            titleBar.setTitleTextColor(getResources().getColor(titleTextIds));
            // The right-text colour is set after the text itself, on the same call path as the
            // title colour.
            titleBar.setRightTextColor(getResources().getColor(rightColorId));
        }
    }

    /**
     * 设置标题
     *
     * @param titleText      标题
     * @param leftImgid      左侧图片资源id
     * @param rightTextTitle 右侧文字
     * @param colorId        背景颜色id
     * @param titleTextIds   标题颜色id
     */
    protected void setTitleWithSubtitle(CharSequence titleText, int leftImgid, CharSequence rightTextTitle,
                                        int colorId, int titleTextIds) {
        if (titleBar != null) {
            titleBar.setTitleWithLeftIconAndRightText(titleText, leftImgid, rightTextTitle);
            titleBar.setTitleBarBackgroundResource(colorId);
            titleBar.setTitleTextColor(getResources().getColor(titleTextIds));
        }
    }

    /**
     * 设置标题
     *
     * @param titleText      标题
     * @param leftImgid      左侧图片资源id
     * @param rightTextTitle 右侧文字
     * @param colorId        背景颜色id
     * @param titleTextIds   标题颜色id
     * @param subtitleId        副标题color
     */
    protected void setTitleWithSubtitleColors(CharSequence titleText, int leftImgid, CharSequence rightTextTitle,
                                        int colorId, int titleTextIds, int subtitleId) {
        if (titleBar != null) {
            titleBar.setTitleWithLeftIconAndRightText(titleText, leftImgid, rightTextTitle);
            titleBar.setTitleBarBackgroundResource(colorId);
            titleBar.setTitleTextColor(getResources().getColor(titleTextIds));
            // subtitleId colours the right-hand text set through rightTextTitle.
            titleBar.setRightTextColor(getResources().getColor(subtitleId));
        }
    }

    /**
     * 设置标题
     *
     * @param titleText      标题
     * @param leftImgid      左侧图片资源id
     * @param rightTextTitle 右侧文字
     */
    protected void setTitleWithSubtitleOnly(CharSequence titleText, int leftImgid, CharSequence rightTextTitle) {
        if (titleBar != null) {
            // The Only variants leave the bar's existing background and text colours unchanged.
            titleBar.setTitleWithLeftIconAndRightText(titleText, leftImgid, rightTextTitle);
        }
    }

    /**
     * 设置标题
     *
     * @param titleText    标题
     * @param leftImgid    左侧图片资源id
     * @param rightImgId   右侧图片资源id
     * @param rightText    右侧文字
     * @param colorId      背景颜色id
     * @param titleTextIds 标题颜色id
     */
    protected void setTitleWithRightColors(CharSequence titleText, int leftImgid, int rightImgId, CharSequence rightText,
                                         int colorId, int titleTextIds, int rightTextIds) {
        if (titleBar != null) {
            titleBar.setTitleWithIconsAndRightText(titleText, leftImgid, rightImgId, rightText);
            titleBar.setTitleBarBackgroundResource(colorId);
            titleBar.setTitleTextColor(getResources().getColor(titleTextIds));
            titleBar.setRightTextColor(getResources().getColor(rightTextIds));
        }
    }

    /**
     * 设置标题
     *
     * @param titleText  标题
     * @param leftImgid  左侧图片资源id
     * @param rightImgId 右侧图片资源id
     * @param rightText  右侧文字
     */
    protected void setTitleWithRightTextOnly(CharSequence titleText, int leftImgid, int rightImgId, CharSequence rightText) {
        if (titleBar != null) {
            titleBar.setTitleWithIconsAndRightText(titleText, leftImgid, rightImgId, rightText);
        }
    }

    /**
     * 设置标题
     *
     * @param titleText     标题
     * @param leftImgid     左侧图片资源
     * @param rightImgDrawable 右侧图片资源
     * @param rightText     右侧文字
     */
    protected void setTitleWithObjectRightTextOnly(CharSequence titleText, Object leftImgid, int rightImgDrawable, CharSequence rightText) {
        if (titleBar != null) {
            titleBar.setTitleWithLeftObjectAndRightText(titleText, leftImgid, rightImgDrawable, rightText);
        }
    }

    /**
     * 设置标题
     *
     * @param titleText    标题
     * @param colorId      背景颜色id
     * @param titleTextIds 标题颜色id
     */
    protected void setTitleWithBackgroundColor(CharSequence titleText, int colorId, int titleTextIds) {
        if (titleBar != null) {
            // This variant sets only the title text, without left or right icons.
            titleBar.setTitleBar(titleText);
            titleBar.setTitleBarBackgroundResource(colorId);
            titleBar.setTitleTextColor(getResources().getColor(titleTextIds));
        }
    }

    /**
     * ************************************ 初始标题栏结束*****************************************
     **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted right after super.onCreate and before the subclass hooks, so bindings
        // made in initData or initListener already see CREATE as the latest event.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        app = AppController.getInstance();
        // Created before initData and initListener so they can compose their streams with it.
        lifecycleProvider = bindUntilEvent(ActivityEvent.DESTROY);
        // Window features must be requested before content is added, so this runs before initView;
        // calling it after setContentView makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initView must set the content view first, because the title bar and empty layout lookups
        // that follow use findViewById.
        initView();
        initTitleBar();
        initEmptyLayout();
        initData();
        initListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 初始化数据的方法
     */
    public abstract void initData();

    /**
     * 初始化数据监听的方法
     */
    public abstract void initListener();

    /**
     * 初始化加载状态
     */
    private void initEmptyLayout() {
        // The refresh button is forwarded to emptyRefreshClick, which subclasses override to
        // reload.
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        if (emptyLayout != null) {
            emptyLayout.setRefreshBtnistener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    emptyRefreshClick(v);
                }
            });
        }
    }

    /**
     * 显示加载状态
     */
    private void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyLayout, View.VISIBLE);
            emptyLayout.showLoading();
        }
    }

    /**
     * 隐藏加载状态
     */
    protected void hideEmptyLayout() {
        // Hides the view and also stops its loading state.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyLayout, View.GONE);
            emptyLayout.hideLoading();
        }
    }

    /**
     * 点击刷新按钮的接口
     *
     * @param v 刷新按钮
     */
    public void emptyRefreshClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Normally already null because onPause unregisters the receiver; the check only acts when
        // onPause left it registered.
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            networkReceiver = null;
        }

        // 销毁ProgressDialog
        if (progressDialog != null) {
            // A dialog still showing when the activity is destroyed would leak its window, so it
            // is dismissed before the reference is dropped.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        // DESTROY is emitted before super.onDestroy, which completes every stream bound through
        // lifecycleProvider.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * Created by the first showProgress call, reused by later calls, and released in onDestroy.
     */
    private CustomProgressDialog progressDialog = null;

    /**
     * 显示请求等待中
     */
    @Override
    public void showProgress(boolean cancel, String message) {
        try {
            // The first call builds the dialog with outside-touch cancelling disabled and shows
            // it. Later calls only re-show it when hidden, so repeated calls never stack a second
            // dialog, and any exception from showing is printed rather than thrown.
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(this, R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);// 点击外部区域是否可以取消
                progressDialog.setMessageText("");
                progressDialog.show();
                VdsAgent.showDialog(progressDialog);
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
                VdsAgent.showDialog(progressDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭请求等待
     */
    @Override
    public void hideProgress() {
        // Dismissing keeps the instance, so the next showProgress reuses it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Toast
     */
    @Override
    public void showToast(int resId) {
        // Resolves the string resource and uses the String overload, so both follow the same
        // finishing check.
        showToast(getString(resId));
    }

    @Override
    public void showToast(String text) {
        // Toasts are skipped once the activity is finishing.
        if (!isFinishing()) {
            ToastUtils.showToast(this, text);
        }
    }

    @Override
    public void onEmptyShown() {
    }

    @Override
    public void onEmptyHidden() {
    }

    /**
     * 配置网络异常
     */
    @Override
    public void showNetError() {
        // Any waiting dialog is hidden first so the error toast is not covered by it.
        hideProgress();
        showToast(R.string.wd_net_error);
    }

    private void registerNetworkReceiver() {
        // The null check prevents a second registration while one is active. The filter covers
        // Wi-Fi state, network state and connectivity changes, and the listener passes the
        // receiver's result to onNetworkChanged.
        if (networkReceiver == null) {
            networkReceiver = new NetworkBroadcastReceiver();
            networkReceiver.setListener(new NetworkBroadcastReceiver.NetworkStateListener() {
                @Override
                public void onStateChanged(boolean isConnected) {
                    onNetworkChanged(isConnected);
                }
            });
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showMessage(this, message);
    }

    @Override
    public void startActivity(Intent activity) {
        // Every single-argument startActivity is turned into startActivityForResult with
        // requestCodeStartActivity, so the launched screen can return a result here.
        super.startActivityForResult(activity, requestCodeStartActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed unchanged to the superclass, which also delivers them to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a binding made
     * mid-lifecycle learns the current state. As a field initializer it exists before onCreate
     * emits anything.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes the events as a plain Observable, so callers cannot push events into the
        // subject.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // The stream completes when the given event is next emitted; for example,
        // bindUntilEvent(ActivityEvent.PAUSE) created in onResume ends at the following onPause.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid picks the closing event from the latest one: CREATE ends at DESTROY,
        // START at STOP, RESUME at PAUSE, PAUSE at STOP and STOP at DESTROY. So a stream bound
        // during onResume ends at the next PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        // Opening events are emitted after the super call and closing events before it, so
        // subscribers never see the activity in a half-started or half-stopped state.
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    /**
     * 右侧title被点击
     *
     * @param v 右侧title
     */
    public void rightTitleOnClick(View v) {

    }
}
