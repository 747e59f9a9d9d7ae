/*
 * Base activity that screens extend. It wraps the content view in a holder, wires the title bar's
 * back and right buttons, and adds or finds an empty-state layout. On creation it reports a
 * page-enter event tagged with the page type. Inside onCreate the subclass hooks run in a fixed
 * order: runAction, then the title bar lookup, then the empty-layout setup. initData and loadData
 * run once, from requestPermissions, after storage permission is held. Lifecycle events go into a
 * BehaviorSubject so Rx streams can be cut off at a chosen event. Page type is passed to launched
 * pages as their source page.
 */
package com.rendanix.global.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.RedPacketManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.LoadingActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.html.HttpUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarTint;
import com.rendanix.tools.Utils.statusbar.AppUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarUtil;
import com.rendanix.tools.core.ActivityHolder;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.dialog.PermissionDialog;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.network.NetworkChangeReceiver;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.umeng.a.AnalyticsManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类Activity
 */

public abstract class BaseActivity2 extends Activity implements LoadingView, LifecycleProvider<ActivityEvent> {

    /**
     * Set in onCreate from the singleton, so it is null until BaseActivity2.onCreate has run.
     */
    protected AppDataManager globalManager; //全局管理类

    /**
     * Application context assigned in onCreate. It outlives this activity, so it can be held by
     * longer-lived objects.
     */
    protected Context appContext;

    /**
     * Assigned in onCreate. setContentView(int) depends on it, so a layout id can only be set
     * after super.onCreate has reached this assignment, for example from runAction.
     */
    protected LayoutInflater inflater;

    /**
     * Built once in onCreate from bindUntilEvent(DESTROY). A stream composed with it completes
     * when onDestroy pushes DESTROY into the lifecycle subject.
     */
    public LifecycleTransformer destroySignal;

    /**
     * Wraps the root view passed to setContentView. onCreate dereferences it in initViews, so it
     * must be set before that call, either before super.onCreate (view overloads only) or inside
     * runAction.
     */
    protected CommonViewHolder contentHolder;

    /**
     * Looked up by findTitleBar in refreshOrders. It is null when the layout has no
     * R.id.titleBarView, and every title setter below then does nothing.
     */
    protected HeaderLayout titleBar; //标题
    /**
     * Either the layout's R.id.empty_layout, one assigned by a subclass before initViews, or one
     * created and added over the content by initViews.
     */
    protected EmptyLayout emptyLayout; //空状态布局

    protected String pageTag; // 页面Tag
    /**
     * Filled from the extra that the previous page's startActivity overrides wrote. It stays null
     * when the launching intent has no such extra.
     */
    protected String sourcePageName; // 上一页
    /**
     * Taken from getPageType in onCreate. When empty, the page-enter event is skipped and launched
     * intents get no source-page extra.
     */
    protected String pageType; // 页面类型
    protected String pageAttribute; // 页面属性
    /**
     * Non-null only while registered, from onResume to onPause. registerNetworkReceiver uses the
     * null check to avoid double registration.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Created on the first storage denial and reused for later denials. onStop dismisses it if it
     * is showing.
     */
    private PermissionDialog permissionDialog;
    /**
     * Created lazily by getSvgaParser, one per activity instance.
     */
    private SVGAParser svgaParser;

    /**
     * Result codes that onActivityResult forwards up the back stack, so one result can close a
     * chain of pages.
     */
    private final int resultCodeMain = 789;
    private final int resultCodeUserCenter = 790;
    private final int resultCodeRelogin = 791;

    /**
     * Every setContentView overload routes the root view through CommonViewHolder, so
     * contentHolder.itemView is always the view that was actually set.
     */
    @Override
    public void setContentView(View view) {
        contentHolder = new CommonViewHolder(view);
        super.setContentView(contentHolder.itemView);
    }

    @Override
    public void setContentView(int layoutId) {
        // The layout is inflated with no parent, so layout_ attributes on the XML root are not
        // applied. The view then gets the default full-size content parameters.
        contentHolder = new CommonViewHolder(inflater.inflate(layoutId, null));
        super.setContentView(contentHolder.itemView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentHolder = new CommonViewHolder(view);
        super.setContentView(contentHolder.itemView, params);
    }

    /**
     * 网络改变通知
     *
     * @param isConnect 是否有网络
     */
    public void onNetworkChanged(boolean isConnect) {
    }

    /**
     * Called from both onPause and onDestroy. The null check makes a second call a no-op, and
     * clearing the field lets onResume register a new receiver. An exception from the platform,
     * such as a receiver that is not registered, is only logged.
     */
    private void unregisterNetworkReceiver() {
        if (null != networkReceiver) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                LogUtils.printException(e);
            }
            networkReceiver = null;
        }
    }

    /**
     * Hook that onCreate runs after the intent extras are read and before the title bar and empty
     * layout are looked up. It is the place where a subclass sets its content view.
     */
    public void runAction() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With saved state, a LoadingActivity is started in a new cleared task and this instance
        // is finished. The rest of this method still runs for this instance.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        // Fresco is set up at most once per process, with downsampling enabled. The first activity
        // created does the setup.
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplicationContext())
                    .setDownsampleEnabled(true)
                    .build();
            Fresco.initialize(getApplicationContext(), config);
        }
        // CREATE is pushed before destroySignal is built. The BehaviorSubject replays the latest
        // event to new subscribers.
        this.lifecycleSubject.onNext(ActivityEvent.CREATE);
        appContext = getApplicationContext();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        globalManager = AppDataManager.getInstance();
        destroySignal = bindUntilEvent(ActivityEvent.DESTROY);
        // The holder is set again in onRestart and onResume, so it tracks the activity most
        // recently brought forward.
        ActivityHolder.getInstance().setActivity(this);

        if (getIntent().hasExtra("extra_source_page_name")) {
            sourcePageName = getIntent().getStringExtra("extra_source_page_name");
        }
        pageType = getPageType();
        pageAttribute = getPageType();
        // Runs before refreshOrders and initViews, which need the content view to exist.
        runAction(); // sub class's runAction
        refreshOrders();
        initViews(contentHolder.itemView);

        // If storage permission is already held, initData and loadData run here. Otherwise they
        // wait for checkPermissions in onStart and a grant result with code 101.
        if (PermissionUtils.hasPermissions(this, getStoragePermissions())) {
            requestPermissions();
        }
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarTint statusBarTint = new StatusBarTint(this);
            statusBarTint.setStatusBarTintEnabled(true);
            // The tint colour depends on whether StatusBarUtil reports mode 0. Both branches keep
            // the tint enabled.
            if (StatusBarUtil.getStatusBarMode(this) == 0) {
                statusBarTint.setStatusBarTintColor(Color.parseColor("#80000000"));
            } else {
                statusBarTint.setStatusBarTintColor(Color.parseColor("#00000000"));
            }
        }
        // 进入页面上报页面类型和属性
        JSONObject object = new JSONObject();
        // The event is sent only when pageType is non-empty. The attribute is added only inside
        // that case, so the default "" from getPageType sends nothing.
        try {
            if (!TextUtils.isEmpty(pageType)) {
                object.put("页面类型", pageType);
                if (!TextUtils.isEmpty(pageAttribute)) {
                    object.put("页面属性", pageAttribute);
                }
                EventReporter.getInstance().onEventWithParams(this, EventNames.PAGE_ENTER, object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every start. The permissionsRequested flag in requestPermissions still keeps
     * initData and loadData to one run per instance.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(ActivityEvent.START);
        if(shouldCheckPermissions()) {
            checkPermissions();
        }
    }

    /**
     * A storage request with code 101 is answered in onRequestPermissionsResult. If permission is
     * already held, requestPermissions is called directly, which does nothing after its first run.
     */
    public void checkPermissions(){
        if (!PermissionUtils.hasPermissions(this, getStoragePermissions())) {
            PermissionUtils.requestPermissions(this, 101, getStoragePermissions());
        } else {
            requestPermissions();
        }
    }

    /**
     * Override to return false to skip the onStart check. initData and loadData then run only if
     * storage permission was already held in onCreate.
     */
    public boolean shouldCheckPermissions(){
        return true;
    }

    /**
     * Set on the first requestPermissions call and never reset, so data loading happens once per
     * activity instance.
     */
    private boolean permissionsRequested = false;

    /**
     * The phone permission request (code 102) does not block loading. initData and loadData run
     * right after it is issued, whatever the user answers.
     */
    public void requestPermissions(){
        if(!permissionsRequested) {
            permissionsRequested = true;
            if(!PermissionUtils.hasPermissions(this,getPhonePermissions())){
                PermissionUtils.requestPermissions(this, 102, getPhonePermissions());
            }
            initData();
            loadData();
        }
    }

    /**
     * Refreshes the holder before the platform restart runs, so the holder points here again after
     * returning from another page.
     */
    @Override

    protected void onRestart() {
        ActivityHolder.getInstance().setActivity(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // RESUME is pushed after super.onResume, so bindToLifecycle streams started from here end
        // at PAUSE.
        ActivityHolder.getInstance().setActivity(this);
        super.onResume();
        this.lifecycleSubject.onNext(ActivityEvent.RESUME);

        AnalyticsManager.getInstance().onResumePage(BaseActivity2.this, this.getClass());
        // Network callbacks are delivered only while resumed. onPause unregisters the receiver.
        registerNetworkReceiver();
        // 如果有红包显示红包
        if (RedPacketManager.getInstance().isShown()) {
            RedPacketManager.getInstance().setShown(false);
            showRedPacket(RedPacketManager.getInstance().getRedPacket());
        }
    }


    @Override
    protected void onPause() {
        // PAUSE is pushed before super.onPause, so bound streams stop before the platform pauses
        // the activity.
        this.lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        unregisterNetworkReceiver();
        AnalyticsManager.getInstance().onPausePage(this, this.getClass());
    }

    /**
     * Subclasses must call through so STOP is pushed and an open permission dialog is closed.
     * onStart's next permission check can request permission again.
     */
    @CallSuper
    @Override
    protected void onStop() {
        if (null != permissionDialog && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        this.lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // DESTROY is pushed after the receiver and progress dialog are released. Streams bound
        // with destroySignal end at that point.
        AppInitializer.getInstance().removeActivity(this);
        unregisterNetworkReceiver();
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        this.lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    // 标题
    protected void setTitleBarStyle(CharSequence title, int titleBgId, int buttonImageId, int
            titleBarBackgroundId, int titleTextColorResId) {
        // In all title setters, colour arguments are resource ids resolved through
        // ResUtils.getColor, and background arguments are resource ids. Each setter does nothing
        // without a title bar.
        if (titleBar != null) {
            titleBar.setHeader(title, titleBgId, buttonImageId);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundId);
            titleBar.setTitleTextColor(ResUtils.getColor(titleTextColorResId));
        }
    }

    /**
     * Same as the int overload, except the header image is passed as an Object, whose handling is
     * left to HeaderLayout.setHeader.
     */
    protected void setTitleBarStyle(CharSequence title, Object drawable, int buttonImageId, int
            titleBarBackgroundId, int titleTextColorResId) {
        if (titleBar != null) {
            titleBar.setHeader(title, drawable, buttonImageId);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundId);
            titleBar.setTitleTextColor(ResUtils.getColor(titleTextColorResId));
        }
    }

    protected void setTitleBarStyle(CharSequence title, int titleBgId, int titleBarBackgroundId,
                                    int titleTextColorResId) {
        if (titleBar != null) {
            titleBar.setHeader(title, titleBgId);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundId);
            titleBar.setTitleTextColor(ResUtils.getColor(titleTextColorResId));
        }
    }

    /**
     * Sets the header with right-side text, then the bar background and title colour. The right
     * text colour is left unchanged.
     */
    protected void setTitleBarStyleWithRight(CharSequence title, Object drawable, int buttonImageId, CharSequence rightText, int titleBarBackgroundId, int titleTextColorResId) {
        if (titleBar != null) {
            titleBar.setHeaderWithRight(title, drawable, buttonImageId, rightText);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundId);
            titleBar.setTitleTextColor(ResUtils.getColor(titleTextColorResId));
        }
    }

    protected void setTitleBarStyleWithRight(CharSequence title, int titleBgId, int buttonImageId, CharSequence rightText, int titleBarBackgroundId, int titleTextColorResId) {
        if (titleBar != null) {
            titleBar.setHeaderWithRight(title, titleBgId, buttonImageId, rightText);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundId);
            titleBar.setTitleTextColor(ResUtils.getColor(titleTextColorResId));
        }
    }

    /**
     * Like the six-argument form, with an added right text colour resource.
     */
    protected void setTitleBarStyleWithRight(CharSequence title, Object drawable, int buttonImageId, CharSequence rightText, int titleBarBackgroundId, int titleTextColorResId, int rightTextColorResId) {
        if (titleBar != null) {
            titleBar.setHeaderWithRight(title, drawable, buttonImageId, rightText);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundId);
            titleBar.setTitleTextColor(ResUtils.getColor(titleTextColorResId));
            titleBar.setRightTextColor(ResUtils.getColor(rightTextColorResId));
        }
    }

    protected void setTitleBarStyleWithRight(CharSequence title, int titleBgId, int buttonImageId, CharSequence rightText, int titleBarBackgroundId, int titleTextColorResId, int rightTextColorResId) {
        if (titleBar != null) {
            titleBar.setHeaderWithRight(title, titleBgId, buttonImageId, rightText);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundId);
            titleBar.setTitleTextColor(ResUtils.getColor(titleTextColorResId));
            titleBar.setRightTextColor(ResUtils.getColor(rightTextColorResId));
        }
    }

    /**
     * Changes only the header content. The bar background and text colours stay as previously set.
     */
    protected void setTitleWithRight(CharSequence title, int titleBgId, int buttonImageId, CharSequence rightText) {
        if (titleBar != null) {
            titleBar.setHeaderWithRight(title, titleBgId, buttonImageId, rightText);
        }
    }

    protected void setTitleWithRight(CharSequence title, Object drawable, int buttonImageId, CharSequence rightText) {
        if (titleBar != null) {
            titleBar.setHeaderWithRight(title, drawable, buttonImageId, rightText);
        }
    }


    /**
     * Right-text header without a button image id, plus background and title colour.
     */
    protected void setTitleBarStyleWithRight(CharSequence title, int titleBgId, CharSequence rightText, int titleBarBackgroundId, int titleTextColorResId) {
        if (titleBar != null) {
            titleBar.setHeaderWithRight(title, titleBgId, rightText);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundId);
            titleBar.setTitleTextColor(ResUtils.getColor(titleTextColorResId));
        }
    }

    protected void setTitleBarStyleWithRight(CharSequence title, int titleBgId, CharSequence rightText, int titleBarBackgroundId, int titleTextColorResId, int rightTextColorResId) {
        if (titleBar != null) {
            titleBar.setHeaderWithRight(title, titleBgId, rightText);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundId);
            titleBar.setTitleTextColor(ResUtils.getColor(titleTextColorResId));
            titleBar.setRightTextColor(ResUtils.getColor(rightTextColorResId));
        }
    }

    protected void setTitleWithRight(CharSequence title, int titleBgId, CharSequence rightText) {
        if (titleBar != null) {
            titleBar.setHeaderWithRight(title, titleBgId, rightText);
        }
    }

    /**
     * Sets just the title text and colours, with no header image or button.
     */
    protected void setTitleBarStyle(CharSequence title, int titleBarBackgroundId, int titleTextColorResId) {
        if (titleBar != null) {
            titleBar.setTitleBar(title);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundId);
            titleBar.setTitleTextColor(ResUtils.getColor(titleTextColorResId));
        }
    }

    /**
     * 初始化标题栏及其左右点击事件
     */
    private void refreshOrders() {
        // Back press from the title bar: interceptLeftClick can veto it. Otherwise the soft
        // keyboard is hidden before finish so it does not stay open after the page closes.
        titleBar = findTitleBar();
        if (null != titleBar) {
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!interceptLeftClick(v)) {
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
     * Right title button hook, wired in refreshOrders. It does nothing by default.
     */
    public void rightTitleOnClick(View view) {

    }

    /**
     * Override when the title bar has a different id. Returning null turns off all title bar
     * wiring and setters.
     */
    protected HeaderLayout findTitleBar() {
        return (HeaderLayout) findViewById(R.id.titleBarView);
    }

    /**
     * 子类初始化
     */
    public void initData() {
    }

    /**
     * 子类加载数据
     */
    public void loadData() {
    }


    /**
     * 拦截左侧点击事件
     *
     * @return true为拦截，false为不拦截
     */
    public boolean interceptLeftClick(View view) {
        // Return true to handle the back button yourself. The default lets the page hide the
        // keyboard and finish.
        return false;
    }


    /**
     * Shows the empty layout with a description and an optional refresh button. It does nothing
     * when no empty layout exists.
     */
    protected void setEmptyState(CharSequence desc, boolean refresh) {
        if (emptyLayout != null) {
            emptyLayout.setEmptyContent(desc, refresh);
            showEmptyLayout();
        }
    }


    /**
     * Same as above, with an extra jump id passed to the layout.
     */
    protected void setEmptyState(CharSequence desc, int jumpId, boolean refresh) {
        if (emptyLayout != null) {
            emptyLayout.setEmptyContent(desc, jumpId, refresh);
            showEmptyLayout();
        }
    }

    /**
     * A created layout gets a top margin of title bar height plus status bar height, so it covers
     * the content below the bar but not the bar itself. Every path leaves the layout hidden until
     * setEmptyState is called.
     */
    private void initViews(View container) {
        if (emptyLayout == null) {
            emptyLayout = (EmptyLayout) container.findViewById(R.id.empty_layout);
            if (emptyLayout == null) {
                emptyLayout = new EmptyLayout(container.getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = ResUtils.getDimensionPixelSize(R.dimen.base_title_bar_height) + StatusBarUtils.getStatusBarHeight(this);
                addContentView(emptyLayout, layoutParams);
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        onDialogConfirmed();
    }

    /**
     * The refresh button is routed through NavigationHelper.isFastClick, so rapid repeated taps
     * trigger emptyRefreshClick only once.
     */
    private void onDialogConfirmed() {
        if (emptyLayout != null) {
            emptyLayout.setRefreshBtnistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NavigationHelper.isFastClick()) {
                        emptyRefreshClick(v);
                    }
                }
            });
        }
    }

    /**
     * Refresh button hook for the empty layout. It does nothing by default.
     */
    public void emptyRefreshClick(View v) {
    }


    /**
     * Made visible before onShow, so the layout's own show logic runs while the layout is on
     * screen.
     */
    private void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.onShow();
        }
    }

    /**
     * Mirror of showEmptyLayout, for when data arrives.
     */
    protected void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.onHide();
        }
    }

    /**
     * With no focused view, getCurrentFocus returns null. The resulting exception is caught and
     * logged, so the call does nothing.
     */
    protected void hideKeyboard() {
        try {
            /*隐藏软键盘*/
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            LogUtils.printException(e);
        }

    }

    /**
     * Stamps the list's last-updated label with the current date and time in abbreviated form,
     * then ends the refresh animation.
     */
    protected void finishPullRefresh(PullToRefreshListView pullToRefreshListView) {
        String sDateLabel = DateUtils.formatDateTime(
                getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(sDateLabel);
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * One dialog per activity, reused across showLoading calls. onDestroy dismisses it and sets it
     * to null.
     */
    private CustomProgressDialog progressDialog = null;

    /**
     * With non-empty content the progress view is hidden and only the text shows. Empty content
     * shows the spinner. If the activity is finishing and no dialog exists yet, nothing is shown,
     * and the exception from the missing dialog is caught and logged.
     */
    @Override
    public void showLoading(boolean isCancelable, String content) {
        try {
            if (null == progressDialog && !isFinishing()) {
                progressDialog = new CustomProgressDialog(BaseActivity2.this, R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            if (!TextUtils.isEmpty(content)) {
                progressDialog.getProgressView().setVisibility(View.GONE);
            } else {
                progressDialog.getProgressView().setVisibility(View.VISIBLE);
            }
            progressDialog.setContent(content);
            progressDialog.show();
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    /**
     * Only dismisses the dialog, keeping the instance for the next showLoading.
     */
    @Override
    public void hideLoading() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ***********登录********

    @Override
    public void onLoginRequired() {
        // Resets the login checker, clears the stored user, and opens the login page in a new task
        // with requestCode extra 104. This activity is not finished and stays under the login
        // page.
        LoginChecker.getInstance(this).onReset();
        ToastUtils.showStringRes(this, R.string.verification_error);
        hideLoading();
        UserManager.getInstance().clearUser();
        Intent intent = new Intent(this, LoginActivityV2.class);
        intent.putExtra("requestCode", 104);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Does nothing when a receiver is already held. Wifi state, network state and connectivity
     * actions all go to the listener, which forwards each change to onNetworkChanged.
     */
    private void registerNetworkReceiver() {
        if (null != networkReceiver) {
            return;
        }
        networkReceiver = new NetworkChangeReceiver();
        networkReceiver.setListener(new NetworkChangeReceiver.NetworkChangeListener() {
            @Override
            public void onConnectivityChanged(boolean isConnect) {
                onNetworkChanged(isConnect);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    /**
     * A non-FrameworkActivity page that receives resultCodeMain returns the same code and
     * finishes. From a page three levels deep, this closes each parent in turn until
     * FrameworkActivity, which stays. The literal 790 equals resultCodeUserCenter.
     * FrameworkActivity posts NOTIFY_USER_CENTER instead of finishing. resultCodeRelogin finishes
     * every page, FrameworkActivity included.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == resultCodeMain) {
            if (!getComponentName().getClassName().equals(FrameworkActivity.class.getName())) {
                setResult(resultCodeMain);
                finish();
            }
        } else if (resultCode == 790) {
            if (!getComponentName().getClassName().equals(FrameworkActivity.class.getName())) {
                setResult(resultCodeUserCenter);
                finish();
            } else {
                AppDataManager.getInstance().sendMessage("NOTIFY_USER_CENTER");
            }
        } else if (resultCode == resultCodeRelogin) {
            this.setResult(resultCodeRelogin);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns silently unless the packet, its data and its shareUrl are all non-empty. The "分享"
     * button starts the share and clears the shown flag so the packet is not offered again on
     * resume.
     */
    @SuppressLint("InflateParams")
    protected void showRedPacket(final RedPacketBean redPacket) {
        if (NavigationHelper.isEmptyObject(redPacket) || NavigationHelper.isEmptyObject(redPacket.data) || NavigationHelper.isEmptyObject(redPacket.data.shareUrl)) {
            return;
        }
        final View view = LayoutInflater.from(this).inflate(R.layout.red_packet_layout, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.content_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_packet_ad);
        tvTitle.setText(ResUtils.getString(R.string.app_name) + "送你新人红包！");
        tvContent.setText("" + redPacket.data.ad);

        AlertDialogManager.getInstance().showCustomView(this, view, "分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationHelper.isEmptyObject(redPacket.data.shareTitle)) {
                    // With no share title, the packet_share_title string is used for both the
                    // title and the description, and shareContent is ignored.
                    runActionWithThree(redPacket.data.shareUrl, getString(R.string.packet_share_title), getString(R.string.packet_share_title));
                } else {
                    runActionWithThree(redPacket.data.shareUrl, redPacket.data.shareTitle, redPacket.data.shareContent);
                }
                RedPacketManager.getInstance().setShown(false);
            }
        });
    }

    /**
     * The share marker is appended with the right separator: "p?x=1" becomes "p?x=1&share=ok" and
     * "p" becomes "p?share=ok". HttpUtils.addVeri then transforms that URL. Text, image and web
     * media are opened in a panel offering only WEIXIN and WEIXIN_CIRCLE, and results go to
     * shareListener.
     */
    private void runActionWithThree(String url, String title, String info) {
        String noVeriUrl = url + (url.contains("?") ? "&share=ok" : "?share=ok");
        String shareUrl = HttpUtils.addVeri(this, noVeriUrl);
        // 构建一个图片
        UMImage image = new UMImage(this, R.mipmap.default_product);
        image.setTitle(title);
        image.setDescription(info);
        //***********web start*********
        //创建一个URL的media
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setDescription(info);
        //***********web end*********
        new ShareAction(this).withText(info).withMedia(image).withMedia(web).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(
                shareListener)
                .open();
    }

    /******
     * 分享回调
     ******/
    public UMShareListener shareListener = new UMShareListener() {
        // Empty content makes showLoading show the spinner. Each of the three end callbacks hides
        // it.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoading(false, "");
        }

        /**
         * @descrption 分享成功的回调
         * @param share_media 平台名称
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // A toast confirms the share after the spinner is hidden.
            hideLoading();
            ToastUtils.show(BaseActivity2.this, "分享成功啦");
        }

        /**
         * @descrption 分享失败的回调
         * @param share_media 平台名称
         * @param throwable 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // For each failed platform, only a missing app for that platform produces a toast.
            // Other failures just close the spinner.
            hideLoading();
            if (SHARE_MEDIA.SINA.equals(share_media)) {
                if (!AppUtils.isAppInstalled(BaseActivity2.this, "com.sina.weibo")) {
                    ToastUtils.show(BaseActivity2.this, ResUtils.getString(R.string.not_intall_sina));
                }
            }
            if (SHARE_MEDIA.WEIXIN.equals(share_media) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
                if (!AppUtils.isAppInstalled(BaseActivity2.this, "com.tencent.mm")) {
                    ToastUtils.show(BaseActivity2.this, ResUtils.getString(R.string.not_intall_weixin));
                }
            }
            if (SHARE_MEDIA.QQ.equals(share_media) || SHARE_MEDIA.QZONE.equals(share_media)) {
                if (!AppUtils.isAppInstalled(BaseActivity2.this, "com.tencent.mobileqq")) {
                    ToastUtils.show(BaseActivity2.this, ResUtils.getString(R.string.not_intall_qq));
                }
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param share_media 平台名称
         */
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // Cancelling closes the spinner and shows a cancel toast.
            hideLoading();
            ToastUtils.show(BaseActivity2.this, "分享取消了");
        }
    };

    /**
     * 申请 存储权限
     * @return 权限列表
     */
    @CallSuper
    public List<String> getStoragePermissions() {
        // Subclasses extending this list must call through so storage stays in it. onCreate,
        // checkPermissions and the 101 request all use this one list.
        List<String> permission = new ArrayList<>();
        permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission;
    }

    /**
     * 申请 电话权限
     * @return 权限列表
     */
    public List<String> getPhonePermissions() {
        // Requested with code 102 from requestPermissions. Override to change the phone-related
        // set.
        List<String> permission = new ArrayList<>();
        permission.add(Manifest.permission.READ_PHONE_STATE);
        return permission;
    }

    /**
     * An empty grantResults, which happens when the request is interrupted, is ignored for both
     * codes. For 101, any denial shows the permission dialog, whose button finishes the activity,
     * and a full grant calls requestPermissions. For 102, only a full grant calls
     * onPhonePermissionDenied, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            if (null != grantResults && grantResults.length > 0) {
                boolean isSuc = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isSuc = false;
                        break;
                    }
                }
                if (!isSuc) {
                    if (permissionDialog == null) {
                        permissionDialog = new PermissionDialog(this, R.style.dialog, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                    permissionDialog.show();
                } else {
                    requestPermissions();
                }
            }
        } else if (requestCode == 102) {
            if(null != grantResults && grantResults.length > 0){
                boolean isSuc = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isSuc = false;
                        break;
                    }
                }
                // 电话权限全部授予后回调
                if(isSuc){
                    onPhonePermissionDenied();
                }
            }
        }
    }

    /**
     * Invoked from the 102 branch only when every phone permission was granted.
     */
    @CallSuper
    protected void onPhonePermissionDenied() {

    }

    /**
     * Override to name the page. The default "" turns off the page-enter event and the source-page
     * extra.
     */
    protected String getPageType(){
        return "";
    }

    protected String getPageProperty(){
        return "";
    }


    /**
     * Writes this page's type into the caller's intent as extra_source_page_name. The next page
     * then reads it into sourcePageName.
     */
    @Override
    public void startActivity(Intent intent) {
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivity(intent);
    }

    /**
     * Same source-page tagging for launches that pass options.
     */
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivity(intent, options);
    }

    /**
     * Same tagging for launches that expect a result. That result is handled in onActivityResult
     * above.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!TextUtils.isEmpty(pageType)) {
            intent.putExtra("extra_source_page_name", pageType);
        }
        super.startActivityForResult(intent, requestCode);
    }

    //********Activity生命周期事件开始********

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * RxJava2 Observable
     */
    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes the subject read-only, so callers can observe lifecycle events but cannot
        // push them.
        return lifecycleSubject.hide();
    }

    /**
     * The returned transformer ends a stream as soon as the given event is pushed into the
     * subject.
     */
    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * The end event depends on when the stream starts: CREATE ends at DESTROY, START at STOP, and
     * RESUME at PAUSE.
     */
    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    //********Activity生命周期事件结束********


    private HashMap<String, SVGAVideoEntity> svgaEntities = new HashMap<String, SVGAVideoEntity>();

    /**
     * Cache lookup by URL. It returns null for a URL that was never stored. Entries live as long
     * as this activity instance.
     */
    public SVGAVideoEntity getSvgaEntity(String url) {
        return svgaEntities.get(url);
    }

    /**
     * Stores an entity under its URL. A second put for the same URL replaces the first.
     */
    public void putSvgaEntity(String url, SVGAVideoEntity entity) {
        svgaEntities.put(url, entity);
    }

    /**
     * Built on first call and reused, so every caller in this activity shares one parser.
     */
    public SVGAParser getSvgaParser() {
        if (svgaParser == null) {
            svgaParser = new SVGAParser(this);
        }
        return svgaParser;
    }
}
