/*
 * Base class for support fragments. Once the host activity exists it runs a fixed setup sequence,
 * manages an optional title bar and empty-state layout found by id in the fragment's view, and
 * sends progress and toast calls to the host activity or a toast helper. onActivityCreated
 * captures the activity and wraps the view in a holder. It then wires the title bar and calls the
 * subclass hooks initViews, initData and initListeners in that order. Every lifecycle callback
 * pushes its event into lifecycleSubject, and lifecycle(), bindUntilEvent and bindToLifecycle use
 * that subject to end RxJava streams along with the fragment. Share outcomes reported to
 * shareListener become toasts.
 */
package com.rendanix.weidian.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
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
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.system.AppInstallUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.receiver.NetworkBroadcastReceiver;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.weidian.R;
import com.rendanix.weidian.AppController;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
 * Fragment base class
 */
@Instrumented
public abstract class WDBaseFragment extends Fragment implements BaseView, LifecycleProvider<FragmentEvent> {
    /**
     * Host activity, assigned only in onActivityCreated. It is null before then, so
     * unregisterNetworkReceiver and the status-bar helpers cannot use it earlier in the lifecycle.
     */
    protected Activity activity;
    /**
     * Set in onCreate from getActivity(). Every toast and install check in this class uses it as
     * its context.
     */
    protected Context context;
    protected Context applicationContext;
    protected LayoutInflater layoutInflater;
    protected EmptyLayout emptyLayout;
    protected HeaderLayout titleBar;

    /**
     * Passed by startActivity for every launch, so results from those launches reach
     * onActivityResult carrying this value.
     */
    final int requestCode = 698;

    /**
     * Bound to the main looper, so posted work runs on the UI thread. onDestroy clears every
     * pending callback and message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected AppController appContext;
    /**
     * Wraps the root view in onActivityCreated. initStatusBar and setViewHeight look up views
     * through it, so they work only from that point on.
     */
    protected RecyclerViewHolder holder;

    //should unregister when finished
    private NetworkBroadcastReceiver networkReceiver;

    /**
     * Created in onCreate by bindUntilEvent(DESTROY). Streams composed with it complete when
     * onDestroy emits DESTROY.
     */
    protected LifecycleTransformer destroyProvider;

    // UMENG
    public UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA arg0) {
            // Shows the same fixed toast whatever platform reported success.
            ToastUtils.show(context, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Each platform group checks whether its app package is installed, and a toast appears
            // only when it is missing. An error on a platform outside these groups, or with the
            // app present, shows nothing.
            if (SHARE_MEDIA.SINA.equals(platform)) {
                if (!AppInstallUtils.isInstalled(context, "com.sina.weibo"))
                    ToastUtils.show(context, getResources().getString(R.string.not_intall_sina));
            }
            if (SHARE_MEDIA.WEIXIN.equals(platform) ||
                    SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
                if (!AppInstallUtils.isInstalled(context, "com.tencent.mm"))
                    ToastUtils.show(context, getResources().getString(R.string.not_intall_weixin));
            }
            if (SHARE_MEDIA.QQ.equals(platform) ||
                    SHARE_MEDIA.QZONE.equals(platform)) {
                if (!AppInstallUtils.isInstalled(context, "com.tencent.mobileqq"))
                    ToastUtils.show(context, getResources().getString(R.string.not_intall_qq));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0) {
            ToastUtils.show(context, "分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA arg0) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create-side events (ATTACH, CREATE, CREATE_VIEW, START, RESUME) are emitted after the
        // super call, so subscribers see them once the framework has finished that step.
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        context = this.getActivity();
        // Uses context, which is the activity from getActivity(). This relies on the fragment
        // being attached when onCreate runs.
        layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        destroyProvider = bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }


    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        // Teardown events (PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH) are emitted before the
        // super call, so bound streams end while the fragment is still in its current state.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        // Runs on every pause, so a registered receiver does not outlive the visible period. The
        // null checks make repeated calls harmless.
        unregisterNetworkReceiver();
    }

    protected void unregisterNetworkReceiver() {
        // Needs both a receiver and the host activity. Clearing the field afterwards makes a later
        // call return early instead of unregistering twice.
        if (networkReceiver != null && activity != null) {
            activity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    protected void showEmptyState(CharSequence emptyDes, boolean isNetWorkDisconnect) {
        // Does nothing until initEmptyLayout has found the empty layout, which happens after
        // initViews. Calls made from initViews are therefore ignored.
        if (emptyLayout != null) {
            emptyLayout.setEmptyInfo(emptyDes, isNetWorkDisconnect);
            showEmptyLayout();
        }
    }

    protected void showEmptyState(CharSequence emptyDes, int emptyResId, boolean isNetWorkDisconnect) {
        if (emptyLayout != null) {
            emptyLayout.setEmptyInfo(emptyDes, emptyResId, isNetWorkDisconnect);
            showEmptyLayout();
        }
    }

    protected void showEmptyStateRes(int empyResId, int emptyResId, boolean isNetWorkDisconnect)
    {
        // The first id is resolved to text and the second is passed through as the resource id.
        // The call is skipped when the fragment has no activity.
        if(getActivity() != null) {
            CharSequence emptyDes = ResourceUtils.getString(empyResId, new Object[0]);
            showEmptyState(emptyDes, emptyResId, isNetWorkDisconnect);
        }
    }

    // every launch from this fragment goes through startActivityForResult with the shared request code
    @Override
    public void startActivity(Intent intent) {
        // Routes every activity launched through this method into a result launch with
        // requestCode.
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass. Subclasses override it to handle the results of
        // launches made through startActivity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * init the emptyLayout
     *
     * @param view
     */
    private void initEmptyLayout(View view) {
        emptyLayout = findEmptyLayout(view);
        setEmptyRefreshListener();
    }


    private void setEmptyRefreshListener() {
        // The refresh button forwards clicks to onRefreshClick, an empty hook that subclasses
        // override.
        if (emptyLayout != null)
            emptyLayout.setRefreshBtnistener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onRefreshClick(v);
                }
            });
    }

    /**
     * Subclasses can override this to supply a layout with another id. Returning null turns every
     * empty-state method into a no-op.
     */
    protected EmptyLayout findEmptyLayout(View view) {
        return (EmptyLayout) view.findViewById(R.id.empty_layout);
    }

    private void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            // Mirrors the visibility change to VdsAgent, as hideEmptyLayout does for GONE.
            VdsAgent.onSetViewVisibility(emptyLayout, View.VISIBLE);
            // The refresh listener is attached again on each show, before onShow runs.
            setEmptyRefreshListener();
            emptyLayout.onShow();
        }
    }

    protected void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(emptyLayout, View.GONE);
            emptyLayout.onHide();
        }
    }


    /**
     * Gives the view with this id the height of the status bar (a layout drawn under it).
     */
    protected void initStatusBar(int statusBarViewId) {
        // holder is null before onActivityCreated, so this must be called from initViews or later.
        View statusBarView = holder.findView(statusBarViewId);
        if (statusBarView != null) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            // Example: if getStatusBarHeight returns 72, the view's height becomes 72 whatever the
            // layout declared.
            layoutParams.height = StatusBarUtils.getStatusBarHeight(activity);
            statusBarView.setLayoutParams(layoutParams);
        }
    }

    public HeaderLayout getTitleBar() {
        return titleBar;
    }

    /**
     * Every title helper below does nothing when the layout has no titleBarView. Colors are
     * resolved through getResources(), which needs the fragment attached.
     */
    protected void showTitleColors(CharSequence title, int cateType, int resId, int bgId, int textColorId) {
        if (titleBar != null) {
            titleBar.setTitle(title, cateType, resId);
            titleBar.setTitleBarBackgroundResource(bgId);
            titleBar.setTitleTextColor(this.getResources().getColor(textColorId));
        }
    }

    protected void showTitleColors(CharSequence title, Object objectType, int resId, int bgId,
                                   int textColorId) {
        if (titleBar != null) {
            titleBar.setTitle(title, objectType, resId);
            titleBar.setTitleBarBackgroundResource(bgId);
            titleBar.setTitleTextColor(this.getResources().getColor(textColorId));
        }
    }

    protected void showTitleBackground(CharSequence title, int rightId, int bgId, int textColor) {
        if (titleBar != null) {
            titleBar.setTitle(title, rightId);
            titleBar.setTitleBarBackgroundResource(bgId);
            titleBar.setTitleTextColor(this.getResources().getColor(textColor));
        }
    }

    protected void showTitleSubColors(CharSequence title, Object objectType, int resId, CharSequence subtitle, int bgId,
                                      int textColorId) {
        if (titleBar != null) {
            titleBar.setTitle(title, objectType, resId, subtitle);
            titleBar.setTitleBarBackgroundResource(bgId);
            titleBar.setTitleTextColor(this.getResources().getColor(textColorId));
        }
    }

    protected void showTitleWithRightText(CharSequence title, int rightType, CharSequence rightName) {
        if (titleBar != null) {
            titleBar.setTitle(title, rightType, rightName);
        }
    }

    protected void showTitleWithRight(CharSequence title, int rightType, CharSequence rightName, int bgId, int textColor) {
        if (titleBar != null) {
            titleBar.setTitle(title, rightType, rightName);
            titleBar.setTitleBarBackgroundResource(bgId);
            titleBar.setTitleTextColor(this.getResources().getColor(textColor));
        }
    }

    /**
     * Same as showTitleWithRight, plus a separate color for the right-hand text.
     */
    protected void showTitleWithRightColors(CharSequence title, int rightType, CharSequence rightName, int bgId, int textColor, int rightTextColor) {
        if (titleBar != null) {
            titleBar.setTitle(title, rightType, rightName);
            titleBar.setTitleBarBackgroundResource(bgId);
            titleBar.setTitleTextColor(this.getResources().getColor(textColor));
            titleBar.setRightTextColor(this.getResources().getColor(rightTextColor));
        }
    }


    protected void showTitleWithSubtitle(CharSequence title, int cateType, int resId, CharSequence subtitle) {
        if (titleBar != null) {
            titleBar.setTitle(title, cateType, resId, subtitle);
        }
    }

    /**
     * Combines the object-typed title with right-side text and separate colors for the title and
     * the right text.
     */
    protected void showTitleFullObject(CharSequence title, Object objectType, int rightType, CharSequence rightName, int bgId, int textColorId, int righColorId) {
        if (titleBar != null) {
            titleBar.setTitle(title, objectType, rightType, rightName);
            titleBar.setTitleBarBackgroundResource(bgId);
            titleBar.setTitleTextColor(this.getResources().getColor(textColorId));
            titleBar.setRightTextColor(this.getResources().getColor(righColorId));
        }
    }

    protected void showFullTitle(CharSequence title, int cateType, int resId, CharSequence subtitle, int bgId, int textColorId, int righColorId) {
        if (titleBar != null) {
            titleBar.setTitle(title, cateType, resId, subtitle);
            titleBar.setTitleBarBackgroundResource(bgId);
            titleBar.setTitleTextColor(this.getResources().getColor(textColorId));
            titleBar.setRightTextColor(this.getResources().getColor(righColorId));
        }
    }


    protected void showTitleWithSubtitleColors(CharSequence title, int cateType, int resId, CharSequence subtitle, int bgId,
                                               int textColorId) {
        if (titleBar != null) {
            titleBar.setTitle(title, cateType, resId, subtitle);
            titleBar.setTitleBarBackgroundResource(bgId);
            titleBar.setTitleTextColor(this.getResources().getColor(textColorId));
        }
    }


    protected void showTitleWithObjectSub(CharSequence title, Object objectType, int resId, CharSequence subtitle) {

        if (titleBar != null) {
            titleBar.setTitle(title, objectType, resId, subtitle);
        }


    }

    protected void showTitleText(CharSequence title, int bgId, int textColorId) {
        if (titleBar != null) {
            titleBar.setTitleBar(title);
            titleBar.setTitleBarBackgroundResource(bgId);
            titleBar.setTitleTextColor(getResources().getColor(textColorId));
        }
    }

    /**
     * Called from onActivityCreated after the title bar is wired and before the empty layout is
     * looked up. The view is the one returned by onCreateView.
     */
    public abstract void initViews(View view, Bundle savedInstanceState);

    /**
     * init the listener
     */
    public void initListeners() {
    }

    /**
     * init data task
     */
    public abstract void initData();

    //called when the title right clicked
    public void onRightClick(View v) {

    }


    /**
     * this for the refresh btn in the emptyLayout
     *
     * @param v
     */
    public void onRefreshClick(View v) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the superclass result as is. onActivityCreated passes getView() to every setup
        // step, so subclasses are expected to inflate their layout here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }


    /**
     * ALL TASK INIT AND REGISTER REQUIRED INSTANCE WILL INIT HERE
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity, holder and both contexts are set before any hook runs, so initViews, initData
        // and initListeners can rely on them.
        activity = getActivity();
        holder = new RecyclerViewHolder(getView());
        applicationContext = activity.getApplicationContext();
        appContext = AppController.getInstance();
        // The title bar is wired before initViews and the empty layout is found after it. initData
        // then runs before initListeners, so initData can already show the empty state.
        initTitleBar(getView());//start init
        initViews(getView(), savedInstanceState);
        initEmptyLayout(getView());

        initData();
        initListeners();
    }

    /**
     * init the title bar if the layout has one
     *
     * @param view
     */
    void initTitleBar(View view) {
        titleBar = findTitleBar(view);
        if (titleBar != null) {
            titleBar.setLeftListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Back finishes the host activity unless the subclass's shouldInterceptBack
                    // returns true for this view.
                    if (!shouldInterceptBack(v)) {
                        getActivity().finish();
                    }
                }
            });
            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onRightClick(v);
                }
            });
        }
    }

    //intercept back when needed
    public boolean shouldInterceptBack(View v) {
        // An override that returns true keeps the activity open when the title bar's left button
        // is pressed.
        return false;
    }

    @Override
    public void onDestroy() {
        // Repeats the pause-time cleanup. The null check makes it a no-op when onPause already
        // cleared the receiver.
        unregisterNetworkReceiver();

        if (handler != null) {
            // Passing null removes every pending callback and message, so nothing posted to
            // handler runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }

        // Completes the streams bound through destroyProvider before the superclass tears down.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        System.gc();
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    protected HeaderLayout findTitleBar(View view) {
        return (HeaderLayout) view.findViewById(R.id.titleBarView);
    }

    @Override
    public void showProgress(boolean show, String message) {
        try {
            // The two checks are independent, so an activity of either base type gets the call.
            // Any exception from it is logged, not thrown.
            if (activity instanceof WDBaseFragmentActivity) {
                WDBaseFragmentActivity baseActivity = (WDBaseFragmentActivity) activity;
                baseActivity.showProgress(show, message);
            }

            if (activity instanceof WDBaseAppCompatActivity) {
                WDBaseAppCompatActivity appCompatActivity = (WDBaseAppCompatActivity) getActivity();
                appCompatActivity.showProgress(show, message);
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    @Override
    public void hideProgress() {
        // Delegates only when the host implements BaseView. Otherwise the call is dropped.
        if (activity != null && activity instanceof BaseView) {
            BaseView baseView = (BaseView) activity;
            baseView.hideProgress();
        }
    }

    @Override
    public void showToast(int resId) {
        // getString needs the fragment attached, so the message is dropped when isAdded() is
        // false.
        if (isAdded())
            showToast(getString(resId));
    }

    @Override
    public void showToast(String message) {
        // Returns without a toast when the fragment is detached or the message is null or empty.
        if (isDetached())
            return;
        if (TextUtils.isEmpty(message)) {
            return;
        }

        ToastUtils.showText(context, message);
    }

    @Override
    public void showNetError() {
        // Hides any progress first, then shows the network-error string through the attached-only
        // toast path.
        hideProgress();
        showToast(R.string.wd_net_error);
    }

    private void registerNetworkReceiver() {
        // Returns early if a receiver is already held, so this method never registers a second
        // one.
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new NetworkBroadcastReceiver();
        networkReceiver.setListener(new NetworkBroadcastReceiver.NetworkStateListener() {
            @Override
            public void onStateChanged(boolean isConnected) {
                onNetworkChanged(isConnected);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Listens for Wi-Fi state, network state and connectivity broadcasts. Each change reaches
        // onNetworkChanged through the listener.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration happens only when the activity is set. Any exception it throws is ignored,
        // and networkReceiver stays assigned either way.
        try {
            if (activity != null) {
                activity.registerReceiver(networkReceiver, intentFilter);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Empty hook that receives each connectivity change reported by the receiver.
     */
    public void onNetworkChanged(boolean connect) {

    }

    @Override
    public void showMessage(String message) {
        // Unlike showToast, this neither checks attachment nor filters empty messages.
        ToastUtils.show(context, message);
    }

    @Override
    public void onEmptyShown() {

    }

    @Override
    public void onEmptyHidden() {
    }

    // sets the view's height to the status bar height
    public void setViewHeight(int viewId) {
        // Same as initStatusBar, except the view is looked up with holder.getView. holder must
        // already exist.
        View view = holder.getView(viewId);
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = StatusBarUtils.getStatusBarHeight((Context) activity);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Holds the latest lifecycle event. As a BehaviorSubject it replays the most recent event to
     * each new subscriber, which lets a bind made mid-lifecycle know the current state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    @CheckResult
    @NonNull
    public final Observable<FragmentEvent> lifecycle() {
        // hide() exposes the events read-only, so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // The transformer completes the stream when event is emitted. For example, binding with
        // STOP during RESUME ends the stream at onStop.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends a stream at the event opposite to the latest one. Bound after CREATE it ends at
        // DESTROY, after START at STOP, and after RESUME at PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @CallSuper
    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    protected String pageTitle;

    /**
     * Empty hook, left for subclasses to override.
     */
    public void onTitleChanged(String title) {
    }

    public boolean isBackInterceptEnabled() {
        return false;
    }
}
