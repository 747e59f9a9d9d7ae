/*
 * Shows a centered, paged list of consumption and refund records for one shopping card.
 * newInstance stores the card number in the fragment arguments. onCreateView reads it back, builds
 * the list and asks ShoppingCardRecordPresenter for page 1; each later page is requested by the
 * adapter's load-more hook. Results come back through onRecordLoaded or onRecordFailed, which fill
 * the list, toggle the empty view and stop paging once every row is shown. The fragment acts as
 * its own RxLifecycle provider: a BehaviorSubject receives CREATE and DESTROY from the fragment
 * callbacks and supplies the transformer that ends the presenter's requests at DESTROY.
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
import com.rendanix.global.manager.contract.usercenter.ShoppingCardContract.RecordView;
import com.rendanix.global.manager.presenter.usercenter.ShoppingCardRecordPresenter;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.DecimalFormatUtils;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.DrawableUtils;
import com.rendanix.tools.base.BaseDialogFragment;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class ShoppingCardConsumerRecordDialog extends BaseDialogFragment implements View.OnClickListener, RecordView,
        LifecycleProvider<ActivityEvent> {
    /**
     * Read from the arguments in onCreateView and sent with every page request.
     */
    String cardNum;
    private String tag = getClass().getSimpleName();
    private View contentView;
    private TextView cardNumText;
    private ShoppingCardRecordPresenter presenter;
    /**
     * Page counter starting at 1; reset to 1 in each onCreateView and incremented before each
     * load-more request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Total row count reported with the records; paging stops once the adapter holds this many. It
     * stays 0 until a non-empty page arrives.
     */
    private int totalCount = 0;
    private BaseQuickAdapter<ShoppingCardRecord.DataBean.RowsBean, BaseViewHolder> recordAdapter;
    private TextView totalText;
    /**
     * The same static key writes the card number in newInstance and reads it back in onCreateView.
     */
    private static String cardNumKey;
    /**
     * Transformer bound to DESTROY; created in onCreateView and handed to the presenter.
     */
    public LifecycleTransformer lifecycleProvider;

    public static ShoppingCardConsumerRecordDialog newInstance(String cardNum) {
        Bundle bundle = new Bundle();
        bundle.putString(cardNumKey, cardNum);
        ShoppingCardConsumerRecordDialog fragment = new ShoppingCardConsumerRecordDialog();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only CREATE and DESTROY are ever pushed into lifecycleSubject, from here and from
        // onDestroy.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Streams composed with lifecycleProvider end at this event.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window setup happens before inflating; setupViews repeats the animation assignment
        // behind null checks.
        this.getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        cardNum = getArguments().getString(cardNumKey);
        contentView = inflater.inflate(R.layout.dialog_shopping_card_consumer_record, container, false);
        setupViews();
        // Created after setupViews and before the presenter, which receives it. The presenter is
        // reused if onCreateView runs again, and paging restarts at page 1.
        lifecycleProvider = bindUntilEvent(ActivityEvent.DESTROY);
        if (presenter == null) {
            presenter = new ShoppingCardRecordPresenter(getActivity(), this, lifecycleProvider);
        }
        pageIndex = 1;
        presenter.loadConsumerRecords(pageIndex, pageSize, cardNum);
        return contentView;
    }


    private void setupViews() {
        // Without a dialog or its window the method returns before any view is wired.
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        cardNumText = (TextView) contentView.findViewById(R.id.tv_card_num);
        cardNumText.setText("卡号：" + cardNum);

        totalText = (TextView) contentView.findViewById(R.id.tv_summer);

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordAdapter = new BaseQuickAdapter<ShoppingCardRecord.DataBean.RowsBean, BaseViewHolder>(R
                .layout.usercenter_shopping_card_rv_consumer_record_item) {
            @Override
            protected void convert(BaseViewHolder helper, ShoppingCardRecord.DataBean.RowsBean recordBean) {
                if (recordBean != null) {
                    ((TextView) helper.getView(R.id.tv_order_num)).setText("订单：" + recordBean.getOrderCode());

                    if (recordBean.getType() == 1) {
                        ((TextView) helper.getView(R.id.tv_money)).setText("消费：-" + DecimalFormatUtils.getDecimalFormat("##0.00").format
                                (recordBean.getOperatorAmount() / 100d));
                        ((TextView) helper.getView(R.id.tv_money)).setTextColor(Color.parseColor("#E6465A"));
                    } else {
                        ((TextView) helper.getView(R.id.tv_money)).setText("退款：+" + DecimalFormatUtils.getDecimalFormat("##0.00").format
                                (recordBean.getOperatorAmount() / 100d));
                        ((TextView) helper.getView(R.id.tv_money)).setTextColor(Color.parseColor("#1F9939"));
                    }

                    ((TextView) helper.getView(R.id.tv_date)).setText("" + DateFormatter.formatDateTime
                            (recordBean.getCreateTime()));
                    ((TextView) helper.getView(R.id.tv_balance)).setText("余：" + DecimalFormatUtils.getDecimalFormat("##0.00")
                            .format(recordBean.getCardBalance() / 100d));

                }
            }
        };
        recordAdapter.setLoadMoreView(new CustomLoadMoreView(getActivity()));
        recordAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_shopping_card_record,
                null));
        // The empty view starts hidden so it does not show before the first response; the result
        // callbacks make it visible.
        recordAdapter.getEmptyView().setVisibility(View.GONE);


        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request, so onRecordLoaded sees pageIndex above 1 and
                // appends instead of replacing.
                pageIndex++;
                presenter.loadConsumerRecords(pageIndex, pageSize, cardNum);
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
        Window win = getDialog().getWindow();
        if (win == null) {
            return;
        }
        // White rounded background with radius argument 10, and a fixed 300 by 340 dp size,
        // centered.
        win.setBackgroundDrawable(DrawableUtils.createRoundDrawable(R.color.white, 10));
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = DisplayUtils.dp2px(300f);
        params.height = DisplayUtils.dp2px(340f);
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRecordLoaded(ShoppingCardRecord shoppingCardRecord) {
        // Load more is re-enabled on every response; then page 1 replaces the rows and later pages
        // are appended.
        recordAdapter.setEnableLoadMore(true);
        if (shoppingCardRecord == null || shoppingCardRecord.getData() == null || shoppingCardRecord.getData().getRows() == null ||
                shoppingCardRecord.getData().getRows().size() <= 0) {
            recordAdapter.getEmptyView().setVisibility(View.VISIBLE);
        } else {
            totalCount = shoppingCardRecord.getData().getTotal();
            totalText.setVisibility(View.VISIBLE);
            if (pageIndex == 1) {
                recordAdapter.setNewData(shoppingCardRecord.getData().getRows());
            } else {
                recordAdapter.addData(shoppingCardRecord.getData().getRows());
            }

        }
        recordAdapter.loadMoreComplete();
        // Paging ends once the adapter holds at least totalCount rows. With 23 rows and pageSize
        // 10, the sizes go 10, 20, then 23, which stops it. An empty first page leaves totalCount
        // at 0, and 0 >= 0 also ends paging.
        if (recordAdapter.getData().size() >= totalCount) {
            recordAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onRecordFailed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(getActivity(), msg);
        }
        // The empty view is shown on any failure, even when earlier pages are already listed, and
        // pageIndex keeps its incremented value.
        recordAdapter.getEmptyView().setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress(boolean isSuc, String msg) {

    }


    /**
     * Field initializers run at construction, so the subject exists before any lifecycle callback
     * even though it is declared down here.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @CheckResult
    @NonNull
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes the events without letting callers push into the subject.
        return lifecycleSubject.hide();
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent until) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, until);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends a stream at the event paired with the latest one seen; since only CREATE and
        // DESTROY are emitted, a stream bound after CREATE ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
