/*
 * Shows a dialog that lists the coupons granted after a payment. newInstance stores the coupon
 * bean in the fragment arguments, and onCreateView inflates the layout and runs setupViews.
 * setupViews reads the bean back, builds the headline, flattens the grouped coupons into
 * couponEntries and binds them to a RecyclerView adapter. onStart then sizes and centres the
 * window, and the confirm button dismisses it. Every money value is divided by 100 and formatted
 * with amountFormat before display.
 */
package com.rendanix.global.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.pay.CounonsBean;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.recycler.DividerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PaySuccessCouponDialog extends DialogFragment implements View.OnClickListener {

    private static final String INTENT_DATA_KEY = "intent_data";
    /**
     * Prints at most two decimals and drops trailing zeros, so 1250 / 100 shows as "12.5" and 1000
     * / 100 shows as "10".
     */
    private static DecimalFormat amountFormat = new DecimalFormat("#.##");

    private View rootView;

    /**
     * Holds the flat row list that collectCoupons appends to and the adapter displays.
     */
    private List<CouponEntry> couponEntries = new ArrayList<>();

    /**
     * The bean travels as a Serializable argument, so setupViews can read it back from
     * getArguments().
     */
    public static PaySuccessCouponDialog newInstance(CounonsBean data) {
        Bundle args = new Bundle();
        args.putSerializable(INTENT_DATA_KEY, data);
        PaySuccessCouponDialog fragment = new PaySuccessCouponDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_pay_success_coupons
                , container
                , false);
        // setupViews must run after rootView is assigned, because every findViewById in it goes
        // through rootView.
        setupViews();
        View confirmBtn = rootView.findViewById(R.id.btn_bonus);
        confirmBtn.setOnClickListener(this);
        return rootView;
    }

    private void setupViews() {
        CounonsBean counonsBean = (CounonsBean) getArguments().getSerializable(INTENT_DATA_KEY);
        TextView tv_description = (TextView) rootView.findViewById(R.id.tv_bonus_description);
        // The headline uses the totals carried in the bean rather than anything counted from the
        // collected list.
        tv_description.setText(buildDescription(counonsBean.data.totalCouponCount, counonsBean.data.totalCouponAmount));
        // couponEntries has to be filled before setNewData below hands it to the adapter.
        collectCoupons(counonsBean);

        RecyclerView bonusList = (RecyclerView) rootView.findViewById(R.id.bonus_list);
        bonusList.setLayoutManager(new LinearLayoutManager(getActivity()));
        BaseQuickAdapter<CouponEntry, BaseViewHolder> adapter = new BaseQuickAdapter<CouponEntry, BaseViewHolder>(R.layout.item_dialog_coupons) {
            @Override
            protected void convert(BaseViewHolder helper
                    , CouponEntry item) {
                convertCoupon(helper, item);
            }
            protected void convertCoupon(BaseViewHolder helper, CouponEntry item) {
                TextView amountText = helper.getView(R.id.amount_text);
                TextView tipsText = helper.getView(R.id.tips_text);
                TextView timeText = helper.getView(R.id.time_text);
                // The amount is shown with a shrunken unit suffix, built by buildAmountText.
                amountText.setText(buildAmountText(item.amount));
                // The threshold conAmount is divided by 100 and wrapped in fixed prefix and suffix
                // text.
                tipsText.setText("满"
                        .concat(amountFormat.format(item.conAmount / 100d))
                        .concat("可用"));
                // Both ends of the validity period use the same year.month.day pattern, joined by
                // a dash.
                timeText.setText(DateFormatter.format("yyyy.MM.dd", item.startTime)
                        + "-"
                        + (DateFormatter.format("yyyy.MM.dd", item.endTime)));
            }
        };
        bonusList.setAdapter(adapter);
        // Adds a transparent 10dp gap between rows.
        bonusList.addItemDecoration(new DividerItemDecoration(getActivity()
                , R.color.transparent
                , DisplayUtils.dpToPx(10f)));
        adapter.setNewData(couponEntries);
        // 限制最多显示三行
        if (couponEntries.size() > 3) {
            ViewGroup.LayoutParams layoutParams = bonusList.getLayoutParams();
            int height = DisplayUtils.dpToPx(160f);
            layoutParams.height = height;
            bonusList.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only the count digits are coloured. The headline prefix is 5 characters, so a count of 3
     * gives a span from 5 to 6.
     */
    private SpannableString buildDescription(int count
            , double amount) {
        String headString = "恭喜您获得";
        String middleString = String.valueOf(count);
        String tailString = "张优惠券，价值".concat(amountFormat.format(amount / 100d)).concat("元");
        StringBuilder stringBuilder = new StringBuilder();
        // append returns the builder, so these lengths mark where the count starts and ends.
        int startTextLength = stringBuilder.append(headString).length();
        int endTextLength = stringBuilder.append(middleString).length();
        stringBuilder.append(tailString);
        SpannableString descriptionString = new SpannableString(stringBuilder);
        descriptionString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6A63"))
                , startTextLength
                , endTextLength
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return descriptionString;
    }

    /**
     * Scales only the unit character to 40% size. For 1250, "12.5" has length 4, so the span
     * covers index 4 to 5.
     */
    private SpannableString buildAmountText(double amount) {
        String amountString = amountFormat.format(amount / 100d);
        int amountStringLength = amountString.length();
        String unitString = "元";
        StringBuilder totalString = new StringBuilder();
        totalString.append(amountString);
        totalString.append(unitString);
        int unitEndIndex = totalString.length();
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.4f);
        SpannableString spannableString = new SpannableString(totalString);
        spannableString.setSpan(relativeSizeSpan
                ,amountStringLength
                ,unitEndIndex
                ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns early when there is no dialog or window, leaving the default window layout in
        // place.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Replaces the default window background with a transparent one.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // The fixed 320dp width is converted to pixels, and the height follows the content.
        params.width = DisplayUtils.dpToPx(320f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before it is handled.
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.btn_bonus) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception thrown by the superclass is printed and swallowed, so callers of show
        // never see it fail.
        try {
            super.show(manager, tag);
            // VdsAgent is notified only after super.show returns without throwing.
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // As in show, a failing dismiss is logged rather than propagated.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens the two-level coupon groups into one row list, appending to couponEntries. Within a
     * group, couponsList supplies the validity times and couponsDetailList the name and amounts at
     * the same index. The loop is bounded by couponsList, so couponsDetailList needs at least as
     * many items in each group.
     */
    private void collectCoupons(CounonsBean counonsBean) {
        for (int typeIndex = 0; typeIndex < counonsBean.data.coupons.size(); typeIndex++) {
            for (int couponIndex = 0
                 ; couponIndex < counonsBean.data.coupons.get(typeIndex).couponsList.size()
                 ; couponIndex++) {
                CouponEntry couponEntry = new CouponEntry();
                couponEntry.startTime = counonsBean.data.coupons.get(typeIndex)
                        .couponsList
                        .get(couponIndex)
                        .effectStartTime;
                couponEntry.endTime = counonsBean.data.coupons.get(typeIndex)
                        .couponsList
                        .get(couponIndex)
                        .effectEndTime;
                couponEntry.name = counonsBean.data.coupons.get(typeIndex)
                        .couponsDetailList
                        .get(couponIndex)
                        .name;
                couponEntry.amount = counonsBean.data.coupons.get(typeIndex)
                        .couponsDetailList
                        .get(couponIndex)
                        .amount;
                couponEntry.conAmount = counonsBean.data.coupons.get(typeIndex)
                        .couponsDetailList
                        .get(couponIndex)
                        .conAmount;
                couponEntries.add(couponEntry);
            }
        }
    }

    /**
     * Holds one display row. amount and conAmount are kept in hundredths and divided by 100 when
     * shown.
     */
    private class CouponEntry {
        public long startTime;
        public long endTime;
        public String name;
        public double amount;
        public double conAmount;
    }

}
