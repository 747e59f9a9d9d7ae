/*
 * Base activity that sets up shared services in onCreate, runs the subclass hooks initViews,
 * initListeners and initData in that order, and logs a page view when the subclass names a page
 * type. It is also its own RxLifecycle provider: a BehaviorSubject receives each lifecycle event,
 * and bindUntilEvent or bindToLifecycle turn it into transformers that end streams. The page type
 * flows forward, because every launch stamps the intent with this page's type and the next
 * activity reads it back as sourcePageName. The loading dialog and the session-expiry handling
 * implement LoadingView.
 */
package com.rendanix.global.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.core.ActivityHolder;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.a.AnalyticsManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共Activity父类：主框架、购物车与登录页
 */
public abstract class BaseActivity3 extends AppCompatActivity implements LoadingView, LifecycleProvider<ActivityEvent> {

    /**
     * Both fields point to the same AppDataManager singleton, which is set in onCreate.
     */
    protected AppDataManager globalManager;
    protected AppDataManager appDataManager;
    /**
     * showLoading creates this lazily and reuses it; onDestroy drops it.
     */
    private CustomProgressDialog progressDialog = null;

    /**
     * A BehaviorSubject replays its latest event, so a stream bound after CREATE still learns what
     * state the activity is in.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Ends the streams composed with it at DESTROY. Null until onCreate.
     */
    protected LifecycleTransformer lifecycleProvider;

    /**
     * sourcePageName stays null unless the starting intent carried extra_source_page_name.
     */
    protected String pageName, pageType, pageAttribute, sourcePageName;

    public void initViews() {
    }

    public void initListeners() {
    }

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialised before any drawee view inflates, so this runs before the
        // hooks. The check keeps later activities from initialising it again.
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig
                    .newBuilder(getApplicationContext())
                    .setDownsampleEnabled(true).build();
            Fresco.initialize(getApplicationContext(), imagePipelineConfig);
        }
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        globalManager = AppDataManager.getInstance();
        appDataManager = globalManager;
        // This is bound to DESTROY before initData runs, so requests started there can already
        // compose it.
        lifecycleProvider = bindUntilEvent(ActivityEvent.DESTROY);
        ActivityHolder.getInstance().setActivity(this);
        if (getIntent().hasExtra("extra_source_page_name")) {
            sourcePageName = getIntent().getStringExtra("extra_source_page_name");
        }
        // Type and attribute are read before the hooks, so any startActivity call made inside the
        // hooks carries the source page extra.
        pageType = getPageType();
        pageAttribute = getPageAttribute();
        initViews();
        initListeners();
        initData();
        // The page view is sent after initData. With an empty type, such as the default from
        // getPageType, nothing is sent.
        if (!TextUtils.isEmpty(pageType)) {
            JSONObject map = new JSONObject();
            try {
                map.put("页面类型", pageType);
                if (!TextUtils.isEmpty(pageAttribute)) {
                    map.put("页面属性", pageAttribute);
                }
                EventReporter.getInstance().onEventWithParams(this, EventNames.PAGE_VIEW, map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // setActivity runs before super.onResume. An exception from either call or from the
        // analytics call is logged instead of thrown, and RESUME is still emitted afterwards.
        try {
            ActivityHolder.getInstance().setActivity(this);
            super.onResume();
            AnalyticsManager.getInstance().onResumePage(this, getClass());
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE and STOP are emitted before the super call and START and RESUME after it, so bound
        // streams end before the activity leaves a state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        AnalyticsManager.getInstance().onPausePage(this, getClass());
    }

    @Override
    protected void onRestart() {
        ActivityHolder.getInstance().setActivity(this);
        super.onRestart();
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @CallSuper
    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity. DESTROY is emitted last, which ends the streams bound with lifecycleProvider.
        AppInitializer.getInstance().removeActivity(this);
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
    public void showLoading(boolean showMask, String loadingText) {
        try {
            // The first call builds the dialog and shows it; later calls show the same dialog
            // again only if it is hidden.
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(this, R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("");
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onLoginRequired() {
        // Resets the login checker, hides the dialog, clears the stored user, and opens the login
        // page as a new task with a requestCode extra of 104.
        LoginChecker.getInstance(this).onReset();
        ToastUtils.showToast(this, R.string.verification_error);
        hideLoading();
        UserManager.getInstance().clearUser();
        Intent intent = new Intent(this, LoginActivityV2.class);
        intent.putExtra("requestCode", 104);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    protected String getPageType() {
        // An empty type sends no page view event and no source page extra.
        return "";
    }

    protected String getPageAttribute() {
        return "";
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes the events without letting callers push into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // Streams composed with the result complete when the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends each stream at the event that pairs with the state it was bound in; for example, a
        // stream bound after START ends at STOP.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    public void startActivity(Intent intent) {
        // Each launch path adds the extra only when this page has a type; an existing extra of the
        // same name is overwritten.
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
}
