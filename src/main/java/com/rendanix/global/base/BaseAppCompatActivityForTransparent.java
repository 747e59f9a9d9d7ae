/*
 * Abstract activity base that runs a fixed setup sequence and shared behaviour for its subclasses.
 * onCreate initializes Fresco if needed, reads the source page name extra, then calls initViews,
 * initTitleBar, initEmptyLayout, initListeners and initData in that order, and reports a page-view
 * event when getPageType returns non-empty text. Each lifecycle callback pushes the matching
 * ActivityEvent into a BehaviorSubject, which backs the RxLifecycle transformers this class
 * provides. A network broadcast receiver is registered in onResume and dropped in onPause or
 * onDestroy, forwarding connectivity changes to onNetworkStateChanged. The startActivity overrides
 * stamp the current pageType onto outgoing intents so the next page can read it as its source.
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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
 * 描述:Activity基类
 */
public abstract class BaseAppCompatActivityForTransparent extends AppCompatActivity implements BaseView, LifecycleProvider<ActivityEvent> {


    /**
     * Set in onCreate from AppDataManager.getInstance() before any subclass init hook runs, so the
     * hooks can use it.
     */
    protected AppDataManager appSession;
    protected HeaderLayout titleBar;
    protected EmptyLayout emptyLayout;
    /**
     * Created in onCreate as bindUntilEvent(DESTROY), so any stream composed with it completes
     * when onDestroy emits DESTROY.
     */
    protected LifecycleTransformer lifecycleProvider;

    protected String sourceName;//来源标识
    /**
     * Filled only when the launching intent carries "extra_source_page_name", which the
     * startActivity overrides below add from the launching page's pageType; otherwise it stays
     * null.
     */
    protected String sourcePageName;
    /**
     * Cached from getPageType and getPageProperty in onCreate before the init hooks run; both are
     * empty by default, which turns off the page-view event and the source extra.
     */
    protected String pageType;
    protected String pageProperty;

    /**
     * 网络状态监听
     */
    private NetworkBroadcastReceiver networkReceiver;


    /**
     * Compared in onActivityResult: a child that returns either code makes this activity return
     * the same code and finish, so the chain unwinds until it reaches FrameworkActivity.
     */
    private final int resultCodeBack = 789;
    private final int resultCodeUserCenter = 790;

    /**
     * Built lazily on the first showProgress call and then reused; released in onDestroy.
     */
    private CustomProgressDialog progressDialog = null;

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound after,
     * say, RESUME still sees RESUME at once.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Called first in onCreate, before the title bar and empty layout are looked up by id, so it
     * must set the content view for those lookups to find anything.
     */
    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    /**
     * Return true to stop the title bar's left button from finishing the activity.
     */
    public boolean interceptBackClick(View v) {
        return false;
    }

    public void rightTitleOnClick(View v) {

    }

    public void emptyRefreshClick(View v) {
    }

    /**
     * Called only while a network receiver is registered, which is between onResume and onPause.
     */
    public void onNetworkStateChanged(boolean isConnected) {

    }

    @Override
    protected void onResume() {
        // Failures from the tracker, receiver registration or analytics are logged, and
        // NoClassDefFoundError is ignored, so the RESUME event below is still emitted.
        try {
            ActivityTracker.getInstance().setCurrentActivity(this);
            registerNetworkReceiver();
            super.onResume();

            AnalyticsManager.getInstance().onResumePage(this, getClass());
        } catch (Exception e) {
            LogUtils.logException(e);
        } catch (java.lang.NoClassDefFoundError e) {
            // ignored
        }

        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE is emitted before super.onPause, so streams bound with bindToLifecycle during
        // onResume end before the activity pauses.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        // Pairs with the registration in onResume, so no network callbacks arrive while the
        // activity is paused.
        unregisterNetworkReceiver();

        AnalyticsManager.getInstance().onPausePage(this, getClass());
    }


    /**
     * 注销网络状态监听的广播接收器
     */
    protected void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered; the error is logged
                // and the field is still cleared, so the next onResume registers a fresh receiver.
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            networkReceiver = null;
        }
    }

    /**
     * 初始化标题
     */
    protected void initTitleBar() {
        // Null when the layout has no titleBarView; then no listeners are set and every setTitle
        // helper does nothing.
        titleBar = (HeaderLayout) findViewById(R.id.titleBarView);
        if (titleBar != null) {
            titleBar.setLeftListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    // The click is handed to VdsAgent before the handler's own logic runs, as in
                    // every listener in this class.
                    VdsAgent.onClick(this, v);
                    // The left button finishes the activity unless a subclass intercepts the
                    // click.
                    if (!interceptBackClick(v)) {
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
     * 设置标题栏
     */
    protected void setTitleAndStyle(CharSequence title, int ref, int rightBtn, int backGroundId, int textColor) {
        // Each setTitle helper does nothing when no title bar was found; the helpers differ only
        // in which setTitleBar overload they call and whether they apply background, title colour
        // and right-text colour, with colours passed through ResourceUtils.getColor.
        if (titleBar != null) {
            titleBar.setTitleBar(title, ref, rightBtn);
            titleBar.setTitleBarBackgroundResource(backGroundId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }

    /**
     * 设置标题栏
     */
    protected void setTitleWithObjectAndStyle(CharSequence title, Object ref, int rightBtn, int backGroundId, int textColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, ref, rightBtn);
            titleBar.setTitleBarBackgroundResource(backGroundId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }

    /**
     * 设置标题栏
     */
    protected void setTitleAndBackground(CharSequence title, int rhgth, int backGroundId, int textColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, rhgth);
            titleBar.setTitleBarBackgroundResource(backGroundId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }

    protected void setTitleWithRightTextAndStyle(CharSequence title, Object left, int right, CharSequence rightText, int backGroundId, int textColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, left, right, rightText);
            titleBar.setTitleBarBackgroundResource(backGroundId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }

    protected void setTitleWithRightTextAndBackground(CharSequence title, int left, int right, CharSequence rightText, int backGroundId, int textColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, left, right, rightText);
            titleBar.setTitleBarBackgroundResource(backGroundId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }

    /**
     * Same as setTitleWithRightTextAndStyle plus a separate colour for the right-hand text.
     */
    protected void setTitleWithObjectRightTextAllStyles(CharSequence title, Object left, int right, CharSequence rightText, int backGroundId, int textColor, int rightTextColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, left, right, rightText);
            titleBar.setTitleBarBackgroundResource(backGroundId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
            titleBar.setRightTextColor(ResourceUtils.getColor(rightTextColor));
        }
    }

    protected void setTitleWithSubtitleAndStyle(CharSequence title, int left, CharSequence subtitle, int backGroundId, int textColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, left, subtitle);
            titleBar.setTitleBarBackgroundResource(backGroundId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }

    protected void setTitleWithSubtitleAndColors(CharSequence title, int left, CharSequence subtitle, int backGroundId, int textColor, int rightTextColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, left, subtitle);
            titleBar.setTitleBarBackgroundResource(backGroundId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
            titleBar.setRightTextColor(ResourceUtils.getColor(rightTextColor));
        }
    }

    /**
     * Changes only the bar's content; background and text colours stay as they were.
     */
    protected void setTitleWithSubtitle(CharSequence title, int left, CharSequence subtitle) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, left, subtitle);
        }
    }

    protected void setTitleWithRightTextAllStyles(CharSequence title, int left, int right, CharSequence rightText, int backGroundId, int textColor, int rightTextColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, left, right, rightText);
            titleBar.setTitleBarBackgroundResource(backGroundId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
            titleBar.setRightTextColor(ResourceUtils.getColor(rightTextColor));
        }
    }

    protected void setTitleWithSubtitleAndIcons(CharSequence title, int left, int subtitleIconRes, CharSequence subtitle) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, left, subtitleIconRes, subtitle);
        }
    }

    protected void setTitleWithObjectAndSubtitle(CharSequence title, Object left, int subtitleIconRes, CharSequence subtitle) {
        if (titleBar != null) {
            titleBar.setTitleBar(title, left, subtitleIconRes, subtitle);
        }
    }

    protected void setTitleAndColor(CharSequence title, int backGroundId, int textColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(title);
            titleBar.setTitleBarBackgroundResource(backGroundId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(textColor));
        }
    }

    @Override
    public void showProgress(boolean showText, String text) {
        try {
            // The first call builds the dialog, which cannot be dismissed by a touch outside it,
            // with empty loading text; later calls reuse it and show it only when hidden, so
            // repeated calls never stack dialogs.
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(this, R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setLoadingText("");
                progressDialog.show();
                VdsAgent.showDialog(progressDialog);
            } else {
                if (!progressDialog.isShowing()){
                    progressDialog.show();
                    VdsAgent.showDialog(progressDialog);
                }
            }
        } catch (Exception e) {
            // Errors from building or showing the dialog are printed, not rethrown, so callers
            // never fail here.
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgress() {
        // The dialog is only dismissed, not released, so the next showProgress reuses it.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized once per process, with downsampling enabled, by whichever activity
        // is created first.
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplicationContext())
                    .setDownsampleEnabled(true)
                    .build();
            Fresco.initialize(getApplicationContext(), config);
        }
        // CREATE is emitted before the init hooks, so streams bound inside them already see a
        // created lifecycle.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        appSession = AppDataManager.getInstance();
        lifecycleProvider = bindUntilEvent(ActivityEvent.DESTROY);
        // Requesting a window feature has to happen before content is added, so it comes before
        // initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityTracker.getInstance().setCurrentActivity(this);
        if (getIntent().hasExtra("extra_source_page_name")) {
            sourcePageName = getIntent().getStringExtra("extra_source_page_name");
        }
        // Read before the init hooks so that any startActivity call they make already carries this
        // page as its source.
        pageType = getPageType();
        pageProperty = getPageProperty();
        initViews();
        initTitleBar();
        initEmptyLayout();
        initListeners();
        initData();

        // The event is sent only when pageType is non-empty, and pageProperty is added only if it
        // is also non-empty; for example, pageType "A" with pageProperty "" sends {"页面类型":"A"}.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(pageType)) {
                jsonObject.put("页面类型", pageType);
                if (!TextUtils.isEmpty(pageProperty)) {
                    jsonObject.put("页面属性", pageProperty);
                }
                EventReporter.getInstance().onEventWithParams(BaseAppCompatActivityForTransparent.this, EventNames.PAGE_VIEW, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        // Marks this activity as current again when it returns from the stopped state.
        ActivityTracker.getInstance().setCurrentActivity(this);
        super.onRestart();
    }

    private void initEmptyLayout() {
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        if (emptyLayout != null) {
            // The empty layout's refresh button delegates to emptyRefreshClick, which subclasses
            // override.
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

    private void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(emptyLayout, View.VISIBLE);
            emptyLayout.show();
        }
    }

    /**
     * Both the view visibility and the layout's own hide state are changed, and VdsAgent is told
     * about the visibility change.
     */
    protected void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyLayout, View.GONE);
            emptyLayout.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // onPause has normally already cleared the receiver; this block covers the case where it
        // is still set.
        AppInitializer.getInstance().removeActivity(this);
        if (this.networkReceiver != null) {
            try {
                unregisterReceiver(this.networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.networkReceiver = null;
        }
        // The dialog is dismissed and dropped so that no window stays attached to a destroyed
        // activity.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }

        // DESTROY is emitted before super.onDestroy, completing streams bound through
        // lifecycleProvider.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * 接收网络广播
     */
    private void registerNetworkReceiver() {

        // The null check means each resume registers at most one receiver, since onPause clears
        // the field.
        if (networkReceiver == null) {
            networkReceiver = new NetworkBroadcastReceiver();
            networkReceiver.setListener(new NetworkBroadcastReceiver.NetworkStateListener() {

                @Override
                public void onStateChanged(boolean isConnected) {
                    onNetworkStateChanged(isConnected);
                }
            });
            IntentFilter filter = new IntentFilter();
            // Listens for Wi-Fi enabled-state changes, Wi-Fi network-state changes and general
            // connectivity changes.
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * token失效
     */
    @Override
    public void onVerificationError() {
        // Resets the login checker, tells the user, clears stored user info and opens the login
        // screen in a new task; this activity is not finished, and the launch goes through the
        // override below, so it carries this page's source extra.
        LoginChecker.getInstance(BaseAppCompatActivityForTransparent.this).onReset();
        ToastUtils.showToast(this, R.string.verification_error);
        hideProgress();

        UserManager2.getInstance().clearUserInfo();
        Intent it = new Intent(this, LoginActivityV2.class);
        it.putExtra("requestCode", 104);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The check on FrameworkActivity's class name stops the unwinding there, so that activity
        // is never finished by these codes.
        if (resultCode == resultCodeBack) {
            if (!getComponentName().getClassName().equals(FrameworkActivity.class.getName())) {
                setResult(resultCodeBack);
                finish();
            }
        } else if (resultCode == resultCodeUserCenter) {
            if (!getComponentName().getClassName().equals(FrameworkActivity.class.getName())) {
                setResult(resultCodeUserCenter);
                finish();
            } else {
                // At FrameworkActivity, code 790 ends the unwinding by posting the
                // "NOTIFY_USER_CENTER" notification instead; code 789 simply stops there.
                AppDataManager.getInstance().sendNotification("NOTIFY_USER_CENTER");
            }
        }

        // super runs after this handling, so fragments still receive the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Override to name the page; the name feeds the page-view event and becomes the source extra
     * of pages this one opens.
     */
    protected String getPageType() {
        return "";
    }

    protected String getPageProperty() {
        return "";
    }

    @Override
    @NonNull
    @CheckResult
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes the subject as a read-only Observable, so subscribers cannot push events
        // into it.
        return lifecycleSubject.hide();
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycle ends the stream at the event that mirrors the one current when it
        // subscribes, for example PAUSE for a subscription made after RESUME.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        // START is emitted after super.onStart, while STOP is emitted before super.onStop, so
        // bound work sees the activity fully started and ends while it is still started.
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    /**
     * 页面启动埋点
     */
    @Override
    public void startActivity(Intent intent) {
        // Any "extra_source_page_name" extra already on the intent is overwritten with this page's
        // type; the intent is left unchanged when pageType is empty.
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivity(intent);
    }

    /**
     * 页面启动埋点
     */
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivity(intent, options);
    }

    /**
     * 页面启动埋点
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Requests for a result get the same source extra as plain launches.
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivityForResult(intent, requestCode);
    }
}
