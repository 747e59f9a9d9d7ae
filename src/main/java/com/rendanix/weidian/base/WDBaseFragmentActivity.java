/*
 * A base Android activity that fixes the order in which each screen sets itself up: inflate views,
 * wire the title bar and empty layout, load data, then attach listeners. It also keeps a network
 * receiver registered only between onResume and onPause, and owns one reusable progress dialog. A
 * share listener turns share results into toasts. Every lifecycle callback pushes its event into a
 * single BehaviorSubject, which backs the RxLifecycle transformers that subclasses use to end
 * their streams.
 */
package com.rendanix.weidian.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.system.AppInstallUtils;
import com.rendanix.tools.Utils.device.DeviceUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarHelper;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.receiver.NetworkBroadcastReceiver;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.umeng.a.AnalyticsManager;
import com.rendanix.weidian.R;
import com.rendanix.weidian.AppController;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
 * Subclasses supply only the three init hooks. The other hooks (title clicks, empty-layout
 * refresh, network change, back interception) default to no-ops or false.
 */
public abstract class WDBaseFragmentActivity extends FragmentActivity implements BaseView, LifecycleProvider<ActivityEvent> {

    /**
     * Passed as the request code for every startActivity call, so results of started activities
     * arrive in onActivityResult with this value.
     */
    private final int requestCode = 698;
    /**
     * Created lazily by the first showProgress, reused by later calls, and dismissed and cleared
     * in onDestroy.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * Non-null from registerNetworkReceiver until closeNetworkReceiver clears it. Its null check
     * is what stops a second registration when onResume runs again.
     */
    private NetworkBroadcastReceiver networkReceiver;
    /**
     * Rebuilt by every setContentView overload around the root view, so it always refers to the
     * latest content.
     */
    protected RecyclerViewHolder contentHolder;

    protected HeaderLayout titleBar;
    protected String title;
    protected EmptyLayout emptyLayout;

    /**
     * Raw-typed transformer made in onCreate that completes any stream it is composed into when
     * DESTROY is emitted.
     */
    protected LifecycleTransformer destroyTransformer;
    protected AppController appContext;
    /**
     * Public so it can be handed to share calls. A result or a cancel gives a fixed toast, and
     * start does nothing. On an error, a hint is shown only when the chosen platform's app package
     * is not installed.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.show(WDBaseFragmentActivity.this, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Each platform group checks its own package name. If the app is installed, the error
            // passes silently.
            if (SHARE_MEDIA.SINA.equals(share_media)) {
                if (!AppInstallUtils.isAppInstalled(WDBaseFragmentActivity.this, "com.sina.weibo")) {
                    ToastUtils.show(WDBaseFragmentActivity.this, getResources().getString(R.string.not_intall_sina));
                }
            }
            if (SHARE_MEDIA.WEIXIN.equals(share_media) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
                if (!AppInstallUtils.isAppInstalled(WDBaseFragmentActivity.this, "com.tencent.mm")) {
                    ToastUtils.show(WDBaseFragmentActivity.this, getResources().getString(R.string.not_intall_weixin));
                }
            }
            if (SHARE_MEDIA.QQ.equals(share_media) || SHARE_MEDIA.QZONE.equals(share_media)) {
                if (!AppInstallUtils.isAppInstalled(WDBaseFragmentActivity.this, "com.tencent.mobileqq")) {
                    ToastUtils.show(WDBaseFragmentActivity.this, getResources().getString(R.string.not_intall_qq));
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.show(WDBaseFragmentActivity.this, "分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };
    /**
     * A BehaviorSubject hands its latest event to each new subscriber, so a stream bound after
     * onResume still sees RESUME. As a field initializer it exists before any lifecycle callback
     * fires.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Each overload wraps the view in a RecyclerViewHolder first, then passes the holder's
     * itemView to the framework.
     */
    @Override
    public void setContentView(final View view) {
        contentHolder = new RecyclerViewHolder(view);
        super.setContentView(contentHolder.itemView);
    }

    @Override
    public void setContentView(final int layoutResID) {
        contentHolder = new RecyclerViewHolder(View.inflate(this, layoutResID, null));
        super.setContentView(contentHolder.itemView);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        contentHolder = new RecyclerViewHolder(view);
        super.setContentView(contentHolder.itemView, params);
    }

    @Override
    protected void onResume() {
        // Forces portrait, registers the network receiver, calls super, then reports the page
        // resume for analytics. An Exception is logged and a NoClassDefFoundError is ignored.
        try {
            int orientation = this.getRequestedOrientation();
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            this.registerNetworkReceiver();
            super.onResume();
            AnalyticsManager.getInstance().onResumePage(this, getClass());
        } catch (final Exception e) {
            LogUtils.logException(e);
        } catch (final NoClassDefFoundError e) {
        }

        // Outside the try, so RESUME is still emitted when a step above throws.
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE is emitted before super.onPause, mirroring RESUME after super.onResume, so streams
        // bound to PAUSE end before the framework pauses.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        AnalyticsManager.getInstance().onPausePage(this, getClass());
        // Unregistering on every pause keeps network callbacks limited to the resumed state;
        // onResume registers a fresh receiver.
        closeNetworkReceiver();

    }

    /**
     * Does nothing when no receiver is held, so the second call from onDestroy is harmless. The
     * field is cleared even if unregistering throws, letting the next onResume register again.
     */
    protected void closeNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (final Exception e) {
                LogUtils.logException(e);
            }
            networkReceiver = null;
        }
    }

    /**
     * Called once from onCreate after initViews, because findTitleBar looks the view up in the
     * inflated layout. The left button finishes the activity unless shouldInterceptBack returns
     * true. The right button goes to rightTitleOnClick.
     */
    void initTitleBar() {
        titleBar = findTitleBar();
        if (titleBar != null) {
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the VdsAgent tracker before the activity's own handling
                    // runs.
                    VdsAgent.onClick(this, v);
                    if (!shouldInterceptBack(v)) {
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
     * Like every show* helper below, does nothing when the layout has no titleBarView. The colour
     * arguments are colour resource ids resolved through getResources().getColor, not colour ints.
     */
    protected void showTitleColors(final CharSequence leftTitle, final int leftTitleDrawble, final int centerTitle, final int titleRes, final int titleColorRes) {
        if (titleBar != null) {
            titleBar.setupTitleBar(leftTitle, leftTitleDrawble, centerTitle);
            titleBar.setTitleBarBackgroundResource(titleRes);
            titleBar.setTitleTextColor(getResources().getColor(titleColorRes));
        }
    }

    protected void showTitleObjectColors(final CharSequence leftTitle, final Object leftTitleObj, final int leftTitleDrawble, final int titleRes, final int titleColorRes) {
        if (titleBar != null) {
            titleBar.setupTitleBar(leftTitle, leftTitleObj, leftTitleDrawble);
            titleBar.setTitleBarBackgroundResource(titleRes);
            titleBar.setTitleTextColor(getResources().getColor(titleColorRes));
        }
    }

    /**
     * The same pattern with the two-argument setupTitleBar overload. The background is set from a
     * drawable resource id.
     */
    protected void showTitleBackground(final CharSequence leftTitle, final int titleDrawble, final int titleRes, final int titleColorRes) {
        if (titleBar != null) {
            titleBar.setupTitleBar(leftTitle, titleDrawble);
            titleBar.setTitleBarBackgroundResource(titleRes);
            titleBar.setTitleTextColor(getResources().getColor(titleColorRes));
        }
    }

    protected void showTitleWithObjectSub(final CharSequence leftTitle, final Object leftTitleObj, final int leftTitleDrawble, final CharSequence centerSubTitle, final int titleRes, final int titleColorRes) {
        if (titleBar != null) {
            titleBar.setupTitleBar(leftTitle, leftTitleObj, leftTitleDrawble, centerSubTitle);
            titleBar.setTitleBarBackgroundResource(titleRes);
            titleBar.setTitleTextColor(getResources().getColor(titleColorRes));
        }
    }

    protected void showTitleWithRight(final CharSequence leftTitle, final int leftTitleDrawble, final int centerDrawble, final CharSequence rightTitle, final int titleRes, final int titleColorRes) {
        if (titleBar != null) {
            titleBar.setupTitleBar(leftTitle, leftTitleDrawble, centerDrawble, rightTitle);
            titleBar.setTitleBarBackgroundResource(titleRes);
            titleBar.setTitleTextColor(getResources().getColor(titleColorRes));
        }
    }

    /**
     * Unlike showTitleWithObjectSub, which makes the same setupTitleBar call, this also colours
     * the right-hand text from a separate resource id.
     */
    protected void showTitleSubColors(final CharSequence leftTitle, final Object leftTitleObj, final int leftTitleDrawble, final CharSequence centerTitle, final int titleRes, final int titleColorRes, final int titleRightColorRes) {
        if (titleBar != null) {
            titleBar.setupTitleBar(leftTitle, leftTitleObj, leftTitleDrawble, centerTitle);
            titleBar.setTitleBarBackgroundResource(titleRes);
            titleBar.setTitleTextColor(getResources().getColor(titleColorRes));
            titleBar.setRightTextColor(getResources().getColor(titleRightColorRes));

        }
    }

    protected void showTitleWithRightTextColors(final CharSequence leftTitle, final int rightTitle, final CharSequence rightText, final int titleRes, final int titleColorRes) {
        if (titleBar != null) {
            titleBar.setupTitleBar(leftTitle, rightTitle, rightText);
            titleBar.setTitleBarBackgroundResource(titleRes);
            titleBar.setTitleTextColor(getResources().getColor(titleColorRes));
        }
    }

    /**
     * Sets up the title bar only. Background and text colours stay as they are in the layout.
     */
    protected void showTitleWithRightText(final CharSequence leftTitle, final int rightTitle, final CharSequence rightText) {
        if (titleBar != null) {
            titleBar.setupTitleBar(leftTitle, rightTitle, rightText);
        }
    }

    protected void showTitleWithRightColors(final CharSequence leftTitle, final int rightTitle, final CharSequence rightText, final int titleRes, final int titleColorRes, final int rightColorRes) {
        if (titleBar != null) {
            titleBar.setupTitleBar(leftTitle, rightTitle, rightText);
            titleBar.setTitleBarBackgroundResource(titleRes);
            titleBar.setTitleTextColor(getResources().getColor(titleColorRes));
            titleBar.setRightTextColor(getResources().getColor(rightColorRes));
        }
    }

    protected void showFullTitle(final CharSequence leftTitle, final int leftTitleDrawble, final int rightTitle, final CharSequence rightText, final int titleRes, final int titleColorRes, final int rightColorRes) {
        if (titleBar != null) {
            titleBar.setupTitleBar(leftTitle, leftTitleDrawble, rightTitle, rightText);
            titleBar.setTitleBarBackgroundResource(titleRes);
            titleBar.setTitleTextColor(getResources().getColor(titleColorRes));
            titleBar.setRightTextColor(getResources().getColor(rightColorRes));
        }
    }

    protected void showTitleWithObjectText(final CharSequence leftTitle, final Object leftTitleObj, final int leftTitleDrawble, final CharSequence rightText) {
        if (titleBar != null) {
            titleBar.setupTitleBar(leftTitle, leftTitleObj, leftTitleDrawble, rightText);
        }
    }

    protected void showTitleWithSubtitle(final CharSequence leftTitle, final int rightTitle, final int centerTitle, final CharSequence rightText) {
        if (titleBar != null) {
            titleBar.setupTitleBar(leftTitle, rightTitle, centerTitle, rightText);
        }
    }

    /**
     * Uses setTitleBar rather than a setupTitleBar overload, so only the title text is set before
     * the colours are applied.
     */
    protected void showTitleText(final CharSequence leftTitle, final int titleDrawble, final int titleColorRes) {
        if (titleBar != null) {
            titleBar.setTitleBar(leftTitle);
            titleBar.setTitleBarBackgroundResource(titleDrawble);
            titleBar.setTitleTextColor(getResources().getColor(titleColorRes));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted right after super.onCreate, before the subclass hooks, so streams they
        // bind start after this event.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        appContext = AppController.getInstance();
        destroyTransformer = bindUntilEvent(ActivityEvent.DESTROY);
        // Runs before initViews because Android rejects window features requested after content
        // has been set. Any setContentView call in initViews therefore comes after it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        // Title bar and empty layout are looked up only after initViews has set the content.
        // initData runs after them, so it can already call the show* helpers and showEmptyState.
        initTitleBar();
        initEmptyLayout();
        initData();
        initListeners();
        // The status bar tint needs API 19 or later. When DeviceUtils.getStatusBarMode returns 0,
        // the tint is black at alpha 0x80 (128 of 255); any other value gives a fully transparent
        // tint.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper statusBarHelper = new StatusBarHelper(
                    this);
            /** 是否设置状态栏颜色  **/
            statusBarHelper.setStatusBarTintEnabled(true);
            if (DeviceUtils.getStatusBarMode(this) == 0) {
                statusBarHelper.setStatusBarTintColor(Color.parseColor("#80000000"));
            } else {
                statusBarHelper.setStatusBarTintColor(Color.parseColor("#00000000"));
            }

        }

    }

    /**
     * First of the three hooks run in onCreate. It is expected to set the content view that the
     * later lookups search.
     */
    public abstract void initViews();


    public abstract void initData();


    public abstract void initListeners();

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * The refresh button delegates to emptyRefreshClick, which subclasses override to reload.
     * Without an empty_layout view, nothing is wired.
     */
    private void initEmptyLayout() {
        emptyLayout = findEmptyLayout();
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

    public void emptyRefreshClick(View view) {

    }

    /**
     * Fills in the message, image resource and button flag, then makes the layout visible. With no
     * empty_layout view, the call does nothing.
     */
    protected void showEmptyState(CharSequence message, int emptyRes, boolean noVisibleBtn) {
        if (emptyLayout != null) {
            emptyLayout.setEmptyContent(message, emptyRes, noVisibleBtn);
            showEmptyLayout();
        }
    }

    protected EmptyLayout findEmptyLayout() {
        return (EmptyLayout) this.findViewById(R.id.empty_layout);
    }

    /**
     * Visibility is reported to VdsAgent and then onShow is called on the layout. hideEmptyLayout
     * does the same for GONE with onHide.
     */
    protected void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyLayout, View.VISIBLE);
            emptyLayout.onShow();
        }
    }

    protected void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyLayout, View.GONE);
            emptyLayout.onHide();
        }
    }

    /**
     * Dismissing a showing dialog here avoids the framework's leaked-window error at destroy.
     * DESTROY is emitted before super.onDestroy, so destroyTransformer streams end first.
     */
    @Override
    protected void onDestroy() {
        closeNetworkReceiver();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onEmptyShown() {
    }

    @Override
    public void onEmptyHidden() {

    }

    protected HeaderLayout findTitleBar() {
        return (HeaderLayout) this.findViewById(R.id.titleBarView);
    }

    /**
     * Creates the dialog once, with no outside-touch cancel and an empty message. Later calls show
     * it only when hidden, so repeated calls never stack dialogs. Exceptions from creating or
     * showing are logged.
     */
    @Override
    public void showProgress(final boolean dealTouch, final String loadingTxt) {
        try {
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(this, R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("");
                progressDialog.show();
                VdsAgent.showDialog((Dialog) progressDialog);
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
                VdsAgent.showDialog((Dialog) progressDialog);
            }
        } catch (final Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Only dismisses; the instance is kept for the next showProgress until onDestroy.
     */
    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(final int redId) {
        showToast(getString(redId));
    }

    /**
     * Skipped once the activity is finishing, so late callbacks don't toast after the screen is
     * closing.
     */
    @Override
    public void showToast(final String msg) {
        if (!isFinishing()) {
            ToastUtils.showMessage(this, msg);
        }
    }

    /**
     * Hides any progress dialog first so the error toast is not left behind a spinner.
     */
    @Override
    public void showNetError() {
        hideProgress();
        showToast(R.string.wd_net_error);
    }

    /**
     * Hook fed by the network receiver's listener. Because the receiver lives only from onResume
     * to onPause, it is never called while paused.
     */
    public void onNetworkChanged(final boolean networkEnable) {
    }

    /**
     * Return true to keep the activity open when the title bar's left button is pressed. The
     * default lets it finish.
     */
    public boolean shouldInterceptBack(final View v) {
        return false;
    }

    /**
     * Listens for wifi state, wifi network state and connectivity broadcasts, and forwards each
     * reported state to onNetworkChanged. The field is assigned before registering, so a failed
     * registration is logged and only cleared by closeNetworkReceiver.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new NetworkBroadcastReceiver();
        networkReceiver.setListener(new NetworkBroadcastReceiver.NetworkStateListener() {
            @Override
            public void onStateChanged(boolean enabled) {
                onNetworkChanged(enabled);
            }
        });
        final IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            registerReceiver(networkReceiver, filter);
        } catch (final Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 显示Toast提示
     */
    @Override
    public void showMessage(String message) {
        ToastUtils.show(WDBaseFragmentActivity.this, message);
    }

    /**
     * 启动Activity
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 接受startActivityForResult启动的Activity传递过来的数据
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);

    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();

    }

    /**
     * Default no-op target for the title bar's right button. Override it to react to that click.
     */
    public void rightTitleOnClick(View view) {

    }


}
