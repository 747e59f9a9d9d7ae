/*
 * Shows a list of store coupons passed in through the arguments bundle and lets the user claim
 * each one from its row. newInstance stores the list under DATA_KEY, and initView, called from
 * onCreateView, reads it back, builds the RecyclerView adapter and wires the close button. A claim
 * click goes through receiveCoupon to a new CouponReceivePresenter. The presenter's callbacks
 * (showLoading, dismissLoading, onReceiveResult, onReceiveFailed) drive the host activity's
 * progress indicator, the toasts and each row's claimed state. The dialog is also its own
 * RxLifecycle provider, so the presenter's work is bound to this fragment's DESTROY event.
 */
package com.rendanix.global.ui.activity.offline;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragmentActivity;
import com.rendanix.global.manager.contract.CouponReceiveContract;
import com.rendanix.global.manager.bean.offline.OfflineStoreCouponBean;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;
import com.rendanix.global.manager.presenter.CouponReceivePresenter;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.DrawableUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class OfflineCouponsDialog extends DialogFragment implements CouponReceiveContract.CouponView, LifecycleProvider<FragmentEvent> {

    private static final String DATA_KEY = "DATA";

    private View rootView;

    /**
     * The list is cast to Serializable, so a List implementation that does not implement it throws
     * ClassCastException here, before the bundle is even built.
     */
    public static OfflineCouponsDialog newInstance(List<OfflineStoreCouponBean.DataBean> coupons) {
        Bundle bundle = new Bundle();
        OfflineCouponsDialog offlineCouponsDialog = new OfflineCouponsDialog();
        bundle.putSerializable(DATA_KEY, (Serializable) coupons);
        offlineCouponsDialog.setArguments(bundle);
        return offlineCouponsDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_offline_coupons, container);
        initView();
        return rootView;
    }

    private BaseQuickAdapter<OfflineStoreCouponBean.DataBean, BaseViewHolder> adapter;
    /**
     * Shared by initView, which replaces it with the list from the arguments, and onReceiveResult,
     * which sets isGet on the claimed item and rebinds the adapter to this same list.
     */
    List<OfflineStoreCouponBean.DataBean> coupons = new ArrayList<>();
    /**
     * Transformer that ends a stream once DESTROY is emitted; it is created once in initView and
     * handed to every presenter that receiveCoupon builds.
     */
    private LifecycleTransformer lifecycleProvider;

    private void initView() {
        lifecycleProvider = bindUntilEvent(FragmentEvent.DESTROY);
        coupons = (List<OfflineStoreCouponBean.DataBean>) getArguments().getSerializable(DATA_KEY);
        // With a null or empty list the method stops here, so adapter stays null and no animation,
        // title removal, list or close handler is set up.
        if (coupons == null || coupons.size() == 0) {
            return;
        }

        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;

        getDialog().setCanceledOnTouchOutside(true);
        // requestWindowFeature must run before the dialog's content view is set, and
        // DialogFragment sets it from the view returned by onCreateView only after that method
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new BaseQuickAdapter<OfflineStoreCouponBean.DataBean, BaseViewHolder>(R.layout.item_offline_dialog_coupons) {

            @Override
            protected void convert(BaseViewHolder helper, OfflineStoreCouponBean.DataBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, final OfflineStoreCouponBean.DataBean data) {

                final TextView topic = helper.getView(R.id.coupon_money);
                final TextView title = helper.getView(R.id.coupon_explain);
                final TextView matchingTime = helper.getView(R.id.get_coupon);

                topic.setText(MoneyFormatter.formatPrice(data.amount, false));

                // The currency sign at index 0 is drawn at 0.6 size and everything from the
                // decimal point on at 0.5. For example, in "¥12.5" the "¥" is at 0.6, "12" stays
                // full size and ".5" is at 0.5.
                final String price = "¥" + MoneyFormatter.formatPrice(data.amount, false);
                SpannableString msp = new SpannableString(price);
                msp.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (price.contains(".")) {
                    int index = price.indexOf(".");
                    msp.setSpan(new RelativeSizeSpan(0.5f), index, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                helper.setText(R.id.coupon_money, msp);//实现部分字体变大

                // After each layout pass the text size becomes the view width in pixels divided by
                // the character count, capped at 24, and setTextSize(float) reads this as sp. For
                // example, a width of 200 with "¥12.5" (5 chars) gives 40, which is capped to 24,
                // while a width of 100 gives 20.
                topic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        boolean big = topic.getWidth() / price.length() > 24 ? true : false;
                        int bestSize = topic.getWidth() / price.length();
                        if (big) {
                            bestSize = 24;
                        }
                        topic.setTextSize(bestSize);
                    }
                });

                // The second line shows the minimum spend conAmount, formatted the same way as the
                // amount.
                title.setText("满" + MoneyFormatter.formatPrice(data.conAmount, false) + "可用");

                matchingTime.setBackground(DrawableUtils.createRoundDrawable(R.color.white, 9));

                // Rows are recycled, so both branches set the text, the color and the listener.
                // The claimed branch clears the listener so that a view reused from an unclaimed
                // row cannot still fire a claim.
                if (data.isGet) {
                    matchingTime.setText("已领取");
                    matchingTime.setTextColor(ResourceUtils.getColor(R.color.color_9));
                    matchingTime.setOnClickListener(null);
                } else {
                    matchingTime.setText("立即领取");
                    matchingTime.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                    matchingTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The id is turned into a String here, and onReceiveResult matches
                            // rows using the same id + "" conversion.
                            receiveCoupon(data.id + "");
                        }
                    });
                }

            }
        };

        adapter.setNewData(coupons);
        recyclerView.setAdapter(adapter);

        rootView.findViewById(R.id.view_bg).setBackground(DrawableUtils.createRoundDrawable(R.color.white, 4));

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // More than three coupons fix the list height at DisplayUtils.toPx(220f) so that it
        // scrolls inside the dialog, while three or fewer let it wrap its rows. Writing the field
        // directly takes effect because the view has not been laid out yet.
        if (coupons.size() > 3) {
            recyclerView.getLayoutParams().height = DisplayUtils.toPx(220f);
        } else {
            recyclerView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

    }

    /**
     * Shows the host's progress indicator only when the host is a BaseFragmentActivity, then
     * starts a claim with a fresh presenter for each click. The result comes back through
     * onReceiveResult or onReceiveFailed, and both of them hide the indicator.
     */
    private void receiveCoupon(String couponId) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showProgress(false, "");
        }
        CouponReceivePresenter presenter = new CouponReceivePresenter(this, lifecycleProvider);
        presenter.receive(couponId);
    }

    /**
     * DialogFragment生命周期方法，设置dialog的样式在onStart中修改
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // The window background is transparent so that only the layout's own backgrounds, such
            // as the rounded view_bg, are drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Fixed width, wrapping height and centered, applied every time the dialog starts.
            params.width = DisplayUtils.toPx(300f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions from super.show, such as the IllegalStateException a fragment transaction
        // raises after the activity has saved its state, are printed instead of reaching the
        // caller.
        try {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Like show, any exception from super.dismiss is printed rather than thrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only onDestroy pushes an event into this subject, so it only ever carries DESTROY, which is
     * the event the transformer from bindUntilEvent(FragmentEvent.DESTROY) waits for.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public void onDestroy() {
        // Emitted before super.onDestroy so that bound presenter streams end while the fragment is
        // still being torn down.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public
    @Nonnull
    Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public
    @Nonnull
    <T> LifecycleTransformer<T> bindUntilEvent(
            @Nonnull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public
    @Nonnull
    <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void showLoading(boolean isNew, String msg) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showProgress(false, "");
        }
    }

    @Override
    public void dismissLoading() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void onVerificationError() {

    }

    /**
     * A status of "100" shows the success toast, and any other status shows the server's msg if it
     * is not empty. In both cases the row whose id string equals id is marked isGet and the list
     * is rebound, so its button switches to the claimed text and loses its listener. A null result
     * or null data shows only the failure toast and leaves the rows unchanged.
     */
    @Override
    public void onReceiveResult(VouchersBean result, final String id) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideProgress();
        }

        if (result != null && result.data != null) {
            if ("100".equals(result.data.status)) {
                ToastUtils.showToast(getActivity(), "领取成功");
            } else {
                if (!TextUtils.isEmpty(result.data.msg)) {
                    ToastUtils.showMessage(getActivity(), result.data.msg);
                }
            }
            for (OfflineStoreCouponBean.DataBean couponsBean : coupons) {
                if (id.equals(couponsBean.id + "")) {
                    couponsBean.isGet = true;
                }
            }
            adapter.setNewData(coupons);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(getActivity(), "领取失败");
        }
    }

    @Override
    public void onReceiveFailed(String msg) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideProgress();
        }
        ToastUtils.showToast(getActivity(), "领取失败");
    }
}
