/*
 * Base screen for the app's fragment activities: it drives a fixed onCreate sequence (initView,
 * header and empty-view wiring, initData, initListener) that subclasses fill in, and wraps
 * whatever they set as content in a RecyclerViewHolder. It mirrors every lifecycle callback into
 * an RxJava subject so streams can be bound to this screen, and registers a network broadcast
 * receiver only while resumed. It also joins AppObserverHub from onCreate to onDestroy and
 * finishes itself on a matching notification. Two separate dialogs, toasts and title-bar setters
 * make up the PCBaseView side.
 */
package com.rendanix.parallelcar.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.rendanix.parallelcar.AppObserverHub;
import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.dialog.LoadingDialog;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.manager.AppManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.receiver.NetworkBroadcastReceiver;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.umeng.a.AnalyticsManager;
import com.rendanix.tools.d.KeyValuePair;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Observable;
import java.util.Observer;

public abstract class PCBaseFragmentActivity
        extends FragmentActivity
        implements PCBaseView, LifecycleProvider<ActivityEvent>, Observer {


    /**
     * Set by each setContentView overload, so subclasses can look up views through it once
     * initView has set the content.
     */
    protected RecyclerViewHolder recyclerHolder;
    protected HeaderLayout headerLayout;
    protected EmptyLayout emptyLayout;
    protected String title;
    /**
     * Fixed code that startActivity below attaches to every launch, so all results come back to
     * onActivityResult with 698.
     */
    private final int requestCode = 698;
    /**
     * Owned by showProgressDialog and dismissProgressDialog, while progressDialog belongs to
     * showLoadingDialog and dismissLoadingDialog; the names are crossed, so match them by the
     * calling method.
     */
    private LoadingDialog loadingDialog;
    private CustomProgressDialog progressDialog = null;
    /**
     * Non-null exactly while registered; registerNetworkReceiver and unregisterNetworkReceiver use
     * that to stay idempotent.
     */
    private NetworkBroadcastReceiver networkReceiver;

    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a stream bound after
     * CREATE still sees the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Built in onCreate after CREATE is emitted; applying it makes a stream complete when
     * onDestroy pushes DESTROY.
     */
    protected LifecycleTransformer destroyLifecycle;

    protected AppObserverHub appObserverHub;

    @Override
    public void setContentView(View view) {
        // The holder is rebuilt on every call, so recyclerHolder always wraps the most recent
        // content view.
        recyclerHolder = new RecyclerViewHolder(view);
        super.setContentView(recyclerHolder.itemView);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied from a parent here.
        recyclerHolder = new RecyclerViewHolder(View.inflate(this, layoutResID, null));
        super.setContentView(recyclerHolder.itemView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        recyclerHolder = new RecyclerViewHolder(view);
        super.setContentView(recyclerHolder.itemView, layoutParams);
    }

    @Override
    protected void onResume() {
        try {
            AppManager.getInstance().setCurrentActivity(this);
            // Runs on every resume, so portrait is forced even if something changed the
            // orientation while the screen was in the background.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Paired with the unregister in onPause, so network changes reach onNetworkChanged
            // only while this screen is in the foreground.
            registerNetworkReceiver();
            super.onResume();

            // umeng 统计
            AnalyticsManager.getInstance().onResumePage(this, getClass());
        } catch (Exception e) {
            LogUtils.logException(e);
        } catch (NoClassDefFoundError e) {
        }

        // Emitted after the try block, so RESUME reaches subscribers even when a step above threw
        // and was logged.
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE goes out before super.onPause, so streams bound to end on pause stop while the
        // activity is still fully valid.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        unregisterNetworkReceiver();

        // umeng页面统计
        AnalyticsManager.getInstance().onPausePage(this, getClass());

    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onNetworkDisconnected() {

    }

    /**
     * Protected so a subclass can stop network callbacks early; a second call does nothing because
     * the field is already null.
     */
    protected void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            // Cleared even when unregisterReceiver threw, so the next onResume registers a fresh
            // receiver instead of returning early.
            networkReceiver = null;
        }
    }

    void setupHeaderLayout() {
        headerLayout = getHeaderLayout();
        if (headerLayout != null) {
            headerLayout.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onLeftClick returns false by default, so the left header button closes the
                    // screen unless a subclass overrides it and returns true.
                    if (!PCBaseFragmentActivity.this.onLeftClick(v)) {
                        finish();
                    }
                }
            });
            headerLayout.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightTitleOnClick(v);
                }
            });
        }
    }

    /**
     * Every title helper does nothing when the layout has no R.id.titleBarView; the colour
     * arguments are resource ids resolved through getResources().getColor, not packed colour
     * values.
     */
    protected void setTitleStyle(CharSequence titleText, int leftImage, int rightImage, int titleBackground, int titleColorId) {
        if (headerLayout != null) {
            headerLayout.setTitleWithIcons(titleText, leftImage, rightImage);
            headerLayout.setTitleBarBackgroundResource(titleBackground);
            headerLayout.setTitleTextColor(getResources().getColor(titleColorId));
        }

    }

    protected void setTitleWithDataStyle(CharSequence titleText, Object leftData, int rightImage, int titleBackgroundId, int titleColorId) {
        if (headerLayout != null) {
            headerLayout.setTitleWithLeftData(titleText, leftData, rightImage);
            headerLayout.setTitleBarBackgroundResource(titleBackgroundId);
            headerLayout.setTitleTextColor(getResources().getColor(titleColorId));
        }

    }

    protected void setTitleWithBackground(CharSequence titleText, int leftData, int titleBackgroundId, int titleColorId) {
        if (headerLayout != null) {
            headerLayout.setTitleWithLeftIcon(titleText, leftData);
            headerLayout.setTitleBarBackgroundResource(titleBackgroundId);
            headerLayout.setTitleTextColor(getResources().getColor(titleColorId));
        }
    }

    protected void setTitleWithDataAndRight(CharSequence titleText, Object leftData, int rightImage, CharSequence rightText, int titleBackgroundId, int titleColorId) {
        if (headerLayout != null) {
            headerLayout.setTitleWithLeftDataAndRightText(titleText, leftData, rightImage, rightText);
            headerLayout.setTitleBarBackgroundResource(titleBackgroundId);
            headerLayout.setTitleTextColor(getResources().getColor(titleColorId));
        }

    }

    protected void setTitleWithRightTextStyle(CharSequence titleText, int leftImage, int rightImage, CharSequence rightText, int titleBackground, int titleColorId) {
        if (headerLayout != null) {
            headerLayout.setTitleWithIconsAndRightText(titleText, leftImage, rightImage, rightText);
            headerLayout.setTitleBarBackgroundResource(titleBackground);
            headerLayout.setTitleTextColor(getResources().getColor(titleColorId));
        }

    }

    protected void setTitleWithDataAndRightColor(CharSequence titleText, Object leftData, int rightImage, CharSequence rightText, int titleBackgroundId, int titleColorId, int rightTextColor) {
        if (headerLayout != null) {
            headerLayout.setTitleWithLeftDataAndRightText(titleText, leftData, rightImage, rightText);
            headerLayout.setTitleBarBackgroundResource(titleBackgroundId);
            headerLayout.setTitleTextColor(getResources().getColor(titleColorId));
            headerLayout.setRightTextColor(getResources().getColor(rightTextColor));
        }

    }

    protected void setTitleWithSubtitleStyle(CharSequence titleText, int leftImage, CharSequence subtitleText, int titleBackground, int titleColorId) {
        if (headerLayout != null) {
            headerLayout.setTitleWithLeftIconAndRightText(titleText, leftImage, subtitleText);
            headerLayout.setTitleBarBackgroundResource(titleBackground);
            headerLayout.setTitleTextColor(getResources().getColor(titleColorId));
        }

    }

    protected void setTitleWithSubtitleRightColor(CharSequence titleText, int leftImage, CharSequence subtitleText, int titleBackground, int titleColorId, int rightTextColor) {
        if (headerLayout != null) {
            headerLayout.setTitleWithLeftIconAndRightText(titleText, leftImage, subtitleText);
            headerLayout.setTitleBarBackgroundResource(titleBackground);
            headerLayout.setTitleTextColor(getResources().getColor(titleColorId));
            headerLayout.setRightTextColor(getResources().getColor(rightTextColor));
        }
    }

    /**
     * Unlike the styled variants, this sets content only and leaves the background and text colour
     * as they are.
     */
    protected void setTitleWithSubtitle(CharSequence titleText, int leftImage, CharSequence subtitleText) {
        if (headerLayout != null) {
            headerLayout.setTitleWithLeftIconAndRightText(titleText, leftImage, subtitleText);
        }

    }

    protected void setTitleWithRightTextAndColors(CharSequence titleText, int leftImage, int rightImage, CharSequence rightText, int titleBackground, int titleColorId, int rightTextColor) {
        if (headerLayout != null) {
            headerLayout.setTitleWithIconsAndRightText(titleText, leftImage, rightImage, rightText);
            headerLayout.setTitleBarBackgroundResource(titleBackground);
            headerLayout.setTitleTextColor(getResources().getColor(titleColorId));
            headerLayout.setRightTextColor(getResources().getColor(rightTextColor));
        }

    }

    protected void setTitleWithRightText(CharSequence titleText, int leftImage, int rightImage, CharSequence rightText) {
        if (headerLayout != null) {
            headerLayout.setTitleWithIconsAndRightText(titleText, leftImage, rightImage, rightText);
        }

    }

    protected void setTitleWithDataRight(CharSequence titleText, Object leftData, int rightImage, CharSequence rightText) {
        if (headerLayout != null) {
            headerLayout.setTitleWithLeftDataAndRightText(titleText, leftData, rightImage, rightText);
        }

    }

    /**
     * For a plain title with no icons, only text, background resource and text colour.
     */
    protected void setTitleAndBackground(CharSequence titleText, int tileBackground, int titleColor) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(titleText);
            headerLayout.setTitleBarBackgroundResource(tileBackground);
            headerLayout.setTitleTextColor(getResources().getColor(titleColor));
        }
    }


    /**
     * Must call setContentView, because onCreate looks up the header and empty views by id
     * straight afterwards.
     */
    public abstract void initView();

    /**
     * 发现网络变化
     */
    public void onNetworkChanged(boolean isConnected) {
    }

    /**
     * 头部左边按钮被点击
     */
    public boolean onLeftClick(View v) {
        // Returning true suppresses the default finish() in the header's left-click listener.
        return false;
    }

    public abstract void initData();

    public abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emitted right after super.onCreate, so CREATE is already the replayed value when
        // destroyLifecycle is built below.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        appObserverHub = AppObserverHub.getInstance();
        // Registration lasts until onDestroy; meanwhile hub notifications arrive in update.
        appObserverHub.register((Observer) this);
        destroyLifecycle =bindUntilEvent(ActivityEvent.DESTROY);
        // This must stay before initView, since a window feature can only be requested before the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getInstance().setCurrentActivity(this);
        initView();
        // Header and empty-view setup depend on the views initView created, and they run before
        // initData and initListener so those can already use headerLayout and emptyLayout.
        setupHeaderLayout();
        setupEmptyLayout();
        initData();
        initListener();
    }

    @Override
    protected void onRestart() {
        //设置activity管理
        AppManager.getInstance().setCurrentActivity(this);
        super.onRestart();
    }

    //设置空状态显示界面
    private void setupEmptyLayout() {
        // Stays null when the layout has no R.id.empty_layout, making the empty-view methods below
        // no-ops.
        emptyLayout = getEmptyLayout();
        if (emptyLayout != null) {
            emptyLayout.setRefreshBtnistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyRefreshClick(v);
                }
            });
        }
    }

    /**
     * 空页面点击刷新按钮被点击
     */
    public void emptyRefreshClick(View v) {
    }

    /**
     * 显示空页面
     */
    protected void showEmptyText(CharSequence emptyText, int btnRes,
                                 boolean isShowReload) {
        // Content is set before the view is made visible, so the empty view never shows with stale
        // text.
        if (emptyLayout != null) {
            emptyLayout.setEmptyContent(emptyText, btnRes, isShowReload);
            showEmptyLayout();
        }
    }

    protected EmptyLayout getEmptyLayout() {
        // Protected so a subclass with a differently identified empty view can return it; the
        // lookup happens once, in onCreate.
        return (EmptyLayout) findViewById(R.id.empty_layout);
    }

    protected void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.show();
        }
    }

    protected void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.hide();
        }
    }


    @Override
    protected void onDestroy() {
        unregisterNetworkReceiver();
        // Only progressDialog is dismissed here; loadingDialog is left to dismissProgressDialog.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }

        // DESTROY is pushed before super.onDestroy, completing every stream built with
        // destroyLifecycle or bindUntilEvent(DESTROY) while the activity still exists.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        if (appObserverHub!=null)
            appObserverHub.unregister(this);
        super.onDestroy();
    }

    protected HeaderLayout getHeaderLayout() {
        // Same override hook as getEmptyLayout, read once by setupHeaderLayout.
        return (HeaderLayout) findViewById(R.id.titleBarView);
    }

    /**
     * 头部右边按钮被点击
     */
    public void rightTitleOnClick(View v) {
    }
    @Override
    public void showLoadingDialog(boolean cancelable, String message) {
        try {
            // The dialog is created on first use and reused afterwards; a second call while it is
            // showing does nothing.
            if (progressDialog == null) {
                progressDialog =
                        new CustomProgressDialog(this, R.style.tools_CustomProgressDialog);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("");
                progressDialog.show();
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgressDialog(boolean isCanceledOnTouchOutside) {
        try {
            // Touch-outside cancellation is fixed when the dialog is first built; later calls with
            // a different flag only re-show the existing dialog.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog);
                loadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
                loadingDialog.show();
            } else {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Checks isShowing first, so calling it when no dialog was ever shown or it is already
        // hidden is harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToastResource(int messageId) {
        showToast(getString(messageId));
    }

    @Override
    public void showToast(String message) {
        // Skipped once the screen is finishing, so no toast is raised for a closing activity.
        if (!isFinishing()) {
            ToastUtils.showToast(this, message);
        }
    }

    @Override
    public void showNetError() {
        // Only the progressDialog from showLoadingDialog is closed before the error toast; the
        // loadingDialog stays as it is.
        dismissLoadingDialog();
        showToastResource(R.string.pc_net_error);
    }


    private void registerNetworkReceiver() {
        // Guards against double registration when onResume runs again without a matching onPause
        // cleanup.
        if (networkReceiver != null) {
            return;
        }

        networkReceiver = new NetworkBroadcastReceiver();
        networkReceiver.setListener(new NetworkBroadcastReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(boolean network) {
                PCBaseFragmentActivity.this.onNetworkChanged(network);
            }
        });

        // Wi-Fi state, Wi-Fi network state and general connectivity changes all go to the same
        // receiver, whose listener forwards a single boolean.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showMessage(String msg) {
        // Unlike showToast, this has no isFinishing check and uses ToastUtils.showText.
        ToastUtils.showText(this, msg);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain startActivity call becomes startActivityForResult with requestCode 698, so
        // launched screens can report back through onActivityResult.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @CheckResult @NonNull
    public final io.reactivex.Observable<ActivityEvent> lifecycle() {
        // hide() gives callers a read-only view, so only this class can push lifecycle events.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // For example, bindUntilEvent(ActivityEvent.PAUSE) applied after RESUME completes that
        // stream when onPause emits PAUSE.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }


    @Override
    @CheckResult @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid pairs each event with its closing one, so a stream bound after START
        // ends at STOP and one bound after RESUME ends at PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        // Emitted after super.onStart, the mirror of onStop emitting before super.onStop.
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    /**
     * finish this View.
     */
    @Override
    public void update(Observable observable, Object data) {
        // The hub's data must be null or a KeyValuePair; anything else makes this cast throw. A
        // null passes through without finishing.
        KeyValuePair am = (KeyValuePair) data;
        if (null != am && am.matches("com.rendanix.parallelcar.widget.PCFloatView")) {
            finish();
        }
    }
}
