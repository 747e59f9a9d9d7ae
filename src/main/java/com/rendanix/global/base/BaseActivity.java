/*
 * Base class for the app's screens, which runs every page through one fixed start-up sequence: the
 * content view, the view hooks, the presenter, the title bar and the empty layout, then a
 * permission check that gates a single run of the listener and data-loading hooks. It feeds each
 * lifecycle callback into an RxJava BehaviorSubject, so subclasses can tie subscriptions to
 * CREATE, PAUSE, DESTROY and the other events. It also keeps shared screen state: the content
 * holder, title bar, empty layout, progress dialog, a network receiver that is live only while the
 * page is resumed, and a per-activity SVGA cache. Outgoing intents carry this page's type, and
 * incoming ones fill sourcePageName. Custom result codes pass close, notify and exit requests back
 * down the back stack.
 */
package com.rendanix.global.base;

import android.Manifest.permission;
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
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.LoadingActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshListView;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.html.HttpUtils;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.system.AppInstallUtils;
import com.rendanix.tools.Utils.device.DeviceUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarHelper;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.dialog.DialogManager;
import com.rendanix.tools.dialog.PermissionDialog;
import com.rendanix.tools.lifecycle.ActivityTracker;
import com.rendanix.tools.receiver.NetworkBroadcastReceiver;
import com.rendanix.tools.recycler.RecyclerViewHolder;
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

public abstract class BaseActivity extends Activity implements BaseView, LifecycleProvider<ActivityEvent> {

    /**
     * Set in onCreate before initContentView runs; setContentView(int) inflates through it, so the
     * int overload must not be called earlier.
     */
    protected LayoutInflater inflater;
    protected Context appContext;
    /**
     * Wraps the root view passed to setContentView; it stays null until one of those overloads
     * runs, and onCreate dereferences it for the empty layout.
     */
    protected RecyclerViewHolder holder;
    protected HeaderLayout titleBar;
    protected AppDataManager globalManager;
    protected EmptyLayout emptyLayout;
    /**
     * Page type of the activity that launched this one, read from the extra that this class's
     * startActivity overrides attach; null when the launcher added none.
     */
    protected String sourcePageName;
    protected String pageId;
    protected String pageType;
    protected String pageAttr;
    /**
     * Non-null only between registerNetworkReceiver and unregisterNetworkReceiver; that null check
     * is what keeps registration from happening twice.
     */
    private NetworkBroadcastReceiver networkReceiver;
    private PermissionDialog permissionDialog;

    /**
     * Built lazily by getSvgaParser and kept for the life of the activity.
     */
    private SVGAParser svgaParser;
    /**
     * These three result codes travel back through the back stack in onActivityResult; each
     * activity that receives one re-sets it as its own result and finishes, so the code reaches
     * the next activity down.
     */
    private final int closeResultCode = 0x315;
    private final int notifyResultCode = 0x316;
    private final int exitResultCode = 0x317;
    private CustomProgressDialog progressDialog = null;

    /**
     * Every setContentView overload wraps the view in a RecyclerViewHolder first, so
     * holder.itemView is always the root later passed to initEmptyLayout.
     */
    @Override
    public void setContentView(View view) {
        holder = new RecyclerViewHolder(view);
        super.setContentView(holder.itemView);
    }

    @Override
    public void setContentView(int layoutResID) {
        // A null parent means the inflated root gets no parent layout params at inflation time.
        holder = new RecyclerViewHolder(inflater.inflate(layoutResID, null));
        super.setContentView(holder.itemView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        holder = new RecyclerViewHolder(view);
        super.setContentView(holder.itemView, params);
    }

    /**
     * Idempotent: the field is nulled even when unregistering throws, so onPause followed by
     * onDestroy unregisters at most once and a failure is only logged.
     */
    private void unregisterNetworkReceiver() {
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

        // A non-null bundle means the system is recreating this activity; the app is sent back to
        // LoadingActivity in a fresh, cleared task. finish() only marks this instance as
        // finishing, so the rest of onCreate still runs.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        // Fresco is set up at most once per process, with downsampling on, using the application
        // context so that no activity is held by the image pipeline.
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this.getApplicationContext())
                    .setDownsampleEnabled(true)
                    .build();
            Fresco.initialize(this.getApplicationContext(), config);
        }

        // lifecycleSubject is an instance-field initializer, so it already exists here even though
        // it is declared further down. CREATE is pushed before destroyTransformer is built, and
        // destroyTransformer stops streams at DESTROY.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        appContext = getApplicationContext();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        globalManager = AppDataManager.getInstance();
        destroyTransformer = bindUntilEvent(ActivityEvent.DESTROY);

        // Points the tracker at this activity; onRestart and onResume repeat this, so the entry
        // follows whichever page returned to the foreground.
        ActivityTracker.getInstance().setCurrentActivity(this);
        if (getIntent().hasExtra("extra_source_page_name")) {
            sourcePageName = getIntent().getStringExtra("extra_source_page_name");
        }
        // Both fields take their value from getPageType; getPageAttr is not read here.
        pageType = getPageType();
        pageAttr = getPageType();
        // Hook order matters: the content view must exist before initTitleBar and initEmptyLayout
        // look views up in it, and holder must be set by now through setContentView in
        // initContentView or initView.
        initContentView();
        initView();
        initPresenter();
        initTitleBar();
        initEmptyLayout(holder.itemView);
        // When the required permissions are already held, listeners and data load here; otherwise
        // onStart asks for them, and the permissionRequested flag keeps the second call in onStart
        // from running them again.
        if (PermissionUtils.hasPermissions(this, getRequiredPermissions())) {
            checkPermissionsAndInit();
        }

        // The status bar tint is applied from KitKat on; which of the two tint colours is used
        // depends only on the value DeviceUtils.getSystemType returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setStatusBarTintEnabled(true);
            if (DeviceUtils.getSystemType(this) == 0) {
                statusBarHelper.setTintColor(Color.parseColor("#80000000"));
            } else {
                statusBarHelper.setTintColor(Color.parseColor("#00000000"));
            }
        }
        // A page-view event goes out only when getPageType returns a non-empty value; the base
        // implementation returns "", so pages that do not override it report nothing. Page
        // attribute is added only when it too is non-empty.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(pageType)) {
                jsonObject.put("页面类型", pageType);
                if (!TextUtils.isEmpty(pageAttr)) {
                    jsonObject.put("页面属性", pageAttr);
                }
                EventReporter.getInstance().onEventWithParams(this, EventNames.PAGE_VIEW, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // START is emitted after super, the usual order for start-up events; the teardown
        // callbacks below emit before calling super.
        lifecycleSubject.onNext(ActivityEvent.START);
        // Required permissions are checked on every start, so a user who denied them is asked
        // again each time the page returns to the foreground.
        if (!PermissionUtils.hasPermissions(this, getRequiredPermissions())) {
            PermissionUtils.requestPermissions(this, 101, getRequiredPermissions());
        } else {
            checkPermissionsAndInit();
        }
    }

    /**
     * Guards checkPermissionsAndInit so that initListener and loadData run at most once per
     * activity instance, whether onCreate, onStart or a permission result triggers it first.
     */
    private boolean permissionRequested = false;

    /**
     * Runs after the required permissions are confirmed. It asks once for any missing optional
     * permissions under request code 102 without waiting for the answer, then wires listeners and
     * loads data.
     */
    private void checkPermissionsAndInit() {
        if (!permissionRequested) {
            permissionRequested = true;
            if (!PermissionUtils.hasPermissions(this, getOptionalPermissions())) {
                PermissionUtils.requestPermissions(this, 102, getOptionalPermissions());
            }
            initListener();
            loadData();
        }
    }

    @Override
    protected void onRestart() {
        ActivityTracker.getInstance().setCurrentActivity(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so code reached from the framework's resume already sees this
        // activity as current.
        ActivityTracker.getInstance().setCurrentActivity(this);
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        AnalyticsManager.getInstance().onResumePage(this, this.getClass());
        // The receiver is live only while resumed; onPause removes it, so onNetworkChanged is
        // never called for a paused page.
        registerNetworkReceiver();

        // A pending red packet is shown once: the flag is cleared before the dialog opens, so a
        // later resume of this or another page does not show it again.
        if (RedPacketManager.getInstance().isShown()) {
            RedPacketManager.getInstance().setShown(false);
            RedPacketBean data = RedPacketManager.getInstance().getRedPacket();
            showRedPacketDialog(data);
        }
    }


    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        unregisterNetworkReceiver();

        AnalyticsManager.getInstance().onPausePage(this, this.getClass());
    }

    @Override
    @CallSuper
    protected void onStop() {
        // Dismissed so that no dialog window stays attached once the page is hidden; onStart asks
        // for permission again, and a fresh denial shows the same dialog once more.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    /**
     * Sets the content view; runs before initView.
     */
    public void initContentView() {
    }

    /**
     * Creates the page's presenters; runs after initView, before the data is loaded.
     */
    public void initPresenter() {
    }

    /**
     * 初始化View的代码写在该方法中
     */
    public void initView() {
    }

    /**
     * 初始化监听器的代码写在该方法中
     */
    public void initListener() {
    }

    /**
     * 初始化数据的代码写在该方法中
     */
    public void loadData() {
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the activity is dropped from the app's list, the receiver and progress
        // dialog are released, then DESTROY is emitted, which ends any stream bound through
        // destroyTransformer or bindUntilEvent(DESTROY).
        AppInitializer.getInstance().removeActivity(this);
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
     * BehaviorSubject replays its most recent event, so a subscriber that arrives late still
     * learns the current lifecycle state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // hide() hands out a read-only view, so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // Streams composed with this transformer complete when the given event is emitted; for
        // example, bindUntilEvent(PAUSE) created in onResume ends at the next onPause.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Prebuilt in onCreate for subclasses; it completes streams at DESTROY and is raw-typed, so
     * callers cast it when composing.
     */
    public LifecycleTransformer destroyTransformer;

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Picks the end event from the latest lifecycle state, for example CREATE pairs with
        // DESTROY and RESUME pairs with PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /**
     * Every setTitleBar overload does nothing while titleBar is null, which is the case on pages
     * without a view with id titleBarView. Colour arguments are resource ids resolved through
     * ResourceUtils.getColor; the background id is passed on as a resource.
     */
    protected void setTitleBar(CharSequence title, int pressedLeftResId, int pressedRightResId,
                               int titleBarBackgroundColorResId,
                               int titleColorResId) {

        if (titleBar != null) {
            titleBar.setTitleBar(title, pressedLeftResId, pressedRightResId);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundColorResId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(titleColorResId));
        }
    }

    /**
     * Same as the int overload, except the left icon is passed as an Object, so HeaderLayout's
     * Object overload decides how to use it.
     */
    protected void setTitleBar(CharSequence title, Object pressedLeftResId, int pressedRightResId,
                               int titleBarBackgroundColorResId,
                               int titleColorResId) {

        if (titleBar != null) {
            titleBar.setTitleBar(title, pressedLeftResId, pressedRightResId);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundColorResId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(titleColorResId));
        }
    }

    protected void setTitleBar(CharSequence title, int pressedRightResId,
                               int titleBarBackgroundColorResId,
                               int titleColorResId) {

        if (titleBar != null) {
            titleBar.setTitleBar(title, pressedRightResId);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundColorResId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(titleColorResId));
        }
    }

    protected void setTitleBar(CharSequence title, Object pressedLeftResId, int pressedRightResId,
                               CharSequence text,
                               int titleBarBackgroundColorResId,
                               int titleColorResId) {

        if (titleBar != null) {
            titleBar.setTitleBar(title, pressedLeftResId, pressedRightResId, text);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundColorResId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(titleColorResId));
        }
    }

    protected void setTitleBar(CharSequence title, int pressedLeftResId, int pressedRightResId,
                               CharSequence text,
                               int titleBarBackgroundColorResId,
                               int titleColorResId) {

        if (titleBar != null) {
            titleBar.setTitleBar(title, pressedLeftResId, pressedRightResId, text);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundColorResId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(titleColorResId));
        }
    }

    /**
     * Also colours the right-hand text, resolved from a colour resource id like the title colour.
     */
    protected void setTitleBar(CharSequence title, Object pressedLeftResId, int pressedRightResId,
                               CharSequence text,
                               int titleBarBackgroundColorResId,
                               int titleColorResId, int rightTextColor) {

        if (titleBar != null) {
            titleBar.setTitleBar(title, pressedLeftResId, pressedRightResId, text);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundColorResId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(titleColorResId));
            titleBar.setRightTextColor(ResourceUtils.getColor(rightTextColor));
        }
    }

    protected void setTitleBar(CharSequence title, int pressedLeftResId, int pressedRightResId,
                               CharSequence text,
                               int titleBarBackgroundColorResId,
                               int titleColorResId, int rightTextColor) {

        if (titleBar != null) {
            titleBar.setTitleBar(title, pressedLeftResId, pressedRightResId, text);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundColorResId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(titleColorResId));
            titleBar.setRightTextColor(ResourceUtils.getColor(rightTextColor));
        }
    }

    protected void setTitleBar(CharSequence title, int pressedLeftResId, int pressedRightResId,
                               CharSequence text) {

        if (titleBar != null) {
            titleBar.setTitleBar(title, pressedLeftResId, pressedRightResId, text);
        }
    }

    protected void setTitleBar(CharSequence title, Object pressedLeftResId, int pressedRightResId,
                               CharSequence text) {

        if (titleBar != null) {
            titleBar.setTitleBar(title, pressedLeftResId, pressedRightResId, text);
        }
    }

    protected void setTitleBar(CharSequence title, int pressedLeftResId,
                               CharSequence text,
                               int titleBarBackgroundColorResId,
                               int titleColorResId) {

        if (titleBar != null) {
            titleBar.setTitleBar(title, pressedLeftResId, text);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundColorResId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(titleColorResId));
        }
    }

    protected void setTitleBar(CharSequence title, int pressedLeftResId,
                               CharSequence text,
                               int titleBarBackgroundColorResId,
                               int titleColorResId, int rightTextColorResId) {

        if (titleBar != null) {
            titleBar.setTitleBar(title, pressedLeftResId, text);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundColorResId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(titleColorResId));
            titleBar.setRightTextColor(ResourceUtils.getColor(rightTextColorResId));
        }
    }

    protected void setTitleBar(CharSequence title, int pressedLeftResId,
                               CharSequence text) {

        if (titleBar != null) {
            titleBar.setTitleBar(title, pressedLeftResId, text);
        }
    }

    /**
     * Sets only the title text and colours; the left and right buttons are not touched.
     */
    protected void setTitleBar(CharSequence title,
                               int titleBarBackgroundColorResId, int titleColorResId) {
        if (titleBar != null) {
            titleBar.setTitleBar(title);
            titleBar.setTitleBarBackgroundResource(titleBarBackgroundColorResId);
            titleBar.setTitleTextColor(ResourceUtils.getColor(titleColorResId));
        }
    }


    /**
     * Called for each tap on the title bar's right button; subclasses override it, and the default
     * does nothing.
     */
    public void rightTitleOnClick(View v) {

    }

    /**
     * Return true to consume the title bar's back tap; the default false lets it hide the keyboard
     * and finish the page.
     */
    public boolean interceptBackClick(View v) {
        return false;
    }

    /**
     * Runs after the content view is set, since findTitleBar searches the current view tree; both
     * listeners are attached only when a title bar is found.
     */
    private void initTitleBar() {

        titleBar = findTitleBar();
        if (titleBar != null) {
            titleBar.setLeftListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!interceptBackClick(v)) {
                        // The keyboard is hidden before finish() so that it does not remain over
                        // the screen that appears next.
                        hideSoftInput();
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
     * Subclasses override this when their header has a different id or lives elsewhere; returning
     * null turns off all title bar handling.
     */
    protected HeaderLayout findTitleBar() {
        return (HeaderLayout) findViewById(R.id.titleBarView);
    }

    /**
     * Called from the empty layout's refresh button after the fast-click filter; subclasses
     * override it to reload.
     */
    public void emptyRefreshClick(View v) {

    }

    /**
     * Updates the empty layout and shows it straight away; there is no effect when no empty layout
     * exists.
     */
    protected void setEmptyText(CharSequence text, boolean disAble) {
        if (emptyLayout != null) {
            this.emptyLayout.setEmptyText(text, disAble);
            showEmptyLayout();
        }
    }

    protected void setEmptyText(CharSequence text, int imageResId, boolean disAble) {
        if (emptyLayout != null) {
            this.emptyLayout.setEmptyText(text, imageResId, disAble);
            showEmptyLayout();
        }
    }

    /**
     * Reuses a layout with id empty_layout when the content has one. Otherwise a full-size
     * EmptyLayout is overlaid with addContentView, pushed down by the title bar height plus the
     * status bar height so the header stays visible, and starts hidden. The refresh listener is
     * attached in either case.
     */
    private void initEmptyLayout(View view) {
        if (null == emptyLayout) {
            emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
            if (null == emptyLayout) {
                emptyLayout = new EmptyLayout(view.getContext());

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.base_title_bar_height)
                        + StatusBarUtils.getStatusBarHeight((Context) this);
                addContentView(emptyLayout, params);
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            // Reached only if emptyLayout was set before onCreate got here; it is just hidden, not
            // looked up again.
            emptyLayout.setVisibility(View.GONE);
        }
        setEmptyRefreshListener();
    }

    private void setEmptyRefreshListener() {
        if (emptyLayout != null) {
            emptyLayout.setRefreshBtnistener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps flagged by NavigationHelper.isFastClick are dropped, so one refresh runs per
                    // burst of taps.
                    if (!NavigationHelper.isFastClick()) {
                        emptyRefreshClick(v);
                    }
                }
            });
        }
    }

    /**
     * onShow and onHide are called after each visibility change so EmptyLayout can react; the two
     * methods form a pair.
     */
    private void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.onShow();
        }
    }

    protected void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.onHide();
        }
    }

    /**
     * getCurrentFocus can be null when nothing has focus; that throws here and is only logged, so
     * calling this with no focused view is harmless.
     */
    protected void hideSoftInput() {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Stamps the list's last-updated label with the current date and time in abbreviated form,
     * then ends the pull-to-refresh animation, so the label is set before the header collapses.
     */
    protected void finishRefreshWithTime(PullToRefreshListView plv) {
        String label = DateUtils.formatDateTime(getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        plv.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        plv.onRefreshComplete();
    }

    /**
     * One dialog is kept and reused across calls; it is built only while the page is not
     * finishing, and any exception here, including from a dialog that was never built, is logged
     * rather than thrown.
     */
    @Override
    public void showProgress(boolean cancelable, String titleMessage) {

        try {
            if (progressDialog == null && !isFinishing()) {
                progressDialog = new CustomProgressDialog(this, R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            // A non-empty message hides the spinner view and shows the text alone; an empty
            // message, as the share listener passes, leaves only the spinner.
            if (!TextUtils.isEmpty(titleMessage)) {
                progressDialog.getLoadingView().setVisibility(View.GONE);
            } else {
                progressDialog.getLoadingView().setVisibility(View.VISIBLE);
            }
            progressDialog.setMessage(titleMessage);
            progressDialog.show();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void showToast(int resId) {
        ToastUtils.show(this, resId);
    }

    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void hideProgress() {
        // Safe to call repeatedly or before any dialog exists; the dialog object is kept for reuse
        // and only released in onDestroy.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Each of these message helpers closes the progress dialog before the toast appears, so no
     * spinner is left behind an error.
     */
    public void showTMessage(String msg) {
        hideProgress();
        showToast(msg);
    }

    public void showNetError() {
        hideProgress();
        showToast(R.string.net_error);
    }

    public void showParseError() {
        hideProgress();
        showToast(R.string.net_error);
    }

    public void tokenInvalid() {
        onVerificationError();
    }

    /**
     * Handles a rejected login: the login checker is reset, the stored user info is cleared and
     * the login page is opened in a new task with request code 104 as an extra. This activity is
     * not finished, so it stays under the login page.
     */
    @Override
    public void onVerificationError() {
        LoginChecker.getInstance(this).onReset();
        ToastUtils.showRes(this, R.string.verification_error);
        hideProgress();
        UserManager2.getInstance().clearUserInfo();
        Intent i = new Intent(BaseActivity.this, LoginActivityV2.class);
        i.putExtra("requestCode", 104);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Listens for both Wi-Fi and connectivity broadcasts; each state change the receiver reports
     * is passed to onNetworkChanged. Registration failures are only logged, and the field stays
     * set, so a later call will not retry.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver != null) {
            return;
        }

        networkReceiver = new NetworkBroadcastReceiver();
        networkReceiver.setListener(new NetworkBroadcastReceiver.NetworkStateListener() {

            @Override
            public void onStateChanged(boolean isAvailable) {
                onNetworkChanged(isAvailable);
            }
        });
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
     * 网络变化
     */
    public void onNetworkChanged(boolean available) {

    }

    /**
     * Runs only when every optional permission requested with code 102 was granted; overrides must
     * call super.
     */
    @CallSuper
    protected void onPermissionGranted() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Close and notify stop at FrameworkActivity: every other activity re-sets the code and
        // finishes, so a close from a deep page unwinds down to it. At FrameworkActivity a notify
        // posts a notification instead of finishing. Exit passes through FrameworkActivity as
        // well.
        if (resultCode == closeResultCode) {
            if (!getComponentName().getClassName().equals(FrameworkActivity.class.getName())) {
                setResult(closeResultCode);
                finish();
            }
        } else if (resultCode == notifyResultCode) {
            if (!getComponentName().getClassName().equals(FrameworkActivity.class.getName())) {
                setResult(notifyResultCode);
                finish();
            } else {
                AppDataManager.getInstance().postNotification("NOTIFY_USER_CENTER");
            }
        } else if (resultCode == exitResultCode) {
            setResult(exitResultCode);
            finish();
        }
        // super runs last, after any finish() above, so subclass overrides still see every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 新用户红包弹窗
     */
    @SuppressLint("InflateParams")
    protected void showRedPacketDialog(final RedPacketBean redPacketBean) {
        // Returns without showing anything when the bean, its data or its share URL is empty by
        // NavigationHelper.isEmptyObject, so a dialog never opens without a link to share.
        if (NavigationHelper.isEmptyObject(redPacketBean) || NavigationHelper.isEmptyObject(redPacketBean.data) || NavigationHelper.isEmptyObject((Object) redPacketBean.data.shareUrl)) {
            return;
        }
        View mView = LayoutInflater.from(this).inflate(R.layout.red_packet_layout, null);
        TextView contentTitle = (TextView) mView.findViewById(R.id.content_title);
        TextView tv_packet_ad = (TextView) mView.findViewById(R.id.tv_packet_ad);

        contentTitle.setText(ResourceUtils.getString(R.string.app_name) + "送你新人红包！");
        // Concatenating with "" makes a null ad appear as the text "null" rather than throwing.
        tv_packet_ad.setText(redPacketBean.data.ad + "");
        DialogManager.getInstance().showCustomDialog(this, mView, "分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no share title, the packet_share_title string is used for both title and
                // content; otherwise the bean's title and content are used as they are.
                if (NavigationHelper.isEmptyObject((Object) redPacketBean.data.shareTitle)) {
                    String shareTitle = getString(R.string.packet_share_title);
                    String shareContent = getString(R.string.packet_share_title);
                    shareWebPage(redPacketBean.data.shareUrl, shareTitle, shareContent);
                } else {
                    shareWebPage(redPacketBean.data.shareUrl, redPacketBean.data.shareTitle, redPacketBean.data.shareContent);
                }
                // The flag is cleared again after sharing, so the packet is not shown on the next
                // resume.
                RedPacketManager.getInstance().setShown(false);

            }
        });
    }

    /**
     * Marks the link as shared before verification is added; for example, a URL without "?" gets
     * "?share=ok" appended, and one that already has a query gets "&share=ok". The marked URL then
     * goes through HttpUtils.addVeri, and the share panel offers only the two WeChat targets with
     * the default product image.
     */
    private void shareWebPage(String shareurl, String shareTitle, String shareContent) {
        String shareUrlMark;
        if (shareurl.contains("?")) {
            shareUrlMark = shareurl + "&share=ok";
        } else {
            shareUrlMark = shareurl + "?share=ok";
        }
        shareUrlMark = HttpUtils.addVeri(this, shareUrlMark);
        UMImage imgurl = new UMImage(this, R.mipmap.default_product);
        imgurl.setTitle(shareTitle);
        imgurl.setDescription(shareContent);
        UMWeb web = new UMWeb(shareUrlMark);
        web.setTitle(shareTitle);
        web.setDescription(shareContent);

        new ShareAction(this)
                .withText(shareContent)
                .withMedia(imgurl)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }

    /**
     * Shared by every share this page starts. Each outcome closes the progress dialog opened in
     * onStart; on error, a toast names the app that is missing when the chosen platform's client
     * is not installed.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            showProgress(false, "");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            hideProgress();
            ToastUtils.show(BaseActivity.this, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hideProgress();

            if (SHARE_MEDIA.SINA.equals(platform)) {
                if (!AppInstallUtils.isAppInstalled(BaseActivity.this, "com.sina.weibo")) {
                    ToastUtils.show(BaseActivity.this, ResourceUtils.getString(R.string.not_intall_sina));
                }
            }
            if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                if (!AppInstallUtils.isAppInstalled(BaseActivity.this, "com.tencent.mm")) {
                    ToastUtils.show(BaseActivity.this, ResourceUtils.getString(R.string.not_intall_weixin));
                }
            }
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                if (!AppInstallUtils.isAppInstalled(BaseActivity.this, "com.tencent.mobileqq")) {
                    ToastUtils.show(BaseActivity.this, ResourceUtils.getString(R.string.not_intall_qq));
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hideProgress();
            ToastUtils.show(BaseActivity.this, "分享取消了");
        }
    };

    /**
     * Overrides must call super and add their own entries, so every page still asks for phone
     * state and external storage; onStart and onCreate both use this list.
     */
    @CallSuper
    public List<String> getRequiredPermissions() {
        List<String>  reqPermission = new ArrayList<>();
        reqPermission.add(permission.READ_PHONE_STATE);
        reqPermission.add(permission.WRITE_EXTERNAL_STORAGE);
        return reqPermission;
    }


    /**
     * Optional permissions are requested once in checkPermissionsAndInit, and a denial does not
     * stop the page; the default list is empty.
     */
    public List<String> getOptionalPermissions() {
        List<String> list = new ArrayList<>();
        return list;
    }

    /**
     * Code 101 covers required permissions: any denial shows a dialog whose button finishes the
     * page, while a full grant runs the one-time init. Code 102 covers optional permissions and
     * only calls onPermissionGranted when all were granted. An empty result array, as when the
     * request is interrupted, changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean result = true;
        if (requestCode == 101) {

            if (grantResults != null && grantResults.length > 0) {
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }

                if (!result) {
                    // The dialog is built once and reused, so repeated denials across restarts
                    // show the same instance.
                    if (permissionDialog == null) {
                        permissionDialog = new PermissionDialog(this, R.style.dialog, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }
                    permissionDialog.show();

                } else {
                    checkPermissionsAndInit();
                }
            }
        } else if (requestCode == 102) {
            if (grantResults != null && grantResults.length > 0) {
                for (int r : grantResults) {
                    if (r != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    onPermissionGranted();
                }
            }
        }
    }

    /**
     * Per-activity cache of parsed SVGA animations keyed by URL; it never evicts and goes away
     * with the activity.
     */
    private HashMap<String, SVGAVideoEntity> svgaCache = new HashMap<>();

    public SVGAVideoEntity getSvgaItem(String url) {
        return svgaCache.get(url);
    }

    public void putSvgaItem(String url, SVGAVideoEntity item) {
        svgaCache.put(url, item);
    }

    public SVGAParser getSvgaParser() {
        if (svgaParser == null) {
            svgaParser = new SVGAParser(this);
        }
        return svgaParser;
    }

    /**
     * Each launch overload tags the intent with this page's type, which the next activity's
     * onCreate reads into sourcePageName; pages with an empty type add no extra.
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

    /**
     * 页面类型
     */
    protected String getPageType() {
        return "";
    }

    /**
     * 页面属性
     */
    protected String getPageAttr() {
        return "";
    }

}
