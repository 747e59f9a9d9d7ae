/*
 * Base activity that all screens extend. onCreate runs the subclass hooks in a fixed order
 * (initViews, title bar, empty layout, initListeners, loadData) and then reports a page-view event
 * when the subclass supplies a page type. Each lifecycle callback pushes an ActivityEvent into one
 * BehaviorSubject, which the RxLifecycle transformers read to end streams. A network receiver is
 * held only between onResume and onPause and forwards changes to onNetworkChanged. The
 * startActivity overrides stamp the page type onto outgoing intents, and the next activity reads
 * it back in onCreate as sourcePageName.
 */
package com.rendanix.global.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.core.ActivityHolder;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.network.NetworkChangeReceiver;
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

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共Activity父类
 */
public abstract class BaseActivity4 extends AppCompatActivity implements LoadingView, LifecycleProvider<ActivityEvent> {
    // 区分跳回主界面
    private final int resultCodeClose = 789;

    // 区分要刷新页面
    private final int resultCodeRefresh = 790;

    /**
     * Looked up in initTitleBar and stays null when the layout has no titleBarView, so every
     * updateTitleBar overload checks it first.
     */
    protected HeaderLayout titleBar;
    /**
     * Found by id empty_layout; stays null when the layout lacks it, and the show and hide helpers
     * then do nothing.
     */
    protected EmptyLayout emptyLayout;

    //网络状态监听
    private NetworkChangeReceiver networkReceiver;

    /**
     * Set in onCreate before any subclass hook runs, so initViews and later hooks can use it.
     */
    protected AppDataManager appManager;
    /**
     * Created lazily on the first showLoading, reused afterwards, and released only in onDestroy.
     */
    private CustomProgressDialog progressDialog = null;

    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a stream bound after
     * onResume still knows the activity is resumed.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Built in onCreate from DESTROY, so any stream composed with it ends when onDestroy emits
     * that event.
     */
    protected LifecycleTransformer destroyTransformer;

    /**
     * pageType and pageAttribute come from the subclass getters; sourcePageName is the previous
     * screen's pageType, read from the launching intent.
     */
    protected String pageName, pageType, pageAttribute, sourcePageName;

    /**
     * Called first among the hooks in onCreate; it must set the content view, because initTitleBar
     * and initEmptyLayout look up views right after it.
     */
    public abstract void initViews();

    public abstract void initListeners();

    public abstract void loadData();

    @Override
    protected void onResume() {
        // If any step here throws, the later steps are skipped, but RESUME is still emitted after
        // the try block.
        try {
            // Marks this as the current activity again, since another screen may have replaced it
            // while this one was in the background.
            ActivityHolder.getInstance().setActivity(this);
            registerNetworkReceiver();
            super.onResume();
            AnalyticsManager.getInstance().onResumePage(this, getClass());
        } catch (Exception e) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs the separate empty
            // catch below.
            LogUtils.logException(e);
        } catch (NoClassDefFoundError e) {// 保护性捕获回调时导致主线程crash的异常
        }
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE is emitted before super.onPause, so streams bound to pause end before the activity
        // actually pauses.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        // Dropping the receiver here means no network callbacks arrive while the screen is not in
        // the foreground.
        unregisterNetworkReceiver();
        AnalyticsManager.getInstance().onPausePage(this, getClass());
    }

    protected void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            // The field is cleared even if unregisterReceiver threw, so the next onResume
            // registers a fresh receiver.
            networkReceiver = null;
        }
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar(){
        titleBar = findViewById(R.id.titleBarView);
        if(titleBar!=null){
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A subclass returns true from onBackClick to consume the click; otherwise the
                    // screen closes.
                    if (!onBackClick(v)) {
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
     * 更改标题栏的内容,样式
     */
    protected void updateTitleBar(CharSequence title, int titleColor, int titleStatus, int bgColor, int rightTextColor){
        // Each overload does nothing when the layout has no title bar. Color arguments go through
        // ResUtils.getColor2, and bgColor is passed as a background resource.
        if(titleBar!=null){
            titleBar.setTitleWithStyle(title, titleColor, titleStatus);
            titleBar.setTitleBarBackgroundResource(bgColor);
            titleBar.setTitleTextColor(ResUtils.getColor2(rightTextColor));
        }
    }

    /**
     * Overloads that differ only by int versus Object in the second position are chosen by Java's
     * static types: a call with an int literal matches the int version.
     */
    protected void updateTitleBar(CharSequence title, Object object, int titleColor, int bgColor, int rightTextColor){
        if(titleBar!=null){
            titleBar.setTitleWithObject(title, object, titleColor);
            titleBar.setTitleBarBackgroundResource(bgColor);
            titleBar.setTitleTextColor(ResUtils.getColor2(rightTextColor));
        }
    }

    protected void updateTitleBar(CharSequence title, int titleColor, int bgColor, int rightTextColor){
        if(titleBar!=null){
            titleBar.setTitleResId(title, titleColor);
            titleBar.setTitleBarBackgroundResource(bgColor);
            titleBar.setTitleTextColor(ResUtils.getColor2(rightTextColor));
        }
    }

    protected void updateTitleBar(CharSequence title, Object object, int titleColor, CharSequence rightText, int bgColor, int rightTextColor){
        if(titleBar!=null){
            titleBar.setTitleWithObjectSubtitle(title, object, titleColor, rightText);
            titleBar.setTitleBarBackgroundResource(bgColor);
            titleBar.setTitleTextColor(ResUtils.getColor2(rightTextColor));
        }
    }

    protected void updateTitleBar(CharSequence title, int titleColor, int titleStatus, CharSequence subtitle, int bgColor, int rightTextColor){
        if(titleBar!=null){
            titleBar.setTitleWithStyleSubtitle(title, titleColor, titleStatus, subtitle);
            titleBar.setTitleBarBackgroundResource(bgColor);
            titleBar.setTitleTextColor(ResUtils.getColor2(rightTextColor));
        }
    }

    protected void updateTitleBar(CharSequence title, Object object, int titleColor, CharSequence rightText, int bgColor, int rightTextColor, int subTitleColor){
        if(titleBar!=null){
            titleBar.setTitleWithObjectSubtitle(title, object, titleColor, rightText);
            titleBar.setTitleBarBackgroundResource(bgColor);
            titleBar.setTitleTextColor(ResUtils.getColor2(rightTextColor));
            // The subTitleColor variants differ from their shorter twins only by this extra
            // right-text color call.
            titleBar.setRightTextColor(ResUtils.getColor2(subTitleColor));
        }
    }


    protected void updateTitleBar(CharSequence title, int titleColor, CharSequence rightText, int bgColor, int rightTextColor){
        if(titleBar!=null){
            titleBar.setTitleWithSubtitle(title, titleColor, rightText);
            titleBar.setTitleBarBackgroundResource(bgColor);
            titleBar.setTitleTextColor(ResUtils.getColor2(rightTextColor));
        }
    }

    protected void updateTitleBar(CharSequence title, int titleColor, CharSequence rightText, int bgColor, int rightTextColor, int subTitleColor){
        if(titleBar!=null){
            titleBar.setTitleWithSubtitle(title, titleColor, rightText);
            titleBar.setTitleBarBackgroundResource(bgColor);
            titleBar.setTitleTextColor(ResUtils.getColor2(rightTextColor));
            titleBar.setRightTextColor(ResUtils.getColor2(subTitleColor));
        }
    }

    /**
     * Changes only the title and right text, leaving the background and colors as they were.
     */
    protected void updateTitleBar(CharSequence title, int titleColor, CharSequence rightText){
        if(titleBar!=null){
            titleBar.setTitleWithSubtitle(title, titleColor, rightText);
        }
    }

    protected void updateTitleBar(CharSequence title, int titleColor, int titleStatus, CharSequence subtitle, int bgColor, int rightTextColor, int subTitleColor){
        if(titleBar!=null){
            titleBar.setTitleWithStyleSubtitle(title, titleColor, titleStatus, subtitle);
            titleBar.setTitleBarBackgroundResource(bgColor);
            titleBar.setTitleTextColor(ResUtils.getColor2(rightTextColor));
            titleBar.setRightTextColor(ResUtils.getColor2(subTitleColor));
        }
    }

    protected void updateTitleBar(CharSequence title, int titleColor, int titleStatus, CharSequence subtitle){
        if(titleBar!=null){
            titleBar.setTitleWithStyleSubtitle(title, titleColor, titleStatus, subtitle);
        }
    }

    /**
     * Picked over the int overload above only when the second argument is not an int.
     */
    protected void updateTitleBar(CharSequence title, Object titleColor, int titleStatus, CharSequence subtitle){
        if(titleBar!=null){
            titleBar.setTitleWithObjectSubtitle(title, titleColor, titleStatus, subtitle);
        }
    }

    protected void updateTitleBar(CharSequence title, int bgColor, int rightTextColor){
        if(titleBar!=null){
            titleBar.setTitleBar(title);
            titleBar.setTitleBarBackgroundResource(bgColor);
            titleBar.setTitleTextColor(ResUtils.getColor2(rightTextColor));
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        //图片框架的初始化
        if (!Fresco.hasBeenInitialized()) {
            // Downsampling is enabled only when this activity is the first to initialize Fresco; a
            // later activity skips the block and keeps the existing config.
            ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig
                    .newBuilder(getApplicationContext())
                    .setDownsampleEnabled(true).build();
            Fresco.initialize(getApplicationContext(), imagePipelineConfig);

        }
        // CREATE is emitted after super.onCreate, so streams subscribed later in this method see
        // it.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        appManager = AppDataManager.getInstance();
        // Built after CREATE is emitted, so subclasses can use it from initViews onward.
        destroyTransformer= bindUntilEvent(ActivityEvent.DESTROY);
        // 不显示系统标题栏
        requestWindowFeature(1);

        ActivityHolder.getInstance().setActivity(this);
        // The extra is set by the startActivity overrides below in whichever screen launched this
        // one.
        if (getIntent().hasExtra("extra_source_page_name")) {
            sourcePageName = getIntent().getStringExtra("extra_source_page_name");
        }
        // Read before the hooks run, so initViews and loadData can already use pageType and
        // pageAttribute.
        pageType = getPageType();
        pageAttribute = getPageAttribute();
        initViews();
        initTitleBar();
        // Runs after initViews so findViewById can find the empty layout in the inflated content.
        initEmptyLayout();
        initListeners();
        loadData();
        JSONObject map = new JSONObject();
        try {
            // The page-view event is sent only for screens whose getPageType is non-empty, and the
            // attribute is added only inside that case.
            if (!TextUtils.isEmpty(pageType)) {
                map.put("页面类型", pageType);
                if (!TextUtils.isEmpty(pageAttribute)) {
                    map.put("页面属性", pageAttribute);
                }
                EventReporter.getInstance().onEventWithParams(this, EventNames.PAGE_VIEW, map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        // Restores this activity as the current one when the user comes back to it.
        ActivityHolder.getInstance().setActivity(this);
        super.onRestart();
    }

    /**
     * Private, so subclasses cannot replace it; the refresh button is routed to the
     * emptyRefreshClick hook.
     */
    private void initEmptyLayout() {
        emptyLayout = findViewById(R.id.empty_layout);
        if (emptyLayout != null) {
            emptyLayout.setRefreshBtnistener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emptyRefreshClick(view);
                }
            });
        }
    }

    /**
     * Private, so only this class can show the empty view; subclasses can only hide it.
     */
    private void showEmptyView() {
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

    @Override
    protected void onDestroy() {
        // Removes this activity from AppInitializer's records before teardown.
        AppInitializer.getInstance().removeActivity(this);
        // Releases the receiver here too, in case it is still held at destroy time.
        if(networkReceiver!=null ){
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            networkReceiver = null;
        }
        // Dismisses a showing dialog before the window goes away, then drops it so nothing keeps a
        // reference to this activity.
        if(progressDialog!=null){
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        // Emitted before super.onDestroy, so streams using destroyTransformer end while the
        // activity is still valid.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void showLoading(boolean showMask, String loadingText) {
        try {
            // The first call creates the dialog with an empty message and no dismissal on outside
            // touch; later calls only re-show the same instance.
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
            // Any exception from creating or showing the dialog is printed and not rethrown.
            e.printStackTrace();
        }
    }


    @Override
    public void hideLoading() {
        // Only dismisses; the instance is kept for the next showLoading.
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @Override
    public void onLoginRequired() {
        // Resets the login checker, shows the verification-error toast, hides any loading dialog
        // and clears the stored user before opening the login screen.
        LoginChecker.getInstance(this).onReset();
        ToastUtils.showToast(this, R.string.verification_error);
        hideLoading();
        UserManager.getInstance().clearUser();
        Intent it = new Intent(this, LoginActivityV2.class);
        // The login screen receives requestCode 104 as an extra rather than a real result request,
        // since plain startActivity is used.
        it.putExtra("requestCode", 104);
        // Goes through this class's startActivity override, so the login intent also carries the
        // source page name.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    /**
     * Default does nothing; subclasses override it to react to the receiver's callbacks while
     * resumed.
     */
    public void onNetworkChanged(boolean available) {
    }

    private void registerNetworkReceiver() {
        // 只注册一次
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            networkReceiver.setListener(new NetworkChangeReceiver.NetworkChangeListener() {

                @Override
                public void onConnectivityChanged(boolean available) {
                    onNetworkChanged(available);
                }
            });
            // Listens to both Wi-Fi state actions and the general connectivity action, so one
            // network change may produce several callbacks.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * An empty default turns off the page-view event and stops outgoing intents being stamped with
     * a source page.
     */
    protected String getPageType() {
        return "";
    }

    protected String getPageAttribute() {
        return "";
    }

    /**
     * 点击返回
     *
     * @return 截断 true 已处理，不处理 false
     */
    public boolean onBackClick(View view) {
        return false;
    }


    /**
     * Called when the empty layout's refresh button is clicked; the default does nothing.
     */
    public void emptyRefreshClick(View view) {

    }


    /**
     * Called when the title bar's right item is clicked; the default does nothing.
     */
    public void rightTitleOnClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Result 789 unwinds the stack: each base activity that is not FrameworkActivity passes
        // 789 back to its own caller and finishes, until FrameworkActivity is reached.
        if (resultCode == resultCodeClose) {
            if (!getComponentName().getClassName().equals(
                    FrameworkActivity.class.getName())) {
                setResult(resultCodeClose);
                finish();
            }
        } else if (resultCode == resultCodeRefresh) {
            if (!getComponentName().getClassName().equals(
                    FrameworkActivity.class.getName())) {
                setResult(resultCodeRefresh);
                finish();
            } else {
                AppDataManager.getInstance().notifyUserCenter(
                        "NOTIFY_USER_CENTER");
            }
        }
        // Runs for every result code, so fragments and subclasses still receive results after the
        // close or refresh handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Used by RxLifecycle
     */

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes the events read-only, so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // Ends the stream when the given event is emitted, for example DESTROY for
        // destroyTransformer.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the event matching the one last emitted: CREATE pairs with DESTROY,
        // START with STOP, RESUME with PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        // START is emitted after super.onStart, and STOP below before super.onStop, so bound
        // streams run only while the activity is started.
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @CallSuper
    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public void startActivity(Intent intent) {
        // Only screens with a page type stamp the intent, and the target reads it in onCreate as
        // its source page.
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Same stamping for the overload that takes launch options.
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same stamping for result launches, so screens opened for a result also get a source
        // page.
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivityForResult(intent, requestCode);
    }
}
