/*
 * Serves as the base for the app's screens: onCreate runs a fixed startup sequence (subclass
 * initContent, then title bar and empty-layout lookup, initEvents, loadData) and reports a
 * page-view event. Each lifecycle callback pushes its ActivityEvent into a BehaviorSubject, and
 * the RxLifecycle methods turn that stream into transformers that end Rx streams at a chosen
 * event. A network receiver is registered from onResume to onPause and forwards changes to
 * onNetworkChanged. The startActivity overrides tag outgoing intents with this page's type, which
 * the next screen reads back as its source page name, and onActivityResult relays two result codes
 * back through the stack until FrameworkActivity.
 */
package com.rendanix.global.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.LoadingActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.lifecycle.ActivityTracker;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.receiver.NetworkBroadcastReceiver;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.umeng.a.AnalyticsManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acitiviy 基类
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements BaseView,
        LifecycleProvider<ActivityEvent> {
    /**
     * EmptyLayout
     */
    protected EmptyLayout emptyLayout;


    /**
     * 自定义titleBar
     */
    protected HeaderLayout titleBar;
    /**
     * application AppDataManager
     */
    protected AppDataManager appSession;
    /**
     * network receiver
     */
    private NetworkBroadcastReceiver networkReceiver;

    /**
     * onActivityResult 中处理的 resultCode
     */
    private final int resultCodeFirst = 789;
    /**
     * The second relay code. Unlike resultCodeFirst, when it reaches FrameworkActivity it also
     * posts the NOTIFY_USER_CENTER event (see onActivityResult).
     */
    private final int resultCodeSecond = 790;
    /**
     * 页面传递类型
     */
    protected String pageSource;

    /**
     * 来源页面名称
     */
    protected String sourcePageName;

    /**
     * 页面类型
     */
    protected String pageType;
    /**
     * 页面属性
     */
    protected String pageAttribute;

    /**
     * Progress
     */
    private CustomProgressDialog progressDialog = null;

    /**
     * Holds the most recent lifecycle event, so a new subscriber first receives the current state
     * and then later events. Only this class's lifecycle callbacks push into it.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject;

    /**
     * Returns the lifecycle events of this activity.
     */
    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // hide() wraps the subject so callers can observe events but cannot cast the result back
        // to a subject and push events of their own.
        return lifecycleSubject.hide();
    }

    /**
     * Binds a source so that it ends when the given lifecycle event occurs.
     *
     * @param event the lifecycle event that cancels the source
     */
    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // The returned transformer ends a bound stream when the subject emits the given event. For
        // example, bindUntilEvent(PAUSE) applied during onResume lasts until onPause pushes PAUSE.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Binds a source to the lifecycle of this activity.
     */
    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid picks the ending event from the latest one: CREATE ends at DESTROY,
        // START at STOP, RESUME at PAUSE, PAUSE at STOP, and STOP at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /**
     * Set in onCreate to bindUntilEvent(DESTROY), so streams composed with it end when onDestroy
     * pushes DESTROY.
     */
    protected LifecycleTransformer lifecycleTransformer;

    /**
     * Initialize the Activity Contents
     */
    public abstract void initContent();

    /**
     * Initialize the listeners of Some Views
     */
    public abstract void initEvents();

    /**
     * Load data
     */
    public abstract void loadData();

    /**
     * Network change callback
     */
    public void onNetworkChanged(boolean isConnected) {
    }

    /**
     * @param left_view
     * @return the flag of intercept the left click
     */
    public boolean interceptLeftClick(View left_view) {
        // Returning true stops the default left-button action in initTitleBar, which otherwise
        // calls finish().
        return false;
    }

    /**
     * Empty Layout callback
     */
    public void emptyRefreshClick(View emptyView) {

    }

    public BaseAppCompatActivity() {
        // The subject is created here, before onCreate, so lifecycle() and the bind methods can be
        // called as soon as the object exists.
        lifecycleSubject = BehaviorSubject.create();
    }

    /**
     * iitialize the titleBar
     */
    protected void initTitleBar() {
        // Runs after initContent, so the view is only found if initContent has already set a
        // layout containing titleBarView. If there is none, titleBar stays null and every title
        // setter below does nothing.
        titleBar = (HeaderLayout) findViewById(
                R.id.titleBarView);
        if (titleBar != null) {
            titleBar.setLeftListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!interceptLeftClick(v)) {
                        // finish() runs only when a subclass has not intercepted the click through
                        // interceptLeftClick.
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
     * No-op hook for the title bar's right button. initTitleBar wires that button to this method,
     * so subclasses override it to react.
     */
    public void rightTitleOnClick(View v) {
    }

    /**
     * 赋值标题文字和颜色
     *
     * @param title        标题文字
     * @param textColor    文字颜色
     * @param background   背景
     */
    protected void setTitleWithColors(CharSequence title, int width, int imgRightType, int background, int textColor) {
        // Like the other title setters, this does nothing while titleBar is null. That includes
        // any call made inside initContent, because initTitleBar runs afterwards. textColor goes
        // through ResourceUtils.getColor, while background is passed on as a resource.
        if (titleBar != null) {
            titleBar.setTitle(title, width, imgRightType);
            titleBar.setTitleBarBackgroundResource(background);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }

    protected void setTitleWithObjectAndColors(CharSequence title, Object leftbt, int rightbt, int background, int textColor) {
        if (titleBar != null) {
            titleBar.setTitle(title, leftbt, rightbt);
            titleBar.setTitleBarBackgroundResource(background);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }

    protected void setTitleWithBackground(CharSequence title, int width, int background, int textColor) {
        if (titleBar != null) {
            titleBar.setTitle(title, width);
            titleBar.setTitleBarBackgroundResource(background);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }

    /**
     * 赋值标题文字和右文字
     *
     * @param title        标题文字
     */
    protected void setTitleWithObjectAndRightText(CharSequence title, Object leftbt, int width, CharSequence rightbt, int background, int textColor) {
        if (titleBar != null) {
            titleBar.setTitle(title, leftbt, width, rightbt);
            titleBar.setTitleBarBackgroundResource(background);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }

    /**
     * 赋值标题文字和右文字
     *
     * @param title        标题文字
     */
    protected void setTitleWithRightTextColor(CharSequence title, int width, int imgRightType, CharSequence rightTextTitle, int backgroundRes, int textColor) {
        if (titleBar != null) {
            titleBar.setTitle(title, width, imgRightType, rightTextTitle);
            titleBar.setTitleBarBackgroundResource(backgroundRes);

            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }

    /**
     * 赋值标题文字和右文字
     *
     * @param title        标题文字
     */
    protected void setFullTitleBar(CharSequence title, Object leftbt, int width, CharSequence rightbt, int background, int textColor, int rightTextColor) {
        if (titleBar != null) {
            titleBar.setTitle(title, leftbt, width, rightbt);
            titleBar.setTitleBarBackgroundResource(background);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
            titleBar.setRightTextColor(ResourceUtils.getColor(rightTextColor));
        }
    }

    /**
     * 赋值标题文字和右文字
     *
     * @param title        标题文字
     */
    protected void setTitleWithSubtitle(CharSequence title, int width, CharSequence subRight, int rightbt, int textColor) {
        if (titleBar != null) {
            titleBar.setTitle(title, width, subRight);
            // The rightbt argument is used as the title bar's background resource here.
            titleBar.setTitleBarBackgroundResource(rightbt);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }


    /**
     * 赋值标题文字和副标题
     *
     * @param title        标题文字
     * @param subtitleText 副标题
     */
    protected void setTitleWithSubtitleAndRight(CharSequence title, int width, CharSequence subtitleText, int rightRes, int textColor, int subtitleColor) {
        if (titleBar != null) {
            titleBar.setTitle(title, width, subtitleText);
            titleBar.setTitleBarBackgroundResource(rightRes);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
            // subtitleColor is applied with setRightTextColor, so it colours the bar's right-hand
            // text.
            titleBar.setRightTextColor(ResourceUtils.getColor(subtitleColor));
        }
    }

    /**
     * 赋值标题文字和副标题
     *
     * @param title        标题文字
     * @param subtitleText 副标题
     */
    protected void setTitleWithSubtitleOnly(CharSequence title, int width, CharSequence subtitleText) {
        if (titleBar != null) {
            titleBar.setTitle(title, width, subtitleText);
        }
    }


    /**
     * 赋值标题文字和颜色
     *
     * @param title        标题文字
     * @param textColor    文字颜色
     * @param background   背景
     */
    protected void setTitleWithRightAll(CharSequence title, int width, int imgRightType, CharSequence subTitle, int background, int textColor, int rightTextColor) {
        if (titleBar != null) {
            titleBar.setTitle(title, width, imgRightType, subTitle
            );
            titleBar.setTitleBarBackgroundResource(background);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
            titleBar.setRightTextColor(ResourceUtils.getColor(rightTextColor));
        }
    }

    /**
     * 赋值标题文字和右文字
     *
     * @param title        标题文字
     */
    protected void setTitleWithRightText(CharSequence title, int width, int imgRightType, CharSequence subTitle) {
        if (titleBar != null) {
            titleBar.setTitle(title, width, imgRightType, subTitle);
        }
    }

    /**
     * 赋值标题文字和右文字
     *
     * @param title        标题文字
     */
    protected void setTitleWithObject(CharSequence title, Object left, int right, CharSequence subTitle) {
        if (titleBar != null) {
            titleBar.setTitle(title, left, right, subTitle);
        }
    }


    protected void setTitleAndColor(CharSequence title, int background, int titlecolor) {
        if (titleBar != null) {
            // Uses setTitleBar rather than setTitle, so only the title text and the two colours
            // are applied.
            titleBar.setTitleBar(title);
            titleBar.setTitleBarBackgroundResource(background);
            titleBar.setTitleTextColor(ResourceUtils.getColor(titlecolor));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 由保存的状态重建时，重新从启动页进入
        if (savedInstanceState != null) {
            // When the activity is rebuilt from saved state, the app restarts from
            // LoadingActivity. NEW_TASK with CLEAR_TASK removes every activity of the existing
            // task before the loading screen starts.
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        // Only the first activity to get here initializes Fresco, with downsampling enabled. Later
        // activities skip it because hasBeenInitialized() is then true.
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplicationContext()).setDownsampleEnabled(true).build();
            Fresco.initialize(getApplicationContext(), config);
        }


        // CREATE is pushed after super.onCreate and before the subclass hooks run, so streams
        // bound inside initContent or loadData already see the CREATE state.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        appSession = AppDataManager.getInstance();

        lifecycleTransformer = bindUntilEvent(ActivityEvent.DESTROY);
        // Android accepts window feature requests only before content is added, so this must come
        // before initContent, where a subclass is expected to set its layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityTracker.getInstance().setCurrentActivity(this);
        // The source page name is whatever the previous screen's startActivity override put in
        // this extra, which is that screen's pageType.
        if (getIntent().hasExtra("extra_source_page_name")) {
            this.sourcePageName = getIntent().getStringExtra("extra_source_page_name");
        }
        // Both values are read from subclass overrides before the hooks run. startActivity checks
        // pageType, so intents started in loadData are already tagged.
        pageType = getPageType();
        pageAttribute = getPageAttribute();

        initContent();
        initTitleBar();
        initEmptyLayout();
        initEvents();
        loadData();

        // Removing the window background means only the content layout paints the screen, not an
        // extra layer beneath it.
        getWindow().setBackgroundDrawable(null);

        JSONObject jb = new JSONObject();
        try {
            // A page-view event is sent only when pageType is non-empty, and the attribute key is
            // added only when pageAttribute is also non-empty. For example, type "X" with
            // attribute "" sends {"页面类型":"X"}, while an empty type sends nothing.
            if (!TextUtils.isEmpty(pageType)) {
                jb.put("页面类型", pageType);
                if (!TextUtils.isEmpty(pageAttribute)) {
                    jb.put("页面属性", pageAttribute);
                }
                EventReporter.getInstance().onEventWithParams(this, EventNames.PAGE_VIEW, jb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When restart from background
     */
    @Override
    protected void onRestart() {
        // The current activity is set again when returning from the background, because another
        // activity may have replaced it in the tracker in the meantime.
        ActivityTracker.getInstance().setCurrentActivity(this);
        super.onRestart();
    }

    /**
     * initialize the EmptyLayout
     */
    private void initEmptyLayout() {
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        if (emptyLayout != null) {
            emptyLayout
                    .setRefreshBtnistener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The refresh button forwards to emptyRefreshClick, which subclasses
                            // override to reload.
                            emptyRefreshClick(v);
                        }
                    });
        }
    }

    /**
     * show the emptylayout
     */
    private void showEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.show();
        }
    }

    /**
     * hide the emptylayout
     */
    protected void hideEmptyView() {
        if (emptyLayout != null) {
            // The view is set to GONE and also has hide() called on it.
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.hide();
        }
    }

    /**
     * When the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        AppInitializer.getInstance().removeActivity(this);
        // onPause normally unregisters the receiver already, so this covers a destroy that happens
        // while it is still registered. Any exception from unregistering is caught.
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            networkReceiver = null;
        }
        if (progressDialog != null) {
            // A dialog still showing when its activity is destroyed would leak its window, so it
            // is dismissed and dropped here.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        // DESTROY is pushed before super.onDestroy, which ends any streams bound with
        // bindUntilEvent(DESTROY) or lifecycleTransformer.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * show the ProgressDialog
     */
    @Override
    public void showProgress(boolean isCancele, String tips) {
        try {
            if (progressDialog == null) {
                // The dialog is created lazily once and reused afterwards. A repeat call only
                // re-shows it if it is hidden. Touching outside does not close it.
                progressDialog = new CustomProgressDialog(
                        this,
                        R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTips("");
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            // Showing a dialog can throw, for example when the activity's window is already gone.
            // Such exceptions are logged here instead of crashing.
            e.printStackTrace();
        }
    }

    /**
     * hide the ProgressDialog
     */
    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // The dialog instance is kept, so the next showProgress reuses it. Only onDestroy
                // drops it.
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Called on a verification error: clears the account and opens the login page
     */
    @Override
    public void onVerificationError() {
        // The login checker is reset and the stored user cleared, then the login screen is opened.
        // This activity itself is not finished.
        LoginChecker.getInstance(this).onReset();
        ToastUtils.show(this, R.string.verification_error);
        hideProgress();
        UserManager2.getInstance().clearUser();
        Intent intent = new Intent(BaseAppCompatActivity.this, LoginActivityV2.class);
        // LoginActivityV2 receives the request code as the extra "requestCode" with value 104,
        // because startActivity is used here rather than startActivityForResult.
        intent.putExtra("requestCode", 104);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * register the Network Receiver
     */
    private void registerNetworkReceiver() {
        // The null check prevents registering twice. The field is cleared again on unregister, so
        // each onResume/onPause pair registers and unregisters exactly once.
        if (networkReceiver == null) {
            networkReceiver = new NetworkBroadcastReceiver();
            networkReceiver.setListener(new NetworkBroadcastReceiver.NetworkStateListener() {
                @Override
                public void onStateChanged(boolean isConnected) {
                    BaseAppCompatActivity.this.onNetworkChanged(isConnected);
                }
            });
            IntentFilter filter = new IntentFilter();
            // The filter covers Wi-Fi state, Wi-Fi network state and general connectivity changes.
            // Each of them reaches onNetworkChanged through the listener.
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * unregister the Network Receiver
     */
    protected void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                // Unregistering a receiver that is no longer registered throws, so the exception
                // is logged and the field is still cleared.
                LogUtils.printException(e);
            }
            networkReceiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 非框架页时把 resultCode 传回上一页并关闭
        if (resultCode == resultCodeFirst) {
            // Both codes unwind the stack: each non-framework activity passes the code to its own
            // caller and finishes. For example, FrameworkActivity → B → C: C returns 790, B sets
            // 790 and finishes, and FrameworkActivity posts NOTIFY_USER_CENTER. Code 789 unwinds
            // the same way but posts nothing.
            if (!getComponentName().getClassName().equals(FrameworkActivity.class.getName())) {
                setResult(resultCodeFirst);
                finish();
            }

        } else if (resultCode == resultCodeSecond) {
            if (!getComponentName().getClassName().equals(FrameworkActivity.class.getName())) {
                setResult(resultCodeSecond);
                finish();
            } else {
                AppDataManager.getInstance().postEvent("NOTIFY_USER_CENTER");
            }
        }
        // super is still called for every result, so subclass handling and fragment result
        // delivery go on after the relay.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        try {
            ActivityTracker.getInstance().setCurrentActivity(this);
            // The receiver is registered on each resume and removed on each pause, so
            // onNetworkChanged is called only while the activity is in the foreground.
            registerNetworkReceiver();
            super.onResume();
            AnalyticsManager.getInstance().onResumePage(BaseAppCompatActivity.this, this.getClass());
        } catch (Exception e) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch. A
            // failure here skips the rest of the try block, but RESUME is still pushed below.
            LogUtils.printException(e);
        } catch (NoClassDefFoundError e) {
            // 缺少统计相关类时忽略
        }

        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE is pushed before super.onPause, so streams bound to end at PAUSE stop before the
        // activity actually pauses.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        unregisterNetworkReceiver();
        AnalyticsManager.getInstance().onPausePage(BaseAppCompatActivity.this, getClass());

    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        // START comes after super.onStart and STOP before super.onStop, matching the order used
        // for CREATE/DESTROY and RESUME/PAUSE. @CallSuper makes subclass overrides keep these
        // events.
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @CallSuper
    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    /**
     * 获取页面类型
     */
    protected String getPageType() {
        // The default empty type turns off both the page-view event in onCreate and the
        // source-page tagging in the startActivity overrides.
        return "";
    }

    /**
     * 获取页面属性
     */
    protected String getPageAttribute() {
        return "";
    }

    @Override
    public void startActivity(Intent intent) {
        // pageType is assigned in onCreate, so intents started before then carry no source page
        // name.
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
        // Intents started for a result are tagged the same way, so the next screen's
        // sourcePageName is set either way.
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivityForResult(intent, requestCode);
    }
}
