/*
 * Shows a centered pop-up that lists the store coupons passed in at creation and lets the user
 * claim each unclaimed one. newInstance stores the list in the fragment arguments, and
 * onCreateView inflates the layout and has initView read it back, style the window and bind the
 * rows. A claim tap goes through receiveCoupon to a new VouchersPresenter, with this dialog as its
 * listener. showVouchers then marks the matching coupon claimed and rebinds the list. The dialog
 * is also its own RxLifecycle provider: onDestroy emits DESTROY, which ends streams composed with
 * lifecycleProvider.
 */
package com.rendanix.global.ui.activity.offline;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.offline.OfflineStoreCouponBean;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;
import com.rendanix.global.manager.contract.VouchersCallbacks;
import com.rendanix.global.manager.presenter.VouchersPresenter;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

public class OfflineCouponDialog extends DialogFragment implements
        VouchersCallbacks.VouchersListener, LifecycleProvider<FragmentEvent> {
    private View rootView;
    /**
     * Coupons shown by the adapter. The list starts empty, initView replaces it with the list from
     * the arguments, and showVouchers updates its items in place.
     */
    List<OfflineStoreCouponBean.DataBean> couponList = new ArrayList<>();

    private BaseQuickAdapter<OfflineStoreCouponBean.DataBean, BaseViewHolder> couponAdapter;

    private static final String KEY_DATA = "DATA";
    /**
     * Transformer from bindUntilEvent(DESTROY), created in initView and given to each
     * VouchersPresenter so its work can be tied to the dialog's destruction.
     */
    private LifecycleTransformer lifecycleProvider;

    /**
     * Event source for the RxLifecycle methods below; as a BehaviorSubject it replays the last
     * event to late subscribers. Only onDestroy pushes an event into it.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject
            .create();

    /**
     * Packing the coupons into the arguments lets them survive fragment re-creation. Because of
     * the cast, the list must be a Serializable implementation such as ArrayList, or a
     * ClassCastException is thrown here.
     */
    public static OfflineCouponDialog newInstance(List<OfflineStoreCouponBean.DataBean> coupons) {
        Bundle bundle = new Bundle();
        OfflineCouponDialog fragment = new OfflineCouponDialog();
        bundle.putSerializable(KEY_DATA, (Serializable) coupons);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_offline_coupons, container);
        initView();
        return rootView;
    }

    private void initView() {
        // Created first so it exists even when the method returns early below.
        lifecycleProvider = this.bindUntilEvent(FragmentEvent.DESTROY);
        couponList = (List<OfflineStoreCouponBean.DataBean>) getArguments().getSerializable(KEY_DATA);
        // With no coupons the method stops here: the window is not styled, no adapter is attached
        // and couponAdapter stays null.
        if (couponList == null || couponList.size() == 0) {
            return;
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        couponAdapter = new BaseQuickAdapter<OfflineStoreCouponBean.DataBean, BaseViewHolder>(R.layout.item_offline_dialog_coupons) {
            @Override
            protected void convert(BaseViewHolder holder, OfflineStoreCouponBean.DataBean data) {
                bindCoupon(holder, data);
            }

            protected void bindCoupon(BaseViewHolder helper, final OfflineStoreCouponBean.DataBean bean) {
                final TextView moneyText = helper.getView(R.id.coupon_money);
                final TextView explainText = helper.getView(R.id.coupon_explain);
                final TextView getCoupon = helper.getView(R.id.get_coupon);
                // The plain amount is set first, then replaced below by the styled version that
                // carries the currency sign.
                moneyText.setText(MoneyFormatter.formatPrice(bean.amount, false));
                String moneyStr = "¥" + MoneyFormatter.formatPrice(bean.amount, false);
                final SpannableString spannableString = new SpannableString(moneyStr);
                // Draws the currency sign at 60%, and everything from a decimal point onward at
                // 50%. For a formatted amount of 12.50, "¥12.50" gets the sign at index 0 scaled
                // 0.6 and ".50" (index 3 to 6) scaled 0.5.
                spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (moneyStr.contains(".")) {
                    int dotIndex = moneyStr.indexOf(".");
                    spannableString.setSpan(new RelativeSizeSpan(0.5f), dotIndex, moneyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                helper.setText(R.id.coupon_money, spannableString);
                // Shrinks the amount text to fit its width, at most 24
                moneyText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Integer division of the view's pixel width by the character count. For
                        // example, 120 px over "¥12.50" (6 chars) gives 20, and 180 px would give
                        // 30, which is capped to 24. The listener is never removed, so this reruns
                        // on every layout pass.
                        int textSize = moneyText.getWidth() / spannableString.length();
                        if (textSize > 24) {
                            textSize = 24;
                        }
                        moneyText.setTextSize(textSize);
                    }
                });
                // Condition text built from the spending threshold conAmount.
                explainText.setText("满" + MoneyFormatter.formatPrice(bean.conAmount, false) + "可用");
                getCoupon.setBackground(ShapeDrawables.createRoundRectFromRes(R.color.white, 9));
                // Claimed coupons get grey text and a cleared click listener. This matters because
                // holders are recycled and would otherwise keep an earlier row's claim action.
                if (bean.isGet) {
                    getCoupon.setText("已领取");
                    getCoupon.setTextColor(ResUtils.getColor2(R.color.color_9));
                    getCoupon.setOnClickListener(null);
                } else {
                    getCoupon.setText("立即领取");
                    getCoupon.setTextColor(ResUtils.getColor2(R.color.theme_red));
                    getCoupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id is sent as a string, and showVouchers later matches items by
                            // the same "" + id form.
                            receiveCoupon("" + bean.id);
                        }
                    });
                }
            }
        };
        couponAdapter.setNewData(couponList);
        recyclerView.setAdapter(couponAdapter);
        rootView.findViewById(R.id.view_bg).setBackground(ShapeDrawables.createRoundRectFromRes(R.color.white, 4));
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With more than three coupons the list is capped at 220dp so it scrolls inside the
        // dialog; otherwise it wraps its rows.
        if (couponList.size() > 3) {
            recyclerView.getLayoutParams().height = ScreenUtils.dp2px(220.0F);
        } else {
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }


    /**
     * Shows the host's loading indicator only when the host is a BaseActivity5. It then creates a
     * fresh presenter per claim, with this dialog as listener and the DESTROY-bound transformer,
     * and hands it the coupon id through showError.
     */
    private void receiveCoupon(String id) {
        if (getActivity() instanceof BaseActivity5) {
            ((BaseActivity5) getActivity()).showLoading(false, "");
        }
        VouchersPresenter vouchersPresenter = new VouchersPresenter(this, lifecycleProvider);
        vouchersPresenter.showError(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // A fully transparent window background lets the rounded white view_bg form the
            // visible card. The width is fixed at 300dp and the height follows the content.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = ScreenUtils.dp2px(300.0F);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing, such as an IllegalStateException after the host has saved
        // its state, is printed and swallowed, so the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // As in show, a failing dismiss is printed and ignored instead of propagating to the host.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Emitted before super.onDestroy so streams bound with bindUntilEvent(DESTROY) end while
        // the fragment is still intact.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Nonnull
    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide() exposes the events without letting callers cast back to the subject and emit
        // their own.
        return lifecycleSubject.hide();
    }

    @Nonnull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@Nonnull FragmentEvent lifecycleEvent) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, lifecycleEvent);
    }

    @Nonnull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public void showLoading(boolean onlyAnim, String tip) {
        // Ignores onlyAnim and tip and always forwards fixed arguments to the host's indicator;
        // does nothing when the host is not a BaseActivity5.
        if (getActivity() instanceof BaseActivity5) {
            ((BaseActivity5) getActivity()).showLoading(false, "");
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity5) {
            ((BaseActivity5) getActivity()).hideLoading();
        }
    }

    @Override
    public void showVouchers(VouchersBean data, String id) {
        if (getActivity() instanceof BaseActivity5) {
            ((BaseActivity5) getActivity()).hideLoading();
        }
        // Only a response with a data body counts. Status "100" shows the success toast; any other
        // status shows the server msg when it is non-empty.
        if (data != null && data.data != null) {
            if ("100".equals(data.data.status)) {
                ToastUtils.show(getActivity(), "领取成功");
            } else {
                if (!TextUtils.isEmpty(data.data.msg))
                    ToastUtils.showMessage(getActivity(), data.data.msg);
            }
            // In both status cases the coupon with the matching id is marked claimed, so after the
            // rebind its button shows the grey claimed label. A null body leaves the list
            // unchanged.
            for (OfflineStoreCouponBean.DataBean item : couponList) {
                if (id.equals("" + item.id)) {
                    item.isGet = true;
                }
            }
            couponAdapter.setNewData(couponList);
            couponAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(getActivity(), "领取失败");
        }
    }


    @Override
    public void showVouchersError(String err) {
        if (getActivity() instanceof BaseActivity5) {
            ((BaseActivity5) getActivity()).hideLoading();
        }
        // Any presenter error only hides the loader and shows a generic failure toast; no coupon
        // state changes.
        ToastUtils.show(getActivity(), "领取失败");

    }
}
