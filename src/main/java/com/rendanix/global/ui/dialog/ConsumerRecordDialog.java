/*
 * Shows a paged list of purchase and refund records for one shopping card inside a centered,
 * rounded dialog. onCreateView reads the card number from the arguments, builds the list and asks
 * the presenter for page 1. The presenter reports back through onRecordLoaded or onRecordError.
 * Each load-more request bumps pageIndex and asks for the next page. The fragment is its own
 * RxLifecycle provider: onActivityCreated and onDestroy push CREATE and DESTROY into a
 * BehaviorSubject, and a transformer bound to DESTROY is handed to the presenter so its requests
 * end when the fragment is destroyed.
 */
package com.rendanix.global.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.ShoppingCardRecord;
import com.rendanix.global.manager.coupon.ShoppingCardCallbacks;
import com.rendanix.global.manager.payment2.ShoppingCardRecordPresenter;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.NumberFormatUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.base.BaseDialogFragment;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class ConsumerRecordDialog extends BaseDialogFragment implements View.OnClickListener,
        ShoppingCardCallbacks.ShoppingCardRecordCallback,
        LifecycleProvider<ActivityEvent> {

    /**
     * Key for the card number in the arguments bundle, shared by newInstance and onCreateView.
     */
    private static String cardNumberKey;
    private String tag = getClass().getSimpleName();
    /**
     * Paging state. pageIndex is 1-based and decides in onRecordLoaded whether rows replace or
     * extend the list. totalCount is the server's total and ends paging once the adapter holds
     * that many rows.
     */
    private int pageIndex = 1, pageSize = 10, totalCount = 0;
    private BaseQuickAdapter<ShoppingCardRecord.DataBean.RowsBean, BaseViewHolder> recordAdapter;
    public LifecycleTransformer lifecycleProvider;
    private TextView cardNumberText, summaryText;
    private View contentView;
    /**
     * Replays the latest lifecycle event to new subscribers. Only CREATE and DESTROY are ever
     * emitted, so bindUntilEvent(DESTROY) is the binding this dialog relies on.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private ShoppingCardRecordPresenter presenter;
    String cardNumber;

    /**
     * Puts the card number in the fragment arguments, which Android keeps across fragment
     * recreation, and onCreateView reads it back from there.
     */
    public static ConsumerRecordDialog newInstance(String cardNumber) {
        Bundle args = new Bundle();
        args.putString(cardNumberKey, cardNumber);
        ConsumerRecordDialog fragment = new ConsumerRecordDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        // requestWindowFeature has to run before the dialog's content is set, which is why it
        // comes here before the view is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        cardNumber = getArguments().getString(cardNumberKey);
        contentView = inflater.inflate(R.layout.dialog_shopping_card_consumer_record, container, false);
        initViews();
        // Built before the presenter so that every request the presenter starts is disposed when
        // onDestroy emits DESTROY.
        lifecycleProvider = this.<ActivityEvent>bindUntilEvent(ActivityEvent.DESTROY);
        // The presenter is kept across view recreation; only the first onCreateView creates it.
        if (presenter == null) {
            presenter = new ShoppingCardRecordPresenter(getActivity(), this, lifecycleProvider);
        }
        // Reset so the first response replaces any rows left from an earlier view instead of being
        // appended to them.
        pageIndex = 1;
        presenter.onCardResult(pageIndex, pageSize, cardNumber);
        return contentView;
    }

    private void initViews() {
        // Without a dialog window there is nothing to set up, and the list, adapter and text
        // fields stay unset.
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        cardNumberText = (TextView) contentView.findViewById(R.id.tv_card_num);
        cardNumberText.setText("卡号：" + cardNumber);
        summaryText = (TextView) contentView.findViewById(R.id.tv_summer);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordAdapter = new BaseQuickAdapter<ShoppingCardRecord.DataBean.RowsBean, BaseViewHolder>(R.layout.usercenter_shopping_card_rv_consumer_record_item) {
            @Override
            protected void convert(BaseViewHolder helper, ShoppingCardRecord.DataBean.RowsBean item) {
                bindRecordItem(helper, item);
            }

            protected void bindRecordItem(BaseViewHolder helper, ShoppingCardRecord.DataBean.RowsBean item) {
                // Type 1 is a purchase, shown in red with a minus sign; every other type is
                // treated as a refund, shown in green with a plus sign. Amounts are in cents: 1234
                // becomes 12.34 and 5 becomes 0.05, because the pattern keeps one integer digit
                // and two decimals.
                if (item != null) {
                    ((TextView) helper.getView(R.id.tv_order_num)).setText("订单：" + item.getOrderCode());
                    if (item.getType() == 1) {
                        ((TextView) helper.getView(R.id.tv_money)).setText("消费：-" + NumberFormatUtils.getDecimalFormat("##0.00").format(item.getOperatorAmount() / 100d));
                        ((TextView) helper.getView(R.id.tv_money)).setTextColor(Color.parseColor("#E6465A"));
                    } else {
                        ((TextView) helper.getView(R.id.tv_money)).setText("退款：+" + NumberFormatUtils.getDecimalFormat("##0.00").format(item.getOperatorAmount() / 100d));
                        ((TextView) helper.getView(R.id.tv_money)).setTextColor(Color.parseColor("#1F9939"));
                    }
                    ((TextView) helper.getView(R.id.tv_date)).setText("" + DateUtils2.formatDateTime(item.getCreateTime()));
                    ((TextView) helper.getView(R.id.tv_balance)).setText("余：" + NumberFormatUtils.getDecimalFormat("##0.00").format(item.getCardBalance() / 100d));
                }
            }
        };
        recordAdapter.setLoadMoreView(new CustomLoadMoreView(getActivity()));
        // The empty view is attached but hidden until a response has no rows or fails, so no empty
        // state shows while page 1 is still loading.
        recordAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_shopping_card_record, null));
        recordAdapter.getEmptyView().setVisibility(View.GONE);
        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number advances before the request, so onRecordLoaded sees a value
                // above 1 and appends the rows.
                pageIndex++;
                presenter.onCardResult(pageIndex, pageSize, cardNumber);
            }
        }, recyclerView);
        recordAdapter.openLoadAnimation(2);
        recyclerView.setAdapter(recordAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Sized to 300 by 340 dp, centered, on a white background with corner radius 10. This is
        // done in onStart because the dialog's window exists by then.
        window.setBackgroundDrawable(ShapeDrawables.createRoundRectFromRes(R.color.white, 10));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.dp2px(300.0f);
        params.height = ScreenUtils.dp2px(340.0f);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            this.dismiss();
        }
    }

    @Override
    @CheckResult
    @NonNull
    public final Observable<ActivityEvent> lifecycle() {
        // hide() hands out the subject as a plain Observable, so callers cannot push events into
        // it.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindActivity ends the stream at the event that closes the latest one, here DESTROY after
        // CREATE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    /**
     * The login and loading callbacks from the presenter are left empty, so this dialog never
     * shows a loading state.
     */
    @Override
    public void onLoginRequired() {
    }

    @Override
    public void showLoading(boolean canCancel, String txt) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRecordLoaded(ShoppingCardRecord scRecord) {
        // Load-more is re-enabled on each response; the check at the end turns it off again once
        // all rows are loaded.
        recordAdapter.setEnableLoadMore(true);
        // A null response or an empty row list shows the empty view and leaves totalCount and the
        // list unchanged.
        if (scRecord == null || scRecord.getData() == null || scRecord.getData().getRows() == null || scRecord.getData().getRows().size() <= 0) {
            recordAdapter.getEmptyView().setVisibility(View.VISIBLE);
        } else {
            totalCount = scRecord.getData().getTotal();
            summaryText.setVisibility(View.VISIBLE);
            // Page 1 replaces the list; later pages are appended to it.
            if (pageIndex == 1) {
                recordAdapter.setNewData(scRecord.getData().getRows());
            } else {
                recordAdapter.addData(scRecord.getData().getRows());
            }
        }
        recordAdapter.loadMoreComplete();
        // With 23 records and pages of 10, the third response brings the list to 23, which meets
        // totalCount and ends paging. A first response with no rows also ends paging, since 0 >=
        // 0.
        if (recordAdapter.getData().size() >= totalCount) {
            recordAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onRecordError(String errorMsg) {
        // Only a non-empty message is shown as a toast; the empty view is shown in either case.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showMessage(getActivity(), errorMsg);
        }
        recordAdapter.getEmptyView().setVisibility(View.VISIBLE);
    }

}
