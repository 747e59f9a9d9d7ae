/*
 * Abstract base for the app's screens. In onCreate it caches shared helpers, lets the subclass
 * build its views through initView, then wires the header bar and empty layout it finds by fixed
 * ids, and reports a page-view event. Every lifecycle callback pushes an event into a
 * BehaviorSubject, so Rx streams can be bound to this activity's life. The first data load
 * (loadData then bindListeners) runs at most once per instance, guarded by permissionRequested,
 * and may wait for storage permission. While resumed it listens for network changes, and each
 * outgoing intent is tagged with this page's type.
 */
package com.rendanix.global.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.LoadingActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.statusbar.AppUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarUtil;
import com.rendanix.tools.Utils.statusbar.StatusBarTint;
import com.rendanix.tools.core.ActivityHolder;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.dialog.PermissionDialog;
import com.rendanix.tools.network.NetworkChangeReceiver;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.umeng.a.AnalyticsManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses customise through overridable hooks (initView, loadData, bindListeners, getPageType,
 * needsStoragePermission and others); the LifecycleProvider methods near the end are final and all
 * read the same lifecycleSubject.
 */
public abstract class BaseActivity5 extends FragmentActivity implements LoadingView, LifecycleProvider<ActivityEvent> {
    protected AppDataManager app;
    protected LayoutInflater inflater;
    protected CommonViewHolder viewHolder;
    protected HeaderLayout headerLayout;
    protected EmptyLayout emptyLayout;
    /**
     * Assigned in onCreate from bindUntilEvent(DESTROY), so streams composed with it complete when
     * onDestroy runs; it is null before onCreate.
     */
    protected LifecycleTransformer lifecycleTransformer;
    protected String pageTag;
    /**
     * Filled from the extra that the previous screen's startActivity overrides add, so it holds
     * that screen's pageType, or stays null.
     */
    protected String sourcePageName;
    /**
     * Non-null only between registerNetworkReceiver and unregisterNetworkReceiver, and it doubles
     * as the "already registered" flag for both.
     */
    private NetworkChangeReceiver networkReceiver;
    private CustomProgressDialog progressDialog;
    /**
     * Set once either load path starts and never reset, so loadData and bindListeners run at most
     * once per activity instance.
     */
    private boolean permissionRequested;
    private PermissionDialog permissionDialog;

    protected String pageType, pageAttribute;
    /**
     * When a child screen finishes with this code, every screen except FrameworkActivity finishes
     * and passes the same code on, unwinding the stack back to it.
     */
    private final int resultCodeClose = 789;
    private final int resultCodeRefresh = 790;//refresh data for user center 更新个人界面的数据

    /**
     * Configure the content view.
     *
     * @param layout contentview
     */
    @Override
    public void setContentView(View layout) {
        // Wraps the layout so subclasses can look up views through viewHolder; super receives the
        // holder's itemView, not the raw argument.
        viewHolder = new CommonViewHolder(layout);
        super.setContentView(viewHolder.itemView);
    }

    @Override
    public void setContentView(int viewId) {
        // Uses the inflater assigned in onCreate, so this overload only works after super.onCreate
        // has run; inflating with a null root drops the root's layout_* attributes.
        viewHolder = new CommonViewHolder(inflater.inflate(viewId, null));
        super.setContentView(viewHolder.itemView);
    }

    @Override
    public void setContentView(View layout, ViewGroup.LayoutParams params) {
        viewHolder = new CommonViewHolder(layout);
        super.setContentView(viewHolder.itemView, params);
    }


    @Override
    protected void onResume() {
        // Resume work runs inside the try so a failure is only logged; a NoClassDefFoundError is
        // caught too, and the RESUME event below is still emitted either way.
        try {
            ActivityHolder.getInstance().setActivity(this);
            registerNetworkReceiver();
            super.onResume();
            AnalyticsManager.getInstance().onResumePage(this, this.getClass());
        } catch (Exception e) {
            LogUtils.logException(e);
        } catch (NoClassDefFoundError e) {
        }
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE is emitted before super.onPause so streams bound to PAUSE end before the pause
        // work runs.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        unregisterNetworkReceiver();
        AnalyticsManager.getInstance().onPausePage(this, this.getClass());
    }

    /**
     * Safe to call twice (onPause and onDestroy both call it); clearing the field lets the next
     * onResume register a fresh receiver.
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

    /**
     * Runs from onCreate after initView, so the header must already be in the content view. The
     * left button finishes the activity unless onLeftClick returns true; the right button is
     * forwarded to rightTitleOnClick.
     */
    void initTitleBar() {
        headerLayout = findHeaderLayout();
        if (headerLayout != null) {
            headerLayout.setLeftListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onLeftClick(v)) {
                        finish();
                    }
                }
            });
            headerLayout.setRightListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    rightTitleOnClick(v);
                }
            });

        }
    }

    /**
     * Like the other setTitleBar overloads, this does nothing when no header layout was found;
     * each color argument passes through ResUtils.getColor2 before it reaches the header.
     */
    protected void setTitleBar(CharSequence title, int leftBtnStr, int rightBtnStr, int bgRes, int textColor) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(title, leftBtnStr, rightBtnStr);
            headerLayout.setTitleBarBackgroundResource(bgRes);
            headerLayout.setTitleTextColor(ResUtils.getColor2(textColor));
        }
    }

    protected void setTitleBar(CharSequence title, Object leftBtn, int rightBtnStr, int bgRes, int textColor) {
        if (headerLayout != null) {
            headerLayout.setTitle(title, leftBtn, rightBtnStr);
            headerLayout.setTitleBarBackgroundResource(bgRes);
            headerLayout.setTitleTextColor(ResUtils.getColor2(textColor));
        }
    }

    protected void setTitleBar(CharSequence title, int btnStr, int bgRes, int textColor) {
        if (headerLayout != null) {
            headerLayout.setTitle(title, btnStr);
            headerLayout.setTitleBarBackgroundResource(bgRes);
            headerLayout.setTitleTextColor(ResUtils.getColor2(textColor));
        }
    }

    protected void setTitleBar(CharSequence title, Object leftObj, int leftBtnStr, CharSequence rightBtnStr, int bgRes, int textColor) {
        if (headerLayout != null) {
            headerLayout.setTitle(title, leftObj, leftBtnStr, rightBtnStr);
            headerLayout.setTitleBarBackgroundResource(bgRes);
            headerLayout.setTitleTextColor(ResUtils.getColor2(textColor));
        }
    }

    protected void setTitleBar(CharSequence title, int leftBtnStr, int rightBtnStr, CharSequence rightStr, int bgRes, int textColor) {
        if (headerLayout != null) {
            headerLayout.setTitle(title, leftBtnStr, rightBtnStr, rightStr);
            headerLayout.setTitleBarBackgroundResource(bgRes);
            headerLayout.setTitleTextColor(ResUtils.getColor2(textColor));
        }
    }

    /**
     * Same as the six-argument overload that takes leftObj, plus a separate color for the
     * right-hand text.
     */
    protected void setTitleBar(CharSequence title, Object leftObj, int leftBtnStr, CharSequence rightBtnStr, int bgRes, int textColor, int rightColor) {
        if (headerLayout != null) {
            headerLayout.setTitle(title, leftObj, leftBtnStr, rightBtnStr);
            headerLayout.setTitleBarBackgroundResource(bgRes);
            headerLayout.setTitleTextColor(ResUtils.getColor2(textColor));
            headerLayout.setRightTextColor(ResUtils.getColor2(rightColor));
        }
    }

    protected void setTitleBar(CharSequence title, int leftBtnStr, CharSequence rightBtnStr, int bgRes, int textColor) {
        if (headerLayout != null) {
            headerLayout.setTitle(title, leftBtnStr, rightBtnStr);
            headerLayout.setTitleBarBackgroundResource(bgRes);
            headerLayout.setTitleTextColor(ResUtils.getColor2(textColor));
        }
    }

    protected void setTitleBar(CharSequence title, int leftBtnStr, CharSequence rightBtnStr, int bgRes, int textColor, int rightColor) {
        if (headerLayout != null) {
            headerLayout.setTitle(title, leftBtnStr, rightBtnStr);
            headerLayout.setTitleBarBackgroundResource(bgRes);
            headerLayout.setTitleTextColor(ResUtils.getColor2(textColor));
            headerLayout.setRightTextColor(ResUtils.getColor2(rightColor));
        }
    }

    /**
     * Leaves the header's background and title color untouched; only text and buttons change.
     */
    protected void setTitleBar(CharSequence title, int leftBtnStr, CharSequence rightBtnStr) {
        if (headerLayout != null) {
            headerLayout.setTitle(title, leftBtnStr, rightBtnStr);
        }
    }

    protected void setTitleBar(CharSequence title, int leftBtnStr, int rightBtnStr, CharSequence rightStr, int bgRes, int textColor, int rightColor) {
        if (headerLayout != null) {
            headerLayout.setTitle(title, leftBtnStr, rightBtnStr, rightStr);
            headerLayout.setTitleBarBackgroundResource(bgRes);
            headerLayout.setTitleTextColor(ResUtils.getColor2(textColor));
            headerLayout.setRightTextColor(ResUtils.getColor2(rightColor));
        }
    }

    protected void setTitleBar(CharSequence title, int leftBtnStr, int rightBtnStr, CharSequence rightStr) {
        if (headerLayout != null) {
            headerLayout.setTitle(title, leftBtnStr, rightBtnStr, rightStr);
        }
    }

    protected void setTitleBar(CharSequence title, Object leftBtnStr, int rightBtnStr, CharSequence rightStr) {
        if (headerLayout != null) {
            headerLayout.setTitle(title, leftBtnStr, rightBtnStr, rightStr);
        }
    }

    protected void setTitleBar(CharSequence title, int bgRes, int textColor) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(title);
            headerLayout.setTitleBarBackgroundResource(bgRes);
            headerLayout.setTitleTextColor(ResUtils.getColor2(textColor));
        }
    }


    /**
     * The steps run in a fixed order: content and helpers first, then initView, then lookups of
     * the header and empty views that initView has to create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance launches LoadingActivity in a cleared task and finishes itself, but
        // the rest of onCreate still runs for this instance.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        // Initialises Fresco with downsampling enabled if nothing has done so yet.
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplicationContext()).setDownsampleEnabled(true).build();
            Fresco.initialize(getApplicationContext(), config);
        }
        // CREATE is pushed before any subclass code runs, so bindToLifecycle calls made in
        // initView already see it.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        app = AppDataManager.getInstance();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // bindUntilEvent ends streams at DESTROY, which onDestroy emits before super.onDestroy.
        lifecycleTransformer = bindUntilEvent(ActivityEvent.DESTROY);
        //设置显示无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityHolder.getInstance().setActivity(this);
        // Picks up the source page set by the caller's startActivity override.
        if (getIntent().hasExtra("extra_source_page_name")) {
            sourcePageName = getIntent().getStringExtra("extra_source_page_name");
        }
        // Read once here; the page-view event below and every outgoing intent use these values.
        pageType = getPageType();
        pageAttribute = getPageAttribute();
        initView();
        initTitleBar();
        // Despite its name, this looks up the empty layout and hooks its refresh button to
        // emptyRefreshClick.
        onCheckoutClicked();
        // When storage permission is already granted, loading starts here instead of in onStart;
        // permissionRequested then stops onStart from loading again.
        if (PermissionUtils.checkPermissions(this, getStoragePermissions())) {
            requestPermissionsAndLoad();
        }

        getWindow().setBackgroundDrawable(null);
        // A status-bar tint applies only on KitKat and later; when enableDarkStatusIcon returns 0
        // a half-transparent black tint is used, any other result gives a fully transparent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTint tintManager = new StatusBarTint(this);
            tintManager.setTintEnabled(true);
            int status = StatusBarUtil.enableDarkStatusIcon(this);
            if (status == 0) {
                tintManager.setTintColor(Color.parseColor("#80000000"));
            } else {
                tintManager.setTintColor(Color.parseColor("#00000000"));
            }
        }

        // The page-view event is sent only when getPageType returns a non-empty value, and the
        // attribute is added only when it is non-empty too; the JSON keys are the labels in the
        // put calls.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(pageType)) {
                jsonObject.put("页面类型", pageType);
                if (!TextUtils.isEmpty(pageAttribute)) {
                    jsonObject.put("页面属性", pageAttribute);
                }
                EventReporter.getInstance().onEventWithParams(BaseActivity5.this, EventNames.PAGE_VIEW, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default empty value turns off both the page-view event and the source-page extra on
     * outgoing intents.
     */
    protected String getPageType() {
        return "";
    }

    protected String getPageAttribute() {
        return "";
    }

    @Override
    protected void onRestart() {
        // Marks this activity as current again when it comes back from the stopped state.
        ActivityHolder.getInstance().setActivity(this);
        super.onRestart();

    }

    private void onCheckoutClicked() {
        emptyLayout = findEmptyLayout();
        if (emptyLayout != null) {
            emptyLayout.setRefreshBtnistener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyRefreshClick(v);
                }
            });
        }
    }

    /**
     * 显示错误信息
     */
    protected void showEmptyLayout(CharSequence emptyText, int emptyIcon, boolean replaceError) {
        // Sets the text, icon and replaceError flag, then shows the layout; does nothing when the
        // layout has no empty_layout view.
        if (emptyLayout != null) {
            emptyLayout.setEmptyState(emptyText, emptyIcon, replaceError);
            showEmptyView();
        }
    }

    protected void showEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.show();
        }
    }

    protected void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.hide();
        }
    }

    /**
     * id: empty_layout
     */
    protected EmptyLayout findEmptyLayout() {
        return (EmptyLayout) findViewById(R.id.empty_layout);
    }


    @Override
    protected void onDestroy() {
        // Teardown order: leave the AppInitializer list, stop network updates, drop the dialog,
        // then emit DESTROY so bound streams end before super.onDestroy.
        AppInitializer.getInstance().removeActivity(this);
        unregisterNetworkReceiver();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        if (lifecycleSubject != null) {
            lifecycleSubject.onNext(ActivityEvent.DESTROY);
        }
        super.onDestroy();
    }

    /**
     * id: titleBarView
     */
    protected HeaderLayout findHeaderLayout() {
        return (HeaderLayout) findViewById(R.id.titleBarView);
    }


    public void initView() {
    }

    /**
     * The dialog is built once and reused after that; it is shown with an empty message, and
     * touches outside it do not cancel it. Failures to show are logged, not thrown.
     */
    @Override
    public void showLoading(boolean cancelable, String message) {
        try {
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(this, R.style.tools_CustomProgressDialog);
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


    /**
     * Only dismisses the dialog; the instance is kept so the next showLoading reuses it.
     */
    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Resets the login checker, shows the verification error toast, hides loading and clears the
     * stored user before opening the login screen in a new task; this activity is not finished,
     * and the startActivity override also adds the source-page extra.
     */
    @Override
    public void onLoginRequired() {
        LoginChecker.getInstance(this).onReset();
        ToastUtils.showRes(this, R.string.verification_error);
        hideLoading();
        UserManager.getInstance().clearUser();
        Intent intent = new Intent(this, LoginActivityV2.class);
        intent.putExtra("requestCode", 104);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns early when a receiver is already registered, so repeated onResume calls never
     * register twice. The receiver listens for the two wifi state actions and the
     * connectivity-change action and passes availability to onNetworkChanged.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new NetworkChangeReceiver();
        networkReceiver.setListener(new NetworkChangeReceiver.NetworkChangeListener() {
            @Override
            public void onConnectivityChanged(boolean available) {
                onNetworkChanged(available);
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

    /**
     * Return true to handle the header's left button yourself; the default false makes the button
     * finish the activity.
     */
    public boolean onLeftClick(View view) {
        return false;
    }

    public void onNetworkChanged(boolean availableConnected) {
    }

    /**
     * Result codes 789 and 790 are forwarded up the chain and stop at FrameworkActivity; any other
     * code goes straight to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //清除前面的所有的Activity, 返回到首页
        if (resultCode == resultCodeClose) {
            if (!getComponentName().getClassName().equals(FrameworkActivity.class.getName())) {
                setResult(resultCodeClose);
                finish();
            }
        } else if (resultCode == resultCodeRefresh) {//刷新个人中心的数据
            if (!getComponentName().getClassName().equals(FrameworkActivity.class.getName())) {
                setResult(resultCodeRefresh);
                finish();
            } else {
                // At FrameworkActivity the refresh code turns into a NOTIFY_USER_CENTER event
                // instead of a finish.
                AppDataManager.getInstance().notifyEvent("NOTIFY_USER_CENTER");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the fixed prefix followed by the id, for example 42 gives "android:switcher:42".
     */
    public String getFragmentTag(int viewId) {
        return "android:switcher:" + viewId;
    }

    /**
     * 重试
     */
    public void emptyRefreshClick(View v) {

    }

    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a stream bound mid-life
     * still sees the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes a plain Observable so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // The returned transformer completes the stream when the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid chooses the end event from the latest event, for example CREATE pairs
        // with DESTROY and RESUME pairs with PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /**
     * Delegates onStart and requests permission check.
     * Subclasses can override {@link #needsStoragePermission()} to indicate whether to request storage permission or not.
     */
    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
        // When storage is needed and missing, the request uses code 101 and loading waits for
        // onRequestPermissionsResult. When storage is not needed, loading runs once here without
        // any phone-permission request.
        if (needsStoragePermission()) {
            if (!PermissionUtils.checkPermissions(this, getStoragePermissions())) {
                PermissionUtils.requestPermissions(this, 101,
                        getStoragePermissions());
            } else {
                requestPermissionsAndLoad();
            }
        } else {
            if (!permissionRequested) {
                permissionRequested = true;
                loadData();
                bindListeners();
            }
        }
    }

    /**
     * Asks for phone permission with code 102 but does not wait for the answer: loading starts
     * straight away, and a later denial only reaches onPermissionDenied.
     */
    private void requestPermissionsAndLoad() {
        if (permissionRequested) {
            return;
        }
        permissionRequested = true;
        if (!PermissionUtils.checkPermissions(this, getPhonePermissions())) {
            PermissionUtils.requestPermissions(this, 102, getPhonePermissions());
        }
        loadData();
        bindListeners();
    }

    /**
     * Subclass needs to override and tell whether it needs storage permission.
     *
     * @return boolean - whether it needs storage permission or not.
     */
    public boolean needsStoragePermission() {
        // Default true, so every screen waits for storage permission unless it overrides this.
        return true;
    }

    @Override
    @CallSuper
    protected void onStop() {
        // STOP is emitted before super.onStop, the same pattern as PAUSE.
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    /**
     * Subclasses may add to the list; this one list drives both the check in onCreate and onStart
     * and the request with code 101.
     */
    @CallSuper
    public List<String> getStoragePermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissions;
    }

    public List<String> getPhonePermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        return permissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            // An empty grantResults array, which the platform may deliver when the request is
            // interrupted, is ignored, so the screen neither loads nor shows the dialog.
            if (grantResults != null && grantResults.length > 0) {
                boolean authorized = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        authorized = false;
                        break;
                    }
                }
                // Any denied storage permission shows the permission dialog, built only once; its
                // click listener finishes the activity.
                if (!authorized) {
                    if (permissionDialog == null) {
                        permissionDialog = new PermissionDialog(this, R.style.dialog, null, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                    permissionDialog.show();
                } else {
                    // With every permission granted, loading goes through the same once-only path
                    // as onCreate.
                    requestPermissionsAndLoad();
                }
            }
        } else if (requestCode == 102) {
            if (grantResults != null && grantResults.length > 0) {
                boolean authorized = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        authorized = false;
                        break;
                    }
                }
                // A phone-permission denial does not stop loading, which has already started in
                // requestPermissionsAndLoad.
                if (!authorized) {
                    onPermissionDenied();
                }
            }
        }
    }

    /**
     * Called when the phone permission is requested and denied.
     */
    @CallSuper
    protected void onPermissionDenied() {

    }

    /**
     * All three start overrides tag the intent with this page's type so the next screen's
     * sourcePageName can read it; nothing is added when pageType is empty.
     */
    @Override
    public void startActivity(Intent intent) {
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivityForResult(intent, requestCode);
    }

    public void loadData() {
    }

    public void bindListeners() {
    }

    public void rightTitleOnClick(View v) {
    }


    /**
     * ********************分享*********************
     **/
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoading(false, "");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            hideLoading();
            ToastUtils.show(BaseActivity5.this, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hideLoading();
            //检查新浪
            if (SHARE_MEDIA.SINA.equals(platform)) {
                // On an error for the first platform group, a toast is shown only when the
                // matching client package is not installed; any other error gets no toast.
                if (!AppUtils.isAppInstalled(BaseActivity5.this, "com.sina.weibo")) {
                    ToastUtils.show(BaseActivity5.this, ResUtils.getString(R.string.not_intall_sina));
                }
            }
            //检查微信
            if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                if (!AppUtils.isAppInstalled(BaseActivity5.this, "com.tencent.mm")) {
                    ToastUtils.show(BaseActivity5.this, ResUtils.getString(R.string.not_intall_weixin));
                }
            }
            //检查QQ
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                if (!AppUtils.isAppInstalled(BaseActivity5.this, "com.tencent.mobileqq")) {
                    ToastUtils.show(BaseActivity5.this, ResUtils.getString(R.string.not_intall_qq));
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hideLoading();
            ToastUtils.show(BaseActivity5.this, "分享取消了");
        }
    };
}
