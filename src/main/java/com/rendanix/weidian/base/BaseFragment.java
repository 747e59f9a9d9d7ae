/*
 * Abstract fragment base that mirrors fragment lifecycle callbacks into a BehaviorSubject for
 * RxLifecycle binding. Once the host activity and root view exist, it runs a fixed setup sequence
 * from onActivityCreated. The title bar and empty layout are found in the root view through
 * overridable finder methods. The BaseView progress methods are delegated to the host activity,
 * while toasts and messages use the activity context captured in onCreate. It also owns a
 * main-thread Handler whose pending work is dropped in onDestroy, and a share listener that
 * reports share results and, on failure, checks whether the target platform's app is installed.
 */
package com.rendanix.weidian.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.statusbar.AppUtils;
import com.rendanix.tools.network.NetworkChangeReceiver;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.weidian.AppController;
import com.rendanix.weidian.R;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Desc：fragment基类
 */

public abstract class BaseFragment extends Fragment implements BaseView, LifecycleProvider<FragmentEvent> {
    /**
     * Assigned in onActivityCreated and null before then; showProgress, hideProgress and
     * unregisterNetReceiver check for that.
     */
    protected Activity hostActivity;
    protected AppController appManager;
    private NetworkChangeReceiver netReceiver;
    protected HeaderLayout headerLayout;
    protected EmptyLayout emptyLayout;
    protected String tag;
    /**
     * Request code used when startActivity is rerouted to startActivityForResult; it has the same
     * value as the one used in the activity base.
     */
    final int requestCode = 698;
    /**
     * Application context, taken from the host in onActivityCreated.
     */
    protected Context appContext;
    /**
     * Host activity context taken in onCreate; toasts, messages and the share listener use it.
     */
    protected Context appContextAlt;
    protected LayoutInflater inflater;
    /**
     * Wraps the root view in onActivityCreated; adjustTitleBarHeight looks views up through it, so
     * it is null before that point.
     */
    protected CommonViewHolder recyclerHelper;
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    protected LifecycleTransformer lifecycleProvider;
    /**
     * Bound to the main looper; all of its pending callbacks and messages are removed in
     * onDestroy, so none run after the fragment is destroyed.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        // onCreate follows onAttach, so getActivity() is available here; the inflater comes from
        // that activity's context.
        appContextAlt = getActivity();
        inflater = (LayoutInflater) appContextAlt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once, so subclasses can compose any stream with it and have it complete on
        // DESTROY.
        lifecycleProvider = bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        // Unregistering happens after super; registerNetReceiver is the counterpart.
        unregisterNetReceiver();
    }


    protected void unregisterNetReceiver() {
        // The receiver was registered on hostActivity, so unregistering needs it; the field is
        // cleared only once the unregister call has gone through.
        if (netReceiver != null && hostActivity != null) {
            hostActivity.unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    /*
    * 空布局点击刷新时回调方法
    *
    */
    public void onEmptyRefreshClick(View view) {
    }

    /**
     * 显示空布局
     */
    protected void showEmptyWithMessage(CharSequence message, boolean isRootViewAnimer) {
        // Stores the message, then shows the layout through onSure; nothing happens without an
        // empty layout.
        if (emptyLayout != null) {
            emptyLayout.setEmptyMessage(message, isRootViewAnimer);
            onSure();
        }
    }

    /**
     * 显示空布局
     * descri:resId  图片资源文件
     */
    protected void showEmptyWithMessage(CharSequence message, int resId, boolean isRootViewAnimer) {
        // Same as the method above, but also passes an image resource for the layout.
        if (emptyLayout != null) {
            emptyLayout.setEmptyMessage(message, resId, isRootViewAnimer);
            onSure();
        }
    }

    /**
     * 显示空布局
     *
     * @param id    文字
     * @param resId 图片资源文件
     */
    protected void showEmptyWithResource(int id, int resId, boolean isRootViewOffset) {
        // Only runs while attached to an activity; id is resolved to text before delegating to the
        // message variant.
        if (getActivity() != null) {
            showEmptyWithMessage(ResUtils.getString(id), resId, isRootViewOffset);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Routed through the fragment's startActivityForResult with requestCode 698, so the result
        // is delivered back to this fragment's onActivityResult.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化空布局
     */
    private void initEmptyLayout(View rootView) {
        emptyLayout = findEmptyLayout(rootView);
        bindEmptyRefresh();
    }

    /**
     * Routes the empty layout's refresh button to onEmptyRefreshClick. It is called from
     * initEmptyLayout and again from onSure every time the layout is shown.
     */
    private void bindEmptyRefresh() {
        if (emptyLayout != null) {
            emptyLayout.setRefreshBtnistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEmptyRefreshClick(v);
                }
            });
        }
    }

    /**
     * 查找空布局
     */
    protected EmptyLayout findEmptyLayout(View rootView) {
        // Subclasses may override this to find the empty layout under another id; a null result
        // turns every empty-layout helper into a no-op.
        return (EmptyLayout) rootView.findViewById(R.id.empty_layout);
    }

    /**
     * 显示EmptyLayout
     */
    private void onSure() {
        // Makes the view visible, rebinds the refresh click, then asks the layout to show its
        // content.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            bindEmptyRefresh();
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
     * 返回HeaderLayout，标题
     */
    public HeaderLayout getHeaderLayout() {
        // Null until onActivityCreated has run, or when the root view has no R.id.titleBarView.
        return headerLayout;
    }

    /**
     * Each overload does nothing without a header. Each passes its leading arguments to a
     * HeaderLayout.setTitleBar overload, then sets the background and colors from color resource
     * ids resolved with getResources().getColor. Here backgroundColor goes to setTitleBar,
     * textColor becomes the background resource and leftIconImgId the title text color.
     */
    protected void updateTitleBar(CharSequence resId, int resIconId, int backgroundColor, int textColor, int leftIconImgId) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(resId, resIconId, backgroundColor);
            headerLayout.setTitleBarBackgroundResource(textColor);
            headerLayout.setTitleTextColor(getResources().getColor(leftIconImgId));
        }
    }


    protected void updateTitleBar(CharSequence resId, Object obj, int resIconId, int backgroundColor, int textColor) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(resId, obj, resIconId);
            headerLayout.setTitleBarBackgroundResource(backgroundColor);
            headerLayout.setTitleTextColor(getResources().getColor(textColor));
        }
    }

    /**
     * Text and icon go to setTitleBar, then backgroundColor is applied as a resource and textColor
     * as the title color.
     */
    protected void updateTitleBar(CharSequence obj, int resIconId, int backgroundColor, int textColor) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(obj, resIconId);
            headerLayout.setTitleBarBackgroundResource(backgroundColor);
            headerLayout.setTitleTextColor(getResources().getColor(textColor));
        }
    }

    /**
     * Here backgroundColor and the CharSequence textColor go to setTitleBar, leftIconImgId becomes
     * the background resource and rightIcon the title text color resource.
     */
    protected void updateTitleBar(CharSequence resId, Object obj, int backgroundColor, CharSequence textColor, int leftIconImgId, int rightIcon) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(resId, obj, backgroundColor, textColor);
            headerLayout.setTitleBarBackgroundResource(leftIconImgId);
            headerLayout.setTitleTextColor(getResources().getColor(rightIcon));
        }
    }

    protected void updateTitleBar(CharSequence resId, int resIconId, CharSequence toSetId, int backgroundColor, int textColor) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(resId, resIconId, toSetId);
            headerLayout.setTitleBarBackgroundResource(backgroundColor);
            headerLayout.setTitleTextColor(getResources().getColor(textColor));
        }
    }

    /**
     * Like the five-argument form above, plus leftIconImgId as the right-side text color resource.
     */
    protected void updateTitleBar(CharSequence resId, int resIconId, CharSequence toSetId, int backgroundColor, int textColor, int leftIconImgId) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(resId, resIconId, toSetId);
            headerLayout.setTitleBarBackgroundResource(backgroundColor);
            headerLayout.setTitleTextColor(getResources().getColor(textColor));
            headerLayout.setRightTextColor(getResources().getColor(leftIconImgId));
        }
    }

    /**
     * Text, icon and the extra CharSequence only; background and colors keep their previous
     * values.
     */
    protected void updateTitleBar(CharSequence resId, int resIconId, CharSequence toSetId) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(resId, resIconId, toSetId);
        }
    }

    /**
     * Arguments shift as in the first overload: textColor is the background resource and
     * leftIconImgId the title text color.
     */
    protected void updateTitleBar(CharSequence resId, int resIconId, int backgroundColor, CharSequence toSetId, int textColor, int leftIconImgId) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(resId, resIconId, backgroundColor, toSetId);
            headerLayout.setTitleBarBackgroundResource(textColor);
            headerLayout.setTitleTextColor(getResources().getColor(leftIconImgId));
        }
    }

    /**
     * obj is handed to setTitleBar together with icon and title; leftIconImgId colors the
     * right-side text.
     */
    protected void updateTitleBar(CharSequence resId, Object obj, int resIconId, CharSequence toSetId, int backgroundColor, int textColor, int leftIconImgId) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(resId, obj, resIconId, toSetId);
            headerLayout.setTitleBarBackgroundResource(backgroundColor);
            headerLayout.setTitleTextColor(getResources().getColor(textColor));
            headerLayout.setRightTextColor(getResources().getColor(leftIconImgId));
        }
    }

    protected void updateTitleBar(CharSequence resId, int resIconId, int textResId, CharSequence toSetId, int backgroundColor, int textColor, int leftIconImgId) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(resId, resIconId, textResId, toSetId);
            headerLayout.setTitleBarBackgroundResource(backgroundColor);
            headerLayout.setTitleTextColor(getResources().getColor(textColor));
            headerLayout.setRightTextColor(getResources().getColor(leftIconImgId));
        }
    }


    protected void updateTitleBar(CharSequence resId, int resIconId, int textResId, CharSequence toSetId) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(resId, resIconId, textResId, toSetId);
        }
    }

    /**
     * Passes all four arguments to setTitleBar and changes no colors.
     */
    protected void updateTitleBar(CharSequence resId, Object obj, int backgroundColor, CharSequence textColor) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(resId, obj, backgroundColor, textColor);
        }
    }

    /**
     * Sets only the title text, then the background resource and the title color.
     */
    protected void updateTitleBar(CharSequence resId, int backgroundColor, int textColor) {
        if (headerLayout != null) {
            headerLayout.setTitleBar(resId);
            headerLayout.setTitleBarBackgroundResource(backgroundColor);
            headerLayout.setTitleTextColor(getResources().getColor(textColor));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses supply the root view by overriding this; the setup in onActivityCreated reads
        // that view through getView().
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is emitted once the view exists, so bindToLifecycle streams started now end
        // on DESTROY_VIEW.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // All lookups below use getView(), so they assume onCreateView returned a view. The title
        // bar is wired before initViews, while the empty layout is looked up after it, so
        // initViews may still adjust the layout that holds the empty view.
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
        recyclerHelper = new CommonViewHolder(getView());
        appContext = hostActivity.getApplicationContext();
        appManager = AppController.getInstance();
        initTitleBar(getView());
        initViews(getView(), savedInstanceState);
        initEmptyLayout(getView());
        initListener();
        initData();
    }

    /**
     * Left click finishes the host activity unless onLeftClick returns true; right click goes to
     * onRightClick.
     */
    void initTitleBar(View rootView) {
        headerLayout = findHeaderLayout(rootView);
        if (headerLayout != null) {
            headerLayout.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onLeftClick(v)) {
                        getActivity().finish();
                    }
                }
            });
            headerLayout.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick(v);
                }
            });
        }
    }

    /*
    *   初始化数据
    */
    public void initData() {
    }

    /**
     * 网络状态变化回调
     *
     * @param isConnected
     */
    public void onNetworkChanged(boolean isConnected) {

    }

    @Override
    public void onDestroy() {
        // The receiver and every pending Handler callback are dropped before DESTROY is emitted,
        // which completes the streams bound through lifecycleProvider.
        unregisterNetReceiver();
        if (handler != null) {
            // A null token removes every callback and message queued on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Requests a garbage collection before DESTROY_VIEW is emitted; the runtime is free to
        // ignore it.
        System.gc();
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    /**
     * 标题右边点击方法
     *
     * @param v
     */
    public void onRightClick(View v) {

    }

    /**
     * 标题左边点击方法，如果不重写finish点击时
     *
     * @param v
     */

    public boolean onLeftClick(View v) {

        // Returning false lets the left title click finish the host activity.
        return false;
    }

    /**
     * 返回HeaderLayout，标题
     */
    protected HeaderLayout findHeaderLayout(View rootView) {
        // Subclasses may override this to use another header id; a null result leaves the title
        // helpers inert.
        return (HeaderLayout) rootView.findViewById(R.id.titleBarView);
    }

    /**
     * 初始化监听
     */
    public abstract void initListener();

    /**
     * 初始化控件
     */


    public abstract void initViews(View rootView, Bundle savedInstanceState);

    /**
     * 是否拦截返回键，默认返回为false（不拦截）
     */
    public boolean shouldInterceptBack() {
        // Returns false, so the back key is not intercepted unless a subclass overrides this.
        return false;
    }

    @Override
    public void showProgress(boolean cancelable, String message) {
        try {
            // Shows progress through whichever base activity hosts the fragment; with any other
            // host nothing is shown. Exceptions are logged, not thrown.
            if (hostActivity instanceof BaseActivity4) {
                ((BaseActivity4) hostActivity).showProgress(cancelable, message);
            }
            if (hostActivity instanceof BaseActivity3) {
                ((BaseActivity3) getActivity()).showProgress(cancelable, message);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void hideProgress() {
        // Any BaseView host hides its dialog; instanceof already rejects null.
        if (hostActivity != null && hostActivity instanceof BaseView) {
            ((BaseView) hostActivity).hideProgress();
        }
    }

    @Override
    public void showToast(int resId) {
        // getString needs the fragment to be added, so the call is skipped otherwise.
        if (isAdded()) {
            showToast(getString(resId));
        }
    }

    @Override
    public void showToast(String text) {
        // Null or empty text is ignored, as is any call after detach.
        if (!isDetached() && !TextUtils.isEmpty(text)) {
            ToastUtils.showToast(appContextAlt, text);
        }

    }

    /**
     * 错误信息
     */
    public void onErrorMessage(String str) {
    }

    @Override
    public void showNetError() {
        hideProgress();
        showToast(R.string.wd_net_error);
    }


    /**
     * Creates one receiver and registers it on the host activity; a second call while one exists
     * returns at once. Connectivity reports go to onNetworkChanged, and registration errors are
     * swallowed.
     */
    private void registerNetReceiver() {
        if (netReceiver != null) {
            return;
        }
        netReceiver = new NetworkChangeReceiver();
        netReceiver
                .setListener(new NetworkChangeReceiver.NetworkChangeListener() {
                    @Override
                    public void onConnectivityChanged(boolean isConnected) {
                        onNetworkChanged(isConnected);
                    }
                });
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        mFilter.addAction("android.net.wifi.STATE_CHANGE");
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            if (hostActivity != null)
                hostActivity.registerReceiver(netReceiver, mFilter);
        } catch (Exception e) {
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showMessage(appContextAlt, msg);
    }

    /**
     * 将指定视图的高度设为状态栏高度
     */
    public void adjustTitleBarHeight(int titleBarViewId) {
        // recyclerHelper exists only after onActivityCreated, so call this from initViews or
        // later; it sets the view's height to the status bar height and does nothing if the id is
        // not found.
        View titleBarView = recyclerHelper.findView(titleBarViewId);
        if (titleBarView != null) {
            ViewGroup.LayoutParams layoutParams = titleBarView
                    .getLayoutParams();

            layoutParams.height = StatusBarUtils
                    .getStatusBarHeight((Context) (hostActivity));

            titleBarView.setLayoutParams(layoutParams);
        }
    }

    @CheckResult
    @NonNull
    @Override
    public final Observable<FragmentEvent> lifecycle() {
        // Read-only view of the lifecycle events, so callers cannot emit into the subject.
        return lifecycleSubject.hide();
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // The stream completes the first time the given event is emitted; lifecycleProvider uses
        // DESTROY.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the paired event: subscribed after CREATE_VIEW it ends on
        // DESTROY_VIEW, after RESUME on PAUSE, after START on STOP.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // ATTACH is the first event this subject receives, emitted after super.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onStop() {
        // STOP is emitted before super, so streams started after START are disposed first.
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDetach() {
        // DETACH is the last event; streams bound after ATTACH end here.
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }


    @Override
    public void onEmptyShown() {

    }

    @Override
    public void onEmptyHidden() {

    }
    /**
     * Public so share calls can pass it in; its messages use the activity context captured in
     * onCreate.
     */
    public UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA media) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            ToastUtils.showMessage(appContextAlt, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Each platform branch only shows a message when the matching client app is not
            // installed, checked by package name; any other share error produces no message.
            if (SHARE_MEDIA.SINA.equals(platform)) {
                if (!AppUtils.isAppInstalled(appContextAlt, "com.sina.weibo")) {
                    ToastUtils.showMessage(appContextAlt, getResources().getString(R.string.not_intall_sina));
                }
            }
            if (SHARE_MEDIA.WEIXIN.equals(platform) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                if (!AppUtils.isAppInstalled(appContextAlt, "com.tencent.mm")) {
                    ToastUtils.showMessage(appContextAlt, getResources().getString(R.string.not_intall_weixin));
                }

            }
            if (SHARE_MEDIA.QQ.equals(platform) || SHARE_MEDIA.QZONE.equals(platform)) {
                if (!AppUtils.isAppInstalled(appContextAlt, "com.tencent.mobileqq")) {
                    ToastUtils.showMessage(appContextAlt, getResources().getString(R.string.not_intall_qq));
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            ToastUtils.showMessage(appContextAlt, "分享取消了");
        }
    };
}
