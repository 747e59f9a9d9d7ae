/*
 * Base class for the app's fragments: it feeds each lifecycle callback into a BehaviorSubject so
 * RxLifecycle transformers can end streams at a chosen event, and it reports a page-view event
 * when the host activity supplies a page name. In onActivityCreated it caches the host activity,
 * wires the shared title bar and the empty-state layout, then calls the subclass hooks initViews,
 * initData and onPageReady in that order. Loading indicators are delegated to the host activity,
 * and a set of helpers open other screens, share links and send click-tracking events. The
 * startActivity overrides stamp the page name taken in onCreate onto outgoing intents.
 */
package com.rendanix.global.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.RedPacketManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.ItemView;
import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.manager.bean.community.ArticleBean;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.community.ArticleDetailActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.offline.OfflineStoreActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.statusbar.AppUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.network.NetworkChangeReceiver;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.umeng.Analytics;
import com.rendanix.umeng.a.AnalyticsManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every hook a subclass overrides is called from here; the host activity must be a
 * FragmentActivity, and loading and page-name lookups only work when it is one of the BaseActivity
 * types tested below.
 */
public abstract class BaseFragment extends Fragment implements LoadingView, LifecycleProvider<FragmentEvent> {
    /**
     * Set from getActivity() in onCreate, so it is the host activity itself; the helpers that
     * start activities through it do not go through this fragment's startActivity overrides.
     */
    protected Context context;
    /**
     * Assigned only in onActivityCreated, so toast, loading and navigation helpers that use it
     * find null if called earlier.
     */
    protected Activity activity;
    /**
     * Wraps the fragment's root view in onActivityCreated; setViewHeightToScreen looks views up
     * through it.
     */
    protected CommonViewHolder recycler;
    /**
     * Either found in the root layout or created by initEmptyLayout; stays null when the root has
     * no empty_layout child and is not exactly a RelativeLayout or FrameLayout, and the show
     * methods then do nothing.
     */
    protected EmptyLayout emptyLayout;
    /**
     * Looked up by findHeaderLayout in initHeader; null when the layout has no titleBarView, which
     * every setTitle helper checks for.
     */
    protected HeaderLayout headerLayout;
    protected LayoutInflater layoutInflater;
    protected AppDataManager appEvents;
    protected AppInitializer globalApp;
    protected Context appContext;
    /**
     * Custom result codes written by finishWithOk and finishWithCancel and matched in
     * onActivityResult, so a result can be passed from one finishing screen to the next.
     */
    final int resultOkCode = 789;
    final int resultCancelCode = 790;
    /**
     * Share callback handed to ShareAction in shareWeb: it shows the host's loading indicator when
     * sharing starts and hides it on every outcome.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            // The false argument is passed on as the dismiss flag of the host activity's
            // showLoading.
            showLoading(false, "");
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            hideLoading();
            ToastUtils.show(activity, "");
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable error) {
            // An error only produces a message when the app for the chosen platform is missing;
            // for any other failure the loading indicator is simply hidden.
            hideLoading();
            if (SHARE_MEDIA.SINA.equals(media)) {
                if (!AppUtils.isInstalled(context, "com.sina.weibo")) {
                    ToastUtils.show(activity, ResUtils.getString(R.string.not_intall_sina));
                }
            }
            if (SHARE_MEDIA.WEIXIN.equals(media) || SHARE_MEDIA.WEIXIN_CIRCLE.equals(media)) {
                if (!AppUtils.isInstalled(context, "com.tencent.mm")) {
                    ToastUtils.show(activity, ResUtils.getString(R.string.not_intall_weixin));
                }
            }
            if (SHARE_MEDIA.QQ.equals(media) || SHARE_MEDIA.QZONE.equals(media)) {
                if (!AppUtils.isInstalled(context, "com.tencent.mobileqq")) {
                    ToastUtils.show(activity, ResUtils.getString(R.string.not_intall_qq));
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            hideLoading();
            ToastUtils.show(activity, "");
        }
    };
    protected String pageLabel;
    protected String sourcePageName;
    protected String sourcePageId;
    /**
     * Transformer created in onCreate that ends a subscription when DESTROY is emitted; subclasses
     * apply it with compose().
     */
    protected LifecycleTransformer lifecycleBinder;
    /**
     * Non-null only while registered; unregisterNetworkReceiver clears it, so each unregister call
     * is matched to a single registration.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Holds the Activity passed to onAttach; it is a separate field from activity, which is filled
     * later in onActivityCreated.
     */
    protected Context attachedActivity;
    /**
     * Lifecycle events are pushed here by the overridden callbacks; being a BehaviorSubject, a
     * late subscriber first receives the latest event.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Copied in onActivityCreated from the host activity's sourcePageName field, when the host is
     * a BaseActivity5 or BaseActivity3.
     */
    protected String referrerPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted after super.onCreate, the same pattern as the other "up" events
        // (ATTACH, CREATE_VIEW, START, RESUME).
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        context = getActivity();
        // Reads the host activity straight away, so the fragment has to be attached when onCreate
        // runs.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built once here, so a stream composed with it completes at onDestroy even when it was
        // subscribed much later.
        lifecycleBinder = bindUntilEvent(FragmentEvent.DESTROY);
        // Page name and id come from the host activity; they are computed again in
        // onActivityCreated and also decide whether startActivity adds the source extra.
        sourcePageName = getSourcePageName();
        sourcePageId = getSourcePageId();
        JSONObject jsonObjectPage = new JSONObject();
        try {
            // The page-view event is only sent when the host returns a non-empty page name; the id
            // is added only if it too is non-empty. The same report is built again in
            // onActivityCreated.
            if (!TextUtils.isEmpty(sourcePageName)) {
                jsonObjectPage.put("", sourcePageName);
                if (!TextUtils.isEmpty(sourcePageId)) {
                    jsonObjectPage.put("", sourcePageId);
                }
                EventReporter.getInstance().onEventWithParams(getActivity(), EventNames.PAGE_VIEW, jsonObjectPage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        // The shown flag is cleared before the dialog opens, so the next resume does not show the
        // same red packet a second time.
        if (RedPacketManager.getInstance().isShown()) {
            RedPacketManager.getInstance().setShown(false);
            showRedPacketDialog(RedPacketManager.getInstance().getRedPacket());
        }
        // Analytics page tracking is paired: resume here, pause in onPause.
        AnalyticsManager.getInstance().onFragmentResume(this);
    }

    @Override
    public void onPause() {
        // PAUSE is emitted before super.onPause, as with every "down" event, so bound streams are
        // disposed before the fragment pauses.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        // The network receiver is dropped on every pause; a subclass that needs updates again has
        // to register once more after resume.
        unregisterNetworkReceiver();
        AnalyticsManager.getInstance().onFragmentPause(this);
    }

    protected void unregisterNetworkReceiver() {
        // Skipping when nothing is registered avoids the IllegalArgumentException
        // unregisterReceiver throws for an unknown receiver, and makes the onPause/onDestroy pair
        // safe to run twice.
        if (networkReceiver == null || activity == null) {
            return;
        }
        activity.unregisterReceiver(networkReceiver);
        networkReceiver = null;
    }

    /**
     * Sets the OK code on the host and closes it; the previous screen's
     * BaseFragment.onActivityResult then propagates it further.
     */
    protected void finishWithOk() {
        getActivity().setResult(resultOkCode);
        getActivity().finish();
    }

    /**
     * Same as finishWithOk but with the cancel code.
     */
    protected void finishWithCancel() {
        getActivity().setResult(resultCancelCode);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result code from finishWithOk/finishWithCancel is passed up: each host that is not
        // FrameworkActivity sets the same code and finishes, so a chain of screens closes one
        // after another until FrameworkActivity is reached.
        if (resultCode == resultOkCode) {
            if (!getActivity().getComponentName().getClassName().equals("com.rendanix.global.ui.FrameworkActivity")) {
                getActivity().setResult(resultOkCode);
                getActivity().finish();
            }
        } else if (resultCode == resultCancelCode) {
            if (!getActivity().getComponentName().getClassName().equals("com.rendanix.global.ui.FrameworkActivity")) {
                getActivity().setResult(resultCancelCode);
                getActivity().finish();
            } else {
                AppDataManager.getInstance().postEvent("NOTIFY_USER_CENTER");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<FragmentEvent> lifecycle() {
        // hide() exposes the events as a plain Observable so callers cannot push events into the
        // subject.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // The returned transformer ends the upstream the first time the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid pairs each fragment event with its opposite, for example a stream
        // bound after CREATE_VIEW ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    /**
     * Hook called from onActivityCreated after initViews, so views are already available.
     */
    public void initData() {
    }

    /**
     * Hook called from onActivityCreated after the header and empty layout are set up; it receives
     * the root view and the saved state.
     */
    public void initViews(View mView, Bundle mBundle) {
    }

    /**
     * 显示缺省页
     */
    protected void showEmptyMessage(CharSequence message, boolean autoHideSelf) {
        // When there is no empty layout the method returns before onGlobeReached, so nothing
        // becomes visible.
        if (emptyLayout != null) {
            emptyLayout.showMessage(message, autoHideSelf);
        } else {
            return;
        }
        onGlobeReached();
    }

    /**
     * 显示缺省页
     *
     * @param message      显示的内容
     * @param richRes      图标资源ID
     * @param autoHideSelf 是否自动隐藏自己
     */
    protected void showEmptyMessageWithImage(CharSequence message, int richRes, boolean autoHideSelf) {
        if (emptyLayout != null) {
            emptyLayout.showMessageWithImage(message, richRes, autoHideSelf);
        } else {
            return;
        }
        onGlobeReached();
    }

    /**
     * 显示缺省页
     *
     * @param resId        显示内容文字的Resource ID
     * @param richRes      图标资源ID
     * @param autoHideSelf 是否自动隐藏自己
     */
    protected void showEmptyResMessage(int resId, int richRes, boolean autoHideSelf) {
        // The string is resolved only while the fragment is attached to an activity.
        if (getActivity() != null) {
            showEmptyMessageWithImage(ResUtils.getString(resId), richRes, autoHideSelf);
        }
    }

    /**
     * 显示缺省页
     *
     * @param message      提示信息
     * @param richRes      图标资源ID
     * @param autoHideSelf 是否自动隐藏自己
     * @param showButton   是否显示刷新按钮
     */
    protected void showEmptyMessageFull(String message, int richRes, boolean autoHideSelf, boolean showButton) {
        // Unlike the other show methods there is no null check here, so emptyLayout must already
        // exist when this is called.
        emptyLayout.showMessageWithButton(message, richRes, autoHideSelf, showButton);
        onGlobeReached();
    }

    /**
     * 初始并接管缺省页
     *
     * @param parent 正常状态下显示内容的容器
     */
    private void initEmptyLayout(View parent) {
        // A layout a subclass already assigned is kept and only hidden; otherwise the root view is
        // searched for R.id.empty_layout.
        if (emptyLayout == null) {
            emptyLayout = (EmptyLayout) parent.findViewById(R.id.empty_layout);
            if (emptyLayout == null) {
                String parentClassName = parent.getClass().getName();
                // The exact class name is compared, so a subclass of RelativeLayout or FrameLayout
                // does not match and no empty layout is added.
                if (parentClassName.equals(RelativeLayout.class.getName())) {
                    emptyLayout = new EmptyLayout(parent.getContext());
                    // Added last at full size so it covers the content when made visible; it
                    // starts out GONE.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    ((RelativeLayout) parent).addView(emptyLayout, layoutParams);
                    emptyLayout.setVisibility(View.GONE);
                } else if (parentClassName.equals(FrameLayout.class.getName())) {
                    emptyLayout = new EmptyLayout(parent.getContext());
                    ((FrameLayout) parent).addView(emptyLayout,
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    emptyLayout.setVisibility(View.GONE);
                }

            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // Listeners are attached once here and again in onGlobeReached each time the empty page is
        // shown.
        onRefresh();
    }

    /**
     * 设置刷新按钮和返回上一页按钮的监听
     */
    private void onRefresh() {
        if (emptyLayout != null) {
            emptyLayout.setRefreshBtnistener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NavigationHelper.isFastClick filters rapid repeated taps so a refresh is not
                    // triggered several times in a row; the back button has no such filter.
                    if (!NavigationHelper.isFastClick()) {
                        onRefreshClick(v);
                    }
                }
            });
            emptyLayout.setLastPageBtnistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLastPageClick(v);
                }
            });
        }
    }

    /**
     * 显示缺省页
     */
    private void onGlobeReached() {
        // Shows the empty page, re-attaches the button listeners and then notifies the layout
        // through onShown.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            onRefresh();
            emptyLayout.onShown();
        }
    }

    /**
     * 手动隐藏缺省页
     */
    protected void hideEmptyLayout() {
        // Hides the page and calls onHidden, mirroring onShown in onGlobeReached.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.onHidden();
        }
    }

    /**
     * 刷新按钮监听
     */
    public void onRefreshClick(View v) {

    }

    /**
     * 点击回到上一页
     */
    protected void onLastPageClick(View v) {
        // Default back action on the empty page closes the host activity; subclasses can override
        // it.
        activity.finish();
    }

    public HeaderLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * 顶部自定义方法
     */
    protected void setTitleWithStyle(CharSequence title, int drawableId1, int drawableId2, int color1, int color2) {
        // Every setTitle helper below returns silently without a title bar; color1 is passed as a
        // background resource id, while color2 (and color3 where present) is resolved to a colour
        // value with ResUtils.getColor.
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleWithImages(title, drawableId1, drawableId2);
        headerLayout.setTitleBarBackgroundResource(color1);
        headerLayout.setTitleTextColor(ResUtils.getColor(color2));
    }

    protected void setTitleWithObject(CharSequence title, Object o, int rightImage, int color1, int color2) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleWithObject(title, o, rightImage);
        headerLayout.setTitleBarBackgroundResource(color1);
        headerLayout.setTitleTextColor(ResUtils.getColor(color2));
    }

    protected void setTitleWithColors(CharSequence title, int drawableId, int color1, int color2) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleWithImage(title, drawableId);
        headerLayout.setTitleBarBackgroundResource(color1);
        headerLayout.setTitleTextColor(ResUtils.getColor(color2));
    }

    protected void setTitleWithSubtitle(CharSequence title, Object o, int image, CharSequence subtitle, int color1, int color2) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleWithObjectAndRight(title, o, image, subtitle);
        headerLayout.setTitleBarBackgroundResource(color1);
        headerLayout.setTitleTextColor(ResUtils.getColor(color2));
    }

    protected void setTitleWithRightText(CharSequence title, int image, CharSequence subtitle, int color1, int color2) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleWithRightText(title, image, subtitle);
        headerLayout.setTitleBarBackgroundResource(color1);
        headerLayout.setTitleTextColor(ResUtils.getColor(color2));
    }

    protected void setTitleWithRightColor(CharSequence title, int image, CharSequence subtitle, int color1, int color2, int color3) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleWithRightText(title, image, subtitle);
        headerLayout.setTitleBarBackgroundResource(color1);
        headerLayout.setTitleTextColor(ResUtils.getColor(color2));
        headerLayout.setRightTextColor(ResUtils.getColor(color3));
    }

    protected void setTitleWithRight(CharSequence title, int image, CharSequence subtitle) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleWithRightText(title, image, subtitle);
    }

    /**
     * 顶部分成左、中、右3部分显示
     */
    protected void setTitleWithCenter(CharSequence title, int image, int drawableId, CharSequence subtitle, int color1, int color2) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleWithImagesAndRight(title, image, drawableId, subtitle);
        headerLayout.setTitleBarBackgroundResource(color1);
        headerLayout.setTitleTextColor(ResUtils.getColor(color2));
    }

    protected void setTitleWithSubtitleColors(CharSequence title, Object o, int image, CharSequence subtitle, int color1, int color2, int color3) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleWithObjectAndRight(title, o, image, subtitle);
        headerLayout.setTitleBarBackgroundResource(color1);
        headerLayout.setTitleTextColor(ResUtils.getColor(color2));
        headerLayout.setRightTextColor(ResUtils.getColor(color3));
    }

    protected void setTitleWithCenterColors(CharSequence title, int image, int drawableId, CharSequence subtitle, int color1, int color2, int color3) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleWithImagesAndRight(title, image, drawableId, subtitle);
        headerLayout.setTitleBarBackgroundResource(color1);
        headerLayout.setTitleTextColor(ResUtils.getColor(color2));
        headerLayout.setRightTextColor(ResUtils.getColor(color3));
    }

    protected void setTitleWithCenterText(CharSequence title, int image, int drawableId, CharSequence subtitle) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleWithImagesAndRight(title, image, drawableId, subtitle);
    }

    protected void setTitleWithSubtitleOnly(CharSequence title, Object o, int image, CharSequence subtitle) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleWithObjectAndRight(title, o, image, subtitle);
    }

    protected void setTitleOnly(CharSequence title, int color1, int color2) {
        if (headerLayout == null) {
            return;
        }
        headerLayout.setTitleBar(title);
        headerLayout.setTitleBarBackgroundResource(color1);
        headerLayout.setTitleTextColor(ResUtils.getColor(color2));
    }

    public void setHeaderStyle(int leftImageRight, int titleTextColor) {
        // No null check, so the layout must contain a titleBarView before this is called.
        headerLayout.setStyle(leftImageRight, titleTextColor);
    }

    public void setRightImage(int id) {
        // Also requires headerLayout to be set.
        headerLayout.setRightImageView(id);
    }

    protected HeaderLayout findHeaderLayout(View parent) {
        // Subclasses can override this to use a title bar with a different id.
        return (HeaderLayout) parent.findViewById(R.id.titleBarView);
    }

    void initHeader(View parent) {
        headerLayout = findHeaderLayout(parent);
        if (headerLayout != null) {
            headerLayout.setLeftListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The left button closes the host activity unless interceptBackClick returns
                    // true.
                    if (!interceptBackClick(v)) {
                        getActivity().finish();
                    }
                }
            });
            headerLayout.setRightListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onRightClick(v);
                }
            });
        }
    }

    /**
     * 拦截返回按钮点击
     */
    public boolean interceptBackClick(View v) {
        // Default lets the back click close the activity; return true to handle it yourself.
        return false;
    }

    /**
     * 点击右侧按钮
     */
    public void onRightClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the framework default; subclasses supply their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW is emitted after the view exists, so streams bound with bindToLifecycle from
        // here end at DESTROY_VIEW.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on activity, appContext, recycler and the manager singletons are available to
        // subclasses.
        activity = getActivity();
        recycler = new CommonViewHolder(getView());
        appContext = activity.getApplicationContext();
        appEvents = AppDataManager.getInstance();
        globalApp = AppInitializer.getInstance();
        // Header and empty layout are wired before initViews so subclasses can use headerLayout
        // and emptyLayout there; initData and onPageReady then run in order.
        initHeader(getView());
        initEmptyLayout(getView());
        initViews(getView(), savedInstanceState);
        initData();
        onPageReady();
        FragmentActivity attachedActivity = getActivity();
        // BaseActivity5 is checked before BaseActivity3; other hosts leave referrerPage unset.
        if (attachedActivity instanceof BaseActivity5) {
            referrerPage = ((BaseActivity5) attachedActivity).sourcePageName;
        } else if (attachedActivity instanceof BaseActivity3) {
            referrerPage = ((BaseActivity3) attachedActivity).sourcePageName;
        }
        // The page name is read again here and a page-view report is built a second time, in the
        // same way as in onCreate.
        sourcePageName = getSourcePageName();
        sourcePageId = getSourcePageId();
        JSONObject jsonObjectPage = new JSONObject();
        try {
            if (!TextUtils.isEmpty(sourcePageName)) {
                jsonObjectPage.put("", sourcePageName);
                if (!TextUtils.isEmpty(sourcePageId)) {
                    jsonObjectPage.put("", sourcePageId);
                }
                EventReporter.getInstance().onEventWithParams(context, EventNames.PAGE_VIEW, jsonObjectPage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last hook of onActivityCreated, after initData.
     */
    public void onPageReady() {

    }

    @Override
    public void onDestroy() {
        // DESTROY is emitted before super.onDestroy, so lifecycleBinder ends its streams while the
        // fragment still exists.
        unregisterNetworkReceiver();
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        System.gc();
        // DESTROY_VIEW is emitted before super.onDestroyView so view-bound streams stop before the
        // view is released.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    @UiThread
    public void showLoading(boolean dismiss, String resp) {
        // The first matching host type wins (BaseActivity5, then BaseActivity3, then
        // BaseActivity4); any other host shows nothing, and exceptions from the host are only
        // logged.
        try {
            if (activity instanceof BaseActivity5) {
                ((BaseActivity5) activity).showLoading(dismiss, resp);
            } else if (activity instanceof BaseActivity3) {
                ((BaseActivity3) activity).showLoading(dismiss, resp);
            } else if (activity instanceof BaseActivity4) {
                ((BaseActivity4) activity).showLoading(dismiss, resp);
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    @Override
    @UiThread
    public void hideLoading() {
        // Hiding goes through the LoadingView interface, so it reaches any host that implements
        // it, not only the three types showLoading checks.
        if (activity != null && activity instanceof LoadingView) {
            ((LoadingView) activity).hideLoading();
        }
    }

    public void showToast(int resId) {
        // Both showToast overloads use activity, which is set in onActivityCreated.
        ToastUtils.show(activity, resId);
    }

    public void showToast(String message) {
        ToastUtils.show(activity, message);
    }

    public void showProgress(boolean cancelable, String msg) {
        // The cancelable flag is passed on as showLoading's dismiss argument.
        showLoading(cancelable, msg);
    }

    public void hideProgress() {
        hideLoading();
    }

    public void showTMessage(String msg) {
        showToast(msg);
    }

    public void showNetError() {
        // Network and parse errors show the same net_error message after hiding the loading
        // indicator.
        hideLoading();
        showToast(R.string.net_error);
    }

    public void showParseError() {
        hideLoading();
        showToast(R.string.net_error);
    }

    public void tokenInvalid() {
        onLoginRequired();
    }

    @Override
    public void onLoginRequired() {
        // Resets the login checker, tells the user, clears the stored user and opens the login
        // screen; any exception in these steps is logged and the remaining steps are skipped.
        try {
            LoginChecker.getInstance(getActivity()).onReset();
            ToastUtils.showRes(activity, R.string.verification_error);
            hideLoading();
            UserManager.getInstance().clearUser();
            Intent intent = new Intent(getActivity(), LoginActivityV2.class);
            // The request code is only put in as an extra because the screen is opened with plain
            // startActivity, not startActivityForResult.
            intent.putExtra("requestCode", 104);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Goes through this class's startActivity override, so the source page name is added
            // to the login intent.
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    private void registerNetworkReceiver() {
        // A second call while a receiver is held does nothing, so one fragment never registers
        // twice.
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new NetworkChangeReceiver();
        networkReceiver.setListener(new NetworkChangeReceiver.NetworkChangeListener() {
            @Override
            public void onConnectivityChanged(boolean connection) {
                // Connectivity changes from the receiver are forwarded to the onNetworkChanged
                // hook.
                onNetworkChanged(connection);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        // Wi-Fi state, network state and general connectivity broadcasts all go to the same
        // receiver.
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            // Registration needs activity, so it only takes effect after onActivityCreated;
            // exceptions are swallowed.
            if (activity != null)
                activity.registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * 网络变化监听
     */
    public void onNetworkChanged(boolean connected) {
    }

    /**
     * 红包弹框
     */
    @SuppressLint("InflateParams")
    protected void showRedPacketDialog(final RedPacketBean redPacketBean) {
        // No dialog is shown without a packet, its data or a share URL.
        if (NavigationHelper.isEmptyObject(redPacketBean) || NavigationHelper.isEmptyObject(redPacketBean.data) || NavigationHelper.isEmptyObject(redPacketBean.data.shareUrl))
            return;
        LayoutInflater inflater = LayoutInflater.from(context);
        final View redPacketView = inflater.inflate(R.layout.red_packet_layout, null);
        TextView tvTitle = (TextView) redPacketView.findViewById(R.id.content_title);
        TextView tvContent = (TextView) redPacketView.findViewById(R.id.tv_packet_ad);
        // The title is built from the app name followed by a fixed greeting.
        tvTitle.setText(context.getText(R.string.app_name) + "送你新人红包！");
        tvContent.setText("" + redPacketBean.data.ad);
        AlertDialogManager.getInstance().showCustomView(getActivity(), redPacketView, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a share title the packet_share_title string is used for both the title
                // and the content; otherwise the packet's own title and content are shared.
                if (NavigationHelper.isEmptyObject(redPacketBean.data.shareTitle)) {
                    shareWeb(redPacketBean.data.shareUrl, getString(R.string.packet_share_title), getString(R.string.packet_share_title));
                } else {
                    shareWeb(redPacketBean.data.shareUrl, redPacketBean.data.shareTitle, redPacketBean.data.shareContent);
                }
               // The shown flag is also cleared after the share button is tapped.
               RedPacketManager.getInstance().setShown(false);
            }
        });
    }

    protected void shareWeb(String url, String shareTitle, String shareContent) {
        // The default product image travels with the link as its thumbnail, carrying the same
        // title and description.
        UMImage image = new UMImage(getActivity(), R.mipmap.default_product);
        image.setTitle(shareTitle);
        image.setDescription(shareContent);
        UMWeb web = new UMWeb(url);
        web.setTitle(shareTitle);//标题
        web.setDescription(shareContent);//描述
        // The share panel offers only the two SHARE_MEDIA.WEIXIN targets, and progress and errors
        // are reported through shareListener.
        new ShareAction(getActivity()).withText(shareContent)
                .withMedia(image)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(this.shareListener)
                .open();
    }

    /**
     * The view found by id gets a height equal to the status bar height; if the id is not in the
     * layout, nothing changes.
     */
    public void setViewHeightToScreen(int id) {
        View v = recycler.findView(id);
        if (v != null) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = StatusBarUtils.getStatusBarHeight((Context) activity);
            v.setLayoutParams(layoutParams);
        }
    }

    public String getFragmentTag(int viewPagerId) {
        // Joins the fixed prefix with the given id, for example id 5 gives "android:switcher:5".
        return "android:switcher:" + viewPagerId;
    }

    /**
     * 打开跳转链接，isNav 为 false
     */
    public void openWebPage(String title, String url, String refPage) {
        openWebPageWithNav(title, url, false, refPage);
    }

    /**
     * 打开跳转链接
     */
    public void openWebPageWithNav(String title, String url, boolean isNav, String refPage) {
        // With an empty URL no screen opens and only a toast is shown; otherwise the URL is passed
        // through UrlUtils.buildUrl first.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", UrlUtils.buildUrl(url));
            intent.putExtra("isNav", isNav);
            // ref_page is only added when it is non-empty.
            if (!TextUtils.isEmpty(refPage))
                intent.putExtra("ref_page", refPage);
            // Started through context, the host activity, so this fragment's startActivity
            // override and its source-page extra are skipped.
            context.startActivity(intent);
        } else {
            ToastUtils.show(activity, "");
        }
    }

    public void openProductDetail(String productId, String refPage) {
        // No view or image is passed, so the detail screen opens without the ItemView position
        // data, name or price.
        openProductDetailFull(productId, refPage, null, "", null, null, "", "");
    }

    public void openProductDetailWithImage(String productId, String refPame, String pageName, String paramCode) {
        openProductDetailFull(productId, refPame, null, "", null, null, pageName, paramCode);
    }

    /**
     * 商品
     */
    public void openProductDetailFull(String productId, String refPage, View v, String image, String productName, String productPrice, String pageName, String paramCode) {
        // An empty product id stops here with a toast.
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.show(activity, "");
            return;
        }
        Intent it = new Intent(appContext, ProductDetailActivity.class);
        it.putExtra("key_product_id", productId);
        if (!TextUtils.isEmpty(refPage)) {
            it.putExtra("ref_page", refPage);
        }
        // Position data is only sent when both a source view and an image URL are given; it
        // records the view's screen x and y, the status bar height, the view width and the screen
        // width.
        if (v != null && !TextUtils.isEmpty(image)) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            ItemView itemView = new ItemView();
            itemView.setStartX(location[0]);
            itemView.setStartY(location[1]);
            itemView.setTitleHight(StatusBarUtils.getStatusBarHeight((Context) activity));
            itemView.setViewWidth(v.getWidth());
            itemView.setWidth(ScreenUtils.getScreenWidth());
            it.putExtra("itemView", itemView);
            it.putExtra("key_product_image_url", image);
        }
        if (!TextUtils.isEmpty(productName)) {
            it.putExtra("key_product_name", productName);
        }
        if (!TextUtils.isEmpty(productPrice)) {
            it.putExtra("key_product_price", productPrice);
        }
        // The intent is passed to ProductDetailActivity.addSourceExtras together with pageName and
        // paramCode, and what it returns is started through the activity, not this fragment.
        Intent intent = ProductDetailActivity.addSourceExtras(it, pageName, paramCode);
        activity.startActivity(intent);
    }

    /**
     * 通过关键字检索商品
     */
    public void openSearchByKeyword(String keywords, String refPage) {
        Intent it = new Intent(appContext, SearchListFilterActivity.class);
        it.putExtra("keywords", keywords);
        if (!TextUtils.isEmpty(refPage)) {
            it.putExtra("ref_page", refPage);
        }
        activity.startActivity(it);
    }

    /**
     * 分类搜索
     */
    public void openSearchByCategory(String categoryName, String refPage) {
        Intent intent = new Intent(activity, SearchListFilterActivity.class);
        intent.putExtra("Category", categoryName);
        // ref_page is put in even when it is empty or null, unlike openSearchByKeyword.
        intent.putExtra("ref_page", refPage);
        activity.startActivity(intent);
    }

    /**
     * 分类搜索，带分类名称
     */
    public void openSearchByCategoryName(String categoryName, String categoryChName, String refPage) {
        Intent intent = new Intent(activity, SearchListFilterActivity.class);
        intent.putExtra("Category", categoryName);
        intent.putExtra("category_name", categoryChName);
        intent.putExtra("ref_page", refPage);
        activity.startActivity(intent);
    }

    /**
     * 品牌搜索,使用品牌聚合页面
     */
    public void openBrandAggregation(String brandID, String brandName, String refPage) {
        // An empty brand id opens nothing; otherwise the aggregation page opens with a
        // slide-from-bottom transition.
        if (TextUtils.isEmpty(brandID)) {
            return;
        }
        Intent intent = new Intent(activity, BrandAggregationActivity.class);
        intent.putExtra("brandIds", brandID);
        intent.putExtra("brandName", brandName);
        intent.putExtra("ref_page", refPage);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

    }

    /**
     * 品牌或类别检索商品列表
     */
    public void openSearchByBrandOrCategory(String brandID, String category, String refPage) {
        // At least one of brand or category must be non-empty; the empty one is still put in as an
        // extra.
        if (!TextUtils.isEmpty(brandID) || !TextUtils.isEmpty(category)) {
            Intent intent = new Intent(activity, SearchListFilterActivity.class);
            intent.putExtra("brandIds", brandID);
            intent.putExtra("Category", category);
            intent.putExtra("ref_page", refPage);
            activity.startActivity(intent);
        }
    }

    /**
     * 文章
     */
    public void openArticleDetail(ArticleBean.ListArticle.Article article, String refCode) {
        // The article object itself is put in as the intent_data extra.
        Intent intent = new Intent(appContext, ArticleDetailActivity.class);
        intent.putExtra("intent_data", article);
        intent.putExtra("ref_page", refCode);
        activity.startActivity(intent);
    }

    /**
     * 店铺首页
     *
     * @param shopId 店铺ID
     */
    public void openShopContainer(String shopId) {
        try {
            Intent intent = new Intent(context, ShopContainerActivity.class);
            intent.putExtra("extra_view_type", 1001);
            // Long.valueOf throws for a null or non-numeric id, for example "12a"; the exception
            // is caught and printed and no screen opens.
            intent.putExtra("intent_index", Long.valueOf(shopId));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转到线下店铺首页
     *
     * @param shopId 店铺ID
     */
    public void openOfflineShop(String shopId) {
        try {
            Intent intent = new Intent(context, OfflineStoreActivity.class);
            // The same numeric conversion applies; a bad id just means nothing is started.
            intent.putExtra("extra_shop_id", Long.valueOf(shopId));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转链接
     */
    public void trackWebClick(String url, String refPage, String positionCode, int position, String recType, String frameType) {
        // The URL key from UrlUtils.getUrlKey is used both as the target id and as the sub-path of
        // the WEB route.
        EventTracker.trackEvent(context, refPage, positionCode, "", position, "", UrlUtils.getUrlKey(url), recType, frameType, PageRoute.WEB.appendSubPath(UrlUtils.getUrlKey(url)));
    }

    /**
     * 跳转商品
     */
    public void trackGoodsClick(String skuId, String refPage, String positionCode, int position, String recType, String frameType) {
        EventTracker.trackEvent(context, refPage, positionCode, "", position, "", skuId, recType, frameType, PageRoute.GOODS.appendSubPath(skuId));
    }

    /**
     * 跳转搜索列表
     */
    public void trackSearchAllClick(String key, String refPage, String positionCode, int position, String recType, String frameType) {
        EventTracker.trackEvent(context, refPage, positionCode, "", position, "", key, recType, frameType, PageRoute.SEARCH_ALL.appendSubPath(key));
    }

    /**
     * 跳转搜索列表
     */
    public void trackSearchCategoryClick(String key, String refPage, String positionCode, int position, String recType, String frameType) {
        EventTracker.trackEvent(context, refPage, positionCode, "", position, "", key, recType, frameType, PageRoute.SEARCH_CATEGORY.appendSubPath(key));
    }

    /**
     * 跳转分类
     */
    public void trackCategoryClick(String key, String refPage, String positionCode, int position, String recType, String frameType) {
        // Reports the same SEARCH_CATEGORY route as trackSearchCategoryClick.
        EventTracker.trackEvent(context, refPage, positionCode, "", position, "", key, recType, frameType, PageRoute.SEARCH_CATEGORY.appendSubPath(key));
    }

    /**
     * 跳转品牌
     */
    public void trackSearchBrandClick(String id, String refPage, String positionCode, int position, String recType, String frameType) {
        EventTracker.trackEvent(context, refPage, positionCode, "", position, "", id, recType, frameType, PageRoute.SEARCH_BRAND.appendSubPath(id));
    }

    /**
     * 跳转品牌+分类
     */
    public void trackBrandAndCategoryClick(String id, String key, String refPage, String recType, String frameType, String positionCode, int position) {
        // Sends two events, one for the brand route and one for the category route, with the same
        // position data.
        EventTracker.trackEvent(context, refPage, positionCode, "", position, "", id, recType, frameType, PageRoute.SEARCH_BRAND.appendSubPath(id));
        EventTracker.trackEvent(context, refPage, positionCode, "", position, "", key, recType, frameType, PageRoute.SEARCH_CATEGORY.appendSubPath(key));
    }

    /**
     * 跳转文章
     */
    public void trackArticleClick(ArticleBean.ListArticle.Article article, String refPage, String positionCode, int position, String recType, String frameType, String moudleName) {
        // Dereferences article, so it must not be null; an extra Analytics event with the module
        // name is sent afterwards.
        EventTracker.trackEvent(context, refPage, positionCode, "", position, "", article.articleId, recType, frameType, PageRoute.WEB.appendSubPath(article.articleId));
        Analytics.onEventWithPageName(context, "9_1_4", moudleName);
    }

    /**
     * 跳转店中店
     */
    public void trackShopDecorateClick(String shopId, String refPage, String positionCode, int position, String recType, String frameType) {
        EventTracker.trackEvent(context, refPage, positionCode, "", position, "", shopId, recType, frameType, PageRoute.SHOP_DECORATE_HOME.appendSubPath(shopId));
    }

    /**
     * 跳转线下店
     */
    public void trackOfflineStoreClick(String shopId, String refPage, String positionCode, int position, String recType, String frameType) {
        EventTracker.trackEvent(context, "", positionCode, "", position, "", shopId, recType, frameType, PageRoute.OFFLINE_STORE_HOME.appendSubPath(shopId));
    }

    /**
     * 跳转页面
     */
    public void trackPageView(String refPage) {
        // Sends an event with only the given page in the position-code slot and every other field
        // blank.
        EventTracker.trackEvent(context, "", refPage, "", 0, "", "", "", "", "");
    }

    /**
     * 按屏幕宽度的比例设置视图高度
     */
    public void resizeViewByRatio(View view, float ratio) {
        // The view gets new LinearLayout params, so its parent should be a LinearLayout; its width
        // matches the parent and its height is the screen width times ratio, for example 1080 ×
        // 0.5 gives 540.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenWidth() * ratio));
        view.setLayoutParams(layoutParams);
    }


    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
        // Stores the Activity from onAttach in attachedActivity, a different field from activity.
        this.attachedActivity = activity;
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
        // STOP is emitted before super.onStop so streams bound to STOP end first.
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDetach() {
        // DETACH is the last event the subject receives.
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    protected String getSourcePageName() {
        FragmentActivity attachedActivity = getActivity();
        // The page type comes from a BaseActivity5 or BaseActivity3 host; any other host gives an
        // empty name, which turns off both the page-view report and the source extra.
        if (attachedActivity instanceof BaseActivity5) {
            return ((BaseActivity5) attachedActivity).getPageType();
        } else if (attachedActivity instanceof BaseActivity3) {
            return ((BaseActivity3) attachedActivity).getPageType();
        } else {
            return "";
        }
    }

    protected String getSourcePageId() {
        FragmentActivity attachedActivity = getActivity();
        // Same host lookup as getSourcePageName, returning the host's page attribute.
        if (attachedActivity instanceof BaseActivity5) {
            return ((BaseActivity5) attachedActivity).getPageAttribute();
        } else if (attachedActivity instanceof BaseActivity3) {
            return ((BaseActivity3) attachedActivity).getPageAttribute();
        } else {
            return "";
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // sourcePageName is filled in onCreate, so intents started before then carry no source
        // extra; every startActivity override adds it only when it is non-empty.
        if (!TextUtils.isEmpty(this.sourcePageName)) {
            intent.putExtra("extra_source_page_name", this.sourcePageName);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (!TextUtils.isEmpty(this.sourcePageName)) {
            intent.putExtra("extra_source_page_name", this.sourcePageName);
        }
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!TextUtils.isEmpty(this.sourcePageName)) {
            intent.putExtra("extra_source_page_name", this.sourcePageName);
        }
        super.startActivityForResult(intent, requestCode);
    }


}
