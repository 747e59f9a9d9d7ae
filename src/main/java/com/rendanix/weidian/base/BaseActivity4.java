/*
 * Abstract screen base that runs a fixed setup sequence in onCreate, wraps every content view in a
 * CommonViewHolder, wires an optional title bar and empty-state layout found by id, and offers
 * progress dialog, toast and share-callback helpers. Each lifecycle callback pushes an
 * ActivityEvent into one BehaviorSubject, which backs the RxLifecycle transformers so
 * subscriptions can end at a chosen event. A network receiver is registered in onResume and
 * dropped in onPause and onDestroy, and it forwards connectivity changes to onNetworkStateChanged.
 * Subclasses supply initView, initData and initListener; initView must set the content view,
 * because the title bar and empty layout are looked up right after it returns.
 */
package com.rendanix.weidian.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarTint;
import com.rendanix.tools.Utils.statusbar.AppUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarUtil;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.network.NetworkChangeReceiver;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.umeng.a.AnalyticsManager;
import com.rendanix.weidian.AppController;
import com.rendanix.weidian.R;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Activity 的基类
 */

public abstract class BaseActivity4 extends FragmentActivity implements BaseView,LifecycleProvider<ActivityEvent> {

    /**
     * Stays null when the layout has no view with id titleBarView, and every setHeaderTitle
     * overload then does nothing.
     */
    protected HeaderLayout titleBar;
    /**
     * Stays null when the layout has no empty_layout view, which turns the empty-state helpers
     * into no-ops.
     */
    protected EmptyLayout emptyLayout;
    /**
     * Non-null only while a receiver is registered; onFilterChanged and unregisterNetworkReceiver
     * use null as the "not registered" marker.
     */
    private NetworkChangeReceiver networkReceiver;
    protected AppController appManager;
    protected String title;
    /**
     * Every startActivity call goes out with this code, so onActivityResult sees 698 for any
     * screen started through the plain startActivity.
     */
    private final int requestCode = 698;
    /**
     * Built once in onCreate from bindUntilEvent(DESTROY), so a stream composed with it completes
     * when DESTROY is emitted in onDestroy.
     */
    protected LifecycleTransformer destroyTransformer;
    /**
     * Replaced on each setContentView call, so it always wraps the latest root view given to the
     * window.
     */
    protected CommonViewHolder viewHolder;

    @Override
    public void setContentView(View view) {
        viewHolder = new CommonViewHolder(view);
        super.setContentView(viewHolder.itemView);
    }


    /**
     * The layout is inflated with no parent, so the root's layout_ attributes are not applied and
     * the window lays the root out to fill its content area.
     */
    @Override
    public void setContentView(int layoutResId) {
        View view = View.inflate(this, layoutResId, null);
        viewHolder = new CommonViewHolder(view);
        super.setContentView(viewHolder.itemView);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        viewHolder = new CommonViewHolder(view);
        super.setContentView(viewHolder.itemView, params);
    }

    @Override
    protected void onResume() {
        try {
            // Portrait is forced on every resume, not only at creation, so a subclass that changes
            // orientation is reset here.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Re-registers the network receiver that onPause removed; the null check inside avoids
            // registering twice.
            onFilterChanged();
            super.onResume();
            AnalyticsManager.getInstance().onResumePage(this, this.getClass());
        } catch (Exception e) {
            LogUtils.logException(e);
        } catch (NoClassDefFoundError error) {

        }
        // Emitted outside the try block, so RESUME still reaches subscribers when any step inside
        // throws.
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE goes out before the framework pauses, so streams bound to end at PAUSE stop while
        // the screen is still in a valid state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        AnalyticsManager.getInstance().onPausePage(this, this.getClass());
        // Pairs with the registration in onResume, so broadcasts are only handled while the screen
        // is in the foreground.
        unregisterNetworkReceiver();
    }

    protected void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                //异常捕获
                LogUtils.logException(e);
            }
            // Cleared even if unregistering threw, so the next onResume registers a fresh receiver
            // and the second call from onDestroy skips this block.
            networkReceiver = null;
        }
    }

    /**
     * 初始化标题栏
     */
    void initTitleBar() {
        // Must run after the content view is set; before that findViewById returns null and no
        // listeners are attached.
        titleBar = findTitleBar();
        if (titleBar != null) {
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A subclass returning true from onBackClick keeps the screen open; the
                    // default false finishes it.
                    if (!BaseActivity4.this.onBackClick(v)) {
                        finish();
                    }
                }
            });
            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity4.this.rightTitleOnClick(v);
                }
            });
        }
    }

    /**
     * Each overload does nothing without a title bar, and the color arguments are resource ids
     * resolved through getResources().getColor, not packed color values.
     */
    protected void setHeaderTitle(CharSequence title, int titleIcon, int resId,
                     int titleBackground, int titleColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, titleIcon, resId);
            titleBar.setTitleBarBackgroundResource(titleBackground);
            titleBar.setTitleTextColor(getResources().getColor(titleColor));
        }
    }

    protected void setHeaderTitle(CharSequence title, Object enableRefs, int titleIcon, int titleBackground, int titleColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, enableRefs, titleIcon);
            titleBar.setTitleBarBackgroundResource(titleBackground);
            titleBar.setTitleTextColor(getResources().getColor(titleColor));
        }
    }

    protected void setHeaderTitle(CharSequence title, int titleIcon, int titleBackground, int titleColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, titleIcon);
            titleBar.setTitleBarBackgroundResource(titleBackground);
            titleBar.setTitleTextColor(getResources().getColor(titleColor));
        }
    }

    protected void setHeaderTitle(CharSequence title, Object enableRefs, int titleIcon, CharSequence rightTitle, int titleBackground, int titleColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, enableRefs, titleIcon, rightTitle);
            titleBar.setTitleBarBackgroundResource(titleBackground);
            titleBar.setTitleTextColor(getResources().getColor(titleColor));
        }
    }

    protected void setHeaderTitle(CharSequence title, int titleIcon, int attrId,
                     CharSequence rightTitle, int titleBackground, int titleColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, titleIcon, attrId, rightTitle);
            titleBar.setTitleBarBackgroundResource(titleBackground);
            titleBar.setTitleTextColor(getResources().getColor(titleColor));
        }
    }

    /**
     * The one overload with enableRefs that also colors the right-hand text; the others leave its
     * color as the title bar sets it.
     */
    protected void setHeaderTitle(CharSequence title, Object enableRefs, int titleIcon, CharSequence rightTitle, int titleBackground, int titleColor, int rightTitleColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, enableRefs, titleIcon, rightTitle);
            titleBar.setTitleBarBackgroundResource(titleBackground);
            titleBar.setTitleTextColor(getResources().getColor(titleColor));
            titleBar.setRightTextColor(getResources().getColor(rightTitleColor));
        }
    }

    protected void setHeaderTitle(CharSequence title, int titleIcon, CharSequence rightTitle, int titleBackground, int titleColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, titleIcon, rightTitle);
            titleBar.setTitleBarBackgroundResource(titleBackground);
            titleBar.setTitleTextColor(getResources().getColor(titleColor));
        }
    }

    protected void setHeaderTitle(CharSequence title, int titleIcon,
                     CharSequence rightTitle, int titleBackground,
                     int titleColor, int rightTitleColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, titleIcon, rightTitle);
            titleBar.setTitleBarBackgroundResource(titleBackground);
            titleBar.setTitleTextColor(getResources().getColor(titleColor));
            titleBar.setRightTextColor(getResources().getColor(rightTitleColor));
        }
    }

    /**
     * Sets only text and icons, leaving the title bar's background and text colors unchanged.
     */
    protected void setHeaderTitle(CharSequence title, int titleIcon,
                     CharSequence rightTitle) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, titleIcon, rightTitle);
        }
    }

    protected void setHeaderTitle(CharSequence title, int titleIcon, int resId,
                     CharSequence rightTitle, int titleBackground, int titleColor, int rightTitleColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, titleIcon, resId, rightTitle);
            titleBar.setTitleBarBackgroundResource(titleBackground);
            titleBar.setTitleTextColor(getResources().getColor(titleColor));
            titleBar.setRightTextColor(getResources().getColor(rightTitleColor));
        }
    }

    protected void setHeaderTitle(CharSequence title, int titleIcon, int resId,
                     CharSequence rightTitle) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, titleIcon, resId, rightTitle);
        }
    }

    protected void setHeaderTitle(CharSequence title, Object enableRefs, int titleIcon,
                     CharSequence rightTitle) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, enableRefs, titleIcon, rightTitle);
        }
    }

    protected void setHeaderTitle(CharSequence title, int titleBackground, int titleColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title);
            titleBar.setTitleBarBackgroundResource(titleBackground);
            titleBar.setTitleTextColor(getResources().getColor(titleColor));
        }
    }

    protected EmptyLayout findEmptyLayout() {
        return findViewById(R.id.empty_layout);
    }

    /**
     * 获取标题栏
     */
    protected HeaderLayout findTitleBar() {
        return findViewById(R.id.titleBarView);
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    private CustomProgressDialog progressDialog = null;

    /**
     * 标题栏返回按钮点击，返回 true 时不关闭页面
     *
     * @param v 返回按钮
     */
    public boolean onBackClick(View v) {
        return false;
    }

    /**
     * Called from every onResume; the receiver persists until onPause, so the guard only matters
     * if this runs twice without a pause in between.
     */
    private void onFilterChanged() {
        if (networkReceiver != null) {
            //已经注册过
            return;
        }
        networkReceiver = new NetworkChangeReceiver();
        networkReceiver.setListener(new NetworkChangeReceiver.NetworkChangeListener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                BaseActivity4.this.onNetworkStateChanged(connected);
            }
        });
        IntentFilter filter = new IntentFilter();
        // Listens for both Wi-Fi state broadcasts and the general connectivity broadcast, so a
        // single network change may call onNetworkStateChanged more than once.
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 标题栏右侧按钮点击
     *
     * @param v 右侧按钮
     */
    public void rightTitleOnClick(View v) {

    }

    /**
     * The dialog is created once and kept; later calls only show it again if hidden, with the
     * message set to an empty string.
     */
    @Override
    public void showProgress(boolean cancelable, String msg) {
        try {
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(this,
                        R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("");
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        // Like CREATE and RESUME, START is emitted after the framework call, while the teardown
        // events are emitted before theirs.
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @CallSuper
    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public void onEmptyShown() {

    }

    @Override
    public void onEmptyHidden() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subject is a field initializer, so it already exists when CREATE is emitted here.
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        appManager = AppController.getInstance();
        destroyTransformer = bindUntilEvent(ActivityEvent.DESTROY);
        // Must run before initView, since the window feature has to be requested before content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sequence: initView sets the layout, then the title bar and empty layout are located in
        // it, then data and listeners are set up.
        initView();
        initTitleBar();
        initEmptyLayout();
        initData();
        initListener();
        // Status bar tinting only applies from KitKat on; the tint color depends on whether
        // enableDarkStatusIcon returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTint tintManager = new StatusBarTint(this);
            tintManager.setStatusBarTintEnabled(true);
            if (StatusBarUtil.enableDarkStatusIcon(this) == 0) {
                tintManager.setStatusBarTintColor(Color.parseColor("#80000000"));
            } else {
                tintManager.setStatusBarTintColor(Color.parseColor("#00000000"));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initEmptyLayout() {
        emptyLayout = findEmptyLayout();
        if (emptyLayout != null) {
            // The empty layout's refresh button forwards to emptyRefreshClick, which does nothing
            // unless a subclass overrides it.
            emptyLayout.setRefreshBtnistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity4.this.emptyRefreshClick(v);
                }
            });
        }
    }

    /**
     * 设置空布局的提示文字、图片和刷新按钮，并显示空布局
     */
    protected void showEmptyState(CharSequence msg, int imgRes,
                                  boolean isShowRefreshBt) {
        // Without an empty layout neither the state nor the visibility changes.
        if (emptyLayout != null) {
            emptyLayout.setEmptyState(msg, imgRes, isShowRefreshBt);
            showEmptyLayout();
        }
    }

    public void emptyRefreshClick(View v) {

    }

    protected void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.onShow();
        }
    }

    protected void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is usually already gone after onPause; the null check inside makes this
        // second call harmless.
        unregisterNetworkReceiver();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Cleared so a later showProgress on this instance would build a new dialog instead of
        // reusing a dismissed one.
        progressDialog = null;
        // DESTROY is emitted before super.onDestroy, completing every stream built with
        // destroyTransformer or bindUntilEvent(DESTROY).
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(int messageResId) {
        showToast(getString(messageResId));
    }

    @Override
    public void showToast(String message) {
        // Toasts are skipped once the screen is finishing, so late callbacks after finish() show
        // nothing.
        if (this.isFinishing()) {
            return;
        }
        ToastUtils.showToast(this, message);
    }

    @Override
    public void showNetError() {
        // Hides any progress dialog first, so a failed request does not leave it on screen behind
        // the error toast.
        hideProgress();
        showToast(R.string.wd_net_error);
    }

    public void onNetworkStateChanged(boolean isConnected) {
    }

    /**
     * Activity显示一般消息
     */
    @Override
    public void showMessage(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void startActivity(Intent intent) {
        // All plain starts become result starts with the fixed requestCode, so launched screens
        // can report back to this one.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A BehaviorSubject replays the latest event, so a late subscriber still learns the current
     * lifecycle stage.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @NonNull
    @CheckResult
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes the events read-only; callers cannot push their own events into the
        // subject.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @CheckResult
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends at the event opposite the latest one: for example, a subscription made after RESUME
        // completes at PAUSE, and one made after CREATE completes at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /**
     * Public so subclasses can pass it to share actions; success and cancel always toast, errors
     * only for the platforms checked below.
     */
    public UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(BaseActivity4.this, "分享成功啦");


        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A not-installed message is shown only when the matching client package is absent;
            // other share errors show nothing.
            if (SHARE_MEDIA.SINA.equals(platform)) {
                if (!AppUtils.isAppInstalled(BaseActivity4.this, "com.sina.weibo")) {
                    ToastUtils.show(BaseActivity4.this, getResources().getString(R.string.not_intall_sina));
                }
            }
            if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                if (!AppUtils.isAppInstalled(BaseActivity4.this, "com.tencent.mm")) {
                    ToastUtils.show(BaseActivity4.this, getResources().getString(R.string.not_intall_weixin));
                }
            }
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                if (!AppUtils.isAppInstalled(BaseActivity4.this, "com.tencent.mobileqq")) {
                    ToastUtils.show(BaseActivity4.this, getResources().getString(R.string.not_intall_qq));
                }
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(BaseActivity4.this, "分享取消了");
        }
    };

}
