/*
 * Shows a centred dialog listing the coupons carried in a CounonsBean passed through the fragment
 * arguments. newInstance stores the bean under ARG_DATA_KEY. onCreateView inflates the layout, and
 * bindViews reads the bean back, writes a summary line with the count coloured, flattens the
 * nested coupon groups into CouponItem rows through collectCoupons, and hands those rows to a list
 * adapter. Money values arrive in hundredths; each is divided by 100 and formatted with the shared
 * PRICE_FORMAT before it is shown. onStart sizes the window, and the only button closes the
 * dialog.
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
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARG_DATA_KEY = "intent_data";
    private View rootView;
    /**
     * Flattened rows that collectCoupons fills and the adapter receives. Entries are only appended
     * here.
     */
    private List<CouponItem> couponItems = new ArrayList<>();
    /**
     * Shared by all instances. The pattern "#.##" keeps at most two decimals and drops trailing
     * zeros, so 1250 / 100.0 prints "12.5" and 1000 / 100.0 prints "10".
     */
    private static DecimalFormat PRICE_FORMAT = new DecimalFormat("#.##");

    /**
     * The bean travels as a Serializable argument, so it must implement Serializable, and
     * bindViews reads it back from getArguments().
     */
    public static CouponDialogFragment newInstance(CounonsBean counonsBean) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_DATA_KEY, counonsBean);
        CouponDialogFragment dialogFragment = new CouponDialogFragment();
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_pay_success_coupons, container, false);
        // bindViews looks up views through rootView, so it must run after the inflate above.
        bindViews();
        rootView.findViewById(R.id.btn_bonus).setOnClickListener(this);
        return rootView;
    }

    private void bindViews() {
        // Expects the arguments that newInstance sets; the cast assumes the value stored under
        // ARG_DATA_KEY is a CounonsBean.
        CounonsBean argumentsData = (CounonsBean) getArguments().getSerializable(ARG_DATA_KEY);
        TextView descriptionText = (TextView) rootView.findViewById(R.id.tv_bonus_description);
        SpannableString hintTitle = buildCouponHint(argumentsData.data.totalCouponCount,
                argumentsData.data.totalCouponAmount);
        descriptionText.setText(hintTitle);
        // Must run before setNewData below, because that call receives couponItems.
        collectCoupons(argumentsData);
        RecyclerView recycler = (RecyclerView) rootView.findViewById(R.id.bonus_list);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        BaseQuickAdapter<CouponItem, BaseViewHolder> adapter =
                new BaseQuickAdapter(R.layout.item_dialog_coupons) {
                    @Override
                    protected void convert(BaseViewHolder helper, Object item) {
                        bindItem(helper, (CouponItem) item);
                    }

                    protected void bindItem(BaseViewHolder helper, CouponItem item) {
                        TextView amountText = (TextView) helper.getView(R.id.amount_text);
                        TextView tipsText = (TextView) helper.getView(R.id.tips_text);
                        TextView startTimeText = (TextView) helper.getView(R.id.time_text);
                        SpannableString amountSpan = buildAmountSpan(item.amount);
                        amountText.setText(amountSpan);
                        // The minimum-spend value is converted the same way as the amount. For
                        // example, conAmount 10000 is printed as "100" between the two fixed text
                        // parts.
                        tipsText.setText("满" +
                                PRICE_FORMAT.format(item.conAmount / 100.0) + "可用");
                        // Both ends of the validity period use the pattern yyyy.MM.dd and are
                        // joined with "-" into one line.
                        String startTime = DateUtils2.format("yyyy.MM.dd", item.startTime);
                        String endTime = DateUtils2.format("yyyy.MM.dd", item.endTime);
                        startTimeText.setText(startTime + "-" + endTime);
                    }
                };
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new GridSpacingDecoration(getActivity(), R.color.transparent,
                ScreenUtils.dp2px(10)));
        adapter.setNewData(couponItems);
        // With more than three rows the list is fixed at 160dp tall so it scrolls inside the
        // dialog. With three or fewer it keeps the height from the layout.
        if (couponItems.size() > 3) {
            ViewGroup.LayoutParams params = recycler.getLayoutParams();
            params.height = ScreenUtils.dp2px(160);
            recycler.setLayoutParams(params);
        }
    }

    /**
     * Builds the headline from the total count and the total amount in hundredths, and colours
     * only the count digits. The fixed prefix is five characters, so the span runs from 5 to 6
     * when totalCount is 3, and from 5 to 7 when it is 12.
     */
    private SpannableString buildCouponHint(int totalCount, double amount) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("恭喜您获得");
        int startContentLength = buffer.length();
        buffer.append(totalCount);
        int endContentLength = buffer.length();
        buffer.append("张优惠券，价值").append(PRICE_FORMAT.format(amount / 100.0)).append("元");
        SpannableString string = new SpannableString(buffer);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6A63")),
                startContentLength, endContentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Formats the amount in hundredths and shrinks only the trailing unit character to 40% size.
     * Amount 500 gives "5" followed by the unit, with the span covering index 1 to 2.
     */
    private SpannableString buildAmountSpan(double amount) {
        StringBuilder builder = new StringBuilder();
        builder.append(PRICE_FORMAT.format(amount / 100.0));
        int startContentLength = builder.length();
        builder.append("元");
        int endContentLength = builder.length();
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.4f);
        SpannableString string = new SpannableString(builder);
        string.setSpan(sizeSpan, startContentLength, endContentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window may both be absent; in that case sizing is skipped instead of
        // failing.
        if (getDialog() == null) {
            return;
        }
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        // The transparent background replaces the default dialog frame so the inflated layout's
        // own shape shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowAttributes = dialogWindow.getAttributes();
        // Fixed width of 320 through dp2px, with height following the content and the window
        // centred on screen.
        windowAttributes.width = ScreenUtils.dp2px(320);
        windowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowAttributes.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(windowAttributes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bonus:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception thrown while showing is printed and swallowed, so the caller never sees it
        // and the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from dismissing are swallowed the same way as in show, so both the button
        // handler and outside callers can call this without a try block.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens each coupon group into one row per entry of its couponsList. Entry j of couponsList
     * supplies the dates, and entry j of couponsDetailList supplies the name and amounts. The
     * detail list therefore needs at least as many entries as couponsList; any extra detail
     * entries are not read.
     */
    private void collectCoupons(CounonsBean data) {
        for (int i = 0; i < data.data.coupons.size(); i++) {
            for (int j = 0; j < data.data.coupons.get(i).couponsList.size(); j++) {
                CouponItem couponItem = new CouponItem();
                couponItem.startTime = data.data.coupons.get(i).couponsList.get(j).effectStartTime;
                couponItem.endTime = data.data.coupons.get(i).couponsList.get(j).effectEndTime;
                couponItem.name = data.data.coupons.get(i).couponsDetailList.get(j).name;
                couponItem.amount = data.data.coupons.get(i).couponsDetailList.get(j).amount;
                couponItem.conAmount = data.data.coupons.get(i).couponsDetailList.get(j).conAmount;
                couponItems.add(couponItem);
            }
        }
    }

    /**
     * One display row. amount and conAmount are in hundredths, and startTime and endTime go to
     * DateUtils2.format.
     */
    private class CouponItem {
        public long startTime;
        public long endTime;
        public String name;
        public double amount;
        public double conAmount;

    }
}
