/*
 * Abstract base Activity that feeds each lifecycle callback into a BehaviorSubject, so RxLifecycle
 * transformers can end streams at a chosen event. It also wires the shared page chrome: title bar,
 * empty layout, progress dialog, toasts, a network-change receiver and permission callbacks.
 * onCreate runs the subclass hooks in a fixed order: initData, the title bar lookup, the empty
 * layout lookup, initView and initListener. The layout must therefore be set in initData or before
 * super.onCreate. Otherwise titleBar and emptyLayout stay null and every setTitleBar and showEmpty
 * call does nothing. The network receiver lives only between onResume and onPause, while the
 * progress dialog is created lazily and released in onDestroy.
 */
package com.rendanix.weidian.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import com.rendanix.weidian.utils.StringUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;

/**
 * Description:基类Activity2
 */
public abstract class BaseActivity2 extends Activity implements BaseView, LifecycleProvider<ActivityEvent> {
    /**
     * Both app and appContext are assigned in onCreate, so they are null if read before
     * super.onCreate has run.
     */
    protected AppController app;
    protected Context appContext;
    protected String pageName;
    protected HeaderLayout titleBar;
    /**
     * Raw transformer built in onCreate; composing a stream with it completes that stream when
     * onDestroy emits DESTROY.
     */
    public LifecycleTransformer destroyTransformer;
    private final int requestCodeFirst = 0x315;
    private final int requestCodeSecond = 0x316;
    private final int requestCodeThird = 0x317;
    /**
     * Created lazily by the first showProgress call, reused by later calls, and dismissed and
     * cleared in onDestroy.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * A BehaviorSubject replays its latest event to new subscribers, so bindToLifecycle called
     * mid-life still learns the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Request code that the startActivity override passes to startActivityForResult.
     */
    private final int requestCodeActivity = 0x2ba;
    protected EmptyLayout emptyLayout;
    /**
     * Non-null only between registerNetworkReceiver and unregisterNetworkReceiver, so null doubles
     * as the "not registered" flag both methods test.
     */
    private NetworkChangeReceiver networkReceiver;

    /**
     * Rebuilt by every setContentView overload, so it always wraps the current root view.
     */
    protected CommonViewHolder contentHolder;

    /**
     * Shows a toast on success or cancel; on error it shows a hint only when the matching client
     * app is missing, and stays silent otherwise.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShort(BaseActivity2.this, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable error) {
            if (SHARE_MEDIA.SINA.equals(platform)) {
                if (!AppUtils.isInstalled(BaseActivity2.this, "com.sina.weibo")) {
                    ToastUtils.showShort(BaseActivity2.this, getResources().getString(R.string.not_intall_sina));
                }
            }
            // WEIXIN and WEIXIN_CIRCLE share one client package, as do QQ and QZONE, so each pair
            // gets one check.
            if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                if (!AppUtils.isInstalled(BaseActivity2.this, "com.tencent.mm")) {
                    ToastUtils.showShort(BaseActivity2.this, getResources().getString(R.string.not_intall_weixin));
                }
            }
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                if (!AppUtils.isInstalled(BaseActivity2.this, "com.tencent.mobileqq")) {
                    ToastUtils.showShort(BaseActivity2.this, getResources().getString(R.string.not_intall_qq));
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShort(BaseActivity2.this, "分享取消了");

        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };//友盟分享

    /**
     * All three overloads wrap the view in a CommonViewHolder before passing its itemView to the
     * framework, keeping contentHolder in step with the screen.
     */
    @Override
    public void setContentView(View view) {
        contentHolder = new CommonViewHolder(view);
        super.setContentView(contentHolder.itemView);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the XML root's layout_ attributes have no parent to
        // apply to; the framework then gives the root match_parent size.
        contentHolder = new CommonViewHolder(View.inflate(this, layoutResID, null));
        super.setContentView(contentHolder.itemView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentHolder = new CommonViewHolder(view);
        super.setContentView(contentHolder.itemView, params);
    }

    /**
     * 页面生命周期管理
     */
    @Override
    protected void onResume() {
        // Portrait is re-forced on every resume; the comparison skips the call when the
        // orientation already matches.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
        // RESUME is emitted after super.onResume and PAUSE before super.onPause, so streams bound
        // to PAUSE stop while the activity is still resumed.
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        // 页面统计
        AnalyticsManager.getInstance().onResumePage(this, this.getClass());
        // Registered on resume and removed on pause, so onNetworkChanged fires only while the page
        // is in the foreground; a second register call returns early.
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
        // 页面统计
        AnalyticsManager.getInstance().onPausePage(this, this.getClass());
        unregisterNetworkReceiver();
    }

    /**
     * unregisterReceiver throws if the receiver was never registered, for example when
     * registerReceiver failed. The error is only logged, and the field is cleared either way so
     * the next onResume registers a fresh receiver.
     */
    protected void unregisterNetworkReceiver() {
        if (null != networkReceiver) {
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
        // CREATE is emitted before the hooks run, so streams bound inside initData already see it.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        appContext = getApplicationContext();
        app = AppController.getInstance();
        destroyTransformer = bindUntilEvent(ActivityEvent.DESTROY);
        initData();
        initTitleBar();
        initEmptyLayout();
        initView();
        initListener();

        // 设备>=4.4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTint tint = new StatusBarTint(this);
            tint.setStatusBarTintEnabled(true);
            int statusBarColor = StatusBarUtil.enableDarkStatusIcon(this);
            if (statusBarColor == 0) {
                tint.setStatusBarTintColor(Color.parseColor("#80000000"));
            } else {
                tint.setStatusBarTintColor(Color.parseColor("#00000000"));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Every setTitleBar overload is a no-op without a title bar. Color arguments are resource ids
     * resolved through getResources().getColor, not color ints; a raw int such as Color.RED is
     * looked up as an id and throws Resources.NotFoundException. Here the argument named leftIcon
     * is passed to setTitleBarBackgroundResource.
     */
    protected void setTitleBar(CharSequence title, int rightIcon, int rightIcon_position,
                               int leftIcon, int color) {
        if (null != titleBar) {
            titleBar.setTitleBar(title, rightIcon, rightIcon_position);
            titleBar.setTitleBarBackgroundResource(leftIcon);
            titleBar.setTitleTextColor(getResources().getColor(color));
        }
    }

    protected void setTitleBar(CharSequence title, Object rightIcon, int rightIcon_position,
                               int leftIcon, int color) {
        if (null != titleBar) {
            titleBar.setTitleBar(title, rightIcon, rightIcon_position);
            titleBar.setTitleBarBackgroundResource(leftIcon);
            titleBar.setTitleTextColor(getResources().getColor(color));
        }
    }

    /**
     * Unlike the overloads above, leftIcon goes to titleBar.setTitleBar here and color to the
     * background resource.
     */
    protected void setTitleBar(CharSequence title, int leftIcon, int color, int titleColor) {
        if (null != titleBar) {
            titleBar.setTitleBar(title, leftIcon);
            titleBar.setTitleBarBackgroundResource(color);
            titleBar.setTitleTextColor(getResources().getColor(titleColor));
        }
    }

    protected void setTitleBar(CharSequence title, Object rightIcon, int rightIcon_position,
                               CharSequence right_text, int leftIcon, int color) {
        if (null != titleBar) {
            titleBar.setTitleBar(title, rightIcon, rightIcon_position, right_text);
            titleBar.setTitleBarBackgroundResource(leftIcon);
            titleBar.setTitleTextColor(getResources().getColor(color));
        }
    }

    protected void setTitleBar(CharSequence title, int rightIcon,
                               int rightIcon_position, CharSequence right_text, int leftIcon, int color) {
        if (null != titleBar) {
            titleBar.setTitleBar(title, rightIcon, rightIcon_position, right_text);
            titleBar.setTitleBarBackgroundResource(leftIcon);
            titleBar.setTitleTextColor(getResources().getColor(color));
        }
    }

    /**
     * rightColor is also a resource id and sets the right-hand text color.
     */
    protected void setTitleBar(CharSequence title, Object rightIcon, int rightIcon_position,
                               CharSequence right_text, int leftIcon, int color, int rightColor) {
        if (null != titleBar) {
            titleBar.setTitleBar(title, rightIcon, rightIcon_position, right_text);
            titleBar.setTitleBarBackgroundResource(leftIcon);
            titleBar.setTitleTextColor(getResources().getColor(color));
            titleBar.setRightTextColor(getResources().getColor(rightColor));
        }
    }

    protected void setTitleBar(CharSequence title, int rightIcon,
                               int rightIcon_position, CharSequence right_text, int leftIcon, int color, int rightColor) {
        if (null != titleBar) {
            titleBar.setTitleBar(title, rightIcon, rightIcon_position, right_text);
            titleBar.setTitleBarBackgroundResource(leftIcon);
            titleBar.setTitleTextColor(getResources().getColor(color));
            titleBar.setRightTextColor(getResources().getColor(rightColor));
        }
    }

    protected void setTitleBar(CharSequence title, int rightIcon, int rightIcon_position,
                               CharSequence right_text) {
        if (null != titleBar) {
            titleBar.setTitleBar(title, rightIcon, rightIcon_position, right_text);
        }
    }

    protected void setTitleBar(CharSequence title, Object rightIcon, int rightIcon_position,
                               CharSequence right_text) {
        if (null != titleBar) {
            titleBar.setTitleBar(title, rightIcon, rightIcon_position, right_text);
        }
    }

    /**
     * These overloads pass no position, using the three-argument HeaderLayout.setTitleBar form.
     */
    protected void setTitleBar(CharSequence title, int rightIcon,
                               CharSequence right_text, int leftIcon, int color) {
        if (null != titleBar) {
            titleBar.setTitleBar(title, rightIcon, right_text);
            titleBar.setTitleBarBackgroundResource(leftIcon);
            titleBar.setTitleTextColor(getResources().getColor(color));
        }
    }

    protected void setTitleBar(CharSequence title, int rightIcon, CharSequence right_text,
                               int leftIcon, int color, int rightColor) {
        if (null != titleBar) {
            titleBar.setTitleBar(title, rightIcon, right_text);
            titleBar.setTitleBarBackgroundResource(leftIcon);
            titleBar.setTitleTextColor(getResources().getColor(color));
            titleBar.setRightTextColor(getResources().getColor(rightColor));
        }
    }

    protected void setTitleBar(CharSequence title, int rightIcon, CharSequence right_text) {
        if (null != titleBar) {
            titleBar.setTitleBar(title, rightIcon, right_text);
        }
    }

    /**
     * Sets only the title text, background and title color, leaving the side items untouched.
     */
    protected void setTitleBar(CharSequence txtTitle, int backgroundRes, int titleColor) {
        if (null != titleBar) {
            titleBar.setTitleBar(txtTitle);
            titleBar.setTitleBarBackgroundResource(backgroundRes);
            titleBar.setTitleTextColor(getResources().getColor(titleColor));
        }
    }

    /**
     * The empty layout is configured first and then made visible through showEmptyLayout; nothing
     * happens when no empty layout was found.
     */
    protected void showEmpty(CharSequence msg, boolean init) {
        if (null == emptyLayout) {
            return;
        }
        emptyLayout.showEmpty(msg, init);
        showEmptyLayout();
    }

    protected void showEmpty(CharSequence title, int resId, boolean init) {
        if (null == emptyLayout) {
            return;
        }
        emptyLayout.showEmpty(title, resId, init);
        showEmptyLayout();
    }

    public abstract void initData();

    /**
     * 可以在这处理标题栏上rightIcon的点击事件
     */
    public void rightTitleOnClick(View v) {

    }

    /**
     * Called once from onCreate; the refresh button forwards to emptyRefreshClick, which
     * subclasses override.
     */
    private void initEmptyLayout() {
        emptyLayout = findEmptyLayout();
        if (null != emptyLayout) {
            emptyLayout.setRefreshBtnistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyRefreshClick(v);
                }
            });
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus. The resulting NullPointerException
        // is caught and logged, and no keyboard is hidden.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 初始化标题栏
     */
    void initTitleBar() {
        // Package-private and run once from onCreate after initData; overriding findTitleBar swaps
        // in another view.
        titleBar = findTitleBar();
        if (null != titleBar) {
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When interceptBackClick returns true, the subclass has handled the click and
                    // the activity stays open; otherwise the keyboard is hidden before finishing.
                    if (!interceptBackClick(v)) {
                        hideKeyboard();
                        finish();
                    }
                }
            });
            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightTitleOnClick(v);
                }
            });
        }
    }

    /**
     * 是否拦截标题栏的后退事件
     */
    public boolean interceptBackClick(View v) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The receiver and dialog are released before DESTROY is emitted. Dismissing a showing
        // dialog here keeps its window from leaking past the activity.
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

    public abstract void initView();

    public abstract void initListener();

    /**
     * 子类可以重写这个方法返回自定义的标题栏
     */
    protected HeaderLayout findTitleBar() {
        // Returns null when the layout has no view with this id, which turns all title bar helpers
        // into no-ops.
        return (HeaderLayout) findViewById(R.id.titleBarView);
    }

    /**
     * 子类可以重写这个方法返回自定义的空布局
     */
    protected EmptyLayout findEmptyLayout() {
        // Returns null when absent, which makes showEmpty and hideEmptyLayout no-ops.
        return (EmptyLayout) findViewById(R.id.empty_layout);
    }

    /**
     * Visibility is set along with the layout's own show call.
     */
    private void showEmptyLayout() {
        if (null != emptyLayout) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.show();
        }
    }

    /**
     * Mirrors showEmptyLayout, using GONE so the layout takes no space.
     */
    protected void hideEmptyLayout() {
        if (null != emptyLayout) {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.hide();
        }
    }

    public void emptyRefreshClick(View v) {

    }

    @Override
    public void showProgress(boolean isDismiss, String msg) {
        try {
            // The first call creates the dialog unless the activity is finishing; later calls show
            // the same instance again. The isDismiss and msg arguments are not read.
            if (progressDialog == null && !isFinishing()) {
                progressDialog = new CustomProgressDialog(this,
                        R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("");
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    @Override
    public void hideProgress() {
        // Safe to call repeatedly; dismissing only when showing leaves the instance available for
        // reuse.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(int message) {
        showToast(getString(message));
    }

    @Override
    public void showToast(String message) {
        // Toasts are dropped once the activity is finishing.
        if (!isFinishing()) {
            ToastUtils.showLong(this, message);
        }
    }

    @Override
    public void showNetError() {
        // Closes any progress dialog before showing the network error toast.
        hideProgress();
        showToast(R.string.wd_net_error);
    }

    /**
     * 子类可以重写这个方法，在接到网络变化的通知时刷新某些组件
     *
     * @param isNetworkEnabled 网络是否可用
     */
    public void onNetworkChanged(boolean isNetworkEnabled) {

    }

    /**
     * The three filter actions cover Wi-Fi state changes and general connectivity; the receiver's
     * callback forwards to onNetworkChanged. Registration errors are only logged and the field
     * stays set.
     */
    private void registerNetworkReceiver() {
        if (null != networkReceiver) {
            return;
        }
        networkReceiver = new NetworkChangeReceiver();
        networkReceiver
                .setListener(new NetworkChangeReceiver.NetworkChangeListener() {
                    @Override
                    public void onConnectivityChanged(boolean isNetworkEnabled) {
                        onNetworkChanged(isNetworkEnabled);
                    }
                });
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShort(this, message);
    }

    @Override
    public void onEmptyShown() {
    }

    @Override
    public void onEmptyHidden() {
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call from this class or subclasses becomes startActivityForResult
        // with a fixed code. onActivityResult therefore receives results from any started activity
        // that sets one.
        super.startActivityForResult(intent, requestCodeActivity);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is tested. When StringUtils.isDoubleClick reports a double click,
        // returning true consumes the down event, so no view receives that gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean doubleClick = StringUtils.isDoubleClick();
            if (doubleClick) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 检查权限
     *
     * @param requestCode    请求CODE
     * @param requestPermiss 权限
     */
    public boolean checkPermission(int requestCode, String requestPermiss) {
        // Below M, permissions are granted at install, so it returns true without calling
        // onPermissionResult. On M and later, a granted permission fires onPermissionResult(true)
        // synchronously and returns true. Otherwise it requests the permission and returns false,
        // and the answer arrives later through onRequestPermissionsResult.
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.M) {
            int checkSelfPermission = checkSelfPermission(requestPermiss);

            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{requestPermiss}, requestCode);
                return false;
            } else {
                onPermissionResult(requestCode, requestPermiss, true);
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 申请响应
     */
    @Override
    public void onRequestPermissionsResult(int requestcode, String[] permissions, int[] grantResults) {
        // Each permission is reported separately, in order, with the same request code, reading
        // grantResults at the same index. Empty arrays, as on a cancelled request, produce no
        // callbacks.
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                onPermissionResult(requestcode, permissions[i], false);
            } else {
                onPermissionResult(requestcode, permissions[i], true);
            }

        }

    }

    /**
     * 权限申请结果回调
     */
    public abstract void onPermissionResult(int requestCode, @NonNull String requestPermission,
                                            boolean authorized);

    @CheckResult
    @NonNull
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide() returns a read-only view, so callers can observe events but not push them into
        // the subject.
        return lifecycleSubject.hide();
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(
            @NonNull ActivityEvent event) {
        // Streams composed with this complete the first time the subject emits the given event,
        // for example at PAUSE.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid picks the opposite of the latest event: a stream bound after RESUME
        // ends at PAUSE, and one bound after CREATE ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @CallSuper
    @Override
    protected void onStop() {
        // STOP is emitted before super.onStop, matching the ordering used for PAUSE and DESTROY.
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }
}
