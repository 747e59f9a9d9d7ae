/*
 * Base fragment that publishes its own lifecycle to RxLifecycle and drives a fixed setup sequence.
 * On onActivityCreated it captures the host activity, wires the title header, calls the subclass's
 * initView, finds the empty-state layout, then calls initData and initListener. Each lifecycle
 * callback pushes a FragmentEvent into a BehaviorSubject, which backs lifecycle(), bindUntilEvent
 * and the destroyLifecycle transformer. The empty-state and title helpers do nothing while their
 * layouts are null. Dialog calls are forwarded to the host activity when it implements the
 * matching type.
 */
package com.rendanix.parallelcar.base;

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

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.AppObserverHub;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.receiver.NetworkBroadcastReceiver;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class PCBaseFragment extends Fragment implements PCBaseView, LifecycleProvider<FragmentEvent> {

    /**
     * Bound to the main looper; onDestroy drops every pending callback and message, so posts made
     * through it do not run after the fragment is destroyed.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected EmptyLayout emptyLayout;
    protected HeaderLayout headerLayout;
    protected LayoutInflater inflater;
    protected Activity activity;
    protected Context appContext;
    protected AppObserverHub appHelper;
    protected RecyclerViewHolder recycler;
    protected Context context;
    protected String title;

    /**
     * Built in onCreate from bindUntilEvent(DESTROY), so it is null before onCreate. Streams
     * composed with it complete when onDestroy emits DESTROY.
     */
    protected LifecycleTransformer destroyLifecycle;
    /**
     * A non-null value means registerNetworkReceiver has created a receiver;
     * unregisterNetworkReceiver resets it to null after unregistering.
     */
    private NetworkBroadcastReceiver networkReceiver;
    /**
     * Replays the latest event to each new subscriber, so a binding made mid-lifecycle knows the
     * current state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    final int requestCodeFirst=789;
    final int requestCodeSecond=790;
    /**
     * Request code used by the startActivity override for every plain activity start.
     */
    final int startActivityRequestCode=698;

    /**
     * Like the show helpers below, this does nothing while emptyLayout is null, which includes any
     * call made from initView.
     */
    protected void setEmptyView(View emptyView) {
        if (emptyLayout != null) {
            emptyLayout.setEmpty(emptyView);
            showEmptyLayout();
        }
    }

    protected void showEmptyText(CharSequence txt, boolean isTip) {
        if (emptyLayout != null) {
            emptyLayout.showEmpty(txt, isTip);
            showEmptyLayout();
        }
    }

    protected void showEmptyText(CharSequence txt, int imgId, boolean isTip) {
        if (emptyLayout != null) {
            emptyLayout.showEmpty(txt, imgId, isTip);
            showEmptyLayout();
        }
    }

    protected void showEmptyTextRes(int resStringTxt, int imgId, boolean isTip) {
        if (getActivity() != null) {
            // Guarded by getActivity so the string lookup only runs while the fragment is
            // attached.
            showEmptyText(ResourceUtils.getString(resStringTxt, new Object[0]), imgId, isTip);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain startActivity becomes a startActivityForResult with code 698, so the result
        // comes back through onActivityResult here.
        super.startActivityForResult(intent,startActivityRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super; a subclass that needs the 698 result overrides this.
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void showEmptyText(CharSequence txt, int imgId, int textColorId, boolean isTip) {
        if (emptyLayout != null) {
            emptyLayout.showEmpty(txt, imgId, isTip);
            // Sets the text colour after showEmpty, so the colour applies to the text that was
            // just shown.
            emptyLayout.setShowTextColor(textColorId);
            showEmptyLayout();
        }
    }

    /**
     * Changes the text without making the layout visible, unlike the show helpers.
     */
    protected void setEmptyText(CharSequence txt) {
        if (emptyLayout != null) {
            emptyLayout.setEmptyShowTxt(txt);
        }
    }

    protected void setEmptyTextColor(int colorId) {
        if (emptyLayout != null) {
            emptyLayout.setShowTextColor(colorId);
        }
    }

    protected void setEmptyImage(int imgId) {
        if (emptyLayout != null) {
            emptyLayout.setEmptyShowImg(imgId);
        }
    }

    /**
     * Runs after initView, so emptyLayout is still null while initView executes.
     */
    private void initEmptyLayout(View view) {
        emptyLayout = findEmptyLayout(view);
        setRefreshListener();
    }

    private void setRefreshListener() {
        if (emptyLayout != null) {
            // The refresh button forwards to the onRefreshClick hook. It is wired again in
            // showEmptyLayout, so the listener is present whenever the layout is shown.
            emptyLayout.setRefreshBtnistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefreshClick(v);
                }
            });
        }
    }

    /**
     * @param view - 需要findViewById
     * @return EmptyLayout
     */
    protected EmptyLayout findEmptyLayout(View view) {
        // Subclasses may override this to use a different view. A null result turns every
        // empty-state helper into a no-op.
        return (EmptyLayout) view.findViewById(R.id.empty_layout);
    }

    /**
     * Returns false here; subclasses may override it.
     */
    public boolean isEmptyLayoutEnabled() {
        return false;
    }

    private void showEmptyLayout() {
        if (emptyLayout != null) {
            // Sets visibility before show(), and re-attaches the refresh listener in between.
            emptyLayout.setVisibility(View.VISIBLE);
            setRefreshListener();
            emptyLayout.show();
        }
    }

    protected void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            // Sets GONE and also calls hide() on the layout.
            emptyLayout.hide();
        }
    }

    /**
     * 获得HeaderLayout
     *
     * @return HeaderLayout
     */
    public HeaderLayout getHeaderLayout() {
        // Null until onActivityCreated has run initHeader, or when the view has no
        // R.id.titleBarView.
        return headerLayout;
    }

    /**
     * @param text        标题
     * @param leftImgId   左边背景id
     * @param rightImgId  右边背景id
     * @param bgImgId     标题背景id
     * @param textColorId 标题颜色id
     */
    protected void setTitleStyle(CharSequence text, int leftImgId, int rightImgId, int bgImgId, int textColorId) {
        // The colour arguments are colour resource ids, which are resolved through
        // getResources().getColor; passing a raw ARGB value does not work.
        if (headerLayout != null) {
            headerLayout.setTitle(text, leftImgId, rightImgId);
            headerLayout.setTitleBarBackgroundResource(bgImgId);
            headerLayout.setTitleTextColor(getResources().getColor(textColorId));
        }
    }

    protected void setTitleWithDataStyle(CharSequence text, Object tag, int imgId, int bgImgId, int textColorId) {
        if (headerLayout != null) {
            headerLayout.setTitle(text, tag, imgId);
            headerLayout.setTitleBarBackgroundResource(bgImgId);
            headerLayout.setTitleTextColor(getResources().getColor(textColorId));
        }
    }

    protected void setTitleWithBackground(CharSequence text, int imgId, int bgImgId, int textColorId) {
        if (headerLayout != null) {
            headerLayout.setTitle(text, imgId);
            headerLayout.setTitleBarBackgroundResource(bgImgId);
            headerLayout.setTitleTextColor(getResources().getColor(textColorId));
        }
    }

    protected void setTitleWithDataAndRight(final CharSequence title, Object tag, int imgId,
                                            CharSequence rightTxt, int bgImgId, int titleTextColorId) {
        if (headerLayout != null) {
            headerLayout.setTitle(title, tag, imgId, rightTxt);
            headerLayout.setTitleBarBackgroundResource(bgImgId);
            headerLayout.setTitleTextColor(getResources().getColor(titleTextColorId));
        }
    }

    protected void setTitleWithSubtitleStyle(CharSequence text, int imgId, CharSequence subtextTxt, int bgImgId, int textColorId) {
        if (headerLayout != null) {
            headerLayout.setTitle(text, imgId, subtextTxt);
            headerLayout.setTitleBarBackgroundResource(bgImgId);
            headerLayout.setTitleTextColor(getResources().getColor(textColorId));
        }
    }

    /**
     * Like setTitleWithSubtitleStyle, but also colours the right-hand text from a second colour
     * resource.
     */
    protected void setTitleWithSubtitleRightColor(CharSequence text, int imgId, CharSequence subtextTxt,
                                                  int bgImgId, int textColorId, int rightColorId) {
        if (headerLayout != null) {
            headerLayout.setTitle(text, imgId, subtextTxt);
            headerLayout.setTitleBarBackgroundResource(bgImgId);
            headerLayout.setTitleTextColor(getResources().getColor(textColorId));
            headerLayout.setRightTextColor(getResources().getColor(rightColorId));
        }
    }

    /**
     * Sets only text and icons, leaving the background and colours as they were.
     */
    protected void setTitleWithSubtitle(CharSequence text, int imgId, CharSequence subtextTxt) {
        if (headerLayout != null) {
            headerLayout.setTitle(text, imgId, subtextTxt);
        }
    }

    protected void setTitleWithRightTextStyle(CharSequence text, int leftImgId, int rightImgId,
                                              CharSequence rightText,
                                              int bgImgId, int textColorId) {
        if (headerLayout != null) {
            headerLayout.setTitle(text, leftImgId, rightImgId, rightText);
            headerLayout.setTitleBarBackgroundResource(bgImgId);
            headerLayout.setTitleTextColor(getResources().getColor(textColorId));
        }
    }

    protected void setTitleWithRightTextAndColors(CharSequence text, int leftImgId, int rightImgId,
                                                  CharSequence rightText,
                                                  int bgImgId, int textColorId, int rightTextColorId) {
        if (headerLayout != null) {
            headerLayout.setTitle(text, leftImgId, rightImgId, rightText);
            headerLayout.setTitleBarBackgroundResource(bgImgId);
            headerLayout.setTitleTextColor(getResources().getColor(textColorId));
            headerLayout.setRightTextColor(getResources().getColor(rightTextColorId));
        }
    }

    protected void setTitleWithDataAndRightColor(CharSequence text, Object tag, int imgId,
                                                 CharSequence rightText,
                                                 int bgImgId, int textColorId, int rightTextColorId) {
        if (headerLayout != null) {
            headerLayout.setTitle(text, tag, imgId, rightText);
            headerLayout.setTitleBarBackgroundResource(bgImgId);
            headerLayout.setTitleTextColor(getResources().getColor(textColorId));
            headerLayout.setRightTextColor(getResources().getColor(rightTextColorId));
        }
    }

    /**
     * Text-only variant that keeps the current background and colours.
     */
    protected void setTitleWithRightText(CharSequence text, int leftImgId, int rightImgId, CharSequence rightText) {
        if (headerLayout != null) {
            headerLayout.setTitle(text, leftImgId, rightImgId, rightText);
        }
    }

    protected void setTitleWithDataRight(CharSequence text, Object tag, int imgId, CharSequence rightText) {
        if (headerLayout != null) {
            headerLayout.setTitle(text, tag, imgId, rightText);
        }
    }

    protected void setTitleAndBackground(final CharSequence title, int bgResId, int textColorId) {
        if (headerLayout != null) {
            // Uses setTitleBar, which takes only the text, then applies background and colour.
            headerLayout.setTitleBar(title);
            headerLayout.setTitleBarBackgroundResource(bgResId);
            headerLayout.setTitleTextColor(getResources().getColor(textColorId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses are expected to return their layout here, because onActivityCreated hands
        // getView() to the header, view and empty-layout setup.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Emits CREATE_VIEW after super; bindings made now end at DESTROY_VIEW.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured first, because the dialog forwarding, showMessage and the network receiver all
        // read this field.
        activity = getActivity();
        // Requires getView() to be non-null, as do the header and empty-layout lookups that
        // follow.
        this.recycler = new RecyclerViewHolder(getView());
        appContext = activity.getApplicationContext();
        appHelper = AppObserverHub.getInstance();
        // The header is wired before initView, so subclasses can set titles inside initView.
        initHeader(getView());
        initView(getView(), savedInstanceState);
        // The empty layout is found after initView but before initData, so data loading can show
        // empty states.
        initEmptyLayout(getView());
        initData();
        initListener();
    }

    /**
     * Empty hook, called last in onActivityCreated after initData.
     */
    public void initListener(){

    }
    /**
     * The back button finishes the host activity unless onBackPressedIntercepted returns true; the
     * right button forwards to onRightClick.
     */
    void initHeader(View view) {
        headerLayout = findHeaderLayout(view);
        if (headerLayout != null) {
            headerLayout.setLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!onBackPressedIntercepted(v)) {
                        getActivity().finish();
                    }
                }
            });

            headerLayout.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightClick(view);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Setup events are emitted after super, while teardown events below are emitted before
        // super.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);

        // The host activity serves as context; showToast uses it, so toasts need onCreate to have
        // run.
        this.context = getActivity();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Created here, after CREATE has been pushed into the subject.
        destroyLifecycle = bindUntilEvent(FragmentEvent.DESTROY);

    }

    /**
     * Empty hook; the receiver built by registerNetworkReceiver calls it on every connectivity
     * change.
     */
    public void onNetworkChanged(boolean isConnected) {
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }


    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Emits PAUSE before super, so streams bound to RESUME stop before the fragment pauses.
        // The receiver is then unregistered.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        unregisterNetworkReceiver();
    }

    @Override
    @CallSuper
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering again is harmless, because unregisterNetworkReceiver does nothing once the
        // field is null.
        unregisterNetworkReceiver();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // DESTROY completes every stream composed with destroyLifecycle; it is emitted before
        // super.onDestroy.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        System.gc();
        // Emitted before super so view-bound streams finish while the view still exists.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    protected void unregisterNetworkReceiver() {
        // Skipped when activity is null, because the receiver is registered through the activity.
        // Nulling the field stops onPause and onDestroy from unregistering twice.
        if (networkReceiver != null && activity != null) {
            activity.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * @param view - 需要findViewById
     * @return HeaderLayout
     */
    protected HeaderLayout findHeaderLayout(View view) {
        // Subclasses may override this; a null result leaves every title helper inactive.
        return (HeaderLayout) view.findViewById(R.id.titleBarView);
    }

    @Override
    public void showLoadingDialog(boolean cancel, String text) {

    }

    @Override
    public void dismissLoadingDialog() {
        // Forwarded only when the host implements PCBaseView; otherwise the call does nothing.
        if (activity != null && activity instanceof PCBaseView) {
            ((PCBaseView) activity).dismissLoadingDialog();
        }
    }

    @Override
    public void showProgressDialog(boolean canceledOnTouchOutside) {
        try {
            // Forwarded only to a PCBaseFragmentActivity host; any exception is logged, not
            // thrown.
            if (activity instanceof PCBaseFragmentActivity) {
                ((PCBaseFragmentActivity) activity).showProgressDialog(canceledOnTouchOutside);
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (activity != null && activity instanceof PCBaseView) {
            ((PCBaseView) activity).dismissProgressDialog();
        }
    }

    @Override
    public void showToastResource(int resId) {
        // getString needs an attached fragment, hence the isAdded check.
        if (isAdded()) {
            showToast(getString(resId));
        }
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages and detached fragments produce no toast.
        if (!isDetached() && !TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(context, msg);
        }
    }

    @Override
    public void showNetError() {
        // Closes any loading dialog before telling the user about the network error.
        dismissLoadingDialog();
        showToastResource(R.string.pc_net_error);
    }

    private void registerNetworkReceiver() {
        // Returns early once a receiver exists, so the same receiver is never created twice.
        if (networkReceiver != null) {
            return;
        }

        networkReceiver = new NetworkBroadcastReceiver();
        networkReceiver.setNetworkChangeListener(new NetworkBroadcastReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkStateChanged(boolean isConnected) {
                PCBaseFragment.this.onNetworkChanged(isConnected);
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        // Listens for Wi-Fi state, Wi-Fi network state and general connectivity broadcasts.
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration needs the activity and is skipped without it. Exceptions from
        // registerReceiver are swallowed.
        try {
            if (activity != null) {
                activity.registerReceiver(networkReceiver, intentFilter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Return true to keep the host activity open when the header's back button is pressed.
     */
    public boolean onBackPressedIntercepted(View view) {
        return false;
    }

    @Override
    public void showMessage(String msg) {
        // Uses the activity field, so this needs onActivityCreated to have run.
        ToastUtils.showMessage(activity, msg);
    }

    public void onRightClick(View view) {

    }



    /**
     * 请实现该方法完成数据的初始化
     * 此方法在onActivityCreated中调用，请勿重复调用
     */
    public abstract void initData();

    /**
     * 初始化控件
     * 此方法在onActivityCreated中调用，请勿重复调用
     *
     * @param savedInstanceState
     */
    public abstract void initView(View view, Bundle savedInstanceState);

    /**
     * Empty hook, called when the empty layout's refresh button is tapped.
     */
    public void onRefreshClick(View view) {

    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<FragmentEvent> lifecycle() {
        // hide() exposes the subject as a plain Observable, so callers cannot push events into it.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // The returned transformer ends the stream when the given event is next emitted into the
        // subject.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the event that closes the latest one, for example PAUSE when bound
        // after RESUME, or DESTROY_VIEW when bound after CREATE_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }
}
