/*
 * Base activity that runs each subclass through a fixed setup order in onCreate: initViews, then
 * header and empty layouts, then initData, then initListeners. It also supplies shared helpers for
 * headers, empty views, a progress dialog, toasts, runtime permissions and share callbacks. As an
 * RxLifecycle provider, every lifecycle override pushes its event into a BehaviorSubject so
 * streams can be ended at a matching event. A network receiver is registered on resume and
 * unregistered on pause and destroy, and it forwards availability to onNetworkStateChanged. The
 * activity is locked to portrait on each resume, and every startActivity call goes through
 * startActivityForResult.
 */
package com.rendanix.weidian.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.system.AppInstallUtils;
import com.rendanix.tools.Utils.device.DeviceUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarHelper;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.receiver.NetworkBroadcastReceiver;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.umeng.a.AnalyticsManager;
import com.rendanix.weidian.AppController;
import com.rendanix.weidian.R;
import com.rendanix.weidian.utils.StringUtils;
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
 * BaseActivity
 */
public abstract class WDBaseActivity extends Activity implements BaseView, LifecycleProvider<ActivityEvent> {

    /**
     * Shared share callback. Success and cancel each show a toast. An error for certain share
     * targets checks whether that target's client app is installed and shows a matching "not
     * installed" message; errors for other targets pass silently.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA media) {
            ToastUtils.showToast(WDBaseActivity.this,"分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Each of these checks shows a message only when the client package is missing, so an
            // error with the client installed gives no feedback.
            if (SHARE_MEDIA.SINA.equals(share_media)) {
                if (!AppInstallUtils.isAppInstalled(WDBaseActivity.this,"com.sina.weibo")) {
                    ToastUtils.showToast(WDBaseActivity.this,getResources().getString(R.string.not_intall_sina));
                }
            }
            if (SHARE_MEDIA.WEIXIN.equals(share_media) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
                if (!AppInstallUtils.isAppInstalled(WDBaseActivity.this,"com.tencent.mm")) {
                    ToastUtils.showToast(WDBaseActivity.this,getResources().getString(R.string.not_intall_weixin));
                }
            }
            if (SHARE_MEDIA.QQ.equals(share_media) || SHARE_MEDIA.QZONE.equals(share_media)) {
                if (!AppInstallUtils.isAppInstalled(WDBaseActivity.this,"com.tencent.mobileqq")) {
                    ToastUtils.showToast(WDBaseActivity.this,getResources().getString(R.string.not_intall_qq));
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showToast(WDBaseActivity.this,"分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };
    /**
     * Set in onCreate to the application context rather than the activity, so it is not tied to
     * this activity's lifetime.
     */
    protected Context context;

    protected AppController app;



    /**
     * Built in onCreate from bindUntilEvent(DESTROY); streams composed with it end when onDestroy
     * emits DESTROY.
     */
    public LifecycleTransformer lifecycleSubscription;

    private final int permissionRequestCode = 789;
    private final int requestCodeSecond = 790;
    private final int requestCodeThird = 791;

    /**
     * 空页面布局
     */
    protected EmptyLayout emptyLayout;
    protected HeaderLayout headerLayout;


    /**
     * Wraps whichever view was last given to setContentView; being protected, subclasses can reach
     * the content through it.
     */
    protected RecyclerViewHolder contentHolder;

    protected String pageName;

    /**
     * Non-null only between registerNetworkReceiver and unregisterNetworkReceiver. The null check
     * in registerNetworkReceiver is what keeps the receiver from being registered twice.
     */
    private NetworkBroadcastReceiver networkReceiver;

    /**
     * 应用内跳后标识Code
     */
    private final int startActivityRequestCode = 698;

    /**
     * All three overloads wrap the content view in a holder first, then pass holder.itemView,
     * which is that same view, on to the platform.
     */
    @Override
    public void setContentView(View view) {
        contentHolder = new RecyclerViewHolder(view);
        super.setContentView(contentHolder.itemView);
    }

    @Override
    public void setContentView(int layoutResID) {
        contentHolder = new RecyclerViewHolder(View.inflate(this, layoutResID, null));
        super.setContentView(contentHolder.itemView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentHolder = new RecyclerViewHolder(view);
        super.setContentView(contentHolder.itemView, params);
    }


    @Override
    protected void onResume() {
        // Forces portrait on every resume, so a subclass that requests another orientation is
        // switched back here.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
        // Start-type events (CREATE, START, RESUME) are emitted after the super call, and end-type
        // events (PAUSE, STOP, DESTROY) before it. Bound streams therefore run only while the
        // activity is fully set up.
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        AnalyticsManager.getInstance().onResumePage(this,getClass());
        // Paired with the unregister in onPause, so network callbacks only arrive while the
        // activity is in the foreground.
        registerNetworkReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        AnalyticsManager.getInstance().onPausePage(this,getClass());
        unregisterNetworkReceiver();
    }

    /**
     * Nulls the field even when unregistering throws, so the next onResume registers a fresh
     * receiver. Calling it again with nothing registered does nothing.
     */
    protected void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            networkReceiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Emitted after super.onCreate. The BehaviorSubject keeps this latest event and replays it
        // to anyone who subscribes later.
        lifecycleSubject.onNext(ActivityEvent.CREATE);

        context = getApplicationContext();
        app = AppController.getInstance();

        lifecycleSubscription = bindUntilEvent(ActivityEvent.DESTROY);

        // initViews must run first: initHeaderLayout and initEmptyLayout look up their views by
        // id, which only works once the subclass has set its content view.
        initViews();

        initHeaderLayout();


        initEmptyLayout();

        // initData and initListeners run after the header and empty layouts are looked up, so they
        // can use headerLayout and emptyLayout.
        initData();

        initListeners();

        // On API 19 and above the status bar is made translucent and tinted. It gets black at
        // alpha 0x80 (about half opaque) when getStatusBarMode returns 0, and is fully transparent
        // otherwise.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper helper = new StatusBarHelper(this);
            helper.setTranslucent(true);
            if (DeviceUtils.getStatusBarMode(this) == 0) {
                helper.setStatusBarColor(Color.parseColor("#80000000"));
            } else {
                helper.setStatusBarColor(Color.parseColor("#00000000"));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Every setHeader overload does nothing when no header view was found. textResId and
     * rightTitleTextId are color resource ids, resolved through getResources().getColor.
     */
    protected void setHeader(CharSequence title, int leftId, int rightId, int resId, int textResId) {
        if (headerLayout != null) {
            headerLayout.setHeader(title, leftId, rightId);
            headerLayout.setTitleBarBackgroundResource(resId);
            headerLayout.setTitleTextColor(getResources().getColor(textResId));
        }
    }

    protected void setHeader(CharSequence title, Object rightTitle, int leftId, int resId, int textResId) {
        if (headerLayout != null) {
            headerLayout.setHeader(title, rightTitle, leftId);
            headerLayout.setTitleBarBackgroundResource(resId);
            headerLayout.setTitleTextColor(getResources().getColor(textResId));
        }
    }


    protected void setHeader(CharSequence title, int leftId, int resId, int textResId) {
        if (headerLayout != null) {
            headerLayout.setHeader(title, leftId);
            headerLayout.setTitleBarBackgroundResource(resId);
            headerLayout.setTitleTextColor(getResources().getColor(textResId));
        }
    }

    protected void setHeader(CharSequence title, Object leftTitle, int rightId, CharSequence rightTitle, int resId, int textResId) {
        if (headerLayout != null) {
            headerLayout.setHeader(title, leftTitle, rightId, rightTitle);
            headerLayout.setTitleBarBackgroundResource(resId);
            headerLayout.setTitleTextColor(getResources().getColor(textResId));
        }
    }

    protected void setHeader(CharSequence title, int leftId, int rightId, CharSequence rightTitle, int resId, int textResId) {
        if (headerLayout != null) {
            headerLayout.setHeader(title, leftId, rightId, rightTitle);
            headerLayout.setTitleBarBackgroundResource(resId);
            headerLayout.setTitleTextColor(getResources().getColor(textResId));
        }
    }

    protected void setHeader(CharSequence title, Object leftTitle, int rightId, CharSequence rightTitle, int resId, int textResId, int rightTitleTextId) {
        if (headerLayout != null) {
            headerLayout.setHeader(title, leftTitle, rightId, rightTitle);
            headerLayout.setTitleBarBackgroundResource(resId);
            headerLayout.setTitleTextColor(getResources().getColor(textResId));
            headerLayout.setRightTextColor(getResources().getColor(rightTitleTextId));
        }
    }

    protected void setHeader(CharSequence title, int leftId, int rightId, CharSequence rightTitle, int resId, int textResId, int rightTitleTextId) {
        if (headerLayout != null) {
            headerLayout.setHeader(title, leftId, rightId, rightTitle);
            headerLayout.setTitleBarBackgroundResource(resId);
            headerLayout.setTitleTextColor(getResources().getColor(textResId));
            headerLayout.setRightTextColor(getResources().getColor(rightTitleTextId));
        }
    }

    protected void setHeader(CharSequence title, int leftId, int rightId, CharSequence rightTitle) {
        if (headerLayout != null) {
            headerLayout.setHeader(title, leftId, rightId, rightTitle);
        }
    }

    protected void setHeader(CharSequence title, Object leftTitle, int rightId, CharSequence rightTitle) {
        if (headerLayout != null) {
            headerLayout.setHeader(title, leftTitle, rightId, rightTitle);
        }
    }

    protected void setHeader(CharSequence title, int leftId, CharSequence rightTitle, int resId, int textResId) {
        if (headerLayout != null) {
            headerLayout.setHeader(title, leftId, rightTitle);
            headerLayout.setTitleBarBackgroundResource(resId);
            headerLayout.setTitleTextColor(getResources().getColor(textResId));
        }
    }

    protected void setHeader(CharSequence title, int leftId, CharSequence rightTitle, int resId, int textResId, int rightTitleTextId) {
        if (headerLayout != null) {
            headerLayout.setHeader(title, leftId, rightTitle);
            headerLayout.setTitleBarBackgroundResource(resId);
            headerLayout.setTitleTextColor(getResources().getColor(textResId));
            headerLayout.setRightTextColor(getResources().getColor(rightTitleTextId));
        }
    }

    protected void setHeader(CharSequence title, int leftId, CharSequence rightTitle) {
        if (headerLayout != null) {
            headerLayout.setHeader(title, leftId, rightTitle);
        }
    }

    /**
     * Sets only the title text, with no left or right buttons, then applies the background and the
     * title color.
     */
    protected void setHeader(CharSequence title, int resId, int textResId) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(title);
            headerLayout.setTitleBarBackgroundResource(resId);
            headerLayout.setTitleTextColor(getResources().getColor(textResId));
        }
    }


    /**
     * Fills the empty layout and then makes it visible; nothing happens when no empty layout was
     * found.
     */
    protected void showEmpty(CharSequence emptyText, boolean isShowRefresh) {
        if (emptyLayout != null) {
            emptyLayout.showEmpty(emptyText, isShowRefresh);
            showEmptyView();
        }
    }

    protected void showEmpty(CharSequence emptyText, int resId, boolean isShowRefresh) {
        if (emptyLayout != null) {
            emptyLayout.showEmpty(emptyText, resId, isShowRefresh);
            showEmptyView();
        }
    }

    abstract public void initViews();

    abstract public void initData();

    abstract public void initListeners();

    /**
     * Subclasses can override this to supply a header from another id; returning null turns every
     * setHeader call into a no-op.
     */
    protected HeaderLayout findHeaderLayout() {
        return (HeaderLayout) findViewById(R.id.titleBarView);
    }

    private void initEmptyLayout() {
        emptyLayout = findEmptyLayout();
        if (emptyLayout != null) {
            // The refresh button is routed to emptyRefreshClick, which does nothing unless a
            // subclass overrides it.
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

    protected EmptyLayout findEmptyLayout() {
        return (EmptyLayout) findViewById(R.id.empty_layout);
    }


    public void emptyRefreshClick(View v) {
        // ignore
    }

    // 标题栏右侧按钮的点击事件
    public void rightTitleOnClick(View v) {

    }

    /**
     * Return true to stop the header's default back behaviour, which hides the keyboard and
     * finishes the activity.
     */
    public boolean interceptLeftClick(View v) {
        return false;
    }

    protected void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            // When no view has focus, getCurrentFocus() returns null. The resulting exception is
            // caught and logged, so the call then does nothing.
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS
            );
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {

        }
    }

    void initHeaderLayout() {
        headerLayout = findHeaderLayout();
        if (headerLayout != null) {
            headerLayout.setLeftListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The left button closes the activity unless interceptLeftClick returns true;
                    // the keyboard is hidden before finish.
                    if (!interceptLeftClick(v)) {
                        hideKeyboard();
                        finish();
                    }
                }
            });
            headerLayout.setRightListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    rightTitleOnClick(v);
                }
            });
        }
    }

    @Override
    public void onEmptyShown() {

    }

    @Override
    public void onEmptyHidden() {

    }


    @Override
    protected void onDestroy() {
        // Unregistering again is harmless after onPause, because the field is already null by
        // then. The progress dialog is then dismissed and dropped, and only after that is DESTROY
        // emitted.
        unregisterNetworkReceiver();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }

        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }


    /**
     * Sets the view visible and also calls the layout's own show(); hideEmptyView does the reverse
     * with GONE and hide().
     */
    private void showEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyLayout, View.VISIBLE);
            emptyLayout.show();
        }
    }

    protected void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyLayout, View.GONE);
            emptyLayout.hide();
        }
    }

    /**
     * Created lazily by showProgress and then reused. hideProgress only dismisses it, while
     * onDestroy both dismisses it and drops the reference.
     */
    private CustomProgressDialog progressDialog = null;

    /**
     * 显示加载对话框
     */
    @Override
    public void showProgress(boolean isNetRequest, String msg) {
        try {
            // The first call builds the dialog, which cannot be cancelled by touching outside it;
            // later calls show the same instance again.
            if (progressDialog == null && !isFinishing()) {
                progressDialog = new CustomProgressDialog(this, R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
                // 需要在设置文字后show
                progressDialog.setMessage("");
                progressDialog.show();
                VdsAgent.showDialog((Dialog) progressDialog);
            } else {
                progressDialog.show();
                VdsAgent.showDialog((Dialog) progressDialog);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void showToast(int resId) {
        this.showMessage(getString(resId));
    }

    @Override
    public void showMessage(String msg) {
        // Skips the toast while the activity is finishing; showToast(String) below has no such
        // check.
        if (!this.isFinishing()) {
            ToastUtils.showToastOrSkip(this, msg);
        }
    }

    @Override
    public void showNetError() {
        // Hides any progress dialog first, so a failed request does not leave the loading dialog
        // on screen.
        hideProgress();
        showToast(R.string.wd_net_error);
    }

    /**
     * 监听网络切换
     */
    private void registerNetworkReceiver() {
        // Already registered, so return early; the activity never holds two receivers at once.
        if(networkReceiver != null) {
            return;
        }
        networkReceiver = new NetworkBroadcastReceiver();
        networkReceiver.setListener(new NetworkBroadcastReceiver.NetworkStateListener() {
            @Override
            public void onStateChanged(boolean connected) {
                onNetworkStateChanged(connected);
            }
        });

        // Three actions are registered, but the receiver only acts on the connectivity action. The
        // Wi-Fi broadcasts reach onReceive and are ignored there.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        try {
            registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    /**
     * 网络状态发生变化
     *
     * @param connected 是否可用
     */
    public void onNetworkStateChanged(boolean connected) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain startActivity becomes startActivityForResult with request code 698, so
        // results from the started screens come back through onActivityResult.
        super.startActivityForResult(intent, startActivityRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down event that StringUtils.isDoubleClick() flags is consumed here and never reaches
        // any view, so rapid repeat taps are dropped.
        if ((ev.getAction() == MotionEvent.ACTION_DOWN) && StringUtils.isDoubleClick()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 6.0动态权限申请
     *
     * @param requestCode 请求码
     * @param permission  权限名
     */

    public boolean requestPermission(int requestCode, String permission) {

        // Below API 23 this returns true without calling onPermissionResult. On API 23 and above,
        // a granted permission calls onPermissionResult with true at once and returns true. A
        // missing permission starts the system request and returns false; the answer arrives later
        // in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {

            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission}, requestCode);

                return false;
            } else {
                onPermissionResult(requestCode, permission, true);
            }
        }
        return true;
    }

    /**
     * 权限返回的回调
     *
     * @param requestCode  请求码
     * @param permissions  权限名
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Makes one onPermissionResult call per permission, matched by index with grantResults. An
        // empty array, as when the request is interrupted, gives no callback at all.
        for (int i = 0, len = permissions.length; i < len; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionResult(requestCode, permissions[i], true);
            } else {
                onPermissionResult(requestCode, permissions[i], false);
            }
        }
    }

    /**
     * 权限返回的情况
     *
     * @param requestCode 请求码
     * @param permission  权限名
     * @param result      结果
     */
    public abstract void onPermissionResult(int requestCode, String permission, boolean result);




    /**
     * rx lifecycle
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    @CheckResult @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // hide() hands out a read-only view, so callers can observe events but cannot push their
        // own into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // Streams composed with the returned transformer complete when the given event is emitted,
        // for example DESTROY from onDestroy.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends streams at the event opposite the latest one. Subscribed after CREATE they end at
        // DESTROY, after START at STOP, and after RESUME at PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    @CallSuper
    protected void onStop() {
        // Emitted before super.onStop, so streams bound to STOP end while the activity is still
        // intact.
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }
}
