/*
 * Serves as the common base activity: it wraps subclass content, wires a shared title bar and
 * empty-state layout, reports page views and share outcomes, and publishes its lifecycle as RxJava
 * events. onCreate runs setup in a fixed order: window feature, page names, initView, title bar
 * and empty layout lookup, then the permission check. initData and loadData run at most once per
 * instance, through requestPermissionsAndLoad from onCreate, onStart or the permission result, and
 * only once the required permissions are held. A network receiver lives between onResume and
 * onPause and forwards changes to onNetworkChanged. Result codes 789 and 790 pass finish requests
 * back through the activity stack, and intents started through the start overrides carry this
 * page's name when it is set.
 */
package com.rendanix.global.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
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
import android.view.ViewGroup;
import android.view.Window;

import com.rendanix.global.R;
import com.rendanix.global.AppDataManager;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.LoadingActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarHelper;
import com.rendanix.tools.Utils.system.AppInstallUtils;
import com.rendanix.tools.Utils.device.DeviceUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.dialog.PermissionDialog;
import com.rendanix.tools.lifecycle.ActivityTracker;
import com.rendanix.tools.receiver.NetworkBroadcastReceiver;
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
 * @功能描述 : 所有的Activity基类, 自动添加App统一的TitleBar样式
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements BaseView, LifecycleProvider<ActivityEvent> {
    //关闭页面的结果码
    private final int resultCodeExit = 789;
    //跳转个人中心、关闭页面的结果码
    private final int resultCodeUserCenter = 790;

    protected String pageTag;
    //跳转来源页面名称
    protected String sourcePageName;
    //当前页面名称
    protected String pageName;
    //当前页面属性
    protected String pageAttribute;

    /**
     * Non-null only while registered; registerNetworkReceiver returns early when it is set, and
     * unregisterNetworkReceiver resets it to null so the next onResume registers a fresh receiver.
     */
    private NetworkBroadcastReceiver networkReceiver;

    protected AppDataManager appManager;

    protected LayoutInflater layoutInflater;

    /**
     * Wraps whichever view was last passed to setContentView, so subclasses can reach child views
     * through it; null until a setContentView call.
     */
    protected com.rendanix.tools.recycler.RecyclerViewHolder viewHolder;

    protected HeaderLayout titleBar;

    /**
     * Created lazily by the first showProgress and reused; hideProgress only dismisses it, while
     * onDestroy dismisses it and drops the reference.
     */
    private CustomProgressDialog progressDialog = null;

    /**
     * Built on the first refused required-permission result and reused afterwards; its click
     * listener finishes the activity.
     */
    private PermissionDialog permissionDialog;

    protected EmptyLayout emptyLayout;

    /**
     * Transformer that ends bound streams on DESTROY; assigned in onCreate, so it is null before
     * that point.
     */
    protected LifecycleTransformer lifecycleProvider;

    /**
     * Latch that limits initData and loadData to one run per instance, even though onCreate,
     * onStart and the permission result can each call requestPermissionsAndLoad.
     */
    private boolean permissionsRequested = false;


    /**
     * onStart shows the progress dialog and each of the other three callbacks hides it, so the
     * dialog stays up only while a share is in flight.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showProgress(false, "");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideProgress();
            ToastUtils.show(BaseFragmentActivity.this, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            hideProgress();
            // On failure the only toasts are install prompts, shown when the chosen platform's
            // client package is missing on the device; share_media matches at most one branch, and
            // any other error just closes the dialog.
            if(SHARE_MEDIA.SINA.equals(share_media) && !AppInstallUtils.isInstalled(BaseFragmentActivity.this, "com.sina.weibo")){
                ToastUtils.show(BaseFragmentActivity.this, ResourceUtils.getString(R.string.not_intall_sina));
            }
            if ((SHARE_MEDIA.WEIXIN.equals(share_media) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) && !AppInstallUtils.isInstalled(BaseFragmentActivity.this, "com.tencent.mm")) {
                ToastUtils.show(BaseFragmentActivity.this, ResourceUtils.getString(R.string.not_intall_weixin));
            }
            if ((SHARE_MEDIA.QQ.equals(share_media) || SHARE_MEDIA.QZONE.equals(share_media)) && !AppInstallUtils.isInstalled(BaseFragmentActivity.this, "com.tencent.mobileqq")) {
                ToastUtils.show(BaseFragmentActivity.this, ResourceUtils.getString(R.string.not_intall_qq));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideProgress();
            ToastUtils.show(BaseFragmentActivity.this, "分享取消了");
        }
    };

    /**
     * All three overloads wrap the given view in a new viewHolder before handing its itemView to
     * the framework, replacing any earlier holder.
     */
    @Override
    public void setContentView(View view) {
        viewHolder = new com.rendanix.tools.recycler.RecyclerViewHolder(view);
        super.setContentView(viewHolder.itemView);
    }

    /**
     * Relies on layoutInflater, which onCreate sets before calling initView; calling this overload
     * earlier fails on the null inflater. With a null root, the layout root's own layout_
     * attributes are not applied.
     */
    @Override
    public void setContentView(int layoutResID) {
        viewHolder = new com.rendanix.tools.recycler.RecyclerViewHolder(
                layoutInflater.inflate(layoutResID, null));
        super.setContentView(viewHolder.itemView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        viewHolder = new com.rendanix.tools.recycler.RecyclerViewHolder(view);
        super.setContentView(viewHolder.itemView, params);
    }

    @Override
    protected void onResume() {
        // The tracker is updated before super.onResume so it already points at this activity
        // during the resume. Exceptions from the receiver, the super call or analytics are logged
        // and NoClassDefFoundError is swallowed, so RESUME below is still emitted when those
        // occur.
        try {
            ActivityTracker.getInstance().setCurrentActivity(this);
            registerNetworkReceiver();
            super.onResume();

            //友盟统计页面
            AnalyticsManager.getInstance().onResumePage(this, getClass());

        } catch (Exception e) {
            LogUtils.logError(e);
        } catch (NoClassDefFoundError e) {
            // 忽略缺失类导致的错误
        }
        lifecycleSubject.onNext(ActivityEvent.RESUME);

    }

    @Override
    protected void onPause() {
        // PAUSE goes out before super.onPause, so streams bound with bindToLifecycle after RESUME
        // complete before the activity actually pauses.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();

        // Pairs with registerNetworkReceiver in onResume, so no network broadcasts are delivered
        // while the activity is paused.
        unregisterNetworkReceiver();

        //友盟统计页面
        AnalyticsManager.getInstance().onPausePage(this, getClass());
    }

    protected void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            // Unregistering a receiver the system does not know throws IllegalArgumentException;
            // it is logged and the field is still cleared.
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                LogUtils.logError(e);
            }
            networkReceiver = null;
        }
    }

    /**
     * Needs the content view in place because findTitleBar uses findViewById, so onCreate calls it
     * after initView. If the layout has no titleBarView, no listener is wired.
     */
    void initTitleBar() {
        titleBar = findTitleBar();
        if (titleBar != null) {
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A subclass returning true from handleLeftClick takes over the left button;
                    // with the default false the activity finishes.
                    if (!handleLeftClick(v)) {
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

    public boolean handleLeftClick(View view) {
        return false;
    }

    /**
     * Each updateTitleBar overload checks titleBar for null and forwards the texts to the matching
     * setTitles. Where colour arguments are present, tabTitleColor is used as a background
     * resource, and leftTitleColor and tabItemColor are resolved through ResourceUtils.getColor as
     * colour resource ids. Overloads without colour arguments change only the texts.
     */
    protected void updateTitleBar(CharSequence leftTitle, int tabTitle, int tabItemNum, int tabTitleColor, int leftTitleColor) {
        if (titleBar != null) {
            titleBar.setTitles(leftTitle, tabTitle, tabItemNum);
            titleBar.setTitleBarBackgroundResource(tabTitleColor);
            titleBar.setTitleTextColor(ResourceUtils.getColor(leftTitleColor));
        }
    }

    protected void updateTitleBar(CharSequence leftTitle, Object tabTitle, int tabItemNum, int tabTitleColor, int leftTitleColor) {
        if (titleBar != null) {
            titleBar.setTitles(leftTitle, tabTitle, tabItemNum);
            titleBar.setTitleBarBackgroundResource(tabTitleColor);
            titleBar.setTitleTextColor(ResourceUtils.getColor(leftTitleColor));
        }
    }

    protected void updateTitleBar(CharSequence leftTitle, int tabTitle, int tabTitleColor, int leftTitleColor) {
        if (titleBar != null) {
            titleBar.setTitles(leftTitle, tabTitle);
            titleBar.setTitleBarBackgroundResource(tabTitleColor);
            titleBar.setTitleTextColor(ResourceUtils.getColor(leftTitleColor));
        }
    }

    protected void updateTitleBar(CharSequence leftTitle, int tabTitle, CharSequence rightTitle, int tabTitleColor, int leftTitleColor, int tabItemColor) {
        if (titleBar != null) {
            titleBar.setTitles(leftTitle, tabTitle, rightTitle);
            titleBar.setTitleBarBackgroundResource(tabTitleColor);
            titleBar.setTitleTextColor(ResourceUtils.getColor(leftTitleColor));
            titleBar.setRightTextColor(ResourceUtils.getColor(tabItemColor));
        }
    }

    protected void updateTitleBar(CharSequence leftTitle, Object tabTitle, int tabItemNum, CharSequence rightTitle, int tabTitleColor, int leftTitleColor, int tabItemColor) {
        if (titleBar != null) {
            titleBar.setTitles(leftTitle, tabTitle, tabItemNum, rightTitle);
            titleBar.setTitleBarBackgroundResource(tabTitleColor);
            titleBar.setTitleTextColor(ResourceUtils.getColor(leftTitleColor));
            titleBar.setRightTextColor(ResourceUtils.getColor(tabItemColor));
        }
    }

    protected void updateTitleBar(CharSequence leftTitle, int tabTitle, int tabItemNum, CharSequence rightTitle, int tabTitleColor, int leftTitleColor, int tabItemColor) {
        if (titleBar != null) {
            titleBar.setTitles(leftTitle, tabTitle, tabItemNum, rightTitle);
            titleBar.setTitleBarBackgroundResource(tabTitleColor);
            titleBar.setTitleTextColor(ResourceUtils.getColor(leftTitleColor));
            titleBar.setRightTextColor(ResourceUtils.getColor(tabItemColor));
        }
    }

    protected void updateTitleBar(CharSequence leftTitle, int tabTitle, CharSequence rightTitle, int tabTitleColor, int leftTitleColor) {
        if (titleBar != null) {
            titleBar.setTitles(leftTitle, tabTitle, rightTitle);
            titleBar.setTitleBarBackgroundResource(tabTitleColor);
            titleBar.setTitleTextColor(ResourceUtils.getColor(leftTitleColor));
        }
    }

    protected void updateTitleBar(CharSequence leftTitle, Object tabTitle, int tabItemNum, CharSequence rightTitle, int tabTitleColor, int leftTitleColor) {
        if (titleBar != null) {
            titleBar.setTitles(leftTitle, tabTitle, tabItemNum, rightTitle);
            titleBar.setTitleBarBackgroundResource(tabTitleColor);
            titleBar.setTitleTextColor(ResourceUtils.getColor(leftTitleColor));
        }
    }

    protected void updateTitleBar(CharSequence leftTitle, int tabTitle, int tabItemNum, CharSequence rightTitle, int tabTitleColor, int leftTitleColor) {
        if (titleBar != null) {
            titleBar.setTitles(leftTitle, tabTitle, tabItemNum, rightTitle);
            titleBar.setTitleBarBackgroundResource(tabTitleColor);
            titleBar.setTitleTextColor(ResourceUtils.getColor(leftTitleColor));
        }
    }

    protected void updateTitleBar(CharSequence leftTitle, Object tabTitle, int tabItemNum, CharSequence rightTitle) {
        if (titleBar != null) {
            titleBar.setTitles(leftTitle, tabTitle, tabItemNum, rightTitle);
        }
    }

    protected void updateTitleBar(CharSequence leftTitle, int tabTitle, int tabItemNum, CharSequence rightTitle) {
        if (titleBar != null) {
            titleBar.setTitles(leftTitle, tabTitle, tabItemNum, rightTitle);
        }
    }

    protected void updateTitleBar(CharSequence leftTitle, int tabTitle, CharSequence rightTitle) {
        if (titleBar != null) {
            titleBar.setTitles(leftTitle, tabTitle, rightTitle);
        }
    }

    /**
     * Sets only the title text through setTitleBar, plus the background and the title text colour.
     */
    protected void updateTitleBar(CharSequence leftTitle, int tabTitleColor, int leftTitleColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(leftTitle);
            titleBar.setTitleBarBackgroundResource(tabTitleColor);
            titleBar.setTitleTextColor(ResourceUtils.getColor(leftTitleColor));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A non-null bundle means the activity is being recreated from saved state, and the app
        // restarts from LoadingActivity in a cleared task instead. finish() does not return from
        // onCreate, so the remaining setup still runs on this instance.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        // Fresco is initialised once per process with downsampling on; later activities see
        // hasBeenInitialized true and skip this.
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplicationContext())
                    .setDownsampleEnabled(true)
                    .build();
            Fresco.initialize(getApplicationContext(), config);
        }

        // From here on, a stream bound with bindToLifecycle completes on DESTROY.
        lifecycleSubject.onNext(ActivityEvent.CREATE);

        appManager = AppDataManager.getInstance();

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //获得装配声明周期的对象
        lifecycleProvider = bindUntilEvent(ActivityEvent.DESTROY);

        //把标题栏删除掉
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ActivityTracker.getInstance().setCurrentActivity(this);

        //初始化页面名称
        if (getIntent().hasExtra("extra_source_page_name")) {
            // The extra is present when the launching activity used one of this class's start
            // overrides, which attach its page name under this key; otherwise sourcePageName stays
            // null.
            sourcePageName = getIntent().getStringExtra("extra_source_page_name");
        }
        // Subclass hooks are read once here. Both default to empty strings, which turns off the
        // page-view event and the source-page extra.
        pageName = getPageName();
        pageAttribute = getPageAttribute();

        // Subclasses set their content here. This must follow requestWindowFeature, which the
        // framework rejects once content exists, and precede initTitleBar and initEmptyLayout,
        // which look views up by id.
        initView();

        initTitleBar();

        initEmptyLayout();

        // If the required permissions are already held, loading starts here, and onStart then
        // finds permissionsRequested set and does not load again. Otherwise loading waits for
        // onStart's permission request and its result.
        if (PermissionUtils.hasPermissions(this, getRequiredPermissions())) {
            requestPermissionsAndLoad();
        }

        // Clearing the window background leaves the content views to paint the whole screen.
        getWindow().setBackgroundDrawable(null);

        // From KitKat on the status bar is tinted: half-transparent black when DeviceUtils reports
        // device type 0, fully transparent otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setTintEnabled(true);
            if (DeviceUtils.getDeviceType(this) == 0) {
                statusBarHelper.setTintColor(Color.parseColor("#80000000"));
            } else {
                statusBarHelper.setTintColor(Color.parseColor("#00000000"));
            }
        }
        // A page-view event is sent only for pages with a non-empty name, and the attribute key is
        // added only when the attribute is non-empty too. For example, a name "home" with an empty
        // attribute gives a one-key JSON object.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(pageName)) {
                jsonObject.put("页面类型", pageName);
                if (!TextUtils.isEmpty(pageAttribute)) {
                    jsonObject.put("页面属性", pageAttribute);
                }
                EventReporter.getInstance().onEventWithParams(this, EventNames.PAGE_VIEW, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestart() {
        // On the way back from the stopped state, the tracker is pointed at this activity again
        // before the framework restarts it.
        ActivityTracker.getInstance().setCurrentActivity(this);
        super.onRestart();
    }

    private void initEmptyLayout() {
        emptyLayout = findEmptyLayout();
        if (emptyLayout != null) {
            // The refresh button forwards to emptyRefreshClick, which does nothing unless a
            // subclass overrides it.
            emptyLayout.setRefreshBtnistener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    emptyRefreshClick(v);
                }
            });
        }
    }

    public void emptyRefreshClick(View v) {

    }

    /**
     * Does nothing when the layout has no empty_layout view; otherwise it fills the layout with
     * the message and image and makes it visible.
     */
    protected void showEmptyMessage(CharSequence message, int imgRes, boolean hasTextView) {
        if (emptyLayout != null) {
            emptyLayout.setContent(message, imgRes, hasTextView);
            showEmptyView();
        }
    }

    protected EmptyLayout findEmptyLayout() {
        return (EmptyLayout) findViewById(R.id.empty_layout);
    }

    protected void showEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.onShow();
        }
    }

    protected void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.onHide();
        }
    }

    @Override
    protected void onDestroy() {

        // 当前页面移除
        AppInitializer.getInstance().removeActivity(this);

        unregisterNetworkReceiver();

        // A dialog still showing at destroy time is dismissed here so its window does not outlive
        // the activity.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }

        if (lifecycleSubject != null) {
            // DESTROY is emitted before super.onDestroy, which ends lifecycleProvider streams and
            // any stream bound in onCreate or after STOP.
            lifecycleSubject.onNext(ActivityEvent.DESTROY);
        }

        super.onDestroy();
    }

    protected HeaderLayout findTitleBar() {
        return (HeaderLayout) findViewById(R.id.titleBarView);
    }

    @Override
    public void showProgress(boolean canCancel, String text) {
        try {
            // The dialog is created once, is not cancelable by touching outside, and has empty
            // loading text; later calls only re-show it when it is hidden. Exceptions while
            // showing are logged rather than thrown.
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(this, R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setLoadingText("");
                progressDialog.show();
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            LogUtils.logError(e);
        }

    }

    @Override
    public void hideProgress() {
        // Dismisses the dialog but keeps the instance so showProgress can reuse it; does nothing
        // before the first showProgress.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles a failed verification by resetting the login checker, telling the user, clearing
     * stored user info and opening LoginActivityV2. The value 104 travels as an intent extra named
     * requestCode, not as an activity request code, and the intent also picks up this page's name
     * through the startActivity override.
     */
    @Override
    public void onVerificationError() {
        // 验证错误退出
        LoginChecker.getInstance(this).onReset();
        ToastUtils.showResource(this, R.string.verification_error);
        hideProgress();
        //清除用户信息
        UserManager2.getInstance().clearUserInfo();
        //跳转到登陆界面。
        Intent intent = new Intent(this, LoginActivityV2.class);
        intent.putExtra("requestCode", 104);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * @description 注册网络状态监听
     */
    private void registerNetworkReceiver() {
        // Keeps a single registration: while the field is non-null the existing receiver is
        // reused.
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new NetworkBroadcastReceiver();
        networkReceiver.setNetworkStateListener(new NetworkBroadcastReceiver.NetworkStateListener() {
            @Override
            public void onStateChanged(boolean connect) {
                onNetworkChanged(connect);
            }
        });
        IntentFilter filter = new IntentFilter();
        // Wi-Fi state, Wi-Fi network state and general connectivity broadcasts all reach the
        // receiver, which reports through its listener to onNetworkChanged.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {

            registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    /**
     * By default network changes are ignored; subclasses override this to react to availability
     * turning true or false.
     */
    public void onNetworkChanged(boolean isNetworkAvailable) {
        return;
    }

    /**
     * @description 初始化控件
     */
    public void initView() {
    }

    /**
     * @description 初始化数据
     */
    public void initData() {
    }

    /**
     * 加载数据
     */
    public void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 789 closes each page on the way back: every page other than FrameworkActivity
        // sets the same result and finishes, so its own caller repeats the step. For example, with
        // FrameworkActivity → A → B, B returns 789 to A, A finishes with 789, and
        // FrameworkActivity ends the chain. Only pages started for a result receive this.
        if (resultCode == resultCodeExit) {
            if (!this.getComponentName().getClassName().equals(FrameworkActivity.class.getName())) {
                this.setResult(resultCodeExit);
                finish();
            }
        } else if (resultCode == resultCodeUserCenter) {
            // Result 790 climbs the stack the same way; when it reaches FrameworkActivity, a
            // NOTIFY_USER_CENTER event is posted through AppDataManager instead of finishing.
            if (!this.getComponentName().getClassName().equals(FrameworkActivity.class.getName())) {
                this.setResult(resultCodeUserCenter);
                finish();
            } else {
                AppDataManager.getInstance().postEvent("NOTIFY_USER_CENTER");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the tag from a fixed prefix and the view id; for example, viewId 7 gives
     * "android:switcher:7".
     */
    public String fragmentTag(int viewId) {
        return "android:switcher:" + viewId;
    }

    /**
     * 标题栏右侧点击事件
     */
    public void rightTitleOnClick(View view) {
    }


    /**
     * Replays the latest lifecycle event to new subscribers. It is initialised with the instance,
     * before onCreate, so it is already set when the callbacks run.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * {@inheritDoc}
     */
    @CheckResult
    @NonNull
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes the events without letting callers push their own.
        return lifecycleSubject.hide();
    }


    /**
     * Binds the given source to the Activity lifecycle.
     * <p>
     * The lifecycle sequence itself determines when the source stops emitting items.
     * <p>
     * Use with {@code Observable.compose()}:<code>
     * source.compose(bindToLifecycle())
     * .subscribe()
     * </code>
     *
     * @param <T> the type that the ObservableSource emitted
     * @return a reusable {@link LifecycleTransformer} that can apply to any {@link Observable}
     */
    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Each event maps to its closing counterpart: a stream bound after RESUME completes on
        // PAUSE, and one bound after START completes on STOP.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }


    /**
     * Binds the given source to the Activity lifecycle.
     * <p>
     * When the lifecycle observable emits the given event, the source completes
     * (stopping emissions to the subscriber).
     * <p>
     * Use with {@code Observable.compose()}:<code>
     * source.compose(bindUntilEvent(ActivityEvent.DESTROY))
     * .subscribe()
     * </code>
     *
     * @param event the event which should conclude notifications from the source
     * @param <T>   the type that the ObservableSource emitted
     * @return a reusable {@link LifecycleTransformer} that can apply to any {@link Observable}
     */
    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // START is emitted after super.onStart, mirroring STOP, which goes out before
        // super.onStop.
        lifecycleSubject.onNext(ActivityEvent.START);

        // Runs on every start, so the user is asked again for required permissions that are still
        // missing. Once all are granted, requestPermissionsAndLoad runs but does work only the
        // first time.
        if (!PermissionUtils.hasPermissions(this, getRequiredPermissions())) {
            PermissionUtils.requestPermissions(this, REQUEST_CODE_PERMISSION_GROUP_REQUIRED, getRequiredPermissions());
        } else {
            requestPermissionsAndLoad();
        }
    }

    private void requestPermissionsAndLoad() {
        // Optional permissions are requested without waiting for the answer; initData and then
        // loadData run right away.
        if (!permissionsRequested) {
            permissionsRequested = true;
            if (!PermissionUtils.hasPermissions(this, getOptionalPermissions())) {
                PermissionUtils.requestPermissions(this, REQUEST_CODE_PERMISSION_GROUP_OPTIONAL, getOptionalPermissions());
            }
            initData();
            loadData();
        }
    }

    @Override
    @CallSuper
    protected void onStop() {
        // STOP goes out before super.onStop so streams bound after START or PAUSE finish first.
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    public final static int REQUEST_CODE_PERMISSION_GROUP_REQUIRED = 101; //必选权限request code
    public final static int REQUEST_CODE_PERMISSION_GROUP_OPTIONAL = 102; //可选权限request code

    /**
     * 必选权限
     */
    @CallSuper
    public List<String> getRequiredPermissions() {
        // A new list is built on each call; with @CallSuper, subclasses add their own entries to
        // the list returned by super.
        List<String> requiredPermissions = new ArrayList<>();
        requiredPermissions.add(android.Manifest.permission.READ_PHONE_STATE);
        requiredPermissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return requiredPermissions;
    }

    /**
     * 可选权限
     */
    public List<String> getOptionalPermissions() {
        // Empty by default, so each subclass decides which optional permissions to request.
        List<String> optionalPermissions = new ArrayList<>();
        return optionalPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_GROUP_REQUIRED) {
            // An empty result array, which the system delivers when a request is interrupted,
            // returns without a dialog or a load.
            if (grantResults == null || grantResults.length <= 0) {
                return;
            }
            //判断是否有权限被拒绝, 默认认为权限已经被允许
            boolean isAllGranted = true;
            // One non-granted entry is enough to treat the required group as refused.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED /*权限通过*/) {
                    isAllGranted = false;
                    break;
                }
            }
            if (!isAllGranted) {
                if (permissionDialog == null) { //初始化弹框
                    // Only the second listener is supplied, and it finishes the activity.
                    permissionDialog = new PermissionDialog(this, R.style.dialog, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                permissionDialog.show(); //弹框询问
            } else {
                // All required permissions are granted: loading starts, or is skipped if it
                // already ran.
                requestPermissionsAndLoad();
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION_GROUP_OPTIONAL) {
            if (grantResults == null || grantResults.length <= 0) {
                return;
            }
            //判断是否有权限被拒绝,默认认为权限已经被允许
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED /*权限通过*/) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                onPermissionDenied();
            }
        }
    }

    @CallSuper
    protected void onPermissionDenied() {
        // override this method
    }


    @Override
    public void startActivity(Intent intent) {
        // Each start override tags the intent with this page's name so that the next activity's
        // onCreate can read it into sourcePageName; an empty name adds nothing.
        if (!TextUtils.isEmpty(pageName)) {
            intent.putExtra("extra_source_page_name", pageName);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (!TextUtils.isEmpty(pageName)) {
            intent.putExtra("extra_source_page_name", pageName);
        }
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!TextUtils.isEmpty(pageName)) {
            intent.putExtra("extra_source_page_name", pageName);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取页面名称
     */
    protected String getPageName() {
        // Empty by default, which turns off both the page-view event and the source-page extra for
        // this page.
        return "";
    }

    /**
     * 获取页面属性，备注信息
     */
    protected String getPageAttribute() {
        return "";
    }

}
