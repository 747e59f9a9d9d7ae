/*
 * Abstract activity base that runs a fixed setup sequence in onCreate: subclass views, title bar,
 * empty layout, listeners, then data. It mirrors each lifecycle callback into a BehaviorSubject,
 * so RxJava streams can be ended at a chosen ActivityEvent. While resumed it holds a
 * network-change receiver that forwards connectivity changes to onNetworkChanged. It implements
 * BaseView with a lazily created progress dialog and toast helpers. The title bar and empty layout
 * are looked up by fixed view ids after initViews, so subclasses must set their content view
 * there; if they don't, titleBar and emptyLayout stay null and every helper that touches them does
 * nothing.
 */
package com.rendanix.weidian.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.dialog.CustomProgressDialog;
import com.rendanix.tools.network.NetworkChangeReceiver;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.umeng.a.AnalyticsManager;
import com.rendanix.weidian.AppController;
import com.rendanix.weidian.R;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Desc：activity基类,采用reactivex的rxlifecycle框架
 */
public abstract class BaseActivity3 extends AppCompatActivity implements BaseView, LifecycleProvider<ActivityEvent> {
    protected String tag;
    protected AppController appManager;
    private NetworkChangeReceiver netReceiver;
    private final int requestCodeDefault = 789;
    private final int requestCodeAlt = 790;
    /**
     * Request code attached to every startActivity call, because startActivity is rerouted through
     * startActivityForResult.
     */
    private final int requestCodeStart = 698;
    protected HeaderLayout titleBar;
    protected EmptyLayout emptyLayout;
    /**
     * Created on the first showProgress call and reused afterwards; it is dismissed and cleared in
     * onDestroy.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * Holds the latest lifecycle event and replays it to new subscribers, so a late subscriber
     * still learns the current state; every lifecycle callback below pushes into it.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Built in onCreate from bindUntilEvent(DESTROY), so any stream composed with it completes
     * when DESTROY is emitted; it is left raw so it can be applied to streams of any type.
     */
    protected LifecycleTransformer lifecycleProvider;

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        // START is emitted after super, so observers only see it once the activity has actually
        // started.
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        // Forces portrait, registers the network receiver and reports the page resume. Any
        // Exception is logged and a NoClassDefFoundError is swallowed, so RESUME is still emitted
        // when one of these steps throws.
        try {
            // setRequestedOrientation is only called when the current request differs, so an
            // activity already in portrait is not asked again on every resume.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Registered on every resume and unregistered in onPause, so connectivity callbacks
            // arrive only while the activity is in the foreground.
            registerNetReceiver();
            super.onResume();
            AnalyticsManager.getInstance().onResumePage(this, this
                    .getClass());
        } catch (Exception e) {
            LogUtils.logException(e);
        } catch (NoClassDefFoundError e2) {
        }
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    @CallSuper
    protected void onStop() {
        // STOP is emitted before super, so streams bound with bindToLifecycle after START are
        // disposed before the activity stops.
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onPause() {
        // PAUSE goes out before super, so streams subscribed after RESUME are disposed first.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        AnalyticsManager.getInstance().onPausePage(this, this
                .getClass());
        // Counterpart of registerNetReceiver in onResume.
        unregisterNetReceiver();
    }

    /**
     * The null check makes a repeated call a no-op. An unregister failure is logged and the field
     * is still cleared, so the next onResume registers a fresh receiver.
     */
    protected void unregisterNetReceiver() {
        if (netReceiver != null) {
            try {
                unregisterReceiver(netReceiver);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            netReceiver = null;
        }
    }

    /**
     * Wires the header found under R.id.titleBarView: the left button finishes the activity unless
     * onLeftClick returns true, and the right button delegates to rightTitleOnClick. It needs the
     * content view set by initViews.
     */
    protected void initTitleBar() {
        titleBar = (HeaderLayout) findViewById(R.id.titleBarView);
        if (titleBar != null) {
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onLeftClick(v)) {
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
     * 标题右边点击方法
     */
    public void rightTitleOnClick(View v) {
    }

    /**
     * Every updateTitleBar overload does nothing without a title bar. Each passes its leading
     * arguments to a matching HeaderLayout.setTitleBar overload, then sets a background resource
     * and a title color. In this overload backgroundColor goes to setTitleBar, textColor becomes
     * the background resource and leftIconImgId the title text color.
     */
    protected void updateTitleBar(CharSequence resId, int resIconId, int backgroundColor, int textColor, int leftIconImgId) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId, resIconId, backgroundColor);
            titleBar.setTitleBarBackgroundResource(textColor);
            // Resources.getColor expects a color resource id such as R.color.x; a raw ARGB value
            // passed here would throw Resources.NotFoundException.
            titleBar.setTitleTextColor(getResources().getColor(leftIconImgId));
        }
    }

    /**
     * Here obj and resIconId go to setTitleBar, while backgroundColor and textColor are used for
     * the background and the title color.
     */
    protected void updateTitleBar(CharSequence resId, Object obj, int resIconId, int backgroundColor, int textColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId, obj, resIconId);
            titleBar.setTitleBarBackgroundResource(backgroundColor);
            titleBar.setTitleTextColor(getResources().getColor(textColor));
        }
    }

    protected void updateTitleBar(CharSequence resId, int resIconId, int backgroundColor, int textColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId, resIconId);
            titleBar.setTitleBarBackgroundResource(backgroundColor);
            titleBar.setTitleTextColor(getResources().getColor(textColor));
        }
    }

    protected void updateTitleBar(CharSequence resId, Object obj, int resIconId, CharSequence title, int backgroundColor, int textColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId, obj, resIconId, title);
            titleBar.setTitleBarBackgroundResource(backgroundColor);
            titleBar.setTitleTextColor(getResources().getColor(textColor));
        }
    }

    /**
     * As in the first overload, arguments shift: backgroundColor and title go to setTitleBar,
     * textColor becomes the background resource and leftIconImgId the title text color.
     */
    protected void updateTitleBar(CharSequence resId, int resIconId, int backgroundColor, CharSequence title, int textColor, int leftIconImgId) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId, resIconId, backgroundColor, title);
            titleBar.setTitleBarBackgroundResource(textColor);
            titleBar.setTitleTextColor(getResources().getColor(leftIconImgId));
        }
    }

    /**
     * The extra last argument, leftIconImgId, colors the right-side text; the title text uses
     * textColor.
     */
    protected void updateTitleBar(CharSequence resId, Object obj, int resIconId, CharSequence title, int backgroundColor, int textColor, int leftIconImgId) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId, obj, resIconId, title);
            titleBar.setTitleBarBackgroundResource(backgroundColor);
            titleBar.setTitleTextColor(getResources().getColor(textColor));
            titleBar.setRightTextColor(getResources().getColor(leftIconImgId));
        }
    }

    protected void updateTitleBar(CharSequence resId, int resIconId, CharSequence title, int backgroundColor, int textColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId, resIconId, title);
            titleBar.setTitleBarBackgroundResource(backgroundColor);
            titleBar.setTitleTextColor(getResources().getColor(textColor));
        }
    }

    /**
     * Same as the five-argument form above, plus leftIconImgId applied as the right-side text
     * color resource.
     */
    protected void updateTitleBar(CharSequence resId, int resIconId, CharSequence title, int backgroundColor, int textColor, int leftIconImgId) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId, resIconId, title);
            titleBar.setTitleBarBackgroundResource(backgroundColor);
            titleBar.setTitleTextColor(getResources().getColor(textColor));
            titleBar.setRightTextColor(getResources().getColor(leftIconImgId));
        }
    }

    /**
     * Text and icon only; background and colors keep whatever values they had before.
     */
    protected void updateTitleBar(CharSequence resId, int resIconId, CharSequence title) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId, resIconId, title);
        }
    }

    /**
     * textResId is passed straight to setTitleBar together with the icon and title; leftIconImgId
     * colors the right-side text.
     */
    protected void updateTitleBar(CharSequence resId, int resIconId, int textResId, CharSequence title, int backgroundColor, int textColor, int leftIconImgId) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId, resIconId, textResId, title);
            titleBar.setTitleBarBackgroundResource(backgroundColor);
            titleBar.setTitleTextColor(getResources().getColor(textColor));
            titleBar.setRightTextColor(getResources().getColor(leftIconImgId));
        }
    }

    protected void updateTitleBar(CharSequence resId, int resIconId, int textResId, CharSequence title) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId, resIconId, textResId, title);
        }
    }

    protected void updateTitleBar(CharSequence resId, Object obj, int resIconId, CharSequence title) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId, obj, resIconId, title);
        }
    }

    /**
     * Sets only the title text, then applies backgroundColor as a resource and textColor as a
     * color resource.
     */
    protected void updateTitleBar(CharSequence resId, int backgroundColor, int textColor) {
        if (titleBar != null) {
            titleBar.setTitleBar(resId);
            titleBar.setTitleBarBackgroundResource(backgroundColor);
            titleBar.setTitleTextColor(getResources().getColor(textColor));
        }
    }


    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 网络状态变化回调
     *
     * @param isConnected
     */
    public void onNetworkChanged(boolean isConnected) {
    }

    /**
     * 标题左边点击方法，如果不重写finish点击时
     */
    public boolean onLeftClick(View v) {
        // Returning false lets a left title click finish the activity; a subclass returns true to
        // handle the click itself.
        return false;
    }


    /**
     * 事件监听
     */
    public abstract void initListener();

    /**
     * 初始化数据
     */
    public abstract void initData();


    /**
     * CREATE is emitted and lifecycleProvider built before any subclass hook, so initData can
     * already bind requests to DESTROY. initViews must come before initTitleBar and
     * initEmptyLayout, because both look views up by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        appManager = AppController.getInstance();
        lifecycleProvider = bindUntilEvent(ActivityEvent.DESTROY);
        // Must run before the content view is set in initViews; requesting a window feature after
        // content has been added throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        initTitleBar();
        initEmptyLayout();
        initListener();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 初始化空布局
     */
    private void initEmptyLayout() {
        // Null when the layout has no R.id.empty_layout; showEmptyLayout and hideEmptyLayout then
        // do nothing.
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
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
     * 显示EmptyLayout
     */
    private void showEmptyLayout() {
        // Sets the view visible before asking the layout to show its content.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.show();
        }
    }

    /**
     * 隐藏EmptyLayout
     */
    protected void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.hide();
        }
    }

    /**
     * 空布局刷新点击时回调方法
     */
    public void emptyRefreshClick(View view) {
    }

    @Override
    public void onEmptyShown() {
    }

    @Override
    public void onEmptyHidden() {
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver if onPause did not already do so; a failure is printed and the
        // field is cleared regardless.
        if (netReceiver != null) {
            try {
                unregisterReceiver(netReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            netReceiver = null;
        }
        // A visible dialog is dismissed while the window still exists, and the reference is
        // dropped so it is not reused.
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
        // DESTROY is emitted before super, so streams bound through lifecycleProvider are disposed
        // first.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void showProgress(boolean cancelable, String message) {
        try {
            // The first call creates, configures and shows the dialog; later calls only reshow it
            // when hidden, so two calls in a row still show a single dialog.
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
            e.printStackTrace();
        }

    }

    @Override
    public void hideProgress() {
        // Safe to call before any showProgress: with no dialog, or a hidden one, nothing happens.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(int resId) {
        // Resolves the string resource and reuses the text path, so it gets the same finishing
        // check.
        showToast(getString(resId));
    }

    @Override
    public void showToast(String text) {
        // Skipped while the activity is finishing.
        if (!isFinishing()) {
            ToastUtils.showToast(this, text);
        }
    }

    @Override
    public void showNetError() {
        hideProgress();
        showToast(R.string.wd_net_error);
    }

    /**
     * Only one receiver exists at a time; a second call before unregistering is a no-op. The
     * filter covers the wifi state, wifi network state and connectivity change actions, and each
     * report is passed on to onNetworkChanged.
     */
    private void registerNetReceiver() {
        if (netReceiver == null) {
            netReceiver = new NetworkChangeReceiver();
            netReceiver
                    .setListener(new NetworkChangeReceiver.NetworkChangeListener
                            () {
                        @Override
                        public void onConnectivityChanged(boolean isConnected) {
                            onNetworkChanged(isConnected);
                        }
                    });
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            mFilter.addAction("android.net.wifi.STATE_CHANGE");
            mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(netReceiver, mFilter);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showMessage(this, msg);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain startActivity becomes startActivityForResult with requestCodeStart (698), so
        // results from screens opened this way reach onActivityResult.
        super.startActivityForResult(intent, requestCodeStart);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @CheckResult
    @NonNull
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes the subject as a read-only Observable, so callers cannot push events into
        // it.
        return lifecycleSubject.hide();
    }

    /**
     * 绑定生命周期
     */
    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull
    ActivityEvent event) {
        // The bound stream completes the first time the given event is emitted; for example,
        // DESTROY for lifecycleProvider.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // The stream ends at the event that pairs with the latest one: subscribed after RESUME it
        // ends on PAUSE, after START on STOP, after CREATE on DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

}
